/*
 * Fluent builder for the picker screen. create() starts from the defaults: camera cell shown, up
 * to 9 picks, multiple mode. Each option method sets one field and returns the builder. start()
 * packs the fields into Intent extras and launches MultiImageSelectorActivity for a result.
 * Preselected paths from hasSelectImage and origin are merged into one list without duplicates.
 * Options must be set before start, because the Intent is built at that moment.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder that starts MultiImageSelectorActivity. The chosen paths come back with RESULT_OK as
 * the "select_result" string list extra.
 */
public class MultiImageSelector {
    /**
     * The same key as the activity's, so callers can read the result through the builder.
     */
    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    private boolean mShowCamera = true;
    private int mMaxCount = 9;
    private int mMode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> mOriginData;
    private boolean mShowDetail;
    private boolean mShowShare;
    private boolean mAllowRecording;
    private boolean mOnlyShowVideo;
    private boolean mShowVideo;
    private boolean mSelectedByNum;

    /**
     * Private, so instances come only from create().
     */
    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /**
     * There is no range check; the value goes unchanged into the max_select_count extra.
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageSelector single() {
        mMode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    public MultiImageSelector multi() {
        mMode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /**
     * Paths shown as already selected; added to by origin.
     */
    public MultiImageSelector hasSelectImage(List<String> images) {
        addOrigin(images);
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        addOrigin(images);
        return this;
    }

    /**
     * The list is created here on first use, so no default_list extra is sent unless
     * hasSelectImage or origin was called; a null argument still creates an empty list, which is
     * then sent. Paths already present are skipped; for example, origin([a,b]) followed by
     * hasSelectImage([b,c]) gives [a,b,c].
     */
    private void addOrigin(List<String> images) {
        if (mOriginData == null) {
            mOriginData = new ArrayList<>();
        }
        if (images != null) {
            for (String path : images) {
                if (!mOriginData.contains(path)) {
                    mOriginData.add(path);
                }
            }
        }
    }

    /**
     * A tap on a picture opens its full-size preview instead of selecting it.
     */
    public MultiImageSelector showDetail(boolean showDetail) {
        mShowDetail = showDetail;
        return this;
    }

    /**
     * The preview offers sharing (sending) and deleting the selection.
     */
    public MultiImageSelector showShareCamera(boolean show) {
        mShowShare = show;
        return this;
    }

    /**
     * The camera cell records a video instead of taking a photo.
     */
    public MultiImageSelector allowRecording(boolean allow) {
        mAllowRecording = allow;
        return this;
    }

    public MultiImageSelector onlyShowVideo(boolean only) {
        mOnlyShowVideo = only;
        return this;
    }

    public MultiImageSelector showVideo(boolean show) {
        mShowVideo = show;
        return this;
    }

    /**
     * Selected pictures show their selection order.
     */
    public MultiImageSelector selectedStatusByNum() {
        // There is no way to turn this off again on the same builder.
        mSelectedByNum = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        // The Intent is built from the fragment's context, so the fragment must be attached when
        // this is called.
        fragment.startActivityForResult(createIntent(fragment.getContext()), requestCode);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mMode);
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_DETAIL, mShowDetail);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_SHARE, mShowShare);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_ALLOW_RECORDING, mAllowRecording);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_ONLY_VIDEO, mOnlyShowVideo);
        // onlyShowVideo also turns show_video on; for example, onlyShowVideo(true) with
        // showVideo(false) still sends show_video as true.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_VIDEO, mShowVideo || mOnlyShowVideo);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECTED_BY_NUM, mSelectedByNum);
        return intent;
    }
}
