/*
 * Lists purchased special zones, showing each zone's name, picture, a sold-out label and an update
 * badge. onBindViewHolder reads every value from the SpecialTopic at the row's position. The
 * holder's row click turns its adapter position into an index for the listener passed to the
 * constructor. That listener may be null, in which case clicks do nothing.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.SpecialTopic;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpecialZonePurchaseRecordAdapter extends RecyclerView.Adapter<SpecialZonePurchaseRecordAdapter.SpecialZoneHolder> {
    private final List<SpecialTopic> mList;
    private final Context mContext;
    private SpecialZoneRecordItemClickListener specialZoneRecordItemClickListener;

    public SpecialZonePurchaseRecordAdapter(List<SpecialTopic> list, Context context, SpecialZoneRecordItemClickListener specialZoneRecordItemClickListener) {
        this.mList = list;
        this.mContext = context;
        this.specialZoneRecordItemClickListener = specialZoneRecordItemClickListener;
    }

    @Override
    public SpecialZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_zone_purchase_record_item, parent, false);
        return new SpecialZoneHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialZoneHolder holder, int position) {
        holder.mTvSpecialZoneName.setText(mList.get(position).getSpecialTopicName());
        // A null or empty image path uses the bundled default picture; otherwise Picasso loads the
        // path with that default as a placeholder.
        if (TextUtils.isEmpty(mList.get(position).getSpecialTopicImage())) {
            holder.mIvSpecialZoneIcon.setImageResource(R.drawable.default_special_topic);
        } else {
            Picasso.with(mContext).load(mList.get(position).getSpecialTopicImage()).
                    placeholder(ContextCompat.getDrawable(mContext, R.drawable.default_special_topic)).into(holder.mIvSpecialZoneIcon);
        }
        // A delete flag of 0 hides the sold-out label and any other value shows it. Both branches
        // set visibility because a recycled holder keeps the state of its previous row.
        if (mList.get(position).getDelFlag() == 0) {
            holder.mTvSpecialZoneSoldOut.setVisibility(View.GONE);
        } else {
            holder.mTvSpecialZoneSoldOut.setVisibility(View.VISIBLE);
        }

        // The badge appears whenever the locally stored date differs from the update date, and %d
        // is filled with getUpdataNum, so a count of 3 gives 更新3本. getLocalDate must be non-null
        // because equals is called on it.
        if (!mList.get(position).getLocalDate().equals(mList.get(position).getUpdateDate())) {
            holder.mTvSpecialZoneUpdate.setVisibility(View.VISIBLE);
            holder.mTvSpecialZoneUpdate.setText(String.format("更新%d本", mList.get(position).getUpdataNum()));
        } else {
            holder.mTvSpecialZoneUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SpecialZoneHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvSpecialZoneIcon;
        private final TextView mTvSpecialZoneName;
        private final TextView mTvSpecialZoneSoldOut;
        private final TextView mTvSpecialZoneUpdate;

        private SpecialZoneHolder(View itemView) {
            super(itemView);
            mIvSpecialZoneIcon = (ImageView) itemView.findViewById(R.id.iv_special_zone_icon);
            mTvSpecialZoneName = (TextView) itemView.findViewById(R.id.tv_special_zone_name);
            mTvSpecialZoneSoldOut = (TextView) itemView.findViewById(R.id.tv_special_zone_sold_out);
            mTvSpecialZoneUpdate = (TextView) itemView.findViewById(R.id.tv_special_zone_update);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (specialZoneRecordItemClickListener != null) {
                        // The index is the adapter position minus one, clamped at zero: positions
                        // 0 and 1 both report 0, and position 4 reports 3. The clamp also turns
                        // RecyclerView.NO_POSITION (-1) into 0.
                        int position = getAdapterPosition() - 1;
                        if (position < 0) {
                            position = 0;
                        }
                        specialZoneRecordItemClickListener.onSpecialZoneItemClick(position);
                    }
                }
            });
        }
    }

    public interface SpecialZoneRecordItemClickListener {
        void onSpecialZoneItemClick(int position);
    }
}
