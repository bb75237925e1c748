/*
 * Shows a list of special topics, each row with a name, a picture and a divider line.
 * onCreateViewHolder passes the adapter's current click listener into each new holder, and a tap
 * on a holder's picture reports a shifted index to that listener. The listener is copied when a
 * holder is created, so setSpecialTopicClickListener must be called before rows are created if the
 * listener is to reach them.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.SpecialTopic;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter<SpecialTopicAdapter.SpecialTopicHolder>{
    private List<SpecialTopic> mSpecialTopicList;
    private Context mContext;
    private SpecialTopicItemClickListener mSpecialTopicClickListener;

    public SpecialTopicAdapter(List<SpecialTopic> list, Context context) {
        mSpecialTopicList = list;
        mContext = context;
    }

    @Override
    public SpecialTopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_item_layout,parent,false);
        // The holder keeps its own reference to the listener, so a listener set later does not
        // reach holders that already exist.
        return new SpecialTopicHolder(view,mSpecialTopicClickListener);
    }

    @Override
    public void onBindViewHolder(SpecialTopicHolder holder, int position) {
        holder.mTvSpecialTopicName.setText(mSpecialTopicList.get(position).getSpecialTopicName());
        holder.mIvSpecialTopicImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty image path shows the bundled default picture; otherwise Picasso loads
        // the path and shows the same default as a placeholder while it loads.
        if (TextUtils.isEmpty(mSpecialTopicList.get(position).getSpecialTopicImage())){
            holder.mIvSpecialTopicImage.setImageResource(R.drawable.default_special_topic);
        }else {
            Picasso.with(mContext).load(mSpecialTopicList.get(position).getSpecialTopicImage()).
                    placeholder(mContext.getResources().getDrawable(R.drawable.default_special_topic)).into(holder.mIvSpecialTopicImage);
        }
        // The divider is hidden only under the last row. Setting VISIBLE in the other branch is
        // needed because a recycled holder may arrive with the divider hidden.
        if (position== (mSpecialTopicList.size()-1)){
            holder.mCutline.setVisibility(View.GONE);
        }else {
            holder.mCutline.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mSpecialTopicList.size();
    }

    class SpecialTopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView mTvSpecialTopicName;
        public ImageView mIvSpecialTopicImage;
        public SpecialTopicItemClickListener mSpecialTopicClickListener;
        public View mCutline;

        public SpecialTopicHolder(View itemView,SpecialTopicItemClickListener onSpecialTopicClickListener) {
            super(itemView);
            mTvSpecialTopicName = (TextView)itemView.findViewById(R.id.tv_special_topic_name);
            mIvSpecialTopicImage = (ImageView) itemView.findViewById(R.id.iv_special_topic_pic);
            // The size is read in pixels from a dimension resource, so it is applied with
            // COMPLEX_UNIT_PX rather than being scaled again as sp.
            int defaultPaddingSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_14);
            mTvSpecialTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPaddingSize);
            mCutline = itemView.findViewById(R.id.view_cut_line2);
            this.mSpecialTopicClickListener = onSpecialTopicClickListener;
            // Only the picture is clickable; taps on the name or elsewhere in the row do nothing.
            mIvSpecialTopicImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's layout position minus one, so a row at position 3 reports 2.
            // getPosition is the deprecated equivalent of getLayoutPosition.
            mSpecialTopicClickListener.onSpecialTopicItemClick(getPosition()-1);
        }
    }

    public interface SpecialTopicItemClickListener{
        void onSpecialTopicItemClick(int childPos);
    }

    public void setSpecialTopicClickListener(SpecialTopicItemClickListener listener) {
        this.mSpecialTopicClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just the positions, so an item's id changes when rows are inserted or
        // removed before it.
        return position;
    }
}
