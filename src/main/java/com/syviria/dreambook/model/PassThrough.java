/*
 * The result the server returns after a quiz is submitted. parseItem copies scalar keys through
 * JsonParser, builds the medal list, the promotion-detail list and a nested ranking holder, and
 * leaves each of them null when its key is absent. The ranking holder is reached only through the
 * null-safe getters at the end, and the answered questions are added later through
 * setQuestionArray.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交测验后服务端返回的结果(闯关结果). 字段名与服务端 JSON 的键相同, 结果页经 Gson 按字段名读回.
 */
public class PassThrough implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 奖励的梦想币数 */
	private int awardMxbNum;
	/**
	 * An int flag from the server, kept without interpretation.
	 */
	private int isGetMxb;
	/** 1 表示已购买答案解析 */
	private int isNeedMxbAnalysis;
	/** 购买答案解析所需梦想币 */
	private int isNeedMxbAnalysisNum;
	/**
	 * An int flag from the server, kept as given.
	 */
	private int isCanContinue;
	/** 获得的积分 */
	private int integral;
	private List<Medal> medalList;
	/** 晋级赛各场结果 */
	private List<Integer> promotionDetailResult;
	/** 段位名称, 为空表示未晋级 */
	private String promotionName;
	private String promotionNameImage;
	/** 1 晋级成功 */
	private int promotionResult;
	private QaRankingVo qaRankingVo;
	/** 本次作答的题目, 由客户端填入 */
	private List<Question> questionArray;

	public static PassThrough parseItem(JSONObject o) {
		// A null input returns null at once, so callers must check the result before using it.
		if (o == null) return null;
		PassThrough passThrough = new PassThrough();
		// Missing keys fall back to whatever default JsonParser gives for that key type.
		passThrough.awardMxbNum = JsonParser.parseInt(o, "awardMxbNum");
		passThrough.isGetMxb = JsonParser.parseInt(o, "isGetMxb");
		passThrough.isNeedMxbAnalysis = JsonParser.parseInt(o, "isNeedMxbAnalysis");
		passThrough.isNeedMxbAnalysisNum = JsonParser.parseInt(o, "isNeedMxbAnalysisNum");
		passThrough.isCanContinue = JsonParser.parseInt(o, "isCanContinue");
		passThrough.integral = JsonParser.parseInt(o, "integral");
		passThrough.promotionName = JsonParser.parseString(o, "promotionName");
		passThrough.promotionNameImage = JsonParser.parseString(o, "promotionNameImage");
		passThrough.promotionResult = JsonParser.parseInt(o, "promotionResult");

		// An absent "medalList" leaves medalList null, not empty.
		JSONArray medals = o.optJSONArray("medalList");
		if (medals != null) {
			passThrough.medalList = new ArrayList<Medal>();
			for (int i = 0; i < medals.length(); i++) {
				// Entries that are not JSON objects are skipped, so a list of three entries with
				// one string yields two medals.
				JSONObject item = medals.optJSONObject(i);
				if (item != null) {
					Medal medal = new Medal();
					// Only the active icon URL is copied into each Medal; no other medal fields
					// are read here.
					medal.setIconActive(JsonParser.parseString(item, "iconActive"));
					passThrough.medalList.add(medal);
				}
			}
		}
		// A non-numeric entry becomes 0, so ["1","x",2] gives [1, 0, 2].
		JSONArray detail = o.optJSONArray("promotionDetailResult");
		if (detail != null) {
			passThrough.promotionDetailResult = new ArrayList<Integer>();
			for (int i = 0; i < detail.length(); i++) {
				passThrough.promotionDetailResult.add(detail.optInt(i));
			}
		}
		// The ranking fields sit one level down, under "qaRankingVo".
		JSONObject ranking = o.optJSONObject("qaRankingVo");
		if (ranking != null) {
			QaRankingVo vo = new QaRankingVo();
			vo.currentRankingSort = JsonParser.parseInt(ranking, "currentRankingSort");
			vo.surpassPersons = JsonParser.parseString(ranking, "surpassPersons");
			// The ranking list is parsed by QaRanking from the nested object.
			vo.rankingList = QaRanking.parseList(ranking, "rankingList");
			passThrough.qaRankingVo = vo;
		}
		return passThrough;
	}

	public int getAwardMxbNum() {
		return awardMxbNum;
	}

	public int getIsGetMxb() {
		return isGetMxb;
	}

	public int getIsNeedMxbAnalysis() {
		return isNeedMxbAnalysis;
	}

	public int getIsNeedMxbAnalysisNum() {
		return isNeedMxbAnalysisNum;
	}

	public int getIsCanContinue() {
		return isCanContinue;
	}

	public int getIntegral() {
		return integral;
	}

	public List<Medal> getMedalList() {
		return medalList;
	}

	public List<Integer> getPromotionDetailResult() {
		return promotionDetailResult;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public String getPromotionNameImage() {
		return promotionNameImage;
	}

	public int getPromotionResult() {
		return promotionResult;
	}

	/** 当前排名 */
	public int getCurrentRankingSort() {
		// Returns 0 when the result carried no ranking block, so callers cannot tell a missing
		// ranking from a ranking of 0.
		return qaRankingVo == null ? 0 : qaRankingVo.currentRankingSort;
	}

	/** 超过的人数(比例) */
	public String getSurpassPersons() {
		return qaRankingVo == null ? null : qaRankingVo.surpassPersons;
	}

	public List<QaRanking> getQaRankings() {
		return qaRankingVo == null ? null : qaRankingVo.rankingList;
	}

	/**
	 * parseItem never fills this list; the client has to attach the answered questions after
	 * parsing.
	 */
	public void setQuestionArray(List<Question> questionArray) {
		this.questionArray = questionArray;
	}

	/**
	 * 排行信息
	 */
	public static class QaRankingVo implements Serializable {
		private static final long serialVersionUID = 1L;

		private int currentRankingSort;
		private String surpassPersons;
		private List<QaRanking> rankingList;
	}
}
