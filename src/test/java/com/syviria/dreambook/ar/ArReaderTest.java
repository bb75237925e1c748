package com.syviria.dreambook.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.reading.Reader;
import com.syviria.dreambook.activity.MailSendActivity;
import com.syviria.dreambook.activity.ShareActivity;
import com.syviria.dreambook.fragment.CardOffLineReadFragment;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.unity3d.player.UnityPlayer;

import backend.ArRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Part P4: the AR reader on the Unity stand-in, with the stand-in's books got from the store. */
@RunWith(RobolectricTestRunner.class)
public class ArReaderTest {

    /** The AR book: two pages, an audio button on the first and a video button on the second. */
    private static final String BUGS = "5A1C2E10-0041-4B1D-9D2A-000000000041";
    /** The flash-card book: five cards in two courses (three to learn, two to listen to). */
    private static final String CARDS = "5A1C2E10-0045-4B1D-9D2A-000000000045";
    /** The sounds handed to the players, in order. */
    private static final List<DataSource> played = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void clear() {
        UnityPlayer.clearSentMessages();
        TestSupport.resetSingletons();
        // every sound (bundled or a book's) plays for 0.4 s on the framework player
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
    }

    private static String sent(String method) {
        String last = null;
        for (String[] m : UnityPlayer.getSentMessages()) {
            if (m[1].equals(method)) {
                last = m[2];
            }
        }
        return last;
    }

    @Test
    public void j41_arBookOpensOnUnityWithItsMarkersAndAHotspotPlaysItsSound() throws Exception {
        MXRARActivity ar = Reader.open(Reader.download(BUGS));
        TestSupport.waitUntil("the online fragment", () -> ar.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NormalBookOnLineReadFragment) && sent("LoadBookMarker") != null);
        JSONObject markers = new JSONObject(sent("LoadBookMarker"));
        assertEquals(BUGS, markers.getString("book_id"));
        assertEquals("m1", markers.getJSONObject("page").getString("1"));
        assertEquals("m2", markers.getJSONObject("page").getString("2"));
        assertEquals(ARUtil.getInstance().getBookAbsolutePath(BUGS), MXRConstant.APP_ROOT_PATH + markers.getString("book_id"));
        assertEquals(MXRConstant.APP_ROOT_PATH + "DreamCommon", ar.MsgGetResStoreRootPath());

        // the camera finds page 1 and the reader taps its sound button on Unity's scene: the page's sound plays
        ar.MsgSetCurMarkerIndex(0);
        ar.MsgBtnClick(1, "ba1", "", 100, 100);
        Reader.await("the hotspot's sound", ar::isPlayingAudio);
        assertEquals(DataSource.toDataSource(ARUtil.getInstance().getBookAbsolutePath(BUGS) + "/page1/a1.wav"), played.get(played.size() - 1));

        // the online screen's "offline" button brings the page-by-page fragment of the same book type
        ar.findViewById(R.id.iv_ar_offline).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil("the offline fragment", () -> ar.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NormalBookOffLineReadFragment && f.isVisible()));
    }

    @Test
    public void j45_cardBookOpensFlashCardsWithItsCards() throws Exception {
        Book book = Reader.download(CARDS);
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        Reader.usedPageButtonsBefore();
        ARUtil.getInstance().openBook(book, shelf);
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertEquals(FlashCardsActivity.class.getName(), started.getComponent().getClassName());
        FlashCardsActivity cards = Robolectric.buildActivity(FlashCardsActivity.class, started).setup().get();
        // two courses: the "cognition" and "listen" tabs are offered, not the other two
        TestSupport.waitUntil("the card tabs", () -> cards.findViewById(R.id.iv_look).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_cognition).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_listen).getVisibility());
        cards.findViewById(R.id.iv_cognition).performClick();
        TestSupport.waitUntil("the cards", () -> cards.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CardOffLineReadFragment && f.isAdded()));
        assertEquals(3, cards.getPhotos().size());
    }

    @Test
    public void j48_arPhotoIsSavedSharedAndTheBookMailed() throws Exception {
        MXRARActivity ar = Reader.open(Reader.download(BUGS));
        TestSupport.waitUntil("the online fragment", () -> sent("LoadBookMarker") != null);
        new File(MXRConstant.SHARED_PICTURE).delete();
        ar.findViewById(R.id.iv_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(MXRConstant.SHARED_PICTURE).length() > 0);

        ar.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(ar).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(BUGS, share.getStringExtra("guid"));

        Thread.sleep(850);  // the reader drops a second tap within 0.8 s of wall-clock time
        ar.findViewById(R.id.iv_email).performClick();
        Intent mail = shadowOf(ar).getNextStartedActivity();
        assertEquals(BUGS, mail.getStringExtra("guid"));
        MailSendActivity send = Robolectric.buildActivity(MailSendActivity.class, mail).setup().get();
        ((EditText) send.findViewById(R.id.et_mail_name)).setText("reader");
        ((EditText) send.findViewById(R.id.auto_mail_postfix)).setText("example.com");
        send.findViewById(R.id.iv_commit).performClick();
        TestSupport.waitUntil("the mail", () -> ArRoutes.mails().stream().anyMatch(m -> m[0].equals("reader@example.com") && m[1].equals(BUGS)));
        TestSupport.waitUntil("the sent message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bookNotOnThisDeviceOpensItsDetailPageAndABadMailAddressIsCaught() throws Exception {
        Book missing = new Book();
        missing.setGUID("NOT_DOWNLOADED");
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        ARUtil.getInstance().openBook(missing, shelf);
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NOT_DOWNLOADED", started.getStringExtra("bookGUID"));

        int before = ArRoutes.mails().size();
        Intent mail = new Intent(RuntimeEnvironment.getApplication(), MailSendActivity.class).putExtra("guid", BUGS);
        MailSendActivity send = Robolectric.buildActivity(MailSendActivity.class, mail).setup().get();
        ((EditText) send.findViewById(R.id.et_mail_name)).setText("reader");
        ((EditText) send.findViewById(R.id.auto_mail_postfix)).setText("example");
        send.findViewById(R.id.iv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ArRoutes.mails().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
