/*
 * Pairs a property ID with its display name. Both start null, and print writes them to the verbose
 * log.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 用于存储图书属性
 */
public class BookProperty {

    private String mPropertyID=null;
    private String mPropertyName=null;

    /**
     * 属性ID
     */
	public String getPropertyID() {
		return mPropertyID;
	}
	public void setPropertyID(String propertyInfoID) {
		this.mPropertyID = propertyInfoID;
	}
    /**
     * 属性名，用户看到的属性名
     * @return the mPropertyName
     */
	public String getPropertyName() {
		return mPropertyName;
	}
	public void setPropertyName(String propertyInfoName) {
		this.mPropertyName = propertyInfoName;
	}


	public void print(){
		// A null field shows up as the text "null" in this log line.
		Log.v("DreamBook","++++mPropertyID:"+mPropertyID+"|mPropertyName:"+mPropertyName);
	}
}
