/*
 * Keeps the user-added PageMarker entries of one page sorted by num, with a 1-based cursor,
 * mCurrentAddPageIndex, that picks the marker being shown. addPageMarker inserts by num and
 * increments mCurTotalNum, and also mTotalAddedNum when isShow is set. The remove methods lower
 * the cursor and mCurTotalNum and delete the marker's file at getURL(""), plus its JSON file when
 * setUGCJsonFolder gave a folder. mTotalAddedNum is never lowered here, and callers adjust it
 * through its setter.
 */
package com.syviria.dreambook.model;

import android.text.TextUtils;

import com.syviria.dreambook.util.FileOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签时自定义添加到正在播放页上的 关联自定义的PageMarker对象
 */
public class CustomMarker {
    private int mPageIndex = 0;                         // 所属页号
    private int mCurTotalNum = 0;                       // 当前num最大值，下一个要添加的num，原表7个，添加3则新添加的md5为7-9，此为10(7+3)
    
    // 用户在当前页面上实际添加了几个(比如原表7个，一个没删，则此为3个)(删除后要减1，失败双击也要减1)
    private int mTotalAddedNum = 0; 
    
    // 记录当前读取的个数(比如原表7个，删除了3个,则为1，添加后+1)(测试services中用，删除重读，添加后+1)
    private int mCurrentAddPageIndex = 0; 
    
    /**
     * addPageMarker keeps this in ascending num order, and entries with equal nums stay in
     * insertion order.
     */
    private List<PageMarker> mPageMarkers = null;
    private String mUGCJsonFolder = null;

    public CustomMarker() {
        mPageMarkers = new ArrayList<PageMarker>();
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }

    public void setUGCJsonFolder(String folder) {
        mUGCJsonFolder = folder;
    }

    public int getCurTotalNum() {
        return mCurTotalNum;
    }

    public void setCurTotalNum(int mCurTotalNum) {
        this.mCurTotalNum = mCurTotalNum;
    }
    
    public int getTotalAddedNum() {
        return mTotalAddedNum;
    }

    public void setTotalAddedNum(int mTotalAddedNum) {
        this.mTotalAddedNum = mTotalAddedNum;
    }
    
    public int getCurrentAddPageIndex() {
        return mCurrentAddPageIndex;
    }
    
    public void setCurrentAddPageIndex(int index) {
        this.mCurrentAddPageIndex = index;
    }
    
    /* 获取num对应自定义标签在j_list中排第几 */
    public int getRealTotalAddedNum(int num){
    	if(mPageMarkers == null || mPageMarkers.size() <= 0){
    		return 0;
    	}
    	// Linear search that returns the 1-based position of the first marker with this num, or 0
    	// if none matches; for nums [7,8,9], num 9 gives 3.
    	for(int i=0; i<mPageMarkers.size(); i++) {
			PageMarker marker = mPageMarkers.get(i);
			if(marker != null && marker.getNum() == num) {
				return i+1;
			}
		}
    	return 0;
    }
    
    // 添加导航条后
    public void incCurrentAddPageIndex() {
    	mCurrentAddPageIndex++;
    }
    
    // 删除导航条后
    public void decCurrentAddPageIndex() {
    	if(mCurrentAddPageIndex > 0) {
    		mCurrentAddPageIndex--;
    	}
    }
    /**
     * 判断导航条是否滑动到边缘左侧(第一页)
     */
    public boolean isScrollLeftMargin(){
    	// A cursor of 0 sits before the first marker, and this is also the value a fresh object
    	// starts with.
    	return mCurrentAddPageIndex == 0;
    }
    
    /**
     *  判断导航条是否滑动到边缘右侧(最一页说明)
     */
    public boolean isScrollRightMargin(){
    	// Compared with mCurTotalNum, which counts adds minus removes or whatever setCurTotalNum
    	// stored, not with the list size.
    	return mCurrentAddPageIndex >= mCurTotalNum;
    }
    
    // 向自定义标签添加标签数量
    public void addPageMarker(PageMarker marker, boolean isShow) {
        if (null == marker) {
            return;
        }
        if (null == mPageMarkers) {
            mPageMarkers = new ArrayList<PageMarker>();
        }
        if (mPageMarkers.size() == 0) {
        	if(marker != null){
        		mPageMarkers.add(marker);
        	}
        } else {
            int index = 0;
            // Stops at the first marker with a greater num, so inserting there keeps the order.
            // With nums [7,9], a new 8 stops at index 1 and gives [7,8,9], while a new 10 runs to
            // the end and is appended.
            for(index = 0; index < mPageMarkers.size(); index++) {
                PageMarker mark = mPageMarkers.get(index);
                if( mark != null && mark.getNum() > marker.getNum()) { 
                    break;
                }
            }
            
            if(index == mPageMarkers.size()) {
                mPageMarkers.add(marker);
            } else if(index < mPageMarkers.size()) {
                mPageMarkers.add(index, marker);
            }
        }
        // Counted on every add, whether shown or not.
        mCurTotalNum++;
        if(isShow) {
        	mTotalAddedNum++;
        }
    }
    
