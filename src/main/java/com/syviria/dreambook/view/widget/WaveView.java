/*
 * Draws a water fill inside a circle or rectangle. onDraw clips the canvas to the shape, inset by
 * the border width. It paints two filled sine-edged paths with drawWave, the behind one a quarter
 * wavelength ahead of the front one, and then strokes the border on top. Level, amplitude and
 * shift are ratios kept in fields; each setter stores its value and invalidates, so changing them
 * every frame animates the water. mPath is shared by the clip and both waves, and it is reset
 * before each use.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round (or square) progress button filled with water up to the water level ratio (0..1). Two
 * sine waves, the front and a shifted one behind, move with the wave shift ratio. WaveHelper
 * animates waterLevelRatio, waveShiftRatio and amplitudeRatio through their setters.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private ShapeType mShapeType = ShapeType.CIRCLE;
    private boolean mShowWave = true;
    /**
     * Fraction of the view height: 0.05 on a 200 px view gives waves 10 px above and below the
     * level.
     */
    private float mAmplitudeRatio = 0.05f;
    /**
     * Fraction of the height filled from the bottom; 0 is empty and 1 is full.
     */
    private float mWaterLevelRatio = 0.5f;
    /**
     * Measured in wavelengths, and one wavelength equals the view width, so a shift of 1 looks the
     * same as 0.
     */
    private float mWaveShiftRatio = 0f;
    private int mBehindWaveColor = 0x28FFFFFF;
    private int mFrontWaveColor = 0x3CFFFFFF;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // With width 0 no border is stroked and the clip is not inset.
        mBorderPaint.setStrokeWidth(0);
    }

    public void setBorder(int width, int color) {
        // Width in pixels; it also insets the water's clip by the same amount.
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float border = mBorderPaint.getStrokeWidth();
        // Half the shorter side, so the circle fits and is centred in a non-square view.
        float radius = Math.min(width, height) / 2f;

        if (mShowWave) {
            canvas.save();
            mPath.reset();
            if (mShapeType == ShapeType.CIRCLE) {
                // Inset by the full border width: the stroke, centred on radius - border/2, covers
                // the band down to this edge, so water and border meet.
                mPath.addCircle(width / 2f, height / 2f, radius - border, Path.Direction.CW);
            } else {
                mPath.addRect(border, border, width - border, height - border, Path.Direction.CW);
            }
            // Both waves are clipped to the shape; the save/restore around this leaves the border
            // stroke unclipped.
            canvas.clipPath(mPath);
            // The behind wave is drawn first, a quarter wavelength ahead, so the front wave
            // overlaps it.
            drawWave(canvas, width, height, mWaveShiftRatio + 0.25f, mBehindWaveColor);
            drawWave(canvas, width, height, mWaveShiftRatio, mFrontWaveColor);
            canvas.restore();
        }

        if (border > 0) {
            if (mShapeType == ShapeType.CIRCLE) {
                // A stroke is centred on its line, so insetting by half its width keeps the whole
                // border inside the view.
                canvas.drawCircle(width / 2f, height / 2f, radius - border / 2f, mBorderPaint);
            } else {
                canvas.drawRect(border / 2f, border / 2f, width - border / 2f, height - border / 2f, mBorderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, int color) {
        // y of the still water from the top: ratio 0.5 on height 200 gives 100, and ratio 1 gives
        // 0.
        float waterLevel = height * (1 - mWaterLevelRatio);
        float amplitude = height * mAmplitudeRatio;
        mPath.reset();
        // The path runs from the bottom-left along the curve and back along the bottom, so closing
        // it fills everything below the wave.
        mPath.moveTo(0, height);
        // Samples every 2 px; for an odd width the last sample is at width - 1, and the lineTo
        // after the loop reaches the right side.
        for (int x = 0; x <= width; x += 2) {
            // Example: shift 0 at x = width/4 gives angle π/2 and sin 1, so y = level + amplitude,
            // the lowest point, since y grows downward.
            double angle = 2 * Math.PI * ((float) x / width + shift);
            mPath.lineTo(x, (float) (waterLevel + amplitude * Math.sin(angle)));
        }
        mPath.lineTo(width, height);
        mPath.close();
        mWavePaint.setColor(color);
        canvas.drawPath(mPath, mWavePaint);
    }
}
