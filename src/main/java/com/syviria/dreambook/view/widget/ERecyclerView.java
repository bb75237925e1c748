/*
 * Before each touch is dispatched, it walks up the parent chain and asks every ancestor below the
 * nearest ViewPager, or up to the root, not to intercept. The ViewPager itself is never asked, so
 * it can still take horizontal swipes.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class ERecyclerView extends RecyclerView {
    public ERecyclerView(Context context) {
        super(context);
    }

    public ERecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ERecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = this;
        while (true) {
            parent = parent.getParent();
            if (parent == null || parent instanceof ViewPager) {
                return super.dispatchTouchEvent(ev);
            }
            // Runs only for parents that are neither null nor a ViewPager; the loop then continues
            // from that parent.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
