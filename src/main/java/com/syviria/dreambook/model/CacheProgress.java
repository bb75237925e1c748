/*
 * Records how many bytes of one file, identified by book guid and url, are already downloaded so
 * the download can resume from there; progress is a long, so sizes past the int range fit.
 */
package com.syviria.dreambook.model;

/**
 * 下载断点缓存：某本书某个文件已下载的字节数。
 */
public class CacheProgress {
    private String guid;
    private String url;
    private long progress;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
