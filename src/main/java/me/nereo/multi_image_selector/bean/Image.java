/*
 * Holds one media item's path, display name and time; equality and hash code depend on the path
 * only, so a probe built from just a path finds an item in a list.
 */
package me.nereo.multi_image_selector.bean;

import android.text.TextUtils;

/**
 * 本地图片: 路径, 名称, 时间. 两张图片路径相同即相等.
 */
public class Image {
    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Image) {
            return TextUtils.equals(this.path, ((Image) o).path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
