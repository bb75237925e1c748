/*
 * Holds what a topic is bound to, as a Serializable bean of plain getters and setters: a type
 * code, a group of book fields and a group of zone fields, with no logic of its own.
 */
package com.syviria.dreammoments.model;

import java.io.Serializable;

/**
 * 话题绑定的内容: 书籍(bookContentType 1)或专区(bookContentType 2)
 */
public class BindTopicContent implements Serializable {
	/**
	 * Fixed stream version id; Java deserialization rejects data whose id differs, so keep it
	 * unchanged when fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here checks that this code matches which group of fields is actually filled.
	 */
	private int bookContentType;
	private String contentBookId;
	private String contentBookLogo;
	private String contentBookName;
	private int contentBookStarlevel;
	private int contentZoneId;
	private String contentZoneName;
	private String contentZoneCover;

	public int getBookContentType() {
		return bookContentType;
	}

	public void setBookContentType(int bookContentType) {
		this.bookContentType = bookContentType;
	}

	public String getContentBookId() {
		return contentBookId;
	}

	public void setContentBookId(String contentBookId) {
		this.contentBookId = contentBookId;
	}

	public String getContentBookLogo() {
		return contentBookLogo;
	}

	public void setContentBookLogo(String contentBookLogo) {
		this.contentBookLogo = contentBookLogo;
	}

	public String getContentBookName() {
		return contentBookName;
	}

	public void setContentBookName(String contentBookName) {
		this.contentBookName = contentBookName;
	}

	public int getContentBookStarlevel() {
		return contentBookStarlevel;
	}

	public void setContentBookStarlevel(int contentBookStarlevel) {
		this.contentBookStarlevel = contentBookStarlevel;
	}

	public int getContentZoneId() {
		return contentZoneId;
	}

	public void setContentZoneId(int contentZoneId) {
		this.contentZoneId = contentZoneId;
	}

	public String getContentZoneName() {
		return contentZoneName;
	}

	public void setContentZoneName(String contentZoneName) {
		this.contentZoneName = contentZoneName;
	}

	public String getContentZoneCover() {
		return contentZoneCover;
	}

	public void setContentZoneCover(String contentZoneCover) {
		this.contentZoneCover = contentZoneCover;
	}
}
