/*
 * Builds server configuration entries from org.json data, each holding a name, a description and a
 * value string read through JsonParser.parseString. parseItem maps one object, and both parseList
 * overloads walk an array in order, call parseItem on each element and keep only non-null results.
 * A null argument yields null, while an empty array yields an empty list.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器配置
 */
public class ConfigModel implements Serializable {

    private static final long serialVersionUID = 100810063500086179L;
	
	/** 配置关键字名称 */
    public String configName;
    /** 对应关键字描述*/
    public String configDesc;
    /**对应关键字的内容*/
    public String configValue;
    
    /**
     * Each field is read under a key spelled like the field itself, so {"configName":"a"} sets
     * configName to "a"; what an absent key gives is up to JsonParser.
     */
    public static ConfigModel parseItem(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ConfigModel config = new ConfigModel();
        config.configName = JsonParser.parseString(obj, "configName");
        config.configDesc = JsonParser.parseString(obj, "configDesc");
        config.configValue = JsonParser.parseString(obj, "configValue");
        return config;
    }
    
    public static List<ConfigModel> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<ConfigModel> configs = new ArrayList<ConfigModel>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and parseItem
            // passes that null on, so such elements are dropped: [{...}, 5] yields one entry.
            ConfigModel config = parseItem(array.optJSONObject(i));
            if (config != null) {
                configs.add(config);
            }
        }
        return configs;
    }
    
    public static List<ConfigModel> parseList(JSONObject obj, String key) {
        if (obj == null) {
            return null;
        }
        // optJSONArray returns null when the key is absent or does not hold an array, so that case
        // returns null rather than an empty list.
        JSONArray array = obj.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<ConfigModel> configs = new ArrayList<ConfigModel>();
        for (int i = 0; i < array.length(); i++) {
        	ConfigModel config = parseItem(array.optJSONObject(i));
            if (config != null) {
            	configs.add(config);
            }
        }
        return configs;
    }

}
