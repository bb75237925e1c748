/*
 * Lays out a list of books in rows of three, each row built from one inflated line layout with
 * three book slots. getItemCount turns the book count into a row count, and onBindViewHolder maps
 * each slot back to a book index. The holder wires a click handler for each slot that rebuilds a
 * book index from the row position and hands it to the listener. Slots past the end of the list
 * are hidden rather than removed, so the last row keeps its three-slot layout.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.view.widget.TextProgressBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicBookAdapter extends RecyclerView.Adapter<SpecialTopicBookAdapter.SpecialTopicBookHolder> {
    private Context mContext;
    private List<Book> mBookList;
    private SpecialTopicBookListener mSpecialTopicBookListener;

    public SpecialTopicBookAdapter(Context context, List<Book> bookSerialPOs) {
        this.mContext = context;
        this.mBookList = bookSerialPOs;
    }

    public void setSpecialTopicBookListener(SpecialTopicBookListener listener) {
        this.mSpecialTopicBookListener = listener;
    }

    @Override
    public SpecialTopicBookHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_line_item, parent, false);
        return new SpecialTopicBookHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpecialTopicBookHolder holder, int position) {
        final List<SpecialTopicBookAdapter.ChildHolder> childHolders = holder.childHolders;
        for (int i = 0; i < childHolders.size(); i++) {
            // Slot i of a row maps to book position*3+i. For row 2 that is books 6, 7 and 8, and
            // with 7 books slots 7 and 8 fall past the end and are made invisible.
            int pos = position * 3 + i;
            if(pos > mBookList.size()-1){
                // INVISIBLE rather than GONE keeps the empty slots' space, so the remaining books
                // stay in their columns.
                childHolders.get(i).iv_item_book.setVisibility(View.INVISIBLE);
                childHolders.get(i).tv_btn_download_book.setVisibility(View.INVISIBLE);
                childHolders.get(i).tv_item_book.setVisibility(View.INVISIBLE);
            }else{
                childHolders.get(i).iv_item_book.setVisibility(View.VISIBLE);
                childHolders.get(i).tv_btn_download_book.setVisibility(View.VISIBLE);
                childHolders.get(i).tv_item_book.setVisibility(View.VISIBLE);
                final int i1 = i;
                // The line count is known only after the text has been laid out, so the gravity
                // check is posted to run later, after the setText below has taken effect.
                // Single-line titles are centered and wrapped ones are left-aligned.
                childHolders.get(i).tv_item_book.post(new Runnable() {
                    @Override
                    public void run() {
                        if (childHolders.get(i1).tv_item_book.getLineCount() == 1) {
                            childHolders.get(i1).tv_item_book.setGravity(Gravity.CENTER_HORIZONTAL);
                        } else {
                            childHolders.get(i1).tv_item_book.setGravity(Gravity.LEFT);
                        }
                    }
                });


                childHolders.get(i).tv_item_book.setText(mBookList.get(pos).getBookName());
                Picasso.with(mContext)
                        .load(mBookList.get(pos).getBookIconRealPath())
                        .placeholder(R.drawable.book_defalt)
                        .into(childHolders.get(i).iv_item_book);
            }
        }


    }

    @Override
    public int getItemCount() {
        // 3 books per line
        return mBookList.size() % 3 == 0 ? mBookList.size() / 3 : mBookList.size() / 3 + 1;
    }

    class SpecialTopicBookHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_book_line;
        public List<ChildHolder> childHolders = new ArrayList<>();
        public SpecialTopicBookHolder(View view) {
            super(view);
            ll_book_line = (LinearLayout) view.findViewById(R.id.ll_book_line);
            // The three slots are taken from children 0, 2 and 4 of the line layout; children 1
            // and 3 are not used as slots.
            for (int i = 0; i < 3; i++) {
                View childView = null;
                if (i == 0) {
                    childView = ll_book_line.getChildAt(0);
                }else if(i == 1){
                    childView = ll_book_line.getChildAt(2);
                }else if(i == 2){
                    childView = ll_book_line.getChildAt(4);
                }
                final ChildHolder childHolder = new ChildHolder();
                childHolder.iv_item_book = (ImageView) childView.findViewById(R.id.iv_book_item);
                childHolder.tv_item_book = (TextView) childView.findViewById(R.id.tv_book_name);
                childHolder.tv_btn_download_book = (TextProgressBar) childView.findViewById(R.id.tv_download);
                // realPosition is the fixed column index, 0 to 2, used to rebuild the book index
                // on a tap.
                childHolder.realPosition = i;

                childHolder.iv_item_book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The book index is (getPosition() - 2) * 3 + column, so a tap on column 2
                        // of the row at position 4 reports (4 - 2) * 3 + 2 = 8. The listener is
                        // read directly, so it must be set before any tap.
                        mSpecialTopicBookListener.skipToBookDetail((getPosition() - 2) * 3 + childHolder.realPosition);
                    }
                });

                childHolder.tv_btn_download_book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same index formula as the picture tap, so the detail and
                        // download actions for one slot report the same number.
                        mSpecialTopicBookListener.downloadTopicBook((getPosition() - 2) * 3 + childHolder.realPosition);
                    }
                });
                childHolders.add(childHolder);
            }
        }
    }

    /**
     * Holds the views of one book slot. Each row holder creates one instance per column and reuses
     * them across bindings.
     */
    class ChildHolder{
        public int realPosition;
        public ImageView iv_item_book;
        public TextView tv_item_book;
        public TextProgressBar tv_btn_download_book;
    }

    public interface SpecialTopicBookListener{
        void skipToBookDetail(int childPos);
        void downloadTopicBook(int childPos);
    }
}
