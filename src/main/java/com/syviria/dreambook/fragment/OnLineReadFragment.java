/*
 * Base fragment for AR online reading. It puts the Unity player view into mRootView, wires the
 * shared header, footer, album, lock and thumbnail controls, and passes user actions to the
 * BaseARActivity it is attached to. onAttach must run first so mContext holds that activity.
 * onCreateView then builds the Unity layer, looks up the views, fills the thumbnail strip and
 * registers as the camera listener, and onDestroyView undoes the camera part. Subclasses are told
 * apart with instanceof checks to choose guide steps and thumbnail badges. Unity reports success
 * through initUnitySucceed, which finishes the screen after a short posted delay.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.ImageShowActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.Environment;
import com.syviria.dreambook.model.IOnLineListener;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.view.dialog.GyroscopeTipDialog;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;
import com.syviria.dreambook.view.widget.UnityLayer;
import com.syviria.mcl.IMXRCameraListener;
import com.syviria.mcl.mclCamera;
import com.syviria.screenrecorder.ScreenRecorder;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * 在线识读基类Fragment
 */
public abstract class OnLineReadFragment extends Fragment implements View.OnClickListener, IMXRCameraListener {
    /**
     * Static, so every instance shares it. loadImages recomputes it from the first photo, and each
     * thumbnail cell is this width plus the divider, so all cells come out the same width.
     */
    private static int firstPhotoWidth = 140;
    /**
     * Passed to calcTheFirstPhotoWidth as its default, and also the starting value of
     * firstPhotoWidth.
     */
    private static final int DEFAULT_FIRST_WIDTH = 140;
    protected BaseARActivity mContext = null;
    private UnityLayer mUnityPlayer = null;
    /**
     * Time of the last click that onClick accepted. Any click arriving within 800 ms of it is
     * dropped.
     */
    private long mClickTime = 0;
    /**
     * Delay in milliseconds before the runnable posted by initUnitySucceed finishes showing the
     * screen.
     */
    private final int LOADING_DELAY = 100;

    /** 头部 */
    protected View mARHeadView = null;

    /** 底部 */
    protected View mARBottomView = null;

    private View mBackImageView = null;
    private TextView mTvCamera = null;

    protected ImageView mIvGame;
    protected boolean mFlag = true;

    /** 多页面 */
    protected Button mMultiView = null;

    /** 复位 */
    protected View mFuWeiView = null;

    /**
     * Holds the lock control only when the layout makes it a TextView; otherwise it is null. In
     * that case a toggle changes only the Unity state, not the icon.
     */
    protected TextView mLockView = null;

    /** 帮助 */
    protected View mFuWeiHelpView = null;

    /** 相册帮助 */
    protected View mAlbumHelpView = null;

    /**
     * Must already be non-null when onCreateView runs. initARView adds the Unity view to it, every
     * lookup in initView searches it, and onCreateView returns it.
     */
    protected ViewGroup mRootView = null;

    /** 进入在线识读模式进入的第一次 */
    protected boolean mFirstAccess = true;

    /** 分享 */
    protected View mShareView = null;

    /** 相机（手动拍照） */
    protected View mCameraView = null;

    /** 相册 */
    protected ImageView mAlbumView = null;
    /**
     * Thumbnail of the newest screenshot. getNewestBitmap shows either this view or mAlbumView,
     * and never shows both.
     */
    protected ImageView mHasAlbumView = null;

    /** 是否处于隐藏或暂停状态 */
    protected boolean mIsHiddenOrPause = false;

    /** Unity是否已回调初始化成功 */
    protected boolean mIsUnityCallSucceed = false;

    /** 保存的照片的高度 */
    private int mPhotoHeight = 0;

    /** hsv中照片 --> 右边的分隔符 */
    private int mPhotoDividerWidth = 0;

    /** 单张照片所占的宽度 */
    protected int mPhotosHSVPerWidth = 0;

    /** 当前选中照片的对应Marker的Index */
    protected int mCurrentImageIndex = -1;

    /** 当前选中的照片的控件对象 */
    protected TextView mCurrentPhotoView = null;

    /**
     * Optional callback. Every use in this class checks it for null first. To receive
     * initOnLineView it must be set before onCreateView.
     */
    private IOnLineListener mIOnLineListener = null;

    /** 存放已用于3D识读保存的照片 */
    protected List<CustomBitmap> mPhotos = null;

    /** 照片列表容器 */
    protected LinearLayout mPhotosLL = null;

    /** 页面切换定时器 */
    protected Timer mNavTimer = null;

    /** 操作面板是否显示 */
    public boolean isModelShowing = false;

    /** 是否进入了360全景 */
    private boolean isPanorama = false;

    /** 处理图片多快速点击 */
    private long mCurrentTime = 0;

    /** 当前页码 */
    public int mCurrentPageIndex = -1;

    //AR结束语音组件
    protected TextView tv_all_time;
    protected TextView tv_now_time;
    protected SeekBar audio_seek_bar;
    protected ImageView iv_audio_stop;//ar语音播放暂停图片
    protected ConstraintLayout cl_ar_audio_layout;//ar结束语音组件

    /** 默认是锁定状态 */
    public boolean isLocked = true;

    /** 是否需要显示下一组模型 */
    public boolean needNextShow = false;

    /**
     * Kept so that a tip still showing from an earlier onCreateView is dismissed before a new one
     * can be created.
     */
    private GyroscopeTipDialog gyroscopeTipDialog;

