/*
 * Overrides the base class's pull checks and refresh notifications so that header and footer pulls
 * have separate switches and notify listeners typed to this class. The listener fields and setters
 * here belong to this class and differ from the base's by parameter type. The overridden notify
 * methods call only these listeners.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull view of the letter conversation. The header pull (newer messages) and the footer pull
 * (older messages) are switched off separately: setmHasNoNewMessage for the header,
 * setmHasNoMoreMessage for the footer.
 */
public class MyPullToRefreshView extends PullToRefreshView {

    private boolean mHasNoNewMessage;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public MyPullToRefreshView(Context context) {
        super(context);
    }

    public MyPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(MyPullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(MyPullToRefreshView view);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void setmHasNoNewMessage(boolean hasNoNewMessage) {
        mHasNoNewMessage = hasNoNewMessage;
    }

    @Override
    protected boolean canPullDown() {
        return !mHasNoNewMessage;
    }

    @Override
    protected boolean canPullUp() {
        // Reads the base flag, so setmHasNoMoreMessage(true) stops only the footer pull here,
        // because canPullDown is overridden.
        return !getmHasNoMoreMessage();
    }

    @Override
    protected void notifyHeaderRefresh() {
        // If no listener was set through this class's setter, nothing is called, yet the base has
        // already shown the header and entered the refreshing state.
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    protected void notifyFooterRefresh() {
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }
}
