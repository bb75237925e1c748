/*
 * A plain bean for one book page, linking its page number to a recognition marker id and a course
 * id, with a flag for electronic pages.
 */
package com.syviria.dreambook.model;

/**
 * 书籍页面: 页码, 对应的识别图, 是否电子页, 所属课程
 */
public class Page {

	private String mID = null;
	/**
	 * Starts at 0 until a real page number is set.
	 */
	private int mPageIndex = 0;
	private String mMarkerID = null;
	/**
	 * False by default, so a page counts as non-electronic unless the setter is called.
	 */
	private boolean mElectronicPage = false;
	private String mCourseID = null;

	public String getID() {
		return mID;
	}

	public void setID(String id) {
		mID = id;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	public String getMarkerID() {
		return mMarkerID;
	}

	public void setMarkerID(String markerID) {
		mMarkerID = markerID;
	}

	public boolean isElectronicPage() {
		return mElectronicPage;
	}

	public void setElectronicPage(boolean electronicPage) {
		mElectronicPage = electronicPage;
	}

	public String getCourseID() {
		return mCourseID;
	}

	public void setCourseID(String courseID) {
		mCourseID = courseID;
	}
}
