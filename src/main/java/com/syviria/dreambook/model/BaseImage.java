/*
 * Extends BaseAction with a String image ID, which hides the inherited Object mImageID, and
 * appends it to the print output.
 */
package com.syviria.dreambook.model;

import android.util.Log;

public class BaseImage extends BaseAction
{
	// 图片ID
	protected String mImageID = null;
	
	/**
	 * 获取图片ID
	 * 
	 * @return mImageID
	 */
	public String getImageID()
	{
		return mImageID;
	}

	/**
	 * 设置图片ID
	 * 
	 * @param imageID
	 */
	public void setImageID(String imageID)
	{
		mImageID = imageID;
	}
	
	/**
	 * 打印输出BaseImage
	 */
	@Override
	public void print()
	{
		super.print();
		Log.v("DreamBook", "|mImageID:"+mImageID);
	}
}
