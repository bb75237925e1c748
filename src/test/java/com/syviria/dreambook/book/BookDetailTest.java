/*
 * Robolectric tests, drawn with native graphics, that sign in as user 1001 and open seeded books'
 * detail pages through BookTests, which waits until the loading view is gone. The first test reads
 * the page's texts and its download bar's pixels, taps the cover and a label, and checks that two
 * labels sit side by side without clipping. The second test collects a book and then cancels it.
 * Each step is checked both on the backend's record and in the local shelf database.
 */
package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.LabelBooksActivity;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.view.dialog.ImageViewDialog;

import backend.BookRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

/** J24 a book's page, J25 collecting it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailTest {

    /**
     * Runs once for the whole class, before any test.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs before every test, so singletons left by an earlier test do not carry into the next
     * one.
     */
    @Before
    public void reset() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j24_detailShowsTheBookItsPriceAndLabels() {
        TestSupport.login(1001);
        // COINS_30 is the coin book whose download bar must read the 30-coin price.
        BookDetailActivity a = BookTests.open(BookTests.COINS_30);
        assertEquals("The Brave Little Robot", ((TextView) a.findViewById(R.id.tv_book_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_publisher)).getText().toString().contains("Little Lantern Books"));
        assertEquals("A robot learns to be brave.", ((TextView) a.findViewById(R.id.tv_book_contents)).getText().toString());
        // the download bar shows the price after a coin
        assertTrue(BookTests.downloadBarShows(a, R.drawable.mxb_icon_2, a.getString(R.string.detail_download_mxb_buy, 30)));

        // The cover tap is checked only through Robolectric's latest shown dialog, which must be
        // an ImageViewDialog.
        TestSupport.tap(a.findViewById(R.id.iv_book_cover));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewDialog);

        RecyclerView labels = a.findViewById(R.id.rv_book_tag);
        // Labels arrive after the page loads, so this polls until the adapter is set and exactly
        // one row is laid out.
        TestSupport.waitUntil("the labels", () -> labels.getAdapter() != null && labels.getChildCount() == 1);
        TextView label = labels.getChildAt(0).findViewById(R.id.tv_book_label);
        assertEquals("Robots", label.getText().toString());
        TestSupport.tap(label);
        // The label tap does not launch anything under Robolectric; the intent is read from the
        // shadow instead. A missing "tagID" extra reads as 0 and so fails against 14.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LabelBooksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("tagID", 0));

        // a book with two labels shows both side by side, each with its whole name
        RecyclerView two = BookTests.open(BookTests.TWO_LABELS).findViewById(R.id.rv_book_tag);
        // Only waits for some rows; the exact count of two is asserted below.
        TestSupport.waitUntil("the two labels", () -> two.getAdapter() != null && two.getChildCount() > 0);
        Rect list = new Rect();
        // getGlobalVisibleRect returns false if the list is not on screen at all.
        assertTrue(two.getGlobalVisibleRect(list));
        String[] names = {"Dinosaurs", "Robots"};
        Rect[] shown = {new Rect(), new Rect()};
        assertEquals(names.length, two.getChildCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = two.getChildAt(i).findViewById(R.id.tv_book_label);
            assertEquals(names[i], name.getText().toString());
            // A label counts as whole only if its visible width equals its full width and it ends
            // inside the list's right edge.
            assertTrue(names[i], name.getGlobalVisibleRect(shown[i]) && shown[i].width() == name.getWidth() && shown[i].right <= list.right);
            // The measured text must fit in the width left after both total paddings, or the name
            // would be cut.
            assertTrue(names[i], name.getPaint().measureText(names[i]) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        }
        // the second label starts a few dp after the first ends
        assertTrue(shown[1].left - shown[0].right >= 4 * two.getResources().getDisplayMetrics().density);
    }

    @Test
    public void j25_collectingAddsTheBookToTheLikedListAndCancellingRemovesIt() {
        TestSupport.login(1001);
        BookDetailActivity a = BookTests.open(BookTests.VIP);
        TestSupport.tap(a.findViewById(R.id.iv_collect));
        // Waits on both sides: the backend's collected list and the shelf's liked tab.
        TestSupport.waitUntil("the collection", () -> BookRoutes.collected(1001).contains(BookTests.VIP) && liked(a));

        // Without this pause the second tap could fall inside the screen's double-tap guard and be
        // dropped.
        BookTests.afterTapGuard();
        TestSupport.tap(a.findViewById(R.id.iv_collect));
        // Only the backend is polled here; the local liked tab is asserted afterwards.
        TestSupport.waitUntil("the cancel", () -> !BookRoutes.collected(1001).contains(BookTests.VIP));
        assertFalse(liked(a));
    }

    /** What the shelf's liked tab lists. */
    private static boolean liked(BookDetailActivity a) {
        // The activity serves only as the context for the shelf query; any liked item with the VIP
        // GUID counts.
        for (Book b : DBBookShelfManager.getInstance().getShelfItem(a, ShelfFragment.TYPE_LIKE)) {
            if (b.getGUID().equals(BookTests.VIP)) {
                return true;
            }
        }
        return false;
    }
}
