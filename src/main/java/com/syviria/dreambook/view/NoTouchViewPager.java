package com.syviria.dreambook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syviria.dreambook.view.widget.ExamViewPager;

/**
 * ViewPager that takes no touches at all: ExamViewPager already ignores swipes, and this one also
 * never intercepts, so the question pages change only when code moves them.
 */
public class NoTouchViewPager extends ExamViewPager {

    public NoTouchViewPager(Context context) {
        super(context);
    }

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
