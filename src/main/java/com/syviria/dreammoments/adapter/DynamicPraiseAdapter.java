/*
 * Lists the users who liked a post, each with an avatar, a user name and a relative time. The
 * stored time is first turned into a timestamp by MethodUtil.date2TimeStamp and then formatted by
 * dealTime.
 */
package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreammoments.model.DynamicAvatar;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DynamicPraiseAdapter extends RecyclerView.Adapter<DynamicPraiseAdapter.ViewHolder> {

    private Context mContext;
    private List<DynamicAvatar> mList;

    public DynamicPraiseAdapter(Context context, List<DynamicAvatar> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_praise_item, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicAvatar avatar = mList.get(position);
        // An empty avatar URL sets the default head image directly, without Picasso. Otherwise
        // Picasso loads the URL, using that same image as placeholder and error image.
        if (TextUtils.isEmpty(avatar.getAvatar())) {
            holder.mCivPraiseAvatar.setImageResource(R.drawable.head_default);
        } else {
            Picasso.with(mContext).load(avatar.getAvatar()).placeholder(R.drawable.head_default).error(R.drawable.head_default).into(holder.mCivPraiseAvatar);
        }
        holder.mTvUsername.setText(avatar.getUsername());
        // The conversion happens in two steps: date2TimeStamp parses the stored createTime, and
        // dealTime turns the result into the displayed text.
        holder.mTvTime.setText(MethodUtil.getInstance().dealTime(MethodUtil.getInstance().date2TimeStamp(avatar.getCreateTime())));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the avatar, name and time views found in the dynamic_praise_item layout. Rows have no
     * click handling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mCivPraiseAvatar;
        private TextView mTvUsername;
        private TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);

            mCivPraiseAvatar = (CircleImageView) itemView.findViewById(R.id.civ_praise_avatar);
            mTvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
