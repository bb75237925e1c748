/*
 * Records a front-camera video into a new mp4 file. onCreate registers the accelerometer, whose
 * readings keep mVideoOrientation current. When the TextureView's surface is ready, a front camera
 * is opened for preview and the view is scaled to the preview's aspect ratio. A tap on the mask
 * releases that preview camera and starts a MediaRecorder on a newly opened camera, with a 60 s
 * countdown driving the oval progress bar. A second tap or the end of the countdown stops
 * recording as a success; back or a tap on the root view stops it as a failure. The dismiss
 * listener then keeps or deletes the file, unregisters the sensor and releases the timer, recorder
 * and camera.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.util.AppWork;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.view.widget.OvalProgressBar;

import java.io.IOException;

/**
 * 人脸识别面对镜头进行录像
 */
public class FaceRecordDialog extends Dialog implements View.OnClickListener, SensorEventListener, TextureView.SurfaceTextureListener,
        MediaRecorder.OnErrorListener, Camera.PreviewCallback {

    private Context mContext = null;
    private SensorManager mSensorManager;
    private Camera mCamera = null;
    private TextureView mTextureView = null;
    private TextView mTxtFaceTip = null;
    private TextView mTxtFaceTip2 = null;
    private OvalProgressBar mOvalProgressBar = null;
    /**
     * Chooses the phone or the pad mapping in onSensorChanged. It stays at the phone default until
     * onCreate reads the device type.
     */
    private boolean mIsMobileDevice = true;
    /**
     * Degrees, one of 0, 90, 180 or 270. The accelerometer keeps it updated, and startRecord reads
     * it once.
     */
    private int mVideoOrientation = 90;
    private MediaRecorder mMediaRecorder;
    private String mVideoPathName = null;
    /**
     * Read by the dismiss listener: true hands the file to the host activity, false deletes it.
     */
    private boolean mRecordSuccess = false;
    private VideoDownTimer mVideoDownTimer;
    /**
     * When false, createCamera also starts the preview and rescales the view. It is set to true
     * when the camera is opened for MediaRecorder.
     */
    private boolean mIsRecorderCamera = true;
    private boolean mIsRecording = false;
    private View mRootView = null;
    /**
     * Time of the last accepted click, used for the 4 s debounce in onClick.
     */
    private long mClickTime = 0;

    /**
     * This constructor leaves mContext and mVideoPathName null.
     */
    private FaceRecordDialog(Context context, int theme) {
        super(context, theme);
    }

    public FaceRecordDialog(Context context, String pathName) {
        super(context, R.style.AR_Operation_theme);
        mContext = context;
        Window window = getWindow();
        // Hardware acceleration is needed for the TextureView preview to draw.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.setWindowAnimations(R.style.AR_Operation_theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The file name is the given prefix, then the current epoch milliseconds, then ".mp4". An
        // empty or null prefix leaves the path null.
        if (!TextUtils.isEmpty(pathName)) {
            mVideoPathName = pathName + System.currentTimeMillis() + ".mp4";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_record_layout);
        initView();
        // The listener registered here is removed only in the dismiss listener.
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        mIsMobileDevice = AppWork.isMobileDevice(mContext);
    }

    private void initView() {
        mRootView = findViewById(R.id.fl_rootview);
        mRootView.setOnClickListener(this);
        findViewById(R.id.iv_mask).setOnClickListener(this);
        mTxtFaceTip = (TextView) findViewById(R.id.tv_face_tip);
        mTxtFaceTip2 = (TextView) findViewById(R.id.tv_face_tip2);
        mOvalProgressBar = (OvalProgressBar) findViewById(R.id.oval_progressbar);
        mTextureView = (TextureView) findViewById(R.id.tv_video);
        mTextureView.setSurfaceTextureListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A successful recording is passed on only when the host is a BaseARActivity.
                // Otherwise the file is deleted on a background thread, which keeps file I/O off
                // the UI thread.
                if (mRecordSuccess) {
                    if (mContext instanceof BaseARActivity) {
                        ((BaseARActivity) mContext).addCustomButton(mVideoPathName, 6);
                    }
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileOperator.delFile(mVideoPathName);
                        }
                    }).start();
                }
                // Runs on every dismissal, whether or not recording succeeded, so the sensor,
                // timer, recorder and camera are all freed.
                mSensorManager.unregisterListener(FaceRecordDialog.this);
                release();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // The 4 s window is checked before the switch, so it also blocks back. For example,
        // pressing back 2 s after the tap that started recording is ignored.
        if ((System.currentTimeMillis() - mClickTime) < 4000) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_mask:
                // First tap: disabling root clicks stops an outside tap from ending the recording.
                // The preview camera is released because startRecord opens its own instance.
                if (!mIsRecording) {
                    mRootView.setClickable(false);
                    mTxtFaceTip.setVisibility(View.GONE);
                    mTxtFaceTip2.setVisibility(View.GONE);
                    releaseCamera();
                    startRecord();
                } else {
                    mRootView.setClickable(true);
                    stopRecord();
                    mRecordSuccess = true;
                    dismissDialog();
                }
                break;
            case R.id.fl_rootview:
            case R.id.iv_back:
                // stopRecord does nothing unless recording has started. mRecordSuccess false makes
                // the dismiss listener delete the file.
                stopRecord();
                mRecordSuccess = false;
                dismissDialog();
                break;
            default:
                break;
        }
    }

    private void dismissDialog() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];//x轴方向：-10(左侧边)，10(右侧边)
        float y = sensorEvent.values[1];//y轴方向：-10(底部)，10(顶部)
        // Phone example: held upright (x≈0, y≈9.8) gives 90, upside down (y≈-9.8) gives 270, x=-8
        // gives 180 and x=8 gives 0. The pad branch uses the same tests with angles 90 degrees
        // apart. A reading with |x| above 10 matches no branch and leaves the value unchanged.
        if (mIsMobileDevice) {
            //手机
            if (x <= 5 && x >= -5 && y < -5 && y >= -10) {
                mVideoOrientation = 270;
            } else if (x <= 5 && x >= -5) {
                mVideoOrientation = 90;
            } else if (x < -5 && x >= -10) {
                mVideoOrientation = 180;
            } else if (x <= 10 && x > 5) {
                mVideoOrientation = 0;
            }
        } else {
            //pad
            if (x <= 5 && x >= -5 && y < -5 && y >= -10) {
                mVideoOrientation = 180;
            } else if (x <= 5 && x >= -5) {
                mVideoOrientation = 0;
            } else if (x < -5 && x >= -10) {
                mVideoOrientation = 90;
            } else if (x <= 10 && x > 5) {
                mVideoOrientation = 270;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // The preview camera is opened here. Any exception, including the no-camera
            // RuntimeException from createCamera, is swallowed and leaves mCamera null.
            setRecorderCamera(false);
            createCamera(surface);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 录像时间
     */
    private class VideoDownTimer extends CountDownTimer {

        /**
         * Recording lasts at most 60 s, with one tick per second.
         */
        private final static long DURAIION = 60 * 1000;
        private final static long INTERVAL = 1 * 1000;
        /**
         * Cleared when the timer finishes or is cancelled. release cancels the timer only while
         * this is true.
         */
        private boolean mIsCounting = true;

        private VideoDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public VideoDownTimer() {
            this(DURAIION, INTERVAL);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mIsCounting) {
                if (mOvalProgressBar != null) {
                    // Elapsed whole seconds plus one. For example, millisUntilFinished 59000 gives
                    // (60000-59000)/1000+1 = 2, and the first tick near 60000 gives 1.
                    mOvalProgressBar.setmProgressInUiThread((int) (DURAIION - millisUntilFinished) / 1000 + 1);
                }
            }
        }

        @Override
        public void onFinish() {
            // The flag is cleared before stopRecord, so release skips the cancel branch and
            // mVideoDownTimer keeps its reference. Hitting the 60 s limit counts as a successful
            // recording.
            if (mIsCounting) {
                mIsCounting = false;
            }
            stopRecord();
            mRecordSuccess = true;
            dismissDialog();
        }

        public boolean isCounting() {
            return mIsCounting;
        }

        public void setCounting(boolean isCounting) {
            mIsCounting = isCounting;
        }
    }

    /**
     * Opens the first camera whose facing matches. If none matches or it fails to open, it falls
     * back to Camera.open(0), which may throw. With no cameras it returns null. The display is
     * rotated 90 degrees only in portrait.
     */
    private Camera getCameraInstance(int cameraFacing) {
        Camera c = null;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                // stop at the first matching camera, even if it cannot be opened
                try {
                    c = Camera.open(i);
                } catch (Exception e) {
                }
                break;
            }
        }
        if (c != null) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                c.setDisplayOrientation(90);
            }
        } else {
            if (numberOfCameras > 0) {
                c = Camera.open(0);
            }
        }
        return c;
    }

    private void releaseCamera() {
        // Locks on the dialog, so concurrent calls cannot release the same camera twice.
        synchronized (this) {
            try {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    // The preview callback is cleared before release so no frame is delivered to a
                    // released camera.
                    mCamera.setPreviewCallback(null);
                    mCamera.release();
                    mCamera = null;
                }
            } catch (Exception e) {
                Log.e("DreamBook", "release Exception error.");
            }
        }
    }

    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, for example when
                // stopped right after start. The exception is swallowed, and finally still
                // releases the recorder.
                mMediaRecorder.stop();
            } catch (RuntimeException localRuntimeException) {
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    private void release() {
        // The timer is cancelled and dropped only while it is still counting.
        if (mVideoDownTimer != null && mVideoDownTimer.isCounting()) {
            mVideoDownTimer.setCounting(false);
            mVideoDownTimer.cancel();
            mVideoDownTimer = null;
        }
        // The recorder is released before the camera because it holds the unlocked camera.
        releaseMediaRecorder();
        releaseCamera();
    }

    public void setRecorderCamera(boolean isRecorderCamera) {
        mIsRecorderCamera = isRecorderCamera;
    }

    public Camera createCamera(SurfaceTexture surface) {
        mCamera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (mCamera == null) {
            throw new RuntimeException("Default camera not available");
        } else {
            try {
                mCamera.setPreviewTexture(surface);
                // Only the preview path starts the preview and rescales the view. The recording
                // camera is left for MediaRecorder to drive.
                if (!mIsRecorderCamera) {
                    mCamera.startPreview();
                    Camera.Parameters parameters = mCamera.getParameters();
                    Camera.Size size = parameters.getPreviewSize();
                    // The ratio uses lp.width and lp.height directly, so it needs the layout to
                    // give them pixel sizes.
                    ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
                    // Example: a 640x480 preview gives previewRatio 1.333; in portrait with a
                    // 300x300 view viewRatio is 1, so the view is stretched 1.333 vertically.
                    float previewRatio = (float) size.width * 1.0f / (float) size.height;
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        float viewRatio = (float) lp.height * 1.0f / (float) lp.width;
                        float scaleY = previewRatio / viewRatio;
                        mTextureView.setScaleY(scaleY);
                    } else {
                        // Landscape example: a 640x480 preview in a 400x300 view gives viewRatio
                        // 1.333 and scaleX 1.0, so no stretch.
                        float viewRatio = (float) lp.width * 1.0f / (float) lp.height;
                        float scaleX = previewRatio / viewRatio;
                        mTextureView.setScaleX(scaleX);
                    }
                }
            } catch (IOException ioe) {
            }
            return mCamera;
        }
    }

    private void startRecord() {
        try {
            // Removes any file already at the same path so the recorder writes a new one.
            if (FileOperator.isFileExist(mVideoPathName)) {
                FileOperator.delFile(mVideoPathName);
            }
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            setRecorderCamera(true);
            // Opens a new camera on the same texture without starting its preview, because
            // mIsRecorderCamera is now true. It must be unlocked before MediaRecorder can use it.
            mCamera = createCamera(mTextureView.getSurfaceTexture());
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            // Audio and video sources must be set before setProfile, which configures the output
            // format and encoders.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            CamcorderProfile cpHigh = null;
            // profiles are checked for camera id 1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && CamcorderProfile
                    .hasProfile(1, CamcorderProfile.QUALITY_QVGA)) {
                cpHigh = CamcorderProfile
                        .get(1, CamcorderProfile.QUALITY_QVGA);
            } else {
                if (CamcorderProfile.hasProfile(1, CamcorderProfile.QUALITY_TIME_LAPSE_CIF)) {
                    cpHigh = CamcorderProfile
                            .get(CamcorderProfile.QUALITY_TIME_LAPSE_CIF);
                } else {
                    cpHigh = CamcorderProfile
                            .get(CamcorderProfile.QUALITY_LOW);
                }
            }
            if (cpHigh != null) {
                mMediaRecorder.setProfile(cpHigh);
            }
            mMediaRecorder.setOutputFile(mVideoPathName);
            // The hint follows the accelerometer orientation, mirrored for the front camera, and
            // must be set before prepare.
            mMediaRecorder.setOrientationHint((360 - mVideoOrientation) % 360);
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start succeeds. If any step throws, the catch releases everything and
            // this stays false.
            mIsRecording = true;
            // The countdown starts only once the recorder is running.
            mVideoDownTimer = new VideoDownTimer();
            mVideoDownTimer.start();
        } catch (Exception e) {
            Log.e("DreamBook", "startRecord Exception error.");
            release();
        }
    }

    private void stopRecord() {
        // Calling this when nothing is recording changes nothing, for example pressing back before
        // the first tap.
        if (mIsRecording) {
            release();
            mIsRecording = false;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // A recorder error frees the recorder, timer and camera but leaves mRecordSuccess and the
        // dialog as they are.
        mIsRecording = false;
        release();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        MXRDebug.print("DATA:" + bytes.length);
    }
}
