/*
 * Stateless static helpers that turn dp into pixels, read the status bar height and test the
 * screen shape, each from the display resources of the given context.
 */
package com.syviria.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height then
        // falls back to 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Whether the screen is a full-screen (tall) one, taller than 16:9, where content is laid out
     * under the status bar.
     */
    public static boolean isAll(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Using long and short sides makes the test work in either orientation; 1080x2340 gives
        // about 2.17 > 1.78, so true.
        return shortSide > 0 && (float) longSide / shortSide > 16f / 9f;
    }
}
