/*
 * One entry of a book's resource file list, holding download address, checksum, size, state and
 * progress plus an optional shader file with its own URL, checksum and size. The two public
 * constants mark shared resources that are not tied to one book. Because fastjson works through
 * the getters and setters, renaming an accessor changes the stored key.
 */
package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 书籍资源文件列表中的一项. 通用资源的配置文件用 fastjson 按 getter/setter 读写本类.
 */
public class ResFile implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 通用资源的发布者 */
	public static final String PUBLISHER_COMMON = "common";
	/** 通用资源的文件类型 */
	public static final int FILE_TYPE_COMMON = 1;

	/**
	 * Identifies the entry within the file list.
	 */
	private String fileId;
	private String fileName;
	private String url;
	/**
	 * The expected checksum of the downloaded file.
	 */
	private String md5;
	/**
	 * Size of the main file in bytes, held as a long so large files do not overflow an int.
	 */
	private long size;
	private int fileType;
	/** MXRFileListManager.FileState: 1 已下载, 0 需更新 */
	private int fileState;
	/**
	 * Kept as a string, so versions are compared as text, not as numbers.
	 */
	private String version;
	private String publisher;
	/**
	 * Stored as a float so partial percentages such as 42.5 keep their fraction.
	 */
	private float progress;
	private int previewType;
	/**
	 * The shader file has its own URL, checksum and size and is tracked apart from the main file.
	 */
	private String shaderUrl;
	private String shaderMd5;
	private long shaderSize;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getFileState() {
		return fileState;
	}

	public void setFileState(int fileState) {
		this.fileState = fileState;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/** 下载进度 0-100 */
	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public int getPreviewType() {
		return previewType;
	}

	public void setPreviewType(int previewType) {
		this.previewType = previewType;
	}

	public String getShaderUrl() {
		return shaderUrl;
	}

	public void setShaderUrl(String shaderUrl) {
		this.shaderUrl = shaderUrl;
	}

	public String getShaderMd5() {
		return shaderMd5;
	}

	public void setShaderMd5(String shaderMd5) {
		this.shaderMd5 = shaderMd5;
	}

	public long getShaderSize() {
		return shaderSize;
	}

	public void setShaderSize(long shaderSize) {
		this.shaderSize = shaderSize;
	}
}
