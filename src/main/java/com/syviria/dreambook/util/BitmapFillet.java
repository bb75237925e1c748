package com.syviria.dreambook.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rounds chosen corners of a bitmap. The corners are flags that add up: 1 top left, 2 top right,
 * 4 bottom left, 8 bottom right, so 5 rounds the left side, 10 the right side and 15 all four.
 */
public class BitmapFillet {

	public static final int TOP_LEFT = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 4;
	public static final int BOTTOM_RIGHT = 8;
	public static final int LEFT = TOP_LEFT | BOTTOM_LEFT;
	public static final int RIGHT = TOP_RIGHT | BOTTOM_RIGHT;
	public static final int ALL = LEFT | RIGHT;

	/**
	 * A new bitmap of the same size whose chosen corners are cut round with the given radius in
	 * pixels; the other corners stay square.
	 */
	public static Bitmap fillet(Bitmap bitmap, int radius, int corners) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		// The corners that stay square are filled back in.
		if ((corners & TOP_LEFT) == 0) {
			canvas.drawRect(0, 0, radius, radius, paint);
		}
		if ((corners & TOP_RIGHT) == 0) {
			canvas.drawRect(width - radius, 0, width, radius, paint);
		}
		if ((corners & BOTTOM_LEFT) == 0) {
			canvas.drawRect(0, height - radius, radius, height, paint);
		}
		if ((corners & BOTTOM_RIGHT) == 0) {
			canvas.drawRect(width - radius, height - radius, width, height, paint);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
