/*
 * System notice record. The constructor fields are fixed except the read flag, and dynamicId is
 * set separately, defaulting to 0. The eight-argument constructor adds msgType on top of the
 * seven-argument one, which leaves it null.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 系统通知. 列表会整体序列化保存到本地文件, 所以实现 Serializable.
 */
public class Notice implements Serializable {
	/**
	 * A fixed version ID lets saved lists deserialize after compatible field changes; changing it
	 * makes existing saved files fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int mMessageID;
	private String mMessageTitle;
	private String mMessageURL;
	private String mSenderName;
	private String mSenderIcon;
	/** 发送时间 yyyy-MM-dd HH:mm:ss */
	private String mSendTime;
	private int mHasread;
	private String msgType;
	/** 关联的饭聊动态ID, 0 表示无 */
	private long dynamicId;

	public Notice(int messageID, String messageTitle, String messageURL, String senderName,
			String senderIcon, String sendTime, int hasread) {
		this.mMessageID = messageID;
		this.mMessageTitle = messageTitle;
		this.mMessageURL = messageURL;
		this.mSenderName = senderName;
		this.mSenderIcon = senderIcon;
		this.mSendTime = sendTime;
		this.mHasread = hasread;
	}

	public Notice(int messageID, String messageTitle, String messageURL, String senderName,
			String senderIcon, String sendTime, int hasread, String msgType) {
		// Delegates so both constructors set the shared fields the same way.
		this(messageID, messageTitle, messageURL, senderName, senderIcon, sendTime, hasread);
		this.msgType = msgType;
	}

	public int getmMessageID() {
		return mMessageID;
	}

	public String getmMessageTitle() {
		return mMessageTitle;
	}

	public String getmMessageURL() {
		return mMessageURL;
	}

	public String getmSenderName() {
		return mSenderName;
	}

	public String getmSenderIcon() {
		return mSenderIcon;
	}

	public String getmSendTime() {
		return mSendTime;
	}

	public int getmHasread() {
		return mHasread;
	}

	/**
	 * The only setter among the constructor fields; marking a notice as read changes the object in
	 * place, and the saved list must be serialized again for the change to persist.
	 */
	public void setmHasread(int hasread) {
		this.mHasread = hasread;
	}

	public String getMsgType() {
		return msgType;
	}

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}
}
