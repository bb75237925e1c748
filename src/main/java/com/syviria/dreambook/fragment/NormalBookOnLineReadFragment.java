/*
 * Runs the online AR reading screen for a book page: it builds the portrait or landscape control
 * overlay, routes button taps to the hosting activity (`mContext`), loads per-page resource zips
 * with a progress bar, and treats phone shakes as a gesture that stops narration or multimedia.
 * `loadPageResource` starts a download through `MxrLoadPageManager`. `pageLoad` then receives
 * progress for the page held in `mCurrentMarker` and reports completion back to the activity. The
 * overlay views (`mOfflineView`, `mBackView`, `mLoadProgress` and others) are shared fields that
 * `initOnLineView` and `initLandLayoutView` each reassign, so they always point at the layout that
 * was built last. The accelerometer is registered in `onResume` and released in `onPause`, and the
 * page-load listener is set in `onViewCreated` and cleared in `onDestroyView`.
 */
package com.syviria.dreambook.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Environment;
import com.syviria.dreambook.model.IOnLineListener;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.AudioPlayUtil;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.downloader.MxrLoadPageManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.dialog.CommomSureDialog;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Online reading fragment for normal books; it acts as its own online listener, click handler,
 * sensor listener, page-load listener and audio-player callback, so most external events arrive
 * through the overridden methods below.
 */
@SuppressWarnings("deprecation")
public class NormalBookOnLineReadFragment extends OnLineReadFragment implements IOnLineListener, View.OnClickListener, SensorEventListener, MxrLoadPageManager.LoadPageListener, AudioPlayUtil.AudioPlayInterface {
    @Override
    public void loadImages() {

    }

    /**
     * Lets the gallery/recording view release what it attached, since it was created with this
     * fragment's root view.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mOpeartionGalleryView) {
            mOpeartionGalleryView.onDetach();
        }
    }

    /**
     * The `what` code of the only message `mHandler` handles; it is sent delayed and removed when
     * loading finishes.
     */
    private final int HANDLE_TIMEOUT = 0;
    private final int DELAY = 3000;    // 延迟显示"正在加载资源"toast的时间
    /**
     * Time of the last accepted click, used by `onClick` to drop taps that come within 800 ms of
     * it.
     */
    private long mClickTime = 0;
    /**
     * Shake threshold in the scaled units of `onSensorChanged`: the change in acceleration divided
     * by the elapsed milliseconds, times 100.
     */
    private static final int SPEED_SHRESHOLD = 35;
    /**
     * Minimum milliseconds between two accelerometer samples that are evaluated; closer samples
     * are discarded without updating the stored axes.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;
    private Environment mEnvironment;
    private OpeartionGalleryView mOpeartionGalleryView = null;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Timestamp and axis values of the previous evaluated sample; they start at 0, so the first
     * sample's interval is very large and its computed speed is near zero.
     */
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private View cl_normal_zoom_help;
    private View mNormalFuweiHelpView;
    private View mOfflineView = null;
    /**
     * Marker of the page most recently requested in `loadPageResource`; `pageLoad` ignores
     * callbacks for any other folder, and `startLoad` dereferences it, so it must be set first.
     */
    private Marker mCurrentMarker;
    private MaterialProgressBar mLoadProgress;
    /**
     * Index passed to `loadPageResource`, reported back as a string through `loadResSuc` when that
     * page finishes loading.
     */
    private int mMarkerIndex = 0;
    private View mOnlinePortraitView;
    private View mOnlineLandView;
    private View mBackView;
    /**
     * Last known download progress per marker folder name, so reopening a page resumes the bar
     * where it was and late callbacks cannot move it backwards.
     */
    private ArrayMap<String, Float> mPageLoadProgress = new ArrayMap<>();
    /**
     * Shows the "loading resource" toast when the delayed `HANDLE_TIMEOUT` fires, but only while
     * the fragment is still attached, because `mContext` is used for the toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isAdded()) {
                Toast.makeText(mContext, R.string.loading_resource, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Registers itself with the parent as the online listener at construction, so the parent's
     * callbacks reach this class before any view exists.
     */
    public NormalBookOnLineReadFragment() {
        setIOnLineListener(this);
    }

