/*
 * A ListView adapter that reuses row views through a ViewHolder kept as the view's tag. getView
 * inflates listview_grade_item only when it is given no recycled view. It then shows the grade
 * name, with a check mark and blue text when the name equals mContent. setContent changes the
 * selection but does not notify, so the caller must refresh the list.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Grade;

import java.util.List;

/**
 * The list of the profile popup (grade, age or gender). The row whose name equals the current
 * content is checked and highlighted.
 */
public class MyGradeAdapter extends BaseAdapter {
    private Context mContext;
    private List<Grade> mList;
    private String mContent;

    public MyGradeAdapter(Context context, List<Grade> list, String content) {
        mContext = context;
        mList = list;
        mContent = content;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here: the ListView asks only for positions below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_grade_item, parent, false);
            holder = new ViewHolder();
            holder.mName = (TextView) convertView.findViewById(R.id.tv_grade_item);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.iv_grade_item);
            // The holder is stored as the tag so that recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mList.get(position).getGradeName();
        holder.mName.setText(name);
        // The match is exact and case-sensitive; a null name is never selected, and a null
        // mContent selects nothing.
        boolean selected = name != null && name.equals(mContent);
        // INVISIBLE rather than GONE keeps the check mark's space in the layout whether it shows
        // or not.
        holder.mCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.mName.setTextColor(mContext.getResources().getColor(selected ? R.color.text_blue_color : R.color.text_normal_color));
        return convertView;
    }

    class ViewHolder {
        TextView mName;
        ImageView mCheck;
    }
}
