/*
 * Plays one book's audio track with play and pause, 15-second skips, a seek bar, a speed popup, a
 * rotating cover over a blurred copy of it, and an optional loop between the start and end times
 * passed in the intent. A 100 ms Timer posts ASSIGN_SEEKBAR to mHandler, which moves the seek bar
 * and restarts from mStartTime once mEndTime is reached. A server request fills guidList with
 * related book guids and sets bookIndex. The previous and next controls use that list to open a
 * neighbouring book from the shelf, or to fetch its details and unlock and download it through the
 * onDetailSuccess callback. Download callbacks match the reported guid to the previous or next
 * neighbour and post handler messages that drive the wave views, with mStoreBook holding the
 * percent and load state of the last fetched neighbour. Broadcasts for play-pause and stop control
 * the activity from outside, and mIsStart is the shared play-state flag read by the timer, the
 * receiver and the click handlers.
 */
package com.syviria.dreambook.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dueeeke.videoplayer.listener.PlayerEventListener;
import com.syviria.common.utils.MoreClickPreventUtil;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookGuidModel;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.ReadThroughPlayBack;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DateUtil;
import com.syviria.dreambook.util.DefaultDrawableUtil;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.ImageUtil;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.WaveHelper;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.dialog.ReadThroughBuyTipDialog;
import com.syviria.dreambook.view.dialog.ReadThroughDownloadTipDialog;
import com.syviria.dreambook.view.dialog.VipCommonDialog;
import com.syviria.dreambook.view.widget.GermanyCircleImageView;
import com.syviria.dreambook.view.widget.SelectAudioSpeedPopupWindow;
import com.syviria.dreambook.view.widget.WaveView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadThroughActivity extends AppCompatActivity implements View.OnClickListener, IDownloadListener, BookDetailUtils.BookDetail {

    /**
     * Skip step in milliseconds for the back and forward buttons: 15000 ms is the 15 seconds in
     * the click comments, added to or taken from the player position in seekTO.
     */
    private final static int SEEK_DURATION = 15000;
    /**
     * Type codes passed to seekTO and only compared for equality there; they are separate from the
     * handler message codes below even though the values overlap.
     */
    private final static int SEEK_BACK = 1;
    private final static int SEEK_FORWARD = 3;
    /**
     * Message codes for mHandler; together with the download codes below, values 1 to 8 must stay
     * distinct because one switch dispatches on all of them.
     */
    private final int ASSIGN_SEEKBAR = 1;
    private final int PREVIOUS_NEXT = 2;

    private View mReadingAnimationView; //播放动画
    private ExoMediaPlayer mMediaPlayer;
    /**
     * True while this activity treats playback as running; set by startMedia, seekTO, the seek bar
     * release and resume, and cleared by stopMedia. The timer task posts updates only while it is
     * true, and isMediaPause reads its negation.
     */
    private boolean mIsStart = false;
    private ImageView mPlayPauseView; //播放按钮
    private ImageView ivBack;
    private RelativeLayout rlBackground;
    private TextView tvTitle;
    private TextView tvTimeStart;
    private TextView tvTimeTotal;
    private TextView tvSpeed;
    private GermanyCircleImageView ivIcon;
    private SeekBar mSeekBar;
    /**
     * Guid of the neighbour most recently chosen through previous or next; onDownloadSuccessful
     * acts only on that guid, and the click handlers compare it with guidList neighbours to find
     * which side's download to pause.
     */
    private String mBookGuid;
    /**
     * Position of the current book in guidList, taken from the "index" field of the server entry
     * whose guid equals bookID; it stays 0 until that entry is found, and every
     * guidList.get(bookIndex ± 1) treats that index as a list position.
     */
    private int bookIndex;
    /**
     * Audio location from the "audioPath" extra; when it is empty the player is built without a
     * data source.
     */
    private String mMediaPath;
    //Wave波浪
    private TextView nextsetTxt; //下载百分比文字
    private TextView previousTxt; //下载百分比文字
    private WaveView nextsetWave; //下一集波浪View
    private WaveView previousWave; //上一集波浪View
    private WaveHelper mNextWaveHelper; //下一集wave动画Helper
    private WaveHelper mPreviousWaveHelper; //上一集wave动画Helper
    private ImageView nextSetBtn; //下一集图标
    private ImageView previousBtn; //上一集图标
    private final int DOWNLOAD_PREVIOUS_FINISH = 3;//上一集下载完成
    private final int DOWNLOAD_NEXT_FINISH = 4;//下一集下载完成
    private final int DOWNLOADING_PREVIOUS = 5;//上一集下载中
    private final int DOWNLOADING_NEXT = 6;//下一集下载中
    private final int DOWNLOADING_PREVIOUS_STOP = 7;//上一集下载暂停
    private final int DOWNLOADING_NEXT_STOP = 8;//下一集下载暂停
    /**
     * StoreBook converted from the last book detail result. Load state is set to 2 while progress
     * arrives, to 1 when a tap pauses it here, and to 3 on success; the handler reads its percent
     * for the wave text.
     */
    private StoreBook mStoreBook;
    //Wave波浪结束
    private ObjectAnimator animator;

    private Timer mTimer;
    /**
     * Timer period and first delay in milliseconds, so the seek bar and the end-time check update
     * ten times a second.
     */
    private static final int INTERVAL_TIME = 100; //计时频率
    /**
     * Kept here so onPrepared can reapply the chosen rate when a player is prepared, not only when
     * the popup picks a new one.
     */
    private float currentSpeed = 1.0f;
    private FinalBitmap mFinalBitmap;
    private PlayControlReceiver mPlayControlReceiver;
    private Book book;
    private String mIconPath;
    private String mCreateDate;
    private TextView tv_bookName;
    /**
     * Playback notification helper; each play-state change mirrors into it through
     * setPlayPauseView, and stopAudio cancels its notification.
     */
    private ReadThroughPlayBack mReadThroughPlayBack;
    private TextView mClassName;
    private UnlockBook unlockBook;
    private String bookID;
    /**
     * Null until the loadGuidList response arrives; the handlers below index into it without a
     * null check.
     */
    private List<BookGuidModel> guidList;
    /**
     * Set only when a forward skip reaches the end of the track, so replayMedia leaves the track
     * parked there instead of restarting it; cleared by any seek bar change, by seekTO and by
     * startMedia.
     */
    private boolean seekToPause = false;
    /**
     * Activation state of the neighbour being opened, looked up on each previous or next tap
     * before mBookGuid moves to it.
     */
    private boolean isActivated;
    private SelectAudioSpeedPopupWindow selectAudioSpeedPopupWindow;

    /**
     * Loop start in milliseconds, from the "play_begin" extra in seconds; for example 2.5 becomes
     * 2500. startMedia always seeks here, so a restart goes back to this point rather than to
     * zero.
     */
    private float mStartTime = 0;
    /**
     * Loop end in milliseconds; -1 means no end time, so the track plays to completion before
     * restarting.
     */
    private float mEndTime = -1;
    private float mDuration = 0;
    private int mMax = 0;
    /**
     * Records that a broadcast carrying fromIntent 1 paused playback, so a later broadcast of that
     * kind resumes only a pause it caused itself; playOrPauseAudio clears it on every call.
     */
    private boolean mIsPauseByPhone = false;
    /**
     * Shelf items read by loadNextBook, searched by guid to decide whether a neighbour can be
     * opened directly.
     */
    private ArrayList<Book> items = null;
    private ReadThroughDownloadTipDialog readThroughDownloadTipDialog;
    private ReadThroughBuyTipDialog readThroughBuyTipDialog;
    /**
     * True when the chosen neighbour is not on the shelf (or the shelf list is null), so
     * onDetailSuccess asks before downloading; false for a shelf book that is only partly
     * downloaded.
     */
    private boolean showDialog;
    // Colors
    private int mBorderColor = Color.parseColor("#27C79A");
    /**
     * Border colour given to the previous wave once its download finishes, replacing mBorderColor.
     */
    private int mBorderDownFinishColor = Color.parseColor("#29aafe"); //下载完成颜色
    private int mBorderWidth = 10;

    /**
     * Turns a download progress report into a percent, stores it, and routes it to the previous or
     * next wave when the guid matches that neighbour.
     */
    @Override
    public void onDownLoading(LoadInfor loadInfor) {
        if (loadInfor != null) {
            // Cached bytes are capped at the book size so the percent cannot pass 100; for example
            // 5,000 cached of 4,000 becomes 4,000.
            long cachedData = DownloadHelper.getInstance().getCachedProgressData(loadInfor.getBookGUID());
            if (cachedData > loadInfor.getBookSize()) {
                cachedData = loadInfor.getBookSize();
            }

            // Percent of bytes cached; continuing the example it gives 100, which the next check
            // lowers to 99.9 so only onDownloadSuccessful records a full 100.
            float progress = (float) cachedData * 100 / (float) loadInfor.getBookSize();
            if (progress > 99.9f) {
                progress = 99.9f;
            }
            //store the progress for restore
            MXRDBManager.getInstance(this).updateDownloadPercentForBook(loadInfor.getBookGUID(), progress);
            // mStoreBook takes this progress and state 2 even when the report is for another guid,
            // since no guid check guards this step.
            if (mStoreBook != null) {
                mStoreBook.setDownloadPercent(progress);
                mStoreBook.setLoadState(2);
            }
            //更新wave的波浪动画
            if (bookIndex > 0 && guidList != null && guidList.get(bookIndex - 1) != null && TextUtils.equals(loadInfor.getBookGUID(), guidList.get(bookIndex - 1).getBookGuid())) {
                mPreviousWaveHelper.setProgress(progress / 100);
                mPreviousWaveHelper.start();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(DOWNLOADING_PREVIOUS);
                }
            } else if (guidList != null && guidList.size() > 0 && bookIndex < guidList.size() - 1 && guidList.get(bookIndex + 1) != null && TextUtils.equals(loadInfor.getBookGUID(), guidList.get(bookIndex + 1).getBookGuid())) {
                mNextWaveHelper.setProgress(progress / 100);
                mNextWaveHelper.start();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(DOWNLOADING_NEXT);
                }
            }

            // A second pass over the same matching: a load state of 1 in the report posts the stop
            // message after the progress message, and because the handler runs messages in order
            // the pause text replaces the percent text for that report.
            if (bookIndex > 0 && guidList != null && guidList.get(bookIndex - 1) != null && TextUtils.equals(loadInfor.getBookGUID(), guidList.get(bookIndex - 1).getBookGuid())) {
                if (loadInfor.getLoadState() == 1) {
                    if (mHandler != null && mHandler != null) {
                        mHandler.sendEmptyMessage(DOWNLOADING_PREVIOUS_STOP);
                    }
                }
            } else if (guidList != null && guidList.size() > 0 && bookIndex < guidList.size() - 1 && guidList.get(bookIndex + 1) != null && TextUtils.equals(loadInfor.getBookGUID(), guidList.get(bookIndex + 1).getBookGuid())) {
                if (loadInfor.getLoadState() == 1) {
                    if (mHandler != null && mHandler != null) {
                        mHandler.sendEmptyMessage(DOWNLOADING_NEXT_STOP);
                    }
                }
            }
        }

    }

    @Override
    public void onUpdateQueueView() {

    }

    /**
     * Acts only when the finished guid is the neighbour last chosen and a StoreBook exists,
     * posting the finish message for whichever side holds that guid.
     */
    @Override
    public void onDownloadSuccessful(LoadInfor loadInfor) {
        if (loadInfor != null && mStoreBook != null && TextUtils.equals(loadInfor.getBookGUID(), mBookGuid)) {
            if (bookIndex > 0 && guidList != null && TextUtils.equals(guidList.get(bookIndex - 1).getBookGuid(), loadInfor.getBookGUID())) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(DOWNLOAD_PREVIOUS_FINISH);
                }
            } else if (guidList != null && bookIndex + 1 < guidList.size() && TextUtils.equals(loadInfor.getBookGUID(), guidList.get(bookIndex + 1).getBookGuid())) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(DOWNLOAD_NEXT_FINISH);
                }
            }
            // Percent 100 and state 3 are stored even if neither neighbour matched, as long as the
            // guid equals mBookGuid.
            MXRDBManager.getInstance(this).updateDownloadPercentForBook(loadInfor.getBookGUID(), 100);
            MXRDBManager.getInstance(this).updateDownloadStateForBook(loadInfor.getBookGUID(), 3);
            if (mStoreBook != null) {
                mStoreBook.setDownloadPercent(100);
                mStoreBook.setLoadState(3);
            }
        }
    }

    /**
     * Order matters: the download listener is registered before any download can start; initView
     * runs first because the intent extras are written into its views and the rotation animator it
     * creates is started below; the receiver and the ReadThroughPlayBack exist before the
     * programmatic click starts playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readthrough_layout);
        ShelfBookStatusCheckHelper.getInstance(this).refreshDataFromServer(this);
        MXRDownloadManager.getInstance(this).registerDownloadListener(this);
        initView();
        mFinalBitmap = ((MainApplication) getApplication()).getFinalBitmap();
        String bookName = null;
        Intent intent = getIntent();

        if (intent != null) {
            mMediaPath = intent.getStringExtra("audioPath");
            String readName = intent.getStringExtra("read_name");
            // Extras arrive in seconds; the start becomes milliseconds at once, with a default of
            // 0.
            mStartTime = intent.getFloatExtra("play_begin", 0) * 1000;
            // The end keeps -1 when the extra is missing and is scaled only when present; for
            // example 30 becomes 30000.
            mEndTime = intent.getFloatExtra("play_end", -1);
            bookID = intent.getStringExtra("bookID");
            // Starts the asynchronous guid list request, so bookID has to be read first; previous
            // and next stay in their initial state until the response lands.
            loadGuidList(bookID);
            if (mEndTime != -1) {
                mEndTime = 1000 * mEndTime;
            }

            if (!TextUtils.isEmpty(readName)) {
                mClassName.setText(readName);
            }
            mIconPath = intent.getStringExtra("path");
            mCreateDate = intent.getStringExtra("createDate");
            bookName = intent.getStringExtra("bookName");
            if (null != bookName) {
                tv_bookName.setText(bookName);
            }
        }
        registerPlayControlReceiver();
        mReadThroughPlayBack = new ReadThroughPlayBack(this, bookName);
        // Goes through onClick, which calls playOrPauseAudio, which builds and starts the player
        // with startMedia because none exists yet.
        mPlayPauseView.performClick();
        // With a cover path the icon and blurred background come from a cached file or a network
        // load; without one the default cover is shown and the rotation starts directly.
        if (!TextUtils.isEmpty(mIconPath)) {
            setBackGround(mIconPath);
        } else {
            Picasso.with(this)
                    .load(R.drawable.img_cell_book_shelf_cover)
                    .placeholder(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                    .error(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                    .into(ivIcon);
            animator.start();
        }
    }

    /**
     * Percent of the last fetched neighbour, or 0 when no detail result has arrived yet.
     */
    private float getDownloadPercent() {
        if (mStoreBook != null) {
            return mStoreBook.getDownloadPercent();
        }

        return 0;
    }


    /**
     * Sets the round icon and a blurred background from the cached icon file when one exists,
     * otherwise from the network load of path. On a load success the shown bitmap is copied as
     * ARGB_8888 and blurred with radius 25 for the background; on error only the error drawable
     * remains.
     */
    private void setBackGround(String path) {
        Bitmap bitmap = getIconCacheBitmap();
        if (bitmap == null) {
            Picasso.with(this)
                    .load(path)
                    .placeholder(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                    .error(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                    .into(ivIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The cast needs Picasso to have left a BitmapDrawable in the view,
                            // which is the state after a successful load.
                            Bitmap temBitmap = ((BitmapDrawable) ivIcon.getDrawable()).getBitmap();
                            Bitmap newBitmap = temBitmap.copy(Bitmap.Config.ARGB_8888, false);
                            Bitmap blur = ImageUtil.blur(ReadThroughActivity.this, newBitmap, 25);
                            rlBackground.setBackground(new BitmapDrawable(ReadThroughActivity.this.getResources(), blur));
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            ivIcon.setImageBitmap(bitmap);
            Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            Bitmap blur = ImageUtil.blur(this, newBitmap, 25);
            rlBackground.setBackground(new BitmapDrawable(getResources(), blur));
        }
        // The rotation starts at once, before an asynchronous load finishes, so the cover spins
        // even if the load fails.
        animator.start();
    }

    /**
     * Looks for the icon under the app files directory in DreamBook/<bookID>, first as
     * bookIcon.png directly and then inside UserPicture; returns null when neither file exists,
     * and decodeFile also returns null for a file it cannot decode.
     */
    private Bitmap getIconCacheBitmap() {
        String userPicturePath = getFilesDir() + File.separator + "DreamBook" + File.separator
                + bookID + File.separator + "bookIcon.png";
        String sdPath = getFilesDir() + File.separator + "DreamBook" + File.separator
                + bookID + File.separator + "UserPicture" + File.separator + "bookIcon.png";
        File userPictureFile = new File(userPicturePath);
        File sdCardFile = new File(sdPath);
        if (userPictureFile.exists()) {
            return BitmapFactory.decodeFile(userPicturePath);
        } else if (sdCardFile.exists()) {
            return BitmapFactory.decodeFile(sdPath);
        } else {
            return null;
        }
    }

    /**
     * Listens for play-pause and stop actions; the receiver is stored so onDestroy can unregister
     * it.
     */
    private void registerPlayControlReceiver() {
        mPlayControlReceiver = new PlayControlReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syviria.dreambook.musicplayer.action.PLAY_PAUSE");
        filter.addAction("com.syviria.dreambook.musicplayer.action.STOP");
        registerReceiver(mPlayControlReceiver, filter);
    }


    /**
     * Skips the unregister call when no receiver was ever created.
     */
    private void unRegisterColorEggListener() {
        if (mPlayControlReceiver != null) {
            unregisterReceiver(mPlayControlReceiver);
        }
    }

    /**
     * Outside control of playback. For play-pause with fromIntent 1 it only pauses running
     * playback or resumes a pause it made itself; any other value toggles; stop finishes the
     * activity, which then releases the player in onDestroy.
     */
    public class PlayControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int type = intent.getIntExtra("fromIntent", 0);
                if ("com.syviria.dreambook.musicplayer.action.PLAY_PAUSE".equals(intent.getAction())) {
                    if (type == 1) {
                        if (isMediaPlaying()) {
                            playOrPauseAudio();
                            // The flag is set after the call because playOrPauseAudio clears it
                            // first. Example: playing, a type-1 broadcast pauses and sets the
                            // flag; the next type-1 broadcast finds it paused with the flag set
                            // and resumes.
                            mIsPauseByPhone = true;
                        } else if (isMediaPause()) {
                            if (mIsPauseByPhone) {
                                playOrPauseAudio();
                            }
                        }
                    } else {
                        playOrPauseAudio();
                    }
                } else if ("com.syviria.dreambook.musicplayer.action.STOP".equals(intent.getAction())) {
                    finish();
                }
            }
        }
    }

    private boolean isMediaPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Judges the pause from mIsStart rather than from the player, and returns false when no player
     * exists, so a released player never counts as paused.
     */
    private boolean isMediaPause() {
        if (mMediaPlayer != null) {
            return !mIsStart;
        }
        return false;
    }

    /**
     * Binds the views, sets both wave views to circles with the same colours and zero progress,
     * and builds the seek bar listener, the cover rotation and the speed popup; onCreate calls it
     * before reading extras.
     */
    private void initView() {
        mReadingAnimationView = findViewById(R.id.iv_reading_animation);

        tv_bookName = (TextView) findViewById(R.id.tv_bookName);

        //进度条 Wave波浪
        previousTxt = (TextView) findViewById(R.id.iac_previous_progress);
        nextsetTxt = (TextView) findViewById(R.id.iac_next_progress);

        previousWave = (WaveView) findViewById(R.id.iac_previous_wave);
        previousWave.setOnClickListener(this);
        nextsetWave = (WaveView) findViewById(R.id.iac_next_wave);
        nextsetWave.setOnClickListener(this);

        previousWave.setBorder(60, mBorderColor);
        previousWave.setShapeType(WaveView.ShapeType.CIRCLE);
        //设置波浪颜色
        previousWave.setWaveColor(Color.parseColor("#A9E9D7"), Color.parseColor("#A9E9D7"));

        mBorderColor = Color.parseColor("#27C79A");

        previousWave.setBorder(mBorderWidth, mBorderColor);
        nextsetWave.setBorder(60, mBorderColor);
        nextsetWave.setShapeType(WaveView.ShapeType.CIRCLE);
        nextsetWave.setWaveColor(Color.parseColor("#A9E9D7"), Color.parseColor("#A9E9D7"));
        nextsetWave.setBorder(mBorderWidth, mBorderColor);

        // Each helper drives one wave view; both start at zero progress so the waves animate empty
        // until a download reports progress.
        mPreviousWaveHelper = new WaveHelper(previousWave);
        mNextWaveHelper = new WaveHelper(nextsetWave);

        mPreviousWaveHelper.setProgress(0);
        mNextWaveHelper.setProgress(0);
        mNextWaveHelper.start();
        mPreviousWaveHelper.start();
        //进度条 Wave波浪 End

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mClassName = (TextView) findViewById(R.id.tv_className);
        rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        tvTimeStart = (TextView) findViewById(R.id.tvStart);
        tvTimeTotal = (TextView) findViewById(R.id.tvTotal);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        ivIcon = (GermanyCircleImageView) findViewById(R.id.ivBookIcon);
        tvTitle.setText(getTitle());
        mPlayPauseView = (ImageView) findViewById(R.id.ivBtnStart);
        mPlayPauseView.setOnClickListener(this);
        previousBtn = (ImageView) findViewById(R.id.iac_previous);
        previousBtn.setOnClickListener(this);
        nextSetBtn = (ImageView) findViewById(R.id.iac_next_set);
        nextSetBtn.setOnClickListener(this);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        // Seek bar values are player positions in milliseconds, because onPrepared sets the
        // maximum to the duration.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every change, including the timer's own updates, so seekToPause is
                // cleared as soon as the bar moves again.
                seekToPause = false;
                tvTimeStart.setText(DateUtil.calculate(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release it seeks to the chosen position and resumes with the same UI sequence
                // seekTO uses, so a drag always leaves playback running.
                mMediaPlayer.seekTo(seekBar.getProgress());
                mMediaPlayer.continuePlay();
                tvTimeTotal.setText(DateUtil.calculate((int) mMediaPlayer.getDuration()));
                if (null != mReadThroughPlayBack) {
                    mReadThroughPlayBack.setPlayPauseView(true);
                }
                mIsStart = true;
                startTimer();
                ARUtil.getInstance().startAnimDrawable(mReadingAnimationView);
                // Animator pause and resume exist only from API 19 (KitKat); on older versions the
                // rotation is not resumed here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    animator.resume();
                }
                mPlayPauseView.setImageResource(R.drawable.select_player_stop);
            }
        });

        // One full turn every 10 seconds at constant speed, repeating from 0 without end;
        // stopMedia pauses it and onDestroy cancels it.
        animator = ObjectAnimator.ofFloat(ivIcon, "rotation", 0, 360);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);

        //speedPopUpWindow Menu
        selectAudioSpeedPopupWindow = new SelectAudioSpeedPopupWindow(this, new SelectAudioSpeedPopupWindow.SpeedSelectInterface() {
            @Override
            public void onSpeedChecked(float speed) {
                tvSpeed.setTextColor(getResources().getColor(R.color.white));
                currentSpeed = speed;
                tvSpeed.setText(currentSpeed + "X");
                mMediaPlayer.setSpeed(currentSpeed);
            }
        });

        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAudioSpeedPopupWindow.isShowing()) {
                    tvSpeed.setTextColor(getResources().getColor(R.color.white));
                    selectAudioSpeedPopupWindow.dismiss();
                } else {
                    tvSpeed.setTextColor(getResources().getColor(R.color.light_blue));
                    int xy[] = new int[2];
                    tvSpeed.getLocationInWindow(xy);
                    // Places the popup 8 dp from the right edge and 205 dp above the label's
                    // window y position, so it opens above the speed text.
                    selectAudioSpeedPopupWindow.showAtLocation(tvSpeed, Gravity.TOP|Gravity.RIGHT, DensityUtil.dip2px(ReadThroughActivity.this, 8f), xy[1] - DensityUtil.dip2px(ReadThroughActivity.this, 205f));
                }
            }
        });
        rlBackground.setOnClickListener(this);
    }

    /**
     * Every tap first passes the double-click guard and closes the speed popup, so the popup is
     * dismissed by any handled tap.
     */
    @Override
    public void onClick(View v) {
        if (MoreClickPreventUtil.isDoubleClick()) {
            return;
        }
        dismissSpeedPopupWindow();
        switch (v.getId()) {
            case R.id.ivBookIcon:
            case R.id.ivBtnStart:
                playOrPauseAudio();
                break;
            case R.id.ivBtnBack://后退15秒
                seekTO(mMediaPlayer, SEEK_BACK);
                break;
            case R.id.ivBtnForward://前进15秒
                seekTO(mMediaPlayer, SEEK_FORWARD);
                break;
            case R.id.iac_previous://上一集
                // At index 0 there is nothing before, so only a toast is shown.
                if (bookIndex == 0) {
                    Toast.makeText(getApplicationContext(), "There's no last episode", Toast.LENGTH_SHORT).show();
                } else {
                    // Switching sides pauses a running download of the next neighbour (state 2)
                    // and marks it paused, so only one neighbour downloads at a time.
                    if (bookIndex + 1 < guidList.size() && mBookGuid != null && mBookGuid.equals(guidList.get(bookIndex + 1).getBookGuid())) { //下一集
                        if (null != mStoreBook) { //结束下载任务
                            if (mStoreBook.getLoadState() == 2) {
                                mStoreBook.setLoadState(1);
                                nextsetTxt.setText(R.string.pause);
                                MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mStoreBook.getGUID(), true);
                            }
                        }
                    }
                    // Activation is looked up for the target before mBookGuid moves to it;
                    // loadNextBook then opens the book or fetches its details.
                    isActivated = DBActivationManager.getInstance().isBookActivated(this, guidList.get(bookIndex - 1).getBookGuid());
                    mBookGuid = guidList.get(bookIndex - 1).getBookGuid();
                    loadNextBook(mBookGuid);
                }
                break;
            case R.id.iac_next_set://下一集
                // Mirror of the previous case: at the last index only a toast is shown; otherwise
                // a running download of the previous neighbour is paused before the next one is
                // loaded.
                if (bookIndex == guidList.size() - 1) {
                    Toast.makeText(getApplicationContext(), "There's no next episode", Toast.LENGTH_SHORT).show();
                } else {
                    if (mBookGuid != null && bookIndex > 0 && mBookGuid.equals(guidList.get(bookIndex - 1).getBookGuid())) { //上一集
                        if (null != mStoreBook) { //结束下载任务
                            if (mStoreBook.getLoadState() == 2) {
                                mStoreBook.setLoadState(1);
                                previousTxt.setText(R.string.pause);
                                MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mStoreBook.getGUID(), true);
                            }
                        }
                    }
                    isActivated = DBActivationManager.getInstance().isBookActivated(this, guidList.get(bookIndex + 1).getBookGuid());
                    mBookGuid = guidList.get(bookIndex + 1).getBookGuid();
                    loadNextBook(mBookGuid);
                }
                break;
            // Tapping the previous wave while that neighbour is downloading (state 2) pauses it;
            // otherwise the tap loads the neighbour again, which opens it if complete or restarts
            // the detail and download flow.
            case R.id.iac_previous_wave: //上一集
                if (mStoreBook != null && bookIndex > 0 && mStoreBook.getGUID() != null && mStoreBook.getGUID().equals(guidList.get(bookIndex - 1).getBookGuid())) {
                    if (mStoreBook.getLoadState() == 2) {
                        mStoreBook.setLoadState(1);
                        previousTxt.setText(R.string.pause);
                        MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mStoreBook.getGUID(), true);
                    } else {
                        mBookGuid = guidList.get(bookIndex - 1).getBookGuid();
                        loadNextBook(mBookGuid);
                    }
                } else {
                    // Here mStoreBook is not the previous neighbour, so a running download of the
                    // next neighbour is paused before the previous one is loaded.
                    if (mBookGuid != null && mBookGuid.equals(guidList.get(bookIndex + 1).getBookGuid())) {  //当下一集在下载
                        if (null != mStoreBook) {
                            if (mStoreBook.getLoadState() == 2) {
                                mStoreBook.setLoadState(1);
                                nextsetTxt.setText(R.string.pause);
                                MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mStoreBook.getGUID(), true);
                            }
                        }
                    }
                    mBookGuid = guidList.get(bookIndex - 1).getBookGuid();
                    loadNextBook(mBookGuid);
                }
                break;
            // Mirror of the previous wave: a tap pauses the next neighbour's running download,
            // otherwise loads it, pausing a running previous download first when that side is the
            // current target.
            case R.id.iac_next_wave: //下一集
                if (null != mStoreBook) { //当前下载的是当前播放页
                    if (null != mStoreBook.getGUID() && mStoreBook.getGUID().equals(guidList.get(bookIndex + 1).getBookGuid())) {
                        if (null != mStoreBook && mStoreBook.getLoadState() == 2) {
                            mStoreBook.setLoadState(1);
                            nextsetTxt.setText(R.string.pause);
                            MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mStoreBook.getGUID(), true);
                        } else {
                            mBookGuid = guidList.get(bookIndex + 1).getBookGuid();
                            loadNextBook(mBookGuid);
                        }
                    } else {
                        //结束上一集
                        if (null != mBookGuid && (bookIndex > 0) && mBookGuid.equals(guidList.get(bookIndex - 1).getBookGuid())) {
                            if (null != mStoreBook) {
                                if (mStoreBook.getLoadState() == 2) {
                                    mStoreBook.setLoadState(1);
                                    previousTxt.setText(R.string.pause);
                                    MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mStoreBook.getGUID(), true);
                                }
                            }
                        }
                        mBookGuid = guidList.get(bookIndex + 1).getBookGuid();
                        loadNextBook(mBookGuid);
                    }
                } else {
                    if (null != mBookGuid && (bookIndex > 0) && mBookGuid.equals(guidList.get(bookIndex - 1).getBookGuid())) {
                        if (mStoreBook != null) {
                            if (mStoreBook.getLoadState() == 2) {
                                mStoreBook.setLoadState(1);
                                previousTxt.setText(R.string.pause);
                                MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mStoreBook.getGUID(), true);
                            }
                        }
                    }
                    mBookGuid = guidList.get(bookIndex + 1).getBookGuid();
                    loadNextBook(mBookGuid);
                }
                break;
            case R.id.rlBackground:
                dismissSpeedPopupWindow();
                break;
            // stopAudio releases the player and cancels the notification before the activity
            // closes.
            case R.id.iv_back:
                stopAudio();
                finish();
                break;
        }
    }

    private void dismissSpeedPopupWindow() {
        if (selectAudioSpeedPopupWindow.isShowing()) {
            selectAudioSpeedPopupWindow.dismiss();
        }
    }

    /**
     * Moves 15 seconds and resumes playback. Back clamps at zero: 9,000 ms becomes -6,000 and then
     * 0. Forward past the end parks at the duration: 50,000 of 60,000 gives 65,000, so it seeks to
     * 60,000, pauses and sets seekToPause so completion does not restart the track.
     */
    private void seekTO(ExoMediaPlayer player, int type) {
        seekToPause = false;
        if (player == null) {
            return;
        }
        long currentDuration = player.getCurrentPosition();
        long seekTo = 0;
        if (type == SEEK_BACK) {
            seekTo = currentDuration - SEEK_DURATION;
            if (seekTo < 0) {
                seekTo = 0;
            }
        } else if (type == SEEK_FORWARD) {
            seekTo = currentDuration + SEEK_DURATION;
            long totalDuration = player.getDuration();
            if (seekTo >= totalDuration) {
                player.seekTo((int) totalDuration);
                stopMedia();
                // The start label copies the total and the bar goes to its maximum, so the UI
                // shows the end without waiting for a timer tick.
                tvTimeStart.setText(tvTimeTotal.getText());
                mSeekBar.setProgress(mSeekBar.getMax());
                seekToPause = true;
                return;
            }
        }
        player.seekTo((int) seekTo);
        player.continuePlay();
        // The total label is refreshed on each resume, and the timer restarts so the bar keeps
        // following the position.
        tvTimeTotal.setText(DateUtil.calculate((int) player.getDuration()));
        if (null != mReadThroughPlayBack) {
            mReadThroughPlayBack.setPlayPauseView(true);
        }
        mIsStart = true;
        startTimer();
        ARUtil.getInstance().startAnimDrawable(mReadingAnimationView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.resume();
        }
        mPlayPauseView.setImageResource(R.drawable.select_player_stop);
    }

    /**
     * If mIsStart is false: with no player it builds and starts one; with a player that reports
     * playing it only pauses it and leaves mIsStart false; otherwise it resumes with the full
     * playing UI. If mIsStart is true it pauses through stopMedia.
     */
    public void playOrPauseAudio() {
        mIsPauseByPhone = false;
        if (!mIsStart) {
            if (mMediaPlayer == null) {
                startMedia();
            } else {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.continuePlay();
                    tvTimeTotal.setText(DateUtil.calculate((int) mMediaPlayer.getDuration()));
                    if (null != mReadThroughPlayBack) {
                        mReadThroughPlayBack.setPlayPauseView(true);
                    }
                    mIsStart = true;
                    startTimer();
                    ARUtil.getInstance().startAnimDrawable(mReadingAnimationView);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        animator.resume();
                    }
                    mPlayPauseView.setImageResource(R.drawable.select_player_stop);
                }
            }
        } else {
            stopMedia();
        }
    }

    /**
     * The timer stops first so no further tick moves the bar after the pause; the player is kept
     * for a later resume, and the icon returns to the start image.
     */
    private void stopMedia() {
        stopTimer();
        mIsStart = false;
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }
        if (null != mReadThroughPlayBack) {
            mReadThroughPlayBack.setPlayPauseView(false);
        }
        ARUtil.getInstance().stopAnimDrawable(mReadingAnimationView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.pause();
        } else {
            animator.end();
        }
        mPlayPauseView.setImageResource(R.drawable.select_player_start);
    }

    /**
     * Builds the player only once. Setup exceptions are logged and start() is still called. With a
     * player already present it seeks to the start time, starts it and resets the playing UI; replayMedia relies on
     * this.
     */
    private void startMedia() {
        seekToPause = false;
        if (mMediaPlayer == null) {
            mMediaPlayer = new ExoMediaPlayer(this);
            try {
                if (!TextUtils.isEmpty(mMediaPath)) {
                    mMediaPlayer.setDataSource(mMediaPath, null);
                }
                // The listener is kept in a field, and its onPrepared and onCompletion feed the
                // duration, the speed and the restart back into this activity.
                mOnVideoViewStateChangeListener = new MyPlayerEventListener();
                mMediaPlayer.bindVideoView(mOnVideoViewStateChangeListener);
                mMediaPlayer.initPlayer();
            } catch (IllegalStateException e) {
                Log.e("DreamBook", "playOrPauseAudio IllegalStateException error");
            } catch (Exception e) {
                Log.e("DreamBook", "playOrPauseAudio Exception error");
            }
        }
        tvTimeTotal.setText(DateUtil.calculate((int) mMediaPlayer.getDuration()));
        // Seeks to the loop start before starting, so a replay from replayMedia goes back to
        // play_begin.
        mMediaPlayer.seekTo((int) mStartTime);
        mMediaPlayer.start();
        if (null != mReadThroughPlayBack) {
            mReadThroughPlayBack.setPlayPauseView(true);
        }
        mIsStart = true;
        startTimer();
        ARUtil.getInstance().startAnimDrawable(mReadingAnimationView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.resume();
        }
        mPlayPauseView.setImageResource(R.drawable.select_player_stop);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wave animations are cancelled on pause; onResume does not restart them, and they start again
     * only when a download report or a finish message calls start.
     */
    @Override
    protected void onPause() {
        mNextWaveHelper.cancel();
        mPreviousWaveHelper.cancel();
        super.onPause();
    }

    /**
     * Cancels the notification, stops the timer and releases the player, then nulls it so the next
     * play builds a new one in startMedia.
     */
    private void stopAudio() {
        if (mReadThroughPlayBack != null) {
            mReadThroughPlayBack.cancelNotification();
        }
        stopTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Created with the activity on the main thread, so messages posted from the timer thread and
     * from download callbacks update views there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ASSIGN_SEEKBAR:
                    if (mMediaPlayer == null) {
                        return;
                    }
                    // The bar and start label follow the player position; with an end time set,
                    // reaching it restarts from the start time. Example: begin 10 s, end 20 s; at
                    // 20,000 ms the timer stops and replayMedia seeks back to 10,000.
                    long currentDuration = mMediaPlayer.getCurrentPosition();
                    mSeekBar.setProgress((int) currentDuration);
                    tvTimeStart.setText(DateUtil.calculate((int) currentDuration));
                    if (mEndTime != -1 && (currentDuration >= mEndTime)) {
                        stopTimer();
                        replayMedia();
                    }
                    break;
                // The message carries no value; the text comes from mStoreBook's percent,
                // formatted with one decimal such as "42.0%".
                case DOWNLOADING_PREVIOUS: //wave波浪下载中
                    if (null != mStoreBook) {
                        previousTxt.setText(String.format("%.1f%%", mStoreBook.getDownloadPercent()));
                    }
                    break;
                case DOWNLOADING_PREVIOUS_STOP: //wave波浪暂停
                    previousTxt.setText(R.string.pause);
                    break;
                case DOWNLOADING_NEXT_STOP: //wave波浪暂停
                    nextsetTxt.setText(R.string.pause);
                    break;
                case DOWNLOADING_NEXT: //wave波浪下载中
                    if (null != mStoreBook) {
                        nextsetTxt.setText(String.format("%.1f%%", mStoreBook.getDownloadPercent()));
                    }
                    break;
                // A finished next neighbour swaps its wave and text for the read icon, so the next
                // tap goes to the button's click case.
                case DOWNLOAD_NEXT_FINISH://下载结束
                    nextsetTxt.setVisibility(View.GONE);
                    nextsetWave.setVisibility(View.GONE);
                    nextSetBtn.setImageResource(R.drawable.icon_audiobook_playbar_read);
                    nextSetBtn.setVisibility(View.VISIBLE);
                    break;
                // The previous wave is restyled with the finish colours and then hidden, so it
                // keeps that style if it is shown again; the read icon takes its place.
                case DOWNLOAD_PREVIOUS_FINISH: // wave波浪下载结束
                    previousWave.setBorder(mBorderWidth, mBorderDownFinishColor);
                    previousWave.setWaveColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
                    previousTxt.setText("阅读");
                    previousTxt.setTextColor(mBorderDownFinishColor);
                    mPreviousWaveHelper.setProgress(100);
                    mPreviousWaveHelper.start();
                    previousTxt.setVisibility(View.GONE);
                    previousWave.setVisibility(View.GONE);
                    previousBtn.setImageResource(R.drawable.icon_audiobook_playbar_read);
                    previousBtn.setVisibility(View.VISIBLE);
                    break;
                // Both buttons are hidden when the list is empty, null or has a single entry;
                // otherwise both show at any position, and the ends are handled by the toasts in
                // onClick.
                case PREVIOUS_NEXT:
                    if (guidList != null && guidList.size() > 0) {
                        int size = guidList.size();
                        if (size == 1) {// only one guid
                            previousBtn.setVisibility(View.GONE);
                            nextSetBtn.setVisibility(View.GONE);
                        } else if (bookIndex == 0) {// first guid
                            previousBtn.setVisibility(View.VISIBLE);
                            nextSetBtn.setVisibility(View.VISIBLE);
                        } else if (bookIndex == size - 1) {// last guid
                            previousBtn.setVisibility(View.VISIBLE);
                            nextSetBtn.setVisibility(View.VISIBLE);
                        } else {// middle guid
                            previousBtn.setVisibility(View.VISIBLE);
                            nextSetBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        previousBtn.setVisibility(View.GONE);
                        nextSetBtn.setVisibility(View.GONE);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Cancels any running timer first so only one task posts updates. The first run comes after
     * 100 ms and then every 100 ms on the timer thread, posting only while mIsStart is true.
     */
    private void startTimer() {
        stopTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mIsStart) {
                    //Message Queue
                    mHandler.sendEmptyMessage(ASSIGN_SEEKBAR);
                }
            }
        }, INTERVAL_TIME, INTERVAL_TIME);
    }


    /**
     * Cancels and drops the timer; with no timer it does nothing, so it can be called repeatedly.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Returns the cover path from the "path" extra, which may be null.
     */
    public String getShareIconPath() {
        return mIconPath;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    /**
     * Unregisters the broadcast receiver, releases the player and notification, stops the rotation
     * and unregisters from the download manager.
     */
    @Override
    protected void onDestroy() {
        unRegisterColorEggListener();
        stopAudio();
        animator.cancel();
        MXRDownloadManager.getInstance(this).unregisterDownloadListener(toString());
        super.onDestroy();
    }


    /**
     * Restarts from the start time unless a forward skip has parked the track at its end.
     */
    private void replayMedia() {
        if (!seekToPause) {
            startMedia();
        }
    }

    private MyPlayerEventListener mOnVideoViewStateChangeListener = null;

    /**
     * Player callbacks: onPrepared sizes the seek bar to the duration and reapplies the chosen
     * speed; onCompletion loops back through replayMedia.
     */
    private class MyPlayerEventListener implements PlayerEventListener {

        @Override
        public void onPrepared() {
            // The duration becomes the seek bar maximum, which makes seek bar values milliseconds.
            long duration = mMediaPlayer.getDuration();
            tvTimeTotal.setText(DateUtil.calculate((int) duration));
            mSeekBar.setMax((int) duration);
            mMediaPlayer.setSpeed(currentSpeed);
        }

        @Override
        public void onError() {

        }

        @Override
        public void onCompletion() {
            // The timer stops before the replay; startMedia starts a new one if the track
            // restarts.
            stopTimer();
            replayMedia();
        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown, even though it is inflated
        // here.
        getMenuInflater().inflate(R.menu.meun_speed, menu);
        menu.setGroupCheckable(0, true, true);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.setChecked(true);
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the ordered guid list for bookID. Error responses are dropped by ResponseHelper and
     * network errors go to timeOutError. The "Body" text is decrypted, parsed as a JSON array and
     * turned into BookGuidModel entries, and bookIndex is set from the entry whose guid equals
     * bookID.
     */
    public void loadGuidList(String bookID) {
        MxrRequest request =
                new MxrRequest(
                        Request.Method.GET,
                        URLS.RECOMMEND_BOOK_LIST + bookID,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(final JSONObject response) {
                                if (ResponseHelper.isErrorResponse(response, ReadThroughActivity.this))
                                    return;
                                String decryption = Cryption.decryption(response.optString("Body"));
                                // The list is replaced on each response; after a JSONException it
                                // keeps the entries added so far and PREVIOUS_NEXT is not posted.
                                guidList = new ArrayList<>();
                                try {
                                    JSONArray JsonArray = new JSONArray(decryption);
                                    for (int i = 0; i < JsonArray.length(); i++) {
                                        JSONObject obj = JsonArray.optJSONObject(i);
                                        BookGuidModel bookGuidModel = new BookGuidModel();
                                        String bookGuid = obj.optString("bookGuid");
                                        bookGuidModel.setBookGuid(bookGuid);
                                        int index = obj.optInt("index");
                                        bookGuidModel.setIndex(index);
                                        // When no entry matches, bookIndex keeps its earlier
                                        // value, which is 0 at first.
                                        if (ReadThroughActivity.this.bookID.equals(bookGuid)) {
                                            bookIndex = index;
                                        }
                                        guidList.add(bookGuidModel);
                                    }
                                    mHandler.sendEmptyMessage(PREVIOUS_NEXT);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                MxrRequest.timeOutError(ReadThroughActivity.this, error);
                            }
                        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Detail callback for the neighbour chosen in loadNextBook. A book with vip flag 0 is unlocked
     * and downloaded at once, or after confirming when it is not on the shelf, and the wave on the
     * side matching mBookGuid replaces its button. A VIP book downloads only for a logged-in user
     * with vip flag 1; any other user gets a dialog leading to SubscriptionActivity.
     */
    @Override
    public void onDetailSuccess(final Book book) {
        mStoreBook = ConversionUtils.bookToStoreBook(book);
        if (book.getVipFlag() == 0) {
            unlockBook = new UnlockBook(this, mStoreBook);
            if (showDialog) { //当前书没有下载过
                readThroughDownloadTipDialog = new ReadThroughDownloadTipDialog(this, getString(R.string.single_no_book, mStoreBook.getBookName()));
                // The dialog is shown only while the activity is not finishing; the click listener
                // is attached either way.
                if (!isFinishing()) {
                    readThroughDownloadTipDialog.show();
                }
                readThroughDownloadTipDialog.setClicklistener(new ReadThroughDownloadTipDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        //隐藏wave
                        readThroughDownloadTipDialog.dismiss();
                        if (bookIndex > 0 && mBookGuid.equals(guidList.get(bookIndex - 1).getBookGuid())) {
                            previousBtn.setVisibility(View.GONE);
                            previousWave.setVisibility(View.VISIBLE);
                        } else if (mBookGuid.equals(guidList.get(bookIndex + 1).getBookGuid())) {
                            nextSetBtn.setVisibility(View.GONE);
                            nextsetWave.setVisibility(View.VISIBLE);
                        }
                        unlockBook.unLockAndDownload(0);
                    }

                    @Override
                    public void doCancel() {
                        readThroughDownloadTipDialog.dismiss();
                    }

                    @Override
                    public void doClose() {
                        readThroughDownloadTipDialog.dismiss();
                    }
                });
            } else { //当前书已在书架中
                // A shelf book that is not fully downloaded skips the prompt and downloads
                // straight away, showing progress on its side.
                if (bookIndex > 0 && mBookGuid.equals(guidList.get(bookIndex - 1).getBookGuid())) {
                    previousBtn.setVisibility(View.GONE);
                    previousWave.setVisibility(View.VISIBLE);
                } else if (mBookGuid.equals(guidList.get(bookIndex + 1).getBookGuid())) {
                    nextSetBtn.setVisibility(View.GONE);
                    nextsetWave.setVisibility(View.VISIBLE);
                }
                unlockBook.unLockAndDownload(0);
            }
        } else {
            //是vip
            User user = MXRDBManager.getInstance(this).getUserIfExist();
            if (user != null && MethodUtil.getInstance().isUserLogin(this) && user.getVipFlag() == 1) {
                unlockBook = new UnlockBook(this, mStoreBook);
                unlockBook.unLockAndDownload(0);
            } else {
                VipCommonDialog dialog = new VipCommonDialog(this);
                dialog.setDialogConfirmListener(
                        () -> {
                            startActivity(new Intent(this, SubscriptionActivity.class));
                            overridePendingTransition(0, 0);
                        });
                dialog.show();
            }
        }
    }

    @Override
    public void onDetailFailed(VolleyError error) {

    }

    /**
     * Decides how to open a neighbour from the shelf list read with argument 2. When the last
     * entry matching the guid is at 100 percent it opens it; an entry below 100 requests details
     * without a prompt; no entry or no shelf list requests details with a prompt. Detail requests
     * use this activity as the BookDetail callback.
     */
    public void loadNextBook(String bookGuid) {
        items = DBBookShelfManager.getInstance().getShelfItem(this, 2);
        if (items != null) {
            // Cleared first so a match from an earlier call cannot remain.
            book = null;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getGUID().equals(bookGuid)) {
                    book = items.get(i);
                }
            }
            if (book != null) {
                if (book.getDownloadPercent() == 100) {
                    downloadedBook();
                } else  //当前书不是下载完成的
                {
                    showDialog = false;
                    BookDetailUtils.getBookDetail(bookGuid, this, false);
                }
            } else //用户没买过
            {
                showDialog = true;
                BookDetailUtils.getBookDetail(bookGuid, this, false);
            }
        } else {
            showDialog = true;
            BookDetailUtils.getBookDetail(bookGuid, this, false);
        }
    }

    /**
     * Uses the book found by loadNextBook. For book type "1", when the application reports too
     * little memory and ARUtil allows the tip, it shows the low-memory dialog instead of opening;
     * otherwise ARUtil opens the book.
     */
    public void downloadedBook() {
        if ("1".equals(book.getBookType()) && !((MainApplication) getApplicationContext()).hasEnoughMemory() && ARUtil.getInstance().canShowNotTipDialog(this)) {
            AtomicBoolean cancelByUser = new AtomicBoolean();
            MaterialDialogUtil.getBookNotEnoughMemDialog(this, cancelByUser).show();
        } else {
            ARUtil.getInstance().openBook(book, this);
        }
    }
}
