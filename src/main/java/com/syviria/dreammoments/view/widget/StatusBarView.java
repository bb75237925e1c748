package com.syviria.dreammoments.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view that stands in for the status bar: the screen gives it the status bar's height and
 * colour.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
