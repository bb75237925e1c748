package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.SubscriptionActivity;
import com.syviria.dreambook.util.db.MXRDBManager;

import backend.BackendServer;
import backend.BookRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J29: a VIP book's page leads to the VIP sheet, which shows the stand-in's prices; the billing stand-in never pays, so no VIP follows. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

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
    @Config(qualifiers = "w360dp-h640dp-mdpi") // the start command's screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j29_pricesShowAndAnUnpaidPurchaseLeavesTheUserWithoutVip() {
        TestSupport.login(1001);
        // a VIP book's download bar leads a user without VIP to the plans
        BookDetailActivity book = BookTests.open(BookTests.VIP);
        TestSupport.tap(book.findViewById(R.id.pb_download));
        Intent plans = TestSupport.next(book, SubscriptionActivity.class);
        SubscriptionActivity a = Robolectric.buildActivity(SubscriptionActivity.class, plans).setup().get();
        // the book page's see-through toolbar leaves the button's colour drawn
        assertEquals(255, a.findViewById(R.id.tv_subscribe_now).getBackground().getAlpha());
        TextView quarter = a.findViewById(R.id.tv_price_2);
        TestSupport.waitUntil("the prices", () -> "45.00".equals(quarter.getText().toString()));
        assertEquals("18.00", ((TextView) a.findViewById(R.id.tv_price_1)).getText().toString());
        assertEquals("168.00", ((TextView) a.findViewById(R.id.tv_price_3)).getText().toString());
        // the 12-month price shows whole with its currency: in one line, inside its row (which clips past its padding)
        TestSupport.waitUntil("the 12-month plan laid out", () -> !a.findViewById(R.id.ll_type_3).isLayoutRequested());
        View row = a.findViewById(R.id.ll_type_3);
        TextView unit = a.findViewById(R.id.tv_price_3_unit);
        assertTrue(unit.getLineCount() == 1 && unit.getRight() <= row.getWidth() - row.getPaddingEnd());

        TestSupport.tap(a.findViewById(R.id.ll_type_2));
        TestSupport.tap(a.findViewById(R.id.tv_subscribe_now));
        TestSupport.waitUntil("the order", () -> BookRoutes.vipOrders(1001).size() == 1);
        assertTrue(BookRoutes.vipOrders(1001).get(0).endsWith("1001:90:4500:google:unpaid"));
        // the order's answer reaches the screen, which opens the purchase flow; the billing stand-in's person cancels it
        long ordered = System.currentTimeMillis();
        TestSupport.waitUntil("the purchase flow", () -> System.currentTimeMillis() - ordered > 1500);
        assertTrue(a.findViewById(R.id.tv_subscribe_now).isShown());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, server.state().user(1001).vipFlag);
        assertEquals(0, MXRDBManager.getInstance(a).getUserIfExist().getVipFlag());
    }
}