    /**
     * Returns no view when there is no container. Otherwise it reads the parsed environment (used
     * later by the shake handling), inflates the root hidden, runs the parent's setup, and looks
     * up the accelerometer, which `onResume` registers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        mEnvironment = XMLParse.getInstance().getEnvironment();
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_online_content_layout, container, false);
        mRootView.setVisibility(View.INVISIBLE);
        super.onCreateView(inflater, container, savedInstanceState);
        // When the activity has a 360-scene action, it enables going to that scene and hides the
        // AR head and bottom bars.
        if (null != mContext && mContext.has360SceneAction) {
            mContext.canGo360Scene = true;
            setHeadViewsGone();
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // This may be null on devices without an accelerometer; `registerSensor` checks for that
        // before registering.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Routes download progress to `pageLoad`; `onDestroyView` clears the listener again so
        // callbacks stop once the view is gone.
        MxrLoadPageManager.getInstance().setLoadPageListener(this);
    }

    /**
     * Outside the 4D click model, `isLocked` decides whether the offline button shows, and
     * `hideArOffLine` may then hide it again for read type 4. In the 4D click model the button is
     * always hidden.
     */
    public void setBackOfflineView(boolean isLocked) {
        if (!mContext.isClickModel4D()) {
            if (isLocked) {
                mOfflineView.setVisibility(View.VISIBLE);
            } else {
                mOfflineView.setVisibility(View.GONE);
            }
            hideArOffLine();
        } else {
            mOfflineView.setVisibility(View.GONE);
        }
    }

    public void setHeadViewsGone() {
        mARBottomView.setVisibility(View.GONE);
        mARHeadView.setVisibility(View.GONE);
    }

    public void setHeadViewsShow() {
        mARBottomView.setVisibility(View.VISIBLE);
        mARHeadView.setVisibility(View.VISIBLE);
    }

