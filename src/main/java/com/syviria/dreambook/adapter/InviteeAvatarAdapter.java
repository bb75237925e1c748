/*
 * Shows invitee avatars as circular images in a RecyclerView, limited to the first four invitees.
 * When an invitee has no logo URL, each bind sets the default head picture directly. Otherwise it
 * loads the URL with Picasso, showing that default while loading and on error.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.InviteeAvatar;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InviteeAvatarAdapter extends RecyclerView.Adapter<InviteeAvatarAdapter.ViewHolder> {

    private Context mContext;
    private List<InviteeAvatar> mList;

    public InviteeAvatarAdapter(Context mContext, List<InviteeAvatar> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.invitee_avatar_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions 0 to 3 map to the first four list entries; with six invitees, entries 4 and 5
        // are never bound.
        InviteeAvatar inviteeAvatar=mList.get(position);
        if (TextUtils.isEmpty(inviteeAvatar.getInviteeLogo())){
            // No load is started for an empty logo; the default resource is set straight away.
            holder.mCivAvatar.setImageResource(R.drawable.head_default);
        }else {
            Picasso.with(mContext)
                    .load(inviteeAvatar.getInviteeLogo())
                    .placeholder(R.drawable.head_default)
                    .error(R.drawable.head_default)
                    .into(holder.mCivAvatar);
        }
    }

    @Override
    public int getItemCount() {
        // at most 4 avatars are shown
        if (mList.size()>4){
            return 4;
        }
        // With four or fewer invitees every entry gets a row, and an empty list gives none.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView mCivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            mCivAvatar=(CircleImageView)itemView.findViewById(R.id.civ_invite_avatar);
        }
    }
}
