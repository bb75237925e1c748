/*
 * Push callbacks: info arrives bare or with an extras string, and messages carry a title, text and
 * link, optionally with inbox and type.
 */
package com.syviria.dreambook.model;

/**
 * 推送消息的回调。
 */
public interface IMessageListener {

	void onReceiveInfo();

	void onReceiveInfo(String pushExtra);

	void onReceiveMsg(String pushTitle, String pushPlainContent, String pushUrl);

	void onReceiveMsg(String pushTitle, String pushPlainContent, String pushUrl, String inbox, String messageType);
}
