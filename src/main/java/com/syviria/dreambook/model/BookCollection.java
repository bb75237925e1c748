/*
 * Plain record of where a downloaded book came from: the book GUID, a source type number, a source
 * key string and the device ID, each stored as set.
 */
package com.syviria.dreambook.model;

/**
 * 扫码下载时记录的书籍来源，用于数据统计。
 */
public class BookCollection {
    private String bookGuid;
    /**
     * The type is an int that defaults to 0 when unset, and the key below is free text with no
     * format checks.
     */
    private int sourceType;
    private String sourceKey;
    private String deviceId;

    public String getBookGuid() {
        return bookGuid;
    }

    public void setBookGuid(String bookGuid) {
        this.bookGuid = bookGuid;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
