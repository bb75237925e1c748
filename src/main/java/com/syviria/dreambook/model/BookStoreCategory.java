/*
 * Holds one store module: its ID, name, type, paging and search values, and the list of entries in
 * it, each set and read as is with no checks.
 */
package com.syviria.dreambook.model;

import java.util.List;

/**
 * 书城栏目（模块）：名称、类型和其中的书籍/条目。
 */
public class BookStoreCategory {
    private int moduleId;
    private String moduleName;
    private int type;
    /**
     * itemsNums is stored apart from items and is not updated when the list changes, so it can
     * differ from items.size().
     */
    private int itemsNums;
    private boolean hasMore;
    private String search;
    private int param;
    private int tempId;
    private int userId;
    private String recommendName;
    private List<BookStoreModuleInfo> items;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItemsNums(int itemsNums) {
        this.itemsNums = itemsNums;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    public List<BookStoreModuleInfo> getItems() {
        return items;
    }

    /**
     * The list is kept by reference, not copied: getItems returns the same object, so changes made
     * by whoever passed it in show through here.
     */
    public void setItems(List<BookStoreModuleInfo> items) {
        this.items = items;
    }
}
