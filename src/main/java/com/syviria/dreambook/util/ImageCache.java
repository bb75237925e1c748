/*
 * A process-wide singleton wrapping an LruCache of bitmaps keyed by string, with a 10 MB budget
 * measured in bitmap bytes. Once the total goes over that budget, the least recently used images
 * are evicted. Empty keys and null bitmaps are ignored, and an existing entry for a key is never
 * replaced. After clearCache the cache field is null, so adds do nothing and lookups return null.
 */
package com.syviria.dreambook.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.LruCache;

public class ImageCache {

	private static ImageCache mInstance = null;
	private LruCache<String, Bitmap> mMemoryCache = null;
	private static final int DEFAULT_MEM_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

    public static synchronized ImageCache getInstance() {
        if (mInstance == null) {
            mInstance = new ImageCache();
        }
        return mInstance;
    }

	private ImageCache(){
		clearCache();
		mMemoryCache = new LruCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE) {
		    @Override
			protected int sizeOf(String key, Bitmap bitmap) {
		        // Sizing entries in bytes makes the 10 MB limit count memory rather than the
		        // number of images.
		        return getBitmapSize(bitmap);
		    }
		};
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (TextUtils.isEmpty(data) || bitmap == null) {
	    	return;
        }
        // Add to memory cache
        if (mMemoryCache != null && mMemoryCache.get(data) == null) {
            mMemoryCache.put(data, bitmap);
        }
	}

	public Bitmap getBitmapFromMemCache(String data) {
	    if (mMemoryCache != null) {
	        final Bitmap memBitmap = mMemoryCache.get(data);
	        if (memBitmap != null) {
	            return memBitmap;
	        }
	    }
	    
	    return null;
	}

	/**
	 * Get the size in bytes of a bitmap.
	 *
	 * @param bitmap
	 * @return size in bytes
	 */
	private static int getBitmapSize(Bitmap bitmap) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
	        return bitmap.getByteCount();
	    }
	    // Pre HC-MR1
	    return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	public void clearCache(){
    	if(mMemoryCache != null){
    		mMemoryCache.evictAll();
    		mMemoryCache = null;
    	}
    }

}
