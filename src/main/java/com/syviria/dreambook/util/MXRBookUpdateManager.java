/*
 * Process-wide registry of book-update listeners, keyed by each listener's toString().
 * sendListener calls every registered listener on the caller's thread while holding mLock.
 * Unregistering needs the same string that toString() returned at registration.
 */
package com.syviria.dreambook.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 绘本更新管理
 */
public class MXRBookUpdateManager {
	
	/**
	 * 绘本更新监听器
	 */
	public interface IBookUpdateListener {
		void onBookHasUpdate(List<String> guids);
	}
	
	private static volatile MXRBookUpdateManager sBookUpdateManager;
	/**
	 * Two listeners with equal toString() share a key, so the later one replaces the earlier.
	 */
	private HashMap<String, IBookUpdateListener> mBookUpdateListeners = new HashMap<String, IBookUpdateListener>();
	private Object mLock = new Object();
	
	public static MXRBookUpdateManager getInstance(){
		if(sBookUpdateManager == null){
			synchronized (MXRBookUpdateManager.class) {
				if(sBookUpdateManager == null){
					sBookUpdateManager = new MXRBookUpdateManager();
				}
			}
		}
		return sBookUpdateManager;
	}
	
	/**
	 * 注册绘本更新数据监听器
	 * @param listener
	 */
	public void registerListener(IBookUpdateListener listener){
		if(mBookUpdateListeners == null){
			mBookUpdateListeners = new HashMap<String, IBookUpdateListener>();
		}
		synchronized (mLock) {
			mBookUpdateListeners.put(listener.toString(), listener);
		}
	}
	
	/**
	 * 取消注册数据更新监听器
	 * @param key
	 */
	public void unregisterListener(String key){
		synchronized (mLock) {
			if(mBookUpdateListeners != null){
				mBookUpdateListeners.remove(key);
			}
		}
	}
	
	/**
	 * 当绘本有更新时通知所有注册过的监听器
	 * @param guids
	 */
	public void sendListener(List<String> guids){
		synchronized (mLock) {
			if(mBookUpdateListeners != null){
				// Listeners must not register or unregister inside their callback, as that changes
				// the map during this iteration; call order follows HashMap order.
				Iterator<IBookUpdateListener> listeners = mBookUpdateListeners.values().iterator();
				while(listeners.hasNext()){
					IBookUpdateListener listener = listeners.next();
					listener.onBookHasUpdate(guids);
				}
			}
		}
	}
	
	/**
	 * Removes every listener; the singleton stays usable afterwards.
	 */
	public void close() {
		synchronized (mLock) {
			if(mBookUpdateListeners != null){
				mBookUpdateListeners.clear();
			}
		}
	}
	
}
