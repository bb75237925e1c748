/*
 * Holds one special topic: its recommendation id, name, description, image, coin amount and type,
 * delete flag, update count and three date strings. Values come in through setters or the
 * two-argument constructor and are returned unchanged.
 */
package com.syviria.dreambook.model;

public class SpecialTopic {

	private int recommendId;
	private String specialTopicName;
	private String specialTopicDescription;
	private String specialTopicImage;
	private int coinNum;
	private int coinType;
	/**
	 * The three dates are kept as Strings with no parsing, so their format is whatever the caller
	 * stored. localDate is set separately from updateDate.
	 */
	private String createDate;
	/**
	 * delFlag and coinType are plain ints, and no allowed values are enforced here.
	 */
	private int delFlag;
	/**
	 * updataNum is spelled this way in its getter and setter too.
	 */
	private int updataNum;
	private String updateDate;
	private String localDate;

	public String getSpecialTopicDescription() {
		return specialTopicDescription;
	}

	public void setSpecialTopicDescription(String specialTopicDescription) {
		this.specialTopicDescription = specialTopicDescription;
	}

	public SpecialTopic() {
		super();
	}

	/**
	 * Sets only the name and image; every other field stays at 0 or null until its setter is
	 * called.
	 */
	public SpecialTopic(String specialTopicName, String specialTopicImage) {
		super();
		this.specialTopicName = specialTopicName;
		this.specialTopicImage = specialTopicImage;
	}

	public int getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(int recommendId) {
		this.recommendId = recommendId;
	}

	public String getSpecialTopicName() {
		return specialTopicName;
	}

	public void setSpecialTopicName(String specialTopicName) {
		this.specialTopicName = specialTopicName;
	}

	public String getSpecialTopicImage() {
		return specialTopicImage;
	}

	public void setSpecialTopicImage(String specialTopicImage) {
		this.specialTopicImage = specialTopicImage;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public int getCoinType() {
		return coinType;
	}

	public void setCoinType(int coinType) {
		this.coinType = coinType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public int getUpdataNum() {
		return updataNum;
	}

	public void setUpdataNum(int updataNum) {
		this.updataNum = updataNum;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getLocalDate() {
		return localDate;
	}

	public void setLocalDate(String localDate) {
		this.localDate = localDate;
	}

}