    public void setOnlinePortraitView(Boolean isPortrait) {
        if (isPortrait) {
            mOnlinePortraitView.setVisibility(View.VISIBLE);
        } else {
            mOnlinePortraitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setARHeadView() {
    }

    @Override
    public void setOnLineTrackState(boolean irIdentify) {
    }

    /**
     * The enable flag is not used; each call only resets the gallery view.
     */
    @Override
    public void setOnLineViewEnable(boolean enable) {
        resetOpeartionGalleryView();
    }

    @Override
    public void setOnlineHeadVisibility(boolean visible, boolean smallHead) {
        super.setOnlineHeadVisibility(visible, smallHead);
    }

    /**
     * Uses the game-rate delay; `onSensorChanged` still throttles samples to one per 50 ms.
     */
    private void registerSensor() {
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void unregisterSensor() {
        mSensorManager.unregisterListener(this);
    }

    /**
     * Builds the portrait overlay and points all shared view fields at it. The previous gallery
     * view is detached before a new one is created and attached. The teach button appears only
     * when the stored teacher GUID matches this book's GUID and the teacher-open flag is set.
     */
    @Override
    public void initOnLineView() {
        mOnlinePortraitView = LayoutInflater.from(mContext).inflate(R.layout.fragment_normal_book_online_layout, null);
        cl_ar_audio_layout = (ConstraintLayout) mOnlinePortraitView.findViewById(R.id.cl_ar_audio_layout);
        tv_now_time = (TextView) mOnlinePortraitView.findViewById(R.id.tv_now_time);
        tv_all_time = (TextView) mOnlinePortraitView.findViewById(R.id.tv_all_time);
        audio_seek_bar = (SeekBar) mOnlinePortraitView.findViewById(R.id.audio_seek_bar);
        iv_audio_stop = (ImageView) mOnlinePortraitView.findViewById(R.id.iv_audio_stop);
        iv_audio_stop.setOnClickListener(this);
        mOfflineView = mOnlinePortraitView.findViewById(R.id.iv_ar_offline);
        mOfflineView.setOnClickListener(this);
        // 放大的帮助页面
        cl_normal_zoom_help = mOnlinePortraitView.findViewById(R.id.cl_normal_zoom_help);
        cl_normal_zoom_help.setOnClickListener(this);
        mNormalFuweiHelpView = mOnlinePortraitView.findViewById(R.id.fl_normal_fuwei_help);
        mNormalFuweiHelpView.setOnClickListener(this);
        // Outside the 4D click model the offline button starts visible; `hideArOffLine` may
        // immediately hide it again for read type 4.
        if (!mContext.isClickModel4D()) {
            mOfflineView.setVisibility(View.VISIBLE);
            hideArOffLine();
        }
        mCameraView = mOnlinePortraitView.findViewById(R.id.iv_camera);
        mCameraView.setOnClickListener(mContext);
        mCameraView.setVisibility(View.VISIBLE);
        mBackView = mOnlinePortraitView.findViewById(R.id.iv_back);
        mBackView.setOnClickListener(this);
        mShareView = mOnlinePortraitView.findViewById(R.id.iv_share);
        mShareView.setOnClickListener(mContext);
        mShareView.setVisibility(View.GONE);
        mFuWeiView = mOnlinePortraitView.findViewById(R.id.iv_fuwei);
        mFuWeiView.setOnClickListener(this);
        mLockView = (TextView) mOnlinePortraitView.findViewById(R.id.iv_model_lock);
        mLockView.setOnClickListener(this);
        mAlbumView = (ImageView) mOnlinePortraitView.findViewById(R.id.iv_album);
        mHasAlbumView = (ImageView) mOnlinePortraitView.findViewById(R.id.iv_has_album);
        mHasAlbumView.setOnClickListener(this);
        mRootView.addView(mOnlinePortraitView);
        // The old gallery view is detached before it is replaced, so the earlier instance does not
        // stay attached to the same root.
        if (null != mOpeartionGalleryView) {
            mOpeartionGalleryView.onDetach();
        }
        mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this);
        mOpeartionGalleryView.onAttach();
        mLoadProgress = (MaterialProgressBar) mOnlinePortraitView.findViewById(R.id.load_progress);
        mIvGame = (ImageView) mOnlinePortraitView.findViewById(R.id.iv_game);
        mIvGame.setOnClickListener(this);
        if (ARUtil.getInstance().getEcunTecherOpenGuid(getActivity()).equals(mContext.getGUID()) && ARUtil.getInstance().getEcunTecherOpen(mContext)) {
            View btnTeach = mOnlinePortraitView.findViewById(R.id.btn_teach);
            btnTeach.setVisibility(View.VISIBLE);
            btnTeach.setOnClickListener(this);
        }
        // Looks for the latest screenshot in the book's screenshot folder, for the album
        // thumbnail.
        getNewestBitmap(new File(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName()));
        // Runs last so that, for read type 4, the offline button stays hidden and disabled
        // whatever the earlier steps set.
        hideArOffLine();
    }

    /**
     * 页面资源加载进度回调
     *
     * @param filePath      资源文件路径
     * @param progress      进度
     * @param isFinishLoaad 是否加载结束
     */
    @Override
    public void pageLoad(String filePath, float progress, boolean isFinishLoaad) {
        // Callbacks without a path cannot be matched to a page, so they are ignored.
        if(TextUtils.isEmpty(filePath)) {
            return;
        }

        // A download is reported by its zip name and compared with the marker's folder name, for
        // example "page3.zip" becomes "page3"; callbacks for any other page are dropped.
        String fileName = FileOperator.getFileNameByPath(filePath);
        if (fileName.endsWith(".zip")) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }
        if (mCurrentMarker == null || !mCurrentMarker.getFolderName().equals(fileName)) {
            return;
        }
        // Progress never moves backwards. If 60 is stored and a callback reports 40, the bar is
        // set back to 60 and nothing else happens. Because this check comes first, a finishing
        // callback is handled only when its progress is at least the stored value.
        Float oldProgress = mPageLoadProgress.get(mCurrentMarker.getFolderName());
        if (oldProgress != null && oldProgress > progress) {
            mLoadProgress.setProgress(oldProgress.intValue());
            return;
        }
        // On completion it cancels the pending "loading" toast, hides the bar and tells the
        // activity which marker index is ready. The stored progress entry is left in the map.
        if (isFinishLoaad) {
            mHandler.removeMessages(HANDLE_TIMEOUT);
            stopLoad();
            mContext.loadResSuc(String.valueOf(mMarkerIndex));
        } else {
            mPageLoadProgress.put(mCurrentMarker.getFolderName(), progress);
            mLoadProgress.setProgress((int) progress);
        }
    }

    /**
     * Shows the bar starting at the stored progress for the current folder, or at 0 for a first
     * download. It does nothing when the layout has no bar yet.
     */
    private void startLoad() {
        if (mLoadProgress == null) {
            return;
        }
        Float oldProgress = mPageLoadProgress.get(mCurrentMarker.getFolderName());
        if (oldProgress != null) {
            mLoadProgress.setProgress(oldProgress.intValue());
        } else {
            mLoadProgress.setProgress(0);
        }
        mLoadProgress.setVisibility(View.VISIBLE);
    }

    private void stopLoad() {
        if (mLoadProgress == null) {
            return;
        }
        mLoadProgress.setVisibility(View.GONE);
    }

    /**
     * Requires a network connection and a marker whose page has a zip in the file list. If the
     * page folder already exists under the book path, only the bar is hidden. Otherwise the
     * download starts and the toast is scheduled in case loading takes longer than `DELAY`.
     */
    public void loadPageResource(int index) {
        if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
            MethodUtil.getInstance().showOverallToast(mContext, R.string.network_no_connect);
            return;
        }
        // The index and marker are stored before the zip check, so `pageLoad` filters on this page
        // even when the method returns early.
        mMarkerIndex = index;
        mCurrentMarker = mContext.getMarkerByIndex(index);
        MXRFileListManager fileListManager = new MXRFileListManager();
        if (mCurrentMarker == null || !fileListManager.pageHasZip(mContext.getGUID(), mCurrentMarker.getFolderName())) {
            return;
        }
        String bookGuid = mContext.getGUID();
        ArrayList<Marker> markers = mContext.getMarkers();
        if (FileOperator.isFileExist(mContext.getBookPath() + File.separator + mCurrentMarker.getFolderName())) {
            stopLoad();
        } else {
            // Any pending toast is removed first, so a quick series of page requests leaves at
            // most one toast queued, 3000 ms after the last request.
            mHandler.removeMessages(HANDLE_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(HANDLE_TIMEOUT, DELAY);
            MxrLoadPageManager.getInstance().startLoadPage(bookGuid, mCurrentMarker.getFolderName(), markers);
            startLoad();
        }
    }

    /**
     * For anything other than a normal book the return type is reset first; then the current
     * dialog is dismissed and the activity switches to offline reading.
     */
    public void pressBackBtn() {
        if (mContext.getBookType() != MXRConstant.BOOK_TYPE.NORMAL_BOOK) {
            mContext.resetReturnType();
        }
        mContext.dismissCurrentDialog();
        mContext.responseOfflineClick();
    }

    public void showXzHelpView() {
        cl_normal_zoom_help.setVisibility(View.VISIBLE);
    }

    public void showFuweiHelpView() {
        mNormalFuweiHelpView.setVisibility(View.VISIBLE);
    }

    /**
     * True only when the point-read help (`HELP_05`) is still allowed and the offline button is
     * currently visible.
     */
    public boolean isCanShowPointReadHelpView() {
        boolean isCanShow = false;
        if (ARUtil.getInstance().canShowHelp(mContext, MXRConstant.HELP_TYPE.HELP_05) && mOfflineView.getVisibility() == View.VISIBLE) {
            isCanShow = true;
        }
        return isCanShow;
    }

    /**
     * Landscape counterpart of `initOnLineView`, with fewer controls: no audio bar, help overlays
     * or teach button. It reassigns the same shared fields to the landscape views and creates the
     * gallery view with the extra `true` argument.
     */
    private void initLandLayoutView() {
        mOnlineLandView = LayoutInflater.from(mContext).inflate(R.layout.new_fragment_normal_book_online_layout, null);
        mShareView = mOnlineLandView.findViewById(R.id.iv_share);
        mShareView.setOnClickListener(mContext);
        mShareView.setVisibility(View.GONE);
        mBackView = mOnlineLandView.findViewById(R.id.iv_back);
        mBackView.setOnClickListener(this);
        mOfflineView = mOnlineLandView.findViewById(R.id.iv_ar_offline);
        mOfflineView.setOnClickListener(this);
        mAlbumView = (ImageView) mOnlineLandView.findViewById(R.id.iv_album);
        mHasAlbumView = (ImageView) mOnlineLandView.findViewById(R.id.iv_has_album);
        mHasAlbumView.setOnClickListener(this);
        mHasAlbumView.setRotation(0);
        mCameraView = mOnlineLandView.findViewById(R.id.iv_camera);
        mCameraView.setOnClickListener(mContext);
        mCameraView.setVisibility(View.VISIBLE);
        mIvGame = (ImageView) mOnlineLandView.findViewById(R.id.iv_game);
        mIvGame.setOnClickListener(this);
        mFuWeiView = mOnlineLandView.findViewById(R.id.iv_fuwei);
        mFuWeiView.setOnClickListener(this);
        mLockView = (TextView) mOnlineLandView.findViewById(R.id.iv_model_lock);
        mLockView.setOnClickListener(this);
        mRootView.addView(mOnlineLandView);
        if (null != mOpeartionGalleryView) {
            mOpeartionGalleryView.onDetach();
        }
        mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, this, true);
        mLoadProgress = (MaterialProgressBar) mOnlineLandView.findViewById(R.id.load_progress);
        getNewestBitmap(new File(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName()));
    }

