/*
 * A serializable bean for a novice-guide message, holding a read flag, a content id and a list of
 * single picture-and-text replies. Each reply is a nested bean carrying an image, its caption,
 * what a tap on it does, a comment flag and a topic name. Both classes are plain getters and
 * setters with no logic.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;
import java.util.List;

/**
 * 新手引导消息. 字段名与服务端 JSON 一致; 列表会序列化保存到本地文件.
 */
public class NoviceRootBean implements Serializable {
	/**
	 * A fixed version id lets data stored with Java serialization still be read back after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 0 未读, 1 已读 */
	private int isRead;
	/**
	 * The server's id for this piece of message content.
	 */
	private int messageContentId;
	/**
	 * Stays null until set, so callers must check it before iterating; every element must itself
	 * be serializable for the whole bean to serialize.
	 */
	private List<Reply> replyContent;

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getMessageContentId() {
		return messageContentId;
	}

	public void setMessageContentId(int messageContentId) {
		this.messageContentId = messageContentId;
	}

	public List<Reply> getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(List<Reply> replyContent) {
		this.replyContent = replyContent;
	}

	/**
	 * 单图文回复: 图片地址(messageContent), 图片说明, 点击类型和内容
	 */
	public static class Reply implements Serializable {
		/**
		 * Needed because Reply objects are written inside the outer list; a non-serializable
		 * element would make writing the list throw NotSerializableException.
		 */
		private static final long serialVersionUID = 1L;

		private String messageType;
		private String messageContent;
		private String imageExplanation;
		private String imageClickType;
		private String imageClickContent;
		/**
		 * An int flag kept as the server sends it, not as a boolean.
		 */
		private int canComment;
		private String topicName;

		public String getMessageType() {
			return messageType;
		}

		public void setMessageType(String messageType) {
			this.messageType = messageType;
		}

		public String getMessageContent() {
			return messageContent;
		}

		public void setMessageContent(String messageContent) {
			this.messageContent = messageContent;
		}

		public String getImageExplanation() {
			return imageExplanation;
		}

		public void setImageExplanation(String imageExplanation) {
			this.imageExplanation = imageExplanation;
		}

		public String getImageClickType() {
			return imageClickType;
		}

		public void setImageClickType(String imageClickType) {
			this.imageClickType = imageClickType;
		}

		public String getImageClickContent() {
			return imageClickContent;
		}

		public void setImageClickContent(String imageClickContent) {
			this.imageClickContent = imageClickContent;
		}

		public int getCanComment() {
			return canComment;
		}

		public void setCanComment(int canComment) {
			this.canComment = canComment;
		}

		public String getTopicName() {
			return topicName;
		}

		public void setTopicName(String topicName) {
			this.topicName = topicName;
		}
	}
}
