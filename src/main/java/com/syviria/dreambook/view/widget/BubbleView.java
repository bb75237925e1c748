/*
 * Draws an image clipped to a chat-bubble outline with a light gray border and a small tail near
 * the top, on the left for direction 0 and on the right for direction 1. setImageDrawable rebuilds
 * the outline from the drawable's intrinsic size. onDraw then fills the outline with a repeating
 * shader of the drawable's bitmap and adds a translucent overlay while loading. Images wider and
 * taller than 100 dp skip the bubble and draw as a plain ImageView.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.DensityUtil;

public class BubbleView extends AppCompatImageView{
	private BitmapShader mBrush;
	private Paint mPaint ;
	private Paint mPaintBorder ;
	private Path mPath ;
	/**
	 * Tail side, read from the styleable attribute at index 0; it stays 0 (left) with the
	 * one-argument constructor.
	 */
	private int mDirection ;
	private Context mContext ;
	/**
	 * False only when the last drawable was over 100 dp in both dimensions; onDraw then defers
	 * entirely to ImageView.
	 */
	private boolean mNeedDraw = true ;
	private boolean mLoading ;

	public BubbleView(Context context) {
		super(context);
		mPaint = new Paint();
		mPaintBorder = new Paint();
		mPath = new Path();
		mContext = context ;
	}

	public BubbleView(Context context, AttributeSet attr) {
		super(context, attr);
		mPaint = new Paint();
		mPaintBorder = new Paint();
		mPath = new Path();
		mContext = context ;
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.BubbleView);
		mDirection = a.getInteger(0 , 0) ;
		mLoading = a.getBoolean(1 , false) ;
		a.recycle() ;
		// Re-applies the drawable because the superclass constructor set android:src before mPath
		// existed, so no outline was built at that point.
		setImageDrawable(getDrawable());
	}

	public void setmLoading(boolean loading) {
		mLoading = loading ;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mNeedDraw) {
            super.onDraw(canvas);
		} else {
            // The drawable must be a BitmapDrawable, or this cast throws ClassCastException. With
            // no drawable, the shader from the previous draw is reused.
            BitmapDrawable bmpDrawable = (BitmapDrawable) getDrawable();
            if (bmpDrawable != null) {
                mBrush = new BitmapShader(bmpDrawable.getBitmap(), Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
            }
            mPaint.setAlpha(255);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShader(mBrush);
            canvas.drawPath(mPath, mPaint);

            mPaintBorder.setStyle(Paint.Style.STROKE);
            mPaintBorder.setColor(0xffe7e7e7);
            mPaintBorder.setStrokeWidth(1);
            canvas.drawPath(mPath, mPaintBorder);
            // Overlays a blank RGB_565 bitmap of the same size at alpha 153 of 255, about 60
            // percent, inside the same outline.
            if (mLoading && bmpDrawable != null) {
                mPaint.setAlpha(153);
                Bitmap bitmap = Bitmap.createBitmap(bmpDrawable.getBitmap().getWidth(), bmpDrawable.getBitmap().getHeight(),
                        Bitmap.Config.RGB_565);
                mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawPath(mPath, mPaint);
            }
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * ImageView passes the bitmap on through setImageDrawable, so the outline is rebuilt for it.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// mPath is null when the superclass constructor calls this, so building the outline waits
		// until construction finishes.
		if (drawable != null && mPath != null)
        {
            // all bubble sizes are multiples of half a dp
            int unit = DensityUtil.dip2px(mContext, 0.5f) ;

            int contentWidth = drawable.getIntrinsicWidth() ;
            int contentHeigt = drawable.getIntrinsicHeight() ;
            // If unit is 1 px, the tail strip is 18 px wide and 30 px tall, and the corners have a
            // radius of 6 px inside 12 px bounding squares.
            int circleMarginContentWidth = unit * 18 ;
            int circleMarginContentHeight = unit * 30 ;
            int circleCornerWidth = unit * 6 ;
            int circleSquareCorner = 2 * circleCornerWidth ;
            int maxSize = DensityUtil.dip2px(mContext , 100) ;

            // The bubble stays on if either side is within 100 dp, so a 250 by 80 dp image still
            // draws it; only an image over the limit on both sides falls back.
            if ((contentWidth > maxSize) && (contentHeigt > maxSize)) {
                mNeedDraw = false;
            } else {
                mNeedDraw = true;
            }
            mPath.reset();

            // The body spans x from circleMarginContentWidth to contentWidth, and the tail fills
            // the strip to its left. The path curves from mid-tail up to a rounded tip at the
            // top-left corner, then runs clockwise around the body's rounded corners.
            if (mDirection == 0) {
                mPath.moveTo(circleMarginContentWidth, circleCornerWidth + circleMarginContentHeight / 2);
                mPath.arcTo(new RectF(-circleSquareCorner, circleCornerWidth,
                        circleMarginContentWidth, circleCornerWidth + circleMarginContentHeight), 0, -90);
                mPath.arcTo(new RectF(0, 0, circleCornerWidth, circleCornerWidth), 90, 180);
                mPath.lineTo(contentWidth - circleCornerWidth, 0);
                mPath.arcTo(new RectF(contentWidth - circleSquareCorner,
                        0, contentWidth, circleSquareCorner), -90, 90);
                mPath.lineTo(contentWidth, contentHeigt - circleCornerWidth);
                mPath.arcTo(new RectF(contentWidth - circleSquareCorner,
                        contentHeigt - circleSquareCorner,
                        contentWidth, contentHeigt), 0, 90);
                mPath.lineTo(circleMarginContentWidth + circleCornerWidth, contentHeigt);
                mPath.arcTo(new RectF(circleMarginContentWidth,
                        contentHeigt - circleSquareCorner,
                        circleMarginContentWidth + circleSquareCorner,
                        contentHeigt), 90, 90);
            } else if (mDirection == 1) {
                // Mirror of direction 0: the body spans from 0 to contentWidth minus
                // circleMarginContentWidth, and the tail tip sits at the top-right corner.
                mPath.moveTo(0, circleCornerWidth);
                mPath.arcTo(new RectF(0, 0,
                        circleSquareCorner, circleSquareCorner), 180, 90);
                mPath.lineTo(contentWidth - circleCornerWidth / 2, 0);
                mPath.arcTo(new RectF(contentWidth - circleCornerWidth, 0,
                        contentWidth, circleCornerWidth), -90, 180);
                mPath.arcTo(new RectF(contentWidth - circleMarginContentWidth, circleCornerWidth,
                        contentWidth + circleSquareCorner, circleCornerWidth + circleMarginContentHeight), -90, -90);
                mPath.lineTo(contentWidth - circleMarginContentWidth,
                        contentHeigt - circleCornerWidth);
                mPath.arcTo(new RectF(contentWidth - circleMarginContentWidth - circleSquareCorner,
                                contentHeigt - circleSquareCorner,
                                contentWidth - circleMarginContentWidth,
                                contentHeigt),
                        0, 90);
                mPath.lineTo(circleCornerWidth, contentHeigt);
                mPath.arcTo(new RectF(0, contentHeigt - circleSquareCorner,
                        circleSquareCorner, contentHeigt), 90, 90);
            }
            // close() joins the last corner back to the tail's starting point.
            mPath.close();
		}
	}

}
