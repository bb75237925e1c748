/*
 * Robolectric tests that drive a downloaded book's reader to put the user's own content on a page
 * and check where it ends up. The helpers chain together: `add` opens the add panel and picks an
 * entry, and `photo`, `link` and `comment` each then fill the panel's picker or dialog and submit
 * it. `shown` and `viewOf` read the resulting buttons back from the page's custom frame. The first
 * test checks that all four items are saved to the book's `ugcConfig.json` when the reader closes,
 * come back on reopen, and that deleting one updates both the page and the file. The second test
 * checks that invalid inputs add nothing. After each tap the main looper is idled so the work the
 * tap posts has run before the next step.
 */
package com.syviria.dreambook.reading;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static com.syviria.dreambook.reading.Reader.await;
import static com.syviria.dreambook.reading.Reader.laid;
import static com.syviria.dreambook.reading.Reader.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.view.dialog.AudioCaptureDialog;
import com.syviria.dreambook.view.dialog.CommentDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J47: the user's own photo, audio clip, web link and comment on a page of a downloaded book. */
@RunWith(RobolectricTestRunner.class)
public class J47UgcTest {

    /** A seed book of two plain pages. */
    private static final String PAPER_BOATS = "5A1C2E10-0010-4B1D-9D2A-000000000010";

    @BeforeClass
    public static void startServer() {
        // Runs once, before either test of the class.
        TestSupport.server();
    }

    @Before
    public void reset() {
        // Runs before each test, so both tests start from freshly reset singletons.
        TestSupport.resetSingletons();
        // the recorder's start "ding" plays for 0.4 s on the framework player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    private static NormalBookOffLineReadFragment fragment(MXRARActivity a) {
        // Returns null while the fragment has no page thumbnails; callers use it only after
        // `open`, which has already waited for them.
        return laid(a, NormalBookOffLineReadFragment.class);
    }

    /** Opens the book from the shelf, as the stand-in's page-by-page book got from the store. */
    private static ActivityController<MXRARActivity> open(Book book) {
        // `setup()` takes the activity through create, start and resume with the intent that a tap
        // on the shelf row produced.
        ActivityController<MXRARActivity> c = Robolectric.buildActivity(MXRARActivity.class, Reader.opening(book)).setup();
        // Blocks until the reader has laid out its pages, so `fragment(c.get())` is non-null
        // afterwards.
        pages(c.get(), NormalBookOffLineReadFragment.class);
        return c;
    }

