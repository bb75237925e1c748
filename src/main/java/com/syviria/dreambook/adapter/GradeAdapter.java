/*
 * Feeds grade names into a ListView, one TextView per Grade. getView reuses a recycled row's
 * ViewHolder from the view tag, and it inflates the layout and looks up the TextView only when no
 * row is handed in.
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

public class GradeAdapter extends BaseAdapter {
    private List<Grade> MGradeList = null;
    private Context mContext = null;
    private LayoutInflater layoutInflater;

    public GradeAdapter(Context mContext, List<Grade> mGradeList) {
        this.mContext = mContext;
        this.MGradeList = mGradeList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no empty fallback here.
        return MGradeList.size();
    }

    @Override
    public Object getItem(int position) {
        return MGradeList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.dialog_child_grade_listview_item, null);
            TextView mTextView = (TextView) convertView.findViewById(R.id.textView1);
            mViewHolder = new ViewHolder();
            mViewHolder.mTextView = mTextView;

            // Storing the holder in the tag lets later calls for this row skip findViewById.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Grade mGrade = MGradeList.get(position);
        mViewHolder.mTextView.setText(mGrade.getGradeName());
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
    }

}
