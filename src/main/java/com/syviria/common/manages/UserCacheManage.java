/*
 * Process-wide singleton caching a user's id, header key, VIP flags and info string, plus VIP
 * dates and day counts. get() creates it lazily and clear() rebuilds it, both synchronized. The
 * id, header key, VIP flag, recharge flag and info string are read from UserCacheSharePreference
 * on construction and written back by their setters, while the rest live only in memory.
 */
package com.syviria.common.manages;

import com.syviria.common.utils.UserCacheSharePreference;

public class UserCacheManage {
    private static UserCacheManage manage;
    private int vipFlag = 0;
    private int isRechargeVip;
    private String vipStartDate;
    private String vipEndDate;
    private int hasPresent = 0;
    private int presentDays = 0;
    private int vipOverDays = 0;
    /**
     * Field initializers run before the constructor body, so the per-user reads in the constructor
     * use this stored id.
     */
    private int userId = UserCacheSharePreference.getUserId();

    public String getHeaderKey() {
        return headerKey;
    }

    public void setHeaderKey(String headerKey) {
        this.headerKey = headerKey;
        UserCacheSharePreference.saveHeadKey(headerKey);
    }

    private String headerKey = UserCacheSharePreference.getHeadKey();
    private String userStr;

    /**
     * Reads the per-user values keyed by the stored userId; anything not loaded here keeps its
     * declared default.
     */
    private UserCacheManage() {
        vipFlag = UserCacheSharePreference.getVipFlag(getUserId());
        userStr = UserCacheSharePreference.getUserInfo(userId);
        isRechargeVip = UserCacheSharePreference.getIsChargeVip(getUserId());
    }

    public static synchronized UserCacheManage get() {
        if (manage == null)
            manage = new UserCacheManage();
        return manage;
    }

    /**
     * Replaces the instance instead of nulling it: persisted values reload from preferences, while
     * memory-only fields such as presentDays return to 0 or null.
     */
    public static synchronized void clear() {
            manage = new UserCacheManage();
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Persists the id but does not reload vipFlag, isRechargeVip or userStr for it; clear()
     * afterwards re-reads them under the new id.
     */
    public void setUserId(int userId) {
        this.userId = userId;
        UserCacheSharePreference.saveUserId(userId);
    }

    public int getVipFlag() {
        return vipFlag;
    }

    /**
     * Saved under the current userId, so when switching users set the id first.
     */
    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
        UserCacheSharePreference.saveVipFlag(userId , vipFlag);
    }

    public int getIsRechargeVip() {
        return isRechargeVip;
    }

    public void setIsRechargeVip(int isRechargeVip) {
        this.isRechargeVip = isRechargeVip;
        UserCacheSharePreference.saveIsChargeVipFlag(userId , isRechargeVip);
    }


    public int getHasPresent() {
        return hasPresent;
    }

    /**
     * Memory only, like the dates and day counts below; lost on clear() or process restart.
     */
    public void setHasPresent(int hasPresent) {
        this.hasPresent = hasPresent;
    }

    public int getPresentDays() {
        return presentDays;
    }

    public void setPresentDays(int presentDays) {
        this.presentDays = presentDays;
    }

    public String getVipStartDate() {
        return vipStartDate;
    }

    public void setVipStartDate(String vipStartDate) {
        this.vipStartDate = vipStartDate;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public int getVipOverDays() {
        return vipOverDays;
    }

    public void setVipOverDays(int vipOverDays) {
        this.vipOverDays = vipOverDays;
    }

    public String getUserStr() {
        return userStr;
    }

    public void setUserStr(String userStr) {
        this.userStr = userStr;
        UserCacheSharePreference.saveUserInfo(userId , userStr);
    }
}
