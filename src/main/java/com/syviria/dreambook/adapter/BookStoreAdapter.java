/*
 * Renders the book store home page as a vertical list of modules, one row per category, each with
 * a header and one nested RecyclerView chosen by the category's type: type 1 gets a horizontal
 * book list, type 2 a vertical description list, type 3 a one-column zone list and type 4 a
 * two-column zone grid. The adapter registers itself as the click listener of each nested adapter
 * it builds, so item clicks from every module come back through it. It forwards them, with a
 * module code, to the single BookStoreItemCallBack given to setOnBookStoreItemClickListener. "See
 * all" taps reach the same callback with the category's type, and any other type hides the header
 * band and shows no nested list.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreCategory;
import com.syviria.dreambook.model.BookStoreModuleInfo;

import java.util.List;

public class BookStoreAdapter extends RecyclerView.Adapter<BookStoreAdapter.CategoryHolder> implements
		BookStoreBookListAdapter.BookListItemClickListener,
		BookStoreBookDescAdapter.BookDescItemClickListener, BookStoreZoneAdapter.SpecialZoneItemClickListener {

	/**
	 * Receiver for every forwarded click; it is null until setOnBookStoreItemClickListener runs,
	 * and each forwarding method checks for null, so clicks before then are dropped.
	 */
	private BookStoreItemCallBack mBookStoreItemCallBack;
	/**
	 * Used as given; a null list yields zero rows from getItemCount.
	 */
	private final List<BookStoreCategory> mCategoryList;
	private final Context mContext;

	public BookStoreAdapter(Context context, List<BookStoreCategory> bookStoreCategories) {
		this.mContext = context;
		this.mCategoryList = bookStoreCategories;
	}

	@Override
	public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.book_store_new_item, parent, false);
		return new CategoryHolder(view);
	}

	@Override
	public void onBindViewHolder(CategoryHolder holder, final int position) {

		holder.mTitle.setText(mCategoryList.get(position).getModuleName());
		final int type = mCategoryList.get(position).getType();

		// All three nested lists are hidden first because holders are recycled: a holder last
		// bound as one type may now show another, and only the branch below makes the right list
		// visible.
		holder.mRvBookZone.setVisibility(View.GONE);
		holder.mRvBookDesc.setVisibility(View.GONE);
		holder.mRvBookList.setVisibility(View.GONE);
		// Header colors are set before the branch; for a type outside 1 to 4 setItemTopBackground
		// changes nothing, so the colors from the holder's previous bind stay.
		setItemTopBackground(type,holder);
		// Reset to visible for the same recycling reason, since the final else branch hides it.
		holder.mRlRootSeeAll.setVisibility(View.VISIBLE);
		if (type == 2) {
			holder.mRvBookDesc.setVisibility(View.VISIBLE);
			holder.mRvBookList.setVisibility(View.GONE);
			holder.mRvBookZone.setVisibility(View.GONE);
			// A new nested adapter is built on each bind, which shows at most the first two items;
			// the vertical layout manager was attached once in the holder constructor, so only the
			// adapter is swapped here.
			BookStoreBookDescAdapter bookDescAdapter = new BookStoreBookDescAdapter(mContext, mCategoryList.get(position).getItems());
			bookDescAdapter.setOnBookDescItemClickListener(this);
			holder.mRvBookDesc.setAdapter(bookDescAdapter);
		} else if (type == 1) {
			holder.mRvBookList.setVisibility(View.VISIBLE);
			holder.mRvBookDesc.setVisibility(View.GONE);
			holder.mRvBookZone.setVisibility(View.GONE);
			BookStoreBookListAdapter bookListAdapter = new BookStoreBookListAdapter(mContext, mCategoryList.get(position).getItems());
			bookListAdapter.setOnBookListItemClickListener(this);
			// Type 1 books scroll sideways; a fresh layout manager is attached on each bind.
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
			holder.mRvBookList.setLayoutManager(layoutManager);
			holder.mRvBookList.setAdapter(bookListAdapter);
		} else if (type == 3) {
			holder.mRvBookZone.setVisibility(View.VISIBLE);
			holder.mRvBookDesc.setVisibility(View.GONE);
			holder.mRvBookList.setVisibility(View.GONE);
			BookStoreZoneAdapter bookZoneAdapter = new BookStoreZoneAdapter(mContext, mCategoryList.get(position).getItems());
			// Type 3 lays zone items out one per row.
			holder.mRvBookZone.setLayoutManager(new LinearLayoutManager(mContext));
			holder.mRvBookZone.setAdapter(bookZoneAdapter);
			bookZoneAdapter.setOnSpecialZoneItemClickListener(this);
		}else if (type == 4){
			holder.mRvBookZone.setVisibility(View.VISIBLE);
			holder.mRvBookDesc.setVisibility(View.GONE);
			holder.mRvBookList.setVisibility(View.GONE);
			BookStoreZoneAdapter bookZoneAdapter = new BookStoreZoneAdapter(mContext, mCategoryList.get(position).getItems());
			// Type 4 uses the same zone adapter as type 3 but in two columns, e.g. five items fill
			// three rows with the last row half full.
			holder.mRvBookZone.setLayoutManager(new GridLayoutManager(mContext,2));
			holder.mRvBookZone.setAdapter(bookZoneAdapter);
			bookZoneAdapter.setOnSpecialZoneItemClickListener(this);
		} else {
			holder.mRlRootSeeAll.setVisibility(View.GONE);
		}
		// Set from isHasMore for every type, including the fallback case whose header band was
		// hidden above.
		if (mCategoryList.get(position).isHasMore()) {
			holder.mLlSeeAll.setVisibility(View.VISIBLE);
		} else {
			holder.mLlSeeAll.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind and reports the type and the category at the
		// position captured for this bind.
		holder.mLlSeeAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mBookStoreItemCallBack != null) {
					mBookStoreItemCallBack.onSeeAllItemClick(type, mCategoryList.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mCategoryList == null ? 0 : mCategoryList.size();
	}


	/**
	 * Holds the views of one module row; text sizes, the description list's layout manager and
	 * nested scrolling are fixed once here because they do not depend on the bound category.
	 */
	class CategoryHolder extends RecyclerView.ViewHolder {

		private final TextView mTitle;
		private final LinearLayout mLlSeeAll;
		private final RecyclerView mRvBookList;
		private final RecyclerView mRvBookDesc;
		private final RecyclerView mRvBookZone;
		private final RelativeLayout mRlRootSeeAll;
		private final TextView mTvCheckAll;
		private final ImageView mIvSeeAll;
		private final ImageView mIvSeeAll2;

		public CategoryHolder(View view) {

			super(view);
			mTitle = (TextView) view.findViewById(R.id.type_title);
			mLlSeeAll = (LinearLayout) view.findViewById(R.id.ll_see_all);
			mRvBookList = (RecyclerView) view.findViewById(R.id.rv_book_list);
			mRvBookDesc = (RecyclerView) view.findViewById(R.id.rv_book_desc);
			mRvBookZone = (RecyclerView) view.findViewById(R.id.rv_book_zone);
			mRlRootSeeAll = (RelativeLayout) view.findViewById(R.id.rl_root_see_all);
			mTvCheckAll = (TextView) view.findViewById(R.id.check_all);
			mIvSeeAll = (ImageView) view.findViewById(R.id.iv_see_all);
			mIvSeeAll2 = (ImageView) view.findViewById(R.id.iv_see_all2);
			// The sizes come from dimension resources already in pixels, so COMPLEX_UNIT_PX keeps
			// them from being scaled a second time.
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_17));
			mTvCheckAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_13));
			mRvBookDesc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
			// Nested scrolling is turned off on all three inner lists so they do not take part in
			// nested scrolling with the outer scrolling parent.
			mRvBookList.setNestedScrollingEnabled(false);
			mRvBookDesc.setNestedScrollingEnabled(false);
			mRvBookZone.setNestedScrollingEnabled(false);
		}

	}

	/**
	 * Each forwarding method reads the item from the view tag, which the nested adapters set on
	 * itemView when binding, and adds a module code: 1 for the book list, 2 for descriptions, 3
	 * for zones.
	 */
	@Override
	public void onBookListItemClick(View view) {

		if (mBookStoreItemCallBack != null) {
			mBookStoreItemCallBack.onBookStoreItemClick(1, (BookStoreModuleInfo) view.getTag());
		}
	}

	@Override
	public void onBookDescItemClick(View view) {

		if (mBookStoreItemCallBack != null) {
			mBookStoreItemCallBack.onBookStoreItemClick(2, (BookStoreModuleInfo) view.getTag());
		}
	}

	@Override
	public void onSpecialZoneItemClick(View view) {

		// Zone clicks report code 3 for both type 3 and type 4 modules, since both register this
		// same listener.
		if (mBookStoreItemCallBack != null) {
			mBookStoreItemCallBack.onBookStoreItemClick(3, (BookStoreModuleInfo) view.getTag());
		}
	}

	public void setOnBookStoreItemClickListener(BookStoreItemCallBack bookStoreItemClickListener) {

		mBookStoreItemCallBack = bookStoreItemClickListener;
	}

	/**
	 * Implemented by the host; onBookStoreItemClick gets a module code and the tapped item,
	 * onSeeAllItemClick gets the category type and the whole category.
	 */
	public interface BookStoreItemCallBack {

		void onBookStoreItemClick(int type, BookStoreModuleInfo moduleInfo);

		void onSeeAllItemClick(int type, BookStoreCategory categoryInfo);
	}
	
	/**
	 * Sets the title and "see all" colors of a module header: gray for type 2, white on a blue band for types 1, 3 and 4.
	 * 
	 * @param type
	 * @param holder
	 */
	private void setItemTopBackground(int type,CategoryHolder holder) {
		switch (type) {
		case 1:
		case 3:
		case 4:
			holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			holder.mTvCheckAll.setTextColor(ContextCompat.getColor(mContext,R.color.white));
			holder.mIvSeeAll.setImageResource(R.drawable.more_white_right_arrow);
			holder.mIvSeeAll2.setImageResource(R.drawable.more_white_right_arrow);
			holder.mRlRootSeeAll.setBackgroundResource(R.color.blue);
			break;
		case 2:
			holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray_color_333333));
			holder.mTvCheckAll.setTextColor(ContextCompat.getColor(mContext,R.color.gray_color_999999));
			holder.mIvSeeAll.setImageResource(R.drawable.more_gray_right_arrow);
			holder.mIvSeeAll2.setImageResource(R.drawable.more_gray_right_arrow);
			// Resource 0 clears the background, so a recycled header that was blue for another
			// type turns plain.
			holder.mRlRootSeeAll.setBackgroundResource(0);
			break;
		// Other types keep whatever colors the holder had before.
		default:
			break;
		}

	}
}
