package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Unity player of the AR screens, with screenshots: takeScreenshot writes what the player
 * view shows to a PNG file; setTakeScreenshot does the same for the camera button and, once the
 * capture is finished, tells the AR activity to show the "saved" toast (TAKE_PHOTO) or to open
 * sharing with the given share type (SHOW_PHOTO).
 */
public class UnityLayer extends UnityPlayer {

    private final Context mContext;
    private boolean mIsCapturing = false;
    private int mShareType;
    private MXRConstant.UNITY_SHARE_TYPE mUnityShareType;

    public UnityLayer(Context context) {
        super(context);
        mContext = context;
    }

    public void setTakeScreenshot(String path, int shareType, MXRConstant.UNITY_SHARE_TYPE type) {
        mShareType = shareType;
        mUnityShareType = type;
        mIsCapturing = true;
        takeScreenshot(path);
        if (!mIsCapturing) {
            // The file was not written: only the loading dialog of the camera button is closed.
            ((BaseARActivity) mContext).dismissCurrentDialog();
        }
        // The picture is drawn synchronously, so the capture is finished here.
        onFinishCapture();
    }

    public void takeScreenshot(String path) {
        View view = getView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            mIsCapturing = false;
            Log.e("UnityLayer", "screenshot failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onFinishCapture() {
        if (!mIsCapturing) {
            return;
        }
        mIsCapturing = false;
        BaseARActivity activity = (BaseARActivity) mContext;
        if (mUnityShareType == MXRConstant.UNITY_SHARE_TYPE.TAKE_PHOTO) {
            activity.showCustomToast();
        } else {
            activity.responseShareSDK(mShareType);
        }
    }
}
