/*
 * Shows a short coloured banner, as tall as the status bar, at the top of the screen. The static
 * showToast draws nothing itself: it starts DataCollectionService with action 1 and passes the
 * text and status as extras. An instance's show adds an overlay view through WindowManager, slides
 * it in, and posts END_TOAST three seconds later. The Handler then slides the banner out and
 * removes the view when the animation ends or is cancelled. A show while a banner is up only
 * replaces the text and restarts the three seconds.
 */
package com.syviria.dreambook.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.service.DataCollectionService;

public class StatusToast {

    /**
     * Time in ms the banner stays visible, counted from the latest show call.
     */
    private final int TOAST_TIME = 3000;
    /**
     * Length of each slide animation in ms.
     */
    private final int TOASE_ANI_TIME = 500;

    private View mView;
    private WindowManager mWindowManager;

    private TextView mContentView;
    /**
     * Decides between updating the text of the current banner and building a new one.
     */
    private boolean isShown;
    private final int END_TOAST = 0;

    /**
     * Any status other than DOWNLOAD_SUCCESS gets the failure colours.
     */
    public final static int DOWNLOAD_SUCCESS = 1;
    public final static int DOWNLOAD_FAIL = 0;


    public static void showToast(Context context, String content, int status){
        Intent intent = new Intent(context, DataCollectionService.class);
        intent.putExtra("action", 1);
        intent.putExtra("toast_content", content);
        intent.putExtra("status", status);
        context.startService(intent);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the platform's status_bar_height dimension to size the banner.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isShown is cleared as the hide starts, so a show arriving during the slide builds a
            // new banner.
            if(msg.what == END_TOAST && isShown){
                isShown=false;
                // Slides up by the view's measured height.
                ObjectAnimator up = ObjectAnimator.ofFloat(mContentView, "translationY", 0, -mView.getHeight());
                up.setDuration(TOASE_ANI_TIME);
                up.start();
                up.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Removal errors are only logged.
                        try {
                            mWindowManager.removeView(mView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        try {
                            mWindowManager.removeView(mView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }
    };

    public void show(Context context, String toastStr, int status) {

        if(isShown) {
            // Dropping the pending hide and posting it again restarts the countdown, e.g. a second
            // call 2 s after the first keeps the banner up until 5 s.
            mHandler.removeMessages(END_TOAST);
            mContentView.setText(toastStr);
            mHandler.sendEmptyMessageDelayed(END_TOAST, TOAST_TIME);
        } else {
            isShown = true;
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // All five constructor values are overwritten by the assignments below.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, -1, -1, -3);
            int statusBarHeight = getStatusBarHeight(context);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = statusBarHeight;
            // A system overlay window, so the banner sits above other apps.
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.format = PixelFormat.TRANSLUCENT;
            params.gravity = Gravity.TOP;

            mView = LayoutInflater.from(context).inflate(R.layout.toast_status, null);
            mContentView = ((TextView) mView.findViewById(R.id.toast_content));

            if(status==DOWNLOAD_SUCCESS){
                mContentView.setBackgroundColor(mView.getResources().getColor(R.color.status_download_success_bg));
                mContentView.setTextColor(mView.getResources().getColor(R.color.status_download_success_text));
            } else {
                mContentView.setBackgroundColor(mView.getResources().getColor(R.color.status_download_fail_bg));
                mContentView.setTextColor(mView.getResources().getColor(R.color.status_download_fail_text));
            }


            // The window type may be refused, and then no banner is shown.
            try {
                // On failure isShown is reset, so the next show tries to add a banner again.
                mWindowManager.addView(mView, params);
            } catch (Exception e) {
                e.printStackTrace();
                isShown = false;
                return;
            }

            // Slides in from one status-bar height above its place down to 0.
            ObjectAnimator up = ObjectAnimator.ofFloat(mContentView, "translationY", -statusBarHeight, 0);
            up.setDuration(TOASE_ANI_TIME);
            up.start();

            // Any hide still pending is dropped before the new one is posted.
            mHandler.removeMessages(END_TOAST);
            mContentView.setText(toastStr);
            mHandler.sendEmptyMessageDelayed(END_TOAST, TOAST_TIME);

        }
    }
}
