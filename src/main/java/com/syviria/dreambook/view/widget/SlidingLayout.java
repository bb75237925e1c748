/*
 * Lets the content_view child be dragged horizontally with a ViewDragHelper, only from the left
 * edge, between 0 and the layout width. Touches reach the helper through onInterceptTouchEvent and
 * onTouchEvent while sliding is enabled. Each move updates mSlideOffset, notifies the listener and
 * redraws. On release the helper settles the view open or closed, and computeScroll drives that
 * animation frame by frame. drawChild paints the shadow just left of the content while it is moved
 * right.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.syviria.dreambook.R;

/**
 * Swipe-back layout (slide_layout): its content_view child can be dragged to the right from the
 * left edge, uncovering the preview below it.
 * Released past half the width (or flung right) it slides out, otherwise it slides back. The
 * listener gets the offset, 0 closed to 1 fully out; a shadow is drawn along the content's left
 * edge.
 */
public class SlidingLayout extends FrameLayout {

    private ViewDragHelper mDragHelper;
    private View mContentView;
    private SlidingListener mSlidingListener;
    private Drawable mShadow;
    private boolean mNeedSliding = true;
    /**
     * Last left position divided by width, read by onViewReleased when the release has no
     * horizontal velocity.
     */
    private float mSlideOffset;

    public SlidingLayout(Context context) {
        super(context);
        init();
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface SlidingListener {
        void onPanelSlide(View panel, float slideOffset);
    }

    private void init() {
        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Touches elsewhere never start a drag; only an edge drag captures the content,
                // through onEdgeDragStarted.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // Captures the content view whichever child lies under the edge touch, so
                // mContentView must already be found by onFinishInflate.
                mDragHelper.captureChildView(mContentView, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper take over drags that start on clickable
                // children, and it also scales the settle duration.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between closed and fully out: with width 1080, left -30
                // becomes 0 and left 1200 becomes 1080.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Example: left 540 of width 1080 gives offset 0.5.
                mSlideOffset = (float) left / getWidth();
                if (mSlidingListener != null) {
                    mSlidingListener.onPanelSlide(changedView, mSlideOffset);
                }
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any rightward fling slides out and any leftward fling slides back. Without
                // velocity the position decides: offset 0.6 slides out, while 0.4 and exactly 0.5
                // slide back.
                int left = xvel > 0 || (xvel == 0 && mSlideOffset > 0.5f) ? getWidth() : 0;
                mDragHelper.settleCapturedViewAt(left, 0);
                // Starts the frame loop in computeScroll that advances the settle.
                invalidate();
            }
        });
        // Without edge tracking onEdgeDragStarted is never called and nothing can be dragged.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a child with this id.
        mContentView = findViewById(R.id.content_view);
        // The content lies above the preview it uncovers.
        mContentView.bringToFront();
    }

    public void setNeedSliding(boolean needSliding) {
        mNeedSliding = needSliding;
    }

    public void setShadowResource(int resId) {
        mShadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSlidingListener(SlidingListener listener) {
        mSlidingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from the children only once the helper sees an edge drag.
        return mNeedSliding && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mNeedSliding) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // True while the settle is still moving, so another frame is requested until it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Drawn after the content child, so the shadow lies over the uncovered preview, and only
        // while the content is moved right.
        if (child == mContentView && mShadow != null && child.getLeft() > 0) {
            // Falls back to 10 dp when the drawable has no intrinsic width; at density 3 that is
            // 30 px.
            int width = mShadow.getIntrinsicWidth() > 0 ? mShadow.getIntrinsicWidth()
                    : (int) (10 * getResources().getDisplayMetrics().density);
            mShadow.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
            mShadow.draw(canvas);
        }
        return result;
    }
}
