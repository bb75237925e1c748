/*
 * Binds a store module's books as vertical rows of cover, name and description, showing at most
 * the first two entries of the list. Each row tags its itemView with its BookStoreModuleInfo and
 * forwards taps on the row's root layout to the listener set with setOnBookDescItemClickListener,
 * which reads the item back from that tag.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookStoreBookDescAdapter extends RecyclerView.Adapter<BookStoreBookDescAdapter.ViewHolder> {

	/**
	 * Used as given; it must not be null, since getItemCount calls size on it.
	 */
	private final List<BookStoreModuleInfo> mModuleInfoList;
	private final Context mContext;
	private BookDescItemClickListener mBookDescItemClickListener;

	public void setOnBookDescItemClickListener(BookDescItemClickListener bookDescItemClickListener) {

		mBookDescItemClickListener = bookDescItemClickListener;
	}

	public BookStoreBookDescAdapter(Context context, List<BookStoreModuleInfo> moduleList) {

		this.mModuleInfoList = moduleList;
		this.mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// 获取layout，初始化整个内容项
		View view = LayoutInflater.from(mContext).inflate(R.layout.book_store_book_desc_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		BookStoreModuleInfo moduleInfo = mModuleInfoList.get(position);
		// Text sizes are applied on every bind from pixel dimension resources, with
		// COMPLEX_UNIT_PX so they are not scaled again.
		holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_14));
		holder.mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_11));
		holder.mTvName.setText(moduleInfo.getItemName());
		holder.mTvDesc.setText(moduleInfo.getItemDesc());
		// A VIP flag of 1 shows only the VIP badge; any other value hides it and leaves the normal
		// corner badge to MethodUtil.setRightConer, so a recycled row drops a VIP badge from its
		// former item.
		if(moduleInfo.getVipFlag()==1){
			holder.upperRight.setVisibility(View.GONE);
			holder.vipUpperRight.setVisibility(View.VISIBLE);
		}else{
			holder.vipUpperRight.setVisibility(View.GONE);
			MethodUtil.getInstance().setRightConer(moduleInfo, null, holder.upperRight, mContext);
		}
		// An empty icon still goes through Picasso, so a load still pending on this recycled row's
		// image is replaced by the default picture.
		if (TextUtils.isEmpty(moduleInfo.getItemIcon())){
			Picasso.with(mContext).load(R.drawable.default_pic).into(holder.mRivCover);
		}else {
			Picasso.with(mContext).load(moduleInfo.getItemIcon()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(holder.mRivCover);
		}
		holder.itemView.setTag(moduleInfo);
	}
	
	@Override
	public int getItemCount() {
		
		// Caps rows at two: a list of five shows two, a list of one shows one, an empty list shows
		// none.
		return mModuleInfoList.size() > 2 ? 2 : mModuleInfoList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final RelativeLayout mRlRoot;
		private final RoundedImageView mRivCover;
		private final TextView mTvName;
		private final TextView mTvDesc;
		private ImageView upperRight;
		private ImageView vipUpperRight;
		
		public ViewHolder(View view) {

			super(view);
			mRlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
			mRivCover = (RoundedImageView) view.findViewById(R.id.riv_cover);
			mTvName = (TextView) view.findViewById(R.id.tv_name);
			mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
			upperRight = (ImageView) view.findViewById(R.id.upper_right_icon);
			vipUpperRight = (ImageView) view.findViewById(R.id.upper_right_vip);
			// Only the root layout takes clicks; the click reports itemView, which carries the
			// item tag.
			mRlRoot.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			if (mBookDescItemClickListener != null) {
				mBookDescItemClickListener.onBookDescItemClick(this.itemView);
			}
		}

	}

	public interface BookDescItemClickListener {

		void onBookDescItemClick(View view);
	}

}
