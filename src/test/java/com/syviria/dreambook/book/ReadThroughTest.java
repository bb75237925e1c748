package com.syviria.dreambook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syviria.common.utils.MoreClickPreventUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.activity.ReadThroughActivity;
import com.syviria.dreambook.ar.TestBook;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** J44: the read-through player of a downloaded book, opened from its page, and the next book of the author's series. */
@RunWith(RobolectricTestRunner.class)
public class ReadThroughTest {

    /** Two books of one author, one after the other in the stand-in's series (The Sleepy Owl, Granny's Red Umbrella). */
    static final String OWL = "5A1C2E10-0007-4B1D-9D2A-000000000007";
    static final String UMBRELLA = "5A1C2E10-0008-4B1D-9D2A-000000000008";
    static final String LAST = "5A1C2E10-0015-4B1D-9D2A-000000000015";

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

    /** Lays the book out as downloaded (offline reading) and marks it complete on the shelf. */
    private static void downloaded(String guid) throws Exception {
        Book book = TestBook.lay(guid, "0", 1, 2);
        book.setDownloadPercent(100);
        book.setLoadState(3);
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).saveBook(book);
    }

    /** Opens the book's reader and taps its read-through button; returns the player the reader started. */
    private static ReadThroughActivity readThrough(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MXRARActivity.class).putExtra("guid", guid);
        MXRARActivity reader = Robolectric.buildActivity(MXRARActivity.class, intent).setup().get();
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
        downloaded(OWL);
        downloaded(UMBRELLA);
        ReadThroughActivity a = readThrough(OWL);
        // the page's course track plays at once
        ShadowMediaPlayer track = shadowOf(player(a));
        assertEquals(DataSource.toDataSource(ARUtil.getInstance().getBookAbsolutePath(OWL) + "/audios/a1.mp3"), track.getDataSource());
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
        assertEquals(UMBRELLA, next.getStringExtra("guid"));
    }

    @Test
    public void lastBookOfTheSeriesHasNoNext() throws Exception {
        downloaded(LAST);
        ReadThroughActivity a = readThrough(LAST);
        TestSupport.waitUntil("the series", () -> a.findViewById(R.id.iac_next_set).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        a.findViewById(R.id.iac_next_set).performClick();
        assertEquals("There's no next episode", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(a));
    }
}
