/*
 * Backs a grid of tag labels on the attention-editing screen, colouring each tag by its colour
 * number. A tag is removed in two steps: setRemove marks a position and redraws, then remove drops
 * that entry from the list. addItem and remove also switch the screen's empty-state text off or on
 * as the list fills or empties.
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

import java.util.List;

public class AttentionAdapter extends BaseAdapter {
		/**
		 * Holds only the text view from the latest getView call; each call replaces it.
		 */
		private TextView mItem_text;
		// 是否可见
		boolean isVisible = true;
		public List<TagItem> mChannelList;
		/**
		 * Position marked for removal, or -1 when no position is marked.
		 */
		public int mRemove_position = -1;
		private EditMyAttentionActivity mContext;
	    private TextView mNoAttention;
		
		public AttentionAdapter(EditMyAttentionActivity context, List<TagItem> channelList){
			mContext = context;
			mChannelList = channelList;
			// The empty-state view is looked up in the activity's layout, so the adapter has to be
			// built after the activity has set its content view.
			mNoAttention = (TextView) context.findViewById(R.id.tv_no_attention);
		}

		
		@Override
		public int getCount() {
			return (mChannelList == null) ? 0 : mChannelList.size();
		}

		
		@Override
		public TagItem getItem(int position) {
			if(mChannelList != null && mChannelList.size() != 0){
				return mChannelList.get(position);
			}
			return null;
		}


		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call, so each cell starts from the layout's defaults
			// before the colour and hiding rules below are applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_red, null);
			mItem_text = (TextView) convertView.findViewById(R.id.text_item);
			TagItem temp = getItem(position);
			mItem_text.setText(temp.getName());
			// Colour numbers 1 to 5 each pick a text colour and a matching background shape. Any
			// other number keeps the layout's defaults.
			switch (temp.getColorNum()) {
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
			// When isVisible is false, the last cell stays in the layout but is drawn transparent.
			if (!isVisible && (position == -1 + mChannelList.size())) {
				mItem_text.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				mItem_text.setTextColor(mContext.getResources().getColor(android.R.color.transparent));
			}
			// A marked cell at position 0 is drawn transparent but keeps its space. A marked cell
			// anywhere else is set to GONE.
			if ((mRemove_position != -1) && (mRemove_position == position)) {
				if (mRemove_position == 0) {
					mItem_text.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					mItem_text.setTextColor(mContext.getResources().getColor(android.R.color.transparent));
				} else {
					mItem_text.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		/**
		 * Appends to the list passed in at construction, so the caller's list grows as well.
		 */
		public void addItem(TagItem channel) {
			mChannelList.add(channel);

			if (mChannelList.size() > 0) {
				mNoAttention.setVisibility(View.GONE);
			}

			notifyDataSetChanged();
		}
		public List<TagItem> getChannnelLst() {
			return mChannelList;
		}
		
		public void setRemove(int position){
			mRemove_position = position;
			notifyDataSetChanged();
		}
		
		public void remove(){
			if (!TextUtils.isEmpty(String.valueOf(mRemove_position))) {
				if (mRemove_position >= 0) {
					// After the entry is removed, the mark is reset to -1 so the next redraw shows
					// every remaining cell normally.
					mChannelList.remove(mRemove_position);
					mRemove_position = -1;

					if (mChannelList.size() == 0 || mChannelList == null) {
						mNoAttention.setVisibility(View.VISIBLE);
					}

					notifyDataSetChanged();
				}
			}
		}
		
		/**
		 * Swaps the list without calling notifyDataSetChanged or updating the empty-state view, so
		 * the caller has to refresh afterwards.
		 */
		public void setListDate(List<TagItem> list){
			mChannelList = list;
		}

		public boolean isVisible() {
			return isVisible;
		}
		
		public void setVisible(boolean visible) {
			isVisible = visible;
		}
	}
