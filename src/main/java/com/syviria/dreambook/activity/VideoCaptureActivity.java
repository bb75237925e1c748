/*
 * Records one short video clip with the legacy android.hardware.Camera and MediaRecorder, and
 * returns its file path to the caller. The inner CameraSurfaceView opens a preview camera when its
 * surface is created and sizes it when the surface changes. onStart picks the output file from the
 * launching intent. A shoot click releases the preview camera, and startRecord then opens a
 * recorder camera and starts MediaRecorder and VideoDownTimer. A second shoot click or the timer's
 * onFinish stops recording, reopens the preview camera, sets result code 1 with a "name" extra
 * unless retaking, and finishes. The outer activity and the inner classes share mCamera,
 * mMediaRecorder, mIsRecording, the chosen sizes and the accelerometer-driven mVideoOrientation.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.AppWork;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.mcl.mclCamera;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VideoCaptureActivity
        extends Activity
        implements View.OnClickListener, MediaRecorder.OnErrorListener, SensorEventListener {
    private CameraSurfaceView mCameraSurface;
    private TextView mDownCountView;
    private Button mCompleteBtn;
    private View mShootView, mSwitchCameraView;
    private ImageView mIvCountDot;
    private Dialog mTipDialog;

    private MediaRecorder mMediaRecorder;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private boolean mIsRecording = false;
    /**
     * Rotation in degrees. onSensorChanged keeps it at 0, 90, 180 or 270, and startRecord reads it
     * once to build the orientation hint.
     */
    private int mVideoOrientation = 90;
    private VideoDownTimer mVideoDownTimer;
    private SensorManager mSensorManager;
    /**
     * Both sizes stay null until CameraSurfaceView.surfaceChanged computes them; setCameraParams
     * reads them.
     */
    private Camera.Size mPreviewSize;
    private Camera.Size mPictureSize;
    private String mLatestVideoPathName; /*视频名字全路径*/
    private boolean mNeedRetake = false; /*是否重拍*/
    private boolean mIsMobileDevice = true; /*是否为移动设备*/

    private long mClickTime = 0; /*记录点击时间*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture_layout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_camera_view);
        mCameraSurface = new CameraSurfaceView(this);
        mSurfaceHolder = mCameraSurface.getSurfaceHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        frameLayout.addView(mCameraSurface);

        mSwitchCameraView = findViewById(R.id.iv_camera_switch);
        mShootView = findViewById(R.id.iv_camera_shoot);
        mIvCountDot = (ImageView) findViewById(R.id.iv_count_dot);
        mCompleteBtn = (Button) findViewById(R.id.btn_camera_complete);
        // Only VideoDownTimer.onFinish enables this button, so it stays off during manual
        // recording.
        mCompleteBtn.setEnabled(false);
        View cancelBtn = findViewById(R.id.btn_camera_cancel);
        mDownCountView = (TextView) findViewById(R.id.tv_down_count);

        mSwitchCameraView.setOnClickListener(this);
        mShootView.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The listener registered here is unregistered in onDestroy; readings arrive for the whole
        // life of the activity.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

        mIsMobileDevice = AppWork.isMobileDevice(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        /*获取视频路径文件夹，并生成以时间命名的mp4文件路径*/
        Intent data = getIntent();
        if (data != null) {
            String videoPath = data.getStringExtra("vedioRetakePath");
            // A retake path wins over "path". If neither extra is present, mLatestVideoPathName
            // stays null. Example: path "dir/" at 123456 ms gives "dir/123456.mp4", so "path" is
            // expected to end with a separator.
            if (!TextUtils.isEmpty(videoPath)) {
                mLatestVideoPathName = videoPath;
                mNeedRetake = true;
            } else {
                String path = data.getStringExtra("path");
                if (path != null) {
                    mLatestVideoPathName = path + System.currentTimeMillis() + ".mp4";
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /*重启unity端的摄像头*/
        boolean bIsUnityInit = false;
        if (getApplication() instanceof MainApplication) {
            bIsUnityInit = ((MainApplication) getApplication()).getIsUnityInit();
        }
        // When the application reports Unity as initialised and mclCamera says its camera isn't
        // working, the mclCamera instance is started again before this screen's own recording is
        // stopped.
        if (bIsUnityInit) {
            if (!mclCamera.isCameraWorking()) {
                mclCamera.getInstance(this).Start();
            }
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        // Clearing the counting flag before cancel keeps any pending onTick or onFinish from
        // touching views or calling finish during teardown.
        if (mVideoDownTimer != null && mVideoDownTimer.isCounting()) {
            mVideoDownTimer.setCounting(false);
            mVideoDownTimer.cancel();
        }
        stopRecord();
        mSensorManager.unregisterListener(this);
    }

    /*录像实现逻辑*/
    private void startRecord() {
        try {
            /*如果当前视频名字pathName已存在，则删除原来的*/
            if (FileOperator.isFileExist(mLatestVideoPathName)) {
                FileOperator.delFile(mLatestVideoPathName);
            }

            // The recorder uses a camera opened in recorder mode, with no preview display
            // attached. The preview camera was already released by the caller, so the same camera
            // id can be opened again.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();

            mCameraSurface.setRecorderCamera(true);
            mCamera = mCameraSurface.createCamera(mSurfaceHolder);

            // MediaRecorder needs the camera unlocked before setCamera. The sources must be set
            // before the output format or profile, and the output file before prepare, which must
            // come before start.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // Below API 15, format and encoders are set to 0, the platform defaults. Newer
            // versions use the QVGA profile if camera id 0 supports it, otherwise the LOW profile.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                mMediaRecorder.setOutputFormat(0);
                mMediaRecorder.setAudioEncoder(0);
                mMediaRecorder.setVideoEncoder(0);
            } else {
                CamcorderProfile mProfile;
                if (CamcorderProfile.hasProfile(0, CamcorderProfile.QUALITY_QVGA)) {
                    mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
                } else {
                    mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
                }
                mMediaRecorder.setProfile(mProfile);
            }
            mMediaRecorder.setOutputFile(mLatestVideoPathName);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            // The front camera swaps 90 and 270, so a device held at 90 records with hint 270 from
            // the front camera and 90 from the back. 0 and 180 pass through unchanged.
            if (mCameraSurface.getCameraFacing() != Camera.CameraInfo.CAMERA_FACING_BACK && mVideoOrientation == 90) {
                mMediaRecorder.setOrientationHint(270);
            } else if (mCameraSurface.getCameraFacing() != Camera.CameraInfo.CAMERA_FACING_BACK && mVideoOrientation == 270) {
                mMediaRecorder.setOrientationHint(90);
            } else {
                mMediaRecorder.setOrientationHint(mVideoOrientation);
            }
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            // The flag is set only after start succeeds. Because startRecord is only called while
            // not recording, the catch block below sees it false and skips stop.
            mIsRecording = true;

            mVideoDownTimer = new VideoDownTimer();
            mVideoDownTimer.start();
        } catch (Exception e) {
            Log.e("DreamBook", "startRecord Exception error.");
            if (mMediaRecorder != null) {
                if (mIsRecording) {
                    mMediaRecorder.stop();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
                mIsRecording = false;
            }
            mCameraSurface.release(mCamera);

        }
    }

    /**
     * Does nothing unless a recording is running. It clears both fields afterwards, so the
     * repeated calls from onDestroy, cancel, stop and the timer are harmless.
     */
    private void stopRecord() {
        if (mIsRecording && mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.release();

            // mIsRecorderCamera is still true here, so release skips stopPreview and only releases
            // the camera that MediaRecorder used.
            mCameraSurface.release(mCamera);
            mMediaRecorder = null;
            mIsRecording = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The 3000 ms window covers every button, including stop. Example: start at t=0, a click
        // at t=2500 is ignored, and a click at t=3100 stops recording.
        if (System.currentTimeMillis() - mClickTime < 3000L) { /*防止连续点击*/
            return;
        }
        mClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.btn_camera_cancel:
                ARUtil.getInstance().stopAnimDrawable(mShootView);
                mShootView.setBackgroundResource(R.drawable.btn_shoot);
                if (mVideoDownTimer != null && mVideoDownTimer.isCounting()) {
                    mVideoDownTimer.setCounting(false);
                    mVideoDownTimer.cancel();
                }
                stopRecord();

                /*如果是重拍，则不删除原来的视频，否则，删除拍摄的视频*/
                if (!mNeedRetake) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileOperator.delFile(mLatestVideoPathName);
                        }
                    }).start();
                }
                finish();
                break;

            case R.id.iv_camera_shoot:
                if (!mIsRecording) {
                    mIvCountDot.setVisibility(View.VISIBLE);
                    mSwitchCameraView.setEnabled(false);
                    mShootView.setBackgroundResource(R.drawable.animation_record_video);
                    ARUtil.getInstance().startAnimDrawable(mShootView);
                    // Releases the preview camera so startRecord can open the same camera id for
                    // MediaRecorder.
                    mCameraSurface.release(mCamera);
                    startRecord();
                } else {
                    mIvCountDot.setVisibility(View.INVISIBLE);
                    mSwitchCameraView.setEnabled(true);
                    ARUtil.getInstance().stopAnimDrawable(mShootView);
                    mShootView.setBackgroundResource(R.drawable.select_btn_video_record_stop);
                    if (mVideoDownTimer != null && mVideoDownTimer.isCounting()) {
                        mVideoDownTimer.setCounting(false);
                        mVideoDownTimer.cancel();
                    }
                    stopRecord();
                    mTipDialog = MethodUtil.getInstance().showToast(this, getString(R.string.take_video_complete_message), 1000L);
                    // Reopens a preview camera even though finish follows, so the surface shows a
                    // live camera again until the activity goes away.
                    mCamera = mCameraSurface.restartNormalCamera();
                    // A result is set only for a new recording whose file exists. A retake
                    // finishes without setting a result.
                    if (!mNeedRetake && !TextUtils.isEmpty(mLatestVideoPathName) && FileOperator.isFileExist(mLatestVideoPathName)) {
                        Intent intent = new Intent();
                        intent.putExtra("name", mLatestVideoPathName);
                        setResult(1, intent);
                    }
                    finish();
                }
                break;

            case R.id.iv_camera_switch:
                mCameraSurface.switchCamera();
                break;

        }
    }

    /**
     * Called by MediaRecorder during recording. It resets the UI and timer like a manual stop,
     * tears down the recorder, reopens the preview camera, and shows a failure toast instead of
     * finishing.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mVideoDownTimer != null && mVideoDownTimer.isCounting()) {
            mVideoDownTimer.setCounting(false);
            mVideoDownTimer.cancel();
        }
        mIvCountDot.setVisibility(View.INVISIBLE);
        mSwitchCameraView.setEnabled(true);
        ARUtil.getInstance().stopAnimDrawable(mShootView);
        mShootView.setBackgroundResource(R.drawable.btn_shoot);
        mDownCountView.setVisibility(View.GONE);
        mMediaRecorder.stop();
        mMediaRecorder.release();

        mCameraSurface.release(mCamera);
        mCamera = mCameraSurface.restartNormalCamera();
        mMediaRecorder = null;
        mIsRecording = false;
        Toast.makeText(VideoCaptureActivity.this, getString(R.string.take_video_failure_message), Toast.LENGTH_SHORT).show();
    }

    /*注意宽高的变换*/
    private Camera.Size getOptimalSize(List<Camera.Size> supportList, int w, int h, boolean isPreview) {
        // Compares short side over long side, so portrait and landscape sizes match alike.
        // Example: w=1080, h=1920 gives a target of 0.5625. A 1920x1080 candidate has ratio 0.5625
        // and diff 0 and wins over 1280x720, whose diff is 640.
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) Math.min(w, h) / Math.max(w, h);

        if (supportList == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : supportList) {
            double ratio = (double) Math.min(size.width, size.height) / Math.max(size.width, size.height);
            // Candidates whose long side is under 640 are skipped in the first pass.
            if (Math.max(size.width, size.height) < 640) {
                continue;
            }

            /*拍照尺寸不能大于所选预览尺寸*/
            if (!isPreview && Math.max(size.width, size.height) > Math.max(mPreviewSize.width, mPreviewSize.height)) {
                continue;
            }
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(Math.max(size.width, size.height) - Math.max(w, h)) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(Math.max(size.width, size.height) - Math.max(w, h));
            }
        }

        // When no candidate passes the filters, the fallback takes the size whose long side is
        // closest to the target's, ignoring ratio and the limits. An empty list still returns
        // null.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : supportList) {
                if (Math.abs(Math.max(size.width, size.height) - Math.max(w, h)) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(Math.max(size.width, size.height) - Math.max(w, h));
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] and values[1] are the accelerometer's x and y readings in m/s², with gravity
        // near 9.8.
        float mAngle = event.values[0];
        float mSlope = event.values[1];

        // Mobile mapping: x within ±5 and y in [-10,-5) gives 270; x within ±5 otherwise gives 90;
        // x in [-10,-5) gives 180; x in (5,10] gives 0. Readings outside these ranges leave the
        // last value. Example: x=0.3, y=9.8 gives 90.
        if (mIsMobileDevice) {
            if (mAngle <= 5 && mAngle >= -5 && mSlope < -5 && mSlope >= -10) {
                mVideoOrientation = 270;
            } else if (mAngle <= 5 && mAngle >= -5) {
                mVideoOrientation = 90;
            } else if (mAngle < -5 && mAngle >= -10) {
                mVideoOrientation = 180;
            } else if ((mAngle <= 10 && mAngle > 5)) {
                mVideoOrientation = 0;
            }
        } else {
            if (mAngle <= 5 && mAngle >= -5 && mSlope < -5 && mSlope >= -10) {
                mVideoOrientation = 180;
            } else if (mAngle <= 5 && mAngle >= -5) {
                mVideoOrientation = 0;
            } else if (mAngle < -5 && mAngle >= -10) {
                mVideoOrientation = 90;
            } else if ((mAngle <= 10 && mAngle > 5)) {
                mVideoOrientation = 270;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Owns the camera lifecycle for the preview surface. Creating the surface opens a preview
     * camera, a size change picks and applies sizes and starts the preview, and destroying the
     * surface releases the camera. It writes the outer mCamera field directly.
     */
    class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder mHolder;
        private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        /**
         * True means the camera is handed to MediaRecorder, with no preview display attached by
         * createCamera and no preview to stop in release.
         */
        private boolean mIsRecorderCamera = true;

        public CameraSurfaceView(Context context) {
            super(context);

            mHolder = getHolder();
            mHolder.addCallback(this);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Expects surfaceCreated to have opened mCamera. If createCamera returned null there,
            // this dereference fails.
            List<Camera.Size> previewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            if (previewSizes != null) {
                mPreviewSize = getOptimalSize(previewSizes, width, height, true);
                mPictureSize = getOptimalSize(previewSizes, width, height, false);
            }
            setCameraParams(mCamera);
            mCamera.startPreview();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setRecorderCamera(false);
            mCamera = createCamera(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            release(mCamera);
        }

        public SurfaceHolder getSurfaceHolder() {
            return mHolder;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mCamera != null) {
                // Touch triggers a single autofocus without a callback; the event is still passed
                // on.
                mCamera.autoFocus(null);
            }
            return super.onTouchEvent(event);
        }

        public int getCameraFacing() {
            return cameraFacing;
        }

        /**
         * 1 - cameraFacing toggles between CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1). The
         * value is also used directly as the camera id for Camera.open. With a single camera
         * nothing changes.
         */
        public void switchCamera() {
            if (getCameraNumber() > 1) {
                cameraFacing = 1 - cameraFacing;
                release(mCamera);
                mCamera = Camera.open(cameraFacing);
                mCamera.setDisplayOrientation(90);
                try {
                    mCamera.setPreviewDisplay(mHolder);
                } catch (IOException e) {
                    Log.e("DreamBook", "switchCamera IOException error.");
                }
                setCameraParams(mCamera);
                mCamera.startPreview();
            }
        }

        /**
         * Returns the index of the first back-facing camera, or -1 if none is found or the API is
         * older than Gingerbread. findFrontCamera works the same for front-facing cameras.
         */
        public int findBackCamera() {
            int backCamera = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int index = 0, camerasNumber = Camera.getNumberOfCameras(); index < camerasNumber; index++) {
                    Camera.getCameraInfo(index, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        backCamera = index;
                        break;
                    }
                }
            }
            return backCamera;
        }

        public int findFrontCamera() {
            int frontCamera = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int index = 0, camerasNumber = Camera.getNumberOfCameras(); index < camerasNumber; index++) {
                    Camera.getCameraInfo(index, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCamera = index;
                        break;
                    }
                }
            }
            return frontCamera;
        }

        public int getCameraNumber() {
            return Camera.getNumberOfCameras();
        }

        /**
         * Any exception, including from null sizes before surfaceChanged, is logged, and the
         * camera is returned with its parameters unchanged.
         */
        private Camera setCameraParams(Camera camera) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size mSuitableSize = getBestSurfaceSize(camera, mPreviewSize);
                /*设置预览和拍照尺寸*/
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                parameters.setPictureSize(mPictureSize.width, mPictureSize.height);
                camera.setParameters(parameters);
                // Resizes this view to the scaled size, centered in the frame, so the preview can
                // overflow the screen instead of stretching.
                setLayoutParams(new FrameLayout.LayoutParams(
                        mSuitableSize.width, mSuitableSize.height, Gravity.CENTER));
            } catch (Exception e) {
                Log.e("DreamBook", "setCameraParams Exception error.");
            }
            return camera;
        }

        /**
         * Camera sizes are landscape, so the camera height is compared with the screen width.
         * Example: 1080x1920 at density 3 gives 3240x5760. For 1920x1080, 3240-1080=2160 is not
         * greater than 5760-1920=3840, so ratio=5760/1920=3 and the result is 3240x5760.
         */
        public Camera.Size getBestSurfaceSize(Camera camera, Camera.Size mSuitableSize) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;
            float density = dm.density;

            float dmWidth = width * density;
            float dmHeight = height * density;

            float ratio;
            if (dmWidth - mSuitableSize.height > dmHeight - mSuitableSize.width) {
                ratio = (float) dmWidth / (float) mSuitableSize.height;
            } else {
                ratio = (float) dmHeight / (float) mSuitableSize.width;
            }

            int suitableWidth = (int) (mSuitableSize.height * ratio);
            int suitableHeight = (int) (mSuitableSize.width * ratio);
            return camera.new Size(suitableWidth, suitableHeight);
        }

        public void release(Camera camera) {
            // Locks on this view so concurrent releases don't interleave. Errors from an
            // already-released camera are logged rather than thrown.
            synchronized (this) {
                if (camera != null) {
                    try {
                        if (!mIsRecorderCamera) {
                            camera.stopPreview();
                            camera.setPreviewCallback(null);
                        }
                        camera.release();
                    } catch (Exception e) {
                        Log.e("DreamBook", "release Exception error.");
                    }
                }
            }
        }

        public void setRecorderCamera(boolean isRecorderCamera) {
            mIsRecorderCamera = isRecorderCamera;
        }

        public Camera createCamera(SurfaceHolder holder) {
            // Opens the camera id equal to cameraFacing, with display rotation fixed at 90. If
            // attaching the preview fails, the camera is released and null is returned.
            Camera camera = Camera.open(cameraFacing);
            camera.setDisplayOrientation(90);
            if (!mIsRecorderCamera) {
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    Log.e("DreamBook", "createCamera IOException error.");
                    camera.release();
                    camera = null;
                }
            }
            return camera;
        }

        /**
         * Switches back to preview mode, applies the sizes from the last surfaceChanged, and
         * starts previewing. Callers store the result in mCamera.
         */
        public Camera restartNormalCamera() {
            setRecorderCamera(false);
            Camera camera = createCamera(mHolder);
            setCameraParams(camera);
            camera.startPreview();
            return camera;
        }
    }

    private class VideoDownTimer
            extends CountDownTimer {
        /**
         * DURAIION is 30 s in total, with a tick every second.
         */
        private static final long DURAIION = 30 * 1000;
        private static final long INTERVAL = 1000;

        /**
         * In UTC, the remaining milliseconds format as a clock. Example: 29000 ms shows
         * "00:00:29".
         */
        private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("00:mm:ss", Locale.US);
        private Date mDate = new Date();
        /**
         * The outer class clears this before cancel, so onTick and onFinish become no-ops after an
         * external stop.
         */
        private boolean mIsCounting = true;

        public VideoDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Built on the UI thread by startRecord, so the countdown label is shown as soon as
            // the timer is constructed.
            mDownCountView.setVisibility(View.VISIBLE);
        }

        public VideoDownTimer() {
            this(DURAIION, INTERVAL);
        }

        /**
         * When time runs out, this repeats the manual stop path from onClick, and also enables the
         * complete button and hides the countdown before finishing.
         */
        @Override
        public void onFinish() {
            if (mIsCounting) {
                mIsCounting = false;
                mIvCountDot.setVisibility(View.INVISIBLE);
                mSwitchCameraView.setEnabled(true);
                mCompleteBtn.setEnabled(true);
                mCompleteBtn.setBackgroundResource(R.drawable.select_btn_confirm);
                ARUtil.getInstance().stopAnimDrawable(mShootView);
                mShootView.setBackgroundResource(R.drawable.btn_shoot);
                stopRecord();
                mTipDialog = MethodUtil.getInstance().showToast(VideoCaptureActivity.this,
                        getString(R.string.take_video_complete_message), 1000L);
                mCamera = mCameraSurface.restartNormalCamera();
                mDownCountView.setVisibility(View.GONE);
                if (!mNeedRetake && !TextUtils.isEmpty(mLatestVideoPathName) && FileOperator.isFileExist(mLatestVideoPathName)) {
                    Intent intent = new Intent();
                    intent.putExtra("name", mLatestVideoPathName);
                    setResult(1, intent);
                }
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mIsCounting) {
                mDate.setTime(millisUntilFinished);
                mDownCountView.setText(mSimpleDateFormat.format(mDate));
            }
        }

        public boolean isCounting() {
            return mIsCounting;
        }

        public void setCounting(boolean counting) {
            mIsCounting = counting;
        }
    }
}