    /**
     * Swaps layouts only for ECNU books that currently have a model shown. It removes the layout
     * of the other orientation and rebuilds the overlay for the new one; other books keep their
     * layout on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mContext.getHasModel() && mContext.getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRootView.removeView(mOnlineLandView);
                initOnLineView();
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mRootView.removeView(mOnlinePortraitView);
                initLandLayoutView();
            }
        }
    }

    /**
     * Clears the page-load listener, resets the teacher-open flag with an empty GUID, and stops
     * the gallery's video timer before the parent tears the view down.
     */
    @Override
    public void onDestroyView() {
        MxrLoadPageManager.getInstance().setLoadPageListener(null);
        ARUtil.getInstance().setEcunTecherOpen(mContext, false, "");
        if (mOpeartionGalleryView != null) {
            mOpeartionGalleryView.stopVideoDownTimer();
        }
        super.onDestroyView();
    }

    /**
     * Drops taps within 800 ms of the last accepted one. For example, with taps at 1000, 1500 and
     * 1900 ms, the 1500 tap is dropped without updating the stamp, so the 1900 tap is accepted.
     * `super.onClick` sees only the accepted taps, and it sees them before this switch.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        } else {
            mClickTime = System.currentTimeMillis();
        }
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_audio_stop:
                stopKnowledageAudio();
                break;
            // After launching the teach activity, this case falls through into `iv_back`, so the
            // back handling below also runs.
            case R.id.btn_teach:
                intent = new Intent("com.android.activity.MY_ACTION");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (mContext.mOriginalReadType == MXRConstant.READ_TYPE.ONLINE) {
                    mContext.responseBackClick();
                } else {
                    stopRecordVideo();
                    mContext.MsgResetParameterWhenBack();
                    mContext.removeActionCloseGround();
                }
                // 继续执行返回的处理
            case R.id.iv_back:
                // Back first stops the knowledge audio, then takes the first branch that applies:
                // playing audio, then a shown model, then online reading that did not come from an
                // offline 4D click, and otherwise a full reset.
                stopKnowledageAudio();
                if (mContext.isPlayingAudio()) {
                    mContext.stopAudio(true);
                    // 扫描模式
                    if(mContext.isJiaocai() && (mContext.getBook().getBookReadType() == 2|| mContext.getBook().getBookReadType() == 4)) {
                        mContext.MsgResetModelWhenOnlyScanMode();
                    } else {
                        mContext.MsgStopUnityAnimation();
                    }
                } else if (mContext.getIsShowModel()) {
                    stopRecordVideo();
                    // 扫描模式
                    if(mContext.isJiaocai() && (mContext.getBook().getBookReadType() == 2|| mContext.getBook().getBookReadType() == 4)) {
                        mContext.MsgResetModelWhenOnlyScanMode();
                    } else {
                        mContext.MsgResetParameterWhenBack();
                    }
                    mContext.removeActionCloseGround();
                    mContext.setIsShowModelFalse();
                } else if (mContext.mOriginalReadType == MXRConstant.READ_TYPE.ONLINE && !mContext.isOffLine4DClick()) {
                    // 返回到在线不显示模型界面
                    if (mContext.isXinJiaocai()) {
                        mContext.MsgResetParameterWhenBack();
                    } else {
                        mContext.responseBackClick();
                    }
                } else {
                    stopRecordVideo();
                    mContext.MsgResetParameterWhenBack();
                    mContext.removeActionCloseGround();
                    // Read type 4 also exits through the camera-failure path after the reset.
                    if (mContext.getBook().getBookReadType() == 4) {
                        mContext.exitByCameraFialed();
                    }
                }
                break;
            // The help overlays form a chain: zoom help, then reset help if its flag is set, then
            // point-read help if allowed, and otherwise the activity's general help.
            case R.id.cl_normal_zoom_help:
                // 放大缩小帮助页点击的时候
                cl_normal_zoom_help.setVisibility(View.GONE);
                ARUtil.getInstance().saveHasXz(mContext, false);
                // 判断是否有复位的提示
                if (ARUtil.getInstance().isFuwei(mContext)) {
                    mNormalFuweiHelpView.setVisibility(View.VISIBLE);
                } else {
                    mContext.showHelp();
                }
                break;
            case R.id.fl_normal_fuwei_help:
                // 复位帮助页点击的时候
                ARUtil.getInstance().saveHasFuwei(mContext, false);
                mNormalFuweiHelpView.setVisibility(View.GONE);
                // 判断是否可以出现指读提示，如果无就直接进行提示
                if (isCanShowPointReadHelpView()) {
                    ARUtil.getInstance().saveSharedPreferences(mContext, MXRConstant.HELP_TYPE.HELP_05);
                    mContext.showHelpDialog(MXRConstant.HELP_TYPE.HELP_05);
                } else {
                    mContext.showHelp();
                }
                break;
            // Marks the original read type as offline before stopping recording and resetting the
            // UI, so later back handling treats the session as offline. ECNU books also drop their
            // model flag.
            case R.id.iv_ar_offline:
                mContext.mOriginalReadType = MXRConstant.READ_TYPE.OFFLINE;
                stopRecordVideo();
                mContext.MsgResetLandScapeScanUI();
                mContext.dismissCurrentDialog();
                mContext.responseOfflineClick();
                if (mContext.getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK) {
                    mContext.setHasModel(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only for read type 4: hides and disables the offline button, and picks its background for
     * the current orientation so it looks right if it is shown again later.
     */
    public void hideArOffLine() {
        if (mContext.getBook().getBookReadType() == 4) {
            mOfflineView.setVisibility(View.GONE);
            mOfflineView.setEnabled(false);
            if (mContext.isOrientation()) {
                mOfflineView.setBackgroundResource(R.drawable.btn_offline_land);
            } else {
                mOfflineView.setBackgroundResource(R.drawable.btn_offline_dark);
            }
        }
    }

