/*
 * Collects a page's Button3D objects keyed by getID(); the LinkedHashMap keeps insertion order,
 * and a repeated ID replaces the earlier button while keeping its original slot.
 */
package com.syviria.dreambook.model;

import java.util.LinkedHashMap;
import java.util.HashMap;

/**
 * 一页上的用户自定义按钮（UGC），以按钮ID为键。
 */
public class JSONMarker {
	private HashMap<String, Button3D> mButton3Ds = new LinkedHashMap<String, Button3D>();

	public HashMap<String, Button3D> getButton3Ds() {
		return mButton3Ds;
	}

	public void pushButton3D(Button3D button3D) {
		mButton3Ds.put(button3D.getID(), button3D);
	}
}
