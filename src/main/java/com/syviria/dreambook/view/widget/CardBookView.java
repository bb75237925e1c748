package com.syviria.dreambook.view.widget;

import android.os.Handler;
import android.os.Looper;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Audio;

/**
 * Drives the question of a "listen" or "look" flash card page. After the card's own audio (the
 * question) has played, the prompt sound (card_listen or card_look) follows; when the prompt ends
 * a timer waits for the child's answer and, if none comes, plays the question again, and so on.
 * The activity reports the end of each sound through playNextAudio().
 */
public class CardBookView {

    /**
     * How long to wait for an answer before the question is asked again.
     */
    private static final long WAIT_ANSWER_TIME = 10000;

    private final FlashCardsActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Audio mAudio;
    /**
     * True while the prompt is the sound playing last, false after the question.
     */
    private boolean mPromptPlayed = false;

    private final Runnable mReplayRunnable = new Runnable() {
        @Override
        public void run() {
            replayAudio();
        }
    };

    public CardBookView(FlashCardsActivity activity, Audio audio) {
        mActivity = activity;
        mAudio = audio;
    }

    public Audio getAudio() {
        return mAudio;
    }

    /**
     * Called when the question has just been played: the prompt comes next.
     */
    public void play() {
        playPrompt();
    }

    /**
     * The last sound ended: after the question the prompt plays, after the prompt the wait for an
     * answer starts.
     */
    public void playNextAudio() {
        if (mPromptPlayed) {
            mPromptPlayed = false;
            stopTimer();
            mHandler.postDelayed(mReplayRunnable, WAIT_ANSWER_TIME);
        } else {
            playPrompt();
        }
    }

    /**
     * Asks the question again, e.g. after a wrong answer.
     */
    public void replayAudio() {
        stopTimer();
        mPromptPlayed = false;
        // A finished player would only be resumed at its end, so it is released first.
        mActivity.stopAudio(false);
        mActivity.playAudio(mAudio);
    }

    public void resetAudio() {
        mPromptPlayed = false;
    }

    /**
     * Switches to another page's question; with play true its prompt follows right away.
     */
    public void resetData(Audio audio, boolean play) {
        stopTimer();
        mAudio = audio;
        resetAudio();
        if (play) {
            play();
        }
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mReplayRunnable);
    }

    private void playPrompt() {
        mPromptPlayed = true;
        if (mActivity.getCardType() == MXRConstant.CARD_TYPE.LOOK) {
            mActivity.playAudio(R.raw.card_look);
        } else {
            mActivity.playAudio(R.raw.card_listen);
        }
    }
}
