/*
 * Binds BookComment objects into rows of book_comment_content_item_basic. onBindViewHolder fills
 * the avatar, name, praise icon and count, stars, time, text and the reply marker. It then decides
 * which action icons show from two things: whether the comment is cached, and whether its user id
 * matches the logged-in user read from MXRDBManager. bindReply fills up to two reply sub-layouts.
 * All taps go to one MyItemClickListener, which tells the actions apart by the id of the tapped
 * view.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.widget.StarView;

import java.util.List;

/**
 * All comments of a book: author, stars, time, text, praise count and the first two replies. A
 * tap on the row, the praise, reply or delete icon reports the row view, the tapped view and the
 * row's layout position (the list's refresh header takes position 0).
 */
public class BookCommentAdapter extends RecyclerView.Adapter<BookCommentAdapter.ViewHolder> {
    private Context mContext;
    private List<BookComment> mList;
    private MyItemClickListener mMyItemClickListener;

    public BookCommentAdapter(Context context, List<BookComment> list) {
        mContext = context;
        // The list is kept as given, not copied, so the caller's edits show after a notify.
        mList = list;
    }

    public void setOnMyItemClickListener(MyItemClickListener listener) {
        mMyItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_comment_content_item_basic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookComment bookComment = mList.get(position);
        if (TextUtils.isEmpty(bookComment.getUserAvatar())) {
            // Setting the default directly also clears the avatar of a previously bound comment on
            // a recycled row.
            holder.mCivImg.setImageResource(R.drawable.head_default);
        } else {
            Picasso.with(mContext).load(bookComment.getUserAvatar())
                    .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(holder.mCivImg);
        }
        holder.mTvUsername.setText(bookComment.getNickname());
        // The green icon marks a comment the current user has praised; every bind resets it,
        // because rows are recycled.
        holder.mIvZan.setImageResource(bookComment.isZan() ? R.drawable.select_comment_zan_green_small
                : R.drawable.select_comment_zan_gray_small);
        // A count of zero or less hides the number instead of showing "0".
        if (bookComment.getZanCount() > 0) {
            holder.mTvCountZan.setVisibility(View.VISIBLE);
            holder.mTvCountZan.setText(String.valueOf(bookComment.getZanCount()));
        } else {
            holder.mTvCountZan.setVisibility(View.GONE);
        }
        // Stars are out of ten on the server and shown out of five.
        if (bookComment.getStarNum() == 0) {
            // A star count of zero means no rating, so the stars are hidden rather than drawn
            // empty.
            holder.mSvGrade.setVisibility(View.GONE);
        } else {
            holder.mSvGrade.setVisibility(View.VISIBLE);
            // The cast comes before the division so halves survive: 7 gives 3.5 stars, where int
            // division would give 3.
            holder.mSvGrade.setStarFillCount(mContext, (float) bookComment.getStarNum() / 2);
        }
        holder.mTvTime.setText(MethodUtil.getInstance().dealTime(bookComment.getTime()));
        holder.mTvContent.setText(bookComment.getContent());
        // Only the visibility of the reply counter is set here; it shows when the comment has at
        // least one reply.
        holder.mTvReplyCount.setVisibility(bookComment.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
        // Cached (not yet uploaded) comments cannot be praised or answered; only the author may
        // delete.
        boolean cache = bookComment.isCache();
        holder.mIvZan.setVisibility(cache ? View.GONE : View.VISIBLE);
        holder.mIvComment.setVisibility(cache ? View.GONE : View.VISIBLE);
        // The logged-in user id is read from the database on every bind.
        boolean mine = bookComment.getUserID() == MXRDBManager.getInstance(mContext).getLoginUserID();
        // Worked cases: your own uploaded comment shows delete; your own cached comment hides it;
        // another user's comment hides it.
        holder.mIvDelete.setVisibility(!cache && mine ? View.VISIBLE : View.GONE);
        // each action's word stands over its icon and goes with it
        holder.itemView.findViewById(R.id.tv_zan_word).setVisibility(holder.mIvZan.getVisibility());
        holder.itemView.findViewById(R.id.tv_comment_word).setVisibility(holder.mIvComment.getVisibility());
        holder.itemView.findViewById(R.id.tv_delete_word).setVisibility(holder.mIvDelete.getVisibility());

        // A raw List whose items are cast to UserCommentContent as they are bound.
        List replies = bookComment.getCommentReplyList();
        // A null or empty reply list hides the whole reply block.
        if (replies == null || replies.size() == 0) {
            holder.mLlContainerReply.setVisibility(View.GONE);
        } else {
            holder.mLlContainerReply.setVisibility(View.VISIBLE);
            bindReply(holder.mLlReplyFirst, (UserCommentContent) replies.get(0));
            // A third or later reply is not shown in the row.
            if (replies.size() > 1) {
                holder.mLlReplySecond.setVisibility(View.VISIBLE);
                bindReply(holder.mLlReplySecond, (UserCommentContent) replies.get(1));
            } else {
                // With exactly one reply the second slot is hidden, so a recycled row does not
                // keep an earlier comment's second reply.
                holder.mLlReplySecond.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A reply shows "name: content", or "name reply oldName: content" when it answers someone.
     */
    private void bindReply(LinearLayout replyView, UserCommentContent content) {
        // Each slot has its own child ids, so the slot is identified by its container id and the
        // matching set of ids is looked up on every call.
        boolean first = replyView.getId() == R.id.ll_reply_first;
        TextView username = (TextView) replyView.findViewById(first ? R.id.tv_first_username : R.id.tv_second_username);
        TextView reply = (TextView) replyView.findViewById(first ? R.id.tv_first_reply : R.id.tv_second_reply);
        TextView oldName = (TextView) replyView.findViewById(first ? R.id.tv_first_oldname : R.id.tv_second_oldname);
        TextView text = (TextView) replyView.findViewById(first ? R.id.tv_first_content : R.id.tv_second_content);
        username.setText(content.getNickname());
        // A null or empty old nickname means a direct reply: the reply word and old name are
        // hidden, leaving "name: content".
        boolean answer = !TextUtils.isEmpty(content.getOldNickname());
        reply.setVisibility(answer ? View.VISIBLE : View.GONE);
        oldName.setVisibility(answer ? View.VISIBLE : View.GONE);
        oldName.setText(content.getOldNickname());
        text.setText(content.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mCivImg;
        private TextView mTvUsername;
        private ImageView mIvDelete;
        private ImageView mIvZan;
        private TextView mTvCountZan;
        private ImageView mIvComment;
        private StarView mSvGrade;
        private TextView mTvTime;
        private TextView mTvContent;
        private TextView mTvReplyCount;
        private LinearLayout mLlContainerReply;
        private LinearLayout mLlReplyFirst;
        private LinearLayout mLlReplySecond;

        ViewHolder(View view) {
            super(view);
            mCivImg = (ImageView) view.findViewById(R.id.civ_img);
            mTvUsername = (TextView) view.findViewById(R.id.tv_username);
            mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
            mIvZan = (ImageView) view.findViewById(R.id.iv_zan);
            mTvCountZan = (TextView) view.findViewById(R.id.tv_count_zan);
            mIvComment = (ImageView) view.findViewById(R.id.iv_comment);
            mSvGrade = (StarView) view.findViewById(R.id.sv_grade);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvReplyCount = (TextView) view.findViewById(R.id.tv_reply_count);
            mLlContainerReply = (LinearLayout) view.findViewById(R.id.ll_container_reply);
            mLlReplyFirst = (LinearLayout) view.findViewById(R.id.ll_reply_first);
            mLlReplySecond = (LinearLayout) view.findViewById(R.id.ll_reply_second);
            // The content area, not the whole item view, takes row taps; the delete, praise and
            // reply icons each take their own.
            view.findViewById(R.id.ll_container).setOnClickListener(this);
            mIvDelete.setOnClickListener(this);
            mIvZan.setOnClickListener(this);
            mIvComment.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored.
            if (mMyItemClickListener != null) {
                // The layout position is reported, not the adapter position, so it matches the
                // rows as last laid out.
                mMyItemClickListener.onMyItemClick(itemView, v, getLayoutPosition());
            }
        }
    }

    public interface MyItemClickListener {
        void onMyItemClick(View view, View v, int position);
    }
}
