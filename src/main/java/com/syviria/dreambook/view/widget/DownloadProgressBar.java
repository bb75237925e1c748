/*
 * Draws a download button on top of the ProgressBar. The label depends on an integer state set
 * through setStateType, and a percentage set through setProgress. In the progress, wait and pause
 * states, the part of the label left of the progress edge is redrawn in the change color. It uses
 * one Paint and a PorterDuff SRC_IN blend onto an offscreen bitmap. setProgress stores the value,
 * formats the percent text, applies the text size and invalidates. onDraw then reads the state,
 * strings and progress to lay out and paint. onDraw, setStateType and setProgress all lock on the
 * instance.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.syviria.dreambook.R;

public class DownloadProgressBar extends ProgressBar {

    private Context mContext;
    private String mTextContent;
    private String mTextPercent = "0.00%";
    /**
     * Field initializers run after the ProgressBar super constructor returns, so getResources() is
     * usable here; each label is resolved once per instance.
     */
    private String mTextNeedDownload = getResources().getString(R.string.free_download);
    private String mTextDownloaded = getResources().getString(R.string.enter_read);
    private String mTextPause = getResources().getString(R.string.pause);
    private String mTextWait = getResources().getString(R.string.wait);
    private String mTextNeedUpdate = getResources().getString(R.string.update);
    private String mTextNeedSubscription = getResources().getString(R.string.subscription);

    private int mOriginalColor;//原来字体颜色
    private int mChangeColor;//当前变化颜色
    /**
     * Starts at -1, so until setStateType is called onDraw paints only mInitialView, if one was
     * given, and no text.
     */
    private int mStateType = -1;//状态
    private Rect mTextRect;
    private Paint mPaint;
    /**
     * Pixel width of the filled part, recomputed at the start of every onDraw from mProgress.
     */
    private float mWidth;
    /**
     * Treated as a percentage: onDraw divides it by 100 to get the fill width.
     */
    private float mProgress;
    /**
     * SRC_IN keeps only destination pixels that are already opaque, so the progress rectangle
     * recolors just the glyphs drawn before it.
     */
    private PorterDuffXfermode mPorterDuffXfermode;//相交
    /**
     * Text size in pixels; it is applied to mPaint only inside setProgress, so text drawn before
     * the first setProgress call uses the Paint default size.
     */
    private int mContentSize;
    private Rect mPercentRect;
    private View mInitialView;

    public DownloadProgressBar(Context context) {
        super(context);
        mContext = context;
        mOriginalColor = ContextCompat.getColor(context, R.color.color_4ABAED);//原来字体颜色
        mChangeColor = ContextCompat.getColor(context, R.color.white);//当前变化颜色
        mContentSize = getDefaultContentSize();
        init();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        // Indices 2, 0 and 1 are positions inside the DownloadProgressBar styleable array; each
        // falls back to the same default as the one-argument constructor.
        mOriginalColor = array.getColor(2, ContextCompat.getColor(context, R.color.color_4ABAED));//原来字体颜色
        mChangeColor = array.getColor(0, ContextCompat.getColor(context, R.color.white));//当前变化颜色
        mContentSize = array.getDimensionPixelOffset(1, getDefaultContentSize());
        array.recycle();

        init();

    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //宽度
        mWidth = getWidth() * mProgress / 100f;

        mPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextRect);
        mPaint.getTextBounds(mTextPercent, 0, mTextPercent.length(), mPercentRect);

        //文字居中
        int textLeft = getWidth() / 2 - mTextRect.centerX();
        // Text bounds are relative to the baseline with a negative top, so subtracting centerY
        // places the visual middle at the view middle; height 40 with bounds top -12 and bottom 0
        // gives centerY -6 and a baseline at 26.
        int textTop = getHeight() / 2 - mTextRect.centerY();
        int percentLeft = getWidth() / 2 - mPercentRect.centerX();
        int percentTop = getHeight() / 2 - mPercentRect.centerY();

        // Allocated fresh on every draw at the full view size; only the drawTextUI states use it.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas paintCanvas = new Canvas(bitmap);

        // State codes: 2 progress percent, 3 ready to read, 0 wait, 1 pause, 9 subscription, -2
        // update, -1 initial view only; any other value draws the download label.
        switch (mStateType) {
            default://免费下载
                mPaint.setColor(mOriginalColor);
                canvas.drawText(mTextNeedDownload, textLeft, textTop, mPaint);
                break;

            // Uses the percent string's own bounds, because its width changes as the digits
            // change.
            case 2://下载进度
                drawTextUI(canvas, percentLeft, percentTop, mTextPercent, bitmap, paintCanvas);
                break;

            case 3://进入阅读
                mPaint.setColor(mChangeColor);
                canvas.drawText(mTextContent, textLeft, textTop, mPaint);
                break;

            case 0://等待
                drawTextUI(canvas, textLeft, textTop, mTextContent, bitmap, paintCanvas);
                break;

            case 9://订阅
                if (mInitialView != null) {
                    // The view is measured, laid out and rasterized again on every frame while
                    // this state is shown.
                    Bitmap initialBitmap = convertViewToBitmap(mInitialView);
                    canvas.drawBitmap(initialBitmap, 0, 0, null);
                }

                mPaint.setColor(mOriginalColor);
                canvas.drawText(mTextContent, textLeft, textTop, mPaint);

                break;

            case -2://更新
                mPaint.setColor(mOriginalColor);
                canvas.drawText(mTextContent, textLeft, textTop, mPaint);
                break;

            case 1://暂停
                drawTextUI(canvas, textLeft, textTop, mTextContent, bitmap, paintCanvas);
                break;

            case -1://未购买
                if (mInitialView != null) {
                    Bitmap initialBitmap = convertViewToBitmap(mInitialView);
                    canvas.drawBitmap(initialBitmap, 0, 0, null);
                }
                break;
        }
    }

    /**
     * Draws the label in the original color, then repeats it into the offscreen bitmap. It fills
     * 0..mWidth of that bitmap in the change color under SRC_IN and composites the result. Glyphs
     * inside the filled width appear in the change color, and the rest keep the original color.
     */
    private void drawTextUI(Canvas canvas, int textLeft, int textTop, String text, Bitmap bitmap, Canvas paintCanvas) {

        //字体居中绘制
        mPaint.setColor(mOriginalColor);
        canvas.drawText(text, textLeft, textTop, mPaint);

        //设置文字
        paintCanvas.drawText(text, textLeft, textTop, mPaint);
        //设置混合模式
        mPaint.setXfermode(mPorterDuffXfermode);
        //设置当前颜色
        mPaint.setColor(mChangeColor);
        //设置进度矩形的区域
        RectF rect = new RectF(0, 0, mWidth, getHeight());
        // Only the bitmap holds text at this point, so the blend tints the glyph pixels and leaves
        // the transparent background empty.
        paintCanvas.drawRect(rect, mPaint);
        //将bitmap绘制到画布中（叠加）
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The shared Paint must lose the blend mode and get its base color back, or the next plain
        // drawText would also be blended.
        mPaint.setXfermode(null);
        mPaint.setColor(mOriginalColor);
    }


    private void init() {
        mTextContent = mTextNeedDownload;
        mTextRect = new Rect();
        mPercentRect = new Rect();
        //创建画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        //描边
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置字体居左
        mPaint.setTextAlign(Paint.Align.LEFT);
        //创建混合色
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置状态
     */
    public synchronized void setStateType(int stateType) {
        // Does not invalidate, so the new label shows on the next draw. Case 2 takes the percent
        // string current at this moment, but onDraw's state 2 reads mTextPercent directly.
        mStateType = stateType;
        switch (mStateType) {
            case 2:
                mTextContent = mTextPercent;
                break;
            case 3:
                mTextContent = mTextDownloaded;
                break;
            case 9:
                mTextContent = mTextNeedSubscription;
                break;
            case 0:
                mTextContent = mTextWait;
                break;
            case 1:
                mTextContent = mTextPause;
                break;
            case -2:
                mTextContent = mTextNeedUpdate;
                break;
            default:
                mTextContent = mTextNeedDownload;
                break;
        }
    }

    /**
     * 获取字体大小
     */
    private int getDefaultContentSize() {
        // Also writes mContentSize as a side effect; the styled constructor overwrites it with the
        // attribute value or this same default.
        return mContentSize = getResources().getDimensionPixelOffset(R.dimen.login_register_13);
    }

    private Bitmap convertViewToBitmap(View view) {
        // AT_MOST caps the view at this bar's current size, and it is laid out at the origin so
        // its cache lines up with the bar's top-left corner.
        view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public void setInitialView(View view) {
        mInitialView = view;
        invalidate();
    }

    public synchronized void setProgress(float progress) {
        mProgress = progress;
        // One decimal place: 45.67 becomes "45.7%".
        mTextPercent = String.format("%.1f%%", progress);
        mPaint.setColor(mOriginalColor);
        mPaint.setTextSize(mContentSize);
        // The base class gets the truncated integer (45.67 becomes 45), while onDraw uses the
        // float value for the fill width.
        super.setProgress((int) progress);
        invalidate();
    }
}
