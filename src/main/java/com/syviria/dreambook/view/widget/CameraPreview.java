/*
 * Binds the activity's camera preview to this surface and saves one shot at a time. The surface
 * callbacks start the preview and restart it when the surface changes. takePhoto uses mIsTaking to
 * keep shots from overlapping, and savePhoto decodes, rotates and writes the JPEG before the
 * activity is asked to finish.
 */
package com.syviria.dreambook.view.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syviria.dreambook.activity.ImageCaptureActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Live preview of the camera opened by ImageCaptureActivity. takePhoto() shoots a JPEG, turns it
 * upright by the orientation the activity tracks, writes it to the activity's photo path and
 * hands the result back through finishActivity().
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final ImageCaptureActivity mActivity;
    private final Camera mCamera;
    /**
     * mIsTaking is set before takePicture and cleared in the callback, so a second tap while the
     * shutter works does nothing.
     */
    private boolean mIsTaking = false;
    private boolean mIsTaked = false;

    public CameraPreview(ImageCaptureActivity activity, Camera camera) {
        super(activity);
        mActivity = activity;
        mCamera = camera;
        getHolder().addCallback(this);
    }

    /**
     * True once a photo has been written, so cancelling can delete it.
     */
    public boolean getIsTaked() {
        return mIsTaked;
    }

    public void takePhoto() {
        if (mIsTaking) {
            return;
        }
        mIsTaking = true;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                savePhoto(data);
                // finishActivity runs even when saving failed; getIsTaked lets callers tell
                // whether a file was written.
                mIsTaking = false;
                mActivity.finishActivity();
            }
        });
    }

    private void savePhoto(byte[] data) {
        String path = mActivity.getLatestPhotoPathName();
        // With no path or no data nothing is written, and mIsTaked stays as it was.
        if (TextUtils.isEmpty(path) || data == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        int degrees = mActivity.getVideoOrientation();
        // The front camera turns the other way.
        if (mActivity.getCurrentCameraIndex() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the angle is mirrored: 90 becomes 270, 270 becomes 90, and the
            // modulo keeps 0 at 0.
            degrees = (360 - degrees) % 360;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // createBitmap with the matrix produces a rotated copy, with filtering on so the
            // turned image is smoothed.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // mIsTaked is set only after compress returns without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            mIsTaked = true;
        } catch (IOException e) {
            Log.e("CameraPreview", "save photo failed: " + e.getMessage());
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
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e("CameraPreview", "start preview failed: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to show the preview on, so the restart is skipped.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before it is bound to the holder again, because the surface
            // has changed.
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e("CameraPreview", "restart preview failed: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The activity stops and releases the camera.
    }
}
