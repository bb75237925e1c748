/*
 * Lists three fixed rows for comments, praises and system notifications, and each row opens its
 * own list screen for a result. The row position indexes the parallel TITLES, ICONS and TARGETS
 * arrays. When any of those screens returns, the unread notice count is requested again from
 * NoticeApi. The caller of this screen always gets RESULT_OK.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.db.MXRDBManager;

/**
 * The notifications entry of the Me tab: comments on the user's content, praises received and the
 * system notifications, each opening its own list. On return the unread count is fetched again.
 */
public class NotificationActivity extends ToolbarActivity {
	private static final int REQUEST_LIST = 1;
	/**
	 * TITLES, ICONS and TARGETS are read by the same row position, so they must keep the same
	 * length and order; TITLES alone sets the row count.
	 */
	private static final int[] TITLES = {R.string.title_comment_me, R.string.title_praise_me, R.string.title_system_notification};
	private static final int[] ICONS = {R.drawable.select_btn_default_comment, R.drawable.select_comment_zan_green_small, R.drawable.icon_news};
	private static final Class<?>[] TARGETS = {CommentActivity.class, PraiseActivity.class, SystemNotificationActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.notification_message);
		setContentView(R.layout.activity_notification_layout);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new NotificationAdapter());
		// Set once up front, so the caller receives RESULT_OK however this screen is left.
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from a row screen triggers the fetch, whatever its result code.
		if (requestCode == REQUEST_LIST) {
			NoticeApi.getNoticeUnReadCount(this, MXRDBManager.getInstance(this).getLoginUserID(), new NoticeApi.OnNoticeApiCallBack() {
				@Override
				public void onResponse(Object obj) {
				}

				@Override
				public void onErrorResponse() {
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(NotificationActivity.this).inflate(R.layout.notification_item, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.mIcon.setImageResource(ICONS[position]);
			holder.mTitle.setText(TITLES[position]);
		}

		@Override
		public int getItemCount() {
			// Three rows, one per entry of TITLES.
			return TITLES.length;
		}

		class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private ImageView mIcon;
			private TextView mTitle;

			ViewHolder(View itemView) {
				super(itemView);
				mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
				mTitle = (TextView) itemView.findViewById(R.id.tv_inform);
				// Unread counts are kept per user only as one total, so the per-row badges stay hidden.
				itemView.findViewById(R.id.fl_red).setVisibility(View.GONE);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// NO_POSITION comes while the row is being removed or rebound; the tap is then
				// dropped.
				int position = getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					startActivityForResult(new Intent(NotificationActivity.this, TARGETS[position]), REQUEST_LIST);
				}
			}
		}
	}
}
