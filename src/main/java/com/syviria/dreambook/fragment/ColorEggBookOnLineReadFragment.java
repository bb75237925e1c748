/*
 * Builds the online reading screen for a colour-egg book inside the inherited root view, attaches
 * a gallery widget to it, and routes back and offline taps to the host context. onCreateView
 * assigns mRootView, and initOnLineView later adds the book layout into it, so the view must be
 * created first. The gallery widget is created in initOnLineView and released in onDestroyView and
 * onDetach.
 */
package com.syviria.dreambook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.IOnLineListener;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.util.Timer;
import java.util.TimerTask;

public class ColorEggBookOnLineReadFragment extends OnLineReadFragment implements IOnLineListener, View.OnClickListener {
	
	private OpeartionGalleryView mOpeartionGalleryView;
	
	private View backView;
	
	private View rootView;

	@Override
	public void stopOnLineTimer() {

	}

	public ColorEggBookOnLineReadFragment() {
		// Registers this instance as its own online listener before any view exists.
		setIOnLineListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
			// mRootView is assigned, and starts invisible, before the superclass's onCreateView
			// runs.
			mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_online_content_layout, container, false);
			mRootView.setVisibility(View.INVISIBLE);
			super.onCreateView(inflater, container, savedInstanceState);
		return mRootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mOpeartionGalleryView != null) {
			mOpeartionGalleryView.onDetach();
		}
	}

	@Override
	public void initOnLineView() {
		// Inflated without a parent and then added to mRootView, so this requires onCreateView to
		// have set mRootView.
		View rootView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_color_egg_book_online_layout, null);
		
		backView = rootView.findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		mRootView.addView(rootView);
		mContext.setModelPath(0);
		mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this);
		mOpeartionGalleryView.onAttach();
		TextView tvBookName = (TextView) rootView.findViewById(R.id.tv_book_name);
		// The title is set only when the view exists and the name is non-empty; otherwise the
		// layout's text stays.
		if(tvBookName!=null&&!TextUtils.isEmpty(mContext.getBookName())){
			tvBookName.setText(mContext.getBookName());
		}
		mIvGame = (ImageView) rootView.findViewById(R.id.iv_game);
		mIvGame.setOnClickListener(this);
	}

	@Override
	public void loadImages() {
	}

	@Override
	public void setOnLineViewEnable(boolean isSelected) {
		// The flag is ignored; each call resets the gallery view.
		resetOpeartionGalleryView();
	}

	@Override
	public void onDestroyView() {
		if (mOpeartionGalleryView != null) {
			mOpeartionGalleryView.stopVideoDownTimer();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.iv_ar_offline:
			stopRecordVideo();
			mContext.responseOfflineClick();
			break;
		// Any recording stops first; if isOffLine4DClick is true, the return type is reset and the
		// tap is handled as an offline click instead of a back click.
		case R.id.iv_back:
			stopRecordVideo();
			if(mContext.isOffLine4DClick()){
				mContext.resetReturnType();
				mContext.responseOfflineClick();
			}else{
				mContext.responseBackClick();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void setARHeadView() {
		if(mARHeadView==null){
			return;
		}
		int visibility = mARHeadView.getVisibility();
		// Toggles the header: VISIBLE hides it, GONE shows it, and INVISIBLE leaves it unchanged.
		switch (visibility) {
		case View.VISIBLE:
			setARHeadViewVisible(false,true);
			break;

		case View.GONE:
			setARHeadViewVisible(true,true);
			break;
		}
	}
	public void setHeadViewsShow() {
		
		// Unlike setARHeadView, this has no null check, so both views must already exist.
		mARBottomView.setVisibility(View.VISIBLE);
		mARHeadView.setVisibility(View.VISIBLE);
	}
	
	public void setHeadViewsGone() {
		
		mARBottomView.setVisibility(View.GONE);
		mARHeadView.setVisibility(View.GONE);
	}

	@Override
	public void startNavgationTimer() {
		// stopTimer runs before a new Timer replaces mNavTimer; 4000 ms later the header is hidden
		// on the UI thread, since TimerTask runs on the timer's own thread.
		stopTimer();
		mNavTimer = new Timer();
		mNavTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setARHeadViewVisible(false,true);
					}
				});
			}
		}, 4000);
	}

	@Override
	public void stopRecordVideo() {
		if(mOpeartionGalleryView!=null){
			// Stops only an active recording, passing false.
			if(mOpeartionGalleryView.isVideoRecording()){
				mOpeartionGalleryView.stopRecord(false);
			}
		}
	}

	@Override
	public void onPerformBack() {
		if(backView!=null){
			// Reuses the iv_back branch of onClick; does nothing until initOnLineView has set
			// backView.
			backView.performClick();
		}
	}
	
	/**
	 * 重置OpeartionGalleryView
	 */
	private void resetOpeartionGalleryView() {
		if (mOpeartionGalleryView != null) {
			mOpeartionGalleryView.resetOpeartionGalleryView();
		}
	}

	public boolean isNeedNextShow() {
		return needNextShow;
	}

	public void setNeedNextShow(boolean needNextShow) {
		this.needNextShow = needNextShow;
	}

	@Override
	public void setOnLineTrackState(boolean state) {
	}
}
