/*
 * Holds one book store tag: ID, name, URL, description, creation time, position, icon resource, an
 * array of book GUIDs, a click type and click content. No setter checks its input; each one stores
 * the value as given. Two string constants name the click type values "default" and "web".
 */
package com.syviria.dreambook.model;

public class BookTag {
    public static final String TAG_CLICK_TYPE_DEFAULT = "default";

    /**
     * tagClickType is a free String, so nothing in this class limits it to these two constants.
     */
    public static final String TAG_CLICK_TYPE_WEB = "web";
    private int tagId;
    private String tagName;
    private String tagURL;
    private String tagDesc;
    private String createTime;
    private int tagPosition;
    private int iconRes;
    private String[] bookGUIDs;
    private String tagClickType;
    private String tagClickContent;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagURL(String tagURL) {
        this.tagURL = tagURL;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public int getTagId() {
        return tagId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagURL() {
        return tagURL;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public String[] getBookGUIDs() {
        return bookGUIDs;
    }

    public void setBookGUIDs(String[] bookGUIDs) {
        // The array is stored by reference, not copied, so later changes to the caller's array
        // show through getBookGUIDs.
        this.bookGUIDs = bookGUIDs;
    }

    public String getTagClickType() {
        return tagClickType;
    }

    public void setTagClickType(String tagClickType) {
        this.tagClickType = tagClickType;
    }

    public String getTagClickContent() {
        return tagClickContent;
    }

    public void setTagClickContent(String tagClickContent) {
        this.tagClickContent = tagClickContent;
    }
}
