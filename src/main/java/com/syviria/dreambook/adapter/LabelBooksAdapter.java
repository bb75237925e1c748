/*
 * RecyclerView adapter that shows the books under a label as cover cards, each with a title, a
 * new-book badge, a lock badge and a download progress bar. On each bind the card height is chosen
 * from the title's measured width. initBooksData then sets the lock state, cover, badge, download
 * state and title alignment. The lock rule depends on the account type read from MainApplication
 * once, in the constructor. Cover and download taps are debounced per holder and reported by
 * layout position to a LabelBooksItemClickListener, which each holder captures when it is created.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.TextProgressBar;

import java.util.List;

/**
 * 标签书显示适配器
 */
public class LabelBooksAdapter extends RecyclerView.Adapter<LabelBooksAdapter.ViewHolder> {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 标签书数据源
     */
    private List<StoreBook> mList;
    /**
     * 账号的类型
     */
    private MXRConstant.ACCOUNT2_TYPE mAccount2Type = MXRConstant.ACCOUNT2_TYPE.UN_KNOW;
    /**
     * 测量书籍标题宽度的画笔
     */
    private Paint mPaint;
    /**
     * Maximum title width that still counts as one line: 95dip converted to pixels for the current
     * display.
     */
    private float mTitleWidth;
    /**
     * 显示一行和两行高度的值
     */
    private int mLine1Length;
    private int mLine2Length;
    private LabelBooksItemClickListener mLabelBooksItemClickListener;

