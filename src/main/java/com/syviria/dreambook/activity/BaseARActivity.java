/*
 * Runs an augmented-reality book reader screen that subclasses specialise. init loads a book
 * record by GUID, decides its book and read type, then a daemon LoadingDataThread parses the
 * book's config.xml and marker images and reports back through MyHandler messages. setTabSelection
 * then shows either the offline page-browsing fragment or the online Unity scanning fragment.
 * Offline button taps and Unity callbacks (the public Msg* methods, many of which re-post their
 * work with runOnUiThread) both become event IDs that ARUtil executes against mEvents, leading to
 * audio, image, video, website or 3D-model actions. mReadType selects the branch almost
 * everywhere, mCurrentDialog holds the one dialog most show methods replace, and mMediaPlayer is
 * created per playback and released in stopAudio. init must run after the subclass has set its
 * layout, because it finds views by id and uses them at once.
 */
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
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.service.DataCollectionService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.dialog.ARDialog;
import com.syviria.dreambook.view.dialog.ModelLoadingDialog;
import com.syviria.dreambook.view.dialog.TrainLoadingDialog;
import com.syviria.dreambook.view.dialog.VideoCreatingDialog;
import java.io.File;
import android.content.ActivityNotFoundException;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.model.IntegerPair;
import com.syviria.dreambook.model.ReadThroughAudio;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.view.dialog.AudioCaptureDialog;
import com.syviria.dreambook.view.dialog.FaceRecordDialog;
import com.syviria.mcl.mclCamera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.Button3DZone;
import com.syviria.dreambook.model.Group;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreambook.util.DIYUtils;
import com.unity3d.player.UnityPlayer;
import android.view.Gravity;
import android.view.ViewGroup;
import com.syviria.dreambook.model.Image2D;
import com.syviria.dreambook.model.PPT;
import com.syviria.dreambook.model.Video2D;
import com.syviria.dreambook.model.Website;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VideoWebUtils;
import com.syviria.dreambook.view.dialog.ImageViewDialog;
import com.syviria.dreambook.view.dialog.VideoViewDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;
import java.io.IOException;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.syviria.dreambook.fragment.Card4DRocketOnlineReadFragment;
import com.syviria.dreambook.fragment.HandDrawBookOnLineReadFragment;
import com.syviria.dreambook.model.OperaItem;
import com.syviria.dreambook.model.Page;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.db.DBActivationManager;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import android.net.Uri;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.fragment.DIYBookOffLineReadFragment;
import com.syviria.dreambook.model.MemoryNotEnoughCallback;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import java.util.concurrent.atomic.AtomicBoolean;
import android.content.SharedPreferences;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.model.BaseModel;
import com.syviria.dreambook.model.CommonModel3D;
import com.syviria.dreambook.model.CustomModel3D;
import com.syviria.dreambook.model.Game;
import com.syviria.dreambook.model.Model3D;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.server.XmlRequest;
import com.syviria.dreambook.view.dialog.ActiviteSucceedDialog;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import com.syviria.dreambook.fragment.ColorEggBookOnLineReadFragment;
import com.syviria.dreambook.fragment.CurriculumScheduleReadFragment;
import com.syviria.dreambook.view.dialog.ARNoResDialog;
import com.syviria.dreambook.view.dialog.ProgressLoadingDialog;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.Environment;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.util.CurriculumUtil;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.widget.UnityLayer;
import java.util.TimerTask;
import android.os.Build;
import android.view.ContextMenu;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.syviria.dreambook.view.dialog.PanoLoadingDialog;
import java.util.concurrent.Future;
import org.json.JSONException;
import org.json.JSONStringer;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentTransaction;


