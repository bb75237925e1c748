/*
 * Runs a quiz for a chapter. Tests are parsed from local data through TestParseUtil and shown one
 * TestFragment per page in a NoTouchViewPager. Each answer reported through onCheckButtonClick
 * updates the right-answer tally and answersMap. One second later the activity either moves to the
 * next page or, after the last question, opens KnowledgeTestUploadFragment with the totals and the
 * pass rate. The header text and the progress bar follow the selected page. redoTest resets the
 * run and reshuffles the tests, refreshing the live fragments through the adapter's position map.
 * Pending delayed steps are removed on exit and on destroy.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.KnowledgeTestUploadFragment;
import com.syviria.dreambook.fragment.TestFragment;
import com.syviria.dreambook.model.Test;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.knowledgetree.TestParseUtil;
import com.syviria.dreambook.view.NoTouchViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 答题页
 * <p/>
 * 根据testCount拉取testCount道题目，做完后弹出答题结果上传对话框
 */

public class KnowledgePracticeActivity extends AppCompatActivity implements View.OnClickListener
        , TestFragment.OnCheckButtonClickListener {
    /**
     * Set once the last question is answered and cleared by redoTest; it decides whether the close
     * button asks for confirmation.
     */
    private boolean finished;
    private int rightAnswerCount;
    /**
     * Pass threshold as a fraction, derived from the "unlockScore" extra and handed to the upload
     * fragment.
     */
    private float rightRate;
    /**
     * Keys are page positions already answered and every value is true; canScrollRight only tests
     * whether a key is present.
     */
    private HashMap<Integer, Boolean> answersMap = new HashMap<Integer, Boolean>();
    private long mClickTime = 0;
    private ProgressBar mTestProgress;
    private TextView mTestNum;
    private NoTouchViewPager mPracticeView;
    PracticePageAdapter mPracticePageAdapter;
    private List<Test> testList = new ArrayList<Test>();
    /**
     * Starts as the requested count and is then replaced by the number of tests actually loaded.
     */
    private int mTotalTestNum = 0; // 题目总数
    private int mSelectPosition;
    private int chapterID; // 当前解锁章节的id
    private int pertainChapterID; // 所属章节的id
    private String bookGuid;

    private Handler mHandler = new Handler();

    private String courseID; // 课程id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_practice_layout);
        Intent intent = getIntent();
        mTotalTestNum = intent.getIntExtra("testCount", 0);
        // The cast happens before dividing, so a score of 75 becomes 0.75 rather than 0.
        rightRate = (float)intent.getIntExtra("unlockScore", 0) / 100;
        chapterID = intent.getIntExtra("chapterID", -1); // 解锁ID
        pertainChapterID = intent.getIntExtra("pertain_chapterID", -1); // 所属ID
        bookGuid = intent.getStringExtra("bookGuid");
        courseID = intent.getStringExtra("courseID");
        initView();
    }

    private void initView() {
        // The unlock chapter id is used unless it is -1, in which case the owning chapter id is
        // parsed instead.
        TestParseUtil.getInstance().parseTestFile(bookGuid, chapterID == -1 ? pertainChapterID : chapterID);

        testList.clear();
        testList.addAll(TestParseUtil.getInstance().getAllTests(mTotalTestNum));
        // Every later count, percentage and bound uses the loaded size, which may differ from the
        // requested count.
        mTotalTestNum = testList.size();
        // Returning here also keeps the divisions by mTotalTestNum below from running with zero.
        if (mTotalTestNum == 0) {
            // 本地题目解析为空，提示题目下载失败
            Toast.makeText(this,getResources().getString(R.string.download_error),Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        View finishView = findViewById(R.id.iv_finish);
        mPracticeView = (NoTouchViewPager) findViewById(R.id.vp_practice);
        mPracticePageAdapter = new PracticePageAdapter(getSupportFragmentManager());
        mPracticeView.setAdapter(mPracticePageAdapter);
        mTestNum = (TextView) findViewById(R.id.tv_test_num);
        mTestProgress = (ProgressBar) findViewById(R.id.test_progress);
        // Integer percent for the first page: 5 tests gives 20, and 3 tests gives 33.
        mTestProgress.setProgress(100 / mTotalTestNum);
        setCurrentTestNum(0);
        mPracticeView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTestNum(position);
                // For example, position 2 of 3 tests gives 300 / 3 = 100.
                mTestProgress.setProgress(((position + 1) * 100) / mTotalTestNum);
                // mSelectPosition is the index that canScrollRight and onCheckButtonClick read.
                mSelectPosition = position;
            }
        });
        finishView.setOnClickListener(this);
    }

    // 限制只能左滑
    public boolean canScrollRight() {
        // This returns true only once the question on the selected page has been answered.
        if (answersMap.containsKey(mSelectPosition)) {
            return true;
        } else {
            return false;
        }
    }

    private class PracticePageAdapter extends FragmentPagerAdapter {

        /**
         * Maps page position to its live fragment. Entries are added in instantiateItem and
         * removed in destroyItem, so undateViews touches only fragments that still exist.
         */
        SparseArray<TestFragment> testFragments = new SparseArray<TestFragment>();

        public PracticePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TestFragment testFragment = TestFragment.newInstance(position);
            //设置监听方便获得点击答案的回调
            testFragment.setOnCheckButtonClickListener(KnowledgePracticeActivity.this);
            return testFragment;
        }

        @Override
        public int getCount() {
            return testList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call may hand back a fragment the FragmentManager already holds rather
            // than a fresh one from getItem, so it is recorded here either way.
            TestFragment testFragment = (TestFragment) super.instantiateItem(container, position);
            //fragment销毁时应该移除对应的控件，否则会在重建对应的fragment是出现异常
            testFragments.append(position, testFragment);
            return testFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            testFragments.delete(position);
        }

        //更新视图显示
        public void undateViews() {
            if (testFragments.size() > 0) {
                for (int i = 0; i < testFragments.size(); i++) {
                    TestFragment testFragment = testFragments.valueAt(i);
                    int position = testFragment.getPosition();
                    // Each fragment re-reads the test at its own position, which after a reshuffle
                    // is a different test.
                    testFragment.initData(testList.get(position));
                }
            }
        }
    }

    private void setCurrentTestNum(int currentPosition) {
        String test_num = getString(R.string.test_num, (currentPosition + 1), mTotalTestNum);
        SpannableStringBuilder builder = new SpannableStringBuilder(test_num);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.practice_color));
        //字体颜色前景色
        builder.setSpan(redSpan, 0, test_num.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTestNum.setText(builder);
    }

    @Override
    public void onClick(View v) {
        // The same 800 ms debounce as the answer flow uses; ignored taps do not move mClickTime.
        if (Math.abs(System.currentTimeMillis() - mClickTime) < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_finish:
                if (!finished) {
                    MaterialDialogUtil.getDialogCtrlView(this)
                            .getBuilder()
                            .content(getResources().getString(R.string.exit_test_2)).positiveText(getResources().getString(R.string.quit_message))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Pending auto-advance or upload steps are dropped so none of
                                    // them runs after the user quits.
                                    mHandler.removeCallbacksAndMessages(null);
                                    finish();
                                }
                            }).negativeText(getResources().getString(R.string.cancel_message))
                            .show();

                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Clears every answer and selection, then shuffles the options of each test and then the test
     * order. The live fragments are refreshed afterwards so they show the new order, and the pager
     * jumps to page 0 without animation.
     */
    public void redoTest() {
        finished = false;
        answersMap.clear();
        rightAnswerCount = 0;
        for (Test test : testList) {
            test.setSelectId(-1);
            Collections.shuffle(test.getOptions());
        }
        Collections.shuffle(testList);

        mPracticePageAdapter.undateViews();

        mPracticeView.setCurrentItem(0, false);
    }

    @Override
    public void onCheckButtonClick() {
        // The answer is scored against the test at the selected page and is counted once per call.
        if (testList.get(mSelectPosition).isAnswerRight()) {
            rightAnswerCount++;
        }
        answersMap.put(mSelectPosition, true);
        // The page is captured now. One second later the code advances only if the same page is
        // still selected, so a page change within that second stops the jump.
        final int currentItem = mPracticeView.getCurrentItem();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Answering the last page ends the run and opens the upload dialog instead of
                // advancing.
                if (currentItem + 1 == mTotalTestNum) {
                    finished = true;
                    showKnowledgeTestUploadFragment();
                    return;
                }
                if (currentItem == mSelectPosition) {
                    mPracticeView.setCurrentItem(currentItem + 1, true);
                }
            }

        }, 1000);

    }

    public void showKnowledgeTestUploadFragment() {

        // Hands over the first test together with the course id, the book guid, the total, the
        // right-answer count and the threshold.
        KnowledgeTestUploadFragment knowledgeTestUploadFragment = KnowledgeTestUploadFragment.newInstance(testList.get(0),
                courseID, bookGuid, mTotalTestNum, rightAnswerCount, rightRate);
        knowledgeTestUploadFragment.show(getSupportFragmentManager(), "knowledgeTestUploadFragment");
    }

    public List<Test> getTestList() {
        return testList;
    }

    @Override
    protected void onDestroy() {
        // Removes any delayed advance so it cannot touch the pager or show a dialog after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
