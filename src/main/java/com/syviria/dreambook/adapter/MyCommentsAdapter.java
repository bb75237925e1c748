/*
 * Binds MyComment rows from activity_my_comment_item and reports taps on each row's front view.
 * The user name and avatar come from the constructor and are the same for every row. Each row's
 * own data is the reply text, the replied-to content and the reply time. The content gets its
 * author's name in front when that name is present. The time is reformatted by
 * MethodUtil.dealMessageCenterTime. The listener receives the adapter position only, and looks the
 * item up in its own list.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.MyComment;
import com.syviria.dreambook.util.MethodUtil;

import java.text.ParseException;
import java.util.List;

/**
 * The user's own comments: the user's avatar and name, what the user wrote, when, and the content
 * it answered. A tap reports the row's position.
 */
public class MyCommentsAdapter extends RecyclerView.Adapter<MyCommentsAdapter.ViewHolder> {
    private Context mContext;
    private List<MyComment> mList;
    /**
     * Fixed at construction with no setter, so a changed name needs a new adapter.
     */
    private String mUserName;
    private String mUserIcon;
    private OnItemClickListener mOnItemClickListener;

    public MyCommentsAdapter(Context context, List<MyComment> list, String userName, String userIcon) {
        mContext = context;
        mList = list;
        mUserName = userName;
        mUserIcon = userIcon;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_my_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyComment comment = mList.get(position);
        holder.mNickname.setText(mUserName);
        holder.mReplyContent.setText(comment.getmReplyContent());
        // With no replied-to nickname only the content shows; otherwise the nickname, a full-width
        // colon "：" and the content.
        if (TextUtils.isEmpty(comment.getmReplyedNickName())) {
            holder.mReplyedContent.setText(comment.getmReplyedContent());
        } else {
            holder.mReplyedContent.setText(comment.getmReplyedNickName() + "：" + comment.getmReplyedContent());
        }
        String replyTime = comment.getmReplyTime();
        // A null or empty time skips parsing and is shown as it is.
        if (!TextUtils.isEmpty(replyTime)) {
            try {
                // If parsing fails, the exception is printed and replyTime keeps the raw server
                // string, which is then shown unchanged.
                replyTime = MethodUtil.getInstance().dealMessageCenterTime(replyTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.mReplyTime.setText(replyTime);
        // Every row shows the same icon; an empty URL uses the default picture without a network
        // load.
        if (TextUtils.isEmpty(mUserIcon)) {
            holder.mLogo.setImageResource(R.drawable.message_dreamer_default);
        } else {
            Picasso.with(mContext).load(mUserIcon).placeholder(R.drawable.message_dreamer_default)
                    .error(R.drawable.message_dreamer_default).into(holder.mLogo);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mLogo;
        private TextView mNickname;
        private TextView mReplyContent;
        private TextView mReplyedContent;
        private TextView mReplyTime;

        ViewHolder(View itemView) {
            super(itemView);
            mLogo = (ImageView) itemView.findViewById(R.id.img_my_logo);
            mNickname = (TextView) itemView.findViewById(R.id.tv_my_nickname);
            mReplyContent = (TextView) itemView.findViewById(R.id.tv_my_reply_content);
            mReplyedContent = (TextView) itemView.findViewById(R.id.tv_replyed_content);
            mReplyTime = (TextView) itemView.findViewById(R.id.tv_reply_time);
            // Own comments carry no unread state.
            itemView.findViewById(R.id.img_has_message).setVisibility(View.GONE);
            // Only the front view takes taps; the rest of the row does not report them.
            itemView.findViewById(R.id.front_view).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION, reported while a layout is pending, drops the tap.
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
