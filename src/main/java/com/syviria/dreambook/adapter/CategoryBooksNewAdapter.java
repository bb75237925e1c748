/*
 * Adapter for a store category grid in which each RecyclerView item is one StoreBook. Each cell is
 * bound along the same path as one slot of the row adapter. It differs in two ways: it loads a
 * cover thumbnail sized to 112 by 157 dp, and it picks between a VIP corner and the regular corner
 * icon. The adapter is the click listener for every cover and progress bar. onClick reads the
 * StoreBook from the view tag and, only when the context is a BooksActivity, opens the detail
 * page, starts the download or prompts an app update, ignoring clicks within 800 ms of the last
 * accepted one.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.view.widget.TextProgressBar;

import java.util.List;

/**
 * 描述：书城分类书籍列表页面adapter
 */
public class CategoryBooksNewAdapter extends RecyclerView.Adapter<CategoryBooksNewAdapter.BookViewHolder> implements View.OnClickListener{
    /**
     * Any Context is accepted; click actions run only when it is a BooksActivity, and the inner
     * holder also reads it for resources.
     */
    private final Context mContext;
    private final List<StoreBook> mItems;
    private final int mDownloadSourceType;
    /**
     * Starts at 0, so the first click passes the 800 ms check.
     */
    private long mCurrentTime;
    private final LayoutInflater mLayoutInflater;
    /**
     * Read once from MainApplication in the constructor and used by judgeLock.
     */
    private MXRConstant.ACCOUNT2_TYPE mAccount2Type = MXRConstant.ACCOUNT2_TYPE.UN_KNOW;
    private Paint mPaint;
    /**
     * 95dp in pixels; a title that mPaint at 13dp measures wider than this is treated as two
     * lines.
     */
    private float mTitleWidth;

