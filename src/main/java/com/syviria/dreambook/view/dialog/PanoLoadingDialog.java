/*
 * Fullscreen, transparent loading dialog that passes a semicolon-separated list to
 * SafeLoadingUtil, which drives two image views. onCreate builds and starts the util once, from
 * the string given to the constructor, and the dismiss listener stops it. Without a string, no
 * util is created and the two images keep whatever the layout gives them.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.SafeLoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class PanoLoadingDialog extends Dialog {
	private String mLoadingArray;
	private ImageView loadImage;
	private ImageView loadImageOther;

	private SafeLoadingUtil mSafeLoadingUtil;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int index = 0;
	private int lastIndex = -1;

	public PanoLoadingDialog(Context context) {
		super(context, R.style.Model_Dialog_Transparent);
		Window window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setWindowAnimations(R.style.Model_Dialog_Transparent);//添加动画

		// The back key cancels the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * This constructor skips the fullscreen flag, the window animation and the cancel settings of
	 * the one-argument constructor.
	 */
	public PanoLoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
	}


	public PanoLoadingDialog(Context context, String loadingArray) {
		this(context);
		mLoadingArray = loadingArray;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pano_loading_layout);
		initView();
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// mSafeLoadingUtil is null when no loading string was supplied, because initView
				// then returns early.
				if (mSafeLoadingUtil != null){
					mSafeLoadingUtil.stop();
				}
			}
		});
	}

	private void initView(){
		loadImage = findViewById(R.id.iv_panoloading);
		loadImageOther = findViewById(R.id.iv_panoloadingcopy);
		if (mLoadingArray == null) {
			return;
		}
		// String.split drops trailing empty parts. "a;b;c" gives three entries and "a;b;" gives
		// two.
		String[] split = mLoadingArray.split(";");
		List<ImageView> imageViews = new ArrayList<>();
		// The order of this list is the order of the two views handed to SafeLoadingUtil.
		imageViews.add(loadImage);
		imageViews.add(loadImageOther);
		  mSafeLoadingUtil = new SafeLoadingUtil(imageViews, split);
		  mSafeLoadingUtil.start();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
