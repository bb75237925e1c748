/*
 * Draws a grey ring on the view's shorter side, a coloured progress arc over it, and a centred
 * label chosen by the state. The setters only store values and invalidate; onDraw derives
 * everything from mStateType and mProgress on each pass. The arc is kept for the waiting, paused
 * and downloading states, so a paused download still shows how far it got.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syviria.dreambook.R;

/**
 * Round download button. The ring fills with the download progress; the centre shows the percent
 * while downloading and a label for the other states: -2 update, 0 wait, 1 pause, 3 read, any
 * other value download.
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Starts at -1, which takes the default branch: no arc, and the download label until a state
     * or progress is set.
     */
    private int mStateType = -1;
    private float mProgress;
    private float mStrokeWidth;

    public CircleProgress(Context context) {
        super(context);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStateType(int stateType) {
        mStateType = stateType;
        invalidate();
    }

    /**
     * Setting a progress means the book is downloading (state 2).
     */
    public void setProgress(float progress) {
        mProgress = progress;
        // Because this forces state 2, another label needs a later setStateType call; the stored
        // progress stays and is still drawn for states 0 and 1.
        mStateType = 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Centres a square of the shorter side and insets it by the stroke width so the ring is
        // not clipped: for 200 by 100 px with a 4 px stroke the rect runs from 54,4 to 146,96.
        mRect.set((getWidth() - size) / 2f + mStrokeWidth, (getHeight() - size) / 2f + mStrokeWidth,
                (getWidth() + size) / 2f - mStrokeWidth, (getHeight() + size) / 2f - mStrokeWidth);
        int color = getResources().getColor(R.color.color_4ABAED);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        if (mStateType == 0 || mStateType == 1 || mStateType == 2) {
            mPaint.setColor(color);
            // Starts at -90 degrees, the top, and sweeps clockwise: a progress of 25 sweeps 90
            // degrees.
            canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mPaint);
        }

        String text;
        switch (mStateType) {
            case 2:
                // The cast truncates, so 99.9 shows as 99%.
                text = String.format("%d%%", (int) mProgress);
                break;
            case 3:
                text = getResources().getString(R.string.enter_read);
                break;
            case 0:
                text = getResources().getString(R.string.wait);
                break;
            case 1:
                text = getResources().getString(R.string.pause);
                break;
            case -2:
                text = getResources().getString(R.string.update);
                break;
            default:
                text = getResources().getString(R.string.free_download);
                break;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text's middle sits on the ring's centre.
        canvas.drawText(text, mRect.centerX(), mRect.centerY() - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
    }
}
