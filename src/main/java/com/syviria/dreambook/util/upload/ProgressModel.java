/*
 * Fixed record of one book upload's state: each progress report builds a new one with the book's
 * guid, the bytes sent so far and the total length, and it is read only through its getters.
 */
package com.syviria.dreambook.util.upload;

/**
 * Upload progress of one book, handed from the upload thread to the main thread.
 */
public class ProgressModel {

    private final String guid;
    private final long currentBytes;
    private final long contentLength;
    /**
     * done is its own flag and is not derived from currentBytes and contentLength.
     */
    private final boolean done;

    public ProgressModel(String guid, long currentBytes, long contentLength, boolean done) {
        this.guid = guid;
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public String getGuid() {
        return guid;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
