/*
 * Shows a grid of shelf books found by a search, each with a cover, name, subtitle, progress
 * widget, and "new" and collect badges. Binding runs showBookItem, which loads the cover, sets the
 * progress and subtitle from the book's load type, load state, download percent and read progress,
 * and then decides the badges. The book is stored as the row's tag, and one debounced onClick
 * passes it to the ClickItemInterface. showBookItem also writes load states back into the Book
 * while binding, so the list's books change as rows are drawn.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ImageCache;
import com.syviria.dreambook.util.RoundRectangleTransform;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.view.widget.BookProgressGroup;

import java.util.List;

public class ShelfSearchAdapter extends RecyclerView.Adapter<ShelfSearchAdapter.ViewHolder>
        implements View.OnClickListener{

    /**
     * Minimum gap in milliseconds between two handled row clicks.
     */
    private final int DURATION_TIME = 500;

    private Context context;
    private List<Book> mShelfItems;
    private long mCurrentTime = 0;
    private Paint mPaint;
    private ClickItemInterface clickItemInterface;

    public ShelfSearchAdapter(Context context, List<Book> items) {
        this.context = context;
        mShelfItems = items;
        // Only used to measure book names at a 13dp text size when choosing the subtitle gravity.
        mPaint = new Paint();
        mPaint.setTextSize(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shelf_search_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Book book = mShelfItems.get(position);
        showBookItem(holder,book);
        // The badge needs all three: unread, shelf not in edit mode, and a finished download.
        if(!book.hasRead() && !ShelfFragment.sIsEdit && book.getDownloadPercent() >= 100)
            holder.bookNew.setVisibility(View.VISIBLE);
        else{
            holder.bookNew.setVisibility(View.GONE);
        }
    }

    private void showBookItem(ViewHolder holder, Book book) {
        displayIcon(holder.mBookIcon, book, R.drawable.book_shelf_cover);
        holder.mBookName.setText(book.getBookName());
        holder.itemView.setTag(book);
        downloadState(holder, book);
        // Load type 2 takes the upload display; any other type takes the download display.
        if (book.getLoadType() == 2) {
            uploadState(holder, book);
        } else {
            downloadState(holder, book);
        }
        // A book needing an update is forced to state -2 and shown with the progress widget in
        // that state, overriding what the branch above set.
        if (book.isNeedUpdate()) {
            book.setLoadState(-2);
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mProgress.setLoadState(-2, book.getLoadType());
            if (book.getLoadState() == 2) {
                book.setLoadState(1);
            }
        }

        // If the name measured with mPaint is narrower than the login_register_100 dimension the
        // subtitle is centred, otherwise it is left-aligned.
        if (mPaint.measureText(book.getBookName()) < context.getResources().getDimension(R.dimen.login_register_100)) {
            holder.mSubTitle.setGravity(Gravity.CENTER);
        } else {
            holder.mSubTitle.setGravity(Gravity.LEFT);
        }

        // The collect badge appears only for a book in state 4 with nothing downloaded.
        if(book.getDownloadPercent() == 0 && book.getLoadState() == 4){
            holder.bookCollect.setVisibility(View.VISIBLE);
        }else{
            holder.bookCollect.setVisibility(View.GONE);
        }
    }

    private void uploadState(ViewHolder holder, Book book) {
        int state = book.getLoadState();
        float percent = book.getDownloadPercent();
        holder.mSubTitle.setVisibility(View.INVISIBLE);
        holder.mProgress.setLoadType(2);
        // In the upload display the subtitle starts hidden and only state -4 shows it, with the
        // audit text; states -5 and -3 show just the progress widget in that state.
        switch (state) {
            case -5:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(-5, book.getLoadType());
                break;
            case -4:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(-4, book.getLoadType());
                holder.mSubTitle.setText(context.getString(R.string.state_audit));
                holder.mSubTitle.setVisibility(View.VISIBLE);
                break;
            case -3:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(-3, book.getLoadType());
                break;
            default:
                if (percent < 100) {
                    holder.mProgress.setVisibility(View.VISIBLE);
                    // A book in state 2 that needs an update is set to state 1 and its download is
                    // paused through the download manager before the progress is drawn.
                    if (book.getLoadState() == 2 && book.isNeedUpdate()) {
                        book.setLoadState(1);
                        MXRDownloadManager.getInstance(context).ctrlDownloadToPause(book.getGUID(), true);
                    }
                    holder.mProgress.setProgress(percent);
                    holder.mProgress.setLoadState(book.getLoadState(), book.getLoadType());
                } else {
                    // At 100 percent or more the widget is hidden but still set to state 3.
                    holder.mProgress.setVisibility(View.GONE);
                    holder.mProgress.setLoadState(3, book.getLoadType());

                }
                break;
        }
    }

    private void downloadState(ViewHolder holder, Book book) {
        float percent = book.getDownloadPercent();
        holder.mProgress.setLoadType(1);
        // Below 100 percent the progress widget shows the percent and the subtitle is hidden; from
        // 100 on, the subtitle shows a read status instead.
        if (percent < 100) {
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mSubTitle.setVisibility(View.INVISIBLE);
            holder.mProgress.setProgress(percent);
            holder.mProgress.setLoadState(book.getLoadState(), book.getLoadType());
        } else {
            // Read progress as a truncated whole percent of hot points read: 3 of 8 gives 37, and
            // zero hot points gives 0 rather than dividing by zero.
            int currentProgress = (book.getHotPoints() == 0) ? 0 : ((int) (book.getReadedHotPoints() * 100.0F / book.getHotPoints()));
            // A finished book keeps the progress widget only in state -2.
            if(book.getLoadState() == -2){
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(book.getLoadState(), book.getLoadType());
            }else{
                holder.mProgress.setVisibility(View.GONE);
            }

            holder.mSubTitle.setVisibility(View.VISIBLE);
            // Order matters: the audit text applies only to read books, any unread book shows
            // not_read, and the rest show read_finish followed by the percent.
            if (book.getLoadState() == -4 && book.hasRead()) {
                holder.mBookName.setText(book.getBookName());
                holder.mSubTitle.setText(context.getString(R.string.state_audit));
            } else if (!book.hasRead()) {
                holder.mSubTitle.setText(context.getString(R.string.not_read));
            } else {
                // The read percent is visible only for book types "0" and "5"; other types keep
                // the text but hide the subtitle.
                if ("0".equals(book.getBookType()) || "5".equals(book.getBookType()))
                    holder.mSubTitle.setVisibility(View.VISIBLE);
                else
                    holder.mSubTitle.setVisibility(View.INVISIBLE);
                holder.mBookName.setText(book.getBookName());
                holder.mSubTitle.setText(context.getString(R.string.read_finish) + currentProgress + "%");
            }
        }
    }

    private void displayIcon(ImageView imageView, Book book, int resSrc) {
        if (!TextUtils.isEmpty(book.getCoverImagePath())) {
            // Only a tag list equal to "10000" together with a cover path not starting with "http"
            // takes the generated-cover branch; any other cover path goes through PicassoManager.
            if (StringKit.isNotEmpty(book.getBookTagList()) && book.getBookTagList().equals(String.valueOf(10000))
                    && (!book.getCoverImagePath().startsWith("http")))//对个性绘本做特殊处理
            {
                PicassoManager.getInstance().cancelRequest(imageView);
                //个性绘本如何在图片缓存中找不到图片，再去通过算法制作图片并存储到图片缓存中
                imageView.setImageBitmap(getCoverBitmap(ARUtil.getInstance().getUserPicture(book.getGUID()) + "bookCover.png"));
            } else {
                PicassoManager.getInstance().displayBookIcon(book.getBookIconRealPath(), imageView);
            }
        } else {
            // Cancelling the pending load keeps a recycled view from later showing another book's
            // cover over the placeholder.
            PicassoManager.getInstance().cancelRequest(imageView);
            imageView.setImageResource(resSrc);
        }
    }

    /**
     * Returns the cached bitmap for the path, or builds one with ARUtil, rounds its corners by
     * login_register_5, and caches it under the same path before returning it.
     */
    public Bitmap getCoverBitmap(String imageCoverPath) {
        Bitmap newBitmap = ImageCache.getInstance().getBitmapFromMemCache(imageCoverPath);
        if (newBitmap == null) {
            newBitmap = ARUtil.getInstance().createChangedImage(imageCoverPath);
            if(newBitmap != null ){
                RoundRectangleTransform coverTransform = new RoundRectangleTransform(context.getResources().getDimension(R.dimen.login_register_5));
                newBitmap = coverTransform.transform(newBitmap);
            }
            ImageCache.getInstance().addBitmapToCache(imageCoverPath, newBitmap);
        }
        return newBitmap;
    }

    public void setOnItemClickListener(ClickItemInterface clickItemInterface) {
        this.clickItemInterface = clickItemInterface;
    }

    @Override
    public int getItemCount() {
        return mShelfItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView mBookName;
        protected TextView mSubTitle;
        protected ImageView mBookIcon;
        protected ImageView mUpdateView;
        protected BookProgressGroup mProgress;
        protected ImageView bookNew;
        private ImageView bookCollect;
        public ViewGroup mFolderConent;

        public ViewHolder(View view) {
            super(view);
            mBookName = (TextView) view.findViewById(R.id.tv_name);
            mSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            mBookIcon = (ImageView) view.findViewById(R.id.iv_content);
            bookNew = (ImageView) view.findViewById(R.id.icon_new);
            bookCollect = (ImageView)view.findViewById(R.id.book_collect);
            mFolderConent = (ViewGroup) view.findViewById(R.id.rl_content);
            mUpdateView = (ImageView) view.findViewById(R.id.iv_update);
            mProgress = (BookProgressGroup) view.findViewById(R.id.book_progress);
            // The whole row is the click target; its tag is the Book set in showBookItem.
            view.setOnClickListener(ShelfSearchAdapter.this);
        }

    }

    @Override
    public void onClick(View v) {
        // Math.abs also lets a click through when the clock has moved backwards by 500 ms or more;
        // closer clicks in either direction are dropped.
        if (Math.abs(System.currentTimeMillis() - mCurrentTime) < DURATION_TIME) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.shelf_item_root:
                // A row without a bound Book is ignored.
                if (v.getTag() == null)
                    return;
                Book book = (Book) v.getTag();
                clickItemInterface.onItemClick(book);
                break;
        }
    }

    public interface ClickItemInterface{
        public void onItemClick(Book book);
    }
}
