package com.zx.zixun.android.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zx.zixun.android.views.widget.pullToRefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull to refresh around a ListView. The loading header is always the list's first row (so item
 * positions start at 1) and the footer its last; neither can be clicked.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalListView(context);
    }

    @Override
    protected void addViews(ListView list) {
        // The header and footer become list rows rather than siblings, so they scroll with the
        // items.
        addInternal(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Not selectable, so taps on the header or footer row are ignored and item positions start
        // at 1.
        list.addHeaderView(wrap(mHeader), null, false);
        list.addFooterView(wrap(mFooter), null, false);
    }

    // A hidden row must measure to no height, so the layout is wrapped in a frame.
    private View wrap(View loading) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(loading, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return frame;
    }

    /** Shows the view in the list's place while the list's adapter is empty. */
    public void setEmptyView(View emptyView) {
        // The empty view is put beside the list in this layout so ListView can toggle between
        // them.
        if (emptyView.getParent() != this) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            addInternal(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ((InternalListView) getRefreshableView()).setEmptyViewInternal(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // An empty list is always ready; otherwise the first row must be at position 0 and not
        // scrolled above the top padding.
        return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        // getCount includes the header and footer rows, so the footer row must be fully in view.
        return last == null || list.getLastVisiblePosition() >= list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Calls ListView's own method directly, avoiding the redirect below.
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Calls on the list itself are redirected too, so the empty view is always placed in
            // this layout.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }
    }
}
