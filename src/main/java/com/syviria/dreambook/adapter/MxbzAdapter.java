/*
 * Lists Mxbz exchange options from coin_to_mxz_item and reports taps on the ones the balance can
 * afford. The balance mMxz and the selected index mPosition are only read while binding. The
 * adapter never changes mPosition on a tap, so the caller picks an option through setPosition and
 * then notifies the adapter to redraw. onClick reads the enabled state set during binding, so taps
 * on unaffordable rows never reach the listener.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Mxbz;

import java.util.List;

/**
 * The coin-for-MXZ exchange options. An option costing more MXZ than the balance is greyed out and
 * cannot be picked; the picked one is highlighted.
 */
public class MxbzAdapter extends RecyclerView.Adapter<MxbzAdapter.ViewHolder> {
    private Context mContext;
    private List<Mxbz> mList;
    /**
     * The MXZ balance that each option's MXZ cost is compared with.
     */
    private double mMxz;
    /**
     * -1 until an option is picked.
     */
    private int mPosition = -1;
    private OnRecyclerViewItemClickListener mListener;

    public MxbzAdapter(Context context, List<Mxbz> list, double mxz) {
        mContext = context;
        mList = list;
        mMxz = mxz;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    public void setMxz(double mxz) {
        // Takes effect only on rows bound after the caller notifies the adapter.
        mMxz = mxz;
    }

    public void setPosition(int position) {
        // Same as setMxz: the highlight moves only when rows are rebound.
        mPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coin_to_mxz_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Mxbz mxbz = mList.get(position);
        holder.mTvMxb.setText(String.valueOf(mxbz.getMxb()));
        holder.mTvMxz.setText(String.valueOf(mxbz.getMxz()));
        // The comparison includes equality: with a balance of 50, an option costing 50 is enabled,
        // while one costing 60 is disabled and drawn at 0.4 alpha.
        boolean enough = mxbz.getMxz() <= mMxz;
        holder.itemView.setEnabled(enough);
        holder.itemView.setAlpha(enough ? 1f : 0.4f);
        // The background is set on every bind, so a recycled row loses an old highlight.
        holder.itemView.setBackgroundResource(position == mPosition
                ? R.drawable.for_android_img_payoption_bg_sel : R.drawable.for_android_img_payoption_bg);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvMxb;
        private TextView mTvMxz;

        ViewHolder(View itemView) {
            super(itemView);
            mTvMxb = (TextView) itemView.findViewById(R.id.tv_mxb);
            mTvMxz = (TextView) itemView.findViewById(R.id.tv_mxz);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // v is the item view, whose enabled state onBindViewHolder set from the balance.
            if (mListener != null && position != RecyclerView.NO_POSITION && v.isEnabled()) {
                mListener.onItemClick(v, mList.get(position));
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Mxbz mx);
    }
}
