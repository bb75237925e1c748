/*
 * Shows a modal loading dialog with a spinning image and a counter that a Timer raises by 5 every
 * 500 ms. Each tick runs on the Timer thread and posts to the UI thread of the Activity given as
 * context. There it reads mLoadingValue and either adds 5 or, once the value exceeds 90, cancels
 * the timer. Callers can jump the counter to 100 with setMax. Dismissing cancels the timer, and
 * onStart restarts from 0 whenever no timer is running.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syviria.dreambook.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressLoadingDialog extends Dialog {

    private Context mContext = null;

    /**
     * Used as both the first delay and the period of the timer, in milliseconds.
     */
    private final int DURATION = 500;
    /**
     * The counter keeps rising while it is at most 90, so it runs 0, 5, … 90, 95. The next tick
     * then sees 95 > 90 and stops the timer.
     */
    private final int MAX_VALUE = 90;

    private Timer mTimer = null;

    private TextView mLoadingNumText = null;
    private int mLoadingValue = 0;
    private View mLodingMunView = null;

    /**
     * The context must be an Activity, because every timer tick casts it to Activity to reach
     * runOnUiThread.
     */
    public ProgressLoadingDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        mContext = context;
        getWindow().setWindowAnimations(R.style.Model_Dialog_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);  //设置点击对话框外不影响
        setCanceledOnTouchOutside(false);
        // Cancelling on dismiss stops ticks from posting after the dialog is gone. Nulling mTimer
        // also lets onStart start a new count on the next show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
    }

    private ProgressLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_loading_layout);
        initView();
        // Dialog.onCreate runs once, on first show; onStart starts a new timer on later shows.
        startTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A running timer means onCreate has just started one, so this skips. Otherwise it resets
        // the counter to 0 and starts a new timer.
        if (mTimer == null) {
            setProgress(0);
            startTimer();
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the view update is posted
                // to the UI thread instead.
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int curValue = getProgress();
                            if (curValue <= MAX_VALUE) {
                                setProgress(curValue + 5);
                            } else {
                                stopTimer();
                            }
                        }
                    });
                }
            }
        }, DURATION, DURATION);
    }

    private void initView() {
        mLoadingNumText = (TextView) findViewById(R.id.tv_num);

        mLodingMunView = findViewById(R.id.iv_loading_mun);

        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotateloading);
        mLodingMunView.startAnimation(operatingAnim);

    }

    /**
     * 100 is above 90, so the next tick stops the timer instead of counting further.
     */
    public void setMax() {
        setProgress(100);
    }

    private int getProgress() {
        return mLoadingValue;
    }

    private void setProgress(int value) {
        // Before onCreate binds the text view, this changes nothing, not even mLoadingValue.
        if (mLoadingNumText != null) {
            mLoadingNumText.setText(String.valueOf(value));
            mLoadingValue = value;
        }
    }
}
