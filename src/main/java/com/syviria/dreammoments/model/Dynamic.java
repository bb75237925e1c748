/*
 * Carries one post, its counters and its comments between screens and local storage. It travels as
 * a Parcelable, with the Parcel constructor reading every field in exactly the order writeToParcel
 * writes it, and it becomes JSON text through toString. Besides the server fields, it holds
 * local-state fields such as the upload flag and the login user's details.
 */
package com.syviria.dreammoments.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 饭聊动态. toString() 返回 JSON 文本, 键与 OperateJsonObject.getDynamicFromJsonObject 读取的一致,
 * 本地缓存未上传的动态时用它写入, 再用该方法读回.
 */
public class Dynamic implements Parcelable {
	/** 动态ID */
	private long dynamicId;
	/** 客户端生成的唯一ID, 用于匹配本地未上传的动态 */
	private String clientUuid;
	/**
	 * Author of the post; the detail screen loads userLogo as the avatar, keyed by this id, and
	 * shows userName beside it.
	 */
	private int userId;
	private String userName;
	private String userLogo;
	/** 正文 */
	private String contentWord;
	/** 图片地址 */
	private String contentPic;
	/** 图片方向: H 横, V 竖, S 方 */
	private String contentPicType;
	private String topicIds;
	private String topicNames;
	/** 绑定内容类型: 1 书籍, 2 专区 */
	private int bookContentType;
	/**
	 * Book fields; the detail screen shows them only when contentBookName is non-empty and halves
	 * contentBookStarlevel for its star widget.
	 */
	private String contentBookId;
	private String contentBookLogo;
	private String contentBookName;
	private int contentBookStarlevel;
	private int contentZoneId;
	private String contentZoneName;
	private String contentZoneCover;
	/** 关联的问答ID */
	private int qaId;
	/**
	 * Timestamp that the detail screen formats with MethodUtil.dealTime.
	 */
	private long createTime;
	/** 动作: 发布或转发 */
	private int action;
	/** 转发的原动态ID */
	private long srcId;
	/**
	 * Source author of a forwarded post; the detail screen puts srcUserName in front of the
	 * forwarded text.
	 */
	private int srcUserId;
	private String srcUserName;
	/** 原动态状态 */
	private int srcStatus;
	/** 转发时的附言 */
	private String retransmissionWord;
	/**
	 * The detail screen adds or removes one locally after a praise change and never lets it go
	 * below zero.
	 */
	private int praiseNum;
	/**
	 * The detail screen shows the size of its comment list instead of this value.
	 */
	private int commentNum;
	private int retransmissionNum;
	/**
	 * On the detail screen, this picks the praise icon and decides whether a tap sends a praise or
	 * a cancel.
	 */
	private boolean hasPraised;
	/** 发布者类型 */
	private int publisher;
	private int orderNum;
	private int sort;
	private int isSort;
	private boolean recommend;
	/** 本地操作类型 */
	private int operateType;
	/** 尚未上传到服务端 */
	private boolean notUpLoad;
	/** 保存本地动态时的登录用户 */
	private int loginUserId;
	/**
	 * Avatar and name of the login user stored with loginUserId.
	 */
	private String loginUserLogo;
	private String loginUserName;
	/**
	 * Starts empty, so getDynamicCommentList returns a list unless it was set to null or read back
	 * as null from a parcel.
	 */
	private ArrayList<DynamicComment> dynamicCommentList = new ArrayList<DynamicComment>();

