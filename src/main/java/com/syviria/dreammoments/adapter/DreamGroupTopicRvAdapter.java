/*
 * Lists topics, followed by one extra trailing item that shows a fixed "more" label and icon. Both
 * kinds of item share one row layout. getItemViewType tells them apart by position, and
 * onBindViewHolder fills topic rows from the list and the extra row from resources. A click on a
 * row's frame goes to the listener captured when that holder was created, together with the layout
 * position.
 */
package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.view.widget.RoundAngleImageView;
import com.syviria.dreammoments.model.Topic;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DreamGroupTopicRvAdapter extends RecyclerView.Adapter<DreamGroupTopicRvAdapter.MyHolder> {
    /**
     * View types. MORE_TYPE belongs to the position just past the last topic.
     */
    private final static int NORMAL_TYPE = 0;
    private final static int MORE_TYPE = 1;

    private final List<Topic> mList;
    private final Context mContext;

    public DreamGroupTopicRvAdapter(List<Topic> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 topics, positions 0 to 2 are NORMAL_TYPE and position 3 is MORE_TYPE.
        if (position == mList.size()) {
            return MORE_TYPE;
        }

        return NORMAL_TYPE;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(mContext).inflate(R.layout.dream_group_topic_item, parent, false);
        // The listener is read at this moment, so it must be set before holders are created.
        // Existing holders keep the listener they were given.
        return new MyHolder(holder, mTopicItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case MORE_TYPE:
                holder.mTvTopic.setText(R.string.str_more_topic);
                // The more row gets a fixed height and left and right margins from dimension
                // resources.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) mContext.getResources().getDimension(R.dimen.login_register_55));
                lp.setMargins((int) mContext.getResources().getDimension(R.dimen.login_register_10), 0,
                        (int) mContext.getResources().getDimension(R.dimen.login_register_10), 0);
                holder.mFlTopic.setLayoutParams(lp);
                Picasso.with(mContext).load(R.drawable.more).placeholder(R.drawable.more).into(holder.mRivTopic);
                break;
            case NORMAL_TYPE:
                holder.mTvTopic.setText(mList.get(position).getName());
                // A topic with no picture URL shows the default drawable. Otherwise the URL is
                // loaded, with the same drawable as placeholder and error image.
                if (TextUtils.isEmpty(mList.get(position).getPic())) {
                    Picasso.with(mContext).load(R.drawable.defalt).placeholder(R.drawable.defalt).into(holder.mRivTopic);
                } else {
                    Picasso.with(mContext).load(mList.get(position).getPic()).placeholder(R.drawable.defalt).error(R.drawable.defalt).into(holder.mRivTopic);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the topic count, to make room for the more row. A null list gives 0.
        return mList == null ? 0 : mList.size() + 1;
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RoundAngleImageView mRivTopic;
        private final TextView mTvTopic;
        private final FrameLayout mFlTopic;
        private final TopicItemClickListener mListener;

        public MyHolder(View itemView, TopicItemClickListener listener) {
            super(itemView);
            mListener = listener;
            mRivTopic = (RoundAngleImageView) itemView.findViewById(R.id.riv_topic);
            mTvTopic = (TextView) itemView.findViewById(R.id.tv_topic);
            mFlTopic = (FrameLayout) itemView.findViewById(R.id.fl_topic);
            mFlTopic.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // Passes the row view, the clicked frame and the layout position. A position equal
                // to the topic count means the more row was clicked.
                mListener.onTopicItemClick(itemView, view, getLayoutPosition());
            }
        }
    }

    public interface TopicItemClickListener {
        void onTopicItemClick(View itemView, View view, int layoutPosition);
    }

    private TopicItemClickListener mTopicItemClickListener;

    public void setOnTopicItemClickListener(TopicItemClickListener listener) {
        mTopicItemClickListener = listener;
    }

    public void deleteItemData(final int position) {
        // Only topic positions are removed. The more row's position and anything beyond it are
        // ignored.
        if (position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
