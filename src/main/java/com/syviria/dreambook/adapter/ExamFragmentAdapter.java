/*
 * Shows the options of one exam question in a RecyclerView and grades taps on them.
 * getItemViewType maps answerType onto two row layouts: a text row for types 0 and 1, and a
 * picture row for every other type. onBindViewHolder colours each row from its Answer's chosen and
 * correct flags. A tap in either holder goes to clickItem, which marks the answer, reports the
 * result through NextQuestionListener and may clear the shared canClick flag. It then rebinds
 * every row so the new colours and clickability appear.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.Question;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *
 * @description 考试题RecyclerView Adapter
 *
 */
public class ExamFragmentAdapter extends RecyclerView.Adapter<ExamFragmentAdapter.ExamHolder> {
    //选项标题
    private String[] titles = new String[]{"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H."};

    //是否可以点击
    private boolean canClick = true;

    //下一题接口
    public NextQuestionListener nextQuestionListener;

    /**
     * Shared with the caller; clickItem sets the choose flag on these same Answer objects, and
     * onBindViewHolder reads it back to pick each row's colour.
     */
    private List<Answer> answers;
    private Context mContext;
    /**
     * Its isMultiselect and getMultiCount decide, in clickItem, when a tap ends the question.
     */
    private Question currentQuestion;

    //答案的类型,0代表文字类型,1代表世界地图类型,2代表小图片类型
    private int answerType;


    /**
     * 构造函数
     *
     * @param answers
     * @param mContext
     * @param answerType
     * @param currentQuestion
     */
    public ExamFragmentAdapter(List<Answer> answers, Context mContext, int answerType, Question currentQuestion) {
        this.currentQuestion = currentQuestion;
        this.answers = answers;
        this.mContext = mContext;
        this.answerType = answerType;
    }

    /**
     * 创建holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only 1 or 2, so holder is assigned in
        // every case reached.
        ExamHolder holder = null;
        switch (viewType) {
            case 1://世界地图答题样式
                View viewWor = LayoutInflater.from(mContext).inflate(R.layout.exam_adapter_wor_layout, null);
                holder = new ExamViewWorldHolder(viewWor);
                break;

            case 2://中图片答题样式
                View viewPic = LayoutInflater.from(mContext).inflate(R.layout.exam_adapter_pic_layout, null);
                holder = new ExamViewPicHolder(viewPic);
                break;
        }
        return holder;
    }


    /**
     * 设置数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ExamHolder holder, int position) {
        Answer answer = answers.get(position);
        Answer.AnswerContent answerContent = answer.getAnswerContent();
        int type = getItemViewType(position);
        switch (type) {
            //世界地图
            case 1:
                try {
                    ExamViewWorldHolder worHolder = (ExamViewWorldHolder) holder;
                    // titles has eight entries, so a ninth answer (position 8) throws here; the
                    // catch below swallows it, and that row's text, colour and clickability stay
                    // as they were bound before.
                    worHolder.answerView.setText(titles[position] + answer.getAnswerContent().getWord());

                    // Chosen and correct gives green, chosen and wrong gives yellow, and anything
                    // not chosen stays white, so a correct option that was never tapped is not
                    // highlighted.
                    if (answers.get(position).isChoose()&&answers.get(position).getCorrect()==1) {
                        changeBackgroud(worHolder.answerView,mContext.getResources().getColor(R.color.green_93D75C));
                    } else if(answers.get(position).isChoose()&&answers.get(position).getCorrect()==0){
                        changeBackgroud(worHolder.answerView,mContext.getResources().getColor(R.color.color_FAD22F));
                    }else{
                        changeBackgroud(worHolder.answerView,mContext.getResources().getColor(R.color.white_100));
                    }

                    // Once canClick is false, rebinding makes the option non-clickable, so taps
                    // after the question has ended do not reach clickItem.
                    if(canClick){
                        worHolder.answerView.setClickable(true);
                    }else {
                        worHolder.answerView.setClickable(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case 2: //中图片
                ExamViewPicHolder picHolder = (ExamViewPicHolder) holder;
                // answerType 3 is the only case that shows a caption with the picture; every other
                // picture type hides it.
                if(answerType == 3) {
                    picHolder.antext.setVisibility(View.VISIBLE);
                    picHolder.antext.setText(answerContent.getWord());
                }else {
                    picHolder.antext.setVisibility(View.GONE);
                }
                // Uses the same three colours as text rows, but drawn as a frame on iamgeBack
                // rather than as a fill.
                if(answers.get(position).isChoose()&&answers.get(position).getCorrect()==1) {
                    changeImageBackgroud(picHolder.iamgeBack,mContext.getResources().getColor(R.color.green_93D75C));
                }else if(answers.get(position).isChoose()&&answers.get(position).getCorrect()==0){
                    changeImageBackgroud(picHolder.iamgeBack,mContext.getResources().getColor(R.color.color_FAD22F));
                }else{
                    changeImageBackgroud(picHolder.iamgeBack, mContext.getResources().getColor( R.color.white));
                }

                // With an empty pic no load starts, and the ImageView is cleared.
                if (!TextUtils.isEmpty(answerContent.getPic())) {
                    Picasso.with(mContext).load(answerContent.getPic()).error(R.drawable.ic_launcher).into(picHolder.answerPic);
                } else {
                    Picasso.with(mContext).cancelRequest(picHolder.answerPic);
                    picHolder.answerPic.setImageDrawable(null);
                }

                if(canClick){
                    picHolder.answerPic.setClickable(true);
                }else {
                    picHolder.answerPic.setClickable(false);
                }
                break;
        }
    }

    /**
     * 改变答案背景色
     * @param view
     * @param color
     */
    private void changeBackgroud(View view, int color) {
        // Fill and the 5px stroke use the same colour, which gives a solid rounded chip with 25px
        // corners.
        GradientDrawable d = new GradientDrawable();
        d.setStroke(5, color);
        d.setColor(color);
        d.setCornerRadius(25);
        view.setBackground(d);
    }