    /**
     * 根据mCurrentAddPageIndex找到要显示的PageMarker(i_list的位置)
     * 
     * @return
     */
    public PageMarker getPageMarkerByIndex() {
        // The cursor is 1-based: 1 selects the first marker, and 0 or any value above the size
        // returns null.
        if ((null == mPageMarkers) || (mCurrentAddPageIndex > mPageMarkers.size())
                || (mCurrentAddPageIndex < 1)) {
            return null;
        } else {
            return mPageMarkers.get(mCurrentAddPageIndex-1);
        }
    }
    
    /**
     * 根据index找到要显示的PageMarker，index对应标签在j_list中的位置
     * 
     * @return
     */
    public PageMarker getPageMarkerByIndex(int index) {
        // This overload takes a 0-based index, unlike the cursor used by the no-argument version.
        if ((null == mPageMarkers) || (index >= mPageMarkers.size()) || (index < 0)) {
            return null;
        } else {
            return mPageMarkers.get(index);
        }
    }
    
    public int getPageMarkersSize() {
        if (mPageMarkers != null) {
            return mPageMarkers.size();
        } else {
            return 0;
        }
    }
    
    /**
     * 最后一个标签右上角添加按钮列表删除(双击失败 / 删除)
     */
    public void removePageMarkerByIndex() {
        if ((null == mPageMarkers) || (mCurrentAddPageIndex > mPageMarkers.size())
                || (mCurrentAddPageIndex < 1)) {
            return;
        } else {
            // Converts the 1-based cursor to the 0-based index that the lookup expects.
            PageMarker marker = getPageMarkerByIndex(mCurrentAddPageIndex-1);
            if(marker != null) {
                FileOperator.delFile(marker.getURL(""));
                String json = getAddedPageJsonPath(marker);
                
                if(!TextUtils.isEmpty(json)) {
                	FileOperator.delFile(json);
                }
                                                      
                mPageMarkers.remove(marker);
            }
            // The cursor steps back to the preceding marker, so removing at cursor 3 leaves it at
            // 2.
            mCurrentAddPageIndex--;
            mCurTotalNum--;
        }
    }
    
    /**
     * 非最后一个标签右上角添加按钮列表删除(双击失败 / 删除) 只删除j_list中的标签
     */
    public void removePageMarkerByIndex(int index) {
        // The index here is 1-based like the cursor: 1 removes the first marker and size removes
        // the last.
        if ((null == mPageMarkers) || (index > mPageMarkers.size()) || (index < 1)) {
            return;
        } else {
            PageMarker marker = getPageMarkerByIndex(index - 1);
            if(marker != null) {
                FileOperator.delFile(marker.getURL(""));
                String json = getAddedPageJsonPath(marker);
                if(!TextUtils.isEmpty(json)) {
                	FileOperator.delFile(json);
                }                                                                         
                mPageMarkers.remove(marker);
            }
            
            // Removing at or before the cursor shifts later markers down one place, so the cursor
            // follows them. With cursor 3, removing index 2 leaves cursor 2 on the same marker,
            // and removing index 3 moves it to the previous marker.
            if(index <= mCurrentAddPageIndex) {
                mCurrentAddPageIndex--;
            }
            mCurTotalNum--;
        }
    }
    
    public boolean isEmpty() {
        if ((null == mPageMarkers) || (mPageMarkers.size() <= 0)) {
            return true;
        } else {
            return false;
        }
    }
    
    private String getAddedPageJsonPath(PageMarker marker) {
    	if(marker == null || TextUtils.isEmpty(mUGCJsonFolder)){
    		return null;
    	}

    	// Path is folder + page index + "-" + num + ".json" with no separator added after the
    	// folder, e.g. folder "ugc/", page 4, num 8 gives "ugc/4-8.json".
    	return new StringBuffer().append(mUGCJsonFolder)
				.append(mPageIndex).append("-")
				.append(marker.getNum())// 这里是自定义页面存放的path
				.append(".json").toString();
	}
}
