/*
 * Pairs a scanned Bitmap with a marker index and two page-index strings. The constructor and
 * setPageIndex set both strings to the same value. setCardPageIndex changes only the card index,
 * so the two can differ only after it is called.
 */
package com.syviria.dreambook.model;

import android.graphics.Bitmap;

/**
 * 自定义扫描图片类
 */
public class CustomBitmap {
    private String mPageIndex = "0";
    private String mCardPageIndex = "0";
    private Bitmap mBitmap = null;
    private int mMarkerIndex = 0;
    
    public CustomBitmap(int markerIndex, String pageIndex, Bitmap bitmap) {
        this.mMarkerIndex = markerIndex;
        this.mPageIndex = pageIndex;
        this.mBitmap = bitmap;
        mCardPageIndex = pageIndex;
    }
    
    public String getPageIndex() {
        return mPageIndex;
    }
    
    public void setPageIndex(String pageIndex) {
        this.mPageIndex = pageIndex;
        this.mCardPageIndex = pageIndex;
    }
    
    public Bitmap getBitmap() {
        return mBitmap;
    }
    
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }
    
    public int getMarkerIndex() {
        return mMarkerIndex;
    }
    
    public void setMarkerIndex(int markerIndex) {
        this.mMarkerIndex = markerIndex;
    }

	public String getCardPageIndex() {
		return mCardPageIndex;
	}

	public void setCardPageIndex(String mCardPageIndex) {
		this.mCardPageIndex = mCardPageIndex;
	}
}
