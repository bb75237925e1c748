package com.syviria.dreambook.util;

/**
 * String checks. Only null and "" count as empty; blanks do not.
 */
public class StringKit {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
