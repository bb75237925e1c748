/*
 * Fills a RecyclerView with ranked users. Each row shows a rank number, a user name, a finish-rate
 * text, a level badge and an avatar loaded through Picasso. Rows are inflated once per holder in
 * onCreateViewHolder and filled for each position in onBindViewHolder from the list the adapter
 * holds by reference. getItemCount treats a null list as empty, and setList only swaps the
 * reference, so the caller must notify the adapter before the shown rows change.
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

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Mxbz;
import com.syviria.dreambook.model.RankInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> implements
		View.OnClickListener{
	private Context mContext;
	private List<RankInfo> mList;
	private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

	private int mPosition=-1;

	public void setOnRecyclerViewItemClickListener
	(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
		mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
	}
	public RankAdapter(Context context, List<RankInfo> list) {
		mContext = context;
		mList = list;
	}
	/**
	 * Replaces the reference only; rows already on screen keep their old content until
	 * notifyDataSetChanged or a similar notify call is made.
	 */
	public void setList(List<RankInfo> list){
		mList=list;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false lets the row take its layout params from the
		// RecyclerView, which attaches the row itself.
		View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rank_item_layout,parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		RankInfo info=mList.get(position);
		holder.tvRankNum.setText(String.valueOf(info.getRankNum()));
		holder.tvUserName.setText(info.getUserName());
		holder.tvFinishDay.setText(String.valueOf(info.getFinishRate()));
		holder.tvFinishDay.setText(info.getFinishRate());
		// Levels 1 to 5 each map to one badge drawable; any other value, such as 0 or 6, leaves
		// the view's current background untouched.
		switch (info.getUserLevel()) {
			case 1:
				holder.ivLevel.setBackgroundResource(R.drawable.icon_rank_1);
				break;
			case 2:
				holder.ivLevel.setBackgroundResource(R.drawable.icon_rank_2);
				break;
			case 3:
				holder.ivLevel.setBackgroundResource(R.drawable.icon_rank_3);
				break;
			case 4:
				holder.ivLevel.setBackgroundResource(R.drawable.icon_rank_4);
				break;
			case 5:
				holder.ivLevel.setBackgroundResource(R.drawable.icon_rank_5);
				break;
			default:
				break;
		}

		// A null or empty URL loads the default head drawable directly; a real URL shows that same
		// drawable while loading and again if the load fails.
		if (TextUtils.isEmpty(info.getIconUrl())) {
			Picasso.with(mContext).load(R.drawable.head_default_new).error(R.drawable.head_default_new)
					.into(holder.ivUserIcon);
		} else {
			Picasso.with(mContext)
					.load(info.getIconUrl())
					.placeholder(R.drawable.head_default_new)
					.error(R.drawable.head_default_new)
					.into(holder.ivUserIcon);
		}
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Looks up the row's views once, so each bind reuses them instead of searching the view tree
	 * again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvRankNum;
		public TextView tvUserName;
		private TextView tvFinishDay;
		private ImageView ivUserIcon;
		public ImageView ivLevel;
		public ViewHolder(View view) {
			super(view);
			tvRankNum= (TextView) view.findViewById(R.id.tv_rank_num);
			tvUserName= (TextView) view.findViewById(R.id.tv_user_name);
			tvFinishDay= (TextView) view.findViewById(R.id.tv_finish_day);
			ivUserIcon= (ImageView) view.findViewById (R.id.iv_avatar);

            ivLevel= (ImageView) view.findViewById (R.id.iv_level);
		}
	}
	public interface OnRecyclerViewItemClickListener{
		void onItemClick(View view,Mxbz data);
	}
}
