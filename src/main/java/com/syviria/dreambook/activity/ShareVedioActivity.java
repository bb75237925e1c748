/*
 * Plays a local video, whose path arrives in the "image_url" extra, in a looping MediaPlayer drawn
 * on a SurfaceView, and lets the user delete or share it. onCreate reads the path and a Book from
 * the intent, writes a 100x100 JPEG cover for ".mp4" paths, wires the three buttons and then
 * starts asynchronous preparation. The surface callbacks keep isSurfaceCreated current. onResume
 * reads that flag to restart playback from the start after a 10 ms delay, onPause pauses, and
 * onDestroy releases the player. Delete removes the file and posts a RefreshAlbum event on
 * EventBus. Share passes book fields, the video path and the cover path to ShareActivity.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.share.ShareUtil;
import com.syviria.dreambook.view.dialog.ShareVedioDeleteDialog;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class ShareVedioActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private ImageView svBack;
    private ImageView svDelete;
    private TextView svShare;
    private SurfaceView svSurface;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed; onResume only calls Play when it
     * is true.
     */
    private boolean isSurfaceCreated = false;
    private String mImageUrl;
    private Uri mUri;
    private MediaPlayer mediaPlayer;
    private ShareVedioDeleteDialog deleteDialog;
    /**
     * Set only for ".mp4" paths in initData; otherwise it stays null and is sent as null in the
     * "coverPath" extra.
     */
    private String coverPath;
    /**
     * Starts at 0; only a value above 0, together with one of four fixed book GUIDs, switches the
     * share description to the formatted custom_share_text string.
     */
    public int mCustomBookScanList = 0;
    private Book mBook;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_share_vedio);
        // initPlayer must run after initView and initData, because it reads svSurface and
        // mImageUrl.
        initView();
        initData();
        initListener();
        initPlayer();
    }

    public void initView() {
        svBack = findViewById(R.id.sv_back);
        svDelete = findViewById(R.id.sv_delete);
        svShare = findViewById(R.id.sv_share);
        svSurface = findViewById(R.id.sv_surface);
    }

    private void initData() {
        Intent intent = getIntent();
        mImageUrl = intent.getStringExtra("image_url");
        mBook = (Book) intent.getSerializableExtra("book");
        if (mImageUrl.endsWith(".mp4")){
            // Takes the text after the last "/" and strips ".mp4", e.g. "/a/b/clip.mp4" gives
            // "clip"; with no "/" lastIndexOf returns -1, so the whole string is used.
            String coverPicture = mImageUrl.substring(mImageUrl.lastIndexOf("/") + 1).replace(".mp4", "");
            // The cover goes under the app's private files directory in DreamBook/vedioCover,
            // named after the video without an extension; the returned path is kept even when no
            // image could be written.
            coverPath = saveImage(getVideoThumbnail(mImageUrl,100,100,3), getFilesDir()+File.separator+"DreamBook"+File.separator+"vedioCover", coverPicture);
        }
    }

    /**
     * 获取视频文件截图
     * @param urlPath 视频的url
     * @param width 指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度度
     * @param kind 缩略图类型
     * @return 指定大小的视频缩略图
     */
    public Bitmap getVideoThumbnail(String urlPath, int width, int height,
                                           int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap  = ThumbnailUtils.createVideoThumbnail(urlPath, kind);
        // createVideoThumbnail returns null for a file it cannot read, and that null is returned
        // without scaling; OPTIONS_RECYCLE_INPUT recycles the full-size frame once the 100x100
        // copy exists.
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Creates the directory if needed and writes bmp as JPEG at quality 100. The absolute file
     * path is returned in every case, including a null bitmap (nothing written) and a failed write
     * (exception printed, not thrown).
     */
    public String saveImage(Bitmap bmp, String path, String bitName) {
        FileOutputStream fos = null;
        File file = new File(path);
        if (!file.exists()) { // 创建文件夹
            file.mkdirs();
        }
        file = new File(file, bitName);
        if (bmp == null) {
            return file.getAbsolutePath();
        }
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private void initListener() {
        svBack.setOnClickListener(this);
        svDelete.setOnClickListener(this);
        svShare.setOnClickListener(this);
    }

    /**
     * Deletes the file at mImageUrl only if the path is non-empty and the file exists, ignores the
     * delete result, then finishes the activity.
     */
    private void deletePicture() {
        if (!TextUtils.isEmpty(mImageUrl)) {
            File file = new File(mImageUrl);
            if (file.exists()) {
                file.delete();
            }
        }
        finish();
    }
    /**
     * A new dialog is created on each press. Its listener is attached after show(), and cancel or
     * close just dismiss it.
     */
    private void deleteFile() {
        // 删除操作
        deleteDialog = new ShareVedioDeleteDialog(this);
        deleteDialog.show();
        deleteDialog.setClicklistener(new ShareVedioDeleteDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The player is released before the file is deleted, so playback of that file has
                // stopped when it is removed.
                ReleasePlayer();
                 deletePicture();
                    EventBus.getDefault().post(new OpeartionGalleryView.RefreshAlbum());
                    finish();
            }

            @Override
            public void doCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void doClose() {
                deleteDialog.dismiss();
            }
        });
    }
    /**
     * The video path is parsed as a Uri, and audio goes to the music stream.
     */
    private void initPlayer(){
        mUri = Uri.parse(mImageUrl);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        CreateSurface();
    }

    /**
     * Play runs right after the callback is registered, possibly before the surface exists;
     * surfaceCreated sets the display again once it does.
     */
    private void CreateSurface(){
        svSurface.getHolder().addCallback(this);
        Play(mUri);
    }

    /**
     * Nulling the field makes the null checks in Pause and surfaceDestroyed skip the player after
     * release.
     */
    private void ReleasePlayer(){
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void Pause(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * reset() returns the player to idle so a new data source can be set, which a repeat call from
     * onResume needs. prepareAsync returns at once, and onPrepared later seeks to 0 and starts, so
     * every Play restarts from the beginning. Any exception is swallowed, leaving the video not
     * playing.
     */
    private void Play(Uri uri){
        try {
            mediaPlayer.reset();//重置，设置播放的资源
            mediaPlayer.setDataSource(this,uri);
            mediaPlayer.setDisplay(svSurface.getHolder());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();//播放视频
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false tells MediaPlayer the error is not handled, so it goes on to
                    // its completion listener.
                    return false;
                }
            });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        mediaPlayer.setDisplay(holder);//设置SurfaceHolder对象

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;
        // Playback stops when the surface goes away; the next Play from onResume resets the
        // stopped player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 分享给好友
     */
    public void goCustomShareSDKActivity(int shareType, String imagePath, String coverPath) {
        // Does nothing when no Book came with the intent. "oriention" is 0 in landscape and 1
        // otherwise, and "path" falls back to the book's cover image when imagePath is null.
        if (mBook != null) {
            Intent intent = new Intent();
            intent.setClass(this, ShareActivity.class);
            intent.putExtra("oriention", isLandscape() ? 0 : 1);
            intent.putExtra("guid", mBook.getGUID());
            intent.putExtra("bookName", mBook.getBookName());
            intent.putExtra("path", imagePath == null ? mBook.getCoverImagePath() : imagePath);
            intent.putExtra("bookType", mBook.getBookType());
            intent.putExtra("pressID", mBook.getPressID());
            intent.putExtra("createDate", mBook.getCreateDate());
            intent.putExtra("shareType", shareType);
            if ("EC58AA3A1ABB412DA05A80519EC092C6".equals(mBook.getGUID())|| "FA25155654FA4EEA9C10659270D20E1F".equals(mBook.getGUID())
                    || "D2E85DE63FBD48239A099E9FBEBDCACE".equals(mBook.getGUID())||"0B4273A263984ED8B3728DF9093E6D13".equals(mBook.getGUID())) {
                // For one of the four GUIDs with a count of, say, 5, the description is
                // custom_share_text formatted with 5, and the book name is added as the share
                // title; otherwise the book's own description is used.
                if (mCustomBookScanList > 0) {
                    intent.putExtra("bookDesc", getResources().getString(R.string.custom_share_text, mCustomBookScanList));
                    intent.putExtra("shareTitles", mBook.getBookName());
                } else {
                    intent.putExtra("bookDesc", mBook.getDescription());
                }
            } else {
                intent.putExtra("bookDesc", mBook.getDescription());
            }
            intent.putExtra("book_real_path", mBook.getCoverImagePath());
            intent.putExtra("fromShareVideo",true);
            intent.putExtra("coverPath",coverPath);
            startActivity(intent);
        }
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_back) {
            finish();
        } else if (id == R.id.sv_delete) {
            deleteFile();
        } else if (id == R.id.sv_share) {
            // Share acts only for ".mp4" paths. The listener registered on the ShareUtil singleton
            // finishes this activity when sharing completes, and shareType 2 is passed through to
            // ShareActivity.
            if (mImageUrl.endsWith(".mp4")) {
                ShareUtil.getInstance().setCompleteListener(new ShareUtil.shareCompleteListener() {
                    @Override
                    public void complete() {
                        finish();
                    }
                });
                ShareUtil.getInstance().supportShareToDreamCircle(false);
                goCustomShareSDKActivity(2,mImageUrl, coverPath);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // The 10 ms delay lets surface callbacks run first; if the surface does not exist, nothing
        // plays until a later resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSurfaceCreated) {
                    Play(mUri);
                }
            }
        },10);
    }

    @Override
    public void onPause() {
        super.onPause();
        Pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing in onDestroy frees the native player when the activity closes without a
        // delete.
        ReleasePlayer();
    }
}
