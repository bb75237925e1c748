/*
 * Parses coins granted by the system from JSON; the amount stays a numeric string rather than an
 * int.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统赠送的梦想币，mxbNum 为赠送数量（数字字符串）。
 */
public class GiveMXB {

	public String mxbNum;

	public static GiveMXB parseItem(JSONObject o) {
		if (o == null) return null;
		GiveMXB give = new GiveMXB();
		give.mxbNum = JsonParser.parseString(o, "mxbNum");
		return give;
	}

	/**
	 * Unlike the other parseList methods here, a null array gives an empty list and never null, so
	 * callers can iterate without a check.
	 */
	public static List<GiveMXB> parseList(JSONArray ja) {
		List<GiveMXB> list = new ArrayList<GiveMXB>();
		if (ja == null) return list;
		for (int i = 0; i < ja.length(); i++) {
			GiveMXB give = parseItem(ja.optJSONObject(i));
			if (give != null) {
				list.add(give);
			}
		}
		return list;
	}
}
