/*
 * Reports HTTP request state, with a separate method for tagged requests.
 */
package com.syviria.dreambook.model;

import com.syviria.dreambook.constant.MXRConstant;

/**
 * 网络请求状态的回调。
 */
public interface HttpCallbackInterface {

	void setHttpState(MXRConstant.HTTP_STATE_TYPE httpStateType);

	void setTagHttpState(MXRConstant.HTTP_STATE_TYPE httpStateType);
}
