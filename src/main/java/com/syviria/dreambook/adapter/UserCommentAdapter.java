/*
 * Shows user comments in a RecyclerView, one inflated row per entry of the list it was given.
 * onCreateViewHolder inflates a row and hands it the current click listener. onBindViewHolder
 * fills the name, the content, an optional time and an optional reply target from the entry at
 * that position. Taps on a row's content area go through the holder to MyItemClickListener with
 * the row's position.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.MethodUtil;

import java.util.List;

public class UserCommentAdapter extends RecyclerView.Adapter<UserCommentAdapter.ViewHolder> {

    private Context mContext;
    private List<UserCommentContent> mList;
    /**
     * Read only when a holder is created, so set it before the rows are first laid out; holders
     * built earlier keep the listener they got.
     */
    private MyItemClickListener mMyItemClickListener;

    public void setOnMyItemClickListener(MyItemClickListener listener){
        this.mMyItemClickListener = listener;
    }

    public  interface MyItemClickListener {
        public void onMyItemClick(View view, int pos);
    }


    public UserCommentAdapter(Context context, List<UserCommentContent> list){
        this.mContext = context;
        // The list is kept by reference, so the caller's later edits show up here and must be
        // followed by a notify call on this adapter.
        this.mList = list;
    }

    @Override
    public UserCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_comment_content_item,parent,false);
        return new ViewHolder(view,mMyItemClickListener);
    }



    @Override
    public void onBindViewHolder(UserCommentAdapter.ViewHolder holder, int position) {
            UserCommentContent content = mList.get(position);
            holder.tvUsername.setText(content.getNickname());
            holder.tvContent.setText(content.getContent());
            // A time of 0 means no time is shown; visibility is set in both branches because
            // holders are reused for other rows.
            if (content.getTime() == 0){
                holder.tvTime.setVisibility(View.GONE);
            }else{
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(MethodUtil.getInstance().dealTime(content.getTime()));
            }
            // With no reply target only the username shows, and setMaxWidth lifts the 6-em cap a
            // reused holder may still carry from a reply row; with a target, both names are capped
            // at 6 ems.
            if (TextUtils.isEmpty(content.getOldNickname())){
                holder.tvReply.setVisibility(View.GONE);
                holder.tvOldName.setVisibility(View.GONE);
                holder.tvUsername.setMaxWidth(Integer.MAX_VALUE);
            }else{
                holder.tvReply.setVisibility(View.VISIBLE);
                holder.tvOldName.setVisibility(View.VISIBLE);
                holder.tvUsername.setMaxEms(6);
                holder.tvOldName.setMaxEms(6);
                holder.tvOldName.setText(content.getOldNickname());
            }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvUsername;
        public TextView tvContent;
        public TextView tvTime;
        private MyItemClickListener mListener;
        public RelativeLayout rlContent;
        public TextView tvReply;
        public TextView tvOldName;


        public ViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvOldName = (TextView) itemView.findViewById(R.id.tv_oldname);
            this.mListener = listener;
            rlContent.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(mListener != null){
                // getLayoutPosition gives the row's position as currently drawn, sent along with
                // the tapped view.
                mListener.onMyItemClick(view,getLayoutPosition());
            }
        }
    }


}
