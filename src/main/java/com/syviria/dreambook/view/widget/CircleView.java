/*
 * Draws a single stroked arc, a full blue ring by default, inside a caller-supplied rectangle
 * inset by 10dp per side, using an 8dp round-capped stroke. The bounds, start angle, sweep and
 * colour are stored by setters and read when onDraw calls drawCircle. Every constructor builds the
 * shared Paint through initPaint, and the colour setter writes into that same Paint.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.UiUtils;

public class CircleView extends View {
    private RectF circleRect;
    private Context mContext;
    private int mHeight;
    private Paint mPaint;
    private int mWidth;
    private float startAngle = 0;
    private float sweepAngle = 360;
    private int backgroundColor = Color.BLUE;
    private float left, top, right, bottom = 0;

    public CircleView(Context context) {
        super(context);
        this.mContext = context;
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
    }

    /**
     * Takes the spec sizes whatever their mode, so WRAP_CONTENT fills the parent's offered size.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        // Shrinks the stored bounds by dip2px(10) on each side: setCircleRect(0, 0, 200, 200) with
        // a 20px inset gives (20, 20, 180, 180). The stroke is centred on the path, so half of the
        // 8dp width falls outside the arc and stays within that margin.
        this.circleRect = new RectF(left + DensityUtil.dip2px(UiUtils.getContext(), 10.0F), top + DensityUtil.dip2px(UiUtils.getContext(), 10.0F),
                right - DensityUtil.dip2px(UiUtils.getContext(), 10.0F), bottom - DensityUtil.dip2px(UiUtils.getContext(), 10.0F));
        // useCenter is false, so only the arc outline is stroked, with no wedge back to the
        // centre.
        canvas.drawArc(this.circleRect, this.startAngle, this.sweepAngle, false, this.mPaint);
    }

    private void initPaint() {
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStrokeWidth((float) DensityUtil.dip2px(UiUtils.getContext(), 8.0F));
        // Reads the field's default so the Paint starts blue until setCircleBackgroundColor is
        // called.
        this.mPaint.setColor(this.backgroundColor);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * In degrees, measured clockwise from the 3 o'clock position, and used at the next onDraw.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * A sweep of 360 or more draws the whole ring; smaller values leave a gap.
     */
    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public void setCircleBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // The Paint is built once in the constructor, so the colour must also be pushed into it
        // here; updating only the field would not change the stroke.
        this.mPaint.setColor(backgroundColor);
    }

    public void setCircleRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
