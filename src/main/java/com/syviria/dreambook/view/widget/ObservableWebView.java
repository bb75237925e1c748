/*
 * Turns the WebView's scroll position changes into deltas and passes them to an optional callback
 * after the WebView has handled them.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll step (dx, dy) to a callback.
 */
public class ObservableWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Sends the change, not the position: scrolling from t = 100 to t = 140 calls
            // onScroll(0, 40), and upward scrolls give a negative dy.
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }
}
