/*
 * Plain data holder that Gson fills from server JSON by field name; it only offers getters.
 */
package com.syviria.oldapp.dreambook.model;

/**
 * PK 信息(Gson 按字段名解析服务端 JSON): 积分, 是否可进入晋级赛及其说明
 */
public class PkSuccessInfo {
	private int integral;
	/** 1 表示可进入晋级赛 */
	private int isPromotion;
	private String promotionDesc;

	public int getIntegral() {
		return integral;
	}

	public int getIsPromotion() {
		return isPromotion;
	}

	public String getPromotionDesc() {
		return promotionDesc;
	}
}
