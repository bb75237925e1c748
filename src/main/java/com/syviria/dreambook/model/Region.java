/*
 * A float rectangle (x, y, width, height) on a recognition image, with plain accessors and no
 * checks on the values.
 */
package com.syviria.dreambook.model;

/**
 * 识别图上的区域(相对坐标与宽高)
 */
public class Region {

	private float mX;
	private float mY;
	private float mW;
	private float mH;

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY() {
		return mY;
	}

	public void setY(float y) {
		mY = y;
	}

	public float getW() {
		return mW;
	}

	public void setW(float w) {
		mW = w;
	}

	public float getH() {
		return mH;
	}

	public void setH(float h) {
		mH = h;
	}
}
