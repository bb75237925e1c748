/*
 * Launches LoginActivity for a result and turns the outcome into an OttoBus event, then finishes
 * itself. A successful login posts BusLogin with the stored user id and device id, and a cancel
 * posts BusLoginFail.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syviria.dreambook.R;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.BusLoginFail;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

public class LoginMiddleActivity extends Activity {
    private static final int LOGIN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the earlier login request is still pending and its result still comes back
        // here, so launching again would open a second login screen.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, LOGIN);
        overridePendingTransition(R.anim.anim_login_up, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code posts nothing and leaves this activity open.
        if (resultCode ==  Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN:
                    int userid = MXRDBManager.getInstance(this).getLoginUserID();  //登陆用户的id
                    String deviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(userid));
                    OttoBus.getInstance().post(new BusLogin(userid,deviceId));
                    finish();
                    break;
            }

        } else if(resultCode ==  Activity.RESULT_CANCELED){
            switch (requestCode) {
                case LOGIN:
                    OttoBus.getInstance().post(new BusLoginFail());
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
