/*
 * Shows a transparent, non-cancelable dialog that cannot be dismissed by the user. It starts an
 * animation on the image through ARUtil, plays the gold sound effect once, and toasts an optional
 * message. It then closes itself 1.5 s after its view is created. Closing stops and releases the
 * sound before dismissing, and once the sound finishes on its own the player is released and later
 * stops do nothing.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.ARUtil;

/**
 * <DT><STRONG>收金币提示框</STRONG></DT>
 */
public class GatherGoldDialog extends Dialog {

    private Context mContext = null;
    protected ImageView gatherGoldView;
    private MediaPlayer mMediaPlayer = null;
    private String mMessage = null;

    public GatherGoldDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * This constructor leaves mContext null, and playAudio and the toast both need it.
     */
    private GatherGoldDialog(Context context, int theme) {
        super(context, theme);
    }

    public GatherGoldDialog(Context context, String message) {
        super(context, R.style.Model_Dialog_Transparent);
        mContext = context;
        mMessage = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gather_gold_layout);
        initView();
    }

    private void initView() {
        gatherGoldView = (ImageView) findViewById(R.id.iv_gather);
        ARUtil.getInstance().startAnimDrawable(gatherGoldView);

        playAudio(R.raw.gold);
        if (!TextUtils.isEmpty(mMessage)) {
            Toast.makeText(mContext, mMessage, Toast.LENGTH_SHORT).show();
        }
        try {
            // Runs on the image view's handler, so the 1500 ms delay starts when the view is
            // built.
            gatherGoldView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, 1500);
        } catch (Exception e) {
        }


    }

    //播放音效
    private void playAudio(int audioRes) {

        // MediaPlayer.create returns null when the resource cannot be prepared; the dialog then
        // stays silent.
        mMediaPlayer = MediaPlayer
                .create(mContext, audioRes);
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Releasing on completion sets the field to null, so the stopAudio call in
                    // dismissDialog does nothing afterwards.
                    stopAudio();
                }
            });
            try {
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setVolume(0.8f, 0.8f);
                mMediaPlayer.start();
            } catch (Exception e) {
                stopAudio();
            }
        }
    }

    private void stopAudio() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * <DT><STRONG>关闭对话框</STRONG></DT>
     */
    private void dismissDialog() {
        // Audio is stopped before dismissing, so an early close also cuts the sound. Any exception
        // is only printed.
        try {
            stopAudio();
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
