/*
 * Represents an image target in a scene as an action and keeps audio, image and action ids. When
 * its event fires, it hands the action id to the AR activity as the panorama path and switches
 * that activity to its online fragment.
 */
package com.syviria.dreambook.model;

import android.util.Log;

import com.syviria.dreambook.activity.BaseARActivity;

/**
 * 场景中的图片识别物体
 *
 */
public class SceneImage extends BaseAction {
	/** 音频ID */
	private String			mAudioID="";
	/** 图片ID */
	private String 			mImageID="";
	private Audio 		mAudio = null;
	private Image2D     mImage = null;
	private String  mActionID = null;

	
	public void setAudioID(String audioID) {
		mAudioID = audioID;
	}
	public void setImageID(String imageID) {
		mImageID = imageID;
	}
	
	public String getActionID() {
		return mActionID;
	}
	
	public void setActionID(String actionID) {
		this.mActionID = actionID;
	}
	
    @Override
    public void responseEvent() {
    
        super.responseEvent();
        // Acts only when the inherited mContext is a BaseARActivity. The path is set and the
        // explore flag cleared before goOnlineFragment runs.
        if (mContext instanceof BaseARActivity) {
            ((BaseARActivity) mContext).setPanoramaPath(mActionID);
            ((BaseARActivity) mContext).setIsFromExplore(false);
            ((BaseARActivity) mContext).goOnlineFragment();
        }
    }
    @Override
    public void noResponseEvent() {
    
        super.noResponseEvent();
    }
	@Override
	public void print() {
		super.print();
		Log.v("DreamBook", "mAudioID:"+mAudioID+"|mImageID:"+mImageID);
	}

}
