/*
 * Event payload holding comment-ID bindings; the getter hands back the same list reference given
 * to the constructor, so both sides share it.
 */
package com.syviria.dreambook.model;

import java.util.ArrayList;

/**
 * Otto 事件：离线评论上传成功后服务器返回的评论ID绑定。
 */
public class BusBookCommentBind {
	private ArrayList<BookCommentBind> mBookCommentBindList;

	public BusBookCommentBind(ArrayList<BookCommentBind> bookCommentBindList) {
		mBookCommentBindList = bookCommentBindList;
	}

	public ArrayList<BookCommentBind> getBookCommentBindList() {
		return mBookCommentBindList;
	}
}
