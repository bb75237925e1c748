/*
 * Backs a grid of picked image paths that shows at most nine thumbnails. While fewer than nine are
 * picked, it adds one trailing tile that starts image selection. getCount and getItemViewType
 * apply the same nine-tile rule, so the last position is the add tile, and getView builds either
 * tile from the same item layout. Picasso loads each thumbnail from its file through
 * CropSquareTransformation. Tapping a thumbnail's delete icon removes its path from the list held
 * by reference and redraws the grid. calculateInSampleSize is a standalone helper for choosing a
 * decode sample size.
 */
package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreammoments.activity.BindPublishDynamicActivity;
import com.syviria.dreammoments.activity.PublishDynamicActivity;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.utils.DensityUtil;

/**
 * 显示选择图片的列表适配器
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * 图片显示的布局
     */
    public static final int PHOTO_ITEM = 0;
    /**
     * 添加图片的布局
     */
    public static final int ADD_PHOTO_ITEM = 1;

    /**
     * Held by reference, not copied, so removals from the delete icon change the caller's list,
     * and getmImagePathList returns this same object.
     */
    private List<String> mImagePathList;
    private Context mContext;

    public GridViewAdapter(List<String> imagePathList, Context context) {
        mImagePathList = imagePathList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Adds one slot for the add tile unless that would exceed nine: 3 paths give 4 tiles, 8
        // give 9, and 9 give 9 with no add tile.
        return mImagePathList.size() + 1 > 9 ? mImagePathList.size() : mImagePathList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mImagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default, so this yields two, and the grid then
        // hands getView only a recycled view of the same type as the position.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getCount: with nine or more paths every tile is a photo; otherwise only the
        // position equal to the list size is the add tile, for example position 3 with 3 paths.
        if (mImagePathList.size() + 1 > 9) {
            return PHOTO_ITEM;
        } else if (mImagePathList.size() + 1 <= 9) {
            return position == mImagePathList.size() ? ADD_PHOTO_ITEM : PHOTO_ITEM;
        }
        return PHOTO_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Constructing the holder inflates a fresh item view through its initializer; when a
        // recycled view is passed in, the holder stored in its tag replaces this one.
        PhotoItemHolder photoItemHolder = new PhotoItemHolder();
        AddItemHolder addItemHolder;
        switch (getItemViewType(position)) {
            case ADD_PHOTO_ITEM:
                if (convertView == null) {
                    addItemHolder = new AddItemHolder();
                    // Storing the holder as the view's tag lets a later call recover the child
                    // views from a recycled convertView.
                    addItemHolder.getmItemView().setTag(addItemHolder);
                } else {
                    addItemHolder = (AddItemHolder) convertView.getTag();
                }
                // Both tiles share one layout, so the add tile hides the delete icon and swaps in
                // the add drawable.
                addItemHolder.ivDelete_pic.setVisibility(View.GONE);
                addItemHolder.ivItem.setImageResource(R.drawable.iv_add_pic);
                addItemHolder.ivItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataStatistics.getInstance(mContext).mengXiangQuanClick();
                        // Only these two hosting activities can open the picker; with any other
                        // context the tap only records the statistic.
                        if (mContext instanceof PublishDynamicActivity) {
                            ((PublishDynamicActivity) mContext).selectImage();
                        } else if (mContext instanceof BindPublishDynamicActivity) {
                            ((BindPublishDynamicActivity) mContext).selectImage();
                        }
                    }
                });
                return addItemHolder.getmItemView();
            case PHOTO_ITEM:
                if (convertView == null) {
                    photoItemHolder.getmItemView().setTag(photoItemHolder);
                } else {
                    photoItemHolder = (PhotoItemHolder) convertView.getTag();
                }
                String path = mImagePathList.get(position);
                // Loads from the local file as RGB_565, which uses two bytes per pixel instead of
                // four, shows the placeholder until decoding ends, then fits the bitmap to 70dp by
                // 70dp.
                Picasso.with(mContext)
                        .load(new File(path))
                        .placeholder(R.drawable.default_pic)
                        .config(Bitmap.Config.RGB_565)
                        .transform(new CropSquareTransformation(DensityUtil.dip2px(UiUtils.getContext(), 70), DensityUtil.dip2px(UiUtils.getContext(), 70)))
                        .into(photoItemHolder.ivItem);

                // Made visible here because the shared layout's icon is hidden on the add tile.
                photoItemHolder.ivDelete_pic.setVisibility(View.VISIBLE);
                photoItemHolder.ivDelete_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataStatistics.getInstance(mContext).mengXiangQuanClick();
                        // Removes the path at the position captured when this view was bound, then
                        // refreshes so counts and view types are recomputed; dropping from nine
                        // paths to eight brings the add tile back.
                        mImagePathList.remove(position);
                        GridViewAdapter.this.notifyDataSetChanged();
                    }
                });
                return photoItemHolder.getmItemView();
            default:
                return photoItemHolder.getmItemView();
        }
    }

    class PhotoItemHolder {
        View mItemView;
        ImageView ivItem;
        ImageView ivDelete_pic;

        {
            // Runs on each construction, so every holder owns a newly inflated gv_item_layout with
            // no parent.
            mItemView = View.inflate(mContext, R.layout.gv_item_layout, null);
            ivItem = (ImageView) mItemView.findViewById(R.id.iv_item);
            ivDelete_pic = (ImageView) mItemView.findViewById(R.id.iv_delete_pic);
        }

        public View getmItemView() {
            return mItemView;
        }
    }

    class AddItemHolder {
        View mItemView;
        ImageView ivItem;
        ImageView ivDelete_pic;

        {
            mItemView = View.inflate(mContext, R.layout.gv_item_layout, null);
            ivItem = (ImageView) mItemView.findViewById(R.id.iv_item);
            ivDelete_pic = (ImageView) mItemView.findViewById(R.id.iv_delete_pic);
        }

        public View getmItemView() {
            return mItemView;
        }
    }


    /**
     * Returns the live list, so changes made through it show up at the next refresh.
     */
    public List<String> getmImagePathList() {
        return mImagePathList;
    }


    /**
     * Replaces the reference without notifying, so the caller must call notifyDataSetChanged
     * itself.
     */
    public void setmImagePathList(List<String> mImagePathList) {
        this.mImagePathList = mImagePathList;
    }

    /**
     * Expects options already filled with outWidth and outHeight, for example from a bounds-only
     * decode; returns 1 when the image fits within the requested size on both sides.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 原始图片的宽高
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            // Divides the shorter side by its requested length, so the first guess brings that
            // side close to its target.
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            // raise the sample size until the sampled pixel count is at most
            // twice the requested pixel count
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // For 1000x200 with 100x100 requested, the guess starts at round(200/100)=2;
            // 200000/4=50000 and 200000/9≈22222 both exceed the cap of 20000, and 200000/16=12500
            // stops the loop at 4.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
            return inSampleSize;
        }
        return inSampleSize;
    }

    /**
     * Picasso transformation that stretches each side independently to the grid size, so the
     * aspect ratio is not kept.
     */
    public class CropSquareTransformation implements Transformation {
        private int mGridWidth;
        private int mGridHeight;

        public CropSquareTransformation(int gridWidth, int gridHeight) {
            this.mGridWidth = gridWidth;
            this.mGridHeight = gridHeight;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap scaledBitmap = source;
            // An image smaller than the grid on either side is returned untouched; only bitmaps at
            // least as large on both sides get scaled.
            if (source.getWidth() >= mGridWidth && source.getHeight() >= mGridHeight) {
                scaledBitmap = Bitmap.createScaledBitmap(source, mGridWidth, mGridHeight, false);
                // Picasso expects the source to be recycled when a different bitmap is returned;
                // when createScaledBitmap hands back the same object, that object must stay alive.
                if (scaledBitmap != source) {
                    source.recycle();
                }
            }
            return scaledBitmap;
        }

        @Override
        public String key() {
            // Picasso folds this key into its cache key, and it is the same for every instance
            // whatever the grid size.
            return "square()";
        }
    }
}
