package com.syviria.dreambook.model;

public class Vector3D {

	private float mX;
	private float mY;
	private float mZ;

	public Vector3D() {
	}

	public Vector3D(float x, float y, float z) {
		mX = x;
		mY = y;
		mZ = z;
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

	public float getZ() {
		return mZ;
	}

	public void setZ(float z) {
		mZ = z;
	}
}
