/*
 * Touch event in a 360-degree scene, carrying the touch position and the action ID it triggers.
 * setEventKeyID joins the inherited event type and the action ID with "+" and leaves the position
 * out, so touches at different points with the same action share one key. print logs both the
 * action ID and the position.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * @Action:鼠标点击事件
 */
public class Touch360SceneEvent extends BaseEvent
{
	/**
	 * 在场景中的触摸点
	 */
	private Vector2D 				mPosition									= null;

	/**
	 * 触发的动作ID
	 */
	private String 					mActionID									= null;

	public Touch360SceneEvent()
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
		Log.v("DreamBook", "mActionID:" + mActionID + "|mPosition:" + mPosition);
	}
	
	public Vector2D getPosition()
	{
		return mPosition;
	}
	
	public void setPosition(Vector2D position)
	{
		mPosition = position;
	}
}
