package com.syviria.dreambook.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.ShelfRoutes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.upload.MxrUploadManger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J39: a DIY book's upload. The upload itself goes through the Qiniu SDK, whose UploadManager looks its zone up at a
 * fixed outside address that the app's code gives no way to change; so the cancel path is what is served here.
 */
@RunWith(RobolectricTestRunner.class)
public class J39UploadTest {

    private static final String DIY = "D1Y00000-0001-4B1D-9D2A-00000000D1Y1";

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
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitUntil("the cancel answer", () -> ShadowDialog.getLatestDialog() != ask);
        MaterialDialog told = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.cancel_upload_message, 0), told.getContentView().getText().toString());
        assertTrue(ShelfRoutes.cancelledUploads().contains(DIY));
    }
}
