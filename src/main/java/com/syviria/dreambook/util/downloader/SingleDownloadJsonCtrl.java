/*
 * Stores download progress in one JSON file shaped as
 * {"single_downloader":[{"guid","download_state","size","download_items":[{"url","progress_data","download_state","size"}]}]}.
 * Every read or update reloads the whole file through getJSON, finds the downloader entry by guid
 * and then the item by url. Each update writes the whole document back through saveJSONFile.
 * Nothing is cached between calls, so the file itself is the only shared state. createJSONFile has
 * to run first; until the file exists, getJSON returns null, reads give defaults and saves do
 * nothing.
 */
package com.syviria.dreambook.util.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONParse;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个下载的json文件控制类
 */

public class SingleDownloadJsonCtrl {
    /**
     * Created on the first getInstance call; the object holds no fields, so every instance would
     * behave the same.
     */
    private static SingleDownloadJsonCtrl sJsonCtrl = null;

    private SingleDownloadJsonCtrl() {
    }

    public static SingleDownloadJsonCtrl getInstance() {
        if (sJsonCtrl == null) {
            sJsonCtrl = new SingleDownloadJsonCtrl();
        }

        return sJsonCtrl;
    }

    /**
     * 创建json 文件
     *
     * @param jsonFilePath json文件路径
     * @param guid         guid
     * @return 返回true表示创建成功
     */
    public boolean createJSONFile(String jsonFilePath, String guid) {
        try {
            // The "{}" placeholder is replaced a few lines below when saveJSONFile writes the full
            // skeleton.
            FileOperator.newFile(jsonFilePath, "{}");
            JSONObject jsonObject = new JSONObject();

            JSONObject jsonDownloader = new JSONObject();
            jsonDownloader.put("guid", guid);
            jsonDownloader.put("download_state", -1);
            jsonDownloader.put("size", 0);
            // Starts empty; saveProgressData appends one object per new url here.
            jsonDownloader.put("download_items", new JSONArray());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonDownloader);
            jsonObject.put("single_downloader", jsonArray);

            // saveJSONFile only logs write failures, so true means the skeleton was built, not
            // that it reached the disk.
            saveJSONFile(jsonFilePath, jsonObject.toString());
            return true;
        } catch (JSONException e) {
            Log.e("DreamBook", "JSONBuild createJSONFile JSONException error.");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DreamBook", "JSONBuild createJSONFile Exception error.");
        }

