package com.syviria.dreambook.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads thumbnails of the phone's own pictures into the photo picker's grid, off the main thread.
 */
public class LocalPhotosUtil {

	/** Thumbnails are decoded at this size (px), square and centre-cropped. */
	private static final int THUMBNAIL_SIZE = 200;

	private static LocalPhotosUtil sInstance;

	private final Context mContext;

	private LocalPhotosUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized LocalPhotosUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LocalPhotosUtil(context);
		}
		return sInstance;
	}

	public void imgExcute(ImageView imageView, String path) {
		Picasso.with(mContext).load(new File(path)).resize(THUMBNAIL_SIZE, THUMBNAIL_SIZE).centerCrop()
				.into(imageView);
	}
}
