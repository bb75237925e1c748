package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Playback checks of the picker's video preview.
 */
public class ARUtil {

	/** Media kinds the check is asked for. */
	public static final int MEDIA_AUDIO = 1;
	public static final int MEDIA_VIDEO = 2;

	private static ARUtil sInstance;

	public static synchronized ARUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ARUtil();
		}
		return sInstance;
	}

	/**
	 * Checks the clip [startTime, endTime] (ms, endTime -1 for "to the end") against the prepared
	 * player's duration. A clip that starts at or after the end of the media, or ends before it
	 * starts, cannot play and gives false. Otherwise the player is moved to the clip's start and,
	 * for a video, started; audio callers start it themselves.
	 */
	public boolean canMediaPlay(Context context, float startTime, float endTime, int duration, MediaPlayer player,
			int mediaType) {
		if (duration <= 0 || startTime < 0 || startTime >= duration || (endTime != -1 && endTime <= startTime)) {
			return false;
		}
		if (startTime > 0) {
			player.seekTo((int) startTime);
		}
		if (mediaType == MEDIA_VIDEO) {
			player.start();
		}
		return true;
	}
}
