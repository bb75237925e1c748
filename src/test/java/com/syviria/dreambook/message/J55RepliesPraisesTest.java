package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.activity.CommentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.activity.NotificationActivity;
import com.syviria.dreambook.activity.PraiseActivity;

import backend.MessageRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J55RepliesPraisesTest {

    private static final String BOOK = "5A1C2E10-0005-4B1D-9D2A-000000000005";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j55_aReplyAndAPraiseTheOtherUserMadeShowAndOpenTheBook() throws Exception {
        int a = Msg.newUser("Finn");
        int b = Msg.newUser("Gina");
        int comment = MessageRoutes.comment(Msg.state(), a, BOOK, "Lovely colours");
        MessageRoutes.replyAndPraise(Msg.state(), comment, b, "I agree, Finn!");
        Msg.login(a);
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).setup().get();
        RecyclerView rows = notifications.findViewById(R.id.recyclerView);

        rows.getChildAt(0).performClick();
        CommentActivity comments = Msg.next(notifications, CommentActivity.class);
        waitUntil("the reply", () -> Msg.shows(comments, "Gina"));
        Msg.row(comments, "Gina").findViewById(R.id.ll_parent_view).performClick();
        assertEquals(BOOK, opened(comments));
        comments.finish();

        rows.getChildAt(1).performClick();
        PraiseActivity praises = Msg.next(notifications, PraiseActivity.class);
        waitUntil("the praise", () -> Msg.shows(praises, "Gina"));
        Msg.row(praises, "Gina").findViewById(R.id.ll_parent_view).performClick();
        assertEquals(BOOK, opened(praises));
    }

    @Test
    public void j55_theReplyShowsInTheMessageCentreRepliesTabAndOpensTheBook() throws Exception {
        int a = Msg.newUser("Jon");
        int b = Msg.newUser("Kim");
        int comment = MessageRoutes.comment(Msg.state(), a, BOOK, "Nice pictures");
        MessageRoutes.replyAndPraise(Msg.state(), comment, b, "Thanks, Jon!");
        Msg.login(a);
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "reply")).setup().get();
        waitUntil("the reply listed", () -> Msg.shows(centre, "Replies to meThanks, Jon!"));
        assertTrue(Msg.shows(centre, "Kim") && Msg.shows(centre, "My booksColours of the Garden"));

        Msg.row(centre, "Kim").findViewById(R.id.front_view).performClick();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        options.onItemSelected(options, new android.view.View(centre), 0, options.getItems().get(0), false);
        waitUntil("the book opened", () -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(BOOK, opened(centre));
    }

    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("bookGUID");
    }
}
