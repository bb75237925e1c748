/*
 * An unbound service that only writes a debug log line when it is created; onBind returns null, so
 * nothing can bind to it.
 */
package com.syviria.dreambook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class UnityService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Service-1", "start-----------------------------");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
