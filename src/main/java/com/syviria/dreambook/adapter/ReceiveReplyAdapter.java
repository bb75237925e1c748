/*
 * Binds Reply items to message-center rows. Each row shows the replier's name, a formatted reply
 * time, the reply text prefixed with the reply_to_me string, the replied-to content labelled by
 * message type, an unread marker and a resized avatar. Each bind sets new click and long-click
 * listeners on front_view that pass the bound position to the listeners set through the setters;
 * the long click arrives after a 500 ms Handler delay. Both listeners are called without a null
 * check, so they must be set before the list can be tapped.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Reply;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class ReceiveReplyAdapter extends RecyclerView.Adapter<ReceiveReplyAdapter.ReplyHolder> {

	private List<Reply> mList;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;

	/**
	 * Tied to the Looper of the thread that constructs the adapter; delayed long-click callbacks
	 * run on that thread.
	 */
	private Handler mhandler = new Handler();


	public void setOnItemClickListener(OnItemClickListener li) {
		mOnItemClickListener = li;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener li) {
		mOnItemLongClickListener = li;
	}

	public ReceiveReplyAdapter(Context mContext, List<Reply> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_reply_item, parent, false);
		return new ReplyHolder(view);
	}

	@Override
	public void onBindViewHolder(ReplyHolder holder, final int position) {
		// The position is captured at bind time and reported as is when the row is tapped.
		holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == v) {
					return;
				}
				mOnItemClickListener.onItemClick(position);
			}
		});

		holder.mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press right away, so no click fires; the
				// listener is called 500 ms later.
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mOnItemLongClickListener.onItemLongClick(position);
					}
				},500);
				return true;
			}
		});


		Reply reply = mList.get(position);
		if (reply != null) {
			holder.mMessageReplyerName.setText(reply.getmReplyerNickName());
			String replyTime = reply.getmReplyTime();
			if (!TextUtils.isEmpty(replyTime)) {
				try {
					replyTime = MethodUtil.getInstance().dealMessageCenterTime(replyTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			holder.mMessageReplyerTime.setText(replyTime);

			// The string resource and the content are joined with no separator, so any spacing
			// must be part of the resource text.
			holder.mMessageReplyerContent.setText(mContext.getString(R.string.reply_to_me) + reply.getmContent());


			// Message type 2 labels the replied-to text with my_books; every other type uses
			// my_comments, so type 1, for example, gives the comments label.
			if (reply.getmMsgType() == 2) {
				holder.mMessageMyContent.setText(mContext.getString(R.string.my_books) + ": " + reply.getmReplyedContent());
			} else {
				holder.mMessageMyContent.setText(mContext.getString(R.string.my_comments) + ": " + reply.getmReplyedContent());
			}

			// A value of 1 means read and hides the marker; any other value shows it.
			if (reply.getmHasread() == 1) {
				holder.mHasIcon.setVisibility(View.GONE);
			} else {
				holder.mHasIcon.setVisibility(View.VISIBLE);
			}

			String userIcon = reply.getmUserIcon();

			if (!TextUtils.isEmpty(userIcon)) {
				// Picasso requires resize before centerInside; together they scale the image to
				// fit within 90 by 90 pixels and keep its aspect ratio, so a 180 by 120 image
				// becomes 90 by 60.
				Picasso.with(mContext).load(userIcon).resize(90, 90)
						.placeholder(R.drawable.message_dreamer_default)
						.error(R.drawable.message_dreamer_default)
						.centerInside().into(holder.mLetterSenderLogo);
			} else {
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.message_dreamer_default);
				holder.mLetterSenderLogo.setImageDrawable(drawable);
			}
		}
	}

	@Override
	public int getItemCount() {
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

	class ReplyHolder extends RecyclerView.ViewHolder {
		public TextView mMessageReplyerName, mMessageReplyerContent, mMessageReplyerTime, mMessageMyContent;
		public LinearLayout mLinearLayout;
		public ImageView mHasIcon;
		public View mLineView;
		public ImageView mLetterSenderLogo;

		public ReplyHolder(View itemView) {
			super(itemView);
			mMessageReplyerName = (TextView) itemView.findViewById(R.id.tv_msg_replyer_name);
			mMessageReplyerContent = (TextView) itemView.findViewById(R.id.tv_msg_replyer_content);
			mMessageReplyerTime = (TextView) itemView.findViewById(R.id.tv_msg_replyer_reply_time);
			mMessageMyContent = (TextView) itemView.findViewById(R.id.tv_msg_my_comment);
			mLinearLayout = (LinearLayout) itemView.findViewById(R.id.front_view);
			mHasIcon = (ImageView) itemView.findViewById(R.id.img_has_message);
			mLineView = itemView.findViewById(R.id.line);
			mLetterSenderLogo = (CircleImageView) itemView.findViewById(R.id.img_msg_sender_logo);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int pos);
	}


	public interface OnItemLongClickListener {
		void onItemLongClick(int pos);
	}
}
