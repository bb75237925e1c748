/*
 * Supplies text items to a Gallery and highlights the item whose index was set through
 * setPosition. getView reuses each row's TextView through a tag holder and styles it as selected
 * or not by comparing its position with mPosition. Tapping a row's text calls back selectItem on
 * the given OpeartionGalleryView, which is left to update the selection.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.util.List;

public class OperationGalleryAdapter extends BaseAdapter {
	private List<String> mItems = null;
	private Context mContext = null;
	private OpeartionGalleryView mOpeartionGalleryView = null;
	private Gallery.LayoutParams mLayoutParams = null;
	/**
	 * Index of the highlighted item; -1 means none is highlighted.
	 */
	private int mPosition = -1;
	/**
	 * gallery适配器
	 * @param context 显示
	 * @param items gallery列表数据源
	 * @param opeartionGalleryView gallery选择
	 */
	public OperationGalleryAdapter(Context context, List<String> items,
								   OpeartionGalleryView opeartionGalleryView) {
		mContext = context;
		mItems = items;
		mOpeartionGalleryView = opeartionGalleryView;
		mLayoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Setting the position redraws all rows so the old highlight is cleared and the new one
	 * applied.
	 */
	public void setPosition(int position){
		mPosition = position;
		notifyDataSetChanged();
	}
	
	private class ValueHolder {
		private TextView mTextView;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns the position itself as a boxed Integer instead of a
		// String.
		return mItems != null && position >= 0 && position < mItems.size() ? mItems.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ValueHolder valueHolder = null;
		if (convertView == null) {
			valueHolder = new ValueHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.opeartion_gallery_filter_item,
					null);
			valueHolder.mTextView = (TextView)convertView.findViewById(R.id.tv_operation_name);
			convertView.setTag(valueHolder);
		} else {
			valueHolder= (ValueHolder) convertView.getTag();
		}
		valueHolder.mTextView.setText(mItems.get(position));
		// Selected row is blue at 14 dip; other rows are white at 13 dip with a top padding from
		// login_register_1.
		if (mPosition == position) {
			valueHolder.mTextView.setTextColor(mContext.getResources().
					getColor(R.color.text_blue_color));
			valueHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		} else {
			valueHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
			valueHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
			valueHolder.mTextView.setPadding(0, (int)mContext.getResources().getDimension(
					R.dimen.login_register_1), 0, 0);
		}
		// A fresh listener is set on each bind so the captured position matches the row's current
		// item.
		valueHolder.mTextView.setOnClickListener(new View.OnClickListener() { // 点击选中该项
			@Override
			public void onClick(View v) {
				if (mOpeartionGalleryView != null) {
					mOpeartionGalleryView.selectItem(position);
				}
			}
		});
		return convertView;
	}

}
