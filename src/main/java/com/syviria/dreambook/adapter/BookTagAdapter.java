/*
 * Fills a grid of tag cells, each showing a TagItem's name. A cell is highlighted green with white
 * text when its id matches any entry in the selected list. The holder keeps the background and
 * text colours the cell had when first inflated, so a recycled cell is reset before the highlight
 * is decided. Binding also marks matching TagItems as selected (value 1) and never clears that
 * mark.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.TagItem;

import java.util.List;

/**
 * 测试选择标签
 *
 */
public class BookTagAdapter extends BaseAdapter {  
    private List<TagItem> mList;
    private List<TagItem> mSelectedList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
  
    public BookTagAdapter(Context mContext,List<TagItem> mList,List<TagItem> mSelectedList) {
        this.mContext = mContext;
        this.mList=mList;
        this.mSelectedList = mSelectedList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
  
    @Override  
    public int getCount() {  
        return mList.size();
    }  
  
    @Override  
    public Object getItem(int position) {  
        return mList.get(position);
    }  
  
    @Override  
    public long getItemId(int position) {  
        // The item id is just the position, so ids are not stable when the list order changes.
        return position;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
  
        ViewHolder mHolder = null;
        if (convertView == null) {  
            mHolder = new ViewHolder();  
            convertView = mLayoutInflater.inflate(R.layout.gridview_item_green, null);
            mHolder.mTextView = (TextView) convertView.findViewById(R.id.text_item);
            // The defaults are captured from the freshly inflated view, before any highlight can
            // change it.
            mHolder.mDefaultBackground = mHolder.mTextView.getBackground();
            mHolder.mDefaultTextColors = mHolder.mTextView.getTextColors();
            convertView.setTag(mHolder);  
        } else {
            mHolder = (ViewHolder) convertView.getTag();  
        }  
        mHolder.mTextView.setText(mList.get(position).name);
        // A reused convertView may still carry another tag's highlight, so the defaults are
        // restored on every bind.
        mHolder.mTextView.setBackgroundDrawable(mHolder.mDefaultBackground);
        mHolder.mTextView.setTextColor(mHolder.mDefaultTextColors);
        // Each cell scans the whole selected list and compares ids, so the cost grows with the
        // selected count times the number of cells drawn.
        for(int i = 0 ;i < mSelectedList.size();i ++){
        	if(mSelectedList.get(i).getId() == mList.get(position).getId()){
        		mHolder.mTextView.setBackgroundResource(R.drawable.shape_content_green);
                mHolder.mTextView.setTextColor(Color.WHITE);
                // Binding writes into the model, so whether a TagItem counts as selected depends
                // on its cell having been drawn.
                mList.get(position).setSelected(1);
        	}
        }
  
        return convertView;
    }  
  
    class ViewHolder {  
        TextView mTextView;  
        Drawable mDefaultBackground;
        ColorStateList mDefaultTextColors;
    }  
  
}
