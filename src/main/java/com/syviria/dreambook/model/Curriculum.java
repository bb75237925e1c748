/*
 * Tracks scan progress for a timetable or recommended item: a scan index that starts at
 * DEFAULT_SCAN_INDEX, an int date of the last scan, and an alive flag that starts true. toString
 * writes these three fields out as one JSON object.
 */
package com.syviria.dreambook.model;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 课表、广场推荐内容
 */
public class Curriculum {
    /**
     * Public and not final, so reassigning it changes the starting index only for objects created
     * afterwards.
     */
    public static int DEFAULT_SCAN_INDEX = -1;

    private int scanIndex = DEFAULT_SCAN_INDEX;
    private int lastScanDate;
    private boolean isAlive = true;
    
    public Curriculum(){}
    
    public int getScanIndex() {
        return scanIndex;
    }
    
    public void setScanIndex(int index) {
        scanIndex = index;
    }
    
    public int getLastScanDate() {
        return lastScanDate;
    }
    
    public void setLastScanDate(int date) {
        lastScanDate = date;
    }
    
    public boolean isAlive() {
        return isAlive;
    }
    
    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }
    
    @Override
    public String toString() {
        // A fresh object gives {"scanIndex":-1,"lastScanDate":0,"isAlive":true}.
        JSONStringer json = new JSONStringer();
        try {
            json.object();
            json.key("scanIndex");
            json.value(scanIndex);
            json.key("lastScanDate");
            json.value(lastScanDate);
            json.key("isAlive");
            json.value(isAlive);
            json.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
