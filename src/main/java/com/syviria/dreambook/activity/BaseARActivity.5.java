package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.dueeeke.videoplayer.listener.PlayerEventListener;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.Image2D;
import com.syviria.dreambook.model.PPT;
import com.syviria.dreambook.model.Video2D;
import com.syviria.dreambook.model.Website;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VideoWebUtils;
import com.syviria.dreambook.view.dialog.ImageViewDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.dialog.VideoViewDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;
import com.syviria.dreambook.view.widget.SelectAudioSpeedPopupWindow;
import java.io.IOException;
import java.util.HashMap;

/**
 * Base screen for AR reading. It carries out the ARInterface hotspot actions (audio, image, video,
 * website, PPT). It keeps one main ExoMediaPlayer for book audio and a separate MediaPlayer for
 * short bundled sounds. mCurrentDialog holds the one overlay that is open.
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener, View.OnClickListener, ARInterface {


    private SelectAudioSpeedPopupWindow selectAudioSpeedPopupWindow;

    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;


    /**
     * 跳转播放速度界面
     */
    public void showSpeedPopupWindow(View view) {
        // The popup must already exist here. Unlike isShowingSpeedPop, this method does not check
        // it for null. A second tap dismisses the popup and restores the white text.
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
            // The popup is anchored top-right, 8 dp in from the right edge, with its top 205 dp
            // above the button. If 205 dp maps to 410 px, a button at y = 1000 places the popup
            // top at 590.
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
     * 音频
     */
    protected OnLineReadFragment mOnLineReadFragment = null;
    protected OffLineReadFragment mOffLineReadFragment = null;
    private HashMap<String, String> mResources = null;
    private ExoMediaPlayer mMediaPlayer = null;
    private MediaPlayer mResourceMediaPlayer = null;
    private boolean mIsPlayingAudio = false;
    private Dialog mCurrentDialog = null;
    private String mActionID;

    private View mCurrentFaceRecordView;
    private ImageView mCurrentAudioView;
    private String mUniqueAudioID;
    private Audio mCurrentAudio;
    private int statisticsType;
    private boolean isBackReturn;


    protected View mRootView;

    /**
     * Hotspot audio. A first call builds the player and starts it. Later calls with the same audio
     * toggle between pause and resume. A different audio (by unique ID) stops the current one
     * first. The seek to the clip start happens in doPlayAudio, which the player listener calls,
     * not here.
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
            // stopAudio releases mMediaPlayer and sets it to null, so the code below builds a
            // fresh player for the new audio instead of toggling the old one.
            stopAudio(false);
        }

        stopFaceRecrodVideoIfNeeded(false);
        boolean isFromTrackEvent = false;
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
            // The lambda below can only capture an effectively final copy of the flag.
            final boolean finalIsFromTrackEvent = isFromTrackEvent;
            // The callback reads mStartTime and mEndTime, which goPlayAudio sets right after
            // start().
            mMediaPlayer.bindVideoView(mOnVideoViewStateChangeListener = new MyPlayerEventListener(() -> {
                long duration = mMediaPlayer.getDuration();
                Log.e("onPlayStateChanged", "mxr--> mStartTime = " + mStartTime + " mEndTime= " + mEndTime + "---duration =" + duration);
                doPlayAudio(audio, finalIsFromTrackEvent);
            }));
            mMediaPlayer.initPlayer();
            try {
                // A missing or empty file hands off to the next continue-read audio and stops here
                // without playing.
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
                // isBackReturn swallows one call while playing, so that call does not pause the
                // audio.
                if (isBackReturn) {
                    isBackReturn = false;
                    return;
                }
                pauseAudio();
                mIsPlayingAudio = false;
                stopAllAudioAnimation();
            } else {
                mMediaPlayer.continuePlay();
                // On resume the audio's own clip bounds are applied again.
                getCurrentMedia(mMediaPlayer, audio.getStartTime(), audio.getEndTime());
                startIAudio();
                if (!isFromTrackEvent) {
                    playCurrentViewAnim();
                }
                mIsPlayingAudio = true;
            }
        }
    }

    Audio currentAudio;

    @Override
    public void showPPT(PPT model) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", mResources.get(model.getmPPTID()));
        startActivity(intent);
        PreferenceKit.putBoolean(this, ".scan_back_restart", false);
    }

    /**
     * Called when an audio finishes. Track-event audio may chain to the next one and return early.
     * Reading time counts only for normal, non-continue-read, non-flash-card books. Read percent
     * counts only for the book's own audio that is not from a track event. stopAudio(true) then
     * releases the player, so the next play starts fresh.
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
     * Clip bounds stay in seconds. isClipAudio and getSeekVal read them afterwards. setDataSource
     * may throw IOException, which the caller handles.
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

    private float mStartTime;
    private float mEndTime;

    /**
     * Runs from the player callback once playback can start. The clip timer runs only for clips,
     * and the seek goes to the clip start in milliseconds.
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
     * Turns clip bounds given in seconds into a seek offset in milliseconds. A negative end means
     * the clip runs to the end of the file, and then the start is only checked against duration.
     * With an explicit end, the start must be before it. A bad clip shows the audio toast (type 1)
     * or the video toast (any other type) and seeks to 0. Examples: start 2.5, end 10 gives 2500.
     * Start 12, end 10 gives a toast and 0. Start 30, end -1, duration 20000 gives a toast and 0.
     */
    public int getSeekVal(float mStartTime, float mEndTime, float duration, int type) {

        // 获取开始时间和结束时间
        float startTime = mStartTime * 1000f;
        float endTime = mEndTime * 1000f;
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
     * Plays custom recorded audio by URL. It follows the same toggle rules as playAudio(Audio),
     * but there is no clip seek and no web or track-event handling.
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
                // Statistics types 0 and 2 report the same stop event. Type 1 reports a different
                // one. Any other value reports nothing.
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
     * A start of 0 with an end of -1 means the whole file. Any other pair is a clip and needs the
     * timer.
     */
    private boolean isClipAudio() {
        return mStartTime != 0 || mEndTime != -1;
    }

    /**
     * Returns true once it has handed off to the next item. Callers must then stop.
     */
    private boolean playNextContinueReadAudio(String url) {
        if (TextUtils.isEmpty(url) || !FileOperator.isFileExist(url)) {
            playNextContinueReadAudioIfNeeded();
            return true;
        }
        return false;
    }

    private void stopAllAudioAnimation() {
        // 在线绘本播放录音时停止所有的ImageView动画
        if (mReadType == MXRConstant.READ_TYPE.ONLINE && mOnLineReadFragment != null) {
            // The stop message is posted 300 ms later, not sent at once, so mRootView must be set
            // by then.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MsgStopAllAudioAnimation();
                }
            }, 300L);
        }
    }

    /**
     * Because stopResourceAudio runs first, a new bundled sound always replaces one still playing.
     * The wrong and correct sounds also show the answer background on flash cards.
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
                    // The player is released before responseAnswerAudio runs, so the response may
                    // play another sound.
                    stopResourceAudio();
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
     * Flags are cleared before the release, so they end up reset even if the release throws.
     * Offline mode resets the audio view only when changeUI is true. Online mode always stops the
     * animations.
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
                // After release the player cannot be reused. It is set to null so the next play
                // builds a new one.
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

    private MyPlayerEventListener mOnVideoViewStateChangeListener;
    private PlayerEventListener mOnVideoViewStateChangeListener2;


    /**
     * 图片
     */
    @Override
    public void showImage(Image2D model) {
        // Only one overlay is kept: any previous dialog is dismissed before a new one is made.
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
                    // Keeps the file name after the last '/' and looks it up under COMMON_PATH.
                    // "a/b/pic.png" becomes COMMON_PATH + "pic.png". A name with no '/' is kept
                    // whole, since lastIndexOf gives -1 and the substring starts at 0.
                    resStoreResNameUrl = resStoreResNameUrl.
                            substring(resStoreResNameUrl.lastIndexOf("/") + 1);
                }
                resStoreResNameUrl = MXRConstant.COMMON_PATH + resStoreResNameUrl;
                mCurrentDialog = new ImageViewDialog(this, resStoreResNameUrl, statisticsType);
            } else {
                // Store source 2 uses the URL as given.
                mCurrentDialog = new ImageViewDialog(this, model.getResStoreResNameUrl(), 0, 0);
            }
        } else {
            mCurrentDialog = new ImageViewDialog(this, mResources.get(model.getImageID()), statisticsType);
        }
        mCurrentDialog.show();
    }

    private void showImage(String url) {
        // The file must exist on disk before anything else happens.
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

    private void playFaceRecordVideo(View parent, String url) {
        if (!TextUtils.isEmpty(url)) {
            DataStatistics.getInstance(this).pressOfflineFaceRecord();
            resetState();
            dismissCurrentDialog();
            if (mOffLineReadFragment != null && mReadType == MXRConstant.READ_TYPE.OFFLINE) {
                // The tapped view is hidden while the face-record video plays.
                // stopFaceRecrodVideoIfNeeded makes it visible again.
                mCurrentFaceRecordView = parent;
                parent.setVisibility(View.INVISIBLE);
                mOffLineReadFragment.playFaceRecordVideo(((ViewGroup) parent.getParent()).getX(), ((ViewGroup) parent.getParent()).getY(), url);
            }
        }
    }

    public interface CallBack {
        void onCallBack();
    }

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
        // Show type "1" and files not present locally are ignored without a message.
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
                // Store source 2 opens the link in a website dialog, not the video player.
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
        String mUrl = VideoWebUtils.convertUrl(getBookGuid(), model.getLink());
        if (!TextUtils.isEmpty(mUrl)) {
            ARUtil.getInstance().sendPressWebsiteStatistics(this, mReadType, false);
            stopFaceRecrodVideoIfNeeded(false);
            pauseUnity();
            // A URL with no '.' is rejected with a toast, and that toast becomes mCurrentDialog.
            if (mUrl.indexOf(".") == -1) {
                mCurrentDialog = MethodUtil.getInstance().showToast(this, getString(R.string.url_error));
            } else {
                if (!TextUtils.isEmpty(model.getLinkSource())) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.source_from, model.getLinkSource()), Toast.LENGTH_SHORT);
                    toast.show();
                }
                dismissCurrentDialog();
                // Custom links do not change mActionID.
                if (!model.isCustom()) {
                    mActionID = model.getID();
                }
                mCurrentDialog = new WebsiteViewDialog(this, mUrl, statisticsType);
                mCurrentDialog.show();
            }
        }
    }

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


    @Override
    public void pauseAudio() {
        // Does nothing unless the main player is actually playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            pauseIAudio();
            resetCurrentAudioView();
            mIsPlayingAudio = false;
        }
    }

    @Override
    public void restartAudio() {
        // After pauseAudio the player is kept, so start() continues from the paused position.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            playCurrentViewAnim();
        }
    }
}
