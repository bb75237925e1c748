/*
 * Runs offline reading of a book whose pages the reader can add, replace and delete, and plays
 * face-record videos over the page. The pages appear as a strip of thumbnails backed by mPhotos
 * and mPhotosLL. The last viewed index is read from a reading log under the book path shortly
 * after the view is built, and written back when the view is destroyed. Requests go out to the
 * hosting BaseARActivity, which owns the markers and the image-picking animation. Results come
 * back through addMarker, replacePage and responseDeleteAddPage, which each move or clamp
 * mCurrentImageIndex and renumber the thumbnails.
 */
package com.syviria.dreambook.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.CustomMarker;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookReadingLogUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.view.widget.FaceRecordView;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;

import java.io.File;

public class DIYBookOffLineReadFragment extends OffLineReadFragment
        implements View.OnClickListener, Animator.AnimatorListener, ZoomableViewGroup.ZoomCallable {
    /**
     * Appended to the book path, so each book keeps its own read index. It is read once after
     * onCreateView and rewritten in onDestroyView.
     */
    private String reading_log_name = "/reading_log.json";
    protected View mDefaultOperationView = null;
    protected View mCustomOperationView = null;
    private View mUploadImageView;
    protected RelativeLayout mOperationView = null;
    private FrameLayout mFaceRecordParentView = null;
    private FaceRecordView mFaceRecordView = null;
    private CustomMarker mCurrentCustomMarker = null;
    private View mReplaceImageView;
    private LinearLayout mAddViewParent = null;
    private FrameLayout mAddPageFrameLayout = null;
    private ImageView mAddPageTextView = null;
    private ImageView mDeleTextView = null;
    /**
     * Set true by the add button and false by a confirmed replace dialog; isAddPage exposes it so
     * callers can tell the two image requests apart.
     */
    private boolean mIsAddPage = false;

    /**
     * The cast throws if the fragment is attached to any activity that is not a BaseARActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (BaseARActivity) activity;
    }

    /**
     * Returns null without a container, so no view is built. mRootView is assigned before
     * super.onCreateView, whose return value is ignored. initView then dereferences base views
     * such as mShareView and mOfflineFooterView, so they must exist by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        mRootView = inflater.inflate(R.layout.fragment_diy_book_offline_layout, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        initView(mRootView);
        mContext.setStarState();
        // After 100 ms, jumps to the index saved in the reading log and then renumbers the
        // thumbnails.
        mRootView.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      changePage(BookReadingLogUtil.getReadIndex(mContext.getBookPath() + reading_log_name));
                                      resetPageIndex();
                                  }
                              },
                100);

        // Upload stays dimmed to half alpha and unclickable while there are zero or one pages;
        // addMarker re-enables it once mPhotos holds more than one entry.
        if (mPhotos.size() <= 1) {
            mUploadImageView.setClickable(false);
            mUploadImageView.setAlpha(0.5f);
        }

        return mRootView;
    }

    /**
     * Persists the reader's UGC edits each time the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        mUgcManager.saveUgcForDiy();
    }

    /**
     * Saves mCurrentImageIndex before super tears the view down, and releases the face-record
     * player that initView created.
     */
    @Override
    public void onDestroyView() {
        int readIndex = mCurrentImageIndex;
        BookReadingLogUtil.saveReadIndex(mContext.getBookPath() + reading_log_name, readIndex);
        if (mFaceRecordView != null) {
            mFaceRecordView.release();
        }
        super.onDestroyView();
    }

    /**
     * Binds the DIY controls and hides the base controls this mode leaves unused (explore,
     * read-through, share, rubbish, balloons). It then sets the starting state for an empty or
     * non-empty book.
     */
    protected void initView(View parent) {
        mDefaultOperationView = parent.findViewById(R.id.ll_default);
        mCustomOperationView = parent.findViewById(R.id.ll_custom);

        mDefaultOperationView.setOnClickListener(this);
        mCustomOperationView.setOnClickListener(this);
        mOperationView = (RelativeLayout) parent.findViewById(R.id.rl_operation);
        if (mFeedbackView != null) {
            mFeedbackView.setVisibility(View.GONE);
        }


        parent.findViewById(R.id.iv_back).setOnClickListener(this);
        mFaceRecordParentView = (FrameLayout) parent.findViewById(R.id.fl_face_record_parent);
        // The face-record player draws into fl_face_record_parent, limited by the base
        // mMaxDragSize.
        mFaceRecordView = new FaceRecordView(mContext, mFaceRecordParentView, mMaxDragSize);

        mUploadImageView = parent.findViewById(R.id.iv_upload);
        mReplaceImageView = parent.findViewById(R.id.iv_replace);
        mExploreView = parent.findViewById(R.id.iv_explore);
        mDeleTextView = (ImageView) parent.findViewById(R.id.iv_delete);
        mAddPageTextView = (ImageView) parent.findViewById(R.id.iv_add);
        mDeleTextView.setOnClickListener(this);
        mAddPageTextView.setOnClickListener(this);
        mUploadImageView.setOnClickListener(this);
        mReplaceImageView.setOnClickListener(this);
        mExploreView.setOnClickListener(this);
        mExploreView.setVisibility(View.GONE);
        mReadThroughView.setVisibility(View.GONE);
        mOperationView.setVisibility(View.GONE);
        mUploadImageView.setVisibility(View.VISIBLE);
        mReplaceImageView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.GONE);

        // Narrows the offline footer with a left margin of login_register_5 and a right margin of
        // login_register_96.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOfflineFooterView.getLayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.login_register_5),
                0,
                getResources().getDimensionPixelSize(R.dimen.login_register_96),
                0);
        mOfflineFooterView.setLayoutParams(params);
        mAddViewParent = (LinearLayout) parent.findViewById(R.id.ll_add_del);
        mAddPageFrameLayout = (FrameLayout) parent.findViewById(R.id.fl_add_page);
        mAddViewParent.setVisibility(View.VISIBLE);
        mAddPageFrameLayout.setOnClickListener(this);

        // With no pages, the add-page area is shown and delete and upload are dimmed.
        // responseDeleteAddPage repeats this block, so a change here should be mirrored there.
        // Otherwise the UGC button is toggled 300 ms later.
        if (mPhotos.size() == 0) {
            mAddPageFrameLayout.setVisibility(View.VISIBLE);
            mDeleTextView.setClickable(false);
            mDeleTextView.setAlpha(0.5f);
            mUploadImageView.setClickable(false);
            mUploadImageView.setAlpha(0.5f);
            mCloseTooltipParentView.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    clickOpenCloseUGCButton();
                }
            }, 300);

        }

        if (mAddPageView != null) {
            mAddPageView.setVisibility(View.INVISIBLE);
        }
        if (mAddPageButton != null) {
            mAddPageButton.setVisibility(View.INVISIBLE);
        }
        mRubbishView.setVisibility(View.GONE);
        mShareBalloonView.setVisibility(View.GONE);
        mAddOpenCloseBalloonView.setVisibility(View.GONE);
    }

    /**
     * Does nothing, so the base reset of added-page deletion is skipped in this mode.
     */
    @Override
    protected void resetDeleteAddedPage(boolean isAutoNext) {
    }


    /**
     * Plays offline_footer_bottom_in on the add/delete bar. Registering this fragment as the
     * listener lets onAnimationEnd settle the bar's visibility afterwards.
     */
    public void setAddViewParentInvisible() {
        if (mAddViewParent != null) {
            ObjectAnimator objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            objectAnimator.addListener(this);
            objectAnimator.setTarget(mAddViewParent);
            objectAnimator.start();
        }
    }

    /**
     * Same as setAddViewParentInvisible, but with the offline_footer_bottom_out animator.
     */
    public void setAddViewParentVisible() {
        if (mAddViewParent != null) {
            ObjectAnimator objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            objectAnimator.addListener(this);
            objectAnimator.setTarget(mAddViewParent);
            objectAnimator.start();
        }
    }

    /**
     * Zooming in past scale 1 stops all UGC animators. The UGC button is closed on any scale
     * change, zoom out included.
     */
    @Override
    public void onScale(float scale) {
        if (scale > 1) {
            stopAllUGCAnimator();
        }
        closeUGCButton();
    }

    @Override
    public void toLeftScroll() {
        super.toLeftScroll();
    }

    @Override
    public void toRightScroll() {
        super.toRightScroll();
    }

    /**
     * Uses the thumbnail index as the real image index, with no offset.
     */
    @Override
    protected int getRealImageIndex() {
        return mCurrentImageIndex;
    }

    @Override
    public void setCustomOperationViewVisible(boolean visible) {

    }

    /**
     * Rotates the face-record overlay by the same mAngle after the base rotation.
     */
    @Override
    protected void rotateView() {
        super.rotateView();
        if (mFaceRecordView != null) {
            mFaceRecordView.rotateView(mAngle);
        }
    }


    /**
     * Ignores null. super.onClick runs first for every view, so base handlers fire before the DIY
     * cases below.
     */
    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the empty add-page area is handled like a tap on the content view.
            case R.id.fl_add_page:
                responseContentViewClick();
                break;
            // Flags an add before asking the host for the ADD_DIY image animation.
            case R.id.iv_add:
                mIsAddPage = true;
                mContext.showAddImageAnim(MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY);
                break;
            // Any face-record video is stopped without force. ECNU books then go to the explore
            // handler and all other books to the normal back handler.
            case R.id.iv_back:
                stopFaceRecrodVideoIfNeeded(false);
                if (mContext.getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK) {
                    mContext.responseExploreClick();
                } else {
                    mContext.responseBackClick();
                }
                break;
            case R.id.iv_delete:
                mContext.showAddPageDeleteDialog();
                break;
            case R.id.iv_replace:
                // The statistics event is recorded on every press, even when the dialog below does
                // not open.
                DataStatistics.getInstance(mContext).pressDIYUnderGraph();
                // The first page can't be replaced here, because the dialog opens only when the
                // current index isn't 0. Confirming starts the same ADD_DIY animation as add, but
                // with mIsAddPage false.
                if (mCurrentImageIndex != 0) {
                    mIsAddPage = false;
                    final MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(mContext);

                    materialDialog.setContent(R.string.replace_tip);
                    materialDialog.setActionButton(DialogAction.POSITIVE, getResources().getText(R.string.confirm_message));
                    materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.showAddImageAnim(MXRConstant.IMAGE_ANIM_TYPE.ADD_DIY);
                            materialDialog.dismiss();
                        }
                    });
                    materialDialog.setActionButton(DialogAction.NEGATIVE, getResources().getText(R.string.cancel_message));
                    materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                        }
                    });
                    materialDialog.show();
                }
                break;
            case R.id.iv_upload:
                // Only checks preconditions. Without a network a toast shows. With one, a book
                // whose stored load state is -4 gets a 3000 ms toast, and nothing else happens in
                // this branch.
                if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
                    MethodUtil.getInstance().showToast(mContext, getString(R.string.network_error));
                } else {
                    if (MXRDBManager.getInstance(mContext).getBook(mContext.getGUID()).getLoadState() == -4) {
                        MethodUtil.getInstance().showToastNoTitle(mContext, getString(R.string.audit_no_upload), 3000);
                    }
                }
                break;
        }
    }

    /**
     * The parent is made visible before the video is positioned and played. Nothing happens if
     * initView has not created the player.
     */
    @Override
    public void playFaceRecordVideo(float faceX, float faceY, String videoPath) {
        if (mFaceRecordView != null) {
            mFaceRecordParentView.setVisibility(View.VISIBLE);
            mFaceRecordView.setPosition(faceX, faceY);
            mFaceRecordView.playVideo(videoPath);
        }
    }

    @Override
    public void stopFaceRecrodVideoIfNeeded(boolean force) {
        if (mFaceRecordView != null) {
            mFaceRecordView.stopVideo(force);
        }
    }

    @Override
    public void setFaceRecordParentView(FrameLayout.LayoutParams params) {
        if (mFaceRecordParentView != null) {
            mFaceRecordParentView.setLayoutParams(params);
        }
    }

    @Override
    protected String getAddedPageIndex() {
        return super.getAddedPageIndex();
    }

    /**
     * Removes the current page from the marker config JSON, then its UI json file and folder, then
     * its thumbnail. The JSON and file removals happen before the mPhotos bounds check, so they
     * run even when that check fails.
     */
    @Override
    public void responseDeleteAddPage() {
        JSONBuild.getInstance().removeDIYInfoByIndex(mContext, mContext.getBookPath() + MXRConstant.MARKER_CONFIG_PATH,
                mContext.getPageIndexByCurrentImageIndex(mCurrentImageIndex), mCurrentImageIndex);
        JSONBuild.getInstance().removeDIYPageByIndex(mContext.getBookPath() + MXRConstant.MARKER_CONFIG_PATH, mCurrentImageIndex);
        deletePageRelatedFiles();
        if (mPhotos != null && mCurrentImageIndex < mPhotos.size()) {
            mPhotos.remove(mCurrentImageIndex);
            mPhotosLL.removeViewAt(mCurrentImageIndex);
            // Deleting the last page steps back one. With 3 pages at index 2, the size becomes 2
            // and the index becomes 1. Deleting the only page leaves the index at -1.
            if (mPhotos.size() == mCurrentImageIndex) {
                mCurrentImageIndex = mPhotos.size() - 1;
            }
        }
        // Reloads the host's markers from the edited config.
        mContext.setPageMarkers();

        // When no pages remain, this restores the same empty state as initView. Otherwise it
        // renumbers the thumbnails, and refreshes the button views only when setPageNav returns
        // true.
        if (mPhotos.size() == 0) {
            mAddPageFrameLayout.setVisibility(View.VISIBLE);
            mDeleTextView.setClickable(false);
            mDeleTextView.setAlpha(0.5f);
            mUploadImageView.setClickable(false);
            mUploadImageView.setAlpha(0.5f);
            mCloseTooltipParentView.setVisibility(View.GONE);
        } else {
            resetPageIndex();
            if (setPageNav()) {
                resetButtonViews();
            }
        }

        // Dims upload again whenever fewer than two pages remain.
        if (mPhotos.size() <= 1) {
            mUploadImageView.setClickable(false);
            mUploadImageView.setAlpha(0.5f);
        }
    }

    /**
     * The first page is never deletable: delete is dimmed at index 0 and enabled on any other
     * page. The base nav logic then decides the return value.
     */
    @Override
    protected boolean setPageNav() {
        if (mCurrentImageIndex == 0) {
            mDeleTextView.setClickable(false);
            mDeleTextView.setAlpha(0.5f);
        } else {
            mDeleTextView.setClickable(true);
            mDeleTextView.setAlpha(1.0f);
        }
        return super.setPageNav();
    }

    public boolean isAddPage() {
        return mIsAddPage;
    }

    /**
     * Runs in responseDeleteAddPage before the thumbnail and index are changed. Both paths are
     * built from the base getAddedPageIndex.
     */
    private void deletePageRelatedFiles() {
        // delete ui json file
        FileOperator.delFile(ARUtil.getInstance().getCustomBtnJsonPath(mContext.getBookPath()) + getAddedPageIndex() + ".json");
        // delete file
        FileOperator.delFolder(mContext.getBookPath() + File.separator + getAddedPageIndex());
    }

    private void resetPageIndex() {
        int childCount = mPhotosLL.getChildCount();
        // Each thumbnail must be a ViewGroup with a TextView label at child 1. Its picture, whose
        // tag the click reads, is tagged with its position and the label shows it. The label at
        // position 0 is hidden, so visible numbers start at 1 on the second thumbnail.
        for (int i = 0; i < childCount; i++) {
            ViewGroup childAt = (ViewGroup) mPhotosLL.getChildAt(i);
            childAt.findViewById(R.id.iv_photo_content).setTag(i);
            TextView textView = (TextView) childAt.getChildAt(1);
            textView.setText(String.valueOf(i));
            if (i == 0) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing; in this class, new thumbnails are inserted by addMarker.
     */
    @Override
    public void addPage(String imagePath) {

    }


    /**
     * Resets to null, then takes the first non-null custom marker whose page index equals the
     * marker page for the current image. That marker restarts at add-page 0 and gets the UGC
     * folder. With no match it stays null.
     */
    @Override
    protected void setCurrentCustomMarker(int currentImageIndex) {

        mCurrentCustomMarker = null;
        if (mCustomMarkers != null && mCustomMarkers.size() > 0) {
            for (CustomMarker marker : mCustomMarkers.getCustomMarkers()) {
                if (marker == null) {
                    continue;
                }
                if (marker.getPageIndex() == getMarkerPageIndexByMarkerIndex(currentImageIndex)) {
                    marker.setCurrentAddPageIndex(0);
                    mCurrentCustomMarker = marker;
                    mCurrentCustomMarker.setUGCJsonFolder(mUgcManager.getCustomPath());
                    break;
                }
            }
        }
    }

    /**
     * Inserts a thumbnail right after the current one and selects it. At index 2, the new view
     * goes to position 3 and the cursor moves to 3.
     */
    public void addMarker(CustomBitmap cb) {
        mCurrentImageIndex = mCurrentImageIndex + 1;
        ViewGroup selectViewGroup = (ViewGroup) createImageView(cb);
        mPhotosLL.addView(selectViewGroup, mCurrentImageIndex);

        // Delete and upload are enabled only when mPhotos holds more than one entry.
        if (mPhotos.size() > 1) {
            mDeleTextView.setClickable(true);
            mDeleTextView.setAlpha(1.0f);
            mUploadImageView.setClickable(true);
            mUploadImageView.setAlpha(1.0f);
            mCloseTooltipParentView.setVisibility(View.VISIBLE);
        }
        removeButtonViews();

        Marker currentMarker = mContext.getMarkerByIndex(mCurrentImageIndex);
        if (currentMarker != null) {
            setImageSwitch(currentMarker.getPath(), true);
        }
        // Clears the old selection's colours before highlighting the new thumbnail's label and
        // frame.
        if (mCurrentPhotoView != null) {
            mCurrentPhotoView.setBackgroundResource(R.color.book_percent_bg);
        }
        if (mCurrentThumbnailView != null) {
            mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
        }
        if (selectViewGroup != null && selectViewGroup.getChildCount() > 0) {
            mCurrentPhotoView = (TextView) selectViewGroup.findViewById(R.id.tv_photo_selected);
            mCurrentPhotoView.setBackgroundResource(R.color.blue);
            mCurrentThumbnailView = selectViewGroup;
            mCurrentThumbnailView.setBackgroundResource(R.color.diy_select_color);
        }
        // Posted so it runs on a later pass of the UI loop, after addView. The offset is the
        // per-thumbnail width times the index, e.g. 120 px × 3 = 360.
        mPhotosHSV.post(new Runnable() {
            public void run() {
                mPhotosHSV.scrollTo(mPhotosHSVPerWidth * mCurrentImageIndex, 0);
            }
        });

        // Renumbers labels and tags, because each thumbnail after the insert point moved up by
        // one.
        resetPageIndex();
    }

    /**
     * The first-page path updates only thumbnail 0, and refreshes the main image only when that
     * page is showing. Other pages rewrite the marker URL for the current index, reload the
     * markers and update the current thumbnail. replacedImagePath is used only on that second
     * path.
     */
    public void replacePage(String replacedImagePath, String replaceImagePath, boolean isFirstPage) {
        ImageView imageView = null;
        if (isFirstPage) {
            if (mCurrentImageIndex == 0) {
                Marker currentMarker = mContext.getMarkerByIndex(mCurrentImageIndex);
                if (currentMarker != null) {
                    setImageSwitch(currentMarker.getPath(), true);
                }
            }
            ViewGroup viewGroup = (ViewGroup) mPhotosLL.getChildAt(0);
            imageView = (ImageView) viewGroup.findViewById(R.id.iv_photo_content);
        } else {
            JSONBuild.getInstance().replaceMarkerUrl(replacedImagePath, replaceImagePath, mCurrentImageIndex);
            mContext.setPageMarkers();
            Marker currentMarker = mContext.getMarkerByIndex(mCurrentImageIndex);
            if (currentMarker != null) {
                setImageSwitch(currentMarker.getPath(), true);
            }
            imageView = (ImageView) mCurrentThumbnailView.findViewById(R.id.iv_photo_content);
        }
        // Both paths put the image made from replaceImagePath into the chosen thumbnail.
        Bitmap changedBmp = ARUtil.getInstance().createChangedImage(replaceImagePath);
        imageView.setImageBitmap(changedBmp);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Leaves INVISIBLE as it is and makes any other state, GONE included, VISIBLE. It runs after
     * both bar animators.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (mAddViewParent.getVisibility() != View.INVISIBLE) {
            mAddViewParent.setVisibility(View.VISIBLE);
        } else {
            mAddViewParent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void setBookName(String bookName) {
        mBookNameView.setText(bookName);
    }
}
