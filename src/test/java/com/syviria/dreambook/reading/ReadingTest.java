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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.syviria.common.utils.MoreClickPreventUtil;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P5: reading a downloaded book page by page, its own content, DIY books and the knowledge test. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() throws Exception {
        TestSupport.resetSingletons();
        // every sound plays for 0.4 s on the framework player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // the resource menu's tap guard keeps the last tap's time across tests, on a clock each test starts anew
        Field last = MoreClickPreventUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The stand-in's page-by-page book: five pages, each with one 3D button (audio, picture, video, web link, audio). */
    static final String WOODS = "5A1C2E10-0042-4B1D-9D2A-000000000042";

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
                list.getChildAt(i).findViewById(R.id.ll_source).performClick();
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
    public void j42_readPageByPageAndOpenAResource() throws Exception {
        NormalBookOffLineReadFragment f = open(WOODS);
        LinearLayout strip = f.getView().findViewById(R.id.ll_photos);
        assertEquals(5, strip.getChildCount());
        assertEquals(0, f.getCurrentImageIndex());
        f.toRightScroll();
        assertEquals(1, f.getCurrentImageIndex());
        f.toLeftScroll();
        assertEquals(0, f.getCurrentImageIndex());
        strip.getChildAt(2).findViewById(R.id.iv_photo_content).performClick();
        await("page 3", () -> f.getCurrentImageIndex() == 2);
        // the resource menu lists each kind, and an entry turns to its page and opens it
        fromMenu(f, "i2", ImageViewDialog.class);
        assertEquals(1, f.getCurrentImageIndex());
        fromMenu(f, "v3", VideoViewDialog.class);
        assertEquals(2, f.getCurrentImageIndex());
        fromMenu(f, TestSupport.server().url() + "/cdn/img/" + WOODS + "-l4", WebsiteViewDialog.class);
        assertEquals(3, f.getCurrentImageIndex());
    }

    @Test
    public void j42_audioPlaysAtTheChosenSpeedAndTheCatalogueJumpsToAChapter() throws Exception {
        NormalBookOffLineReadFragment f = open(WOODS);
        MXRARActivity a = (MXRARActivity) f.getActivity();
        fromMenu(f, "a1", null);
        await("page audio playing", a::isPlayingAudio);
        TextView speed = f.getView().findViewById(R.id.tvSpeed);
        speed.performClick();
        PopupWindow speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(speeds.isShowing());
        speeds.getContentView().findViewById(R.id.tv_15).performClick();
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
        courses.getChildAt(2).performClick();
        assertEquals(2, f.getCurrentImageIndex());
        assertFalse(catalogue.isShowing());
    }
}
