/*
 * Drives the moments screens end to end against the test server. It covers the feed on the main
 * screen's moments tab (praise, delete, hide, report, forward), a dynamic's detail page (comment,
 * reply, praisers), publishing with pictures, a book and a topic, and the topic page with paging
 * and sharing. It also covers the user's own list of dynamics, including a delete the server
 * refuses. Each test creates users and posts through MomentsRoutes, signs one in with
 * Moments.login, opens a screen with Robolectric, and checks both the views (through Moments.item
 * and shows) and what MomentsRoutes then reports. nextTap waits out the screens' 800 ms tap guard
 * between taps, and Moments.run moves the main looper's clock for popups, dialogs and delayed
 * posts.
 */
package com.syviria.dreambook.moments;

import static com.syviria.dreambook.moments.Moments.item;
import static com.syviria.dreambook.moments.Moments.nextTap;
import static com.syviria.dreambook.moments.Moments.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.dialog.ShareDialog;
import com.syviria.dreammoments.activity.BindPublishDynamicActivity;
import com.syviria.dreammoments.activity.BookSearchActivity;
import com.syviria.dreammoments.activity.DynamicDetailActivity;
import com.syviria.dreammoments.activity.DynamicPraiseActivity;
import com.syviria.dreammoments.activity.MyDynamicActivity;
import com.syviria.dreammoments.activity.PublishDynamicActivity;
import com.syviria.dreammoments.activity.TopicPageActivity;
import com.syviria.dreammoments.activity.TopicSearchActivity;
import com.syviria.dreammoments.fragment.DreamGroupFragment;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.wondar.R;

import backend.MomentsRoutes;
import backend.ShareRoutes;

