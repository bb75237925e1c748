package com.syviria.dreambook.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ReadingRoutes;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.KnowledgePracticeActivity;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.activity.TestTipActivity;
import com.syviria.dreambook.fragment.CurriculumScheduleReadFragment;
import com.syviria.dreambook.fragment.KnowledgeTestUploadFragment;
import com.syviria.dreambook.fragment.TestFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Curriculum;
import com.syviria.dreambook.util.CurriculumUtil;
import com.syviria.dreambook.util.knowledgetree.UnlockTestUtil;
import com.syviria.dreambook.view.dialog.CanBabyTipDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;

/** J49: the course schedule and its knowledge test, of the stand-in's course-schedule book got from the store. */
@RunWith(RobolectricTestRunner.class)
public class J49KnowledgeTest {

    /** Two courses (chapters 11 and 12), each tested with two questions; half right unlocks the next course. */
    private static final String SCHEDULE = "5A1C2E10-0049-4B1D-9D2A-000000000049";
    /** The right answers of the book's questions (the stand-in's seed). */
    private static final Set<String> RIGHT = Set.of("A cow", "Sunlight", "Water", "Earth");

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        TestSupport.resetSingletons();
    }

    /** Opens the book from the shelf as the app does and waits for the schedule with its pages, and for Unity's scene. */
    private static CurriculumScheduleReadFragment open(Book book) {
        MXRARActivity ar = Reader.open(book);
        CurriculumScheduleReadFragment schedule = Reader.pages(ar, CurriculumScheduleReadFragment.class);
        ar.MsgRemoveGameLoadingView();  // Unity's scene is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return schedule;
    }

    /** The schedule's own screen (course pages, answer button), over the camera screen all online readers share. */
    private static View schedule(CurriculumScheduleReadFragment f) {
        View v = f.getView().findViewById(R.id.ll_photos);
        while (v.getParent() != f.getView()) v = (View) v.getParent();
        return v;
    }

    /** Unity shows the answer button of the schedule's current course; a tap opens the course's test tip. */
    private static Intent answerButton(CurriculumScheduleReadFragment f) {
        View answer = schedule(f).findViewById(R.id.iv_answer);
        ((MXRARActivity) f.getActivity()).MsgShowAnserView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, answer.getVisibility());
        TestSupport.tap(answer);
        Intent tip = shadowOf(f.getActivity()).getNextStartedActivity();
        if (tip.getComponent() == null) tip = shadowOf(f.getActivity()).getNextStartedActivity();  // after the camera permission request
        assertEquals(TestTipActivity.class.getName(), tip.getComponent().getClassName());
        return tip;
    }

    /** From the tip, starts the test. */
    private static KnowledgePracticeActivity start(TestTipActivity tip) {
        TestSupport.tap(tip.findViewById(R.id.btn_go_test));
        Intent started = shadowOf(tip).getNextStartedActivity();
        return Robolectric.buildActivity(KnowledgePracticeActivity.class, started).setup().get();
    }

    /** Answers each question through its option list: right, except at the given positions. */
    private static void answer(KnowledgePracticeActivity practice, int... wrongAt) {
        int total = practice.getTestList().size();
        for (int p = 0; p < total; p++) {
            int at = p;
            TestFragment[] page = new TestFragment[1];
            TestSupport.waitUntil("question " + (p + 1), () -> {
                for (Fragment f : practice.getSupportFragmentManager().getFragments()) {
                    if (f instanceof TestFragment && ((TestFragment) f).getPosition() == at && f.getView() != null) page[0] = (TestFragment) f;
                }
                return page[0] != null;
            });
            assertEquals((p + 1) + "/" + total, ((TextView) practice.findViewById(R.id.tv_test_num)).getText().toString());
            RecyclerView options = page[0].getView().findViewById(R.id.rv_test);
            boolean right = java.util.Arrays.stream(wrongAt).noneMatch(w -> w == at);
            for (int i = 0; i < options.getChildCount(); i++) {
                if (RIGHT.contains(((TextView) options.getChildAt(i).findViewById(R.id.rb)).getText().toString()) == right) TestSupport.tap(options.getChildAt(i));
            }
            TestSupport.tap(page[0].checkAnswerButton);
            assertEquals(View.VISIBLE, page[0].answerTipView.getVisibility());  // the answer was taken and marked
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
    }

    private static KnowledgeTestUploadFragment result(KnowledgePracticeActivity practice) {
        KnowledgeTestUploadFragment[] found = new KnowledgeTestUploadFragment[1];
        TestSupport.waitUntil("the result", () -> {
            for (Fragment f : practice.getSupportFragmentManager().getFragments()) {
                if (f instanceof KnowledgeTestUploadFragment && f.getView() != null) found[0] = (KnowledgeTestUploadFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The stand-in's record of the user's test with the given number of right answers. */
    private static ReadingRoutes.Record record(int userId, int right) {
        TestSupport.waitUntil("the uploaded result", () -> ReadingRoutes.RECORDS.stream().anyMatch(r -> r.userId == userId && r.bookGuid.equals(SCHEDULE) && r.right == right));
        return ReadingRoutes.RECORDS.stream().filter(r -> r.userId == userId && r.bookGuid.equals(SCHEDULE) && r.right == right).findFirst().get();
    }

    @Test
    public void j49_knowledgeTestScoresTheAnswersRecordsAndUnlocksTheNextCourse() throws Exception {
        TestSupport.login(4901);
        CurriculumScheduleReadFragment f = open(Reader.download(SCHEDULE));
        MXRARActivity ar = (MXRARActivity) f.getActivity();
        // the schedule shows its two courses' pages, and no answer button until Unity shows it
        LinearLayout pages = f.getView().findViewById(R.id.ll_photos);
        assertEquals(2, pages.getChildCount());
        assertEquals("2", ((TextView) pages.getChildAt(1).findViewById(R.id.tv_photo_selected)).getText().toString());
        assertEquals(View.GONE, schedule(f).findViewById(R.id.iv_answer).getVisibility());
        // the answer button opens the test tip of the first course
        Intent tipIntent = answerButton(f);
        assertEquals(11, tipIntent.getIntExtra("chapterID", 0));
        assertEquals("c1", tipIntent.getStringExtra("courseID"));
        TestTipActivity tip = Robolectric.buildActivity(TestTipActivity.class, tipIntent).setup().get();
        assertEquals("Score 50 to unlock", ((TextView) tip.findViewById(R.id.tv_unlock_tip)).getText().toString());
        // both wrong: below the unlock score, the test fails; it is still recorded, and the course stays locked
        KnowledgePracticeActivity practice = start(tip);
        assertEquals(2, practice.getTestList().size());
        assertTrue(practice.getTestList().stream().allMatch(t -> t.getChapterId() == 11));
        answer(practice, 0, 1);
        KnowledgeTestUploadFragment failed = result(practice);
        assertEquals("Test not passed", ((TextView) failed.getView().findViewById(R.id.tv_test_result)).getText().toString());
        assertEquals(11, record(4901, 0).chapterId);
        assertEquals("", UnlockTestUtil.getUnlockCourseID(practice, SCHEDULE));
        // "do again" clears the answers and starts over at the first question
        TestSupport.tap(failed.getView().findViewById(R.id.btn_continue));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!practice.isFinishing() && !failed.isAdded());
        assertEquals("1/2", ((TextView) practice.findViewById(R.id.tv_test_num)).getText().toString());
        assertTrue(practice.getTestList().stream().allMatch(t -> t.getSelectId() == -1));
        // one right and one wrong: 50 %, just enough for the course
        answer(practice, 1);
        KnowledgeTestUploadFragment shown = result(practice);
        assertEquals("2 questions, 1 correct", ((TextView) shown.getView().findViewById(R.id.tv_test_result)).getText().toString());
        ReadingRoutes.Record rec = record(4901, 1);
        assertEquals(2, rec.total);
        assertEquals(11, rec.chapterId);
        assertEquals(49, rec.bookId);
        // "continue reading" closes the test; the schedule moves on to the next course
        TestSupport.tap(shown.getView().findViewById(R.id.btn_continue));
        assertTrue(practice.isFinishing());
        assertTrue(shadowOf(practice).getResultIntent().getBooleanExtra("firstUnlock", false));
        shadowOf(tip).receiveResult(shadowOf(tip).getNextStartedActivityForResult().intent, shadowOf(practice).getResultCode(), shadowOf(practice).getResultIntent());
        assertTrue(tip.isFinishing());
        shadowOf(ar).receiveResult(tipIntent, shadowOf(tip).getResultCode(), shadowOf(tip).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c1", UnlockTestUtil.getUnlockCourseID(ar, SCHEDULE));
        assertEquals(1, CurriculumUtil.getInstance().getScanIndex(ar, SCHEDULE));
    }

    @Test
    public void aCourseLeftForDaysEndsAndItsRecordIsDeleted() throws Exception {
        TestSupport.login(4903);
        Book book = Reader.download(SCHEDULE);
        // the second course was reached long ago after passing the first one's test
        Curriculum old = new Curriculum();
        old.setScanIndex(1);
        old.setLastScanDate(20200101);
        CurriculumUtil.getInstance().setCurriculumScanIndex(RuntimeEnvironment.getApplication(), SCHEDULE, old);
        UnlockTestUtil.setUnlockCourseID(RuntimeEnvironment.getApplication(), SCHEDULE, "c1");
        UnlockTestUtil.setCurrentUnlockCourseID(RuntimeEnvironment.getApplication(), SCHEDULE, "c1");
        ReadingRoutes.Record rec = new ReadingRoutes.Record();
        rec.userId = 4903;
        rec.bookGuid = SCHEDULE;
        ReadingRoutes.RECORDS.add(rec);
        CurriculumScheduleReadFragment f = open(book);
        Dialog tipDialog = ShadowDialog.getLatestDialog();
        assertTrue(tipDialog instanceof CanBabyTipDialog && tipDialog.isShowing());
        TestSupport.tap(tipDialog.findViewById(R.id.btn_exit));
        TestSupport.waitUntil("the reader closed", () -> f.getActivity().isFinishing());
        assertTrue(ReadingRoutes.RECORDS.stream().noneMatch(r -> r.userId == 4903 && r.bookGuid.equals(SCHEDULE)));
        assertEquals("", UnlockTestUtil.getUnlockCourseID(RuntimeEnvironment.getApplication(), SCHEDULE));
        assertTrue(!UnlockTestUtil.getCurrentUnlockCourseID(RuntimeEnvironment.getApplication(), SCHEDULE, "c1"));
        assertEquals(-1, CurriculumUtil.getInstance().getScanIndex(RuntimeEnvironment.getApplication(), SCHEDULE));
    }
}
