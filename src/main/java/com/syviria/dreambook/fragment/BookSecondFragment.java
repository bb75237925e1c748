/*
 * Shows the home book screen as a two-page pager (a recommended store page at index 0 and a
 * subscription page at index 1), with tab labels, search entries, a collapsing app bar and two
 * server-driven extras: an activity icon (dragImage) and a shaking egg icon. The current tab lives
 * in mFragmentType. Tab clicks, bus events and showMain set it, then call setTabSelection to move
 * the pager and setselectTab to recolour the labels. Swiping instead reaches onPageSelected, which
 * sets the type from the page index and only recolours. onCreateView must run initView before
 * initData and initListen, because both use the views it binds. Network replies arrive through
 * Volley listeners: the egg reply is passed through mHandler before it touches views, while the
 * activity reply updates dragImage directly.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.ActiveWebViewActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.activity.SwingEggWebViewActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.listen.AppBarStateChangeListener;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.AdvertisementModel;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.widget.NoScrollViewPager;
import com.syviria.dreammoments.model.OttoEvent;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the pager's page listener and the click listener for every header view; onClick
 * dispatches on the view id.
 */
public class BookSecondFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private MainManageActivity mContext;
    private NoScrollViewPager mViewPager;

    private TextView recommendedYou;
    private TextView allBook;

    /**
     * RECOMEND corresponds to pager index 0 and ALLBOOK to index 1, in both setTabSelection and
     * onPageSelected.
     */
    private enum FRAGMENT_TYPE {
        RECOMEND,
        ALLBOOK
    }

    /**
     * Starts on RECOMEND to match the pager's initial item, index 0.
     */
    private FRAGMENT_TYPE mFragmentType = FRAGMENT_TYPE.RECOMEND;

    /**
     * Non-null while a template name is shown in the header. It is set by initData from the cache
     * or by refreshView, and cleared by the home button. The app bar listener reads it to decide
     * whether to restore the name after expanding or collapsing.
     */
    private String templaeName = null;
    /**
     * Created in the constructor, so the adapter and initView can rely on a non-null list even
     * before a view exists.
     */
    private ArrayList<Fragment> mShelfFragments;
    private Adapter mAdapter;

    private BookStoreNewFragment mBookStoreFragment;
    private SubscriptionFragment subscriptionFragment;
    private FragmentManager mFragmentManager;
    /**
     * skipUrl and imageUrl are filled from the activity status reply in getActives; skipUrl is the
     * base of the page opened by the drag_image click.
     */
    private String skipUrl;
    private String imageUrl;
    /**
     * A decrypted egg body equal to this text is treated like an empty body, and no egg is shown.
     */
    private static final String WRONG = "wrong";
    private ImageView mIvShakeEgg = null;
    /**
     * Set to true only in showEgg when the reply status matches; setselectTab reads it to restart
     * the shake when the recommend tab is selected again.
     */
    private boolean mEggActive = false;
    /**
     * showEgg compares the reply's status field against this value; only a match shows the egg.
     */
    private int ACTIVITY_EGG_ING = 0;

    private TextView publishingCompany, etCommentText;
    private RelativeLayout searchLv;
    private ImageView imageHomeClose;
    private ImageView imageHome;
    private LinearLayout allBookLv;
    private ImageView searchImage;
    private View lineView;
    private RelativeLayout searchLin;
    private AppBarLayout appBarLayout;
    private ImageView dragImage;

    /**
     * Recorded at the start of each getActives call, so onHiddenChanged can tell whether a
     * different user has logged in since the last fetch.
     */
    private int lastUserId;    //上一次登录的用户的id;
    private final static int MSG_EGG = 17;
    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the
     * fragment, so showEgg runs on that thread rather than on the network callback.
     */
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj carries the decrypted egg JSON text posted by checkShakingEgg.
                case MSG_EGG:{
                    String body = (String)msg.obj;
                    showEgg(body);
                    break;
                }
                default:
                    break;
            }
        }
    };
    public static BookSecondFragment newInstance() {
        return new BookSecondFragment();
    }

    public BookSecondFragment() {
        mShelfFragments = new ArrayList<>();
    }

    /**
     * Any OttoEvent posted on the bus returns the screen to the recommend tab, whatever the event
     * holds; nothing happens if that tab is already selected.
     */
    @Subscribe
    public void getParam(OttoEvent parm) {
        if (mFragmentType != FRAGMENT_TYPE.RECOMEND) {
            mFragmentType = FRAGMENT_TYPE.RECOMEND;
            setTabSelection();
            setselectTab();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration lasts from onCreate until the matching unregister in onDestroy.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        initView(view);
        initData();
        initListen();
        // The parent leaves full-screen mode each time this view is built, and again each time the
        // fragment is shown in onHiddenChanged.
        mContext.exitFull();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity. mContext is used
        // in onCreateView and goToSub, so attach must come first.
        mContext = (MainManageActivity)activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }
    /**
     * When the fragment is shown, it refetches the activity status only if the logged-in user
     * changed. Example: lastUserId 0 and uid 42 after a login triggers getActives; the same uid
     * skips the request.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden ){
            if(mContext != null){
                mContext.exitFull();
            }
            if (getActivity() != null) {
                int uid = MXRDBManager.getInstance(getActivity()).getLoginUserID();
                if (lastUserId != uid) {
                    getActives();
                }

            }
        }
    }

    public void goToSub() {
        // The statistics call runs on every tap, even when the subscription tab is already
        // selected; the track event fires only on an actual switch.
        DataStatistics.getInstance(mContext).bookStoreCategoryBtn();
        if (mFragmentType != FRAGMENT_TYPE.ALLBOOK) {
            MainApplication.getInstance().track("Homepg_Subscription");
            mFragmentType = FRAGMENT_TYPE.ALLBOOK;
            setTabSelection();
            setselectTab();
        }
    }

    private void goToRecommemd() {
        if (mFragmentType != FRAGMENT_TYPE.RECOMEND) {
            mFragmentType = FRAGMENT_TYPE.RECOMEND;
            setTabSelection();
            setselectTab();
        }
    }

    /**
     * The selected label turns white and the other white_70. The egg shows and shakes only on the
     * recommend tab and only after showEgg has activated it; on the subscription tab its animation
     * is cleared and it is hidden.
     */
    private void setselectTab() {
        if (mFragmentType == FRAGMENT_TYPE.RECOMEND) {
            this.recommendedYou.setTextColor(getResources().getColor(R.color.white));
            this.allBook.setTextColor(getResources().getColor(R.color.white_70));

            if (mEggActive) {
                mIvShakeEgg.setVisibility(View.VISIBLE);
                mIvShakeEgg.startAnimation(getShackingAnimation(mIvShakeEgg));
            }
        } else if (mFragmentType == FRAGMENT_TYPE.ALLBOOK) {
            this.recommendedYou.setTextColor(getResources().getColor(R.color.white_70));
            this.allBook.setTextColor(getResources().getColor(R.color.white));

            mIvShakeEgg.clearAnimation();
            mIvShakeEgg.setVisibility(View.GONE);
        }
    }
    /**
     * tempId values 0, 1 and 2 leave the header unchanged; any other value shows tname in place of
     * the tab row. searchLin is visible only while the app bar is expanded, so its visibility
     * selects the larger text and imageHome, or the smaller text and imageHomeClose. Example:
     * tempId 5 with the bar collapsed gives login_register_17 text and an animated imageHomeClose.
     */
    public void refreshView(String tname , int tempId) {

        if(tempId != 0 && tempId != 1 && tempId != 2) {
            this.templaeName = tname;
            publishingCompany.setText(tname);
            publishingCompany.setVisibility(View.VISIBLE);
            if (searchLin.getVisibility() == View.VISIBLE) {
                int size = getResources().getDimensionPixelSize(R.dimen.login_register_24);
                publishingCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                imageHome.setVisibility(View.VISIBLE);
                ARUtil.getInstance().startAnimDrawable(imageHome);
            } else {
                int size = getResources().getDimensionPixelSize(R.dimen.login_register_17);
                imageHomeClose.setVisibility(View.VISIBLE);
                publishingCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                ARUtil.getInstance().startAnimDrawable(imageHomeClose);
            }
            allBookLv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 0 maps to RECOMEND and any other index to ALLBOOK. setTabSelection is not needed
        // here because the pager is already on that page.
        if (position == 0) {
            mFragmentType = FRAGMENT_TYPE.RECOMEND;
        } else {
            mFragmentType = FRAGMENT_TYPE.ALLBOOK;
        }
        setselectTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private void initView(View view) {
		mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager);
		dragImage = (ImageView) view.findViewById(R.id.drag_image);
        recommendedYou = (TextView) view.findViewById(R.id.recommended_you);
        allBook = (TextView) view.findViewById(R.id.all_book);
        etCommentText = (TextView) view.findViewById(R.id.et_comment_text);
		publishingCompany = (TextView) view.findViewById(R.id.publishing_company);
        imageHomeClose = (ImageView) view.findViewById(R.id.home_image_vi);
        imageHome = (ImageView) view.findViewById(R.id.home_image);
        imageHome.setOnClickListener(this);
        imageHomeClose.setOnClickListener(this);
        allBookLv = (LinearLayout) view.findViewById(R.id.all_book_lv);
        searchLv = (RelativeLayout) view.findViewById(R.id.search_lv);
        lineView = view.findViewById(R.id.imgage_view);
        searchImage = (ImageView) view.findViewById(R.id.search_icon);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        searchLin = (RelativeLayout) view.findViewById(R.id.search_lin);
        mIvShakeEgg = (ImageView) view.findViewById(R.id.iv_shake_egg);

        searchLin.setOnClickListener(this);
		recommendedYou.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        allBook.setOnClickListener(this);
		searchLv.setOnClickListener(this);
		dragImage.setOnClickListener(this);
		mFragmentManager = getChildFragmentManager();
        // Reuse child fragments the child FragmentManager still holds under the pager's tags, so they
        // are not duplicated. The list is cleared first so that rebuilding the view does not
        // append a second pair. Index 0 must stay the store page and index 1 the subscription
        // page, because setTabSelection and onPageSelected map tabs to those indices.
        mBookStoreFragment = (BookStoreNewFragment) mFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":0");
        subscriptionFragment = (SubscriptionFragment) mFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":1");
		if (mShelfFragments.size() > 0) {
            mShelfFragments.clear();
		}
		if (mBookStoreFragment == null) {
            mBookStoreFragment = BookStoreNewFragment.newInstance();
		}
		if (subscriptionFragment == null) {
            subscriptionFragment = SubscriptionFragment.newInstance();
		}
        mShelfFragments.add(mBookStoreFragment);
        mShelfFragments.add(subscriptionFragment);
        mAdapter = new Adapter(getChildFragmentManager());
        // getItem and getCount read mShelfFragments, so the list must be filled, as just done,
        // before the adapter is attached.
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // A limit of 1 with only two pages keeps both page fragments alive while either one is
        // shown.
        mViewPager.setOffscreenPageLimit(1);
        // These starting sizes match the expanded-state values the app bar listener applies, so
        // the header looks the same before the first state change.
        final int size = getResources().getDimensionPixelSize(R.dimen.login_register_23);
        final int commentTextSize = getResources().getDimensionPixelSize(R.dimen.login_register_12);
        recommendedYou.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        allBook.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        publishingCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        etCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, commentTextSize);
    }
    /**
     * Serves pages straight from mShelfFragments; the page count follows the list size, which is
     * two after initView.
     */
    private class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mShelfFragments.get(i);
        }

        @Override
        public int getCount() {
            return mShelfFragments.size();
        }
    }
    private void setTabSelection() {
        if (mFragmentType == FRAGMENT_TYPE.RECOMEND) {
            mViewPager.setCurrentItem(0);
        } else if (mFragmentType == FRAGMENT_TYPE.ALLBOOK) {
            mViewPager.setCurrentItem(1);
        }
    }
    /**
     * When the bar expands, the labels grow, the small search icon hides and the search bar shows.
     * When it collapses, the opposite happens, and the divider's height is swapped between two
     * dimensions. If a template name is active, the matching home icon variant is shown and
     * animated for each state.
     */
    private void initListen() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
                if (state == State.EXPANDED) {
                    int size = getResources().getDimensionPixelSize(R.dimen.login_register_24);
                    int sizeText = getResources().getDimensionPixelSize(R.dimen.login_register_23);
                    recommendedYou.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                    allBook.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                    searchImage.setVisibility(View.GONE);
                    params.setMargins(0, 0, 0, 0);
                    params.height = getResources().getDimensionPixelSize(R.dimen.login_register_22);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    lineView.setLayoutParams(params);
                    searchLin.setVisibility(View.VISIBLE);
                    if (templaeName != null) {
                        publishingCompany.setVisibility(View.VISIBLE);
                        publishingCompany.setText(templaeName);
                        publishingCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                        imageHome.setVisibility(View.VISIBLE);
                        ARUtil.getInstance().startAnimDrawable(imageHome);
                        allBookLv.setVisibility(View.GONE);
                        imageHomeClose.setVisibility(View.GONE);

                    }
                } else if (state == State.COLLAPSED) {
                    int size = getResources().getDimensionPixelSize(R.dimen.login_register_17);
                    int sizeText = getResources().getDimensionPixelSize(R.dimen.login_register_16);
                    recommendedYou.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                    allBook.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                    searchImage.setVisibility(View.VISIBLE);
                    params.setMargins(0, 0, 0, 0);
                    params.height = getResources().getDimensionPixelSize(R.dimen.login_register_15);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    lineView.setLayoutParams(params);
                    searchLin.setVisibility(View.GONE);
                    if (templaeName != null) {
                        imageHome.setVisibility(View.GONE);
                        imageHomeClose.setVisibility(View.VISIBLE);
                        publishingCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                        ARUtil.getInstance().startAnimDrawable(imageHomeClose);

                    }
                }
            }
        });
    }
    private void initData() {
        // Reads the cached store data. If the cached text is not valid JSON, the JSONException
        // skips getActives, but checkShakingEgg still runs after the catch.
        String dataMap = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.BOOK_STORE_DATA_FILE);
        try {
            JSONObject jsonObject = new JSONObject(dataMap);
            jsonObject.optJSONArray("list");
            String recommendName = JSONObjectHelper.optString(jsonObject,"recommendName");
            int tempId = jsonObject.optInt("tempId");
            // Same tempId rule as refreshView: only values other than 0, 1 and 2 keep the cached
            // recommend name as the header template.
            if(tempId != 0 && tempId != 1 && tempId != 2) {
                templaeName = recommendName;
            }
            getActives();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        checkShakingEgg();
    }

    /**
     * Issues a GET for the egg status. Error responses, as judged by ResponseHelper, and network
     * failures change nothing; a usable decrypted body is handed to mHandler as an MSG_EGG
     * message.
     */
    private void checkShakingEgg() {
        String url = URLS.GET_EGG_CHECK;
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response))
                    return;
                String body = response.optString("Body");
                body = Cryption.decryption(body);
                if (!TextUtils.isEmpty(body) && !WRONG.equals(body)) {
                    mHandler.obtainMessage(MSG_EGG, body).sendToTarget();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Parses the body with fastjson. If the status does not match ACTIVITY_EGG_ING, the egg view
     * is left as it was. URLS.EGG_URL is stored even when empty, but the click listener that opens
     * the egg page is attached only for a non-empty swingEggUrl.
     */
    private void showEgg(final String body){
        if(TextUtils.isEmpty(body)) return;
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(body);
        int status = jsonObject.getInteger("status");
        if (ACTIVITY_EGG_ING == status) {
            mEggActive = true;
            mIvShakeEgg.setVisibility(View.VISIBLE);
            String iconUrl = jsonObject.getString("icon");
            final String swingEggUrl = jsonObject.getString("swingEggUrl");
            PicassoManager.getInstance().displayBookIcon(iconUrl,mIvShakeEgg);
            mIvShakeEgg.startAnimation(getShackingAnimation(mIvShakeEgg));
            URLS.EGG_URL= swingEggUrl;
            if (TextUtils.isEmpty(swingEggUrl)) return;
            mIvShakeEgg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SwingEggWebViewActivity.class);
                    intent.putExtra("url", swingEggUrl);
                    startActivity(intent);

                }
            });
        }

    }
    /**
     * Swings the view between -5.625 and +5.625 degrees around its centre, 300 ms per direction.
     * REVERSE repeating makes one full back-and-forth take 600 ms, repeating until cleared.
     */
    private Animation getShackingAnimation(ImageView img){
        float angle = 5.625f;
        RotateAnimation rotateAnimation = new RotateAnimation(-angle, angle,RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//无限循环
        rotateAnimation.setRepeatMode(RotateAnimation.REVERSE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }
    /**
     * Unlike setselectTab, this shows and shakes the egg without checking mEggActive or the
     * current tab; it does nothing before initView has bound the view.
     */
    public void loadEgg(){
        if (mIvShakeEgg != null) {
            mIvShakeEgg.setVisibility(View.VISIBLE);
            mIvShakeEgg.startAnimation(getShackingAnimation(mIvShakeEgg));
        }
    }
    @Override
    public void onClick(View view) {
        // Every click re-enables swiping on the pager before dispatching, whichever view was
        // tapped.
        mViewPager.setNoScroll(false);
        switch (view.getId()) {
            case R.id.all_book:
                goToSub();
                break;
            case R.id.recommended_you:
                goToRecommemd();
                break;
            case R.id.search_lv:
            case R.id.search_icon:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                intent.putExtra("pressID", "-1");
                startActivity(intent);
                break;
            case R.id.home_image:
            case R.id.home_image_vi:
                // Clears the template header, restores the tab row, and tells the store page to
                // handle the home action.
                imageHome.setVisibility(View.GONE);
                imageHomeClose.setVisibility(View.GONE);
                publishingCompany.setVisibility(View.GONE);
                allBookLv.setVisibility(View.VISIBLE);
                templaeName = null;
                mBookStoreFragment.clickHomeBtn();
                break;
            case  R.id.search_lin:
                Intent intent2 = new Intent(getActivity(),SearchActivity.class);
                intent2.putExtra("pressID", "-1");
                startActivity(intent2);
                break;
            case R.id.drag_image:
                Intent intentWeb = new Intent(getActivity(), ActiveWebViewActivity.class);
                // Example: with skipUrl "S", uid 42 and isLastDay 1, the URL becomes
                // "S?uid=42&islastday=1", and UrlHelper then appends version and type.
                String url = skipUrl + "?uid=" + MXRDBManager.getInstance(getActivity()).getLoginUserID() ;
				url = url + "&islastday=" + isLastDay;
                url = UrlHelper.addVersionAndType(getActivity(), url);
                intentWeb.putExtra("url", url);
                startActivity(intentWeb);
                // Two seconds after opening the page, the activity icon is dimmed to 40% opacity;
                // the dim stays for the life of the view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dragImage.setAlpha(.4f);
                    }
                }, 2000);
                break;
        }

    }

    /**
     * If this is called before initView, a new store fragment is created here. initView keeps a
     * non-null instance unless the child manager already holds a tagged one, so the same object
     * becomes page 0. The same applies to loadCategoryInfo and comeToAd.
     */
    public void loadBanner() {
        if (mBookStoreFragment == null) {
            mBookStoreFragment = BookStoreNewFragment.newInstance();
        }
        mBookStoreFragment.loadBanner();
    }

    public void loadCategoryInfo(){
        if (mBookStoreFragment == null) {
            mBookStoreFragment = BookStoreNewFragment.newInstance();
        }
        mBookStoreFragment.loadCategoryInfo();

    }
    public void comeToAd(AdvertisementModel model) {
        if (mBookStoreFragment == null) {
            mBookStoreFragment = BookStoreNewFragment.newInstance();
        }
        mBookStoreFragment.comeToAd(model);
    }
    /**
     * Taken from the activity reply and appended to the drag_image URL; it is 0 until a reply
     * arrives.
     */
    private int isLastDay = 0;
    /**
     * Stores the current user id before the request, so onHiddenChanged compares against the user
     * at fetch time. In the reply, skipUrl, imageUrl and isLastDay are saved whatever the status.
     * Only status 0 shows dragImage and loads its icon with Glide; a missing status defaults to -1
     * and hides it.
     */
    private void getActives() {
        if (getActivity() != null) {
            lastUserId = MXRDBManager.getInstance(getActivity()).getLoginUserID();
        }

        String url = URLS.CHECK_STATUE + "?buttonNum=1";
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response))
                    return;
                String body = response.optString("Body");
                body = Cryption.decryption(body);

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int status = jsonObject.optInt("status", -1);
                    skipUrl = jsonObject.optString("skipUrl");
                    imageUrl = jsonObject.optString("activityIcon");
					isLastDay = jsonObject.optInt("isLastDay");
                    if (status == 0) {
                        dragImage.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(imageUrl).into(dragImage);
                        }

                    } else {
                        dragImage.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

	/**
	 * Unlike goToRecommemd, this resets the pager and labels even when the recommend tab is
	 * already selected.
	 */
	public void showMain() {
		mFragmentType = FRAGMENT_TYPE.RECOMEND;
		setTabSelection();
		setselectTab();
	}
}
