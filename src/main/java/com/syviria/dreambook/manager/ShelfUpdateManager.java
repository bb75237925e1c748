/*
 * Keeps an in-memory list of shelf books that have updates, one entry per guid, each with an
 * update state. Books enter with STATE_NONE through addUpdateBook and are marked STATE_SUCCESS by
 * updateFinish. getUpdateBookSize counts entries not yet at STATE_SUCCESS. saveToLocal and
 * readLocal store the list as JSON in shared preferences, and reading keeps only STATE_NONE
 * entries.
 */
package com.syviria.dreambook.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.model.ShelfUpdate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShelfUpdateManager {
	
	private final String NAME = "shelf_update";
	private final String KEY = "update_guids";
	private ArrayList<ShelfUpdate> mUpdateList = new ArrayList<ShelfUpdate>();
	private Context mContext;
	
	private static ShelfUpdateManager mShelfUpdateManager;
	private ShelfUpdateManager(){
		// Uses the application context, so the instance holds no activity.
		mContext = MainApplication.getApplication();
	}
	
	public static ShelfUpdateManager getInstance() {
		if (mShelfUpdateManager == null) {
			mShelfUpdateManager = new ShelfUpdateManager();
		}
		return mShelfUpdateManager;
	}
	
	public ArrayList<ShelfUpdate> getUpdateList() {
		return mUpdateList;
	}
	
	public int getPosition(String bookGuid) {
		for (int i = 0; i < mUpdateList.size(); i++) {
			if (mUpdateList.get(i).getBookGuid().equals(bookGuid)) {
				return i;
			}
		}
		// Returns -1 when no entry matches.
		return -1;
	}
	
	public void addUpdateBook(String bookGuid) {
		// A guid already listed is ignored, so each book appears at most once.
		if (getShelfUpdate(bookGuid) != null) {
			return;
		}
		ShelfUpdate shelfUpdate = new ShelfUpdate(bookGuid, ShelfUpdate.STATE_NONE);
		mUpdateList.add(shelfUpdate);
	}
	
	public void updateFinish(String guid) {
		// The guid must have been added first, because getShelfUpdate returns null otherwise.
		getShelfUpdate(guid).setUpdateState(ShelfUpdate.STATE_SUCCESS);
	}
	
	private ShelfUpdate getShelfUpdate(String bookGuid) {
		// A null guid returns null instead of matching anything.
		if (bookGuid == null) {
			return null;
		}
		ShelfUpdate temp = null;
		for (ShelfUpdate shelfUpdate : mUpdateList) {
			if (shelfUpdate != null && bookGuid.equals(shelfUpdate.getBookGuid())) {
				temp = shelfUpdate;
				break;
			}
		}
		return temp;
	}
	
	public int getUpdateBookSize() {
		int num = 0;
		for (ShelfUpdate shelfUpdate : mUpdateList) {
			// For example, three entries with one finished gives 2.
			if (shelfUpdate.getUpdateState() != ShelfUpdate.STATE_SUCCESS) {
				num++;
			}
		}
		return num;
	}
	
	public void clearUpdateBook() {
		mUpdateList.clear();
	}
	
	public boolean removeUpdateBook(String bookGuid) {
		Iterator<ShelfUpdate> iterator = mUpdateList.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getBookGuid().equals(bookGuid)) {
				iterator.remove();
				return true;
			}
		}
		return false;
	}
	
	private void saveToLocal() {
		// Serialises the whole list with fastjson into one string stored under KEY.
		String bookGuids = JSON.toJSON(mUpdateList).toString();
		SharedPreferences sp = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY, bookGuids);
		editor.commit();
	}
	
	private void readLocal() {
		SharedPreferences sp = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String updateGuids = sp.getString(KEY, "");
		if (updateGuids.isEmpty()) {
			return;
		}
		List<ShelfUpdate> shelfUpdates = JSON.parseArray(updateGuids, ShelfUpdate.class);
		Iterator<ShelfUpdate> iterator = shelfUpdates.iterator();
		while (iterator.hasNext()) {
			// Only entries still at STATE_NONE are kept while loading; the rest are appended to
			// the current list.
			if (iterator.next().getUpdateState() != ShelfUpdate.STATE_NONE) {
				iterator.remove();
			}
		}
		mUpdateList.addAll(shelfUpdates);
	}
}
