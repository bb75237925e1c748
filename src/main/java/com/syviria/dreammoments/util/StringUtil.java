/*
 * Estimates text width by counting each character in the ideograph range as one and any other
 * character as half.
 */
package com.syviria.dreammoments.util;

public class StringUtil{
	
	/**
	 * getLength:(计算文字长度).
	 * @param str
	 * @return
	 */
	public static double getLength(String str) {
		double sumlength = 0.0;
		int i = 0;
		while (i < str.length()) {
			String texts = str.substring(i, i + 1);
			if (texts.matches("[\u4E00-\u9FA5]")) {
				sumlength++;// 汉字计 1
			} else {
				sumlength += 0.5;// 其他字符计 0.5
			}
			i++;
		}
		// Rounds up: a single letter gives 1.0, three letters give 2.0, and empty text gives 0.0.
		return (Math.ceil(sumlength));
	}
}
