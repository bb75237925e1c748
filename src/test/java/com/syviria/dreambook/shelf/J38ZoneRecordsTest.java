package com.syviria.dreambook.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.SpecialZonePurchaseRecordActivity;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusShelfZoneChange;

import java.time.Duration;
import java.util.UUID;

import backend.AccountRoutes;
import backend.ShelfRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J38: the special zones the reader bought (the stand-in's seed: "Summer reading" and "Space week"), and one opened. */
@RunWith(RobolectricTestRunner.class)
public class J38ZoneRecordsTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void fresh() {
        ShelfScreens.fresh();
    }

    /** The row showing a zone's name, laid out as on screen (null when the list does not show it). */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_special_zone_name);
            if (title != null && title.isShown() && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void j38_specialZoneRecordsAreListedAndOpenTheirBooks() throws Exception {
        TestSupport.login(1001);
        SpecialZonePurchaseRecordActivity a = Robolectric.buildActivity(SpecialZonePurchaseRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.xrv_special_zone);
        TestSupport.waitUntil("the zones bought", () -> row(list, "Summer reading") != null && row(list, "Space week") != null);
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_history).getVisibility());

        // a tap on a zone opens its books
        Thread.sleep(600);
        TestSupport.tap(row(list, "Summer reading"));
        Intent books = shadowOf(a).getNextStartedActivity();
        assertNotNull(books);
        assertEquals(BooksActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("Summer reading", books.getStringExtra("tagName"));
    }

    /** The records shown, without the list's refresh header and load-more footer. */
    private static int records(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    /** Scrolls the list to its end, where the scroll comes to rest. */
    private static void toEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void j38_aLongRecordListLoadsEachPageWhenScrolledToItsEnd() throws Exception {
        int reader = AccountRoutes.newAccount(TestSupport.server().state(), UUID.randomUUID() + "@example.com", "secret1", "Zoe");
        for (int i = 0; i < 21; i++) {
            ShelfRoutes.buyZone(reader, 21 + i % 2);
        }
        TestSupport.login(reader);
        SpecialZonePurchaseRecordActivity a = Robolectric.buildActivity(SpecialZonePurchaseRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.xrv_special_zone);
        TestSupport.waitUntil("the first ten records", () -> records(list) == 10);
        toEnd(list);
        TestSupport.waitUntil("the second page", () -> records(list) == 20);
        toEnd(list);
        TestSupport.waitUntil("the last page", () -> records(list) == 21);
        toEnd(list);

        // a zone bought meanwhile: the list loads again from its first page, and its later pages load as before
        OttoBus.getInstance().post(new BusShelfZoneChange());
        TestSupport.waitUntil("the first page again", () -> !a.findViewById(R.id.rl_loading).isShown());
        toEnd(list);
        TestSupport.waitUntil("its second page", () -> records(list) == 20);
    }

    @Test
    public void j38_theRecordsLeftWhileARetryOrAPageIsOnTheWayStayClosedQuietly() throws Exception {
        TestSupport.login(1001);
        // offline, the retry shows the failure again two seconds later; the screen is left before that
        ActivityController<SpecialZonePurchaseRecordActivity> offline = Robolectric.buildActivity(SpecialZonePurchaseRecordActivity.class);
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        TestSupport.tap(offline.setup().get().findViewById(R.id.load_failed));
        offline.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // online, the screen is left before its first page comes
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(true);
        Robolectric.buildActivity(SpecialZonePurchaseRecordActivity.class).setup().pause().stop().destroy();
        TestSupport.holds("the answer comes to the left screen", () -> true);
    }
}
