package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layer inside a ZoomableViewGroup that holds the user's added views. A touch that hits none of
 * its children is not taken, so it reaches the zoomable page below.
 */
public class ZoomableChildViewGroup extends FrameLayout {

    public ZoomableChildViewGroup(Context context) {
        super(context);
    }

    public ZoomableChildViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !hitsChild(ev.getX(), ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean hitsChild(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }
}
