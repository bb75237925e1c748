/*
 * Shows one special topic: a header with its cover and description, and below it a list of the
 * topic's books that loads one more page each time the user scrolls to the end. On start it reads
 * the topic id and, if the network is up, sends two Volley requests, one for the header and one
 * for the first page of books. Each page is decrypted, parsed and appended to mBookList, which the
 * adapter shares, so later pages only need a notify. Adapter callbacks either open a book's detail
 * screen or fetch its details, and onDetailSuccess then unlocks and downloads it.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.SpecialTopicBookAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.SpecialTopic;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialTopicBookActivity extends ToolbarActivity implements XRecyclerView.LoadingListener, SpecialTopicBookAdapter.SpecialTopicBookListener, View.OnClickListener, BookDetailUtils.BookDetail {

    /**
     * Counts taps on the load-failed view. It is only ever incremented, so the retry path runs for
     * taps one to six and the dialog is shown on the seventh tap and every tap after it.
     */
    private int mClickTimes;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_failed:
                mClickTimes++;
                if (mClickTimes > 6) {
                    // The dialog is kept in mCurrentDialog so that its positive button can dismiss
                    // it.
                    mCurrentDialog = MaterialDialogUtil.getSingleButton(this);
                    ((MaterialDialog) mCurrentDialog).getBuilder()
                            .content(getResources().getString(R.string.change_net_try))
                            .positiveText(getResources().getString(R.string.ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    mCurrentDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // A retry asks for both the header and the first page again, using the same
                    // loading and failure views as initData.
                    if (MethodUtil.getInstance().checkNetwork(this)) {
                        mRlLoading.setVisibility(View.VISIBLE);
                        getSpecialTopicInfoFromServer(mSpecialTopicId);
                        getSpecialTopicInnerBook(mSpecialTopicId, mPageSize, 1);
                    } else {
                        mRlLoading.setVisibility(View.GONE);
                        mLoadFailed.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Full-screen spinner. It stays visible until a book-page response or error arrives.
     */
    private RelativeLayout mRlLoading;
    /**
     * Tappable failure view, used for retries. It is hidden once a page of books parses, and it is
     * shown only while no adapter exists.
     */
    private LinearLayout mLoadFailed;
    private Dialog mCurrentDialog;
    private SpecialTopicBookAdapter mSpecialTopicBookAdapter;
    /**
     * The adapter holds this same list, so each page appends here and the adapter is then
     * notified.
     */
    private List<Book> mBookList;
    private TextView mTvExplain;
    private ImageView mIvTopicPic;
    private XRecyclerView mXRecyclerSpecialTopic;
    private int mSpecialTopicId;
    /**
     * Rows asked for per request. mPage is 1-based and is sent as the page parameter.
     */
    private int mPageSize = 3;
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_book_layout);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mXRecyclerSpecialTopic.setLoadingListener(this);
        mLoadFailed.setOnClickListener(this);
    }

    private void initData() {

        // A missing extra gives -1, which is still placed into both request URLs.
        mSpecialTopicId = getIntent().getIntExtra("recommendId", -1);
        mBookList = new ArrayList<>();
        if (MethodUtil.getInstance().checkNetwork(this)) {
            mRlLoading.setVisibility(View.VISIBLE);
            getSpecialTopicInfoFromServer(mSpecialTopicId);
            getSpecialTopicInnerBook(mSpecialTopicId, mPageSize, mPage);
        } else {
            mRlLoading.setVisibility(View.GONE);
            mLoadFailed.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mLoadFailed = (LinearLayout) findViewById(R.id.load_failed);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mXRecyclerSpecialTopic = (XRecyclerView) findViewById(R.id.xr_recycler_book_view);
        // The header is inflated on its own and attached through addHeaderView, so its image and
        // text are filled in later by the topic-info response.
        View headView = LayoutInflater.from(this).inflate(R.layout.special_topic_book_headview, null, false);
        mTvExplain = (TextView) headView.findViewById(R.id.tv_explain);
        mIvTopicPic = (ImageView) headView.findViewById(R.id.iv_special_topic_pic);
        mXRecyclerSpecialTopic.addHeaderView(headView);
        mXRecyclerSpecialTopic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off, so onRefresh only has to end the refresh state. Loading more
        // stays on and drives the paging.
        mXRecyclerSpecialTopic.setPullRefreshEnabled(false);
        mXRecyclerSpecialTopic.setLoadingMoreEnabled(true);
        mXRecyclerSpecialTopic.setLoadingMoreProgressStyle(2);
        mXRecyclerSpecialTopic.setLoadingMoreFooterText(getString(R.string.have_no_more_special_topic));
        mXRecyclerSpecialTopic.stopRefresh();
    }

    @Override
    public void onRefresh() {
        mXRecyclerSpecialTopic.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced only when a request is sent, so with no network the page number
        // stays where it is.
        if (MethodUtil.getInstance().checkNetwork(this)) {
            mPage++;
            getSpecialTopicInnerBook(mSpecialTopicId, mPageSize, mPage);
        } else {
            // Ending the load-more state lets the footer trigger onLoadMore again once the network
            // is back.
            mXRecyclerSpecialTopic.loadMoreComplete();
            mXRecyclerSpecialTopic.smoothToHideFooterView();
        }
    }

    @Override
    public void downloadTopicBook(int position) {
        // The topic lists a book's name and cover only: its details come first, then it is unlocked and downloaded.
        BookDetailUtils.getBookDetail(mBookList.get(position).getGUID(), this, false);
    }

    @Override
    public void onDetailSuccess(Book book) {
        // A null book is ignored without any message. Only onDetailFailed shows a toast.
        if (book != null) {
            // The book is converted into a store book before it is unlocked. The argument 3 is
            // passed on unchanged.
            new UnlockBook(this, ConversionUtils.bookToStoreBook(book)).unLockAndDownload(3);
        }
    }

    @Override
    public void onDetailFailed(VolleyError error) {
        Toast.makeText(this, getString(R.string.get_book_detail_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void skipToBookDetail(int position) {
        // Only the GUID is passed, under "bookGUID", so the detail screen loads the rest itself.
        startActivity(new Intent(this, BookDetailActivity.class).putExtra("bookGUID", mBookList.get(position).getGUID()));
    }

    private void getSpecialTopicInfoFromServer(int specialId) {
        // For id 12 the URL is SPECIAL_TOPIC_BOOK_URL + "/12". This response only fills the
        // header, so it never touches the list or the loading views.
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.SPECIAL_TOPIC_BOOK_URL + "/" + specialId, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response, SpecialTopicBookActivity.this)) {
                            Toast.makeText(SpecialTopicBookActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The payload sits encrypted in the "Body" field and is decrypted before
                        // it is parsed as JSON.
                        String data = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONObject bodyJson = new JSONObject(data);
                            SpecialTopic specialTopic = new SpecialTopic();
                            // "id" is read with getInt, so if it is missing a JSONException is
                            // thrown, the catch below takes it, and the header stays empty. The
                            // other fields are read with optString.
                            specialTopic.setRecommendId(bodyJson.getInt("id"));
                            specialTopic.setSpecialTopicName(JSONObjectHelper.optString(bodyJson, "name"));
                            specialTopic.setSpecialTopicDescription(JSONObjectHelper.optString(bodyJson, "desc"));
                            specialTopic.setSpecialTopicImage(JSONObjectHelper.optString(bodyJson, "cover"));
                            // The placeholder is shown until the cover loads.
                            Picasso.with(SpecialTopicBookActivity.this).load(specialTopic.getSpecialTopicImage()).placeholder(R.drawable.banner_disable).into(mIvTopicPic);
                            mTvExplain.setText(specialTopic.getSpecialTopicDescription());
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    private void getSpecialTopicInnerBook(int specialId, int pageSize, int page) {
        // For id 12, pageSize 3 and page 2 the URL ends in "/12/books?rows=3&page=2".
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.SPECIAL_TOPIC_BOOK_URL + "/" + specialId + "/books?rows=" + pageSize + "&page=" + page, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On an error response the method returns here, before the spinner is
                        // hidden and before loadMoreComplete runs.
                        if (ResponseHelper.isErrorResponse(response, SpecialTopicBookActivity.this)) {
                            Toast.makeText(SpecialTopicBookActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String data = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONObject bodyJson = new JSONObject(data);
                            JSONArray jsonArray = bodyJson.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Book book = new Book();
                                book.setGUID(JSONObjectHelper.optString(jsonObject, "bookGUID"));
                                // readCount and bookName are required and throw if absent. The
                                // other fields fall back through optString.
                                book.setReadCount(jsonObject.getInt("readCount"));
                                book.setBookName(jsonObject.getString("bookName"));
                                book.setBookIconRealPath(JSONObjectHelper.optString(jsonObject, "bookCoverURL"));
                                book.setFileListURL(JSONObjectHelper.optString(jsonObject, "bookFileList"));
                                book.setDescription(JSONObjectHelper.optString(jsonObject, "bookDesc"));
                                // Books parsed before an exception stay in the list even though
                                // the adapter is not notified for that page.
                                mBookList.add(book);
                            }

                            // The first page that parses creates the adapter and attaches it.
                            // Later pages only notify it, because they were appended to the same
                            // list.
                            if (mSpecialTopicBookAdapter == null) {
                                mSpecialTopicBookAdapter = new SpecialTopicBookAdapter(SpecialTopicBookActivity.this, mBookList);
                                mSpecialTopicBookAdapter.setSpecialTopicBookListener(SpecialTopicBookActivity.this);
                                mXRecyclerSpecialTopic.setAdapter(mSpecialTopicBookAdapter);
                            } else {
                                mSpecialTopicBookAdapter.notifyDataSetChanged();
                            }
                            mLoadFailed.setVisibility(View.GONE);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                        // This runs after both success and a JSONException, so the spinner and the
                        // load-more footer are released in either case.
                        mRlLoading.setVisibility(View.GONE);
                        mXRecyclerSpecialTopic.loadMoreComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRlLoading.setVisibility(View.GONE);
                mXRecyclerSpecialTopic.loadMoreComplete();
                // Once a page is showing, a later failure only stops the footer, and the failure
                // view is not brought back.
                if (mSpecialTopicBookAdapter == null) {
                    mLoadFailed.setVisibility(View.VISIBLE);
                }
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }
}
