/*
 * Mutable carrier for one event about dynamics or topics, with no logic. A sender fills the fields
 * that matter for its type and leaves the rest at Java's defaults of 0, false or null. Nothing in
 * the class ties a type value to the fields it uses, so senders and receivers must agree on that
 * themselves.
 */
package com.syviria.dreammoments.model;

import java.util.List;

/**
 * 饭聊相关的 Otto 事件: 动态发布/转发结果, 动态删除, 话题删除等
 */
public class OttoEvent {
	/** 事件类型 */
	private int type;
	/**
	 * Defaults to 0 when a sender never sets it, so a code of 0 cannot be told apart from an unset
	 * one.
	 */
	private int errorCode;
	private int tempId;
	private String clientUuid;
	private long srcId;
	/** 是否为本地(未上传)动态的上传结果 */
	private boolean localUpload;
	private Dynamic dynamic;
	/**
	 * The setter keeps the caller's list itself rather than a copy, so later changes to that list
	 * show through here.
	 */
	private List<Long> deleteDynamicIds;
	private boolean dynamicIsDelete;
	/** 被删除的话题名称 */
	private String isDeleteTopicName;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getTempId() {
		return tempId;
	}

	public void setTempId(int tempId) {
		this.tempId = tempId;
	}

	public String getClientUuid() {
		return clientUuid;
	}

	public void setClientUuid(String clientUuid) {
		this.clientUuid = clientUuid;
	}

	public long getSrcId() {
		return srcId;
	}

	public void setSrcId(long srcId) {
		this.srcId = srcId;
	}

	public boolean isLocalUpload() {
		return localUpload;
	}

	public void setLocalUpload(boolean localUpload) {
		this.localUpload = localUpload;
	}

	public Dynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public List<Long> getDeleteDynamicIds() {
		return deleteDynamicIds;
	}

	public void setDeleteDynamicIds(List<Long> deleteDynamicIds) {
		this.deleteDynamicIds = deleteDynamicIds;
	}

	public boolean isDynamicIsDelete() {
		return dynamicIsDelete;
	}

	public void setDynamicIsDelete(boolean dynamicIsDelete) {
		this.dynamicIsDelete = dynamicIsDelete;
	}

	public String getIsDeleteTopicName() {
		return isDeleteTopicName;
	}

	public void setIsDeleteTopicName(String isDeleteTopicName) {
		this.isDeleteTopicName = isDeleteTopicName;
	}
}