        return false;
    }

    /**
     * 得到json文件
     *
     * @param jsonFilePath json文件路径
     * @param guid         guid
     * @return json
     */
    public JSONObject getJSON(String jsonFilePath, String guid) {
        // Null means the path is empty, the file is absent or its text failed to parse; every
        // caller then skips its work.
        if (TextUtils.isEmpty(jsonFilePath)) {
            return null;
        }

        JSONObject jsonObject = null;
        File jsonFile = new File(jsonFilePath);
        if (jsonFile.exists()) {
            try {
                String readJSON = JSONParse.getInstance().getStringFromFilePath(jsonFilePath);
                jsonObject = new JSONObject(readJSON);
            } catch (Exception e) {
                Log.e("DreamBook", "JSONBuild getMarkerJSON Exception error.");
            }
        }

        return jsonObject;
    }

    /**
     * 得到一个 DownloadItem
     *
     * @param jsonFilePath json文件路径
     * @param guid         guid
     * @param url          url
     * @return item
     */
    public SingleDownloadItem getDownloadItem(String jsonFilePath, String guid, String url) {
        JSONObject jsonObject = getJSON(jsonFilePath, guid);
        SingleDownloadItem downloadItem = null;
        if (jsonObject != null) {
            try {
                JSONArray jsonDownloaderArray = jsonObject.getJSONArray("single_downloader");
                for (int i = 0; i < jsonDownloaderArray.length(); i++) {
                    JSONObject jsonDownloader = jsonDownloaderArray.getJSONObject(i);
                    String keyGuid = jsonDownloader.optString("guid");
                    // An empty guid never matches an entry, so the method returns null for it.
                    if (TextUtils.isEmpty(guid) || !guid.equals(keyGuid)) {
                        continue;
                    }

                    JSONArray jsonArray = jsonDownloader.getJSONArray("download_items");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        String keyUrl = obj.optString("url");
                        // url must be non-null: equals is called on it, and a NullPointerException
                        // is not caught here.
                        if (url.equals(keyUrl)) {
                            long size = obj.optLong("size");
                            // optLong and optInt give 0 for missing keys, so
                            // {"url":"a","size":100} yields progress 0 and state 0, not -1.
                            long progressData = obj.optLong("progress_data");
                            int downloadState = obj.optInt("download_state");

                            downloadItem = new SingleDownloadItem();
                            downloadItem.setGuid(guid);
                            downloadItem.setUrl(url);
                            downloadItem.setProgressData(progressData);
                            downloadItem.setSize(size);
                            downloadItem.setDownloadState(downloadState);
                            // This break only leaves the item loop; later downloader entries with
                            // the same guid are still scanned, and a later match replaces this
                            // item.
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return downloadItem;
    }

    /**
     * 保存进度值
     *
     * @param jsonFilePath json文件路径
     * @param item         item
     */
    public void saveProgressData(String jsonFilePath, SingleDownloadItem item) {
        // item.getGuid() and item.getUrl() must be non-null because equals is called on both.
        JSONObject jsonObject = getJSON(jsonFilePath, item.getGuid());
        if (jsonObject != null) {
            try {
                JSONArray jsonDownloaderArray = jsonObject.getJSONArray("single_downloader");
                for (int i = 0; i < jsonDownloaderArray.length(); i++) {
                    JSONObject jsonDownloader = jsonDownloaderArray.getJSONObject(i);
                    String keyGuid = jsonDownloader.optString("guid");
                    if (!item.getGuid().equals(keyGuid)) {
                        continue;
                    }

                    JSONArray jsonArray = jsonDownloader.getJSONArray("download_items");
                    boolean getIt = false;// 是否存在这个项
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        String key = obj.optString("url");
                        if (item.getUrl().equals(key)) {
                            // obj is the object held inside jsonArray, so these puts change the
                            // document that is written back below.
                            obj.put("url", item.getUrl());
                            obj.put("progress_data", item.getProgressData());
                            obj.put("download_state", item.getDownloadState());
                            obj.put("size", item.getSize());
                            getIt = true;
                            break;
                        }
                    }
                    // Example: saving url "b" when only "a" is stored appends {"url":"b",...},
                    // giving two items.
                    if (!getIt) {// 如果没有 则添加
                        JSONObject obj = new JSONObject();
                        obj.put("url", item.getUrl());
                        obj.put("progress_data", item.getProgressData());
                        obj.put("download_state", item.getDownloadState());
                        obj.put("size", item.getSize());
                        jsonArray.put(obj);
                    }
                }

                // Runs even when no guid matched; the file is then rewritten unchanged and the
                // item is not stored.
                saveJSONFile(jsonFilePath, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得下载进度
     *
     * @param jsonFilePath json文件路径
     * @param guid         guid
     * @param url          url
     * @return 进度值
     */
    public long getProgressData(String jsonFilePath, String guid, String url) {
        SingleDownloadItem item = getDownloadItem(jsonFilePath, guid, url);
        // Returns 0 for an unknown guid or url, the same as a download that has not started.
        return item != null ? item.getProgressData() : 0;
    }

    /**
     * 保存下载状态
     *
     * @param jsonFilePath json文件路径
     * @param guid         guid
     * @param state        状态
     */
    public void saveDownloadState(String jsonFilePath, String guid, int state) {
        JSONObject jsonObject = getJSON(jsonFilePath, guid);
        if (jsonObject != null) {
            try {
                JSONArray jsonDownloaderArray = jsonObject.getJSONArray("single_downloader");
                for (int i = 0; i < jsonDownloaderArray.length(); i++) {
                    JSONObject jsonDownloader = jsonDownloaderArray.getJSONObject(i);
                    String keyGuid = jsonDownloader.optString("guid");
                    if (guid.equals(keyGuid)) {
                        // Changes only the downloader-level state; the per-item download_state
                        // values are left as they are.
                        jsonDownloader.put("download_state", state);
                        break;
                    }
                }
                // Rewrites the file even when no guid matched.
                saveJSONFile(jsonFilePath, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到下载状态
     *
     * @param jsonFilePath json文件路径
     * @param guid         guid
     * @return 下载状态
     */
    public int getDownloadState(String jsonFilePath, String guid) {
        int downloadState = -1;
        JSONObject jsonObject = getJSON(jsonFilePath, guid);
        if (jsonObject != null) {
            try {
                JSONArray jsonDownloaderArray = jsonObject.getJSONArray("single_downloader");
                for (int i = 0; i < jsonDownloaderArray.length(); i++) {
                    JSONObject jsonDownloader = jsonDownloaderArray.getJSONObject(i);
                    String keyGuid = jsonDownloader.optString("guid");
                    if (guid.equals(keyGuid)) {
                        // Gives -1 when the key is missing, matching the value createJSONFile
                        // writes for a new entry.
                        return jsonDownloader.optInt("download_state", -1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Still -1 here when the file is missing or unreadable or the guid is absent.
        return downloadState;
    }

    /**
     * 保存JSON文件
     *
     * @param filePath json文件路径
     * @param jsonInfo 需要保存的Json串
     */
    public void saveJSONFile(String filePath, String jsonInfo) {
        // Empty path or text leaves any existing file as it is.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(jsonInfo)) {
            return;
        }

        FileWriter writer = null;
        try {
            // FileWriter truncates the file and writes in the platform default charset.
            writer = new FileWriter(filePath);
            writer.write(jsonInfo);
            writer.flush();
            // Closing again in finally does nothing once the writer is closed; it only matters
            // when write or flush threw.
            writer.close();
        } catch (IOException e) {
            // The failure is only logged; callers are not told and the file may be left truncated.
            Log.e("DreamBook", "JSONBuild saveJSONFile IOException error.");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
