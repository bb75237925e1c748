/*
 * Collects app-wide helpers behind one lazily created instance. They cover file paths under the
 * book, common and avatar folders, auto-dismissing dialogs and toasts, bitmap drawing and QR
 * rendering, device identity and version lookup, flags in several SharedPreferences files, and
 * formatting of counts, times and prices. Most methods stand alone and take a Context for
 * resources, preferences or system services. The mutable shared state is the singleton, the
 * mIsUpdate flag, the static view-id counter and the static last-click time. Each preference
 * setter and getter pair must use the same file name, key spelling and mode, or stored values are
 * not found.
 */
package com.syviria.dreambook.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.manager.TagListManager;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.model.BookTag;
import com.syviria.dreambook.model.ItemPaymentMode;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.dialog.MyDialog;
import com.syviria.mal.AccessControl;
import com.syviria.mal.AccessControl.IAuthorityListener;
import com.swetake.util.Qrcode;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MethodUtil {
    /**
     * Milliseconds per second. dealTime multiplies it up to minutes, hours and days, all within
     * int range (a day is 86,400,000).
     */
    private static final int SEC = 1000;
    /**
     * Minimum gap in milliseconds between two isFastClick calls for the second call to return
     * true.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Next id handed out by generateViewId. It starts at 1, is shared by every caller in the
     * process and is only advanced by compare-and-set.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Created on the first getInstance call. The constructor is private, so all access goes
     * through getInstance.
     */
    private static MethodUtil mInstance = null;

    /**
     * Name of the preferences file for the temporary flags: shelf jump, redownload, reward coins
     * and unlock name. Every access uses MODE_MULTI_PROCESS.
     */
    private String SHARED_PREF_FOR_TEMP = "SHARED_PREF_FOR_TEMP";

    /**
     * Set and read only through setUpdate and isUpdate. Nothing in this class acts on it, so its
     * meaning comes from the callers.
     */
    private boolean mIsUpdate = false;

    public boolean isUpdate() {
        return mIsUpdate;
    }

    public void setUpdate(boolean update) {
        mIsUpdate = update;
    }

    private MethodUtil() {

    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance.
     */
    public synchronized static MethodUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MethodUtil();
        }
        return mInstance;
    }

    /**
     * Builds the book folder plus a separator plus the last URL segment, and creates the book
     * folder first so the returned path can be written to at once. A resUrl ending in res/a/b.png
     * gives the book folder then b.png. A URL with no slash keeps its whole text as the name,
     * since lastIndexOf gives -1 and substring(0) is used.
     */
    public String getFileNameFromURL(String resUrl, String bookId) {
        StringBuilder result = new StringBuilder();
        String commonPath = ARUtil.getInstance().getBookAbsolutePath(bookId);
        result.append(commonPath).append(File.separator);
        FileOperator.newFolder(result.toString());
        result.append(resUrl.substring(resUrl.lastIndexOf('/') + 1));
        return result.toString();
    }


    /**
     * Appends the last path segment of the resource's file name straight to COMMON_PATH with no
     * separator, so COMMON_PATH must already end in one. A file name of dir/pack.zip gives
     * COMMON_PATH + pack.zip.
     */
    public String getCommonFilePath(ResFile resFile) {
        StringBuilder result = new StringBuilder();
        result.append(MXRConstant.COMMON_PATH);
        String zipName = resFile.getFileName();
        int lastIndex = zipName.lastIndexOf('/');
        String fileName = zipName.substring(lastIndex + 1);
        result.append(fileName);

        return result.toString();
    }

    /**
     * Same as getCommonFilePath but with every occurrence of .zip removed, giving the folder name
     * the archive is saved under: dir/pack.zip gives COMMON_PATH + pack.
     */
    public String getSavedFilePath(ResFile resFile) {
        StringBuilder result = new StringBuilder();
        result.append(MXRConstant.COMMON_PATH);
        String zipName = resFile.getFileName();
        int lastIndex = zipName.lastIndexOf('/');
        String fileName = zipName.substring(lastIndex + 1);
        fileName = fileName.replace(".zip", "");
        result.append(fileName);

        return result.toString();
    }

    /**
     * Builds COMMON_PATH/fileId/version/config_<name>.json from the last segment of the file name
     * with its last extension dropped. For dir/scene.bundle the file part becomes
     * config_scene.json.
     */
    public String getCommonConfigFilePath(ResFile resFile) {
        StringBuilder result = new StringBuilder();
        result.append(MXRConstant.COMMON_PATH);
        result.append(resFile.getFileId()).append(File.separator)
                .append(resFile.getVersion()).append(File.separator);
        String fileName = resFile.getFileName();
        int lastIndex = fileName.lastIndexOf('/');
        fileName = fileName.substring(lastIndex + 1);

        try {
            // A name with no dot makes substring(0, -1) throw. The empty catch then keeps the bare
            // name, with no config_ prefix and no .json suffix.
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = "config_" + fileName + ".json";
        } catch (Exception e) {

        }
        result.append(fileName);

        return result.toString();
    }

    /**
     * Returns the book folder, then dataPreview, then the last URL segment, or null when either
     * argument is empty. Unlike getFileNameFromURL it creates no folder; createDetailFolder is
     * what makes dataPreview.
     */
    public String getDetailFileNameFromURL(String resUrl, String bookId) {
        if (TextUtils.isEmpty(resUrl) || TextUtils.isEmpty(bookId)) {
            return null;
        }

        String commonPath = ARUtil.getInstance().getBookAbsolutePath(bookId) + File.separator;
        if (TextUtils.isEmpty(commonPath)) {
            return null;
        }

        return commonPath + "dataPreview" + File.separator
                + resUrl.substring(resUrl.lastIndexOf('/') + 1);
    }

    /**
     * Asks ARUtil for the preview path of one page and creates that file through FileOperator. A
     * null result means the file could not be created, so callers must check for it before
     * writing.
     */
    public String getPreviewFileNameFromURL(String bookId, int pageNum) {
        String result;
        result = ARUtil.getInstance().getBookPreviewAbsolutePath(bookId, pageNum);

        try {
            FileOperator.newFile(result);
        } catch (IOException e) {
            Log.e("DreamBook", "getPreviewFileNameFromURL IOException error");
            return null;
        }
        return result;
    }

    /**
     * Creates the book folder and its dataPreview and PREVIEW_PATH subfolders. An empty or null
     * bookId does nothing.
     */
    public void createDetailFolder(String bookId) {
        if (!TextUtils.isEmpty(bookId)) {
            String commonPath = ARUtil.getInstance().getBookAbsolutePath(bookId) + File.separator;
            FileOperator.newFolder(commonPath);
            FileOperator.newFolder(commonPath + "dataPreview");
            FileOperator.newFolder(commonPath + MXRConstant.PREVIEW_PATH);
        }
    }

    /**
     * Crops the largest square from the top-left corner of the source, with its side equal to the
     * shorter edge, and scales that square into a new 160x160 ARGB bitmap. A 300x200 source gives
     * a 200x200 square at the origin, so the right 100 columns are dropped.
     */
    public Bitmap getBitmapBytes(Bitmap bitmap) {
        int w = 160, h = 160;
        Bitmap newbmp = null;
        newbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        int widthTemp = bitmap.getWidth();
        int heightTemp = bitmap.getHeight();
        // Both branches set width and height to the same value, so the source rectangle is always
        // a square anchored at (0, 0).
        if (heightTemp > widthTemp) {
            widthTemp = bitmap.getWidth();
            heightTemp = bitmap.getWidth();
        } else {
            widthTemp = bitmap.getHeight();
            heightTemp = bitmap.getHeight();
        }

        Rect src = new Rect(0, 0, widthTemp, heightTemp);
        Rect dst = new Rect(0, 0, w, h);

        cv.drawBitmap(bitmap, src, dst, null);

        return newbmp;
    }

    /**
     * @param str
     * @return utf-8 encode
     * @function :转换中文
     */
    public String encode(String str) {
        String subStr;
        String encodeStr;
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        // Percent-encodes, with Uri.encode, each character in the range U+0391 to U+FFE5 (Greek,
        // CJK and full-width forms among others), then turns spaces into %20. Other ASCII is left
        // as is, so reserved characters such as ? and & stay raw.
        for (int i = 0; i < str.length(); i++) {
            subStr = str.substring(i, i + 1);
            // 双字节字符
            if (subStr.matches("[\u0391-\uFFE5]")) {
                encodeStr = Uri.encode(subStr);
                // replace rewrites every copy of the character at once and the string grows. Later
                // indexes then land on the inserted percent escapes, which are ASCII and never
                // match the range again.
                str = str.replace(subStr, encodeStr);
            }
        }

        str = str.replace(" ", "%20");
        return str;
    }

    // 将图片以JPEG格式保存到本地
    public void saveFile(Bitmap bm, String name) throws IOException {
        // The folder is the text up to and including the last slash. mkdir creates only that last
        // level, so its parent must already exist.
        File dirFile = new File(name.substring(0, name.lastIndexOf("/") + 1));

        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(name);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));

        // JPEG at quality 80 drops any alpha channel, so transparent areas are not kept in the
        // saved file.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Shows message as a dialog in the no-title toast layout that a touch outside cannot close,
     * and dismisses it after one second from a Timer thread. The dialog is returned so callers can
     * dismiss it sooner.
     */
    public Dialog showToast(Context context, String message) {
        View toast = LayoutInflater.from(context).inflate(
                R.layout.dialog_toast_no_title_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.txt_toastcontent);
        txt_toastConent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_register_13));
        txt_toastConent.setText(message);
        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        if (context != null)
            dialog.show();

        // Each call creates a new Timer. Cancelling it inside its own task ends the Timer's thread
        // after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The dialog may already be closed by the caller, so dismiss is called only while
                // it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 1000);

        return dialog;
    }

    /**
     * Progress-layout variant with the same one-second auto-dismiss. Unlike the other variants it
     * leaves the text size set by the layout.
     */
    public Dialog showProgressDialogToast(Context context, String message) {
        View toast = LayoutInflater.from(context).inflate(
                R.layout.progress_dialog_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.tv_loginOrRegist);
        txt_toastConent.setText(message);
        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        if (context != null)
            dialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 1000);

        return dialog;
    }

    /**
     * delayMillis is the auto-dismiss delay in milliseconds.
     */
    public Dialog showToastNoTitle(Context context, String message, int delayMillis) {
        // Same as showToast(Context, String) but with a delay chosen by the caller. A delayMillis
        // of 0 dismisses on the next Timer run, and a negative value makes Timer.schedule throw
        // IllegalArgumentException after the dialog is already shown.
        View toast = LayoutInflater.from(context).inflate(
                R.layout.dialog_toast_no_title_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.txt_toastcontent);
        txt_toastConent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_register_13));
        txt_toastConent.setText(message);
        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        if (context != null)
            dialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, delayMillis);

        return dialog;
    }

    /**
     * Titled variant. Title and body sizes come from login_register_15 and login_register_13 and
     * are applied as raw pixels, because getDimensionPixelSize already converts the dimension.
     */
    public Dialog showToast(Context context, String title, String message) {
        View toast = LayoutInflater.from(context).inflate(
                R.layout.dialog_toast_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.txt_toastcontent);
        TextView txt_title = (TextView) toast.findViewById(R.id.txt_toast_title);
        int titleSize = context.getResources().getDimensionPixelSize(R.dimen.login_register_15);
        int contentSize = context.getResources().getDimensionPixelSize(R.dimen.login_register_13);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        txt_toastConent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);

        txt_toastConent.setText(message);
        txt_title.setText(title);
        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        if (context != null)
            dialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 1000);

        return dialog;
    }

    /**
     * Timer.schedule takes milliseconds, so delaySeconds is read as milliseconds: 3000 keeps the
     * dialog up for three seconds.
     */
    public Dialog showToast(Context context, String message, long delaySeconds) {
        View toast = LayoutInflater.from(context).inflate(
                R.layout.dialog_toast_no_title_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.txt_toastcontent);
        txt_toastConent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_register_13));
        txt_toastConent.setText(message);
        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, delaySeconds);

        return dialog;
    }

    /**
     * Titled version of the delayed toast, with the same millisecond reading of delaySeconds.
     */
    public Dialog showToast(Context context, String title, String message, long delaySeconds) {
        View toast = LayoutInflater.from(context).inflate(
                R.layout.dialog_toast_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.txt_toastcontent);
        TextView txt_title = (TextView) toast.findViewById(R.id.txt_toast_title);
        int titleSize = context.getResources().getDimensionPixelSize(R.dimen.login_register_15);
        int contentSize = context.getResources().getDimensionPixelSize(R.dimen.login_register_13);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        txt_toastConent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        txt_title.setText(title);
        txt_toastConent.setText(message);

        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, delaySeconds);

        return dialog;
    }


    /**
     * Shows the same toast dialog with no timer, so it stays up until the caller dismisses the
     * returned dialog.
     */
    public Dialog showToastNoSleep(Context context, String message) {
        View toast = LayoutInflater.from(context).inflate(
                R.layout.dialog_toast_no_title_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.txt_toastcontent);
        txt_toastConent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_register_13));
        txt_toastConent.setText(message);
        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Progress dialog with no auto-dismiss. The caller owns the returned dialog and must dismiss
     * it when the work ends.
     */
    public Dialog showProgressDialog(Context context, String message) {
        View toast = LayoutInflater.from(context).inflate(
                R.layout.progress_dialog_layout, null);
        TextView txt_toastConent = (TextView) toast.findViewById(R.id.tv_loginOrRegist);
        txt_toastConent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_register_13));
        txt_toastConent.setText(message);
        final MyDialog dialog = new MyDialog(context);
        dialog.setContentView(toast);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Returns a stable 32-character upper-case hex id for this install, cached under key uuid in
     * the preferences file named after app_name. On the first call it picks a seed in this order:
     * ANDROID_ID, then the telephony device id, then the Wi-Fi MAC address, then a fixed constant.
     * It hashes the seed with UUID.nameUUIDFromBytes, a name-based MD5 UUID, and strips the
     * dashes.
     */
    public String getUUID(Context context) {
        SharedPreferences mSharedPreferences = context.getApplicationContext()
                .getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        String uuid = mSharedPreferences.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            String androidID = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
            try {
                // An empty ANDROID_ID, or one equal to this constant, falls through to the
                // telephony device id.
                if (TextUtils.isEmpty(androidID) || "9774d56d682e549c".equals(androidID)) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId can throw SecurityException when the app lacks phone-state
                    // permission, and this method catches only UnsupportedEncodingException.
                    androidID = tm.getDeviceId();
                }
                if (TextUtils.isEmpty(androidID)) {
                    String wifiMac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                    androidID = wifiMac;
                    if (TextUtils.isEmpty(androidID)) {
                        androidID = "00000002000000030000000400000005";
                    }
                }
                // The same seed always yields the same UUID. Clearing the cached value therefore
                // regenerates an identical id as long as the seed source returns the same value.
                UUID deviceUuid = UUID.nameUUIDFromBytes(androidID.getBytes("utf8"));
                uuid = deviceUuid.toString().replace("-", "")
                        .replace("\r\n", "").toUpperCase();

                // commit writes synchronously, so the id is stored before the method returns.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("uuid", uuid);
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        // The value is upper-cased again on read, so a value stored in lower case still comes back
        // in upper case.
        return uuid.toUpperCase();
    }

    /**
     * Combines a vertical slide and a spin about the view's centre into one set with a shared
     * interpolator. from and to are fractions of the view's own height: 0 to 1 moves it down by
     * one full height while it turns by rotateDegrees, both over durationMillis.
     */
    public Animation ugcButtonAnim(float from, float to, int rotateDegrees, long durationMillis) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(durationMillis);

        RotateAnimation ra = new RotateAnimation(
                0, rotateDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(durationMillis);

        set.addAnimation(ra);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Horizontal version: from and to are fractions of the view's own width, with the same
     * rotation about the centre.
     */
    public Animation ugcButtonHorizontalAnim(float from, float to, int rotateDegrees, long durationMillis) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                from, Animation.RELATIVE_TO_SELF, to,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(durationMillis);

        RotateAnimation ra = new RotateAnimation(
                0, rotateDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(durationMillis);

        set.addAnimation(ra);
        set.addAnimation(animation);
        return set;
    }

    /**
     * Reads the stored user, adds one to its share count and writes it back. Synchronized so two
     * calls on this instance cannot both read the old count and lose an increment. Does nothing
     * when no user is stored.
     */
    public synchronized void statisticsSharedCount(Context context) {
        User dbUser = MXRDBManager.getInstance(context).getUserIfExist();
        if (dbUser != null) {
            dbUser.setSharedCount(dbUser.getSharedCount() + 1);
            MXRDBManager.getInstance(context).updateUser(dbUser);
        }
    }

    /**
     * Builds text like DeviceType:android;Brand:<model>;systemVersion:<SDK level>;display:<build
     * display id>. The Brand field holds Build.MODEL.
     */
    public String getDeviceMsg() {
        StringBuffer deviceMsg = new StringBuffer();
        deviceMsg.append("DeviceType:")
                .append("android;")
                .append("Brand:")
                .append(Build.MODEL).append(";")
                .append("systemVersion:")
                .append(Build.VERSION.SDK_INT).append(";")
                .append("display:")
                .append(Build.DISPLAY);

        return deviceMsg.toString();
    }

    /**
     * Builds a JSON object whose getDevice key holds a one-element array with TYPESTR (the model),
     * SYSTEMTYPE (the SDK level) and USER (the id from getUUID). On first use, getUUID may also
     * write the id to preferences.
     */
    public String getDeviceMsg(Context context) {
        JSONStringer o = new JSONStringer();
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("TYPESTR", Build.MODEL);
            deviceInfo.put("SYSTEMTYPE", Build.VERSION.SDK_INT);
            deviceInfo.put("USER", getUUID(context));

            JSONArray jsonA = new JSONArray();
            jsonA.put(deviceInfo);

            o.object();
            o.key("getDevice").value(jsonA);
            o.endObject();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return o.toString();
    }

    /**
     * True whenever the facade returns any NetworkInfo. What that object says about connection
     * state is left to ConnectServerFacade.
     */
    public boolean checkNetwork(Context context) {
        NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(context);
        if (info != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns versionName from this package's info, or 1.0 when the lookup throws.
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "1.0";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns versionCode from this package's info, or 0 when the lookup throws. setVersionCode2SP
     * and getVersionCode2SP keep a separate copy in preferences.
     */
    public int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();

        int versionCode = 0;

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Configures and starts an AccessControl verification. The outcome reaches the caller only
     * through authorityListener, not through a return value.
     */
    public void removeWatermark(Context context, IAuthorityListener authorityListener, boolean isNoTimeLimit) {
        AccessControl accessControl = new AccessControl(context, "YOUR_ACCESS_CONTROL_KEY");
        AccessControl.setTimeStamp(2000000000l);
        AccessControl.enableDebug(false);

        accessControl.setOnAuthorityListener(authorityListener);
        accessControl.startVerify();
    }

    /**
     * Current width in pixels from the resources' display metrics.
     */
    public int getScreenPixelW(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Current height in pixels from the same display metrics.
     */
    public int getScreenPixelH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Shows a platform Toast with the custom_toast_layout view. duration is passed to
     * Toast.setDuration, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void showCustomToast(Context context, String message, int duration) {
        Toast toast = new Toast(context);

        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
        TextView tv_message = (TextView) view.findViewById(R.id.toast_txt);
        tv_message.setText(message);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Centred short Toast built from the exchange dialog layout, showing a title and a body as a
     * toast rather than as a dialog.
     */
    public void showExchangeToast(Context context, String title, String content) {
        Toast toast = new Toast(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_money_layout, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_title.setText(title);
        tv_content.setText(content);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The three bytes of a UTF-8 byte order mark. getStreamContent turns them into a String with
     * the default charset (UTF-8 on Android), which gives the single mark character.
     */
    private byte[] UTF8_BYTE = {-17, -69, -65};

    /**
     * Reads the whole stream with the default charset and joins the lines with no separator, so
     * line breaks are lost. A leading byte order mark is dropped by removing the first character.
     * Returns null for a null stream or on a read error. The stream is not closed here.
     */
    public String getStreamContent(InputStream inputStream) {
        String serviceXml = null;
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                // 去掉UTF-8 BOM
                serviceXml = buffer.toString();
                if (serviceXml.startsWith(new String(UTF8_BYTE))) {
                    serviceXml = serviceXml.substring(1, serviceXml.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return serviceXml;
    }

    /**
     * Reads the stream as GB2312, joins the lines, then keeps only the text from the first [ to
     * the first ] inclusive. With no ], or with ] before the first [, the whole text is returned.
     * With ] present but no [, substring(-1, ...) throws and the catch returns null.
     */
    public String getIPStreamContent(InputStream inputStream) {
        String serviceXml = null;
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("gb2312")));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                serviceXml = buffer.toString();

                if (serviceXml != null) {
                    int startIndex = serviceXml.indexOf("[");
                    int endIndex = serviceXml.indexOf("]");

                    if (endIndex > startIndex)
                        serviceXml = serviceXml.substring(startIndex, endIndex + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return serviceXml;
    }

    /**
     * Draws a filled rounded rectangle, then draws the source with SRC_IN so only pixels inside
     * that shape keep the image, and the corners come out transparent. radius is in pixels of the
     * source bitmap.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {

        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears to fully transparent, so the area outside the rounded shape stays empty.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps the source only where the destination already has alpha, which is the
        // rounded shape just drawn. The grey fill itself never shows in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return finalBitmap;
    }

    /**
     * Encodes as JPEG at full quality, which drops transparency, and returns Base64 with the
     * DEFAULT flags, which insert line breaks every 76 characters.
     */
    public String BitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * Stores the CAN_GO_2_SHELF flag in the temp file. canGo2ShelfDirectly reads it back and
     * returns false when it was never set.
     */
    public void enableGo2ShelfDirectly(Context context, boolean go2Shelf) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);
        Editor edit = sp.edit();
        edit.putBoolean("CAN_GO_2_SHELF", go2Shelf);
        edit.commit();
    }

    public boolean canGo2ShelfDirectly(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);

        return sp.getBoolean("CAN_GO_2_SHELF", false);
    }

    /**
     * Per-book flag in sp_handdraw, keyed by the book GUID. isFirstGoHandDraw returns true by
     * default, so a book never written counts as a first visit.
     */
    public void setFirstGoHandDraw(Context context, String bookGuid, boolean isGo2HandDraw) {
        SharedPreferences sp = context.getSharedPreferences("sp_handdraw", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putBoolean(bookGuid, isGo2HandDraw);
        edit.commit();
    }

    public boolean isFirstGoHandDraw(Context context, String bookGuid) {
        SharedPreferences sp = context.getSharedPreferences("sp_handdraw", Context.MODE_PRIVATE);
        return sp.getBoolean(bookGuid, true);
    }

    /**
     * Marks one book for redownload by saving a flag and its GUID together. Only one GUID is kept,
     * so a second call replaces the first. disableRedownloadBook clears the flag but leaves the
     * GUID stored.
     */
    public void enableRedownloadBook(Context context, String guid) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);
        Editor edit = sp.edit();
        edit.putBoolean("NEED_REDOWNLOAD_BOOK", true);
        edit.putString("NEED_REDOWNLOAD_BOOK_GUID", guid);
        edit.commit();
    }

    public boolean isNeedRedownloadBook(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);

        return sp.getBoolean("NEED_REDOWNLOAD_BOOK", false);
    }

    public String getRedownloadBookGUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);

        return sp.getString("NEED_REDOWNLOAD_BOOK_GUID", "");
    }

    public void disableRedownloadBook(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);
        Editor edit = sp.edit();
        edit.putBoolean("NEED_REDOWNLOAD_BOOK", false);
        edit.commit();
    }

    /**
     * Reward coin count in the temp file, 0 when never set.
     */
    public int getRewardCoinNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);

        return sp.getInt("REWARD_COIN_NUM", 0);
    }

    public void setRewardCoinNum(Context context, int rewardNum) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);
        Editor edit = sp.edit();
        edit.putInt("REWARD_COIN_NUM", rewardNum);
        edit.commit();
    }

    /**
     * The key is spelled UNCLOCK_NAME in both setter and getter. Changing the spelling in one
     * place would lose values already stored.
     */
    public void setUnlockName(Context context, String unlockName) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);
        Editor edit = sp.edit();
        edit.putString("UNCLOCK_NAME", unlockName);
        edit.commit();
    }

    public String getUnlockName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_FOR_TEMP, Context.MODE_MULTI_PROCESS);
        return sp.getString("UNCLOCK_NAME", "");
    }

    /**
     * First-launch flag in the preferences file named ecnu. It reads true until setFirstIn stores
     * false.
     */
    public boolean isFirstIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ecnu", Context.MODE_PRIVATE);
        return sp.getBoolean("isFirstIn", true);
    }

    public void setFirstIn(Context context, boolean isFirst) {
        SharedPreferences sp = context.getSharedPreferences("ecnu", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putBoolean("isFirstIn", isFirst);
        edit.commit();
    }

    /**
     * Region string in the same ecnu file, empty when never set.
     */
    public void setCurrentRegion(Context context, String current_region) {
        SharedPreferences sp = context.getSharedPreferences("ecnu", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("current_region", current_region);
        edit.commit();
    }

    public String getCurrentRegion(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ecnu", Context.MODE_PRIVATE);
        return sp.getString("current_region", "");
    }

    /**
     * Stored copy of a version code in its own preferences file. getVersionCode2SP returns 0 when
     * nothing has been stored.
     */
    public void setVersionCode2SP(Context context, int versionCode) {
        SharedPreferences sp = context.getSharedPreferences("versionCode", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("versionCode", versionCode);
        edit.commit();
    }

    public int getVersionCode2SP(Context context) {
        SharedPreferences sp = context.getSharedPreferences("versionCode", Context.MODE_PRIVATE);

        return sp.getInt("versionCode", 0);
    }

    /**
     * True only when date, parsed as yyyy-MM-dd in the default time zone, falls on today's year,
     * month and day. Empty input or a parse failure gives false. Each flag depends on the one
     * before it, so a match on the day alone is not enough.
     */
    public boolean isSameDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Date time = null;
        try {
            time = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);

        Calendar currentCalendar = Calendar.getInstance();
        boolean isSameY = (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR));
        boolean isSameM = isSameY && (calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH));
        boolean isSameD = isSameM && (calendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH));

        return isSameD;
    }

    /**
     * Shows a user avatar from the local avatar folder when a non-empty .jpg, .png or .jpeg copy
     * exists. Otherwise it creates an empty file at that path, downloads into it, sets the image
     * on success and shows a toast on failure. A URL without a slash does nothing.
     */
    public void downloadUserIcon(final Context context, String iconUrl, final ImageView imageView) {
        if (TextUtils.isEmpty(iconUrl) || imageView == null)
            return;
        int iconIndex = iconUrl.lastIndexOf("/");

        if (iconIndex != -1) {
            final String iconName = iconUrl.substring(iconIndex + 1);
            final String avatarPathname = ARUtil.getInstance().getAvatarAbsolutePath() + iconName;
            File iconFile = new File(avatarPathname);
            // Only names with these extensions are served from the local copy. Any other name is
            // downloaded again on every call.
            if (avatarPathname.endsWith(".jpg") || avatarPathname.endsWith(".png") || avatarPathname.endsWith(".jpeg")) {
                if (iconFile.exists() && iconFile.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarPathname);
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }

            // The parent folders and an empty file are created first, and the download then writes
            // over that file.
            if (!iconFile.exists()) {
                try {
                    String filePath = avatarPathname.substring(0, avatarPathname.lastIndexOf("/"));
                    File file = new File(filePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    iconFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FinalHttp fn = new FinalHttp();
            fn.download(iconUrl, avatarPathname, new AjaxCallBack<File>() {
                @Override
                public void onLoading(long count, long current) {
                    // 这里可以监听到下载,更新UI
                    super.onLoading(count, current);
                }

                @Override
                public void onSuccess(File t) {
                    super.onSuccess(t);
                    // Decodes from the saved path. A decode failure gives null, which clears the
                    // image view.
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarPathname);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    showCustomToast(context, context.getResources().getString(R.string.user_icon_download_failed), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Downloads the launch icon as fileId.jpg into the launch-icon folder unless that file already
     * exists. Success and failure only call the base callbacks, so nothing is shown and nothing is
     * retried.
     */
    public void downloadLaunchIcon(Context context, String iconUrl, String fileId) {

        if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(fileId))
            return;

        String iconName = fileId + ".jpg";

        final String pathName = ARUtil.getInstance().getLaunchIconPath() + iconName;
        File iconFile = new File(pathName);

        if (!iconFile.exists()) {
            FinalHttp fn = new FinalHttp();

            fn.download(iconUrl, pathName, new AjaxCallBack<File>() {
                @Override
                public void onLoading(long count, long current) {
                    // 这里可以监听到下载,更新UI
                    super.onLoading(count, current);
                }

                @Override
                public void onSuccess(File t) {
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Returns the path only when the file exists and an empty string otherwise, so callers can
     * test the result with TextUtils.isEmpty.
     */
    public String getLaunchIconPath(Context context, String fileId) {
        String iconPath = ARUtil.getInstance().getLaunchIconPath() + File.separator + fileId + ".jpg";
        if (new File(iconPath).exists()) {
            return iconPath;
        }
        return "";
    }

    /**
     * True for exactly eleven digits after trimming that also pass isPhoneLawful's prefix rules.
     * Spaces inside the number or a leading + fail the digit test.
     */
    public boolean isPhoneNum(String number) {
        if (!TextUtils.isEmpty(number)) {
            number = number.trim();

            if (TextUtils.isDigitsOnly(number) && number.length() == 11) {
                return isPhoneLawful(number);
            }
        }

        return false;
    }

    public boolean isEmail(String account) {
        if (!TextUtils.isEmpty(account)) {
            account = account.trim();

            Pattern ptr = Pattern.compile(".+@.+\\.[a-z]+");
            Matcher matcher = ptr.matcher(account);
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the email pattern first and then the phone rules, so either form is accepted.
     */
    public boolean isEmailOrPhoneNum(String account) {
        return isEmail(account) || isPhoneNum(account);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. Nothing happens when no
     * view has focus.
     */
    public void hideSoftKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity activity = (Activity) context;
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Ignores extraJson and returns a uniform random index from 0 to modelNumTotal - 1.
     * modelNumTotal must be positive, or nextInt throws IllegalArgumentException.
     */
    public int getRandomModelByTime(String extraJson, int modelNumTotal) {
        Random random = new Random();
        return random.nextInt(modelNumTotal);
    }

    /**
     * Picks a model index in three steps. First it uses the index JSONBuild gives for today's
     * yyyy-MM-dd date, where -1 means there is none. Next it takes a random entry from all
     * available indexes. Failing both, it returns a random number from 1 to 30.
     */
    public int getRandomModelPathIndex(String extraJson) {
        int modelIndex = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = sdf.format(new Date());

        modelIndex = JSONBuild.getInstance().getTodayAvaiableModelIndex(extraJson, today);
        if (modelIndex != -1) {
            return modelIndex;
        }

        List<Integer> availableModelIndexList = JSONBuild.getInstance().getAllAvailableModelIndex(extraJson);

        if (availableModelIndexList.size() <= 0) {
            Random random = new Random();
            // nextInt(30) gives 0 to 29, so adding 1 yields 1 to 30. This fallback range starts at
            // 1, while getRandomModelByTime starts at 0.
            return random.nextInt(30) + 1;
        }

        Random random = new Random();
        int randomModelIndex = random.nextInt(availableModelIndexList.size());
        return availableModelIndexList.get(randomModelIndex);
    }

    /**
     * listCoverResName is looked up as a package name. An empty or null name returns false without
     * a lookup, and a missing package returns false through the caught exception.
     */
    public boolean checkApkExist(Context context, String listCoverResName) {
        if (listCoverResName == null || "".equals(listCoverResName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(listCoverResName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Formats a count. Below 10,000 it is shown as is. Below 1,000,000 it is shown in tens of
     * thousands with one decimal: 12,345 gives 1.2 plus the tenThousand2 suffix. Above that it is
     * shown as whole tens of thousands, capped so that 123,456,789 is clamped to 99,999,999 and
     * gives 9999 plus the suffix.
     */
    public String exchangeTimes(int times) {
        String exchangeTimes = "";

        if (times < 10000) {
            exchangeTimes = String.valueOf(times);
        } else if (times < 1000000) {
            // The float division is rounded to one decimal by String.format in the default locale,
            // so 999,999 becomes 99.9999 and prints as 100.0, and some locales print a comma as
            // the decimal mark.
            exchangeTimes = String.format("%.1f", (((float) times) / 10000)) + UiUtils.getResources().getString(R.string.tenThousand2);
        } else {
            if (times >= 100000000) {
                times = 99999999;
            }
            // Integer division drops the remainder, so 1,999,999 gives 199.
            exchangeTimes = String.valueOf(times / 10000) + UiUtils.getResources().getString(R.string.tenThousand2);
        }

        return exchangeTimes;
    }

    /**
     * Below 100,000 the number is shown as is. From there it is shown in millions with one
     * decimal, so 2,500,000 gives 2.5 plus the million suffix and 100,000 gives 0.1.
     */
    public String snapExchangeTimes(int times) {
        String exchangeTimes = "";

        if (times < 100000) {
            exchangeTimes = String.valueOf(times);
        } else {
            exchangeTimes = String.format("%.1f", (((float) times) / 1000000)) + UiUtils.getResources().getString(R.string.million);
        }

        return exchangeTimes;
    }

    /**
     * Returns the first id in the comma-separated tags that matches a known BookTag id, scanning
     * tags in their given order, so tag order decides the result when several match. Ids are
     * compared as strings, so an entry of " 5" with a leading space does not match tag 5.
     */
    public String getTagList(Context context, String tags) {
        List<BookTag> bookTagList = TagListManager.getInstance(context).getAllBookTags();
        if (bookTagList == null || bookTagList.isEmpty() || tags == null) {
            return "0";
        }
        String[] tagIds = tags.split(",");
        for (int i = 0; i < tagIds.length; i++) {
            for (BookTag bookTag : bookTagList) {
                if (String.valueOf(bookTag.getTagId()).equals(tagIds[i])) {
                    return tagIds[i];
                }
            }
        }
        // Reached only when no id in tags matches a known tag. The first known tag is used then.
        // A null or empty tag list (as before the first fetch) or null tags give "0".
        return String.valueOf(bookTagList.get(0).getTagId());
    }

    /**
     * Current local time as yyyy-MM-dd HH:mm:ss, the same pattern date2TimeStamp,
     * dealMessageCenterTime and getTimeDifferenceHour parse.
     */
    public String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String currentTimeStr = sdf.format(new Date());

        return currentTimeStr;
    }

    /**
     * Lock-free generator that reads the current value, computes the next one and publishes it
     * with compareAndSet, retrying until it succeeds. The value returned is the one read before
     * the step, so the first call gives 1.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
                newValue = 1; // Roll over to 1, not 0.
            // If another thread changed the counter between get and compareAndSet, the set fails
            // and the loop retries with the fresh value, so two threads never receive the same id
            // within one cycle.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, asking the user to log in. The positive button
     * opens LoginActivity with extra type 1 and an upward slide, and context must be an Activity
     * for that transition's cast. Both buttons dismiss the dialog.
     */
    public void goLogin(final Context context) {
        final MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(context);
        materialDialog.setCancelable(false);
        materialDialog.setContent(R.string.operation_after_login);
        materialDialog.setActionButton(DialogAction.POSITIVE, context.getResources().getText(R.string.login_confirm_message));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_login_up, 0);
                materialDialog.dismiss();
            }
        });
        materialDialog.setActionButton(DialogAction.NEGATIVE, context.getResources().getText(R.string.cancel_message));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * 只能是数字、字母
     *
     * @param str
     * @return
     */
    public boolean checkCharAndNum(String str) {
        // Needs at least one ASCII letter or digit and nothing else. Empty text, accented or
        // full-width letters all fail, and a null str throws from matcher.
        String regex = "^[A-Za-z0-9]+$";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;// 通过
        }
        return false;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when that resource
     * is absent.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    /**
     * Turns a past time in epoch milliseconds into a relative label: just_now under a minute,
     * whole minutes under an hour, whole hours under a day. For 90 minutes ago, 5,400,000 ms is
     * not under 3,600,000 but is under 86,400,000, so floor(1.5) = 1 plus hours_ago. A time in the
     * future gives a negative difference and so just_now.
     */
    public String dealTime(long time) {
        long currentTime = System.currentTimeMillis();
        double diffTime = currentTime - time;
        DecimalFormat df = new DecimalFormat("0");
        if (diffTime < SEC * 60) {
            return MainApplication.getApplication().getString(R.string.just_now);
        } else if (diffTime < SEC * 60 * 60) {
            return df.format(Math.floor(diffTime / (SEC * 60))) + MainApplication.getApplication().getString(R.string.minutes_ago);
        } else if (diffTime < SEC * 60 * 60 * 24) {
            return df.format(Math.floor(diffTime / (SEC * 60 * 60)))
                    + MainApplication.getApplication().getString(R.string.hours_ago);
        } else {
            // Older than a day: in the same calendar year, a day count of 1 gives yesterday, 2 to
            // 7 give N plus days_ago, and 8 or more show MM-dd. Times in a different year show
            // yyyy-MM-dd.
            String currentYear = new SimpleDateFormat("yyyy").format(new Date(currentTime));
            String timeYear = new SimpleDateFormat("yyyy").format(new Date(time));
            if (currentYear.equals(timeYear)) {
                // Dividing each epoch time by a day counts UTC day boundaries between them, so
                // 23:00 on one UTC day and 01:00 on the next count as 1.
                long day = currentTime / (SEC * 60 * 60 * 24) - time / (SEC * 60 * 60 * 24);
                if (day == 1) {
                    return MainApplication.getApplication().getString(R.string.yesterday);
                } else if (day < 8) {
                    return day + MainApplication.getApplication().getString(R.string.days_ago);
                }

                return new SimpleDateFormat("MM-dd").format(new Date(time));
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        }
    }

    /**
     * Formats seconds as HH:mm:ss with each part padded to two digits, so 3725 gives 01:02:05.
     * Hours are not capped, so 360000 gives 100:00:00.
     */
    public String formatVideoTime(int time) {
        String hour = "";
        String minite = "";
        String second = "";

        int hours = time / 3600;
        if (hours > 9) {
            hour = hours + "";
        } else {
            hour = "0" + hours;
        }

        int minites = (time % 3600) / 60;
        if (minites > 9) {
            minite = minites + "";
        } else {
            minite = "0" + minites;
        }

        int seces = ((time % 3600) % 60);
        if (seces > 9) {
            second = seces + "";
        } else {
            second = "0" + seces;
        }

        return hour + ":" + minite + ":" + second;
    }

    /**
     * Loads the stored user, which may be null, and passes it to the two-argument version.
     */
    public void initUserInfo(Context context) {
        User user = MXRDBManager.getInstance(context).getUserIfExist();
        initUserInfo(context, user);
    }

    /**
     * Maps the user to a data-collection user type and registers it with MXRDataCollect.
     * accountSource 0 gives type 0, 1 gives 1, 5 gives 2, 2 gives 3, and any other source gives 4.
     * A null user, or user id 0, gives type 4 with an empty name and phone.
     */
    public void initUserInfo(Context context, User user) {
        int userID = user != null ? user.getUserID() : 0;
        int userType = 4;
        String userName = "";
        String mobileNum = "";
        String deviceID = user != null ? user.getDeviceId() : "";
        if (user != null && user.getUserID() != 0) {
            int accountSource = user.getAccountSource();
            if (accountSource == 0) {
                userName = user.getAccount();
                // For source 0 the account is the user name. When it is empty, not all digits, or
                // the text null, the bound phone is sent as the mobile number; otherwise the
                // mobile field stays empty.
                if (TextUtils.isEmpty(userName) || !TextUtils.isDigitsOnly(userName) || "null".equals(userName)) {
                    mobileNum = user.getBindPhone();
                } else {
                    mobileNum = "";
                }
                userType = 0;
            } else {
                userName = user.getName();
                if (accountSource == 1) {
                    userType = 1;
                } else if (accountSource == 5) {
                    userType = 2;
                } else if (accountSource == 2) {
                    userType = 3;
                } else {
                    userType = 4;
                }
            }
        } else {
            userType = 4;
        }

        MXRDataCollect.getInstance().initUserInfo(deviceID, userName, mobileNum, MXRConstant.CURRENT_VERSION, "", userID, userType);
    }

    /**
     * Read mark in read_mark, default false. The setters in this group all use the application
     * context and MODE_MULTI_PROCESS and commit synchronously.
     */
    public void setReadMarkSession(Context context, boolean isRead) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("read_mark", Context.MODE_MULTI_PROCESS);
        Editor editor = sp.edit();
        editor.putBoolean("hasRead", isRead);
        editor.commit();
    }

    public boolean getReadMarkSession(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("read_mark", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("hasRead", false);
    }

    /**
     * First-in-book flag in first_in_mark, default false.
     */
    public void setFirstInBookSession(Context context, boolean isFirstIn) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("first_in_mark", Context.MODE_MULTI_PROCESS);
        Editor editor = sp.edit();
        editor.putBoolean("isBookFirstIn", isFirstIn);
        editor.commit();
    }

    public boolean getFirstInBookSession(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("first_in_mark", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("isBookFirstIn", false);
    }

    /**
     * Flag in the first_scan file under the key first_scan, default false.
     */
    public void setFirstTip(Context context, boolean first){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("first_scan", Context.MODE_MULTI_PROCESS);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_scan", first);
        editor.commit();
    }

    public boolean getFirstTip(Context context){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("first_scan", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean("first_scan", false);
    }

    /**
     * External activation flag stored as hasSave in external_activate, default false.
     */
    public void setExternalActivateState(Context context, boolean hasSave) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("external_activate", Context.MODE_MULTI_PROCESS);
        Editor editor = sp.edit();
        editor.putBoolean("hasSave", hasSave);
        editor.commit();
    }

    public boolean getExternalActivateState(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("external_activate", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("hasSave", false);
    }


    /**
     * Builds a rounded rectangle with a solid fill and a border. The int cast cuts strokeWidth to
     * whole pixels, so 1.9 gives 1.
     */
    public Drawable getShapeDrawableBackground(float cornerRadius, float strokeWidth, int strokeColor, int solieColor) {
        GradientDrawable gd = new GradientDrawable();
//设置四个角的半径
        gd.setCornerRadius(cornerRadius);
//设置边框
        gd.setStroke((int) strokeWidth, strokeColor);
//设置（内部）填充颜色
        gd.setColor(solieColor);
        return gd;
    }

    /**
     * Short platform Toast for a string resource. A null context is ignored.
     */
    public void showOverallToast(Context context, int messageId) {
        if (context == null) return;
        Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Advertisement id in advertisement_id. getAdId returns -1 when none is stored.
     */
    public void saveAdId(Context context, int id) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("advertisement_id", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("ad_id", id);
        editor.commit();
    }

    public int getAdId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("advertisement_id", Context.MODE_PRIVATE);
        return sp.getInt("ad_id", -1);
    }


    /**
     * Marks a GUID as audit or preview. This class only ever stores true for a GUID, and
     * isAuditOrPreview returns false for one never marked.
     */
    public void saveAuditOrPreview(Context context, String guid) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("sp_audit_or_preview", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(guid, true);
        editor.commit();
    }

    public boolean isAuditOrPreview(Context context, String guid) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("sp_audit_or_preview", Context.MODE_PRIVATE);
        return sp.getBoolean(guid, false);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone into epoch milliseconds. Empty input or
     * a parse failure returns 0.
     */
    public long date2TimeStamp(String dateStr) {

        if (TextUtils.isEmpty(dateStr))
            return 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        long timestamp = 0;
        try {
            date = sdf.parse(dateStr);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and passes the millisecond value to dealTime. Unlike
     * date2TimeStamp, it lets ParseException reach the caller.
     */
    public String dealMessageCenterTime(String time) throws ParseException {

        String showTime = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = sdf.parse(time);
        long postTime = parse.getTime();
        showTime = dealTime(postTime);

        return showTime;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list, and returns null
     * when the list has no entry for it.
     */
    public String checkCurrentProcess(Context context) {
        int p = android.os.Process.myPid();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> mRunningApps = am.getRunningAppProcesses();
        for (RunningAppProcessInfo info : mRunningApps) {
            if (info.pid == p) {
                return info.processName;
            }
        }

        return null;
    }

    /**
     * Stricter email check than isEmail. Before @ it allows word characters with optional dot or
     * hyphen parts; after @ it needs alphanumeric labels joined by - or ., then a letters-only
     * ending. Whitespace around the address is allowed, and a.b@c-d.com passes.
     */
    public static boolean isEmailLawful(String account) {
        String regex = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$"
                ;
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(account);
        return m.matches();
    }

    /**
     * Eleven digits whose first three fit one of the listed prefix groups, for example 13x, 15x
     * except 154, 166, or 170 to 178, followed by any eight digits.
     */
    public static boolean isPhoneLawful(String account) {
        String regex = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(14[57]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(account);
        return m.matches();
    }

    /**
     * True only for a 15-character name whose first underscore is at index 8: eight characters, an
     * underscore, then six more.
     */
    public boolean checkName(String name) {
        if (name.length() == 15 && name.contains("_")) {
            if (name.indexOf("_") == 8) {
                return true;
            }
        }

        return false;
    }

    /**
     * Draws a version 7 QR code with medium error correction in byte mode into a new 140x140
     * bitmap. Each module is a 3x3 black square offset by 2 px, so the 45 modules span pixels 2 to
     * 137 and the rest stays transparent. Content is encoded as GB2312 and must be 1 to 119 bytes,
     * or an empty bitmap is returned.
     */
    public Bitmap encodeQrCode(String qrCode) {
        Bitmap bm = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        try {
            Qrcode qrcode = new Qrcode();
            qrcode.setQrcodeErrorCorrect('M');
            qrcode.setQrcodeEncodeMode('B');
            qrcode.setQrcodeVersion(7);

            byte[] data = qrCode.getBytes("gb2312");
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1);
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            if (data.length > 0 && data.length < 120) {
                // calQrcode returns a square module grid, so x.length bounds both loops.
                boolean[][] x = qrcode.calQrcode(data);

                for (int i = 0; i < x.length; i++) {
                    for (int j = 0; j < x.length; j++) {
                        // x is read as [column][row], so j moves across and i moves down, matching
                        // the left and top coordinates below.
                        if (x[j][i]) {
                            canvas.drawRect(j * 3 + 2, i * 3 + 2, j * 3 + 2 + 3, i * 3
                                    + 2 + 3, paint);
                        }
                    }
                }
            } else {
                System.err.println("QRCode content bytes length = "
                        + data.length + " not in [ 0,120 ]. ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        canvas.save();
        canvas.restore();

        return bm;
    }

    /**
     * Same drawing as encodeQrCode but at version 19 on a bitmap of the caller's size. At 3 px per
     * module, the 93 modules need 281 px, so a smaller w or h cuts off part of the code.
     */
    public Bitmap encodeQrCodeWithParams(String qrCode, int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        try {
            Qrcode qrcode = new Qrcode();
            qrcode.setQrcodeErrorCorrect('M');
            qrcode.setQrcodeEncodeMode('B');
            qrcode.setQrcodeVersion(19);

            byte[] data = qrCode.getBytes("gb2312");
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1);
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            if (data.length > 0 && data.length < 120) {
                boolean[][] x = qrcode.calQrcode(data);

                for (int i = 0; i < x.length; i++) {
                    for (int j = 0; j < x.length; j++) {
                        if (x[j][i]) {
                            canvas.drawRect(j * 3 + 2, i * 3 + 2, j * 3 + 2 + 3, i * 3
                                    + 2 + 3, paint);
                        }
                    }
                }
            } else {
                System.err.println("QRCode content bytes length = "
                        + data.length + " not in [ 0,120 ]. ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        canvas.save();
        canvas.restore();

        return bm;
    }

    /**
     * Renders content with ZXing as UTF-8 at exactly width by height: set modules become black and
     * clear ones white. Returns null when encoding throws WriterException.
     */
    public Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major buffer: pixel (j, i) sits at i * width + j, which matches the stride of
            // width passed to createBitmap.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        // RGB_565 stores no alpha, so this fully transparent black draws as opaque
                        // black.
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }

            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 匹配字符串中所有的话题列表
     *
     * @param content
     * @return
     */
    public List<String> parseAllTopics(String content) {

        // Returns each #topic# match, including both hash marks, in the order found. The topic
        // text may not contain #, | or a dot. #cat# and #dog# gives two entries, #a.b# gives none,
        // and a null content throws from matcher.
        List<String> list = new ArrayList<>();

        String regex = "#([^\\#|.]+)#";
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(content);

        while (matcher.find()) {
            String group = matcher.group();
            list.add(group);
        }
        return list;
    }

    /**
     * 获取两个时间的差值（天/时/分/秒）
     *
     * @param time1 开始时间
     * @param time2 结束时间
     * @param type  差值所要返回的类型：1天 2时 3分 4秒
     * @return 对应类型的差值，类型无效或解析失败时返回null
     * 天数 直接除以86400000L
     * 小时数 86400000L之后的剩余时间除以3600000L
     * 分钟数 小时数之后的剩余时间除以60000L
     * 秒数   小时数之后的剩余时间除以1000L
     */
    public static String getTimeDifferenceHour(String time1, String time2, int type) {

        // All four types work on the same millisecond difference, time2 minus time1. For
        // 90,061,000 ms: days is 1 and the remainder is 3,661,000, so hours is 1, minutes is 1 and
        // seconds is 61, because type 4 counts seconds past the whole hour. A parse failure leaves
        // the result null.
        String returnQuantityStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        Date date2;
        long time = 0;//date2 - date1的毫秒数
        long days = 0;
        long remainingTime = 0;
        double returnQuantity = 0d;
        try {
            date2 = sdf.parse(time2);
            date1 = sdf.parse(time1);
            time = date2.getTime() - date1.getTime();
            days = time / (86400000L);//整数部分的天数
            remainingTime = time - (days * 86400000L);//获得时间差-整数部分的毫秒数=剩余时间的毫秒数
            if (type == 1) {//天
                returnQuantity = days;
            } else if (type == 2) {//时
                returnQuantity = remainingTime / (3600000L);
            } else if (type == 3) {//分
                returnQuantity = (remainingTime % (3600000L)) / 60000L;
            } else if (type == 4) {//秒
                returnQuantity = (remainingTime % (3600000L)) / 1000L;
            } else {
                // An unknown type returns null before any formatting.
                return returnQuantityStr;
            }
            long resultQuantity = (long) returnQuantity;
            returnQuantityStr = String.valueOf(resultQuantity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnQuantityStr;
    }

    /**
     * 检查网络和用户是否登录
     *
     * @param context
     * @return
     */
    public boolean checkNetAndLogin(Context context) {
        // Returns true only with a network and a logged-in user. Otherwise it shows a
        // network-error toast or the goLogin dialog and returns false, so callers can stop when it
        // returns false.
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(context);
        //当前没有网络
        if (networkInfo == null) {
            Toast.makeText(context, UiUtils.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (getInstance().isUserLogin(context) == false) {
            //用户没有登录，请先登录
            getInstance().goLogin(context);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 合并图片(底部有应用下载提示)
     *
     * @param shareBitmap   分享的图
     * @param bookCoverPic  书封面图
     * @param bookQrcodePic 二维码图
     * @return 所有图片合并后的大图
     */
    public Bitmap combineImages(Bitmap shareBitmap, Bitmap bookCoverPic, Bitmap bookQrcodePic, Context context) {
        // Width follows the share image. Height is the share image plus the cover, plus the QR
        // image and 50 px when a QR bitmap is given. The cover is drawn at x 60, 40 px above the
        // bottom of the share image, so the two overlap. Three text lines sit to the cover's
        // right, the first baseline a quarter of the cover height below the share image and the
        // next two 70 and 140 px lower.
        Bitmap bitmap = null;
        int bottomHeight = shareBitmap.getHeight() + bookCoverPic.getHeight();

        if (bookQrcodePic != null) {
            // The QR image is drawn at y = bottomHeight, so the extra 50 px stay as an empty band
            // below it.
            bitmap = Bitmap.createBitmap(shareBitmap.getWidth(), bookQrcodePic.getHeight() + bottomHeight + 50, Bitmap.Config.ARGB_4444);
        } else {
            bitmap = Bitmap.createBitmap(shareBitmap.getWidth(), bottomHeight, Bitmap.Config.ARGB_4444);
        }

        Paint mTextPaint = new Paint();
        mTextPaint.setTextSize(50);

        //一般来说ARGB_8888可以完整的保存一张图片的质量,但会占用较大的内存，一般比ARGB_4444大一倍，比RGB_565大两倍。
        Canvas canvas = new Canvas(bitmap);
        // Filled white first, because a new bitmap starts transparent and the share image does not
        // cover the lower area.
        canvas.drawColor(UiUtils.getResources().getColor(R.color.white));
        canvas.drawBitmap(shareBitmap, 0f, 0f, null);
        canvas.drawBitmap(bookCoverPic, 60f, shareBitmap.getHeight() - 40, null);
        canvas.drawText(UiUtils.getResources().getString(R.string.down_app),
                bookCoverPic.getWidth() + 80,
                shareBitmap.getHeight() + bookCoverPic.getHeight() / 4,
                mTextPaint);
        canvas.drawText(UiUtils.getResources().getString(R.string.down_app_two),
                bookCoverPic.getWidth() + 80,
                shareBitmap.getHeight() + bookCoverPic.getHeight() / 4 + 70,
                mTextPaint);
        canvas.drawText(UiUtils.getResources().getString(R.string.down_app_three),
                bookCoverPic.getWidth() + 80,
                shareBitmap.getHeight() + bookCoverPic.getHeight() / 4 + 140,
                mTextPaint);

        if (bookQrcodePic != null) {
            canvas.drawBitmap(bookQrcodePic, 0f, bottomHeight, null);
        }
        return bitmap;
    }

    /**
     * 缩放Bitmap图片
     *
     * @param b 图片
     * @return Bitmap
     */
    public Bitmap zoomBitmap(Bitmap b, float widthScale, float heightScale) {
        // Scales the whole bitmap with filtering, so 200x100 with factors 0.5 and 2 gives 100x200.
        int width = b.getWidth();
        int height = b.getHeight();
        Matrix matrix = new Matrix();
        // The first argument scales x (width) and the second scales y.
        matrix.postScale(widthScale, heightScale); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
    }

    /**
     * 判断用户是否登录
     *
     * @param context
     * @return
     */
    public boolean isUserLogin(Context context) {
        // Logged in means MXRDBManager reports getRealLogin() == 1. Any other value counts as
        // logged out.
        boolean isLogin = false;
        if (MXRDBManager.getInstance(context).getRealLogin() == 1) {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * Parses the text as a double and formats it with grouping and no decimals, so 1234567.8 gives
     * 1,234,568. Text that is not a number throws NumberFormatException.
     */
    public String dealIntlNumber(String usd) {
        DecimalFormat df = new DecimalFormat(",###");
        double d = Double.parseDouble(usd);
        return df.format(d);
    }

    /*
     * 比较两个list是否不相等
     * */
    public <T extends Comparable<T>> boolean compareList(List<T> bookLabels, List<T> newBookLabels) {
        // Returns true when the lists differ as multisets: their sizes differ, or some position
        // differs after sorting. Both lists are sorted in place, so callers see them reordered,
        // and an unmodifiable list throws.
        if (bookLabels.size() != newBookLabels.size()) {
            return true;
        }
        Collections.sort(bookLabels);
        Collections.sort(newBookLabels);
        for (int i = 0; i < bookLabels.size(); i++) {
            if (!bookLabels.get(i).equals(newBookLabels.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置封面 图标
     *
     * @param bookStoreModuleInfo
     * @param book
     * @param imgView
     * @param context
     */
    public void setRightConer(BookStoreModuleInfo bookStoreModuleInfo, StoreBook book, ImageView imgView, Context context) {
        // Decides whether the top-right corner badge shows. When both arguments are given, the
        // book's payment mode and locked page replace those from the module info. A null mode
        // hides the badge.
        ItemPaymentMode mode = null;
        String lockedPage = null;
        if (bookStoreModuleInfo != null) {
            mode = bookStoreModuleInfo.getItemPaymentMode();
            lockedPage = bookStoreModuleInfo.getItemLockedPage();
        }
        if (book != null) {
            mode = book.getBookPaymentMode();
            lockedPage = book.getLockedPage();
        }
        if (mode != null) {
            // With no activity, the scan badge shows for scan-plus-code and for code-only modes.
            // Paid-only and every other combination hide it.
            if (mode.getActivityId() == 0) {
                //普通模式-无其他营销活动
                if (mode.isFreeByScan() && mode.isPayActivationCode() && !mode.isPayMoney()) {
                    //扫码免费获取与激活码激活模式
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setImageResource(R.drawable.upper_right_conner_scan);
                } else if (mode.isPayMoney() && !mode.isPayActivationCode() && !mode.isFreeByScan()) {
                    if (mode.getNormalPriceType() == 2) {
                        //是会员免费的显示会员免费的角标 目前还没有
                        imgView.setVisibility(View.GONE);
                    } else {
                        //普通模式，标准付费，不显示角标
                        imgView.setVisibility(View.GONE);
                    }
                } else if(!mode.isPayMoney() && mode.isPayActivationCode() && !mode.isFreeByScan()) {
                    //仅为激活码模式
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setImageResource(R.drawable.upper_right_conner_scan);
                } else {
                    //免费模式
                    imgView.setVisibility(View.GONE);
                }
            } else if (mode.getActivityType() == 0) {
                //定时降价
                //判断活动 获取当前时间
                if (mode.getSysTime() < mode.getEndTime()) {
                    // Inside the activity window, differing normal and discount price types show
                    // the badge. With equal types it shows only for a positive normal price.
                    if (mode.getNormalPriceType() != mode.getDiscountPriceType()) {
                        imgView.setVisibility(View.VISIBLE);
                    } else {
                        if (mode.getNormalPrice() > 0) {
                            //降价活动上传左上角折扣标示
                            imgView.setVisibility(View.VISIBLE);
                            double div = mode.getDiscountPrice() / (double) mode.getNormalPrice();
                            BigDecimal bd = new BigDecimal(div);
                            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                            double dealtDiv = bd.doubleValue();
                        } else {
                            //会员免费
                            imgView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    imgView.setVisibility(View.GONE);
                }

            } else if (mode.getActivityType() == 1) {
                //定时免费
                imgView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.GONE);
            }

        } else {
            imgView.setVisibility(View.GONE);
        }

    }

    /**
     * Checks up to 30 running services for one whose component class name equals className
     * exactly, which is the full name including the package.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /*对接七牛缩略图*/
    public String breviaryImagePath(String imagePah, int w, int h) {
        // Appends the thumbnail query imageView2/1/w/<w>/h/<h>/interlace/1/q/70, joined with &
        // when the path already has a ? and with ? otherwise. a.jpg with 100 and 80 gives
        // a.jpg?imageView2/1/w/100/h/80/interlace/1/q/70.
        String breviaryImagePath = imagePah;
        //先判断该地址是否包含参数
        if (imagePah.contains("?")) {
            breviaryImagePath = breviaryImagePath + "&imageView2/1/w/" + w + "/h/" + h + "/interlace/1/q/70";//具体七牛缩略参数可以自己设置
        } else {
            breviaryImagePath = breviaryImagePath + "?imageView2/1/w/" + w + "/h/" + h + "/interlace/1/q/70";//具体七牛缩略参数可以自己设置
        }
        return breviaryImagePath;
    }

    /**
     * Time of the last isFastClick call, shared by every caller in the process, so clicks on
     * different views count against each other.
     */
    private static long lastClickTime = 0;

    /**
     * Every call moves lastClickTime, whether it returns true or false. Tapping every 600 ms
     * therefore keeps returning false, and the first call after start returns true since
     * lastClickTime begins at 0.
     */
    public static boolean isFastClick() {
        // 距上次点击不少于MIN_CLICK_DELAY_TIME毫秒时返回true
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Picks the purchase message for a guarantee period in days. A period of 1 uses the single-day
     * text and anything under 30 the day count; multiples of 30 then use months, multiples of 365
     * years, and anything else days. Months are tested first, so 360 gives 12 months, 365 gives 1
     * year, 730 gives 2 years and 45 gives 45 days.
     */
    public static String getContent(Context context,int guaranteePeriod){
        String content;
        if(guaranteePeriod == 1){
            content = context.getString(R.string.purchase_successful_content_day);
        }else if (guaranteePeriod < 30) {
            content = String.format(context.getString(R.string.purchase_successful_content_days), guaranteePeriod);
        } else if (guaranteePeriod % 30 == 0) {
            int num = guaranteePeriod / 30;
            if(num == 1){
                content = context.getString(R.string.purchase_successful_content_month);
            }else {
                content = String.format(context.getString(R.string.purchase_successful_content_months), num);
            }
        } else if (guaranteePeriod % 365 == 0) {
            int num = guaranteePeriod / 365;
            if(num == 1){
                content = context.getString(R.string.purchase_successful_content_year);
            }else {
                content = String.format(context.getString(R.string.purchase_successful_content_years), num);
            }
        } else {
            content = String.format(context.getString(R.string.purchase_successful_content_days), guaranteePeriod);
        }
        return content;
    }

}
