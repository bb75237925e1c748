/*
 * Extends BaseAction with a String image ID, an answer flag and a button kind taken from the two
 * BUTTON_TYPE constants, and adds the image ID and answer flag to the print output.
 */
package com.syviria.dreambook.model;

import android.util.Log;

public class BaseButton extends BaseAction {

	public static int BUTTON_TYPE_NORMAL = 0;// 普通按钮
	public static int BUTTON_TYPE_XIAO_MENG = 1;// 小檬蛇
	// 图片ID
	protected String mImageID = null;

	// 该按钮是否为答案，通常人机对话的Action才会有此参数
	protected boolean mIsAnswer = false;

	private int mButtonType = BUTTON_TYPE_NORMAL;// 按钮类型,分为普通按钮、小檬蛇等

	/**
	 * 获取图片ID
	 * 
	 * @return mImageID
	 */
	public String getImageID() {
		// Returns this class's own String field, which hides BaseAction's Object mImageID.
		// getmImageID still reads the inherited field, so the two values are set and read
		// independently.
		return mImageID;
	}

	/**
	 * 设置图片ID
	 * 
	 * @param imageID
	 */
	public void setImageID(String imageID) {
		mImageID = imageID;
	}

	/**
	 * 取得该按钮是否为答案
	 * 
	 * @return mIsAnswer
	 */
	public boolean isAnswer() {
		return mIsAnswer;
	}

	/**
	 * 设置该按钮是否为答案
	 * 
	 * @param isAnswer
	 */
	public void setIsAnswer(boolean isAnswer) {
		mIsAnswer = isAnswer;
	}

	@Override
	public void print() {
		super.print();
		Log.v("DreamBook", "mImageID:" + mImageID + "|mIsAnswer:" + mIsAnswer);
	}

	public int getButtonType() {
		return mButtonType;
	}

	public void setButtonType(int mButtonType) {
		this.mButtonType = mButtonType;
	}
}
