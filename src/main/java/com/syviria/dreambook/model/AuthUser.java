/*
 * Holds one third-party authorized account as plain fields, each with a getter and setter that
 * store the value unchanged, so ints read 0, strings null and authorized false until set.
 */
package com.syviria.dreambook.model;

/**
 * 第三方（华东师大）账号授权用户，存于本地数据库。
 */
public class AuthUser {
    /**
     * userID and authUserID are set independently, and nothing here keeps them related.
     */
    private int userID;
    private int authUserID;
    private String name;
    private String account;
    /**
     * The password is held exactly as given; this class does no hashing or encoding.
     */
    private String psw;
    private int accountType;
    private int gender;
    private String imagePath;
    /**
     * Defaults to false, so an instance built without setAuthorized counts as not authorized.
     */
    private boolean authorized;
    /**
     * Kept on each record as a plain string, with no URL checks.
     */
    private String serverUrl;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getAuthUserID() {
        return authUserID;
    }

    public void setAuthUserID(int authUserID) {
        this.authUserID = authUserID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
