package com.syviria.collection.util;

/**
 * Base64 with the standard alphabet and "=" padding, on one line.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
