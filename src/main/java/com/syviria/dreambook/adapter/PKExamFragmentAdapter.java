/*
 * Shows the answer choices of one exam question as a RecyclerView list, either as lettered text
 * rows or as picture rows depending on answerType, and grades taps on them. A tap goes from a
 * holder's click listener to clickItem. clickItem marks the Answer as chosen, reports right or
 * wrong through NextQuestionListener, clears canClick and rebinds every row. Binding then colours
 * chosen rows by correctness and turns clicking off once canClick is false.
 * setNextQuestionListener has to be called before the first graded tap.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.PKExamActivity;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.Question;

import java.util.List;

public class PKExamFragmentAdapter extends RecyclerView.Adapter<PKExamFragmentAdapter.ExamHolder> {
    private Context mContext;
    private List<Answer> answers;
    private Question currentQuestion;
    /**
     * Selects the row kind: 0 or 1 gives text rows and any other value gives picture rows; 3 also
     * captions each picture with the answer word.
     */
    private int answerType;
    /**
     * Letter prefixes indexed by row position, so row 0 reads "A. ..." and row 2 reads "C. ...";
     * there are eight labels.
     */
    private String[] titles = new String[]{"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H."};
    /**
     * Starts true and is set false once an answer ends the question; it only takes effect when
     * rows are rebound, through setClickable.
     */
    private boolean canClick = true;
    public NextQuestionListener nextQuestionListener;
    PKExamActivity activity;

    public PKExamFragmentAdapter(Question question, Context context, PKExamActivity activity, int answerType) {
        currentQuestion = question;
        this.activity = activity;
        answers = question.getAnswer();
        mContext = context;
        this.answerType = answerType;
    }

    @Override
    public ExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ExamHolder holder = null;
        // viewType comes from getItemViewType: 1 inflates the text row layout and 2 inflates the
        // picture row layout.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.pk_exam_adapter_wor_layout, parent, false);
                holder = new ExamViewWorldHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.pk_exam_adapter_pic_layout, parent, false);
                holder = new ExamViewPicHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ExamHolder holder, final int position) {
        final Answer answer = answers.get(position);
        Answer.AnswerContent answerContent = answer.getAnswerContent();
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // Any exception while binding a text row is printed and swallowed, leaving the row
                // set up only as far as binding had got.
                try {
                    ExamViewWorldHolder holder1 = (ExamViewWorldHolder) holder;
                    holder1.answerView.setText(titles[position] + " " + answer.getAnswerContent().getWord());
                    // A chosen answer with correct == 1 gets the green fill and a chosen answer
                    // with correct == 0 gets the color_FAD22F fill. Unchosen rows are reset to
                    // white so a recycled view drops an earlier colour.
                    if (answers.get(position).isChoose() && answers.get(position).getCorrect() == 1) {
                        changeBackgroud(holder1.answerRelative, mContext.getResources().getColor(R.color.green_93D75C));
                    } else if (answers.get(position).isChoose() && answers.get(position).getCorrect() == 0) {
                        changeBackgroud(holder1.answerRelative, mContext.getResources().getColor(R.color.color_FAD22F));
                    } else {
                        changeBackgroud(holder1.answerRelative, mContext.getResources().getColor(R.color.white_100));
                    }
                    if (canClick) {
                        holder1.answerRelative.setClickable(true);
                    } else {
                        holder1.answerRelative.setClickable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                ExamViewPicHolder holder1 = (ExamViewPicHolder) holder;
                // Only answerType 3 shows the word caption under a picture; other types hide it so
                // a reused holder shows no stale text.
                if (answerType == 3) {
                    holder1.antext.setVisibility(View.VISIBLE);
                    holder1.antext.setText(answerContent.getWord());
                } else {
                    holder1.antext.setVisibility(View.GONE);
                }
                // Same colouring rule as text rows, but drawn as a frame on the separate iamgeBack
                // view rather than as a fill.
                if (answers.get(position).isChoose() && answers.get(position).getCorrect() == 1) {
                    changeImageBackgroud(holder1.iamgeBack, mContext.getResources().getColor(R.color.green_93D75C));
                } else if (answers.get(position).isChoose() && answers.get(position).getCorrect() == 0) {
                    changeImageBackgroud(holder1.iamgeBack, mContext.getResources().getColor(R.color.color_FAD22F));
                } else {
                    changeImageBackgroud(holder1.iamgeBack, mContext.getResources().getColor(R.color.white));
                }
                if (canClick) {
                    holder1.answerPic.setClickable(true);
                } else {
                    holder1.answerPic.setClickable(false);
                }
                // With no picture path, any pending Glide load for this view is cancelled and the
                // image is emptied, so a recycled holder doesn't keep the previous answer's
                // picture; failed loads show snaplearn_icon instead.
                if (!TextUtils.isEmpty(answerContent.getPic())) {
                    Glide.with(mContext).load(answerContent.getPic()).apply(new RequestOptions().error(R.drawable.snaplearn_icon)).into(holder1.answerPic);
                } else {
                    Glide.with(mContext).clear(holder1.answerPic);
                    holder1.answerPic.setImageDrawable(null);
                }
                break;
        }
    }

    /**
     * Builds a rounded background whose border and fill share one colour, so the row appears as a
     * solid rounded block.
     */
    private void changeBackgroud(View view, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(5, color);// 边框宽度和颜色
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(25);// 设置圆角半径
        view.setBackground(gradientDrawable);
    }

    /**
     * Draws only a thick border with no fill, so whatever lies inside the frame stays visible.
     */
    private void changeImageBackgroud(View view, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(15, color);// 边框宽度和颜色
        gradientDrawable.setCornerRadius(15);// 设置圆角半径
        view.setBackground(gradientDrawable);
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (answerType == 1 || answerType == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Grades a tap on the answer at postion. Negative positions, such as RecyclerView.NO_POSITION
     * from an unbound holder, are ignored, as are taps while the activity's getSurplusTime()
     * returns 0. canClick is not checked here; further taps are blocked only because the final
     * notifyDataSetChanged rebinds the rows with clicking turned off.
     */
    private void clickItem(int postion) {
        if (postion < 0) {
            return;
        }
        if (activity.getSurplusTime() == 0) {
           return;
        }
        if (answers != null && answers.size() > 0) {
            Answer answer = answers.get(postion);
            // Multiple choice: a tap on an already chosen answer does nothing, and a wrong pick
            // ends the question at once as incorrect. A right pick counts every chosen correct
            // answer and finishes as correct only when that count equals getMultiCount(). With
            // getMultiCount() of 2, the first correct pick counts 1 and nothing is reported; the
            // second counts 2 and fires goToNext(true).
            if (currentQuestion.isMultiselect()) {
                if (!answers.get(postion).isChoose()) {
                    answer.setChoose(true);
                    if (answers.get(postion).getCorrect() == 0) {
                        nextQuestionListener.goToNext(false);
                        canClick = false;
                    } else {
                        int currentAnswer = 0;
                        int count = currentQuestion.getMultiCount();
                        for (Answer answer1 : answers) {
                            if (answer1.getCorrect() == 1 && answer1.isChoose()) {
                                currentAnswer++;
                            }
                        }
                        if (count == currentAnswer) {
                            nextQuestionListener.goToNext(true);
                            canClick = false;
                        }
                    }
                }
            } else {
                // Single choice: any tap ends the question, reporting whether the tapped answer
                // has correct == 1.
                answer.setChoose(true);
                if (answers.get(postion).getCorrect() == 1) {
                    nextQuestionListener.goToNext(true);
                } else {
                    nextQuestionListener.goToNext(false);
                }
                canClick = false;
            }
            // Rebinding all rows applies the new colours and the disabled click state.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Shared holder type so onCreateViewHolder can return either row kind; its own onClick does
     * nothing, and the subclasses attach their listeners to specific child views.
     */
    public class ExamHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ExamHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public class ExamViewWorldHolder extends ExamHolder implements View.OnClickListener {
        private TextView answerView;
        private RelativeLayout answerRelative;

        public ExamViewWorldHolder(View view) {
            super(view);
            answerRelative = (RelativeLayout) view.findViewById(R.id.answer_content_relative);
            answerView = (TextView) view.findViewById(R.id.answer_content);
            // Only the answer container takes taps; the position is read at click time with
            // getAdapterPosition rather than captured at bind time.
            answerRelative.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.answer_content_relative) {
                clickItem(getAdapterPosition());
            }
        }
    }

    public class ExamViewPicHolder extends ExamHolder implements View.OnClickListener {
        private ImageView answerPic;
        private TextView antext;
        private ImageView iamgeBack;

        public ExamViewPicHolder(View view) {
            super(view);
            answerPic = (ImageView) view.findViewById(R.id.answer_content_image);
            antext = (TextView) view.findViewById(R.id.exam_an_text);
            iamgeBack = (ImageView) view.findViewById(R.id.iamge_back);
            // Taps are taken on the answer image itself, not on the frame or the caption.
            answerPic.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.answer_content_image) {
                clickItem(getAdapterPosition());
            }
        }
    }

    /**
     * Must be set before the first graded tap, since clickItem calls the listener without a null
     * check.
     */
    public void setNextQuestionListener(NextQuestionListener nextQuestionListener) {
        this.nextQuestionListener = nextQuestionListener;
    }

    /**
     * Receives the result of a question once clickItem decides it: true for correct and false for
     * wrong.
     */
    public interface NextQuestionListener {
        void goToNext(boolean correct);
    }
}
