/*
 * Receives queue-view refresh requests, plus progress and completion for one LoadInfor item.
 */
package com.syviria.dreambook.model;

/**
 * 下载进度回调，以 toString() 为键注册到 MXRDownloadManager。
 */
public interface IDownloadListener {

	void onUpdateQueueView();

	void onDownLoading(LoadInfor loadInfor);

	void onDownloadSuccessful(LoadInfor loadInfor);
}
