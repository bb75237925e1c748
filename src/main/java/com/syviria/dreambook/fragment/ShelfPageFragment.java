/*
 * Hosts the bookshelf screen: a ViewPager of two ShelfFragment pages with custom tabs, a search
 * entry, a top-right ShelfMenu and an "update available" dot. mShelfFragments is the one list
 * shared by the pager adapter, the tab setup and getShelfFragment, so it must be filled by
 * initShelfFragments before the adapter and tabs are built in onViewCreated. Menu actions, touch
 * events and search results are all forwarded to whichever ShelfFragment is the current page. The
 * selected page is saved to SharedPreferences on every page change and restored at the end of
 * onViewCreated. Book-update callbacks from MXRBookUpdateManager and ShelfBookStatusCheckHelper
 * decide whether the update dot is shown.
 */
package com.syviria.dreambook.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.PurchaseHistoryActivity;
import com.syviria.dreambook.activity.ShelfBookSearchActivity;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRBookUpdateManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;
import com.syviria.dreambook.view.dialog.ShelfGuidTipDialog;
import com.syviria.dreambook.view.widget.ShelfMenu;
import com.syviria.dreambook.view.widget.ShelfViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShelfPageFragment extends Fragment implements View.OnClickListener, ShelfFragment.MenuCallback,
        MXRBookUpdateManager.IBookUpdateListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Static flag that is true from onViewCreated until onDestroyView, so other code can check
     * whether the shelf view currently exists.
     */
    public static boolean sIsCreated;

    /**
     * Set in onAttach and used by most methods, so they must not run before the fragment is
     * attached.
     */
    private MainManageActivity mContext;
    private RelativeLayout shelfSearch;
    private LinearLayout mFinishView;
    private ViewGroup mMenuView;
    private ShelfMenu mShelfMenu;
    private Toolbar mToolbar;
    private Adapter mAdapter;
    private ShelfViewPager mViewPager;
    /**
     * Page list that backs the adapter; its index equals the pager position and the tab index.
     */
    private ArrayList<Fragment> mShelfFragments = new ArrayList<Fragment>();

    private final String SHELF_PREFERENCE_NAME = "share_pre_shelf";
    private final String SHELF_PREFERENCE_PAGE_NUM = "page_num";
    private final int BOOK_ORDER = 0;

    private static final int REQUEST_SEARCH_LOCAL = 100;

    private ShelfGuidTipDialog shelfGuidTipDialog;

    private int mStatusBarHeight;

    private ImageView mPonitUpdate;
    private int currentItemPositon;

    private final int HIGHLIGHT_FINISH = 0;

    private final int NORMAL_FINISH = 1;

    private final int HIGHLIGHT_TIME = 500;

    private TabLayout mTabLayout;

    public static ShelfPageFragment newInstance() {
        return new ShelfPageFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host activity is not a MainManageActivity.
        this.mContext = (MainManageActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shelf_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sIsCreated = true;
        // Must run before the adapter and the tab loop below, which both read mShelfFragments.
        initShelfFragments();

        shelfSearch = (RelativeLayout) view.findViewById(R.id.shelf_search);
        mShelfMenu = new ShelfMenu(getContext(), this);
        this.mPonitUpdate = (ImageView) view.findViewById(R.id.point_update);
        mMenuView = (ViewGroup) view.findViewById(R.id.shelf_menu);
        mFinishView = (LinearLayout) view.findViewById(R.id.tv_finish);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        mViewPager = (ShelfViewPager) view.findViewById(R.id.shelf_page);
        mAdapter = new Adapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setShelfPageFragment(this);
        mViewPager.addOnPageChangeListener(this);
        // With only two pages, a limit of 1 keeps both page fragments alive while either one is
        // shown.
        mViewPager.setOffscreenPageLimit(1);

        //获取StatuBar的高度
        mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(mContext);

        mToolbar.setTitle("");
        // setupWithViewPager builds one tab per adapter page, so the loop below can address tabs
        // by the same indexes as mShelfFragments.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);
        for (int i = 0, len = mShelfFragments.size(); i < len; i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
            }
        }
        if (!ARUtil.getInstance().getHasShowGuideBuyHistory(mContext))
            mContext.showGuideBuyHistory(true);
        shelfSearch.setOnClickListener(this);
        mFinishView.setOnClickListener(this);
        mMenuView.setOnClickListener(this);
        MXRBookUpdateManager.getInstance().registerListener(this);
        // The dot is shown on creation if the helper already holds checked books from earlier
        // update checks.
        if (!ShelfBookStatusCheckHelper.getInstance(getContext()).getCheckedStatusBooks().isEmpty()) {
            this.mPonitUpdate.setVisibility(View.VISIBLE);
        }
        // The toolbar is measured only after layout, so tab alignment is deferred to the one-shot
        // listener defined below.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // Restores the page that was current when the shelf was last left.
        int page = readPageNum();
        pageTo(page);
    }


    /**
     * 获取StatuBar的高度，当SDK大于21的时候添加。否则不添加。
     */
    private void setToolbarLocation() {
        // Grows the toolbar by the status bar height and pads its top by the same amount, so its
        // content sits below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        // Before the first layout pass getHeight() returns 0, so a dimension resource is used as
        // the base height instead.
        int height = mToolbar.getHeight() != 0 ? mToolbar.getHeight() : (int) mContext.getResources().getDimension(R.dimen.login_register_56);
        if (mContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.height = mStatusBarHeight + height;
            mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
        } else {
            layoutParams.height = height;
        }

    }

    /**
     * 记录上次退出时的页面
     *
     * @param page
     */
    private void savePageNum(int page) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHELF_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(SHELF_PREFERENCE_PAGE_NUM, page);
        // commit writes synchronously, so the value is on disk before the call returns.
        edit.commit();
    }

    /**
     * 读取上次退出时的页面剧
     */
    private int readPageNum() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHELF_PREFERENCE_NAME, Context.MODE_PRIVATE);
        int page = sharedPreferences.getInt(SHELF_PREFERENCE_PAGE_NUM, 0);
        // Clamps a stale saved index to the last page; for example, a saved 3 with 2 pages gives
        // 1.
        int count = mViewPager.getAdapter().getCount();
        if (page >= count)
            page = count - 1;

        return page;
    }

    /**
     * 启动的时候设置viewpager的第几页显示
     *
     * @param page
     */
    public void pageTo(int page) {
        if (mViewPager == null) {
            return;
        }
        // Out-of-range pages are ignored rather than passed to the pager.
        if (page >= mAdapter.getCount())
            return;
        mViewPager.setCurrentItem(page);
    }

    @Override
    public void onDestroyView() {
        sIsCreated = false;
        MXRBookUpdateManager.getInstance().unregisterListener(this.toString());
        super.onDestroyView();
    }

    public void refreshDataAndView(boolean isFinished) {
    }

    public void notifyDataSetChanged() {
    }

    public void deleteBookByPosition(String bookId) {

    }

    public void highLightFinish() {
        // Each call sends a HIGHLIGHT_FINISH message to mHandler, which then reschedules
        // NORMAL_FINISH.
        mHandler.sendEmptyMessage(HIGHLIGHT_FINISH);
    }

    /**
     * Handler created with the no-argument constructor, so it is bound to the looper of the thread
     * that builds the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIGHLIGHT_FINISH: {
                    // Any pending NORMAL_FINISH is removed first, so repeated highlights produce
                    // one NORMAL_FINISH 500 ms after the last call.
                    mHandler.removeMessages(NORMAL_FINISH);
                    mHandler.sendEmptyMessageDelayed(NORMAL_FINISH, HIGHLIGHT_TIME);
                    break;
                }
            }
        }
    };

    /**
     * 初始化ViewPager集合
     */
    private void initShelfFragments() {
        // Shows the shelf guide dialog while the first-time flag is false, dismissing one already
        // on screen so two are never stacked.
        if (!FirstSharePreference.isShelfBookStoreFirst()) {
            if (shelfGuidTipDialog != null && shelfGuidTipDialog.isShowing()) {
                shelfGuidTipDialog.dismiss();
            }
            shelfGuidTipDialog = new ShelfGuidTipDialog(mContext);
            shelfGuidTipDialog.show();
        }
        // The guard stops the list from doubling when the view is recreated on the same fragment
        // instance, since onViewCreated then runs again.
        if (mShelfFragments.isEmpty()) {
            // Page 0 is created with argument 2 and page 1 with argument 0; getTitle labels them
            // shelf and last-read respectively.
            mShelfFragments.add(ShelfFragment.newInstance(2));
            mShelfFragments.add(ShelfFragment.newInstance(0));
        }
    }

    /**
     * Forwards a touch event to the current page and returns its result; returns true when there
     * is no current page or it is not a ShelfFragment.
     */
    public boolean onTouch(MotionEvent event) {
        Fragment currentFragment = getShelfFragment();
        if (currentFragment == null)
            return true;
        if (currentFragment instanceof ShelfFragment)
            return ((ShelfFragment) currentFragment).onTouch(event);
        return true;
    }

    /**
     * Returns null only before the pager exists; otherwise it indexes mShelfFragments by the
     * current pager position.
     */
    private Fragment getShelfFragment() {
        int currentItem;
        if (mViewPager == null) return null;
        currentItem = mViewPager.getCurrentItem();
        return mShelfFragments.get(currentItem);
    }

    public boolean currentPageShow(int page) {
        return page == mViewPager.getCurrentItem();
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position, so the instances in mShelfFragments are reused.
     */
    private class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mShelfFragments.get(position);
        }

        @Override
        public int getCount() {
            return mShelfFragments.size();
        }
    }

    /**
     * Turns off both swiping and tab taps, so the page cannot change while disabled.
     */
    public void setViewPageScrollEnable(boolean enable) {
        mViewPager.setScrollEnable(enable);
        // The first child of a TabLayout is the strip holding the individual tab views.
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(enable);
            }
        }
    }

    public void showMenu() {
        mFinishView.setVisibility(View.GONE);
        mMenuView.setVisibility(View.VISIBLE);
    }

    public void showFinish() {
        mMenuView.setVisibility(View.GONE);
        mFinishView.setVisibility(View.VISIBLE);
    }

    @Override
    public void edit() {
        DataStatistics.getInstance(mContext).pressEditButton();
        Fragment currentFragment = getShelfFragment();

        // Enters edit mode on the current page only; other page types are ignored.
        if (currentFragment != null && currentFragment instanceof ShelfFragment) {
            ((ShelfFragment) currentFragment).editChange(true);
        }
    }

    @Override
    public void updateBook() {
        DataStatistics.getInstance(mContext).pressRenewbooks();
        mContext.showUpdateAllBookDialog();
    }

    @Override
    public void purchasHistroy() {
        DataStatistics.getInstance(mContext).myBuyHistroy();
        Intent intent = new Intent(mContext, PurchaseHistoryActivity.class);
        // Started from the activity, so its result goes to the activity's onActivityResult, not
        // this fragment's.
        mContext.startActivityForResult(intent, 1);

    }

    @Override
    public void makeBook() {

    }

    /**
     * 书籍更新回调,如更新按钮点亮/熄灭
     */
    public void resetUpdateState(String bookId) {
        // Drops one book from the pending-update set and hides the dot once none remain.
        ShelfBookStatusCheckHelper.getInstance(mContext).removeBookFromCheckedStatusBooks(bookId);
        if (ShelfBookStatusCheckHelper.getInstance(getContext()).getCheckedStatusBooks().isEmpty()) {
            this.mPonitUpdate.setVisibility(View.GONE);
        }

    }

    public void resetState() {
    }

    @Override
    public void onBookHasUpdate(final List<String> bookIds) {
        // Views are changed on the UI thread because this callback may arrive on another thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty list shows the dot and reloads the current page so its items reflect
                // the updates; an empty list hides the dot.
                if (!bookIds.isEmpty() && mPonitUpdate != null) {
                    mPonitUpdate.setVisibility(View.VISIBLE);
                    Fragment currentFragment = getShelfFragment();
                    if (currentFragment != null && currentFragment instanceof ShelfFragment) {
                        ((ShelfFragment) currentFragment).loadBooks();
                    }
                } else
                    mPonitUpdate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs once after the toolbar's first layout: it finds the TextView whose text equals the
     * toolbar title and sets the tab layout's left margin to that view's x, so the tabs start
     * where the title text starts. The listener then removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final int childCount = mToolbar.getChildCount();
            TextView titleView = null;
            for (int i = 0; i < childCount; i++) {
                final View childAt = mToolbar.getChildAt(i);
                if (childAt instanceof TextView) {
                    if (mToolbar.getTitle() != null && mToolbar.getTitle().equals(((TextView) childAt).getText().toString())) {
                        titleView = (TextView) childAt;
                        break;
                    }
                }
            }
            if (null != titleView) {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
                layoutParams.setMargins((int) titleView.getX(), 0, 0, 0);
                mTabLayout.setLayoutParams(layoutParams);
                mTabLayout.invalidate();
            }
            mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shelf_search:
                Intent intent = new Intent(getContext(), ShelfBookSearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH_LOCAL);
                break;
            case R.id.shelf_menu:
                DataStatistics.getInstance(mContext).Bookshelf_TopRightMenu_Click();
                if (!mShelfMenu.isShowing()) {
                    // Displays taller than 2000 px get a larger vertical offset: status bar height
                    // plus twice the login_register_25 dimension, instead of plus
                    // login_register_30.
                    if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > 2000) {
                        mShelfMenu.showAtLocation(
                                mMenuView,
                                Gravity.TOP | Gravity.RIGHT,
                                getResources().getDimensionPixelSize(R.dimen.login_register_10),
                                ARUtil.getInstance().getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.login_register_25) * 2
                        );
                    } else {
                        mShelfMenu.showAtLocation(
                                mMenuView,
                                Gravity.TOP | Gravity.RIGHT,
                                getResources().getDimensionPixelSize(R.dimen.login_register_10),
                                ARUtil.getInstance().getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.login_register_30)
                        );
                    }
                    // Edit is enabled in the menu only when the current page is a ShelfFragment
                    // that has items.
                    Fragment currentFragment = getShelfFragment();
                    if (currentFragment != null && currentFragment instanceof ShelfFragment) {
                        if (((ShelfFragment) currentFragment).isEmpty()) {
                            mShelfMenu.setEditEnable(false);
                        } else {
                            mShelfMenu.setEditEnable(true);
                        }
                    } else {
                        mShelfMenu.setEditEnable(false);
                    }
                }
                break;
            case R.id.tv_finish:
                // Finishing edit mode also clears the selected items, so the next edit starts with
                // none selected.
                Fragment currentFragment = getShelfFragment();
                if (currentFragment == null || !(currentFragment instanceof ShelfFragment))
                    return;
                ((ShelfFragment) currentFragment).editChange(false);
                ((ShelfFragment) currentFragment).clearEditItems();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_LOCAL) {
            if (data != null) {
                // The search screen returns the chosen book's guid, which is looked up in the
                // local database.
                String guid = data.getStringExtra("guid");
                Book book = MXRDBManager.getInstance(getContext()).getBook(guid);
                // A fully downloaded book with no pending update is opened directly; any other
                // book is handed to the shelf adapter's search-click handling.
                if (book.getDownloadPercent() == 100 && !book.isNeedUpdate()) {
                    // Switching to page 0 first means getShelfFragment then returns the first
                    // page, which the book is matched against.
                    pageTo(0);
                    Fragment currentFragment = getShelfFragment();
                    if (currentFragment instanceof ShelfFragment) {
                        ShelfFragment shelfFragment = (ShelfFragment) currentFragment;
                        if (shelfFragment.mShelfItems.contains(book)) {
                            shelfFragment.clickBook(book);
                        }
                    }
                    ARUtil.getInstance().openBook(book, mContext);
                } else {
                    pageTo(0);
                    Fragment currentFragment = getShelfFragment();
                    if (currentFragment instanceof ShelfFragment) {
                        ((ShelfFragment) currentFragment).mShelfAdapter.clickSearchBook(book);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page change is remembered and persisted, so readPageNum restores it next time.
        currentItemPositon = position;
        savePageNum(position);
        switch (position) {
            //最近阅读
            case 0:
                DataStatistics.getInstance(mContext).pressBookshelfLastestReadingButton();
                break;
            case 2:
                DataStatistics.getInstance(mContext).pressBookshelfLikeButton();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        changeTabStatus(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        changeTabStatus(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Selected tabs are bold and green; unselected tabs are regular weight and gray.
     */
    private void changeTabStatus(TabLayout.Tab tab, boolean isSelected) {
        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
        if (isSelected) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_register_26));
            title.setTextColor(getResources().getColor(R.color.green_light));

        } else {
            title.setTypeface(Typeface.DEFAULT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_register_24));
            title.setTextColor(getResources().getColor(R.color.gray_color_e5e5e5));
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_register_24));
    }

    /**
     * 显示或隐藏Tab上的小红点
     *
     * @param isShow
     */
    public void setTabNews(boolean isShow) {
        // Targets tab 1 only, which is the last-read page.
        TextView news = (TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_news);
        if (isShow) {
            news.setVisibility(View.VISIBLE);
        } else {
            news.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义Tab
     *
     * @param position
     * @return
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shelfpage_tab_item, null);
        TextView title = (TextView) view.findViewById(R.id.tab_title);
        title.setText(getTitle(position));
        // Tab 0 starts in the selected style; if another page is restored, onTabSelected and
        // onTabUnselected restyle both tabs.
        if (position == 0) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(getResources().getColor(R.color.green_light));
        } else {
            title.setTypeface(Typeface.DEFAULT);
            title.setTextColor(getResources().getColor(R.color.gray_color_e5e5e5));
        }
        return view;
    }

    public void isEditSetTabLayout(boolean isEdit) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView tab_title = (TextView) mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_title);

        }
    }

    /**
     * Only positions 0 and 1 have titles, matching the two pages built in initShelfFragments; any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    private String getTitle(int position) {
        final String[] titles = {getResources().getString(R.string.shelf),
                getResources().getString(R.string.shelf_last_read)};
        return titles[position];
    }

    /**
     * Moves to the first page and explicitly selects its tab, so the tab styling follows even if
     * the pager was already on that page.
     */
    public void showMain() {
        mViewPager.setCurrentItem(0);
        mTabLayout.getTabAt(0).select();
    }
}
