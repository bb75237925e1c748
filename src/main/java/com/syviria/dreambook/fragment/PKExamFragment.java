/*
 * Shows one exam question, chosen by the position argument, from the question list held by the
 * hosting PKExamActivity. onViewCreated reads the index, takes that question's answers, then calls
 * initView to find the views and initData to fill them. initData counts the correct answers to
 * pick single or multiple choice, picks a list or grid layout from the question's answer type, and
 * attaches a PKExamFragmentAdapter. The adapter reports through goToNext, which is passed on to
 * the NextQuestion set with setNextQuestion.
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
import com.syviria.dreambook.activity.PKExamActivity;
import com.syviria.dreambook.adapter.PKExamFragmentAdapter;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.Question;
import com.syviria.dreambook.view.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PKExamFragment extends Fragment implements
        PKExamFragmentAdapter.NextQuestionListener {

    private ImageView examImageBg;

    public TextView examTest;

    private RecyclerView optionsView;

    private List<Answer> answerList = new ArrayList<>();

    private List<Question> questionList = new ArrayList<>();

    private Question currentQuestion = null;

    /**
     * Index of this fragment's question in questionList, read from the arguments.
     */
    private int postion;

    /**
     * Answer type copied from the question; 0 and 1 select the vertical list, any other value
     * selects the two-column grid.
     */
    private int anType = 0;

    private NextQuestion nextQuestion;

    private TextView answerType;

    private PKExamFragmentAdapter examFragmentAdapter;

    /**
     * The index goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so build instances only through this method.
     */
    public static PKExamFragment newInstance(int position) {
        PKExamFragment fragment = new PKExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pk_fragment_exam, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is only non-null when the fragment was made by newInstance.
        postion = getArguments().getInt("position");

        // The cast needs the host to be PKExamActivity. If the list is null or empty, answerList
        // keeps its initial empty list.
        questionList = ((PKExamActivity)getActivity()).getQuestionList();
        if (questionList != null && questionList.size() > 0)
            answerList = questionList.get(postion).getAnswer();

        initView(view);
        initData();
    }

    private void initView(View view) {
        examImageBg = (ImageView) view.findViewById(R.id.exam_image_bg);
        examTest = (TextView) view.findViewById(R.id.exam_test);
        optionsView = (RecyclerView) view.findViewById(R.id.rv_test);
        answerType = (TextView) view.findViewById(R.id.answer_type);
    }

    private void initData() {
        // questionList is indexed directly, so it must hold an entry at postion.
        currentQuestion = questionList.get(postion);
        answerType.setText(getString(R.string.single_check));
        examTest.setText(currentQuestion.getQuestionContent().getWord());
        examImageBg.setImageResource(R.drawable.one_answer_bg);
        // Counts answers whose correct flag is 1. For flags 1,0,1,0 the count is 2, so the
        // question is marked multiselect with a count of 2, and it gets the numbered label and the
        // multi-answer background. A count of 0 or 1 keeps the single-check text and background.
        int count = 0;
        if (answerList != null) for (Answer answer : answerList) {
            if (answer.getCorrect() == 1)
                count++;
        }
        if (count > 1) {
            currentQuestion.setMultiselect(true);
            currentQuestion.setMultiCount(count);
            answerType.setText(getString(R.string.answer_num, count));
            examImageBg.setImageResource(R.drawable.more_answer_bg);
        }
        anType = currentQuestion.getAnswerType();
        if ( anType == 1 ||anType ==0 ) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            optionsView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            optionsView.setLayoutManager(layoutManager);
            optionsView.addItemDecoration(new SpacesItemDecoration(50));
        }
        // The adapter is only built when the question has at least one answer, and it gets the
        // activity twice: once as a Context and once as PKExamActivity.
        if (currentQuestion != null && currentQuestion.getAnswer() != null && currentQuestion.getAnswer().size() > 0) {
            examFragmentAdapter = new PKExamFragmentAdapter(currentQuestion, getActivity(), (PKExamActivity)getActivity(),anType);
            examFragmentAdapter.setNextQuestionListener(this);
            optionsView.setAdapter(examFragmentAdapter);
        }
    }

    /**
     * Called by the adapter. nextQuestion must have been given through setNextQuestion before this
     * fires.
     */
    @Override
    public void goToNext(boolean goNext) {
        nextQuestion.goNext(goNext);
    }

    public void setNextQuestion(NextQuestion nextQuestion) {
        this.nextQuestion = nextQuestion;
    }

    /**
     * Callback to the owner, which decides what to do with the adapter's goNext flag.
     */
    public interface NextQuestion {
        void goNext(boolean goNext);
    }

}