    public OnLineReadFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host is not a BaseARActivity. The rest of the
        // class calls activity-specific methods through mContext.
        mContext = (BaseARActivity) activity;

        Log.d("TAG-1-attach", getClass().getName() + "---------------------------");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.d("TAG-1-detach", getClass().getName() + "---------------------------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no view. None of the setup below runs, so autofocus
        // and the camera listener stay untouched.
        if (container == null) {
            return null;
        }
        // Thumbnail height and divider width, read from dimension resources as pixels.
        // createImageView scales each bitmap to mPhotoHeight.
        mPhotoHeight = (int) mContext.getResources().getDimension(R.dimen.hsv_photos_height_new);
        mPhotoDividerWidth = (int) mContext.getResources().getDimension(R.dimen.hsv_photos_divider_width);

        // Order matters. The Unity view is added to mRootView first, then initView looks up the
        // overlay controls that sit above it, then loadImages fills the thumbnail strip.
        initARView();

        initView();

        loadImages();

        if (mContext != null) {
            // Book markers are requested here only when the activity has no 360 scene action
            // pending.
            if (!mContext.has360SceneAction) {
                mContext.MsgOnLineAndLoadBookMarker();
            }
        }

        mContext.setStarState();

        mFirstAccess = true;
        // Registers for camera callbacks. onDestroyView clears the listener again, and
        // onCameraOpenFailed may clear it earlier.
        mclCamera.getInstance(mContext).setListener(this);

        //点击书后开启摄像头自动对焦
        mContext.enableCameraAutoFocus(true);

        //每次创建开启模型时视为加载模型失败
        mIsUnityCallSucceed = false;

        //陀螺仪提示之前要对话框消失
        if (!FirstSharePreference.isGyroscopeFirst()) {
            if (gyroscopeTipDialog != null && gyroscopeTipDialog.isShowing()) {
                gyroscopeTipDialog.dismiss();
            }
            //判断设备支不支持陀螺仪功能
            SensorManager sensormanager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            // The tip appears only on devices with no gyroscope sensor, and the flag is saved only
            // then. On devices that have one, the check runs again on every onCreateView.
            if (sensormanager.getSensorList(Sensor.TYPE_GYROSCOPE).isEmpty()) {
                gyroscopeTipDialog = new GyroscopeTipDialog(mContext);
                gyroscopeTipDialog.show();

                FirstSharePreference.setGyroscopeFirst(true);
            }
        }

        return mRootView;
    }

    public void setIOnLineListener(IOnLineListener onLineListener) {
        mIOnLineListener = onLineListener;
    }

    /**
     * 初始化Unity识读视图并加入根布局
     */
    private void initARView() {
        mUnityPlayer = new UnityLayer(mContext);
        // Goes fullscreen unless the Unity settings store hide_status_bar as false; a missing
        // entry counts as true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // gles_mode defaults to 1 when the settings do not hold it.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        View playerView = mUnityPlayer.getView();
        // After the view is attached, focus is requested and the layer is told it has window
        // focus.
        mRootView.addView(playerView);
        playerView.requestFocus();

        mUnityPlayer.windowFocusChanged(true);

        // Screen recording is set up only when ARUtil reports an ARMv7 CPU. On other CPUs
        // ScreenRecorder is not initialised here.
        if (ARUtil.getInstance().isARMv7CPU()) {
            initRecNow();
        }
    }

    private void initRecNow() {
        ScreenRecorder.getInstance().init(mUnityPlayer.getView());
    }

    @Override
    public void onDestroyView() {
        //离开书后关闭摄像头自动对焦
        mContext.enableCameraAutoFocus(false);
        // Undoes the setListener(this) from onCreateView, so camera callbacks stop reaching a
        // fragment whose views are gone.
        mclCamera.getInstance(mContext).setListener(null);
        super.onDestroyView();
    }

    /**
     * 初始化识读View
     */
    private void initView() {
        // The listener gets its own setup call before this method looks up the shared controls.
        if (mIOnLineListener != null) {
            mIOnLineListener.initOnLineView();
        }
        //相册无图片
        mAlbumView = (ImageView) mRootView.findViewById(R.id.iv_album);
        mAlbumView.setOnClickListener(this);

        //相册有图片
        mHasAlbumView = mRootView.findViewById(R.id.iv_has_album);
        mHasAlbumView.setOnClickListener(this);

        mCameraView = mRootView.findViewById(R.id.iv_camera);
        mShareView = mRootView.findViewById(R.id.iv_share);
        mBackImageView = mRootView.findViewById(R.id.iv_back);
        mTvCamera = mRootView.findViewById(R.id.tv_camera);
        // Share and camera clicks go to the activity, not to this fragment's onClick.
        mShareView.setOnClickListener(mContext);
        mShareView.setVisibility(View.GONE);
        if (this instanceof Card4DRocketOnlineReadFragment) {
            mCameraView.setVisibility(View.VISIBLE);
        }
        mCameraView.setOnClickListener(mContext);
        mMultiView = (Button) mRootView.findViewById(R.id.btn_multi_view);
        mMultiView.setOnClickListener(this);
        mMultiView.setVisibility(View.GONE);
        mFuWeiView = mRootView.findViewById(R.id.iv_fuwei);
        mFuWeiView.setOnClickListener(this);
        View lockView = mRootView.findViewById(R.id.iv_model_lock);
        lockView.setOnClickListener(this);
        // The 4D-card and course-schedule readers' lock is an image: only a text lock changes its icon.
        mLockView = lockView instanceof TextView ? (TextView) lockView : null;
        mFuWeiHelpView = mRootView.findViewById(R.id.iv_fuwei_help);
        mAlbumHelpView = mRootView.findViewById(R.id.iv_album_help);
        mFuWeiHelpView.setOnClickListener(this);
        mAlbumHelpView.setOnClickListener(this);
        mARHeadView = mRootView.findViewById(R.id.fl_ar_head);
        // When DensityUtil.isAll reports true, the header is pushed down by the status-bar height.
        if (DensityUtil.isAll(mContext)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mARHeadView.getLayoutParams();
            params.topMargin = DensityUtil.getStatusBarHeight(mContext);
            mARHeadView.setLayoutParams(params);
        }

        mARBottomView = mRootView.findViewById(R.id.ll_footer_view);
        mARHeadView.setVisibility(View.VISIBLE);

        resetHeaderView();

        // Each book's screenshots live in SCREEN_SHOT_PATH followed by the book name. On the first
        // visit the folder is created; otherwise its newest image or video becomes the album
        // thumbnail.
        String absolutePath = MXRConstant.SCREEN_SHOT_PATH + this.getBookName();

        File file = new File(absolutePath);
        // 保存书名
        if (!TextUtils.isEmpty(this.getBookName())) {
            ARUtil.getInstance().saveBookName(mContext, this.getBookName());
        }
        if (!file.exists()) {
            file.mkdirs();
        } else {
            getNewestBitmap(file);
        }
    }

