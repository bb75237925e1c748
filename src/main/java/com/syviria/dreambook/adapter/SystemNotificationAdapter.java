/*
 * Shows system notices in a list, each row with the sender name, send time, title, an unread
 * marker and the sender's avatar. onBindViewHolder formats the stored send time through MethodUtil
 * and loads the avatar with Picasso. The holder forwards clicks and long clicks on the row's front
 * view to a single OnItemClickListener set from outside. The adapter is declared with the raw
 * ViewHolder type, so each holder is cast to NoticeHolder when bound.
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
import com.syviria.dreambook.model.Notice;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SystemNotificationAdapter extends RecyclerView.Adapter {
    // 适配器中的数据集
    private List<Notice> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener; //声明自定义的接口

    public SystemNotificationAdapter(Context mContext, List<Notice> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    //自定义一个回调接口来实现Click和LongClick事件
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.notice_item, parent, false);
        return new NoticeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NoticeHolder.
        NoticeHolder noticeHolder = (NoticeHolder) holder;//得到item布局中定义的控件实例
        Notice notice = mList.get(position);
        // A null notice leaves the row untouched, so a recycled holder keeps showing the previous
        // notice's content.
        if (null != notice) {
            noticeHolder.mMessageSenderName.setText(notice.getmSenderName());
            String originTime = notice.getmSendTime();
            // The send time is expected as yyyy-MM-dd HH:mm:ss; it is parsed to epoch milliseconds
            // and passed to dealTime for display. If parsing fails the raw string is shown
            // unchanged, and a null or empty time is set as it is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (!TextUtils.isEmpty(originTime)) {
                try {
                    long originTimeLong = sdf.parse(originTime).getTime();
                    originTime = MethodUtil.getInstance().dealTime(originTimeLong);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            noticeHolder.mMessageSenderTime.setText(originTime);
            noticeHolder.mMessageContent.setText(notice.getmMessageTitle());

            // 2 marks a notice that has been read
            if (notice.getmHasread() == 2) {
                noticeHolder.mHasIcon.setVisibility(View.GONE);
            } else {
                noticeHolder.mHasIcon.setVisibility(View.VISIBLE);
            }
            String senderIcon = notice.getmSenderIcon();
            // A non-empty avatar URL is loaded through Picasso with the app icon as both
            // placeholder and error image. Without a URL the icon is set directly, which also
            // replaces any avatar left on a recycled row.
            if (!TextUtils.isEmpty(senderIcon)) {
                Picasso.with(mContext).load(senderIcon).
                        placeholder(R.drawable.snaplearn_icon)
                        .error(R.drawable.snaplearn_icon)
                        .into(noticeHolder.mLetterSenderLogo);
            } else {
                noticeHolder.mLetterSenderLogo.setImageResource(R.drawable.snaplearn_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no binding is attempted.
        return null == mList ? 0 : mList.size();
    }

    class NoticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView mMessageSenderName, mMessageSenderTime, mMessageContent;
        private LinearLayout mLinearLayout;
        private ImageView mLetterSenderLogo, mHasIcon;
        private View mLineView;

        public NoticeHolder(View itemView) {
            super(itemView);
            mMessageSenderName = (TextView) itemView.findViewById(R.id.tv_msg_sender_name);
            mMessageSenderTime = (TextView) itemView.findViewById(R.id.tv_msg_received_time);
            mMessageContent = (TextView) itemView.findViewById(R.id.tv_msg_received_title);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.front_view);
            mHasIcon = (ImageView) itemView.findViewById(R.id.img_has_message);
            mLineView = (View) itemView.findViewById(R.id.line);
            mLetterSenderLogo = (CircleImageView) itemView.findViewById(R.id.img_msg_received);
            // Only the front view listens for gestures, and the holder itself serves as both the
            // click and the long-click listener.
            mLinearLayout.setOnClickListener(this);
            mLinearLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            } else {
                if (v.getId() == R.id.front_view) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) once the item
                        // has been removed from the adapter, and that value is passed on
                        // unchanged.
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            }

        }


        @Override
        public boolean onLongClick(View v) {
            if (v == null) {
                return false;
            } else {

                if (v.getId() == R.id.front_view) {
                    if (mOnItemClickListener != null) {
                        // A long press reports the same adapter position through onItemLongClick.
                        // Because of the null check, an unset listener simply ignores the gesture.
                        mOnItemClickListener.onItemLongClick(getAdapterPosition());
                    }
                }
            }
            // Returning true consumes the long press, so no normal click is delivered when the
            // finger lifts.
            return true;
        }
    }
}
