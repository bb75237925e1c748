/*
 * A friend who can receive private messages; the constructor fixes all three values, and getters
 * named with the m prefix read them.
 */
package com.syviria.dreambook.model;

/**
 * 可以发私信的好友。
 */
public class Friend {
	private int mUserId;
	private String mUserName;
	private String mUserIcon;

	public Friend(int userId, String userName, String userIcon) {
		this.mUserId = userId;
		this.mUserName = userName;
		this.mUserIcon = userIcon;
	}

	public int getmUserId() {
		return mUserId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public String getmUserIcon() {
		return mUserIcon;
	}
}
