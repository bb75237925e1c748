/*
 * Serializable record of one followed sub-label, with its id, display name and an int selection
 * flag.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 用户关注的子标签；selected 为 1 表示已选中。
 */
public class ChildLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int attentionId;
    private String attentionName;
    /**
     * An int flag, not a boolean: 1 marks a chosen label, and a new object starts at 0.
     */
    private int selected;

    public int getAttentionId() {
        return attentionId;
    }

    public void setAttentionId(int attentionId) {
        this.attentionId = attentionId;
    }

    public String getAttentionName() {
        return attentionName;
    }

    public void setAttentionName(String attentionName) {
        this.attentionName = attentionName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
