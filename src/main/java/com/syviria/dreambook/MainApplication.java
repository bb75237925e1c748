package com.syviria.dreambook;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syviria.common.base.BaseApplication;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.activity.ToolbarActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.AppRunningStatusCallbacks;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.MagicglassUtils;
import com.syviria.dreambook.util.NetworkConnectChangedReceiver;
import com.syviria.dreambook.util.upload.MxrUploadManger;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The application: counts the activities in the foreground (AppRunningStatusCallbacks), keeps the
 * open ones so exit() can close them, and holds the state the screens share while the app runs.
 * The device UUID and the search history are kept in preferences.
 */
public class MainApplication extends BaseApplication {

    private static final String TAG = "MainApplication";
    private static final String PREFS = "main_application";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    /** Devices with less memory than this read in smooth mode and are warned before big books. */
    private static final long ENOUGH_MEMORY = 2L * 1024 * 1024 * 1024;

    private static MainApplication sInstance;
    /** Set once the user has answered the bind-phone dialog, so it is not shown again this run. */
    public static boolean isShowBindPoneDailog = false;
    /** Activities to close when the version update screen closes, by the name they were added under. */
    private static final Map<String, Activity> sDestoryMap = new HashMap<>();
    /** Screens told of phone binding changes; a screen leaves the list when it is destroyed. */
    private static final List<ToolbarActivity.MyObserver> sObservers = new ArrayList<>();

    private final List<Activity> mActivities = new ArrayList<>();
    private final Set<String> mJpushTags = new HashSet<>();
    private String mUUID;
    private String mDistinctId;
    private MXRConstant.ACCOUNT2_TYPE mAccountType = MXRConstant.ACCOUNT2_TYPE.UN_KNOW;
    private boolean mIsBindEcunAccount;
    private boolean mIsResetCamera;
    private boolean mIsUnityInit;
    private boolean mFirstIn;
    private boolean mGetCoinByInstall;
    private ArrayList<Book> mAppBooks;
    private ArrayList<String> mKeywords = new ArrayList<>();
    private FinalBitmap mFinalBitmap;
    private NetworkConnectChangedReceiver mNetworkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        isShowBindPoneDailog = false; // a new run has not asked yet
        PurchaseLogsManager.init(this);
        // the magic-glass download listener (and through it the download manager) and the upload manager keep the application context
        MagicglassUtils.getInstance().init(this);
        MxrUploadManger.getInstance().init(this);
        // the unlock hub and Picasso's singleton are set up once per process; a new application object keeps them
        try {
            BookUnlockManager.getInstance().register();
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "unlock hub registered before");
        }
        try {
            PicassoManager.getInstance().setImageCache(this);
        } catch (IllegalStateException e) {
            Log.i(TAG, "Picasso set up before");
        }
        registerActivityLifecycleCallbacks(new AppRunningStatusCallbacks());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
                sDestoryMap.values().removeAll(Collections.singleton(activity));
                sObservers.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Application getApplication() {
        return sInstance;
    }

    public static MainApplication getInstance() {
        return sInstance;
    }

    /** Remembers the user the following tracked events belong to. */
    public void identify(String userId) {
        mDistinctId = userId;
    }

    /** Logs a named user action with the identified user. */
    public void track(String event) {
        Log.i(TAG, "track " + event + " user " + mDistinctId);
    }

    /** Registers the connectivity receiver, once. */
    public void registerReceiver() {
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkConnectChangedReceiver();
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Marks the app as closing and finishes every open activity. */
    public void exit() {
        MXRConstant.exist = true;
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    /** Reads this device's UUID, made once and kept in preferences. */
    public void setUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        mUUID = uuid;
    }

    public String getUUID() {
        if (mUUID == null) {
            setUUID(this);
        }
        return mUUID;
    }

    public boolean hasEnoughMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem >= ENOUGH_MEMORY;
    }

    public FinalBitmap getFinalBitmap() {
        if (mFinalBitmap == null) {
            mFinalBitmap = FinalBitmap.create(this);
        }
        return mFinalBitmap;
    }

    public Set<String> getJpushTags() {
        return mJpushTags;
    }

    public MXRConstant.ACCOUNT2_TYPE getAccountType() {
        return mAccountType;
    }

    public void setAccountType(MXRConstant.ACCOUNT2_TYPE accountType) {
        mAccountType = accountType;
    }

    public boolean isBindEcunAccount() {
        return mIsBindEcunAccount;
    }

    public void setIsBindEcunAccount(boolean isBind) {
        mIsBindEcunAccount = isBind;
    }

    public boolean getIsResetCamera() {
        return mIsResetCamera;
    }

    public void setIsResetCamera(boolean isResetCamera) {
        mIsResetCamera = isResetCamera;
    }

    public boolean getIsUnityInit() {
        return mIsUnityInit;
    }

    public void setIsUnityInit() {
        mIsUnityInit = true;
    }

    public void setFirstIn(boolean firstIn) {
        mFirstIn = firstIn;
    }

    public void setGetCoinByInstall(boolean getCoinByInstall) {
        mGetCoinByInstall = getCoinByInstall;
    }

    public ArrayList<Book> getAppBooks() {
        return mAppBooks;
    }

    public void setAppBooks(ArrayList<Book> books) {
        mAppBooks = books;
    }

    public ArrayList<String> getKeywordList() {
        return mKeywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        mKeywords = keywords;
    }

    public ArrayList<String> getSearchHistoryList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_SEARCH_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setSearchHistoryList(ArrayList<String> list) {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_SEARCH_HISTORY, new JSONArray(list).toString()).apply();
    }

    public void clearSearchHistory() {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove(KEY_SEARCH_HISTORY).apply();
    }

    public static void addObserver(ToolbarActivity.MyObserver observer) {
        sObservers.add(observer);
    }

    /** Tells the observers the phone number the user bound. */
    public static void notifyPhone(String number) {
        for (ToolbarActivity.MyObserver observer : sObservers) {
            observer.notifyPhone(number);
        }
    }

    /** Tells the observers the phone was unbound. */
    public static void notifyState() {
        for (ToolbarActivity.MyObserver observer : sObservers) {
            observer.notifyState();
        }
    }

    public static void addDestoryActivity(Context context, String name) {
        if (context instanceof Activity) {
            sDestoryMap.put(name, (Activity) context);
        }
    }

    /** Finishes the activity added under name, if it is still there. */
    public static void versionUpdateDestoryActivity(String name) {
        Activity activity = sDestoryMap.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }
}
