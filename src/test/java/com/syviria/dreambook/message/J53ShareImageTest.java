package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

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
import com.syviria.dreambook.model.StoreBook;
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

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j53_anImageSharedWithAFriendArrivesAsALetter() throws Exception {
        int a = Msg.newUser("Cleo");
        int b = Msg.newUser("Dan");
        int conversation = MessageRoutes.sendText(Msg.state(), b, a, "Hi Cleo");
        Msg.login(a);
        Intent share = new Intent(RuntimeEnvironment.getApplication(), LetterFriendsActivity.class)
                .putExtra("image_path", Msg.picture("shared.png")).putExtra("StoreBook", new StoreBook());
        LetterFriendsActivity friends = Robolectric.buildActivity(LetterFriendsActivity.class, share).setup().get();
        waitUntil("the friend list", () -> Msg.shows(friends, "Dan"));

        Msg.row(friends, "Dan").findViewById(R.id.front_view).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the letter screen", friends::isFinishing);
        LetterPushContentActivity letter = Msg.next(friends, LetterPushContentActivity.class);
        waitUntil("the image sent to the friend", () -> MessageRoutes.lastLetter(conversation).startsWith("image "));
        String url = MessageRoutes.lastLetter(conversation).substring(6);
        assertTrue(url, MessageRoutes.uploaded(url.substring(url.indexOf("/cdn/") + 5)) != null);
        assertTrue(MessageRoutes.lettersOf(Msg.state(), b).toString().contains("[image]"));
        letter.finish();
        Msg.seesPicture(b, "Cleo");
    }

    @Test
    public void j53_theLetterEntryOfAShareOpensTheFriendsWithTheSharedPicture() throws Exception {
        int a = Msg.newUser("Eve");
        int b = Msg.newUser("Finn");
        MessageRoutes.sendText(Msg.state(), b, a, "Hi Eve");
        Msg.login(a);
        Intent book = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookGUID", "5A1C2E10-0001-4B1D-9D2A-000000000001");
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, book).setup().get();
        waitUntil("the book's page", () -> page.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        page.findViewById(R.id.iv_share).performClick();
        ShareActivity share = Msg.next(page, ShareActivity.class);
        waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        ScanSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), share.getString(R.string.sixing));
        LetterFriendsActivity friends = Msg.next(share, LetterFriendsActivity.class);
        String picture = friends.getIntent().getStringExtra("image_path");
        assertTrue(picture, new File(picture).length() > 0);
        waitUntil("the friend list", () -> Msg.shows(friends, "Finn"));
    }
}
