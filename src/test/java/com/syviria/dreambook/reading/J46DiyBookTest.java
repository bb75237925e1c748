package com.syviria.dreambook.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.ScanActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.DIYBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.scan.ScanSupport;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

import backend.ReadingRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;


/**
 * J46: the user's DIY books. Published ones come as the app gets them: scanned by their QR codes from the main screen,
 * downloaded from the stand-in, and the launch's DIY list gives their states. The draft is laid: it exists only on the
 * device where the user made it (no path of the app downloads a user's unpublished draft).
 */
@RunWith(RobolectricTestRunner.class)
public class J46DiyBookTest {

    private static final String DRAFT = "D1Y0B00C-0001-4B1D-9D2A-000000000046", REVIEW = "D1Y0B00C-0002-4B1D-9D2A-000000000046",
            TAKEN_DOWN = "D1Y0B00C-0003-4B1D-9D2A-000000000046";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        // the seed's reader is signed in on this device
        ScanSupport.signIn();
        ReadingRoutes.DIY_LISTS_ASKED.clear();
    }

    @After
    public void leaveScans() {
        ScanSupport.leaveScans();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does; the splash asks the stand-in for the user's DIY books. */
    private static void launch() {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        TestSupport.waitUntil("the DIY list asked for", () -> ReadingRoutes.DIY_LISTS_ASKED.contains(1001));
    }

    /** Scans the DIY book's QR code from the main screen and takes the download it offers. */
    private static void scanAndDownload(MainManageActivity main, String guid, String name) throws Exception {
        ScanActivity a = ScanSupport.scan(main, BarcodeFormat.QR_CODE, "{\"type\":\"diybook\",\"bookguid\":\"" + guid + "\"}");
        TestSupport.waitUntil("the book found", () -> ScanSupport.dialogText().equals(a.getString(R.string.single_no_book, name)));
        ScanSupport.clickPositive();
        TestSupport.waitUntil("downloaded", () -> MXRDBManager.getInstance(a).getBook(guid).getDownloadPercent() >= 100);
    }

    /** Opens the book as the shelf does, waits for its offline pages and checks each shows its own picture (3 x 4). */
    private static OffLineReadFragment open(String guid, int pageCount) {
        OffLineReadFragment f = Reader.pages(Reader.open(MXRDBManager.getInstance(app()).getBook(guid)), OffLineReadFragment.class);
        LinearLayout pages = f.getView().findViewById(R.id.ll_photos);
        assertEquals(pageCount, pages.getChildCount());
        for (int i = 0; i < pageCount; i++) {
            Drawable d = ((ImageView) pages.getChildAt(i).findViewById(R.id.iv_photo_content)).getDrawable();
            assertEquals("page " + i, 400, d == null ? -1 : d.getIntrinsicHeight() * 300 / d.getIntrinsicWidth());
        }
        return f;
    }

    /** The view's rectangle in its window. */
    private static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Taps the page at (x, y) until the reader's bars are shown or hidden and Add/Delete page's slide has ended. */
    private static void tapPage(OffLineReadFragment f, float x, float y, boolean shown) {
        Reader.showBars(f, x, y, shown);
        View bar = f.getView().findViewById(R.id.ll_add_del);
        Reader.await("the bars' slide", () -> bar.getTranslationY() == (shown ? 0 : 200));
    }

    /** Touches Delete page at its centre, sees "Delete this page?" and answers Delete, touched at its centre. */
    private static void deletePage(OffLineReadFragment f) {
        Reader.touch(f.getActivity(), f.getView().findViewById(R.id.iv_delete));
        Reader.await("the delete prompt", () -> app().getString(R.string.delete_add_page).equals(ScanSupport.dialogText()));
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        Reader.touch(prompt, prompt.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j46_myDiyDraftOpensWithItsOwnPages() throws Exception {
        SeedBook.layDiy(DRAFT, "My garden", 3, 1001);
        launch();
        // a draft keeps its local state and stays the user's own, editable DIY book
        assertEquals(-4, MXRDBManager.getInstance(app()).getBook(DRAFT).getLoadState());
        OffLineReadFragment f = open(DRAFT, 3);
        assertTrue(f instanceof DIYBookOffLineReadFragment);
        // it opens with its add menu over the page; a touch on the page closes the menu
        View layer = f.getView().findViewById(R.id.ugc_bg);
        ViewAnimator page = f.getView().findViewById(R.id.iv_content);
        Reader.await("the add menu", layer::isShown);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() / 2f;
        Reader.touch(f.getActivity(), x, y);
        Reader.await("the add menu closed", () -> !layer.isShown());
        // Add page and Delete page lie clear of the footer's strip, its buttons and Add; a tap on the page hides the bars,
        // sliding them wholly out of the window with the footer, and another brings them back
        View bar = f.getView().findViewById(R.id.ll_add_del);
        for (View v : new View[] {f.getView().findViewById(R.id.hsv_photos), f.getView().findViewById(R.id.ll_photos),
                (View) f.getView().findViewById(R.id.ll_read_through).getParent(), f.getView().findViewById(R.id.iv_add_open_close)}) {
            assertFalse(v + " under the bar", Rect.intersects(rect(bar), rect(v)));
        }
        tapPage(f, x, y, false);
        assertTrue(rect(bar) + "", rect(bar).top >= f.getActivity().getWindow().getDecorView().getHeight());
        tapPage(f, x, y, true);
        // a swipe turns to page 2, which shows its own picture
        Reader.swipe(f.getActivity(), x + page.getWidth() / 3f, x - page.getWidth() / 3f, y);
        Reader.await("page 2", () -> f.getCurrentImageIndex() == 1);
        // its slide-in plays the page-flip sound, of the host's default length
        Reader.await("the slide-in", page.getInAnimation()::hasEnded);
        assertTrue(Reader.showsPicture(page, DRAFT, "d2.png"));
        // the turn hid the bars; a tap on the page brings them back
        tapPage(f, x, y, true);
        // Delete page asks first; answered Delete, page 2 leaves the strip and its marker the book's config
        deletePage(f);
        LinearLayout pages = f.getView().findViewById(R.id.ll_photos);
        Reader.await("two pages left", () -> pages.getChildCount() == 2);
        JSONArray markers = new JSONObject(new String(Files.readAllBytes(Paths.get(ARUtil.getInstance().getBookAbsolutePath(DRAFT)
                + MXRConstant.MARKER_CONFIG_PATH)), StandardCharsets.UTF_8)).getJSONArray("pageMarkers");
        assertEquals(2, markers.length());
        assertEquals(1, markers.getJSONObject(0).getInt("num"));
        assertEquals(3, markers.getJSONObject(1).getInt("num"));
        // the renumbered thumbnails turn to their own pages: page 1, then the old page 3
        String[] pictures = {"d1.png", "d3.png"};
        for (int i = 0; i < 2; i++) {
            String picture = pictures[i];
            Reader.touchThumbnail(f, i);
            Reader.await(picture, () -> Reader.showsPicture(page, DRAFT, picture));
        }
        // on the last page (old page 3), deleting it too goes back to page 1, its picture and thumbnail
        deletePage(f);
        Reader.await("one page left", () -> pages.getChildCount() == 1);
        Reader.await("page 1 back", () -> Reader.showsPicture(page, DRAFT, "d1.png"));
        assertEquals(Color.WHITE, ((TextView) pages.getChildAt(0).findViewById(R.id.tv_photo_selected)).getCurrentTextColor());
    }

    @Test
    public void j46_scannedDiyBooksReadInTheStatesTheListGives() throws Exception {
        MainManageActivity main = ScanSupport.main();
        scanAndDownload(main, REVIEW, "My cat");
        scanAndDownload(main, TAKEN_DOWN, "My robot");
        launch();
        TestSupport.waitUntil("the states from the list", () -> MXRDBManager.getInstance(app()).getBook(REVIEW).getLoadState() == 3
                && MXRDBManager.getInstance(app()).getBook(TAKEN_DOWN).getLoadState() == -6);
        // submitted for review: no longer editable here, its pages read like any book's
        assertTrue(open(REVIEW, 2) instanceof NormalBookOffLineReadFragment);
        // taken down: back with the user as an own DIY book
        assertTrue(open(TAKEN_DOWN, 2) instanceof DIYBookOffLineReadFragment);
    }
}
