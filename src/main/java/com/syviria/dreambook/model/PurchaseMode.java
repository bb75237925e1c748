/*
 * The abstract base for a book's unlock option. Callers first fill it with parseJson from the
 * server's purchase-mode object, then, when coins or diamonds are involved, store the user's
 * balance with the two setters, and finally call unlock, which each subclass implements to show
 * its own payment dialog. All state lives in the protected fields, so subclasses read them
 * directly.
 */
package com.syviria.dreambook.model;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

/**
 * 书籍的解锁方式. 由服务端返回的购买方式 JSON 填充(parseJson), 需要梦想币/梦想钻时再记下
 * 用户余额(setRemainMoneyType/setRemainMoneyPrice), 最后由子类在 unlock 中弹出对应的支付框.
 */
public abstract class PurchaseMode {
	/** 是否可用梦想币/梦想钻购买 */
	protected boolean mPayMoney;
	/** 是否可用激活码解锁 */
	protected boolean mPayActivationCode;
	/** 活动ID, 0 表示无活动 */
	protected int mActivityId = -1;
	/** 活动类型: 0 特价, 1 限时免费, 2 激活码拦截, 3 数量限免 */
	protected int mActivityType = -1;
	/** 原价类型: 1 梦想币, 2 梦想钻 */
	protected int mNormalPriceType = -1;
	/**
	 * -1 until parseJson runs or when the key is missing, so -1 cannot be told apart from "no
	 * price".
	 */
	protected int mNormalPrice = -1;
	/** 特价类型: 1 梦想币, 2 梦想钻 */
	protected int mDiscountPriceType = -1;
	/**
	 * Also -1 when absent; a discount applies only if the server sends this key.
	 */
	protected int mDiscountPrice = -1;
	/** 激活码类型 */
	protected int mActivationType = -1;
	/** 用户余额的类型: 1 梦想币, 2 梦想钻 */
	protected int mRemainMoneyType;
	/** 用户余额 */
	protected float mRemainMoneyPrice;

	/**
	 * 读取服务端返回的购买方式; 缺少的数字为 -1, 缺少的标记为 false.
	 */
	public void parseJson(JSONObject purchaseMode) {
		// Missing flags become false, so an empty object gives a mode with no money and no
		// activation-code payment; a null argument throws NullPointerException.
		mPayMoney = purchaseMode.optBoolean("payMoney", false);
		mPayActivationCode = purchaseMode.optBoolean("payActivationCode", false);
		// The same -1 default as the field initialiser, so calling parseJson on a fresh object
		// leaves absent values unchanged.
		mActivityId = purchaseMode.optInt("activityId", -1);
		mActivityType = purchaseMode.optInt("activityType", -1);
		mNormalPriceType = purchaseMode.optInt("normalPriceType", -1);
		mNormalPrice = purchaseMode.optInt("normalPrice", -1);
		mDiscountPriceType = purchaseMode.optInt("discountPriceType", -1);
		mDiscountPrice = purchaseMode.optInt("discountPrice", -1);
		mActivationType = purchaseMode.optInt("activationType", -1);
	}

	/**
	 * 按本解锁方式解锁书籍(弹出对应的支付或领取界面)
	 */
	public abstract void unlock(BookInfo bookInfo, FragmentActivity context, boolean isDownloading);

	public boolean isPayMoney() {
		return mPayMoney;
	}

	public boolean isPayActivationCode() {
		return mPayActivationCode;
	}

	public int getActivityId() {
		return mActivityId;
	}

	public int getActivityType() {
		return mActivityType;
	}

	public int getNormalPriceType() {
		return mNormalPriceType;
	}

	public int getNormalPrice() {
		return mNormalPrice;
	}

	public int getDiscountPriceType() {
		return mDiscountPriceType;
	}

	public int getDiscountPrice() {
		return mDiscountPrice;
	}

	public int getActivationType() {
		return mActivationType;
	}

	public int getRemainMoneyType() {
		return mRemainMoneyType;
	}

	/**
	 * parseJson does not set this field; it stays 0 unless the caller sets it before unlock.
	 */
	public void setRemainMoneyType(int remainMoneyType) {
		mRemainMoneyType = remainMoneyType;
	}

	public float getRemainMoneyPrice() {
		return mRemainMoneyPrice;
	}

	/**
	 * A float while prices are ints, so a balance such as 9.5 can be compared with a price of 10.
	 */
	public void setRemainMoneyPrice(float remainMoneyPrice) {
		mRemainMoneyPrice = remainMoneyPrice;
	}
}
