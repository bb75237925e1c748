/*
 * Plays a video from a URL passed in the launching intent, in one of two modes chosen by a boolean
 * extra. In guide mode a custom layout with a seek bar, time labels, a play/pause button and
 * 15-second skip buttons is kept current by a handler runnable that re-posts itself every 500 ms
 * while playing. Otherwise the platform media controller is attached. Once the player is prepared,
 * playback starts, and every later completed seek starts it again. The position is saved in
 * onPause and restored in onResume.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.DateUtil;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class OnlineVideoActivity extends AppCompatActivity implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {

    public static final String VIDEO_URL = "videoUrl";
    public static final String BOOK_MODEL = "bookModel";
    public static final String IS_FORCE_GUIDE = "forceGuide";

    /**
     * Skip step in milliseconds for the forward and back buttons, e.g. at 20000 ms forward seeks
     * to 35000 and back to 5000.
     */
    private static final int SEEK_DURATION = 15000;

    private VideoView mVideoView;
    private ImageView mIvZoomOut;
    private String mUrl;
    /**
     * Position in milliseconds saved by onPause; onResume seeks to it only when it is above zero
     * and then resets it, so 0 means nothing to restore.
     */
    private int mPosition;
    private MaterialProgressBar mProgressBar;
    private TextView tvStart;
    private TextView tvTotal;
    private SeekBar seekBar;
    private Handler handler = new Handler();
    //更新进度条的逻辑
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Stops re-posting itself once playback is no longer running, so a pause or completion
            // ends the loop until start() posts it again.
            if (mVideoView.isPlaying()) {
                int position = mVideoView.getCurrentPosition();
                String time;
                time = DateUtil.calculate(position);
                tvStart.setText(time);
                // The seek bar's maximum is the video duration set in onPrepared, so progress is
                // in milliseconds.
                seekBar.setProgress(position);
                handler.postDelayed(run, 500);
            }
        }
    };
    private ImageButton ivBtnBack;        //控件定义
    private ImageButton ivBtnForward;
    private ImageButton ivBtnController;
    /**
     * Selects the layout, which views are looked up and which listeners are set; outside guide
     * mode the seek bar, labels and buttons stay null, so code touching them checks this flag
     * first.
     */
    private boolean mIsForceGuide;
    private Book mBook;
    /**
     * Time of the last accepted click, used to drop clicks arriving within 800 ms.
     */
    private long mCurrentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView because the guide flag read here picks the layout.
        initIntent();

        if (mIsForceGuide) {
            setContentView(R.layout.online_video_layout);
        } else {
            setContentView(R.layout.online_video_layout_old);
        }

        initView();
        initListener();
        startVideo();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(VIDEO_URL);
        mBook = (Book) intent.getSerializableExtra(BOOK_MODEL);
        mIsForceGuide = intent.getBooleanExtra(IS_FORCE_GUIDE, false);
    }

    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        mIvZoomOut = findViewById(R.id.iv_zoom_out);
        mProgressBar = findViewById(R.id.pb_loading);
        if (mIsForceGuide) {
            tvStart = findViewById(R.id.tvStart);
            tvTotal = findViewById(R.id.tvTotal);
            seekBar = findViewById(R.id.seekBar);
            ivBtnBack = findViewById(R.id.ivBtnBack);
            ivBtnForward = findViewById(R.id.ivBtnForward);
            ivBtnController = findViewById(R.id.ivBtnStart);
        }
    }

    private void initListener() {
        mIvZoomOut.setOnClickListener(this);
        if (mIsForceGuide) {
            seekBar.setOnSeekBarChangeListener(this);
            ivBtnBack.setOnClickListener(this);
            ivBtnForward.setOnClickListener(this);
            ivBtnController.setOnClickListener(this);
        }
    }

    private void startVideo() {
        // 有书籍时记录该类型的引导视频已阅读
        if (mBook != null) {
            // Marks the guide video for this book type as watched as soon as playback is set up,
            // not when it finishes.
            ARUtil.getInstance().setBookGuideVideoReaded(this, mBook.getBookType());
        }


        Uri uri = Uri.parse(mUrl);
        mVideoView.setZOrderMediaOverlay(true);

        // Only the non-guide layout gets the stock controller; guide mode uses its own buttons and
        // seek bar.
        if (!mIsForceGuide) {
            MediaController controller = new MediaController(this);
            mVideoView.setMediaController(controller);
        }

        mVideoView.setVideoURI(uri);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                if (mIsForceGuide && mBook != null) {
                    ARUtil.getInstance().openBook(mBook, OnlineVideoActivity.this);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Example: an accepted click at 1000 ms, then one at 1500 ms is dropped (500 < 800)
        // without updating the timestamp, so a click at 1900 ms (900 later) is accepted.
        if (System.currentTimeMillis() - mCurrentTime < 800) return;
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_zoom_out:
                if (mIsForceGuide && mBook != null) {
                    //设置退出引导
                    DataStatistics.getInstance(this).bookReadGuidevideoClose();
                    ARUtil.getInstance().openBook(mBook, this);
                }
                finish();
                break;
            case R.id.ivBtnStart:
                // Pausing leaves the progress runnable posted; it ends itself on its next tick
                // because isPlaying is false.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivBtnController.setBackgroundResource(R.drawable.select_player_start);
                } else {
                    start();
                }
                break;
            case R.id.ivBtnForward:
                // The seek fires the seek-complete listener set in onPrepared, which calls
                // start(), so skipping while paused resumes playback.
                mVideoView.seekTo(mVideoView.getCurrentPosition() + SEEK_DURATION);
                break;
            case R.id.ivBtnBack:
                mVideoView.seekTo(mVideoView.getCurrentPosition() - SEEK_DURATION);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mPosition = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before stopPlayback, which stops the player, so onResume can seek
        // back to it.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.suspend();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        // Runs both for user drags and for setProgress calls from the progress runnable, so the
        // label follows either source.
        String time = DateUtil.calculate(progress);
        tvStart.setText(time);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //停止拖进时从定时器中移走自己
        handler.removeCallbacks(run);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //读取当前进度
        int progress = seekBar.getProgress();

        //设定视频播放的位置
        mVideoView.seekTo(progress);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //视频准备好后进度条消失
        mProgressBar.setVisibility(View.GONE);
        //获取视频时长
        if (mIsForceGuide) {
            // Only the guide layout has the total-time label and seek bar, hence the flag check.
            int duration = mVideoView.getDuration();
            tvTotal.setText(DateUtil.calculate(duration));
            //设空间进度条的时长
            seekBar.setMax(duration);
        }
        //开始播放视频
        start();
        // Registered after the first start, so each later seek from the buttons or the seek bar
        // resumes playback.
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                start();
            }
        });
    }

    public void start() {
        mVideoView.start();
        if (mIsForceGuide) {
            ivBtnController.setBackgroundResource(R.drawable.select_player_stop);
            // Removing before posting keeps a single update loop when start() is called
            // repeatedly.
            handler.removeCallbacks(run);
            handler.post(run);
        }
    }

}
