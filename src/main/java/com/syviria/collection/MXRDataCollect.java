package com.syviria.collection;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.collection.util.MethodUtil;
import com.syviria.common.base.BaseApplication;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own usage events: books read, hot points opened, links followed, downloads and shares.
 * Each event is kept in a file of the app until DataCollectService sends them, with the user of
 * initUserInfo, to URLS.DATA_COLLECT; a successful send clears them.
 */
public class MXRDataCollect {

    private static final String EVENTS_FILE = "mxr_data_collect.json";
    private static MXRDataCollect sInstance;

    private Context mContext;
    private JSONObject mUser = new JSONObject();
    private JSONArray mEvents;
    /** Book guid -> {page, start} of the book being read. */
    private final Map<String, JSONObject> mReading = new HashMap<>();
    /** The hot point opened last, until it is closed. */
    private JSONObject mHot;

    public static synchronized MXRDataCollect getInstance() {
        if (sInstance == null) {
            sInstance = new MXRDataCollect();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized void initUserInfo(String deviceId, String userName, String mobile, String appVersion,
                                          String channel, int userId, int userType) {
        mUser = new JSONObject();
        try {
            mUser.put("deviceId", deviceId);
            mUser.put("userName", userName);
            mUser.put("mobile", mobile);
            mUser.put("appVersion", appVersion);
            mUser.put("channel", channel);
            mUser.put("userId", userId);
            mUser.put("userType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void readBookStart(String guid, int page) {
        JSONObject reading = new JSONObject();
        try {
            reading.put("page", page);
            reading.put("start", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mReading.put(guid, reading);
    }

    /** Records the reading begun by readBookStart for this book; without one nothing is recorded. */
    public synchronized void readBookStop(String guid) {
        JSONObject reading = mReading.remove(guid);
        if (reading == null) {
            return;
        }
        long start = reading.optLong("start");
        add(event("readBook").put("bookGuid", guid).put("page", reading.optInt("page"))
                .put("duration", System.currentTimeMillis() - start));
    }

    /**
     * @param readType 0 read through the camera, 1 read page by page
     * @param hotType  the kind of content the hot point opens (audio, video, image, web ...)
     */
    public synchronized void readHotStart(String actionId, String guid, int readType, int hotType) {
        mHot = new JSONObject();
        try {
            mHot.put("actionId", actionId);
            mHot.put("bookGuid", guid);
            mHot.put("readType", readType);
            mHot.put("hotType", hotType);
            mHot.put("start", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Records the hot point opened last when it is of this read and hot type. */
    public synchronized void readHotStop(int readType, int hotType) {
        if (mHot == null || mHot.optInt("readType") != readType || mHot.optInt("hotType") != hotType) {
            return;
        }
        add(event("readHot").put("actionId", mHot.optString("actionId")).put("bookGuid", mHot.optString("bookGuid"))
                .put("readType", readType).put("hotType", hotType)
                .put("duration", System.currentTimeMillis() - mHot.optLong("start")));
        mHot = null;
    }

    /**
     * @param linkType    where the link was (2 banner, 4 store module, 0 message)
     * @param operateType what was done with it
     * @param content     the book guid or address it led to, empty for none
     * @param contentType -1 none, 0 book, 1 web address
     */
    public synchronized void addStatisticsLink(int linkId, int linkType, int operateType, int userId, String content,
                                               int contentType, String time) {
        add(event("link").put("linkId", linkId).put("linkType", linkType).put("operateType", operateType)
                .put("userId", userId).put("content", content).put("contentType", contentType).put("time", time));
    }

    /** A download begun (state 0) from the given source. */
    public synchronized void addStatisticsDownload(String guid, int state, int source) {
        add(event("download").put("bookGuid", guid).put("state", state).put("source", source));
    }

    /** The state a download reached (1 finished). */
    public synchronized void updateStatisticsDownload(String guid, int state, int source) {
        add(event("downloadState").put("bookGuid", guid).put("state", state).put("source", source));
    }

    public synchronized void addStatisticsShare(int shareType, int platform, int result) {
        add(event("share").put("shareType", shareType).put("platform", platform).put("result", result));
    }

    /**
     * Sends the kept events. When the server answers without error they are dropped, and the send
     * regulation it gives is kept for MethodUtil.getCollectRegulation.
     */
    public synchronized void upload(int type) {
        final JSONArray events = new JSONArray();
        JSONArray all = events();
        for (int i = 0; i < all.length(); i++) {
            events.put(all.opt(i));
        }
        if (events.length() == 0) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("user", mUser);
            body.put("events", events);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.DATA_COLLECT, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                sentOf(events);
                String regulation = "";
                try {
                    regulation = new JSONObject(Cryption.decryption(response.optString("Body"))).optString("regulation");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(regulation)) {
                    context().getSharedPreferences(MethodUtil.PREFS, Context.MODE_PRIVATE).edit()
                            .putString(MethodUtil.KEY_REGULATION, regulation).apply();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The events stay and go with the next send.
            }
        }) {
            @Override
            public byte[] getBody() {
                return encryptionBody(body.toString());
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /** Drops the kept events that lead the list and were carried by a send. */
    private synchronized void sentOf(JSONArray carried) {
        JSONArray events = events();
        int count = 0;
        for (int i = 0; i < carried.length() && count < events.length(); i++) {
            if (events.opt(count) == carried.opt(i)) {
                count++;
            }
        }
        sent(count);
    }

    /** Drops the first count events, the ones a send carried; later ones stay. */
    private synchronized void sent(int count) {
        JSONArray left = new JSONArray();
        JSONArray events = events();
        for (int i = count; i < events.length(); i++) {
            left.put(events.opt(i));
        }
        mEvents = left;
        save();
    }

    private Event event(String name) {
        return new Event(name, MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
    }

    private void add(Event event) {
        events().put(event.json);
        save();
    }

    private Context context() {
        return mContext != null ? mContext : BaseApplication.INSTANCE;
    }

    private JSONArray events() {
        if (mEvents == null) {
            mEvents = new JSONArray();
            File file = new File(context().getFilesDir(), EVENTS_FILE);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    byte[] data = new byte[(int) file.length()];
                    int read = 0;
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) break;
                        read += n;
                    }
                    mEvents = new JSONArray(new String(data, 0, read, "UTF-8"));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mEvents;
    }

    private void save() {
        try (FileOutputStream out = new FileOutputStream(new File(context().getFilesDir(), EVENTS_FILE))) {
            out.write(mEvents.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One event under construction; put never fails for the plain values used here. */
    private static class Event {
        final JSONObject json = new JSONObject();

        Event(String name, String time) {
            put("event", name).put("time", time);
        }

        Event put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
