/*
 * A PopupWindow whose constructors set content, size, focus and touch flags, and background in one
 * step. The constructors differ in whether a size is given and whether the hasBack flag sets
 * focusability, outside touch and touchability together.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowCtrlView extends PopupWindow {
    private Context mContext;
    /**
     * -1 equals MATCH_PARENT, so the two-argument constructor sizes the window to fill its parent.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * This form sets no content or size; the caller must configure the window before showing it.
     */
    public PopupWindowCtrlView(Context context) {
        mContext = context;
    }

    public PopupWindowCtrlView(Context context, View view) {
        mContext = context;
        setContentView(view);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(mWidth);
        setHeight(mHeight);

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        // 0x66000000 is black with partial alpha, which dims what lies behind the popup.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
    }

    public PopupWindowCtrlView(Context context, View view, int width, int height) {
        mContext = context;
        setContentView(view);
        setWidth(width);
        setHeight(height);

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
    }

    public PopupWindowCtrlView(Context context, View view, int width, int height, boolean hasBack) {
        mContext = context;
        setContentView(view);
        setWidth(width);
        setHeight(height);

        // With hasBack false the window is neither focusable nor touchable, so it only displays
        // content and touches pass to what lies beneath.
        setFocusable(hasBack);
        setOutsideTouchable(hasBack);
        setTouchable(hasBack);

        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
    }

    public PopupWindowCtrlView(Context context, View view, int width, int height, Drawable dw, boolean hasBack) {
        mContext = context;
        setContentView(view);
        setWidth(width);
        setHeight(height);

        setFocusable(hasBack);
        setOutsideTouchable(hasBack);
        setTouchable(hasBack);

        setBackgroundDrawable(dw);
    }
}
