package com.syviria.dreambook.reading;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.fragment.OffLineReadFragment;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.fragment.ShelfPageFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.PaySingleDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The book reader as a user drives it: the book got from the store, its steps posted with delays, its tap guard, its pages laid out. */
public final class Reader {

    private static long lastTap;

    private Reader() {
    }

    /** Waits while the main looper runs and its clock moves on (the reader posts its steps with delays). */
    public static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Taps a view of the reader, which drops a tap within 0.8 s (wall-clock) of the one before. */
    public static void tap(View v) {
        waitTapGuard();
        TestSupport.tap(v);
        lastTap = System.currentTimeMillis();
    }

    /** A finger put down on the screen at (x, y) and lifted, delivered to the window of the activity or dialog. */
    public static void touch(Window.Callback a, float x, float y) {
        waitTapGuard();
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        lastTap = System.currentTimeMillis();
    }

    /** A finger on the view's centre, delivered to the window of the activity or dialog that shows it. */
    public static void touch(Window.Callback a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(a, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** Taps the reader's page at (x, y), a second apart, until its bars (the footer) are shown or hidden. */
    static void showBars(OffLineReadFragment f, float x, float y, boolean shown) {
        View footer = f.getView().findViewById(R.id.ll_offline_footer);
        for (int n = 0; n < 3 && footer.isShown() != shown; n++) {
            touch(f.getActivity(), x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        await(shown ? "the bars shown" : "the bars hidden", () -> footer.isShown() == shown);
    }

    /**
     * Touches the picture of the reader's thumbnail strip item i. The strip scrolls to the current page and this host draws
     * no frame by itself: a frame drawn once the scroll's time is over ends the scroll first, as a device's frames would.
     */
    static void touchThumbnail(OffLineReadFragment f, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.picture(f.getActivity().getWindow().getDecorView());
        LinearLayout strip = f.getView().findViewById(R.id.ll_photos);
        touch(f.getActivity(), strip.getChildAt(i).findViewById(R.id.iv_photo_content));
    }

    /** A finger put down on the screen at (fromX, y), slid to (toX, y) and lifted within 0.1 s, delivered to the window. */
    public static void swipe(Activity a, float fromX, float toX, float y) {
        waitTapGuard();
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(now, now + 25 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, fromX + (toX - fromX) * i / 4, y, 0));
        }
        lastTap = System.currentTimeMillis();
    }

    /** Whether the reader's page view shows the book's page picture markers/{@code picture}, as the book's files hold it. */
    static boolean showsPicture(ViewAnimator content, String book, String picture) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.getCurrentView().findViewById(R.id.iv_first_content)).getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeFile(ARUtil.getInstance().getBookAbsolutePath(book) + "/markers/" + picture));
    }

    private static void waitTapGuard() {
        long wait = lastTap + 850 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Gets a book as a user does: its store page's download button; a coin book is bought with the signed-in reader's
     * coins on the pay dialog, and the prompts on the way (no Wi-Fi) are answered yes. Waits until the downloader has it
     * complete on the shelf, and returns the shelf's row of it.
     */
    public static Book download(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookGUID", guid);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        waitUntil("the book's page", () -> detail.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        MXRDBManager db = MXRDBManager.getInstance(detail);
        Set<Object> answered = new HashSet<>();
        answered.add(ShadowDialog.getLatestDialog());  // shown before: not a prompt of this download
        TestSupport.tap(detail.findViewById(R.id.pb_download));
        waitUntil("the download of " + guid, () -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaySingleDialog && f.getView() != null && answered.add(f)) {
                    TestSupport.tap(f.getView().findViewById(R.id.rl_purchase));
                }
            }
            Dialog prompt = ShadowDialog.getLatestDialog();
            if (prompt instanceof MaterialDialog && prompt.isShowing() && answered.add(prompt)) {
                TestSupport.tap(((MaterialDialog) prompt).getActionButton(DialogAction.POSITIVE));
            }
            return db.getBook(guid) != null && db.getBook(guid).getDownloadPercent() >= 100;
        });
        detail.finish();
        return db.getBook(guid);
    }

    /** Opens the book from the shelf and starts the reader screen it asks for. */
    public static MXRARActivity open(Book book) {
        return Robolectric.buildActivity(MXRARActivity.class, opening(book)).setup().get();
    }

    /** What the shelf starts when the reader taps the book's row on the main screen's bookshelf tab: the reader screen. */
    public static Intent opening(Book book) {
        return opening(book, MXRARActivity.class);
    }

    /** What the shelf starts when the reader taps the book's row on the main screen's bookshelf tab: the book's screen. */
    public static Intent opening(Book book, Class<? extends Activity> screen) {
        usedPageButtonsBefore();
        MainManageActivity main = Robolectric.buildActivity(MainManageActivity.class).setup().get();
        shelfTap(main.findViewById(R.id.linear_bookshelf));
        View[] row = new View[1];
        waitUntil("the book on the shelf", () -> (row[0] = shelfRow(main, book.getGUID())) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before (the launch's main screen): not what the row starts
        }
        shelfTap(row[0]);
        // the reader screen, after any screen a splash still had on its way
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the shelf row opened no reader", started);
        main.finish();
        return started;
    }

    /** The main screen and the shelf drop a tap within 200 / 500 ms (wall-clock) of the one before. */
    private static void shelfTap(View v) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a book on the "my books" tab of the shelf, once laid out on screen. */
    private static View shelfRow(MainManageActivity main, String guid) {
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(ShelfPageFragment.class.getSimpleName());
        if (page == null || page.getView() == null) return null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof ShelfFragment && f.getView() != null && f.getArguments().getInt("type") == ShelfFragment.TYPE_LIKE) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                for (int i = 0; i < list.getChildCount(); i++) {
                    Object tag = list.getChildAt(i).getTag();
                    if (tag instanceof Book && guid.equals(((Book) tag).getGUID())) return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * The reader has tapped a page button before: the first button's endless wiggle hint (a repeating animator whose
     * frames each move Robolectric's vsync clock on) would otherwise keep the main looper from ever going idle.
     */
    public static void usedPageButtonsBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("has_click_first_btn", true).commit();
    }

    /** The activity's reader of the given kind once its pages are laid out, else null. */
    public static <T extends Fragment> T laid(FragmentActivity a, Class<T> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null && ((LinearLayout) f.getView().findViewById(R.id.ll_photos)).getChildCount() > 0) {
                return kind.cast(f);
            }
        }
        return null;
    }

    /** Waits for the activity's reader of the given kind to lay out its pages, and returns it. */
    public static <T extends Fragment> T pages(FragmentActivity a, Class<T> kind) {
        await(kind.getSimpleName() + " pages", () -> laid(a, kind) != null);
        return laid(a, kind);
    }
}
