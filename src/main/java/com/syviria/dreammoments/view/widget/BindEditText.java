/*
 * Edit text for a dynamic tied to a topic: setTopicContent stores the topic, makes it the whole
 * text and colours it, and colorTopic puts that colour back after edits. The colouring after each
 * edit and the reports of each change to DetectContentNumberListener only run once
 * addMyTextChangedListener has been called, and each further call adds another watcher, so every
 * event is then handled more than once. colorTopic strips every foreground colour span from the
 * whole text first, so only the topic prefix ends up coloured, and only while the text still
 * begins with the topic.
 */
package com.syviria.dreammoments.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.syviria.wondar.R;

/**
 * Input of a dynamic published into a topic: the topic name leads the text in the topic colour,
 * and every change is reported to the listener so the screen can count the characters.
 */
public class BindEditText extends AppCompatEditText {

    private DetectContentNumberListener mDetectContentNumberListener;
    private String mTopicContent;

    public interface DetectContentNumberListener {
        void onGetContentNumber(CharSequence s, int start, int before, int count);
    }

    public BindEditText(Context context) {
        super(context);
    }

    public BindEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDetectContentNumberListener(DetectContentNumberListener listener) {
        mDetectContentNumberListener = listener;
    }

    public void addMyTextChangedListener() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start, before and count come straight from onTextChanged; for example, typing
                // one letter at index 5 reports start 5, before 0, count 1.
                if (mDetectContentNumberListener != null) {
                    mDetectContentNumberListener.onGetContentNumber(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                colorTopic(s);
            }
        });
    }

    /**
     * Puts the topic at the start of the input, cursor after it.
     */
    public void setTopicContent(String topicContent) {
        mTopicContent = topicContent;
        setText(topicContent);
        // Colours the topic directly, so it is coloured even when no watcher has been added yet.
        colorTopic(getText());
        setSelection(length());
    }

    private void colorTopic(Editable text) {
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        // An edit inside the topic leaves no span; for example, with topic "#cat#" the text
        // "#ca#hello" no longer starts with the topic and stays uncoloured.
        if (mTopicContent != null && text.toString().startsWith(mTopicContent)) {
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.edit_input_username_color)), 0,
                    mTopicContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
