/*
 * Paints a book cover onto a canvas of fixed pixel size: a background image, a title label bitmap
 * with the title on up to two lines, and an author label bitmap with right-aligned author text.
 * The constructors fix the pixel size and a scale factor against a 92 by 120 base. init() then
 * derives every text size, label rect and text position from them once. The setters only store
 * state that draw() reads. setIconPath looks in ImageCache before building a bitmap and stores
 * what it builds, while changeIconPath always rebuilds and skips the cache; setRoundCorner affects
 * only images loaded after it is called.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ImageCache;
import com.syviria.dreambook.util.RoundRectangleTransform;

public class BookCoverDrawable extends Drawable {

    private Bitmap mBookNameBg = null ;
    private Bitmap mBookAuthorBg = null ;

    private Paint bookNamePaint = null ;

    private Paint bookAuthorPaint = null ;

    private String bookName ;

    private String bookAuthor ;

    private Bitmap mBackgroundBitmap = null ;

    private Bitmap mDefaultBackgroundBitmap = null ;

    private Context mContext = null ;

    private RectF mRectF = new RectF() ;

    private RectF mRectBookName = new RectF() ;

    private RectF mRectBookAuthor = new RectF() ;

    /**
     * Cover size in pixels; draw() lays everything out against these values, not against
     * getBounds().
     */
    private int mCanvasWidth = 0 , mCanvasHeight = 0 ;

    private int bookNameTextLeft = 0 ;

    private int bookNameTextRight = 0 ;

    private int bookNameTextTop = 0 ;

    private int bookNameTextTop2 = 0 ;

    private int bookAuthorTextRight = 0 ;

    private int bookAuthorTextTop = 0 ;

    /**
     * Scale against the 92 by 120 base size, staying 1.0 with the resource-sized constructor; a 46
     * dp wide cover gives 0.5 and halves every horizontal offset and text size.
     */
    private float widthfactor = 1.0f ;

    private float heightfacor = 1.0f  ;

    private boolean roundCorner = true ;

    private DisplayMetrics metrics ;

    /**
     * Takes its pixel size from dimension resources, so both scale factors stay 1.0.
     */
    public BookCoverDrawable(Context context){
        this.mContext = context ;
        mCanvasWidth = context.getResources().getDimensionPixelSize(R.dimen.login_register_92) ;

        mCanvasHeight = context.getResources().getDimensionPixelSize(R.dimen.login_register_120) ;

        metrics = context.getResources().getDisplayMetrics();
        init();
    }
    /**
     * Sizes are in dp. metrics must be assigned before dp2px runs, and both factors and sizes must
     * be set before init(), which reads them all.
     */
    public BookCoverDrawable(Context context , float canvasWidth , float canvasHeight) {
        this.mContext = context ;

        widthfactor = canvasWidth / 92f;

        heightfacor = canvasHeight / 120f ;

        metrics = context.getResources().getDisplayMetrics();

        this.mCanvasWidth = dp2px(canvasWidth) ;

        this.mCanvasHeight = dp2px(canvasHeight) ;

        init() ;
    }

    /**
     * Example on a 184 by 240 px canvas: the title rect starts at (36, 60), one fifth across and
     * one quarter down, and the author rect ends at (147, 156), four fifths across and thirteen
     * twentieths down.
     */
    private void init(){
        bookNamePaint = new Paint() ;
        bookNamePaint.setColor(Color.WHITE) ;
        bookNamePaint.setAntiAlias(true);
        bookNamePaint.setStyle(Paint.Style.FILL);
        bookNamePaint.setStrokeWidth(1);
        bookNamePaint.setTextSize(dp2px(10 * widthfactor));


        bookAuthorPaint = new Paint() ;
        bookAuthorPaint.setColor(Color.WHITE) ;
        bookAuthorPaint.setAntiAlias(true);
        bookAuthorPaint.setStyle(Paint.Style.FILL);
        bookAuthorPaint.setTextAlign(Paint.Align.RIGHT);
        bookAuthorPaint.setStrokeWidth(1);
        bookAuthorPaint.setTextSize(dp2px(7 * widthfactor));



        mBookNameBg = BitmapFactory.decodeResource(mContext.getResources() , R.drawable.diy_book_name_bg) ;

        mBookAuthorBg = BitmapFactory.decodeResource(mContext.getResources() , R.drawable.diy_bookauthor_bg) ;

        int bookNameRectLeft = mCanvasWidth / 5 ;

        int bookNameRectTop = mCanvasHeight / 4 ;

        int bookNameBitmapWidth = dp2px(55 * widthfactor) ;

        int bookNameBitmapHeight = dp2px(31 * heightfacor) ;

        int bookAuthorRectRight = mCanvasWidth * 4 / 5 ;

        int bookAuthorRectBottom = mCanvasHeight * 13 / 20 ;

        int bookAuthorBitmapWidth = dp2px(38 * widthfactor) ;

        int bookAuthorBitmapHeight = dp2px(13 * heightfacor) ;


        mRectBookName.set(bookNameRectLeft , bookNameRectTop , bookNameRectLeft + bookNameBitmapWidth ,
                bookNameRectTop + bookNameBitmapHeight);

        mRectBookAuthor.set(bookAuthorRectRight - bookAuthorBitmapWidth , bookAuthorRectBottom - bookAuthorBitmapHeight ,
                bookAuthorRectRight , bookAuthorRectBottom);

        // The text y values below are baselines for drawText. The second title line is
        // right-aligned to bookNameTextRight, which is measured from the author rect's right edge,
        // not the title rect's.
        bookNameTextLeft = bookNameRectLeft + dp2px(5 * widthfactor) ;

        bookNameTextRight = bookAuthorRectRight - dp2px(12 * widthfactor) ;

        bookNameTextTop = bookNameRectTop + dp2px(13 * heightfacor) ;

        bookNameTextTop2 = bookNameRectTop + dp2px(25 * heightfacor) ;

        bookAuthorTextRight = bookAuthorRectRight - dp2px(4 * widthfactor) ;

        bookAuthorTextTop = bookAuthorRectBottom - dp2px(4 * heightfacor) ;

        // Fallback that draw() uses whenever no background bitmap has been loaded.
        mDefaultBackgroundBitmap = BitmapFactory.decodeResource(mContext.getResources() , R.drawable.book_cover) ;
        if (mDefaultBackgroundBitmap != null) {
            RoundRectangleTransform roundRectangleTransform = new RoundRectangleTransform(
                    mContext.getResources().getDimension(R.dimen.book_item_bg_radius)
            );
            mDefaultBackgroundBitmap = roundRectangleTransform.transform(mDefaultBackgroundBitmap);
        }
    }

    public void setBookName(String bookName){
        this.bookName = bookName ;
    }

    public void setAuthorName(String bookAuthor){
        this.bookAuthor = bookAuthor ;
    }

    /**
     * A null or empty path leaves the current background untouched. A cache hit is used as stored,
     * so its rounding follows whatever roundCorner was when it was first built.
     */
    public void setIconPath(String iconPath){
        if(!TextUtils.isEmpty(iconPath)){
            mBackgroundBitmap = ImageCache.getInstance().getBitmapFromMemCache(iconPath) ;

            if(mBackgroundBitmap == null){
                // Built at the cover's pixel size, then rounded with the login_register_5 radius
                // when roundCorner is set.
                mBackgroundBitmap = ARUtil.getInstance().createChangedImage(iconPath , mCanvasWidth , mCanvasHeight) ;
                if (mBackgroundBitmap != null && roundCorner) {
                    RoundRectangleTransform roundRectangleTransform = new RoundRectangleTransform(
                            mContext.getResources().getDimension(R.dimen.login_register_5)
                    );
                    mBackgroundBitmap = roundRectangleTransform.transform(mBackgroundBitmap);
                }
                ImageCache.getInstance().addBitmapToCache(iconPath , mBackgroundBitmap);
            }
        }
    }

    /**
     * 设置是否四个圆角
     */
    public void setRoundCorner(boolean roundCorner){
        this.roundCorner = roundCorner ;
    }


    /**
     * Unlike setIconPath, this always rebuilds from the path and neither reads nor writes
     * ImageCache, so any cached bitmap for the path is ignored.
     */
    public void changeIconPath(String path){
        if(!TextUtils.isEmpty(path)){
            mBackgroundBitmap = ARUtil.getInstance().createChangedImage(path , mCanvasWidth , mCanvasHeight) ;
            if (mBackgroundBitmap != null && roundCorner) {
                RoundRectangleTransform roundRectangleTransform = new RoundRectangleTransform(
                        mContext.getResources().getDimension(R.dimen.login_register_5)
                );
                mBackgroundBitmap = roundRectangleTransform.transform(mBackgroundBitmap);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // mRectF is reused on every frame, and either background is stretched to the full cover
        // size.
        mRectF.set(0 , 0 , mCanvasWidth , mCanvasHeight);
        if (null != mBackgroundBitmap) {
            canvas.drawBitmap(mBackgroundBitmap, null, mRectF, null);
        } else {
            canvas.drawBitmap(mDefaultBackgroundBitmap, null, mRectF, null);
        }

        canvas.drawBitmap(mBookNameBg , null , mRectBookName , null);

        // Titles longer than four characters split after the fourth: "ABCDEFG" draws "ABCD"
        // left-aligned on the first line and "EFG" right-aligned on the second. Alignment is set
        // before every call because one paint serves both lines and every frame.
        if(!TextUtils.isEmpty(bookName)){
            if(bookName.length() > 4){
                bookNamePaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(bookName.substring(0 , 4) , bookNameTextLeft , bookNameTextTop , bookNamePaint) ;
                bookNamePaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(bookName.substring(4) , bookNameTextRight , bookNameTextTop2 , bookNamePaint) ;
            }else{
                bookNamePaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(bookName , bookNameTextLeft , bookNameTextTop , bookNamePaint) ;
            }
        }
        canvas.drawBitmap(mBookAuthorBg , null , mRectBookAuthor , null);

        // The author paint is right-aligned from init(), so the text grows leftward from
        // bookAuthorTextRight. Only null is skipped; an empty string draws nothing visible.
        if (bookAuthor != null) {
            canvas.drawText(bookAuthor , bookAuthorTextRight , bookAuthorTextTop , bookAuthorPaint) ;
        }
    }


    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }


    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * 把dp或者pt转换成px
     */
    private int dp2px(float px) {
        // Scales by density, doubles on large or larger screens, and rounds to the nearest pixel:
        // at density 2.0, a value of 10 gives 20 on a phone and 40 on a tablet.
        return (int) ((isTablet(mContext) ? 2 : 1) * metrics.density * px + 0.5);
    }

    /**
     * 是否是平板
     */
    public boolean isTablet(Context context) {
        // The large and extra-large screen-size buckets count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
