/*
 * Robolectric tests of comments on a book's detail page and its all-comments screen. The first
 * test makes a comment through the UI with a grade, then replies, praises and deletes it, checking
 * the page's rows against the backend's record. The other two seed comments straight into the
 * backend state before signing in. One checks that replies show under their own comment on the
 * all-comments screen. The other checks that a comment's time is shown as the app formats it.
 */
package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookCommentActivity;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.dialog.EditCommentFragment;
import com.syviria.dreambook.view.dialog.MessageComment;

import androidx.recyclerview.widget.RecyclerView;

import backend.AccountRoutes;
import backend.BackendState;
import backend.BookRoutes;
import backend.MessageRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** J32: commenting on a book from its page, praising, replying and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @BeforeClass
    public static void server() {
        // Runs once for the whole class.
        TestSupport.server();
    }

    @Before
    public void reset() {
        // Clears singletons before each test so earlier sessions do not leak in.
        TestSupport.resetSingletons();
    }

    /**
     * The fixed screen size and native graphics let the star row be measured and touched at a real
     * width.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi") // the start command's screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j32_commentIsListedPraisedRepliedToAndDeleted() throws Exception {
        TestSupport.login(1001);
        BookDetailActivity a = BookTests.open(BookTests.COINS_30);
        ViewGroup list = a.findViewById(R.id.ll_comment_container);

        // The comment bar only gets a height once the comment tab is shown.
        TestSupport.tap(a.findViewById(R.id.tv_comment1_linear));
        TestSupport.waitUntil("the comment tab", () -> a.findViewById(R.id.ll_inside_float).getHeight() > 0);
        BookTests.afterTapGuard();
        // This first tap on the comment bar is answered by the bind-phone prompt, not the editor.
        TestSupport.tap(a.findViewById(R.id.ll_inside_float));
        // a user with no phone is asked once to bind one: "Cancel", and the comment button again
        TestSupport.cancelBindPhonePrompt();
        BookTests.afterTapGuard();
        TestSupport.tap(a.findViewById(R.id.ll_inside_float));
        // Waits until the editor's view exists and has been laid out with a width.
        EditCommentFragment edit = BookTests.waitForDialog(a, EditCommentFragment.class);
        View send = edit.getView().findViewById(R.id.tv_send);
        View stars = edit.getView().findViewById(R.id.sv_grade);
        assertTrue("the stars of a book not yet graded", stars.isShown() && stars.getHeight() > 0);
        // The send button stays disabled while the text is empty.
        assertFalse("an empty comment is not sent", send.isEnabled());
        // four hearts of five, touched at 80% of the row's width
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.8f, 1, 0));
        ((EditText) edit.getView().findViewById(R.id.et_edit_comment)).setText("A lovely book");
        TestSupport.tap(send);
        // Waits for both the page's row and the backend's stored comment.
        TestSupport.waitUntil("the comment", () -> list.getChildCount() == 1 && BookRoutes.comments(BookTests.COINS_30).size() == 1);
        assertEquals("A lovely book", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The later waits poll this object's replies and praisedBy fields.
        BookRoutes.Comment comment = BookRoutes.comments(BookTests.COINS_30).get(0);
        // Four hearts of five are sent as a grade of 8.
        assertEquals("the grade sent", 8, comment.star);

        // The row's comment icon opens the reply dialog, a MessageComment fragment.
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.iv_comment));
        MessageComment reply = BookTests.waitForDialog(a, MessageComment.class);
        reply.mEditTextCommentText.setText("Thank you");
        TestSupport.tap(reply.getView().findViewById(R.id.btn_comment));
        // Done only when the backend holds the reply and the row shows its reply container.
        TestSupport.waitUntil("the reply", () -> comment.replies.size() == 1
                && list.getChildAt(0).findViewById(R.id.ll_container_reply).getVisibility() == View.VISIBLE);
        assertEquals("Thank you", ((TextView) list.getChildAt(0).findViewById(R.id.tv_first_content)).getText().toString());

        // The praise is checked on the backend by user id and on the row's count.
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.iv_zan));
        TestSupport.waitUntil("the praise", () -> comment.praisedBy.contains(1001));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count_zan)).getText().toString());

        // Waits out the tap guard, because the praise tap just came before.
        BookTests.afterTapGuard();
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.iv_delete));
        View yes = ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE);
        // The confirmation's button is tapped only after it is laid out.
        TestSupport.waitUntil("the confirmation", () -> yes.getWidth() > 0);
        TestSupport.tap(yes);
        TestSupport.waitUntil("the deletion", () -> list.getChildCount() == 0);
        assertTrue(BookRoutes.comments(BookTests.COINS_30).isEmpty());
    }

    /**
     * Nine comments plus the answered one make ten. With ten comments the page shows ten rows and
     * its "look more" link.
     */
    @Test
    public void j32_allCommentsListTheRepliesUnderTheirOwnComment() throws Exception {
        // Here the call is used for the server's state, which is seeded before anyone signs in.
        BackendState s = TestSupport.server().state();
        int ann = AccountRoutes.newAccount(s, "ann@example.com", "secret1", "Ann");
        for (int i = 1; i <= 9; i++) {
            MessageRoutes.comment(s, ann, BookTests.COINS, "Comment " + i);
        }
        int answered = MessageRoutes.comment(s, ann, BookTests.COINS, "Who likes the owl?");
        // User 1001 replies to the last comment and praises it; the reply must show under that
        // comment alone.
        MessageRoutes.replyAndPraise(s, answered, 1001, "I do");
        TestSupport.login(1001);
        BookDetailActivity a = BookTests.open(BookTests.COINS);
        TestSupport.waitUntil("ten comments and more of them", () -> ((ViewGroup) a.findViewById(R.id.ll_comment_container)).getChildCount() == 10
                && a.findViewById(R.id.tv_look_more).getVisibility() == View.VISIBLE);
        TestSupport.tap(a.findViewById(R.id.tv_comment1_linear));
        TestSupport.waitUntil("the comment tab", () -> a.findViewById(R.id.tv_look_more).getHeight() > 0);
        BookTests.afterTapGuard();
        TestSupport.tap(a.findViewById(R.id.tv_look_more));
        // The "look more" tap is only recorded, so its intent is used to build the all-comments
        // activity by hand.
        Intent all = shadowOf(a).getNextStartedActivity();
        BookCommentActivity comments = Robolectric.buildActivity(BookCommentActivity.class, all).setup().get();
        RecyclerView list = comments.findViewById(R.id.rv_content);
        // The list fills asynchronously; the wait ends once the "Comment 9" row is bound.
        TestSupport.waitUntil("the comments listed", () -> row(list, "Comment 9") != null);
        View first = row(list, "Who likes the owl?");
        View reply = first.findViewById(R.id.ll_reply_first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_container_reply).getVisibility());
        // User 1001's reply is shown under the name "Reader".
        assertEquals("Reader", ((TextView) reply.findViewById(R.id.tv_first_username)).getText().toString());
        assertEquals("I do", ((TextView) reply.findViewById(R.id.tv_first_content)).getText().toString());
        // a comment without replies shows none
        assertEquals(View.GONE, row(list, "Comment 9").findViewById(R.id.ll_container_reply).getVisibility());
    }

    @Test
    public void j32_aCommentMadeAtNoonShowsWhenItWasMade() throws Exception {
        BackendState s = TestSupport.server().state();
        int ann = AccountRoutes.newAccount(s, "noon@example.com", "secret1", "Noon");
        // The comment's time is overwritten below before the page loads it.
        int id = MessageRoutes.comment(s, ann, BookTests.FREE, "Made at noon");
        // the last half past twelve
        Calendar noon = Calendar.getInstance();
        // This finds the most recent half past twelve that is not in the future. At 09:15, 555 <
        // 750, so it uses yesterday's 12:30. At 14:00, 840 ≥ 750, so it uses today's. Seconds and
        // milliseconds are kept from the current time.
        if (noon.get(Calendar.HOUR_OF_DAY) * 60 + noon.get(Calendar.MINUTE) < 12 * 60 + 30) {
            noon.add(Calendar.DAY_OF_MONTH, -1);
        }
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        // Only the seeded comment's time is replaced, written in the string format the backend
        // stores.
        for (BookRoutes.Comment c : BookRoutes.comments(BookTests.FREE)) {
            if (c.id == id) {
                c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(noon.getTime());
            }
        }
        TestSupport.login(1001);
        BookDetailActivity a = BookTests.open(BookTests.FREE);
        ViewGroup list = a.findViewById(R.id.ll_comment_container);
        TestSupport.waitUntil("the comment", () -> list.getChildCount() > 0);
        // The loop keeps the last matching row; if none matches, comment stays null.
        View comment = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Made at noon".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString())) {
                comment = list.getChildAt(i);
            }
        }
        // The expected text comes from the app's own dealTime for the same instant, so it holds at
        // any hour the test runs.
        assertEquals(MethodUtil.getInstance().dealTime(noon.getTimeInMillis()),
                ((TextView) comment.findViewById(R.id.tv_time)).getText().toString());
    }

    /**
     * Only rows currently attached to the RecyclerView are searched. Children without tv_content
     * are skipped, and null means no match.
     */
    private static View row(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
