package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.SystemNotificationActivity;
import com.syviria.dreambook.view.dialog.MessageComment;

import backend.MessageRoutes;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class J56MessagePageTest {

    private static final String NOTICE = "New books this week";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j56_aNoticePageOpensTakesACommentTogglesPraiseAndRewardsOnce() throws Exception {
        int a = Msg.newUser("Hana");
        int b = Msg.newUser("Ivo");
        int ivos = MessageRoutes.commentOnNotice(NOTICE, b, "Great list!");
        Msg.login(a);
        SystemNotificationActivity notices = Robolectric.buildActivity(SystemNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemNotificationActivity.class)).setup().get();
        waitUntil("the notices", () -> Msg.shows(notices, NOTICE));
        Msg.row(notices, NOTICE).findViewById(R.id.front_view).performClick();
        MessagePushContentActivity page = Msg.next(notices, MessagePushContentActivity.class);
        waitUntil("the comment count", () -> "1".equals(text(page, R.id.tv_icon_news_comment)));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_ack_msg_content));
        String article = Msg.fetch(web.getLastLoadedUrl());
        assertTrue(article, article.contains("<h3>" + NOTICE + "</h3>"));

        // the page's reward button asks the server, then hands the answer to the app's GETCOIN bridge
        int coins = Msg.state().user(a).mxb;
        Matcher button = Pattern.compile("get\\('([^']*)'").matcher(article);
        assertTrue(button.find());
        String reward = Msg.fetch(TestSupport.server().url() + button.group(1));
        ((MessagePushContentActivity.JsCoin) web.getJavascriptInterface("GETCOIN")).getCoin(reward);
        assertEquals("5", reward);
        waitUntil("the coins shown", () -> page.getString(R.string.acquire_coins, 5).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Msg.fetch(TestSupport.server().url() + button.group(1)));
        assertEquals(coins + 5, Msg.state().user(a).mxb);
        assertFalse(Msg.fetch(web.getLastLoadedUrl()).contains("earn"));

        // comment: the comments page, the comment box, send
        Msg.nextClick(page);
        page.findViewById(R.id.iv_comment).performClick();
        Msg.nextClick(page);
        page.findViewById(R.id.tv_comment_text).performClick();
        TestSupport.waitUntil("the comment box", () -> box(page) != null && box(page).getView() != null);
        box(page).mEditTextCommentText.setText("Can't wait to read them");
        Msg.nextClick(page);
        box(page).getView().findViewById(R.id.btn_comment).performClick();
        // a user with no phone is asked once to bind one: "Cancel", and send again
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        Thread.sleep(1100);
        box(page).getView().findViewById(R.id.btn_comment).performClick();
        waitUntil("the comment sent", () -> "Comment posted".equals(ShadowToast.getTextOfLatestToast()));
        page.onBackPressed();
        assertEquals("2", text(page, R.id.tv_news));
        Msg.nextClick(page);
        page.findViewById(R.id.fl_comment_detail).performClick();
        String comments = Msg.fetch(web.getLastLoadedUrl());
        assertTrue(comments, comments.contains("<b>Hana</b> <span>Can&#39;t wait to read them</span>")
                && comments.contains("<b>Ivo</b> <span>Great list!</span>"));

        // the Reply link under Ivo's comment opens the comment box for him
        assertTrue(comments.contains("COMMENT.showCommentBox(" + ivos + "," + b + ",'Ivo')"));
        ((MessagePushContentActivity.JsComment) web.getJavascriptInterface("COMMENT")).showCommentBox(ivos, b, "Ivo");
        waitUntil("the reply box", () -> box(page) != null && box(page).getView() != null);
        box(page).mEditTextCommentText.setText("Me too");
        Msg.nextClick(page);
        box(page).getView().findViewById(R.id.btn_comment).performClick();
        waitUntil("the reply sent", () -> box(page) == null);
        assertTrue(Msg.fetch(web.getLastLoadedUrl()).contains("<p>Hana: Me too</p>"));

        // praise, then take it back
        page.onBackPressed();
        Msg.nextClick(page);
        page.findViewById(R.id.iv_praise).performClick();
        waitUntil("the praise", () -> "1".equals(text(page, R.id.tv_icon_news_praise)));
        assertTrue(MessageRoutes.noticeTitled(NOTICE).praisedBy.contains(a));
        Msg.nextClick(page);
        page.findViewById(R.id.iv_praise).performClick();
        waitUntil("the praise taken back", () -> "Like removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(page, R.id.tv_icon_news_praise));
        assertFalse(MessageRoutes.noticeTitled(NOTICE).praisedBy.contains(a));

        // the page's share link hands its platform, link, picture, title and text to the app's SHARE bridge
        Matcher share = Pattern.compile("SHARE\\.sharePlatform\\('([^']*)','([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(article);
        assertTrue(share.find());
        int posts = Platform.getShared().size();
        ((MessagePushContentActivity.JsShare) web.getJavascriptInterface("SHARE"))
                .sharePlatform(share.group(1), share.group(2), share.group(3), share.group(4), share.group(5));
        waitUntil("the post", () -> Platform.getShared().size() > posts);
        String[] post = Platform.getShared().get(posts);
        assertEquals("Facebook", post[0]);
        assertEquals(NOTICE, post[4]);
        assertEquals("Read it in Dream Book", post[1]);
        assertTrue(post[5], post[5].contains("message_page_v2_share.html"));
        assertTrue(post[2], new java.io.File(post[2]).length() > 0);
    }

    private static String text(MessagePushContentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static MessageComment box(MessagePushContentActivity page) {
        return (MessageComment) page.getSupportFragmentManager().findFragmentByTag("comment");
    }
}
