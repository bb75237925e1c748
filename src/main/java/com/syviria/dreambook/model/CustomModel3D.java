/*
 * A BaseModel for a user-defined 3D model linked to a marker ID, with two string flags for
 * multi-state type and switching. responseEvent asks the context to show the model, passing
 * itself, but only when mContext implements ARInterface. noResponseEvent calls hideModel, whose
 * body is empty.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 自定义3D模型对象
 */
public class CustomModel3D extends BaseModel {
	// 自定义模型(2)
	public static final String CUSTOM_MODEL = "2";
    private String mMarkerID = null;
    /** 多状态切换的mca 类型 0单状态 1多状态 */
    private String mCustomModelType;
    /** 多状态切换是否切换 0.不切换 1.切换 ，2.返回上一状态*/
    private String mCustomModelIsChange;

    public String getMarkerID() {
        return mMarkerID;
    }

    public void setMarkerID(String mMarkerID) {
        this.mMarkerID = mMarkerID;
    }
    
    @Override
    public void responseEvent() {
        showModel();
    }
    
    @Override
    public void noResponseEvent() {
        hideModel();
    }
    
    @Override
    public void print() {
        // Logs the base fields first, then the marker ID at verbose level under the DreamBook tag.
        super.print();
        Log.v("DreamBook", "mMarkerID:" + mMarkerID);
    }
    
    private void hideModel() {

    }
    
    private void showModel() {
    	// instanceof is false for a null context too, so with no context or a non-AR context
    	// nothing is shown.
    	if(mContext instanceof ARInterface){
    		ARInterface arInterface = (ARInterface) mContext;
    		arInterface.showModel(this);
    	}
    }

	public String getCustomModelType() {
		return mCustomModelType;
	}

	public void setCustomModelType(String mCustomModelType) {
		this.mCustomModelType = mCustomModelType;
	}

	public String getCustomModelIsChange() {
		return mCustomModelIsChange;
	}

	public void setCustomModelIsChange(String mCustomModelIsChange) {
		this.mCustomModelIsChange = mCustomModelIsChange;
	}

}
