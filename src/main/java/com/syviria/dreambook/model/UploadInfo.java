/*
 * Records one upload: the book GUID, the local path, a load state, a DIY source code and source
 * content. Each field is read and written only through plain accessors.
 */
package com.syviria.dreambook.model;

public class UploadInfo {
	
	private String mBookGUID;
	private String mPath;
	private int mLoadState;
	/**
	 * These two start at 0 and the empty string rather than null, so they read back that way if
	 * never set.
	 */
	private int mDiySource = 0;
	private String mSourceContent = "";
	
	public String getPath() {
		return mPath;
	}
	public void setPath(String mPath) {
		this.mPath = mPath;
	}
	public String getBookGUID() {
		return mBookGUID;
	}
	public void setBookGUID(String mBookGUID) {
		this.mBookGUID = mBookGUID;
	}
	public int getLoadState() {
		return mLoadState;
	}
	public void setLoadState(int mLoadState) {
		this.mLoadState = mLoadState;
	}
	public int getDiySource() {
		return mDiySource;
	}
	public void setDiySource(int diySource) {
		this.mDiySource = diySource;
	}
	public String getSourceContent() {
		return mSourceContent;
	}
	public void setSourceContent(String sourceContent) {
		this.mSourceContent = sourceContent;
	}
	
	
}
