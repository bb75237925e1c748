/*
 * Fetches user messages from the message server with a blocking call, decrypts the reply and turns
 * it into Message objects through ARUtil.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Message;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;

import java.util.List;

/**
 * @ClassName: MessageServer
 * @Description: 消息服务器
 */
public class MessageServer {

	// 获取消息
	private static final String GET_MESSAGES = "GetUserMessage";

	/**
	 * 获取消息
	 * 
	 * @param type
	 *            消息类型（发给哪个平台）
	 * @param deviceId
	 *            设备ID
	 * @param sign
	 *            签名
	 * @param pageSize
	 *            页面消息大小
	 * @return 消息列表
	 */
	public List<Message> getMessages(int type, String deviceId, String sign, int pageSize) {
		String url = URLS.MESSAGE_URL;

		// Arguments are sent in the order type, device ID, sign and page size, with the numbers
		// turned into strings first.
		String result = ARUtil.getInstance().connServer4(url, GET_MESSAGES, ARUtil.getInstance().getArgsValue(new String[] { String.valueOf(type), deviceId, sign, String.valueOf(pageSize) }), "GetUserMessageResult", 2);
		if (!TextUtils.isEmpty(result)) {
			result = Cryption.decryption(result);
			return ARUtil.getInstance().parseMessages(result);
		}

		// Returned when the server reply is empty, so callers must handle a null list as well as
		// an empty one.
		return null;
	}
}
