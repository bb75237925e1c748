/*
 * Shows each BrainHomeCat as a cover image in a RecyclerView, placing the covers left and right by
 * turns. Tapping a cover opens QaListActivity with that category's id and name. The list comes
 * from the constructor or from setCatList, and a null list counts as zero rows. setCatList does
 * not notify the view, so the caller needs to call notifyDataSetChanged afterwards.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.BrainHomeCat;
import com.syviria.react.QaListActivity;

import java.util.List;

/**
 * 脑力战
 * 
 */
public class BrainHomeCatAdapter extends RecyclerView.Adapter {

	private List<BrainHomeCat> catList;
	private Context mContext;

	public BrainHomeCatAdapter(Context mContext, List<BrainHomeCat> catList) {
		this.catList = catList;
		this.mContext = mContext;
	}

	/**
	 * Leaves the list null, so the adapter shows no rows until setCatList supplies one.
	 */
	public BrainHomeCatAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Replaces the reference only; nothing is redrawn until the caller sends a notify call.
	 */
	public void setCatList(List<BrainHomeCat> catList) {
		this.catList = catList;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		public TextView mName;
		public ImageView mIcon;

		public MyViewHolder(View view) {
			super(view);
			mName = (TextView) view.findViewById(R.id.brain_home_name);
			mIcon = (ImageView) view.findViewById(R.id.brain_home_cover);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_brain_war_home_item, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final BrainHomeCat brainHomeCat = this.catList.get(position);
		MyViewHolder myholder = (MyViewHolder) holder;
		if (brainHomeCat != null) {
			// The cast requires the icon's parent in the item layout to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myholder.mIcon
					.getLayoutParams();
			// Even positions align left and odd ones right, so rows 0, 1 and 2 go left, right,
			// left. Both branches set gravity, so a recycled holder never keeps its old side.
			if (position % 2 == 0) {
				params.gravity = Gravity.LEFT;
				myholder.mIcon.setLayoutParams(params);
			} else {
				params.gravity = Gravity.RIGHT;
				myholder.mIcon.setLayoutParams(params);
			}

			// The image loads only when the category has a non-empty pic URL.
			if (!TextUtils.isEmpty(brainHomeCat.pic)) {
				PicassoManager.getInstance().displayBookIcon(
						brainHomeCat.pic, myholder.mIcon);
			}

			myholder.mIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// QaListActivity receives the category through these two extra keys, so the
					// receiving side must read the same strings.
					Intent mIntent = new Intent(mContext, QaListActivity.class);
					mIntent.putExtra(".qa_cat_id", brainHomeCat.classifyId);
					mIntent.putExtra(".qa_cat_name", brainHomeCat.name);
					mContext.startActivity(mIntent);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return catList == null ? 0 : catList.size();
	}
}
