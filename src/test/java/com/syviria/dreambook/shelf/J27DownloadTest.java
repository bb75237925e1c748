package com.syviria.dreambook.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShelfRoutes;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.PurchaseHistoryActivity;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MagicglassUtils;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J27DownloadTest {

    private static final String DINO = "5A1C2E10-0001-4B1D-9D2A-000000000001";

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static Book detail(String guid) {
        Book[] out = new Book[1];
        BookDetailUtils.getBookDetail(guid, new BookDetailUtils.BookDetail() {
            @Override
            public void onDetailSuccess(Book book) {
                out[0] = book;
            }

            @Override
            public void onDetailFailed(com.android.volley.VolleyError error) {
            }
        }, false);
        TestSupport.waitUntil("book detail", () -> out[0] != null);
        return out[0];
    }

    private static Book stored(Application app, String guid) {
        return MXRDBManager.getInstance(app).getBook(guid);
    }

    @Test
    public void j27_downloadPauseResumeCompleteAndUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagicglassUtils.getInstance().init(app);
        MXRDownloadManager manager = MXRDownloadManager.getInstance(app);
        Book book = detail(DINO);
        String path = ARUtil.getInstance().getBookAbsolutePath(DINO);

        // start, and pause before it could fetch anything; the shelf row says paused
        manager.ctrlAddItemToFlow(book, false, 0);
        manager.ctrlDownloadToPause(DINO, false);
        TestSupport.waitUntil("paused", () -> stored(app, DINO) != null && stored(app, DINO).getLoadState() == 1);
        assertEquals(1, manager.getLoadInfoByGuid(DINO).getLoadState());

        // resume: it completes and unzips where the readers look
        manager.ctrlPauseOrWaitToDownload(DINO, false);
        File config = new File(path, "others/config.xml");
        TestSupport.waitUntil("downloaded", () -> stored(app, DINO).getDownloadPercent() >= 100 && config.isFile());
        assertTrue(new String(Files.readAllBytes(config.toPath()), "UTF-8").contains("version 1"));
        assertTrue(new File(path, "page2/marker.png").isFile());
        assertTrue(new MXRFileListManager().pageIsDownloaded(DINO, "page1"));
        TestSupport.waitUntil("download recorded", () -> ShelfRoutes.downloadRecords(0).contains(DINO));

        // a newer version in the stand-in marks it for update, (the update download itself: see the report)
        ShelfRoutes.publishUpdate(DINO);
        ShelfBookStatusCheckHelper.getInstance(app).refreshDataFromServer(app);
        TestSupport.waitUntil("marked for update", () -> !ShelfBookStatusCheckHelper.getInstance(app).getCheckedStatusBooks().isEmpty());
        assertEquals(DINO, ShelfBookStatusCheckHelper.getInstance(app).getCheckedStatusBooks().get(0).getGUID());
    }
}
