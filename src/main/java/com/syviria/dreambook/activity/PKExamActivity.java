/*
 * Plays a fixed set of questions, one PKExamFragment per ViewPager page, and each page reports its
 * answer through goNext. startQuestion shows a page and starts a countdown. Whichever comes first,
 * an answer or the countdown end, passes the mAnswered guard; it scores both players, shows their
 * right or wrong marks for one second, then starts the next question. The opponent's result for
 * each question comes from the answers recorded in the PKExamTest extra. After the last question
 * commitAnswer posts the accuracy, the times and each answer, and the server's reply feeds the
 * result screen, which replaces this one.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.fragment.PKExamFragment;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.PKExamTest;
import com.syviria.dreambook.model.PassThrough;
import com.syviria.dreambook.model.Question;
import com.syviria.dreambook.model.RandomOpponent;
import com.syviria.dreambook.model.RandomQuestionMode;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.IPUtil;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.CountDownView;
import com.syviria.react.NewMissionCompleteActivity;
import com.syviria.react.ReactUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A PK match against the opponent found by PKSearchActivity ("PKExamTest" extra). Each question
 * runs against a countdown; after each answer the two score bars move, using the opponent's
 * recorded answers. The result is sent to the server and shown by NewMissionCompleteActivity.
 */
public class PKExamActivity extends AppCompatActivity implements PKExamFragment.NextQuestion,
        CountDownView.OnCountDownFinishListener {
    /**
     * Seconds allowed for each question.
     */
    private static final int QUESTION_SECONDS = 10;
    /**
     * Its question list and opponent drive the match, and the accuracy is written back to it
     * before the commit.
     */
    private PKExamTest mPkExamTest;
    private List<Question> questionList = new ArrayList<>();
    private ViewPager mPracticeView;
    private CountDownView mCountDownView;
    private TextView mTitleText;
    private ProgressBar mMyProgress;
    private ProgressBar mOpponentProgress;
    private ImageView mMyResult;
    private ImageView mOpponentResult;
    /**
     * Right answers so far for each player; they set the two score bars, whose maximum is the
     * number of questions.
     */
    private int mMyRight;
    private int mOpponentRight;
    /**
     * True once the current question is answered or timed out, so a late countdown end is ignored.
     */
    private boolean mAnswered;
    /**
     * Epoch milliseconds when the first question starts, sent as startTime.
     */
    private long mStartTime;
    /**
     * Filled on a background thread started in onCreate; the body sends whatever it holds when the
     * commit is built.
     */
    private String mCurrentIP;
    /**
     * Runs the one-second pause between questions on the main thread; onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_exam_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleText = (TextView) findViewById(R.id.exam_title_text);
        mCountDownView = (CountDownView) findViewById(R.id.countDownView);
        mMyProgress = (ProgressBar) findViewById(R.id.vertical_progress1);
        mOpponentProgress = (ProgressBar) findViewById(R.id.vertical_progress2);
        mMyResult = (ImageView) findViewById(R.id.result_iamge1);
        mOpponentResult = (ImageView) findViewById(R.id.result_iamge2);
        mPracticeView = (ViewPager) findViewById(R.id.vp_practice);
        findViewById(R.id.exam_progressBar).setVisibility(View.GONE);

        mPkExamTest = (PKExamTest) getIntent().getSerializableExtra("PKExamTest");
        if (mPkExamTest != null && mPkExamTest.getQuestionList() != null) {
            questionList = mPkExamTest.getQuestionList();
        }
        // With no questions only the load-failed text shows; no page, countdown or request starts.
        if (questionList.isEmpty()) {
            findViewById(R.id.tv_load_failed).setVisibility(View.VISIBLE);
            return;
        }
        showPlayers();
        mMyProgress.setMax(questionList.size());
        mOpponentProgress.setMax(questionList.size());
        mPracticeView.setAdapter(new PKPageAdapter(getSupportFragmentManager()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCurrentIP = IPUtil.getInstance().getIP();
            }
        }).start();
        mStartTime = System.currentTimeMillis();
        mCountDownView.setAddCountDownListener(this);
        // The first question starts right away, with the countdown listener already registered.
        startQuestion(0);
    }

    private void showPlayers() {
        String myIcon = MXRDBManager.getInstance(this).getLoginUserImgPath();
        ImageView myHead = (ImageView) findViewById(R.id.iv_userhead);
        if (!TextUtils.isEmpty(myIcon)) {
            Picasso.with(this).load(myIcon).placeholder(R.drawable.img_quiz_default).error(R.drawable.img_quiz_default).into(myHead);
        }
        ((TextView) findViewById(R.id.user_name)).setText(MXRDBManager.getInstance(this).getLoginUserName());
        RandomOpponent opponent = mPkExamTest.getRandomOpponentResult();
        if (opponent != null) {
            ImageView otherHead = (ImageView) findViewById(R.id.iv_userhead_other);
            if (!TextUtils.isEmpty(opponent.getUserIcon())) {
                Picasso.with(this).load(opponent.getUserIcon()).placeholder(R.drawable.unknown_white).error(R.drawable.unknown_white).into(otherHead);
            }
            ((TextView) findViewById(R.id.user_name_other)).setText(opponent.getUserName());
        }
    }

    private void startQuestion(int position) {
        // Cleared before the countdown starts, so one answer or timeout is accepted for this
        // question.
        mAnswered = false;
        // Jumps without animation; the title counts from 1, so position 0 reads as question 1.
        mPracticeView.setCurrentItem(position, false);
        mTitleText.setText(getString(R.string.first_text_two, position + 1));
        // INVISIBLE keeps the marks' space, so the layout does not shift when they appear.
        mMyResult.setVisibility(View.INVISIBLE);
        mOpponentResult.setVisibility(View.INVISIBLE);
        mCountDownView.setCountdownTime(QUESTION_SECONDS);
        mCountDownView.startCountDown();
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    /**
     * Seconds left for the current question; 0 once it has run out (answers are then ignored).
     */
    public int getSurplusTime() {
        return mCountDownView.getSurplusTime();
    }

    @Override
    public void countDownFinished() {
        // Time is up: the question counts as wrong.
        if (!mAnswered) {
            goNext(false);
        }
    }

    @Override
    public void countDownUpdate(int surplusTime) {
    }

    @Override
    public void goNext(boolean right) {
        // Only the first of answer and timeout counts; any later call for the same question
        // returns here.
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        // Keeps the countdown end from reaching countDownFinished while the marks are shown.
        mCountDownView.removeAllListener();
        final int position = mPracticeView.getCurrentItem();
        Question question = questionList.get(position);
        // The flag stored on the question is sent later as isRight.
        question.setRighr(right);
        if (right) {
            mMyRight++;
        }
        // The opponent is scored at the same moment, so both bars move together.
        boolean opponentRight = isOpponentRight(question.getQuestionId());
        if (opponentRight) {
            mOpponentRight++;
        }
        mMyProgress.setProgress(mMyRight);
        mOpponentProgress.setProgress(mOpponentRight);
        mMyResult.setImageResource(right ? R.drawable.right_answer : R.drawable.wrong_answer);
        mOpponentResult.setImageResource(opponentRight ? R.drawable.right_answer : R.drawable.wrong_answer);
        mMyResult.setVisibility(View.VISIBLE);
        mOpponentResult.setVisibility(View.VISIBLE);
        // The marks stay for 1000 ms before the next question or the commit.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing new starts once the activity is finishing, for example after the
                // toolbar's back tap.
                if (isFinishing()) {
                    return;
                }
                if (position + 1 < questionList.size()) {
                    // The listener removed in goNext is added back before the next countdown
                    // starts.
                    mCountDownView.setAddCountDownListener(PKExamActivity.this);
                    startQuestion(position + 1);
                } else {
                    commitAnswer();
                }
            }
        }, 1000);
    }

    /**
     * Whether the opponent's recorded answer to this question was right; unanswered counts as
     * wrong.
     */
    private boolean isOpponentRight(int questionId) {
        RandomOpponent opponent = mPkExamTest.getRandomOpponentResult();
        if (opponent == null || opponent.getQuestionModelList() == null) {
            return false;
        }
        // The first entry with this question id decides; isRight 1 means right and any other value
        // wrong.
        for (RandomQuestionMode mode : opponent.getQuestionModelList()) {
            if (mode.getQuestionId() == questionId) {
                return mode.getIsRight() == 1;
            }
        }
        return false;
    }

    private void commitAnswer() {
        // Integer percentage rounded down: 7 right of 10 gives 70, and 2 of 3 gives 66. The list
        // is never empty here, because onCreate returns before any question starts when it is.
        mPkExamTest.setAccuracy(mMyRight * 100 / questionList.size());
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COMMITE_ANSWER, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, PKExamActivity.this)) {
                    return;
                }
                try {
                    PassThrough passThrough = PassThrough.parseItem(new JSONObject(Cryption.decryption(response.optString("Body"))));
                    showResult(passThrough);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                // There is no retry; timeOutError reports the failure, and the match screen stays
                // open because showResult is not reached.
                MxrRequest.timeOutError(PKExamActivity.this, error);
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> body = new HashMap<>();
                body.put("accuracy", mPkExamTest.getAccuracy());
                body.put("endTime", System.currentTimeMillis());
                body.put("ip", mCurrentIP);
                body.put("isPk", 1);
                body.put("qaInfoId", mPkExamTest.getQaId());
                body.put("startTime", mStartTime);
                List<Map<String, Object>> questionDetail = new ArrayList<>();
                for (Question question : questionList) {
                    Map<String, Object> questionInfo = new HashMap<>();
                    List<Integer> answerIds = new ArrayList<>();
                    // answerIds lists only the answers marked chosen, so a question with none
                    // chosen sends an empty list.
                    for (Answer answer : question.getAnswer()) {
                        if (answer.isChoose()) {
                            answerIds.add(answer.getAnswerId());
                        }
                    }
                    questionInfo.put("answerIds", answerIds);
                    questionInfo.put("isRight", question.isRighr() ? 1 : 0);
                    questionInfo.put("questionId", question.getQuestionId());
                    questionDetail.add(questionInfo);
                }
                body.put("questionDetail", questionDetail);
                return encryptionBody(body);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    private void showResult(PassThrough passThrough) {
        int userId = MXRDBManager.getInstance(this).getLoginUserID();
        String info = ReactUtils.getPKMissionInfo(mPkExamTest, passThrough,
                MXRDBManager.getInstance(this).getLoginUserImgPath(), userId, MXRDBManager.getInstance(this).getLoginUserName());
        // The result screen gets the match and server data as one string under .react_param, and
        // finish keeps Back from returning to the ended match.
        Intent intent = new Intent(this, NewMissionCompleteActivity.class);
        intent.putExtra(".react_param", info);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending next-question step; setting mAnswered and removing the listeners keeps a
        // late countdown end from calling goNext.
        mHandler.removeCallbacksAndMessages(null);
        mAnswered = true;
        mCountDownView.removeAllListener();
        super.onDestroy();
    }

    private class PKPageAdapter extends FragmentPagerAdapter {

        PKPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built with its question position and this activity as its answer
            // callback.
            PKExamFragment fragment = PKExamFragment.newInstance(position);
            fragment.setNextQuestion(PKExamActivity.this);
            return fragment;
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // Pages restored by the fragment manager also need this activity as their callback.
            PKExamFragment fragment = (PKExamFragment) super.instantiateItem(container, position);
            fragment.setNextQuestion(PKExamActivity.this);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page per question.
            return questionList.size();
        }
    }
}
