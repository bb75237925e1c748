/*
 * Lists a book's resource entries in a RecyclerView. Each entry is a map with a "resNum" text and
 * a "type" that chooses the icon. myNotify swaps in a new list and redraws every row, and a
 * divider line separates rows except after the last one.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;

import java.util.List;
import java.util.Map;

/**
 * 绘本资源编号列表适配器
 */

public class BookResNumberAdapter extends RecyclerView.Adapter<BookResNumberAdapter.ViewHolder> {

    private Context mContext;
    private List<Map<String, String>> mList;

    public BookResNumberAdapter(Context context, List<Map<String, String>> list) {
        this.mContext = context;
        this.mList = list;
    }


    /**
     * Replaces the list reference and refreshes all rows; a null list is allowed, because
     * getItemCount treats it as empty.
     */
    public void myNotify(List<Map<String, String>> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public BookResNumberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_res_number_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, String> map = mList.get(position);
        holder.tvResNum.setText(map.get("resNum"));
        // With 4 items, only position 3 hides the line; other rows set it visible again, since a
        // recycled row may have been the last one before.
        if (position == mList.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        // Known types are "audio", "video", "image", "model" (AR icon), "link" and "spine2d"; any
        // other or missing type sets no icon here. Each literal is compared against the type, so a
        // null type does not throw.
        String type = map.get("type");
        if ("audio".equals(type)) {
            holder.ivIcon.setImageResource(R.drawable.icon_bookdetail_source_audio);
        } else if ("video".equals(type)) {
            holder.ivIcon.setImageResource(R.drawable.icon_bookdetail_source_video);
        } else if ("image".equals(type)) {
            holder.ivIcon.setImageResource(R.drawable.icon_bookdetail_source_image);
        } else if ("model".equals(type)) {
            holder.ivIcon.setImageResource(R.drawable.icon_bookdetail_source_ar);
        } else if ("link".equals(type)) {
            holder.ivIcon.setImageResource(R.drawable.icon_bookdetail_source_link);
        } else if ("spine2d".equals(type)) {
            holder.ivIcon.setImageResource(R.drawable.icon_bookdetail_source_2dspine);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private View vLine;
        public TextView tvResNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvResNum = (TextView) itemView.findViewById(R.id.tv_res_num);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

}
