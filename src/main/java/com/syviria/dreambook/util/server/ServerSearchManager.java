/*
 * Loads the hot search keywords on a new background thread and passes them to
 * IServerKeywordsListener on that thread. The reply is a bare JSON array of objects, with no
 * HResult or message. An empty reply, or any element that is not an object, therefore gives the
 * failure callback with the fixed text "json is null".
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ServerSearchManager {

    /**
     * Created lazily by getInstance; the private constructor means this is the only source of
     * instances.
     */
    private static ServerSearchManager sServerSearchManager;

    public final int ACCESS_COMPLETED = 0;

    private ServerSearchManager() {
    }

    public static ServerSearchManager getInstance() {
        if (sServerSearchManager == null) {
            sServerSearchManager = new ServerSearchManager();
        }

        return sServerSearchManager;
    }

    public void getKeywords(final IServerKeywordsListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray;
                String strResultMessage = "json is null";
                boolean isCompleted = false;
                ArrayList<String> hotKeywords = null;

                // Sends a single empty-string argument.
                String jsonString = ConnectServerFacade.getInstance().requestServerForHotSearchWords("GetHotSearchWords", new String[]{""});
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        jsonArray = new JSONArray(jsonString);
                        hotKeywords = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optString yields an empty string when hotSearchWord is absent, so
                            // such elements still add an entry.
                            final String textContent = jsonArray.getJSONObject(i).optString("hotSearchWord");
                            hotKeywords.add(textContent);
                        }
                        isCompleted = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (isCompleted) {
                    if (listener != null) {
                        listener.onAccessKeywordCompleted(hotKeywords);
                    }

                } else {
                    if (listener != null) {
                        listener.onAccessKeywordFailed(strResultMessage);
                    }
                }

            }
        }).start();
    }
    public interface IServerKeywordsListener {
        void onAccessKeywordCompleted(ArrayList<String> keywords);
        void onAccessKeywordFailed(String strResultMessage);
    }
}
