/*
 * Shows one book category or publisher page. On creation it reads a BookDisplaySettingDetail and a
 * type from the launching intent, sets up the toolbar and a vertical list, then fetches one page
 * of grouped books. That page fills mBookStoreCategories, the same list the adapter reads. Each
 * non-empty response also updates search, param and tempId, which later feed the "see all" intent
 * and the banner request URL. differentLoadState switches among the loading, failed and list
 * views. Parsed banner data is passed through mxrSafeHandler to handleMessage, which builds the
 * banner adapter. Item, "see all" and banner clicks open other screens.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.collection.MXRDataCollect;
import com.syviria.collection.util.MethodUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.BookStoreAdapter;
import com.syviria.dreambook.adapter.BookStoreBannerAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BookDisplaySettingDetail;
import com.syviria.dreambook.model.BookStoreCategory;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MxrSafeHandler;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.dialog.BannerWebDialog;
import com.syviria.dreambook.view.widget.BookStoreDecoration;
import com.syviria.dreammoments.activity.TopicPageActivity;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * 出版社详情界面
 */

public class PublishingCompanyActivity extends AppCompatActivity implements View.OnClickListener, BookStoreAdapter.BookStoreItemCallBack, MxrSafeHandler.HandlerUser , BookStoreBannerAdapter.BannerItemClickListener {
    /**
     * Receives BANNER_GET messages from parseBanner. It is created in initView, before any request
     * is sent, so parseBanner's null check passes once a request has been made.
     */
    private MxrSafeHandler mxrSafeHandler;

    //Banner的适配器
    private BookStoreBannerAdapter mBookStoreBannerAdapter;
    /**
     * Horizontal list inside the separately inflated banner layout. handleMessage sets its adapter
     * the first time banners arrive.
     */
    private RecyclerView mRvBanner;
    /**
     * Decoded once in initData. getDefaultBanner decodes it again only if it is null.
     */
    private Bitmap mDefaultBanner;

    private XRecyclerView mXrvBookList;
    private BookStoreAdapter mBookStoreBookXrvAdapter;
    /**
     * The adapter holds this exact list object, so responses clear and refill it in place and then
     * notify. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<BookStoreCategory> mBookStoreCategories;

    private Toolbar mToolbar;

    private String mRecommendName, mDeviceID;
    /**
     * mType 3 selects the category form of the request URL in getCategoryInfoFromNet. mUserId is
     * read in initData and is also sent with the request.
     */
    private int mUserId, mType;
    /**
     * Used with mStatusBarHeight to size the toolbar in initView.
     */
    private int mToolbarHeight;
    private int mStatusBarHeight;//状态栏高度
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadingFailedLayout;
    private TextView tvLoadFailed;
    private ImageView searchBtn;//查找按钮

    private BookDisplaySettingDetail bookDisplaySettingDetail;
    private TextView titleView;

    /**
     * The defaults search "normal", param 0 and tempId MXRConstant.TEMP_ID last until setParam
     * copies the server's values from a non-empty response.
     */
    private String search = "normal";//排列逻辑
    private int param = 0;//判断因子(根据不同的search传递不同参数)
    private int region = MXRConstant.REGION;//（获取地域）
    private int tempId = MXRConstant.TEMP_ID;

    private String titleName = null;

