/*
 * One user in a leaderboard: position, name, avatar URL, completion rate and level.
 */
package com.syviria.dreambook.model;

/**
 * 排行榜中的一名用户
 */
public class RankInfo {
	/**
	 * The position as supplied; this class does no ordering.
	 */
	private int rankNum;
	private String userName;
	private String iconUrl;
	/** 完成率, 如 "98%" */
	private String finishRate;
	/** 等级 1-5 */
	private int userLevel;

	public int getRankNum() {
		return rankNum;
	}

	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getFinishRate() {
		return finishRate;
	}

	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}
}
