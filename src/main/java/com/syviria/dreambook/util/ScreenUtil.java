/*
 * Hands dp-to-pixel conversion to DensityUtil and reads the screen width and height in pixels from
 * the context's display metrics.
 */
package com.syviria.dreambook.util;

import android.content.Context;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenUtil {

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
