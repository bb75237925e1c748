/*
 * Plain serializable holder for strings and ints describing a recommended book, with two
 * constructors and one getter/setter pair per field.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure and any change to the
 * fields changes it.
 */
public class RecommendBook implements Serializable {
    private String name;// 书名
    private String detailName;//细分名称
    private int tempId; //模板id
    private String search;
    private int param;
    private String mRecommendCoverURL;
    private String mRecommendName;
    private String icon;
    private String type;
    private int pressId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPressId() {
        return pressId;
    }

    public void setPressId(int pressId) {
        this.pressId = pressId;
    }

    /**
     * Leaves every field null or 0 for the setters to fill.
     */
    public RecommendBook() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Sets only the two m-prefixed fields; name, detailName and the rest stay null or 0, so
     * getName() and getmRecommendName() can return different values.
     */
    public RecommendBook(String recommendCoverURL, String recommendName) {
        mRecommendCoverURL = recommendCoverURL;
        mRecommendName = recommendName;
    }

    public String getmRecommendCoverURL() {
        return mRecommendCoverURL;
    }

    public void setmRecommendCoverURL(String mRecommendCoverURL) {
        this.mRecommendCoverURL = mRecommendCoverURL;
    }

    public String getmRecommendName() {
        return mRecommendName;
    }

    public void setmRecommendName(String mRecommendName) {
        this.mRecommendName = mRecommendName;
    }

}
