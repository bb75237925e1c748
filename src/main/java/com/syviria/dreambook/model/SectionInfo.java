/*
 * Stores the data of one section of a book: ids, position, name, an answer correct rate and
 * several lock values. Every member is a plain accessor, so nothing here keeps the lock fields
 * consistent with each other.
 */
package com.syviria.dreambook.model;

/**
 * 每一个书的每一个小节的信息
 *
 */
public class SectionInfo {
	private int bookId;
	private int chapterId;
	/**
	 * correctRate is an int with no range check; any value given to setCorrectRate is stored.
	 */
	private int correctRate;
	/**
	 * finalLockStatus, lockStatus and questionLockStatus are separate ints that default to 0. The
	 * boolean isLock is a fourth, independent flag, and setting any one of them never changes
	 * another.
	 */
	private int finalLockStatus;
	private int lockStatus;
	/**
	 * lockValue is a String, unlike the int lock statuses, and stays null until set.
	 */
	private String lockValue;
	private int questionLockStatus;
	private int sectionId;
	private int sectionIndex;
	private String sectionName;
	private boolean isLock = false;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public int getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(int lockStatus) {
		this.lockStatus = lockStatus;
	}

	public int getCorrectRate() {
		return correctRate;
	}

	public void setCorrectRate(int correctRate) {
		this.correctRate = correctRate;
	}

	public int getQuestionLockStatus() {
		return questionLockStatus;
	}

	public void setQuestionLockStatus(int questionLockStatus) {
		this.questionLockStatus = questionLockStatus;
	}

	public String getLockValue() {
		return lockValue;
	}

	public void setLockValue(String lockValue) {
		this.lockValue = lockValue;
	}

	public boolean isLock() {
		return isLock;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public int getSectionIndex() {
		return sectionIndex;
	}

	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public int getFinalLockStatus() {
		return finalLockStatus;
	}

	public void setFinalLockStatus(int finalLockStatus) {
		this.finalLockStatus = finalLockStatus;
	}

}
