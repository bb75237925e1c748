/*
 * Immutable: the four values are set in the constructor and read through getters only;
 * startPosition is an offset into the message text.
 */
package com.syviria.dreambook.model;

/**
 * 消息文字中的链接: 显示文字, 类型("web"/"book"...), 跳转内容, 在文字中的起始位置
 */
public class MyLink {
	private String text;
	private String type;
	private String content;
	private int startPosition;

	public MyLink(String text, String type, String content, int startPosition) {
		this.text = text;
		this.type = type;
		this.content = content;
		this.startPosition = startPosition;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public int getStartPosition() {
		return startPosition;
	}
}
