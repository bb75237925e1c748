/*
 * Turns one BookComment into a new row view on each call to getCommentItemView; nothing is
 * recycled, so every call inflates the layout again. The method fills in the avatar, name, praise
 * state, stars, time and text. It then decides which action icons show from the comment's cache
 * flag and its owner, fills up to two reply lines through setReply, and wires one shared click
 * listener to four views. The operate listener is read at click time, so it can be set after the
 * rows are built.
 */
package com.syviria.dreambook.view.snippet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.BookCommentContentItemBasicBinding;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.util.List;

/**
 * Builds the comment rows of the book detail page (book_comment_content_item_basic), like
 * BookCommentListAdapter does for the comment list: avatar, name, stars, time, text, praise count
 * and the first two replies. Taps on the row, delete, praise and reply go to the operate listener
 * with the row's comment; praise also gets the row view so the count can be updated in place.
 */
public class BookDetailCommentSnippet {

    private final Context mContext;
    private BookCommentOperateListener mBookCommentOperateListener;

    public interface BookCommentOperateListener {
        void onBookCommentContainer(BookComment bookComment);

        void onBookCommentDelete(BookComment bookComment);

        void onBookCommentPrasie(View view, BookComment bookComment);

        void onBookCommentReply(BookComment bookComment);
    }

    public BookDetailCommentSnippet(Context context) {
        mContext = context;
    }

    public void setBookCommentOperateListener(BookCommentOperateListener listener) {
        mBookCommentOperateListener = listener;
    }

    /**
     * Each call returns a new, unattached view; the caller adds it to its container.
     */
    public View getCommentItemView(final BookComment bookComment) {
        final BookCommentContentItemBasicBinding binding = BookCommentContentItemBasicBinding.inflate(LayoutInflater.from(mContext));
        final View view = binding.getRoot();

        // Picasso is used only for a non-empty address; the default head is both the placeholder
        // and the error image, so a failed load looks the same as a missing avatar.
        if (TextUtils.isEmpty(bookComment.getUserAvatar())) {
            binding.civImg.setImageResource(R.drawable.head_default);
        } else {
            Picasso.with(mContext).load(bookComment.getUserAvatar())
                    .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(binding.civImg);
        }
        binding.tvUsername.setText(bookComment.getNickname());
        binding.ivZan.setImageResource(bookComment.isZan() ? R.drawable.select_comment_zan_green_small
                : R.drawable.select_comment_zan_gray_small);
        if (bookComment.getZanCount() > 0) {
            binding.tvCountZan.setVisibility(View.VISIBLE);
            binding.tvCountZan.setText(String.valueOf(bookComment.getZanCount()));
        } else {
            // INVISIBLE keeps the count's space in the layout while hiding a zero count.
            binding.tvCountZan.setVisibility(View.INVISIBLE);
        }
        if (bookComment.getStarNum() == 0) {
            binding.svGrade.setVisibility(View.GONE);
        } else {
            binding.svGrade.setVisibility(View.VISIBLE);
            // The star number is halved, so a stored 7 fills 3.5 stars and 10 fills 5.
            binding.svGrade.setStarFillCount(mContext, (float) bookComment.getStarNum() / 2);
        }
        binding.tvTime.setText(MethodUtil.getInstance().dealTime(bookComment.getTime()));
        binding.tvContent.setText(bookComment.getContent());
        binding.tvReplyCount.setVisibility(bookComment.getCommentCount() > 0 ? View.VISIBLE : View.GONE);

        // Comments not yet on the server cannot be praised or replied to; only the writer may
        // delete, also a comment still waiting for upload.
        binding.ivZan.setVisibility(bookComment.isCache() ? View.GONE : View.VISIBLE);
        binding.ivComment.setVisibility(bookComment.isCache() ? View.GONE : View.VISIBLE);
        // Ownership compares the comment's user ID with the logged-in ID from the local database.
        boolean own = bookComment.getUserID() == MXRDBManager.getInstance(mContext).getLoginUserID();
        binding.ivDelete.setVisibility(own ? View.VISIBLE : View.GONE);
        // each action's word stands over its icon and goes with it
        view.findViewById(R.id.tv_zan_word).setVisibility(binding.ivZan.getVisibility());
        view.findViewById(R.id.tv_comment_word).setVisibility(binding.ivComment.getVisibility());
        view.findViewById(R.id.tv_delete_word).setVisibility(binding.ivDelete.getVisibility());

        List<UserCommentContent> replies = bookComment.getCommentReplyList();
        // A null reply list and an empty one are treated alike; replies beyond the second are not
        // shown here.
        if (replies == null || replies.size() == 0) {
            binding.llContainerReply.setVisibility(View.GONE);
        } else {
            binding.llContainerReply.setVisibility(View.VISIBLE);
            setReply(replies.get(0), binding.llReplyFirst, binding.tvFirstUsername, binding.tvFirstReply,
                    binding.tvFirstOldname, binding.tvFirstContent);
            if (replies.size() > 1) {
                setReply(replies.get(1), binding.llReplySecond, binding.tvSecondUsername, binding.tvSecondReply,
                        binding.tvSecondOldname, binding.tvSecondContent);
            } else {
                // The second slot is hidden explicitly because setReply is the only place that
                // makes a slot visible.
                binding.llReplySecond.setVisibility(View.GONE);
            }
        }

        View.OnClickListener listener = new View.OnClickListener() {
            // The click time belongs to this row, since each call creates its own listener, and it
            // is shared by the row's four views: a tap on any of them within 800 ms of the last
            // accepted tap is dropped.
            private long mClickTime;

            @Override
            public void onClick(View v) {
                // 防止快速重复点击
                if (System.currentTimeMillis() - mClickTime < 800 || mBookCommentOperateListener == null) {
                    return;
                }
                // Taps ignored because no listener is set do not start the 800 ms window.
                mClickTime = System.currentTimeMillis();
                // Views are matched by identity against the binding fields, so only these four
                // views can be served by this listener.
                if (v == binding.llContainer) {
                    mBookCommentOperateListener.onBookCommentContainer(bookComment);
                } else if (v == binding.ivDelete) {
                    mBookCommentOperateListener.onBookCommentDelete(bookComment);
                } else if (v == binding.ivZan) {
                    mBookCommentOperateListener.onBookCommentPrasie(view, bookComment);
                } else if (v == binding.ivComment) {
                    mBookCommentOperateListener.onBookCommentReply(bookComment);
                }
            }
        };
        binding.llContainer.setOnClickListener(listener);
        binding.ivDelete.setOnClickListener(listener);
        binding.ivZan.setOnClickListener(listener);
        binding.ivComment.setOnClickListener(listener);
        return view;
    }

    /**
     * A reply without an original nickname shows as a plain message, otherwise as
     * "name reply oldname: content".
     */
    private void setReply(UserCommentContent content, LinearLayout layout, TextView username, TextView reply,
                          TextView oldname, TextView text) {
        // Making the slot visible here ties its visibility to its being filled.
        layout.setVisibility(View.VISIBLE);
        username.setText(content.getNickname());
        boolean hasOldName = !TextUtils.isEmpty(content.getOldNickname());
        // The reply word and the original name are shown and hidden together; the old name's text
        // is set only when there is one.
        reply.setVisibility(hasOldName ? View.VISIBLE : View.GONE);
        oldname.setVisibility(hasOldName ? View.VISIBLE : View.GONE);
        if (hasOldName) {
            oldname.setText(content.getOldNickname());
        }
        text.setText(content.getContent());
    }
}
