package com.syviria.dreambook.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Hands a picture of the current screen to the next screen, which can show it behind its own
 * content while it opens.
 */
public class IntentUtils {

	/** Extra holding the JPEG bytes of the screen picture. */
	public static final String EXTRA_BACKGROUND_BITMAP = "background_bitmap";
	/** The picture is drawn at this fraction of the view size to keep the intent small. */
	private static final float SCALE = 0.25f;

	private static IntentUtils sInstance;

	public static synchronized IntentUtils getInstance() {
		if (sInstance == null) {
			sInstance = new IntentUtils();
		}
		return sInstance;
	}

	/**
	 * Draws the view at a quarter of its size and puts it as JPEG bytes under
	 * EXTRA_BACKGROUND_BITMAP. A view that is not laid out yet adds nothing.
	 */
	public void putBitmapToIntent(Intent intent, View view) {
		int width = (int) (view.getWidth() * SCALE);
		int height = (int) (view.getHeight() * SCALE);
		if (width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(SCALE, SCALE);
		view.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		intent.putExtra(EXTRA_BACKGROUND_BITMAP, out.toByteArray());
	}
}
