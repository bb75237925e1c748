/*
 * A 2D video action that stores negative start times as 0 and returns start and end times scaled
 * by 1000. It asks an ARInterface context to show the video when the event fires and to hide it
 * when it stops.
 */
package com.syviria.dreambook.model;

public class Video2D extends BaseVideo {

	public void setStartTime(float startTime)
	{
		if (startTime < 0)
		{
			mStartTime = 0;
		}
		else
		{
			mStartTime = startTime;
		}
	}

	public float getStartTime() {
		float startTime = 0;
		// A start of 0 stays 0; otherwise the value is scaled, so a stored 2.5 gives 2500.
		if (mStartTime != 0) {
			startTime = mStartTime * 1000;
		}
		return startTime;
	}

	public void setEndTime(float endTime) {
		mEndTime = endTime;
	}

	public float getEndTime() {
		float endTime = -1;
		// A stored -1 passes through unscaled; any other value is scaled, so 4 gives 4000.
		// setEndTime does not clamp, so other negatives are scaled too.
		if (mEndTime != -1) {
			endTime = mEndTime * 1000;
		}
		return endTime;
	}

	@Override
	public void responseEvent() {
		showVideo();
	}

	@Override
	public void noResponseEvent() {
		hideVideo();
	}

	@Override
	public void print() {
		super.print();
	}

	private void showVideo() {
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).showVideo(this);
		}
	}

	private void hideVideo() {
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).hideVideo(this);
		}
	}
}
