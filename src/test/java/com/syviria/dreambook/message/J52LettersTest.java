/*
 * Drives private letters end to end in Robolectric. A conversation is seeded on the test backend
 * through MessageRoutes; the signed-in user opens the message centre in private-message mode, taps
 * the row to open the letter screen and acts there. Tests check both what the screen shows and
 * what the backend then holds: the newest letter, the user's letter list, uploaded files. The Msg
 * helper creates users, signs them in and finds views and started intents, and Msg.aSecondLater is
 * called between successive actions on a letter screen. The main looper is idled after text
 * changes and dialog taps so posted UI work runs before the next step.
 */
package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LetterPushContentActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;

import backend.MessageRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;


@RunWith(RobolectricTestRunner.class)
public class J52LettersTest {

    @BeforeClass
    public static void startServer() {
        // Starts the shared backend; its state is reached through Msg.state() instead of being
        // kept here.
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        // Each test starts from reset singletons, so no sign-in or cached list carries over.
        TestSupport.resetSingletons();
    }

    @Test
    public void j52_aLetterIsListedOpenedAnsweredWithTextAndImageAndDeleted() throws Exception {
        com.syviria.dreambook.moments.Moments.pictures("answer.png");
        int a = Msg.newUser("Anna");
        int b = Msg.newUser("Ben");
        // Ben writes to Anna; the returned conversation id is what last() reads the newest letter
        // from.
        int conversation = MessageRoutes.sendText(Msg.state(), b, a, "Hello from Ben");
        Msg.login(a);
        // The private-message type opens the centre on its letters list.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "private-message");
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class, start).setup().get();
        waitUntil("the letter listed", () -> Msg.shows(centre, "Hello from Ben"));
        assertTrue(Msg.shows(centre, "Ben"));

        // The tap goes on the row's front_view, the part of the row that opens the letter.
        TestSupport.tap(Msg.row(centre, "Hello from Ben").findViewById(R.id.front_view));
        LetterPushContentActivity letter = Msg.next(centre, LetterPushContentActivity.class);
        waitUntil("the letter opened", () -> Msg.shows(letter, "Hello from Ben"));

        EditText answer = letter.findViewById(R.id.et_sendmessage);
        answer.setText("Hi Ben");
        // Idling lets the text change be processed before the reply button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(letter.findViewById(R.id.btn_private_letter_reply));
        // The send counts only when the backend's newest letter has the text and the input field
        // has been cleared.
        waitUntil("the text answer sent", () -> last(conversation).contains("Hi Ben") && answer.length() == 0);
        // the sent text shows on the letter screen at once
        waitUntil("the text answer shown", () -> Msg.shows(letter, "Hi Ben"));

