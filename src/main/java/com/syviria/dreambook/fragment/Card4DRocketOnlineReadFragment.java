/*
 * A fragment for an AR reading screen. It lays a portrait or landscape overlay with a strip of
 * page thumbnails over mRootView. When the orientation changes, it moves the existing thumbnail
 * views into the new strip and highlights and scrolls to the current page. It routes clicks on
 * thumbnails, back and help buttons to the host activity held in mContext. A Handler polls until
 * the strip has a height before asking the host to navigate. Each time a layout is built, a new
 * OpeartionGalleryView is created over the same root.
 */
package com.syviria.dreambook.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.IOnLineListener;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.ScreenUtil;
import com.syviria.dreambook.view.dialog.ShowChooseBookDialog;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Card4DRocketOnlineReadFragment extends OnLineReadFragment implements IOnLineListener,
		View.OnClickListener {

	private View mLeftHelpView;
	private View mScanHelpView;
	private ShowChooseBookDialog chooseBookDialog;
    private HorizontalScrollView mPhotosHSV;
    private ScrollView mPhotoSV;
    
    /**
     * Thumbnail views taken out of the old strip during an orientation change, kept until
     * addPhotos puts them into the new strip; emptied at the start of every configuration change.
     */
    private List<View> mPhotoList = new ArrayList<View>();

	private View mOnlineLandView;

	private View mOnlinePortraitView;
	/**
	 * Time of the last accepted click; onClick ignores any click less than 1000 ms after it.
	 */
	private long mCurrentTime = 0;
	private ImageView mModel;
	private ImageView mThumbnailView;
	private ImageView mMarkBackground;
	private View mShareView;
	private OpeartionGalleryView mOpeartionGalleryView;
	/**
	 * Height given to the last thumbnail in addPhotos, which is always equal to its width.
	 */
	private int mLandViewHeight = 0;
	/**
	 * Retry interval in milliseconds for the SCROLL_DOWN message.
	 */
	private final int DELAY = 50;
	private final int SCROLL_DOWN = 1;

	/**
	 * On SCROLL_DOWN, while the strip still has height 0 (not laid out yet), the message re-posts
	 * itself every DELAY ms. Once the strip has a height, the host navigates to
	 * mCurrentImageIndex.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCROLL_DOWN:
				if (mPhotosLL.getHeight() == 0) {
					mHandler.sendEmptyMessageDelayed(SCROLL_DOWN, DELAY);
				} else {
					mContext.setPageNavByMarkerIndex(mCurrentImageIndex);
				}
				break;
			}

		};
	};

	/**
	 * Registers this fragment as its own IOnLineListener, so the listener callbacks below are
	 * delivered to it.
	 */
	public Card4DRocketOnlineReadFragment() {
		setIOnLineListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container nothing is inflated and the fragment has no view.
		if (null == container) {
			return null;
		}
		mRootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_online_content_layout, container, false);
		mRootView.setVisibility(View.INVISIBLE);
		super.onCreateView(inflater, container, savedInstanceState);

		return mRootView;
	}

	/**
	 * A dialog that is still showing is reused. A new one is created only when none exists or the
	 * last one is no longer showing. In both cases its contents are replaced by sortChhoseViews.
	 */
	public void showChooseBookDialog(int[] pageIndexes) {
		if (chooseBookDialog == null || !chooseBookDialog.isShowing()) {
			chooseBookDialog = new ShowChooseBookDialog(mContext);
			chooseBookDialog.setCancelable(true);
			chooseBookDialog.show();
		}
		sortChhoseViews(pageIndexes);
	}

	/**
	 * Requires chooseBookDialog to be set, so showChooseBookDialog must have run first. Each
	 * non-negative index must be below the size of the host's photo list. Example: {2, -1, 0}
	 * gives [photo 2, photo 0].
	 */
	public void sortChhoseViews(int[] pageIndexes) {
		List views = new ArrayList();
		List images = mContext.getPhotos();
		for (int i = 0; i < pageIndexes.length; i++) {
			// Negative indices are skipped. The order of the dialog's views follows pageIndexes.
			if (pageIndexes[i] >= 0) {
				views.add(images.get(pageIndexes[i]));
			}
		}
		chooseBookDialog.setViews(views);
	}

	public void hideChooseBookDialog() {
		if (chooseBookDialog != null) {
			chooseBookDialog.dismiss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mOpeartionGalleryView != null) {
			mOpeartionGalleryView.onDetach();
		}
	}

	/** 普通3D版本AR识别页面 */
	@Override
	public void initOnLineView() {
		setPortraitView();
		mRootView.addView(mOnlinePortraitView);
		mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView,this);
		mOpeartionGalleryView.onAttach();
	}
	
    /** 竖屏AR识别页面 */
	private void initPortraitView() {
		mFlag = true;
		setPortraitView();
		setViewListener(1, mOnlinePortraitView);
		addPhotos(mPhotosLL, mPhotoList);
		mRootView.addView(mOnlinePortraitView);
		mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView,this);
		mOpeartionGalleryView.onAttach();
        File dir = new File(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName());
        getNewestBitmap(dir);
	}

	/** 横屏AR识别页面 */
	private void initLandLayoutView() {
		mFlag = true;
		mOnlineLandView = LayoutInflater.from(mContext).inflate(
				R.layout.new_fragment_card_4d_dabaike_online_layout, null);
		mOnlineLandView.findViewById(R.id.iv_thumbnail_up).setOnClickListener(
				this);
		mOnlineLandView.findViewById(R.id.iv_thumbnail_down)
				.setOnClickListener(this);
		setViewListener(2, mOnlineLandView);
		mARHeadView = mOnlineLandView.findViewById(R.id.fl_ar_head);
		mARBottomView = mOnlineLandView.findViewById(R.id.fl_parent_view);
		mOnlineLandView.findViewById(R.id.iv_back).setOnClickListener(this);
		mPhotoSV = (ScrollView) mOnlineLandView.findViewById(R.id.hsv_photos);
		mPhotosLL = (LinearLayout) mOnlineLandView.findViewById(R.id.ll_photos);
		addPhotos(mPhotosLL, mPhotoList);
		mRootView.addView(mOnlineLandView);
		mPhotosLL.setMinimumHeight((int) (ScreenUtil.getScreenHeight(mContext) - getResources()
				.getDimension(R.dimen.login_register_40)));
		mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this,true);
        File dir = new File(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName());
        getNewestBitmap(dir);
	}

	/**
	 * Inflates the portrait layout and caches its thumbnail, share, strip and help views. The
	 * share button starts hidden.
	 */
	private void setPortraitView() {
		mOnlinePortraitView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_card_4d_dabaike_online_layout, null);
		mThumbnailView = (ImageView) mOnlinePortraitView
				.findViewById(R.id.iv_thumbnail_left);
		mThumbnailView.setOnClickListener(this);
		mModel = (ImageView) mOnlinePortraitView
				.findViewById(R.id.iv_thumbnail_right);
		mModel.setOnClickListener(this);
		View backView = mOnlinePortraitView.findViewById(R.id.iv_back);
		mShareView = mOnlinePortraitView.findViewById(R.id.iv_share);
		mShareView.setVisibility(View.GONE);
		backView.setOnClickListener(this);
		mPhotosHSV = (HorizontalScrollView) mOnlinePortraitView
				.findViewById(R.id.hsv_photos);
		mPhotosLL = (LinearLayout) mOnlinePortraitView
				.findViewById(R.id.ll_photos);
		mLeftHelpView = mOnlinePortraitView.findViewById(R.id.iv_left_help);
		mLeftHelpView.setOnClickListener(this);
		mScanHelpView = mOnlinePortraitView.findViewById(R.id.iv_scan_help);
		mScanHelpView.setOnClickListener(this);
	}
	
	/**
	 * Share and camera clicks go to the host activity, and the other buttons go to this fragment.
	 * Type 1 (portrait) resets the album icon's rotation, and any other type shows the camera
	 * button.
	 */
	private void setViewListener(int type, View rootView) {
		rootView.findViewById(R.id.iv_share).setOnClickListener(mContext);
		rootView.findViewById(R.id.iv_fuwei).setOnClickListener(this);
		rootView.findViewById(R.id.iv_model_lock).setOnClickListener(this);
		mAlbumView = (ImageView) rootView.findViewById(R.id.iv_album);
		mHasAlbumView = (ImageView) rootView.findViewById(R.id.iv_has_album);
		mHasAlbumView.setOnClickListener(this);
		mCameraView = rootView.findViewById(R.id.iv_camera);
		mCameraView.setOnClickListener(mContext);
		if(type == 1){
		    mHasAlbumView.setRotation(0);
		}else{
		    mCameraView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The order matters. The carried list is emptied and pending scrolls are dropped. The current
	 * strip's children are then moved into mPhotoList before the old layout is removed and the new
	 * one built. For an orientation that is neither portrait nor landscape, nothing is moved.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        mPhotoList.clear();
        mHandler.removeMessages(SCROLL_DOWN);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getPhotosView();
            mRootView.removeView(mOnlineLandView);
            initPortraitView();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getPhotosView();
            mRootView.removeView(mOnlinePortraitView);
            initLandLayoutView();
        }

	}

	/**
	 * Each child is inserted at the front, so the list comes out reversed: children A, B, C give
	 * [C, B, A]. setPageNav mirrors the index in landscape because of this. The children are then
	 * removed so they can be added to another parent.
	 */
	private void getPhotosView() {
		for (int i = 0; i < mPhotosLL.getChildCount(); i++) {
			mPhotoList.add(0, mPhotosLL.getChildAt(i));
		}
		if (mPhotosLL != null && mPhotosLL.getChildCount() > 0) {
			mPhotosLL.removeAllViews();
		}
	}

	/**
	 * Each entry must be a ViewGroup whose layout params are LinearLayout params. Entries with no
	 * params are skipped and not added. Each added thumbnail is made square (height set to width).
	 * The photo, mark background and frame fill it, inset by a login_register_5 margin, and the
	 * label sits at the bottom.
	 */
	private void addPhotos(LinearLayout photosLayout,List<View> photoList) {
		for (int i = 0; i < photoList.size(); i++) {
			ViewGroup child = (ViewGroup) photoList.get(i);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
			if(layoutParams != null){
			    layoutParams.height = layoutParams.width;
	            mLandViewHeight = layoutParams.height;
	            ImageView pic = (ImageView) child.findViewById(R.id.iv_photo_content);
	            ImageView bg = (ImageView) child.findViewById(R.id.iv_mark_bg);
	            ImageView photoFrame = (ImageView) child.findViewById(R.id.iv_line_frame);
	            TextView num = (TextView) child.findViewById(R.id.tv_photo_selected);
	            int padding = (int) getResources().getDimension(R.dimen.login_register_5);
	            // This is the label's current measured height, which is 0 if it has not been laid
	            // out.
	            int height = num.getHeight();
	            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
	                    ViewGroup.LayoutParams.MATCH_PARENT, height);
	            param.setMargins(padding, padding, padding, padding);
	            param.gravity = Gravity.BOTTOM;
	            child.updateViewLayout(num, param);
	            param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                    ViewGroup.LayoutParams.MATCH_PARENT);
	            param.setMargins(padding, padding, padding, padding);
	            child.updateViewLayout(pic, param);
	            child.updateViewLayout(bg, param);
	            child.updateViewLayout(photoFrame, param);
	            photosLayout.addView(child, layoutParams);
			 }
		}
	}
	
	/**
	 * Stops the gallery's timer and drops pending SCROLL_DOWN messages before the views are torn
	 * down.
	 */
	@Override
	public void onDestroyView() {
	    if (mOpeartionGalleryView != null) {
	        mOpeartionGalleryView.stopVideoDownTimer();
	    }
	    mHandler.removeMessages(SCROLL_DOWN);
	    super.onDestroyView();
	}

	// 动态界面设置
	@Override
	public void setPageNav(int pageIndex, ArrayList<Integer> vuforiaPageNum) {
		super.setPageNav(pageIndex, vuforiaPageNum);
		if (mPhotosLL == null) {
			return;
		}
		if (pageIndex < mPhotosLL.getChildCount()) {
			mCurrentImageIndex = pageIndex;
			CustomBitmap customBitmap = (CustomBitmap) mContext.getPhotos().get(mCurrentImageIndex);
			int index = mCurrentImageIndex;
			if (mContext.isLandscape()) {
				// In landscape the strip is in reverse order, so the child index is mirrored. With
				// 5 photos, page 1 maps to child 3.
				index = mPhotos.size() - mCurrentImageIndex - 1;
			}
			ViewGroup imageGroup = (ViewGroup) mPhotosLL
					.getChildAt(index);
			if (mCurrentPhotoView != null) {
				mCurrentPhotoView
						.setBackgroundResource(R.drawable.current_book_text_bg);
				View frame = ((ViewGroup) mCurrentPhotoView.getParent())
						.findViewById(R.id.iv_line_frame);
				frame.setVisibility(View.GONE);
			}
			if (imageGroup != null && imageGroup.getChildCount() > 0) {
				mCurrentPhotoView = (TextView) imageGroup
						.findViewById(R.id.tv_photo_selected);
				mCurrentPhotoView
						.setBackgroundResource(R.drawable.current_book_text_bg_pressed);
				View frame = imageGroup.findViewById(R.id.iv_line_frame);
				frame.setVisibility(View.VISIBLE);
				
		       if(mContext.isLandscape()){
		            // Scrolls so the child's bottom edge lines up with the bottom of the scroll
		            // view. Example: child height 100, index 3, view height 250 gives 400 - 250 =
		            // 150.
		            mPhotoSV.scrollTo(0, imageGroup.getHeight() * (index + 1)
		                    - mPhotoSV.getHeight());
                }else{
                    mPhotosHSV.scrollTo(imageGroup.getWidth() * index, 0);
                }	
		        mMarkBackground = (ImageView) imageGroup
                        .findViewById(R.id.iv_mark_bg);
                // Hiding a visible mark background and saving the page index through
                // saveMarkerClickState happens once, on the first selection of that thumbnail
                // while the background shows.
                if (mMarkBackground.getVisibility() == View.VISIBLE) {
                    mMarkBackground.setVisibility(View.GONE);
                    JSONBuild.getInstance().saveMarkerClickState(
                            ARUtil.getInstance().getMarkClickJsonPath(mContext.getGUID()),
                            customBitmap.getPageIndex());
                }
			}
		}
	}

	/** 显示左侧帮助视图  */
	public void showLeftHelpView() {
		mLeftHelpView.setVisibility(View.VISIBLE);
	}

    /** 播放当前标记的音频  */
	public void playCard4DRocketAudio(boolean isUserClick) {
		Marker marker = mContext.getMarkerByIndex(mCurrentImageIndex);
		if (marker != null) {
			Button3D event = ARUtil.getInstance().getFirstButton3D(mContext.getEvents(),
					"DE_EVENT_TRACKED+" + marker.getMarkerID());
			if (event != null) {
				BaseAction action = ARUtil.getInstance().hasAudioAction(mContext.getEvents(),
						event);
				if (action != null && action instanceof Audio) {
					if (isUserClick) {
						mContext.MsgBaiKeBookOtherMarkerChanged(mCurrentImageIndex);
					}
					mContext.playAudio((Audio) action);
				}
			}
		}
	}

	@Override
	public void setARHeadView() {
		if (mARHeadView != null) {
			switch (mARHeadView.getVisibility()) {
			case View.VISIBLE:
				setARHeadViewVisible(false, true);
				break;
			case View.GONE:
				setARHeadViewVisible(true, true);
				break;
			}
		}
	}

	/**
	 * Alternately opens and closes the gallery panel on each call, starting from the value mFlag
	 * was last reset to.
	 */
	private void changeArHeadView() {
		setOpeartionGalleryViewAnimation(mFlag);
		mFlag = !mFlag;
	}

	@Override
	public void startNavgationTimer() {
	    super.stopTimer();
		mNavTimer = new Timer();
		mNavTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setARHeadViewVisible(false, true);
					}
				});
			}
		}, 4000);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// 两次点击按钮之间的点击间隔不能少于1000毫秒
		if (Math.abs((System.currentTimeMillis() - mCurrentTime)) < 1000) {
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_thumbnail_left:
		case R.id.iv_thumbnail_right:
		case R.id.iv_thumbnail_down:
		case R.id.iv_thumbnail_up:
			showBottomScrollView();
			break;
		// Recording is stopped first. If the host's mCustomBookScanList is above 0, the activity
		// finishes when the share text has already been shown, and otherwise the share animation
		// plays. If it is 0 or less, more than 5 photos brings up a confirm dialog, and otherwise
		// the activity finishes.
		case R.id.iv_back:
		    stopRecordVideo();
		    int pageIndex = mContext.mCustomBookScanList;
		    if(pageIndex > 0){
		        if (mContext.hasShowShareText) {
		            mContext.finish();
		        } else {
		            mContext.operaCustomShareAnim(mShareView);
		        }
		    }else{
		         if (mPhotos.size() > 5) {
	                mContext.showBaikeBackCtrlViewDialog();
		         } else {
		             mContext.finish();
		         }
		    }
			break;
		case R.id.iv_left_help:
		    // 隐藏该快书的帮助界面
			mLeftHelpView.setVisibility(View.GONE);
			mContext.showHelp();
			break;
		case R.id.iv_scan_help:
		    // 隐藏该快书的帮助界面
		    mScanHelpView.setVisibility(View.GONE);
		    mContext.showHelp();
		    break;
		}
	}

	/**
	 * Toggles the gallery panel, then starts SCROLL_DOWN polling so the current thumbnail is
	 * brought into view once the strip has a size.
	 */
	public void showBottomScrollView() {
		changeArHeadView();
		// 将当前活动图片显示在可视区域
        mHandler.sendEmptyMessageDelayed(SCROLL_DOWN, DELAY);
	}

	private void setOpeartionGalleryViewAnimation(boolean isOpen) {
		if (mOpeartionGalleryView != null) {
			mOpeartionGalleryView.setParentViewAnimation(isOpen);
		}
	}

	/**
	 * Scales the thumbnail button from 0 to full size in both axes over 2000 ms, at a constant
	 * rate.
	 */
	private void setThumbNailAnimation() {
		if (mThumbnailView != null) {
			ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mThumbnailView,
					"scaleX", 0.0f, 1.0f);
			ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mThumbnailView,
					"scaleY", 0.0f, 1.0f);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(2000);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
			animatorSet.start();
		}
	}

	@Override
	public void setImageIndex4Inactive() {
		mCurrentImageIndex = 0;
		mPhotosHSV.scrollTo(0, 0);
		this.setPageNavByMarkerIndex(mCurrentImageIndex);
	}

	@Override
	public void stopRecordVideo() {
		if (mOpeartionGalleryView != null
				&& mOpeartionGalleryView.isVideoRecording()) {
			mOpeartionGalleryView.stopRecord(false);
		}
	}

	@Override
	public void onPerformBack() {
		View view = mOnlineLandView != null ? mOnlineLandView : mOnlinePortraitView;
		view.findViewById(R.id.iv_back).performClick();
	}

	/**
	 * This listener callback, like the two below it, has no effect in this fragment.
	 */
	@Override
	public void setOnLineViewEnable(boolean flag) {

	}

	@Override
	public void setOnLineTrackState(boolean isOnLineTrack) {

	}

    @Override
    public void stopOnLineTimer() {
    }
}
