/*
 * Holds a set of recharge listeners and calls each one's onRecharge when notifyRecharge runs. The
 * listeners are kept in a HashSet, so registering the same one twice gives a single call. Call
 * order is undefined.
 */
package com.syviria.dreambook.manager;

import java.util.HashSet;

public class RechargeManager {
	private static RechargeManager mRechargeManager;
	private HashSet<RechargeListener> mListeners = new HashSet<RechargeManager.RechargeListener>();
	

	public static synchronized RechargeManager getInstance() {
		if (mRechargeManager == null) {
			mRechargeManager = new RechargeManager();
		}
		return mRechargeManager;
	}
	
	public void registerRechargeListener(RechargeListener listener) {
		mListeners.add(listener);
	}
	
	public void unregisterRechargeListener(RechargeListener listener) {
		mListeners.remove(listener);
	}
	
	public void notifyRecharge() {
		for (RechargeListener listener : mListeners) {
			listener.onRecharge();
		}
	}
	
	public interface RechargeListener {
		public void onRecharge();
	}

}
