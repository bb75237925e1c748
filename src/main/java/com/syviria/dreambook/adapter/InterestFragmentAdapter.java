/*
 * A RecyclerView adapter set up with the text answer row layout exam_adapter_wor_layout and an
 * InterestViewHolder. getItemCount returns 0, so a RecyclerView using it requests no rows, and
 * neither onCreateViewHolder nor onBindViewHolder is called. The answers passed to the constructor
 * are not kept, and holder clicks do nothing.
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
import com.syviria.dreambook.model.Answer;

import java.util.List;

public class InterestFragmentAdapter extends RecyclerView.Adapter {
    private Context mContext;

    public InterestFragmentAdapter(List<Answer> answers, Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.exam_adapter_wor_layout, null);
        return new InterestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches what onCreateViewHolder creates, which is always an InterestViewHolder.
        InterestViewHolder holder1= (InterestViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class InterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView answerView;
        private ImageView imageView;

        public InterestViewHolder(View view) {
            super(view);
            answerView = (TextView) view.findViewById(R.id.answer_content);

            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
