/*
 * Builds brain-battle medal objects from JSON. parseList looks up an array under the given key in
 * a parent object and passes each element to parseItem, which copies the name, both icons, the
 * hold flag, the condition text and the target category id.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头脑大战的勋章：isHold 为 1 表示已获得；skipToQaClassifyId 是去获取该勋章的题库分类。
 */
public class BrainMetal {

	public String name;
	public String iconActive;
	public String iconInactive;
	public int isHold;
	public String qaMedalConditionDesc;
	public int skipToQaClassifyId;

	public static BrainMetal parseItem(JSONObject o) {
		if (o == null) return null;
		BrainMetal metal = new BrainMetal();
		metal.name = JsonParser.parseString(o, "name");
		metal.iconActive = JsonParser.parseString(o, "iconActive");
		metal.iconInactive = JsonParser.parseString(o, "iconInactive");
		metal.isHold = JsonParser.parseInt(o, "isHold");
		metal.qaMedalConditionDesc = JsonParser.parseString(o, "qaMedalConditionDesc");
		metal.skipToQaClassifyId = JsonParser.parseInt(o, "skipToQaClassifyId");
		return metal;
	}

	/**
	 * Returns null when o is null or when key holds no array, which callers must tell apart from
	 * an empty list. Elements that are not objects are dropped because parseItem returns null for
	 * them.
	 */
	public static List<BrainMetal> parseList(JSONObject o, String key) {
		if (o == null) return null;
		JSONArray ja = o.optJSONArray(key);
		if (ja == null) return null;
		List<BrainMetal> list = new ArrayList<BrainMetal>();
		for (int i = 0; i < ja.length(); i++) {
			BrainMetal metal = parseItem(ja.optJSONObject(i));
			if (metal != null) {
				list.add(metal);
			}
		}
		return list;
	}
}
