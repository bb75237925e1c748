/*
 * Holds the settings read from a book's environment node: template, tracking mode, book mode,
 * preview page and several string switches. Most switches are null until set, but mModelSwitching
 * starts at "0", and clear restores exactly these starting values, so one object can be reused
 * from book to book. getBookModeType turns the raw int book mode into an enum.
 */
package com.syviria.dreambook.model;

import android.util.Log;

import com.syviria.dreambook.constant.MXRConstant;

/**
 * 书籍 XML 中 environment 节点的配置：模板、跟踪模式、书籍模式、预览页和各种开关。
 */
public class Environment {
	private String mTemplateID = null;
	private String mTrackMode = null;
	/**
	 * Raw book_mode from the XML; only the value 1 maps to a known mode.
	 */
	private int mBookMode = 0;
	private String mPreviewPageImageID = null;
	// 模型切换 ("0" when the book names none; every reader compares it with equals)
	private String mModelSwitching = "0";
	// 提示类型
	private String mPromptType = null;
	// 识别模式
	private String mRecognitionType = null;
	// 卡牌式是否支持3D（new_book）
	private String mCard4DType = null;
	// 卡牌式是否存在模型
	private String mExistModel = null;
	// 是否连续扫描
	private String mContinuousScan = null;
	// 是否需要加强加载进度
	private String mProgressBar = null;

	public String getTemplateID() {
		return mTemplateID;
	}

	public void setTemplateID(String templateID) {
		mTemplateID = templateID;
	}

	public String getTrackMode() {
		return mTrackMode;
	}

	public void setTrackMode(String trackMode) {
		mTrackMode = trackMode;
	}

	/**
	 * book_mode 为 1 时是新书模式，其余为未知模式。
	 */
	public MXRConstant.BOOK_MODE_TYPE getBookModeType() {
		// For example, a book_mode of 1 gives NEW_BOOK, while 0 (also the value after clear) or 2
		// gives UN_KNOW.
		if (mBookMode == 1) {
			return MXRConstant.BOOK_MODE_TYPE.NEW_BOOK;
		}
		return MXRConstant.BOOK_MODE_TYPE.UN_KNOW;
	}

	public void setBookModeType(int bookMode) {
		mBookMode = bookMode;
	}

	public void setPreviewPageImageID(String previewPageImageID) {
		mPreviewPageImageID = previewPageImageID;
	}

	public String getModelSwitching() {
		return mModelSwitching;
	}

	public void setModelSwitching(String modelSwitching) {
		mModelSwitching = modelSwitching;
	}

	public String getPromptType() {
		return mPromptType;
	}

	public void setPromptType(String promptType) {
		mPromptType = promptType;
	}

	public String getRecognitionType() {
		return mRecognitionType;
	}

	public void setRecognitionType(String recognitionType) {
		mRecognitionType = recognitionType;
	}

	public String getCard4DType() {
		return mCard4DType;
	}

	public void setCard4DType(String card4DType) {
		mCard4DType = card4DType;
	}

	public String getExistModel() {
		return mExistModel;
	}

	public void setExistModel(String existModel) {
		mExistModel = existModel;
	}

	public String getContinuousScan() {
		return mContinuousScan;
	}

	public void setContinuousScan(String continuousScan) {
		mContinuousScan = continuousScan;
	}

	public String getProgressBar() {
		return mProgressBar;
	}

	public void setProgressBar(String progressBar) {
		mProgressBar = progressBar;
	}

	/**
	 * Resets every field to its declared initial value, including "0" rather than null for model
	 * switching, so the getters behave as they do on a fresh object.
	 */
	public void clear() {
		mTemplateID = null;
		mTrackMode = null;
		mBookMode = 0;
		mPreviewPageImageID = null;
		mModelSwitching = "0";
		mPromptType = null;
		mRecognitionType = null;
		mCard4DType = null;
		mExistModel = null;
		mContinuousScan = null;
		mProgressBar = null;
	}

	public void print() {
		// Logs all eleven fields on one line under the DreamBook tag.
		Log.v("DreamBook", "mTemplateID:" + mTemplateID + "|mTrackMode:" + mTrackMode + "|mBookMode:" + mBookMode
				+ "|mPreviewPageImageID:" + mPreviewPageImageID + "|mModelSwitching:" + mModelSwitching
				+ "|mPromptType:" + mPromptType + "|mRecognitionType:" + mRecognitionType + "|mCard4DType:" + mCard4DType
				+ "|mExistModel:" + mExistModel + "|mContinuousScan:" + mContinuousScan + "|mProgressBar:" + mProgressBar);
	}
}
