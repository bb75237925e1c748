/*
 * Shows a three-column grid of the books under one tag, loading them page by page from the server
 * and merging in each book's local download progress. getBooks sends a GET request, decrypts the
 * "Body" field and appends the parsed StoreBook items to mList, which the adapter also displays.
 * Download-manager callbacks and refreshBookState update state and percent on those items, then
 * post a message to MyHandler, which redraws the adapter on the thread that created it. Item
 * clicks either hand the book to UnlockBook for download or open its detail screen.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.LabelBooksAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreammoments.util.JSONObjectHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener, the download listener, the load-more listener and the adapter's
 * item-click listener all at once, so callbacks from several sources read and write the same
 * mList.
 */
public class LabelBooksActivity extends ToolbarActivity implements View.OnClickListener, IDownloadListener, XRecyclerView.LoadingListener, LabelBooksAdapter.LabelBooksItemClickListener {

    /**
     * Intent extra keys read by initIntent; when TAGID is missing, the tag ID falls back to -1 and
     * that value still goes into the request URL.
     */
    public static final String TAGID = "tagID";
    public static final String TAGNAME = "tagName";

    private static final int HANDLER_BOOK_STATE_REFRESH = 0x00;   //  刷新下载状态

    private LinearLayout mLoadFailed;

    private XRecyclerView mXrvBooks;

    /**
     * Holds every page loaded so far; the adapter is built on this same list, so appending to it
     * and calling notifyDataSetChanged is enough to show new items.
     */
    private List<StoreBook> mList;

    private RelativeLayout mRlLoading;

    private TextView mTvLoadFailed;

    private int mTagID;
    private String mTagName;
    /**
     * Starts at 1 and advances only after a response parses, so a failed request is retried with
     * the same page.
     */
    private int mPageIndex = 1;
    private int mPageSize = 9;
    /**
     * mCount is the server's reported total and mLoadCount is how many items have arrived;
     * onLoadMore compares the two to decide whether to request another page.
     */
    private int mCount;
    private int mLoadCount;

    private LabelBooksAdapter mAdapter;

    /**
     * Time of the last accepted click, used by onClick to drop rapid repeats.
     */
    private long mCurrentTime;

