/*
 * Shows a full-screen result dialog for a knowledge test and reports the score to the server.
 * newInstance packs the test, course id, book guid, counts and pass threshold into arguments.
 * onViewCreated reads them back and compares the share of right answers with the threshold. It
 * then sets texts and progress colour, may play an unlock animation, sets the host activity's
 * result and posts the counts. Clicks and the back key either finish the host activity or dismiss
 * the dialog and ask the host to redo the test. The host must be a KnowledgePracticeActivity,
 * because onAttach casts the context to it.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.KnowledgePracticeActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Test;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.knowledgetree.UnlockTestUtil;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.PracticeResultProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 测评结果
 */
public class KnowledgeTestUploadFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * 结果分数
     */
    private TextView resultTextView;
    /**
     * 重做按钮
     */
    private Button redoButton;
    /**
     * 继续下个测评按钮
     */
    private Button continueButton;
    /**
     * 做题数量
     */
    private int totalTestCount;
    /**
     * 正确率
     */
    private float mRightRate;
    /**
     * 正确个数
     */
    private int rightAnswerCount;
    /**
     * 放射背景
     */
    private View radiateView;
    /**
     * 手
     */
    private View lockHandView;
    /**
     * 布局的父类
     */
    private View frameLayoutParent;
    /**
     * 是否通过测试
     */
    private boolean passTest;
    /**
     * 教材GUID
     */
    private String bookGuid;
    /**
     * 知识树ID
     */
    private String courseID;
    /**
     * Supplies the book, chapter and section ids for the upload body; it is read from the
     * arguments in initData.
     */
    private Test test;

    /**
     * Taken from the local database in initData and sent to the server as a string.
     */
    private int userID;

    /**
     * Argument keys shared by newInstance and initData; FIRST_UNLOCK is instead the extra put on
     * the result intent.
     */
    public static final String TEST = "test";
    public static final String TOTAL_TEST_COUTN = "totalTestCount";
    public static final String RIGHT_RATE = "rightRate";
    public static final String RIGHT_ANSWER_COUTN = "rightAnswerCount";
    public static final String COURSE_ID = "courseID";
    public static final String FIRST_UNLOCK = "firstUnlock";
    private KnowledgePracticeActivity mContext;
    /**
     * Stays null unless this result unlocked the course, which decides which setResult overload
     * runs.
     */
    private Intent callBack;
    /**
     * Time of the last accepted click, used for the 800 ms debounce in onClick.
     */
    private long mClickTime = 0;

    /**
     * rightRate here is the pass threshold, not the achieved rate; the achieved rate is computed
     * from the two counts.
     */
    public static KnowledgeTestUploadFragment newInstance(Test test, String courseID, String bookGuid, int totalTestCount, int rightAnswerCount, float rightRate) {
        KnowledgeTestUploadFragment knowledgeTestUploadFragment = new KnowledgeTestUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TEST, test);
        bundle.putString(COURSE_ID, courseID);
        // The guid is stored under "bookGUID" and read back into the bookGuid field.
        bundle.putString("bookGUID", bookGuid);
        bundle.putInt(TOTAL_TEST_COUTN, totalTestCount);
        bundle.putInt(RIGHT_ANSWER_COUTN, rightAnswerCount);
        bundle.putFloat(RIGHT_RATE, rightRate);
        knowledgeTestUploadFragment.setArguments(bundle);
        return knowledgeTestUploadFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        mContext = (KnowledgePracticeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        int style = DialogFragment.STYLE_NORMAL;
        int theme = R.style.full_screen_sliding_style;
        // Done in onCreate because setStyle must be called before the dialog is created.
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_practice_result_layout, container, false);
        // Routes key events from the dialog window to onKey so the back key finishes the host
        // activity.
        getDialog().setOnKeyListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initResultView(view);
    }

    /**
     * 初始化页面上的控件
     *
     * @param view
     */
    private void initResultView(View view) {
        // Must run first, since the rate computed below uses the fields it fills.
        initData();
        PracticeResultProgressBar progressBar = (PracticeResultProgressBar) view.findViewById(R.id.right_rate);
        resultTextView = (TextView) view.findViewById(R.id.tv_test_result);
        continueButton = (Button) view.findViewById(R.id.btn_continue);
        redoButton = (Button) view.findViewById(R.id.btn_redo);
        frameLayoutParent = view.findViewById(R.id.fl_parent);
        radiateView = view.findViewById(R.id.radiate);
        lockHandView = view.findViewById(R.id.iv_lock_hand);
        view.findViewById(R.id.iv_finish).setOnClickListener(this);
        continueButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // For example, 7 right of 10 gives 0.7, which passes a threshold of 0.6. With
        // totalTestCount 0 and no right answers, float division gives NaN, the comparison is
        // false, and the failed branch runs.
        float rightRate = ((float) rightAnswerCount) / totalTestCount;
        if (rightRate >= mRightRate) {
            // The animation and both unlock records run only when this call returns false. On that
            // path the result intent is also flagged with FIRST_UNLOCK.
            if (!UnlockTestUtil.getCurrentUnlockCourseID(mContext, bookGuid, courseID)) {
                unlock();
                UnlockTestUtil.setUnlockCourseID(mContext, bookGuid, courseID);
                UnlockTestUtil.setCurrentUnlockCourseID(mContext, bookGuid, courseID);
                callBack = new Intent();
                callBack.putExtra(FIRST_UNLOCK, true);
            }
            passTest = true;
            resultTextView.setText(getString(R.string.test_result, totalTestCount, rightAnswerCount));
            continueButton.setText(getString(R.string.continue_read));
            redoButton.setText(getString(R.string.redo));
            // Passed and failed results use different colours for the same rate bar.
            progressBar.setRate(rightRate, getResources().getColor(R.color.practice_color));
        } else {
            passTest = false;
            resultTextView.setText(getString(R.string.test_failed));
            continueButton.setText(getString(R.string.do_again));
            redoButton.setText(getString(R.string.exit_test));
            progressBar.setRate(rightRate, getResources().getColor(R.color.result_paint_color));
        }
        // The result is set before the user acts, so it is already in place whichever path later
        // finishes the host activity.
        if (callBack != null) {
            mContext.setResult(Activity.RESULT_OK, callBack);
        } else {
            mContext.setResult(Activity.RESULT_OK);
        }
        // The score is uploaded whether or not the test was passed.
        uploadKnowledgeResult();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle arguments = getArguments();
        totalTestCount = arguments.getInt(TOTAL_TEST_COUTN);
        rightAnswerCount = arguments.getInt(RIGHT_ANSWER_COUTN);
        bookGuid = arguments.getString("bookGUID");
        mRightRate = arguments.getFloat(RIGHT_RATE);
        courseID = arguments.getString(COURSE_ID);
        test = arguments.getParcelable(TEST);
        userID = MXRDBManager.getInstance(mContext).getLoginUserID();
    }

    @Override
    public void onClick(View v) {
        // Clicks within 800 ms of the last accepted one are dropped; abs also drops clicks when
        // the clock reads earlier than the stored time.
        if (Math.abs(System.currentTimeMillis() - mClickTime) < 800L) { // 如果两次提交时间太短，认为是重复提交
            return;
        }
        mClickTime = System.currentTimeMillis();
        // The buttons swap roles with passTest, matching the texts set in initResultView. When
        // passed, continue exits and redo retries; when failed, continue retries and redo exits.
        switch (v.getId()) {
            case R.id.iv_finish:
                mContext.finish();
                break;
            case R.id.btn_continue:
                if (passTest) {
                    mContext.finish();
                } else {
                    // The dialog is dismissed before the host restarts the test, so the new
                    // attempt is not covered by this result.
                    dismiss();
                    mContext.redoTest();
                }
                break;
            case R.id.btn_redo:
                if (passTest) {
                    dismiss();
                    mContext.redoTest();
                } else {
                    mContext.finish();
                }
                break;
        }
    }

    private void unlock() {
        frameLayoutParent.setVisibility(View.VISIBLE);
        // Three full turns (1080 degrees) about the view's centre over 2000 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 1080, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        radiateView.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Blocks the thread delivering the callback for 200 ms, then starts the hand
                    // animation, so the two animations run in sequence.
                    Thread.sleep(200);
                    startLockHandAnimation();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startLockHandAnimation() {
        // Moves the hand up by 10 dp, converted to pixels with the display metrics, over 100 ms.
        // fillAfter keeps it at the raised position.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        translateAnimation.setDuration(100);
        translateAnimation.setFillAfter(true);
        lockHandView.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After another 200 ms pause the whole overlay, radiate background and hand
                // included, is hidden.
                frameLayoutParent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 上传课程测评结果
     */
    private void uploadKnowledgeResult() {
        // Without a network connection the result is silently not sent, and nothing retries it
        // later.
        android.net.NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (networkInfo == null) {
            return;
        }
        // The body argument is null because getBody below builds the POST body itself.
        MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.KNOWLEDGE_TEST_RECORD, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response, mContext)) {
                            return;
                        }
                        // The Body field is decrypted and parsed as an int. The number is not used
                        // further, and a parse failure is only logged.
                        String body = response.optString("Body");
                        body = Cryption.decryption(body);
                        try {
                            Integer.parseInt(body);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.printServerError(error, URLS.KNOWLEDGE_TEST_RECORD);
                // The error is logged with the endpoint, then handed to MxrRequest.timeOutError
                // with the activity context.
                MxrRequest.timeOutError(mContext, error);
            }
        }) {

            @Override
            public byte[] getBody() {
                // Counts go in as ints while userId is converted to a string first.
                Map<String, Object> params = new HashMap<>();
                params.put("subjectBookId", test.getBookId());
                params.put("subjectChapterId", test.getChapterId());
                params.put("subjectSectionId", test.getSectionId());
                params.put("questionTotalNum", totalTestCount);
                params.put("questionRightNum", rightAnswerCount);
                params.put("userId", String.valueOf(userID));
                params.put("bookGuid", bookGuid);
                // The map is passed to encryptionBody, whose returned bytes become the request
                // body.
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Reacting only on ACTION_UP makes one back press finish the activity once. Returning true
        // consumes it, while other keys return false and keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            mContext.finish();
            return true;
        }
        return false;
    }
}
