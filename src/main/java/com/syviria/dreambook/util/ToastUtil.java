/*
 * Builds, but does not display, centered short-duration toasts. Each toast's body is a custom
 * layout inflated from one of several resources, with the given text placed in that layout's
 * tv_toast_content view. Every method repeats the same steps and differs only in the layout
 * resource. Callers pick the method for the look they want and must call show() on the returned
 * Toast themselves.
 */
package com.syviria.dreambook.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syviria.dreambook.R;

/**
 * Toast工具类
 *
 */
public class ToastUtil {
	
	/**
	 * toast提示成功
	 * @param content toast提示内容
	 * @return
	 */
	public static Toast showSuccessToast(String content){
		// The toast and its inflated view both use the context from UiUtils.getContext(), and
		// every method below does the same.
		Toast toast = new Toast(UiUtils.getContext());
		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied, so the toast window sizes the view itself.
		View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_layout, null);
		toast.setView(view);
		// Each layout used here must contain a TextView with id tv_toast_content; otherwise
		// findViewById returns null and setText throws.
		TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
		textView.setText(content);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The toast is returned without being shown, so the caller can still adjust it before
		// calling show().
		return toast;
	}
	
	/**
	 * toast 提示意见反馈成功
	 * @param content toast提示内容
	 * @return
	 */
	public static Toast showFeedBackToast(String content){
		Toast toast = new Toast(UiUtils.getContext());
		View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_feedback_layout, null);
		toast.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
		textView.setText(content);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
	
	/**
	 * toast 提示修改密码成功
	 * @param content 提示内容
	 * @return
	 */
	public static Toast showResetPwdToast(String content){
		Toast toast = new Toast(UiUtils.getContext());
		View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_rest_pwd_layout, null);
		toast.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
		textView.setText(content);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	/**
	 * toast 提示收藏书籍成功
	 * @param content 提示内容
	 * @return
	 */
    public static Toast showCollectSuccessToast(String content) {
		Toast toast = new Toast(UiUtils.getContext());
		View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_collect_success_layout, null);
		toast.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
		textView.setText(content);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
    }

	/**
	 * toast 提示购买书籍成功
	 * @param content 购买成功后需要提示的内容
	 * @return
	 */
	public static Toast showPurchaseSuccessToast(String content) {
		Toast toast = new Toast(UiUtils.getContext());
		View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_purchase_success_layout, null);
		toast.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
		textView.setText(content);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

    /**
     * Same construction as the methods above, using the toast_suggestion_error_tip layout; the
     * returned toast is likewise not yet shown.
     */
    public static Toast showSuggestionErrorToast(String content) {
		Toast toast = new Toast(UiUtils.getContext());
		View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_suggestion_error_tip, null);
		toast.setView(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
		textView.setText(content);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
    }

}
