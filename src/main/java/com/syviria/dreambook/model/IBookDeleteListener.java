package com.syviria.dreambook.model;

/**
 * 书籍删除完成的回调，以 toString() 为键注册到 MXRDownloadManager。
 */
public interface IBookDeleteListener {

	void onDeleteCompleted(String bookGUID);
}
