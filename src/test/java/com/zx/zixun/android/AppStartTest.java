/*
 * Robolectric tests of app start and login error handling, using helpers and a test server from
 * AppTestBase. The first test checks that launching reaches the main screen with three labelled
 * tabs and the first tab's fragment in the content container. The second test makes one login
 * attempt per server failure and checks the toast text, then checks that the loading dialog has
 * closed.
 */
package com.zx.zixun.android;

import android.app.Activity;
import android.widget.RadioButton;

import com.zx.zixun.android.views.other.activity.LoginActivity_;
import com.zx.zixun.android.views.other.activity.MainActivity_;
import com.zx.zixun.android.views.other.fragments.Fragment_0_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashLeadsToMainScreenWithThreeTabs() {
        Activity main = launchApp();
        assertTrue(main instanceof MainActivity_);
        assertEquals("咨询", ((RadioButton) main.findViewById(R.id.tab_consult)).getText().toString());
        assertEquals("圈子", ((RadioButton) main.findViewById(R.id.tab_circle)).getText().toString());
        assertEquals("我的", ((RadioButton) main.findViewById(R.id.tab_me)).getText().toString());
        assertTrue(((MainActivity_) main).getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof Fragment_0_);
    }

    @Test
    public void unreachableOrBrokenServerIsShownAndLoadingCloses() {
        Activity login = start(LoginActivity_.class);
        type(login, R.id.editText_phone, "13800000000");
        type(login, R.id.editText_pwd, "123456");
        for (String[] failure : new String[][]{{"http://127.0.0.1:1/zix/", "网络连接失败"}, {server.getBaseUrl() + "none/", "服务器返回数据错误"}}) {
            // The zix.server property redirects this attempt: first to an address expected to
            // refuse connections, then to a path on the test server expected to give an unusable
            // reply.
            System.setProperty("zix.server", failure[0]);
            login.findViewById(R.id.textView_sure).performClick();
            waitForToast(failure[1]);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Points requests back at the test server for the tests that follow.
        System.setProperty("zix.server", server.getBaseUrl());
    }
}
