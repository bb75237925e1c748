/*
 * The message strings are read from resources once, when the class is first loaded. UiUtils must
 * return resources by then, and later locale changes are not picked up.
 */
package com.syviria.dreambook.constant;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.UiUtils;

public class ErrorMsg {


	/**
	 * Invalid parameter
	 */
	public static final String MSG_INVALID_PARAMETER = UiUtils.getResources().getString(R.string.wu_xiao_parameter);

	/**
	 * Not Found Data
	 */
	public static final String MSG_NOT_FOUND_DATA = UiUtils.getResources().getString(R.string.not_found_resources);

}
