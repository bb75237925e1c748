package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IntegerPair;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.model.ReadThroughAudio;
import com.syviria.dreambook.service.DataCollectionService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.dialog.AudioCaptureDialog;
import com.syviria.dreambook.view.dialog.FaceRecordDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.dialog.OperaTextPopupWindow;
import com.syviria.dreambook.view.widget.GoldShowView;
import com.syviria.mcl.mclCamera;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base screen for AR reading. It keeps the online/offline mode, the markers, and the ids of
 * running events, and routes shared clicks.
 */
public abstract class BaseARActivity extends AppCompatActivity implements
        OperaPopupWindow.OnItemOnClickListener, View.OnClickListener,
        ARInterface {
    private OperaTextPopupWindow mSharePopup;
    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;
    protected OnLineReadFragment mOnLineReadFragment = null;
    protected OffLineReadFragment mOffLineReadFragment = null;
    private ArrayList<String> mCurrentEventIDs = null;
    protected ArrayList<Marker> mMarkers = null;
    public Book mBook = null;
    protected HashMap<String, BaseEvent> mEvents = null;
    /**
     * 背景音乐资源播放器
     */
    private MediaPlayer mResourceMediaPlayer = null;

    protected int mCurrentMarkerIndex = 0;

    private boolean mIsPlayingAudio = false;
    private Dialog mCurrentDialog = null;
    private long mClickTime;
    private int mShowUgcHelp;

    private boolean mIsStop;
    protected MXRConstant.BOOK_TYPE mBookType;
    private SensorManager mSensorManager;
    private GoldShowView mGoldShowView;
    protected int mLockedPageIndex;
    private boolean mHasModel;
    protected long mStartReadingTime;
    private List<PageMarker> mPageMarkers;
    private Handler mHandler;
    /**
     * Listener that onPause unregisters from mSensorManager.
     */
    final SensorEventListener myAccelerometerListener;
    private boolean isBackReturn;
    private boolean hasClickHot;
    public int mCustomBookScanList;

    public void dismissCurrentDialog(){
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
        // Clear the reference even if the dialog was already hidden, so a later call never acts on
        // a stale dialog.
        mCurrentDialog = null;
    }

    public void showAudioCaptureDialog(String intentPageID) {
        // The current dialog is closed before the id check, so an empty id still dismisses
        // whatever was showing. Only one dialog is tracked at a time.
        dismissCurrentDialog();
        if (TextUtils.isEmpty(intentPageID)) {
            return;
        }
        mCurrentDialog = new AudioCaptureDialog(this, intentPageID);
        mCurrentDialog.show();
    }

    public void showFaceRecordDialog(String intentPageID) {
        dismissCurrentDialog();
        if (TextUtils.isEmpty(intentPageID)) {
            return;
        }
        mCurrentDialog = new FaceRecordDialog(this, intentPageID);
        mCurrentDialog.show();
    }

    @Override
    protected void onPause() {
        isBackReturn = false;
        super.onPause();
        MsgSwitchCamera1();
        // mSensorManager must already be set by the subclass before the first pause.
        mSensorManager.unregisterListener(myAccelerometerListener);
    }

    @Override
    protected void onStop() {
        mIsStop = true;
        // With Unity initialised the camera is released. Otherwise online reading cannot continue
        // without it and exits.
        if (((MainApplication) getApplication()).getIsUnityInit()) {
            mclCamera.getInstance(getApplicationContext()).Release();
        } else {
            if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
                exitByCameraFialed();
            }
        }

        // Only the flash-card screen stops its timer and pauses the background player here.
        if (this instanceof FlashCardsActivity) {
            ((FlashCardsActivity) this).stopCardBookTimer();
            if (mResourceMediaPlayer != null) {
                mResourceMediaPlayer.pause();
            }
        }

        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key triggers a camera autofocus.
            mclCamera.getInstance(this).autoFocus();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In online mode with an offline fragment present, back returns to offline reading instead
        // of finishing. For ECNU normal books it also drops the loaded-model flag.
        if (mReadType == MXRConstant.READ_TYPE.ONLINE && mOffLineReadFragment != null) {
            responseOfflineClick();
            MsgResetLandScapeScanUI();
            if (mOnLineReadFragment != null
                    && mOnLineReadFragment instanceof NormalBookOnLineReadFragment
                    && getHasModel()
                    && getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK
            ) {
                mHasModel = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 所有事件设为无响应状态
     */
    private void noResponseEvents() {
        if (mCurrentEventIDs != null && mCurrentEventIDs.size() > 0) {
            // Walk backwards because noResponseEvent removes the id from mCurrentEventIDs. A
            // forward walk would skip the element that slides into the removed slot.
            for (int i = (mCurrentEventIDs.size() - 1); i >= 0; i--) {
                String eventID = mCurrentEventIDs.get(i);
                if (!TextUtils.isEmpty(eventID)) {
                    noResponseEvent(eventID);
                }
            }
        }
    }

    /**
     * 终止事件，并将该事件从响应事件列表中删除
     *
     * @param eventID 事件id
     */
    public void noResponseEvent(String eventID) {
        if (TextUtils.isEmpty(eventID)) {
            return;
        }
        ARUtil.getInstance().noResponseEvent(eventID, mEvents);
        if (mCurrentEventIDs != null) {
            mCurrentEventIDs.remove(eventID);
        }
    }

    /**
     * 将响应事件加入列表，开始执行该事件
     *
     * @param eventID  事件id
     * @param eventMap 事件列表
     */
    public void responseEvent(String eventID,
                              HashMap<String, BaseEvent> eventMap) {
        if (TextUtils.isEmpty(eventID) || eventMap == null) {
            return;
        }
        ARUtil.getInstance().responseEvent(this, eventID, eventMap);
        addCurrentEvent(eventID);
    }

    /**
     * 返回当前事件列表中除识别事件和指定事件之外的事件id，不终止事件执行
     *
     * @param eventID 事件id
     */
    public ArrayList<String> popEvents(String eventID) {
        if (TextUtils.isEmpty(eventID) || mCurrentEventIDs == null) {
            return null;
        }
        ArrayList<String> eventIds = new ArrayList<String>();
        for (String id : mCurrentEventIDs) {
            // Tracked events are registered as "DE_EVENT_TRACKED+" plus the marker id, so this
            // substring filters them out. Returns null when eventID is empty or there is no list,
            // and an empty list when nothing else is running.
            if (!id.contains("DE_EVENT_TRACKED")
                    && !eventID.equals(id)) {
                eventIds.add(id);
            }
        }
        return eventIds;
    }

    public int responseTrackedEventByIndex(int index) {
        Marker marker = getMarkerByIndex(index);

        // For a normal offline book, a false showSuperAccountDelete blocks the tracked event and
        // reports 0, the same as a missing marker.
        if (mOffLineReadFragment != null
                && mOffLineReadFragment instanceof NormalBookOffLineReadFragment
                && !((NormalBookOffLineReadFragment) mOffLineReadFragment).showSuperAccountDelete()) {
            return 0;
        }

        if (marker != null) {
            // 识别之后的事件执行
            return ARUtil.getInstance().responseEvent(this,
                    "DE_EVENT_TRACKED+" + marker.getMarkerID(), mEvents);
        }

        return 0;
    }

    public Marker getMarkerByIndex(int index) {
        if (mBookType == MXRConstant.BOOK_TYPE.DIY_BOOK) {
            Marker marker = new Marker();
            // For DIY books a new Marker is built on every call from mPageMarkers, with the page
            // number as its id. An index out of range gives null, the same as for other book
            // types.
            if (index < mPageMarkers.size() && index >= 0) {
                marker.setPath(mPageMarkers.get(index).getURL(getGUID()));
                marker.setMarkerId(String.valueOf(mPageMarkers.get(index).getNum()));
                return marker;
            }
        } else {
            if (mMarkers != null && index >= 0 && index < mMarkers.size()) {
                return mMarkers.get(index);
            }
        }
        return null;
    }

    public boolean isContainPressID(String pressID, String encryID) {
        if (TextUtils.isEmpty(pressID)) {
            return false;
        }
        // pressID is a comma-separated list matched exactly: with "12,34", "34" matches but "3"
        // does not. An empty pressID never matches.
        String[] pressIDs = pressID.split(",");
        for (String id : pressIDs) {
            if (encryID.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public IntegerPair getMinMaxValue() {
        IntegerPair integerPair = null;
        if (mMarkers != null && mMarkers.size() > 0) {
            integerPair = new IntegerPair();
            // The first and last markers are taken as min and max, so this relies on mMarkers
            // being in page order. Returns null when there are no markers.
            integerPair.setMinValue(mMarkers.get(0).getPageIndex());
            integerPair.setMaxValue(mMarkers.get(mMarkers.size() - 1).getPageIndex());
        }
        return integerPair;
    }

    /**
     * 查找锁定页对应的marker下标，找不到时返回-1
     */
    public int getMarkerIndexByLockPageIndex() {
        // -1 means no page is locked and is passed straight through. Otherwise the result is the
        // position of the first marker on the locked page. Null entries still count toward the
        // position.
        if (mLockedPageIndex == -1) {
            return mLockedPageIndex;
        }
        if (mMarkers != null && mMarkers.size() >= 0) {
            int index = 0;
            for (Marker marker : mMarkers) {
                if (marker != null && marker.getPageIndex() == mLockedPageIndex) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public void responseExploreClick() {
        boolean isSmoothModeSet = PreferenceKit.getBoolean(this, "is_smooth_mode_set", false);
        boolean isSmoothMode = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS).getBoolean("is_smooth_mode", false);
        boolean firstOpenSetDialog = getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS).getBoolean("first_smooth_mode_dialog", false);
        // The smooth-mode chooser appears only when the user has not chosen yet, smooth mode is
        // on, and the chooser has not been shown. Otherwise online reading opens directly.
        if (!isSmoothModeSet && isSmoothMode && !firstOpenSetDialog) { // 是否需要显示选择丝滑模式界面
            showSmoothDialog();
        } else {
            goOnlineFragment();
        }
    }



    public void goOnlineFragment() {

        dismissCurrentDialog();
        // The mode must change before setTabSelection, which switches on mReadType. Offline UGC is
        // saved before leaving it.
        mReadType = MXRConstant.READ_TYPE.ONLINE;


        if (mOffLineReadFragment != null) {
            mOffLineReadFragment.saveUgcs();

        }
        setTabSelection();
    }

    /**
     * 切换到离线阅读
     */
    public void responseOfflineClick() {
        // The 4D model is destroyed before the switch so it does not stay on screen in offline
        // mode.
        MsgDestroy4DModel();
        if (isNormalBook()) {
            MsgResetYaoyiyao();
        }
        mReadType = MXRConstant.READ_TYPE.OFFLINE;
        setTabSelection();
    }

    public void responseReadThroughClick() {
        DataStatistics.getInstance(this).pressReadThrough();
        Marker m = getMarkerByIndex(mCurrentMarkerIndex);
        if (null == m || null == m.getPage()) {
            return;
        }
        // State is reset before the course checks, so it happens even when no read-through screen
        // is opened.
        resetState();
        Intent i = new Intent();
        i.setClass(this, ReadThroughActivity.class);
        String courseId = m.getPage().getCourseID();
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        ReadThroughAudio ra = XMLParse.getInstance().getCourses().get(courseId);
        if (ra == null || TextUtils.isEmpty(ra.getAudioID())) {
            return;
        }
        i.putExtra("audioPath", XMLParse.getInstance().getResources().get(ra.getAudioID()));
        i.putExtra("play_begin", ra.getStartTime());
        i.putExtra("play_end", ra.getEndTime());
        i.putExtra("read_name", courseId);

        TextUtils.isEmpty(mBook.getCoverImagePath());
        i.putExtra("path", mBook.getCoverImagePath());
        i.putExtra("createDate", mBook.getCreateDate());
        i.putExtra("bookName", mBook.getBookName());
        i.putExtra("bookID", mBook.getGUID());
        startActivity(i);
    }

    public boolean canCallReadThrough(Marker m) {
        if (null == m || null == m.getPage()) {
            return false;
        }
        String courseId = m.getPage().getCourseID();
        if (TextUtils.isEmpty(courseId)) {
            return false;
        }
        ReadThroughAudio ra = XMLParse.getInstance().getCourses().get(courseId);
        if (ra != null && !TextUtils.isEmpty(ra.getAudioID())) {
            // Read-through is offered only when the audio file named by the course's resource
            // exists on disk.
            return FileOperator.isFileExist(XMLParse.getInstance().getResources().get(ra.getAudioID()));
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Debounce: a click within 800 ms of the last accepted click is dropped. mClickTime moves
        // only on accepted clicks, so taps at 0, 500 and 900 ms run the first and the third.
        if ((System.currentTimeMillis() - mClickTime) < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.btn_video_actual:
                goTakeVedio(false, "");
                break;
            case R.id.btn_image_actual:
                goTakePicture(false, "");
                break;
            case R.id.btn_video_local:
                try {
                    // 调用系统相册选择视频
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    String type = "video/*";
                    intent.setType(type);
                    // Request code 0 marks a video pick and 1 an image pick. The panel is hidden
                    // whether or not a picker was found.
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    Log.e("DreamBook", "Intent.ACTION_GET_CONTENT ActivityNotFoundException error");
                }
                hideAddVideoAnim();
                break;
            case R.id.btn_video_cancel:
                hideAddVideoAnim();
                break;
            case R.id.iv_screen_bg:
                hideAddVideoAnim();
                hideAddImageAnim();
                break;
            case R.id.btn_image_local:
                try {
                    // 调用系统相册选择图片
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    String type = "image/*";
                    intent.setType(type);
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    Log.e("DreamBook", "Intent.ACTION_GET_CONTENT ActivityNotFoundException error");
                }
                hideAddImageAnim();
                break;
            case R.id.btn_image_cancel:
                hideAddImageAnim();
                break;

            case R.id.iv_camera:
                MsgSwitchCamera();
                break;

            case R.id.iv_share:
                stopRecordVideo();

                if (mReadType == MXRConstant.READ_TYPE.OFFLINE && mOffLineReadFragment != null) { // 如果是离线阅读，显示气泡并停止连续朗读
                    mOffLineReadFragment.setBalloonViewVisible();
                    stopContinueReadIfNeeded();
                }

                resetState();
                // In online modes the share button toggles the popup. In other modes it opens the
                // share screen with the cover.
                if (mReadType == MXRConstant.READ_TYPE.ONLINE || mReadType == MXRConstant.READ_TYPE.ONLINE_PAINT) { // 在线阅读时弹出分享菜单，否则直接进入分享页面
                    if (mSharePopup == null || !mSharePopup.isShowing()) {
                        operaPopupViewAnim(v);

                    } else if (mSharePopup != null && mSharePopup.isShowing()) {
                        mSharePopup.dismiss();
                    }
                } else {
                    goCustomShareSDKActivity(0, null);
                }
                break;
            case R.id.fl_ugc_help1:
                dismissCurrentDialog();
                if (mOffLineReadFragment != null) {
                    mOffLineReadFragment.showHelpDialog(this);
                }
                break;
            case R.id.ugc_help_snap_sao:
            case R.id.fl_ugc_help3:
            case R.id.fl_ugc_help7:
                dismissCurrentDialog();
                break;
            case R.id.fl_ugc_help2:
                dismissCurrentDialog();
                // The HELP_07 flag is saved unless mShowUgcHelp is 4.
                if (mShowUgcHelp != 4) {
                    ARUtil.getInstance().saveSharedPreferences(this, MXRConstant.HELP_TYPE.HELP_07);
                }

                break;
            case R.id.fl_ugc_help5:
                // This help overlay is closed only for normal online books.
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    dismissCurrentDialog();
                }
                break;
            case R.id.fl_ugc_help8:
                dismissCurrentDialog();
                break;
            case R.id.iv_email:
                stopRecordVideo();
                goMailSendActivity();
                break;
        }
    }


    protected void stopRecordVideo() {
        // Recording exists only outside offline mode.
        if (mOnLineReadFragment != null && mReadType != MXRConstant.READ_TYPE.OFFLINE) {
            mOnLineReadFragment.stopRecordVideo();
        }
    }

    public void toRightScroll() {
        if (mOffLineReadFragment != null && mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            mOffLineReadFragment.toRightScroll();
        }
    }


    public void showGoldView(boolean startSlowly) {
        if (mGoldShowView != null) {
            mGoldShowView.showGoldView(startSlowly);
        }
    }

    public void goMailSendActivity() {
        Intent i = new Intent();
        i.putExtra("guid", getGUID());
        i.setClass(this, MailSendActivity.class);
        startActivity(i);
    }

    public void goCustomShareSDKActivity(int shareType, String imageStr) {
        if (mBook != null) {
            Intent intent = new Intent();
            intent.setClass(this, ShareActivity.class);
            intent.putExtra("oriention", isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            intent.putExtra("guid", mBook.getGUID());
            intent.putExtra("bookName", mBook.getBookName());
            intent.putExtra("path",
                    imageStr == null ? mBook.getCoverImagePath() : imageStr);
            intent.putExtra("bookType", mBook.getBookType());
            intent.putExtra("pressID", mBook.getPressID());
            intent.putExtra("createDate", mBook.getCreateDate());
            intent.putExtra("shareType", shareType);
            if ("EC58AA3A1ABB412DA05A80519EC092C6".equals(mBook.getGUID())
                    || "FA25155654FA4EEA9C10659270D20E1F".equals(mBook.getGUID())
                    || "D2E85DE63FBD48239A099E9FBEBDCACE".equals(mBook.getGUID())
                    || "0B4273A263984ED8B3728DF9093E6D13".equals(mBook.getGUID())) { // 这几本书使用自定义分享文案
                // The four books listed above get the formatted custom text and a title only when
                // mCustomBookScanList is positive. Otherwise they fall back to the book
                // description.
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
            startActivity(intent);
        }
    }

    public void goCustomShareSDKActivity() {
        if (mBook != null) {
            Intent intent = new Intent();
            intent.setClass(this, ShareActivity.class);
            intent.putExtra("oriention", isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            intent.putExtra("guid", mBook.getGUID());
            intent.putExtra("bookName", mBook.getBookName());
            // This variant always shares with an empty image path and a fixed description string.
            intent.putExtra("path", "");
            intent.putExtra("bookType", mBook.getBookType());
            intent.putExtra("pressID", mBook.getPressID());
            intent.putExtra("createDate", mBook.getCreateDate());
            intent.putExtra("shareType", 0);
            intent.putExtra("bookDesc", getString(R.string.canbaby_share));
            intent.putExtra("book_real_path", mBook.getCoverImagePath());
            startActivity(intent);
        }
    }

    public void responseBackClick() {
        responseBack();
    }

    public void responseBack() {
        resetState();
        MsgDestroy4DModel();
        dismissCurrentDialog();
        // The loading dialog covers the online teardown before finish.
        if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
            showLoadingDialog();
        }

        MXRDataCollect.getInstance().readBookStop(getGUID());
        long duration = System.currentTimeMillis() - mStartReadingTime;
        Log.i("duration_yzl", "" + duration);
        DataCollectionService.startDataCollectionService(this, 0);
        // Duration is rounded from milliseconds to whole seconds, e.g. 2499 ms gives 2 and 2500 ms
        // gives 3. It is only meaningful if mStartReadingTime was set when reading began.
        ConnectServerFacade.getInstance().addBookDurationData(this, mBook.getGUID(), Math.round(duration / 1000f));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregister from the bus first so no event reaches a dying activity.
        MyOttoBus.getInstance().unregister(this);

        if (hasClickHot) {
            Intent intent = new Intent();
            intent.setAction(".change_percent");
            sendBroadcast(intent);
        }
        ARUtil.getInstance().saveScreenShotsUrl(this, "");
        ARUtil.getInstance().deleteScreenShots();
        ARUtil.getInstance().saveIsReading(this, false);
        unRegisterColorEggListener();
        enableCameraAutoFocus(false);

        if (mHandler != null) {
            // Drop all posted callbacks so none runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mOnLineReadFragment != null) {
            mOnLineReadFragment.stopTimer();
        }

        dismissCurrentDialog();
        releaseUGCRecord();
        resetState();
        clearPhotos();
        mIsPlayingAudio = false;
        if (mOnLineReadFragment != null && mOnLineReadFragment.getUnityPlayer() != null) {
            if (mOffLineReadFragment != null) {
                // The offline fragment is released before the Unity player quits, and only when a
                // Unity player exists.
                mOffLineReadFragment.release();
            }
            mOnLineReadFragment.getUnityPlayer().quit();
        }

        super.onDestroy();


    }
}
