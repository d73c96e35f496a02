package com.zx.zixun.android.views.widget.pullToRefresh.internal;

import android.view.View;

/**
 * Gives access to a view's empty-view setter, plus an internal variant
 * that reaches the original implementation.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Both methods take the same View; only the implementation they reach differs.
     */
    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);

}
