/*
 * Static reads and writes over one private preferences file reached through
 * BaseApplication.INSTANCE, so the application object must exist before any call. Per-user values
 * sit under a prefix joined to the user id, so each account keeps its own entries.
 */
package com.syviria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syviria.common.base.BaseApplication;

/**
 * Preferences behind UserCacheManage: the current user id and header key, and per user id the VIP
 * flag, the recharge-VIP flag and the user's JSON text.
 */
public class UserCacheSharePreference {

    private static final String NAME = "user_cache";

    private static SharedPreferences prefs() {
        // The file is looked up by name on every call rather than held in a field.
        return BaseApplication.INSTANCE.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getUserId() {
        // 0 is returned while no user id has been saved.
        return prefs().getInt("userId", 0);
    }

    public static void saveUserId(int userId) {
        // apply updates the in-memory values at once and writes the file in the background.
        prefs().edit().putInt("userId", userId).apply();
    }

    public static String getHeadKey() {
        return prefs().getString("headKey", null);
    }

    public static void saveHeadKey(String headKey) {
        prefs().edit().putString("headKey", headKey).apply();
    }

    public static int getVipFlag(int userId) {
        // User 42 reads and writes "vipFlag_42"; a user never saved reads 0.
        return prefs().getInt("vipFlag_" + userId, 0);
    }

    public static void saveVipFlag(int userId, int vipFlag) {
        prefs().edit().putInt("vipFlag_" + userId, vipFlag).apply();
    }

    public static int getIsChargeVip(int userId) {
        return prefs().getInt("isChargeVip_" + userId, 0);
    }

    public static void saveIsChargeVipFlag(int userId, int isChargeVip) {
        prefs().edit().putInt("isChargeVip_" + userId, isChargeVip).apply();
    }

    public static String getUserInfo(int userId) {
        return prefs().getString("userInfo_" + userId, null);
    }

    public static void saveUserInfo(int userId, String userInfo) {
        prefs().edit().putString("userInfo_" + userId, userInfo).apply();
    }
}
