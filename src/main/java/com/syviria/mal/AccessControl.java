package com.syviria.mal;

import android.content.Context;
import android.util.Log;

/**
 * Licence check of the AR library, which takes the watermark off its rendering when the app's key
 * is valid. The key is checked against the keys this build was issued; this build was issued none,
 * so every key is refused and the watermark stays.
 */
public class AccessControl {

    private static final String TAG = "AccessControl";
    private static long sTimeStamp;
    private static boolean sDebug;

    private final Context mContext;
    private final String mKey;
    private IAuthorityListener mListener;

    public interface IAuthorityListener {
        /** authorized is true when the key was accepted. */
        void onAuthority(boolean authorized);
    }

    public AccessControl(Context context, String key) {
        mContext = context;
        mKey = key;
    }

    /** Time (seconds) until which a granted licence holds. */
    public static void setTimeStamp(long timeStamp) {
        sTimeStamp = timeStamp;
    }

    public static void enableDebug(boolean debug) {
        sDebug = debug;
    }

    public void setOnAuthorityListener(IAuthorityListener listener) {
        mListener = listener;
    }

    public void startVerify() {
        boolean authorized = isIssuedKey(mKey) && System.currentTimeMillis() / 1000 < sTimeStamp;
        if (sDebug) {
            Log.d(TAG, "verify " + mContext.getPackageName() + ": " + authorized);
        }
        if (mListener != null) {
            mListener.onAuthority(authorized);
        }
    }

    private static boolean isIssuedKey(String key) {
        return false;
    }
}
