/*
 * Runs a share without a screen of its own, except a progress panel while a video uploads; the
 * "shareType" extra picks the path. A book share rebuilds a local cover path when the given one is
 * empty or a web address, sends a statistics event and opens the share sheet at once. A video
 * share uploads the file at "path" and shares the uploaded video's address when the upload reports
 * completion. A picture share does nothing further here. A touch while no upload panel is showing
 * finishes the activity, and mExist stops upload callbacks from touching views after onDestroy.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.share.ShareUtil;
import com.syviria.dreambook.util.upload.ImageUpload;
import com.syviria.dreambook.view.widget.ShelfProgress;

import java.io.File;

/**
 * 分享，不显示界面
 * 
 */
public class ShareActivity extends Activity implements ImageUpload.ImageUploadListener{
    /**
     * Values matched against the "shareType" extra; a missing extra defaults to 0, a book share.
     */
    public static final int SHARE_TYPE_BOOK = 0;
    public static final int SHARE_TYPE_PIC = 1;
    public static final int SHARE_TYPE_VIDEO = 2;
    private ImageUpload mImageUpload;
    private View mUploadVideoView;
    private TextView mPercentView;
    private ShelfProgress mProgressBar;
    /**
     * Upload key of the current video: built in onCreate, matched against progress callbacks and
     * appended to MXRConstant.VIDEO_IMAGE_URL in complete to form the shared link.
     */
    private String mKey;
    /**
     * True from onCreate until onDestroy; complete returns early once it is false.
     */
    private boolean mExist = false;
    /**
     * Read from the "oriention" extra; 0 forces landscape, any other value keeps the default.
     * Returned by getOrientation.
     */
    private int oriention = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String path, guid, bookName, bookType, pressId;
        String shareTitles;
        Intent intent = getIntent();
        oriention = intent.getIntExtra("oriention", 1);
        // Orientation is requested before super.onCreate and setContentView, so the window starts
        // out in landscape.
        if(oriention == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_layout);
        mExist = true;
        if (intent != null) {
            int shareType = intent.getIntExtra("shareType", 0);
            path = intent.getStringExtra("path");
            guid = intent.getStringExtra("guid");
            // The cover path is rebuilt from the stored book's icon URL, taking the part from the
            // last "/" onward. For example, icon URL ".../covers/a.png" with guid "G1" gives
            // APP_ROOT_PATH + "G1" + separator + "/a.png". If the book, its icon URL or a "/" is
            // missing, path keeps its incoming value.
            if(TextUtils.isEmpty(path) || path.startsWith("http")){
                MXRFileListManager mgr = new MXRFileListManager();
                ResBookInfo book = mgr.getBookInfo(this,guid,false);
                if(book != null){
                    String iconUrl = book.getBookIconUrl();
                    if(iconUrl != null) {
                        int start = iconUrl.lastIndexOf("/");
                        if(start != -1) {
                            String iconName = iconUrl.substring(start);
                            path = MXRConstant.APP_ROOT_PATH + guid + File.separator + iconName;
                        }
                    }
                }
            }
            shareTitles = intent.getStringExtra("shareTitles");
            bookName = intent.getStringExtra("bookName");
            bookType = intent.getStringExtra("bookType");
            pressId = intent.getStringExtra("pressID");
            String bookIconRealPath = intent.getStringExtra("book_real_path");
            String bookDesc = intent.getStringExtra("bookDesc");
            StoreBook book = new StoreBook();
            book.setCoverImagePath(path);
            book.setGUID(guid);
            book.setBookName(bookName);
            book.setBookType(bookType);
            book.setBookPress(pressId);
            book.setBookDesc(bookDesc);
            book.setBookIconRealPath(bookIconRealPath);

            ConnectServerFacade conn = ConnectServerFacade.getInstance();
            // A null result from checkNetwork is treated as no connection: a toast shows and the
            // activity finishes before any share or upload begins.
            if (conn.checkNetwork(this) == null) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }

            ShareUtil shareUtil = ShareUtil.getInstance();
            shareUtil.supportShareToDreamCircle(true);

