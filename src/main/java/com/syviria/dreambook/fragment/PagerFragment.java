/*
 * Splits a flat list of Items into pages of mColumnsNum × mLineNum entries, each shown by a
 * PageItemFragment inside a ViewPager with a PageControlView indicator. Callers set layout and
 * behaviour through the setters, fill data with setItems, addItem or removeItem, then call
 * updateUI. The adapter's notifyDataSetChanged recomputes the page count, moves off any page that
 * no longer exists and pushes a fresh slice to every page recorded in mPageItemFragments. Each
 * page reports clicks back into mCheckItem, and onPageSelected shows that selection again.
 */
package com.syviria.dreambook.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.PageControlView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Items per page are mColumnsNum × mLineNum; both must be non-zero, because getCount divides
     * by their product.
     */
    private int mColumnsNum = 3;

    private int mLineNum = 1;

    /**
     * -1 leaves pages on their default item layout.
     */
    private int mItemLayoutResource = -1;

    private ArrayList<Item> mItems = new ArrayList<Item>();

    /**
     * Maps page position to its fragment. getItem fills it, and the same array is handed to every
     * page so pages can remove themselves on detach.
     */
    private SparseArray<PageItemFragment> mPageItemFragments = new SparseArray<PageItemFragment>();

    /**
     * Only passed to pages created after it is set.
     */
    private ItemClick mItemClick;

    private boolean mItemCheckable = false;

    /**
     * The selected item, shared across pages. setItems resets it to the first item.
     */
    private PagerFragment.Item mCheckItem;

    private ViewPager mViewPager;

    private PageControlView mPageControl;

    private Adapter mAdapter;

    private int mPaddingLeft;

    private int mPaddingTop;

    private int mPaddingRight;

    private int mPaddingBottom;

    /**
     * Both backgrounds only reach pages when mItemCheckable is true.
     */
    private int mCheckBg;

    private int mUncheckBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mPageControl = (PageControlView) view.findViewById(R.id.page_control);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new Adapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mPageControl.bindViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 内部类Adapter
     */
    private class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position, so a
         * page's configuration is fixed when it is first built.
         */
        @Override
        public Fragment getItem(int position) {
            PageItemFragment pageItemFragment = PageItemFragment.newInstance(mColumnsNum, mPageItemFragments);
            pageItemFragment.setItemCheckable(mItemCheckable);
            // Two listeners go into the page's set: the external one, when one was set, and one
            // that records the checked item here, so a later page or refresh shows the same
            // selection.
            if (mItemClick != null) {
                pageItemFragment.setOnItemClickListener(mItemClick);
            }
            // Called before the page has a view, so the margins are stored and applied in its
            // onViewCreated.
            pageItemFragment.setMagrin(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            pageItemFragment.setOnItemClickListener(new ItemClick() {
                @Override
                public void onItemClick(Item item) {
                    mCheckItem = item;
                }
            });
            if (mItemLayoutResource != -1) {
                pageItemFragment.setItemLayout(mItemLayoutResource);
            }
            if (mItemCheckable) {
                pageItemFragment.setCheckItem(mCheckItem);
                pageItemFragment.setCheckBg(mCheckBg);
                pageItemFragment.setUncheckBg(mUncheckBg);
            }
            // Fills the page's slice before its view exists; the page shows it once its adapter is
            // created.
            updateData(pageItemFragment, position);
            mPageItemFragments.put(position, pageItemFragment);
            return pageItemFragment;
        }

        @Override
        public int getCount() {
            // Rounds up. With 7 items and 3 per page: 7 / 3 = 2 remainder 1, so 3 pages. With 6
            // items there are 2 pages, and with 0 items there are none.
            int remainItemNum = mItems.size() % (mColumnsNum * mLineNum);
            int pageCount = mItems.size() / (mColumnsNum * mLineNum);
            if (remainItemNum > 0) {
                pageCount += 1;
            }
            return pageCount;
        }

        /**
         * 刷新页数，并同步更新已创建各页的数据
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The current page is read first. If items drop from 7 to 4 while on page 2 (3 per
            // page, 2 pages left), the pager moves to page 1, and the fragment still recorded for
            // page 2 is emptied so it shows nothing stale.
            int currentItem = mViewPager.getCurrentItem();
            mPageControl.bindViewPager(mViewPager);
            int count = getCount();
            if (currentItem > count - 1) {
                mViewPager.setCurrentItem(count - 1);
                PageItemFragment pageItemFragment = mPageItemFragments.get(currentItem);
                if (pageItemFragment != null) {
                    pageItemFragment.clearItems();
                    pageItemFragment.updateUI();
                }
            }
            // Only pages already recorded in the array get a new slice; pages built later get
            // theirs in getItem.
            for (int i = 0; i < count; i++) {
                PageItemFragment pageItemFragment = mPageItemFragments.get(i);
                if (pageItemFragment != null) {
                    updateData(pageItemFragment, i);
                }
            }
        }

        /**
         * With 7 items and 3 per page, position 1 gets subList(3, 6) and position 2 gets
         * subList(6, 7). subList returns a view, which PageItemFragment.setItems copies.
         */
        private void updateData(PageItemFragment pageItemFragment, int position) {
            int itemNumInPager = mColumnsNum * mLineNum;
            List<PagerFragment.Item> items;

            //若是最后一页，则截至到list最后一项
            if (position == getCount() - 1) {
                items = mItems.subList(itemNumInPager * position, mItems.size());
            } else {
                items = mItems.subList(itemNumInPager * position, itemNumInPager * (position + 1));
            }
            // The checked item is set before setItems, so the rebind that setItems triggers
            // already shows the selection.
            if (mItemCheckable) {
                pageItemFragment.setCheckItem(mCheckItem);
            }
            pageItemFragment.setItems(items);
            pageItemFragment.updateUI();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skips positions with no fragment recorded here. Re-applies the current check item
        // in case it was chosen on another page.
        PageItemFragment pageItemFragment = mPageItemFragments.get(position);
        if (pageItemFragment != null) {
            pageItemFragment.setCheckItem(mCheckItem);
            pageItemFragment.updateUI();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Plain data holder. Pages compare Items by reference, and removeItem matches by
     * Object.equals, which also compares references here.
     */
    public static class Item {
        public int index;
        public int id;
        public String iconUrl;
        public int iconResource;
        public String name;
        public int level;
        public String[] info;
        public Object obj;//存放其他类型数据

        public Item() {

        }

        /**
         * Leaves id, level, info and obj at their defaults.
         */
        public Item(int index, String iconUrl, int iconResource, String name) {
            this.index = index;
            this.iconUrl = iconUrl;
            this.iconResource = iconResource;
            this.name = name;
        }
    }

    public void setCheckBg(int checkBg) {
        mCheckBg = checkBg;
    }

    public void setUncheckBg(int uncheckBg) {
        mUncheckBg = uncheckBg;
    }

    /**
     * Stored only; pages built later get the values through setMagrin, and pages that already
     * exist keep their old margins.
     */
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mPaddingLeft = paddingLeft;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingRight;
        mPaddingBottom = paddingBottom;

    }

    /**
     * Changes the page size, which only shows in the pages after the next updateUI.
     */
    public void setColumnsNum(int columnsNum) {
        mColumnsNum = columnsNum;
    }

    public int getColumnsNum() {
        return mColumnsNum;
    }

    public void setLineNum(int lineNum) {
        mLineNum = lineNum;
    }

    /**
     * Number of rows needed for all items, ignoring page breaks. For example, 7 items in 3 columns
     * need 3 rows.
     */
    public int getRealLineNum() {
        int lineNum = mItems.size() / mColumnsNum;
        if (mItems.size() % mColumnsNum > 0) {
            lineNum++;
        }
        return lineNum;
    }

    public void setOnItemClickListener(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    /**
     * Replaces the list and selects the first item, or nothing when the list is empty. Nothing on
     * screen changes until updateUI.
     */
    public void setItems(ArrayList<Item> items) {
        mCheckItem = null;
        mItems.clear();
        mItems.addAll(items);
        if (items.size() > 0) {
            mCheckItem = items.get(0);
        }
    }

    /**
     * Like removeItem, it changes only the list; call updateUI to repaginate.
     */
    public void addItem(Item item) {
        mItems.add(item);
    }

    public void removeItem(Item item) {
        mItems.remove(item);
    }

    /**
     * Does nothing until onViewCreated has created the adapter.
     */
    public void updateUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the view to exist, because mPageControl is only set in onViewCreated.
     */
    public void setPageControlVisible(boolean visible) {
        if (visible) {
            mPageControl.setVisibility(View.VISIBLE);
        } else {
            mPageControl.setVisibility(View.GONE);
        }
    }

    public void setItemLayout(int layout) {
        mItemLayoutResource = layout;
    }

    /**
     * Must be set before pages are built, because getItem passes the checked item and backgrounds
     * only when this is true.
     */
    public void setItemCheckable(boolean checkable) {
        mItemCheckable = checkable;
    }

    /**
     * Receives the tapped Item from a page.
     */
    public interface ItemClick {
        void onItemClick(Item item);
    }
}
