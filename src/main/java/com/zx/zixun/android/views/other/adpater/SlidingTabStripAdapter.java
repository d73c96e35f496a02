/*
 * Adds page titles to the fragment pager adapter, matched to fragments by position, so titles
 * needs an entry for every fragment.
 */
package com.zx.zixun.android.views.other.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带页标题的适配器，标题给PagerSlidingTabStrip用
 */
public class SlidingTabStripAdapter extends MyFragmentPagerAdapter {
    private final List<String> titles;

    public SlidingTabStripAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If titles is shorter than the fragment list, this throws IndexOutOfBoundsException for
        // the later pages.
        return titles.get(position);
    }
}
