/*
 * Appends the app version, the client type and the logged-in user id as query parameters, using ?
 * when the URL has no query yet and & otherwise. It also checks whether a URL's host matches the
 * app server.
 */
package com.syviria.dreambook.util.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.db.MXRDBManager;

public class UrlHelper {
	private static final String CREATE_PARAM = "%s?v=%s&t=android";
	private static final String ADD_PARAM = "%s&v=%s&t=android";
	private static final String CREATE_USER_ID = "%s?user_id=%d";
	private static final String ADD_USER_ID = "%s&user_id=%d";

	public static String addVersionAndType(Context context, String url) {
		// Appends only when either marker is missing, so page?a=1 becomes page?a=1&v=V&t=android,
		// where V is the package versionName.
		if (!url.contains("v=") || !url.contains("&t=android")) {
			if (url.contains("?")) {
				url = String.format(ADD_PARAM, url, getVersion(context));
			} else {
				url = String.format(CREATE_PARAM, url, getVersion(context));
			}
		}
		return url;
	}

	/**
	 * Whether the url is on the app's own server, the only host the user's details are sent to.
	 */
	public static boolean isAppServer(String url) {
		// A URL without a host, such as a relative path, gives null from getHost and so compares
		// false.
		return Uri.parse(URLS.SERVER).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
	}

	public static String addUserId(Context context, String url) {
		if (!url.contains("user_id=")) {
			if (url.contains("?")) {
				url = String.format(ADD_USER_ID, url, getUserId(context));
			} else {
				url = String.format(CREATE_USER_ID, url, getUserId(context));
			}
		}
		return url;
	}
	
	/**
	 * Replaces the value after the first user_id= up to the next &. With 42, p?user_id=7&x=1
	 * becomes p?user_id=42&x=1, and p?user_id=7 becomes p?user_id=42.
	 */
	public static String replaceUserId(String url, int spuidId) {
		if (url.contains("user_id=")) {
			StringBuilder builder = new StringBuilder();
			int idIndex = url.indexOf("user_id=");
			if (idIndex != -1) {
				builder.append(url.substring(0, idIndex));
				builder.append("user_id=");
				builder.append(spuidId);
				int indexEnd = url.indexOf("&", idIndex);
				if (indexEnd != -1) {
					builder.append(url.substring(indexEnd));
				}
				url = builder.toString();
			}
		}
		return url;
	}
	

	private static int getUserId(Context context) {
		return MXRDBManager.getInstance(context).getLoginUserID();
	}

	public static String getVersion(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returned when the package lookup throws.
		return "1.0";
	}
}
