/*
 * An AR action that points to a web link and holds an ID and a link source. When the action fires,
 * responseEvent asks the context to show this website, and noResponseEvent asks it to hide it.
 * Both do this only when the context implements ARInterface.
 */
package com.syviria.dreambook.model;

import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.activity.BaseARActivity;

/**
 * @Action Website
 * 
 */
public class Website extends BaseAction {

    /**
     * 链接地址
     * 
     */
    private String mLink = null;
    private String mId;
    private String mLinkSource;
    
    /**
     * @return the mLink
     */
    public String getLink() {
        return mLink;
    }

    /**
     * @param link the mLink to set
     */
    public void setLink(String link) {
        mLink = link;
    }

    /**
     * Returns this class's own mId, which is a separate field from the inherited mID tested in
     * responseEvent and noResponseEvent.
     */
    public String getId() {
        return mId;
    }

    /**
     * @param id the mId to set
     */
    public void setId(String id) {
        mId = id;
    }

    @Override
    public void responseEvent() {
        if (!TextUtils.isEmpty(mID)) {
            if (mContext instanceof BaseARActivity) {
            }
        }
        showWebsite();
    }

    @Override
    public void noResponseEvent() {
        if (!TextUtils.isEmpty(mID)) {
            if (mContext instanceof BaseARActivity) {
            }
        }
        hideWebsite();
    }

    @Override
    public void print() {
        super.print();
        Log.v("DreamBook", "mLink:" + mLink);
    }

    /**
     * A context that is not an ARInterface, including a null one, makes this do nothing.
     */
    private void showWebsite() {
        if (mContext instanceof ARInterface) {
            ((ARInterface) mContext).showWebsite(this);
        }
    }

    private void hideWebsite() {
        if (mContext instanceof ARInterface) {
            ((ARInterface) mContext).hideWebsite(this);
        }
    }

	public String getLinkSource() {
		return mLinkSource;
	}

	public void setLinkSource(String mLinkSource) {
		this.mLinkSource = mLinkSource;
	}

}
