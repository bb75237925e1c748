package com.syviria.dreambook.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.OnLineReadFragment;
import com.syviria.dreambook.model.ARInterface;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.Button3DZone;
import com.syviria.dreambook.model.Group;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DIYUtils;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.view.dialog.OperaPopupWindow;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseARActivity extends AppCompatActivity implements OperaPopupWindow.OnItemOnClickListener, View.OnClickListener, ARInterface {

    private boolean isCommonModelType;
    /**
     * 阅读模式
     */
    protected MXRConstant.READ_TYPE mReadType = MXRConstant.READ_TYPE.OFFLINE;
    /**
     * 在线fragment
     */
    protected OnLineReadFragment mOnLineReadFragment = null;
    /**
     * 离线fragment
     */
    protected OffLineReadFragment mOffLineReadFragment = null;
    /**
     * 事件组名列表
     */
    private ArrayList<String> mCurrentEventIDs = null;
    /**
     * pageindex
     */
    private ArrayList<Integer> mPageIndexs = null;
    /**
     * 绘本路径
     */
    protected String mBookPath = null;
    /**
     * 绘本所有xml内容
     */
    public Book mBook = null;
    /**
     * Event类，参数初始化的
     */
    protected HashMap<String, BaseEvent> mEvents = null;
    /**
     * 本地绘本图片
     */
    private HashMap<String, String> mResources = null;
    /**
     * markers索引
     */
    protected int mCurrentMarkerIndex = 0;

    /**
     * 点击间隔
     */
    private long mClickTime;

    /**
     * 默认按钮大小
     */
    private int mDefaultButtonSize;
    /**
     * 缩放因子
     */
    private float mScaleFactor;
    /**
     * 绘本类型
     */
    private MXRConstant.BOOK_MODE_TYPE mBookModeType;
    /**
     * 按下时的坐标
     */
    private int mLastX;
    /**
     * Shared by all buttons' touch listeners: each ACTION_DOWN overwrites the start point used by
     * the next ACTION_UP.
     */
    private int mLastY;
    /**
     * 移动距离
     */
    private int mMoveOffset;
    /**
     * 当前语音按钮
     */
    private ImageView mCurrentAudioView;

    private int mImagePadding;

    /**
     * Maps a page index to its position in the page list and moves the online navigation there.
     * Negative, empty-list or unmatched input does nothing, and null entries are skipped. The list
     * is fetched only while the field is null.
     */
    protected void setPageNavByPageIndex(int pageindex) {
        if (mPageIndexs == null)
            mPageIndexs = XMLParse.getInstance().getPageIndexs();
        if (mPageIndexs == null || mPageIndexs.size() <= 0 || pageindex < 0)
            return;
        boolean isFind = false;
        int iIndex = -1;
        for (Integer item : mPageIndexs) {
            iIndex++;
            if (item != null && item == pageindex) {
                isFind = true;
                break;
            }
        }
        if (isFind && mOnLineReadFragment != null)
            mOnLineReadFragment.setPageNav(iIndex, mPageIndexs);
    }

    /**
     * 清数据
     */
    private void clearArrays() {
        if (mResources != null)
            mResources.clear();
        if (mEvents != null)
            mEvents.clear();
        if (mPageIndexs != null) mPageIndexs.clear();
        // Also resets the shared XMLParse state, not just this activity's maps.
        XMLParse.getInstance().clearAll();
    }


    /**
     * 保存当前Group内容列表
     */
    private void addCurrentEvent(String value) {
        // Keeps first-insertion order and ignores duplicates.
        if (mCurrentEventIDs == null) {
            mCurrentEventIDs = new ArrayList<String>();
        }
        if (!mCurrentEventIDs.contains(value)) {
            mCurrentEventIDs.add(value);
        }
    }

    public void setViewInTracked() {
        setView4TrackedRelation(true);
    }

    public void setViewInUnTracked() {
        setView4TrackedRelation(false);
    }

    /**
     * 识别成功通知UI
     */
    private void setView4TrackedRelation(boolean isSuc) {
        // Only the online modes show tracking state. Offline mode ignores it.
        switch (mReadType) {
            case ONLINE:
            case ONLINE_PAINT: {
                if (mOnLineReadFragment != null)
                    mOnLineReadFragment.setTrackState(isSuc);
            }
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures go to the offline fragment only in offline mode. The event still reaches the
        // default handling.
        if (mOffLineReadFragment != null && mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            mOffLineReadFragment.getGestureDetector().onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void addView(final Button3D button3D) {
        if (button3D == null) return;
        View rLayout = LayoutInflater.from(this).inflate(R.layout.ugc_layout, null);
        ImageView ugcImageView = (ImageView) rLayout.findViewById(R.id.ugc_image);
        TextView readTimeView = (TextView) rLayout.findViewById(R.id.read_time);
        // Keyed tags let later code reach the read-time label and the inflated parent from the
        // image view alone.
        ugcImageView.setTag(R.id.tag_readtime, readTimeView);
        ugcImageView.setTag(R.id.tag_parent, rLayout);
        // Default square size. Only NEW_BOOK buttons with a decoded bitmap get a computed size.
        Size layoutParam = new Size(mDefaultButtonSize, mDefaultButtonSize);
        // Custom buttons, or books without a resource map, use built-in drawables and skip the
        // padding and FIT_XY setup below.
        if (button3D.isCustom() || mResources == null) {
            if (button3D.isCustom()) {
                if (button3D.isDiyDefault() && !DIYUtils.isMyDiyBook(this, mBook)) {
                    setDIYDefaultImage(button3D.getActionType(), ugcImageView);
                } else {
                    setCustomImage(button3D.getActionType(), ugcImageView);
                }
            } else {
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_audio);
            }
        } else {
            // Must run before getAssociButtonType is read below, because in offline mode it fills
            // the associated button name and type from the event data.
            setDefaultButton3DIcon(button3D);
            String filePath = mResources.get(button3D.getImageID());
            String buttonType = button3D.getAssociButtonType();
            //按钮自带的按钮组件
            if (buttonType != null && buttonType.equals("1")) {
                String animFilePath = getFilesDir() + File.separator + "DreamBook" + File.separator + getGUID()
                        + "/others/MarkersStackButton_custom/"
                        + button3D.getAssociButtonName();
                File animFile = new File(animFilePath);
                if (animFile.exists()) filePath = animFilePath;
                else filePath = mResources.get(button3D.getImageID());
            }
            if (!TextUtils.isEmpty(filePath)) {
                // 设置Button显示的图
                Bitmap bitmap = ARUtil.getInstance().createUnchangedImage(filePath);
                if (null != bitmap) {
                    ugcImageView.setImageBitmap(bitmap);
                    if (mBookModeType == MXRConstant.BOOK_MODE_TYPE.NEW_BOOK) {
                        Size size = new Size(bitmap.getWidth(), bitmap.getHeight());
                        layoutParam = getButtonSizeForNewBook(size, button3D.getScale());
                    }
                } else {
                    setUnknowImage(ugcImageView, button3D);// 防止没有解析成功
                }
            } else {
                setUnknowImage(ugcImageView, button3D);// 防止没有解析成功
            }
            // Padding is added only for buttons without animation types. resetCurrentAudioView
            // restores the same padding.
            if(button3D.getAnimationTypes() == 0)
                ugcImageView.setPadding(mImagePadding, mImagePadding,mImagePadding,mImagePadding);
            ugcImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The plain tag carries the Button3D. resetCurrentAudioView and playCurrentViewAnim read
        // it back.
        ugcImageView.setTag(button3D);
        if (isCardOfflineExceptBaike()) {
            if (button3D.isCustom()) {
                ugcImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickImageView(button3D, v);
                    }
                });
            } else {
                ugcImageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mLastX = (int) event.getRawX();
                                mLastY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                // Raw screen coordinates are used so the distance stays correct
                                // even if the view moves during the gesture. If either axis
                                // exceeds mMoveOffset it is a swipe, otherwise a tap. A downward
                                // swipe (dy > offset) picks the direction from the sign of dx.
                                // Example: offset 20, dx -5, dy 40 scrolls right. An upward or
                                // horizontal swipe scrolls left only when dx > offset, so dx 5, dy
                                // -40 also scrolls right.
                                int dx = (int) event.getRawX() - mLastX;
                                int dy = (int) event.getRawY() - mLastY;
                                if (Math.abs(dx) > mMoveOffset || Math.abs(dy) > mMoveOffset) {
                                    if (dy > mMoveOffset) {
                                        if (dx > 0) {
                                            if (mOffLineReadFragment != null)
                                                mOffLineReadFragment.toLeftScroll();
                                        } else if (mOffLineReadFragment != null)
                                            mOffLineReadFragment.toRightScroll();
                                    } else if (dx > mMoveOffset) {
                                        if (mOffLineReadFragment != null)
                                            mOffLineReadFragment.toLeftScroll();
                                    } else if (mOffLineReadFragment != null)
                                        mOffLineReadFragment.toRightScroll();
                                } else {
                                    clickImageView(button3D, v);
                                }
                                break;
                        }
                        // Returning true consumes every event, so a tap reaches clickImageView
                        // only through the ACTION_UP branch and no click listener is needed.
                        return true;
                    }

                });
            }
        } else {
            Marker marker = getMarkerByIndex(mCurrentMarkerIndex);
            String resDirectory = mBookPath + "/" + marker.getFolderName();
            MXRFileListManager fileListManager = new MXRFileListManager();
            // Only book type "0" checks downloads. Buttons with associated type "1", comment
            // buttons and website buttons stay clickable regardless.
            if (mBook.getBookType().equals("0") && !"1".equals(button3D.getAssociButtonType())
                    && button3D.getActionType() != MXRConstant.ACTION_TYPE.DE_ACTION_COMMENT
                    && button3D.getActionType() != MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE){
                if (!FileOperator.isFileExist(resDirectory)
                        || !fileListManager.pageIsDownloaded(getGUID(), marker.getFolderName())) {
                    // A custom button stays usable when the page folder exists, even if the page
                    // is not recorded as downloaded.
                    if (button3D.isCustom() && FileOperator.isFileExist(resDirectory)) {
                        ugcImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickImageView(button3D, v);
                            }
                        });
                    } else {
                        // Saturation 0 renders the button in grayscale. A tap only shows the
                        // loading toast until the page's resources are present.
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        ugcImageView.setColorFilter(filter);
                        ugcImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(BaseARActivity.this, R.string.loading_resource, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    ugcImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickImageView(button3D, v);
                        }
                    });
                }
            }else{
                ugcImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickImageView(button3D, v);
                    }
                });
            }
        }
        // The view is attached only in offline mode. Otherwise the built view is dropped.
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE && mOffLineReadFragment != null)
            mOffLineReadFragment.addView(button3D, ugcImageView, layoutParam);
    }

    public void setDefaultButton3DIcon(Button3D button) {
        if (button == null)
            return;
        // Associated button data is filled only in offline mode. Other modes leave the button
        // unchanged.
        if (mReadType == MXRConstant.READ_TYPE.OFFLINE) {
            BaseAction baseAction = ARUtil.getInstance().hasModel3DAction(mEvents, button);
            if (baseAction != null) {
                button.setAssociButtonName(baseAction.getAssociButtonName());
                button.setAssociButtonType(baseAction.getAssociButtonType());
            }
            if (mEvents != null && !TextUtils.isEmpty(button.getID())) {
                // Touch-button events are keyed as "DE_EVENT_TOUCH_BUTTON+" followed by the button
                // ID.
                BaseEvent event = mEvents.get("DE_EVENT_TOUCH_BUTTON+" + button.getID());
                if (event != null) {
                    Group group = event.getInstanceGroup();
                    if (group != null) {
                        ArrayList<BaseAction> baseActions = group.getActions();
                        if (baseActions != null && baseActions.size() > 0) {
                            // Every action overwrites the previous values, so the last action in
                            // the group wins. It also replaces whatever hasModel3DAction set
                            // above.
                            for (BaseAction action : baseActions) {
                                button.setAssociButtonName(action.getAssociButtonName());
                                button.setAssociButtonType(action.getAssociButtonType());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 自定义DIY绘本正常图
     */
    private void setCustomImage(MXRConstant.ACTION_TYPE actionType, ImageView ugcImageView) {
        switch (actionType) {
            case DE_ACTION_WEBSITE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_link);
                break;
            case DE_ACTION_2D_IMAGE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_image);
                break;
            case DE_ACTION_2D_VIDEO:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_video);
                break;
            // These four types share the audio icon. Types without a case leave the view
            // unchanged.
            case DE_ACTION_3D_BUTTON:
            case UN_KNOW:
            case DE_ACTION_3D_MODEL:
            case DE_ACTION_AUDIO:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_audio);
                break;
            case DE_ACTION_COMMENT:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_comment);
                break;
            case DE_ACTION_FACE_RECORD:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_custom_face_record);
                break;
            default:
                break;
        }
    }

    /**
     * 设置DIY默认图片
     */
    private void setDIYDefaultImage(MXRConstant.ACTION_TYPE actionType, ImageView ugcImageView) {
        switch (actionType) {
            // Audio sets the foreground image, while the other types set the background.
            case DE_ACTION_AUDIO:
                ugcImageView.setImageResource(R.drawable.select_btn_default_audio);
                break;
            case DE_ACTION_COMMENT:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_comment);
                break;
            case DE_ACTION_2D_IMAGE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_image);
                break;
            case DE_ACTION_2D_VIDEO:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_video);
                break;
            case DE_ACTION_WEBSITE:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_link);
                break;
            case DE_ACTION_FACE_RECORD:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_face_record);
                break;
            case DE_ACTION_3D_BUTTON:
            case UN_KNOW:
            case DE_ACTION_3D_MODEL:
                ugcImageView.setBackgroundResource(R.drawable.btn_default_audio);
                break;
            default:
                break;
        }
    }

    private void clickImageView(Button3D button3D, View ugcImageView) {
        if (button3D == null || ugcImageView == null) return;
        // Taps less than 800 ms after the last accepted tap are dropped. The timestamp is updated
        // only for accepted taps, so rapid repeats cannot extend the block.
        if (System.currentTimeMillis() - mClickTime < 800) return;
        mClickTime = System.currentTimeMillis();
        if (this instanceof FlashCardsActivity) {
            ((FlashCardsActivity) this).stopCardBookTimer();
        }
        // Tapping the view that is currently playing may just stop continuous reading and do
        // nothing else.
        if (mCurrentAudioView == ugcImageView && stopContinueReadIfNeeded()) return;
        ARUtil.getInstance().saveButtonClickCount(this, mReadType);
        // Custom buttons always run their action. Default buttons tapped during continuous reading
        // only switch it off.
        if (button3D.isCustom())
            clickCustomButton3D(button3D, ugcImageView);
        else if (isContinueReading()) {
            setIsContinueReading(false);
        } else {
            clickDefaultButton3D(button3D, ugcImageView);
        }
        // The first tap while the guide animation runs stops it and stores the flag synchronously,
        // so it is not shown again.
        if (mOffLineReadFragment != null && mOffLineReadFragment.mGucButtonAnimator != null) {
            if (mOffLineReadFragment.mGucButtonAnimator.isStart()) {
                mOffLineReadFragment.mGucButtonAnimator.stopAll();
                if (!getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS).getBoolean("has_click_first_btn", false))
                    getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS).edit().putBoolean("has_click_first_btn", true).commit();
            }
        }
    }

    /**
     * 是否为百科以外的卡片离线阅读
     */
    private boolean isCardOfflineExceptBaike() {
        // True only inside FlashCardsActivity for the COGNITION, LISTEN and LOOK card types.
        if (this instanceof FlashCardsActivity) {
            switch (((FlashCardsActivity) this).getCardType()) {
                case COGNITION:
                case LISTEN:
                case LOOK:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 配置新书按钮大小
     */
    private Size getButtonSizeForNewBook(Size size, Vector3D scale) {
        // Returns null if either input is null, and the caller then passes that null on as the
        // layout size.
        if (size == null || scale == null) return null;
        // Width scales with the X component and height with the Z component. Example: a 200x100
        // bitmap with x 0.5, z 0.8 and factor 1.5 gives 150x120. The int casts truncate, and a
        // result of 0 on either side falls back to the default square.
        int buttonWidth = (int) ((float) size.getWidth() * scale.getX() * mScaleFactor);
        int buttonHeight = (int) ((float) size.getHeight() * scale.getZ() * mScaleFactor);
        Size layoutSize = new Size();
        if (buttonWidth == 0 || buttonHeight == 0) {
            layoutSize.setWidth(mDefaultButtonSize);
            layoutSize.setHeight(mDefaultButtonSize);
        } else {
            layoutSize.setWidth(buttonWidth);
            layoutSize.setHeight(buttonHeight);
        }
        return layoutSize;
    }

    /**
     * 设置未知格式按钮
     */
    private void setUnknowImage(ImageView ugcImageView, Button3D button3D) {
        if (ugcImageView == null || button3D == null) return;
        switch (button3D.getActionType()) {
            case DE_ACTION_2D_IMAGE:
                ugcImageView.setImageResource(R.drawable.select_btn_default_image);
                break;
            case DE_ACTION_2D_VIDEO:
                ugcImageView.setImageResource(R.drawable.select_btn_default_video);
                break;
            // Comment sets the background, while the other types set the foreground image. Types
            // without a case keep whatever the view had.
            case DE_ACTION_COMMENT:
                ugcImageView.setBackgroundResource(R.drawable.select_btn_default_comment);
                break;
            case DE_ACTION_3D_MODEL:
                ugcImageView.setImageResource(R.drawable.select_btn_default_model);
                break;
            case DE_ACTION_AUDIO:
                ugcImageView.setImageResource(R.drawable.select_btn_default_audio);
                break;
            case DE_ACTION_WEBSITE:
                ugcImageView.setImageResource(R.drawable.select_btn_default_link);
                break;
            default:
                break;
        }
    }

    public void responseTakePhoto(MXRConstant.UNITY_SHARE_TYPE type) {
        // Screenshots go through the Unity player, so offline mode does nothing. The loading
        // dialog is dismissed by showCustomToast or responseShareSDK.
        if (mReadType != MXRConstant.READ_TYPE.OFFLINE && mOnLineReadFragment != null && mOnLineReadFragment.getUnityPlayer() != null) {
            showModelLoadingDialog();
            mOnLineReadFragment.getUnityPlayer().setTakeScreenshot(MXRConstant.SHARED_PICTURE, 0, type);
        }
    }

    public void MsgTakeScreenshot(final String path) {
        if (mOnLineReadFragment == null) return;
        // In this mode no capture happens; only "0" is passed to MsgShowOrCloseUI.
        if (isCommonModelType)
            MsgShowOrCloseUI("0");
        else {
            // The path is sent to the Unity "Game" object before the capture is requested.
            UnityPlayer.UnitySendMessage("Game", "PickerImage", path);
            mOnLineReadFragment.getUnityPlayer().takeScreenshot(path);
        }
    }

    public void showCustomToast() {
        // Posted to the UI thread because it dismisses a dialog and updates views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
                MethodUtil.getInstance().showCustomToast(BaseARActivity.this, getString(R.string.save_photo_sdcard_succeed_message), 1000);
                updateAlbumView();
            }
        });
    }

    public void responseShareSDK(final int shareType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrentDialog();
                goCustomShareSDKActivity(shareType, null);
            }
        });
    }

    /**
     * 还原当前数字按钮状态
     */
    public void resetCurrentAudioView() {
        if (mCurrentAudioView != null) {
            if (mCurrentAudioView.getTag() != null && mCurrentAudioView.getTag() instanceof Button3D) {
                Button3D button = (Button3D) mCurrentAudioView.getTag();
                // Custom buttons get their static icon back but stay the current view. Only
                // default buttons restore the padding and clear the reference.
                if (button.isCustom()) {
                    if (button.isDiyDefault() && !DIYUtils.isMyDiyBook(this, mBook)) {
                        mCurrentAudioView.setBackgroundResource(R.drawable.btn_default_audio);
                    } else {
                        mCurrentAudioView.setBackgroundResource(R.drawable.select_btn_custom_audio);
                    }
                } else {
                    mCurrentAudioView.setBackgroundResource(R.drawable.alpha);
                    mCurrentAudioView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
                    mCurrentAudioView = null;
                }
            }
        }
        // Runs even when there is no current view.
        stopPlayCardAnim(true);
    }

    public void setCurrentAudioView(ImageView imageView) {
        mCurrentAudioView = imageView;
    }

    public View getCurrentAudioView() {
        return mCurrentAudioView;
    }

    /**
     * 播放数字按钮动画
     */
    public void playCurrentViewAnim() {
        if (mCurrentAudioView != null && mCurrentAudioView.getTag() != null) {
            // Zone buttons never animate.
            if (mCurrentAudioView.getTag() instanceof Button3DZone) return;
            if (mCurrentAudioView.getTag() instanceof Button3D) {
                Button3D button = (Button3D) mCurrentAudioView.getTag();
                if (button.isCustom() && (!button.isDiyDefault() || DIYUtils.isMyDiyBook(this, mBook))) {
                    mCurrentAudioView.setBackgroundResource(R.drawable.animation_custom_audio);
                } else {
                    // Default and DIY-default buttons animate only when isPlayCardAnim allows it.
                    // Otherwise no animation starts.
                    if(isPlayCardAnim(button)){
                        mCurrentAudioView.setBackgroundResource(R.drawable.animation_default_audio);
                    }else{
                        return;
                    }
                }
                ARUtil.getInstance().startAnimDrawable(mCurrentAudioView);
            }
        }
    }
}
