/*
 * Draws a countdown ring with the remaining seconds at its centre. startCountDown runs a linear
 * 0-to-100 animator over the countdown length; each update turns the value into degrees in
 * mCurrentProgress, works out the seconds left, notifies the listener and redraws, and the
 * animator's end reports countDownFinished. onDraw sweeps the ring back from the top by that
 * angle, so the full ring shrinks to nothing. onLayout must run before drawing, since it builds
 * the ring's bounds.
 */
package com.syviria.dreambook.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syviria.dreambook.R;

/**
 * 倒计时view
 */
public class CountDownView extends View {
    private RectF mRectF;
    private int mCircleColor;
    private int mRingColor;
    private int mCountdownTime;/* 倒计时秒数 */
    private OnCountDownFinishListener mListener;
    private float mRingWidth;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mRingProgessTextSize;// 圆环文字的大小
    private int mProgessTextColor;// 文字颜色
    private float mCurrentProgress;/* 当前进度 */
    private Drawable drawable = getResources().getDrawable(R.drawable.count_down_bg);
    /**
     * Seconds left as of the last animator update; -1 until the first update.
     */
    private int surplusTime = -1;
    /**
     * Reused by every start; setAnimatorNull drops it, after which startCountDown and
     * removeAllListener do nothing.
     */
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index in the styleable: 0 seconds (default 60), 1 circle
        // colour, 2 text colour, 3 text size (default 30 px), 4 ring colour, 5 ring width (default
        // 40 px).
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        mCircleColor = attributes.getColor(1, context.getResources().getColor(R.color.white));
        mRingColor = attributes.getColor(4, context.getResources().getColor(R.color.white));
        mRingWidth = attributes.getDimensionPixelSize(5, 40);
        mRingProgessTextSize = attributes.getDimensionPixelSize(3, 30);
        mProgessTextColor = attributes.getColor(2, context.getResources().getColor(R.color.white));
        mCountdownTime = attributes.getInteger(0, 60);
        attributes.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int space = getResources().getDimensionPixelSize(R.dimen.login_register_2);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Inset by half the stroke width plus a margin, so the stroke, which is centred on this
        // rectangle, stays inside the view.
        mRectF = new RectF(0 + mRingWidth / 2 + space, 0 + mRingWidth / 2 + space, mWidth
                - mRingWidth / 2 - space, mHeight - mRingWidth / 2 - space);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        // Starts at the top (-90 degrees) with a negative sweep: at progress 0 the full ring is
        // drawn, and at 90 degrees the sweep is -270, leaving three quarters.
        canvas.drawArc(mRectF, -90, mCurrentProgress - 360, false, mPaint); // 根据进度画圆弧

        // 绘制文本
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);
        // Seconds left, computed as for surplusTime: 60 seconds at 90 degrees shows 60 - 15 = 45.
        int percent = mCountdownTime - (int) ((mCurrentProgress / 360) * (float) mCountdownTime);
        p.setTextSize(mRingProgessTextSize);
        p.setColor(mProgessTextColor);
        // 文字距底部y基线的方法
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        // Puts the baseline where the text's font box sits centred vertically in the ring.
        int baseline = (int) ((mRectF.bottom + mRectF.top
                - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(percent + "", mRectF.centerX(), baseline, p);
    }

    private ValueAnimator getValA(long duration) {
        ValueAnimator valA = ValueAnimator.ofFloat(0, 100);
        valA.setDuration(duration);
        valA.setInterpolator(new LinearInterpolator());
        valA.setRepeatCount(0);
        return valA;
    }

    /**
     * Clears the drawn progress but does not start or stop the animator.
     */
    public void setCountdownTime(int time) {
        mCountdownTime = time;
        mCurrentProgress = 0;
        invalidate();
    }

    public void resetCountDown() {
        startCountDown();
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void startCountDown() {
        if (valueAnimator == null) {
            return;
        }
        // Duration is in milliseconds, so 60 seconds become 60000.
        valueAnimator.setDuration(mCountdownTime * 1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(0);
        // Callbacks from an earlier start are dropped first so a restart through resetCountDown
        // does not notify twice.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float record = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Animator value 0 to 100 mapped to whole degrees: 50 gives 180, so with 60
                // seconds surplusTime becomes 30.
                mCurrentProgress = (int) ((record / 100) * 360);
                surplusTime = mCountdownTime - (int) ((mCurrentProgress / 360) * (float) mCountdownTime);
                if (mListener != null) {
                    mListener.countDownUpdate(surplusTime);
                }
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mListener != null) {
                    mListener.countDownFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setAddCountDownListener(OnCountDownFinishListener countDownFinishListener) {
        mListener = countDownFinishListener;
    }

    public void removeAllListener() {
        // Cancels the animator and detaches its callbacks, so no further updates reach the
        // listener until startCountDown adds new ones.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
        }
    }

    public void setAnimatorNull() {
        if (valueAnimator != null) {
            valueAnimator = null;
        }
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();

        void countDownUpdate(int surplusTime);
    }
}
