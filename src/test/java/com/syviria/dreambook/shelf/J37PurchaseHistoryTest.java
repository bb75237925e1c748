package com.syviria.dreambook.shelf;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShelfRoutes;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.PurchaseHistoryActivity;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J37PurchaseHistoryTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void fresh() {
        ShelfScreens.fresh();
    }

    @Test
    public void j37_historyListsTheRecordedBooksAndDownloadsOneAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadHelper.getInstance().addDownloadRecord(ShelfScreens.detail(ShelfScreens.OCEAN));
        // one at a time: two requests in flight may reach the stand-in in either order
        TestSupport.waitUntil("first record", () -> ShelfRoutes.downloadRecords(0).contains(ShelfScreens.OCEAN));
        DownloadHelper.getInstance().addDownloadRecord(ShelfScreens.detail(ShelfScreens.DINO));
        TestSupport.waitUntil("records", () -> {
            java.util.List<String> r = ShelfRoutes.downloadRecords(0);
            return r.size() > 1 && r.get(r.size() - 1).equals(ShelfScreens.DINO) && r.get(r.size() - 2).equals(ShelfScreens.OCEAN);
        });
        PurchaseHistoryActivity a = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.history_list);
        TestSupport.waitUntil("history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(ShelfRoutes.downloadRecords(0).size(), list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // newest first; its download button fetches the book again
        View dino = list.getChildAt(0);
        assertEquals("The Little Dinosaur", ((TextView) dino.findViewById(R.id.scan_book_title)).getText().toString());
        assertEquals("Ocean Friends", ((TextView) list.getChildAt(1).findViewById(R.id.scan_book_title)).getText().toString());
        Thread.sleep(600);
        dino.findViewById(R.id.cp_download_state).performClick();
        File pages = new File(ARUtil.getInstance().getBookAbsolutePath(ShelfScreens.DINO), "markers/p2.png");
        TestSupport.waitUntil("downloaded again", () -> MXRDBManager.getInstance(app).getBook(ShelfScreens.DINO) != null
                && MXRDBManager.getInstance(app).getBook(ShelfScreens.DINO).getDownloadPercent() >= 100 && pages.isFile());
    }
}
