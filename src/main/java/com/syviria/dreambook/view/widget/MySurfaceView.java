/*
 * Plays one video or media Uri on a SurfaceView inside an inflated layout that also holds a
 * PhotoView, a start button and a top image. The surface callbacks drive the MediaPlayer:
 * surfaceCreated prepares it and seeks to the saved offset, and surfaceDestroyed saves the offset
 * and releases the player. Clicks go back to ImageShowActivity, which starts playback or toggles
 * its bars. The Uri must be set before the surface is created, because preparing reads it.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.ImageShowActivity;

import uk.co.senab.photoview.PhotoView;

public class MySurfaceView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener{
    private Context mContext;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private PhotoView mPhotoView;
    private ImageView mMainStartView;
    private MediaPlayer mMediaPlayer;
    private Uri mUri;
    /**
     * Playback offset in milliseconds. It is saved in surfaceDestroyed and applied with seekTo in
     * surfaceCreated, so it is not a live position.
     */
    private int currentPosition;
    private ImageShowActivity mImageShowActivity;
    private ImageView mTopView;

    public void setmImageShowDialog(ImageShowActivity mImageShowActivity) {
        this.mImageShowActivity = mImageShowActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only a player built here gets the activity's completion listener; the one created in
        // initView is used without it.
        if(mMediaPlayer==null){
            mMediaPlayer = new MediaPlayer();
            mImageShowActivity.setMediaPlayerCompleteListener(mMediaPlayer);
        }
        try {
            // reset returns a reused player to idle, so setDataSource is legal again after an
            // earlier session.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mContext,mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            // prepare runs synchronously, so the display and Uri must be set before it. The player
            // is only positioned here, not started.
            mMediaPlayer.prepare();
            mMediaPlayer.seekTo(currentPosition);
        } catch (Exception e) {
            // On any failure the error is logged and the player stays unprepared; nothing retries.
            Log.e("MySurfaceView", "Failed to prepare media player for " + mUri, e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mMediaPlayer != null){
            // Saving before release lets the next surface resume: if the surface is destroyed at
            // 12000 ms, the new player seeks to 12000.
            currentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Nulling the field makes the next surfaceCreated build a fresh player and register
            // the listener.
            mMediaPlayer = null;
        }
    }

    public void pause(){
        if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
            // Seeking to 0 makes the next start play from the beginning; an idle or already paused
            // player is left alone.
            mMediaPlayer.seekTo(0);

        }
    }


    public MySurfaceView(Context context, ImageShowActivity imageShowActivity, Uri uri) {
        super(context);
        this.mContext = context;
        this.mImageShowActivity = imageShowActivity;
        this.mUri = uri;
        this.initView();
    }

    /**
     * This form leaves mUri null, so setmUri must be called before the surface is created.
     */
    public MySurfaceView(Context context, ImageShowActivity imageShowActivity) {
        super(context);
        this.mContext = context;
        this.mImageShowActivity = imageShowActivity;
        this.initView();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle,ImageShowActivity imageShowActivity,Uri uri) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.mImageShowActivity = imageShowActivity;
        this.mUri = uri;
        this.initView();
    }

    public MySurfaceView(Context context, AttributeSet attrs, ImageShowActivity imageShowActivity, Uri uri) {
        super(context, attrs);
        this.mContext = context;
        this.mImageShowActivity = imageShowActivity;
        this.mUri = uri;
        this.initView();
    }

    private void initView(){
        if(mMediaPlayer==null){
            mMediaPlayer = new MediaPlayer();
        }
        // The layout is inflated without a parent and then added with MATCH_PARENT params so it
        // fills this frame.
        View inflate =View.inflate(getContext(),R.layout.photo_view_layout,null);
        inflate.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(inflate);
        mSurfaceView =(SurfaceView) findViewById(R.id.vv_content);
        mPhotoView = (PhotoView)findViewById(R.id.my_photo_view);
        mMainStartView = (ImageView)findViewById(R.id.main_start_play);
        mTopView = (ImageView)findViewById(R.id.top_view);
        mSurfaceView.setOnClickListener(this);
        mMainStartView.setOnClickListener(this);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering the callback lets the surface lifecycle create and release the player.
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_start_play:
                // The surface is shown and the cover image hidden before the activity is asked to
                // start playback.
                mSurfaceView.setVisibility(VISIBLE);
                mTopView.setVisibility(GONE);
                mImageShowActivity.startPlay2();
                break;
            case R.id.vv_content:
                mImageShowActivity.showAndHideTopAndBottom();
                break;
        }
    }

    public void setmUri(Uri mUri) {
        this.mUri = mUri;
    }
    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public PhotoView getmPhotoView() {
        return mPhotoView;
    }

    /**
     * Only the field is replaced; mSurfaceHolder and the click listener stay bound to the inflated
     * view.
     */
    public void setmSurfaceView(SurfaceView mSurfaceView) {
        this.mSurfaceView = mSurfaceView;
    }


    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Returns the last saved offset, not the player's current one.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ImageView getmMainStartView() {
        return mMainStartView;
    }

    /**
     * Unlike surfaceDestroyed, this releases the player without saving the position.
     */
    public void releaseMediaPlayer(){
        if(mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public ImageView getmTopView() {
        return mTopView;
    }

    public void setmTopView(ImageView mTopView) {
        this.mTopView = mTopView;
    }
}
