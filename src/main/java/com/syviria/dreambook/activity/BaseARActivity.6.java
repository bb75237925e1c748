package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.Card4DRocketOnlineReadFragment;
import com.syviria.dreambook.fragment.HandDrawBookOnLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.OperaItem;
import com.syviria.dreambook.model.Page;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DIYUtils;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.dialog.OperaTextPopupWindow;
import com.syviria.mcl.mclCamera;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 所有需要AR效果的类
 *
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener, View.OnClickListener, ARInterface {
    private OperaTextPopupWindow mSharePopup;


    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;

    protected OnLineReadFragment mOnLineReadFragment = null;

    /**
     * Marker图片集合
     */
    protected List<CustomBitmap> mPhotos = null;

    public Book mBook = null;
    /**
     * 识别库存放目录
     */
    protected String mBookPath = null;
    /**
     * Marker信息
     */
    protected ArrayList<Marker> mMarkers = null;

    /**
     * 视频播放控件
     */
    private ExoMediaPlayer mMediaPlayer = null;
    /**
     * 当前正在显示的dialog
     */
    private Dialog mCurrentDialog = null;
    /**
     * 选项
     */
    private OperaPopupWindow mOperaPopup;

    private View mScreenBlack, mParentVideoView, mParentImageView;
    private Button mImageLocalView, mImageActualView;

    /**
     * 顶层view
     */
    protected View mRootView;
    private String[] EXTENSION_SUFFIX;
    // 为true时横屏显示
    protected boolean mIsOrientation;
    private int mCurrentMaxOfflineLength;
    private boolean mIsStop;
    protected MXRConstant.BOOK_TYPE mBookType;
    private BookActivation mBookActivation;

    protected List<CustomBitmap> mCardPhotos;
    protected ArrayList<Marker> mCardMarkers;
    protected int mLockedPageIndex;
    private MXRConstant.IMAGE_ANIM_TYPE mImageAnimType;

    @Override
    protected void onStart() {
        // The camera is restarted only when returning from a stop, and only once the application
        // reports Unity as initialised. The flag is then cleared so a first start never restarts
        // it.
        if (mIsStop) {
            boolean hasInit = ((MainApplication) getApplication()).getIsUnityInit();
            if (hasInit) {
                mclCamera.getInstance(getApplicationContext()).Start();
            }
        }
        mIsStop = false;
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && isOrientation()) {
            // The check runs 100 ms later, after the window has settled. It requests the
            // orientation that mIsOrientation asks for (true means landscape) only if the current
            // one differs.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isLandscape = isLandscape();
                    if (isLandscape != mIsOrientation) {
                        if (mIsOrientation)
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        else
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }, 100);
        }
        super.onStart();
    }

    public MXRConstant.IMAGE_ANIM_TYPE getImageAnimType() {
        return mImageAnimType;
    }

    /**
     * 发送消息
     *
     * @param what
     */
    public void sendMessage(int what) {
        // mHandler must already be assigned; the loading code reports its result through it, 1 for
        // success and 2 for no usable markers.
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    private Handler mHandler;

    /**
     * Keeps only files whose text after the last dot is a supported picture suffix. A name with no
     * dot is tested as a whole, and an empty name gives an empty suffix, which is rejected.
     */
    private class FileNameSelector implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            String[] imageSplit = filename.split("\\.");
            if (imageSplit != null && imageSplit.length > 0) {
                String imageSuffix = imageSplit[imageSplit.length - 1];
                return isPicSupport(imageSuffix);
            }
            return false;
        }
    }

    /**
     * 显示添加视频伸缩动画
     */
    public void showAddVideoAnim() {
        // The visibility guard stops a second call from restarting the slide-in animation while
        // the panel is shown.
        if (mParentVideoView.getVisibility() != View.VISIBLE) {
            mParentVideoView.setVisibility(View.VISIBLE);
            mScreenBlack.setVisibility(View.VISIBLE);
            Animation addOptionAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            mParentVideoView.startAnimation(addOptionAnim);
        }
    }

    /**
     * 隐藏添加视频伸缩动画
     */
    private void hideAddVideoAnim() {
        if (mParentVideoView.getVisibility() != View.GONE) {
            mParentVideoView.clearAnimation();
            mParentVideoView.setVisibility(View.GONE);
            mScreenBlack.setVisibility(View.GONE);
        }
    }

    /**
     * 显示添加图片伸缩动画
     */
    public void showAddImageAnim(MXRConstant.IMAGE_ANIM_TYPE type) {
        // The type is recorded even when the panel is already visible. Only ADD_DIY relabels the
        // two buttons.
        mImageAnimType = type;
        if (mParentImageView.getVisibility() != View.VISIBLE) {
            mParentImageView.setVisibility(View.VISIBLE);
            mScreenBlack.setVisibility(View.VISIBLE);
            Animation addOptionAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            mParentImageView.startAnimation(addOptionAnim);
        }
        if (type == MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY) {
            mImageLocalView.setText(getResources().getString(R.string.add_picture));
            mImageActualView.setText(getResources().getString(R.string.take_a_new_picture));
        }
    }

    /**
     * 隐藏添加图片伸缩动画
     */
    private void hideAddImageAnim() {
        if (mParentImageView.getVisibility() != View.GONE) {
            mParentImageView.clearAnimation();
            mParentImageView.setVisibility(View.GONE);
            mScreenBlack.setVisibility(View.GONE);
        }
    }

    /**
     * 选项视图动画
     */
    private void operaPopupViewAnim(View view) {
        initOperaPopup();
        // When the only action is the share item, sharing starts straight away and the menu is not
        // shown.
        if (mOperaPopup.getActionSize() == 1) {
            goCustomShareSDKActivity(0, null);
        } else {
            mOperaPopup.switchBackground(isLandscape());
            mOperaPopup.show(view);
        }
    }

    /**
     * 初始化popup
     */
    protected void initOperaPopup() {
        // The switch action is added on first creation and on later calls when a model is present,
        // and removed when none is. addSwitchAction never adds a second copy.
        if (mOperaPopup == null) {
            mOperaPopup = new OperaPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.share_picture), R.drawable.icon_share));
            addSwitchAction();
            mOperaPopup.setItemOnClickListener(this);
        } else if (!mHasModel) {
            mOperaPopup.removeAction(R.drawable.icon_direction_switch);
        } else {
            addSwitchAction();
        }
    }

    /**
     * 关闭多媒体
     */
    public void closeMultimedia() {
        DataStatistics.getInstance(this).BookStore_returnScan_shake();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                pauseIAudio();
            }

        }
        if (mCurrentDialog != null) {
            if (mCurrentDialog.isShowing()) {
                mCurrentDialog.dismiss();
            }
        }
        if (this.mOnLineReadFragment != null && this.canShakeActionInvoke) {
            this.MsgResetParameterWhenBack();
            this.setIsShowModelFalse();
        }
    }


    /**
     * 释放多媒体
     */
    public void closeMultimedia(boolean needRestart) {
        // Unlike the no-argument variant, this also resets parameters when the player was playing.
        // With an online fragment and shake enabled, the reset then runs twice.
        DataStatistics.getInstance(this).BookStore_returnScan_shake();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                pauseIAudio();
                this.MsgResetParameterWhenBack();
            }

        }
        if (mCurrentDialog != null) {
            if (mCurrentDialog.isShowing()) {
                mCurrentDialog.dismiss();
            }
        }
        if (this.mOnLineReadFragment != null && this.canShakeActionInvoke) {
            this.MsgResetParameterWhenBack();
            this.setIsShowModelFalse();
        }
    }


    //摇一摇动作权限控制布尔型
    private boolean canShakeActionInvoke;

    /**
     * 激活摇一摇
     */
    public void MsgActiveResetButton() {
        this.canShakeActionInvoke = true;
    }

    /**
     * 关闭摇一摇
     */
    public void MsgDisActiveResetButton() {
        this.canShakeActionInvoke = false;
    }

    public boolean canShakeActionInvoke() {
        return this.canShakeActionInvoke;
    }


    /**
     * 重置状态
     */
    public void resetState() {
        if (BaseARActivity.this instanceof FlashCardsActivity) {
            ((FlashCardsActivity) BaseARActivity.this).stopCardBookTimer();
        }
        noResponseEvents();
        stopAudio(true);
        stopFaceRecrodVideoIfNeeded(false);
    }


    public List<CustomBitmap> getPhotos() {
        return mPhotos;
    }


    /**
     * 添加图片
     */
    private void loadPhotos() {
        String pathName = mBookPath + MXRConstant.MARKERS_NAME;
        // Flash card books copy the marker list before any photo is loaded, so mCardMarkers holds
        // every marker, including ones without a picture.
        boolean isFlashCard = BaseARActivity.this instanceof FlashCardsActivity;
        if (isFlashCard) {
            if (mCardMarkers == null) {
                mCardMarkers = new ArrayList<>();
            }
            mCardMarkers.addAll(mMarkers);
        }
        if (!TextUtils.isEmpty(pathName)) {
            File markersFolder = new File(pathName);
            File[] markers = markersFolder.listFiles(new FileNameSelector());
            // Result 2 is sent both when the folder holds no supported pictures and when none of
            // them becomes a photo.
            if (markers == null || markers.length <= 0) {
                Log.e("wz", "3");
                sendMessage(2);
                return;
            }
            if (isHandDrawBook()) {
                // Hand-drawn books use only the "color_" pictures. If there are none, the folder
                // is loaded like a normal book.
                File[] filterFiles = filterFile(markers);
                if (filterFiles != null && filterFiles.length > 0) {
                    for (File handMarker : filterFiles) {
                        if (handMarker != null) {
                            Bitmap imageHand = ARUtil.getInstance().createMarkerImage(handMarker.getAbsolutePath());
                            if (imageHand != null) {
                                String[] imageSplit = handMarker.getName().split("\\.");
                                if (imageSplit != null && imageSplit.length > 0) {
                                    // The marker is matched by its path without "color_", and its
                                    // stored path is then switched to the colour file. No match
                                    // gives index 0.
                                    int markerIndex = getMarkerIndexByName(handMarker.getAbsolutePath().replace("color_", ""), handMarker.getAbsolutePath());
                                    int markerPageIndex = getMarkerPageIndexByMarkerIndex(markerIndex);
                                    // A marker without a page is placed on page 1.
                                    if (markerPageIndex == -1) {
                                        markerPageIndex = 1;
                                    }
                                    CustomBitmap customBitmap = new CustomBitmap(markerIndex, String.valueOf(markerPageIndex), imageHand);
                                    mPhotos.add(customBitmap);
                                }
                            }
                        }
                    }
                } else {
                    addPhotos(markers);
                }
            } else {
                addPhotos(markers);
            }
            if (mPhotos == null || mPhotos.size() == 0) {
                Log.e("wz", "2");
                sendMessage(2);
                return;
            }
            try {
                // Photos are ordered by marker index. A failure while sorting is ignored and the
                // list keeps its load order.
                Collections.sort(mPhotos, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        if (lhs != null && rhs != null && lhs instanceof CustomBitmap) {
                            int lIndex = ((CustomBitmap) lhs).getMarkerIndex();
                            int rIndex = ((CustomBitmap) rhs).getMarkerIndex();
                            return new Integer(lIndex).compareTo(new Integer(rIndex));
                        }
                        return 0;
                    }
                });
            } catch (Exception ex) {
            }
            // After sorting, a photo whose page equals the one before it is dropped, so each page
            // keeps its lowest-index marker. Walking backwards keeps the remaining indexes valid.
            // For pages "1","1","2" the result is "1","2". Only neighbours are compared.
            for (int i = mPhotos.size() - 1; i > 0; i--) {
                if (mPhotos.get(i).getPageIndex() != null && mPhotos.get(i - 1).getPageIndex() != null) {
                    if (TextUtils.equals(mPhotos.get(i).getPageIndex(), mPhotos.get(i - 1).getPageIndex())) {
                        mPhotos.remove(i);
                    }
                }
            }
            if (isFlashCard) {
                if (mCardPhotos == null) {
                    mCardPhotos = new ArrayList<>();
                }
                // The card list receives every remaining photo before the offline limit is
                // applied.
                mCardPhotos.addAll(mPhotos);
            }
            // -1 means no limit. Otherwise only the first mCurrentMaxOfflineLength photos are
            // kept, as a view onto the full list.
            if (mCurrentMaxOfflineLength != -1 && mPhotos.size() > mCurrentMaxOfflineLength) {
                mPhotos = mPhotos.subList(0, mCurrentMaxOfflineLength);
            }
        }
        setLockPageIndex();
        sendMessage(1);
    }

    /**
     * 获取锁定页索引
     */
    private void setLockPageIndex() {
        // A locked page is looked up only for books that are neither DIY nor hand-draw active, and
        // that have no activation record or an activation state other than 0. Every other book
        // gets -1.
        if ((mBookType != MXRConstant.BOOK_TYPE.DIY_BOOK && (mBookActivation == null || mBookActivation.getActivatState() != 0)) && mBookType != MXRConstant.BOOK_TYPE.HAND_DRAW_ACTIVE_BOOK) {
            String lockPageID = MXRDBManager.getInstance(this).getLockedPage(getGUID());
            if (!TextUtils.isEmpty(lockPageID)) {
                // For flash cards, a lock on "P01" leaves the current index unchanged.
                if (this instanceof FlashCardsActivity && "P01".equals(lockPageID)) {
                    return;
                }
                // An activated book, an empty lock ID or an unmatched marker also leaves
                // mLockedPageIndex as it was.
                if (!DBActivationManager.getInstance().isBookActivated(this, getGUID())) {
                    if (mMarkers != null && mMarkers.size() > 0) {
                        for (int i = 0; i < mMarkers.size(); i++) {
                            Marker marker = mMarkers.get(i);
                            if (marker != null && lockPageID.equals(marker.getMarkerID())) {
                                mLockedPageIndex = marker.getPageIndex();
                                break;
                            }
                        }
                    }
                }
            }
            return;
        }
        mLockedPageIndex = -1;
    }

    public int getLockedPageIndex() {
        return mLockedPageIndex;
    }

    /**
     * 添加图片
     *
     * @param markers
     */
    private void addPhotos(File[] markers) {
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
            mIsDiyBook = true;
            // mPageMarkers must already exist. DIY markers come from the book's marker config, not
            // from the picture files.
            mPageMarkers.addAll(JSONBuild.getInstance().getDIYMarkers(mBookPath + MXRConstant.MARKER_CONFIG_PATH));
            if (!DIYUtils.isMyDiyBook(this, mBook)) {//不是我确认过的diy,则按照普通书去匹配
                // A DIY book not confirmed as the user's own is treated as a normal book from here
                // on. mMarkers is rebuilt with list positions as marker and page IDs.
                mBookType = MXRConstant.BOOK_TYPE.NORMAL_BOOK;
                mMarkers = new ArrayList<>();
                for (int i = 0; i < mPageMarkers.size(); i++) {
                    CustomBitmap customBitmap = new CustomBitmap(i, String.valueOf(mPageMarkers.get(i).getNum()), ARUtil.getInstance().createMarkerImage(mPageMarkers.get(i).getURL(getGUID())));
                    mPhotos.add(customBitmap);

                    Marker marker = new Marker();
                    marker.setMarkerId(String.valueOf(i));
                    marker.setPath(mPageMarkers.get(i).getURL(getGUID()));
                    Page page = new Page();
                    page.setMarkerID(String.valueOf(i));
                    page.setPageIndex(mPageMarkers.get(i).getNum());
                    marker.setPage(page);
                    mMarkers.add(marker);

                }
            } else {//是自己的diy
                for (int i = 0; i < mPageMarkers.size(); i++) {
                    CustomBitmap customBitmap = new CustomBitmap(i, String.valueOf(mPageMarkers.get(i).getNum()), ARUtil.getInstance().createMarkerImage(mPageMarkers.get(i).getURL(getGUID())));
                    mPhotos.add(customBitmap);
                }
            }
        } else {
            for (File marker : markers) {
                if (marker != null) {
                    Bitmap image = ARUtil.getInstance().createMarkerImage(marker.getAbsolutePath());
                    if (image != null) {
                        String[] imageSplit = marker.getName().split("\\.");
                        if (imageSplit != null && imageSplit.length > 0) {

                            // Files whose name starts with "markerTemp", and files matching no
                            // known marker path, are not kept, and their bitmaps are recycled at
                            // once.
                            if (imageSplit[0].startsWith("markerTemp")) {
                                image.recycle();
                            } else {
                                if (getMarkerIndexByName(marker.getAbsolutePath()) == -1) {
                                    image.recycle();
                                } else {
                                    int markerIndex = getMarkerIndexByName(marker.getAbsolutePath(), null);
                                    int markerPageIndex = getMarkerPageIndexByMarkerIndex(markerIndex);
                                    if (markerPageIndex == -1) {
                                        markerPageIndex = 1;
                                    }
                                    CustomBitmap customBitmap = new CustomBitmap(markerIndex, String.valueOf(markerPageIndex), image);
                                    mPhotos.add(customBitmap);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private List<PageMarker> mPageMarkers;
    private boolean mIsDiyBook;
    private boolean mHasModel;
    private boolean mClickedOperaItem;

    /**
     * 过滤识别图
     *
     * @param markers
     * @return
     */
    private File[] filterFile(File[] markers) {
        if (markers != null && markers.length > 0) {
            List<File> files = new ArrayList<>();
            for (File file : markers) {
                if (file.getName().startsWith("color_")) {
                    files.add(file);
                }
            }
            if (files.size() > 0) {
                File[] allFiles = new File[files.size()];
                for (int i = 0; i < files.size(); i++) {
                    allFiles[i] = files.get(i);
                }
                return allFiles;
            }
        }
        return null;
    }

    /**
     * 获取markers的index
     *
     * @param path
     * @return
     */
    private int getMarkerIndexByName(String path, String newPath) {
        // Returns 0 when nothing matches, whereas the one-argument overload returns -1. A
        // non-empty newPath replaces the matched marker's stored path.
        if (mMarkers != null) {
            if (!TextUtils.isEmpty(path)) {
                if (mMarkers.size() > 0) {
                    int index = 0;
                    for (Marker marker : mMarkers) {
                        if (marker != null && (path.equals(marker.getPath()))) {
                            if (!TextUtils.isEmpty(newPath)) {
                                marker.setPath(newPath);
                            }
                            return index;
                        }
                        index++;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取markers的index
     *
     * @param path
     * @return
     */
    private int getMarkerIndexByName(String path) {
        if (mMarkers != null) {
            if (!TextUtils.isEmpty(path)) {
                if (mMarkers.size() > 0) {
                    int index = 0;
                    for (Marker marker : mMarkers) {
                        if (marker != null && (path.equals(marker.getPath()))) {
                            return index;
                        }
                        index++;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 通过markerImageIndex获取指定的pageIndex
     *
     * @param index
     * @return
     */
    public int getMarkerPageIndexByMarkerIndex(int index) {
        // DIY books read the page from mPageMarkers by position. Other books read it from the
        // marker's page. -1 means no page was found.
        if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
            if (index < mPageMarkers.size() && index >= 0) {
                return mPageMarkers.get(index).getNum();
            }
        } else {
            Marker marker = getMarkerByIndex(index);
            if (marker != null && marker.getPage() != null) {
                return marker.getPage().getPageIndex();
            }
        }
        return -1;
    }


    private String panoramaPath;

    public String getPanoramaPath() {
        return panoramaPath;
    }

    public void setPanoramaPath(String panoramaPath) {
        // The value is stored as "<book GUID>,<path>", so a GUID "G1" and a path "p" give "G1,p".
        // mBook must be set.
        this.panoramaPath = mBook.getGUID() + "," + panoramaPath;
    }

    /**
     * 是否支持
     *
     * @param suffix
     * @return
     */
    private boolean isPicSupport(String suffix) {
        if (!TextUtils.isEmpty(suffix) && EXTENSION_SUFFIX != null && EXTENSION_SUFFIX.length > 0) {
            for (String imagePicSuffix : EXTENSION_SUFFIX) {
                if (!TextUtils.isEmpty(imagePicSuffix)) {
                    // The suffix is lowercased with Locale.US so that the result does not depend
                    // on the device language. Entries in EXTENSION_SUFFIX therefore need to be
                    // lowercase to match.
                    if (suffix.toLowerCase(Locale.US).equals(imagePicSuffix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected String getDiyBookCoverPath() {
        // The page markers are reloaded from the config each time. The cover is the first marker,
        // or null when there are none.
        setPageMarkers();
        if (mPageMarkers != null && mPageMarkers.size() > 0) {
            return mPageMarkers.get(0).getURL(getGUID());
        }
        return null;
    }

    public void setPageMarkers() {
        mPageMarkers.clear();
        mPageMarkers.addAll(JSONBuild.getInstance().getDIYMarkers(mBookPath + MXRConstant.MARKER_CONFIG_PATH));
    }

    public int getPageIndexByCurrentImageIndex(int index) {
        // index must be within mPageMarkers, otherwise an IndexOutOfBoundsException is thrown.
        return mPageMarkers.get(index).getNum();
    }

    public Size getDiyBookCoverSize() {
        Size size = new Size(0, 0);
        size.setWidth(MethodUtil.getInstance().getScreenPixelW(this));
        // The height is the screen height minus the login_register_180 dimension.
        size.setHeight(MethodUtil.getInstance().getScreenPixelH(this) - getResources().getDimensionPixelSize(R.dimen.login_register_180));
        return size;
    }

    private boolean isSpcBook;

    /**
     * 判断当前书是否为特殊书
     */
    public void isSpecialBook(Book book) {
        // The check uses mBook's GUID, not the argument. The flag is only ever set to true here,
        // never cleared.
        if ("EC58AA3A1ABB412DA05A80519EC092C6".equals(mBook.getGUID())
                || "FA25155654FA4EEA9C10659270D20E1F".equals(mBook.getGUID())
                || "D2E85DE63FBD48239A099E9FBEBDCACE".equals(mBook.getGUID())
                || "0B4273A263984ED8B3728DF9093E6D13".equals(mBook.getGUID())) {
            isSpcBook = true;
        }
    }

    public void removeActionCloseGround() {
        if (mOperaPopup != null && mOperaPopup.isActionExist(R.drawable.icon_close_ground)) {
            mOperaPopup.removeAction(R.drawable.icon_close_ground);
            mOperaPopup.notifyData();
            // Set only when the close-ground action was actually present and removed.
            mClickedOperaItem = true;
        }
    }

    private void addSwitchAction() {
        // Offline reading never offers the direction switch. Online, it also needs a model and
        // either one of the two fragment types or press ID "1".
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            return;
        }
        if (mOnLineReadFragment != null && this.mHasModel) {
            if (mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment || mOnLineReadFragment instanceof HandDrawBookOnLineReadFragment || "1".equals(mBook.getPressID())) {
                if (mOperaPopup != null && !mOperaPopup.isActionExist(R.drawable.icon_direction_switch)) {
                    mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.direction_switch), R.drawable.icon_direction_switch));
                    mOperaPopup.notifyData();
                }
            }
        }
    }

    /**
     * 显示分享提示弹窗
     */
    public void operaCustomShareAnim(View view) {
        initCustomSharePopup();
        mSharePopup.show(view);
        hasShowShareText = true;
    }

    public void initCustomSharePopup() {
        if (mSharePopup == null) {
            mSharePopup = new OperaTextPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The scan count is formatted into the text only when the popup is first created, so
            // later changes to mCustomBookScanList are not shown.
            mSharePopup.setText(getResources().getString(R.string.custom_book_share_text, mCustomBookScanList));
        }
    }

    public boolean hasShowShareText;

    public int mCustomBookScanList;

}
