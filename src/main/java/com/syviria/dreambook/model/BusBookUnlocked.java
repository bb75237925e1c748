/*
 * Event pairing a book with an unlock state code; both values are set only in the constructor, and
 * there are no setters.
 */
package com.syviria.dreambook.model;

/**
 * Otto 事件：书籍解锁（购买、激活等）的结果，unlockState 为解锁状态。
 */
public class BusBookUnlocked {
	private BookInfo mBookInfo;
	private int mUnlockState;

	public BusBookUnlocked(BookInfo bookInfo, int unlockState) {
		mBookInfo = bookInfo;
		mUnlockState = unlockState;
	}

	public BookInfo getBookInfo() {
		return mBookInfo;
	}

	public int getUnlockState() {
		return mUnlockState;
	}
}
