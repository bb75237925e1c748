package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page container of the offline reader whose content may render through GL surfaces; the fragment
 * forwards its onPause/onResume so those surfaces stop and restart their rendering with it.
 */
public class MattingView extends FrameLayout {

    public MattingView(Context context) {
        super(context);
    }

    public MattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof GLSurfaceView) {
                ((GLSurfaceView) child).onPause();
            }
        }
    }

    public void onResume() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof GLSurfaceView) {
                ((GLSurfaceView) child).onResume();
            }
        }
    }
}
