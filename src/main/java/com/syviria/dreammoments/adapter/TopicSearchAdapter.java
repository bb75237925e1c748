/*
 * Shows topic rows in a RecyclerView and narrows them by typed text through a Filter. Filtering
 * reads the shared search list from ListUtil and keeps topics whose names contain the text. On the
 * UI thread it copies them into the adapter's list, switches to view mode 1 and redraws; a
 * non-empty query with no match clears the list and tells the hosting TopicSearchActivity to show
 * its empty view. Rows are filled only in view mode 1, and each row keeps its Topic as a tag so
 * clicks, routed through the adapter itself, reach the registered listener.
 * setTopicSearchFromWhere must be called before results are published.
 */
package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreammoments.activity.TopicSearchActivity;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.ListUtil;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Topic search adapter
 */

public class TopicSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, Filterable {
    /**
     * The list given to the constructor or setTopicList; clearData, removeData and filter results
     * change it in place, and it must be non-null whenever the list is drawn.
     */
    private List<Topic> mTopicList;
    private Context mContext;
    private OnSearchRecyclerViewItemClickListener mOnSearchRecyclerViewItemClickListener;
    /**
     * Only mode 1 fills rows in onBindViewHolder, and publishing matches forces it to 1.
     */
    private int mViewMode;
    /**
     * Source tag that publishResults compares against three literal values; it must be set before
     * results arrive because equals is called on it.
     */
    private String mFromWhere;
    /**
     * Written by performFiltering and read by doWithSearchResult to test each name.
     */
    private String mSearchContent;
    /**
     * Index of the last topic passed to removeData, found before removal; it is -1 until then or
     * when the topic is absent.
     */
    private int mPosition = -1;

    public TopicSearchAdapter(Context context, List<Topic> topicList, int viewMode) {
        mContext = context;
        mTopicList = topicList;
        mViewMode = viewMode;
    }

    public void setOnSearchRecyclerViewItemClickListener(OnSearchRecyclerViewItemClickListener onSearchRecyclerViewItemClickListener){
        mOnSearchRecyclerViewItemClickListener = onSearchRecyclerViewItemClickListener;
    }

    /**
     * Swaps the backing list without notifying, so the caller must refresh the view.
     */
    public void setTopicList(List<Topic> topicList){
        mTopicList = topicList;
    }

    public void clearData() {
        // Empties the list in place with no notify, which also empties any list the caller shares
        // with the adapter.
        if (mTopicList != null && mTopicList.size() > 0) {
            mTopicList.clear();
        }
    }

    public void setTopicSearchFromWhere(String fromWhere) {
        mFromWhere = fromWhere;
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
    }

