/*
 * Shows one quiz question, taken from the host KnowledgePracticeActivity's test list at the index
 * passed in the arguments. onViewCreated binds the views first and then hands the question to
 * initData. initData picks a list or two-column grid for the options, sizes the question text by
 * measuring it, loads the question picture and builds the options adapter. It then calls
 * showResult, which shows either the check button or a right/wrong mark, depending on whether an
 * option has been chosen (a selectId of -1 means none). The check button calls showResult again
 * and then tells the registered OnCheckButtonClickListener.
 */
package com.syviria.dreambook.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.KnowledgePracticeActivity;
import com.syviria.dreambook.adapter.TestAdapter;
import com.syviria.dreambook.model.Test;
import com.syviria.dreambook.util.MethodUtil;

import java.util.List;

public class TestFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the question's index into the activity's test
     * list.
     */
    public static final String POSITION = "position";

    public TextView testView;
    public ImageView answerTipView;
    private RecyclerView optionsView;
    public Button checkAnswerButton;
    public ImageView iv_test;
    private TestAdapter testAdapter;
    /**
     * Index into the activity's test list; shown to the user as postion + 1.
     */
    private int postion;
    /**
     * Set by initData when the question is measured as longer than two lines; passed on to the
     * options adapter.
     */
    private boolean smallSize;
    private Test test;
    private OnCheckButtonClickListener onCheckButtonClickListener;
    private ScrollView scroll_view;
    /**
     * Plain view used as a spacer whose height initData sets by question type.
     */
    public View viewStub;

    public static TestFragment newInstance(int postion) {
        TestFragment testFragment = new TestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, postion);
        testFragment.setArguments(bundle);
        return testFragment;
    }

    public void setOnCheckButtonClickListener(OnCheckButtonClickListener onCheckButtonClickListener) {
        this.onCheckButtonClickListener = onCheckButtonClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Read after initView but before initData, because initData numbers the question with this
        // index.
        postion = getArguments().getInt(POSITION);
        List<Test> testList = ((KnowledgePracticeActivity) getActivity()).getTestList();
        test = testList.get(postion);
        initData(test);
    }

    /**
     * Can be called again with another Test, so every view state it touches is set here rather
     * than assumed from the layout.
     */
    public void initData(Test test) {
        this.test = test;
        // Type 0 lays options in one column with a 34 dip spacer, and type 1 in a 2-column grid
        // with an 18 dip spacer. Any other value leaves the layout manager and spacer as they
        // were.
        switch (test.getType()) {
            case 0:
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                optionsView.setLayoutManager(layoutManager);
                ViewGroup.LayoutParams layoutParams = viewStub.getLayoutParams();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34,
                        getResources().getDisplayMetrics());
                viewStub.setLayoutParams(layoutParams);
                break;
            case 1:
                GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 2);
                optionsView.setLayoutManager(layoutManager2);
                ViewGroup.LayoutParams layoutParams1 = viewStub.getLayoutParams();
                layoutParams1.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                        getResources().getDisplayMetrics());
                viewStub.setLayoutParams(layoutParams1);
                break;
        }

        final String question = test.getQuestion();
        // 如果题目超过两行，字号从17改成15
        if (!TextUtils.isEmpty(question)) {
            Paint paint = new Paint();
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17,
                    getResources().getDisplayMetrics());
            // Width available to one line: screen width minus 15 dip on each side. At density 3 on
            // a 1080 px screen, that is 1080 - 90 = 990 px, so text measured at 17 dip (51 px)
            // wider than 1980 px counts as more than two lines.
            float maxWidth = MethodUtil.getInstance().getScreenPixelW(getActivity()) -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                            getResources().getDisplayMetrics()) * 2;
            paint.setTextSize(textSize);
            if (paint.measureText(question) > maxWidth * 2) {
                smallSize = true;
                testView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                testView.setMaxLines(12);
            } else {
                smallSize = false;
                testView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                testView.setMaxLines(8);
            }
        }
        // postion + 1 is added as ints before the string is joined, so index 0 shows as "1."
        // followed by the question.
        testView.setText(postion + 1 + "." + question);
        // Reset to visible first, because an earlier call with question_type 1 may have hidden it.
        iv_test.setVisibility(View.VISIBLE);
        if (test.getQuestion_pic() != null && !test.getQuestion_pic().isEmpty()) {
            Glide.with(getContext())
                    .load(test.getQuestion_pic())
                    .into(iv_test);
        } else {
            // Clearing cancels any earlier Glide load into this view, so it cannot replace the
            // placeholder after it is set.
            Glide.with(getContext()).clear(iv_test);
            iv_test.setImageResource(R.drawable.ph_image);
        }
        if (1 == test.getQuestion_type()) {
            iv_test.setVisibility(View.GONE);
        }
        testAdapter = new TestAdapter(getActivity(), test, smallSize);
        optionsView.setAdapter(testAdapter);
        // Must come after the adapter is set, because showResult refreshes testAdapter when
        // nothing is selected yet.
        showResult();
        // ScrollView 滑到顶部
        testView.setFocusable(true);
        testView.setFocusableInTouchMode(true);
        testView.requestFocus();
    }

    private void initView(View view) {
        scroll_view = view.findViewById(R.id.scroll_view);
        viewStub = view.findViewById(R.id.view_stub);
        optionsView = view.findViewById(R.id.rv_test);
        testView = view.findViewById(R.id.tv_test);
        iv_test = view.findViewById(R.id.iv_test);
        answerTipView = view.findViewById(R.id.iv_answer_tip);
        checkAnswerButton = view.findViewById(R.id.btn_check_answer);
        checkAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no option chosen, the click is ignored and the listener is not told.
                if (test.getSelectId() == -1) return;
                showResult();
                if (onCheckButtonClickListener != null) {
                    onCheckButtonClickListener.onCheckButtonClick();
                }
            }
        });
    }

    public interface OnCheckButtonClickListener {
        void onCheckButtonClick();
    }

    /**
     * Unanswered: the check button is shown, the mark is hidden, and the options are refreshed and
     * enabled. Answered: the button is hidden, the mark shows right or wrong, and the options are
     * disabled.
     */
    public void showResult() {
        if (test.getSelectId() == -1) {
            checkAnswerButton.setVisibility(View.VISIBLE);
            answerTipView.setVisibility(View.GONE);
            testAdapter.notifyDataSetChanged();
            optionsView.setEnabled(true);
        } else {
            checkAnswerButton.setVisibility(View.GONE);
            answerTipView.setVisibility(View.VISIBLE);
            if (test.isAnswerRight()) {
                answerTipView.setImageResource(R.drawable.right_answer);
            } else {
                answerTipView.setImageResource(R.drawable.wrong_answer);
            }
            optionsView.setEnabled(false);
        }
    }

    public int getPosition() {
        return postion;
    }

}
