/*
 * Shows a list of images as a grid of square cells, with one ImageView child for each data item.
 * setImagesData caps the list at mMaxSize and gets rows and columns from calculateGridParam. It
 * then adds or removes children until their count matches the data, reusing the ImageViews cached
 * in mImageViewList. onMeasure derives the cell size and total height from those counts, and
 * onLayout binds each image through the adapter and places it by index. A lone image is sized by
 * mSingleImageType instead of the grid, and setAdapter must come before setImagesData because the
 * adapter creates every child view.
 */
package com.syviria.dreammoments.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreammoments.adapter.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:九宫格图片显示
 */
public class NineGridImageView<T> extends ViewGroup {
    /**
     * 宫格图片显示
     */
    public static final int STYLE_GRID = 0;
    /**
     * 填充显示
     */
    public static final int STYLE_FILL = 1;

    /**
     * Row and column counts are written by setImagesData and read by onMeasure and onLayout;
     * mGridSize is the cell side in pixels and is computed only in the multi-image branch of
     * onMeasure.
     */
    private int mColumnCount;
    private int mRowCount;
    private int mGridSize;
    private int mGap;
    private int mWidth;
    private int mShowStyle;
    private List<T> mImgDataList;
    private NineGridImageViewAdapter<T> mAdapter;
    /**
     * Cache of every ImageView created so far, where index i is always the view for position i;
     * entries are only ever added, so views removed from the layout can be reused later.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private int mSingleImgSize;
    private int mMaxSize;
    private Context mContext;
    /**
     * "H", "V" and "S" pick fixed single-image sizes in onMeasure and layoutChildrenView; any
     * other value falls back to one grid cell.
     */
    private String mSingleImageType = "S"; //默认为S，S代表限定180x180

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Indices into the NineGridImageView styleable array: 0 is the gap, 1 the maximum image
        // count (default 9), 2 the show style, 4 the single-image size.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridImageView);
        mGap = (int) ta.getDimension(0, 0);
        mSingleImgSize = ta.getDimensionPixelSize(4, LayoutParams.MATCH_PARENT);
        mShowStyle = ta.getInt(2, STYLE_GRID);
        mMaxSize = ta.getInt(1, 9);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is replaced by the setMeasuredDimension calls below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int w = mWidth - getPaddingLeft() - getPaddingRight();
        int h = 0;

