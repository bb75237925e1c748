package com.syviria.network;

/**
 * A failed call of the Retrofit API: the server's non-zero ErrCode and ErrMsg, or code -1 with the
 * cause's message when the server could not be reached or its answer could not be read.
 */
public class ServerException extends RuntimeException {

    private final int mCode;

    public ServerException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
