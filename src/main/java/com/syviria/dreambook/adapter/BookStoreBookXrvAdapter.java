/*
 * Binds a list of home-page categories into vertically stacked rows. Each row shows a title, a
 * "see all" link, a divider and one of three horizontal content views, chosen by the category's
 * type: a ViewPager for type 2, and one of two horizontal RecyclerViews for types 1 and 3. Inner
 * adapters report child clicks back through the two implemented listener interfaces. This adapter
 * forwards those clicks, together with "see all" clicks and page or scroll changes, to the single
 * ItemCallBack registered by addOnItemListener. After layout it also sizes each row's scroll bar
 * thumb, from the item count for pages or from the content width for lists.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.model.BookStoreCategory;
import com.syviria.dreammoments.view.widget.MyScrollBar;

import java.util.List;

/**
 * @content 首页的三种基础类型列表adapter
 */
public class BookStoreBookXrvAdapter extends RecyclerView.Adapter<BookStoreBookXrvAdapter.CategoryHolder> implements BookStoreItemRvAdapter.RecyclerViewItemClickListener, BookStoreViewPagerAdapter.ViewPagerItemClickListener {

    /**
     * 第一种类型---这里使用的是ViewPager
     * 第二种类型---这里使用的是RecyclerView
     * 第三种类型---这里使用的是RecyclerView
     */
    private Context mContext;
    /**
     * Categories shown one per row; null counts as an empty list. The caller's list reference is
     * kept, so later changes to it show up on the next count or bind.
     */
    private List<BookStoreCategory> mCategoryList;

    /**
     * Receives every click and scroll event. It must be set through addOnItemListener before the
     * user can click or scroll, because the handlers call it without a null check.
     */
    private ItemCallBack mItemClickListner;

