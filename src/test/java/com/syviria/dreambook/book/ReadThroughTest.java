package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** The sounds handed to the players, in order. */
    private static final List<DataSource> played = new ArrayList<>();

    @Before
    public void reset() {
        TestSupport.resetSingletons();
        // every track plays for 0.4 s on the framework player
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
        // the player's tap guard keeps the last tap's time on the device clock, which starts again with every test:
        // the device clock goes on from the wall clock's time instead
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Opens the book's reader from the shelf and taps its read-through button until it opens the player; returns the player. */
    private static ReadThroughActivity readThrough(Book book) {
        MXRARActivity reader = Reader.open(book);
        NormalBookOffLineReadFragment page = Reader.pages(reader, NormalBookOffLineReadFragment.class);
        View button = page.getView().findViewById(R.id.iv_read_through);
        Intent[] started = new Intent[1];
        // the button answers "no audio" until the book's read-through files are on the device
        Reader.await("the read-through player", () -> {
            BookTests.afterTapGuard();
            TestSupport.tap(button);
            started[0] = started(reader);
            return started[0] != null;
        });
        assertEquals(ReadThroughActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(ReadThroughActivity.class, started[0]).setup().get();
    }

    /** The next screen the activity started, past the system's permission requests. */
    private static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    @Test
    public void j44_playsTheBooksTrackAgainAndMovesToTheNextBook() throws Exception {
        Book rain = Reader.download(RAIN);
        Reader.download(SNOW);
        ReadThroughActivity a = readThrough(rain);
        // the page's course track (from the book's read-through files) plays at once: its time runs on the seek bar
        assertEquals(DataSource.toDataSource(ARUtil.getInstance().getBookAbsolutePath(RAIN) + "/readThrough/r1.wav"), played.get(played.size() - 1));
        SeekBar bar = a.findViewById(R.id.seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        TestSupport.waitUntil("the track playing", () -> bar.getProgress() >= 250);
        int before = bar.getProgress();
        assertEquals("00:00", ((TextView) a.findViewById(R.id.tvStart)).getText().toString());
        assertEquals(400, bar.getMax());
        // at its end the track starts again: the seek bar goes back to the start (a track left at its end would stay at 400)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        TestSupport.waitUntil("the track again", () -> bar.getProgress() < before);

        // the stand-in's series of the book: the next one is downloaded, so it opens
        TestSupport.waitUntil("the series", () -> a.findViewById(R.id.iac_next_set).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.tap(a.findViewById(R.id.iac_next_set));
        Intent next = started(a);
        assertEquals(MXRARActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SNOW, next.getStringExtra("guid"));
    }

    @Test
    public void lastBookOfTheSeriesHasNoNextAndThePreviousOneNotOnTheShelfIsOfferedAndDownloaded() throws Exception {
        ReadThroughActivity a = readThrough(Reader.download(SNOW));
        TestSupport.waitUntil("the series", () -> a.findViewById(R.id.iac_next_set).getVisibility() == View.VISIBLE);
        // another book (the woods book) got from its page meanwhile leaves the player as it was
        Reader.download("5A1C2E10-0042-4B1D-9D2A-000000000042");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.tap(a.findViewById(R.id.iac_next_set));
        assertEquals("There's no next episode", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(a));

        // the previous episode is not on the shelf: the player offers it; "confirm" (past the dialog's 0.5 s tap guard)
        // gets it as the store would, on mobile data after the no-Wi-Fi prompt, and its progress wave stands for the button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.tap(a.findViewById(R.id.iac_previous));
        TestSupport.waitUntil("the download offer", () -> ShadowDialog.getLatestDialog() instanceof ReadThroughDownloadTipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.tap(offer.findViewById(R.id.ui_confirm));
        assertFalse(offer.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.iac_previous).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iac_previous_wave).getVisibility());
        // the no-Wi-Fi prompt: "yes", once it is laid out on the screen
        View yes = ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE);
        Reader.await("the no-Wi-Fi prompt", () -> yes.getWidth() > 0);
        TestSupport.tap(yes);
        TestSupport.waitUntil("the previous episode downloaded", () -> a.findViewById(R.id.iac_previous).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.iac_previous_wave).getVisibility());
        assertEquals(100, MXRDBManager.getInstance(a).getBook(RAIN).getDownloadPercent(), 0);
        // now on the shelf, it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.tap(a.findViewById(R.id.iac_previous));
        Intent previous = started(a);
        assertEquals(MXRARActivity.class.getName(), previous.getComponent().getClassName());
        assertEquals(RAIN, previous.getStringExtra("guid"));
    }
}
