/*
 * Fetches system notices and page-bound book lists from the server, each call on a new background
 * thread, and reports the outcome through a listener. Each request method builds a parameter
 * array, sends it through ConnectServerFacade, then reads HResult, ResultMessage and the
 * ResultData array from the JSON reply. Only an HResult equal to ACCESS_COMPLETED reaches the
 * completed callback. An empty reply, a JSONException or any other HResult reaches the failed
 * callback with the server message or "json is null". Callbacks run on the worker thread, not the
 * caller's.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.AppWork;
import com.syviria.dreambook.util.IPUtil;
import com.syviria.dreambook.util.MXRDebug;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSysNoticeManager {

	public static interface IServerBubbleListener {
		void onAccessBubbleCompleted(String[] messageContent);

		void onAccessBubbleFailed(String errorMessage);
	}
	
	public static interface IServerWhyRegisterListener {
		void onAccessWhyRegisterCompleted(String messageContent);

		void onAccessWhyRegisterFailed(String errorMessage);
	}
	
	public static interface IServerGetAppBindedByQRListener {
		void onAccessAppBindCompleted(ArrayList<Book> messageContent);

		void onAccessAppBindFailed(String errorMessage);
	}
	

	/**
	 * Created lazily by getInstance; the private constructor makes every caller share this one
	 * instance.
	 */
	private static ServerSysNoticeManager sServerSysNoticeManager;
	/**
	 * The HResult value treated as success; negative codes skip ResultData, and positive codes
	 * still end in the failed callback.
	 */
	public final int ACCESS_COMPLETED = 0;
	public static ServerSysNoticeManager getInstance() {
		if (sServerSysNoticeManager == null) {
			sServerSysNoticeManager = new ServerSysNoticeManager();
		}
		return sServerSysNoticeManager;
	}

	private ServerSysNoticeManager() {
	}
	
	public void getWhyRegister(final IServerWhyRegisterListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String param[] = { "1" };
				ConnectServerFacade cs = ConnectServerFacade.getInstance();
				String json = cs.requestServer("GetSystemNotice", param);
				// bool records whether a reply arrived and parsed; HResult is only compared when
				// it is true.
				boolean bool = false;
				int HResult;
				String message = "json is null";
				String messageContent = null;
				if (!TextUtils.isEmpty(json)) {
					MXRDebug.print(json);
					bool = true;
					HResult = 0;
					try {
						JSONObject jsonObject = new JSONObject(json);
						// A missing HResult becomes -1, which skips ResultData and falls through
						// to the failed callback with ResultMessage.
						HResult = jsonObject
								.optInt("HResult", -1);
						message = jsonObject.optString("ResultMessage");
						if (HResult >= 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("ResultData");
							// Each pass overwrites messageContent, so only the last entry's text
							// is delivered; an empty array leaves it null yet still reports
							// completion when HResult is 0.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								messageContent = obj.optString("messageContent");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						bool = false;
					}
				} else {
					bool = false;
					HResult = 0;
				}
				if (bool) {
					if (HResult == ACCESS_COMPLETED) {
						if (listener != null)
							listener.onAccessWhyRegisterCompleted(messageContent);
					} else {
						if (listener != null)
							listener.onAccessWhyRegisterFailed(message);
					}
				} else {
					if (listener != null)
						listener.onAccessWhyRegisterFailed(message);
				}
			}
		}).start();
	}
	
	/**
	 * functiontype 1 sends a device description and ignores keyValue, functiontype 2 sends
	 * keyValue, and any other type sends no request and fails with "json is null".
	 */
	public void getInformationByPageUrl(final IServerGetAppBindedByQRListener listener,
			final int functiontype,final String keyValue) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String param[] = null;
				String functionname = "GetInformationByPageUrl";
				if (functiontype == 1) {
					String ip = IPUtil.getInstance().getIP();
					String deviceIMEI = AppWork.getDeviceName();
					String deviceSDK = AppWork.getSDKVersion();

					// If any device detail is empty, param stays null, so no request is sent.
					if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(deviceIMEI)
							|| TextUtils.isEmpty(deviceSDK)) {
						param = null;
					} else {
						StringBuffer subValue = new StringBuffer();
						// Builds device name, "-android ", SDK, "-", IP, "/", then the time as
						// yyyy-MM-dd H:m:s; device X on SDK 30 starts "X-android 30-".
						subValue.append(deviceIMEI).append("-")
								.append("android ").append(deviceSDK)
								.append("-").append(ip).append("/");
						SimpleDateFormat f = new SimpleDateFormat(
								"yyyy-MM-dd H:m:s", Locale.CHINA);
						subValue.append(f.format(new Date(System
								.currentTimeMillis())));
						param = new String[] { String.valueOf(functiontype),
								subValue.toString() };
					}
				} else if (functiontype == 2){
					param = new String[] { String.valueOf(functiontype), keyValue };
				}
				boolean bool = false;
				String message = "json is null";
				int HResult = 0;
				ArrayList<Book> list = null;
				if (param != null) {
					ConnectServerFacade cs = ConnectServerFacade.getInstance();
					String json = cs.requestServerForInformationByPageUrl(functionname, param);
					if (!TextUtils.isEmpty(json)) {
						MXRDebug.print(json);
						bool = true;
						list = new ArrayList<Book>();
						try {
							JSONObject jsonObject = new JSONObject(json);
							HResult = jsonObject.optInt("HResult", -1);
							message = jsonObject.optString("ResultMessage");
							// Unlike getWhyRegister, a negative HResult clears bool here; both
							// paths still end in the failed callback with ResultMessage.
							if (HResult >= 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject objBook = jsonArray.getJSONObject(i);
									Book book = new Book();
									book.setGUID(objBook.optString("BookGUID"));// 书籍GUID
									book.setISBN(objBook.optString("BarCode"));// 书籍barcode
									book.setCoverImagePath(objBook.optString("bookIconURL"));// 封面url
									book.setBookName(objBook.optString("BookName"));// 书籍名
									book.setBookSize(objBook.optLong("TotalSize"));// 书籍总大小
									book.setPressID(objBook.optString("PressID"));// 出版社id
									book.setPressName(objBook.optString("PressName"));// 出版社名
									book.setExtStr1(objBook.optString("MAS_FullName"));
									book.setBookType(objBook.optString("BookType"));// 书籍类型
									book.setCreateDate(objBook.optString("CreateDate"));// 创建时间
									book.setFileListURL(objBook.optString("bookFileList"));
									book.setHandleType(objBook.optInt("handleType"));
									// templateId falls back to "1" when the key is absent; other
									// missing keys give empty strings or 0.
									book.setTemplateId(objBook.optString("templateId","1"));
									book.setBookTagList(objBook.optString("bookTagList"));
									book.setBookListID(objBook.optString("bookListID"));
									book.setUnlockType(objBook.optInt("unlockType"));
									list.add(book);
								}
							} else {
								bool = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							bool = false;
						}
					} 
				}
				if (bool) {
					// A positive HResult still fails here, even though books were parsed into
					// list.
					if (HResult == ACCESS_COMPLETED) {
						if (listener != null) {
							listener.onAccessAppBindCompleted(list);
						}
					} else {
						if (listener != null)
							listener.onAccessAppBindFailed(message);
					}
				} else {
					if (listener != null)
						listener.onAccessAppBindFailed(message);
				}
			}
		}).start();
	}
}