    /**
     * 改变图片答案背景
     * @param view
     * @param color
     */
    private void changeImageBackgroud(View view, int color) {
        // Stroke only, with no fill: a 15px coloured border around the picture that leaves the
        // image visible.
        GradientDrawable d = new GradientDrawable();
        d.setStroke(15, color);
        d.setCornerRadius(15);
        view.setBackground(d);
    }


    /**
     * 获取列表item个数
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return answers == null ? 0 : answers.size();
    }


    /**
     * item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Types 0 and 1 share the text row; any other answerType, including 2 and 3, uses the
        // picture row.
        if (answerType == 1 || answerType == 0) {//世界地图和文字,两种类型答题样式不同
            return 1;
        } else {
            return 2;//小图片
        }
    }

    /**
     * ExamHolder,与ExamViewWorldHolder,ExamViewPicHolder为了item的不同类型设置的基本holder
     */
    public class ExamHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * canClick belongs to the whole adapter and is left as it is when a holder is created.
         */
        public ExamHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * 世界地图的Holder
     */
    public class ExamViewWorldHolder extends ExamHolder {
        private TextView answerView;

        public ExamViewWorldHolder(View view) {
            super(view);
            answerView = (TextView) view.findViewById(R.id.answer_content);
            // The tap target is the answer_content text, not the whole item view.
            answerView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.answer_content:
                    // getAdapterPosition gives the holder's current index, which clickItem checks
                    // against NO_POSITION in case the row is no longer bound.
                    clickItem(this.getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * 中图的Holder
     */
    public class ExamViewPicHolder extends ExamHolder {
        private ImageView answerPic;
        private TextView antext;
        private ImageView iamgeBack;

        public ExamViewPicHolder(View view) {
            super(view);
            answerPic = (ImageView) view.findViewById(R.id.answer_content_image);
            antext = (TextView) view.findViewById(R.id.exam_an_text);
            iamgeBack = (ImageView) view.findViewById(R.id.iamge_back);
            // Only the picture is tappable; the caption and the frame are not.
            answerPic.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.answer_content_image:
                    clickItem(this.getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * 设置下一题接口回调
     *
     * @param nextQuestionListener
     */
    public void setNextQuestionListener(NextQuestionListener nextQuestionListener) {
        // Must be set before the first tap, because clickItem calls it without a null check.
        this.nextQuestionListener = nextQuestionListener;
    }

    /**
     * 下一题接口
     */
    public interface NextQuestionListener {
        /**
         * isRight is true for a correct single choice or a completed multi-select, and false for
         * any wrong pick.
         */
        void goToNext(boolean isRight);
    }

    /**
     * 点击item
     *
     * @param position
     */
    private void clickItem(int position) {
        // NO_POSITION means the holder is removed or waiting for layout, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Answer answer = answers.get(position);
        // Multi-select ignores an option that is already chosen. A wrong option ends the question
        // at once, and each correct option is counted against getMultiCount.
        if (currentQuestion.isMultiselect()) {
            if(!answers.get(position).isChoose()) {
                answer.setChoose(true);
                if (answers.get(position).getCorrect() == 0) {//多选题选了错误选项,回调错误
                    nextQuestionListener.goToNext(false);
                    canClick = false;
                } else {
                    // Example: getMultiCount is 2, with B and D correct. Tapping B counts 1 and
                    // nothing is reported; tapping D counts 2, reports true and locks the options.
                    int mulcount = currentQuestion.getMultiCount();
                    int correctSize = 0;
                    for (Answer temp : answers) {
                        if (temp.getCorrect() == 1 && temp.isChoose()) {
                            correctSize++;
                        }
                    }
                    if (mulcount == correctSize) {//多选题全对了,回调正确
                        nextQuestionListener.goToNext(true);
                        canClick = false;
                    }
                }
            }
        } else {//单选题,选什么答什么
            // A single-choice question ends on the first tap, right or wrong.
            answer.setChoose(true);
            if (answers.get(position).getCorrect() == 1) {
                nextQuestionListener.goToNext(true);
            } else {
                nextQuestionListener.goToNext(false);
            }
            canClick = false;
        }
        // Rebinds all rows so the colours and the canClick lock take effect; this runs even when a
        // multi-select tap changed nothing.
        notifyDataSetChanged();
    }
}
