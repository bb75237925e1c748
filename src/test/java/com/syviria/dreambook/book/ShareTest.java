/*
 * Drives the book page's share flow in Robolectric against a shared test backend, checking both
 * the post the share platform records and the coins the backend credits. The server is started
 * once for the class. Before each test the app is launched so it loads the share reward, and a new
 * account is created and signed in, so coin checks are deltas from that account's balance. The
 * share helper taps the icon, builds the started ShareActivity and waits for the choice dialog;
 * the tests then tap a choice and poll backend state. Platform.userBacksOut is a static switch,
 * restored after every test.
 */
package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.activity.ShareActivity;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.view.dialog.ShareDialog;

import backend.AccountRoutes;
import backend.BackendServer;
import backend.BackendState;
import backend.ShareRoutes;

import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** J67: sharing a book from its page, and the coins a share earns. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Set once in the class setup and read by every test for the backend's state and base URL.
     */
    static BackendServer server;
    private BackendState.Account reader;

    @BeforeClass
    public static void server() {
        server = TestSupport.server();
    }

    /** The app starts as usual (its launch learns the coins a share gives), then a reader signs in. */
    @Before
    public void startAndSignIn() throws Exception {
        // Clears the app's singletons so each launch behaves as a first launch instead of reusing
        // a previous test's state.
        TestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front so the launch screen goes on to the main screen
        // rather than stopping at a permission request.
        shadowOf(app).grantPermissions(LaunchActivity.PERMISSION);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Launch work finishes asynchronously; waiting for its next started activity ensures its
        // setup, including the reward lookup asserted next, has run.
        TestSupport.waitUntil("the main screen", () -> shadowOf(launch).getNextStartedActivity() != null);
        // The friends share must pay 2 coins; every coin check in these tests adds this 2 to a
        // snapshot balance.
        assertEquals(2, ARUtil.getInstance().getGiftCoinNumByKey(app, "shareToFriends", 0));
        // nanoTime makes the email and nickname unique, so each test gets an account whose
        // once-per-day share coins are still unused on the shared server.
        reader = server.state().user(AccountRoutes.newAccount(server.state(), "share" + System.nanoTime() + "@example.com", "share1", "Sam" + System.nanoTime() % 100000));
        TestSupport.login(reader.id);
    }

    @After
    public void posting() {
        // Restoring the static switch here means a test that fails while it is set to true does
        // not make the next test's shares cancel.
        Platform.userBacksOut(false);
    }

    /** Taps the book page's share icon; the share screen it opens, showing the share choices. */
    private static ShareActivity share(BookDetailActivity page) {
        // The tap only starts ShareActivity by intent; Robolectric does not launch it, so the
        // intent is taken and the activity built by hand.
        TestSupport.tap(page.findViewById(R.id.iv_share));
        Intent intent = shadowOf(page).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // the choices once they are laid out on the screen
        TestSupport.waitUntil("the share choices", () -> {
            // Each poll advances the main looper 20ms so the dialog can show and lay out; a zero
            // width means the choice has not been measured yet and a tap on it might not land.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp).getWidth() > 0;
        });
        return share;
    }

    @Test
    public void j67_aBookSharedFromItsPageReachesThePlatformAndEarnsTheFriendsCoins() {
        BookDetailActivity page = BookTests.open(BookTests.FREE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());
        ShareActivity screen = share(page);
        Dialog choices = ShadowDialog.getLatestDialog();
        // Balance and post count are taken before the tap, so the new post is found at index posts
        // and the gain checked as exactly 2.
        int coins = reader.mxb;
        int posts = Platform.getShared().size();
        TestSupport.tap(choices.findViewById(R.id.tv_menu_wahtsapp));

        TestSupport.waitUntil("the coins", () -> reader.mxb == coins + 2);
        // Each recorded post is a string array; index 0 holds the platform name, 1 the text, 2 an
        // image path, 4 the title and 5 the link, as the checks below read them.
        String[] post = Platform.getShared().get(posts);
        assertEquals("WhatsApp", post[0]);
        assertEquals("The Little Dinosaur", post[4]);
        assertEquals("A small dinosaur looks for its family.", post[1]);
        // The image must exist on disk with content, not merely be named.
        assertTrue(post[2], new File(post[2]).length() > 0);
        // The link must start with the backend's bookstore share page and carry this book's GUID
        // as a query parameter.
        assertTrue(post[5], post[5].startsWith(server.url() + "/h5/share/bookstore.html") && post[5].contains("&bookGUID=" + BookTests.FREE));
        TestSupport.waitUntil("the coins shown", () -> page.getString(R.string.share_acquire_coins, 2).equals(ShadowToast.getTextOfLatestToast()));
        // The backend logs each credited share; its newest entry must name this reader, hold "1"
        // in its third field and name the book.
        String[] counted = last(ShareRoutes.shares());
        assertEquals(String.valueOf(reader.id), counted[0]);
        assertEquals("1", counted[2]);
        assertEquals(BookTests.FREE, counted[3]);
        // After a completed share the share screen finishes itself.
        TestSupport.waitUntil("the share screen closed", screen::isFinishing);
    }

    @Test
    public void j67_coinsOncePerDayAndWayAndNoneForACancelledShare() {
        BookDetailActivity page = BookTests.open(BookTests.FREE);
        int start = reader.mxb;
        share(page);
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp));
        TestSupport.waitUntil("the friends' coins", () -> reader.mxb == start + 2);
        int coins = reader.mxb;

        // a second share with friends the same day is posted and earns nothing
        BookTests.afterTapGuard();
        // Each repeat share first calls BookTests.afterTapGuard; the post count is then retaken so
        // only this share's post is counted.
        ShareActivity again = share(page);
        int posts = Platform.getShared().size();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp));
        // With no coins given, the toast is the plain share-completed text instead of the coins
        // message.
        TestSupport.waitUntil("the plain thanks", () -> page.getString(R.string.ssdk_oks_share_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(posts + 1, Platform.getShared().size());
        assertEquals(coins, reader.mxb);
        TestSupport.waitUntil("the share screen closed", again::isFinishing);

        // a post to one's followers earns the circle's coins
        BookTests.afterTapGuard();
        share(page);
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_twitter));
        // The Twitter choice earns its own 2 coins the same day, so the balance rises from coins
        // to coins + 2.
        TestSupport.waitUntil("the circle's coins", () -> reader.mxb == coins + 2);

        // backing out of the platform's share screen posts nothing and earns nothing
        Platform.userBacksOut(true);
        BookTests.afterTapGuard();
        ShareActivity cancelled = share(page);
        posts = Platform.getShared().size();
        // With userBacksOut true the platform reports a cancel: the screen still closes, but no
        // post is recorded and the balance stays at coins + 2.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_facebook));
        TestSupport.waitUntil("the share screen closed", cancelled::isFinishing);
        assertEquals(posts, Platform.getShared().size());
        assertEquals(coins + 2, reader.mxb);

        // closing the choices shares nothing either
        Platform.userBacksOut(false);
        BookTests.afterTapGuard();
        ShareActivity closed = share(page);
        // tv_back closes the choices without picking a platform; the post count taken before the
        // cancelled share still holds.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_back));
        TestSupport.waitUntil("the share screen closed", closed::isFinishing);
        assertEquals(posts, Platform.getShared().size());
    }

    /**
     * Returns the newest entry; an empty list would throw IndexOutOfBoundsException, which the
     * callers avoid by waiting for a credited share first.
     */
    private static String[] last(List<String[]> list) {
        return list.get(list.size() - 1);
    }
}
