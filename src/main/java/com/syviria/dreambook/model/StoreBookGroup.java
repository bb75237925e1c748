/*
 * Holds one group of store books for the store page: a name, a type string, the books, and how
 * many lines the group should take. Books go in through addStoreBook or addStoreBooks, which
 * rebuild the list if it is null. getLength and getLine both read that same list. getLine counts
 * rows of three, while the line-count type is set on its own and stops changing once LINE_2 is
 * stored.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.constant.MXRConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城页面item组件
 * 
 */
/**
 * @Action StoreBookGroup
 */
public class StoreBookGroup {

    /**
     * 组件名
     */
    private String mGroupName = null;

    /**
     * 组件type
     */
    private String mGroupType = null;

    /**
     * 组件集合
     */
    private List<StoreBook> mStoreBooks = null;

    /**
     * 行数
     */
    private MXRConstant.LINE_COUNT_TYPE mLineCountType = MXRConstant.LINE_COUNT_TYPE.UN_KNOW;

    /**
     * @Action StoreBookGroup
     */
    public StoreBookGroup() {
        // Created here so a new group reports length 0, and getStoreBooks returns an empty list
        // rather than null before any book is added.
        mStoreBooks = new ArrayList<>();
    }

    /**
     * @return the mGroupName
     */
    public String getGroupName() {
        return mGroupName;
    }

    /**
     * @param groupName the mGroupName to set
     */
    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    /**
     * @return the mGroupType
     */
    public String getGroupType() {
        return mGroupType;
    }

    /**
     * @param groupType the mGroupType to set
     */
    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }
    
    /**
     * @return the mStoreBooks
     */
    public List<StoreBook> getStoreBooks() {
        // Returns the live list, so changes made through it show up in getLength and getLine.
        return mStoreBooks;
    }

    public int getLength() {
        if (mStoreBooks !=null) {
            return mStoreBooks.size();
        }
        return 0;
    }

    public MXRConstant.LINE_COUNT_TYPE getLineCountType() {
        return mLineCountType;
    }

    /**
     * 增加一本绘本进组件
     * @param storeBook 待加绘本
     */
    public void addStoreBook(StoreBook storeBook) {
        if (mStoreBooks == null) {
            mStoreBooks = new ArrayList<>();
        }
        mStoreBooks.add(storeBook);
    }

    /**
     * 增加绘本进组件
     * @param storeBooks 待加绘本List
     */
    public void addStoreBooks(List<StoreBook> storeBooks) {
        if (mStoreBooks == null) {
            mStoreBooks = new ArrayList<>();
        }
        mStoreBooks.addAll(storeBooks);
    }

    /**
     * @param lineCountType the mLineCountType to set
     */
    public void setLineCountType(MXRConstant.LINE_COUNT_TYPE lineCountType) {
        // LINE_2 is sticky: once stored, every later call returns here. For example, after LINE_2
        // is set, a call with UN_KNOW leaves LINE_2 in place. Any other stored value can still be
        // replaced.
        if (mLineCountType == MXRConstant.LINE_COUNT_TYPE.LINE_2) {
            return;
        }
        mLineCountType = lineCountType;
    }

    public int getLine() {
        return getLineNum(mStoreBooks);
    }

    /**
     * Rounds up to whole rows of three. For example, 7 books give 7 / 3 = 2 full rows with
     * remainder 1, so 3 lines. 6 books give 2 lines, and an empty or null list gives 0.
     */
    private int getLineNum(List<StoreBook> list) {
        int line = 0;
        if (list != null) {
            int singleHangNum = 3;
            int num = list.size();
            int shNum = num % singleHangNum;
            int length = num / singleHangNum;
            line = length;
            if (shNum > 0) {
                line += 1;
            }
        }

        return line;
    }
}
