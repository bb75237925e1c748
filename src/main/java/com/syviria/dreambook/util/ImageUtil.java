/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and returns a new mutable copy,
 * leaving the source untouched. The one-argument form uses radius 25.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class ImageUtil {

	private static final float DEFAULT_RADIUS = 25f;

	private ImageUtil() {
	}

	public static Bitmap blur(Context context, Bitmap sourceBitmap) {
		return blur(context, sourceBitmap, DEFAULT_RADIUS);
	}

	public static Bitmap blur(Context context, Bitmap sourceBitmap, float radius) {
		Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation allIn = Allocation.createFromBitmap(rs, sourceBitmap);
		Allocation allOut = Allocation.createFromBitmap(rs, bitmap);
		// ScriptIntrinsicBlur accepts radii above 0 and up to 25, so the default of 25 is the
		// strongest blur it allows.
		blurScript.setRadius(radius);
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);
		allOut.copyTo(bitmap);
		// On API 23 and later, every RenderScript context in the process is released, not only
		// this one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			RenderScript.releaseAllContexts();
		}else{
			rs.destroy();
		}
		return bitmap;
	}

}
