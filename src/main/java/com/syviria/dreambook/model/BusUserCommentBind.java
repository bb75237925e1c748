/*
 * Event payload holding reply-ID bindings; the getter returns the stored ArrayList typed as List,
 * which is the same reference given to the constructor.
 */
package com.syviria.dreambook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Otto 事件：离线回复上传成功后服务器返回的回复ID绑定。
 */
public class BusUserCommentBind {
	private ArrayList<UserCommentBind> mUserCommentBindList;

	public BusUserCommentBind(ArrayList<UserCommentBind> userCommentBindList) {
		mUserCommentBindList = userCommentBindList;
	}

	public List<UserCommentBind> getUserCommentBindList() {
		return mUserCommentBindList;
	}
}
