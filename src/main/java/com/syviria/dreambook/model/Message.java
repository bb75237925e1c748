/*
 * Mutable bean for one message-center entry. Every field has a getter and a setter, and until set
 * the ints are 0 and the strings null. No parsing or validation happens here, so the values are
 * exactly what the caller stored.
 */
package com.syviria.dreambook.model;

/**
 * 消息中心的消息
 */
public class Message {
	private String mMessageID;
	private String mMessageTitle;
	private String mMessageUrl;
	private String mMessageThumbImg;
	/**
	 * Stored as text exactly as supplied; no numeric conversion happens here.
	 */
	private String mMessagePraise;
	/**
	 * An int flag returned raw; this class gives its values no meaning.
	 */
	private int mIsimportant;
	private String mCreateDate;
	private String mCreaterName;
	private String mCreaterType;
	/**
	 * The read flag's setter is named setHasread, while its getter is getHasRead.
	 */
	private int mHasRead;

	public String getMessageID() {
		return mMessageID;
	}

	public void setMessageID(String messageID) {
		mMessageID = messageID;
	}

	public String getMessageTitle() {
		return mMessageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		mMessageTitle = messageTitle;
	}

	public String getMessageUrl() {
		return mMessageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		mMessageUrl = messageUrl;
	}

	public String getMessageThumbImg() {
		return mMessageThumbImg;
	}

	public void setMessageThumbImg(String messageThumbImg) {
		mMessageThumbImg = messageThumbImg;
	}

	public String getMessagePraise() {
		return mMessagePraise;
	}

	public void setMessagePraise(String messagePraise) {
		mMessagePraise = messagePraise;
	}

	public int getIsimportant() {
		return mIsimportant;
	}

	public void setIsimportant(int isimportant) {
		mIsimportant = isimportant;
	}

	public String getCreateDate() {
		return mCreateDate;
	}

	public void setCreateDate(String createDate) {
		mCreateDate = createDate;
	}

	public String getCreaterName() {
		return mCreaterName;
	}

	public void setCreaterName(String createrName) {
		mCreaterName = createrName;
	}

	public String getCreaterType() {
		return mCreaterType;
	}

	public void setCreaterType(String createrType) {
		mCreaterType = createrType;
	}

	public int getHasRead() {
		return mHasRead;
	}

	public void setHasread(int hasRead) {
		mHasRead = hasRead;
	}
}
