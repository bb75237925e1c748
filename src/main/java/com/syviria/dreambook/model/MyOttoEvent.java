/*
 * Mutable Otto event payload: the poster sets the fields for its case and subscribers read them.
 * Unset flags stay false, ints 0, and strings and the Intent null. One class carries the operation
 * result, the coin reward type, an info-fetch trigger and several red-dot refresh flags.
 */
package com.syviria.dreambook.model;

import android.content.Intent;

/**
 * 登录/消息相关的 Otto 事件
 */
public class MyOttoEvent {
	/** 操作类型 */
	private int operateType;
	private boolean success;
	/** 需要另外刷新的对象, 如从消息中心登录 */
	private String updateOther;
	/** 0 无, 1 注册获得梦想币, 2 首次登录获得梦想币 */
	private int getCoinType;
	private boolean startGetInfo;
	/**
	 * The three red-dot flags are independent, so any combination may be set in one event.
	 */
	private boolean refreshRedDot;
	private boolean refreshInnerLetterRedDot;
	private boolean refreshInnerNoticeRedDot;
	/**
	 * Carried unchanged; null unless set.
	 */
	private Intent mIntent;

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getUpdateOther() {
		return updateOther;
	}

	public void setUpdateOther(String updateOther) {
		this.updateOther = updateOther;
	}

	public int getGetCoinType() {
		return getCoinType;
	}

	public void setGetCoinType(int getCoinType) {
		this.getCoinType = getCoinType;
	}

	public boolean isStartGetInfo() {
		return startGetInfo;
	}

	public void setStartGetInfo(boolean startGetInfo) {
		this.startGetInfo = startGetInfo;
	}

	public boolean isRefreshRedDot() {
		return refreshRedDot;
	}

	public void setRefreshRedDot(boolean refreshRedDot) {
		this.refreshRedDot = refreshRedDot;
	}

	public boolean isRefreshInnerLetterRedDot() {
		return refreshInnerLetterRedDot;
	}

	public void setRefreshInnerLetterRedDot(boolean refreshInnerLetterRedDot) {
		this.refreshInnerLetterRedDot = refreshInnerLetterRedDot;
	}

	public boolean isRefreshInnerNoticeRedDot() {
		return refreshInnerNoticeRedDot;
	}

	public void setRefreshInnerNoticeRedDot(boolean refreshInnerNoticeRedDot) {
		this.refreshInnerNoticeRedDot = refreshInnerNoticeRedDot;
	}

	public Intent getmIntent() {
		return mIntent;
	}

	public void setmIntent(Intent intent) {
		this.mIntent = intent;
	}
}
