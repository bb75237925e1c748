// Stand-in for MobTech ShareSDK's Facebook platform (cn.sharesdk, not served).
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    @Override
    public String getName() {
        return NAME;
    }
}
