/*
 * Shows each CategoryGroup as a row of up to three BookCategory covers with titles, reusing the
 * holder classes from CategoryBooksAdapter. Before filling a row, titles are measured with a 13dp
 * Paint against a 95dp width. If any title would wrap, the row gets the taller mLine2Length
 * height; otherwise it gets mLine1Length. Each cover carries its BookCategory as a tag and uses
 * this adapter as its click listener. Clicks are limited to one per 800 ms and call
 * BooksActivity.scrollToTab, so the context must be a BooksActivity.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.BookCategory;
import com.syviria.dreambook.model.CategoryGroup;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoryBooksAdapter.BooksViewHolder> implements View.OnClickListener {
	protected Context mContext = null;
	protected List<CategoryGroup> mItems = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Time of the last accepted cover click, shared by every cover in every row.
	 */
	private long mCurrentTime = 0;
	private int mLine1Length = 0;
	private int mLine2Length = 0;
	private Paint mPaint;
	private float mTitleWidth;
	
	public CategoriesAdapter(Context context, List<CategoryGroup> items) {
		mContext = context;
		mItems = items;
		// The two row heights in pixels: mLine1Length when every title fits on one line,
		// mLine2Length otherwise.
		mLine1Length = (int) mContext.getResources().getDimension(R.dimen.login_register_185);
		mLine2Length = (int) mContext.getResources().getDimension(R.dimen.login_register_200);
		mLayoutInflater = LayoutInflater.from(context);
		// At 3x density the text size becomes 39px and the wrap limit 285px, because
		// applyDimension multiplies dip values by the display density.
		mPaint = new Paint();
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13,
                context.getResources().getDisplayMetrics()));
        mTitleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95,
                context.getResources().getDisplayMetrics()); 
	}

	

	@Override
	public CategoryBooksAdapter.BooksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.bookstore_line_item, parent, false);
		return new CategoryBooksAdapter.BooksViewHolder(view, mContext);
	}

	

	@Override
	public void onBindViewHolder(CategoryBooksAdapter.BooksViewHolder holder,
			int position) {
		
		ViewGroup.LayoutParams params = holder.mBookLineView.getLayoutParams();
		List<BookCategory> bookCategoryList = mItems.get(position).getBookCategoryList();
		// A null category list gets the one-line height.
		if (bookCategoryList != null && !isGroupTitleOneLine(bookCategoryList))
			params.height = mLine2Length;
		else
			params.height = mLine1Length;
		holder.mBookLineView.setLayoutParams(params);
		// With a null or empty list, the slot views are left as the previous bind set them.
		if (bookCategoryList != null && bookCategoryList.size() > 0) {
			int bookCategoryCount = bookCategoryList.size();
			// The holder needs a BookViewHolder for each category, and the hide loop below needs
			// slots up to index 2.
			for (int i = 0; i < bookCategoryCount; i++) {
				CategoryBooksAdapter.BookViewHolder bookStoreViewHolder = holder.mBookViewHolders.get(i);
				bookStoreViewHolder.itemView.setVisibility(View.VISIBLE);
				initBookstoreData(bookStoreViewHolder, bookCategoryList.get(i));
			}
			// Unused slots become INVISIBLE rather than GONE so the row keeps its spacing. For
			// example, two categories fill slots 0 and 1 and hide slot 2.
			for (int i = bookCategoryCount; i < 3; i++) {
				CategoryBooksAdapter.BookViewHolder bookStoreViewHolder = holder.mBookViewHolders.get(i);
				bookStoreViewHolder.itemView.setVisibility(View.INVISIBLE);
			}
		}
	}



	@Override
	public int getItemCount() {
		return mItems.size();
	}

	

	/**
	 * 初始化书城数据
	 */
	private void initBookstoreData(CategoryBooksAdapter.BookViewHolder bookStoreViewHolder, BookCategory bookCategory) {
		// With a null holder the method returns early and leaves the cover as it was.
		if (bookStoreViewHolder == null)
			return;
		String coverUrl = bookCategory.getIcon();
		// An empty icon URL shows the book_disable_cover drawable instead of loading anything.
		if (!TextUtils.isEmpty(coverUrl)) {
			PicassoManager.getInstance().displayBookIcon(coverUrl, bookStoreViewHolder.mBookCover);
		}
		else {
			bookStoreViewHolder.mBookCover.setImageResource(R.drawable.book_disable_cover);
		}
		// The progress bar and type badge are always hidden in this category view.
		bookStoreViewHolder.mTextProgressBar.setVisibility(View.GONE);
		bookStoreViewHolder.bookTypeView.setVisibility(View.GONE);
		bookStoreViewHolder.mBookTitle.setText(bookCategory.getName());
		// Titles that would wrap are left-aligned and one-line titles are centred, using the same
		// width test as the row height.
		if (!isTitleOneLine(bookCategory.getName()))
			bookStoreViewHolder.mBookTitle.setGravity(Gravity.LEFT);
		else
			bookStoreViewHolder.mBookTitle.setGravity(Gravity.CENTER);
		// onClick reads the category back from this tag.
		bookStoreViewHolder.mBookCover.setTag(bookCategory);
		bookStoreViewHolder.mBookCover.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Clicks at 1000 ms and 1500 ms: the second is dropped. A click at 1900 ms passes, because
		// mCurrentTime moves only on accepted clicks. Starting from 0 means the first click always
		// passes.
		if (System.currentTimeMillis() - mCurrentTime < 800) // 0.8秒内不能重复点击
			return;
		mCurrentTime = System.currentTimeMillis();
		// Only the cover id is handled. The cast below needs the adapter's context to be a
		// BooksActivity.
		switch (v.getId()) {
		case R.id.iv_book_store_cover:
			BookCategory bookCategory = (BookCategory) v.getTag();
			((BooksActivity) mContext).scrollToTab(bookCategory.getId());
			break;
		}
	}
	
	/**
	 * Returns false at the first title wider than the limit, and true for an empty list.
	 */
	private boolean isGroupTitleOneLine(List<BookCategory> bookCategoryList) {
		for (BookCategory bookCategory : bookCategoryList) {
			if (!isTitleOneLine(bookCategory.getName()))
				return false;
		}
		return true;
	}
	
	private boolean isTitleOneLine(String text) {
		// A title measuring 300px against a 285px limit counts as two lines.
		float textWidth = mPaint.measureText(text);
		if (textWidth > mTitleWidth)
			return false;
		return true;
	}
}
