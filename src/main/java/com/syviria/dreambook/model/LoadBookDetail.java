/*
 * An AsyncTask: doInBackground resolves the purchase address off the UI thread, and onPostExecute
 * dismisses the dialog and launches a view intent on the UI thread. Like any AsyncTask, an
 * instance can be executed only once. The context is held until the task finishes.
 */
package com.syviria.dreambook.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.util.MXRFileListManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “购买实体书”：在后台取得书籍的实体书购买地址（先查本地保存的书籍信息，再读书籍的文件列表），
 * 然后关闭提示框并用浏览器打开该地址；没有地址时只关闭提示框。
 */
public class LoadBookDetail extends AsyncTask<Void, Void, String> {
	private Context mContext;
	private String mBookGUID;
	private String mFileListURL;
	private MaterialDialog mDialog;

	public LoadBookDetail(Context context, String bookGUID, String fileListURL, MaterialDialog dialog) {
		mContext = context;
		mBookGUID = bookGUID;
		mFileListURL = fileListURL;
		mDialog = dialog;
	}

	@Override
	protected String doInBackground(Void... params) {
		MXRFileListManager fileListManager = new MXRFileListManager();
		ResBookInfo bookInfo = fileListManager.getBookInfo(mContext, mBookGUID, false);
		if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getBookMailUrl())) {
			return bookInfo.getBookMailUrl();
		}
		if (TextUtils.isEmpty(mFileListURL)) {
			return null;
		}
		String content = fileListManager.getWebFileContent(mFileListURL);
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			// optString returns an empty string when the key is absent, and onPostExecute treats
			// that the same as null by opening nothing.
			return new JSONObject(content).optString("bookMailUrl");
		} catch (JSONException e) {
			// Malformed content falls through to the null return below, so the dialog is still
			// dismissed.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String url) {
		// The dialog may be null, or already closed by the time the task finishes.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is needed because mContext need not be an Activity; starting an activity
			// from a non-Activity context without this flag throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
