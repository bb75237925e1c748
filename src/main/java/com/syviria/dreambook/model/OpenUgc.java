/*
 * An action that opens user-made content, carrying the content type and a linked audio id on top
 * of what BaseAction holds. Both fields start as null and are set through the setters.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 打开UGC(用户自制内容)的动作
 */
public class OpenUgc extends BaseAction {

	// UGC类型
	private String mUgcType = null;
	// 关联的音频ID
	private String mAudioID = null;

	public String getUgcType() {
		return mUgcType;
	}

	public void setUgcType(String ugcType) {
		mUgcType = ugcType;
	}

	public String getAudioID() {
		return mAudioID;
	}

	public void setAudioID(String audioID) {
		mAudioID = audioID;
	}

	@Override
	public void print() {
		super.print();
		// Runs after the base class output so both lines appear together; an unset field prints as
		// "null".
		Log.v("DreamBook", "mUgcType:" + mUgcType + "|mAudioID:" + mAudioID);
	}
}
