/*
 * Draws a circular progress ring as a custom View: an optional full background circle plus a
 * clockwise arc whose sweep is the stored percentage. The shared init step, run by every
 * constructor, builds both stroke paints. The setters then restyle those paints, and onDraw reads
 * the paints and mProgress each time the view is drawn.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syviria.dreambook.R;

public class ShelfProgress extends View {
    private float mProgress = 0;
    private Paint mPaint;
    private RectF mRectF;
    private final String PROGRESS_COLOR = "#FFFFFF";
    private final int START_ANGLE = -90;
    private Paint mBackPaint;
    /**
     * Holds the color resource id passed to setBackColor, not a resolved color; 0 means no id was
     * set, and onDraw then skips the background circle.
     */
    private int mBackColor = 0;

    public ShelfProgress(Context context) {
        super(context);
        init();
    }

    private void init() {
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor(PROGRESS_COLOR));
        mPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.login_register_2));
        mPaint.setStyle(Paint.Style.STROKE);

        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        mBackPaint.setColor(getResources().getColor(R.color.transparent));
        mBackPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.login_register_2));
        mBackPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressColor(int colorID) {
        mPaint.setColor(getResources().getColor(colorID));
    }

    public void setStrokeWidth(int dimenID) {
        mPaint.setStrokeWidth(getContext().getResources().getDimension(dimenID));
        mBackPaint.setStrokeWidth(getContext().getResources().getDimension(dimenID));
    }

    public void setBackColor(int colorID) {
        mBackColor = colorID;
        mBackPaint.setColor(getResources().getColor(colorID));
    }

    public ShelfProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShelfProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int min = Math.min(width, height);
        // Insetting the bounds by half the stroke width keeps the stroke inside the smaller side;
        // e.g. min 100 and stroke 4 give a box from 2 to 98.
        float size = min - mPaint.getStrokeWidth() / 2;
        mRectF.set(mPaint.getStrokeWidth() / 2, mPaint.getStrokeWidth() / 2, size, size);
        if (mBackColor != 0) {
            canvas.drawArc(mRectF, START_ANGLE, 360, false, mBackPaint);
        }
        // Starts at -90 degrees (twelve o'clock) and sweeps progress percent of a full turn, so 25
        // gives 90 degrees.
        canvas.drawArc(mRectF, START_ANGLE, mProgress * 360 / 100, false, mPaint);
    }

    /**
     * Stores a percentage, 0 to 100 for a full ring; the value shows at the next draw.
     */
    public void setProgress(float progress) {
        mProgress = progress;
    }
}
