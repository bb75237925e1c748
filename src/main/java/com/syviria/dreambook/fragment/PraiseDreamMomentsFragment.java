/*
 * Shows a refreshable, pageable list of praise notices for the user in PraiseActivity, taken from
 * a per-user file cache at start and then from NoticeApi. Refresh results go to the front of mList
 * and are marked unread. Load-more results go to the end and are marked read. After each response
 * the whole list is written back to the cache and the newest item's time is passed to
 * PraiseActivity. Adapter and PraiseViewHolder read mList directly, and a click opens the praised
 * post and clears that row's red dot.
 */
package com.syviria.dreambook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.PraiseActivity;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.PraiseModel;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ScreenUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreammoments.activity.DynamicDetailActivity;
import com.syviria.dreammoments.view.widget.PartialClickTextView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PraiseDreamMomentsFragment extends Fragment implements XRecyclerView.LoadingListener {
	/**
	 * Ordered newest first: refresh prepends and load-more appends. Index 0 gives the refresh
	 * anchor and the last index the load-more anchor, so that order must be kept.
	 */
	private List<PraiseModel> mList = new ArrayList<>();
	private XRecyclerView mRecyclerView; // 用于展示评论和赞的RecyclerView
	private Adapter mAdapter;
	/**
	 * Set in onAttach and used as the Context for inflation, loading and the API, and for mUserID
	 * in the cache file name.
	 */
	private PraiseActivity mContext;
	private LinearLayout mLoadingFailedLayout; // 显示空数据的布局
	private TextView mLoadingFailedText; // 显示空数据区域的提示文字
	/**
	 * Page number sent with every request. Starts at 1 and goes up after each response except an
	 * empty load-more.
	 */
	private int mPageCount = 1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a PraiseActivity, or this cast throws ClassCastException when the
		// fragment is attached.
		mContext = (PraiseActivity) context;
	}

	/**
	 * Both are written per instance: widthDisplay in onCreateView and lp by each new view holder.
	 * They size the three preview images.
	 */
	public LinearLayout.LayoutParams lp;
	public int widthDisplay = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_praise_dream_moments_layout, container, false);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Read later by each PraiseViewHolder constructor, so it must be set before initView can
		// create an adapter.
		widthDisplay = dm.widthPixels;
		initView(view);
		return view;
	}

	private void initView(View view) {
		mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
		mLoadingFailedLayout = (LinearLayout) view.findViewById(R.id.load_failed);
		mLoadingFailedText = (TextView) view.findViewById(R.id.load_failed_text);
		mLoadingFailedText.setText(getString(R.string.no_text));
		mRecyclerView.setLoadingMoreFooterText("");
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingMoreEnabled(true);
		mRecyclerView.setLoadingMoreProgressStyle(2);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// The cache key joins a fixed name with the user ID, so each user keeps a separate cached
		// list. A null or empty result leaves mAdapter null until the first response arrives.
		List<PraiseModel> tmpList = (List<PraiseModel>) FileKit.getObject(mContext, ".file_parise_dreamoments_list" + mContext.mUserID);
		if (tmpList != null && !tmpList.isEmpty()) {
			for (PraiseModel praiseModel : tmpList) {
				// Cached items are shown as read (status 2), so no red dot appears for anything
				// seen in an earlier session.
				praiseModel.setReadStatus(2);
			}
			mList.addAll(tmpList);
			mAdapter = new Adapter();
			mRecyclerView.setAdapter(mAdapter);
		}
		// Starts a refresh on the XRecyclerView. Through the loading listener set above, this
		// reaches onRefresh and fetches the first page.
		mRecyclerView.setRefreshing(true);
	}

	/**
	 * 获取梦语圈赞的数据
	 */
	public void getDataFromServer(String replyTime, int loadDirection) {
		// The fixed 2 is passed as the notice type, and loadDirection is handed back in the
		// callback as direction.
		NoticeApi.getPraiseNoticeListByType(mContext, mContext.mUserID, 2, replyTime, mPageCount, loadDirection, new NoticeApi.OnNoticeApiCommentPraiseCallBack() {
			@Override
			public void onResponse(int resultCount, List<CommentModel> commentList, List<PraiseModel> praiseList, int direction) {
				// Refresh: new items are marked unread (status 1) so they show the red dot, and
				// are put in front of the existing ones.
				if (direction == 0) {
					for (PraiseModel praiseModel : praiseList) {
						praiseModel.setReadStatus(1);
					}
					mList.addAll(0, praiseList);
					mRecyclerView.refreshComplete();
					PraiseActivity.getInstance();
				} else if (direction == 1) {
					// Load-more: older items are marked read and added at the end.
					for (PraiseModel praiseModel : praiseList) {
						praiseModel.setReadStatus(2);
					}
					mList.addAll(praiseList);
				}
				// The cache is written only when the list has content, so an empty response never
				// wipes it. momentReplyTime receives the time of the newest item.
				if (mList != null && mList.size() > 0) {
					if (PraiseActivity.getInstance() != null)
						PraiseActivity.getInstance().momentReplyTime = mList.get(0).getPriseTime();
					FileKit.save(mContext, mList, ".file_parise_dreamoments_list" + mContext.mUserID);
				}
				checkEmpty();
				// Only an empty load-more ends paging. An empty refresh still finishes the footer
				// and advances mPageCount.
				if (resultCount == 0 && direction == 1) {
					mRecyclerView.setNoMore(true);
					mRecyclerView.setLoadingMoreEnabled(false);
				} else {
					mRecyclerView.loadMoreComplete();
					mPageCount++;
				}

				// When the cache was empty, no adapter exists yet, so the first response creates
				// it. Later responses only notify it.
				if (mAdapter == null) {
					mAdapter = new Adapter();
					mRecyclerView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorResponse() {
				// Both indicators are stopped because the callback does not tell which direction
				// failed.
				mRecyclerView.refreshComplete();
				mRecyclerView.loadMoreComplete();
				checkEmpty();
			}
		});
	}

	private void checkEmpty() {
		if (mList != null && mList.size() > 0) {
			mLoadingFailedLayout.setVisibility(View.GONE);
		} else {
			mLoadingFailedLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		// Passes the newest item's time, or an empty string when nothing is loaded yet, as the
		// anchor for newer notices.
		getDataFromServer(mList.isEmpty() ? "" : mList.get(0).getPriseTime(), 0);
	}

	@Override
	public void onLoadMore() {
		// With an empty list there is no oldest time to page from, so no request is sent.
		if (!mList.isEmpty()) {
			getDataFromServer(mList.get(mList.size() - 1).getPriseTime(), 1);
		}
	}

	class Adapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.praise_dream_moments_item, parent, false);
			return new PraiseViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PraiseViewHolder praiseViewHolder = (PraiseViewHolder) holder;
			PraiseModel praiseModel = mList.get(position);
			String time = praiseModel.getPriseTime();
			// The stored time needs the millisecond format, for example "2020-01-02 03:04:05.678".
			// MethodUtil then turns the parsed millis into display text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			if (!TextUtils.isEmpty(time)) {
				try {
					long timeMillis = sdf.parse(time).getTime();
					time = MethodUtil.getInstance().dealTime(timeMillis);
				} catch (ParseException e) {
					// On a parse failure, time keeps the raw string, and that raw string is what
					// gets shown.
					e.printStackTrace();
				}
			}
			praiseViewHolder.mTvUserName.setText(praiseModel.getPriseUserName());
			praiseViewHolder.mTvTime.setText(time);
			if (TextUtils.isEmpty(praiseModel.getMyComment())) {
				praiseViewHolder.mCommentView.setVisibility(View.GONE);
			} else {
				praiseViewHolder.mCommentView.setVisibility(View.VISIBLE);
				praiseViewHolder.mTvMyComment.setText(getResources().getString(R.string.me_text) + ": " + praiseModel.getMyComment());
				colorMyCommentLabel(praiseViewHolder.mTvMyComment);
			}
			praiseViewHolder.mTvArticle.setText(praiseModel.dynamicUserName + getResources().getString(R.string.dream_texts) + praiseModel.getContentName());
			colorUserNameAndTopics(praiseViewHolder.mTvArticle);
			ImageLoadUtils.loadImage(mContext, praiseModel.getPriseUserIcon(), praiseModel.getPriseUserId(), praiseViewHolder.mIvIcon);
			// Any status other than 2 counts as unread, which covers the 1 set on refresh.
			if (praiseModel.getReadStatus() != 2) {
				praiseViewHolder.mRedIcon.setVisibility(View.VISIBLE);
			} else {
				praiseViewHolder.mRedIcon.setVisibility(View.GONE);
			}
			String urlStr = praiseModel.getContentImage();
			if (StringKit.isNotEmpty(urlStr)) {
				praiseViewHolder.mIvLayout.setVisibility(View.VISIBLE);
				// contentImage holds comma-separated URLs, and at most the first three are shown.
				// A non-empty string always splits into at least one part, so mIv1 is always
				// loaded here.
				String[] urls = urlStr.split(",");
				if (urls != null) {
					if (urls.length >= 1) {
						Picasso.with(mContext).load(urls[0])
								.placeholder(R.drawable.default_pic)
								.error(R.drawable.default_pic)
								.into(praiseViewHolder.mIv1);
					}
					if (urls.length >= 2) {
						Picasso.with(mContext).load(urls[1])
								.placeholder(R.drawable.default_pic)
								.error(R.drawable.default_pic).into(praiseViewHolder.mIv2);
					} else {
						// Holders are recycled, so a slot left over from a row with more images is
						// cancelled and cleared. Otherwise a pending load could fill it later.
						Picasso.with(mContext).cancelRequest(praiseViewHolder.mIv2);
						praiseViewHolder.mIv2.setImageDrawable(null);
					}
					if (urls.length >= 3) {
						Picasso.with(mContext).load(urls[2])
								.placeholder(R.drawable.default_pic)
								.error(R.drawable.default_pic)
								.into(praiseViewHolder.mIv3);
					} else {
						Picasso.with(mContext).cancelRequest(praiseViewHolder.mIv3);
						praiseViewHolder.mIv3.setImageDrawable(null);
					}
				}
			} else {
				praiseViewHolder.mIvLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}
	}

	class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private CircleImageView mIvIcon;
		private TextView mTvUserName;
		private TextView mTvTime;
		private TextView mTvArticle;
		private TextView mTvMyComment;
		private ImageView mRedIcon;
		private View mCommentView;
		private LinearLayout mIvLayout;
		private ImageView mIv1;
		private ImageView mIv2;
		private ImageView mIv3;
		private LinearLayout parentLayout;

		public PraiseViewHolder(View itemView) {
			super(itemView);
			mCommentView = itemView.findViewById(R.id.ll_my_comment);
			mIvLayout = (LinearLayout) itemView.findViewById(R.id.iv_dream_moments_layout);
			mIv1 = (ImageView) itemView.findViewById(R.id.iv_dream_moments_1);
			mIv2 = (ImageView) itemView.findViewById(R.id.iv_dream_moments_2);
			mIv3 = (ImageView) itemView.findViewById(R.id.iv_dream_moments_3);
			mIv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mIv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mIv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each new holder overwrites the fragment-level lp with mIv1's params. The same object
			// is then given to all three images, so they share one width and height.
			lp = (LinearLayout.LayoutParams) mIv1.getLayoutParams();
			// Three equal squares fill the width left after a 78dp margin and five 10dp gaps. If
			// those come out as 234 and 30 pixels, a 1080-pixel screen gives (1080-234-150)/3 =
			// 232.
			int width = (widthDisplay - ScreenUtil.dip2px(getActivity(), 78) - ScreenUtil.dip2px(getActivity(), 10) * 5) / 3;
			lp.width = width;
			lp.height = width;
			mIv1.setLayoutParams(lp);
			mIv2.setLayoutParams(lp);
			mIv3.setLayoutParams(lp);
			mIvIcon = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
			mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
			mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
			mTvMyComment = (TextView) itemView.findViewById(R.id.tv_my_comment);
			mTvArticle = (TextView) itemView.findViewById(R.id.tv_title);
			mRedIcon = (ImageView) itemView.findViewById(R.id.iv_red_comment);
			parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent_view);
			parentLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// This handler treats adapter position 1 as the first list item and uses position
			// minus one to index mList. Positions below 1 are ignored.
			if (v == null || getAdapterPosition() < 1) {
				return;
			}
			switch (v.getId()) {
				case R.id.ll_parent_view:
					if (mList != null) {
						PraiseModel model = mList.get(getAdapterPosition() - 1);
						Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
						intent.putExtra("dynamicId", model.contentIdLong);
						startActivity(intent);
					}
					break;
			}
			// After the detail screen is started, the row is marked read and rebound so its red
			// dot disappears. The cache file is not rewritten here.
			if (mList.get(getAdapterPosition() - 1).getReadStatus() != 2) {
				PraiseActivity.getInstance();
				mList.get(getAdapterPosition() - 1).setReadStatus(2);
				mAdapter.notifyItemChanged(getAdapterPosition());
			}
		}
	}

	/**
	 * Colours the topic ranges from PartialClickTextView, then the text before dream_text (the
	 * post author's name). If dream_text is not found, indexOf gives -1 and setSpan throws. The
	 * empty catch then skips setText, so the text stays uncoloured, topic spans included.
	 */
	private void colorUserNameAndTopics(TextView textView) {
		try {
			String contentName = textView.getText().toString();
			SpannableString sp = new SpannableString(contentName);
			List<int[]> positionList = new ArrayList<>();
			positionList.addAll(PartialClickTextView.getTopicPosition(contentName));

			if (positionList.size() > 0) {
				for (int position = 0; position < positionList.size(); position++) {
					sp.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), positionList.get(position)[0], positionList.get(position)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			String dreamString = getResources().getString(R.string.dream_text);
			int indexName = contentName.indexOf(dreamString);
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, indexName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(sp);
		} catch (Exception e) {

		}
	}

	private void colorMyCommentLabel(TextView textView) {
		String contentName = textView.getText().toString();
		SpannableString sp = new SpannableString(contentName);
		// Only the first character is coloured, and texts shorter than two characters are left as
		// they are.
		if (sp.length() < 2) {
			return;
		}
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sp);
	}
}
