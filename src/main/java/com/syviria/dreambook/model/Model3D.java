/*
 * Extends BaseModel with marker and presentation settings for a 3D model, and routes show and hide
 * to the host context when it implements ARInterface. With any other context, both events do
 * nothing. print() logs the base fields first, then four of its own.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 3D模型动作: 响应时由 ARInterface 显示模型, 不响应时隐藏
 */
public class Model3D extends BaseModel {

	private String mMarkerID = null;
	// 相机背景
	private String mCameraBackground = null;
	// 移动方式 "1" / "2"
	private String mMovemode = null;
	// 通用模型类型, 如 "jml"
	private String mCommonModelType = null;
	// 昼夜模式
	private String mDayAndNight = null;
	private String mCaption = null;

	public String getMarkerID() {
		return mMarkerID;
	}

	public void setMarkerID(String markerID) {
		mMarkerID = markerID;
	}

	public String getCameraBackground() {
		return mCameraBackground;
	}

	public void setCameraBackground(String cameraBackground) {
		mCameraBackground = cameraBackground;
	}

	public String getMovemode() {
		return mMovemode;
	}

	public void setMovemode(String movemode) {
		mMovemode = movemode;
	}

	public String getCommonModelType() {
		return mCommonModelType;
	}

	public void setCommonModelType(String commonModelType) {
		mCommonModelType = commonModelType;
	}

	public String getDayAndNight() {
		return mDayAndNight;
	}

	public void setDayAndNight(String dayAndNight) {
		mDayAndNight = dayAndNight;
	}

	public String getCaption() {
		return mCaption;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	@Override
	public void responseEvent() {
		// The instanceof check also skips a null context.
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
		// Logged at verbose level under the DreamBook tag; day/night mode and caption are left
		// out.
		Log.v("DreamBook", "mMarkerID:" + mMarkerID + "|mCameraBackground:" + mCameraBackground
				+ "|mMovemode:" + mMovemode + "|mCommonModelType:" + mCommonModelType);
	}
}
