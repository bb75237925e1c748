/*
 * Holds the guid and key carried by an external link that opens a book, set and read through plain
 * accessors.
 */
package com.syviria.dreambook.model;

/**
 * 外部链接（?GUID=...&key=...）打开书籍时带的信息。
 */
public class ExternalLinkInfo {
    private String guid;
    private String key;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
