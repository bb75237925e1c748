/*
 * Binds a list of books to a RecyclerView shelf in a grid or list layout, with an optional
 * trailing "add" cell, and turns taps, long presses, check-box changes and drag gestures into
 * shelf actions. Binding reads each Book's download or upload percent, load state, VIP flag and
 * read progress to decide which overlays, progress views and captions show. Taps go through a 500
 * ms debounce, an edit-mode check and a VIP gate, then route to opening, downloading, pausing or
 * uploading through the download and upload managers, mostly after network, disk-space and Wi‑Fi
 * checks. Edit mode is the static ShelfFragment.sIsEdit flag shared with the fragment, and
 * selected books live in the map passed to setEditItems, which must be set before edit mode is
 * entered or bound. Drag reordering changes the caller's list in place, and moveDone saves the new
 * order according to mType.
 */
package com.syviria.dreambook.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.SubscriptionActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.ImageCache;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.RoundRectangleTransform;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.util.upload.MxrUploadManger;
import com.syviria.dreambook.view.dialog.VipCommonDialog;
import com.syviria.dreambook.view.touchhelper.ItemTouchHelperAdapter;
import com.syviria.dreambook.view.touchhelper.ItemTouchHelperViewHolder;
import com.syviria.dreambook.view.touchhelper.OnStartDragListener;
import com.syviria.dreambook.view.widget.BookProgressGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is itself the click, long-click, touch and check-change listener for every cell, so
 * one set of handlers serves all holders and tells books apart by the Book stored in each view's
 * tag.
 */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.ViewHolder> implements View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, ItemTouchHelperAdapter, View.OnTouchListener,
        BookDetailUtils.BookDetail {
    /**
     * Selected books keyed by GUID, shared by reference with the caller and reported through
     * EditListener.checkItem; it stays null until setEditItems runs, so edit-mode binding, long
     * presses and check changes need it set first.
     */
    private HashMap<String, Book> mEditItems;
    protected MainManageActivity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list itself, not a copy: onItemMove and onItemDismiss reorder and remove
     * entries in it directly.
     */
    private List<Book> mShelfItems;
    private EditListener mEditListener;
    private OnStartDragListener mDragStartListener;
    /**
     * Set to a 13dp text size in the constructor and used in showBookItem only to measure
     * book-name width when choosing the subtitle gravity.
     */
    private Paint mPaint;
    /**
     * View type ids returned by getItemViewType and read by onCreateViewHolder to pick the layout
     * and holder class.
     */
    private final int SHELF_ITEM = 0;
    private final int SHELF_FOLDER_ITEM = 1;
    private final int SHELF_ADD = 2;

    /**
     * Selects which ordering moveDone saves through DBBookShelfManager: 2 saves the order index, 0
     * the read index and 1 the download index; any other value saves nothing.
     */
    private int mType;

    public static final int LAYOUT_TYPE_GRID = 0;
    public static final int LAYOUT_TYPE_LIST = 1;

    /**
     * Minimum gap in milliseconds between accepted clicks; mCurrentTime holds the last accepted
     * click time and starts at 0, so the first click is always accepted.
     */
    private final int DURATION_TIME = 500;
    private long mCurrentTime = 0;

    /**
     * Read only in onCreateViewHolder, so a change affects only holders inflated after it.
     */
    private int mLayoutType = LAYOUT_TYPE_GRID;

    /**
     * True while an item is held or dragged; updataUI then defers its refresh by setting
     * mHasUpdate, and ShelfHodler.onItemClear replays it when the item is released.
     */
    private boolean mDragging = false;
    private boolean mHasUpdate = false;
    /**
     * When true and edit mode is off, getItemCount and isAddPosition add one "add" cell after the
     * last book.
     */
    protected boolean mNeedAdd = false;

    public ShelfAdapter(MainManageActivity context, List<Book> shelfItems, OnStartDragListener listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mShelfItems = shelfItems;
        mDragStartListener = listener;
        mPaint = new Paint();
        // Converts 13dp to pixels for the current screen density; on a density of 3.0 the text
        // size becomes 39px.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources()
                .getDisplayMetrics()));
    }

    public void setLayoutType(int type) {
        mLayoutType = type;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setEditListener(EditListener listener) {
        mEditListener = listener;
    }

    public void setEditItems(HashMap<String, Book> item) {
        mEditItems = item;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits one past the last book, so a position equal to the list size marks it;
        // every other position is a book cell.
        if (isAddPosition(position)) {
            return SHELF_ADD;
        }
        return SHELF_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder = null;
        switch (viewType) {
            case SHELF_ITEM:
                // The layout is fixed when the holder is created, so a holder keeps the grid or
                // list layout it was inflated with.
                if (mLayoutType == LAYOUT_TYPE_LIST) {
                    view = mLayoutInflater.inflate(R.layout.shelf_list_item, parent, false);
                } else {
                    view = mLayoutInflater.inflate(R.layout.shelf_grid_item, parent, false);
                }
                holder = new ShelfHodler(view);
                break;
            case SHELF_FOLDER_ITEM:
                if (mLayoutType == LAYOUT_TYPE_LIST) {
                    view = mLayoutInflater.inflate(R.layout.shelf_list_folder_item, parent, false);
                } else {
                    view = mLayoutInflater.inflate(R.layout.shelf_grid_folder_item, parent, false);
                }
                holder = new ShelfFolderHodler(view);
                break;
            // The add cell reuses the grid book layout, hides its name, subtitle, progress and
            // check box, and shows the plus drawable as the icon background under a translucent
            // image.
            case SHELF_ADD:

                view = mLayoutInflater.inflate(R.layout.shelf_grid_item, parent, false);
                holder = new ShelfHodler(view);
                holder.mBookName.setVisibility(View.INVISIBLE);
                holder.mSubTitle.setVisibility(View.INVISIBLE);
                holder.mProgress.setVisibility(View.GONE);
                ((ShelfHodler) holder).mCheckBox.setVisibility(View.GONE);
                ((ShelfHodler) holder).mBookIcon.setBackgroundResource(R.drawable.shelf_add);
                ((ShelfHodler) holder).mBookIcon.setImageResource(R.drawable.translucent_background_model);
                // The base ViewHolder constructor registered the adapter for long clicks; clearing
                // it keeps a long press on the add cell from entering edit mode with no Book in
                // the tag.
                holder.itemView.setOnLongClickListener(null);

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The add cell has no Book; returning here leaves its tag null, which onClick uses to
        // recognise a tap on the plus.
        if (isAddPosition(position))
            return;
        Book item = mShelfItems.get(position);
        showBookItem((ShelfHodler) holder, item);
        // The "new" badge shows only for an unread book that is fully downloaded while edit mode
        // is off; a book at 99.5 percent, for example, has no badge.
        if (item.hasRead() || ShelfFragment.sIsEdit || item.getDownloadPercent() != 100f) {
            ((ShelfHodler) holder).bookNew.setVisibility(View.GONE);
        } else {
            ((ShelfHodler) holder).bookNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press marks the adapter as dragging and asks mDragStartListener to start a drag;
        // release or cancel clears the flag. Returning false lets the same touch still reach the
        // click and long-click listeners.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            mDragging = true;
            ViewHolder vh = (ViewHolder) v.getTag(R.id.tag_position);
            mDragStartListener.onStartDrag(vh);
        } else if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP || MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }

        return false;
    }

    private boolean isAddPosition(int position) {
        // All three conditions must hold, so edit mode never shows an add cell; with an empty list
        // getItemCount returns 0, so position 0 is never asked about.
        return mNeedAdd && !ShelfFragment.sIsEdit && position == mShelfItems.size();
    }

    public void updataUI() {
        // During a drag the full refresh is skipped and only recorded in mHasUpdate;
        // ShelfHodler.onItemClear calls this again once the item is released.
        if (!mDragging)
            notifyDataSetChanged();
        else
            mHasUpdate = true;
    }

    @SuppressLint("SetTextI18n")
    private void showBookItem(ShelfHodler holder, Book item) {
        Book book = item;
        displayIcon(holder.mBookIcon, book, R.drawable.book_shelf_cover);
        // In edit mode every book except one in load state -5 gets a visible check box; outside
        // edit mode the check box is hidden.
        if (ShelfFragment.sIsEdit && !Integer.valueOf(-5).equals(item.getLoadState())) {// 编辑模式
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // The tag must be set before setChecked, because setChecked can fire onCheckedChanged,
            // which reads the Book from this tag; in the other order a recycled check box would
            // update the previously bound book.
            holder.mCheckBox.setTag(book);
            // The checked state comes from whether mEditItems holds this GUID, so a recycled check
            // box shows this book's selection and not the last book's.
            if (mEditItems.get(book.getGUID()) != null) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }

        holder.mBookName.setText(item.getBookName());

        // A VIP flag of 0 hides both VIP overlays; otherwise the corner badge shows, and the
        // shadow is hidden only for a logged-in user whose stored VIP flag is 1.
        if (item.getVipFlag() == 0) {
            holder.vipCorner.setVisibility(View.GONE);
            holder.vipShadow.setVisibility(View.GONE);
        } else {
            holder.vipCorner.setVisibility(View.VISIBLE);
            if (mContext != null) {
                User currentUser = MXRDBManager.getInstance(mContext).getUserIfExist();
                if (currentUser != null && MethodUtil.getInstance().isUserLogin(mContext) && currentUser.getVipFlag() == 1) {
                    holder.vipShadow.setVisibility(View.GONE);
                } else {
                    holder.vipShadow.setVisibility(View.VISIBLE);
                }
            }
        }

        // 书籍状态
        holder.itemView.setTag(book);
        // Both the plain tag and the tag_position tag hold the Book; onClick and onLongClick read
        // the plain tag.
        holder.itemView.setTag(R.id.tag_position,book);
        // Load type 2 is shown with the upload states; any other load type uses the download
        // display.
        if (item.getLoadType() == 2) {
            uploadState(holder, item);
        } else {
            downloadState(holder, item);
        }

        // 是否需要更新
        if (item.isNeedUpdate()) {
            // A book in state 2 is first set to 1 and paused through the download manager, then
            // every book needing an update is marked -2 and its progress view shows that state
            // over whatever the branch above set.
            if (2 == item.getLoadState()) {
                item.setLoadState(1);
                MXRDownloadManager.getInstance(mContext).ctrlDownloadToPause(item.getGUID(), true);
            }
            item.setLoadState(-2);
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mProgress.setLoadState(-2, item.getLoadType());
        }
        // The subtitle is centred when the name, measured at 13dp, is narrower than the
        // login_register_100 dimension, and left-aligned otherwise.
        if (mPaint.measureText(item.getBookName()) < mContext.getResources().getDimension(
                R.dimen.login_register_100)) {
            holder.mSubTitle.setGravity(Gravity.CENTER);
        } else {
            holder.mSubTitle.setGravity(Gravity.LEFT);
        }
        // The collect overlay shows only at exactly 0 percent downloaded; any started download
        // hides it.
        if (book.getDownloadPercent() == 0) {
            holder.bookCollect.setVisibility(View.VISIBLE);
        } else {
            holder.bookCollect.setVisibility(View.GONE);
        }
    }

    private void downloadState(ShelfHodler holder, Book item) {
        Book book = item;
        float percent = book.getDownloadPercent();
        holder.mProgress.setLoadType(1);
        // Below 100 percent the progress view replaces the subtitle; load type 1 is set on it
        // first.
        if (percent < 100.0f) {
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mSubTitle.setVisibility(View.INVISIBLE);
            holder.mProgress.setProgress(percent);
            holder.mProgress.setLoadState(item.getLoadState(), item.getLoadType());
        } else {
            // Read progress is read hot points over total hot points as a whole percent: 3 of 8
            // gives 3*100/8 = 37.5, cut to 37; a book with 0 hot points keeps 0 so there is no
            // division by zero.
            int readPercent = 0;
            if (book.getHotPoints() != 0) {
                readPercent = (int) (book.getReadedHotPoints() * 100.0f / book.getHotPoints());
            }
            // A finished download in state -2 keeps the progress view visible so its update state
            // still shows.
            if (item.getLoadState() == -2) {
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(item.getLoadState(), item.getLoadType());
            } else {
                holder.mProgress.setVisibility(View.GONE);
            }
            holder.mSubTitle.setVisibility(View.VISIBLE);
            // A read book in state -4 shows the state_audit caption instead of its read
            // percentage.
            if (item.getLoadState() == -4
                    && book.hasRead()) {
                holder.mBookName.setText(book.getBookName());
                holder.mSubTitle.setText(mContext.getString(R.string.state_audit));
            } else {
                if (!book.hasRead()) {
                    holder.mSubTitle.setText(mContext.getString(R.string.not_read));
                } else {
                    // For a read book the subtitle stays visible only for book types "0" and "5",
                    // although the read-percent text is set for every type.
                    if ("0".equals(book.getBookType())|| "5".equals(book.getBookType())){
                        holder.mSubTitle.setVisibility(View.VISIBLE);
                    }else {
                        holder.mSubTitle.setVisibility(View.INVISIBLE);
                    }
                    holder.mBookName.setText(book.getBookName());
                    holder.mSubTitle.setText(mContext.getString(R.string.read_finish) + " " + readPercent +
                            "%");
                }
            }

        }
    }

    private void uploadState(ShelfHodler holder, Book item) {
        int loadState = item.getLoadState();
        float percent = item.getDownloadPercent();
        // The subtitle starts hidden for uploads; only state -4 shows it, with the state_audit
        // caption.
        holder.mSubTitle.setVisibility(View.INVISIBLE);
        holder.mProgress.setLoadType(2);
        // States -4, -5 and -3 show a fixed progress state whatever the percent is; every other
        // state falls to the percent check.
        switch (loadState) {
            case -4:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(-4, item.getLoadType());
                holder.mSubTitle.setText(mContext.getString(R.string.state_audit));
                holder.mSubTitle.setVisibility(View.VISIBLE);
                break;
            case -5:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(-5, item.getLoadType());
                break;
            case -3:
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setLoadState(-3, item.getLoadType());
                break;
            default:
                // Below 100 percent the progress view shows the percent; a book in state 2 that
                // needs an update is paused through the download manager and set to 1 before the
                // state is drawn.
                if (percent < 100.0f) {
                    holder.mProgress.setVisibility(View.VISIBLE);
                    if (item.getLoadState() == 2 && item.isNeedUpdate()) {
                        item.setLoadState(1);
                        MXRDownloadManager.getInstance(mContext).ctrlDownloadToPause(item.getGUID(), true);
                    }
                    holder.mProgress.setProgress(percent);
                    holder.mProgress.setLoadState(item.getLoadState(), item.getLoadType());
                } else {
                    holder.mProgress.setVisibility(View.GONE);
                    holder.mProgress.setLoadState(3, item.getLoadType());
                }
                break;
        }
    }

    private void displayIcon(ImageView image, Book book, int placeHolder) {
        String path = null;

        // With no cover path, any pending Picasso load for this ImageView is cancelled before the
        // placeholder is set, so a load started for a book previously bound to this recycled view
        // cannot replace it.
        if (!TextUtils.isEmpty(book.getCoverImagePath())) {
            // A book whose tag list is exactly "10000" and whose cover path does not start with
            // "http" gets a bookCover.png from the user picture folder for its GUID; every other
            // book loads getBookIconRealPath through Picasso.
            if (StringKit.isNotEmpty(book.getBookTagList()) && book.getBookTagList().equals(String.valueOf
                    (10000)) && !book.getCoverImagePath().startsWith("http")) {
                PicassoManager.getInstance().cancelRequest(image);
                path = ARUtil.getInstance().getUserPicture(book.getGUID()) + "bookCover.png";
                Bitmap bitmap = getCoverBitmap(path);
                image.setImageBitmap(bitmap);
            } else {
                PicassoManager.getInstance().displayBookIcon(book.getBookIconRealPath(), image);
            }
        } else {
            PicassoManager.getInstance().cancelRequest(image);
            image.setImageResource(placeHolder);
        }
    }

    public Bitmap getCoverBitmap(String path) {
        // Looks up the memory cache by file path; on a miss it builds the image through ARUtil,
        // rounds its corners with the login_register_5 dimension as radius, and caches the result
        // under the same path.
        Bitmap bitmap = ImageCache.getInstance().getBitmapFromMemCache(path);
        if (bitmap == null) {
            bitmap = ARUtil.getInstance().createChangedImage(path);
            if (bitmap != null) {
                bitmap = new RoundRectangleTransform(mContext.getResources().getDimension(R.dimen.login_register_5))
                        .transform(bitmap);
            }
            ImageCache.getInstance().addBitmapToCache(path, bitmap); // 缓存
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        // With 5 books, mNeedAdd true and edit mode off the count is 6, the last being the add
        // cell; an empty list gives 0, so the add cell never appears alone.
        return (mNeedAdd && !ShelfFragment.sIsEdit && !mShelfItems.isEmpty()) ? mShelfItems.size() + 1 : mShelfItems
                .size();
    }

    /**
     * Holder for a book cell: adds the cover, VIP, update and collect views to the shared base
     * fields and sends taps on the whole cell to the adapter's onClick.
     */
    public class ShelfHodler extends ViewHolder implements ItemTouchHelperViewHolder {

        public ImageView mBookIcon;
        public ViewGroup mFolderConent;
        private RelativeLayout vipShadow;
        private ImageView vipCorner;
        protected ImageView mUpdateView;
        private ImageView bookCollect;

        public ShelfHodler(View itemView) {
            super(itemView);

            bookCollect = (ImageView) itemView.findViewById(R.id.book_collect);
            mFolderConent = (ViewGroup) itemView.findViewById(R.id.rl_content);
            mBookIcon = (ImageView) itemView.findViewById(R.id.iv_content);
            mUpdateView = (ImageView) itemView.findViewById(R.id.iv_update);
            vipShadow = (RelativeLayout) itemView.findViewById(R.id.vip_shadow_rl);
            vipCorner = (ImageView) itemView.findViewById(R.id.vip_corner);
            itemView.setOnClickListener(ShelfAdapter.this);
        }

        @Override
        public void onItemSelected() {
            // While picked up, the cell is drawn 5% larger and mDragging is set so updataUI defers
            // its refreshes.
            itemView.setScaleX(1.05f);//1.05
            itemView.setScaleY(1.05f);//1.05
            mDragging = true;
        }

        @Override
        public void onItemClear() {
            // mDragging is cleared before updataUI runs; otherwise updataUI would just defer the
            // refresh again.
            mDragging = false;
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
            if (mHasUpdate) {
                updataUI();
                mHasUpdate = false;
            }
        }
    }

    /**
     * Holder for a folder cell; its four thumbnail views are also gathered in mBooksIcons in slot
     * order 0 to 3.
     */
    public class ShelfFolderHodler extends ViewHolder {

        public ImageView mBookIcon_0;
        public ImageView mBookIcon_1;
        public ImageView mBookIcon_2;
        public ImageView mBookIcon_3;
        public ViewGroup mFolderConent;
        public ArrayList<ImageView> mBooksIcons;

        public ShelfFolderHodler(View itemView) {
            super(itemView);
            mBooksIcons = new ArrayList<>();
            mFolderConent = (ViewGroup) itemView.findViewById(R.id.rl_content);
            mBookIcon_0 = (ImageView) itemView.findViewById(R.id.iv_content_0);
            mBookIcon_1 = (ImageView) itemView.findViewById(R.id.iv_content_1);
            mBookIcon_2 = (ImageView) itemView.findViewById(R.id.iv_content_2);
            mBookIcon_3 = (ImageView) itemView.findViewById(R.id.iv_content_3);

            mBooksIcons.add(mBookIcon_0);
            mBooksIcons.add(mBookIcon_1);
            mBooksIcons.add(mBookIcon_2);
            mBooksIcons.add(mBookIcon_3);
            itemView.setOnClickListener(ShelfAdapter.this);
        }
    }

    /**
     * Base holder for every cell type: it finds the shared views, registers the adapter as
     * check-change and long-click listener, and sets the two text sizes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView mBookName;
        protected TextView mSubTitle;
        protected BookProgressGroup mProgress;
        protected CheckBox mCheckBox;
        protected ImageView mBookCategory;
        protected ImageView bookNew;

        public ViewHolder(View itemView) {
            super(itemView);

            mBookName = (TextView) itemView.findViewById(R.id.tv_name);
            mSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            mProgress = (BookProgressGroup) itemView.findViewById(R.id.book_progress);

            mCheckBox = (CheckBox) itemView.findViewById(R.id.iv_check);
            mBookCategory = (ImageView) itemView.findViewById(R.id.book_category);
            bookNew = (ImageView) itemView.findViewById(R.id.icon_new);
            mCheckBox.setOnCheckedChangeListener(ShelfAdapter.this);
            itemView.setOnLongClickListener(ShelfAdapter.this);

            // Sizes are read as whole pixels and applied with COMPLEX_UNIT_PX, so they are not
            // scaled a second time.
            int fontSize_13 = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_13);
            int fontSize_12 = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_12);
            mBookName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_13);
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_12);
        }
    }

    @Override
    public void onClick(final View v) {
        // A click less than 500 ms after the last accepted one is dropped; Math.abs also drops
        // clicks when the clock has moved back by under 500 ms.
        if (Math.abs(System.currentTimeMillis() - mCurrentTime) < DURATION_TIME) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.shelf_item_root:
                // A null tag means the add cell, which records the tap and switches to the book
                // store tab.
                if (v.getTag() == null) {// 点击加号增加图书
                    DataStatistics.getInstance(mContext).clickShelfPlus();
                    mContext.showBookStoreTab();
                } else {
                    final Book book = (Book) v.getTag();
                    // In edit mode a tap toggles the cell's check box through performClick, which
                    // runs onCheckedChanged to update mEditItems.
                    if (ShelfFragment.sIsEdit) {
                        ((CheckBox) v.findViewById(R.id.iv_check)).performClick();
                    } else {
                        // A book with VIP flag 0 opens for anyone; other books open only for a
                        // logged-in user with VIP flag 1, and everyone else sees VipCommonDialog,
                        // whose confirm opens SubscriptionActivity with no transition animation.
                        if (book.getVipFlag() == 0) {//普通书
                            clickBook(v, book);
                        } else {//收费书
                            User currentUser = MXRDBManager.getInstance(mContext).getUserIfExist();
                            if (currentUser != null && MethodUtil.getInstance().isUserLogin(mContext) && currentUser.getVipFlag() == 1) {
                                clickBook(v, book);
                            } else {
                                VipCommonDialog dialog = new VipCommonDialog(mContext);
                                dialog.setDialogConfirmListener(() -> {
                                    Intent intent = new Intent(mContext, SubscriptionActivity.class);
                                    mContext.startActivity(intent);
                                    mContext.overridePendingTransition(0, 0);
                                });
                                dialog.show();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void clickBook(View v, Book book) {
        // Routing: an unfinished book of load type 2 goes to upload handling; an unstarted
        // download (0 percent or less) fetches book details first, continued in onDetailSuccess; a
        // partly downloaded book goes to clickDownloadEvent with this view; a finished book goes
        // to clickItemEvent.
        if (book.getDownloadPercent() < 100f) {
            if (book.getLoadType() == 2) {
                clickUploadEvent(book);
            } else {
                if (book.getDownloadPercent() <= 0) {
                    BookDetailUtils.getBookDetail(book.getGUID(), ShelfAdapter.this, false);
                } else {
                    clickDownloadEvent(v, book);
                }
            }
        } else {
            clickItemEvent(book);
        }
    }

    public boolean isEdit() {
        return ShelfFragment.sIsEdit;
    }

    /**
     * 查找页面点击书籍
     */
    public void clickSearchBook(Book book) {
        // Routes like clickBook, but checks the network before fetching details and uses the
        // view-less clickDownloadEvent, which only acts on a book in state 4.
        if (book.getDownloadPercent() < 100f) {
            if (book.getLoadType() == 2) {
                clickUploadEvent(book);
            } else {
                // 书籍未下载,点击下载
                if (book.getDownloadPercent() <= 0) {
                    // With no network a centred network_bad toast shows and no detail request is
                    // made.
                    NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
                    if (network == null) {
                        Toast toast = Toast.makeText(mContext, mContext.getString(R.string.network_bad), Toast
                                .LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        BookDetailUtils.getBookDetail(book.getGUID(), ShelfAdapter.this, false);
                    }
                } else {
                    clickDownloadEvent(book);
                }
            }
        } else {
            clickItemEvent(book);
        }
    }

    @Override
    public void onDetailSuccess(Book item) {
        if (null != item) {
            // State 4 is set first because the view-less clickDownloadEvent acts only on state 4;
            // a fresh book at 0 percent then reaches needDownload, unless bookUnlock stops it for
            // an external unlock that is not yet activated.
            item.setLoadState(4);
            clickDownloadEvent(item);
        }
    }

    @Override
    public void onDetailFailed(VolleyError error) {

    }

    // UI快准 加载书籍 点击暂停按钮
    public void clickDownloadEvent(View v, final Book book) {
        // A null book is ignored; next, bookUnlock may start an unlock flow and stop here, and a
        // book needing an update only gets the update dialog (directly on Wi‑Fi, after a confirm
        // dialog on other networks, or a toast with no network) and returns without changing its
        // load state.
        if (book == null) {
            return;
        }

        //判断书籍是否解锁完毕
        if (!bookUnlock(book)) return;

        if (book.isNeedUpdate()) {
            NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
            if (network == null) {
                MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                        .LENGTH_SHORT);
            } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
                mContext.dismissDialog();
                MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mContext.showNeedUpdateBookDialog(book);
                    }
                });
            } else {
                mContext.showNeedUpdateBookDialog(book);
            }
            return;
        }


        // States 0 and 1 resume through onPaused, 2 pauses, and 4 starts or resumes by percent;
        // other states do nothing.
        switch (book.getLoadState()) {
            case 0:
            case 1:
                onPaused(book);
                break;
            case 2:
                book.setLoadState(1);
                // The progress view is looked up inside the tapped cell, so v must be the cell
                // root; the cell shows the paused state at once, before the download manager is
                // told to pause.
                BookProgressGroup mProgress = (BookProgressGroup) v.findViewById(R.id.book_progress);

                mProgress.setLoadState(1, book.getLoadType());

                MXRDownloadManager.getInstance(mContext).ctrlDownloadToPause(book.getGUID(), true);
                break;
            case 4:
                if (book.getDownloadPercent() <= 0) {
                    needDownload(book);
                } else {
                    onPaused(book);
                }
                break;
            default:
                break;
        }
    }

    // UI快准 加载书籍 点击暂停按钮
    public void clickDownloadEvent(final Book book) {
        // Same unlock and update checks as the overload above, but with no cell view to update it
        // only handles state 4, starting when nothing is downloaded and resuming otherwise.
        if (book == null) {
            return;
        }

        //判断书籍是否解锁完毕
        if (!bookUnlock(book)) return;

        if (book.isNeedUpdate()) {
            NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
            if (network == null) {
                MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                        .LENGTH_SHORT);
            } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
                mContext.dismissDialog();
                MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mContext.showNeedUpdateBookDialog(book);
                    }
                });
            } else {
                mContext.showNeedUpdateBookDialog(book);
            }
            return;
        }

        switch (book.getLoadState()) {
            case 4:
                if (book.getDownloadPercent() <= 0) {
                    needDownload(book);
                } else {
                    onPaused(book);
                }
                break;
            default:
                break;
        }
    }

    private void needDownload(final Book book) {
        // 书籍未开始下载,点击可以开始
        NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
        // Checks run in a fixed order: no network, low disk space, non-Wi‑Fi network, then a Wi‑Fi
        // start; the null check must come first because the later branch calls network.getType().
        if (network == null) {
            MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                    .LENGTH_SHORT);
        } else if (FileOperator.isOutOfDiskSpace()) { // 存储空间不足
            MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder().content(R.string.out_of_disk_space)
                    .positiveText(mContext.getResources().getString(R.string.i_see)).onPositive(new MaterialDialog
                    .SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
            mContext.dismissDialog();
            MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The listener is told about the book before the download request is queued,
                    // in both the confirm-dialog path and the direct Wi‑Fi path.
                    if (mEditListener != null)
                        mEditListener.clickBook(book);
                    MXRDownloadManager.getInstance(mContext).ctrlPauseOrWaitToDownload(book.getGUID(), true, 1,
                            true, book);
                }
            });
        } else {
            if (mEditListener != null)
                mEditListener.clickBook(book);
            MXRDownloadManager.getInstance(mContext).ctrlPauseOrWaitToDownload(book.getGUID(), true, 1, true, book);
        }
    }

    private void onPaused(final Book book) {
        // Runs the same network, disk-space and Wi‑Fi checks as needDownload, but resumes with the
        // three-argument ctrlPauseOrWaitToDownload.
        NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (network == null) {
            MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                    .LENGTH_SHORT);
        } else if (FileOperator.isOutOfDiskSpace()) {
            MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder().content(R.string.out_of_disk_space)
                    .positiveText(mContext.getResources().getString(R.string.i_see)).onPositive(new MaterialDialog
                    .SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
            mContext.dismissDialog();
            MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (mEditListener != null)
                        mEditListener.clickBook(book);
                    MXRDownloadManager.getInstance(mContext).ctrlPauseOrWaitToDownload(book.getGUID(), true, 1);
                }
            });
        } else {
            if (mEditListener != null)
                mEditListener.clickBook(book);
            MXRDownloadManager.getInstance(mContext).ctrlPauseOrWaitToDownload(book.getGUID(), true, 1);
        }
    }

    private void clickUploadEvent(final Book book) {
        if (book == null) return;
        if (book.isNeedUpdate()) {
            NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
            if (network == null) {
                MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                        .LENGTH_SHORT);
            } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
                mContext.dismissDialog();
                MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mContext.showNeedUpdateBookDialog(book);
                    }
                });
            } else {
                mContext.showNeedUpdateBookDialog(book);
            }
            return;
        }

        // States 0 and 1 resume the upload after the network and Wi‑Fi checks; state 2 pauses;
        // other states do nothing.
        switch (book.getLoadState()) {
            case 0:
            case 1:
                NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
                if (network == null) {
                    MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                            .LENGTH_SHORT);
                } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
                    mContext.dismissDialog();
                    MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            MxrUploadManger.getInstance().ctrlPauseOrWaitToUpload(book.getGUID());
                        }
                    });
                } else {
                    MxrUploadManger.getInstance().ctrlPauseOrWaitToUpload(book.getGUID());
                }
                break;
            // The upload is set to 1 and paused before the dialog opens, so closing the dialog
            // without choosing leaves it paused; the positive button cancels it on the server and
            // the negative button pauses it again.
            case 2:
                book.setLoadState(1);

                MxrUploadManger.getInstance().ctrlUploadToPause(book.getGUID());
                final MaterialDialog mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(mContext);
                mCurrentDialog.setContent(R.string.upload_content_cancel);
                mCurrentDialog.setActionButton(DialogAction.POSITIVE, mContext.getResources().getText(R.string
                        .upload_cancel));
                mCurrentDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ctrlUploadToCancel(book.getGUID());
                        mCurrentDialog.dismiss();
                    }
                });
                mCurrentDialog.setActionButton(DialogAction.NEGATIVE, mContext.getResources().getText(R.string
                        .upload_pause));
                mCurrentDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MxrUploadManger.getInstance().ctrlUploadToPause(book.getGUID());
                        mCurrentDialog.dismiss();
                    }
                });
                mCurrentDialog.show();

                break;
            default:
                break;
        }
    }

    /**
     * 判断书籍是否被解锁
     */
    private boolean bookUnlock(Book book) {
        // Any started download passes, as does a book that is not externally unlocked; otherwise
        // the book passes only if it is activated, and if not an UnlockBook flow starts with
        // argument 1 and false tells the caller to stop.
        if (book.getDownloadPercent() != 0) {
            return true;
        } else {
            UnlockBook unlockBook;
            if (book.isExternalUnlock()) {
                if (DBActivationManager.getInstance().isBookActivated(mContext, book.getGUID())) {
                    return true;
                } else {
                    unlockBook = new UnlockBook(mContext, book);
                    unlockBook.unlockBook(1);
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    private void ctrlUploadToCancel(final String bookGUID) {
        // With no network a long toast shows and no request is sent.
        if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
            MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                    .LENGTH_LONG);
            return;
        }

        // Posts to DIY_UPLOAD_CANCEL_COIN; the body is built in getBody below from the logged-in
        // user ID and the book GUID and passed through encryptionBody.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.DIY_UPLOAD_CANCEL_COIN, null, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                // Error responses are handled by ResponseHelper and stop here; otherwise the
                // "Body" field is decrypted and parsed, and its usedCoinNum is shown in the
                // cancel_upload_message dialog.
                if (ResponseHelper.isErrorResponse(jsonObj, mContext)) {
                    return;
                }
                String decryptRes = Cryption.decryption(jsonObj.optString("Body"));
                try {
                    JSONObject jsonObject = new JSONObject(decryptRes);
                    int usedCoinNum = jsonObject.optInt("usedCoinNum");
                    MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(mContext);
                    materialDialog.getBuilder().content(mContext.getResources().getString(R.string
                            .cancel_upload_message, usedCoinNum)).positiveText(mContext.getResources().getString(R
                            .string.i_see)).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                    // The upload entry is removed only after the body parses; on a JSONException
                    // the stack trace is printed and the entry stays.
                    MxrUploadManger.getInstance().ctrlRemoveItem(bookGUID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only printed through MXRDebug; the user sees no message.
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is built when the request is sent, with the logged-in user ID read at
                // that moment.
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("userID", MXRDBManager.getInstance(mContext).getLoginUserID());
                hashMap.put("bookGUID", bookGUID);
                return encryptionBody(hashMap);
            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    public void clickItemEvent(Book book) {
        if (book == null)
            return;
        // A book needing an update never opens here: it gets the update dialog, a no-Wi‑Fi confirm
        // first, or a network toast.
        if (book.isNeedUpdate()) {
            NetworkInfo network = ConnectServerFacade.getInstance().checkNetwork(mContext);
            if (network == null) {
                MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast
                        .LENGTH_SHORT);
            } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
                mContext.dismissDialog();
                MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mContext.showNeedUpdateBookDialog(book);
                    }
                });
            } else {
                mContext.showNeedUpdateBookDialog(book);
            }
            return;
        }

        // In edit mode a finished book does not open.
        if (isEdit()) {
            return;
        }

        // For book types "1" and "4", the low-memory dialog replaces opening when the application
        // reports too little memory and ARUtil allows the tip.
        if (("1".equals(book.getBookType()) || "4".equals(book.getBookType())) && !((MainApplication) mContext
                .getApplicationContext()).hasEnoughMemory() && ARUtil.getInstance().canShowNotTipDialog(mContext)) {
            // 内存不足
            mContext.showBookNotEnoughMemDialog(book);

            return;
        }

        // If a book status dialog was shown, the book does not open.
        if (MaterialDialogUtil.showBookStatusDialogIfNeed(mContext, book, mEditListener)) {
            return;
        }

        ARUtil.getInstance().openBook(book, mContext);
        // mEditListener is used here with no null check, so it must be set before a finished book
        // can be opened.
        mEditListener.clickBook(book);
        notifyDataSetChanged();
    }

    /**
     * Callbacks to the screen that owns the shelf, for edit-mode changes, selection changes and
     * book taps.
     */
    public static interface EditListener {
        /*
         * 编辑模式变化接口
         */
        public void editChange(boolean isEdit);

        /*
         * 选中Item变化，objects,选中Item列表
         */
        public void checkItem(HashMap<String, Book> objects);

        /*
         * 点击图书条目
         */
        public void clickBook(Book book);

        public void onDeleteBook(Book book);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removing and then inserting moves one element: [A,B,C,D] moved from 0 to 2 becomes
        // [B,C,D] and then [B,C,A,D]; the order is saved later by moveDone.
        mShelfItems.add(toPosition, mShelfItems.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the book from the caller's list and animates its removal; nothing is written to
        // the database here.
        mShelfItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void moveDone() {
        // Writes the current order of mShelfItems into the ordering chosen by mType.
        switch (mType) {
            case 2:
                // 拖动完成,保存书籍排序
                DBBookShelfManager.getInstance().updateOrderIndex(mContext, mShelfItems);
                break;
            case 0:
                // 拖动完成,保存阅读书籍排序
                DBBookShelfManager.getInstance().updateReadIndex(mContext, mShelfItems);
                break;
            case 1:
                // 拖动完成,保存下载书籍排序
                DBBookShelfManager.getInstance().updateDownloadIndex(mContext, mShelfItems);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        DataStatistics.getInstance(mContext).longPressBookEditor();
        // A long press on any book turns on the shared edit mode, preselects that book, tells the
        // listener, and rebinds every cell so check boxes appear and the add cell and "new" badges
        // disappear.
        ShelfFragment.sIsEdit = true;
        Book book = (Book) v.getTag();
        if (ShelfFragment.sIsEdit) {
            mEditItems.put(book.getGUID(), book);
        }
        if (mEditListener != null) {
            mEditListener.editChange(ShelfFragment.sIsEdit);
        }
        notifyDataSetChanged();
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when showBookItem's setChecked changes a recycled check box during binding,
        // since the tag is set before it.
        Book book = (Book) buttonView.getTag();
        if (isChecked && book != null) {
            mEditItems.put(book.getGUID(), book);
        } else {
            // An unchecked box removes its book's GUID from the map; afterwards the whole map is
            // reported to the listener.
            mEditItems.remove(book.getGUID());
        }
        if (mEditListener != null) {
            mEditListener.checkItem(mEditItems);
        }
    }
}
