/*
 * A hotspot in a book with its local id, book guid and action id, plus a read flag that starts
 * false until setIsReaded marks it.
 */
package com.syviria.dreambook.model;

/**
 * 书中的热点（动作），记录是否已被阅读过。
 */
public class HotPoint {
	private int mID;
	private String mGUID;
	private String mActionID;
	private boolean mIsReaded = false;

	public int getID() {
		return mID;
	}

	public void setID(int id) {
		mID = id;
	}

	public String getGUID() {
		return mGUID;
	}

	public void setGUID(String guid) {
		mGUID = guid;
	}

	public String getActionID() {
		return mActionID;
	}

	public void setActionID(String actionID) {
		mActionID = actionID;
	}

	public boolean isReaded() {
		return mIsReaded;
	}

	public void setIsReaded(boolean isReaded) {
		mIsReaded = isReaded;
	}
}
