/*
 * Reads and rewrites small JSON files on local storage: per-marker true flags, a pool of numbered
 * model indexes, lists of action ids, per-page replacement image urls, custom page markers, DIY
 * book pages with their metadata, and appended usage records. The file-editing methods share one
 * cycle. getMarkerJSON loads and parses the whole file, the method edits the in-memory tree, and
 * saveJSONFile overwrites the file with the serialized result. The create methods seed a file with
 * the top-level array key ("markers", "actions" or "pages") that the matching add, get and remove
 * methods later read. The DIY methods share a layout keyed by "pageMarkers" and "totolAddedNum".
 * Only getInstance is synchronized, so callers must order concurrent edits of one file themselves;
 * the fastjson helpers at the end turn a JSONObject into comment models.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomMarker;
import com.syviria.dreambook.model.CustomMarkers;
import com.syviria.dreambook.model.DIYBookInfo;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreammoments.model.DynamicComment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no state apart from the singleton reference; each method works only from its arguments and
 * the files they name, so the one instance can be shared freely.
 */
public class JSONBuild {

    /**
     * Set lazily by getInstance; the private constructor keeps other classes from creating further
     * instances.
     */
    private static JSONBuild mInstance = null;

    private JSONBuild() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and each
     * build a separate instance.
     */
    public synchronized static JSONBuild getInstance() {
        if (mInstance == null) {
            mInstance = new JSONBuild();
        }
        return mInstance;
    }

