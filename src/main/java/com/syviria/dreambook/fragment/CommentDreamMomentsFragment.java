/*
 * Shows a paged list of comment replies for the user held by the host CommentActivity, with reply
 * and report actions on each row. initView first fills mList from a per-user file cache and marks
 * those items read, then starts a refresh. onRefresh and onLoadMore both call getDataFromServer,
 * whose callback prepends newer items or appends older ones, saves the whole list back to the
 * cache and rebinds the Adapter. A row click stores the row index in mCurrentPosition, which the
 * option dialog, the report request bodies and getCurrentItem read later, so a click has to come
 * before any of them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.CommentActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.PraiseModel;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ScreenUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreammoments.activity.DynamicDetailActivity;
import com.syviria.dreammoments.view.widget.PartialClickTextView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the XRecyclerView loading callbacks for pull-to-refresh and load-more, and the
 * MessageComment listener for the reply dialog it opens.
 */
public class CommentDreamMomentsFragment extends Fragment implements XRecyclerView.LoadingListener, MessageComment.OnCommentListener {

    /**
     * Set in onAttach by casting the host, so attaching to any other Activity type throws
     * ClassCastException; it supplies mUserID and the support FragmentManager.
     */
    private CommentActivity mContext;

    private XRecyclerView mRecyclerView;
    private Adapter mAdapter;
    private LinearLayout mLoadingFailedLayout;
    /**
     * One list backs the Adapter, the cache file and every click handler; index 0 holds the newest
     * reply because refreshes prepend and load-more appends.
     */
    private List<CommentModel> mList = new ArrayList<>();
    /**
     * Page number sent to the server; it starts at 1 and grows after every successful response,
     * refreshes included, except the final empty load-more.
     */
    private int mPageCount = 1;
    private MessageComment mMessageComment;
    /**
     * Holds the LayoutParams computed in the most recent PraiseViewHolder constructor; that single
     * object is shared by the holder's three thumbnails.
     */
    public LinearLayout.LayoutParams lp;
    /**
     * Screen width in pixels, filled in onCreateView so that holder constructors can size
     * thumbnails from it.
     */
    public int widthDisplay = 0;
    /**
     * Index into mList of the last clicked row, or -1 before any click; dialog callbacks and
     * request bodies read it later.
     */
    private int mCurrentPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (CommentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_dream_moments_layout, container, false);
        widthDisplay = getResources().getDisplayMetrics().widthPixels;
        initView(view);
        return view;
    }

    private void initView(View v) {
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        mLoadingFailedLayout = (LinearLayout) v.findViewById(R.id.load_failed);
        // An empty footer text leaves only the progress indicator showing while more pages load.
        mRecyclerView.setLoadingMoreFooterText("");
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The cache key ends with the user id, so each account keeps its own saved list; if the
        // file is missing or empty, mList stays empty and no adapter is set until the first
        // response.
        List list = (List) FileKit.getObject(mContext, ".file_comment_dreamoments_list" + mContext.mUserID);
        if (list != null && !list.isEmpty()) {
            for (CommentModel iteminfo : (List<CommentModel>) list) {
                // Status 2 means read: cached items have already been seen, so their red dots stay
                // hidden.
                iteminfo.setReadStatus(2);
            }
            mList.addAll(list);
            mAdapter = new Adapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        // Starting the refresh animation calls onRefresh through the loading listener, which
        // fetches anything newer than the cached head.
        mRecyclerView.setRefreshing(true);
    }

    /**
     * Colors characters 8 to 11 of the text (end index 12 is exclusive); the text must be at least
     * 12 characters long, or setSpan throws.
     */
    private void changeTextColor(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Colors every topic range from PartialClickTextView.getTopicPosition, each an int pair of
     * start and end, then everything before the first occurrence of the dream_text resource
     * string. If that string is absent, x is -1 and setSpan throws; the catch then skips setText,
     * so the view keeps its plain text with no coloring.
     */
    private void colorUserNameAndTopics(TextView textView) {
        try {
            String content = textView.getText().toString();
            SpannableString spannableString = new SpannableString(content);
            List<int[]> list = new ArrayList<>();
            list.addAll(PartialClickTextView.getTopicPosition(content));
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), list.get(i)[0], list.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            int x = content.indexOf(getResources().getString(R.string.dream_text));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (Exception e) {

        }
    }

    /**
     * Colors the first character and the span from index 3 up to the first full-width colon, which
     * in bind separates the name from the comment; texts shorter than 7 characters stay plain.
     */
    private void colorReplyToName(TextView textView) {
        String text = textView.getText().toString();
        if (text.length() >= 7) {
            int index = text.indexOf("：");
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * Colors the first two characters, the label in front of the comment; shorter text stays
     * unchanged.
     */
    private void colorMyCommentLabel(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        if (spannableString.length() >= 2) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * @param replyTime        作为查询参照的回复时间
     * @param loadFlag         0 刷新 1 加载更多
     */
    public void getDataFromServer(String replyTime, final int loadFlag) {
        // Type 3 selects this fragment's kind of notice. loadFlag is passed through and returned
        // in the callback to tell a refresh (0) from a load-more (1).
        NoticeApi.getCommentNoticeByType(mContext, mContext.mUserID,
                replyTime, 3, mPageCount, loadFlag, new NoticeApi.OnNoticeApiCommentPraiseCallBack() {
                    @Override
                    public void onResponse(int total, List<CommentModel> commentList, List<PraiseModel> praiseList, int loadFlag) {
                        // A refresh (flag 0) puts the newer items at the head so index 0 stays the
                        // newest; a load-more (flag 1) appends older items marked read.
                        if (loadFlag == 0) {
                            // 新获取的数据标记为未读
                            if (commentList.size() > 0) {
                                for (CommentModel iteminfo : commentList) {
                                    iteminfo.setReadStatus(1);
                                }
                            }
                            mList.addAll(0, commentList);
                            mRecyclerView.refreshComplete();
                            CommentActivity.getInstance();
                        } else if (loadFlag == 1) {
                            for (CommentModel iteminfo : commentList) {
                                iteminfo.setReadStatus(2);
                            }
                            mList.addAll(commentList);
                        }
                        // Saves the whole merged list, not just the new page, so the next initView
                        // restores everything shown so far.
                        if (mList != null && mList.size() > 0) {
                            if (CommentActivity.getInstance() != null) {
                                // Index 0 is always the newest reply, so momentReplyTime tracks the
                                // latest time seen.
                                CommentActivity.getInstance().momentReplyTime = mList.get(0).getReplyTime();
                            }
                            FileKit.save(mContext, mList, ".file_comment_dreamoments_list" + mContext.mUserID);
                        }
                        checkEmpty();
                        // Only an empty load-more ends paging: the footer switches to no-more and
                        // load-more is turned off. Any other response, even an empty refresh,
                        // counts as a page and increments mPageCount. Example: a refresh sends
                        // page 1 and moves the count to 2, the next load-more asks for page 2, and
                        // an empty total there stops further loads.
                        if (total == 0 && loadFlag == 1) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.loadMoreComplete();
                            mPageCount++;
                        }
                        // The adapter is created here when the cache was empty at startup; later
                        // responses only notify it.
                        if (mAdapter == null) {
                            mAdapter = new Adapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse() {
                        // Stops whichever animation started the request and updates the empty
                        // view; the list and mPageCount stay unchanged.
                        if (loadFlag == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        checkEmpty();
                    }
                });
    }

    /**
     * Shows the load_failed layout whenever the list is empty, whether because no data came back
     * or because the request failed.
     */
    private void checkEmpty() {
        if (mList != null && mList.size() > 0) {
            mLoadingFailedLayout.setVisibility(View.GONE);
        } else {
            mLoadingFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Asks for replies relative to the newest known reply time; when the list is empty the
        // time is an empty string.
        String time = mList.isEmpty() ? "" : mList.get(0).getReplyTime();
        getDataFromServer(time, 0);
    }

    @Override
    public void onLoadMore() {
        // Pages from the oldest item's reply time; when the list is empty, nothing is requested.
        if (!mList.isEmpty()) {
            getDataFromServer(mList.get(mList.size() - 1).getReplyTime(), 1);
        }
    }

    /**
     * Binds each mList entry to a PraiseViewHolder; every row uses the same layout, so there is a
     * single view type.
     */
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_dream_comments_item, parent, false);
            return new PraiseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PraiseViewHolder viewHolder = (PraiseViewHolder) holder;
            CommentModel iteminfo = mList.get(position);
            String str = iteminfo.getReplyTime();
            // Reply times are parsed with this pattern into epoch milliseconds and formatted by
            // MethodUtil.dealTime; if parsing fails, the raw string is shown instead.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            if (!TextUtils.isEmpty(str)) {
                try {
                    Date date = format.parse(str);
                    long time = date.getTime();
                    str = MethodUtil.getInstance().dealTime(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            viewHolder.mTvUserName.setText(iteminfo.getReplyerNickName());
            viewHolder.mTvTime.setText(str);
            // The title line joins the moment author, the dream_text_two resource and the moment
            // name, and colorUserNameAndTopics then colors it.
            viewHolder.mTvArticle.setText(iteminfo.dynamicUserName + getResources().getString(R.string.dream_text_two) + iteminfo.getDynamicName());
            colorUserNameAndTopics(viewHolder.mTvArticle);
            viewHolder.mTvReplyMessage.setText(getResources().getString(
                    R.string.reply_you) + iteminfo.getReplyedContent());
            // Relies on the reply line being long enough for the fixed range in changeTextColor.
            changeTextColor(viewHolder.mTvReplyMessage);
            ImageLoadUtils.loadImage(mContext, iteminfo.getUserIcon(), iteminfo.getReplayerID(), viewHolder.mIvIcon);
            String path = iteminfo.getDynamicImage();
            if (StringKit.isNotEmpty(path)) {
                viewHolder.mIvLayout.setVisibility(View.VISIBLE);
                // Image paths are comma separated, and only the first three are shown. Example:
                // "a.jpg,b.jpg" loads mIv1 and mIv2, while mIv3 has its pending Picasso request
                // cancelled and its drawable cleared, so a recycled holder does not keep an older
                // picture.
                String[] array = path.split(",");
                if (array != null) {
                    if (array.length >= 1) {
                        Picasso.with(mContext).load(array[0]).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(viewHolder.mIv1);
                    }
                    if (array.length >= 2) {
                        Picasso.with(mContext).load(array[1]).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(viewHolder.mIv2);
                    } else {
                        Picasso.with(mContext).cancelRequest(viewHolder.mIv2);
                        viewHolder.mIv2.setImageDrawable(null);
                    }
                    if (array.length >= 3) {
                        Picasso.with(mContext).load(array[2]).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(viewHolder.mIv3);
                    } else {
                        Picasso.with(mContext).cancelRequest(viewHolder.mIv3);
                        viewHolder.mIv3.setImageDrawable(null);
                    }
                }
            } else {
                viewHolder.mIvLayout.setVisibility(View.GONE);
            }
            // Any status other than 2 counts as unread and shows the red dot, which covers the
            // status 1 set on refresh.
            if (iteminfo.getReadStatus() != 2) {
                viewHolder.mRedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRedIcon.setVisibility(View.GONE);
            }
            // The my-comment block is hidden when the item has no content of its own. With a
            // reply-to name, the text is my_reply, the name, a full-width colon and the content,
            // and colorReplyToName relies on that colon; otherwise it is me_text, an ASCII colon
            // and the content.
            if (TextUtils.isEmpty(iteminfo.getContent())) {
                viewHolder.mCommentView.setVisibility(View.GONE);
            } else {
                viewHolder.mCommentView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(iteminfo.getMyReplyToOtherName())) {
                    viewHolder.mTvMyComment.setText(getResources().getString(
                            R.string.my_reply) + iteminfo.getMyReplyToOtherName() + "：" + iteminfo.getContent());
                    colorReplyToName(viewHolder.mTvMyComment);
                } else {
                    viewHolder.mTvMyComment.setText(getResources().getString(
                            R.string.me_text) + ": " + iteminfo.getContent());
                    colorMyCommentLabel(viewHolder.mTvMyComment);
                }

            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }


    /**
     * Holds the views of one row and handles clicks on the reply icon, the moment area and the row
     * body.
     */
    class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout mMain;

        private CircleImageView mIvIcon;

        private TextView mTvUserName;
        private TextView mTvTime;
        private TextView mTvMyComment;
        private TextView mTvArticle;
        private TextView mTvReplyMessage;
        private ImageView mIvRely;
        private LinearLayout mIvLayout;
        //发表状态图片
        private ImageView mIv1;
        private ImageView mIv2;
        private ImageView mIv3;

        private ImageView mRedIcon;
        private View mCommentView;
        private LinearLayout parentLayout;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            mMain = (RelativeLayout) itemView.findViewById(R.id.comment_main);
            mCommentView = itemView.findViewById(R.id.ll_my_comment);
            mIvIcon = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvMyComment = (TextView) itemView.findViewById(R.id.tv_my_comment);
            mTvArticle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvReplyMessage = (TextView) itemView.findViewById(R.id.tv_reply_message);
            mIvRely = (ImageView) itemView.findViewById(R.id.iv_replay);

            mIvLayout = (LinearLayout) itemView.findViewById(R.id.iv_dream_moments_layout);

            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent_view);
            mIv1 = (ImageView) itemView.findViewById(R.id.iv_dream_moments_1);
            mIv2 = (ImageView) itemView.findViewById(R.id.iv_dream_moments_2);
            mIv3 = (ImageView) itemView.findViewById(R.id.iv_dream_moments_3);

            mIv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIv3.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // One LayoutParams object is sized once, set on all three thumbnails and also stored
            // in the fragment field lp.
            lp = (LinearLayout.LayoutParams) mIv1.getLayoutParams();
            // Each thumbnail takes a third of the width left after 78dp and five 10dp gaps.
            // Example: a 1080px screen where dip2px scales by 3 gives (1080 - 234 - 150) / 3 =
            // 232px, used for both width and height, so the thumbnails are square.
            int width = (widthDisplay - ScreenUtil.dip2px(getActivity(), 78.0f) - ScreenUtil.dip2px(getActivity(), 10.0f) * 5) / 3;
            lp.width = width;
            lp.height = width;
            mIv1.setLayoutParams(lp);
            mIv2.setLayoutParams(lp);
            mIv3.setLayoutParams(lp);


            mRedIcon = (ImageView) itemView.findViewById(R.id.iv_red_comment);
            // These three listeners all route to onClick, which tells the views apart by id.
            mIvRely.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
            mMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            // One is subtracted because XRecyclerView puts its refresh header at adapter position
            // 0, so the mList index is one lower; openDialog's callback reads this stored index
            // later.
            mCurrentPosition = getAdapterPosition() - 1;
            int vId = v.getId();
            switch (vId) {
                // The reply icon opens the comment dialog directly, with comment type 6.
                case R.id.iv_replay: {
                    mCurrentPosition = getAdapterPosition() - 1;
                    showCommentDialog(mList.get(getAdapterPosition() - 1), 6);
                    break;
                }
                // Tapping the moment area opens its detail screen and passes the moment id as the
                // dynamicId extra.
                case R.id.ll_parent_view:
                    if (mList != null) {
                        int position = getAdapterPosition() - 1;
                        CommentModel commentModel = mList.get(position);
                        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                        intent.putExtra("dynamicId", commentModel.getDynamicId());
                        startActivity(intent);
                    }
                    break;
                // Tapping the row body opens the reply-or-report chooser, which acts on
                // mCurrentPosition.
                case R.id.comment_main:
                    openDialog();
                    break;
            }

            // Any click on a row marks it read and rebinds only that row, which hides its red dot.
            if (mList.get(mCurrentPosition).getReadStatus() != 2) {
                CommentActivity.getInstance();
                mList.get(mCurrentPosition).setReadStatus(2);
                mAdapter.notifyItemChanged(getAdapterPosition());
            }
        }
    }

    /**
     * Offers reply and report: choice 0 opens the comment dialog for the clicked item, and choice
     * 1 opens the list of report reasons.
     */
    public void openDialog() {
        String[] items = new String[]{
                getResources().getString(R.string.huifu_pinglun),
                getResources().getString(R.string.jubaopinglun)
        };
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        CommentModel iteminfo = mList.get(mCurrentPosition);
                        if (position == 0) {
                            showCommentDialog(iteminfo, 6);
                        } else if (position == 1) {
                            openReportDialog();
                        }
                    }
                })
                .show();
    }

    private void openReportDialog() {

        // These items must stay in the same order as getReportReason, which maps the chosen index
        // back to the same string resources.
        String[] items = new String[]{
                getResources().getString(R.string.opinion_error),
                getResources().getString(R.string.attack_error),
                getResources().getString(R.string.sexy_error),
                getResources().getString(R.string.others_error)
        };
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        String reportReason = getReportReason(position);
                        informDynamicComment(reportReason);
                    }
                })
                .show();
    }

    //举报动态评论 String userId, String reportId, String reportReason
    private void informDynamicComment(final String reportReason) {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.INFORM_DYNAMIC_COMMENT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        return;
                    }
                    Toast.makeText(mContext, getString(R.string.report_success), Toast.LENGTH_SHORT).show();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print(error.toString());
                }
            }) {
                // Volley calls getBody when it sends the request, so the item is taken from
                // mCurrentPosition at that moment and its comment id becomes reportId;
                // encryptionBody turns the map into the request bytes.
                @Override
                public byte[] getBody() {
                    CommentModel iteminfo = mList.get(mCurrentPosition);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("userId", CommentActivity.getInstance().mUserID);
                    params.put("reportId", iteminfo.getCommentId());
                    params.put("reportReason", reportReason);
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        }
    }

    /**
     * Maps a report-dialog index to its reason text; any index outside 0 to 3 falls back to
     * others_error.
     */
    private String getReportReason(int position) {
        String result = getString(R.string.others_error);
        switch (position) {
            case 0:
                result = getString(R.string.opinion_error);
                break;
            case 1:
                result = getString(R.string.attack_error);
                break;
            case 2:
                result = getString(R.string.sexy_error);
                break;
            case 3:
                result = getString(R.string.others_error);
                break;
        }
        return result;
    }


    /**
     * Posts a reply report for the clicked item, with its comment id as msgId, its message type as
     * repType and the given reason; nothing is sent without a network connection.
     */
    private void submitReplyReport(final String reportReason) {
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COMMENT_REPLY_REPORT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        return;
                    }
                    Toast.makeText(mContext, R.string.accusation_success, Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                }
            }) {
                @Override
                public byte[] getBody() {
                    CommentModel iteminfo = mList.get(mCurrentPosition);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("msgId", iteminfo.getCommentId());
                    params.put("userId", CommentActivity.getInstance().mUserID);
                    params.put("repType", iteminfo.getMsgType());
                    params.put("repReason", reportReason);
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        }
    }

    /**
     * Returns the last clicked item; a row click must set mCurrentPosition first, because get
     * throws on the initial -1.
     */
    public CommentModel getCurrentItem() {
        return mList != null ? mList.get(mCurrentPosition) : null;
    }

    /**
     * Builds the MessageComment arguments from the item: the book GUID only for message type 2,
     * plus the moment id, comment type, comment id as a string, message type, message id and
     * replier id. Registering this fragment as the listener sends the result to onCommentSucceed
     * or onCommentFailed.
     */
    public void showCommentDialog(CommentModel iteminfo, int commentType) {
        mMessageComment = MessageComment.newInstance();
        Bundle bundle = new Bundle();
        if (iteminfo.getMsgType() == 2) {
            bundle.putString("guid", iteminfo.getBookGUID());
        }
        bundle.putLong("dynamic_id", iteminfo.getDynamicId());
        bundle.putInt("commentType", commentType);
        bundle.putString("conentId", "" + iteminfo.getCommentId());
        bundle.putInt("msgType", iteminfo.getMsgType());
        bundle.putInt("mMsgID", iteminfo.getMsgId());
        bundle.putInt("mReplyeredID", iteminfo.getReplayerID());
        mMessageComment.setArguments(bundle);
        mMessageComment.setOnCommentListener(this);
        mMessageComment.show(mContext.getSupportFragmentManager(), "comment");
    }

    @Override
    public void onCommentSucceed(int type, String comment) {
        // The null check turns repeated callbacks into no-ops, and clearing the field releases the
        // dismissed dialog.
        if (mMessageComment != null) {
            mMessageComment.dismiss();
            mMessageComment = null;
            Toast.makeText(mContext, getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCommentFailed(int type, String errormessage) {
        if (mMessageComment != null) {
            mMessageComment.dismiss();
            // An empty error message is shown as the network hint; any other message is shown as
            // given.
            if (TextUtils.isEmpty(errormessage)) {
                Toast.makeText(mContext, R.string.comment_failed_check_network, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, errormessage, Toast.LENGTH_SHORT).show();
            }
            mMessageComment = null;
        }
    }

}
