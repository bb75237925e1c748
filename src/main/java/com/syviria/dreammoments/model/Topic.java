/*
 * Describes a discussion topic; equality and hashing use its name alone. toString writes the plain
 * fields, and the bound book or zone when there is one, as nested JSON. The class is Serializable,
 * so a Topic can be stored in a Bundle or written with object streams.
 */
package com.syviria.dreammoments.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饭聊话题. 两个话题名称相同即相等. toString() 返回 JSON 文本, 键与 OperateJsonObject.getTopicFromJsonObject 读取的一致,
 * 推荐话题缓存到本地时用它写入.
 */
public class Topic implements Serializable {
	/**
	 * Topics serialized under one value of this id fail to deserialize if the value is changed.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pic;
	private String searchPic;
	private String description;
	private String str;
	private long createTime;
	private int creatorId;
	private int isRecommend;
	private int participateUserNum;
	private int publishDynamicNum;
	/**
	 * Default Java serialization writes this field along with the others, so when it is set its
	 * class must be Serializable too, or writing throws NotSerializableException.
	 */
	private BindTopicContent bindTopicContent;

	public Topic() {
	}

	public Topic(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSearchPic() {
		return searchPic;
	}

	public void setSearchPic(String searchPic) {
		this.searchPic = searchPic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public int getParticipateUserNum() {
		return participateUserNum;
	}

	public void setParticipateUserNum(int participateUserNum) {
		this.participateUserNum = participateUserNum;
	}

	public int getPublishDynamicNum() {
		return publishDynamicNum;
	}

	public void setPublishDynamicNum(int publishDynamicNum) {
		this.publishDynamicNum = publishDynamicNum;
	}

	public BindTopicContent getBindTopicContent() {
		return bindTopicContent;
	}

	public void setBindTopicContent(BindTopicContent bindTopicContent) {
		this.bindTopicContent = bindTopicContent;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// org.json drops any key whose value is null, so a topic with no pic, name, str or
			// description yields JSON without those keys. searchPic is never written.
			json.put("id", id).put("pic", pic).put("name", name).put("createTime", createTime)
					.put("participateUserNum", participateUserNum).put("publishDynamicNum", publishDynamicNum).put("str", str)
					.put("description", description).put("creatorId", creatorId).put("isRecommend", isRecommend);
			BindTopicContent bind = bindTopicContent;
			if (bind != null) {
				json.put("type", bind.getBookContentType());
				// Example: type 1 adds a bookSmall object with the book's id, cover, name and star
				// rating; type 2 adds recommendZoneSmall with the zone's id, name and cover; any
				// other type keeps only the type key.
				if (bind.getBookContentType() == 1) {
					json.put("bookSmall", new JSONObject().put("bookGUID", bind.getContentBookId())
							.put("bookCoverURL", bind.getContentBookLogo()).put("bookName", bind.getContentBookName())
							.put("bookStar", bind.getContentBookStarlevel()));
				} else if (bind.getBookContentType() == 2) {
					json.put("recommendZoneSmall", new JSONObject().put("id", bind.getContentZoneId())
							.put("name", bind.getContentZoneName()).put("cover", bind.getContentZoneCover()));
				}
			}
		} catch (JSONException e) {
			// On failure the stack trace is printed, and whatever was put before the failure is
			// still returned as text.
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Topic) {
			// TextUtils.equals treats two null names as equal. Ids and all other fields are
			// ignored, so two topics with the same name count as one in a set.
			return TextUtils.equals(name, ((Topic) o).name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: equal names give equal hashes, and a null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}
}
