/*
 * Plain bean; all three ints default to 0, and nothing checks that the amounts are positive.
 */
package com.syviria.dreambook.model;

/**
 * 梦想币(mxb)兑换梦想钻(mxz)的档位
 */
public class Mxbz {
	private int id;
	private int mxb;
	private int mxz;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMxb() {
		return mxb;
	}

	public void setMxb(int mxb) {
		this.mxb = mxb;
	}

	public int getMxz() {
		return mxz;
	}

	public void setMxz(int mxz) {
		this.mxz = mxz;
	}
}
