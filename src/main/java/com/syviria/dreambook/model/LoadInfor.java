/*
 * Mutable download-queue record: identity, size, load state and source URL, plus flags for
 * automatic download, preview, part number and pause reason. clone() gives a shallow copy. Every
 * field is a primitive or an immutable String, so the copy shares no mutable state with the
 * original.
 */
package com.syviria.dreambook.model;

/**
 * 下载队列中的一项。拆分成两部分下载的绘本，两部分各有一项，partNum 为 1 或 2（不拆分为 0）。
 */
public class LoadInfor implements Cloneable {
	private String mBookGUID;
	private String mBookName;
	private String mBookType;
	private long mBookSize;
	private int mLoadState;
	private String mFileListURL;
	private String mCreateDate;
	// 自动下载（非用户点击）
	private boolean mIsAuto;
	private boolean mPreview;
	private int mPartNum = 0;
	// 暂停原因
	private int mPauseReason;

	/**
	 * Leaves the strings null, the numbers 0 and the flags false; fill it in through the setters.
	 */
	public LoadInfor() {
	}

	/**
	 * Part number, preview and pause reason are not parameters; set them afterwards, for example
	 * setPartNum(1) and setPartNum(2) on the two items of a split book.
	 */
	public LoadInfor(String bookGUID, String bookName, String bookType, long bookSize, int loadState,
			String fileListURL, String createDate, boolean isAuto) {
		mBookGUID = bookGUID;
		mBookName = bookName;
		mBookType = bookType;
		mBookSize = bookSize;
		mLoadState = loadState;
		mFileListURL = fileListURL;
		mCreateDate = createDate;
		mIsAuto = isAuto;
	}

	public String getBookGUID() {
		return mBookGUID;
	}

	public void setBookGUID(String bookGUID) {
		mBookGUID = bookGUID;
	}

	public String getBookName() {
		return mBookName;
	}

	public void setBookName(String bookName) {
		mBookName = bookName;
	}

	public String getBookType() {
		return mBookType;
	}

	public long getBookSize() {
		return mBookSize;
	}

	public void setBookSize(long bookSize) {
		mBookSize = bookSize;
	}

	public int getLoadState() {
		return mLoadState;
	}

	public void setLoadState(int loadState) {
		mLoadState = loadState;
	}

	public String getFileListURL() {
		return mFileListURL;
	}

	public void setFileListURL(String fileListURL) {
		mFileListURL = fileListURL;
	}

	public String getCreateDate() {
		return mCreateDate;
	}

	public void setCreateDate(String createDate) {
		mCreateDate = createDate;
	}

	public void setPreview(boolean preview) {
		mPreview = preview;
	}

	public int getPartNum() {
		return mPartNum;
	}

	public void setPartNum(int partNum) {
		mPartNum = partNum;
	}

	public int getPauseReason() {
		return mPauseReason;
	}

	public void setPauseReason(int pauseReason) {
		mPauseReason = pauseReason;
	}

	@Override
	public LoadInfor clone() {
		try {
			return (LoadInfor) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
