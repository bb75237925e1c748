/*
 * Robolectric tests that drive the store screens against a backend server, each test building real
 * activities, waiting with TestSupport.waitUntil for served content to appear, tapping views and
 * checking the Intent the screen starts next, often building the next activity from that Intent.
 * The shared helpers all work on one flattened view tree from collect: texts reads the visible
 * strings, while click, rowShowing, cellShowing and listShowing find views by the text they show.
 * started drains the activity's queue of started Intents, so each call consumes what it passes
 * over. The server is started once per class, and singletons are reset before each test.
 * downloaded confirms a download through ShelfRoutes records, answering the mobile data prompt
 * when one appears.
 */
package com.syviria.dreambook.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BookCategoriesActivity;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.LabelBooksActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.RecommendActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.activity.SpecialTopicActivity;
import com.syviria.dreambook.activity.SpecialTopicBookActivity;
import com.syviria.dreambook.fragment.BookStoreNewFragment;
import com.syviria.dreambook.fragment.SubscriptionFragment;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.model.RecommendBook;
import com.syviria.dreambook.reading.Reader;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;

import backend.ShelfRoutes;
import backend.StoreRoutes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/** The store jobs J19-J23, each from the screen it starts on, against the backend stand-in's seed books. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * Runs once before any test of the class, so the server call is made a single time rather than
     * before every test.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Each test has a fresh app: the singletons would still hold the previous test's database and downloader. */
    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    /**
     * Starts on the main screen and follows the store home: module titles, a banner tap that opens
     * a book and is counted by the backend, the carousel turning by itself, a book tap, and a
     * special topic that opens a tagged book list.
     */
    @Test
    public void j19_storeHomeShowsBannersModulesAndBooks() {
        MainManageActivity main = openMain();
        // The store fragment is nested inside one of the main activity's fragments, which is why
        // child looks in the child fragment managers.
        Fragment store = child(main, BookStoreNewFragment.class);
        // "New books" is the signal that the module list has arrived; the other titles are only
        // checked after it.
        TestSupport.waitUntil("the store modules", () -> texts(store.getView()).contains("New books"));
        assertTrue(texts(store.getView()).containsAll(List.of("Dinosaur Museum Night", "Colours of the Garden", "Summer reading")));
        RecyclerView banners = store.getView().findViewById(R.id.rv_banner);
        // The adapter is null until banner data arrives, so it is tested before the child count is
        // read.
        TestSupport.waitUntil("the banners", () -> banners.getAdapter() != null && banners.getChildCount() > 0);

        // a banner of a book opens that book; the stand-in records the click
        View banner = null;
        // Only laid-out children are scanned, and each child's tag is read as a PressBanner; if
        // several children carry ID 31, the last one found is kept.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if ("31".equals(((PressBanner) banners.getChildAt(i).getTag()).getBannerID())) {
                banner = banners.getChildAt(i);
            }
        }
        // The count is read before the tap so the wait below can demand exactly one more, for
        // example 4 before and 5 after.
        int clicks = StoreRoutes.bannerClicks("31");
        // A page must be wider than half the carousel: in a 480-pixel-wide carousel it needs more
        // than 240 pixels.
        assertTrue("a banner page takes most of the carousel", banner.getWidth() > banners.getWidth() / 2);
        TestSupport.tap(banner.findViewById(R.id.riv_banner));
        assertEquals("5A1C2E10-0001-4B1D-9D2A-000000000001", started(main, BookDetailActivity.class).getStringExtra("bookGUID"));
        // The click record reaches the backend asynchronously, so it is waited for rather than
        // asserted at once.
        TestSupport.waitUntil("the banner click record", () -> StoreRoutes.bannerClicks("31") == clicks + 1);

        // the banners turn by themselves: another page comes to the centre
        int centred = centredBanner(banners);
        // centredBanner gives -1 when nothing lies under the centre, so a moment between pages
        // also counts as a change.
        TestSupport.waitUntil("the banners to turn", () -> centredBanner(banners) != centred);

        // a book opens its detail
        click(store.getView(), "Dinosaur Museum Night");
        // The banner's detail Intent was consumed by the earlier started call, so this one finds
        // the Intent from the book tap.
        Intent detail = started(main, BookDetailActivity.class);
        assertEquals("5A1C2E10-0006-4B1D-9D2A-000000000006", detail.getStringExtra("bookGUID"));

        // further down: the special topics; one opens its books
        RecyclerView modules = store.getView().findViewById(R.id.xrv_book_list);
        // Scrolling to the last module gets the special topics module laid out, so its texts are
        // shown and can be clicked.
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        long tapped = System.currentTimeMillis();
        // The clock starts after the scroll, and the wait lets more than 800 ms pass since the
        // previous tap before the next one.
        TestSupport.waitUntil("past the store's double-tap guard", () -> System.currentTimeMillis() - tapped > 800);
        assertTrue(texts(modules).containsAll(List.of("Special topics", "Space week", "Look up at the sky.")));
        click(modules, "Space week");
        // A missing tagId extra would read as the default 0 and fail against 22.
        assertEquals(22, started(main, BooksActivity.class).getIntExtra("tagId", 0));
    }

    /** The adapter position of the banner page nearest the carousel's centre. */
    private static int centredBanner(RecyclerView banners) {
        View near = banners.findChildViewUnder(banners.getWidth() / 2f, banners.getHeight() / 2f);
        return near == null ? -1 : banners.getChildAdapterPosition(near);
    }

    /**
     * Switching to the subscription tab must list the VIP books, including "Dinosaur Museum Night"
     * but not "Ocean Friends".
     */
    @Test
    public void j20_subscriptionTabListsVipBooks() {
        MainManageActivity main = openMain();
        Fragment vip = child(main, SubscriptionFragment.class);
        TestSupport.tap(main.findViewById(R.id.all_book));
        // "Stars and Planets" is the signal that the VIP list has loaded before the other texts
        // are checked.
        TestSupport.waitUntil("the VIP books", () -> texts(vip.getView()).contains("Stars and Planets"));
        List<String> shown = texts(vip.getView());
        assertTrue(shown.containsAll(List.of("VIP books", "Dinosaur Museum Night")));
        assertFalse(shown.contains("Ocean Friends"));
    }

    /**
     * Native graphics mode makes views draw real pixels, which the colour check on the download
     * bar reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j21_categoryOpensItsBooksAndLoadsTheNextPage() {
        // firstRank set to true with the tag name "All" opens the top level of categories.
        Intent start = new Intent().putExtra("firstRank", true).putExtra("tagName", "All");
        BookCategoriesActivity categories = Robolectric.buildActivity(BookCategoriesActivity.class, start).setup().get();
        TestSupport.waitUntil("the top categories", () -> texts(content(categories)).contains("Picture books"));
        click(content(categories), "Picture books");
        // peekNextStartedActivity does not consume the Intent, so started can still find it on the
        // next line.
        TestSupport.waitUntil("the sub-categories", () -> shadowOf(categories).peekNextStartedActivity() != null);
        Intent next = started(categories, BooksActivity.class);

        BooksActivity books = Robolectric.buildActivity(BooksActivity.class, next).setup().get();
        TabLayout tabs = books.findViewById(R.id.bookstoreTagView);
        // The third tab, index 2, must be "Stories".
        assertEquals(3, tabs.getTabCount());
        assertEquals("Stories", tabs.getTabAt(2).getText().toString());
        TestSupport.tap(tabs.getTabAt(2).view);
        // Advancing the main looper's clock by 1300 ms runs work posted with a delay after the tab
        // change, before the wait for the list.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        TestSupport.waitUntil("the first page of Stories", () -> texts(content(books)).contains("The Brave Little Robot"));
        // Several lists can share the id R.id.xrv_books, so the one showing the book is picked.
        RecyclerView grid = listShowing(content(books), R.id.xrv_books, "The Brave Little Robot");
        // a book's cell shows its download bar under the cover, inside the cell, tall enough for its word
        View cell = rowShowing(grid, "The Brave Little Robot");
        // The bar must lie below the cover in window coordinates, with its bottom and right edges,
        // measured in its parent, inside the cell's height and width.
        View cover = cell.findViewById(R.id.iv_book_store_cover), bar = cell.findViewById(R.id.cp_book_store_download_state);
        // The word is measured with zero measure specs, which are UNSPECIFIED, giving its natural
        // height as the minimum height for the bar.
        TextView word = new TextView(books);
        word.setText(R.string.layout_download);
        word.measure(0, 0);
        int[] coverAt = new int[2], barAt = new int[2];
        cover.getLocationInWindow(coverAt);
        bar.getLocationInWindow(barAt);
        assertTrue(bar.isShown() && barAt[1] >= coverAt[1] + cover.getHeight() && bar.getBottom() <= cell.getHeight()
                && bar.getRight() <= cell.getWidth() && bar.getHeight() >= word.getMeasuredHeight());
        // a book downloaded from its cell: the bar is filled behind its white word, not the cell's white
        TestSupport.tap(rowShowing(grid, "The Sleepy Owl").findViewById(R.id.cp_book_store_download_state));
        // Until the download is recorded, any mobile data prompt is answered by downloaded.
        downloaded("5A1C2E10-0007-4B1D-9D2A-000000000007");
        TestSupport.waitUntil("the filled bar", () -> {
            View owl = rowShowing(grid, "The Sleepy Owl").findViewById(R.id.cp_book_store_download_state);
            // One pixel at x equal to half the bar's height and y equal to a quarter of it must be
            // exactly the colour 0xFF2F8FC0.
            return TestSupport.picture(owl).getPixel(owl.getHeight() / 2, owl.getHeight() / 4) == 0xFF2F8FC0;
        });
        // The adapter counts two items more than the books, so 12 items mean the first page's 10
        // books.
        assertEquals(10, grid.getAdapter().getItemCount() - 2);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // Measuring and laying the grid out at a fixed 480 by 800 pixels lays out the last
        // positions after the jump.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Reporting an idle scroll state at the bottom stands for a finished scroll, and the wait
        // expects the book count to go from 10 to 11.
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestSupport.waitUntil("the second page", () -> grid.getAdapter().getItemCount() - 2 == 11);
    }

    /**
     * Walks from the store's "see all" through a topic's books, an offline retry, downloads, a
     * book's label page and a publisher chosen on the recommend page.
     */
    @Test
    public void j22_topicLabelAndRecommendPagesListTheirBooks() {
        // the store's special topics module offers "see all", which lists the topics
        MainManageActivity home = openMain();
        Fragment shop = child(home, BookStoreNewFragment.class);
        TestSupport.waitUntil("the store modules", () -> texts(shop.getView()).contains("New books"));
        RecyclerView modules = shop.getView().findViewById(R.id.xrv_book_list);
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil("the special topics module", () -> texts(shop.getView()).contains("Special topics"));
        // "see all" is looked up inside the row that shows the "Special topics" heading, so
        // another module's button is not tapped.
        View seeAll = rowShowing(shop.getView(), "Special topics").findViewById(R.id.ll_see_all);
        TestSupport.tap(seeAll);
        // The topics screen is built from the Intent the home screen started.
        SpecialTopicActivity topics = Robolectric.buildActivity(SpecialTopicActivity.class, started(home, SpecialTopicActivity.class)).setup().get();
        TestSupport.waitUntil("the topics", () -> texts(content(topics)).contains("Space week"));
        click(content(topics), "Summer reading");
        Intent next = started(topics, SpecialTopicBookActivity.class);
        SpecialTopicBookActivity topic = Robolectric.buildActivity(SpecialTopicBookActivity.class, next).setup().get();
        TestSupport.waitUntil("the topic's books", () -> texts(content(topic)).contains("The Little Dinosaur"));
        assertTrue(texts(content(topic)).containsAll(List.of("Ocean Friends", "Colours of the Garden")));
        assertFalse(texts(content(topic)).contains("Stars and Planets"));
        // Once the books are shown, the loading view must no longer be shown.
        assertFalse(topic.findViewById(R.id.rl_loading).isShown());
        // opened with no network the topic shows its failure; touched with the network back, the books replace it
        ActivityController<SpecialTopicBookActivity> offline = Robolectric.buildActivity(SpecialTopicBookActivity.class, next);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setDefaultNetworkActive(false);
        View failed = offline.setup().get().findViewById(R.id.load_failed);
        // With no active default network, setting up the screen must show the failure view.
        assertTrue(failed.isShown());
        network.setDefaultNetworkActive(true);
        // Touching the failure view after the network returns must load the books, and the failure
        // view must then be hidden.
        Reader.touch(offline.get(), failed);
        TestSupport.waitUntil("the topic's books after the retry", () -> texts(content(offline.get())).contains("The Little Dinosaur"));
        assertFalse(failed.isShown());

        // a topic book's cover opens its page; its download button gets the book (on mobile data, once the person agrees)
        TestSupport.tap(cellShowing(content(topic), "Ocean Friends").findViewById(R.id.iv_book_item));
        Intent page = started(topic, BookDetailActivity.class);
        assertEquals("5A1C2E10-0002-4B1D-9D2A-000000000002", page.getStringExtra("bookGUID"));
        String garden = "5A1C2E10-0005-4B1D-9D2A-000000000005";
        // The download button of "Colours of the Garden" is tapped, and downloaded then waits for
        // the download of that book's id to be recorded.
        TestSupport.tap(cellShowing(content(topic), "Colours of the Garden").findViewById(R.id.tv_download));
        downloaded(garden);

        // the book's page lists its labels: "Sea" opens that label's books; a one-line title's cell shows its download button
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, page).setup().get();
        RecyclerView labels = detail.findViewById(R.id.rv_book_tag);
        TestSupport.waitUntil("the book's labels", () -> texts(labels).contains("Sea"));
        click(labels, "Sea");
        // The controller is kept so this activity can later be paused, stopped and destroyed.
        ActivityController<LabelBooksActivity> label = Robolectric.buildActivity(LabelBooksActivity.class, started(detail, LabelBooksActivity.class)).setup();
        LabelBooksActivity labelBooks = label.get();
        TestSupport.waitUntil("the label's books", () -> texts(content(labelBooks)).contains("Ocean Friends"));
        assertFalse(texts(content(labelBooks)).contains("Stars and Planets"));
        View cell = rowShowing(content(labelBooks), "Ocean Friends");
        View download = cell.findViewById(R.id.tpb_download_state);
        // The download control must be shown, have a height and end inside its row.
        assertTrue(download.isShown() && download.getHeight() > 0 && download.getBottom() <= cell.getHeight());
        // once left, the label page hears no more of the downloads
        label.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous observer count calls, since a local it captures
        // must be effectively final.
        int[] told = new int[1];
        ((RecyclerView) labelBooks.findViewById(R.id.xrv_books)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        // A download of another book is started after the label page is destroyed, and idling the
        // looper delivers any updates it causes.
        Reader.download("5A1C2E10-0013-4B1D-9D2A-000000000013");
        shadowOf(Looper.getMainLooper()).idle();
        // No onChanged call may reach the destroyed page's list; only onChanged is counted.
        assertEquals(0, told[0]);

        // a publisher chosen on the recommend page narrows the store to its books
        MainManageActivity main = openMain();
        Fragment store = child(main, BookStoreNewFragment.class);
        TestSupport.waitUntil("the store modules", () -> texts(store.getView()).contains("New books"));
        TestSupport.tap(store.getView().findViewById(R.id.ll_recommend));
        Intent open = started(main, RecommendActivity.class);
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, open).setup().get();
        TestSupport.waitUntil("the publishers", () -> texts(content(recommend)).contains("Little Lantern Books"));
        click(content(recommend), "Little Lantern Books");
        // The recommend screen returns its choice as a result; the RecommendBook in it must carry
        // parameter 2.
        Intent chosen = shadowOf(recommend).getResultIntent();
        assertEquals(2, ((RecommendBook) chosen.getSerializableExtra("recommend_into")).getParam());
        // receiveResult hands the result to the main activity as if the recommend screen had
        // returned it.
        shadowOf(main).receiveResult(open, shadowOf(recommend).getResultCode(), chosen);
        // The wait needs both to be true at once: the garden book gone and the dinosaur book still
        // shown.
        TestSupport.waitUntil("the publisher's books", () -> !texts(store.getView()).contains("Colours of the Garden")
                && texts(store.getView()).contains("Dinosaur Museum Night"));
        assertFalse(texts(store.getView()).contains("Stars and Planets"));
        // The home button must be visible once the store shows only one publisher's books.
        assertEquals(View.VISIBLE, store.getView().findViewById(R.id.home_btn).getVisibility());
    }

    /**
     * Follows search from the hot words through suggestions, results, a download, an empty result
     * and the history with its clear button.
     */
    @Test
    public void j23_searchShowsHotWordsSuggestionsResultsAndHistory() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The history is cleared first so the later checks start from an empty list.
        app.clearSearchHistory();
        // The first search screen is there to get the hot words loaded into the application, and
        // it is finished once they arrive.
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("pressID", "-1")).setup().get();
        TestSupport.waitUntil("the hot words", () -> app.getKeywordList() != null && !app.getKeywordList().isEmpty());
        first.finish();

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("pressID", "-1")).setup().get();
        // The second screen shows the hot words already held by the application, "dinosaur" among
        // them.
        assertTrue(texts(search.findViewById(R.id.tv_wrap)).contains("dinosaur"));
        SearchView box = search.findViewById(R.id.search_view);
        // Passing false changes the text without submitting it, which must bring suggestions
        // rather than results.
        box.setQuery("ocean", false);
        TestSupport.waitUntil("the suggestions", () -> texts(search.findViewById(R.id.lead_recyclerView)).contains("Ocean Friends"));

        // Passing true submits the word, and the results view becomes visible.
        box.setQuery("dinosaur", true);
        TestSupport.waitUntil("the results", () -> search.findViewById(R.id.rslt_view).getVisibility() == View.VISIBLE);
        List<String> found = texts(search.findViewById(R.id.rv));
        assertTrue(found.containsAll(List.of("The Little Dinosaur", "Dinosaur Museum Night")));
        assertFalse(found.contains("Ocean Friends"));

        // a result's download button gets the book
        TestSupport.tap(rowShowing(search.findViewById(R.id.rv), "The Little Dinosaur").findViewById(R.id.cp_download_state));
        downloaded("5A1C2E10-0001-4B1D-9D2A-000000000001");

        // "zebra" matches no book, so the empty-result view shows the no-book string.
        box.setQuery("zebra", true);
        TestSupport.waitUntil("the empty result", () -> search.findViewById(R.id.no_rslt_view).getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.no_book), ((TextView) search.findViewById(R.id.txt_no_search_rslt)).getText().toString());

        // the emptied box shows the history again, with its clear button
        box.setQuery("", false);
        TestSupport.waitUntil("the history", () -> search.findViewById(R.id.iv_clear).isShown());
        assertTrue(texts(search.findViewById(R.id.rv_history)).containsAll(List.of("zebra", "dinosaur")));
        // The history is newest first: "zebra" was searched after "dinosaur", so it comes first.
        assertEquals(List.of("zebra", "dinosaur"), app.getSearchHistoryList());
        TestSupport.tap(search.findViewById(R.id.iv_clear));
        // The clear button empties the stored history, and the no-history label then shows.
        assertTrue(app.getSearchHistoryList().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_search_history).getVisibility());
    }

    /**
     * Opening search with a word searches at once; submitting the same word again keeps one
     * history entry, and a word of spaces only adds none.
     */
    @Test
    public void searchIgnoresAnEmptyWordKeepsOneEntryPerWordAndRunsAGivenKey() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.clearSearchHistory();
        // a banner or word link of a search opens the screen with its word: it searches at once
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("pressID", "-1").putExtra("searchKey", "robot")).setup().get();
        TestSupport.waitUntil("the results", () -> texts(search.findViewById(R.id.rv)).contains("The Brave Little Robot"));
        SearchView box = search.findViewById(R.id.search_view);
        box.setQuery("robot", true);
        box.setQuery("   ", true);
        // After "robot" was given at opening, submitted again and followed by spaces, the history
        // must hold "robot" exactly once.
        assertEquals(List.of("robot"), app.getSearchHistoryList());
    }

    /**
     * Within the "Picture books" category (tag 1), "Science" must start the book list at once,
     * with tag 3 and a list of one sub-category.
     */
    @Test
    public void aCategoryWithoutSubCategoriesOpensItsBooksAtOnce() {
        Intent start = new Intent().putExtra("firstRank", true).putExtra("tagId", 1).putExtra("tagName", "Picture books");
        BookCategoriesActivity categories = Robolectric.buildActivity(BookCategoriesActivity.class, start).setup().get();
        TestSupport.waitUntil("the sub-categories", () -> texts(content(categories)).contains("Science"));
        click(content(categories), "Science");
        Intent next = started(categories, BooksActivity.class);
        assertEquals(3, next.getIntExtra("tagId", 0));
        assertEquals(1, next.getParcelableArrayListExtra("subCategories").size());
    }

    // ------------------------------------------------------------------------------------------

    private static MainManageActivity openMain() {
        // The downloader singleton is created for the current application before the main screen
        // is built, since singletons were reset before the test.
        MXRDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainManageActivity.class).setup().get();
    }

    private static Fragment child(MainManageActivity main, Class<? extends Fragment> type) {
        // Only the child fragments of the top-level fragments are searched; a fragment nested
        // deeper is not found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return c;
                }
            }
        }
        // Failing with an AssertionError reports the missing fragment type as a test failure.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The next screen the activity started of that class (the permission request may come first). */
    private static Intent started(Activity a, Class<? extends Activity> type) {
        // Each getNextStartedActivity call removes that Intent, so Intents for other classes
        // passed over here are gone for later calls.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            // Intents without a component, such as an implicit permission request, are skipped.
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    private static View content(Activity a) {
        // Searching from the decor view covers the whole activity window rather than the content
        // view alone.
        return a.getWindow().getDecorView();
    }

    /**
     * The first list with the id that shows the text, in tree order, is returned.
     */
    private static RecyclerView listShowing(View root, int id, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v.getId() == id && texts(v).contains(text)) {
                return (RecyclerView) v;
            }
        }
        throw new AssertionError("no list shown");
    }

    /** Waits for the stand-in to record the book's download, agreeing first to download on mobile data when asked. */
    private static void downloaded(String guid) {
        // The && binds tighter than ||, so the wait ends on a recorded download or on a
        // MaterialDialog that is showing.
        TestSupport.waitUntil("the download or the mobile data prompt", () -> ShelfRoutes.downloadRecords(0).contains(guid)
                || ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        // If the download is not recorded yet, the prompt is showing: the looper is idled first,
        // then the dialog's positive button is tapped.
        if (!ShelfRoutes.downloadRecords(0).contains(guid)) {
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        }
        // After agreeing, the wait for the record is repeated.
        TestSupport.waitUntil("the download recorded", () -> ShelfRoutes.downloadRecords(0).contains(guid));
    }

    /** The book cell (cover, name and download button) that shows a name. */
    private static View cellShowing(View root, String name) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            // A name view counts only if it is shown and its text equals the name; its direct
            // parent is taken as the cell.
            if (v.getId() == R.id.tv_book_name && v.isShown() && name.contentEquals(((TextView) v).getText())) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no book cell shows " + name);
    }

    /** The list row that shows a text. */
    private static View rowShowing(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            // A view whose parent is a RecyclerView is a list item; the first such item in tree
            // order that shows the text is returned.
            if (v.getParent() instanceof RecyclerView && texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts the user sees under a view. */
    static List<String> texts(View root) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<String> out = new ArrayList<>();
        for (View v : all) {
            // isShown is false if the view or any ancestor is not visible, so hidden texts are
            // left out; the order follows collect.
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static void collect(View v, List<View> out) {
        // Each view is added before its children, so the list is in depth-first order starting
        // with the root.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the list row that shows a text, where the row listens for clicks. */
    static void click(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            // Only a shown TextView whose whole text equals the given text matches.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                View row = v;
                // The climb goes from the text towards the root until a view has a click listener,
                // and stops at a RecyclerView item so it never leaves the row.
                while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                // When nothing on that path listens, the first listening view inside the row, in
                // tree order, is tapped instead.
                if (!row.hasOnClickListeners()) {
                    List<View> inRow = new ArrayList<>();
                    collect(row, inRow);
                    for (View c : inRow) {
                        if (c.hasOnClickListeners()) {
                            row = c;
                            break;
                        }
                    }
                }
                TestSupport.tap(row);
                // Idling the main looper after the tap runs the work the click posted before the
                // caller checks its result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing here means no shown text matched, so nothing was tapped.
        throw new AssertionError("no '" + text + "' shown");
    }
}
