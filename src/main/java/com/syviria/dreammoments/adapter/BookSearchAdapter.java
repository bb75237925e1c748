/*
 * Shows books for a search screen and filters them by name. The list given to the constructor or
 * to setBookList is shown as it is. The Filter collects matches from ListUtil's local book list,
 * and publishResults then replaces the contents of the shown list and tells the hosting
 * BookSearchActivity which empty-state view to show. Each row's Book is stored as the tag of its
 * clickable view. The adapter is that view's click listener and hands the Book to the registered
 * item listener.
 */
package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.activity.BookSearchActivity;
import com.syviria.dreammoments.util.ListUtil;
import com.syviria.dreammoments.util.SquareTransform;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener, Filterable {
    /**
     * Rows being shown. clearList and publishResults change this list object in place, so a list
     * shared with the caller changes as well.
     */
    private List<Book> mBookList;
    private Context mContext;
    /**
     * Decides which no-result view noSearchResult asks the activity to show.
     */
    private boolean isSearchFromServer = false;
    private int mPosition = -1;
    /**
     * Last query text received by performFiltering.
     */
    private String mSearchContent;


    /**
     * The context is cast to BookSearchActivity when filter results are published, so it must be
     * that activity.
     */
    public BookSearchAdapter(final Context context, final List<Book> arrayList) {
        this.mBookList = arrayList;
        this.mContext = context;
    }

    private OnSearchRecyclerViewItemClickListener mOnSearchRecyclerViewItemClickListener;

    public void setOnSearchRecyclerViewItemClickListener(
            final OnSearchRecyclerViewItemClickListener onSearchRecyclerViewItemClickListener) {
        this.mOnSearchRecyclerViewItemClickListener = onSearchRecyclerViewItemClickListener;
    }

    /**
     * Only the reference is swapped and nothing is notified, so the caller has to refresh the
     * view.
     */
    public void setBookList(List<Book> searchBookList) {
        this.mBookList = searchBookList;
    }

    public void setSearchFromServer(boolean isNetWork) {
        isSearchFromServer = isNetWork;
    }

    /**
     * Empties the current list object and redraws all rows.
     */
    public void clearList() {
        mBookList.clear();
        notifyDataSetChanged();
    }

    public interface OnSearchRecyclerViewItemClickListener {
        void onItemClick(View view, Object data);
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup,
                                                      final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_item_layout, viewGroup, false);
        return new BookViewHolder(view);
    }

    //数据的绑定显示
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof BookViewHolder) {
            // Binding is skipped when the list is empty, so the holder keeps whatever it showed
            // before.
            if (mBookList == null || mBookList.size() == 0) {
                return;
            }
            BookViewHolder bookViewHolder = (BookViewHolder) viewHolder;
            Book book = mBookList.get(position);
            bookViewHolder.mTvBookName.setText(book.getBookName());
            // A star value of 0 shows five full stars. Any other value is halved, so 7 becomes 3.5
            // stars.
            if (book.getStar() == 0) {
                bookViewHolder.mStartView.setStarFillCount(mContext, 5f);
            } else {
                bookViewHolder.mStartView.setStarFillCount(mContext, book.getStar() / 2f);
            }
            // onClick passes this Book tag on to the listener as its data argument.
            bookViewHolder.mBookItemView.setTag(book);
            String uuid = book.getBookIconRealPath();
            // An empty icon path uses the default drawable. A path starting with "http" is loaded
            // as a URL, and any other path is read as a local file. Every branch applies
            // SquareTransform.
            if (TextUtils.isEmpty(uuid)) {
                Picasso.with(mContext).load(R.drawable.default_pic).error(
                        R.drawable.default_pic).transform(new SquareTransform()).into(bookViewHolder.mBookIcon);
            } else {
                if (uuid.startsWith("http")) {
                    Picasso.with(mContext).load(book.getBookIconRealPath()).placeholder(
                            R.drawable.default_pic).error(R.drawable.default_pic).transform
                            (new SquareTransform()).into(bookViewHolder.mBookIcon);
                } else {
                    File image = new File(book.getBookIconRealPath());
                    Picasso.with(mContext).load(image).placeholder(
                            R.drawable.default_pic).error(R.drawable.default_pic).transform
                            (new SquareTransform()).into(bookViewHolder.mBookIcon);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mBookList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence charSequence) {
                FilterResults filteredResults = new FilterResults();
                // Filter.performFiltering runs on a worker thread, so this field is written off
                // the main thread.
                mSearchContent = charSequence.toString();
                List<Book> bookList = ListUtil.getInstance().getLocalBookList();
                List<Book> tempList = new ArrayList<Book>();
                for (int i = 0; i < bookList.size(); i++) {
                    Book book = bookList.get(i);
                    // Case-sensitive substring match. An empty query matches every local book.
                    if (book.getBookName().contains(mSearchContent)) {
                        tempList.add(book);
                    }
                }
                filteredResults.values = tempList;
                filteredResults.count = tempList.size();
                return filteredResults;

            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
                // When there are matches, the no-local-book view is hidden and the matches are
                // copied into the shown list. No matches with an empty query changes nothing. No
                // matches with some text clears the rows through noSearchResult.
                if (filterResults.count > 0) {
                    ((BookSearchActivity) mContext).showNoLocalBookInfoGone();
                    mBookList.clear();
                    mBookList.addAll((List<Book>) filterResults.values);
                    notifyDataSetChanged();
                } else if (charSequence.length() != 0) {
                    noSearchResult();
                }
            }
        };
    }

    /**
     * Empties the rows and shows the server or the local no-result view, depending on
     * isSearchFromServer.
     */
    private void noSearchResult() {
        if (mBookList.size() > 0) {
            mBookList.clear();
        }
        if (isSearchFromServer) {
            ((BookSearchActivity) mContext).showNoBookInfoVisible();
        } else {
            ((BookSearchActivity) mContext).showNoLocalBookInfoVisibility();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(final View v) {
        // If the listener is set, it receives the clicked view and its tag, which onBindViewHolder
        // set to the row's Book.
        if (v == null) {
            return;
        }
        if (mOnSearchRecyclerViewItemClickListener != null) {
            mOnSearchRecyclerViewItemClickListener.onItemClick(v, v.getTag());
        }
    }


    /**
     * Holds one row's views. The constructor makes the adapter the click listener of the book_item
     * view.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvBookName;
        private RoundedImageView mBookIcon;
        private View mBookItemView;
        private StarView mStartView;


        public BookViewHolder(View view) {
            super(view);
            mStartView = (StarView) view.findViewById(R.id.rb_heart);
            mTvBookName = (TextView) view.findViewById(R.id.tv_book_name);
            mBookIcon = (RoundedImageView) view.findViewById(R.id.iv_book_icon);
            mBookItemView = view.findViewById(R.id.book_item);
            mBookItemView.setOnClickListener(BookSearchAdapter.this);
        }

    }
}
