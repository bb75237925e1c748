/*
 * Plays a video from a parsed path or a raw resource id onto a TextureView in a full-screen
 * dialog, optionally limited to a start and end window in milliseconds. The player is built only
 * once the texture's surface becomes available. A Timer then posts a message every 10 ms to the
 * handler, which turns the position into seekbar progress and dismisses once the end time is
 * passed. Seekbar drags, the play/pause button and the seek-complete listener all read mIsStart to
 * decide whether playback resumes. Dismissal after creation runs dismissDialog, which calls back
 * into a BaseARActivity host and releases the player and surface.
 */
package com.syviria.dreambook.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.util.MethodUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoViewDialog extends Dialog implements View.OnClickListener, TextureView.SurfaceTextureListener {
	private Uri mUri = null;
	private TextureView mTextureView = null;
	private View mRootView = null;
	private String mPath = null;
	private Context mContext = null;
	private SeekBar mSeekbar = null;
	private ImageView mStartPauseView = null;
	/**
	 * True unless the user paused with the button; timer ticks and seek completions do nothing
	 * while it is false.
	 */
	private boolean mIsStart = true;
	private Timer mTimer = null;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;

	/**
	 * Timer period in milliseconds between seekbar refreshes.
	 */
	private final int INTERVAL_TIME = 10;
	private View mHeadView = null;
	private final int ASSIGN_SEEKBAR = 1;

	/**
	 * Window bounds are in milliseconds; an end of -1 means play to the natural end, and mDuration
	 * is the window length that seekbar progress is scaled against.
	 */
	private float mStartTime = 0f;
	private float mEndTime = -1f;
	private float mDuration = 0;
	private int mMax = 0;

	private boolean mIsRotation = false;
	private MediaPlayer mMediaPlayer = null;
	private Surface mSurface = null;
	private boolean mIsCompleted = false;
	private int mResID = -1;
	private boolean mCanExit = true;
	private View videoFooterView = null;
	/**
	 * Rotation applied on the next rotation tap; starting at 90 makes the first tap turn the view
	 * to landscape.
	 */
	private int mCurrentDegrees = 90 ;
	private boolean enableWordRecognition = true;
	/**
	 * Set by the back button so a later completion callback neither marks the video completed nor
	 * dismisses again.
	 */
	private boolean mCallBack = false ;

	private VideoViewDialog(Context context, int theme) {
		super(context, theme);
	}

	public VideoViewDialog(Context context, String path) {
		super(context, R.style.Dialog_Transparent);
		mContext = context;
		mPath = path;
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Screen size is read once here and reused by every rotation and fit calculation.
		mScreenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
		setCancelable(true);
        setCanceledOnTouchOutside(false);
	}

    public VideoViewDialog(Context context, String path, boolean enabWordRecognition) {
        this(context, path);
        this.enableWordRecognition = enabWordRecognition;
    }
    
    public VideoViewDialog(Context context, String path, float startTime, float endTime) {
        this(context, path, true);
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

	/**
	 * Passes a null path so mUri stays null and playback falls back to mResID; word recognition is
	 * off, so the root gets a black background.
	 */
	public VideoViewDialog(Context context, int resID, boolean canExit) {
        this(context, null, false);
		this.mResID = resID;
		this.mCanExit = canExit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_video_show_layout);
		mIsStart = true;
		initView();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		if (!TextUtils.isEmpty(mPath)) {
			mUri = Uri.parse(mPath);
		}
		mRootView = findViewById(R.id.fl_rootview);
        if (!this.enableWordRecognition) {
            mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
		mRootView.setOnClickListener(this);

		mTextureView = (TextureView) findViewById(R.id.vv_content);
		mTextureView.setSurfaceTextureListener(this);

		mHeadView = findViewById(R.id.ll_head_view);
		mHeadView.setOnClickListener(this);
		if (!mCanExit) {
			mHeadView.setVisibility(View.GONE);
		}
		findViewById(R.id.iv_back).setOnClickListener(this);

		videoFooterView = findViewById(R.id.ll_video_footer);
		videoFooterView.setOnClickListener(this);
		findViewById(R.id.iv_rotation).setOnClickListener(this);

		mSeekbar = (SeekBar) findViewById(R.id.skb_video);
		// Cached once; every progress-to-time and time-to-progress mapping divides by or
		// multiplies by it.
		mMax = mSeekbar.getMax();
		mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// After a drag, playback resumes only if the user had not paused with the button.
				if (mIsStart && mMediaPlayer != null && seekBar.getProgress() <= mMax) {
					if (!mMediaPlayer.isPlaying()) {
						mMediaPlayer.start();
					}
					startTimer();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					if (mTextureView == null || mMediaPlayer == null) {
						seekBar.setProgress(0);
					} else {
                    	// Maps progress into the window, e.g. mDuration 10000, progress 50, mMax
                    	// 100, mStartTime 2000 gives a seek to 7000 ms.
                    	int progressTemp = (int) (mDuration * progress / mMax + mStartTime);
						mMediaPlayer.seekTo(progressTemp);
						// Pausing during a drag keeps timer ticks from moving the thumb back; the
						// seek-complete listener restarts playback when mIsStart holds.
						if (mMediaPlayer.isPlaying()) {
							stopTimer();
							mMediaPlayer.pause();
						}
					}
				}

                // Reaching progress 100 reports a stop through readHotStop, from a drag or from a
                // timer update, with the first argument 1 only for type 1.
                if (progress == 100) {
                    if (type == 0) {
                        MXRDataCollect.getInstance().readHotStop(0 , 3);
                    } else if (type == 1) {
                        MXRDataCollect.getInstance().readHotStop(1, 3);
                    } else if (type == 2) {
                        MXRDataCollect.getInstance().readHotStop(0, 3);
                    }
                }
			}
		});

		mStartPauseView = (ImageView) findViewById(R.id.iv_start_pause);
		mStartPauseView.setOnClickListener(this);
		mStartPauseView.setBackgroundResource(R.drawable.select_btn_pause);

		// Routes every dismissal through dismissDialog so cleanup and host callbacks happen
		// whichever path closed the dialog.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				dismissDialog();
			}

		});
	}

	/**
	 * Nulls the field after cancelling so startTimer can tell there is no running timer.
	 */
	private void stopTimer() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Cancels any earlier timer first, so at most one timer posts ticks; the first fires after 5
	 * ms, then every 10 ms. The task runs on the timer thread, so it only posts to the handler and
	 * all view work happens there.
	 */
	private void startTimer() {
		stopTimer();

		mTimer = new Timer();

        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mIsStart) {
                    mHandler.sendEmptyMessage(ASSIGN_SEEKBAR);
                }
            }
        }, 5, INTERVAL_TIME);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus before the video has completed closes the dialog; after completion focus
		// changes are ignored.
		if (! mIsCompleted) {
			if (! hasFocus) {
				this.dismiss();
			}
		}

		super.onWindowFocusChanged(hasFocus);
	}

    /**
     * Playback category: picks the readHotStop arguments and, when not 0, makes a completed video
     * save read progress.
     */
    private int type = 0 ;

	@Override
	public void onClick(View view) {
		if (null == view) {
			return;
		}
		switch (view.getId()) {
		case R.id.fl_rootview:
			setBackViewVisible();
			setHeadAndFooterGone();
			break;
		case R.id.iv_back:
            // Marked before dismissing so the completion listener ignores any later completion.
            mCallBack = true;
            if (type == 0) {
                MXRDataCollect.getInstance().readHotStop(0 , 3);
            } else if (type == 1) {
                MXRDataCollect.getInstance().readHotStop(1, 3);
            }else if (type == 2) {
                MXRDataCollect.getInstance().readHotStop(0, 3);
            }
            this.dismiss();
			break;
		case R.id.iv_rotation:
			// Each tap applies the current angle and then advances it, cycling 90, 180, 270, 0.
			// For 90 and 270 the root gets swapped dimensions and is shifted by half their
			// difference so it stays centred after rotating; e.g. a 1080x1920 screen gives a
			// 1920x1080 root translated by -420 in x and 420 in y.
			if (mCurrentDegrees == 0) {
				//横转竖
				mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight));
				mRootView.setTranslationX(0);
				mRootView.setTranslationY(0);
				mRootView.setRotation(0);
				if (mTextureView != null && mMediaPlayer != null) {
					mTextureView.setLayoutParams(getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), false));
				}
			}else if (mCurrentDegrees == 270) {
				//竖转横
				mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenHeight, mScreenWidth));
				mRootView.setTranslationX(-(mScreenHeight-mScreenWidth)/2);
				mRootView.setTranslationY((mScreenHeight-mScreenWidth)/2);
				mRootView.setRotation(270);
				if (mTextureView != null && mMediaPlayer != null) {
					mTextureView.setLayoutParams(getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), true));
				}
			}else if (mCurrentDegrees == 180) {
				//横转竖
				mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight));
				mRootView.setTranslationX(0);
				mRootView.setTranslationY(0);
				mRootView.setRotation(180);
				if (mTextureView != null && mMediaPlayer != null) {
					mTextureView.setLayoutParams(getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), false));
				}
			}else if (mCurrentDegrees == 90) {
				//竖转横
				mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenHeight, mScreenWidth));
				mRootView.setTranslationX(-(mScreenHeight-mScreenWidth)/2);
				mRootView.setTranslationY((mScreenHeight-mScreenWidth)/2);
				mRootView.setRotation(90);
				if (mTextureView != null && mMediaPlayer != null) {
					mTextureView.setLayoutParams(getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), true));
				}
			}
			mCurrentDegrees = (mCurrentDegrees + 90) % 360;
			break;
		case R.id.iv_start_pause:
			if (mMediaPlayer == null) {
				break;
			}
			// Pausing leaves the timer running but mIsStart false stops its ticks; resuming
			// restarts the timer.
			if (mMediaPlayer.isPlaying()) {
				mStartPauseView.setBackgroundResource(R.drawable.select_btn_continue);
				mMediaPlayer.pause();
				mIsStart = false;
			} else {
				mStartPauseView.setBackgroundResource(R.drawable.select_btn_pause);
				mMediaPlayer.start();
				startTimer();
				mIsStart = true;
			}

			break;
		default:
			break;
		}
	}

	private void setBackViewVisible() {
		if (mHeadView != null && videoFooterView != null && mCanExit) {
			if (mHeadView.getVisibility() != View.VISIBLE) {
				mHeadView.setVisibility(View.VISIBLE);
			} else {
				mHeadView.setVisibility(View.GONE);
			}
			if (videoFooterView.getVisibility() != View.VISIBLE) {
				videoFooterView.setVisibility(View.VISIBLE);
			} else {
				videoFooterView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Kept in a field so dismissDialog can release it.
		Surface s = new Surface(surface);
		mSurface = s;
		try {
            // A path wins over a resource id. MediaPlayer.create returns an already prepared
            // player, so only the path branch calls prepare. With neither source the player stays
            // null and the next call throws into the final catch.
            if (mUri != null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(mContext, mUri);
                mMediaPlayer.setSurface(s);
                mMediaPlayer.prepare();
            } else if (mResID > 0) {
                mMediaPlayer = MediaPlayer.create(mContext, mResID);
                mMediaPlayer.setSurface(s);
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                	// Once back was pressed, completion is ignored because the dialog is already
                	// closing.
                	if(mCallBack) return ;
					mIsCompleted = true;
                    dismiss();
                }
            });
            int duration = mMediaPlayer.getDuration();
            // E.g. duration 60000 and start 5000: with end -1 or 90000 the window is 55000, with
            // end 20000 it is 15000.
            if (mEndTime == -1f || mEndTime > duration) {
                mDuration = duration - mStartTime;
            } else {
                mDuration = mEndTime - mStartTime;
            }
            // Also installs the seek-complete listener and seeks to the start time, so playback
            // begins when that seek finishes.
            boolean isMediaPlay = canMediaPlay(mContext, mStartTime, mEndTime, duration, mMediaPlayer);
            if (!isMediaPlay) {
            	dismiss();
            	return ;
            }

            if (mTextureView != null) {
                // The first fit always assumes the unrotated orientation.
                mTextureView.setLayoutParams(getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), false));
            }

            startTimer();
			// Header and footer hide 5 seconds after playback begins.
			setHeadAndFooterGone();
		} catch (IllegalArgumentException e) {
			Log.e("DreamBook" ,"VideoViewDialog onSurfaceTextureAvailable error.");
			showErrorAndDismiss();
		} catch (SecurityException e) {
			Log.e("DreamBook" ,"VideoViewDialog onSurfaceTextureAvailable error.");
			showErrorAndDismiss();
		} catch (IllegalStateException e) {
			Log.e("DreamBook" ,"VideoViewDialog onSurfaceTextureAvailable error.");
			showErrorAndDismiss();
		} catch (IOException e) {
			Log.e("DreamBook" ,"VideoViewDialog onSurfaceTextureAvailable error.");
			showErrorAndDismiss();
		} catch(Exception e){ 
			Log.e("DreamBook" ,"VideoViewDialog onSurfaceTextureAvailable error.");
			showErrorAndDismiss();
		}

	}

	private void showErrorAndDismiss() {
		MethodUtil.getInstance().showCustomToast(mContext, mContext.getResources().getString(R.string.vedio_error), 2000);
		dismiss();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Returns false with an error toast when, without an end time, the start lies beyond the
	 * duration, or when the start is not before the end; otherwise it seeks to the start and
	 * returns true.
	 */
	private boolean canMediaPlay(Context context, float startTime, float endTime, float duration, MediaPlayer mediaPlay){
		// Starts playback after every completed seek, including those made by dragging the
		// seekbar, unless the user paused with the button.
		mediaPlay.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (mIsStart) {
					mp.start();
				}
			}
		});
		if (endTime == -1f) {
			if (startTime > duration) {
				MethodUtil.getInstance().showCustomToast(context, context.getResources().getString(R.string.vedio_error), 2000);
				return false;
			}
            mediaPlay.seekTo((int)startTime);
			return true;
		}else {
			if (startTime >= endTime) {
				MethodUtil.getInstance().showCustomToast(context, context.getResources().getString(R.string.vedio_error), 2000);
				return false;
			}
            mediaPlay.seekTo((int)startTime);
			return true;
		}
	}

	// Fits the video into the screen keeping its aspect ratio; isRotated swaps the screen sides
	private FrameLayout.LayoutParams getLayoutParams(int videoWidth, int videoHeight, boolean isRotated) {
		// E.g. a 1080x1920 screen and a 1920x1080 video, unrotated: widthScale 0.5625 is below
		// heightScale 1.78, so width matches the parent and height becomes 607, centred.
		float widthScale;
		int screenHeight;
		if (!isRotated) {
			widthScale = (float) mScreenWidth / videoWidth;
			screenHeight = mScreenHeight;
		} else {
			widthScale = (float) mScreenHeight / videoWidth;
			screenHeight = mScreenWidth;
		}
		float heightScale = (float) screenHeight / videoHeight;
		FrameLayout.LayoutParams params;
		if (widthScale < heightScale) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (videoHeight * widthScale));
			params.gravity = Gravity.CENTER;
		} else {
			params = new FrameLayout.LayoutParams((int) (videoWidth * heightScale), FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
		}
		return params;
	}

	private void setHeadAndFooterGone() {
		// Each call queues its own hide, and earlier queued hides are not cancelled, so tapping to
		// show the bars can be undone by an older pending hide.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mHeadView.getVisibility() == View.VISIBLE) {
					mHeadView.setVisibility(View.GONE);
				}
				if (videoFooterView.getVisibility() == View.VISIBLE) {
					videoFooterView.setVisibility(View.GONE);
				}
			}
		}, 5000);
	}

	private void dismissDialog() {
		// Only a BaseARActivity host gets its state reset and Unity resumed; word recognition is
		// re-enabled only when this dialog allows it and reading is online.
		if (mContext instanceof BaseARActivity) {
			BaseARActivity baseARActivity = (BaseARActivity) mContext;
			baseARActivity.resetState();
			baseARActivity.resumeUnity();
			if (enableWordRecognition && baseARActivity.isOnlineRead()) {
				baseARActivity.MsgEnableWordRecognitionEvent();
			}
			// Progress and read time are saved only for videos that ran to completion with a
			// nonzero type.
			if (mIsCompleted && type != 0) {
				baseARActivity.saveHotPointAndReadPercent();
				baseARActivity.addReadTime();
			}

			if (baseARActivity.isCardBaiKe()) {
				baseARActivity.Msg4DVideoResumeEvent();
			}
		}
		stopTimer();
		// Nulling the player makes any handler tick still queued return early.
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
	}

    public VideoViewDialog(Context context, String url, float mStartTime, float mEndTime, int type) {
        this(context, url , true);
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.type = type;
    }

    /**
     * Repeats the two-argument constructor's window setup so it can set type; word recognition
     * keeps its default true.
     */
    public VideoViewDialog(Context context, String url, int type) {
        super(context, R.style.Dialog_Transparent);
        this.mContext = context;
        this.mPath = url;
        this.type = type;
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mScreenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that constructed the
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.what != ASSIGN_SEEKBAR) {
                return;
            }

            if (mMediaPlayer == null) {
                return;
            }

	        int currentTime = mMediaPlayer.getCurrentPosition();	
            // Adding 0.5 rounds to the nearest step, e.g. position 7000, start 2000, mMax 100,
            // mDuration 10000 gives 50.5, so progress 50.
            mSeekbar.setProgress((int) (((float)(currentTime - mStartTime) * mMax / mDuration) + 0.5));
	
            // Without an end time the dialog closes through the completion listener instead.
            if (mEndTime == -1f) {
                return;
            }	
            // Passing the end time counts as completion, so dismissDialog can save progress.
            if (currentTime >= mEndTime) {
                mIsCompleted = true;
                dismiss();
            }
        }
    };
}
