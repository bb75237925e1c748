/*
 * Holds a book's CustomMarker objects in ascending page-index order. addCustomMarkerByOrder
 * inserts each marker before the first entry with a larger page index. Lookup by position,
 * removal, size and clear all tolerate a null list. getCustomMarkers returns the live list itself,
 * so changes made through it bypass the ordering.
 */
package com.syviria.dreambook.model;

import java.util.ArrayList;

/**
 * 自定义标签对象
 */
public class CustomMarkers {
    private ArrayList<CustomMarker> mCustomMarkers = null;

    public CustomMarkers() {
        mCustomMarkers = new ArrayList<CustomMarker>();
    }
    
    /**
     * 按照顺序添加自定义标签行列对象
     * @param marker
     */
    public void addCustomMarkerByOrder(CustomMarker marker) {
        if (marker == null) {
            return;
        }
        if (null == mCustomMarkers) {
        	mCustomMarkers = new ArrayList<CustomMarker>();
        }
        
        int index = 0;
        // Pages [2,5] with a new 3 stop at index 1 and give [2,3,5]; a new 5 runs past the
        // existing 5 and lands after it.
        for(index = 0; index < mCustomMarkers.size(); index++) {
            CustomMarker mark = mCustomMarkers.get(index);
            
            if(mark != null && mark.getPageIndex() > marker.getPageIndex()) { // 按照顺序添加到底层自定义容器
                break;
            }
        }
        mCustomMarkers.add(index, marker);
    }
    
    /**
     * 根据列表中的位置找到对应的CustomMarker对象
     * @param index
     * @return
     */
    public CustomMarker getCustomMarkerByIndex(int index) {
        // Any position outside 0..size-1 gives null instead of throwing.
        if ((null == mCustomMarkers) || (index >=  mCustomMarkers.size()) || (index < 0)) {
            return null;
        } else {
            return mCustomMarkers.get(index);
        }
    }
    
    /**
     * 移除CustomMarker对象
     * @param marker
     */
    public void remove(CustomMarker marker) {
        if ((null == mCustomMarkers) || (null == marker)) {
            return;
        } else {
            // CustomMarker does not override equals, so this removes the first occurrence of this
            // same object, if it is present.
            mCustomMarkers.remove(marker);
        }
    }
    
    /**
     * 获取CustomMarker对象的数量
     */
    public int size() {
        if (null == mCustomMarkers) {
            return 0;
        } else {
            return mCustomMarkers.size();
        }
    }
    
    public ArrayList<CustomMarker> getCustomMarkers() {
        return mCustomMarkers;
    }
    
    public void clear() {
    	if(mCustomMarkers != null) {
    		mCustomMarkers.clear();
    	}
    }
}
