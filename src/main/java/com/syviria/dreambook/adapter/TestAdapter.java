/*
 * Shows the options of one quiz question as a list, as text rows or as picture tiles depending on
 * the question type. The shared Test object holds both the options and the chosen answer. Binding
 * reads the selected id from it, and a tap writes the chosen option's id and correctness back into
 * it, then rebinds every row. smallSize only changes the text size and top spacing when a holder
 * is created.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Option;
import com.syviria.dreambook.model.Test;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.WordTypeViewHolder>{
    private Context context;
    private Test test;
    private boolean smallSize;

    public TestAdapter(Context context, Test test, boolean smallSize) {
        this.context = context;
        this.test = test;
        this.smallSize = smallSize;
    }

    @Override
    public WordTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WordTypeViewHolder holder = null;
        View view;
        // 0: text options, 1: picture options
        switch (test.getType()) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.test_word_type_item, parent, false);
                holder = new WordTypeViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.test_pic_type_item, parent, false);
                // PicTypeViewHolder extends WordTypeViewHolder, so both kinds fit the adapter's
                // declared holder type and share its click handling.
                holder = new PicTypeViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(WordTypeViewHolder holder, int position) {
        Option option = test.getOptions().get(position);
        holder.answerView.setText(option.getAnswer());
        // The option is stored as the tag so the click handler reads the option the holder
        // currently shows, which changes as holders are recycled.
        holder.answerView.setTag(option);
        // Selection is worked out from the Test on every bind: each option whose id equals
        // getSelectId is marked selected, and all others are cleared.
        if (test.getSelectId() == (option.getId())) {
            holder.answerView.setSelected(true);
            holder.view.setSelected(true);
        } else {
            holder.answerView.setSelected(false);
            holder.view.setSelected(false);
        }
        if (holder instanceof PicTypeViewHolder) {
            // Picture tiles also mark the whole item as selected and show the overlay view only
            // for the chosen option.
            if (holder.answerView.isSelected()) {
                ((PicTypeViewHolder) holder).itemView.setSelected(true);
                ((PicTypeViewHolder) holder).foreBgView.setVisibility(View.VISIBLE);
            } else {
                ((PicTypeViewHolder) holder).itemView.setSelected(false);
                ((PicTypeViewHolder) holder).foreBgView.setVisibility(View.GONE);
            }
            PicassoManager.getInstance().displayBookIcon(option.getImgPath(), ((PicTypeViewHolder) holder).pic);
        }
    }

    @Override
    public int getItemCount() {
        return test.getOptions().size();
    }

    public class WordTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView answerView;
        protected View view;

        public WordTypeViewHolder(View itemView) {
            super(itemView);
            answerView = (TextView) itemView.findViewById(R.id.rb);
            view = itemView.findViewById(R.id.view);
            if (smallSize) {
                // Compact mode uses 16dip text and removes the inner view's top margin; that
                // view's layout params must be LinearLayout.LayoutParams or the cast fails. Normal
                // mode uses 19dip.
                answerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = 0;
                view.setLayoutParams(params);
            } else {
                answerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Option option = (Option) answerView.getTag();
            test.setSelectId(option.getId());
            test.setAnswerRight(option.isCorrect());
            // notifyDataSetChanged rebinds all rows, which clears the previous choice and
            // highlights the new one, since the selection lives only in Test.
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the picture and the selection overlay on top of the text row's views. It reuses the
     * parent constructor, so text sizing and click wiring are the same for both kinds.
     */
    private class PicTypeViewHolder extends WordTypeViewHolder {
        public ImageView pic;
        public View foreBgView;
        public PicTypeViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            foreBgView = itemView.findViewById(R.id.test_pic_bg);
        }

    }
}
