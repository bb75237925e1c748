/*
 * Reports progress as a total and a count so far, then success or failure.
 */
package com.syviria.dreambook.model;

/**
 * 新版本安装包下载的回调。
 */
public interface InitAPKInterface {

	void updateProgressBar(long total, long count);

	void downloadFinished();

	void downloadFailed();
}
