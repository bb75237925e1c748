/*
 * Holds the string parameters for a WeChat app payment request: app ID, nonce, package value,
 * partner ID, prepay ID, timestamp and signature. It only stores and returns them, and nothing is
 * computed or checked.
 */
package com.syviria.dreambook.model;

public class WxPayBean {

	private String mAppId;

	private String mNonceStr;

	private String mPackage;

	private String mPartnerid;

	private String mPrepayid;

	private String mTimestamp;

	private String mSign;
	
	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public String getNonceStr() {
		return mNonceStr;
	}

	public void setNonceStr(String nonceStr) {
		mNonceStr = nonceStr;
	}

	public String getPackage() {
		return mPackage;
	}

	/**
	 * The parameter is named packageValue because package is a reserved word in Java.
	 */
	public void setPackage(String packageValue) {
		mPackage = packageValue;
	}

	public String getPartnerid() {
		return mPartnerid;
	}

	public void setPartnerid(String partnerid) {
		mPartnerid = partnerid;
	}

	public String getPrepayid() {
		return mPrepayid;
	}

	public void setPrepayid(String prepayid) {
		mPrepayid = prepayid;
	}

	public String getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(String timestamp) {
		mTimestamp = timestamp;
	}

	public String getSign() {
		return mSign;
	}

	public void setSign(String sign) {
		mSign = sign;
	}
}
