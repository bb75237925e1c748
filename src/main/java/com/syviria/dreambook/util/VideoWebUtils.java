/*
 * Turns some video links into a local HTML player page. If a URL contains the fixed host marker,
 * ends in .mp4 and has no query string, it fills an HTML template with the escaped URL. The page
 * is written to video.html in a directory named by the caller, and that file path is returned in
 * place of the URL. Any other URL is returned unchanged.
 */
package com.syviria.dreambook.util;

import android.text.TextUtils;

import com.syviria.dreambook.constant.MXRConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 构建可播放视频的HTML
 */
public class VideoWebUtils {

    /**
     * Marker that the URL must contain for it to be wrapped in a page.
     */
    private static final String URL_CONTAIN = "video.example";
    private static final String URL_END = ".mp4";
    /**
     * File name the page is written to inside the caller's directory.
     */
    private static final String HTML_NAME = "video.html";

    /**
     * Player page template. The literal dreambook_video in the src attribute is the placeholder
     * that convertUrl replaces, and the script shifts the video down by half the free screen
     * height minus 100px.
     */
    private static final String URL_DATA = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "    <head>\n" +
            "        <title></title>\n" +
            "        <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no,minimum-scale=1.0,maximum-scale=1.0\">\n" +
            "    </head>\n" +
            "    <body style=\"margin: 0;padding: 0;background-color: black;\">\n" +
            "        <video id=\"video\" style=\"width: 100%;\" src=\"dreambook_video\" controls=\"controls\"></video>\n" +
            "        <script>\n" +
            "            var video = document.getElementById(\"video\");\n" +
            "            var h = video.offsetHeight;\n" +
            "            var dh = window.screen.availHeight;\n" +
            "            var hei = (dh-h)/2-100;\n" +
            "            video.style.marginTop = hei+\"px\";\n" +
            "        </script>\n" +
            "    </body>\n" +
            "</html>";

    /* 转换视频url */
    public static String convertUrl (String timeDir, String urlSrc) {
        // All three checks must pass; for example, ".../clip.mp4?t=5" fails because it contains
        // "?", and ".../clip.mov" fails the suffix check.
        if (urlSrc.contains(URL_CONTAIN) && urlSrc.endsWith(URL_END) && !urlSrc.contains("?")) {
            // 视频页面HTML内容
            String urlLive = URL_DATA.replace("dreambook_video", TextUtils.htmlEncode(urlSrc));
            // 本地文件路径
            String urlLocal = MXRConstant.APP_ROOT_PATH + timeDir + File.separator + HTML_NAME;

            FileOutputStream fileOutputStream = null;
            try {
                FileOperator.newFile(urlLocal);
                fileOutputStream = new FileOutputStream(urlLocal);
                // getBytes uses the platform default charset.
                fileOutputStream.write(urlLive.getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 返回路径
            return urlLocal;
        }

        return urlSrc;
    }

}