    public CategoryBooksNewAdapter(Context context, List<StoreBook> items,final int downloadSourceType) {
        this.mContext = context;
        this.mItems = items;
        this.mDownloadSourceType = downloadSourceType;
        mAccount2Type = ((MainApplication) mContext.getApplicationContext()).getAccountType();
        this.mLayoutInflater = LayoutInflater.from(this.mContext);

        mPaint = new Paint();
        //用于测量书名宽度,判断书名能否在一行内显示
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources()
                .getDisplayMetrics()));

        mTitleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, context.getResources()
                .getDisplayMetrics());
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item inflates gridview_bookstore_item, one book per cell.
        View view = mLayoutInflater.inflate(R.layout.gridview_bookstore_item, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        StoreBook book = mItems.get(position);
        // A null entry binds nothing, and the cell's views are left as they were.
        if (null != book) {
            initBookstoreData(holder, book);
            // A VIP flag of 1 hides the regular corner and shows the VIP corner; any other value
            // hides the VIP corner and lets MethodUtil set the regular one.
            if(book.getVipFlag() == 1){
                holder.upperRight.setVisibility(View.GONE);
                holder.vipUpperRight.setVisibility(View.VISIBLE);
            }else {
                holder.vipUpperRight.setVisibility(View.GONE);
                MethodUtil.getInstance().setRightConer(null, book, holder.upperRight,mContext);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Fills one cell from a StoreBook and stores the book as the tag on the cover and the progress
     * bar, which is how onClick finds the tapped book.
     */
    private void initBookstoreData(BookViewHolder holder, StoreBook book) {
        if (holder == null)
            return;
        judgeLock(holder, book);
        if (!TextUtils.isEmpty(book.getCoverImagePath())) {
            // getBreviaryImgPath rewrites the real icon path to request a thumbnail of the cell's
            // size; an empty or null cover path shows book_disable_cover.
            PicassoManager.getInstance().displayBookIcon(getBreviaryImgPath(book.getBookIconRealPath()),
                    holder.mBookCover);
        } else {
            holder.mBookCover.setImageResource(R.drawable.book_disable_cover);
        }

        //显示new角标
        if (book.isNew()) {
            holder.mNewIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mNewIcon.setVisibility(View.GONE);
        }

        // 4 is shown as -1, -2 through 3 pass through unchanged, and any other value leaves the
        // bar's state as it is.
        switch (book.getLoadState()) {
            case -2:
                holder.mTextProgressBar.setStateType(-2);
                break;
            case -1:
            case 4:
                holder.mTextProgressBar.setStateType(-1);
                break;
            case 0:
                holder.mTextProgressBar.setStateType(0);
                break;
            case 1:
                holder.mTextProgressBar.setStateType(1);
                break;
            case 2:
                holder.mTextProgressBar.setStateType(2);
                break;
            case 3:
                holder.mTextProgressBar.setStateType(3);
                break;
        }
        holder.mTextProgressBar.setProgress(book.getDownloadPercent());

        holder.mBookTitle.setText(book.getBookName());
        // A wide title is left-aligned for wrapping, and a title that fits is centered.
        if(!isTitleOneLine(book.getBookName())){
            holder.mBookTitle.setGravity(Gravity.LEFT);
        }else {
            holder.mBookTitle.setGravity(Gravity.CENTER);
        }

        holder.mTextProgressBar.setTag(book);
        holder.mTextProgressBar.setOnClickListener(this);
        holder.mTextProgressBar.setEnabled(true);

        holder.mBookCover.setTag(book);
        holder.mBookCover.setOnClickListener(this);
    }

    /**
     * Shows or hides the lock by account type and writes the result into the book's showLockIcon
     * flag. For UN_KNOW, unlock type 3 without an activation record for the GUID shows the lock,
     * and anything else hides it. For ECNU_ACCOUNT and ECNU_RELATE_ACCOUNT, only unlock type 3
     * hides it; other books, and other account types, keep the icon and flag as they were.
     */
    private void judgeLock(BookViewHolder holder, StoreBook book) {
        switch (mAccount2Type) {
            case UN_KNOW:
                if (book.getUnlockType() == 3 && !DBActivationManager.getInstance().isBookActivated(
                        mContext, book.getGUID())) {
                    holder.mLockIcon.setVisibility(View.VISIBLE);
                    book.setShowLockIcon(true);
                } else {
                    holder.mLockIcon.setVisibility(View.GONE);
                    book.setShowLockIcon(false);
                }
                break;
            case ECNU_ACCOUNT:
            case ECNU_RELATE_ACCOUNT:
                if (book.getUnlockType() == 3) {
                    holder.mLockIcon.setVisibility(View.GONE);
                    book.setShowLockIcon(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce example: an accepted click at 1000 ms blocks taps until 1800 ms, and ignored
        // taps do not move the timer.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        // The null check comes after the timer update, so even a null view starts the 800 ms
        // window.
        if(v == null)
            return;
        switch (v.getId()) {
            case R.id.iv_book_store_cover:
                if (v.getTag() == null || !(v.getTag() instanceof StoreBook)) {
                    return;
                }
                DataStatistics.getInstance(mContext).BookStore_SpecialItemBookCover_Click();
                StoreBook book = (StoreBook) v.getTag();
                // Outside a BooksActivity, a cover tap is still counted by DataStatistics but does
                // nothing else.
                if (book != null && mContext instanceof BooksActivity) {
                    // An app update with a download path takes priority over opening details.
                    if (book.isAppNeedUpdate() && !TextUtils.isEmpty(book.getAppDownloadPath())) {
                        ((BooksActivity) mContext).showDownloadAppDialog(book.getAppDownloadPath(), null, false);
                    } else {
                        // The detail page gets 8 when the download source type is 6 and 16
                        // otherwise; this adapter has no branch that opens an already downloaded
                        // book directly.
                        if(mDownloadSourceType == 6){
                            ((BooksActivity)mContext).goBookDetailActivity(book, 8);
                        }else {
                            ((BooksActivity)mContext).goBookDetailActivity(book, 16);
                        }
                    }
                }
                break;
            case R.id.cp_book_store_download_state:
                if (v.getTag() == null) {
                    return;
                }
                // A tag of another type is ignored rather than cast.
                if(v.getTag() instanceof StoreBook){
                    book = (StoreBook) v.getTag();
                    if (book != null) {
                        // Any exception from the dialog or download call is printed and then
                        // dropped.
                        try {
                            if (mContext instanceof BooksActivity) {
                                if (book.isAppNeedUpdate() && !TextUtils.isEmpty(book.getAppDownloadPath())) {
                                    ((BooksActivity) mContext).showDownloadAppDialog(book.getAppDownloadPath(), null, false);
                                }else {
                                    ((BooksActivity) mContext).downloadPress(book,mDownloadSourceType);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Inner, non-static class, so its constructor can read the adapter's mContext for the title
     * size.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mBookCover;
        private final ImageView mNewIcon;
        private final View mLockIcon;
        private final TextView mBookTitle;
        private final TextProgressBar mTextProgressBar;
        private final ImageView upperRight;
        private ImageView vipUpperRight;

        public BookViewHolder(View view) {
            super(view);
            mBookCover = (ImageView) view.findViewById(R.id.iv_book_store_cover);
            mNewIcon = (ImageView) view.findViewById(R.id.iv_new_icon);
            mLockIcon = view.findViewById(R.id.iv_lock);
            mBookTitle = (TextView) view.findViewById(R.id.tv_book_title);
            mTextProgressBar = (TextProgressBar) view.findViewById(R.id.cp_book_store_download_state);
            upperRight = (ImageView)view.findViewById(R.id.upper_right_icon);
            vipUpperRight = (ImageView)view.findViewById(R.id.upper_right_vip);

            // The title size is set in pixels from login_register_11; if that fails, the layout's
            // size remains.
            try {
                int dimension = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_11);
                mBookTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A title strictly wider than mTitleWidth takes more than one line; a title of exactly that
     * width counts as one line.
     */
    private boolean isTitleOneLine(String title){
        if(mPaint.measureText(title) > mTitleWidth){
            return false;
        }
        return true;
    }


    /**
     * Converts 112 by 157 dp to rounded pixels and asks MethodUtil for a thumbnail path of that
     * size; at density 1.5 this gives 168 by 236, since 235.5 rounds up.
     */
    private String getBreviaryImgPath(String imgUrl){
        int w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, mContext.getResources().getDisplayMetrics()));
        int h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 157, mContext.getResources().getDisplayMetrics()));
        return MethodUtil.getInstance().breviaryImagePath(imgUrl, w, h);
    }
}
