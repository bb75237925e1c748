package com.syviria.dreambook.scan;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static com.syviria.dreambook.scan.ScanSupport.USER;
import static com.syviria.dreambook.scan.ScanSupport.clickText;
import static com.syviria.dreambook.scan.ScanSupport.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendState;
import backend.ScanQuizRoutes;
import backend.ShareRoutes;

import cn.sharesdk.framework.Platform;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BrainWarActivity;
import com.syviria.dreambook.activity.BrainWarMedalActivity;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.activity.PKExamActivity;
import com.syviria.dreambook.activity.PKSearchActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.Question;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.view.dialog.ShareDialog;
import com.syviria.react.NewMissionCompleteActivity;
import com.syviria.snap.MxrPkFragment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Quizzes: J63 a book quiz, J64 brain war, J65 a PK battle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class QuizJobsTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void signIn() {
        ScanSupport.signIn();
    }

    /** Answers every question of the quiz on screen, the first rightOnes rightly and the rest wrongly, by clicking the answer's text. */
    private static void answerAll(Activity a, List<Question> questions, int rightOnes) {
        for (int i = 0; i < questions.size(); i++) {
            for (Answer answer : questions.get(i).getAnswer()) {
                if ((answer.getCorrect() == 1) == (i < rightOnes)) {
                    clickText(a.getWindow().getDecorView(), answer.getAnswerContent().getWord());
                    break;
                }
            }
            if (i + 1 < questions.size()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            }
        }
    }

    @Test
    public void j63_quizIsScoredAndSent() {
        BackendState.Account reader = TestSupport.server().state().user(USER);
        int coins = reader.mxb;
        ExamActivity a = Robolectric.buildActivity(ExamActivity.class, new Intent().putExtra("qaId", 51)).setup().get();
        waitUntil("the questions", () -> a.getQuestionList().size() == 2);
        answerAll(a, a.getQuestionList(), 2);
        waitUntil("the answers sent", () -> ScanQuizRoutes.quizResults(USER).contains("51:2/2"));
        TextView result = a.findViewById(R.id.pass_text);
        waitUntil("the result", () -> result.getText().toString().contains("Dinosaur quiz"));
        // the sentence on the result card that is shared: both of two answers right
        assertEquals("I passed Dinosaur quiz with 100% correct answers!", result.getText().toString());
        assertEquals(coins + 5, reader.mxb);
        // a second later the result card is captured for sharing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(new File(MXRConstant.PASS_THROUGH_OUT).length() > 0);
    }

    @Test
    public void j63_askingForHelpSharesTheQuestionCardThroughAPlatformForTheCirclesCoins() {
        BackendState.Account reader = TestSupport.server().state().user(USER);
        ExamActivity a = Robolectric.buildActivity(ExamActivity.class, new Intent().putExtra("qaId", 51)).setup().get();
        waitUntil("the questions", () -> a.getQuestionList().size() == 2);
        TestSupport.tap(a.findViewById(R.id.help_btn));
        // the card is captured a second later, and with its QR code a second after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        int coins = reader.mxb;
        int posts = Platform.getShared().size();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_twitter));
        waitUntil("the circle's coins", () -> reader.mxb == coins + 2);
        String[] post = Platform.getShared().get(posts);
        assertEquals("Twitter", post[0]);
        assertEquals(MXRConstant.EXAM_TEXT_OUT, post[2]);
        assertTrue(new File(post[2]).length() > 0);
        assertEquals(a.getString(R.string.exam_dynamic), post[1]);
        assertTrue(post[5], post[5].contains("&guid=5A1C2E10-0001-4B1D-9D2A-000000000001"));
        List<String[]> shares = ShareRoutes.shares();
        assertEquals("exam", shares.get(shares.size() - 1)[1]);
    }

    @Test
    public void j64_brainWarShowsCategoriesAndMedals() {
        BrainWarActivity a = Robolectric.buildActivity(BrainWarActivity.class).setup().get();
        TextView score = a.findViewById(R.id.war_top_score_text);
        int[] pk = ScanQuizRoutes.pkRecord(USER);
        waitUntil("the record", () -> score.getText().toString().equals(a.getString(R.string.exam_home_brain_score, pk[0], pk[1], pk[2])));
        TestSupport.tap(a.findViewById(R.id.medal_layout));
        Intent medals = shadowOf(a).getNextStartedActivity();
        assertEquals(BrainWarMedalActivity.class.getName(), medals.getComponent().getClassName());
        // two categories head the screen, the others fill the grid below (a category opens its quiz list);
        // the grid's rows are the pull header, the head, then the categories: how many of them are laid out
        // depends on the cover images loaded and the room left, so the last is scrolled to
        RecyclerView grid = a.findViewById(R.id.brain_war_recyclerView);
        waitUntil("the categories", () -> grid.getAdapter().getItemCount() == 2 + 2);
        grid.scrollToPosition(3);
        waitUntil("the last category", () -> grid.findViewHolderForAdapterPosition(3) != null);
        TestSupport.tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.brain_home_cover));
        assertEquals("Stories", shadowOf(a).getNextStartedActivity().getStringExtra(".qa_cat_name"));
        BrainWarMedalActivity m = Robolectric.buildActivity(BrainWarMedalActivity.class, medals).setup().get();
        RecyclerView list = m.findViewById(R.id.brain_war_medal_recyclerView);
        waitUntil("the medals", () -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        TestSupport.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.brain_metal_main));
        assertTrue(dialogText(), dialogText().contains("Full marks"));
        assertTrue(dialogText(), dialogText().contains("Answer every question of a quiz right"));
    }

    @Test
    public void j64_brainWarSharesItsOwnCard() {
        BrainWarActivity a = Robolectric.buildActivity(BrainWarActivity.class).setup().get();
        TestSupport.tap(a.findViewById(R.id.iv_head_share));
        // the card is captured half a second later, and with its QR code half a second after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        int posts = Platform.getShared().size();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp));
        waitUntil("the post", () -> Platform.getShared().size() > posts);
        String card = Platform.getShared().get(posts)[2];
        assertEquals(MXRConstant.EXAM_HOME_TEXT_OUT, card);
        assertTrue(new File(card).length() > 0);
    }

    @Test
    public void j65_pkBattleAgainstARandomOpponent() throws InterruptedException {
        FirstSharePreference.setQuizFirst(true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(com.syviria.dreambook.activity.LaunchActivity.PERMISSION);
        FragmentActivity main = Robolectric.buildActivity(com.syviria.dreambook.activity.MainManageActivity.class).setup().get();
        Thread.sleep(250); // the main screen ignores taps closer than 200 ms
        TestSupport.tap(main.findViewById(R.id.linear_pk));
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View pk = main.getSupportFragmentManager().findFragmentByTag(MxrPkFragment.class.getSimpleName()).getView();
        TextView points = pk.findViewById(R.id.tv_point);
        int[] was = ScanQuizRoutes.pkRecord(USER);
        waitUntil("the points", () -> points.getText().toString().equals(String.valueOf(was[3])));
        TestSupport.tap(pk.findViewById(R.id.iv_pk_enter));
        Intent search;
        do { // the main screen's own starts are passed over
            search = shadowOf(main).getNextStartedActivity();
        } while (!PKSearchActivity.class.getName().equals(search.getComponent().getClassName()));
        PKSearchActivity s = Robolectric.buildActivity(PKSearchActivity.class, search).setup().get();
        TextView rival = s.findViewById(R.id.tv_rival);
        // the match is found, shown a second later, and played a second after that
        waitUntil("an opponent", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Arrays.asList("Lily", "Max").contains(rival.getText().toString());
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent exam = shadowOf(s).getNextStartedActivity();
        assertEquals(PKExamActivity.class.getName(), exam.getComponent().getClassName());
        // each question's countdown runs on animation frames: they wait for the clock, or it would run out at once
        ShadowChoreographer.setPaused(true);
        PKExamActivity p = Robolectric.buildActivity(PKExamActivity.class, exam).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        answerAll(p, p.getQuestionList(), 1); // one wrong, for the wrong answers' analysis
        // the last answer shows a second before the match ends; with frames paused, a layout waiting for its
        // frame holds back the messages behind it (the stand-in's answer too), so the clock must move
        waitUntil("the result", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(p).peekNextStartedActivity() != null;
        });
        Intent result = shadowOf(p).getNextStartedActivity();
        assertTrue(result.getStringExtra(".react_param").contains(rival.getText().toString()));
        int[] now = ScanQuizRoutes.pkRecord(USER);
        assertEquals(1, now[0] + now[1] + now[2] - was[0] - was[1] - was[2]);
        assertEquals(was[3] + 10, now[3]);

        // the answers' analysis takes its price from the coins; with too few, the app asks the user to get more
        ShadowChoreographer.setPaused(false);
        BackendState.Account reader = TestSupport.server().state().user(USER);
        reader.mxb = ScanQuizRoutes.ANALYSIS_MXB;
        buyAnalysis(result);
        waitUntil("the coins taken", () -> reader.mxb == 0);
        TestSupport.holds("no too-few-coins prompt", () -> dialogText().isEmpty());
        buyAnalysis(result);
        waitUntil("the too-few-coins prompt", () -> dialogText().equals("您的梦想币不足，请充值"));
        assertEquals(0, reader.mxb);
    }

    /** Opens the match's result, taps "See the answers I got wrong" and agrees to buy the analysis. */
    private static void buyAnalysis(Intent result) {
        NewMissionCompleteActivity done = Robolectric.buildActivity(NewMissionCompleteActivity.class, result).setup().get();
        TestSupport.tap(done.findViewById(R.id.rl_wrong_analysis));
        waitUntil("the buy prompt", () -> dialogText().equals("确定购买答案解析吗？"));
        ScanSupport.clickPositive();
    }
}
