/*
 * Shows the comments on a post. Each row shows the author, a relative time from MethodUtil, the
 * avatar, a like count with a like icon, and the comment text. For a reply, the text is prefixed
 * and colored so that the name being replied to stands out. Taps on the like icon, on the row
 * container or on a clickable part of the text all go to one MyItemClickListener, which is
 * captured when each holder is created.
 */
package com.syviria.dreammoments.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreammoments.model.DynamicComment;
import com.syviria.dreammoments.view.widget.PartialClickTextView;
import com.syviria.wondar.R;

import java.util.List;

public class DynamicCommentAdapter extends RecyclerView.Adapter<DynamicCommentAdapter.ViewHolder> {

    private final Context mContext;
    private final List<DynamicComment> mList;

    public DynamicCommentAdapter(Context context, List<DynamicComment> list) {
        mContext = context;
        mList = list;
    }

    private MyItemClickListener mMyItemClickListener;

    public void setOnMyItemClickListener(MyItemClickListener listener) {
        mMyItemClickListener = listener;
    }

    /**
     * onMyItemClick gets the row view, the clicked view (the like icon or the container) and the
     * layout position. onMyPartialClick gets the piece of text that was tapped inside the comment.
     */
    public interface MyItemClickListener {
        void onMyItemClick(View itemView, View view, int layoutPosition);

        void onMyPartialClick(String clickedText);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dreammoments_dynamic_detail_comment_item, parent, false);

        // The listener is read when the holder is created, so setOnMyItemClickListener must be
        // called before rows appear.
        return new ViewHolder(rootView, mMyItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicComment comment = mList.get(position);

        // A topSort of 1 colors the name and the text red. Any other value uses black_1, which
        // also resets rows that are recycled from a red comment.
        if (comment.getTopSort() == 1) {
            holder.mTvAccount.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            holder.mPtvCommentContent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            holder.mTvAccount.setTextColor(ContextCompat.getColor(mContext, R.color.black_1));
            holder.mPtvCommentContent.setTextColor(ContextCompat.getColor(mContext, R.color.black_1));
        }

        holder.mTvAccount.setText(comment.getUsername());
        holder.mTvTime.setText(MethodUtil.getInstance().dealTime(comment.getCreateTime()));

        // A comment with no reply target shows only its plain content.
        if (TextUtils.isEmpty(comment.getSrcUsername())) {
            holder.mPtvCommentContent.setText(comment.getContent());
        } else {
            // Reply text is the prefix string, then the target's name, a colon and the content.
            // The span offsets assume a two-character prefix. With the name "Ann", 0 to 2 is
            // black, 2 to 5 is blue for the name, and 5 to 6 is black for the colon.
            SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(R.string.huifu_pinglun) + comment.getSrcUsername() + ":" + comment.getContent());
            ForegroundColorSpan fcs0 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_1));
            builder.setSpan(fcs0, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_1));
            builder.setSpan(fcs1, comment.getSrcUsername().length() + 2, comment.getSrcUsername().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_blue));
            builder.setSpan(fcs2, 2, comment.getSrcUsername().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mPtvCommentContent.setText(builder);
        }
        ImageLoadUtils.loadImage(mContext, comment.getUserAvatar(), comment.getUserID(), holder.mCivAvatar);

        // A count of zero hides the count view. Any other count shows it with the number.
        if (comment.getPraiseNum() == 0) {
            holder.mTvZanCount.setVisibility(View.GONE);
        } else {
            holder.mTvZanCount.setVisibility(View.VISIBLE);
            holder.mTvZanCount.setText(String.valueOf(comment.getPraiseNum()));
        }

        // The icon is gray when the comment has not been liked and green when it has.
        if (!comment.isPraise()) {
            holder.mIvZan.setImageResource(R.drawable.dianzan_gray_sel);
        } else {
            holder.mIvZan.setImageResource(R.drawable.dianzan_green_sel);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Receives clicks on the like icon and the parent layout, and partial clicks from the comment
     * text view, and forwards each one to the adapter's listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PartialClickTextView.PartialClickListener {
        public final ImageView mIvZan;
        public final CircleImageView mCivAvatar;
        public final TextView mTvAccount;
        public final TextView mTvTime;
        public final TextView mTvZanCount;
        public final PartialClickTextView mPtvCommentContent;
        public final LinearLayout mLlParent;
        private final MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);

            mLlParent = (LinearLayout) view.findViewById(R.id.ll_parent);
            mCivAvatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
            mTvAccount = (TextView) view.findViewById(R.id.tv_account);
            mIvZan = (ImageView) view.findViewById(R.id.iv_comment_zan);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvZanCount = (TextView) view.findViewById(R.id.tv_zan_count);
            mPtvCommentContent = (PartialClickTextView) view.findViewById(R.id.ptv_comment_content);
            mListener = listener;
            mIvZan.setOnClickListener(this);
            mLlParent.setOnClickListener(this);
            mPtvCommentContent.setOnPartialClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onMyItemClick(itemView, v, getLayoutPosition());
            }
        }

        @Override
        public void onMyClick(String partialClickString) {
            if (mListener != null) {
                mListener.onMyPartialClick(partialClickString);
            }
        }
    }
}
