/*
 * Listens for connectivity broadcasts and asks MXRDownloadManager to restart downloads whenever
 * Wi-Fi reports connected.
 */
package com.syviria.dreambook.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syviria.dreambook.util.downloader.MXRDownloadManager;

/**
 *
 * 网络连接状态变化监听
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only a connected Wi-Fi network triggers a restart; a mobile-data connection or any
		// disconnection does nothing.
		if (wifiInfo != null && wifiInfo.isConnected()) {
			 MXRDownloadManager.getInstance(context).ctrlRestartDownload();
		}


	}

}
