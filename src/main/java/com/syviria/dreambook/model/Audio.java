/*
 * Describes an audio action: which audio to play, its clip window, whether it loops and whether a
 * tracked image raised it. When the action fires, responseEvent hands the whole object to the
 * hosting context if that context implements ARInterface, which then reads these fields to play
 * it.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 音频动作。起止时间以秒为单位保存（BaseARActivity.getSeekVal 再换算为毫秒），结束时间 -1 表示播放到文件末尾。
 */
public class Audio extends BaseAction {
	// 音频ID
	private String mAudioID = null;
	private boolean mIsLoop = false;
	private float mStartTime = 0.0f;
	private float mEndTime = -1f;
	// 由识别图（Tracked 事件）触发的音频
	private boolean mFromTrackEvent = false;

	public String getAudioID() {
		return mAudioID;
	}

	public void setAudioID(String audioID) {
		mAudioID = audioID;
	}

	/**
	 * 同一音频文件可被多个动作以不同片段播放，所以以动作ID加音频ID区分正在播放的音频。
	 */
	public String getUniqueAudioID() {
		// For example, action ID "7" and audio ID "bgm" give "7+bgm", so two actions that share
		// one file still get distinct keys.
		return mID + "+" + mAudioID;
	}

	public boolean isLoop() {
		return mIsLoop;
	}

	public void setIsLoop(boolean isLoop) {
		mIsLoop = isLoop;
	}

	public float getStartTime() {
		return mStartTime;
	}

	public void setStartTime(float startTime) {
		mStartTime = startTime;
	}

	public float getEndTime() {
		return mEndTime;
	}

	public void setEndTime(float endTime) {
		mEndTime = endTime;
	}

	public boolean isFromTrackEvent() {
		return mFromTrackEvent;
	}

	public void setFromTrackEvent(boolean fromTrackEvent) {
		mFromTrackEvent = fromTrackEvent;
	}

	@Override
	public void responseEvent() {
		// If the context does not implement ARInterface, the event does nothing and raises no log
		// or error.
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).playAudio(this);
		}
	}

	@Override
	public void print() {
		super.print();
		Log.v("DreamBook", "mAudioID:" + mAudioID + "|mStartTime:" + mStartTime + "|mEndTime:" + mEndTime + "|mIsLoop:" + mIsLoop);
	}
}
