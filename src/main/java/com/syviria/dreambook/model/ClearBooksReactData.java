/*
 * One downloaded book row for the book-clearing page. fastjson converts it to JSON through its
 * getters, so each getter name fixes a JSON key, such as bookGUID or bookCoverUrl.
 */
package com.syviria.dreambook.model;

/**
 * 清理书籍页（React）中列出的一本已下载书籍；以 fastjson 按 getter 转为 JSON。
 */
public class ClearBooksReactData {
    private String bookGUID;
    private String bookName;
    private String bookCoverUrl;
    /**
     * A string, so any size formatting must be done before it is set.
     */
    private String bookSize;
    /**
     * An int category code passed through to the page as is.
     */
    private int bookCategory;

    public String getBookGUID() {
        return bookGUID;
    }

    public void setBookGUID(String bookGUID) {
        this.bookGUID = bookGUID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public String getBookSize() {
        return bookSize;
    }

    public void setBookSize(String bookSize) {
        this.bookSize = bookSize;
    }

    public int getBookCategory() {
        return bookCategory;
    }

    public void setBookCategory(int bookCategory) {
        this.bookCategory = bookCategory;
    }
}
