package com.syviria.dreammoments.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 饭聊话题. 两个话题名称相同即相等.
 */
public class Topic implements Serializable {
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
	public boolean equals(Object o) {
		if (o instanceof Topic) {
			return TextUtils.equals(name, ((Topic) o).name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
