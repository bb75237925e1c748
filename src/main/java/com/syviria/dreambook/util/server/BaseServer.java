/*
 * Supplies a device identifier to a listener: getDeviceID creates a random upper-case UUID string
 * and passes it to the callback on the calling thread, without using its user name, token or
 * device name arguments.
 */
package com.syviria.dreambook.util.server;

import java.util.UUID;

public class BaseServer {

	private static final String GET_DEVICE_ID = "GetDeviceID";
	private static final String LINKUSER_TO_DEVICE = "LinkUserToDevice";
	
	public void getDeviceID(final IServerGetDeviceListener listener, String userName, String token, String deviceName) {
		final String deviceID = UUID.randomUUID().toString().toUpperCase();
		if (deviceID != null) {
			listener.onGetCompleted(deviceID);
		} else {
			listener.onGetFailed("error");
		}
	}
	
	public interface IServerGetDeviceListener {
		void onGetCompleted(String deviceID);
		void onGetFailed(String message);
	}
}
