/*
 * Shows text in which #…# runs that appear in a configured topic list are coloured and clickable.
 * setTopicList stores the allowed topics. Every setText call then runs setStyle, which finds '#'
 * pairs through getTopicPositionWithTopic, stores their ranges in mPositionList, and attaches a
 * colour span and a click span to each range. A click reports that exact substring, with both '#'
 * marks included, to the PartialClickListener. Topic list and colour changes only affect text set
 * afterwards.
 */
package com.syviria.dreammoments.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.syviria.dreambook.util.StringKit;
import com.syviria.wondar.R;

import java.util.ArrayList;
import java.util.List;

public class PartialClickTextView extends AppCompatTextView{

    private PartialClickListener mPartialClickListener;
    /**
     * Holds {start, endExclusive} ranges for the text set most recently; the click spans look up
     * their range here by index.
     */
    private List<int[]> mPositionList ;
    /**
     * A colour int, read from resources when the view is created, and applied through
     * ForegroundColorSpan.
     */
    private int mColor = getResources().getColor(R.color.green_light);
    private Context mContext;
    private String[] topicNameList;

    public PartialClickTextView(Context context) {
        super(context);
        mContext = context;
    }
    public PartialClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    public PartialClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public interface PartialClickListener{
        void onMyClick(String topicName);
    }

    public void setOnPartialClickListener(PartialClickListener partialClickListener){
        mPartialClickListener = partialClickListener;
    }

    /**
     * The value goes straight into ForegroundColorSpan, so it must be a colour int, not a resource
     * id.
     */
    public void setPartialTextColor(int colorId){
        mColor = colorId;
    }

    public void setTopicList(String topicList) {
        if(StringKit.isNotEmpty(topicList)) {
            // Split on commas with no trimming; entries must match a whole run including its '#'
            // marks, for example "#a#,#b#".
            String[] topics = topicList.split(",");
            topicNameList = topics;
        }else{
            topicNameList = null;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is passed through unchanged; any other text gets its topic spans rebuilt from
        // scratch.
        super.setText(text == null ? null : setStyle(text), type);
        // ClickableSpan only gets touch events when the TextView uses LinkMovementMethod.
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString setStyle(final CharSequence content) {
        // A new list on every call, so ranges from text set earlier do not carry over.
        mPositionList = new ArrayList<>();
        /**
         * 适配话题内容匹配字符，只将存在话题表中的话题变色
         */
        mPositionList.addAll(getTopicPositionWithTopic(content.toString()));
        SpannableString styledText = new SpannableString(content);
        for(int i = 0;i < mPositionList.size();i++) {
            // Each span stores its index into mPositionList and looks up its range only when
            // clicked.
            styledText.setSpan(new MyClickableSpan(i) {
                @Override
                public void onClick(View widget) {
                    int i = getClickPosition();
                    mPartialClickListener.onMyClick(content.toString().substring(mPositionList.get(i)[0], mPositionList.get(i)[1]));
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the span's colour but drops the default link underline.
                    ds.setUnderlineText(false);
                }
            }, mPositionList.get(i)[0], mPositionList.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(mColor), mPositionList.get(i)[0], mPositionList.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    /**
     * Pairs '#' marks from left to right. Example: "a#x#b" has marks at 1 and 3, giving the range
     * [1, 4), which covers "#x#".
     */
    public static List<int[]> getTopicPosition(String content) {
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
                // Two touching marks ("##") make no pair; i advances by one only, so the second
                // mark can still open the next pair.
                if(positionList.get(i) + 1 != positionList.get(i+1)) {
                    int[] topicRange = new int[] {positionList.get(i), positionList.get(i+1)+1};
                    mPositionList.add(topicRange);
                    // Skips the closing mark so it cannot also open a new pair.
                    i++;
                }
            }
        }
        return mPositionList;
    }

    /**
     * 获取话题的字符串位置信息
     * @param content
     * @return
     */
    public List<int[]> getTopicPositionWithTopic(String content) {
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
                if(positionList.get(i) + 1 != positionList.get(i+1)) {
                    int[] topicRange = new int[] {positionList.get(i), positionList.get(i+1)+1};
                    //获取话题字符串
                    String topic = content.substring(topicRange[0], topicRange[1]);
                    //若话题数组不为空时
                    boolean isExist = false;
                    if(topicNameList != null && topicNameList.length > 0 ) {
                        for (int j = 0; j < topicNameList.length; j++) {
                            if(topic.equals(topicNameList[j])) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                    // An unmatched pair does not skip its closing mark. Example: "#x#y#" with the
                    // list "#y#": the pair [0, 3) fails, then the marks at 2 and 4 give "#y#",
                    // which matches.
                    if(isExist) {
                        mPositionList.add(topicRange);
                        i++;
                    }
                }
            }
        }
        return mPositionList;
    }


    /**
     * For each "//", takes the text up to the first ':' after it. Example: "//bob:" gives [2, 5),
     * which is "bob"; the second '/' is followed by 'b' and so makes no pair. An empty run is
     * dropped.
     */
    private List<int[]> getEmailPosition(String content){
        List<Integer> positionList = new ArrayList<>();
        char[] chars = content.toCharArray();
        for (int i = 0;i < chars.length;i++){
            if(new Character(chars[i]).equals('/')){
                positionList.add(i);
            }
        }
        List<int[]> mPositionList = new ArrayList<>();
        for(int i = 0;i < positionList.size();i++){
            if(positionList.get(i) < chars.length-1
            && new Character('/').equals(chars[positionList.get(i)+1])) {
                for (int j = positionList.get(i); j < chars.length; j++) {
                    if (new Character(chars[j]).equals(':')) {
                        int[] topicRange = new int[]{positionList.get(i) + 2, j};
                        if(topicRange[0] != topicRange[1]) {
                            mPositionList.add(topicRange);
                        }
                        break;
                    }
                }
            }
        }

        return mPositionList;
    }


    /**
     * A ClickableSpan that remembers which entry in mPositionList it was created for.
     */
    abstract class MyClickableSpan extends ClickableSpan{
        private int mPosition;

        public MyClickableSpan(int position) {
            mPosition = position;
        }

        public int getClickPosition(){
            return mPosition;
        }
    }
}
