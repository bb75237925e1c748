/*
 * Holds one OSS bucket's name, endpoint and CDN value, read from JSON by two static parsers.
 * parseList walks a JSONArray and calls parseItem once per element, so both share the same key
 * names.
 */
package com.syviria.dreambook.util.alioss;

import com.syviria.dreambook.util.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阿里云oss中bucket数据的封装。
 */
public class BucketModel implements Serializable {

    public String bucketName;

    public String endpoint;

    public String cdn;


    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }


    /**
     * Returns null only for a null object. Otherwise it fills each of the three fields from the
     * key of the same name through JsonParser.parseString.
     */
    public static BucketModel parseItem(JSONObject item) {
        if (item == null)
            return null;
        BucketModel bucketModel = new BucketModel();
        bucketModel.bucketName = JsonParser.parseString(item, "bucketName");
        bucketModel.cdn = JsonParser.parseString(item, "cdn");
        bucketModel.endpoint = JsonParser.parseString(item, "endpoint");
        return bucketModel;
    }

    /**
     * A null array gives null, but an empty array gives an empty list. optJSONObject yields null
     * for elements that are not objects, parseItem then returns null, and those entries are
     * skipped.
     */
    public static List<BucketModel> parseList(JSONArray array) {
        if(array == null)
            return null;
        List<BucketModel> bucketModelList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BucketModel bucketModel = parseItem(array.optJSONObject(i));
            if (bucketModel != null)
                bucketModelList.add(bucketModel);
        }
        return bucketModelList;
    }
}
