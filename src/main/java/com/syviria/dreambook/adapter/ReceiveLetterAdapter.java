/*
 * Binds Letter items to message-center rows that show the latest time, the latest content, an
 * unread marker, a name and an avatar. Every bind installs new click and long-click listeners on
 * the row's front_view, and these pass the bound position to the listeners given through the two
 * setters. Long clicks reach their listener 500 ms later through a Handler. Both listeners are
 * called without a null check, so they must be set before rows can be tapped.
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
import com.syviria.dreambook.model.Letter;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class ReceiveLetterAdapter extends RecyclerView.Adapter<ReceiveLetterAdapter.LetterHolder> {

	private List<Letter> mLetterList;
	private Context mContext;
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that builds the
	 * adapter; delayed long-click callbacks run on that thread.
	 */
	private Handler mhandler = new Handler();
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;

	public void setOnItemClickListener(OnItemClickListener li) {
		mOnItemClickListener = li;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener li) {
		mOnItemLongClickListener = li;
	}

	public ReceiveLetterAdapter(Context mContext, List<Letter> mLetterList) {
		this.mContext = mContext;
		this.mLetterList = mLetterList;
	}

	@Override
	public LetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item, parent, false);
		return new LetterHolder(view);
	}

	@Override
	public void onBindViewHolder(LetterHolder holder, final int position) {

		// The position is captured when the row is bound, so the index reported is the one from
		// this holder's last bind.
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
				// Returning true consumes the long press, so no click follows it; the listener
				// itself runs after 500 ms on the handler's thread.
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mOnItemLongClickListener.onItemLongClick(position);
					}
				},500) ;

				return true;
			}
		});




		Letter letter = mLetterList.get(position);
		if (letter != null) {

			String time = letter.getmLastestTime();

			// Null or empty times skip formatting; if parsing fails, the raw string is kept and
			// shown as is.
			if (!TextUtils.isEmpty(time)) {
				try {
					time = MethodUtil.getInstance().dealMessageCenterTime(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			holder.mLetterSenderTime.setText(time);

			holder.mLetterContent.setText(letter.getmLastestContent());


			// Any value other than 1 shows the marker.
			if (letter.getmHasread() == 1) { //已读1
				holder.mHasIcon.setVisibility(View.GONE);
			} else {
				holder.mHasIcon.setVisibility(View.VISIBLE);
			}

			String receiverIcon = letter.getReceiverIcon();
			String sendName = letter.getmSenderName();
			String receiverName = letter.getReceiverName();
			int senderId = letter.getmSenderId();
			letter.getmReceiverId();

			// A sender id of 0 selects the sender's name; any other id shows the receiver's name
			// instead.
			if (senderId == 0) {
				holder.mLetterSenderName.setText(sendName);
			} else {
				holder.mLetterSenderName.setText(receiverName);
			}

			// Only a non-empty URL goes through Picasso, with the default dreamer image as
			// placeholder and error image; otherwise that image is set straight away.
			if (!TextUtils.isEmpty(receiverIcon)) {
				Picasso.with(mContext).load(receiverIcon).placeholder(R.drawable.message_dreamer_default)
						.error(R.drawable.message_dreamer_default).into(holder.mLetterSenderLogo);
			} else {
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.message_dreamer_default);
				holder.mLetterSenderLogo.setImageDrawable(drawable);
			}
		}
	}

	@Override
	public int getItemCount() {
		if (mLetterList == null) {
			return 0;
		} else {
			return mLetterList.size();
		}
	}

	/**
	 * Caches the row's views. The avatar view is cast to CircleImageView, so the layout must
	 * declare that widget under that id.
	 */
	class LetterHolder extends RecyclerView.ViewHolder {
		public TextView mLetterSenderName, mLetterSenderTime, mLetterContent;
		public LinearLayout mLinearLayout;
		public ImageView mHasIcon;
		public View mLineView;
		public ImageView mLetterSenderLogo;

		public LetterHolder(View itemView) {
			super(itemView);
			mLetterSenderName = (TextView) itemView.findViewById(R.id.tv_msg_sender_name);
			mLetterSenderTime = (TextView) itemView.findViewById(R.id.tv_msg_send_time);
			mLetterContent = (TextView) itemView.findViewById(R.id.tv_msg_send_content);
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
