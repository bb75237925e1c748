/*
 * Drives the app's own screens under Robolectric against a local BackendServer, covering the swing
 * egg, the magic-glass offer, invitation rewards, the share dialog, push messages and deep links.
 * Each test starts from reset singletons with the launch permissions granted, and signs an account
 * in through TestSupport when it needs one. It then builds each next activity from the intent the
 * previous screen started, so the assertions follow the same chain of screens a user passes
 * through. Server effects are read back through the server's state and route counters, and page
 * bodies are fetched directly over HTTP, as a page's script or a friend's browser would fetch
 * them.
 */
package com.syviria.dreambook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.ImageShowActivity;
import com.syviria.dreambook.activity.InviteSuccessDialogActivity;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.OpenMgExperienceActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.activity.SwingEggWebViewActivity;
import com.syviria.dreambook.activity.X5WebPopularityActivity;
import com.syviria.dreambook.activity.jsinterface.SwingEggForJs;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.TagListManager;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.scan.ScanSupport;
import com.syviria.dreambook.reading.Reader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.ShareDialog;

import backend.AccountRoutes;
import backend.BackendServer;
import backend.ShelfRoutes;
import backend.ShellRoutes;

import cn.sharesdk.framework.Platform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Eggs, the magic-glass experience, invitations, sharing, push messages and links, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Shared by every test in the class and set once by startServer; tests build URLs from its
     * url() and read accounts and coin balances from its state().
     */
    private static BackendServer server;

    /**
     * Runs before any test, so server.url() is available when the first test builds a URL.
     */
    @BeforeClass
    public static void startServer() {
        // TestSupport.server() provides the instance; this class never stops it.
        server = TestSupport.server();
    }

    @Before
    public void freshInstall() {
        // Clears the app's singletons so that managers such as the database one do not carry the
        // previous test's data into this one.
        TestSupport.resetSingletons();
        // Granting the launch permissions up front lets every screen start without stopping at a
        // permission request.
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
    }

    /**
     * Robolectric's application for the current test; the system services and the started-activity
     * queue are read from it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a stand-in account in on this device, as LoginActivity stores it. */
    private static void login(int userId, String account) {
        // The user is built by hand and handed to TestSupport.login, so no login screen or login
        // request takes part.
        User user = new User();
        user.setUserID(userId);
        user.setAccount(account);
        user.setName(account.substring(0, account.indexOf('@')));
        TestSupport.login(user);
    }

    /**
     * The intent may be null for a plain start; setup() runs the whole create-start-resume
     * sequence, so the screen's startup requests are already sent when this returns, and the
     * controller is dropped.
     */
    private static MainManageActivity main(Intent intent) {
        return Robolectric.buildActivity(MainManageActivity.class, intent).setup().get();
    }

    /** What a page's script (or a friend's browser) gets from the stand-in. */
    private static String get(String url) throws Exception {
        // An HTTP error status makes openStream throw an IOException, which fails the calling test
        // instead of returning a body.
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read and decoded as UTF-8, so contains checks on it match the
            // page's text exactly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The view must be a TextView; any other view type fails with a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Follows the egg from the store button, through the egg page and its JavaScript bridge, to
     * the shelf and the server's egg records. It then checks the once-a-day limit from both the
     * app side and the page side.
     */
    @Test
    public void j50_theStoreOffersTheSwingEggAndTheDrawnBookIsCredited() throws Exception {
        int id = AccountRoutes.newAccount(server.state(), "egg@shell.test", "egg12345", "Ella");
        login(id, "egg@shell.test");
        MainManageActivity main = main(null);
        // The egg view is the store tab's offer button; it is clickable only once the store has
        // had an egg offered.
        View egg = main.findViewById(R.id.iv_shake_egg);
        // Waiting for a click listener is how the test waits for the offer to arrive, rather than
        // sleeping for a fixed time.
        TestSupport.waitUntil("the egg", egg::hasOnClickListeners);
        TestSupport.tap(egg);
        // The egg page's intent must carry the server's swing page URL, which the assertion below
        // matches exactly.
        Intent swing = TestSupport.next(main, SwingEggWebViewActivity.class);
        String url = swing.getStringExtra("url");
        assertEquals(server.url() + "/h5/egg/swing.html", url);

        // Building the page from the started intent makes it load the URL that intent carries into
        // its WebView.
        Activity page = Robolectric.buildActivity(SwingEggWebViewActivity.class, swing).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The page adds userId as the first query parameter and more parameters after '&', so only
        // the prefix is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url + "?userId=" + id + "&"));
        // the page draws an egg from the stand-in and hands it to the app's bridge
        assertTrue(get(url + "?userId=" + id).contains("adSwingEgg.luckyDraw"));
        // The draw is fetched directly, as the page's script would, and returns the drawn book's
        // GUID in JSON.
        JSONObject won = new JSONObject(get(server.url() + "/h5/egg/draw?userId=" + id));
        String guid = won.getString("bookGUID");
        ((SwingEggForJs) shadowOf(web).getJavascriptInterface("adSwingEgg")).luckyDraw(guid);
        // The bridge's luckyDraw both stores the egg in the local database and reports it to the
        // server, which lists exactly this GUID for the account.
        assertNotNull(MXRDBManager.getInstance(app()).getSwingEgg(guid));
        assertEquals(Arrays.asList(guid), ShellRoutes.eggsOf(id));
        // The drawn book reaches the local book table asynchronously, so the test polls for it
        // instead of asserting it at once.
        TestSupport.waitUntil("the egg book on the shelf", () -> MXRDBManager.getInstance(app()).getBook(guid) != null);
        // the page's Back link calls the bridge on the WebView's own thread; the page closes on the main thread
        Thread bridge = new Thread(((SwingEggForJs) shadowOf(web).getJavascriptInterface("adSwingEgg"))::goBack);
        // goBack is called on a separate thread, as the WebView's bridge thread would call it;
        // join makes sure that call has returned before the check below.
        bridge.start();
        bridge.join();
        // Right after the bridge call the page is not yet finishing, which shows that the finish
        // is handed to the main thread rather than run on the calling thread.
        assertFalse(page.isFinishing());
        TestSupport.waitUntil("the egg page closed", page::isFinishing);

        // one egg a day: the store offers none until tomorrow, and the page draws none
        int checks = ShellRoutes.eggChecks();
        // A second main screen makes a new egg check; the count was taken just before it, so the
        // wait below only passes on this screen's own check.
        MainManageActivity again = main(null);
        TestSupport.waitUntil("the egg check", () -> ShellRoutes.eggChecks() > checks);
        // The button must stay without a click listener after the check answers, so no egg is
        // offered on the same day.
        TestSupport.holds("no egg offered", () -> !again.findViewById(R.id.iv_shake_egg).hasOnClickListeners());
        // A second draw for the same account on the same day returns a JSON object with an "error"
        // field instead of a book.
        assertTrue(new JSONObject(get(server.url() + "/h5/egg/draw?userId=" + id)).has("error"));
        // The failed draw added nothing; the account still has exactly one egg.
        assertEquals(1, ShellRoutes.eggsOf(id).size());
    }

    /** The stand-in's magic-glass book (type 105). */
    private static final String MAGIC_GLASS = "5A1C2E10-0051-4B1D-9D2A-000000000051";

    /**
     * The reader has the magic-glass experience book (the store's first "Sea" book, bought with the seed reader's coins)
     * unread on the shelf, and gets the store's magic-glass book: its download offers the experience.
     */
    private static void getMagicGlassBook() throws Exception {
        // Account 1001 is the seeded reader whose coins buy the first book of tag 12.
        TestSupport.login(1001);
        // the magic glass is only offered for a device with a gyroscope
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // The main screen loads the tag list; the screen itself is not kept.
        main(null);
        // Tag 12's default books arrive asynchronously, so the test waits for them before taking
        // the first GUID.
        TestSupport.waitUntil("the tag list", () -> TagListManager.getInstance(app()).getDefaultBookByTagId(12) != null);
        // This first download puts the bundled experience book on the shelf, unread.
        Reader.download(TagListManager.getInstance(app()).getDefaultBookByTagId(12)[0]);
        // Drops every screen started so far, so nextOf only finds what the magic-glass download
        // starts.
        shadowOf(app()).clearNextStartedActivities();
        // its files come slowly, as a big book's do: the downloader reports its progress on the way
        ShelfRoutes.delay(MAGIC_GLASS, 1500);
        Reader.download(MAGIC_GLASS);
    }

    /** The next screen the application started of the given class (others started meanwhile are passed over). */
    private static Intent nextOf(Class<? extends Activity> screen) {
        // Reads the application's queue of started activities, not one activity's queue, so
        // screens started by the downloader are found too.
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            // Intents without a component are passed over, and so is any screen of another class;
            // all of them are consumed, so a later call will not see them.
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Null when the queue empties without a match; callers assert non-null.
        return null;
    }

    /**
     * Accepting the offer opens the AR reader on the bundled book, closes the offer screen, and
     * stores that the experience was seen.
     */
    @Test
    public void j51_theMagicGlassExperienceOpensItsBundledBook() throws Exception {
        getMagicGlassBook();
        Intent offer = nextOf(OpenMgExperienceActivity.class);
        assertNotNull(offer);
        String bundled = TagListManager.getInstance(app()).getDefaultBookByTagId(12)[0];
        // The offer names the bundled tag-12 book, not the magic-glass book whose download
        // triggered it.
        assertEquals(bundled, offer.getStringExtra("guid"));

        // Building the offer screen shows a MaterialDialog at once; getLatestDialog picks that
        // dialog up.
        Activity experience = Robolectric.buildActivity(OpenMgExperienceActivity.class, offer).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(experience.getString(R.string.open_magicglass_experience), dialog.getContentView().getText().toString());
        // The positive button starts MXRARActivity with the same GUID and finishes the offer
        // screen.
        TestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        Intent reader = shadowOf(experience).getNextStartedActivity();
        assertEquals(MXRARActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(bundled, reader.getStringExtra("guid"));
        assertTrue(experience.isFinishing());
        // getMGExprience returns true afterwards, which stops the offer from being made again.
        assertTrue(ARUtil.getInstance().getMGExprience(app()));
    }

    /**
     * Refusing starts nothing but still stores the experience as seen; an offer screen started
     * with no intent extras finishes straight away.
     */
    @Test
    public void j51_aRefusedExperienceOpensNothingAndIsRemembered() throws Exception {
        getMagicGlassBook();
        Intent offer = nextOf(OpenMgExperienceActivity.class);
        assertNotNull(offer);
        Activity experience = Robolectric.buildActivity(OpenMgExperienceActivity.class, offer).setup().get();
        // The negative button is pressed on the dialog the offer screen has just shown.
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        // Nothing started: the refusal opens no reader.
        assertNull(shadowOf(experience).getNextStartedActivity());
        assertTrue(experience.isFinishing());
        // refused is kept as seen, so the next magic-glass download asks no more
        assertTrue(ARUtil.getInstance().getMGExprience(app()));
        // an offer without a book closes at once
        assertTrue(Robolectric.buildActivity(OpenMgExperienceActivity.class).setup().get().isFinishing());
    }

    /**
     * Runs the whole invitation: the inviter shares the invite words, the friend accepts and signs
     * in, and each side sees its own reward dialog and gains 20 coins.
     */
    @Test
    public void j66_aFriendWhoAcceptsTheInvitationAndTheInviterAreRewarded() throws Exception {
        int inviter = AccountRoutes.newAccount(server.state(), "mia@shell.test", "mia12345", "Mia");
        int friend = AccountRoutes.newAccount(server.state(), "leo@shell.test", "leo12345", "Leo");
        login(inviter, "mia@shell.test");
        // on the store tab the reader swipes the banners to the invite banner, which opens the invite page
        MainManageActivity store = main(null);
        // The store's banner carousel; only its children that are laid out can be searched.
        RecyclerView banners = store.findViewById(R.id.rv_banner);
        View[] banner = new View[1];
        // Each poll scans the visible banners for banner ID "35" and keeps an earlier match. When
        // none is found it scrolls half the list width, so later banners come into view for the
        // next poll. A child whose tag is not a PressBanner fails the cast.
        TestSupport.waitUntil("the invite banner", () -> {
            for (int i = 0; i < banners.getChildCount(); i++) {
                banner[0] = "35".equals(((PressBanner) banners.getChildAt(i).getTag()).getBannerID()) ? banners.getChildAt(i) : banner[0];
            }
            if (banner[0] == null) {
                banners.scrollBy(banners.getWidth() / 2, 0);
            }
            return banner[0] != null;
        });
        // The tap goes to the banner's image view, which opens the invite page.
        TestSupport.tap(banner[0].findViewById(R.id.riv_banner));
        Activity invite = Robolectric.buildActivity(X5WebPopularityActivity.class, TestSupport.next(store, X5WebPopularityActivity.class)).setup().get();
        WebView page = invite.findViewById(R.id.x5_webview);
        String inviteUrl = shadowOf(page).getLastLoadedUrl();
        // The invite page loads URL_INVITE with the inviter's userId as the first parameter.
        assertTrue(inviteUrl.startsWith(URLS.URL_INVITE + "?userId=" + inviter + "&"));
        // The invite code is the inviter's id in base 36, upper case; for example, id 1001 is
        // 27·36 + 29, which gives "RT".
        assertTrue(get(inviteUrl).contains("Your invite code: " + Integer.toString(inviter, 36).toUpperCase()));
        // its Invite button hands the app the words' full address, posted for the friend to open
        int posts = Platform.getShared().size();
        // Presses the page element labelled "Invite"; the share dialog it opens is the latest
        // dialog.
        ScanSupport.press(page, null, null, "Invite");
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp));
        // Platform.getShared() records every post; index posts is the first entry added after the
        // count taken above, and field 5 holds the shared link.
        String wordsUrl = Platform.getShared().get(posts)[5];
        // The shared link is INVITE_WORDS followed by the inviter's id.
        assertEquals(URLS.INVITE_WORDS + inviter, wordsUrl);

        // the friend opens the words and accepts; signed in, the store shows the friend's reward
        assertTrue(get(wordsUrl).contains("Mia invites you"));
        get(server.url() + "/h5/invite/accept?uid=" + inviter + "&phone=leo@shell.test");
        // Read after the accept request and before the friend's main screen opens, so the 20-coin
        // rise checked below comes from that screen's reward step, not from the accept page.
        int coins = server.state().user(friend).mxb;
        login(friend, "leo@shell.test");
        MainManageActivity main = main(null);
        // The friend's main screen starts the reward dialog by itself.
        Intent award = TestSupport.next(main, InviteSuccessDialogActivity.class);
        Activity dialog = Robolectric.buildActivity(InviteSuccessDialogActivity.class, award).setup().get();
        assertEquals(dialog.getString(R.string.you_are_invited, "Mia"), text(dialog, R.id.tv_invited));
        assertEquals(dialog.getString(R.string.mxb_count, 20), text(dialog, R.id.tv_wait_for_coin));
        // The part for the inviter's own reward stays hidden in the friend's dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_invite_friend).getVisibility());
        assertEquals(coins + 20, server.state().user(friend).mxb);
        // The collect button finishes the dialog with RESULT_OK.
        TestSupport.tap(dialog.findViewById(R.id.btn_wait_for_get_coin));
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // then the inviter's reward, once
        coins = server.state().user(inviter).mxb;
        login(inviter, "mia@shell.test");
        // A new main screen for the signed-in inviter starts the inviter's reward dialog.
        Activity inviterDialog = Robolectric.buildActivity(InviteSuccessDialogActivity.class,
                TestSupport.next(main(null), InviteSuccessDialogActivity.class)).setup().get();
        // In the inviter's dialog the invite-reward part is visible and shows 20 coins.
        assertEquals(View.VISIBLE, inviterDialog.findViewById(R.id.ll_invite_friend).getVisibility());
        assertEquals(inviterDialog.getString(R.string.mxb_count, 20), text(inviterDialog, R.id.tv_invite_coin));
        assertEquals(coins + 20, server.state().user(inviter).mxb);
    }

    /**
     * An accept for a phone that no one has signed in with rewards no one; a repeated accept for
     * the same phone is refused with "already".
     */
    @Test
    public void j66_noRewardWithoutAnInvitationAndOnlyOneForAPhone() throws Exception {
        int inviter = AccountRoutes.newAccount(server.state(), "noa@shell.test", "noa12345", "Noa");
        // The first accept for a phone number answers with a welcome; the second for the same
        // number answers "already".
        assertTrue(get(server.url() + "/h5/invite/accept?uid=" + inviter + "&phone=5550101").contains("Welcome"));
        assertTrue(get(server.url() + "/h5/invite/accept?uid=" + inviter + "&phone=5550101").contains("already"));
        login(inviter, "noa@shell.test");
        MainManageActivity main = main(null);
        // the inviter's friend has not signed in yet: no reward for anyone
        TestSupport.holds("no reward dialog", () -> {
            Intent i;
            while ((i = shadowOf(main).getNextStartedActivity()) != null) {
                if (InviteSuccessDialogActivity.class.getName().equals(i.getComponent().getClassName())) {
                    return false;
                }
            }
            return true;
        });
        // a dialog without a known user type closes at once
        assertTrue(Robolectric.buildActivity(InviteSuccessDialogActivity.class).setup().get().isFinishing());
    }

    /**
     * Opens the image viewer on one local file and shares it in turn to each platform in the menu,
     * then closes the dialog without choosing one.
     */
    @Test
    public void j67_theShareDialogHandsTheChosenPlatformTheImage() throws Exception {
        // The file only needs to exist; it is created empty in the app's files directory.
        File photo = new File(app().getFilesDir(), "ar-photo.jpg");
        photo.createNewFile();
        ArrayList<String> images = new ArrayList<>(Arrays.asList(photo.getPath()));
        // The image list is passed under the extra "image_url", which the viewer reads.
        Intent intent = new Intent(app(), ImageShowActivity.class).putStringArrayListExtra("image_url", images);
        Activity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        // menu and platforms are parallel arrays: tapping menu[n] must post to platforms[n].
        int[] menu = {R.id.tv_menu_facebook, R.id.tv_menu_twitter, R.id.tv_menu_wahtsapp};
        String[] platforms = {"Facebook", "Twitter", "WhatsApp"};
        for (int n = 0; n < menu.length; n++) {
            Thread.sleep(850); // the screen ignores taps closer than 800 ms
            // The share button opens a new ShareDialog on every tap.
            TestSupport.tap(show.findViewById(R.id.iv_dialog_share_main));
            // Idling the main looper runs the posted work that shows the dialog.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
            // The count of posts before the tap; it also indexes the post the tap adds.
            int shared = Platform.getShared().size();
            TestSupport.tap(dialog.findViewById(menu[n]));
            // Choosing a platform dismisses the dialog and adds exactly one post.
            assertFalse(dialog.isShowing());
            List<String[]> posts = Platform.getShared();
            assertEquals(shared + 1, posts.size());
            String[] post = posts.get(shared);
            // Field 0 of a post names the platform.
            assertEquals(platforms[n], post[0]);
            // WhatsApp takes the image as a file, the others as an image
            assertEquals(photo.getPath(), n == 2 ? post[3] : post[2]);
        }
        // closing the dialog shares nothing
        Thread.sleep(850);
        // A fresh dialog for the close check, again after the debounce wait.
        TestSupport.tap(show.findViewById(R.id.iv_dialog_share_main));
        shadowOf(Looper.getMainLooper()).idle();
        int shared = Platform.getShared().size();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_back));
        // Tapping back adds no post.
        assertEquals(shared, Platform.getShared().size());
    }

    /** A push message as the push service hands it to the app's receiver. */
    private static void push(String title, String text, String extras) {
        // The package is set so that only this app's receivers get the broadcast.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app().getPackageName());
        // Title and message are plain text; extras is a JSON string, such as {"url": ...}.
        message.putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.MESSAGE", text)
                .putExtra("cn.jpush.android.EXTRA", extras);
        app().sendBroadcast(message);
        // Idling the main looper delivers the broadcast, so any dialog is already shown when push
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A push message shows a dialog even with no one signed in, and its positive button opens the
     * message page. An "unshelve" message shows no dialog, and on the search screen it removes
     * that book from the results.
     */
    @Test
    public void j68_aPushMessageShowsItsDialogAndOpensTheMessagePageForAVisitorToo() throws Exception {
        // a visitor: no one signed in, so no name
        ActivityController<MainManageActivity> shown = Robolectric.buildActivity(MainManageActivity.class).setup();
        // The controller is kept so the main screen can be paused before the search screen is
        // built.
        MainManageActivity main = shown.get();
        String url = server.url() + "/h5/message/page?id=7";
        // The message page's URL travels in the push extras under "url".
        push("Library news", "Ten new books this week", new JSONObject().put("url", url).toString());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Title and text are read from the dialog's custom view, not from its content view.
        assertEquals("Library news", ((TextView) dialog.getCustomView().findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("Ten new books this week", ((TextView) dialog.getCustomView().findViewById(R.id.tv_content)).getText().toString());
        TestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        Intent open = TestSupport.next(main, MessagePushContentActivity.class);
        // Parameters may be appended to the pushed URL, so only the prefix is checked.
        assertTrue(open.getStringExtra("MessageUrl").startsWith(url));

        // a book taken off the shelves brings no dialog; on the search screen it leaves the results
        dialog.dismiss();
        String dino = "5A1C2E10-0001-4B1D-9D2A-000000000001";
        // A message titled "unshelve" carries the book's GUID as its text.
        push("unshelve", dino, "{}");
        // The latest dialog is still the one dismissed above, so no new dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Paused as it would be under a newly started screen, with the search screen in front.
        shown.pause();
        // A pressID of "-1" opens the search over all presses.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("pressID", "-1")).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("dinosaur", true);
        // Results arrive asynchronously; the results view becomes visible once they have been
        // shown.
        TestSupport.waitUntil("the results", () -> search.findViewById(R.id.rslt_view).getVisibility() == View.VISIBLE);
        RecyclerView results = search.findViewById(R.id.rv);
        int found = results.getAdapter().getItemCount();
        push("unshelve", dino, "{}");
        // Exactly one row fewer, so the dinosaur query must have listed this book before the push.
        assertEquals(found - 1, results.getAdapter().getItemCount());
    }

    @Test
    public void j69_aBookLinkStartsTheAppAndOpensThatBooksDetail() {
        String guid = "5A1C2E10-0002-4B1D-9D2A-000000000002";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dreambook://book?type=bookdetail&guid=" + guid));
        // the manifest hands such links to the launcher screen
        assertEquals(LaunchActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The launcher screen forwards the link's Uri to the main screen unchanged.
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        Intent forwarded = TestSupport.next(splash, MainManageActivity.class);
        assertEquals(link.getData(), forwarded.getData());
        // The main screen is built from the forwarded intent, so it reads the same link.
        MainManageActivity main = main(forwarded);
        Intent detail = TestSupport.next(main, BookDetailActivity.class);
        assertEquals(guid, detail.getStringExtra("bookGUID"));
        // The detail screen is told its download source is 19; a missing extra would read as 0 and
        // fail.
        assertEquals(19, detail.getIntExtra("download_source_type", 0));
    }

    /**
     * A notification link carries the page URL Uri-encoded and the message id encrypted with
     * Cryption in "para".
     */
    @Test
    public void j69_aMessageLinkWithoutTheCommentFlagOpensThatMessage() {
        String page = server.url() + "/h5/message/page?id=7";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dreambook://book?type=notification&notificationUrl="
                + Uri.encode(page) + "&para=" + Cryption.encryptionToStr("7", true)));
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        MainManageActivity main = main(TestSupport.next(splash, MainManageActivity.class));
        Intent open = TestSupport.next(main, MessagePushContentActivity.class);
        // The message page receives "7" again, so the main screen decrypts "para" back to the
        // plain id.
        assertEquals("7", open.getStringExtra("mMsgId"));
        assertTrue(open.getStringExtra("MessageUrl").startsWith(page));
        // A page on the app's own server gets the signed-in user's id appended as user_id.
        assertTrue(open.getStringExtra("MessageUrl").contains("&user_id="));
    }

    /**
     * The same link pointing at another host opens that page without any user_id added.
     */
    @Test
    public void j69_aMessageLinkToAnotherSiteOpensWithoutTheUsersDetails() {
        String page = "http://example.com/message/page?id=7";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dreambook://book?type=notification&notificationUrl="
                + Uri.encode(page) + "&para=" + Cryption.encryptionToStr("7", true)));
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        MainManageActivity main = main(TestSupport.next(splash, MainManageActivity.class));
        Intent open = TestSupport.next(main, MessagePushContentActivity.class);
        assertTrue(open.getStringExtra("MessageUrl").startsWith(page));
        // No user_id parameter at all is added for a host other than the app's server.
        assertFalse(open.getStringExtra("MessageUrl").contains("user_id"));
    }
}
