/*
 * Pages a fixed set of PhotoViews, one per image source, for a ViewPager. Each image is loaded by
 * Picasso the first time its page is instantiated and kept in the PhotoView afterwards. Sources
 * containing "http:" or "https:" load from the network, and others load as local files. Every load
 * passes through CropSquareTransformation, which scales images larger than two dimension-resource
 * bounds down while keeping their aspect ratio.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.syviria.dreambook.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LetterImageViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private PhotoView[] mPhotoViews;
    private PhotoViewAttacher.OnPhotoTapListener mListener;
    private String [] mImageUrls;

    public LetterImageViewPagerAdapter(Context context, PhotoView[] imageViews,String [] imageUrls) {
        this.mContext = context;
        this.mPhotoViews = imageViews;
        mImageUrls=imageUrls;
    }

    /**
     * The tap listener is attached when a page is instantiated, so pages created before this call
     * keep the previous value.
     */
    public void setOnPhoneTagListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPhotoViews.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // mImageUrls must have an entry for every PhotoView index. A page whose view already holds
        // a drawable is not reloaded, so swiping back does not refetch.
        if (mPhotoViews[position].getDrawable() == null) {
            loadImage(mImageUrls[position], mPhotoViews[position]);
        }
        PhotoView pv = mPhotoViews[position];
        // The -1 arguments are MATCH_PARENT for width and height, so the photo fills the pager.
        container.addView(pv, -1, -1);
        pv.setOnPhotoTapListener(mListener);
        return mPhotoViews[position];
    }

    private void loadImage(String picturl, PhotoView pv) {
        // Network loads decode as RGB_565 to use less memory per pixel. File loads keep Picasso's
        // default config.
        if (picturl.contains("http:") || picturl.contains("https:")) {
            Picasso.with(mContext).load(picturl).config(Bitmap.Config.RGB_565).error(R.drawable.mis_default_error).transform(new CropSquareTransformation()).into(pv);
        } else {
            Picasso.with(mContext).load(new File(picturl)).error(R.drawable.mis_default_error).transform(new CropSquareTransformation()).into(pv);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * 大图片加载做个裁剪以便降低OOM发生的概率
     */
    private class CropSquareTransformation implements Transformation {

        /**
         * Bounds come from two dimension resources. An image with a zero side, or one already
         * within both bounds, is returned unchanged.
         */
        @Override
        public Bitmap transform(Bitmap source) {
            int desiredWidth = (int) mContext.getResources().getDimension(R.dimen.login_register_530);
            int desiredHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_1200);
            int targetWidth;
            int targetHeight;

            //若有一个为0则图片为空或出错
            if (source.getWidth() == 0 || source.getHeight() == 0) {
                return source;
            }

            //如果图片大小小于期望值就不进行压缩
            if (source.getHeight() <= desiredHeight && source.getWidth() <= desiredWidth) {
                return source;
            }

            Bitmap result;
            // 设置图片的压缩比例
            double ratio;
            // The longer side sets the scale. For a 2000x1000 source and a 530px width bound, the
            // ratio is 2.0, giving 530x265. For 1000x3000 with a 1200px height bound, the ratio is
            // 3.0, giving 400x1200.
            if (source.getWidth() > source.getHeight()) {
                ratio = (double) source.getWidth() / source.getHeight();
                if (source.getWidth() > desiredWidth) {
                    targetWidth = desiredWidth;
                    targetHeight = (int) (desiredWidth / ratio);
                } else {
                    targetWidth = source.getWidth();
                    targetHeight = source.getHeight();
                }
            } else {
                ratio = (double) source.getHeight() / source.getWidth();
                if (source.getHeight() > desiredHeight) {
                    targetHeight = desiredHeight;
                    targetWidth = (int) (desiredHeight / ratio);
                } else {
                    targetHeight = source.getHeight();
                    targetWidth = source.getWidth();
                }
            }
            //若有一个为0则图片出错
            if ((targetWidth == 0) || (targetHeight == 0)) {
                return source;
            }
            result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // createScaledBitmap can return the source itself when the size is unchanged. Picasso
            // needs the source recycled only when a new bitmap replaces it.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key in its cache key, so every instance of this transformation is
            // treated as the same transformation.
            return "desiredWidth desiredHeight";
        }
    }
}
