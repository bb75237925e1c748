package com.syviria.dreambook.model;

public class Vector2D {

	private float mX;
	private float mY;

	public Vector2D() {
	}

	public Vector2D(float x, float y) {
		mX = x;
		mY = y;
	}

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
}
