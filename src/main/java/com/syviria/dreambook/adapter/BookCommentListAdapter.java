/*
 * Binds a list of book comments into rows for a list view, showing at most the first three
 * comments. getView inflates a row or reuses one, caches its child views in a ViewHolder stored as
 * the view tag, and then fills in the avatar, name, like state, stars, time, content, up to two
 * replies and whether delete is shown. Taps on the row and on the delete, like and reply icons go
 * through a debounced MyClickListener, which passes the row position to the
 * BookCommentOperateListener set by the host. The list is kept by reference and not copied, so
 * changes to it show once the adapter redraws.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 绘本评论详情 适配器
 */
public class BookCommentListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Kept by reference and read directly in getView, so its order decides which three comments
     * appear.
     */
    private List<BookComment> mList;
    /**
     * Null until the host sets it; each click checks for null, so without a listener taps do
     * nothing.
     */
    private BookCommentOperateListener mBookCommentOperateListener;

    public void setBookCommentOperateListener(BookCommentOperateListener bookCommentOperateListener) {
        this.mBookCommentOperateListener = bookCommentOperateListener;
    }

    public BookCommentListAdapter(Context context, List<BookComment> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Caps the row count at three: a list of 5 gives 3 rows and a list of 2 gives 2, so rows past
     * the third are never built.
     */
    @Override
    public int getCount() {
        // 最多显示三条
        return mList.size() >= 3 ? 3 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    /**
     * The row position serves as the id, so ids do not follow a comment when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled, so each branch below sets visibility and content both ways; leaving one
     * out would let a reused row keep the previous comment's state.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // On a row's first use, it is inflated without being attached to the parent, and each
        // child view is looked up once.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.book_comment_content_item_basic, viewGroup, false);
            holder = new ViewHolder();

            holder.mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);
            holder.mCivImg = (CircleImageView) view.findViewById(R.id.civ_img);
            holder.mTvUsername = (TextView) view.findViewById(R.id.tv_username);
            holder.mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
            holder.mIvZan = (ImageView) view.findViewById(R.id.iv_zan);
            holder.mTvCountZan = (TextView) view.findViewById(R.id.tv_count_zan);
            holder.mTvPraiseAni = (TextView) view.findViewById(R.id.tv_praise_ani);
            holder.mIvComment = (ImageView) view.findViewById(R.id.iv_comment);
            holder.mSvGrade = (StarView) view.findViewById(R.id.sv_grade);
            holder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.mTvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.mLlContainerReply = (LinearLayout) view.findViewById(R.id.ll_container_reply);
            holder.mLlReplyFirst = (LinearLayout) view.findViewById(R.id.ll_reply_first);
            holder.mTvFirstUsername = (TextView) view.findViewById(R.id.tv_first_username);
            holder.mTvFirstReply =  (TextView) view.findViewById(R.id.tv_first_reply);
            holder.mTvFirstOldname =  (TextView) view.findViewById(R.id.tv_first_oldname);
            holder.mTvFirstContent =  (TextView) view.findViewById(R.id.tv_first_content);
            holder.mLlReplySecond = (LinearLayout) view.findViewById(R.id.ll_reply_second);
            holder.mTvSecondUsername = (TextView) view.findViewById(R.id.tv_second_username);
            holder.mTvSecondReply =  (TextView) view.findViewById(R.id.tv_second_reply);
            holder.mTvSecondOldname =  (TextView) view.findViewById(R.id.tv_second_oldname);
            holder.mTvSecondContent =  (TextView) view.findViewById(R.id.tv_second_content);
            holder.mTvReplyCount = (TextView) view.findViewById(R.id.tv_reply_count);
            // Storing the holder as the tag lets later reuses skip the findViewById lookups.
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        BookComment bookComment = mList.get(i);

        // Cached comments (isCache true) get no delete, like or reply icons; the delete icon is
        // decided again further down.
        if (bookComment.isCache()) {
            holder.mIvDelete.setVisibility(View.GONE);
            holder.mIvZan.setVisibility(View.GONE);
            holder.mIvComment.setVisibility(View.GONE);
        } else {
            holder.mIvDelete.setVisibility(View.VISIBLE);
            holder.mIvZan.setVisibility(View.VISIBLE);
            holder.mIvComment.setVisibility(View.VISIBLE);
        }
        // An empty or null avatar URL shows the default head directly; otherwise Picasso loads the
        // URL and shows the same default image while loading and on error.
        if (TextUtils.isEmpty(bookComment.getUserAvatar())) {
            holder.mCivImg.setImageResource(R.drawable.head_default);
        } else {
            Picasso.with(mContext).load(bookComment.getUserAvatar())
                    .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(holder.mCivImg);
        }
        // 用户名
        holder.mTvUsername.setText(bookComment.getNickname());
        // 点赞
        if (bookComment.isZan()) {
            // Green icon when the comment is liked, gray otherwise.
            holder.mIvZan.setImageResource(R.drawable.select_comment_zan_green_small);
        } else {
            holder.mIvZan.setImageResource(R.drawable.select_comment_zan_gray_small);
        }
        // 点赞数量
        if (bookComment.getZanCount() > 0){
            holder.mTvCountZan.setVisibility(View.VISIBLE);
            holder.mTvCountZan.setText(bookComment.getZanCount() + "");
        } else {
            // INVISIBLE, unlike GONE, keeps the count's space in the layout when there are no
            // likes.
            holder.mTvCountZan.setVisibility(View.INVISIBLE);
        }
        // 评星
        if (bookComment.getStarNum() == 0) {
            // A star count of zero hides the rating entirely.
            holder.mSvGrade.setVisibility(View.GONE);
        } else {
            holder.mSvGrade.setVisibility(View.VISIBLE);
            // The star number is halved as a float, so a value of 7 fills 3.5 stars and 10 fills
            // 5.
            holder.mSvGrade.setStarFillCount(mContext, (float) bookComment.getStarNum()/2);
        }
        // 时间
        holder.mTvTime.setText(MethodUtil.getInstance().dealTime(bookComment.getTime()));
        // 内容
        holder.mTvContent.setText(bookComment.getContent());
        // 评论数量
        if (bookComment.getCommentCount() > 0){
            // Only the visibility of the reply count label is changed; its text is not set here.
            holder.mTvReplyCount.setVisibility(View.VISIBLE);
        } else {
            holder.mTvReplyCount.setVisibility(View.GONE);
        }
        // 删除
        int loginUserID = MXRDBManager.getInstance(mContext).getLoginUserID();
        // Overrides the visibility set above: delete shows only for a comment that is not cached
        // and whose author ID equals the logged-in user's ID from MXRDBManager.
        if (!bookComment.isCache() && bookComment.getUserID() == loginUserID) {
            holder.mIvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mIvDelete.setVisibility(View.GONE);
        }

        // 回复
        if (bookComment.getCommentReplyList() != null) {
            // A null or empty reply list hides the whole reply area.
            if (bookComment.getCommentReplyList().size() == 0){
                holder.mLlContainerReply.setVisibility(View.GONE);
            } else {
                holder.mLlContainerReply.setVisibility(View.VISIBLE);
                // At most two replies are shown. One reply fills only the first line; two or more
                // fill the first two lines and ignore the rest. Each reply is cast to
                // UserCommentContent.
                if (bookComment.getCommentReplyList().size() == 1) {
                    holder.mLlReplyFirst.setVisibility(View.VISIBLE);
                    holder.mLlReplySecond.setVisibility(View.GONE);

                    UserCommentContent content = (UserCommentContent) bookComment.getCommentReplyList().get(0);
                    // Without an old nickname, the reply label and the replied-to name are hidden.
                    // With one, both are shown and the name is filled in.
                    if(TextUtils.isEmpty(content.getOldNickname())){
                        holder.mTvFirstUsername.setText(content.getNickname());
                        holder.mTvFirstReply.setVisibility(View.GONE);
                        holder.mTvFirstOldname.setVisibility(View.GONE);
                        holder.mTvFirstContent.setText(content.getContent());
                    } else {
                        holder.mTvFirstUsername.setText(content.getNickname());
                        holder.mTvFirstReply.setVisibility(View.VISIBLE);
                        holder.mTvFirstOldname.setVisibility(View.VISIBLE);
                        holder.mTvFirstOldname.setText(content.getOldNickname());
                        holder.mTvFirstContent.setText(content.getContent());
                    }
                } else {
                    // Same rules as the single-reply case, applied to entries 0 and 1.
                    holder.mLlReplyFirst.setVisibility(View.VISIBLE);
                    holder.mLlReplySecond.setVisibility(View.VISIBLE);
                    // 第一条
                    UserCommentContent content = (UserCommentContent) bookComment.getCommentReplyList().get(0);
                    if(TextUtils.isEmpty(content.getOldNickname())){
                        holder.mTvFirstUsername.setText(content.getNickname());
                        holder.mTvFirstReply.setVisibility(View.GONE);
                        holder.mTvFirstOldname.setVisibility(View.GONE);
                        holder.mTvFirstContent.setText(content.getContent());
                    } else {
                        holder.mTvFirstUsername.setText(content.getNickname());
                        holder.mTvFirstReply.setVisibility(View.VISIBLE);
                        holder.mTvFirstOldname.setVisibility(View.VISIBLE);
                        holder.mTvFirstOldname.setText(content.getOldNickname());
                        holder.mTvFirstContent.setText(content.getContent());
                    }
                    // 第二条
                    UserCommentContent content1 = (UserCommentContent) bookComment.getCommentReplyList().get(1);
                    if(TextUtils.isEmpty(content1.getOldNickname())){
                        holder.mTvSecondUsername.setText(content1.getNickname());
                        holder.mTvSecondReply.setVisibility(View.GONE);
                        holder.mTvSecondOldname.setVisibility(View.GONE);
                        holder.mTvSecondContent.setText(content1.getContent());
                    } else {
                        holder.mTvSecondUsername.setText(content1.getNickname());
                        holder.mTvSecondReply.setVisibility(View.VISIBLE);
                        holder.mTvSecondOldname.setVisibility(View.VISIBLE);
                        holder.mTvSecondOldname.setText(content1.getOldNickname());
                        holder.mTvSecondContent.setText(content1.getContent());
                    }
                }
            }
        } else {
            holder.mLlContainerReply.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, so each carries the current position and row view;
        // the position tells the host which comment was tapped.
        holder.mLlContainer.setOnClickListener(new MyClickListener(view, i));
        holder.mIvDelete.setOnClickListener(new MyClickListener(view, i));
        holder.mIvZan.setOnClickListener(new MyClickListener(view, i));
        holder.mIvComment.setOnClickListener(new MyClickListener(view, i));
        return view;
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused on every later
     * bind.
     */
    class ViewHolder{
        private LinearLayout mLlContainer;
        private CircleImageView mCivImg;
        private TextView mTvUsername;
        private ImageView mIvDelete;
        private ImageView mIvZan;
        private TextView mTvCountZan;
        private TextView mTvPraiseAni;
        private ImageView mIvComment;
        private StarView mSvGrade;
        private TextView mTvTime;
        private TextView mTvContent;
        private LinearLayout mLlContainerReply;
        private LinearLayout mLlReplyFirst;
        private TextView mTvFirstUsername;
        private TextView mTvFirstReply;
        private TextView mTvFirstOldname;
        private TextView mTvFirstContent;
        private LinearLayout mLlReplySecond;
        private TextView mTvSecondUsername;
        private TextView mTvSecondReply;
        private TextView mTvSecondOldname;
        private TextView mTvSecondContent;
        private TextView mTvReplyCount;
    }

    /**
     * Debounces taps and maps the tapped view's id to one callback on the host listener.
     */
    private class MyClickListener implements View.OnClickListener {
        private int position;
        private View convertView;
        /**
         * Time in ms of this listener's last accepted tap; it starts at 0, so the first tap always
         * passes.
         */
        private long mCurrentTime;

        public MyClickListener(View convertView, int position) {
            this.position = position;
            this.convertView = convertView;
        }

        /**
         * Ignores a tap that comes within 800 ms of the last accepted one on the same listener,
         * and records the new time before dispatching.
         */
        @Override
        public void onClick(View v) {
            // 防止快速重复点击
            if (System.currentTimeMillis() - mCurrentTime < 800) return;
            mCurrentTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.ll_container:
                    if (mBookCommentOperateListener != null) {
                        mBookCommentOperateListener.onBookCommentContainer(position);
                    }
                    break;
                case R.id.iv_delete:
                    if (mBookCommentOperateListener != null) {
                        mBookCommentOperateListener.onBookCommentDelete(position);
                    }
                    break;
                case R.id.iv_zan:
                    if (mBookCommentOperateListener != null){
                        // Like is the only callback that also receives the row view, alongside the
                        // position.
                        mBookCommentOperateListener.onBookCommentPrasie(convertView, position);
                    }
                    break;
                case R.id.iv_comment:
                    if (mBookCommentOperateListener != null){
                        mBookCommentOperateListener.onBookCommentReply(position);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks the host implements; each gets the position in mList of the tapped comment.
     */
    public interface BookCommentOperateListener{
        void onBookCommentContainer(int position);
        void onBookCommentDelete(int position);
        void onBookCommentPrasie(View convertView, int positon);
        void onBookCommentReply(int position);
    }

}
