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
public class J38ZoneRecordsTest {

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
    public void j38_specialZoneRecordsAreListed() {
        com.syviria.dreambook.model.User user = new com.syviria.dreambook.model.User();
        user.setUserID(1001);
        user.setLogin(true);
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        com.syviria.dreambook.activity.SpecialZonePurchaseRecordActivity a =
                Robolectric.buildActivity(com.syviria.dreambook.activity.SpecialZonePurchaseRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.xrv_special_zone);
        TestSupport.waitUntil("zone records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        View none = a.findViewById(R.id.ll_no_history);
        assertTrue(none.getVisibility() != View.VISIBLE);
    }

}
