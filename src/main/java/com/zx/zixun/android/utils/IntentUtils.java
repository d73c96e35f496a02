/*
 * Opens login from any activity through the AndroidAnnotations intent builder of LoginActivity_.
 */
package com.zx.zixun.android.utils;

import android.app.Activity;

import com.zx.zixun.android.views.other.activity.LoginActivity_;

public class IntentUtils {
    /** 带LOGIN_TYPE打开登录，关闭登录时返回而不是打开主界面 */
    public static void IntentLoginActivity(Activity activity) {
        LoginActivity_.intent(activity).extra("LOGIN_TYPE", "1").start();
    }
}
