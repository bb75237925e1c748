// Stand-in for MobTech ShareSDK (cn.sharesdk, not served): finds a Platform by its name.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        switch (name) {
            case Facebook.NAME:
                return new Facebook();
            case Twitter.NAME:
                return new Twitter();
            case WhatsApp.NAME:
                return new WhatsApp();
            case Instagram.NAME:
                return new Instagram();
            default:
                return null;
        }
    }

    /** No web sign-in page is shown, so there are no cookies to clear. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
