/*
 * A FrameLayout that paints a blurred rounded-rectangle shadow as its own background bitmap and
 * pads itself so children sit inside it. initView reads the corner radius, blur radius, offsets
 * and color. It then pads each side by the blur radius plus the absolute offset on that axis. The
 * bitmap is rebuilt in onSizeChanged, when rebuilding is enabled or no background exists, and in
 * onLayout after invalidateShadow sets mForceInvalidateShadow. Either path clears that flag.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syviria.dreambook.R;

/**
 * 一个为子View添加阴影的FrameLayout
 */
public class ShadowLayout extends FrameLayout {

    /**
     * Shadow geometry in pixels, read from attributes; mDx and mDy shift the shadow and, by
     * absolute value, add to the padding.
     */
    private float mCornerRadius;
    private float mDy;
    private float mDx;
    private float mShadowRadius;
    private int mShadowColor;

    /**
     * The first flag allows a rebuild on every size change; the second asks for one rebuild at the
     * next size change or layout.
     */
    private boolean mInvalidateShadowOnSizeChanged = true;
    private boolean mForceInvalidateShadow = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height skips the rebuild, since Bitmap.createBitmap rejects a zero
        // dimension.
        final boolean changed = w > 0 && h > 0;
        if (changed && (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow)) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(r - l, b - t);
        }
    }

    /**
     * If the view size changes when the shadow has already been set, should the
     * shadow bitmap be invalidated and recreated? Default: true.
     */
    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        this.mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    /**
     * Forces the shadow bitmap to be recreated on the next layout pass.
     */
    public void invalidateShadow() {
        // requestLayout makes onLayout run and consume the flag even when the size does not
        // change.
        this.mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }

    public ShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);
        // Example: a radius of 10 and mDx = -4 give 14 px of padding on both the left and the
        // right.
        int xPadding = (int) (mShadowRadius + Math.abs(mDx));
        int yPadding = (int) (mShadowRadius + Math.abs(mDy));
        setPadding(xPadding, yPadding, xPadding, yPadding);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowRadius, mDx, mDy, mShadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The deprecated setter is used on SDK 16 and below, and setBackground above that.
        if (Build.VERSION.SDK_INT <= 16) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray attr = getTypedArray(context, attrs, R.styleable.ShadowLayout);
        if (attr == null) {
            return;
        }
        try {
            // Missing attributes fall back to dimension and color resources; the offsets fall back
            // to 0.
            mCornerRadius = attr.getDimension(0, getResources().getDimension(R.dimen.default_corner_radius));
            mShadowRadius = attr.getDimension(4, getResources().getDimension(R.dimen.default_shadow_radius));
            mDx = attr.getDimension(1, 0);
            mDy = attr.getDimension(2, 0);
            mShadowColor = attr.getColor(3, getResources().getColor(R.color.default_shadow_color));
        } finally {
            attr.recycle();
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    /**
     * Draws into an alpha-only bitmap. The rectangle is inset by the blur radius and then by the
     * absolute offsets on each side, so 200×100 with radius 10, dx 4 and dy 6 gives left 14, top
     * 16, right 186 and bottom 84. The fill is transparent, so only the offset shadow layer shows.
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {

        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Config.ALPHA_8);
        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(shadowRadius, shadowRadius, shadowWidth - shadowRadius, shadowHeight - shadowRadius);

        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Style.FILL);
        // In the layout editor preview the shadow layer is skipped, leaving only the transparent
        // rectangle.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }

    /**
     * Zero minimums let measuring shrink to the children plus padding instead of the background
     * bitmap's size.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

}
