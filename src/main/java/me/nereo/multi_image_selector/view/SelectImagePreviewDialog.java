/*
 * Shows one image from a multi-image picker in a full-screen dialog: a zoomable PhotoView, a top
 * bar, and one of two bottom bars. The constructor stores the image, the caller's selected-path
 * list and two display flags. onCreate then binds the views, wires the listeners and fills in
 * state, in that order, because the later steps use the fields initView sets. Clicks select, send,
 * share or delete by casting the context to MultiImageSelectorActivity and calling it or its
 * fragment, then re-reading the list size to refresh the send label. Tapping the photo hides or
 * shows the bars.
 */
package me.nereo.multi_image_selector.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.utils.MaterDialogUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SelectImagePreviewDialog extends Dialog implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {

    /**
     * The constructor replaces this empty list with the caller's list object itself, not a copy,
     * so changes the caller makes to it show up here.
     */
    private ArrayList<String> mResultList = new ArrayList<>();

    /**
     * Pixel threshold that createChangedImage compares against the decoded image's shorter and
     * longer sides to pick a sample size.
     */
    private static final int MAX_WIDTH = 800;
    private ImageView mIvBack;
    private ImageView mIvSelect;
    private Context mContext;
    /**
     * 预览照片
     */
    private Image mImage;
    private LinearLayout mLlTop;
    private TextView mTvSend;

    /**
     * 图片
     */
    private PhotoView mPvImage;
    private RelativeLayout mRlBottom;
    /**
     * True while the top bar and the active bottom bar are visible. setData sets it and onViewTap
     * flips it.
     */
    private boolean mIsShowTopAndBottom;
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click always
     * passes the 400 ms check.
     */
    private long mCurrentTime;
    /**
     * Picks the bottom bar: true shows the share/delete footer, false shows the send bar.
     */
    private boolean mShowShareAndDelete;
    private RelativeLayout mFooterView;
    private ImageView mIvDialogShare;
    private ImageView mIvDialogDelete;
    /**
     * 0 shows a plain check icon for a selected image; any other value shows the numbered icon
     * with the image's position in the selection.
     */
    private int mSelectedStatus;
    private TextView mTextNum;


    public SelectImagePreviewDialog(Context context, Image image, ArrayList<String>
            resultList, boolean showShareAndDelete, int selectedStatus) {
        super(context, R.style.mis_Model_Dialog_Transparent);
        this.mContext = context;
        this.mImage = image;
        this.mResultList = resultList;
        this.mShowShareAndDelete = showShareAndDelete;
        this.mSelectedStatus = selectedStatus;
        getWindow().setWindowAnimations(R.style.mis_Model_Dialog_Transparent);
        // A window feature has to be requested before any content is set, and this runs in the
        // constructor, before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up its views, and initView must run
        // before setListener and setData use those fields.
        setContentView(R.layout.dialog_select_image_preview_layout);
        initView();
        setListener();
        setData();
    }


    private void initView() {

        mLlTop = findViewById(R.id.ll_top);
        mIvBack = findViewById(R.id.iv_back);
        mIvSelect =  findViewById(R.id.iv_select);
        mPvImage = findViewById(R.id.pv_image);
        mRlBottom = findViewById(R.id.rl_bottom);
        mTvSend = findViewById(R.id.tv_send);
        mFooterView = findViewById(R.id.rl_dialog_bottom_view);
        mIvDialogShare = findViewById(R.id.iv_dialog_share);
        mIvDialogDelete = findViewById(R.id.iv_dialog_delete);
        mTextNum = findViewById(R.id.tv_image_num);
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
        mIvSelect.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mPvImage.setOnViewTapListener(this);
        mIvDialogShare.setOnClickListener(this);
        mIvDialogDelete.setOnClickListener(this);
    }


    private void setData() {
        // An empty path shows the error drawable instead. Otherwise the bitmap is decoded with
        // isNeedImgHight true, so it keeps the default ARGB_8888 config.
        if (!TextUtils.isEmpty(mImage.path)) {
            mPvImage.setImageBitmap(createChangedImage(mImage.path, true));
        } else {
            mPvImage.setImageResource(R.drawable.mis_default_error);
        }

        // In numbered mode the label is the one-based list position: a path at index 2 shows "3".
        if (mResultList.contains(mImage.path)) {
            if (mSelectedStatus==0){
                mIvSelect.setImageResource(R.drawable.check);
                mTextNum.setVisibility(View.GONE);
            }else{
                mIvSelect.setImageResource(R.drawable.check_num);
                mTextNum.setVisibility(View.VISIBLE);
                mTextNum.setText(String.valueOf(mResultList.indexOf(mImage.path)+1));
            }

        } else {
            mIvSelect.setImageResource(R.drawable.uncheck);
            mTextNum.setVisibility(View.GONE);

        }

        // The send label is formatted with the current number of selected paths.
        mTvSend.setText(mContext.getString(R.string.mis_send_count, mResultList.size()));

        mLlTop.setVisibility(View.VISIBLE);
        if (mShowShareAndDelete) {
            mFooterView.setVisibility(View.VISIBLE);
            mRlBottom.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.GONE);
            mRlBottom.setVisibility(View.VISIBLE);
        }
        // Both bars start out visible, so the first tap on the photo hides them.
        mIsShowTopAndBottom = true;

    }


    @Override
    public void onClick(View v) {
        // Drops any click within 400 ms of the last accepted one. With the last at 1000, a click
        // at 1300 is ignored and does not move the mark; a click at 1450 is accepted and stored.
        long currentTimeMillis = System.currentTimeMillis();
        //避免过快点击
        if (currentTimeMillis - mCurrentTime < 400) {
            return;
        } else {
            mCurrentTime = currentTimeMillis;
        }
        if (v == null) {
            return;
        }

        if (R.id.iv_back == v.getId()) {
            dismiss();

        } else if (R.id.iv_select == v.getId()) {

            // The icon is updated before the fragment is told about the toggle.
            if (mResultList.contains(mImage.path)) {
                mIvSelect.setImageResource(R.drawable.uncheck);
                mTextNum.setVisibility(View.GONE);
            } else {
                // When adding, the icon changes only if the list has not reached the activity's
                // getDefaultCount(). With a count of 9 and 9 selected, it stays unchecked. The
                // number shown is size+1 because the image is not yet in the list: 2 selected
                // shows "3".
                if (mContext instanceof MultiImageSelectorActivity && mResultList.size()!=((MultiImageSelectorActivity) mContext).getDefaultCount()){
                    if (mSelectedStatus==0){
                        mIvSelect.setImageResource(R.drawable.check);
                        mTextNum.setVisibility(View.GONE);
                    }else{
                        mIvSelect.setImageResource(R.drawable.check_num);
                        mTextNum.setVisibility(View.VISIBLE);
                        mTextNum.setText(String.valueOf(mResultList.size()+1));
                    }

                }

            }

            ((MultiImageSelectorActivity) mContext).getMultiImageSelectorFragment().selectImageFromGrid(mImage, 1);
            // The size is read after the fragment call, so the label reflects whatever that call
            // did to the list.
            mTvSend.setText(mContext.getString(R.string.mis_send_count, mResultList.size()));
        } else if (R.id.tv_send == v.getId()) {
            // Sending needs at least one selected path. Otherwise a toast is shown and the dialog
            // stays open.
            if (mResultList.size() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.mis_select_picture), Toast.LENGTH_SHORT).show();
                return;
            }
            ((MultiImageSelectorActivity) mContext).completeToSend(mResultList);
            dismiss();
        } else if (v.getId() == R.id.iv_dialog_share) {
            // With none selected, a toast is shown. With exactly one, it goes through
            // completeToSend and the preview closes. With more than one, a confirmation dialog
            // opens.
            if (mResultList.size() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.mis_select_picture), Toast.LENGTH_SHORT).show();
                return;
            } else if (mResultList.size() == 1) {
                ((MultiImageSelectorActivity) mContext).completeToSend(mResultList);
                dismiss();
            } else if (mResultList.size() > 1) {
                MaterialDialog dialog = MaterDialogUtil.getBasicMaterialDialog(mContext)
                        .getBuilder()
                        .content(R.string.mis_str_share_content)
                        .positiveText(R.string.mis_str_share_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })
                        .negativeText(R.string.mis_str_share_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {


                            }
                        })
                        .show();
            }
        } else if (v.getId() == R.id.iv_dialog_delete) {
            // Deleting always asks first. Confirming has the fragment delete the selected images
            // and closes this preview; cancelling closes only the confirmation.
            if (mResultList.size() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.mis_select_picture), Toast.LENGTH_SHORT).show();
                return;
            } else {

                //直接一键删除
                MaterialDialog dialog = MaterDialogUtil.getBasicMaterialDialog(mContext)
                        .getBuilder()
                        .content(R.string.mis_str_delete_content)
                        .positiveText(R.string.mis_str_delete_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                ((MultiImageSelectorActivity) mContext).getMultiImageSelectorFragment().deleteMultipleImage();
                                dismissDialog();

                            }
                        })
                        .negativeText(R.string.mis_str_delete_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }


    /**
     * Acts only when the current image is selected. The count passed to the fragment stays -1 if
     * the file is missing or File.delete fails; otherwise it is size-1, so 3 selected becomes 2.
     * The fragment is notified and the preview closes in both cases.
     */
    private void deleteOne() {
        if (mResultList.contains(mImage.path)) {
            File file = new File(mImage.path);
            int resultImageQuantity = -1;
            String deletePath = mImage.path;
            if (file.exists() && file.delete()) {
                resultImageQuantity = mResultList.size() - 1;
            }
            ((MultiImageSelectorActivity) mContext).getMultiImageSelectorFragment().notifyImageAdaper(resultImageQuantity, deletePath);
            dismiss();
        } else {
            Toast.makeText(getContext(), R.string.mis_str_choose_picture, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only taps on the photo count. They toggle the top bar together with whichever bottom bar
     * mShowShareAndDelete chose; the other bottom bar stays hidden from setData.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (view == null) {
            return;
        }
        if (R.id.pv_image == view.getId()) {
            if (mIsShowTopAndBottom) {
                if (mShowShareAndDelete) {
                    mLlTop.setVisibility(View.GONE);
                    mFooterView.setVisibility(View.GONE);
                } else {
                    mLlTop.setVisibility(View.GONE);
                    mRlBottom.setVisibility(View.GONE);
                }
                mIsShowTopAndBottom = false;

            } else {
                if (mShowShareAndDelete) {
                    mLlTop.setVisibility(View.VISIBLE);
                    mFooterView.setVisibility(View.VISIBLE);
                } else {
                    mLlTop.setVisibility(View.VISIBLE);
                    mRlBottom.setVisibility(View.VISIBLE);
                }
                mIsShowTopAndBottom = true;

            }

        }

    }

    /**
     * Decodes the file twice. The first pass reads only the dimensions, which are used to pick
     * inSampleSize; the second decodes the pixels. It returns null for an empty path.
     */
    public Bitmap createChangedImage(String filePath, boolean isNeedImgHight) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // If the file cannot be read, the bounds are -1, so no sample size is set and the second
        // decode runs with the defaults.
        int minLenght = Math.min(options.outWidth, options.outHeight);
        int maxLenght = Math.max(options.outWidth, options.outHeight);
        // A shorter side over 1600 gives 2, halving each dimension. Over 800 gives an explicit 1,
        // which is full size. A longer side over 6400 then overrides to 4. For example, 2000x7000
        // becomes 4 and 3000x4000 becomes 2.
        if (minLenght > MAX_WIDTH * 2) {
            options.inSampleSize = 2;
        } else if (minLenght > MAX_WIDTH) {
            options.inSampleSize = 1;
        }
        if (maxLenght > MAX_WIDTH * 8) {
            options.inSampleSize = 4;
        }
        // Without the high-quality flag, RGB_565 is used, which takes two bytes per pixel and has
        // no alpha.
        if (!isNeedImgHight) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * Closes this preview. It is called from the delete confirmation's positive callback after the
     * fragment deletes the images.
     */
    private void dismissDialog() {
        dismiss();
    }


}
