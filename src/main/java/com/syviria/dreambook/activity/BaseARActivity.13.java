package com.syviria.dreambook.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import com.dueeeke.videoplayer.listener.PlayerEventListener;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.BaseModel;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CardCourse;
import com.syviria.dreambook.model.Environment;
import com.syviria.dreambook.model.Image2D;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Model3D;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.model.Video2D;
import com.syviria.dreambook.model.Website;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.mcl.mclCamera;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * AR阅读页的基类Activity
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener, View.OnClickListener, ARInterface
{
    protected MXRConstant.READ_TYPE mReadType      = MXRConstant.READ_TYPE.OFFLINE; // 阅读类型
    protected OnLineReadFragment    mOnLineReadFragment  = null;       // 在线fragment
    protected OffLineReadFragment   mOffLineReadFragment = null;       // 离线fragment
    //所有页面索引
    private   ArrayList<Integer>    mPageIndexs = null;
    protected ArrayList<Marker>     mMarkers    = null;
    protected String                mBookPath   = null;        // 绘本所在路径
    public Book                       mBook       = null;        // 绘本实例
    protected HashMap<String, BaseEvent> mEvents     = null;        // 保存所有事件列表
    private   HashMap<String, String>    mResources  = null;        // 是所有资源的hashmap
    private   ExoMediaPlayer   mMediaPlayer           = null;
    Audio currentAudio;
    private   ImageView        mCurrentAudioView;
    private   MXRConstant.AUDIO_TYPE          mAudioType;
    private   MXRConstant.BOOK_MODE_TYPE      mBookModeType;
    protected boolean                         mIsOrientation;//识别图宽高比大于1.3时为true
    protected MXRConstant.BOOK_TYPE           mBookType;//绘本类型
    private   Audio                           mCurrentAudio;
    protected ArrayList<CardCourse>                 mCardCourses;                  //卡片学习中所有出现的卡片
    private   Size                            mMarkerSize;
    private   View                            mCurrentUgcView;
    public float currentSpeed;
    private int statisticsType;

    private void checkBookActivatedState(){}

    /**
     * Handles a tap on a dialog 3D button. Offline actions that resolve to a 3D model return
     * early, and responseEvent is never reached for them.
     */
    public void dialogclickDefaultButton3D(BaseAction action, View view) { // 默认点击
        // A custom audio that is still playing has its button animation stopped and its icon reset
        // before the new tap is handled.
        if (mCurrentAudio != null && MXRConstant.AUDIO_TYPE.CUSTOM == mAudioType) {
            ARUtil.getInstance().stopAnimDrawable(mCurrentAudioView);
            mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
        }
        if (action != null && view != null) {
            statisticsType = 2;
            if (action.getmBType() == Button3D.BUTTON_TYPE_XIAO_MENG) {
                statisticsHotPointClick("xmkh30f-" + switchTypeByTypeId(action.getType()));
            }
            String eventID;
            // 按按钮类型拼出事件ID
            if (MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_ZONE_BUTTON.equals(action.getActionType())) {
                eventID = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_ZONE_BUTTON + "+" + action.getmAID();
            } else {
                eventID = MXRConstant.EVENT_TYPE.DE_EVENT_TOUCH_BUTTON + "+" + action.getmAID();
            }
            // Each ID returned by popEvents is passed to noResponseEvent before the new event
            // fires.
            ArrayList<String> nextEventIDs = popEvents(eventID);
            if (nextEventIDs != null && nextEventIDs.size() > 0) {
                for (String nextEventID : nextEventIDs) {
                    noResponseEvent(nextEventID);
                }
            }
            mCurrentUgcView = view;
            if (MXRConstant.READ_TYPE.OFFLINE == mReadType) {
                BaseAction baseAction = ARUtil.getInstance().hasDialogModel3DAction(mEvents, action);
                if (baseAction != null) {
                    // 2D animations cannot be shown in offline mode. The user is asked to scan the
                    // printed page instead, and nothing else runs.
                    if (MXRConstant.ACTION_TYPE.DE_ACTION_2D_ANIMATION == baseAction.getActionType()) {
                        ToastUtil.showSuggestionErrorToast("请扫描实体书该页面浏览动画").show();
                        return;
                    }
                    // The smooth-mode dialog is shown only when first_smooth_mode_dialog is false,
                    // is_smooth_mode_set is false and is_smooth_mode is true. In every other case
                    // the action runs directly.
                    boolean isFirstSetSmooth = getSharedPreferences("ecnu", MODE_MULTI_PROCESS).getBoolean("first_smooth_mode_dialog", false);
                    if (isFirstSetSmooth) {
                        handleBaseAction(baseAction);
                    } else {
                        boolean isSett = PreferenceKit.getBoolean(this, "is_smooth_mode_set", false);
                        boolean isSmooth = getSharedPreferences("ecnu", MODE_MULTI_PROCESS).getBoolean("is_smooth_mode", false);
                        if (!isSett && isSmooth) {
                            showSmoothDialog(baseAction);
                        } else {
                            handleBaseAction(baseAction);
                        }
                    }
                    return;
                } else {
                    // When no action exists, the answer audio plays and execution still continues
                    // to the audio check and responseEvent below.
                    if (!ARUtil.getInstance().hasAction(mEvents, action.getID())) { // 没有对应动作时播放答案音频
                        playDialogAnswerAudio(action, view);
                    }
                }
            }
            BaseAction audioAction = ARUtil.getInstance().hasDialogAudioAction(mEvents, action);
            if (audioAction != null) {
                // When a dialog audio action exists, the tapped view must be an ImageView, or this
                // cast throws.
                setCurrentAudioView((ImageView) view);
                setAudioType(MXRConstant.AUDIO_TYPE.DEFAULT);
            } else {
                setAudioType(MXRConstant.AUDIO_TYPE.UN_KNOW);
            }
            responseEvent(eventID, mEvents);
        }
    }

    @Override
    public void showModel(BaseModel baseModel) {

    }

    @Override
    public void hideModel(BaseModel baseModel) {

    }

    public void setPageNavByMarkerIndex(int index) {

    }

    @Override
    public Model3D getModel3D() {
        return null;
    }

    @Override
    public boolean isShowModel() {
        return false;
    }

    @Override
    public void hideVideo(Video2D video2D) {

    }

    @Override
    public void hideImage(Image2D image2D) {

    }

    @Override
    public void hideWebsite(Website website) {

    }

    /**
     * Work is posted to the UI thread, so this may be called from any thread. It acts only when
     * the online fragment is a NormalBookOnLineReadFragment, and mBook must be non-null.
     */
    public void MsgPlayKnowledageImage(final String imagePath) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 8);
                    showImage(imagePath);
                }
            }
        });
    }

    /**
     * 结束知识点播放音频
     */
    public void MsgStopKnowledageAudio() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    mOnLineReadFragment.stopKnowledageAudio();
                }
            }
        });
    }

    /**
     * 播放知识点音频
     *
     * @param audioPath
     */
    public void MsgPlayKnowledageAudio(final String audioPath) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    mOnLineReadFragment.arAudioLayoutShow(true);
                    MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 7);
                    mOnLineReadFragment.playKnowledageAudio(audioPath);
                }
            }
        });
    }

    /**
     * 停止播放交互音效
     */
    public void stopInteractionSound() {
        // Sends the stop request to the "Game" object in the Unity player with an empty argument.
        UnityPlayer.UnitySendMessage("Game", "StopInteractionSound", "");
    }

    /**
     * 播放知识点视频
     *
     * @param videoPath
     */
    public void MsgPlayKnowledageVideo(final String videoPath) {
        // Unlike the image and audio handlers, this one is not limited to a particular fragment
        // type. mBook must still be non-null.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 3);
                showVideo(videoPath);
            }
        });
    }

    /**
     * 打开知识点网页
     *
     * @param webSite
     */
    public void MsgPlayKnowledageWebview(final String webSite) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 5);
                showWebsite(webSite);
            }
        });
    }

    protected boolean isPlayCardAnim(Button3D button3D) {
        return true;
    }

    protected void playDialogAnswerAudio(BaseAction baseAction, View mCurrentUgcView) {

    }

    protected void playAnswerAudio(Button3D button3D, View view) {

    }

    /**
     * 停止卡片动画和语音播放
     */
    public void stopPlayCardAnim(boolean sayRepeat) {

    }

    public void MsgChangeNavBarClickIndex(int pageIndex) {

    }

    public void MsgSetBackViewVisibility(int value) {

    }

    /**
     * Always reports 1, whatever the arguments.
     */
    public int MsgModelIsActiveInsideBook(String s, int i) {
        return 1;
    }

    /**
     * Maps type IDs to labels for click statistics. For example, type 4 gives "xmkh30f-image".
     * Unlisted IDs give "UN_KNOW".
     */
    private String switchTypeByTypeId(int type) {
        String ad = "UN_KNOW";
        switch (type) {
            case 4:
                ad = "image";
                break;
            case 0:
                ad = "video";
                break;
            case 3:
                ad = "website";
                break;
            case 1:
                ad = "audio";
                break;
        }
        return ad;
    }

    protected boolean playTrackEventAudio(Audio audio) {
        return false;
    }

    protected void responseAnswerAudio(int answerMediaId) {
    }


    protected abstract void showOnLineReadFragment(FragmentTransaction beginTransaction);

    protected abstract void showOffLineReadFragment(FragmentTransaction beginTransaction);

    public abstract void hideFragments(FragmentTransaction beginTransaction);

    /**
     * 解析配置文件线程
     */
    private class LoadingDataThread extends Thread {
        @Override
        public void run() {
            // DIY books skip config parsing entirely and only rebuild the photo list.
            if (MXRConstant.BOOK_TYPE.DIY_BOOK.equals(mBookType)) {
                clearArrays();
                loadPhotos();
                return;
            }
            // The reading flag is stored before parsing starts, so it is already set while the
            // config is read on this background thread.
            ARUtil.getInstance().saveIsReading(BaseARActivity.this, true);//正在加载绘本中
            XMLParse.getInstance().setContext(BaseARActivity.this);
            XMLParse.getInstance().parse(mBook.getGUID(), mBookPath, mBookPath + "/others/config.xml");
            // 刷新热点数
            if (mBook != null) {
                int hotPoint = MXRDBManager.getInstance(BaseARActivity.this).getHotPointCount(mBook.getGUID());
                // The book row is rewritten only when the stored hot-point count differs from the
                // database count.
                if (hotPoint != mBook.getHotPoints()) {
                    mBook.setHotPoints(hotPoint);
                    MXRDBManager.getInstance(BaseARActivity.this).updateBook(mBook);
                }
            }
            mEvents = XMLParse.getInstance().getEvents();
            mPageIndexs = XMLParse.getInstance().getPageIndexs();
            mMarkers = XMLParse.getInstance().getMarkers();
            mMarkerSize = XMLParse.getInstance().getMarkerSize();

            // With no markers, only message 2 is sent. Resources, card courses and photos are then
            // never loaded.
            if (mMarkers == null || mMarkers.size() == 0) {
                Log.e("wz", "1");
                sendMessage(2);
            } else {
                if (mMarkerSize != null) {
                    if (mMarkerSize.getHeight() != 0) {
                        // This is the width-to-height ratio of the recognition image. For example,
                        // 1400 x 1000 gives 1.4, which is above 1.3, so mIsOrientation becomes
                        // true. A zero height, or no size at all, leaves the previous value
                        // unchanged.
                        float height = (float) mMarkerSize.getWidth() * 1f / (float) mMarkerSize.getHeight();
                        if (height > 1.3f) {
                            mIsOrientation = true;
                        } else {
                            mIsOrientation = false;
                        }
                    }
                }
                Environment environment = XMLParse.getInstance().getEnvironment();
                if (environment != null) {
                    mBookModeType = environment.getBookModeType();
                }
                mResources = XMLParse.getInstance().getResources();
                mCardCourses = XMLParse.getInstance().getCardCourses();
                loadPhotos();
            }
        }
    }

    /**
     * 自动聚焦线程
     */
    private class AutoFocusCameraTask extends AsyncTask<Void, Void, Void> {
        private boolean canCameraAutoFocus = true;//是否允许摄像头自动聚焦

        public void stopAutoFocus()
        {
            canCameraAutoFocus = false;
        }

        public void autoFocusCamera() {
            // In offline reading the loop keeps running, but each tick does nothing.
            if (mReadType == MXRConstant.READ_TYPE.OFFLINE) {
                return;
            }
            BaseARActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failures from the camera's autoFocus are swallowed, so one failed attempt
                    // does not end the loop.
                    try {
                        mclCamera.getInstance(BaseARActivity.this).autoFocus();
                    } catch (Exception e) {

                    }
                }
            });
        }

        public boolean isAutoFocus()
        {
            return canCameraAutoFocus;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Focus is attempted at most once per 8 seconds: 3 s wait, focus, then 5 s wait. After
            // stopAutoFocus the loop can keep sleeping for up to 8 s before it exits.
            while (canCameraAutoFocus) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The flag is checked again after the first sleep, so a stop that arrives during
                // that wait skips the focus call.
                if (canCameraAutoFocus) {
                    autoFocusCamera();
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * 文件file选择器，用于名字过滤
     */
    private class FileNameSelector implements FilenameFilter {
        @Override
        public boolean accept(File file, String name) {
            // The split is on a literal dot and the last piece is taken as the extension, so
            // "a.b.png" gives "png". A name without a dot is tested as a whole. A name made only
            // of dots yields an empty array and is rejected.
            String[] names = name.split("\\.");
            if (names != null && names.length > 0) {
                String extension = names[names.length - 1];
                return isPicSupport(extension);
            }
            return false;
        }
    }

    /**
     * The activity is held weakly, so queued messages do not keep a finished activity alive.
     * Messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseARActivity> mActivity;

        public MyHandler(BaseARActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null && msg != null) {
                mActivity.get().handleMyMessage(msg);
            }
        }
    }

    protected abstract void setTabSelection();

    private class MyPlayerEventListener implements PlayerEventListener {
        private CallBack callBack;

        public MyPlayerEventListener() {

        }

        public MyPlayerEventListener(CallBack callBack2) {
            this.callBack = callBack2;
        }

        @Override
        public void onCompletion() {
            // Completion reports currentAudio, not mCurrentAudio.
            mediaComplement(currentAudio);
        }

        @Override
        public void onPrepared() {
            // Each time a source becomes ready, the current speed is reapplied and the duration is
            // passed to the offline fragment. The duration is narrowed to int.
            long duration = mMediaPlayer.getDuration();
            mMediaPlayer.setSpeed(currentSpeed);
            if (mOffLineReadFragment != null) {
                Log.e("onPlayStateChanged", "1111111111111111111111111111111111" + "onSeekComplete: onPrepared =----" + "duration = " + duration);
                mOffLineReadFragment.setSeekinfo(mMediaPlayer, (int) duration);
                mOffLineReadFragment.setSpeed(currentSpeed);
            }
            // The callback is optional. The no-argument constructor leaves it null.
            if (callBack != null) {
                callBack.onCallBack();
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    }


    public interface CallBack {
        void onCallBack();
    }

    protected void changeContentView(String mp1) {
    }


    /**
     * 彩蛋广播接收器
     */
    public class ReceiveColorEggListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 是否获得彩蛋
            boolean isGetEgg = intent.getBooleanExtra("onGetColorEgg", false);
            // 彩蛋是否打开
            boolean openEgg = intent.getBooleanExtra("onOpenColorEgg", false);
            // A received egg takes precedence over an opened one. A type of -1 means the extra was
            // absent, and nothing is enabled.
            if (isGetEgg) {
                int type = intent.getIntExtra("color_egg_get_type", -1);
                if (type != -1) {
                    MethodUtil.getInstance().enableGo2ShelfDirectly(BaseARActivity.this, true);
                }
            } else if (openEgg) {
                dismissCurrentDialog();
                // The delay is given in milliseconds, here 5 seconds.
                showToastDialog(getString(R.string.getted_egg_later), 5000L);
            }
        }
    }

}
