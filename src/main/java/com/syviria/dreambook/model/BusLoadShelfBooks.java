/*
 * Event asking the shelf to reload; the no-argument constructor leaves the deleted-book count at
 * zero.
 */
package com.syviria.dreambook.model;

/**
 * Otto 事件：书架需要重新加载书籍；清理书籍后带上删除的本数。
 */
public class BusLoadShelfBooks {
	private int mDeleteBooksNum;

	public BusLoadShelfBooks() {
	}

	public BusLoadShelfBooks(int deleteBooksNum) {
		mDeleteBooksNum = deleteBooksNum;
	}

	public int getDeleteBooksNum() {
		return mDeleteBooksNum;
	}
}
