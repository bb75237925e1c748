/*
 * Shows a row of five star images that can display a fractional score and, when an attribute
 * enables it, lets the user pick a whole score by touch. Sizes, spacing and touchability come from
 * styled attributes in the two-argument constructor; the one-argument constructor leaves them at
 * zero. Each call to setStarFillCount rebuilds the five children before lighting them, and touch
 * handling feeds its computed count back through that method. When the finger lifts, the
 * registered listener is told grading is done, and getFillStars returns the last touched count.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syviria.dreambook.R;

public class GoldenStarView extends LinearLayout {
    private Context context = null;
    /**
     * Updated only by touch, so it stays 0 for scores set through setStarFillCount.
     */
    private int currentStars = 0;           // 点亮的星星个数
    private boolean isTouchable = false;    // 标志着是否能响应触摸
    private int mStarWidth = 0;
    private int mStarHeight = 0;
    private int mIntervel = 0;              // 每个星星间的间隔；
    private StarView.OnFinishGradeListener onFinishGradeListener = null;    // 完成评分时的回调

    public GoldenStarView(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnFinishGradeListener {
        // 告诉 PopupWindow 此时的星星个数
        public void onFinishGrade();
    }

    public GoldenStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        Resources res = getResources();
        // 默认星星宽度
        int defStarWidth = (int)res.getDimension(R.dimen.login_register_13);
        // 默认星星高度
        int defStarHeight = (int)res.getDimension(R.dimen.login_register_13);
        // 默认星星间隔
        int defInterval = context.getResources().getDimensionPixelSize(R.dimen.login_register_3);

        // 获得在attrs.xml中定义的相关属性信息
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.starView);
        // Reads the starView styleable by index: 0 is the spacing, 1 the height, 2 the width and 3
        // whether touch is handled; each falls back to the defaults above.
        mIntervel = (int)arr.getDimension(0, defInterval);
        mStarWidth = (int)arr.getDimension(2, defStarWidth);
        mStarHeight = (int)arr.getDimension(1, defStarHeight);
        isTouchable = arr.getBoolean(3, false);

        arr.recycle();
    }

    public void setOnFinishGradeListener(StarView.OnFinishGradeListener onFinishGradeListener) {
        this.onFinishGradeListener = onFinishGradeListener;
    }

    // 设置点亮星星的个数
    public void setStarFillCount(Context context, float count) {
        // Rebuilds all five stars as empty first, so each call starts from a clean row.
        this.addHeartView(context);

        // Values above 5 are clamped. For 2.5, ceil gives 3, which is greater, so child 2 gets the
        // half image and the loop below fills children 0 and 1.
        count = (count > 5) ? 5: count;
        // 不是整数时
        if (count < Math.ceil(count)) {
            ImageView img = (ImageView)this.getChildAt((int)Math.floor(count));
            if (img != null) {
                img.setImageResource(R.drawable.icon_bookpage_starhalf);
            }
        }
        // 逐个点亮星星
        for (int i = 0; i < Math.floor(count); ++i) {
            ((ImageView)this.getChildAt(i)).setImageResource(R.drawable.icon_bookpage_starfull);
        }
    }

    private void addHeartView(Context context) {
        if (this.getChildCount() != 0) {
            this.removeAllViews();
        }
        LayoutParams params = new LayoutParams(mStarWidth, mStarHeight);
        params.setMargins(mIntervel, 0, mIntervel, 0);     // 设置内部空间的间隔;
        params.gravity = Gravity.CENTER_VERTICAL;              // 垂直居中
        // Adds five empty-star ImageViews, each sized from the width and height attributes.
        for (int i = 0; i < 5; i++) {
            // 从第一个图标开始
            if (i == 0) {
                params.setMargins(0, 0, mIntervel, 0);
            }
            else if (i == 4) {
                params.setMargins(mIntervel, 0, 0, 0);
            }
            ImageView img = new ImageView(context);
            img.setLayoutParams(params);
            img.setImageResource(R.drawable.icon_bookpage_starnon);
            this.addView(img);
        }
    }

    // 响应触摸消息，在此对触摸轨迹进行相应，确定点亮星星的个数
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is off, the event gets default LinearLayout handling.
        if (isTouchable == false) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // 根据触摸的位置计算点亮星星的个数
            float x = event.getX();
            float width = getWidth();
            // Maps the finger position to a star count: with a width of 200 px and x of 130, 130 /
            // 200 * 5 = 3.25, which rounds to 3. Past the right edge during MOVE the raw value can
            // exceed 5; the display clamps it but currentStars keeps it.
            currentStars = Math.round(x / width * 5);
            setStarFillCount(context, currentStars);
            break;
        // Only the lift reports completion, so a drag updates the display many times but notifies
        // once per gesture.
        case MotionEvent.ACTION_UP:
            if (this.onFinishGradeListener != null) {
                this.onFinishGradeListener.onFinishGrade();
            }
            break;
        }
        // Returning true keeps MOVE and UP events for this gesture coming to this view.
        return true;
    }

    // 返回此时点亮星星的个数；
    public int getFillStars() {
        return currentStars;
    }
}
