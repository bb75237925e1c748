package me.nereo.multi_image_selector.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the picker.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
