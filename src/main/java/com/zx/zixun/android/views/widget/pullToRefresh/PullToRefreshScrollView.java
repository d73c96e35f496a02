/*
 * Supplies a plain ScrollView as T and finds its edges from the scroll offset. It is at the top
 * when scrollY is 0, and at the end once scrollY reaches the child's height minus the view's
 * height.
 */
package com.zx.zixun.android.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull to refresh around a ScrollView; the views written inside it in a layout go into the
 * ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scroll = getRefreshableView();
        View child = scroll.getChildAt(0);
        // For example, a 2000 px child in an 800 px view is at the end from scrollY 1200 on. A
        // child shorter than the view, or no child at all, always counts as at the end.
        return child == null || scroll.getScrollY() >= child.getHeight() - scroll.getHeight();
    }
}
