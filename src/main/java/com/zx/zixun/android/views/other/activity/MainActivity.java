/*
 * Main screen with three bottom tabs. Each tab's fragment is built the first time its tab is
 * chosen and added to the content container; after that it is only hidden and shown, so it keeps
 * its views and state while another tab is open. current holds the visible fragment so the next
 * switch can hide it.
 */
package com.zx.zixun.android.views.other.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.views.other.fragments.Fragment_0_;
import com.zx.zixun.android.views.other.fragments.Fragment_1_;
import com.zx.zixun.android.views.other.fragments.Fragment_2_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;

/**
 * 主界面：底部三个标签切换咨询、圈子、我的
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    private final Fragment[] fragments = new Fragment[3];
    private Fragment current;

    @AfterViews
    void init() {
        showTab(0);
    }

    @CheckedChange({R.id.tab_consult, R.id.tab_circle, R.id.tab_me})
    void tabChecked(CompoundButton tab, boolean isChecked) {
        // Checking one radio button unchecks the previous one, which also fires this listener with
        // false. Acting only on true gives a single switch per tap.
        if (isChecked) {
            // Any id other than the first two maps to index 2.
            showTab(tab.getId() == R.id.tab_consult ? 0 : tab.getId() == R.id.tab_circle ? 1 : 2);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // current is null only on the first call, which comes from init.
        if (current != null) {
            transaction.hide(current);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? Fragment_0_.builder().build()
                    : index == 1 ? Fragment_1_.builder().build() : Fragment_2_.builder().build();
            transaction.add(R.id.layout_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        current = fragments[index];
        transaction.commit();
    }
}
