/*
 * Lists search history strings, each row showing the text with a delete icon beside it. Both views
 * carry the row's string as a tag and send clicks through this adapter's debounced onClick. From
 * there they reach one listener set from outside, which receives the tapped view and the string.
 * removeData deletes every matching string from the list, sends a removal notice for each and then
 * calls SearchActivity to refresh its delete view.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.SearchActivity;

import java.util.Iterator;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<String> mList;
    /**
     * Time of the last accepted click; taps within 800 ms of it are ignored.
     */
    private long mCurrentTime = 0;
    private int mPosition = -1;
    private onSearchHistoryItemClickListener mOnSearchHistoryItemClickListener;

    public SearchHistoryAdapter(Context context, List<String> list) {
        this.mContext = context;
        mList = list;
    }

    public void removeData(String str) {

        // The index is taken before removal because the entry is gone afterward. Every equal entry
        // is removed, null-tolerant via TextUtils.equals, and each removal is notified at its index.
        mPosition = mList.indexOf(str);
        // index only advances past kept entries, so it always equals the adapter position after
        // earlier removals. Example: removing "a" from [a, b, a] notifies 0, then reaches "b" at
        // index 1, then notifies 1 for the second "a".
        int index = 0;
        for (Iterator<String> iter = mList.iterator(); iter.hasNext(); ) {
            if (TextUtils.equals(str, iter.next())) {
                iter.remove();
                notifyItemRemoved(index);
            } else {
                index++;
            }
        }

        ((SearchActivity) mContext).isShowDelView();

    }

    /**
     * Only swaps the list reference; this method sends no change notification.
     */
    public void setList(List<String> list) {
        mList = list;
    }

    public void setOnSearchHistoryItemClickListener(onSearchHistoryItemClickListener onSearchHistoryItemClickListener) {
        mOnSearchHistoryItemClickListener = onSearchHistoryItemClickListener;
    }

    public interface onSearchHistoryItemClickListener {
        void onSearchHistoryItemClick(View v, Object obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_search_history_item, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String text = mList.get(position);
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        viewHolder.mTextView.setText(text);
        // The tag holds the string itself, not the position, so a click still identifies its entry
        // after earlier rows are removed.
        viewHolder.mDelView.setTag(text);
        viewHolder.mTextView.setTag(text);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        // The timestamp is updated before the null check, so even a null view starts a new 800 ms
        // window.
        if (v == null) {
            return;
        }
        // The delete icon and the text go to the same listener, and the tapped view is passed
        // along so the listener can tell which one it was.
        large:{
            switch (v.getId()) {
                case R.id.iv_item:
                case R.id.tv_item:
                    if (mOnSearchHistoryItemClickListener != null) {
                        mOnSearchHistoryItemClickListener.onSearchHistoryItemClick(v, v.getTag());
                    }
                    break large;
            }
        }
    }

    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private View mDelView, mHistoryItem;

        public SearchHistoryViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tv_item);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without further
            // scaling.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.login_register_12));
            mDelView = (View) v.findViewById(R.id.iv_item);
            mHistoryItem = (View) v.findViewById(R.id.history_item);

            // The adapter itself is the click listener for both child views, attached once per
            // holder instead of on every bind.
            mDelView.setOnClickListener(SearchHistoryAdapter.this);
            mTextView.setOnClickListener(SearchHistoryAdapter.this);
        }
    }
}
