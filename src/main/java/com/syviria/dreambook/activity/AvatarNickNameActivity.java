/*
 * Lets the user pick an avatar and edit a nickname after a third-party login, then submits both to
 * the server and hands the decrypted reply back to the caller. Login details arrive in the
 * launching intent, the avatar comes from the camera or a gallery picker, and onActivityResult
 * routes each result through an optional crop step before showing it in headView. Tapping complete
 * posts the data through MxrRequest on the shared Volley queue. On success the activity finishes
 * with AVATARNICKNAME plus extras; the back path finishes with the same code but no intent.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

public class AvatarNickNameActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes for the camera and gallery launches; the crop launch uses the literal 3, so
     * these must stay different from it.
     */
    private final int REQUEST_CODE_FOR_CAMERA = 0x01;
    private final int REQUEST_CODE_FOR_GALLERY = 0x02;
    /**
     * Result code for both exit paths; callers can only tell success from back by whether an
     * intent carrying "body" is attached.
     */
    public final static int AVATARNICKNAME = 0x0e;
    private static final String AVATAR_TYPE = "AvatarType";
    private ImageView mBackView;
    private CircleImageView headView;
    private EditText nickName;
    private TextView complete;
    /**
     * Fixed file that the camera writes the full-size photo into, so later reads of it see the
     * latest capture.
     */
    private File mCurrentPhotoFile;
    /**
     * Local path of the last chosen image, null until one is picked; it is sent as "icon" and
     * returned to the caller as "mIconPath".
     */
    private String mIconPath;
    /**
     * Holds the last dialog shown by showToastDialog so that dismissToastDialog can close it.
     */
    private Dialog mToastDialog;
    private MaterialProgressBar loginProgressBar;
    /**
     * Login values copied from the launching intent in initData and sent unchanged by
     * loginOtherWay.
     */
    String unionid;
    String userToken;
    String sex;
    int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_and_nickname);
        // initView must run first because initData writes the incoming nickname into the nickName
        // view it looks up.
        initView();
        initData();
    }

    private void initData() {
        mCurrentPhotoFile = new File(MXRConstant.PHOTO_TAKE_NAME);
        Intent intent = getIntent();
        String name = intent.getStringExtra("nickname");
        nickName.setText(name);
        unionid = intent.getStringExtra("unionid");
        userToken = intent.getStringExtra("userToken");
        sex = intent.getStringExtra("sex");
        // A missing "loginType" defaults to 0, which getBody sends as source "QQ".
        loginType = intent.getIntExtra("loginType", 0);

    }

    private void initView() {
        mBackView = (ImageView) findViewById(R.id.btn_back_login_register);
        headView = (CircleImageView) findViewById(R.id.iv_head);
        nickName = (EditText) findViewById(R.id.et_nick_name);
        complete = (TextView) findViewById(R.id.tv_complete);
        loginProgressBar = (MaterialProgressBar) findViewById(R.id.login_progressBar);
        mBackView.setOnClickListener(this);
        headView.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // No data intent is attached here, which is what marks this exit as a cancel.
        setResult(AVATARNICKNAME);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_login_register:
                onBackPressed();
                break;
            case R.id.iv_head:
                showPhotoDialog(AVATAR_TYPE, "");
                break;
            case R.id.tv_complete:
                // The progress bar is hidden again by the no-network branch and by both response
                // callbacks.
                loginProgressBar.setVisibility(View.VISIBLE);
                // Only surrounding spaces are removed; an empty nickname is still submitted and
                // left for the server to reject.
                String enteredNickName = nickName.getText().toString().trim();
                loginOtherWay(loginType, unionid, userToken, enteredNickName, sex, mIconPath);
                break;
        }
    }

    /**
     * 第三方登录，提交头像和昵称
     */
    private void loginOtherWay(int loginType, final String unionid, final String userToken, final String nickName, final String sex, final String icon) {
        //检测网络
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            // A null result from checkNetwork is treated as no connection, so the request is never
            // queued.
            loginProgressBar.setVisibility(View.GONE);
            showToastDialog(getString(R.string.network_error));
            return;
        }
        // The POST body is not passed here; Volley asks for it through the getBody override when
        // it sends the request.
        MxrRequest loginOtherRequest = new MxrRequest(Request.Method.POST, URLS.USER_URL + "/login/tpos",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loginProgressBar.setVisibility(View.GONE);
                // For an error reply, any open toast dialog is closed and the server's message is
                // shown; nothing finishes, so the user can retry.
                if (ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader responseHeader = null;
                    try {
                        responseHeader = ResponseHelper.getResponseHeader(response);
                        dismissToastDialog();
                        // These two server codes get the local nickname-disabled text, and every
                        // other code shows the server's own error message.
                        if (responseHeader.getErrCode() == 208012 || responseHeader.getErrCode() == 208010) {
                            MethodUtil.getInstance().showToast(AvatarNickNameActivity.this,
                                    getResources().getString(R.string.nickname_disable));
                        } else {
                            MethodUtil.getInstance().showToast(AvatarNickNameActivity.this,
                                    responseHeader.getErrMsg());

                        }
                    } catch (Exception e) {
                        // A header that fails to parse is only logged, so the user then sees no
                        // message.
                        e.printStackTrace();
                    }

                    return;
                }

                // The "Body" field is decrypted and passed on as a raw string; parsing it is left
                // to the caller.
                String body = response.optString("Body");
                String decryptionBody = Cryption.decryption(body);
                Log.d("loginOtherWay", "login response received");
                Intent intent = new Intent();
                intent.putExtra("loginType", loginType);
                intent.putExtra("body", decryptionBody);
                intent.putExtra("mIconPath", mIconPath);
                // Finishing with data attached lets the caller tell this from the back path, which
                // sets the same code without an intent.
                setResult(AVATARNICKNAME, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    loginProgressBar.setVisibility(View.GONE);
                    MXRDebug.print("error");
                    dismissToastDialog();
                    // The generic network message appears only when timeOutError returns false.
                    if (!MxrRequest.timeOutError(AvatarNickNameActivity.this, error)) {
                        MethodUtil.getInstance().showToast(AvatarNickNameActivity.this,
                                getString(R.string.network_errors));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                // Maps the loginType passed in to a source tag: 2 gives "WB", 5 gives "WX", and
                // anything else, including the default 0, gives "QQ".
                String sourceType = null;
                if (loginType == 2) {
                    sourceType = "WB";
                } else if (loginType == 5) {
                    sourceType = "WX";
                } else {
                    sourceType = "QQ";
                }
                Map<String, Object> map = new HashMap<String, Object>();
                // unionId is left out when empty, but every other key is always put, even when its
                // value is null.
                if (StringKit.isNotEmpty(unionid)) {
                    map.put("unionId", unionid);
                }

                map.put("userToken", userToken);
                map.put("source", sourceType);
                map.put("nickName", nickName);
                // Sent as "1" or "0" rather than the letter received from the caller.
                map.put("sex", convertIntoInt(sex));
                map.put("icon", icon);
                // The map is handed to encryptionBody, and the bytes it returns become the request
                // body.
                byte[] bytes = encryptionBody(map);
                return bytes;
            }
        };
        VolleyManager.getInstance().addRequest(loginOtherRequest);
    }

    /**
     * 将男女转化为数字
     */
    private String convertIntoInt(String sexLetter) {
        // Only the exact lowercase "m" becomes "1"; null, empty, "M" or any other value becomes
        // "0".
        String sex = "0";
        if (!TextUtils.isEmpty(sexLetter) && sexLetter.equals("m")) {
            sex = "1";
        } else {
            sex = "0";
        }
        return sex;
    }

    /**
     * 显示提示信息，自动取消.
     *
     * @param msg
     */
    public void showToastDialog(String msg) {
        // An empty message shows nothing and keeps the earlier dialog reference in mToastDialog.
        if (!TextUtils.isEmpty(msg)) {
            mToastDialog = MethodUtil.getInstance().showToast(AvatarNickNameActivity.this, msg);
        }
    }

    /**
     * 移除提示信息.
     */
    public void dismissToastDialog() {
        // Safe to call before any dialog was shown or after one closed itself, as the null and
        // isShowing checks skip those cases.
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }

    }

    private void showPhotoDialog(final String photoType, final String bookId) {
        // Item order fixes the index checked in onSelection: 0 is the camera, 1 the gallery.
        String[] entries = {getResources().getString(R.string.camera_get),
                getResources().getString(R.string.gallery_get)};
        MaterialDialog.Builder builder = MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(true)
                .canceledOnTouchOutside(true).items(entries)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View v, int which, CharSequence text) {
                        if (which == 0) {
                            // 照相
                            try {
                                Intent getImageByCamera = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                // With EXTRA_OUTPUT set, the camera writes the full photo to
                                // mCurrentPhotoFile, and the returned intent may carry no
                                // thumbnail.
                                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(mCurrentPhotoFile));
                                startActivityForResult(getImageByCamera,
                                        REQUEST_CODE_FOR_CAMERA);
                            } catch (ActivityNotFoundException e) {
                                Log.e("DreamBook",
                                        "IMAGE_CAPTURE ActivityNotFoundException error");
                            }
                        } else if (which == 1) {
                            try {
                                // Single-choice picker without a camera tile; the empty origin
                                // list means nothing starts selected.
                                MultiImageSelector selector = MultiImageSelector.create().showCamera(false).single();
                                ArrayList<String> origin = new ArrayList<String>();
                                selector.origin(origin);
                                selector.start(AvatarNickNameActivity.this, REQUEST_CODE_FOR_GALLERY);
                            } catch (ActivityNotFoundException e) {
                                Log.e("DreamBook",
                                        "Intent.ACTION_GET_CONTENT ActivityNotFoundException error");
                            }
                        }
                    }
                });

        builder.build().show();
    }
    /**
     * Crop output location, set by startPhotoZoomNew before it launches the crop and read back
     * when request code 3 returns.
     */
    Uri uritempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch below, and the current image stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_CAMERA:
                    DataStatistics.getInstance(this).changeUserHeadImage();
                    // mIconPath keeps the uncropped photo path; a later crop only changes the
                    // image shown in headView.
                    mIconPath = mCurrentPhotoFile.getAbsolutePath();
                    // If no crop activity can be started, the camera's "data" thumbnail is shown
                    // instead when present.
                    if (!startPhotoZoomNew(this,
                            Uri.fromFile(mCurrentPhotoFile))) {
                        if (data != null) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            if (null != bitmap) {
                                headView.setImageBitmap(bitmap);
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_FOR_GALLERY:
                    DataStatistics.getInstance(this).changeUserHeadImage();
                    if (data != null) {
                        List<String> results = data.getStringArrayListExtra("select_result");
                        // A missing or empty selection list shows a toast and leaves mIconPath and
                        // the image unchanged.
                        if (results == null || results.size() == 0) {
                            Toast.makeText(this, getString(R.string.resource_path_not_found), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String curImageResult = results.get(0);
                        //给全局变量赋值
                        mIconPath = curImageResult;
                        // This fallback decodes the file directly only when cropping could not be
                        // launched.
                        if (!startPhotoZoomNew(this, Uri.fromFile(new File(curImageResult)))) {
                            // The suffix test is case-sensitive, so a path ending in "JPG" is not
                            // displayed by this fallback.
                            if (!TextUtils.isEmpty(curImageResult)
                                    && (curImageResult.endsWith("jpg") || curImageResult.endsWith("png"))) {
                                if (new File(curImageResult).exists()) {
                                    Bitmap bitmap = ARUtil.getInstance()
                                            .createChangedImage(curImageResult);
                                    //处理旋转情况
                                    if (bitmap != null) {
                                        int orientation = ARUtil.getInstance()
                                                .getImageOrientation(curImageResult);
                                        // Rotates by the orientation ARUtil reports; values other
                                        // than 90, 180 or 270 leave the bitmap as decoded.
                                        switch (orientation) {
                                            case 90:
                                                bitmap = ARUtil.getInstance().rotate(bitmap, 90);
                                                break;
                                            case 180:
                                                bitmap = ARUtil.getInstance().rotate(bitmap, 180);
                                                break;
                                            case 270:
                                                bitmap = ARUtil.getInstance().rotate(bitmap, 270);
                                                break;
                                        }
                                    }
                                    headView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }
                    break;
                // Result of the crop launched by startPhotoZoomNew with request code 3.
                case 3:
                    if (data != null) {
                        // A crop activity may return the result inline as "data"; if it does not,
                        // the file written to uritempFile is decoded instead.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        if (bitmap != null) {
                            headView.setImageBitmap(bitmap);
                        } else {
                            try {
                                InputStream in = getContentResolver().openInputStream(uritempFile);
                                try {
                                    bitmap = BitmapFactory.decodeStream(in);
                                } finally {
                                    if (in != null) {
                                        in.close();
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (bitmap != null) {
                                headView.setImageBitmap(bitmap);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached for every result except an empty gallery selection, which returns earlier.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用系统的裁剪功能
     *
     * @param activity
     * @param uri
     */
    public boolean startPhotoZoomNew(Activity activity, Uri uri) {
        // A false return tells onActivityResult to use its non-crop fallback.
        if (uri == null) {
            return false;
        }
        boolean started = true;
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300 by 300 output gives a square avatar of fixed size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Each crop writes to the same small.jpg in the app's files directory, replacing the
        // previous crop.
        uritempFile = Uri.parse("file:///" + getFilesDir() +
                "/" + "small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 启动系统裁剪去剪辑这个照片

        try {
            // True means only that the crop activity launched; the image itself arrives later in
            // onActivityResult under code 3.
            activity.startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            started = false;
        }
        return started;
    }
}
