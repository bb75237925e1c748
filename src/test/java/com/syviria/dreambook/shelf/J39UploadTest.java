package com.syviria.dreambook.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.MessageRoutes;
import backend.ShelfRoutes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.reading.SeedBook;
import com.syviria.dreambook.util.db.MXRDBManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J39: a DIY book's upload, through the app's Qiniu upload manager to the stand-in's image host, and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class J39UploadTest {

    private static final String DIY = "D1Y00000-0001-4B1D-9D2A-00000000D1Y1", MINE = "D1Y00000-0002-4B1D-9D2A-00000000D1Y2";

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
    public void j39_aPausedDiyBookUploadsAndTheShelfShowsItFinished() throws Exception {
        ShelfFragment mine = pausedOnShelf(MINE, "My Pond");
        // a tap resumes it: packed, each file sent to the image host, then reported finished
        ShelfScreens.tap(ShelfScreens.row(mine, MINE));
        TestSupport.waitUntil("the upload reported finished", () -> ShelfRoutes.finishedUploads().contains(MINE));
        assertEquals("PK", new String(MessageRoutes.uploaded(MINE + "/markers.zip"), 0, 2, "ISO-8859-1"));
        assertTrue(new String(MessageRoutes.uploaded(MINE + "/config.json"), "UTF-8").contains("/markers.zip"));
        TestSupport.waitUntil("the shelf shows it under review", () -> ShelfScreens.row(mine, MINE) != null
                && mine.getString(R.string.state_audit).equals(((android.widget.TextView) ShelfScreens.row(mine, MINE)
                .findViewById(R.id.tv_sub_title)).getText().toString()));
        assertEquals(-4, MXRDBManager.getInstance(app).getBook(MINE).getLoadState());
    }

    @Test
    public void j39_aCancelledUploadSaysSoAndLeavesTheQueue() throws Exception {
        ShelfFragment mine = pausedOnShelf(DIY, "My Garden");
        // the image host answers each of its files slowly, so the upload is still on its way up at the second tap
        ShelfRoutes.delay(DIY, 5000);
        // a tap resumes it
        ShelfScreens.tap(ShelfScreens.row(mine, DIY));
        TestSupport.waitUntil("the DIY book on the shelf, uploading", () -> ShelfScreens.row(mine, DIY) != null
                && ((Book) ShelfScreens.row(mine, DIY).getTag()).getLoadState() == 2);
        // a second tap pauses it and asks; "Cancel upload" asks the stand-in, which reports the coins used
        ShelfScreens.tap(ShelfScreens.row(mine, DIY));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(mine.getString(R.string.upload_content_cancel), ask.getContentView().getText().toString());
        assertEquals(1, MXRDBManager.getInstance(app).getBook(DIY).getLoadState());
        assertEquals("Cancel upload", ask.getActionButton(DialogAction.POSITIVE).getText().toString());
        ShelfScreens.tap(ask.getActionButton(DialogAction.POSITIVE));
        TestSupport.waitUntil("the cancel answer", () -> ShadowDialog.getLatestDialog() != ask);
        MaterialDialog told = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upload cancelled, 0 coins given back", told.getContentView().getText().toString());
        assertTrue(ShelfRoutes.cancelledUploads().contains(DIY));
    }

    /** A book the user made, its upload paused, on the main screen's shelf. */
    private ShelfFragment pausedOnShelf(String guid, String name) throws Exception {
        TestSupport.login(1001);
        Book diy = SeedBook.layDiy(guid, name, 2, 1001);
        diy.setLoadType(2);
        diy.setLoadState(1);
        diy.setDownloadPercent(1.0f);
        diy.setShelfType(7);
        MXRDBManager.getInstance(app).updateBook(diy);
        ShelfFragment mine = ShelfScreens.tab(ShelfScreens.mainShelf(), 0);
        TestSupport.waitUntil("the paused DIY book on the shelf", () -> ShelfScreens.row(mine, guid) != null);
        return mine;
    }
}
