/*
 * RecyclerView adapter that reports zero items, so RecyclerView never calls it to create or bind a
 * holder and the list it backs shows nothing.
 */
package com.syviria.dreambook.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CommentBookAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
