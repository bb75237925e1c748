/*
 * Carries one category node, filled by setters from JSON and passed between screens as a Parcel.
 * The Parcel constructor and writeToParcel must handle id, name, icon, parentId and leaf in the
 * same order, because a Parcel stores values by position, not by name.
 */
package com.syviria.dreambook.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书城分类。服务器 JSON（id、name、icon、parentId、leaf）由 fastjson 按 setter 解析；
 * leaf 不为 0 表示还有下一级分类。以 Parcelable 列表传给 BooksActivity。
 */
public class BookCategory implements Parcelable {
    private int id;
    private String name;
    private String icon;
    private int parentId;
    private int leaf;

    /**
     * This public no-arg constructor lets a JSON library create the object before it calls the
     * setters.
     */
    public BookCategory() {
    }

    protected BookCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        parentId = in.readInt();
        leaf = in.readInt();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<BookCategory> CREATOR = new Creator<BookCategory>() {
        @Override
        public BookCategory createFromParcel(Parcel in) {
            return new BookCategory(in);
        }

        @Override
        public BookCategory[] newArray(int size) {
            return new BookCategory[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setLeaf(int leaf) {
        this.leaf = leaf;
    }

    /**
     * Any nonzero leaf counts: 1 gives true and so does -1; only 0 gives false.
     */
    public boolean hasLeaf() {
        return leaf != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(parentId);
        dest.writeInt(leaf);
    }
}
