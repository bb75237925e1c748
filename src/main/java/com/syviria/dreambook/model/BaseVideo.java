/*
 * Extends BaseAction with a video ID, a resource path, and start and end times, and logs the ID
 * and both times in print.
 */
package com.syviria.dreambook.model;

import android.util.Log;

public class BaseVideo extends BaseAction
{
	// 视频ID
	protected String mVideoID = null;
	
	protected float mStartTime = 0.0f;
	
	/**
	 * No method in this class changes mStartTime or mEndTime, so print reports 0.0 and -1.0 unless
	 * subclass code assigns them.
	 */
	protected float mEndTime = -1f;
	
	// 视频资源路径
	protected String mResourcePath = null;
	
	
	/**
	 * 获取视频ID
	 * 
	 * @return mVideoID
	 */
	public String getVideoID()
	{
		return mVideoID;
	}

	/**
	 * 设置视频ID
	 * 
	 * @param videoID
	 */
	public void setVideoID(String videoID)
	{
		mVideoID = videoID;
	}
	
	public String getResourcePath()
	{
		return mResourcePath;
	}
	
	public void setResourcePath(String path)
	{
		mResourcePath = path;
	}
	
	/**
	 * 打印输出BaseVideo
	 */
	@Override
	public void print()
	{
		super.print();
		Log.v("DreamBook", "mVideoID:"+mVideoID+"|mStartTime:"+mStartTime+"|mEndTime:"+mEndTime);
	}
}
