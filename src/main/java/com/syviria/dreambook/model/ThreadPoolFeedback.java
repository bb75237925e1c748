/*
 * Carries the result of one download thread in plain fields that are set and read back; nothing is
 * checked or derived.
 */
package com.syviria.dreambook.model;

/**
 * 下载线程的执行结果: 书籍GUID, 文件地址, 错误码(0 为成功)和错误信息
 */
public class ThreadPoolFeedback {
	private String guid;
	private String url;
	/**
	 * An int field starts at 0, so a result whose code is never set reads as success.
	 */
	private int errorCode;
	private String error;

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

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
