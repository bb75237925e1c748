/*
 * Integer status codes as constants: 0 for success, and the others each marking a specific
 * failure.
 */
package com.syviria.dreambook.constant;

public class ErrorCode {
	public static final int CODE_SUCCESS = 0;

	public static final int CODE_COLLECTED = 1000;

	public static final int CODE_DATA_ERROR = 104;

	/**
	 * Invalid parameter
	 */
	public static final int CODE_INVALID_PARAMETER = 402;

	/**
	 * Not found
	 */
	public static final int CODE_NOT_FOUND_DATA = 404;

	/** logically deleted  */
	public static final int CODE_SRC_DYNAMIC_ISDELETE = 600002;
	/**
	 * The resource needs to be updated
	 */
	public static final int CODE_NEED_UPDATE = 100038;

	public static final int CODE_EMAIL_EXISTED = 208008;

	/**
	 * Two codes, 208012 and 208010, both mark an unusable nickname, so a nickname check has to
	 * test for both.
	 */
	public static final int CODE_NICKNAME_DISABLE = 208012;
	/** 昵称不可用 */
	public static final int CODE_NICKNAME_DISABLE_2 = 208010;

	public static final int DIY_UPLOAD_ERROR = 10000;

	public static final int DIY_AUDIT = 10001;
}
