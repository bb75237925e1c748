/*
 * Adds a thin colored divider under RecyclerView rows: getItemOffsets reserves dividerHeight
 * pixels below every item, and onDraw paints a rectangle of that height into the gap, inset by the
 * list's horizontal padding.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    private int dividerHeight;

    public SimpleDividerDecoration(Context context) {
        dividerPaint.setColor(context.getResources().getColor(R.color.mine_background));
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.login_register_05);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // 设置item的底部间隙
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Stops before the last attached child, so the last visible row gets the space but no
        // painted line.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            // 获取到Y坐标
            int bottom = child.getBottom();

            // The gap begins at the child's bottom edge; e.g. bottom 200 and height 1 paint from y
            // 200 to 201.
            int top = bottom;
            int bottom1 = top + dividerHeight;
            c.drawRect(left, top, right, bottom1, dividerPaint);
        }

    }
}
