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
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.reading.SeedBook;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.upload.MxrUploadManger;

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
        TestSupport.login(1001);
        // a book the user made, its upload paused
        Book diy = SeedBook.layDiy(MINE, "My Pond", 2, 1001);
        diy.setLoadType(2);
        diy.setLoadState(1);
        diy.setDownloadPercent(1.0f);
        diy.setShelfType(7);
        MXRDBManager.getInstance(app).updateBook(diy);
        MainManageActivity main = ShelfScreens.mainShelf();
        ShelfFragment mine = ShelfScreens.tab(main, 0);
        TestSupport.waitUntil("the paused DIY book on the shelf", () -> ShelfScreens.row(mine, MINE) != null);
        // a tap resumes it: packed, each file sent to the image host, then reported finished
        ShelfScreens.tap(ShelfScreens.row(mine, MINE));
        TestSupport.waitUntil("the upload reported finished", () -> ShelfRoutes.finishedUploads().contains(MINE));
        assertEquals("PK", new String(MessageRoutes.uploaded(MINE + "/markers.zip"), 0, 2, "ISO-8859-1"));
        assertTrue(new String(MessageRoutes.uploaded(MINE + "/config.json"), "UTF-8").contains("/markers.zip"));
        TestSupport.waitUntil("the shelf shows it under review", () -> ShelfScreens.row(mine, MINE) != null
                && main.getString(R.string.state_audit).equals(((android.widget.TextView) ShelfScreens.row(mine, MINE)
                .findViewById(R.id.tv_sub_title)).getText().toString()));
        assertEquals(-4, MXRDBManager.getInstance(app).getBook(MINE).getLoadState());
    }

    @Test
    public void j39_aCancelledUploadSaysSoAndLeavesTheQueue() throws Exception {
        User user = new User();
        user.setUserID(1001);
        user.setLogin(true);
        MXRDBManager.getInstance(app).saveUser(user);
        MainManageActivity main = ShelfScreens.mainShelf();
        ShelfFragment mine = ShelfScreens.tab(main, 0);
        // a DIY book on its way up, as the uploader keeps it, and its notice to the shelf
        Book diy = new Book();
        diy.setGUID(DIY);
        diy.setBookName("My Garden");
        diy.setLoadType(2);
        diy.setLoadState(2);
        diy.setDownloadPercent(1.0f);
        diy.setShelfType(7);
        MXRDBManager.getInstance(app).saveBook(diy);
        MXRDBManager.getInstance(app).updateBook(diy);
        MxrUploadManger.getInstance().onRequestStateChange();
        TestSupport.waitUntil("the DIY book on the shelf, uploading", () -> ShelfScreens.row(mine, DIY) != null
                && ((Book) ShelfScreens.row(mine, DIY).getTag()).getLoadState() == 2);
        // a tap pauses it and asks; "cancel upload" asks the stand-in, which reports the coins used
        ShelfScreens.tap(ShelfScreens.row(mine, DIY));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.upload_content_cancel), ask.getContentView().getText().toString());
        assertEquals(1, MXRDBManager.getInstance(app).getBook(DIY).getLoadState());
        ShelfScreens.tap(ask.getActionButton(DialogAction.POSITIVE));
        TestSupport.waitUntil("the cancel answer", () -> ShadowDialog.getLatestDialog() != ask);
        MaterialDialog told = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upload cancelled, 0 coins given back", told.getContentView().getText().toString());
        assertTrue(ShelfRoutes.cancelledUploads().contains(DIY));
    }
}
