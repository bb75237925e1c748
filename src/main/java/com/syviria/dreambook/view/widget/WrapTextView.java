/*
 * Arranges children in rows. onMeasure and onLayout walk the children in order by the same rule: a
 * new row starts when the next visible child would pass the width inside the padding. mSpacing
 * separates neighbours and rows. A row is as tall as its tallest child, and children are
 * top-aligned in it; gone children are skipped. The listener from setOnItemClickListener is put on
 * the children already present and on each child added later.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (label text views) out left to right and wraps to a new line when a child no
 * longer fits. Every child gets the item click listener.
 */
public class WrapTextView extends ViewGroup {

    private OnClickListener mOnItemClickListener;
    /**
     * 10 dp converted to pixels, used both between children in a row and between rows.
     */
    private int mSpacing;

    public WrapTextView(Context context) {
        super(context);
        init();
    }

    public WrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mOnItemClickListener = listener;
        // Children already present get the listener here; later ones get it in addView.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // ViewGroup's other addView variants end in this one, so every added child gets the stored
        // listener.
        child.setOnClickListener(mOnItemClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the parent's specs minus its padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test puts a child wider than the row on its own row instead of leaving an
            // empty row before it. Example with 300 px and 10 px spacing: children of 120 end at
            // 130 and 260, and a third of 120 would reach 380, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            // Subtracting mSpacing leaves out the gap after the last child of a row.
            width = Math.max(width, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which gets no spacing below it.
        height += lineHeight;
        // resolveSize keeps the wanted size within an AT_MOST limit and uses an EXACTLY size as
        // given.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row width comes from the final bounds; the rows only match the measured ones when
        // this equals the measured width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same wrapping rule as in onMeasure, so children land on the rows that were measured.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
