/*
 * One table of the tag structure: an optional level name and an ordered list of BookProperty
 * entries. The list is created empty and extended through addItem, and the getter returns the live
 * list.
 */
package com.syviria.dreambook.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 结构化数据的一个表格，其下一级是BookProperty
 */
public class BookStoreTagStructTable {

    private String mLevelName=null;
    private List<BookProperty> mItems=null;

    public BookStoreTagStructTable(){
        mItems= new ArrayList<BookProperty>();
    }

    /**
     * get LevelName
     * @return the mLevelName
     */
    public String getLevelName() {
        return mLevelName;
    }

    /**
     * set this mLevelName
     * @param levelName
     */
    public void setLevelName(String levelName) {
        this.mLevelName = levelName;
    }

    /**
     * 获取图书属性
     * @return the mItems
     */
    public List<BookProperty> getBookPropertys() {
        return mItems;
    }

    public void addItem(BookProperty bookProperty) {
        if(mItems==null){
            mItems= new ArrayList<BookProperty>();
        }
        // Null entries are accepted; print skips them.
        mItems.add(bookProperty);
    }


    public void print(){
        // A null or empty level name is not logged. After that, each non-null property writes its
        // own log line through BookProperty.print.
        if(!TextUtils.isEmpty(mLevelName)){
            Log.v("DreamBook","+++++mLevelName:"+mLevelName);
        }
        if(mItems!=null&&mItems.size()>0){
            for(BookProperty item:mItems){
                if(item!=null){
                    item.print();
                }
            }
        }
    }
}