	/**
	 * Leaves every field at its default of zero, false or null, with an empty comment list.
	 */
	public Dynamic() {
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them; a field added to one method must
	 * go at the same position in the other, or every later value is read from the wrong place.
	 */
	protected Dynamic(Parcel in) {
		dynamicId = in.readLong();
		clientUuid = in.readString();
		userId = in.readInt();
		userName = in.readString();
		userLogo = in.readString();
		contentWord = in.readString();
		contentPic = in.readString();
		contentPicType = in.readString();
		topicIds = in.readString();
		topicNames = in.readString();
		bookContentType = in.readInt();
		contentBookId = in.readString();
		contentBookLogo = in.readString();
		contentBookName = in.readString();
		contentBookStarlevel = in.readInt();
		contentZoneId = in.readInt();
		contentZoneName = in.readString();
		contentZoneCover = in.readString();
		qaId = in.readInt();
		createTime = in.readLong();
		action = in.readInt();
		srcId = in.readLong();
		srcUserId = in.readInt();
		srcUserName = in.readString();
		srcStatus = in.readInt();
		retransmissionWord = in.readString();
		praiseNum = in.readInt();
		commentNum = in.readInt();
		retransmissionNum = in.readInt();
		// Booleans are written by writeToParcel as one byte of 1 or 0 and read back as true for
		// any nonzero byte.
		hasPraised = in.readByte() != 0;
		publisher = in.readInt();
		orderNum = in.readInt();
		sort = in.readInt();
		isSort = in.readInt();
		recommend = in.readByte() != 0;
		operateType = in.readInt();
		notUpLoad = in.readByte() != 0;
		loginUserId = in.readInt();
		loginUserLogo = in.readString();
		loginUserName = in.readString();
		// The comment list is rebuilt through DynamicComment.CREATOR; a list written as null comes
		// back as null.
		dynamicCommentList = in.createTypedArrayList(DynamicComment.CREATOR);
	}

	/**
	 * Parcelable needs this static CREATOR; extras such as the post the detail screen sends to the
	 * publish screen are rebuilt through it.
	 */
	public static final Creator<Dynamic> CREATOR = new Creator<Dynamic>() {
		@Override
		public Dynamic createFromParcel(Parcel in) {
			return new Dynamic(in);
		}

		@Override
		public Dynamic[] newArray(int size) {
			// Returns an array of nulls of the requested size, as Parcelable expects.
			return new Dynamic[size];
		}
	};

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getClientUuid() {
		return clientUuid;
	}

	public void setClientUuid(String clientUuid) {
		this.clientUuid = clientUuid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	public String getContentWord() {
		return contentWord;
	}

	public void setContentWord(String contentWord) {
		this.contentWord = contentWord;
	}

	public String getContentPic() {
		return contentPic;
	}

	public void setContentPic(String contentPic) {
		this.contentPic = contentPic;
	}

	public String getContentPicType() {
		return contentPicType;
	}

	public void setContentPicType(String contentPicType) {
		this.contentPicType = contentPicType;
	}

	public String getTopicIds() {
		return topicIds;
	}

	public void setTopicIds(String topicIds) {
		this.topicIds = topicIds;
	}

	public String getTopicNames() {
		return topicNames;
	}

	public void setTopicNames(String topicNames) {
		this.topicNames = topicNames;
	}

	public int getBookContentType() {
		return bookContentType;
	}

	public void setBookContentType(int bookContentType) {
		this.bookContentType = bookContentType;
	}

	public String getContentBookId() {
		return contentBookId;
	}

	public void setContentBookId(String contentBookId) {
		this.contentBookId = contentBookId;
	}

	public String getContentBookLogo() {
		return contentBookLogo;
	}

	public void setContentBookLogo(String contentBookLogo) {
		this.contentBookLogo = contentBookLogo;
	}

	public String getContentBookName() {
		return contentBookName;
	}

	public void setContentBookName(String contentBookName) {
		this.contentBookName = contentBookName;
	}

	public int getContentBookStarlevel() {
		return contentBookStarlevel;
	}

	public void setContentBookStarlevel(int contentBookStarlevel) {
		this.contentBookStarlevel = contentBookStarlevel;
	}

	public int getContentZoneId() {
		return contentZoneId;
	}

	public void setContentZoneId(int contentZoneId) {
		this.contentZoneId = contentZoneId;
	}

	public String getContentZoneName() {
		return contentZoneName;
	}

	public void setContentZoneName(String contentZoneName) {
		this.contentZoneName = contentZoneName;
	}

	public String getContentZoneCover() {
		return contentZoneCover;
	}

	public void setContentZoneCover(String contentZoneCover) {
		this.contentZoneCover = contentZoneCover;
	}

	public int getQaId() {
		return qaId;
	}

	public void setQaId(int qaId) {
		this.qaId = qaId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public long getSrcId() {
		return srcId;
	}

	public void setSrcId(long srcId) {
		this.srcId = srcId;
	}

	public int getSrcUserId() {
		return srcUserId;
	}

	public void setSrcUserId(int srcUserId) {
		this.srcUserId = srcUserId;
	}

	public String getSrcUserName() {
		return srcUserName;
	}

	public void setSrcUserName(String srcUserName) {
		this.srcUserName = srcUserName;
	}

	public int getSrcStatus() {
		return srcStatus;
	}

	public void setSrcStatus(int srcStatus) {
		this.srcStatus = srcStatus;
	}

	public String getRetransmissionWord() {
		return retransmissionWord;
	}

	public void setRetransmissionWord(String retransmissionWord) {
		this.retransmissionWord = retransmissionWord;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getRetransmissionNum() {
		return retransmissionNum;
	}

	public void setRetransmissionNum(int retransmissionNum) {
		this.retransmissionNum = retransmissionNum;
	}

	public boolean isHasPraised() {
		return hasPraised;
	}

	public void setHasPraised(boolean hasPraised) {
		this.hasPraised = hasPraised;
	}

	public int getPublisher() {
		return publisher;
	}

	public void setPublisher(int publisher) {
		this.publisher = publisher;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getIsSort() {
		return isSort;
	}

	public void setIsSort(int isSort) {
		this.isSort = isSort;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public boolean isNotUpLoad() {
		return notUpLoad;
	}

	public void setNotUpLoad(boolean notUpLoad) {
		this.notUpLoad = notUpLoad;
	}

	public int getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(int loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getLoginUserLogo() {
		return loginUserLogo;
	}

	public void setLoginUserLogo(String loginUserLogo) {
		this.loginUserLogo = loginUserLogo;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	/**
	 * Returns the held list itself, so callers that add or remove comments change this post.
	 */
	public ArrayList<DynamicComment> getDynamicCommentList() {
		return dynamicCommentList;
	}

	/**
	 * Stores the given list as it is; toString handles a null list.
	 */
	public void setDynamicCommentList(ArrayList<DynamicComment> dynamicCommentList) {
		this.dynamicCommentList = dynamicCommentList;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes defines the parcel format that the Parcel constructor reads
		// back.
		dest.writeLong(dynamicId);
		dest.writeString(clientUuid);
		dest.writeInt(userId);
		dest.writeString(userName);
		dest.writeString(userLogo);
		dest.writeString(contentWord);
		dest.writeString(contentPic);
		dest.writeString(contentPicType);
		dest.writeString(topicIds);
		dest.writeString(topicNames);
		dest.writeInt(bookContentType);
		dest.writeString(contentBookId);
		dest.writeString(contentBookLogo);
		dest.writeString(contentBookName);
		dest.writeInt(contentBookStarlevel);
		dest.writeInt(contentZoneId);
		dest.writeString(contentZoneName);
		dest.writeString(contentZoneCover);
		dest.writeInt(qaId);
		dest.writeLong(createTime);
		dest.writeInt(action);
		dest.writeLong(srcId);
		dest.writeInt(srcUserId);
		dest.writeString(srcUserName);
		dest.writeInt(srcStatus);
		dest.writeString(retransmissionWord);
		dest.writeInt(praiseNum);
		dest.writeInt(commentNum);
		dest.writeInt(retransmissionNum);
		dest.writeByte((byte) (hasPraised ? 1 : 0));
		dest.writeInt(publisher);
		dest.writeInt(orderNum);
		dest.writeInt(sort);
		dest.writeInt(isSort);
		dest.writeByte((byte) (recommend ? 1 : 0));
		dest.writeInt(operateType);
		dest.writeByte((byte) (notUpLoad ? 1 : 0));
		dest.writeInt(loginUserId);
		dest.writeString(loginUserLogo);
		dest.writeString(loginUserName);
		// After the list length, each comment is written with its own parcel method.
		dest.writeTypedList(dynamicCommentList);
	}

	/**
	 * Builds the JSON field by field; the post id goes under "id", not "dynamicId".
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", dynamicId);
			// With the platform JSONObject, putting a null value removes the key, so null string
			// fields are left out of the text instead of written as null.
			json.put("clientUuid", clientUuid);
			json.put("userId", userId);
			json.put("userName", userName);
			json.put("userLogo", userLogo);
			json.put("contentWord", contentWord);
			json.put("contentPic", contentPic);
			json.put("contentPicType", contentPicType);
			json.put("topicIds", topicIds);
			json.put("topicNames", topicNames);
			json.put("bookContentType", bookContentType);
			json.put("contentBookId", contentBookId);
			json.put("contentBookLogo", contentBookLogo);
			json.put("contentBookName", contentBookName);
			json.put("contentBookStarlevel", contentBookStarlevel);
			json.put("contentZoneId", contentZoneId);
			json.put("contentZoneName", contentZoneName);
			json.put("contentZoneCover", contentZoneCover);
			json.put("qaId", qaId);
			json.put("createTime", createTime);
			json.put("action", action);
			json.put("srcId", srcId);
			json.put("srcUserId", srcUserId);
			json.put("srcUserName", srcUserName);
			json.put("srcStatus", srcStatus);
			json.put("retransmissionWord", retransmissionWord);
			json.put("praiseNum", praiseNum);
			json.put("commentNum", commentNum);
			json.put("retransmissionNum", retransmissionNum);
			json.put("hasPraised", hasPraised);
			json.put("publisher", publisher);
			json.put("orderNum", orderNum);
			json.put("sort", sort);
			json.put("isSort", isSort);
			json.put("recommend", recommend);
			json.put("operateType", operateType);
			json.put("notUpLoad", notUpLoad);
			json.put("loginUserId", loginUserId);
			json.put("loginUserLogo", loginUserLogo);
			json.put("loginUserName", loginUserName);
			// Comments become nested objects with their own keys; for example, a comment's id goes
			// under "id" and its avatar under "userLogo".
			JSONArray comments = new JSONArray();
			// A null comment list yields an empty "commentList" array.
			if (dynamicCommentList != null) {
				for (DynamicComment comment : dynamicCommentList) {
					JSONObject item = new JSONObject();
					item.put("id", comment.getCommentID());
					item.put("dynamicId", comment.getDynamicID());
					item.put("userId", comment.getUserID());
					item.put("userName", comment.getUsername());
					item.put("userLogo", comment.getUserAvatar());
					item.put("createTime", comment.getCreateTime());
					item.put("content", comment.getContent());
					item.put("praiseNum", comment.getPraiseNum());
					item.put("srcUserId", comment.getSrcUserID());
					item.put("srcUserName", comment.getSrcUsername());
					item.put("srcId", comment.getSrcCommentID());
					item.put("srcContent", comment.getSrcContent());
					item.put("hasPraised", comment.isPraise());
					item.put("topSort", comment.getTopSort());
					comments.put(item);
				}
			}
			json.put("commentList", comments);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
