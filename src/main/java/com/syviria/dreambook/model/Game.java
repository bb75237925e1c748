/*
 * A game action with its game id, linked resources, show style and marker id; print logs the base
 * action fields first and then these four.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 游戏动作：游戏ID、关联资源和展示方式。
 */
public class Game extends BaseAction {
	private String mGameID = null;
	private String mLinkedResources = null;
	private String mShowStyle = null;
	/**
	 * Has a setter only and appears in the print output.
	 */
	private String mMarkerID = null;

	public String getGameID() {
		return mGameID;
	}

	public void setGameID(String gameID) {
		mGameID = gameID;
	}

	public String getLinkedResources() {
		return mLinkedResources;
	}

	public void setLinkedResources(String linkedResources) {
		mLinkedResources = linkedResources;
	}

	public String getShowStyle() {
		return mShowStyle;
	}

	public void setShowStyle(String showStyle) {
		mShowStyle = showStyle;
	}

	public void setMarkerID(String markerID) {
		mMarkerID = markerID;
	}

	@Override
	public void print() {
		super.print();
		Log.v("DreamBook", "mGameID:" + mGameID + "|mLinkedResources:" + mLinkedResources + "|mShowStyle:" + mShowStyle + "|mMarkerID:" + mMarkerID);
	}
}
