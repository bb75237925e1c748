/*
 * Carries one message-center reply as a plain data object. A caller either passes all fourteen
 * values to the full constructor, or builds an empty instance and fills it through setters, then
 * reads the values back through getters. No method checks, converts or derives any value, and
 * instances share no state.
 */
package com.syviria.dreambook.model;

/**
 * 评论（回复）实体，用于消息中心
 *
 */
public class Reply {
	/**
	 * 消息ID
	 */
	private int mMsgId;
	/**
	 * 消息类型
	 */
	private int mMsgType;
	/**
	 * 消息内容
	 */
	private String mContent;
	/**
	 * 回复人昵称
	 */
	private String mReplyerNickName;
    /**
     * 该回复对应的被回复的内容
     */
    private String mReplyedContent;
	/**
	 * 回复时间
	 */
	private String mReplyTime;
	/**
	 * 书ID
	 */
	private String mBookGUID;
	/**
	 * 用户头像
	 */
	private String mUserIcon;
	/**
	 * 用户ID
	 */
	private int mReplayerID;
	/**
	 * 详情地址
	 */
	private String mDetailUrl;
	/**
	 * 是否已读
	 */
	private int mHasread;
	/**
	 * 评论ID
	 */
	private int mCommentId;
	/**
	 * 如果是回复某个动态，对应的动态ID
	 */
	private long mDynamicId;
	/**
	 * 回复Id
	 */
	private int replyMessageID;
	
	
	public int getReplyMessageID() {
		return replyMessageID;
	}
	public void setReplyMessageID(int replyMessageID) {
		this.replyMessageID = replyMessageID;
	}
	/**
	 * Leaves every int and long field at 0 and every String field at null until the matching
	 * setter is called.
	 */
	public Reply(){}
	/**
	 * Assigns the fourteen arguments to their fields one for one. Ints and Strings interleave in
	 * this list, so swapping two arguments of the same type still compiles but stores the values
	 * in the wrong fields; callers must follow this exact order.
	 */
	public Reply(int mMsgId, int mMsgType, String mContent,
			String mReplyerNickName, String mReplyedContent, String mReplyTime,
			String mBookGUID, String mUserIcon, int mReplayerID,
			String mDetailUrl, int mHasread, int mCommentId, long mDynamicId, int replyMessageID) {
		super();
		this.mMsgId = mMsgId;
		this.mMsgType = mMsgType;
		this.mContent = mContent;
		this.mReplyerNickName = mReplyerNickName;
		this.mReplyedContent = mReplyedContent;
		this.mReplyTime = mReplyTime;
		this.mBookGUID = mBookGUID;
		this.mUserIcon = mUserIcon;
		this.mReplayerID = mReplayerID;
		this.mDetailUrl = mDetailUrl;
		this.mHasread = mHasread;
		this.mCommentId = mCommentId;
		this.mDynamicId = mDynamicId;
		this.replyMessageID = replyMessageID;
	}
	
	/**
	 * Accessor names keep the field's m prefix, as getmMsgId does here, while the replyMessageID
	 * accessors above have none. Callers must use each name as it stands.
	 */
	public int getmMsgId() {
		return mMsgId;
	}
	public void setmMsgId(int mMsgId) {
		this.mMsgId = mMsgId;
	}
	public int getmMsgType() {
		return mMsgType;
	}
	public void setmMsgType(int mMsgType) {
		this.mMsgType = mMsgType;
	}
	public String getmContent() {
		return mContent;
	}
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
	public String getmReplyerNickName() {
		return mReplyerNickName;
	}
	public void setmReplyerNickName(String mReplyerNickName) {
		this.mReplyerNickName = mReplyerNickName;
	}
	public String getmReplyedContent() {
		return mReplyedContent;
	}
	public void setmReplyedContent(String mReplyedContent) {
		this.mReplyedContent = mReplyedContent;
	}
	public String getmReplyTime() {
		return mReplyTime;
	}
	public void setmReplyTime(String mReplyTime) {
		this.mReplyTime = mReplyTime;
	}
	public String getmBookGUID() {
		return mBookGUID;
	}
	public void setmBookGUID(String mBookGUID) {
		this.mBookGUID = mBookGUID;
	}
	public String getmUserIcon() {
		return mUserIcon;
	}
	public void setmUserIcon(String mUserIcon) {
		this.mUserIcon = mUserIcon;
	}
	public int getmReplayerID() {
		return mReplayerID;
	}
	public void setmReplayerID(int mReplayerID) {
		this.mReplayerID = mReplayerID;
	}
	public String getmDetailUrl() {
		return mDetailUrl;
	}
	public void setmDetailUrl(String mDetailUrl) {
		this.mDetailUrl = mDetailUrl;
	}
	/**
	 * mHasread is an int, not a boolean, and no method here limits it to particular values; its
	 * default is 0.
	 */
	public int getmHasread() {
		return mHasread;
	}
	public void setmHasread(int mHasread) {
		this.mHasread = mHasread;
	}
	public int getmCommentId() {
		return mCommentId;
	}
	public void setmCommentId(int mCommentId) {
		this.mCommentId = mCommentId;
	}
	/**
	 * mDynamicId is the only long among the ids, so it can hold values past the int range used by
	 * mMsgId, mCommentId and replyMessageID.
	 */
	public long getmDynamicId() {
		return mDynamicId;
	}
	public void setmDynamicId(long mDynamicId) {
		this.mDynamicId = mDynamicId;
	}
	
	
}
