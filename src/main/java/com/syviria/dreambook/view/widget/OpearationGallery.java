/*
 * A Gallery that does not handle touches itself. Whether it takes events from its children is
 * decided by an optional GestureDetector that the caller supplies.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

public class OpearationGallery extends Gallery {
    private GestureDetector mGestureDetector = null;

    public OpearationGallery(Context context) {
        this(context, null);
    }

    public OpearationGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpearationGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false bypasses Gallery's own touch handling, so the gallery consumes no
        // touches itself.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            // Each event is fed to the detector, and the gallery intercepts only when the detector
            // reports it handled.
            return mGestureDetector.onTouchEvent(ev);
        } else {
            // Without a detector every event is intercepted, so children receive none.
            return true;
        }
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }
}
