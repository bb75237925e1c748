/*
 * Tests three rules of the message centre: a blank letter or notice comment is not sent, a user
 * outside a conversation cannot reply in it, and a signed-out visitor must sign in before praising
 * a notice page. Each test seeds users, letters and notices through MessageRoutes, signs a user in
 * with Msg.login and opens the screens with Robolectric. It then compares what the screen shows
 * with the server's state, read again after the action. Msg.aSecondLater separates taps that the
 * screens' double-tap guards would otherwise drop.
 */
package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LetterPushContentActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.MessageComment;

import backend.MessageRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the message-centre jobs rest on: blank texts are not sent, strangers and visitors are kept out. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /** a v1 page, where the toolbar praises and comments */
    private static final String NOTICE = "Reading tips for the holidays";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void blankLettersAndCommentsAreNotSent() throws Exception {
        int a = Msg.newUser("Lena");
        int b = Msg.newUser("Max");
        // Max writes to Lena, so Lena belongs to the conversation whose id letter() opens.
        int conversation = MessageRoutes.sendText(Msg.state(), b, a, "Are you there?");
        Msg.login(a);
        LetterPushContentActivity letter = letter(conversation);
        waitUntil("the letter", () -> Msg.shows(letter, "Are you there?"));
        // blanks leave the send button hidden (the picture button shows in its place)
        ((EditText) letter.findViewById(R.id.et_sendmessage)).setText("   ");
        // Idling the main looper runs the work the text change posted before the buttons are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(letter.findViewById(R.id.btn_private_letter_reply).isShown());
        assertTrue(letter.findViewById(R.id.btn_image_reply).isShown());
        // The server's last letter is still the one Max sent, so nothing blank went out.
        assertEquals("Are you there?", MessageRoutes.lastLetter(conversation));

        // a notice's page, opened from the notices tab, and its comment box
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "notice")).setup().get();
        // The notices tab loads asynchronously; the row with the notice's title must show before
        // it can be tapped.
        waitUntil("the notices", () -> Msg.shows(centre, NOTICE));
        TestSupport.tap(Msg.row(centre, NOTICE).findViewById(R.id.front_view));
        // Builds the page the centre started from its row, with the intent the centre gave it.
        MessagePushContentActivity page = Msg.next(centre, MessagePushContentActivity.class);
        // Counted before any tap and compared again at the end of the test.
        int comments = MessageRoutes.noticeTitled(NOTICE).comments.size();
        // The page is given the notice's id as a string extra.
        assertEquals(String.valueOf(MessageRoutes.noticeTitled(NOTICE).id), page.getIntent().getStringExtra("mMsgId"));
        TestSupport.tap(page.findViewById(R.id.iv_comment));
        // Without a second's pause the comment-text tap falls within the screen's double-tap guard
        // and is dropped.
        Msg.aSecondLater();
        TestSupport.tap(page.findViewById(R.id.tv_comment_text));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The comment box is a fragment found by its tag, and its text field is set to spaces
        // only.
        MessageComment box = (MessageComment) page.getSupportFragmentManager().findFragmentByTag("comment");
        box.mEditTextCommentText.setText("  ");
        Msg.aSecondLater();
        TestSupport.tap(box.getView().findViewById(R.id.btn_comment));
        // The empty-message warning is a dialog with its own text view, not a toast, so the latest
        // dialog is read.
        android.app.Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("Cannot send an empty message", ((TextView) note.findViewById(R.id.txt_toastcontent)).getText().toString());
        // the note closes itself after a second (from a timer thread)
        waitUntil("the note closed", () -> !note.isShowing());
        // The notice's comment count on the server is unchanged, so the blank comment was not
        // stored.
        assertEquals(comments, MessageRoutes.noticeTitled(NOTICE).comments.size());
    }

    @Test
    public void aUserOutsideAConversationIsRefused() throws Exception {
        int a = Msg.newUser("Nora");
        int b = Msg.newUser("Otto");
        int stranger = Msg.newUser("Pia");
        // Only Nora and Otto are in the conversation; Pia signs in and opens it by its id.
        int conversation = MessageRoutes.sendText(Msg.state(), a, b, "Just between us");
        Msg.login(stranger);
        LetterPushContentActivity letter = letter(conversation);
        ((EditText) letter.findViewById(R.id.et_sendmessage)).setText("Let me in");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(letter.findViewById(R.id.btn_private_letter_reply));
        // The refusal shows as the generic network-failure toast; waitUntil polls because the
        // reply goes to the server off the main thread.
        waitUntil("the refusal", () -> "Download failed, please check your network".equals(ShadowToast.getTextOfLatestToast()));
        // The stranger's screen never shows the conversation's letter.
        assertFalse(Msg.shows(letter, "Just between us"));
        // The server's last letter is unchanged, so "Let me in" was not stored.
        assertEquals("Just between us", MessageRoutes.lastLetter(conversation));
    }

    @Test
    public void aVisitorMustSignInToPraiseAPage() throws Exception {
        // Signing out leaves the page opened as a visitor.
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        MessageRoutes.Notice notice = MessageRoutes.noticeTitled(NOTICE);
        // The intent carries the page address joined to the test server's address and the notice
        // id as a string.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessagePushContentActivity.class)
                .putExtra("MessageUrl", TestSupport.server().url() + notice.url).putExtra("mMsgId", String.valueOf(notice.id))
                .putExtra("mCurrentPage", 4);
        MessagePushContentActivity page = Robolectric.buildActivity(MessagePushContentActivity.class, open).setup().get();
        // Read before the tap and compared after it.
        int praises = notice.praisedBy.size();
        TestSupport.tap(page.findViewById(R.id.iv_praise));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sign-in request is a MaterialDialog whose content text is compared.
        assertEquals("Please sign in first", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(praises, notice.praisedBy.size());
    }

    /**
     * Opens the letter screen for a conversation, passing its id as a string extra; setup() runs
     * the activity through create, start and resume.
     */
    private static LetterPushContentActivity letter(int conversation) {
        return Robolectric.buildActivity(LetterPushContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LetterPushContentActivity.class).putExtra("MessageListID", String.valueOf(conversation))).setup().get();
    }
}
