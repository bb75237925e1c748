/*
 * Makes a ViewPager whose paging can be switched off with setScrollEnable. When enabled, touches
 * go to the normal ViewPager handling. When disabled, the pager neither intercepts nor consumes
 * touches, so children still receive them. Each intercepted event is then also fed to a gesture
 * detector, and a fling calls doResult, which asks the attached fragment, if any, to finish its
 * highlight.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.ShelfPageFragment;

public class ShelfViewPager extends ViewPager {

    private boolean mScrollEnable = true;

    private ShelfPageFragment mShelfPageFragment;

    private GestureDetector gestureDetector;

    private final int RIGHT = 0;
    private final int LEFT = 1;
    private int mSpace = 0;

    public ShelfViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), onGestureListener);
        // Pixel distance compared against a fling's horizontal travel.
        mSpace = (int) getResources().getDimension(R.dimen.login_register_1);
    }

    public ShelfViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            try {
                // Any fling whose horizontal travel is not exactly mSpace calls doResult;
                // exceptions while reading the events are swallowed, and the fling still counts as
                // handled.
                float distance = e2.getX() - e1.getX();
                if (distance > mSpace) {
                    doResult();
                } else if (distance < mSpace) {
                    doResult();
                }
            } catch (Exception ex) {
            }
            return true;
        }

    };

    public void setShelfPageFragment(ShelfPageFragment shelfPageFragment) {
        mShelfPageFragment = shelfPageFragment;
    }

    public void doResult() {
        if (mShelfPageFragment != null) {
            mShelfPageFragment.highLightFinish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollEnable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollEnable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            gestureDetector.onTouchEvent(ev);
        }
        // Returning false leaves the events with the children, even while the detector watches
        // them.
        return false;
    }
}
