/*
 * Measures a TextureView to the largest size that has the set width-to-height ratio and fits
 * inside the space its parent offers. Until a ratio is set it takes the full offered size.
 * setAspectRatio stores the ratio and asks for a new layout so that onMeasure applies it.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 * 自定义TextureView,通过提供setAspectRatio方法，可以调整该对象宽高的比例
 */
public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置长宽的比例
     *
     * @param width
     * @param height
     */
    public void setAspectRatio(int width, int height) {
        // Zero is allowed and turns the ratio off, since onMeasure treats either part being zero
        // as no ratio.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        //提交一个重新测量的要求
        requestLayout();
    }

    /**
     * 自己重写测量尺寸的方法，保证按照比例显示
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //保持不变
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取内容的宽与高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //按照比例修改宽度
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            //没有比例要求
            setMeasuredDimension(width, height);
        } else {
            //有比例要求，进行转换
            if (width < height * mRatioWidth / mRatioHeight) {
                // For example, a 4:3 ratio in a 1080 by 1920 space gives 1920*4/3 = 2560, which is
                // more than 1080, so the width is kept and the height becomes 1080*3/4 = 810;
                // integer division truncates.
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                // Here the space is wider than the ratio, so the height is kept and the width is
                // cut to match.
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

}
