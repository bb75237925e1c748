/*
 * A purchased book record built on BookInfo. The overriding setters exist only to carry @JSONField
 * names, so fastjson maps the stored keys onto the inherited setters. Fields with no annotation,
 * such as publisherName and surplusUnlockTimes, bind by their setter names.
 */
package com.syviria.dreambook.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 已购买(解锁)的书籍. 购买记录以 JSON 保存在 purchase.json 中, 键为
 * bookGUID, bookName, bookCoverURL, bookDESC, publisherName, bookSize, bookFilelistURL,
 * bookUnlockType, surplusUnlockTimes; 下面的 @JSONField 让 fastjson 按这些键读回本类.
 */
public class PurchaseBook extends BookInfo {
	/**
	 * Named bookDesc in Java but read from the "bookDESC" key through the annotated setter below.
	 */
	private String bookDesc;
	private String publisherName;
	private String bookListID;
	private String bookTagList;
	/** 激活码ID */
	private int codeID;
	/** 剩余解锁次数 */
	private int surplusUnlockTimes;

	/**
	 * Each override only calls super; removing the annotation would stop fastjson from filling the
	 * inherited field from the stored key.
	 */
	@Override
	@JSONField(name = "bookGUID")
	public void setGUID(String guid) {
		super.setGUID(guid);
	}

	@Override
	@JSONField(name = "bookCoverURL")
	public void setCoverImagePath(String coverImagePath) {
		super.setCoverImagePath(coverImagePath);
	}

	@Override
	@JSONField(name = "bookFilelistURL")
	public void setFileListURL(String fileListURL) {
		super.setFileListURL(fileListURL);
	}

	@Override
	@JSONField(name = "bookUnlockType")
	public void setUnlockType(int unlockType) {
		super.setUnlockType(unlockType);
	}

	public String getBookDesc() {
		return bookDesc;
	}

	/**
	 * The key differs from the Java name only in letter case, and the annotation pins the exact
	 * key.
	 */
	@JSONField(name = "bookDESC")
	public void setBookDesc(String bookDesc) {
		this.bookDesc = bookDesc;
	}

	public String getPublisherName() {
		return publisherName;
	}

	/**
	 * No annotation is needed because the setter name already matches the "publisherName" key.
	 */
	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getBookListID() {
		return bookListID;
	}

	public void setBookListID(String bookListID) {
		this.bookListID = bookListID;
	}

	public String getBookTagList() {
		return bookTagList;
	}

	public void setBookTagList(String bookTagList) {
		this.bookTagList = bookTagList;
	}

	public int getCodeID() {
		return codeID;
	}

	public void setCodeID(int codeID) {
		this.codeID = codeID;
	}

	public int getSurplusUnlockTimes() {
		return surplusUnlockTimes;
	}

	public void setSurplusUnlockTimes(int surplusUnlockTimes) {
		this.surplusUnlockTimes = surplusUnlockTimes;
	}
}
