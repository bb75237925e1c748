/*
 * Mutable pair of ints; both default to 0 and are set independently, and nothing enforces min <=
 * max.
 */
package com.syviria.dreambook.model;

/**
 * 一对整数（最小值、最大值），如书的首末页码。
 */
public class IntegerPair {
	private int mMinValue;
	private int mMaxValue;

	public int getMinValue() {
		return mMinValue;
	}

	public void setMinValue(int minValue) {
		mMinValue = minValue;
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
	}
}
