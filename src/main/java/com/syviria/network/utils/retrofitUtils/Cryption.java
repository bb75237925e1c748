package com.syviria.network.utils.retrofitUtils;

/**
 * The request encryption of the Retrofit calls: the same scheme as com.syviria.dreambook.util.Cryption,
 * which does the work.
 */
public class Cryption {

    public static byte[] encryption(String text, boolean isCompress) {
        return com.syviria.dreambook.util.Cryption.encryption(text, isCompress);
    }
}
