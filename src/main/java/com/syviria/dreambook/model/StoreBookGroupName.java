package com.syviria.dreambook.model;

import java.util.List;

/**
 * 书城页面item
 * 
 */
/**
 * @Action StoreBookGroupName
 */
public class StoreBookGroupName {

    /**
     * item名
     */
    private String mBannerName = null;

    /**
     * 组件集合
     */
    private List<StoreBookGroup> mItems = null;

    /**
     * @return the mBannerName
     */
    public String getBannerName() {
        return mBannerName;
    }

    /**
     * @param bannerName the mBannerName to set
     */
    public void setBannerName(String bannerName) {
        mBannerName = bannerName;
    }

    /**
     * @return the mItems
     */
    public List<StoreBookGroup> getItems() {
        return mItems;
    }

    /**
     * @param items the mItems to set
     */
    public void setItems(List<StoreBookGroup> items) {
        mItems = items;
    }
    
    public StoreBookGroup getStoreBookGroup(int index) {
        StoreBookGroup bookGroup = null;
        // A negative index, an index at or past the end, or a missing list all return null instead
        // of throwing.
        if (mItems != null && index < mItems.size() && index >= 0) {
            bookGroup = mItems.get(index);
        }
        
        return bookGroup;
    }

    /**
     * A group list that was never set counts as 0 items.
     */
    public int getLength() {
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }
}
