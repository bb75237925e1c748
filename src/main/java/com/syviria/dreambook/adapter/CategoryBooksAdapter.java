/*
 * Adapter for a store category list in which each RecyclerView row shows up to three books from
 * one StoreBookGroup. onBindViewHolder sets the row height by measuring every title in the group
 * against a fixed width. It then fills each slot through initBookstoreData, which sets the lock,
 * cover, new badge, download state and title, and registers the adapter itself as the click
 * listener on the cover and the progress bar. The shared onClick reads the StoreBook stored in the
 * view tag and hands it to the hosting BooksActivity to open details, start a download, open the
 * book or prompt an app update. Clicks that come within 800 ms of the last accepted one are
 * dropped.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.StoreBookGroup;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.view.widget.TextProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城分类书籍列表页面adapter
 */
public class CategoryBooksAdapter extends RecyclerView.Adapter<CategoryBooksAdapter.BooksViewHolder> implements
        View.OnClickListener {

    /**
     * Host activity; click handling casts it to BooksActivity, so the adapter must be created by
     * one.
     */
    public AppCompatActivity mContext = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Read once in the constructor; judgeLock switches on it, so a later account change is only
     * seen by a newly built adapter.
     */
    private MXRConstant.ACCOUNT2_TYPE mAccount2Type = MXRConstant.ACCOUNT2_TYPE.UN_KNOW;
    protected List<StoreBookGroup> mItems;
    private int mDownloadSourceType;
    /**
     * Time in milliseconds of the last accepted click, used by onClick to drop repeats within 800
     * ms.
     */
    private long mCurrentTime = 0;
    /**
     * Row heights in pixels: mLine1Length when every title in the group fits on one line,
     * mLine2Length otherwise.
     */
    private int mLine1Length = 0;
    private int mLine2Length = 0;
    /**
     * Paint used only to measure titles with measureText; it never draws.
     */
    private Paint mPaint;
    /**
     * Width in pixels that a title may take on one line: 95dp converted with the display density.
     */
    private float mTitleWidth;

    public CategoryBooksAdapter(AppCompatActivity context, List<StoreBookGroup> items,
                                final int downloadSourceType) {
        mContext = context;
        mItems = items;
        mDownloadSourceType = downloadSourceType;
        mAccount2Type = ((MainApplication) mContext.getApplicationContext()).getAccountType();
        // getDimension returns a float pixel value and the cast truncates it, so 120.75 becomes
        // 120.
        mLine1Length = (int) context.getResources().getDimension(R.dimen.bookstore_min_height);
        mLine2Length = (int) context.getResources().getDimension(R.dimen.bookstore_max_height);
        mLayoutInflater = LayoutInflater.from(mContext);

        mPaint = new Paint();
        //用于测量书名宽度,判断书名能否在一行内显示
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources()
                .getDisplayMetrics()));
        // Example at density 2.0: the text size is 26px and the width is 190px, so a title
        // measuring 210px counts as two lines.
        mTitleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, context.getResources()
                .getDisplayMetrics());
    }

    @Override
    public BooksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is the bookstore_line_item layout, whose ll_book_line holds the three book
        // slots.
        View view = mLayoutInflater.inflate(R.layout.bookstore_line_item, parent, false);
        return new BooksViewHolder(view,this.mContext);
    }

    @Override
    public void onBindViewHolder(BooksViewHolder holder, int position) {
        List<StoreBook> books = mItems.get(position).getStoreBooks();
        // The height is set before the slots are filled: if any title in the group is wider than
        // mTitleWidth the taller mLine2Length is used, and a null book list gets the shorter
        // mLine1Length.
        ViewGroup.LayoutParams params = holder.mBookLineView.getLayoutParams();
        if(books != null && !isGroupTitleOneLine(books)){
            params.height = mLine2Length;
        }else {
            params.height = mLine1Length;
        }
        holder.mBookLineView.setLayoutParams(params);
        if (books != null && books.size() > 0) {
            int index = 0, size = books.size();
            for (index = 0; index < size; index++) {
                // Slot i shows book i of the group.
                BookViewHolder bookViewHolder = holder.mBookViewHolders.get(index);
                bookViewHolder.itemView.setVisibility(View.VISIBLE);
                initBookstoreData(bookViewHolder, books.get(index));
                // MethodUtil sets the corner icon for this book on the slot's upperRight view.
                MethodUtil.getInstance().setRightConer(null, books.get(index), bookViewHolder.upperRight,mContext);
            }
            // Continues from where the first loop stopped: with two books, slot 2 becomes
            // INVISIBLE, so it keeps its width in the row instead of collapsing as GONE would.
            for (; index < 3; index++) {
                BookViewHolder bookViewHolder = holder.mBookViewHolders.get(index);
                bookViewHolder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills one slot from a StoreBook and stores the book as the tag of both the progress bar and
     * the cover, which is how onClick finds the tapped book.
     */
    private void initBookstoreData(BookViewHolder holder, StoreBook book) {
        if (holder == null) {
            return;
        }
        judgeLock(holder, book);
        // A non-empty cover path loads the image from getBookIconRealPath through PicassoManager;
        // an empty or null path shows the book_disable_cover drawable instead.
        if (!TextUtils.isEmpty(book.getCoverImagePath())) {
            PicassoManager.getInstance().displayBookIcon(book.getBookIconRealPath(),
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

        // The load state is passed to the progress bar as the same number, except 4, which is
        // shown as -1; any value outside -2 to 4 leaves the bar's state as it was.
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
        // A title too wide for one line is left-aligned so its wrapped lines start together; a
        // title that fits is centered.
        if(!isTitleOneLine(book.getBookName())){
            holder.mBookTitle.setGravity(Gravity.LEFT);
        }else {
            holder.mBookTitle.setGravity(Gravity.CENTER);
        }

        // onClick reads this tag back; the adapter is the listener for every slot.
        holder.mTextProgressBar.setTag(book);
        holder.mTextProgressBar.setOnClickListener(this);
        holder.mTextProgressBar.setEnabled(true);

        holder.mBookCover.setTag(book);
        holder.mBookCover.setOnClickListener(this);
    }

    /**
     * Shows or hides the lock icon by account type and copies the result into the book's
     * showLockIcon flag. For UN_KNOW, a book with unlock type 3 whose GUID DBActivationManager
     * does not report as activated is locked, and every other book is unlocked. ECNU_ACCOUNT and
     * ECNU_RELATE_ACCOUNT always hide the lock. Any other account type leaves both the icon and
     * the flag untouched.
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
                holder.mLockIcon.setVisibility(View.GONE);
                book.setShowLockIcon(false);
                break;
            default:
                break;
        }
    }

    /**
     * Handles taps on both the cover and the progress bar of every slot and tells them apart by
     * view id.
     */
    @Override
    public void onClick(View v) {
        // Debounce example: after an accepted click at 1000 ms, a tap at 1500 ms is ignored and
        // does not reset the timer, so a tap at 1900 ms goes through.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_book_store_cover:
                // instanceof is false for null as well, so this check alone rejects a tag that is
                // missing or of another type.
                if (v.getTag() == null || !(v.getTag() instanceof StoreBook)) {
                    return;
                }
                DataStatistics.getInstance(mContext).BookStore_SpecialItemBookCover_Click();
                StoreBook book = (StoreBook) v.getTag();
                if (book != null) {
                    // A book that needs a newer app and has a download path shows the app download
                    // dialog instead of opening anything.
                    if (book.isAppNeedUpdate() && !TextUtils.isEmpty(book.getAppDownloadPath())) {
                        ((BooksActivity) mContext).showDownloadAppDialog(book.getAppDownloadPath(), null, false);
                    } else {
                        // The downloaded flag is a separate tag keyed by R.id.tag_downloaded; null
                        // counts as not downloaded.
                        Boolean isDownloaded = (Boolean)v.getTag(R.id.tag_downloaded);
                        if(isDownloaded == null || !isDownloaded){
                            // Not downloaded: opens the detail page, passing 8 when the download
                            // source type is 6 and 16 otherwise.
                            if(mDownloadSourceType == 6){
                                ((BooksActivity)mContext).goBookDetailActivity(book, 8);
                            }else {
                                ((BooksActivity)mContext).goBookDetailActivity(book, 16);
                            }
                        }else {
                            // Downloaded: the StoreBook is converted to a Book and opened
                            // directly.
                            openBook(ConversionUtils.storeBookToBook(book));
                        }
                    }
                }
                break;
            case R.id.cp_book_store_download_state:
                if (v.getTag() == null) {
                    return;
                }
                // Reuses the book variable declared in the cover case, since both cases share one
                // switch scope.
                book = (StoreBook) v.getTag();
                if (book != null) {
                    // Any exception from the dialog or download call is caught and dropped, and
                    // the list is left as it is.
                    try {
                        if (book.isAppNeedUpdate() && !TextUtils.isEmpty(book.getAppDownloadPath())) {
                            ((BooksActivity) mContext).showDownloadAppDialog(book.getAppDownloadPath(), null, false);
                        }else {
                            ((BooksActivity) mContext).downloadPress(book,mDownloadSourceType);
                        }
                    }catch (Exception e){
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per group, not per book.
        return mItems.size();
    }

    private void openBook(Book book) {
        ARUtil.getInstance().openBook(book, mContext);
        // After the book opens, every row is bound again from the current StoreBook data.
        notifyDataSetChanged();
    }

    /**
     * True only when every title fits on one line; an empty list gives true.
     */
    private boolean isGroupTitleOneLine(List<StoreBook> storeBooks){
        for(StoreBook storeBook:storeBooks){
           if(!isTitleOneLine(storeBook.getBookName())){
               return false;
           }
        }
        return true;
    }

    private boolean isTitleOneLine(String title){
        // A title whose width equals the limit still counts as one line, since only a strictly
        // greater measurement returns false.
        if(mPaint.measureText(title) > mTitleWidth){
            return false;
        }
        return true;
    }

    /**
     * Plain holder for one of the three book slots in a row; it is not a RecyclerView holder and
     * only BooksViewHolder creates it.
     */
    public static class BookViewHolder {
        public ImageView mBookCover = null;
        private ImageView mNewIcon = null;
        private View mLockIcon = null;
        public TextView mBookTitle = null;
        public TextProgressBar mTextProgressBar = null;
        public View itemView;
        private ImageView upperRight;
        public ImageView bookTypeView;

        public BookViewHolder(View itemView,Context context) {
            this.itemView = itemView;
            mBookCover = (ImageView) itemView.findViewById(R.id.iv_book_store_cover);
            mNewIcon = (ImageView) itemView.findViewById(R.id.iv_new_icon);
            bookTypeView = (ImageView) itemView.findViewById(R.id.iv_book_type);
            mLockIcon = itemView.findViewById(R.id.iv_lock);
            mBookTitle = (TextView) itemView.findViewById(R.id.tv_book_title);
            mTextProgressBar = (TextProgressBar) itemView.findViewById(R.id.cp_book_store_download_state);
            upperRight = (ImageView)itemView.findViewById(R.id.upper_right_icon);
            // The title size is set in pixels from the login_register_11 dimension; if reading it
            // throws, the exception is swallowed and the layout's size remains.
            try {
                int dimension = context.getResources().getDimensionPixelSize(R.dimen.login_register_11);
                mBookTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimension);
            } catch (Exception e) {
            }
        }
    }

    /**
     * RecyclerView holder for a whole row; it builds the three slot holders once so that binding
     * can reuse them.
     */
    public static class BooksViewHolder extends RecyclerView.ViewHolder{
        public ViewGroup mBookLineView;
        public List<BookViewHolder> mBookViewHolders;

        public BooksViewHolder(View itemView,Context context) {
            super(itemView);
            mBookLineView = (LinearLayout) itemView.findViewById(R.id.ll_book_line);
            mBookViewHolders = new ArrayList<>();
            // Takes the first three children of ll_book_line in order, so the layout must provide
            // at least three.
            for(int i = 0; i < 3; i++){
                mBookViewHolders.add(new BookViewHolder(mBookLineView.getChildAt(i),context));
            }
        }
    }

}
