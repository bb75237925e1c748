/*
 * Shows local image paths in a three-column grid of square cells. getView works out the cell size
 * from the screen width on every call and reuses recycled rows through a tagged Holder. It passes
 * each path to LocalPhotosUtil to load into the cell's ImageView.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.LocalPhotosUtil;

import java.util.List;

public class ImgsAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public ImgsAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Three equal columns after taking 6dp off the screen width. For example, 1080px at
        // density 3 gives dip2px 18, and (1080-18)/3 = 354px per side.
        int width = (wm.getDefaultDisplay().getWidth() - dip2px(context, 5 + 1)) / 3;
        // Height equals width, so each cell is square.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_img_item, null);
            holder = new Holder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_pic_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        String path = data.get(position);
        LocalPhotosUtil.getInstance(context).imgExcute(holder.imageView, path);

        // Applied on every call, so recycled rows also pick up the current size.
        view.setLayoutParams(lp);
        return view;
    }

    public class Holder {
        private ImageView imageView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 6dp at density 1.5 is 9.0,
        // plus 0.5 gives 9.5, which casts to 9.
        return (int) (dpValue * scale + 0.5f);
    }
}
