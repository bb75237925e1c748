/*
 * Colours the status bar with a colour darkened by an alpha amount, on Lollipop and later only.
 */
package com.syviria.dreambook.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 设置状态栏颜色
 */
public class StatusBarUtil {

    /**
     * Scales each RGB channel by 1 - alpha/255, rounds, and forces full opacity, e.g. 0xFF8040
     * with alpha 64 uses a factor of about 0.749 and gives 0xFFBF6030; alpha 0 keeps the colour
     * and alpha 255 gives black.
     */
    public static int calculateStatusColor(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | (red << 16) | (green << 8) | blue;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the status bar is not translucent, hence both flag changes first.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        }
    }
}
