/*
 * Holds one advertisement entry as seven plain strings, each written by its own setter with no
 * checks or conversion, so a field that is never set stays null.
 */
package com.syviria.dreambook.model;

/**
 * 广告（帮助中心、声明页），由 OldBookServer.getAdvertising 从服务器 JSON 填入。
 */
public class Advertising {
    private String advertisingId;
    private String advertisingTitle;
    private String advertisingIntroduction;
    private String advertisingIcon;
    private String advertisingBackground;
    /**
     * The type is kept as a raw string, not mapped to an enum or number, so any test against it
     * needs string equality.
     */
    private String advertisingType;
    /**
     * Link data is one opaque string that this class neither parses nor validates.
     */
    private String advertisingLinkData;

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAdvertisingTitle(String advertisingTitle) {
        this.advertisingTitle = advertisingTitle;
    }

    public void setAdvertisingIntroduction(String advertisingIntroduction) {
        this.advertisingIntroduction = advertisingIntroduction;
    }

    public void setAdvertisingIcon(String advertisingIcon) {
        this.advertisingIcon = advertisingIcon;
    }

    public void setAdvertisingBackground(String advertisingBackground) {
        this.advertisingBackground = advertisingBackground;
    }

    public void setAdvertisingType(String advertisingType) {
        this.advertisingType = advertisingType;
    }

    public void setAdvertisingLinkData(String advertisingLinkData) {
        this.advertisingLinkData = advertisingLinkData;
    }
}
