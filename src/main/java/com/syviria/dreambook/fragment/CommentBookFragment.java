/*
 * Shows the signed-in user's comment notices in a pull-to-refresh list, and lets the user reply to
 * or report each one. Notices come from NoticeApi in pages and are merged into mList. A refresh
 * puts newer unread entries at the head and a load-more adds older read entries at the tail. After
 * each non-empty response mList is saved to a per-user file, which fills the list at once the next
 * time the screen opens. Tapping a row first stores its index in mCurrentPosition; the reply
 * dialog, the report dialog and the report request bodies then read that index. Opening an unread
 * row also lowers the host activity's unread counter.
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
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.CommentActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.PraiseModel;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each row of mList is shown by one PraiseViewHolder. The XRecyclerView calls back into this class
 * for refresh and load-more, and the MessageComment dialog calls back when a reply succeeds or
 * fails.
 */
public class CommentBookFragment extends Fragment implements XRecyclerView.LoadingListener, MessageComment.OnCommentListener {

    /**
     * Set in onAttach by casting the host. The code reads mUserID and the support fragment manager
     * from it.
     */
    private CommentActivity mContext;
    private XRecyclerView mRecyclerView;
    /**
     * Rows are kept newest first: a refresh inserts at index 0 and a load-more appends, so index 0
     * gives the cursor for newer rows and the last index gives the cursor for older rows.
     */
    private List<CommentModel> mList = new ArrayList<>();
    /**
     * Page number sent with every request. It goes up after any response except a final load-more
     * that returns result 0, so refresh responses also advance it.
     */
    private int mPageCount = 1;
    private LinearLayout mLoadingFailedLayout;
    /**
     * Index into mList of the last tapped row, or -1 before any tap. The dialogs and report bodies
     * use it, so it must be set before they are opened.
     */
    private int mCurrentPosition = -1;
    private Adapter mAdapter;
    private MessageComment mMessageComment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CommentActivity, or this cast throws ClassCastException.
        mContext = (CommentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout
                .fragment_comment_book_layout, container, false);
        initView(rootView);
        return rootView;
    }


    /**
     * Finds the views and sets up the list, shows any cached rows, then starts a refresh.
     */
    private void initView(View rootView) {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerView);
        mLoadingFailedLayout = (LinearLayout) rootView.findViewById(R.id.load_failed);
        mRecyclerView.setLoadingMoreFooterText("");
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The cache key includes the user id, so each account reads only the rows it saved itself.
        List<CommentModel> list = (List<CommentModel>) FileKit.getObject(mContext,
                ".file_comment_book_list" + mContext.mUserID);
        if (list != null && !list.isEmpty()) {
            for (CommentModel commentModel : list) {
                // Cached rows were already seen in an earlier session, so they are marked read (2)
                // and show no red dot. The adapter is created here only when the cache has rows;
                // otherwise getDataFromServer creates it on the first response.
                commentModel.setReadStatus(2);
            }
            mList.addAll(list);
            mAdapter = new Adapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        // Puts the list into the refreshing state as soon as the screen opens, after any cached
        // rows are shown, so newer notices are requested through onRefresh.
        mRecyclerView.setRefreshing(true);
    }

    /**
     * Colours one character, the range 2 to 3, of the view's current text. The result depends on
     * the text already set in the view when this is called.
     */
    private void changeTextColor(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 2, 3, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE); // 颜色
        textView.setText(spannableString);
    }

    /**
     * For text shaped like label + name + "：" + content, this colours the first character and the
     * name, which runs from index 3 to the full-width colon. Texts shorter than 7 characters are
     * left plain.
     */
    private void colorReplyToName(TextView textView) {
        String text = textView.getText().toString();
        if (text.length() >= 7) {
            // Looks for the full-width colon "：" that onBindViewHolder puts after the reply
            // target's name, not the ASCII ':'.
            int index = text.indexOf("：");
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 3, index, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE); // 颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE); // 颜色
            textView.setText(spannableString);
        }
    }

    /**
     * Colours only the first character, and only when the text has at least two characters.
     */
    private void colorMyCommentLabel(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        if (spannableString.length() >= 2) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#06779A")), 0, 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE); // 颜色
            textView.setText(spannableString);
        }
    }

    /**
     * Requests one page of comment notices, type 2, using the given reply-time cursor. loadFlag 0
     * means refresh (newer rows) and 1 means load-more (older rows). The callback hands the same
     * flag back, and that flag picks the merge path.
     */
    public void getDataFromServer(String lastupdatetime, final int loadFlag) {
        NoticeApi.getCommentNoticeByType(mContext, mContext.mUserID, lastupdatetime, 2, mPageCount, loadFlag, new
                NoticeApi.OnNoticeApiCommentPraiseCallBack() {
                    @Override
                    public void onResponse(int result, List<CommentModel> commentList, List<PraiseModel> praiseList, int
                            loadFlag) {
                        switch (loadFlag) {
                            // Refresh: new rows are marked unread (1) and put ahead of the
                            // existing ones. The activity's unread counter in getComments()[0]
                            // goes up by the number received, for example 3 new rows raise 2 to 5.
                            case 0:
                                for (CommentModel commentModel : commentList) {
                                    commentModel.setReadStatus(1);
                                }
                                // Adding at index 0 keeps the newest-first order that onRefresh
                                // and bookReplyTime rely on.
                                mList.addAll(0, commentList);
                                mRecyclerView.refreshComplete();
                                // Checked before use because the static activity instance may be
                                // null when the callback arrives.
                                if (CommentActivity.getInstance() != null) {
                                    CommentActivity.getInstance().getComments()[0] = CommentActivity
                                            .getInstance().getComments()[0] + commentList.size();
                                    CommentActivity.getInstance().getmAdapter().setImageVisibility();
                                }
                                break;
                            // Load-more: older rows are counted as already read, so they add
                            // nothing to the unread counter.
                            case 1:
                                for (CommentModel commentModel : commentList) {
                                    commentModel.setReadStatus(2);
                                }
                                mList.addAll(commentList);
                                break;
                        }
                        // mList.get(0) is always the newest entry, so bookReplyTime follows the head.
                        // The whole list is cached again after every non-empty response.
                        if (mList != null && mList.size() > 0) {
                            if (CommentActivity.getInstance() != null) {
                                CommentActivity.getInstance().bookReplyTime = mList.get(0).getReplyTime();
                            }
                            FileKit.save(mContext, mList, ".file_comment_book_list" + mContext.mUserID);
                        }
                        checkEmpty();
                        // Result 0 on a load-more is taken as the end of the data: the footer
                        // shows no more and paging is turned off. Any other combination finishes
                        // the spinner and moves to the next page.
                        if (result == 0 && loadFlag == 1) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.loadMoreComplete();
                            mPageCount++;
                        }
                        // The adapter is created the first time data arrives when the cache was
                        // empty; after that a full rebind follows every response.
                        if (mAdapter == null) {
                            mAdapter = new Adapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse() {
                        // On failure mList is unchanged; the spinner stops and the failed layout's
                        // visibility is updated.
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
     * The load_failed layout shows whenever mList is empty, both after an error and after a
     * successful response with no rows.
     */
    private void checkEmpty() {
        if (mList == null || mList.size() <= 0) {
            mLoadingFailedLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingFailedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        String lastUpdateTime = "";
        if (!mList.isEmpty()) {
            lastUpdateTime = mList.get(0).getReplyTime();
        }
        getDataFromServer(lastUpdateTime, 0);
    }

    @Override
    public void onLoadMore() {
        // With no rows there is no cursor for older data, so no request is sent.
        if (!mList.isEmpty()) {
            String lastUpdateTime = mList.get(mList.size() - 1).getReplyTime();
            getDataFromServer(lastUpdateTime, 1);
        }
    }

    /**
     * Shows a two-item menu for the row at mCurrentPosition: index 0 opens the reply dialog with
     * comment type 2, and index 1 opens the report reasons.
     */
    public void openDialog() {
        String[] commentItems = new String[]{getResources().getString(R.string.huifu_pinglun),
                getResources().getString(R.string.jubaopinglun)};
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true).canceledOnTouchOutside(true).items(commentItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence charSequence) {
                        // The row is read when the item is picked, not when the menu opened, so it
                        // uses the mCurrentPosition in effect at that moment.
                        CommentModel commentModel = mList.get(mCurrentPosition);
                        if (index == 0) {
                            showCommentDialog(commentModel, 2);
                        } else if (index == 1) {
                            openReportDialog();
                        }
                    }
                }).show();

    }

    /**
     * Lists four report reasons in a fixed order. The chosen index is turned back into text by
     * getReportReason.
     */
    private void openReportDialog() {
        String[] reportItems = new String[]{getResources().getString(R.string.opinion_error),
                getResources().getString(R.string.attack_error),
                getResources().getString(R.string.sexy_error), getResources().getString(R.string.others_error)};
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(true).canceledOnTouchOutside(true).items(reportItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence charSequence) {
                        //0代表内容与观点无关 1代表人身攻击  2代表色情 3代表其他
                        CommentModel commentModel = mList.get(mCurrentPosition);
                        // Message type 5 is sent to the dynamic-comment report endpoint. Every
                        // other type goes to the reply-report endpoint.
                        if (commentModel.getMsgType() == 5) {//动态评论
                            informDynamicComment(getReportReason(index));
                        } else {
                            submitReplyReport(getReportReason(index));
                        }
                    }
                }).show();
    }

    /**
     * Turns the menu index into the reason text sent to the server. An index outside 0 to 3 keeps
     * the default, the same text as index 3.
     */
    private String getReportReason(int index) {
        String reason = getString(R.string.others_error);
        switch (index) {
            case 0:
                reason = getString(R.string.opinion_error);
                break;
            case 1:
                reason = getString(R.string.attack_error);
                break;
            case 2:
                reason = getString(R.string.sexy_error);
                break;
            case 3:
                reason = getString(R.string.others_error);
                break;
        }
        return reason;
    }

    /**
     * Sends a POST report for a dynamic comment when the network check passes. If the check fails,
     * nothing is sent and no message is shown.
     */
    private void informDynamicComment(final String reason) {
        boolean isNetworkOpen = MethodUtil.getInstance().checkNetwork(mContext);
        if (isNetworkOpen) {
            MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.INFORM_DYNAMIC_COMMENT, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // When ResponseHelper reports an error response, the success toast is
                            // skipped.
                            if (ResponseHelper.isErrorResponse(response, mContext)) {
                                return;
                            }
                            Toast.makeText(mContext, getString(R.string.report_success),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    CommentModel comment = mList.get(mCurrentPosition);
                    Map<String, Object> arg = new HashMap<String, Object>();
                    arg.put("userId", CommentActivity.getInstance().mUserID);
                    arg.put("reportId", comment.getCommentId());//举报Id
                    arg.put("reportReason", reason);
                    // encryptionBody, inherited from MxrRequest, turns the map into the request
                    // bytes.
                    return encryptionBody(arg);
                }
            };
            VolleyManager.getInstance().addRequest(mxrRequest);
        }
    }

    /**
     * Sends a POST report for a reply to a comment. Unlike informDynamicComment, it identifies the
     * row by replyMessageID and also sends its message type.
     */
    private void submitReplyReport(final String reason) {
        boolean isNetworkOpen = MethodUtil.getInstance().checkNetwork(mContext);
        if (isNetworkOpen) {
            MxrRequest comment_report = new MxrRequest(Request.Method.POST, URLS
                    .COMMENT_REPLY_REPORT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        return;
                    }
                    Toast.makeText(mContext, R.string.accusation_success, Toast
                            .LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MXRDebug.print("error");
                }
            }) {
                @Override
                public byte[] getBody() {
                    CommentModel commentModel = mList.get(mCurrentPosition);
                    Map<String, Object> arg = new HashMap<String, Object>();
                    arg.put("msgId", commentModel.replyMessageID);//回复msgid
                    arg.put("userId", CommentActivity.getInstance().mUserID);//当前登录用户id
                    arg.put("repType", commentModel.getMsgType());
                    arg.put("repReason", reason);
                    return encryptionBody(arg);
                }
            };
            VolleyManager.getInstance().addRequest(comment_report);
        }
    }

    /**
     * Holds one row's views. The avatar, book cover and reply icon each have their own click
     * target: the main area opens the menu, the reply icon opens a reply dialog with type 4, and
     * the parent layout opens the book detail.
     */
    class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView mIvIcon;
        private RelativeLayout mMain;
        private TextView mTvUserName;
        private TextView mTvTime;
        private TextView mTvMyComment;
        private TextView mTvArticle;
        private RoundedImageView mBookIcon;
        private TextView mTvReplyMessage;
        private StarView mStartView;
        private ImageView mIvRely;
        private View mCommentView;
        private ImageView mRedIcon;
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
            mBookIcon = (RoundedImageView) itemView.findViewById(R.id.iv_book_icon);
            mTvReplyMessage = (TextView) itemView.findViewById(R.id.tv_reply_message);
            mStartView = (StarView) itemView.findViewById(R.id.rb_heart);
            mIvRely = (ImageView) itemView.findViewById(R.id.iv_replay);
            mRedIcon = (ImageView) itemView.findViewById(R.id.iv_red_comment);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent_view);
            mIvRely.setOnClickListener(this);
            mMain.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            // The XRecyclerView puts its refresh header at position 0, so the holder's adapter
            // position is one ahead of the index into mList. For example, adapter position 3 is
            // mList index 2.
            mCurrentPosition = getAdapterPosition() - 1;
            switch (view.getId()) {
                case R.id.comment_main:
                    openDialog();
                    break;
                case R.id.iv_replay:
                    // A reply from the reply icon uses comment type 4, while a reply chosen from
                    // the menu uses type 2.
                    showCommentDialog(mList.get(getAdapterPosition() - 1), 4);
                    break;
                case R.id.ll_parent_view:
                    if (mList != null) {
                        // Opens the book detail page for this row's book, sending its GUID and a
                        // download source type of 0.
                        CommentModel model = mList.get(getAdapterPosition() - 1);
                        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                        intent.putExtra("bookGUID", model.getBookGUID());
                        intent.putExtra("download_source_type", 0);
                        startActivity(intent);
                    }
                    break;
            }
            // After any of the three clicks, an unread row becomes read. The activity's unread
            // counter goes down by one, and the row is redrawn by its adapter position, which
            // includes the header offset, so the red dot goes away.
            if (mList.get(mCurrentPosition).getReadStatus() != 2) {
                if (CommentActivity.getInstance() != null) {
                    CommentActivity.getInstance().getComments()[0] = CommentActivity.getInstance().getComments()[0] - 1;
                    CommentActivity.getInstance().getmAdapter().setImageVisibility();
                }
                mList.get(mCurrentPosition).setReadStatus(2);
                mAdapter.notifyItemChanged(getAdapterPosition());
            }

        }
    }

    /**
     * Inflates the same item layout for every position and binds it from mList by data index.
     */
    class Adapter extends RecyclerView.Adapter {
        public static final int TYPE_EMPTY = 0;
        public static final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_book_item, parent, false);
            return new PraiseViewHolder(view);
        }

        /**
         * Fills one row: reply time, names, book title and cover, star rating, unread dot, and the
         * coloured text of the reply and of the user's own comment.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PraiseViewHolder viewHolders = (PraiseViewHolder) viewHolder;
            CommentModel commentModel = mList.get(position);
            String lastUpdate = commentModel.getReplyTime();
            // Reply times are expected to look like 2020-01-02 03:04:05.678. When parsing fails,
            // the raw string is shown as it is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            if (!TextUtils.isEmpty(lastUpdate)) {
                try {
                    Date date = dateFormat.parse(lastUpdate);
                    long time = date.getTime();
                    // The parsed time is turned into milliseconds and handed to dealTime for the
                    // text that is shown.
                    lastUpdate = MethodUtil.getInstance().dealTime(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            changeTextColor(viewHolders.mTvReplyMessage);
            viewHolders.mTvUserName.setText(commentModel.getReplyerNickName());
            viewHolders.mTvTime.setText(lastUpdate);
            viewHolders.mTvArticle.setText(commentModel.getBookName());
            viewHolders.mTvReplyMessage.setText(getString(R.string.reply_you) + commentModel
                    .getReplyedContent());
            // Runs after setText, so the colour is applied to the new "reply you" text at the
            // range 2 to 3.
            changeTextColor(viewHolders.mTvReplyMessage);
            ImageLoadUtils.loadImage(mContext, commentModel.getUserIcon(), commentModel
                    .getReplayerID(), viewHolders.mIvIcon);
            // With no cover URL, Picasso is not called and the view keeps whatever image it
            // already shows.
            String bookImage = commentModel.getBookImage();
            if (!TextUtils.isEmpty(bookImage)) {
                Picasso.with(mContext).load(bookImage).placeholder(R.drawable.book_defalt).error(R.drawable.book_defalt).into
                        (viewHolders.mBookIcon);
            }
            if ("0".equals(commentModel.getBookStar())) {
                viewHolders.mStartView.setStarFillCount(mContext, 5.0f);
            } else {
                // The star count shown is half of the book's star value; for example, a value of 8
                // fills 4 stars.
                viewHolders.mStartView.setStarFillCount(mContext, commentModel.getBookStar() / 2);
            }
            // Any read status other than 2 counts as unread and shows the red dot. This covers
            // status 1 set by refresh.
            if (commentModel.getReadStatus() != 2) {
                viewHolders.mRedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolders.mRedIcon.setVisibility(View.GONE);
            }
            // 设置评论
            if (!TextUtils.isEmpty(commentModel.getMyReplyToOtherName())) {
                // When the user was replying to someone, the text becomes label + name + "：" +
                // content, which is the shape colorReplyToName expects.
                viewHolders.mTvMyComment.setText(getString(R.string.my_reply) + commentModel.getMyReplyToOtherName() + "：" +
                        commentModel.getContent());
                colorReplyToName(viewHolders.mTvMyComment);
            } else {
                // Without a reply target, the text is label + ": " + content with an ASCII colon,
                // and only the first character is coloured.
                viewHolders.mTvMyComment.setText(getString(R.string.me_text) + ": " + commentModel.getContent());
                colorMyCommentLabel(viewHolders.mTvMyComment);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }

    /**
     * Opens the MessageComment dialog for the given row. Its arguments describe the target
     * message, and this fragment receives the result through OnCommentListener.
     */
    public void showCommentDialog(CommentModel commentModel, int commentType) {
        mMessageComment = MessageComment.newInstance();
        Bundle args = new Bundle();
        // The book GUID is added only for message type 2. The other keys are always sent, under
        // their names exactly as written here.
        if (commentModel.getMsgType() == 2) {
            args.putString("guid", commentModel.getBookGUID());
        }
        args.putLong("dynamic_id", commentModel.getDynamicId());
        args.putInt("commentType", commentType);
        args.putString("conentId", commentModel.getCommentId() + "");
        args.putInt("msgType", commentModel.getMsgType());
        // replyMessageID and replierUserId are read straight from the model's fields, not through
        // getters.
        args.putInt("mMsgID", commentModel.replyMessageID);
        args.putInt("mReplyeredID", commentModel.replierUserId);
        mMessageComment.setArguments(args);
        mMessageComment.setOnCommentListener(this);
        mMessageComment.show(mContext.getSupportFragmentManager(), "comment");
    }

    /**
     * Dismisses and forgets the dialog, then shows the success toast. A second callback after the
     * reference is cleared does nothing.
     */
    @Override
    public void onCommentSucceed(int replyID, String message) {
        if (mMessageComment != null) {
            mMessageComment.dismiss();
            mMessageComment = null;
            Toast.makeText(mContext, getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the dialog and shows the server's message. When that message is empty, a generic
     * network message is shown instead.
     */
    @Override
    public void onCommentFailed(int statusCode, String message) {
        if (mMessageComment != null) {
            mMessageComment.dismiss();
            if (TextUtils.isEmpty(message)) {
                Toast.makeText(mContext, R.string.comment_failed_check_network, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
            mMessageComment = null;
        }
    }
}
