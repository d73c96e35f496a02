/*
 * Tracks vertical drags in both intercept and touch handling. When a drag past the touch slop
 * starts at T's top going down, or at its end going up, and the mode allows that direction, the
 * gesture is taken from the children and the matching loading layout shows the pull or release
 * label. Letting go past 48 dp starts a refresh. mPull fixes the direction for the rest of the
 * gesture, and mRefreshing blocks new pulls until onRefreshComplete. Subclasses create T, report
 * when it is at its start or end, and may change where the header and footer go.
 */
package com.zx.zixun.android.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zx.zixun.android.views.widget.pullToRefresh.internal.LoadingLayout;

/**
 * Wraps a view T: a pull down at T's top (or up at its end) past a threshold shows the loading
 * header (or footer) and calls the listener, as the mode allows; the header or footer stays until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * True for the modes that allow pulling down at the top.
         */
        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * True for the modes that allow pulling up at the end.
         */
        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final LoadingLayout mHeader, mFooter;
    private final T mRefreshableView;
    /**
     * mSlop is the system touch slop. mThreshold is 48 dp, e.g. 96 px at density 2.
     */
    private final int mSlop, mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private float mDownY;
    // 1 while pulling down, -1 while pulling up, 0 otherwise.
    private int mPull;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context, false);
        mFooter = new LoadingLayout(context, true);
        T view = createRefreshableView(context, attrs);
        addViews(view);
        // Assigned only after addViews, so the field is still null while the constructor adds
        // views, and the addView override does not redirect them.
        mRefreshableView = view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Places the header, T and the footer; by default one above the other. */
    protected void addViews(T view) {
        addInternal(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addInternal(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addInternal(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Calls LinearLayout's addView directly, which skips the override below that redirects
     * children into T.
     */
    protected void addInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /** Children written inside this view in a layout go into T. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared inside this view in a layout arrive here after construction, so they
        // end up inside T instead of next to the header and footer.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        // Both layouts are hidden, whichever one showed the refresh.
        mHeader.setState(LoadingLayout.HIDDEN);
        mFooter.setState(LoadingLayout.HIDDEN);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            track(ev);
        }
        // Once a direction is fixed, returning true takes the rest of the gesture away from T's
        // children, so later events arrive in onTouchEvent.
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        track(ev);
        // Claiming the event keeps the later moves and the final up coming here.
        return true;
    }

    private void track(MotionEvent ev) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return;
        }
        // dy is not used for ACTION_DOWN, which sets mDownY afresh.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is chosen once per gesture. Until then, moves within the slop, or
                // moves from an edge that is not ready, fix nothing.
                if (mPull == 0) {
                    if (dy > mSlop && mMode.start() && isReadyForPullStart()) {
                        mPull = 1;
                    } else if (dy < -mSlop && mMode.end() && isReadyForPullEnd()) {
                        mPull = -1;
                    }
                }
                if (mPull != 0) {
                    // dy * mPull is the distance pulled in the fixed direction. For example,
                    // pulling up with dy -120 and mPull -1 gives 120, which passes a 96 px
                    // threshold and shows the release label.
                    loading().setState(dy * mPull > mThreshold ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull == 0) {
                    break;
                }
                // The header or footer is picked before mPull is reset, because loading() reads
                // mPull.
                int pull = mPull;
                LoadingLayout loading = loading();
                mPull = 0;
                // A cancel never refreshes, and letting go short of the threshold only hides the
                // layout.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull > mThreshold) {
                    mRefreshing = true;
                    loading.setState(LoadingLayout.REFRESHING);
                    // With no listener, the layout stays in the refreshing state until
                    // onRefreshComplete is called.
                    if (mListener == null) {
                        break;
                    }
                    if (pull > 0) {
                        mListener.onPullDownToRefresh(this);
                    } else {
                        mListener.onPullUpToRefresh(this);
                    }
                } else {
                    loading.setState(LoadingLayout.HIDDEN);
                }
                break;
        }
    }

    private LoadingLayout loading() {
        return mPull > 0 ? mHeader : mFooter;
    }
}
