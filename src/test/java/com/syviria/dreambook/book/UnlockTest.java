/*
 * Checks the detail page's download button across four unlock paths against the shared test
 * backend. A free book starts a download at once. A coin book opens the single pay dialog and is
 * bought. A book priced above the balance shows the not-enough state and buys nothing. A code book
 * goes through the assemble dialog to a web activation page. Every test signs in as account 1001,
 * and the coin tests set its balance directly on the backend state before opening the page.
 * Success is judged in three places that must agree: the backend's unlock record, the local
 * activation database and the download manager's entry for the GUID.
 */
package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.UniformDeblockingActivity;
import com.syviria.dreambook.scan.ScanSupport;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.view.dialog.PayAssembleDialog;
import com.syviria.dreambook.view.dialog.PaySingleDialog;

import backend.BackendServer;
import backend.BookRoutes;
import backend.ScanQuizRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J26: getting a book from its detail page: free at once, bought with coins, refused without enough coins, activated with a code. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * Started once per class; tests change its state directly, such as a user's coin balance,
     * instead of going through account requests.
     */
    static BackendServer server;

    @BeforeClass
    public static void server() {
        server = TestSupport.server();
    }

    @Before
    public void wifi() {
        // Singletons are reset first so the network setup below applies to a fresh app state.
        TestSupport.resetSingletons();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks mobile data disconnected and Wi-Fi connected and active, so each test runs as on
        // Wi-Fi; the per-type entries and the active network are set separately because
        // ConnectivityManager answers those queries separately.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void j26_freeBookDownloadsAtOnce() {
        TestSupport.login(1001);
        BookDetailActivity a = BookTests.open(BookTests.FREE);
        TestSupport.tap(a.findViewById(R.id.pb_download));
        // A non-null load entry for the GUID shows the download manager has taken the book; the
        // test does not wait for the download to finish.
        TestSupport.waitUntil("the download", () -> MXRDownloadManager.getInstance(a).getLoadInfoByGuid(BookTests.FREE) != null);
    }

    @Test
    public void j26_coinBookIsBoughtAndDownloads() {
        TestSupport.login(1001);
        // Balance 50; the purchase must leave 30, so this book costs 20 coins.
        server.state().user(1001).mxb = 50;
        BookDetailActivity a = BookTests.open(BookTests.COINS);
        TestSupport.tap(a.findViewById(R.id.pb_download));
        PaySingleDialog pay = BookTests.waitForDialog(a, PaySingleDialog.class);
        // With enough coins the not-enough section of the pay dialog stays hidden.
        assertEquals(View.GONE, pay.getView().findViewById(R.id.no_enough_layout).getVisibility());
        TestSupport.tap(pay.getView().findViewById(R.id.rl_purchase));
        TestSupport.waitUntil("the download", () -> MXRDownloadManager.getInstance(a).getLoadInfoByGuid(BookTests.COINS) != null);
        // 50 - 20 = 30: exactly the price was taken, once.
        assertEquals(30, server.state().user(1001).mxb);
        assertTrue(BookRoutes.unlocked(1001, BookTests.COINS));
        assertTrue(DBActivationManager.getInstance().isBookActivated(a, BookTests.COINS));
    }

    @Test
    public void j26_tooFewCoinsShowNotEnoughAndBuyNothing() {
        TestSupport.login(1001);
        // 10 coins is below the price of COINS_30, which puts the pay dialog in its not-enough
        // state.
        server.state().user(1001).mxb = 10;
        BookDetailActivity a = BookTests.open(BookTests.COINS_30);
        TestSupport.tap(a.findViewById(R.id.pb_download));
        PaySingleDialog pay = BookTests.waitForDialog(a, PaySingleDialog.class);
        assertEquals(View.VISIBLE, pay.getView().findViewById(R.id.no_enough_layout).getVisibility());
        TestSupport.tap(pay.getView().findViewById(R.id.rl_purchase));
        // In that state the purchase tap only closes the dialog; the balance stays 10 and the book
        // is unlocked neither on the backend nor locally.
        TestSupport.waitUntil("the dialog to close", () -> !pay.isAdded());
        assertEquals(10, server.state().user(1001).mxb);
        assertFalse(BookRoutes.unlocked(1001, BookTests.COINS_30));
        assertFalse(DBActivationManager.getInstance().isBookActivated(a, BookTests.COINS_30));
    }

    @Test
    public void j26_wrongActivationCodeIsRefusedAndTheRightOneUnlocks() throws Exception {
        TestSupport.login(1001);
        BookDetailActivity a = BookTests.open(BookTests.CODE);
        TestSupport.tap(a.findViewById(R.id.pb_download));
        // a coin book that a code also unlocks: the pay dialog offers the code, which is entered on the activation page
        PayAssembleDialog pay = BookTests.waitForDialog(a, PayAssembleDialog.class);
        TestSupport.tap(pay.getView().findViewById(R.id.rl_activate));
        // The activation page is only started by intent, so it is checked by class name and then
        // built by hand.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(UniformDeblockingActivity.class.getName(), started.getComponent().getClassName());
        UniformDeblockingActivity page = Robolectric.buildActivity(UniformDeblockingActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.webView_activate);
        // The page's web view must load an address carrying the book's GUID as bgid.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("bgid=" + BookTests.CODE));

        // Fills the web form's code field and presses its Activate button.
        ScanSupport.press(web, "code", "AC-WRONG-0000", "Activate");
        TestSupport.waitUntil("the refusal", () -> "This code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the page open and activates nothing, locally or on the backend.
        assertFalse(page.isFinishing());
        assertFalse(DBActivationManager.getInstance().isBookActivated(a, BookTests.CODE));
        // The valid code has no recorded uses yet, so the check after the second press shows
        // exactly one use, by 1001.
        assertTrue(ScanQuizRoutes.codeUses("AC-MITTEN-5261").isEmpty());
        assertFalse(BookRoutes.unlocked(1001, BookTests.CODE));

        ScanSupport.press(web, "code", "AC-MITTEN-5261", "Activate");
        // The activation page finishes itself once the code is accepted.
        TestSupport.waitUntil("the activation", page::isFinishing);
        assertEquals(Arrays.asList("1001"), ScanQuizRoutes.codeUses("AC-MITTEN-5261"));
        assertTrue(DBActivationManager.getInstance().isBookActivated(a, BookTests.CODE));
        // A successful activation also hands the book to the download manager.
        assertNotNull(MXRDownloadManager.getInstance(a).getLoadInfoByGuid(BookTests.CODE));
    }
}
