/*
 * Runs the online reading screen of a hand-draw book, building a portrait or landscape control
 * layout inside mRootView and forwarding taps to the hosting activity held in mContext. When the
 * orientation changes, the thumbnail views are detached from the old strip into mPhotoList. The
 * old layout is then dropped and a new one is inflated, which takes those same thumbnails back.
 * mCurrentImageIndex is shared by the index setters, setPageNav and the click handlers. It drives
 * which thumbnail is highlighted and which 3D button the activity is told to press. A 4-second
 * Timer hides the hint and head views after the bottom bar is toggled.
 */
package com.syviria.dreambook.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.IOnLineListener;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ScreenUtil;
import com.syviria.dreambook.view.widget.ARHintView;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own IOnLineListener and as the click listener for most controls in both layouts.
 */
public class HandDrawBookOnLineReadFragment extends OnLineReadFragment implements IOnLineListener, View.OnClickListener {

    private View mOnlinePortraitView;
    private View mOnlineLandView;

    private View mPaintView;

    private ScrollView mPhotoSV;
    private HorizontalScrollView mPhotosHSV;

    /**
     * Thumbnail views carried between layouts; cleared at each configuration change, filled by
     * getPhotosView, then re-added by addPhotos.
     */
    private List<View> mPhotoList = new ArrayList<>();

    protected ARHintView mARHintView;

    private View mLeftHelpView;
    private View mScanHelpView;

    protected View mARHintParentView;

    private OpeartionGalleryView mOpeartionGalleryView;

