/*
 * Describes one course of a card book: its name, its chapter and parent chapter ids, its
 * test-paper count, a lock flag with the score that unlocks it, and the page indexes it covers.
 * Pages are appended one at a time through addPageIndex, in the order the caller adds them, and
 * print logs everything, including that list.
 */
package com.syviria.dreambook.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片书/课程表的一门课程：包含的页码、章节和解锁条件。
 */
public class CardCourse {
	private String mCardName = null;
	private int mChapterID;
	private int mParentChapterID;
	private int mTestPaperCount;
	private boolean mIslocked = false;
	private int mLockScore;
	private List<Integer> mPageIndexs = new ArrayList<Integer>();

	public String getCardName() {
		return mCardName;
	}

	public void setCardName(String cardName) {
		mCardName = cardName;
	}

	public int getChapterID() {
		return mChapterID;
	}

	public void setChapterID(int chapterID) {
		mChapterID = chapterID;
	}

	public int getParentChapterID() {
		return mParentChapterID;
	}

	public void setParentChapterID(int parentChapterID) {
		mParentChapterID = parentChapterID;
	}

	public int getTestPaperCount() {
		return mTestPaperCount;
	}

	public void setTestPaperCount(int testPaperCount) {
		mTestPaperCount = testPaperCount;
	}

	public boolean islocked() {
		return mIslocked;
	}

	public void setIslocked(boolean islocked) {
		mIslocked = islocked;
	}

	public int getLockScore() {
		return mLockScore;
	}

	public void setLockScore(int lockScore) {
		mLockScore = lockScore;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change this course.
	 */
	public List<Integer> getPageIndexs() {
		return mPageIndexs;
	}

	/**
	 * Duplicates are kept, and the int is boxed to Integer on insert.
	 */
	public void addPageIndex(int pageIndex) {
		mPageIndexs.add(pageIndex);
	}

	public void print() {
		Log.v("DreamBook", "mCardName:" + mCardName + "|mChapterID:" + mChapterID + "|mParentChapterID:" + mParentChapterID
				+ "|mTestPaperCount:" + mTestPaperCount + "|mIslocked:" + mIslocked + "|mLockScore:" + mLockScore + "|mPageIndexs:" + mPageIndexs);
	}
}
