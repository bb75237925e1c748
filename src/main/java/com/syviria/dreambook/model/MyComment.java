/*
 * Immutable record of one reply in the user's comment list. All fifteen values are set in the
 * constructor and exposed only through getters with the m prefix. The dynamic ID is a long, while
 * the other IDs are ints.
 */
package com.syviria.dreambook.model;

/**
 * "我的评论"中的一条回复消息
 */
public class MyComment {
	private int mMsgId;
	private int mMsgType;
	private int mReplyedUserID;
	private String mReplyContent;
	private String mReplyedContent;
	private String mReplyedNickName;
	private String mReplyTime;
	private int mStatus;
	private String mUserIcon;
	/** 分页游标 */
	private String mMaxTime;
	private String mBookGUID;
	private int mCommentId;
	private String mDetailUrl;
	private int mReplyMessageID;
	private long mDynamicId;

	/**
	 * Fifteen positional arguments. replyContent, replyedContent, replyedNickName and replyTime
	 * are four adjacent Strings, and bookGUID, commentId, detailUrl and replyMessageID alternate
	 * types, so check the order carefully when adding a call.
	 */
	public MyComment(int msgId, int msgType, int replyedUserID, String replyContent, String replyedContent,
			String replyedNickName, String replyTime, int status, String userIcon, String maxTime,
			String bookGUID, int commentId, String detailUrl, int replyMessageID, long dynamicId) {
		this.mMsgId = msgId;
		this.mMsgType = msgType;
		this.mReplyedUserID = replyedUserID;
		this.mReplyContent = replyContent;
		this.mReplyedContent = replyedContent;
		this.mReplyedNickName = replyedNickName;
		this.mReplyTime = replyTime;
		this.mStatus = status;
		this.mUserIcon = userIcon;
		this.mMaxTime = maxTime;
		this.mBookGUID = bookGUID;
		this.mCommentId = commentId;
		this.mDetailUrl = detailUrl;
		this.mReplyMessageID = replyMessageID;
		this.mDynamicId = dynamicId;
	}

	public int getmMsgId() {
		return mMsgId;
	}

	public int getmMsgType() {
		return mMsgType;
	}

	public int getmReplyedUserID() {
		return mReplyedUserID;
	}

	public String getmReplyContent() {
		return mReplyContent;
	}

	public String getmReplyedContent() {
		return mReplyedContent;
	}

	public String getmReplyedNickName() {
		return mReplyedNickName;
	}

	public String getmReplyTime() {
		return mReplyTime;
	}

	public int getmStatus() {
		return mStatus;
	}

	public String getmUserIcon() {
		return mUserIcon;
	}

	public String getmMaxTime() {
		return mMaxTime;
	}

	public String getmBookGUID() {
		return mBookGUID;
	}

	public int getmCommentId() {
		return mCommentId;
	}

	public String getmDetailUrl() {
		return mDetailUrl;
	}

	public int getmReplyMessageID() {
		return mReplyMessageID;
	}

	public long getmDynamicId() {
		return mDynamicId;
	}
}
