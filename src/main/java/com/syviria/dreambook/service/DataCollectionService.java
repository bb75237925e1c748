/*
 * A started, unbound service that acts on the int "action" extra of each start command. Action 0
 * hands the service to ConnectServerFacade to collect book reading-duration data. Action 1 shows a
 * StatusToast built from the content and status extras. startDataCollectionService is the helper
 * that sends these commands, and the service never stops itself.
 */
package com.syviria.dreambook.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.syviria.dreambook.util.StatusToast;
import com.syviria.dreambook.util.server.ConnectServerFacade;

public class DataCollectionService extends Service {

    public static final String STATUS = "status";
    public static final String EXTARS_TOAST_CONTENT = "toast_content";

    public static final String ACTION = "action";
    public static final int ACTION_BOOK_READ_TIME = 0;
    public static final int ACTION_STATUS_TOAST = 1;

    /**
     * Created lazily on the first status toast and reused for later start commands while the
     * service lives.
     */
    private StatusToast mStatusToast;

    public static void startDataCollectionService(Context context, int action) {
        Intent intent = new Intent(context, DataCollectionService.class);
        intent.putExtra(ACTION, action);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so dispatch is skipped.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // When the extra is missing, the default of ACTION_BOOK_READ_TIME makes a plain start
        // collect reading time.
        switch (intent.getIntExtra(ACTION, ACTION_BOOK_READ_TIME)) {
            case ACTION_BOOK_READ_TIME:
                onBookReadTime();
                break;
            // 状态弹框
            case ACTION_STATUS_TOAST:
                // From Android 6.0 the overlay toast needs the draw-over-apps permission; without
                // it the request is dropped silently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        showStatusToast(intent);
                    }
                } else {
                    showStatusToast(intent);
                }
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void onBookReadTime() {
        ConnectServerFacade.getInstance().collectBookDurationData(this);
    }

    private void showStatusToast(Intent intent) {
        String content = intent.getStringExtra(EXTARS_TOAST_CONTENT);
        // Status falls back to 1 when the sender gave none.
        int status = intent.getIntExtra(STATUS, 1);

        // A missing or empty text shows nothing and creates no toast.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (mStatusToast == null) {
            mStatusToast = new StatusToast();
        }
        mStatusToast.show(this, content, status);
    }

}
