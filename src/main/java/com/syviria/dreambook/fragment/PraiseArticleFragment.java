package com.syviria.dreambook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.CommentActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.PraiseActivity;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.PraiseModel;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.widget.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PraiseArticleFragment extends Fragment implements XRecyclerView.LoadingListener {
    private PraiseActivity mContext;
    private LinearLayout mLoadingFailedLayout;
    private TextView mLoadingFailedText;
    private List<PraiseModel> mList = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private Adapter mAdapter;
    private int  mPageCount = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (PraiseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_praise_article_layout, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mLoadingFailedLayout = root.findViewById(R.id.load_failed);
        mLoadingFailedText = root.findViewById(R.id.load_failed_text);
        mLoadingFailedText.setText(getString(R.string.no_text));
        mRecyclerView.setLoadingMoreFooterText("");
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        List<PraiseModel> list = (List<PraiseModel>) FileKit.getObject(mContext, ".file_parise_article_list" + mContext.mUserID);
        if (list != null && !list.isEmpty()) {
            for (PraiseModel praiseModel : list) {
                praiseModel.setReadStatus(2);
            }
            mList.addAll(list);
            mAdapter = new Adapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.setRefreshing(true);
    }

    public void getDataFromServer(String time, final int loadType) {
        NoticeApi.getPraiseNoticeListByType(mContext, mContext.mUserID, 3, time,
                mPageCount, loadType, new NoticeApi.OnNoticeApiCommentPraiseCallBack() {
                    @Override
                    public void onResponse(int result, List<CommentModel> allComments, List<PraiseModel> allParise, int loadType) {
                        if (loadType == 0) {
                            for (PraiseModel praiseModel : allParise) {
                                praiseModel.setReadStatus(1);
                            }
                            mList.addAll(0, allParise);
                            mRecyclerView.refreshComplete();
                            if(PraiseActivity.getInstance() != null) {
                                PraiseActivity.getInstance().getComments()[1] += allParise.size();
                                PraiseActivity.getInstance().getmAdapter().setImageVisibility();
                            }
                        } else if (loadType == 1) {
                            for (PraiseModel praiseModel : allParise) {
                                praiseModel.setReadStatus(2);
                            }
                            mList.addAll(allParise);
                        }
                        if (mList != null && mList.size() > 0) {
                            if(PraiseActivity.getInstance() != null) {
                                PraiseActivity.getInstance().articleReplyTime = mList.get(0).getPriseTime();
                            }
                            FileKit.save(mContext, mList, ".file_parise_article_list" + mContext.mUserID);
                        }
                        checkEmpty();
                        if (result == 0 && loadType == 1) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.loadMoreComplete();
                            mPageCount++;
                        }
                        if (mAdapter == null) {
                            mAdapter = new Adapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onErrorResponse() {
                        if (loadType == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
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
        String time;
        if (!mList.isEmpty()) {
            time = mList.get(0).getPriseTime();
        } else {
            time = "";
        }
        getDataFromServer(time, 0);
    }

    @Override
    public void onLoadMore() {
        if (!mList.isEmpty()) {
            String time = mList.get(mList.size() - 1).getPriseTime();
            getDataFromServer(time, 1);
        }
    }
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.praise_article_item, parent, false);
            return new PraiseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PraiseViewHolder holder = (PraiseViewHolder) viewHolder;
            PraiseModel praiseModel = mList.get(position);
            String timeString = praiseModel.getPriseTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            if (!TextUtils.isEmpty(timeString)) {
                try {
                    Date date = format.parse(timeString);
                    long time = date.getTime();
                    timeString = MethodUtil.getInstance().dealTime(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            holder.mTvUserName.setText(praiseModel.getPriseUserName());
            holder.mTvTime.setText(timeString);
            holder.mTvMyComment.setText(getString(R.string.me_text)+": "+praiseModel.getMyComment());
            colorMyCommentLabel(holder.mTvMyComment);
            holder.mTvArticle.setText(getString(R.string.zixun_text_two)+praiseModel.getNoticeName());
            ImageLoadUtils.loadImage(mContext, praiseModel.getPriseUserIcon(), praiseModel.getPriseUserId() ,holder.mIvIcon);
            if(praiseModel.getReadStatus() != 2) {
                holder.mRedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mRedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView mTvTime;
        private TextView mTvMyComment;
        private TextView mTvArticle ;
        private TextView mTvUserName ;
        private CircleImageView mIvIcon;
        private ImageView mRedIcon;
        private LinearLayout parentLayout;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvMyComment = (TextView) itemView.findViewById(R.id.tv_my_comment);
            mTvArticle = (TextView) itemView.findViewById(R.id.tv_title);
            mRedIcon = (ImageView) itemView.findViewById(R.id.iv_red_comment);
            parentLayout = (LinearLayout)itemView.findViewById(R.id.ll_parent_view);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            switch(v.getId()){
                case R.id.ll_parent_view:
                    if (mList != null) {
                        PraiseModel praiseModel = mList.get(getAdapterPosition() -1);
                        if (StringKit.isNotEmpty(praiseModel.getDetailUrl())) {
                            Intent intent = new Intent(mContext, MessagePushContentActivity.class);
                            String messageUrl = null;
                            int userId = 0;
                            String deviceId = "";
                            if(null != CommentActivity.getInstance()){
                                userId = CommentActivity.getInstance().mUserID;
                                deviceId = CommentActivity.getInstance().mDeviceID;
                            }
                            messageUrl = ConnectServerFacade.getInstance().getFinalUrl(praiseModel.getDetailUrl(), userId, deviceId, 0, "");
                            messageUrl += "&user_id=" + userId;
                            intent.putExtra("MessageUrl", UrlHelper.addVersionAndType(mContext, messageUrl));
                            intent.putExtra("mMsgId", praiseModel.getContentId() + "");
                            intent.putExtra("mCurrentPage", 4);//来自评论/点赞
                            intent.putExtra("mTitleName", getString(R.string.message_detail));
                            startActivity(intent);
                        }
                    }
                default:
                    if(mList.get(getAdapterPosition()-1).getReadStatus() != 2) {
                        if(PraiseActivity.getInstance() != null) {
                            PraiseActivity.getInstance().getComments()[1]--;
                            PraiseActivity.getInstance().getmAdapter().setImageVisibility();
                        }
                        mList.get(getAdapterPosition()-1).setReadStatus(2);
                        mAdapter.notifyItemChanged(getAdapterPosition());
                    }
                    break;
            }
        }
    }
    // Colors the leading character of the text
    private void colorMyCommentLabel(TextView textView) {
        Spannable WordtoSpan = new SpannableString(textView.getText().toString());
        if (WordtoSpan.length() >= 2) {
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(WordtoSpan);
        }
    }

    private void colorFirstTwoChars(TextView textView) {
        Spannable WordtoSpan = new SpannableString(textView.getText().toString());
        if (WordtoSpan.length() >= 3) {
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(WordtoSpan);
        }
    }
}
