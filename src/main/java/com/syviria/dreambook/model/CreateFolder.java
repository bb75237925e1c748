/*
 * Records one drag-and-drop gesture in which a book disc is dropped onto another: both Book
 * objects, their positions and a flag, all kept as plain fields. Callers fill it in through the
 * setters and read it back, and the class does no checking of its own.
 */
package com.syviria.dreambook.model;

/**
 * 创建文件夹对象(拖动两个书碟创建文件夹)
 */
public class CreateFolder {
	private boolean mIsNewFolder;         // 拖放的两个书碟是否在同一文件夹(合并)
	private Book mFromBook;               // 被拖动的书碟
	private Book mToBook;                 // 拖放的目标位置的书碟
	/**
	 * Both positions default to 0 until set, so an unset position reads the same as position 0.
	 */
	private int fromPosition;             // 被拖动书碟的初始位置
	private int toPosition;               // 拖放的目标位置
	
	/** 
	 * 判断文件夹是否存在
	 * */
	public boolean isNewFolder(){
		return mIsNewFolder;
	}
    
	/** 
	 * 设置文件夹是否存在
	 * */
	public void setIsNewFolder(boolean isNewFolder){
		mIsNewFolder = isNewFolder;
	}
	
	/** 
	 * 获取被拖动的书碟
	 * */
	public Book getFromBook(){
		return mFromBook;
	}
	
	/** 
	 * 设置被拖动的书碟
	 * */
	public void setFromBook(Book fromBook){
		mFromBook = fromBook;
	}
	
	/** 
	 * 获取被拖动到目标位置的书碟
	 * */
	public Book getToBook(){
		return mToBook;
	}
	
	/** 
	 * 设置被拖动到目标位置的书碟
	 * */
	public void setToBook(Book toBook){
		mToBook = toBook;
	}
	
	/** 
	 * 获取被拖动的书碟初始位置
	 * */
	public int getFromPosition(){
		return fromPosition;
	}
	
	/** 
	 * 设置被拖动的书碟初始位置
	 * */
	public void setFromPosition(int position){
		fromPosition = position;
	}
	
	/** 
	 * 获取被拖动书碟的目标位置
	 * */
	public int getToPosition(){
		return toPosition;
	}
	
	/** 
	 * 设置被拖动书碟的目标位置
	 * */
	public void setToPosition(int position){
		toPosition = position;
	}

}
