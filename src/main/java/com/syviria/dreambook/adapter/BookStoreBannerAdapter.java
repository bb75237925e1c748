/*
 * Supplies banner images for an endlessly scrolling carousel: a non-empty list reports
 * Integer.MAX_VALUE items, and each virtual position wraps onto the real list by modulo. Each
 * bound item view carries its PressBanner as a tag, and a tap on the image is passed, debounced,
 * to the listener given to setOnBannerItemClick.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.view.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookStoreBannerAdapter extends RecyclerView.Adapter<BookStoreBannerAdapter.ViewHolder>{

    private ArrayList<PressBanner> mList;
    private Context mContext;

    private BannerItemClickListener mBannerItemClickListener;

    /**
     * The listener is copied into each holder when it is created, so it must be set before the
     * first onCreateViewHolder; holders made earlier keep a null listener.
     */
    public void setOnBannerItemClick(BannerItemClickListener bannerItemClickListener) {
        mBannerItemClickListener = bannerItemClickListener;
    }

    public BookStoreBannerAdapter(Context context, ArrayList<PressBanner> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 获取layout，初始化整个内容项
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_store_banner_item,parent,false);
        return new ViewHolder(view,mBannerItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Maps the virtual position onto the real list: with 3 banners, position 7 shows index 1.
        // An empty list reports no items, so this is not reached with an empty list.
        PressBanner pressBanner = mList.get(position % mList.size());
        // A missing URL shows the fallback drawable directly instead of starting a Picasso load.
        if(TextUtils.isEmpty(pressBanner.getBannerURL())){
            holder.mRivBanner.setImageResource(R.drawable.banner_nodata_bg);
        }else {
            Picasso.with(mContext).load(pressBanner.getBannerURL()).placeholder(R.drawable.banner_nodata_bg).error(R.drawable.banner_nodata_bg).into(holder.mRivBanner);
        }
        // The tag lets a click handler read the bound banner from the itemView passed to
        // onBannerItemClick.
        holder.itemView.setTag(pressBanner);

    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the carousel keep scrolling in one direction without reaching an
        // end.
        return (mList == null || mList.isEmpty()) ? 0 : Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RoundAngleImageView mRivBanner;
        /**
         * Time of the last accepted click in milliseconds; it starts at 0, so the first click
         * always passes.
         */
        private long mClickTime;
        private BannerItemClickListener mListener;

        public ViewHolder(View view,BannerItemClickListener listener) {
            super(view);
            mRivBanner = (RoundAngleImageView)view.findViewById(R.id.riv_banner);
            mListener = listener;
            mRivBanner.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps within 800 ms of the last accepted one are ignored; e.g. after an accepted tap
            // at t, a tap at t+500 is dropped and one at t+900 passes and becomes the new
            // reference.
            if (System.currentTimeMillis() - mClickTime < 800)
            {
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (mListener!=null){
                mListener.onBannerItemClick(this.itemView);
            }
        }
    }

    public interface BannerItemClickListener{
        void onBannerItemClick(View view);
    }
}
