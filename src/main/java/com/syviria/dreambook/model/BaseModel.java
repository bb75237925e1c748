/*
 * Extends BaseAction with a model ID string and appends it to the log lines written by print.
 */
package com.syviria.dreambook.model;

import android.util.Log;

public class BaseModel extends BaseAction
{
	//模型ID
	protected String mModelID = null;
	
	
	/**
	 * 获取模型ID
	 * 
	 * @return mModelID
	 */
	public String getModelID()
	{
		return mModelID;
	}

	/**
	 * 设置模型ID
	 * 
	 * @param modelID
	 */
	public void setModelID(String modelID)
	{
		mModelID = modelID;
	}
	
	/**
	 * 打印输出BaseModel
	 */
	@Override
	public void print()
	{
		super.print();
		Log.v("DreamBook", "mImageID:"+mModelID);
	}
}
