/*
 * Sets up Picasso's global instance with an on-disk cache and loads book cover images into
 * ImageViews, showing a default cover while loading or on error. setImageCache must run first,
 * because it stores the Context that every other method passes to Picasso and installs the cached
 * singleton. When a load fails, EmptyCallback retries the same URL from the cache only.
 */
package com.syviria.dreambook.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syviria.dreambook.util.DefaultDrawableUtil;
import com.syviria.dreambook.util.StringKit;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;

import net.tsz.afinal.utils.Utils;

public class PicassoManager {
	private static PicassoManager sPicassoManager;
	private Context mContext;

	public static PicassoManager getInstance() {
		if (sPicassoManager == null) {
			sPicassoManager = new PicassoManager();
		}
		return sPicassoManager;
	}

	public void setImageCache(Context context) {
		mContext = context;

		File cacheDir = Utils.getDiskCacheDir(context, "PicassoCache");
		// OkHttpDownloader caches HTTP responses in the PicassoCache disk directory.
		OkHttpDownloader downloader = new OkHttpDownloader(new File(cacheDir.getAbsolutePath()));

		Picasso p = new Picasso.Builder(context).downloader(downloader).build();
		// Picasso accepts setSingletonInstance only once and before Picasso.with first runs; a
		// second call throws IllegalStateException.
		Picasso.setSingletonInstance(p);
	}
	
	
	
	public void displayBookIcon(String url,ImageView image){
		// A blank URL becomes null, for which Picasso shows the placeholder.
		if (StringKit.isEmpty(url)) {
			url=null;
		}
		Picasso.with(mContext)
		.load(url)
		.placeholder(
				DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
		.error(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
		.into(image,new EmptyCallback(url,image));
	}
	
	public void displayBookIcon(String url,ImageView image,int defaultDrawableId){
		if (StringKit.isEmpty(url)) {
			url=null;
		}
		// Zero means no custom drawable, so the default cover is used as both placeholder and
		// error image.
		Drawable holder =defaultDrawableId==0 ? null : mContext.getResources().getDrawable(defaultDrawableId);
		if(defaultDrawableId==0){
			holder=DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable();
		}
		Picasso.with(mContext)
		.load(url)
		.placeholder(holder)
		.error(holder)
		.into(image,new EmptyCallback(url,image));
	}

	public void cancelRequest(ImageView image){
		Picasso.with(mContext).cancelRequest(image);
	}
	
	private class EmptyCallback extends Callback.EmptyCallback{
		
		private String mUrl;
		
		private ImageView mImageView;
		
		public EmptyCallback(String url,ImageView image){
			mUrl=url;
			mImageView=image;
		}
		@Override
		public void onError() {
			Picasso.with(mContext)
			.load(mUrl)
			.placeholder(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
			.error(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
			.networkPolicy(NetworkPolicy.OFFLINE)
			.into(mImageView);
		}
	}
}
