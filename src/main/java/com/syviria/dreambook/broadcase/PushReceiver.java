package com.syviria.dreambook.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syviria.dreambook.model.IMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收: a received push message or an opened push notification (the actions and extras
 * are the push service's) goes to the IMessageListener of the screen shown, which registers
 * itself while resumed. A message with a title is shown with its text and its extras' "url"; one
 * without a title is information: the extras' "BookGuid" of a book whose status changed, or else
 * its text.
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	private static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	private static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	private static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	private static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static IMessageListener sListener;

	public static void setMessageListener(IMessageListener listener) {
		sListener = listener;
	}

	/** Only the listener registered last lets go; a screen pausing after the next one resumed keeps it. */
	public static void removeMessageListener(IMessageListener listener) {
		if (sListener == listener) {
			sListener = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		IMessageListener listener = sListener;
		Bundle bundle = intent.getExtras();
		if (listener == null || bundle == null) {
			return;
		}
		boolean opened = ACTION_NOTIFICATION_OPENED.equals(intent.getAction());
		String title = bundle.getString(opened ? EXTRA_NOTIFICATION_TITLE : EXTRA_TITLE);
		String text = bundle.getString(opened ? EXTRA_ALERT : EXTRA_MESSAGE);
		JSONObject extras;
		try {
			extras = new JSONObject(TextUtils.isEmpty(bundle.getString(EXTRA_EXTRA)) ? "{}" : bundle.getString(EXTRA_EXTRA));
		} catch (JSONException e) {
			extras = new JSONObject();
		}
		if (!TextUtils.isEmpty(title)) {
			listener.onReceiveMsg(title, text, extras.optString("url"));
		} else {
			listener.onReceiveInfo(extras.optString("BookGuid", text));
		}
	}
}
