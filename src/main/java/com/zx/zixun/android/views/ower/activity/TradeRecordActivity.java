/*
 * Shows the transaction history as two swipeable pages, recharge records first and trade records
 * second, inside a ViewPager. A RadioGroup acts as the tab bar. Two listeners keep the pager and
 * the radio group pointing at the same page, and the first radio button is checked at startup so
 * the first tab is highlighted.
 */
package com.zx.zixun.android.views.ower.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.views.other.adpater.MyFragmentPagerAdapter;
import com.zx.zixun.android.views.ower.fragments.RechargeRecordFragment_;
import com.zx.zixun.android.views.ower.fragments.TradeRecordFragment_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_traderecord)
public class TradeRecordActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    ViewPager viewPager_record;
    @ViewById
    RadioGroup group_top_gift;
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @AfterViews
    void init() {
        initView();
        initViewPager();
    }

    public void initView() {
        textView_title.setText("交易记录");
    }

    /**
     * ViewPager适配器
     */
    public void initViewPager() {

        // The order the fragments are added sets the page indexes: 0 is recharge records and 1 is
        // trade records.
        fragments.add(RechargeRecordFragment_.builder().build());
        fragments.add(TradeRecordFragment_.builder().build());
        viewPager_record.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 covers both pages, so neither fragment is dropped when the user swipes
        // between them.
        viewPager_record.setOffscreenPageLimit(2);
        viewPager_record.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The tab radio buttons are at child indexes 0 and 2 of the group, so page position 1
            // checks child 2.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) group_top_gift.getChildAt(position * 2)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Maps a checked radio button back to its page. A checked id that matches neither child 0
        // nor child 2 leaves the pager unchanged.
        group_top_gift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group_top_gift.getChildAt(0).getId() == checkedId) {
                    viewPager_record.setCurrentItem(0);
                } else if (group_top_gift.getChildAt(2).getId() == checkedId) {
                    viewPager_record.setCurrentItem(1);
                }
            }
        });
        ((RadioButton) group_top_gift.getChildAt(0)).setChecked(true);
    }

    @Click({R.id.imageView_back})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
