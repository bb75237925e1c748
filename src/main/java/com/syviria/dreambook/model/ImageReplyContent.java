/*
 * Adds no state or behaviour: the constructor forwards its six arguments, in the same order, to
 * SingleMediaReplyContent.
 */
package com.syviria.dreambook.model;

/**
 * 图片回复内容：mMessageContent 是图片地址（网络地址或本地路径），其余字段同单媒体回复。
 */
public class ImageReplyContent extends SingleMediaReplyContent {

	public ImageReplyContent(String messageType, String messageContent, String imagePosition, String imageExplanation,
			String imageClickType, String imageClickContent) {
		super(messageType, messageContent, imagePosition, imageExplanation, imageClickType, imageClickContent);
	}
}
