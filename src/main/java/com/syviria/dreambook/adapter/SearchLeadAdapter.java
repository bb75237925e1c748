/*
 * Shows a list of plain strings as clickable text rows in a RecyclerView and reports which row was
 * tapped. Each bound TextView carries its string both as text and as tag. The adapter itself is
 * the click listener for every row, so one onClick forwards the tapped view to the registered
 * onSearchLeadItemClickListener, which can read the string back with getTag().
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

import java.util.List;

public class SearchLeadAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<String> mList;
    private Context mContext;
    private onSearchLeadItemClickListener mOnSearchLeadItemClickListener;

    public SearchLeadAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Only swaps the list reference; the caller has to call notifyDataSetChanged() for the rows to
     * redraw.
     */
    public void setList(List<String> list) {
        mList = list;
    }

    public void setOnSearchLeadItemClickListener(onSearchLeadItemClickListener onSearchLeadItemClickListener) {
        mOnSearchLeadItemClickListener = onSearchLeadItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_search_lead_item, parent, false);
        return new SearchLeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = mList.get(position);
        ((SearchLeadViewHolder) holder).mTextView.setText(item);
        ((SearchLeadViewHolder) holder).mTextView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.tv_item:
                if (mOnSearchLeadItemClickListener != null) {
                    mOnSearchLeadItemClickListener.onSearchLeadItemClick(v);
                }
                break;
        }
    }

    class SearchLeadViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        public SearchLeadViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_item);
            // The dimension is already converted to pixels, so COMPLEX_UNIT_PX keeps setTextSize
            // from scaling it a second time.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.login_register_14));
            mTextView.setOnClickListener(SearchLeadAdapter.this);
        }
    }

    public interface onSearchLeadItemClickListener {
        public void onSearchLeadItemClick(View view);
    }
}
