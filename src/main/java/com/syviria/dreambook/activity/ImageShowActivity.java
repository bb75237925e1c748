/*
 * Shows a swipeable list of image and .mp4 paths taken from the "image_url" intent extra, one
 * MySurfaceView page per path, with a toolbar, share and delete buttons and one shared play/pause
 * overlay for videos. onCreate builds the pages in the same order as the paths, so index i in
 * mImageUrls, mySurfaceViews and the pager all name the same item, and deletion removes from both
 * lists at that index to keep them aligned. mViewPosition, set by onPageSelected, picks which
 * page's player the overlay, onResume and teardown act on. isPause both tracks playback and blocks
 * swiping while a video plays. Deleting asks for confirmation, removes the file and finishes with
 * RESULT_OK once nothing is left.
 */
package com.syviria.dreambook.activity;

import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.ViewPagerAdapter;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.view.dialog.ShareDialog;
import com.syviria.dreambook.view.widget.MySurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片显示
 */
public class ImageShowActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener {

    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * File paths in page order; an entry ending in ".mp4" is treated as a video and any other
     * entry as an image.
     */
    private List<String> mImageUrls;
    private ImageView mIvShare;
    private ImageView mIvDelete;
    private ViewPager mViewPager;
    private TextView mTvNumber;
    private Toolbar mToolbar;
    private RelativeLayout mShareAndDeleteBottom;
    private int mPosition;
    private ImageView mStopVideoView;
    /**
     * True while the toolbar and bottom bar are visible; flipped by onPhotoTap and
     * showAndHideTopAndBottom.
     */
    private boolean mShowTopAndBottom = true;
    private ImageView mBackView;
    /**
     * Time of the last accepted click in milliseconds; onClick drops clicks that arrive within 800
     * ms of it.
     */
    private long mCurrentTime;
    /**
     * One page view per entry of mImageUrls, at the same index.
     */
    private List<MySurfaceView> mySurfaceViews;
    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first page change,
     * which matches the first item shown by onCreate.
     */
    private int mViewPosition;
    /**
     * Scratch reference reassigned by onCreate, onPageSelected and stopVideo, so it does not
     * reliably point at the page on screen.
     */
    private MySurfaceView mySurfaceView;
    /**
     * True when the current video is not playing; while it is false the pager's touch listener
     * consumes touches, so a playing video cannot be swiped away.
     */
    private boolean isPause = true;
    /**
     * Playback position recorded by onResume; reset to 0 on completion, page change, neighbour
     * stop and delete.
     */
    private int currentPosition;

    /**
     * Callback fired from onDestroy after media teardown, for whoever registered through
     * registerListener.
     */
    public interface NotifyBtnListener {
        void notifyBtn();
    }

    private NotifyBtnListener mNotifyBtnListener;

    /**
     * Only one listener is kept; a second registration replaces the first.
     */
    public void registerListener(NotifyBtnListener notifyBtnListener) {
        this.mNotifyBtnListener = notifyBtnListener;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A player that is already playing keeps its overlay as it is. Otherwise the overlay is
        // hidden, and for a video page the paused play icon is shown and the position recorded.
        // This indexes mySurfaceViews with mViewPosition, so it relies on onCreate having filled
        // the list.
        if (mySurfaceViews.get(mViewPosition).getmMediaPlayer() != null && mySurfaceViews.get(mViewPosition).getmMediaPlayer().isPlaying()) {
            return;
        }
        hideStopVideoView();
        if (mImageUrls.get(mViewPosition).endsWith(".mp4")) {
            showStopVideoView();
            isPause = true;
            currentPosition = mySurfaceViews.get(mViewPosition).getCurrentPosition();
        }
    }

