/*
 * Scatters keyword labels over a 3-by-4 grid of cells in random order, with text sizes chosen by
 * position and length and colors from a shuffled index list. Keywords, sizes and colors are
 * supplied through setParams. showKeywords lays them out once the view has a nonzero size, and
 * onGlobalLayout calls it again whenever the size changes. Every layout rebuilds all children from
 * scratch, so cells and colors are reshuffled each time.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class KeywordsView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private int mRootViewWidth = 0;
    private int mRootViewHeight = 0;
    private int mMargin = 20;
    /**
     * setParams replaces this array. The color indices used run from 0 to 2, so any array given
     * needs at least three colors.
     */
    public int [] mColors = {0xff00adcf, 0xffe51837, 0xfff78f2c};
    /**
     * Needs at least three entries, since indices 0, 1 and 2 are chosen below.
     */
    private float [] mTxtsize = null;   // 字体大小
    private List<String> mVecKeywords = null;  // 关键字
    private Vector<Integer> mVecPosX = new Vector<Integer>();  // 关键字的X坐标
    private Vector<Integer> mVecPosY = new Vector<Integer>();  // 关键字的Y坐标
    private View.OnClickListener mItemClickListener;    // 关键字点击事件
    /**
     * Set to true at the end of showKeywords; no method here resets it.
     */
    private boolean mIsShow = false;

    public KeywordsView(Context context) {
        super(context);
        this.init();
    }
    public KeywordsView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.init();
    }
    public KeywordsView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.init();
    }

    @Override
    public void onGlobalLayout() {
        int w = getWidth();
        int h = getHeight();

        if(w != 0 && w != 0) {
            // Layout runs again only on a real size change, so ordinary layout passes keep the
            // current arrangement.
            if (mRootViewWidth != w || mRootViewHeight != h) {
                mRootViewWidth = w;
                mRootViewHeight = h;
                // 宽高变化时按当前宽高重新布局关键字
                this.showKeywords();
            }
        }
    }

    private void init() {
        // Registered for the view's whole lifetime; nothing here removes it.
        getViewTreeObserver().addOnGlobalLayoutListener(this);	// 过程监听
    }

    public void setParams(List<String> vec, float [] txtSize, int[] colors) {
        // Keeps a reference to the caller's list rather than a copy, so rubKeywords later clears
        // that same list.
        mVecKeywords = vec;
        mTxtsize = txtSize;
        mColors = colors;
    }

    /**
     * 设置标签距离边界的距离
     * @param margin 距离边界的距离
     */
    public void setMargin(int margin) {
        mMargin = margin;
    }

    /**
     * 显示关键字
     */
    public void showKeywords() {
        // Does nothing until a layout pass has recorded a nonzero size and keywords have been set.
        if (mRootViewWidth == 0) {
            return;
        }
        if (mRootViewHeight == 0) {
            return;
        }
        if (mVecKeywords == null) {
            return ;
        }

        int columnCount = 3;
        int rowCount = 4;

        // 设定每个小块的宽度和高度
        int widthInterval = (mRootViewWidth - 2 * mMargin) / columnCount;
        int heightInterval = (mRootViewHeight - 2 * mMargin) / rowCount;

        // 获得每个小块的左上角坐标
        mVecPosX.clear();
        mVecPosY.clear();
        // Cells are added column by column, so cell index = column * 4 + row, which gives 12
        // top-left corners.
        for (int column = 0; column < columnCount; ++column) {
            for (int row = 0; row < rowCount; ++row) {
                mVecPosX.add(mMargin + column * widthInterval);   // 第column列离左边缘的距离
                mVecPosY.add(mMargin + row * heightInterval);   // 第row行离上边缘的距离
            }
        }
        // X and Y are shuffled with the same permutation, so each pair is still a real cell
        // corner.
        randomPos(mVecPosX, mVecPosY);
        // 获得颜色
        List<Integer> randomColorIndexVec = getRandomColorIndexList();

        // 画出关键字
        removeAllViews();
        // Keyword i takes shuffled cell i and color index i. There are 12 cells but only 10 color
        // indices, so the list must hold at most ten keywords.
        for (int i = 0; i < mVecKeywords.size(); ++i) {
            // 每个小布局的大小
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(widthInterval, heightInterval);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.leftMargin = mVecPosX.get(i);
            layoutParams.topMargin = mVecPosY.get(i);
            addView(relativeLayout, layoutParams);

            // 获得字体
            float txtSize = 0;
            // The first four keywords get the first size, the next three the second and the rest
            // the third.
            if (i < 4) {
                txtSize = mTxtsize[0];
            } else if (i < 7) {
                txtSize = mTxtsize[1];
            } else {
                txtSize = mTxtsize[2];
            }

            // A keyword longer than five characters always uses the third size, whatever its
            // position.
            if (mVecKeywords.get(i).length() > 5) {     // 关键字太长时用小字体
                txtSize = mTxtsize[2];
            }

            // 获得颜色
            int colorIndex = randomColorIndexVec.get(i);
            int color = mColors[colorIndex];
            // 获得关键字
            TextView txt = new TextView(getContext());
            txt.setText(mVecKeywords.get(i));
            txt.setSingleLine(true);
            txt.setTextColor(color);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
            txt.setGravity(Gravity.CENTER);
            txt.setOnClickListener(mItemClickListener);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Within its cell the label is centered, left-aligned or right-aligned in turn,
            // following i % 3.
            if (i % 3 == 0) {
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (i % 3 == 1) {
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (i % 3 == 2) {
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            relativeLayout.addView(txt, layoutParams1);
        }
        //将这个关键字标志更改
        mIsShow = true;

    }

    /**
     * 生成一个随机颜色索引表
     */
    private List<Integer> getRandomColorIndexList() {
        List<Integer> ret = new ArrayList<Integer>();
        int []redInts = {0, 0, 0};
        int []blueInts = {1, 1, 1};
        // Three 0s, three 1s and four 2s make ten indices, so for ten keywords the count of each
        // color is fixed and only their order is random.
        int []yellowInts = {2, 2, 2, 2};

        for (int i = 0; i < redInts.length; ++i) {
            ret.add(redInts[i]);
        }
        for (int i = 0; i < blueInts.length; ++i) {
            ret.add(blueInts[i]);
        }
        for (int i = 0; i < yellowInts.length; ++i) {
            ret.add(yellowInts[i]);
        }


        Collections.shuffle(ret);
        return ret;
    }

    /**
     * 设定点击事件
     */
    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 不再显示关键字
     */
    public void rubKeywords() {
        // Clears the list passed to setParams but leaves the labels on screen; a later
        // showKeywords then adds none.
        this.mVecKeywords.clear();
    }

    public void rubAllViews() {
        this.removeAllViews();
    }

    public boolean isShowing() {
        return mIsShow;
    }

    /**
     * 单位转换,dip->px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 3.0 gives 30 +
        // 0.5 = 30.5, which truncates to 30.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 单位转换，px->dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 45 px at density 2.0 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 打乱一列表格的顺序
     */
    private void randomPos(Vector<Integer> vecPosX, Vector<Integer> vecPosY) {
        // 产生一个乱序
        int [] array = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        // Builds a random permutation of 0 to 11, one entry per grid cell; the vectors passed in
        // hold the 12 cells built by showKeywords.
        List<Integer> enumList = new ArrayList<Integer>();
        for (int i = 0; i < 12; ++i) {
            enumList.add(Integer.valueOf(array[i]));
        }
        Collections.shuffle(enumList);

        Vector<Integer> newPosX = new Vector<Integer>();
        Vector<Integer> newPosY= new Vector<Integer>();
        for (int i = 0; i < enumList.size(); ++i) {
            // 替换数字
            newPosX.add(vecPosX.get(enumList.get(i)));
            newPosY.add(vecPosY.get(enumList.get(i)));
        }
        // The shuffled copies replace the contents in place, so the caller's vectors see the new
        // order.
        vecPosX.clear();
        vecPosY.clear();
        vecPosX.addAll(newPosX);
        vecPosY.addAll(newPosY);
    }

}
