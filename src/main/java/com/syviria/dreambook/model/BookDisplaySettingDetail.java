/*
 * Turns a JSON object into one tag entry, and a named JSON array into a list of such entries, by
 * calling parseItem on each element. Exceptions are caught and printed, so a bad field yields a
 * partly filled entry rather than an error.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书城“全部”页中的一个标签（出版社、分类等）：itemId、name、icon。
 */
public class BookDisplaySettingDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    private int itemId;
    private String name;
    private String icon;

    public static BookDisplaySettingDetail parseItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BookDisplaySettingDetail detail = new BookDisplaySettingDetail();
        // Unlike Answer, keys are read without a has check. If one read throws, the fields after
        // it keep their defaults (0 or null) and the entry is still returned.
        try {
            detail.itemId = JsonParser.parseInt(jsonObject, "itemId");
            detail.name = JsonParser.parseString(jsonObject, "name");
            detail.icon = JsonParser.parseString(jsonObject, "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Returns null when the object or the named array is absent; entries that are not objects are
     * dropped.
     */
    public static List<BookDisplaySettingDetail> parseList(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray array = jsonObject.optJSONArray(name);
        if (array == null) {
            return null;
        }
        // For example, the array [{...}, 5, {...}] gives two entries, and an empty array gives an
        // empty list, not null.
        List<BookDisplaySettingDetail> res = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BookDisplaySettingDetail detail = parseItem(array.optJSONObject(i));
            if (detail != null) {
                res.add(detail);
            }
        }
        return res;
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
