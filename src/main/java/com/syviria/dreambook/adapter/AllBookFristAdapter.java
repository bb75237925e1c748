/*
 * Shows first-level book categories in a RecyclerView, each row with the category name and an icon
 * loaded by Picasso. A tapped row's BookDisplaySettingDetail is passed to a listener the caller
 * sets. The adapter keeps the caller's list itself, so changes to that list only appear after a
 * notify call.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookDisplaySettingDetail;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 全部绘本一级分类适配器
 */
public class AllBookFristAdapter extends RecyclerView.Adapter<AllBookFristAdapter.FirstViewHolder>{
	private List<BookDisplaySettingDetail> detailList;
	private Context mContext;
	/**
	 * Called without a null check on every tap, so it must be set before rows can be clicked.
	 */
	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public AllBookFristAdapter(Context mContext, List<BookDisplaySettingDetail> detailList) {
		this.detailList = detailList;
		this.mContext = mContext;
	}


	@NonNull
	@Override
	public FirstViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.book_all_first_item_layout,parent,false);
		return new FirstViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull FirstViewHolder holder, int position) {
		BookDisplaySettingDetail bookDisplaySettingDetail= detailList.get(position);
		holder.bookTypeName.setText(bookDisplaySettingDetail.getName());
		// A null or empty icon URL shows the book_cover drawable, while a URL that fails to load
		// shows ic_launcher. The else branch also replaces any image left on a recycled holder.
		if (!TextUtils.isEmpty(bookDisplaySettingDetail.getIcon())){
			Picasso.with(mContext)
					.load(bookDisplaySettingDetail.getIcon())
					.error(R.drawable.ic_launcher)
					.into(holder.bookTypeIcon);
		}else {
			holder.bookTypeIcon.setImageResource(R.drawable.book_cover);
		}
	}

	@Override
	public int getItemCount() {
		return detailList.size();
	}

	public class FirstViewHolder extends RecyclerView.ViewHolder{
		public ImageView bookTypeIcon;
		public TextView bookTypeName;
		private RelativeLayout bookRelative;

		public FirstViewHolder(@NonNull View itemView) {
			super(itemView);
			bookTypeIcon = itemView.findViewById(R.id.book_image);
			bookTypeName = itemView.findViewById(R.id.book_type_text);
			bookRelative = itemView.findViewById(R.id.book_type_relative);
			// The listener is attached once per holder. getAdapterPosition is read at click time,
			// so the reported item is the row's current binding rather than the position it had
			// when the holder was created.
			bookRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(detailList.get(getAdapterPosition()));
				}
			});
		}
	}
	public interface OnItemClickListener {
		void onItemClick(BookDisplaySettingDetail bookDisplaySettingDetail);
	}
}
