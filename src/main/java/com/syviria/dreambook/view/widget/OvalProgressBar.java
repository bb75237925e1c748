/*
 * Draws a ring progress indicator: a full background oval stroke, then a clockwise arc from the
 * top in proportion to progress over max. Colors, max and stroke width come from XML attributes at
 * construction. The progress setters redraw the view; setmMaxProgress does not.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syviria.dreambook.R;

public class OvalProgressBar extends View {
    private final int DEFAULT_MAX_VALUE = 100;
    private final int CIRCLE_PAINT_WIDTH = 3;
    private int mMaxProgress = DEFAULT_MAX_VALUE;
    private int mProgress = 0;
    private float mPaintWidth = CIRCLE_PAINT_WIDTH;
    private int mPaintBgColor = Color.WHITE;
    private int mPaintProgressColor = Color.BLUE;

    RectF mOvalBG = new RectF();
    RectF mOvalProgress = new RectF();
    Paint mPaint = new Paint();

    public OvalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalProgressBar);
        // Styleable indices read here: 0 is the background color, 1 the max value, 2 the progress
        // color and 3 the stroke width. Defaults apply when an attribute is absent.
        mMaxProgress = a.getInteger(1, DEFAULT_MAX_VALUE);
        mPaintWidth = a.getDimension(3, CIRCLE_PAINT_WIDTH);
        mPaintBgColor = a.getColor(0, Color.WHITE);
        mPaintProgressColor = a.getColor(2, Color.BLUE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        // Insetting by the full stroke width keeps the centered stroke inside the view bounds.
        mOvalBG.left = mPaintWidth;
        mOvalBG.top = mPaintWidth;
        mOvalBG.right = width - mPaintWidth;
        mOvalBG.bottom = height - mPaintWidth;
        mPaint.setColor(mPaintBgColor);
        mPaint.setStrokeWidth(mPaintWidth);

        canvas.drawArc(mOvalBG, -90, 360, false, mPaint); // draw background oval.

        mPaint.setColor(mPaintProgressColor);
        mPaint.setStrokeWidth(mPaintWidth);

        // No arc is drawn for progress of zero, a non-positive max, or progress above max. For
        // example, 25 of 100 sweeps 90 degrees from the top, while 120 of 100 shows only the
        // background.
        if (mProgress > 0 && mMaxProgress > 0 && mProgress <= mMaxProgress) {
            canvas.drawArc(mOvalBG, -90, mProgress / (float) mMaxProgress * 360, false, mPaint); // draw progress
        }
    }

    public int getmProgress() {
        return mProgress;
    }

    /**
     * invalidate must run on the UI thread; setProgressNotInUiThread uses postInvalidate for other
     * threads.
     */
    public void setmProgressInUiThread(int mProgress) {
        this.mProgress = mProgress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }

    public int getmMaxProgress() {
        return mMaxProgress;
    }

    public void setmMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }



}
