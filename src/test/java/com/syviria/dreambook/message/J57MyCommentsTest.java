/*
 * Checks that the signed-in user's list of their own comments shows both comments posted on one
 * book, and that deleting one through its row's popup removes it from the screen and from the
 * server's comments on that book while the other stays. The comments are posted through
 * MessageRoutes before the screen opens, so its first load already holds both.
 */
package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MyCommentActivity;

import backend.BookRoutes;
import backend.MessageRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class J57MyCommentsTest {

    private static final String BOOK = "5A1C2E10-0007-4B1D-9D2A-000000000007";

    @BeforeClass
    public static void startServer() {
        // Called once for the class, ahead of the MessageRoutes calls, which reach the server's
        // state through Msg.state().
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        // Runs before every test and ahead of the test's own Msg.login.
        TestSupport.resetSingletons();
    }

    @Test
    public void j57_myCommentsListAndADeletedOneIsGone() throws Exception {
        int a = Msg.newUser("Hugo");
        MessageRoutes.comment(Msg.state(), a, BOOK, "A sleepy story");
        // The id of the comment that stays is kept so the last assertion can find it on the server
        // by id rather than by text.
        int kept = MessageRoutes.comment(Msg.state(), a, BOOK, "Read it twice");
        Msg.login(a);
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        // The list loads asynchronously, so waitUntil polls until both texts are visible.
        waitUntil("my comments", () -> Msg.shows(mine, "A sleepy story") && Msg.shows(mine, "Read it twice"));

        TestSupport.tap(Msg.row(mine, "A sleepy story").findViewById(R.id.front_view));
        // The popup is taken right after the tap, and the looper is idled before its delete button
        // is tapped.
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(choices.getContentView().findViewById(R.id.ll_content_delete));
        waitUntil("the comment deleted", () -> !Msg.shows(mine, "A sleepy story"));
        assertTrue(Msg.shows(mine, "Read it twice"));
        // Both checks read the server's comments on the book, so the delete must have reached it
        // and must have removed only the tapped comment.
        assertTrue(BookRoutes.comments(BOOK).stream().noneMatch(c -> c.content.equals("A sleepy story")));
        assertTrue(BookRoutes.comments(BOOK).stream().anyMatch(c -> c.id == kept));
    }
}
