/*
 * Calls the older ASMX multimedia book service through ARUtil, decrypts each non-empty reply with
 * Cryption and parses it as JSON. URL combines the shared server root with the service path, and
 * the other constants are the SOAP method names passed to connServer and connServer2.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import com.syviria.dreambook.model.Advertising;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldBookServer {

	private static final String URL = com.syviria.dreambook.constant.URLS.SERVER + "/Services/MultimediaBookService.asmx",
			GET_ADVERTISE = "GuangGao",
			BOOK_SEND_TO_EMAIL = "BookSendToEmail",
			UPLOAD_DEVICE = "SynchronizationGetDevice";
	/**
	 * 获取广告数据
	 * */
	public List<Advertising> getAdvertistingData() {
		// getArgsValue is given an empty array because the GuangGao method takes no arguments, and
		// "GuangGaoResult" names the result element to read from the reply.
		String httpResult = ARUtil.getInstance()
				.connServer(URL, GET_ADVERTISE, ARUtil.getInstance().getArgsValue(new String[]{}), "GuangGaoResult");
		// Stays null when the reply is empty, so callers can tell no reply apart from a reply with
		// zero ads.
		List<Advertising> advertisingList = null;
		if (!TextUtils.isEmpty(httpResult)) {
			advertisingList = new ArrayList<Advertising>();
			try {
				String deResult = Cryption.decryption(httpResult);
				JSONObject jsonObject = new JSONObject(deResult);
				JSONArray jsonArray = jsonObject.getJSONArray("advertising");
				// Each item needs all seven fields, because getString throws on a missing key. The
				// catch then keeps the ads parsed so far and drops the rest.
				for (int i = 0; i < jsonArray.length(); i++) {
					Advertising advertising = new Advertising();
					JSONObject temp = jsonArray.getJSONObject(i);
					advertising.setAdvertisingId(temp.getString("ID"));
					advertising.setAdvertisingTitle(temp.getString("Title"));
					advertising.setAdvertisingIntroduction(temp.getString("Introduction"));
					advertising.setAdvertisingIcon(temp.getString("Icon"));
					advertising.setAdvertisingBackground(temp.getString("BackGround"));
					advertising.setAdvertisingType(temp.getString("Type"));
					advertising.setAdvertisingLinkData(temp.getString("LinkData"));
					advertisingList.add(advertising);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return advertisingList;
	}

	public boolean sendMail(String email, String themeId){
		boolean flag = false;
		// Returns false without contacting the server when either argument is null or empty.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(themeId)) {
			String httpResult = ARUtil.getInstance().connServer2(URL, BOOK_SEND_TO_EMAIL,
					ARUtil.getInstance().getArgsValue(new String[]{email, themeId}), "BookSendToEmailResult");
			if (!TextUtils.isEmpty(httpResult)) {
				try {
					JSONObject jsonObject = new JSONObject(Cryption.decryption(httpResult));
					// A missing HResult defaults to "1", which counts as failure.
					String value = jsonObject.optString("HResult", "1");
					// Only a non-negative run of digits whose value is at most 0 counts as
					// success. "0" gives true, "1" gives false, and "-1" fails isDigitsOnly and
					// gives false. An empty string passes isDigitsOnly but throws
					// NumberFormatException in parseInt, and so does a value too large for an int.
					// Both of those land in the catch below and give false.
					if(TextUtils.isDigitsOnly(value) && Integer.parseInt(value) <= 0) {
						flag = true;
					}
				} catch (JSONException ex) {
					flag = false;
				}catch (NumberFormatException ex){
					flag = false;
				}
			}
		}
		return flag;
	}

}
