/*
 * Shows an ongoing notification with play/pause and stop buttons for the read-through screen and
 * listens for phone call state. The constructor builds the notification and its custom layout,
 * starts loading a cover image whose callback posts the notification, and registers the call
 * listener. Button taps and call events only broadcast ACTION_PLAY_PAUSE or ACTION_STOP, leaving
 * playback to whatever receives them. cancelNotification is the teardown step: it removes the
 * notification, stops late cover loads from posting it again and unregisters the listener.
 */
package com.syviria.dreambook.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.ReadThroughActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MethodUtil;

public class ReadThroughPlayBack {
    private RemoteViews mRemoteViews = null;
    private Notification mNotification = null;
    private NotificationManager mNotificationManager;
    /**
     * Every notify and cancel uses this one id, so each post replaces the earlier notification
     * instead of adding another.
     */
    private int mNotificationId = 123;
    private ReadThroughActivity mActivity = null;
    private PhoneStateReceive mPhoneStateReceive = null;
    /**
     * Set by cancelNotification and checked in the cover-load callbacks, so a bitmap arriving
     * after cancellation does not post the notification again.
     */
    private boolean mCancelled = false;
    public static final String ACTION_PLAY_PAUSE = "com.syviria.dreambook.musicplayer.action.PLAY_PAUSE";
    public static final String ACTION_STOP = "com.syviria.dreambook.musicplayer.action.STOP";
    public static final String FROM_INTENT = "fromIntent";
    public ReadThroughPlayBack(ReadThroughActivity activity,String songName){
        mActivity = activity;
        // Set before listen() is called below, because registering delivers the current call state
        // right away.
        mIsFirstCall = true;
        mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mPhoneStateReceive = new PhoneStateReceive();
        setUpAsForeground(mActivity.getString(R.string.app_name),songName);
        ((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE))
                .listen(mPhoneStateReceive,
                        PhoneStateListener.LISTEN_CALL_STATE);
    }
    public void cancelNotification() {
        mCancelled = true;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(mNotificationId);
        }
        // Once unregistered, the listener reference is cleared, so a repeated call skips this
        // block.
        if (mActivity != null && mPhoneStateReceive != null) {
            ((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(mPhoneStateReceive,
                            PhoneStateListener.LISTEN_NONE);
            mPhoneStateReceive = null;
        }
    }

    /**
     * true selects the pause icon and false the play icon; the method returns at once if the
     * layout was never built.
     */
    public void setPlayPauseView(boolean check) {
        if (mRemoteViews == null) {
            return;
        }
        if (check) {
            mRemoteViews.setImageViewResource(
                    R.id.iv_play_pause,
                    R.drawable.select_pause_icon);
        } else {
            mRemoteViews.setImageViewResource(
                    R.id.iv_play_pause,
                    R.drawable.select_player_icon);
        }
        // Posts the notification even if the cover has not loaded yet. It can then appear without
        // the cover image.
        mNotificationManager.notify(mNotificationId, mNotification);
    }

    private void setUpAsForeground(String text,String songName) {
        PendingIntent pi = PendingIntent.getActivity(mActivity.getApplicationContext(), 0,
                new Intent(mActivity.getApplicationContext(), ReadThroughActivity.class),
                0);
        mNotification = new Notification.Builder(mActivity.getApplicationContext())
                .getNotification();
        mNotification.tickerText = text;
        mNotification.icon = R.drawable.ic_stat_playing;
        // The ongoing flag keeps the user from swiping the notification away.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mRemoteViews = new RemoteViews(mActivity.getPackageName(),
                R.layout.player_service_layout);
        mNotification.contentView = mRemoteViews;
        // On Jelly Bean and later, the same layout also serves as the expanded form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification.bigContentView = mRemoteViews;
        }
        if(!TextUtils.isEmpty(songName)) {
            mRemoteViews.setTextViewText(R.id.tv_book_name, songName);
        }
        mRemoteViews.setOnClickPendingIntent(R.id.iv_play_pause, getPlayPauseIntent());
        mRemoteViews.setOnClickPendingIntent(R.id.iv_cancel, getStopIntent());
        mNotification.contentIntent = pi;
        // The button click intents and contentIntent are set above, before the cover loads.
        // When path is empty, nothing is posted from here.
        final String path = mActivity.getShareIconPath();
       //封面
        if(!TextUtils.isEmpty(path)) {
            // A path containing the app root path goes to Glide unchanged; any other path is
            // encoded by MethodUtil and gets a date string from the activity's create date
            // appended before loading.
            if (path.contains(MXRConstant.APP_ROOT_PATH)) {
                try {
                    Glide.with(mActivity).asBitmap().load(path)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // The bitmap is set and the click intents and content intent
                                    // are set again; the notification is then posted only if it
                                    // has not been cancelled.
                                    mRemoteViews.setImageViewBitmap(R.id.iv_icon, bitmap);
                                    mRemoteViews.setOnClickPendingIntent(R.id.iv_play_pause, getPlayPauseIntent());
                                    mRemoteViews.setOnClickPendingIntent(R.id.iv_cancel, getStopIntent());
                                    mNotification.contentIntent = pi;
                                    if (mCancelled) {
                                        return;
                                    }
                                    mNotificationManager.notify(mNotificationId, mNotification);

                                }
                            });

                } catch (Exception e) {
                    // A failure while starting the load is only printed, and the notification is
                    // then not posted from this method.
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(mActivity).asBitmap().load(MethodUtil.getInstance().encode(path)+
                            ARUtil.getInstance().getDateString(mActivity.getCreateDate()))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    mRemoteViews.setImageViewBitmap(R.id.iv_icon, bitmap);
                                    mRemoteViews.setOnClickPendingIntent(R.id.iv_play_pause, getPlayPauseIntent());
                                    mRemoteViews.setOnClickPendingIntent(R.id.iv_cancel, getStopIntent());

                                    mNotification.contentIntent = pi;
                                    if (mCancelled) {
                                        return;
                                    }
                                    mNotificationManager.notify(mNotificationId, mNotification);

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Both pending intents use request code 0 but carry different actions, so the system keeps
     * them as separate broadcasts instead of matching one to the other.
     */
    private PendingIntent getPlayPauseIntent() {
        return PendingIntent.getBroadcast(mActivity, 0, new Intent(
                ACTION_PLAY_PAUSE), 0);
    }

    private PendingIntent getStopIntent() {
        return PendingIntent.getBroadcast(mActivity, 0, new Intent(
                ACTION_STOP), 0);
    }


    /**
     * Sends the same action as the notification button but with FROM_INTENT set to 1, which lets a
     * receiver tell a call-triggered toggle from a button tap.
     */
    private void sendPlayPauseMessage() {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAY_PAUSE);
        intent.putExtra(FROM_INTENT, 1);
        mActivity.sendBroadcast(intent);
    }
    private boolean mIsFirstCall = true;
    private class PhoneStateReceive extends PhoneStateListener {
        /**
         * Time of the last event that was acted on; events within 200 ms of it are dropped.
         */
        private long mCurrentTime = 0;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            long cTime = System.currentTimeMillis();
            // Example: an event at 1000 ms is handled, one at 1150 ms is ignored and one at 1250
            // ms is handled, because only handled events move the mark.
            if (cTime - mCurrentTime < 200) {
                return;
            }
            mCurrentTime = cTime;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // The first idle state is reported on registration and is ignored
                    if (mIsFirstCall) {
                        mIsFirstCall = false;
                        break;
                    }
                // Any idle state after the first falls through to this case, so both ringing and
                // the end of a call send a play/pause toggle; off-hook sends nothing.
                case TelephonyManager.CALL_STATE_RINGING:
                    sendPlayPauseMessage();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
