package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that can leave touches to its children (setViewNoScroll(true)), e.g. while a nested
 * list is being scrolled.
 */
public class MyScrollView extends ScrollView {

    private boolean mViewNoScroll = false;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewNoScroll(boolean viewNoScroll) {
        mViewNoScroll = viewNoScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mViewNoScroll && super.onInterceptTouchEvent(ev);
    }
}
