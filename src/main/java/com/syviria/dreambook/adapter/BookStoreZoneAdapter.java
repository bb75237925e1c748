/*
 * Lists special-zone entries in a RecyclerView, one row for each BookStoreModuleInfo, each row
 * showing a banner, a name and a description. ViewHolder sizes the banner once, from the screen
 * width, when the holder is created. onBindViewHolder fills in the content and stores the entry as
 * the row view's tag. That tagged view is the only thing passed to the optional click listener, so
 * handlers read the entry back from it.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookStoreZoneAdapter extends RecyclerView.Adapter<BookStoreZoneAdapter.ViewHolder> {
	private Context mContext;
	/**
	 * The adapter reads this same list instance, so changes made to it appear after the caller
	 * sends a notify call.
	 */
	private final List<BookStoreModuleInfo> mBookStoreModuleInfos;
	private SpecialZoneItemClickListener mSpecialZoneItemClickListener;

	public BookStoreZoneAdapter(Context context,List<BookStoreModuleInfo> bookStoreModuleInfos){
		mContext = context;
		mBookStoreModuleInfos = bookStoreModuleInfos;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching, so the parent's layout params apply and
		// RecyclerView adds the view itself.
		View v = LayoutInflater.from(mContext).inflate(R.layout.book_store_special_zone_item, parent,false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder ,int position) {
		BookStoreModuleInfo moduleInfo = mBookStoreModuleInfos.get(position);
		// An empty icon URL still goes through Picasso with the default drawable, which replaces
		// any load a recycled holder still had for another entry.
		if(TextUtils.isEmpty(moduleInfo.getItemIcon())){
			Picasso.with(mContext).load(R.drawable.default_pic).into(holder.ivZone);
		}
		else{
			Picasso.with(mContext)
			.load(moduleInfo.getItemIcon())
			.placeholder(R.drawable.default_pic)
			.error(R.drawable.default_pic)
			.into(holder.ivZone);
		}
		holder.tvName.setText(moduleInfo.getItemName());
		holder.tvDesc.setText(moduleInfo.getItemDesc());
		// Click handlers receive only the view, so the tag is how they reach the bound entry.
		holder.itemView.setTag(moduleInfo);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read when the tap happens, so one set after binding still takes
				// effect. With none set, taps are ignored.
				if(mSpecialZoneItemClickListener != null)
					mSpecialZoneItemClickListener.onSpecialZoneItemClick(v);
			}
		});
	}
	@Override
	public int getItemCount() {
		return mBookStoreModuleInfos.size();
	}
	
	public void setOnSpecialZoneItemClickListener(SpecialZoneItemClickListener specialZoneItemClickListener){
		mSpecialZoneItemClickListener = specialZoneItemClickListener;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		protected ImageView ivZone;
		protected TextView tvName;
		protected TextView tvDesc;
		protected LinearLayout llRoot;
		public ViewHolder(View itemView) {
			super(itemView);
			initView(itemView);
		}

		private void initView(View itemView) {
			ivZone = (ImageView) itemView.findViewById(R.id.iv_zone);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
			llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
			// The dimensions come in pixels and are applied as px so the text is not scaled again.
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_15));
			tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_13));
			ViewGroup.LayoutParams params = ivZone.getLayoutParams();
			// The banner keeps a 345:127 width-to-height ratio at screen width minus 10dp. For
			// example, a 1080px screen at 3x density gives 1050px, and 1050*127/345 gives 386
			// after integer division. Multiplying before dividing keeps the truncation to one
			// step.
			int width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10f);
			params.height = width * 127 / 345;
			ivZone.setLayoutParams(params);
		}
	}
	
	public interface SpecialZoneItemClickListener{
		public void onSpecialZoneItemClick(View v);
	}
}
