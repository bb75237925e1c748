/*
 * Controls a face-recording video overlay whose views are found under a given root view: a
 * TextureView for playback, a mask that closes it, and a frame that is moved and animated. The
 * constructor loads sizes and zoom animators, then wires a MediaPlayer to the TextureView surface.
 * The owner calls setPosition to center the oval on a point, which also starts the zoom-in.
 * rotateView stores an angle that playVideo applies, and playVideo prepares the file synchronously
 * and fits the video aspect. stopVideo hides everything, optionally after a zoom-out, and release
 * frees the player and surface.
 */
package com.syviria.dreambook.view.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.model.Size;

/**
 * 人脸录制视频的显示视图，支持定位与旋转
 */
public class FaceRecordView implements View.OnClickListener, TextureView.SurfaceTextureListener {
    private View mRootView = null;
    private TextureView mVideoView = null;
    private View mFaceRecord = null;
    private boolean mIsPlaying = false;
    private Context mContext = null;
    private int mDefaultButtonSize = 0;
    private Size mMaxDragSize = null;
    private int mOvalWidth = 0;
    private int mOvalHeight = 0;
    private AnimatorSet mAnimatorZoomInSet = null;
    private AnimatorSet mAnimatorZoomOutSet = null;
    private MediaPlayer mMediaPlayer = null;
    private Surface mSurface = null;
    /**
     * Stored by rotateView and applied as the frame rotation only when the next playVideo starts.
     */
    private int mAngle = 0;

