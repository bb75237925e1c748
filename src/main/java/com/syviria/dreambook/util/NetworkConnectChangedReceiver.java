/*
 * Listens for connectivity broadcasts and tells the app whether the network is up by posting a
 * MyOttoEvent on MyOttoBus. When a Wi-Fi or mobile network is connected and available, it posts
 * success. In that case, if no device id is stored for the current user, it also asks the server
 * for one and stores it. A state that is not connected and available posts failure.
 */
package com.syviria.dreambook.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A broadcast without network info is ignored and posts nothing.
            if(info != null) {
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    // A connected network of any other type posts nothing at all, neither success
                    // nor failure.
                    if(info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        MyOttoEvent myOttoEvent = new MyOttoEvent();
                        myOttoEvent.setSuccess(true);
                        MyOttoBus.getInstance().post(myOttoEvent);
                        User user = MXRDBManager.getInstance(context).getUserIfExist();
                        // With no stored user the id stays 0, so the device id is read and saved
                        // under the key "0".
                        int userID =0;
                        if(user != null){
                            userID = user.getUserID();
                        }
                        String deviceId = DBUserManager.getInstance().getDeviceId(context, String.valueOf(userID));
                        final int finalUserID = userID;
                        // The server is asked only when nothing is stored; a failed fetch is
                        // dropped, so the next connect event tries again.
                        if(TextUtils.isEmpty(deviceId)) {
                            ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
                                @Override
                                public void onGetCompleted(String result) {
                                    DBUserManager.getInstance().setDeviceId(context, String.valueOf(finalUserID), result);
                                }

                                @Override
                                public void onGetFailed(String result) {
                                }
                            }, "2", MethodUtil.getInstance().getDeviceMsg());
                        }
                    }
                } else {
                    MyOttoEvent myOttoEvent = new MyOttoEvent();
                    myOttoEvent.setSuccess(false);
                    MyOttoBus.getInstance().post(myOttoEvent);
                }
            }

        }
    }
}
