/*
 * Links a recognition image to its page and region. The resource folder name is derived from the
 * image path and the page index from the page, and both derivations handle a missing value.
 */
package com.syviria.dreambook.model;

import java.io.File;

/**
 * 识别图(marker)信息: id, 图片路径, 所属页面和识别区域
 */
public class Marker {

	private String mMarkerID = null;
	// 识别图的绝对路径, 位于书籍目录下以页面命名的文件夹中
	private String mPath = null;
	private Page mPage = null;
	private Region mRegion = null;

	public String getMarkerID() {
		return mMarkerID;
	}

	public void setMarkerId(String markerID) {
		mMarkerID = markerID;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public Page getPage() {
		return mPage;
	}

	public void setPage(Page page) {
		mPage = page;
	}

	public Region getRegion() {
		return mRegion;
	}

	public void setRegion(Region region) {
		mRegion = region;
	}

	/**
	 * 页面资源所在文件夹的名称, 即识别图所在目录的名称; 页面资源包名为 文件夹名 + ".zip"
	 */
	public String getFolderName() {
		// Example: the path /books/abc/page3/m.jpg gives page3, so the package is page3.zip; a
		// null path, or one with no parent such as m.jpg, gives an empty string.
		if (mPath == null) {
			return "";
		}
		File parent = new File(mPath).getParentFile();
		return parent == null ? "" : parent.getName();
	}

	public int getPageIndex() {
		// -1 signals that no page is attached.
		return mPage == null ? -1 : mPage.getPageIndex();
	}

	@Override
	public String toString() {
		// Shows the page's index rather than the Page object itself, and null when no page is set.
		return "Marker [mMarkerID=" + mMarkerID + ", mPath=" + mPath + ", mPage="
				+ (mPage == null ? null : mPage.getPageIndex()) + "]";
	}
}
