/*
 * Runs a live QR scan on the device camera and hands each decoded symbol to the subclass's
 * handleDecode. The camera opens 300 ms after onCreate, and each preview frame goes to a zbar
 * ImageScanner. On the first hit, frame decoding and the autofocus loop stop until restartQRScan
 * re-arms them. Restart, pause, scan-line animation, local-image results and a timed no-QR hint
 * all run as MXRHandler messages on the main thread. The lifecycle methods start scanning on
 * resume, pause it on pause, and release the camera in finish and onDestroy, with mCameraFailed
 * cutting most of that work short.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BeepManager;
import com.syviria.dreambook.util.CameraPreview;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.view.widget.ScannerView;

import java.lang.ref.SoftReference;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫描类
 */
public abstract class BaseScanActivity extends ToolbarActivity {

    /**
     * Message codes dispatched by onMXRHandler; NO_QR drives the no-QR hint countdown.
     */
    private static final  int HANDLE_RESTART_SCAN = 1;
    private static final  int HANDLE_PAUSE_SCAN = 2;
    private static final  int HANDLE_SCAN_ANIM = 3;
    private static final  int HANDLE_SCAN_LOCAL_IMG_RSLT = 4;
    private static final  int HANDLE_START_SCAN_ANIMATION = 5;
    private static final int NO_QR = 111;
    protected ImageScanner mScanner;
    protected ScannerView mScannerView;
    protected TextView mTvScanContent;
    protected ImageView mIvPhoto;
    protected ImageView mIvScan;
    protected ImageView mIvRecognize;
    protected RelativeLayout scanBack;
    protected Button mBtnPhotos;
    protected ImageView mAsIntroduction;
    private Handler mAutoFocusHandler;
    protected Camera mCamera;
    /**
     * Gates the autofocus loop: cleared on a hit, on pause and on release, and set again by
     * HANDLE_RESTART_SCAN.
     */
    protected boolean mIsAutoFocus = true;
    private boolean mCameraFailed = false;
    private boolean mIsOnPause = false;
    /**
     * True while the scan-line animation is running; set by HANDLE_START_SCAN_ANIMATION and
     * cleared by closeScanAnimation.
     */
    private boolean mScanStart = false;
    /**
     * Keeps ScanThread looping; only onDestroy clears it.
     */
    private boolean mScanline = true;
    protected Dialog mCurrentDialog;
    protected BeepManager mBeepManager;
    private ScanThread mScanThread;
    private MXRHandler mHandler;

    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // instance creates an ImageScanner.
        System.loadLibrary("iconv");
    }

    /**
     * State of the no-QR hint countdown, armed by sendQR and advanced by NO_QR messages.
     */
    boolean isSendQr = false;
    int noQrTicks = 0;

    /**
     * Each finished focus, successful or not, schedules another one a second later, so focusing
     * repeats until mIsAutoFocus is cleared.
     */
    private Camera.AutoFocusCallback mAutoFocus = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            mAutoFocusHandler.postDelayed(mDoAutoFocus, 1000);
        }
    };

    private Runnable mDoAutoFocus = new Runnable() {
        public void run() {
            if (!mIsAutoFocus) {
                return;
            }
            // If autoFocus throws, no callback arrives and the loop stops until
            // HANDLE_RESTART_SCAN starts it again.
            try {
                mCamera.autoFocus(mAutoFocus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The camera was opened on the main thread, so this callback and handleDecode run there too.
     */
    private Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Y800 is 8-bit greyscale, so zbar reads only the first width*height bytes of the
            // frame.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // The crop covers the whole frame, so the scan area is not limited to the on-screen
            // scanner box.
            barcode.setCrop(0, 0, size.width, size.height);
            // Returns the number of symbols found; zero means nothing was decoded in this frame.
            int result = mScanner.scanImage(barcode);

            // Removing the preview callback stops decoding of later frames, so one code is handled
            // once rather than once per frame. Every symbol in the set is passed on, and
            // handleDecode's return value is ignored.
            if (result != 0) {
                mIsAutoFocus = false;
                mCamera.setPreviewCallback(null);
                SymbolSet symbols = mScanner.getResults();
                for (Symbol symbol : symbols) {
                    handleDecode(symbol.getType(), symbol.getData());
                }
            }
        }
    };

    protected enum QrcodeType {
        TYPE_PREVIEW_TEST, // 试看
        TYPE_AUDIT, // 审核
        TYPE_PUBLISTH, // 发布
        TYPE_NEW_PREVIEW;// 组合市场
    }

    /**
     * Holds the activity only through a SoftReference, so queued messages do not keep it strongly
     * reachable. Messages that arrive after the reference is cleared are dropped.
     */
    private static class MXRHandler extends Handler {
        // 软引用
        private SoftReference<Activity> contextSoftRef = null;

        public MXRHandler(Activity activity) {
            contextSoftRef = new SoftReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contextSoftRef.get() == null) {
                return;
            }
            ((BaseScanActivity) contextSoftRef.get()).onMXRHandler(msg);
        }

    }

    private void onMXRHandler(Message msg) {
        switch (msg.what) {
            case HANDLE_RESTART_SCAN:
                // Setting the callback again resumes frame decoding, and one autoFocus call
                // restarts the focus loop. The flag is set even if these calls throw.
                if (mCamera != null && mPreviewCallBack != null) {
                    try {
                        mCamera.setPreviewCallback(mPreviewCallBack);
                        mCamera.autoFocus(mAutoFocus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mIsAutoFocus = true;
                }
                break;
            case HANDLE_PAUSE_SCAN:
                if (mCamera != null) {
                    mIsAutoFocus = false;
                    try {
                        mCamera.setPreviewCallback(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Sent every 2 seconds by ScanThread: it re-shows the scan views while scanning, and
            // otherwise clears the scan-line animation.
            case HANDLE_SCAN_ANIM:
                if (mScanStart) {
                    mScannerView.setVisibility(View.VISIBLE);
                    mIvScan.setVisibility(View.VISIBLE);
                } else {
                    mIvScan.clearAnimation();
                }
                break;
            // arg1 is the parseResult given to scanLocalImage, and zero means failure. Symbols are
            // read from the shared mScanner, so the caller must have already scanned the image
            // with it. Both not-found dialogs restart camera scanning when dismissed.
            case HANDLE_SCAN_LOCAL_IMG_RSLT:
                showLoadingView(false);
                if (msg.arg1 == 0 || mScanner == null) {
                    dismissCurrentDialog();
                    mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this).content(R.string.not_found_qr).positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            restartQRScan();
                            dialog.dismiss();
                        }
                    }).build();
                    mCurrentDialog.show();
                    return;
                }
                SymbolSet syms = mScanner.getResults();
                if (syms == null || syms.size() == 0) {
                    dismissCurrentDialog();
                    mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this).content(R.string.not_found_qr).positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            restartQRScan();
                            dialog.dismiss();
                        }
                    }).build();
                    mCurrentDialog.show();
                    return;
                }
                for (Symbol sym : syms) {
                    handleDecode(sym.getType(), sym.getData());
                }
                break;
            // The animation is started only when scanning was not already running, so repeated
            // messages don't restart it. The ScanThread is created once per activity.
            case HANDLE_START_SCAN_ANIMATION:
                mScannerView.setVisibility(View.VISIBLE);
                mIvScan.setVisibility(View.VISIBLE);
                if (!mScanStart) {
                    mIvScan.startAnimation(AnimationUtils.loadAnimation(this, R.anim.qr_scan));
                }
                mScanStart = true;
                if (mScanThread == null) {
                    mScanThread = new ScanThread();
                    mScanThread.start();
                }
                break;
            // While isSendQr is set, this ticks once a second. The first message is sent with no
            // delay, so noQrTicks reaches 7 about 6 seconds after sendQR and "showQr" is posted
            // once. The extra increment leaves noQrTicks at 8, so the check in restartQRScan fails
            // and the hint is not re-armed.
            case NO_QR:
                if(isSendQr){
                    if (mHandler != null) {
                        noQrTicks++;
                        if (noQrTicks == 7) {
                            noQrTicks++;
                            isSendQr = false;
                            mHandler.removeMessages(NO_QR);
                            EventBus.getDefault().post("showQr");
                        } else {
                            mHandler.sendEmptyMessageDelayed(NO_QR, 1000);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.snap_activity_scan_layout1);

        // Order matters: initCamera only posts the delayed camera open, and initOthers creates
        // mHandler well before the 300 ms run out. The runnable treats a null mHandler as a sign
        // that onDestroy has already run.
        initView();
        initCamera();
        initOthers();
    }

    private void initView() {
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        mIvScan = (ImageView) findViewById(R.id.iv_scan);
        scanBack = (RelativeLayout) findViewById(R.id.as_back);
        mTvScanContent = (TextView) findViewById(R.id.tv_scan_content);
        mIvRecognize = (ImageView) findViewById(R.id.iv_recognize);
    }

    private void initCamera() {
        // Created on the main thread; runs both the autofocus repeats and the delayed finish after
        // a camera failure.
        mAutoFocusHandler = new Handler();

        mScanner = new ImageScanner();
        // Symbol type 0 applies the setting to all symbologies. A density of 3 scans every third
        // column and row, which is faster than scanning all of them but can miss small codes.
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);

        // The camera is opened 300 ms after onCreate on the main thread, unless onDestroy has
        // already run. If it fails, mCameraFailed makes onResume, onPause and finish skip their
        // work and onDestroy only stop the scan thread and handler, and finish
        // is delayed 2 seconds so the toast can be seen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHandler == null) {
                    return;
                }
                mCamera = getCameraInstance();
                if (null == mCamera) {
                    mCameraFailed = true;
                    MethodUtil.getInstance().showOverallToast(BaseScanActivity.this, R.string.camera_lanuch_failed);
                    mAutoFocusHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                    return;
                }
                // CameraPreview receives both callbacks, which is how frame decoding and the focus
                // loop first begin.
                CameraPreview cameraPreview = new CameraPreview(BaseScanActivity.this, mCamera, mPreviewCallBack, mAutoFocus);
                FrameLayout preview = (FrameLayout) findViewById(R.id.fl_preview);
                preview.addView(cameraPreview);
            }
        }, 300);
    }

    private void initOthers() {
        mHandler = new MXRHandler(this);
        mBeepManager = new BeepManager(this);
    }

    /**
     * 开始二维码动画
     */
    protected void startScanAnimation(long count) {
        // Removing any pending message first keeps a single start pending, and count is its delay
        // in milliseconds.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_START_SCAN_ANIMATION);
            mHandler.sendEmptyMessageDelayed(HANDLE_START_SCAN_ANIMATION, count);
        }
    }

    protected void dismissCurrentDialog() {
        if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = null;
    }

    /**
     * Swaps the scan hint text for the recognising animation while a result is being worked out,
     * and swaps back when false.
     */
    protected void showLoadingView(boolean isShow) {
        if (isShow) {
            mTvScanContent.setVisibility(View.GONE);
            mIvRecognize.setVisibility(View.VISIBLE);
            ARUtil.getInstance().startAnimDrawable(mIvRecognize);
        } else {
            mTvScanContent.setVisibility(View.VISIBLE);
            mIvRecognize.setVisibility(View.GONE);
            ARUtil.getInstance().stopAnimDrawable(mIvRecognize);
        }
    }

    /**
     * Posts the result to the main thread rather than handling it in place, so the caller may run
     * on any thread.
     */
    protected void scanLocalImage(int parseResult) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = HANDLE_SCAN_LOCAL_IMG_RSLT;
            msg.arg1 = parseResult;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Called on the main thread with each decoded symbol, from both live frames and local-image
     * results.
     */
    protected abstract boolean handleDecode(int symbolType, String result);

    /**
     * Posts HANDLE_SCAN_ANIM every 2 seconds until mScanline is cleared, so it can outlive
     * onDestroy by up to 2 seconds. Sends stop as soon as mHandler is null.
     */
    private class ScanThread extends Thread {

        @Override
        public void run() {
            while (mScanline) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(HANDLE_SCAN_ANIM);
                }
                SystemClock.sleep(2000);
            }
        }

    }

    /**
     * Camera.open opens the first back-facing camera. It returns null when there is none, and any
     * exception also leads to null.
     */
    private static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a
            // Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not
            // exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Stops the focus loop and frame callback before releasing the camera. The scanner is
     * destroyed only when a camera was held. Calling this again after finish does nothing, since
     * mCamera is then null.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mIsAutoFocus = false;
            try {
                mCamera.setPreviewCallback(null);
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera = null;
            if (null != mScanner) {
                mScanner.destroy();
            }
        }
    }

    /**
     * Preview decoding resumes after 1 s and the animation after 0.5 s. Example: on first use
     * noQrTicks is 0, so the hint is armed; once it has fired, noQrTicks is 8 and it is not armed
     * again.
     */
    public void restartQRScan() {
        restartPreviewAfterDelay(1000);
        startScanAnimation(500);
        if (noQrTicks <= 7 && !FirstSharePreference.isActiviateFirst()) {
            sendQR();
        }
    }

    /**
     * Resets the count and sends the first tick at once, dropping any tick already pending.
     */
    private void sendQR() {
        if (mHandler != null) {
            noQrTicks = 0;
            isSendQr = true;
            mHandler.removeMessages(NO_QR);
            mHandler.sendEmptyMessage(NO_QR);
        }
    }

    private void restartPreviewAfterDelay(long delayMS) {
        if (mHandler != null) {
            // Only the latest restart stays pending, so several calls in a row restart the preview
            // once.
            mHandler.removeMessages(HANDLE_RESTART_SCAN);
            mHandler.sendEmptyMessageDelayed(HANDLE_RESTART_SCAN, delayMS);
        }
    }

    protected void pauseScan() {
        if (mHandler != null) {
            // Goes through the handler like the other scan controls, so it is ordered with them on
            // the main thread.
            mHandler.sendEmptyMessage(HANDLE_PAUSE_SCAN);
        }
    }

    protected void closeScanAnimation() {
        mScanStart = false;
        // Removing the pending restart stops a delayed HANDLE_RESTART_SCAN from re-attaching the
        // preview callback after the pause.
        mHandler.removeMessages(HANDLE_RESTART_SCAN);
        mHandler.removeMessages(HANDLE_START_SCAN_ANIMATION);
        mIvScan.clearAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraFailed) {
            return;
        }
        mIsOnPause = false;
        if (MXRConstant.exist) {
            finish();
        }
        // onResume itself runs on the main thread, so this zero-delay message is still queued when
        // restartQRScan calls startScanAnimation(500). That call removes it, so the animation
        // actually starts about 500 ms later.
        startScanAnimation(0);
        mBeepManager.updatePrefs();
        restartQRScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraFailed) {
            return;
        }
        mIsOnPause = true;
        // Dropping the pending tick freezes the hint countdown while the activity is paused.
        mHandler.removeMessages(NO_QR);
        pauseScan();
        closeScanAnimation();
        ((MainApplication) getApplicationContext()).setIsResetCamera(false);
    }

    @Override
    public void finish() {
        super.finish();
        if (mCameraFailed) {
            return;
        }
        // The camera is released as soon as finishing begins, before onDestroy, whose own release
        // then finds mCamera null.
        releaseCamera();
        ((MainApplication) getApplicationContext()).setIsResetCamera(true);
    }

    @Override
    protected void onDestroy() {
        // Setting mHandler to null also stops the delayed camera open if it has not yet run, and
        // stops ScanThread's sends. The failed-camera branch has no camera to release.
        super.onDestroy();
        if (mCameraFailed) {
            mScanline = false;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            return;
        }

        mScanline = false;
        // The listener is keyed by this activity's toString.
        MXRDownloadManager.getInstance(this).unregisterDownloadListener(BaseScanActivity.this.toString());
        dismissCurrentDialog();
        releaseCamera();
        if (mHandler != null) {
            // 清空所有Message
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        ((MainApplication) getApplicationContext()).setIsResetCamera(true);
    }
}
