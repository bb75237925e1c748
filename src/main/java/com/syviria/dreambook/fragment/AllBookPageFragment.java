/*
 * Loads the all-books display settings from the server and shows the type-3 section in a ViewPager
 * whose TabLayout is hidden. onCreateView stores the inflated view, then init and initView look up
 * the widgets. onViewCreated starts the request. Its callbacks switch the progress bar and the
 * failure layout, and a successful parse posts GET_SUCCESS to mxrSafeHandler. handleMessage copies
 * the type-3 setting into snapLearnData and calls initData, which rebuilds mFragmentList and
 * installs a new TabAdapter. Tapping the failure text runs getDataFromServer again.
 */
package com.syviria.dreambook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BookDisplaySetting;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MxrSafeHandler;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the handler callback for the posted success message and the click listener for the
 * retry text.
 */
public class AllBookPageFragment extends Fragment implements MxrSafeHandler.HandlerUser, View.OnClickListener {
    private View view;
    private TabAdapter mAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * handleMessage gives this one slot per parsed setting, and getTabView and
     * MyTabSelectedListener index into it.
     */
    private String[] tabTitles = null;
    /**
     * Each successful parse replaces this list.
     */
    private List<BookDisplaySetting> listBookDisplaySetting = new ArrayList<>();
    private AllBookFirstTabFragment allBookFirstTabFragment;
    private AllBookSecondTabFragment allBookSecondTabFragment;
    private AllBookThTabFragment allBookThTabFragment;
    private MxrSafeHandler mxrSafeHandler;
    private static final int GET_SUCCESS = 1;
    /**
     * init sets each of these to an empty BookDisplaySetting. If no type-3 entry arrives, initData
     * passes that empty object to the page.
     */
    private BookDisplaySetting firstData = null, secondData = null, thData = null, snapLearnData = null;
    private LinearLayout mLoadingFailedLayout;
    private TextView mTvLoadFailed;
    private MaterialProgressBar materialProgressBar;
    public static AllBookPageFragment newInstance() {
        return new AllBookPageFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is stored in the field before init, because init looks up the progress bar
        // through that field.
        view = inflater.inflate(R.layout.fragment_page_allbooks, container, false);
        init();
        initView(view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after the widgets exist, because its callbacks change the
        // progress bar and the failure layout.
        getDataFromServer();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    private void init() {
        mxrSafeHandler = new MxrSafeHandler(this);
        materialProgressBar = (MaterialProgressBar) view.findViewById(R.id.progressBar);
        firstData = new BookDisplaySetting();
        secondData = new BookDisplaySetting();
        thData = new BookDisplaySetting();
        snapLearnData = new BookDisplaySetting();
    }

    private void initView(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_content);
        // The tabs follow the pager's adapter, so they are rebuilt each time initData sets a new
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mLoadingFailedLayout = (LinearLayout) view.findViewById(R.id.load_failed);
        mTvLoadFailed = (TextView) view.findViewById(R.id.tv_load_failed);
        mTvLoadFailed.setOnClickListener(this);
    }

    private void initData() {
        // The tab strip is hidden, so only the single page is visible.
        mTabLayout.setVisibility(View.GONE);
        // mFragmentList is cleared here, so each call leaves a single page in the pager.
        mFragmentList.clear();
        // A new adapter is made on the child fragment manager on each call, so every success
        // rebuilds the pager.
        mAdapter = new TabAdapter(getChildFragmentManager());
        allBookThTabFragment = AllBookThTabFragment.newInstance();
        Bundle b=new Bundle();
        // snapLearnData goes to the page under the "data" key.
        b.putSerializable("data", snapLearnData);
        allBookThTabFragment.setArguments(b);
        mFragmentList.add(allBookThTabFragment);
        // The adapter is set after mFragmentList is filled, so getCount already returns 1 when the
        // pager first asks.
        mViewPager.setAdapter(mAdapter);

    }

    /**
     * Puts getTabView's view on each tab. It needs mAdapter and tabTitles, so it can only run
     * after handleMessage has run.
     */
    public void initPoint() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mAdapter.getTabView(i));
        }
    }

    public void getDataFromServer() {
        // Each attempt, retries included, starts with the spinner shown and the failure layout
        // hidden.
        materialProgressBar.setVisibility(View.VISIBLE);
        mLoadingFailedLayout.setVisibility(View.GONE);
        MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.GET_ALL_BOOK, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // An error response hides the spinner and shows the retry layout. A JSON
                        // parse failure below does the same.
                        if (ResponseHelper.isErrorResponse(jsonObject)) {
                            materialProgressBar.setVisibility(View.GONE);
                            mLoadingFailedLayout.setVisibility(View.VISIBLE);
                        } else {
                            String bodyStr = jsonObject.optString("Body");
                            String decodeBodyStr = Cryption.decryption(bodyStr);
                            try {
                                JSONObject json = new JSONObject(decodeBodyStr);
                                listBookDisplaySetting = BookDisplaySetting.parseList(json, "list");
                                mxrSafeHandler.sendEmptyMessage(GET_SUCCESS);
                                materialProgressBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                materialProgressBar.setVisibility(View.GONE);
                                mLoadingFailedLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure hides the spinner and shows the retry layout, just as
                        // an error response does.
                        materialProgressBar.setVisibility(View.GONE);
                        mLoadingFailedLayout.setVisibility(View.VISIBLE);
                        MXRDebug.print("error");
                    }
                });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == GET_SUCCESS) {
            // For example, three parsed settings give tabTitles a length of 3.
            tabTitles = new String[listBookDisplaySetting.size()];
            // The loop checks every entry, so if several have type 3, the last one wins.
            for (BookDisplaySetting b : listBookDisplaySetting) {
                // type 3 is the snap-learn section
                if (b.getType() == 3) {
                    snapLearnData = b;
                }
            }
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry text is handled; a click on any other view does nothing.
        if (v.getId() == R.id.tv_load_failed) {
            getDataFromServer();
        }
    }

    /**
     * Serves pages straight from mFragmentList, so the page count is that list's size (1 after
     * initData).
     */
    class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public View getTabView(int position) {

            // The tab view is inflated with no parent. Position 0 gets the highlight colour
            // because it is the tab selected at first.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.allbooks_tab_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tab_name);
            tv.setText(tabTitles[position]);
            if (position == 0) {
                tv.setTextColor(getResources().getColor(R.color.text_blue_color));
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed whenever the data changes,
            // so the pages are rebuilt instead of reused.
            return POSITION_NONE;
        }
    }

    /**
     * Matches the selected tab's text against tabTitles[1], [2] and then [0] to log the matching
     * statistics event, so tabTitles needs at least three entries. The selected tab gets the
     * highlight colour and a deselected tab gets the normal text colour.
     */
    class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
            if (tv.getText().toString().equals(tabTitles[1])) {
                DataStatistics.getInstance(getContext()).bookStoreClassifyBtn();
            } else if (tv.getText().toString().equals(tabTitles[2])) {
                DataStatistics.getInstance(getContext()).bookStorePublishBtn();
            } else if (tv.getText().toString().equals(tabTitles[0])) {
                DataStatistics.getInstance(getContext()).bookStoreInterestBtn();
            }
            tv.setTextColor(getResources().getColor(R.color.text_blue_color));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
            tv.setTextColor(getResources().getColor(R.color.text_normal_color));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
