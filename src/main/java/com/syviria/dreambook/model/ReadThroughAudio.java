/*
 * Holds an audio id with a start and end time, where the end starts at -1 and the start is never
 * stored below zero.
 */
package com.syviria.dreambook.model;

import android.util.Log;

public class ReadThroughAudio {
    private String mAudioID = null;

    private float mStartTime = 0;
    private float mEndTime = -1;

    public String getAudioID() {
        return mAudioID;
    }

    public void setAudioID(String audioID) {
        mAudioID = audioID;
    }

    public float getStartTime() {
        return mStartTime;
    }

    /**
     * Negative input is clamped, so setStartTime(-1.5f) stores 0 while setStartTime(2.5f) stores
     * 2.5.
     */
    public void setStartTime(float StartTime) {
        if (StartTime < 0) {
            this.mStartTime = 0;
        } else {
            this.mStartTime = StartTime;
        }
    }

    public float getEndTime() {
        return mEndTime;
    }

    public void setEndTime(float EndTime) {
        this.mEndTime = EndTime;
    }

    public void print() {
        Log.v("DreamBook", "mAudioID:" + mAudioID + "|mStartTime:" + mStartTime + "|mEndTime:" + mEndTime);

    }
}