    /* 新建custom_marker.json */
    public boolean createCustomMarkerJSONFile(final String jsonfilePath) {
        // Returns true both when the file is newly seeded and when it already exists, and an
        // existing file is left untouched so its markers survive. A new file gets {"markers":[]},
        // the shape that addPageMarker, removeCustomMarker and getCustomMarkers read.
        if (TextUtils.isEmpty(jsonfilePath)) return false;
        File file = new File(jsonfilePath);
        if (!file.exists()) {
            try {
                FileOperator.newFile(jsonfilePath);
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                json.put("markers", jsonArray);
                // saveJSONFile logs and swallows its own IOException, so a failed write still
                // reaches the true return below; only an exception from FileOperator.newFile or
                // put lands in the catch blocks.
                saveJSONFile(jsonfilePath, json.toString());
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild createCustomMarkerJSONFile JSONException error.");
                return false;
            } catch (Exception e) {
                Log.e("DreamBook", "JSONBuild createCustomMarkerJSONFile Exception error.");
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Follows the same seeding rule as the custom marker file, but stores the empty array under
     * "actions", which addHotPoint and isHotPointAdded read.
     */
    public boolean createHotPointJSONFile(final String jsonfilePath) {
        if (TextUtils.isEmpty(jsonfilePath)) return false;
        File file = new File(jsonfilePath);
        if (!file.exists()) {
            try {
                FileOperator.newFile(jsonfilePath);
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                json.put("actions", jsonArray);
                saveJSONFile(jsonfilePath, json.toString());
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild createHotPointJSONFile JSONException error.");
                return false;
            } catch (Exception e) {
                Log.e("DreamBook", "JSONBuild createHotPointJSONFile Exception error.");
                return false;
            }
            return true;
        }
        return true;
    }


    /**
     * Seeds {"pages":[]} for addChangeMarker, getChangeMarkerURL and removeChangeMarker; an
     * existing file is kept and reported as success.
     */
    public boolean createChangeMarkerJSONFile(final String jsonfilePath) {
        if (TextUtils.isEmpty(jsonfilePath)) return false;
        File file = new File(jsonfilePath);
        if (!file.exists()) {
            try {
                FileOperator.newFile(jsonfilePath);
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                json.put("pages", jsonArray);
                saveJSONFile(jsonfilePath, json.toString());
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild createChangeMarkerJSONFile JSONException error.");
                return false;
            } catch (Exception e) {
                Log.e("DreamBook", "JSONBuild createChangeMarkerJSONFile Exception error.");
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * @param jsonFilePath
     * @param markName     仅保存状态为true
     * @return
     */
    public boolean saveMarkerClickState(final String jsonFilePath, final String markName) {
        // Marks markName as clicked by storing markName:true. The flag is only ever set and never
        // cleared, so the file holds one key per marker clicked. For example, clicking "m1" and
        // then "m2" leaves {"m1":true,"m2":true}.
        if (TextUtils.isEmpty(jsonFilePath)) return false;
        File file = new File(jsonFilePath);
        try {
            if (!file.exists()) {
                FileOperator.newFile(jsonFilePath);
                JSONObject json = new JSONObject();
                json.put(markName, true);
                saveJSONFile(jsonFilePath, json.toString());
            } else {
                //获取json文件的信息
                JSONObject json = getMarkerJSON(jsonFilePath);
                if (json != null) {
                    // Skips the put when the flag is already true, but the file is rewritten
                    // either way.
                    if (!json.optBoolean(markName, false)) {
                        json.put(markName, true);
                    }
                }
                saveJSONFile(jsonFilePath, json.toString());
            }
        } catch (Exception e) {
            Log.e("DreamBook", "JSONBuild saveMarkerClickState Exception error.");
            return false;
        }
        return true;
    }

    /**
     * Reads the flag file that ARUtil maps this book's guid to. An empty path, a missing or
     * unparseable file, or an absent key all read as false.
     */
    public boolean getMarkClickState(final String bookGuid, final String markerName) {
        String jsonFilePath = ARUtil.getInstance().getMarkClickJsonPath(bookGuid);
        if (TextUtils.isEmpty(jsonFilePath))
            return false;
        boolean ret = false;
        if (FileOperator.isFileExist(jsonFilePath)) {
            JSONObject json = getMarkerJSON(jsonFilePath);
            if (json != null) {
                ret = json.optBoolean(markerName, false);
            }
        }
        return ret;
    }

    /**
     * 记录已使用的index
     *
     * @param jsonFilePath
     * @param markName
     * @return
     */
    public boolean saveModelIndexUsed(final String jsonFilePath, final String markName, final String value) {
        // Records a used index as two entries: markName:true, plus a reverse entry keyed by value
        // whose content is markName. For example, markName "3" and value "k" on a new file give
        // {"3":true,"k":"3"}. Both entries are written only the first time markName is seen, so a
        // later call with the same markName and a different value adds nothing.
        if (TextUtils.isEmpty(jsonFilePath)) return false;
        File file = new File(jsonFilePath);
        try {
            if (!file.exists()) {
                FileOperator.newFile(jsonFilePath);
                JSONObject json = new JSONObject();
                json.put(markName, true);
                json.put(value, markName);
                saveJSONFile(jsonFilePath, json.toString());
            } else {
                //获取json文件的信息
                JSONObject json = getMarkerJSON(jsonFilePath);
                if (json != null) {
                    if (!json.optBoolean(markName, false)) {
                        json.put(markName, true);
                        json.put(value, markName);
                    }
                }
                saveJSONFile(jsonFilePath, json.toString());
            }
        } catch (Exception e) {
            Log.e("DreamBook", "JSONBuild saveMarkerClickState Exception error.");
            return false;
        }
        return true;
    }

    /**
     * 获取当前可用的index
     *
     * @param bookGuid
     * @param index
     * @return
     */
    public int getTodayAvaiableModelIndex(final String bookGuid, final String index) {
        // Returns the int stored under the key index in the guid's mark-click file. It returns -1
        // when the path is empty, the file is missing or unparseable, or the key is absent or not
        // numeric. optInt also converts a numeric string, so a reverse entry "k":"3" as
        // saveModelIndexUsed writes it yields 3, while a true flag yields -1.
        int ret = -1;
        String jsonFilePath = ARUtil.getInstance().getMarkClickJsonPath(bookGuid);
        if (TextUtils.isEmpty(jsonFilePath))
            return ret;
        if (FileOperator.isFileExist(jsonFilePath)) {
            JSONObject json = getMarkerJSON(jsonFilePath);
            if (json != null) {
                ret = json.optInt(index, -1);
            }
        }
        return ret;
    }

    /**
     * 保存所有可用的index（1到count）
     */
    public boolean genAllModelIndexs(final String jsonFilePath, int count) {
        // Builds the pool of indexes 1 to count as keys mapped to themselves; for example, count 3
        // gives {"1":1,"2":2,"3":3}, and a count of 0 or less writes {}. An existing file is never
        // regenerated, so indexes already taken out with removeModelIndex stay out.
        if (TextUtils.isEmpty(jsonFilePath)) return false;
        File file = new File(jsonFilePath);
        if (!file.exists()) {
            try {
                FileOperator.newFile(jsonFilePath);
                JSONObject json = new JSONObject();
                for (int i = 0; i < count; i++) {
                    int index = i + 1;
                    json.put(String.valueOf(index), index);
                }
                saveJSONFile(jsonFilePath, json.toString());
            } catch (Exception e) {
                Log.e("DreamBook", "JSONBuild saveMarkerClickState Exception error.");
                return false;
            }
        }
        return true;
    }

    /**
     * Takes one index out of the pool file at the path from getCurriculumScheduleModelJsonPath,
     * matched by its key string, so "2" removes the entry genAllModelIndexs wrote as "2":2. An
     * absent key leaves the content unchanged, but the file is still rewritten.
     */
    public void removeModelIndex(final String bookGuid, final String index) {
        String jsonFilePath = ARUtil.getInstance().getCurriculumScheduleModelJsonPath(bookGuid);
        if (TextUtils.isEmpty(jsonFilePath)) return;
        if (FileOperator.isFileExist(jsonFilePath)) {
            JSONObject json = getMarkerJSON(jsonFilePath);
            if (json != null) {
                json.remove(index);
                saveJSONFile(jsonFilePath, json.toString());
            }
        }
    }

    /**
     * Returns null, not an empty list, when the path is empty or the file is missing or
     * unparseable. Otherwise the list holds the int value of every key in the object's key
     * iteration order, which need not be numeric order. Values that are not ints are printed and
     * skipped. For example, after a pool of 3 with "2" removed, the list holds 1 and 3.
     */
    public List<Integer> getAllAvailableModelIndex(final String bookGuid) {
        List<Integer> ret = null;
        String jsonFilePath = ARUtil.getInstance().getCurriculumScheduleModelJsonPath(bookGuid);
        if (TextUtils.isEmpty(jsonFilePath))
            return ret;
        if (FileOperator.isFileExist(jsonFilePath)) {
            JSONObject json = getMarkerJSON(jsonFilePath);
            if (json != null) {
                ret = new ArrayList<Integer>();
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        int value = json.getInt(key);
                        ret.add(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Serializes each button as {url, type, btn_y, source, actionId, btn_x} and stores the array
     * under markName in the caller's json, replacing any earlier array with that name; nothing
     * goes to disk here, because saveUgcConfig does that. Every occurrence of UGCPage is cut out
     * of the url, so "/sd/ugc/p1/a.png" with UGCPage "/sd/ugc/p1" becomes "/a.png". A
     * JSONException on any button returns false before json is touched.
     */
    public boolean addButton3D(JSONObject json, final String markName, final String UGCPage, final Collection<Button3D> buttons) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Button3D> iter = buttons.iterator();
        while (iter.hasNext()) {
            JSONObject obj = new JSONObject();
            Button3D but = iter.next();

            Vector3D pos = but.getPosition();
            try {
                obj.put("url", but.getUrl().replace(UGCPage, ""));
                obj.put("type", but.getType());
                obj.put("btn_y", pos.getY());
                obj.put("source", but.getSource());
                obj.put("actionId", but.getID());
                obj.put("btn_x", pos.getX());

                jsonArray.put(obj);
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild addButton3D JSONException error.");
                return false;
            }
        }

        // A failure at this point is only printed, so the method still returns true.
        try {
            json.put(markName, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Creates the file first when it is missing, then overwrites it with the full json. With an
     * empty jsonFilePath, saveJSONFile returns without writing anything.
     */
    public void saveUgcConfig(JSONObject json, final String jsonFilePath) {
        try {
            if (!TextUtils.isEmpty(jsonFilePath)) {
                File file = new File(jsonFilePath);
                if (!file.exists()) {
                    FileOperator.newFile(jsonFilePath);
                }
            }
            saveJSONFile(jsonFilePath, json.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //热点标记项
    public boolean addHotPoint(final String jsonFilePath, final String actionId) {
        // Appends {"actionId": actionId} to the "actions" array with no duplicate check, so
        // isHotPointAdded is the way to test for an existing id first. Returns true even when the
        // file is missing or unparseable and nothing was written.
        if (TextUtils.isEmpty(jsonFilePath) || TextUtils.isEmpty(actionId)) return false;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            try {
                JSONArray jsonArray = json.optJSONArray("actions");
                if (jsonArray == null) jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("actionId", actionId);

                jsonArray.put(obj);
                saveJSONFile(jsonFilePath, json.toString());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    //热点是否存在的判断
    public boolean isHotPointAdded(final String jsonFilePath, final String actionId) {
        // Scans "actions" in order for an entry whose actionId string equals actionId. A missing
        // file or an empty array gives false. A non-object element makes getJSONObject throw,
        // which ends the scan with false even if a later entry would match.
        if (TextUtils.isEmpty(jsonFilePath) || TextUtils.isEmpty(actionId)) return false;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            try {
                JSONArray jsonArray = json.optJSONArray("actions");
                if (jsonArray == null || jsonArray.length() == 0) return false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        if (actionId.equals(object.optString("actionId"))) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Keeps at most one entry per pageIndex in "pages". If the page already has an entry, its old
     * image file is deleted and its url is replaced; otherwise a new {pageIndex,url} is appended.
     * For example, with pages [{0,"a"}], a call with 0 and "b" deletes file "a" and stores "b",
     * while a call with 1 and "c" appends {1,"c"}.
     */
    public boolean addChangeMarker(final String jsonFilePath, final int pageIndex, final String url) {
        if (TextUtils.isEmpty(jsonFilePath) || TextUtils.isEmpty(url) || pageIndex < 0) return false;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            try {
                JSONArray jsonArray = json.optJSONArray("pages");
                JSONObject obj;
                if (jsonArray == null || jsonArray.length() == 0) {
                    if (jsonArray == null) jsonArray = new JSONArray();
                    obj = new JSONObject();
                    obj.put("pageIndex", pageIndex);
                    obj.put("url", url);
                    jsonArray.put(obj);
                } else {
                    boolean isExisted = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        obj = jsonArray.getJSONObject(i);
                        if (obj != null) {
                            // getInt throws for an entry without pageIndex, which aborts the whole
                            // call with false before anything is saved.
                            if (obj.getInt("pageIndex") == pageIndex) { // already exist one marke at this pageindex
                                FileOperator.delFile(obj.optString("url"));
                                obj.put("url", url);
                                isExisted = true;
                                break;
                            }
                        }
                    }
                    if (!isExisted) {
                        obj = new JSONObject();
                        obj.put("pageIndex", pageIndex);
                        obj.put("url", url);
                        jsonArray.put(obj);
                    }
                }
                saveJSONFile(jsonFilePath, json.toString());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the url stored for pageIndex, or "" when the entry exists with a blank or missing
     * url, as removeChangeMarker leaves it. Returns null when the path is empty, pageIndex is
     * negative, the file is missing, or no entry matches. After the lookup, the file is rewritten
     * with the same content.
     */
    public String getChangeMarkerURL(final String jsonFilePath, final int pageIndex) {
        if (TextUtils.isEmpty(jsonFilePath) || pageIndex < 0) return null;
        String url = null;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            try {
                JSONArray jsonArray = json.optJSONArray("pages");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (obj != null) {
                            if (obj.getInt("pageIndex") == pageIndex) {// if one page marker have no json item, means do not have this page marker
                                url = obj.optString("url", "");
                                break;
                            }
                        }
                    }
                }
                saveJSONFile(jsonFilePath, json.toString());
            } catch (JSONException e) {
            }
        }
        return url;
    }

    /**
     * Deletes the image for pageIndex and blanks its url instead of removing the entry, so the
     * page keeps a {pageIndex, url:""} record and getChangeMarkerURL then returns "". Returns true
     * also when no entry matches or the file is missing.
     */
    public boolean removeChangeMarker(final String jsonFilePath, final int pageIndex) {
        if (TextUtils.isEmpty(jsonFilePath) || pageIndex < 0) return false;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            try {
                JSONArray jsonArray = json.optJSONArray("pages");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        obj = jsonArray.getJSONObject(i);
                        if (obj != null) {
                            if (obj.getInt("pageIndex") == pageIndex) {// if one page marker have no json item, means do not have this page marker
                                FileOperator.delFile(obj.optString("url"));
                                obj.put("url", "");
                                break;
                            }
                        }
                    }
                }
                saveJSONFile(jsonFilePath, json.toString());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }


    /**
     * Overwrites the whole file with content through a FileWriter in the default charset. An empty
     * path or empty content skips the write without any notice. IOExceptions are logged and not
     * rethrown, so callers cannot tell whether the write succeeded.
     */
    private void saveJSONFile(final String jsonfilePath, final String content) {
        if (TextUtils.isEmpty(jsonfilePath) || TextUtils.isEmpty(content))
            return;
        FileWriter fw = null;
        try {
            fw = new FileWriter(jsonfilePath);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            Log.e("DreamBook", "JSONBuild saveJSONFile IOException error.");
        } finally {
            // Closed in finally so the file handle is released even when write or flush throws.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Log.e("DreamBook", "JSONBuild saveJSONFile IOException error.");
                }
            }
        }
    }

    /* 添加 页面标记(page) */
    public boolean addPageMarker(final String jsonfilePath, CustomMarker customMarker) {
        // Upserts one CustomMarker into "markers", keyed by pageIndex. A matching entry is
        // rewritten in place by the private addPageMarker, otherwise a new object is appended. The
        // loop leaves i equal to the array length only when no match broke out, and that is how
        // the append case is detected. Returns false when the file is missing or unparseable.
        if (TextUtils.isEmpty(jsonfilePath) || customMarker == null) return false;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        JSONArray jsonArray = null;
        JSONObject obj = null;
        if (json != null) {
            jsonArray = json.optJSONArray("markers");
            if (jsonArray == null) jsonArray = new JSONArray();
            if (jsonArray.length() > 0) {
                int i;
                for (i = 0; i < jsonArray.length(); i++) {
                    obj = null;
                    try {
                        obj = jsonArray.getJSONObject(i);
                        if (obj != null) {
                            if (obj.optInt("pageIndex") == customMarker.getPageIndex()) {// if one page marker have no json item, means do not have this page marker
                                addPageMarker(obj, customMarker);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("DreamBook", "JSONBuild addPageMarker JSONException error1.");
                    }
                }
                if (i == jsonArray.length()) { // cannot find one page marker define at this index, need to add
                    obj = new JSONObject();
                    addPageMarker(obj, customMarker);
                    jsonArray.put(obj);
                }
            } else { //json array has no item, just add one
                obj = new JSONObject();
                addPageMarker(obj, customMarker);
                jsonArray.put(obj);
            }
            try {
                // Putting the array back is what attaches a freshly created array when the file
                // had no "markers" key.
                json.put("markers", jsonArray);
                saveJSONFile(jsonfilePath, json.toString());
                return true;
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild addPageMarker JSONException error2.");

            }
        }
        return false;
    }

    /**
     * Removes the first entry whose pageIndex matches by rebuilding the array without it, then
     * saves and returns true; it returns false when nothing matches. Entries without pageIndex
     * read as 0 through optInt, so a call with pageIndex 0 also matches them.
     */
    public boolean removeCustomMarker(final String jsonfilePath, final int pageIndex) {
        if (TextUtils.isEmpty(jsonfilePath) || pageIndex < 0) return false;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        JSONArray jsonArray = null;
        JSONObject obj = null;
        if (json != null) {
            jsonArray = json.optJSONArray("markers");
            if (jsonArray != null && jsonArray.length() > 0) {
                int i;
                for (i = 0; i < jsonArray.length(); i++) {
                    obj = null;
                    try {
                        obj = jsonArray.getJSONObject(i);
                        if (obj != null) {
                            if (obj.optInt("pageIndex") == pageIndex) {// if one page marker have no json item, means do not have this page marker
                                json.put("markers", removeJSONArray(jsonArray, i));
                                saveJSONFile(jsonfilePath, json.toString());
                                return true;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("DreamBook", "JSONBuild removeCustomMarker JSONException error.");
                    }
                }
            }
        }
        return false;

    }

    /**
     * Writes the keys pageIndex, curNum, totolAddedNum and pageMarkers [{url,num}] into obj,
     * overwriting any keys already there. Null page markers are skipped, so the stored array can
     * be shorter than getPageMarkersSize. getCustomMarkers reads back every key except curNum,
     * which it recomputes.
     */
    private void addPageMarker(JSONObject obj, CustomMarker customMarker) {
        if (obj == null && customMarker == null) return;
        try {
            obj.put("pageIndex", customMarker.getPageIndex());
            obj.put("curNum", customMarker.getCurTotalNum());
            obj.put("totolAddedNum", customMarker.getTotalAddedNum());
            JSONArray jsonArray = new JSONArray();
            JSONObject obj1 = null;
            for (int i = 0; i < customMarker.getPageMarkersSize(); i++) {
                PageMarker pageMarker = customMarker.getPageMarkerByIndex(i);
                if (pageMarker != null) {
                    obj1 = new JSONObject();
                    obj1.put("url", pageMarker.getURL(""));
                    obj1.put("num", pageMarker.getNum());
                    jsonArray.put(obj1);
                }
            }
            obj.put("pageMarkers", jsonArray);
        } catch (JSONException e) {
            Log.e("DreamBook", "addPageMarker JSONException error.");
        }
    }

    /* 获取页面标记(page) */
    public CustomMarkers getCustomMarkers(final String jsonfilePath) {
        // Rebuilds CustomMarkers from "markers" and returns null when the file or the array is
        // missing or empty. Page markers whose url file no longer exists on disk are dropped, and
        // curTotalNum is set to the count that survived; for example, a page with three stored
        // images, one of them deleted, reports 2. A page whose pageMarkers array is absent or
        // empty is skipped rather than added empty.
        if (TextUtils.isEmpty(jsonfilePath)) return null;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        JSONArray jsonArray = null;
        JSONObject obj = null;
        CustomMarkers customMarkers = null;
        if (json != null) {
            jsonArray = json.optJSONArray("markers");
            if (jsonArray == null || jsonArray.length() == 0) return null;
            customMarkers = new CustomMarkers();
            for (int i = 0; i < jsonArray.length(); i++) {
                obj = null;
                try {
                    obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        CustomMarker customMarker = new CustomMarker();
                        customMarker.setTotalAddedNum(obj.optInt("totolAddedNum", 0));
                        customMarker.setPageIndex(obj.optInt("pageIndex", 0));
                        JSONArray jsonArray1 = obj.optJSONArray("pageMarkers");
                        if (jsonArray1 == null || jsonArray1.length() == 0) continue;
                        JSONObject obj1;
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            obj1 = (JSONObject) jsonArray1.get(j);
                            if (obj1 != null) {
                                PageMarker pageMarker = new PageMarker();
                                pageMarker.setNum(obj1.optInt("num", 0));
                                pageMarker.setURL(obj1.optString("url"));
                                if (FileOperator.isFileExist(obj1.optString("url"))) {
                                    customMarker.addPageMarker(pageMarker, false);
                                }
                            }
                        }
                        customMarkers.addCustomMarkerByOrder(customMarker);
                        customMarker.setCurTotalNum(customMarker.getPageMarkersSize());
                    }
                } catch (JSONException e) {
                    Log.e("DreamBook", "JSONBuild getCustomMarkers JSONException error.");
                }
            }
        }
        return customMarkers;
    }

    /**
     * Inserts a new DIY page at position selectedIndex of "pageMarkers", shifting later pages
     * right. The page is numbered totolAddedNum+1, so numbers are not reused after deletions. For
     * example, with totolAddedNum 4, pages [A,B,C], selectedIndex 1 and markerPath ".../x.png",
     * the result is totolAddedNum 5 and pages [A,{num:5,url:"/markers/x.png"},B,C]. A new file
     * starts from totolAddedNum 0 and an empty array.
     */
    public void addDIYMarkers(String path, String markerPath, int selectedIndex) {
        JSONObject json = null;
        File file = new File(path);
        try {
            if (!file.exists()) {
                FileOperator.newFile(path);
                json = new JSONObject();
                json.put("totolAddedNum", 0);
                JSONArray jsonArray = new JSONArray();
                json.put("pageMarkers", jsonArray);
            } else {
                json = getMarkerJSON(path);
            }

            if (json != null) {
                try {
                    // The counter is raised before the page is built, so the new page's num equals
                    // the stored counter: a stored 0 gives page num 1 and a counter of 1.
                    int num = json.optInt("totolAddedNum", 0) + 1;
                    json.put("totolAddedNum", num);
                    JSONArray jsonArray = json.optJSONArray("pageMarkers");
                    JSONObject obj1 = new JSONObject();
                    obj1.put("num", num);
                    // Keeps only the part after the last slash; a markerPath with no slash is used
                    // whole, because lastIndexOf returns -1 and substring(0) is the full string.
                    obj1.put("url", "/markers/" + markerPath.substring(markerPath.lastIndexOf("/") + 1));
                    putObject2Index(jsonArray, selectedIndex, obj1);
                } catch (JSONException e) {
                    Log.e("DreamBook", "addPageMarker JSONException error.");
                }
            }

            saveJSONFile(path, json.toString());
        } catch (Exception e) {
            Log.e("DreamBook", "JSONBuild saveMarkerClickState Exception error.");
        }
    }

    /**
     * Writes the book metadata beside the existing pages and keeps totolAddedNum and pageMarkers
     * when the file exists. Tags and preview pages are copied element by element, and null arrays
     * become empty ones. This layout uses the keys author, bookTags and bookPreviewPages, unlike
     * addDIYBookInfo's bookCreatorName, bookTagList and bookPreviewPage, and each layout is read
     * by different getters. removeDIYInfoByIndex later adjusts the selectedIndex and
     * selectedPageIndex stored here.
     */
    public void addLocalDIYBookInfo(String path, String bookGuid, DIYBookInfo bookInfo) {
        JSONObject json = null;
        File file = new File(path);
        try {
            if (!file.exists()) {
                FileOperator.newFile(path);
                json = new JSONObject();
                json.put("totolAddedNum", 0);
                JSONArray pageArray = new JSONArray();
                json.put("pageMarkers", pageArray);
            } else {
                json = getMarkerJSON(path);
                json.put("totolAddedNum", json.optInt("totolAddedNum", 0));
                JSONArray jsonArray = json.optJSONArray("pageMarkers");
                json.put("pageMarkers", jsonArray);
            }

            if (json != null) {
                json.put("bookGUID", bookGuid);
                json.put("bookName", bookInfo.getBookName());
                json.put("author", bookInfo.getBookCreatorName());
                json.put("bookCover", bookInfo.getBookCover());
                json.put("bookDESC", bookInfo.getBookDesc());
                json.put("selectedIndex", bookInfo.getSelectedIndex());
                json.put("selectedPageIndex", bookInfo.getSelectedPageIndex());
                JSONArray tagArray = new JSONArray();
                if (bookInfo.getBookTagList() != null) {
                    for (int i = 0; i < bookInfo.getBookTagList().length; i++) {
                        tagArray.put(bookInfo.getBookTagList()[i]);
                    }
                }
                json.put("bookTags", tagArray);
                JSONArray previewPage = new JSONArray();
                if (bookInfo.getBookPreviewPage() != null) {
                    for (int i = 0; i < bookInfo.getBookPreviewPage().length; i++) {
                        previewPage.put(bookInfo.getBookPreviewPage()[i]);
                    }
                    json.put("bookPreviewPages", previewPage);
                } else {
                    json.put("bookPreviewPages", new JSONArray());
                }
            }

            saveJSONFile(path, json.toString());
        } catch (Exception e) {
            Log.e("DreamBook", "JSONBuild saveMarkerClickState Exception error.");
        }

    }

    /**
     * Builds a fresh descriptor from bookInfo and overwrites path with it, discarding earlier
     * content; FileWriter creates the file when it is missing. Tag and preview arrays are written
     * empty when bookInfo holds null. "filelist" is written only when the list has at least one
     * entry, and getDIYBookInfo treats its absence as having no file list.
     */
    public void addDIYBookInfo(String path, DIYBookInfo bookInfo) {
        JSONObject json = null;
        File file = new File(path);
        try {

            json = new JSONObject();
            json.put("osType", "android");
            json.put("version_name", "2.47.5");
            json.put("bookName", bookInfo.getBookName());
            json.put("bookCreator", bookInfo.getBookCreator());
            json.put("bookCreatorName", bookInfo.getBookCreatorName());
            json.put("bookCover", bookInfo.getBookCover());
            json.put("bookSelectedPageIndex", bookInfo.getSelectedPageIndex());
            JSONArray previewArray = new JSONArray();
            if (bookInfo.getBookPreviewPage() != null) {
                for (int i = 0; i < bookInfo.getBookPreviewPage().length; i++) {
                    previewArray.put(bookInfo.getBookPreviewPage()[i]);
                }
            }
            json.put("bookPreviewPage", previewArray);
            json.put("bookDESC", bookInfo.getBookDesc());
            JSONArray tagArray = new JSONArray();
            if (bookInfo.getBookTagList() != null) {
                for (int i = 0; i < bookInfo.getBookTagList().length; i++) {
                    tagArray.put(bookInfo.getBookTagList()[i]);
                }
            }
            json.put("bookTagList", tagArray);
            JSONArray fileList = new JSONArray();
            List<DIYBookInfo.FileList> list = bookInfo.getFileList();
            if (list != null) {
                for (DIYBookInfo.FileList file_list : list) {
                    JSONObject obj = new JSONObject();
                    obj.put("fileName", file_list.getFileName());
                    obj.put("fileMD5", file_list.getFileMD5());
                    obj.put("fileSize", file_list.getFileSize());
                    fileList.put(obj);
                    // Re-putting the same array on each pass leaves the same result as putting it
                    // once after the loop.
                    json.put("filelist", fileList);

                }
            }
            saveJSONFile(path, json.toString());
        } catch (Exception e) {
            Log.e("DreamBook", "JSONBuild saveDIYInfoClickState Exception error.");
        }
    }

    //获取DIY信息
    public DIYBookInfo getDIYBookInfo(String filePath) {
        // Parses the descriptor written by addDIYBookInfo. Returns null for an empty path or empty
        // file content, and an empty DIYBookInfo when the file is missing. The basic setters run
        // last, so a parse or conversion failure is printed and the object comes back without
        // those fields. Missing bookName and bookCreatorName fall back to string resources.
        if (TextUtils.isEmpty(filePath)) return null;
        File file = new File(filePath);
        DIYBookInfo bookInfo = new DIYBookInfo();
        if (file.exists()) {
            try {
                String result = JSONParse.getInstance().getStringFromFilePath(filePath);
                if (TextUtils.isEmpty(result)) return null;
                JSONObject jsonObject = new JSONObject(result);
                String bookName = jsonObject.optString("bookName", UiUtils.getResources().getString(R.string.my_diybook));
                int bookCreator = jsonObject.optInt("bookCreator", 0);
                String bookCreatorName = jsonObject.optString("bookCreatorName", UiUtils.getResources().getString(R.string.tourist));
                String bookCover = jsonObject.optString("bookCover");
                String selectedPageIndex = jsonObject.optString("bookSelectedPageIndex");
                JSONArray previewPage = jsonObject.optJSONArray("bookPreviewPage");
                String[] bookPreviewPage = new String[previewPage.length()];
                for (int i = 0; i < previewPage.length(); i++) {
                    bookPreviewPage[i] = (String) previewPage.get(i);
                }
                String bookDesc = jsonObject.optString("bookDESC", "");
                JSONArray tagArray = jsonObject.optJSONArray("bookTagList");
                int[] bookTages = new int[tagArray.length()];
                for (int i = 0; i < tagArray.length(); i++) {
                    // String.valueOf followed by parseInt accepts tags stored as numbers or as
                    // numeric strings, such as 7 or "7"; a value like "7.0" throws
                    // NumberFormatException and stops the parse.
                    bookTages[i] = Integer.parseInt(String.valueOf(tagArray.get(i)));
                }
                JSONArray fileArray = jsonObject.optJSONArray("filelist");
                if (fileArray != null) {
                    List<DIYBookInfo.FileList> fileLists = new ArrayList<DIYBookInfo.FileList>();
                    int size = fileArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = fileArray.getJSONObject(i);
                        if (obj != null) {
                            DIYBookInfo.FileList file_list = new DIYBookInfo.FileList();
                            file_list.setFileName(obj.optString("fileName", ""));
                            file_list.setFileMD5(obj.optString("fileMD5", ""));
                            file_list.setFileSize(obj.optInt("fileSize", 0));
                            fileLists.add(file_list);
                        }
                    }
                    bookInfo.setFileList(fileLists);
                }

                bookInfo.setBookName(bookName);
                bookInfo.setBookCreator(bookCreator);
                bookInfo.setBookCreatorName(bookCreatorName);
                bookInfo.setBookCover(bookCover);
                bookInfo.setBookPreviewPage(bookPreviewPage);
                bookInfo.setBookDesc(bookDesc);
                bookInfo.setBookTagList(bookTages);
                bookInfo.setSelectedPageIndex(selectedPageIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bookInfo;
    }

    /**
     * Inserts object at selectedIndex by copying the tail from selectedIndex onward, overwriting
     * that slot, and writing the tail back one slot later. For example, [A,B,C] with index 1 gives
     * the tail [B,C] and the result [A,X,B,C]. An index equal to the length appends, and a larger
     * one makes JSONArray.put pad the gap with nulls.
     */
    private void putObject2Index(JSONArray pageArray, int selectedIndex, JSONObject object) {
        try {
            JSONArray newArray = new JSONArray();
            for (int i = selectedIndex; i < pageArray.length(); i++) {
                newArray.put(pageArray.getJSONObject(i));
            }
            pageArray.put(selectedIndex, object);
            for (int i = 0; i < newArray.length(); i++) {
                pageArray.put(selectedIndex + i + 1, newArray.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //替换自带页面
    public void replaceMarkerUrl(String filePath, String markerPath, int markerNum) {
        JSONObject json = getMarkerJSON(filePath);
        if (json != null) {
            try {
                JSONArray pageArray = json.optJSONArray("pageMarkers");
                JSONObject obj = pageArray.optJSONObject(markerNum);
                String deleteUrl = null;
                if (obj != null) {
                    deleteUrl = obj.optString("url");
                }
                obj = new JSONObject();
                obj.put("num", pageArray.getJSONObject(markerNum).optInt("num"));
                obj.put("url", "/markers/" + markerPath.substring(markerPath.lastIndexOf("/") + 1));
                pageArray.put(markerNum, obj);
                String bookCover = json.optString("bookCover");
                String previewPages = json.optJSONArray("bookPreviewPages").optString(0);
                if (!TextUtils.isEmpty(bookCover)) {
                    if (bookCover.contains(deleteUrl)) {
                        json.put("bookCover", markerPath);
                    } else {
                        json.put("bookCover", bookCover);
                    }
                }
                if (!TextUtils.isEmpty(previewPages)) {
                    if (previewPages.contains(deleteUrl)) {
                        previewPages = markerPath;
                    }
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(previewPages);
                    json.put("bookPreviewPages", jsonArray);
                }
            } catch (JSONException e) {
                Log.e("DreamBook", "addPageMarker JSONException error.");
            }
            saveJSONFile(filePath, json.toString());
        }
    }

    //获取所有生成的DIY作品
    public List<PageMarker> getDIYMarkers(final String jsonfilePath) {
        // Returns the pages in stored order as PageMarker objects carrying url and num. An
        // unreadable file gives an empty list, and an empty path gives null. An element that is
        // not an object is printed and skipped.
        if (TextUtils.isEmpty(jsonfilePath)) return null;
        List<PageMarker> list = new ArrayList<PageMarker>();
        PageMarker pageMarker = null;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        JSONObject obj = null;
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("pageMarkers");
            for (int i = 0; i < jsonArray.length(); i++) {
                obj = null;
                try {
                    obj = jsonArray.getJSONObject(i);
                    pageMarker = new PageMarker();
                    pageMarker.setURL(obj.optString("url"));
                    pageMarker.setNum(obj.optInt("num"));
                    list.add(pageMarker);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    //修改作品名称以及作者名称
    public void alterDIYInfo(final String jsonfilePath, String bookName, String authorName) {
        // Renames the book and author in place; the author goes under "author", the key used by
        // addLocalDIYBookInfo and by the getters of that layout.
        if (TextUtils.isEmpty(jsonfilePath)) return;
        //获取json文件的信息
        try {
            JSONObject json = getMarkerJSON(jsonfilePath);
            if (json != null) {
                json.put("bookName", bookName);
                json.put("author", authorName);
                saveJSONFile(jsonfilePath, json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assembles the local DIY book view from three sources: the pages come from getDIYMarkers, the
     * metadata comes from the same file, and the preview is either the stored one or, when none is
     * stored, the one chosen by getPreviewPage. selectedIndex is the position of the first page
     * whose url occurs in the first preview path. selectedPageIndex is the num of the last such
     * page.
     */
    public DIYBookInfo getDIYAllInfo(final String jsonfilePath, String selfPath) {
        if (TextUtils.isEmpty(jsonfilePath)) return null;
        //获取json文件的信息
        DIYBookInfo DIYBookInfo = new DIYBookInfo();
        String[] bookPreviewPage = null;
        List<PageMarker> list = new ArrayList<PageMarker>();
        // getDIYMarkers cannot return null here, because the empty path was already rejected
        // above.
        list.addAll(getDIYMarkers(jsonfilePath));
        try {
            JSONObject json = getMarkerJSON(jsonfilePath);
            if (json != null) {
                // Captured before getPreviewPage runs, because that call removes the first page
                // from list when there are two or more pages. For example, with pages [P0,P1,P2]
                // and no stored preview, list becomes [P1,P2]; a preview matching P2 is found at
                // i=1, and the +1 restores its stored position, giving "2".
                boolean isDefaultPreviewPage = list.size() > 1;
                String bookguid = json.optString("bookGUID");
                String bookName = json.optString("bookName");
                String author = json.optString("author");
                String bookCover = json.optString("bookCover");
                String bookDesc = json.optString("bookDESC");
                JSONArray tagArray = json.optJSONArray("bookTags");
                int[] bookTages = null;
                if (tagArray != null) {
                    bookTages = new int[tagArray.length()];
                    for (int i = 0; i < tagArray.length(); i++) {
                        bookTages[i] = Integer.parseInt(String.valueOf(tagArray.get(i)));
                    }
                } else {
                    bookTages = new int[0];
                }
                JSONArray previewArray = json.optJSONArray("bookPreviewPages");
                if (previewArray == null || previewArray.length() == 0) {
                    bookPreviewPage = getPreviewPage(list, selfPath, bookguid);
                } else {
                    bookPreviewPage = new String[previewArray.length()];
                    isDefaultPreviewPage = false;
                    for (int i = 0; i < previewArray.length(); i++) {
                        bookPreviewPage[i] = (String) previewArray.get(i);
                    }
                }
                String selectedIndex = null;
                if (TextUtils.isEmpty(selectedIndex)) {
                    for (int i = 0; i < list.size(); i++) {
                        // A substring test: the preview path only has to contain the string getURL
                        // returns. When no page matches, selectedIndex stays null.
                        if (bookPreviewPage[0].contains(list.get(i).getURL(bookguid))) {
                            if (isDefaultPreviewPage) {
                                selectedIndex = String.valueOf(i + 1);
                            } else {
                                selectedIndex = String.valueOf(i);
                            }
                            break;
                        }
                    }
                }
                String selectedPageIndex = null;
                if (TextUtils.isEmpty(selectedPageIndex)) {
                    for (int i = 0; i < list.size(); i++) {
                        // There is no break, so when several pages match, the last one's num wins,
                        // while selectedIndex keeps the first match.
                        if (bookPreviewPage[0].contains(list.get(i).getURL(bookguid))) {
                            selectedPageIndex = String.valueOf(list.get(i).getNum());
                        }
                    }
                }
                DIYBookInfo.setBookName(bookName);
                DIYBookInfo.setBookCreatorName(author);
                DIYBookInfo.setBookCover(bookCover);
                DIYBookInfo.setBookDesc(bookDesc);
                DIYBookInfo.setBookTagList(bookTages);
                DIYBookInfo.setBookPreviewPage(bookPreviewPage);
                DIYBookInfo.setSelectedIndex(selectedIndex);
                DIYBookInfo.setSelectedPageIndex(selectedPageIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return DIYBookInfo;
    }

    /**
     * Chooses one preview page when none is stored. With zero or one page, that page is used, or
     * "" when there is none. Otherwise the first page is removed from the caller's list, and the
     * choice uses the counts from getUGCCountFromCustomBtn, keyed by page num as a string. No
     * counts gives the first remaining page; counts that are all 18 or more go to
     * getSpecialPreviewPage; otherwise the pick is the page with the largest count not above 18,
     * falling back to the first remaining page.
     */
    private String[] getPreviewPage(List<PageMarker> list, String bookid, String bookguid) {
        String[] previewPage = new String[1];
        HashMap<String, Integer> map = new UgcManager(bookid).getUGCCountFromCustomBtn();
        if (list.size() <= 1) {//没有留白
            previewPage[0] = list.isEmpty() ? "" : list.get(0).getURL(bookguid);
        } else {
            // The removal changes the caller's list, and getDIYAllInfo's position adjustment
            // depends on that.
            list.remove(0);//无UGC
            if (map.size() == 0) {
                previewPage[0] = list.get(0).getURL(bookguid);
            } else {
                // The loop breaks at the first count below 18, so reaching the last value without
                // breaking means every count is 18 or more. For example, {"2":18,"3":20} goes to
                // getSpecialPreviewPage, while {"2":18,"3":5} falls through.
                for (Iterator<Integer> it = map.values().iterator(); it.hasNext(); ) {
                    int count = it.next();
                    if (count < 18) {
                        break;
                    }
                    if (!it.hasNext()) {
                        return getSpecialPreviewPage(list, map, bookguid);
                    }
                }
                // maxCount starts at 0 and the test is strict, so a page with count 0 never
                // becomes maxKey. For example, {"2":18,"3":5} picks "2", because 18 is allowed and
                // larger than 5.
                int maxCount = 0;
                String maxKey = "";
                for (String key : map.keySet()) {
                    int count = map.get(key);
                    if (count > maxCount && count <= 18) {
                        maxKey = key;
                        maxCount = count;
                    }
                    //有UGC且都使用完，且仅剩留白
                    if (list.size() == 1 && count > 18) {
                        previewPage[0] = list.get(0).getURL(bookguid);
                        return previewPage;
                    }
                }
                for (Iterator<PageMarker> it = list.iterator(); it.hasNext(); ) {
                    PageMarker pageMarker = it.next();
                    if (maxKey.equals(String.valueOf(pageMarker.getNum()))) {
                        previewPage[0] = pageMarker.getURL(bookguid);
                        break;
                    }
                }
                // Reached when no remaining page's num equals maxKey, including when maxKey stayed
                // "", so the first remaining page is used.
                if (TextUtils.isEmpty(previewPage[0])) {
                    previewPage[0] = list.get(0).getURL(bookguid);
                }
            }
        }
        return previewPage;
    }

    /**
     * Used when every counted page reached 18. With no count for page "1", a map the same size as
     * list sends the first remaining page. With a count for "1", a list one shorter than map does
     * the same. Every other case asks getRemainPreviewPage for a remaining page that has no count.
     */
    private String[] getSpecialPreviewPage(List<PageMarker> list, HashMap<String, Integer> map, String bookguid) {
        String[] strs = new String[1];
        Iterator<String> keyIt = map.keySet().iterator();
        ArrayList<String> keyList = new ArrayList<String>();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            keyList.add(key);
        }
        if (map.get("1") == null) {//无第一张UGC
            if (map.size() == list.size()) {
                strs[0] = list.get(0).getURL(bookguid);
            } else {
                strs[0] = getRemainPreviewPage(list, keyList, bookguid);
            }
        } else {//有第一张UGC
            if (list.size() == (map.size() - 1)) {//剩余list就是留白
                strs[0] = list.get(0).getURL(bookguid);
            } else {
                strs[0] = getRemainPreviewPage(list, keyList, bookguid);
            }
        }
        return strs;
    }

    /**
     * Returns the url of the first page whose num has no key in keyList, or else the first page's
     * url. For example, pages numbered 2, 3 and 4 with keys {"2","3"} give page 4.
     */
    private String getRemainPreviewPage(List<PageMarker> list, ArrayList<String> keyList, String bookguid) {
        String tempStr = null;
        //获取未使用的页面id
        for (int i = 0; i < list.size(); i++) {
            PageMarker marker = null;
            if (!keyList.contains(String.valueOf(list.get(i).getNum()))) {//循环到未使用的即退出
                marker = list.get(i);
                tempStr = marker.getURL(bookguid);
                break;
            }
        }
        if (TextUtils.isEmpty(tempStr)) {
            tempStr = list.get(0).getURL(bookguid);
        }
        return tempStr;
    }

    //获取做好的书的信息
    public DIYBookInfo getDIYMarkersInfo(final String jsonfilePath) {
        // Reads the metadata of a finished DIY book from the layout addLocalDIYBookInfo writes,
        // without looking at the pages. An empty stored preview array comes back as [""]. A
        // missing file gives an empty DIYBookInfo.
        if (TextUtils.isEmpty(jsonfilePath)) return null;
        DIYBookInfo info = new DIYBookInfo();
        //获取json文件的信息
        try {
            JSONObject json = getMarkerJSON(jsonfilePath);
            if (json != null) {
                String bookguid = json.optString("bookGUID");
                String bookName = json.optString("bookName");
                String bookAuthor = json.optString("author");
                String bookCover = json.optString("bookCover");
                int bookCreator = json.optInt("bookCreator");
                String bookDesc = json.optString("bookDESC");
                JSONArray array = json.optJSONArray("bookTags");
                int[] tagArray = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    tagArray[i] = Integer.parseInt(String.valueOf(array.get(i)));
                }
                JSONArray previewArray = json.optJSONArray("bookPreviewPages");
                String[] previewArrays = null;
                if (previewArray.length() != 0) {
                    previewArrays = new String[previewArray.length()];
                    for (int i = 0; i < previewArray.length(); i++) {
                        previewArrays[i] = (String) previewArray.get(i);
                    }
                } else {
                    previewArrays = new String[]{""};
                }

                info.setBookName(bookName);
                info.setBookCreatorName(bookAuthor);
                info.setBookCover(bookCover);
                info.setBookTagList(tagArray);
                info.setBookPreviewPage(previewArrays);
                info.setBookCover(bookCover);
                info.setBookDesc(bookDesc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    //获取留白页的位置
    public int getPreviewPageNumber(final String jsonfilePath, String bookCover) {
        // Returns the position of the first page whose url occurs inside bookCover, or 0 when none
        // does, which cannot be told apart from a match at position 0. A page with an empty url
        // matches every cover, because contains("") is true. For example, cover
        // "/sd/b/markers/x.png" with {url:"/markers/x.png"} at position 2 gives 2.
        if (TextUtils.isEmpty(jsonfilePath)) return 0;
        int index = 0;
        JSONObject json = getMarkerJSON(jsonfilePath);
        if (json != null) {
            JSONArray previewArray = json.optJSONArray("pageMarkers");
            for (int i = 0; i < previewArray.length(); i++) {
                JSONObject object = previewArray.optJSONObject(i);
                if (object != null && bookCover.contains(object.optString("url"))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    //获取选中页面的编号
    public String getSelectedPageIndex(final String jsonfilePath, String bookCover) {
        // Uses the same substring match as getPreviewPageNumber but returns the matching page's
        // num as a string. Returns "" when nothing matches and null only for an empty path.
        if (TextUtils.isEmpty(jsonfilePath)) return null;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        if (json != null) {
            JSONArray previewArray = json.optJSONArray("pageMarkers");
            for (int i = 0; i < previewArray.length(); i++) {
                JSONObject object = previewArray.optJSONObject(i);
                if (object != null && bookCover.contains(object.optString("url"))) {
                    return object.optString("num");
                }
            }
        }
        return "";
    }

    //删除已作的页面中的对应页面
    public void removeDIYPageByIndex(final String jsonfilePath, int index) {
        // Removes the page at position index by rebuilding the array without it and deletes that
        // page's image file. totolAddedNum is left as it is, so new pages keep getting fresh
        // numbers. An index outside the array removes nothing, but the file is still rewritten.
        if (TextUtils.isEmpty(jsonfilePath)) return;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        JSONArray newMarkerPage = new JSONArray();
        if (json != null) {
            JSONArray markerArray = json.optJSONArray("pageMarkers");
            for (int i = 0; i < markerArray.length(); i++) {
                try {
                    JSONObject obj = markerArray.getJSONObject(i);
                    // index is a position in the current array, not the page's num.
                    if (i == index) {
                        FileOperator.delFile(obj.optString("url"));
                    } else {
                        newMarkerPage.put(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                json.put("pageMarkers", newMarkerPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveJSONFile(jsonfilePath, json.toString());
        }
    }

    //删除页面后更新预览页及选中信息
    public void removeDIYInfoByIndex(Context context, final String jsonfilePath, int num, int index) {
        // Updates the metadata for the page numbered num at position index. It looks that page's
        // url up by num in pageMarkers, so it has to run while the page is still stored. For
        // selectedIndex, a match is cleared and a later position is decremented; for example, "3"
        // with index 1 becomes "2". selectedPageIndex is cleared when it equals num.
        if (TextUtils.isEmpty(jsonfilePath)) return;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        String deleteUrl = null;
        if (json != null) {
            try {
                JSONArray markerArray = json.optJSONArray("pageMarkers");
                for (int i = 0; i < markerArray.length(); i++) {
                    JSONObject deleteObject = markerArray.getJSONObject(i);
                    // Matched by num rather than position, since num and position differ once
                    // pages have been inserted or removed.
                    if (num == deleteObject.optInt("num")) {
                        deleteUrl = deleteObject.optString("url");
                        break;
                    }
                }
                JSONArray previewArray = json.optJSONArray("bookPreviewPages");
                if (previewArray.length() != 0) {
                    String previewPage = null;
                    for (int i = 0; i < previewArray.length(); i++) {
                        previewPage = (String) previewArray.get(i);
                        if (previewPage.contains(deleteUrl)) {
                            FileOperator.delFile(previewPage);
                            // The first preview that contains the deleted url empties the whole
                            // preview list, not just that entry, and ARUtil's
                            // setIsAlterPreviewPage is then called with false.
                            json.put("bookPreviewPages", new JSONArray());
                            ARUtil.getInstance().setIsAlterPreviewPage(context, false);
                            break;
                        }
                    }
                }
                String selectedIndex = json.optString("selectedIndex");
                String selectedPageIndex = json.optString("selectedPageIndex");
                if (!TextUtils.isEmpty(selectedIndex)) {
                    if (index == Integer.parseInt(selectedIndex)) {
                        // Cleared to an empty string, which the isEmpty check treats as no
                        // selection on later calls.
                        json.put("selectedIndex", "");
                    } else if (index < Integer.parseInt(selectedIndex)) {
                        json.put("selectedIndex", String.valueOf(Integer.parseInt(selectedIndex) - 1));
                    }
                }
                if (!TextUtils.isEmpty(selectedPageIndex)) {
                    if (num == Integer.parseInt(selectedPageIndex)) {
                        json.put("selectedPageIndex", "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveJSONFile(jsonfilePath, json.toString());
    }

    //删除原本是留白的选中页
    public void removeDIYPreviewPage(final String jsonfilePath) {
        // Compares only the last entry of bookPreviewPages against the first page's url, because
        // the loop keeps overwriting previewPage. On a match, the list becomes [""], which
        // getDIYAllInfo and getDIYMarkersInfo read as one stored blank preview rather than as no
        // preview.
        if (TextUtils.isEmpty(jsonfilePath)) return;
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonfilePath);
        List<String> urlList = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray markerArray = json.optJSONArray("pageMarkers");
                for (int i = 0; i < markerArray.length(); i++) {
                    JSONObject deleteObject = markerArray.getJSONObject(i);
                    urlList.add(deleteObject.optString("url"));
                }
                JSONArray previewArray = json.optJSONArray("bookPreviewPages");
                if (previewArray.length() != 0) {
                    String previewPage = null;
                    for (int i = 0; i < previewArray.length(); i++) {
                        previewPage = (String) previewArray.get(i);
                    }
                    if (previewPage.contains(urlList.get(0))) {
                        JSONArray newPreviewArray = new JSONArray();
                        newPreviewArray.put("");
                        json.put("bookPreviewPages", newPreviewArray);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveJSONFile(jsonfilePath, json.toString());
    }

    //获取保存的DIY中最大的编号
    public int getDIYBookMaxIndex(final String jsonfilePath) {
        // Returns totolAddedNum, which equals the last page number addDIYMarkers handed out.
        // Returns 0 when the path is empty, the file is missing, or the key is absent.
        if (TextUtils.isEmpty(jsonfilePath)) return 0;
        JSONObject json = getMarkerJSON(jsonfilePath);
        if (json != null) {
            return json.optInt("totolAddedNum", 0);
        }
        return 0;
    }

    /**
     * Shared loader for the file-editing methods. Returns null for an empty path, a missing file,
     * empty content, or content that fails to parse.
     */
    private JSONObject getMarkerJSON(final String jsonfilePath) {
        if (TextUtils.isEmpty(jsonfilePath)) return null;
        JSONObject json = null;

        File file = new File(jsonfilePath);
        if (file.exists()) {
            try {
                String curConfig = JSONParse.getInstance().getStringFromFilePath(jsonfilePath);
                if (curConfig == null || curConfig.equals("")) {
                    return null;
                }
                // nextValue can also yield a JSONArray or a plain value; the cast then throws
                // ClassCastException, which is caught below and leaves json null.
                json = (JSONObject) new JSONTokener(curConfig).nextValue();
            } catch (Exception e) {
                Log.e("DreamBook", "JSONBuild getMarkerJSON Exception error.");
            }
        }
        return json;
    }

    /**
     * Appends one record to "Para3". The file must already exist and parse, because getMarkerJSON
     * returns null otherwise and the method then returns false without creating it. ISONLINE is
     * stored as the string "1" or "0". buttonType is not checked, and a null value leaves its key
     * out, since put with null removes the mapping.
     */
    public boolean addHotPointClick(String bookGuid, String pageNum, String buttonType, boolean onLine, String userId, String device) {
        if (TextUtils.isEmpty(bookGuid) || TextUtils.isEmpty(pageNum) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(device)) return false;
        // The path is fixed under MXRConstant.APP_ROOT_PATH, so the four add methods and
        // parseDataStatistics share this one file, and each call rewrites all four arrays
        // together.
        String jsonFilePath = MXRConstant.APP_ROOT_PATH + "dataCollection.json";
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("Para3");
            if (jsonArray == null) jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("BOOKGUID", bookGuid);
                obj.put("USEID", userId);
                obj.put("DEVICE", device);
                obj.put("PAGE", pageNum);
                obj.put("BUTTONTYPE", buttonType);
                if (onLine)
                    obj.put("ISONLINE", "1");
                else
                    obj.put("ISONLINE", "0");
                // The time is formatted in the device's default time zone with a 24-hour clock.
                obj.put("TIME", getTimeFromMillis(System.currentTimeMillis()));
                jsonArray.put(obj);
                json.put("Para3", jsonArray);

                saveJSONFile(jsonFilePath, json.toString());
                return true;
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild addHotPointClick JSONException error.");
                return false;
            }
        }
        return false;
    }

    /**
     * Uses the same append pattern into "Para2" with UGCTYPE. ugcType is not checked for
     * emptiness, and a null value leaves the key out.
     */
    public boolean addUGCClick(String bookGuid, String pageNum, String ugcType, String userId, String device) {
        if (TextUtils.isEmpty(bookGuid) || TextUtils.isEmpty(pageNum) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(device)) return false;
        String jsonFilePath = MXRConstant.APP_ROOT_PATH + "dataCollection.json";
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("Para2");
            if (jsonArray == null) jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("BOOKGUID", bookGuid);
                obj.put("USEID", userId);
                obj.put("DEVICE", device);
                obj.put("PAGE", pageNum);
                obj.put("UGCTYPE", ugcType);
                obj.put("TIME", getTimeFromMillis(System.currentTimeMillis()));
                jsonArray.put(obj);
                json.put("Para2", jsonArray);

                saveJSONFile(jsonFilePath, json.toString());
                return true;
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild addUGCClick JSONException error.");
                return false;
            }
        }
        return false;
    }

    /**
     * Appends {BOOKGUID, USEID, DEVICE, TIME} to "Para1"; it needs the file to exist, just as the
     * other record methods do.
     */
    public boolean addDownloadClick(String bookGuid, String userId, String device) {
        if (TextUtils.isEmpty(bookGuid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(device)) return false;
        String jsonFilePath = MXRConstant.APP_ROOT_PATH + "dataCollection.json";
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("Para1");
            if (jsonArray == null) jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("BOOKGUID", bookGuid);
                obj.put("USEID", userId);
                obj.put("DEVICE", device);
                obj.put("TIME", getTimeFromMillis(System.currentTimeMillis()));
                jsonArray.put(obj);
                json.put("Para1", jsonArray);

                saveJSONFile(jsonFilePath, json.toString());
                return true;
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild addDownloadClick JSONException error.");
                return false;
            }
        }
        return false;
    }

    /**
     * Appends only the guid to "Para4", with no time or user, so opening the same book twice adds
     * two identical entries.
     */
    public boolean addOpenBook(String bookGuid) {
        if (TextUtils.isEmpty(bookGuid)) return false;
        String jsonFilePath = MXRConstant.APP_ROOT_PATH + "dataCollection.json";
        //获取json文件的信息
        JSONObject json = getMarkerJSON(jsonFilePath);
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("Para4");
            if (jsonArray == null) jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("BOOKGUID", bookGuid);
                jsonArray.put(obj);
                json.put("Para4", jsonArray);

                saveJSONFile(jsonFilePath, json.toString());
                return true;
            } catch (JSONException e) {
                Log.e("DreamBook", "JSONBuild addOpenBook JSONException error.");
                return false;
            }
        }
        return false;
    }

    /**
     * Maps each of Para1 to Para4 to its array's JSON text, or to the two-character string "\"\"",
     * a JSON empty-string literal, when the array is missing. Returns null when the file is
     * missing or unparseable. The file itself is left unchanged.
     */
    public Map<String, String> parseDataStatistics() {
        String jsonFilePath = MXRConstant.APP_ROOT_PATH + "dataCollection.json";
        //获取json文件的信息
        JSONObject jsonObject = getMarkerJSON(jsonFilePath);
        if (jsonObject != null) {
            Map<String, String> map = new HashMap<String, String>();
            JSONArray jsonArray1 = jsonObject.optJSONArray("Para1");
            if (jsonArray1 != null)
                map.put("Para1", jsonArray1.toString());
            else
                map.put("Para1", "\"\"");

            JSONArray jsonArray2 = jsonObject.optJSONArray("Para2");
            if (jsonArray2 != null)
                map.put("Para2", jsonArray2.toString());
            else
                map.put("Para2", "\"\"");

            JSONArray jsonArray3 = jsonObject.optJSONArray("Para3");
            if (jsonArray3 != null)
                map.put("Para3", jsonArray3.toString());
            else
                map.put("Para3", "\"\"");

            JSONArray jsonArray4 = jsonObject.optJSONArray("Para4");
            if (jsonArray4 != null)
                map.put("Para4", jsonArray4.toString());
            else
                map.put("Para4", "\"\"");
            return map;
        }
        return null;
    }

    /**
     * Copies every element except removeIndex into a new array, keeping their order; an index out
     * of range copies everything. For example, [A,B,C] with 1 gives [A,C].
     */
    private JSONArray removeJSONArray(JSONArray array, int removeIndex) {
        JSONArray tempArray = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                if (i == removeIndex) continue;
                tempArray.put(array.get(i));
            }
        } catch (Exception e) {
            Log.e("DreamBook", "JSONBuild removeJSONArray Exception error.");
        }
        return tempArray;
    }

    /**
     * Creating the formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    private String getTimeFromMillis(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * Goes through the JSON text with fastjson, so field mapping follows fastjson's binding rules
     * for DynamicComment rather than org.json access.
     */
    public DynamicComment getDynamicCommentFromJsonObject(JSONObject jsonObject) {
        return JSON.parseObject(jsonObject.toString(), DynamicComment.class);
    }

    /**
     * Uses the same string round trip through fastjson, targeting BookComment.
     */
    public BookComment getBookCommentFromJsonObject(JSONObject jsonObject) {
        return JSON.parseObject(jsonObject.toString(), BookComment.class);
    }

    /**
     * Uses the same string round trip through fastjson, targeting UserCommentContent.
     */
    public UserCommentContent getUserCommentContentFromJsonObject(JSONObject jsonObject) {
        return JSON.parseObject(jsonObject.toString(), UserCommentContent.class);
    }

}
