// Stand-in for MobTech ShareSDK (cn.sharesdk, not served): the account a Platform signed in with
// (Platform.showUser), empty until then and after removeAccount.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> mValues = new HashMap<>();

    public String get(String key) {
        return mValues.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    void signIn(String userId, String nickname, String gender, String icon) {
        mValues.put("userID", userId);
        mValues.put("nickname", nickname);
        mValues.put("gender", gender);
        mValues.put("icon", icon);
    }

    void removeAccount() {
        mValues.clear();
    }
}
