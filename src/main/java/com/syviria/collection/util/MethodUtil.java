package com.syviria.collection.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MethodUtil {

    /** Preferences of the usage-event collection. */
    public static final String PREFS = "mxr_data_collect";
    public static final String KEY_REGULATION = "regulation";

    private static MethodUtil sInstance;

    public static synchronized MethodUtil getInstance() {
        if (sInstance == null) {
            sInstance = new MethodUtil();
        }
        return sInstance;
    }

    /** Formats a time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public String timestamp2Date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * When the collected events are sent, as the data-collection server last set it: "0" also
     * when the app closes, "1" only when it starts. "0" until the server says otherwise.
     */
    public String getCollectRegulation(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGULATION, "0");
    }
}
