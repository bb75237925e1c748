/*
 * Lists text options in a ListView and marks one selected row with an indicator image. The
 * selected index is held in mPosition and set through setPosition. getView shows the image only on
 * the row at that index and hides it on every other row.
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

import java.util.List;

public class InformAdapter extends BaseAdapter{

    private Context mContext;
    private List<String> mList;
    /**
     * -1 matches no row, so at first no indicator is shown.
     */
    private int mPosition=-1;

    public InformAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setPosition(int mPosition) {
        // Only stores the index; rows show the change when the list next calls getView, for
        // example after notifyDataSetChanged.
        this.mPosition = mPosition;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder=null;
        View itemView=null;
        if (convertView==null){
            mViewHolder=new ViewHolder();
            itemView= LayoutInflater.from(mContext).inflate(R.layout.listview_inform_item,null,false);
            mViewHolder.mTextView=(TextView)itemView.findViewById(R.id.tv_inform_item);
            mViewHolder.mImageView=(ImageView)itemView.findViewById(R.id.iv_inform_item);
            itemView.setTag(mViewHolder);

        }else {
            itemView=convertView;
            mViewHolder=(ViewHolder)itemView.getTag();

        }

        mViewHolder.mTextView.setText(mList.get(position));

        // Both branches set visibility, so a recycled row never keeps another row's indicator.
        if (mPosition==position){
            mViewHolder.mImageView.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.mImageView.setVisibility(View.GONE);
        }

        return itemView;
    }

    class ViewHolder{
        ImageView mImageView;
        TextView mTextView;
    }
}
