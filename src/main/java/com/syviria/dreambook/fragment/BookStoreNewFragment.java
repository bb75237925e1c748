/*
 * Shows a book store screen: a vertical list of category modules under a header with an
 * auto-scrolling banner carousel and a marquee of text links. On view creation it reads the login
 * identity, loads cached categories in a background task before fetching fresh ones, and requests
 * banners and text links; each network path falls back to local storage or to a load-failed
 * layout. The fields search, param and tempId form one shared filter used by the category, banner
 * and see-all requests, changed by recommend results, bus events, ad clicks and the home button.
 * After the invite callback, a give-book request, an ad request and a sign-day request run in a
 * chain.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.collection.MXRDataCollect;
import com.syviria.collection.util.MethodUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.BrainWarActivity;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.RecommendActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.activity.SpecialTopicActivity;
import com.syviria.dreambook.activity.WordLinkActivity;
import com.syviria.dreambook.activity.X5WebPopularityActivity;
import com.syviria.dreambook.adapter.BookStoreAdapter;
import com.syviria.dreambook.adapter.BookStoreBannerAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.DialogOrderManager;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.AdvertisementModel;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookStoreCategory;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.BusLoginFail;
import com.syviria.dreambook.model.HomeWordLink;
import com.syviria.dreambook.model.InviteState;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.model.RecommendBook;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.DateUtil;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.dialog.AdDialog;
import com.syviria.dreambook.view.dialog.BannerWebDialog;
import com.syviria.dreambook.view.dialog.GiveBooksDialog;
import com.syviria.dreambook.view.widget.BookStoreDecoration;
import com.syviria.dreambook.view.widget.HorizontalRecyclerView;
import com.syviria.dreambook.view.widget.MarqueeView;
import com.syviria.dreambook.view.widget.banner.BannerGalleryLayoutManager;
import com.syviria.dreambook.view.widget.banner.ScaleTransformer;
import com.syviria.dreammoments.activity.TopicPageActivity;
import com.syviria.dreammoments.model.OttoEvent;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/*
 * 书城页面
 */
public class BookStoreNewFragment extends Fragment implements View.OnClickListener, BookStoreAdapter.BookStoreItemCallBack, DialogOrderManager.IInvite, BookStoreBannerAdapter.BannerItemClickListener {

    /**
     * Tag for the debug log lines written by parseBanner and parseWordLinkList.
     */
    private static final String TAG = "BookStoreNewFragment";
    private final String DEFAULT_TAGID = "1";
    /**
     * Name of the SharedPreferences file that saveLocalData and getLocalData read and write; only
     * the banner key is stored in it.
     */
    private final String BOOK_STORE_DATA = "BookStoreData";
    /**
     * Key for the cached text-link JSON. It goes through PreferenceKit rather than the
     * BookStoreData preferences file, so the two caches live apart.
     */
    private final String BOOK_STORE_DATA_WORD = "BookStoreDataWord";
    /**
     * Key inside the BookStoreData preferences file under which the last decrypted banner response
     * is kept for offline fallback.
     */
    private final String BOOK_STORE_DATA_BANNER = "BookStoreDataBanner";
    /**
     * Message code that parseBanner sends to mHandler once listBanner holds fresh data; the
     * handler then binds the adapter and restarts the auto-scroll timer.
     */
    private final int BANNER_GET = 0x0003;
    /*toolbar*/
    private Toolbar mToolbar;
    /**
     * Measured in the toolbar's posted runnable once layout has run, with a 56 dimension resource
     * as fallback when the measured height is still zero.
     */
    private int mToolbarHeight;
    /*返回首页的按钮*/
    private ImageView mHomeBtn;
    private ImageView mSearchBtn;
    /**
     * One debounce timestamp shared by onClick, onSeeAllItemClick and onBookStoreItemClick, so a
     * tap on any of them blocks taps on the others for 800 ms.
     */
    private long mClickTime = 0;
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadingFailedLayout;
    /*书城的数据*/
    private List<BookStoreCategory> mBookStoreCategories;
    /*书城布局的Adapter*/
    private BookStoreAdapter mBookStoreAdapter;
    /*书城顶部banner集合的adapter*/
    private BookStoreBannerAdapter mBookStoreBannerAdapter;
    private XRecyclerView mXrvBookList;
    private TextView mTvRecommend;
    private LinearLayout mLlRecommend;
    /**
     * True from initView until onDestroy; the category request callbacks return early when it is
     * false, so late responses do not touch destroyed views.
     */
    private boolean mActivityIsCreate;
    /*记录当前位移*/
    private int mCurrentOffset;
    /*最大高度*/
    private int mHeadHeight;
    private int mStatusBarHeight;
    /**
     * Reset to 0 each time a category response is applied and the list scrolls back to the top.
     */
    private int offset;
    private int mScreenWidth;
    private int mUserId;
    private String mUserName;
    private int mUserType;
    private String mDeviceID;
    /**
     * Set in both onAttach overloads by casting the host, so this fragment only works inside
     * MainManageActivity; any other host throws ClassCastException on attach.
     */
    private MainManageActivity mContext;
    private BookSecondFragment mBookSecondFragment;
    /*推荐界面名字*/
    private String mRecommendName;
    /**
     * True from initData until the first category result, cached or network, arrives. While true,
     * a failed refresh that still has data on screen shows no network_bad toast.
     */
    private boolean mIsFirstOpenFragment;
    private String templateName;
    /**
     * With param, the filter sent to the category endpoint. The pair normal and 0 is the default
     * view; any other combination makes the home button visible after a category response.
     */
    private String search = "normal";
    private int param = 0;
    /**
     * Region sent with category and channel requests; never changed in this class.
     */
    private int region = MXRConstant.REGION;
    /**
     * Template id used in the category URL format and appended to the banner URL. Replaced by
     * server responses, recommend results, scan events and ad clicks; the home button restores
     * MXRConstant.TEMP_ID.
     */
    private int tempId = MXRConstant.TEMP_ID;
    /**
     * Replaced on each parse of the text-link response and handed to the marquee.
     */
    private List<HomeWordLink> wordLinkList = new ArrayList<HomeWordLink>();
    /**
     * Same list instance is handed to the banner adapter, so parseBanner clears and refills it in
     * place instead of reassigning it.
     */
    private List<PressBanner> listBanner = new ArrayList<PressBanner>();
    private HorizontalRecyclerView mRvBanner;
    private MarqueeView mMarqueeView;
    private LinearLayout mMarqueeLayout;
    /**
     * Set when the user applies a recommend filter or presses the home button, cleared by a scan
     * event; while true, onStop resets the stored publish id to "0".
     */
    private boolean cancelCustomPublish;
    /**
     * Set by the OttoEvent handler. If the next category response has an empty list, the shown
     * list is cleared to empty and the flag resets, instead of keeping old data.
     */
    private boolean isFromScan = false;

    private TextView mTvLoadFailed;
    private TextView mTvLoadFailedNet;


    /**
     * Recreated on every BANNER_GET message after shutting down the previous one, and shut down in
     * onDestroy, so at most one auto-scroll timer runs.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Last ad passed to comeToAd; refreshUser reads its qaId to continue into a quiz after a login
     * started from that ad.
     */
    private AdvertisementModel mAdvertisementModel;
    /**
     * Set when a quiz ad was tapped by a user who is not logged in. Cleared by refreshUser after
     * resuming, by a login failure event, or by the cancel button of the login dialog.
     */
    private boolean isQaJumpToLogin;

    public BookStoreNewFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a rotation swinging between -20 and 20 degrees around the view's centre, 300 ms per
     * sweep, reversing forever at constant speed. The caller must start and cancel it.
     */
    private Animation getShackingAnimation(ImageView v) {
        RotateAnimation shackAnim = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shackAnim.setDuration(300);
        shackAnim.setRepeatCount(Animation.INFINITE);
        shackAnim.setRepeatMode(Animation.REVERSE);
        shackAnim.setInterpolator(new LinearInterpolator());
        return shackAnim;
    }

    /**
     * Factory with no arguments; the fragment reads all its state from the database, preferences
     * and the network rather than from a Bundle.
     */
    public static BookStoreNewFragment newInstance() {
        return new BookStoreNewFragment();
    }

    /**
     * Both onAttach overloads assign mContext, so it is set whichever one the framework version
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = ((MainManageActivity) activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = ((MainManageActivity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the Subscribe methods receive login
        // and template events for the fragment's whole life, even while its view is hidden.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_book_store_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment registers as invite receiver before initInviteCheck starts the check, so
        // the inviteSuccess or inviteNotSuccess callback can reach it. initView must run before
        // initData because the loads write into the banner and marquee views.
        DialogOrderManager.getInstance().setIInvite(this);
        initView(view);
        initData();
        initListener();
        initInviteCheck();
    }

    /**
     * 初始化邀请判断数据
     */
    private void initInviteCheck() {
        // Starts the invite check on the host activity. This fragment continues through its
        // IInvite methods, which lead to the give-book dialog or the ad request.
        mContext.getInviteUtil().inviteCheckMoney();
    }

