/*
 * A plain Dialog that uses a transparent theme, a custom window animation and a background
 * drawable, and stays open when the user touches outside it. Only the one-argument constructor is
 * public.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.syviria.dreambook.R;

public class MyDialog extends Dialog {
	public MyDialog(Context context) {
		super(context, R.style.Model_Dialog_Transparent);

		Window window = getWindow();
		window.setWindowAnimations(R.style.pic_dialog);
		window.setBackgroundDrawableResource(R.drawable.alpha);
		setCanceledOnTouchOutside(false);
	}

	private MyDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
	}
}
