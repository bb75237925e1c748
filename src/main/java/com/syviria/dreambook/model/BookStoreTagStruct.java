/*
 * Collects the book store tag structure: a list of tables, a list of relations between properties,
 * and a flag for whether data is present. Each table holds a level name and its properties. Both
 * lists are created empty in the constructor and grow through the add methods. The getters return
 * the live lists, so callers that change them change this object. print logs the tables first and
 * then the relations, skipping null entries.
 */
package com.syviria.dreambook.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BookStoreTagStruct {

    /**
     * Changed only by setHasData. Adding tables or relations does not touch it, so callers must
     * keep it in step themselves.
     */
    private boolean mHasData =false;
    private List<BookStoreTagStructTable> mBookStoreTagStructTables =null;
    private List<BookStoreTagStructRelation> mBookStoreTagStructRelations =null;

    public BookStoreTagStruct(){
        mBookStoreTagStructTables = new ArrayList<BookStoreTagStructTable>();
        mBookStoreTagStructRelations = new ArrayList<BookStoreTagStructRelation>();
    }

    public boolean hasData() {
        return mHasData;
    }

    public void setHasData(boolean hasData){
        this.mHasData = hasData;
    }

    /**
     * 获取图书分类表内的所有表格
     *
     * @return the mBookStoreTagStructTables
     */
    public List<BookStoreTagStructTable> getBookStoreTagStructTables() {
        return mBookStoreTagStructTables;
    }

    public void addBookStoreTagStructTable(BookStoreTagStructTable table) {
        if(mBookStoreTagStructTables==null){
            mBookStoreTagStructTables = new ArrayList<BookStoreTagStructTable>();
        }
        // Null tables are accepted here; print skips them later.
        mBookStoreTagStructTables.add(table);
    }

    /**
     * 返回不同属性之间的关系链
     * @return the mBookStoreTagStructRelations
     */
    public List<BookStoreTagStructRelation> getBookStoreTagStructRelations() {
        return mBookStoreTagStructRelations;
    }

    public void addBookStoreTagStructRelation(BookStoreTagStructRelation relation) {
        if(mBookStoreTagStructRelations==null){
            mBookStoreTagStructRelations = new ArrayList<BookStoreTagStructRelation>();
        }
        // Null relations are accepted here as well; print skips them.
        mBookStoreTagStructRelations.add(relation);
    }

    public void print(){
        Log.v("DreamBook","+++++BookStoreTagStruct++++");
        // A section with no entries is left out of the log completely, header line included. The
        // top header line is always written.
        if(mBookStoreTagStructTables!=null&&mBookStoreTagStructTables.size()>0){
            Log.v("DreamBook","+++++BookStoreTagStructTable++++");
            for(BookStoreTagStructTable table:mBookStoreTagStructTables){
                if(table!=null){
                    table.print();
                }
            }
        }
        if(mBookStoreTagStructRelations!=null&&mBookStoreTagStructRelations.size()>0){
            Log.v("DreamBook","+++++BookStoreTagStructRelation++++");
            for(BookStoreTagStructRelation ruleItem:mBookStoreTagStructRelations){
                if(ruleItem!=null){
                    ruleItem.print();
                }
            }
        }
    }
}
