/*
 * One conversation row. The conversation ID, both user IDs, the icons, the receiver name and the
 * latest time are fixed by the constructor. The sender name, the latest content and the read flag
 * have setters, so a row can be updated in place when a new message arrives or it is read.
 */
package com.syviria.dreambook.model;

/**
 * 私信会话（列表中的一项）：会话ID、对方信息和最近一条内容。
 */
public class Letter {
	private int mMessageListID;
	private String mSenderName;
	private String mSenderIcon;
	/**
	 * Time is kept as the caller's string; this class does no parsing or formatting of it.
	 */
	private String mLastestTime;
	private String mLastestContent;
	// 1 已读
	private int mHasread;
	private int mSenderId;
	private int mReceiverId;
	private String mReceiverName;
	private String mReceiverIcon;

	/**
	 * Ten positional arguments with several adjacent Strings of the same type, such as senderName
	 * and senderIcon, so a swapped pair still compiles.
	 */
	public Letter(int messageListID, String senderName, String senderIcon, String lastestTime, String lastestContent,
			int hasread, int senderId, int receiverId, String receiverName, String receiverIcon) {
		this.mMessageListID = messageListID;
		this.mSenderName = senderName;
		this.mSenderIcon = senderIcon;
		this.mLastestTime = lastestTime;
		this.mLastestContent = lastestContent;
		this.mHasread = hasread;
		this.mSenderId = senderId;
		this.mReceiverId = receiverId;
		this.mReceiverName = receiverName;
		this.mReceiverIcon = receiverIcon;
	}

	/**
	 * Getters keep the field's m prefix (getmX), except the two receiver getters at the end.
	 */
	public int getmMessageListID() {
		return mMessageListID;
	}

	public String getmSenderName() {
		return mSenderName;
	}

	public void setmSenderName(String senderName) {
		this.mSenderName = senderName;
	}

	public String getmLastestTime() {
		return mLastestTime;
	}

	public String getmLastestContent() {
		return mLastestContent;
	}

	public void setmLastestContent(String lastestContent) {
		this.mLastestContent = lastestContent;
	}

	public int getmHasread() {
		return mHasread;
	}

	public void setmHasread(int hasread) {
		this.mHasread = hasread;
	}

	public int getmSenderId() {
		return mSenderId;
	}

	public int getmReceiverId() {
		return mReceiverId;
	}

	public String getReceiverName() {
		return mReceiverName;
	}

	public String getReceiverIcon() {
		return mReceiverIcon;
	}
}