    public HandDrawBookOnLineReadFragment() {
        super();
        // Registers itself so the parent fragment's online callbacks are handled by the overrides
        // below.
        setIOnLineListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }

        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_online_content_layout,
            container, false);
        // The root is inflated INVISIBLE; nothing in this class makes it visible.
        mRootView.setVisibility(View.INVISIBLE);

        // mRootView is assigned before delegating; the super result is ignored and this root is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void setImageIndex4Inactive() {
        mCurrentImageIndex = 0;
        // Scrolls the strip back to the first thumbnail; mPhotosHSV is only bound from the
        // portrait layout.
        mPhotosHSV.scrollTo(0, 0);
        setPageNavByMarkerIndex(mCurrentImageIndex);
    }

    @Override
    public void setImageIndex4Active() {
        // Guards against an index past the end of mPhotos, then swaps the position for its marker
        // index.
        if (mPhotos != null && mPhotos.size() > mCurrentImageIndex) {
            mCurrentImageIndex = mPhotos.get(mCurrentImageIndex).getMarkerIndex();
            // Scroll offset is per-item width times index, e.g. 200 px × marker 3 = 600 px.
            mPhotosHSV.scrollTo(mPhotosHSVPerWidth * mCurrentImageIndex, 0);

            if (mMultiView != null) {
                mMultiView.setVisibility(View.GONE);
            }
            setPageNavByMarkerIndex(mCurrentImageIndex);

            // The activity's 3D button is only pressed while in paint reading mode.
            if (mContext.getReadType() == MXRConstant.READ_TYPE.ONLINE_PAINT) {
                mContext.clickDefaultButton3D(mCurrentImageIndex);
            }
        }
    }

    @Override
    public void initOnLineView() {
        // The portrait view must exist before it is added and before the gallery view is built on
        // the same root.
        setPortraitView();
        mRootView.addView(mOnlinePortraitView);
        mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this);
        TextView tvBookName = (TextView) mOnlinePortraitView.findViewById(R.id.tv_book_name);
        // The title is only replaced when the activity has a non-empty book name.
        if(tvBookName != null && !TextUtils.isEmpty(mContext.getBookName())){
            tvBookName.setText(mContext.getBookName());
        }
    }

    private void setPortraitView() {
        // Inflated with no parent, and a fresh copy is made on every return to portrait, so all
        // cached portrait views are rebound here.
        mOnlinePortraitView = LayoutInflater.from(mContext).inflate(
            R.layout.fragment_hand_draw_online_layout, null);
        mOnlinePortraitView.findViewById(R.id.iv_thumbnail_right).setOnClickListener(this);
        mOnlinePortraitView.findViewById(R.id.iv_thumbnail_left).setOnClickListener(this);
        mOnlinePortraitView.findViewById(R.id.iv_back).setOnClickListener(this);
        mPhotosHSV = (HorizontalScrollView) mOnlinePortraitView.findViewById(R.id.hsv_photos);
        mPhotosLL = (LinearLayout) mOnlinePortraitView.findViewById(R.id.ll_photos);
        mPaintView = mOnlinePortraitView.findViewById(R.id.iv_scan);
        mPaintView.setOnClickListener(this);
        mARHintParentView = mOnlinePortraitView.findViewById(R.id.fl_hint_view);
        mLeftHelpView = mOnlinePortraitView.findViewById(R.id.iv_left_help);
        mLeftHelpView.setOnClickListener(this);
        mScanHelpView = mOnlinePortraitView.findViewById(R.id.iv_scan_help);
        mScanHelpView.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Order matters: thumbnails are pulled out of the old strip before its layout is removed.
        // This lets them be re-added to the new strip, because Android refuses to add a view that
        // still has a parent. Orientations other than portrait or landscape only clear the list.
        super.onConfigurationChanged(newConfig);
        mPhotoList.clear();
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

    private void initPortraitView() {
        // Resets the toggle so the next showBottomScrollView call passes true.
        mFlag = true;
        setPortraitView();
        // Type 1 selects the portrait handling in setViewListener.
        setViewListener(1, mOnlinePortraitView);
        // Must follow setViewListener, because resetScanAndResetView uses mFuWeiView and mLockView
        // bound there.
        resetScanView();
        addPhotos(mPhotosLL, mPhotoList);
        mRootView.addView(mOnlinePortraitView);

        mOnlinePortraitView.findViewById(R.id.footer_view);
        mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this);
        // Loads from the per-book screenshot folder, the screenshot path joined with the book
        // name.
        getNewestBitmap(new File(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName()));

    }

    private void initLandLayoutView() {
        // The landscape layout reuses the ids of the portrait one; only mPhotoSV and mPhotosLL are
        // rebound, while mPhotosHSV and mPaintView keep their last portrait views.
        mFlag = true;
        mOnlineLandView = LayoutInflater.from(mContext).inflate(
            R.layout.new_fragment_hand_draw_online_layout, null);
        mOnlineLandView.findViewById(R.id.iv_thumbnail_up).setOnClickListener(this);
        mOnlineLandView.findViewById(R.id.iv_thumbnail_down).setOnClickListener(this);
        mOnlineLandView.findViewById(R.id.iv_scan).setOnClickListener(this);
        mOnlineLandView.findViewById(R.id.iv_back).setOnClickListener(this);

        setViewListener(2, mOnlineLandView);

        mPhotoSV = (ScrollView) mOnlineLandView.findViewById(R.id.hsv_photos);
        mPhotosLL = (LinearLayout) mOnlineLandView.findViewById(R.id.ll_photos);
        addPhotos(mPhotosLL, mPhotoList);

        mRootView.addView(mOnlineLandView);
        // Keeps the vertical thumbnail column at least the screen height minus a fixed dimension
        // tall.
        mPhotosLL.setMinimumHeight((int) (ScreenUtil.getScreenHeight(mContext) - getResources()
                .getDimension(R.dimen.login_register_40)));

        // The landscape gallery view is built with an extra true flag.
        mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this, true);
        getNewestBitmap(new File(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName()));
    }

    private void setViewListener(int type, View view) {
        // Binds the shared controls from whichever layout is given; share and camera taps go
        // straight to the activity.
        mShareView = view.findViewById(R.id.iv_share);
        mShareView.setOnClickListener(mContext);

        // 复位
        mFuWeiView = view.findViewById(R.id.iv_fuwei);
        mFuWeiView.setOnClickListener(this);
        // 锁定
        mLockView = (TextView) view.findViewById(R.id.iv_model_lock);
        mLockView.setOnClickListener(this);

        mARHeadView = view.findViewById(R.id.fl_ar_head);

        mCameraView = view.findViewById(R.id.iv_camera);
        mCameraView.setOnClickListener(mContext);

        mAlbumView = (ImageView) view.findViewById(R.id.iv_album);

        // 最新一次的图片
        mHasAlbumView = (ImageView) view.findViewById(R.id.iv_has_album);
        mHasAlbumView.setOnClickListener(this);

        // Portrait (type 1) clears any rotation on the album thumbnail; any other type makes the
        // camera button visible.
        if (type
                == 1) {
            mHasAlbumView.setRotation(0);
        } else {
            mCameraView.setVisibility(View.VISIBLE);
        }

        // Share always ends up hidden here, whatever the type.
        mShareView.setVisibility(View.GONE);
    }

    private void addPhotos(LinearLayout container, List<View> views) {
        // Each thumbnail is made square (width 120 gives height 120), and its three images fill it
        // inside a margin. The label is pinned to the bottom at its last measured height.
        // Thumbnails with no LinearLayout params are skipped and so dropped from the new strip.
        for (int i = 0; i < views.size(); i++) {
            ViewGroup photoView = (ViewGroup) views.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoView
                    .getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = layoutParams.width;
                ImageView photo = (ImageView) photoView.findViewById(R.id.iv_photo_content);
                ImageView iv_mark_bg = (ImageView) photoView.findViewById(R.id.iv_mark_bg);
                ImageView iv_line_frame = (ImageView) photoView.findViewById(R.id.iv_line_frame);
                TextView tvState = (TextView) photoView.findViewById(R.id.tv_photo_selected);
                int margin = (int) getResources().getDimension(R.dimen.login_register_5);
                int iHeight = tvState.getHeight();
                FrameLayout.LayoutParams lp_tvState = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        iHeight);
                lp_tvState.setMargins(margin, margin, margin, margin);
                lp_tvState.gravity = Gravity.BOTTOM;
                photoView.updateViewLayout(tvState, lp_tvState);

                FrameLayout.LayoutParams lp_photo = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp_photo.setMargins(margin, margin, margin, margin);
                photoView.updateViewLayout(photo, lp_photo);
                photoView.updateViewLayout(iv_mark_bg, lp_photo);
                photoView.updateViewLayout(iv_line_frame, lp_photo);
                container.addView(photoView, layoutParams);
            }
        }
    }

    private void getPhotosView() {
        for (int i = 0; i < mPhotosLL.getChildCount(); i++) {
            // Inserting at index 0 reverses the order: children A,B,C become C,B,A. This is why
            // landscape positions are mirrored in setPageNav.
            mPhotoList.add(0, mPhotosLL.getChildAt(i));
        }
        if (mPhotosLL != null && mPhotosLL.getChildCount() > 0) {
            mPhotosLL.removeAllViews();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the gallery view's video timer before the view hierarchy is torn down.
        if(mOpeartionGalleryView != null){
            mOpeartionGalleryView.stopVideoDownTimer();
        }
        super.onDestroyView();
    }

    /**
     * Time of the last accepted click; 0 lets the first click through.
     */
    private long mCurrentTime = 0;

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        // ignore clicks within one second of the previous one
        if (Math.abs(System.currentTimeMillis() - mCurrentTime)
                < 1000L) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();

        // The parent handler runs for every accepted click, before the id-specific branches.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            mContext.finish();

        } else if (i == R.id.iv_thumbnail_down || i == R.id.iv_thumbnail_left
                || i == R.id.iv_thumbnail_up
                || i == R.id.iv_thumbnail_right) {
            showBottomScrollView();

        } else if (i == R.id.iv_ar_offline) {
            // Any recording is stopped and the gallery reset before leaving, then after 400 ms
            // paint mode is set. The strip is scrolled to the current thumbnail and its 3D button
            // pressed.
            stopRecordVideo();
            resetOpeartionGalleryView();
            mContext.MsgWhenSwitchOnLineToOffline();

            mRootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setOnlineView(true);
                    mPhotosHSV.scrollTo(mPhotosHSVPerWidth * mCurrentImageIndex, 0);
                    mContext.clickDefaultButton3D(mCurrentImageIndex);
                }
            }, 400L);

        }   else if (i == R.id.iv_left_help) {
            mLeftHelpView.setVisibility(View.GONE);

            // On the first tap, while the stored online-scan flag is set, it is cleared and the
            // scan help shown. Later taps open the activity's help directly.
            if (ARUtil.getInstance().isOnlineScan(mContext)) {
                ARUtil.getInstance().saveOnlineScan(mContext, false);
                mScanHelpView.setVisibility(View.VISIBLE);
            } else {
                mContext.showHelp();
            }

        } else if (i == R.id.iv_scan_help) {
            mScanHelpView.setVisibility(View.GONE);
            mContext.showHelp();

        } else if (i == R.id.iv_scan) {
            stopRecordVideo();
            // Switches to the back camera if needed, leaves paint mode for plain online reading,
            // clears the model and hides the paint, reset and lock buttons.
            if(!mContext.isBackCamera()){
                mContext.MsgSwitchCamera();
            }
            responsePaintClick(false);
            mContext.setHasModel(false);
            mContext.MsgChangeToPortrait();
            resetScanAndResetView(false);

        }

    }

    public void showLeftHelpView() {
        mLeftHelpView.setVisibility(View.VISIBLE);
    }

    public void showScanHelpView() {
        mScanHelpView.setVisibility(View.VISIBLE);
    }

    public void showBottomScrollView() {

        // Each toggle restarts the 4-second hide timer.
        startNavgationTimer();

        setOpeartionGalleryViewAnimation(mFlag);
        // Alternates between true and false, starting with true after each layout rebuild.
        mFlag = !mFlag;
    }

    private void goBackToOnline() {
        stopRecordVideo();
        if (mContext.isShowTrainMarker()) {
            responsePaintClick(true);
        } else {
            mContext.resetReturnType();
            mContext.responseBackClick();
        }

        mContext.removeActionCloseGround();
        mContext.MsgChangeToPortrait();
    }

    @Override
    protected void clickDefaultButton3D(int markerIndex) {
        // Repeated taps on the current marker do nothing; the activity is only told when
        // setPageNavByMarkerIndex reports success.
        if (mCurrentImageIndex != markerIndex) {
            mCurrentImageIndex = markerIndex;
            mContext.resetState();
            if(setPageNavByMarkerIndex(mCurrentImageIndex)){
                if (mMultiView != null) {
                    mMultiView.setVisibility(View.GONE);
                }
                mContext.clickDefaultButton3D(mCurrentImageIndex);
            }
        }
    }

    /**
     * 是否Train点的扫描
     */
    private void responsePaintClick(final boolean isFromTrain) {
        mContext.resetReturnType();
        resetOpeartionGalleryView();
        // -1 matches no marker, so the next clickDefaultButton3D with any valid index counts as a
        // change.
        mCurrentImageIndex = -1;
        if (mCurrentPhotoView != null) {
            mCurrentPhotoView.setBackgroundResource(R.drawable.current_book_text_bg);
        }
        if (mMultiView != null) {
            mMultiView.setVisibility(View.GONE);
        }
        setOnlineView(false);
        mContext.MsgWhenSwitchOnLineToOffline();

        // The reset runs 400 ms after the mode switch is sent, and the strip then returns to its
        // start.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFromTrain) {
                    mContext.MsgResetDrawBookWhenClickButton();
                } else {
                    mContext.MsgResetDrawBookWhenClickButton();
                }
                mPhotosHSV.scrollTo(0, 0);
            }
        }, 400L);
    }

    private void setOnlineView(boolean isPaint) {
        // Paint mode keeps share as it is; plain online mode also disables share.
        if (isPaint) {
            mContext.setReadType(MXRConstant.READ_TYPE.ONLINE_PAINT);
        } else {
            mContext.setReadType(MXRConstant.READ_TYPE.ONLINE);
            setShareViewEnabled(false);
        }
    }

    @Override
    public void setPageNav(int nav, ArrayList<Integer> pageIndexes) {
        super.setPageNav(nav, pageIndexes);
        if (mPhotosLL == null) {
            return;
        }

        if (mContext instanceof BaseARActivity) {
            ((BaseARActivity) mContext).statisticsHotPointClick("model");
        }

        ViewGroup photoView;
        // nav may equal the child count; getChildAt then returns null, which the null check below
        // skips.
        if (nav <= mPhotosLL.getChildCount()) {
            mCurrentImageIndex = nav;
            int position = mCurrentImageIndex;
            if (mContext.isLandscape()) {
                // Landscape strips hold the thumbnails reversed, e.g. 5 photos and nav 1 give
                // position 3.
                position = mPhotos.size() - mCurrentImageIndex - 1;
            }
            photoView = (ViewGroup) mPhotosLL
                    .getChildAt(position);

            // Un-highlights the previous label and hides the frame of the thumbnail that contains
            // it.
            if (mCurrentPhotoView != null) {
                mCurrentPhotoView.setBackgroundResource(R.drawable.current_book_text_bg);
                ((ViewGroup) mCurrentPhotoView.getParent()).findViewById(R.id.iv_line_frame)
                        .setVisibility(
                                View.GONE);
            }

            if (photoView != null && photoView.getChildCount() > 0) {
                mCurrentPhotoView = (TextView) photoView.findViewById(R.id.tv_photo_selected);
                mCurrentPhotoView.setBackgroundResource(R.drawable.current_book_text_bg_pressed);
                photoView.findViewById(R.id.iv_line_frame)
                        .setVisibility(
                                View.VISIBLE);
                if (mContext.isLandscape()) {
                    // Aligns the selected thumbnail's bottom with the bottom of the scroll view.
                    // For example, item height 150, position 3 and view height 400 scroll to
                    // 150×4−400 = 200.
                    mPhotoSV.scrollTo(0, photoView.getHeight() * (position + 1) - mPhotoSV
                            .getHeight());
                } else {
                    mPhotosHSV.scrollTo(photoView.getWidth() * position, 0);
                }
            }

        }
    }


    @Override
    public void setARHeadView() {
        if (mARHeadView != null) {
            int visibility = mARHeadView.getVisibility();
            // Only GONE and VISIBLE toggle; an INVISIBLE head view is left unchanged.
            switch (visibility) {
                case View.GONE:
                    setARHeadViewVisible(true, true);
                    break;
                case View.VISIBLE:
                    setARHeadViewVisible(false, true);
                    break;
            }
        }
    }

    @Override
    public void resetView() {
        super.resetView();
    }

    @Override
    public void startNavgationTimer() {
        // Cancelling first means repeated calls restart the countdown rather than stacking timers.
        stopTimer();
        mNavTimer = new Timer();
        mNavTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer fires on a background thread, so the view changes are posted to the UI
                // thread.
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideARHintView();
                        setARHeadViewVisible(false, true);
                    }
                });
            }
        }, 4000);
    }

    @Override
    public void setOnLineTrackState(boolean isTracked) {

    }

    @Override
    public void setOnLineViewEnable(boolean enable) {

    }

    @Override
    public void setARHintView(Bitmap bmp, boolean isVideo, boolean handDrawReset) {
        // The bitmap is only used when the hint view is first created; later calls just reset it
        // with the hand-draw type and flag.
        if(mARHintView ==null){
            mARHintView = new ARHintView(mContext, bmp, mARHintParentView,
                    MXRConstant.HINT_TYPE.HAND_DRAW_BOOK, handDrawReset);
        }else{
            mARHintView.resetView(MXRConstant.HINT_TYPE.HAND_DRAW_BOOK, handDrawReset);
        }
    }

    @Override
    public void hideARHintView() {
        if (mARHintView != null) {
            mARHintView.hideARHintView();
        }
    }

    @Override
    public void stopOnLineTimer() {

    }

    private void setOpeartionGalleryViewAnimation(boolean isHidden) {
        // The gallery view is null until a layout has been built.
        if (mOpeartionGalleryView != null) {
            mOpeartionGalleryView.setParentViewAnimation(isHidden);
        }
    }

    private void resetOpeartionGalleryView() {
        if (mOpeartionGalleryView != null) {
            mOpeartionGalleryView.resetOpeartionGalleryView();
        }
    }

    private void resetScanView() {
        // The paint, reset and lock buttons and share availability follow whether the activity
        // currently has a model.
        if (mContext.getHasModel()) {
            setShareViewEnabled(true);
            resetScanAndResetView(true);
        } else {
            setShareViewEnabled(false);
            resetScanAndResetView(false);
        }
    }

    @Override
    public void stopRecordVideo() {
        // Only stops when a recording is in progress.
        if(mOpeartionGalleryView != null && mOpeartionGalleryView.isVideoRecording()){
            mOpeartionGalleryView.stopRecord(false);
        }
    }

    /**
     * Relies on mPaintView, mFuWeiView and mLockView already being bound by a layout build.
     */
    public void resetScanAndResetView(boolean isPaint) {
        if(isPaint){
            mPaintView.setVisibility(View.VISIBLE);
            mFuWeiView.setVisibility(View.VISIBLE);
            mLockView.setVisibility(View.VISIBLE);
        }else{
            mPaintView.setVisibility(View.GONE);
            mFuWeiView.setVisibility(View.GONE);
            mLockView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any dialog the activity is showing is dismissed when this fragment is hidden.
        if(hidden){
            mContext.dismissCurrentDialog();
        }
    }
}
