/*
 * Plays a short raw-resource beep through one reusable MediaPlayer on the music stream. The
 * constructor builds the player through updatePrefs, and playBeepSoundAndVibrate restarts it. The
 * completion callback rewinds the player so that it can play again. Player creation, playback and
 * error recovery are synchronized on the instance. If the player cannot be prepared, it stays null
 * and beeps are skipped.
 */
package com.syviria.dreambook.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.util.Log;

import com.syviria.dreambook.R;

import java.io.IOException;

/**
 * Plays a beep sound after scanning a barcode.
 */
public class BeepManager implements OnCompletionListener, OnErrorListener {

    private static final String TAG = BeepManager.class.getSimpleName();

    /**
     * Applied to both the left and right channels, on MediaPlayer's 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.20f;

    private final Activity activity;

    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        updatePrefs();
    }

    /**
     * Builds a player only when none exists. The error handler relies on this to rebuild after
     * clearing the field.
     */
    synchronized public void updatePrefs() {
        if (mediaPlayer == null) {
            // Play on the music stream.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer(activity);
        }
    }

    synchronized public void playBeepSoundAndVibrate() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        AssetFileDescriptor file = activity.getResources().openRawResourceFd(
                R.raw.beep);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // Returns null on failure, so playback later becomes a no-op.
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the beep has finished playing, rewind to queue up another one.
        mp.seekTo(0);
    }

    @Override
    synchronized public boolean onError(MediaPlayer mp, int what, int extra) {
        // If the media server has died, the hosting activity is finished. Any other error releases
        // this player and builds a new one.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // the media server died, so finish
            activity.finish();
        } else {
            // possibly media player error, so release and recreate
            mp.release();
            mediaPlayer = null;
            updatePrefs();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

}
