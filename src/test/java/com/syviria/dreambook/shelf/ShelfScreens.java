package com.syviria.dreambook.shelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.fragment.ShelfPageFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.BookDetailUtils;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the shelf tests share: a fresh app on Wi-Fi, a book's detail from the stand-in, the main screen's shelf tab. */
final class ShelfScreens {

    static final String DINO = "5A1C2E10-0001-4B1D-9D2A-000000000001";
    static final String OCEAN = "5A1C2E10-0002-4B1D-9D2A-000000000002";

    /** The main screen mainShelf showed last. */
    private static ActivityController<MainManageActivity> sShown;

    private ShelfScreens() {
    }

    /** A fresh install on Wi-Fi: the singletons let go of the previous test's app. */
    static Application fresh() {
        TestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        wifi(app);
        shadowOf(app).grantPermissions(LaunchActivity.PERMISSION);
        return app;
    }

    /** The network a context sees is Wi-Fi (each context has its own connectivity manager). */
    static void wifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    static Book detail(String guid) {
        Book[] out = new Book[1];
        BookDetailUtils.getBookDetail(guid, new BookDetailUtils.BookDetail() {
            @Override
            public void onDetailSuccess(Book book) {
                out[0] = book;
            }

            @Override
            public void onDetailFailed(com.android.volley.VolleyError error) {
            }
        }, false);
        TestSupport.waitUntil("book detail", () -> out[0] != null);
        return out[0];
    }

    /** The main screen with its bookshelf tab tapped. */
    static MainManageActivity mainShelf() throws InterruptedException {
        sShown = Robolectric.buildActivity(MainManageActivity.class).setup();
        MainManageActivity main = sShown.get();
        wifi(main);
        tap(main.findViewById(R.id.linear_bookshelf));
        TestSupport.waitUntil("the shelf", () -> page(main) != null && page(main).getView() != null);
        return main;
    }

    /** Back from the screen the main screen opened (the reader): it went under that screen and is shown again. */
    static void back() {
        sShown.pause().stop().restart().resume();
    }

    static ShelfPageFragment page(MainManageActivity main) {
        return (ShelfPageFragment) main.getSupportFragmentManager().findFragmentByTag(ShelfPageFragment.class.getSimpleName());
    }

    /** The shelf's tab at a position (0: my books, 1: recently read). */
    static ShelfFragment tab(MainManageActivity main, int position) {
        for (Fragment f : page(main).getChildFragmentManager().getFragments()) {
            if (f instanceof ShelfFragment && f.getArguments().getInt("type") == (position == 0 ? ShelfFragment.TYPE_LIKE : ShelfFragment.TYPE_READED)) {
                return (ShelfFragment) f;
            }
        }
        throw new AssertionError("no shelf tab " + position);
    }

    /** The shelf row of a book, laid out as on screen (null when the tab does not list it). */
    static View row(ShelfFragment tab, String guid) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof Book && guid.equals(((Book) tag).getGUID())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(View v) throws InterruptedException {
        Thread.sleep(600); // the main screen and the shelf ignore taps closer than 200 / 500 ms
        shadowOf(Looper.getMainLooper()).idle(); // the screen lays out what it just showed
        TestSupport.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for the screens' delayed posts. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
