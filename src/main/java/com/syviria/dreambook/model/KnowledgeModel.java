/*
 * Plain bean for one book's progress; the two floats default to 0 until set, and nothing here
 * clamps them to the range 0 to 1.
 */
package com.syviria.dreambook.model;

/**
 * 知识掌握情况：书名、完成度和正确率（0-1 的小数）。
 */
public class KnowledgeModel {
    private String bookName;
    private float finish_degree;
    private float finish_accuracy;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public float getFinish_degree() {
        return finish_degree;
    }

    public void setFinish_degree(float finish_degree) {
        this.finish_degree = finish_degree;
    }

    public float getFinish_accuracy() {
        return finish_accuracy;
    }

    public void setFinish_accuracy(float finish_accuracy) {
        this.finish_accuracy = finish_accuracy;
    }
}
