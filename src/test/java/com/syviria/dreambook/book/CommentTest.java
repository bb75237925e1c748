package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.view.dialog.EditCommentFragment;
import com.syviria.dreambook.view.dialog.MessageComment;

import backend.BookRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J32: commenting on a book from its page, praising, replying and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j32_commentIsListedPraisedRepliedToAndDeleted() {
        TestSupport.login(1001);
        BookDetailActivity a = BookTests.open(BookTests.COINS_30);
        ViewGroup list = a.findViewById(R.id.ll_comment_container);

        a.findViewById(R.id.ll_inside_float).performClick();
        EditCommentFragment edit = BookTests.waitForDialog(a, EditCommentFragment.class);
        View send = edit.getView().findViewById(R.id.tv_send);
        assertFalse("an empty comment is not sent", send.isEnabled());
        ((EditText) edit.getView().findViewById(R.id.et_edit_comment)).setText("A lovely book");
        send.performClick();
        TestSupport.waitUntil("the comment", () -> list.getChildCount() == 1 && BookRoutes.comments(BookTests.COINS_30).size() == 1);
        assertEquals("A lovely book", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        BookRoutes.Comment comment = BookRoutes.comments(BookTests.COINS_30).get(0);

        list.getChildAt(0).findViewById(R.id.iv_comment).performClick();
        MessageComment reply = BookTests.waitForDialog(a, MessageComment.class);
        reply.mEditTextCommentText.setText("Thank you");
        reply.getView().findViewById(R.id.btn_comment).performClick();
        TestSupport.waitUntil("the reply", () -> comment.replies.size() == 1
                && list.getChildAt(0).findViewById(R.id.ll_container_reply).getVisibility() == View.VISIBLE);
        assertEquals("Thank you", ((TextView) list.getChildAt(0).findViewById(R.id.tv_first_content)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_zan).performClick();
        TestSupport.waitUntil("the praise", () -> comment.praisedBy.contains(1001));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count_zan)).getText().toString());

        BookTests.afterTapGuard();
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitUntil("the deletion", () -> list.getChildCount() == 0);
        assertTrue(BookRoutes.comments(BookTests.COINS_30).isEmpty());
    }
}
