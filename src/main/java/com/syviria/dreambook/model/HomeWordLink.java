/*
 * Parses the scrolling text links of the store home page from JSON. parseItem reads the title, an
 * int jump type and its content, and parseList maps an array through parseItem.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城首页滚动的文字链：title 为显示的文字；position 为跳转类型（0/6 网页，1 专题，2 问答，3 标签，
 * 4 书籍，5 搜索，7 人气页），positionContent 为跳转内容。
 */
public class HomeWordLink {

	public String title;
	public int position;
	public String positionContent;

	public static HomeWordLink parseItem(JSONObject o) {
		if (o == null) return null;
		HomeWordLink link = new HomeWordLink();
		link.title = JsonParser.parseString(o, "title");
		link.position = JsonParser.parseInt(o, "position");
		link.positionContent = JsonParser.parseString(o, "positionContent");
		return link;
	}

	/**
	 * A null array gives null. Elements that are not objects are skipped, so the list may be
	 * shorter than the array.
	 */
	public static List<HomeWordLink> parseList(JSONArray ja) {
		if (ja == null) return null;
		List<HomeWordLink> list = new ArrayList<HomeWordLink>();
		for (int i = 0; i < ja.length(); i++) {
			HomeWordLink link = parseItem(ja.optJSONObject(i));
			if (link != null) {
				list.add(link);
			}
		}
		return list;
	}
}
