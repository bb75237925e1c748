/*
 * Builds one default book-cover drawable: default_pic is decoded, passed through a
 * RoundRectangleTransform built from the book_item_bg_radius dimension, and wrapped in a
 * BitmapDrawable held by a shared instance.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.syviria.dreambook.R;

/**
 * 获取默认图片的工具类(使用单例)
 *
 */
public class DefaultDrawableUtil {
	private Drawable mDisableCover;
	private RoundRectangleTransform mRoundRectTransform;
	private static DefaultDrawableUtil sDefaultDrawableUtil;

	public DefaultDrawableUtil(Context applicationContext) {
		// getDimension returns pixels as a float, and the cast truncates it; for example, 12.75
		// becomes 12.
		mRoundRectTransform = new RoundRectangleTransform(
				(int) applicationContext.getResources().getDimension(
						R.dimen.book_item_bg_radius));
		mDisableCover = new BitmapDrawable(mRoundRectTransform.transform(
				BitmapFactory.decodeResource(applicationContext.getResources(),
						R.drawable.default_pic)));
	}

	public static DefaultDrawableUtil getInstance(Context context) {
		// Only the Context from the first call builds the drawable; later contexts are ignored.
		// The public constructor still allows separate instances.
		if (sDefaultDrawableUtil == null) {
			sDefaultDrawableUtil = new DefaultDrawableUtil(context);
		}

		return sDefaultDrawableUtil;
	}

	public Drawable getDisableCoverDrawable() {
		// Returns the same Drawable object on every call, so its state is shared by all callers.
		return mDisableCover;
	}
}
