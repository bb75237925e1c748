/*
 * Loads special topics one page at a time into an XRecyclerView and opens a tapped topic's books.
 * getSpecialTopics is the only fetch path: onCreate, each load-more and a tap on the failure view
 * all call it. Each call requests page mPage of PAGE_SIZE rows, decrypts the response body and
 * appends the entries to mList, which the adapter shares. Whether mList is still empty decides the
 * feedback: an empty list gets the full-screen loader and failure view, while a filled one gets
 * the footer spinner and a toast on error.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.SpecialTopicAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.SpecialTopic;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of special topics (from the store's "more" of a topic module), a page at a time; a
 * topic opens its books in SpecialTopicBookActivity.
 */
public class SpecialTopicActivity extends ToolbarActivity implements XRecyclerView.LoadingListener,
        SpecialTopicAdapter.SpecialTopicItemClickListener, View.OnClickListener {
    /**
     * Rows asked for per page. A response with fewer entries than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;
    private XRecyclerView mRecyclerView;
    private View mRlLoading;
    private View mLoadFailed;
    /**
     * The adapter holds this same list. It is appended in place, so notifyDataSetChanged picks up
     * the new rows.
     */
    private List<SpecialTopic> mList = new ArrayList<>();
    private SpecialTopicAdapter mAdapter;
    /**
     * The 1-based page to request next. It only advances after a response is parsed, so a failed
     * or offline call asks for the same page again.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_special_topic);
        setContentView(R.layout.activity_special_topic_book_layout);
        mRlLoading = findViewById(R.id.rl_loading);
        mLoadFailed = findViewById(R.id.load_failed);
        mLoadFailed.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xr_recycler_book_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off; onRefresh only clears the refresh state.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setLoadingMoreFooterText(getString(R.string.have_no_more_special_topic));
        mRecyclerView.setLoadingListener(this);
        mAdapter = new SpecialTopicAdapter(mList, this);
        mAdapter.setSpecialTopicClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        getSpecialTopics();
    }

    private void getSpecialTopics() {
        // Offline: both loaders are ended so a later load-more can fire again. The failure view
        // appears only when nothing has been shown yet.
        if (!MethodUtil.getInstance().checkNetwork(this)) {
            mRlLoading.setVisibility(View.GONE);
            mRecyclerView.loadMoreComplete();
            if (mList.isEmpty()) {
                mLoadFailed.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Only the first load uses the full-screen loader; later pages rely on the load-more
        // footer.
        if (mList.isEmpty()) {
            mRlLoading.setVisibility(View.VISIBLE);
        }
        // For the third page the query is "?rows=10&page=3".
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.SPECIAL_TOPIC_BOOK_URL + "?rows=" + PAGE_SIZE + "&page=" + mPage, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both loaders are ended before the error check, so an error body does not
                        // leave either one spinning.
                        mRlLoading.setVisibility(View.GONE);
                        mRecyclerView.loadMoreComplete();
                        if (ResponseHelper.isErrorResponse(response, SpecialTopicActivity.this)) {
                            return;
                        }
                        try {
                            // "Body" is an encrypted string holding JSON. A missing "list" array
                            // counts as zero entries.
                            JSONObject body = new JSONObject(Cryption.decryption(response.optString("Body")));
                            JSONArray array = body.optJSONArray("list");
                            int count = array == null ? 0 : array.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                SpecialTopic topic = new SpecialTopic();
                                topic.setRecommendId(jsonObject.optInt("id"));
                                topic.setSpecialTopicName(JSONObjectHelper.optString(jsonObject, "name"));
                                topic.setSpecialTopicDescription(JSONObjectHelper.optString(jsonObject, "desc"));
                                topic.setSpecialTopicImage(JSONObjectHelper.optString(jsonObject, "cover"));
                                mList.add(topic);
                            }
                            // This runs even when the page is empty. In that case setNoMore below
                            // still stops further loading.
                            mPage++;
                            mAdapter.notifyDataSetChanged();
                            // Example: 10 entries leave load-more on, while 4 entries turn it off
                            // and show the no-more footer text.
                            if (count < PAGE_SIZE) {
                                mRecyclerView.setNoMore(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRlLoading.setVisibility(View.GONE);
                mRecyclerView.loadMoreComplete();
                // With nothing listed, the tappable failure view replaces the list. Otherwise the
                // rows already shown stay and only a toast appears.
                if (mList.isEmpty()) {
                    mLoadFailed.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SpecialTopicActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void onRefresh() {
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        getSpecialTopics();
    }

    @Override
    public void onSpecialTopicItemClick(int childPos) {
        // A position outside mList is ignored, so the adapter can never index past the list.
        if (childPos < 0 || childPos >= mList.size()) {
            return;
        }
        Intent intent = new Intent(this, SpecialTopicBookActivity.class);
        // The id comes from each topic's "id" field and identifies the topic for
        // SpecialTopicBookActivity.
        intent.putExtra("recommendId", mList.get(childPos).getRecommendId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // A retry hides the failure view and requests the same page again, since mPage did not
        // advance.
        if (v.getId() == R.id.load_failed) {
            mLoadFailed.setVisibility(View.GONE);
            getSpecialTopics();
        }
    }
}
