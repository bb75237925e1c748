/*
 * Walks one reader through two notice pages shown in MessagePushContentActivity's WebView. On the
 * v2 page the reward link pays once, and the toolbar's share runs a script handed to the page
 * before the share dialog posts to a platform. On the v1 page the toolbar toggles a praise and
 * opens the comments page, and the MessageComment fragment tagged "comment" sends a new comment
 * and a reply. Page content is checked by fetching the WebView's loaded URL with Msg.fetch, and
 * backend effects are checked through MessageRoutes. text and box read toolbar labels and the
 * comment box.
 */
package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.tap;
import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.SystemNotificationActivity;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.dialog.ShareDialog;

import backend.MessageRoutes;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J56MessagePageTest {

    /** a v2 page: the page itself offers the reward and the share; the app's toolbar shares it */
    private static final String NOTICE = "New books this week";
    /** a v1 page: the app's toolbar praises and comments */
    private static final String TIPS = "Reading tips for the holidays";

    /**
     * Runs once before the test, so the server stays up for all its steps.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Resets singletons before the test so the login and toolbar state start fresh.
     */
    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j56_aNoticePageRewardsOnceSharesTakesPraiseAndComments() throws Exception {
        int a = Msg.newUser("Hana");
        int b = Msg.newUser("Ivo");
        // Ivo's comment makes the v1 page's comment count 1, and its id is checked at the end to
        // see that Hana's reply was stored under it.
        int ivosCommentId = MessageRoutes.commentOnNotice(TIPS, b, "Great tips!");
        Msg.login(a);
        SystemNotificationActivity notices = Robolectric.buildActivity(SystemNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemNotificationActivity.class)).setup().get();
        waitUntil("the notices", () -> Msg.shows(notices, NOTICE) && Msg.shows(notices, TIPS));

        // the v2 page: its reward link pays once, the toolbar's share asks the page what to share
        tap(Msg.row(notices, NOTICE).findViewById(R.id.front_view));
        MessagePushContentActivity page = Msg.next(notices, MessagePushContentActivity.class);
        WebView web = page.findViewById(R.id.wv_ack_msg_content);
        // The URL the WebView last loaded is fetched separately, so the test can read the
        // article's HTML.
        String article = shadowOf(web).getLastLoadedUrl();
        assertTrue(Msg.fetch(article).contains("<h3>" + NOTICE + "</h3>"));
        // The praise block fl_zan is hidden on the v2 page, since that page offers its own reward.
        assertEquals(View.GONE, page.findViewById(R.id.fl_zan).getVisibility());
        // Hana's coin balance before the reward, compared after the link is tapped.
        int coins = Msg.state().user(a).mxb;
        Msg.tapLink(web, article, "", "Read and earn 5 coins");
        // The toast must be acquire_coins formatted with READ_COINS, so the shown amount matches
        // what was paid.
        waitUntil("the coins shown", () -> page.getString(R.string.acquire_coins, MessageRoutes.READ_COINS).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coins + MessageRoutes.READ_COINS, Msg.state().user(a).mxb);
        // A refetched article without "earn" shows the reward link is no longer offered after one
        // payment.
        assertFalse(Msg.fetch(article).contains("earn"));

        tap(page.findViewById(R.id.iv_share));
        // The share tap hands a script to the page, and running it lets the page answer with what
        // to share.
        Msg.runHandedScript(web, article);
        waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog choices = ShadowDialog.getLatestDialog();
        // Posts made so far; the new post is then at this index, so earlier posts do not
        // interfere.
        int posts = Platform.getShared().size();
        tap(choices.findViewById(R.id.tv_menu_facebook));
        waitUntil("the post", () -> Platform.getShared().size() > posts);
        // The assertions read index 0 as the platform name, 4 as the title, 5 as the shared page
        // URL and 2 as an image file path.
        String[] post = Platform.getShared().get(posts);
        assertEquals("Facebook", post[0]);
        assertEquals(NOTICE, post[4]);
        assertTrue(post[5], post[5].contains("message_page_v2_share.html"));
        assertTrue(Msg.fetch(post[5]).contains("<h3>" + NOTICE + "</h3>"));
        assertTrue(post[2], new java.io.File(post[2]).length() > 0);
        page.finish();

        // the v1 page: praise and take it back from the toolbar
        Msg.aSecondLater();
        tap(Msg.row(notices, TIPS).findViewById(R.id.front_view));
        MessagePushContentActivity tips = Msg.next(notices, MessagePushContentActivity.class);
        WebView tipsWeb = tips.findViewById(R.id.wv_ack_msg_content);
        // The count 1 comes from Ivo's comment seeded at the start.
        waitUntil("the comment count", () -> "1".equals(text(tips, R.id.tv_icon_news_comment)));
        tap(tips.findViewById(R.id.iv_praise));
        waitUntil("the praise", () -> "1".equals(text(tips, R.id.tv_icon_news_praise)));
        // The backend's praisedBy set must hold Hana's user id after the first tap.
        assertTrue(MessageRoutes.noticeTitled(TIPS).praisedBy.contains(a));
        Msg.aSecondLater();
        tap(tips.findViewById(R.id.iv_praise));
        // A second tap takes the praise back, shown by the "Like removed" toast.
        waitUntil("the praise taken back", () -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
        // With no praises left the count label is empty, not "0".
        assertEquals("", text(tips, R.id.tv_icon_news_praise));
        assertFalse(MessageRoutes.noticeTitled(TIPS).praisedBy.contains(a));

        // comment from the toolbar: the comments page, the comment box, send; the page sends what the box hands it
        Msg.aSecondLater();
        tap(tips.findViewById(R.id.iv_comment));
        String comments = shadowOf(tipsWeb).getLastLoadedUrl();
        // The comment button loads the v1 reply page into the same WebView.
        assertTrue(comments, comments.contains("message_page_v1_reply.html"));
        Msg.aSecondLater();
        tap(tips.findViewById(R.id.tv_comment_text));
        // The comment box fragment is added asynchronously, so the wait covers both the fragment
        // and its view.
        waitUntil("the comment box", () -> box(tips) != null && box(tips).getView() != null);
        box(tips).mEditTextCommentText.setText("Can't wait to read them");
        Msg.aSecondLater();
        tap(box(tips).getView().findViewById(R.id.btn_comment));
        // a user with no phone is asked once to bind one: "Cancel", and send again
        TestSupport.cancelBindPhonePrompt();
        Msg.aSecondLater();
        tap(box(tips).getView().findViewById(R.id.btn_comment));
        // The box closing after send is the sign that the comment was handed to the page.
        waitUntil("the comment box closed", () -> box(tips) == null);
        Msg.runHandedScript(tipsWeb, comments);
        // The page escapes the apostrophe, so "Can't" appears as "Can&#39;t" in the fetched HTML.
        assertTrue(Msg.fetch(comments).contains("<b>Hana</b> <span>Can&#39;t wait to read them</span>"));

        // the Reply link under Ivo's comment opens the comment box for him
        Msg.tapLink(tipsWeb, comments, "<b>Ivo</b>", "Reply");
        waitUntil("the reply box", () -> box(tips) != null && box(tips).getView() != null);
        box(tips).mEditTextCommentText.setText("Me too");
        Msg.aSecondLater();
        tap(box(tips).getView().findViewById(R.id.btn_comment));
        waitUntil("the reply sent", () -> box(tips) == null);
        String replied = Msg.fetch(comments);
        // The reply is shown under Ivo's comment as a paragraph prefixed with the replier's name.
        assertTrue(replied, replied.contains("Great tips!</span>") && replied.contains("<p>Hana: Me too</p>"));
        assertTrue(MessageRoutes.noticeTitled(TIPS).comments.stream().anyMatch(c -> c.id == ivosCommentId && !c.replies.isEmpty()));
    }

    /**
     * Reads the text of a toolbar TextView, such as the comment or praise count.
     */
    private static String text(MessagePushContentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns null while no fragment is tagged "comment", which is how the test tells that the box
     * has closed.
     */
    private static MessageComment box(MessagePushContentActivity page) {
        return (MessageComment) page.getSupportFragmentManager().findFragmentByTag("comment");
    }
}
