/*
 * Adds spacing around the items of a RecyclerView laid out three per row, and draws separators
 * with a solid paint. getItemOffsets uses the item's adapter position to find its row and column.
 * Only the first row gets top space and only the last row gets bottom space. Only the left column
 * gets left space and only the right column gets right space. onDraw chooses between the
 * horizontal and the vertical drawing routine by mOrientation.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShelfItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Paint mPaint;
    private Drawable mDivider;
    /**
     * Thickness in pixels of each separator drawn by drawHorizontal and drawVertical.
     */
    private int mDividerHeight = 2;
    private int mOrientation;
    private Context mContext;
    private int space;

    public ShelfItemDecoration(int space, int color, Context context) {
        this.space = space;
        this.mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position, not the index among visible children, so the row and column stay
        // correct while scrolling.
        int itemPosition = parent.getChildPosition(view);
        int row = itemPosition / 3;
        if (row == 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int count = lm.getItemCount();
        // For a count divisible by 3, such as 6, the last row is hangNum - 1 = 1. With 7 items,
        // the partial row is index 7 / 3 = 2, so item 6 gets bottom space.
        int hangNum = count / 3;
        if (count % 3 == 0) {
            if (row == hangNum - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        } else {
            int lastRow = count / 3;
            if (row == lastRow) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }

        // Items 0, 3 and 6 land in column 0 and get left space. Items 2, 5 and 8 land in column 2
        // and get right space. The middle column gets no side offset.
        int column = itemPosition % 3;
        if (column == 0) {
            outRect.left = space;
            outRect.right = 0;
        } else if (column == 2) {
            outRect.left = 0;
            outRect.right = space;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any orientation other than VERTICAL, including the field's default 0, goes to
        // drawHorizontal.
        if (mOrientation == RecyclerView.VERTICAL)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);
    }

    /**
     * Spans the parent's width inside its padding and draws under each visible child, starting
     * from its bottom edge plus its bottom margin.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() -
                parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                // The line is drawn space pixels above the separator's top and inset by space on
                // both sides. For example, with space 10 and a child ending at y = 200, it runs at
                // y = 190 from left + 10 to right - 10.
                c.drawLine(left + space, (top - space),
                        (right - space), (top - space), mPaint);
            }

        }
    }

    /**
     * Draws one vertical strip mDividerHeight wide to the right of each visible child, spanning
     * the parent's height inside its padding.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() -
                parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

        }
    }
}
