// Stand-in for com.yanzhenjie:permission 1.0.4 (the served 1.0.7 lacks the listener form of
// onRequestPermissionsResult): requests runtime permissions through the framework. The activity's
// onRequestPermissionsResult hands the answer to onRequestPermissionsResult(..., listener).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the framework for runtime permissions: send() requests them only when one is missing, and
 * otherwise, or below API 23, calls the activity's onRequestPermissionsResult at once with all
 * granted. The listener form then calls onSucceed only when none was denied, else onFailed with
 * the denied ones.
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** Whether one of the denied permissions was denied for good ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
            PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    public static class Request {
        private final Activity mActivity;
        private int mRequestCode;
        private String[] mPermissions = new String[0];

        Request(Activity activity) {
            mActivity = activity;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        /** Asks the user when one is missing; when all are held, answers at once as granted. */
        public void send() {
            boolean allGranted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : mPermissions) {
                    if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
            }
            if (allGranted) {
                int[] results = new int[mPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                mActivity.onRequestPermissionsResult(mRequestCode, mPermissions, results);
            } else {
                mActivity.requestPermissions(mPermissions, mRequestCode);
            }
        }
    }
}
