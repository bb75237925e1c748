/*
 * Binds a list of BookCategory objects into rows of book_category_item_layout and reports taps to
 * an optional listener. The list is stored as given, so the caller's changes show once the caller
 * notifies the adapter. Each ViewHolder hides the unused views once, when it is created. At tap
 * time it looks up the category by its current adapter position, so the item matches the data even
 * after inserts or removals.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookCategory;

import java.util.List;

/**
 * One row per category: icon, name and an arrow. A tap hands the category to the listener.
 */
public class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.ViewHolder> {
    private Context mContext;
    private List<BookCategory> mList;
    private OnItemClickListener mOnItemClickListener;

    public BookCategoryAdapter(Context context, List<BookCategory> list) {
        mContext = context;
        // The list may be null; getItemCount then reports zero rows.
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_category_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookCategory category = mList.get(position);
        holder.mName.setText(category.getName());
        // A null or empty icon URL skips Picasso and sets the default picture directly, which also
        // clears a picture left on a recycled row.
        if (TextUtils.isEmpty(category.getIcon())) {
            holder.mIcon.setImageResource(R.drawable.book_defalt);
        } else {
            // The same default picture shows while loading and on error. A new into() on a reused
            // ImageView replaces that view's earlier request.
            Picasso.with(mContext).load(category.getIcon()).placeholder(R.drawable.book_defalt)
                    .error(R.drawable.book_defalt).into(holder.mIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIcon;
        private TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_category_name);
            // The category model has no description or book count, so those views stay hidden.
            itemView.findViewById(R.id.tv_category_desc).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_count).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, not at bind time. NO_POSITION, reported while a layout is pending,
            // drops the tap.
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mList.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BookCategory item);
    }
}
