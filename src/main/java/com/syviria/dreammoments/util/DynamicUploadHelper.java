package com.syviria.dreammoments.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.model.Dynamic;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * Publishes a new dynamic: each local picture of its contentPic is uploaded to the server's file
 * upload (URLS.UPLOAD_FILE, which answers with the picture's url), then the dynamic with those urls
 * is posted to the dynamic root. The listener hears the result on the main thread, with the
 * dynamic as the server stored it on success.
 */
public class DynamicUploadHelper {
	/**
	 * Pictures are kept, scaled down to this longest side, until the dynamic is sent.
	 */
	private static final int MAX_PICTURE_SIDE = 1280;

	public interface DynamicListener {
		void uploadState(boolean isSuccess, Dynamic dynamic);
	}

	private DynamicListener mListener;
	private boolean mIsBindTopic;
	private int mBookContentType;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public DynamicUploadHelper(DynamicListener listener) {
		this(listener, false, 0);
	}

	/**
	 * For a dynamic posted from a topic bound to a book (bookContentType 1) or a zone (2).
	 */
	public DynamicUploadHelper(DynamicListener listener, boolean isBindTopic, int bookContentType) {
		mListener = listener;
		mIsBindTopic = isBindTopic;
		mBookContentType = bookContentType;
	}

	/**
	 * Where the picture at imagePath is kept for the dynamic with this local id.
	 */
	public static String getCachePath(String imagePath, String localDynamicId) {
		return MXRConstant.DREAM_COMMENT_ROOT_PATH + "DynamicImage" + File.separator + localDynamicId
				+ File.separator + new File(imagePath).getName();
	}

	/**
	 * Keeps a scaled-down copy of each picture for the dynamic, so it can still be sent after the
	 * originals change or when a failed dynamic is sent again later.
	 */
	public static void saveImageTemp(List<String> imagePaths, String localDynamicId) {
		for (String path : imagePaths) {
			File target = new File(getCachePath(path, localDynamicId));
			if (target.exists()) {
				continue;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PICTURE_SIDE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				continue;
			}
			target.getParentFile().mkdirs();
			OutputStream out = null;
			try {
				out = new FileOutputStream(target);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				bitmap.recycle();
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void sendDynamic(final Dynamic dynamic) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pictures = uploadPictures(dynamic.getContentPic());
				if (pictures == null) {
					notifyState(false, dynamic);
				} else {
					publish(dynamic, pictures);
				}
			}
		}).start();
	}

	/**
	 * Uploads the local pictures of a comma-separated list, keeping urls as they are. Returns the
	 * list of urls, or null when one upload fails.
	 */
	private String uploadPictures(String contentPic) {
		if (TextUtils.isEmpty(contentPic)) {
			return "";
		}
		StringBuilder urls = new StringBuilder();
		for (String path : contentPic.split(",")) {
			String url = path.startsWith("http") ? path : uploadFile(new File(path));
			if (url == null) {
				return null;
			}
			if (urls.length() > 0) {
				urls.append(",");
			}
			urls.append(url);
		}
		return urls.toString();
	}

	/**
	 * Sends the whole file in one range of the server's file upload; the decrypted body of the
	 * answer carries the file's url.
	 */
	private String uploadFile(File file) {
		if (!file.exists()) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(URLS.UPLOAD_FILE).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestMethod("POST");
			long length = file.length();
			connection.setRequestProperty("File-MD5", FileOperator.getFileMD5(file));
			connection.setRequestProperty("File-Range", String.format("%d-%d/%d", 0, length, length));
			connection.setRequestProperty("File-Name", "dynamic_" + file.getParentFile().getName() + "_" + file.getName());
			connection.setFixedLengthStreamingMode(length);
			OutputStream out = connection.getOutputStream();
			try {
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
			} finally {
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			JSONObject response = new JSONObject(scanner.hasNext() ? scanner.next() : "");
			if (ResponseHelper.isErrorResponse(response)) {
				return null;
			}
			String url = new JSONObject(Cryption.decryption(response.optString("Body"))).optString("url");
			return TextUtils.isEmpty(url) ? null : url;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	private void publish(final Dynamic dynamic, final String pictures) {
		// A new dynamic is posted to the root of the dynamic resources.
		MxrRequest request = new MxrRequest(Request.Method.POST, URLS.GET_DYNAMIC_PRAISE_LIST + "publish", null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (ResponseHelper.isErrorResponse(response)) {
							notifyState(false, dynamic);
							return;
						}
						try {
							Dynamic published = OperateJsonObject.getDynamicFromJsonObject(
									new JSONObject(Cryption.decryption(response.optString("Body"))));
							notifyState(true, published);
						} catch (JSONException e) {
							e.printStackTrace();
							notifyState(false, dynamic);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("publish dynamic failed");
				notifyState(false, dynamic);
			}
		}) {
			@Override
			public byte[] getBody() {
				HashMap<String, Object> params = new HashMap<>();
				params.put("userId", dynamic.getUserId());
				params.put("userName", dynamic.getUserName());
				params.put("userLogo", dynamic.getUserLogo());
				params.put("contentWord", dynamic.getContentWord());
				params.put("contentPic", pictures);
				params.put("contentPicType", dynamic.getContentPicType());
				params.put("contentBookId", dynamic.getContentBookId());
				params.put("contentBookName", dynamic.getContentBookName());
				params.put("contentBookLogo", dynamic.getContentBookLogo());
				params.put("contentBookStarlevel", dynamic.getContentBookStarlevel());
				params.put("topicIds", dynamic.getTopicIds());
				params.put("qaId", dynamic.getQaId());
				params.put("clientUuid", dynamic.getClientUuid());
				if (mIsBindTopic) {
					params.put("bookContentType", mBookContentType);
					if (mBookContentType == 2) {
						params.put("contentZoneId", dynamic.getContentZoneId());
						params.put("contentZoneName", dynamic.getContentZoneName());
						params.put("contentZoneCover", dynamic.getContentZoneCover());
					}
				}
				return encryptionBody(params);
			}
		};
		VolleyManager.getInstance().addRequest(request);
	}

	private void notifyState(final boolean success, final Dynamic dynamic) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.uploadState(success, dynamic);
				}
			}
		});
	}
}
