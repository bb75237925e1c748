/*
 * A Gallery whose fling moves exactly one item by sending a directional key press instead of
 * running a momentum scroll. Drag scrolling keeps Gallery's default behavior.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GuideGallery extends Gallery {

    public GuideGallery(Context context) {
        super(context);
    }

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 根据滑动方向模拟方向键，每次只翻一页
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        // e2 to the right of e1 means the finger moved right, which maps to the left key and so to
        // the previous item.
        if(isScrollingLeft(e1, e2)){
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        // Routing through onKeyDown reuses Gallery's one-step key navigation, and returning true
        // marks the fling as consumed.
        onKeyDown(keyCode, null);

        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }


}
