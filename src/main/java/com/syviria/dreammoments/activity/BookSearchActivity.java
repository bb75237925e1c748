/*
 * Lets the user pick a book and returns it to the caller as the activity result. Local books are
 * loaded from the database, some are filtered out, and star counts for the rest are fetched in one
 * POST. Typing filters that list through the adapter's filter. Submitting runs a paged server
 * search whose results replace the list contents. mBookList is the one list the adapter holds, so
 * every refresh mutates it in place. ListUtil keeps the local snapshot that clearing the query
 * restores.
 */
package com.syviria.dreammoments.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.activity.ToolbarActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.adapter.BookSearchAdapter;
import com.syviria.dreammoments.util.ListUtil;
import com.syviria.wondar.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSearchActivity extends ToolbarActivity implements View.OnClickListener, BookSearchAdapter.OnSearchRecyclerViewItemClickListener,
        SearchView.OnQueryTextListener, XRecyclerView.LoadingListener {
    private XRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private BookSearchAdapter mAdapter;
    /**
     * Handed to the adapter when it is created, so it must be cleared and refilled rather than
     * reassigned once the adapter exists.
     */
    private List<Book> mBookList = new ArrayList<Book>();//所有书籍集合
    /**
     * Collects server results across all pages of the current query. It is emptied on a new submit
     * and on every text change.
     */
    private List<StoreBook> mStoreBookList = new ArrayList<StoreBook>();
    private RelativeLayout mRlLoading;
    private InputMethodManager mImm;
    /**
     * Semicolon-joined GUIDs of the local books, built once in initData and read when the star
     * request body is produced.
     */
    private StringBuilder mStringBuild = new StringBuilder();
    /**
     * The page to request next. It is reset to 1 on submit and advanced only after a response that
     * reports another page.
     */
    private int mPageCount = 1;//页数
    private boolean hasNextPage = false;
    /**
     * True only between a submit and the next text change. onLoadMore fetches further pages only
     * while it holds.
     */
    private boolean isLoadMore = false;
    public static final boolean isNS = false;
    /**
     * Set whenever load-more fires and cleared only when a page arrives that has a next page.
     */
    private boolean isLoading = false;//图书是否正在加载
    private View mNoBookView;
    private View mNoLocalBookView;
    private String mSearchContent = "";//搜索的字符串
    /**
     * Created with the activity, so the delayed restore in onQueryTextChange runs on the thread
     * that built the activity.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_search_layout);
        // This order matters. initData calls initBookListAdapter, which needs mRecyclerView from
        // initRecyclerView and the empty-state views from initView.
        initView();
        initRecyclerView();
        initData();
    }

    private void initView() {
        mNoBookView = findViewById(R.id.rl_parent);
        mNoLocalBookView = findViewById(R.id.tv_no_local_book);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        findViewById(R.id.tv_load_failed).setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyBoard();
                finish();
            }
        });
    }

    private void initData() {
        OttoBus.getInstance().register(this);
        mBookList = MXRDBManager.getInstance(this).getAllBooks();//获取所有本地书
        // 过滤书籍
        removeNotUploadBook();
        ListUtil.getInstance().setLocalBookList(mBookList);
        initBookListAdapter();
        if (mBookList == null || mBookList.size() == 0) {
            mNoLocalBookView.setVisibility(View.VISIBLE);
        } else {
            mNoLocalBookView.setVisibility(View.GONE);
            // GUIDs are joined with ";" and no trailing separator: books a, b, c give "a;b;c", and
            // a single book gives "a".
            for (int i = 0; i < mBookList.size(); i++) {
                if (mBookList.size() == 1) {
                    mStringBuild.append(mBookList.get(0).getGUID());
                } else {
                    //拼接字符串guid
                    if (i == 0) {
                        mStringBuild.append(mBookList.get(0).getGUID());
                    } else {
                        mStringBuild.append(";" + mBookList.get(i).getGUID());
                    }
                }
            }
            // Star counts are requested only when at least one local book remains.
            getStarByBookGuid();
        }
    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        mRecyclerView.setLoadingMoreFooterText("");
        mRecyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, which is why onRefresh is empty. Load-more stays available for
        // server paging.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new ScrollListener());
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a downward scroll (dy > 0) hides the keyboard, and only once an adapter exists.
            if (dy > 0 && mAdapter != null)
                hideSoftKeyBoard();
        }
    }

    //init图书adapter
    private void initBookListAdapter() {
        // The adapter is created once, wrapping mBookList. Later calls only notify it, so data
        // changes must already be in mBookList.
        if (mAdapter == null) {
            mAdapter = new BookSearchAdapter(this, mBookList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnSearchRecyclerViewItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    //去掉那些没有上传到服务器的书籍
    private void removeNotUploadBook() {
        // Removal goes through the iterator so the list can shrink while it is being walked.
        Iterator<Book> it = mBookList.iterator();
        while (it.hasNext()) {
            Book book = it.next();
            // Only books of type "200" are checked. Those with load state -3, -4 or -5 are
            // dropped, and books of any other type are kept whatever their state.
            if ("200".equals(book.getBookType())) {
                int state = book.getLoadState();
                if (-3 == state || -4 == state || -5 == state) {
                    it.remove();
                }
            }
        }
    }

    private void hideSoftKeyBoard() {
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // With no focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null)
            mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public void stopLoadingAni() {
        if (mRlLoading != null)
            mRlLoading.setVisibility(View.GONE);
    }

    public void startLoading() {
        if (mRlLoading != null)
            mRlLoading.setVisibility(View.VISIBLE);
    }

    //显示无书信息
    public void showNoBookInfoVisible() {
        // The two empty-state views are kept exclusive: showing one hides the other.
        mNoBookView.setVisibility(View.VISIBLE);
        if (mNoLocalBookView.getVisibility() == View.VISIBLE)
            mNoLocalBookView.setVisibility(View.GONE);
    }

    public void showNoBookInfoGone() {
        mNoBookView.setVisibility(View.GONE);
    }

    public void showNoLocalBookInfoGone() {
        mNoLocalBookView.setVisibility(View.GONE);
    }

    //显示本地无书信息
    public void showNoLocalBookInfoVisibility() {
        mNoLocalBookView.setVisibility(View.VISIBLE);
        if (mNoBookView.getVisibility() == View.VISIBLE)
            mNoBookView.setVisibility(View.GONE);
    }

    private void updateUI(String queryText) {
        // Resets paging for a new query: page 1, footer re-enabled, accumulated results and
        // ListUtil's search list cleared. isLoadMore is set so later load-more events fetch
        // further pages.
        mSearchContent = queryText;
        isLoadMore = true;
        mPageCount = 1;
        mRecyclerView.setNoMore(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        clearData();
        hideSoftKeyBoard();
        ListUtil.getInstance().clearSearchBookList();
        //有新的数据 每次进入搜索状态，之前搜索到的数据都清空
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    //清除数据的方法
    private void clearData() {
        if (mStoreBookList != null && mStoreBookList.size() > 0) {
            mStoreBookList.clear();
        }
    }

    /**
     * 根据guid获取stars
     */
    private void getStarByBookGuid() {
        // Sends mStringBuild under the key "guids" in a POST body built by getBody and passed
        // through encryptionBody.
        startLoading();
        MxrRequest getStarRequest = new MxrRequest(Request.Method.POST, URLS.GET_STAR_URL,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // mVisible comes from ToolbarActivity. When it is false, or the response
                        // is an error, the reply is dropped apart from hiding the loader.
                        if (!mVisible || ResponseHelper.isErrorResponse(response, BookSearchActivity.this)) {
                            stopLoadingAni();
                            return;
                        }
                        String body = response.optString("Body");
                        String decryBody = Cryption.decryption(body);
                        try {
                            // The decrypted Body is expected to be an array of {star, bookGuid}.
                            // Each star is copied to every local book whose GUID matches, and
                            // books missing from the reply keep their star.
                            JSONArray bookList = new JSONArray(decryBody);
                            for (int i = 0; i < bookList.length(); i++) {
                                int star = bookList.optJSONObject(i).optInt("star");
                                String bookGuid = bookList.optJSONObject(i).optString("bookGuid");
                                for (Book book : mBookList) {
                                    if (book.getGUID().equals(bookGuid)) {
                                        book.setStar(star);
                                    }
                                }
                            }
                            stopLoadingAni();
                            // The snapshot is stored again so a later restore shows the updated
                            // stars.
                            ListUtil.getInstance().setLocalBookList(mBookList);
                            if (mBookList.size() > 0) {
                                showNoBookInfoGone();
                            }
                            initBookListAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopLoadingAni();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLoadingAni();
                MxrRequest.timeOutError(BookSearchActivity.this, error);
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> bodyMap1 = new HashMap<>();
                bodyMap1.put("guids", mStringBuild);
                return encryptionBody(bodyMap1);
            }
        };
        VolleyManager.getInstance().addRequest(getStarRequest);

    }

    //从服务器搜索
    private void startSearchFromServer() {
        String url = null;
        try {
            // The keyword is URL-encoded as UTF-8, so "a b" on page 2 becomes
            // "?keyWord=a+b&page=2".
            url = URLS.SEARCH_HOME + "?keyWord=" + URLEncoder.encode(mSearchContent, "UTF-8") + "&page=" + mPageCount;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MxrRequest request = new MxrRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response, BookSearchActivity.this)) {
                            stopLoadingAni();
                            return;
                        }
                        String decryData = Cryption.decryption(response.optString("Body"));
                        List<StoreBook> storeBooks = new ArrayList<>();
                        stopLoadingAni();
                        try {
                            JSONObject jsonObject = new JSONObject(decryData);
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            // optBoolean yields false when the field is absent, which is treated
                            // as the last page.
                            hasNextPage = jsonObject.optBoolean("hasNextPage");
                            // An empty page shows the no-result view and leaves the current list
                            // untouched.
                            if (jsonArray.length() == 0) {
                                showNoBookInfoVisible();
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StoreBook storeBook = ARUtil.getInstance().parseStoreBook(jsonArray.optJSONObject(i));
                                    storeBooks.add(storeBook);
                                }

                                // On the last page the footer shows no-more and load-more is
                                // switched off. Otherwise loading is unlocked and the page counter
                                // advances for the next request.
                                if (!hasNextPage) {
                                    mRecyclerView.setNoMore(true);//没有更多数据了
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                } else {
                                    isLoading = false;//停止加载过程，允许下一次加载
                                    mRecyclerView.loadMoreComplete();
                                    mPageCount++;
                                }
                                // The list is rebuilt from every page collected so far, not just
                                // this one. Only GUID, icon path, stars and name carry over from
                                // StoreBook.
                                mBookList.clear();
                                mStoreBookList.addAll(storeBooks);
                                for (StoreBook storeBook : mStoreBookList) {
                                    Book book = new Book();
                                    book.setGUID(storeBook.getGUID());
                                    book.setBookIconRealPath(storeBook.getBookIconRealPath());
                                    book.setStar(storeBook.getStars());
                                    book.setBookName(storeBook.getBookName());
                                    mBookList.add(book);
                                }
                                mNoLocalBookView.setVisibility(View.GONE);
                                mNoBookView.setVisibility(View.GONE);
                                // Search results go to ListUtil's search list, separate from the
                                // local snapshot.
                                ListUtil.getInstance().setBookList(mBookList);
                                initBookListAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Ends the load-more footer so it does not keep spinning after a parse
                            // failure.
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLoadingAni();
                MxrRequest.timeOutError(BookSearchActivity.this, error);
                // The footer is also released on network errors so load-more can be tried again.
                mRecyclerView.loadMoreComplete();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);

        // The search field is styled, then expanded at once with onActionViewExpanded so it is
        // open when the screen appears.
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(com.syviria.common.R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.search_color));
        searchAutoComplete.setTextColor(getResources().getColor(com.syviria.common.R.color.white));
        searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        searchAutoComplete.setHint(getResources().getString(R.string.search_book));

        searchView.onActionViewExpanded();

        searchView.setOnQueryTextListener(this);
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // State is reset before the request so the search starts at page 1 with an empty result
        // set.
        updateUI(query);
        startLoading();
        startSearchFromServer();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any text change ends server paging for the current query and drops its accumulated
        // results.
        isLoadMore = false;
        clearData();
        if (TextUtils.isEmpty(newText)) {//还原初始状态
            stopLoadingAni();
            mRecyclerView.scrollToPosition(0);
            // While load-more is flagged in progress, restoring the local list is posted 500 ms
            // later instead of run at once.
            if (isLoading) {//如果正在加载过程中
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateData();//延迟更新初始状态
                    }
                }, 500);
            } else {
                updateData();
            }
        } else {
            if (mAdapter != null) {
                // A non-empty query is filtered locally in the adapter, marked as not coming from
                // the server.
                mAdapter.setSearchFromServer(false);
                mAdapter.getFilter().filter(newText);//从本地搜索
            } else {
                // Without an adapter there is nothing to filter, so the no-local-book view is
                // shown.
                mNoLocalBookView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    //搜索还原本地书架
    private void updateData() {
        // Copies the ListUtil snapshot into mBookList in place and hands that same list back to
        // the adapter.
        List<Book> books = ListUtil.getInstance().getLocalBookList();
        if (books.size() > 0) {
            mNoLocalBookView.setVisibility(View.GONE);
            mNoBookView.setVisibility(View.GONE);
        } else {
            mNoLocalBookView.setVisibility(View.VISIBLE);
        }
        mBookList.clear();
        mBookList.addAll(books);
        if (mAdapter != null) {
            mAdapter.setBookList(mBookList);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(View view, Object data) {
        // Only taps on R.id.book_item are handled. The tapped data is cast to Book, placed under
        // the extra "book", and returned with PublishDynamicActivity.GET_BOOK_RESULT_CODE before
        // the activity finishes.
        switch (view.getId()) {
            case R.id.book_item:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", (Book) data);
                intent.putExtras(bundle);
                setResult(PublishDynamicActivity.GET_BOOK_RESULT_CODE, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The flag is set even when load-more is refused below.
        isLoading = true;
        if (isLoadMore) {
            startSearchFromServer();
        } else {
            // Outside a submitted query, load-more is switched off instead of fetching.
            mRecyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
