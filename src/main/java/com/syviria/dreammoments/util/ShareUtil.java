/*
 * Shares an image through the ShareSDK Facebook, Twitter and WhatsApp platforms, opens an
 * Instagram profile, and resolves content or file Uris to filesystem paths. Each share method
 * first checks isClientValid() and shows a not-installed toast when it fails. When the check
 * passes, it builds image ShareParams, registers a listener and only then calls share(), so the
 * completion and error callbacks reach that listener. Errors are only printed, and cancellations
 * are ignored. convertUriToPath does not depend on the sharing methods and queries the content
 * resolver for the image data column.
 */
package com.syviria.dreammoments.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import com.syviria.dreambook.util.ToastUtil;

import java.util.HashMap;

public class ShareUtil {
	/**
	 * Facebook receives the image by path through setImagePath. On success, the toast is shown
	 * straight from the callback.
	 */
	public static void shareToFaceBook(final Context context, String content, String url, String imgpath){
		Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
		if(facebook.isClientValid()) {
		    ShareParams sp = new ShareParams();
		    sp.setShareType(Platform.SHARE_IMAGE);
		    sp.setImagePath(imgpath);
		    facebook.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					arg2.printStackTrace();
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ToastUtil.showSuggestionErrorToast("Share successful").show();
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					
				}
			});
		    facebook.share(sp);
		} else {
			ToastUtil.showSuggestionErrorToast("Facebook not installed").show();
		}
	}
	
	public static void shareToTwitter(final Context context, String content, String url, String imgpath){
		Platform twitter= ShareSDK.getPlatform(Twitter.NAME);
		if (twitter.isClientValid()) {
			ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setImagePath(imgpath);
			// Twitter gets an empty text along with the image path.
			sp.setText("");
			twitter.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					arg2.printStackTrace();
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					// The success toast is posted to the UI thread, which needs an Activity. With
					// any other Context, no toast is shown.
					if (context instanceof Activity) {
						((Activity) context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.showSuggestionErrorToast("Share successful").show();
							}
						});
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {

				}
			});
			twitter.SSOSetting(false);
			twitter.share(sp);
		} else {
			ToastUtil.showSuggestionErrorToast("Twitter not installed").show();
		}
	}
	
	public static void shareToWhatsApp(final Context context, String content, String url, String imgpath){
		Platform whatsapp = ShareSDK.getPlatform(WhatsApp.NAME);
		if(whatsapp.isClientValid()) {
		    ShareParams sp = new ShareParams();
		    sp.setShareType(Platform.SHARE_IMAGE);	
		    // WhatsApp takes the image through setFilePath, not the setImagePath used for Facebook
		    // and Twitter.
		    sp.setFilePath(imgpath);
		    whatsapp.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					arg2.printStackTrace();
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ToastUtil.showSuggestionErrorToast("Share successful").show();
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					
				}
			});
		    whatsapp.share(sp);
		} else {
			ToastUtil.showSuggestionErrorToast("WhatsApp not installed").show();
		}
	}
	
	/**
	 * convertUriToPath:(根据Uri返回文件绝对路径). 
	 *
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String convertUriToPath(Context context, Uri uri) {  
		if (null == uri) {
			return null;
		}

		String scheme = uri.getScheme();

		// Empty or file schemes fall through to getPath(). http returns the Uri text unchanged,
		// and content is resolved through MediaStore. Any other scheme, for example https, returns
		// null.
		if (!TextUtils.isEmpty(scheme) && !"file".equals(scheme)) {
			if ("http".equals(scheme)) {
				return uri.toString();
			}
			else if ("content".equals(scheme)) {		
				String path = "";
				// Requests only the images DATA column, the file path stored by MediaStore, which
				// getString(0) reads.
				String[] pro = {MediaStore.Images.Media.DATA};
				Cursor cursor = null;
				try {
					// The first attempt queries the given Uri directly. Exceptions are swallowed,
					// and the finally block closes any cursor they leave open.
					cursor = context.getContentResolver().query(uri, pro, null , null, null);
					if (null != cursor) {
						if (cursor.moveToFirst()){
							path = cursor.getString(0);
						}            
						cursor.close();
						cursor = null;
					}
				}  
				catch (Exception e) {      
				}
				finally {      
					if (null != cursor) {        
						try {
							cursor.close();
						} catch (Exception e) { 
						}        
						cursor = null;      

					}     
				}
				// A non-empty path from the direct query is returned; otherwise the method falls
				// back to a lookup by id.
				if (!TextUtils.isEmpty(path)) {
					return path;
				}

				try {
					ContentResolver contentResolver  = context.getContentResolver();	             
					String lastPathSegment = uri.getLastPathSegment();

					// On API 19 and above, a segment such as image:42 is split at the colon so
					// that only 42 is used as the _id. Below 19, the last segment is used as it
					// is.
					if (! (Build.VERSION.SDK_INT < 19 || TextUtils.isEmpty(lastPathSegment)) ) {	                
						if (lastPathSegment.contains(":")) {
							lastPathSegment = lastPathSegment.split(":")[1];	
						}
					}
					// Looks up that id in external images. If nothing matches, path stays the
					// empty string, and the method returns that.
					cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pro, "_id= ?", new String[] {lastPathSegment}, null);
					if(cursor.moveToFirst()){
						path = cursor.getString(0);
					}
					if (null != cursor) {	                	
						cursor.close();		                	
						cursor = null;	                
					}
				}	            
				catch (Exception e) {	
				}	           
				finally {	            	
					if (null != cursor) {		                	
						try {
							cursor.close();
						} catch (Exception e) { 	
						}		                	
						cursor = null;		                
					}	            
				}
				return path;        
			}
			else {  
				return null;  
			}  	
		}

		return uri.getPath();
	}
	
	/**
	 * Opens an Instagram profile in the Instagram app. If that launch throws, it falls back to a
	 * view intent with no package set.
	 */
	public static void shareToInstagram(Context context, String content,
			String imgPath, String webUrl) {
		if (ShareSDK.getPlatform(Instagram.NAME).isClientValid()) {
			Uri INS_HOME = Uri.parse("http://instagram.com/u/sampleaccount");
			Intent intent = new Intent(Intent.ACTION_VIEW, INS_HOME);
			intent.setPackage("com.instagram.android");
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://instagram.com/sampleaccount")));
			}
		}else {
			ToastUtil.showSuggestionErrorToast("Instagram not installed").show();
		}
    
    }

}
