// Stand-in for com.lcodecore:tkrefreshlayout (not served): a layout around one scrolling child.
// While refresh, load-more or over-scroll is enabled, dragging past the child's top or bottom
// edge pulls the child along, and it springs back on release. This app only switches all three
// off, and sets no refresh listener.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    private float mLastY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether a drag by deltaY (down is positive) goes past the edge the child cannot scroll to. */
    private boolean pullsPastEdge(float deltaY) {
        View child = content();
        if (child == null) {
            return false;
        }
        if (deltaY > 0) {
            return (mEnableRefresh || mEnableOverScroll) && !child.canScrollVertically(-1);
        }
        return deltaY < 0 && (mEnableLoadmore || mEnableOverScroll) && !child.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullsPastEdge(ev.getY() - mLastY);
    }

    /** Gets the events of a drag that onInterceptTouchEvent took over. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = content();
        int action = ev.getActionMasked();
        if (child == null || action == MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            child.setTranslationY((ev.getY() - mLastY) / 2);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            child.animate().translationY(0).start();
        }
        return true;
    }
}
