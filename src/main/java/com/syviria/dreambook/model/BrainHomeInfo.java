/*
 * Reads the brain-battle home record from JSON: parseItem copies the win, draw, lose and
 * medal-count keys into public int fields, and returns null when given a null object.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import org.json.JSONObject;

/**
 * 头脑大战首页的战绩：胜、平、负和勋章数。
 */
public class BrainHomeInfo {

	public int win;
	public int draw;
	public int lose;
	public int medalCount;

	public static BrainHomeInfo parseItem(JSONObject o) {
		if (o == null) return null;
		BrainHomeInfo info = new BrainHomeInfo();
		info.win = JsonParser.parseInt(o, "win");
		info.draw = JsonParser.parseInt(o, "draw");
		info.lose = JsonParser.parseInt(o, "lose");
		info.medalCount = JsonParser.parseInt(o, "medalCount");
		return info;
	}
}
