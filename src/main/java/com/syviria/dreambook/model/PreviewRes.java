/*
 * Resources for previewing a book after a code scan: preview image URLs, other resource URLs and
 * the address of an "others" package.
 */
package com.syviria.dreambook.model;

import java.util.List;

/**
 * 扫码预览书籍的资源: 预览图片, 其它资源, others 包地址
 */
public class PreviewRes {
	/**
	 * Lists stay null until set, so readers must check before iterating.
	 */
	private List<String> previewImgs;
	private List<String> resources;
	private String othersURL;

	public List<String> getPreviewImgs() {
		return previewImgs;
	}

	public void setPreviewImgs(List<String> previewImgs) {
		this.previewImgs = previewImgs;
	}

	public List<String> getResources() {
		return resources;
	}

	public void setResources(List<String> resources) {
		this.resources = resources;
	}

	public String getOthersURL() {
		return othersURL;
	}

	public void setOthersURL(String othersURL) {
		this.othersURL = othersURL;
	}
}
