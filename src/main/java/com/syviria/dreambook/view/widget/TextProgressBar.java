package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syviria.dreambook.R;

/**
 * Download button of the book lists: the state labels and the progress fill are
 * DownloadProgressBar's (setStateType, setProgress(float)). A book not yet downloaded (state -1)
 * shows the bar's initial view, which the lists don't set: here it is the word "Download".
 */
public class TextProgressBar extends DownloadProgressBar {

    private final TextView mWord;

    public TextProgressBar(Context context) {
        super(context);
        mWord = word(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWord = word(context);
    }

    private TextView word(Context context) {
        TextView word = new TextView(context);
        word.setText(R.string.layout_download);
        word.setTextColor(ContextCompat.getColor(context, R.color.color_4ABAED));
        word.setGravity(Gravity.CENTER);
        setInitialView(word);
        return word;
    }

    /** The word fills the bar, so that it stands in its middle. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWord.setMinWidth(w);
        mWord.setMinHeight(h);
    }
}
