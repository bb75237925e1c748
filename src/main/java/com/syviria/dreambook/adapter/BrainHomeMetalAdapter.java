/*
 * Shows each BrainMetal in a RecyclerView as a name and an icon. The icon is chosen by isHold: 0
 * uses iconInactive and any other value uses iconActive. Tapping an item opens a dialog only when
 * the adapter's context is a BrainWarMedalActivity. The list comes from the constructor or
 * setMetalList, and a null list counts as zero rows. The setter does not notify the view, so the
 * caller must do that.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BrainWarMedalActivity;
import com.syviria.dreambook.model.BrainMetal;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 勋章
 * 
 */
public class BrainHomeMetalAdapter extends RecyclerView.Adapter {

	private List<BrainMetal> metalList;
	private Context mContext;

	public BrainHomeMetalAdapter(Context mContext, List<BrainMetal> metalList) {
		this.metalList = metalList;
		this.mContext = mContext;
	}

	/**
	 * Leaves the list null, so getItemCount returns 0 until setMetalList is called.
	 */
	public BrainHomeMetalAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setMetalList(List<BrainMetal> metalList) {
		this.metalList = metalList;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		public TextView mName;
		public ImageView mIcon;
		public LinearLayout mMain;

		public MyViewHolder(View view) {
			super(view);
			mName = (TextView) view.findViewById(R.id.brain_metal_name);
			mIcon = (ImageView) view.findViewById(R.id.brain_metal_icon);
			mMain = (LinearLayout) view.findViewById(R.id.brain_metal_main);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_brain_metal_item, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final BrainMetal brainMetal = this.metalList.get(position);
		MyViewHolder myholder = (MyViewHolder) holder;
		if (brainMetal != null) {
			myholder.mName.setText(brainMetal.name);
			// isHold 0 takes the inactive icon, and any other value takes the active one.
			if (brainMetal.isHold == 0) {
				if (!TextUtils.isEmpty(brainMetal.iconInactive)) {
					// metal_fail_icon shows while the image loads and also if the load fails.
					Picasso.with(mContext).load(brainMetal.iconInactive).placeholder(R.drawable.metal_fail_icon).error(R.drawable.metal_fail_icon).into(myholder.mIcon);
				} else {
					// Any pending load for this recycled holder is cancelled before the image is
					// cleared, so an earlier row's image cannot arrive afterwards.
					Picasso.with(mContext).cancelRequest(myholder.mIcon);
					myholder.mIcon.setImageDrawable(null);
				}
			} else {
				if (!TextUtils.isEmpty(brainMetal.iconActive)) {
					Picasso.with(mContext).load(brainMetal.iconActive).placeholder(R.drawable.metal_fail_icon).error(R.drawable.metal_fail_icon).into(myholder.mIcon);
				} else {
					Picasso.with(mContext).cancelRequest(myholder.mIcon);
					myholder.mIcon.setImageDrawable(null);
				}
			}

			myholder.mMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// In any other context a tap does nothing, because showDialog exists only on
					// BrainWarMedalActivity.
					if (mContext instanceof BrainWarMedalActivity) {
						((BrainWarMedalActivity)mContext).showDialog(brainMetal);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return metalList == null ? 0 : metalList.size();
	}
}
