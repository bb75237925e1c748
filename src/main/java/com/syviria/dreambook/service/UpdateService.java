/*
 * Downloads an APK from the "url" extra and shows its progress in a custom notification that has a
 * pause button. ARUtil drives the download and reports back through the InitAPKInterface
 * callbacks: updateProgressBar, downloadFinished and downloadFailed. A receiver registered in
 * onCreate handles the pause broadcast by setting mStopDownload, stopping the handler and removing
 * the notification. While that flag is set, later progress and failure updates no longer touch the
 * notification. onDestroy stops the handler and unregisters the receiver.
 */
package com.syviria.dreambook.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.model.InitAPKInterface;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MethodUtil;

import java.io.File;

import net.tsz.afinal.http.HttpHandler;

public class UpdateService extends Service implements InitAPKInterface {
	private NotificationManager mNotificationManager = null;
	private Notification mNotification = null;
	/**
	 * One fixed id is shared by every notify and cancel call, so each update replaces the same
	 * notification.
	 */
	private int mNotificationId = 1234;
	private int mProgress = 0;
	private HttpHandler<File> mHttphandler;
	private String mUrl = null;
	private RemoteViews mRemoteViews;
	/**
	 * Chooses the notification's tap target: 1 opens SearchActivity, 2 opens SettingActivity, and
	 * any other value opens MainManageActivity.
	 */
	private int mStartActivity = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		intiReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			mUrl = intent.getStringExtra("url");
			mStartActivity = intent.getIntExtra("startActivity", 0);
			// Reset on each start so a new download after a pause shows progress again.
			mStopDownload = false;
			// The returned handler is the one that the pause receiver and onDestroy stop.
			mHttphandler = ARUtil.getInstance().downloadAPK(mUrl, this);
			MethodUtil.getInstance().showCustomToast(this, getString(R.string.downloading_msg),
					2000);
			PendingIntent pendingIntent = getPendingIntent();

			Notification.Builder builder = new Notification.Builder(this);

			builder.setContentTitle("").setContentText("").setContentIntent(pendingIntent);

			mNotification = builder.getNotification();
			mNotification.icon = android.R.drawable.stat_sys_download;
			mNotification.tickerText = getString(R.string.app_name) + getString(R.string.update);
			mNotification.when = System.currentTimeMillis();
			mNotification.defaults = Notification.DEFAULT_LIGHTS;

			mRemoteViews = new RemoteViews(getPackageName(), R.layout.service_update_version);
			// The pause button sends ACTION_PAUSE as a broadcast, which is picked up by the
			// receiver registered in intiReceiver.
			PendingIntent piStop = PendingIntent.getBroadcast(UpdateService.this, 1, new Intent(ACTION_PAUSE),
					PendingIntent.FLAG_UPDATE_CURRENT);
			mRemoteViews.setOnClickPendingIntent(R.id.btn_pause, piStop);
			mNotification.contentView = mRemoteViews;

			mNotificationManager.notify(mNotificationId, mNotification);
		}
		return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
	}

	private boolean mStopDownload = false;
	private NotificationBroadcastReceiver mReceiver = null;
	private static final String ACTION_PAUSE = "com.syviria.dreambook.update.pause";

	class NotificationBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_PAUSE.equals(action)) {
				mStopDownload = true;
				mHttphandler.stop();
				mNotificationManager.cancel(mNotificationId);
			}
		}
	}


	@Override
	public void updateProgressBar(long total, long count) {
		if (!mStopDownload) {
			// Uses float division so partial progress does not truncate to 0; for example, count
			// 512 of total 2048 gives 0.25 * 100 = 25.
			mProgress = (int) (((float) count / total) * 100);
			mRemoteViews.setTextViewText(R.id.tv_progress,
					getString(R.string.app_downloaded_progress, mProgress));
			mRemoteViews.setProgressBar(R.id.pb_download, 100, mProgress, false);
			// RemoteViews changes only show after the content view is set again and the
			// notification is re-posted under the same id.
			mNotification.contentView = mRemoteViews;
			mNotificationManager.notify(mNotificationId, mNotification);
		}
	}

	@Override
	public void downloadFinished() {
		mNotificationManager.cancel(mNotificationId);
		// Stopping triggers onDestroy, which also unregisters the pause receiver.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mHttphandler.stop();
		} catch (Exception e) {
			// when mHttphandler is null
		}
		// remove receiver
		unregeisterReceiver();
	}

	@Override
	public void downloadFailed() {
		// The failure text appears only if the user had not paused; the bar keeps the last
		// percentage reached.
		if (!mStopDownload) {
			mRemoteViews.setTextViewText(R.id.tv_progress, getString(R.string.app_download_failed));
			mRemoteViews.setProgressBar(R.id.pb_download, 100, mProgress, false);
			mNotification.contentView = mRemoteViews;
			mNotificationManager.notify(mNotificationId, mNotification);
		}
		stopSelf();
	}

	private PendingIntent getPendingIntent() {
		if (mStartActivity == 1) {
			return PendingIntent.getActivity(this, 0, new Intent(this,
					SearchActivity.class), 0);
		} else if (mStartActivity == 2) {
			return PendingIntent.getActivity(this, 0, new Intent(this,
					SettingActivity.class), 0);
		}
		return PendingIntent.getActivity(this, 0, new Intent(this,
				MainManageActivity.class), 0);
	}

	private void intiReceiver() {
		mReceiver = new NotificationBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PAUSE);
		// Registered on the application context, and unregisterReceiver uses the same context to
		// remove it.
		getApplicationContext().registerReceiver(mReceiver, filter);
	}

	private void unregeisterReceiver() {
		// The null check and reset mean a second call does nothing.
		if (mReceiver != null) {
			getApplicationContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
