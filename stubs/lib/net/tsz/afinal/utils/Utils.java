// Stand-in for afinal's net.tsz.afinal.utils.Utils (afinal is not on Maven).
package net.tsz.afinal.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

    /** The folder uniqueName in the external cache when storage is mounted, else in the internal cache. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
