/*
 * Reports whether a string contains at least one CJK ideograph in the range U+4E00 to U+9FA5.
 */
package com.syviria.dreambook.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterUtil {
	public static boolean isHasChinese(String chineseStr) {

		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher matcher = pattern.matcher(chineseStr);
		return matcher.find() ? true : false;
	}

}
