/*
 * An item in an operation popup that pairs a title with an Android drawable resource id.
 */
package com.syviria.dreambook.model;

/**
 * 操作弹窗中的一项: 标题和图标
 */
public class OperaItem {
	public String mTitle;
	/**
	 * Public and without a setter, so it is normally fixed when the item is built.
	 */
	public int mDrawableId;

	public OperaItem(String title, int drawableId) {
		this.mTitle = title;
		this.mDrawableId = drawableId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String title) {
		this.mTitle = title;
	}

	public int getmDrawableId() {
		return mDrawableId;
	}
}
