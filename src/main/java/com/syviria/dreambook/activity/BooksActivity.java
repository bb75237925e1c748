/*
 * Shows a book category screen: a scrollable tab row where each tab is backed by a paged book list
 * fragment, plus download handling that goes through VIP checks, detail fetches and unlocking.
 * onCreate copies the launch extras into fields, then initView turns the category list into tab
 * items and binds them to a ViewPager through the inner Adapter. mBookCategories and mItems are
 * kept at matching indices: the adapter takes fragment arguments from the first and titles and
 * count from the second. downloadPress stores the book and source type in fields so the
 * asynchronous detail callback can resume unlocking with them.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.fragment.BooksPageFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookCategory;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.service.UpdateService;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.ConfigUtil;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.dialog.CoinToMxzDialog;
import com.syviria.dreambook.view.widget.StoreTabView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements BookDetailUtils.BookDetail so that getBookDetail, called with this activity, reports
 * back through onDetailSuccess and onDetailFailed.
 */
public class BooksActivity extends ToolbarActivity implements View.OnClickListener, StoreTabView.ItemClick,
        BookDetailUtils.BookDetail {

    /**
     * Tab models appended by initCategoryTabs in the same order as mBookCategories; getCount,
     * getPageTitle and scrollToTab all read this list.
     */
    private ArrayList<StoreTabView.Item> mItems = new ArrayList<StoreTabView.Item>();
    /**
     * Comes from the SUB_CATEGORIES extra, or is an empty list created by initCategoryTabs;
     * getItem reads id and name by pager position.
     */
    private ArrayList<BookCategory> mBookCategories;
    private ViewPager mViewPager;
    private Adapter mAdapter;
    private TabLayout mStoreTabView;
    private TextView mTvChangeMxb;
    /**
     * Created with the activity on the main thread, so the delayed page reloads posted by the
     * adapter run there too.
     */
    private final Handler mHandler = new Handler();
    private String mName;
    private int mTagId;
    private String mSpecialIcon;
    private String mSpecialDesc;
    private String mHomePageParam;
    private String mMessageCenterParam;
    private boolean mFromHome;
    private boolean mFromMoney;
    private boolean mFromInterest;
    public final static String HOME_PAGE_PARAM = "homePageParam";
    public final static String MESSAEG_CENTER_PARAM = "message_center_param";
    public final static String TAG_ID = "tagId";
    public final static String TAG_NAME = "tagName";
    public final static String MONEY_PAGE = "moneyPage";
    public final static String FROM_INTEREST = "from_interest";
    public static final String SUB_CATEGORIES = "subCategories";
    public static final String HOME_PAGE = "homePage";
    /**
     * Holds the update dialog; dismissDialog closes it before a new one is shown and again in
     * onDestroy.
     */
    private Dialog mCurrentDialog;
    private View mLoadFailed;
    private Dialog mToastDialog;
    private String mTabName;
    private int mTabId;
    private String mLayerType;
    private Toolbar mToolbar;
    public static final String DYNAMIC_PAGE = "dynamicPage";
    private boolean mFromDynamic;
    private UnlockBook mUnlockBook;
    /**
     * Remembered by downloadPress so that onDetailSuccess can carry load state 4 over to the
     * converted book.
     */
    private StoreBook mStoreBook;
    /**
     * Starts from the "download_source_type" extra and is overwritten by each downloadPress; it
     * goes into the arguments of every page fragment created afterwards.
     */
    private int mDownloadSourceType;
    private CoinToMxzDialog mCoinToMxzDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_fragment_books);
        Intent intent = getIntent();
        // Defaults to 0 when absent; it becomes the id of the prepended "all" tab and the search
        // scope id.
        mTagId = intent.getIntExtra(TAG_ID, 0);
        mName = intent.getStringExtra(TAG_NAME);
        // -1 when absent; only getBookCategory uses it, together with mTabName, to pick the
        // starting tab.
        mTabId = intent.getIntExtra("tabId", -1);
        mTabName = intent.getStringExtra("tabName");
        // The layer type is read under the key "laypertype"; it selects branches in initView and
        // getBookCategory.
        mLayerType = intent.getStringExtra("laypertype");
        mSpecialIcon = intent.getStringExtra("special_icon");
        mSpecialDesc = intent.getStringExtra("special_desc");
        mHomePageParam = intent.getStringExtra(HOME_PAGE_PARAM);
        mBookCategories = intent
                .getParcelableArrayListExtra(SUB_CATEGORIES);
        mFromHome = intent.getBooleanExtra(HOME_PAGE, false);
        mMessageCenterParam = intent.getStringExtra(MESSAEG_CENTER_PARAM);
        mFromDynamic = intent.getBooleanExtra(DYNAMIC_PAGE, false);
        mFromMoney = intent.getBooleanExtra(MONEY_PAGE, false);
        mFromInterest = intent.getBooleanExtra(FROM_INTEREST, false);
        mDownloadSourceType = intent.getIntExtra("download_source_type", 0);
        // Must run after the extras are read, because initCategoryTabs decides on the entry flags
        // set above.
        initView();
        // A caller that started this screen for a result receives OK on finish unless a later call
        // changes it.
        setResult(RESULT_OK);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(mName);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvChangeMxb = (TextView) findViewById(R.id.tv_change_mxb);
        mTvChangeMxb.setOnClickListener(this);

        if(isFromMoney()){
            mTvChangeMxb.setVisibility(View.VISIBLE);
        }else {
            mTvChangeMxb.setVisibility(View.GONE);
        }

        // Runs after the money-page check, so this config check can hide the button even when the
        // screen was opened from the money page.
        if(!ConfigUtil.canMxz2Mxb(this)){
            mTvChangeMxb.setVisibility(View.GONE);
        }

        mViewPager = (ViewPager) findViewById(R.id.booksViewPager);
        mAdapter = new Adapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mLoadFailed = findViewById(R.id.load_failed);
        View btnReTry = findViewById(R.id.tv_load_failed);
        btnReTry.setOnClickListener(this);
        mStoreTabView = (TabLayout) findViewById(R.id.bookstoreTagView);
        // The TabLayout then takes its tab labels from the adapter's getPageTitle, and so from
        // mItems.
        mStoreTabView.setupWithViewPager(mViewPager);
        mStoreTabView.setTabMode(TabLayout.MODE_SCROLLABLE);
        // All three branches build the tabs from the extras in the same way; the first one leaves
        // the load-failed view at its layout default instead of hiding it.
        if (mBookCategories != null) {
            initCategoryTabs();
            // Needed because the adapter was attached while mItems was still empty, so the pager
            // must read the count again.
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
        } else if (!TextUtils.isEmpty(mLayerType)) {
            mLoadFailed.setVisibility(View.GONE);
            initCategoryTabs();
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
        } else {
            mLoadFailed.setVisibility(View.GONE);
            initCategoryTabs();
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Adds one item to mItems for each category. For any of the five entry flags it first prepends
     * an "all" tab carrying mTagId. Example: opened from home with sub-categories [A, B] and
     * mTagId 7, the list becomes [all(7), A, B] and three tabs are shown. mItems is appended to,
     * not cleared.
     */
    private void initCategoryTabs() {
        if (mBookCategories == null) {
            mBookCategories = new ArrayList<BookCategory>();
        }
        if (isFromHome() || isSepecialTopic() || isMessageCenter() || isFromDynamic()
                || isFromMoney()) {
            BookCategory bookCategory = new BookCategory();
            bookCategory.setId(mTagId);
            bookCategory.setName(getString(R.string.press_all));
            // Inserts into the same list the activity got from the intent, so positions in
            // mBookCategories shift along with mItems.
            mBookCategories.add(0, bookCategory);
        }
        // The size is taken after the prepend, so the "all" tab counts; the tab row is made
        // visible only for more than one tab, otherwise it keeps its layout visibility.
        int size = mBookCategories.size();
        for (int i = 0; i < size; i++) {
            BookCategory bc = mBookCategories.get(i);
            StoreTabView.Item item = new StoreTabView.Item();
            item.id = bc.getId();
            item.name = bc.getName();
            mItems.add(item);
        }
        if (size > 1) {
            mStoreTabView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadFailView() {
        mLoadFailed.setVisibility(View.VISIBLE);
    }

    private void hideLoadFailView() {
        mLoadFailed.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a showing update dialog as the activity goes away.
        dismissDialog();
    }

    public boolean isSepecialTopic() {
        // True only when both the special description and the special icon extras are non-empty.
        return !TextUtils.isEmpty(mSpecialDesc) && !TextUtils.isEmpty(mSpecialIcon) ? true : false;
    }

    public boolean isMessageCenter() {
        return !TextUtils.isEmpty(mMessageCenterParam) ? true : false;
    }

    public boolean isFromHome() {
        return mFromHome;
    }

    public boolean ismFromInterest() {
        return mFromInterest;
    }

    public boolean isFromDynamic() {
        return mFromDynamic;
    }

    public boolean isFromMoney(){
        return mFromMoney;
    }

    /**
     * Returns the raw HOME_PAGE_PARAM extra, null when it was not supplied.
     */
    public String getHomePageParam() {
        return mHomePageParam;
    }

    public void goBookDetailActivity(StoreBook storeBook, int sourceType) {
        // A null book is ignored; otherwise opening the detail screen is left to ARUtil.
        if(storeBook != null){
            ARUtil.getInstance().goBookDetailActivity(this,storeBook,sourceType);
        }
    }

    /**
     * FragmentPagerAdapter asks getItem for a fragment only when none exists yet for a position
     * and reuses it after that; mFragments tracks the live fragments by position so reloadData and
     * the delayed reload can reach them.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // SparseArray.append falls back to a plain put for an existing key, so a
            // re-instantiated page replaces its old entry.
            mFragments.append(position, fragment);
            // Each instantiation schedules a reload 1200 ms later; the fragment is looked up again
            // by position, so a page destroyed in the meantime is skipped. The cast holds because
            // getItem only creates BooksPageFragment instances.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Fragment fragment = mFragments.get(position);
                    if (fragment != null) {
                        ((BooksPageFragment) fragment).reloadBookDatas();
                    }
                }
            }, 1200);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            final Fragment fragment = (Fragment) object;
            if (fragment != null) {
                // Removing the entry keeps reloadData and pending delayed reloads from reaching a
                // destroyed page.
                mFragments.remove(position);
            }
        }

        @Override
        public Fragment getItem(int position) {
            BooksPageFragment booksPageFragment = BooksPageFragment.newInstance();
            // The position indexes mBookCategories, which relies on it matching the mItems order
            // that drives getCount.
            booksPageFragment.setTagId(mBookCategories.get(position).getId());
            booksPageFragment.setmTagName(mBookCategories.get(position).getName());
            Bundle bundle = new Bundle();
            bundle.putString("special_icon", mSpecialIcon);
            bundle.putString("special_desc", mSpecialDesc);
            // Every page gets "letter" here, whatever the activity's own message center extra
            // holds.
            bundle.putString("message_center_param", "letter");
            bundle.putInt("download_source_type", mDownloadSourceType);
            booksPageFragment.setArguments(bundle);
            return booksPageFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).name;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        /**
         * Does nothing when no live BooksPageFragment is registered at that position.
         */
        public void reloadData(int position) {
            Fragment fragment = mFragments.get(position);
            if (fragment instanceof BooksPageFragment) {
                BooksPageFragment f = (BooksPageFragment) fragment;
                f.reloadBookDatas();
            }
        }
    }

    public void showDownloadAppDialog(final String url, String desc, boolean isHasDesc) {
        // An earlier dialog is closed even when the new url is empty and nothing is shown.
        dismissDialog();
        if (!TextUtils.isEmpty(url)) {
            String content;
            mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
            // Without a description the stock download text is used. The dialog cannot be
            // cancelled, so the user has to pick a button.
            if (!isHasDesc) {
                content = getResources().getString(R.string.download_app_content);
            } else {
                content = desc;
            }
            ((MaterialDialog) mCurrentDialog).getBuilder()
                    .cancelable(false)
                    .title(getResources().getString(R.string.update_message))
                    .titleGravity(GravityEnum.CENTER)
                    .content(content)
                    .positiveText(getResources().getString(R.string.update_now))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // Choosing "update now" hands the url to UpdateService under the "url"
                            // key.
                            Intent intent = new Intent(BooksActivity.this, UpdateService.class);
                            intent.putExtra("url", url);
                            BooksActivity.this.startService(intent);
                        }
                    }).negativeText(getResources().getString(R.string.update_later))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public void showToastDialog(String err) {
        // Empty error text shows nothing; otherwise the returned dialog is kept in mToastDialog.
        if(TextUtils.isEmpty(err)){
            return;
        }
        mToastDialog = MethodUtil.getInstance().showToast(this, err);
    }

    public void downloadPress(StoreBook storeBook, int sourceType) {
        // The book and source type are stored before any check, even when the user is sent to
        // subscription instead; storeBook must not be null.
        mStoreBook = storeBook;
        mDownloadSourceType = sourceType;
        // A book with VIP flag 1 downloads only for a logged-in user whose stored VIP flag is also
        // 1; every other case opens SubscriptionActivity without a transition animation.
        if(storeBook.getVipFlag() == 1) {
            if (MethodUtil.getInstance().isUserLogin(this)) {
                int userID = MXRDBManager.getInstance(BooksActivity.this).getLoginUserID();
                if (DBUserManager.getInstance().getVipFlag(BooksActivity.this, userID) == 1) {
                    downloadBook(storeBook, sourceType);
                } else {
                    Intent intent = new Intent(BooksActivity.this, SubscriptionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            } else {
                Intent intent = new Intent(BooksActivity.this, SubscriptionActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }else{
            downloadBook(storeBook,sourceType);
        }
    }

    public void downloadBook(StoreBook storeBook, int sourceType) {
        // For load states -1 and 4 the book details are fetched first and the download continues
        // in onDetailSuccess; for any other state unlocking starts at once with the given source
        // type.
        if (storeBook.getLoadState() == -1
                || storeBook.getLoadState() == 4) {
            BookDetailUtils.getBookDetail(storeBook.getGUID(), this, false);
            DataStatistics.getInstance(this).Reading_page_pressDownload();
        } else {
            mUnlockBook = new UnlockBook(this, storeBook);
            mUnlockBook.unLockAndDownload(sourceType);
        }
    }

    @Override
    public void onDetailSuccess(Book book) {
        if (book != null) {
            StoreBook storeBook = ConversionUtils.bookToStoreBook(book);
            // State 4 is copied from the book remembered by downloadPress onto the converted one.
            if (mStoreBook != null
                    && mStoreBook.getLoadState() == 4) {
                storeBook.setLoadState(4);
            }
            mUnlockBook = new UnlockBook(this, storeBook);
            mUnlockBook.unLockAndDownload(mDownloadSourceType);
        }
    }

    @Override
    public void onDetailFailed(VolleyError error) {
        // A failure only shows a short toast; no retry is made.
        Toast.makeText(this,getString(R.string.get_book_detail_fail),Toast.LENGTH_SHORT).show();
    }

    public void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu is left out on special-topic, message-center and money-page screens; its
        // search button click goes to onClick.
        if (!isSepecialTopic() && !isMessageCenter() && !isFromMoney()) {
            MenuInflater inflater = this.getMenuInflater();
            inflater.inflate(R.menu.menu_search, menu);

            //搜索图标按钮点击事件
            SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.findViewById(R.id.search_button).setOnClickListener(this);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(int positionId) {
        // The tab view's position id is used directly as the pager index.
        mViewPager.setCurrentItem(positionId, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                DataStatistics.getInstance(this).pressItemListSearchButton(mName);
                goSearchActivity();
                break;
            case R.id.tv_load_failed:
                hideLoadFailView();
                // Retry hides the failure view and reloads only the page currently shown.
                mAdapter.reloadData(mViewPager.getCurrentItem());
                break;
            case R.id.tv_change_mxb:
                if (MethodUtil.getInstance().isUserLogin(this)) {
                    // The dialog is created once and reused on later clicks; a logged-out user is
                    // sent to LoginActivity with type 1 and request code 1.
                    if(mCoinToMxzDialog == null){
                        mCoinToMxzDialog = CoinToMxzDialog.newInstance();
                    }
                    mCoinToMxzDialog.show(getSupportFragmentManager(), "coinToMxzDialog");
                } else {
                    Intent intent = new Intent(this,LoginActivity.class);
                    intent.putExtra("type",1);
                    startActivityForResult(intent,1);
                    overridePendingTransition(R.anim.anim_login_up, 0);
                }
                break;
        }
    }

    private void goSearchActivity() {
        Intent intent = new Intent(this, SearchActivity.class);
        // The search is scoped to this screen's tag id through SEARCH_ID.
        intent.putExtra("pressID", "-1");
        intent.putExtra("FROM_WHERE", "searchBookCategory");
        intent.putExtra("SEARCH_ID", mTagId);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_login_up, R.anim.anim_login_down);
    }

    /**
     * Selects the first tab whose id matches and falls back to position 0. Example: ids [7, 12,
     * 15] with tabId 15 gives 2; tabId 99 gives 0.
     */
    public void scrollToTab(int tabId) {
        int position = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).id == tabId) {
                position = i;
                break;
            }
        }
        mViewPager.setCurrentItem(position);
    }

    /**
     * 根据分类Id和类分组名称获取下一层的图书分类
     *
     * @category 获取图书分类
     */
    private void getBookCategory(int id, String tagName) {
        // Without an active network the failure view is shown and no request is made.
        NetworkInfo activeNetInfo = ConnectServerFacade.getInstance().checkNetwork(this);
        if (activeNetInfo == null) {
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }
        String url = URLS.GET_BOOK_CATEGORY + "?id=" + id;
        MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                boolean isErrorResponse = ResponseHelper.isErrorResponse(response,
                        BooksActivity.this);
                // On a server error response the tabs are built from the categories already held.
                if (isErrorResponse) {
                    initCategoryTabs();
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(0);
                    return;
                }
                // The "Body" field is decrypted, then parsed as a JSON array of categories.
                String body = Cryption.decryption(response.optString("Body"));
                List<BookCategory> bookCategories = JSON.parseArray(body, BookCategory.class);
                // A non-empty result replaces the list; an empty or unparsable body keeps the
                // current list and builds tabs from it.
                if (bookCategories != null && bookCategories.size() != 0) {
                    mBookCategories = (ArrayList<BookCategory>) bookCategories;
                } else {
                    mLoadFailed.setVisibility(View.GONE);
                    initCategoryTabs();
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(0);
                    return;
                }

                // "one_layer" keeps only the category whose id equals mTagId (the last match if
                // several do). Example: ids [3, 7, 9] with mTagId 7 leave [7], plus any "all" tab.
                // Layer types other than this one or empty build no tabs.
                if(!TextUtils.isEmpty(mLayerType) && "one_layer".equals(mLayerType)){
                    BookCategory bookCategory = null;
                    for (int i = 0; i < mBookCategories.size(); i++) {
                        if(mTagId == mBookCategories.get(i).getId()){
                            bookCategory = mBookCategories.get(i);
                        }
                    }
                    mBookCategories.clear();
                    if(bookCategory != null){
                        mBookCategories.add(bookCategory);
                    }

                    mLoadFailed.setVisibility(View.GONE);
                    initCategoryTabs();
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(0);
                }else if(TextUtils.isEmpty(mLayerType)){
                    initCategoryTabs();
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(0);

                    for (int i = 0; i < mBookCategories.size(); i++) {
                        if(mBookCategories.get(i).getId() == mTabId
                                && mTabName.equals(mBookCategories.get(i).getName())){
                            mViewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After logging and timeout handling, the tabs are still built from the current
                // list, so the screen is not left empty.
                MXRDebug.printServerError(error, URLS.GET_BOOK_CATEGORY);
                MxrRequest.timeOutError(BooksActivity.this, error);
                initCategoryTabs();
                mAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(0);
            }
        });

        // Volley runs the request off the main thread and delivers both callbacks on it, so they
        // can touch the views directly.
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    /**
     * Returns the toolbar found in initView; it is null before onCreate has run.
     */
    public Toolbar getBooksActivityToolbar(){
        return mToolbar;
    }
}
