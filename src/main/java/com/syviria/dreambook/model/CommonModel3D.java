/*
 * A shared 3D model action. responseEvent asks an ARInterface context to show this model and
 * noResponseEvent asks it to hide it, so the two calls pair up; a context of any other type
 * ignores both.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 公共 3D 模型动作（资源放在 MXRConstant.COMMON_PATH 下）。
 */
public class CommonModel3D extends BaseModel {
	private String mMarkerID = null;
	// 展示方式，"1" 为单独展示
	private String mExhibitionStyle = null;
	// 模型说明文字
	private String mCaption = null;

	public void setMarkerID(String markerID) {
		mMarkerID = markerID;
	}

	public String getExhibitionStyle() {
		return mExhibitionStyle;
	}

	public void setExhibitionStyle(String exhibitionStyle) {
		mExhibitionStyle = exhibitionStyle;
	}

	public String getCaption() {
		return mCaption;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	@Override
	public void responseEvent() {
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).showModel(this);
		}
	}

	@Override
	public void noResponseEvent() {
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).hideModel(this);
		}
	}

	@Override
	public void print() {
		super.print();
		Log.v("DreamBook", "mMarkerID:" + mMarkerID + "|mExhibitionStyle:" + mExhibitionStyle + "|mCaption:" + mCaption);
	}
}
