/*
 * Mutable holder for one user who liked a dynamic: id, name, avatar and the like time, which is
 * kept as formatted text rather than a number; it has no checks or defaults beyond Java's.
 */
package com.syviria.dreammoments.model;

/**
 * 给动态点赞的用户
 */
public class DynamicAvatar {
	private int userID;
	private String username;
	private String avatar;
	/** 点赞时间 yyyy-MM-dd HH:mm:ss */
	private String createTime;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
