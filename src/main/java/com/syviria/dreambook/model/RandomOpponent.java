/*
 * Parses an opponent record from JSON: user id, name and icon as strings, an accuracy value, a qa
 * id and a nested list of per-question results built by RandomQuestionMode.parseList. Any
 * exception during reading is printed and the partly filled object is still returned.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RandomOpponent implements Serializable {

	private static final long serialVersionUID = -10330003510086189L;

    private String userId;
	private String userName;
	private String userIcon;
	private int accuracy;
	private int qaId;
	/**
	 * parseItem overwrites this default with the result of RandomQuestionMode.parseList, which is
	 * null when "questionModelList" holds no array, so getQuestionModelList can return null for a
	 * parsed opponent.
	 */
	private List<RandomQuestionMode> questionModelList = new ArrayList<RandomQuestionMode>();
	
	/**
	 * Null input gives null; any other input gives a new object.
	 */
	public static RandomOpponent parseItem(JSONObject o){
		if(o == null) return null;
		RandomOpponent RandomOpponent = new RandomOpponent();
		try {
			RandomOpponent.setUserId(JsonParser.parseString(o, "userId"));
			RandomOpponent.setUserName(JsonParser.parseString(o, "userName"));
			RandomOpponent.setUserIcon(JsonParser.parseString(o, "userIcon"));
			RandomOpponent.setAccuracy(JsonParser.parseInt(o, "accuracy"));
			RandomOpponent.setQaId(JsonParser.parseInt(o, "qaId"));
			RandomOpponent.setQuestionModelList(RandomQuestionMode.parseList(o, "questionModelList"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RandomOpponent;
	}

	
	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getUserIcon() {
		return userIcon;
	}


	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}


	public int getAccuracy() {
		return accuracy;
	}


	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}


	public int getQaId() {
		return qaId;
	}


	public void setQaId(int qaId) {
		this.qaId = qaId;
	}


	public List<RandomQuestionMode> getQuestionModelList() {
		return questionModelList;
	}


	public void setQuestionModelList(List<RandomQuestionMode> questionModelList) {
		this.questionModelList = questionModelList;
	}

}
