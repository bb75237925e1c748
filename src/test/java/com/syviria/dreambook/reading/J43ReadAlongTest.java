package com.syviria.dreambook.reading;

import static com.syviria.dreambook.reading.Reader.await;
import static com.syviria.dreambook.reading.Reader.pages;
import static com.syviria.dreambook.reading.Reader.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;


import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.view.dialog.ReadAlongGuidTipTwoDialog;
import com.syviria.dreambook.view.dialog.ResourceMenuGuidTipDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J43: read-along on the offline reader plays each page's audio and turns to the next page. */
@RunWith(RobolectricTestRunner.class)
public class J43ReadAlongTest {

    /** The sound files handed to the players, in order. */
    private final List<DataSource> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        TestSupport.resetSingletons();
        // every sound plays for 0.4 s on the framework player
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
    }

    /** Gets the stand-in's page-by-page book from the store and opens it from the shelf. */
    private static NormalBookOffLineReadFragment open() {
        return pages(Reader.open(Reader.download(ReadingTest.WOODS)), NormalBookOffLineReadFragment.class);
    }

    /** A page's audio as the book's files hold it. */
    private static DataSource audio(int page) {
        return DataSource.toDataSource(ARUtil.getInstance().getBookAbsolutePath(ReadingTest.WOODS) + "/page" + page + "/a" + page + ".wav");
    }

    @Test
    public void j43_readAlongPlaysEachPagesAudioAndTurnsThePage() throws Exception {
        // pages 1 and 5 have an audio button, pages 2 to 4 an image, a video and a link
        NormalBookOffLineReadFragment f = open();
        MXRARActivity a = (MXRARActivity) f.getActivity();
        // the first visit's tips: closing the resource-menu tip brings the read-along tip (this book has no read-through
        // track, so the tip without one), which a tap closes for good
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ResourceMenuGuidTipDialog && tip.isShowing());
        TestSupport.tap(tip.findViewById(R.id.resource_tip_content));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog along = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReadAlongGuidTipTwoDialog).findFirst().get();
        assertTrue(along.isShowing());
        TestSupport.tap(along.findViewById(R.id.read_along_tip_content));
        assertFalse(along.isShowing());

        tap(f.getView().findViewById(R.id.iv_continue_read_1));
        assertTrue(f.isContinueReading());
        // page 1's audio plays; its 0.4 s pass on the looper's clock, which the reader's frames also move on, so it (as
        // page 5's below) may be over by the time this looks
        await("page 1 audio", () -> opened.contains(audio(1)));
        // when it ends the reader turns on, passes the pages without audio and plays page 5's
        await("page 5 audio", () -> f.getCurrentImageIndex() == 4 && audio(5).equals(opened.get(opened.size() - 1)));
        // the last page's audio ends read-along there; the read-along tip stayed closed on the way
        await("read-along over", () -> !f.isContinueReading());
        assertEquals(4, f.getCurrentImageIndex());
        assertFalse(a.isPlayingAudio());
        assertFalse(along.isShowing());
    }

    @Test
    public void j43_tappingReadAlongWhileItPlaysPausesOnThePageAndAgainGoesOn() throws Exception {
        // a second and a half of sound: it still plays when the tap comes (0.4 s can be over by the time the test looks)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        NormalBookOffLineReadFragment f = open();
        MXRARActivity a = (MXRARActivity) f.getActivity();
        View readAlong = f.getView().findViewById(R.id.iv_continue_read_1);
        tap(readAlong);
        await("page 1 audio", a::isPlayingAudio);
        tap(readAlong);
        assertFalse(a.isPlayingAudio());
        // paused: well past the sound's length the reader is still on page 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, f.getCurrentImageIndex());
        assertTrue(f.isContinueReading());
        // a second tap goes on with the page's audio, and when it ends the reader turns the page
        tap(readAlong);
        assertTrue(a.isPlayingAudio());
        await("page 2", () -> f.getCurrentImageIndex() >= 1);
    }
}
