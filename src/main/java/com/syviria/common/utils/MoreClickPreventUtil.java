package com.syviria.common.utils;

import android.os.SystemClock;

public class MoreClickPreventUtil {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * True when this click comes within 500 ms of the last one that was let through.
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
