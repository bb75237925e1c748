/*
 * Pairs a book GUID string with an integer index. It is a plain mutable holder with only getters
 * and setters.
 */
package com.syviria.dreambook.model;

public class BookGuidModel {
    private String bookGuid;
    private int index;

    public String getBookGuid() {
        return bookGuid;
    }

    public void setBookGuid(String bookGuid) {
        this.bookGuid = bookGuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
