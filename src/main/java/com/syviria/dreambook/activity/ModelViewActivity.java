/*
 * Embeds a UnityLayer view that previews one model, using the path, shader path, file type, book
 * name, caption and type from the launching intent. onCreate shows a loading dialog, registers an
 * accelerometer listener, builds and attaches the Unity view, and marks reading as active. It then
 * sends the model path and type to the Unity object "Game". The public Msg methods answer with
 * fixed values or activity state; those that touch views or dialogs post their work to the main
 * thread. One dialog is tracked in mCurrentDialog, and the non-cancelable loading dialog stays
 * until a remove method dismisses it. The latest accelerometer z reading is kept for
 * MsgGetUserAcceleration; the listener is removed in onPause and registered again in onResume.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.dialog.ARDialog;
import com.syviria.dreambook.view.dialog.ModelLoadingDialog;
import com.syviria.dreambook.view.widget.UnityLayer;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;

public class ModelViewActivity extends Activity implements View.OnClickListener {
    public static final String MODELTYPE = "modeltype";
    public static final String CAPTION = "caption";
    boolean isNewReset;
    private ImageView mBackView;
    private String mModelPath;
    private String mShaderPath;
    /**
     * The initial 1 is overwritten in onCreate by the intent value, which is 0 when the extra is
     * absent.
     */
    private int mModelFileType = 1;
    private UnityLayer mUnityPlayer;
    private int mCurrentViewIndex = 0;
    private int mMultiViewCount = 0;
    private ViewGroup mContentView;
    private Dialog mCurrentDialog;
    private Timer mNavTimer;
    private long mClickTime = 0;
    private String mBookName;
    private boolean mIsUnityCallSucceed = false;
    private SensorManager mSensorManager;
    /**
     * Latest z-axis acceleration in m/s²; it reads 2 until the first sensor event arrives.
     */
    private double mZvertical = 2;
    /**
     * Negative standard gravity, so a device lying face up, reading about +9.81 on z, gives about
     * -1 from MsgGetUserAcceleration.
     */
    private final double mGravity = -SensorManager.GRAVITY_EARTH;
    private String mModelType = "";
    private String mCaption = "";
    private boolean mIsIntelCPU = false;
    private boolean mSuperColorEgg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_view_layout);
        MethodUtil.getInstance().removeWatermark(this, null, true);
        Intent intent = getIntent();
        if (intent != null) {
            mModelPath = intent.getStringExtra("modelPath");
            mShaderPath = intent.getStringExtra("shaderPath");
            mModelFileType = intent.getIntExtra("modelFileType", 0);
            mBookName = intent.getStringExtra("bookName");
            mModelType = intent.getStringExtra(MODELTYPE);
            mCaption = intent.getStringExtra(CAPTION);
        }
        mIsIntelCPU = ARUtil.getInstance().isIntelCpu();
        // The dialog is shown before the Unity view exists and stays up until one of the remove
        // methods or the back path dismisses it.
        showLoadingDialog();
        // Must run before initARView, which adds the player view into the mContentView found here.
        initView();
        initUserAcceleration();
        initARView();
        ARUtil.getInstance().saveIsReading(this, true);
        // Called last, after initARView has created and attached the player.
        MsgShow4DModelDetailEventNew();
    }

    private void initView() {
        mContentView = (ViewGroup) findViewById(R.id.fl_content_view);
        mBackView = (ImageView) findViewById(R.id.iv_back);
        mBackView.setOnClickListener(this);
        if (!TextUtils.isEmpty(mBookName)) {
            ((TextView) findViewById(R.id.tv_book_name)).setText(mBookName);
        }
    }

    private void initARView() {
        mUnityPlayer = new UnityLayer(this);
        final boolean trueColor8888 = false;
        // A missing hide_status_bar setting counts as true, so the window goes fullscreen by
        // default.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Falls back to mode 1 when the settings lack gles_mode.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, trueColor8888);
        View playerView = mUnityPlayer.getView();
        mContentView.addView(playerView);
        playerView.requestFocus();
        // Reports window focus right after the view is attached and focused, without waiting for a
        // focus event.
        mUnityPlayer.windowFocusChanged(true);
    }

    private void initUserAcceleration() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mAccelerometerListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Kept in a field so the same instance can be unregistered in onPause and registered again in
     * onResume.
     */
    final SensorEventListener mAccelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Only the z axis, values[2], is kept; other axes and other sensor types are
                // ignored.
                mZvertical = event.values[2];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onResume() {
        mSensorManager.registerListener(mAccelerometerListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(mAccelerometerListener);
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCurrentDialog();
        // Clears the reading flag that onCreate set to true.
        ARUtil.getInstance().saveIsReading(this, false);
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
    }

    private void showModelLoadingDialog() {
        dismissCurrentDialog();
        mCurrentDialog = new ModelLoadingDialog(this);
        mCurrentDialog.show();
    }

    public void showLoadingDialog() {
        // Builds a new loading dialog only when none is tracked. If a tracked dialog of any kind
        // is showing, it returns; if one is tracked but hidden, it is shown again.
        if (mCurrentDialog == null) {
            mCurrentDialog = new ARDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout
                    .snap_dialog_book_loading_layout, null);
            View loading = view.findViewById(R.id.iv_loading);
            ARUtil.getInstance().startAnimDrawable(loading);
            mCurrentDialog.setContentView(view);
        } else {
            if (mCurrentDialog.isShowing()) {
                return;
            }
        }
        // Neither back nor an outside touch can cancel it, so only dismissCurrentDialog removes
        // it.
        mCurrentDialog.setCancelable(false);
        mCurrentDialog.setCanceledOnTouchOutside(false);
        mCurrentDialog.show();
    }

    private void dismissCurrentDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
        // Nulled even when not showing, so the next showLoadingDialog builds a new dialog instead
        // of reusing an old one.
        mCurrentDialog = null;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Taps within 800 ms of the last accepted one are dropped.
        if (System.currentTimeMillis() - mClickTime < 800L) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_back:
                // Tells Unity to destroy the model, swaps any dialog for a fresh loading dialog,
                // then finishes; onDestroy later dismisses that dialog.
                MsgDestroy4DModel();
                dismissCurrentDialog();
                showLoadingDialog();
                finish();
                break;
            default:
                break;
        }
    }

    private void addMultiViewIndex() {
        if (mMultiViewCount > 0) {
            mCurrentViewIndex = (mCurrentViewIndex) % mMultiViewCount;
        }
    }

    public void MsgMissingResources() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through the back button's click path, so the 800 ms debounce applies: a
                // call within 800 ms of a back tap does nothing.
                mBackView.performClick();
            }
        });
    }

    public String GetScanOritation() {
        return "Portrait";
    }

    public void MsgEnableTrackWhenGame() {
    }

    public void MsgIsNewResetModel(boolean IsNewResetModel) {
        isNewReset = IsNewResetModel;
    }

    public void MsgSetCurMarkerIndex(int MarkerIndex) {
    }

    public void MsgGoToActiveView() {
    }

    public float MsgGetStatusBarHeight() {
        return 0.0f;
    }

    public void MsgActiveResetButton() {
    }

    public void MsgDisActiveResetButton() {
    }

    public void MsgRemoveScanView() {
    }

    public void MsgUnityHideGroudHide() {
    }

    public void MsgSetJumpToOffineBtnVisible(boolean isJumpToOffineBtnVisible) {
    }

    public void MsgStopAllAudio() {
    }

    public void MsgIsJoystickGameModel(int modelType) {
    }

    public void MsgIsShowModel(int showModel) {
    }

    public void MsgShow4DModelDetailEventNew() {
        Log.e("Unity", "path:" + mModelPath + "--------------------------------");
        Log.e("Unity", "type:" + mModelFileType + "--------------------------------");
        // File type 16 loads a fixed file name under mModelPath, reports type 3 and sends no
        // material config. Any other type sends the path, its own type and the shader path.
        if (mModelFileType == 16) {
            UnityPlayer.UnitySendMessage("Game", "ShowQrCodeScanningPreviewModel", mModelPath + "/JSXF5x_android.unity3d");
            UnityPlayer.UnitySendMessage("Game", "ShowQrCodeScanningPreviewModelType", String
                    .valueOf(3));
        } else {
            UnityPlayer.UnitySendMessage("Game", "ShowQrCodeScanningPreviewModel", mModelPath);
            UnityPlayer.UnitySendMessage("Game", "ShowQrCodeScanningPreviewModelType", String.valueOf(mModelFileType));
            UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
        }
    }

    public int MsgIfActiveThisBook() {
        return 0;
    }

    public void MsgSetHeadFooterVisibility(final boolean visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true shows the back button; false uses GONE, which also removes it from layout.
                mBackView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void MsgShowOperatinView(boolean IsShow) {
    }

    public void MsgSetBackViewVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only 1 shows the back button; 0, 2 or any other value hides it.
                if (visibility == 1) {
                    mBackView.setVisibility(View.VISIBLE);
                } else {
                    mBackView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void MsgRemoveGameLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    public void MsgShowModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces whichever dialog is tracked, including the loading dialog, with a
                // ModelLoadingDialog.
                showModelLoadingDialog();
            }
        });
    }

    public void MsgRemoveModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    public void MsgShowToOffLineView() {
    }

    public void MsgHideToOffLineView() {
    }

    public void MsgModelColliderTouchEvent(String mCollideName, String mCurModel) {
        // Returns early when either name is null or empty.
        if (TextUtils.isEmpty(mCollideName) || TextUtils.isEmpty(mCurModel)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void MsgShowTrainMarkerLoading() {
    }

    public void MsgRemoveTrainMarkerLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    public void MsgBtnClick(int index, String a, String b, float x, float y) {

    }

    public String MsgGetCommonPath() {
        // Returns the common path only for model type "1" or "0" when the path lies outside
        // APP_ROOT_PATH. A type "1" path under APP_ROOT_PATH gets "", and a null type fails both
        // equals checks and also gets "".
        if (("1".equals(mModelType) || "0".equals(mModelType)) && !mModelPath.startsWith
                (MXRConstant.APP_ROOT_PATH)) {
            return MXRConstant.COMMON_PATH;
        }
        return "";
    }

    public void MsgShow4DCourseWareTemplates(String templatesName) {
        // Unlike MsgShowNewEggsTemplates, this also sends the shader path after the type.
        UnityPlayer.UnitySendMessage("Game", "GetCWTitleName", mCaption);
        UnityPlayer.UnitySendMessage("Game", "Show4DCourseWareTemplates", templatesName);
        UnityPlayer.UnitySendMessage("Game", "ShowPreviewFourDModelDetailEventType", String.valueOf(mModelFileType));
        UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
    }

    public void MsgShowNewEggsTemplates(String templatesName) {
        UnityPlayer.UnitySendMessage("Game", "GetCWTitleName", mCaption);
        UnityPlayer.UnitySendMessage("Game", "ShowNewEggsTemplates", templatesName);
        UnityPlayer.UnitySendMessage("Game", "ShowPreviewFourDModelDetailEventType", String.valueOf(mModelFileType));
    }

    public void MsgRemoveCWModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    public String MsgGetResStoreRootPath() {
        // "DreamCommon" is appended with no separator, so APP_ROOT_PATH must already end with one.
        return MXRConstant.APP_ROOT_PATH + "DreamCommon";
    }

    public void MsgClickScreenEvent() {

    }

    public void MsgIsNewCwScreenShotMode(boolean IsCommonModelType) {
        Log.i("Test", "isCommonModelType:" + IsCommonModelType);
    }

    public void MsgClickBackBtnWhenCustomBooksMode() {
        // Finishes directly, without the destroy message and loading dialog that the back button
        // sends.
        finish();
    }

    public void MsgDestroy4DModel() {
        UnityPlayer.UnitySendMessage("Game", "DestroyFourDModel", "");
    }

    public double MsgGetUserAcceleration() {
        // unity计算要除以修正的重力加速度
        return mZvertical / mGravity;
    }

    public boolean MsgNeedCloseAntiAliasing() {
        // Set once in onCreate from ARUtil's CPU check.
        return mIsIntelCPU;
    }

    public void MsgResetDrawBookWhenClickButton() {

    }

    public boolean MsgIsSuperColorEggs() {
        return mSuperColorEgg;
    }

    public boolean MsgGetIsARCamereOn() {
        // Reads is_camera_open from the "ecnu" preferences, true when unset; MODE_MULTI_PROCESS
        // makes the file reload so values written by other processes are seen.
        SharedPreferences preferences = getSharedPreferences("ecnu",
                Activity.MODE_MULTI_PROCESS);
        return preferences.getBoolean("is_camera_open", true);
    }

    public int MsgIsAndroidSystemMorethanEight() {
        // Returns 1 when the SDK level is O or later and 0 otherwise, as an int rather than a
        // boolean.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1 : 0;
    }
}
