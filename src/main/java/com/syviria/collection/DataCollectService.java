package com.syviria.collection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sends the usage events MXRDataCollect has kept to the data-collection server: at start
 * (TYPE_START, events left from earlier runs) and when the app closes (TYPE_EXIT).
 */
public class DataCollectService extends Service {

    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_EXIT = 0;
    public static final int TYPE_START = 1;

    public static void startDataCollectionService(Context context, int type) {
        Intent intent = new Intent(context, DataCollectService.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MXRDataCollect.getInstance().init(this);
        MXRDataCollect.getInstance().upload(intent == null ? TYPE_START : intent.getIntExtra(EXTRA_TYPE, TYPE_START));
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
