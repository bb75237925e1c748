/*
 * Shows one image in a transparent full-screen dialog and lets the user turn it through 0, 90, 180
 * and 270 degrees with a rotation control. The image comes from a file path, a supplied Bitmap or
 * a URL, in that order of precedence. Tapping the image area or pressing back closes the dialog
 * and reports a read statistic chosen by type. Every dismissal runs dismissDialog through the
 * dismiss listener, which releases the bitmap and tells a BaseARActivity host to save progress and
 * resume, or a ScanActivity host to restart QR scanning.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.ScanActivity;
import com.syviria.dreambook.util.ARUtil;
import com.squareup.picasso.Picasso;

public class ImageViewDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the turn that the next click of the rotation control will apply, not the one currently
     * shown.
     */
    private enum ROTATION {
        DEGREE_0,
        DEGREE_90,
        DEGREE_180,
        DEGREE_270
    }

    private ImageView mImageView = null;
    private View mRootView = null;
    private String mPath = null;
    private Context mContext = null;
    private Bitmap mBitmap = null;
    /**
     * Screen size is read once in the constructor; changeRotation sizes and shifts the root view
     * from these two values.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private boolean mIsNeedRotation = true;
    private String mURL = null;
    private ROTATION mRotation = ROTATION.DEGREE_0;

    /**
     * Picks the statistic sent on close: 0 and 2 report readHotStop(0, 4), 1 reports
     * readHotStop(1, 4), and other values report nothing. Any non-zero value also makes
     * dismissDialog add read time on a BaseARActivity host.
     */
    private int type = 0;

    public ImageViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public ImageViewDialog(Context context, String path, boolean isNeedRotation) {
        super(context, R.style.Dialog_Transparent);
        mContext = context;
        mPath = path;
        mIsNeedRotation = isNeedRotation;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Full screen is added only over a BaseARActivity; other hosts keep just the translucent
        // status bar.
        if (mContext instanceof BaseARActivity) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mScreenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        // Back closes the dialog but outside taps do not; taps on the image area are handled by
        // the root view's own click listener.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public ImageViewDialog(Context context, String path) {
        this(context, path, true);
    }

    public ImageViewDialog(Context context, String path, int type) {
        this(context, path, true);
        this.type = type;
    }

    public ImageViewDialog(Context context, Bitmap bitmap, boolean isNeedRotation) {
        // Passes an empty path so that initView takes the bitmap branch instead of decoding a
        // file.
        this(context, "", isNeedRotation);
        mBitmap = bitmap;
    }

    public ImageViewDialog(Context context, int resId, boolean isNeedRotation) {
        this(context, "", isNeedRotation);
    }

    public ImageViewDialog(Context context, String url, int width, int height) {
        // An empty path and no bitmap send initView to the URL branch, and rotation is turned off
        // for URL images.
        this(context, "", false);
        mURL = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_show_layout);
        this.initView();
        // Reset on every create so the first click turns the view to 90.
        mRotation = ROTATION.DEGREE_90;
    }

    private void initView() {
        mImageView = (ImageView) this.findViewById(R.id.iv_content);
        mRootView = this.findViewById(R.id.ll_rootview);
        mRootView.setOnClickListener(this);
        View rotationView = this.findViewById(R.id.iv_rotation);
        // Without rotation, both the control and its caption are hidden, so changeRotation cannot
        // be reached.
        if (mIsNeedRotation) {
            rotationView.setOnClickListener(this);
        } else {
            rotationView.setVisibility(View.GONE);
            this.findViewById(R.id.tv_rotation_word).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mPath)) {
            mBitmap = ARUtil.getInstance().createChangedImage(mPath);
            if (mBitmap != null) {
                int rotationRegree = ARUtil.getInstance().getImageOrientation(mPath);
                // Orientation values other than 90, 180 or 270 leave the decoded bitmap as it is.
                switch (rotationRegree) {
                    case 0:
                        break;
                    case 90:
                        mBitmap = ARUtil.getInstance().rotate(mBitmap, 90);
                        break;
                    case 180:
                        mBitmap = ARUtil.getInstance().rotate(mBitmap, 180);
                        break;
                    case 270:
                        mBitmap = ARUtil.getInstance().rotate(mBitmap, 270);
                        break;
                    default:
                        break;
                }
                mImageView.setImageBitmap(mBitmap);
            }
        } else {
            if (mBitmap != null) {
                mImageView.setImageBitmap(mBitmap);
            } else if(!TextUtils.isEmpty(mURL)){
                Picasso.with(mContext).load(mURL)
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .into(mImageView);
            }
        }
        // Back, root taps and dismiss calls from elsewhere all pass through here, so cleanup runs
        // on every dismissal. By the time this runs the dialog is no longer showing, so the
        // isShowing check in dismissDialog skips a second dismiss.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissDialog();
            }
        });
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
        switch (view.getId()) {
            case R.id.ll_rootview:
                if(type == 0){
                    MXRDataCollect.getInstance().readHotStop(0, 4);
                }else if(type == 1){
                    MXRDataCollect.getInstance().readHotStop(1, 4);
                }else if(type == 2){
                    MXRDataCollect.getInstance().readHotStop(0, 4);
                }
                this.dismiss();
                break;
            case R.id.iv_rotation:
                changeRotation();
            default:
                break;
        }
    }

    /**
     * Example on a 1080x1920 screen at DEGREE_90: the root is laid out 1920 wide and 1080 tall,
     * then shifted by -(1920-1080)/2 = -420 on x and +420 on y. This moves its centre from (960,
     * 540) to (540, 960), the screen centre, so turning it 90 degrees about that centre makes it
     * fill the screen again. The 0 and 180 cases restore screen-sized params with no shift.
     */
    private void changeRotation() {
        switch (mRotation) {
            case DEGREE_0:
                mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight));
                mRootView.setTranslationX(0);
                mRootView.setTranslationY(0);
                mRootView.setRotation(0);
                mRotation = ROTATION.DEGREE_90;
                break;
            case DEGREE_90:
                mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenHeight, mScreenWidth));
                mRootView.setTranslationX(-(mScreenHeight - mScreenWidth) / 2);
                mRootView.setTranslationY((mScreenHeight - mScreenWidth) / 2);
                mRootView.setRotation(90);
                mRotation = ROTATION.DEGREE_180;
                break;
            case DEGREE_180:
                mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight));
                mRootView.setTranslationX(0);
                mRootView.setTranslationY(0);
                mRootView.setRotation(180);
                mRotation = ROTATION.DEGREE_270;
                break;
            case DEGREE_270:
                mRootView.setLayoutParams(new FrameLayout.LayoutParams(mScreenHeight, mScreenWidth));
                mRootView.setTranslationX(-(mScreenHeight - mScreenWidth) / 2);
                mRootView.setTranslationY((mScreenHeight - mScreenWidth) / 2);
                mRootView.setRotation(270);
                mRotation = ROTATION.DEGREE_0;
                break;
            default:
                break;
        }
    }

    private void dismissDialog() {
        // A bitmap decoded from the path was created by this dialog and is recycled here; a bitmap
        // passed in by a caller only has its reference dropped, so its lifetime stays with the
        // caller.
        if (!TextUtils.isEmpty(mPath)) {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
        } else {
            mBitmap = null;
        }
        if (mContext instanceof BaseARActivity) {
            ((BaseARActivity) mContext).saveHotPointAndReadPercent();
            if(type != 0){
                ((BaseARActivity) mContext).addReadTime();
            }
            ((BaseARActivity) mContext).resetState();
            ((BaseARActivity) mContext).resumeUnity();
            // Word recognition is turned back on only when the host reports online reading.
            if (((BaseARActivity) mContext).isOnlineRead()) {
                // re-enable word recognition
                ((BaseARActivity) mContext).MsgEnableWordRecognitionEvent();
            }
        } else if(mContext instanceof ScanActivity){
            ((ScanActivity) mContext).restartQRScan();
        }

        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * The dialog is cancelable, so super.onBackPressed closes it and triggers the dismiss
     * listener; the statistic below is then sent the same way as for a tap on the root view.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(type == 0){
            MXRDataCollect.getInstance().readHotStop(0, 4);
        }else if(type == 1){
            MXRDataCollect.getInstance().readHotStop(1, 4);
        }else if(type == 2){
            MXRDataCollect.getInstance().readHotStop(0, 4);
        }
    }
}
