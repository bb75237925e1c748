package com.syviria.dreambook.book;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the part's tests share: the seed books, a signed-in user, opening a book's page. */
final class BookTests {

    static final String FREE = "5A1C2E10-0001-4B1D-9D2A-000000000001";
    static final String COINS = "5A1C2E10-0002-4B1D-9D2A-000000000002";
    static final String VIP = "5A1C2E10-0003-4B1D-9D2A-000000000003";
    static final String COINS_30 = "5A1C2E10-0004-4B1D-9D2A-000000000004";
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
        return type.cast(found[0]);
    }

    /** Lets the screens' double-tap guards (800 ms) pass before the next tap. */
    static void afterTapGuard() {
        long tapped = System.currentTimeMillis();
        TestSupport.waitUntil("the double-tap guard", () -> System.currentTimeMillis() - tapped > 900);
    }
}
