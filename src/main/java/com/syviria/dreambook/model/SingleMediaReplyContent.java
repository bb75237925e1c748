/*
 * Holds a single-media reply: a message text plus an image's position, explanation, click type and
 * click content, all as Strings, with the server id kept by the BaseReplyContent parent. It is
 * filled either through the six-argument constructor or through setters after the no-arg
 * constructor.
 */
package com.syviria.dreambook.model;

/**
 * 单媒体回复内容(包括点击事件图片)
 *
 */
public class SingleMediaReplyContent extends BaseReplyContent {
	/** 消息内容 */
	private String mMessageContent;
	/** 图片位置 */
	private String mImagePosition;
	/** 图片解释 */
	private String mImageExplanation;
	/** 图片解释点击类型 */
	private String mImageClickType;
	/** 图片解释点击类型内容 */
	private String mImageClickContent;
	
	public SingleMediaReplyContent() {
		super();
	}
	/**
	 * serverId goes to the parent constructor first, as Java requires, and the other five
	 * arguments are then assigned in order. All of them are Strings, so swapping two still
	 * compiles but puts values in the wrong fields.
	 */
	public SingleMediaReplyContent(String serverId, String messageContent, String imagePosition, String imageExplanation, 
			String imageClickType, String imageClickContent) {
		super(serverId);
		this.mMessageContent = messageContent;
		this.mImagePosition = imagePosition;
		this.mImageExplanation = imageExplanation;
		this.mImageClickType = imageClickType;
		this.mImageClickContent = imageClickContent;
	}
	public String getmMessageContent() {
		return mMessageContent;
	}
	public void setmMessageContent(String mMessageContent) {
		this.mMessageContent = mMessageContent;
	}
	public String getmImagePosition() {
		return mImagePosition;
	}
	public void setmImagePosition(String mImagePosition) {
		this.mImagePosition = mImagePosition;
	}
	public String getmImageExplanation() {
		return mImageExplanation;
	}
	public void setmImageExplanation(String mImageExplanation) {
		this.mImageExplanation = mImageExplanation;
	}
	public String getmImageClickType() {
		return mImageClickType;
	}
	public void setmImageClickType(String mImageClickType) {
		this.mImageClickType = mImageClickType;
	}
	public String getmImageClickContent() {
		return mImageClickContent;
	}
	public void setmImageClickContent(String mImageClickContent) {
		this.mImageClickContent = mImageClickContent;
	}
}
