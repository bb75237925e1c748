/*
 * Holds one relation between book properties as an ordered list of BookProperty items, plus a
 * validity flag tracked per level index. setVaildIfNeeded records each level reported invalid and
 * removes it when that level is later reported valid. The flag turns true again only once the
 * recorded list is empty. resetData clears the recorded levels and marks the relation invalid
 * until the next valid report.
 */
package com.syviria.dreambook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里存储属性之间的依赖关系
 */
public class BookStoreTagStructRelation {

    private boolean mIsValid=true;
    /**
     * 每个不合法的层级索引添加一个，在全部删空元素的情况下，mIsValid就是true
     */
    private List<Integer> mLevelIndexs=null;
    private List<BookProperty> mItems=null;

    public BookStoreTagStructRelation(){
        mIsValid=true;
        mItems= new ArrayList<BookProperty>();
        mLevelIndexs = new ArrayList<Integer>();
    }
    public boolean isValid() {
        return mIsValid;
    }

    /**
     * 规则合法，就移除索引，不合法，就添加索引。自动识别是否需要添加索引
     * @param valid
     * @param levelIndex
     */
    public void setVaildIfNeeded(boolean valid,int levelIndex) {
        // A negative index is ignored and changes neither the list nor the flag.
        if(levelIndex<0){
            return;
        }
        if(mLevelIndexs==null)
            mLevelIndexs = new ArrayList<Integer>();
        // Example: report level 2 invalid, then level 5 invalid, and the list is [2, 5] with the
        // flag false. Report 2 valid and the list is [5], still invalid. Report 5 valid and the
        // list is empty, so the flag is true again.
        if(valid){
            removeIndexIfNeeded(levelIndex);
            if(mLevelIndexs==null||mLevelIndexs.size()==0)
                mIsValid = true;
        }else{
            // isAdded keeps each level at most once, so several invalid reports for the same level
            // need only one valid report to clear it.
            if(!isAdded(levelIndex)){
                mLevelIndexs.add(Integer.valueOf(levelIndex));
            }
            mIsValid = false;
        }
    }

    public int getSize() {
        if(mItems!=null){
            return mItems.size();
        }else{
            return 0;
        }

    }

    public BookProperty getBookProperty(int index) {
        // A negative or out-of-range index returns null instead of throwing.
        if(index>=getSize()||index<0){
            return null;
        }
        return mItems.get(index);
    }

    public List<BookProperty> getBookProperties(){
        return mItems;
    }

    public void addItem(BookProperty item) {
        if(mItems==null){
            mItems= new ArrayList<BookProperty>();
        }
        mItems.add(item);
    }

    private boolean isAdded(int index) {
        if(mLevelIndexs!=null&&mLevelIndexs.size()>0){
            for(Integer i:mLevelIndexs){
                if(index==i.intValue()){
                    return true;
                }
            }
        }
        return false;
    }

    private void removeIndexIfNeeded(int index) {
        if(mLevelIndexs!=null&&mLevelIndexs.size()>0){
            // Walks backwards so that removing an element does not shift entries that have not
            // been checked yet.
            for(int i=mLevelIndexs.size()-1;i>=0;i--){
                if(mLevelIndexs.get(i).intValue()==index){
                    mLevelIndexs.remove(i);
                }
            }
        }
    }

    /**
     * 初始化规则
     */
    public void resetData(){
        // The constructor starts the relation valid, but a reset leaves it invalid with no
        // recorded levels.
        mIsValid=false;
        if(mLevelIndexs!=null){
            mLevelIndexs.clear();
        }
    }

    public void print(){
        if(mItems!=null&&mItems.size()>0){
            for(BookProperty item:mItems){
                if(item!=null){
                    item.print();
                }
            }
        }
    }
}
