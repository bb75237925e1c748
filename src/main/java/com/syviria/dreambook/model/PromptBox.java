/*
 * A home-page prompt picture with a link type and link content, both kept as raw strings.
 */
package com.syviria.dreambook.model;

/**
 * 首页提示框图片: 图片地址, 点击类型和点击内容
 */
public class PromptBox {
	private String picUrl;
	/**
	 * Kept as a raw string; the code here gives it no meaning and does not check it.
	 */
	private String picLinkType;
	private String picLinkContent;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicLinkType() {
		return picLinkType;
	}

	public void setPicLinkType(String picLinkType) {
		this.picLinkType = picLinkType;
	}

	public String getPicLinkContent() {
		return picLinkContent;
	}

	public void setPicLinkContent(String picLinkContent) {
		this.picLinkContent = picLinkContent;
	}
}
