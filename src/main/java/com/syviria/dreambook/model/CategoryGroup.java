/*
 * Holds the book categories for one row of the category page; addBookCategories appends all given
 * items to the held list, and the getter returns that live list.
 */
package com.syviria.dreambook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页中的一行分类（最多 3 个）。
 */
public class CategoryGroup {
    private List<BookCategory> mBookCategoryList = new ArrayList<BookCategory>();

    public void addBookCategories(List<BookCategory> bookCategories) {
        mBookCategoryList.addAll(bookCategories);
    }

    public List<BookCategory> getBookCategoryList() {
        return mBookCategoryList;
    }
}
