/*
 * Draws a result dial: a percentage number in the center, a smaller percent sign to its right, a
 * label above it, a colored arc sweeping clockwise from the top by the rate, and a thin shadowed
 * circle outline. Sizes are converted from dp once in init. The arc bounds are refreshed in
 * onSizeChanged. setRate changes the fraction and the arc color, then requests a redraw.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syviria.dreambook.R;

public class PracticeResultProgressBar extends View {
    public PracticeResultProgressBar(Context context) {

        super(context);
        init();

    }

    public PracticeResultProgressBar(Context ctx, AttributeSet attrs) {

        super(ctx, attrs);
        init();
    }

    private Paint arcPaint;

    /**
     * A fraction between 0 and 1. The default 0.2 sweeps 72 degrees and shows 20.
     */
    private float rate = 0.2f;
    private Paint textPaint;
    private float rateTextSize;
    private float percentTextSize;
    private float arcTextSize;
    private float offSet;
    private void init() {

        // Each size is written in dp and converted to pixels for the current screen density.
        offSet = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        rateTextSize = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics());
        percentTextSize = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        arcTextSize = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textPaint = new Paint ();
        textPaint.setAntiAlias (true);
        textPaint.setStyle (Paint.Style.FILL);

        strokeWidth = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth (strokeWidth);
        arcPaint.setColor(getResources().getColor(R.color.result_paint_color));
        arcPaint.setTextSize(arcTextSize);
        // Round caps give both ends of the arc rounded tips.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        mRoundOval = new RectF();

        circlePaint = new Paint ();

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1);
        circlePaint.setShadowLayer (2, 0, 0, 0x1a000000);
        // The view draws in a software layer so that the shadow layer set on circlePaint is
        // applied to the circle.
        setLayerType (View.LAYER_TYPE_SOFTWARE, null);

        circlePaint.setColor(getResources().getColor(R.color.frame_line_new));
    }

    public RectF mRoundOval;
    private Paint circlePaint;

    private float strokeWidth;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // The arc bounds follow the padded content box. The stroke is centered on this edge, so
        // half of it falls into the padding.
        mRoundOval.set(getPaddingLeft(), getPaddingTop(), w-getPaddingRight(), h -getPaddingBottom());

    }
    @Override
    protected void onDraw(Canvas canvas) {

        float height = getHeight();
        float width = getWidth();
        float offAngle = 360 * rate;

        textPaint.setColor(getResources().getColor(R.color.black_1));
        textPaint.setTextSize (rateTextSize);
        // Truncates toward zero: a rate of 0.999 shows 99.
        String rateText = String.valueOf((int)(rate* 100));
        Rect textRect = new Rect ();
        textPaint.getTextBounds (rateText, 0, rateText.length(), textRect);
        // The x value centers the number horizontally. Putting the baseline half the text height
        // below the middle centers the text bounds vertically.
        canvas.drawText(rateText, width/2 - textRect.width()/2, height/2 + textRect.height()/2,textPaint);

        textPaint.setColor(getResources().getColor(R.color.bind_text_color));
        textPaint.setTextSize (percentTextSize);
        // The percent sign shares the number's baseline and starts offSet pixels past its right
        // edge.
        canvas.drawText("%", width/2+textRect.width()/2+offSet,height/2 +textRect.height()/2, textPaint);

        textPaint.setColor(getResources().getColor(R.color.net_error_color));
        // The label uses the percent sign's text size and is centered horizontally, with its
        // baseline 50 px above the top of the number.
        float rightTextWidth = textPaint.measureText(getResources().getString(R.string.right_text));
        canvas.drawText(getResources().getString(R.string.right_text), width/2 - rightTextWidth/2, height/2 - textRect.height()/2 -50 ,textPaint);
        canvas.drawArc (mRoundOval, - 90, offAngle, false, arcPaint);
        // The circle's radius comes from the height, so in a view wider than tall it fits
        // vertically only. Subtracting 2 px keeps it off the top and bottom edges.
        canvas.drawCircle(getWidth() / 2, height / 2, height / 2 - 2, circlePaint);

    }
    /**
     * The color is a resolved color int, not a resource id, and only the arc uses it.
     */
    public void setRate(float rate, int color) {

        this.rate = rate;
        arcPaint.setColor(color);
        invalidate();
    }
}
