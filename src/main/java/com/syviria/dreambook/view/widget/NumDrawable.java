/*
 * Draws an integer as a row of digit bitmaps from drawable resources, one fixed-size slot per
 * decimal digit, left to right. The Paint set up in init is passed to every bitmap draw. setNumber
 * only replaces the value, so the owner must trigger the redraw.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.syviria.dreambook.R;

/**
 * 数字Drawable
 *
 * */
public class NumDrawable extends Drawable {

    private int number;
    private Paint mPaint;

    /**
     * Each digit slot is 40 by 76 canvas pixels and is not scaled for density.
     */
    private int numberWidth = 40;
    private int numberHeight = 76;

    private Context context;

    public NumDrawable(Context context, int number){
        this.number = number;
        this.context = context;
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#dcdddd"));
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        String numStr = String.valueOf(number);

        // The decimal string is read one character at a time: for 305 the digits 3, 0 and 5 fill x
        // ranges 0–40, 40–80 and 80–120. A minus sign would reach Integer.parseInt and throw, so
        // the number must not be negative.
        for(int i = 0; i < numStr.length(); i++){
            Resources resources = context.getResources();
            int resId = getNumberResId(Integer.parseInt(numStr.substring(i, i + 1)));

            // The bitmap is decoded from resources on every draw; none are kept between draws.
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);

            RectF rectF = new RectF();
            rectF.set(numberWidth * i, 0, numberWidth * (i + 1), numberHeight);

            canvas.drawBitmap(bitmap, null, rectF, mPaint);
        }

    }

    public void setNumber(int number){
        this.number = number;
    }

    private int getNumberResId(int number){
        switch (number){
            case 1:
                return R.drawable.number_1;
            case 2:
                return R.drawable.number_2;
            case 3:
                return R.drawable.number_3;
            case 4:
                return R.drawable.number_4;
            case 5:
                return R.drawable.number_5;
            case 6:
                return R.drawable.number_6;
            case 7:
                return R.drawable.number_7;
            case 8:
                return R.drawable.number_8;
            case 9:
                return R.drawable.number_9;
            case 0:
                return R.drawable.number_0;
        }

        // Any value outside 0–9 falls back to the zero bitmap.
        return R.drawable.number_0;
    }

    /**
     * Alpha and color filter requests have no effect on the drawing.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }


}
