/*
 * Login event carrying a user id and a device id; when built with no arguments, the id is zero and
 * the device id is null.
 */
package com.syviria.dreambook.model;

/**
 * Otto 事件：用户登录（或登录状态改变），带登录用户的 ID 和设备 ID。
 */
public class BusLogin {
	private int mUserId;
	private String mDeviceId;

	public BusLogin() {
	}

	public BusLogin(int userId, String deviceId) {
		mUserId = userId;
		mDeviceId = deviceId;
	}

	public int getUserId() {
		return mUserId;
	}

	public String getDeviceId() {
		return mDeviceId;
	}
}
