/*
 * Feeds a list of CoinPrice entries to an AdapterView, one recharge_item row per entry, showing a
 * coin count, a price formatted through the rmb string resource and an icon loaded with Picasso.
 * Rows are recycled through a ViewHolder kept as the view's tag, so getView inflates the layout
 * and looks up child views only when no convertView is passed in.
 */
package com.syviria.dreambook.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.CoinPrice;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getView always read the caller's current list contents.
     */
    private ArrayList<CoinPrice> mCoinPrices;

    public RechargeAdapter(ArrayList<CoinPrice> coinPrices){
        mCoinPrices = coinPrices;
    }
    @Override
    public int getCount() {
        return mCoinPrices.size();
    }

    @Override
    public Object getItem(int position) {
        return mCoinPrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so they shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_item, parent, false);
            holder = new ViewHolder();
            holder.mMxbView = (TextView)convertView.findViewById(R.id.mxb_view);
            holder.mRmbView = (TextView)convertView.findViewById(R.id.rmb_view);
            holder.mIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CoinPrice coinPrice = mCoinPrices.get(position);
        // Appending "" turns the count into a String; an int passed directly would select the
        // setText(int) overload, which reads a string resource ID.
        holder.mMxbView.setText(coinPrice.getOriginalCoinNum() + "");
        holder.mRmbView.setText(String.format(parent.getContext().getResources().getString(R.string.rmb), coinPrice.getCoinPrice()));
        // Picasso loads only when a URL is present, and it shows the default diamond drawable both
        // while loading and on failure.
        if (!TextUtils.isEmpty(coinPrice.getIconURL())) {
            Picasso.with(convertView.getContext()).load(coinPrice.getIconURL()).placeholder(R.drawable.icon_dream_diamond_default).error(R.drawable.icon_dream_diamond_default).into(holder.mIcon);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView mMxbView, mRmbView;
        private ImageView mIcon;
    }
}
