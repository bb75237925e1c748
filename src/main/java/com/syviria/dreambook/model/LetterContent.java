/*
 * One message in a private-letter thread, built through one of two constructors. The short one
 * leaves the upload key null and the share flag false, and the long one sets both. Content is a
 * list of BaseReplyContent, so one message can hold several typed parts. The message ID, list ID,
 * progress, read status and topic name can change after construction, and the message ID stays 0
 * until setMessageID is called.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;
import java.util.List;

/**
 * 私信会话中的一条消息。自己发送的图片消息带上传键 mUUIDKey（"letter/..."）和上传进度；
 * mIsComMsg 为 true 表示收到的消息，false 表示自己发出的。
 */
public class LetterContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mUUIDKey;
	private int mMessageID;
	private String mMessageListId;
	private int mReplierID;
	private String mReplierIcon;
	private List<BaseReplyContent> mReplyContent;
	private String mReplyTime;
	private boolean mIsComMsg;
	// 上传进度，0-100
	private int mProgress;
	private boolean mIsShare;
	// 2 已读
	private int mReadStatus;
	private int mCanComment;
	private String mTopicName;
	private String mImageClickType;
	private String mImageClickContent;

	/**
	 * Seven positional arguments; isComMsg and progress come last, after the reply time.
	 */
	public LetterContent(String messageListId, int replierID, String replierIcon, List<BaseReplyContent> replyContent,
			String replyTime, boolean isComMsg, int progress) {
		this.mMessageListId = messageListId;
		this.mReplierID = replierID;
		this.mReplierIcon = replierIcon;
		// The list is stored by reference, not copied, so later changes the caller makes to it
		// show up here.
		this.mReplyContent = replyContent;
		this.mReplyTime = replyTime;
		this.mIsComMsg = isComMsg;
		this.mProgress = progress;
	}

	/**
	 * Chains to the shorter constructor first so both paths set the shared fields the same way,
	 * then adds the upload key and share flag.
	 */
	public LetterContent(String uuidKey, String messageListId, int replierID, String replierIcon,
			List<BaseReplyContent> replyContent, String replyTime, boolean isComMsg, int progress, boolean isShare) {
		this(messageListId, replierID, replierIcon, replyContent, replyTime, isComMsg, progress);
		this.mUUIDKey = uuidKey;
		this.mIsShare = isShare;
	}

	public String getUUIDKey() {
		return mUUIDKey;
	}

	public int getMessageID() {
		return mMessageID;
	}

	public void setMessageID(int messageID) {
		this.mMessageID = messageID;
	}

	public String getMessageListId() {
		return mMessageListId;
	}

	/**
	 * The list ID is a String here, while Letter keeps a conversation ID as an int, so matching a
	 * message to its conversation needs a conversion.
	 */
	public void setMessageListId(String messageListId) {
		this.mMessageListId = messageListId;
	}

	public int getReplierID() {
		return mReplierID;
	}

	public String getReplierIcon() {
		return mReplierIcon;
	}

	public List<BaseReplyContent> getReplyContent() {
		return mReplyContent;
	}

	public String getReplyTime() {
		return mReplyTime;
	}

	public boolean getIsComMsg() {
		return mIsComMsg;
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * Nothing clamps the value, so callers must keep it within the documented range.
	 */
	public void setProgress(int progress) {
		this.mProgress = progress;
	}

	public boolean getIsShare() {
		return mIsShare;
	}

	public int getReadStatus() {
		return mReadStatus;
	}

	public void setReadStatus(int readStatus) {
		this.mReadStatus = readStatus;
	}

	public int getCanComment() {
		return mCanComment;
	}

	public String getTopicName() {
		return mTopicName;
	}

	public void setTopicName(String topicName) {
		this.mTopicName = topicName;
	}

	public String getImageClickType() {
		return mImageClickType;
	}

	public String getImageClickContent() {
		return mImageClickContent;
	}

}
