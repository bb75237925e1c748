/*
 * A reply whose content is plain text: the type goes to BaseReplyContent, the text stays here.
 */
package com.syviria.dreambook.model;

/**
 * 文字回复内容
 */
public class TextReplyContent extends BaseReplyContent {
	private String mMessageContent;

	public TextReplyContent(String messageType, String messageContent) {
		super(messageType);
		this.mMessageContent = messageContent;
	}

	public String getmMessageContent() {
		return mMessageContent;
	}
}
