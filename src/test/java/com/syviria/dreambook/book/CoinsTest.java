/*
 * A Robolectric test that opens the books page in its coins mode and exchanges MXZ for coins
 * through CoinToMxzDialog. The backend server is kept in a static field, so the test can seed user
 * 1001's balances directly and then read them back after the exchange goes through the UI and the
 * server.
 */
package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.view.dialog.CoinToMxzDialog;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J28: exchanging MXZ and coins from the books page's "my coins" entry. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    static BackendServer server;

    @BeforeClass
    public static void server() {
        server = TestSupport.server();
    }

    @Before
    public void reset() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j28_exchangeListComesFromTheServerAndAnExchangeChangesBothBalances() {
        TestSupport.login(1001);
        // Seeded balances: 50 coins and 6 MXZ. The second offer takes 5 MXZ for 55 coins, giving 6
        // - 5 = 1 and 50 + 55 = 105.
        server.state().user(1001).mxb = 50;
        server.state().user(1001).mxz = 6;
        // the Me tab's "my coins" entry opens the books page as the coins page
        Intent coins = new Intent().putExtra("tagId", 31).putExtra("tagName", "My coins").putExtra(BooksActivity.MONEY_PAGE, true)
                .putExtra("download_source_type", 6);
        // setup() drives the activity through create, start and resume.
        BooksActivity a = Robolectric.buildActivity(BooksActivity.class, coins).setup().get();
        TestSupport.tap(a.findViewById(R.id.tv_change_mxb));
        CoinToMxzDialog dialog = BookTests.waitForDialog(a, CoinToMxzDialog.class);
        RecyclerView offers = dialog.getView().findViewById(R.id.recyclerView);
        // The offers come from the server, so this polls until all three rows are bound.
        TestSupport.waitUntil("the offers", () -> offers.getAdapter() != null && offers.getChildCount() == 3);
        assertEquals("55", ((TextView) offers.getChildAt(1).findViewById(R.id.tv_mxb)).getText().toString());

        // Tapping a row selects that offer; go_exchange then asks for confirmation in a
        // MaterialDialog.
        TestSupport.tap(offers.getChildAt(1));
        TestSupport.tap(dialog.getView().findViewById(R.id.go_exchange));
        // Lets the confirmation dialog show before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // The exchange dialog removes itself once the exchange is done, so its detaching marks
        // completion.
        TestSupport.waitUntil("the exchange", () -> !dialog.isAdded());
        assertEquals(1, server.state().user(1001).mxz);
        assertEquals(105, server.state().user(1001).mxb);
    }
}
