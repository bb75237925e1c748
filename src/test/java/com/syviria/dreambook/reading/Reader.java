package com.syviria.dreambook.reading;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The book reader as a user drives it: its steps posted with delays, its tap guard, its pages laid out. */
final class Reader {

    private static long lastTap;

    private Reader() {
    }

    /** Waits while the main looper runs and its clock moves on (the reader posts its steps with delays). */
    static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Clicks a view of the reader, which drops a tap within 0.8 s (wall-clock) of the one before. */
    static void tap(View v) {
        long wait = lastTap + 850 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        v.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** Opens the book as the shelf does (ARUtil.openBook) and starts the reader screen it asks for. */
    static MXRARActivity open(Book book) {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        ARUtil.getInstance().openBook(book, shelf);
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertEquals(MXRARActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MXRARActivity.class, started).setup().get();
    }

    /** The activity's reader of the given kind once its pages are laid out, else null. */
    static <T extends Fragment> T laid(FragmentActivity a, Class<T> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null && ((LinearLayout) f.getView().findViewById(R.id.ll_photos)).getChildCount() > 0) {
                return kind.cast(f);
            }
        }
        return null;
    }

    /** Waits for the activity's reader of the given kind to lay out its pages, and returns it. */
    static <T extends Fragment> T pages(FragmentActivity a, Class<T> kind) {
        await(kind.getSimpleName() + " pages", () -> laid(a, kind) != null);
        return laid(a, kind);
    }
}
