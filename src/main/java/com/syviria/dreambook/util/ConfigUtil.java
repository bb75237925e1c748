/*
 * Allows mxz-to-mxb conversion only when the stored flag is 1, which is also its default.
 */
package com.syviria.dreambook.util;

import android.content.Context;

/**
 * 
 * 配置项工具
 *
 */
public class ConfigUtil {
	
	/**
	 * 是否允许mxz转mxb
	 */
	public static boolean canMxz2Mxb(Context context){
		int result = PreferenceKit.getInt(context, "can_mxz_to_mxb", 1);
		return result == 1;
	}
}
