/*
 * Binds Notice items to message-center rows that show the sender name, a formatted send time, the
 * message title, an unread marker and the sender's avatar. The listener fields and setters use
 * ReceiveLetterAdapter's interface types, so callers pass those. Each bind sets new listeners on
 * front_view that report the bound position. The long-click listener runs 500 ms later through a
 * Handler, and both listeners are called without a null check.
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
import com.syviria.dreambook.model.Notice;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class ReceiveNoticeAdapter extends RecyclerView.Adapter<ReceiveNoticeAdapter.NoticeHolder> {

	private List<Notice> mList;
	private Context mContext;
	/**
	 * Bound to the Looper of the thread that constructs the adapter, which is where the delayed
	 * long-click callback runs.
	 */
	private Handler mhandler = new Handler();
	private ReceiveLetterAdapter.OnItemClickListener mOnItemClickListener;
	private ReceiveLetterAdapter.OnItemLongClickListener mOnItemLongClickListener;

	public void setOnItemClickListener(ReceiveLetterAdapter.OnItemClickListener li) {
		mOnItemClickListener = li;
	}

	public void setOnItemLongClickListener(ReceiveLetterAdapter.OnItemLongClickListener li) {
		mOnItemLongClickListener = li;
	}

	public ReceiveNoticeAdapter(Context mContext, List<Notice> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_notice_item, parent, false);
		return new NoticeHolder(view);
	}

	@Override
	public void onBindViewHolder(NoticeHolder holder, final int position) {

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
				// The press is consumed at once by returning true, while the listener is only
				// called after 500 ms.
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mOnItemLongClickListener.onItemLongClick(position);
					}
				}, 500);
				return true;
			}
		});


		Notice notice = mList.get(position);
		if (notice != null) {
			holder.mMessageSenderName.setText(notice.getmSenderName());

			String time = notice.getmSendTime();
			// A null or empty time is left as is; on ParseException the raw string is shown.
			if (!TextUtils.isEmpty(time)) {
				try {
					time = MethodUtil.getInstance().dealMessageCenterTime(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			holder.mMessageSenderTime.setText(time);
			holder.mMessageContent.setText(notice.getmMessageTitle());

			// Unlike the letter and reply adapters, read here means 2; any other value, including
			// 1, shows the marker.
			if (notice.getmHasread() == 2) { //已读2
				holder.mHasIcon.setVisibility(View.GONE);
			} else {
				holder.mHasIcon.setVisibility(View.VISIBLE);
			}

			String imgUrl = notice.getmSenderIcon();

			// With no URL, the default dreamer image is set directly instead of through Picasso.
			if (!TextUtils.isEmpty(imgUrl)) {
				Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.message_dreamer_default)
						.error(R.drawable.message_dreamer_default).into(holder.mLetterSenderLogo);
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

	/**
	 * Holds the row's views; the avatar is looked up as a CircleImageView under img_msg_received.
	 */
	class NoticeHolder extends RecyclerView.ViewHolder {
		private TextView mMessageSenderName, mMessageSenderTime, mMessageContent;
		private LinearLayout mLinearLayout;
		private ImageView mHasIcon;
		private View mLineView;
		private ImageView mLetterSenderLogo;

		public NoticeHolder(View itemView) {
			super(itemView);
			mMessageSenderName = (TextView) itemView.findViewById(R.id.tv_msg_sender_name);
			mMessageSenderTime = (TextView) itemView.findViewById(R.id.tv_msg_received_time);
			mMessageContent = (TextView) itemView.findViewById(R.id.tv_msg_received_title);
			mLinearLayout = (LinearLayout) itemView.findViewById(R.id.front_view);
			mHasIcon = (ImageView) itemView.findViewById(R.id.img_has_message);
			mLineView = itemView.findViewById(R.id.line);
			mLetterSenderLogo = (CircleImageView) itemView.findViewById(R.id.img_msg_received);
		}
	}

	/**
	 * The setters take ReceiveLetterAdapter's interfaces, so an object that implements only this
	 * one cannot be passed to them.
	 */
	public interface OnItemLongClickListener {
		void onItemLongClick(int pos);
	}

	public interface OnItemClickListener {
		void onItemClick(int pos);
	}
}
