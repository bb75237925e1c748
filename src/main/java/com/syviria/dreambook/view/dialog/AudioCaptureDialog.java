/*
 * Runs a modal audio-recording dialog that starts recording through the hosting BaseARActivity and
 * lets the user keep or discard the result. After a 1500 ms prepare animation it plays a sound,
 * shows the recording layout and starts recording 450 ms later. The file path is fixed at
 * construction. mIsRecording records whether the start succeeded and decides what the start/stop
 * button does. Stopping with success registers the file with the activity, cancelling deletes it,
 * and both paths release the recorder and dismiss. Every recorder call is skipped when the context
 * is not a BaseARActivity.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.FileOperator;

/**
 * 录音dialog, 显示录音中和停止录音
 */
public class AudioCaptureDialog extends Dialog implements View.OnClickListener {

    private String mAudioPathName = null;
    private boolean mIsRecording = false;
    private Button mStartStopBtn = null;
    private String mAudioOngoingStr = null;
    private String mStopAudioStr = null;
    private TextView mTitleView = null;
    private View mAudioAnimationView = null;
    private View mRedCircleView = null;
    private Context mContext = null;
    private View mAudioRLayout = null;
    private View mAudioPrepareView = null;
    private Chronometer mChronometer = null;
    private long mClickTime = 0;

    public AudioCaptureDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param context
     * @param pathPrefix 录音文件前缀名， 最后的文件名为pathPrefix+当前系统时间+.3gpp
     */
    public AudioCaptureDialog(Context context, String pathPrefix) {
        super(context, R.style.AR_Operation_theme);
        mContext = context;
        // Back and outside touches are disabled, so the dialog closes only through its buttons,
        // which route through dismissDialog and release the recorder.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        if (!TextUtils.isEmpty(pathPrefix)) {
            // An empty prefix leaves mAudioPathName null, and startRecord then returns false, so
            // nothing is ever recorded.
            mAudioPathName = pathPrefix + System.currentTimeMillis() + ".3gpp";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio_capture_layout);

        initView();

        // Each delayed step checks isShowing, so a dismiss during either wait stops the chain; if
        // the button already started recording successfully, the mIsRecording guard makes the
        // delayed start a no-op.
        mTitleView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                if(mContext instanceof BaseARActivity){
                    ((BaseARActivity)mContext).playAudio(R.raw.ding);
                }
                mAudioPrepareView.setVisibility(View.GONE);
                mAudioRLayout.setVisibility(View.VISIBLE);
                mTitleView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isShowing()) {
                            return;
                        }
                        startRecordAudio();
                    }
                }, 450);
            }
        }, 1500);

    }

    /**
     * The recording layout stays hidden and the prepare animation runs until the first delayed
     * step in onCreate swaps them.
     */
    private void initView() {

        mAudioOngoingStr = mContext.getString(R.string.audio_ongoing_message);
        mStopAudioStr = mContext.getString(R.string.stop_record_audio);

        mTitleView = (TextView) findViewById(R.id.tv_title);
        mStartStopBtn = (Button) findViewById(R.id.btn_start_stop);
        mStartStopBtn.setOnClickListener(this);
        mAudioAnimationView = findViewById(R.id.iv_audio_animation);
        mRedCircleView = findViewById(R.id.iv_red_circle);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mAudioRLayout = findViewById(R.id.rl_audio);
        mAudioRLayout.setVisibility(View.GONE);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mAudioPrepareView = findViewById(R.id.iv_audio_prepare_animation);
        ARUtil.getInstance().startAnimDrawable(mAudioPrepareView);
    }

    /**
     * Returns false without touching the chronometer when there is no path or no BaseARActivity
     * host; otherwise the chronometer is shown and started before startUGCRecord, so it runs even
     * if that call returns false.
     */
    private boolean startRecord() {

        if (TextUtils.isEmpty(mAudioPathName)) {
            return false;
        }

        boolean success = false;

        if (mContext instanceof BaseARActivity) {
            mChronometer.setVisibility(View.VISIBLE);
            mChronometer.start();
            success = ((BaseARActivity) mContext).startUGCRecord(mAudioPathName);
        }

        return success;
    }

    /**
     * Only the activity's result is reported; the start/stop handler uses it to decide whether the
     * file is added as a button.
     */
    private boolean stopRecord() {
        boolean success = false;
        if (mContext instanceof BaseARActivity) {
            mChronometer.stop();
            success = ((BaseARActivity) mContext).stopUGCRecord();
        }

        return success;

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // The debounce covers both buttons: after a click accepted at time t, a click at t+600 ms
        // is dropped and one at t+1200 ms is accepted and becomes the new t.
        if (System.currentTimeMillis() - mClickTime < 1000) {
            return;
        } else {
            mClickTime = System.currentTimeMillis();
        }

        int id = v.getId();
        if (id == R.id.btn_cancel) {
            stopRecord();
            // The file is deleted on a separate thread so the delete does not block the UI thread,
            // while dismissDialog releases the recorder right away.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    FileOperator.delFile(mAudioPathName);
                }
            }).start();
            dismissDialog();

        } else if (id == R.id.btn_start_stop) {
            // When recording, the handler stops it, adds the file with the value 2 only if the
            // stop succeeded, and dismisses either way; when not recording (start failed, or the
            // auto-start has not fired yet), it tries to start.
            if (mIsRecording) {
                if (stopRecord()) {
                    if (mContext instanceof BaseARActivity) {
                        ((BaseARActivity) mContext).addCustomButton(mAudioPathName, 2);
                    }
                }
                dismissDialog();
            } else {
                startRecordAudio();
            }
        }
    }

    /**
     * The title, button text and animations switch to the recording state even when startRecord
     * fails; mIsRecording then stays false, so the next button press retries the start instead of
     * stopping.
     */
    private void startRecordAudio() {
        if (mIsRecording) {
            return;
        }
        ARUtil.getInstance().startAnimDrawable(mRedCircleView);
        ARUtil.getInstance().startAnimDrawable(mAudioAnimationView);
        mIsRecording = startRecord();
        mTitleView.setText(mAudioOngoingStr);
        mStartStopBtn.setText(mStopAudioStr);
        mStartStopBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.login_register_12));
    }

    /**
     * The recorder is released before the dismiss, on both the cancel path and the stop path.
     */
    private void dismissDialog() {
        if (mContext instanceof BaseARActivity) {
            ((BaseARActivity) mContext).releaseUGCRecord();
        }

        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