        if (mImgDataList != null && mImgDataList.size() > 0) {
            if (mImgDataList.size() == 1) {
                if(mSingleImageType.equals("H")) {
                    // "H" keeps the full spec width and fixes the content height at 163dp.
                    h = DensityUtil.dip2px(mContext, 163) + getPaddingTop() + getPaddingBottom();;
                } else if(mSingleImageType.equals("V")) {
                    h = DensityUtil.dip2px(mContext, 223) + getPaddingTop() + getPaddingBottom();;
                } else if(mSingleImageType.equals("S")) {
                    // "S" also shrinks the measured width to 180dp, whatever width the parent
                    // offered.
                    mWidth = DensityUtil.dip2px(mContext, 180);
                    h = DensityUtil.dip2px(mContext, 180) + getPaddingTop() + getPaddingBottom();;
                } else {
                    // mGridSize is not recomputed on this path, so it holds the value from the
                    // last multi-image measure, or 0 if there was none.
                    h = mGridSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
                }
                mImageViewList.get(0).setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // Example: width 300px, no padding, gap 10, 3 columns gives (300 - 20) / 3 = 93;
                // with 2 rows, h = 93 * 2 + 10 = 196.
                mGridSize = (w - (mColumnCount - 1) * mGap) / mColumnCount;
                h = mGridSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
            }
            setMeasuredDimension(mWidth, h);

            // ItemSpec is told the final measured size, so callers can size related views to
            // match.
            if (mItemSpec != null) {
                mItemSpec.onItemSpec(mWidth, h);
            }
        } else {
            // With no data the view measures as a square of the full spec width.
            setMeasuredDimension(mWidth, mWidth);
            if (mItemSpec != null) {
                mItemSpec.onItemSpec(mWidth, mWidth);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildrenView();
    }

    /**
     * 布局子view
     */
    private void layoutChildrenView() {
        if (mImgDataList == null) {
            return;
        }
        final int length = mImgDataList.size();
        for (int i = 0; i < length; i++) {
            int l, t, r, b;
            // Child i belongs to data item i because setImagesData keeps the child count equal to
            // the list size.
            ImageView iv = (ImageView) getChildAt(i);

            if (mAdapter != null) {
                // The adapter loads the image on every layout pass, not only when the data
                // changes.
                mAdapter.onDisplayImage(getContext(), iv, mImgDataList.get(i));
            }

            // Example: with 3 columns, index 4 sits in column 1, row 1, so l = (mGridSize + mGap)
            // + paddingLeft.
            int columnPosition = i % mColumnCount;
            int rowPosition = i / mColumnCount;

            //重新设置l.t.r.b
            l = columnPosition * (mGridSize + mGap) + getPaddingLeft();
            t = rowPosition * (mGridSize + mGap) + getPaddingTop();

            if (length == 1) {
                Drawable drawable;
                if(mSingleImageType.equals("H")) {
                    // "H" spans the whole measured width, starting from the left padding.
                    r = l + mWidth;
                    b = t + DensityUtil.dip2px(mContext, 163);
                } else if(mSingleImageType.equals("V")) {

                    // "V" keeps the drawable's aspect ratio at a fixed height of 223dp; a 400x300
                    // drawable gives a width of about 1.33 * 223dp. Without a drawable it falls
                    // back to 140dp.
                    drawable = iv.getDrawable();
                    if (drawable != null) {
                        r = l + (int) (drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()
                                * DensityUtil.dip2px(mContext, 223));
                    } else {
                        r = l + DensityUtil.dip2px(mContext, 140);
                    }

                    b = t + DensityUtil.dip2px(mContext, 223);
                } else if(mSingleImageType.equals("S")) {
                    r = l + DensityUtil.dip2px(mContext, 180);
                    b = t + DensityUtil.dip2px(mContext, 180);
                } else {
                    r = l + mGridSize;
                    b = t + mGridSize;
                }
            } else {
                r = l + mGridSize;
                b = t + mGridSize;
            }

            iv.layout(l, t, r, b);
        }
    }

    /**
     * 设置数据
     *
     * @param imageDatas
     */
    public void setImagesData(List imageDatas) {
        // Null or empty input only hides the view; the old children and mImgDataList stay as they
        // were.
        if (imageDatas == null || imageDatas.isEmpty()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        //1、计算行列
        if (mMaxSize > 0 && imageDatas.size() > mMaxSize) {
            // subList gives a view over the caller's list, capped at mMaxSize; a mMaxSize of 0 or
            // less turns the cap off.
            imageDatas = imageDatas.subList(0, mMaxSize);
        }
        int[] GridParam = calculateGridParam(imageDatas.size(), mShowStyle);

        mRowCount = GridParam[0];
        mColumnCount = GridParam[1];

        //2、添加图片

        //空===>有
        if (mImgDataList == null) {
            // First data set: every child is created here.
            for (int i = 0; i < imageDatas.size(); i++) {
                ImageView iv = getImageView(i);
                if (iv == null) {
                    // Without an adapter the method returns before mImgDataList is stored, so the
                    // next call takes this first-time branch again.
                    return;
                }
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = mImgDataList.size();
            int newViewCount = imageDatas.size();

            if (oldViewCount > newViewCount) {
                // Extra trailing children are detached, but their ImageViews stay cached in
                // mImageViewList for reuse.
                removeViews(newViewCount, oldViewCount - newViewCount);

            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    ImageView iv = getImageView(i);
                    if (iv == null) {
                        return;
                    }
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }

        mImgDataList = imageDatas;

        // Starts a new measure and layout pass, which sizes and places the children for the new
        // counts.
        requestLayout();
    }

    /**
     * 获取imageView，已创建的直接复用
     */
    private ImageView getImageView(final int position) {

        // Reuse is by position, so a cached view keeps the click listener that was bound for that
        // same index.
        if (position < mImageViewList.size()) {
            ImageView iv = mImageViewList.get(position);
            return iv;
        } else {
            if (mAdapter != null) {
                ImageView iv = mAdapter.generateImageView(getContext());
                mImageViewList.add(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mImgDataList is read when the click happens, so the listener always sees
                        // the current data, not the list at creation time.
                        mAdapter.onItemImageClick(getContext(), position, mImgDataList, mImageViewList.get(position));
                    }
                });

                return iv;
            } else {
                Log.e("NineGirdImageView", "Your must set a NineGridImageViewAdapter for NineGirdImageView");
                return null;
            }
        }
    }

    /**
     * 由图片数量计算行列号
     *
     * @param length 图片数量
     * @param style  显示风格
     * @return 第一个数为行数，第二个为列数
     */
    protected static int[] calculateGridParam(int length, int style) {
        // Returns {rows, columns}. In STYLE_FILL, 2 images give 1x2, 3 or 4 give 2x2, and 7 give
        // 3x3.
        int rowCount, columnCount;
        int[] gridParam;
        switch (style) {
            case STYLE_FILL:
                gridParam = new int[2];
                if (length < 3) {
                    rowCount = 1;
                    columnCount = length;
                } else if (length <= 4) {
                    rowCount = 2;
                    columnCount = 2;
                } else {
                    // Rounds up the division: 7 images give 7/3 = 2 plus 1 for the remainder, so 3
                    // rows.
                    rowCount = length / 3 + (length % 3 == 0 ? 0 : 1);
                    columnCount = 3;
                }
                gridParam[0] = rowCount;
                gridParam[1] = columnCount;
                return gridParam;
            default:
                gridParam = new int[2];
                // STYLE_GRID always uses 3 columns, so 4 images take 2 rows with one image on the
                // second.
                rowCount = length / 3 + (length % 3 == 0 ? 0 : 1);
                columnCount = 3;
                gridParam[0] = rowCount;
                gridParam[1] = columnCount;
                return gridParam;
        }
    }


    public void setSingleImageType(String singleImageType) {
        // Only read during measure and layout, so it takes effect on the next layout pass.
        mSingleImageType = singleImageType;
    }

    /**
     * Receives the width and height set in each onMeasure pass.
     */
    public interface ItemSpec {
        void onItemSpec(int sizeW, int sizeH);
    }

    private ItemSpec mItemSpec;

    /**
     * 设置适配器及尺寸回调
     *
     * @param itemSpec
     */
    public void setAdapter(ItemSpec itemSpec, NineGridImageViewAdapter h) {
        // The adapter creates each child view, binds its image and handles clicks; it must be set
        // before setImagesData.
        mAdapter = h;
        mItemSpec = itemSpec;
    }

    /**
     * 设置间隔
     *
     * @param gap 包括水平和竖直方向
     */
    public void setGap(int gap) {
        // No relayout is requested here; the new gap is used from the next measure pass on.
        mGap = gap;
    }

    /**
     * 显示风格，分为两种{@link #STYLE_GRID}、{@link #STYLE_FILL}
     *
     * @param style 显示风格
     */
    public void setShowStyle(int style) {
        // Only read by setImagesData, so a new style shows up with the next data set.
        mShowStyle = style;
    }

    public void setSingleImgSize(int singleImgSize) {
        mSingleImgSize = singleImgSize;
    }

    public void setMaxSize(int maxSize) {
        // Applied when setImagesData next runs; 0 or less means no limit.
        mMaxSize = maxSize;
    }

}
