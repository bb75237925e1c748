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
public class J37PurchaseHistoryTest {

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
    public void j37_purchaseHistoryListsRecordedDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        MXRDownloadManager.getInstance(app);
        String ocean = "5A1C2E10-0002-4B1D-9D2A-000000000002";
        com.syviria.dreambook.util.downloader.DownloadHelper.getInstance().addDownloadRecord(detail(ocean));
        TestSupport.waitUntil("record", () -> ShelfRoutes.downloadRecords(0).contains(ocean));
        PurchaseHistoryActivity a = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.history_list);
        TestSupport.waitUntil("history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(ShelfRoutes.downloadRecords(0).size(), list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Ocean Friends", ((TextView) list.getChildAt(0).findViewById(R.id.scan_book_title)).getText().toString());
    }

}
