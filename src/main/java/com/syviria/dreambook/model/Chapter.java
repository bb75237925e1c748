/*
 * Holds a knowledge-tree chapter's id, name and parent id, written through setters only.
 */
package com.syviria.dreambook.model;

/**
 * 知识树中的章节。
 */
public class Chapter {
    private int id;
    private String name;
    private int parentId;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
