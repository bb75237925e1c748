/*
 * Multi-item reply: passes the type to BaseReplyContent and keeps the MessageInfo list by
 * reference, not as a copy.
 */
package com.syviria.dreambook.model;

import java.util.List;

/**
 * 多图文回复内容
 */
public class MutableMediaReplyContent extends BaseReplyContent {
	private List<MessageInfo> mMessageInfo;

	public MutableMediaReplyContent(String messageType, List<MessageInfo> messageInfo) {
		super(messageType);
		this.mMessageInfo = messageInfo;
	}

	public List<MessageInfo> getmMessageInfo() {
		return mMessageInfo;
	}
}
