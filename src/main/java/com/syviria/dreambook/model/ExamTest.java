package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一张试卷：试卷ID、名称、题目、推荐书籍和答题正确率。字段名与服务器 JSON 的键相同（Gson 也按字段名解析）。
 */
public class ExamTest implements Serializable {

	private static final long serialVersionUID = 1L;

	private int qaId;
	private String qaName;
	// 正确率（百分数）
	private int accuracy;
	private List<Question> questionList = new ArrayList<Question>();
	private ExamRecommend recommendBook;

	/**
	 * Returns null for a null o. A missing or malformed "questionList" leaves the list empty.
	 */
	public static ExamTest parseItem(JSONObject o) {
		if (o == null) return null;
		ExamTest examTest = new ExamTest();
		examTest.parseJson(o);
		return examTest;
	}

	/**
	 * Fills this exam from o; PKExamTest uses it for the fields it shares with ExamTest.
	 */
	protected void parseJson(JSONObject o) {
		qaId = JsonParser.parseInt(o, "qaId");
		qaName = JsonParser.parseString(o, "qaName");
		accuracy = JsonParser.parseInt(o, "accuracy");
		List<Question> questions = Question.parseList(o, "questionList");
		if (questions != null) {
			questionList = questions;
		}
		recommendBook = ExamRecommend.parseItem(o, "recommendBook");
	}

	public int getQaId() {
		return qaId;
	}

	public String getQaName() {
		return qaName;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public ExamRecommend getRecommendBook() {
		return recommendBook;
	}
}
