package com.syviria.network.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class LoadImageHelper {

    /**
     * Loads the picture at url into the view, showing resId while it loads and when it fails. An
     * empty url shows resId alone.
     */
    public static void loadURLImage(ImageView imageView, String url, int resId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(resId);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).placeholder(resId).error(resId).into(imageView);
    }
}
