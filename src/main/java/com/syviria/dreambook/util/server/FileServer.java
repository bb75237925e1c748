/*
 * Uploads a user icon and app screenshots to the avatar server through ARUtil's blocking
 * connServer3 call, then decrypts the reply. The screenshot upload extracts the picture ID from
 * the reply, while the icon upload returns the whole decrypted reply for the caller to read.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FileServer
 * @Description: 文件服务器
 */
public class FileServer {

	// 上传用户头像
	private static final String UPLOAD_USER_ICON = "UploadUserIcon";

	/**
	 * Sends the Base64 image string as the single argument and returns pictureID from the first
	 * ResultData element. It returns null when the reply is empty or its JSON lacks those fields.
	 */
	public String uploadAppScreenShots(String pImageBase64Str) {
		String mResult = ARUtil.getInstance().connServer3(URLS.AVATAR_URL, UPLOAD_APP_SCREEN_SHOTS, ARUtil.getInstance().getArgsValue(new String[] { pImageBase64Str }), "UploadAppScreenshotsResult");
		if (!TextUtils.isEmpty(mResult)) {
			mResult = Cryption.decryption(mResult);
			try {
				JSONObject mJSONObject = new JSONObject(mResult);
				mJSONObject = mJSONObject.getJSONArray("ResultData").getJSONObject(0);
				return mJSONObject.getString("pictureID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A static constant, so declaring it after the method that uses it has no effect on its value.
	 */
	private static final String UPLOAD_APP_SCREEN_SHOTS = "UploadAppScreenshots";

	/**
	 * UploadUserIcon 服务器接受的字段
	 * 
	 * @param args
	 *            getFileByteStr, sign, mail, contentType, md5 返回新的头像路径
	 * @return
	 */
	public String uploadUserIcon(String[] args) {
		// Decrypts only a non-empty reply, so an empty or null reply is returned as it came back.
		String result = ARUtil.getInstance().connServer3(URLS.AVATAR_URL, UPLOAD_USER_ICON, ARUtil.getInstance().getArgsValue(args), "UploadUserIconResult");
		if (!TextUtils.isEmpty(result)) {
			result = Cryption.decryption(result);
		}
		return result;
	}
}
