/*
 * Drives one shelf book through its whole download life: it is added paused, downloaded with
 * slowed page files, paused part-way, resumed to completion, then updated once the server
 * publishes a newer version. Two records must agree throughout: the database copy read by stored()
 * and the Book tagged on the shelf row read by row(). Files on disk, a marker page and
 * others/config.xml, show what was actually unpacked. Every wait polls through
 * TestSupport.waitUntil, since downloads and list refreshes finish asynchronously.
 */
package com.syviria.dreambook.shelf;

import static com.syviria.dreambook.shelf.ShelfScreens.DINO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J27DownloadTest {

    private Application app;

    /**
     * Runs once before any test in the class, so every test here shares the same server and its
     * routes.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs before each test and keeps the Application returned by ShelfScreens.fresh(), which the
     * database and downloader lookups need.
     */
    @Before
    public void fresh() {
        app = ShelfScreens.fresh();
    }

    /**
     * Reads the book from the database on each call rather than caching it, so a polling wait sees
     * each new load state and percent.
     */
    private Book stored() {
        return MXRDBManager.getInstance(app).getBook(DINO);
    }

    /**
     * The Book tagged on the row view is the state the list is drawing, which can lag behind the
     * database copy.
     */
    private static Book row(ShelfFragment tab) {
        return (Book) ShelfScreens.row(tab, DINO).getTag();
    }

    /**
     * Reads the whole file as UTF-8; Files.readAllBytes throws when the file is missing, which is
     * why the wait for version 2 catches exceptions.
     */
    private static String config(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path, "others/config.xml").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void j27_downloadPauseResumeCompleteAndUpdate() throws Exception {
        MXRDownloadManager manager = MXRDownloadManager.getInstance(app);
        String path = ARUtil.getInstance().getBookAbsolutePath(DINO);
        // the book page put it on the shelf, not yet downloaded; its page files come slowly, as over a slow network (3 s
        // each: the downloader shows progress after a second and a tap takes 0.6 s, so the pause lands while one comes)
        manager.ctrlAddPauseItemToFlow(ShelfScreens.detail(DINO));
        ShelfRoutes.delay(DINO, 3000);
        MainManageActivity main = ShelfScreens.mainShelf();
        ShelfFragment mine = ShelfScreens.tab(main, 0);
        TestSupport.waitUntil("the shelf row", () -> ShelfScreens.row(mine, DINO) != null);
        assertEquals("The Little Dinosaur", ((TextView) ShelfScreens.row(mine, DINO).findViewById(R.id.tv_name)).getText().toString());

        // a tap starts it; another, once it shows progress, pauses it
        ShelfScreens.tap(ShelfScreens.row(mine, DINO));
        // Load state 2 must hold in both the database and the row, and the percent must be above
        // zero, so the next tap lands on a download already under way rather than one still
        // starting.
        TestSupport.waitUntil("downloading", () -> stored().getLoadState() == 2 && row(mine).getLoadState() == 2
                && row(mine).getDownloadPercent() > 0);
        ShelfScreens.tap(ShelfScreens.row(mine, DINO));
        // The marker page still being absent shows the pause took effect before the download could
        // finish.
        TestSupport.waitUntil("paused", () -> stored().getLoadState() == 1 && row(mine).getLoadState() == 1
                && !new File(path, "markers/p2.png").isFile());
        // the paused row shows its progress disc: 30 dp left of its centre is the dark disc, not the cover
        View disc = ShelfScreens.row(mine, DINO).findViewById(R.id.shelf_book_progress);
        assertTrue(disc.isShown());
        Bitmap drawn = TestSupport.picture(disc);
        // The density turns 30 dp into pixels; at density 2.0 the sampled pixel is 60 px left of
        // the centre. Its alpha must be 0xE6, as expected of the dark disc rather than an opaque
        // cover pixel.
        assertEquals(0xE6, Color.alpha(drawn.getPixel(disc.getWidth() / 2 - (int) (30 * app.getResources().getDisplayMetrics().density),
                disc.getHeight() / 2)));
        // With the delay removed, the resumed download can finish quickly.
        ShelfRoutes.delay(DINO, 0);

        // another tap resumes it: it completes, unzipped where the readers look
        ShelfScreens.tap(ShelfScreens.row(mine, DINO));
        TestSupport.waitUntil("downloaded", () -> stored().getDownloadPercent() >= 100 && new File(path, "markers/p2.png").isFile());
        // The config from this first download must say version 1, so the later check for version 2
        // shows the update really replaced the files.
        assertTrue(config(path).contains("version 1"));
        assertTrue(new MXRFileListManager().pageIsDownloaded(DINO, "markers"));
        TestSupport.waitUntil("download recorded", () -> ShelfRoutes.downloadRecords(0).contains(DINO));

        // a newer version in the stand-in: the app, opened again, finds it; the shelf's menu shows it and updates it
        ShelfRoutes.publishUpdate(DINO);
        // Opening the main screen again is what makes the app find the newly published version.
        MainManageActivity again = ShelfScreens.mainShelf();
        View more = ShelfScreens.page(again).getView().findViewById(R.id.shelf_menu);
        TestSupport.waitUntil("the update marked on the menu",
                () -> ShelfScreens.page(again).getView().findViewById(R.id.point_update).getVisibility() == View.VISIBLE);
        ShelfScreens.tap(more);
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // The menu counts one book awaiting update, matching the single version published.
        assertEquals("1", ((TextView) menu.findViewById(R.id.tv_unupdate_num)).getText().toString());
        ShelfScreens.tap(menu.findViewById(R.id.group_update));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.shelf_book_update, 1), dialog.getContentView().getText().toString());
        ShelfScreens.tap(dialog.getActionButton(DialogAction.POSITIVE));
        ShelfScreens.later(300);
        // The config may be missing or half rewritten while the update unpacks, so any read
        // failure counts as not done yet and the wait keeps polling.
        TestSupport.waitUntil("version 2", () -> {
            try {
                return stored().getDownloadPercent() >= 100 && config(path).contains("version 2");
            } catch (Exception e) {
                return false;
            }
        });
        // Once the update completes, the update marker on the menu must disappear.
        TestSupport.waitUntil("no update left on the menu",
                () -> ShelfScreens.page(again).getView().findViewById(R.id.point_update).getVisibility() == View.GONE);
    }
}
