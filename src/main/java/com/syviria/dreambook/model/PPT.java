/*
 * A BaseAction that opens an Office document when triggered, identified by a document id.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * Office文档(PPT)动作: 响应时由 ARInterface 打开文档
 */
public class PPT extends BaseAction {

	// 文档ID(office_id), 资源表中以它为键
	private String mPPTID = null;

	public String getmPPTID() {
		return mPPTID;
	}

	public void setmPPTID(String pptID) {
		mPPTID = pptID;
	}

	@Override
	public void responseEvent() {
		// Only a context implementing ARInterface can show the document; for any other inherited
		// mContext the event does nothing.
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).showPPT(this);
		}
	}

	@Override
	public void print() {
		super.print();
		Log.v("DreamBook", "mPPTID:" + mPPTID);
	}
}
