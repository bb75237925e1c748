/*
 * Backs a ListView of messages with a BaseAdapter and reuses rows through a ViewHolder stored in
 * each view's tag. Each row shows a title, a date, the creator's name and an unread marker. Its
 * delete button forwards the button and the position to the IItemBtnClickListener. The separator
 * line is indented by a dimension read once in the constructor, except under the last row, where
 * it runs full width.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.IItemBtnClickListener;
import com.syviria.dreambook.model.Message;

import java.util.List;

public class ReceivedMessageAdapter extends BaseAdapter {
	private Context mContext;
	private IItemBtnClickListener mItemBtnClickListener;
	private List<Message> mList;
	/**
	 * Left margin in pixels for separators, resolved once from a dimension resource in the
	 * constructor.
	 */
	private int offSet = 0;

	public ReceivedMessageAdapter(Context context, List<Message> list, IItemBtnClickListener itemBtnClickListener) {
		mContext = context;
		mList = list;
		mItemBtnClickListener = itemBtnClickListener;
		offSet = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_15);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated and its views cached in a holder only when no recycled view is
		// given; otherwise the holder is read back from the tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_message_item, null);
			holder = new ViewHolder();
			holder.mTitleView = (TextView) view.findViewById(R.id.tv_msg_received_title);
			holder.mMessageDateView = (TextView) view.findViewById(R.id.tv_msg_received_time);
			holder.mMessagePeople = (TextView) view.findViewById(R.id.tv_msg_received_people);
			holder.mLinearLayout = (LinearLayout) view.findViewById(R.id.front_view);
			holder.mButtonDel = (Button) view.findViewById(R.id.btn_delete);
			holder.mHasIcon = (ImageView) view.findViewById(R.id.img_has_message);
			holder.lineView = view.findViewById(R.id.line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Message message = mList.get(position);

		// A margin is set on every call because rows are recycled: with three messages, positions
		// 0 and 1 get offSet on the left and position 2 gets 0. The cast requires the line's
		// parent to be a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.lineView.getLayoutParams();
		if (position == mList.size() - 1) {
			layoutParams.setMargins(0, 0, 0, 0);
		} else {
			layoutParams.setMargins(offSet, 0, 0, 0);
		}

		holder.lineView.setLayoutParams(layoutParams);

		if (message != null) {
			holder.mTitleView.setText(message.getMessageTitle());
			holder.mMessageDateView.setText(message.getCreateDate());
			holder.mMessagePeople.setText(message.getCreaterName());

			// Set again on every call so the recycled button reports the current position; if the
			// listener is null, the tap does nothing.
			holder.mButtonDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mItemBtnClickListener != null) {
						mItemBtnClickListener.onItemBtnClickListener(view, position);
					}
				}
			});

			int hasRead = message.getHasRead();

			if (hasRead == 1) {
				holder.mHasIcon.setVisibility(View.GONE);
			} else {
				holder.mHasIcon.setVisibility(View.VISIBLE);
			}

		}
		return view;
	}

	private class ViewHolder {
		private TextView mTitleView, mMessageDateView, mMessagePeople;
		private View lineView;
		private LinearLayout mLinearLayout;
		private ImageView mHasIcon;
		private Button mButtonDel;
	}

	/**
	 * Replaces the listener passed to the constructor; later taps use the new one.
	 */
	public void setmItemBtnClickListener(IItemBtnClickListener mItemBtnClickListener) {
		this.mItemBtnClickListener = mItemBtnClickListener;
	}
}
