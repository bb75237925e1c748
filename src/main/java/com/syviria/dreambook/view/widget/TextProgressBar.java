package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Download button of the book lists: the state labels and the progress fill are
 * DownloadProgressBar's (setStateType, setProgress(float)).
 */
public class TextProgressBar extends DownloadProgressBar {

    public TextProgressBar(Context context) {
        super(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
