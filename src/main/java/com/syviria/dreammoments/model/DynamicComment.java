/*
 * Holds one comment on a dynamic, filled from server JSON by fastjson through the annotated
 * setters and passed between Android components as a Parcelable. The same object also stands for a
 * reply, through the src fields, and for a comment kept only on the device, through cache and
 * operateType. The Parcel constructor and writeToParcel must read and write the same sixteen
 * fields in the same order, because a Parcel carries no field names.
 */
package com.syviria.dreammoments.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 饭聊动态的评论. 服务端 JSON 的键见各 setter 上的 @JSONField(fastjson 用它们解析).
 */
public class DynamicComment implements Parcelable {
	/** 评论ID */
	private int commentID;
	/** 所属动态ID */
	private long dynamicID;
	private int userID;
	private String username;
	private String userAvatar;
	private long createTime;
	private String content;
	private int praiseNum;
	/** 当前用户是否已赞 */
	private boolean isPraise;
	/** 被回复的用户 */
	private int srcUserID;
	private String srcUsername;
	/** 被回复的评论 */
	private int srcCommentID;
	private String srcContent;
	/** 置顶排序, 0 为不置顶 */
	private int topSort;
	/** 发送失败, 仅保存在本地 */
	private boolean cache;
	/** 本地操作类型, 9 为待发送的评论 */
	private int operateType;

	/**
	 * fastjson needs this no-argument constructor to create the object; every field starts at
	 * Java's default of 0, false or null.
	 */
	public DynamicComment() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A new field has to go in at
	 * the same position in both methods, or every later field is read from the wrong bytes.
	 */
	protected DynamicComment(Parcel in) {
		commentID = in.readInt();
		dynamicID = in.readLong();
		userID = in.readInt();
		username = in.readString();
		userAvatar = in.readString();
		createTime = in.readLong();
		content = in.readString();
		praiseNum = in.readInt();
		// Booleans travel as a single byte that writeToParcel writes as 1 or 0, and any non-zero
		// byte reads back as true.
		isPraise = in.readByte() != 0;
		srcUserID = in.readInt();
		srcUsername = in.readString();
		srcCommentID = in.readInt();
		srcContent = in.readString();
		topSort = in.readInt();
		cache = in.readByte() != 0;
		operateType = in.readInt();
	}

	/**
	 * Parcel and Bundle use this to rebuild comments and arrays of them; a new array holds nulls
	 * until it is filled.
	 */
	public static final Creator<DynamicComment> CREATOR = new Creator<DynamicComment>() {
		@Override
		public DynamicComment createFromParcel(Parcel in) {
			return new DynamicComment(in);
		}

		@Override
		public DynamicComment[] newArray(int size) {
			return new DynamicComment[size];
		}
	};

	public int getCommentID() {
		return commentID;
	}

	@JSONField(name = "id")
	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public long getDynamicID() {
		return dynamicID;
	}

	@JSONField(name = "dynamicId")
	public void setDynamicID(long dynamicID) {
		this.dynamicID = dynamicID;
	}

	public int getUserID() {
		return userID;
	}

	@JSONField(name = "userId")
	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	@JSONField(name = "userName")
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	@JSONField(name = "userLogo")
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public boolean isPraise() {
		return isPraise;
	}

	/**
	 * The server sends this flag as hasPraised, while the field and the getter are named isPraise.
	 */
	@JSONField(name = "hasPraised")
	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public int getSrcUserID() {
		return srcUserID;
	}

	@JSONField(name = "srcUserId")
	public void setSrcUserID(int srcUserID) {
		this.srcUserID = srcUserID;
	}

	public String getSrcUsername() {
		return srcUsername;
	}

	@JSONField(name = "srcUserName")
	public void setSrcUsername(String srcUsername) {
		this.srcUsername = srcUsername;
	}

	public int getSrcCommentID() {
		return srcCommentID;
	}

	@JSONField(name = "srcId")
	public void setSrcCommentID(int srcCommentID) {
		this.srcCommentID = srcCommentID;
	}

	public String getSrcContent() {
		return srcContent;
	}

	public void setSrcContent(String srcContent) {
		this.srcContent = srcContent;
	}

	public int getTopSort() {
		return topSort;
	}

	public void setTopSort(int topSort) {
		this.topSort = topSort;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(commentID);
		dest.writeLong(dynamicID);
		dest.writeInt(userID);
		// A null string survives the round trip: writeString records a null and readString gives
		// null back.
		dest.writeString(username);
		dest.writeString(userAvatar);
		dest.writeLong(createTime);
		dest.writeString(content);
		dest.writeInt(praiseNum);
		dest.writeByte((byte) (isPraise ? 1 : 0));
		dest.writeInt(srcUserID);
		dest.writeString(srcUsername);
		dest.writeInt(srcCommentID);
		dest.writeString(srcContent);
		dest.writeInt(topSort);
		dest.writeByte((byte) (cache ? 1 : 0));
		dest.writeInt(operateType);
	}
}
