package com.syviria.dreambook.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds all four corners of a bitmap with a radius in pixels. Also
 * called directly on decoded covers.
 */
public class RoundRectangleTransform implements Transformation {

	private final float mRadius;

	public RoundRectangleTransform(float radius) {
		mRadius = radius;
	}

	/**
	 * Returns a new bitmap of the same size and recycles the source, as Picasso expects.
	 */
	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
		if (output != source) {
			source.recycle();
		}
		return output;
	}

	@Override
	public String key() {
		return "round_rectangle(" + mRadius + ")";
	}
}
