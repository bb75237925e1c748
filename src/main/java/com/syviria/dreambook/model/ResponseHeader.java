/*
 * Holds a response's error message and error code, which start as null and 0 and are only stored
 * and returned.
 */
package com.syviria.dreambook.model;

/**
 *  response头
 */
public class ResponseHeader {
	private String ErrMsg;
	private int ErrCode;
	
	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}
	public void setErrCode(int errCode) {
		ErrCode = errCode;
	}
	public String getErrMsg() {
		return ErrMsg;
	}
	public int getErrCode() {
		return ErrCode;
	}
}
