package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;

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
        server.state().user(1001).mxb = 50;
        server.state().user(1001).mxz = 6;
        BooksActivity a = Robolectric.buildActivity(BooksActivity.class).setup().get();
        a.findViewById(R.id.tv_change_mxb).performClick();
        CoinToMxzDialog dialog = BookTests.waitForDialog(a, CoinToMxzDialog.class);
        RecyclerView offers = dialog.getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil("the offers", () -> offers.getAdapter() != null && offers.getChildCount() == 3);
        assertEquals("55", ((TextView) offers.getChildAt(1).findViewById(R.id.tv_mxb)).getText().toString());

        offers.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.go_exchange).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitUntil("the exchange", () -> !dialog.isAdded());
        assertEquals(1, server.state().user(1001).mxz);
        assertEquals(105, server.state().user(1001).mxb);
    }
}
