/*
 * Shows one video full-screen in a transparent dialog and lets the user pause, seek and rotate it,
 * and select, share or delete it through the owning selector activity. The video plays from a file
 * path, or from a raw resource when there is no path, using a MediaPlayer drawn onto a
 * TextureView. onCreate builds the views, but the player is only created in
 * onSurfaceTextureAvailable once the TextureView's surface exists. That method computes the
 * playable span between mStartTime and mEndTime, fits the video to the screen and starts a Timer.
 * The timer posts messages to mHandler so the seek bar is updated on the handler's thread, and the
 * handler also pauses playback at the clip end. Every dismiss path runs dismissDialog, which stops
 * the timer and releases the player and the surface.
 */
package me.nereo.multi_image_selector.view;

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
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.utils.ARUtil;
import me.nereo.multi_image_selector.utils.MaterDialogUtil;

/**
 * 视频播放类
 */
public class VideoViewDialog extends Dialog implements View.OnClickListener, TextureView.SurfaceTextureListener {

    /**
     * Parsed from mPath in initView; when it stays null, onSurfaceTextureAvailable falls back to
     * the raw resource in mResID.
     */
    private Uri mUri = null;
    private TextureView mTextureView = null;
    private View mRootView = null;
    private String mPath = null;
    private Context mContext = null;
    private SeekBar mSeekbar = null;
    private ImageView mStartPauseView = null;
    /**
     * Whether playback is meant to be running: the timer only posts updates while it is true, and
     * releasing the seek bar only resumes playback when it is true.
     */
    private boolean mIsStart = true;
    private Timer mTimer = null;
    /**
     * Display size captured once in the constructor and used for rotation and for fitting the
     * video.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private boolean mIsRotation = false;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Wraps the TextureView's SurfaceTexture for the player and is released in dismissDialog.
     */
    private Surface mSurface = null;
    //播放时间间隔
    private final int INTERVAL_TIME = 10;
    //头部和尾部view
    private View mHeadView = null, mFooterView = null;
    //分配时间以及播放状态
    private final int ASSIGN_SEEKBAR = 1;//分配播放时间
    //对于视频的截取
    private float mStartTime = 0;
    /**
     * Clip end in the player's millisecond positions; -1 means no end bound, so the video plays to
     * its natural end.
     */
    private float mEndTime = -1;
    //独立的播放时长
    private float mDuration = 0;
    //进度条最大值
    private int mMax = 0;
    //是否播放完毕
    private boolean mIsCompleted = false;
    private boolean mCanTakePhoto = false;
    /**
     * Raw video resource, used only when no path is set and only if positive.
     */
    private int mResID = -1;//rawId
    /**
     * When false, the header and footer start hidden and tapping the screen never shows them
     * again.
     */
    private boolean mCanExit = true;

    private Image mImage;
    /**
     * Set by the back button before dismissing, so the completion listener skips its UI update.
     */
    private boolean mCallBack = false;
    private View videoFooterView = null;
    /**
     * Rotation applied on the next tap of the rotation button; it starts at 90 so the first tap
     * turns the view to landscape, then cycles 180, 270, 0.
     */
    private int mCurrentDegrees = 90;

    private boolean mShowShareAndDelete;
    private ImageView mIvDialogShare, mIvDialogDelete, mIvDialogSelect;
    private TextView mTextNum;

    /**
     * Holds the caller's list reference of selected paths; it decides the check icon, the number
     * shown and whether share or delete may proceed.
     */
    private ArrayList<String> mResultList = new ArrayList<>();

    /**
     * 选中状态的显示方式
     */
    private int mSelectedStatus;


