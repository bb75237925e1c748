/*
 * Shows one page of a shared book list, three books per page, as cover tiles with an optional
 * delete badge. setPageNum chooses the page, and both binding and counting offset into the full
 * list by page times PAGE_ITEM_NUM. Taps go through one debounced onClick: the delete badge
 * removes the book from the shared list and reports it to DeleteReadBookListener, while the cover
 * opens the book unless a status dialog is shown first. A long press on a cover calls the
 * EditListener with editChange(true), and the badge visibility is read from ShelfFragment.sIsEdit
 * at bind time.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.ImageCache;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.RoundRectangleTransform;

import java.util.List;

public class ShelfHeaderPageAdapter extends RecyclerView.Adapter<ShelfHeaderPageAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<Book> mBooks;
    private Context mContext;
    private ShelfAdapter.EditListener mEditListener;
    private int mPageNum;
    /**
     * Books per page; used for the page offset in binding and in the delete notification.
     */
    private final int PAGE_ITEM_NUM = 3;
    private DeleteReadBookListener mDeleteReadBookListener;
    /**
     * Minimum gap in milliseconds between two handled clicks; cover and delete taps share it
     * through mLastTime.
     */
    private final int TIME = 1000;//防止响应过于快捷的标识
    private long mLastTime = 0;


    public interface DeleteReadBookListener{
        public void deleteReadBook(Book book);
    }

    public ShelfHeaderPageAdapter(Context context, List<Book> books) {
        mContext = context;
        mBooks = books;
    }

    public void setDeleteReadBookListener(DeleteReadBookListener deleteReadBookListener){
        this.mDeleteReadBookListener = deleteReadBookListener;
    }

    public void setEditListener(ShelfAdapter.EditListener listener){
        this.mEditListener = listener;
    }

    /**
     * Set before the adapter binds; after a page change the caller has to notify the adapter for
     * the rows to follow.
     */
    public void setPageNum(int num){
        mPageNum = num;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shelf_header_item, null);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Maps the page-relative row to the full list, e.g. page 2, row 1 gives index 2*3+1 = 7.
        int index = mPageNum * PAGE_ITEM_NUM + i;
        Book book = mBooks.get(index);
        displayIcon(viewHolder.mBookIcon,book, R.drawable.book_shelf_cover);
        viewHolder.mBookIcon.setTag(book);
        if (ShelfFragment.sIsEdit)
            viewHolder.mDeleteView.setVisibility(View.VISIBLE);
        else
            viewHolder.mDeleteView.setVisibility(View.GONE);
        viewHolder.mDeleteView.setTag(book);
        // The page-relative position is also kept on the delete view.
        viewHolder.mDeleteView.setTag(R.id.tag_position, i);
    }

    @Override
    public int getItemCount() {
        // Returns the books left from this page's start, capped at three: with 7 books, pages 0
        // and 1 give 3 each, and page 2 starts at 6 and gives 7-6 = 1.
        int num = mPageNum * PAGE_ITEM_NUM;
        return  num + 3 > mBooks.size() ?  mBooks.size() - num: 3;
    }

    private void displayIcon(ImageView imageView, Book book, int resSrc) {
        if (!TextUtils.isEmpty(book.getCoverImagePath())) {
            // Only a tag list equal to "10000" with a local, non-http path takes the
            // generated-cover branch; calling equals on the literal also copes with a null tag
            // list.
            if (String.valueOf(10000).equals(book.getBookTagList())
                    && (!book.getCoverImagePath().startsWith("http")))//对个性绘本做特殊处理
            {
                PicassoManager.getInstance().cancelRequest(imageView);
                //个性绘本如何在图片缓存中找不到图片，再去通过算法制作图片并存储到图片缓存中
                imageView.setImageBitmap(getCoverBitmap(ARUtil.getInstance().getUserPicture(book.getGUID()) + "bookCover.png"));

            } else {
                PicassoManager.getInstance().displayBookIcon(book.getBookIconRealPath(), imageView);
            }
        } else {
            // Cancelling first keeps a still running load for the view's previous book from
            // replacing the placeholder.
            PicassoManager.getInstance().cancelRequest(imageView);
            imageView.setImageResource(resSrc);
        }
    }

    /**
     * Looks the cover up in the memory cache by its path; otherwise it builds the image with
     * ARUtil, rounds its corners, and caches the result under the same path.
     */
    public Bitmap getCoverBitmap(String imageCoverPath) {
        Bitmap newBitmap = ImageCache.getInstance().getBitmapFromMemCache(imageCoverPath);
        if (newBitmap == null) {
            newBitmap = ARUtil.getInstance().createChangedImage(imageCoverPath);
            if(newBitmap != null ){
                RoundRectangleTransform coverTransform = new RoundRectangleTransform(mContext.getResources().getDimension(R.dimen.login_register_5));
                newBitmap = coverTransform.transform(newBitmap);
            }
            ImageCache.getInstance().addBitmapToCache(imageCoverPath, newBitmap);
        }
        return newBitmap;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Drops a click that comes less than TIME ms after the last handled one, whichever view it
        // was on.
        if(currentTime - mLastTime < TIME){
            return;
        }
        mLastTime = currentTime;
        // Both the cover and the delete badge carry the bound Book as their tag.
        Book book = (Book) v.getTag();
        switch (v.getId()) {
            case R.id.delete_book:
                // The list index is found from the bound book; the notification subtracts the page
                // offset to get the page-relative position.
                int position = mBooks.indexOf(book);
                mBooks.remove(position);
                notifyItemRemoved(position - mPageNum * PAGE_ITEM_NUM);
                if(mDeleteReadBookListener != null)
                    mDeleteReadBookListener.deleteReadBook(book);
                break;
            case R.id.iv_content:
                // When the helper shows a dialog, the book is not opened and clickBook is not
                // reported.
                if (MaterialDialogUtil.showBookStatusDialogIfNeed(mContext, book, mEditListener)) {
                    return;
                }
                ARUtil.getInstance().openBook(book, mContext);
                if(mEditListener != null)
                mEditListener.clickBook(book);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        DataStatistics.getInstance(mContext).longPressReadHistoryBookEditor();
        if(mEditListener != null)
            mEditListener.editChange(true);
        // Returning true consumes the long press, so the view does not deliver onClick when the
        // finger lifts.
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mBookIcon;
        private ImageView mDeleteView;
        public ViewHolder(View view) {
            super(view);
            mBookIcon = (ImageView) view.findViewById(R.id.iv_content);
            mDeleteView = (ImageView) view.findViewById(R.id.delete_book);
            mBookIcon.setOnClickListener(ShelfHeaderPageAdapter.this);
            mBookIcon.setOnLongClickListener(ShelfHeaderPageAdapter.this);
            mDeleteView.setOnClickListener(ShelfHeaderPageAdapter.this);
        }
    }
}
