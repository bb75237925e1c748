/*
 * Mutable bean for an update offer: a download path, a description and a force flag that defaults
 * to false, so an unset flag means the update is optional.
 */
package com.syviria.dreambook.model;

/**
 * 新版本信息
 */
public class NewVersionInfo {
	private String appDownloadPath;
	private String newVersionDesc;
	/** 是否强制更新 */
	private boolean force;

	public String getAppDownloadPath() {
		return appDownloadPath;
	}

	public void setAppDownloadPath(String appDownloadPath) {
		this.appDownloadPath = appDownloadPath;
	}

	public String getNewVersionDesc() {
		return newVersionDesc;
	}

	public void setNewVersionDesc(String newVersionDesc) {
		this.newVersionDesc = newVersionDesc;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
