/*
 * Event for a touch inside a virtual button zone, carrying the action ID it triggers.
 * setEventKeyID joins the inherited event type and that ID with "+", and print appends the ID to
 * the base log output.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * @Action:虚拟按键区域触发
 */
public class TouchButtonZoneEvent extends BaseEvent
{

	/**
	 * 触发的动作ID
	 */
	private String mActionID = null;

	public TouchButtonZoneEvent()
	{
		super();
	}

	/**
	 * return the mActionID
	 */
	public String getActionID()
	{
		return mActionID;
	}


	/**
	 * param mActionID to set
	 */
	public void setActionID(String actionID)
	{
		mActionID = actionID;
	}

	@Override
	public void setEventKeyID()
	{
		mEventKeyID = mEventType + "+" + mActionID;
	}
	
	@Override
	public void print()
	{
		super.print();
		Log.v("DreamBook", "mActionID:" + mActionID);
	}
}
