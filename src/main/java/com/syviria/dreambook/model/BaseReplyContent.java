/*
 * Base for reply payload types that stores only the message type string, fixed at construction
 * because there is no setter.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 私信/消息回复内容的基类，mMessageType 是服务器的 messageType：text、linkText、url、image、book、
 * singleMedia、mutableMedia。
 */
public class BaseReplyContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mMessageType;

	/**
	 * Leaves the message type null.
	 */
	public BaseReplyContent() {
	}

	public BaseReplyContent(String messageType) {
		this.mMessageType = messageType;
	}

	public String getmMessageType() {
		return mMessageType;
	}
}
