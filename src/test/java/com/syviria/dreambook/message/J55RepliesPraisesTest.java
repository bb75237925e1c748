/*
 * Checks how replies and praises on a user's content are listed and what each row opens, in three
 * Robolectric tests. Each test seeds data through MessageRoutes or MomentsRoutes before logging in
 * as the content's owner. It then builds the message centre or the notifications screen and
 * follows rows into the screen they start. Started activities are only recorded, so the helpers
 * read the next intent: opened checks for the book page and returns its GUID, and assertNoticePage
 * checks for the notice page and its HTML. inTab selects a tab and proves the row belongs to that
 * tab's page.
 */
package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.tap;
import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.scan.ScanSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.activity.CommentActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.activity.NotificationActivity;
import com.syviria.dreambook.activity.PraiseActivity;
import com.syviria.dreammoments.activity.DynamicDetailActivity;

import backend.MessageRoutes;
import backend.MomentsRoutes;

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

    /**
     * The book every comment and praise is made on; opened() results are compared with it.
     */
    private static final String BOOK = "5A1C2E10-0005-4B1D-9D2A-000000000005";
    /**
     * Title of the notice being commented on, which assertNoticePage also expects as the page's h3
     * heading.
     */
    private static final String NOTICE = "New books this week";

    /**
     * Runs once before this class's tests, so they share the server.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Resets singletons before each test so the logged-in user and cached lists start empty.
     */
    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j55_theReplyShowsInTheMessageCentreRepliesTabAndOpensTheBook() throws Exception {
        int a = Msg.newUser("Jon");
        int b = Msg.newUser("Kim");
        int comment = MessageRoutes.comment(Msg.state(), a, BOOK, "Nice pictures");
        // Kim replies to and likes Jon's comment, which makes the row Jon sees in his replies tab.
        MessageRoutes.replyAndPraise(Msg.state(), comment, b, "Thanks, Jon!");
        Msg.login(a);
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "reply")).setup().get();
        // A reply row shows "Replies to me: " with the reply text, and the book line uses "My
        // books: " with the book's title.
        waitUntil("the reply listed", () -> Msg.shows(centre, "Replies to me: Thanks, Jon!"));
        assertTrue(Msg.shows(centre, "Kim") && Msg.shows(centre, "My books: Colours of the Garden"));

        tap(Msg.row(centre, "Kim").findViewById(R.id.front_view));
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling shows the options dialog before its first item, the one that opens the book, is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ScanSupport.clickText(options.getWindow().getDecorView(), options.getItems().get(0).toString());
        // peekNextStartedActivity leaves the intent queued, so opened() can still take it and
        // check it.
        waitUntil("the book opened", () -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(BOOK, opened(centre));
    }

    @Test
    public void j55_aDeletedReplyStaysGoneWhenTheRepliesOpenAgain() throws Exception {
        int a = Msg.newUser("Ada");
        int comment = MessageRoutes.comment(Msg.state(), a, BOOK, "Bright colours");
        // Two replies are seeded so the later visit can wait for one that must stay, not just for
        // an empty list.
        MessageRoutes.replyAndPraise(Msg.state(), comment, Msg.newUser("Ben"), "Thanks, Ada!");
        MessageRoutes.replyAndPraise(Msg.state(), comment, Msg.newUser("Cy"), "So bright!");
        Msg.login(a);
        NewMessageCenterActivity centre = replies();
        waitUntil("the replies listed", () -> Msg.shows(centre, "Replies to me: Thanks, Ada!"));
        tap(Msg.row(centre, "Ben").findViewById(R.id.front_view));
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicks the fourth option of Ben's row, then confirms with the positive button of the
        // dialog that follows, which takes his reply off the list.
        ScanSupport.clickText(options.getWindow().getDecorView(), options.getItems().get(3).toString());
        // Idling shows the confirmation dialog before its positive button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitUntil("the reply gone", () -> !Msg.shows(centre, "Replies to me: Thanks, Ada!"));
        centre.finish();

        // A fresh centre loads again. Waiting for Cy's reply first means the list has loaded, so
        // the assertFalse below cannot pass just because nothing had loaded yet.
        NewMessageCenterActivity again = replies();
        waitUntil("the other reply listed", () -> Msg.shows(again, "Replies to me: So bright!"));
        assertFalse(Msg.shows(again, "Replies to me: Thanks, Ada!"));
    }

    /**
     * Builds a message centre opened on its replies tab through the mMessageType extra "reply".
     */
    private static NewMessageCenterActivity replies() {
        return Robolectric.buildActivity(NewMessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "reply")).setup().get();
    }

    @Test
    public void j55_commentsAndPraisesOnMyBookMomentAndArticleCommentsShowInTheirTabsAndOpenWhatTheyAreAbout() throws Exception {
        int a = Msg.newUser("Lena");
        int b = Msg.newUser("Omar");
        int onBook = MessageRoutes.comment(Msg.state(), a, BOOK, "Lovely colours");
        MessageRoutes.replyAndPraise(Msg.state(), onBook, b, "I agree, Lena!");
        // The long id of Lena's new moment is what the moment rows must pass as dynamicId.
        long kite = MomentsRoutes.post(a, "Lena", "My first kite", null);
        MessageRoutes.commentAndPraiseDynamic(Msg.state(), kite, b, "What a kite!");
        // Unlike the other seeding calls this one takes no state; the comment id it returns is
        // what Omar replies to.
        int comment = MessageRoutes.commentOnNotice(NOTICE, a, "Can't wait");
        MessageRoutes.replyAndPraiseOnNotice(Msg.state(), comment, b, "Me neither, Lena!");
        Msg.login(a);
        // The notifications screen is the entry point for both the comments page and the praises
        // page.
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).setup().get();

        tap(Msg.row(notifications, notifications.getString(R.string.title_comment_me)));
        CommentActivity comments = Msg.next(notifications, CommentActivity.class);
        // Tab 0 holds comments on books; tapping Omar's row must open BOOK.
        tap(inTab(comments, 0, "Omar").findViewById(R.id.ll_parent_view));
        assertEquals(BOOK, opened(comments));
        Msg.aSecondLater();
        tap(inTab(comments, 1, "replied to you: What a kite!").findViewById(R.id.ll_parent_view));
        // getLongExtra defaults to 0, so an intent without dynamicId fails the comparison with the
        // moment's id.
        assertEquals(kite, shadowOf(comments).getNextStartedActivity().getLongExtra("dynamicId", 0));
        Msg.aSecondLater();
        View reply = inTab(comments, 2, "replied to you: Me neither, Lena!");
        // The notice reply row shows both the reader's own comment and the notice's title.
        assertTrue(Msg.shows(comments, "Me: Can't wait") && Msg.shows(comments, "News: " + NOTICE));
        tap(reply.findViewById(R.id.ll_parent_view));
        assertNoticePage(comments);
        comments.finish();

        Msg.aSecondLater();
        tap(Msg.row(notifications, notifications.getString(R.string.title_praise_me)));
        PraiseActivity praises = Msg.next(notifications, PraiseActivity.class);
        waitUntil("the book's praise", () -> Msg.shows(praises, "Omar"));
        tap(Msg.row(praises, "Omar").findViewById(R.id.ll_parent_view));
        assertEquals(BOOK, opened(praises));
        // After the first praise row opens the book, the praises page must not show its
        // load-failed text.
        assertFalse(Msg.shows(praises, praises.getString(R.string.layout_load_failed)));
        Msg.aSecondLater();
        // Tab 1 lists praises on moments; the row must start DynamicDetailActivity for the kite
        // moment.
        tap(inTab(praises, 1, "Lena in Dream Circle liked: My first kite").findViewById(R.id.ll_parent_view));
        Intent moment = shadowOf(praises).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(kite, moment.getLongExtra("dynamicId", 0));
        Msg.aSecondLater();
        // Tab 2 lists praises on notices, found by the "News: " line with the notice title.
        tap(inTab(praises, 2, "News: " + NOTICE).findViewById(R.id.ll_parent_view));
        assertNoticePage(praises);
    }

    /** Taps the tab and waits for the row showing text on the tab's own page. */
    private static View inTab(FragmentActivity screen, int tab, String text) {
        // Selects the tab by tapping its view, the way a user would, not by setting the pager
        // directly.
        tap(((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(tab).view);
        ViewPager pager = screen.findViewById(R.id.viewpager_content);
        // The tap must have moved the pager to that tab's index, or the row found next could
        // belong to another page.
        assertEquals(tab, pager.getCurrentItem());
        waitUntil(text, () -> Msg.shows(screen, text));
        View row = Msg.row(screen, text);
        // The loop below climbs from the row toward the view of the fragment the adapter gives for
        // this tab.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // The walk climbs parent by parent from the row; if a parent is not a View (the top of the
        // hierarchy) before the page is reached, the row lies outside that tab's page and the
        // assertion fails.
        for (View v = row; v != page; v = (View) v.getParent()) {
            assertTrue(text + " is not on tab " + tab, v.getParent() instanceof View);
        }
        return row;
    }

    /** The tapped row opened the notice's page, with the reader's comment on it. */
    private static void assertNoticePage(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call checks a
        // different started screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MessagePushContentActivity.class.getName(), next.getComponent().getClassName());
        // The notice's id goes into the intent as a string, so it is compared through
        // String.valueOf.
        assertEquals(String.valueOf(MessageRoutes.noticeTitled(NOTICE).id), next.getStringExtra("mMsgId"));
        // The HTML fetched from the page's MessageUrl must contain the notice title as an h3
        // heading.
        assertTrue(Msg.fetch(next.getStringExtra("MessageUrl")).contains("<h3>" + NOTICE + "</h3>"));
    }

    private static String opened(Activity from) {
        // Consumes the next started intent, checks that it targets the book page, and returns its
        // bookGUID for comparison.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("bookGUID");
    }
}
