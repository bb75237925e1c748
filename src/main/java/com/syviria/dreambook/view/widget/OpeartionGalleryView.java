/*
 * Drives the photo and video capture controls of an AR reading screen: a small gallery picks photo
 * or video mode, the record button takes a photo or starts and stops a screen recording, and
 * footer or drop-down panels slide in and out. A click goes from onClick into clickRecordView,
 * which branches on mUnityRecordType. Video runs through startRecord, a VideoDownTimer that caps
 * each clip at nine seconds, and stopRecord. ScreenRecorder callbacks return through
 * mRecordHandler to update dialogs, the chronometer and the album. EventBus events change the
 * share icon, hide the tip and refresh the album, and they arrive only between onAttach and
 * onDetach. Several paths cast the Context to BaseARActivity without a check, so any other Context
 * throws ClassCastException there.
 */
package com.syviria.dreambook.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.ShareVedioActivity;
import com.syviria.dreambook.adapter.OperationGalleryAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.Card4DRocketOnlineReadFragment;
import com.syviria.dreambook.fragment.CurriculumScheduleReadFragment;
import com.syviria.dreambook.fragment.HandDrawBookOnLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ScreenUtil;
import com.syviria.dreambook.util.UiUtils;

import com.syviria.screenrecorder.ScreenRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpeartionGalleryView implements View.OnTouchListener, View.OnClickListener {
    private OpearationGallery mOperaGallery = null;

    private ViewGroup mGalleryLayout;
    /**
     * Built in the constructors before initView, because initView hands it to the gallery; its
     * listener only swallows flings, so gestures never change the selection.
     */
    @Deprecated
    private GestureDetector mGestureDetector = null;
    /**
     * Labels for the gallery: index 0 is always photo, and index 1 (video) exists only on an ARMv7
     * BaseARActivity, so the list holds one or two entries.
     */
    private List<String> mOperaItems = null;
    private final static int FLING_DISTANCE = 70;
    private OperationGalleryAdapter adapter;
    private TextView mPhotoVideoTip = null;

    private OnLineReadFragment mOnLineReadFragment = null;
    /**
     * Decides what a record-button click does; selectItem, the long-click handler and stopRecord
     * set it, and stopRecord always puts it back to TAKE_PHOTO.
     */
    private MXRConstant.UNITY_RECORD_TYPE mUnityRecordType = MXRConstant.UNITY_RECORD_TYPE.TAKE_PHOTO;
    private Context mContext = null;
    /**
     * Wall-clock time of the last accepted click, used by the 500 ms debounce in onClick.
     */
    private long mCurrentTime = 0;

    /**
     * Seconds shown on the chronometer, raised once per chronometer tick through VIDEO_TIME and
     * reset to zero when a recording stops or is saved.
     */
    private int videoTime = 0;


    private View mRootView;
    private ImageView mRecordView = null;
    private ImageView mCameraView;
    private ImageView mBackView;
    private ImageView mShareView;
    private ImageView mAlbumView;
    /**
     * Toggle for RECORD_VIDEO clicks: false means the next click starts a recording, true means it
     * stops and saves one.
     */
    private boolean mStartRecordVideo = false;
    private boolean isLandScape = false;


    private VideoDownTimer mVideoDownTimer = null;
    /**
     * Save flag handed to ScreenRecorder.stop; it is set by the public stopRecord(boolean) just
     * before the private stopRecord reads it.
     */
    private boolean mIsNeedSave = false;

    private View mParentView = null;

    /**
     * Message codes for mRecordHandler, each posted by a ScreenRecorder callback or by a
     * chronometer tick.
     */
    private static final int VIDEO_CREATING = 1; //录像生成中
    private static final int VIDEO_STOP = 2; //录像完成停止
    private static final int VIDEO_TIME = 3; //录像计时
    private static final int VIDEO_FAILED = 4; //录像失败

    private View mDownView;
    private Chronometer mChronometerView;

    private TextView mGalleryNameView = null;

    private RelativeLayout mRlFootView = null;
    private LinearLayout mLlFooterView;
    private FrameLayout mLlHeaderView;//相机，视频头部栏

    /**
     * Only the latest slide/fade animation is kept, so a new request can cancel one that is still
     * running before starting its own.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * The order matters: the gesture detector and item list must exist before initView builds the
     * adapter and gallery, and the recorder listener needs mRecordHandler, which field
     * initialisation has already created.
     */
    public OpeartionGalleryView(Context context, View view, OnLineReadFragment onLineReadFragment) {
        mContext = context;
        mOnLineReadFragment = onLineReadFragment;
        mGestureDetector = new GestureDetector(mContext, new CustomGestureListener());
        initOperaItems();
        initView(view);
        initRecNowListener();
    }

    /**
     * Same as the other constructor, but with isLandScape set first so that initView rotates the
     * gallery and looks up the drop-down view instead of the chronometer.
     */
    public OpeartionGalleryView(Context context, View view, OnLineReadFragment onLineReadFragment, boolean isLandScape) {
        mContext = context;
        mOnLineReadFragment = onLineReadFragment;
        this.isLandScape = isLandScape;
        mGestureDetector = new GestureDetector(mContext, new CustomGestureListener());
        initOperaItems();
        initView(view);
        initRecNowListener();
    }

    public void onAttach() {
        EventBus.getDefault().register(this);
    }

    public void onDetach() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Handler is created on the main thread (ThreadMode.MAIN), so the tip is hidden on the UI
     * thread three seconds after the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTip(ShowTip tip) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPhotoVideoTip.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Sticky, so the last RightBtn posted before registration is delivered right away on register
     * and the icon matches the current state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRightBtnChange(RightBtn rightBtn) {
        if (rightBtn.isShare) {
            mShareView.setBackgroundResource(R.drawable.icon_share_model_share);
        } else {
            mShareView.setBackgroundResource(R.drawable.share_model);
        }
    }

    /**
     * Asks the fragment to reload the newest image from the book's screenshot folder, the same
     * folder startRecord writes videos to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAlbum(RefreshAlbum showTip) {
        if (mOnLineReadFragment != null) {
            mOnLineReadFragment.getNewestBitmap(new File(MXRConstant.SCREEN_SHOT_PATH + mOnLineReadFragment.getBookName()));
        }
    }

    /**
     * 跳转到分享页面
     */
    public void showShareVedioActivity() {
        // Uses the last path that searchPicture returns for the book folder; an empty folder
        // returns early, so no share screen opens.
        ArrayList<String> filePaths = UiUtils.searchPicture(MXRConstant.SCREEN_SHOT_PATH + ((BaseARActivity) mContext).getBookName());
        if (filePaths.size() <= 0) {
            return;
        }
        Intent intent = new Intent(mContext, ShareVedioActivity.class);
        intent.putExtra("image_url", filePaths.get(filePaths.size() - 1));
        intent.putExtra("book", ((BaseARActivity) mContext).getBook());
        mContext.startActivity(intent);
    }

    /**
     * Photo is always added; video is added only when the Context is a BaseARActivity whose CPU
     * check passes, which also keeps toRight and toUp from reaching index 1 elsewhere.
     */
    private void initOperaItems() {
        mOperaItems = new ArrayList<>();
        mOperaItems.add(mContext.getString(R.string.photo_message));
        if (mContext instanceof BaseARActivity && ((BaseARActivity) mContext).isARMv7CPU()) {
            mOperaItems.add(mContext.getString(R.string.video_message));
        }
    }

    /**
     * 返回初始位置
     */
    public void resetOpeartionGalleryView() {
        // Goes through selectItem, so it does nothing while a video is recording or when photo is
        // already selected.
        selectItem(0);
    }


    /**
     * Finds the controls in the given root, wires the gallery to the adapter and gesture detector,
     * and picks the views for the current orientation.
     */
    private void initView(View view) {
        this.mRootView = view;
        mGalleryLayout = (ViewGroup) view.findViewById(R.id.fl_gallery_view);
        mOperaGallery = (OpearationGallery) view.findViewById(R.id.gallery);
        mOperaGallery.setGestureDetector(mGestureDetector);
        adapter = new OperationGalleryAdapter(mContext, mOperaItems, this);
        adapter.setPosition(0);
        mOperaGallery.setAdapter(adapter);
        mPhotoVideoTip = (TextView) view.findViewById(R.id.tv_photo_check_video_tip);

        mCameraView = (ImageView) view.findViewById(R.id.iv_camera);
        mBackView = (ImageView) view.findViewById(R.id.iv_back);
        mShareView = (ImageView) view.findViewById(R.id.iv_share);
        mAlbumView = (ImageView) view.findViewById(R.id.iv_album);

        mParentView = view.findViewById(R.id.footer_view);
        // The portrait footer views are looked up only for these three fragment types, so
        // mRlFootView and mLlFooterView stay null for any other fragment.
        boolean isSpecial = mOnLineReadFragment instanceof HandDrawBookOnLineReadFragment || mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment || mOnLineReadFragment instanceof CurriculumScheduleReadFragment;
        if (mOnLineReadFragment != null && isSpecial) {
            mRlFootView = (RelativeLayout) view.findViewById(R.id.rl_footer_view);
            mLlFooterView = (LinearLayout) view.findViewById(R.id.ll_footer_view);
        }
        // The footer parent takes every touch through onTouch, so touches on it do not fall
        // through to the views beneath.
        mParentView.setOnTouchListener(this);

        mRecordView = (ImageView) view.findViewById(R.id.iv_record);
        mRecordView.setOnClickListener(this);
        if (((BaseARActivity) mContext).isARMv7CPU()) {
            // A long press switches to video mode, vibrates for 500 ms and then fires the normal
            // click path, so clickRecordView starts a recording without the gallery being moved.
            mRecordView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mUnityRecordType = MXRConstant.UNITY_RECORD_TYPE.RECORD_VIDEO;
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500); // 震动500毫秒
                    mRecordView.performClick();
                    return false;
                }
            });

        } else {
            // Without the video option the photo/video tip has nothing to point at, so it is
            // hidden at once.
            mPhotoVideoTip.setVisibility(View.GONE);
        }
        if (isLandScape) {
            mOperaGallery.setRotation(-90);
            // Posted so the new size is applied after the gallery is laid out; the rotation by -90
            // degrees swaps the axes, so width 200 and height 25 (dimension resources) give a
            // vertical strip.
            mOperaGallery.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOperaGallery.getLayoutParams();
                    int height = (int) mContext.getResources().getDimension(R.dimen.login_register_25);
                    params.width = (int) mContext.getResources().getDimension(R.dimen.login_register_200);
                    params.height = height;
                    mGalleryLayout.updateViewLayout(mOperaGallery, params);
                }
            });

            // Landscape uses the drop-down panel and has no chronometer, while portrait sets
            // mChronometerView and leaves mDownView null.
            mDownView = view.findViewById(R.id.fl_down);
        } else {
            mChronometerView = (Chronometer) view.findViewById(R.id.ar_chronometer);
        }
        selectItem(0);
    }

    /**
     * position 0, 照片 1 视频.
     *
     * @param position
     */
    public void selectItem(int position) {
        // Any position other than 0 is treated as video, so callers should pass only 0 or 1.
        if (mOperaGallery != null) {
            // The mode cannot change while the timer is counting, which keeps the button and type
            // consistent with an active recording.
            if (isVideoRecording()) {
                return;
            }
            // Selecting the current item again returns before the online timer is stopped and
            // before the button background is reset.
            if (mOperaGallery.getSelectedItemPosition() == position) {
                return;
            }
            mOperaGallery.setSelection(position, true);
            if (mContext instanceof BaseARActivity) {
                ((BaseARActivity) mContext).stopOnLineTimer();
            }
            if (position == 0) {
                mUnityRecordType = MXRConstant.UNITY_RECORD_TYPE.TAKE_PHOTO;
                mRecordView.setBackgroundResource(R.drawable.select_btn_online_photo);
                adapter.setPosition(position);
            } else {
                mUnityRecordType = MXRConstant.UNITY_RECORD_TYPE.RECORD_VIDEO;
                mRecordView.setBackgroundResource(R.drawable.video_red);
                adapter.setPosition(position);
            }
        }
    }

    public void toLeft(int currentPosition) {
        if (currentPosition > 0) {
            selectItem(currentPosition - 1);
        }
    }

    /**
     * With two items, toRight(0) selects 1 and toRight(1) does nothing; with one item, toRight
     * never selects anything. toUp follows the same rule.
     */
    public void toRight(int currentPosition) {
        if (currentPosition < mOperaItems.size() - 1) {
            selectItem(currentPosition + 1);
        }
    }

    public void toDown(int currentPosition) {
        if (currentPosition > 0) {
            selectItem(currentPosition - 1);
        }
    }

    public void toUp(int currentPosition) {
        if (currentPosition < mOperaItems.size() - 1) {
            selectItem(currentPosition + 1);
        }
    }

    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning true consumes the fling without changing the selection, so swipes on the
            // footer have no effect on the gallery.
            return true;
        }
    }

    @Override
    public boolean onTouch(View parent, MotionEvent event) {
        // Every event goes to the gesture detector, and returning true keeps the parent view as
        // the only receiver of the touch sequence.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Debounce: a second click within 500 ms of the last accepted one is dropped, for example
        // a click at 300 ms after the previous one is ignored.
        if (System.currentTimeMillis() - mCurrentTime < 500) {
            return;
        }
        // The timestamp is stored before the null check, so even a null view restarts the 500 ms
        // window.
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.iv_record) {
            clickRecordView();
        }
    }

    private void clickRecordView() {
        switch (mUnityRecordType) {
            // Plain photo: plays the shutter sound and asks the activity for a TAKE_PHOTO capture;
            // photo mode never starts a recording, so the video flag is cleared.
            case TAKE_PHOTO: {
                if (mContext instanceof BaseARActivity) {
                    ((BaseARActivity) mContext).playAudio(R.raw.ka);
                    ((BaseARActivity) mContext).responseTakePhoto(MXRConstant.UNITY_SHARE_TYPE.TAKE_PHOTO);
                }
                mStartRecordVideo = false;
                DataStatistics.getInstance(mContext).pressContinueTakePhoto();
                break;
            }
            // Same as TAKE_PHOTO but requests SHOW_PHOTO from the activity and logs a different
            // statistic.
            case TAKE_PHOTO_SHARE: {
                if (mContext instanceof BaseARActivity) {
                    ((BaseARActivity) mContext).playAudio(R.raw.ka);
                    ((BaseARActivity) mContext).responseTakePhoto(MXRConstant.UNITY_SHARE_TYPE.SHOW_PHOTO);
                }
                mStartRecordVideo = false;
                DataStatistics.getInstance(mContext).pressTakePhotoShare();
                break;
            }
            case RECORD_VIDEO: {
                // Clicks are ignored until the running timer has dropped to two seconds or less,
                // so with the nine-second cap a clip can be stopped by hand only after about seven
                // seconds.
                if (isVideoRecordingInMinTimer()) {
                    return;
                }
                if (mContext instanceof BaseARActivity) {
                    BaseARActivity baseARActivity = ((BaseARActivity) mContext);
                    // In landscape the click returns here, before the sound, dialog or toggle, so
                    // no recording starts from this orientation.
                    if (baseARActivity.isLandscape()) {
                        return;
                    }
                    baseARActivity.playAudio(R.raw.ding);
                    // The loading dialog stays up until the VideoDownTimer constructor dismisses
                    // it, which happens only after ScreenRecorder.start succeeds.
                    baseARActivity.showModelLoadingDialog();

                    if (mStartRecordVideo) {
                        mStartRecordVideo = false;
                        stopRecord(true);
                    } else {
                        mStartRecordVideo = true;
                        startRecord();
                    }
                }
                // The statistic is logged for every video click that passes the checks above,
                // whether it starts or stops a recording.
                DataStatistics.getInstance(mContext).pressRecordVideo();
                break;
            }
            default:
                break;

        }
    }

    /**
     * True from the time the timer is created until its first tick at or under MIN_TIMER, i.e.
     * during the first seven seconds of a nine-second clip.
     */
    private boolean isVideoRecordingInMinTimer() {
        return mVideoDownTimer != null && mVideoDownTimer.getFirstOverMinTimer();
    }

    /**
     * True only while a timer exists and its counting flag is set; stopVideoDownTimer and onFinish
     * both clear it.
     */
    public boolean isVideoRecording() {
        return mVideoDownTimer != null && mVideoDownTimer.isCounting();
    }

    /**
     * Public entry point that sets whether ScreenRecorder keeps the file before running the shared
     * stop steps.
     */
    public void stopRecord(boolean isNeedSave) {
        mIsNeedSave = isNeedSave;
        stopRecord();
    }

    /**
     * 停止视频录制定时器
     */
    public void stopVideoDownTimer() {
        // Acts only on a timer that is still counting; after onFinish the flag is already false,
        // so that finished timer stays referenced but reports not recording.
        if (mVideoDownTimer != null && mVideoDownTimer.isCounting()) {
            mVideoDownTimer.setCounting(false);
            mVideoDownTimer.cancel();
            mVideoDownTimer = null;
        }
    }

    /**
     * Counts down the nine-second maximum for one clip in 50 ms steps, marks the two-second window
     * after which manual stop is allowed, and stops and saves the clip when it finishes.
     */
    private class VideoDownTimer extends CountDownTimer {
        private final static long INTERVAL = 50;
        private final static long MAX_TIMER = 9000;
        private final static long MIN_TIMER = 2000;
        /**
         * Cleared by onFinish or stopVideoDownTimer; isVideoRecording reads it to block mode
         * changes.
         */
        private boolean mIsCounting = true;
        /**
         * Stays true until the remaining time first drops to MIN_TIMER or below, and
         * isVideoRecordingInMinTimer blocks manual stops while it is true.
         */
        private boolean mFirstOverMinTimer = true;

        public VideoDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Runs inside startRecord after a successful ScreenRecorder.start, switching the
            // button to its recording image and closing the loading dialog from clickRecordView.
            mRecordView.setBackgroundResource(R.drawable.video_ing);
            ((BaseARActivity) mContext).dismissCurrentDialog();
        }

        public VideoDownTimer() {
            this(MAX_TIMER, INTERVAL);
        }

        @Override
        public void onFinish() {
            if (mIsCounting) {
                mIsCounting = false;
            }
            // Reaching the nine-second cap always stops and saves, the same as a manual stop.
            stopRecord(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 50 ms ticks, the first tick where millisUntilFinished is 2000 or less clears
            // the flag, about 7000 ms after start.
            if (mIsCounting && millisUntilFinished <= MIN_TIMER && mFirstOverMinTimer) {//最后两秒
                mFirstOverMinTimer = false;
                mRecordView.setBackgroundResource(R.drawable.video_ing);
            }
        }

        public boolean getFirstOverMinTimer() {
            return mFirstOverMinTimer;
        }

        public boolean isCounting() {
            return mIsCounting;
        }

        public void setCounting(boolean isCounting) {
            mIsCounting = isCounting;
        }
    }


    /**
     * 设置动画
     */
    public void setParentViewAnimation(boolean b) {
        //当请求收缩parentView时
        if (!b) {
            // Collapse, landscape: the drop-down panel slides from 0 down by the screen height
            // while the gallery fades in from alpha 0 over 400 ms, and the panel is hidden at the
            // end.
            if (isLandScape) {
                // A running set is cancelled first; cancel also runs its end listener, so the
                // visibility set just below overrides whatever that old listener applied.
                if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                    mAnimatorSet.cancel();
                }

                mGalleryLayout.setVisibility(View.VISIBLE);
                mDownView.setVisibility(View.VISIBLE);
                mAnimatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDownView, "translationY", 0, ScreenUtil.getScreenHeight(mContext));
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mGalleryLayout, "alpha", 0, 1);
                mAnimatorSet.play(objectAnimator).with(objectAnimator1);
                mAnimatorSet.setDuration(400);
                mAnimatorSet.start();

                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mGalleryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mGalleryLayout.setVisibility(View.VISIBLE);
                        mDownView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                // Collapse, portrait: the RelativeLayout footer slides left by the full screen
                // width while the LinearLayout footer fades in; afterwards only the LinearLayout
                // footer stays visible and enabled.
                if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                    mAnimatorSet.cancel();
                }
                mRlFootView.setVisibility(View.VISIBLE);
                showFooterView();
                mAnimatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mRlFootView, "translationX", 0, -ScreenUtil.getScreenWidth(mContext));
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mLlFooterView, "alpha", 0, 1);
                mAnimatorSet.play(objectAnimator).with(objectAnimator1);
                mAnimatorSet.setDuration(400);
                mAnimatorSet.start();

                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRlFootView.setVisibility(View.GONE);
                        showFooterView();
                        mRlFootView.setEnabled(false);
                        mLlFooterView.setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } else {
            //当请求展开parentView时
            if (isLandScape) {
                // Expand, landscape: the reverse of collapse; the panel slides back up from screen
                // height to 0 while the gallery fades out, and the gallery is hidden at the end.
                if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                    mAnimatorSet.cancel();
                }
                mGalleryLayout.setVisibility(View.VISIBLE);
                mDownView.setVisibility(View.VISIBLE);
                mAnimatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDownView, "translationY", ScreenUtil.getScreenHeight(mContext), 0);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mGalleryLayout, "alpha", 1, 0);
                mAnimatorSet.play(objectAnimator).with(objectAnimator1);
                mAnimatorSet.setDuration(400);
                mAnimatorSet.start();

                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mGalleryLayout.setVisibility(View.GONE);
                        mDownView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                // Expand, portrait: the RelativeLayout footer slides back in from the left while
                // the LinearLayout footer fades out, then the RelativeLayout takes input and is
                // drawn on top.
                if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                    mAnimatorSet.cancel();
                }
                mRlFootView.setVisibility(View.VISIBLE);
                showFooterView();
                mAnimatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mRlFootView, "translationX", -ScreenUtil.getScreenWidth(mContext), 0);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mLlFooterView, "alpha", 1, 0);
                mAnimatorSet.play(objectAnimator).with(objectAnimator1);
                mAnimatorSet.setDuration(400);
                mAnimatorSet.start();

                mAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRlFootView.setEnabled(true);
                        mLlFooterView.setEnabled(false);
                        // bringToFront puts the sliding footer above its siblings, so the faded
                        // LinearLayout footer does not cover it.
                        mRlFootView.bringToFront();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    }

    /**
     * Only ever shows the footer, and only while the fragment reports a model on screen; it never
     * hides it.
     */
    public void showFooterView() {
        if (mOnLineReadFragment.isModelShowing) {
            mLlFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false in every case, whatever the CPU check says.
     */
    public boolean isEnable() {
        if (!((BaseARActivity) mContext).isARMv7CPU()) {

        }
        return false;
    }

    /**
     * Switches the UI into recording state; the chronometer branch runs only in portrait, since
     * only there is mChronometerView set.
     */
    public void setRecordTimeUI() {
        mRecordView.setBackgroundResource(R.drawable.video_ing);
        if (mChronometerView != null) {
            mChronometerView.setVisibility(View.VISIBLE);
            mCameraView.setVisibility(View.GONE);
            mBackView.setVisibility(View.GONE);
            mShareView.setVisibility(View.GONE);
            mChronometerView.start();
            // Chronometer ticks come about once a second and each one posts VIDEO_TIME, whose
            // handler rewrites the chronometer text from videoTime.
            mChronometerView.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    mRecordHandler.sendEmptyMessage(VIDEO_TIME);
                }
            });
        }
        // For a normal book the operation bar is hidden while recording and kept in
        // mNormalOperationView so stopRecord can show it again.
        if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
            mNormalOperationView = mRootView.findViewById(R.id.rl_operation);
            if (mNormalOperationView != null) {
                mNormalOperationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set only by setRecordTimeUI for NormalBookOnLineReadFragment; stays null otherwise, and
     * stopRecord skips it then.
     */
    private View mNormalOperationView;

    private void stopRecord() {
        // Without ARMv7 the video option never exists, so there is no recording to stop and no UI
        // to restore.
        if (!((BaseARActivity) mContext).isARMv7CPU()) {

            return;
        }
        stopVideoDownTimer();
        // The save flag set by stopRecord(boolean) decides whether ScreenRecorder keeps the file;
        // saving later leads to onStopped and VIDEO_STOP.
        ScreenRecorder.getInstance().stop(mIsNeedSave);
        mUnityRecordType = MXRConstant.UNITY_RECORD_TYPE.TAKE_PHOTO;
        mRecordView.setBackgroundResource(R.drawable.select_btn_online_photo);
        mCameraView.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);
        mAlbumView.setVisibility(View.VISIBLE);
        if (mNormalOperationView != null) {
            mNormalOperationView.setVisibility(View.VISIBLE);
        }

        mStartRecordVideo = false;
        // Resetting the base to now makes the next start count from 00:00 rather than from the old
        // elapsed time.
        mChronometerView.setBase(SystemClock.elapsedRealtime());
        mChronometerView.setVisibility(View.GONE);
        mChronometerView.stop();
        videoTime = 0;
    }

    /**
     * Builds the clip path, starts ScreenRecorder, and only on success starts the nine-second
     * timer and the recording UI.
     */
    private void startRecord() {
        // 录像与截图同存于书名目录，以“日期_时间”命名，相册和分享页按名字取最新的一个
        String path = MXRConstant.SCREEN_SHOT_PATH + ((BaseARActivity) mContext).getBookName() + File.separator
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        // A failed start goes through stopRecord(false), which resets the button, mode and views
        // without keeping a file.
        if (!ScreenRecorder.getInstance().start(path)) {
            stopRecord(false);
            return;
        }
        // The timer is created only after a successful start, so isVideoRecording stays false when
        // recording fails.
        mVideoDownTimer = new VideoDownTimer();
        mVideoDownTimer.start();
        setRecordTimeUI();
    }

    /**
     * Built with the no-argument Handler, so it is bound to the thread that constructs this
     * object, and all recorder callbacks and chronometer ticks are handled there.
     */
    private Handler mRecordHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A null Context drops the message, because every branch below needs it for dialogs,
            // strings or toasts.
            if (mContext == null) {
                return;
            }
            if (msg != null) {
                switch (msg.what) {
                    // Shows the activity's progress dialog while ScreenRecorder prepares the file.
                    case VIDEO_CREATING: {
                        if (mContext instanceof BaseARActivity) {
                            ((BaseARActivity) mContext).showVideoCreatingDialog();
                        }
                        break;
                    }
                    // After a saved stop: close the dialog, refresh the album, confirm the save,
                    // reset the counter and open the share screen with the newest file in the book
                    // folder.
                    case VIDEO_STOP: {
                        if (mContext instanceof BaseARActivity) {
                            ((BaseARActivity) mContext).dismissCurrentDialog(); // 关闭进度对话框
                        }
                        ((BaseARActivity) mContext).updateAlbumView();
                        MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.save_photo_sdcard_succeed_message), 50);
                        videoTime = 0;
                        showShareVedioActivity();
                        break;
                    }
                    // One tick adds one second to the displayed time, formatted by MethodUtil.
                    case VIDEO_TIME: {
                        videoTime++;
                        mChronometerView.setText(MethodUtil.getInstance().formatVideoTime(videoTime));
                        break;
                    }
                    // A failed recording closes any open dialog and shows the
                    // unsupported-recording message.
                    case VIDEO_FAILED: {
                        if(mContext instanceof BaseARActivity){
                            ((BaseARActivity)mContext).dismissCurrentDialog();
                        }
                        Toast.makeText(mContext,mContext.getString(R.string.record_video_not_support),Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        }
    };

    private void initRecNowListener() {
        // Recorder callbacks only post messages, so UI work runs on mRecordHandler's thread
        // whatever thread ScreenRecorder calls them on.
        ScreenRecorder.getInstance().setListener(new ScreenRecorder.Listener() {
            @Override
            public void onCreating() {
                mRecordHandler.sendEmptyMessage(VIDEO_CREATING);
            }

            @Override
            public void onStopped() {
                mRecordHandler.sendEmptyMessage(VIDEO_STOP);
            }

            @Override
            public void onFailed() {
                mRecordHandler.sendEmptyMessage(VIDEO_FAILED);
            }
        });
    }

    /**
     * Event with no fields; posting it makes refreshAlbum reload the newest image of the current
     * book.
     */
    public static class RefreshAlbum {

    }

    /**
     * Event with no fields; posting it hides the photo/video tip three seconds later.
     */
    public static class ShowTip {

    }

    /**
     * Sticky event for onRightBtnChange: isShare true shows the share icon, false shows the model
     * icon.
     */
    public static class RightBtn {
        boolean isShare;

        public RightBtn(boolean isShare) {
            this.isShare = isShare;
        }
    }
}
