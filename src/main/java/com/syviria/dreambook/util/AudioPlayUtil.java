/*
 * Wraps an ExoMediaPlayer that plays one audio path and keeps a SeekBar and two time labels in
 * step with playback. The class registers itself as the seek bar listener and as its own
 * IAudioListener, so start, pause and stop pass through startIAudio, pauseIAudio and stopIAudio
 * back into its own callbacks. While playing, a java.util.Timer polls the player every 50 ms and
 * feeds the position to onMediaProgress. When the player reports prepared, its duration becomes
 * the seek bar maximum. Callers learn of stop, pause and restart through an optional
 * AudioPlayInterface.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.listener.PlayerEventListener;
import com.syviria.dreambook.listen.IAudioListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放声音封装
 * 快进10秒 点击快进10秒，时间>（总时间-10）=总时间；当+10秒超过了总长度，变成了总时长度
 * 后退10秒点击后退10秒，时间<=0时，=0
 *
 */
public class AudioPlayUtil implements IAudioListener, SeekBar.OnSeekBarChangeListener {
    private String mPath = null;
    private Context mContext = null;
    private float now_speed = 1.0f;
    /**
     * Static, so the last volume set is shared by every instance and reused by later players. The
     * scale is 0 to 100 and is divided by 100 to give the player gain, so 80 becomes 0.8.
     */
    private static float nowVol = 80f;
    /**
     * Created once in the constructor and bound again on every playAudio start.
     */
    private MyPlayerEventListener mOnVideoViewStateChangeListener = null;
    private ExoMediaPlayer audioPlayer;
    private AudioPlayInterface audioPlayInterface;
    private SeekBar seekBar;
    private TextView tvTimeStart;
    private TextView tvTimeTotal;
    private IAudioListener audioListener;
    /**
     * Created lazily and cancelled then nulled in stopIAudio, because a cancelled Timer cannot
     * take new tasks.
     */
    private Timer audioTimer;
    /**
     * True while the user drags the thumb, so timer ticks do not move it under the finger.
     */
    private boolean progressIsFling;

    public float getNowVol() {
        return nowVol;
    }

    public interface AudioPlayInterface {
        // audio 播放完成时调用
        void onPlayStop();

        // audio 点击停止后调用
        void onPlayStopInterrupt();

        // audio 点击播放后
        void onPlayRestart();

        // audio 点击暂停后
        void onPlayPause();
    }

    /**
     * audioPath 音频地址
     * seekBar 控制播放进度
     * speed 播放速度
     */
    public AudioPlayUtil(Context context, String audioPath, SeekBar seekBar, TextView tvTimeStart, TextView tvTimeTotal, float speed) {
        mContext = context;
        mPath = audioPath;
        this.seekBar = seekBar;
        now_speed = speed;
        this.seekBar.setProgress(0);
        this.tvTimeStart = tvTimeStart;
        this.tvTimeTotal = tvTimeTotal;
        if (null == audioPlayer) {
            audioPlayer = new ExoMediaPlayer(mContext);
            try {
                // With an empty path no data source is set, but the listener is still bound and
                // the player initialised.
                if (!TextUtils.isEmpty(mPath)) {
                    audioPlayer.setDataSource(mPath, null);
                }
                mOnVideoViewStateChangeListener = new MyPlayerEventListener();
                audioPlayer.bindVideoView(mOnVideoViewStateChangeListener);
                audioPlayer.initPlayer();
            } catch (IllegalStateException e) {
                Log.e("DreamBook", "playOrPauseAudio IllegalStateException error");
            } catch (Exception e) {
                Log.e("DreamBook", "playOrPauseAudio Exception error");
            }
        }
        this.seekBar.setOnSeekBarChangeListener(this);
        // The instance is its own progress listener, which routes timer ticks into onMediaProgress
        // below.
        setAudioListener(this);
    }

