/*
 * Static device helpers that judge phone or tablet from screen size, telephony and configuration,
 * and report the model and OS release. They also schedule a single reading-time reminder.
 * startRemind and stopRemind share the two static reminder fields. startRemind always cancels the
 * previous reminder first, so at most one is pending.
 */
package com.syviria.dreambook.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.syviria.dreambook.activity.DurationReminderActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppWork {

    /** The pending reading-time reminder and the handler it waits on, or null. */
    private static Handler sRemindHandler;
    private static Runnable sRemind;

    // 如果符合当前屏幕尺寸逻辑则认为是小屏幕手机，否则爲平板
    public static boolean isMobileDevice(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dpi give inches per side, and the diagonal is their Pythagorean sum;
        // for example, 1080/400 = 2.7 and 1920/400 = 4.8 give sqrt(7.29 + 23.04) ≈ 5.5.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // A phone must satisfy all three: under 10 inches, a phone radio, and a screen-size bucket
        // below LARGE.
        if ((screenInches < 10.0) && canPhone(context) && !isTablet(context)) {
            return true;
        }
        return false;
    }

    /**
     * 如果是手机类型,则认为可以有拨打电话功能
     *
     * @param context
     * @return
     */
    public static boolean canPhone(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        // Any radio type other than NONE (GSM, CDMA, SIP) counts as phone capable.
        if (phoneType != TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        final AtomicBoolean isTab = new AtomicBoolean(false);
        // The first check sets true for XLARGE and the next line ORs in LARGE; the AtomicBoolean
        // only holds the result.
        isTab.set((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        isTab.set(isTab.get() ? true : ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE));
        return isTab.get();
    }

    public static boolean isTabletDevice(Context context) {
        boolean aboveHoneycomb = false;
        // Unlike isTablet, only the XLARGE bucket qualifies here.
        aboveHoneycomb = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        if (aboveHoneycomb) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The context must be an Activity, or this cast throws ClassCastException.
            Activity activity = ((Activity) context);
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Only these densities count as a tablet; DEFAULT and MEDIUM are the same value, and
            // any other density returns false.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    public static String getSDKVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Shows DurationReminderActivity once the reading time chosen in SetReminderActivity
     * ("alarm_time", in seconds; 0 for no reminder) has passed from now.
     */
    public static void startRemind(Context context) {
        stopRemind(context);
        // Read as seconds, and zero or a negative value means no reminder is scheduled.
        int seconds = PreferenceKit.getInt(context, "alarm_time");
        if (seconds <= 0) {
            return;
        }
        // Uses the application context so the delayed runnable holds no activity.
        final Context app = context.getApplicationContext();
        sRemindHandler = new Handler(Looper.getMainLooper());
        sRemind = new Runnable() {
            @Override
            public void run() {
                // Cleared before launching, so a later stopRemind has nothing left to remove.
                sRemind = null;
                Intent intent = new Intent(app, DurationReminderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        };
        // Multiplying by 1000L keeps the millisecond delay in long, so large second counts cannot
        // overflow int.
        sRemindHandler.postDelayed(sRemind, seconds * 1000L);
    }

    public static void stopRemind(Context context) {
        // Does nothing when no reminder is pending; the context parameter is not used.
        if (sRemind != null) {
            sRemindHandler.removeCallbacks(sRemind);
            sRemind = null;
        }
    }
}
