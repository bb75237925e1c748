/*
 * Parses one question's result from JSON, holding the question id, an isRight value and the chosen
 * answer ids, and maps a keyed array of such objects to a list.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RandomQuestionMode  implements Serializable {

	private static final long serialVersionUID = -10330003510086189L;

    private int questionId;
	private int isRight;
	private List<Integer> answerIds= new ArrayList<Integer>();
	
	public static RandomQuestionMode parseItem(JSONObject o){
		if(o == null) return null;
		RandomQuestionMode RandomQuestionMode = new RandomQuestionMode();
		try {
			// questionId is read as a string and then converted, so a non-numeric value throws
			// NumberFormatException; the catch then leaves questionId at 0 and skips isRight and
			// answerIds. Example: "12" gives 12, while "12a" gives an object with every field at
			// its default.
			RandomQuestionMode.setQuestionId(Integer.parseInt(JsonParser.parseString(o, "questionId")));
			RandomQuestionMode.setIsRight(JsonParser.parseInt(o, "isRight"));
			JSONArray ja = o.optJSONArray("answerIds");
			for(int i = 0; i < ja.length(); i++){
				// optInt yields 0 for an element it cannot read as a number, so such entries are
				// stored as 0 rather than skipped.
				int u = ja.optInt(i);
				RandomQuestionMode.answerIds.add(u);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RandomQuestionMode;
	}
	
	
	public static List<RandomQuestionMode> parseList(JSONObject o, String key){
		if(o == null) return null;
		JSONArray ja = o.optJSONArray(key);
		if(ja == null) return null;
		List<RandomQuestionMode> list = new ArrayList<RandomQuestionMode>();
		for(int i = 0; i < ja.length(); i++){
			RandomQuestionMode u = parseItem(ja.optJSONObject(i));
			if(u != null){
				list.add(u);
			}
		}
		return list;
	}
	
	
	public int getQuestionId() {
		return questionId;
	}


	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}


	public int getIsRight() {
		return isRight;
	}


	public void setIsRight(int isRight) {
		this.isRight = isRight;
	}


	public List<Integer> getAnswerIds() {
		return answerIds;
	}


	public void setAnswerIds(List<Integer> answerIds) {
		this.answerIds = answerIds;
	}

}