    /**
     * Display width in pixels, read once at construction; used as the visible width when sizing
     * the list scroll bar thumb.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * The context must be a MainManageActivity, because its window is used to read the display
     * size; any other context fails the cast.
     */
    public BookStoreBookXrvAdapter(Context mContext, List<BookStoreCategory> categorys) {
        this.mContext = mContext;
        this.mCategoryList = categorys;
        Window window = ((MainManageActivity)mContext).getWindow();
        mScreenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public int getItemCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever its type; onBindViewHolder decides which
        // content view is shown.
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_store_item,parent,false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, final int position) {
        holder.mTitle.setText(mCategoryList.get(position).getModuleName());
        final int type = mCategoryList.get(position).getType();
        // All three content views are hidden first because holders are reused, and a row last
        // bound to another type would otherwise keep its old view visible. A type other than 1, 2
        // or 3 leaves all three hidden.
        holder.mVpFirstType.setVisibility(View.GONE);
        holder.mRvSecondType.setVisibility(View.GONE);
        holder.mRvThirdType.setVisibility(View.GONE);
        if (type == 2) {
            //第一种类型---这里使用的是ViewPager
            holder.mVpFirstType.setVisibility(View.VISIBLE);
            // A new pager adapter is built on every bind. It carries the row position so that page
            // clicks can report which category they came from.
            BookStoreViewPagerAdapter viewPagerAdapter = new BookStoreViewPagerAdapter(mCategoryList.get(position).getItems(),mContext, position);
            viewPagerAdapter.setOnViewPagerItemClickListener(this);
            holder.mVpFirstType.setAdapter(viewPagerAdapter);
            // Posted so it runs after layout, when the scroll bar has a real width. The thumb is
            // the bar width divided by the page count: for example, a 300 px bar with 5 items
            // gives a 60 px thumb, drawn from the start.
            holder.mScrollBar.post(new Runnable() {
                @Override
                public void run() {
                    float number = mCategoryList.get(position).getItems().size();
                    float scrollBarWidth = (float) holder.mScrollBar.getWidth() / number;
                    holder.mScrollBar.setLineLength(scrollBarWidth);
                    holder.mScrollBar.setStartPoint(0);
                }
            });
            // 复用的holder上不保留之前绑定位置的监听
            holder.mVpFirstType.clearOnPageChangeListeners();
            holder.mVpFirstType.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position1) {
                    // Guards against the list having shrunk since this row was bound. Reports the
                    // row position, the newly selected page index and the page count, so the
                    // receiver can move its indicator.
                    if (position < mCategoryList.size()) {
                        mItemClickListner.onItemScrollListener(holder.itemView, position, position1, mCategoryList.get(position).getItems().size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else if (type == 1) {
            //第二种类型---这里使用的是RecyclerView
            holder.mRvSecondType.setVisibility(View.VISIBLE);
            // The same inner adapter class serves types 1 and 3; the type passed here selects the
            // item layout inside it.
            BookStoreItemRvAdapter adapter = new BookStoreItemRvAdapter(mContext, mCategoryList.get(position).getItems(), type, position);
            adapter.setOnRecyclerViewItemClickListener(this);
            holder.mRvSecondType.setAdapter(adapter);
            // Measured in a posted runnable so the list has laid out its children and knows its
            // full content width.
            holder.mRvSecondType.post(new Runnable() {
                @Override
                public void run() {
                    final int horizontalScrollRange = holder.mRvSecondType.computeHorizontalScrollRange();//整个item条目的宽

                    final int extent = holder.mRvSecondType.computeHorizontalScrollExtent();//显示内容的宽

                    final int mScrollBarBackGroudWidth = holder.mScrollBar.getWidth();

                    // Thumb length is the bar width scaled by screen width over total content
                    // width. For example, a 200 px bar, a 1080 px screen and 2160 px of content
                    // give a 100 px thumb.
                    final float scrollBarWidth = ((float) mScrollBarBackGroudWidth * mScreenWidth / (float) horizontalScrollRange);

                    holder.mScrollBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // When all content fits, so that the visible width equals the full
                            // range, the thumb fills the whole bar instead.
                            if (extent == horizontalScrollRange) {
                                holder.mScrollBar.setLineLength(mScrollBarBackGroudWidth);
                            } else {
                                holder.mScrollBar.setLineLength(scrollBarWidth);
                            }
                            holder.mScrollBar.setStartPoint(0);
                        }
                    });
                }
            });
            // Removes listeners left from an earlier bind of this reused holder, so scrolls report
            // only the current row position.
            holder.mRvSecondType.clearOnScrollListeners();
            holder.mRvSecondType.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (position < mCategoryList.size()) {
                        // Unlike page changes, list scrolls always report item position 0; only
                        // the row position and the item count carry information.
                        mItemClickListner.onItemScrollListener(holder.itemView, position, 0, mCategoryList.get(position).getItems().size());
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

        } else if (type == 3) {
            //第三种类型---这里使用的是RecyclerView
            holder.mRvThirdType.setVisibility(View.VISIBLE);
            BookStoreItemRvAdapter adapter = new BookStoreItemRvAdapter(mContext, mCategoryList.get(position).getItems(), type, position);
            adapter.setOnRecyclerViewItemClickListener(this);
            holder.mRvThirdType.setAdapter(adapter);
            // Same after-layout thumb sizing as the type 1 list, applied to the type 3 list.
            holder.mRvThirdType.post(new Runnable() {
                @Override
                public void run() {
                    final int horizontalScrollRange = holder.mRvThirdType.computeHorizontalScrollRange();//获取内容的总长度
                    final int extent = holder.mRvThirdType.computeHorizontalScrollExtent();//获取屏幕展示内容的长度
                    final int mScrollBarBackGroudWidth = holder.mScrollBar.getWidth();
                    final float scrollBarWidth = ((float) mScrollBarBackGroudWidth * mScreenWidth / (float) horizontalScrollRange);
                    holder.mScrollBar.post(new Runnable() {
                        @Override
                        public void run() {
                            if (extent == horizontalScrollRange) {
                                holder.mScrollBar.setLineLength(mScrollBarBackGroudWidth);
                            } else {
                                holder.mScrollBar.setLineLength(scrollBarWidth);
                            }
                            holder.mScrollBar.setStartPoint(0);
                        }
                    });
                }
            });
            holder.mRvThirdType.clearOnScrollListeners();
            holder.mRvThirdType.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (position < mCategoryList.size()) {
                        mItemClickListner.onItemScrollListener(holder.itemView, position, 0, mCategoryList.get(position).getItems().size());
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }

        // The "see all" link is shown only when the category reports that it has more content.
        if (mCategoryList.get(position).isHasMore()) {
            holder.mLlSeeAll.setVisibility(View.VISIBLE);
        } else {
            holder.mLlSeeAll.setVisibility(View.GONE);
        }

        // Reports a "see all" tap with the tapped view, child position 0 and the row position as
        // typePosition.
        holder.mLlSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看全部点击事件
                mItemClickListner.onItemClick(holder.itemView, v, 0, position);
            }
        });

