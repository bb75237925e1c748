/*
 * Binds a horizontal strip of book covers with names for a store module, one cell per list entry.
 * Each bind sets the cover's margins by position, picks the badge from the VIP flag, loads a
 * resized thumbnail, and after layout centers a name that fits on one line. The cell tags its
 * itemView with its BookStoreModuleInfo, and taps on the cover container go to the listener set
 * with setOnBookListItemClickListener.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookStoreBookListAdapter extends RecyclerView.Adapter<BookStoreBookListAdapter.ViewHolder> {

	private final Context mContext;
	private BookListItemClickListener mBookListItemClickListener;
	private final List<BookStoreModuleInfo> mBookStoreModuleInfos;

	public void setOnBookListItemClickListener(BookListItemClickListener bookListItemClickListener) {

		mBookListItemClickListener = bookListItemClickListener;
	}

	public BookStoreBookListAdapter(Context context, List<BookStoreModuleInfo> bookStoreModuleInfos) {

		this.mContext = context;
		this.mBookStoreModuleInfos = bookStoreModuleInfos;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// 获取layout，初始化整个内容项
		View view = LayoutInflater.from(mContext).inflate(R.layout.book_store_book_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		BookStoreModuleInfo moduleInfo = mBookStoreModuleInfos.get(position);
		holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_12));
		// New layout params are made on each bind so margins set for another position do not stay
		// on a recycled holder.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The first cell gets a 15 dp left margin and later cells 5 dp; every cell has 15 dp right
		// and 10 dp bottom, so covers sit 20 dp apart and the strip starts 15 dp in.
		if (position == 0) {
			params.setMargins(DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 10));
		} else {
			params.setMargins(DensityUtil.dip2px(mContext, 5), 0, DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 10));
		}
		holder.mFlCover.setLayoutParams(params);
		holder.mTvName.setText(moduleInfo.getItemName());
		// A VIP flag of 1 shows only the VIP badge; any other value hides it and leaves the normal
		// corner badge to MethodUtil.setRightConer.
		if(moduleInfo.getVipFlag()==1){
			holder.upperRight.setVisibility(View.GONE);
			holder.vipUpperRight.setVisibility(View.VISIBLE);
		}else{
			holder.vipUpperRight.setVisibility(View.GONE);
			MethodUtil.getInstance().setRightConer(moduleInfo, null, holder.upperRight, mContext);
		}

		if (TextUtils.isEmpty(moduleInfo.getItemIcon())) {
			Picasso.with(mContext).load(R.drawable.default_pic).into(holder.mRivCover);
		} else {
			// A URL icon goes through getBreviaryImgPath so the request asks for a resized image;
			// the default picture stays as placeholder and error image.
			Picasso.with(mContext).load(getBreviaryImgPath(moduleInfo.getItemIcon())).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(holder.mRivCover);
		}
		// The line count is known only after the TextView lays out the new text, so the check is
		// posted to run later: one line is centered, two or more are left aligned.
		holder.mTvName.post(new Runnable() {
			@Override
			public void run() {
				if (holder.mTvName.getLineCount() == 1) {
					holder.mTvName.setGravity(Gravity.CENTER);
				} else {
					holder.mTvName.setGravity(Gravity.LEFT);
				}
			}
		});
		holder.itemView.setTag(moduleInfo);
	}
	
	@Override
	public int getItemCount() {
		
		// Every entry is shown; the list must not be null.
		return mBookStoreModuleInfos.size();
	}

	/* Thumbnail path for a cover shown at 120 x 165 dp */
	private String getBreviaryImgPath(String cb) {
		// Converts 120 and 165 dp to pixels for the current density and rounds, e.g. at a density
		// of 3.0 this gives 360 by 495.
		int iw = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, mContext.getResources().getDisplayMetrics()));
		int ih = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 165, mContext.getResources().getDisplayMetrics()));

		return MethodUtil.getInstance().breviaryImagePath(cb,iw,ih);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final LinearLayout mFlCover;
		private final RoundAngleImageView mRivCover;
		private final TextView mTvName;
		private ImageView upperRight;
		private ImageView vipUpperRight;

		public ViewHolder(View view) {

			super(view);
			mFlCover = (LinearLayout) view.findViewById(R.id.fl_cover);
			mRivCover = (RoundAngleImageView) view.findViewById(R.id.riv_cover);
			mTvName = (TextView) view.findViewById(R.id.tv_name);
			upperRight = (ImageView) view.findViewById(R.id.upper_right_icon);
			vipUpperRight = (ImageView) view.findViewById(R.id.upper_right_vip);
			// Taps are caught on the cover container only, yet the listener gets itemView, where
			// the item tag sits.
			mFlCover.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			if (mBookListItemClickListener != null) {
				mBookListItemClickListener.onBookListItemClick(this.itemView);
			}
		}
	}

	public interface BookListItemClickListener {

		void onBookListItemClick(View view);
	}

}
