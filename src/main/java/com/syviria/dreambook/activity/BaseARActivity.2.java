package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.service.DataCollectionService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.dialog.ARDialog;
import com.syviria.dreambook.view.dialog.ModelLoadingDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.dialog.TrainLoadingDialog;
import com.syviria.dreambook.view.dialog.VideoCreatingDialog;
import com.syviria.dreambook.view.widget.GoldShowView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener, View.OnClickListener, ARInterface {
    private User mUser;
    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;
    public MXRConstant.READ_TYPE mOriginalReadType = MXRConstant.READ_TYPE.OFFLINE;
    protected OnLineReadFragment mOnLineReadFragment = null;
    protected OffLineReadFragment mOffLineReadFragment = null;
    protected FragmentManager mFragmentManager = null;
    protected List<CustomBitmap> mPhotos = null;
    protected String mBookPath = null;
    public Book mBook = null;
    private ExoMediaPlayer mMediaPlayer = null;
    private boolean mIsPlayingAudio = false;
    private Dialog mCurrentDialog = null;
    private View mScreenBlack;
    private View mParentVideoView;
    private View mVideoLocalView;
    private View mVideoActualView;
    private View mVideoCancelView;
    private View mParentImageView;
    private Button mImageLocalView;
    private Button mImageActualView;
    private Button mImageCancelView;
    protected View mRootView;
    private View mView;
    private int mImagePadding;
    private int mDefaultButtonSize;
    protected boolean mIsOrientation;
    protected boolean mFromIvExplore;
    private int mCurrentMaxOfflineLength;
    private boolean mIsStop;
    protected MXRConstant.BOOK_TYPE mBookType;
    protected MXRConstant.MODEL_TYPE mModelType;
    private String mShaderPath;
    private boolean mIsFirstAudio;
    private BookActivation mBookActivation;
    private MXRFileListManager mMxrFileListManager;
    private SensorManager mSensorManager;
    private String mUserID;
    private MXRConstant.RETURN_TYPE mReturnType;
    private boolean mHasMarkerWithLogo;
    private boolean mIsARMv7CPU;
    private boolean mIsIntelCPU;
    private GoldShowView mGoldShowView;
    protected List<CustomBitmap> mCardPhotos;
    private ReceiveColorEggListener mReceiveColorEggListener;    // 添加用户取得金蛋的广播监听
    protected long mStartReadingTime;
    public boolean has360SceneAction = false;
    private Handler mHandler;
    final SensorEventListener myAccelerometerListener;
    private boolean isBackReturn;

    public class ReceiveColorEggListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A get event takes priority over an open event. For a get event, a missing type (-1)
            // is ignored and any other type enables going straight to the shelf. An intent with
            // neither flag does nothing.
            boolean onGetColorEgg = intent.getBooleanExtra("onGetColorEgg", false);
            boolean onOpenColorEgg = intent.getBooleanExtra("onOpenColorEgg", false);
            if (onGetColorEgg) {
                int clickEggType = intent.getIntExtra("color_egg_get_type", -1);
                if (clickEggType != -1) {
                    MethodUtil.getInstance().enableGo2ShelfDirectly(BaseARActivity.this, true);
                }
            } else if(onOpenColorEgg) {
                dismissCurrentDialog();
                showToastDialog(getString(R.string.getted_egg_later), 5000);
            }
        }
    }

    /**
     * A null intent means the activity's own launch intent is read. A non-null intent first closes
     * the current reading session (audio, statistics, screenshots, receiver, timers, offline
     * fragment) and then loads the book it names. If that intent carries no "guid", mBook keeps
     * the previous book and that book is opened again.
     */
    protected void init(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        } else {
            resetState();
            mIsStop = true;
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                pauseIAudio();
            }
            MXRDataCollect.getInstance().readBookStop(getGUID());
            long duration = System.currentTimeMillis() - mStartReadingTime;
            Log.i("duration_yzl", "duration_1");
            DataCollectionService.startDataCollectionService(this, 0);
            // This must run while mBook still names the book being left, because mBook is replaced
            // further down. The elapsed milliseconds are sent as whole seconds: 12,499 ms becomes
            // 12 and 12,500 ms becomes 13.
            ConnectServerFacade.getInstance().addBookDurationData(this, mBook.getGUID(), Math.round(duration / 1000f));
            ARUtil.getInstance().saveScreenShotsUrl(this, "");
            ARUtil.getInstance().deleteScreenShots();
            ARUtil.getInstance().saveIsReading(this, false);
            // Pairs with the registration below, so each reload leaves exactly one color egg
            // receiver registered.
            unRegisterColorEggListener();
            enableCameraAutoFocus(false);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mOnLineReadFragment != null) {
                mOnLineReadFragment.stopTimer();
            }
            releaseUGCRecord();
            mIsPlayingAudio = false;
            // The offline fragment is released and dropped so the next book builds a new one; the
            // online fragment is only stopped and kept.
            if (mOffLineReadFragment != null) {
                mOffLineReadFragment.releaseForRecommend();
                mOffLineReadFragment = null;
            }
            mBookPath = null;
        }
        mStartReadingTime = System.currentTimeMillis();
        ((MainApplication) getApplicationContext()).setUUID(this);
        registerColorEggListener();
        mIsFirstAudio = true;
        mIsPlayingAudio = false;
        if (intent != null) {
            String guid = intent.getStringExtra("guid");
            if (!TextUtils.isEmpty(guid)) {
                mBook = MXRDBManager.getInstance(this).getBook(guid);
            }
        }

        // Without a book the activity finishes and nothing below runs: no loading dialog, views,
        // loader thread or sensor listeners are set up.
        if (mBook == null) {
            finish();
            return;
        }

        setBookType();
        isSpecialBook(mBook);
        initData();

        mIsARMv7CPU = ARUtil.getInstance().isARMv7CPU();
        mIsIntelCPU = ARUtil.getInstance().isIntelCpu();

        mBookPath = ARUtil.getInstance().getBookAbsolutePath(mBook.getGUID());
        // The shader file sits in the book folder and is named after the GUID, for example "<book
        // path>/<guid>.txt".
        mShaderPath = mBookPath + "/" + mBook.getGUID() + ".txt";
        showLoadingDialog();
        mFragmentManager = getSupportFragmentManager();
        mPhotos = new ArrayList<CustomBitmap>();
        initView();
        mImagePadding = (int) getResources().getDimension(R.dimen.image_padding);
        mDefaultButtonSize = (int) getResources().getDimension(R.dimen.model_3d_normal);
        // Loading runs off the main thread; as a daemon thread it never keeps the process alive by
        // itself.
        LoadingDataThread mLoadingDataThread = new LoadingDataThread();
        mLoadingDataThread.setDaemon(true);
        mLoadingDataThread.start();

        initUserAcceleration();

        DataStatistics.getInstance(this).statisticsOpenBook(getGUID());
        MethodUtil.getInstance().removeWatermark(this, null, true);
    }

    //注册取得立方蛋广播
    private void registerColorEggListener() {
        mReceiveColorEggListener = new ReceiveColorEggListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("arprocess.coloregg.listener");
        registerReceiver(mReceiveColorEggListener, intentFilter);
    }

    private void unRegisterColorEggListener() {
        if(mReceiveColorEggListener != null) {
            unregisterReceiver(mReceiveColorEggListener);
        }
    }

    private void setBookType() {
        mMxrFileListManager = new MXRFileListManager();
        // The book type is a string code. "5" is read as an offline NORMAL_BOOK. "1", "4", "103"
        // and "106" are read online and "200" offline. Any other code is decided by the file list
        // and the press.
        if ("1".equals(mBook.getBookType())) {
            if (mBookActivation != null) {
                // 如果已经激活了
                if (mBookActivation.getActivatState() == 0) {
                    mBookType = MXRConstant.BOOK_TYPE.HAND_DRAW_ACTIVE_BOOK;
                } else {
                    mBookType = MXRConstant.BOOK_TYPE.HAND_DRAW_INACTIVE_BOOK;
                }
            } else {// 默认情况，没有激活
                // With no activation record the book starts as inactive while its state is
                // checked.
                mBookType = MXRConstant.BOOK_TYPE.HAND_DRAW_INACTIVE_BOOK;
                checkBookActivatedState();
            }
            setIsFromExplore(false);
            mReadType = MXRConstant.READ_TYPE.ONLINE;
        } else if ("4".equals(mBook.getBookType())) {
            mBookType = MXRConstant.BOOK_TYPE.COLOR_EGG_BOOK;
            mReadType = MXRConstant.READ_TYPE.ONLINE;
            setIsFromExplore(false);
        } else if ("5".equals(mBook.getBookType())) {
            mBookType = MXRConstant.BOOK_TYPE.NORMAL_BOOK;
            mReadType = MXRConstant.READ_TYPE.OFFLINE;
        } else if ("103".equals(mBook.getBookType())) {
            mBookType = MXRConstant.BOOK_TYPE.CARD_DABAIKE;
            mReadType = MXRConstant.READ_TYPE.ONLINE;
        } else if ("106".equals(mBook.getBookType())) {
            mBookType = MXRConstant.BOOK_TYPE.CURRICULUM_SCHEDULE;
            mReadType = MXRConstant.READ_TYPE.ONLINE;
        } else if ("200".equals(mBook.getBookType())) {
            mBookType = MXRConstant.BOOK_TYPE.DIY_BOOK;
            mReadType = MXRConstant.READ_TYPE.OFFLINE;
        } else {
            mBookType = MXRConstant.BOOK_TYPE.NORMAL_BOOK;
            // Only this fallback branch refreshes mCurrentMaxOfflineLength; other book types keep
            // whatever value it held before.
            mCurrentMaxOfflineLength = mMxrFileListManager.getMaxOffLineLength(this, getGUID());
            switch (mMxrFileListManager.getBookReadType(mBook)) {
                case OFFLINE:
                    mReadType = MXRConstant.READ_TYPE.OFFLINE;
                    break;
                case ONLINE:
                    mReadType = MXRConstant.READ_TYPE.ONLINE;
                    break;
                case UN_KOWN:
                    // 不知道绘本类型时，按出版社决定阅读方式
                    if ("1".equals(mBook.getPressID())) {
                        mReadType = MXRConstant.READ_TYPE.ONLINE;
                    } else {
                        mReadType = MXRConstant.READ_TYPE.OFFLINE;
                    }
                    break;
                default:
                    break;
            }
            // Press "1" overrides whatever read type the file list gave. Such books are always
            // ECNU_BOOK and read online, and an unknown maximum offline length (-1) becomes 4.
            if ("1".equals(mBook.getPressID())) {
                mBookType = MXRConstant.BOOK_TYPE.ECNU_BOOK;
                mReadType = MXRConstant.READ_TYPE.ONLINE;
                if (mCurrentMaxOfflineLength == -1) {
                    mCurrentMaxOfflineLength = 4;
                }
            }
        }
        // Records the read type exactly as decided here, before any later code can reassign
        // mReadType.
        mOriginalReadType = mReadType;
    }

    private void initData() {
        // With no stored user, mUserID and the account type keep their previous values.
        mUser = MXRDBManager.getInstance(this).getUserIfExist();
        if(mUser == null) return;
        mUserID = String.valueOf(mUser.getUserID());
        // Account type 1 maps to ECNU_ACCOUNT. Otherwise a user authorized for 1 maps to
        // ECNU_RELATE_ACCOUNT, and everyone else maps to UN_KNOW.
        if (mUser.getAccountType() == 1) {
            ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT);
        } else if (MXRDBManager.getInstance(this).isUserAuthorized(mUser.getUserID(), 1)) {
            ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT);
        } else {
            ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.UN_KNOW);
        }
    }

    public String getUserID() {
        // Filled lazily from the logged-in user ID and cached after that; a non-empty value set by
        // initData is returned unchanged.
        if(TextUtils.isEmpty(mUserID)) {
            mUserID = String.valueOf(MXRDBManager.getInstance(BaseARActivity.this).getLoginUserID());
        }
        return mUserID;
    }

    private void initUserAcceleration() {
        //加速传感器和陀螺仪
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(myAccelerometerListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(myAccelerometerListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 判断是否属于点击3D模型的情况
     */
    public boolean isClickModel4D() {
        // Only the MODEL and GAME model types count as a clicked 3D model.
        boolean isM4D = false;
        switch (mModelType) {
            case MODEL:
            case GAME:
                isM4D = true;
                break;
            default:break;
        }
        return isM4D;
    }

    /**
     * 判断AR类型是否属于点击四维的情况
     */
    public boolean isOffLine4DClick() {
        return mReturnType == MXRConstant.RETURN_TYPE.OFFLINE_4D_CLICK;
    }

    /**
     * 判断识别标记类型是否为SHOW_TRAIN_MARKER
     */
    public boolean isShowTrainMarker() {
        return mReturnType == MXRConstant.RETURN_TYPE.SHOW_TRAIN_MARKER;
    }

    /**
     * 重置识别标记类型为UN_KNOW
     */
    public void resetReturnType() {
        // Also clears the logo marker flag, so the two always reset together.
        mReturnType = MXRConstant.RETURN_TYPE.UN_KNOW;
        mHasMarkerWithLogo = false;
    }

    /**
     * 重置点击4维时的模型类型
     */
    public void resetModelType() {
        mModelType = MXRConstant.MODEL_TYPE.UN_KNOW;
    }

    /**
     * Reads the raw book type, so it is true for hand drawn books whether they are active or not.
     */
    public boolean isHandDrawBook() {
        return mBook != null && "1".equals(mBook.getBookType());
    }

    /**
     * Type "5" books are stored as NORMAL_BOOK, so this is also true for flash cards.
     */
    public boolean isNormalBook() {
        return mBookType == MXRConstant.BOOK_TYPE.ECNU_BOOK || mBookType == MXRConstant.BOOK_TYPE.NORMAL_BOOK;
    }

    /**
     * 是否是卡牌百科
     */
    public boolean isCardBaiKe() {
        return MXRConstant.BOOK_TYPE.CARD_DABAIKE == mBookType;
    }

    /**
     * 是否是卡牌
     */
    public boolean isFlashCard() {
        return mBook != null && "5".equals(mBook.getBookType());
    }

    public boolean isOrientation() {
        return mIsOrientation;
    }

    public void setIsFromExplore(Boolean isFromExplore) {
        this.mFromIvExplore = isFromExplore;
    }

    public boolean isFromIvExplore() {
        return mFromIvExplore;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void initView() {
        mRootView = findViewById(R.id.fl_rootview);
        mParentVideoView = findViewById(R.id.rl_parent_video);
        mVideoLocalView = findViewById(R.id.btn_video_local);
        mVideoActualView = findViewById(R.id.btn_video_actual);
        mVideoCancelView = findViewById(R.id.btn_video_cancel);
        mVideoLocalView.setOnClickListener(this);
        mVideoActualView.setOnClickListener(this);
        mVideoCancelView.setOnClickListener(this);

        mParentImageView = findViewById(R.id.rl_parent_image);
        mImageLocalView = (Button) findViewById(R.id.btn_image_local);
        mImageActualView = (Button) findViewById(R.id.btn_image_actual);
        mImageCancelView = (Button) findViewById(R.id.btn_image_cancel);
        mImageLocalView.setOnClickListener(this);
        mImageActualView.setOnClickListener(this);
        mImageCancelView.setOnClickListener(this);

        mScreenBlack = findViewById(R.id.iv_screen_bg);
        mScreenBlack.setOnClickListener(this);
        View goldView = findViewById(R.id.fl_gold_view);
        goldView.setOnClickListener(this);
        mGoldShowView = new GoldShowView(this, goldView);
    }

    /**
     * Every bitmap not yet recycled is recycled, so no other holder of these lists or bitmaps may
     * draw them afterwards. Empty lists are left in place; only non-empty ones are cleared and set
     * to null.
     */
    private void clearPhotos() {
        if (mPhotos != null && mPhotos.size() > 0) {
            for (CustomBitmap data : mPhotos) {
                if (data != null) {
                    Bitmap bitmap = data.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            mPhotos.clear();
            mPhotos = null;
        }
        if (mCardPhotos != null && mCardPhotos.size() > 0) {
            for (CustomBitmap data : mCardPhotos) {
                if (data != null) {
                    Bitmap bitmap = data.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            mCardPhotos.clear();
            mCardPhotos = null;
        }
        System.gc();
    }

    public void stopOnLineTimer() {
        if (mOnLineReadFragment != null) {
            mOnLineReadFragment.stopTimer();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onResume() {
        isBackReturn = true;
        super.onResume();
        // This relies on init having reached initUserAcceleration, which assigns mSensorManager.
        // Only the accelerometer is registered again here; the gyroscope is registered once in
        // init.
        mSensorManager.registerListener(myAccelerometerListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // Continued-read audio is resumed only when a player exists and is idle.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            playNextContinueReadAudioIfNeeded();
        }
    }

    public void showLoadingDialog() {
        if(mCurrentDialog == null) {
            mCurrentDialog = new ARDialog(this);
            mView = LayoutInflater.from(this).inflate(R.layout.snap_dialog_book_loading_layout, null);
            mCurrentDialog.setContentView(mView);
            if(has360SceneAction) {
                // Posted so it runs after the dialog content is attached. For a 360 scene the
                // layout gets swapped sides, is turned 90 degrees and is shifted by half the side
                // difference so it stays centred. On a 1080 x 1920 screen it becomes 1920 x 1080
                // with translationX -420 and translationY 420. Odd differences truncate toward
                // zero.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        int screenW = MethodUtil.getInstance().getScreenPixelW(BaseARActivity.this);
                        int screenH = MethodUtil.getInstance().getScreenPixelH(BaseARActivity.this);
                        mView.setLayoutParams(new FrameLayout.LayoutParams(screenH, screenW));
                        mView.setTranslationX(-(screenH - screenW) / 2);
                        mView.setTranslationY((screenH - screenW) / 2);
                        mView.setRotation(90);
                        mView.invalidate();
                    }
                });
            }
            View imageView = mView.findViewById(R.id.iv_loading);
            ARUtil.getInstance().startAnimDrawable(imageView);
            if ("103".equals(mBook.getBookType())) {
            }
        } else {
            // An existing dialog is reused. Calling again while it shows does nothing; otherwise
            // it is shown again, and it cannot be cancelled by back or by an outside touch.
            if(mCurrentDialog.isShowing()) return;
        }
        mCurrentDialog.setCancelable(false);
        mCurrentDialog.setCanceledOnTouchOutside(false);
        mCurrentDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Undoes the 90 degree turn from showLoadingDialog once the screen is landscape: full
        // screen size, no shift and no rotation. It acts on mView, the loading layout, whenever
        // any dialog is held.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && mCurrentDialog != null) {
            int screenW = MethodUtil.getInstance().getScreenPixelW(BaseARActivity.this);
            int screenH = MethodUtil.getInstance().getScreenPixelH(BaseARActivity.this);
            mView.setLayoutParams(new FrameLayout.LayoutParams(screenW, screenH));
            mView.setTranslationX(0);
            mView.setTranslationY(0);
            mView.setRotation(0);
            mView.invalidate();
        }
    }

    //显示增页删页对话框
    public void showAddPageDeleteDialog() {
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getAddPageDeleteDialog(this);
        mCurrentDialog.show();
    }

    //响应增页删页
    public void responseDeleteAddPage() {
        if (mOffLineReadFragment != null) {
            mOffLineReadFragment.responseDeleteAddPage();
        }
    }

    /**
     * 显示视频合成对话框
     */
    public void showVideoCreatingDialog() {
        dismissCurrentDialog();
        mCurrentDialog = new VideoCreatingDialog(this);
        mCurrentDialog.show();
    }

    public void showARHintView(boolean isShow, boolean needFlicker) {
        // Any current dialog is closed even when there is no online fragment to show the hint.
        dismissCurrentDialog();
        if (mOnLineReadFragment != null) {
            Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.book_disable_cover);
            String url = mMxrFileListManager.getBookInfo(this, mBook.getGUID(), false).getBookIconUrl();
            int index;
            if (!TextUtils.isEmpty(url)) {
                index = url.lastIndexOf("/");
            } else {
                index = -1;
            }
            if (index != -1) {
                // The name keeps its leading slash and drops any query, so ".../cover.png?v=2"
                // gives "/cover.png", which is appended after the book folder and separator. A
                // missing URL, a URL with no slash, or a file that does not decode all fall back
                // to the disabled cover.
                String fileName = url.substring(index);
                int separatorIndex = fileName.contains("?") ? fileName.indexOf("?") : -1;
                fileName = separatorIndex != -1 ? fileName.substring(0, separatorIndex) : fileName;
                String initLocalFilePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + File.separator + fileName;
                Bitmap bitmap = BitmapFactory.decodeFile(initLocalFilePath);
                if (bitmap != null) {
                    mOnLineReadFragment.setARHintView(bitmap, isShow, needFlicker);
                } else {
                    mOnLineReadFragment.setARHintView(bt, isShow, needFlicker);
                }
            } else {
                mOnLineReadFragment.setARHintView(bt, isShow, needFlicker);
            }
        }
    }

    public void showModelLoadingDialog() {
        dismissCurrentDialog();
        mCurrentDialog = new ModelLoadingDialog(this);
        mCurrentDialog.show();
    }

    private void showTrainLoadingDialog() {
        dismissCurrentDialog();
        mCurrentDialog = new TrainLoadingDialog(this);
        mCurrentDialog.show();
    }
}
