package com.syviria.dreambook.ar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.reading.Reader;
import com.syviria.dreambook.activity.MailSendActivity;
import com.syviria.dreambook.activity.ShareActivity;
import com.syviria.dreambook.activity.ShareVedioActivity;
import com.syviria.dreambook.fragment.CardOffLineReadFragment;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.view.dialog.PanoLoadingDialog;
import com.syviria.dreambook.view.dialog.ShareDialog;
import com.syviria.dreambook.view.dialog.VideoCreatingDialog;
import com.unity3d.player.UnityPlayer;

import backend.ArRoutes;

import cn.sharesdk.framework.Platform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The AR reader on the Unity stand-in, with the stand-in's books got from the store. */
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LaunchActivity.PERMISSION);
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

    /** Taps a view as a person does, through the reader tests' tap, which waits out the screens' tap guards. */
    private static void tap(View v) {
        Reader.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The AR reader of a book opened from the shelf, once Unity has loaded the book's markers and taken its loading view away. */
    private static MXRARActivity arReader(String guid) {
        MXRARActivity ar = Robolectric.buildActivity(MXRARActivity.class, Reader.opening(Reader.download(guid))).setup().get();
        TestSupport.waitUntil("the online fragment", () -> ar.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NormalBookOnLineReadFragment) && sent("LoadBookMarker") != null);
        ar.MsgRemoveGameLoadingView();
        Reader.await("the AR screen", () -> ar.findViewById(R.id.fl_rootview).isShown());
        return ar;
    }

    /** The view with this id that the screen shows (the reader holds a portrait and a landscape copy of its controls). */
    private static View shown(android.app.Activity a, int id) {
        View found = shown(a.getWindow().getDecorView(), id);
        assertTrue("nothing shown with id " + a.getResources().getResourceEntryName(id), found != null);
        return found;
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view showing this text on the screen. */
    private static View shownText(android.app.Activity a, String text) {
        View found = shownText(a.getWindow().getDecorView(), text);
        assertTrue("nothing shows " + text, found != null);
        return found;
    }

    private static View shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the dialog shows the text. */
    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Builds the share screen the intent asks for, picks WhatsApp among its choices; the post the platform got. */
    private static String[] postToWhatsApp(Intent intent) {
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // the choices once they are laid out on the screen
        TestSupport.waitUntil("the share choices", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp).getWidth() > 0;
        });
        int posts = Platform.getShared().size();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_wahtsapp));
        TestSupport.waitUntil("the post", () -> Platform.getShared().size() > posts);
        TestSupport.waitUntil("the share screen closed", share::isFinishing);
        return Platform.getShared().get(posts);
    }

    @Test
    public void j41_arBookOpensOnUnityWithItsMarkersAndAHotspotPlaysItsSound() throws Exception {
        MXRARActivity ar = arReader(BUGS);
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
        tap(shown(ar, R.id.iv_ar_offline));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil("the offline fragment", () -> ar.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NormalBookOffLineReadFragment && f.isVisible()));
    }

    @Test
    public void j41_unityLoadingAPanoramaShowsItsLoadingScreen() throws Exception {
        MXRARActivity ar = arReader(BUGS);
        // Unity asks for the 360° loading screen while it loads a panorama
        ar.MsgShowPanoLoadingView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PanoLoadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j45_cardBookOpensFlashCardsWithItsCards() throws Exception {
        Intent started = Reader.opening(Reader.download(CARDS), FlashCardsActivity.class);
        assertEquals(FlashCardsActivity.class.getName(), started.getComponent().getClassName());
        FlashCardsActivity cards = Robolectric.buildActivity(FlashCardsActivity.class, started).setup().get();
        // two courses: the "cognition" and "listen" tabs are offered, not the other two
        TestSupport.waitUntil("the card tabs", () -> cards.findViewById(R.id.iv_look).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_cognition).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_listen).getVisibility());
        tap(cards.findViewById(R.id.iv_cognition));
        TestSupport.waitUntil("the cards", () -> cards.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CardOffLineReadFragment && f.isAdded()));
        assertEquals(3, cards.getPhotos().size());
    }

    @Test
    public void j48_arPhotoTakenTheBookAndARecordedVideoSharedToThePlatformAndTheBookMailed() throws Exception {
        MXRARActivity ar = arReader(BUGS);
        new File(MXRConstant.SHARED_PICTURE).delete();
        tap(shown(ar, R.id.iv_record));
        assertTrue(new File(MXRConstant.SHARED_PICTURE).length() > 0);

        // a video: the gallery's "Video", the record button to start (the camera, back and share buttons give way to the
        // time counter, whose seconds don't tick on the host, which never marks a window visible), again once the
        // shortest video is recorded to stop; the video is saved in the book's album and its share page opens
        tap(shownText(ar, ar.getString(R.string.video_message)));
        tap(shown(ar, R.id.iv_record));
        shown(ar, R.id.ar_chronometer);
        assertTrue(shown(ar.getWindow().getDecorView(), R.id.iv_share) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        tap(shown(ar, R.id.iv_record));
        assertTrue(shown(ar.getWindow().getDecorView(), R.id.ar_chronometer) == null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoCreatingDialog && !ShadowDialog.getLatestDialog().isShowing());
        Intent recorded = shadowOf(ar).getNextStartedActivity();
        assertEquals(ShareVedioActivity.class.getName(), recorded.getComponent().getClassName());
        File video = new File(recorded.getStringExtra("image_url"));
        assertEquals(new File(MXRConstant.SCREEN_SHOT_PATH + ar.getBookName()), video.getParentFile());
        assertTrue(video.getName(), video.getName().matches("\\d{8}_\\d{6}\\.mp4") && video.length() > 0);

        // shared from its page: it is uploaded, and the platform gets its address and its frame as the picture (the
        // recorder's stand-in writes no real video: the decoder is given its frame)
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "60");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "60");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 4000000, Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        ShareVedioActivity preview = Robolectric.buildActivity(ShareVedioActivity.class, recorded).setup().get();
        tap(preview.findViewById(R.id.sv_share));
        String[] post = postToWhatsApp(shadowOf(preview).getNextStartedActivity());
        assertTrue(post[5], post[5].startsWith(TestSupport.server().url() + "/cdn/bookShareVideo/shareVideo/") && post[5].endsWith("_" + video.getName()));
        try (InputStream in = new URL(post[5]).openStream()) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
        assertTrue(post[2], new File(post[2]).length() > 0);
        TestSupport.waitUntil("the video's screen closed", preview::isFinishing);

        // the share button, shown again, shares the book: the platform gets its page's address and its cover from the
        // book's files
        tap(shown(ar, R.id.iv_share));
        Intent share = shadowOf(ar).getNextStartedActivity();
        assertEquals(BUGS, share.getStringExtra("guid"));
        post = postToWhatsApp(share);
        assertEquals("WhatsApp", post[0]);
        assertEquals(new File(ARUtil.getInstance().getBookAbsolutePath(BUGS), "cover-" + BUGS + ".png"), new File(post[2]).getCanonicalFile());
        assertTrue(post[2], new File(post[2]).length() > 0);
        assertTrue(post[5], post[5].contains("&bookGUID=" + BUGS));

        // the mail button: a wrong address is caught, the right one gets the book's mail
        tap(shown(ar, R.id.iv_email));
        Intent mail = shadowOf(ar).getNextStartedActivity();
        assertEquals(BUGS, mail.getStringExtra("guid"));
        MailSendActivity send = Robolectric.buildActivity(MailSendActivity.class, mail).setup().get();
        int before = ArRoutes.mails().size();
        ((EditText) send.findViewById(R.id.et_mail_name)).setText("reader");
        ((EditText) send.findViewById(R.id.auto_mail_postfix)).setText("example");
        tap(send.findViewById(R.id.iv_commit));
        assertTrue(shows(ShadowDialog.getLatestDialog(), send.getString(R.string.mail_address_error)));
        assertEquals(before, ArRoutes.mails().size());
        ((EditText) send.findViewById(R.id.auto_mail_postfix)).setText("example.com");
        tap(send.findViewById(R.id.iv_commit));
        TestSupport.waitUntil("the mail", () -> ArRoutes.mails().stream().anyMatch(m -> m[0].equals("reader@example.com") && m[1].equals(BUGS)));
        TestSupport.waitUntil("the sent message", () -> shows(ShadowDialog.getLatestDialog(), send.getString(R.string.send_success_message)));
        // a screen left while its mail is on the way shows no message when the answer comes
        ActivityController<MailSendActivity> left = Robolectric.buildActivity(MailSendActivity.class, mail).setup();
        ((EditText) left.get().findViewById(R.id.et_mail_name)).setText("leaver");
        ((EditText) left.get().findViewById(R.id.auto_mail_postfix)).setText("example.com");
        TestSupport.tap(left.get().findViewById(R.id.iv_commit));
        left.pause().stop().destroy();
        TestSupport.waitUntil("the second mail", () -> ArRoutes.mails().stream().anyMatch(m -> m[0].equals("leaver@example.com")));
        TestSupport.holds("no message on the left screen", () -> !shows(ShadowDialog.getLatestDialog(), send.getString(R.string.send_success_message)));
    }
}
