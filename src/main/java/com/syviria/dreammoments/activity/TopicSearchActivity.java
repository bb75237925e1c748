/*
 * Shows a searchable topic list that starts with paged hot topics and switches to search results
 * as the user types. The picked topic is then either returned to the caller or opened, depending
 * on the "tag" extra. Typing drives onQueryTextChange: the first non-empty text sends one server
 * query, and its results are stored in ListUtil and narrowed by the adapter's filter. Later edits
 * only filter, and clearing the text resets paging and reloads hot topics. Hot-topic pages come
 * from getHotTopic, which is called at start, on retry and by the list's load-more callback. Every
 * path toggles the shared loading, failed, no-network, hot-topic and no-topic views.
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
import android.widget.TextView;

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
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.adapter.TopicSearchAdapter;
import com.syviria.dreammoments.model.OttoEvent;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.ListUtil;
import com.syviria.wondar.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, query-text and load-more listener, so the search view,
 * adapter and list all call straight back into this activity.
 */
public class TopicSearchActivity extends ToolbarActivity implements View.OnClickListener, TopicSearchAdapter.OnSearchRecyclerViewItemClickListener, SearchView.OnQueryTextListener, XRecyclerView.LoadingListener {

    private TopicSearchAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private Handler mHandler;
    private RelativeLayout mRlLoading;

    private LinearLayoutManager mLinearLayoutManager;
    private View mLoadFailedView;
    private View mNoNetWorkView;
    private View mHotTopicView;
    private View mNoTopicView;
    private String mTag;
    private String mSearchContent;
    /**
     * True means the next non-empty query text queries the server; false means edits only filter
     * what was already fetched. It goes back to true when the text is cleared.
     */
    public boolean isQueryServer = true;
    /**
     * One-based number of the next hot-topic page to request; it advances only after a page that
     * reports a following page.
     */
    private int mPageCount = 1;
    /**
     * Rows per hot-topic page, so the first request ends in "?page=1&rows=15".
     */
    private int mTopicNumForOnePage = 15;
    /**
     * Result of the latest network check, refreshed before each load, retry or query.
     */
    private boolean netWorkState = false;
    /**
     * Copied from the hasNextPage field of the last hot-topic response.
     */
    private boolean hasNextPage = false;
    /**
     * True while the list shows paged hot topics; onLoadMore fetches another page only then, and
     * typing a query or going offline turns it off.
     */
    private boolean isLoadHotTopic = true;
    /**
     * Every fetched hot-topic page is appended here; the list is handed to the adapter and
     * published through ListUtil.
     */
    private List<Topic> mHotTopicList;
    private InputMethodManager mImm;
    /**
     * Set in onResume and paired with the time in onPause to report how long the screen was
     * visible.
     */
    private long mStatisticStartTime;

