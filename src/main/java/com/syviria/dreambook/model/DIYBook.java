/*
 * Holds one book entry for the book lists: descriptive strings, download state and progress, and
 * flags for unsubmitted and read. The constructor reads a default under-cause text from app
 * resources through UiUtils. setBookStatus is the one setter with side effects: it maps the status
 * onto the load state, the unsubmitted flag and, for status 3, the under-cause text.
 * setBookCoverURL stores the URL after passing it through MethodUtil's encode.
 */
package com.syviria.dreambook.model;

import android.text.TextUtils;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.UiUtils;

/**
 * 课表页书列表等图书信息
 */
public class DIYBook {

	private String mBookName; // 书籍名称
	private String mBookSize; // 书籍大小
	private String mBookCoverURL; // 封面URL
	private String mBookDesc; // 简介
	private String mBookCreateTime; // 创建时间
	private String mBookAuthor; // 作者
	private String mBookTagList = "10000"; // 书籍标签列表
	private String mBookListID; // DIY程序给一个书籍列表ID(修改，删除等的时候用)
	private String mBookGUID; // 家长社区书籍 id
	private String mBookPublisherName; // 把书发布到社区的用户名称
	private String mBookPublisherID; // 把书发布到社区的用户ID(判断自己发布的图书)
	private String mBookFileList; // 书籍资源文件
	private String mBookUnderCause; // 书籍未上架原因

	private int loadState = -1; // 下载状态
	/**
	 * Defaults are loadState -1, existence state 2 and load type 1, and of these only loadState is
	 * ever changed by setBookStatus.
	 */
	private int existence_state = 2; // 存在状态
	private int mLoadType = 1; // 下载方式

	private boolean hasUnload = false; // 是否未提交
	private boolean hasRead = true;
	private float downloadPercent = 0;
	private int mBookStatus = 0;
	
	public DIYBook(){
		// Loaded once per object; status 3 later swaps in a different resource string.
		mBookUnderCause = UiUtils.getResources().getString(R.string.str_under_cause);
	}

	public String getBookName() {
		return mBookName;
	}

	public void setBookName(String bookName) {
		mBookName = bookName;
	}

	public String getBookSize() {
		return mBookSize;
	}

	public void setBookSize(String bookSize) {
		mBookSize = bookSize;
	}

	public String getBookCoverURL() {
		return mBookCoverURL;
	}
	
	/** 封面地址需Encode一遍*/
	public void setBookCoverURL(String bookCoverURL) {
		mBookCoverURL = MethodUtil.getInstance().encode(bookCoverURL);
	}

	public String getBookDesc() {
		return mBookDesc;
	}

	public void setBookDesc(String bookDesc) {
		mBookDesc = bookDesc;
	}

	public String getBookAuthor() {
		return mBookAuthor;
	}

	public void setBookAuthor(String bookAuthor) {
		mBookAuthor = bookAuthor;
	}

	public String getBookCreateTime() {
		return mBookCreateTime;
	}

	public void setBookCreateTime(String bookCreateTime) {
		mBookCreateTime = bookCreateTime;
	}

	public int getLoadState() {
		return loadState;
	}

	public void setLoadState(int state) {
		loadState = state;
	}

	public float getDownloadPercent() {
		return downloadPercent;
	}

	public void setDownloadPercent(float percent) {
		downloadPercent = percent;
	}

	public String getBookTagList() {
		return mBookTagList;
	}

	public void setBookTagList(String bookTagList) {
		mBookTagList = bookTagList;
	}

	public String getBookListID() {
		return mBookListID;
	}

	public void setBookListID(String bookListID) {
		mBookListID = bookListID;
	}

	public int getExistence_state() {
		return existence_state;
	}

	public void setExistence_state(int state) {
		existence_state = state;
	}

	public int getLoadType() {
		return mLoadType;
	}

	public void setLoadType(int type) {
		mLoadType = type;
	}

	public boolean hasUnload() {
		return hasUnload;
	}

	public void setHasUnload(boolean has) {
		hasUnload = has;
	}

	public String getBookGUID() {
		return mBookGUID;
	}

	public void setBookGUID(String GUID) {
		mBookGUID = GUID;
	}

	public String getBookPublisherName() {
		return mBookPublisherName;
	}

	public void setBookPublisherName(String publisherName) {
		mBookPublisherName = publisherName;
	}

	public String getBookFileList() {
		return mBookFileList;
	}

	public void setBookFileList(String bookFileList) {
		mBookFileList = bookFileList;
	}

	public int getBookStatus() {
		return mBookStatus;
	}
	
	/* 书籍状态0为正常，1为上架中，2为草稿，3为下架 */
	public void setBookStatus(int bookStatus) {
		mBookStatus = bookStatus;
		// Status 1 sets loadState 3 and status 2 sets -4, both clearing hasUnload. Statuses 0 and
		// 3 set hasUnload and leave loadState unchanged, and any other value is stored with no
		// other effect. For example, setBookStatus(2) leaves hasUnload false and loadState -4.
		switch (mBookStatus) {
		case 0: // 正常 - 未提交
			setHasUnload(true);
			break;
		case 1: // 审核中 - 已提交
			setLoadState(3);
			setHasUnload(false);
			break;
		case 2: // 草稿
			setLoadState(-4);
			setHasUnload(false);
			break;
		case 3: // 下架
			setHasUnload(true);
			setBookUnderCause(UiUtils.getResources().getString(R.string.under_cause));
			break;
		}
	}

	public String getBookUnderCause() {
		return mBookUnderCause;
	}

	public void setBookUnderCause(String underCause) {
		// Null or empty text is ignored, so the constructor default or the last set cause stays in
		// place.
		if(!TextUtils.isEmpty(underCause)){
			mBookUnderCause = underCause;
		}
	}

	public String getBookPublisherID() {
		return mBookPublisherID;
	}

	public void setBookPublisherID(String publisherID) {
		mBookPublisherID = publisherID;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
}
