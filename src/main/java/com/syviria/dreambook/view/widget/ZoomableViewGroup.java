/*
 * Zooms and pans by setting scale, pivot and translation on each child rather than moving the
 * container. dispatchTouchEvent feeds every event to a ScaleGestureDetector, whose callback clamps
 * the scale to 1x–3x, and to the optional external GestureDetector. It tracks the last finger
 * position to pan with one finger while zoomed, then still dispatches to the children.
 * applyTransform clamps the pan offset and pushes scale and offset onto every child; the
 * ZoomCallable hears each new scale.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page container that can be pinched between 1x and 3x and, while zoomed, dragged around within
 * its bounds. Every touch is also handed to the gesture detector set by the reader, and still
 * reaches the children.
 */
public class ZoomableViewGroup extends FrameLayout {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private ZoomCallable mZoomCallable;
    private boolean mIsTouchEnabled = true;
    private float mScale = MIN_SCALE;
    private float mTranslateX;
    private float mTranslateY;
    /**
     * Last pointer position, so each move pans by its delta from the previous event.
     */
    private float mLastX;
    private float mLastY;

    public ZoomableViewGroup(Context context) {
        super(context);
        init(context);
    }

    public ZoomableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface ZoomCallable {
        void onScale(float scale);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the detector's factor for this event and clamps: 2.5 × 1.4 = 3.5
                // becomes 3.
                mScale = Math.max(MIN_SCALE, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
                applyTransform();
                if (mZoomCallable != null) {
                    mZoomCallable.onScale(mScale);
                }
                return true;
            }
        });
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    public void setZoomCallable(ZoomCallable zoomCallable) {
        mZoomCallable = zoomCallable;
    }

    public void setIsTouchEnabled(boolean isTouchEnabled) {
        mIsTouchEnabled = isTouchEnabled;
    }

    public boolean isMinScale() {
        // The clamp never lets the scale drop below 1, so this is true exactly at 1x.
        return mScale <= MIN_SCALE;
    }

    /**
     * Back to 1x and no offset.
     */
    public void resetZoomableView() {
        mScale = MIN_SCALE;
        mTranslateX = 0;
        mTranslateY = 0;
        applyTransform();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mIsTouchEnabled) {
            // While disabled, neither detector sees events and no panning happens; the children
            // get plain FrameLayout dispatch.
            return super.dispatchTouchEvent(ev);
        }
        // Fed before the switch, so isInProgress already reflects this event when a move is
        // checked.
        mScaleDetector.onTouchEvent(ev);
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A one-finger drag pans the zoomed page.
                if (!isMinScale() && ev.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    // The deltas are in this view's coordinates, matching the children's
                    // translation.
                    mTranslateX += ev.getX() - mLastX;
                    mTranslateY += ev.getY() - mLastY;
                    applyTransform();
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(index);
                mLastY = ev.getY(index);
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returns true even when no child takes the down, so this group keeps getting the gesture
        // for zooming and panning.
        return true;
    }

    private void applyTransform() {
        // The page may move at most the part that sticks out on each side.
        float maxX = getWidth() * (mScale - 1) / 2f;
        float maxY = getHeight() * (mScale - 1) / 2f;
        mTranslateX = Math.max(-maxX, Math.min(mTranslateX, maxX));
        mTranslateY = Math.max(-maxY, Math.min(mTranslateY, maxY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The pivot is the container's centre expressed in the child's own coordinates, so all
            // children scale about the same point wherever they sit.
            child.setPivotX(getWidth() / 2f - child.getLeft());
            child.setPivotY(getHeight() / 2f - child.getTop());
            child.setScaleX(mScale);
            child.setScaleY(mScale);
            // The same offset goes to every child, so the layers move together.
            child.setTranslationX(mTranslateX);
            child.setTranslationY(mTranslateY);
        }
    }
}
