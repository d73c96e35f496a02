/*
 * A text view used as the header or footer for pull to refresh. setState shows or hides it and
 * picks the label for the state, adding the last updated text as a second line when one is set.
 * The label setters only store text, which appears at the next setState call, while the typeface
 * and drawable setters take effect at once.
 */
package com.zx.zixun.android.views.widget.pullToRefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.zx.zixun.android.views.widget.pullToRefresh.ILoadingLayout;

/**
 * The loading header (pull down) or footer (pull up): one line of text with the pull, release or
 * refreshing label, hidden while no pull or refresh is going on.
 */
public class LoadingLayout extends android.widget.TextView implements ILoadingLayout {

    /**
     * HIDDEN and PULL both use the pull label, and so does any other value passed to setState.
     */
    public static final int HIDDEN = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private CharSequence pullLabel, releaseLabel, refreshingLabel, lastUpdated;

    public LoadingLayout(Context context, boolean footer) {
        super(context);
        pullLabel = footer ? "上拉加载更多" : "下拉刷新";
        releaseLabel = footer ? "松开加载更多" : "松开刷新";
        refreshingLabel = footer ? "正在加载..." : "正在刷新...";
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        // Starts hidden and is shown by the first setState that is not HIDDEN.
        setVisibility(GONE);
    }

    public void setState(int state) {
        setVisibility(state == HIDDEN ? GONE : VISIBLE);
        CharSequence label = state == RELEASE ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel;
        // Text is set even when hidden, so the label is already in place when the layout next
        // shows.
        setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        setTypeface(tf);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        // The drawable goes to the left of the text, at its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
