/*
 * Logs in, downloads two books in a known order, deletes one from the shelf, then opens the
 * purchase history from the shelf menu. The history lists both books, newest first. Its filter for
 * books from other devices shows only the deleted one, and that row's download button brings it
 * back to the database and the disk. The history screen is built from the intent the shelf
 * started, found by skipping earlier intents.
 */
package com.syviria.dreambook.shelf;

import static com.syviria.dreambook.shelf.ShelfScreens.DINO;
import static com.syviria.dreambook.shelf.ShelfScreens.OCEAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.PurchaseHistoryActivity;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.reading.Reader;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J37: the books downloaded from the store are in the shelf menu's history, newest first, and one deleted downloads again from it. */
@RunWith(RobolectricTestRunner.class)
public class J37PurchaseHistoryTest {

    private Application app;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void fresh() {
        app = ShelfScreens.fresh();
    }

    /**
     * getChildAt indexes the views laid out on screen, not adapter positions, so row must be one
     * of the visible rows.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.scan_book_title)).getText().toString();
    }

    @Test
    public void j37_historyListsTheDownloadedBooksAndDownloadsOneAgain() throws Exception {
        // The history belongs to the logged-in account, which is why the login prompt is expected
        // to be hidden below.
        TestSupport.login(1001);
        // the reader gets two books from the store, then deletes one from the shelf
        Reader.download(OCEAN);
        // DINO is downloaded after OCEAN, so newest first puts it at row 0.
        Reader.download(DINO);
        MainManageActivity main = ShelfScreens.mainShelf();
        ShelfFragment mine = ShelfScreens.tab(main, 0);
        TestSupport.waitUntil("both on the shelf", () -> ShelfScreens.row(mine, DINO) != null && ShelfScreens.row(mine, OCEAN) != null);
        ShelfScreens.row(mine, DINO).performLongClick();
        ShelfScreens.tap(mine.getView().findViewById(R.id.tv_delete));
        ShelfScreens.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Both the database row and the shelf row must be gone before the history is checked.
        TestSupport.waitUntil("deleted", () -> MXRDBManager.getInstance(app).getBook(DINO) == null && ShelfScreens.row(mine, DINO) == null);

        // the shelf's menu opens the history
        ShelfScreens.tap(ShelfScreens.page(main).getView().findViewById(R.id.shelf_menu));
        ShelfScreens.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.group_purchase_history));
        Intent intent;
        // If the history screen was never started, getNextStartedActivity runs out and returns
        // null, and the loop ends in an exception that fails the test.
        do { // the main screen's own starts are passed over
            intent = shadowOf(main).getNextStartedActivity();
        } while (!PurchaseHistoryActivity.class.getName().equals(intent.getComponent().getClassName()));
        PurchaseHistoryActivity a = Robolectric.buildActivity(PurchaseHistoryActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.history_list);
        // Waits for a second laid-out child holding a title, since the list fills after an
        // asynchronous load and title() reads laid-out views.
        TestSupport.waitUntil("the history", () -> list.getChildCount() >= 2 && list.getChildAt(1).findViewById(R.id.scan_book_title) != null);
        assertEquals(View.GONE, a.findViewById(R.id.rl_login).getVisibility());
        assertEquals("The Little Dinosaur", title(list, 0));
        // The book downloaded first comes second.
        assertEquals("Ocean Friends", title(list, 1));

        // "from other devices" lists only the book no longer on this one; its download button gets it again
        ShelfScreens.tap(a.findViewById(R.id.rb_download_from_other));
        // Both the adapter count and the first visible title are checked, since switching the
        // filter reloads the list asynchronously.
        TestSupport.waitUntil("the deleted book alone", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() >= 1
                && "The Little Dinosaur".equals(title(list, 0)));
        // The download-state button on that row starts the download again.
        ShelfScreens.tap(list.getChildAt(0).findViewById(R.id.cp_download_state));
        File pages = new File(ARUtil.getInstance().getBookAbsolutePath(DINO), "markers/p2.png");
        TestSupport.waitUntil("downloaded again", () -> MXRDBManager.getInstance(app).getBook(DINO) != null
                && MXRDBManager.getInstance(app).getBook(DINO).getDownloadPercent() >= 100 && pages.isFile());
        // The other book stays fully downloaded through the delete and the second download.
        assertTrue(MXRDBManager.getInstance(app).getBook(OCEAN).getDownloadPercent() >= 100);
    }
}
