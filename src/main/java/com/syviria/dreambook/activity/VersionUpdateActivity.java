/*
 * Checks the server for a newer app version and, if one is found, shows an update dialog;
 * otherwise it closes without showing anything. checkNewVersion sends a GET through VolleyManager,
 * decrypts the response Body, and compares the version in it with the installed version name. If
 * the two differ, the description is shown and the update button becomes clickable. Tapping it
 * starts UpdateService with the download path, restarting the service if it is already running.
 * Closing the dialog or starting the update both finish the activity and call
 * MainApplication.versionUpdateDestoryActivity.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.NewVersionInfo;
import com.syviria.dreambook.service.UpdateService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JsonParser;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

//弹出框。
public class VersionUpdateActivity extends Activity implements View.OnClickListener {

    private FrameLayout mainLayout;
    private TextView updateDesc;
    private RelativeLayout download;

    /**
     * Set only inside a successful version response. The update_now click listener is attached
     * only after this assignment, so onClick's update branch always has a value here.
     */
    private NewVersionInfo newVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update_layout);
        initView();
        checkNewVersion();
    }


    private void initView() {
        mainLayout = (FrameLayout) findViewById(R.id.update_layout);
        // Hidden until a differing version is found, so no dialog appears when there is no update
        // or the check fails.
        mainLayout.setVisibility(View.INVISIBLE);
        Button close = (Button) findViewById(R.id.btn_close);
        updateDesc = (TextView) findViewById(R.id.update_desc);
        download = (RelativeLayout) findViewById(R.id.update_now);
        close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                MainApplication.versionUpdateDestoryActivity("update");
                break;
            case R.id.update_now:
                // UpdateService is looked up by its class name as a string, so that string must
                // stay in step with the service class if it is renamed or moved.
                if (!MethodUtil.isServiceRunning(this,
                        "com.syviria.dreambook.service.UpdateService")) {
                    Intent intent = new Intent(this, UpdateService.class);
                    intent.putExtra("url", newVersion.getAppDownloadPath());
                    intent.putExtra("startActivity", 0);
                    startService(intent);
                } else {
                    // When the service is already running, any error from stopping it is ignored.
                    // The file at ARUtil.APK_NAME is then deleted, and the service is started
                    // again with the new URL.
                    try {
                        stopService(new Intent(VersionUpdateActivity.this,
                                UpdateService.class));
                    } catch (Exception e) {
                    }
                    FileOperator.delFile(ARUtil.APK_NAME);
                    Intent intent = new Intent(this, UpdateService.class);
                    intent.putExtra("url", newVersion.getAppDownloadPath());
                    intent.putExtra("startActivity", 0);
                    startService(intent);
                }
                finish();
                MainApplication.versionUpdateDestoryActivity("update");
                break;
        }
    }


    private void checkNewVersion() {
        // With no network, the activity finishes at once and no request is made.
        if (MethodUtil.getInstance().checkNetwork(this)) {
            String url = URLS.BASIC_URL + "/core/app/version/check";

            MxrRequest request = new MxrRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // An error response closes the activity before the Body is read.
                            if (ResponseHelper.isErrorResponse(response)) {
                                finish();
                                return;
                            }
                            String body = response.optString("Body");
                            // The Body string is decrypted with Cryption, and the plain text is
                            // then parsed as JSON with the keys desc, path, isForce and version.
                            String result = Cryption.decryption(body);
                            NewVersionInfo version = new NewVersionInfo();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                version.setNewVersionDesc(JsonParser.parseString(
                                        jsonObject, "desc"));
                                version.setAppDownloadPath(JsonParser.parseString(
                                        jsonObject, "path"));
                                version.setForce(JsonParser.parseBoolean(jsonObject,
                                        "isForce"));
                                String newVersion = JsonParser.parseString(jsonObject,
                                        "version");

                                String version_code = MethodUtil.getInstance()
                                        .getVersionName(VersionUpdateActivity.this);

                                VersionUpdateActivity.this.newVersion = version;
                                // A plain string comparison with the installed version name: any
                                // difference, newer or older, shows the dialog. For example,
                                // "5.1.0" from the server against an installed "5.0.9" shows it,
                                // while an exact match finishes the activity.
                                if (!newVersion.equals(version_code)) {
                                    mainLayout.setVisibility(View.VISIBLE);
                                    if (VersionUpdateActivity.this.newVersion != null) {
                                        updateDesc.setText(VersionUpdateActivity.this.newVersion.getNewVersionDesc());

                                        download.setOnClickListener(VersionUpdateActivity.this);
                                    }
                                } else {
                                    finish();
                                }

                            } catch (JSONException e) {
                            }

                        }
                    }, new Response.ErrorListener() {

                // Any request failure, such as a timeout or connection error, finishes the
                // activity without showing anything.
                @Override
                public void onErrorResponse(VolleyError error) {
                    finish();
                }
            });

            // Volley delivers the response to the listeners on the main thread, so they can update
            // views and call finish directly.
            VolleyManager.getInstance().addRequest(request);

        } else {
            finish();
        }
    }
}
