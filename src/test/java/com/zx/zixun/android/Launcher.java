package com.zx.zixun.android;

import android.app.Activity;
import android.view.View;

import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;

import org.junit.Test;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches
 * SplashActivity_ as the launcher intent would, prints the screen that shows after the splash, then
 * pulls the first tab down and prints it again with what the server sent.
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() {
        System.out.println("server: " + server.getBaseUrl());
        Activity main = launchApp();
        View screen = main.getWindow().getDecorView();
        System.out.println("splash: token " + SPUtils.getParam(main, "token", ""));
        System.out.println("screen: " + main.getClass().getName());
        System.out.println("texts: " + texts(screen));
        // Pulls the first tab's scroll view down to reload it.
        pull((PullToRefreshBase<?>) main.findViewById(R.id.pullToRefreshScrollView), true);
        // Waits for the grid to fill so the second print holds the rows from the reloaded data.
        waitFor(() -> ((android.widget.GridView) main.findViewById(R.id.gridView_product)).getCount() > 0);
        System.out.println("first tab after a pull down: " + texts(screen));
    }
}
