/*
 * Grid adapter for choosing a page: each cell shows a CustomBitmap as a rounded thumbnail, a page
 * label and a check mark. The check mark shows the pressed image only for the bitmap whose page
 * index equals the selected index. The selection is kept as a page-index string rather than a
 * position. setFlag moves it to a given position's page and refreshes the grid, and the cell count
 * comes from the bitmap list.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.util.ARUtil;

import java.util.List;

public class ChangePageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<PageMarker> mPageMarker;
    private List<CustomBitmap> mPhotos;
    /**
     * Corner radius in pixels from login_register_5, applied to every thumbnail.
     */
    private int roundPx;
    /**
     * Page index of the selected bitmap, compared with equals against each bitmap's index in
     * getView.
     */
    private String mSelectedPageIndex;

    class ViewHolder {
        ImageView ivMaker;
        TextView tvPageNumber;
        ImageView ivSelected;
    }

    public ChangePageAdapter(Context context,
                             List<CustomBitmap> listPhotos, List<PageMarker> listMarker, String pageIndex) {
        mContext = context;
        mPhotos = listPhotos;
        mPageMarker = listMarker;
        inflater = LayoutInflater.from(context);
        mSelectedPageIndex = pageIndex;
        roundPx = context.getResources().getDimensionPixelSize(R.dimen.login_register_5);
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new cell inflates the layout and keeps its views in a ViewHolder tag; a recycled cell
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_try_page_item, parent, false);
            ImageView ivMaker = (ImageView) convertView.findViewById(R.id.iv_marker);
            TextView tvPageNumber = (TextView) convertView.findViewById(R.id.page_number);
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder = new ViewHolder();
            holder.ivMaker = ivMaker;
            holder.tvPageNumber = tvPageNumber;
            holder.ivSelected = ivSelected;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomBitmap customBitmap = mPhotos.get(position);
        Bitmap photo = customBitmap.getBitmap();
        if (customBitmap.getPageIndex().equals(mSelectedPageIndex)) {
            holder.ivSelected.setImageResource(R.drawable.btn_ok_press);
        } else {
            holder.ivSelected.setImageResource(R.drawable.btn_ok_nor);
        }
        // Rounding is applied at bind time, each time the cell is shown.
        holder.ivMaker.setImageBitmap(ARUtil.getInstance().getRoundedCornerBitmap(photo, roundPx));
        // The label counts from 1: position 0 shows the di string, then 1, then the page string.
        holder.tvPageNumber.setText(mContext.getString(R.string.di) + (position + 1) + mContext.getString(R.string.page));
        return convertView;
    }

    /**
     * Selects by position: that bitmap's page index becomes the selection, so the check mark
     * follows the page.
     */
    public void setFlag(int position) {
        mSelectedPageIndex = mPhotos.get(position).getPageIndex();
        this.notifyDataSetChanged();
    }
}
