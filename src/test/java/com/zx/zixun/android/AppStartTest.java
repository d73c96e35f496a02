package com.zx.zixun.android;

import android.app.Activity;
import android.widget.RadioButton;

import com.zx.zixun.android.views.other.activity.MainActivity_;
import com.zx.zixun.android.views.other.fragments.Fragment_0_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
}
