/*
 * Uploads image files through the Qiniu UploadManager one at a time, taken from a background
 * queue, and reports progress and completion to registered listeners. add puts items on a bounded
 * queue. start launches at most one Load thread, which takes each item, calls uploadFile, and then
 * blocks on a semaphore until that upload ends. uploadFile first gets an upload token over Volley
 * and caches it; for the letter type it uploads a downscaled copy instead of the original. Keys
 * sent to the server carry a folder prefix, which is removed again before listeners see them.
 */
package com.syviria.dreambook.util.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class ImageUpload {
    /**
     * The prefix comes from the token reply and ends with a slash. It is added to each key on
     * upload and removed from keys in callbacks.
     */
    private String mFolderName;
    /**
     * The category sent with the token request. It also decides which MXRConstant image URL the
     * reply sets, and the value "letter" switches on downscaling.
     */
    private String mUploadType = "letter";
    /**
     * The token is cached after the first successful fetch; while it is empty, each upload asks
     * for a new one.
     */
    private String mUploadToken;
    private CopyOnWriteArraySet<ImageUploadListener> mImageUploadListeners = new CopyOnWriteArraySet<ImageUploadListener>();
    /**
     * The queue holds at most 100 items, and add throws IllegalStateException when it is full.
     */
    private LinkedBlockingDeque<ImageUpload.Item> mQueue = new LinkedBlockingDeque<ImageUpload.Item>(100);
    /**
     * Starts with no permits. Each return path of uploadFile releases one (the Qiniu path does so
     * from its completion callback), and the Load thread acquires that permit before taking the
     * next item.
     */
    private Semaphore mSemaphore = new Semaphore(0);
    /**
     * true asks the Load thread to stop; guarded by this.
     */
    private boolean mExit = true;
    /**
     * true while a Load thread runs; guarded by this.
     */
    private boolean mLoadRunning = false;
    /**
     * Together with mUploadPercent, this remembers the last progress report so that identical
     * repeats are dropped.
     */
    private String mUploadKey = null;
    private double mUploadPercent = 0;
    /**
     * The host of URLS.SERVER is the only zone host, and HTTPS is used exactly when that URL's
     * scheme is https.
     */
    private UploadManager mUploadManager = new UploadManager(new Configuration.Builder()
            .zone(new FixedZone(new String[]{Uri.parse(URLS.SERVER).getAuthority()})).useHttps("https".equals(Uri.parse(URLS.SERVER).getScheme())).build());

    public interface ImageUploadListener {
        void progress(String key, double percent);

        void complete(String key, boolean ok);
    }

    /**
     * One queued upload: the local file path and its key before the folder prefix is added.
     */
    public class Item {
        private String key;
        private String path;

    }

    public ImageUpload(String uploadType) {
        super();
        mUploadType = uploadType;
    }

    /**
     * Starts at most one Load thread; a call while one runs keeps that one running.
     */
    public synchronized void start() {
        // Because exit is cleared before the running check, a start that follows exit keeps alive
        // a Load thread that has not yet seen the flag, rather than starting a second thread.
        mExit = false;
        if (mLoadRunning) {
            return;
        }
        mLoadRunning = true;
        new Thread(new Load()).start();
    }

    /**
     * This takes effect only when the Load thread next calls keepLoading. A thread blocked in take
     * keeps waiting until another item arrives.
     */
    public synchronized void exit() {
        mExit = true;
    }

    /**
     * This runs under the same lock as start, so clearing mLoadRunning happens together with the
     * decision to stop, and a later start then launches a new thread.
     */
    private synchronized boolean keepLoading() {
        if (mExit) {
            mLoadRunning = false;
        }
        return !mExit;
    }

    /**
     * Items added before start stay in the queue until a Load thread takes them.
     */
    public void add(String path, String key) {
        ImageUpload.Item item = new ImageUpload.Item();
        item.path = path;
        item.key = key;
        mQueue.add(item);
    }

    public void registerListener(ImageUploadListener imageUploadListener) {
        mImageUploadListeners.add(imageUploadListener);
    }

    public void unregisterListener(ImageUploadListener imageUploadListener) {
        mImageUploadListeners.remove(imageUploadListener);
    }

    /**
     * Called from uploadFile on the Load thread, this waits on lock until the response or error
     * callback sets done[0]. If the wait is interrupted, it returns whatever token is cached,
     * which may be null.
     */
    private String getUploadToken() {
        if (!TextUtils.isEmpty(mUploadToken)) {
            return mUploadToken;
        }
        final Object lock = new Object();
        // A one-element array lets the anonymous callbacks set a flag that the waiting thread
        // reads under lock.
        final boolean[] done = new boolean[1];
        // The login user id is encrypted and then Base64 encoded before it is put into the URL.
        String studentID = Base64.encode(Cryption.encryption(String.valueOf(MXRDBManager.getInstance(null).getLoginUserID()), true));
        String url = String.format(URLS.QINIU_UPLOADTOKEN, studentID, mUploadType);
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An error reply still wakes the waiter but leaves the token empty, so uploadFile
                // reports this item as failed.
                if (ResponseHelper.isErrorResponse(response)) {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                    return;
                }
                String bodyString = Cryption.decryption(response.optString("Body"));
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    String cdnAddr = jsonObject.optString("cdnAddr");
                    jsonObject.optString("bucketName");
                    mFolderName = jsonObject.optString("folderName") + "/";
                    mUploadToken = jsonObject.optString("uploadToken");

                    // Publishes the CDN folder URL for this upload type into a shared MXRConstant
                    // field; types not listed here set nothing.
                    if (mUploadType.equals("dynamic")) {
                        MXRConstant.DYNAIC_IMAGE_URL = cdnAddr + "/" + mFolderName;
                    } else if (mUploadType.equals("letter")) {
                        MXRConstant.LETTER_IMAGE_URL = cdnAddr + "/" + mFolderName;
                    } else if (mUploadType.equals("bookShareVideo")) {
                        MXRConstant.VIDEO_IMAGE_URL = cdnAddr + "/" + mFolderName;
                    } else if (mUploadType.equals("userIcon")) {
                        MXRConstant.AVATAR_IMAGE_URL = cdnAddr + "/" + mFolderName;
                    } else if (mUploadType.equals("screenshot")) {
                        MXRConstant.SCREENSHOT_IMAGE_URL = cdnAddr + "/" + mFolderName;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Signalling inside finally means a parse error still releases the waiting
                    // thread.
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });
        VolleyManager.getInstance().addRequest(request);
        synchronized (lock) {
            try {
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mUploadToken;
    }

    private void uploadFile(String path, String key) {
        // All letter copies go to the default shared path. The queue runs one item at a time, so
        // each copy overwrites the one before it.
        String originalImgPath = "letter".equals(mUploadType) ? getSmallImageURL(path, null) : path;
        // A letter image that cannot be copied fails at once.
        if (originalImgPath == null) {
            notifyComplete(key, false);
            mSemaphore.release();
            return;
        }
        File originalImgFile = new File(originalImgPath);
        // Blocks here on the first fetch, or again on any item after an earlier fetch returned
        // nothing.
        String uploadToken = getUploadToken();

        if (TextUtils.isEmpty(uploadToken)) {
            notifyComplete(key, false);
            // let the Load thread continue with the next item
            mSemaphore.release();
        } else {
            String originalImgKey = mFolderName + key;
            // A missing or empty file has length 0. It is skipped with no listener callback, and
            // only the permit is released.
            int original_size = (int) originalImgFile.length();
            if (original_size == 0) {
                mSemaphore.release();
                return;
            }
            // The stored key is the folder prefix plus the key given to add.
            mUploadManager.put(originalImgFile, originalImgKey, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo response, JSONObject requestData) {
                    // The prefix is removed so listeners get back the same key that was passed to
                    // add.
                    key = converkey(key);
                    notifyComplete(key, response.isOK());
                    mSemaphore.release();
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    key = converkey(key);
                    notifyProgress(key, percent);
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // This never reports a cancellation, so exit does not interrupt an upload in
                    // progress; the Load thread stops only after the completion callback fires.
                    return false;
                }
            }));
        }
    }

    /**
     * A report whose key and percent both exactly match the previous report is dropped.
     */
    private void notifyProgress(String key, double percent) {
        if (key.equals(mUploadKey) && percent == mUploadPercent)
            return;
        mUploadKey = key;
        mUploadPercent = percent;
        Log.d("ImageUpload.progress", key + " : " + percent);
        Iterator<ImageUploadListener> iterator = mImageUploadListeners.iterator();
        while (iterator.hasNext()) {
            ImageUploadListener imageUploadListener = iterator.next();
            imageUploadListener.progress(key, percent);
        }
    }

    private void notifyComplete(String key, boolean ok) {
        Log.d("ImageUpload.complete", key + " : " + ok);
        // The CopyOnWriteArraySet iterator walks a snapshot, so a listener may unregister itself
        // during its own callback.
        Iterator<ImageUploadListener> iterator = mImageUploadListeners.iterator();
        while (iterator.hasNext()) {
            ImageUploadListener imageUploadListener = iterator.next();
            imageUploadListener.complete(key, ok);
        }
    }

    /**
     * Example: with folder "img/", the key "img/a.jpg" becomes "a.jpg". Keys without the prefix
     * come back unchanged.
     */
    private String converkey(String key) {
        if (key.startsWith(mFolderName)) {
            key = key.substring(mFolderName.length());
        }
        return key;
    }

    private class Load implements Runnable {
        @Override
        public void run() {
            // Background priority keeps this loop from competing with foreground threads for CPU.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (keepLoading()) {
                ImageUpload.Item item = null;
                try {
                    item = mQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // item is null only when take was interrupted; the loop then checks keepLoading
                // again.
                if (item == null) {
                    continue;
                }
                Log.d("ImageUpload.Load", item.path + "  |  " + item.key);
                uploadFile(item.path, item.key);
                // wait until the current upload has finished, also on exit, so no spare permit
                // is left for a later thread
                try {
                    mSemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Writes a downscaled copy and returns its absolute path, or null on an I/O error or when the
     * file cannot be decoded. PNG is kept lossless; everything else becomes JPEG at quality 50.
     * The default path is shared, so each call overwrites the last.
     */
    public static String getSmallImageURL(String originalPath, String picturePath) {
        String smallPath = null;
        FileOutputStream out = null;
        try {
            final BitmapFactory.Options option = new BitmapFactory.Options();
            // The first pass reads only the bounds and MIME type into option, without allocating
            // any pixels.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originalPath, option);

            //如果太大，就缩小到约720*1280
            option.inSampleSize = calculateInSampleSize(option, 720, 1280);
            option.inJustDecodeBounds = false;
            // If this second decode returns null, the file could not be decoded, and the method
            // returns null without writing anything.
            Bitmap bitmap = BitmapFactory.decodeFile(originalPath, option);
            if (bitmap == null) {
                return null;
            }
            if (TextUtils.isEmpty(picturePath)) {
                picturePath = MXRConstant.IMAGE_ROOT_PATH + "/UploadCache/temporary.png";
            }
            File smallFile = new File(picturePath);
            File parentFile = smallFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            out = new FileOutputStream(smallFile);
            if ("image/png".equals(option.outMimeType)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            out.flush();
            smallPath = smallFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return smallPath;
    }

    /**
     * Example: a 3000×4000 image against 720×1280 gives a width ratio of round(4.17) = 4 and a
     * height ratio of round(3.125) = 3, so the result is 3. The decoder rounds that down to a
     * power of two, so it acts as 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Width is checked against 720 and height against 1280. A 1280×720 image enters this
        // branch, but its ratios are 2 and 1, so the result stays 1.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
