/*
 * Lays out bookstore sections, one row per BookStoreCategory. Each row has a title, an optional
 * see-all link, a divider, and the section's items in one of three child containers chosen by the
 * category type. Each bind creates a fresh child adapter for that section and registers this
 * adapter as its click listener. Clicks from pagers, child lists and see-all links therefore all
 * reach the single ItemCallBack set through addOnItemListener, which must be set before any click.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreCategory;

import java.util.List;

public class PublishingCompanyAdapter extends RecyclerView.Adapter<PublishingCompanyAdapter.CategoryHolder> implements BookStoreItemRvAdapter.RecyclerViewItemClickListener, BookStoreViewPagerAdapter.ViewPagerItemClickListener {

    private Context mContext;
    private List<BookStoreCategory> mCategoryList;
    /**
     * Single receiver for every click in this list; addOnItemListener replaces it rather than
     * adding another.
     */
    private ItemCallBack mItemClickListner;

    public PublishingCompanyAdapter(Context context, List<BookStoreCategory> categoryList) {
        mContext = context;
        mCategoryList = categoryList;
    }

    @Override
    public int getItemCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.publishing_company_item, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        holder.mTitle.setText(mCategoryList.get(position).getModuleName());
        final int type=mCategoryList.get(position).getType();
        // All three containers are hidden first so a reused holder shows only the one matching
        // this row's type. Type 2 uses the ViewPager, 1 the second RecyclerView and 3 the third;
        // any other type shows no items.
        holder.mVpFirstType.setVisibility(View.GONE);
        holder.mRvSecondType.setVisibility(View.GONE);
        holder.mRvThirdType.setVisibility(View.GONE);
        if (type == 2) {
            holder.mVpFirstType.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind, holding this section's items and its row
            // index.
            BookStoreViewPagerAdapter bookStoreViewPagerAdapter=new BookStoreViewPagerAdapter(mCategoryList.get(position).getItems(), mContext,position);
            bookStoreViewPagerAdapter.setOnViewPagerItemClickListener(this);
            holder.mVpFirstType.setAdapter(bookStoreViewPagerAdapter);
        } else if (type == 1) {
            holder.mRvSecondType.setVisibility(View.VISIBLE);
            BookStoreItemRvAdapter bookStoreItemRvAdapter=new BookStoreItemRvAdapter(mContext, mCategoryList.get(position).getItems(), type,position);
            bookStoreItemRvAdapter.setOnRecyclerViewItemClickListener(this);
            holder.mRvSecondType.setAdapter(bookStoreItemRvAdapter);
        }else if(type == 3){
            holder.mRvThirdType.setVisibility(View.VISIBLE);
            BookStoreItemRvAdapter bookStoreItemRvAdapter=new BookStoreItemRvAdapter(mContext, mCategoryList.get(position).getItems(), type,position);
            bookStoreItemRvAdapter.setOnRecyclerViewItemClickListener(this);
            holder.mRvThirdType.setAdapter(bookStoreItemRvAdapter);
        }
        // The see-all link is shown only for sections that report more items, and hidden otherwise
        // so a reused row doesn't keep it.
        if(mCategoryList.get(position).isHasMore()){
            holder.seeAllBook.setVisibility(View.VISIBLE);
        }else{
            holder.seeAllBook.setVisibility(View.GONE);
        }
        // The see-all click reports a third argument of 0 and this row's bind position.
        holder.seeAllBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListner.onItemClick(holder.itemView, view, 0, position);
            }
        });
        // The last section hides its divider, so no line trails the list; every other row shows it
        // again in case the holder was reused.
        if (position == mCategoryList.size() - 1) {
            holder.mCutLine.setVisibility(View.GONE);
        } else {
            holder.mCutLine.setVisibility(View.VISIBLE);
        }
    }


    class CategoryHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private LinearLayout seeAllBook;
        private ViewPager mVpFirstType;
        private RecyclerView mRvSecondType;
        private RecyclerView mRvThirdType;
        private View mCutLine;

        public CategoryHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.type_title);
            TextView check_all_text = itemView.findViewById(R.id.check_all);
            seeAllBook=itemView.findViewById(R.id.see_all_book);
            mVpFirstType = itemView.findViewById(R.id.rv_first_type);
            mRvSecondType = itemView.findViewById(R.id.rv_second_type);
            mRvThirdType = itemView.findViewById(R.id.rv_third_type);
            mCutLine = itemView.findViewById(R.id.cut_line);

            // Sizes are read in pixels from dimension resources and applied with COMPLEX_UNIT_PX,
            // so they are not scaled a second time as sp.
            int title_text_size = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_14);
            int check_all_text_size = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_11);

            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
            check_all_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, check_all_text_size);
            // Each child RecyclerView gets its own LayoutManager, since one manager can't serve
            // two lists; both scroll horizontally and are set once per holder.
            LinearLayoutManager SecondTypeLayoutManager = new LinearLayoutManager(mContext);
            LinearLayoutManager ThirdTypeLayoutManager = new LinearLayoutManager(mContext);
            SecondTypeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ThirdTypeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvSecondType.setLayoutManager(SecondTypeLayoutManager);
            mRvThirdType.setLayoutManager(ThirdTypeLayoutManager);
        }
    }

    /**
     * Forwards pager clicks unchanged, in the order the pager supplied them.
     */
    @Override
    public void onViewPagerItemClick(View parentView, View view, int booleanClick, int position) {
        mItemClickListner.onItemClick(parentView,view,booleanClick,position);
    }

    /**
     * Forwards child list clicks, passing postion and booleanClick straight through as the
     * callback's third and fourth arguments.
     */
    @Override
    public void recyclerViewItemClick(View parentView, View view, int postion, int booleanClick) {
        mItemClickListner.onItemClick(parentView,view,postion,booleanClick);
    }

    /**
     * Listener contract for the host; within this adapter only onItemClick is ever called.
     */
    public interface ItemCallBack {
        void onItemClick(View parentView, View view, int postion, int position);
        void onItemScrollListener(View parentView, int dx, int dy, int postion);
    }
    public void addOnItemListener(ItemCallBack itemListner){
        mItemClickListner=itemListner;
    }

}
