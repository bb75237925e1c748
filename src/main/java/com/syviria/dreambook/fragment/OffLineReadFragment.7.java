package com.syviria.dreambook.fragment;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.AppRunningStatusCallbacks;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.UgcManager;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.view.dialog.SpeedTipDialog;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.util.HashMap;
import java.util.List;

public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener
        , MXRScreenOrientationCtrller.IScreenOrientationListener, ZoomableViewGroup.ZoomCallable,
        IAudioListener, SeekBar.OnSeekBarChangeListener {

    protected BaseARActivity mContext = null;

    private GestureDetector mGestureDetector = null;

    protected List<CustomBitmap> mPhotos = null;

    // 是否在编辑的状态
    protected MXRConstant.EDIT_TYPE mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;

    private int mLastX = 0;
    private int mLastY = 0;
    private int mTempLastX = 0;
    private int mTempLastY = 0;

    protected Size mMaxDragSize = null;

    protected HorizontalScrollView mPhotosHSV = null;

    protected LinearLayout mPhotosLL = null;
    protected FrameLayout mCustomParentView = null;
    protected CustomViewSwitcher mContentView = null;
    protected View mRubbishView = null;
    protected View mRootView = null;

    protected int mCurrentImageIndex = 0;

    private boolean mIsMarkerClick = false;
    /**
     * 自定义View是否开始拖动操作
     */
    private boolean mIsCustomViewMoving = false;
    private boolean mCanCustomViewMove = false;
    /**
     * 内容是否开始切换操作
     */
    protected boolean mIsContentMoving = false;

    private boolean mIsLongClickPerformed = false;

    protected UgcManager mUgcManager;

    /*----- gucs start -----*/
    /**
     * 添加的自定义按钮到屏幕后，记录此按钮是否执行动画
     */
    public GucButtonAnimator mGucButtonAnimator;
    protected MXRConstant.ACTION_TYPE mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
    private int mDefaultButtonSize = 0;
    protected View mReadThroughView = null;
    protected boolean mIsReadThroughEnabled;
    protected int mPhotosHSVPerWidth = 0;

    /*----- gucs end -----*/

	/*----- add button start -----*/

    private View mAddRecordView;
    private View mAddLinkView;
    private View mAddFaceRecordView;
    private View mAddPictureView;
    private View mAddVideoView;

    /*----- add button end -----*/

    private int mRubbishViewWidth = 0;

    private SpeedTipDialog speedTipDialog;
    private ZoomableViewGroup mZoomableViewGroup;

    protected String mChangeMarkerURL;

    private int mDeltaOffset;

    /**
     * Created lazily and then reused. mContext must already be set.
     */
    public GestureDetector getGestureDetector() {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mContext, new CustomGestureListener());
        }
        return mGestureDetector;
    }

    public void toLeftScroll() {
        // Already on the first page, so there is nothing to the left.
        if (mCurrentImageIndex == 0) {
            return;
        }
        mContext.resetState();
        Animation mInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
        Animation mOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
        mContentView.setInAnimation(mInAnimation);
        mContentView.setOutAnimation(mOutAnimation);
        mInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mContext.playAudio(R.raw.pageflip);
                mIsContentMoving = true;
                removeButtonViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetButtonViews();
                smoothScrollToCenter(getRealImageIndex());
                mIsContentMoving = false;
                leftScrollEnd();
            }
        });
        // Post-decrement keeps the old index in preIndex while setPageNav sees the new one. If
        // setPageNav refuses the move, the queued slide animations are cleared and the index is
        // put back, so a refused move leaves nothing changed.
        int preIndex = mCurrentImageIndex--;
        boolean canLeftScroll = setPageNav();
        if (!canLeftScroll) {
            clearAnimation();
            mCurrentImageIndex = preIndex;
        }

        setRubbishGone();
        if (mContext.isContinueReading()) {
            showContentViewClick();
        } else {
            isHideContentViewClick();
		}
        dismissGuid();
    }

    protected void clearAnimation() {
        if (mContentView != null) {
            mContentView.setInAnimation(null);
            mContentView.setOutAnimation(null);
            mContentView.clearAnimation();
        }
    }

    public void toRightScroll() {
        // For ordinary books, the last page stops continue-reading, shows a toast and returns
        // without animating. ECNU books and flash cards carry on and leave the decision to
        // setPageNav.
        if (!mContext.isEcnuBook() && !(mContext instanceof FlashCardsActivity)) {
            if (mCurrentImageIndex == mPhotos.size() - 1) {
                mContext.stopContinueReadIfNeeded();
                MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.is_scroll_right), 100);
                return;
            }
            if (mContext.isContinueReading()) showContentViewClick();
            else isHideContentViewClick();
        } else {
            if (mContext.isContinueReading()) showContentViewClick();
            else isHideContentViewClick();
            if (mCurrentImageIndex == mPhotos.size() - 1) {
                mContext.stopContinueReadIfNeeded();
                if (this instanceof CardOffLineReadFragment)
                    MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.is_scroll_right), 100);
            }
        }

        mContext.resetState();

        Animation mInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
        Animation mOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
        mContentView.setInAnimation(mInAnimation);
        mContentView.setOutAnimation(mOutAnimation);
        mInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mContext.playAudio(R.raw.pageflip);
                mIsContentMoving = true;
                removeButtonViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playNextAudio();
            }
        });
        // Same rollback as in toLeftScroll. In the ECNU and flash-card branch the index can pass
        // the last page here, and only setPageNav decides whether the move stands.
        int preIndex = mCurrentImageIndex++;
        boolean canRightScroll = setPageNav();
        if (!canRightScroll) {
            clearAnimation();
            mCurrentImageIndex = preIndex;
        }
        setRubbishGone();

        // With no activity counted as in the foreground, the next audio is started here directly
        // instead of waiting for the in-animation to end. When the app is in the foreground,
        // playNextAudio runs from onAnimationEnd.
        if (AppRunningStatusCallbacks.foregroundCount <= 0) {
            playNextAudio();
		}
        dismissGuid();
    }

    public void dismissGuid() {
        // Closing the speed tip also records it as seen in the preferences.
        if (speedTipDialog != null && speedTipDialog.isShowing()) {
            speedTipDialog.dismiss();
            FirstSharePreference.setSpeedFirst(true);
        }
    }

    //play new page and button audios
    private void playNextAudio() {
        resetButtonViews();
        smoothScrollToCenter(getRealImageIndex());
        if (mContext.isContinueReading()) {
            // mIsContentMoving stays true for these 150 ms, so onTouch keeps swallowing touches
            // until continue-reading moves on to the next page.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsContentMoving = false;
                    mContext.playNextPageContinueRead();
                }
            }, 150);
        } else {
            mIsContentMoving = false;
        }
        rightScrollEnd();
    }

    private void smoothScrollToCenter(int mCurrentImageIndex2) {
        // Thumbnail width 0 means the strip is not measured yet. Returning here also avoids a
        // division by zero below.
        if (mPhotosHSVPerWidth == 0) {
            mPhotosHSV.smoothScrollTo(0, 0);
            return;
        }

        // Counts how many thumbnails fit in half the strip. Example: strip 1000, thumbnail 100
        // gives 5; index 8 scrolls to 300, which puts thumbnail 8's left edge at the middle.
        // Indices below 5 scroll to 0.
        int showNumber = mPhotosHSV.getWidth() / (mPhotosHSVPerWidth * 2);
        int x = mCurrentImageIndex2 - showNumber;
        if (x >= 0) {
            mPhotosHSV.smoothScrollTo((x) * mPhotosHSVPerWidth, 0);
        } else {
            mPhotosHSV.smoothScrollTo(0, 0);
        }
    }

    protected void leftScrollEnd() {
        mZoomableViewGroup.post(new Runnable() {
            @Override
            public void run() {
                mZoomableViewGroup.resetZoomableView();
                mContentView.invalidate();
            }
        });
    }

    protected void rightScrollEnd() {
        mZoomableViewGroup.post(new Runnable() {
            @Override
            public void run() {
                mZoomableViewGroup.resetZoomableView();
                mContentView.invalidate();
            }
        });
    }

    /**
     * Null, empty or too-high indexes are ignored. Animations are cleared so the jump shows no
     * slide, and buttons are rebuilt only if setPageNav accepts the page.
     */
    public void setShowContent(int index) {
        if (mPhotos == null || mPhotos.size() <= 0) return;
        if (index >= mPhotos.size()) return;

        mContentView.setInAnimation(null);
        mContentView.setOutAnimation(null);
        mCurrentImageIndex = index;
        setCurrentCustomMarker(index);
        smoothScrollToCenter(getRealImageIndex());
        if (setPageNav()) resetButtonViews();
    }

    protected int getRealImageIndex() {
        return mCurrentImageIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // tagView -- 自定义按钮的父View, v -- 其中展示自定义按钮的子View
        final View tagView = (View) v.getTag(R.id.tag_parent);

        // Touches are swallowed while a page switch is animating.
        if (mIsContentMoving) {
            return true;
        }

        // The content image reports a marker touch and returns false so the gesture detector still
        // gets the event.
        if (v.getId() == R.id.iv_content) {
            mIsMarkerClick = true;
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mCanCustomViewMove = mGucButtonAnimator.canMove(v);

            if (!mGucButtonAnimator.isStart()) {
                setRubbishGone();
            }

            mIsCustomViewMoving = false;

            // Raw screen coordinates are used because the view moves under the finger. mLastX/Y
            // follow each move, while mTempLastX/Y keep the down point so ACTION_UP can tell a tap
            // from a drag.
            mLastX = (int) event.getRawX();
            mLastY = (int) event.getRawY();
            mTempLastX = mLastX;
            mTempLastY = mLastY;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mCanCustomViewMove || mEditType != MXRConstant.EDIT_TYPE.UN_EDIT) {
                int dx = (int) event.getRawX() - mLastX;
                int dy = (int) event.getRawY() - mLastY;

                if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
                    mIsCustomViewMoving = true;
                    mGucButtonAnimator.pauseAll();
                    // 判断是否越界
                    int l = tagView.getLeft() + dx;
                    int t = tagView.getTop() + dy;

                    int r = tagView.getRight() + dx;
                    int b = tagView.getBottom() + dy;

                    // Clamps are applied left then right and top then bottom. If the area is
                    // smaller than mDefaultButtonSize, the right and bottom edges win.
                    if (l < 0) {
                        l = 0;
                        r = mDefaultButtonSize + l;
                    }

                    if (r > mMaxDragSize.getWidth()) {
                        r = mMaxDragSize.getWidth();
                        l = r - mDefaultButtonSize;
                    }

                    int minTop = getMinTop();
                    if (t < minTop) {
                        t = minTop;
                        b = t + mDefaultButtonSize;
                    }

                    if (b > mMaxDragSize.getHeight()) {
                        b = mMaxDragSize.getHeight();
                        t = b - mDefaultButtonSize;
                    }

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                    // Buttons are positioned only through left and top margins in their
                    // FrameLayout parent.
                    layoutParams.setMargins(l, t, 0, 0);
                    tagView.setLayoutParams(layoutParams);

                    mLastX = (int) event.getRawX();
                    mLastY = (int) event.getRawY();
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
            if (v.getTag() instanceof Button3D) {
                Button3D button3D = (Button3D) v.getTag();
                // Maps the button centre onto -1..1 across the drag area. Example: width 1000,
                // size 100, leftMargin 450 gives centre 500 and x = 0; leftMargin 0 gives -0.9.
                // size/2 is integer division, and Z is set equal to Y.
                float x = (layoutParams.leftMargin + mDefaultButtonSize / 2) * 2.0F / mMaxDragSize.getWidth() - 1.0F;
                float y = (layoutParams.topMargin + mDefaultButtonSize / 2) * 2.0F / mMaxDragSize.getHeight() - 1.0F;
                button3D.getPosition().setX(x);
                button3D.getPosition().setY(y);
                button3D.getPosition().setZ(y);

                editButton3D(button3D, v);
            }

            int dx = (int) event.getRawX() - mTempLastX;
            int dy = (int) event.getRawY() - mTempLastY;

            // Moving more than mDeltaOffset on either axis counts as a drag, which cancels a
            // pending long click. A smaller move that follows a long click opens the edit dialog.
            if ((Math.abs(dx) > mDeltaOffset || Math.abs(dy) > mDeltaOffset)) {
                v.setPressed(false);
                mIsLongClickPerformed = false;
            } else {
                mIsCustomViewMoving = false;
                if (mIsLongClickPerformed) {
                    showEditUgcDialog(v, tagView);
                    mIsLongClickPerformed = false;
                }
            }

            // With no custom buttons, or with the wobble animation stopped, the trash bin is
            // hidden. Otherwise it reappears only after a real drag of a movable button.
            if (mCustomParentView.getChildCount() == 0 || !mGucButtonAnimator.isStart()) {
                setRubbishGone();
            } else {
                if (mIsCustomViewMoving && mCanCustomViewMove) {
                    mGucButtonAnimator.restartAll();

                    setRubbishVisible();
                }
            }

            break;
        case MotionEvent.ACTION_CANCEL:
            mGucButtonAnimator.restartAll();
            setRubbishVisible();

            break;
        default:
            break;
        }

        // While dragging, the event is consumed so no click fires on release.
        if (mIsCustomViewMoving) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Resets the zoom before entering button edit mode. Returning false while dragging lets
        // the long click go unhandled.
        leftScrollEnd();
        if (mIsCustomViewMoving) return false;

        mIsLongClickPerformed = true;

        if (mCustomParentView.getChildCount() > 0) {
            mGucButtonAnimator.startAll();
            mCanCustomViewMove = mGucButtonAnimator.canMove(v);
            setRubbishVisible();
        }

        return true;
    }

    private void showEditUgcDialog(final View view, final View tagView) {
        String[] items = new String[] { getResources().getString(R.string.re_edit), getResources().getString(R.string.delete) };
        MaterialDialog.Builder builder = MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder();
        builder.cancelable(true)
                .canceledOnTouchOutside(true)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which follows the items array: 0 re-edits, 1 deletes. Re-editing marks
                        // the button as being edited, then reopens the matching add flow through
                        // its add view.
                        Button3D btn = (Button3D) view.getTag();
                        if (which == 0) {
                            mUgcManager.setBeingEditedButton3D(btn);

                            switch (btn.getActionType()) {
                                case DE_ACTION_COMMENT:
                                    mContext.resetState();
                                    addComment();
                                    break;
								case DE_ACTION_AUDIO:
									mAddRecordView.performClick();
									break;
								case DE_ACTION_2D_IMAGE:
									mAddPictureView.performClick();
									break;
								case DE_ACTION_2D_VIDEO:
									mAddVideoView.performClick();
									break;
								case DE_ACTION_WEBSITE:
									mAddLinkView.performClick();
									break;
								case DE_ACTION_FACE_RECORD:
									mAddFaceRecordView.performClick();
									break;
                            default:
                                break;
                            }

                        } else if (which == 1) {
                            // Stops playback first if the button being deleted is the one playing.
                            if (view == mContext.getCurrentAudioView()) {
                                mContext.stopAudio(true);
                            }
                            removeButton3D(btn);

                            // Deleting the view that is the last child of mCustomParentView resets
                            // mCustomCapture.
                            if (view == mCustomParentView.getChildAt(mCustomParentView.getChildCount() - 1)) {
                                mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
                            }
                            mCustomParentView.removeView(tagView);
                            mGucButtonAnimator.remove(view);
                        }
                    }
                }).show();


    }

    private void editButton3D(Button3D button3D, View v) {
        mUgcManager.updateUgcPosition(getAddedPageIndex(), button3D.getID(), button3D.getPosition());

        if (button3D.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_AUDIO) {
            if (v instanceof ImageView) {
				reorderOrderViewIfNeeded(button3D, (ImageView) v);
            }
        }
    }

    private void removeButton3D(final Button3D button3D) {
        mUgcManager.removeUgc(getAddedPageIndex(), button3D);
        if (button3D.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_AUDIO) {
			removeOrderViewIfNeeded(button3D);
        }

        // Website buttons skip file deletion because their URL is not treated as a file path.
        // Other files are deleted off the main thread.
        if (button3D.getActionType() != MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE) {
            if (!TextUtils.isEmpty(button3D.getUrl())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOperator.delFile(button3D.getUrl());
                    }
                }).start();
            }
        }
    }

    /**
     * 判断自定义按钮是否可点击删除。1、自定义按钮垃圾桶已经出现；2、按钮范围在垃圾桶范围。
     * 
     */
    private boolean isViewInTrashBin(View v) {
        if (mRubbishView != null && mRubbishView.getVisibility() == View.VISIBLE) {

            int[] viewLocation = new int[2];
            mRubbishView.getLocationOnScreen(viewLocation);

            int[] buttonLocation = new int[2];
            v.getLocationOnScreen(buttonLocation);

            // The bin is treated as a square of mRubbishViewWidth. A hit needs the button's left
            // edge left of the bin's right edge and its vertical centre inside the bin's height.
            int buttonAverageHeight = buttonLocation[1] + mDefaultButtonSize / 2;
            if (buttonLocation[0] < viewLocation[0] + mRubbishViewWidth && buttonAverageHeight > viewLocation[1]
                    && buttonAverageHeight < viewLocation[1] + mRubbishViewWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Digit-only page indexes are main pages: the first has its label hidden and the rest are
     * numbered 1, 2, and so on. Other pages become sub-pages of the last main page. Example: main,
     * main, sub, sub gives hidden, "1", "1-1", "1-2". A sub-page before any main page is labelled
     * with -1.
     */
    protected void setPageIndex() {
        int index = -1;
        int childCount = mPhotosLL.getChildCount();
        int subIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = mPhotosLL.getChildAt(i);
            ViewGroup pv = (ViewGroup) childView;
            TextView photoSelectTV = (TextView) pv.findViewById(R.id.tv_photo_selected);
            Object tag = photoSelectTV.getTag();
            if (tag != null) {
                CustomBitmap customBitmap = (CustomBitmap) tag;
                if (TextUtils.isDigitsOnly(customBitmap.getPageIndex())) {
                    index++;
                    if (index == 0) {
                        photoSelectTV.setVisibility(View.GONE);
                    } else {
                        photoSelectTV.setText(String.valueOf(index));
                    }
                    subIndex = 0;

                } else {
                    subIndex++;
                    photoSelectTV.setText(index + "-" + subIndex);
                }

            }
        }
    }

    /**
     * 停止gif、setAnimation动画
     */
    protected void stopAllUGCAnimator() {
        // Stops the animations only if they are running, and hides the trash bin with them.
        if (mGucButtonAnimator.isStart()) {
            mGucButtonAnimator.stopAll();
            setRubbishGone();
        }
    }

    /**
     * The no-argument overload clears the URL.
     */
    protected void setChangeMarkerURL() {
        mChangeMarkerURL = null;
    }

    public void setChangeMarkerURL(String url) {
        mChangeMarkerURL = url;
    }

    public String getChangeMarerURL() {
        return mChangeMarkerURL;
    }

    protected void setCustomOperationViewVisible() {
        HashMap<String, Button3D> buttons = mUgcManager.getAllUgcByPageIndex(getAddedPageIndex());
        // The operation view shows only outside edit mode and only when the page has at least one
        // user button.
        if (mEditType == MXRConstant.EDIT_TYPE.UN_EDIT && buttons != null && buttons.size() > 0) {
            setCustomOperationViewVisible(true);
        } else {
            setCustomOperationViewVisible(false);
        }
    }

    protected void setReadThroughViewIsEnabled(Marker marker) {
        if (mReadThroughView == null) return;
        // Enabled shows both read-through views with the selectable background; otherwise both are
        // hidden.
        if (mContext.canCallReadThrough(marker)) {
            mIsReadThroughEnabled = true;
            mReadThroughView.setBackgroundResource(R.drawable.select_btn_read_through);
            mReadThroughView.setVisibility(View.VISIBLE);
            ll_read_through.setVisibility(View.VISIBLE);
        } else {
            mReadThroughView.setBackgroundResource(R.drawable.btn_read_through_press);
            mReadThroughView.setVisibility(View.GONE);
            ll_read_through.setVisibility(View.GONE);
        }

    }

    protected LinearLayout ll_read_through;

}
