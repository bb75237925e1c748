/*
 * Checks that a book page shared by letter reaches a friend as an image letter, in one Robolectric
 * test. Cleo and Dan are created with a message between them, and Cleo logs in and opens a book
 * page. The share button leads to the share dialog, the letter option leads to the friend list,
 * which carries the rendered picture, and picking Dan and confirming sends it. The check then
 * reads the conversation's last letter from the backend, matches its URL to an uploaded file, and
 * hands the picture's size to Msg.seesPicture for Dan's side.
 */
package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.scan.ScanSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.LetterFriendsActivity;
import com.syviria.dreambook.activity.LetterPushContentActivity;
import com.syviria.dreambook.activity.ShareActivity;
import com.syviria.dreambook.view.dialog.ShareDialog;

import backend.MessageRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class J53ShareImageTest {

    /**
     * Runs once before any test in the class, so every test shares the server it sets up.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Runs before each test, so singletons filled by one test do not leak into the next.
     */
    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j53_aBookPageSharedByLetterArrivesAsTheFriendsImageLetter() throws Exception {
        int a = Msg.newUser("Cleo");
        int b = Msg.newUser("Dan");
        // The returned conversation id is how the test later reads the last letter sent between
        // the two users.
        int conversation = MessageRoutes.sendText(Msg.state(), b, a, "Hi Cleo");
        Msg.login(a);
        Intent book = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookGUID", "5A1C2E10-0001-4B1D-9D2A-000000000001");
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, book).setup().get();
        // The book page counts as loaded once its loading overlay rl_loading is GONE; tapping
        // share earlier could act on an unloaded page.
        waitUntil("the book's page", () -> page.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        TestSupport.tap(page.findViewById(R.id.iv_share));
        ShareActivity share = Msg.next(page, ShareActivity.class);
        // The share dialog appears asynchronously, so the wait needs both the right dialog type
        // and isShowing before clicking inside it.
        waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        // Clicks the option labelled with the sixing string inside the dialog's decor view;
        // Msg.next then moves to the LetterFriendsActivity that was started.
        ScanSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), share.getString(R.string.sixing));
        LetterFriendsActivity friends = Msg.next(share, LetterFriendsActivity.class);
        String picture = friends.getIntent().getStringExtra("image_path");
        // File.length() is 0 for a missing file, so this fails both when no picture was written
        // and when it is empty; the path is the failure message.
        assertTrue(picture, new File(picture).length() > 0);
        waitUntil("the friend list", () -> Msg.shows(friends, "Dan"));
        TestSupport.tap(Msg.row(friends, "Dan").findViewById(R.id.front_view));
        // Idling the main looper lets the confirmation dialog posted by the tap show before its
        // text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Share to Dan", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Confirming closes the friend list, so its finishing state marks that the letter screen
        // was started.
        waitUntil("the letter screen", friends::isFinishing);
        LetterPushContentActivity letter = Msg.next(friends, LetterPushContentActivity.class);
        waitUntil("the image sent to the friend", () -> MessageRoutes.lastLetter(conversation).startsWith("image "));
        String url = MessageRoutes.lastLetter(conversation).substring(6);
        assertTrue(url, MessageRoutes.uploaded(url.substring(url.indexOf("/cdn/") + 5)) != null);
        // Dan's letter list on the backend must show the image placeholder text.
        assertTrue(MessageRoutes.lettersOf(Msg.state(), b).toString().contains("[image]"));
        letter.finish();
        java.awt.image.BufferedImage sent = javax.imageio.ImageIO.read(new File(picture));
        // A picture with equal width and height fails here; the message shows the size, for
        // example "720x1280".
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getWidth() != sent.getHeight());
        // The measured width and height of the sent file are what Dan must see for Cleo's picture.
        Msg.seesPicture(b, "Cleo", sent.getWidth(), sent.getHeight());
    }
}
