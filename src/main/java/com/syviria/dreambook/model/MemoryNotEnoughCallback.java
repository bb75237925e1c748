/*
 * Button callback for the low-storage dialog. The AtomicBoolean is held by reference, so changes
 * the caller makes after construction, such as ticking the checkbox, are seen when the button is
 * clicked.
 */
package com.syviria.dreambook.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 存储空间不足提示框的按钮回调: 勾选了"不再提示"时记住该选择, 然后关闭对话框.
 * 选择保存在 "ecnu" 配置的 "notTip" 中(true 表示不再提示).
 */
public class MemoryNotEnoughCallback implements MaterialDialog.SingleButtonCallback {
	public static final String PREFERENCE_NAME = "ecnu";
	public static final String KEY_NOT_TIP = "notTip";

	protected final Context mContext;
	protected final AtomicBoolean mNotTip;

	public MemoryNotEnoughCallback(Context context, AtomicBoolean notTip) {
		this.mContext = context;
		this.mNotTip = notTip;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// Only a ticked box writes anything, and it only ever writes true, so unticking later does
		// not clear a saved choice.
		if (mNotTip.get()) {
			SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			// commit() writes synchronously on the calling thread, which here is the dialog's
			// click thread.
			preferences.edit().putBoolean(KEY_NOT_TIP, true).commit();
		}
		// Dismisses in every case, ticked or not.
		dialog.dismiss();
	}

	/**
	 * 供调用方在默认处理之后追加自己的操作(覆写 onClick 并先调用 super.onClick)
	 */
	public static class SubMemoryNotEnoughCallback extends MemoryNotEnoughCallback {
		public SubMemoryNotEnoughCallback(Context context, AtomicBoolean notTip) {
			super(context, notTip);
		}
	}
}
