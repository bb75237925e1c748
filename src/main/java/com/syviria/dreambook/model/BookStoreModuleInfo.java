/*
 * Carries one book store item (key, name, ID, icon, description, type, read count, star rating,
 * VIP flag, unlock type, locked page and payment mode) and implements Parcelable so it can be
 * written to and rebuilt from an Android Parcel. A Parcel stores no field names. writeToParcel and
 * the Parcel constructor must therefore handle the fields in exactly the same order and with
 * matching types. CREATOR is the static hook Android calls to rebuild instances. The payment mode
 * is written as one Java-serialized object rather than field by field.
 */
package com.syviria.dreambook.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookStoreModuleInfo implements Parcelable {
    private String itemKey;
    private String itemName;
    private String itemId;
    private String itemIcon;
    private String itemDesc;
    private int itemType;
    private int itemReadTimes;
    private int itemStar;
    private String itemUnlockType;
    private String itemLockedPage;
    private ItemPaymentMode itemPaymentMode;
    private int vipFlag;

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemReadTimes() {
        return itemReadTimes;
    }

    public void setItemReadTimes(int itemReadTimes) {
        this.itemReadTimes = itemReadTimes;
    }

    public int getItemStar() {
        return itemStar;
    }

    public void setItemStar(int itemStar) {
        this.itemStar = itemStar;
    }

    public String getItemUnlockType() {
        return itemUnlockType;
    }

    public void setItemUnlockType(String itemUnlockType) {
        this.itemUnlockType = itemUnlockType;
    }

    public String getItemLockedPage() {
        return itemLockedPage;
    }

    public void setItemLockedPage(String itemLockedPage) {
        this.itemLockedPage = itemLockedPage;
    }

    public ItemPaymentMode getItemPaymentMode() {
        return itemPaymentMode;
    }

    public void setItemPaymentMode(ItemPaymentMode itemPaymentMode) {
        this.itemPaymentMode = itemPaymentMode;
    }

    public BookStoreModuleInfo(){

    }

    @Override
    public int describeContents() {
        // No special content such as file descriptors is written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemKey);
        dest.writeString(itemName);
        dest.writeString(itemId);
        dest.writeString(itemIcon);
        dest.writeString(itemDesc);
        dest.writeInt(itemType);
        dest.writeInt(itemReadTimes);
        dest.writeInt(itemStar);
        // vipFlag is written after the other three ints and before the strings, and the Parcel
        // constructor reads it from the same slot. Adding or moving a field means changing both
        // methods together. For example, if vipFlag were written first, the reader would take its
        // value as itemType and shift every later int.
        dest.writeInt(vipFlag);
        dest.writeString(itemUnlockType);
        dest.writeString(itemLockedPage);
        // Requires the runtime ItemPaymentMode object to be Serializable. A null mode is written
        // as null and read back as null.
        dest.writeSerializable(itemPaymentMode);
    }

    protected BookStoreModuleInfo(Parcel source) {
        this.itemKey = source.readString();
        this.itemName = source.readString();
        this.itemId = source.readString();
        this.itemIcon = source.readString();
        this.itemDesc = source.readString();
        this.itemType = source.readInt();
        this.itemReadTimes = source.readInt();
        this.itemStar = source.readInt();
        this.vipFlag = source.readInt();
        this.itemUnlockType = source.readString();
        this.itemLockedPage = source.readString();
        // The cast holds as long as the value read here was written by writeToParcel above.
        this.itemPaymentMode = (ItemPaymentMode) source.readSerializable();
    }

    /**
     * Android looks for a static field named CREATOR. createFromParcel hands the Parcel to the
     * protected constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<BookStoreModuleInfo> CREATOR = new Parcelable.Creator<BookStoreModuleInfo>() {

        @Override
        public BookStoreModuleInfo createFromParcel(Parcel source) {
            return new BookStoreModuleInfo(source);
        }

        @Override
        public BookStoreModuleInfo[] newArray(int size) {
            return new BookStoreModuleInfo[size];
        }
    };
}