        //最后一个隐藏小黑线，其余显示
        if (position == mCategoryList.size() - 1) {
            holder.mCutLine.setVisibility(View.GONE);
        } else {
            holder.mCutLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the pager's child position and row position through unchanged as itemPosition and
     * typePosition.
     */
    @Override
    public void onViewPagerItemClick(View itemView, View view, int position, int itemPosition) {
        //这里的回调主要是给第一种类型使用的
        mItemClickListner.onItemClick(itemView, view, position, itemPosition);
    }

    @Override
    public void recyclerViewItemClick(View itemView, View view, int position, int itemPosition) {
        //这里主要的回调给第二，三种类型列表使用的
        mItemClickListner.onItemClick(itemView, view, position, itemPosition);
    }

    /**
     * Holds the views for all three types at once; each bind chooses which content view is
     * visible.
     */
    class CategoryHolder extends RecyclerView.ViewHolder{

        private TextView mTitle;
        private LinearLayout mLlSeeAll;
        private MyScrollBar mScrollBar;
        private ViewPager mVpFirstType;
        private RecyclerView mRvSecondType;
        private RecyclerView mRvThirdType;
        private View mCutLine;


        public CategoryHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.type_title);
            // Looked up only to set its text size.
            TextView textView = itemView.findViewById(R.id.check_all);
            mLlSeeAll = itemView.findViewById(R.id.ll_see_all);
            mScrollBar = itemView.findViewById(R.id.scroll_bar);
            mVpFirstType = itemView.findViewById(R.id.rv_first_type);
            mRvSecondType = itemView.findViewById(R.id.rv_second_type);
            mRvThirdType = itemView.findViewById(R.id.rv_third_type);
            mCutLine = itemView.findViewById(R.id.cut_line);

            // Sizes are resolved to pixels here and applied with COMPLEX_UNIT_PX, so the resolved
            // value is used exactly as is.
            int pixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_14);
            int dimension = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_11);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,pixelSize);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimension);

            //第二种类型
            LinearLayoutManager layoutManagerSecondType = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            //第三种类型
            LinearLayoutManager layoutManagerThirdType = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);

            // Each list gets its own LinearLayoutManager, because one layout manager cannot be
            // attached to two RecyclerViews; both lists scroll horizontally.
            mRvSecondType.setLayoutManager(layoutManagerSecondType);
            mRvThirdType.setLayoutManager(layoutManagerThirdType);
            // Stops the inner horizontal lists from taking part in nested scrolling with the outer
            // scrolling parent.
            mRvSecondType.setNestedScrollingEnabled(false);
            mRvThirdType.setNestedScrollingEnabled(false);

        }
    }

    /**
     * Replaces any earlier callback; only one receiver is held.
     */
    public void addOnItemListener(ItemCallBack listener){
        this.mItemClickListner = listener;
    }

    /**
     * For child clicks, itemPosition is the position inside the row and typePosition is the row
     * index. For "see all" taps, itemPosition is 0.
     */
    public interface ItemCallBack{
        /*
         * 回调item点击事件以及item上的子view点击事件
         */
        void onItemClick(View itemView, View view, int itemPosition, int typePosition);

        /**
         * 滚动事件回调，这里的回调主要是为了给分页指示滚动时候使用的
         * @param itemView
         * @param typePosition 类型的position
         * @param itemPosition item的position
         * @param size 条目中item的总个数
         */
        void onItemScrollListener(View itemView, int typePosition , int itemPosition, int size);
    }
}
