/*
 * Shows a tip with the score needed to unlock, then either closes or starts
 * KnowledgePracticeActivity with the chapter, book and course values received in its own intent.
 * Whatever that test activity returns, this screen closes afterwards, passing on the test's data
 * only when the test reports RESULT_OK.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.R;

public class TestTipActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String UNLOCK_SCORE = "unlockScore";
    public static final String TEST_COUNT = "testCount";
    public static final String CHAPTER_ID = "chapterID";
    public static final String BOOK_GUID = "bookGuid";
    public static final String COURSE_ID = "courseID";
    public static final String PERTAIN_CHAPTER_ID = "pertain_chapterID";
    public static final String PARENT_CHAPTER_ID = "parentChapterID";
    /**
     * Time of the last accepted click, used to drop repeated taps.
     */
    private long mClickTime = 0;
    private static final int KNOWLEDGE_TEST = 0;
    private int unlockScore = 0;
    private int testCount = 0;
    private int chapterID = 0;
    private int pertainChapterID;
    private String bookGuid;
    private String courseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test_tip);
        Intent intent = getIntent();
        // Missing integer extras default to 0 and missing strings to null, and they are forwarded
        // unchanged.
        unlockScore = intent.getIntExtra(UNLOCK_SCORE, 0);
        testCount = intent.getIntExtra(TEST_COUNT, 0);
        chapterID = intent.getIntExtra(CHAPTER_ID, 0);
        pertainChapterID= intent.getIntExtra(PERTAIN_CHAPTER_ID,0);
        bookGuid = intent.getStringExtra(BOOK_GUID);
        courseID = intent.getStringExtra(COURSE_ID);
        findViewById(R.id.iv_finish).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_unlock_tip))
                .setText(getString(R.string.unlock_tip, unlockScore));
        findViewById(R.id.btn_go_test).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ignores a click within 800 ms of the last accepted one, e.g. taps at 1000 ms and 1500 ms
        // open the test only once; Math.abs also catches a clock set backwards.
        if (Math.abs(System.currentTimeMillis() - mClickTime) < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.btn_go_test:
                Intent intent = new Intent(this, KnowledgePracticeActivity.class);
                intent.putExtra(UNLOCK_SCORE, unlockScore);
                intent.putExtra(TEST_COUNT, testCount);
                intent.putExtra(CHAPTER_ID, chapterID);
                intent.putExtra(PERTAIN_CHAPTER_ID,pertainChapterID);
                intent.putExtra(BOOK_GUID, bookGuid);
                intent.putExtra(COURSE_ID, courseID);
                startActivityForResult(intent, KNOWLEDGE_TEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == KNOWLEDGE_TEST) {
                setResult(RESULT_OK, data);
            }
        }
        // Closes on every result, cancelled tests included, so the caller receives either the
        // forwarded test data or the default result.
        finish();

    }
}
