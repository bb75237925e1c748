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

    /**
     * The lists give their bars no initial view, so a book not yet downloaded (state -1) shows the
     * bar's own "free download" label (its default state) instead of nothing.
     */
    @Override
    public synchronized void setStateType(int stateType) {
        super.setStateType(stateType == -1 ? 4 : stateType);
    }
}