    /**
     * Picks one of two header looks. When the activity reports isFromIvExplore, the camera is
     * hidden, the header gets a faded blue background at alpha 190 of 255, the back button turns
     * white and the text label shows. Otherwise the header is transparent and the camera button
     * shows.
     */
    public void resetHeaderView() {
        if (mContext.isFromIvExplore()) {
            mCameraView.setVisibility(View.GONE);
            mARHeadView.setBackgroundResource(R.drawable.fade_main_blue);
            // mutate() keeps this alpha change from spreading to other views that share the same
            // drawable state.
            mARHeadView.getBackground().mutate().setAlpha(190);
            mBackImageView.setBackgroundResource(R.drawable.select_btn_back_white);
            mTvCamera.setVisibility(View.VISIBLE);
        } else {
            mCameraView.setVisibility(View.VISIBLE);
            mARHeadView.setBackground(null);
            mBackImageView.setBackgroundResource(R.drawable.iv_online_back);
            mTvCamera.setVisibility(View.GONE);
        }
    }


    /**
     * Applies the same two looks as resetHeaderView, chosen by the argument instead: false gives
     * the explore look, true gives the plain one.
     */
    public void ScanOpenUntiy(boolean isUntiy) {
        if (!isUntiy) {
            mCameraView.setVisibility(View.GONE);
            mARHeadView.setBackgroundResource(R.drawable.fade_main_blue);
            mARHeadView.getBackground().mutate().setAlpha(190);
            mBackImageView.setBackgroundResource(R.drawable.select_btn_back_white);
            mTvCamera.setVisibility(View.VISIBLE);
        } else {
            mCameraView.setVisibility(View.VISIBLE);
            mARHeadView.setBackground(null);
            mBackImageView.setBackgroundResource(R.drawable.iv_online_back);
            mTvCamera.setVisibility(View.GONE);
        }
    }

    /**
     * The header is visible only when isShow is true and isUntity is false. For example, (false,
     * true) shows it, while (true, true) and (x, false) hide it. The bottom panel is hidden in
     * every case.
     */
    public void setOnlineHeadVisibility(boolean isUntity, boolean isShow) {
        if (isShow) {
            if (isUntity) {
                mARHeadView.setVisibility(View.GONE);
            } else {
                mARHeadView.setVisibility(View.VISIBLE);
            }
        } else {
            mARHeadView.setVisibility(View.GONE);
        }
        mARBottomView.setVisibility(View.GONE);

    }

    public void setARHeadView() {
    }

    /**
     * 隐藏操作面板
     */
    public void hideOperatinView() {
        // Also clears isModelShowing, which showOperatinView sets.
        mARBottomView.setVisibility(View.GONE);
        isModelShowing = false;
    }

