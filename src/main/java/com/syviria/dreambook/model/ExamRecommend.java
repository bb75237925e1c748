/*
 * A book recommended with an exam or a question. parseItem takes the parent JSON object and the
 * key of the nested recommendation, copies the four text keys and the star rating, and returns
 * null if either the parent or the nested object is missing. After parsing, the fields are only
 * read through getters.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 试卷或题目推荐的书籍。字段名与服务器 JSON 的键相同（Gson 也按字段名解析）。
 */
public class ExamRecommend implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bookGuid;
	private String bookName;
	private String bookIconUrl;
	private String bookDesc;
	private float bookStar;

	/**
	 * Returns null when arr is null or arr has no object under key.
	 */
	public static ExamRecommend parseItem(JSONObject arr, String key) {
		if (arr == null) return null;
		JSONObject o = arr.optJSONObject(key);
		if (o == null) return null;
		ExamRecommend recommend = new ExamRecommend();
		recommend.bookGuid = JsonParser.parseString(o, "bookGuid");
		recommend.bookName = JsonParser.parseString(o, "bookName");
		recommend.bookIconUrl = JsonParser.parseString(o, "bookIconUrl");
		recommend.bookDesc = JsonParser.parseString(o, "bookDesc");
		// The rating is read as a double and narrowed to float, so a value such as 4.5 stays exact
		// while long fractions lose precision.
		recommend.bookStar = (float) JsonParser.parseDouble(o, "bookStar");
		return recommend;
	}

	public String getBookGuid() {
		return bookGuid;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookIconUrl() {
		return bookIconUrl;
	}

	public String getBookDesc() {
		return bookDesc;
	}

	public float getBookStar() {
		return bookStar;
	}
}
