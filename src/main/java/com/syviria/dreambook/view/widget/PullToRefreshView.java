/*
 * Runs a small state machine in mState with four states: idle, pulling down, pulling up and
 * refreshing. onInterceptTouchEvent takes over a gesture once startPull accepts the move, and
 * onTouchEvent shifts the content by half the finger travel. On release it either shows the header
 * or footer and notifies, or returns to idle. While refreshing, startPull refuses new pulls until
 * the matching complete call hides the view and resets the state.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syviria.dreambook.databinding.LetterContentRefreshHeaderBinding;
import com.syviria.dreambook.databinding.RefreshFooterBinding;

/**
 * Wraps one list (its child from XML). Pulling the list down at its top shows the refresh header
 * and calls onHeaderRefresh; pulling it up at its end shows the loading footer and calls
 * onFooterRefresh. A pull counts once the finger has moved more than the scroll sensitivity and
 * fires when the list was dragged far enough. onHeaderRefreshComplete / onFooterRefreshComplete
 * hide header and footer again. While setmHasNoMoreMessage(true) both pulls are off.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    /**
     * Minimum finger travel in pixels before a pull starts; it is 0 until setScrollSensitive is
     * called, so any movement past 0 counts.
     */
    private float mScrollSensitive;
    /**
     * Release threshold for the shifted content, 60 dp in pixels: 120 px at density 2, which needs
     * 240 px of finger travel because the content moves half as far.
     */
    private int mRefreshDistance;
    private boolean mHasNoMoreMessage;
    private int mState = STATE_IDLE;
    private float mDownY;
    private float mPullDistance;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private void init() {
        setOrientation(VERTICAL);
        mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is the child given in the layout; it takes the room header and footer leave.
        mContentView = getChildAt(0);
        if (mContentView != null) {
            // Zero height with weight 1 sizes the list to what header and footer leave, so showing
            // either shrinks the list instead of pushing it out.
            LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
            params.height = 0;
            params.weight = 1;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mHeaderView = LetterContentRefreshHeaderBinding.inflate(inflater, this, false).getRoot();
        mHeaderView.setVisibility(GONE);
        // Index 0 puts the header above the list, and the footer is appended after it, giving the
        // order header, list, footer.
        addView(mHeaderView, 0);
        mFooterView = RefreshFooterBinding.inflate(inflater, this, false).getRoot();
        mFooterView.setVisibility(GONE);
        addView(mFooterView);
    }

    public void setScrollSensitive(float scrollSensitive) {
        mScrollSensitive = scrollSensitive;
    }

    public void setmHasNoMoreMessage(boolean hasNoMoreMessage) {
        mHasNoMoreMessage = hasNoMoreMessage;
    }

    public boolean getmHasNoMoreMessage() {
        return mHasNoMoreMessage;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    protected boolean canPullDown() {
        return !mHasNoMoreMessage;
    }

    protected boolean canPullUp() {
        return !mHasNoMoreMessage;
    }

    protected void notifyHeaderRefresh() {
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    protected void notifyFooterRefresh() {
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        mHeaderView.setVisibility(GONE);
        // Goes idle only if the footer is hidden as well; onFooterRefreshComplete mirrors this for
        // the header. Both rely on the views created in onFinishInflate.
        if (mFooterView.getVisibility() == GONE) {
            mState = STATE_IDLE;
        }
    }

    public void onFooterRefreshComplete() {
        mFooterView.setVisibility(GONE);
        if (mHeaderView.getVisibility() == GONE) {
            mState = STATE_IDLE;
        }
    }

    /**
     * Starts a pull when the move is past the sensitivity and the list cannot scroll further that
     * way.
     */
    private boolean startPull(float dy) {
        // A running pull or refresh keeps its state, so no second pull can start during a refresh.
        if (mState != STATE_IDLE) {
            return false;
        }
        // canScrollVertically(-1) being false means the list is at its top, so a downward drag
        // there becomes a pull; a missing list counts as being at the edge.
        if (dy > mScrollSensitive && canPullDown()
                && (mContentView == null || !mContentView.canScrollVertically(-1))) {
            mState = STATE_PULL_DOWN;
            return true;
        }
        // dy is negative for upward drags; canScrollVertically(1) being false means the list is at
        // its end.
        if (dy < -mScrollSensitive && canPullUp()
                && (mContentView == null || !mContentView.canScrollVertically(1))) {
            mState = STATE_PULL_UP;
            return true;
        }
        return false;
    }

    private void setContentTranslation(float y) {
        if (mContentView != null) {
            mContentView.setTranslationY(y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the list, so later moves
                // arrive in onTouchEvent.
                return startPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Also starts a pull for gestures that reach onTouchEvent directly, without having
                // been intercepted.
                startPull(dy);
                if (mState == STATE_PULL_DOWN) {
                    // Half the finger travel, clamped so that moving back past the start leaves
                    // the content at 0: dy 300 gives 150, and dy -20 during a down pull gives 0.
                    mPullDistance = Math.max(0, dy / 2);
                } else if (mState == STATE_PULL_UP) {
                    mPullDistance = Math.min(0, dy / 2);
                }
                setContentTranslation(mPullDistance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setContentTranslation(0);
                // With a 120 px threshold, 250 px of finger travel gives 125 and refreshes; 200 px
                // gives 100 and falls back to idle.
                if (mState == STATE_PULL_DOWN && mPullDistance >= mRefreshDistance) {
                    mState = STATE_REFRESHING;
                    mHeaderView.setVisibility(VISIBLE);
                    notifyHeaderRefresh();
                } else if (mState == STATE_PULL_UP && -mPullDistance >= mRefreshDistance) {
                    mState = STATE_REFRESHING;
                    mFooterView.setVisibility(VISIBLE);
                    notifyFooterRefresh();
                } else if (mState != STATE_REFRESHING) {
                    mState = STATE_IDLE;
                }
                mPullDistance = 0;
                break;
        }
        // Consumes the event in every case, so this view keeps receiving the moves and the release
        // of any gesture that reaches it.
        return true;
    }
}
