package com.syviria.dreambook.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import com.dueeeke.videoplayer.listener.PlayerEventListener;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.MXRConstant.AUDIO_TYPE;
import com.syviria.dreambook.constant.MXRConstant.BOOK_MODE_TYPE;
import com.syviria.dreambook.constant.MXRConstant.BOOK_TYPE;
import com.syviria.dreambook.constant.MXRConstant.IMAGE_ANIM_TYPE;
import com.syviria.dreambook.constant.MXRConstant.MODEL_TYPE;
import com.syviria.dreambook.constant.MXRConstant.READ_TYPE;
import com.syviria.dreambook.constant.MXRConstant.RETURN_TYPE;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.CardCourse;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.KillUnity;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.view.dialog.ARTipsDialog;
import com.syviria.dreambook.view.dialog.BookUnlockDialog;
import com.syviria.dreambook.view.dialog.CommomSureDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.dialog.OperaTextPopupWindow;
import com.syviria.dreambook.view.widget.GoldShowView;
import com.syviria.dreambook.view.widget.SelectAudioSpeedPopupWindow;
import com.squareup.otto.Subscribe;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener,
        View.OnClickListener, ARInterface {

    private final int LOCAL_MIDEA = 0;
    private final int LOCAL_PICTURE = 1;
    private final int SET_ACTIVE = 2;


    /**
     * 4 keeps this code apart from the loading codes 1 to 3 handled in the same switch.
     */
    private final int ASSIGN_SEEKBAR = 4;

    public static final int MAX_ECNU_OFFLINE_LENGTH = 4;

    private SelectAudioSpeedPopupWindow selectAudioSpeedPopupWindow;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The permission request is only fired here and is not awaited. onCreate carries on
        // whether or not it has been granted yet, and 7777 is the request code the result comes
        // back with.
        int has_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (has_permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 7777);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        VolleyManager.getInstance().init(this);
        MXRDataCollect.getInstance().init(this);
        MethodUtil.getInstance().initUserInfo(this);
        // The dimension is converted to pixels and truncated toward zero.
        mMoveOffset = (int) getResources().getDimension(R.dimen.card_move_offset);
        // Registering with the Otto bus is what lets @Subscribe methods such as killUnity receive
        // posted events.
        MyOttoBus.getInstance().register(this);

        // The chosen speed is kept in currentSpeed so that a player prepared later picks it up in
        // onPrepared. It is also applied right away to any player and fragment that already exist.
        selectAudioSpeedPopupWindow = new SelectAudioSpeedPopupWindow(this, new SelectAudioSpeedPopupWindow.SpeedSelectInterface() {
            @Override
            public void onSpeedChecked(float speed) {
                currentSpeed = speed;
                if(mMediaPlayer != null){
                    mMediaPlayer.setSpeed(currentSpeed);
                }
                if(mOffLineReadFragment != null){
                    mOffLineReadFragment.setClick(true);
                    mOffLineReadFragment.setSpeed(currentSpeed);
                }
            }
        });
    }

    /**
     * Receives KillUnity events posted on the Otto bus; it only writes a log line.
     */
    @Subscribe
    public void killUnity(KillUnity killUnity){
        Log.e("wz", "killUnity");

    }

    private void handleMyMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // 完成加载和下载
                case LOADING_COMPLETED:
                    mRootView.setVisibility(View.VISIBLE);
                    if (BaseARActivity.this instanceof FlashCardsActivity) {
                        dismissCurrentDialog();
                        ((FlashCardsActivity) BaseARActivity.this).setCardFragment();
                    } else {
                        setTabSelection();
                    }
                    break;
                // 下载失败时
                case DOWNLOAD_ERROR:
                    if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
                        mRootView.setVisibility(View.VISIBLE);
                        setTabSelection();
                    } else {
                        dismissCurrentDialog();
                        mCurrentDialog = MethodUtil.getInstance().showToast(this, getString(R.string.download_error),
                                4000);

                        // Marking the book for redownload needs its GUID, so this is skipped when
                        // no book was loaded.
                        if (mBook != null) {
                            MethodUtil.getInstance().enableRedownloadBook(this, mBook.getGUID());
                        }
                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 4500);
                    }
                    break;

                // Advances the bar by 10 per tick. Up to 60 the next tick comes after 400 ms;
                // above that the delay grows, e.g. 70 waits 400 + 70*60 = 4600 ms and 90 waits
                // 5800 ms. At 100 nothing is rescheduled, so the loop ends there.
                case LOADING_PROGRESS:
                    mProgressBarLoading.setProgress(mCurrentProgress += 10);

                    if (mCurrentProgress <= 60) {
                        mHandler.sendEmptyMessageDelayed(LOADING_PROGRESS, LOADING_PROGRESS_DELAY);
                    } else if (mCurrentProgress > 60 && mCurrentProgress < 100) {
                        mHandler.sendEmptyMessageDelayed(LOADING_PROGRESS, LOADING_PROGRESS_DELAY + mCurrentProgress
                                * 60);
                    }
                    break;

                // Works on a local copy of the player, so a null check followed by use is not
                // split across a reassignment of the field.
                case ASSIGN_SEEKBAR:
                    ExoMediaPlayer mediaPlayer = mMediaPlayer;

                    if (mediaPlayer == null)
                        return;

                    int start = (int) mediaPlayer.getCurrentPosition();

                    if (mMediaPlayer != null) {
                        Log.i("onPlayStateChanged", "mEndTime = " + (mEndTime * 1000) + "-------position = " + start);
                        // mEndTime is in seconds and the position in milliseconds; -1 means the
                        // clip has no end mark. For example, mEndTime 2.5 stops playback once the
                        // position reaches 2500 ms.
                        if (mEndTime != -1.0f && start >= mEndTime * 1000) {
                            // Reading progress is recorded only for non-custom audio in a normal
                            // book that is not in continue-reading mode.
                            if (!mCurrentAudio.isCustom() && isNormalBook() && !isContinueReading()) {
                                changeReadPercent(mCurrentAudio.getID(), true);
                            }

                            if (isCardBaiKe()) {
                                MsgResetBaikeIndex();
                            }
                            // Stops before chaining, so the next continue-read clip never overlaps
                            // the one that just ended.
                            stopAudio(true);
                            playContinueReadAudioIfNeeded();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The "get" extra takes priority over "opened" when both are set. A missing egg type defaults
     * to -1, and in that case nothing is enabled.
     */
    public class ReceiveColorEggListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            boolean isEggGet = intent.getBooleanExtra("onGetColorEgg", false);
            boolean isEggOpened = intent.getBooleanExtra("onOpenColorEgg", false);
            if (isEggGet) {
                int eggType = intent.getIntExtra("color_egg_get_type", -1);
                if (eggType != -1) {
                    MethodUtil.getInstance().enableGo2ShelfDirectly(BaseARActivity.this, true);
                }
            } else if (isEggOpened) {
                dismissCurrentDialog();
                showToastDialog(getString(R.string.getted_egg_later), 5000);
            }
        }
    }

    /**
     * Holds the activity only weakly, so delayed messages still queued do not keep a finished
     * activity in memory; once it has been collected, arriving messages are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<BaseARActivity> mActivity;

        public MyHandler(BaseARActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null && msg != null) {
                ((BaseARActivity) mActivity.get()).handleMyMessage(msg);
            }
        }

    }

    protected MXRConstant.READ_TYPE mReadType = READ_TYPE.OFFLINE;
    public MXRConstant.READ_TYPE mOriginalReadType = READ_TYPE.OFFLINE;

    /**
     * The class name.
     */
    private static final String TAG = "BaseARActivity";

    private static final int LOADING_COMPLETED = 1;

    // 加载过程中出现错误
    private static final int DOWNLOAD_ERROR = 2;

    private static final int LOADING_PROGRESS = 3;

    private final int LOADING_PROGRESS_DELAY = 400;

    private ProgressBar mProgressBarLoading;

    protected OnLineReadFragment mOnLineReadFragment = null;

    protected OffLineReadFragment mOffLineReadFragment = null;

    protected FragmentManager mFragmentManager = null;

    private Dialog arNoResDialog;

    ARTipsDialog arTipsDialog;

    private Timer audioTimer;

    private BaseAction clickBaseAction;

    Audio currentAudio;

    boolean isNewReset;

    private AutoFocusCameraTask mAutoFocusCameraTask;

    private String mCaption;

    private String mCustomModelType;

    private String mDayAndNight;

    private boolean mIsCustomModelReset;

    private OperaPopupWindow mOperaPopup;

    private OperaTextPopupWindow mSharePopup;

    private boolean mSuperColorEgg;

    private User mUser;

    private String panoramaPath;

    // 模型的资源路径
    private String mResourcePath;

    private boolean isABBtnGame;

    private boolean isCommonModelType;

    /**
     * The event index.
     */
    private ArrayList<String> mCurrentEventIDs = null;

    protected List<CustomBitmap> mPhotos = null;

    private ArrayList<Integer> mPageIndexs = null;

    /**
     * Mark
     */
    protected ArrayList<Marker> mMarkers = null;

    /**
     * bookPath
     */
    protected String mBookPath = null;

    // book object
    public Book mBook = null;

    /**
     * Custom event index.
     */
    protected HashMap<String, BaseEvent> mEvents = null;

    /**
     * The platform resources.
     */
    private HashMap<String, String> mResources = null;

    /**
     * The audio player manager.
     */
    private ExoMediaPlayer mMediaPlayer = null;

    private MediaPlayer mResourceMediaPlayer = null;

    // 当前Marker的indx
    protected int mCurrentMarkerIndex = 0;

    // 当前是否正在播放声音
    private boolean mIsPlayingAudio = false;

    private Dialog mCurrentDialog = null;

    public CommomSureDialog commomSureDialog = null;

    // 当前Action的id
    private String mActionID = null;

    private long mClickTime = 0;

    private View mScreenBlack = null;

    private View mParentVideoView = null;

    private View mVideoLocalView = null;

    private View mVideoActualView = null;

    private View mVideoCancelView = null;

    private ImageView mContinueReadImageView = null;

    private ImageView mContinueReadImageView1 = null;

    private ImageView mReadThroughImageView = null;

    private View mParentImageView = null;

    private Button mImageLocalView = null;

    private Button mImageActualView = null;

    private Button mImageCancelView = null;

    /**
     * The root view
     */
    protected View mRootView = null;

    private View mView = null;

    private ImageView mCurrentAudioView = null;

    private int mImagePadding = 0;

    private int mShowUgcHelp = 0;

    /**
     * Lower-case extensions without the leading dot.
     */
    private String[] EXTENSION_SUFFIX = new String[]{"jpg", "png", "jpeg", "gif", "bmp"};

    private AUDIO_TYPE mAudioType = AUDIO_TYPE.UN_KNOW;

    private int mDefaultButtonSize = 0;

    private float mScaleFactor = 0;

    private BOOK_MODE_TYPE mBookModeType = BOOK_MODE_TYPE.UN_KNOW;

    // 页码宽度与高度之比
    private final float WIDTH_HEIGHT_RATIO = 1.3f;

    protected boolean mIsOrientation = false;

    public boolean isModelShow = false;

    public boolean isJoystickGameModel = false;
	
    protected boolean mFromIvExplore = true;

    private String mUniqueAudioID = null;

    /**
     * -1 is the starting value that mCurrentMaxOfflineLength takes.
     */
    private final int MAX_OFFLINE_LENGTH = -1;

    private int mCurrentMaxOfflineLength = MAX_OFFLINE_LENGTH;

    private MediaRecorder mMediaRecord = null;

    private boolean mIsStop = false;

    /**
     * The BookType
     */
    protected BOOK_TYPE mBookType = BOOK_TYPE.NORMAL_BOOK;

    protected boolean mIsUnityCall = false;

    private boolean mVoiceControl;

    /**
     * The model type.
     */
    protected MODEL_TYPE mModelType = MODEL_TYPE.UN_KNOW;

    // 模型文件的路径
    private String mModelPath = null;

    private String mShaderPath = null;

    private String mCommonModelPath = null;

    private boolean mIsFirstAudio = true;

    private BookActivation mBookActivation = null;

    private String mResourceParentPath = null;

    protected int mMultiViewCount = 0;

    private int mCurrentViewIndex = 0;

    private MXRFileListManager mMxrFileListManager = null;

    private boolean mIsNeedInactive = true;

    private SensorManager mSensorManager = null;

    /**
     * The starting value of 2 stays in place until the first accelerometer event arrives.
     */
    private double mZvertical = 2;

    private final double mGravity = -9.80665;

    private String mUserID = null;

    private RETURN_TYPE mReturnType = RETURN_TYPE.UN_KNOW;

    private boolean mIsLoadMarkerFromTrain = false;

    private boolean mHasMarkerWithLogo = false;

    private final int INTERVAL_TIME = 100;

    private Timer mTimer = null;

    private float mStartTime = 0;

    /**
     * -1 is the "no end mark" sentinel checked in ASSIGN_SEEKBAR; any other value is an end time
     * in seconds.
     */
    private float mEndTime = -1;

    private Audio mCurrentAudio = null;

    private boolean mIsARMv7CPU = true;

    private boolean mIsIntelCPU = false;

    private GoldShowView mGoldShowView = null;

    private View mCurrentFaceRecordView = null;

    /**
     * Card
     */
    protected ArrayList<CardCourse> mCardCourses = null;

    protected List<CustomBitmap> mCardPhotos = null;

    protected ArrayList<Marker> mCardMarkers = null;

    private Size mMarkerSize = null;

    protected int mLockedPageIndex = -1;

    private boolean mIsLocked = false;

    private IMAGE_ANIM_TYPE mImageAnimType = IMAGE_ANIM_TYPE.ADD_IMAGE;

    private int mLastX = 0;
    private int mLastY = 0;
    private int mMoveOffset = 0;

    private int mCurrentProgress = 0;

    private boolean mIsDiyBook = false;

    private boolean mHasModel = false;

    // 模型的动作类型
    private String modelType = "";

    public float currentSpeed = 1.0f;

    private int statisticsType = 0;

    private ReceiveColorEggListener mReceiveColorEggListener = null;

    // 开始阅读的时间
    protected long mStartReadingTime = 0;

    public boolean canGo360Scene = false;

    public boolean has360SceneAction = false;

    /**
     * 解锁绘本dialog
     */
    public BookUnlockDialog mUnlockBookDialog = null;

    private String mCameraBackground = "0";

    private List<PageMarker> mPageMarkers = new ArrayList<PageMarker>();

    private View mCurrentUgcView = null;

    private boolean mClickedOperaItem = true;

    private boolean mIsBackCamera = true;

    private boolean canShakeActionInvoke = false;

    public String mDeleteMarkerIds = "";

    private String LANDSCAPE = "Landscape";

    private String PORTRAIT = "Portrait";

    /**
     * Created during field initialisation, so every message posted through it is routed back to
     * handleMyMessage on this activity while it is alive.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Only the z component of the accelerometer is kept. It is compared against mGravity, which is
     * standard gravity in m/s² with a negative sign.
     */
    final SensorEventListener myAccelerometerListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mZvertical = sensorEvent.values[2];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    public void setAudioListener(IAudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public boolean getHasModel() {
        return mHasModel;
    }

    /**
     * The operation popup is rebuilt so that its items follow whether a model is present.
     */
    public void setHasModel(boolean mHasModel) {
        this.mHasModel = mHasModel;
        initOperaPopup();
    }

    public boolean isBackCamera() {
        return mIsBackCamera;
    }

    private IAudioListener audioListener = null;

    private boolean isBackReturn = false;

    private boolean hasClickHot = false;

    private MyPlayerEventListener mOnVideoViewStateChangeListener = null;

    private PlayerEventListener mOnVideoViewStateChangeListener2 = new PlayerEventListener() {
        @Override
        public void onPrepared() {
            // A newly prepared player starts at its default rate, so the selected speed is applied
            // again here. The duration is passed to the fragment as int milliseconds.
            long duration = mMediaPlayer.getDuration();
            mMediaPlayer.setSpeed(currentSpeed);
            if (mOffLineReadFragment != null) {
                mOffLineReadFragment.setSeekinfo(mMediaPlayer, (int) duration);
                mOffLineReadFragment.setSpeed(currentSpeed);
            }
        }

        @Override
        public void onError() {
        }

        // Statistics types 0 and 2 report the same first argument (0), type 1 reports 1, and any
        // other value reports nothing before playback is stopped.
        @Override
        public void onCompletion() {

            if (statisticsType == 0) {
                MXRDataCollect.getInstance().readHotStop(0, 2);
            } else if (statisticsType == 1) {
                MXRDataCollect.getInstance().readHotStop(1, 2);
            } else if (statisticsType == 2) {
                MXRDataCollect.getInstance().readHotStop(0, 2);
            }
            stopAudio(true);
            playContinueReadAudioIfNeeded();
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };

    private boolean isSpcBook = false;

    public boolean hasShowShareText = false;

    public int mCustomBookScanList = 0;

    /**
     * 自定义图册中给背景linkedResources添加数据
     */
    private String mLinkedResources = "";
    private String mShowStyle = "";

    public boolean mIsSetCurMarkerFromUnity = false;
}