    /**
     * Installs the same end-of-playback handling that onCreate attaches to each video page: rewind
     * to 0, mark paused and show the play icon, so the next overlay tap starts from the beginning.
     */
    public void setMediaPlayerCompleteListener(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isPause = true;
                mediaPlayer.seekTo(0);
                currentPosition = 0;
                mStopVideoView.setImageResource(R.drawable.start_play);
                mStopVideoView.setVisibility(View.VISIBLE);
            }
        });
    }

    private SharedPreferences mSharePref;
    private ImageView mIvGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取layout的一个实例
        LayoutInflater inflater = LayoutInflater.from(this);
        //将布局转换为一个View对象
        View view = inflater.inflate(R.layout.dialog_show_image, null);
        //设置界面为这个View对象
        setContentView(view);
        // initData must run first, because the loop below and the adapter read mImageUrls and fill
        // mySurfaceViews.
        initData();
        mIvGuide = view.findViewById(R.id.iv_guide);
        mIvGuide.setOnClickListener(this);
        // Preferences holding the guide flag; they must be loaded before getIsShowGuideSp reads
        // them on the next line.
        mSharePref = getSharedPreferences("share_guide", MODE_PRIVATE);

        if (!getIsShowGuideSp("isShowGuide")) {
            mIvGuide.setVisibility(View.GONE);
        } else {
            mIvGuide.setVisibility(View.GONE);
        }
        mViewPager = (ViewPager) view.findViewById(R.id.iv_viewPager);
        mTvNumber = (TextView) view.findViewById(R.id.tv_number);
        mIvShare = (ImageView) view.findViewById(R.id.iv_dialog_share_main);
        mIvDelete = (ImageView) view.findViewById(R.id.iv_dialog_delete_main);
        mBackView = view.findViewById(R.id.iv_back);
        mStopVideoView = view.findViewById(R.id.video_stop_view);
        mShareAndDeleteBottom = view.findViewById(R.id.rl_shareAnddelete_bottom);
        // initListener dereferences mIvShare, mIvDelete, mBackView and mStopVideoView, so it runs
        // only after all of them are found.
        initToolBar(view);
        initListener();
        if (mImageUrls.size() > 0) {
            // Builds one page per path, in order: a .mp4 path gets a video page with a player and
            // a poster frame, and any other path gets a photo page.
            for (int i = 0; i < mImageUrls.size(); i++) {
                if (mImageUrls.get(i).endsWith(".mp4")) {
                    Uri uri = Uri.parse(mImageUrls.get(i));
                    mySurfaceView = new MySurfaceView(this, this, uri);
                    mySurfaceView.setmUri(uri);
                    // The video surface starts hidden and the start button shown, so the page
                    // displays only the poster until playback begins.
                    mySurfaceView.getmSurfaceView().setVisibility(View.INVISIBLE);
                    mySurfaceView.getmMainStartView().setVisibility(View.VISIBLE);
                    mySurfaceView.getmMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPause = true;
                            mediaPlayer.seekTo(0);
                            currentPosition = 0;
                            mStopVideoView.setImageResource(R.drawable.start_play);
                            mStopVideoView.setVisibility(View.VISIBLE);
                        }
                    });

                    // Takes a frame from the file for the poster in the top view; without a time
                    // argument, the retriever chooses the frame itself.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(mImageUrls.get(i));
                    mySurfaceView.getmTopView().setImageBitmap(media.getFrameAtTime());
                    try {
                        media.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mySurfaceView = new MySurfaceView(this, this);
                }
                mySurfaceViews.add(mySurfaceView);
                if (mImageUrls.get(i).endsWith(".mp4")) {
                    mySurfaceView.getmPhotoView().setVisibility(View.GONE);
                } else {
                    mySurfaceView.getmSurfaceView().setVisibility(View.GONE);
                    PhotoView photoView = mySurfaceView.getmPhotoView();
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Each page is tagged with its original index; later deletions do not renumber
                // these tags.
                mySurfaceView.setTag(i);
            }
        }
        mViewPagerAdapter = new ViewPagerAdapter(this, mySurfaceViews, mImageUrls);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Taps on a photo page reach onPhotoTap through this adapter listener.
        mViewPagerAdapter.setOnPhoneTagListener(this);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the pager cannot be swiped while a video
                // plays (isPause false).
                if (!isPause) {
                    return true;
                }
                return false;
            }
        });
        mPosition = mViewPager.getCurrentItem();
        // The counter is 1-based: the first of five items reads 1/5.
        mTvNumber.setText((mPosition + 1) + "/" + mImageUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets the playback state for the new page and shows its start button and poster only if
        // it is a video. It then pauses both neighbours, so a video swiped away from stops
        // playing.
        mViewPosition = position;
        currentPosition = 0;
        isPause = true;
        hideStopVideoView();
        mySurfaceView = mySurfaceViews.get(position);
        if (mImageUrls.get(mViewPosition).endsWith(".mp4")) {
            mySurfaceView.getmMainStartView().setVisibility(View.VISIBLE);
            mySurfaceView.getmTopView().setVisibility(View.VISIBLE);
        } else {
            mySurfaceView.getmMainStartView().setVisibility(View.GONE);
            mySurfaceView.getmTopView().setVisibility(View.GONE);
        }
        // stopVideo ignores indexes outside the list, such as -1 when page 0 is selected.
        stopVideo(position + 1);
        stopVideo(position - 1);
        mTvNumber.setText((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.size());
    }

    /**
     * Pauses the video page at an index and clears the saved position; out-of-range indexes and
     * image pages are ignored. It also repoints mySurfaceView, so a caller cannot rely on that
     * field afterwards.
     */
    private void stopVideo(int position) {
        if (position >= 0 && position < mImageUrls.size()) {
            mySurfaceView = mySurfaceViews.get(position);
            if (mImageUrls.get(position).endsWith(".mp4")) {
                currentPosition = 0;
                mySurfaceView.pause();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Shows or hides the toolbar and bottom bar together, using the same logic as
        // showAndHideTopAndBottom.
        if (mShowTopAndBottom) {
            mToolbar.setVisibility(View.GONE);
            mShareAndDeleteBottom.setVisibility(View.GONE);
            mShowTopAndBottom = false;
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            mShareAndDeleteBottom.setVisibility(View.VISIBLE);
            mShowTopAndBottom = true;
        }
    }

    private void initToolBar(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        // Title and navigation icon are cleared; leaving the screen goes through the separate
        // iv_back view.
        mToolbar.setTitle(null);
        mToolbar.setNavigationIcon(null);
    }

    private void initData() {
        mImageUrls = new ArrayList<>();
        mySurfaceViews = new ArrayList<>();
        // The starting intent must carry extras with an "image_url" string list. Without extras
        // this line throws, and without the key mImageUrls becomes null, so onCreate fails on
        // size().
        mImageUrls = getIntent().getExtras().getStringArrayList("image_url");
    }

    private void initListener() {
        mIvShare.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mStopVideoView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A click within 800 ms of the last accepted one is dropped. For example, with taps at
        // 1000 ms and 1500 ms only the first runs, since the timestamp updates only for accepted
        // clicks.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (view == null)
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_dialog_share_main:
                // The path shared is read from the pager's current item rather than from
                // mViewPosition.
                int pos = mViewPager.getCurrentItem();
                String url = mImageUrls.get(pos);
                ShareDialog dialog = new ShareDialog(this, null, null, url);
                dialog.show();
                break;
            case R.id.iv_dialog_delete_main:
                deleteFile();
                break;
            case R.id.video_stop_view:
                // The overlay button switches between play and pause through startPlay.
                startPlay();
                break;
            case R.id.iv_guide:
                mIvGuide.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts the current page's player unconditionally and hides both its start button and poster.
     * startPlay, by contrast, toggles and leaves the start button alone.
     */
    public void startPlay2() {
        isPause = false;
        mySurfaceViews.get(mViewPosition).getmMediaPlayer().start();
        mStopVideoView.setImageResource(R.drawable.stop_now);
        mStopVideoView.setVisibility(View.VISIBLE);
        mySurfaceViews.get(mViewPosition).getmMainStartView().setVisibility(View.GONE);
        mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
    }

    private void deletePicture() {
        // Deletes the file shown on screen, then removes its entry from both lists at the same
        // index, so paths and pages stay aligned.
        int pos = mViewPager.getCurrentItem();
        String url = mImageUrls.get(pos);
        if (!TextUtils.isEmpty(url)) {
            File mFile = new File(url);
            if (mFile.exists()) {
                mFile.delete();
            }
            mImageUrls.remove(pos);
            mySurfaceViews.remove(pos);
            // With items left, picks the page to show next. Deleting index 3 of 4 leaves 3 items,
            // and since 3 > 2 the last one, index 2, is shown. Deleting index 2 of 5 moves to
            // index 1. Deleting index 0 stays at 0, which now holds the following item.
            if (mImageUrls.size() > 0) {
                mViewPagerAdapter.notifyDataSetChanged();//通知适配器数据已变化
                if (pos > mySurfaceViews.size() - 1) {
                    pos = mySurfaceViews.size();
                    pos--;
                } else if (pos == 0) {
                    pos = 0;
                } else {
                    pos--;
                }
                mViewPager.setCurrentItem(pos);
                hideStopVideoView();
                if (mImageUrls.get(pos).endsWith(".mp4")) {
                    mySurfaceViews.get(pos).getmMainStartView().setVisibility(View.VISIBLE);
                    mySurfaceViews.get(pos).getmTopView().setVisibility(View.VISIBLE);
                }
                mTvNumber.setText((mViewPager.getCurrentItem() + 1) + "/" + (mImageUrls.size()));
            } else {
                // Nothing is left to show, so the activity closes with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void deleteFile() {
        // Asks for confirmation first. Only the positive button releases the current page's
        // player, resets the overlay state and calls deletePicture; the negative button just
        // closes the dialog.
        MaterialDialogUtil.getDialogCtrlView(this).getBuilder().content(R.string.str_delete_content2)
                .positiveText(R.string.str_delete_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mySurfaceViews.get(mViewPosition).releaseMediaPlayer();
                        isPause = true;
                        currentPosition = 0;
                        hideStopVideoView();
                        deletePicture();
                    }
                })
                .negativeText(R.string.str_delete_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are torn down before the listener is notified.
        stopVideoResource();

        if (mNotifyBtnListener != null) {
            mNotifyBtnListener.notifyBtn();
        }
    }

    /**
     * The same toggle as onPhotoTap, reachable as a public method.
     */
    public void showAndHideTopAndBottom() {
        if (mShowTopAndBottom) {
            mToolbar.setVisibility(View.GONE);
            mShareAndDeleteBottom.setVisibility(View.GONE);
            mShowTopAndBottom = false;
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            mShareAndDeleteBottom.setVisibility(View.VISIBLE);
            mShowTopAndBottom = true;
        }
    }

    private void startPlay() {
        // Toggles the current page's player on isPause. Starting shows the stop_now icon and hides
        // the poster; pausing shows the start_play icon and the poster again.
        if (isPause) {
            isPause = false;
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().start();
            mStopVideoView.setImageResource(R.drawable.stop_now);
            mStopVideoView.setVisibility(View.VISIBLE);
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
        } else {
            isPause = true;
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().pause();
            mStopVideoView.setImageResource(R.drawable.start_play);
            mStopVideoView.setVisibility(View.VISIBLE);
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.VISIBLE);
        }
    }

    private void stopVideoResource() {
        // Stops and releases the current page's player, then releases the players of the other
        // pages. The block is skipped for an empty list, because indexing with mViewPosition would
        // fail.
        if (mImageUrls.size() > 0) {
            if (mySurfaceViews.get(mViewPosition) != null) {
                //停止不显示即页面销毁，关闭播放
                if (mySurfaceViews.get(mViewPosition).getmMediaPlayer() != null) {
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer().pause();
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer().stop();
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer().release();
                    mySurfaceViews.get(mViewPosition).getmMediaPlayer();
                }
            }
            for (int i = 0; i < mySurfaceViews.size(); i++) {
                MySurfaceView surfaceView = mySurfaceViews.get(i);
                // mViewPosition is skipped here because its player was already released above.
                if (i != mViewPosition && surfaceView != null && surfaceView.getmMediaPlayer() != null) {
                    surfaceView.getmMediaPlayer().release();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void showStopVideoView() {
        // The play icon is shown only while the page's own start button is hidden, so the two play
        // controls never appear together; the poster is hidden in that case.
        if (mySurfaceViews.get(mViewPosition).getmMainStartView().getVisibility() == View.GONE) {
            mStopVideoView.setVisibility(View.VISIBLE);
            mStopVideoView.setImageResource(R.drawable.start_play);
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
        }
    }

    public void hideStopVideoView() {
        mStopVideoView.setVisibility(View.GONE);
    }

    private boolean getIsShowGuideSp(String key) {
        // A missing key reads as false.
        return mSharePref.getBoolean(key, false);
    }
}
