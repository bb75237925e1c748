package com.syviria.dreambook.reading;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.dialog.BookSourceMenuDialog;
import com.syviria.dreambook.view.dialog.ImageViewDialog;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;

import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** P5: reading a downloaded book page by page, its own content, DIY books and the knowledge test. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Waits while the main looper runs and its clock moves on (the reader posts its steps with delays). */
    static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static NormalBookOffLineReadFragment open(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MXRARActivity.class).putExtra("guid", guid);
        ActivityController<MXRARActivity> c = Robolectric.buildActivity(MXRARActivity.class, intent).setup();
        MXRARActivity a = c.get();
        await("offline page shown", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalBookOffLineReadFragment && f.getView() != null
                        && ((LinearLayout) f.getView().findViewById(R.id.ll_photos)).getChildCount() > 0) return true;
            }
            return false;
        });
        return (NormalBookOffLineReadFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    /** Clicks the resource menu's entry of the given resource id. */
    private static void pick(RecyclerView list, String name) {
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
        f.getView().findViewById(R.id.iv_sourcelist).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BookSourceMenuDialog && menu.isShowing());
        pick(menu.findViewById(R.id.recyclerView), name);
        await(name + " shown", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> shows.isInstance(d) && d.isShowing()));
    }

    @Test
    public void j42_readPageByPageAndOpenAResource() throws Exception {
        SeedBook.lay("BOOK42", 4);
        NormalBookOffLineReadFragment f = open("BOOK42");
        MXRARActivity a = (MXRARActivity) f.getActivity();
        LinearLayout strip = f.getView().findViewById(R.id.ll_photos);
        assertEquals(4, strip.getChildCount());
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
    }
}
