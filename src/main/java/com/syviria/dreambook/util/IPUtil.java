/*
 * A lazily created singleton with two IP helpers. getIP fetches a web page over HTTP and returns
 * the text between its first '[' and its last ']'. intToIp formats a 32-bit int as a dotted IPv4
 * string, lowest byte first. getIP blocks for up to its 15-second connect timeout, and Android
 * forbids network calls on the main thread, so it has to run on a background thread.
 */
package com.syviria.dreambook.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IPUtil {
    private static IPUtil mInstance = null;

    private IPUtil() {
    }

    public static synchronized IPUtil getInstance() {
        if(mInstance == null) {
            mInstance = new IPUtil();
        }
        return mInstance;
    }

    /**
     * 在后台的线程中运行仅用于获取外网ip
     */
    public String getIP() {
        String outNetIP = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://city.ip138.com/ip2city.asp");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
            } else {
                // A non-200 status returns null at once, and the finally block still disconnects.
                return null;
            }
            String pageContent = null;
            pageContent = MethodUtil.getInstance().getIPStreamContent(in);
            outNetIP = pageContent;
            // An empty page leaves outNetIP as that empty or null content, and a page missing
            // either bracket gives null.
            if(!TextUtils.isEmpty(pageContent)) {
                String openBracket = "[";
                String closeBracket = "]";
                int start = pageContent.indexOf(openBracket);
                int end = pageContent.lastIndexOf(closeBracket);
                if(start != -1 && end != -1) {
                    outNetIP = pageContent.substring(start + 1, end);
                } else {
                    outNetIP = null;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outNetIP;
    }

    public String intToIp(int intIP) {
        StringBuilder sb = new StringBuilder();
        sb.append(intIP & 0xFF)
                .append(".")
                .append(intIP >> 8 & 0xFF)
                .append(".")
                .append(intIP >> 16 & 0xFF)
                .append(".")
                .append(intIP >> 24 & 0xFF);
        return sb.toString();
    }
}
