/*
 * Shows user avatars as a short row. Each avatar is loaded through ImageLoadUtils using the avatar
 * value and the user's ID.
 */
package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreammoments.model.DynamicAvatar;
import com.syviria.wondar.R;

import java.util.List;

public class DynamicAvatarAdapter extends RecyclerView.Adapter<DynamicAvatarAdapter.ViewHolder> {
    private final Context mContext;
    private final List<DynamicAvatar> mList;

    public DynamicAvatarAdapter(Context context, List<DynamicAvatar> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(mContext).inflate(R.layout.dynamic_avatar_item, parent, false);

        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicAvatar avatar = mList.get(position);
        // Both the avatar and the user ID are handed to ImageLoadUtils, which fills the circular
        // image view.
        ImageLoadUtils.loadImage(mContext, avatar.getAvatar(), avatar.getUserID(), holder.mCivAvatar);
    }

    @Override
    public int getItemCount() {
        // The row count is capped at seven. With ten entries, only indexes 0 to 6 are ever bound
        // and the rest are never shown.
        if (mList.size() > 7) {
            return 7;
        }
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final CircleImageView mCivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);

            mCivAvatar = (CircleImageView) itemView.findViewById(R.id.civ_praise_avatar);
        }
    }
}
