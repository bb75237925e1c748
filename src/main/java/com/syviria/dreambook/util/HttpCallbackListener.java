/*
 * Callback for the raw HTTP helpers; it receives either the response text or the failure.
 */
package com.syviria.dreambook.util;

public interface HttpCallbackListener {

	void onFinish(String response);

	void onError(Exception e);
	
}