    /**
     * Pairs with `onPause`, so the accelerometer listens only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerSensor();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSensor();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * If the page is not locked and the lock-page marker index is between 0 and `actualIndex`, it
     * simulates a back tap. For example, 3 with `actualIndex` 5 triggers back; -1 or 6 does not.
     * The simulated tap goes through `onClick`, so the 800 ms debounce applies.
     */
    @Override
    public void setPageNav(int actualIndex, ArrayList<Integer> markerIndexList) {
        if (null != mContext) {
            int actionMarkerIndex = mContext.getMarkerIndexByLockPageIndex();
            if (!mContext.getIsLocked() && actionMarkerIndex >= 0 && actionMarkerIndex <= actualIndex) {
                mBackView.performClick();
                return;
            }
        }
        if (markerIndexList != null && markerIndexList.size() == 0) {
        }
    }

    @Override
    public void stopOnLineTimer() {
        stopTimer();
    }

    /**
     * After the parent resets, it hides the load bar and restores the offline button by the same
     * 4D click model rule as `setBackOfflineView`.
     */
    @Override
    public void resetView() {
        super.resetView();
        if (mLoadProgress != null) {
            mLoadProgress.setVisibility(View.GONE);
        }
        if (!mContext.isClickModel4D()) {
            mOfflineView.setVisibility(View.VISIBLE);
            hideArOffLine();
        } else {
            mOfflineView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the existing navigation timer through the parent, then replaces `mNavTimer` with a new
     * timer whose task is scheduled 4000 ms out.
     */
    @SuppressWarnings("Convert2Lambda")
    @Override
    public void startNavgationTimer() {
        super.stopTimer();
        mNavTimer = new Timer();
        mNavTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 4000);
    }

    /**
     * Stops only an active recording, passing `false` to `stopRecord`.
     */
    @Override
    public void stopRecordVideo() {
        if (mOpeartionGalleryView != null && mOpeartionGalleryView.isVideoRecording()) {
            mOpeartionGalleryView.stopRecord(false);
        }
    }

    /**
     * Reuses the back button's click path, including its branch order and debounce, rather than a
     * separate back routine.
     */
    @Override
    public void onPerformBack() {
        mBackView.performClick();
    }

    /**
     * Unlike `setBackOfflineView`, this checks for a missing offline view and ignores the 4D click
     * model.
     */
    @Override
    public void onHideOfflineBtn(boolean isLocked) {
        if (mOfflineView != null) {
            if (isLocked) {
                mOfflineView.setVisibility(View.VISIBLE);
            } else {
                mOfflineView.setVisibility(View.GONE);
            }
        }
    }

    private void resetOpeartionGalleryView() {
        if (mOpeartionGalleryView != null) {
            mOpeartionGalleryView.resetOpeartionGalleryView();
        }
    }

    /**
     * Treats a fast change in acceleration as a shake. With axis deltas (3, 4, 0) the magnitude is
     * 5; over 50 ms that gives 5/50×100 = 10, below 35, while a magnitude of 20 over 50 ms gives
     * 40 and counts as a shake.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100;
        if (speed >= SPEED_SHRESHOLD) {
            // Shakes are ignored entirely while the activity reports that shake actions cannot
            // run.
            if (!mContext.canShakeActionInvoke()) {
                return;
            }
            // 显示提示框
            if (!MethodUtil.getInstance().getFirstTip(mContext)) {
                MethodUtil.getInstance().setFirstTip(mContext, true);
                mContext.commomSureDialog = new CommomSureDialog(mContext, R.style.dialog, null, null, null, new CommomSureDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                });
                mContext.commomSureDialog.show();
            } else {
                // 摇晃手机停止解说
                if (mEnvironment.getTemplateID().equals("12") && mEnvironment.getTrackMode().equals("5")) {
                    stopRecordVideo();
                    if (mContext.isPlayingAudio()) {
                        mContext.stopAudio(true);
                        // 扫描模式
                        mContext.MsgResetModelWhenOnlyScanMode();
                    } else if (mContext.getIsShowModel()) {
                        // For a book whose press ID equals "1", a shake with a model shown
                        // switches to offline reading; otherwise it stops audio and resets the
                        // model for scan-only mode.
                        if (null != mContext.mBook && "1".equals(mContext.mBook.getPressID())) {
                            mContext.MsgResetLandScapeScanUI();
                            mContext.dismissCurrentDialog();
                            mContext.responseOfflineClick();
                        } else {
                            mContext.stopAudio(false);
                            // 扫描模式
                            mContext.MsgResetModelWhenOnlyScanMode();
                        }
                    } else {
                        mContext.MsgResetLandScapeScanUI();
                        mContext.dismissCurrentDialog();
                        mContext.responseOfflineClick();
                    }
                } else if (mEnvironment.getTemplateID().equals("30") && mEnvironment.getTrackMode().equals("5")) {
                    mContext.closeMultimedia(true);
                } else {
                    mContext.closeMultimedia();
                }
            }
        }
    }

    @Override
    public void stopKnowledageAudio() {
        if (null != audioPlayUtil) {
            audioPlayUtil.stopAudio();
        }
    }

    /**
     * Player for the latest knowledge audio; `stopKnowledageAudio` does nothing before the first
     * play.
     */
    private AudioPlayUtil audioPlayUtil = null;

    /**
     * Creates a new player bound to the portrait audio bar's seek bar and time labels, with a rate
     * argument of 1.0, and makes this fragment its stop callback before starting playback.
     */
    @Override
    public void playKnowledageAudio(String path) {
        audioPlayUtil = new AudioPlayUtil(mContext, path, audio_seek_bar, tv_now_time, tv_all_time, 1.0f);
        audioPlayUtil.setAudioPlayInterface(this);
        audioPlayUtil.playAudio();
    }

    /**
     * A normal end and an interrupted stop are handled the same way: the audio bar is hidden and
     * the activity's interaction sound is stopped.
     */
    @Override
    public void onPlayStop() {
        arAudioLayoutShow(false);
        if (null != mContext) {
            mContext.stopInteractionSound();
        }
    }

    @Override
    public void onPlayStopInterrupt() {
        arAudioLayoutShow(false);
        if (null != mContext) {
            mContext.stopInteractionSound();
        }
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayRestart() {
    }
}
