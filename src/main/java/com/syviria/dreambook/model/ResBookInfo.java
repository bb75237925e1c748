/*
 * Holds the resource description of one book: file location, identifiers, display text, pricing,
 * lock settings, an optional preview resource and a list of ResFile entries. Most fields have
 * package access, so other classes in this package can read and write them directly as well as
 * through the getters and setters, which only store and return values. Defaults are set at
 * declaration: numbers start at 0, most strings at null, bookType at the string "0", needActivate
 * at true and the file list at null.
 */
package com.syviria.dreambook.model;

import java.util.List;

/**
 * 书籍资源信息
 */
public class ResBookInfo {
	int bookReadType = 0;//读书类型
	String fileUrl=null;//文件url
	String bookGuid=null;//书籍guid
	String barCode=null;//条形码
	String bookName=null;//书名
	String bookIconUrl=null;//封面url
	String bookDesc=null;//书籍描述
	int ageGroup=0;//面向年龄段
	String bookSeries=null;//书籍所属系列名
	String bookMailUrl=null;
	/**
	 * bookType is kept as a String whose default is "0", while bookReadType is an int whose
	 * default is 0. The two are stored and read independently.
	 */
	String bookType="0";//书籍类型
	String createTime=null;//创建时间
	String publishID=null;//发布ID
	long totalSize=0;//文件总大小
	boolean isPreviewBook = false;//是否为预览书籍
	/**
	 * 是否需要激活
	 */
	boolean needActivate=true;
	/**锁定页*/

	private String lockedPage;

	/**
	 * 书籍锁定类型
	 * */

	private int unlockType = 0;

	/**
	 * The setter stores the given list object and the getter returns that same object, so changes
	 * made through the returned list are seen by everyone holding this instance. It stays null
	 * until set.
	 */
	List<ResFile> resFileList=null;//文件列表
	
	/**
	 * previewRes stays null unless setPreviewRes is called, so callers reading it must allow for
	 * null.
	 */
	private PreviewRes previewRes = null;
	private double bookPrice = 0.0;
	
	/**
	 * The tag list and the book list id are single Strings, not collections, and their accessors
	 * drop the m prefix.
	 */
	private String mBookTagList;
	
	private String mBookListID;
	
	public int getBookReadType() {
		return bookReadType;
	}

	public void setBookReadType(int bookReadType) {
		this.bookReadType = bookReadType;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getBookGuid() {
		return bookGuid;
	}

	public void setBookGuid(String bookGuid) {
		this.bookGuid = bookGuid;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookIconUrl() {
		return bookIconUrl;
	}

	public void setBookIconUrl(String bookIconUrl) {
		this.bookIconUrl = bookIconUrl;
	}

	public String getBookDesc() {
		return bookDesc;
	}

	public void setBookDesc(String bookDesc) {
		this.bookDesc = bookDesc;
	}

	public int getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(int ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getBookSeries() {
		return bookSeries;
	}

	public void setBookSeries(String bookSeries) {
		this.bookSeries = bookSeries;
	}

	public String getBookMailUrl() {
		return bookMailUrl;
	}

	public void setBookMailUrl(String bookMailUrl) {
		this.bookMailUrl = bookMailUrl;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPublishID() {
		return publishID;
	}

	public void setPublishID(String publishID) {
		this.publishID = publishID;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public List<ResFile> getResFileList() {
		return resFileList;
	}

	public void setResFileList(List<ResFile> resFileList) {
		this.resFileList = resFileList;
	}

	/**
	 * The boolean isPreviewBook is read through isPreviewBook() and written through
	 * setPreviewBook.
	 */
	public boolean isPreviewBook() {
		return isPreviewBook;
	}

	public void setPreviewBook(boolean isPreviewBook) {
		this.isPreviewBook = isPreviewBook;
	}

	/**
	 * needActivate starts true, so a fresh instance reports that it needs activation until
	 * setNeedActivate(false) is called.
	 */
	public boolean getNeedActivate() {
		return needActivate;
	}

	public void setNeedActivate(boolean needActivate) {
		this.needActivate = needActivate;
	}

	public String getLockedPage() {
		return lockedPage;
	}

	public void setLockedPage(String lockedPage) {
		this.lockedPage = lockedPage;
	}

	public int getUnlockType() {
		return unlockType;
	}

	public void setUnlockType(int unlockType) {
		this.unlockType = unlockType;
	}

	public PreviewRes getPreviewRes() {
		return previewRes;
	}

	public void setPreviewRes(PreviewRes previewRes) {
		this.previewRes = previewRes;
	}

	public double getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(double bookPrice) {
		this.bookPrice = bookPrice;
	}
	
	public String getBookTagList() {
        return mBookTagList;
    }
	
	public void setBookTagList(String bookTagList) {
        this.mBookTagList = bookTagList;
    }
	
	public String getBookListID() {
        return mBookListID;
    }
	
	public void setBookListID(String bookListID) {
        this.mBookListID = bookListID;
    }

}
