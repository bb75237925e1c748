// Stand-in for com.yanzhenjie:permission 1.0.4 (the served 1.0.7 lacks the listener form of
// onRequestPermissionsResult): the result of one permission request.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