        Msg.aSecondLater();
        TestSupport.tap(letter.findViewById(R.id.btn_image_reply));
        // the picture picked in the picker: its thumbnail (after the camera's cell), ticked in its preview, then sent
        Intent pick = Msg.nextIntent(letter, MultiImageSelectorActivity.class);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, new Intent(pick)).setup().get();
        // The picker fragment's root view is the grid of pictures.
        GridView grid = (GridView) picker.getMultiImageSelectorFragment().getView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicking position 1 opens a preview dialog, whose iv_select then ticks the picture.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_select));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapped by position: the second child of the content root's first child finishes the
        // pick; its result intent is then passed to the letter screen by hand, since the two
        // activities were built separately.
        TestSupport.tap(((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
        shadowOf(letter).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitUntil("the image answer sent", () -> last(conversation).startsWith("image "));
        // Dropping the six-character "image " prefix leaves the address; the text after "/cdn/" is
        // the key the backend must have stored as an upload.
        String url = last(conversation).substring(6);
        assertTrue(url, MessageRoutes.uploaded(url.substring(url.indexOf("/cdn/") + 5)) != null);

        Msg.aSecondLater();
        TestSupport.tap(letter.findViewById(R.id.tv_delete));
        // the confirmation dialog's positive button
        com.afollestad.materialdialogs.MaterialDialog confirm = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(confirm.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
        waitUntil("the conversation deleted", letter::isFinishing);
        // After the conversation is deleted, the user's letter list on the backend is empty.
        assertEquals("[]", MessageRoutes.lettersOf(Msg.state(), a).toString());
        // Ben sees Anna's picture
        Msg.seesPicture(b, "Anna", 40, 30);
    }

    @Test
    public void j52_deletingAnEarlierAnswerDeletesThatAnswer() throws Exception {
        int a = Msg.newUser("Cleo");
        MessageRoutes.sendText(Msg.state(), Msg.newUser("Dan"), a, "Hello from Dan");
        Msg.login(a);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "private-message");
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class, start).setup().get();
        waitUntil("the letter listed", () -> Msg.shows(centre, "Hello from Dan"));
        TestSupport.tap(Msg.row(centre, "Hello from Dan").findViewById(R.id.front_view));
        LetterPushContentActivity letter = Msg.next(centre, LetterPushContentActivity.class);
        waitUntil("the letter opened", () -> Msg.shows(letter, "Hello from Dan"));
        EditText answer = letter.findViewById(R.id.et_sendmessage);
        // The two answers are sent one after another, each waiting until it shows and the field is
        // cleared.
        for (String text : new String[] {"First answer", "Second answer"}) {
            Msg.aSecondLater();
            answer.setText(text);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            TestSupport.tap(letter.findViewById(R.id.btn_private_letter_reply));
            waitUntil("the answer shown", () -> Msg.shows(letter, text) && answer.length() == 0);
        }
        // A long press on the first answer opens a list menu; item 1 is picked, then the
        // confirming MaterialDialog's positive button.
        Msg.viewWithText(letter, "First answer").performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(1), 1, menu.getItemIdAtPosition(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
        waitUntil("the first answer deleted", () -> !Msg.shows(letter, "First answer"));
        assertTrue(Msg.shows(letter, "Second answer"));
        // With the first answer gone, the conversation's latest content on the backend is the
        // second answer; lastestContent is the backend's field name as spelled.
        assertEquals("Second answer", MessageRoutes.lettersOf(Msg.state(), a).getJSONObject(0).getString("lastestContent"));
    }

    @Test
    public void j52_aLinkInALetterToAnotherSiteOpensWithoutTheUsersDetails() throws Exception {
        int a = Msg.newUser("Eve");
        // A plain http address on another host, which must open without the user's details
        // appended.
        String page = "http://example.com/page?id=1";
        // a link in a letter Eve sent shows as a link
        MessageRoutes.sendText(Msg.state(), a, Msg.newUser("Fay"), page);
        Msg.login(a);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "private-message");
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class, start).setup().get();
        waitUntil("the letter listed", () -> Msg.shows(centre, page));
        TestSupport.tap(Msg.row(centre, page).findViewById(R.id.front_view));
        LetterPushContentActivity letter = Msg.next(centre, LetterPushContentActivity.class);
        waitUntil("the letter opened", () -> Msg.shows(letter, page));
        // a tap on the link; a person taps again when the first only ends the hold an earlier long-press menu left
        TextView link = (TextView) Msg.viewWithText(letter, page);
        // The touch point is 5 pixels inside the text area past the padding, so it falls on the
        // first characters of the link.
        float x = link.getTotalPaddingLeft() + 5, y = link.getTotalPaddingTop() + 5;
        // At most two taps, stopping as soon as the letter screen has started an activity.
        for (int tap = 0; tap < 2 && shadowOf(letter).peekNextStartedActivity() == null; tap++) {
            Msg.aSecondLater();
            long now = android.os.SystemClock.uptimeMillis();
            link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // UP follows DOWN 50ms later, so the pair reads as a short tap, not a long press.
            link.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        Intent open = Msg.nextIntent(letter, MessagePushContentActivity.class);
        assertTrue(open.getStringExtra("MessageUrl").startsWith(page));
        // The opened address starts with the link and has no user_id added.
        assertFalse(open.getStringExtra("MessageUrl").contains("user_id"));
    }

    /** The newest letter of the conversation: its text, or "image " and its address. */
    private static String last(int conversation) {
        // Reads the newest letter of the conversation from the backend.
        return MessageRoutes.lastLetter(conversation);
    }
}
