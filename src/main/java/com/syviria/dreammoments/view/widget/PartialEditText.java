/*
 * An edit text that colours #…# topic pairs and "/…:" forwarding runs while the user types. It
 * also calls a listener when a newly typed '#' does not close a topic. The MyChangedWatcher added
 * by addPartialTextChangedListener checks each insertion with isJump. After every change it
 * rebuilds the colour spans from getTopicPosition and getTranspondPosition. setTranspondText
 * applies the same "/…:" colouring to text set in code.
 */
package com.syviria.dreammoments.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class PartialEditText extends AppCompatEditText {

    private PartialEditTextClickListener mPartialEditTextClickListener;
    /**
     * A colour int used directly in ForegroundColorSpan.
     */
    private int mColor = Color.BLUE;
    private Context mContext;
    public PartialEditText(Context context) {
        super(context);
        mContext = context;
    }
    public PartialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    public PartialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * 输入#符号时，对外提供接口，触发跳转
     */
    public interface PartialEditTextClickListener{
        void onJump();
    }


    /**
     * 添加文本变化监听
     */
    public void addPartialTextChangedListener(PartialEditTextClickListener listener){
        mPartialEditTextClickListener = listener;
        // Each call adds one more watcher, so calling this twice runs the checks twice per edit.
        addTextChangedListener(new MyChangedWatcher());
    }


    /**
     * 设置特殊文本颜色
     * @param colorId
     */
    public void setSpecialTextColor(int colorId){
        mColor = colorId;
    }

    /**
     * 设置文本
     * @param content
     */
    private void setCustomText(SpannableString content){
        // Calls the superclass setText; any registered text watchers react to it.
        super.setText(content);
    }

    /**
     * 设置转发文本
     * @param content
     */
    public void setTranspondText(String content){
        List<int[]> positionList = getTranspondPosition(content);
        SpannableString styledText = new SpannableString(content);
        for(int i = 0;i < positionList.size();i++) {
            styledText.setSpan(new ForegroundColorSpan(mColor), positionList.get(i)[0], positionList.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setCustomText(styledText);
        // Puts the cursor after the last character.
        setSelection(length());
    }


    /**
     * For each '/', finds the first ':' at or after it and returns [slash + 2, colon). Example:
     * "//bob:" gives [2, 5) from the first slash and [3, 5) from the second.
     */
    private List<int[]> getTranspondPosition(String content){
        List<Integer> positionList = new ArrayList<>();
        char[] chars = content.toCharArray();
        for (int i = 0;i < chars.length;i++){
            if(new Character(chars[i]).equals('/')){
                positionList.add(i);
            }
        }
        List<int[]> mPositionList = new ArrayList<>();
        for(int i = 0;i < positionList.size();i++){
            for(int j = positionList.get(i);j < chars.length;j++){
                if(new Character(chars[j]).equals(':')){
                    int[] tripArray = new int[]{positionList.get(i)+2,j};
                    //起点不能在终点之后，否则无法设置样式
                    if(tripArray[0] <= tripArray[1]) {
                        mPositionList.add(tripArray);
                    }
                    break;
                }
            }
        }
        return mPositionList;
    }


    /**
     * 判断是否触发跳转逻辑
     * @param content
     * @return
     */
    private boolean isJump(String content, int position){
        //获取所有#之间字符集合
        List<int[]> listPositionTopic = getTopicPosition(content);
        List<Integer> listSpecialPosition = new ArrayList<>();
        for(int[] special : listPositionTopic){
            // special[1] is exclusive, so special[1] - 1 is the index of the '#' that closes a
            // topic.
            listSpecialPosition.add(special[1]-1);
        }
        //若为选定话题后的#符号，不触发跳转
        if(listSpecialPosition.contains(position)){
            return false;
        }else if(new Character(content.charAt(position)).equals('#')){
            return true;
        }else{return false;}
    }

    /**
     * 根据内容获取#之间字符串的位置
     * @param content 内容字符串
     * @return
     */
    private List<int[]> getTopicPosition(String content) {
        List<Integer> positionList = new ArrayList<>();
        char[] chars = content.toCharArray();
        List<int[]> mPositionList = new ArrayList<>();
        for (int i = 0;i < chars.length;i++){
            if(new Character(chars[i]).equals('#')){
                positionList.add(i);
            }
        }

        for(int i = 0;i < positionList.size();i++){
            if((i+1) < positionList.size()) {
                // Same pairing as PartialClickTextView.getTopicPosition: touching "##" marks are
                // skipped, and a closing mark never opens the next pair.
                if(positionList.get(i) + 1 != positionList.get(i+1)) {
                    int[] tripArray = new int[] {positionList.get(i), positionList.get(i+1)+1};
                    mPositionList.add(tripArray);
                    i++;
                }
            }
        }
        return mPositionList;
    }


    private class MyChangedWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //触发跳转
            if(count > before){
                if(isJump(s.toString(),start)){
                    // The listener is always set before this watcher is added, since
                    // addPartialTextChangedListener stores it first.
                    mPartialEditTextClickListener.onJump();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            List<int[]> list = new ArrayList<>();
            list.addAll(getTopicPosition(s.toString()));
            list.addAll(getTranspondPosition(s.toString()));

            // setCustomText would call this watcher again and recurse, so the watcher is detached
            // until the spans are rebuilt.
            removeTextChangedListener(this);
            // Building from the plain string drops the old spans, so only ranges found in the
            // current text are coloured.
            SpannableString styledText = new SpannableString(s.toString());
            for (int i = 0; i < list.size(); i++) {
                styledText.setSpan(new ForegroundColorSpan(mColor),list.get(i)[0],
                        list.get(i)[1],Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This runs inside the loop, so when no range is found the text and its old spans
                // are left as typed.
                setCustomText(styledText);
                setSelection(length());//移动光标到末尾

            }
            // Re-attaches the watcher so the next user edit is checked again.
            addTextChangedListener(this);
        }

    }

}
