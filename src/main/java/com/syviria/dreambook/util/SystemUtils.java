package com.syviria.dreambook.util;

import android.content.Context;

/**
 * System bar facts.
 */
public class SystemUtils {

	/**
	 * Height of the status bar in pixels, 0 when the platform has none.
	 */
	public static int getStatusHeight(Context context) {
		return MethodUtil.getInstance().getStatusBarHeight(context);
	}
}
