package com.zx.zixun.android;

import android.app.Activity;

import com.zx.zixun.android.utils.SPUtils;

import org.junit.Test;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches
 * SplashActivity_ as the launcher intent would and prints the screen that shows after the splash.
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() {
        System.out.println("server: " + server.getBaseUrl());
        Activity main = launchApp();
        System.out.println("splash: token " + SPUtils.getParam(main, "token", ""));
        System.out.println("screen: " + main.getClass().getName());
        System.out.println("texts: " + texts(main.getWindow().getDecorView()));
    }
}
