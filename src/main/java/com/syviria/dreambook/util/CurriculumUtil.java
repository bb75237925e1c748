/*
 * Keeps a per-book scan position in the private "curriculum" preferences, with one Curriculum
 * record per book guid. resetIndex is the entry point: it loads the record and compares today's
 * yyyyMMdd integer with the stored last scan date. It then keeps, advances or restarts the index,
 * wraps it by the book length, and writes the record back with today as the new date. The
 * isSameDay flag is instance state that each resetIndex call sets and that isSameDay returns
 * afterwards.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syviria.dreambook.model.Curriculum;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CurriculumUtil {

	private static CurriculumUtil curriculumUtil;

	private static final String date_format = "yyyy-MM-dd";

	private boolean isSameDay = false;

	private static final String SHAREDPREFERENCES_CURRICULUM = "curriculum";

	private CurriculumUtil() {

	}

	public static CurriculumUtil getInstance() {
		if (curriculumUtil == null) {
			curriculumUtil = new CurriculumUtil();
		}
		return curriculumUtil;
	}

	/**
	 * The record is stored through its toString, while getCurriculumByGuid parses it with
	 * fastjson, so the two must agree on the text form.
	 */
	public void setCurriculumScanIndex(Context context, String key, Curriculum index) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHAREDPREFERENCES_CURRICULUM,
				Context.MODE_PRIVATE).edit();
		editor.putString(key, index.toString());
		editor.commit();
	}

	/**
	 * A missing or empty entry yields a fresh Curriculum rather than null.
	 */
	public Curriculum getCurriculumByGuid(Context context, String key) {
		String curriculumStr = context.getSharedPreferences(SHAREDPREFERENCES_CURRICULUM, Context.MODE_PRIVATE).getString(
				key, "");
		if (!TextUtils.isEmpty(curriculumStr)) {
			return JSON.parseObject(curriculumStr, Curriculum.class);
		}
		return new Curriculum();
	}

	public int getScanIndex(Context context, String bookGuid) {
		return getCurriculumByGuid(context, bookGuid).getScanIndex();
	}

	/*
	 * 根据上次扫描日期更新该书籍的扫描进度
	 * 
	 * @param totalBookLength 进度循环的总长度
	 */
	public void resetIndex(Context context, String bookGuid, int totalBookLength) {
		Curriculum curriculum = getCurriculumByGuid(context, bookGuid);
		int index = 0;
		isSameDay = false;
		// The difference is taken on yyyyMMdd integers, so it is 1 only for consecutive days
		// inside one month; 20240131 to 20240201 gives 70 and falls to the default branch.
		switch (getSignDiff(curriculum)) {
		case 0:// 当天签到
			index = curriculum.getScanIndex();
			isSameDay = true;
			break;
		case 1:// 连续一天
			index = (curriculum.getScanIndex() + 1);
			break;
		// A gap leaves index at 0, which restarts progress; the record is marked not alive unless
		// it still held the default index.
		default:// 未连续
			if (isContinuelySignIndiffMonth(curriculum)) {// 连续跨月
				index = (curriculum.getScanIndex() + 1);
			} else {
				if (curriculum.getScanIndex() != Curriculum.DEFAULT_SCAN_INDEX) {
					curriculum.setIsAlive(false);
				}
			}
			break;
		}
		// Wraps the position, so index 5 with length 5 becomes 0; a length of 0 throws
		// ArithmeticException.
		curriculum.setScanIndex(index % totalBookLength);
		curriculum.setLastScanDate(getTodayInteger());
		setCurriculumScanIndex(context, bookGuid, curriculum);
	}

	/*
	 * 今天与上次扫描日期（yyyyMMdd整数）的差值
	 * 
	 * @param curriculum 当前的阅读进度
	 */
	private int getSignDiff(Curriculum curriculum) {
		return getTodayInteger() - curriculum.getLastScanDate();
	}

	public boolean isSameDay(Curriculum curriculum) {
		return isSameDay;
	}

	/*
	 * 判断是否为连续跨月签到
	 */
	private boolean isContinuelySignIndiffMonth(Curriculum curriculum) {
		int today = getTodayInteger();
		int lastSingDate = curriculum.getLastScanDate();
		// Accepts either a December-to-January step across one year, or a one-month step in yyyyMM
		// such as 202402 minus 202401. Today must then be day 01 and the last date must be its
		// month's final day, as with 20240131 followed by 20240201.
		if (((today / 10000 - lastSingDate / 10000 == 1) && (today / 100 % 100 == 1) && (lastSingDate / 100 % 100 == 12))
				|| today / 100 - lastSingDate / 100 == 1) {
			if (today % 100 == 1) {
				return isLastDayOfMonth(lastSingDate);
			}
		}

		return false;
	}

	/*
	 * 是否为该月的最后一天
	 */
	private boolean isLastDayOfMonth(int lastSingDate) {
		SimpleDateFormat formate = new SimpleDateFormat(date_format);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, lastSingDate / 10000);
		calendar.set(Calendar.MONTH, (lastSingDate / 100) % 100 - 1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return Integer.parseInt(formate.format(calendar.getTime()).replaceAll("-", "")) == lastSingDate;
	}

	/*
	 * 获取今天的日期
	 * 
	 * @return 今天的日期：格式为yyyy-MM-dd转为int类型
	 */
	private int getTodayInteger() {
		SimpleDateFormat formate = new SimpleDateFormat(date_format);
		Calendar calendar = Calendar.getInstance();
		return Integer.parseInt(formate.format(calendar.getTime()).replaceAll("-", ""));
	}

}