            switch (shareType) {
                case SHARE_TYPE_PIC:
                    break;
                case SHARE_TYPE_BOOK:
                    // A book share sets SDK share type 5 and sends statistics event 4 for this
                    // guid, then shares the tag-based URL. The title falls back to
                    // MXRConstant.SHARE_TITLE when "shareTitles" is absent.
                    book.setSdkShareType(5);
                    //计算分享总次数
                    ARUtil.getInstance().sendShareStatistics(this, 4, guid);
                    String url = ShareUtil.getInstance().getShareUrlByTagId(guid);
                    String title = (shareTitles !=null)?shareTitles:MXRConstant.SHARE_TITLE;
                    shareUtil.share(this, book, path, url, title, "");
                    break;
                case SHARE_TYPE_VIDEO:
                    mImageUpload = new ImageUpload("bookShareVideo");
                    mUploadVideoView = findViewById(R.id.video_upload_view);
                    mPercentView = (TextView) findViewById(R.id.video_upload_percent);
                    mProgressBar = (ShelfProgress) findViewById(R.id.video_upload_pb);
                    mProgressBar.setProgressColor(R.color.colorPrimary);
                    mProgressBar.setStrokeWidth(R.dimen.login_register_7);
                    mProgressBar.setBackColor(R.color.send_time_text_color);
                    findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    mUploadVideoView.setVisibility(View.VISIBLE);
                    mImageUpload.start();
                    mKey = "shareVideo/" + String.valueOf(MXRDBManager.getInstance(this).getLoginUserID()) + "_" + new File(path).getName();
                    mImageUpload.add(path, mKey);
                    mImageUpload.registerListener(this);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // mExist is cleared before the listener is removed and the uploader exits, so a complete
        // callback arriving during teardown returns early.
        mExist = false;
        if(mImageUpload != null) {
            mImageUpload.unregisterListener(this);
            mImageUpload.exit();
        }
        super.onDestroy();
    }

    public int getOrientation(){
        return oriention;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the upload panel is visible, touches only pass through. Otherwise any touch
        // finishes the activity, which is how the user dismisses it after a book share.
        if(mUploadVideoView != null && mUploadVideoView.getVisibility() != View.GONE) {
            return super.onTouchEvent(event);
        }
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void progress(String key, double progress) {
        // Progress arrives as a fraction and is scaled and truncated, e.g. 0.456 becomes 45.6 and
        // then 45%. Callbacks for other keys are ignored.
        if(mExist && mKey.equals(key)) {
            progress = progress * 100;
            int percent = (int) progress;
            mPercentView.setText(percent + "%");
            mProgressBar.setProgress(percent);
            mProgressBar.invalidate();
        }
    }

    @Override
    public void complete(String key, final boolean success) {
        // Views are changed only through runOnUiThread here. The book is rebuilt from the
        // launching intent, with a tag list looked up from "book_list_id", and the share uses the
        // "coverPath" extra rather than "path" as the image.
        if(!mExist)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUploadVideoView.setVisibility(View.GONE);
            }
        });
        Intent intent = getIntent();
        String path, guid, bookName, bookType, pressId, book_list_id;
        path = intent.getStringExtra("path");
        guid = intent.getStringExtra("guid");
        bookName = intent.getStringExtra("bookName");
        bookType = intent.getStringExtra("bookType");
        pressId = intent.getStringExtra("pressID");
        book_list_id = intent.getStringExtra("book_list_id");
        final StoreBook storeBook = new StoreBook();
        storeBook.setCoverImagePath(path);
        storeBook.setGUID(guid);
        storeBook.setBookName(bookName);
        storeBook.setBookType(bookType);
        storeBook.setBookPress(pressId);
        storeBook.setBookDesc(intent.getStringExtra("bookDesc"));
        storeBook.setBookTagList(MethodUtil.getInstance().getTagList(this, book_list_id));
        // 视频的地址: 上传目录 + 上传的key
        final String videoUrl = MXRConstant.VIDEO_IMAGE_URL + mKey;
        final String coverPath = intent.getStringExtra("coverPath");
        final String title = intent.getStringExtra("shareTitles") != null ? intent.getStringExtra("shareTitles") : MXRConstant.SHARE_TITLE;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed upload shows a toast and finishes without sharing.
                if (!success) {
                    Toast.makeText(ShareActivity.this, R.string.worng_share, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The video flag is set on ShareUtil before share is called with the uploaded
                // video's address.
                ShareUtil.getInstance().fromShareVideo(true);
                ShareUtil.getInstance().share(ShareActivity.this, storeBook, coverPath, videoUrl, title, "");
            }
        });
    }
}