    public LabelBooksAdapter(Context context, List<StoreBook> list) {
        this.mContext = context;
        this.mList = list;
        // Read only once, so a later change of account type does not affect lock badges until a
        // new adapter is built.
        mAccount2Type = ((MainApplication) (mContext.getApplicationContext())).getAccountType();
        mLine1Length = (int) context.getResources().getDimension(R.dimen.bookstore_min_height);
        mLine2Length = (int) context.getResources().getDimension(R.dimen.bookstore_max_height);
        mPaint = new Paint();
        // The measuring paint uses a 13dip text size, which keeps the width estimate on the same
        // scale as mTitleWidth.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics()));
        mTitleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, context.getResources().getDisplayMetrics());
    }

    /**
     * 设置书的条目的点击事件
     */
    public void setOnLabelBooksItemClickListener(LabelBooksItemClickListener listener) {
        mLabelBooksItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.label_book_item, parent, false);
        // The listener is handed to each holder as it is created, so
        // setOnLabelBooksItemClickListener must be called before holders are created; holders made
        // earlier keep the old value.
        return new ViewHolder(rootView, mLabelBooksItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreBook book = mList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.mLlContainer.getLayoutParams();
        // Short titles get the smaller container height and longer ones the taller height, so that
        // the card grows for a second title line.
        if (isTitleOneLine(book.getBookName())) {//当前title显示一行
            layoutParams.height = mLine1Length;
        } else {
            layoutParams.height = mLine2Length;
        }
        holder.mLlContainer.setLayoutParams(layoutParams);
        initBooksData(holder, book);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns quietly for a null holder. The lock check runs first because it also writes the
     * showLockIcon flag back into the book.
     */
    private void initBooksData(ViewHolder holder, StoreBook mBook) {//初始化书的数据
        if (holder == null) {
            return;
        }
        // 判断是否需要加锁
        judgeLock(holder, mBook);

        // Whether a cover path is set decides the branch, but the image loaded is the one from
        // getBookIconRealPath. Without a path, a fixed disabled-cover drawable is shown.
        if (!TextUtils.isEmpty(mBook.getCoverImagePath())) {// 如果有封面图的话,就直接加载
            PicassoManager.getInstance().displayBookIcon(mBook.getBookIconRealPath(), holder.mRivBookCover);
        } else {
            holder.mRivBookCover.setImageResource(R.drawable.book_disable_cover);
        }
        if (mBook.isNew()) {
            holder.mIvNewIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIvNewIcon.setVisibility(View.GONE);
        }
        // Load states -1 and 4 both map to state -1, and -2 through 3 pass through unchanged. Any
        // other value leaves the bar in the state of the book this recycled holder last showed.
        switch (mBook.getLoadState()) {
            case -1:
            case 4:
                holder.mTpbDownloadState.setStateType(-1);
                break;
            case -2:
                holder.mTpbDownloadState.setStateType(-2);
                break;
            case 0:
                holder.mTpbDownloadState.setStateType(0);
                break;
            case 1:
                holder.mTpbDownloadState.setStateType(1);
                break;
            case 2:
                holder.mTpbDownloadState.setStateType(2);
                break;
            case 3:
                holder.mTpbDownloadState.setStateType(3);
                break;
            default:
                break;
        }
        // Progress is applied for every state, not only while downloading.
        holder.mTpbDownloadState.setProgress(mBook.getDownloadPercent());
        holder.mTvBookTitle.setText(mBook.getBookName());
        // Uses the same width test as the height choice, so a one-line title is centred and a
        // wrapping title aligns left.
        if (isTitleOneLine(mBook.getBookName())) {
            holder.mTvBookTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            holder.mTvBookTitle.setGravity(Gravity.LEFT);
        }
        holder.mTpbDownloadState.setEnabled(true);
    }

    /**
     * Besides toggling the lock badge, this records the result in the book through
     * setShowLockIcon, so the model reflects what is displayed.
     */
    private void judgeLock(ViewHolder holder, StoreBook mBook) {// 是否加锁
        switch (mAccount2Type) {
            case UN_KNOW:
                // For an unknown account type, a book with unlock type 3 is locked unless
                // DBActivationManager reports its GUID as activated. Any other unlock type is
                // shown unlocked.
                if (mBook.getUnlockType() == 3 && !DBActivationManager.getInstance().isBookActivated(mContext, mBook.getGUID())) {
                    holder.mLockIcon.setVisibility(View.VISIBLE);
                    mBook.setShowLockIcon(true);
                } else {
                    holder.mLockIcon.setVisibility(View.GONE);
                    mBook.setShowLockIcon(false);
                }
                break;
            // For these account types, unlock type 3 books are shown unlocked. Other unlock types
            // leave the badge and flag as they were. Account types without a case change nothing.
            case ECNU_ACCOUNT:
            case ECNU_RELATE_ACCOUNT:
                if (mBook.getUnlockType() == 3) {
                    holder.mLockIcon.setVisibility(View.GONE);
                    mBook.setShowLockIcon(false);
                }
                break;
        }
    }

    /**
     * Compares the unwrapped text width against the 95dip limit. For example, at a density of 2
     * the limit is 190px, so a title measuring 200px counts as two lines.
     */
    private boolean isTitleOneLine(String title) {
        float titleWidth = mPaint.measureText(title);
        if (titleWidth > mTitleWidth) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * After ARUtil opens the book, every row is rebound so that changed states such as downloads
     * are redrawn.
     */
    public void openBook(Book book) {
        ARUtil.getInstance().openBook(book, mContext);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 整个的条目
         */
        private LinearLayout mLlContainer;
        /**
         * 封面
         */
        private RoundedImageView mRivBookCover;
        /**
         * 新书的标识
         */
        private ImageView mIvNewIcon;
        /**
         * 是否显示锁的标识
         */
        private View mLockIcon;
        /**
         * 书的类型
         */
        private ImageView mIvBookType;
        /**
         * 书的标题
         */
        private TextView mTvBookTitle;
        /**
         * 显示下载状态
         */
        private TextProgressBar mTpbDownloadState;
        /**
         * 上次点击的时间
         */
        private long mCurrentTime;
        /**
         * 对item进行操作的事件
         */
        private LabelBooksItemClickListener mListener;

        public ViewHolder(View itemView, LabelBooksItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            mLlContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            mRivBookCover = (RoundedImageView) itemView.findViewById(R.id.riv_book_cover);
            mIvNewIcon = (ImageView) itemView.findViewById(R.id.iv_new_icon);
            mLockIcon = itemView.findViewById(R.id.lock);
            mIvBookType = (ImageView) itemView.findViewById(R.id.iv_book_type);
            mTvBookTitle = (TextView) itemView.findViewById(R.id.tv_book_title);
            mTpbDownloadState = (TextProgressBar) itemView.findViewById(R.id.tpb_download_state);
            mRivBookCover.setOnClickListener(this);
            mTpbDownloadState.setOnClickListener(this);
        }

        /**
         * The timestamp is per holder and shared by both views, so a download tap 500ms after a
         * cover tap on the same card is ignored; one 900ms later is handled.
         */
        @Override
        public void onClick(View view) {
            // 800毫秒内的重复点击不处理
            if (System.currentTimeMillis() - mCurrentTime < 800) {
                return;
            }
            mCurrentTime = System.currentTimeMillis();
            // Reports getLayoutPosition to the listener. Other view ids and a null listener are
            // ignored, but a click inside the window still updates the timestamp.
            switch (view.getId()) {
                case R.id.riv_book_cover:
                    if (mListener != null) {
                        mListener.onBookCoverItemClick(getLayoutPosition());
                    }
                    break;
                case R.id.tpb_download_state:
                    if (mListener != null) {
                        mListener.onDownloadItemClick(getLayoutPosition());
                    }
                    break;
            }
        }
    }

    public interface LabelBooksItemClickListener {
        /**
         * 封面的点击
         * @param position 当前点击的位置
         */
        void onBookCoverItemClick(int position);

        /**
         * 下载的点击事件
         * @param position 当前点击的位置
         */
        void onDownloadItemClick(int position);
    }
}
