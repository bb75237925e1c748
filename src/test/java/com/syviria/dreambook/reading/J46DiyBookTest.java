package com.syviria.dreambook.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.fragment.DIYBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.db.MXRDBManager;

import backend.ReadingRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** J46: the user's own DIY books, listed by the stand-in at launch, open with their own pages. */
@RunWith(RobolectricTestRunner.class)
public class J46DiyBookTest {

    private static final String DRAFT = "D1Y0B00C-0001-4B1D-9D2A-000000000046", REVIEW = "D1Y0B00C-0002-4B1D-9D2A-000000000046",
            TAKEN_DOWN = "D1Y0B00C-0003-4B1D-9D2A-000000000046";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        TestSupport.resetSingletons();
        ReadingRoutes.DIY_LISTS_ASKED.clear();
        // the seed's reader is signed in on this device
        TestSupport.login(1001);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does; the splash asks the stand-in for the user's DIY books. */
    private static void launch() {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        TestSupport.waitUntil("the DIY list asked for", () -> ReadingRoutes.DIY_LISTS_ASKED.contains(1001));
    }

    /** Opens the book as the shelf does and waits for its offline pages. */
    private static OffLineReadFragment open(String guid) {
        return Reader.pages(Reader.open(MXRDBManager.getInstance(app()).getBook(guid)), OffLineReadFragment.class);
    }

    @Test
    public void j46_myDiyDraftOpensWithItsOwnPages() throws Exception {
        SeedBook.layDiy(DRAFT, "My garden", 3, 1001);
        launch();
        // a draft keeps its local state and stays the user's own, editable DIY book
        assertEquals(-4, MXRDBManager.getInstance(app()).getBook(DRAFT).getLoadState());
        OffLineReadFragment f = open(DRAFT);
        assertTrue(f instanceof DIYBookOffLineReadFragment);
        LinearLayout pages = f.getView().findViewById(R.id.ll_photos);
        assertEquals(3, pages.getChildCount());
        for (int i = 0; i < 3; i++) {
            // each page shows its own picture (markers/dN.png, 300 x 400)
            Drawable d = ((ImageView) pages.getChildAt(i).findViewById(R.id.iv_photo_content)).getDrawable();
            assertEquals("page " + i, 400, d == null ? -1 : d.getIntrinsicHeight() * 300 / d.getIntrinsicWidth());
        }
        f.toRightScroll();
        assertEquals(1, f.getCurrentImageIndex());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_add_del).getVisibility());
    }

    @Test
    public void j46_aBookUnderReviewReadsAsAPlainBookAndATakenDownOneIsMarked() throws Exception {
        SeedBook.layDiy(REVIEW, "My cat", 2, 1001);
        SeedBook.layDiy(TAKEN_DOWN, "My robot", 2, 1001);
        launch();
        TestSupport.waitUntil("the states from the list", () -> MXRDBManager.getInstance(app()).getBook(REVIEW).getLoadState() == 3
                && MXRDBManager.getInstance(app()).getBook(TAKEN_DOWN).getLoadState() == -6);
        // submitted for review: no longer editable here, its pages read like any book's
        OffLineReadFragment f = open(REVIEW);
        assertTrue(f instanceof NormalBookOffLineReadFragment);
        assertEquals(2, ((LinearLayout) f.getView().findViewById(R.id.ll_photos)).getChildCount());
    }
}
