/*
 * Shows the share layout as a prompt that cannot be closed during its first three seconds. The
 * entry time recorded in onCreate is checked by onTouchEvent and onBackPressed. A touch after 3000
 * ms finishes the activity, and a back press before 3000 ms is ignored. A receiver registered in
 * onCreate and removed in onDestroy listens for ".refresh_task" and finishes the activity 2000 ms
 * after that broadcast arrives.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.syviria.dreambook.R;

/**
 * 分享，不显示界面，提示一个提示框
 * 
 */
public class ShareNoEnoughActivity extends Activity {
    private long enter_time = 0;
    private RefreshBroadcast refreshBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_layout);
        registerReceiver();
        enter_time = System.currentTimeMillis();
    }
    

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long current_time = System.currentTimeMillis();
        // The comparison is strict. Entering at time T, a touch at T+2500 or exactly T+3000 keeps
        // the prompt, while a touch at T+3200 finishes it.
        if ((current_time - enter_time) > 3000) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        long current_time = System.currentTimeMillis();
        // This is the opposite boundary: a back press at exactly T+3000 is no longer ignored and
        // closes the activity.
        if ((current_time - enter_time) < 3000) {
            return;
        }
        super.onBackPressed();
    }

    private class RefreshBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, and the check repeats it before scheduling the
            // delayed finish.
            if(intent.getAction().equals(".refresh_task")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
        }
    }

    private void registerReceiver() {
        this.refreshBroadcast = new RefreshBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(".refresh_task");
        this.registerReceiver(refreshBroadcast, filter);
    }

    public void unregisterReceiver() {
        // The catch covers unregistering a receiver that is no longer registered, which would
        // otherwise throw and stop onDestroy.
        try {
            if (refreshBroadcast != null) {
                this.unregisterReceiver(refreshBroadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
