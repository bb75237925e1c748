/*
 * A RecyclerView that, while a finger is down, tells the nearest NoScrollViewPager above it to
 * stop paging, and restores paging shortly after the gesture ends. dispatchTouchEvent drives this
 * from the event action and then always passes the event on to normal RecyclerView handling. The
 * helper get walks up the parent chain to find the pager.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 触摸期间禁止外层 NoScrollViewPager 滑动的 recycler view
 */
public class HorizontalRecyclerView extends RecyclerView {


    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Start point of the current gesture, reset to zero on UP or CANCEL.
     */
    private float x1,y1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            // Paging is blocked on DOWN and again on every MOVE, whatever the direction.
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                get(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float xx = Math.abs(x - x1);
                float yy = Math.abs(y - y1);
                get(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Paging is re-enabled 100 ms after UP or CANCEL rather than at once, so it stays
            // blocked briefly after the finger lifts.
            case MotionEvent.ACTION_UP:
                x1 = 0;
                y1 = 0;
                // 延迟恢复父容器的滑动
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        get(false);
                    }
                }, 100);
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Ancestor reached by the last search. It is kept between calls, so the first call starts at
     * the direct parent and later calls continue upward from the stored ancestor.
     */
    private ViewParent mViewParent;
    private void get(boolean isIntercept){
        if (mViewParent == null){
            mViewParent = getParent();
        } else {
            mViewParent = mViewParent.getParent();
        }
        // Climbs one level per call until it reaches a NoScrollViewPager. It passes true on DOWN
        // and MOVE and false after the delay.
        if (mViewParent instanceof NoScrollViewPager){
            NoScrollViewPager viewPagerWithoutScroll = (NoScrollViewPager)mViewParent;
            viewPagerWithoutScroll.setNoScroll(isIntercept);
        }else {
            get(isIntercept);
        }
    }


}
