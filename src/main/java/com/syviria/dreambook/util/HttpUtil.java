/*
 * Performs plain HttpURLConnection GET and POST requests, each on a new thread, and passes the
 * result to an HttpCallbackListener. The body is read with dealResponseResult only on HTTP 200.
 * Any other status, and any exception, goes to onError, and the connection is disconnected in
 * every case. Callbacks run on the worker thread, not the caller's. googlePayLog sends a log entry
 * through the POST path.
 */
package com.syviria.dreambook.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	
	public static void requestUrlByGet(final String sendUrl, final HttpCallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(sendUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					// Connecting and reading each time out after 5 seconds, and such a timeout
					// reaches onError as an exception.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = connection.getInputStream();
						if(listener != null){
							listener.onFinish(dealResponseResult(inputStream));
						}
					} else if (listener != null) {
						listener.onError(new IOException("HTTP response code: " + connection.getResponseCode()));
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onError(e);
					}
				}finally {
					if (connection != null){
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	public static void requestUrlByPost(final String sendUrl, final String params, final HttpCallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(sendUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("Accept-Charset", "utf-8");
					DataOutputStream os = new DataOutputStream(connection.getOutputStream());
					// The params are encoded with the platform default charset. Reading
					// getResponseCode afterwards sends the request. A null params throws
					// NullPointerException, which the catch passes to onError.
					os.write(params.getBytes());
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = connection.getInputStream();
						if(listener != null){
							listener.onFinish(dealResponseResult(inputStream));
						}
					} else if (listener != null) {
						listener.onError(new IOException("HTTP response code: " + connection.getResponseCode()));
					}
				} catch (Exception e) {
					if (listener != null){
						listener.onError(e);
					}
				}finally {
					if (connection != null){
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Reads the whole stream with the platform default charset and does not close it, which leaves
	 * that to the connection's disconnect.
	 */
	public static String dealResponseResult(InputStream inputStream) throws IOException {
		String resultData = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer stringBuffer = new StringBuffer();
		String line;
		// readLine drops line terminators, so a multi-line response comes back joined into one
		// line with no separators.
		while ((line = reader.readLine()) != null){
			stringBuffer.append(line);
		}
		resultData = stringBuffer.toString();
		return resultData;
	}

	/**
	 * Posts a Google Pay log entry to the log server.
	 */
	public static void googlePayLog(String apiContext){
		HttpUtil.requestUrlByPost(com.syviria.dreambook.constant.URLS.SERVER + "/core/log/v1/addLog", apiContext, new HttpCallbackListener() {
			@Override
			public void onFinish(String response) {

			}
			@Override
			public void onError(Exception e) {
				if (e != null){
					e.printStackTrace();
				}
			}
		});
	}
}
