/*
 * Plain label record of an int ID and a name, each stored and returned unchanged and defaulting to
 * 0 and null until set.
 */
package com.syviria.dreambook.model;

/**
 * 书籍标签。
 */
public class BookLabel {
    private int bookLabelId;
    private String bookLabelName;

    public int getBookLabelId() {
        return bookLabelId;
    }

    public void setBookLabelId(int bookLabelId) {
        this.bookLabelId = bookLabelId;
    }

    public String getBookLabelName() {
        return bookLabelName;
    }

    public void setBookLabelName(String bookLabelName) {
        this.bookLabelName = bookLabelName;
    }
}
