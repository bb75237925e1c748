/*
 * A PK exam paper: an ordinary ExamTest plus the matched opponent, a promotion-match flag and
 * per-match promotion progress. parseItem lets ExamTest parse the shared part, copies that result
 * field by field into a new PKExamTest by reflection, and then reads the PK-only keys from the
 * same JSON object.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PK 试卷: 普通试卷加上匹配到的对手结果, 以及是否为晋级赛和晋级进度
 */
public class PKExamTest extends ExamTest {

	private static final long serialVersionUID = 1L;

	private RandomOpponent randomOpponentResult;
	/** 1 为晋级赛 */
	public int isPromotion;
	/** 晋级进度, 每项为一场的结果 */
	public List<Integer> promotionProcess;

	/**
	 * 试卷部分按 ExamTest.parseItem 解析, 再逐字段复制进 PKExamTest; null 时返回 null.
	 */
	public static PKExamTest parseItem(JSONObject o) {
		ExamTest examTest = ExamTest.parseItem(o);
		if (examTest == null) return null;
		PKExamTest pkExamTest = new PKExamTest();
		try {
			// Only fields declared directly on ExamTest are copied; fields ExamTest inherits from
			// its own superclasses are not. Referenced objects are shared, not cloned.
			for (Field field : ExamTest.class.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) continue;
				field.setAccessible(true);
				// Static fields are skipped above because they belong to the class, not to either
				// instance.
				field.set(pkExamTest, field.get(examTest));
			}
		} catch (IllegalAccessException e) {
			// If a field cannot be accessed, the remaining fields are skipped and parsing still
			// goes on with a partly filled paper.
			e.printStackTrace();
		}
		// If the "randomOpponentResult" key is absent, optJSONObject yields null and that null is
		// what RandomOpponent.parseItem receives.
		pkExamTest.randomOpponentResult = RandomOpponent.parseItem(o.optJSONObject("randomOpponentResult"));
		pkExamTest.isPromotion = JsonParser.parseInt(o, "isPromotion");
		// promotionProcess stays null when the key is missing; a non-numeric entry becomes 0
		// through optInt, so ["1","x"] gives [1, 0].
		JSONArray process = o.optJSONArray("promotionProcess");
		if (process != null) {
			pkExamTest.promotionProcess = new ArrayList<Integer>();
			for (int i = 0; i < process.length(); i++) {
				pkExamTest.promotionProcess.add(process.optInt(i));
			}
		}
		return pkExamTest;
	}

	public RandomOpponent getRandomOpponentResult() {
		return randomOpponentResult;
	}
}
