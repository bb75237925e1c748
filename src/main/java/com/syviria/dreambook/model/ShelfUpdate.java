/*
 * Pairs a book guid with an update state. The no-arg constructor leaves the state at 0, which
 * equals STATE_NONE.
 */
package com.syviria.dreambook.model;

public class ShelfUpdate {

	/**
	 * ShelfUpdate更新状态。
	 */
	private static final int STATE_FAIL = 2;
	public static final int STATE_NONE = 0;
	public static final int STATE_SUCCESS = 1;
	private String mBookGuid;
	private int mUpdateState;
	
	public ShelfUpdate() {
		super();
	}
	
	public ShelfUpdate(String bookGuid, int updateState) {
		super();
		this.mBookGuid = bookGuid;
		this.mUpdateState = updateState;
	}

	public String getBookGuid() {
		return mBookGuid;
	}
	public void setBookGuid(String bookGuid) {
		this.mBookGuid = bookGuid;
	}

	public int getUpdateState() {
		return mUpdateState;
	}
	/**
	 * Stores any int, not only the declared state constants.
	 */
	public void setUpdateState(int updateState) {
		this.mUpdateState = updateState;
	}

}
