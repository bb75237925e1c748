/*
 * A callback for the progress of one guid (bytes sent against the total, plus a completion flag)
 * and for changes to the list of uploads.
 */
package com.syviria.dreambook.util.upload;

import com.syviria.dreambook.model.UploadInfo;

import java.util.List;

public interface IUploadListener {
    public void onUploadProgress(String guid, long readed, long total, boolean isComplete);
    public void onUploadStateChange(List<UploadInfo> uploadInfoList);
}
