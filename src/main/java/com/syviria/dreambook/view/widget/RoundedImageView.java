/*
 * Draws the view's drawable as a centre-cropped bitmap clipped to a rounded rectangle inside the
 * padding. It paints a round rect with a BitmapShader whose local matrix scales and centres the
 * bitmap. onDraw gets the bitmap from getBitmap and the radius from getCornerRadius. It falls back
 * to ImageView's own drawing when there is no bitmap or no content area. Subclasses can override
 * getCornerRadius to make the radius depend on the content size.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its bitmap centre-cropped into a rectangle with rounded corners.
 * Drawables that have no size (plain colours) are drawn by ImageView as they are.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Its shader is replaced on every draw, so it only carries the anti-alias flag between draws.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each onDraw to map bitmap pixels onto mRect.
     */
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Radius in pixels, converted from dp once in init.
     */
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 默认圆角 5dp
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    }

    /**
     * Corner radius used for a content area of the given size.
     */
    protected float getCornerRadius(float width, float height) {
        // The base version ignores the size and returns the fixed radius.
        return mCornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        // The content area inside the padding; zero or negative before layout, or when the padding
        // takes the whole view.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        float radius = getCornerRadius(width, height);
        // A circle (radius half the shorter side) is drawn as a centred square.
        float side = Math.min(width, height);
        // Example: content 200×100 with radius 50 gives 100 >= 100, so a 100×100 square is drawn,
        // which with radius 50 is a circle.
        if (radius * 2 >= side) {
            width = side;
            height = side;
        }
        // Centres the possibly shrunk rect in the content area: with 200 px of content and a 100
        // px side, the rect starts 50 px after the left padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2f;
        mRect.set(left, top, left + width, top + height);

        // centre crop
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        // The larger factor makes the bitmap cover both sides: a 400×100 bitmap in a 100×100 rect
        // gives max(0.25, 1) = 1, so it stays 400 wide and the sides are cut off.
        mMatrix.setScale(scale, scale);
        // Moves the scaled bitmap's centre onto the rect's centre, so an equal part is cropped on
        // each side.
        mMatrix.postTranslate(mRect.centerX() - bitmap.getWidth() * scale / 2f,
                mRect.centerY() - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    /**
     * A BitmapDrawable yields its own bitmap. Any other drawable with an intrinsic size is
     * rendered into a new ARGB_8888 bitmap of that size. Null comes back for no drawable or no
     * size, which sends onDraw to ImageView's drawing.
     */
    private static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints into the drawable's bounds, so they are set to the bitmap's size first.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
