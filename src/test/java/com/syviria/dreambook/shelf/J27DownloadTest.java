package com.syviria.dreambook.shelf;

import static com.syviria.dreambook.shelf.ShelfScreens.DINO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;


import backend.ShelfRoutes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J27DownloadTest {

    private Application app;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void fresh() {
        app = ShelfScreens.fresh();
    }

    private Book stored() {
        return MXRDBManager.getInstance(app).getBook(DINO);
    }

    private static Book row(ShelfFragment tab) {
        return (Book) ShelfScreens.row(tab, DINO).getTag();
    }

    private static String config(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path, "others/config.xml").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void j27_downloadPauseResumeCompleteAndUpdate() throws Exception {
        MXRDownloadManager manager = MXRDownloadManager.getInstance(app);
        String path = ARUtil.getInstance().getBookAbsolutePath(DINO);
        // the book page put it on the shelf, not yet downloaded; the stand-in holds its page files for now
        manager.ctrlAddPauseItemToFlow(ShelfScreens.detail(DINO));
        ShelfRoutes.hold(DINO);
        MainManageActivity main = ShelfScreens.mainShelf();
        ShelfFragment mine = ShelfScreens.tab(main, 0);
        TestSupport.waitUntil("the shelf row", () -> ShelfScreens.row(mine, DINO) != null);
        assertEquals("The Little Dinosaur", ((TextView) ShelfScreens.row(mine, DINO).findViewById(R.id.tv_name)).getText().toString());

        // a tap starts it; paused while running (the shelf row's pause: its files are too small to show progress first)
        ShelfScreens.tap(ShelfScreens.row(mine, DINO));
        TestSupport.waitUntil("downloading", () -> stored().getLoadState() == 2 && row(mine).getLoadState() == 2);
        manager.ctrlDownloadToPause(DINO, true);
        assertEquals(1, stored().getLoadState());
        assertEquals(1, manager.getLoadInfoByGuid(DINO).getLoadState());
        ShelfRoutes.release(DINO);

        // another tap resumes it: it completes, unzipped where the readers look
        TestSupport.waitUntil("the paused row", () -> row(mine).getLoadState() == 1);
        ShelfScreens.tap(ShelfScreens.row(mine, DINO));
        TestSupport.waitUntil("downloaded", () -> stored().getDownloadPercent() >= 100 && new File(path, "markers/p2.png").isFile());
        assertTrue(config(path).contains("version 1"));
        assertTrue(new MXRFileListManager().pageIsDownloaded(DINO, "markers"));
        TestSupport.waitUntil("download recorded", () -> ShelfRoutes.downloadRecords(0).contains(DINO));

        // a newer version in the stand-in: the shelf's update menu downloads it
        ShelfRoutes.publishUpdate(DINO);
        ShelfBookStatusCheckHelper.getInstance(app).refreshDataFromServer(app);
        TestSupport.waitUntil("marked for update", () -> !ShelfBookStatusCheckHelper.getInstance(app).getCheckedStatusBooks().isEmpty());
        ShelfScreens.tap(ShelfScreens.page(main).getView().findViewById(R.id.shelf_menu));
        org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.group_update).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.shelf_book_update, 1), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShelfScreens.later(300);
        TestSupport.waitUntil("version 2", () -> {
            try {
                return stored().getDownloadPercent() >= 100 && config(path).contains("version 2");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(ShelfBookStatusCheckHelper.getInstance(app).getCheckedStatusBooks().isEmpty());
    }
}