import cn.sharesdk.framework.Platform;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The moments jobs J58-J62, each from the screen it starts on, against the backend stand-in with two users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MomentsJobsTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the whole class and nothing resets it between tests, so
        // posts from earlier tests stay in the feed; the tests make their texts unique by
        // appending the new user's id.
        TestSupport.server();
    }

    /** The moments tab of the main screen, its feed loaded. */
    private static RecyclerView openFeed() {
        // The download manager is obtained with the application context before the main screen is
        // built.
        MXRDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        MainManageActivity main = Robolectric.buildActivity(MainManageActivity.class).setup().get();
        // Switches to the moments tab; running the clock 100 ms lets the tab's fragment be added
        // before it is looked up.
        TestSupport.tap(main.findViewById(R.id.linear_found));
        Moments.run(100);
        // The feed fragment is registered under its class's simple name as the tag.
        DreamGroupFragment feed = (DreamGroupFragment) main.getSupportFragmentManager().findFragmentByTag(DreamGroupFragment.class.getSimpleName());
        RecyclerView list = feed.getView().findViewById(R.id.xrv_dynamic);
        // The feed is loaded once it holds more than two items and shows both a recommended topic
        // and the hot dynamic.
        TestSupport.waitUntil("the feed", () -> list.getAdapter().getItemCount() > 2 && shows(feed.getView(), "#Dinosaurs#")
                && shows(feed.getView(), "This week's pick"));
        return list;
    }

    @Test
    public void j58_feedShowsHotLatestAndTopics_praiseHideDeleteReport() throws Exception {
        int me = Moments.newUser("Mona");
        int other = Moments.newUser("Otto");
        // Three posts, one by Mona and two by Otto, each suffixed with Mona's id so the texts stay
        // unique in the shared feed.
        long mine = MomentsRoutes.post(me, "Mona", "My own page " + me, null);
        long hideIt = MomentsRoutes.post(other, "Otto", "Hide me " + me, null);
        long reportIt = MomentsRoutes.post(other, "Otto", "Report me " + me, null);
        Moments.login(me, "Mona");
        RecyclerView feed = openFeed();
        // the hot dynamic first, then the latest; the recommended topics above them
        assertEquals(2, feed.getChildAdapterPosition(item(feed, "This week's pick")));
        assertEquals(3, feed.getChildAdapterPosition(item(feed, "Report me " + me)));
        assertNotNull(item(feed, "Reading under the stars tonight."));
        // The list is scrolled back to the top so the row holding the recommended topics is laid
        // out again, and item() then searches that nested list.
        feed.scrollToPosition(0);
        Moments.run(10);
        assertNotNull(item(feed.findViewById(R.id.rv_topic), "#Ocean friends#"));

        // praise counts up, and a second tap cancels it
        TestSupport.tap(item(feed, "Hide me " + me).findViewById(R.id.ll_like));
        // 600 ms lets the praise animation finish before the count is read.
        Moments.run(600);
        assertEquals("1", likes(feed, "Hide me " + me));
        TestSupport.waitUntil("the praise", () -> MomentsRoutes.praisers(hideIt).contains(me));
        // Without this wait the second tap on the same button would fall inside the 800 ms guard
        // and be ignored.
        nextTap();
        TestSupport.tap(item(feed, "Hide me " + me).findViewById(R.id.ll_like));
        Moments.run(100);
        // A cancelled praise leaves the count empty rather than "0".
        assertEquals("", likes(feed, "Hide me " + me));
        TestSupport.waitUntil("the praise cancelled", () -> MomentsRoutes.praisers(hideIt).isEmpty());

        // deleting my own dynamic deletes it on the server
        nextTap();
        // On the user's own dynamic the menu's delete button removes the dynamic on the server
        // after the dialog's positive button is tapped.
        menu(feed, "My own page " + me, R.id.btn_del);
        Moments.run(10);
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        TestSupport.waitUntil("the deletion", () -> MomentsRoutes.dynamic(mine) == null);
        assertNull(item(feed, "My own page " + me));

        // another's dynamic is only hidden from me
        nextTap();
        // The same button on another user's dynamic only takes it off this feed: the row goes
        // away, but the server still has the dynamic.
        menu(feed, "Hide me " + me, R.id.btn_del);
        Moments.run(10);
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Moments.run(100);
        assertNull(item(feed, "Hide me " + me));
        assertNotNull(MomentsRoutes.dynamic(hideIt));

        // a report names its reason and takes the dynamic off my feed
        nextTap();
        menu(feed, "Report me " + me, R.id.btn_inform);
        // The reasons dialog is taken right after the menu tap, before later idling can open
        // anything else.
        Dialog reasons = ShadowDialog.getLatestDialog();
        nextTap();
        Moments.run(10);
        TestSupport.tap(((MaterialDialog) reasons).getCustomView().findViewById(R.id.btn_attack_reason));
        String reason = RuntimeEnvironment.getApplication().getString(R.string.attack_error);
        // The server records the reason string from the app's resources; waitUntil polls until the
        // report arrives.
        TestSupport.waitUntil("the report", () -> reason.equals(MomentsRoutes.report(me, reportIt)));
        TestSupport.waitUntil("the reported dynamic gone", () -> item(feed, "Report me " + me) == null);
    }

    @Test
    public void j58_scrolledRowsShowOnlyTheirOwnForwardBookAndComments() throws Exception {
        int me = Moments.newUser("Nia");
        Moments.login(me, "Nia");
        RecyclerView feed = openFeed();
        Activity main = (Activity) feed.getContext();
        // forward Tom's whale post, which has a book and comments
        String whale = "The whale in #Ocean friends# sings at night.";
        // The whale row's first comment is read from the screen rather than written into the test,
        // and then checked on the row.
        String comment = ((TextView) item(feed, whale).findViewById(R.id.tv_first_content)).getText().toString();
        assertTrue(shows(item(feed, whale), comment));
        TestSupport.tap(item(feed, whale).findViewById(R.id.ll_transmit));
        // Forwarding opens the publish screen, started by the main activity.
        PublishDynamicActivity forward = Moments.next(main, PublishDynamicActivity.class);
        String words = "Listen to this " + me;
        ((EditText) forward.findViewById(R.id.et_dynamic_input)).setText(words);
        nextTap();
        TestSupport.tap(forward.findViewById(R.id.tv_publish));
        // a user with no phone is asked once to bind one: "Cancel", and publish again
        TestSupport.cancelBindPhonePrompt();
        nextTap();
        TestSupport.tap(forward.findViewById(R.id.tv_publish));
        TestSupport.waitUntil("the forward in the feed", () -> item(feed, words) != null);
        View row = item(feed, words);
        // A forward row shows the original author and text as "Tom : The whale…" together with the
        // original's book.
        assertTrue(shows(row, "Tom : The whale"));
        assertTrue(shows(row, "Ocean Friends"));

        // down the feed and back up: every row, bound again and again, shows only its own post's parts
        int count = feed.getAdapter().getItemCount();
        int checked = 0;
        for (int step = 0; step < 2 * count; step++) {
            feed.scrollToPosition(step < count ? step : 2 * count - 1 - step);
            Moments.run(10);
            for (int i = 0; i < feed.getChildCount(); i++) {
                View child = feed.getChildAt(i);
                TextView own = child.findViewById(R.id.ptv_dynamic_content);
                // Every bound whale row keeps its own comment and book.
                if (own != null && own.getText().toString().equals(whale)) {
                    assertTrue(shows(child, comment) && shows(child, "Ocean Friends"));
                }
                // Only rows whose own text starts with "Dinosaur diary" are checked for leftovers.
                if (own == null || !own.getText().toString().startsWith("Dinosaur diary")) {
                    continue;
                }
                // None of the whale's comment, its book, the forward prefix or the forward's text
                // may appear in a diary row, which would happen if a recycled view kept parts of
                // an earlier post.
                for (String other : new String[] {comment, "Ocean Friends", "Tom : ", words}) {
                    assertFalse(own.getText() + " shows " + other, shows(child, other));
                }
                checked++;
            }
        }
        // checked counts every sighting of a diary row over all 2*count steps, so more than count
        // sightings shows the rows were bound and checked many times over.
        assertTrue(checked > count);
    }

    @Test
    public void j59_detailShowsComments_takesACommentAndAReply_listsPraisers() throws Exception {
        int me = Moments.newUser("Pia");
        Moments.login(me, "Pia");
        RecyclerView feed = openFeed();
        // The whale's id is looked up by its text so the server's comments and praisers can be
        // read.
        long whale = MomentsRoutes.dynamicWith("The whale in #Ocean friends# sings at night.");
        TestSupport.tap(item(feed, "The whale").findViewById(R.id.ll_dream_group_dynamic));
        DynamicDetailActivity detail = Moments.next((Activity) feed.getContext(), DynamicDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        RecyclerView comments = detail.findViewById(R.id.xrv_comment);
        // Lily's existing comment marks the comments as loaded.
        TestSupport.waitUntil("the dynamic and its comments", () -> item(comments, "I heard it too!") != null);

        // a comment
        TestSupport.tap(detail.findViewById(R.id.rl_dynamic_comment));
        write(detail, "Lovely song " + me);
        // a user with no phone is asked once to bind one: "Cancel", and send again
        TestSupport.cancelBindPhonePrompt();
        // The first send only raised the bind-phone prompt; the same text is sent again once it is
        // cancelled.
        write(detail, "Lovely song " + me);
        TestSupport.waitUntil("the comment shown", () -> item(comments, "Lovely song " + me) != null);
        // The new comment is stored in the dynamic's commentList on the server, not only shown.
        assertTrue(MomentsRoutes.dynamic(whale).getJSONArray("commentList").toString().contains("Lovely song " + me));

        // a reply to Lily's comment
        TestSupport.tap(item(comments, "I heard it too!").findViewById(R.id.ll_parent));
        Moments.run(10);
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_comment_reply));
        write(detail, "Me too " + me);
        TestSupport.waitUntil("the reply shown", () -> item(comments, "Me too " + me) != null);
        JSONArray stored = MomentsRoutes.dynamic(whale).getJSONArray("commentList");
        // The test expects the reply as the first entry of commentList, carrying the replied-to
        // text in srcContent.
        assertEquals("I heard it too!", stored.getJSONObject(0).getString("srcContent"));

        // praising it puts me on its praise list
        TestSupport.tap(detail.findViewById(R.id.rl_dynamic_zan));
        TestSupport.waitUntil("the praise", () -> MomentsRoutes.praisers(whale).contains(me));
        // The praise area opens the praise list, which must show both the new praiser and Lily.
        TestSupport.tap(detail.findViewById(R.id.ll_zan));
        DynamicPraiseActivity praisers = Moments.next(detail, DynamicPraiseActivity.class);
        TestSupport.waitUntil("the praise list", () -> shows(praisers.getWindow().getDecorView(), "Pia")
                && shows(praisers.getWindow().getDecorView(), "Lily"));
        // The detail screen still shows the original comment after the praise list opened.
        assertTrue(shows(screen, "I heard it too!"));
    }

    /** Types into the comment box of MessageComment and sends it. */
    private static void write(DynamicDetailActivity detail, String text) throws InterruptedException {
        // 10 ms lets the comment fragment attach after the tap that opened it, so the lookup by
        // the tag "comment" finds it.
        Moments.run(10);
        MessageComment box = (MessageComment) detail.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) box.getView().findViewById(R.id.et_comment_text)).setText(text);
        Thread.sleep(1100); // the send button takes one tap a second
        TestSupport.tap(box.getView().findViewById(R.id.btn_comment));
    }

    @Test
    public void j60_postWithTwoPicturesABookAndATopic_showsFirst_emptyPostNotSent() throws Exception {
        int me = Moments.newUser("Rex");
        Moments.login(me, "Rex");
        // The pictures are written and the media-store provider is registered before the picker
        // can query it.
        List<String> pictures = Moments.pictures("beach.png", "shell.png");
        RecyclerView feed = openFeed();
        Activity main = (Activity) feed.getContext();
        TestSupport.tap(main.findViewById(R.id.iv_edit));
        PublishDynamicActivity publish = Moments.next(main, PublishDynamicActivity.class);

        // nothing written: not sent
        TestSupport.tap(publish.findViewById(R.id.tv_publish));
        // An empty post is refused with the empty-input toast, and the publish screen stays open.
        assertEquals(publish.getString(R.string.str_error_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        // two pictures from the picker
        GridView photos = publish.findViewById(R.id.gv_photo);
        TestSupport.tap(photos.getChildAt(0).findViewById(R.id.iv_item));
        // The request is only peeked, so next() can still take it; it is kept to deliver the
        // picker's result back to the publish screen.
        Intent pick = shadowOf(publish).peekNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Moments.next(publish, MultiImageSelectorActivity.class);
        GridView grid = (GridView) picker.getMultiImageSelectorFragment().getView();
        // Items 1 and 2 of the picker grid are clicked, and each preview dialog's select button
        // adds the picture; the assertion then expects exactly two results.
        for (int i = 1; i <= 2; i++) {
            grid.performItemClick(null, i, i);
            Moments.run(10);
            TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_select));
        }
        assertEquals(pictures.size(), picker.getMultiImageSelectorFragment().getResultList().size());
        Moments.run(10);
        TestSupport.tap(((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
        // Activities built separately by Robolectric don't pass results between them, so the
        // picker's result intent is handed to the publish screen by hand; the book and topic
        // searches below do the same.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // a book found by searching
        nextTap();
        TestSupport.tap(publish.findViewById(R.id.rl_no_book));
        Intent bookRequest = shadowOf(publish).peekNextStartedActivityForResult().intent;
        BookSearchActivity books = Moments.next(publish, BookSearchActivity.class);
        // the toolbar's search: tapped open, typed into and sent
        Moments.run(10);
        // The first action-menu item on the search screen opens its SearchView.
        TestSupport.tap(Moments.first(books.getWindow().getDecorView(), androidx.appcompat.view.menu.ActionMenuItemView.class));
        Moments.run(10);
        androidx.appcompat.widget.SearchView search = Moments.first(books.getWindow().getDecorView(), androidx.appcompat.widget.SearchView.class);
        // Submitting "unicorn" must show the no-book message before the real search is made.
        search.setQuery("unicorn", true);
        TestSupport.waitUntil("nothing found, and told so", () -> Moments.shows(books.findViewById(R.id.rl_parent), books.getString(R.string.layout_no_book_found)));
        search.setQuery("dinosaur", true);
        RecyclerView found = books.findViewById(R.id.rv);
        TestSupport.waitUntil("the books found", () -> item(found, "The Little Dinosaur") != null);
        TestSupport.tap(item(found, "The Little Dinosaur").findViewById(R.id.book_item));
        // The chosen book's result intent is handed to the publish screen under the request saved
        // before the search screen was built.
        shadowOf(publish).receiveResult(bookRequest, 105, shadowOf(books).getResultIntent());

        // a topic from the hot topics
        nextTap();
        TestSupport.tap(publish.findViewById(R.id.iv_add_topic));
        Intent topicRequest = shadowOf(publish).peekNextStartedActivityForResult().intent;
        TopicSearchActivity topics = Moments.next(publish, TopicSearchActivity.class);
        RecyclerView hot = topics.findViewById(R.id.rv);
        TestSupport.waitUntil("the hot topics", () -> hot.getAdapter() != null && item(hot, "#Space#") != null);
        TestSupport.tap(item(hot, "#Space#").findViewById(R.id.topic_item));
        shadowOf(publish).receiveResult(topicRequest, 107, shadowOf(topics).getResultIntent());

        EditText input = publish.findViewById(R.id.et_dynamic_input);
        // The unique text is put in front of what the box already holds; words is the whole
        // trimmed input, which dynamicWith looks up on the server.
        input.getText().insert(0, "Shells on the beach " + me + " ");
        String words = input.getText().toString().trim();
        nextTap();
        TestSupport.tap(publish.findViewById(R.id.tv_publish));
        // a user with no phone is asked once to bind one: "Cancel", and publish again
        TestSupport.cancelBindPhonePrompt();
        nextTap();
        TestSupport.tap(publish.findViewById(R.id.tv_publish));
        // After a successful publish the screen finishes.
        assertTrue(publish.isFinishing());
        // dynamicWith returns 0 until a dynamic with that text exists.
        TestSupport.waitUntil("the dynamic posted", () -> MomentsRoutes.dynamicWith(words) != 0);
        JSONObject posted = MomentsRoutes.dynamic(MomentsRoutes.dynamicWith(words));
        // contentPic holds the picture addresses separated by commas, so two pictures give two
        // parts.
        assertEquals(2, posted.getString("contentPic").split(",").length);
        assertEquals("The Little Dinosaur", posted.getString("contentBookName"));
        assertEquals("#Space#", posted.getString("topicNames"));
        // The new post must become the first dynamic, at position 2 after the two leading items.
        TestSupport.waitUntil("the post first in the feed", () -> feed.getChildAdapterPosition(item(feed, words)) == 2);
    }

    @Test
    public void j61_topicPageListsAndLoadsMore_postFromTopicIsBoundToIt() throws Exception {
        int me = Moments.newUser("Sol");
        Moments.login(me, "Sol");
        RecyclerView feed = openFeed();
        feed.scrollToPosition(0);
        Moments.run(10);
        TestSupport.tap(item(feed.findViewById(R.id.rv_topic), "#Dinosaurs#").findViewById(R.id.fl_topic));
        TopicPageActivity page = Moments.next((Activity) feed.getContext(), TopicPageActivity.class);
        RecyclerView list = page.findViewById(R.id.xrv_topic);
        // The first page holds "Dinosaur diary 32" but not the oldest; the " #" after the number
        // keeps "Dinosaur diary 1" from matching 10, 11 and the like, since shows() matches
        // substrings.
        TestSupport.waitUntil("the topic's dynamics", () -> item(list, "Dinosaur diary 32") != null);
        assertNull(item(list, "Dinosaur diary 1 #"));
        // scrolled to its end, the list asks for the next page
        list.scrollToPosition(0);
        Moments.run(10);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The smooth scroll to the last item runs for 2000 ms of looper time so that it reaches
        // the end and the next page is asked for.
        Moments.run(2000);
        TestSupport.waitUntil("the next page", () -> item(list, "Dinosaur diary 1 #") != null);

        TestSupport.tap(page.findViewById(R.id.tv_join));
        BindPublishDynamicActivity post = Moments.next(page, BindPublishDynamicActivity.class);
        EditText input = post.findViewById(R.id.bet_dynamic_input);
        // Appended so that whatever the screen puts in the box first stays in the post.
        input.getText().append(" found a bone " + me);
        String words = input.getText().toString().trim();
        TestSupport.tap(post.findViewById(R.id.tv_publish));
        // a user with no phone is asked once to bind one: "Cancel", and publish again
        TestSupport.cancelBindPhonePrompt();
        nextTap();
        TestSupport.tap(post.findViewById(R.id.tv_publish));
        TestSupport.waitUntil("the dynamic posted", () -> MomentsRoutes.dynamicWith(words) != 0);
        JSONObject posted = MomentsRoutes.dynamic(MomentsRoutes.dynamicWith(words));
        // A post made from the topic page is bound to that topic and to the book the server stores
        // for it.
        assertEquals("#Dinosaurs#", posted.getString("topicNames"));
        assertEquals("The Little Dinosaur", posted.getString("contentBookName"));
        TestSupport.waitUntil("the post first on the topic page", () -> list.getChildAdapterPosition(item(list, words)) == 2);

        // sharing the topic posts it on the platform chosen and counts the share for the topic
        int topic = Integer.parseInt(posted.getString("topicIds"));
        // The counts before sharing give the indexes where the new share and the platform post
        // must appear.
        int shares = ShareRoutes.topicShares(topic).size();
        int posts = Platform.getShared().size();
        nextTap();
        TestSupport.tap(page.findViewById(R.id.iv_share));
        // The share dialog may show after a delay, so waitUntil polls until it is the latest
        // dialog and showing.
        TestSupport.waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Moments.run(10);
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp));
        TestSupport.waitUntil("the topic's share counted", () -> ShareRoutes.topicShares(topic).size() == shares + 1);
        // Entry 0 of the share record is the sharer's id; entries 1, 4 and 5 of the platform post
        // hold the text, the title and an address naming the topic's id.
        assertEquals(me, ShareRoutes.topicShares(topic).get(shares)[0]);
        assertEquals("Topic: #Dinosaurs#", Platform.getShared().get(posts)[4]);
        assertEquals("Share what you found in the dinosaur books.", Platform.getShared().get(posts)[1]);
        assertTrue(Platform.getShared().get(posts)[5], Platform.getShared().get(posts)[5].contains("tpid=" + topic));
    }

    @Test
    public void j62_myDynamicsListsOnlyMine_deleteRemovesOne() throws Exception {
        int me = Moments.newUser("Uma");
        int other = Moments.newUser("Vic");
        // Two dynamics of Uma's and one of Vic's, so the list must show both of hers and leave his
        // out.
        long keep = MomentsRoutes.post(me, "Uma", "Keep this " + me, null);
        long drop = MomentsRoutes.post(me, "Uma", "Drop this " + me, null);
        MomentsRoutes.post(other, "Vic", "Not mine " + me, null);
        Moments.login(me, "Uma");
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.xrv_my_dynamic);
        TestSupport.waitUntil("my dynamics", () -> item(list, "Drop this " + me) != null);
        assertNotNull(item(list, "Keep this " + me));
        assertNull(item(list, "Not mine " + me));

        delete(list, "Drop this " + me);
        // The server loses the dropped dynamic first, then the row disappears, and the kept one
        // stays on the server.
        TestSupport.waitUntil("the deletion", () -> MomentsRoutes.dynamic(drop) == null);
        TestSupport.waitUntil("the item gone", () -> item(list, "Drop this " + me) == null);
        assertNotNull(MomentsRoutes.dynamic(keep));
    }

    @Test
    public void j62_deleteTheServerRefusesIsKeptForThatDynamicNotTheNext() throws Exception {
        int me = Moments.newUser("Ida");
        long keep = MomentsRoutes.post(me, "Ida", "Still here " + me, null);
        long drop = MomentsRoutes.post(me, "Ida", "Deleted twice " + me, null);
        Moments.login(me, "Ida");
        // two open lists of my dynamics: the first deletes it, the second then deletes it again
        MyDynamicActivity first = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        // Both lists are opened before either deletes, so each has loaded the dynamic; the second
        // delete then asks the server to delete what is already gone.
        MyDynamicActivity second = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        for (MyDynamicActivity mine : new MyDynamicActivity[] {first, second}) {
            RecyclerView list = mine.findViewById(R.id.xrv_my_dynamic);
            TestSupport.waitUntil("my dynamics", () -> item(list, "Deleted twice " + me) != null);
            // Each list's delete starts with its own edit tap, so the guard is waited out first.
            nextTap();
            delete(list, "Deleted twice " + me);
            TestSupport.waitUntil("the item gone", () -> item(list, "Deleted twice " + me) == null);
            // In the second round the dynamic is already gone, so this check passes at once.
            TestSupport.waitUntil("the deletion", () -> MomentsRoutes.dynamic(drop) == null);
        }
        // the refused delete waits in the queue for the dynamic deleted, and leaves the other alone
        TestSupport.waitUntil("the refused delete queued", () -> queuedDeletes().contains(drop));
        assertFalse(queuedDeletes().contains(keep));
        assertNotNull(MomentsRoutes.dynamic(keep));
    }

    /** Deletes my dynamic showing the text: its edit button, the popup's Delete, the prompt's OK. */
    private static void delete(RecyclerView list, String text) throws Exception {
        // nextTap after the edit tap keeps the popup's delete from falling inside the 800 ms
        // guard; 10 ms of looper time lets the popup and then the dialog show.
        TestSupport.tap(item(list, text).findViewById(R.id.iv_edit_list));
        nextTap();
        Moments.run(10);
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_del));
        Moments.run(10);
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** The dynamics whose delete waits in the queue of operations not yet uploaded. */
    private static List<Long> queuedDeletes() {
        List<Long> ids = new java.util.ArrayList<>();
        try {
            // The unsent operations are kept in a cached JSON file as a "list" array; a null array
            // ends the loop at once.
            JSONArray list = new JSONObject(DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE)).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                Dynamic queued = OperateJsonObject.getDynamicFromJsonObject(list.getJSONObject(i));
                // Only entries whose operation type is 5 are collected; others are skipped.
                if (queued.getOperateType() == 5) {
                    ids.add(queued.getDynamicId());
                }
            }
        } catch (Exception e) {
            // no queue yet
        }
        return ids;
    }

    @Test
    public void rules_deletedDynamicShowsGone_noDynamicsShowsEmptyPage() throws Exception {
        int me = Moments.newUser("Wes");
        long gone = MomentsRoutes.post(me, "Wes", "Soon gone " + me, null);
        Moments.login(me, "Wes");
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.xrv_my_dynamic);
        TestSupport.waitUntil("my dynamic", () -> item(list, "Soon gone " + me) != null);
        // The same sequence as delete(): edit button, the popup's delete, the dialog's positive
        // button.
        TestSupport.tap(item(list, "Soon gone " + me).findViewById(R.id.iv_edit_list));
        nextTap();
        Moments.run(10);
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_del));
        Moments.run(10);
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        TestSupport.waitUntil("the deletion", () -> MomentsRoutes.dynamic(gone) == null);

        // a deleted dynamic opened from elsewhere shows that it is gone
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("dynamicId", gone)).setup().get();
        // Opening the deleted dynamic by its id must show the no-dynamic layout once the load
        // fails.
        TestSupport.waitUntil("the gone page", () -> detail.findViewById(R.id.rl_no_dynamic).getVisibility() == View.VISIBLE);
        // with no dynamics left, my dynamics show the empty page
        MyDynamicActivity empty = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        // Wes's only dynamic is deleted, so a freshly opened list of his dynamics shows the empty
        // layout.
        TestSupport.waitUntil("the empty page", () -> empty.findViewById(R.id.ll_no_dynamic).getVisibility() == View.VISIBLE);
    }

    private static String likes(RecyclerView feed, String text) {
        // The row's praise count as shown: "1" after one praise, empty with none.
        return ((TextView) item(feed, text).findViewById(R.id.tv_like)).getText().toString();
    }

    /** Opens the item's menu (the popup of iv_edit_list) and taps one of its buttons. */
    private static void menu(RecyclerView feed, String text, int button) throws InterruptedException {
        TestSupport.tap(item(feed, text).findViewById(R.id.iv_edit_list));
        // The popup is taken right after the tap and must be showing before nextTap waits out the
        // guard for the button tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        nextTap();
        Moments.run(10);
        TestSupport.tap(popup.getContentView().findViewById(button));
    }
}