    /**
     * 显示操作面板
     */
    public void showOperatinView() {
        if (mARBottomView != null) {
            mARBottomView.setVisibility(View.VISIBLE);
            // Posts a ShowTip event every time the panel is shown, for any subscriber of
            // OpeartionGalleryView.ShowTip.
            EventBus.getDefault().post(new OpeartionGalleryView.ShowTip());

            //------------------按引导顺序显示首次操作的帮助提示----------------------
            if (!ARUtil.getInstance().isFuwei(mContext) && !ARUtil.getInstance().isXz(mContext) && !ARUtil.getInstance().isOnlineLeft(mContext) && ARUtil.getInstance().isOnlineScan(mContext)) {
                ARUtil.getInstance().saveOnlineScan(mContext, false);
                if (this instanceof HandDrawBookOnLineReadFragment) {
                    HandDrawBookOnLineReadFragment fragment = (HandDrawBookOnLineReadFragment) this;
                    fragment.showScanHelpView();
                    fragment.showBottomScrollView();
                } else {
                    showAr();
                }
            } else if (!ARUtil.getInstance().isFuwei(mContext) && !ARUtil.getInstance().isXz(mContext) && ARUtil.getInstance().isOnlineLeft(mContext)) {//------------第一次遥控-----------------
                ARUtil.getInstance().saveOnlineLeft(mContext, false);
                if (this instanceof HandDrawBookOnLineReadFragment) {
                    HandDrawBookOnLineReadFragment fragment = (HandDrawBookOnLineReadFragment) this;
                    fragment.showLeftHelpView();
                    fragment.showBottomScrollView();
                } else if (this instanceof Card4DRocketOnlineReadFragment) {
                    Card4DRocketOnlineReadFragment fragment = (Card4DRocketOnlineReadFragment) this;
                    fragment.showLeftHelpView();
                    fragment.showBottomScrollView();
                } else {
                    showAr();
                }
            } else if (ARUtil.getInstance().isXz(mContext)) {//------------第一次旋转-----------------
                if (this instanceof Card4DRocketOnlineReadFragment) {
                    Card4DRocketOnlineReadFragment fragment = (Card4DRocketOnlineReadFragment) this;
                    fragment.showBottomScrollView();
                } else if (this instanceof HandDrawBookOnLineReadFragment) {
                    HandDrawBookOnLineReadFragment fragment = (HandDrawBookOnLineReadFragment) this;
                    fragment.showBottomScrollView();
                } else if (this instanceof CurriculumScheduleReadFragment) {
                    CurriculumScheduleReadFragment fragment = (CurriculumScheduleReadFragment) this;
                    fragment.closeGalleryView();
                } else if (this instanceof NormalBookOnLineReadFragment) {
                    mAlbumHelpView.setVisibility(View.GONE);
                    mFuWeiHelpView.setVisibility(View.GONE);
                    if (!mContext.getIsJoystickGameModel()) {
                        NormalBookOnLineReadFragment fragment = (NormalBookOnLineReadFragment) this;
                        fragment.showXzHelpView();
                    }
                    return;
                }
                //延迟隐藏相册帮助
                mAlbumHelpView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAlbumHelpView.setVisibility(View.GONE);
                    }
                });
                showAr();
            } else if (ARUtil.getInstance().isFuwei(mContext)) {//------------第一次复位-----------------
                //隐藏相册和复位帮助，显示复位帮助提示
                if (this instanceof NormalBookOnLineReadFragment) {
                    mAlbumHelpView.setVisibility(View.GONE);
                    mFuWeiHelpView.setVisibility(View.GONE);
                    if (!mContext.getIsJoystickGameModel()) {
                        NormalBookOnLineReadFragment fragment = (NormalBookOnLineReadFragment) this;
                        fragment.showFuweiHelpView();
                    }
                }
            } else {
                showAr();
            }
        }

        // Set even when mARBottomView is null and nothing was shown.
        isModelShowing = true;
    }

    public void showAr() {
        // Help is shown for every reader type except NormalBookOnLineReadFragment, which gets it
        // only when the activity reports isClickModel4D.
        if (mContext.isClickModel4D() || !(this instanceof NormalBookOnLineReadFragment)) {
            mContext.showHelp();
        }
    }

    public void hideGuidView() {
        mAlbumHelpView.setVisibility(View.GONE);
        mFuWeiHelpView.setVisibility(View.GONE);
    }

    /**
     * 获取最新的截图或视频
     */
    public String getNewestBitmap(File file) {
        List<Long> timeList = new ArrayList<>();

        File[] list = file.listFiles();

        String path = null;

        // Until initView has looked up mAlbumView, nothing is decoded and null is returned.
        if (mAlbumView != null) {

            // listFiles returns null when the folder is missing or not a directory. In that case
            // the empty-album icon is shown.
            if (list != null) {
                path = getFirstBitmap(timeList, list);

                // BitmapFactory cannot decode an mp4, so when the newest entry is a video the
                // empty icon shows even though the video's path is returned.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    mAlbumView.setVisibility(View.INVISIBLE);
                    mHasAlbumView.setVisibility(View.VISIBLE);
                    mHasAlbumView.setImageBitmap(bitmap);
                    // Both icons stay clickable. onClick tells them apart by id and either shows a
                    // toast or opens the gallery.
                    mAlbumView.setClickable(true);
                } else {
                    mAlbumView.setVisibility(View.VISIBLE);
                    mHasAlbumView.setVisibility(View.GONE);
                    mAlbumView.setClickable(true);
                }
            } else {
                mAlbumView.setVisibility(View.VISIBLE);
                mHasAlbumView.setVisibility(View.GONE);
                mAlbumView.setClickable(true);

            }
        }

        return path;
    }

    private String getFirstBitmap(List<Long> timeList, File[] list) {
        String recordPath = null;

        // recordPath ends as the parent directory of the last file listed, with a trailing slash.
        // All entries come from the same folder, so any of them gives the same value.
        for (File temFile : list) {
            String absolutePath = temFile.getAbsolutePath();
            String path = absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1);

            recordPath = path;

            String count = absolutePath.substring(absolutePath.lastIndexOf("/") + 1, absolutePath.length());

            // Drops the last four characters, the extension such as ".jpg", before checkName sees
            // the name.
            String name = count.substring(0, (count.length() - 4));

            if (MethodUtil.getInstance().checkName(name)) {
                if (absolutePath.endsWith(".jpg")) {
                    addMaxTimeToList(timeList, absolutePath, ".jpg");
                } else if (absolutePath.endsWith(".mp4")) {
                    addMaxTimeToList(timeList, absolutePath, ".mp4");
                }
            }
        }

        if (timeList.size() != 0) {

            // The newest timestamp is the largest number. For example, files 20190305_143012.jpg
            // and 20190306_090000.mp4 give 20190305143012 and 20190306090000, and the second wins.
            long maxTime = Collections.max(timeList);

            String maxTimeStr = String.valueOf(maxTime);

            // Rebuilds the file name by putting the underscore back after the first eight digits,
            // so 20190306090000 becomes "20190306_090000". This assumes the date part is always
            // eight digits.
            String result = maxTimeStr.substring(0, 8) + "_" + maxTimeStr.substring(8, maxTimeStr.length());

            // Returns the first file, in array order, whose path contains that name. If a jpg and
            // an mp4 share a timestamp, whichever is listed first wins.
            for (File ssFile : list) {
                String absolutePath = ssFile.getAbsolutePath();

                if (absolutePath.endsWith(".jpg")) {
                    if (absolutePath.contains(result)) {
                        return recordPath + result + ".jpg";
                    }
                } else if (absolutePath.endsWith(".mp4")) {
                    if (absolutePath.contains(result)) {
                        String pathMaxTime = recordPath + result + ".mp4";
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(pathMaxTime);
                        } finally {
                            // release runs in finally so the retriever is freed even when
                            // setDataSource throws. Exceptions from release itself are swallowed.
                            try {
                                mmr.release();
                            } catch (Exception e) {
                            }
                        }
                        return pathMaxTime;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns a "date_time" file name into one number. For example, ".../20190305_143012.jpg" gives
     * name2 "20190305_143012", then str "20190305" and str1 "143012", and adds 20190305143012. The
     * name needs an underscore with digits on both sides; otherwise substring or parseLong throws.
     */
    private void addMaxTimeToList(List<Long> timeList, String absolutePath, String endsWith) {
        String count2 = absolutePath.substring(absolutePath.lastIndexOf("/") + 1, absolutePath.length());
        String name2 = count2.substring(0, count2.indexOf(endsWith));

        // 文件名形如 日期_时间，去掉下划线作为时间戳
        String str = name2.substring(0, name2.indexOf("_"));
        String str1 = name2.substring(name2.indexOf("_") + 1, name2.length());

        timeList.add(Long.parseLong(str + str1));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // 保持屏幕常亮
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mIsHiddenOrPause = false;

        if (mUnityPlayer != null) {
            // Unity is resumed here, and paused in onPause, only while the activity reports
            // online-read mode.
            if (mContext.isOnlineRead()) {
                mUnityPlayer.resume();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // 关闭屏幕常亮
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mIsHiddenOrPause = true;

        if (mUnityPlayer != null) {
            if (mContext.isOnlineRead()) {
                mUnityPlayer.pause();
            }
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onHideOfflineBtn(boolean needHide) {
    }

    /**
     * 设置多页面按钮是否可见
     */
    public void setMultiViewVisible(boolean visible) {
        if (mMultiView != null) {
            if (visible) {
                mMultiView.setVisibility(View.VISIBLE);
            } else {
                mMultiView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置多页面切换数目
     */
    public void setMultiViewText(int length) {
        if (mMultiView != null) {
            // Formats length into the multi_view_message string, and shows the button if it was
            // hidden.
            mMultiView.setText(getString(R.string.multi_view_message, length));

            if (mMultiView.getVisibility() != View.VISIBLE) {
                mMultiView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTrackState(boolean isOk) {
        // Only the first tracking result after each onCreateView dismisses the activity's current
        // dialog, because onCreateView resets mFirstAccess to true.
        if (mFirstAccess) {
            mFirstAccess = false;
            mContext.dismissCurrentDialog();
        }

        // 在线识读失败时,isOk = false
        if (isOk) {
            if (mIOnLineListener != null) {
                mIOnLineListener.setOnLineTrackState(true);
            }
            setShareViewEnabled(true);
        } else {
            if (mIOnLineListener != null) {
                mIOnLineListener.setOnLineTrackState(false);
            }
            setShareViewEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // An 800 ms debounce shared by every control routed to this method.
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.iv_album:
                Toast.makeText(mContext, getString(R.string.no_photo_tip), Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_has_album:
                // 跳转到相册
                ArrayList<String> pictureList = UiUtils.searchPicture(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName());
                if (pictureList.size() <= 0) {
                    Toast.makeText(mContext, getString(R.string.no_photo_tip), Toast.LENGTH_LONG).show();
                    getNewestBitmap(new File(MXRConstant.SCREEN_SHOT_PATH + mContext.getBookName()));
                    return;
                }
                Intent intent = new Intent(mContext, ImageShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", pictureList);
                intent.putExtras(bundle);
                // Request code 8888 is matched in onActivityResult, which refreshes the thumbnail
                // on return.
                startActivityForResult(intent, 8888);
                break;

            case R.id.btn_multi_view:
                mContext.MsgMultiViewSwitchEvent();
                break;

            case R.id.iv_fuwei:
                mContext.MsgResetModelPosAndScale();
                break;

            case R.id.iv_fuwei_help:
                mFuWeiHelpView.setVisibility(View.GONE);


                // For these three reader types, dismissing the help moves on to the isOnlineLeft
                // step, once, and then saves that flag as false.
                if (this instanceof CurriculumScheduleReadFragment) {
                    if (ARUtil.getInstance().isOnlineLeft(mContext)) {//------------第一次遥控-----------------
                        ARUtil.getInstance().saveOnlineLeft(mContext, false);
                        CurriculumScheduleReadFragment fragment = (CurriculumScheduleReadFragment) this;
                        fragment.showLeftHelpView();
                    }
                } else if (this instanceof Card4DRocketOnlineReadFragment) {
                    if (ARUtil.getInstance().isOnlineLeft(mContext)) {//------------第一次遥控-----------------
                        ARUtil.getInstance().saveOnlineLeft(mContext, false);
                        Card4DRocketOnlineReadFragment fragment = (Card4DRocketOnlineReadFragment) this;
                        fragment.showLeftHelpView();
                    }
                } else if (this instanceof HandDrawBookOnLineReadFragment) {
                    if (ARUtil.getInstance().isOnlineLeft(mContext)) {//------------第一次遥控-----------------
                        ARUtil.getInstance().saveOnlineLeft(mContext, false);
                        HandDrawBookOnLineReadFragment fragment = (HandDrawBookOnLineReadFragment) this;
                        fragment.showLeftHelpView();
                    }
                }

                break;
            case R.id.iv_album_help:
                //------------ 隐藏相册帮助信息---------------
                mAlbumHelpView.setVisibility(View.GONE);

                // While isFuwei is set, dismissing the album help also saves it as false, so
                // showOperatinView's isFuwei branch stops running.
                if (ARUtil.getInstance().isFuwei(mContext)) {//------------第一次复位-----------------
                    ARUtil.getInstance().saveHasFuwei(mContext, false);
                    mFuWeiHelpView.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_model_lock:
                // isLocked starts true and each tap flips it. Unity's Game object receives "1"
                // when unlocking and "0" when locking.
                if (isLocked) {
                    isLocked = false;
                    if (mLockView != null) {
                        mLockView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_lock_model_clear, 0, 0);
                    }
                    UnityPlayer.UnitySendMessage("Game", "OpenOrCloseUpDownRotate", "1");
                } else {
                    isLocked = true;
                    UnityPlayer.UnitySendMessage("Game", "OpenOrCloseUpDownRotate", "0");
                    if (mLockView != null) {
                        mLockView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_lock_model_lock, 0, 0);
                    }
                }
                break;

            // Any knowledge audio that is playing is stopped before the activity starts the
            // built-in game.
            case R.id.iv_game://按下游戏按钮操作音频多资源的停止
                stopKnowledageAudio();
                mContext.unityStartBuiltInGame();
                break;
            case R.id.iv_mark_bg:
                //点击mark点时给出提示
                if (this instanceof Card4DRocketOnlineReadFragment) {
                    String promptType = XMLParse.getInstance().getEnvironment().getPromptType();
                    if ("0".equals(promptType)) {
                        mContext.showToastDialog(getString(R.string.need_scan_activate_message), 2000L);
                    } else if ("1".equals(promptType)) {
                        mContext.showToastDialog(getString(R.string.need_scan_pattern), 2000L);
                    }
                } else if (this instanceof CurriculumScheduleReadFragment) {
                    CurriculumScheduleReadFragment fragment = (CurriculumScheduleReadFragment) this;
                    fragment.showCollectToast();
                }
                break;
        }
    }

    @Override
    public void onCameraOpenCompleted() {
    }

    /**
     * 重置视图状态
     */
    public void resetView() {
        setShareViewEnabled(false);
    }

    /**
     * 设置分享是否可用
     */
    public void setShareViewEnabled(boolean isEnable) {
        // Null until initView has run, so the call does nothing before that.
        if (mShareView == null) {
            return;
        }

        if (isEnable) {
            mShareView.setAlpha(1f);
            mShareView.setEnabled(true);
        } else {
            // The disabled state is drawn at 30% opacity.
            mShareView.setAlpha(0.3f);
            mShareView.setEnabled(false);
        }
    }

    public void arAudioLayoutShow(boolean show) {
        if (cl_ar_audio_layout != null) {
            cl_ar_audio_layout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载照片列表
     */
    public void loadImages() {
        // mPhotos is refreshed from the activity even when there is no strip to fill.
        mPhotos = mContext.getPhotos();

        if (mPhotosLL == null) {
            return;
        }
        if (mPhotos == null || mPhotos.size() <= 0) {
            return;
        }
        // Computed from the first photo, even when that photo's page index is "-1" and it gets no
        // cell below.
        firstPhotoWidth = ARUtil.getInstance().calcTheFirstPhotoWidth(mPhotos.get(0), DEFAULT_FIRST_WIDTH);
        for (int i = 0; i < mPhotos.size(); ++i) {
            CustomBitmap photo = mPhotos.get(i);
            // Photos with page index "-1" get no thumbnail, so the strip can hold fewer children
            // than mPhotos has entries.
            if ("-1".equals(photo.getPageIndex())) {
                continue;
            }
            // 创建View对象
            final View itemView = createImageView(photo);
            mPhotosLL.addView(itemView);
        }
    }

    private View createImageView(CustomBitmap photo) {
        // Inflated with no parent. Layout params are set below only when the photo has a bitmap.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.online_photo_item, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_photo_content);
        TextView orderTV = (TextView) rootView.findViewById(R.id.tv_photo_selected);
        ImageView markBgView = null;
        // Marker badges exist only for these two reader types. The badge's tag holds the photo's
        // marker index.
        if (this instanceof Card4DRocketOnlineReadFragment || this instanceof CurriculumScheduleReadFragment) {
            markBgView = (ImageView) rootView.findViewById(R.id.iv_mark_bg);
            markBgView.setTag(photo.getMarkerIndex());
            // The badge is shown only for pages whose marker JSONBuild reports as not yet clicked.
            // Card4DRocket readers never badge page "1".
            if (!JSONBuild.getInstance().getMarkClickState(mContext.getGUID(), photo.getPageIndex())) {//maker点未点击过
                if (this instanceof Card4DRocketOnlineReadFragment && !"1".equals(photo.getPageIndex())) {
                    markBgView.setVisibility(View.VISIBLE);
                } else if (this instanceof CurriculumScheduleReadFragment) {
                    markBgView.setVisibility(View.VISIBLE);
                }
            }
            markBgView.setOnClickListener(this);
        }

        orderTV.setText(photo.getPageIndex());

        Bitmap bitmap = photo.getBitmap();
        if (bitmap != null) {
            // Scales the bitmap to the strip height. For example, with mPhotoHeight 100, a 200x150
            // bitmap gets scale 0.667 and width 133.
            float imageScale = ((float) mPhotoHeight) / bitmap.getHeight();
            int width = (int) (bitmap.getWidth() * imageScale);
            // mPhotosHSVPerWidth is taken once, from the first photo that has a bitmap. The cell's
            // own width is firstPhotoWidth plus mPhotoDividerWidth no matter what this value is.
            if (mPhotosHSVPerWidth == 0) {
                // 仅初始化第一次
                mPhotosHSVPerWidth = width;
            }
            FrameLayout.LayoutParams llLayoutParams = new FrameLayout.LayoutParams(firstPhotoWidth + mPhotoDividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(llLayoutParams);

            imageView.setImageBitmap(bitmap);
        }

        // The tag carries the marker index, which the click handler maps back to a position in
        // mPhotos.
        imageView.setTag(photo.getMarkerIndex());
        // 设置点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 1000 ms debounce, separate from onClick's. Math.abs also treats a clock that
                // moved back less than a second as a repeat click.
                if (Math.abs(System.currentTimeMillis() - mCurrentTime) < 1000) {
                    return;
                }
                mCurrentTime = System.currentTimeMillis();

                String tag = v.getTag().toString();
                // A non-numeric tag is ignored, which keeps parseInt from throwing.
                if (!TextUtils.isDigitsOnly(tag)) {
                    return;
                }

                if (mPhotos == null || mPhotos.size() <= 0) {
                    return;
                }

                int markerIndex = Integer.parseInt(tag);
                int index = 0;

                // Counts entries until the first one with a matching marker index. For example,
                // marker indexes [4, 7, 9] with tag "7" give index 1. When nothing matches, index
                // equals the size and nothing happens.
                Iterator<CustomBitmap> iterator = mPhotos.iterator();
                while (iterator.hasNext() && iterator.next().getMarkerIndex() != markerIndex) {
                    ++index;
                }
                if (index < mPhotos.size()) {
                    clickDefaultButton3D(index);
                }
            }

        });
        return rootView;
    }

    /**
     * Acts only on a change of selection, so tapping the selected thumbnail again does nothing.
     * mCurrentImageIndex starts at -1, so the first tap always acts.
     */
    protected void clickDefaultButton3D(int imageIndex) {
        if (mCurrentImageIndex != imageIndex) {
            mCurrentImageIndex = imageIndex;

            // 更换了图片, 就认为是更换后重新点击进去的
            mContext.resetState();

            // The base setPageNavByMarkerIndex below always returns true, so with it the activity
            // is always told to open the model.
            if (setPageNavByMarkerIndex(mCurrentImageIndex)) {
                if (mMultiView != null) {
                    mMultiView.setVisibility(View.GONE);
                }

                mContext.clickDefaultButton3D(mCurrentImageIndex);
            }
        }
    }

    /**
     * 设置页码: the subclasses highlight the page's thumbnail after calling this.
     */
    public void setPageNav(int pageIndex, ArrayList<Integer> pageIndexs) {
    }

    /**
     * Callers in this class pass a position in mPhotos (mCurrentImageIndex), not a marker value.
     */
    protected boolean setPageNavByMarkerIndex(int markerIndex) {
        if (mPhotosLL != null) {
            // 横屏时照片列表倒序排列
            final int realIndex = mContext.isLandscape() ? mPhotos.size() - markerIndex - 1 : markerIndex;
            ViewGroup rootView = (ViewGroup) mPhotosLL.getChildAt(realIndex);
            // The previous selection gets the unpressed background and its frame hidden before the
            // new one is highlighted.
            if (mCurrentPhotoView != null) {
                mCurrentPhotoView.setBackgroundResource(R.drawable.current_book_text_bg);
                ((ViewGroup) mCurrentPhotoView.getParent()).findViewById(R.id.iv_line_frame).setVisibility(View.GONE);
            }
            // If no child exists at that position, nothing is highlighted, but the activity is
            // still told about the index.
            if (rootView != null && rootView.getChildCount() > 0) {
                mCurrentPhotoView = (TextView) rootView.findViewById(R.id.tv_photo_selected);
                mCurrentPhotoView.setBackgroundResource(R.drawable.current_book_text_bg_pressed);
                rootView.findViewById(R.id.iv_line_frame).setVisibility(View.VISIBLE);
            }
        }
        mContext.setPageNavByMarkerIndex(markerIndex);
        return true;
    }

    public void setImageIndex4Active() {
    }

    public void setImageIndex4Inactive() {
    }

    /**
     * Cancels the timer and drops it, so a second call does nothing and a new timer can be
     * assigned later.
     */
    public void stopTimer() {
        if (mNavTimer != null) {
            mNavTimer.cancel();
            mNavTimer = null;
        }
    }

    public void setARHeadViewVisible(boolean visible, boolean isTracking) {
    }

    public void setARHintView(Bitmap image, boolean isNorMultiBook, boolean isRecNow) {


    }

    public void hideARHintView() {

    }


    public String getBookName() {

        return mContext.getBookName();
    }

    public void stopKnowledageAudio() {

    }

    public void playKnowledageAudio(String audioUrlPath) {

    }

    public void stopRecordVideo() {

    }

    public UnityLayer getUnityPlayer() {
        return mUnityPlayer;
    }

    /**
     * 返回mIsUnityCallSucceed的逻辑解释 <br>
     * 1.开启3D模型时为false <br>
     * 2.开启3D模型成功后为true <br>
     */
    public boolean isUnityCallSucceed() {
        return mIsUnityCallSucceed;
    }

    /**
     * 停止在线识读计时
     */
    public void resetUnityCallSucceed() {
        // Only stops the listener's online timer. mIsUnityCallSucceed is not changed here.
        if (mIOnLineListener != null) {
            mIOnLineListener.stopOnLineTimer();
        }
    }

    /**
     * 设置Unity调用显示在线识读View成功
     */
    public void initUnitySucceed(final boolean already3D, final int markerIndex) {

        // Set at once, before the delayed UI work, so isUnityCallSucceed reports true straight
        // away.
        mIsUnityCallSucceed = true;

        // The rest runs LOADING_DELAY ms later on mRootView's queue, not inside this call.
        mRootView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Guard for when the runnable finally runs without an activity.
                if (mContext == null) {
                    return;
                }

                if (!mContext.has360SceneAction) {
                    mContext.dismissCurrentDialog();
                }

                mContext.getRootView().setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);

                if (mContext.isHandDrawBook()) {
                    mContext.showARHintView(true, false);
                }

                // When a model is already shown, the selection is restored to markerIndex and the
                // activity is asked for the model detail view.
                if (already3D) {
                    mCurrentImageIndex = markerIndex;
                    mContext.setPageNavByMarkerIndex(markerIndex);
                    mContext.MsgShow4DModelDetailEvent(null);
                } else {
                    if (OnLineReadFragment.this instanceof CurriculumScheduleReadFragment) {
                        // Curriculum readers re-highlight the current thumbnail before
                        // startCanBaby runs.
                        setPageNavByMarkerIndex(mCurrentImageIndex);
                        ((CurriculumScheduleReadFragment) OnLineReadFragment.this).startCanBaby();
                    } else {
                        // When the activity allows a 360 scene it is opened, and isPanorama is
                        // set.
                        if (mContext.canGo360Scene) {
                            // 跳转360全景
                            mContext.MsgShow360Secne();
                            isPanorama = true;
                        } else {
                            mContext.dismissCurrentDialog();
                        }
                    }
                }

                final Environment environment = XMLParse.getInstance().getEnvironment();
                // isPanorama is private and this class only ever sets it to true. Once the
                // panorama has opened, later successes skip the guide tip and the header. A
                // model-switching value of "3" also suppresses the tip.
                if (!isPanorama && !environment.getModelSwitching().equals("3")) {
                    mContext.MsgShowGuideUITip();
                }
                if (!isPanorama) {
                    setARHeadViewVisible(true, false);
                }
                // Runs in every case, after the branches above.
                mContext.MsgActiveStartPage();
            }
        }, LOADING_DELAY);
    }

    public void onPerformBack() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses Unity and releases the camera if it is working. Showing resumes Unity and
        // restarts the camera unless the read type is OFFLINE.
        if (hidden) {
            mIsHiddenOrPause = true;
            mUnityPlayer.pause();
            if (mclCamera.isCameraWorking()) {
                mclCamera.getInstance(mContext).Release();
            }
        } else {
            mIsHiddenOrPause = false;
            mUnityPlayer.resume();
            if (!mclCamera.isCameraWorking()) {
                if (mContext.getReadType() != MXRConstant.READ_TYPE.OFFLINE) {
                    try {
                        mclCamera.getInstance(mContext).Start();
                    } catch (Exception e) {
                        // A failed start is logged and passed to onCameraOpenFailed, which may
                        // detach this listener.
                        Log.e("OnLineReadFragment", "camera start failed", e);
                        onCameraOpenFailed(e.getMessage());
                    }
                }
            }
            // The online view is disabled only when both isClickModel4D and isOffLine4DClick hold.
            // Sharing is re-enabled only in the isClickModel4D case.
            if (mContext.isClickModel4D()) {
                setShareViewEnabled(true);
                if (mIOnLineListener != null) {
                    if (mContext.isOffLine4DClick()) {
                        mIOnLineListener.setOnLineViewEnable(false);
                    } else {
                        mIOnLineListener.setOnLineViewEnable(true);
                    }
                }
            } else {
                if (mIOnLineListener != null) {
                    mIOnLineListener.setOnLineViewEnable(true);
                }
            }
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCameraOpenFailed(String error) {
        // The listener is detached only while the fragment is still added and the read type is not
        // OFFLINE.
        if (isAdded() && mContext.getReadType() != MXRConstant.READ_TYPE.OFFLINE) {
            mclCamera.getInstance(mContext).setListener(null);
        }
    }

    public void setIvGameState(int visibility) {
        if (mIvGame != null) {
            mIvGame.setVisibility(visibility);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the 8888 request from the album click, so the thumbnail reflects any change made
        // in the gallery.
        if (requestCode == 8888) {
            // 从相册返回后刷新最新图片
            File f = new File(MXRConstant.SCREEN_SHOT_PATH + this.getBookName());
            getNewestBitmap(f);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
