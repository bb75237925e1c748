/*
 * Turns JSON objects into ranking entries that hold an accuracy value, qa and user ids, a user
 * name and logo, timestamps kept as strings and a delete flag. parseList takes an array out of a
 * parent object by key and sends each element through parseItem, keeping only the non-null
 * results. parseItem reads every field without checking for the key first; if any read throws, the
 * stack trace is printed and the entry is returned with the fields read up to that point.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QaRanking implements Serializable {

	private static final long serialVersionUID = -10330003510086189L;

	private int accuracy;
	private String createTime;
	private int id;
	private int isDelete;
	private int qaId;
	private String updateTime;
	private int userId;
	private String userLogo;
	private String userName;
	
	/**
	 * Returns null only for a null argument; any other input gives a new object, even when the
	 * JSON has none of the expected keys.
	 */
	public static QaRanking parseItem(JSONObject o){
		if(o == null) return null;
		QaRanking quId = new QaRanking();
		try {
			quId.setAccuracy(JsonParser.parseInt(o, "accuracy"));
			quId.setCreateTime(JsonParser.parseString(o, "createTime"));
			quId.setId(JsonParser.parseInt(o, "id"));
			quId.setIsDelete(JsonParser.parseInt(o, "isDelete"));
			quId.setQaId(JsonParser.parseInt(o, "qaId"));
			quId.setUpdateTime(JsonParser.parseString(o, "updateTime"));
			quId.setUserId(JsonParser.parseInt(o, "userId"));
			quId.setUserLogo(JsonParser.parseString(o, "userLogo"));
			quId.setUserName(JsonParser.parseString(o, "userName"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return quId;
	}
	
	
	/**
	 * Null means there was no parent object or no array under key, while an empty array gives an
	 * empty list. Elements that are not objects come back as null from optJSONObject, so parseItem
	 * returns null and they are dropped: [{...}, 5, {...}] yields two entries.
	 */
	public static List<QaRanking> parseList(JSONObject o, String key){
		if(o == null) return null;
		JSONArray ja = o.optJSONArray(key);
		if(ja == null) return null;
		List<QaRanking> svs = new ArrayList<QaRanking>();
		for(int i = 0; i < ja.length(); i++){
			QaRanking u = parseItem(ja.optJSONObject(i));
			if(u != null){
				svs.add(u);
			}
		}
		return svs;
	}
	
	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public int getQaId() {
		return qaId;
	}

	public void setQaId(int qaId) {
		this.qaId = qaId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
