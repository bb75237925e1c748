/*
 * Pages through MySurfaceView pages, pairing each with the file path at the same index. When the
 * pager asks for a page, the view is added to the container. For paths not ending in .mp4, the
 * file is loaded into the page's PhotoView with Picasso, shrinking large images first, and the tap
 * listener is attached. Every page is treated as changed when the data set changes.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.MySurfaceView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPagerAdapter extends PagerAdapter {
	private List<MySurfaceView> mySurfaceViews;

	private PhotoViewAttacher.OnPhotoTapListener mListener;
	/**
	 * Read in step with mySurfaceViews, so it must hold at least as many entries as that list,
	 * whose size getCount reports.
	 */
	private List<String> mPathList;

	private Context mContext;
	/**
	 * Overwritten on each instantiateItem call, so it holds the path of the page created last,
	 * which may be a neighbour the pager preloads.
	 */
	private String currentPath;

	public ViewPagerAdapter(Context context, List<MySurfaceView> list, List<String> pathList) {
		mContext = context;
		mPathList = pathList;
		mySurfaceViews = list;
	}


	@Override
	public int getCount() {
		return mySurfaceViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
		// keeping existing ones.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

			MySurfaceView mySurfaceView = mySurfaceViews.get(position);
			currentPath = mPathList.get(position);
			container.addView(mySurfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			PhotoView photoView = mySurfaceView.getmPhotoView();
			// videos are not loaded as images
			boolean isGifOrVideo = !currentPath.endsWith(".mp4");
			if (isGifOrVideo){
				if (!TextUtils.isEmpty(mPathList.get(position))){
					loadImages(mPathList.get(position), photoView);
				}
				// The listener is read at page creation, so setOnPhoneTagListener must be called
				// before pages are built for them to get it.
				photoView.setOnPhotoTapListener(mListener);
			}
			return mySurfaceViews.get(position);
	}


	private void loadImages(String scrPath, PhotoView imageView){
		if(!TextUtils.isEmpty(scrPath)){
			Picasso.with(mContext).load(new File(scrPath)).placeholder(R.drawable.image_default_error).transform(new CropSquareTransformation()).into(imageView);
		}
	}


	private class CropSquareTransformation implements Transformation {



			@Override
			public Bitmap transform(Bitmap source) {
				// The two limits come from dimension resources in pixels. A landscape source is
				// kept when its height is under the height limit and its width is within the width
				// limit. Otherwise it is scaled to the width limit with the aspect ratio kept:
				// 700×400 against a 350 limit gives ratio 1.75 and 350×200. Portrait and square
				// sources follow the same rule with the axes swapped.
				int width = (int) mContext.getResources().getDimension(R.dimen.login_register_350);
				int height = (int) mContext.getResources().getDimension(R.dimen.login_register_500);
				int resultWidth = 0;
				int resultHeight = 0;
				if(source.getWidth()==0||source.getHeight()==0){
					return source;
				}
				if(source.getWidth()>source.getHeight()){
					if(source.getHeight()<height&&source.getWidth()<=width){
						return source;
					}
					double ratio = (double)source.getWidth()/(double)source.getHeight();
					if(source.getWidth()>width){
						resultWidth = width;
						resultHeight = (int)(resultWidth/ratio);
					}else {
						resultHeight = source.getHeight();
						resultWidth = source.getWidth();
					}
				}else{
					if(source.getWidth()<width&&source.getHeight()<=height){
						return source;
					}
					double ratio = (double)source.getHeight()/(double)source.getWidth();
					if(source.getHeight()>height){
						resultHeight = height;
						resultWidth = (int)(resultHeight/ratio);
					}else {
						resultHeight = source.getHeight();
						resultWidth = source.getWidth();
					}
				}
				if(resultWidth!=0&&resultHeight!=0){
					Bitmap result = Bitmap.createScaledBitmap(source, resultWidth, resultHeight, false);
					// createScaledBitmap can return the source itself when the size is unchanged,
					// so the source is recycled only when a new bitmap replaces it.
					if (result != source) {
						source.recycle();
					}
					return result;
				}else{
					return source;
				}
			}

			@Override
			public String key() {
				return "desiredWidth desiredHeight";
			}
		}

	public void setOnPhoneTagListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
		mListener = onPhotoTapListener;
	}

}