    /**
     * Message code shared by parseBanner (sender) and handleMessage (receiver).
     */
    private final int BANNER_GET = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. getIntents must run before initData, because the fetch reads
        // bookDisplaySettingDetail. initView must run before initData, because initData writes
        // titleView and the response callbacks use the list and layouts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publishing_company);
        getIntents();
        initView();
        initData();
    }

    private void getIntents(){
        Intent intent = getIntent();
        if(intent!= null){
            Bundle bundle = intent.getExtras();
            // The "bookCategory" extra must be present. getCategoryInfoFromNet dereferences it in
            // both URL branches.
            bookDisplaySettingDetail = (BookDisplaySettingDetail) bundle.getSerializable("bookCategory");
            mType = bundle.getInt("type");
        }
    }

    private void initData() {
        mDefaultBanner = BitmapFactory.decodeResource(
                getResources(), R.drawable.banner_disable);

        if(bookDisplaySettingDetail != null){
            titleView.setText(bookDisplaySettingDetail.getName());
        }

        // The user id is read first because the device id lookup is keyed by it. Both values go
        // into the request URL, so they must be set before getCategoryInfoFromNet.
        mUserId = MXRDBManager.getInstance(this).getLoginUserID();
        mDeviceID = DBUserManager.getInstance().getDeviceId(this,String.valueOf(mUserId));

        getCategoryInfoFromNet();
    }

    private void initView() {
        tvLoadFailed = (TextView) findViewById(R.id.tv_load_failed);
        searchBtn = (ImageView) findViewById(R.id.search_btn);

        mxrSafeHandler = new MxrSafeHandler(this);
        mBookStoreCategories = new ArrayList<>();

        mToolbar = (Toolbar) findViewById(R.id.toolbar_bookstore);
        titleView = (TextView) findViewById(R.id.tv_share_app);

        mXrvBookList = (XRecyclerView) findViewById(R.id.xrv_book_list);
        mXrvBookList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBookStoreBookXrvAdapter = new BookStoreAdapter(this, mBookStoreCategories);
        mXrvBookList.setAdapter(mBookStoreBookXrvAdapter);
        // Spacing between list rows comes from a dimension resource converted to whole pixels.
        mXrvBookList.addItemDecoration(new BookStoreDecoration(((int) getResources().
                getDimension(R.dimen.login_register_10))));
        // Pull-to-refresh and load-more are both off, so the list only ever shows the single page
        // of 20 requested.
        mXrvBookList.setPullRefreshEnabled(false);
        mXrvBookList.setLoadingMoreEnabled(false);
        mBookStoreBookXrvAdapter.setOnBookStoreItemClickListener(this);

        View bannerView;
        //BannerView
        bannerView = LayoutInflater.from(this).inflate(R.layout.fragment_book_store_banner, null);
        mRvBanner = (RecyclerView) bannerView.findViewById(R.id.rv_banner);
        LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(this);
        bannerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBanner.setLayoutManager(bannerLayoutManager);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_bookstore);
        //获取状态栏高度
        mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams mToolbarLayoutParams = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
        // A view has not been laid out during onCreate, so its height is normally 0 here. The
        // fixed dimension is then used instead.
        if (mToolbar.getHeight() != 0){
            mToolbarHeight = mToolbar.getHeight();
        }else{
            mToolbarHeight = (int) PublishingCompanyActivity.this.getResources().getDimension(R.dimen.login_register_56);
        }

        // From Lollipop on, the toolbar grows by the status bar height, and top padding keeps its
        // content below the status bar. For example, a 63 px status bar and a 147 px toolbar give
        // a height of 210 px with 63 px of top padding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适配透明状态栏
            mToolbarLayoutParams.height = mStatusBarHeight + mToolbarHeight;
            mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
        }else{
            mToolbarLayoutParams.height = mToolbarHeight;
        }
        setSupportActionBar(mToolbar);
        // Enabling home-as-up shows the navigation icon. The listener below makes that icon close
        // the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishingCompanyActivity.this.finish();
            }
        });

        mLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        mLoadingFailedLayout = (LinearLayout) findViewById(R.id.load_failed);
        // Both clicks are routed to onClick: search opens the search screen, and the failure text
        // retries the fetch.
        searchBtn.setOnClickListener(this);
        tvLoadFailed.setOnClickListener(this);
    }

    /**
     * 从网络请求数据
     */
    private void getCategoryInfoFromNet() {

        //添加DeviceId
        String url = "";

        // Type 3 requests path id 2 with search=category and the item id as param. Other types put
        // the item id in the path and send the current search and param. For example, item id 15
        // with the defaults gives path 15 and "search=normal&param=0". Both forms ask for rows=20,
        // page=1 and topNums=20, and send the encrypted, Base64-encoded user id and the device id.
        if(mType==3){
            url = String.format(URLS.GET_CATEGORY_DATA,2);
            url += "?rows=20&page=1&search=category&param="+bookDisplaySettingDetail.getItemId()+"&region="+region+"&topNums=20&uid="+Base64.encode(Cryption.encryption(String.valueOf(mUserId),true))+"&deviceId="+mDeviceID;
        }else {
            url = String.format(URLS.GET_CATEGORY_DATA,bookDisplaySettingDetail.getItemId());
            url += "?rows=20&page=1&search=" + search + "&param=" + param + "&region=" + region + "&topNums=20&uid=" + Base64.encode(Cryption.encryption(String.valueOf(mUserId), true)) + "&deviceId=" + mDeviceID;
        }
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (ResponseHelper.isErrorResponse(response, PublishingCompanyActivity.this)) {
                            return;
                        }
                        // The payload sits decrypted in the "Body" field. Only after decryption
                        // can it be parsed as a JSON object holding "list".
                        String data = Cryption.decryption(response.optString("Body"));

                        try {
                            JSONObject mJsonObject = new JSONObject(data);
                            JSONArray array = mJsonObject.optJSONArray("list");
                            // Only a non-empty list replaces the screen's data. setParam(false,
                            // ...) stores the search, param and tempId that came with it, for
                            // later "see all" and banner requests.
                            if (array.length() > 0) {
                                setParam(false, mJsonObject);
                                //请求到数据,清空列表并且添加网络请求到的数据。
                                mBookStoreCategories.clear();
                                for (int i = 0; i < array.length(); i++) {

                                    //获取书Item
                                    JSONObject bookItem = array.getJSONObject(i);
                                    BookStoreCategory bookStoreCategory = OperateJsonObject.getBookStoreCategoryFromJsonObject(bookItem);
                                    // Categories whose items are null are dropped, so the adapter
                                    // can hold fewer entries than the response array.
                                    if (bookStoreCategory.getItems() != null)
                                        mBookStoreCategories.add(bookStoreCategory);
                                }
                                mBookStoreBookXrvAdapter.notifyDataSetChanged();
                                // Returns to the top so a refilled list is not shown from an old
                                // scroll position.
                                mXrvBookList.scrollToPosition(0);
                                differentLoadState(3);
                            } else {
                                // An empty result keeps any earlier data visible. The failed view
                                // appears only when there is nothing to show. The list is created
                                // in initView, so it is never null here.
                                if (mBookStoreCategories == null || mBookStoreCategories.isEmpty()) {
                                    differentLoadState(2);
                                } else {
                                    differentLoadState(3);
                                }
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                            // A malformed body follows the same rule as an empty one: show the old
                            // data if any, otherwise the failed view.
                            differentLoadState(mBookStoreCategories.isEmpty() ? 2 : 3);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors follow the same rule, so a failed retry does not hide data that
                // already loaded.
                differentLoadState(mBookStoreCategories.isEmpty() ? 2 : 3);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * With isReset true, search and param go back to their defaults and tempId is left alone.
     * Otherwise the three values are copied from json, and a null json changes nothing. optInt
     * yields 0 when tempId is missing, and 0 becomes 1. For example, a response with param 7 and
     * no tempId gives param 7 and tempId 1.
     */
    private void setParam(boolean isReset, JSONObject json) {
        if (isReset) {
            search = "normal";
            param = 0;
        }
        else {
            if (json != null) {
                search = JSONObjectHelper.optString(json, "search");
                if(json.optInt("tempId")==0){
                    tempId = 1;
                }else {
                    tempId = json.optInt("tempId");
                }
                param = json.optInt("param");
            }
        }
    }
    /**
     *
     * 从网络请求数据，根据请求数据的不同情况用不同的UI展示
     * @param code          1       网络加载书籍数据中
     *                      2       网络数据加载失败
     *                      3       网络数据加载成功
     */
    private void differentLoadState(int code){
        // All three views are hidden first, so codes 1 to 3 leave exactly one visible and any
        // other code leaves all three hidden.
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailedLayout.setVisibility(View.GONE);
        mXrvBookList.setVisibility(View.GONE);
        switch (code){
            case 1:
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLoadingFailedLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                mXrvBookList.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("pressID", "-1");
                startActivity(intent);
                break;
            case R.id.tv_load_failed:
                // The retry calls the fetch directly without showing the loading view first, so
                // the failed view stays until a callback changes it.
                getCategoryInfoFromNet();
                break;
        }
    }

    /** 网络请求Banner数据
     *
     */
    private void getBannerFromNet() {
        // The URL is GET_BANNER_LIST with tempId appended, so it uses whatever tempId the last
        // setParam stored. Errors are ignored, which leaves the banner list without an adapter.
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_BANNER_LIST+tempId, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response,  PublishingCompanyActivity.this)) {
                            return;
                        }
                        String body = Cryption.decryption(response.optString("Body"));
                        parseBanner(body);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     *解析Banner数据
     */
    private void parseBanner(String data) {
        List<PressBanner> banners = ConnectServerFacade.getInstance().parsePressBanner(data);
        // Only a non-empty list is posted. It travels as message.obj, and handleMessage casts it
        // to ArrayList, so parsePressBanner must return that type.
        if (mxrSafeHandler != null && banners != null && banners.size() > 0) {
            Message message = new Message();
            message.what = BANNER_GET;
            message.obj = banners;
            mxrSafeHandler.sendMessage(message);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BANNER_GET:
                if(mBookStoreBannerAdapter != null){
                    mBookStoreBannerAdapter.notifyDataSetChanged();
                }else {
                    mBookStoreBannerAdapter = new BookStoreBannerAdapter(this, (ArrayList<PressBanner>) msg.obj);
                    mBookStoreBannerAdapter.setOnBannerItemClick(this);
                    if (mRvBanner != null) {
                        mRvBanner.setAdapter(mBookStoreBannerAdapter);
                    }
                }
                break;
        }
    }

    /**
     * Lazily decodes the placeholder if it is still null, so callers get a bitmap even before
     * initData has run.
     */
    public Bitmap getDefaultBanner() {
        if (mDefaultBanner == null) {
            mDefaultBanner = BitmapFactory.decodeResource(
                    getResources(), R.drawable.banner_disable);
        }
        return mDefaultBanner;
    }

    /**
     * A null book is ignored. Otherwise the download type is passed through unchanged to ARUtil.
     */
    public void goBookDetailActivity(StoreBook book, int downloadType) {
        if (book != null) {
            ARUtil.getInstance().goBookDetailActivity(PublishingCompanyActivity.this, book, downloadType);
        }
    }


    /**
     * This timestamp is shared by onBookStoreItemClick and onSeeAllItemClick. A tap on either is
     * dropped within 800 ms of an accepted tap on the other.
     */
    private long mClickTime = 0;//记录点击的时间

    @Override
    public void onBookStoreItemClick(int type, BookStoreModuleInfo bookStoreModuleInfo) {
        // For example, with an accepted tap at 1000 ms, a tap at 1500 ms is dropped (500 < 800)
        // and mClickTime stays 1000. A tap at 1900 ms passes and becomes the new mark.
        if(System.currentTimeMillis() - mClickTime < 800){
            return;
        }
        mClickTime = System.currentTimeMillis();
        // Types 1 and 2 open book details by the item id as GUID, with source type 7. Type 3 opens
        // a book list. Any other type does nothing, but it still counts toward the 800 ms guard.
        switch (type) {
            //打开书籍详情
            case 1:
            case 2:
                DataStatistics.getInstance(PublishingCompanyActivity.this).pressItemBookCoverButton();
                Intent intent = new Intent(this, BookDetailActivity.class);
                intent.putExtra("bookGUID", bookStoreModuleInfo.getItemId());
                intent.putExtra("download_source_type", 7);
                startActivity(intent);
                break;
            //打开书籍列表
            case 3:
                DataStatistics.getInstance(PublishingCompanyActivity.this).pressItemButton(bookStoreModuleInfo.getItemName());
                Intent intent1 = new Intent(this, BooksActivity.class);
                int itemId = 0;
                // An empty or non-digit item id sends tagId 0 rather than failing to parse.
                if (!TextUtils.isEmpty(bookStoreModuleInfo.getItemId()) && TextUtils.isDigitsOnly(bookStoreModuleInfo.getItemId())) {
                    itemId = Integer.parseInt(bookStoreModuleInfo.getItemId());
                }
                intent1.putExtra("tagId", itemId);
                intent1.putExtra("tagName", bookStoreModuleInfo.getItemName());
                intent1.putExtra("special_icon", bookStoreModuleInfo.getItemIcon());
                intent1.putExtra("special_desc", bookStoreModuleInfo.getItemDesc());
                intent1.putExtra("download_source_type", 6);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onSeeAllItemClick(int type, BookStoreCategory bookStoreCategory) {
        if(System.currentTimeMillis() - mClickTime < 800){
            return;
        }
        mClickTime = System.currentTimeMillis();
        DataStatistics.getInstance(this).pressFloorSeeMoreButton(bookStoreCategory.getModuleName());
        // Type 3 opens SpecialTopicActivity with no extras. Every other type opens BooksActivity
        // for the module and passes the current region, search, param and tempId as a query
        // fragment.
        if(type == 3){
            Intent intent = new Intent(this, SpecialTopicActivity.class);
            startActivity(intent);
        }else{
            Intent i = new Intent(this, BooksActivity.class);
            i.putExtra("tagId", bookStoreCategory.getModuleId());
            i.putExtra("tagName", bookStoreCategory.getModuleName());
            StringBuilder builder = new StringBuilder();
            // Builds a query fragment that starts with "&", for example
            // "&region=R&search=normal&param=0&tempId=1" before any response has arrived.
            builder.append("&region=").append(region).append("&search=").append(search).append("&param=").append(param).append("&tempId=").append(tempId);
            i.putExtra("homePageParam", builder.toString());
            i.putExtra("homePage", true);
            i.putExtra("download_source_type", 5);
            startActivity(i);
        }
    }

    @Override
    public void onBannerItemClick(View view) {
        // The banner comes from the tag the adapter set on the clicked view. A null tag is
        // ignored, and a FAIL banner returns before any statistics are sent.
        PressBanner banner = (PressBanner) view.getTag();
        if(banner!=null){
            if(banner.getBannerType() == MXRConstant.BANNER_TYPE.FAIL){//请求失败返回
                return;
            }

            DataStatistics.getInstance(this).pressBannerButton(banner.getBannerID());
            String bannerTo = banner.getBannerContent();
            if(banner != null){
                //统计数据
                int userId = MXRDBManager.getInstance(this).getLoginUserID();
                String deviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(userId));
                String[] statisticsBanner = new String[2];
                statisticsBanner[0] = deviceId;
                statisticsBanner[1] = banner.getBannerID();
                ConnectServerFacade.getInstance().collectBannerClickData(statisticsBanner);

                //上传银河数据
                MXRDataCollect
                        .getInstance()
                        .addStatisticsLink(
                                Integer.parseInt(banner.getBannerID()),
                                2,
                                0,
                                MXRDBManager.getInstance(this).getLoginUserID(),
                                "",
                                -1,
                                MethodUtil.getInstance().timestamp2Date(
                                        System.currentTimeMillis()));
            }

            // The banner content is read differently per type. BANNER treats it as a book GUID and
            // opens it with source 11. SPECIAL_TOPIC parses it as a tag id. SEARCH uses it as the
            // search key. TOPIC uses it as the topic name.
            switch (banner.getBannerType()){
                case BANNER:
                    if(!TextUtils.isEmpty(banner.getBannerContent())){
                        StoreBook storeBook = new StoreBook();
                        storeBook.setGUID(banner.getBannerContent());
                        ARUtil.getInstance().goBookDetailActivity(this,storeBook,11);
                    }
                    break;
                case SPECIAL_TOPIC:
                    Intent intent = new Intent(this, BooksActivity.class);
                    intent.putExtra("tagId", Integer.parseInt(bannerTo));
                    intent.putExtra("message_center_param","letter");
                    intent.putExtra("download_source_type", 6);
                    startActivity(intent);
                    break;
                case SEARCH:
                    Intent mIntent = new Intent(this, SearchActivity.class);
                    mIntent.putExtra("pressID", "-1");
                    mIntent.putExtra("searchKey", bannerTo);
                    startActivity(mIntent);
                    break;
                case QA:
                    // QA content "0" opens BrainWarActivity directly. Any other value is parsed as
                    // an exam id, and that screen opens only if checkNetAndLogin returns true.
                    if("0".equals(banner.getBannerContent())){
                        startActivity(new Intent(this, BrainWarActivity.class));
                    }else {
                        boolean state = com.syviria.dreambook.util.MethodUtil.getInstance().checkNetAndLogin(this);
                        if (state) {
                            Intent qaIntent = new Intent(this, ExamActivity.class);
                            qaIntent.putExtra("qaId", Integer.parseInt(banner.getBannerContent()));
                            startActivity(qaIntent);
                        }
                    }
                    break;
                case TOPIC:
                    Intent topicIntent = new Intent(this, TopicPageActivity.class);
                    topicIntent.putExtra("topicName", banner.getBannerContent());
                    startActivity(topicIntent);
                    break;
                case UN_KNOW:
                case WEB:
                    if(!(this instanceof FragmentActivity)){
                        new BannerWebDialog(this, bannerTo).show();
                    }else {
                        //获取URL的版本号,拼接几个公共参数
                        String callbackUrl = UrlHelper.addVersionAndType(this, bannerTo);

                        //添加用户Id
                        callbackUrl = UrlHelper.addUserId(this, callbackUrl);

                        // para stays "'" if the URL has no "para=". It also stays "'" when
                        // decryption throws, because the exception is swallowed.
                        String para = "'";
                        try {
                            String head = "para=";
                            // Takes the text after "para=" up to the next "&" or the end of the
                            // URL, then decrypts it. For example, "...?a=1&para=XYZ&b=2" decrypts
                            // "XYZ".
                            int indexOfHead = callbackUrl.indexOf(head);
                            if (indexOfHead != -1) {
                                String param = callbackUrl.substring(indexOfHead + head.length());
                                int indexOfSplit = param.indexOf("&");
                                para = Cryption.decryption(param.substring(0, indexOfSplit == -1 ? param.length() : indexOfSplit));
                            }
                        }catch (Exception e){

                        }
                        // Opens the message screen on page 4 with the decrypted id and the full
                        // URL. The case has no break and runs into default, which only breaks.
                        Intent intent1 = new Intent(this, MessagePushContentActivity.class);
                        intent1.putExtra("mCurrentPage", 4);
                        intent1.putExtra("mTitleName", "详情");
                        intent1.putExtra("comeFrom", "just_url");
                        intent1.putExtra("mMsgId", para);
                        intent1.putExtra("MessageUrl", callbackUrl);
                        startActivity(intent1);
                    }
                default:
                    break;
            }

        }
    }
}
