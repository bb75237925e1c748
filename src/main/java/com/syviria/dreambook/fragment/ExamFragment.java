/*
 * Shows one exam question, chosen by the position argument from the question list held by
 * ExamActivity. It marks the question as single or multiple choice by counting correct answers. It
 * lays out the options as a list or a two-column grid depending on the answer type, and hands them
 * to ExamFragmentAdapter. When the adapter reports an answer, the result is passed to the
 * NextQuestion listener set by the host.
 */
package com.syviria.dreambook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.adapter.ExamFragmentAdapter;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.Question;
import com.syviria.dreambook.view.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExamFragment extends Fragment implements ExamFragmentAdapter.NextQuestionListener{



    /**
     * Answer layout type taken from the question: 0 and 1 use a vertical list, and any other value
     * uses a grid.
     */
    private int anType = 0;

    private NextQuestion nextQuestion;

    private ImageView examImageBg;

    private TextView answerType;

    public TextView examTest;

    private RecyclerView optionsView;
    private List<Answer> answerList = new ArrayList<>();

    private ExamFragmentAdapter examFragmentAdapter;

    /**
     * Index of this fragment's question in questionList, read from the arguments.
     */
    private int postion;

    private List<Question> questionList = new ArrayList<>();

    private Question currentQuestion = null;

    /**
     * Stores the position under the "position" key for onViewCreated to read back, so fragments
     * must be created through this method or getArguments is null.
     */
    public static ExamFragment newInstance(int position) {
        ExamFragment examFragment = new ExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        examFragment.setArguments(bundle);
        return examFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam,container,false);
    }

    /**
     * Requires an ExamActivity host, because the activity is cast to read the shared list. Data is
     * bound only when the list is non-empty, and the position must then be a valid index into it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        postion = getArguments().getInt("position");
        questionList = ((ExamActivity)getActivity()).getQuestionList();
        initView(view);
        if(questionList != null && questionList.size() > 0){
            initData();
        }

    }

    private void initView(View view) {
        examImageBg = view.findViewById(R.id.exam_image_bg);
        examTest = view.findViewById(R.id.exam_test);
        optionsView = view.findViewById(R.id.rv_test);
        answerType = view.findViewById(R.id.answer_type);

    }

    // 设置显示内容
    private void initData() {
        if(questionList != null && questionList.size() > 0 ){
            answerList = questionList.get(postion).getAnswer();
        }
        if(questionList != null && questionList.size() > 0 ){
            currentQuestion = questionList.get(postion);
        }
        // 设置默认值
        examImageBg.setImageResource(R.drawable.one_answer_bg);
        answerType.setText(getString(R.string.single_check));
        examTest.setText(questionList.get(postion).getQuestionContent().getWord());

        //判断是否是多选题
        int num = 0;
        // Counts the answers marked correct with value 1, and more than one makes the question
        // multiselect. For example, 3 correct answers set MultiCount to 3, show answer_num with 3
        // and switch to the multi-answer background.
        for (Answer answer : answerList) {
            if(answer.getCorrect() == 1){
                num++;
            }
        }
        if(num > 1){
            currentQuestion.setMultiselect(true);
            currentQuestion.setMultiCount(num);
            examTest.setText(questionList.get(postion).getQuestionContent().getWord());
            answerType.setText(getString(R.string.answer_num,num));
            examImageBg.setImageResource(R.drawable.more_answer_bg);
        }


        //根据不同的答案格式选取相应的布局格式
        if(questionList.size() > 0) {
            anType = questionList.get(postion).getAnswerType();
        }
        LinearLayoutManager linearLayoutManager;
        GridLayoutManager gridLayoutManager;
        if (anType == 1 || anType == 0) {
            //填充linearlayout
            linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            optionsView.setLayoutManager(linearLayoutManager);
        } else {
            // Grid
            gridLayoutManager = new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL,false);
            optionsView.setLayoutManager(gridLayoutManager);
            optionsView.addItemDecoration(new SpacesItemDecoration(50));

        }
        // The adapter receives currentQuestion, which already carries the multiselect flag and
        // count set above.
        examFragmentAdapter = new ExamFragmentAdapter(answerList,getActivity(),anType,currentQuestion);
        examFragmentAdapter.setNextQuestionListener(this);
        //添加data,填充item
        optionsView.setAdapter(examFragmentAdapter);

    }


    public void setNextQuestion(NextQuestion nextQuestion) {
        this.nextQuestion = nextQuestion;
    }

    public interface NextQuestion{
        void goNext(boolean isTrue);
    }

    /**
     * Forwards the adapter's result; setNextQuestion must have been called before the adapter
     * reports one.
     */
    @Override
    public void goToNext(boolean isTrue) {
        nextQuestion.goNext(isTrue);
    }
}
