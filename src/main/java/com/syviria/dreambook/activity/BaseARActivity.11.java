package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.Card4DRocketOnlineReadFragment;
import com.syviria.dreambook.fragment.ColorEggBookOnLineReadFragment;
import com.syviria.dreambook.fragment.CurriculumScheduleReadFragment;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.Environment;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.CurriculumUtil;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.dialog.BookUnlockDialog;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.syviria.dreambook.view.widget.UnityLayer;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有扫描界面的基类。
 */
public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener,
        View.OnClickListener, ARInterface {

    private boolean isCommonModelType;
    boolean isNewReset;
    private String mCaption;
    private String mCustomModelType;
    private boolean mIsCustomModelReset;

    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;

    protected OnLineReadFragment mOnLineReadFragment = null;
    protected OffLineReadFragment mOffLineReadFragment = null;

    protected ArrayList<Marker> mMarkers = null;
    public Book mBook = null;
    protected int mCurrentMarkerIndex = 0;

    private String mShaderPath;
    private String mCommonModelPath;
    private String modelType;

    private Timer mTimer;// 定时器
    private Handler mHandler; // 时间定时器发送过来的消息进行处理
    private Dialog mCurrentDialog = null;

    private boolean hasClickHot;

    protected int mMultiViewCount;

    private boolean mIsARMv7CPU;// 是否是arm v7 cpu

    private double mZvertical;

    private boolean mHasMarkerWithLogo;

    private boolean mIsBackCamera;

    public BookUnlockDialog mUnlockBookDialog;


    public boolean isARMv7CPU() {
        return mIsARMv7CPU;
    }

    public void MsgShowHeadViews() {
        if (null != mOnLineReadFragment) {
            // The fragment's views are changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                        ((NormalBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsShow();
                    } else if (mOnLineReadFragment instanceof ColorEggBookOnLineReadFragment) {
                        ((ColorEggBookOnLineReadFragment) mOnLineReadFragment).setHeadViewsShow();
                    }
                }
            });
        }
    }

    /**
     * 获取有多个模型时，通用模型的资源包路径
     * @return
     */
    public String MsgGetCommonPath() {
        // An empty string, never null, is returned when the model type is not common or the path
        // is empty.
        if (isCommonModelType && !TextUtils.isEmpty(mCommonModelPath)) {
            return MXRConstant.COMMON_PATH + mCommonModelPath;
        }
        return "";
    }

    /**
     * 切换前后镜头
     */
    public void MsgSwitchCamera() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "MsgFrontCameraSwitch", "");
            // The camera flag flips only when the switch message is actually sent, so it stays in
            // step with Unity.
            mIsBackCamera = !mIsBackCamera;
        }
    }

    public void MsgSwitchCamera1() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "MsgWake_Book", "");
        }
    }

    /**
     * 模型触发某些事件时，发送信息，更新阅读百分比
     */
    public void MsgChangeReadPercent(String strHotID) {
        if (!TextUtils.isEmpty(strHotID)) {
            changeReadPercent(strHotID, false);
        }
    }

    public void MsgDestroy4DModel() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "DestroyFourDModel", "");
        }
    }

    public void MsgShow360Secne() {
        // Orientation changes to landscape before the panorama is shown. Neither message depends
        // on an online fragment.
        UnityPlayer.UnitySendMessage("Main Camera", "changeToLandscape", "");
        UnityPlayer.UnitySendMessage("Game", "ShowPanoramaEvent", getPanoramaPath());
    }

    /**
     * 通知百科书模型，扫描的哪个模型
     * @param MarkerIndex
     */
    public void MsgBaiKeBookModelMarkerChanged(int MarkerIndex) {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "BaiKeBookModelMarkerChanged", String.valueOf(MarkerIndex));
        }
    }

    /**
     * 通知百科书，扫描的哪个识别图
     * @param MarkerIndex
     */
    public void MsgBaiKeBookOtherMarkerChanged(int MarkerIndex) {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "BaiKeBookOtherMarkerChanged", String.valueOf(MarkerIndex));
        }
    }

    protected int mLockedPageIndex;// 当前的识别图需要锁定的页面id

    /**
     * The locked page index is sent as text; -1 means no page is locked.
     */
    public void MsgActiveStartPage() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "SetBookLockIndex", String.valueOf(mLockedPageIndex));
        }
    }

    /**
     * -1 here is the same value MsgNeedUnLockBook treats as no lock.
     */
    public void MsgActiveSucceed() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "SetBookLockIndex", String.valueOf(-1));
        }
    }

    /*
    * 根据模型类型与重置方式，发送对应的重置消息
    * */
    public void MsgResetModelPosAndScale() {
        if (null != mOnLineReadFragment) {
            // KnowledgePointReset is sent when modelType is "2", when a custom or new reset is
            // set, or when the model type is common. Only the remaining case sends
            // ResetModelPosAndScale.
            if (!"2".equals(modelType) && !mIsCustomModelReset && !isNewReset) {
                if (!isCommonModelType) {
                    UnityLayer.UnitySendMessage("Game", "ResetModelPosAndScale", "");
                } else {
                    UnityPlayer.UnitySendMessage("NewCourseWareBook", "KnowledgePointReset", "");
                }
            } else {
                UnityPlayer.UnitySendMessage("NewCourseWareBook", "KnowledgePointReset", "");
            }
        }
    }

    public void MsgIsNewResetModel(boolean isNewReset) {
        this.isNewReset = isNewReset;
    }

    /**
     * Only 0 selects the normal reset; any other value selects the custom one.
     */
    public void MsgSetResetType(int type) {
        if (type == 0) {
            mIsCustomModelReset = false;
        } else {
            mIsCustomModelReset = true;
        }
    }

    public void MsgShowGuideUITip() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "ShowGuideUITip", "");
        }
    }

    /**
     * 返回当前加速度值
     * @return
     */
    public double MsgGetUserAcceleration() {
        // Dividing by minus standard gravity turns m/s² into g with the sign flipped. For example,
        // mZvertical of -19.6133 gives 2.0, and 9.80665 gives -1.0.
        return (mZvertical / -9.80665);
    }

    public int MsgIfActiveThisBook() {
        // A book with exactly one marker always reports active (1), whatever isBookInactive says.
        if (mMarkers!=null && mMarkers.size() ==1) {
            return 1;
        } else if (isBookInactive()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void MsgGoToActiveView() {
        if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBookActivationDialog(getString(R.string.need_activate_message));
                }
            });
        }
    }

    public void MsgEnableTrackWhenGame() {
        if (null != mOnLineReadFragment) {
            if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
                UnityPlayer.UnitySendMessage("Game", "EnableTrackWhenGame", "");
            }
        }
    }

    /**
     * 打开百科书识别
     */
    public void MsgBaiKeBookEnableTrack() {
        if (null != mOnLineReadFragment) {
            if (mReadType == MXRConstant.READ_TYPE.ONLINE) {
                UnityPlayer.UnitySendMessage("Game", "BaiKeBookEnableTrack", "");
            }
        }
    }

    public void MsgClickBackBtnWhenCustomBooksMode() {
        if (null != mOnLineReadFragment) {
            if (mOnLineReadFragment instanceof NormalBookOnLineReadFragment) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the non-short-circuit &, isXinJiaocai() is called on both sides.
                        // Read types 2 and 4 on such books go through responseBackClick.
                        if ((isXinJiaocai() & mBook.getBookReadType() == 2)
                                || (isXinJiaocai() & mBook.getBookReadType() == 4)) {
                            responseBackClick();
                        } else {
                            ((NormalBookOnLineReadFragment) mOnLineReadFragment).pressBackBtn();
                        }
                    }
                });
            } else {
                // Online fragments other than the normal book fragment close the activity
                // directly.
                finish();
            }
        }
    }

    /**
     * 通知unity重置手绘书
     */
    public void MsgResetDrawBookWhenClickButton() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "ResetDrawBookWhenClickButton", "");
        }
    }

    /**
     * 显示多视角按钮，并将当前视角下标置为1
     *
     * @param CameraCount
     */
    public void MsgShowMultiViewButton(int CameraCount) {
        if (CameraCount > 0 && null != mOnLineReadFragment) {
            // The count is one more than CameraCount, so 3 cameras give 4. It is set only for a
            // positive CameraCount; while it stays 0, MsgMultiViewSwitchEvent does nothing.
            mMultiViewCount = CameraCount + 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOnLineReadFragment.setMultiViewVisible(true);
                    mCurrentViewIndex = 1;
                    mOnLineReadFragment.setMultiViewText(mCurrentViewIndex);
                }
            });
        }
    }

    /**
     * 当前视角下标(自增变化)
     */
    private int mCurrentViewIndex;

    public void MsgMultiViewSwitchEvent() {
        if (null != mOnLineReadFragment) {
			if (mReadType != MXRConstant.READ_TYPE.OFFLINE) {
				if (mMultiViewCount > 0) {
					// addMultiViewIndex runs before the index is sent. The local +1 comes after
					// the send, so Unity gets the current index while the button text, read when
					// the runnable runs, shows the next one.
					addMultiViewIndex();
					UnityPlayer.UnitySendMessage("Game", "MultiViewSwitchEvent", String.valueOf(mCurrentViewIndex));
					mCurrentViewIndex += 1;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mOnLineReadFragment.setMultiViewText(mCurrentViewIndex);
						}
					});
				}
			}
        }
    }

    public void MsgTellDrawBooksModeMarker(int type) {
        // Only hand-drawn books record this; any nonzero type means a marker with a logo.
        if (isHandDrawBook()) {
            if (type == 0) {
                mHasMarkerWithLogo = false;
            } else {
                mHasMarkerWithLogo = true;
            }
        }
    }

    /**
     * 显示加载中框
     */
    public void MsgShowWordRecognitionTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showModelLoadingDialog();
            }
        });
    }

    /**
     * 关闭当前对话框
     */
    public void MsgRemoveWordRecognitionTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
            }
        });
    }

    /**
     * 返回要展示的随机模型的下标
     * @return
     */
    public int MsgGetRandomModelPathIndex() {
        Environment en = XMLParse.getInstance().getEnvironment();
        ArrayList<Marker> ms = XMLParse.getInstance().getMarkers();
        // "1" picks a model by time and "2" uses the curriculum scan index. Any other value uses
        // the random index minus one, so 3 becomes 2.
        if (en.getModelSwitching().equals("1")) {
            // 根据时间决定展示随机的模型
            return MethodUtil.getInstance().getRandomModelByTime(mBook.getGUID(), ms.size());
        } else if (en.getModelSwitching().equals("2")) {
            return CurriculumUtil.getInstance().getScanIndex(this, getGUID());
        } else {
            return MethodUtil.getInstance().getRandomModelPathIndex(mBook.getGUID()) - 1;
        }
    }

    public boolean MsgNeedUnLockBook() {
        int currentId = CurriculumUtil.getInstance().getScanIndex(this, getGUID());
        // A lock applies only when mLockedPageIndex is not -1 and the scan index has reached one
        // below it. For example, with mLockedPageIndex 5, indices 4 and above open the unlock
        // dialog and return true, and 3 or below returns false.
        if (mLockedPageIndex != -1 && currentId >= mLockedPageIndex - 1) {
            showUnlockDialog();
            return true;
        }
        return false;
    }

    /**
     * 当前图为判断为锁定图，弹出解锁界面
     */
    public void showUnlockDialog() {
        // A new unlock flow starts only when no unlock dialog exists or it is hidden, so repeated
        // lock signals do not stack dialogs.
        if (mUnlockBookDialog == null
                || (mUnlockBookDialog != null && !mUnlockBookDialog.isVisible())) {
            double bookPrice = 0.0;
            int unlockState = 0;
            // The price and unlock type come from the database first and fall back to the file
            // list only when the database has no row.
            Book book = MXRDBManager.getInstance(this).getUnlockTypeAndPrice(mBook.getGUID());
            if (book != null) {
                bookPrice = book.getBookPrice();
                unlockState = book.getUnlockType();
            } else {
                ResBookInfo resBookInfo = new MXRFileListManager().getBookInfo(this,
                        mBook.getGUID(), false);
                if (resBookInfo != null) {
                    bookPrice = resBookInfo.getBookPrice();
                    unlockState = resBookInfo.getUnlockType();
                }
            }
            // A zero price means there is nothing to sell, so no unlock flow starts and the dialog
            // is not shown.
            if (bookPrice == 0.0) {
                return;
            }
            // The price and unlock type are written onto the object returned by getBook(), not a
            // copy made here, before it is handed to UnlockBook.
            book = getBook();
            book.setUnlockType(unlockState);
            book.setBookPrice(bookPrice);
            UnlockBook unlocker = new UnlockBook(BaseARActivity.this, book);
            unlocker.setExternalUnlock(false);
            unlocker.unlockBook(0);
            unlocker.setIUnlocked(new BookUnlockManager.IUnlocked() {
                @Override
                public boolean unlockSuccess(BookInfo book) {
                    // A null book, or one whose GUID matches this book, counts as this book;
                    // results for other books are ignored. On success the scan restarts, the lock
                    // is cleared to -1 so MsgNeedUnLockBook stops firing, and the mark backgrounds
                    // are hidden for every marker.
                    if (book == null || (book != null && TextUtils.equals(book.getGUID(), getBookGuid()))) {
                        MsgRestartScan();
                        mLockedPageIndex = -1;
                        if (null != mOnLineReadFragment) {
                            if (mOnLineReadFragment instanceof CurriculumScheduleReadFragment) {
                                ((CurriculumScheduleReadFragment)mOnLineReadFragment).setMarkBackgroundGone(mMarkers.size());
                            }

                        }
                    }
                    return true;
                }

                @Override
                public void unlockFail(BookInfo book) {
                    // A failed unlock also restarts scanning but keeps mLockedPageIndex, so the
                    // next locked scan prompts again.
                    if (book == null || (book != null && TextUtils.equals(book.getGUID(), getBookGuid()))) {
                        MsgRestartScan();
                    }
                }

                @Override
                public void unlockCancel(BookInfo book) {

                }
            });
        }
    }

    /**
     * 重新开启扫描
     */
    public void MsgRestartScan() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "unlockCollBack", "");
        }
    }

    /**
     * 接到文字扫描模式的信号，转为离线模式
     *
     * @param Index 当前点读的图
     */
    public void MsgWordRecognitionToOffline(int Index) {
        // Negative indices are ignored. The index and read type are changed on the UI thread
        // before setTabSelection, which runs after them.
        if (Index >= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCurrentMarkerIndex = Index;
                    mReadType = MXRConstant.READ_TYPE.OFFLINE;
                    setTabSelection();
                }
            });
        }
    }

    /**
     * 隐藏浏览状态View
     */
    public void MsgHideToOffLineView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOnLineReadFragment.onHideOfflineBtn(false);
            }
        });

    }

    /**
     * 展示浏览状态View
     */
    public void MsgShowToOffLineView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 阅读类型为4时不显示浏览图
                if (mBook.getBookReadType() != 4) {
                    mOnLineReadFragment.onHideOfflineBtn(true);
                }
            }
        });

    }

    /**
     * 提示unity可以进行下次文字识别
     */
    public void MsgEnableWordRecognitionEvent() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "EnableWordRecognitionEvent", "");
        }
    }

    public void ShowJSXFModelForClick(String modelName) {
        UnityPlayer.UnitySendMessage("Game", "ShowJSXFModelForClick", modelName);
    }

    public void Msg4DVideoResumeEvent() {
        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "ReEnableRecognitionTrackedForVideo", "");
        }
    }

    /**
     * @param type
     */
    public void MsgShow4DCourseWareTemplates(String type) {
        if (null != mOnLineReadFragment) {
            // A null caption is sent as an empty string.
            UnityPlayer.UnitySendMessage("Game", "GetCWTitleName", mCaption == null ? "" : mCaption);
            UnityPlayer.UnitySendMessage("Game", "Show4DCourseWareTemplates", type);
            UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
        }
    }

    public void MsgShowNewEggsTemplates(String type) {

        if (null != mOnLineReadFragment) {
            UnityPlayer.UnitySendMessage("Game", "GetCWTitleName", mCaption == null ? "" : mCaption);
            UnityPlayer.UnitySendMessage("Game", "ShowNewEggsTemplates", type);

        }
    }

    /**
     * 向unity传递自定义模型类型与路径
     *
     * @param currentDir     模型路径
     * @param currentDirName 资源路径
     */
    public void MsgShowCustomModelTemplates(String currentDir, String currentDirName) {
        if (null != mOnLineReadFragment) {
            // The model type and both paths are sent before getCustomModel, and the shader config
            // goes last.
            UnityPlayer.UnitySendMessage("Game", "getCustomModelType", mCustomModelType);
            UnityPlayer.UnitySendMessage("Game", "getNewCourseWareModelPath", currentDir);
            UnityPlayer.UnitySendMessage("Game", "getNewCourseWareResPath", currentDirName);
            UnityPlayer.UnitySendMessage("Game", "getCustomModel", "");
            UnityPlayer.UnitySendMessage("Game", "GetModelMatConfig", mShaderPath);
        }
    }

    /**
     * 播放百科卡片的声音
     */
    public void MsgPlayBaiKeAudio(int id) {
        // Negative ids are ignored; the id is not otherwise used.
        if (0 <= id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Card4DRocketOnlineReadFragment) mOnLineReadFragment).playCard4DRocketAudio(false);
                }
            });
        }
    }

    /**
     * 通知 unity 重置百科下标
     */
    public void MsgResetBaikeIndex() {
        UnityPlayer.UnitySendMessage("Game", "ResetBaikeIndex", "");
    }

    public void MsgOnFinishCapture() {
        // The capture finish is forwarded only outside offline mode and only when the fragment has
        // a player.
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null) {
            UnityPlayer unityPlayer = null;
            if (mOnLineReadFragment.getUnityPlayer() != null) {
                unityPlayer = mOnLineReadFragment.getUnityPlayer();
                unityPlayer.onFinishCapture();
            }
        }
    }

    /**
     * 提示是否确认退出
     */
    public void showBaikeBackCtrlViewDialog() {
        // The previous dialog is dismissed before mCurrentDialog is replaced, so only one dialog
        // is tracked at a time.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
        ((MaterialDialog) mCurrentDialog).setContent(R.string.not_finished);
        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.POSITIVE, getResources().getString(R.string.confirm_message));
        ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity finish is requested before the dialog is dismissed.
                finish();
                mCurrentDialog.dismiss();
            }
        });
        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.NEGATIVE, getResources().getString(R.string.cancel_message));
        ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentDialog.dismiss();
            }
        });
        mCurrentDialog.show();
    }

    /**
     * 摄像头打开失败时调用。
     */
    public void showCameraOpenFailedDialog() {

        // Any exception while building or showing the dialog is swallowed, and then no dialog
        // appears. The dialog is not cancelable, so the only way out is the confirm button, which
        // calls exitByCameraFialed.
        try {
            dismissCurrentDialog();
            mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(BaseARActivity.this);
            ((MaterialDialog) mCurrentDialog).getBuilder().cancelable(false)
                    .content(getResources().getString(R.string.camera_open_failed))
                    .positiveText(getResources()
                            .getString(R.string.confirm_message))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            exitByCameraFialed();
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 显示答案view
     */
    public void MsgShowAnserView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mOnLineReadFragment) {
                    if (mOnLineReadFragment instanceof CurriculumScheduleReadFragment) {
                        ((CurriculumScheduleReadFragment) mOnLineReadFragment).setAnswerViewVisible();
                    }

                }
            }
        });
    }

    private void startTimer() {
        // The running timer is stopped first so that at most one exists. After a 100 ms delay it
        // posts what 4 to mHandler every 100 ms, ten times a second.
        stopTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(4);
            }
        }, 100, 100);
    }

    private void stopTimer() {
        if (null != mTimer) {
            // Cancelling and nulling make a second stopTimer call do nothing.
            mTimer.cancel();
            mTimer = null;
		}
	}

    protected void changeReadPercent(String strHotID, boolean isRemove) {
        if (TextUtils.isEmpty(strHotID)) {
            return;
        }
        // hasClickHot is set before the read percent is saved, even if saving changes nothing.
        hasClickHot = true;

        ARUtil.getInstance().changeReadPercent(BaseARActivity.this, mBook.getGUID(), strHotID);

        // The star state is refreshed only when saveHotPoint returns true, and the refresh is
        // posted to the UI thread.
        if (ARUtil.getInstance().saveHotPoint(BaseARActivity.this, mBook.getGUID(), strHotID, isRemove)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setStarState();
                }
            });
        }
    }

    /**
     * 设置离线阅读页的继续阅读状态
     * @param isContinueReading
     */
    private void setIsContinueReading(boolean isContinueReading) {
        // This has effect only in offline mode on a normal book offline fragment.
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && null != mOffLineReadFragment) {
            if (mOffLineReadFragment instanceof NormalBookOffLineReadFragment) {
                ((NormalBookOffLineReadFragment) mOffLineReadFragment).setContinueReadState(isContinueReading);
            }
        }
    }

    /**
     * 返回是否在点读阶段
     * @return
     */
    public boolean isContinueReading() {
        // Outside offline mode, or without an offline fragment, this is always false.
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && null != mOffLineReadFragment) {
            return mOffLineReadFragment.isContinueReading();
        }
        return false;
    }

}
