/*
 * Keeps the store's book tags as one JSON array string in private preferences. getTagList replaces
 * that string when the server answers with a valid array, and every reader parses the string again
 * on each call. The lookups by id and the default-book set all build on getAllBookTags, so they
 * see whatever the last successful fetch stored, or nothing before the first one.
 */
package com.syviria.dreambook.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BookTag;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The book tags of the store, fetched from URLS.TAG_LIST and kept in preferences, so the last list
 * stays readable offline. Each tag names the books it brings by default (bookGUIDs).
 */
public class TagListManager {

    private static final String PREFS = "book_tags";
    private static final String KEY_TAGS = "tags";
    private static TagListManager sInstance;

    private final Context mContext;

    private TagListManager(Context context) {
        // Holding the application context means the singleton keeps no reference to whichever
        // screen created it.
        mContext = context.getApplicationContext();
    }

    public static synchronized TagListManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagListManager(context);
        }
        return sInstance;
    }

    /** Fetches the tag list again; the kept list is replaced when the server answers. */
    public void getTagList() {
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.TAG_LIST, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                // The body is decoded here, and the decoded text is what gets kept, so readers
                // parse it directly.
                String body = Cryption.decryption(response.optString("Body"));
                try {
                    // Parsed only as a check: a body that is not a JSON array throws here and
                    // leaves the previously kept list in place.
                    new JSONArray(body);
                    prefs().edit().putString(KEY_TAGS, body).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so the kept list stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /** The kept tags, in the order of their tagPosition; empty before the first fetch. */
    public List<BookTag> getAllBookTags() {
        List<BookTag> tags = new ArrayList<>();
        // An empty string means nothing has been fetched yet, and it yields an empty list.
        String text = prefs().getString(KEY_TAGS, "");
        if (TextUtils.isEmpty(text)) {
            return tags;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                BookTag tag = new BookTag();
                tag.setTagId(obj.optInt("tagId"));
                tag.setTagName(obj.optString("tagName"));
                tag.setTagURL(obj.optString("tagURL"));
                tag.setTagDesc(obj.optString("tagDesc"));
                tag.setCreateTime(obj.optString("createTime"));
                tag.setTagPosition(obj.optInt("tagPosition"));
                // When tagClickType is absent, BookTag.TAG_CLICK_TYPE_DEFAULT is used instead of
                // an empty string.
                tag.setTagClickType(obj.optString("tagClickType", BookTag.TAG_CLICK_TYPE_DEFAULT));
                tag.setTagClickContent(obj.optString("tagClickContent"));
                JSONArray guids = obj.optJSONArray("bookGUIDs");
                // A missing bookGUIDs array yields a zero-length array rather than null, which
                // getDefaultDownBooks relies on when it passes the array to Collections.addAll.
                String[] bookGUIDs = new String[guids == null ? 0 : guids.length()];
                for (int j = 0; j < bookGUIDs.length; j++) {
                    bookGUIDs[j] = guids.optString(j);
                }
                tag.setBookGUIDs(bookGUIDs);
                tags.add(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorts ascending by tagPosition. Collections.sort is stable, so equal positions keep
        // their stored order, and positions 3, 1, 2 come out as 1, 2, 3.
        Collections.sort(tags, (a, b) -> a.getTagPosition() - b.getTagPosition());
        return tags;
    }

    public BookTag getBookTagById(int tagId) {
        // Re-parses the kept list on each lookup. With duplicate ids, the tag with the lowest
        // tagPosition wins, and an unknown id gives null.
        for (BookTag tag : getAllBookTags()) {
            if (tag.getTagId() == tagId) {
                return tag;
            }
        }
        return null;
    }

    /** The books the tag brings by default, or null for an unknown tag. */
    public String[] getDefaultBookByTagId(int tagId) {
        BookTag tag = getBookTagById(tagId);
        return tag == null ? null : tag.getBookGUIDs();
    }

    /** The guids of every tag's default books. */
    public HashSet<String> getDefaultDownBooks() {
        // A guid named by several tags appears only once.
        HashSet<String> guids = new HashSet<>();
        for (BookTag tag : getAllBookTags()) {
            Collections.addAll(guids, tag.getBookGUIDs());
        }
        return guids;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
