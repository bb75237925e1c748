/*
 * Draws a rounded track across the whole view and, over it, a rounded segment in the line colour
 * that starts mStartPoint pixels from the left and is mLineLength pixels long. Each setter stores
 * its value and calls invalidate so that onDraw repaints with it.
 */
package com.syviria.dreammoments.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal scroll indicator under a book row: a grey track with a coloured line of the
 * given length drawn from the start point.
 */
public class MyScrollBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineLength;
    private int mStartPoint;

    public MyScrollBar(Context context) {
        super(context);
        init();
    }

    public MyScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTrackPaint.setColor(0xFFE5E5E5);
        mLinePaint.setColor(0xFF27C79A);
    }

    public void setLineLength(float lineLength) {
        mLineLength = lineLength;
        invalidate();
    }

    public void setStartPoint(int startPoint) {
        mStartPoint = startPoint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius makes both ends fully round; for example, a 6 px
        // tall bar gets 3 px corners.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mTrackPaint);
        canvas.drawRoundRect(mStartPoint, 0, mStartPoint + mLineLength, getHeight(), radius, radius, mLinePaint);
    }
}
