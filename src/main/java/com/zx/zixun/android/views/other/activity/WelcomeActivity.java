/*
 * Annotation-processed activity that shows the welcome layout; its injection hook is empty, so its
 * behavior comes from the layout and the base class.
 */
package com.zx.zixun.android.views.other.activity;

import android.view.View;
import android.widget.ImageView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_p_welcome)
public class WelcomeActivity extends BaseActivity {

    private int[] imgIds = null;
    private ImageView[] dots = null;
    private List<View> list = null;

    @AfterInject
    void inject() {
    }
}
