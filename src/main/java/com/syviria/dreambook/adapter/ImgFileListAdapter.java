/*
 * Lists image folders in a ListView, each row showing a folder's name, its picture count and a
 * cover image. Each row's data is a map read by the keys fileName, fileCount and imgPath. The
 * cover path is handed to LocalPhotosUtil, which loads it into the recycled ImageView.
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
import com.syviria.dreambook.util.LocalPhotosUtil;

import java.util.HashMap;
import java.util.List;

public class ImgFileListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each map is expected to hold the keys fileName, fileCount and imgPath; fileCount is shown as
     * text exactly as stored.
     */
    private List<HashMap<String, String>> listData;

    public ImgFileListAdapter(Context context, List<HashMap<String, String>> listData) {
        this.context = context;
        this.listData = listData;
    }


    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.imgfileadapter, null);
            holder.photoImgview = (ImageView) view.findViewById(R.id.filephoto_imgview);
            holder.fileCount = (TextView) view.findViewById(R.id.filecount_textview);
            holder.fileName = (TextView) view.findViewById(R.id.filename_textview);
            // The tagged holder lets a recycled row skip the three view lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.fileName.setText(listData.get(position).get("fileName"));
        holder.fileCount.setText(listData.get(position).get("fileCount"));
        String photo_path = listData.get(position).get("imgPath");
        // Loading goes through the LocalPhotosUtil instance for this context, given the target
        // view and the file path.
        LocalPhotosUtil.getInstance(context).imgExcute(holder.photoImgview,photo_path);
        return view;
    }

    class Holder {
        private ImageView photoImgview;
        private TextView fileCount, fileName;
    }
}
