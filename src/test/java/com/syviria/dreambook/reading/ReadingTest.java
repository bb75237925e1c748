package com.syviria.dreambook.reading;

import static com.syviria.dreambook.reading.Reader.await;
import static com.syviria.dreambook.reading.Reader.pages;
import static com.syviria.dreambook.reading.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.dialog.BookSourceMenuDialog;
import com.syviria.dreambook.view.dialog.ImageViewDialog;
import com.syviria.dreambook.view.dialog.VideoViewDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewDialog;
import android.widget.PopupWindow;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;

import java.time.Duration;


import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.EcnuAccountBindActivity;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.activity.RecommendDialogActivity;
import com.syviria.dreambook.fragment.EcnuBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Reading a downloaded book page by page, its own content, DIY books and the knowledge test. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /** The tests run so far in this class. */
    private static int run;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() throws Exception {
        TestSupport.resetSingletons();
        // every sound plays for 0.4 s on the framework player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // the resource menu's tap guard keeps the last tap's time across tests, on a clock each test starts anew: each
        // test starts later on that clock than any test before it
        ShadowSystemClock.advanceBy(Duration.ofHours(++run));
    }

    /** The stand-in's page-by-page book: five pages, each with one 3D button (audio, picture, video, web link, audio). */
    static final String WOODS = "5A1C2E10-0042-4B1D-9D2A-000000000042";

    /** The stand-in's institution (ECNU) book: free to a reader with a bound institution account. */
    static final String CAMPUS = "5A1C2E10-00EC-4B1D-9D2A-0000000000EC";

    /** The stand-in's read-aloud book (ReadThroughTest's SNOW): two pages, no recommendations. */
    static final String SNOW = "5A1C2E10-0044-4B1D-9D2A-000000000442";

    /** Gets the book from the store and opens it from the shelf: its pages, read without the camera. */
    private static NormalBookOffLineReadFragment open(String guid) {
        return pages(Reader.open(Reader.download(guid)), NormalBookOffLineReadFragment.class);
    }

    /** Clicks the resource menu's entry of the given resource id. */
    private static void pick(RecyclerView list, String name) {
        // the menu drops a tap within 0.5 s (system clock) of the one before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null && name.equals(t.getText().toString()) && list.getChildAt(i).findViewById(R.id.ll_source) != null) {
                TestSupport.tap(list.getChildAt(i).findViewById(R.id.ll_source));
                return;
            }
        }
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) seen.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(",");
        throw new AssertionError("no menu entry " + name + " in " + seen);
    }

    /** Opens the resource menu, picks an entry and waits for the dialog of the given kind it shows. */
    private static void fromMenu(NormalBookOffLineReadFragment f, String name, Class<? extends Dialog> shows) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof BookSourceMenuDialog)) d.dismiss();
        }
        tap(f.getView().findViewById(R.id.iv_sourcelist));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BookSourceMenuDialog && menu.isShowing());
        pick(menu.findViewById(R.id.recyclerView), name);
        if (shows != null) await(name + " shown", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> shows.isInstance(d) && d.isShowing()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j42_readPageByPageAndOpenAResource() throws Exception {
        // a minute of audio: it is still playing when the test looks
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        NormalBookOffLineReadFragment f = open(WOODS);
        // the page picture fills the page area (fitted and centred in it), and the page's button lies on it: a finger on
        // the button plays the page's sound
        ViewAnimator content = f.getView().findViewById(R.id.iv_content);
        View picture = content.getCurrentView().findViewById(R.id.iv_first_content);
        assertEquals(content.getWidth() + "x" + content.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        View button = ((ViewGroup) f.getView().findViewById(R.id.fl_default_parent)).getChildAt(0).findViewById(R.id.ugc_image);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        // the button is drawn on the picture: the screen shows the button's own pixel at its centre
        View screen = f.getActivity().getWindow().getDecorView();
        assertEquals(TestSupport.picture(button).getPixel(button.getWidth() / 2, button.getHeight() / 2), TestSupport.picture(screen).getPixel((int) x, (int) y));
        Reader.touch(f.getActivity(), x, y);
        await("page audio playing", ((MXRARActivity) f.getActivity())::isPlayingAudio);
        LinearLayout strip = f.getView().findViewById(R.id.ll_photos);
        // the five pages and the recommendations
        assertEquals(6, strip.getChildCount());
        assertEquals(0, f.getCurrentImageIndex());
        // a swipe across the page turns it
        float w = screen.getWidth(), h = screen.getHeight() / 3f;
        Reader.swipe(f.getActivity(), w * 0.8f, w * 0.2f, h);
        assertEquals(1, f.getCurrentImageIndex());
        // the page shown is page 2's picture
        assertTrue(Reader.showsPicture(content, WOODS, "p2.png"));
        f.toLeftScroll();
        assertEquals(0, f.getCurrentImageIndex());
        // the turns hid the bars; taps on the page bring them back inside the window, where a thumbnail turns the page
        View footer = f.getView().findViewById(R.id.ll_offline_footer);
        await("the bars hidden", () -> footer.getVisibility() == View.INVISIBLE);
        Reader.showBars(f, w / 2, h, true);
        for (View v : new View[] {strip, f.getView().findViewById(R.id.iv_continue_read_1)}) {
            v.getLocationInWindow(at);
            assertTrue(v + " at " + at[1], v.isShown() && at[1] >= 0 && at[1] + v.getHeight() <= screen.getHeight());
        }
        Reader.touchThumbnail(f, 2);
        await("page 3", () -> f.getCurrentImageIndex() == 2);
        // the strip's last item, in the window after the pages, opens the recommendations: the stand-in's three books
        View more = strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.iv_photo_content);
        more.getLocationInWindow(at);
        assertTrue(more.isShown() && at[0] + more.getWidth() <= screen.getWidth());
        RecommendDialogActivity recommend = recommendations(f);
        TextView[] titles = {recommend.findViewById(R.id.recommend_book_title1), recommend.findViewById(R.id.recommend_book_title2), recommend.findViewById(R.id.recommend_book_title3)};
        await("the recommendations", () -> "Ocean Friends".equals(titles[1].getText().toString()));
        assertEquals("The Little Dinosaur,Stars and Planets", titles[0].getText() + "," + titles[2].getText());
        // a book's Download bar is as tall as its word, under the book's hearts
        View bar = recommend.findViewById(R.id.cp_download_state1), hearts = recommend.findViewById(R.id.ll_heart1);
        TextView word = new TextView(recommend);
        word.setText(R.string.layout_download);
        word.measure(0, 0);
        assertTrue(bar.getHeight() >= word.getMeasuredHeight() && bar.getTop() >= hearts.getBottom());
        // one page of books: "change" stays on it, and the first book's slot gets the book it shows (off Wi-Fi, a prompt first)
        TestSupport.tap(recommend.findViewById(R.id.recommend_change_list));
        assertEquals("The Little Dinosaur", titles[0].getText().toString());
        TestSupport.tap(recommend.findViewById(R.id.recommend_book1));
        await("the download prompt", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // the resource menu lists each kind, and an entry turns to its page and opens it
        fromMenu(f, "i2", ImageViewDialog.class);
        assertEquals(1, f.getCurrentImageIndex());
        fromMenu(f, "v3", VideoViewDialog.class);
        assertEquals(2, f.getCurrentImageIndex());
        fromMenu(f, TestSupport.server().url() + "/cdn/img/" + WOODS + "-l4", WebsiteViewDialog.class);
        assertEquals(3, f.getCurrentImageIndex());
    }

    /** Touches the strip's last item, the recommendations, and starts the screen it opens. */
    private static RecommendDialogActivity recommendations(NormalBookOffLineReadFragment f) {
        Reader.touchThumbnail(f, ((LinearLayout) f.getView().findViewById(R.id.ll_photos)).getChildCount() - 1);
        return Robolectric.buildActivity(RecommendDialogActivity.class, TestSupport.next(f.getActivity(), RecommendDialogActivity.class)).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j42_noRecommendationsShowTheFailureOverTheEmptyRows() throws Exception {
        NormalBookOffLineReadFragment f = open(SNOW);
        // the stand-in has no recommendations for this book
        RecommendDialogActivity recommend = recommendations(f);
        await("\"Loading failed, tap to try again\"", recommend.findViewById(R.id.load_failed)::isShown);
        // it covers the empty rows: where the first row's Download bar lies (left of its word) the screen is the dialog's white
        View bar = recommend.findViewById(R.id.cp_download_state1);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(Color.WHITE, TestSupport.picture(recommend.getWindow().getDecorView()).getPixel(at[0] + bar.getHeight(), at[1] + bar.getHeight() / 2));
    }

    @Test
    public void j42_audioPlaysAtTheChosenSpeedAndTheCatalogueJumpsToAChapter() throws Exception {
        // a minute of audio: it plays on while the speed is chosen (0.4 s could end meanwhile, which hides the speeds)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        NormalBookOffLineReadFragment f = open(WOODS);
        MXRARActivity a = (MXRARActivity) f.getActivity();
        fromMenu(f, "a1", null);
        await("page audio playing", a::isPlayingAudio);
        TextView speed = f.getView().findViewById(R.id.tvSpeed);
        tap(speed);
        PopupWindow speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(speeds.isShowing());
        TestSupport.waitUntil("the speeds shown", () -> speeds.getContentView().findViewById(R.id.tv_15).isShown());
        TestSupport.tap(speeds.getContentView().findViewById(R.id.tv_15));
        assertEquals("1.5X", speed.getText().toString());
        assertTrue(a.isPlayingAudio());
        // the catalogue lists the book's courses; a course turns to its first page
        tap(f.getView().findViewById(R.id.tv_book_name));
        PopupWindow catalogue = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(catalogue.isShowing());
        RecyclerView courses = catalogue.getContentView().findViewById(R.id.catalog_recycler);
        courses.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        courses.layout(0, 0, 480, 2000);
        assertEquals(5, courses.getChildCount());
        assertEquals("c3", ((TextView) courses.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        TestSupport.tap(courses.getChildAt(2));
        assertEquals(2, f.getCurrentImageIndex());
        assertFalse(catalogue.isShowing());
    }

    @Test
    public void j42_anInstitutionBookIsGotWithTheBoundAccountAndReadInItsOwnReader() throws Exception {
        TestSupport.login(1001);
        // the book's page sends a reader without an institution account to bind one
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookGUID", CAMPUS);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil("the book's page", () -> detail.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        TestSupport.tap(detail.findViewById(R.id.pb_download));
        // on mobile data: "yes" to the no-Wi-Fi prompt
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Intent bind = shadowOf(detail).getNextStartedActivity();
        assertEquals(EcnuAccountBindActivity.class.getName(), bind.getComponent().getClassName());
        EcnuAccountBindActivity ecnu = Robolectric.buildActivity(EcnuAccountBindActivity.class, bind).setup().get();
        ((EditText) ecnu.findViewById(R.id.et_auth_account)).setText("ecnu2024001");
        ((EditText) ecnu.findViewById(R.id.et_auth_password)).setText("campus1");
        TestSupport.tap(ecnu.findViewById(R.id.btn_ecnu_account_bind_auth));
        TestSupport.waitUntil("the account bound", () -> MXRDBManager.getInstance(ecnu).isUserAuthorized(1001, 1));

        // the book's page hears it is unlocked and gets it; it opens in the institution's reader: on the camera, and page
        // by page without it
        MXRDBManager db = MXRDBManager.getInstance(detail);
        TestSupport.waitUntil("the book downloaded", () -> db.getBook(CAMPUS) != null && db.getBook(CAMPUS).getDownloadPercent() >= 100);
        MXRARActivity a = Reader.open(db.getBook(CAMPUS));
        await("the camera reader", () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NormalBookOnLineReadFragment));
        assertTrue(a.isEcnuBook());
        // Unity's scene is up: the camera screen shows its controls
        a.MsgRemoveGameLoadingView();
        await("the camera screen", () -> a.findViewById(R.id.iv_ar_offline).isShown());
        tap(a.findViewById(R.id.iv_ar_offline));
        EcnuBookOffLineReadFragment f = pages(a, EcnuBookOffLineReadFragment.class);
        // its two pages and the recommendations
        assertEquals(3, ((LinearLayout) f.getView().findViewById(R.id.ll_photos)).getChildCount());
    }
}
