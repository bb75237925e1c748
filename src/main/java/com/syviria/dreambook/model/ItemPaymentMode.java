/*
 * Holds a book's pricing and acquisition options, parsed from a JSON object. parseItem creates an
 * instance and fills it through parseJson, and parseJson can also be called again on an existing
 * instance. There are no setters and the fields are protected, so after parsing only subclasses or
 * another parseJson call can change the values.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 书籍的价格模式（服务器的 itemPaymentMode / purchaseMode 对象）：
 * activityId 为 0 表示无营销活动；activityType 0 特价、1 限时免费、2 激活码拦截、3 数量限免；
 * 价格类型 1 梦想币、2 梦想钻；payMoney、payActivationCode、freeByScan 为可用的获取方式。
 */
public class ItemPaymentMode implements Serializable {
	private static final long serialVersionUID = 1L;

	protected boolean payMoney;
	protected boolean payActivationCode;
	protected boolean freeByScan;
	protected int activityId;
	protected int activityType;
	protected int normalPriceType;
	protected int normalPrice;
	protected int discountPriceType;
	protected int discountPrice;
	protected long sysTime;
	protected long endTime;

	/**
	 * o 为 null 时返回 null；缺少的数字为 -1（时间为 0），缺少的标记为 false。
	 */
	public static ItemPaymentMode parseItem(JSONObject o) {
		if (o == null) return null;
		ItemPaymentMode mode = new ItemPaymentMode();
		mode.parseJson(o);
		return mode;
	}

	/**
	 * Overwrites every field, so a key missing from o resets that field to its default instead of
	 * keeping the earlier value; o must not be null here, unlike in parseItem.
	 */
	public void parseJson(JSONObject o) {
		payMoney = o.optBoolean("payMoney", false);
		payActivationCode = o.optBoolean("payActivationCode", false);
		freeByScan = o.optBoolean("freeByScan", false);
		activityId = o.optInt("activityId", -1);
		activityType = o.optInt("activityType", -1);
		normalPriceType = o.optInt("normalPriceType", -1);
		normalPrice = o.optInt("normalPrice", -1);
		discountPriceType = o.optInt("discountPriceType", -1);
		discountPrice = o.optInt("discountPrice", -1);
		// Both times fall back to 0 when absent, whereas the int fields above fall back to -1.
		sysTime = o.optLong("sysTime", 0);
		endTime = o.optLong("endTime", 0);
	}

	public boolean isPayMoney() {
		return payMoney;
	}

	public boolean isPayActivationCode() {
		return payActivationCode;
	}

	public boolean isFreeByScan() {
		return freeByScan;
	}

	public int getActivityId() {
		return activityId;
	}

	public int getActivityType() {
		return activityType;
	}

	public int getNormalPriceType() {
		return normalPriceType;
	}

	public int getNormalPrice() {
		return normalPrice;
	}

	public int getDiscountPriceType() {
		return discountPriceType;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public long getSysTime() {
		return sysTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
