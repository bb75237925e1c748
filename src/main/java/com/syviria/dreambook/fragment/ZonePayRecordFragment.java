/*
 * Lists the user's special-zone purchase records, page by page, from a GET request whose "Body" is
 * decrypted and then parsed as JSON. Each response is appended to mList, which is shared with the
 * adapter. For each zone still listed, the server's updateDate is compared with a date kept in
 * preferences under the zone id joined with the user id. Zones whose dates differ are counted in
 * updateCount, which drives a news marker on a parent ShelfPageFragment. The fragment stays on the
 * Otto bus from onCreate to onDestroy, and a BusShelfZoneChange event reloads the list from page
 * 1. Tapping a zone marks it seen and opens BooksActivity.
 */
package com.syviria.dreambook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.adapter.SpecialZonePurchaseRecordAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusShelfZoneChange;
import com.syviria.dreambook.model.SpecialTopic;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZonePayRecordFragment extends Fragment implements View.OnClickListener,
        SpecialZonePurchaseRecordAdapter.SpecialZoneRecordItemClickListener,
        XRecyclerView.LoadingListener {

    /**
     * Rows asked for per request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page number sent with the next request. Starts at 1 and is replaced by the server's nextPage
     * after each response.
     */
    private int mNextPage = 1;
    /**
     * Server's answer on whether more pages exist; onLoadMore fetches only while it is true.
     */
    private boolean mHasNextPage;
    private LinearLayout mRlNoHistory;
    private XRecyclerView mXrvSpecialZone;
    private List<SpecialTopic> mList;
    private SpecialZonePurchaseRecordAdapter mSpecialZoneAdapter;
    private RelativeLayout mRlLoading;
    private LinearLayout mLoadFailed;
    /**
     * Time of the last click accepted by the 800 ms guard in onClick.
     */
    private long mCurrentTime;

    /**
     * Keeps the parent's news marker from being set more than once per load.
     */
    private boolean isAlreadySetTab = false;
    /**
     * Number of listed zones whose stored date differs from the server's. It grows across every
     * page of one load and drops as updated zones are opened.
     */
    private int updateCount = 0;

    public static ZonePayRecordFragment newInstance() {
        return new ZonePayRecordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, so events can come
        // before any view exists; busShelfZoneChange checks for that.
        OttoBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zone_pay_reord_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // The list must exist before initData, which clears it. A new view gets a new list, so
        // the adapter is made again for it when the first page arrives.
        mList = new ArrayList<>();
        mSpecialZoneAdapter = null;
        initData();
    }

    private void initView(View view) {
        mRlNoHistory = view.findViewById(R.id.ll_no_history);
        mXrvSpecialZone = view.findViewById(R.id.xrv_special_zone);
        mRlLoading = view.findViewById(R.id.rl_loading);
        mLoadFailed = view.findViewById(R.id.load_failed);
        mXrvSpecialZone.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mXrvSpecialZone.setLoadingMoreProgressStyle(2);
        mXrvSpecialZone.setPullRefreshEnabled(false);
        mXrvSpecialZone.setLoadingMoreEnabled(true);
        mXrvSpecialZone.setLoadingListener(this);
    }

    private void initListener() {
        mLoadFailed.setOnClickListener(this);
    }

    /**
     * Shows the loading view. Offline, it shows the failure view and a toast and requests nothing.
     */
    private void initData() {
        mRlLoading.setVisibility(View.VISIBLE);
        mRlNoHistory.setVisibility(View.GONE);
        if (MethodUtil.getInstance().checkNetwork(getActivity())) {
            // A full reload resets the counters, the page and the end of the list. Otherwise, the
            // update counts from the previous load would add up, and a list that had reached its
            // last page would load no more.
            isAlreadySetTab = false;
            updateCount = 0;
            mNextPage = 1;
            mXrvSpecialZone.setNoMore(false);
            mXrvSpecialZone.setLoadingMoreEnabled(true);
            mList.clear();
            getSpecialZonePurchaseRecord();
        } else {
            mXrvSpecialZone.loadMoreComplete();
            mLoadFailed.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            MethodUtil.getInstance().showCustomToast(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
    }

    @Subscribe
    public void busShelfZoneChange(BusShelfZoneChange busShelfZoneChange) {
        // A reload starts only when no load is shown as running. mRlLoading is null before the
        // first view is made.
        if (mRlLoading != null && mRlLoading.getVisibility() == View.GONE) {
            initData();
        }
    }

    private void getSpecialZonePurchaseRecord() {
        // For the first page this asks for page=1&rows=10. Later calls use the nextPage the server
        // returned.
        MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, URLS.GET_SPECIAL_ZONE_PURCHASE_RECORD
                + "?page=" + mNextPage
                + "&rows=" + PAGE_SIZE
                , null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A screen left before its page comes has nothing left to show it on.
                if (!isAdded()) {
                    return;
                }
                // Ends the load-more footer's spinner whatever the outcome.
                mXrvSpecialZone.loadMoreComplete();
                if (ResponseHelper.isErrorResponse(jsonObject, getActivity())) {
                    mLoadFailed.setVisibility(View.VISIBLE);
                    mRlLoading.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    String body = jsonObject.optString("Body");
                    String bodyDecryption = Cryption.decryption(body);
                    try {
                        JSONObject object = new JSONObject(bodyDecryption);
                        mHasNextPage = object.optBoolean("hasNextPage");
                        // optBoolean and optInt give false and 0 when a field is absent.
                        mNextPage = object.optInt("nextPage");
                        JSONArray jsonArray = object.optJSONArray("list");
                        // The login user id is part of the preference key, so each user keeps
                        // separate seen dates, e.g. zone 12 and user 345 give the key "12345".
                        int userId = MXRDBManager.getInstance(getActivity()).getLoginUserID();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject recordJson = jsonArray.optJSONObject(i);
                                SpecialTopic specialTopic = new SpecialTopic();
                                specialTopic.setCoinNum(recordJson.optInt("coinNum"));
                                specialTopic.setCoinType(recordJson.optInt("coinType"));
                                specialTopic.setSpecialTopicImage(JSONObjectHelper.optString(recordJson, "cover"));
                                specialTopic.setCreateDate(JSONObjectHelper.optString(recordJson,"createDate"));
                                specialTopic.setDelFlag(recordJson.optInt("delFlag"));
                                specialTopic.setRecommendId(recordJson.optInt("zoneId"));
                                specialTopic.setSpecialTopicName(JSONObjectHelper.optString(recordJson,"zoneName"));
                                specialTopic.setUpdataNum(recordJson.optInt("updateNum"));
                                specialTopic.setUpdateDate(JSONObjectHelper.optString(recordJson,"updateDate"));
                                mList.add(specialTopic);
                                // A deleted zone takes the server date as its seen date, so it is
                                // never counted as updated.
                                if (specialTopic.getDelFlag() != 0) {
                                    specialTopic.setLocalDate(specialTopic.getUpdateDate());
                                } else {
                                    String updateZoneDate = PreferenceKit.getString(getActivity(), specialTopic.getRecommendId() + "" + userId);
                                    // First sighting of a zone: the server date is stored as seen
                                    // and no update is counted.
                                    if (updateZoneDate == null) {
                                        specialTopic.setLocalDate(specialTopic.getUpdateDate());
                                        PreferenceKit.putString(getActivity(), specialTopic.getRecommendId() + "" + userId, specialTopic.getUpdateDate());
                                    } else {
                                        specialTopic.setLocalDate(updateZoneDate);
                                        if (!updateZoneDate.equals(specialTopic.getUpdateDate())) {
                                            updateCount++;
                                            if (!isAlreadySetTab && getParentFragment() instanceof ShelfPageFragment) {
                                                ((ShelfPageFragment) getParentFragment()).setTabNews(true);
                                                isAlreadySetTab = true;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty page ends paging, so the next onLoadMore marks the list as
                            // finished.
                            mHasNextPage = false;
                        }
                        // Checked against the whole list, not this page, so a later empty page
                        // does not show the no-history view over earlier records.
                        if (mList.isEmpty()) {
                            mRlNoHistory.setVisibility(View.VISIBLE);
                        }
                        // Clears the parent's marker when no zone loaded so far has an update.
                        if (updateCount == 0) {
                            if (getParentFragment() instanceof ShelfPageFragment) {
                                ((ShelfPageFragment) getParentFragment()).setTabNews(false);
                            }
                        }
                        mRlLoading.setVisibility(View.GONE);
                        mLoadFailed.setVisibility(View.GONE);
                        // onViewCreated nulls the adapter, so the first response after a new view
                        // builds one over the current list; later pages only notify it.
                        if (mSpecialZoneAdapter == null) {
                            mSpecialZoneAdapter = new SpecialZonePurchaseRecordAdapter(mList, getActivity(), ZonePayRecordFragment.this);
                            mXrvSpecialZone.setAdapter(mSpecialZoneAdapter);
                        } else {
                            mSpecialZoneAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the loading view, shows the failure view and hands the error to
                // MxrRequest.timeOutError.
                mXrvSpecialZone.loadMoreComplete();
                mRlLoading.setVisibility(View.GONE);
                mLoadFailed.setVisibility(View.VISIBLE);
                MxrRequest.timeOutError(getActivity(), error);
            }
        });
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    @Override
    public void onClick(View v) {
        // Accepts a click only 800 ms or more after the last accepted one: clicks at 1000 and 1900
        // ms both pass, but one at 1500 ms is dropped. mCurrentTime starts at 0, so the first
        // click always passes.
        if ((System.currentTimeMillis() - mCurrentTime) >= 800) {
            mCurrentTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.load_failed:
                    mRlLoading.setVisibility(View.VISIBLE);
                    if (MethodUtil.getInstance().checkNetwork(getActivity())) {
                        // Retries mNextPage without clearing the list, so after a failed first
                        // load it asks for page 1 again.
                        getSpecialZonePurchaseRecord();
                    } else {
                        // The loading view stays up for 2 seconds before the offline failure is
                        // shown, unless the screen has been left by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                mXrvSpecialZone.loadMoreComplete();
                                mLoadFailed.setVisibility(View.VISIBLE);
                                mRlLoading.setVisibility(View.GONE);
                                MethodUtil.getInstance().showCustomToast(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT);
                            }
                        }, 2000);
                    }

                    break;
            }
        }
    }

    /**
     * Does nothing; pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Only for a zone whose seen date differs from the server's. It stores the server date as
     * seen, lowers updateCount, and when the count reaches 0 clears the parent's marker and lets
     * it be set again.
     */
    private void updateZoneRecord(int position) {
        if (!mList.get(position).getLocalDate().equals(mList.get(position).getUpdateDate())) {
            int userId = MXRDBManager.getInstance(getActivity()).getLoginUserID();
            PreferenceKit.putString(getActivity(), mList.get(position).getRecommendId() + "" + userId, mList.get(position).getUpdateDate());
            mList.get(position).setLocalDate(mList.get(position).getUpdateDate());
            // The row is notified one past its list index, e.g. list item 0 at row 1.
            mSpecialZoneAdapter.notifyItemChanged(position + 1);
            updateCount--;
            if (updateCount == 0) {
                if (getParentFragment() instanceof ShelfPageFragment) {
                    ((ShelfPageFragment) getParentFragment()).setTabNews(false);
                    isAlreadySetTab = false;
                }
            }
        }
    }

    /**
     * A zone that is not deleted is marked seen before BooksActivity opens with its id, name and
     * image. A deleted zone only gets a sold-out dialog whose OK button dismisses it.
     */
    @Override
    public void onSpecialZoneItemClick(int position) {
        if (mList.get(position).getDelFlag() == 0) {
            updateZoneRecord(position);
            Intent intent = new Intent(getActivity(), BooksActivity.class);
            intent.putExtra("tagId", mList.get(position).getRecommendId());
            intent.putExtra("tagName", mList.get(position).getSpecialTopicName());
            intent.putExtra("special_icon", mList.get(position).getSpecialTopicImage());
            intent.putExtra("special_desc", mList.get(position).getSpecialTopicName());
            startActivity(intent);
        } else {
            MaterialDialogUtil.getSingleButton(getActivity())
                    .getBuilder()
                    .content(getString(R.string.special_zone_sold_out))
                    .positiveText(getResources().getString(R.string.ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Online with more pages, it fetches the next one. With none left, it stops the footer and
     * turns load-more off until initData turns it back on. Offline, it shows the failure view and
     * a toast.
     */
    @Override
    public void onLoadMore() {
        if(MethodUtil.getInstance().checkNetwork(getActivity())) {
            if (mHasNextPage) {
                getSpecialZonePurchaseRecord();
            } else {
                mXrvSpecialZone.loadMoreComplete();
                mXrvSpecialZone.setNoMore(true);
                mXrvSpecialZone.setLoadingMoreEnabled(false);
            }
        } else {
            mXrvSpecialZone.loadMoreComplete();
            mLoadFailed.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            MethodUtil.getInstance().showCustomToast(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT);
        }

    }
}
