/*
 * Feeds banner images to a Gallery, loading each banner URL through the app's FinalBitmap with one
 * shared default bitmap for both loading and failure. With two or more banners the count is made
 * huge so the gallery can keep scrolling. Each position maps back to a banner by modulo.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.util.MethodUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BannerAdapter extends BaseAdapter {
	private Context mContext = null;
	private FinalBitmap mFinalBitmap = null;
	/**
	 * Read from the list at construction, so later changes to the list do not change the count or
	 * the modulo.
	 */
	private int mSize = 0;
	private List<PressBanner> mList = null;
	private Bitmap mDefaultBanner = null;
	public BannerAdapter(List<PressBanner> list, Context context) {
		mContext = context;
		mList = list;
		mSize = list.size();
		mFinalBitmap = ((MainApplication)mContext.getApplicationContext()).getFinalBitmap();
		mDefaultBanner = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.banner_disable);
	}
	
	@Override
	public int getCount() {
		if (mSize <= 1) {
			return mSize;
		}
		// Zero or one banner returns the real count, so a single banner is not repeated.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public Object getItem(int position) {
		// For example, with 3 banners, positions 0, 1, 2, 3 and 4 give banners 0, 1, 2, 0 and 1.
		return mList.get(position%mSize);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.banner_item, null);
			// The row is inflated with no parent, so full-size Gallery layout params are set on it
			// by hand.
			Gallery.LayoutParams mLayoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(mLayoutParams);
		}
		ImageView mImage = (ImageView) convertView.findViewById(R.id.gallery_image);
		// Guards the modulo below, which would divide by zero if the list were empty.
		if (mSize !=0 ) {
			mFinalBitmap.display(mImage, MethodUtil.getInstance().encode(mList.get(position%mSize).getBannerURL()), 
					mDefaultBanner, mDefaultBanner);
		}
		return convertView;
	}
}
