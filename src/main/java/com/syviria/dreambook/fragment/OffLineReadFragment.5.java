package com.syviria.dreambook.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.CustomMarker;
import com.syviria.dreambook.model.CustomMarkers;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.UgcManager;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.util.Iterator;
import java.util.List;

public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener, View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener,
        ZoomableViewGroup.ZoomCallable, IAudioListener, SeekBar.OnSeekBarChangeListener {

    protected BaseARActivity mContext = null;

    /**
     * 前面所有的图片
     */
    protected List<CustomBitmap> mPhotos = null;
    private List<Button3D> mNewUgcButtons;
    protected List<CustomBitmap> mAddPhotos = null;
    protected LinearLayout mPhotosLL = null;
    protected CustomViewSwitcher mContentView = null;
    protected UgcManager mUgcManager;

    /**
     * 小图右上角页码标识
     */
    protected TextView mCurrentPhotoView = null;
    /**
     * 小图片所在父控件
     */
    protected ViewGroup mCurrentThumbnailView = null;
    /**
     * 当前自定义按钮的动作类型
     */
    protected MXRConstant.ACTION_TYPE mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;

    /**
     * 默认的Button3D尺寸。
     */
    private int mDefaultButtonSize = 0;

    protected long mClickTime = 0;
    /*
     * 当前View Switcher 找的Image Index
     */
    protected int mCurrentImageIndex = 0;
    protected CustomMarkers mCustomMarkers;
    protected int mDeltaMarkerIndex;

    private boolean isDiyBook;

    public GucButtonAnimator mGucButtonAnimator;

    public void addCustomButton(final String url, int actionType) {

        //如果地址未空，没法编辑
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //已经编辑过。不能再次编辑
        if (mUgcManager.editButtonSuccessful(getAddedPageIndex(), url)) {
            return;
        }

        final Button3D button3D = new Button3D();
        // The ID is the creation time in milliseconds.
        button3D.setID(String.valueOf(System.currentTimeMillis()));
        button3D.setActionType(actionType);
        button3D.setPosition(getProperVector3D());
        button3D.setUrl(url);
        button3D.setIsNewUGC(true);
        button3D.setIsCustom(true);
        if (this instanceof DIYBookOffLineReadFragment) {
            button3D.setSource("diy_default");
        }

        // mCustomCapture must be set before the switch below, which chooses the icon and
        // statistics label from it. Types with no case get no background and send no statistics
        // event.
        mCustomCapture = button3D.getActionType();
        // The button is registered with mUgcManager before its view exists, under the same page
        // key the duplicate check above reads.
        mUgcManager.addUgc(getAddedPageIndex(), button3D);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ugc_layout, null);
        View add_btn = view.findViewById(R.id.ugc_image);
        TextView read_time = (TextView) view.findViewById(R.id.read_time);
        // The read-time label and the inflated root are stored as tags so the click handler can
        // reach them from the button alone. The Button3D itself goes in the untyped tag.
        add_btn.setTag(R.id.tag_readtime, read_time);
        add_btn.setTag(R.id.tag_parent, view);
        switch (mCustomCapture) {

            case DE_ACTION_AUDIO:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_audio_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "audio", mContext.getUserID());
                break;
            case DE_ACTION_2D_IMAGE:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_image_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "image", mContext.getUserID());
                break;
            case DE_ACTION_2D_VIDEO:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_video_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "video", mContext.getUserID());
                break;
            case DE_ACTION_WEBSITE:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_link_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "website", mContext.getUserID());
                break;
            case DE_ACTION_FACE_RECORD:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_face_record_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "faceRecord",
                        mContext.getUserID());
                break;
            case DE_ACTION_COMMENT:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_new_comment);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "comment", mContext.getUserID());
                break;
            default:
                break;
        }
        add_btn.setTag(button3D);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Debounce: taps within 800 ms of the last accepted one are ignored. mClickTime is
                // a field, so the window is shared by every custom button on this fragment, not
                // kept per button.
                if(System.currentTimeMillis() - mClickTime >= 800) {
                    mClickTime = System.currentTimeMillis();
                    mContext.stopContinueReadIfNeeded();
                    mContext.clickCustomButton3D(button3D, arg0);
                }
            }
        });
        // Custom buttons are always placed as squares of mDefaultButtonSize on both sides.
        addView(button3D, add_btn, new Size(mDefaultButtonSize, mDefaultButtonSize));

        //添加个动画
        mGucButtonAnimator.start(add_btn);
        setRubbishVisible();
        // Only buttons added through this method enter mNewUgcButtons.
        mNewUgcButtons.add(button3D);
    }


    /**
     * String form of the current page's marker page index, used as the UGC storage key.
     */
    protected String getAddedPageIndex() {
        return String.valueOf(getMarkerPageIndexByMarkerIndex());
    }

    /*
     * Return marker index of current run image
     * current index is image index
     */
    public int getMarkerPageIndexByMarkerIndex() {
        return mContext.getMarkerPageIndexByMarkerIndex(mCurrentImageIndex);
    }

    /*
     * Return the marker index
     */
    public int getMarkerPageIndexByMarkerIndex(int index) {
        return mContext.getMarkerPageIndexByMarkerIndex(index);
    }

    /**
     * These thumbnail sizes are static, so every instance shares them. The last strip built
     * overwrites them for all, starting from the 140 x 160 defaults.
     */
    private static int firstPhotoWidth = 140;
    private static int firstPhotoHeight = 160;

    /*
     * 加载图片到View Switcher
     */
    private void loadImages() {
        try {
            mContentView.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {

                    View root = LayoutInflater.from(mContext).inflate(R.layout.offline_content,
                            null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    root.setLayoutParams(params);
                    return root;
                }
            });
            int position = 0;
            if (mPhotos != null && mPhotos.size() > 0) {
                mPhotosLL.removeAllViews();
                // All thumbnails are sized from the first photo only.
                firstPhotoWidth = ARUtil.getInstance().calcTheFirstPhotoWidth(mPhotos.get(0), 140);
                firstPhotoHeight = ARUtil.getInstance().calcTheFirstPhotoHeight(mPhotos.get(0), 160);

                boolean isNormalBook = this instanceof NormalBookOffLineReadFragment;
                for (CustomBitmap customBitmap : mPhotos) {

                    position++;

                    if (this instanceof CardOffLineReadFragment) {
                        // Card page indexes are 1-based strip positions, not the photo's own page
                        // index.
                        customBitmap.setCardPageIndex(String.valueOf(position));
                        // mDeltaMarkerIndex is taken from the first all-digit page index while it
                        // is still 0. A parsed value of 0 leaves it open to the next photo.
                        if (mDeltaMarkerIndex == 0 && TextUtils.isDigitsOnly(customBitmap.getPageIndex())) {
                            try {
                                mDeltaMarkerIndex = Integer.parseInt(customBitmap.getPageIndex());
                            } catch (NumberFormatException e) {
                                Log.e("DreamBook", "loadImages error.");
                            }
                        }
                    }

                    mPhotosLL.addView(createImageView(customBitmap));

                    /* 如果是故事书则添加子Marker数据 */
                    if (isNormalBook && mCustomMarkers != null) {
                        CustomMarker marker = getCustomMarkerByPageIndex(customBitmap.getPageIndex());
                        if (marker != null && marker.getPageMarkersSize() > 0) {
                            for (int i = 0; i < marker.getPageMarkersSize(); i++) {
                                PageMarker pm = marker.getPageMarkerByIndex(i);
                                if (pm != null) {
                                    Bitmap subBitmap = ARUtil.getInstance()
                                            .createMarkerImage(pm.getURL(mContext.getGUID()));
                                    if (subBitmap != null) {
                                        CustomBitmap subCustomBitmap = new CustomBitmap(
                                                customBitmap.getMarkerIndex(),
                                                marker.getPageIndex() + "-" + pm.getNum(),
                                                subBitmap);

                                        if (this instanceof CardOffLineReadFragment) {
                                            subCustomBitmap.setCardPageIndex(position + "-" + pm.getNum());
                                        }

                                        View subView = createImageView(subCustomBitmap);
                                        if (subView != null) {
                                            mPhotosLL.addView(subView);
                                            // Sub-pages are recorded in mAddPhotos only here.
                                            // reSetPhotos rebuilds their views without adding them
                                            // again, so the list does not grow with each reset.
                                            mAddPhotos.add(subCustomBitmap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (isNormalBook && mContext.isDiyBook()) {
                    setPageIndex();
                }
        }
        }catch (Exception e){}
    }

    /*
     * 重新生成所有照片
     */
    public void reSetPhotos() {
        int position = 0;
        if (mPhotos != null && mPhotos.size() > 0) {
            mPhotosLL.removeAllViews();
            firstPhotoWidth = ARUtil.getInstance().calcTheFirstPhotoWidth(mPhotos.get(0), 140);
            firstPhotoHeight = ARUtil.getInstance().calcTheFirstPhotoHeight(mPhotos.get(0), 160);

            boolean isNormalBook = this instanceof NormalBookOffLineReadFragment;
            for (CustomBitmap customBitmap : mPhotos) {

                position++;

                if (this instanceof CardOffLineReadFragment) {
                    customBitmap.setCardPageIndex(String.valueOf(position));
                    if (mDeltaMarkerIndex == 0 && TextUtils.isDigitsOnly(customBitmap.getPageIndex())) {
                        try {
                            mDeltaMarkerIndex = Integer.parseInt(customBitmap.getPageIndex());
                        } catch (NumberFormatException e) {
                            Log.e("DreamBook", "loadImages error.");
                        }
                    }
                }
                mPhotosLL.addView(createImageView(customBitmap));

                /* 如果是故事书则添加子Marker数据 */
                if (isNormalBook && mCustomMarkers != null) {
                    CustomMarker marker = getCustomMarkerByPageIndex(customBitmap.getPageIndex());
                    if (marker != null && marker.getPageMarkersSize() > 0) {
                        for (int i = 0; i < marker.getPageMarkersSize(); i++) {
                            PageMarker pm = marker.getPageMarkerByIndex(i);
                            if (pm != null) {
                                Bitmap subBitmap = ARUtil.getInstance()
                                        .createMarkerImage(pm.getURL(mContext.getGUID()));
                                if (subBitmap != null) {
                                    CustomBitmap subCustomBitmap = new CustomBitmap(
                                            customBitmap.getMarkerIndex(),
                                            marker.getPageIndex() + "-" + pm.getNum(),
                                            subBitmap);
                                    if (this instanceof CardOffLineReadFragment) {
                                        subCustomBitmap.setCardPageIndex(position + "-" + pm.getNum());
                                    }
                                    View subView = createImageView(subCustomBitmap);
                                    if (subView != null){
                                        mPhotosLL.addView(subView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isNormalBook && mContext.isDiyBook()) {
                setPageIndex();
            }
        }

        ViewGroup photoLayout = getPhotoView();
        // If there is no current photo view, the strip is rebuilt but the old highlight is left as
        // it was.
        if (photoLayout == null)
            return;
        if (mCurrentPhotoView != null) {
            mCurrentPhotoView.setBackgroundResource(R.color.color_special_gray);
        }
        if (mCurrentThumbnailView != null) {
            mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
            // Undo the highlight applied below. The width shrinks by exactly the 2 * padding it
            // was grown by. For example, 2 dp at density 3 is 6 px, so 12 px comes off. Both sides
            // must stay equal or the thumbnail drifts in width on each reset.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
            int padding = com.syviria.common.utils.DensityUtil.dip2px(mContext, 2.0F);
            lp.width -= (2 * padding);
            mCurrentThumbnailView.setLayoutParams(lp);
            mCurrentThumbnailView.setPadding(0, padding, 0, padding);
        }

        // Highlight the current thumbnail. It is widened by 2 * padding so the border padding does
        // not squeeze the image.
        if (photoLayout != null && photoLayout.getChildCount() > 0) {
            mCurrentPhotoView = (TextView) photoLayout.findViewById(R.id.tv_photo_selected);
            // Only the colour is set here. Clearing the old label resets only its background, not
            // its text colour.
            mCurrentPhotoView.setTextColor(getResources().getColor(R.color.white));

            mCurrentThumbnailView = (ViewGroup) photoLayout.findViewById(R.id.fl_photo);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
            int padding = com.syviria.common.utils.DensityUtil.dip2px(mContext, 2.0F);
            lp.width += (2 * padding);
            mCurrentThumbnailView.setLayoutParams(lp);
            mCurrentThumbnailView.setPadding(padding, padding, padding, padding);
            Drawable drawablePadding = getResources().getDrawable(R.drawable.book_thumb_bg);
            mCurrentThumbnailView.setBackground(drawablePadding);
        }
    }

    private CustomMarker getCustomMarkerByPageIndex(String pageIndex) {

        // Page indexes are compared as the string form of the marker's page index. The first match
        // wins. An empty key, no markers or no match gives null.
        if (!TextUtils.isEmpty(pageIndex) && mCustomMarkers != null) {
            for (CustomMarker marker : mCustomMarkers.getCustomMarkers()) {
                if (marker != null
                        && pageIndex.equals(String.valueOf(marker.getPageIndex()))) {
                    return marker;
                }
            }
        }
        return null;
    }

    /**
     * Returns the strip position of the first photo whose page index equals markerIndex. If none
     * matches, it returns mPhotos.size(). mPhotos must be non-null.
     */
    public int getPageIndex(int markerIndex) {
        int position = 0;
        for (CustomBitmap customBitmap : mPhotos) {
            if (customBitmap.getPageIndex().equals(String.valueOf(markerIndex))) {
                break;
            }
            ++position;
        }

        return position;
    }
}
