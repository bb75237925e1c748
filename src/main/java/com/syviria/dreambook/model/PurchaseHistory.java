/*
 * A record of one book bought with in-app coins, giving user, device, book GUID and the amount
 * spent.
 */
package com.syviria.dreambook.model;

/**
 * 一次用梦想币购买书籍的记录, 上传给服务端
 */
public class PurchaseHistory {
	private String userId;
	private String deviceId;
	private String guid;
	/**
	 * A double, so fractional coin amounts are kept rather than rounded.
	 */
	private double usedCoinNum;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public double getUsedCoinNum() {
		return usedCoinNum;
	}

	public void setUsedCoinNum(double usedCoinNum) {
		this.usedCoinNum = usedCoinNum;
	}
}
