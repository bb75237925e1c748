// Stand-in for MobTech ShareSDK (cn.sharesdk, own repository, not served): the answer to a share
// or sign-in through a Platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
