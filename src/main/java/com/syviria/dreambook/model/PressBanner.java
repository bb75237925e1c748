/*
 * A store or publisher banner: image URL, id, a type enum and a content string whose meaning
 * depends on that type. setBannerType turns the server's string code into MXRConstant.BANNER_TYPE,
 * and the banner can also carry a StoreBook.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.constant.MXRConstant;

/**
 * 书城/出版社横幅
 */
public class PressBanner {
	private String mBannerID;
	private String mBannerURL;
	/** 未从服务端取得类型的横幅(如空的专题横幅)为 FAIL, 点击不响应 */
	private MXRConstant.BANNER_TYPE mBannerType = MXRConstant.BANNER_TYPE.FAIL;
	/** 横幅内容: 书籍GUID, 专区ID, 搜索词, 网址... 由类型决定 */
	private String mBannerContent;
	/**
	 * Set separately from the content string; it stays null unless a caller attaches a book.
	 */
	private StoreBook mStoreBook;

	public String getBannerID() {
		return mBannerID;
	}

	public void setBannerID(String bannerID) {
		mBannerID = bannerID;
	}

	public String getBannerURL() {
		return mBannerURL;
	}

	public void setBannerURL(String bannerURL) {
		mBannerURL = bannerURL;
	}

	public MXRConstant.BANNER_TYPE getBannerType() {
		return mBannerType;
	}

	/**
	 * 服务端的横幅类型: 0 网页, 1 书籍, 2 专区, 3 搜索, 4 问答, 5 话题, 6 人气榜, 7 会员; 其它为未知(按网页处理)
	 */
	public void setBannerType(String bannerType) {
		// Strings are compared with "0".equals(...), so a null code falls through to UN_KNOW
		// rather than throwing.
		if ("0".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.WEB;
		} else if ("1".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.BANNER;
		} else if ("2".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.SPECIAL_TOPIC;
		} else if ("3".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.SEARCH;
		} else if ("4".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.QA;
		} else if ("5".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.TOPIC;
		} else if ("6".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.POPULARITY;
		} else if ("7".equals(bannerType)) {
			mBannerType = MXRConstant.BANNER_TYPE.VIP;
		} else {
			// Any other code, such as "8", "" or null, becomes UN_KNOW; calling the setter
			// therefore replaces the FAIL default in every case.
			mBannerType = MXRConstant.BANNER_TYPE.UN_KNOW;
		}
	}

	public String getBannerContent() {
		return mBannerContent;
	}

	public void setBannerContent(String bannerContent) {
		mBannerContent = bannerContent;
	}

	public StoreBook getStoreBook() {
		return mStoreBook;
	}

	public void setStoreBook(StoreBook storeBook) {
		mStoreBook = storeBook;
	}
}
