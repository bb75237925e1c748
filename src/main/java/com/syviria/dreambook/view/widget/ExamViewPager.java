/*
 * A ViewPager that neither intercepts nor handles touches, so swiping never changes pages and
 * pages change only through calls made in code.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ExamViewPager extends ViewPager {
    public ExamViewPager(Context context) {
        super(context);
    }

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
