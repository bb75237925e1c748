/*
 * Checks the shelf's two tabs, its search and its delete, using one downloaded book (DINO) and one
 * that was only added paused (OCEAN). DINO is downloaded through the download manager before the
 * main screen opens. It is then opened in the reader, which moves it from new to recently read.
 * The search screen is built from the intent the shelf started. Finally, a long press and a
 * confirmed delete remove DINO from the database, the disk and both tabs, while OCEAN stays.
 * Intents are read from Robolectric's record of started activities, since no activity is actually
 * launched.
 */
package com.syviria.dreambook.shelf;

import static com.syviria.dreambook.shelf.ShelfScreens.DINO;
import static com.syviria.dreambook.shelf.ShelfScreens.OCEAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.material.tabs.TabLayout;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.ShelfBookSearchActivity;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test gets a fresh app from ShelfScreens.fresh() and shares the server started once for the
 * class.
 */
@RunWith(RobolectricTestRunner.class)
public class J36ShelfTest {

    private Application app;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void fresh() {
        app = ShelfScreens.fresh();
    }

    @Test
    public void j36_tabsListTheBooks_deleteRemovesOne_searchFindsByName() throws Exception {
        // one book downloaded, one only put on the shelf
        MXRDownloadManager manager = MXRDownloadManager.getInstance(app);
        // Starts a full download of DINO. The wait below needs the database row, 100 percent and a
        // marker page on disk, because the row alone can exist before the files do.
        manager.ctrlAddItemToFlow(ShelfScreens.detail(DINO), false, 0);
        File folder = new File(ARUtil.getInstance().getBookAbsolutePath(DINO));
        TestSupport.waitUntil("downloaded", () -> MXRDBManager.getInstance(app).getBook(DINO) != null
                && MXRDBManager.getInstance(app).getBook(DINO).getDownloadPercent() >= 100 && new File(folder, "markers/p2.png").isFile());
        // OCEAN is added paused, so it is on the shelf without being downloaded or ever opened.
        manager.ctrlAddPauseItemToFlow(ShelfScreens.detail(OCEAN));

        MainManageActivity main = ShelfScreens.mainShelf();
        ShelfFragment mine = ShelfScreens.tab(main, 0);
        // Tab 0 holds the user's books and tab 1 the recently read ones; both fragments are taken
        // up front so later checks can read either.
        ShelfFragment recent = ShelfScreens.tab(main, 1);
        TestSupport.waitUntil("my books", () -> ShelfScreens.row(mine, DINO) != null && ShelfScreens.row(mine, OCEAN) != null);
        // the downloaded book is new and not read yet
        assertEquals(View.VISIBLE, ShelfScreens.row(mine, DINO).findViewById(R.id.icon_new).getVisibility());
        // Not yet read, DINO must be absent from the recently read tab.
        assertNull(ShelfScreens.row(recent, DINO));

        // tapping it opens it in the reader; back on the shelf it is read: no badge, and the recently read tab lists it
        ShelfScreens.tap(ShelfScreens.row(mine, DINO));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(MXRARActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives the book through the "guid" extra.
        assertEquals(DINO, reader.getStringExtra("guid"));
        ShelfScreens.back();
        TestSupport.waitUntil("the badge gone", () -> ShelfScreens.row(mine, DINO).findViewById(R.id.icon_new).getVisibility() == View.GONE);
        TabLayout tabs = ShelfScreens.page(main).getView().findViewById(R.id.tablayout);
        // The recently read tab is selected before its rows are awaited.
        ShelfScreens.tap(tabs.getTabAt(1).view);
        TestSupport.waitUntil("recently read", () -> ShelfScreens.row(recent, DINO) != null);
        // OCEAN was never opened, so it must not appear there.
        assertNull(ShelfScreens.row(recent, OCEAN));
        // Switches back to tab 0, so the later long press and delete act on the user's books.
        ShelfScreens.tap(tabs.getTabAt(0).view);

        // the search finds a shelf book by part of its name, and nothing for a name it lacks
        ShelfScreens.tap(ShelfScreens.page(main).getView().findViewById(R.id.shelf_search));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShelfBookSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the search screen is built from that
        // intent by hand.
        ShelfBookSearchActivity search = Robolectric.buildActivity(ShelfBookSearchActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.as_search_book_edit);
        RecyclerView found = search.findViewById(R.id.as_recyclerView);
        field.setText("ocean");
        // Setting the text alone does not search; the search runs on the keyboard's search action.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lower-case fragment "ocean" must match exactly one shelf book, with the empty view
        // hidden.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.empty_view).getVisibility());
        field.setText("Giraffe");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, found.getAdapter().getItemCount());
        // With no match, the list is empty and the empty view is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());

        // a long press selects the book for editing; delete and confirm: it and its files are gone
        ShelfScreens.row(mine, DINO).performLongClick();
        ShelfScreens.tap(mine.getView().findViewById(R.id.tv_delete));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        ShelfScreens.tap(confirm.getActionButton(DialogAction.POSITIVE));
        // The delete must clear the database row, the book's folder and its shelf row together.
        TestSupport.waitUntil("deleted", () -> MXRDBManager.getInstance(app).getBook(DINO) == null && !folder.exists()
                && ShelfScreens.row(mine, DINO) == null);
        assertNotNull(ShelfScreens.row(mine, OCEAN));
        TestSupport.waitUntil("gone from recently read", () -> ShelfScreens.row(recent, DINO) == null);
        // Edit mode, held in a static field, must be over after the delete.
        assertFalse(ShelfFragment.sIsEdit);
        // Only OCEAN remains in the fragment's items.
        assertTrue(mine.mShelfItems.size() == 1);
    }
}
