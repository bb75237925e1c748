package com.syviria.dreambook.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.SuggestionActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ReadTimeUtils;
import com.syviria.dreambook.util.UgcManager;
import com.syviria.dreambook.view.dialog.BookSourceMenuDialog;
import com.syviria.dreambook.view.dialog.CommentDialog;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Base fragment for offline reading. It routes clicks from the UGC panel and toolbar, and slides
 * the header and footer in and out.
 */
public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener, ZoomableViewGroup.ZoomCallable, IAudioListener, SeekBar.OnSeekBarChangeListener {
    protected BaseARActivity mContext = null;
    protected MXRConstant.EDIT_TYPE mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;
    protected long mClickTime = 0;

    protected boolean mIsReadThroughEnabled;

    protected int mCurrentImageIndex = 0;
    private View mHeadView = null;
    protected View mOfflineFooterView;
    /**
     * 加号（收起）打开UGC的按钮
     */
    private View mOpenCloseView;
    private View mUGCRubbishParentView;
    /**
     * 拖动滑块
     */
    private View mSeekLayout;
    public GucButtonAnimator mGucButtonAnimator;
    protected UgcManager mUgcManager;

    protected boolean mContinueReadEnabled;

    protected View mIvSourceList;
    protected boolean mSourceFlag;

    private ReadTimeUtils mReadTimeUtils;

    private BookSourceMenuDialog sourceMenuDialog;


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        mContext.dismissSpeedPopupWindow();

        // 防止连续快速点击
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }

        // Only accepted clicks move the timestamp, so dropped clicks never stretch the window.
        // With clicks at 0, 500 and 900 ms, the 500 ms click is dropped and the 900 ms click runs.
        mClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.ugc_bg:
            case R.id.iv_add_open_close:
                //打开关闭ugc按钮
                clickOpenCloseUGCButton();
                leftScrollEnd();
                break;
            case R.id.iv_add_comment:
            case R.id.btn_add_comment:
                //评论
                DataStatistics.getInstance(mContext).pressUGCAddComment();
                mContext.resetState();
                // The button being edited is cleared before the comment dialog opens.
                mUgcManager.setBeingEditedButton3D(null);
                addComment();
                closeUGCButton();
                break;
            case R.id.iv_add_picture:
            case R.id.btn_add_picture:
                //图片
                DataStatistics.getInstance(mContext).ugcImage();
                mContext.resetState();
                MultiImageSelector.create()
                        .showCamera(true)
                        .allowRecording(false)
                        .showDetail(true)
                        .single()
                        .onlyShowVideo(false)
                        .showVideo(false)
                        .origin(new ArrayList<String>())
                        .start(this, 1);
                closeUGCButton();
                break;
            case R.id.iv_add_video:
            case R.id.btn_add_video:
                //视频
                DataStatistics.getInstance(mContext).ugcVideo();
                mContext.resetState();
                closeUGCButton();
                MultiImageSelector.create()
                        .allowRecording(true)
                        .onlyShowVideo(true)
                        .showDetail(true)
                        .single()
                        .origin(new ArrayList<String>())
                        .start(this, 2);
                break;
            case R.id.btn_add_record:
            case R.id.iv_add_record:
                //录音
                DataStatistics.getInstance(mContext).ugcRecording();
                mContext.resetState();
                final String path = mContext.getMarkerPathByIndex(mCurrentImageIndex);
                // Recording needs a marker path. The folder is created before the capture dialog
                // opens so the dialog has a directory to use. With an empty path nothing opens,
                // but the panel still closes.
                if (!TextUtils.isEmpty(path)) {
                    FileOperator.newFolder(path);
                    mContext.showAudioCaptureDialog(path);
                }
                closeUGCButton();
                break;
            case R.id.btn_add_page:
            case R.id.iv_add_page:
                //加页
                DataStatistics.getInstance(mContext).pressUGCAddPage();
                mContext.resetState();
                MultiImageSelector.create()
                        .showCamera(true)
                        .allowRecording(false)
                        .showDetail(true)
                        .multi()
                        .onlyShowVideo(false)
                        .selectedStatusByNum()
                        .origin(new ArrayList<String>())
                        .start(this, 3);
                closeUGCButton();
                break;
            case R.id.ll_delete_add_page:
                // 删除加页
                mContext.showAddPageDeleteDialog();
                break;
            case R.id.btn_add_link:
            case R.id.iv_add_link:
                // 添加链接
                DataStatistics.getInstance(mContext).ugcWeb();
                mContext.resetState();
                showWebsiteCaptureDialog();
                closeUGCButton();
                break;
            case R.id.iv_add_face_record:
            case R.id.btn_add_face_record:
                // 人脸录制
                DataStatistics.getInstance(mContext).pressUGCFaceRecrod();
                mContext.resetState();
                final String pathFaceRecord = mContext.getMarkerPathByIndex(mCurrentImageIndex);
                if (!TextUtils.isEmpty(pathFaceRecord)) {
                    FileOperator.newFolder(pathFaceRecord);
                    mContext.showFaceRecordDialog(pathFaceRecord);
                }
                // Posted 100 ms later on the UI thread, so the panel closes after the face record
                // dialog call has returned. It closes even when no marker path was found.
                mOpenCloseView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeUGCButton();
                    }
                }, 100);
                break;
            case R.id.ll_feedback:
                mContext.resetState();
                goSuggestionActivity();
                break;
            case R.id.iv_book_marker_rl:
                //边缘收起按钮
                changeMarkerStatue();
                break;
            case R.id.iv_sourcelist:
                //配音
                if(sourceMenuDialog != null){
                    mSourceFlag = true;
                    sourceMenuDialog.dialogShow();
                    sourceMenuDialog.setSourceClickListener(sourceClickListener);
                }else {
                    mSourceFlag = false;
                }
                if(mSourceFlag){
                    mIvSourceList.setBackgroundResource(R.drawable.icon_markerpage_sourcelist_select);

                }else {
                mIvSourceList.setBackgroundResource(R.drawable.icon_markerpage_sourcelist);
                }
                break;
            case R.id.iv_continue_read_1:
                //连续播放
                if(!mContinueReadEnabled){
                    MethodUtil.getInstance().showToast(mContext,getString(R.string.no_audio));
                }
                break;
            case R.id.iv_read_through:
                //配音
                if(mIsReadThroughEnabled){
                    mContext.responseReadThroughClick();
                }else {
                    MethodUtil.getInstance().showToast(mContext,getString(R.string.no_audio));
                }
                break;

        }
        // Runs after every accepted click, including ids with no case. It does not run for a null
        // view or a throttled click.
        mGucButtonAnimator.stopAll();
        setRubbishGone();
    }


    /**
     * Handed to the source menu each time it is shown. It is package-visible so it can be set from
     * outside the class.
     */
    BookSourceMenuDialog.SourceClickListener sourceClickListener;




    /**
     * 添加超链接
     */
    public void showWebsiteCaptureDialog() {
        // Not cancelable, so the user must pick confirm or cancel. Only cancel clears the button
        // being edited.
        MaterialDialogUtil.getEditDialog(mContext)
                .getBuilder()
                .cancelable(false)
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The edit dialog's custom view must contain R.id.et_input.
                        EditText etUrl = (EditText) dialog.getCustomView().findViewById(R.id.et_input);
                        String url = etUrl.getText().toString();

                        // An empty URL only shows a toast; no button is added, and the dialog's
                        // own dismiss behaviour applies.
                        if (TextUtils.isEmpty(url)) {
                            MethodUtil.getInstance().showToast(OffLineReadFragment.this.mContext, OffLineReadFragment.this.getResources().getString(R.string.error_link));

                        } else {
                            // Type 4 adds a link button; comments use type 11.
                            addCustomButton(url, 4);
                        }
                    }
                })
                .negativeText(getResources().getString(R.string.cancel_message))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mUgcManager.setBeingEditedButton3D(null);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 添加评论
     */
    private void addComment() {
        // The completion listener is attached right after show(). A completed comment becomes a
        // button of type 11.
        CommentDialog commentDialog = CommentDialog.newInstance();
        commentDialog.show(getChildFragmentManager(), "CommentDialog");
        commentDialog.setCommentCompleteListener(new CommentDialog.CommentCompleteListener() {
            @Override
            public void complete(String comment) {
                addCustomButton(comment, 11);
            }
        });
    }

    /**
     * Toggles only in EDIT mode, so calling this while the panel is already closed changes
     * nothing.
     */
    protected void closeUGCButton() {
        if (mEditType == MXRConstant.EDIT_TYPE.EDIT) {
            clickOpenCloseUGCButton();
        }
    }

    private void goSuggestionActivity() {
        Intent intent = new Intent(mContext, SuggestionActivity.class);
        intent.putExtra("showFeedBackView", true);
        intent.putExtra("bookName", mContext.getBookName());

        // The card type extra is added only when this is a card fragment inside
        // FlashCardsActivity. Card types without a case add no extra.
        if (this instanceof CardOffLineReadFragment && mContext instanceof FlashCardsActivity) {
            MXRConstant.CARD_TYPE cardType = ((FlashCardsActivity) mContext).getCardType();
            switch (cardType) {
                case LOOK:
                    intent.putExtra("cardType", getResources().getString(R.string.kantu_shitu));
                    break;
                case LISTEN:
                    intent.putExtra("cardType", getResources().getString(R.string.tingsheng_shitu));
                    break;
                case COGNITION:
                    intent.putExtra("cardType", getResources().getString(R.string.zhiguan_renzhi));
                    break;
                case BAIKE:
                    intent.putExtra("cardType", getResources().getString(R.string.baike));
                    break;
            }
        }

        if (mContext.isDiyBook()) {
            intent.putExtra("bookType", "diybook");
        }
        // The extra holds the page index derived from the marker index, not mCurrentImageIndex
        // itself.
        intent.putExtra("currentIndex", getMarkerPageIndexByMarkerIndex(mCurrentImageIndex));
        intent.putExtra("bookGUID", mContext.getGUID());
        mContext.startActivity(intent);
    }

    /**
     * Toggles the footer. Any state other than INVISIBLE, including GONE, plays the hide
     * animation. Only INVISIBLE plays the show animation.
     */
    protected void responseContentViewClick() {
        if (mOfflineFooterView.getVisibility() != View.INVISIBLE) {
            // Each animator is loaded separately because an ObjectAnimator drives a single target.
            ObjectAnimator buttonInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator seekInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator ugcInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);

            // 为按钮添加动画
            ugcInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentInvisible();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            ugcInAnimator.setTarget(mOfflineFooterView);
            mContext.dismissSpeedPopupWindow();
            buttonInAnimator.setTarget(mSeekLayout);
            buttonInAnimator.start();
            seekInAnimator.setTarget(mUGCRubbishParentView);
            seekInAnimator.start();
            ugcInAnimator.start();
        } else if (mOfflineFooterView.getVisibility() != View.VISIBLE) {
            DataStatistics.getInstance(mContext).pressFullScreen();
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_top_in));

            ObjectAnimator buttonOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator seekOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator ugcOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);

            // 为按钮添加动画
            ugcOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mOfflineFooterView.setVisibility(View.VISIBLE);
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentVisible();
                    }
                }
            });
            ugcOutAnimator.setTarget(mOfflineFooterView);
            ugcOutAnimator.start();
            mContext.dismissSpeedPopupWindow();

            seekOutAnimator.setTarget(mSeekLayout);
            seekOutAnimator.start();
            buttonOutAnimator.setTarget(mUGCRubbishParentView);
            buttonOutAnimator.start();
        }
    }

    /**
     * In flash cards, only the BAIKE card type hides the content views. All other fragments always
     * hide them.
     */
    protected void isHideContentViewClick() {
        if (this instanceof CardOffLineReadFragment && mContext instanceof FlashCardsActivity) {
            MXRConstant.CARD_TYPE cardType = ((FlashCardsActivity) mContext).getCardType();
            if (cardType == MXRConstant.CARD_TYPE.BAIKE) {
                hideContentViewClick();
            }
        } else {
            hideContentViewClick();
        }
    }

    /**
     * Hides only when the footer is not already INVISIBLE. Its final state matches the toggle:
     * footer INVISIBLE and header GONE, even on cancel.
     */
    protected void hideContentViewClick() {
        if (mOfflineFooterView.getVisibility() != View.INVISIBLE) {
            ObjectAnimator buttonInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator seekInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator ugcInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);

            // 为按钮添加动画
            ugcInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentInvisible();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            ugcInAnimator.setTarget(mOfflineFooterView);
            buttonInAnimator.setTarget(mSeekLayout);
            mContext.dismissSpeedPopupWindow();
            buttonInAnimator.start();
            seekInAnimator.setTarget(mUGCRubbishParentView);
            seekInAnimator.start();
            ugcInAnimator.start();
        }
    }

    /**
     * Shows only when the footer is not already VISIBLE. Each show counts a full-screen statistic.
     */
    protected void showContentViewClick() {
        if (mOfflineFooterView.getVisibility() != View.VISIBLE) {
            DataStatistics.getInstance(mContext).pressFullScreen();
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_top_in));

            ObjectAnimator buttonOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator seekOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator ugcOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);

            // 为按钮添加动画
            ugcOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mOfflineFooterView.setVisibility(View.VISIBLE);
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentVisible();
                    }
                }
            });
            ugcOutAnimator.setTarget(mOfflineFooterView);
            ugcOutAnimator.start();
            mContext.dismissSpeedPopupWindow();

            seekOutAnimator.setTarget(mSeekLayout);
            seekOutAnimator.start();
            buttonOutAnimator.setTarget(mUGCRubbishParentView);
            buttonOutAnimator.start();

        }
    }

    /**
     * Returns whatever ReadTimeUtils reports for the given book GUID.
     */
    public int addReadTime(String bookGuid){
        return mReadTimeUtils.addReadTime(bookGuid);
    }

}
