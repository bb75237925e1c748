/*
 * A selectable option with an id and a display name, used for grade, age or gender pickers.
 */
package com.syviria.dreambook.model;

/**
 * 年级（也用作年龄、性别的选项）。两个 Grade 的名称相同即相等，列表中以显示的名称查找选中项。
 */
public class Grade {
	private int mGradeID;
	private String mGradeName;

	public Grade() {
	}

	public Grade(int gradeID, String gradeName) {
		this.mGradeID = gradeID;
		this.mGradeName = gradeName;
	}

	public int getGradeID() {
		return mGradeID;
	}

	public void setGradeID(int gradeID) {
		this.mGradeID = gradeID;
	}

	public String getGradeName() {
		return mGradeName;
	}

	public void setGradeName(String gradeName) {
		this.mGradeName = gradeName;
	}

	@Override
	public boolean equals(Object o) {
		// Only the name is compared, so Grade(1, "A") equals Grade(2, "A"), and two null names are
		// equal.
		if (!(o instanceof Grade)) {
			return false;
		}
		String name = ((Grade) o).mGradeName;
		return mGradeName == null ? name == null : mGradeName.equals(name);
	}

	@Override
	public int hashCode() {
		// Hashes the name alone to match equals, so equal grades land in the same hash bucket.
		return mGradeName == null ? 0 : mGradeName.hashCode();
	}
}
