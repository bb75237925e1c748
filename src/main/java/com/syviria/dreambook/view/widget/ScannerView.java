/*
 * Draws a scanner frame: a square window at configured margins, optionally filled with a drawable,
 * surrounded by four rectangles in a background colour that cover the rest of the screen.
 * Attributes are read once in the constructor, and the overlay is sized from the default display
 * rather than from the view's measured bounds.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.syviria.dreambook.R;

/**
 * 扫描View
 */
public class ScannerView extends View {

	/**
	 * mSquareDrawable is a resource id; 0 means no drawable, and onDraw then leaves the square
	 * see-through.
	 */
	private int mSquareDrawable;
	private int mSquareMarginTop;
	private int mSquareMarginLeft;
	private int mScannerBackground;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mSquareWidth;
	private Paint mPaint;
	public ScannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScannerView(Context context) {
		this(context, null);
	}

	public ScannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.ScannerView, defStyle, 0);
		int n = a.getIndexCount();

		// The loop visits only the attributes that actually carry values, so an attribute left out
		// keeps its field at 0 and does not take the 260 dp default.
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);

			switch (attr) {
			case R.styleable.ScannerView_android_background:
				mScannerBackground = a.getColor(attr,
						getResources().getColor(R.color.black_trans));
				break;
			case R.styleable.ScannerView_squareDrawable:
				mSquareDrawable = a.getResourceId(R.styleable.ScannerView_squareDrawable, 0);
				break;
			case R.styleable.ScannerView_squareMarginLeft:
				mSquareMarginLeft = a.getDimensionPixelSize(attr,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 260, getResources()
										.getDisplayMetrics()));

				break;
			case R.styleable.ScannerView_squareMarginTop:
				mSquareMarginTop = a
						.getDimensionPixelSize(
								attr,
								(int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 260,
										getResources().getDisplayMetrics()));
				
				break;
			case R.styleable.ScannerView_squareWidth:
				mSquareWidth = a
						.getDimensionPixelSize(
								attr,
								(int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 260,
										getResources().getDisplayMetrics()));
				break;
			}
		}
		a.recycle();
		
		mPaint = new Paint();
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		
		// The screen size is taken once at construction, so the overlay keeps the display size
		// from that moment.
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Filling with a transparent colour and the default paint leaves the square uncovered.
		if(mSquareDrawable == 0)
		{
			mPaint.setColor(Color.TRANSPARENT);
			canvas.drawRect(mSquareMarginLeft, mSquareMarginTop, mSquareMarginLeft + mSquareWidth, mSquareMarginTop + mSquareWidth, mPaint);
		} else {
			// The bitmap is decoded on every draw and drawn at its own size with its top-left
			// corner at the margins, while the uncovered hole is sized by mSquareWidth.
			Bitmap b = BitmapFactory.decodeResource(getResources(), mSquareDrawable);
			canvas.drawBitmap(b, mSquareMarginLeft, mSquareMarginTop, new Paint());		}
		mPaint.setColor(mScannerBackground);
		
		
		// Example: left 100, top 200 and width 300 on a 1080×1920 screen give a top band from 0 to
		// 200, left (0–100) and right (400–1080) bands between 200 and 500, and a bottom band from
		// 500 to 1920.
		canvas.drawRect(0, 0, mScreenWidth, mSquareMarginTop, mPaint);
		canvas.drawRect(0, mSquareMarginTop, mSquareMarginLeft, mSquareMarginTop + mSquareWidth, mPaint);
		canvas.drawRect(mSquareMarginLeft + mSquareWidth, mSquareMarginTop, mScreenWidth, mSquareMarginTop + mSquareWidth, mPaint);
		
		canvas.drawRect(0, mSquareMarginTop + mSquareWidth, mScreenWidth, mScreenHeight, mPaint);
	}
	

}
