/*
 * Feeds a ListView of age strings and highlights the row whose text equals the current age. The
 * caller's click listener is attached to each row's TextView, which carries the age string as its
 * tag. After a choice, the caller passes the new age to notifyDataSetChanged(String) so every row
 * is redrawn with the new highlight.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syviria.dreambook.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAgeAdapter extends BaseAdapter{

    private Context mContext = null;
    private LayoutInflater layoutInflater = null;

    private List<String> listAges = new ArrayList<String>();
    private int mPosition = -1;
    private String currentAge = "0";
    private View.OnClickListener onClickListener;

    public SelectAgeAdapter(Context mContext, List<String> listAges, String currentAge,View.OnClickListener onClickListener)
    {
        this.mContext = mContext;
        this.listAges = listAges;
        this.currentAge = currentAge;
        this.onClickListener = onClickListener;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Updates the selected age before redrawing; the plain notifyDataSetChanged() keeps the old
     * highlight.
     */
    public void notifyDataSetChanged(String currentAge)
    {
        this.currentAge = currentAge;
        notifyDataSetChanged();
    }

    public void setPosition(int position)
    {
        this.mPosition = position;
    }

    @Override
    public int getCount() {
        return listAges.size();
    }

    @Override
    public Object getItem(int position) {
        return listAges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder
    {
        TextView tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A fresh row gets its TextView looked up once and stored in the view's tag; recycled rows
        // reuse that holder.
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.listview_select_age_item, null);
            viewHolder.tv = (TextView)convertView.findViewById(R.id.tv_grade_item);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv.setText(listAges.get(position));
        // The tag is the age string the shared click listener can read.
        viewHolder.tv.setTag(listAges.get(position));
        // currentAge must not be null, since equals is called on it. Both branches set background
        // and text colour because a recycled row may still show the highlight of another age.
        if(currentAge.equals(listAges.get(position))){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.black));
        }else{
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.book_percent_bg));
        }
        viewHolder.tv.setOnClickListener(onClickListener);
        return convertView;
    }

}