    public FaceRecordView(Context context, View rootView, Size maxDragSize) {
        mContext = context;
        mRootView = rootView;
        mMaxDragSize = maxDragSize;
        mDefaultButtonSize = (int) mContext.getResources().getDimension(R.dimen.model_3d_normal);
        mOvalWidth = (int) mContext.getResources().getDimension(R.dimen.oval_face_width);
        mOvalHeight = (int) mContext.getResources().getDimension(R.dimen.oval_face_height);
        // Both animator sets are loaded once and retargeted to the face frame in initView, so
        // setPosition and stopVideo reuse the same instances.
        mAnimatorZoomInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.anim.face_record_zoomin);
        mAnimatorZoomOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.anim.face_record_zoomout);
        initView();
    }

    private void initView() {
        if (mRootView == null) {
            return;
        }

        mMediaPlayer = new MediaPlayer();
        mVideoView = (TextureView) mRootView.findViewById(R.id.vv_video);
        // Completion goes through the activity when it is a BaseARActivity, so that activity
        // handles stopping. Otherwise the overlay closes without animation.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mContext instanceof BaseARActivity) {
                    ((BaseARActivity) mContext).stopFaceRecrodVideoIfNeeded(true);
                } else {
                    stopVideo(false);
                }
            }
        });
        mVideoView.setSurfaceTextureListener(this);
        mRootView.findViewById(R.id.iv_mask).setOnClickListener(this);
        mFaceRecord = mRootView.findViewById(R.id.fl_face_record);
        mAnimatorZoomInSet.setTarget(mFaceRecord);
        mAnimatorZoomOutSet.setTarget(mFaceRecord);
    }

    public void setPosition(float x, float y) {
        if (mFaceRecord == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFaceRecord.getLayoutParams();
        // Centers the oval on the middle of a button whose top-left is (x, y). Example: x = 100,
        // button 60, oval width 200 gives left = 100 + 30 - 100 = 30.
        int left = (int) x + (mDefaultButtonSize / 2) - (mOvalWidth / 2);
        int top = (int) y + (mDefaultButtonSize / 2) - (mOvalHeight / 2);
        int right = (int) x + (mDefaultButtonSize / 2) + (mOvalWidth / 2);
        int bottom = (int) y + (mDefaultButtonSize / 2) + (mOvalHeight / 2);

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        // Negative margins are clamped to 0, so the oval is never placed past the top or left
        // edge.
        if (left < 0) {
            layoutParams.leftMargin = 0;
        }
        if (top < 0) {
            layoutParams.topMargin = 0;
        }
        mFaceRecord.setLayoutParams(layoutParams);
        mAnimatorZoomInSet.start();
    }

    public void rotateView(int angle){
        mAngle = angle;
    }

    public void playVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (mVideoView != null) {
                // Animates from the current rotation to the stored angle.
                ObjectAnimator.ofFloat(mFaceRecord, "rotation", mAngle).start();
                mVideoView.setVisibility(View.VISIBLE);
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mContext, Uri.parse(path), null);
                    // Synchronous prepare blocks until the source is ready, so the video size can
                    // be read on the next lines.
                    mMediaPlayer.prepare();
                    int videoWidth = mMediaPlayer.getVideoWidth();
                    int videoHeight = mMediaPlayer.getVideoHeight();
                    ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                    float width = layoutParams.width;
                    float height = layoutParams.height;
                    // A video with zero width or height skips scaling and plays at the view's own
                    // size.
                    if (videoWidth != 0 && videoHeight != 0) {
                        boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                        if (isPortrait) {
                            float screenRatio = width * 1f / height;
                            float videoRatio = videoWidth * 1f / videoHeight;
                            // Example: a 300x400 view (ratio 0.75) and a 640x480 video (ratio
                            // 1.333) give a vertical scale of 0.75 / 1.333 = 0.5625. In landscape,
                            // the width is scaled by the inverse ratio instead.
                            float verticalScale = screenRatio / videoRatio;
                            mVideoView.setScaleY(verticalScale);
                        } else {
                            float screenRatio = width * 1f / height;
                            float videoRatio = videoWidth * 1f / videoHeight;
                            float horizontalScale = videoRatio / screenRatio;
                            mVideoView.setScaleX(horizontalScale);
                        }
                    }

                    mMediaPlayer.start();
                    // Set only after start succeeds; stopVideo depends on this flag.
                    mIsPlaying = true;
                } catch (Exception e) {
                    // Any failure leaves mIsPlaying false, so a later stopVideo call returns early
                    // and does not hide the root view.
                    Log.e("DreamBook", "FaceRecordView playVideo error.");
                }
            }
        }
    }

    public void stopVideo(boolean isShowAnim) {
        // When nothing is playing, the root view is left as it is, even if the caller asked for it
        // to close.
        if (!mIsPlaying) {
            return;
        }

        if (mVideoView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            mVideoView.setVisibility(View.GONE);
            mIsPlaying = false;
        }

        if (isShowAnim){
            mAnimatorZoomOutSet.start();
            // 避免重复调用时监听器累积
            mAnimatorZoomOutSet.removeAllListeners();
            // The listener is added after start(), but the end callback still reaches it, because
            // listeners are read when the animation ends.
            mAnimatorZoomOutSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A finished zoom-out reports to the data collector before hiding; a cancelled
                    // one hides without reporting.
                    MXRDataCollect.getInstance().readHotStop(0, 6);
                    mRootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mRootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }else{
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Frees the player and its surface; the owner calls this when its view is destroyed.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // The fields are nulled so a second release call does nothing.
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_mask:
                // Same routing as playback completion: the activity decides how to stop when it is
                // a BaseARActivity, otherwise the overlay closes without animation.
                if (mContext instanceof BaseARActivity) {
                    ((BaseARActivity) mContext).stopFaceRecrodVideoIfNeeded(true);
                } else {
                    stopVideo(false);
                }
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // Wraps the texture so the player can render into it; a failure is swallowed and
            // leaves mSurface null.
            Surface surface1 = new Surface(surface);
            mMediaPlayer.setSurface(surface1);
            mSurface = surface1;
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        if (mSurface != null) {
            // The player is detached before the surface is released, so it does not keep drawing
            // into a released surface.
            mMediaPlayer.setSurface(null);
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
