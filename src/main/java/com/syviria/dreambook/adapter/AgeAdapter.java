/*
 * Shows a list of Grade entries in a list widget, one grade name per row. Row views are reused
 * through a ViewHolder stored as the view's tag.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Grade;

import java.util.List;

public class AgeAdapter extends BaseAdapter {
	private List<Grade> MGradeList = null;
	private Context mContext = null;
	private LayoutInflater layoutInflater;

	public AgeAdapter(Context mContext, List<Grade> grades) {
		this.mContext = mContext;
		MGradeList = grades;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return MGradeList.size();
	}

	@Override
	public Object getItem(int position) {
		return MGradeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered. Keeping the holder in the tag
		// saves a findViewById on every bind.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.dialog_child_age_listview_item, null);
			TextView tvAge = (TextView) convertView.findViewById(R.id.tv_age_info);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = tvAge;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Grade grade = MGradeList.get(position);
		viewHolder.mTextView.setText(grade.getGradeName());
		return convertView;
	}

	/**
	 * Caches the row's TextView so rebinding only sets its text.
	 */
	class ViewHolder {
		TextView mTextView;
	}
}
