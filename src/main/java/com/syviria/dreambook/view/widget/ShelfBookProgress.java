/*
 * Draws a book's download status as a circular badge: a filled disc, a white arc that grows
 * clockwise from 12 o'clock in proportion to mProgress (0 to 100), an icon and a label, both
 * picked by mStatus. Each constructor calls init, which builds the paints and reads every size
 * from dimension resources. Callers set the state with setLoadState and setProgress, which only
 * store values, or with initView, which also requests a redraw. Status 4 draws only a rounded
 * rectangle in mPaint, and any status not handled draws nothing.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.syviria.dreambook.R;

public class ShelfBookProgress extends View {
    /**
     * Percentage of the ring to draw. The sweep is 360 * mProgress / 100, so 25 gives 90 degrees,
     * ending at 3 o'clock. Values above 100 are not clamped.
     */
    private float mProgress = 70;

    private RectF mRectF;
    private Path mPath;
    private Paint mPaint;
    private Paint mWhitePaint;
    private Paint wPaint;
    private Paint yPaint;
    private final String COLOR = "#00000000";
    private final String WHITE_COLOR = "#E6333333";

    private int mWidth;
    private int mHeight;

    private int mDwidth;

    private int mRound;
    private int mDPadding;
    private int mPPadding;

    private int mPauseLong;
    private int mPauseSort;
    private int mPauseSpace;
    private int mWaitLong;
    private int mWaitSort;

    private Drawable drawable;

    /**
     * Selects what onDraw paints: -5, -2, 0, 1 and 2 draw the badge with different icons and text,
     * 4 draws a rounded rectangle, and anything else draws nothing. It starts at 1, which is the
     * pause badge.
     */
    private int mStatus = 1;
    /**
     * Read only when mStatus is 2. A value of 2 switches the icon and text to the upload variant;
     * any other value uses the loading variant.
     */
    private int mloadType = 0;

    public ShelfBookProgress(Context context) {
        super(context);

        init();
    }

    public ShelfBookProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ShelfBookProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Runs once from every constructor, so every paint and size below is ready before the first
     * onDraw.
     */
    public void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mPath = new Path();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor(COLOR));
        mPaint.setStrokeWidth(1);

        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(Color.parseColor(WHITE_COLOR));
        mWhitePaint.setStrokeWidth(1);

        wPaint = new Paint();
        wPaint.setAntiAlias(true);
        wPaint.setStyle(Paint.Style.FILL);
        wPaint.setColor(Color.WHITE);
        wPaint.setStrokeWidth(1);
        wPaint.setTextSize(28);
        wPaint.setTextAlign(Paint.Align.CENTER);
		wPaint.setTextSize(25);

        yPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yPaint.setAntiAlias(true);
        yPaint.setStrokeWidth(5);
        yPaint.setColor(Color.WHITE);
        yPaint.setStyle(Paint.Style.STROKE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;

        mRectF = new RectF();
        // Only a display reporting exactly this pixel size uses the other dimension for the badge.
        // Width and height always share one value, so the badge is round.
        if (heightPixels == 1216 && widthPixels == 800) {
            mWidth = (int) getResources().getDimension(R.dimen.login_register_100);
            mHeight = (int) getResources().getDimension(R.dimen.login_register_100);
        } else {
            mWidth = (int) getResources().getDimension(R.dimen.progress_width);
            mHeight = (int) getResources().getDimension(R.dimen.progress_width);
        }
        // Getting a dimension returns a float, and casting it to int truncates it, so every size
        // here is a whole number of pixels.
        mRound = (int) getResources().getDimension(R.dimen.login_register_2_5);
        mDPadding = (int) getResources().getDimension(R.dimen.login_register_6);
        mPPadding = (int) getResources().getDimension(R.dimen.progress_pause_padding);
        mWaitLong = (int) getResources().getDimension(R.dimen.progress_wait_long);
        mWaitSort = (int) getResources().getDimension(R.dimen.progress_wait_sort);
        mPauseLong = (int) getResources().getDimension(R.dimen.progress_pause_long);
        mPauseSort = (int) getResources().getDimension(R.dimen.progress_pause_sort);
        mPauseSpace = (int) getResources().getDimension(R.dimen.progress_pause_space);
        mDwidth = (int) getResources().getDimension(R.dimen.progress_pause_space);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built fresh on every draw. Because centerX and centerY use integer division, an odd
        // width such as 121 puts the centre at 60.
        Param p = new Param();
        p.width = getWidth();
        p.height = getHeight();
        p.centerX = getWidth() / 2;
        p.centerY = getHeight() / 2;
        // The radius comes from the dimension resource, not from the view's size, so the badge
        // keeps the same size in any layout. A view smaller than mWidth clips it.
        p.radius = mWidth / 2;
        switch (mStatus) {
            case -5:
                // The drawable is looked up again on each draw and kept in the field only until
                // continueDo uses it.
                drawable = getResources().getDrawable(R.drawable.icon_book_zip);
                continueDo(canvas, p, getResources().getString(R.string.zip_text), drawable);
                break;
            case -2:
                drawable = getResources().getDrawable(R.drawable.icon_book_update);
                // This writes the field itself, so progress stays 0 after leaving this status
                // until setProgress or initView sets it again.
                mProgress = 0;
                continueDo(canvas, p, getResources().getString(R.string.update), drawable);
                break;
            case 4:
                // The rectangle covers the whole view, with its corners rounded by mRound.
                this.mRectF.set(0, 0, p.width, p.height);
                canvas.drawRoundRect(mRectF, mRound, mRound, mPaint);
                break;
            case 0:
                drawable = getResources().getDrawable(R.drawable.wait_down);
                continueDo(canvas, p, getResources().getString(R.string.wait), drawable);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.stop_down_book);
                continueDo(canvas, p, getResources().getString(R.string.pause), drawable);
                break;
            case 2:
                if (mloadType == 2) {
                    drawable = getResources().getDrawable(R.drawable.icon_book_upload);
                    continueDo(canvas, p, getResources().getString(R.string.state_uploading), drawable);
                } else {
                    drawable = getResources().getDrawable(R.drawable.continue_down);
                    continueDo(canvas, p, getResources().getString(R.string.state_loading), drawable);
                }
                break;
            // Unhandled statuses leave the canvas untouched, so the view shows nothing.
            default:
                break;
        }
    }

    /**
     * Shared renderer for every badge status. Example: with centre (60,60), radius 50 and mDwidth
     * 4, the arc rectangle runs from 14 to 106 on both axes, the text baseline is at y = 93, and
     * the icon fills (35,23) to (85,72).
     */
    private void continueDo(Canvas canvas, Param p, String str, Drawable drawable) {
        canvas.save();
        canvas.drawCircle(p.centerX, p.centerY, p.radius, mWhitePaint);

        mRectF.set(
                p.centerX - p.radius + mDwidth,
                p.centerY - p.radius + mDwidth,
                p.centerX + p.radius - mDwidth,
                p.centerY + p.radius - mDwidth
        );
        // Starting at -90 degrees puts the start of the arc at the top. With useCenter false,
        // yPaint's stroke style draws an open ring rather than a pie slice.
        canvas.drawArc(mRectF, -90, 360 * mProgress / 100, false, yPaint);
        // The x value is the text's horizontal centre, because wPaint uses CENTER alignment. The y
        // value is the baseline, placed below the icon.
        canvas.drawText(str, p.centerX, p.centerY + p.radius / 2 + mDwidth * 2, wPaint);

        // The icon is one radius wide, centred on x. Its bottom sits 3 * mDwidth below the centre,
        // which leaves the lower part of the disc free for the label.
        drawable.setBounds(
                p.centerX - p.radius / 2,
                p.centerY - p.radius / 2 - mDwidth * 3,
                p.centerX + p.radius / 2,
                p.centerY + mDwidth * 3
        );
        drawable.draw(canvas);
        canvas.restore();
    }

    private void onDrawCircle(Canvas canvas, Param p) {
        canvas.save();

        mPath.reset();
        mRectF.set(0, 0, p.width, p.height);
        mPath.addRoundRect(mRectF, mRound, mRound, Path.Direction.CCW);
        canvas.clipPath(mPath);

        mPath.reset();
        mPath.addCircle(p.centerX, p.centerY, p.radius, Path.Direction.CCW);
        canvas.clipPath(mPath, Region.Op.XOR);

        canvas.drawPaint(mPaint);
        canvas.restore();

    }

    private void onDrawDownload(Canvas canvas, Param p) {
        canvas.save();

        mPath.reset();
        mRectF.set(
                p.centerX - p.radius + mDPadding,
                p.centerY - p.radius + mDPadding,
                p.centerX + p.radius - mDPadding,
                p.centerY + p.radius - mDPadding
        );
        mPath.addArc(mRectF, -90, 360);
        canvas.clipPath(mPath);

        mPath.reset();
        mPath.addArc(mRectF, -90, 360 * mProgress / 100);
        mPath.lineTo(p.centerX, p.centerY);
        mPath.close();
        canvas.clipPath(mPath, Region.Op.XOR);

        canvas.drawPaint(mPaint);
        canvas.restore();
    }

    private void onDrawPause(Canvas canvas, Param p) {
        canvas.save();

        mRectF.set(
                p.centerX - p.radius + mDPadding,
                p.centerY - p.radius + mDPadding,
                p.centerX + p.radius - mDPadding,
                p.centerY + p.radius - mDPadding
        );

        mPath.reset();
        mPath.addCircle(p.centerX, p.centerY, p.radius - mDPadding, Path.Direction.CCW);
        canvas.clipPath(mPath);

        mPath.reset();
        mPath.addArc(mRectF, -90, 360 * mProgress / 100);
        mPath.lineTo(p.centerX, p.centerY);
        mPath.close();

        mRectF.set(
                mRectF.left + mPPadding,
                mRectF.top + mPPadding,
                mRectF.right - mPPadding,
                mRectF.bottom - mPPadding
        );

        mPath.addArc(mRectF, 0, 360);
        canvas.clipPath(mPath, Region.Op.XOR);

        canvas.drawPaint(mPaint);
        canvas.restore();

        canvas.save();
        mPath.reset();
        mPath.addArc(mRectF, 0, 360);
        canvas.clipPath(mPath);

        mPath.reset();
        int leftLineLeft = p.centerX - (mPauseSpace + mPauseSort);
        int leftLineTop = p.centerY - mPauseLong / 2;
        int leftLineRight = leftLineLeft + mPauseSort;
        int leftLineBottom = p.centerY + mPauseLong / 2;

        mRectF.set(leftLineLeft, leftLineTop, leftLineRight, leftLineBottom);
        mPath.addRect(mRectF, Path.Direction.CCW);
        canvas.clipPath(mPath, Region.Op.XOR);

        mPath.reset();
        leftLineLeft = p.centerX + mPauseSpace;
        leftLineRight = leftLineLeft + mPauseSort;
        mRectF.set(leftLineLeft, leftLineTop, leftLineRight, leftLineBottom);
        mPath.addRect(mRectF, Path.Direction.CCW);
        canvas.clipPath(mPath, Region.Op.XOR);

        canvas.drawPaint(mPaint);
        canvas.restore();
    }

    private void onDrawWait(Canvas canvas, Param p) {
        canvas.save();

        mRectF.set(
                p.centerX - p.radius + mDPadding,
                p.centerY - p.radius + mDPadding,
                p.centerX + p.radius - mDPadding,
                p.centerY + p.radius - mDPadding
        );

        mPath.reset();
        mPath.addCircle(p.centerX, p.centerY, p.radius - mDPadding, Path.Direction.CCW);
        canvas.clipPath(mPath);

        mPath.reset();
        mRectF.set(p.centerX, p.centerY - mWaitLong, p.centerX + mWaitSort, p.centerY);
        mRectF.set(mRectF.left - mWaitSort, mRectF.top + mWaitSort, mRectF.right - mWaitSort, mRectF.bottom + mWaitSort);
        mPath.addRoundRect(mRectF, mWaitSort / 2, mWaitSort / 2, Path.Direction.CCW);

        mRectF.set(p.centerX, p.centerY - mWaitSort, p.centerX + mWaitLong, p.centerY);
        mRectF.set(mRectF.left - mWaitSort, mRectF.top + mWaitSort, mRectF.right - mWaitSort, mRectF.bottom + mWaitSort);
        mPath.addRoundRect(mRectF, mWaitSort / 2, mWaitSort / 2, Path.Direction.CCW);
        canvas.clipPath(mPath, Region.Op.XOR);
        canvas.drawPaint(mPaint);
        canvas.restore();
    }

    /**
     * Only stores the value. The view does not repaint until invalidate is called, for example
     * through initView.
     */
    public void setProgress(float progress) {
        mProgress = progress;
    }

    /**
     * Like setProgress, this needs a later invalidate before the new status appears.
     */
    public void setLoadState(int status, int type) {
        this.mStatus = status;
        mloadType = type;
    }

    /**
     * Sets the status and the progress together, then schedules a redraw. Here mloadType keeps
     * whatever value it had before.
     */
    public void initView(int type, int progress) {
        this.mStatus = type;
        this.mProgress = progress;
        invalidate();
    }

    /**
     * Per-draw geometry in whole pixels, passed to the drawing helpers so each one reads the same
     * centre and radius.
     */
    class Param {
        int width;
        int height;
        int centerX;
        int centerY;
        int radius;
    }
}
