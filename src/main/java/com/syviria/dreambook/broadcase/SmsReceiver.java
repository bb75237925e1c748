/*
 * Reads incoming SMS, joins the parts into one text and, if it contains either of two configured
 * marker strings, pulls a 4-character code out and passes it to the registered listener.
 */
package com.syviria.dreambook.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.syviria.dreambook.R;

/**
 *
 * 短信获取广播
 *
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Other broadcast actions reach this receiver but are ignored.
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
			StringBuilder sb = new StringBuilder();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each entry is one raw PDU; a long message arrives as several, so all are decoded
				// and their bodies joined in order before matching.
				Object[] pdus = (Object[]) bundle.get("pdus");
				final SmsMessage[] message = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					byte[] pdu = (byte[]) pdus[i];
					message[i] = SmsMessage.createFromPdu(pdu);
				}

				for (SmsMessage currentMessage : message) {
					sb.append(currentMessage.getDisplayMessageBody());
				}

				if (sb.toString().contains(context.getString(R.string.sms_text))){
					String body = sb.toString();
					// The code is taken from the text after the first full-width colon, trimmed,
					// and cut to its first 4 characters, e.g. "…：123456 …" yields "1234"; shorter
					// codes are dropped.
					String[] split = TextUtils.split(body, "：");
					String code = split[1].trim();
					if (code.length() >= 4){
						code = code.substring(0, 4);
						mMessageListener.onReceived(code);
					}
				}else if (sb.toString().contains(context.getString(R.string.sms_text_two))){
					String body = sb.toString();
					String[] split = TextUtils.split(body, "：");
					String code = split[1].trim();
					if (code.length() >= 4){
						code = code.substring(0, 4);
						mMessageListener.onReceived(code);
					}
				}
			}

		}

	}

	/**
	 * 获取短信返回
	 * @param listener
	 */
	public void setOnReceivedMessageListener(MessageListener listener){
		// A matching message calls this listener directly, so set it before such a message can
		// arrive.
		mMessageListener = listener;
	}

	public interface MessageListener{
		public void onReceived(String message);
	}

	private MessageListener mMessageListener;

}