    /**
     * Receives ASSIGN_SEEKBAR from the timer thread so that the views are only touched on this
     * handler's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            //更新进度条
            if (msg.what == ASSIGN_SEEKBAR) {
                if (mMediaPlayer == null) {
                    return;
                }

                int progress = mMediaPlayer.getCurrentPosition();
                // Maps the player position into seek bar units, rounding to nearest: with
                // mStartTime 1000, mDuration 4000, mMax 100 and position 3000,
                // (3000-1000)*100/4000+0.5 = 50.5, giving 50.
                mSeekbar.setProgress((int) ((progress - mStartTime) * mMax / mDuration + 0.5));
                //到达截取的结束时间
                if (mEndTime != -1 && progress >= mEndTime) {
                    mIsCompleted = true;
                    mMediaPlayer.pause();
                    mIsStart = false;
                    mStartPauseView.setBackgroundResource(R.drawable.select_btn_continue);
                }
            }
        }
    };

    private VideoViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Plays a raw resource: the null image leaves mPath null, so onSurfaceTextureAvailable picks
     * mResID; canExit false keeps the controls hidden.
     */
    public VideoViewDialog(Context context, int resId, boolean canExit, ArrayList<String> selectPath) {
        this(context, null, false, selectPath, false, 0);
        mResID = resId;
        mCanExit = canExit;
    }

    /**
     * Plays only part of the video; the start and end are in the same milliseconds as the player
     * position, with -1 for no end.
     */
    public VideoViewDialog(Context context, Image image, float startTime, float endTime, ArrayList<String> selectPath) {
        this(context, image, false, selectPath, false, 0);
        mStartTime = startTime;
        mEndTime = endTime;
    }

    /**
     * 展示视频
     *
     * @param context           activity
     * @param image             image的new对象
     * @param showPhoto         是否有重拍按钮
     * @param selectPicturePath 传递过来的数组
     * @param showShareAndSave  显示分享和删除
     * @param selectedStatus   点击选择的状态
     */
    public VideoViewDialog(Context context, final Image image, boolean showPhoto, ArrayList<String> selectPicturePath, boolean showShareAndSave, int selectedStatus) {
        super(context, R.style.mis_Model_Dialog_Transparent);
        mContext = context;
        mPath = image != null ? image.path : null;
        mImage = image;
        mCanTakePhoto = showPhoto;
        mResultList = selectPicturePath;
        mShowShareAndDelete = showShareAndSave;
        this.mSelectedStatus = selectedStatus;

        Window window = getWindow();
        // TextureView only renders in a hardware-accelerated window, so the flag is forced on
        // here.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mScreenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = window.getWindowManager().getDefaultDisplay().getHeight();

        /**
         * setCancelable：是否可以用Back键取消此对话框
         * setCanceledOnTouchOutside：点击对话框区域外是否让对话框消失
         */
        setCancelable(true);
        // Back still closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setData because setData writes into the views it looks up.
        setContentView(R.layout.mis_dialog_video_show_layout);
        mIsStart = true;
        initView();
        setData();
    }

    private void initView() {
        // A null or empty path leaves mUri null, which selects the raw resource branch later.
        if (!TextUtils.isEmpty(mPath)) {
            mUri = Uri.parse(mPath);
        }

        mRootView = findViewById(R.id.fl_rootview);
        mRootView.setOnClickListener(this);

        mTextureView = (TextureView) findViewById(R.id.vv_content);
        // Playback setup waits for this listener's onSurfaceTextureAvailable, since the player
        // needs a surface.
        mTextureView.setSurfaceTextureListener(this);

        mIvDialogSelect = findViewById(R.id.iv_dialog_select);
        mIvDialogSelect.setOnClickListener(this);

        mIvDialogDelete = findViewById(R.id.iv_dialog_delete);
        mIvDialogDelete.setOnClickListener(this);

        mHeadView = findViewById(R.id.ll_dialog_head_view);
        mHeadView.setOnClickListener(this);

        mFooterView = findViewById(R.id.rl_dialog_bottom_view);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setOnClickListener(this);

        mTextNum = findViewById(R.id.tv_image_num);

        mIvDialogShare = findViewById(R.id.iv_dialog_share);
        mIvDialogShare.setOnClickListener(this);

        //不可退出时隐藏头部和底部
        if (!mCanExit) {
            mHeadView.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.INVISIBLE);
        }