    /**
     * 接口获取赠读书籍列表
     */
    private void initGiveBook() {
        // Without a network the method returns without calling initADData, so the give-book, ad
        // and sign-day chain stops here.
        NetworkInfo netWorkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (netWorkInfo == null) {
            return;
        }
        // The login age from the local database is sent as the age query value.
        String loginAge = MXRDBManager.getInstance(getActivity()).getLoginAge();
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GIVE_BOOKS_URL + "?age=" + loginAge, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On a server error or an empty body the has_get_give_book flag is set, so
                        // later invite callbacks skip straight to ads, and the chain moves on to
                        // initADData now.
                        if (ResponseHelper.isErrorResponse(response)) {
                            PreferenceKit.putBoolean(mContext, ".has_get_give_book", true);
                            initADData();
                            return;
                        }
                        String tempData = JSONObjectHelper.optString(response, "Body");
                        if (StringKit.isEmpty(tempData)) {
                            PreferenceKit.putBoolean(mContext, ".has_get_give_book", true);
                            initADData();
                            return;
                        }
                        // The body arrives encrypted; after decryption it must be a JSON object
                        // holding a "list" array, otherwise the catch below moves on to ads.
                        tempData = Cryption.decryption(tempData);
                        List<Book> giveBookList = new ArrayList<Book>();
                        try {
                            JSONObject jsonObject = new JSONObject(tempData);
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            // The dialog path needs more than one entry: a list of length 1 or 0
                            // falls to the else branch, which marks the flag and requests ads just
                            // as an empty response does.
                            if (jsonArray != null && jsonArray.length() > 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    Book book = new Book();
                                    book.setGUID(object.optString("bookGuid"));
                                    book.setBookName(JSONObjectHelper.optString(object, "bookName"));
                                    book.setCoverImagePath(JSONObjectHelper.optString(object, "bookIconUrl"));
                                    book.setUnlockType(object.optInt("bookUnlockType"));
                                    book.setLockedPage(object.optString("bookLockedPage"));
                                    book.setBookType("0");
                                    book.setFileListURL("");
                                    book.setCreateDate("");
                                    book.setBookSize(0L);
                                    giveBookList.add(book);
                                }
                                // The list is saved to .give_book_list and the flag stays false,
                                // so the next invite callback shows the dialog from this file
                                // without a new request. In this path initADData is not called.
                                FileKit.save(getActivity(), giveBookList, ".give_book_list");
                                new GiveBooksDialog(getActivity(), giveBookList).show();
                            } else {
                                PreferenceKit.putBoolean(mContext, ".has_get_give_book", true);
                                initADData();
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a missing field, skips the dialog and
                            // goes on to the ad request without setting the flag.
                            initADData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                initADData();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 广告数据
     */
    private void initADData() {
        // Without a network the ad request and the sign-day request that follows it are both
        // skipped.
        NetworkInfo netWorkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (netWorkInfo == null) {
            return;
        }
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.ADVERT_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A server error skips ads but still continues the chain to the sign-day request.
                if (ResponseHelper.isErrorResponse(response)) {
                    getSignDaysFromServer();
                    return;
                }
                String tempData = JSONObjectHelper.optString(response, "Body");
                // The decrypted body must be a JSON array of ad objects.
                tempData = Cryption.decryption(tempData);
                List<AdvertisementModel> advDatas = new ArrayList<AdvertisementModel>();
                try {
                    AdvertisementModel adModel;
                    List<Integer> newIds = new ArrayList<Integer>();
                    // id and typeKey are read with getInt, so an entry missing either throws
                    // JSONException. The catch below only prints it, which drops every ad in this
                    // response and skips getSignDaysFromServer.
                    JSONArray jsonArray = new JSONArray(tempData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        adModel = new AdvertisementModel();
                        adModel.setAdId(jsonObject.getInt("id"));
                        adModel.setName(JSONObjectHelper.optString(jsonObject, "name"));
                        adModel.setBannerUrl(JSONObjectHelper.optString(jsonObject, "bannerUrl"));
                        adModel.setTypeKey(jsonObject.getInt("typeKey"));
                        adModel.setTypeValue(JSONObjectHelper.optString(jsonObject, "typeValue"));
                        newIds.add(adModel.getAdId());
                        // typeValue is itself a JSON string whose fields depend on typeKey; the
                        // branches below fill the model fields that comeToAd's matching goTo
                        // methods later read. Type 7 and unknown keys read nothing.
                        if (!TextUtils.isEmpty(adModel.getTypeValue())) {
                            JSONObject object = new JSONObject(adModel.getTypeValue());
                            // Type 1 is a book: guid, name, author and book type, with the
                            // fragment's current region copied in.
                            if (adModel.getTypeKey() == 1) {
                                adModel.setBookGuid(JSONObjectHelper.optString(object, "id"));
                                adModel.setBookName(JSONObjectHelper.optString(object, "name"));
                                adModel.setBookAuthor(JSONObjectHelper.optString(object, "author"));
                                adModel.setBookType(object.getInt("type"));
                                adModel.setRegion(region);
                            } else if (adModel.getTypeKey() == 2) {
                                adModel.setTempId(object.getInt("tempId"));
                                adModel.setTempName(JSONObjectHelper.optString(object, "tempName"));
                                adModel.setModuleId(object.getInt("moduleId"));
                                adModel.setModuleName(JSONObjectHelper.optString(object, "moduleName"));
                                adModel.setChannelType(object.getInt("type"));
                                adModel.setChannelSearch(JSONObjectHelper.optString(object, "search"));
                                adModel.setChannelParam(object.getInt("param"));
                            } else if (adModel.getTypeKey() == 3) {
                                adModel.setClass1Id(object.getInt("class1Id"));
                                adModel.setClass1Name(JSONObjectHelper.optString(object, "class1Name"));
                                // A null class2Id or class3Id is stored as -1 with an empty name.
                                // goToClassification uses these -1 values to decide whether the
                                // category has one, two or three levels.
                                Boolean noClass2 = object.isNull("class2Id");
                                if (!noClass2) {
                                    adModel.setClass2Id(object.getInt("class2Id"));
                                    adModel.setClass2Name(JSONObjectHelper.optString(object, "class2Name"));
                                } else {
                                    adModel.setClass2Id(-1);
                                    adModel.setClass2Name("");
                                }
                                Boolean noClass3 = object.isNull("class3Id");
                                if (!noClass3) {
                                    adModel.setClass3Id(object.getInt("class3Id"));
                                    adModel.setClass3Name(JSONObjectHelper.optString(object, "class3Name"));
                                } else {
                                    adModel.setClass3Id(-1);
                                    adModel.setClass3Name("");
                                }
                            } else if (adModel.getTypeKey() == 4) {
                                adModel.setUrl(JSONObjectHelper.optString(object, "url"));
                            } else if (adModel.getTypeKey() == 5) {
                                adModel.setTopicId(object.getInt("topicId"));
                                adModel.setTopicName(JSONObjectHelper.optString(object, "topicName"));
                            } else if (adModel.getTypeKey() == 6) {
                                adModel.setSearch(object.optString("search"));
                                adModel.setId(object.getInt("id"));
                                adModel.setHomePageTempId(object.getInt("tempId"));
                                // A null publishId is stored as 0 rather than failing the whole
                                // parse.
                                Boolean publish = object.isNull("publishId");
                                if (!publish) {
                                    adModel.setPublishId(object.getInt("publishId"));
                                } else {
                                    adModel.setPublishId(0);
                                }
                                adModel.setHomePageName(JSONObjectHelper.optString(object, "name"));
                            } else if (adModel.getTypeKey() == 8) {
                                int zoneId = object.getInt("zoneId");
                                String zoneName = object.optString("zoneName");
                                adModel.setZoneId(zoneId);
                                adModel.setZoneName(zoneName);
                            } else if (adModel.getTypeKey() == 9) {
                                // qaId uses optInt, so a missing value becomes 0, which
                                // goToExamActivity treats as the BrainWarActivity entry instead of
                                // a specific exam.
                                int qaId = object.optInt("qaId");
                                String qaName = JSONObjectHelper.optString(object, "qaName");
                                adModel.setQaId(qaId);
                                adModel.setQaName(qaName);
                            }
                        } else {
                            if (adModel.getTypeKey() == 0) {
                            } else {
                            }
                        }
                        advDatas.add(adModel);
                    }
                    // The previous merged list is read from the .file_advert file; getAdvData
                    // merges it with this response and writes has_new_data as a side effect.
                    List<AdvertisementModel> adTemps = (List<AdvertisementModel>) FileKit.getObject(getActivity(), ".file_advert");
                    List<AdvertisementModel> adKeeps = getAdvData(advDatas, adTemps);
                    // has_new_data is read right after getAdvData wrote it, so it reflects this
                    // response. adv_click is not written in this class.
                    boolean hasNewData = PreferenceKit.getBoolean(getActivity(), "has_new_data", false);
                    boolean isClickAdv = PreferenceKit.getBoolean(getActivity(), "adv_click", false);
                    // No dialog when there is nothing new and the user has already clicked an ad;
                    // otherwise the merged list is saved and, if a non-clicked ad remains, the
                    // dialog is shown.
                    if (!hasNewData && isClickAdv) {
                    } else {
                        if (adKeeps != null && adKeeps.size() > 0) {
                            // The merged list is saved before the clicked entry is removed, so the
                            // file keeps every ad with its click state and the removal only
                            // affects this check.
                            FileKit.save(getActivity(), adKeeps, ".file_advert");
                            // Only the first clicked ad is removed; with two clicked entries the
                            // second stays and the size check below still counts it.
                            for (AdvertisementModel adItem : adKeeps) {
                                if (adItem.isClick()) {
                                    adKeeps.remove(adItem);
                                    break;
                                }
                            }
                            if (adKeeps.size() == 0) {
                            } else {
                                // AdDialog is shown through a fragment transaction on the host;
                                // commitAllowingStateLoss avoids an exception when the response
                                // arrives after the activity saved its state.
                                AdDialog newDialog = AdDialog.newInstance();
                                FragmentTransaction fragmentTransaction = mContext.getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.add(newDialog, "AdDialog");
                                fragmentTransaction.commitAllowingStateLoss();
                                fragmentTransaction.show(newDialog);
                            }
                        }
                    }
                    // Runs after a successfully parsed response whether or not the dialog was
                    // shown.
                    getSignDaysFromServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getSignDaysFromServer();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public void getSignDaysFromServer() {
        // Both ids are encrypted before going into the query; a null mDeviceID is turned into the
        // text "null" by the string concatenation before encryption.
        final String eUserId = Cryption.encryptionToStr(mUserId + "", true);
        final String eDeviceId = Cryption.encryptionToStr(mDeviceID + "", true);
        String url = URLS.GET_SING_DAYS + "?userId=" + eUserId + "&deviceId=" + eDeviceId;
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                // The encrypted body is read with plain optString here, unlike the other requests
                // that use JSONObjectHelper.
                String enCrypDate = response.optString("Body");
                String result = Cryption.decryption(enCrypDate);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // When signState is false, the per-user key isShowSignDay plus the user id is
                    // compared with today's date as yyyy-MM-dd, and the handler returns early if
                    // they match.
                    boolean signState = jsonObject.optBoolean("signState");
                    if (!signState) {
                        String lastShowDate = PreferenceKit.getString(getActivity(), "isShowSignDay" + mUserId, "");
                        String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
                        if (lastShowDate.equals(today)) {
                            return;
                        }
                    }
                } catch (Exception e) {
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        // Set first so category responses that arrive after this point are applied.
        mActivityIsCreate = true;
        // The list is created before the adapter, and every loader clears and refills this same
        // instance, so the adapter always sees the current data without being recreated.
        mBookStoreCategories = new ArrayList<BookStoreCategory>();
        mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(mContext);
        mTvRecommend = (TextView) view.findViewById(R.id.tv_recommend);
        mLlRecommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
        mHomeBtn = (ImageView) view.findViewById(R.id.home_btn);
        mSearchBtn = (ImageView) view.findViewById(R.id.search_btn);
        mHomeBtn.setVisibility(View.GONE);
        mLoadingFailedLayout = (LinearLayout) view.findViewById(R.id.load_failed);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        mTvLoadFailed = (TextView) view.findViewById(R.id.tv_load_failed);
        mTvLoadFailedNet = (TextView) view.findViewById(R.id.tv_load_failed_net);

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_bookstore);
        // Posted so it runs after the first layout, when getHeight can be non-zero. On Lollipop
        // and later the toolbar grows by the status bar height and pads its content below it;
        // example: status bar 24 px and toolbar 56 px give a height of 80 px.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                if (mToolbar.getHeight() != 0) {
                    mToolbarHeight = mToolbar.getHeight();
                } else {
                    mToolbarHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_56);
                }
                // The head height subtracts the status bar only on Lollipop and later, matching
                // the taller toolbar set just above.
                if (mContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    layoutParams.height = mStatusBarHeight + mToolbarHeight;
                    mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
                    mHeadHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_170) - mStatusBarHeight - mToolbarHeight;
                } else {
                    layoutParams.height = mToolbarHeight;
                    mHeadHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_170) - mToolbarHeight;
                }
            }
        });

        // A vertical linear list whose rows are the category modules supplied by BookStoreAdapter.
        mXrvBookList = (XRecyclerView) view.findViewById(R.id.xrv_book_list);
        mXrvBookList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mBookStoreAdapter = new BookStoreAdapter(mContext, mBookStoreCategories);
        mXrvBookList.setAdapter(mBookStoreAdapter);
        mXrvBookList.addItemDecoration(
                new BookStoreDecoration((int) mContext.getResources().getDimension(R.dimen.login_register_10))
        );

        // Pull-to-refresh and load-more are both off, so the list changes only through the
        // category loaders and the reload actions.
        mXrvBookList.setPullRefreshEnabled(false);
        mXrvBookList.setLoadingMoreEnabled(false);

        //设置banner视图
        View bannerHeader = LayoutInflater.from(mContext).inflate(R.layout.fragment_book_store_banner, null);
        // The banner strip starts with a placeholder background, which parseBanner replaces with a
        // transparent one once banners arrive.
        mRvBanner = ((HorizontalRecyclerView) bannerHeader.findViewById(R.id.rv_banner));
        mRvBanner.setBackgroundResource(R.drawable.default_banner);
        // The gallery layout manager is attached to the banner list and given a scale transformer
        // before being set on it; nested scrolling is turned off so the horizontal strip does not
        // hand scroll gestures to the outer list.
        BannerGalleryLayoutManager layoutManager = new BannerGalleryLayoutManager(0);
        layoutManager.attach(mRvBanner, 1);
        //设置滑动变换
        layoutManager.setItemTransformer(new ScaleTransformer());
        mRvBanner.setLayoutManager(layoutManager);
        mRvBanner.setNestedScrollingEnabled(false);

        mMarqueeView = (MarqueeView) bannerHeader.findViewById(R.id.word_marquee_view);
        mMarqueeLayout = (LinearLayout) bannerHeader.findViewById(R.id.word_link_layout);

        // The banner and marquee header is added as the first header row of the category list, so
        // it scrolls away with the list.
        mXrvBookList.addHeaderView(bannerHeader);

        // If the user has pressed home before, the home button animates only while the once-flag
        // is 0 and then shows a static selector; if never pressed, it animates on every creation.
        // Both paths leave the once-flag at 1.
        if (ARUtil.getInstance().isClickHomeBtn(mContext)) {
            if (ARUtil.getInstance().getOnlyOnce(mContext) == 0) {
                ARUtil.getInstance().startAnimDrawable(mHomeBtn);
                ARUtil.getInstance().setOnlyOnce(mContext, 1);
            } else {
                mHomeBtn.setBackgroundResource(R.drawable.select_btn_home);
            }
        } else {
            ARUtil.getInstance().startAnimDrawable(mHomeBtn);
            if (ARUtil.getInstance().getOnlyOnce(mContext) == 0) {
                ARUtil.getInstance().setOnlyOnce(mContext, 1);
            }
        }

        //设置字体大小
        int titleTextSize = getResources().getDimensionPixelSize(R.dimen.login_register_15);
        // Pixel sizes from getDimensionPixelSize are applied with COMPLEX_UNIT_PX, so they are not
        // scaled a second time as sp values.
        int telTextSize = getResources().getDimensionPixelSize(R.dimen.login_register_13);
        mTvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        mTvLoadFailed.setTextSize(TypedValue.COMPLEX_UNIT_PX, telTextSize);
        mTvLoadFailedNet.setTextSize(TypedValue.COMPLEX_UNIT_PX, telTextSize);
    }

    private void initData() {
        mIsFirstOpenFragment = true;
        // Screen width is read from the window's default display.
        mScreenWidth = mContext.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Any database exception is swallowed, leaving mUserId at 0 and mDeviceID null; the
        // requests then send those values as they stand.
        try {
            MXRDBManager book = MXRDBManager.getInstance(mContext);
            mUserId = book.getLoginUserID();
            mUserName = book.getLoginUserName();
            mUserType = book.getLoginAccountType();
            // The device id is looked up by the user id as a decimal string.
            mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, new StringBuilder().append(mUserId).toString());
        } catch (Exception e) {
        }
        // Banner and text links go straight to the network, while categories start from the cache
        // task, which then decides whether to fetch from the network.
        loadBanner();
        loadCategoryInfo();
        loadWordLinkList();
    }

    /**
     * 检查彩蛋
     */
    private void checkShakingEgg() {
        // Asks the server for an easter-egg result and, unless it is empty or the literal "wrong",
        // passes the decrypted string to mHandler as an MSG_EGG message.
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_EGG_CHECK, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                String enCrypDate = response.optString("Body");
                String result = Cryption.decryption(enCrypDate);
                if (TextUtils.isEmpty(result) || WRONG.equals(result)) {
                    return;
                }
                Log.d("checkShakingEgg", Thread.currentThread().getName() + " onResponse: " + result);
                // obtainMessage with sendToTarget delivers the result through the main-thread
                // handler rather than handling it in the listener.
                mHandler.obtainMessage(MSG_EGG, result).sendToTarget();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    private static final int MSG_EGG = 17;
    private static final String WRONG = "wrong";

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the fragment,
     * the main thread; banner updates and delayed load-state changes are posted here so they touch
     * views on that thread.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The adapter is built once around listBanner; later messages only notify it,
                // since parseBanner has already refilled that same list.
                case BANNER_GET:
                    if (mBookStoreBannerAdapter != null) {
                        mBookStoreBannerAdapter.notifyDataSetChanged();
                    } else {
                        mBookStoreBannerAdapter = new BookStoreBannerAdapter(mContext, (ArrayList<PressBanner>) listBanner);
                        mBookStoreBannerAdapter.setOnBannerItemClick(BookStoreNewFragment.this);
                        if (mRvBanner != null) {
                            mRvBanner.setAdapter(mBookStoreBannerAdapter);
                        }
                    }
                    // Jumps to the list size times 100, for example position 500 for 5 banners, a
                    // multiple of the size far from either end.
                    mRvBanner.scrollToPosition(listBanner.size() * 100);
                    // The old timer is shut down before a new one starts, so repeated banner loads
                    // do not stack several scrolling timers.
                    if (scheduledExecutorService != null) {
                        scheduledExecutorService.shutdown();
                    }
                    // 定时滚动banner
                    scheduledExecutorService = Executors.newScheduledThreadPool(1);
                    // Fires first after 1 s and then every 3 s on a pool thread; the work is
                    // posted back to mHandler because the RecyclerView may only be touched on the
                    // main thread. Each tick smooth-scrolls to the layout manager's
                    // mLastVisiblePos.
                    scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BannerGalleryLayoutManager layoutManager = (BannerGalleryLayoutManager) mRvBanner.getLayoutManager();
                                    mRvBanner.smoothScrollToPosition(layoutManager.mLastVisiblePos);
                                }
                            });
                        }
                    }, 1000, 3000, TimeUnit.MILLISECONDS);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Category loading always begins with the cache task; the network request is started from its
     * onPostExecute.
     */
    public void loadCategoryInfo() {
        getCategoryInfoFromSD();
    }

    private void getCategoryInfoFromSD() {
        // Each call creates a new task, since one task instance runs only once.
        new GetCategoryInfoTask().execute();
    }

    /**
     * Removes itself from the invite manager first so no further callbacks arrive. If the
     * give-book step is not yet done, the dialog is shown from the saved list when present,
     * otherwise the list is fetched; once done, it goes straight to the ad request.
     */
    @Override
    public void inviteSuccess(InviteState investState) {
        DialogOrderManager.getInstance().removeInvite(this);
        if (!PreferenceKit.getBoolean(getActivity(), ".has_get_give_book", false)) {
            List<Book> giveBookList = (List<Book>) FileKit.getObject(getActivity(), ".give_book_list");
            if (giveBookList != null && giveBookList.size() > 0) {
                new GiveBooksDialog(getActivity(), giveBookList).show();
            } else {
                initGiveBook();
            }
        } else {
            initADData();
        }
    }

    /**
     * Same flow as inviteSuccess: the invite outcome does not change which step runs next.
     */
    @Override
    public void inviteNotSuccess(InviteState investState) {
        DialogOrderManager.getInstance().removeInvite(this);
        if (!PreferenceKit.getBoolean(getActivity(), ".has_get_give_book", false)) {
            List<Book> giveBookList = (List<Book>) FileKit.getObject(getActivity(), ".give_book_list");
            if (giveBookList != null && giveBookList.size() > 0) {
                new GiveBooksDialog(getActivity(), giveBookList).show();
            } else {
                initGiveBook();
            }
        } else {
            initADData();
        }
    }

    /**
     * The banner model is read from the clicked view's tag. A missing tag or a FAIL banner returns
     * before any statistics, so only real banners are counted and routed.
     */
    @Override
    public void onBannerItemClick(View v) {
        PressBanner banner = (PressBanner) v.getTag();
        if (banner == null) {
            return;
        } else if (banner.getBannerType() == MXRConstant.BANNER_TYPE.FAIL) {
            return;
        }
        DataStatistics.getInstance(mContext).pressBannerButton(banner.getBannerID());
        String url = banner.getBannerContent();
        // 对应按钮事件统计埋点
        if (banner != null) {
            String uId = String.valueOf(MXRDBManager.getInstance(mContext).getLoginUserID());
            String deviceId = DBUserManager.getInstance().getDeviceId(mContext, uId);
            String[] clickData = new String[]{deviceId, banner.getBannerID()};
            ConnectServerFacade.getInstance().collectBannerClickData(clickData);
            // The banner id is parsed with Integer.parseInt, so a non-numeric id throws here
            // before any navigation.
            MXRDataCollect.getInstance().addStatisticsLink(Integer.parseInt(banner.getBannerID()), 2, 0,
                    MXRDBManager.getInstance(mContext).getLoginUserID(), "", -1, MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));

            switch (banner.getBannerType()) {
                case UN_KNOW:
                case WEB:
                    // A web banner opens MessagePushContentActivity with the URL after version,
                    // type and user id are added. The message id is the decrypted value of the
                    // URL's para parameter.
                    if (mContext instanceof FragmentActivity) {
                        String finalUrl = UrlHelper.addUserId(mContext, UrlHelper.addVersionAndType(mContext, url));
                        String paraStr = "";
                        String msgId = "'";
                        try {
                            // The text after "para=" up to the next "&" is decrypted; for
                            // "x?para=AB&v=1" that is "AB". Without para, or if decryption throws,
                            // msgId keeps its initial single-quote value.
                            int start = finalUrl.indexOf("para=");
                            if (start != -1) {
                                paraStr = finalUrl.substring(start + 5);
                                int end = paraStr.indexOf("&");
                                paraStr = paraStr.substring(0, end == -1 ? paraStr.length() : end);
                                msgId = Cryption.decryption(paraStr);
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(mContext, MessagePushContentActivity.class);
                        intent.putExtra("mCurrentPage", 4);
                        intent.putExtra("mTitleName", getResources().getString(R.string.detail_content));
                        intent.putExtra("comeFrom", "just_url");
                        intent.putExtra("mMsgId", msgId);
                        intent.putExtra("MessageUrl", finalUrl);
                        startActivity(intent);
                    } else {
                        new BannerWebDialog(mContext, url).show();
                    }
                    break;
                // For a book banner the content is the book GUID; an empty content does nothing.
                case BANNER:
                    if (!TextUtils.isEmpty(banner.getBannerContent())) {
                        StoreBook storeBook = new StoreBook();
                        storeBook.setGUID(banner.getBannerContent());
                        ARUtil.getInstance().goBookDetailActivity(mContext, storeBook, 11);
                    }
                    break;
                case SEARCH:
                    Intent intent1 = new Intent(mContext, SearchActivity.class);
                    intent1.putExtra("pressID", "-1");
                    intent1.putExtra("searchKey", url);
                    startActivity(intent1);
                    break;
                case TOPIC:
                    Intent intent2 = new Intent(mContext, TopicPageActivity.class);
                    intent2.putExtra("topicName", banner.getBannerContent());
                    startActivity(intent2);
                    break;
                // For a special-topic banner the URL text is parsed as the tag id, so it must be a
                // decimal integer.
                case SPECIAL_TOPIC:
                    Intent intent3 = new Intent(mContext, BooksActivity.class);
                    intent3.putExtra("tagId", Integer.parseInt(url));
                    intent3.putExtra("message_center_param", "letter");
                    intent3.putExtra("download_source_type", 6);
                    startActivity(intent3);
                    break;
                // Content "0" opens BrainWarActivity; any other content is parsed as a quiz id for
                // ExamActivity. Both go through the network and login check of MethodUtil, not the
                // one in this class.
                case QA:
                    if ("0".equals(banner.getBannerContent())) {
                        if(com.syviria.dreambook.util.MethodUtil.getInstance().checkNetAndLogin(mContext)) {
                            Intent i = new Intent(getContext(), BrainWarActivity.class);
                            getContext().startActivity(i);
                        }
                    } else {
                        if(com.syviria.dreambook.util.MethodUtil.getInstance().checkNetAndLogin(mContext)) {
                            Intent i = new Intent(mContext, ExamActivity.class);
                            i.putExtra("qaId", Integer.parseInt(banner.getBannerContent()));
                            startActivity(i);
                        }
                    }
                    break;
                case POPULARITY:
                    Intent i = new Intent(mContext, X5WebPopularityActivity.class);
                    startActivity(i);
                    break;
                // VIP banners delegate to the parent fragment, which is cast to
                // BookSecondFragment; a parent of another type throws ClassCastException.
                case VIP:
                    mBookSecondFragment = ((BookSecondFragment) this.getParentFragment());
                    if (mBookSecondFragment != null) {
                        mBookSecondFragment.goToSub();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSeeAllItemClick(int position, BookStoreCategory category) {
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        DataStatistics.getInstance(mContext).pressFloorSeeMoreButton(category.getModuleName());
        if (position != 3 && position != 4) {
            Intent intent = new Intent(mContext, BooksActivity.class);
            intent.putExtra("tagId", category.getModuleId());
            intent.putExtra("tagName", category.getModuleName());
            // Example extra: "&region=R&search=normal&param=0&tempId=T".
            intent.putExtra("homePageParam", "&region=" + region + "&search="
                    + search + "&param=" + param + "&tempId=" + tempId);
            intent.putExtra("homePage", true);
            intent.putExtra("download_source_type", 5);
            startActivity(intent);
        } else {
            Intent intent3 = new Intent(mContext, SpecialTopicActivity.class);
            startActivity(intent3);
        }
    }

    @Override
    public void onBookStoreItemClick(int type, final BookStoreModuleInfo itemInfo) {
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        switch (type) {
            case 1:
                DataStatistics.getInstance(mContext).pressItemBookCoverButton();
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("bookGUID", itemInfo.getItemId());
                intent.putExtra("download_source_type", 7);
                startActivity(intent);
                break;
            case 2:
                DataStatistics.getInstance(mContext).pressItemBookCoverButton();
                Intent lectureIntent = new Intent(mContext, BookDetailActivity.class);
                lectureIntent.putExtra("bookGUID", itemInfo.getItemId());
                lectureIntent.putExtra("download_source_type", 7);
                startActivity(lectureIntent);
                break;
            case 3://特辑item
                //上传特辑id
                String tagid = itemInfo.getItemId();
                // The id is parsed only when it is non-empty and all digits, otherwise 0 is sent:
                // "12" gives 12, "a1" gives 0. A digit string too long for an int, such as
                // "99999999999", passes the check and makes parseInt throw.
                MXRDataCollect.getInstance().addStatisticsLink(!TextUtils.isEmpty(tagid) && TextUtils.isDigitsOnly(tagid) ? Integer.parseInt(tagid) : 0, 4, 0,
                        MXRDBManager.getInstance(mContext).getLoginUserID(), "", -1, MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
                DataStatistics.getInstance(mContext).pressItemButton(itemInfo.getItemName());
                Intent itntTag = new Intent(mContext, BooksActivity.class);
                itntTag.putExtra("tagId", !TextUtils.isEmpty(itemInfo.getItemId()) && TextUtils.isDigitsOnly(itemInfo.getItemId()) ? Integer.parseInt(itemInfo.getItemId()) : 0);
                itntTag.putExtra("tagName", itemInfo.getItemName());
                itntTag.putExtra("special_icon", itemInfo.getItemIcon());
                itntTag.putExtra("special_desc", itemInfo.getItemDesc());
                itntTag.putExtra("download_source_type", 6);
                startActivity(itntTag);
                break;
            default:
                break;
        }
    }

    /**
     * 获取书城分类数据
     */
    private void getCategoryInfoFromNet() {
        // Example query: "?rows=20&page=1&search=normal&param=0&region=R&topNums=20&uid=<Base64 of
        // encrypted id>&deviceId=D". A null mDeviceID is sent as the text "null".
        String url = String.format(URLS.GET_CATEGORY_DATA, tempId) +
                "?rows=" + 20 +
                "&page=1&search=" + search + "&param=" + param + "&region=" + region + "&topNums=" + 20 +
                "&uid=" + Base64.encode(Cryption.encryption(String.valueOf(mUserId), true)) +
                "&deviceId=" + mDeviceID;
        // Runs on the main thread through Volley, so the listeners below may update views
        // directly.
        MxrRequest request0 = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Ignores responses that arrive after onDestroy.
                if (!mActivityIsCreate) {
                    return;
                }
                // On a server error the failure layout appears only when nothing is shown yet;
                // existing data stays visible and, after the first open, a network_bad toast is
                // shown.
                if (ResponseHelper.isErrorResponse(response)) {
                    ResponseHelper.getResponseHeader(response);
                    if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
                        differentLoadState(2);
                    } else {
                        differentLoadState(3);
                        if (!mIsFirstOpenFragment) {
                            com.syviria.dreambook.util.MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
                        }
                    }
                    mIsFirstOpenFragment = false;
                    return;
                }
                String arg0 = response.optString("Body");
                String tempData = Cryption.decryption(arg0);
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(tempData);
                    jsonArray = jsonObject.optJSONArray("list");
                    // The template name goes to the parent tab fragment with the tempId of this
                    // request, because setParam below has not yet replaced tempId with the
                    // server's value.
                    if (jsonObject.has("templateName")) {
                        templateName = JSONObjectHelper.optString(jsonObject, "templateName");
                        // 通知外层TabLayout UI界面
                        mBookSecondFragment = ((BookSecondFragment) getParentFragment());
                        if (mBookSecondFragment != null) {
                            mBookSecondFragment.refreshView(templateName, tempId);
                        }
                    }

                    // A non-empty list replaces the shown categories: the server's search, tempId
                    // and param are stored, modules with null items are dropped, the list scrolls
                    // to the top, and the raw decrypted JSON is cached for the next cache-task
                    // read.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // 解析数据
                        mRecommendName = JSONObjectHelper.optString(jsonObject, "recommendName");
                        mTvRecommend.setText(mRecommendName);
                        // 保存请求的参数
                        setParam(false, jsonObject);
                        mBookStoreCategories.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            BookStoreCategory moduleInfo = OperateJsonObject.getBookStoreCategoryFromJsonObject(object);
                            if (moduleInfo.getItems() != null) {
                                mBookStoreCategories.add(moduleInfo);
                            }
                        }

                        mBookStoreAdapter.notifyDataSetChanged();

                        mXrvBookList.scrollToPosition(0);
                        offset = 0;
                        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.BOOK_STORE_DATA_FILE, tempData);
                        differentLoadState(3);

                    } else {
                        // After a scan event an empty list clears the screen and returns early,
                        // skipping the first-open reset and the home button update below.
                        if (isFromScan) {
                            mBookStoreCategories.clear();
                            mBookStoreAdapter.notifyDataSetChanged();
                            isFromScan = false;
                            return;
                        }
                        // Any other empty list keeps existing data visible, or shows the failure
                        // layout when there is none.
                        if (mBookStoreCategories != null && !mBookStoreCategories.isEmpty()) {
                            differentLoadState(3);
                        } else {
                            differentLoadState(2);
                        }
                    }
                    mIsFirstOpenFragment = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The home button is visible only while the filter differs from the default normal
                // search with param 0, for example after a recommend choice that sets param 3.
                if (mHomeBtn != null) {
                    if ("normal".equalsIgnoreCase(search) && param == 0) {
                        mHomeBtn.setVisibility(View.GONE);
                    } else {
                        mHomeBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures follow the same rules as a server error response.
                if (!mActivityIsCreate) {
                    return;
                }
                if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
                    differentLoadState(2);
                } else {
                    differentLoadState(3);
                    if (!mIsFirstOpenFragment) {
                        com.syviria.dreambook.util.MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
                    }
                }
                mIsFirstOpenFragment = false;
            }
        });

        VolleyManager.getInstance().addRequest(request0);
    }

    private void initListener() {
        // The failed-load text is the retry control; the adapter reports item and see-all taps
        // back to this fragment.
        mLlRecommend.setOnClickListener(this);
        mHomeBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mTvLoadFailed.setOnClickListener(this);
        mBookStoreAdapter.setOnBookStoreItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The debounce runs before the null check, so even a null view resets the shared click
        // window.
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.home_btn:
                clickHomeBtn();
                break;
            case R.id.ll_recommend:
                DataStatistics.getInstance(mContext).pressFilterButton();
                intent = new Intent(mContext, RecommendActivity.class);
                intent.putExtra("recommend_info", mRecommendName);
                // Request code 0; onActivityResult applies the chosen filter when the activity
                // returns RESULT_CANCELED with data.
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.anim_recommend_up, 0);
                break;
            case R.id.search_btn:
                DataStatistics.getInstance(getActivity()).pressHomeSearch();
                Intent intent1 = new Intent(getActivity(), SearchActivity.class);
                intent1.putExtra("pressID", "-1");
                startActivity(intent1);
                break;
            case R.id.tv_load_failed:
                // Retry shows the loading layout and re-requests banners. Without a network it
                // shows the failure layout again after 2 s instead of requesting categories.
                differentLoadState(1);
                loadBanner();
                if (com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext)) {
                    getCategoryInfoFromNet();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            differentLoadState(2);
                        }
                    }, 2000);
                }
                break;
            default:
                break;
        }
    }

    public void loadBanner() {
        getBannerFromNet();
    }

    private void getBannerFromNet() {
        // The template id is appended to the banner URL, so changing tempId before calling
        // loadBanner selects the banners for that template.
        MxrRequest request0 = new MxrRequest(Request.Method.GET, URLS.GET_BANNER_LIST + tempId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Server errors and network errors both fall back to the banner JSON cached under
                // BookStoreDataBanner.
                if (ResponseHelper.isErrorResponse(response)) {
                    parseBanner(getLocalData(BOOK_STORE_DATA_BANNER));
                    return;
                }
                String arg0 = response.optString("Body");
                String tempData = Cryption.decryption(arg0);
                // The decrypted text is cached before parsing, so the stored copy matches what was
                // shown.
                saveLocalData(BOOK_STORE_DATA_BANNER, tempData);
                parseBanner(tempData);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                parseBanner(getLocalData(BOOK_STORE_DATA_BANNER));
            }
        });
        VolleyManager.getInstance().addRequest(request0);
    }

    /**
     * Written with commit, which writes synchronously; when the fragment is detached nothing is
     * saved.
     */
    private void saveLocalData(String keyValue, String result) {
        if (getActivity() == null) {
            return;
        }
        SharedPreferences sp = getActivity().getSharedPreferences(BOOK_STORE_DATA, Context.MODE_PRIVATE);
        sp.edit().putString(keyValue, result).commit();
    }

    /**
     * Returns an empty string when detached or when nothing has been saved.
     */
    private String getLocalData(String keyValue) {
        if (getActivity() == null) {
            return "";
        }
        SharedPreferences sp = getActivity().getSharedPreferences(BOOK_STORE_DATA, Context.MODE_PRIVATE);
        return sp.getString(keyValue, "");
    }

    private void parseBanner(String result) {
        // When parsePressBanner yields null or an empty list, the current banners and placeholder
        // stay as they are and no message is sent.
        List<PressBanner> tempBanners = ConnectServerFacade.getInstance().parsePressBanner(result);

        if (mHandler != null && tempBanners != null && tempBanners.size() > 0) {
            Message msg = new Message();
            msg.what = BANNER_GET;
            // The shared list is cleared and refilled in place so the adapter, which holds the
            // same instance, sees the new banners.
            listBanner.clear();
            listBanner.addAll(tempBanners);
            if (listBanner.size() != 0) {
                mRvBanner.setBackgroundResource(R.color.transparent);
            } else {
                mRvBanner.setBackgroundResource(R.drawable.default_banner);
            }
            Log.d(TAG, "parseBanner: " + result);
            mHandler.sendMessage(msg);
        }
    }

    public void loadWordLinkList() {
        getLinkListFromNet();
    }

    private void getLinkListFromNet() {
        // Follows the banner pattern: a successful body is decrypted, cached through PreferenceKit
        // and parsed; a server or network error parses the cached copy instead.
        MxrRequest request0 = new MxrRequest(Request.Method.GET, URLS.GET_WORD_LINK_LIST, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response)) {
                    parseWordLinkList(getWordLocalData());
                    return;
                }
                String tempData = response.optString("Body");
                String tempData0 = Cryption.decryption(tempData);
                saveWordLocalData(tempData0);
                parseWordLinkList(tempData0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                parseWordLinkList(getWordLocalData());
            }
        });
        VolleyManager.getInstance().addRequest(request0);
    }

    private void saveWordLocalData(String result) {
        if (getActivity() == null) {
            return;
        }
        PreferenceKit.putString(getActivity(), BOOK_STORE_DATA_WORD, result);
    }

    private String getWordLocalData() {
        if (getActivity() == null) {
            return "";
        }
        return PreferenceKit.getString(getActivity(), BOOK_STORE_DATA_WORD);
    }

    private void parseWordLinkList(String result) {
        Log.d(TAG, "parseWordLinkList: " + result);
        try {
            // The text must be a JSON array. Any exception in this method, including a bad cache,
            // is swallowed and leaves the marquee unchanged.
            JSONArray array = new JSONArray(result);
            wordLinkList = HomeWordLink.parseList(array);
            if (wordLinkList != null && wordLinkList.size() != 0) {
                if (mMarqueeLayout != null) {
                    mMarqueeLayout.setVisibility(View.VISIBLE);
                }
                // The marquee restarts with the new list and a fresh click listener replaces the
                // old one on every parse.
                mMarqueeView.startWithList(wordLinkList);
                // 监听每一个item
                mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {

                    @Override
                    public void onItemClick(HomeWordLink it) {
                        DataStatistics.getInstance(mContext).bookStoreTextAdClick();
                        if (it != null) {
                            String readyJump = it.positionContent;
                            int pos = it.position;
                            // position picks the target: 0 and 6 web page, 1 topic id, 2 quiz, 3
                            // tag list, 4 book GUID, 5 search text, 7 popularity page; other
                            // values do nothing.
                            switch (pos) {
                                case 0:
                                case 6:
                                    if (mContext instanceof FragmentActivity) {
                                        String finalUrl = UrlHelper.addUserId(mContext, UrlHelper.addVersionAndType(mContext, readyJump));
                                        String paraStr = "";
                                        String msgId = "'";
                                        try {
                                            int start = finalUrl.indexOf("para=");
                                            if (start != -1) {
                                                paraStr = finalUrl.substring(start + 5);
                                                int end = paraStr.indexOf("&");
                                                paraStr = paraStr.substring(0, end == -1 ? paraStr.length() : end);
                                                msgId = Cryption.decryption(paraStr);
                                            }
                                        } catch (Exception e) {
                                        }
                                        Intent intent = new Intent(mContext, WordLinkActivity.class);
                                        intent.putExtra("MessageUrl", finalUrl);
                                        startActivity(intent);
                                    } else {
                                        new BannerWebDialog(mContext, readyJump).show();
                                    }
                                    break;
                                case 1:
                                    Intent intent = new Intent(mContext, TopicPageActivity.class);
                                    // An empty topic id sends -1; a non-numeric one makes parseInt
                                    // throw.
                                    intent.putExtra("topicId", StringKit.isNotEmpty(readyJump) ? Integer.parseInt(readyJump) : -1);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    // Quiz "0" opens BrainWarActivity without a login check; any
                                    // other value needs network and login and is parsed as the
                                    // quiz id.
                                    if ("0".equals(readyJump)) {
                                        Intent i = new Intent(getContext(), BrainWarActivity.class);
                                        getContext().startActivity(i);
                                    } else {
                                        if(com.syviria.dreambook.util.MethodUtil.getInstance().checkNetAndLogin(mContext)) {
                                            Intent i = new Intent(mContext, ExamActivity.class);
                                            i.putExtra("qaId", Integer.parseInt(readyJump));
                                            startActivity(i);
                                        }
                                    }
                                    break;
                                case 3:
                                    Intent intent3 = new Intent(mContext, BooksActivity.class);
                                    intent3.putExtra("tagId", Integer.parseInt(readyJump));
                                    intent3.putExtra("message_center_param", "letter");
                                    intent3.putExtra("download_source_type", 6);
                                    startActivity(intent3);
                                    break;
                                case 4:
                                    Intent intent4 = new Intent(mContext, BookDetailActivity.class);
                                    intent4.putExtra("bookGUID", readyJump);
                                    startActivity(intent4);
                                    break;
                                case 5:
                                    Intent intent5 = new Intent(mContext, SearchActivity.class);
                                    intent5.putExtra("pressID", "-1");
                                    intent5.putExtra("searchKey", readyJump);
                                    startActivity(intent5);
                                    break;
                                case 7:
                                    Intent i = new Intent(mContext, X5WebPopularityActivity.class);
                                    mContext.startActivity(i);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            } else {
                if (mMarqueeLayout != null) {
                    mMarqueeLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result with non-null data, from any request code, applies the returned
        // recommend filter.
        if (resultCode == Activity.RESULT_CANCELED && data != null) {
            cancelCustomPublish = true;
            // The returned data must carry a RecommendBook under recommend_into; otherwise the
            // getters below throw. Its search, param and tempId replace the current filter before
            // the reload.
            RecommendBook recommendBook = (RecommendBook) data.getSerializableExtra("recommend_into");
            search = recommendBook.getSearch();
            param = recommendBook.getParam();
            tempId = recommendBook.getTempId();
            differentLoadState(1);
            loadBanner();
            boolean netState = com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext);
            if (netState) {
                getCategoryInfoFromNet();
            } else {
                // Offline, the loading layout stays for 2 s and then becomes the failure layout
                // when no categories exist, or the old list with a network_bad toast.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
                            differentLoadState(2);
                        } else {
                            differentLoadState(3);
                            com.syviria.dreambook.util.MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * 1 加载中，2 加载失败，3 加载成功
     */
    private void differentLoadState(int loadState) {
        // All three views are hidden first so that exactly one is visible for states 1 to 3; any
        // other value leaves all three hidden.
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailedLayout.setVisibility(View.GONE);
        mXrvBookList.setVisibility(View.GONE);
        switch (loadState) {
            case 1:
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                mXrvBookList.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLoadingFailedLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Subscribe
    public void refreshUser(BusLogin busLogin) {
        // A login event replaces the user and device ids that every later request sends.
        mUserId = busLogin.getUserId();
        mDeviceID = busLogin.getDeviceId();

        // Resets search and param to the default but keeps the current tempId, then reloads
        // banners, categories and text links for the new user.
        setParam(true, null);
        loadBanner();
        getCategoryInfoFromNet();
        loadWordLinkList();

        // If login was started from a quiz ad, it continues to that quiz: qaId 0 opens
        // BrainWarActivity, any other id opens ExamActivity.
        if (isQaJumpToLogin && mAdvertisementModel != null) {
            isQaJumpToLogin = false;
            if(mAdvertisementModel.getQaId() == 0) {
                Intent i = new Intent(getContext(), BrainWarActivity.class);
                getContext().startActivity(i);
            } else {
                Intent i = new Intent(mContext, ExamActivity.class);
                i.putExtra("qaId", mAdvertisementModel.getQaId());
                startActivity(i);
            }
        }
    }

    /**
     * 关闭跳转
     *
     * @param busLoginFail
     */
    @Subscribe
    public void loginFailed(BusLoginFail busLoginFail) {
        isQaJumpToLogin = false;
    }

    @Subscribe
    public void getParam(OttoEvent ottoEvent) {
        // Template ids 0, 1 and 2 are ignored; any other id becomes the new template, marks the
        // next empty category response as coming from a scan, and reloads with the default filter.
        if (ottoEvent.getTempId() == 0 || ottoEvent.getTempId() == 1 || ottoEvent.getTempId() == 2) {
            return;
        }
        tempId = ottoEvent.getTempId();
        cancelCustomPublish = false;
        isFromScan = true;
        setParam(true, null);
        loadBanner();
        getCategoryInfoFromNet();
        loadWordLinkList();
    }

    /**
     * 保存请求的参数
     *
     * @param isRefresh
     * @param jsonObject
     */
    private void setParam(boolean isRefresh, JSONObject jsonObject) {
        // With isRefresh true only search and param reset to normal and 0; tempId is left alone.
        // Otherwise the three values come from the JSON, with optInt giving 0 for a missing tempId
        // or param; a null object changes nothing.
        if (isRefresh) {
            search = "normal";
            param = 0;
        } else {
            if (jsonObject == null) {
                return;
            }
            // For example {"search":"x","param":7,"tempId":3} sets search x, param 7 and tempId 3.
            search = JSONObjectHelper.optString(jsonObject, "search");
            if (jsonObject.optInt("tempId") == 0) {
                tempId = 0;
            } else {
                tempId = jsonObject.optInt("tempId");
            }
            param = jsonObject.optInt("param");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only while the fragment is started.
        if (mMarqueeView != null) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While a custom filter or the home reset is in effect, leaving the screen stores publish
        // id "0" through ARUtil.
        if (cancelCustomPublish) {
            ARUtil.getInstance().setPublishID(mContext, "0");
        }
        if (mMarqueeView != null) {
            mMarqueeView.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so Volley category responses arriving later are ignored.
        mActivityIsCreate = false;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        // Removes pending 2 s load-state updates and queued banner scrolls, which would otherwise
        // touch views of a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        OttoBus.getInstance().unregister(this);
    }

    public void comeToAd(AdvertisementModel model) {
        // The model is stored before dispatch so refreshUser can resume a quiz after login.
        // typeKey selects the target with the same numbering initADData parsed; keys outside 1 to
        // 9 do nothing.
        mAdvertisementModel = model;
        int type = model.getTypeKey();
        if (type == 1) {
            goToBookDetail(model);
        } else if (type == 2) {
            goToChannel(model);
        } else if (type == 3) {
            goToClassification(model);
        } else if (type == 4) {
            goToWebPage(model);
        } else if (type == 5) {
            goToTopicPage(model);
        } else if (type == 6) {
            goToHomePage(model);
        } else if (type == 7) {
            goToShenDeng(model);
        } else if (type == 8) {
            goToSpecialTopic(model);
        } else if (type == 9) {
            goToExamActivity(model);
        }
    }

    private void goToExamActivity(AdvertisementModel adv) {
        // Opens the quiz when network and login pass. If the user is not logged in, the flag is
        // set so refreshUser continues after login; this includes the offline case, where
        // checkNetAndLogin showed only the network toast.
        if(checkNetAndLogin()) {
            if(adv.getQaId() == 0) {
                Intent i = new Intent(getContext(), BrainWarActivity.class);
                getContext().startActivity(i);
            } else {
                Intent i = new Intent(mContext, ExamActivity.class);
                i.putExtra("qaId", adv.getQaId());
                startActivity(i);
            }
        } else if(!com.syviria.dreambook.util.MethodUtil.getInstance().isUserLogin(getActivity())) {
            isQaJumpToLogin = true;
        }
    }

    public boolean checkNetAndLogin() {
        // Returns true only with a network and a logged-in user. With no network it shows a
        // network_error toast; online but logged out it opens the login dialog and returns false.
        boolean pass = false;
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (networkInfo == null) {
            Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            if (!com.syviria.dreambook.util.MethodUtil.getInstance().isUserLogin(mContext)) {
                goLogin(mContext);
            } else {
                pass = true;
            }
        }
        return pass;
    }

    public void goLogin(final Context context) {
        // The dialog cannot be dismissed by back or outside taps, so the user must pick confirm or
        // cancel.
        final MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(context);
        materialDialog.setCancelable(false);
        materialDialog.setContent(R.string.operation_after_login);
        materialDialog.setActionButton(DialogAction.POSITIVE, context.getResources().getText(R.string.confirm_message));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm opens LoginActivity with type 1 and casts the context to Activity for
                // the enter animation, so the context must be an Activity.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_login_up, 0);
                materialDialog.dismiss();
            }
        });
        materialDialog.setActionButton(DialogAction.NEGATIVE, context.getResources().getText(R.string.cancel_message));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel clears the pending quiz jump so a later login does not open it.
                isQaJumpToLogin = false;
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    private void goToSpecialTopic(AdvertisementModel model) {
        // A zone ad opens the tag list with the zone id as tagId.
        Intent intent3 = new Intent(mContext, BooksActivity.class);
        intent3.putExtra("tagId", model.getZoneId());
        intent3.putExtra("message_center_param", "letter");
        intent3.putExtra("download_source_type", 6);
        startActivity(intent3);
    }

    /**
     * 广告点击，神灯类型（不做处理）
     *
     * @param model
     */
    public void goToShenDeng(AdvertisementModel model) {
    }

    /**
     * 广告点击，跳转网页
     *
     * @param model
     */
    public void goToWebPage(AdvertisementModel model) {
        // Only URLs that already contain "?" get user parameters: getFinalUrl adds them and
        // "&user_id=" plus the id is appended. A URL without "?" gets only the version and type.
        String messageUrl = model.getUrl();
        if (messageUrl.contains("?")) {
            messageUrl = ConnectServerFacade.getInstance().getFinalUrl(messageUrl, mUserId, mDeviceID, mUserType, mUserName)
                    + "&user_id=" + mUserId;
        }
        messageUrl = UrlHelper.addVersionAndType(mContext, messageUrl);
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessagePushContentActivity.class);
        intent.putExtra("MessageUrl", messageUrl);
        intent.putExtra("mCurrentPage", 4);
        intent.putExtra("mTitleName", getString(R.string.detail_content));
        startActivity(intent);
    }

    /**
     * 广告点击，跳转绘本详情
     *
     * @param model
     */
    public void goToBookDetail(AdvertisementModel model) {
        // Source type 10 marks the book detail as opened from an ad.
        String bookId = model.getBookGuid();
        Intent intent = new Intent(mContext, BookDetailActivity.class);
        intent.putExtra("bookGUID", bookId);
        intent.putExtra("download_source_type", 10);
        startActivity(intent);
    }

    /**
     * 广告点击，跳转topic路由
     *
     * @param model
     */
    public void goToTopicPage(AdvertisementModel model) {
        String topicName = model.getTopicName();
        int topicId = model.getTopicId();
        Intent intent = new Intent(mContext, TopicPageActivity.class);
        intent.putExtra("topicName", topicName);
        intent.putExtra("topicId", topicId);
        startActivity(intent);
    }

    /**
     * 广告点击，跳转图书分类
     *
     * @param model
     */
    public void goToClassification(AdvertisementModel model) {
        // The -1 values set during ad parsing pick the level count: class1 5 with class2 -1 gives
        // tag and tab 5 as one layer; class1 5, class2 12 and class3 -1 gives tag 5 and tab 12;
        // all three set uses class2 as tag and class3 as tab.
        Intent intent = new Intent(mContext, BooksActivity.class);
        if (model.getClass2Id() == -1) {// 只有1层
            intent.putExtra("laypertype", "one_layer");
            intent.putExtra("tagId", model.getClass1Id());
            intent.putExtra("tagName", model.getClass1Name());
            intent.putExtra("tabId", model.getClass1Id());
            intent.putExtra("tabName", model.getClass1Name());
        } else if (model.getClass3Id() == -1) {// 只有2层
            intent.putExtra("tagId", model.getClass1Id());
            intent.putExtra("tagName", model.getClass1Name());
            intent.putExtra("tabId", model.getClass2Id());
            intent.putExtra("tabName", model.getClass2Name());
        } else {// 有三层
            intent.putExtra("tagId", model.getClass2Id());
            intent.putExtra("tagName", model.getClass2Name());
            intent.putExtra("tabId", model.getClass3Id());
            intent.putExtra("tabName", model.getClass3Name());
        }
        intent.putExtra("download_source_type", 4);
        startActivity(intent);
    }

    /**
     * 广告点击，跳转频道
     *
     * @param model
     */
    public void goToChannel(AdvertisementModel model) {
        // Channel type 3 opens SpecialTopicActivity; any other type opens the module list with the
        // ad's own search, param and tempId and the fragment's region.
        if (model.getChannelType() == 3) {
            Intent intent3 = new Intent(mContext, SpecialTopicActivity.class);
            startActivity(intent3);
        } else {
            Intent intent = new Intent(mContext, BooksActivity.class);
            intent.putExtra("tagId", model.getModuleId());
            intent.putExtra("tagName", model.getModuleName());
            intent.putExtra("homePageParam", "&region=" + region + "&search="
                    + model.getChannelSearch() + "&param=" + model.getChannelParam()
                    + "&tempId=" + model.getTempId());
            intent.putExtra("homePage", true);
            intent.putExtra("download_source_type", 4);
            startActivity(intent);
        }
    }

    /**
     * 广告点击，跳转海报（主界面发生变化）
     *
     * @param model
     */
    public void goToHomePage(AdvertisementModel model) {
        // A home-page ad does not navigate; it replaces the fragment's filter and reloads this
        // screen.
        refreshPublisher(model);
    }

    /**
     * 刷新主界面数据
     *
     * @param model
     */
    private void refreshPublisher(AdvertisementModel model) {
        // The ad's search and home-page template replace the current filter, and its id becomes
        // param in either branch.
        search = model.getSearch();
        tempId = model.getHomePageTempId();
        if (model.getSearch().equals("normal")) {
            param = model.getId();
        } else {
            param = model.getId();
        }
        startRefresh();
    }

    private void startRefresh() {
        // Shows loading and requests banners even offline, where the banner request falls back to
        // its cache. Categories and text links are requested only online; offline, the state is
        // settled after 2 s from whatever list remains.
        differentLoadState(1);
        final boolean netState = com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext);
        loadBanner();
        if (netState) {
            getCategoryInfoFromNet();
            loadWordLinkList();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
                        differentLoadState(2);
                    } else {
                        differentLoadState(3);
                        com.syviria.dreambook.util.MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
                    }
                }
            }, 2000);
        }
    }

    public void clickHomeBtn() {
        DataStatistics.getInstance(mContext).pressHomeButton();
        // Records the press so later view creations stop animating the home button.
        ARUtil.getInstance().setClickHomeBtn(mContext, true);
        mHomeBtn.setBackgroundResource(R.drawable.select_btn_home);
        // Restores the default filter and template, marks the custom filter as cancelled for
        // onStop, reloads, and hides the home button at once instead of waiting for the category
        // response.
        cancelCustomPublish = true;
        search = "normal";
        param = 0;
        tempId = MXRConstant.TEMP_ID;
        differentLoadState(1);
        loadBanner();
        boolean netState = com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext);
        if (netState) {
            getCategoryInfoFromNet();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
                        differentLoadState(2);
                    } else {
                        differentLoadState(3);
                        com.syviria.dreambook.util.MethodUtil.getInstance().showCustomToast(mContext, getString(R.string.network_bad), Toast.LENGTH_SHORT);
                    }
                }
            }, 2000);
        }
        if (mHomeBtn != null) {
            mHomeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached category JSON off the main thread, shows it, then refreshes from the
     * network when online. doInBackground also sets mRecommendName and the filter fields from the
     * cache.
     */
    public class GetCategoryInfoTask extends AsyncTask<Object, Object, JSONArray> {

        @Override
        protected JSONArray doInBackground(Object... params) {
            // Content that is not a JSON object throws JSONException and returns null, which
            // onPostExecute treats as no cache.
            String result = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.BOOK_STORE_DATA_FILE);
            JSONArray jsonArray;
            try {
                JSONObject jsonObject = new JSONObject(result);
                jsonArray = jsonObject.optJSONArray("list");
                mRecommendName = JSONObjectHelper.optString(jsonObject, "recommendName");
                // 保存请求的参数
                setParam(false, jsonObject);
                return jsonArray;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {
            // With cached data the list is shown at once and the first-open flag clears, so a
            // later network failure shows a toast instead of the failure layout.
            if (jsonArray != null && jsonArray.length() > 0) {
                mIsFirstOpenFragment = false;
                mTvRecommend.setText(mRecommendName);
                mBookStoreCategories.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    BookStoreCategory bookCategory = OperateJsonObject.getBookStoreCategoryFromJsonObject(jsonObject);
                    if (bookCategory.getItems() != null) {
                        mBookStoreCategories.add(bookCategory);
                    }
                }
                mBookStoreAdapter.notifyDataSetChanged();
                differentLoadState(3);
                loadBanner();
                if (com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext)) {
                    getCategoryInfoFromNet();
                }
            } else {
                // Without cached data an online device goes straight to the network; offline, the
                // failure layout appears after 2 s.
                if (com.syviria.dreambook.util.MethodUtil.getInstance().checkNetwork(mContext)) {
                    getCategoryInfoFromNet();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            differentLoadState(2);
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * 广告控制
     *
     * @param advDatas 接口返回的广告信息
     * @param adTemps  本地缓存的广告信息
     * @return 合并后的广告信息
     */
    private List<AdvertisementModel> getAdvData(List<AdvertisementModel> advDatas,
                                                List<AdvertisementModel> adTemps) {
        // Merges cached and fresh ads: each fresh ad whose id is already cached is removed from
        // advDatas, so cached entries and their click state win. Cached [1,2] and fresh [2,3] give
        // [1,2,3] and has_new_data true. advDatas is changed in place.
        List<AdvertisementModel> adKeeps = new ArrayList<>();
        if (adTemps != null && advDatas != null) {
            for (AdvertisementModel adItem : adTemps) {
                for (AdvertisementModel adModel : advDatas) {
                    if (adModel.getAdId() == adItem.getAdId()) {
                        advDatas.remove(adModel);
                        break;
                    }
                }
            }
            adKeeps.addAll(adTemps);
            adKeeps.addAll(advDatas);
            // has_new_data is true only when at least one fresh ad id was not cached; both lists
            // null returns an empty list and leaves the preference unchanged.
            if (advDatas.size() == 0) { // 服务器无更新广告
                PreferenceKit.putBoolean(getActivity(), "has_new_data", false);
            } else {
                PreferenceKit.putBoolean(getActivity(), "has_new_data", true);
            }
        } else if (adTemps != null && advDatas == null) {
            PreferenceKit.putBoolean(getActivity(), "has_new_data", false);
            adKeeps.addAll(adTemps);
        } else if (adTemps == null && advDatas != null) {
            PreferenceKit.putBoolean(getActivity(), "has_new_data", true);
            adKeeps.addAll(advDatas);
        } else { // 本地和接口广告均无数据

        }
        return adKeeps;
    }

}
