/*
 * Holds one display setting record read from JSON, along with its list of detail entries.
 * parseList takes a named JSON array out of a parent object and passes each element to parseItem.
 * parseItem fills the scalar fields through the JsonParser helpers and hands the nested
 * "detailList" array to BookDisplaySettingDetail.parseList. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDisplaySetting implements Serializable{

    private static final long serialVersionUID = -10330003510086189L;
    /**
     * Starts as an empty list, so an instance built with the plain constructor has a non-null
     * list. parseItem replaces it with whatever BookDisplaySettingDetail.parseList returns.
     */
    private List<BookDisplaySettingDetail> detailList = new ArrayList<BookDisplaySettingDetail>();
    private int id;
    private String name;
    private int type;
    private String createDate;
    private String updateDate;
    private int delFlag;

    /**
     * Returns null only for a null input. Fields are set one after another, and if any call
     * throws, the exception is printed and the partly filled object is still returned. For
     * example, if reading "type" throws, id and name are already set, but type, both dates,
     * delFlag and the detail list keep their defaults.
     */
    public static BookDisplaySetting parseItem(JSONObject jsonObject) {
        if (jsonObject == null){
            return null;
        }
        BookDisplaySetting bookDisplaySetting = new BookDisplaySetting();
        try {
            bookDisplaySetting.setId(JsonParser.parseInt(jsonObject,"id"));
            bookDisplaySetting.setName(JsonParser.parseString(jsonObject,"name"));
            bookDisplaySetting.setType(JsonParser.parseInt(jsonObject,"type"));
            bookDisplaySetting.setCreateDate(JsonParser.parseString(jsonObject,"createDate"));
            bookDisplaySetting.setUpdateDate(JsonParser.parseString(jsonObject,"updateDate"));
            bookDisplaySetting.setDelFlag(JsonParser.parseInt(jsonObject,"delFlag"));
            bookDisplaySetting.setDetailList(BookDisplaySettingDetail.parseList(jsonObject,"detailList"));
        }catch (Exception e){
            e.printStackTrace();
        }

        return bookDisplaySetting;
    }

    /**
     * Returns null when the parent is null or has no array under name, because optJSONArray yields
     * null for a missing key or a non-array value. An empty array gives an empty list. An element
     * that is not a JSON object becomes null through optJSONObject, then parseItem returns null
     * and the element is skipped. So [{...}, 5, {...}] gives two settings.
     */
    public static List<BookDisplaySetting> parseList(JSONObject jsonObject, String name) {
        if (jsonObject == null){
            return null;
        }
        JSONArray array = jsonObject.optJSONArray(name);
        if (array == null){
            return null;
        }
        List<BookDisplaySetting> res = new ArrayList<>();

        for (int i=0 ;i<array.length();i++){
            BookDisplaySetting setting = BookDisplaySetting.parseItem(array.optJSONObject(i));
            if (setting != null){
                res.add(setting);
            }
        }
        return res;
    }

    public BookDisplaySetting() {
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public List<BookDisplaySettingDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<BookDisplaySettingDetail> detailList) {
        this.detailList = detailList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
