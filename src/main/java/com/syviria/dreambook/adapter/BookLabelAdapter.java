/*
 * Shows book labels in a RecyclerView, one text item per BookLabel. onBindViewHolder puts the
 * label name in the text and the BookLabel object in the item view's tag. A tap on the text passes
 * the whole item view to LabelItemClickListener, so the label can be read back from that tag.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookLabel;

import java.util.List;

/**
 * 书籍类型适配器
 */
public class BookLabelAdapter  extends RecyclerView.Adapter<BookLabelAdapter.ViewHolder> {

    private final List<BookLabel> mList;
    private final Context mContext;
    private LabelItemClickListener mLabelItemClickListener;

    /**
     * Each holder copies the listener when it is created, so a listener set later reaches only
     * holders created after that.
     */
    public void setOnLabelItemClickListener(final LabelItemClickListener labelITemClickListener){
        this.mLabelItemClickListener = labelITemClickListener;
    }

    public BookLabelAdapter(Context context, List<BookLabel> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_label_item, viewGroup, false);
        return new ViewHolder(view, mLabelItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final BookLabel bookLabel = mList.get(i);
        viewHolder.mTvBookLabel.setText(bookLabel.getBookLabelName());
        // The callback receives only a view, so this tag is how the tapped label is identified.
        viewHolder.itemView.setTag(bookLabel);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * An inner class, so it can read mContext for the text size.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final TextView mTvBookLabel;
        private final LabelItemClickListener mListener;

        public ViewHolder(View view, LabelItemClickListener listener) {
            super(view);
            mTvBookLabel = (TextView) view.findViewById(R.id.tv_book_label);
            // Sets the size in raw pixels from a dimension resource, replacing any size from the
            // layout.
            mTvBookLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.login_register_10));
            this.mListener = listener;
            mTvBookLabel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mListener != null) {
                mListener.onLabelItemClick(itemView);
            }
        }
    }

    public interface LabelItemClickListener{
        void onLabelItemClick(View v);
    }

}
