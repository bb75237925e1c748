/*
 * Holds the settings of one 3D button action, filled in through setters from book XML or from
 * user-added JSON. When the action fires, responseEvent hands the button itself to the context if
 * that context is an ARInterface, so that view can add it; otherwise nothing happens. print logs
 * the base fields first and then this class's own.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 3D 按钮（热点）动作。书中的按钮由 XML 解析，用户自己添加的（UGC）按钮由 JSON 解析，
 * 后者 isCustom 为 true，url 指向其资源。
 */
public class Button3D extends BaseImage {
	/** 小萌按钮 */
	public static final int BUTTON_TYPE_XIAO_MENG = 1;

	private float mOffset = 0.0f;
	private float mOffsetSpeed = 0.0f;
	private int mAnimationTypes = 0;
	private Vector3D mScale = null;
	private Vector3D mPosition = null;
	// 卡片书中是否是答案按钮
	private boolean mIsAnswer = false;
	private String mMarkerID = null;
	/**
	 * Compared against BUTTON_TYPE_XIAO_MENG by callers and stays 0 unless set.
	 */
	private int mButtonType = 0;
	// UGC 资源地址
	private String mUrl = null;
	// UGC 来源，"default"/"diy_default" 为默认事件
	private String mSource = null;
	// 本次新添加、尚未保存的 UGC
	private boolean mIsNewUGC = false;

	public void setOffset(float offset) {
		mOffset = offset;
	}

	public void setOffsetSpeed(float offsetSpeed) {
		mOffsetSpeed = offsetSpeed;
	}

	public int getAnimationTypes() {
		return mAnimationTypes;
	}

	public void setAnimationTypes(int animationTypes) {
		mAnimationTypes = animationTypes;
	}

	public Vector3D getScale() {
		return mScale;
	}

	public void setScale(Vector3D scale) {
		mScale = scale;
	}

	public Vector3D getPosition() {
		return mPosition;
	}

	public void setPosition(Vector3D position) {
		mPosition = position;
	}

	public boolean isAnswer() {
		return mIsAnswer;
	}

	public void setIsAnswer(boolean isAnswer) {
		mIsAnswer = isAnswer;
	}

	public String getMarkerID() {
		return mMarkerID;
	}

	public void setMarkerID(String markerID) {
		mMarkerID = markerID;
	}

	public int getButtonType() {
		return mButtonType;
	}

	public void setButtonType(int buttonType) {
		mButtonType = buttonType;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		mSource = source;
	}

	public void setIsNewUGC(boolean isNewUGC) {
		mIsNewUGC = isNewUGC;
	}

	@Override
	public void responseEvent() {
		// mContext comes from the base class; a context that does not implement ARInterface turns
		// the event into a no-op rather than a cast failure.
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).addView(this);
		}
	}

	@Override
	public void print() {
		super.print();
		// Logging after super.print keeps the base fields first in the log under the same
		// DreamBook tag.
		Log.v("DreamBook", "mOffset:" + mOffset + "|mOffsetSpeed:" + mOffsetSpeed + "|mAnimationTypes:" + mAnimationTypes
				+ "|mMarkerID:" + mMarkerID + "|mButtonType:" + mButtonType + "|mUrl:" + mUrl + "|mIsNewUGC:" + mIsNewUGC);
	}
}
