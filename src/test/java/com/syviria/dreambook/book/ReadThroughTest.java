package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.common.utils.MoreClickPreventUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.activity.ReadThroughActivity;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.reading.Reader;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.ReadThroughDownloadTipDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** J44: the read-through player of a book got from the store, opened from its page, and the other books of the author's series. */
@RunWith(RobolectricTestRunner.class)
public class ReadThroughTest {

    /** The two books of one author, one after the other in the stand-in's series, each with read-through tracks. */
    static final String RAIN = "5A1C2E10-0044-4B1D-9D2A-000000000441";
    static final String SNOW = "5A1C2E10-0044-4B1D-9D2A-000000000442";

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        TestSupport.resetSingletons();
        // every track plays for 0.4 s on the framework player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // the player's tap guard keeps the last tap's time on the looper clock, which starts again with every test
        ReflectionHelpers.setStaticField(MoreClickPreventUtil.class, "sLastClickTime", 0L);
    }

    /** Opens the book's reader from the shelf and taps its read-through button; returns the player the reader started. */
    private static ReadThroughActivity readThrough(Book book) {
        MXRARActivity reader = Reader.open(book);
        Fragment[] page = new Fragment[1];
        TestSupport.waitUntil("the read-through button", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalBookOffLineReadFragment && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null && ReflectionHelpers.<Boolean>getField(page[0], "mIsReadThroughEnabled");
        });
        BookTests.afterTapGuard();
        page[0].getView().findViewById(R.id.iv_read_through).performClick();
        Intent started = started(reader);
        assertEquals(ReadThroughActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ReadThroughActivity.class, started).setup().get();
    }

    /** The next screen the activity started, past the system's permission requests. */
    private static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    private static MediaPlayer player(ReadThroughActivity a) {
        Object exo = ReflectionHelpers.getField(a, "mMediaPlayer");
        return ReflectionHelpers.getField(exo, "mMediaPlayer");
    }

    @Test
    public void j44_playsTheBooksTrackAgainAndMovesToTheNextBook() throws Exception {
        Book rain = Reader.download(RAIN);
        Reader.download(SNOW);
        ReadThroughActivity a = readThrough(rain);
        // the page's course track (from the book's read-through files) plays at once
        ShadowMediaPlayer track = shadowOf(player(a));
        assertEquals(DataSource.toDataSource(ARUtil.getInstance().getBookAbsolutePath(RAIN) + "/readThrough/r1.wav"), track.getDataSource());
        TestSupport.waitUntil("the track playing", () -> player(a).isPlaying());
        assertEquals("00:00", ((TextView) a.findViewById(R.id.tvStart)).getText().toString());
        assertEquals(400, ((SeekBar) a.findViewById(R.id.seekBar)).getMax());
        // at its end the track starts again (a track left at its end would stay PLAYBACK_COMPLETED at 400 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertEquals(ShadowMediaPlayer.State.STARTED, track.getState());
        assertTrue(player(a).getCurrentPosition() < 400);

        // the stand-in's series of the book: the next one is downloaded, so it opens
        TestSupport.waitUntil("the series", () -> a.findViewById(R.id.iac_next_set).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        a.findViewById(R.id.iac_next_set).performClick();
        Intent next = started(a);
        assertEquals(MXRARActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SNOW, next.getStringExtra("guid"));
    }

    @Test
    public void lastBookOfTheSeriesHasNoNextAndThePreviousOneNotOnTheShelfIsOfferedAndDownloaded() throws Exception {
        ReadThroughActivity a = readThrough(Reader.download(SNOW));
        TestSupport.waitUntil("the series", () -> a.findViewById(R.id.iac_next_set).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        a.findViewById(R.id.iac_next_set).performClick();
        assertEquals("There's no next episode", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(a));

        // the previous episode is not on the shelf: the player offers it; "confirm" (past the dialog's 0.5 s tap guard)
        // gets it as the store would, on mobile data after the no-Wi-Fi prompt, and its progress wave stands for the button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(R.id.iac_previous).performClick();
        TestSupport.waitUntil("the download offer", () -> ShadowDialog.getLatestDialog() instanceof ReadThroughDownloadTipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        offer.findViewById(R.id.ui_confirm).performClick();
        assertFalse(offer.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.iac_previous).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iac_previous_wave).getVisibility());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitUntil("the previous episode downloaded", () -> a.findViewById(R.id.iac_previous).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.iac_previous_wave).getVisibility());
        assertEquals(100, MXRDBManager.getInstance(a).getBook(RAIN).getDownloadPercent(), 0);
        // now on the shelf, it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(R.id.iac_previous).performClick();
        Intent previous = started(a);
        assertEquals(MXRARActivity.class.getName(), previous.getComponent().getClassName());
        assertEquals(RAIN, previous.getStringExtra("guid"));
    }
}