    /** Taps a view of the reader and runs what the tap posts. */
    private static void tap(OffLineReadFragment f, int id) throws Exception {
        // `Reader.tap` first sleeps until about 0.85 s have passed since the previous tap, because
        // the reader ignores taps closer together than 0.8 s.
        Reader.tap(f.getView().findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the add panel and picks one of its entries. */
    private static void add(OffLineReadFragment f, int id) throws Exception {
        // Both taps go through the reader's tap guard, so the panel entry is not dropped as a
        // second tap too soon after the first.
        tap(f, R.id.iv_add_open_close);
        tap(f, id);
    }

    /** The user's buttons on the page, by kind (the button views carry their Button3D). */
    private static Map<String, Button3D> shown(OffLineReadFragment f) {
        FrameLayout custom = f.getView().findViewById(R.id.fl_custom_parent);
        Map<String, Button3D> kinds = new HashMap<>();
        for (int i = 0; i < custom.getChildCount(); i++) {
            // Each child of `fl_custom_parent` is one user button, and its `ugc_image` view
            // carries that button's `Button3D` as its tag.
            Button3D b = (Button3D) custom.getChildAt(i).findViewById(R.id.ugc_image).getTag();
            // Keys by action type name, so two buttons of the same kind would collapse into one
            // entry; each test adds at most one of each kind.
            kinds.put(b.getActionType().name(), b);
        }
        return kinds;
    }

    private static void comment(OffLineReadFragment f, String text) throws Exception {
        add(f, R.id.iv_add_comment);
        // The comment dialog is a child fragment of the reader and is found by its tag.
        CommentDialog d = (CommentDialog) f.getChildFragmentManager().findFragmentByTag("CommentDialog");
        ((EditText) d.getView().findViewById(R.id.comment_edit)).setText(text);
        // The dialog's complete button is tapped directly, without waiting on the reader's tap
        // guard.
        TestSupport.tap(d.getView().findViewById(R.id.comment_complete));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void link(OffLineReadFragment f, String url) throws Exception {
        add(f, R.id.iv_add_link);
        // The newest showing `MaterialDialog` is taken, which skips any first-use tip dialogs that
        // were shown earlier.
        MaterialDialog d = shownDialog(MaterialDialog.class);
        ((EditText) d.getCustomView().findViewById(R.id.et_input)).setText(url);
        TestSupport.tap(d.getActionButton(DialogAction.POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery hands back the picked file as the selector's "select_result" list. */
    private static void photo(MXRARActivity a, OffLineReadFragment f, File picked) throws Exception {
        add(f, R.id.iv_add_picture);
        // Picking the picture entry must have started an activity for a result; the assertion
        // fails here if it did not.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(gallery);
        ArrayList<String> result = new ArrayList<>();
        result.add(picked.getAbsolutePath());
        // Passing back the recorded request intent lets the result reach the activity under the
        // request code it asked with.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j47_photoAudioLinkAndCommentStayOnThePageAndOneIsRemoved() throws Exception {
        Book book = Reader.download(ReadingTest.WOODS);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/me.png");
        // Creates the file that the simulated gallery will hand back as the user's pick.
        SeedBook.png(picked, 32, 32, 3);
        ActivityController<MXRARActivity> c = open(book);
        MXRARActivity a = c.get();
        NormalBookOffLineReadFragment f = fragment(a);

        photo(a, f, picked);
        // the recorder starts after its count-in; stopping it hands the clip to the page
        add(f, R.id.iv_add_record);
        AudioCaptureDialog rec = shownDialog(AudioCaptureDialog.class);
        String stop = a.getString(R.string.stop_record_audio);
        // Each round of `await` advances the looper by 100 ms, so the count-in and the 0.4 s start
        // sound run to completion until the button's label changes to the stop text.
        await("recording", () -> getText(rec).equals(stop));
        TestSupport.tap(rec.findViewById(R.id.btn_start_stop));
        // Stopping the recording also closes the dialog.
        assertFalse(rec.isShowing());
        link(f, "https://example.com/mine");
        comment(f, "my note");

        Map<String, Button3D> kinds = shown(f);
        // One button per added item, and each is of a different kind.
        assertEquals(4, kinds.size());
        String img = kinds.get("DE_ACTION_2D_IMAGE").getUrl();
        // The photo is copied under the book's first marker path with a `.png` name; a few lines
        // below, matching byte lengths show the whole picked file was copied.
        assertTrue(img.startsWith(a.getMarkerPathByIndex(0)) && img.endsWith(".png"));
        assertTrue(kinds.get("DE_ACTION_AUDIO").getUrl().endsWith(".3gpp"));
        assertEquals("https://example.com/mine", kinds.get("DE_ACTION_WEBSITE").getUrl());
        // A comment button keeps its text in the URL field.
        assertEquals("my note", kinds.get("DE_ACTION_COMMENT").getUrl());
        assertEquals(picked.length(), new File(img).length());

        // leaving the book saves the page's content; reopening shows it again
        c.pause().stop().destroy();
        // the page's buttons are saved under its page index ("1") in the book's UgcButton/ugcConfig.json
        File config = new File(ARUtil.getInstance().getCustomBtnJsonPath(ARUtil.getInstance().getBookAbsolutePath(ReadingTest.WOODS)), "ugcConfig.json");
        // The config is a JSON object keyed by page index; page "1" holds all four buttons.
        assertEquals(4, new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)).getJSONArray("1").length());
        // Reopening gives a new activity and fragment, so the old references are replaced.
        c = open(book);
        a = c.get();
        f = fragment(a);
        kinds = shown(f);
        assertEquals(4, kinds.size());
        assertEquals(img, kinds.get("DE_ACTION_2D_IMAGE").getUrl());
        assertEquals("https://example.com/mine", kinds.get("DE_ACTION_WEBSITE").getUrl());
        // a tap on the comment shows its text
        View note = viewOf(f, kinds.get("DE_ACTION_COMMENT"));
        Reader.tap(note);
        shadowOf(Looper.getMainLooper()).idle();
        // The comment's text is shown in a popup window, not in a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("my note", ((TextView) popup.getContentView().findViewById(R.id.comment_content_view)).getText().toString());
        popup.dismiss();

        // a long press opens the edit menu; "delete" drops the photo from the page and the saved data
        View pic = viewOf(f, kinds.get("DE_ACTION_2D_IMAGE"));
        pic.performLongClick();
        long now = SystemClock.uptimeMillis();
        // After the long click, a down and an up event 50 ms apart at (10, 10) are sent to the
        // picture view itself.
        pic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pic.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        MaterialDialog menu = shownDialog(MaterialDialog.class);
        // Item 1 of the edit menu is the delete entry.
        selectItem(menu, 1);
        assertEquals(3, shown(f).size());
        assertFalse(shown(f).containsKey("DE_ACTION_2D_IMAGE"));
        // Polls until the copied photo is gone from disk.
        waitUntil("photo file deleted", () -> !new File(img).exists());
        // Closing the reader again writes the saved config with the photo removed.
        c.pause().stop().destroy();
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        assertEquals(3, saved.getJSONArray("1").length());
        assertFalse(saved.toString().contains(".png"));
    }

    @Test
    public void anUnpictureFileAnEmptyLinkAndAnEmptyCommentAddNothing() throws Exception {
        // another book than the first test's: the device's book folders stay from test to test
        Book book = Reader.download(PAPER_BOATS);
        // A text file is returned as the picked "picture".
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/notes.txt");
        SeedBook.file(picked, "text");
        ActivityController<MXRARActivity> c = open(book);
        MXRARActivity a = c.get();
        NormalBookOffLineReadFragment f = fragment(a);
        photo(a, f, picked);
        link(f, "");
        // An empty link shows a toast-style dialog with the link error text; every shown dialog is
        // searched for it.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.txt_toastcontent) != null
                && a.getString(R.string.error_link).equals(((TextView) d.findViewById(R.id.txt_toastcontent)).getText().toString())));
        // A comment made only of spaces counts as empty.
        comment(f, "   ");
        assertTrue(shown(f).isEmpty());
        c.pause().stop().destroy();
        // With nothing on the page, closing the reader writes no config file at all.
        assertFalse(new File(ARUtil.getInstance().getCustomBtnJsonPath(ARUtil.getInstance().getBookAbsolutePath(PAPER_BOATS)), "ugcConfig.json").exists());
    }

    /** The latest dialog of the given kind on screen (the reader's first-use tips show beside them). */
    private static <T extends Dialog> T shownDialog(Class<T> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from newest to oldest; `isShowing` skips dialogs that were already
        // dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i)) && shown.get(i).isShowing()) return kind.cast(shown.get(i));
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    private static String getText(Dialog d) {
        // The recorder's start/stop button label is the sign of whether recording has begun.
        return ((TextView) d.findViewById(R.id.btn_start_stop)).getText().toString();
    }

    private static View viewOf(OffLineReadFragment f, Button3D b) {
        FrameLayout custom = f.getView().findViewById(R.id.fl_custom_parent);
        for (int i = 0; i < custom.getChildCount(); i++) {
            View v = custom.getChildAt(i).findViewById(R.id.ugc_image);
            // Tags are compared by identity, so the `Button3D` must be the same instance that
            // `shown` returned.
            if (v.getTag() == b) return v;
        }
        throw new AssertionError("no view for " + b.getID());
    }

    private static void selectItem(MaterialDialog menu, int which) {
        // The menu's items live in a RecyclerView that this host has not laid out, so it has no
        // children until it is measured and laid out by hand.
        android.support.v7.widget.RecyclerView list = menu.getRecyclerView();
        // Measures exactly 480 by 2000 px, enough height for the menu's rows to be bound as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // `which` is the child position, and the rows start at 0 in list order.
        TestSupport.tap(list.getChildAt(which));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
