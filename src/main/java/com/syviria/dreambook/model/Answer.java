/*
 * Builds one answer option from a JSON object, with a nested AnswerContent built from the object
 * under the key "answerContent". The choose flag is never read from JSON; callers toggle it. Both
 * parsers catch every exception, print it and still return the object filled so far.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 试题的一个选项：answerId、correct（1 为正确答案）和 answerContent（文字或图片）来自 JSON；
 * choose 是用户在界面上的选择，不来自服务器。
 */
public class Answer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int answerId;
	private int correct;
	private AnswerContent answerContent;
	/**
	 * Starts false on every parse, and because it is not transient it is serialized along with the
	 * server data.
	 */
	private boolean choose = false;

	/**
	 * A null input yields null. Otherwise each key is read only if present, so a missing "correct"
	 * leaves 0, which is not the value 1.
	 */
	public static Answer parseItem(JSONObject o){
		if(o == null) return null;
		Answer answer = new Answer();
		try {
			if(o.has("answerId"))
			answer.answerId = JsonParser.parseInt(o, "answerId");
			if(o.has("correct"))
			answer.correct = JsonParser.parseInt(o, "correct");
			if(o.has("answerContent"))
			answer.answerContent = AnswerContent.parseItem(o, "answerContent");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answer;
	}

	public int getAnswerId() {
		return answerId;
	}

	public int getCorrect() {
		return correct;
	}

	public AnswerContent getAnswerContent() {
		return answerContent;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public static class AnswerContent implements Serializable {

		private static final long serialVersionUID = 1L;

		private String pic;//选项图片
		private String word;//选项文字

		public static AnswerContent parseItem(JSONObject parent, String key){
			// Only a null parent returns null. Any other parent yields a new AnswerContent whose
			// pic and word stay null for keys that are absent.
			if(parent == null) return null;
			JSONObject o = parent.optJSONObject(key);
			AnswerContent content = new AnswerContent();
			try {
				if(o.has("pic"))
				content.pic = JsonParser.parseString(o, "pic");
				if(o.has("word"))
				content.word = JsonParser.parseString(o, "word");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return content;
		}

		public String getPic() {
			return pic;
		}

		public String getWord() {
			return word;
		}
	}
}
