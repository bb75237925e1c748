/*
 * Lists replies to the user's article comments in a pull-to-refresh, load-more list, keeps a
 * per-user copy on disk, and lets each row be answered, reported or opened as a detail page.
 * initView first fills the list from the saved copy with every row marked read, then starts a
 * refresh. onRefresh and onLoadMore call getDataFromServer with the newest or oldest reply time,
 * and its callback merges the rows, saves the copy and updates the hosting activity's unread
 * count. A row click stores mCurrentPosition, which the menu, report and reply paths later read to
 * find their row.
 */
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
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.PraiseModel;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.widget.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CommentArticleFragment extends Fragment implements XRecyclerView.LoadingListener, MessageComment.OnCommentListener{
    /**
     * Host activity, set by the cast in onAttach, so the fragment only works inside a
     * CommentActivity; its mUserID keys both the saved list and the server query.
     */
    private CommentActivity mContext;
    private XRecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * Rows kept newest first: index 0 holds the newest reply time and the last index the oldest,
     * which onRefresh and onLoadMore use as their time bounds.
     */
    private List<CommentModel> mList = new ArrayList<>();
    /**
     * Page number sent with each request; starts at 1 and grows by one after every successful
     * response except a load-more that returns no results.
     */
    private int mPageCount = 1;
    /**
     * mList index of the row last clicked, -1 until the first click; the dialog callbacks and both
     * report methods read it rather than taking the row as an argument.
     */
    private int mCurrentPosition = -1;
    private LinearLayout mLoadingFailedLayout;
    private MessageComment mMessageComment;
    /**
     * Overrides the Fragment callback; the cast below throws ClassCastException if the host is any
     * other activity.
     */
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = (CommentActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_article_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (XRecyclerView)view.findViewById(R.id.recyclerView);
        mLoadingFailedLayout = (LinearLayout) view.findViewById(R.id.load_failed);
        mRecyclerView.setLoadingMoreFooterText("");
        mRecyclerView.setLoadingListener(this);
        //设置下拉刷新
        mRecyclerView.setPullRefreshEnabled(true);
        //设置上拉加载更多
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The saved list is keyed by user id, so switching users never shows another user's
        // replies; every saved row is set to status 2, so none of them shows the red unread dot.
        List<CommentModel> list = (List<CommentModel>)FileKit.getObject(mContext,".file_comment_article_list" + mContext.mUserID);
        if(list != null && !list.isEmpty()){
            for(CommentModel commentModel : list){
                commentModel.setReadStatus(2);
            }
            mList.addAll(list);
            // The adapter is only made here when the saved list has rows; otherwise the first
            // server response creates it.
            mAdapter = new Adapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        // Puts the list into its refreshing state; onRefresh, registered above as the listener, is
        // the path that asks the server for rows newer than the saved top row.
        mRecyclerView.setRefreshing(true);
    }

    private void changeTextColor(TextView textView){
        // This colours only the character at index 2, so the text needs at least 3 characters.
        SpannableString spannableString = new SpannableString(textView.getText().toString());		// 需要变色的字符串，获取属性
        ForegroundColorSpan colorSpan;
        colorSpan = new ForegroundColorSpan(Color.parseColor("#06779A"));
        spannableString.setSpan(colorSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 在该位置之间的字符串变成不同的颜色
        textView.setText(spannableString);	// 重新设置字符串显示
    }


    /**
     * Colours the text from index 3 up to the full-width colon, only when the text has at least 7
     * characters; for "abcNAME：hi" the span covers "NAME", indexes 3 to 7.
     */
    private void colorReplyToName(TextView textView){
        String str = textView.getText().toString();
        if(str.length() >= 7) {
            int index = str.indexOf("：");
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan;
            colorSpan = new ForegroundColorSpan(Color.parseColor("#06779A"));
            spannableString.setSpan(colorSpan, 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 在该位置之间的字符串变成不同的颜色
            textView.setText(spannableString);    // 重新设置字符串显示
        }
    }

    /**
     * Colours only the first character, and only when the text has at least two; for "XY: hi" only
     * "X" changes colour.
     */
    private void colorMyCommentLabel(TextView textView){
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        if(spannableString.length() >= 2) {
            ForegroundColorSpan colorSpan;
            colorSpan = new ForegroundColorSpan(Color.parseColor("#06779A"));
            spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 在该位置之间的字符串变成不同的颜色
            textView.setText(spannableString);    // 重新设置字符串显示
        }
    }

    /**
     * Colours indexes 0 and 1, but leaves texts shorter than three characters unchanged.
     */
    private void colorFirstTwoChars(TextView textView){
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        if(spannableString.length() >= 3) {
            ForegroundColorSpan colorSpan;
            colorSpan = new ForegroundColorSpan(Color.parseColor("#06779A"));
            spannableString.setSpan(colorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 在该位置之间的字符串变成不同的颜色
            textView.setText(spannableString);    // 重新设置字符串显示
        }
    }


    /**
     * Single row type: every mList entry is bound into a comment_article_item view through
     * PraiseViewHolder.
     */
    class Adapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_article_item,parent,false);
            return new PraiseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PraiseViewHolder myHolder = (PraiseViewHolder) holder;
            CommentModel commentModel = mList.get(position);
            String time = commentModel.getReplyTime();
            // Server reply times carry milliseconds; if parsing fails the stack trace is printed
            // and the raw string is shown as it came.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            if(!TextUtils.isEmpty(time)){
                try{
                    long timeMills = simpleDateFormat.parse(time).getTime();
                    // Replaces the raw string with MethodUtil's rendering of the parsed epoch
                    // milliseconds.
                    time = MethodUtil.getInstance().dealTime(timeMills);
                }catch (ParseException e){
                    e.printStackTrace();
                }
            }
            changeTextColor(myHolder.mTvReplyMessage);
            myHolder.mTvUserName.setText(commentModel.getReplyerNickName());
            myHolder.mTvTime.setText(time);
            // Article line is a fixed prefix string followed by the notice name.
            myHolder.mTvArticle.setText(getString(R.string.zixun_text_two) + commentModel.getNoticeName());
            myHolder.mTvReplyMessage.setText(getString(R.string.reply_you) + commentModel.getReplyedContent());
            changeTextColor(myHolder.mTvReplyMessage);
            ImageLoadUtils.loadImage(mContext,commentModel.getUserIcon(),commentModel.getReplayerID(),myHolder.mIvIcon);
            // Any status other than 2 shows the red dot, so rows added by a refresh (status 1)
            // keep it until clicked.
            if (commentModel.getReadStatus() != 2) {
                myHolder.mRedIcon.setVisibility(View.VISIBLE);
            }else{
                myHolder.mRedIcon.setVisibility(View.GONE);
            }
            // With a reply-to name the line reads prefix, name, full-width colon, content, and the
            // name is coloured; without one it is the "me" label, ": " and the content, with only
            // its first character coloured.
            if(!TextUtils.isEmpty(commentModel.getMyReplyToOtherName())){
                myHolder.mTvMyComment.setText(getString(R.string.my_reply) + commentModel.getMyReplyToOtherName() + "："+commentModel.getContent());
                colorReplyToName(myHolder.mTvMyComment);
            }else{
                myHolder.mTvMyComment.setText(getString(R.string.me_text) + ": " + commentModel.getContent());
                colorMyCommentLabel(myHolder.mTvMyComment);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Holds one row's views; the body, the reply icon and the outer layout all share the single
     * onClick below.
     */
    class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CircleImageView mIvIcon;
        private TextView mTvUserName, mTvTime, mTvMyComment, mTvArticle, mTvReplyMessage;
        private LinearLayout parentLayout;
        private ImageView mIvRely;
        private RelativeLayout mMain;
        private ImageView mRedIcon;
        public PraiseViewHolder(View itemView) {
            super(itemView);
            mMain = (RelativeLayout) itemView.findViewById(R.id.comment_main);
            mIvIcon = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvTime = (TextView)itemView.findViewById(R.id.tv_time);
            mTvMyComment = (TextView)itemView.findViewById(R.id.tv_my_comment);
            mTvArticle = (TextView)itemView.findViewById(R.id.tv_title);
            mTvReplyMessage = (TextView) itemView.findViewById(R.id.tv_reply_message);
            mIvRely = (ImageView)itemView.findViewById(R.id.iv_replay);
            mRedIcon = (ImageView)itemView.findViewById(R.id.iv_red_comment);
            parentLayout = (LinearLayout)itemView.findViewById(R.id.ll_parent_view);
            mIvRely.setOnClickListener(this);
            mMain.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v == null){
                return;
            }
            // The code treats the adapter position as one more than the mList index everywhere in
            // this method, so adapter position 3 reads mList.get(2).
            mCurrentPosition = getAdapterPosition() - 1;
            switch (v.getId()){
                // mCurrentPosition is already set above, which the menu opened here depends on
                // when an item is later chosen.
                case R.id.comment_main:
                    openDialog();
                    break;
                // Opens the detail page only for rows with a detail URL; user and device id come
                // from the activity instance, falling back to 0 and "" when there is none.
                case R.id.ll_parent_view:
                    if(mList!= null){
                        CommentModel commentModel = mList.get(getAdapterPosition() - 1);
                        if(StringKit.isNotEmpty(commentModel.getDetailUrl())){
                            Intent intent = new Intent (mContext,MessagePushContentActivity.class);
                            int userId = 0; String deviceId = "";
                            if (CommentActivity.getInstance() != null) {
                                userId = CommentActivity.getInstance().mUserID;
                                deviceId = CommentActivity.getInstance().mDeviceID;
                            }
                            String finalUrl = ConnectServerFacade.getInstance().getFinalUrl(commentModel.getDetailUrl(), userId, deviceId, 0, "");
                            // user_id is appended to whatever getFinalUrl returns, then UrlHelper
                            // adds its own parameters to that result.
                            String messageUrl = finalUrl + "&user_id=" + userId;
                            messageUrl = UrlHelper.addVersionAndType(mContext,messageUrl);
                            intent.putExtra("MessageUrl",messageUrl);
                            intent.putExtra("mMsgId", "" + commentModel.getMsgId());
                            intent.putExtra("mCurrentPage", 4);
                            intent.putExtra("mTitleName",getString(R.string.message_detail));
                            startActivity(intent);
                        }
                    }
                    break;
                // The reply icon skips the menu and opens the comment dialog at once, with the
                // same comment type 2 the menu passes.
                case R.id.iv_replay:
                    showCommentDialog(mList.get(getAdapterPosition() - 1),2);
                    break;
            }
            // Whichever target was tapped, an unread row is then marked read: the activity's
            // counter at index 1 drops by one and its badge is refreshed. With a counter of 5, the
            // first tap on an unread row makes it 4; a second tap changes nothing because the
            // status is already 2.
            if((mList.get(mCurrentPosition)).getReadStatus() != 2){
                if(CommentActivity.getInstance() != null){
                    CommentActivity.getInstance().getComments()[1] = CommentActivity.getInstance().getComments()[1]-1;
                    CommentActivity.getInstance().getmAdapter().setImageVisibility();
                }
                (mList.get(mCurrentPosition)).setReadStatus(2);
                mAdapter.notifyItemChanged(getAdapterPosition());//局部刷新这个条目
            }
        }
    }

    /**
     * replyTime is the time bound for the query and isRefreshOrLoadMore is 0 for a refresh and 1
     * for a load-more; the current mPageCount is sent with it.
     */
    public void getDataFromServer(String replyTime,final int isRefreshOrLoadMore) {
        NoticeApi.getCommentNoticeByType(mContext, mContext.mUserID,replyTime, 1, mPageCount, isRefreshOrLoadMore, new NoticeApi.OnNoticeApiCommentPraiseCallBack() {
            @Override
            public void onResponse(int resultCount, List<CommentModel> comments, List<PraiseModel> praises, int loadFlag) {
                // loadFlag 0 is a refresh: the new replies go in front as unread (status 1) and
                // are added to the activity's unread count. loadFlag 1 is a load-more: older
                // replies go at the end as already read.
                if(loadFlag == 0){
                    for (CommentModel comment : comments) {
                        comment.setReadStatus(1);
                    }
                    // Inserting at index 0 keeps the list newest first, since a refresh asks for
                    // rows newer than the current top row.
                    mList.addAll(0, comments);//回复我的评论
                    mRecyclerView.refreshComplete();
                    if(CommentActivity.getInstance() != null){
                        CommentActivity.getInstance().getComments()[1] = CommentActivity.getInstance().getComments()[1] + comments.size();
                        CommentActivity.getInstance().getmAdapter().setImageVisibility();
                    }
                }else if(loadFlag == 1){
                    for (CommentModel comment : comments) {
                        comment.setReadStatus(2);
                    }
                    mList.addAll(comments);
                }

                // The newest reply time is copied to the activity and the whole list is saved
                // under the per-user key that initView reads; with an empty list the old saved
                // copy is left untouched.
                if (mList!= null && mList.size() > 0) {
                    if(CommentActivity.getInstance() != null){
                        CommentActivity.getInstance().articleReplyTime = mList.get(0).getReplyTime();
                    }
                    FileKit.save(mContext, mList, ".file_comment_article_list" + mContext.mUserID);
                }
                checkEmpty();
                // A resultCount of 0 on a load-more means the server has no older pages, so
                // paging stops for good. Any other response moves mPageCount on by one, and a
                // refresh does this too.
                if(resultCount==0 && loadFlag == 1){
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.setLoadingMoreEnabled(false);//关闭加载更多
                }else{
                    mRecyclerView.loadMoreComplete();
                    mPageCount = mPageCount+1;
                }
                // The adapter is created on the first response when initView found no saved rows;
                // after that the whole list is redrawn.
                if(mAdapter == null){
                    mAdapter = new Adapter();
                    mRecyclerView.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {
                // On failure only the spinner matching the request type is stopped and mPageCount
                // stays as it was, so the next attempt asks for the same page.
                if(isRefreshOrLoadMore == 0){
                    mRecyclerView.refreshComplete();
                }else{
                    mRecyclerView.loadMoreComplete();
                }
                checkEmpty();
            }
        });
    }


    /**
     * Shows the load-failed layout whenever the list is empty, after both successful responses and
     * errors, and hides it as soon as any row exists.
     */
    private void checkEmpty(){
            if (mList != null && mList.size() > 0) {
                mLoadingFailedLayout.setVisibility(View.GONE);
            } else {
                mLoadingFailedLayout.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Asks for replies newer than the top row; with an empty list the bound is "", which is also
     * the first fetch for a user with no saved list.
     */
    public void onRefresh() {
            String replierTime = "";
            if (!mList.isEmpty()) {
                replierTime = mList.get(0).getReplyTime();
            }
            getDataFromServer(replierTime, 0);
    }

    /**
     * Asks for replies older than the bottom row; with an empty list no request is sent.
     */
    public void onLoadMore() {
            if(!mList.isEmpty()){
                String replyTime = mList.get(mList.size() -1).getReplyTime();
                getDataFromServer(replyTime, 1);
            }
    }

    /**
     * 评论
     */
    public void openDialog() {
        // Item order matters: index 0 opens the reply dialog and index 1 the report menu in the
        // callback below.
        String[] comentItems = {getResources().getString(R.string.huifu_pinglun), getResources().getString(R.string.jubaopinglun)};
        MaterialDialog.Builder builder = MaterialDialogUtil.getDialogCtrlView(mContext)
                .getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(comentItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The row comes from mCurrentPosition, set by the click that opened this
                        // menu.
                        CommentModel commentModel = mList.get(mCurrentPosition);
                        if (which == 0) {
                            showCommentDialog(commentModel,2);
                        }else if (which == 1) {
                            openReportDialog();
                        }
                    }
                });
        builder.show();
    }

    private void openReportDialog(){
        // The four reasons are listed in the same order as getReportReason's cases, so the chosen
        // index maps back to the same text.
        String[] reportItems = {getResources().getString(R.string.opinion_error), getResources().getString(R.string.attack_error),
                getResources().getString(R.string.sexy_error), getResources().getString(R.string.others_error)};
        MaterialDialog.Builder builder = MaterialDialogUtil.getDialogCtrlView(mContext)
                .getBuilder()
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .items(reportItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Rows with message type 5 go to the dynamic-comment report; all others go
                        // to the reply report, which also sends the message type.
                        if(mList.get(mCurrentPosition).getMsgType() == 5){
                            informDynamicComment(getReportReason(which));
                        }else {
                            submitReplyReport(getReportReason(which));
                        }
                    }
                });
        builder.show();
    }

    /**
     * Maps menu index 0 to 3 to its reason string; any other index falls back to others_error, so
     * an index of 7 gives the same result as 3.
     */
    private String getReportReason(int which){
        String key = getString(R.string.others_error);
        switch (which) {
            case 0:
                key = getString(R.string.opinion_error);
                break;
            case 1:
                key = getString(R.string.attack_error);
                break;
            case 2:
                key = getString(R.string.sexy_error);
                break;
            case 3:
                key = getString(R.string.others_error);
                break;
        }
        return key;
    }

    /**
     * Sends nothing, and shows nothing, when the network check fails; on success a toast appears
     * unless ResponseHelper reports an error, and failed requests are only logged.
     */
    private void informDynamicComment(final String reportReason){
        if (MethodUtil.getInstance().checkNetwork(mContext)){
            // The row is captured now into a final local, so a later click that changes
            // mCurrentPosition does not change which comment this request reports.
            final CommentModel commentModel = mList.get(mCurrentPosition);
            MxrRequest reportRequest = new MxrRequest(Request.Method.POST, URLS
                    .INFORM_DYNAMIC_COMMENT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        return;
                    }
                    Toast.makeText(mContext,getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    // The body is built when Volley sends the request. It uses the row taken
                    // when the report reason was chosen.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("userId", CommentActivity.getInstance().mUserID);
                    map.put("reportId", commentModel.getCommentId());
                    map.put("reportReason", reportReason);
                    return encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(reportRequest);
        }
    }

    /**
     * Same pattern as informDynamicComment, against the comment-reply endpoint, with the message
     * id, type and reason as fields.
     */
    private void submitReplyReport(final String reportReason) {
        if (MethodUtil.getInstance().checkNetwork(mContext)){
            // Captured before the request is queued, so the body built later still refers to the
            // row chosen in the menu.
            final CommentModel commentModel = mList.get(mCurrentPosition);
            MxrRequest reportRequest = new MxrRequest(Request.Method.POST, URLS
                    .COMMENT_REPLY_REPORT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        return;
                    }
                    Toast.makeText(mContext,R.string.accusation_success, Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                }
            }) {
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("msgId", commentModel.getCommentId());
                    map.put("userId", CommentActivity.getInstance().mUserID);
                    map.put("repType", commentModel.getMsgType());
                    map.put("repReason", reportReason);
                    return encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(reportRequest);
        }
    }

    /**
     * 展现评论Dialog
     * @param commentModel
     */
    public void showCommentDialog(CommentModel commentModel,int commentType) {
        // A new dialog is made on each call and replaces mMessageComment; this fragment is its
        // listener, so the outcome returns to onCommentSucceed or onCommentFailed.
        mMessageComment = MessageComment.newInstance();
        Bundle bundle = new Bundle();
        // The book GUID is only added for message type 2; every other field is added for all rows.
        if(commentModel.getMsgType() == 2){
            bundle.putString("guid", commentModel.getBookGUID());
        }
        bundle.putLong("dynamic_id", commentModel.getDynamicId());
        // commentType is passed through unchanged; both callers pass 2.
        bundle.putInt("commentType", commentType);
        bundle.putString("replyedUserName", commentModel.getReplyerNickName());
        bundle.putString("conentId", "" + commentModel.getCommentId());//每一条消息的id
        bundle.putInt("msgType",commentModel.getMsgType()); //每一条消息的类型
        bundle.putInt("mMsgID",commentModel.getMsgId());
        bundle.putInt("mReplyeredID",commentModel.replierUserId);
        mMessageComment.setArguments(bundle);
        mMessageComment.setOnCommentListener(this);
        mMessageComment.show(mContext.getSupportFragmentManager(), "comment");
    }

    @Override
    public void onCommentSucceed(int flag,String commentID) {
        if(mMessageComment != null){
            mMessageComment.dismiss();
            mMessageComment = null;
            Toast.makeText(mContext,getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCommentFailed(int errorCode,String errorMsg) {
        if(mMessageComment != null){
            mMessageComment.dismiss();
            if(TextUtils.isEmpty(errorMsg)){
                Toast.makeText(mContext,R.string.comment_failed_check_network, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext,errorMsg, Toast.LENGTH_SHORT).show();
            }
            mMessageComment = null;
        }
    }
}
