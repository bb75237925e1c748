package com.syviria.dreambook.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Unit conversion and screen facts in pixels.
 */
public class DensityUtil {

	/** Screens at least this much taller than wide (height / width) count as full screens. */
	private static final float FULL_SCREEN_RATIO = 1.97f;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		return MethodUtil.getInstance().getStatusBarHeight(context);
	}

	/**
	 * True for full screens (18:9 and longer), whose status bar overlays the content, so views at
	 * the top are pushed down by its height.
	 */
	public static boolean isAll(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		return shortSide > 0 && (float) longSide / shortSide >= FULL_SCREEN_RATIO;
	}
}
