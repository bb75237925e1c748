package com.syviria.dreambook.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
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
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Model3D;
import com.syviria.dreambook.model.OperaItem;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Map;

/**
 * Bridge between this activity and the Unity scene. UnitySendMessage takes a scene object name, a
 * method name on it and one string argument. Methods that touch views wrap their work in
 * runOnUiThread so they can be called from any thread.
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener,
    View.OnClickListener, ARInterface {

    public Book mBook = null;

    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;

    protected OnLineReadFragment mOnLineReadFragment = null;

    protected OffLineReadFragment mOffLineReadFragment = null;

    protected String mBookPath = null;

    protected View mRootView;

    protected boolean mIsOrientation;

    public boolean isModelShow;

    public boolean isJoystickGameModel;

    protected boolean mFromIvExplore;

    protected MXRConstant.BOOK_TYPE mBookType;

    protected MXRConstant.MODEL_TYPE mModelType;

    private String mModelPath;

    private String mResourcePath;

    private String mShaderPath;

    private MXRConstant.RETURN_TYPE mReturnType;

    private boolean mIsLoadMarkerFromTrain;

    private String modelType;

    private int statisticsType;


    public boolean has360SceneAction;

    private String mCameraBackground;

    private OperaPopupWindow mOperaPopup;

    private boolean mClickedOperaItem;

    private boolean canShakeActionInvoke;

    private String mDayAndNight;

    private BaseAction clickBaseAction;

    private boolean isABBtnGame;

    private boolean isCommonModelType;

    private String mCustomModelType;

    private String mLinkedResources;

    private String mShowStyle;

    public void MsgMissingResources() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast and back navigation happen only while the online fragment is resumed.
                if (mOnLineReadFragment != null && mOnLineReadFragment.isResumed()) {
                    ToastUtil.showSuggestionErrorToast("Resource missing").show();
                    mOnLineReadFragment.onPerformBack();
                }
            }
        });
    }

    private String LANDSCAPE;

    private String PORTRAIT;

    public String GetScanOritation() {
        // The orientation flag alone selects which of the two stored values is returned.
        if (mIsOrientation) {
            return LANDSCAPE;
        }
        return PORTRAIT;
    }

    public void MsgBtnClick(final int btnType, final String btnId, final String url, final float posX, final float posY) {
        // An empty url with a non-empty btnId is a default button; if both are empty nothing
        // happens.
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(btnId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clickDefaultButton3DOnline(btnId, btnType);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The statistics type is reset to 0 before every handled click, whatever the
                    // button type.
                    statisticsType = 0;
                    // Types 0, 1 and 4 are local files under mBookPath, joined with no separator
                    // added, and are silently skipped if the file is missing; type 3 opens the url
                    // as given. Other types do nothing.
                    switch (btnType) {
                        case 0:// video
                            String videoPath = mBookPath + url;
                            if (!FileOperator.isFileExist(videoPath)) {
                                return;
                            }
                            showVideo(videoPath);

                            break;
                        case 1:// sound
                            String soundPath = mBookPath + url;
                            if (!FileOperator.isFileExist(soundPath)) {
                                return;
                            }
                            playAudio(soundPath, btnId);
                            break;
                        case 3:// website
                            showWebsite(url);
                            break;
                        case 4:// pic
                            String picPath = mBookPath + url;
                            if (!FileOperator.isFileExist(picPath)) {
                                return;
                            }
                            showImage(picPath);
                            break;
                    }
                }
            });
        }
    }

    public void MsgModelColliderTouchEvent(final String colliderID, final String colliderName) {
        // Both collider ID and name must be non-empty, or the touch is dropped.
        if (!TextUtils.isEmpty(colliderID) && !TextUtils.isEmpty(colliderName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clickModel3DOnline(colliderID, colliderName);
                }
            });
        }
    }

    public void MsgOnLineAndLoadBookMarker() {
        // Any exception is swallowed. If building the page JSON fails, the marker load and
        // orientation messages are skipped, but the load-marker flag has already been sent.
        try {
            if (mFromIvExplore) {
                // "1" is sent only when entered from the explore view; otherwise "0".
                UnityPlayer.UnitySendMessage("Game", "MsgIsNeedLoadMarker", "1");
            } else {
                UnityPlayer.UnitySendMessage("Game", "MsgIsNeedLoadMarker", "0");
            }

            UnityPlayer.UnitySendMessage("Game", "LoadBookMarker", genPageJsonObject().toString());
            UnityPlayer.UnitySendMessage("Game", "MsgGetOfflineOritation", "Portrait");

        } catch (Exception e) {

        }
    }

    public void MsgTrainAndLoadBookMarker() {
        // The flag is set before the marker request so it is already true if Unity calls back
        // during the load.
        mIsLoadMarkerFromTrain = true;
        UnityPlayer.UnitySendMessage("Game", "LoadBookMarker", genPageJsonObject().toString());
    }

    public void MsgChangeToPortrait() {
        UnityPlayer.UnitySendMessage("Game", "MsgChangeToPortrait", "");
    }


    public void MsgChangeToLandScape() {
        UnityPlayer.UnitySendMessage("Game", "MsgChangeToLandScape", "");
    }

    public void MsgResetYaoyiyao() {
        UnityPlayer.UnitySendMessage("Game", "resetYaoyiyao", "");
    }

    public void MsgShowOrCloseUI(String type) {
        // This goes to the "NewCourseWareBook" object rather than "Game".
        UnityPlayer.UnitySendMessage("NewCourseWareBook", "ShowOrCloseUI", type);
    }

    public void MsgIsNewCwScreenShotMode(boolean isOldMode) {
        // The parameter is stored as isCommonModelType; when true, a screen click does not show
        // the AR head view.
        isCommonModelType = isOldMode;
        Log.i("Test", "isCommonModelType:" + isCommonModelType);
    }

    public void MsgCanDoScreenShot() {
        if (mOnLineReadFragment != null) {
            // Unity is told the picture name first, then the screenshot is taken to that same
            // name, then the UI is shown again with "1".
            UnityPlayer.UnitySendMessage("Game", "PickerImage", MXRConstant.SHARED_PICTURE);
            mOnLineReadFragment.getUnityPlayer().takeScreenshot(MXRConstant.SHARED_PICTURE);
            MsgShowOrCloseUI("1");
        }
    }

    public void MsgShowWaterMark() {
        UnityPlayer.UnitySendMessage("Game", "ShowWaterMark", "");
    }

    public void MsgStopUnityAnimation() {
        UnityPlayer.UnitySendMessage("Game", "MsgStopUnityAnimation", "");
    }

    public void MsgHideWaterMark() {
        UnityPlayer.UnitySendMessage("Game", "HideWaterMark", "");
    }

    public void MsgHideGuideTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The current dialog is dismissed even when there is no online fragment.
                dismissCurrentDialog();
                if (mOnLineReadFragment != null) {
                    mOnLineReadFragment.hideARHintView();
                }
            }
        });
    }

    public void closeGrounds() {
        UnityPlayer.UnitySendMessage("Game", "CloseGrounds", "");
    }

    public void MsgUnityHideGroudShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three cases. An existing popup without the close-ground item gets it added,
                // refreshed and marked as clicked. A null popup is created and given the item with
                // no refresh and no click mark. A popup that already has the item is left alone,
                // which avoids duplicates.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOperaPopup != null && !mOperaPopup.isActionExist(R.drawable.icon_close_ground)) {
                            mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.close_ground), R.drawable.icon_close_ground));
                            mOperaPopup.notifyData();
                            mClickedOperaItem = true;
                        } else if (mOperaPopup == null) {
                            initOperaPopup();
                            mOperaPopup.addAction(new OperaItem(getResources().getString(R.string.close_ground), R.drawable.icon_close_ground));
                        }

                    }
                });
            }
        });
    }

    public void MsgUnityHideGroudHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The item is matched by its drawable id and removed only if present, so repeated
                // hide calls are harmless.
                if (mOperaPopup != null && mOperaPopup.isActionExist(R.drawable.icon_close_ground)) {
                    mOperaPopup.removeAction(R.drawable.icon_close_ground);
                    mOperaPopup.notifyData();
                }
            }
        });
    }

    public void MsgResetLandScapeScanUI() {
        UnityPlayer.UnitySendMessage("Game", "resetLandScapeScanUI", "");
    }

    public void MsgResetParameterWhenBack() {
        UnityPlayer.UnitySendMessage("Game", "ResetParameterWhenBack", "");
        // Both reset paths clear shake, the has-model state and the popup the same way; only the
        // Unity message differs.
        canShakeActionInvoke = false;
        setHasModel(false);
        dismisOperaPopup();
    }

    public void MsgResetModelWhenOnlyScanMode() {
        UnityPlayer.UnitySendMessage("Game", "MsgResetModelWhenOnlyScanMode", "");
        canShakeActionInvoke = false;
        setHasModel(false);
        dismisOperaPopup();
    }

    private void dismisOperaPopup() {
        if (mOperaPopup != null && mOperaPopup.isShowing()) {
            mOperaPopup.dismiss();
        }
    }

    public void MsgIsJoystickGameModel(int isJoystick) {
        // Only 0 means false; any other value turns joystick mode on.
        if (isJoystick == 0) {
            isJoystickGameModel = false;
        } else {
            isJoystickGameModel = true;
        }
    }

    public Boolean getIsJoystickGameModel() {
        return isJoystickGameModel;
    }

    public void MsgIsShowModel(int isShow) {
        // Only 0 hides; any other value counts as shown. The explore scan view is updated only
        // when entered from explore.
        if (isShow == 0) {
            isModelShow = false;
            if (isFromIvExplore()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnLineReadFragment != null) {
                            mOnLineReadFragment.ScanOpenUntiy(false);
                        }
                    }
                });
            }
        } else {
            isModelShow = true;
            if (isFromIvExplore()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnLineReadFragment != null) {
                            mOnLineReadFragment.ScanOpenUntiy(true);
                        }
                    }
                });
            }
        }
    }

    public Boolean getIsShowModel() {
        return isModelShow;
    }

    public void setIsShowModelFalse() {
        isModelShow = false;
    }

    public void MsgLeaveOnLineGame() {
        UnityPlayer.UnitySendMessage("Game", "LeaveOnLineGame", "");
    }

    public void MsgStopAllAudioAnimation() {
        UnityPlayer.UnitySendMessage("Game", "StopAllAudioAnimation", "");
    }

    public void MsgShowAndHideOnLineButtons(int show) {
        // The int is sent as its decimal string.
        UnityPlayer.UnitySendMessage("Game", "ShowAndHideOnLineButtons", String.valueOf(show));
    }

    public void MsgShowAndHideCustomButtons(int show) {
        UnityPlayer.UnitySendMessage("Game", "ShowAndHideCustomButtons", String.valueOf(show));
    }

    public void MsgWhenSwitchOnLineToOffline() {
        UnityPlayer.UnitySendMessage("Game", "WhenSwitchOnLineToOffline", "");
    }

    public void MsgWhenSwitchOfflineToOnLine() {
        UnityPlayer.UnitySendMessage("Game", "WhenSwitchOfflineToOnLine", "");
    }

    public void MsgStopAllAudio() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetState();
            }
        });
    }

    public void MsgShowTrainMarkerLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReturnType = MXRConstant.RETURN_TYPE.SHOW_TRAIN_MARKER;
                // CARD_DABAIKE and CURRICULUM_SCHEDULE books show the model loading dialog instead
                // of the train loading dialog.
                if (mBookType == MXRConstant.BOOK_TYPE.CARD_DABAIKE || mBookType == MXRConstant.BOOK_TYPE.CURRICULUM_SCHEDULE) {
                    showModelLoadingDialog();
                } else {
                    showTrainLoadingDialog();
                }
            }
        });
    }

    public void MsgRemoveTrainMarkerLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLineReadFragment instanceof HandDrawBookOnLineReadFragment) {
                    // The has-model state is set before the scan view is reset.
                    setHasModel(true);
                    ((HandDrawBookOnLineReadFragment) mOnLineReadFragment).resetScanAndResetView(true);
                }
                if (mOnLineReadFragment instanceof Card4DRocketOnlineReadFragment || mOnLineReadFragment instanceof CurriculumScheduleReadFragment) {
                    setHasModel(true);
                }

                mOnLineReadFragment.showOperatinView();
                mOnLineReadFragment.setShareViewEnabled(true);
                dismissCurrentDialog();
            }
        });
    }

    public void MsgClickScreenEvent() {
        // Any read type other than OFFLINE handles the screen click.
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnLineReadFragment != null) {
                        if (!has360SceneAction && !isCommonModelType) {
                            mOnLineReadFragment.setARHeadView();
                        }

                        // Navigation is hidden only when no system UI flags are set; the call
                        // replaces the whole flag set, so other flags are not overwritten.
                        if (mRootView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
                            mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                }
            });
        }
    }

    public void MsgShow4DModelDetailEvent(final BaseAction action) {
        // The read percent is updated even when no online fragment exists.
        if (!(action == null || TextUtils.isEmpty(action.getID()))) {
            MsgChangeReadPercent(action.getID());
        }
        if (mOnLineReadFragment != null) {
            if (action != null) {
                // isABBtnGame changes only when an action is given; a null action keeps the value
                // from the previous call.
                if (action.getOperatingMode() == 1) {
                    isABBtnGame = true;
                } else {
                    isABBtnGame = false;
                }
            }
            // Only an empty modelType takes this branch; a null modelType matches none of the
            // branches below, so nothing is sent to Unity.
            if (("").equals(modelType)) {
                Map<String, String> customModelUnityInfo = XMLParse.getInstance().getCustomModelUnityInfo();
                if (customModelUnityInfo != null) {
                    String eggActionType = customModelUnityInfo.get("eggActionType");
                    String customModelId = customModelUnityInfo.get("customModelId");
                    String resStorePath = customModelUnityInfo.get("resStorePath");
                    String markerId = customModelUnityInfo.get("markerId");
                    String customResourcePath = customModelUnityInfo.get("customResourcePath");

                    // storeType must be a decimal integer in the parsed info; a missing or
                    // non-numeric value throws NumberFormatException out of this method before any
                    // Unity message is sent.
                    int storeType = Integer.parseInt(customModelUnityInfo.get("storeType"));
                    String customIsChange = customModelUnityInfo.get("customIsChange");

                    String commonModelType = "";
                    if (clickBaseAction != null) {
                        // A clicked action that is not a Model3D throws here and is ignored,
                        // leaving commonModelType empty so the default model path below is used.
                        try {
                            commonModelType = ((Model3D) clickBaseAction).getCommonModelType();
                        } catch (Exception e) {

                        }
                    } else {
                        // The key is read as "commonModelTypy"; it must match the key written into
                        // the parsed info.
                        commonModelType = customModelUnityInfo.get("commonModelTypy");

                    }

                    mOnLineReadFragment.hideGuidView();
                    if (eggActionType != null && eggActionType.equals("DE_ACTION_CUSTOMMODEL") && mOffLineReadFragment == null) {
                        // The suffix is appended to the current mModelPath on every pass through
                        // this branch, so the path grows by one RESOURCES_EDIT per call.
                        mModelPath = mModelPath + MXRConstant.RESOURCES_EDIT;
                        if (!TextUtils.isEmpty(customResourcePath)) {
                            mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + customResourcePath + MXRConstant.RESOURCES_EDIT;
                        } else {
                            mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + File.separator + markerId + File.separator + customModelId + File.separator + resStorePath + "_5" + MXRConstant.RESOURCES_EDIT;
                        }
                        if (storeType == 2) {
                            if ("2".equals(customIsChange)) {
                                if (!TextUtils.isEmpty(customResourcePath)) {
                                    mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + customResourcePath + MXRConstant.RESOURCES_EDIT;
                                } else {
                                    // This reads mModelPath before it is replaced on the next
                                    // line, so the resource folder is taken from the book's model
                                    // path. Example: model path ".../m1/abc" + RESOURCES_EDIT and
                                    // resStorePath "x" give ".../m1" + "/x_5" + RESOURCES_EDIT.
                                    mResourcePath = mModelPath.substring(0, mModelPath.lastIndexOf("/")) + File.separator + resStorePath + "_5" + MXRConstant.RESOURCES_EDIT;
                                }
                                // Shared models use "_4" for the model bundle and a ".txt" shader
                                // config next to it. Example: resStorePath "x" gives COMMON_PATH +
                                // "x_4" + RESOURCES_EDIT and COMMON_PATH + "x.txt".
                                mModelPath = MXRConstant.COMMON_PATH + resStorePath + "_4" + MXRConstant.RESOURCES_EDIT;
                                mShaderPath = MXRConstant.COMMON_PATH + resStorePath + ".txt";
                            } else {
                                if (!TextUtils.isEmpty(customResourcePath)) {
                                    mResourcePath = MXRConstant.APP_ROOT_PATH + mBook.getGUID() + customResourcePath + MXRConstant.RESOURCES_EDIT;
                                } else {
                                    mResourcePath = MXRConstant.COMMON_PATH + resStorePath + "_4" + MXRConstant.RESOURCES_EDIT;
                                }
                                mModelPath = MXRConstant.COMMON_PATH + resStorePath + "_4" + MXRConstant.RESOURCES_EDIT;
                                mShaderPath = MXRConstant.COMMON_PATH + resStorePath + ".txt";
                            }
                        }
                        mCustomModelType = "0";
                        mOnLineReadFragment.hideARHintView();
                        MsgShowCustomModelTemplates(mModelPath, mResourcePath);
                        MsgHideHeadViews();
                        MsgSetJumpToOffineBtnVisible(false);

                    } else {
                        ARUtil.getInstance().sendPressModelStatistics(this, mReadType);
                        if (mModelType == MXRConstant.MODEL_TYPE.GAME) {
                            UnityPlayer.UnitySendMessage("Game", "IsGameTypeModel", "");
                            if (StringKit.isNotEmpty(mLinkedResources)) {
                                UnityPlayer.UnitySendMessage("Game", "SetGameLinkModelID", mLinkedResources);
                            }
                            if (StringKit.isNotEmpty(mShowStyle)) {
                                UnityPlayer.UnitySendMessage("Game", "SetGameShowType", mShowStyle);
                            }
                        }
                        if (isABBtnGame) {
                            mOnLineReadFragment.hideGuidView();
                            UnityPlayer.UnitySendMessage("Game", "IsABBtnGameTypeModel", "");
                        }
                        UnityPlayer.UnitySendMessage("Game", "MsgGetBookGUID", genPageJsonObject().toString());
                        UnityPlayer.UnitySendMessage("Game", "MsgIsNewBook", XMLParse.getInstance().getEnvironment().getCard4DType());
                        UnityPlayer.UnitySendMessage("Game", "MsgReturnShowTipType", XMLParse.getInstance().getEnvironment().getExistModel());
                        // The default is stored in the field, so later calls also send "0" until
                        // something else sets it.
                        if (TextUtils.isEmpty(mDayAndNight)) {
                            mDayAndNight = "0";
                        }
                        UnityPlayer.UnitySendMessage("Game", "IsDayAndNight", mDayAndNight);
                        // "cml" and "jml" route to the courseware and JSXF loaders; any other
                        // value, including empty or null, sends the plain 4D model plus its shader
                        // config.
                        if (commonModelType != null && "cml".equals(commonModelType)) {
                            MsgShow4DCourseWareTemplates(mModelPath);
                        } else if (commonModelType != null && "jml".equals(commonModelType)) {
                            ShowJSXFModelForClick(mModelPath);
                        } else {
                            UnityPlayer.UnitySendMessage("Game", "ShowFourDModelDetailEvent", mModelPath);
                            UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
                        }
                        UnityPlayer.UnitySendMessage("Game", "MsgGetOfflineOritation", "Portrait");
                        // Exactly "0" opens the camera background; any other value closes it.
                        if (mCameraBackground.equals("0")) {
                            UnityPlayer.UnitySendMessage("Game", "MsgOpenCamBg", "");
                        } else {
                            UnityPlayer.UnitySendMessage("Game", "MsgCloseCamBg", "");
                        }
                    }



                }
            } else if ("1".equals(modelType)) {
                MsgShow4DCourseWareTemplates(mModelPath);
            } else if ("0".equals(modelType)) {
                MsgShowNewEggsTemplates(mModelPath);
            } else if ("2".equals(modelType)) {
                mCustomModelType = "0";
                MsgShowCustomModelTemplates(mModelPath, mResourcePath);
            }
        } else {
            // With no online fragment only the AB-button flag is set, and only to true; it is
            // never cleared here.
            if (mModelType == MXRConstant.MODEL_TYPE.MODEL && action != null && action.getOperatingMode() == 1) {
                isABBtnGame = true;
            }
        }
    }

    public void MsgHideHeadViews() {
        if (mOnLineReadFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only these two fragment types have head views to hide; any other fragment is
                    // left unchanged.
                    if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                        ((NormalBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsGone();
                    } else if (mOnLineReadFragment instanceof ColorEggBookOnLineReadFragment) {
                        ((ColorEggBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsGone();
                    }

                }
            });
        }
    }
}
