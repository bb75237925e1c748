/*
 * Lists friends in a RecyclerView with a name and an avatar per row, and reports row taps to a
 * RecyItemListener set by the caller. Rows are inflated into their parent. Each bind sets the
 * avatar from the friend's icon URL or, when there is none, from a default picked by user id.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Friend;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendHolder> {

    private Context mContext;
    private List<Friend> mList;
    /**
     * Must be set before any row is tapped; the click handler calls it without a null check.
     */
    private RecyItemListener mRecyItemListener;

    public interface RecyItemListener {
        void onItemClickListener(View view, int position);
    }

    public FriendAdapter(Context mContext, List<Friend> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setmRecyItemListener(RecyItemListener mRecyItemListener) {
        this.mRecyItemListener = mRecyItemListener;
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.activity_friend_item,parent,false);
        return new FriendHolder(view);
    }

    @Override
    public void onBindViewHolder(final FriendHolder holder, final int position) {
        // A null entry skips all binding, so a recycled holder keeps the name, avatar and listener
        // of the row it showed before.
        Friend friend=mList.get(position);
        if (friend!=null){
            holder.mUserName.setText(friend.getmUserName());
            String iconUrl=friend.getmUserIcon();
            if (!TextUtils.isEmpty(iconUrl)){
                Picasso.with(mContext).load(iconUrl).error(R.drawable.message_dreamer_default).into(holder.mUserIcon);
            }else {
                // Without an icon URL, user id 0 gets message_dreamer_default and any other id
                // gets default_friend_bg.
                if (friend.getmUserId()==0){
                    Picasso.with(mContext).load(R.drawable.message_dreamer_default).error(R.drawable.message_dreamer_default).into(holder.mUserIcon);
                }else {
                    Picasso.with(mContext).load(R.drawable.default_friend_bg).error(R.drawable.message_dreamer_default).into(holder.mUserIcon);
                }
            }

            // A new listener is made on each bind and captures this position, which stays correct
            // only while the list is not changed without a rebind.
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecyItemListener.onItemClickListener(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mList==null){
            return 0;
        }
        return mList.size();
    }

    static class FriendHolder  extends RecyclerView.ViewHolder{

        public TextView mUserName;
        public ImageView mUserIcon;
        public LinearLayout mLinearLayout;

        public FriendHolder(View itemView) {
            super(itemView);
            mUserName=(TextView)itemView.findViewById(R.id.tv_msg_sender_name);
            mUserIcon=(ImageView)itemView.findViewById(R.id.img_msg_sender_logo);
            mLinearLayout=(LinearLayout)itemView.findViewById(R.id.front_view);
        }
    }
}
