/*
 * Keeps the user-added 3D buttons of one book in memory, grouped by page index, and loads and
 * saves them under the book's custom button folder. The constructor resolves that folder through
 * ARUtil, creates it, and loads existing buttons from a single ugcConfig.json or, when that file
 * is absent, from per-page files. Callers add, remove, move or re-point buttons. saveUgcs writes
 * all pages to ugcConfig.json and deletes the media of removed or replaced buttons. Editing a url
 * takes two calls in order: setBeingEditedButton3D, then editButtonSuccessful.
 */
package com.syviria.dreambook.util;

import android.text.TextUtils;

import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.JSONMarker;
import com.syviria.dreambook.model.Vector3D;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UgcManager {

    public static final int ADD_PIC = 1;
    public static final int ADD_VEDIO = 2;
    public static final int ADD_PAGE = 3;

    /**
     * Maps a page index to the marker holding that page's buttons; removeUgc drops a page once its
     * last button is gone.
     */
    private HashMap<String, JSONMarker> jsonMarkers = new HashMap();
    private String mBookPath;
    private String mCustomBtnPath;
    private String mUgcConfigPath;
    /**
     * Urls of media files that no longer belong to a button; they are deleted only when saveUgcs
     * runs.
     */
    private List<String> removedFiles = new ArrayList();
    private Button3D buttonBeingEdited;

    public UgcManager(String bookDir) {
        this.mBookPath = bookDir;
        this.init(bookDir);
        this.getAllUgcs();
    }

    private void init(String bookPath) {
        this.mCustomBtnPath = ARUtil.getInstance().getCustomBtnJsonPath(bookPath);
        if (!TextUtils.isEmpty(this.mCustomBtnPath)) {
            FileOperator.newFolder(this.mCustomBtnPath);
        }
        // Paths are joined by plain concatenation, so the folder path is expected to end with a
        // separator; removeUgc and saveUgcForDiy build per-page paths the same way.
        this.mUgcConfigPath = this.mCustomBtnPath + "ugcConfig.json";
    }

    public String getCustomPath(){
        return mCustomBtnPath;
    }


    /**
     * The combined config file wins when it exists. Otherwise each file in the folder whose name
     * contains a dot is parsed on its own and keyed by the name before the first dot, so "12.json"
     * becomes page "12". Files that fail to parse are skipped.
     */
    private void getAllUgcs() {
        if (new File(this.mUgcConfigPath).exists()) {
            HashMap<String, JSONMarker> jsonMarkers = JSONParse.getInstance().parseJSONMarkers(this.mUgcConfigPath, this.mBookPath);
            if (jsonMarkers != null) {
                this.jsonMarkers.putAll(jsonMarkers);
            }
        } else {
            File btnFolder = new File(this.mCustomBtnPath);
            if (btnFolder.isDirectory()) {
                JSONMarker jsonMarker;
                File[] files = btnFolder.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String jsonPath = file.getAbsolutePath();
                        String fileName = file.getName();
                        int index = fileName.indexOf(".");
                        if (index == -1 || (jsonMarker = JSONParse.getInstance().parseJSON(jsonPath, this.mBookPath)) == null) continue;
                        String pageIndex = fileName.substring(0, index);
                        this.jsonMarkers.put(pageIndex, jsonMarker);
                    }
                }
            }
        }
    }

    /**
     * Creates the page's marker the first time a button is added to that page.
     */
    public void addUgc(String pageIndex, Button3D button3D) {
        JSONMarker jsonMarker = this.jsonMarkers.get(pageIndex);
        if (jsonMarker != null) {
            jsonMarker.pushButton3D(button3D);
        } else {
            JSONMarker jm = new JSONMarker();
            jm.pushButton3D(button3D);
            this.jsonMarkers.put(pageIndex, jm);
        }
    }

    /**
     * Does nothing unless the page exists and holds a button with this ID. When the last button of
     * a page goes, the page entry and its per-page json file are removed at once. The button's
     * media url is only queued, for deletion at the next saveUgcs.
     */
    public void removeUgc(String pageIndex, Button3D button) {
        JSONMarker jsonMaker = this.jsonMarkers.get(pageIndex);
        if (jsonMaker != null) {
            HashMap<String, Button3D> button3ds = jsonMaker.getButton3Ds();
            if (!button3ds.isEmpty() && button3ds.containsKey(button.getID())) {
                button3ds.remove(button.getID());
                if (button3ds.isEmpty()) {
                    this.jsonMarkers.remove(pageIndex);
                    String jsonPath = this.mCustomBtnPath + pageIndex + ".json";
                    if (FileOperator.isFileExist(jsonPath)) {
                        FileOperator.delFile(jsonPath);
                    }
                }
                this.removedFiles.add(button.getUrl());
            }
        }
    }

    /**
     * Queues the old url for deletion before pointing the button at the new one; returns false and
     * changes nothing when the page or button ID is unknown.
     */
    private boolean editUgc(String pageIndex, String buttonId, String url) {
        HashMap<String, Button3D> buttons = this.getAllUgcByPageIndex(pageIndex);
        if (buttons != null && buttons.containsKey(buttonId)) {
            Button3D button3D = buttons.get(buttonId);
            this.removedFiles.add(button3D.getUrl());
            button3D.setUrl(url);
            return true;
        }
        return false;
    }

    public void updateUgcPosition(String pageIndex, String buttonId, Vector3D vector3D) {
        HashMap<String, Button3D> buttons = this.getAllUgcByPageIndex(pageIndex);
        if (buttons != null && buttons.containsKey(buttonId)) {
            Button3D button = buttons.get(buttonId);
            button.setPosition(vector3D);
        }
    }

    /**
     * Returns null rather than an empty map for a page without a marker, so callers must check for
     * null.
     */
    public HashMap<String, Button3D> getAllUgcByPageIndex(String pageIndex) {
        JSONMarker marker = this.jsonMarkers.get(pageIndex);
        if (marker != null) {
            return marker.getButton3Ds();
        }
        return null;
    }

    public void saveUgcs() {
        // With no pages left, the whole custom button folder is deleted instead of writing an
        // empty config.
        if (!this.jsonMarkers.isEmpty()) {
            Iterator<Map.Entry<String, JSONMarker>> iter = this.jsonMarkers.entrySet().iterator();
            if (iter != null) {
                // One object gets an entry per page, keyed by page index, and is written once to
                // ugcConfig.json.
                JSONObject configJson = new JSONObject();
                while (iter.hasNext()) {
                    Map.Entry<String, JSONMarker> entry = iter.next();
                    if (entry == null || !(entry.getValue() instanceof JSONMarker)) continue;
                    Collection<Button3D> button3ds = entry.getValue().getButton3Ds().values();
                    JSONBuild.getInstance().addButton3D(configJson, entry.getKey(), this.mBookPath, button3ds);
                }
                JSONBuild.getInstance().saveUgcConfig(configJson, this.mUgcConfigPath);
            }
        } else {
            FileOperator.delFolder(this.mCustomBtnPath);
        }
        if (this.removedFiles.size() > 0) {
            // The queue is copied and cleared before the thread starts, so the thread deletes from
            // its own list while later removals go to the emptied one; saveUgcs does not wait for
            // the deletion.
            final List<String> filesToDelete = new ArrayList<String>(this.removedFiles);
            this.removedFiles.clear();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (String url : filesToDelete) {
                        FileOperator.delFile(url);
                    }
                }
            }).start();
        }
    }

    /**
     * Writes each page to its own "<page>.json" file, with the buttons under "btns", matching the
     * file naming that getAllUgcs reads when ugcConfig.json is absent. It neither writes
     * ugcConfig.json nor deletes queued media, and it writes nothing when there are no pages.
     */
    public void saveUgcForDiy() {
        if (!this.jsonMarkers.isEmpty()) {
            Iterator<Map.Entry<String, JSONMarker>> iter = this.jsonMarkers.entrySet().iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    Map.Entry<String, JSONMarker> entry = iter.next();
                    if (entry == null || !(entry.getValue() instanceof JSONMarker)) continue;
                    Collection<Button3D> button3ds = entry.getValue().getButton3Ds().values();
                    JSONObject configJson = new JSONObject();
                    JSONBuild.getInstance().addButton3D(configJson, "btns", this.mBookPath, button3ds);
                    String ugcConfigPath = this.mCustomBtnPath + entry.getKey() + ".json";
                    JSONBuild.getInstance().saveUgcConfig(configJson, ugcConfigPath);
                }
            }
        }
    }

    public void setBeingEditedButton3D(Button3D button3d) {
        this.buttonBeingEdited = button3d;
    }

    /**
     * Looks up the button stored by setBeingEditedButton3D by its ID on the given page. The stored
     * button is cleared whether or not the edit succeeds, so each set allows one attempt; returns
     * false when none was set.
     */
    public boolean editButtonSuccessful(String pageIndex, String url) {
        if (this.buttonBeingEdited != null) {
            String id = this.buttonBeingEdited.getID();
            boolean successful = this.editUgc(pageIndex, id, url);
            this.buttonBeingEdited = null;
            return successful;
        }
        return false;
    }

    /**
     * Maps each page index to its current button count, e.g. pages with 3 and 1 buttons give two
     * entries, 3 and 1.
     */
    public HashMap<String, Integer> getUGCCountFromCustomBtn() {
        HashMap<String, Integer> result = new HashMap();
        Iterator<Map.Entry<String, JSONMarker>> iter = this.jsonMarkers.entrySet().iterator();
        if (iter != null) {
            while (iter.hasNext()) {
                Map.Entry<String, JSONMarker> entry = iter.next();
                if (entry == null || !(entry.getValue() instanceof JSONMarker)) continue;
                HashMap<String, Button3D> button3Ds = entry.getValue().getButton3Ds();
                result.put(entry.getKey(), button3Ds.size());
            }
        }
        return result;
    }
}
