/*
 * Shows a row of page indicator dots for a GuideGallery or a ViewPager. The dot at the current
 * position uses the selected drawable and the rest use the normal one. Binding stores the page
 * count, draws the first row and installs a selection listener. Every selection rebuilds the whole
 * row instead of updating single dots.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;

public class PageControlView extends LinearLayout {
    private int mBannerPointRes;
    private int mBannerPointSelectRes;
    private Context  mContext = null;
    /**
     * Number of dots. It stays 0 until a bind call sets it.
     */
    private int mCount = 0;
    private int mDotPadding = 0;
    private int mDotWidth = 0;

    public PageControlView(Context context) {
        super(context);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getBannerPointSelectRes() {
        return mBannerPointSelectRes;
    }

    public void setBannerPointSelectRes(int resId) {
        mBannerPointSelectRes = resId;
    }

    public int getBannerPointRes() {
        return mBannerPointRes;
    }

    public void setBannerPointRes(int resId) {
        mBannerPointRes = resId;
    }

    /**
     * The caller gives the count because gallery positions can run past it. Selections are folded
     * back with position % count, so position 7 with 5 pages selects dot 2. The count must be
     * positive before any selection arrives, because the modulo divides by it.
     */
    public void bindGalleryViewGroup(GuideGallery galleryViewGroup, int count) {
        mCount = count;
        generatePageControl(0);
        galleryViewGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                generatePageControl(position % mCount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    public void bindViewPager(ViewPager viewPager) {
        // The adapter must be set before binding. A later change to its count is not picked up.
        mCount = viewPager.getAdapter().getCount();
        generatePageControl(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                generatePageControl(position % mCount);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    private void init(Context context) {
        mContext = context;
        // Dimensions come back in pixels and are truncated to int.
        mDotPadding = (int) getResources().getDimension(R.dimen.pagination_dot_padding);
        mDotWidth = (int) getResources().getDimension(R.dimen.pagination_dot_width);
        mBannerPointSelectRes = R.drawable.banner_point_selected;
        mBannerPointRes = R.drawable.banner_point_nor;
    }

    private void generatePageControl(int selectedIndex) {
        removeAllViews();
        // With one page or none the row stays empty.
        if (mCount > 1) {
            ImageView imageView;
            // All dots share one LayoutParams instance, which works because every dot uses the
            // same size and margin.
            LayoutParams layoutparams = new LayoutParams(mDotWidth, mDotWidth);
            for (int i = 0; i < mCount; i ++) {
                imageView = new ImageView(mContext);
                if (i == selectedIndex) {
                    imageView.setImageResource(mBannerPointSelectRes);
                } else {
                    imageView.setImageResource(mBannerPointRes);
                }
                // The left margin spaces the dots apart and also applies before the first dot.
                layoutparams.leftMargin = mDotPadding;
                imageView.setLayoutParams(layoutparams);
                addView(imageView);
            }
        }
    }
}
