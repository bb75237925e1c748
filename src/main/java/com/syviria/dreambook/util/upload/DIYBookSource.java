/*
 * Keeps one shared, mutable record of a DIY book's source: a numeric source kind, its content
 * text, a guid and an upload flag. Callers reach it through getInstance, which creates the
 * instance on first use without locking, and clear it with resetData; the getters and setters do
 * no checks.
 */
package com.syviria.dreambook.util.upload;

public class DIYBookSource {

    private int mDiySource = 0;
    private String mSourceContent = "";
    private String mGuid;
    private boolean mIsUpload  = false;

    private static DIYBookSource sDIYBookSource;

    public static DIYBookSource getInstance() {
        if (sDIYBookSource == null) {
            sDIYBookSource = new DIYBookSource();
        }
        return sDIYBookSource;
    }

    /**
     * Puts every field back to its initial state: source 0, empty content, null guid and not
     * uploading. Callers use this so values from an earlier session do not carry over.
     */
    public void resetData(){
        mDiySource = 0;
        mSourceContent = "";
        mGuid = null;
        mIsUpload = false;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String mGuid) {
        this.mGuid = mGuid;
    }

    public boolean isUpload() {
        return mIsUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.mIsUpload = isUpload;
    }

    public int getDiySource() {
        return mDiySource;
    }

    public void setDiySource(int mDiySource) {
        this.mDiySource = mDiySource;
    }

    public String getSourceContent() {
        return mSourceContent;
    }

    public void setSourceContent(String mSourceContent) {
        this.mSourceContent = mSourceContent;
    }


}
