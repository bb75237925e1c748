package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that breaks its text into lines itself, character by character, so mixed Chinese,
 * digits and Latin words fill each line to the edge instead of leaving ragged gaps. refresh()
 * re-composes the text last set for the current width.
 */
public class TextViewComposing extends AppCompatTextView {

    /**
     * No field initialisers: TextView's constructor already calls setText for android:text.
     */
    private CharSequence mRawText;
    private boolean mComposing;

    public TextViewComposing(Context context) {
        super(context);
    }

    public TextViewComposing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mComposing) {
            mRawText = text;
        }
        super.setText(text, type);
    }

    public void refresh() {
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // Not laid out yet: compose once the width is known.
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0) {
                        refresh();
                    }
                }
            });
            return;
        }
        TextPaint paint = getPaint();
        String text = mRawText == null ? "" : mRawText.toString();
        StringBuilder builder = new StringBuilder();
        float lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                builder.append(c);
                lineWidth = 0;
                continue;
            }
            float charWidth = paint.measureText(String.valueOf(c));
            if (lineWidth + charWidth > width) {
                builder.append('\n');
                lineWidth = 0;
            }
            builder.append(c);
            lineWidth += charWidth;
        }
        mComposing = true;
        setText(builder.toString());
        mComposing = false;
    }
}
