/*
 * Checked exception that carries an integer error code and its own message string; the code stays
 * DEFAULT_ERROR when only a message is given.
 */
package com.syviria.dreambook.util;

import android.util.Log;

public class MXRException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public static final int DEFAULT_ERROR = -1;
    public static final int UNZIP_ERROR = 0;
    public static final int FILE_BROKEN_ERROR = 1;
    public static final int DOWNLOAD_PAUSE = 2;
    
    private int code = DEFAULT_ERROR;
    private String msg = "";

    public MXRException( int code, String msg ) {
        this.code = code;
        this.msg = msg;
    }
    
    public MXRException( String msg ) {
        this.msg = msg;
    }
    
    /**
     * Returns the stored msg, because the superclass constructor is never given the message.
     */
    public String getMessage() {
        return msg;
    }
    
    public int getCode() {
        
        return code;
    }
    
    /**
     * Only logs the message at error level under the tag MXR; no stack frames are printed, and a
     * null message appears as the text null.
     */
    public void printStackTrace() {
        Log.e( "MXR", msg + "" );
    }
}
