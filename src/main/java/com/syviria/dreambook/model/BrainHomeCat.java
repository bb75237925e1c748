/*
 * Turns the server's JSON for quiz categories on the brain-battle home page into objects:
 * parseList walks an array and hands each element to parseItem, which reads the id, name and
 * picture keys through JsonParser.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头脑大战首页的题库分类。
 */
public class BrainHomeCat implements Serializable {

	private static final long serialVersionUID = 1L;

	public int classifyId;
	public String name;
	public String pic;

	public static BrainHomeCat parseItem(JSONObject o) {
		if (o == null) return null;
		BrainHomeCat cat = new BrainHomeCat();
		cat.classifyId = JsonParser.parseInt(o, "classifyId");
		cat.name = JsonParser.parseString(o, "name");
		cat.pic = JsonParser.parseString(o, "pic");
		return cat;
	}

	/**
	 * Returns null for a null array. Otherwise it builds a list that skips any element that is not
	 * a JSON object, because optJSONObject yields null there and parseItem returns null for it. An
	 * empty array gives an empty list.
	 */
	public static List<BrainHomeCat> parseList(JSONArray ja) {
		if (ja == null) return null;
		List<BrainHomeCat> list = new ArrayList<BrainHomeCat>();
		for (int i = 0; i < ja.length(); i++) {
			BrainHomeCat cat = parseItem(ja.optJSONObject(i));
			if (cat != null) {
				list.add(cat);
			}
		}
		return list;
	}
}
