/*
 * Draws a TextView's text itself so that wrapped lines are stretched to the full view width with
 * evenly spread character gaps, and can optionally show only the first two lines. onDraw takes its
 * line breaks from the TextView's own Layout, then draws each line either plainly or through
 * drawScaledText, which places each character by hand. super.onDraw is not called, so this drawing
 * replaces the standard text rendering.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.syviria.dreambook.R;

public class JustifyTextView extends AppCompatTextView {
    private int mLineY;    // 当前写的位置
    private int mViewWidth; // TextView的宽度
    private final int MIN_LENGTH = 10;
    /**
     * Read from index 0 of the justifyText styleable. Only the two-argument constructor sets it,
     * so views built with the other constructors draw every line.
     */
    private boolean mHasMaxLine = false;

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.justifyText);
        mHasMaxLine = arr.getBoolean(0, false);
        arr.recycle();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();
        String text = getText().toString();

        mLineY = 0;
        // The first baseline sits one text size below the top; each later line is one computed
        // line height further down.
        mLineY += getTextSize();

        Layout layout = getLayout();
        // There are no line breaks before the first layout pass, so nothing is drawn then.
        if (layout == null) {
            return;
        }

        int lineCount = layout.getLineCount();

        // Drawing is cut to two lines only when the attribute is set and the text has more than
        // two lines.
        if (lineCount <=2 || !mHasMaxLine) {}
        else
            lineCount = 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int)Math.ceil(fm.descent - fm.ascent);
        // Line height follows the layout's spacing: a 40 px font box with multiplier 1.2 and add 4
        // gives 40 * 1.2 + 4 = 52 px.
        textHeight = (int)(textHeight *layout.getSpacingMultiplier() + layout.getSpacingAdd());


        for (int i = 0; i < lineCount; ++i) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint);
            String line = text.substring(lineStart, lineEnd);

            // 不是最后一行，而且需要拉伸时
            if (i != lineCount - 1 && needScale(line)) {
                 // The last drawn line and short lines stay left-aligned; with the two-line cap,
                 // the second line counts as the last.
                 drawScaledText(canvas, line, lineWidth);
            } else {
                canvas.drawText(line, 0, mLineY, paint);
            }
            mLineY += textHeight;
        }
    }

    /**
     * 绘制行内进行拉伸的文本
     *
     * @param canvas 画布
     * @param line   一行文本
     */
    private void drawScaledText(Canvas canvas, String line, float lineWidth) {

        float x = 0;
        // 每行开头空两格，去掉空格
        if (isFirstLineOfParagraph(line)) {
            canvas.drawText("  ", x, mLineY, getPaint());

            // Two spaces are drawn, then the first two characters are removed before stretching.
            line = line.substring(2);
            x += StaticLayout.getDesiredWidth("  ", getPaint());
        }

        // Spreads the leftover width over the gaps between characters: a 300 px view, a 280 px
        // line and 11 characters give (300 - 280) / 10 = 2 px per gap.
        float gap = (mViewWidth - lineWidth) / (line.length() - 1);

        int i = 0;
        // 段首是否为两个全角空格
        if (line.length() > 2 &&
                line.charAt(0) == '\u3000' &&
                line.charAt(1) == '\u3000') {

            // A leading pair of ideographic spaces is drawn as one block at its natural width and
            // gets no added gap.
            String double_fig = line.substring(0, 2);
            float w = StaticLayout.getDesiredWidth(double_fig, getPaint());

            canvas.drawText(double_fig, x, mLineY, getPaint());
            x += w;
            i += 2;
        }

        // Each character is drawn at its own measured width, and the gap is added after it.
        for (; i < line.length(); ++i) {
            String c = String.valueOf(line.charAt(i));
            float w = StaticLayout.getDesiredWidth(c, getPaint());

            canvas.drawText(c, x, mLineY, getPaint());
            x += w + gap;
        }
    }


    private boolean isFirstLineOfParagraph(String line) {
        // True when the line has more than three characters and starts with two ASCII spaces,
        // which drawScaledText then draws unstretched as an indent.
        return line.length() > 3 && line.charAt(0) == 0x20 && line.charAt(1) == 0x20;
    }


    private boolean needScale(String line) {
        // Lines of 10 characters or fewer, and lines ending in a newline, are drawn without
        // stretching.
        return line != null && line.length() > MIN_LENGTH && line.charAt(line.length() - 1) != '\n' ;
    }

}
