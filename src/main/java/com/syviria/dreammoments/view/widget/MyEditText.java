package com.syviria.dreammoments.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.syviria.dreammoments.model.Topic;
import com.syviria.wondar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Input of dynamics and comments that knows its topics ("#name#"). Typing a single "#" calls
 * MyTextChangeListener.jump() when jumping is on (the topic search opens), except for the first
 * change after coming back from that search. getTopicPosition finds the added topics in a text.
 */
public class MyEditText extends AppCompatEditText {

    private List<Topic> mTopicList;
    private boolean mNeedJump;
    private boolean mIsTopicBack;
    private MyTextChangeListener mMyTextChangeListener;

    public interface MyTextChangeListener {
        void jump();
    }

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTopicList = new ArrayList<>();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mIsTopicBack) {
                    mIsTopicBack = false;
                    return;
                }
                if (mNeedJump && before == 0 && count == 1 && s.charAt(start) == '#'
                        && mMyTextChangeListener != null) {
                    mMyTextChangeListener.jump();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setNeedJump(boolean needJump) {
        mNeedJump = needJump;
    }

    public void setIsTopicBack(boolean isTopicBack) {
        mIsTopicBack = isTopicBack;
    }

    public void setMyTextChangeListener(MyTextChangeListener listener) {
        mMyTextChangeListener = listener;
    }

    public void addTopicList(Topic topic) {
        if (!mTopicList.contains(topic)) {
            mTopicList.add(topic);
        }
    }

    /**
     * Starts the input with the topic, coloured; the topic is remembered.
     */
    public void setTopicText(String topicName) {
        addTopicList(new Topic(topicName));
        SpannableString text = new SpannableString(topicName);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.edit_input_username_color)), 0,
                topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    /**
     * Fills the input with prepared content and puts the cursor at its end.
     */
    public void setContentText(String content) {
        setText(content);
        setSelection(length());
    }

    /**
     * Every place of an added topic in the text, as {start, last index} (the end is inclusive).
     */
    public List<int[]> getTopicPosition(String text) {
        List<int[]> positions = new ArrayList<>();
        for (Topic topic : mTopicList) {
            String name = topic.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            int index = text.indexOf(name);
            while (index >= 0) {
                positions.add(new int[]{index, index + name.length() - 1});
                index = text.indexOf(name, index + name.length());
            }
        }
        return positions;
    }
}
