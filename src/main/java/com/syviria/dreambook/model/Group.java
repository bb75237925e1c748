/*
 * An ordered group of actions under an event. pushAction appends, getActions returns the live
 * list, and print logs the group id followed by each action's own print.
 */
package com.syviria.dreambook.model;

import android.util.Log;

import java.util.ArrayList;

/**
 * 事件下的一组动作。
 */
public class Group {
	private String mGroupID = null;
	private ArrayList<BaseAction> mActions = new ArrayList<BaseAction>();

	public String getGroupID() {
		return mGroupID;
	}

	public void setGroupID(String groupID) {
		mGroupID = groupID;
	}

	public ArrayList<BaseAction> getActions() {
		return mActions;
	}

	public void pushAction(BaseAction action) {
		mActions.add(action);
	}

	public void print() {
		Log.v("DreamBook", "mGroupID:" + mGroupID);
		for (BaseAction action : mActions) {
			action.print();
		}
	}
}
