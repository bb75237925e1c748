package com.syviria.dreambook.shelf;

import static com.syviria.dreambook.shelf.ShelfScreens.DINO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.view.dialog.ClearCacheDialog;
import com.syviria.react.ClearBooksActivity;
import com.syviria.react.ReactUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J40: the clear-cache dialog that the main screen shows when space runs low. Choosing and deleting the books happens in
 * ClearBooksActivity's React screen, whose script is not part of the app's sources: tested here is what leads to it.
 */
@RunWith(RobolectricTestRunner.class)
public class J40ClearCacheTest {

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
    public void j40_clearCacheFreesTheCacheAndOffersTheDownloadedBooks() throws Exception {
        MXRDownloadManager.getInstance(app).ctrlAddItemToFlow(ShelfScreens.detail(DINO), false, 0);
        TestSupport.waitUntil("downloaded", () -> MXRDBManager.getInstance(app).getBook(DINO) != null
                && MXRDBManager.getInstance(app).getBook(DINO).getDownloadPercent() >= 100);
        File dynamic = new File(MXRConstant.DREAM_COMMENT_ROOT_PATH, "1001/DynamicData");
        File topics = new File(MXRConstant.RECOMMEND_TOPIC_LOCAL_DATA_FILE);
        for (File f : new File[] {dynamic, topics}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[3000]);
        }

        MainManageActivity main = ShelfScreens.mainShelf();
        ClearCacheDialog dialog = ClearCacheDialog.newInstance(true);
        dialog.show(main.getSupportFragmentManager(), "ClearCacheDialog");
        ShelfScreens.later(0);
        View view = dialog.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.clear_book).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.clear_book_unable).getVisibility());

        // clearing the cache frees the dream-group files; the button then shows it is done
        TestSupport.tap(view.findViewById(R.id.clear_cache));
        assertFalse(dynamic.getParentFile().exists());
        assertFalse(topics.exists());
        ShelfScreens.later(4100);
        assertEquals(View.GONE, view.findViewById(R.id.clear_cache).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.clear_cache_unable).getVisibility());

        // "clear books" opens the screen that offers the downloaded books, with their folders still there
        TestSupport.tap(view.findViewById(R.id.clear_book));
        assertEquals(ClearBooksActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ReactUtils.getDownloadBooks(main).contains(DINO));
        assertTrue(new File(ARUtil.getInstance().getBookAbsolutePath(DINO)).isDirectory());
    }

    @Test
    public void j40_leavingTheScreenDuringTheClearShowsNothingMoreOverIt() throws Exception {
        ActivityController<MainManageActivity> main = Robolectric.buildActivity(MainManageActivity.class).setup();
        ClearCacheDialog dialog = ClearCacheDialog.newInstance(true);
        dialog.show(main.get().getSupportFragmentManager(), "ClearCacheDialog");
        ShelfScreens.later(0);
        TestSupport.tap(dialog.getView().findViewById(R.id.clear_cache));
        // the user leaves the main screen while the clear is still showing its progress: no dialog comes up after it
        int shown = ShadowDialog.getShownDialogs().size();
        main.pause().stop().destroy();
        ShelfScreens.later(4100);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
