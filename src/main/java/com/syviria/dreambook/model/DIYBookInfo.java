/*
 * Carries the details of a book being created or published: its name, creator ID and name, cover,
 * description, preview pages, integer tags, and a list of FileList entries, each holding a name,
 * an MD5 string and a size. Both full constructors fill the same core fields, and the longer one
 * also sets the selected page index. The file list and mSelectedIndex are filled only through
 * setters. Arrays and lists are stored and returned by reference, so the caller and this object
 * share them.
 */
package com.syviria.dreambook.model;

import java.util.List;

public class DIYBookInfo {
	/** 书籍名称 */
	private String mBookName;
	/** 书籍创建者 */
	private int mBookCreator;
	/** 书籍创建者名称 */
	private String mBookCreatorName;
	/** 书籍封面 */
	private String mBookCover;
	/** 书籍简介 */
	private String mBookDesc;
	/** 预览页 */
	private String[] mBookPreviewPage;
	/** 书籍标签列表 */
	private int mBookTagList[];
	/** 书籍文件列表 */
	private List<FileList> mFileList;
	
	private String mSelectedIndex;
	private String mSelectedPageIndex;
	
	/**
	 * Leaves every reference null and the creator ID at 0.
	 */
	public DIYBookInfo(){
		
	}
	
	/**
	 * The file list and both selection fields stay null until their setters are called.
	 */
	public DIYBookInfo(String bookName, int bookCreator, String bookCreatorName, String bookCover, String[] bookPreviewPage, String bookDesc, int[] tag){
		mBookName = bookName;
		mBookCreator = bookCreator;
		mBookCreatorName = bookCreatorName;
		mBookCover = bookCover;
		mBookPreviewPage = bookPreviewPage;
		mBookDesc = bookDesc;
		mBookTagList = tag;
	}
	
	/**
	 * Same as the constructor above, plus the selected page index; mSelectedIndex still stays
	 * null.
	 */
	public DIYBookInfo(String bookName, int bookCreator, String bookCreatorName, String bookCover, String[] bookPreviewPage, String bookDesc, int[] tag, String selectedPageIndex){
		mBookName = bookName;
		mBookCreator = bookCreator;
		mBookCreatorName = bookCreatorName;
		mBookCover = bookCover;
		mBookPreviewPage = bookPreviewPage;
		mBookDesc = bookDesc;
		mBookTagList = tag;
		mSelectedPageIndex = selectedPageIndex;
	}
	
	public String getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setSelectedIndex(String selectedIndex) {
		this.mSelectedIndex = selectedIndex;
	}
	
	public String getSelectedPageIndex() {
		return mSelectedPageIndex;
	}

	public void setSelectedPageIndex(String selectedPageIndex) {
		this.mSelectedPageIndex = selectedPageIndex;
	}

	public String getBookName() {
		return mBookName;
	}

	public void setBookName(String bookName) {
		this.mBookName = bookName;
	}

	public int getBookCreator() {
		return mBookCreator;
	}

	public void setBookCreator(int bookCreator) {
		this.mBookCreator = bookCreator;
	}
	
	public String getBookCreatorName() {
		return mBookCreatorName;
	}

	public void setBookCreatorName(String bookCreatorName) {
		this.mBookCreatorName = bookCreatorName;
	}

	public String getBookCover() {
		return mBookCover;
	}

	public void setBookCover(String bookCover) {
		this.mBookCover = bookCover;
	}

	public String[] getBookPreviewPage() {
		return mBookPreviewPage;
	}

	public void setBookPreviewPage(String[] bookPreviewPage) {
		this.mBookPreviewPage = bookPreviewPage;
	}

	public String getBookDesc() {
		return mBookDesc;
	}

	public void setBookDesc(String bookDesc) {
		this.mBookDesc = bookDesc;
	}

	public int[] getBookTagList() {
		return mBookTagList;
	}

	public void setBookTagList(int bookTagList[]) {
		this.mBookTagList = bookTagList;
	}
	
	public List<FileList> getFileList() {
		return mFileList;
	}

	public void setFileList(List<FileList> fileList) {
		this.mFileList = fileList;
	}

	/**
	 * Static nested class, so it can be created without an enclosing DIYBookInfo; each instance is
	 * one entry of the file list.
	 */
	public static class FileList{
		private String mFileName;
		private String mFileMD5;
		/**
		 * Stored as an int, so sizes above 2147483647 cannot be held.
		 */
		private int mFileSize;
		
		public String getFileName(){
			return mFileName;
		}
		
		public void setFileName(String fileName){
			this.mFileName = fileName;
		}
		
		public String getFileMD5(){
			return mFileMD5;
		}
		
		public void setFileMD5(String fileMD5){
			this.mFileMD5 = fileMD5;
		}
		
		public int getFileSize(){
			return mFileSize;
		}
		
		public void setFileSize(int fileSize){
			this.mFileSize = fileSize;
		}
	}
}
