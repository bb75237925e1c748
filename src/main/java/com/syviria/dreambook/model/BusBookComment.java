/*
 * Event payload holding a list of book comments; the getter returns the very list reference passed
 * to the constructor.
 */
package com.syviria.dreambook.model;

import java.util.ArrayList;

/**
 * Otto 事件：评论页的评论列表，详情页据此刷新。
 */
public class BusBookComment {
	private ArrayList<BookComment> mBookCommentList;

	public BusBookComment(ArrayList<BookComment> bookCommentList) {
		mBookCommentList = bookCommentList;
	}

	public ArrayList<BookComment> getBookCommentList() {
		return mBookCommentList;
	}
}
