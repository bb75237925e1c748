/*
 * Record of one book activation: the user and device, the book GUID, the code entered and a state
 * value, all stored as set with no checks.
 */
package com.syviria.dreambook.model;

/**
 * 书籍激活（激活码解锁）记录，存于本地激活表。
 */
public class BookActivation {
    private int userID;
    private String deviceID;
    private String bookGUID;
    private String activationCode;
    /**
     * The state is a plain int that reads 0 when unset, and this class gives no meaning to
     * particular values.
     */
    private int activatState;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getBookGUID() {
        return bookGUID;
    }

    public void setBookGUID(String bookGUID) {
        this.bookGUID = bookGUID;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public int getActivatState() {
        return activatState;
    }

    public void setActivatState(int activatState) {
        this.activatState = activatState;
    }
}