    public void removeData(String path) {
        // The index comes from Topic's equality against a Topic built from the path, and it is
        // taken before removal so the notified position matches what was on screen.
        mPosition = mTopicList.indexOf(new Topic(path));
        Iterator<Topic> it = mTopicList.iterator();
        while (it.hasNext()) {
            Topic topic = it.next();
            String name = topic.getName();
            // Removes every topic whose name equals the path; TextUtils.equals treats two nulls as
            // equal.
            if (TextUtils.equals(path, name)) {
                it.remove();
            }
        }
        notifyItemRemoved(mPosition);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTopic;
        private TextView mTvJoinNum;
        private RoundedImageView mIvIcon;
        private View mItemView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            mTvTopic = (TextView) itemView.findViewById(R.id.tv_topic_name);
            mTvJoinNum = (TextView) itemView.findViewById(R.id.tv_join_num);
            mIvIcon = (RoundedImageView) itemView.findViewById(R.id.iv_topic_icon);
            mItemView = itemView.findViewById(R.id.topic_item);
            // The adapter itself is the click listener for every row and reads the row's Topic
            // from the tag set in onBindViewHolder.
            mItemView.setOnClickListener(TopicSearchAdapter.this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.topic_item_layout, parent, false);
        TopicViewHolder viewHolder = new TopicViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            // Returns early when the list has been emptied but the view has not yet refreshed.
            if (mTopicList == null || mTopicList.size() == 0)
                return;
            Topic model = mTopicList.get(position);
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            if (mViewMode == 1) {
                viewHolder.mTvTopic.setText(model.getName());
                // A custom subtitle takes priority; otherwise the number of published dynamics is
                // formatted into the dynamic_count string.
                if (TextUtils.isEmpty(model.getStr())) {
                    viewHolder.mTvJoinNum.setText(mContext.getResources().getString(R.string.dynamic_count,model.getPublishDynamicNum()));
                } else {
                    viewHolder.mTvJoinNum.setText(model.getStr());
                }
                // Tagged so onClick can pass the bound Topic to the listener.
                viewHolder.mItemView.setTag(model);
                // With no picture URL, the default drawable itself is loaded and still passed
                // through ScaleTransform, so it ends up the same size as fetched icons.
                if (TextUtils.isEmpty(model.getSearchPic())) {
                    Picasso.with(mContext).load(R.drawable.default_pic).error(R.drawable.default_pic).transform(new ScaleTransform()).into(viewHolder.mIvIcon);
                } else {
                    Picasso.with(mContext).load(model.getSearchPic()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).transform(new ScaleTransform()).into(viewHolder.mIvIcon);
                }
            }
        }
    }

    /**
     * Crops a square from the top-left corner and scales it to the login_register_100 dimension,
     * in pixels, on both sides.
     */
    class ScaleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int x = 0, y = 0;
            int w = source.getWidth();
            int h = source.getHeight();
            // For a 300x200 source the side is 200, so the crop keeps columns 0 to 199 and drops
            // the right 100.
            int length = Math.min(w, h);
            Bitmap croppedBitmap = Bitmap.createBitmap(source, x, y, length, length);
            int wi = (int) mContext.getResources().getDimension(R.dimen.login_register_100);
            int he = (int) mContext.getResources().getDimension(R.dimen.login_register_100);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, wi, he, false);
            // Picasso requires the source to be recycled when another bitmap is returned.
            if (scaledBitmap != source) {
                source.recycle();
            }
            return scaledBitmap;
        }

        @Override
        public String key() {
            return "ScaleTransform";
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so mTopicList must not be null when RecyclerView asks for the
        // count.
        return mTopicList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // performFiltering runs on a worker thread, while publishResults runs on the UI
                // thread and compares against its own constraint.
                mSearchContent = constraint.toString();
                // Filters the shared search list from ListUtil rather than the adapter's current
                // rows, so each query starts from the full set.
                List<Topic> ansList = ListUtil.getInstance().getSearchTopicList();
                doWithSearchResult(results, ansList);
                return results;
            }

            public void doWithSearchResult(FilterResults results, List<Topic> topicList) {
                List<Topic> filterTopics = new ArrayList<>();
                for (int i = 0; i < topicList.size(); i++) {
                    Topic model = topicList.get(i);
                    // String.contains is case-sensitive, and an empty query matches every name, so
                    // an empty constraint returns all topics.
                    if (model.getName().contains(mSearchContent)) {
                        filterTopics.add(model);
                    }
                }
                results.values = filterTopics;
                results.count = filterTopics.size();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Results replace the list's contents rather than its reference, which keeps any
                // list shared with the caller in step.
                if (results.count > 0) {
                    mViewMode = 1;
                    mTopicList.clear();
                    mTopicList.addAll((List) results.values);
                    notifyDataSetChanged();
                    // If mFromWhere matches none of these literals, nothing follows the redraw.
                    if (mFromWhere.equals("topic_search_type") || mFromWhere.equals("topic_dynamic_comment_type")) {
                        for (Topic topic : mTopicList) {
                            // Drops the first and last character of the name, so "xabcx" is
                            // compared as "abc" against the typed text.
                            String searchResult = topic.getName().substring(1, topic.getName().length() - 1);
                            if (searchResult.equals(constraint.toString())) {
                                return;
                            }
                        }
                    } else if (mFromWhere.equals("topic_page_type")) {
                        ((TopicSearchActivity) mContext).showNoTopicViewGone();
                    }
                } else if (constraint.length() != 0) {
                    // With zero matches, an empty query leaves the current rows as they are, while
                    // any other query shows the empty state.
                    noSearchResult(constraint);
                }
            }
        };
    }

    /**
     * 搜索结果为空
     *
     * @param constraint 关键字
     */
    private void noSearchResult(CharSequence constraint) {
        // Clears before redrawing so no stale rows remain behind the empty view; the context must
        // be a TopicSearchActivity for the cast to succeed.
        mTopicList.clear();
        ((TopicSearchActivity) mContext).showNoTopicViewVisibility();
        notifyDataSetChanged();
    }

    /**
     * item 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        if (mOnSearchRecyclerViewItemClickListener != null) {
            // The tag is the Topic bound in onBindViewHolder, or null for a row never bound in
            // mode 1.
            mOnSearchRecyclerViewItemClickListener.onItemClick(v, v.getTag());
        }
    }

    /**
     * item选择
     */
    public interface OnSearchRecyclerViewItemClickListener {
        /**
         * Receives the clicked row view and its tag, which is the row's Topic once bound.
         */
        void onItemClick(View view, Object tag);
    }
}
