package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.Card4DRocketOnlineReadFragment;
import com.syviria.dreambook.fragment.ColorEggBookOnLineReadFragment;
import com.syviria.dreambook.fragment.CurriculumScheduleReadFragment;
import com.syviria.dreambook.fragment.HandDrawBookOnLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.BaseModel;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CommonModel3D;
import com.syviria.dreambook.model.CustomModel3D;
import com.syviria.dreambook.model.Game;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Model3D;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.ARNoResDialog;
import com.syviria.dreambook.view.dialog.ARTipsDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.dialog.ProgressLoadingDialog;
import com.syviria.dreambook.view.dialog.VideoViewDialog;

import java.io.File;
import java.util.HashMap;

/**
 * Abstract base for the AR reading screens. It holds the model or game resolved for the current
 * marker, plus the dialogs shown over the scene. Most Msg* entry points touch views, so they post
 * their work with runOnUiThread; MsgIsData and the two path resolvers run on the caller's thread.
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener,View.OnClickListener, ARInterface {

    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;
    protected OnLineReadFragment mOnLineReadFragment = null;
    protected OffLineReadFragment mOffLineReadFragment = null;

    public Book mBook = null;
    protected HashMap<String, BaseEvent> mEvents = null;
    private HashMap<String, String> mResources = null;

    protected int mCurrentMarkerIndex = 0;
    private Dialog mCurrentDialog = null;
    private String mActionID;
    protected boolean mIsOrientation;
    private boolean mVoiceControl;
    private boolean mSuperColorEgg;
    private boolean mIsFirstAudio;
    private boolean mIsLoadMarkerFromTrain;
    private boolean mHasMarkerWithLogo;
    private Size mMarkerSize;
    private boolean mHasModel;
    public boolean mIsSetCurMarkerFromUnity;

    /**
     * True only when reading is not offline, an online fragment exists and it is a Card4DRocket or
     * CurriculumSchedule fragment. Those books get marker-changed messages instead of the model
     * detail view.
     */
    private boolean isCardRocket() {
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null &&
                (mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment ||
                mOnLineReadFragment instanceof CurriculumScheduleReadFragment)) {
            return true;
        }
        return false;
    }

    protected MXRConstant.MODEL_TYPE mModelType;
    private String mLinkedResources;
    private String mShowStyle;
    private String mModelPath;
    private String mShaderPath;
    private String mCommonModelPath;
    private boolean isABBtnGame;
    private BaseAction clickBaseAction;

    private boolean isCommonModelType;
    private String mCaption;
    private String modelType;
    private boolean isSpcBook;
    public int mCustomBookScanList;
    private String mCameraBackground;

    /**
     * Finds the first Button3D for the marker and the model or game action behind it, fills the
     * model path fields, then dispatches. A null marker or button returns with all fields left
     * from the previous call.
     */
    public void clickDefaultButton3D(int currentMarkerIndex) {
        Marker marker = getMarkerByIndex(currentMarkerIndex);
        boolean is4DBook = isCardRocket();
        if (marker == null){
            return;
        }
        // The key must be "DE_EVENT_TRACKED+" plus the marker id, matching the keys in mEvents;
        // setModelPath builds the same key.
        String pressID = "DE_EVENT_TRACKED+" + marker.getMarkerID();
        Button3D btn = ARUtil.getInstance().getFirstButton3D(mEvents, pressID);
        if (btn == null){
            return;
        }
        BaseAction action = ARUtil.getInstance().hasModel3DAction(mEvents, btn);
        if (action == null){
            // Without a model action, card-rocket books still get a marker-changed notice; other
            // books get nothing.
            if (is4DBook) {
                MsgBaiKeBookOtherMarkerChanged(currentMarkerIndex);
            }
            return;
        }

        String id = "";
        boolean isGame = false;
        if (action instanceof Game) {
            Game game = (Game) action;
            id = game.getGameID();
            mModelType = MXRConstant.MODEL_TYPE.GAME;
            mLinkedResources = game.getLinkedResources();
            mShowStyle = game.getShowStyle();
            isGame = true;
        } else {
            BaseModel baseModel = (BaseModel) action;
            id = baseModel.getModelID();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
        }

        // With an empty id or no resources, no path is updated, but the dispatch at the end still
        // runs with the stale paths.
        if (!TextUtils.isEmpty(id)) {
            if (mResources != null) {
                mActionID = action.getID();
                String path = mResources.get(id);

                // Caption, modelType and the common flag are cleared first so values from a
                // previous common-model click don't carry over.
                if ((action instanceof Model3D) || isGame) {
                    modelType = "";
                    mCaption = "";
                    isCommonModelType = false;
                    if (action instanceof Model3D) {
                        mCameraBackground = ((Model3D) action).getCameraBackground();
                    }
                    if (!TextUtils.isEmpty(path)) {
                        // Keeps the path from the book GUID on, e.g. "/sd/books/G1/m7/a" with GUID
                        // "G1" gives "G1/m7/a". When the GUID is absent, mModelPath keeps its old
                        // value.
                        int indexPosition = path.indexOf(mBook.getGUID());
                        if (indexPosition >= 0) {
                            mModelPath = path.substring(indexPosition);
                        }
                        if (action instanceof Model3D) {
                            Model3D model3D = (Model3D) action;
                            String commonModelType = model3D.getCommonModelType();
                            // Common model: keeps the prefix before the GUID and appends the id,
                            // e.g. "/sd/books/G1/m7/a" (GUID at index 10, id "m7") gives
                            // "/sd/books/m7".
                            if ("cml".equals(commonModelType)) {
                                // 共用模型
                                isCommonModelType = true;
                                mCommonModelPath = mResources.get("common_label_" + id);

                                if (path.indexOf(id) >= 0) {
                                    mModelPath = path.substring(0, indexPosition) + id;
                                }
                                modelType = "1";
                                mCaption = model3D.getCaption();
                                // Store type 2 replaces the resolved path with COMMON_PATH +
                                // resStorePath plus a suffix. The suffix is "_2" for common
                                // models, "_0" for plain Model3D and "_4" for CustomModel3D; the
                                // shader path is always the same base with ".txt".
                                if (model3D.getResStoreType() == 2) {
                                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_2";
                                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                                }
                            } else if ("jml".equals(commonModelType)) {
                                // "jml" ignores the resources path and always points at the fixed
                                // bundle inside the "_17" directory.
                                mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_17" + "/" + "JSXF5x_android.unity3d";
                            } else {
                                mCameraBackground = model3D.getCameraBackground();
                                if (model3D.getResStoreType() == 2) {
                                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_0";
                                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                                }
                            }
                        }
                    }
                } else {
                    if (action instanceof CommonModel3D) {
                        isCommonModelType = true;
                        mCommonModelPath = mResources.get("common_label_" + id);
                        CommonModel3D commonModel3D = (CommonModel3D) action;
                        mCaption = commonModel3D.getCaption();
                        // modelType is "1" only when the exhibition style is exactly "1"; any
                        // other or null style gives "0".
                        if ("1".equals(commonModel3D.getExhibitionStyle())) {
                            modelType = "1";
                        } else {
                            modelType = "0";
                        }
                        if (!TextUtils.isEmpty(path)) {
                            // Here the cut is at the model id itself, e.g. "/sd/common/m7/x" with
                            // id "m7" gives "/sd/common/m7".
                            int indexPosition = path.indexOf(id);
                            if (indexPosition >= 0) {
                                mModelPath = path.substring(0, indexPosition) + id;
                            }
                            if (commonModel3D.getResStoreType() == 2) {
                                mModelPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + "_2";
                                mShaderPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + ".txt";
                            }
                        }
                    } else if (action instanceof CustomModel3D) {
                        isCommonModelType = false;
                        modelType = "";
                        mCaption = "";
                        int indexPosition = path.indexOf(mBook.getGUID());
                        if (indexPosition >= 0) {
                            mModelPath = path.substring(indexPosition);
                        }
                        CustomModel3D customModel3D = (CustomModel3D) action;
                        if (customModel3D.getResStoreType() == 2) {
                            mModelPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + "_4";
                            mShaderPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + ".txt";
                            new File(path).exists();
                        }
                    }
                }
            }
        }
        // Card-rocket books only get a marker-changed message. Other books remember the action,
        // because MsgRemoveModelLoadingView checks it before resetting the model type.
        if (is4DBook) {
            MsgBaiKeBookModelMarkerChanged(currentMarkerIndex);
        } else {
            clickBaseAction = action;
            MsgShow4DModelDetailEvent(action);
        }
    }

    /**
     * 外部事件设置了 model 后自动设定当前模型类型
     *
     * @param currentMarkerIndex
     */
    public void setModelPath(int currentMarkerIndex) {
        // Same lookup as clickDefaultButton3D without showing anything. It also raises the
        // super-colour-egg flag (movemode "1") and the AB-button flag (operating mode 1); this
        // class never clears either flag.
        Marker marker = getMarkerByIndex(currentMarkerIndex);
        if (marker == null) {
            return;
        }
        String pressID = "DE_EVENT_TRACKED+" + marker.getMarkerID();
        Button3D btn = ARUtil.getInstance().getFirstButton3D(mEvents, pressID);
        if (btn == null) {
            return;
        }
        BaseAction action = ARUtil.getInstance().hasModel3DAction(mEvents, btn);
        if (action == null) {
            return;
        }

        String id = null;
        // Defaults to 1 so games, which have no store type, still reach the resources lookup
        // below.
        int storeType = 1;
        boolean canClick = false;
        if (action instanceof Model3D) {
            Model3D model3D = (Model3D) action;
            if ("1".equals(model3D.getMovemode())) {
                mSuperColorEgg = true;
            }
            id = model3D.getModelID();
            storeType = model3D.getResStoreType();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
            String commonModelType = model3D.getCommonModelType();
            if ("cml".equals(commonModelType)) {
                if (storeType == 2) {
                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_2";
                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                }
            } else if ("jml".equals(commonModelType)) {
                mModelPath = MXRConstant.COMMON_PATH + action.getResStorePath() + "_17" + "/" + "JSXF5x_android.unity3d";
            } else {
                if (storeType == 2) {
                    mModelPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + "_0";
                    mShaderPath = MXRConstant.COMMON_PATH + model3D.getResStorePath() + ".txt";
                }
            }
            if (action.getOperatingMode() == 1) {
                isABBtnGame = true;
            }
            canClick = true;
        } else if (action instanceof Game) {
            Game game = (Game) action;
            id = game.getGameID();
            mModelType = MXRConstant.MODEL_TYPE.GAME;
            mLinkedResources = game.getLinkedResources();
            mShowStyle = game.getShowStyle();
            canClick = true;
        } else if (action instanceof CommonModel3D) {
            CommonModel3D commonModel3D = (CommonModel3D) action;
            id = commonModel3D.getModelID();
            storeType = commonModel3D.getResStoreType();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
            if (storeType == 2) {
                mModelPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + "_2";
                mShaderPath = MXRConstant.COMMON_PATH + commonModel3D.getResStorePath() + ".txt";
            }
            canClick = true;
        } else if (action instanceof CustomModel3D) {
            CustomModel3D customModel3D = (CustomModel3D) action;
            id = customModel3D.getModelID();
            storeType = customModel3D.getResStoreType();
            mModelType = MXRConstant.MODEL_TYPE.MODEL;
            if (storeType == 2) {
                mModelPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + "_4";
                mShaderPath = MXRConstant.COMMON_PATH + customModel3D.getResStorePath() + ".txt";
            }
            canClick = true;
        }

        // Store type 2 already has its final common path; the lookup below would overwrite it.
        if (storeType == 2) {
            return;
        }
        // Actions of any other type leave canClick false and set no path.
        if (!canClick) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (mResources == null) {
            return;
        }

        String path = mResources.get(id);
        if (!TextUtils.isEmpty(path)) {
            // Same GUID trimming as in clickDefaultButton3D; an absent GUID keeps the old
            // mModelPath.
            int indexPosition = path.indexOf(mBook.getGUID());
            if (indexPosition >= 0) {
                mModelPath = path.substring(indexPosition);
            }
        }
    }


    public MXRConstant.READ_TYPE getReadType() {
        return mReadType;
    }

    public void setReadType(MXRConstant.READ_TYPE readType) {
        mReadType = readType;
    }

    public void setOnLineHeadVisible(boolean visible) {
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null) {
            if (visible) {
                mOnLineReadFragment.setARHeadViewVisible(true, false);
            } else {
                mOnLineReadFragment.setARHeadViewVisible(false, false);
            }
        }
    }

    public void MsgRemoveGameLoadingView() {

        // Marks Unity as initialised on the first call only.
        if (getApplication() instanceof MainApplication && !((MainApplication) getApplication()).getIsUnityInit()) {
            ((MainApplication) getApplication()).setIsUnityInit();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    if (mCurrentDialog != null && mCurrentDialog instanceof ProgressLoadingDialog) {
                        ((ProgressLoadingDialog) mCurrentDialog).setMax();
                    }
                    // The first call after loading hands the offline page index to
                    // initUnitySucceed, but only for 4D-model clicks; otherwise the index is 0.
                    // Later calls dismiss the dialog and may show the hint.
                    if (!mOnLineReadFragment.isUnityCallSucceed()) {
                        int index = 0;
                        if (isClickModel4D() && mOffLineReadFragment != null ) {
                            index = mOffLineReadFragment.getCurrentImageIndex();
                        }
                        mOnLineReadFragment.initUnitySucceed(isClickModel4D(),index);
                    } else {
                        dismissCurrentDialog();
                        // The train hint is one-shot because the flag is cleared. The hand-draw
                        // hint repeats on every call while online without a logo marker.
                        if (mIsLoadMarkerFromTrain) {
                            showARHintView(true, true);
                            MsgShowGuideUITip();
                            mIsLoadMarkerFromTrain = false;
                        } else if (isHandDrawBook() && mReadType == MXRConstant.READ_TYPE.ONLINE && !mHasMarkerWithLogo) {
                            showARHintView(true, false);
                            MsgShowGuideUITip();
                        }
                    }
                    if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment && !isClickModel4D()) {
                        showHelp();
                    }
                }
            }
        });
    }


    public float MsgGetMarkerSizeRatio() {
        // Float width/height, e.g. 800x600 gives about 1.333. A zero height gives Infinity or NaN
        // rather than throwing. mMarkerSize must be set before this is called.
        return (mMarkerSize.getWidth() * 1.0f) / (mMarkerSize.getHeight() * 1.0f);
    }

    public void MsgShowModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showModelLoadingDialog();
            }
        });
    }

    public void MsgRemoveModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment instanceof HandDrawBookOnLineReadFragment) {
                    setHasModel(true);
                    ((HandDrawBookOnLineReadFragment) mOnLineReadFragment).resetScanAndResetView(true);
                }

                if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment ||
                        mOnLineReadFragment instanceof ColorEggBookOnLineReadFragment) {
                    setHasModel(true);
                }

                // Games and AB-button models hide the head views instead of showing the operation
                // view.
                if (mModelType == MXRConstant.MODEL_TYPE.GAME || isABBtnGame) {
                    MsgHideHeadViews();
                } else {
                    mOnLineReadFragment.showOperatinView();
                }
                mOnLineReadFragment.setShareViewEnabled(true);
                // resetModelType is skipped only after a click on a "jml" Model3D.
                if (clickBaseAction instanceof Model3D) {
                    if (!"jml".equals(((Model3D) clickBaseAction).getCommonModelType()))
                        resetModelType();
                } else {
                    resetModelType();
                }
                dismissCurrentDialog();
                dismisOperaPopup();
            }
        });
    }

    public void MsgSetLandscapeScanUIVisible() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setHasModel(true);
                addSwitchAction();
            }
        });
    }

    public void MsgRemoveCWModelLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    public void MsgShowArHelp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    showHelp();
                }
            }
        });
    }


    public void showHelp() {
        // Shown only while the "HELP_AR_SHOW" preference is false, and never stacked on a help
        // dialog that is already showing.
        if (!PreferenceKit.getBoolean(this, "HELP_AR_SHOW", false)) {
            if (arTipsDialog == null || !arTipsDialog.isShowing()) {
                arTipsDialog = new ARTipsDialog(this);
                arTipsDialog.show();
            }
        }
    }

    public void MsgShowOperatinView(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    if (isShow) {
                        mOnLineReadFragment.showOperatinView();
                    } else {
                        mOnLineReadFragment.hideOperatinView();
                    }
                }
            }
        });
    }

    private Dialog arNoResDialog;
    ARTipsDialog arTipsDialog;

    public void MsgIsNoData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new no-resource dialog is built only when none is showing, so repeated calls
                // never stack dialogs.
                if (arNoResDialog != null) {
                    if (!arNoResDialog.isShowing()) {
                        arNoResDialog = new ARNoResDialog(BaseARActivity.this, R.style.testDialog, mIsOrientation);
                        arNoResDialog.show();
                    }
                } else {
                    arNoResDialog = new ARNoResDialog(BaseARActivity.this, R.style.testDialog, mIsOrientation);
                    arNoResDialog.show();
                }
            }
        });
    }

    public void MsgIsData() {
        // Dropping the reference lets the next MsgIsNoData build a fresh dialog.
        if (arNoResDialog != null) {
            arNoResDialog.dismiss();
            arNoResDialog = null;
        }

    }

    public boolean MsgIsMarkerNotExist(int markerIndex) {

        MXRDBManager manger = MXRDBManager.getInstance(this);
        Book book = manger.getBook(getBookGuid());
        // The marker counts as missing when its id is listed in the book's deleted page numbers;
        // the book is re-read from the database on every call.
        String deletedMarker = book.getDeletedPageNos();
        return isContainPressID(deletedMarker, getMarkerIDByIndex(markerIndex));
    }

    public void MsgSetHeadFooterVisibility(final boolean isShowHeader) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null) {
                    Log.i("Test", "MsgSetHeadFooterVisibility" + isShowHeader);
                    mOnLineReadFragment.setOnlineHeadVisibility(isCommonModelType, isShowHeader);
                }
            }
        });
    }


    public void MsgSetJumpToOffineBtnVisible(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment != null && mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                    ((NormalBookOnLineReadFragment) mOnLineReadFragment).setBackOfflineView(isShow);
                }
            }
        });
    }

    public void MsgShowVideo(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty url does nothing. Otherwise statistics are sent, Unity is paused
                // and state reset before the video dialog replaces whatever mCurrentDialog held.
                if (!TextUtils.isEmpty(url)) {
                    ARUtil.getInstance().sendPressVideoStatistics(BaseARActivity.this, mReadType, true);
                    pauseUnity();

                    resetState();

                    dismissCurrentDialog();
                    mCurrentDialog = new VideoViewDialog(BaseARActivity.this, url, false);
                    mCurrentDialog.show();
                }
            }
        });
    }

    /**
     * 是否是超级彩蛋页
     *
     * @return
     */
    public boolean MsgIsSuperColorEggs() {
        return mSuperColorEgg;
    }

    public boolean MsgIsVoiceControl() {
        return mVoiceControl;
    }

    public void MsgSetCurMarkerIndex(final int nMarkerIndex) {
        // A negative index means tracking was lost and only switches to the untracked view.
        if (nMarkerIndex >= 0) {
            if(isSpcBook) {
                // The counter rises on every tracked call, even for the same marker, and is
                // updated on the caller's thread.
                mCustomBookScanList++;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewInTracked();
                    // Page navigation runs only when the marker changes. mIsFirstAudio forces one
                    // refresh for the same marker, then is cleared.
                    if (mCurrentMarkerIndex != nMarkerIndex || mIsFirstAudio) {
                        mIsFirstAudio = false;
                        mHasModel = false;
                        mIsSetCurMarkerFromUnity = true;
                        dismisOperaPopup();
                        setPageNavByMarkerIndex(nMarkerIndex);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewInUnTracked();
                }
            });
        }
    }
}
