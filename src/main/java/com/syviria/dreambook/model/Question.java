/*
 * Builds quiz questions from JSON and carries the answering state kept for each one. parseItem
 * copies questionId, analysis and answerType only when their keys are present, passes the content
 * block to QuestionContent and the question book to ExamRecommend, then appends one Answer per
 * element of the "answer" array. parseList applies parseItem to each element of an array found by
 * key. The selection list, the choice count and the two boolean flags are never read from JSON;
 * they start at their defaults and change only through setters.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question implements Serializable {

	private static final long serialVersionUID = -10330003510086189L;
	
	private QuestionContent questionContent;//问题
	private int questionId;
	private int MultiCount = 1; // 可选个数默认是1个
	private String analysis;//解析
	/**
	 * Starts empty and the getter returns this same list, so callers that add indices to it change
	 * this question directly.
	 */
	private List<Integer> selectedIndexArray = new ArrayList<Integer>(); // 存放已经被选中的答案索引
	/**
	 * parseItem appends to this list in place, while setAnswer replaces it outright.
	 */
	private List<Answer> answer = new ArrayList<Answer>();//答案
	private int answerType = 0;
	private ExamRecommend questionBook;//题本
	private boolean isMultiselect = false;
	private boolean isRighr = false;

	public static Question parseItem(JSONObject o){
		if(o == null) return null;
		Question question = new Question();
		try {
			if(o.has("questionId"))
			question.setQuestionId(JsonParser.parseInt(o, "questionId"));
			if(o.has("questionContent"))
			question.setQuestionContent(QuestionContent.parseItem(o,"questionContent"));
			if(o.has("analysis"))
			question.setAnalysis(JsonParser.parseString(o, "analysis"));
			if(o.has("answerType"))
			question.setAnswerType(JsonParser.parseInt(o, "answerType"));
			if(o.has("questionBook"))
			question.setQuestionBook(ExamRecommend.parseItem(o, "questionBook"));

			// The answers are read last, so any exception raised here leaves the fields above
			// already set; the catch below prints the trace and the question is still returned.
			JSONArray ja = o.optJSONArray("answer");
			for(int i = 0; i < ja.length(); i++){
				Answer u = Answer.parseItem(ja.optJSONObject(i));
				question.answer.add(u);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return question;
	}
	
	
	/**
	 * Returns null when o is null or key holds no array; elements that are not objects give null
	 * from parseItem and are skipped.
	 */
	public static List<Question> parseList(JSONObject o, String key){
		if(o == null) return null;
		JSONArray ja = o.optJSONArray(key);
		if(ja == null) return null;
		List<Question> list = new ArrayList<Question>();
		for(int i = 0; i < ja.length(); i++){
			Question u = parseItem(ja.optJSONObject(i));
			if(u != null){
				list.add(u);
			}
		}
		return list;
	}

	public QuestionContent getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(QuestionContent questionContent) {
		this.questionContent = questionContent;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}


	public int getMultiCount() {
		return MultiCount;
	}

	public void setMultiCount(int multiCount) {
		MultiCount = multiCount;
	}


	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public List<Integer> getSelectedIndexArray() {
		return selectedIndexArray;
	}

	public void setSelectedIndexArray(List<Integer> selectedIndexArray) {
		this.selectedIndexArray = selectedIndexArray;
	}

	public List<Answer> getAnswer() {
		return answer;
	}

	public void setAnswer(List<Answer> answer) {
		this.answer = answer;
	}

	public int getAnswerType() {
		return answerType;
	}

	public void setAnswerType(int answerType) {
		this.answerType = answerType;
	}

	public ExamRecommend getQuestionBook() {
		return questionBook;
	}

	public void setQuestionBook(ExamRecommend questionBook) {
		this.questionBook = questionBook;
	}

	public boolean isMultiselect() {
		return isMultiselect;
	}

	public void setMultiselect(boolean isMultiselect) {
		this.isMultiselect = isMultiselect;
	}

	public boolean isRighr() {
		return isRighr;
	}

	public void setRighr(boolean isRighr) {
		this.isRighr = isRighr;
	}

	public static class QuestionContent implements Serializable {

		private static final long serialVersionUID = -10330003510086189L;
		
		private String pic;//题目图片
		private String word;//题目文字描述
		
		/**
		 * Takes the outer object and looks up key itself, so callers pass the parent JSON rather
		 * than the nested block. pic and word stay null when their keys are absent, and any
		 * exception is logged with the partly filled content still returned.
		 */
		public static QuestionContent parseItem(JSONObject arr, String key){
			if(arr == null) return null;
			JSONObject o = arr.optJSONObject(key);
			QuestionContent question = new QuestionContent();
			try {
				if(o.has("pic"))
				question.setPic(JsonParser.parseString(o, "pic"));
				if(o.has("word"))
				question.setWord(JsonParser.parseString(o, "word"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return question;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getWord() {
			return word;
		}

		public void setWord(String word) {
			this.word = word;
		}

	}
}
