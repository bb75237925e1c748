package com.syviria.dreambook.book;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.view.widget.DownloadProgressBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the book tests share: the seed books, a signed-in user, opening a book's page. */
final class BookTests {

    static final String FREE = "5A1C2E10-0001-4B1D-9D2A-000000000001";
    static final String COINS = "5A1C2E10-0002-4B1D-9D2A-000000000002";
    static final String VIP = "5A1C2E10-0003-4B1D-9D2A-000000000003";
    static final String COINS_30 = "5A1C2E10-0004-4B1D-9D2A-000000000004";
    /** A VIP book with two labels, Dinosaurs and Robots (Dinosaur Museum Night). */
    static final String TWO_LABELS = "5A1C2E10-0006-4B1D-9D2A-000000000006";
    /** A coin book that the stand-in's activation code AC-MITTEN-5261 also unlocks (The Lost Mitten). */
    static final String CODE = "5A1C2E10-0009-4B1D-9D2A-000000000009";

    private BookTests() {
    }

    static BookDetailActivity open(String guid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookGUID", guid);
        BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil("the book's detail", () -> a.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        return a;
    }

    static <T extends Fragment> T waitForDialog(FragmentActivity a, Class<T> type) {
        Object[] found = new Object[1];
        TestSupport.waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        View shown = type.cast(found[0]).getView();
        TestSupport.waitUntil(type.getSimpleName() + " laid out", () -> shown.getWidth() > 0);
        return type.cast(found[0]);
    }

    /**
     * Whether the page's download bar shows these words, after the given icon (0 for none): the bar draws its words
     * as a picture, so its pixels are compared with those of the same bar drawn with them (native graphics only).
     */
    static boolean downloadBarShows(BookDetailActivity a, int icon, String words) {
        DownloadProgressBar shown = a.findViewById(R.id.pb_download);
        DownloadProgressBar drawn = a.getLayoutInflater().inflate(R.layout.snap_activity_book_detail_new_layout, null).findViewById(R.id.pb_download);
        View label = a.getLayoutInflater().inflate(R.layout.book_detail_download_content_layout, null);
        ImageView image = label.findViewById(R.id.iv_detail_download);
        if (icon == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageResource(icon);
        }
        ((TextView) label.findViewById(R.id.tv_detail_download)).setText(words);
        drawn.measure(View.MeasureSpec.makeMeasureSpec(shown.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(shown.getHeight(), View.MeasureSpec.EXACTLY));
        drawn.layout(0, 0, shown.getWidth(), shown.getHeight());
        drawn.setInitialView(label);
        drawn.setStateType(-1);
        drawn.setProgress(0);
        return TestSupport.picture(shown).sameAs(TestSupport.picture(drawn));
    }

    /** Lets the screens' double-tap guards (800 ms) pass before the next tap. */
    static void afterTapGuard() {
        long tapped = System.currentTimeMillis();
        TestSupport.waitUntil("the double-tap guard", () -> System.currentTimeMillis() - tapped > 900);
    }
}
