/*
 * Runs once at process start to set up the image loader and the Hyphenate chat client with default
 * options.
 */
package com.zx.zixun.android.base;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.zx.zixun.android.utils.ImageLoaderUtils;

public class BasicApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化图片加载
		ImageLoaderUtils.initImageLoader(getApplicationContext());
		EMOptions options = new EMOptions();
		EMClient.getInstance().init(getApplicationContext(), options);
		// Debug mode is switched on for every build.
		EMClient.getInstance().setDebugMode(true);

	}

}
