/*
 * A serializable entry in the message centre's "likes" list, saying who liked which of the user's
 * items and how to show it. setContentId is the one place with logic: it keeps contentId,
 * contentIdStr and contentIdLong in step, so the same id can be used as a string for books and as
 * a number for posts. The rest are plain accessors.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 消息中心"赞"列表中的一条: 谁赞了我的哪条内容(书评, 资讯评论, 饭聊动态)
 */
public class PraiseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int priseUserId;
	private String priseUserName;
	private String priseUserIcon;
	private String priseTime;
	/** 1 新消息, 2 已读 */
	private int readStatus;
	/** 被赞内容的ID: 书籍GUID, 资讯ID 或 动态ID */
	private String contentId;
	/** contentId 的数值形式(动态ID) */
	public long contentIdLong;
	/** contentId 的字符串形式(书籍GUID) */
	public String contentIdStr;
	private String contentName;
	private String contentImage;
	private String detailUrl;
	private String myComment;
	private String noticeName;
	/** 书籍星级(10 分制) */
	private int bookStar;
	/** 动态发布者昵称 */
	public String dynamicUserName;

	public int getPriseUserId() {
		return priseUserId;
	}

	public void setPriseUserId(int priseUserId) {
		this.priseUserId = priseUserId;
	}

	public String getPriseUserName() {
		return priseUserName;
	}

	public void setPriseUserName(String priseUserName) {
		this.priseUserName = priseUserName;
	}

	public String getPriseUserIcon() {
		return priseUserIcon;
	}

	public void setPriseUserIcon(String priseUserIcon) {
		this.priseUserIcon = priseUserIcon;
	}

	public String getPriseTime() {
		return priseTime;
	}

	public void setPriseTime(String priseTime) {
		this.priseTime = priseTime;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public String getContentId() {
		return contentId;
	}

	/**
	 * Setting the id through this method is the only step that keeps the three id forms matching;
	 * writing the public fields directly leaves contentId unchanged.
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
		this.contentIdStr = contentId;
		try {
			// For example "10234" gives 10234, while a GUID or null makes parseLong throw
			// NumberFormatException.
			this.contentIdLong = Long.parseLong(contentId);
		} catch (NumberFormatException e) {
			// Non-numeric ids become 0, so a contentIdLong of 0 means either a real 0 or a
			// non-numeric id.
			this.contentIdLong = 0;
		}
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentImage() {
		return contentImage;
	}

	public void setContentImage(String contentImage) {
		this.contentImage = contentImage;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getMyComment() {
		return myComment;
	}

	public void setMyComment(String myComment) {
		this.myComment = myComment;
	}

	public String getNoticeName() {
		return noticeName;
	}

	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}

	public int getBookStar() {
		return bookStar;
	}

	public void setBookStar(int bookStar) {
		this.bookStar = bookStar;
	}
}
