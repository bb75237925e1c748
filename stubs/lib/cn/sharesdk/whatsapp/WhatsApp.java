// Stand-in for MobTech ShareSDK's WhatsApp platform (cn.sharesdk, not served).
package cn.sharesdk.whatsapp;

import cn.sharesdk.framework.Platform;

public class WhatsApp extends Platform {
    public static final String NAME = "WhatsApp";

    @Override
    public String getName() {
        return NAME;
    }
}
