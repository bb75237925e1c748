/*
 * Plain holder for a book's name, size, description and mall link. The size is a long, so values
 * above the int limit of 2,147,483,647 fit, and the description and link have setters only.
 */
package com.syviria.dreambook.model;

/**
 * 扫码进入的书籍详情（激活页用）。
 */
public class BookDetail {
    private String bookDetailName;
    private long bookDetailSize;
    private String bookDesc;
    private String bookMailURL;

    public String getBookDetailName() {
        return bookDetailName;
    }

    public void setBookDetailName(String bookDetailName) {
        this.bookDetailName = bookDetailName;
    }

    public long getBookDetailSize() {
        return bookDetailSize;
    }

    public void setBookDetailSize(long bookDetailSize) {
        this.bookDetailSize = bookDetailSize;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public void setBookMailURL(String bookMailURL) {
        this.bookMailURL = bookMailURL;
    }
}
