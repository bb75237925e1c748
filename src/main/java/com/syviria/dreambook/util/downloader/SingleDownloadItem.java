/*
 * Holds the state of one download as plain fields with getters and setters and no logic of its
 * own. SingleDownloadJsonCtrl builds instances when it reads a saved entry, filling only guid,
 * url, progressData, size and downloadState. It also persists url, progress_data, download_state
 * and size from an instance. The other fields are only carried for callers.
 */
package com.syviria.dreambook.util.downloader;

import com.alibaba.sdk.android.oss.OSS;
import com.syviria.dreambook.util.alioss.BucketModel;

/**
 * 单个下载的下载单元model
 */

public class SingleDownloadItem {
    private String guid         = null;// guid,用来保存唯一标识，可为null
    private String objKey       = null;
    /**
     * Client type from the Alibaba Cloud OSS Android SDK; no method here uses it, and
     * SingleDownloadJsonCtrl neither saves nor restores it.
     */
    private OSS oss             = null;
    private BucketModel bucketModel = null;
    /**
     * Flag kept apart from the oss field, which is why its setter is named setIsOss instead of
     * clashing with setOss.
     */
    private boolean isOss       = false;
    private String url          = null;// 下载地址
    private String disPath      = null;// 存放路径
    private long size           = 0;// 文件大小
    private long progressData   = 0;// 进度数据
    /**
     * -1 is also the state createJSONFile writes for a new downloader and the value
     * getDownloadState returns when nothing is found.
     */
    private int downloadState   = -1;// 下载状态
    private String createTime   = null;// 创建时间

    public SingleDownloadItem() {
    }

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

    public String getDisPath() {
        return disPath;
    }

    public void setDisPath(String disPath) {
        this.disPath = disPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgressData() {
        return progressData;
    }

    public void setProgressData(long progressData) {
        this.progressData = progressData;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public OSS getOss() {
        return oss;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    public boolean isOss() {
        return isOss;
    }

    public void setIsOss(boolean isOss) {
        this.isOss = isOss;
    }

    public String getObjKey() {
        return objKey;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

    public BucketModel getBucketModel() {
        return bucketModel;
    }

    public void setBucketModel(BucketModel bucketModel) {
        this.bucketModel = bucketModel;
    }
}