    private void setAudioListener(IAudioListener l) {
        audioListener = l;
    }

    public void setVolume(float vol) {
        nowVol = vol;
        if (audioPlayer != null) {
            audioPlayer.setVolume(nowVol / 100, nowVol / 100);
        }
    }

    public void playAudio() {
        if (audioPlayer == null) {
            return;
        }
        // A call while playing acts as a toggle and pauses through pauseAudio.
        if (audioPlayer.isPlaying()) {
            pauseAudio();
        } else {
            try {
                audioPlayer.setDataSource(mPath, null);
                audioPlayer.setLooping(false);
                audioPlayer.setVolume(nowVol / 100, nowVol / 100);
                audioPlayer.start();
                audioPlayer.bindVideoView(mOnVideoViewStateChangeListener);
            } catch (Exception e) {
                stopAudio();
                return;
            }
        }
        startIAudio();
    }

    /**
     * Releases the player and cancels the timer, then reports onPlayStopInterrupt even when there
     * was no player.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.stop();
            audioPlayer.release();
            stopIAudio();
        }
        if (null != audioPlayInterface) {
            audioPlayInterface.onPlayStopInterrupt();
        }
    }

    /**
     * Same teardown as stopAudio but tells the AudioPlayInterface nothing.
     */
    public void stopAudioOnly() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.stop();
            audioPlayer.release();
            stopIAudio();
        }
    }

    public void pauseAudio() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                pauseIAudio();
                if (null != audioPlayInterface) {
                    audioPlayInterface.onPlayPause();
                }
            } else {
                // When paused, this resumes with continuePlay instead of reloading the source,
                // then schedules a fresh 50 ms task on the shared timer.
                restartAudio();
                startIAudio();
                if (null != audioPlayInterface) {
                    audioPlayInterface.onPlayRestart();
                }
            }
        }
    }

    public boolean isPlaying() {
        boolean is = false;
        if (audioPlayer != null) {
            is = audioPlayer.isPlaying();
        }
        return is;
    }

    /**
     * Unlike pauseAudio, this never resumes a paused player.
     */
    public void pauseOnlyAudio() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                pauseIAudio();
                if (null != audioPlayInterface) {
                    audioPlayInterface.onPlayPause();
                }
            }
        }
    }

    private void restartAudio() {
        if (audioPlayer != null) {
            audioPlayer.continuePlay();
        }
    }

    public void setAudioPlayInterface(AudioPlayInterface audioPlayInterface) {
        this.audioPlayInterface = audioPlayInterface;
    }

    public void setSpeed(float speed) {
        // Stored so that onPrepared can apply it again once the player is ready.
        now_speed = speed;
        if (null != audioPlayer) {
            audioPlayer.setSpeed(speed);
        }
    }

    private class MyPlayerEventListener implements PlayerEventListener {

        @Override
        public void onCompletion() {
            // Natural completion gets the same teardown as stopAudio but reports onPlayStop
            // instead of onPlayStopInterrupt.
            if (audioPlayer != null) {
                audioPlayer.pause();
                audioPlayer.stop();
                audioPlayer.release();
                stopIAudio();
            }
            if (null != audioPlayInterface) {
                audioPlayInterface.onPlayStop();
            }
        }

        @Override
        public void onPrepared() {
            audioPlayer.setSpeed(now_speed);
            // The speed and pitch slots carry 0 and the duration, which getCurrentMediaPlayer in
            // this class does not read.
            getCurrentMedia(audioPlayer, 0, audioPlayer.getDuration());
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

    public void getCurrentMedia(ExoMediaPlayer player, float speed, float pitch) {
        if (audioListener != null) {
            audioListener.getCurrentMediaPlayer(player, speed, pitch);
            // Only creates the timer; tasks are scheduled later by startIAudio.
            if (audioTimer == null) {
                audioTimer = new Timer();
            }
        }
    }

    /**
     * Left empty because the class listens to itself, and the real work happens in startIAudio,
     * pauseIAudio and stopIAudio.
     */
    @Override
    public void onMediaStart() {

    }

    @Override
    public void onMediaPause() {

    }

    @Override
    public void onMediaStop() {

    }

    public void startIAudio() {
        if (audioListener != null) {
            audioListener.onMediaStart();
            if (audioTimer == null) {
                audioTimer = new Timer();
            }
            // Runs on the timer thread with no initial delay and a 50 ms period. The catch keeps
            // one failing poll from ending the timer thread.
            audioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (audioPlayer == null) {
                        return;
                    }
                    try {
                        if (audioPlayer.isPlaying()) {
                            // Reports only while playing, so a paused player leaves the bar and
                            // label still.
                            audioListener.onMediaProgress((int) audioPlayer.getCurrentPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 50);
        }
    }

    private void pauseIAudio() {
        if (audioListener != null) {
            audioListener.onMediaPause();
        }
    }

    private void stopIAudio() {
        if (audioListener != null) {
            audioListener.onMediaStop();
            // Nulling forces the next startIAudio to build a new Timer.
            if (audioTimer != null) {
                audioTimer.cancel();
                audioTimer = null;
            }
        }
    }

    /**
     * x=当前播放位置+10000
     * 单位毫秒
     */
    public void forward10s() {
        if (audioPlayer != null) {
            long value = audioPlayer.getCurrentPosition() + 10000;
            // Clamped to the duration. For example, position 175000 ms with duration 180000 ms
            // gives 185000, which becomes 180000.
            value = value >= audioPlayer.getDuration() ? audioPlayer.getDuration() : value;
            audioPlayer.seekTo(value);
            if (seekBar != null) {
                // Set directly so the thumb moves at once instead of waiting for the next tick.
                seekBar.setProgress((int) value);
            }
        }
    }

    public void back10s() {
        if (audioPlayer != null) {
            long value = audioPlayer.getCurrentPosition() - 10000;
            // Clamped at zero. For example, position 4000 ms gives -6000, which becomes 0.
            value = value <= 0 ? 0 : value;
            audioPlayer.seekTo(value);
            if (seekBar != null) {
                seekBar.setProgress((int) value);
            }
        }
    }

    @Override
    public void getCurrentMediaPlayer(ExoMediaPlayer player, float speed, float pitch) {
        // Keeps the player handed over by onPrepared, which is the same instance this class
        // created.
        audioPlayer = player;
        //获取音频总长度
        int duration = (int) audioPlayer.getDuration();
        // The maximum is set in milliseconds, so seek bar progress maps one to one onto player
        // positions.
        seekBar.setMax(duration);
        refreshTV(tvTimeTotal, DateUtil.calculate(duration));
    }

    @Override
    public void onMediaProgress(int progress) {
        if (progressIsFling) {
            return;
        }
        //进度条只取较大的进度，不往回退
        int oldProgress = seekBar.getProgress();
        // The bar never moves backwards from a tick. With old 5000 and a tick of 4950 it stays at
        // 5000, though the label still shows 4950. Seeks set lower values directly through
        // setProgress.
        if (progress > oldProgress) {
            seekBar.setProgress(progress);
        } else {
            seekBar.setProgress(oldProgress);
        }
        refreshTV(tvTimeStart, DateUtil.calculate(progress));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for code changes alike, so the start label follows the thumb
        // during a drag.
        String format = DateUtil.calculate(progress);
        refreshTV(tvTimeStart, format);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        progressIsFling = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressIsFling = false;
        if (audioPlayer == null) {
            return;
        }
        // The seek happens once, on release, not on every drag step.
        int progress = seekBar.getProgress();
        try {
            audioPlayer.seekTo(progress);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void refreshTV(final TextView tv, final String text) {
        // Timer ticks arrive off the main thread, so text updates are posted to the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }
        });
    }

}
