/*
 * Backs a grid of tags shown in EditMyAttentionActivity, coloured by each item's colour number and
 * able to hide one cell while it is being removed. The activity first calls setRemove to mark a
 * position, which redraws that cell hidden, and then remove to take it out of the list. addItem
 * puts a tag at the front and remove hides the "choose other tag" label once the list is empty, so
 * that label tracks whether the list has entries.
 */
package com.syviria.dreambook.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.EditMyAttentionActivity;
import com.syviria.dreambook.model.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Gridview适配器
 * 
 */
public class OtherTagAdapter extends BaseAdapter {
	private EditMyAttentionActivity mContext;
	private TextView mItem_text;
	boolean isVisible = true;
	/**
	 * Position marked for removal by setRemove; -1 means none, and remove() does nothing until it
	 * is at least 0.
	 */
	public int mRemove_position = -1;
	public List<TagItem> mChannelList;
	private TextView mChooseOtherTag = null;

	public OtherTagAdapter(EditMyAttentionActivity context,
						   List<TagItem> channelList){
		this.mContext=context;
		this.mChannelList=channelList;
		// Looked up from the activity's own layout, so the adapter must be built after the
		// activity has set its content view.
		mChooseOtherTag = (TextView) mContext.findViewById(R.id.tv_choose_other_tag);
	}

	@Override
	public int getCount(){
		return mChannelList == null ? 0 : mChannelList.size();
	}

	@Override
	public TagItem getItem(int position){
		// Returns null for an empty or null list; otherwise an out-of-range position throws from
		// List.get.
		if (mChannelList != null && mChannelList.size() != 0){
			return mChannelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A new view is inflated on every call and convertView is never reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_blue, null);
		mItem_text = (TextView) convertView.findViewById(R.id.text_item);
		TagItem item = getItem(position);
		mItem_text.setText(item.getName());

		// Colour numbers 1 to 5 pick a matching text colour and background shape; any other number
		// keeps the layout's defaults.
		switch (item.getColorNum())
		{
			case 1:
				mItem_text.setTextColor(Color.parseColor("#F83142"));
				mItem_text.setBackgroundResource(R.drawable.shape_textview_83142);
				break;
			case 2:
				mItem_text.setTextColor(Color.parseColor("#FF6B40"));
				mItem_text.setBackgroundResource(R.drawable.shape_textview_640);
				break;
			case 3:
				mItem_text.setTextColor(Color.parseColor("#2BC5E1"));
				mItem_text.setBackgroundResource(R.drawable.shape_textview_251);
				break;
			case 4:
				mItem_text.setTextColor(Color.parseColor("#FFA000"));
				mItem_text.setBackgroundResource(R.drawable.shape_textview_000);
				break;
			case 5:
				mItem_text.setTextColor(Color.parseColor("#5BD800"));
				mItem_text.setBackgroundResource(R.drawable.shape_textview_5800);
				break;

		}

		// When isVisible is false the first cell stays in place but has transparent text and
		// background.
		if (!isVisible && position == 0){
			mItem_text.setBackgroundColor(mContext.getResources().getColor(
					android.R.color.transparent));
			mItem_text.setTextColor(mContext.getResources().getColor(
					android.R.color.transparent));
		}
		// A cell marked for removal at position 0 is made transparent so the grid keeps its first
		// slot, while any other marked cell is set GONE.
		if (mRemove_position == position){
			if (mRemove_position == 0){
				mItem_text.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.transparent));
				mItem_text.setTextColor(mContext.getResources().getColor(
						android.R.color.transparent));
			}else{
				mItem_text.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public List<TagItem> getChannnelLst(){
		return mChannelList;
	}

	/** 添加频道 */
	public void addItem(TagItem tagItem){
		// New tags go to the front, so existing items shift one position and a pending
		// mRemove_position would then point at a different item.
		mChannelList.add(0, tagItem);
		if (mChannelList.size() != 0){
			mChooseOtherTag.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	/** 设置删除的position */
	public void setRemove(int position){
		mRemove_position = position;
		notifyDataSetChanged();
	}

	public void remove(){
		if (!TextUtils.isEmpty(String.valueOf(mRemove_position)) && mRemove_position >= 0){
			// Removes by index, then resets the marker to -1 so no cell stays hidden after the
			// redraw.
			mChannelList.remove(mRemove_position);
			mRemove_position = -1;
			if (mChannelList.size() == 0 || mChannelList == null)
			{
				mChooseOtherTag.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
		}
	}

	/** 设置频道列表 */
	public void setListDate(ArrayList<TagItem> channelList){
		// Swaps the list without notifyDataSetChanged, so the caller must trigger a redraw.
		mChannelList = channelList;
	}

	/** 获取是否可见 */
	public boolean isVisible(){
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible){
		isVisible = visible;
	}

}