        if (mShowShareAndDelete) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }

        //左上角back返回
        findViewById(R.id.iv_dialog_back).setOnClickListener(this);

        videoFooterView = findViewById(R.id.ll_video_footer);
        videoFooterView.setOnClickListener(this);

        //视频旋转方向
        View rotationView = findViewById(R.id.iv_rotation);
        // The retake button appears only when the caller asked for it, and only a long press
        // closes the dialog.
        if (mCanTakePhoto) {
            View retakeView = findViewById(R.id.btn_retake);
            retakeView.setVisibility(View.VISIBLE);
            //长按重拍按钮关闭页面
            retakeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    dismiss();
                    return true;
                }
            });
        }
        rotationView.setOnClickListener(this);

        //视频进度条
        mSeekbar = (SeekBar) findViewById(R.id.skb_video);
        // The bar's max is read from the layout so progress can be converted to and from
        // milliseconds.
        mMax = mSeekbar.getMax();
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //播放状态
                if (mIsStart && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    if (seekBar.getProgress() <= mMax) {
                        mMediaPlayer.start();
                        startTimer();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar1) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUiser) {
                //用户拖动时跳转到对应位置并暂停播放
                if (fromUiser) {
                    if (mTextureView != null && mMediaPlayer != null) {
                        // Converts the bar back to a position: progress 25 of 100 with mDuration
                        // 4000 and mStartTime 1000 seeks to 2000.
                        mMediaPlayer.seekTo((int) ((mDuration * progress / mMax) + mStartTime));
                        if (mMediaPlayer.isPlaying()) {
                            stopTimer();
                            mMediaPlayer.pause();
                        }
                    } else {
                        // Without a player or view there is nothing to seek, so the bar snaps back
                        // to 0.
                        seekBar.setProgress(0);
                    }
                }
            }
        });
        mStartPauseView = (ImageView) findViewById(R.id.iv_start_pause);
        mStartPauseView.setOnClickListener(this);
        mStartPauseView.setBackgroundResource(R.drawable.select_btn_pause);

        //关闭时释放播放器
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
            }
        });
    }

    private void setData() {
        // Selected items show either a plain check (status 0) or a check with their 1-based
        // position, e.g. the third path in the list shows 3; others show unchecked.
        if (mImage != null && mResultList.contains(mImage.path)) {
            if (mSelectedStatus == 0) {
                mIvDialogSelect.setImageResource(R.drawable.check);
                mTextNum.setVisibility(View.GONE);
            } else {
                mIvDialogSelect.setImageResource(R.drawable.check_num);
                mTextNum.setVisibility(View.VISIBLE);
                mTextNum.setText(String.valueOf(mResultList.indexOf(mImage.path) + 1));
            }
        } else {
            mIvDialogSelect.setImageResource(R.drawable.uncheck);
            mTextNum.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels and clears the timer so startTimer can create a fresh one and no ticks arrive after
     * stopping.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Stops any running timer first so at most one timer posts updates; the first tick comes after
     * 5 ms and then every INTERVAL_TIME ms, each only sending a message because the task runs off
     * the UI thread.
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
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 视频的旋转方向/以及点击屏幕出现相应的界面
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // mCallBack is set before dismiss so a completion event during teardown does not touch the
        // views.
        if (view.getId() == R.id.iv_dialog_back) {//返回
            mCallBack = true;
            dismiss();
        } else if (view.getId() == R.id.iv_start_pause) {//播放
            if (mMediaPlayer == null) {
                return;
            }
            // Toggles between pause and play; playing restarts the timer because pausing does not
            // stop it, only mIsStart suppresses its messages.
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
        } else if (view.getId() == R.id.iv_rotation) {//旋转
            FrameLayout.LayoutParams layoutParams = null;
            FrameLayout.LayoutParams textureLayoutParams = null;
            // Applies the current mCurrentDegrees, then advances it, so each tap rotates the root
            // a further 90 degrees.
            switch (mCurrentDegrees) {
                case 0:
                    layoutParams = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
                    mRootView.setLayoutParams(layoutParams);
                    mRootView.setTranslationX(0);
                    mRootView.setTranslationY(0);
                    mRootView.setRotation(0);

                    //视频布局
                    if (mTextureView != null && mMediaPlayer != null) {
                        textureLayoutParams = getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), false);
                        mTextureView.setLayoutParams(textureLayoutParams);
                    }
                    break;
                case 90:
                    // Sideways rotation swaps the root's width and height and shifts it by half
                    // their difference so it stays centred: a 1080x1920 screen gives a 1920x1080
                    // root moved by -420 in X and 420 in Y.
                    layoutParams = new FrameLayout.LayoutParams(mScreenHeight, mScreenWidth);
                    mRootView.setLayoutParams(layoutParams);
                    mRootView.setTranslationX(-(mScreenHeight - mScreenWidth) / 2);
                    mRootView.setTranslationY((mScreenHeight - mScreenWidth) / 2);
                    mRootView.setRotation(90);

                    //视频布局
                    if (mTextureView != null && mMediaPlayer != null) {
                        textureLayoutParams = getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), true);
                        mTextureView.setLayoutParams(textureLayoutParams);
                    }
                    break;
                case 180:
                    layoutParams = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
                    mRootView.setLayoutParams(layoutParams);
                    mRootView.setTranslationX(0);
                    mRootView.setTranslationY(0);
                    mRootView.setRotation(180);

                    //视频布局
                    if (mTextureView != null && mMediaPlayer != null) {
                        textureLayoutParams = getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), false);
                        mTextureView.setLayoutParams(textureLayoutParams);
                    }
                    break;
                case 270:
                    layoutParams = new FrameLayout.LayoutParams(mScreenHeight, mScreenWidth);
                    mRootView.setLayoutParams(layoutParams);
                    mRootView.setTranslationX(-(mScreenHeight - mScreenWidth) / 2);
                    mRootView.setTranslationY((mScreenHeight - mScreenWidth) / 2);
                    mRootView.setRotation(270);

                    //视频布局
                    if (mTextureView != null && mMediaPlayer != null) {
                        textureLayoutParams = getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), true);
                        mTextureView.setLayoutParams(textureLayoutParams);
                    }
                    break;
            }
            // Advances 0, 90, 180, 270 and back to 0.
            mCurrentDegrees = (mCurrentDegrees + 90) % 360;
        } else if (view.getId() == R.id.fl_rootview) {//点击屏幕
            // Toggles the controls, then queues an automatic hide after five seconds.
            setBackViewVisible();
            setHeadAndFooterGone();
        } else if (view.getId() == R.id.iv_dialog_select) {
            // An already selected item shows unchecked; otherwise a check appears only while the
            // selection is below the activity's default count, and the number shown is the next
            // position, size+1. The fragment is told about the tap in every case.
            if (mResultList.contains(mPath)) {
                mIvDialogSelect.setImageResource(R.drawable.uncheck);
                mTextNum.setVisibility(View.GONE);
            } else {
                if (mContext instanceof MultiImageSelectorActivity) {
                    if (mResultList.size() != ((MultiImageSelectorActivity) mContext).getDefaultCount()) {
                        if (mSelectedStatus == 0) {
                            mIvDialogSelect.setImageResource(R.drawable.check);
                            mTextNum.setVisibility(View.GONE);
                        } else {
                            mIvDialogSelect.setImageResource(R.drawable.check_num);
                            mTextNum.setVisibility(View.VISIBLE);
                            mTextNum.setText(String.valueOf(mResultList.size() + 1));
                        }
                    }
                }
            }
            ((MultiImageSelectorActivity) mContext).getMultiImageSelectorFragment().selectImageFromGrid(mImage, 1);
        } else if (view.getId() == R.id.iv_dialog_share) {
            // Sharing needs at least one selected item; otherwise a toast asks the user to pick
            // one.
            if (mResultList.size() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.mis_select_picture), Toast.LENGTH_SHORT).show();
            } else {
                ((MultiImageSelectorActivity) mContext).completeToSend(mResultList);
                dismiss();
            }
        } else if (view.getId() == R.id.iv_dialog_delete) {
            if (mResultList.size() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.mis_select_picture), Toast.LENGTH_SHORT).show();
            } else {
                // Deletion asks for confirmation first; only the positive button calls the
                // fragment and closes this dialog.
                MaterDialogUtil.getBasicMaterialDialog(mContext).getBuilder()
                        .content(R.string.mis_str_delete_content)
                        .positiveText(R.string.mis_str_delete_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                ((MultiImageSelectorActivity) mContext).getMultiImageSelectorFragment().deleteMultipleImage();
                                dismissVideoViewDialog();
                            }
                        })
                        .negativeText(R.string.mis_str_delete_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Passes index size-1 to the fragment when the file existed and was deleted, and -1 otherwise;
     * an unselected item only shows a toast.
     */
    private void deleteOne() {
        String path = mImage.path;
        int index = -1;
        if (mResultList.contains(path)) {
            File file = new File(mImage.path);
            if (file.exists()) {
                // 删除文件
                if (file.delete()) {
                    index = mResultList.size() - 1;
                }
            }
            ((MultiImageSelectorActivity) mContext).getMultiImageSelectorFragment().notifyImageAdaper(index, path);
            dismiss();
        } else {
            Toast.makeText(getContext(), R.string.mis_str_choose_picture, Toast.LENGTH_SHORT).show();
        }
    }

    private void setBackViewVisible() {
        // The header and footer follow the header's current visibility, while the video footer is
        // toggled on its own state, so the two can get out of step.
        if (mHeadView != null && videoFooterView != null && mCanExit) {
            if (mHeadView.getVisibility() != View.VISIBLE) {
                mHeadView.setVisibility(View.VISIBLE);
                mFooterView.setVisibility(View.VISIBLE);
            } else {
                mHeadView.setVisibility(View.INVISIBLE);
                mFooterView.setVisibility(View.INVISIBLE);
            }

            if (videoFooterView.getVisibility() != View.VISIBLE) {
                videoFooterView.setVisibility(View.VISIBLE);
            } else {
                videoFooterView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * May run twice, from dismissVideoViewDialog and again from the dismiss listener; the null
     * checks make the second call do nothing.
     */
    private void dismissDialog() {
        stopTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.release();//release the player
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * 播放视频
     *
     * @param surface
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        Surface formerSurface = mSurface;
        try {
            // A path takes precedence over the raw resource; prepare() blocks until the file is
            // ready, while MediaPlayer.create returns an already prepared player.
            if (mUri != null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(mContext, mUri);
                mMediaPlayer.setSurface(formerSurface);
                mMediaPlayer.prepare();
            } else if (mResID > 0) {
                mMediaPlayer = MediaPlayer.create(mContext, mResID);
                mMediaPlayer.setSurface(formerSurface);
            }
            //视频播放结束后调用
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mCallBack) {
                        return;
                    }
                    mIsCompleted = true;
                    mStartPauseView.setBackgroundResource(R.drawable.select_btn_continue);
                }
            });
            // Playable length: a 10000 ms video with start 2000 gives 8000 when the end is -1 or
            // past 10000, and 4000 when the end is 6000.
            int duration = mMediaPlayer.getDuration();
            //计算播放时长
            if (mEndTime == -1 || mEndTime > duration) {
                mDuration = duration - mStartTime;
            } else {
                mDuration = mEndTime - mStartTime;
            }
            //判断当前播放条件是否成立
            if (!ARUtil.getInstance().canMediaPlay(mContext, mStartTime, mEndTime, duration,
                    mMediaPlayer, 2)) {
                dismiss();
                return;
            }
            //缩放
            if (mTextureView != null) {
                // The initial layout is always the unrotated fit, matching mCurrentDegrees
                // starting at 90 for the first rotation.
                FrameLayout.LayoutParams layoutParams = getLayoutParams(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), false);
                mTextureView.setLayoutParams(layoutParams);
            }
            startTimer();
        } catch (IllegalArgumentException e) {
            Log.e("DreamBook", "VideoViewDialog onSurfaceTextureAvailable error.");
            releaseOnError();
        } catch (SecurityException e) {
            Log.e("DreamBook", "VideoViewDialog onSurfaceTextureAvailable error.");
            releaseOnError();
        } catch (IllegalStateException e) {
            Log.e("DreamBook", "VideoViewDialog onSurfaceTextureAvailable error.");
            releaseOnError();
        } catch (IOException e) {
            Log.e("DreamBook", "VideoViewDialog onSurfaceTextureAvailable error.");
            releaseOnError();
        } catch (Exception e) {
            Log.e("DreamBook", "VideoViewDialog onSurfaceTextureAvailable error.");
            releaseOnError();
        }
    }

    /**
     * Releases the player without stop() because it may never have been prepared, then shows an
     * error toast and dismisses, which also runs dismissDialog.
     */
    private void releaseOnError() {
        stopTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Toast.makeText(getContext(), R.string.vedio_error, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release its SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 根据视频尺寸计算视频在屏幕中的大小
     *
     * @param videoWidth
     * @param videoHeight
     * @param isRotation  是否横向旋转
     * @return
     */
    private FrameLayout.LayoutParams getLayoutParams(int videoWidth, int videoHeight, boolean isRotation) {
        // Fits the video inside the screen, or inside the swapped screen when rotated, keeping its
        // aspect ratio: for a 1080x1920 screen and a 1920x1080 video, widthScale 0.5625 is below
        // heightScale 1.78, so the width fills (-1 is MATCH_PARENT) and the height becomes 607,
        // centred.
        float widthScale;
        int screenHeight;
        if (!isRotation) {
            widthScale = (float) mScreenWidth / videoWidth;
            screenHeight = mScreenHeight;
        } else {
            widthScale = (float) mScreenHeight / videoWidth;
            screenHeight = mScreenWidth;
        }
        float heightScale = (float) screenHeight / videoHeight;
        FrameLayout.LayoutParams layoutParams;
        if (widthScale < heightScale) {
            //宽度撑满，高度按比例缩放并居中
            layoutParams = new FrameLayout.LayoutParams(-1, (int) (videoHeight * widthScale));
            layoutParams.gravity = Gravity.CENTER;
        } else {
            //高度撑满，宽度按比例缩放并居中
            layoutParams = new FrameLayout.LayoutParams((int) (videoWidth * heightScale), -1);
            layoutParams.gravity = Gravity.CENTER;
        }
        return layoutParams;
    }

    private void setHeadAndFooterGone() {
        // Each tap queues another five-second runnable, and a pending one still hides the controls
        // even if they were toggled since.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHeadView.getVisibility() == View.VISIBLE) {
                    mHeadView.setVisibility(View.INVISIBLE);
                    mFooterView.setVisibility(View.INVISIBLE);
                }
                if (videoFooterView.getVisibility() == View.VISIBLE) {
                    videoFooterView.setVisibility(View.INVISIBLE);
                }
            }
        }, 5000);
    }

    /**
     * Releases the player first and then closes the dialog, whose dismiss listener runs
     * dismissDialog again.
     */
    private void dismissVideoViewDialog() {
        dismissDialog();
        dismiss();
    }
}
