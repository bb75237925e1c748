/*
 * Draws a horizontal row of five heart icons showing a score from 0 to 5, with a half heart for a
 * fraction. setStarFillCount rebuilds the row through addHeartView and then swaps icons. When the
 * isTouchable attribute is set, onTouchEvent turns the finger's x position into a whole score,
 * draws it and keeps it in currentStars, and the listener is told when the finger lifts.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syviria.dreambook.R;

public class StarView extends LinearLayout {

    private Context context = null;
    /**
     * Written only by touch handling; calling setStarFillCount directly leaves it unchanged, so
     * getFillStars reports the last touched score.
     */
    private int currentStars = 0;
    private boolean isTouchable = false;
    private int mStarWidth = 0;
    private int mStarHeight = 0;
    private int mIntervel = 0;
    private OnFinishGradeListener onFinishGradeListener = null;

    /**
     * Without attributes, heart width, height and interval stay 0 and touch rating stays off.
     */
    public StarView(Context context) {
        super(context);
        this.context = context;
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Both sides of a heart share one default dimension; any starView attribute set in XML
        // replaces these defaults.
        int defaultWidthStar = (int) getResources().getDimension(R.dimen.login_register_13);
        int defaultHeightStar = (int) getResources().getDimension(R.dimen.login_register_13);
		int defaultIntervel = context.getResources().getDimensionPixelSize(R.dimen.login_register_3);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.starView);

		 mIntervel = (int)a.getDimension(R.styleable.starView_mIntervel,defaultIntervel);
		 mStarWidth = (int)a.getDimension(R.styleable.starView_mStarWidth,defaultWidthStar);
		 mStarHeight = (int)a.getDimension(R.styleable.starView_mStarHeight,defaultHeightStar);

        isTouchable = a.getBoolean(R.styleable.starView_isTouchable,false);
		a.recycle();
    }

    /**
     *
     * 星星监听器
     * 监听结束滑动回调方法
     *
     */
    public interface OnFinishGradeListener{

        public void onFinishGrade();
    }

    /**
     *
     * 设置结束滑动事件监听器
     *
     */
    public void setOnFinishGradeListener(OnFinishGradeListener listener){
        this.onFinishGradeListener = listener;
    }

    /**
     *
     * 设置星星数
     *
     */
    public void setStarFillCount(Context context, float fillCount){
        // Each call starts again from five empty hearts, so an earlier, higher score never leaves
        // filled icons behind.
        addHeartView(context);
        // 如果 float 超过 5 重置为 5f
        if(fillCount > 5f) fillCount = 5f;
        // A fractional count such as 3.5 makes child 3 a half heart; the loop below then fills
        // children 0 to 2.
        if (fillCount < Math.ceil(fillCount)) { // 判断是否有小数
            ImageView v = (ImageView) getChildAt((int) Math.floor(fillCount));
            if (v != null) {
                v.setImageResource(R.drawable.icon_heart_half);
            }
        }
        for (int i = 0; i < Math.floor(fillCount); i++) {
            ImageView v = (ImageView) getChildAt(i);
            v.setImageResource(R.drawable.icon_heart_fill);
        }
    }

    /**
     *
     * 在StarView中添加5个View
     *
     */
    private void addHeartView(Context context) {
        // 先移除已有的子View，再重新添加
        if (getChildCount() != 0) removeAllViews();
        LayoutParams params = new LayoutParams(mStarWidth, mStarHeight);
        params.setMargins(mIntervel, 0, mIntervel, 0); // 左右留出间距
        params.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < 5; i++) {
            if (i == 0) params.setMargins(0, 0, mIntervel, 0); // 第一个留出右边就好
            else if (i == 4) params.setMargins(mIntervel, 0, 0, 0); // 最后一个留出左边就好
            ImageView heart = new ImageView(context);
            heart.setLayoutParams(params);
            heart.setImageResource(R.drawable.icon_heart_empty);
            addView(heart);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(!isTouchable){

            //如果不允许触摸评分，交给默认处理
           return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps the finger's share of the width onto 0..5 and rounds, e.g. x = 130 on a 200
                // px view gives 3.25, so 3 hearts. Positions past either edge fall outside that
                // range; setStarFillCount caps the drawing at five, but the stored value is the
                // unclamped rounded one.
                currentStars = Math.round((event.getX() / getWidth()) * 5);
                setStarFillCount(context, currentStars); // 触摸设置星星
                break;
            case MotionEvent.ACTION_UP:

                // Only a lift reports a finished grade; a cancelled gesture does not reach this
                // branch.
                if(onFinishGradeListener != null){
                    onFinishGradeListener.onFinishGrade();
                }

                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }

    public int getFillStars(){
        return currentStars;
    }
}
