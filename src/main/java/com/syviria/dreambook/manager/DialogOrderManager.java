/*
 * Process-wide holder for a single invite listener, used to pass an invite result to whichever
 * screen registered last. removeInvite clears the slot only if it still holds the given instance.
 */
package com.syviria.dreambook.manager;

import com.syviria.dreambook.model.InviteState;

public class DialogOrderManager {

	private IInvite mIInvite;

	private static DialogOrderManager mDialogOrderManager;
	private static final Object syncLock = new Object();

	public static DialogOrderManager getInstance() {
		if (mDialogOrderManager == null) {
			synchronized (syncLock) {
				if (mDialogOrderManager == null) {
					mDialogOrderManager = new DialogOrderManager();
				}
			}
		}
		return mDialogOrderManager;
	}

	

	public void setIInvite(IInvite invite) {
		synchronized (syncLock) {
			mIInvite = invite;
		}
	}
	
	public void removeInvite(IInvite invite) {
		if(mIInvite == invite){
			synchronized (syncLock) {
				if(mIInvite == invite){
					mIInvite = null;
				}
			}
		}
	}

	/**
	 * A state of 1 reports success and any other value reports not-success; with no listener the
	 * result is dropped.
	 */
	public void inviteState(InviteState inviteState) {
		if (mIInvite != null) {
			if (inviteState.getInviteState() == 1) {
				mIInvite.inviteSuccess(inviteState);
			} else {
				mIInvite.inviteNotSuccess(inviteState);
			}
		}
	}


	public interface IInvite {
		public void inviteSuccess(InviteState inviteState);

		public void inviteNotSuccess(InviteState inviteState);
	}
}