    //  通知UI更新下载状态
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_label_books_layout);

        // The order matters: initView sets the toolbar title from mTagName, and initData creates
        // mList and mHandler before initListener registers for download callbacks that use both.
        initIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the download listener by the activity's toString(), undoing the registration
        // made in initListener before the activity goes away.
        MXRDownloadManager.getInstance(this).unregisterDownloadListener(this.toString());
        super.onDestroy();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mTagID = intent.getIntExtra(TAGID, -1);
        mTagName = intent.getStringExtra(TAGNAME);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(mTagName);

        mLoadFailed = (LinearLayout) findViewById(R.id.load_failed);
        mTvLoadFailed = (TextView) findViewById(R.id.tv_load_failed);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mXrvBooks = (XRecyclerView) findViewById(R.id.xrv_books);
        // Pull-to-refresh is off, so paging is driven only by the load-more footer through
        // onLoadMore.
        mXrvBooks.setLoadingMoreFooterText("");
        mXrvBooks.setLoadingMoreProgressStyle(2);
        mXrvBooks.setLoadingListener(this);
        mXrvBooks.setPullRefreshEnabled(false);        //  暂时不支持下拉刷新
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mXrvBooks.setLayoutManager(manager);
    }

    private void initData() {
        mList = new ArrayList<StoreBook>();
        mHandler = new MyHandler(this);

        mRlLoading.setVisibility(View.VISIBLE);
        getBooks();
    }

    private void initListener() {
        MXRDownloadManager.getInstance(this).registerDownloadListener(this);
        mTvLoadFailed.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView mSearchView = (SearchView) menu.findItem(R.id.search).getActionView();
        View searchTextButton = mSearchView.findViewById(R.id.search_button);
        searchTextButton.setOnClickListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        // Any click within 800 ms of the last accepted one is ignored. For example, clicks at
        // t=1000 and t=1500 run only once, which keeps a double tap on the retry text from sending
        // two page requests.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.tv_load_failed:
                mRlLoading.setVisibility(View.VISIBLE);
                getBooks();
                break;
            case R.id.search_button:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.anim_login_up, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前分类下的绘本信息
     */
    private void getBooks() {
        // When offline, no request is sent and the page index is unchanged; the failure view
        // replaces the spinner after 2 s so the loading state is visible briefly.
        if (!MethodUtil.getInstance().checkNetwork(this)) {   //  没网络
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRlLoading.setVisibility(View.GONE);
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
            }, 2000);      //  隔2s给个提示
            return;
        }

        // For tag 12 on page 2 the request is GET_BOOKS_BY_TAGID + "/12?page=2&rows=9".
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_BOOKS_BY_TAGID + "/" + mTagID + "?page=" + mPageIndex + "&rows=" + mPageSize, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Called first in every outcome so the load-more footer stops spinning
                        // even when the response is an error.
                        mXrvBooks.loadMoreComplete();
                        if (ResponseHelper.isErrorResponse(response, LabelBooksActivity.this)) {
                            mRlLoading.setVisibility(View.GONE);
                            mLoadFailed.setVisibility(View.VISIBLE);
                            return;
                        }

                        String body = response.optString("Body");
                        // The payload is encrypted; if the decrypted text is not valid JSON, the
                        // catch block shows the failure view.
                        body = Cryption.decryption(body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            mCount = jsonObject.optInt("total");
                            JSONArray lists = jsonObject.optJSONArray("list");
                            if (lists != null && lists.length() > 0) {
                                // Only items actually received are counted. With a total of 20 and
                                // 9 rows per page, the count goes 9, 18, 20; after the third page
                                // mLoadCount equals mCount, and loading more stops.
                                mLoadCount += lists.length();
                                for (int i = 0; i < lists.length(); i++) {
                                    StoreBook book = new StoreBook();
                                    JSONObject item = lists.optJSONObject(i);
                                    book.setBookCategory(item.optInt("bookCategory"));
                                    book.setCoverImagePath(JSONObjectHelper.optString(item, "bookCoverURL"));
                                    book.setBookIconRealPath(MethodUtil.getInstance().encode(book.getCoverImagePath()) + ARUtil.getInstance().getDateString(book.getCreateDate()));
                                    book.setGUID(JSONObjectHelper.optString(item, "bookGUID"));
                                    book.setBookName(JSONObjectHelper.optString(item, "bookName"));
                                    mList.add(book);
                                }
                            }
                            // Advances even if the page came back empty, so the next load-more
                            // asks for the following page.
                            mPageIndex++;
                            // Merges local download state into the new items before the adapter
                            // redraws, so freshly loaded books show their progress at once.
                            refreshBookState();

                            // The adapter is created on the first successful response and reused
                            // afterwards; the item-click listener is attached only at creation.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new LabelBooksAdapter(LabelBooksActivity.this, mList);
                                mXrvBooks.setAdapter(mAdapter);
                                mAdapter.setOnLabelBooksItemClickListener(LabelBooksActivity.this);
                            }

                            mRlLoading.setVisibility(View.GONE);
                            mLoadFailed.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mRlLoading.setVisibility(View.GONE);
                            mLoadFailed.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mXrvBooks.loadMoreComplete();

                mRlLoading.setVisibility(View.GONE);
                mLoadFailed.setVisibility(View.VISIBLE);
                MxrRequest.timeOutError(LabelBooksActivity.this, error);
            }
        }
        );

        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void onUpdateQueueView() {
        // Merges the database state, then posts a message so the adapter refresh runs through
        // MyHandler on the thread it was created on.
        refreshBookState();
        mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
    }

    @Override
    public void onDownLoading(LoadInfor item) {        //  正在下载
        if (item == null) {
            return;
        }
        // Cached bytes are clamped to the book size. For example, 30 of 40 units gives 75%; a zero
        // size gives 0. The value is capped at 99.9 so a running download never shows 100.
        long currentLength = DownloadHelper.getInstance().getCachedProgressData(item.getBookGUID());
        if (currentLength > item.getBookSize()) {
            currentLength = item.getBookSize();
        }
        float percent = item.getBookSize() == 0 ? 0f : currentLength * 100f / item.getBookSize();
        if (percent > 99.9f) {
            percent = 99.9f;
        }
        // Books already in state 3, the state onDownloadSuccessful sets together with 100%, keep
        // it; only the first matching item gets updated.
        for (StoreBook book : mList) {
            if (book.getLoadState() == 3) {
                continue;
            }
            if (item.getBookGUID().equals(book.getGUID())) {
                book.setDownloadPercent(percent);
                book.setLoadState(2);
                break;
            }
        }
        mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
    }

    @Override
    public void onDownloadSuccessful(LoadInfor item) {  //  下载成功
        // Marks the matching book as complete at 100%; if it was already in state 3, the method
        // returns without posting a redraw.
        for (StoreBook book : mList) {
            if (!book.getGUID().equals(item.getBookGUID())) {
                continue;
            }
            if (book.getLoadState() == 3) {
                return;
            }
            book.setDownloadPercent(100f);
            book.setLoadState(3);
            break;
        }
        mHandler.sendEmptyMessage(HANDLER_BOOK_STATE_REFRESH);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Once every reported item has arrived, the footer is simply closed instead of sending
        // another request.
        if (mLoadCount < mCount) {
            getBooks();
        }else {
            mXrvBooks.loadMoreComplete();
        }
    }

    @Override
    public void onDownloadItemClick(int position) {
        // Adapter positions include the header row at position 0, so one is subtracted; a negative
        // result is clamped to the first book.
        position = position - 1;    //  去掉header
        if (position < 0) {
            position = 0;
        }
        StoreBook book = mList.get(position);
        if (book == null) {
            return;
        }
        // A book already in the local database is unlocked from that record, with the on-screen
        // percent and state copied in. Otherwise its details are first fetched from the server.
        if (MXRDBManager.getInstance(this).isBookExist(book.getGUID())) {
            Book temp = MXRDBManager.getInstance(this).getBook(book.getGUID());
            temp.setDownloadPercent(book.getDownloadPercent());
            temp.setLoadState(book.getLoadState());
            new UnlockBook(this, temp).unLockAndDownload(0);
        } else {
            BookDetailUtils.getBookDetail(book.getGUID(), new BookDetailUtils.BookDetail() {
                @Override
                public void onDetailSuccess(final Book book) {
                    // Does the same merge as refreshBookState for the fetched book: a stored book
                    // flagged for update gets state -2, and below 100% that state is copied onto
                    // the fetched book.
                    List<Book> listBooks = MXRDBManager.getInstance(LabelBooksActivity.this).getAllBooks();
                    if (listBooks != null && listBooks.size() > 0) {
                        for (Book temp : listBooks) {
                            if (temp.isNeedUpdate()) {
                                temp.setLoadState(-2);
                            }
                            if (temp.getGUID().equals(book.getGUID())) {
                                if (temp.getDownloadPercent() >= 100) {
                                    book.setLoadState(3);
                                } else {
                                    resetDownloadPercent(temp);
                                    book.setLoadState(temp.getLoadState());
                                }
                                book.setDownloadPercent(temp.getDownloadPercent());
                            }
                        }
                    }
                    // Runs whether or not the book was found among the stored books; an unknown
                    // book keeps the state that came with its fetched details.
                    new UnlockBook(LabelBooksActivity.this, book).unLockAndDownload(0);
                }

                @Override
                public void onDetailFailed(VolleyError error) {

                }
            }, false);
        }
    }

    @Override
    public void onBookCoverItemClick(int position) {
        // Same header offset and clamping as in onDownloadItemClick.
        position = position - 1;    //  去掉header
        if (position < 0) {
            position = 0;
        }
        StoreBook book = mList.get(position);
        if (book != null) {
            ARUtil.getInstance().goBookDetailActivity(this, book, 0);
        }
    }

    //  根据下载情况刷新绘本信息
    private void refreshBookState() {
        // For each stored book, marks it -2 if it needs an update, then updates every list item
        // with the same GUID. At 100% or more the item becomes state 3; otherwise the percent is
        // recomputed from the cache and the stored state is copied.
        List<Book> listBooks = MXRDBManager.getInstance(this).getAllBooks();
        if (listBooks != null && listBooks.size() > 0) {
            for (Book book : listBooks) {
                if (book.isNeedUpdate()) {
                    book.setLoadState(-2);
                }
                for (StoreBook item : mList) {
                    if (book.getGUID().equals(item.getGUID())) {
                        if (book.getDownloadPercent() >= 100f) {
                            item.setLoadState(3);
                        } else {
                            resetDownloadPercent(book);
                            item.setLoadState(book.getLoadState());
                        }
                        item.setDownloadPercent(book.getDownloadPercent());
                    }
                }
            }
        }
    }

    /**
     * Recomputes a partial download's percent from the cached byte count. With a size of 200 and
     * 50 cached it gives 25%; a cached count above the size is clamped, and a zero count or size
     * gives 0. Anything already at 100 or more is set to exactly 100.
     */
    private void resetDownloadPercent(Book book) {                 //  这边对下载进度做下容错处理
        if (book.getDownloadPercent() < 100f) {
            long currentSize = DownloadHelper.getInstance().getCachedProgressData(book.getGUID());
            if (currentSize > book.getBookSize()) {
                currentSize = book.getBookSize();
            }
            if (currentSize == 0 || book.getBookSize() == 0) {
                book.setDownloadPercent(0);
            } else {
                float percent = currentSize * 100f / book.getBookSize();
                book.setDownloadPercent(percent);
            }
        } else {
            book.setDownloadPercent(100f);
        }
    }

    /**
     * Handler 处理消息
     */
    private static class MyHandler extends Handler {
        /**
         * Holds the activity only weakly, so pending messages do not keep it alive; a message that
         * arrives after the activity has been collected is dropped.
         */
        private final WeakReference<LabelBooksActivity> weakReference;

        private MyHandler(LabelBooksActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null && msg != null) {
                weakReference.get().handleMyMessage(msg);
            }
        }
    }

    /**
     * 子线程处理完毕后UI线程的响应
     */
    private void handleMyMessage(Message message) {
        // Only the download-state refresh message is handled; it is ignored until the first page
        // has created the adapter.
        switch (message.what) {
            case HANDLER_BOOK_STATE_REFRESH:
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
