/*
 * Holds one SoundPool and one loaded sound for simple play, pause and stop. getInstance creates
 * the pool if it is absent, load replaces the current sound id, and play records the stream id
 * that pause and stop then act on. release unloads the sound, frees the pool and sets it to null,
 * so the next getInstance builds a fresh one.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

    private static SoundManager sSoundManager;
    /**
     * Static and rebuilt by getInstance after release; a pool created with a limit of one stream
     * plays one sound at a time.
     */
    private static SoundPool mSoundPool;
    /**
     * -1 means nothing is loaded; play, pause, stop and release all check it.
     */
    private int mSoundID = -1;
    private int mStreamID = 0;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (sSoundManager == null) {
            sSoundManager = new SoundManager();
        }
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        return sSoundManager;
    }

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public void load(Context context, int resId) {
        mSoundID = mSoundPool.load(context, resId, 1);
    }

    public void play() {
        if (mSoundID != -1) {
            // Full volume on both channels, priority 1, no loop, normal rate; the returned stream
            // id is kept for pause and stop.
            mStreamID = mSoundPool.play(mSoundID, 1f, 1f, 1, 0, 1f);
        }
    }

    public void pause() {
        if (mSoundPool != null && mSoundID != -1) {
            mSoundPool.pause(mStreamID);
        }
    }

    public void stop() {
        if (mSoundPool != null && mSoundID != -1) {
            mSoundPool.stop(mStreamID);
        }
    }

    public void release() {
        // If no sound was ever loaded, release leaves the pool in place.
        if (mSoundPool != null && mSoundID != -1) {
            mSoundPool.unload(mSoundID);
            mSoundPool.release();
            mSoundPool = null;
        }
    }

}