    public TopicSearchActivity() {
        mHotTopicList = new ArrayList<>();
        // The no-argument Handler binds to the constructing thread's looper, so the delayed retry
        // runnable in onClick runs on that thread.
        mHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search_layout);
        initView();
        initRecyclerView();
        // initData runs after the views and list are set up because it may show the hot-topic view
        // and start a request whose callbacks touch the list.
        initData();
    }

    private void initView() {
        mHotTopicView = findViewById(R.id.ll_hot_topic);
        mNoNetWorkView = findViewById(R.id.tv_no_network);
        mNoTopicView = findViewById(R.id.tv_no_topic);
        mLoadFailedView = findViewById(R.id.load_failed);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // Only the retry text inside the failure view is routed to onClick.
        findViewById(R.id.tv_load_failed).setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                finish();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        mRecyclerView.setLoadingMoreFooterText("");
        // Pull-to-refresh is turned off, so only loading more at the bottom reaches this activity,
        // through onLoadMore.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(false);
        //底部动画
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener exists only to hide the keyboard while the user scrolls.
        mRecyclerView.addOnScrollListener(new ScrollListener());
    }

    private void initData() {
        OttoBus.getInstance().register(this);
        // The launching Intent must carry a "tag" extra, because it is compared here and in later
        // methods without a null check.
        mTag = getIntent().getStringExtra("tag");
        // Hot topics load at start only for these three tags; any other tag leaves the list empty
        // until the user types.
        if (mTag.equals("topic_search_type") || mTag.equals("topic_page_type")
                || mTag.equals("topic_dynamic_comment_type")) {
            mHotTopicView.setVisibility(View.VISIBLE);
            getHotTopicFromServer();
        }
    }

    private void getHotTopicFromServer() {
        // When offline, only the failure view with its retry text is shown; when online, the
        // loader appears and page mPageCount is requested.
        netWorkState = MethodUtil.getInstance().checkNetwork(this);
        if (!netWorkState) {
            mLoadFailedView.setVisibility(View.VISIBLE);
        }else {
            mLoadFailedView.setVisibility(View.GONE);
            startLoading();
            getHotTopic();
        }
    }

    /**
     * The adapter is created on the first hot-topic page; later pages pass in the same growing
     * list and redraw every row.
     */
    private void initTopicListAdapter() {
        if (mAdapter == null) {
            mAdapter = new TopicSearchAdapter(this, mHotTopicList, 1);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnSearchRecyclerViewItemClickListener(this);
        } else {
            mAdapter.setTopicList(mHotTopicList);
            mAdapter.notifyDataSetChanged();
        }
    }

    //创建ToolBar的按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Binds the search view to this activity's searchable configuration from SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Looks up the search view's inner text field by its id so its hint, colours and size can
        // be styled.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(com.syviria.common.R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.search_color));
        searchAutoComplete.setTextColor(getResources().getColor(com.syviria.common.R.color.white));
        searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        searchAutoComplete.setHint(getResources().getString(R.string.topic_message));
        // 不自动弹出键盘
        if (mTag.equals("topic_page_type")) {
            searchView.onActionViewCollapsed();
        }else if (mTag.equals("topic_search_type") || mTag.endsWith("topic_dynamic_comment_type")) {
            searchView.onActionViewExpanded();
        }
        searchView.setOnQueryTextListener(this);
        return true;
    }

    //ToolBar菜单项的选中监听，在这里为ToolBar的返回键添加点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so each selection counts as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the event bus registration from initData so deletion events stop reaching a
        // destroyed screen.
        OttoBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.tv_load_failed:
                DataStatistics.getInstance(this).mengXiangQuanClick();
                if (mTag.equals("topic_page_type") || mTag.equals("topic_search_type") || mTag.equals("topic_dynamic_comment_type")) {
                    mLoadFailedView.setVisibility(View.GONE);
                    mHotTopicView.setVisibility(View.GONE);
                    mNoNetWorkView.setVisibility(View.GONE);
                    mNoTopicView.setVisibility(View.GONE);
                    // A retry first hides every state view and shows the loader, then checks the
                    // network again.
                    startLoading();
                    netWorkState = MethodUtil.getInstance().checkNetwork(this);
                    if (!netWorkState) {
                        // While offline, the loader stays for 1000 ms before the failure view
                        // returns, so pressing retry still gives visible feedback.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopLoading();
                                mLoadFailedView.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    } else {
                        mHotTopicView.setVisibility(View.VISIBLE);
                        mLoadFailedView.setVisibility(View.GONE);
                        // When online, the old rows are cleared before getHotTopicFromServer adds
                        // the fetched page to the list.
                        if (mAdapter != null) {
                            mAdapter.clearData();
                            mAdapter.notifyDataSetChanged();
                        }
                        getHotTopicFromServer();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object object) {
        if (view == null) return;
        TextView tv_join_num = (TextView) view.findViewById(R.id.tv_join_num);
        switch (view.getId()) {
            case R.id.topic_item:
                DataStatistics.getInstance(this).mengXiangQuanClick();
                Bundle bundle = new Bundle();
                // Expects the clicked object to be a Topic.
                Topic topic = (Topic) object;
                bundle.putSerializable("topic", topic);
                // The search and comment tags return the topic in the result Intent under "topic"
                // and close the screen. The page tag instead opens TopicPageActivity with the
                // topic's name and id and stays open.
                if (mTag.equals("topic_search_type")) {
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(PublishDynamicActivity.GET_TOPIC_RESULT_CODE, intent);
                    finish();
                }else if (mTag.equals("topic_page_type")) {
                    Intent intent = new Intent(this, TopicPageActivity.class);
                    intent.putExtra("topicName", topic.getName());
                    intent.putExtra("topicId", topic.getId());
                    startActivity(intent);
                } else if (mTag.equals("topic_dynamic_comment_type")) {
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(108, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoftKeyBoard();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the search view's default handling, since searching
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Kept so that a server response arriving later filters with the newest text.
        this.mSearchContent = newText;
        netWorkState = MethodUtil.getInstance().checkNetwork(this);
        // If the user types before any hot-topic page has arrived, the adapter is created here,
        // backed by the hot-topic list.
        if (mAdapter == null) {
            mAdapter = new TopicSearchAdapter(this, mHotTopicList, 1);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnSearchRecyclerViewItemClickListener(this);
            setSearchInfo();
        } else {
            setSearchInfo();
        }
        if (netWorkState) {
            // When online, empty text restores the hot-topic state and fetches page 1 again.
            if (TextUtils.isEmpty(newText)) {
                initHotTopicUI();
                startLoading();
                getHotTopic();
            } else {
                updateHotTopicUI();
                // For example, typing "ca" and then "cat" sends one server query on "ca", and
                // "cat" only runs the adapter filter until the text is cleared.
                if (isQueryServer) {
                    isQueryServer = false;
                    startSearch(mSearchContent, 1);
                } else {
                    if (mAdapter != null) {
                        mAdapter.getFilter().filter(newText);
                    }
                }
            }
        } else {
            // When offline, hot-topic paging stops. Empty text shows the failure view; other text
            // shows the no-network notice (except for the page tag) and filters whatever is
            // already loaded.
            isLoadHotTopic = false;
            if (TextUtils.isEmpty(newText)) {
                stopLoading();
                mNoNetWorkView.setVisibility(View.GONE);
                mLoadFailedView.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.setViewMode(1);
                }
            } else {
                mLoadFailedView.setVisibility(View.GONE);
                mNoNetWorkView.setVisibility(View.VISIBLE);
                mRecyclerView.setNoMore(true);
                mHotTopicView.setVisibility(View.GONE);
                if (mTag.equals("topic_page_type")) {
                    mNoNetWorkView.setVisibility(View.GONE);
                }
                // mAdapter cannot be null here because it was created above if missing.
                mAdapter.setViewMode(1);
                mAdapter.getFilter().filter(newText);
            }
        }
        return true;
    }

    /**
     * Passes the tag on to the adapter only when it is one of the three known values.
     */
    private void setSearchInfo() {
        if (mTag.equals("topic_page_type")) {
            mAdapter.setTopicSearchFromWhere("topic_page_type");
        } else if (mTag.equals("topic_search_type")) {
            mAdapter.setTopicSearchFromWhere("topic_search_type");
        } else if (mTag.equals("topic_dynamic_comment_type")) {
            mAdapter.setTopicSearchFromWhere("topic_dynamic_comment_type");
        }
    }

    private void updateHotTopicUI() {
        isLoadHotTopic = false;
        mNoNetWorkView.setVisibility(View.GONE);
        mHotTopicView.setVisibility(View.GONE);
    }

    /**
     * Resets paging to page 1 and re-enables the server query and load-more, then clears the rows
     * so the next getHotTopic starts fresh.
     */
    private void initHotTopicUI() {
        stopLoading();
        mPageCount = 1;
        isLoadHotTopic = true;
        isQueryServer = true;
        mRecyclerView.setNoMore(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mLoadFailedView.setVisibility(View.GONE);
        mNoNetWorkView.setVisibility(View.GONE);
        mHotTopicView.setVisibility(View.VISIBLE);
        mNoTopicView.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.clearData();
            mAdapter.setViewMode(1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both loader helpers do nothing if the loading layout was not found.
     */
    public void stopLoading() {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    public void startLoading() {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through the event bus for each OttoEvent; it removes the topic with the deleted name
     * from the adapter, and does nothing before the adapter exists.
     */
    @Subscribe
    public void getTopicName(OttoEvent event) {
        String isDeleteTopicName = event.getIsDeleteTopicName();
        if (mAdapter != null) {
            mAdapter.removeData(isDeleteTopicName);
        }
    }

    /**
     * These public setters let code outside this class switch the hot-topic and no-topic views.
     */
    public void setHotTopicViewGone() {
        mHotTopicView.setVisibility(View.GONE);
    }

    public void showNoTopicViewVisibility() {
        mNoTopicView.setVisibility(View.VISIBLE);
    }

    public void showNoTopicViewGone() {
        mNoTopicView.setVisibility(View.GONE);
    }

    public void setHotTopicViewVisibility() {
        mHotTopicView.setVisibility(View.VISIBLE);
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved up as the finger swipes upward; the keyboard
            // is hidden only once an adapter exists.
            if (dy > 0) {//手指滑动屏幕向上
                if (mAdapter != null) {
                    hideSoftKeyBoard();
                }
            }
        }
    }

    /**
     * The input method manager is fetched once and cached; nothing is hidden when no view has
     * focus, since the window token comes from the focused view.
     */
    private void hideSoftKeyBoard() {
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (getCurrentFocus() != null) {
            mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onRefresh() {

    }

    public void startSearch(String searchContent, int tag) {
        if (!TextUtils.isEmpty(searchContent)) {
            // Only the first character goes to the server, and the full text then narrows the
            // result: for "cat" the request uses "c", and the filter then applies "cat".
            String nameKeyword = searchContent.substring(0, 1);
            queryTopicByKeyword(nameKeyword);
        }
    }

    public void queryTopicByKeyword(String keywords) {
        // A null result from ConnectServerFacade.checkNetwork is treated as offline: the
        // no-network notice shows and no request is sent.
        if (ConnectServerFacade.getInstance().checkNetwork(TopicSearchActivity.this) == null) {
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        }
        startLoading();
        // The keyword is appended directly to the query URL.
        MxrRequest jsonObjRequest = new MxrRequest(Request.Method.GET, URLS.QUERY_TOPIC_URL + keywords, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On an error response the loader hides, the adapter switches view mode, and the
                // rows already shown stay.
                if (ResponseHelper.isErrorResponse(response, TopicSearchActivity.this)) {
                    stopLoading();
                    if (mAdapter != null) {
                        mAdapter.setViewMode(1);
                    }
                    return;
                }
                // The Body string is decrypted into a JSON array of topic objects; missing fields
                // fall back to 0 or "" through the opt calls.
                String body = response.optString("Body");
                body = Cryption.decryption(body);
                List<Topic> topicList = new ArrayList<>();
                JSONArray json = null;
                try {
                    json = new JSONArray(body);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject tempJsonObj = json.optJSONObject(i);
                        Topic tempTopic = new Topic();
                        tempTopic.setId(tempJsonObj.optInt("id"));
                        tempTopic.setName(tempJsonObj.optString("name"));
                        tempTopic.setPic(tempJsonObj.optString("pic"));
                        tempTopic.setSearchPic(tempJsonObj.optString("searchPic"));
                        tempTopic.setParticipateUserNum(tempJsonObj.optInt("participateUserNum"));
                        tempTopic.setPublishDynamicNum(tempJsonObj.optInt("publishDynamicNum"));
                        tempTopic.setCreateTime(Long.valueOf(tempJsonObj.optLong("createTime")));
                        topicList.add(tempTopic);
                    }
                    stopLoading();
                    // Results are stored in ListUtil, then the filter reruns with mSearchContent,
                    // which may be newer than the keyword that was sent.
                    ListUtil.getInstance().setSearchTopicList(topicList);
                    if (mAdapter != null) {
                        mAdapter.getFilter().filter(mSearchContent);
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON, the loader hides and the list is left
                    // unchanged.
                    e.printStackTrace();
                    stopLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLoading();
                MxrRequest.timeOutError(TopicSearchActivity.this, error);
            }
        });
        VolleyManager.getInstance().addRequest(jsonObjRequest);
    }

    private void getHotTopic() {
        // With mPageCount at 2, the request ends in "?page=2&rows=15".
        MxrRequest jsonObjRequest = new MxrRequest(Request.Method.GET,
                URLS.GET_HOT_TOPIC_URL + "?page=" + mPageCount + "&rows=" + mTopicNumForOnePage, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, TopicSearchActivity.this)) {
                    stopLoading();
                    return;
                }
                String body = response.optString("Body");
                // The decrypted Body is a JSON object carrying the hasNextPage flag and the "list"
                // array of topics.
                body = Cryption.decryption(body);
                List<Topic> topicArrayLists = new ArrayList<>();
                JSONObject json = null;
                JSONArray jp;
                try {
                    json = new JSONObject(body);
                    int pageNum = json.optInt("pageNum");
                    int pageSize = json.optInt("pageSize");
                    int total = json.optInt("total");
                    int pages = json.optInt("pages");
                    hasNextPage = json.optBoolean("hasNextPage");

                    jp = json.optJSONArray("list");
                    for (int i = 0; i < jp.length(); i++) {
                        Topic tempTopic = new Topic();
                        tempTopic.setId(jp.optJSONObject(i).optInt("id"));
                        tempTopic.setName(jp.optJSONObject(i).optString("name"));
                        tempTopic.setPic(jp.optJSONObject(i).optString("pic"));
                        tempTopic.setSearchPic(jp.optJSONObject(i).optString("searchPic"));
                        tempTopic.setParticipateUserNum(jp.optJSONObject(i).optInt("participateUserNum"));
                        tempTopic.setPublishDynamicNum(jp.optJSONObject(i).optInt("publishDynamicNum"));
                        jp.optJSONObject(i).optInt("creatorID");
                        jp.optJSONObject(i).optInt("isRecommend");
                        jp.optJSONObject(i).optString("createTime");
                        topicArrayLists.add(tempTopic);
                    }

                    // On the last page the footer shows no-more and load-more is disabled, so
                    // onLoadMore stops firing. Otherwise the footer is reset and the page count
                    // advances, so the next load-more asks for the following page.
                    if (!hasNextPage) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerView.loadMoreComplete();
                        mPageCount++;
                    }
                    // Pages are appended rather than replaced, so the list grows across load-more
                    // calls.
                    mHotTopicList.addAll(topicArrayLists);
                    ListUtil.getInstance().setHotTopicList(mHotTopicList);
                    stopLoading();
                    initTopicListAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                    // After a parse failure the footer is reset so load-more can fire again;
                    // mPageCount is unchanged, so the same page is requested again.
                    mRecyclerView.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MxrRequest.timeOutError(TopicSearchActivity.this, error);
                stopLoading();
                // A network failure likewise resets the footer and keeps mPageCount, so the next
                // load-more retries the same page.
                mRecyclerView.loadMoreComplete();
            }
        });
        VolleyManager.getInstance().addRequest(jsonObjRequest);
    }

    @Override
    public void onLoadMore() {
        // Called when the list reaches its bottom with load-more enabled; outside the hot-topic
        // mode it switches load-more off instead of fetching.
        if (isLoadHotTopic) {
            getHotTopic();
        } else {
            mRecyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStatisticStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the visible time from the last onResume until now.
        DataStatistics.getInstance(this).calculateDreamGroupDuration(mStatisticStartTime, System.currentTimeMillis());
    }
}
