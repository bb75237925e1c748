/*
 * Splits a URL at its first '?' into the page part and a map of query parameters, each pair split
 * at its first '='.
 */
package com.syviria.dreambook.util;

import java.util.HashMap;
import java.util.Map;

public class URLParse {

    public static String UrlPage(String strURL) {
        strURL = strURL.trim();
        String[] arrSplit = strURL.split("[?]");
        return strURL.length() > 0 && arrSplit.length > 1 && arrSplit[0] != null ? arrSplit[0] : null;
    }

    private static String truncateUrlPage(String strURL) {
        strURL = strURL.trim();
        String[] arrSplit = strURL.split("[?]");
        return strURL.length() > 1 && arrSplit.length > 1 && arrSplit[1] != null ? arrSplit[1] : null;
    }

    /**
     * Nothing is decoded, a later duplicate key overwrites an earlier one, and "a=1&b" yields
     * {a=1, b=""}; with no query the map is empty, not null.
     */
    public static Map<String, String> URLRequest(String strURL) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String strAllParam = URLParse.truncateUrlPage(strURL);
        if (strAllParam == null) {
            return mapRequest;
        }
        String[] arrSplit = strAllParam.split("[&]");
        int i = 0;
        String[] arrSplitEqual = arrSplit;
        int n = arrSplitEqual.length;
        while (i < n) {
            String strSplitEqual = arrSplitEqual[i];
            int index = strSplitEqual.indexOf("=");
            if (index != -1) {
                String strKey = strSplitEqual.substring(0, index);
                String strValue = strSplitEqual.substring(index + 1, strSplitEqual.length());
                mapRequest.put(strKey, strValue);
            } else {
                // parameter without a value
                mapRequest.put(strSplitEqual, "");
            }
            ++i;
        }
        return mapRequest;
    }
}
