package com.syviria.dreambook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.PraiseActivity;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.PraiseModel;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PraiseBookFragment extends Fragment implements XRecyclerView.LoadingListener {

    private XRecyclerView mRecyclerView;
    private Adapter mAdapter;
    private List<PraiseModel> mList = new ArrayList<>();
    private LinearLayout mLoadingFailedLayout;
    private TextView mLoadingFailedText;
    private PraiseActivity mContext;
    private int mPageCount = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PraiseActivity. Its mUserID keys both the request and the cache, and
        // any other host throws ClassCastException here.
        mContext = (PraiseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_praise_book_layout, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        this.mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerView);
        this.mLoadingFailedLayout = (LinearLayout) rootView.findViewById(R.id.load_failed);
        this.mLoadingFailedText = (TextView) rootView.findViewById(R.id.load_failed_text);
        mLoadingFailedText.setText(getString(R.string.no_text));
        this.mRecyclerView.setLoadingMoreFooterText("");
        this.mRecyclerView.setLoadingListener(this);
        this.mRecyclerView.setPullRefreshEnabled(true);
        this.mRecyclerView.setLoadingMoreEnabled(true);
        this.mRecyclerView.setLoadingMoreProgressStyle(2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        this.mRecyclerView.setLayoutManager(layoutManager);
        // The cache is keyed by user ID, so switching accounts never shows another user's praise
        // list. The file name must match the one used in save below.
        List<PraiseModel> list = (List<PraiseModel>) FileKit.getObject(mContext, ".file_parise_book_list" + mContext.mUserID);
        if (list != null && !list.isEmpty()) {
            for (PraiseModel praiseModel : list) {
                // Anything restored from cache was already shown in an earlier session, so none of
                // it gets a red dot.
                praiseModel.setReadStatus(2);
            }
            this.mList.addAll(list);
            this.mAdapter = new Adapter();
            this.mRecyclerView.setAdapter(this.mAdapter);
        }
        // This triggers onRefresh, which asks only for items newer than the top cached entry.
        this.mRecyclerView.setRefreshing(true);
    }

    public void getDataFromServer(String replyTime, int refreshType) {
        NoticeApi.getPraiseNoticeListByType(mContext, mContext.mUserID, 1, replyTime, mPageCount, refreshType, new NoticeApi.OnNoticeApiCommentPraiseCallBack() {
            @Override
            public void onResponse(int resultCount, List<CommentModel> commentModels, List<PraiseModel> praiseModels, int flag) {
                // flag 0: newer items loaded by refresh, flag 1: older items loaded by load-more
                if (flag == 0) {
                    for (PraiseModel praiseModel : praiseModels) {
                        praiseModel.setReadStatus(1);
                    }
                    mList.addAll(0, praiseModels);
                    mRecyclerView.refreshComplete();
                    if (PraiseActivity.getInstance() != null) {
                        PraiseActivity.getInstance().getComments()[0] += praiseModels.size();
                        PraiseActivity.getInstance().getmAdapter().setImageVisibility();
                    }
                } else if (flag == 1) {
                    // Older pages from load-more are appended at the end and treated as already
                    // read.
                    for (PraiseModel praiseModel : praiseModels) {
                        praiseModel.setReadStatus(2);
                    }
                    mList.addAll(praiseModels);
                }
                if (mList != null && mList.size() > 0) {
                    if (PraiseActivity.getInstance() != null) {
                        // The first entry is always the newest, so its time is handed to the host
                        // as the latest praise time.
                        PraiseActivity.getInstance().bookReplyTime = mList.get(0).getPriseTime();
                    }
                    // The whole list is written to the per-user cache with its read states. On the
                    // next start initView marks every cached item read anyway.
                    FileKit.save(mContext, mList, ".file_parise_book_list" + mContext.mUserID);
                }
                checkEmpty();
                // A resultCount of 0 on a load-more response means the server has no older items.
                // Load-more is then switched off for good. Any other response ends the spinner and
                // moves to the next page.
                if (resultCount == 0 && flag == 1) {
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    mRecyclerView.loadMoreComplete();
                    mPageCount++;
                }
                // The adapter is created on the first response when the cache was empty, since
                // initView set none.
                if (mAdapter == null) {
                    mAdapter = new Adapter();
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {
                if (refreshType == 0) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                checkEmpty();
            }
        });
    }

    private void checkEmpty() {
        // The load_failed layout, showing the no_text string, doubles as the empty state. It is
        // shown only when no items exist, even after an error.
        if (this.mList != null && this.mList.size() > 0) {
            this.mLoadingFailedLayout.setVisibility(View.GONE);
        } else {
            mLoadingFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    class Adapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.praise_book_item, parent, false);
            return new PraiseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PraiseViewHolder myHolder = (PraiseViewHolder) holder;
            PraiseModel praiseModel = mList.get(position);
            String time = praiseModel.getPriseTime();
            // Times must carry milliseconds, e.g. "2020-01-02 03:04:05.678". If parsing fails, the
            // raw string is shown unchanged.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            if (!TextUtils.isEmpty(time)) {
                try {
                    long timeMillis = format.parse(time).getTime();
                    time = MethodUtil.getInstance().dealTime(timeMillis);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            myHolder.mTvUserName.setText(praiseModel.getPriseUserName());
            myHolder.mTvTime.setText(time);
            if (TextUtils.isEmpty(praiseModel.getMyComment())) {
                myHolder.mCommentView.setVisibility(View.GONE);
            } else {
                myHolder.mCommentView.setVisibility(View.VISIBLE);
                myHolder.mTvMyComment.setText(getString(R.string.me_text) + ": " + praiseModel.getMyComment());
                // This colours the first character of the "me" prefix so it stands apart from the
                // comment text.
                colorMyCommentLabel(myHolder.mTvMyComment);
            }
            myHolder.mTvArticle.setText(praiseModel.getContentName());
            String imgUrl = praiseModel.getPriseUserIcon();
            if (!TextUtils.isEmpty(imgUrl)) {
                Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.snaplearn_icon).error(R.drawable.snaplearn_icon).into(myHolder.mIvIcon);
            } else {
                myHolder.mIvIcon.setImageResource(R.drawable.snaplearn_icon);
            }
            ImageLoadUtils.loadImage(mContext, praiseModel.getPriseUserIcon(), praiseModel.getPriseUserId(), myHolder.mIvIcon);
            String bookImg = praiseModel.getContentImage();
            if (!TextUtils.isEmpty(bookImg)) {
                Picasso.with(mContext).load(bookImg).placeholder(R.drawable.book_defalt).error(R.drawable.book_defalt).into(myHolder.mBookIcon);
            }
            if ("0".equals(praiseModel.getBookStar())) {//除法后舍弃小数部分
                myHolder.mStartView.setStarFillCount(mContext, 5);
            } else {
                myHolder.mStartView.setStarFillCount(mContext, praiseModel.getBookStar() / 2);
            }
            // Status 2 means read. Any other value shows the red unread marker.
            if (praiseModel.getReadStatus() != 2) {
                myHolder.mRedIcon.setVisibility(View.VISIBLE);
            } else {
                myHolder.mRedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private StarView mStartView;
        private View mCommentView;
        private RoundedImageView mBookIcon;
        private CircleImageView mIvIcon;
        private TextView mTvUserName;
        private TextView mTvTime;
        private TextView mTvMyComment;
        private TextView mTvArticle;
        private ImageView mRedIcon;
        private LinearLayout parentLayout;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            mStartView = (StarView) itemView.findViewById(R.id.rb_heart);
            mCommentView = itemView.findViewById(R.id.ll_my_comment);
            mBookIcon = (RoundedImageView) itemView.findViewById(R.id.iv_book_icon);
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
            if (v == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_parent_view:
                    if (mList != null) {
                        // getAdapterPosition() counts the XRecyclerView refresh header at position
                        // 0, so the item in mList sits one index lower. Tapping the third row
                        // gives position 3 and reads mList.get(2).
                        PraiseModel praiseModel = mList.get(getAdapterPosition() - 1);
                        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                        intent.putExtra("bookGUID", praiseModel.contentIdStr);
                        intent.putExtra("download_source_type", 0);
                        startActivity(intent);
                    }
                default:
                    break;
            }
            // Opening an unread item marks it read. This also takes one off the count in
            // getComments()[0] on the PraiseActivity instance and refreshes that screen's
            // indicator.
            if (mList.get(getAdapterPosition() - 1).getReadStatus() != 2) {
                if (PraiseActivity.getInstance() != null) {
                    PraiseActivity.getInstance().getComments()[0] -= 1;
                    PraiseActivity.getInstance().getmAdapter().setImageVisibility();
                }
                mList.get(getAdapterPosition() - 1).setReadStatus(2);
                mAdapter.notifyItemChanged(getAdapterPosition());
            }
        }
    }

    @Override
    public void onRefresh() {
        // With nothing loaded yet, an empty time is sent so the request is not tied to any earlier
        // item.
        String replyTime = "";
        if (!mList.isEmpty()) {
            replyTime = mList.get(0).getPriseTime();
        }
        getDataFromServer(replyTime, 0);
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the oldest item's time as its cursor, so it does nothing until something
        // is loaded.
        if (!mList.isEmpty()) {
            getDataFromServer(mList.get(mList.size() - 1).getPriseTime(), 1);
        }
    }

    /***
     * 对TextView的第1个文字变色（文字至少2个时）
     */
    private void colorMyCommentLabel(TextView textView) {
        SpannableString string = new SpannableString(textView.getText().toString());
        if (string.length() >= 2) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#06779A"));
            string.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(string);
        }
    }
}
