/*
 * Immutable item: all six values are set once in the constructor and exposed through getters only.
 * A list of these makes up a MutableMediaReplyContent.
 */
package com.syviria.dreambook.model;

/**
 * 图文/书籍消息中的一项: 图片地址, 图片位置, 描述, 星级, 点击类型和点击内容
 */
public class MessageInfo {
	/** 图片地址(服务端字段 messageContent) */
	private String mImageUrl;
	private String mImagePosition;
	/** 描述(服务端字段 imageExplanation) */
	private String mDescription;
	/** 书籍星级 */
	private int mStarGrade;
	private String mImageClickType;
	private String mImageClickContent;

	/**
	 * Argument order matches the field order; imageUrl, imagePosition and description are adjacent
	 * Strings, so a swapped pair still compiles.
	 */
	public MessageInfo(String imageUrl, String imagePosition, String description, int starGrade,
			String imageClickType, String imageClickContent) {
		this.mImageUrl = imageUrl;
		this.mImagePosition = imagePosition;
		this.mDescription = description;
		this.mStarGrade = starGrade;
		this.mImageClickType = imageClickType;
		this.mImageClickContent = imageClickContent;
	}

	public String getmImageUrl() {
		return mImageUrl;
	}

	public String getmImagePosition() {
		return mImagePosition;
	}

	public String getmDescription() {
		return mDescription;
	}

	public int getmStarGrade() {
		return mStarGrade;
	}

	public String getmImageClickType() {
		return mImageClickType;
	}

	public String getmImageClickContent() {
		return mImageClickContent;
	}
}
