package com.syviria.dreambook.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import com.dueeeke.videoplayer.listener.PlayerEventListener;

import java.io.IOException;
import java.util.Map;

/**
 * The audio player of the readers, on the platform MediaPlayer, reporting to a dkplayer
 * PlayerEventListener. The source may be set before or after initPlayer(); it is prepared in the
 * background as soon as both are there. start() before the source is ready plays as soon as it
 * is, after the listener's onPrepared. Looping, volume and speed are kept and applied to every
 * new source. After release() the next start() makes a new player for the same source.
 */
public class ExoMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

	private final Context mContext;
	private MediaPlayer mMediaPlayer;
	private PlayerEventListener mListener;
	private String mPath;
	private Map<String, String> mHeaders;
	private boolean mIsPrepared = false;
	private boolean mIsPreparing = false;
	private boolean mStartWhenPrepared = false;
	private boolean mIsLooping = false;
	private float mLeftVolume = 1f;
	private float mRightVolume = 1f;
	private float mSpeed = 1f;

	public ExoMediaPlayer(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Makes a new player, releasing any earlier one, and prepares the source set so far. A source
	 * that cannot be opened is reported to the listener's onError.
	 */
	public void initPlayer() {
		release();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		if (mPath != null) {
			try {
				loadSource();
			} catch (IOException e) {
				onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			}
		}
	}

	public void bindVideoView(PlayerEventListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces the source with a local path or an http(s) address (headers only for the latter,
	 * may be null) and starts preparing it.
	 */
	public void setDataSource(String path, Map<String, String> headers) throws IOException {
		mPath = path;
		mHeaders = headers;
		mStartWhenPrepared = false;
		if (mMediaPlayer != null) {
			loadSource();
		}
	}

	private void loadSource() throws IOException {
		mMediaPlayer.reset();
		mIsPrepared = false;
		if (mPath.startsWith("http://") || mPath.startsWith("https://")) {
			mMediaPlayer.setDataSource(mContext, Uri.parse(mPath), mHeaders);
		} else {
			mMediaPlayer.setDataSource(mPath);
		}
		mMediaPlayer.setLooping(mIsLooping);
		mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
		mMediaPlayer.prepareAsync();
		mIsPreparing = true;
	}

	public void start() {
		if (mMediaPlayer == null) {
			if (mPath == null) {
				return;
			}
			initPlayer();
		}
		if (mIsPrepared) {
			mMediaPlayer.start();
			applySpeed();
			return;
		}
		mStartWhenPrepared = true;
		// A stopped player must be prepared again.
		if (!mIsPreparing && mPath != null) {
			try {
				loadSource();
			} catch (IOException e) {
				onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			}
		}
	}

	/**
	 * Resumes after pause().
	 */
	public void continuePlay() {
		start();
	}

	public void pause() {
		mStartWhenPrepared = false;
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void stop() {
		mStartWhenPrepared = false;
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.stop();
		}
		mIsPrepared = false;
	}

	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mIsPrepared = false;
		mIsPreparing = false;
		mStartWhenPrepared = false;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying();
	}

	/**
	 * Position in milliseconds; 0 before the source is ready.
	 */
	public long getCurrentPosition() {
		return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Length in milliseconds; 0 before the source is ready.
	 */
	public long getDuration() {
		return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public void seekTo(long millis) {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.seekTo((int) millis);
		}
	}

	public void setLooping(boolean isLooping) {
		mIsLooping = isLooping;
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(isLooping);
		}
	}

	public void setVolume(float leftVolume, float rightVolume) {
		mLeftVolume = leftVolume;
		mRightVolume = rightVolume;
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	/**
	 * Playback speed, 1 being normal. Applied at once while playing, otherwise at the next start,
	 * because changing the speed of a paused MediaPlayer resumes it.
	 */
	public void setSpeed(float speed) {
		mSpeed = speed;
		if (isPlaying()) {
			applySpeed();
		}
	}

	private void applySpeed() {
		mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mIsPrepared = true;
		mIsPreparing = false;
		if (mListener != null) {
			mListener.onPrepared();
		}
		if (mStartWhenPrepared) {
			mStartWhenPrepared = false;
			start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mListener != null) {
			mListener.onCompletion();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mIsPrepared = false;
		mIsPreparing = false;
		mStartWhenPrepared = false;
		if (mListener != null) {
			mListener.onError();
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (mListener != null) {
			mListener.onInfo(what, extra);
		}
		return true;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mListener != null) {
			mListener.onVideoSizeChanged(width, height);
		}
	}
}