/**
 * Acts as the popup item listener for the options menu, the click listener for its own overlay
 * views, and the ARInterface target that parsed book actions call back into.
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener,
        View.OnClickListener, ARInterface {

    /**
     * Request codes for the system gallery pickers started from onClick; LOCAL_PICTURE results are
     * handled in onActivityResult.
     */
    private final int LOCAL_MIDEA = 0;
    private final int LOCAL_PICTURE = 1;
    /**
     * Same value as the literal case 2 that onActivityResult treats as the book activation result.
     */
    private final int SET_ACTIVE = 2;


    /**
     * Message sent ten times a second by the clip timer; handleMyMessage uses it to stop clipped
     * audio once it passes mEndTime.
     */
    private final int ASSIGN_SEEKBAR = 4;

    /**
     * Same value as the default offline page limit that setBookType gives books whose press ID is
     * "1".
     */
    public static final int MAX_ECNU_OFFLINE_LENGTH = 4;

    /**
     * Created once in onCreate; its callback writes the chosen speed into currentSpeed and pushes
     * it to the player and the offline fragment.
     */
    private SelectAudioSpeedPopupWindow selectAudioSpeedPopupWindow;

    /**
     * Sets up shared singletons, the event bus registration (undone in onDestroy) and the speed
     * popup. Book loading itself waits until a subclass calls init.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The READ_PHONE_STATE request uses code 7777 and nothing waits for its answer; creation
        // carries on whether or not the user grants it.
        int has_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (has_permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 7777);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        VolleyManager.getInstance().init(this);
        MXRDataCollect.getInstance().init(this);
        MethodUtil.getInstance().initUserInfo(this);
        // The pixel threshold that the button touch listener in addView uses to tell a swipe from
        // a tap.
        mMoveOffset = (int) getResources().getDimension(R.dimen.card_move_offset);
        // Lets @Subscribe methods such as killUnity receive bus events; onDestroy unregisters so
        // the bus does not keep the activity alive.
        MyOttoBus.getInstance().register(this);

        selectAudioSpeedPopupWindow = new SelectAudioSpeedPopupWindow(this, new SelectAudioSpeedPopupWindow.SpeedSelectInterface() {
            @Override
            public void onSpeedChecked(float speed) {
                // Keeping the speed in a field means a player created later still gets it, because
                // both player listeners apply currentSpeed in onPrepared.
                currentSpeed = speed;
                if(mMediaPlayer != null){
                    mMediaPlayer.setSpeed(currentSpeed);
                }
                if(mOffLineReadFragment != null){
                    // setClick(true) is called before setSpeed so the fragment treats the change
                    // as a user action.
                    mOffLineReadFragment.setClick(true);
                    mOffLineReadFragment.setSpeed(currentSpeed);
                }
            }
        });
    }

    /**
     * Receives KillUnity bus events; this class only logs them.
     */
    @Subscribe
    public void killUnity(KillUnity killUnity){
        Log.e("wz", "killUnity");

    }

    /**
     * Runs on the main thread through MyHandler. The message codes are LOADING_COMPLETED (1),
     * DOWNLOAD_ERROR (2), LOADING_PROGRESS (3) and ASSIGN_SEEKBAR (4); loadPhotos and
     * LoadingDataThread send 1 and 2 as literal numbers.
     */
    private void handleMyMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // 完成加载和下载
                case LOADING_COMPLETED:
                    // The root view becomes visible only once the marker images are ready.
                    mRootView.setVisibility(View.VISIBLE);
                    // Flash-card screens build their card fragment themselves and close the
                    // loading dialog here; every other screen picks its fragment through
                    // setTabSelection.
                    if (BaseARActivity.this instanceof FlashCardsActivity) {
                        dismissCurrentDialog();
                        ((FlashCardsActivity) BaseARActivity.this).setCardFragment();
                    } else {
                        setTabSelection();
                    }
                    break;
                // 下载失败时
                case DOWNLOAD_ERROR:
                    // A DIY book still opens after a download error, since its pages come from the
                    // user's own marker configuration.
                    if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
                        mRootView.setVisibility(View.VISIBLE);
                        setTabSelection();
                    } else {
                        dismissCurrentDialog();
                        // The 4000 ms toast and the 4500 ms delayed finish are chosen so that the
                        // message is fully shown before the screen closes.
                        mCurrentDialog = MethodUtil.getInstance().showToast(this, getString(R.string.download_error),
                                4000);

                        if (mBook != null) {
                            // Marks the book so it can be downloaded again from the shelf.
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

                case LOADING_PROGRESS:
                    // Adds 10 per tick. Up to 60 the next tick comes after 400 ms; above that the
                    // delay grows with progress, e.g. at 70 it is 400 + 70*60 = 4600 ms, at 90 it
                    // is 5800 ms, and at 100 no further tick is queued.
                    mProgressBarLoading.setProgress(mCurrentProgress += 10);

                    if (mCurrentProgress <= 60) {
                        mHandler.sendEmptyMessageDelayed(LOADING_PROGRESS, LOADING_PROGRESS_DELAY);
                    } else if (mCurrentProgress > 60 && mCurrentProgress < 100) {
                        mHandler.sendEmptyMessageDelayed(LOADING_PROGRESS, LOADING_PROGRESS_DELAY + mCurrentProgress
                                * 60);
                    }
                    break;

                case ASSIGN_SEEKBAR:
                    // Reads the field into a local because stopAudio can null mMediaPlayer between
                    // ticks.
                    ExoMediaPlayer mediaPlayer = mMediaPlayer;

                    if (mediaPlayer == null)
                        return;

                    int start = (int) mediaPlayer.getCurrentPosition();

                    if (mMediaPlayer != null) {
                        Log.i("onPlayStateChanged", "mEndTime = " + (mEndTime * 1000) + "-------position = " + start);
                        // mEndTime is in seconds and -1 means play to the end. With an end of 12.5
                        // the clip stops once the position reaches 12500 ms.
                        if (mEndTime != -1.0f && start >= mEndTime * 1000) {
                            // Reading progress counts only for built-in audio in normal books
                            // outside continuous reading, matching the rule in mediaComplement.
                            if (!mCurrentAudio.isCustom() && isNormalBook() && !isContinueReading()) {
                                changeReadPercent(mCurrentAudio.getID(), true);
                            }

                            if (isCardBaiKe()) {
                                MsgResetBaikeIndex();
                            }
                            // Stopping first releases the player, then continuous reading, if
                            // active, moves on to its next clip.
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
     * Registered in init for the "arprocess.coloregg.listener" action. A received egg with a known
     * type lets the user jump straight to the shelf; an opened egg replaces the current dialog
     * with a five-second toast.
     */
    public class ReceiveColorEggListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            boolean isEggGet = intent.getBooleanExtra("onGetColorEgg", false);
            boolean isEggOpened = intent.getBooleanExtra("onOpenColorEgg", false);
            if (isEggGet) {
                int eggType = intent.getIntExtra("color_egg_get_type", -1);
                // A type of -1 is the default from getIntExtra, meaning the sender gave no type,
                // so nothing changes.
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
     * Holds the activity only through a WeakReference so delayed messages, such as the 4500 ms
     * finish and the progress ticks, do not keep a closed activity in memory; messages are dropped
     * once the activity has been collected.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<BaseARActivity> mActivity;

        public MyHandler(BaseARActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null && msg != null) {
                mActivity.get().handleMyMessage(msg);
            }
        }

    }

    /**
     * The current mode. Nearly every method branches on it, and goOnlineFragment,
     * responseOfflineClick and MsgWordRecognitionToOffline change it before calling
     * setTabSelection.
     */
    protected MXRConstant.READ_TYPE mReadType = READ_TYPE.OFFLINE;
    /**
     * The mode that setBookType chose. clickConfirmBack uses it to decide whether Back leaves the
     * screen, and MsgGetMarkerIsLocked forces it to OFFLINE once a locked page is reached.
     */
    public MXRConstant.READ_TYPE mOriginalReadType = READ_TYPE.OFFLINE;

    /**
     * The class name.
     */
    private static final String TAG = "BaseARActivity";

    private static final int LOADING_COMPLETED = 1;

    // 加载过程中出现错误
    private static final int DOWNLOAD_ERROR = 2;

    private static final int LOADING_PROGRESS = 3;

    /**
     * Base delay in milliseconds between LOADING_PROGRESS ticks; handleMyMessage lengthens it past
     * 60 percent.
     */
    private final int LOADING_PROGRESS_DELAY = 400;

    private ProgressBar mProgressBarLoading;

    /**
     * Fragments that subclasses create in their show*ReadFragment hooks; most methods here check
     * them for null before use because only one may exist at a time.
     */
    protected OnLineReadFragment mOnLineReadFragment = null;

    protected OffLineReadFragment mOffLineReadFragment = null;

    protected FragmentManager mFragmentManager = null;

    /**
     * Kept apart from mCurrentDialog so the "no resources" notice survives other dialogs;
     * MsgIsData dismisses it.
     */
    private Dialog arNoResDialog;

    ARTipsDialog arTipsDialog;

    /**
     * Drives IAudioListener progress callbacks every 50 ms; getCurrentMedia recreates it and
     * stopIAudio cancels it.
     */
    private Timer audioTimer;

    /**
     * The model action most recently sent to Unity. MsgShow4DModelDetailEvent reads its common
     * model type and MsgRemoveModelLoadingView decides from it whether to reset mModelType.
     */
    private BaseAction clickBaseAction;

    /**
     * The Audio last passed to playAudio(Audio); MyPlayerEventListener.onCompletion hands it to
     * mediaComplement.
     */
    Audio currentAudio;

    /**
     * Set by Unity through MsgIsNewResetModel; when true MsgResetModelPosAndScale sends the
     * course-ware reset.
     */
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

    /**
     * Stored as "GUID,path" by setPanoramaPath and passed as is to Unity in MsgShow360Secne.
     */
    private String panoramaPath;

    // 模型的资源路径
    private String mResourcePath;

    /**
     * True for models whose operating mode is 1; such models hide the head views and get the
     * IsABBtnGameTypeModel message.
     */
    private boolean isABBtnGame;

    /**
     * True for shared course-ware models. It switches screenshot handling in MsgTakeScreenshot,
     * the reset message in MsgResetModelPosAndScale and the path returned by MsgGetCommonPath.
     */
    private boolean isCommonModelType;

    /**
     * The event index.
     */
    private ArrayList<String> mCurrentEventIDs = null;

    /**
     * One bitmap per page, sorted by marker index and possibly cut to mCurrentMaxOfflineLength in
     * loadPhotos; clearPhotos recycles the bitmaps on destroy.
     */
    protected List<CustomBitmap> mPhotos = null;

    /**
     * Page numbers from the parsed config; setPageNavByPageIndex fetches them lazily if still
     * null.
     */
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

    /**
     * Plays short raw resources such as the right and wrong answer sounds; independent of
     * mMediaPlayer.
     */
    private MediaPlayer mResourceMediaPlayer = null;

    // 当前Marker的indx
    protected int mCurrentMarkerIndex = 0;

    // 当前是否正在播放声音
    private boolean mIsPlayingAudio = false;

    /**
     * The single dialog on screen. dismissCurrentDialog hides it and nulls the field, and most
     * show methods call that before storing a new one.
     */
    private Dialog mCurrentDialog = null;

    public CommomSureDialog commomSureDialog = null;

    // 当前Action的id
    private String mActionID = null;

    /**
     * Time of the last accepted click, shared by onClick and clickImageView so a tap on either
     * path blocks the other for 800 ms.
     */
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

    /**
     * The button image whose background animation mirrors playback; playCurrentViewAnim and
     * resetCurrentAudioView work on it.
     */
    private ImageView mCurrentAudioView = null;

    private int mImagePadding = 0;

    /**
     * Set to 1 to 4 by intentTagToActivity; initUgcView hides one help image for 1, 2 and 3, and
     * onClick skips saving HELP_07 for 4.
     */
    private int mShowUgcHelp = 0;

    /**
     * Lower-case image suffixes; isPicSupport lower-cases file suffixes before comparing, so "PNG"
     * matches.
     */
    private String[] EXTENSION_SUFFIX = new String[]{"jpg", "png", "jpeg", "gif", "bmp"};

    /**
     * Records whether the audio being played is DEFAULT, CUSTOM or DIY_DEFAULT so responseClick
     * can decide whether a new tap resets it.
     */
    private AUDIO_TYPE mAudioType = AUDIO_TYPE.UN_KNOW;

    /**
     * Button side length in pixels from dimen model_3d_normal; used when a scaled size cannot be
     * computed.
     */
    private int mDefaultButtonSize = 0;

    /**
     * Multiplier from setScaleFactor for new-book button sizes. While it is 0 every computed size
     * is 0 and getButtonSizeForNewBook falls back to mDefaultButtonSize.
     */
    private float mScaleFactor = 0;

    private BOOK_MODE_TYPE mBookModeType = BOOK_MODE_TYPE.UN_KNOW;

    // 页码宽度与高度之比
    private final float WIDTH_HEIGHT_RATIO = 1.3f;

    /**
     * True when the marker's width divided by its height exceeds 1.3; onStart, GetScanOritation
     * and the no-resource dialog use it.
     */
    protected boolean mIsOrientation = false;

    public boolean isModelShow = false;

    public boolean isJoystickGameModel = false;
	
    /**
     * Tells Unity, through MsgOnLineAndLoadBookMarker, whether it must load the book's markers
     * ("1") or not ("0").
     */
    protected boolean mFromIvExplore = true;

    /**
     * Identifies the playing clip. A play request with a different ID stops the old clip first,
     * while the same ID toggles pause and resume.
     */
    private String mUniqueAudioID = null;

    private final int MAX_OFFLINE_LENGTH = -1;

    /**
     * -1 means no limit; otherwise loadPhotos keeps only the first this many pages.
     */
    private int mCurrentMaxOfflineLength = MAX_OFFLINE_LENGTH;

    private MediaRecorder mMediaRecord = null;

    /**
     * Set by onStop and by a re-entering init; onStart uses it to restart the AR camera only after
     * a real stop.
     */
    private boolean mIsStop = false;

    /**
     * The BookType
     */
    protected BOOK_TYPE mBookType = BOOK_TYPE.NORMAL_BOOK;

    protected boolean mIsUnityCall = false;

    /**
     * Set when a tapped model's move mode is "2"; Unity reads it through MsgIsVoiceControl.
     */
    private boolean mVoiceControl;

    /**
     * The model type.
     */
    protected MODEL_TYPE mModelType = MODEL_TYPE.UN_KNOW;

    // 模型文件的路径
    private String mModelPath = null;

    /**
     * Defaults to bookPath/GUID.txt in init; model handlers replace it with COMMON_PATH + store
     * path + ".txt" for stored models.
     */
    private String mShaderPath = null;

    private String mCommonModelPath = null;

    /**
     * Forces the first MsgSetCurMarkerIndex call to act even when the reported index equals the
     * current one.
     */
    private boolean mIsFirstAudio = true;

    private BookActivation mBookActivation = null;

    /**
     * Folder that receives a picked image; onActivityResult sets it to the current page folder for
     * ADD_IMAGE.
     */
    private String mResourceParentPath = null;

    /**
     * Number of camera views (cameras + 1) reported by Unity; MsgMultiViewSwitchEvent cycles
     * mCurrentViewIndex within it.
     */
    protected int mMultiViewCount = 0;

    private int mCurrentViewIndex = 0;

    private MXRFileListManager mMxrFileListManager = null;

    /**
     * Cached result of isBookNeedInactive, which refreshes it on every call.
     */
    private boolean mIsNeedInactive = true;

    private SensorManager mSensorManager = null;

    /**
     * Latest z-axis acceleration, starting at 2 before the first sensor event;
     * MsgGetUserAcceleration divides it by mGravity.
     */
    private double mZvertical = 2;

    private final double mGravity = -9.80665;

    private String mUserID = null;

    /**
     * Why the online view was entered, such as OFFLINE_4D_CLICK after a model tap or
     * SHOW_TRAIN_MARKER during marker training.
     */
    private RETURN_TYPE mReturnType = RETURN_TYPE.UN_KNOW;

    /**
     * Set by MsgTrainAndLoadBookMarker so MsgRemoveGameLoadingView shows the AR hint once after
     * training, then cleared.
     */
    private boolean mIsLoadMarkerFromTrain = false;

    /**
     * Unity reports through MsgTellDrawBooksModeMarker whether a hand-draw marker carries a logo;
     * without one the hint view is shown.
     */
    private boolean mHasMarkerWithLogo = false;

    private final int INTERVAL_TIME = 100;

    private Timer mTimer = null;

    private float mStartTime = 0;

    /**
     * Clip end in seconds; -1 means no end. Together with mStartTime it decides isClipAudio.
     */
    private float mEndTime = -1;

    private Audio mCurrentAudio = null;

    private boolean mIsARMv7CPU = true;

    private boolean mIsIntelCPU = false;

    private GoldShowView mGoldShowView = null;

    /**
     * The face-record button hidden while its video plays; stopFaceRecrodVideoIfNeeded shows it
     * again.
     */
    private View mCurrentFaceRecordView = null;

    /**
     * Card
     */
    protected ArrayList<CardCourse> mCardCourses = null;

    protected List<CustomBitmap> mCardPhotos = null;

    protected ArrayList<Marker> mCardMarkers = null;

    /**
     * Marker dimensions from the config; used for the landscape test, MsgGetMarkerSizeRatio and
     * clipImageBySize.
     */
    private Size mMarkerSize = null;

    /**
     * Page index from which the book is locked, or -1 when nothing is locked.
     */
    protected int mLockedPageIndex = -1;

    /**
     * Once true it stays true; getIsLocked only asks the activation database while it is false.
     */
    private boolean mIsLocked = false;

    /**
     * Which image flow is active (ADD_IMAGE, ADD_DIY or CHANGE_MARKER); it picks the destination
     * folder in goTakePicture and responseFromLocalPicture.
     */
    private IMAGE_ANIM_TYPE mImageAnimType = IMAGE_ANIM_TYPE.ADD_IMAGE;

    private int mLastX = 0;
    private int mLastY = 0;
    private int mMoveOffset = 0;

    private int mCurrentProgress = 0;

    private boolean mIsDiyBook = false;

    /**
     * Whether a model is shown; setHasModel also refreshes the options popup so the direction
     * switch item follows it.
     */
    private boolean mHasModel = false;

    // 模型的动作类型
    private String modelType = "";

    public float currentSpeed = 1.0f;

    /**
     * Source of the current hot-spot interaction: 0 custom button, 1 online button, 2 default
     * offline button. It is passed to dialogs and mapped to readHotStop's first argument as 0, 1,
     * 0.
     */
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

    /**
     * Tracks which title the ground item shows; onItemClick flips it on each tap, and adding or
     * removing the item resets it to true.
     */
    private boolean mClickedOperaItem = true;

    private boolean mIsBackCamera = true;

    /**
     * Enabled and disabled by Unity; closeMultimedia only resets Unity parameters while it is
     * true.
     */
    private boolean canShakeActionInvoke = false;

    public String mDeleteMarkerIds = "";

    private String LANDSCAPE = "Landscape";

    private String PORTRAIT = "Portrait";

    /**
     * Created with the field initialisers, so it exists before onCreate runs any code that might
     * post to it.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Registered for both accelerometer and gyroscope in initUserAcceleration, but only
     * accelerometer z values are kept.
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
     * Refreshing the popup here keeps the direction switch action in step with whether a model is
     * shown.
     */
    public void setHasModel(boolean mHasModel) {
        this.mHasModel = mHasModel;
        initOperaPopup();
    }

    public boolean isBackCamera() {
        return mIsBackCamera;
    }

    private IAudioListener audioListener = null;

    /**
     * onResume sets it; the next playAudio(Audio) call on a playing player clears it and returns
     * instead of pausing, so the first tap after returning does not pause the clip.
     */
    private boolean isBackReturn = false;

    /**
     * Set by changeReadPercent; onDestroy then broadcasts ".change_percent" so other screens can
     * refresh progress.
     */
    private boolean hasClickHot = false;

    private MyPlayerEventListener mOnVideoViewStateChangeListener = null;

    /**
     * Listener for URL-based playback in playAudio(String, String); unlike MyPlayerEventListener
     * it records hot-spot stop statistics on completion and does not call mediaComplement.
     */
    private PlayerEventListener mOnVideoViewStateChangeListener2 = new PlayerEventListener() {
        @Override
        public void onPrepared() {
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

        @Override
        public void onCompletion() {

            // statisticsType 0 and 2 both report channel 0, type 1 reports channel 1; the second
            // argument 2 is the same code readHotStart uses for audio.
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

    /**
     * Counts tracked markers for the four special books; the share text includes it once it is
     * above zero.
     */
    public int mCustomBookScanList = 0;

    /**
     * 自定义图册中给背景linkedResources添加数据
     */
    private String mLinkedResources = "";
    private String mShowStyle = "";

    public boolean mIsSetCurMarkerFromUnity = false;

    /**
     * A null intent means first entry and uses getIntent. A non-null intent means a new book
     * replaces the current one, so playback, statistics, receivers, timers, recording and the
     * offline fragment are torn down before the new book loads.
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
            // Duration is milliseconds divided by 1000 and rounded, e.g. 61400 ms is reported as
            // 61 seconds.
            ConnectServerFacade.getInstance().addBookDurationData(this, mBook.getGUID(), Math.round(duration / 1000f));
            ARUtil.getInstance().saveScreenShotsUrl(this, "");
            ARUtil.getInstance().deleteScreenShots();
            ARUtil.getInstance().saveIsReading(this, false);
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
            if (mOffLineReadFragment != null) {
                mOffLineReadFragment.releaseForRecommend();
                mOffLineReadFragment = null;
            }
            mBookPath = null;
        }
        mStartReadingTime = System.currentTimeMillis();
        ((MainApplication) getApplicationContext()).setUUID(this);
        // Paired with unRegisterColorEggListener in onDestroy and in a re-entering init.
        registerColorEggListener();
        mIsFirstAudio = true;
        mIsPlayingAudio = false;
        if (intent != null) {
            String guid = intent.getStringExtra("guid");
            if (!TextUtils.isEmpty(guid)) {
                mBook = MXRDBManager.getInstance(this).getBook(guid);
            }
        }

        // Without a stored book record nothing can be loaded, so the screen closes.
        if (mBook == null) {
            finish();
            return;
        }

        // Book and read type must be known before the loading thread starts, because it branches
        // on mBookType.
        setBookType();
        isSpecialBook(mBook);
        initData();

        mIsARMv7CPU = ARUtil.getInstance().isARMv7CPU();
        mIsIntelCPU = ARUtil.getInstance().isIntelCpu();

        mBookPath = ARUtil.getInstance().getBookAbsolutePath(mBook.getGUID());
        // Default shader config; model handlers may replace it with a shared-store path later.
        mShaderPath = mBookPath + "/" + mBook.getGUID() + ".txt";
        // Must come after mBook is set, because showLoadingDialog reads the book type.
        showLoadingDialog();
        mFragmentManager = getSupportFragmentManager();
        mPhotos = new ArrayList<CustomBitmap>();
        initView();
        mImagePadding = (int) getResources().getDimension(R.dimen.image_padding);
        mDefaultButtonSize = (int) getResources().getDimension(R.dimen.model_3d_normal);
        // Parses on a daemon thread so it cannot keep the process alive; results come back through
        // sendMessage.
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

    /**
     * Maps the stored type string: "1" hand-draw, "4" color egg, "5" and unknown types normal,
     * "103" card encyclopedia, "106" curriculum, "200" DIY. Hand-draw, color egg, "103" and "106"
     * read online; "5" and DIY offline; other normal books take their mode from the file list.
     */
    private void setBookType() {
        mMxrFileListManager = new MXRFileListManager();
        if ("1".equals(mBook.getBookType())) {
            if (mBookActivation != null) {
                // 如果已经激活了
                if (mBookActivation.getActivatState() == 0) {
                    mBookType = MXRConstant.BOOK_TYPE.HAND_DRAW_ACTIVE_BOOK;
                } else {
                    mBookType = MXRConstant.BOOK_TYPE.HAND_DRAW_INACTIVE_BOOK;
                }
            } else {// 默认情况，没有激活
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
            // Returns -1 when the file list sets no limit.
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
            // Press "1" books always become ECNU_BOOK and read online, with a default limit of 4
            // offline pages when the file list gives none.
            if ("1".equals(mBook.getPressID())) {
                mBookType = MXRConstant.BOOK_TYPE.ECNU_BOOK;
                mReadType = MXRConstant.READ_TYPE.ONLINE;
                if (mCurrentMaxOfflineLength == -1) {
                    mCurrentMaxOfflineLength = 4;
                }
            }
        }
        // Remembers the first choice, because later switches overwrite mReadType.
        mOriginalReadType = mReadType;
    }

    /**
     * Sets the application-wide account type from the logged-in user: account type 1, an
     * authorisation with ID 1, or neither. Without a user it leaves everything unset.
     */
    private void initData() {
        mUser = MXRDBManager.getInstance(this).getUserIfExist();
        if(mUser == null) return;
        mUserID = String.valueOf(mUser.getUserID());
        if (mUser.getAccountType() == 1) {
            ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT);
        } else if (MXRDBManager.getInstance(this).isUserAuthorized(mUser.getUserID(), 1)) {
            ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT);
        } else {
            ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.UN_KNOW);
        }
    }

    /**
     * Falls back to the database's login user ID when initData found no user.
     */
    public String getUserID() {
        if(TextUtils.isEmpty(mUserID)) {
            mUserID = String.valueOf(MXRDBManager.getInstance(BaseARActivity.this).getLoginUserID());
        }
        return mUserID;
    }

    /**
     * Registers both sensors; onPause unregisters the listener from both and onResume re-registers
     * it only for the accelerometer.
     */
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
     * Reads the raw stored type, so it stays true after the book has been activated and mBookType
     * has changed.
     */
    public boolean isHandDrawBook() {
        return mBook != null && "1".equals(mBook.getBookType());
    }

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
        // Reads the raw stored type "5", which setBookType maps to NORMAL_BOOK.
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
     * mCardPhotos holds the same bitmaps as mPhotos, so the isRecycled check keeps the second loop
     * from recycling them again.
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
        // Suggests a collection after recycling the bitmaps.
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

    /**
     * isBackReturn is set before super.onResume so playAudio sees it from the first tap after
     * returning; a paused player moves continuous reading on to the next clip.
     */
    @Override
    public void onResume() {
        isBackReturn = true;
        super.onResume();
        mSensorManager.registerListener(myAccelerometerListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            playNextContinueReadAudioIfNeeded();
        }
    }

    /**
     * Reuses an existing dialog object: if it is showing nothing happens, and if it is hidden that
     * same object is shown again, whatever its type. A new dialog is built only when the field is
     * null.
     */
    public void showLoadingDialog() {
        if(mCurrentDialog == null) {
            mCurrentDialog = new ARDialog(this);
            mView = LayoutInflater.from(this).inflate(R.layout.snap_dialog_book_loading_layout, null);
            mCurrentDialog.setContentView(mView);
            if(has360SceneAction) {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        // For 360 scenes the view is sized with width and height swapped and
                        // rotated 90 degrees. With a 1080 x 1920 screen it becomes 1920 wide and
                        // 1080 tall and shifts by -420 and +420 so the rotated view covers the
                        // screen.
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
            if(mCurrentDialog.isShowing()) return;
        }
        // Not cancelable, so loading cannot be dismissed by Back or a touch outside.
        mCurrentDialog.setCancelable(false);
        mCurrentDialog.setCanceledOnTouchOutside(false);
        mCurrentDialog.show();
    }

    /**
     * Once the device is in landscape the rotation trick for 360 scenes is undone and the dialog
     * view fills the screen normally.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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

    /**
     * Prefers the cached book icon for the hint. For an icon URL ending "/icon.png?x=1" the name
     * becomes "/icon.png", read from APP_ROOT_PATH + GUID + "/" + that name; a missing or
     * unreadable file falls back to book_disable_cover.
     */
    public void showARHintView(boolean isShow, boolean needFlicker) {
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

    /**
     * Nulls the field even when the dialog was already hidden, so showLoadingDialog and
     * showHelpDialog build a fresh one next time.
     */
    public void dismissCurrentDialog(){
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = null;
    }

    /**
     * Any open dialog is closed even when the page ID is empty and no new dialog follows.
     */
    public void showAudioCaptureDialog(String intentPageID) {
        dismissCurrentDialog();
        if (TextUtils.isEmpty(intentPageID)) {
            return;
        }
        mCurrentDialog = new AudioCaptureDialog(this, intentPageID);
        mCurrentDialog.show();
    }

    public void showFaceRecordDialog(String intentPageID) {
        dismissCurrentDialog();
        if (TextUtils.isEmpty(intentPageID)) {
            return;
        }
        mCurrentDialog = new FaceRecordDialog(this, intentPageID);
        mCurrentDialog.show();
    }

    /**
     * Sends Unity its wake message before the sensors stop.
     */
    @Override
    protected void onPause() {
        isBackReturn = false;
        super.onPause();
        MsgSwitchCamera1();
        mSensorManager.unregisterListener(myAccelerometerListener);
    }

    /**
     * With Unity initialised only the AR camera is released; without it an online screen ends the
     * whole process through exitByCameraFialed.
     */
    @Override
    protected void onStop() {
        mIsStop = true;
        if (((MainApplication) getApplication()).getIsUnityInit()) {
            mclCamera.getInstance(getApplicationContext()).Release();
        } else {
            if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
                exitByCameraFialed();
            }
        }

        // Flash cards stop their card timer and pause the answer sound, since neither should
        // continue in the background.
        if (this instanceof FlashCardsActivity) {
            ((FlashCardsActivity) this).stopCardBookTimer();
            if (mResourceMediaPlayer != null) {
                mResourceMediaPlayer.pause();
            }
        }

        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key triggers one manual camera focus.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mclCamera.getInstance(this).autoFocus();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Back from an online view that has an offline fragment returns to offline reading instead of
     * leaving; for ECNU books showing a model in the normal online fragment the model flag is
     * cleared too.
     */
    @Override
    public void onBackPressed() {
        if (mReadType == MXRConstant.READ_TYPE.ONLINE && mOffLineReadFragment != null) {
            responseOfflineClick();
            MsgResetLandScapeScanUI();
            if (mOnLineReadFragment != null
                    && mOnLineReadFragment instanceof NormalBookOnLineReadFragment
                    && getHasModel()
                    && getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK
            ) {
                mHasModel = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 所有事件设为无响应状态
     */
    private void noResponseEvents() {
        if (mCurrentEventIDs != null && mCurrentEventIDs.size() > 0) {
            for (int i = (mCurrentEventIDs.size() - 1); i >= 0; i--) {
                String eventID = mCurrentEventIDs.get(i);
                if (!TextUtils.isEmpty(eventID)) {
                    noResponseEvent(eventID);
                }
            }
        }
    }

    /**
     * 终止事件，并将该事件从响应事件列表中删除
     *
     * @param eventID 事件id
     */
    public void noResponseEvent(String eventID) {
        if (TextUtils.isEmpty(eventID)) {
            return;
        }
        ARUtil.getInstance().noResponseEvent(eventID, mEvents);
        if (mCurrentEventIDs != null) {
            mCurrentEventIDs.remove(eventID);
        }
    }

    /**
     * 将响应事件加入列表，开始执行该事件
     *
     * @param eventID  事件id
     * @param eventMap 事件列表
     */
    public void responseEvent(String eventID,
                              HashMap<String, BaseEvent> eventMap) {
        if (TextUtils.isEmpty(eventID) || eventMap == null) {
            return;
        }
        ARUtil.getInstance().responseEvent(this, eventID, eventMap);
        addCurrentEvent(eventID);
    }

    /**
     * 返回当前事件列表中除识别事件和指定事件之外的事件id，不终止事件执行
     *
     * @param eventID 事件id
     */
    public ArrayList<String> popEvents(String eventID) {
        if (TextUtils.isEmpty(eventID) || mCurrentEventIDs == null) {
            return null;
        }
        ArrayList<String> eventIds = new ArrayList<String>();
        for (String id : mCurrentEventIDs) {
            if (!id.contains("DE_EVENT_TRACKED")
                    && !eventID.equals(id)) {
                eventIds.add(id);
            }
        }
        return eventIds;
    }

    /**
     * Runs the marker's tracked events and returns ARUtil's result, or 0 when there is no marker
     * or the normal offline fragment reports false from showSuperAccountDelete.
     */
    public int responseTrackedEventByIndex(int index) {
        Marker marker = getMarkerByIndex(index);

        if (mOffLineReadFragment != null
                && mOffLineReadFragment instanceof NormalBookOffLineReadFragment
                && !((NormalBookOffLineReadFragment) mOffLineReadFragment).showSuperAccountDelete()) {
            return 0;
        }

        if (marker != null) {
            // 识别之后的事件执行
            return ARUtil.getInstance().responseEvent(this,
                    "DE_EVENT_TRACKED+" + marker.getMarkerID(), mEvents);
        }

        return 0;
    }

    /**
     * For DIY books a new Marker is built on each call from mPageMarkers, with the path from the
     * page URL and the ID from its page number; other books return the stored marker. Out-of-range
     * indexes give null.
     */
    public Marker getMarkerByIndex(int index) {
        if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
            Marker marker = new Marker();
            if (index < mPageMarkers.size() && index >= 0) {
                marker.setPath(mPageMarkers.get(index).getURL(getGUID()));
                marker.setMarkerId(String.valueOf(mPageMarkers.get(index).getNum()));
                return marker;
            }
        } else {
            if (mMarkers != null && index >= 0 && index < mMarkers.size()) {
                return mMarkers.get(index);
            }
        }
        return null;
    }

    /**
     * Splits the comma list and compares each entry exactly, e.g. "P01,P03" contains "P03" but not
     * "P3".
     */
    public boolean isContainPressID(String pressID, String encryID) {
        if (TextUtils.isEmpty(pressID)) {
            return false;
        }
        String[] pressIDs = pressID.split(",");
        for (String id : pressIDs) {
            if (encryID.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the page indexes of the first and last marker, relying on the list's order; null when
     * there are no markers.
     */
    public IntegerPair getMinMaxValue() {
        IntegerPair integerPair = null;
        if (mMarkers != null && mMarkers.size() > 0) {
            integerPair = new IntegerPair();
            integerPair.setMinValue(mMarkers.get(0).getPageIndex());
            integerPair.setMaxValue(mMarkers.get(mMarkers.size() - 1).getPageIndex());
        }
        return integerPair;
    }

    /**
     * 查找锁定页对应的marker下标，找不到时返回-1
     */
    public int getMarkerIndexByLockPageIndex() {
        if (mLockedPageIndex == -1) {
            return mLockedPageIndex;
        }
        if (mMarkers != null && mMarkers.size() >= 0) {
            int index = 0;
            for (Marker marker : mMarkers) {
                if (marker != null && marker.getPageIndex() == mLockedPageIndex) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * The smooth-mode prompt appears once: only when smooth mode is on, not yet chosen and the
     * prompt flag is unset; otherwise the online view opens directly.
     */
    public void responseExploreClick() {
        boolean isSmoothModeSet = PreferenceKit.getBoolean(this, "is_smooth_mode_set", false);
        boolean isSmoothMode = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS).getBoolean("is_smooth_mode", false);
        boolean firstOpenSetDialog = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS).getBoolean("first_smooth_mode_dialog", false);
        if (!isSmoothModeSet && isSmoothMode && !firstOpenSetDialog) { // 是否需要显示选择丝滑模式界面
            showSmoothDialog();
        } else {
            goOnlineFragment();
        }
    }



    /**
     * Saves the offline page's user content before switching, because setTabSelection may replace
     * the offline fragment.
     */
    public void goOnlineFragment() {

        dismissCurrentDialog();
        mReadType = MXRConstant.READ_TYPE.ONLINE;


        if (mOffLineReadFragment != null) {
            mOffLineReadFragment.saveUgcs();

        }
        setTabSelection();
    }

    /**
     * 切换到离线阅读
     */
    public void responseOfflineClick() {
        MsgDestroy4DModel();
        if (isNormalBook()) {
            MsgResetYaoyiyao();
        }
        mReadType = MXRConstant.READ_TYPE.OFFLINE;
        setTabSelection();
    }

    /**
     * resetState runs before the checks, so playback stops even when the page has no read-through
     * course and the method returns early.
     */
    public void responseReadThroughClick() {
        DataStatistics.getInstance(this).pressReadThrough();
        Marker m = getMarkerByIndex(mCurrentMarkerIndex);
        if (null == m || null == m.getPage()) {
            return;
        }
        resetState();
        Intent i = new Intent();
        i.setClass(this, ReadThroughActivity.class);
        String courseId = m.getPage().getCourseID();
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        // The course ID leads to a ReadThroughAudio whose audio ID is resolved to a file path
        // through the parser's resource map.
        ReadThroughAudio ra = XMLParse.getInstance().getCourses().get(courseId);
        if (ra == null || TextUtils.isEmpty(ra.getAudioID())) {
            return;
        }
        i.putExtra("audioPath", XMLParse.getInstance().getResources().get(ra.getAudioID()));
        i.putExtra("play_begin", ra.getStartTime());
        i.putExtra("play_end", ra.getEndTime());
        i.putExtra("read_name", courseId);

        TextUtils.isEmpty(mBook.getCoverImagePath());
        i.putExtra("path", mBook.getCoverImagePath());
        i.putExtra("createDate", mBook.getCreateDate());
        i.putExtra("bookName", mBook.getBookName());
        i.putExtra("bookID", mBook.getGUID());
        startActivity(i);
    }

    /**
     * True only when the page has a course whose audio ID resolves to an existing file.
     */
    public boolean canCallReadThrough(Marker m) {
        if (null == m || null == m.getPage()) {
            return false;
        }
        String courseId = m.getPage().getCourseID();
        if (TextUtils.isEmpty(courseId)) {
            return false;
        }
        ReadThroughAudio ra = XMLParse.getInstance().getCourses().get(courseId);
        if (ra != null && !TextUtils.isEmpty(ra.getAudioID())) {
            return FileOperator.isFileExist(XMLParse.getInstance().getResources().get(ra.getAudioID()));
        }
        return false;
    }

    /**
     * Ignores clicks within 800 ms of the last accepted one; e.g. a click at 1000 ms after one at
     * 500 ms is dropped.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if ((System.currentTimeMillis() - mClickTime) < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.btn_video_actual:
                goTakeVedio(false, "");
                break;
            case R.id.btn_image_actual:
                goTakePicture(false, "");
                break;
            case R.id.btn_video_local:
                // ACTION_GET_CONTENT may have no handler; the exception is logged and the option
                // sheet still closes.
                try {
                    // 调用系统相册选择视频
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, LOCAL_MIDEA);
                } catch (ActivityNotFoundException e) {
                    Log.e("DreamBook", "Intent.ACTION_GET_CONTENT ActivityNotFoundException error");
                }
                hideAddVideoAnim();
                break;
            case R.id.btn_video_cancel:
                hideAddVideoAnim();
                break;
            case R.id.iv_screen_bg:
                hideAddVideoAnim();
                hideAddImageAnim();
                break;
            case R.id.btn_image_local:
                try {
                    // 调用系统相册选择图片
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, LOCAL_PICTURE);
                } catch (ActivityNotFoundException e) {
                    Log.e("DreamBook", "Intent.ACTION_GET_CONTENT ActivityNotFoundException error");
                }
                hideAddImageAnim();
                break;
            case R.id.btn_image_cancel:
                hideAddImageAnim();
                break;

            case R.id.iv_camera:
                MsgSwitchCamera();
                break;

            // Stops any recording, offline stops continuous reading and shows the balloon, then
            // resets playback. Online modes open the options popup unless the share text popup is
            // showing, in which case that popup is closed; offline goes straight to sharing.
            case R.id.iv_share:
                stopRecordVideo();

                if (mReadType == MXRConstant.READ_TYPE.OFFLINE && mOffLineReadFragment != null) { // 如果是离线阅读，显示气泡并停止连续朗读
                    mOffLineReadFragment.setBalloonViewVisible();
                    stopContinueReadIfNeeded();
                }

                resetState();
                if (mReadType == MXRConstant.READ_TYPE.ONLINE || mReadType == MXRConstant.READ_TYPE.ONLINE_PAINT) { // 在线阅读时弹出分享菜单，否则直接进入分享页面
                    if (mSharePopup == null || !mSharePopup.isShowing()) {
                        operaPopupViewAnim(v);

                    } else if (mSharePopup != null && mSharePopup.isShowing()) {
                        mSharePopup.dismiss();
                    }
                } else {
                    goCustomShareSDKActivity(0, null);
                }
                break;
            case R.id.fl_ugc_help1:
                dismissCurrentDialog();
                if (mOffLineReadFragment != null) {
                    mOffLineReadFragment.showHelpDialog(this);
                }
                break;
            case R.id.ugc_help_snap_sao:
            case R.id.fl_ugc_help3:
            case R.id.fl_ugc_help7:
                dismissCurrentDialog();
                break;
            case R.id.fl_ugc_help2:
                dismissCurrentDialog();
                // Help option 4 closes without saving HELP_07, so that hint can appear again.
                if (mShowUgcHelp != 4) {
                    ARUtil.getInstance().saveSharedPreferences(this, MXRConstant.HELP_TYPE.HELP_07);
                }

                break;
            case R.id.fl_ugc_help5:
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    dismissCurrentDialog();
                }
                break;
            case R.id.fl_ugc_help8:
                dismissCurrentDialog();
                break;
            case R.id.iv_email:
                stopRecordVideo();
                goMailSendActivity();
                break;
        }
    }


    protected void stopRecordVideo() {
        if (mOnLineReadFragment != null && mReadType != MXRConstant.READ_TYPE.OFFLINE) {
            mOnLineReadFragment.stopRecordVideo();
        }
    }

    public void toRightScroll() {
        if (mOffLineReadFragment != null && mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            mOffLineReadFragment.toRightScroll();
        }
    }


    public void showGoldView(boolean startSlowly) {
        if (mGoldShowView != null) {
            mGoldShowView.showGoldView(startSlowly);
        }
    }

    public void goMailSendActivity() {
        Intent i = new Intent();
        i.putExtra("guid", getGUID());
        i.setClass(this, MailSendActivity.class);
        startActivity(i);
    }

    /**
     * imageStr null shares the book cover. The four fixed GUIDs use the custom share text with the
     * scan count once it is above zero and fall back to the book description at zero.
     */
    public void goCustomShareSDKActivity(int shareType, String imageStr) {
        if (mBook != null) {
            Intent intent = new Intent();
            intent.setClass(this, ShareActivity.class);
            intent.putExtra("oriention", isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            intent.putExtra("guid", mBook.getGUID());
            intent.putExtra("bookName", mBook.getBookName());
            intent.putExtra("path",
                    imageStr == null ? mBook.getCoverImagePath() : imageStr);
            intent.putExtra("bookType", mBook.getBookType());
            intent.putExtra("pressID", mBook.getPressID());
            intent.putExtra("createDate", mBook.getCreateDate());
            intent.putExtra("shareType", shareType);
            if ("EC58AA3A1ABB412DA05A80519EC092C6".equals(mBook.getGUID())
                    || "FA25155654FA4EEA9C10659270D20E1F".equals(mBook.getGUID())
                    || "D2E85DE63FBD48239A099E9FBEBDCACE".equals(mBook.getGUID())
                    || "0B4273A263984ED8B3728DF9093E6D13".equals(mBook.getGUID())) { // 这几本书使用自定义分享文案
                if (mCustomBookScanList > 0) {
                    intent.putExtra("bookDesc", getResources().getString(R.string.custom_share_text, mCustomBookScanList));
                    intent.putExtra("shareTitles", mBook.getBookName());
                } else {
                    intent.putExtra("bookDesc", mBook.getDescription());
                }
            } else {
                intent.putExtra("bookDesc", mBook.getDescription());
            }
            intent.putExtra("book_real_path", mBook.getCoverImagePath());
            startActivity(intent);
        }
    }

    /**
     * Shares with an empty image path and the fixed canbaby_share text instead of the book
     * description.
     */
    public void goCustomShareSDKActivity() {
        if (mBook != null) {
            Intent intent = new Intent();
            intent.setClass(this, ShareActivity.class);
            intent.putExtra("oriention", isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            intent.putExtra("guid", mBook.getGUID());
            intent.putExtra("bookName", mBook.getBookName());
            intent.putExtra("path", "");
            intent.putExtra("bookType", mBook.getBookType());
            intent.putExtra("pressID", mBook.getPressID());
            intent.putExtra("createDate", mBook.getCreateDate());
            intent.putExtra("shareType", 0);
            intent.putExtra("bookDesc", getString(R.string.canbaby_share));
            intent.putExtra("book_real_path", mBook.getCoverImagePath());
            startActivity(intent);
        }
    }

    public void responseBackClick() {
        responseBack();
    }

    /**
     * Online reading shows the loading dialog while the screen closes; the reading time in seconds
     * is sent before finish.
     */
    public void responseBack() {
        resetState();
        MsgDestroy4DModel();
        dismissCurrentDialog();
        if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
            showLoadingDialog();
        }

        MXRDataCollect.getInstance().readBookStop(getGUID());
        long duration = System.currentTimeMillis() - mStartReadingTime;
        Log.i("duration_yzl", "" + duration);
        DataCollectionService.startDataCollectionService(this, 0);
        ConnectServerFacade.getInstance().addBookDurationData(this, mBook.getGUID(), Math.round(duration / 1000f));
        finish();
    }

    /**
     * Releases in dependency order: bus, progress broadcast, screenshots, receiver, autofocus,
     * handler messages, timers, dialog, recorder, playback and bitmaps. Unity quits only when the
     * online fragment still holds a player, after the offline fragment is released.
     */
    @Override
    protected void onDestroy() {
        MyOttoBus.getInstance().unregister(this);

        if (hasClickHot) {
            Intent intent = new Intent();
            intent.setAction(".change_percent");
            sendBroadcast(intent);
        }
        ARUtil.getInstance().saveScreenShotsUrl(this, "");
        ARUtil.getInstance().deleteScreenShots();
        ARUtil.getInstance().saveIsReading(this, false);
        unRegisterColorEggListener();
        enableCameraAutoFocus(false);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mOnLineReadFragment != null) {
            mOnLineReadFragment.stopTimer();
        }

        dismissCurrentDialog();
        releaseUGCRecord();
        resetState();
        clearPhotos();
        mIsPlayingAudio = false;
        if (mOnLineReadFragment != null && mOnLineReadFragment.getUnityPlayer() != null) {
            if (mOffLineReadFragment != null) {
                mOffLineReadFragment.release();
            }
            mOnLineReadFragment.getUnityPlayer().quit();
        }

        super.onDestroy();


    }

    /**
     * Finds the list position of a page number, e.g. list [2, 4, 6] and page 4 give position 1,
     * and moves the online page navigation there; unknown pages do nothing.
     */
    protected void setPageNavByPageIndex(int pageindex) {
        if (mPageIndexs == null)
            mPageIndexs = XMLParse.getInstance().getPageIndexs();
        if (mPageIndexs == null || mPageIndexs.size() <= 0 || pageindex < 0)
            return;
        boolean isFind = false;
        int iIndex = -1;
        for (Integer item : mPageIndexs) {
            iIndex++;
            if (item != null && item == pageindex) {
                isFind = true;
                break;
            }
        }
        if (isFind && mOnLineReadFragment != null)
            mOnLineReadFragment.setPageNav(iIndex, mPageIndexs);
    }

    /**
     * 清数据
     */
    private void clearArrays() {
        if (mResources != null)
            mResources.clear();
        if (mEvents != null)
            mEvents.clear();
        if (mPageIndexs != null) mPageIndexs.clear();
        // Also clears the parser's shared data, which outlives this activity.
        XMLParse.getInstance().clearAll();
    }


    /**
     * 保存当前Group内容列表
     */
    private void addCurrentEvent(String value) {
        if (mCurrentEventIDs == null) {
            mCurrentEventIDs = new ArrayList<String>();
        }
        if (!mCurrentEventIDs.contains(value)) {
            mCurrentEventIDs.add(value);
        }
    }

    public void setViewInTracked() {
        setView4TrackedRelation(true);
    }

    public void setViewInUnTracked() {
        setView4TrackedRelation(false);
    }

    /**
     * 识别成功通知UI
     */
    private void setView4TrackedRelation(boolean isSuc) {
        switch (mReadType) {
            case ONLINE:
            case ONLINE_PAINT: {
                if (mOnLineReadFragment != null)
                    mOnLineReadFragment.setTrackState(isSuc);
            }
            break;
        }
    }

    /**
     * Offline swipes reach the fragment's gesture detector before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOffLineReadFragment != null && mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            mOffLineReadFragment.getGestureDetector().onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds one page button from ugc_layout and tags its image with the read-time text, the
     * parent layout and the Button3D. Custom buttons, or books without resources, use built-in
     * drawables; others load their image and may take a new-book size. A click handler is then
     * chosen and the offline fragment places the view.
     */
    @Override
    public void addView(final Button3D button3D) {
        if (button3D == null) return;
        View rLayout = LayoutInflater.from(this).inflate(R.layout.ugc_layout, null);
        ImageView ugcImageView = (ImageView) rLayout.findViewById(R.id.ugc_image);
        TextView readTimeView = (TextView) rLayout.findViewById(R.id.read_time);
        ugcImageView.setTag(R.id.tag_readtime, readTimeView);
        ugcImageView.setTag(R.id.tag_parent, rLayout);
        Size layoutParam = new Size(mDefaultButtonSize, mDefaultButtonSize);
        // Without a resource map a built-in button has no image to load, so it shows the default
        // audio drawable.
        if (button3D.isCustom() || mResources == null) {
            if (button3D.isCustom()) {
                if (button3D.isDiyDefault() && !DIYUtils.isMyDiyBook(this, mBook)) {
                    setDIYDefaultImage(button3D.getActionType(), ugcImageView);
                } else {
                    setCustomImage(button3D.getActionType(), ugcImageView);
                }
            } else {
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_audio);
            }
        } else {
            setDefaultButton3DIcon(button3D);
            String filePath = mResources.get(button3D.getImageID());
            String buttonType = button3D.getAssociButtonType();
            //按钮自带的按钮组件
            if (buttonType != null && buttonType.equals("1")) {
                // A button with associated type "1" prefers an image under
                // filesDir/DreamBook/GUID/others/MarkersStackButton_custom/ and keeps the resource
                // image when that file is missing.
                String animFilePath = getFilesDir() + File.separator + "DreamBook" + File.separator + getGUID()
                        + "/others/MarkersStackButton_custom/"
                        + button3D.getAssociButtonName();
                File animFile = new File(animFilePath);
                if (animFile.exists()) filePath = animFilePath;
                else filePath = mResources.get(button3D.getImageID());
            }
            if (!TextUtils.isEmpty(filePath)) {
                // 设置Button显示的图
                Bitmap bitmap = ARUtil.getInstance().createUnchangedImage(filePath);
                if (null != bitmap) {
                    ugcImageView.setImageBitmap(bitmap);
                    if (mBookModeType == MXRConstant.BOOK_MODE_TYPE.NEW_BOOK) {
                        Size size = new Size(bitmap.getWidth(), bitmap.getHeight());
                        layoutParam = getButtonSizeForNewBook(size, button3D.getScale());
                    }
                } else {
                    setUnknowImage(ugcImageView, button3D);// 防止没有解析成功
                }
            } else {
                setUnknowImage(ugcImageView, button3D);// 防止没有解析成功
            }
            // Padding is added only for buttons without an animation type, leaving animated
            // buttons full size.
            if(button3D.getAnimationTypes() == 0)
                ugcImageView.setPadding(mImagePadding, mImagePadding,mImagePadding,mImagePadding);
            ugcImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ugcImageView.setTag(button3D);
        if (isCardOfflineExceptBaike()) {
            if (button3D.isCustom()) {
                ugcImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickImageView(button3D, v);
                    }
                });
            } else {
                // On card screens other than the encyclopedia, built-in buttons also act as swipe
                // areas so page turning still works when a swipe starts on a button.
                ugcImageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mLastX = (int) event.getRawX();
                                mLastY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                // With an offset of 30: dx 50, dy 10 scrolls left; dx -50 scrolls
                                // right; dy 40 with dx 5 scrolls left; dy -40 with dx 5 scrolls
                                // right; movement within 30 both ways counts as a tap.
                                int dx = (int) event.getRawX() - mLastX;
                                int dy = (int) event.getRawY() - mLastY;
                                if (Math.abs(dx) > mMoveOffset || Math.abs(dy) > mMoveOffset) {
                                    if (dy > mMoveOffset) {
                                        if (dx > 0) {
                                            if (mOffLineReadFragment != null)
                                                mOffLineReadFragment.toLeftScroll();
                                        } else if (mOffLineReadFragment != null)
                                            mOffLineReadFragment.toRightScroll();
                                    } else if (dx > mMoveOffset) {
                                        if (mOffLineReadFragment != null)
                                            mOffLineReadFragment.toLeftScroll();
                                    } else if (mOffLineReadFragment != null)
                                        mOffLineReadFragment.toRightScroll();
                                } else {
                                    clickImageView(button3D, v);
                                }
                                break;
                        }
                        // Returning true consumes the whole gesture so no separate click event
                        // fires.
                        return true;
                    }

                });
            }
        } else {
            Marker marker = getMarkerByIndex(mCurrentMarkerIndex);
            // Resource folder of the current page, used to check whether that page is downloaded.
            String resDirectory = mBookPath + "/" + marker.getFolderName();
            MXRFileListManager fileListManager = new MXRFileListManager();
            // Only books of type "0" check downloads, and associated-button, comment and website
            // buttons skip the check because they need no page files.
            if (mBook.getBookType().equals("0") && !"1".equals(button3D.getAssociButtonType())
                    && button3D.getActionType() != MXRConstant.ACTION_TYPE.DE_ACTION_COMMENT
                    && button3D.getActionType() != MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE){
                if (!FileOperator.isFileExist(resDirectory)
                        || !fileListManager.pageIsDownloaded(getGUID(), marker.getFolderName())) {
                    // A custom button stays usable while the folder exists even if the page is not
                    // fully downloaded.
                    if (button3D.isCustom() && FileOperator.isFileExist(resDirectory)) {
                        ugcImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickImageView(button3D, v);
                            }
                        });
                    } else {
                        // Zero saturation turns the button grey, and taps only show the loading
                        // message.
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        ugcImageView.setColorFilter(filter);
                        ugcImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(BaseARActivity.this, R.string.loading_resource, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    ugcImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickImageView(button3D, v);
                        }
                    });
                }
            }else{
                ugcImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickImageView(button3D, v);
                    }
                });
            }
        }
        // Built-in buttons are added only while reading offline; online buttons are drawn by
        // Unity.
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && mOffLineReadFragment != null)
            mOffLineReadFragment.addView(button3D, ugcImageView, layoutParam);
    }

    /**
     * Offline only: the model action's associated button data is copied first, then each action of
     * the button's touch event overwrites it, so the last action in that group wins.
     */
    public void setDefaultButton3DIcon(Button3D button) {
        if (button == null)
            return;
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            BaseAction baseAction = ARUtil.getInstance().hasModel3DAction(mEvents, button);
            if (baseAction != null) {
                button.setAssociButtonName(baseAction.getAssociButtonName());
                button.setAssociButtonType(baseAction.getAssociButtonType());
            }
            if (mEvents != null && !TextUtils.isEmpty(button.getID())) {
                BaseEvent event = mEvents.get("DE_EVENT_TOUCH_BUTTON+" + button.getID());
                if (event != null) {
                    Group group = event.getInstanceGroup();
                    if (group != null) {
                        ArrayList<BaseAction> baseActions = group.getActions();
                        if (baseActions != null && baseActions.size() > 0) {
                            for (BaseAction action : baseActions) {
                                button.setAssociButtonName(action.getAssociButtonName());
                                button.setAssociButtonType(action.getAssociButtonType());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 自定义DIY绘本正常图
     */
    private void setCustomImage(MXRConstant.ACTION_TYPE actionType, ImageView ugcImageView) {
        switch (actionType) {
            case DE_ACTION_WEBSITE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_link);
                break;
            case DE_ACTION_2D_IMAGE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_image);
                break;
            case DE_ACTION_2D_VIDEO:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_video);
                break;
            case DE_ACTION_3D_BUTTON:
            case UN_KNOW:
            case DE_ACTION_3D_MODEL:
            case DE_ACTION_AUDIO:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_audio);
                break;
            case DE_ACTION_COMMENT:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_comment);
                break;
            case DE_ACTION_FACE_RECORD:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_face_record);
                break;
            default:
                break;
        }
    }

    /**
     * 设置DIY默认图片
     */
    private void setDIYDefaultImage(MXRConstant.ACTION_TYPE actionType, ImageView ugcImageView) {
        switch (actionType) {
            case DE_ACTION_AUDIO:
                ugcImageView.setImageResource(R.drawable.select_btn_default_audio);
                break;
            case DE_ACTION_COMMENT:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_comment);
                break;
            case DE_ACTION_2D_IMAGE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_image);
                break;
            case DE_ACTION_2D_VIDEO:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_video);
                break;
            case DE_ACTION_WEBSITE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_link);
                break;
            case DE_ACTION_FACE_RECORD:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_face_record);
                break;
            case DE_ACTION_3D_BUTTON:
            case UN_KNOW:
            case DE_ACTION_3D_MODEL:
                ugcImageView.setBackgroundResource(R.drawable.btn_default_audio);
                break;
            default:
                break;
        }
    }

    /**
     * Debounced like onClick. Tapping the playing button during continuous reading stops
     * continuous reading; otherwise custom buttons run their own action, a tap during continuous
     * reading only ends that mode, and built-in buttons fire their events. The first tap also
     * stops the guide animation and stores that the user has tapped.
     */
    private void clickImageView(Button3D button3D, View ugcImageView) {
        if (button3D == null || ugcImageView == null) return;
        if (System.currentTimeMillis() - mClickTime < 800) return;
        mClickTime = System.currentTimeMillis();
        if (this instanceof FlashCardsActivity) {
            ((FlashCardsActivity) this).stopCardBookTimer();
        }
        if (mCurrentAudioView == ugcImageView && stopContinueReadIfNeeded()) return;
        ARUtil.getInstance().saveButtonClickCount(this, mReadType);
        if (button3D.isCustom())
            clickCustomButton3D(button3D, ugcImageView);
        else if (isContinueReading()) {
            setIsContinueReading(false);
        } else {
            clickDefaultButton3D(button3D, ugcImageView);
        }
        if (mOffLineReadFragment != null && mOffLineReadFragment.mGucButtonAnimator != null) {
            if (mOffLineReadFragment.mGucButtonAnimator.isStart()) {
                mOffLineReadFragment.mGucButtonAnimator.stopAll();
                // The flag is written only once.
                if (!getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS).getBoolean("has_click_first_btn", false))
                    getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS).edit().putBoolean("has_click_first_btn", true).commit();
            }
        }
    }

    /**
     * 是否为百科以外的卡片离线阅读
     */
    private boolean isCardOfflineExceptBaike() {
        if (this instanceof FlashCardsActivity) {
            switch (((FlashCardsActivity) this).getCardType()) {
                case COGNITION:
                case LISTEN:
                case LOOK:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 配置新书按钮大小
     */
    private Size getButtonSizeForNewBook(Size size, Vector3D scale) {
        if (size == null || scale == null) return null;
        int buttonWidth = (int) ((float) size.getWidth() * scale.getX() * mScaleFactor);
        int buttonHeight = (int) ((float) size.getHeight() * scale.getZ() * mScaleFactor);
        Size layoutSize = new Size();
        if (buttonWidth == 0 || buttonHeight == 0) {
            layoutSize.setWidth(mDefaultButtonSize);
            layoutSize.setHeight(mDefaultButtonSize);
        } else {
            layoutSize.setWidth(buttonWidth);
            layoutSize.setHeight(buttonHeight);
        }
        return layoutSize;
    }

    /**
     * 设置未知格式按钮
     */
    private void setUnknowImage(ImageView ugcImageView, Button3D button3D) {
        if (ugcImageView == null || button3D == null) return;
        switch (button3D.getActionType()) {
            case DE_ACTION_2D_IMAGE:
                ugcImageView.setImageResource(R.drawable.select_btn_default_image);
                break;
            case DE_ACTION_2D_VIDEO:
                ugcImageView.setImageResource(R.drawable.select_btn_default_video);
                break;
            case DE_ACTION_COMMENT:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_comment);
                break;
            case DE_ACTION_3D_MODEL:
                ugcImageView.setImageResource(R.drawable.select_btn_default_model);
                break;
            case DE_ACTION_AUDIO:
                ugcImageView.setImageResource(R.drawable.select_btn_default_audio);
                break;
            case DE_ACTION_WEBSITE:
                ugcImageView.setImageResource(R.drawable.select_btn_default_link);
                break;
            default:
                break;
        }
    }

    /**
     * Screenshots exist only online, where Unity renders the scene.
     */
    public void responseTakePhoto(MXRConstant.UNITY_SHARE_TYPE type) {
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null && mOnLineReadFragment.getUnityPlayer() != null) {
            showModelLoadingDialog();
            mOnLineReadFragment.getUnityPlayer().setTakeScreenshot(MXRConstant.SHARED_PICTURE, 0, type);
        }
    }

    /**
     * Course-ware models are asked to hide their UI ("0") and Unity later calls
     * MsgCanDoScreenShot; other models are captured at once.
     */
    public void MsgTakeScreenshot(final String path) {
        if (mOnLineReadFragment == null) return;
        if (isCommonModelType)
            MsgShowOrCloseUI("0");
        else {
            UnityPlayer.UnitySendMessage("Game", "PickerImage", path);
            mOnLineReadFragment.getUnityPlayer().takeScreenshot(path);
        }
    }

    /**
     * Posted to the UI thread because callers may be on another thread.
     */
    public void showCustomToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
                MethodUtil.getInstance().showCustomToast(BaseARActivity.this, getString(R.string.save_photo_sdcard_succeed_message), 1000);
                updateAlbumView();
            }
        });
    }

    public void responseShareSDK(final int shareType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
                goCustomShareSDKActivity(shareType, null);
            }
        });
    }

    /**
     * 还原当前数字按钮状态
     */
    public void resetCurrentAudioView() {
        if (mCurrentAudioView != null) {
            if (mCurrentAudioView.getTag() != null && mCurrentAudioView.getTag() instanceof Button3D) {
                Button3D button = (Button3D) mCurrentAudioView.getTag();
                if (button.isCustom()) {
                    if (button.isDiyDefault() && !DIYUtils.isMyDiyBook(this, mBook)) {
                        mCurrentAudioView.setBackgroundResource(R.drawable.btn_default_audio);
                    } else {
                        mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
                    }
                } else {
                    mCurrentAudioView.setBackgroundResource(R.drawable.alpha);
                    mCurrentAudioView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
                    mCurrentAudioView = null;
                }
            }
        }
        stopPlayCardAnim(true);
    }

    public void setCurrentAudioView(ImageView imageView) {
        mCurrentAudioView = imageView;
    }

    public View getCurrentAudioView() {
        return mCurrentAudioView;
    }

    /**
     * 播放数字按钮动画
     */
    public void playCurrentViewAnim() {
        if (mCurrentAudioView != null && mCurrentAudioView.getTag() != null) {
            if (mCurrentAudioView.getTag() instanceof Button3DZone) return;
            if (mCurrentAudioView.getTag() instanceof Button3D) {
                Button3D button = (Button3D) mCurrentAudioView.getTag();
                if (button.isCustom() && (!button.isDiyDefault() || DIYUtils.isMyDiyBook(this, mBook))) {
                    mCurrentAudioView.setBackgroundResource(R.drawable.animation_custom_audio);
                } else {
                    if(isPlayCardAnim(button)){
                        mCurrentAudioView.setBackgroundResource(R.drawable.animation_default_audio);
                    }else{
                        return;
                    }
                }
                ARUtil.getInstance().startAnimDrawable(mCurrentAudioView);
            }
        }
    }


    /**
     * 跳转播放速度界面
     */
    public void showSpeedPopupWindow(View view) {
        if (selectAudioSpeedPopupWindow.isShowing()) {
            selectAudioSpeedPopupWindow.dismiss();
            if (mOffLineReadFragment != null) {
                mOffLineReadFragment.setSpeedTextColor(R.color.white);
            }
        } else {
            if (mOffLineReadFragment != null) {
                mOffLineReadFragment.setSpeedTextColor(R.color.light_blue);
            }
            int[] contentViewXY = new int[2];
            view.getLocationInWindow(contentViewXY);
            selectAudioSpeedPopupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP,
                    DensityUtil.dip2px(this, 8), contentViewXY[1] - DensityUtil.dip2px(this, 205));
        }
    }

    public void dismissSpeedPopupWindow() {
        if (selectAudioSpeedPopupWindow.isShowing()) {
            selectAudioSpeedPopupWindow.dismiss();
        }
    }

    public boolean isShowingSpeedPop() {
        return selectAudioSpeedPopupWindow != null && selectAudioSpeedPopupWindow.isShowing();
    }

    /**
     * A store type 2 and source 2 clip also opens its URL in a web page, then normal playback
     * logic still runs. A different clip stops the current one. With no player a new one is
     * prepared; an existing player toggles: playing pauses, paused resumes.
     */
    @Override
    public void playAudio(Audio audio) {
        if (audio == null) {
            return;
        }
        currentAudio = audio;
        if (2 == audio.getResStoreType() &&
                2 == audio.getResStoreSource()) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", mResources.get(audio.getAudioID()));
            startActivity(intent);
            PreferenceKit.putBoolean(this, ".scan_back_restart", false);
        }

        // 播放音频时如果有另外一个音频在播放，则先暂停停止播放这个已播放的音频文件
        if (!TextUtils.isEmpty(mUniqueAudioID) && !mUniqueAudioID.equals(audio.getUniqueAudioID())) {
            stopAudio(false);
        }

        stopFaceRecrodVideoIfNeeded(false);
        boolean isFromTrackEvent = false;
        // Only user taps count as hot-spot clicks; audio started by tracking is recorded on
        // flash-card screens instead.
        if (!audio.isFromTrackEvent()) {
            statisticsHotPointClick("audio");
            ARUtil.getInstance().sendPressAudioStatistics(this, mReadType, false);
        } else {
            if (this instanceof FlashCardsActivity) {
                ((FlashCardsActivity) this).setTrackEventAudio(audio);
                isFromTrackEvent = true;
            }
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new ExoMediaPlayer(this);
            final boolean finalIsFromTrackEvent = isFromTrackEvent;
            // The callback runs from onPrepared, so seeking and timers start only when the
            // duration is known; the final copy lets the lambda see isFromTrackEvent.
            mMediaPlayer.bindVideoView(mOnVideoViewStateChangeListener = new MyPlayerEventListener(() -> {
                long duration = mMediaPlayer.getDuration();
                Log.e("onPlayStateChanged", "mxr--> mStartTime = " + mStartTime + " mEndTime= " + mEndTime + "---duration =" + duration);
                doPlayAudio(audio, finalIsFromTrackEvent);
            }));
            mMediaPlayer.initPlayer();
            try {
                // A missing file skips to the next continuous-reading clip without starting this
                // one.
                if (playNextContinueReadAudio(mResources.get(audio.getAudioID()))) {
                    return;
                }
                goPlayAudio(audio, isFromTrackEvent);
            } catch (Exception e) {
                stopAudio(true);
                playNextContinueReadAudioIfNeeded();
            }
        } else {
            if (mMediaPlayer.isPlaying()) {
                if (isBackReturn) {
                    isBackReturn = false;
                    return;
                }
                pauseAudio();
                mIsPlayingAudio = false;
                stopAllAudioAnimation();
            } else {
                mMediaPlayer.continuePlay();
                getCurrentMedia(mMediaPlayer, audio.getStartTime(), audio.getEndTime());
                startIAudio();
                if (!isFromTrackEvent) {
                    playCurrentViewAnim();
                }
                mIsPlayingAudio = true;
            }
        }
    }

    @Override
    public void showPPT(PPT model) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", mResources.get(model.getmPPTID()));
        startActivity(intent);
        PreferenceKit.putBoolean(this, ".scan_back_restart", false);
    }

    /**
     * Called when a clip finishes. Track-event audio may chain to the next clip and return early;
     * otherwise read time and, online, word recognition are updated, encyclopedia cards reset
     * their index, read progress counts for built-in audio, and playback stops before continuous
     * reading moves on.
     */
    private void mediaComplement(Audio audio) {
        if (TextUtils.isEmpty(audio.getID())) {
        }

        boolean isPlayNext = playTrackEventAudio(audio);
        if (isPlayNext) return;

        if (!isContinueReading() && isNormalBook() && !isFlashCard()) {
            addReadTime();
            if (isOnlineRead()) {
                MsgEnableWordRecognitionEvent();
            }
        }
        if (isCardBaiKe()) {
            MsgResetBaikeIndex();
        }
        if (!audio.isCustom() && isNormalBook() && !isContinueReading() && !audio.isFromTrackEvent()) {
            changeReadPercent(audio.getID(), mReadType == MXRConstant.READ_TYPE.OFFLINE);
        }
        stopAudio(true);
        playContinueReadAudioIfNeeded();
    }

    /**
     * Start and end times are stored after start() so that doPlayAudio, run from onPrepared, seeks
     * and clips by them.
     */
    private void goPlayAudio(Audio audio, boolean isFromTrackEvent) throws IOException {
        audio.getStartTime();

        mMediaPlayer.setDataSource(mResources.get(audio.getAudioID()), null);
        if (audio.isLoop()) {
            mMediaPlayer.setLooping(true);
        } else {
            mMediaPlayer.setLooping(false);
        }
        mMediaPlayer.setVolume(0.8f, 0.8f);

        mMediaPlayer.start();
        mStartTime = audio.getStartTime();
        mEndTime = audio.getEndTime();
    }

    /**
     * Runs once the player is prepared: clip timer only for clipped audio, state and button
     * animation updated, then a seek to the clip start and listener notification.
     */
    private void doPlayAudio(final Audio audio, boolean isFromTrackEvent) {

        long duration = mMediaPlayer.getDuration();
        Log.d("onPlayStateChanged", "canPlay: true mStartTime = " + mStartTime + " mEndTime= " + mEndTime + "---duration =" + duration);
        if (isClipAudio()) {
            startTimer();
        }

        mIsPlayingAudio = true;
        mUniqueAudioID = audio.getUniqueAudioID();
        this.mCurrentAudio = audio;


        if (!isFromTrackEvent) {
            playCurrentViewAnim();
        }

        int seek = getSeekVal(mStartTime, mEndTime, duration, 1);
        Log.d("onPlayStateChanged", "seek =" + seek);

        mMediaPlayer.seekTo(seek);

        getCurrentMedia(mMediaPlayer, mStartTime, mEndTime);
        startIAudio();


        if (!isFromTrackEvent) {
            playCurrentViewAnim();
        }
        mIsPlayingAudio = true;
    }

    /**
     * Converts seconds to milliseconds and returns the start position. Start 2.5 and end 5 give
     * 2500; start 5 and end 3 show an error and give 0; with no end (-1) a start of 90 s on a
     * 60000 ms file also gives 0. type 1 selects the audio message, anything else the video one.
     */
    public int getSeekVal(float startSeconds, float endSeconds, float duration, int type) {

        // 获取开始时间和结束时间
        float startTime = startSeconds * 1000f;
        float endTime = endSeconds * 1000f;
        if (endTime < 0) {
            if (startTime > duration) {
                if (type == 1) {
                    MethodUtil.getInstance().showCustomToast(this, getResources().getString(R.string.audio_error), 2000);
                } else {
                    MethodUtil.getInstance().showCustomToast(this, getResources().getString(R.string.vedio_error), 2000);
                }
                return 0;
            }
        } else {
            if (startTime >= endTime) {
                if (type == 1) {
                    MethodUtil.getInstance().showCustomToast(this, getResources().getString(R.string.audio_error), 2000);
                } else {
                    MethodUtil.getInstance().showCustomToast(this, getResources().getString(R.string.vedio_error), 2000);
                }
                return 0;
            }
        }

        return (int) startTime;
    }

    /**
     * Plays a URL clip such as a custom recording: a different ID stops the current clip, no
     * player means start from scratch, and an existing player toggles between pause and resume.
     * There is no clipping and no isBackReturn check here.
     */
    public void playAudio(String url, String uniqueAudioID) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uniqueAudioID)) {
            return;
        }
        // 播放音频时如果有另外一个音频在播放，则先暂停停止播放这个已播放的音频文件
        if (!TextUtils.isEmpty(this.mUniqueAudioID) && !this.mUniqueAudioID.equals(uniqueAudioID)) {
            stopAudio(false);
        }
        stopFaceRecrodVideoIfNeeded(false);
        ARUtil.getInstance().sendPressAudioStatistics(this, mReadType, true);
        if (mMediaPlayer == null) {
            mMediaPlayer = new ExoMediaPlayer(this);
            mMediaPlayer.initPlayer();
            mMediaPlayer.bindVideoView(mOnVideoViewStateChangeListener2);
            try {
                if (playNextContinueReadAudio(url)) {
                    return;
                }
                mMediaPlayer.setDataSource(url, null);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setVolume(0.8f, 0.8f);
                mMediaPlayer.start();
                mIsPlayingAudio = true;
                mUniqueAudioID = uniqueAudioID;
                playCurrentViewAnim();
            } catch (Exception e) {
                stopAudio(true);
                playNextContinueReadAudioIfNeeded();
            }
        } else {
            if (mMediaPlayer.isPlaying()) {
                if (statisticsType == 0) {
                    MXRDataCollect.getInstance().readHotStop(0, 2);
                } else if (statisticsType == 1) {
                    MXRDataCollect.getInstance().readHotStop(1, 2);
                } else if (statisticsType == 2) {
                    MXRDataCollect.getInstance().readHotStop(0, 2);
                }
                mMediaPlayer.pause();
                pauseIAudio();
                mIsPlayingAudio = false;
                ARUtil.getInstance().stopAnimDrawable(mCurrentAudioView);
                if (mCurrentAudioView != null) {
                    mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
                }
                stopAllAudioAnimation();
            } else {
                mMediaPlayer.continuePlay();
                playCurrentViewAnim();
                mIsPlayingAudio = true;
            }
        }
    }


    /**
     * Start 0 and end -1 mean the whole file; any other pair is a clip and needs the timer.
     */
    private boolean isClipAudio() {
        return mStartTime != 0 || mEndTime != -1;
    }

    /**
     * Returns true, after moving continuous reading on, when the URL is empty or its file is
     * missing, so callers skip playback.
     */
    private boolean playNextContinueReadAudio(String url) {
        if (TextUtils.isEmpty(url) || !FileOperator.isFileExist(url)) {
            playNextContinueReadAudioIfNeeded();
            return true;
        }
        return false;
    }

    /**
     * The 300 ms delay lets the pause settle before Unity is told to stop its audio animations.
     */
    private void stopAllAudioAnimation() {
        // 在线绘本播放录音时停止所有的ImageView动画
        if (mReadType == MXRConstant.READ_TYPE.ONLINE && mOnLineReadFragment != null) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MsgStopAllAudioAnimation();
                }
            }, 300L);
        }
    }

    /**
     * stopResourceAudio has just nulled the resource player, so each call builds a fresh
     * MediaPlayer for the raw resource.
     */
    public void playAudio(final int resID) {
        stopResourceAudio();
        if (mResourceMediaPlayer == null) {
            if (this instanceof FlashCardsActivity) {
                if (resID == R.raw.wrong || resID == R.raw.correct) {
                    ((FlashCardsActivity) this).showAnswerBG();
                }
            }
            mResourceMediaPlayer = MediaPlayer.create(this, resID);
            mResourceMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopResourceAudio();
                    // After completion the subclass hook reacts to which answer sound finished.
                    responseAnswerAudio(resID);
                }
            });
            try {
                mResourceMediaPlayer.setLooping(false);
                mResourceMediaPlayer.setVolume(0.8f, 0.8f);
                mResourceMediaPlayer.start();
            } catch (Exception e) {
                stopResourceAudio();
            }
        }
    }


    /**
     * Also releases the player and nulls it, so the next play request builds a new one. Offline
     * resets the button only when changeUI is true; online tells Unity to stop its animations. Any
     * exception is swallowed so callers can always call this.
     */
    @Override
    public void stopAudio(boolean changeUI) {
        try {
            mIsPlayingAudio = false;
            mUniqueAudioID = null;
            if (mReadType == MXRConstant.READ_TYPE.OFFLINE) {
                if (changeUI) {
                    resetCurrentAudioView();
                }
            } else {
                if (mOnLineReadFragment != null) {
                    MsgStopAllAudioAnimation();
                }
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                stopIAudio();
                mMediaPlayer = null;
            }
            stopResourceAudio();
            stopTimer();
        } catch (Exception e) {
        }
    }

    public void stopResourceAudio() {
        if (mResourceMediaPlayer != null) {
            mResourceMediaPlayer.pause();
            mResourceMediaPlayer.stop();
            mResourceMediaPlayer.release();
            mResourceMediaPlayer = null;
        }
    }

    public boolean isPlayingAudio() {
        return mIsPlayingAudio;
    }


    /**
     * 图片
     */
    @Override
    public void showImage(Image2D model) {
        statisticsHotPointClick("image");
        dismissCurrentDialog();
        ARUtil.getInstance().sendPressImageStatistics(this, mReadType, false);
        stopFaceRecrodVideoIfNeeded(false);
        pauseUnity();
        mActionID = model.getID();
        if (model.getResStoreType() == 2) {
            if (model.getResStoreSource() != 2) {
                String resStoreResNameUrl = model.getResStoreResNameUrl();
                if (StringKit.isNotEmpty(resStoreResNameUrl)) {
                    resStoreResNameUrl = resStoreResNameUrl.
                            substring(resStoreResNameUrl.lastIndexOf("/") + 1);
                }
                resStoreResNameUrl = MXRConstant.COMMON_PATH + resStoreResNameUrl;
                mCurrentDialog = new ImageViewDialog(this, resStoreResNameUrl, statisticsType);
            } else {
                mCurrentDialog = new ImageViewDialog(this, model.getResStoreResNameUrl(), 0, 0);
            }
        } else {
            mCurrentDialog = new ImageViewDialog(this, mResources.get(model.getImageID()), statisticsType);
        }
        mCurrentDialog.show();
    }

    /**
     * Plays nothing unless the file exists locally.
     */
    private void showImage(String url) {
        if (!FileOperator.isFileExist(url)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            ARUtil.getInstance().sendPressImageStatistics(this, mReadType, true);
            dismissCurrentDialog();
            pauseUnity();
            resetState();
            mCurrentDialog = new ImageViewDialog(this, url, statisticsType);
            mCurrentDialog.show();
        }
    }

    /**
     * The button is hidden and the offline fragment plays the video at the button container's
     * position.
     */
    private void playFaceRecordVideo(View parent, String url) {
        if (!TextUtils.isEmpty(url)) {
            DataStatistics.getInstance(this).pressOfflineFaceRecord();
            resetState();
            dismissCurrentDialog();
            if (mOffLineReadFragment != null && mReadType == MXRConstant.READ_TYPE.OFFLINE) {
                mCurrentFaceRecordView = parent;
                parent.setVisibility(View.INVISIBLE);
                mOffLineReadFragment.playFaceRecordVideo(((ViewGroup) parent.getParent()).getX(), ((ViewGroup) parent.getParent()).getY(), url);
            }
        }
    }

    public interface CallBack {
        void onCallBack();
    }

    /**
     * Shows the hidden face-record button again before the fragment stops its video.
     */
    public void stopFaceRecrodVideoIfNeeded(boolean changeUI) {
        if (mOffLineReadFragment != null && mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            if (mCurrentFaceRecordView != null) {
                mCurrentFaceRecordView.setVisibility(View.VISIBLE);
            }
            mOffLineReadFragment.stopFaceRecrodVideoIfNeeded(changeUI);
        }
    }

    /**
     * 视频
     */

    @Override
    public void showVideo(Video2D model) {
        String url = mResources.get(model.getVideoID());
        if ("1".equals(model.getShowType())) {
            return;
        }

        if (!FileOperator.isFileExist(url)) {
            return;
        }

        statisticsHotPointClick("video");
        dismissCurrentDialog();
        ARUtil.getInstance().sendPressVideoStatistics(this, mReadType, false);
        stopFaceRecrodVideoIfNeeded(false);
        pauseUnity();
        mActionID = model.getID();
        if (model.getResStoreType() == 2) {
            if (model.getResStoreSource() != 2) {
                String resStoreResNameUrl = model.getResStoreResNameUrl();
                if (StringKit.isNotEmpty(resStoreResNameUrl)) {
                    resStoreResNameUrl = resStoreResNameUrl.
                            substring(resStoreResNameUrl.lastIndexOf("/") + 1);
                }
                resStoreResNameUrl = MXRConstant.COMMON_PATH + resStoreResNameUrl;
                mCurrentDialog = new VideoViewDialog(this, resStoreResNameUrl, statisticsType);
            } else {
                mCurrentDialog = new WebsiteViewDialog(this, model.getResStoreResNameUrl(), statisticsType);
            }
        } else {
            mCurrentDialog = new VideoViewDialog(this, mResources.get(model.getVideoID()), model.getStartTime(), model.getEndTime(), statisticsType);
        }
        mCurrentDialog.show();
    }

    public void showVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            ARUtil.getInstance().sendPressVideoStatistics(this, mReadType, true);
            pauseUnity();
            resetState();
            dismissCurrentDialog();
            mCurrentDialog = new VideoViewDialog(this, url, statisticsType);
            mCurrentDialog.show();
        }
    }

    /**
     * Plays a bundled raw video; recordOff is passed through to the dialog.
     */
    public void showVideo(int resID, boolean recordOff) {
        resetState();
        dismissCurrentDialog();
        mCurrentDialog = new VideoViewDialog(this, resID, recordOff);
        mCurrentDialog.show();
    }

    /**
     * 网址
     *
     * @param model
     */
    @Override
    public void showWebsite(Website model) {
        statisticsHotPointClick("website");
        String url = VideoWebUtils.convertUrl(getBookGuid(), model.getLink());
        if (!TextUtils.isEmpty(url)) {
            ARUtil.getInstance().sendPressWebsiteStatistics(this, mReadType, false);
            stopFaceRecrodVideoIfNeeded(false);
            pauseUnity();
            if (url.indexOf(".") == -1) {
                mCurrentDialog = MethodUtil.getInstance().showToast(this, getString(R.string.url_error));
            } else {
                if (!TextUtils.isEmpty(model.getLinkSource())) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.source_from, model.getLinkSource()), Toast.LENGTH_SHORT);
                    toast.show();
                }
                dismissCurrentDialog();
                if (!model.isCustom()) {
                    mActionID = model.getID();
                }
                mCurrentDialog = new WebsiteViewDialog(this, url, statisticsType);
                mCurrentDialog.show();
            }
        }
    }

    /**
     * Unlike the Website overload, an invalid URL resumes Unity because no dialog will cover it.
     */
    public void showWebsite(String url) {
        if (!TextUtils.isEmpty(url)) {
            ARUtil.getInstance().sendPressWebsiteStatistics(this, mReadType, true);
            pauseUnity();
            resetState();
            if (url.indexOf(".") == -1) {
                mCurrentDialog = MethodUtil.getInstance().showToast(this, getString(R.string.url_error));
                resumeUnity();
            } else {
                dismissCurrentDialog();
                mCurrentDialog = new WebsiteViewDialog(this, url, statisticsType);
                mCurrentDialog.show();
            }
        }
    }


    /**
     * Only acts while playing, so calling it on a paused or missing player does nothing.
     */
    @Override
    public void pauseAudio() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            pauseIAudio();
            resetCurrentAudioView();
            mIsPlayingAudio = false;
        }
    }

    @Override
    public void restartAudio() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            playCurrentViewAnim();
        }
    }

    /**
     * The AR camera restarts only after a real stop and once Unity is ready; offline landscape
     * books re-apply their orientation 100 ms later.
     */
    @Override
    protected void onStart() {
        if (mIsStop) {
            boolean hasInit = ((MainApplication) getApplication()).getIsUnityInit();
            if (hasInit) {
                mclCamera.getInstance(getApplicationContext()).Start();
            }
        }
        mIsStop = false;
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && isOrientation()) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isLandscape = isLandscape();
                    if (isLandscape != mIsOrientation) {
                        if (mIsOrientation)
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        else
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }, 100);
        }
        super.onStart();
    }

    public MXRConstant.IMAGE_ANIM_TYPE getImageAnimType() {
        return mImageAnimType;
    }

    /**
     * 发送消息
     *
     * @param what
     */
    public void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * Uses the text after the last dot, e.g. "page.01.PNG" gives "PNG" and is accepted after
     * lower-casing; a name without a dot is checked as a whole.
     */
    private class FileNameSelector implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            String[] imageSplit = filename.split("\\.");
            if (imageSplit != null && imageSplit.length > 0) {
                String imageSuffix = imageSplit[imageSplit.length - 1];
                return isPicSupport(imageSuffix);
            }
            return false;
        }
    }

    /**
     * 显示添加视频伸缩动画
     */
    public void showAddVideoAnim() {
        if (mParentVideoView.getVisibility() != View.VISIBLE) {
            mParentVideoView.setVisibility(View.VISIBLE);
            mScreenBlack.setVisibility(View.VISIBLE);
            Animation addOptionAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            mParentVideoView.startAnimation(addOptionAnim);
        }
    }

    /**
     * 隐藏添加视频伸缩动画
     */
    private void hideAddVideoAnim() {
        if (mParentVideoView.getVisibility() != View.GONE) {
            mParentVideoView.clearAnimation();
            mParentVideoView.setVisibility(View.GONE);
            mScreenBlack.setVisibility(View.GONE);
        }
    }

    /**
     * 显示添加图片伸缩动画
     */
    public void showAddImageAnim(MXRConstant.IMAGE_ANIM_TYPE type) {
        mImageAnimType = type;
        if (mParentImageView.getVisibility() != View.VISIBLE) {
            mParentImageView.setVisibility(View.VISIBLE);
            mScreenBlack.setVisibility(View.VISIBLE);
            Animation addOptionAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            mParentImageView.startAnimation(addOptionAnim);
        }
        if (type == MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY) {
            mImageLocalView.setText(getResources().getString(R.string.add_picture));
            mImageActualView.setText(getResources().getString(R.string.take_a_new_picture));
        }
    }

    /**
     * 隐藏添加图片伸缩动画
     */
    private void hideAddImageAnim() {
        if (mParentImageView.getVisibility() != View.GONE) {
            mParentImageView.clearAnimation();
            mParentImageView.setVisibility(View.GONE);
            mScreenBlack.setVisibility(View.GONE);
        }
    }

    /**
     * 选项视图动画
     */
    private void operaPopupViewAnim(View view) {
        initOperaPopup();
        if (mOperaPopup.getActionSize() == 1) {
            goCustomShareSDKActivity(0, null);
        } else {
            mOperaPopup.switchBackground(isLandscape());
            mOperaPopup.show(view);
        }
    }

    /**
     * 初始化popup
     */
    protected void initOperaPopup() {
        if (mOperaPopup == null) {
            mOperaPopup = new OperaPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.share_picture), R.drawable.icon_share));
            addSwitchAction();
            mOperaPopup.setItemOnClickListener(this);
        } else if (!mHasModel) {
            mOperaPopup.removeAction(R.drawable.icon_direction_switch);
        } else {
            addSwitchAction();
        }
    }

    /**
     * 关闭多媒体
     */
    public void closeMultimedia() {
        DataStatistics.getInstance(this).BookStore_returnScan_shake();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                pauseIAudio();
            }

        }
        if (mCurrentDialog != null) {
            if (mCurrentDialog.isShowing()) {
                mCurrentDialog.dismiss();
            }
        }
        if (this.mOnLineReadFragment != null && this.canShakeActionInvoke) {
            this.MsgResetParameterWhenBack();
            this.setIsShowModelFalse();
        }
    }


    /**
     * 释放多媒体
     */
    public void closeMultimedia(boolean needRestart) {
        DataStatistics.getInstance(this).BookStore_returnScan_shake();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                pauseIAudio();
                this.MsgResetParameterWhenBack();
            }

        }
        if (mCurrentDialog != null) {
            if (mCurrentDialog.isShowing()) {
                mCurrentDialog.dismiss();
            }
        }
        if (this.mOnLineReadFragment != null && this.canShakeActionInvoke) {
            this.MsgResetParameterWhenBack();
            this.setIsShowModelFalse();
        }
    }

    /**
     * 激活摇一摇
     */
    public void MsgActiveResetButton() {
        this.canShakeActionInvoke = true;
    }

    /**
     * 关闭摇一摇
     */
    public void MsgDisActiveResetButton() {
        this.canShakeActionInvoke = false;
    }

    public boolean canShakeActionInvoke() {
        return this.canShakeActionInvoke;
    }


    /**
     * 重置状态
     */
    public void resetState() {
        if (BaseARActivity.this instanceof FlashCardsActivity) {
            ((FlashCardsActivity) BaseARActivity.this).stopCardBookTimer();
        }
        noResponseEvents();
        stopAudio(true);
        stopFaceRecrodVideoIfNeeded(false);
    }


    public List<CustomBitmap> getPhotos() {
        return mPhotos;
    }


    /**
     * 添加图片
     */
    private void loadPhotos() {
        String pathName = mBookPath + MXRConstant.MARKERS_NAME;
        boolean isFlashCard = BaseARActivity.this instanceof FlashCardsActivity;
        if (isFlashCard) {
            if (mCardMarkers == null) {
                mCardMarkers = new ArrayList<>();
            }
            mCardMarkers.addAll(mMarkers);
        }
        if (!TextUtils.isEmpty(pathName)) {
            File markersFolder = new File(pathName);
            File[] markers = markersFolder.listFiles(new FileNameSelector());
            if (markers == null || markers.length <= 0) {
                Log.e("wz", "3");
                sendMessage(2);
                return;
            }
            if (isHandDrawBook()) {
                File[] filterFiles = filterFile(markers);
                if (filterFiles != null && filterFiles.length > 0) {
                    for (File handMarker : filterFiles) {
                        if (handMarker != null) {
                            Bitmap imageHand = ARUtil.getInstance().createMarkerImage(handMarker.getAbsolutePath());
                            if (imageHand != null) {
                                String[] imageSplit = handMarker.getName().split("\\.");
                                if (imageSplit != null && imageSplit.length > 0) {
                                    // The colour file's path without "color_" must match a marker
                                    // path; that marker's path is then switched to the colour
                                    // file. The two-argument lookup returns 0 when nothing
                                    // matches.
                                    int markerIndex = getMarkerIndexByName(handMarker.getAbsolutePath().replace("color_", ""), handMarker.getAbsolutePath());
                                    int markerPageIndex = getMarkerPageIndexByMarkerIndex(markerIndex);
                                    if (markerPageIndex == -1) {
                                        // An unknown page index becomes page 1.
                                        markerPageIndex = 1;
                                    }
                                    CustomBitmap customBitmap = new CustomBitmap(markerIndex, String.valueOf(markerPageIndex), imageHand);
                                    mPhotos.add(customBitmap);
                                }
                            }
                        }
                    }
                } else {
                    addPhotos(markers);
                }
            } else {
                addPhotos(markers);
            }
            if (mPhotos == null || mPhotos.size() == 0) {
                Log.e("wz", "2");
                sendMessage(2);
                return;
            }
            try {
                // Any exception from sorting is ignored and the list keeps its order.
                Collections.sort(mPhotos, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        if (lhs != null && rhs != null && lhs instanceof CustomBitmap) {
                            int lIndex = ((CustomBitmap) lhs).getMarkerIndex();
                            int rIndex = ((CustomBitmap) rhs).getMarkerIndex();
                            return new Integer(lIndex).compareTo(new Integer(rIndex));
                        }
                        return 0;
                    }
                });
            } catch (Exception ex) {
            }
            // Walks from the end and removes an entry when its page equals the one before it, so
            // the first of each run stays, e.g. pages "1","1","2" become "1","2".
            for (int i = mPhotos.size() - 1; i > 0; i--) {
                if (mPhotos.get(i).getPageIndex() != null && mPhotos.get(i - 1).getPageIndex() != null) {
                    if (TextUtils.equals(mPhotos.get(i).getPageIndex(), mPhotos.get(i - 1).getPageIndex())) {
                        mPhotos.remove(i);
                    }
                }
            }
            if (isFlashCard) {
                if (mCardPhotos == null) {
                    mCardPhotos = new ArrayList<>();
                }
                mCardPhotos.addAll(mPhotos);
            }
            // E.g. 10 pages with a limit of 4 keep the first 4; -1 keeps all.
            if (mCurrentMaxOfflineLength != -1 && mPhotos.size() > mCurrentMaxOfflineLength) {
                mPhotos = mPhotos.subList(0, mCurrentMaxOfflineLength);
            }
        }
        setLockPageIndex();
        sendMessage(1);
    }

    /**
     * 获取锁定页索引
     */
    private void setLockPageIndex() {
        // Only books that are not DIY, not active hand-draw and have no BookActivation with state
        // 0 look up a lock; all others get -1.
        if ((mBookType != MXRConstant.BOOK_TYPE.DIY_BOOK && (mBookActivation == null || mBookActivation.getActivatState() != 0)) && mBookType != MXRConstant.BOOK_TYPE.HAND_DRAW_ACTIVE_BOOK) {
            String lockPageID = MXRDBManager.getInstance(this).getLockedPage(getGUID());
            if (!TextUtils.isEmpty(lockPageID)) {
                // Flash cards locked from "P01" return without setting an index.
                if (this instanceof FlashCardsActivity && "P01".equals(lockPageID)) {
                    return;
                }
                // The lock applies only while the book is not activated, using the page index of
                // the marker whose ID equals the stored lock ID; if no marker matches the index
                // keeps its value.
                if (!DBActivationManager.getInstance().isBookActivated(this, getGUID())) {
                    if (mMarkers != null && mMarkers.size() > 0) {
                        for (int i = 0; i < mMarkers.size(); i++) {
                            Marker marker = mMarkers.get(i);
                            if (marker != null && lockPageID.equals(marker.getMarkerID())) {
                                mLockedPageIndex = marker.getPageIndex();
                                break;
                            }
                        }
                    }
                }
            }
            return;
        }
        mLockedPageIndex = -1;
    }

    public int getLockedPageIndex() {
        return mLockedPageIndex;
    }

    /**
     * 添加图片
     *
     * @param markers
     */
    private void addPhotos(File[] markers) {
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
            mIsDiyBook = true;
            mPageMarkers.addAll(JSONBuild.getInstance().getDIYMarkers(mBookPath + MXRConstant.MARKER_CONFIG_PATH));
            if (!DIYUtils.isMyDiyBook(this, mBook)) {//不是我确认过的diy,则按照普通书去匹配
                mBookType = MXRConstant.BOOK_TYPE.NORMAL_BOOK;
                mMarkers = new ArrayList<>();
                for (int i = 0; i < mPageMarkers.size(); i++) {
                    CustomBitmap customBitmap = new CustomBitmap(i, String.valueOf(mPageMarkers.get(i).getNum()), ARUtil.getInstance().createMarkerImage(mPageMarkers.get(i).getURL(getGUID())));
                    mPhotos.add(customBitmap);

                    Marker marker = new Marker();
                    marker.setMarkerId(String.valueOf(i));
                    marker.setPath(mPageMarkers.get(i).getURL(getGUID()));
                    Page page = new Page();
                    page.setMarkerID(String.valueOf(i));
                    page.setPageIndex(mPageMarkers.get(i).getNum());
                    marker.setPage(page);
                    mMarkers.add(marker);

                }
            } else {//是自己的diy
                for (int i = 0; i < mPageMarkers.size(); i++) {
                    CustomBitmap customBitmap = new CustomBitmap(i, String.valueOf(mPageMarkers.get(i).getNum()), ARUtil.getInstance().createMarkerImage(mPageMarkers.get(i).getURL(getGUID())));
                    mPhotos.add(customBitmap);
                }
            }
        } else {
            for (File marker : markers) {
                if (marker != null) {
                    Bitmap image = ARUtil.getInstance().createMarkerImage(marker.getAbsolutePath());
                    if (image != null) {
                        String[] imageSplit = marker.getName().split("\\.");
                        if (imageSplit != null && imageSplit.length > 0) {

                            // Temporary markers and files matching no marker path are recycled at
                            // once and not shown.
                            if (imageSplit[0].startsWith("markerTemp")) {
                                image.recycle();
                            } else {
                                if (getMarkerIndexByName(marker.getAbsolutePath()) == -1) {
                                    image.recycle();
                                } else {
                                    // The -1 check above already ensured a match, so the
                                    // two-argument lookup returns the same index.
                                    int markerIndex = getMarkerIndexByName(marker.getAbsolutePath(), null);
                                    int markerPageIndex = getMarkerPageIndexByMarkerIndex(markerIndex);
                                    if (markerPageIndex == -1) {
                                        markerPageIndex = 1;
                                    }
                                    CustomBitmap customBitmap = new CustomBitmap(markerIndex, String.valueOf(markerPageIndex), image);
                                    mPhotos.add(customBitmap);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 过滤识别图
     *
     * @param markers
     * @return
     */
    private File[] filterFile(File[] markers) {
        if (markers != null && markers.length > 0) {
            List<File> files = new ArrayList<>();
            for (File file : markers) {
                if (file.getName().startsWith("color_")) {
                    files.add(file);
                }
            }
            if (files.size() > 0) {
                File[] allFiles = new File[files.size()];
                for (int i = 0; i < files.size(); i++) {
                    allFiles[i] = files.get(i);
                }
                return allFiles;
            }
        }
        return null;
    }

    /**
     * 获取markers的index
     *
     * @param path
     * @return
     */
    private int getMarkerIndexByName(String path, String newPath) {
        if (mMarkers != null) {
            if (!TextUtils.isEmpty(path)) {
                if (mMarkers.size() > 0) {
                    int index = 0;
                    for (Marker marker : mMarkers) {
                        if (marker != null && (path.equals(marker.getPath()))) {
                            if (!TextUtils.isEmpty(newPath)) {
                                marker.setPath(newPath);
                            }
                            return index;
                        }
                        index++;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取markers的index
     *
     * @param path
     * @return
     */
    private int getMarkerIndexByName(String path) {
        if (mMarkers != null) {
            if (!TextUtils.isEmpty(path)) {
                if (mMarkers.size() > 0) {
                    int index = 0;
                    for (Marker marker : mMarkers) {
                        if (marker != null && (path.equals(marker.getPath()))) {
                            return index;
                        }
                        index++;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 通过markerImageIndex获取指定的pageIndex
     *
     * @param index
     * @return
     */
    public int getMarkerPageIndexByMarkerIndex(int index) {
        if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
            if (index < mPageMarkers.size() && index >= 0) {
                return mPageMarkers.get(index).getNum();
            }
        } else {
            Marker marker = getMarkerByIndex(index);
            if (marker != null && marker.getPage() != null) {
                return marker.getPage().getPageIndex();
            }
        }
        return -1;
    }

    public String getPanoramaPath() {
        return panoramaPath;
    }

    public void setPanoramaPath(String panoramaPath) {
        this.panoramaPath = mBook.getGUID() + "," + panoramaPath;
    }

    /**
     * 是否支持
     *
     * @param suffix
     * @return
     */
    private boolean isPicSupport(String suffix) {
        if (!TextUtils.isEmpty(suffix) && EXTENSION_SUFFIX != null && EXTENSION_SUFFIX.length > 0) {
            for (String imagePicSuffix : EXTENSION_SUFFIX) {
                if (!TextUtils.isEmpty(imagePicSuffix)) {
                    if (suffix.toLowerCase(Locale.US).equals(imagePicSuffix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Re-reads the DIY marker config, so the cover reflects pages added or replaced since loading.
     */
    protected String getDiyBookCoverPath() {
        setPageMarkers();
        if (mPageMarkers != null && mPageMarkers.size() > 0) {
            return mPageMarkers.get(0).getURL(getGUID());
        }
        return null;
    }

    public void setPageMarkers() {
        mPageMarkers.clear();
        mPageMarkers.addAll(JSONBuild.getInstance().getDIYMarkers(mBookPath + MXRConstant.MARKER_CONFIG_PATH));
    }

    public int getPageIndexByCurrentImageIndex(int index) {
        return mPageMarkers.get(index).getNum();
    }

    /**
     * Screen height minus the login_register_180 dimension leaves room for the surrounding UI.
     */
    public Size getDiyBookCoverSize() {
        Size size = new Size(0, 0);
        size.setWidth(MethodUtil.getInstance().getScreenPixelW(this));
        size.setHeight(MethodUtil.getInstance().getScreenPixelH(this) - getResources().getDimensionPixelSize(R.dimen.login_register_180));
        return size;
    }

    /**
     * 判断当前书是否为特殊书
     */
    public void isSpecialBook(Book book) {
        if ("EC58AA3A1ABB412DA05A80519EC092C6".equals(mBook.getGUID())
                || "FA25155654FA4EEA9C10659270D20E1F".equals(mBook.getGUID())
                || "D2E85DE63FBD48239A099E9FBEBDCACE".equals(mBook.getGUID())
                || "0B4273A263984ED8B3728DF9093E6D13".equals(mBook.getGUID())) {
            isSpcBook = true;
        }
    }

    /**
     * Resetting mClickedOperaItem means the ground item starts with its close title if it appears
     * again.
     */
    public void removeActionCloseGround() {
        if (mOperaPopup != null && mOperaPopup.isActionExist(R.drawable.icon_close_ground)) {
            mOperaPopup.removeAction(R.drawable.icon_close_ground);
            mOperaPopup.notifyData();
            mClickedOperaItem = true;
        }
    }

    /**
     * The switch item exists only online with a model shown, on rocket-card or hand-draw fragments
     * or press "1" books, and is added once.
     */
    private void addSwitchAction() {
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            return;
        }
        if (mOnLineReadFragment != null && this.mHasModel) {
            if (mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment || mOnLineReadFragment instanceof HandDrawBookOnLineReadFragment || "1".equals(mBook.getPressID())) {
                if (mOperaPopup != null && !mOperaPopup.isActionExist(R.drawable.icon_direction_switch)) {
                    mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.direction_switch), R.drawable.icon_direction_switch));
                    mOperaPopup.notifyData();
                }
            }
        }
    }

    /**
     * 显示分享提示弹窗
     */
    public void operaCustomShareAnim(View view) {
        initCustomSharePopup();
        mSharePopup.show(view);
        hasShowShareText = true;
    }

    /**
     * The text is fixed when the popup is first built, using the scan count at that moment.
     */
    public void initCustomSharePopup() {
        if (mSharePopup == null) {
            mSharePopup = new OperaTextPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharePopup.setText(getResources().getString(R.string.custom_book_share_text, mCustomBookScanList));
        }
    }

	/**
	 * Gives bookPath/markerID/ for the page, the folder that captures and picked images go into.
	 */
	public String getMarkerPathByIndex(int index) {
		Marker marker = getMarkerByIndex(index);
		if (marker != null) {
			return mBookPath + File.separator + marker.getMarkerID() + File.separator;
		}
		return null;
	}

	public String getMarkerPathByIndex() {
		return getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
	}

	public String getMarkerIDByIndex(int index) {
		Marker marker = getMarkerByIndex(index);
		if (marker != null) {
			return marker.getMarkerID();
		}
		return null;
	}

	/**
	 * 保存热点Id
	 */
	public void saveHotPointAndReadPercent() {
		if (!TextUtils.isEmpty(mActionID)) {
			if (isNormalBook()&&!isContinueReading()) {
				changeReadPercent(mActionID, true);
			}
			mActionID = null;
		}
	}

	/**
	 * 添加ugc阅读时间
	 */
	public void addReadTime() {
		if (mCurrentUgcView != null) {
			TextView readTimeTv = (TextView) mCurrentUgcView.getTag(R.id.tag_readtime);
			BaseAction baseAction = (BaseAction) mCurrentUgcView.getTag();
			if (baseAction != null && baseAction instanceof Button3D && !(baseAction instanceof Button3DZone)) {
				if(mOffLineReadFragment!=null){
					int readTime = mOffLineReadFragment.addReadTime(baseAction.getID());
					int visibility = readTimeTv.getVisibility();
					if (visibility == View.GONE) {
						readTimeTv.setVisibility(View.VISIBLE);
					}
					readTimeTv.setText(String.valueOf(readTime));
				}
			}
		}
	}

	/**
	 * On success the picked image's folder is set for ADD_IMAGE and created if missing, then the
	 * result is handled by code: picture, activation (2) or cropped card image (3). A cancelled
	 * activation keeps pages locked and re-enables tracking.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
            //DIY书的相册选取好照片以后存放的路径
            if (mOffLineReadFragment!=null && mImageAnimType== MXRConstant.IMAGE_ANIM_TYPE.ADD_IMAGE) {
                mResourceParentPath = getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
            }
            if (!TextUtils.isEmpty(mResourceParentPath)) {
                File file = new File(mResourceParentPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            switch (requestCode) {
                case LOCAL_PICTURE:
                    Uri imageUri = data.getData();
                    responseFromLocalPicture(imageUri);
                    break;
                case 2:
                    // An activated hand-draw book only switches type; other books show success,
                    // award coins and tell Unity the lock is gone.
                    if (DBActivationManager.getInstance().isBookActivated(BaseARActivity.this, mBook.getGUID())) {
                        if (isHandDrawBook()) {
                            mBookType = MXRConstant.BOOK_TYPE.HAND_DRAW_ACTIVE_BOOK;
                        } else {
                            int rewardCoin = MethodUtil.getInstance().getRewardCoinNum(BaseARActivity.this);
                            showActivationSucceedDialog(MethodUtil.getInstance().getUnlockName(BaseARActivity.this), rewardCoin);
                            new GatherGoldDialog(BaseARActivity.this, getString(R.string.acquire_coins, rewardCoin)).show();
                            ARUtil.getInstance().addCoinToUser(BaseARActivity.this, rewardCoin);
                            MsgActiveSucceed();
                        }
                        if (mOffLineReadFragment!=null) {
                            mOffLineReadFragment.setImageIndex4Active();
                        }
                        if (mOnLineReadFragment!=null) {
                            mOnLineReadFragment.setImageIndex4Active();
                        }
                    } else {
                        if (mOffLineReadFragment!=null) {
                            mOffLineReadFragment.setImageIndex4Inactive();
                        }
                        if (mOnLineReadFragment!=null) {
                            mOnLineReadFragment.setImageIndex4Inactive();
                        }
                    }
                    MsgEnableTrackWhenGame();
                    break;
                case 3:
                    if (data!=null) {
                        Bitmap bmp = data.getParcelableExtra("data");
                        if (bmp!=null) {
                            if (this instanceof FlashCardsActivity) {
                                ((FlashCardsActivity) this).changeContentView(bmp);
                            }
                        }
                    }
                    break;
            }
		}else{
			if(requestCode == 2){
				if (mOffLineReadFragment!=null) {
					mOffLineReadFragment.setImageIndex4Inactive();
				}
				if (mOnLineReadFragment!=null) {
					mOnLineReadFragment.setImageIndex4Inactive();
				}
				MsgEnableTrackWhenGame();
                //百科绘本未激活就退出时
				if (mBookType==MXRConstant.BOOK_TYPE.CARD_DABAIKE) {
					MsgBaiKeBookEnableTrack();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Accepts jpg, png and jpeg and stores a copy named by the current milliseconds. Only a "jpg"
	 * source keeps ".jpg"; "png" and "jpeg" get ".png". The folder depends on mImageAnimType, and
	 * a missing path or other type only shows a toast.
	 */
	private void responseFromLocalPicture(Uri imageUri) {
		if (null == imageUri) {
			return;
		}
		String picPath = ARUtil.getInstance().getRealPathFromURI(this, imageUri);
		if (TextUtils.isEmpty(picPath)) {
			showToastDialog(getString(R.string.resource_path_not_found));
		} else {
			if (picPath.endsWith("jpg") || picPath.endsWith("png") || picPath.endsWith("jpeg")) {
				String imageName = System.currentTimeMillis() + (picPath.endsWith("jpg") ? ".jpg" : ".png");
                String imagePath = null;
				if (mImageAnimType== MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY) {
					imagePath = getBookPath() + MXRConstant.MARKERS_NAME + File.separator + imageName;
				}else if (mImageAnimType== MXRConstant.IMAGE_ANIM_TYPE.ADD_IMAGE){
                    //DIY图片资源文件
                    imagePath = mResourceParentPath + imageName;
                }else{
					imagePath = ARUtil.getInstance().getCustomMarkerJsonPath(mBookPath) + imageName;
				}
				try {
					FileOperator.copyFile(picPath, imagePath);
					switch (mImageAnimType) {
						case CHANGE_MARKER:
							if(mOffLineReadFragment!=null) {
								mOffLineReadFragment.setChangeMarkerURL(imagePath);
							}
							//无法启动系统裁剪时,直接裁剪
							if (!ARUtil.getInstance().startPhotoZoom(this, Uri.fromFile(new File(imagePath)))) {
								clipImage(imagePath);
							}
							break;
						case ADD_DIY:
                            String bookArPath = getBookPath() + MXRConstant.MARKER_CONFIG_PATH;
                            if (mOffLineReadFragment instanceof DIYBookOffLineReadFragment) {
                                DIYBookOffLineReadFragment diyBookFragment = (DIYBookOffLineReadFragment) mOffLineReadFragment;
                                // A replaced page is cropped and swapped in place; an added page
                                // is inserted after the current one, e.g. current index 2 gives
                                // index 3, then the photo list and page markers are refreshed.
                                boolean isAddPage = diyBookFragment.isAddPage();
                                if (!isAddPage){
                                    clipImageBySize(imagePath);
                                    diyBookFragment.replacePage(bookArPath, imagePath, false);

                                }else{
                                    JSONBuild.getInstance().addDIYMarkers(bookArPath, imagePath, mOffLineReadFragment.getCurrentImageIndex()+1);
                                    int maxMarkerIndex = JSONBuild.getInstance().getDIYBookMaxIndex(bookArPath);
                                    clipImageBySize(imagePath);
                                    final CustomBitmap customBitmap = new CustomBitmap(mOffLineReadFragment.getCurrentImageIndex()+1, String.valueOf(maxMarkerIndex), ARUtil.getInstance().createMarkerImage(imagePath));
                                    mPhotos.add(customBitmap);
                                    setPageMarkers();
                                    diyBookFragment.addMarker(customBitmap);
                                }
                            }
                            break;
					}
				} catch (Exception e) {
					Log.e("DreamBook", "onActivityResult Exception3 error.");
				}
			} else {
				showToastDialog(getResources().getString(R.string.choose_picture));
			}
		}
	}

	/**
	 * 裁剪图片
	 *
	 * @param imagePath 图片路径
	 */
	public void clipImage(String imagePath) {
		if (!TextUtils.isEmpty(imagePath) && FileOperator.isFileExist(imagePath)) {
			Bitmap resource = ARUtil.getInstance().createChangedImage(imagePath);
			if (resource != null) {
				int orientation = ARUtil.getInstance().getImageOrientation(imagePath);
				Bitmap cutBmp = ARUtil.getInstance().clipImage(256, 256, resource, orientation);
				ARUtil.getInstance().savePicture(imagePath, cutBmp, 100);
				if (cutBmp != null) {
					cutBmp.recycle();
				}
			}
			changeContentView(imagePath);
		}
	}

    /**
     * 按照Marker大小,裁剪图片
     *
     * @param imagePath 图片路径
     */
    public void clipImageBySize(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && FileOperator.isFileExist(imagePath)) {
            Bitmap resource = ARUtil.getInstance().createChangedImage(imagePath);
            if (mBookType==MXRConstant.BOOK_TYPE.DIY_BOOK) {
                if (mPageMarkers!=null && mPageMarkers.size()>0) {
                    PageMarker marker = mPageMarkers.get(0);
                    String url = marker.getURL(getGUID());
                    if (!TextUtils.isEmpty(url)) {
                        mMarkerSize = ARUtil.getInstance().getMarkerSizeByPath(url);
                    }
                }
            }
            if (mMarkerSize!=null) {
                if (resource != null) {
                    int orientation = ARUtil.getInstance().getImageOrientation(imagePath);
                    Bitmap cutBmp = ARUtil.getInstance().clipImage(mMarkerSize.getWidth(), mMarkerSize.getHeight(), resource, orientation);
                    ARUtil.getInstance().savePicture(imagePath, cutBmp, 100);
                    if (cutBmp != null) {
                        cutBmp.recycle();
                    }
                }
            }
        }
    }

	public MXRConstant.BOOK_TYPE getBookType() {
		return mBookType;
	}

	public void addCustomButton(String id, int imageIndex) {
		if (mOffLineReadFragment != null) {
			mOffLineReadFragment.addCustomButton(id, imageIndex);
		}
	}

	public void setStarState() {
		// 获取本地保存的星级
		int star = ARUtil.getInstance().getHotPoint(this);
		if (mOffLineReadFragment!=null) {
			mOffLineReadFragment.setStarState(star);
		}
	}

	public boolean isDiyBook() {
		return mIsDiyBook;
	}

	public String getGUID() {
		if (mBook!=null) {
			return mBook.getGUID();
		}
		return null;
	}

	public int getQaId() {
		if (mBook!=null) {
			return mBook.getQaId();
		}
		return 0;
	}

	public String getBookPath() {
		return mBookPath;
	}

	public ArrayList<Marker> getMarkers() {
		return mMarkers;
	}

	public String getBookName() {
		if (mBook!=null) {
			return mBook.getBookName();
		}
		return null;
	}

	public String getBookGuid() {
		if (mBook!=null) {
			return mBook.getGUID();
		}
		return null;
	}

	public Book getBook() {
		return mBook;
	}

	public String getCurrentModelID() {
		if (mActionID == null) {
			return "";
		} else {
			return mActionID;
		}
	}

	public void setBookName(String bookName) {
		if (!TextUtils.isEmpty(bookName)) {
			mBook.setBookName(bookName);
		}
	}

	public void setAuthorName(String authorName) {
		if (!TextUtils.isEmpty(authorName)) {
			mBook.setBookAuthor(authorName);
		}
	}

	/**
	 * 启动UGC新手引导
	 */
	public void showHelpDialog(MXRConstant.HELP_TYPE type) {
		dismissCurrentDialog();
		if(type.equals(MXRConstant.HELP_TYPE.HELP_02) && mCurrentDialog == null) {
			mCurrentDialog = new ARDialog(this);
			LayoutInflater myInflater = LayoutInflater.from(this);
			View view = myInflater.inflate(R.layout.ugc_help_snap_sao, null);
			view.findViewById(R.id.ugc_help_snap_sao).setOnClickListener(this);
			mCurrentDialog.setContentView(view);
			mCurrentDialog.setCancelable(true);
			mCurrentDialog.setCanceledOnTouchOutside(true);
			mCurrentDialog.show();
		}
	}

	/**
	 * 初始化UGC
	 */
	private void initUgcView(View mainView) {
		mContinueReadImageView = (ImageView) mainView.findViewById(R.id.iv_ugc_read_continue);
		mContinueReadImageView1 = (ImageView) mainView.findViewById(R.id.iv_ugc_read_continue1);
		mReadThroughImageView = (ImageView) mainView.findViewById(R.id.iv_ugc_read_through);
		if (mShowUgcHelp == 1) {
			mContinueReadImageView1.setVisibility(View.GONE);
		} else if (mShowUgcHelp == 2) {
			mContinueReadImageView.setVisibility(View.GONE);
		} else if (mShowUgcHelp == 3) {
			mReadThroughImageView.setVisibility(View.GONE);
		}
	}

    /**
     * 弹出一个Toast提示框
     */
    public void showToastDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dismissCurrentDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(this, msg);
        }
    }

    /**
     * 弹出时间段的Toast提示框
     */
    public void showToastDialog(String msg, long second) {
        if (!TextUtils.isEmpty(msg)) {
            dismissCurrentDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(this, msg, second);
        }
    }

    /**
     * 弹出内存不足的Dialog提示框
     */
    private void showBookNotEnoughMemDialog() {
        dismissCurrentDialog();
        AtomicBoolean canceled = new AtomicBoolean();
		MaterialDialog dialog = MaterialDialogUtil.getBookNotEnoughMemDialog(this, canceled);
		dialog.getBuilder().onPositive(new MemoryNotEnoughCallback.SubMemoryNotEnoughCallback(this, canceled) {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				super.onClick(dialog, which);
				BaseARActivity.this.goOnlineFragment();
			}
		});
		dialog.show();
	}

	/**
	 * 根据音频类型重置播放状态
	 */
	public void responseClick(boolean hasAudioUrl) {
		if (mIsPlayingAudio) {
			if (hasAudioUrl) {
				if (mAudioType == MXRConstant.AUDIO_TYPE.CUSTOM) {
					resetState();
				}
			} else if (mAudioType == MXRConstant.AUDIO_TYPE.DEFAULT) {
				resetState();
			}
		}
	}

	/**
	 * 将显示的索引限制在视图数量内
	 */
	private void addMultiViewIndex() {
		if (mMultiViewCount > 0) {
			mCurrentViewIndex %= mMultiViewCount;
		}
	}

	/**
	 * 设置将要播放的音频类型
	 */
	public void setAudioType(MXRConstant.AUDIO_TYPE type) {
		mAudioType = type;
	}

	/**
	 * Only ONLINE pauses Unity; ONLINE_PAINT is left running.
	 */
	public void pauseUnity() {
		if (mReadType==MXRConstant.READ_TYPE.ONLINE && mOnLineReadFragment!=null && mOnLineReadFragment.getUnityPlayer()!=null){
			mOnLineReadFragment.getUnityPlayer().pause();
		}
	}

	public void resumeUnity() {
		if (mReadType==MXRConstant.READ_TYPE.ONLINE && mOnLineReadFragment!=null && mOnLineReadFragment.getUnityPlayer()!=null){
			mOnLineReadFragment.getUnityPlayer().resume();
		}
	}

	/*********
     * 设置自动聚焦
     ************/
    public void enableCameraAutoFocus(boolean enable) {
        if (enable) {
            mAutoFocusCameraTask = new AutoFocusCameraTask();
            mAutoFocusCameraTask.execute();
        } else {
			if (mAutoFocusCameraTask!=null && mAutoFocusCameraTask.isAutoFocus()) {
				mAutoFocusCameraTask.stopAutoFocus();
			}
        }
    }

	public void setScaleFactor(float scaleFactor) {
		this.mScaleFactor = scaleFactor;
	}

	/**
	 * 启动自定义3d动画的点击事件
	 */
	public void clickCustomButton3D(Button3D button, View clickview) {
		if (button.getAnimationTypes() != 0) {
			return;
		} else if (button == null || clickview == null) {
			return;
		} else {
			statisticsType = 0;
		}

		switch (button.getActionType()) {
		case DE_ACTION_WEBSITE:
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 5);
			showWebsite(button.getUrl());
			break;
		case DE_ACTION_AUDIO:
			// Resets the previous button's animation before this one becomes current.
			if (mCurrentAudioView != null) {
				ARUtil.getInstance().stopAnimDrawable(mCurrentAudioView);
				mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
			}
			setCurrentAudioView((ImageView) clickview);
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 2);
			if (button.isDiyDefault() && !DIYUtils.isMyDiyBook(this, mBook)) {
				//播放系统默认的语音
				setAudioType(MXRConstant.AUDIO_TYPE.DIY_DEFAULT);
			} else {
				//播放自定义的语音
				setAudioType(MXRConstant.AUDIO_TYPE.CUSTOM);
			}
			playAudio(button.getUrl(), button.getID());
			break;
		case DE_ACTION_2D_VIDEO:
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 3);
			showVideo(button.getUrl());
			break;
		case DE_ACTION_2D_IMAGE:
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 4);
			showImage(button.getUrl());
			break;
		case DE_ACTION_FACE_RECORD:
			MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 0, 6);
			playFaceRecordVideo(clickview, button.getUrl());
			break;
		case DE_ACTION_COMMENT:
			mOffLineReadFragment.showCommentContentView(clickview, button.getUrl());
			break;
		default:
			break;
		}
	}

	/**
	 * 处理默认动作(用于UnityPluginServer)
	 * @param button
	 */
	public void clickDefaultButton3D(final Button3D button, View ugcView) {
		// 自定义音频播放中点击点读,停止音频动画
		if (mCurrentAudio != null && MXRConstant.AUDIO_TYPE.CUSTOM == mAudioType) {
			ARUtil.getInstance().stopAnimDrawable(mCurrentAudioView);
			mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
		}

		if (button == null || ugcView == null) {
			return;
		}

		statisticsType = 2;
		if (button.getButtonType() == Button3D.BUTTON_TYPE_XIAO_MENG) {
			statisticsHotPointClick("xmkh30f-" + switchTypeByTypeId(button.getType()));
		}

		String eventName;
		if (button instanceof Button3DZone) {
			eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_ZONE_BUTTON + "+" + button.getID();
		} else {
			eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_BUTTON + "+" + button.getID();
		}

		// Stopping the other running events leaves only this button's event and tracking events
		// active.
		ArrayList<String> dropEvents = popEvents(eventName);
		if (dropEvents != null && dropEvents.size() > 0) {
			for (String l : dropEvents) {
				noResponseEvent(l);
			}
		}

		mCurrentUgcView = ugcView;

		if (mReadType == MXRConstant.READ_TYPE.OFFLINE){
			// 处理模型动作
			BaseAction modelAction = ARUtil.getInstance().hasModel3DAction(mEvents, button);

			if (modelAction != null) {
				// 是否语音控制
				if (modelAction instanceof Model3D) {
					if ("2".equals(((Model3D) modelAction).getMovemode())){
						// 语音控制
						mVoiceControl = true;
					}
				}
				// 验证是否是2D动画
				if (MXRConstant.ACTION_TYPE.DE_ACTION_2D_ANIMATION == modelAction.getActionType()) {
					ToastUtil.showSuggestionErrorToast("Scan physical pages for animation").show();
					return;
				}
				// The prompt appears only when it was never shown, smooth mode is on and the user
				// has not chosen yet.
				SharedPreferences preferences = getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS);
				boolean isFirstDialog = preferences.getBoolean("first_smooth_mode_dialog", false);
				if (isFirstDialog){
					handleBaseAction(modelAction);
				}else {
					boolean isSmoothModeSet = PreferenceKit.getBoolean(BaseARActivity.this, "is_smooth_mode_set", false);
					boolean isSmoothMode = getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS).getBoolean("is_smooth_mode", false);
					if (!isSmoothModeSet && isSmoothMode){
						// 展示流畅模式引导界面
						showSmoothDialog(modelAction);
					}else{
						handleBaseAction(modelAction);
					}
				}
				return;
			} else if (!ARUtil.getInstance().hasAction(mEvents, button.getID())){
				// 没有任何事件的点读,播放应答音频
				playAnswerAudio(button,ugcView);
			}
		}

		// 是否有音频动作
		if (ARUtil.getInstance().hasAudioAction(mEvents, button) != null) {
			setCurrentAudioView((ImageView) ugcView);
			setAudioType(MXRConstant.AUDIO_TYPE.DEFAULT);
		} else {
			setAudioType(MXRConstant.AUDIO_TYPE.UN_KNOW);
		}
		responseEvent(eventName, mEvents);
	}

	/**
	 * 展示流畅模式引导
	 */
	public void showSmoothDialog(final BaseAction modelAction){
		getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS).edit().putBoolean("first_smooth_mode_dialog", true).commit();
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
		((MaterialDialog) mCurrentDialog).getBuilder()
				.cancelable(false)
				.content(getResources().getString(R.string.smooth_mode_remind))
				.positiveText(getResources().getString(R.string.dialog_button_ok))
				.cancelable(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						handleBaseAction(modelAction);
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 展示流畅模式引导
	 */
	public void showSmoothDialog(){
		getSharedPreferences("ecnu",Context.MODE_MULTI_PROCESS).edit().putBoolean("first_smooth_mode_dialog", true).commit();
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
		((MaterialDialog) mCurrentDialog).getBuilder()
				.cancelable(false)
				.content(getResources().getString(R.string.smooth_mode_remind))
				.positiveText(getResources().getString(R.string.dialog_button_ok))
				.cancelable(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
						goOnlineFragment();
					}
				}).show();
	}

	/**
	 * 展示相机打开引导
	 */
	public void showCameraDialog(){
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
		((MaterialDialog) mCurrentDialog).getBuilder()
				.cancelable(false)
				.content(getResources().getString(R.string.camera_open_remind))
				.positiveText(getResources().getString(R.string.dialog_button_ok))
				.cancelable(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 根据Action类型判断处理方式
	 * @param action
	 */
	public void handleBaseAction(BaseAction action) {
		if (action == null ) {
			return;
		}
		statisticsHotPointClick("model");
		String id = null;
		boolean isGame = (action instanceof Game);
		if (isGame) {
			Game game = (Game) action;
			id = game.getGameID();
			mModelType = MXRConstant.MODEL_TYPE.GAME;
			mLinkedResources = game.getLinkedResources();
			mShowStyle = game.getShowStyle();
		} else {
			// Every action that is not a Game is cast to BaseModel here.
			BaseModel baseModel = (BaseModel) action;
			id = baseModel.getModelID();
			mModelType = MXRConstant.MODEL_TYPE.MODEL;
		}

		String resourcePath = null;// 保存资源的路径
		if (!TextUtils.isEmpty(id) && mResources != null) {
			mActionID = action.getID();
			resourcePath = mResources.get(id);

			if (!TextUtils.isEmpty(resourcePath)) {
				// 本地缓存
				mReturnType = MXRConstant.RETURN_TYPE.OFFLINE_4D_CLICK;

				boolean isModel3D = (action instanceof Model3D);
				if (isModel3D || isGame) {
					isCommonModelType = false;
					modelType = "";
					mCaption = "";
					if(isModel3D){
						mCameraBackground = ((Model3D)action).getCameraBackground();
					}
					// E.g. "/x/DreamBook/ABC/P01/m1.unity3d" with GUID "ABC" becomes
					// "ABC/P01/m1.unity3d"; a shared-store action without the GUID keeps the full
					// path.
					int index = resourcePath.indexOf(mBook.getGUID());
					if (index >= 0) {
						mModelPath = resourcePath.substring(index);
					}else if (2 == action.getResStoreType()){
						mModelPath = resourcePath;
					}
					if (isModel3D) {
						Model3D model3d = (Model3D)action;
						String commonModelType = model3d.getCommonModelType();
						if ("cml".equals(commonModelType)) {
							isCommonModelType = true;
							mCommonModelPath = mResources.get("common_label_" + id);
							// Shared course-ware models cut the path after the first occurrence of
							// the model ID, e.g. ".../P01/m1/x" with ID "m1" gives ".../P01/m1".
							index = resourcePath.indexOf(id);
							if (index >= 0) {
								mModelPath = resourcePath.substring(0, index) + id;
							}
							modelType = "1";
							mCaption = model3d.getCaption();
							if (model3d.getResStoreType() == 2){
								mModelPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + "_2";
								mShaderPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + ".txt";
							}
						}else if("jml".equals(commonModelType)){
							mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_17/JSXF5x_android.unity3d";
							mShaderPath = MXRConstant.COMMON_PATH + action.getResStorePath() + ".txt";
						}else {
							mCameraBackground = model3d.getCameraBackground();
							if (model3d.getResStoreType() == 2){
								mModelPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + "_0";
								mShaderPath = MXRConstant.COMMON_PATH + model3d.getResStorePath() + ".txt";
							}
						}
					}
				} else if (action instanceof CommonModel3D) {
					isCommonModelType = true;
					mCommonModelPath = mResources.get("common_label_" + id);

					int index = resourcePath.indexOf(id);
					if (index >= 0) {
						mModelPath = resourcePath.substring(0, index) + id;
					}
					CommonModel3D cm3d = (CommonModel3D) action;
					mCaption = cm3d.getCaption();
					String exhibitionStyle = cm3d.getExhibitionStyle();
					if ("1".equals(exhibitionStyle)) {
						this.modelType = "1";
					}else {
						this.modelType = "0";
					}

					if (cm3d.getResStoreType() == 2){
						mModelPath = MXRConstant.COMMON_PATH + cm3d.getResStorePath() + "_2";
						mShaderPath = MXRConstant.COMMON_PATH + cm3d.getResStorePath() + ".txt";
					}

				} else if (action instanceof CustomModel3D) {
					// 定制模型
					isCommonModelType = false;
					modelType = "2";
					mCaption = "";
					int index = resourcePath.indexOf(mBook.getGUID());
					if (index >= 0) {
						mModelPath = resourcePath.substring(index);
					}

					CustomModel3D customModel = (CustomModel3D) action;
					// Stored custom models point at the "_4" edit package; resource edits go to
					// the custom path or, when customModelIsChange is "2", a "_5" folder beside
					// the local file.
					if (customModel.getResStoreType() == 2){
						if ("2".equals(customModel.getCustomModelIsChange())){
							if (!TextUtils.isEmpty(action.getCustomResourcePath())) {
								mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + action.getCustomResourcePath() + MXRConstant.RESOURCES_EDIT;
							} else {
								mResourcePath = resourcePath.substring(0, resourcePath.lastIndexOf("/")) + File.separator + action.getResStorePath() + "_5" + MXRConstant.RESOURCES_EDIT;
							}

							mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_4" + MXRConstant.RESOURCES_EDIT;
							mShaderPath = MXRConstant.COMMON_PATH + action.getResStorePath() + ".txt";
						}else{
							if (!TextUtils.isEmpty(action.getCustomResourcePath())) {
								mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + action.getCustomResourcePath() + MXRConstant.RESOURCES_EDIT;
							} else {
								mResourcePath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_4" + MXRConstant.RESOURCES_EDIT;
							}
							mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_4" + MXRConstant.RESOURCES_EDIT;
							mShaderPath = MXRConstant.COMMON_PATH + action.getResStorePath() + ".txt";
						}
						new File(resourcePath).exists();
					}
				}
			}
		}

		String codeISLI = action.getCodeISLI();
		if (StringKit.isNotEmpty(codeISLI)){
			// 网络请求
			check3DIsli(action,codeISLI,mModelPath);
		}else {
			enterModel(action);
		}
	}

	/**
	 * 模型路由
	 * @param action
	 */
	public void enterModel(BaseAction action){
		clickBaseAction = action;
		MsgShow4DModelDetailEvent(action);
		// 添加参数
		if (action instanceof Model3D){
			// 日夜模式参数
			mDayAndNight = ((Model3D) action).getDayAndNight();
		}
		if (action instanceof CustomModel3D){
			// 定制模型类型
			mCustomModelType = ((CustomModel3D) action).getCustomModelType();
		}

		dismissCurrentDialog();
		if (null != mOnLineReadFragment) {
			setStarState();
		}
		setIsFromExplore(false);
		responseExploreClick();
		// 阅读时长统计
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addReadTime();
			}
		},2000L);
	}

	/**
	 * 3D模型ISLI验证
	 * @param action
	 * @param isliCode
	 */
	private void check3DIsli(final BaseAction action, final String isliCode, final String modelPath) {
		XmlRequest request = new XmlRequest(Request.Method.POST, com.syviria.dreambook.constant.URLS.SERVER + "/lcrs/resolution",
				null, new Response.Listener<XmlPullParser>() {
			@Override
			public void onResponse(XmlPullParser xmlPullParser) {
				try {
					String code = "";
					boolean is3DCode = false;
					boolean isModelPath = false;
					int eventType = xmlPullParser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								String nodeName = xmlPullParser.getName();
								if ("resolutionUrl".equals(nodeName)) {
									code = xmlPullParser.nextText();
								}
								if ("errorCode".equals(nodeName)) {
									// 000 001返回都可以接受
									String codeMsg = xmlPullParser.nextText();
									if ("00000000".equals(codeMsg) || "01000000".equals(codeMsg)){
										is3DCode = true;
									}
								}
								break;
							default:
								break;
						}
						eventType = xmlPullParser.next();
					}
					// modelPath是否包含resolutionUrl的文件名
					if (StringKit.isNotEmpty(code) && StringKit.isNotEmpty(modelPath)){
						// E.g. a resolutionUrl ending "/files/lion.unity3d" yields "lion.unity3d".
						String fileName = code.substring(code.lastIndexOf("/") + 1,code.length());
						if (modelPath.contains(fileName)){
							isModelPath = true;
						}
					}
					if (is3DCode && isModelPath){
						enterModel(action);
					}
				} catch (Exception ex) {
					enterModel(action);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				enterModel(action);
			}
		}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("isliCode", isliCode);
				return params;
			}
		};
		request.setIsliCode(isliCode);
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleyManager.getInstance().addRequest(request);
	}

	/**
	 * 是否是单音频
	 */
	public boolean isSingleAudioAction(Button3D button3D) {
		if (button3D == null || TextUtils.isEmpty(button3D.getID())) {
			return false;
		}
		return ARUtil.getInstance().isSingleAudioAction(mEvents, button3D.getID());
	}

	/**
	 * 点击按钮(在线)
	 * 
	 * @param id
	 */
	private void clickDefaultButton3DOnline(String id, int type) {
		statisticsType = 1;
		String typeString = "UN_KNOW";
		switch (type) {
			case 0:// 视频
				typeString = "video";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 3);
				break;
			case 1:// 音频
				typeString = "audio";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 2);
				break;
			case 3:// 网页
				typeString = "website";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 5);
				break;
			case 4:// 图片
				typeString = "image";
				MXRDataCollect.getInstance().readHotStart(mActionID, mBook.getGUID(), 1, 4);
				break;
		}

		statisticsHotPointClick(typeString);

		if (TextUtils.isEmpty(id)) {
			return;
		}

		String eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_BUTTON + "+" + id;
		ArrayList<String> dropEvents = popEvents(eventName);
		if (dropEvents != null && dropEvents.size() > 0) {
			for (String l : dropEvents) {
				noResponseEvent(l);
			}
		}

		responseEvent(eventName, mEvents);
	}

	/**
	 * 点击3D模型(在线)
	 */
	private void clickModel3DOnline(String modelID, String animationID) {
		statisticsHotPointClick("model");
		if (TextUtils.isEmpty(modelID) || TextUtils.isEmpty(animationID)) {
			return;
		}

		String eventName = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_MODEL + "+" + modelID + "+" + animationID;
		ArrayList<String> dropEvents = popEvents(eventName);
		if (dropEvents != null && dropEvents.size() > 0) {
			for (String l : dropEvents) {
				noResponseEvent(l);
			}
		}

		responseEvent(eventName, mEvents);
	}

	/** 获取事件对象集合
	 * @return 事件对象集合*/
	public HashMap<String, BaseEvent> getEvents(){
		return mEvents;
	}

	/**
	 * 热点点击统计
	 * @param hotClick
     */
	public void statisticsHotPointClick(String hotClick) {
		DataStatistics.getInstance(this).statisticsHotPointClick(mBook.getGUID(), String.valueOf(getMarkerPageIndexByMarkerIndex(mCurrentMarkerIndex)), hotClick,
				mReadType == MXRConstant.READ_TYPE.ONLINE, getUserID());
	}

	public boolean isEcnuBook(){
		return mBookType == MXRConstant.BOOK_TYPE.ECNU_BOOK;
	}

	/**
	 * Only an inactive hand-draw book whose file list requires activation counts.
	 */
	public boolean isBookInactive(){
		return mBookType == MXRConstant.BOOK_TYPE.HAND_DRAW_INACTIVE_BOOK && isBookNeedInactive();
	}

	/**
	 * 该书是否需要激活(通过文件夹列表来判断)
	 *
	 * @return
	 */
	public boolean isBookNeedInactive() {
		if (mMxrFileListManager == null) {
			mMxrFileListManager = new MXRFileListManager();
			mIsNeedInactive = mMxrFileListManager.isNeedActivate(this, getGUID());

		}
		mIsNeedInactive = mMxrFileListManager.isNeedActivate(this, getGUID());
		return mIsNeedInactive;
	}

	/**
	 * 是否在线读取
	 */
	public boolean isOnlineRead(){
		return mReadType != MXRConstant.READ_TYPE.OFFLINE;
	}


	/**
	 * 弹出书籍激活对话框
	 */
	public void showBookActivationDialog(String guid){
		dismissCurrentDialog();
		mCurrentDialog = MaterialDialogUtil.getBookActivationDialog(this, guid);
		mCurrentDialog.show();
	}

	/**
	 * 弹出书籍激活成功对话框
	 */
	public void showActivationSucceedDialog(String bookName, int concessionMedal){
		dismissCurrentDialog();
		mCurrentDialog = new ActiviteSucceedDialog(this, bookName, concessionMedal);
		mCurrentDialog.show();
	}

	/**
	 * 开启UGC录音
	 */
	public boolean startUGCRecord(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		mMediaRecord = new MediaRecorder();
		// 设置音频录入源
		mMediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置音频输出格式
		mMediaRecord.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		// 设置音频编码
		mMediaRecord.setAudioEncodingBitRate(44100);
		// 设置录制文件输出的位置
		mMediaRecord.setOutputFile(path);
		// 设置音频格式
		mMediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			mMediaRecord.prepare();
			mMediaRecord.start();
		} catch (Exception e) {
			mMediaRecord.release();
			mMediaRecord = null;
			return false;
		}
		return true;
	}

	/**
	 * 停止录制
	 */
	public boolean stopUGCRecord() {
		boolean result = false;
		if (mMediaRecord != null) {
			try {
				mMediaRecord.stop();
			} catch (RuntimeException e) {
			} finally {
				mMediaRecord.release();
				mMediaRecord = null;
			}
			result = true;
		}
		return result;
	}

	public void releaseUGCRecord() {
		if (mMediaRecord != null) {
			try {
				mMediaRecord.stop();
			} catch (RuntimeException e) {
			} finally {
				mMediaRecord.release();
				mMediaRecord = null;
			}
		}
	}

	/**
	 * Ends the whole process after finishing the screen, so code after this call does not run.
	 */
	public void exitByCameraFialed() {
		resetState();
		MsgDestroy4DModel();
		finish();
		System.exit(0);
	}

    private boolean isCardRocket() {
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null &&
                (mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment ||
                mOnLineReadFragment instanceof CurriculumScheduleReadFragment)) {
            return true;
        }
        return false;
    }

    /**
     * Finds the first button of the marker's tracked event and its model action. Four-D cards and
     * curriculum screens only tell Unity which marker changed; other screens resolve paths like
     * handleBaseAction and show the model.
     */
    public void clickDefaultButton3D(int currentMarkerIndex) {
        Marker marker = getMarkerByIndex(currentMarkerIndex);
        boolean is4DBook = isCardRocket();
        if (marker == null){
            return;
        }
        String pressID = "DE_EVENT_TRACKED+" + marker.getMarkerID();
        Button3D btn = ARUtil.getInstance().getFirstButton3D(mEvents, pressID);
        if (btn == null){
            return;
        }
        BaseAction action = ARUtil.getInstance().hasModel3DAction(mEvents, btn);
        if (action == null){
            if (is4DBook) {
                MsgBaiKeBookOtherMarkerChanged(currentMarkerIndex);
            }
            return;
        }

        String id = "";
        boolean isGame = false;
        if (action instanceof Game) {
            Game game = (Game) action;
            id = game.getGameID();
            mModelType = MXRConstant.MODEL_TYPE.GAME;
            mLinkedResources = game.getLinkedResources();
            mShowStyle = game.getShowStyle();
            isGame = true;
        } else {
            BaseModel baseModel = (BaseModel) action;
            id = baseModel.getModelID();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
        }

        if (!TextUtils.isEmpty(id)) {
            if (mResources != null) {
                mActionID = action.getID();
                String path = mResources.get(id);

                if ((action instanceof Model3D) || isGame) {
                    modelType = "";
                    mCaption = "";
                    isCommonModelType = false;
                    if (action instanceof Model3D) {
                        mCameraBackground = ((Model3D) action).getCameraBackground();
                    }
                    if (!TextUtils.isEmpty(path)) {
                        int indexPosition = path.indexOf(mBook.getGUID());
                        if (indexPosition >= 0) {
                            mModelPath = path.substring(indexPosition);
                        }
                        if (action instanceof Model3D) {
                            Model3D model3D = (Model3D) action;
                            String commonModelType = model3D.getCommonModelType();
                            if ("cml".equals(commonModelType)) {
                                // 共用模型
                                isCommonModelType = true;
                                mCommonModelPath = mResources.get("common_label_" + id);

                                // Here the prefix ends at the book GUID:
                                // ".../DreamBook/ABC/P01/m1/x" with GUID "ABC" and ID "m1" gives
                                // ".../DreamBook/m1".
                                if (indexPosition >= 0 && path.indexOf(id) >= 0) {
                                    mModelPath = path.substring(0, indexPosition) + id;
                                }
                                modelType = "1";
                                mCaption = model3D.getCaption();
                                if (model3D.getResStoreType() == 2) {
                                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_2";
                                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                                }
                            } else if ("jml".equals(commonModelType)) {
                                mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_17" + "/" + "JSXF5x_android.unity3d";
                            } else {
                                mCameraBackground = model3D.getCameraBackground();
                                if (model3D.getResStoreType() == 2) {
                                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_0";
                                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                                }
                            }
                        }
                    }
                } else {
                    if (action instanceof CommonModel3D) {
                        isCommonModelType = true;
                        mCommonModelPath = mResources.get("common_label_" + id);
                        CommonModel3D commonModel3D = (CommonModel3D) action;
                        mCaption = commonModel3D.getCaption();
                        if ("1".equals(commonModel3D.getExhibitionStyle())) {
                            modelType = "1";
                        } else {
                            modelType = "0";
                        }
                        if (!TextUtils.isEmpty(path)) {
                            int indexPosition = path.indexOf(id);
                            if (indexPosition >= 0) {
                                mModelPath = path.substring(0, indexPosition) + id;
                            }
                            if (commonModel3D.getResStoreType() == 2) {
                                mModelPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + "_2";
                                mShaderPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + ".txt";
                            }
                        }
                    } else if (action instanceof CustomModel3D) {
                        isCommonModelType = false;
                        modelType = "";
                        mCaption = "";
                        int indexPosition = path != null ? path.indexOf(mBook.getGUID()) : -1;
                        if (indexPosition >= 0) {
                            mModelPath = path.substring(indexPosition);
                        }
                        CustomModel3D customModel3D = (CustomModel3D) action;
                        if (customModel3D.getResStoreType() == 2) {
                            mModelPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + "_4";
                            mShaderPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + ".txt";
                            if (path != null) {
                                new File(path).exists();
                            }
                        }
                    }
                }
            }
        }
        if (is4DBook) {
            MsgBaiKeBookModelMarkerChanged(currentMarkerIndex);
        } else {
            clickBaseAction = action;
            MsgShow4DModelDetailEvent(action);
        }
    }

    /**
     * 外部事件设置了 model 后自动设定当前模型类型
     *
     * @param currentMarkerIndex
     */
    public void setModelPath(int currentMarkerIndex) {
        Marker marker = getMarkerByIndex(currentMarkerIndex);
        if (marker == null) {
            return;
        }
        String pressID = "DE_EVENT_TRACKED+" + marker.getMarkerID();
        Button3D btn = ARUtil.getInstance().getFirstButton3D(mEvents, pressID);
        if (btn == null) {
            return;
        }
        BaseAction action = ARUtil.getInstance().hasModel3DAction(mEvents, btn);
        if (action == null) {
            return;
        }

        String id = null;
        int storeType = 1;
        boolean canClick = false;
        if (action instanceof Model3D) {
            Model3D model3D = (Model3D) action;
            if ("1".equals(model3D.getMovemode())) {
                mSuperColorEgg = true;
            }
            id = model3D.getModelID();
            storeType = model3D.getResStoreType();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
            String commonModelType = model3D.getCommonModelType();
            if ("cml".equals(commonModelType)) {
                if (storeType == 2) {
                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_2";
                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                }
            } else if ("jml".equals(commonModelType)) {
                mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_17" + "/" + "JSXF5x_android.unity3d";
            } else {
                if (storeType == 2) {
                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_0";
                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                }
            }
            // Operating mode 1 marks an A/B button game.
            if (action.getOperatingMode() == 1) {
                isABBtnGame = true;
            }
            canClick = true;
        } else if (action instanceof Game) {
            Game game = (Game) action;
            id = game.getGameID();
            mModelType = MXRConstant.MODEL_TYPE.GAME;
            mLinkedResources = game.getLinkedResources();
            mShowStyle = game.getShowStyle();
            canClick = true;
        } else if (action instanceof CommonModel3D) {
            CommonModel3D commonModel3D = (CommonModel3D) action;
            id = commonModel3D.getModelID();
            storeType = commonModel3D.getResStoreType();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
            if (storeType == 2) {
                mModelPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + "_2";
                mShaderPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + ".txt";
            }
            canClick = true;
        } else if (action instanceof CustomModel3D) {
            CustomModel3D customModel3D = (CustomModel3D) action;
            id = customModel3D.getModelID();
            storeType = customModel3D.getResStoreType();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
            if (storeType == 2) {
                mModelPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + "_4";
                mShaderPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + ".txt";
            }
            canClick = true;
        }

        if (storeType == 2) {
            return;
        }
        if (!canClick) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (mResources == null) {
            return;
        }

        String path = mResources.get(id);
        if (!TextUtils.isEmpty(path)) {
            int indexPosition = path.indexOf(mBook.getGUID());
            if (indexPosition >= 0) {
                mModelPath = path.substring(indexPosition);
            }
        }
    }


    public MXRConstant.READ_TYPE getReadType() {
        return mReadType;
    }

    public void setReadType(MXRConstant.READ_TYPE readType) {
        mReadType = readType;
    }

    public void setOnLineHeadVisible(boolean visible) {
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null) {
            if (visible) {
                mOnLineReadFragment.setARHeadViewVisible(true, false);
            } else {
                mOnLineReadFragment.setARHeadViewVisible(false, false);
            }
        }
    }

    /**
     * Called when Unity has finished loading; the first call marks Unity ready and starts the
     * fragment's own setup. Later calls close the dialog and show the AR hint after training or
     * for hand-draw books without a logo marker.
     */
    public void MsgRemoveGameLoadingView() {

        if (getApplication() instanceof MainApplication && !((MainApplication) getApplication()).getIsUnityInit()) {
            ((MainApplication) getApplication()).setIsUnityInit();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    if (mCurrentDialog != null && mCurrentDialog instanceof ProgressLoadingDialog) {
                        ((ProgressLoadingDialog) mCurrentDialog).setMax();
                    }
                    if (!mOnLineReadFragment.isUnityCallSucceed()) {
                        int index = 0;
                        if (isClickModel4D() && mOffLineReadFragment != null ) {
                            index = mOffLineReadFragment.getCurrentImageIndex();
                        }
                        mOnLineReadFragment.initUnitySucceed(isClickModel4D(),index);
                    } else {
                        dismissCurrentDialog();
                        if (mIsLoadMarkerFromTrain) {
                            showARHintView(true, true);
                            MsgShowGuideUITip();
                            mIsLoadMarkerFromTrain = false;
                        } else if (isHandDrawBook() && mReadType == MXRConstant.READ_TYPE.ONLINE && !mHasMarkerWithLogo) {
                            showARHintView(true, false);
                            MsgShowGuideUITip();
                        }
                    }
                    if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment && !isClickModel4D()) {
                        showHelp();
                    }
                }
            }
        });
    }


    /**
     * Width over height, e.g. 1024 x 768 gives about 1.33.
     */
    public float MsgGetMarkerSizeRatio() {
        return (mMarkerSize.getWidth() * 1.0f) / (mMarkerSize.getHeight() * 1.0f);
    }

    public void MsgShowModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showModelLoadingDialog();
            }
        });
    }

    /**
     * Shows the model's controls or hides head views for games, enables sharing and resets the
     * model type unless a "jml" model is showing.
     */
    public void MsgRemoveModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment instanceof HandDrawBookOnLineReadFragment) {
                    setHasModel(true);
                    ((HandDrawBookOnLineReadFragment) mOnLineReadFragment).resetScanAndResetView(true);
                }

                if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment ||
                        mOnLineReadFragment instanceof ColorEggBookOnLineReadFragment) {
                    setHasModel(true);
                }

                if (mModelType == MXRConstant.MODEL_TYPE.GAME || isABBtnGame) {
                    MsgHideHeadViews();
                } else {
                    mOnLineReadFragment.showOperatinView();
                }
                mOnLineReadFragment.setShareViewEnabled(true);
                if (clickBaseAction instanceof Model3D) {
                    if (!"jml".equals(((Model3D) clickBaseAction).getCommonModelType()))
                        resetModelType();
                } else {
                    resetModelType();
                }
                dismissCurrentDialog();
                dismisOperaPopup();
            }
        });
    }

    public void MsgSetLandscapeScanUIVisible() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setHasModel(true);
                addSwitchAction();
            }
        });
    }

    public void MsgRemoveCWModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    public void MsgShowArHelp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    showHelp();
                }
            }
        });
    }


    /**
     * Shown until the HELP_AR_SHOW preference is set, and never twice at once.
     */
    public void showHelp() {
        if (!PreferenceKit.getBoolean(this, "HELP_AR_SHOW", false)) {
            if (arTipsDialog == null || !arTipsDialog.isShowing()) {
                arTipsDialog = new ARTipsDialog(this);
                arTipsDialog.show();
            }
        }
    }

    public void MsgShowOperatinView(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    if (isShow) {
                        mOnLineReadFragment.showOperatinView();
                    } else {
                        mOnLineReadFragment.hideOperatinView();
                    }
                }
            }
        });
    }

    /**
     * A new dialog replaces a hidden one; a visible one is left alone.
     */
    public void MsgIsNoData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arNoResDialog != null) {
                    if (!arNoResDialog.isShowing()) {
                        arNoResDialog = new ARNoResDialog(BaseARActivity.this, R.style.testDialog, mIsOrientation);
                        arNoResDialog.show();
                    }
                } else {
                    arNoResDialog = new ARNoResDialog(BaseARActivity.this, R.style.testDialog, mIsOrientation);
                    arNoResDialog.show();
                }
            }
        });
    }

    public void MsgIsData() {
        if (arNoResDialog != null) {
            arNoResDialog.dismiss();
            arNoResDialog = null;
        }

    }

    /**
     * The book's deleted page list is comma-separated marker IDs, e.g. "P02,P05" contains marker
     * "P05".
     */
    public boolean MsgIsMarkerNotExist(int markerIndex) {

        Book book = MXRDBManager.getInstance(this).getBook(getBookGuid());
        String deletedMarker = book.getDeletedPageNos();
        return isContainPressID(deletedMarker, getMarkerIDByIndex(markerIndex));
    }

    public void MsgSetHeadFooterVisibility(final boolean isShowHeader) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    Log.i("Test", "MsgSetHeadFooterVisibility" + isShowHeader);
                    mOnLineReadFragment.setOnlineHeadVisibility(isCommonModelType, isShowHeader);
                }
            }
        });
    }


    public void MsgSetJumpToOffineBtnVisible(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    ((NormalBookOnLineReadFragment) mOnLineReadFragment).setBackOfflineView(isShow);
                }
            }
        });
    }

    public void MsgShowVideo(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    ARUtil.getInstance().sendPressVideoStatistics(BaseARActivity.this, mReadType, true);
                    pauseUnity();

                    resetState();

                    dismissCurrentDialog();
                    mCurrentDialog = new VideoViewDialog(BaseARActivity.this, url, false);
                    mCurrentDialog.show();
                }
            }
        });
    }

    /**
     * 是否是超级彩蛋页
     *
     * @return
     */
    public boolean MsgIsSuperColorEggs() {
        return mSuperColorEgg;
    }

    public boolean MsgIsVoiceControl() {
        return mVoiceControl;
    }

    /**
     * Negative indexes mean tracking was lost. Special books count every tracked report. A changed
     * marker, or the first report, clears the model flag and calls setPageNavByMarkerIndex, which
     * is empty here and can be overridden.
     */
    public void MsgSetCurMarkerIndex(final int nMarkerIndex) {
        if (nMarkerIndex >= 0) {
            if(isSpcBook) {
                mCustomBookScanList++;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewInTracked();
                    if (mCurrentMarkerIndex != nMarkerIndex || mIsFirstAudio) {
                        mIsFirstAudio = false;
                        mHasModel = false;
                        mIsSetCurMarkerFromUnity = true;
                        dismisOperaPopup();
                        setPageNavByMarkerIndex(nMarkerIndex);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewInUnTracked();
                }
            });
        }
    }

    public void MsgMissingResources() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment.isResumed()) {
                    ToastUtil.showSuggestionErrorToast("Resource missing").show();
                    mOnLineReadFragment.onPerformBack();
                }
            }
        });
    }

    /**
     * Landscape for wide markers, otherwise portrait.
     */
    public String GetScanOritation() {
        if (mIsOrientation) {
            return LANDSCAPE;
        }
        return PORTRAIT;
    }

    /**
     * Without a URL the button's events fire as online button events. With one, video, sound and
     * image URLs are relative to the book folder and must exist; websites open as given.
     */
    public void MsgBtnClick(final int btnType, final String btnId, final String url, final float posX, final float posY) {
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(btnId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clickDefaultButton3DOnline(btnId, btnType);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statisticsType = 0;
                    switch (btnType) {
                        case 0:// video
                            String videoPath = mBookPath + url;
                            if (!FileOperator.isFileExist(videoPath)) {
                                return;
                            }
                            showVideo(videoPath);

                            break;
                        case 1:// sound
                            String soundPath = mBookPath + url;
                            if (!FileOperator.isFileExist(soundPath)) {
                                return;
                            }
                            playAudio(soundPath, btnId);
                            break;
                        case 3:// website
                            showWebsite(url);
                            break;
                        case 4:// pic
                            String picPath = mBookPath + url;
                            if (!FileOperator.isFileExist(picPath)) {
                                return;
                            }
                            showImage(picPath);
                            break;
                    }
                }
            });
        }
    }

    public void MsgModelColliderTouchEvent(final String colliderID, final String colliderName) {
        if (!TextUtils.isEmpty(colliderID) && !TextUtils.isEmpty(colliderName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clickModel3DOnline(colliderID, colliderName);
                }
            });
        }
    }

    /**
     * Tells Unity whether to load markers, sends the page JSON and a portrait orientation;
     * exceptions from Unity calls are ignored.
     */
    public void MsgOnLineAndLoadBookMarker() {
        try {
            if (mFromIvExplore) {
                UnityPlayer.UnitySendMessage("Game", "MsgIsNeedLoadMarker", "1");
            } else {
                UnityPlayer.UnitySendMessage("Game", "MsgIsNeedLoadMarker", "0");
            }

            UnityPlayer.UnitySendMessage("Game", "LoadBookMarker", genPageJsonObject().toString());
            UnityPlayer.UnitySendMessage("Game", "MsgGetOfflineOritation", "Portrait");

        } catch (Exception e) {

        }
    }

    /**
     * The flag makes MsgRemoveGameLoadingView show the hint once training ends.
     */
    public void MsgTrainAndLoadBookMarker() {
        mIsLoadMarkerFromTrain = true;
        UnityPlayer.UnitySendMessage("Game", "LoadBookMarker", genPageJsonObject().toString());
    }

    public void MsgChangeToPortrait() {
        UnityPlayer.UnitySendMessage("Game", "MsgChangeToPortrait", "");
    }


    public void MsgChangeToLandScape() {
        UnityPlayer.UnitySendMessage("Game", "MsgChangeToLandScape", "");
    }

    public void MsgResetYaoyiyao() {
        UnityPlayer.UnitySendMessage("Game", "resetYaoyiyao", "");
    }

    public void MsgShowOrCloseUI(String type) {
        UnityPlayer.UnitySendMessage("NewCourseWareBook", "ShowOrCloseUI", type);
    }

    public void MsgIsNewCwScreenShotMode(boolean isOldMode) {
        isCommonModelType = isOldMode;
        Log.i("Test", "isCommonModelType:" + isCommonModelType);
    }

    /**
     * Unity calls this after hiding its course-ware UI; the capture is taken and the UI shown
     * again with "1".
     */
    public void MsgCanDoScreenShot() {
        if (mOnLineReadFragment != null) {
            UnityPlayer.UnitySendMessage("Game", "PickerImage", MXRConstant.SHARED_PICTURE);
            mOnLineReadFragment.getUnityPlayer().takeScreenshot(MXRConstant.SHARED_PICTURE);
            MsgShowOrCloseUI("1");
        }
    }

    public void MsgShowWaterMark() {
        UnityPlayer.UnitySendMessage("Game", "ShowWaterMark", "");
    }

    public void MsgStopUnityAnimation() {
        UnityPlayer.UnitySendMessage("Game", "MsgStopUnityAnimation", "");
    }

    public void MsgHideWaterMark() {
        UnityPlayer.UnitySendMessage("Game", "HideWaterMark", "");
    }

    public void MsgHideGuideTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
                if (mOnLineReadFragment != null) {
                    mOnLineReadFragment.hideARHintView();
                }
            }
        });
    }

    public void closeGrounds() {
        UnityPlayer.UnitySendMessage("Game", "CloseGrounds", "");
    }

    /**
     * Adds the close-ground item when it is missing, creating the popup first if needed.
     */
    public void MsgUnityHideGroudShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOperaPopup != null && !mOperaPopup.isActionExist(R.drawable.icon_close_ground)) {
                            mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.close_ground), R.drawable.icon_close_ground));
                            mOperaPopup.notifyData();
                            mClickedOperaItem = true;
                        } else if (mOperaPopup == null) {
                            initOperaPopup();
                            mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.close_ground), R.drawable.icon_close_ground));
                        }

                    }
                });
            }
        });
    }

    public void MsgUnityHideGroudHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOperaPopup != null && mOperaPopup.isActionExist(R.drawable.icon_close_ground)) {
                    mOperaPopup.removeAction(R.drawable.icon_close_ground);
                    mOperaPopup.notifyData();
                }
            }
        });
    }

    public void MsgResetLandScapeScanUI() {
        UnityPlayer.UnitySendMessage("Game", "resetLandScapeScanUI", "");
    }

    /**
     * Clears the model flag and closes the popup as well as resetting Unity.
     */
    public void MsgResetParameterWhenBack() {
        UnityPlayer.UnitySendMessage("Game", "ResetParameterWhenBack", "");
        canShakeActionInvoke = false;
        setHasModel(false);
        dismisOperaPopup();
    }

    public void MsgResetModelWhenOnlyScanMode() {
        UnityPlayer.UnitySendMessage("Game", "MsgResetModelWhenOnlyScanMode", "");
        canShakeActionInvoke = false;
        setHasModel(false);
        dismisOperaPopup();
    }

    private void dismisOperaPopup() {
        if (mOperaPopup != null && mOperaPopup.isShowing()) {
            mOperaPopup.dismiss();
        }
    }

    public void MsgIsJoystickGameModel(int isJoystick) {
        if (isJoystick == 0) {
            isJoystickGameModel = false;
        } else {
            isJoystickGameModel = true;
        }
    }

    public Boolean getIsJoystickGameModel() {
        return isJoystickGameModel;
    }

    /**
     * 0 means the model is hidden; screens entered from explore also tell the online fragment.
     */
    public void MsgIsShowModel(int isShow) {
        if (isShow == 0) {
            isModelShow = false;
            if (isFromIvExplore()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnLineReadFragment != null) {
                            mOnLineReadFragment.ScanOpenUntiy(false);
                        }
                    }
                });
            }
        } else {
            isModelShow = true;
            if (isFromIvExplore()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnLineReadFragment != null) {
                            mOnLineReadFragment.ScanOpenUntiy(true);
                        }
                    }
                });
            }
        }
    }

    public Boolean getIsShowModel() {
        return isModelShow;
    }

    public void setIsShowModelFalse() {
        isModelShow = false;
    }

    public void MsgLeaveOnLineGame() {
        UnityPlayer.UnitySendMessage("Game", "LeaveOnLineGame", "");
    }

    public void MsgStopAllAudioAnimation() {
        UnityPlayer.UnitySendMessage("Game", "StopAllAudioAnimation", "");
    }

    public void MsgShowAndHideOnLineButtons(int show) {
        UnityPlayer.UnitySendMessage("Game", "ShowAndHideOnLineButtons", String.valueOf(show));
    }

    public void MsgShowAndHideCustomButtons(int show) {
        UnityPlayer.UnitySendMessage("Game", "ShowAndHideCustomButtons", String.valueOf(show));
    }

    public void MsgWhenSwitchOnLineToOffline() {
        UnityPlayer.UnitySendMessage("Game", "WhenSwitchOnLineToOffline", "");
    }

    public void MsgWhenSwitchOfflineToOnLine() {
        UnityPlayer.UnitySendMessage("Game", "WhenSwitchOfflineToOnLine", "");
    }

    public void MsgStopAllAudio() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetState();
            }
        });
    }

    /**
     * Card encyclopedia and curriculum books show the model loading dialog while training; others
     * show the training dialog.
     */
    public void MsgShowTrainMarkerLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReturnType = MXRConstant.RETURN_TYPE.SHOW_TRAIN_MARKER;
                if (mBookType == MXRConstant.BOOK_TYPE.CARD_DABAIKE || mBookType == MXRConstant.BOOK_TYPE.CURRICULUM_SCHEDULE) {
                    showModelLoadingDialog();
                } else {
                    showTrainLoadingDialog();
                }
            }
        });
    }

    public void MsgRemoveTrainMarkerLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment instanceof HandDrawBookOnLineReadFragment) {
                    setHasModel(true);
                    ((HandDrawBookOnLineReadFragment) mOnLineReadFragment).resetScanAndResetView(true);
                }
                if (mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment || mOnLineReadFragment instanceof CurriculumScheduleReadFragment) {
                    setHasModel(true);
                }

                mOnLineReadFragment.showOperatinView();
                mOnLineReadFragment.setShareViewEnabled(true);
                dismissCurrentDialog();
            }
        });
    }

    /**
     * Taps on the scene toggle the head view except in 360 scenes and course-ware models, and hide
     * the navigation bar if it is showing.
     */
    public void MsgClickScreenEvent() {
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnLineReadFragment != null) {
                        if (!has360SceneAction && !isCommonModelType) {
                            mOnLineReadFragment.setARHeadView();
                        }

                        if (mRootView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
                            mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts the action for read progress, then with an online fragment sends the model according
     * to modelType. An empty type reads the custom model info from the config: custom models with
     * no offline fragment go to the custom template, others get game flags, book JSON, environment
     * values and camera background. Without an online fragment only the A/B flag is updated.
     */
    public void MsgShow4DModelDetailEvent(final BaseAction action) {
        if (!(action == null || TextUtils.isEmpty(action.getID()))) {
            MsgChangeReadPercent(action.getID());
        }
        if (mOnLineReadFragment != null) {
            if (action != null) {
                if (action.getOperatingMode() == 1) {
                    isABBtnGame = true;
                } else {
                    isABBtnGame = false;
                }
            }
            if (("").equals(modelType)) {
                Map<String, String> customModelUnityInfo = XMLParse.getInstance().getCustomModelUnityInfo();
                if (customModelUnityInfo != null) {
                    String eggActionType = customModelUnityInfo.get("eggActionType");
                    String customModelId = customModelUnityInfo.get("customModelId");
                    String resStorePath = customModelUnityInfo.get("resStorePath");
                    String markerId = customModelUnityInfo.get("markerId");
                    String customResourcePath = customModelUnityInfo.get("customResourcePath");

                    int storeType = Integer.parseInt(customModelUnityInfo.get("storeType"));
                    String customIsChange = customModelUnityInfo.get("customIsChange");

                    String commonModelType = "";
                    if (clickBaseAction != null) {
                        try {
                            // A clicked action that is not a Model3D throws here and leaves
                            // commonModelType empty.
                            commonModelType = ((Model3D) clickBaseAction).getCommonModelType();
                        } catch (Exception e) {

                        }
                    } else {
                        commonModelType = customModelUnityInfo.get("commonModelTypy");

                    }

                    mOnLineReadFragment.hideGuidView();
                    if (eggActionType != null && eggActionType.equals("DE_ACTION_CUSTOMMODEL") && mOffLineReadFragment == null) {
                        // Marks the custom model path as the edit package before the stored-model
                        // paths may replace it.
                        mModelPath = mModelPath + MXRConstant.RESOURCES_EDIT;
                        if (!TextUtils.isEmpty(customResourcePath)) {
                            mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + customResourcePath + MXRConstant.RESOURCES_EDIT;
                        } else {
                            mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + File.separator + markerId + File.separator + customModelId + File.separator + resStorePath + "_5" + MXRConstant.RESOURCES_EDIT;
                        }
                        if (storeType == 2) {
                            if ("2".equals(customIsChange)) {
                                if (!TextUtils.isEmpty(customResourcePath)) {
                                    mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + customResourcePath + MXRConstant.RESOURCES_EDIT;
                                } else {
                                    mResourcePath = mModelPath.substring(0, mModelPath.lastIndexOf("/")) + File.separator + resStorePath + "_5" + MXRConstant.RESOURCES_EDIT;
                                }
                                mModelPath = MXRConstant.COMMON_PATH + resStorePath + "_4" + MXRConstant.RESOURCES_EDIT;
                                mShaderPath = MXRConstant.COMMON_PATH + resStorePath + ".txt";
                            } else {
                                if (!TextUtils.isEmpty(customResourcePath)) {
                                    mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + customResourcePath + MXRConstant.RESOURCES_EDIT;
                                } else {
                                    mResourcePath = MXRConstant.COMMON_PATH + resStorePath + "_4" + MXRConstant.RESOURCES_EDIT;
                                }
                                mModelPath = MXRConstant.COMMON_PATH + resStorePath + "_4" + MXRConstant.RESOURCES_EDIT;
                                mShaderPath = MXRConstant.COMMON_PATH + resStorePath + ".txt";
                            }
                        }
                        mCustomModelType = "0";
                        mOnLineReadFragment.hideARHintView();
                        MsgShowCustomModelTemplates(mModelPath, mResourcePath);
                        MsgHideHeadViews();
                        MsgSetJumpToOffineBtnVisible(false);

                    } else {
                        ARUtil.getInstance().sendPressModelStatistics(this, mReadType);
                        if (mModelType == MXRConstant.MODEL_TYPE.GAME) {
                            UnityPlayer.UnitySendMessage("Game", "IsGameTypeModel", "");
                            if (StringKit.isNotEmpty(mLinkedResources)) {
                                UnityPlayer.UnitySendMessage("Game", "SetGameLinkModelID", mLinkedResources);
                            }
                            if (StringKit.isNotEmpty(mShowStyle)) {
                                UnityPlayer.UnitySendMessage("Game", "SetGameShowType", mShowStyle);
                            }
                        }
                        if (isABBtnGame) {
                            mOnLineReadFragment.hideGuidView();
                            UnityPlayer.UnitySendMessage("Game", "IsABBtnGameTypeModel", "");
                        }
                        UnityPlayer.UnitySendMessage("Game", "MsgGetBookGUID", genPageJsonObject().toString());
                        UnityPlayer.UnitySendMessage("Game", "MsgIsNewBook", XMLParse.getInstance().getEnvironment().getCard4DType());
                        UnityPlayer.UnitySendMessage("Game", "MsgReturnShowTipType", XMLParse.getInstance().getEnvironment().getExistModel());
                        // A missing day-night value is sent as "0".
                        if (TextUtils.isEmpty(mDayAndNight)) {
                            mDayAndNight = "0";
                        }
                        UnityPlayer.UnitySendMessage("Game", "IsDayAndNight", mDayAndNight);
                        if (commonModelType != null && "cml".equals(commonModelType)) {
                            MsgShow4DCourseWareTemplates(mModelPath);
                        } else if (commonModelType != null && "jml".equals(commonModelType)) {
                            ShowJSXFModelForClick(mModelPath);
                        } else {
                            UnityPlayer.UnitySendMessage("Game", "ShowFourDModelDetailEvent", mModelPath);
                            UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
                        }
                        UnityPlayer.UnitySendMessage("Game", "MsgGetOfflineOritation", "Portrait");
                        // "0" keeps the camera image behind the model; any other value closes it.
                        if (mCameraBackground.equals("0")) {
                            UnityPlayer.UnitySendMessage("Game", "MsgOpenCamBg", "");
                        } else {
                            UnityPlayer.UnitySendMessage("Game", "MsgCloseCamBg", "");
                        }
                    }



                }
            } else if ("1".equals(modelType)) {
                MsgShow4DCourseWareTemplates(mModelPath);
            } else if ("0".equals(modelType)) {
                MsgShowNewEggsTemplates(mModelPath);
            } else if ("2".equals(modelType)) {
                mCustomModelType = "0";
                MsgShowCustomModelTemplates(mModelPath, mResourcePath);
            }
        } else {
            if (mModelType == MXRConstant.MODEL_TYPE.MODEL && action != null && action.getOperatingMode() == 1) {
                isABBtnGame = true;
            }
        }
    }

    public void MsgHideHeadViews() {
        if (mOnLineReadFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                        ((NormalBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsGone();
                    } else if (mOnLineReadFragment instanceof ColorEggBookOnLineReadFragment) {
                        ((ColorEggBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsGone();
                    }

                }
            });
        }
    }


    public boolean isARMv7CPU() {
        return mIsARMv7CPU;
    }

    public void MsgShowHeadViews() {
        if (null != mOnLineReadFragment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                        ((NormalBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsShow();
                    } else if (mOnLineReadFragment instanceof ColorEggBookOnLineReadFragment) {
                        ((ColorEggBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsShow();
                    }
                }
            });
        }
    }

    /**
     * 获取有多个模型时，通用模型的资源包路径
     * @return
     */
    public String MsgGetCommonPath() {
        if (isCommonModelType && !TextUtils.isEmpty(mCommonModelPath)) {
            return MXRConstant.COMMON_PATH + mCommonModelPath;
        }
        return "";
    }

    /**
     * 切换前后镜头
     */
    public void MsgSwitchCamera() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "MsgFrontCameraSwitch", "");
            mIsBackCamera = !mIsBackCamera;
        }
    }

    public void MsgSwitchCamera1() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "MsgWake_Book", "");
        }
    }

    /**
     * 模型触发某些事件时，发送信息，更新阅读百分比
     */
    public void MsgChangeReadPercent(String strHotID) {
        if (!TextUtils.isEmpty(strHotID)) {
            changeReadPercent(strHotID, false);
        }
    }

    public void MsgDestroy4DModel() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "DestroyFourDModel", "");
        }
    }

    public void MsgShow360Secne() {
        UnityPlayer.UnitySendMessage("Main Camera", "changeToLandscape", "");
        UnityPlayer.UnitySendMessage("Game", "ShowPanoramaEvent", getPanoramaPath());
    }

    /**
     * 通知百科书模型，扫描的哪个模型
     * @param MarkerIndex
     */
    public void MsgBaiKeBookModelMarkerChanged(int MarkerIndex) {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "BaiKeBookModelMarkerChanged", String.valueOf(MarkerIndex));
        }
    }

    /**
     * 通知百科书，扫描的哪个识别图
     * @param MarkerIndex
     */
    public void MsgBaiKeBookOtherMarkerChanged(int MarkerIndex) {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "BaiKeBookOtherMarkerChanged", String.valueOf(MarkerIndex));
        }
    }// 当前的识别图需要锁定的页面id

    /**
     * Unity receives the locked page index, or -1 once unlocked.
     */
    public void MsgActiveStartPage() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "SetBookLockIndex", String.valueOf(mLockedPageIndex));
        }
    }

    public void MsgActiveSucceed() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "SetBookLockIndex", String.valueOf(-1));
        }
    }

    /*
    * 根据模型类型与重置方式，发送对应的重置消息
    * */
    public void MsgResetModelPosAndScale() {
        if (null != mOnLineReadFragment) {
            if (!"2".equals(modelType) && !mIsCustomModelReset && !isNewReset) {
                if (!isCommonModelType) {
                    UnityLayer.UnitySendMessage("Game", "ResetModelPosAndScale", "");
                } else {
                    UnityPlayer.UnitySendMessage("NewCourseWareBook", "KnowledgePointReset", "");
                }
            } else {
                UnityPlayer.UnitySendMessage("NewCourseWareBook", "KnowledgePointReset", "");
            }
        }
    }

    public void MsgIsNewResetModel(boolean isNewReset) {
        this.isNewReset = isNewReset;
    }

    public void MsgSetResetType(int type) {
        if (type == 0) {
            mIsCustomModelReset = false;
        } else {
            mIsCustomModelReset = true;
        }
    }

    public void MsgShowGuideUITip() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "ShowGuideUITip", "");
        }
    }

    /**
     * 返回当前加速度值
     * @return
     */
    public double MsgGetUserAcceleration() {
        return (mZvertical / mGravity);
    }

    /**
     * A book with one marker always counts as active; otherwise 0 only for inactive hand-draw
     * books.
     */
    public int MsgIfActiveThisBook() {
        if (mMarkers!=null && mMarkers.size() ==1) {
            return 1;
        } else if (isBookInactive()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void MsgGoToActiveView() {
        if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBookActivationDialog(getString(R.string.need_activate_message));
                }
            });
        }
    }

    public void MsgEnableTrackWhenGame() {
        if (null != mOnLineReadFragment) {
            if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
                UnityPlayer.UnitySendMessage("Game", "EnableTrackWhenGame", "");
            }
        }
    }

    /**
     * 打开百科书识别
     */
    public void MsgBaiKeBookEnableTrack() {
        if (null != mOnLineReadFragment) {
            if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
                UnityPlayer.UnitySendMessage("Game", "BaiKeBookEnableTrack", "");
            }
        }
    }

    /**
     * For template "30" books with read type 2 or 4, Back leaves the screen; other normal books
     * use the fragment's back handling, and other fragments finish directly.
     */
    public void MsgClickBackBtnWhenCustomBooksMode() {
        if (null != mOnLineReadFragment) {
            if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((isXinJiaocai() & mBook.getBookReadType() == 2)
                                || (isXinJiaocai() & mBook.getBookReadType() == 4)) {
                            responseBackClick();
                        } else {
                            ((NormalBookOnLineReadFragment) mOnLineReadFragment).pressBackBtn();
                        }
                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * 通知unity重置手绘书
     */
    public void MsgResetDrawBookWhenClickButton() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "ResetDrawBookWhenClickButton", "");
        }
    }

    /**
     * 显示多视角按钮，并将当前视角下标置为1
     *
     * @param CameraCount
     */
    public void MsgShowMultiViewButton(int CameraCount) {
        if (CameraCount > 0 && null != mOnLineReadFragment) {
            mMultiViewCount = CameraCount + 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOnLineReadFragment.setMultiViewVisible(true);
                    mCurrentViewIndex = 1;
                    mOnLineReadFragment.setMultiViewText(mCurrentViewIndex);
                }
            });
        }
    }

    /**
     * Wraps, sends and then advances the index; with 2 cameras (count 3) Unity receives 1, 2, 0, 1
     * and the label shows 2, 3, 1, 2.
     */
    public void MsgMultiViewSwitchEvent() {
        if (null != mOnLineReadFragment) {
			if (mReadType != MXRConstant.READ_TYPE.OFFLINE) {
				if (mMultiViewCount > 0) {
					addMultiViewIndex();
					UnityPlayer.UnitySendMessage("Game", "MultiViewSwitchEvent", String.valueOf(mCurrentViewIndex));
					mCurrentViewIndex += 1;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mOnLineReadFragment.setMultiViewText(mCurrentViewIndex);
						}
					});
				}
			}
        }
    }

    public void MsgTellDrawBooksModeMarker(int type) {
        if (isHandDrawBook()) {
            if (type == 0) {
                mHasMarkerWithLogo = false;
            } else {
                mHasMarkerWithLogo = true;
            }
        }
    }

    /**
     * 显示加载中框
     */
    public void MsgShowWordRecognitionTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showModelLoadingDialog();
            }
        });
    }

    /**
     * 关闭当前对话框
     */
    public void MsgRemoveWordRecognitionTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    /**
     * 返回要展示的随机模型的下标
     * @return
     */
    public int MsgGetRandomModelPathIndex() {
        Environment en = XMLParse.getInstance().getEnvironment();
        ArrayList<Marker> ms = XMLParse.getInstance().getMarkers();
        if (en.getModelSwitching().equals("1")) {
            // 根据时间决定展示随机的模型
            return MethodUtil.getInstance().getRandomModelByTime(mBook.getGUID(), ms.size());
        } else if (en.getModelSwitching().equals("2")) {
            return CurriculumUtil.getInstance().getScanIndex(this, getGUID());
        } else {
            return MethodUtil.getInstance().getRandomModelPathIndex(mBook.getGUID()) - 1;
        }
    }

    /**
     * The scan index is compared with the locked page minus one, e.g. a lock at 5 triggers from
     * index 4.
     */
    public boolean MsgNeedUnLockBook() {
        int currentId = CurriculumUtil.getInstance().getScanIndex(this, getGUID());
        if (mLockedPageIndex != -1 && currentId >= mLockedPageIndex - 1) {
            showUnlockDialog();
            return true;
        }
        return false;
    }

    /**
     * 当前图为判断为锁定图，弹出解锁界面
     */
    public void showUnlockDialog() {
        if (mUnlockBookDialog == null
                || (mUnlockBookDialog != null && !mUnlockBookDialog.isVisible())) {
            double bookPrice = 0.0;
            int unlockState = 0;
            Book book = MXRDBManager.getInstance(this).getUnlockTypeAndPrice(mBook.getGUID());
            if (book != null) {
                bookPrice = book.getBookPrice();
                unlockState = book.getUnlockType();
            } else {
                ResBookInfo resBookInfo = new MXRFileListManager().getBookInfo(this,
                        mBook.getGUID(), false);
                if (resBookInfo != null) {
                    bookPrice = resBookInfo.getBookPrice();
                    unlockState = resBookInfo.getUnlockType();
                }
            }
            if (bookPrice == 0.0) {
                return;
            }
            book = getBook();
            book.setUnlockType(unlockState);
            book.setBookPrice(bookPrice);
            UnlockBook unlocker = new UnlockBook(BaseARActivity.this, book);
            unlocker.setExternalUnlock(false);
            unlocker.unlockBook(0);
            unlocker.setIUnlocked(new BookUnlockManager.IUnlocked() {
                @Override
                public boolean unlockSuccess(BookInfo book) {
                    if (book == null || (book != null && TextUtils.equals(book.getGUID(), getBookGuid()))) {
                        MsgRestartScan();
                        mLockedPageIndex = -1;
                        if (null != mOnLineReadFragment) {
                            if (mOnLineReadFragment instanceof CurriculumScheduleReadFragment) {
                                ((CurriculumScheduleReadFragment)mOnLineReadFragment).setMarkBackgroundGone(mMarkers.size());
                            }

                        }
                    }
                    return true;
                }

                @Override
                public void unlockFail(BookInfo book) {
                    if (book == null || (book != null && TextUtils.equals(book.getGUID(), getBookGuid()))) {
                        MsgRestartScan();
                    }
                }

                @Override
                public void unlockCancel(BookInfo book) {

                }
            });
        }
    }

    /**
     * 重新开启扫描
     */
    public void MsgRestartScan() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "unlockCollBack", "");
        }
    }

    /**
     * 接到文字扫描模式的信号，转为离线模式
     *
     * @param Index 当前点读的图
     */
    public void MsgWordRecognitionToOffline(int Index) {
        if (Index >= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCurrentMarkerIndex = Index;
                    mReadType = MXRConstant.READ_TYPE.OFFLINE;
                    setTabSelection();
                }
            });
        }
    }

    /**
     * 隐藏浏览状态View
     */
    public void MsgHideToOffLineView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOnLineReadFragment.onHideOfflineBtn(false);
            }
        });

    }

    /**
     * 展示浏览状态View
     */
    public void MsgShowToOffLineView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 阅读类型为4时不显示浏览图
                if (mBook.getBookReadType() != 4) {
                    mOnLineReadFragment.onHideOfflineBtn(true);
                }
            }
        });

    }

    /**
     * 提示unity可以进行下次文字识别
     */
    public void MsgEnableWordRecognitionEvent() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "EnableWordRecognitionEvent", "");
        }
    }

    public void ShowJSXFModelForClick(String modelName) {
        UnityPlayer.UnitySendMessage("Game", "ShowJSXFModelForClick", modelName);
    }

    public void Msg4DVideoResumeEvent() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "ReEnableRecognitionTrackedForVideo", "");
        }
    }

    /**
     * @param type
     */
    public void MsgShow4DCourseWareTemplates(String type) {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "GetCWTitleName", mCaption == null ? "" : mCaption);
            UnityPlayer.UnitySendMessage("Game", "Show4DCourseWareTemplates", type);
            UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
        }
    }

    public void MsgShowNewEggsTemplates(String type) {

        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "GetCWTitleName", mCaption == null ? "" : mCaption);
            UnityPlayer.UnitySendMessage("Game", "ShowNewEggsTemplates", type);

        }
    }

    /**
     * 向unity传递自定义模型类型与路径
     *
     * @param currentDir     模型路径
     * @param currentDirName 资源路径
     */
    public void MsgShowCustomModelTemplates(String currentDir, String currentDirName) {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "getCustomModelType", mCustomModelType);
            UnityPlayer.UnitySendMessage("Game", "getNewCourseWareModelPath", currentDir);
            UnityPlayer.UnitySendMessage("Game", "getNewCourseWareResPath", currentDirName);
            UnityPlayer.UnitySendMessage("Game", "getCustomModel", "");
            UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
        }
    }

    /**
     * 播放百科卡片的声音
     */
    public void MsgPlayBaiKeAudio(int id) {
        if (0 <= id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Card4DRocketOnlineReadFragment) mOnLineReadFragment).playCard4DRocketAudio(false);
                }
            });
        }
    }

    /**
     * 通知 unity 重置百科下标
     */
    public void MsgResetBaikeIndex() {
        UnityPlayer.UnitySendMessage("Game", "ResetBaikeIndex", "");
    }

    public void MsgOnFinishCapture() {
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null) {
            UnityPlayer unityPlayer = null;
            if (mOnLineReadFragment.getUnityPlayer() != null) {
                unityPlayer = mOnLineReadFragment.getUnityPlayer();
                unityPlayer.onFinishCapture();
            }
        }
    }

    /**
     * 提示是否确认退出
     */
    public void showBaikeBackCtrlViewDialog() {
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
        ((MaterialDialog) mCurrentDialog).setContent(R.string.not_finished);
        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.POSITIVE, getResources().getString(R.string.confirm_message));
        ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                mCurrentDialog.dismiss();
            }
        });
        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.NEGATIVE, getResources().getString(R.string.cancel_message));
        ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentDialog.dismiss();
            }
        });
        mCurrentDialog.show();
    }

    /**
     * 摄像头打开失败时调用。
     */
    public void showCameraOpenFailedDialog() {

        try {
            dismissCurrentDialog();
            mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
            ((MaterialDialog) mCurrentDialog).getBuilder().cancelable(false)
                    .content(getResources().getString(R.string.camera_open_failed))
                    .positiveText(getResources()
                            .getString(R.string.confirm_message))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            exitByCameraFialed();
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 显示答案view
     */
    public void MsgShowAnserView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mOnLineReadFragment) {
                    if (mOnLineReadFragment instanceof CurriculumScheduleReadFragment) {
                        ((CurriculumScheduleReadFragment) mOnLineReadFragment).setAnswerViewVisible();
                    }

                }
            }
        });
    }

    /**
     * Called from doPlayAudio only for clipped audio; each ASSIGN_SEEKBAR message is compared with
     * mEndTime in handleMyMessage.
     */
    private void startTimer() {
        // The running timer is stopped first so that at most one exists. After a 100 ms delay it
        // posts ASSIGN_SEEKBAR to mHandler every 100 ms, ten times a second.
        stopTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(ASSIGN_SEEKBAR);
            }
        }, 100, 100);
    }

    private void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
		}
	}

    /**
     * Marks that a hot spot was used, updates read progress and stores the hot spot; stars refresh
     * on the UI thread only when ARUtil reports a change.
     */
    protected void changeReadPercent(String strHotID, boolean isRemove) {
        if (TextUtils.isEmpty(strHotID)) {
            return;
        }
        hasClickHot = true;

        ARUtil.getInstance().changeReadPercent(BaseARActivity.this, mBook.getGUID(), strHotID);

        if (ARUtil.getInstance().saveHotPoint(BaseARActivity.this, mBook.getGUID(), strHotID, isRemove)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setStarState();
                }
            });
        }
    }

    /**
     * 设置离线阅读页的继续阅读状态
     * @param isContinueReading
     */
    private void setIsContinueReading(boolean isContinueReading) {
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && null != mOffLineReadFragment) {
            if (mOffLineReadFragment instanceof NormalBookOffLineReadFragment) {
                ((NormalBookOffLineReadFragment) mOffLineReadFragment).setContinueReadState(isContinueReading);
            }
        }
    }

    /**
     * 返回是否在点读阶段
     * @return
     */
    public boolean isContinueReading() {
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && null != mOffLineReadFragment) {
            return mOffLineReadFragment.isContinueReading();
        }
        return false;
    }

	/**
	 * Returns whether continuous reading was active and has now been reset.
	 */
	public boolean stopContinueReadIfNeeded(){
		if(isContinueReading()){
			mOffLineReadFragment.resetContinueRead();
			return true;
		}
		return false;
	}
	
	public int getCurrentMaxOfflineLength(){
		return mCurrentMaxOfflineLength;
	}
	
	public void playContinueReadAudioIfNeeded(){		
		if(isContinueReading()){
			mOffLineReadFragment.playContinueReadAudio();
		}
	}

	public void playNextContinueReadAudioIfNeeded(){
		if(isContinueReading()){
			mOffLineReadFragment.playNextContinueReadAudio();
		}
	}
    public void playNextPageContinueRead(){
        if(isContinueReading()){
			mOffLineReadFragment.playNextPageContinueRead();
        }
    }

	public void setIsLocked(){
		mIsLocked = true;
	}

	/**
	 * Asks the activation database only until it first answers true.
	 */
	public boolean getIsLocked(){
		if(!mIsLocked){
			mIsLocked = DBActivationManager.getInstance().isBookActivated(
					this, getGUID());
		}

		return mIsLocked;
	}

	/**
	 * Releases the AR camera before the capture screen takes it, then starts capture through the
	 * offline fragment with request code 2 and a folder for the current page.
	 */
	public void goTakeVedio(boolean isRetakeModel, String vedioRetakePath){
		if(mOffLineReadFragment != null){
			if(mclCamera.isCameraWorking()){
				mclCamera.getInstance(this).Release();
			}
			String folderPath = getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
			if(!TextUtils.isEmpty(folderPath)){
				FileOperator.newFolder(folderPath);
				Intent videoCapture = new Intent();
				videoCapture.setClass(BaseARActivity.this, VideoCaptureActivity.class);
				videoCapture.putExtra("path", folderPath);
				if(isRetakeModel){
					videoCapture.putExtra("vedioRetakePath", vedioRetakePath);
				}
				mOffLineReadFragment.startActivityForResult(videoCapture, 2);				
			}
		}
		hideAddVideoAnim();
	}

	/**
	 * The folder follows mImageAnimType: markers folder for ADD_DIY, page folder for ADD_IMAGE,
	 * custom marker folder otherwise; request code 1 goes through the offline fragment.
	 */
	public void goTakePicture(boolean isRetakeModel, String imageRetakePath){
		if(mOffLineReadFragment != null){
			if(mclCamera.isCameraWorking()){
				mclCamera.getInstance(this).Release();
			}
			
			String folderPath;
			if(mImageAnimType == MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY){
				folderPath = mBookPath + MXRConstant.MARKERS_NAME + File.separator;
			}else if(mImageAnimType == MXRConstant.IMAGE_ANIM_TYPE.ADD_IMAGE){
				folderPath = getMarkerPathByIndex(mOffLineReadFragment.getCurrentImageIndex());
			}else{
				folderPath = ARUtil.getInstance().getCustomMarkerJsonPath(mBookPath);
			}
			if(!TextUtils.isEmpty(folderPath)){
				FileOperator.newFolder(folderPath);
				Intent imageCapture = new Intent();
				imageCapture.setClass(BaseARActivity.this, ImageCaptureActivity.class);
				imageCapture.putExtra("path", folderPath);
				if(isRetakeModel){
					imageCapture.putExtra("imageRetakePath", imageRetakePath);
				}
				mOffLineReadFragment.startActivityForResult(imageCapture, 1);				
			}
		}
		hideAddImageAnim();
	}
	
	/**
	 * Values 1 to 4 are stored; others leave the previous value.
	 */
	public void intentTagToActivity(int tag) {
		switch (tag) {
		case 1:
			mShowUgcHelp = 1;
			break;

		case 2:
			mShowUgcHelp = 2;
			break;
			
		case 3:
			mShowUgcHelp = 3;
			break;
			
		case 4:
			mShowUgcHelp = 4;
			break;

		default:
			break;
		}
		
	}

	/**
	 * Builds the JSON Unity loads markers from, e.g.
	 * {"page":{"1":"P01","2":"P02"},"is_full":0,"book_id":...} plus environment values. is_full is
	 * 1 when any marker region starts at x 0. A JSONException is printed and the partly built
	 * object still returned.
	 */
	public JSONStringer genPageJsonObject() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		List<Marker> list = new ArrayList<Marker>();
		ArrayList<Marker> electronicMarkerList = XMLParse.getInstance()
				.getNonElectronicMarkers();
		if (mMarkers != null) {
			list.addAll(mMarkers);
		}
		if (electronicMarkerList != null) {
			list.addAll(electronicMarkerList);
		}
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("page");
			js.object();
			
			boolean isFullScreen = false;
			for (Marker marker : list) {
				Page page = marker.getPage();
				if (page != null) {
					js.key(String.valueOf(page.getPageIndex()));
					js.value(page.getMarkerID());
					
					if(!isFullScreen && (marker.getRegion() != null) && marker.getRegion().getX() == 0){
						isFullScreen = true;
					}
				}
			}
			js.endObject();
			
			js.key("is_full");
			js.value(isFullScreen ? 1 : 0);

			js.key("book_id");
			js.value(mBook.getGUID());
			js.key("template_id");
			js.value(environment.getTemplateID());
			js.key("track_mode");
			js.value(environment.getTrackMode());
			js.key("prompt_type");
			js.value(environment.getPromptType());
			js.key("recognition_type");
			js.value(environment.getRecognitionType());

			js.key("new_book");
			js.value(environment.getCard4DType());
			js.key("exist_model");
			js.value(environment.getExistModel());

			js.key("continuous_scan");
			js.value(environment.getContinuousScan());

			js.key("progressbar");
			js.value(environment.getProgressBar());

			js.key("book_mode");
			switch (environment.getBookModeType()) {
			case NEW_BOOK:
				js.value("1");
				break;
			default:
				js.value("0");
				break;
			}
			js.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.clear();
		return js;
	}

	public void MsgShowPanoLoadingView(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPanoLoadingDialog();
			}
		});
	}

	/**
	 * Intel CPUs ask Unity to turn off anti-aliasing.
	 */
	public boolean MsgNeedCloseAntiAliasing(){
		return mIsIntelCPU;
	}

	public void showPanoLoadingDialog(){
		dismissCurrentDialog();
		mCurrentDialog = new PanoLoadingDialog(this);
		mCurrentDialog.show();
	}

	public void updateAlbumView(){
		if(mOnLineReadFragment != null){
			File file = new File(MXRConstant.SCREEN_SHOT_PATH + getBookName());
			mOnLineReadFragment.getNewestBitmap(file);
		}
	}

	/**
	 * Shown directly and not stored in mCurrentDialog, so dismissCurrentDialog does not close it.
	 */
	public void showWebsite(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			WebsiteViewDialog websiteViewDialog = new WebsiteViewDialog(context, url, statisticsType);
			websiteViewDialog.show();
		}

	}

	private void saveSharedPreferences() {
		SharedPreferences preferences = getSharedPreferences("ecnu", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (editor == null) {
			return;
		}
		editor.putBoolean("notTip", false);
		editor.commit();
	}

	/**
	 * Direction switch flips the requested orientation and tells Unity; the ground item toggles
	 * Unity's ground and its own title; share opens sharing.
	 */
	@Override
	public void onItemClick(OperaItem item, int postion) {
		int drawableId = item.mDrawableId;
		if (drawableId == R.drawable.icon_direction_switch) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				BaseARActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				MsgChangeToLandScape();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				BaseARActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				MsgChangeToPortrait();
			}
		} else if (drawableId == R.drawable.icon_close_ground) {
			closeGrounds();
			if (mClickedOperaItem) {
				item.setmTitle(getResources().getString(R.string.open_ground));
				mOperaPopup.notifyData();
				mClickedOperaItem = false;
			} else {
				item.setmTitle(getResources().getString(R.string.close_ground));
				mOperaPopup.notifyData();
				mClickedOperaItem = true;
			}
		} else if (drawableId == R.drawable.icon_share) {
			goCustomShareSDKActivity(0, null);
		}
	}

	public void closePopup() {
		if (mOperaPopup != null) {
			mOperaPopup.dismiss();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.meun_speed, menu);
		menu.setGroupCheckable(0, true, true);
	}

	public void MsgIsScanMode(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOnLineReadFragment != null){
					mOnLineReadFragment.setOnlineHeadVisibility(false,true);
				}
			}
		});
	}

	/**
	 * Returns 1 when the page folder exists and the file list marks it downloaded, else 0.
	 */
	public int MsgCheckFolderIsDownloadedAtIndex(int index){
		Marker marker = getMarkerByIndex(index);
		String markerPath = getBookPath() + File.separator + marker.getFolderName();
		MXRFileListManager fileListManager = new MXRFileListManager();

		if(FileOperator.isFileExist(markerPath) && fileListManager.pageIsDownloaded(getGUID(), marker.getFolderName())){
			return 1;
		}else{
			return 0;
		}
	}

	public void MsgSetDownloadMarkerIndex(final int index){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
					((NormalBookOnLineReadFragment) mOnLineReadFragment).loadPageResource(index);
				}
			}
		});
	}

	public String MsgGetResStoreRootPath(){
		return MXRConstant.APP_ROOT_PATH + "DreamCommon";
	}

	/**
	 * Both settings live in the "ecnu" preferences shared across processes.
	 */
	public boolean MsgGetIsSmoothStyle(){
		SharedPreferences preferences = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean("is_smooth_mode", false);
	}

	public boolean MsgGetIsARCamereOn(){
		SharedPreferences preferences = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean("is_camera_open", true);
	}

	public void MsgShowNoCameraDialog(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCameraDialog();
			}
		});
	}

	public void loadResSuc(String resPath){
		UnityPlayer.UnitySendMessage("Game", "LoadResSuc", resPath);
	}


	/**
	 * Hands the player and clip bounds to the listener and replaces any old progress timer with a
	 * new, unscheduled one.
	 */
	public void getCurrentMedia(final ExoMediaPlayer mediaPlayer, float left, float right) {
		if (audioListener != null) {
			audioListener.getCurrentMediaPlayer(mediaPlayer,left, right);
			Log.d("BaseARActivity", "getCurrentMedia: ");
			if (audioTimer != null) {
				audioTimer.cancel();
			}
			audioTimer = new Timer();


		}
	}
	/**
	 * Schedules progress reports every 50 ms while the player is playing; errors in a tick are
	 * printed and later ticks continue.
	 */
	public void startIAudio() {
		if (audioListener != null) {
			audioListener.onMediaStart();
			if (audioTimer == null) {
				audioTimer = new Timer();
			}
			audioTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (mMediaPlayer==null){
						return;
					}
					try {
						if (mMediaPlayer.isPlaying()) {
							audioListener.onMediaProgress((int) mMediaPlayer.getCurrentPosition());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 0, 50);
			Log.d("BaseARActivity", "startIAudio: ");

		}else{
			Log.d("BaseARActivity", "startIAudio: 没有注册audioListener");
		}
	}

	private void pauseIAudio() {
		if (audioListener != null) {
			audioListener.onMediaPause();
			Log.d("BaseARActivity", "pauseIAudio: ");
		}
	}

	private void stopIAudio() {
		if (audioListener != null) {
			audioListener.onMediaStop();
			if (audioTimer != null) {
				audioTimer.cancel();
				audioTimer = null;
				Log.d("BaseARActivity", "stopIAudio: 取消计时器 ");
			}
		}
	}


	/**
	 * Returns 1 from API level 26 upward.
	 */
	public int MsgIsAndroidSystemMorethanEight(){
		if(android.os.Build.VERSION.SDK_INT >= 26){
			return 1;
		}
		return 0;
	}

	public void MsgResetScanMarkerData(){
		UnityPlayer.UnitySendMessage("Game", "MsgResetScanMarkerData","");
	}

	/**
	 * Parses the lock as "P05" or "5", both giving 5, and compares it with index + 1, e.g. index 4
	 * is page 5 and locked. Activated books and unparseable values are never locked; a locked page
	 * also makes Back leave offline.
	 */
	public boolean MsgGetMarkerIsLocked(int index){

		if(mBook.getLockedPage() == null ||  "".equals(mBook.getLockedPage())){
			return false;
		}

		if(DBActivationManager.getInstance().isBookActivated(this, mBook.getGUID())){
			return false;
		}

		int lockedPage = 0;
		try{
			if(mBook.getLockedPage().contains("P")){
				String[] pages = mBook.getLockedPage().split("P");
				lockedPage = Integer.parseInt(pages[1]);
			}else{
				lockedPage = Integer.parseInt(mBook.getLockedPage());
			}
		}catch(Exception e){
			return false;
		}

		int currentPage = index + 1;
		Log.d("unity test", "index == " + index + " ，第 " + currentPage +" 页,"
						+ "lockedPage == " + lockedPage);
		if(currentPage >= lockedPage){
			mOriginalReadType = MXRConstant.READ_TYPE.OFFLINE;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Books that started online leave directly. Offline-first books stop recording, reset Unity
	 * unless template "12" uses track mode "5", remove the ground item, and read type 4 ends the
	 * process.
	 */
	private void clickConfirmBack() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		if(mOriginalReadType == MXRConstant.READ_TYPE.ONLINE){
			responseBackClick();
		}else{

    		stopRecordVideo();
    		String templateId = environment.getTemplateID();
    		String trackType = environment.getTrackMode();
    		if(!(templateId.equals("12") && trackType.equals("5"))){
    			MsgResetParameterWhenBack();
    		}
    		removeActionCloseGround();
    		if(getBook().getBookReadType() == 4){
    			exitByCameraFialed();
    		}
		}
	}




	public boolean isJiaocai() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		return environment.getTemplateID().equals("12");
	}

	public boolean isXinJiaocai() {
		Environment environment = XMLParse.getInstance().getEnvironment();
		return environment.getTemplateID().equals("30");
	}


	public void MsgShowSimilarMarker(String str){
		Log.d("unity test"," MsgShowSimilarMarker str = " + str);
		// Page numbers arrive as a bracketed, comma-separated list
		String[] strings = str.split("]")[0].split("\\[")[1].split(",");
		// E.g. "[3,7,12]" is cut to "3,7,12" and parsed to 3, 7 and 12; entries with spaces make
		// Integer.parseInt throw.
		final int[] pageNumber = new int[strings.length];

		for (int i = 0;i<strings.length;i++){
			pageNumber[i] = Integer.parseInt(strings[i]);
		}

		Log.d("unity test"," MsgShowSimilarMarker str = " + str);

		if(mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((Card4DRocketOnlineReadFragment) mOnLineReadFragment).
							showChooseBookDialog(pageNumber);
				}
			});
		}
	}

	public void MsgHideSimilarMarker(){
		Log.d("unity test","MsgHideSimilarMarker");
		if(mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((Card4DRocketOnlineReadFragment) mOnLineReadFragment).
							hideChooseBookDialog();
				}
			});
		}
	}

	/**
	 * The status bar height counts only when DensityUtil.isAll reports true; otherwise 0.
	 */
	public float MsgGetStatusBarHeight(){
		float statusbarHeight = 0;
		if(DensityUtil.isAll(this)){
			statusbarHeight = DensityUtil.getStatusBarHeight(this);
		}

		return statusbarHeight * 1f;
	}

	public void MsgReleaseCam() {
		mclCamera.getInstance(getApplicationContext()).Release();
	}

	public void unityStartBuiltInGame(){
		UnityPlayer.UnitySendMessage("Game", "unityStartBuiltInGame","");
	}

	public void MsgShowBuiltInGameBtn(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOnLineReadFragment != null){
					mOnLineReadFragment.setIvGameState(View.VISIBLE);
				}
			}
		});
	}

	public void MsgHideBuiltInGameBtn(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOnLineReadFragment != null){
					mOnLineReadFragment.setIvGameState(View.GONE);
				}
			}
		});
	}

	/**
	 * Unity calls this from its thread; the click is moved to the UI thread, which then starts a
	 * recognition thread.
	 */
	public void MsgOnSpeechButtonClicked(){
		runOnUiThread(()->{
			onSpeechButtonClicked();
		});
	}

	public void MsgOnSpeech(){
		runOnUiThread(()->{
			UnityPlayer.UnitySendMessage("Scene1", "SetButtonText","说话中");
		});
		runOnUiThread(()->{
			UnityPlayer.UnitySendMessage("Scene1", "PauseBgm","");
		});
	}


	/**
	 * The inner runOnUiThread runs at once on the UI thread, so background music restarts before
	 * the recognised text is sent.
	 */
	public void ModelVoicePassword(String result)
	{
		runOnUiThread(()->{
			runOnUiThread(()->{
				UnityPlayer.UnitySendMessage("Scene1", "RestartBgm","");
			});
			UnityPlayer.UnitySendMessage("Scene1", "VoiceToTextPassword",result);

		});
	}

	/**
	 * An empty password tells Unity recognition failed.
	 */
	public void ModelVoiceError()
	{
		runOnUiThread(()->{
			UnityPlayer.UnitySendMessage("Scene1", "VoiceToTextPassword","");
		});
	}

	/**
	 * Recognises one utterance in the "ta-IN" language on a background thread. Recognised text
	 * goes to Unity, any other result or exception sends an empty password, and the recognizer is
	 * always closed.
	 */
	public void onSpeechButtonClicked()
	{
		Thread thread = new Thread(() -> {
			SpeechRecognizer recognizer = null;
			try{
				MsgOnSpeech();
				SpeechConfig speechConfig = SpeechConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", "eastasia");
				recognizer = new SpeechRecognizer(speechConfig,"ta-IN");
				Future<SpeechRecognitionResult> recognizerFuture = recognizer.recognizeOnceAsync();
				SpeechRecognitionResult result = recognizerFuture.get();

				if (result.getReason() == ResultReason.RecognizedSpeech) {
					ModelVoicePassword(result.getText());

				}
				else {
					ModelVoiceError();

				}
			}
			catch (Exception ex){
				Log.e("SpeechSDK", "unexpected " + ex.getMessage());
				ModelVoiceError();
			}
			finally {
				if (recognizer != null) {
					recognizer.close();
				}
			}
		});
		thread.start();
	}

    private void checkBookActivatedState(){}

    /**
     * Mirrors clickDefaultButton3D for actions from dialogs, building the event name from getmAID
     * and using the dialog variants of the model and audio lookups.
     */
    public void dialogclickDefaultButton3D(BaseAction action, View view) { // 默认点击
        if (mCurrentAudio != null && MXRConstant.AUDIO_TYPE.CUSTOM == mAudioType) {
            ARUtil.getInstance().stopAnimDrawable(mCurrentAudioView);
            mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
        }
        if (action != null && view != null) {
            statisticsType = 2;
            if (action.getmBType() == Button3D.BUTTON_TYPE_XIAO_MENG) {
                statisticsHotPointClick("xmkh30f-" + switchTypeByTypeId(action.getType()));
            }
            String eventID;
            // 按按钮类型拼出事件ID
            if (MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_ZONE_BUTTON.equals(action.getActionType())) {
                eventID = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_ZONE_BUTTON + "+" + action.getmAID();
            } else {
                eventID = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_BUTTON + "+" + action.getmAID();
            }
            ArrayList<String> nextEventIDs = popEvents(eventID);
            if (nextEventIDs != null && nextEventIDs.size() > 0) {
                for (String nextEventID : nextEventIDs) {
                    noResponseEvent(nextEventID);
                }
            }
            mCurrentUgcView = view;
            if (MXRConstant.READ_TYPE.OFFLINE == mReadType) {
                BaseAction baseAction = ARUtil.getInstance().hasDialogModel3DAction(mEvents, action);
                if (baseAction != null) {
                    if (MXRConstant.ACTION_TYPE.DE_ACTION_2D_ANIMATION == baseAction.getActionType()) {
                        ToastUtil.showSuggestionErrorToast("请扫描实体书该页面浏览动画").show();
                        return;
                    }
                    boolean isFirstSetSmooth = getSharedPreferences("ecnu", MODE_MULTI_PROCESS).getBoolean("first_smooth_mode_dialog", false);
                    if (isFirstSetSmooth) {
                        handleBaseAction(baseAction);
                    } else {
                        boolean isSett = PreferenceKit.getBoolean(this, "is_smooth_mode_set", false);
                        boolean isSmooth = getSharedPreferences("ecnu", MODE_MULTI_PROCESS).getBoolean("is_smooth_mode", false);
                        if (!isSett && isSmooth) {
                            showSmoothDialog(baseAction);
                        } else {
                            handleBaseAction(baseAction);
                        }
                    }
                    return;
                } else {
                    if (!ARUtil.getInstance().hasAction(mEvents, action.getID())) { // 没有对应动作时播放答案音频
                        playDialogAnswerAudio(action, view);
                    }
                }
            }
            BaseAction audioAction = ARUtil.getInstance().hasDialogAudioAction(mEvents, action);
            if (audioAction != null) {
                setCurrentAudioView((ImageView) view);
                setAudioType(MXRConstant.AUDIO_TYPE.DEFAULT);
            } else {
                setAudioType(MXRConstant.AUDIO_TYPE.UN_KNOW);
            }
            responseEvent(eventID, mEvents);
        }
    }

    /**
     * ARInterface callbacks with no behaviour in this class.
     */
    @Override
    public void showModel(BaseModel baseModel) {

    }

    @Override
    public void hideModel(BaseModel baseModel) {

    }

    /**
     * Called by MsgSetCurMarkerIndex when the tracked marker changes; does nothing here.
     */
    public void setPageNavByMarkerIndex(int index) {

    }

    @Override
    public Model3D getModel3D() {
        return null;
    }

    @Override
    public boolean isShowModel() {
        return false;
    }

    @Override
    public void hideVideo(Video2D video2D) {

    }

    @Override
    public void hideImage(Image2D image2D) {

    }

    @Override
    public void hideWebsite(Website website) {

    }

    /**
     * Only normal-book online screens react; the file must exist for the image to open, and the
     * hot-spot record uses type 8.
     */
    public void MsgPlayKnowledageImage(final String imagePath) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 8);
                    showImage(imagePath);
                }
            }
        });
    }

    /**
     * 结束知识点播放音频
     */
    public void MsgStopKnowledageAudio() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    mOnLineReadFragment.stopKnowledageAudio();
                }
            }
        });
    }

    /**
     * 播放知识点音频
     *
     * @param audioPath
     */
    public void MsgPlayKnowledageAudio(final String audioPath) {
        // Shows the audio bar before playback starts and records type 7.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    mOnLineReadFragment.arAudioLayoutShow(true);
                    MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 7);
                    mOnLineReadFragment.playKnowledageAudio(audioPath);
                }
            }
        });
    }

    /**
     * 停止播放交互音效
     */
    public void stopInteractionSound() {
        UnityPlayer.UnitySendMessage("Game", "StopInteractionSound", "");
    }

    /**
     * 播放知识点视频
     *
     * @param videoPath
     */
    public void MsgPlayKnowledageVideo(final String videoPath) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 3);
                showVideo(videoPath);
            }
        });
    }

    /**
     * 打开知识点网页
     *
     * @param webSite
     */
    public void MsgPlayKnowledageWebview(final String webSite) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 5);
                showWebsite(webSite);
            }
        });
    }

    /**
     * Subclass hook; by default every built-in button animates while its audio plays.
     */
    protected boolean isPlayCardAnim(Button3D button3D) {
        return true;
    }

    protected void playDialogAnswerAudio(BaseAction baseAction, View ugcView) {

    }

    protected void playAnswerAudio(Button3D button3D, View view) {

    }

    /**
     * 停止卡片动画和语音播放
     */
    public void stopPlayCardAnim(boolean sayRepeat) {

    }

    public void MsgChangeNavBarClickIndex(int pageIndex) {

    }

    public void MsgSetBackViewVisibility(int value) {

    }

    /**
     * Unity's check always reports the model as active here.
     */
    public int MsgModelIsActiveInsideBook(String s, int i) {
        return 1;
    }

    /**
     * Same type codes as clickDefaultButton3DOnline: 0 video, 1 audio, 3 website, 4 image.
     */
    private String switchTypeByTypeId(int type) {
        String label = "UN_KNOW";
        switch (type) {
            case 4:
                label = "image";
                break;
            case 0:
                label = "video";
                break;
            case 3:
                label = "website";
                break;
            case 1:
                label = "audio";
                break;
        }
        return label;
    }

    /**
     * Hook for track-event audio; returning true stops mediaComplement from finishing playback.
     */
    protected boolean playTrackEventAudio(Audio audio) {
        return false;
    }

    protected void responseAnswerAudio(int answerMediaId) {
    }


    /**
     * Subclasses add or show their fragments in the given transaction; setTabSelection uses these
     * to switch between modes.
     */
    protected abstract void showOnLineReadFragment(FragmentTransaction beginTransaction);

    protected abstract void showOffLineReadFragment(FragmentTransaction beginTransaction);

    public abstract void hideFragments(FragmentTransaction beginTransaction);

    /**
     * 解析配置文件线程
     */
    private class LoadingDataThread extends Thread {
        @Override
        public void run() {
            if (MXRConstant.BOOK_TYPE.DIY_BOOK.equals(mBookType)) {
                clearArrays();
                loadPhotos();
                return;
            }
            ARUtil.getInstance().saveIsReading(BaseARActivity.this, true);//正在加载绘本中
            XMLParse.getInstance().setContext(BaseARActivity.this);
            XMLParse.getInstance().parse(mBook.getGUID(), mBookPath, mBookPath + "/others/config.xml");
            // 刷新热点数
            if (mBook != null) {
                int hotPoint = MXRDBManager.getInstance(BaseARActivity.this).getHotPointCount(mBook.getGUID());
                if (hotPoint != mBook.getHotPoints()) {
                    mBook.setHotPoints(hotPoint);
                    MXRDBManager.getInstance(BaseARActivity.this).updateBook(mBook);
                }
            }
            mEvents = XMLParse.getInstance().getEvents();
            mPageIndexs = XMLParse.getInstance().getPageIndexs();
            mMarkers = XMLParse.getInstance().getMarkers();
            mMarkerSize = XMLParse.getInstance().getMarkerSize();

            if (mMarkers == null || mMarkers.size() == 0) {
                Log.e("wz", "1");
                sendMessage(2);
            } else {
                if (mMarkerSize != null) {
                    if (mMarkerSize.getHeight() != 0) {
                        // E.g. 1600 x 1000 gives 1.6 and landscape; 1000 x 1000 gives 1.0 and
                        // portrait. A zero height leaves the flag unchanged.
                        float height = (float) mMarkerSize.getWidth() * 1f / (float) mMarkerSize.getHeight();
                        if (height > 1.3f) {
                            mIsOrientation = true;
                        } else {
                            mIsOrientation = false;
                        }
                    }
                }
                Environment environment = XMLParse.getInstance().getEnvironment();
                if (environment != null) {
                    mBookModeType = environment.getBookModeType();
                }
                mResources = XMLParse.getInstance().getResources();
                mCardCourses = XMLParse.getInstance().getCardCourses();
                loadPhotos();
            }
        }
    }

    /**
     * 自动聚焦线程
     */
    private class AutoFocusCameraTask extends AsyncTask<Void, Void, Void> {
        private boolean canCameraAutoFocus = true;//是否允许摄像头自动聚焦

        public void stopAutoFocus()
        {
            canCameraAutoFocus = false;
        }

        public void autoFocusCamera() {
            if (mReadType == MXRConstant.READ_TYPE.OFFLINE) {
                return;
            }
            BaseARActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mclCamera.getInstance(BaseARActivity.this).autoFocus();
                    } catch (Exception e) {

                    }
                }
            });
        }

        public boolean isAutoFocus()
        {
            return canCameraAutoFocus;
        }

        @Override
        protected Void doInBackground(Void... params) {
            while (canCameraAutoFocus) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (canCameraAutoFocus) {
                    autoFocusCamera();
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Shows the fragment for mReadType; called after loading and on every mode switch.
     */
    protected abstract void setTabSelection();

    /**
     * Player listener for playAudio(Audio). Completion goes to mediaComplement with currentAudio;
     * preparation applies the speed, gives the offline fragment seek data and runs the stored
     * callback that starts doPlayAudio.
     */
    private class MyPlayerEventListener implements PlayerEventListener {
        private CallBack callBack;

        public MyPlayerEventListener() {

        }

        public MyPlayerEventListener(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onCompletion() {
            mediaComplement(currentAudio);
        }

        @Override
        public void onPrepared() {
            long duration = mMediaPlayer.getDuration();
            mMediaPlayer.setSpeed(currentSpeed);
            if (mOffLineReadFragment != null) {
                Log.e("onPlayStateChanged", "1111111111111111111111111111111111" + "onSeekComplete: onPrepared =----" + "duration = " + duration);
                mOffLineReadFragment.setSeekinfo(mMediaPlayer, (int) duration);
                mOffLineReadFragment.setSpeed(currentSpeed);
            }
            if (callBack != null) {
                callBack.onCallBack();
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }

    /**
     * Hook called after clipImage overwrites an image; empty here.
     */
    protected void changeContentView(String path) {
    }
}
