/*
 * Runs a camera screen: it opens the back-facing camera, shows its preview through CameraPreview,
 * and lets the user switch cameras, take a photo or cancel. The intent decides the photo path:
 * either an existing file to retake, or a new timestamped name under a given prefix.
 * finishActivity returns that path to the caller. An accelerometer listener keeps
 * mVideoOrientation at one of four right-angle values while the screen runs. The camera is
 * released in onPause and reopened in onResume, and onDestroy restarts mclCamera when the
 * application reports Unity as initialized and that camera is not working.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.util.AppWork;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.CameraPreview;
import com.syviria.mcl.mclCamera;

import java.util.List;

public class ImageCaptureActivity extends Activity implements View.OnClickListener, SensorEventListener {
    private Camera mCamera;
    private FrameLayout mPreviewContainer;
    private CameraPreview mCameraPreview;
    private String mLatestPhotoPathName;
    private Button mCompleteBtn;
    /**
     * Holds a Camera.CameraInfo facing constant (back or front), not a device index;
     * getCameraInstance matches it against each camera's facing.
     */
    private int mCurrentCameraIndex;
    private SensorManager mSensorManager;
    /**
     * True when the intent named an existing file to retake; finishActivity then sets no result.
     */
    private boolean mNeedRetake = false;
    /**
     * Chooses between the phone and tablet orientation tables in onSensorChanged.
     */
    private boolean mIsMobileDevice = true;
    /**
     * Last orientation in degrees derived from the accelerometer, always 0, 90, 180 or 270,
     * starting at 90.
     */
    private int mVideoOrientation = 90;
    private Dialog mTipDialog;
    private long mClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_capture_layout);
        mPreviewContainer = (FrameLayout) findViewById(R.id.fl_camera_view);
        mCurrentCameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no camera has that facing, or opening it failed, the screen closes at once.
        mCamera = getCameraInstance(mCurrentCameraIndex);
        if (mCamera == null) {
            finish();
            return;
        }
        initView();
        initPreview();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        mIsMobileDevice = AppWork.isMobileDevice(ImageCaptureActivity.this);

        Intent intent = getIntent();
        if (intent != null) {
            // A retake path wins over path. With path "/photos/" and a current time of 12345 ms,
            // the new file is /photos/12345.jpg, since the prefix is joined as is.
            String imageRetakePath = intent.getStringExtra("imageRetakePath");
            if (!TextUtils.isEmpty(imageRetakePath)) {
                mLatestPhotoPathName = imageRetakePath;
                mNeedRetake = true;
            } else {
                String path = intent.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    mLatestPhotoPathName = path + System.currentTimeMillis() + ".jpg";
                }
            }
        }
    }

    private void initView() {
        View switchBtn = findViewById(R.id.iv_camera_switch);
        View takeBtn = findViewById(R.id.iv_camera_take);
        mCompleteBtn = (Button) findViewById(R.id.btn_camera_complete);
        mCompleteBtn.setEnabled(false);
        View cancelBtn = findViewById(R.id.btn_camera_cancel);
        switchBtn.setOnClickListener(this);
        takeBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void initPreview() {
        // A fresh CameraPreview is built for each camera instance, and the container is emptied
        // first so only one preview view exists.
        mCameraPreview = new CameraPreview(this, mCamera);
        mPreviewContainer.removeAllViews();
        mPreviewContainer.addView(mCameraPreview);
    }

    public int getCurrentCameraIndex() {
        return mCurrentCameraIndex;
    }

    public String getLatestPhotoPathName() {
        return mLatestPhotoPathName;
    }

    public int getVideoOrientation() {
        return mVideoOrientation;
    }

    private Camera getCameraInstance(int cameraIndex) {
        Camera camera = null;
        int cameraCount = Camera.getNumberOfCameras();
        // Opens the first camera whose facing matches. The loop stops at that camera even if
        // opening it threw, so a null result means the camera was busy or absent.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == cameraIndex) {
                try {
                    camera = Camera.open(camIdx);
                } catch (Exception e) {
                    // camera unavailable, null is returned
                }
                break;
            }
        }
        if (camera != null) {
            // Rotates the preview display by 90 degrees for every camera opened here.
            camera.setDisplayOrientation(90);
        }
        return camera;
    }

    /**
     * Synchronized with release so the two never tear down the same camera at once. The old camera
     * is stopped and released before the other facing is opened, since a held camera cannot be
     * opened again. A device without the other facing ends the activity.
     */
    private synchronized void switchCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
        }
        if (mCurrentCameraIndex == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCurrentCameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCurrentCameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        mCamera = getCameraInstance(mCurrentCameraIndex);
        if (mCamera == null) {
            finish();
            return;
        }
        initPreview();
    }

    private synchronized void release() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                // Clears the preview callback before release so no frame reaches a released
                // camera, and nulls the field so onResume knows to reopen.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            Log.e("DreamBook", "release Exception error.");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the same facing after onPause released the camera; on the first resume after
        // onCreate the camera is still open, so this is skipped.
        if (mCamera == null) {
            mCamera = getCameraInstance(mCurrentCameraIndex);
            if (mCamera == null) {
                finish();
                return;
            }
            initPreview();
        }
        if (mSensorManager != null) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the preview view before releasing the camera it draws from.
        mPreviewContainer.removeAllViews();
        release();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        // A second call after onPause does nothing, because release only acts on a non-null
        // camera.
        release();
        super.onDestroy();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        boolean isInitUnity = false;
        if (getApplication() instanceof MainApplication)
            isInitUnity = ((MainApplication) getApplication()).getIsUnityInit();
        // Hands the camera back to mclCamera once this screen is gone, but only when the
        // application is a MainApplication reporting Unity as initialized.
        if (isInitUnity && !mclCamera.isCameraWorking()) {
            mclCamera.getInstance(this).Start();
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }

    /**
     * Used when the camera supports FOCUS_MODE_AUTO but not continuous-picture focus; the photo is
     * taken once focusing ends, whether or not it succeeded.
     */
    Camera.AutoFocusCallback autoFocus = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            // take the photo even when focusing did not succeed
            mCameraPreview.takePhoto();
        }
    };

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        long tmp = System.currentTimeMillis();
        // Debounce: a tap 500 ms after the last accepted one is dropped, while one at 900 ms is
        // handled and resets the reference time.
        if (tmp - mClickTime < 800) {
            return;
        }
        mClickTime = tmp;
        switch (v.getId()) {
            case R.id.iv_camera_switch:
                switchCamera();
                break;
            case R.id.iv_camera_take:
                // In continuous-picture mode the camera is already focusing, so the photo is taken
                // at once. Auto mode focuses first and shoots from the callback. With neither
                // mode, it shoots without focusing.
                List<String> list = mCamera.getParameters().getSupportedFocusModes();
                if (mCameraPreview != null) {
                    if (list.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        mCameraPreview.takePhoto();
                    } else if (list.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        mCamera.autoFocus(autoFocus);
                    } else {
                        mCameraPreview.takePhoto();
                    }
                }
                // The completion tip shows for 1000 ms after any take tap, and is kept so
                // onDestroy can dismiss it.
                mTipDialog = MethodUtil.getInstance().showToast(this, getString(R.string.take_image_complete_message), 1000L);
                break;
            case R.id.btn_camera_cancel:
                // Only a photo already taken is deleted, off the UI thread; in retake mode that is
                // the file named by the intent.
                if (mCameraPreview.getIsTaked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileOperator.delFile(mLatestPhotoPathName);
                        }
                    }).start();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x, y;
        // Reads x and y acceleration in m/s²; gravity is about 9.8, so a magnitude above 5 on an
        // axis means the device leans toward it.
        x = event.values[SensorManager.DATA_X];
        y = event.values[SensorManager.DATA_Y];
        // First match wins. On a phone: x=0, y=-9 gives 270; x=2, y=3 gives 90, because any x
        // within ±5 without that y falls to the second branch; x=-8 gives 180; x=8 gives 0. A
        // tablet uses the same ranges with 180, 0, 90 and 270 instead. When |x| is above 10, no
        // branch matches and the value is kept.
        if (mIsMobileDevice) {
            //手机的旋转监听
            if ((x <= 5 && x >= -5) && (y < -5 && y >= -10)) {
                mVideoOrientation = 270;
            } else if ((x <= 5 && x >= -5)) {
                mVideoOrientation = 90;
            } else if ((x < -5 && x >= -10)) {
                mVideoOrientation = 180;
            } else if ((x <= 10 && x > 5)) {
                mVideoOrientation = 0;
            }
        } else {
            //平板的旋转方向和手机是相反的，所以添加了平板的监听
            if ((x <= 5 && x >= -5) && (y < -5 && y >= -10)) {
                mVideoOrientation = 180;//旋转180度
            } else if ((x <= 5 && x >= -5)) {
                mVideoOrientation = 0;
            } else if ((x < -5 && x >= -10)) {
                mVideoOrientation = 90;//旋转90度
            } else if ((x <= 10 && x > 5)) {
                mVideoOrientation = 270;//旋转270度转
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns the path with result code 1 under the extra "name" only for a new photo with a known
     * path. A retake or a missing path finishes with no result set, so the caller sees the default
     * RESULT_CANCELED.
     */
    public void finishActivity() {
        if (!mNeedRetake && !TextUtils.isEmpty(mLatestPhotoPathName)) {
            Intent data = new Intent();
            data.putExtra("name", mLatestPhotoPathName);
            setResult(1, data);
        }
        finish();
    }
}
