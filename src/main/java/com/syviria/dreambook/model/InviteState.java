/*
 * Immutable wrapper around one int code, set once in the constructor.
 */
package com.syviria.dreambook.model;

/**
 * 邀请好友结果的弹窗状态，交给 DialogOrderManager 排队显示。
 */
public class InviteState {
	private int mInviteState;

	public InviteState(int inviteState) {
		mInviteState = inviteState;
	}

	public int getInviteState() {
		return mInviteState;
	}
}
