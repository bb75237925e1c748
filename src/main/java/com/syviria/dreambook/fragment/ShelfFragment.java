/*
 * Shows one shelf tab of books in a three-column grid, filled from the shelf database according to
 * the type given to newInstance: recently read, downloaded or liked. loadBooks queries on an io
 * thread and refills mShelfItems, the list the adapter holds, on the main thread. Reloads are
 * triggered by bus events, a broadcast, resuming, becoming visible, and the download, upload and
 * update callbacks. Download and upload callbacks also patch the percent and state of matching
 * books in place and redraw them. In edit mode mEditItems, which is shared with the adapter,
 * drives the delete bar and the confirmed bulk delete, while the static sIsEdit flag and the
 * parent ShelfPageFragment are updated together.
 */
package com.syviria.dreambook.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.adapter.ShelfAdapter;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.model.BusShelfChange;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.UploadInfo;
import com.syviria.dreambook.util.CollectUtils;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRBookUpdateManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;
import com.syviria.dreambook.util.upload.IUploadListener;
import com.syviria.dreambook.util.upload.MxrUploadManger;
import com.syviria.dreambook.view.touchhelper.OnStartDragListener;
import com.syviria.dreambook.view.touchhelper.SimpleItemTouchHelperCallback;
import com.syviria.dreambook.view.widget.ShelfItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShelfFragment extends Fragment implements View.OnClickListener,
        ShelfAdapter.EditListener, MXRBookUpdateManager.IBookUpdateListener, IDownloadListener,
        IUploadListener, OnStartDragListener {
    private static final String TAG = ShelfFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the shelf type that onViewCreated reads back.
     */
    private static final String TYPE = "type";

    /**
     * Static, so it is shared by every ShelfFragment instance; editChange sets it and
     * onDestroyView clears it.
     */
    public static boolean sIsEdit;

    private ViewGroup mDeleteView;
    private ImageView mImageDelete;
    private View mEmptyView;
    private RecyclerView mShelfRecyclerView;
    private View mGoStore;
    /**
     * Books selected for deletion; the same map instance is handed to the adapter through
     * setEditItems, so both see the same selections, and deleteSelectBooks empties it as it
     * deletes.
     */
    private HashMap<String, Book> mEditItems = new HashMap<>();
    public ShelfAdapter mShelfAdapter;
    private MainManageActivity mContext;
    /**
     * The adapter holds this list by reference, so loadBooks clears and refills it instead of
     * replacing it.
     */
    public ArrayList<Book> mShelfItems = new ArrayList<>();
    private ArrayList<Book> mTempItems = new ArrayList<>();
    /**
     * Found by fragment tag in onAttach; it is null if no fragment with that tag is registered
     * yet.
     */
    private ShelfPageFragment mShelfPageFragment;

    private ReloadBroadcastReceiver receiver;

    private int mType;
    /**
     * Shelf types; they pick the database query in loadBooks, the empty-view text, the analytics
     * events and whether items can be moved.
     */
    public static final int TYPE_READED = 0;
    public static final int TYPE_DOWNLOADED = 1;
    public static final int TYPE_LIKE = 2;

    /**
     * The type goes into the arguments bundle, which the framework restores when it recreates the
     * fragment, rather than into a field.
     */
    public static ShelfFragment newInstance(int type) {
        ShelfFragment fragment = new ShelfFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private ItemTouchHelper mItemTouchHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainManageActivity.
        this.mContext = (MainManageActivity) context;
        mShelfPageFragment = (ShelfPageFragment) mContext.getSupportFragmentManager().findFragmentByTag("ShelfPageFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shelf, container, false);

        // Listens for the .change_percent action at maximum priority; onDestroyView unregisters
        // it, so each view creation is paired with one registration.
        receiver = new ReloadBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".change_percent");
        intentFilter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(receiver, intentFilter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as live; the download, upload and update callbacks return early while
        // this is false.
        mIsExist = true;
        Bundle bundle = getArguments();
        // getArguments is null if the fragment was not made through newInstance, and this line
        // would then throw.
        mType = bundle.getInt(TYPE);

        // Must run after mType is read, since the empty-view text and image depend on it.
        initEmptyView(view);
        initView(view);
        registerListener();

        // Forced load, so the list is filled even if this tab is not the one currently shown.
        loadBooks(true);

    }

    private class ReloadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (".change_percent".equals(intent.getAction())) {
                // Non-forced load, so it is skipped while this tab is hidden.
                loadBooks();
            }
        }
    }

    @Override
    public void onDestroyView() {
        mIsExist = false;
        // Clearing the static flag here means the next shelf created starts outside edit mode.
        sIsEdit = false;
        unregisterListener();
        // Any exception from unregistering is swallowed so that teardown still reaches
        // super.onDestroyView.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        super.onDestroyView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the delete bar is synced with the current selection and a reload is
        // posted 80 ms later. On hiding, every pending message on mHandler, including that reload,
        // is dropped. checkItem returns early if the view has not been built yet.
        if (isVisibleToUser) {
            checkItem(mEditItems);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBooks();
                }
            }, 80);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initEmptyView(View view) {
        mEmptyView = view.findViewById(R.id.empty_view);
        mGoStore = view.findViewById(R.id.empty_button);
        ImageView emptyImage = (ImageView) view.findViewById(R.id.empty_image);
        TextView emptyText = (TextView) view.findViewById(R.id.empty_text);
        mGoStore.setOnClickListener(this);

        // Only TYPE_READED hides the store button; TYPE_DOWNLOADED keeps the layout's own image
        // and text.
        switch (mType) {
        case TYPE_READED:
            emptyText.setText(getResources().getString(R.string.no_recent_read));
            mGoStore.setVisibility(View.GONE);
            break;
        case TYPE_DOWNLOADED:
            break;
        case TYPE_LIKE:
            emptyImage.setImageResource(R.drawable.icon_not_like);
            emptyText.setText(getResources().getString(R.string.not_like_book));
            break;
        }

    }

    private void initView(View view) {
        mDeleteView = (ViewGroup) view.findViewById(R.id.shelf_delete);
        mImageDelete = (ImageView) view.findViewById(R.id.tv_delete);
        mShelfRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // mShelfItems and mEditItems are passed by reference, so later changes to them reach the
        // adapter without building a new one.
        mShelfAdapter = new ShelfAdapter(mContext, mShelfItems, this);
        mShelfAdapter.setEditItems(mEditItems);
        mShelfAdapter.setType(mType);
        mShelfAdapter.setEditListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mShelfRecyclerView.setLayoutManager(layoutManager);
        setAdapter(mShelfRecyclerView, mShelfAdapter);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mShelfAdapter);
        // Item moves are turned off for the recently-read shelf; the other types keep the
        // callback's default.
        if (mType == TYPE_READED) {
            ((SimpleItemTouchHelperCallback) callback).setMoveEnable(false);
        }
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mShelfRecyclerView);

        int padding = getResources().getDimensionPixelSize(R.dimen.login_register_10);
        mShelfRecyclerView.addItemDecoration(
                new ShelfItemDecoration(padding, getActivity().getResources().getColor(R.color.frame_line_new),getActivity()));

        mImageDelete.setOnClickListener(this);
    }

    /**
     * True only between onViewCreated and onDestroyView.
     */
    private boolean mIsExist = false;
    /**
     * Bound to the looper of the thread that creates the fragment; used only for the delayed
     * reload in setUserVisibleHint.
     */
    Handler mHandler = new Handler();


    /**
     * Otto subscriber, active between registerListener and unregisterListener. A shelf change
     * forces a reload even when this tab is hidden, so every registered shelf tab picks up a
     * delete made in another tab.
     */
    @Subscribe
    public void updateShelf(BusShelfChange busShelfChange) {
        loadBooks(true);
    }

    /**
     * Paired with unregisterListener: this runs from onViewCreated and that runs from
     * onDestroyView, so callbacks arrive only while the view exists.
     */
    private void registerListener() {
        OttoBus.getInstance().register(this);
        MxrUploadManger.getInstance().registerUploadListener(this);
        MXRDownloadManager.getInstance(mContext).registerDownloadListener(this);
        MXRBookUpdateManager.getInstance().registerListener(this);
    }

    private void unregisterListener() {
        OttoBus.getInstance().unregister(this);
        MxrUploadManger.getInstance().unregisterUploadListener(this);
        MXRDownloadManager.getInstance(mContext).unregisterDownloadListener(this.toString());
        MXRBookUpdateManager.getInstance().unregisterListener(this.toString());
    }

    public void loadBooks() {
        loadBooks(false);
    }

    /**
     * Queries on an io thread and delivers on the main thread. When mastShow is false, the load is
     * abandoned if the tab is not visible. This is checked before the query, after it, and on
     * delivery, because visibility can change in between. TYPE_READED, TYPE_DOWNLOADED and
     * TYPE_LIKE query the database. Other types emit null, which delivery ignores.
     */
    public void loadBooks(final boolean mastShow) {
        Observable<ArrayList<Book>> observabla = Observable.create(new Observable.OnSubscribe<ArrayList<Book>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Book>> subscriber) {

                // Lowers the priority of the io thread running the query so it yields to the UI
                // thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                if (!mastShow && !getUserVisibleHint()) {
                    return;
                }
                ArrayList<Book> temps = null;
                switch (mType) {
                case TYPE_READED:
                    // Copied into a new ArrayList because the observable emits ArrayList while
                    // getReadBooks returns a List.
                    List<Book> books  = DBBookShelfManager.getInstance().getReadBooks(mContext);
                    temps = new ArrayList<>();
                    temps.addAll(books);
                    break;
                case TYPE_DOWNLOADED:
                case TYPE_LIKE:
                    temps = DBBookShelfManager.getInstance().getShelfItem(mContext, mType);
                    break;
                }
                if (!mastShow && !getUserVisibleHint()) {
                    return;
                }
                // Emits once and never calls onCompleted; an early return emits nothing, so the
                // delivery action simply never runs.
                subscriber.onNext(temps);
            }
        });

        observabla.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<Book>>() {
            @Override
            public void call(ArrayList<Book> books) {
                if (books == null) {
                    return;
                }
                if (!mastShow && !getUserVisibleHint()) {
                    return;
                }

                // notifyDataSetChanged below also fires mObserver, which shows or hides the empty
                // view.
                mShelfItems.clear();
                mShelfItems.addAll(books);
                if (mShelfAdapter != null) {
                    mShelfAdapter.notifyDataSetChanged();
                    // Reapplies the cached update-check results to the freshly loaded Book
                    // objects.
                    refreshCheckedBookData();
                }

                // If the list is empty while this tab is the current page, edit mode ends, since
                // nothing is left to select.
                if (mShelfItems.isEmpty() && mShelfPageFragment.currentPageShow(mType)) {
                    editChange(false);
                }
                // Resyncs the delete bar with the selection map after the reload.
                ShelfFragment.this.checkItem(mEditItems);

            }
        });


    }

    /**
     * Keeps the empty view in step with the list after full refreshes, inserts and removals; moves
     * and item changes cannot change emptiness, so they are not handled.
     */
    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkEmpty();
        }
    };

    private void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The observer only fires on later changes, so checkEmpty runs once here for the initial
        // state.
        adapter.registerAdapterDataObserver(mObserver);
        checkEmpty();
    }


    /**
     * Empties the shared selection map only; the delete bar changes on the next checkItem call.
     */
    public void clearEditItems() {
        mEditItems.clear();
    }

    public boolean isEmpty() {
        return mShelfItems.isEmpty();
    }

    /**
     * Reads mShelfItems directly, which is the adapter's own list.
     */
    private void checkEmpty() {
        if (mShelfItems.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The delete button logs a press event for the current shelf type and then asks for
        // confirmation. Only the positive button logs the confirm event, deletes the selected
        // books and posts BusShelfChange, which reloads every registered shelf tab, including this
        // one.
        switch (v.getId()) {
        case R.id.empty_button:
            mContext.showBookStoreTab();
            break;
        case R.id.tv_delete:
            switch (mType) {
            case TYPE_READED:
                DataStatistics.getInstance(mContext).pressDeleteButtonnInBookshelfLastestReading();
                break;
            case TYPE_DOWNLOADED:
                DataStatistics.getInstance(mContext).pressDeleteButtonnInBookshelfDownloaded();
                break;
            case TYPE_LIKE:
                DataStatistics.getInstance(mContext).pressDeleteButtonnInBookshelfLike();
                break;

            }
            showDialog(R.string.tip_delete_book, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                    switch (mType) {
                    case TYPE_READED:
                        DataStatistics.getInstance(mContext).pressDeleteOKButtonInBookshelfLastestReading();
                        break;
                    case TYPE_DOWNLOADED:
                        DataStatistics.getInstance(mContext).pressDeleteOKButtonInBookshelfDownloaded();
                        break;
                    case TYPE_LIKE:
                        DataStatistics.getInstance(mContext).pressNoLike_DeleteButtonnInBookshelfLike();
                        break;

                    }

                    deleteSelectBooks();
                    OttoBus.getInstance().post(new BusShelfChange());
                    materialDialog.dismiss();
                }
            });
            break;
        }
    }

    /**
     * Builds a non-cancelable dialog that closes only through its two buttons; the negative button
     * just dismisses it.
     */
    private void showDialog(int contentId, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        new MaterialDialog.Builder(mContext).cancelable(false)
                .canceledOnTouchOutside(false)
                .content(getResources().getString(contentId))
                .contentColor(mContext.getResources().getColor(R.color.text_normal_color))
                .positiveText(mContext.getResources().getString(R.string.delete_book))
                .positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector)).onPositive(singleButtonCallback)
                .negativeText(mContext.getResources().getString(R.string.cancel))
                .negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * collectCancel runs first, while mEditItems still holds the selection. Each book's data is
     * then deleted and its entry removed through the iterator, which avoids
     * ConcurrentModificationException and leaves the map empty.
     */
    private void deleteSelectBooks() {
        collectCancel();

        Iterator<Map.Entry<String, Book>> ite = mEditItems.entrySet().iterator();

        while (ite.hasNext()) {
            Map.Entry<String, Book> entry = ite.next();
            Book book = entry.getValue();
            DBBookShelfManager.getInstance().deleteBookAndData(mContext, book.getGUID());
            ite.remove();
        }
    }

    private void collectCancel() {
        // Gathers the GUIDs of every selected book into one array for a single collectCancel call;
        // with no selection the array is empty and the call still runs.
        List<String> guids = new ArrayList<>(mEditItems.size());
        Iterator<Map.Entry<String, Book>> ite = mEditItems.entrySet().iterator();

        while (ite.hasNext()) {
            Map.Entry<String, Book> entry = ite.next();
            Book book = entry.getValue();

            guids.add(book.getGUID());
        }
        String[] guidArrays = guids.toArray(new String[guids.size()]);
        CollectUtils.collectCancel(mContext, guidArrays, null, null);
    }


    @Override
    public void editChange(boolean isEdit) {
        // Falls back to getActivity when mContext is not set yet, and does nothing if there is no
        // activity either.
        if (mContext == null) {
            if (getActivity() == null) {
                return;
            }
            mContext = (MainManageActivity) getActivity();
        }
        // Entering edit mode goes full screen and shows the delete bar only if something is
        // already selected; leaving it hides the bar. In both cases the adapter redraws, the
        // parent swaps its finish and menu buttons, and pager swiping is off while editing so the
        // user stays on this tab.
        if (isEdit) {
            sIsEdit = true;
            mContext.fullScreen();
            if (!mEditItems.isEmpty()) {
                mDeleteView.setVisibility(View.VISIBLE);
            }
            mShelfAdapter.updataUI();
            if (mShelfPageFragment != null) {
                mShelfPageFragment.showFinish();
            }
        } else {
            sIsEdit = false;
            mContext.exitFullScreen();
            mDeleteView.setVisibility(View.GONE);
            mShelfAdapter.updataUI();
            if (mShelfPageFragment != null) {
                mShelfPageFragment.showMenu();
            }
        }

        mShelfPageFragment.setViewPageScrollEnable(!isEdit);
        mShelfPageFragment.isEditSetTabLayout(isEdit);
    }

    @Override
    public void checkItem(@NonNull HashMap<String, Book> editItems) {
        // Called by the adapter when the selection changes, and here after reloads and on becoming
        // visible; it does nothing until initView has found the delete bar.
        if (mDeleteView == null) {
            return;
        }

        if (editItems.isEmpty()) {
            mDeleteView.setVisibility(View.GONE);
        } else {
            mDeleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns true, so it claims every event passed to it.
     */
    public boolean onTouch(MotionEvent event) {
        return true;
    }

    public interface MenuCallback {

        void edit();

        void purchasHistroy();

        void makeBook();

        void updateBook();

    }

    @Override
    public void clickBook(Book book) {
        // Moves the clicked book to the front, removing any old entry first so it is not
        // duplicated; contains and remove depend on Book.equals. For example, [A, B, C] with C
        // clicked becomes [C, A, B]. Only the like shelf saves the new order through
        // updateOrderIndex.
        if (mShelfItems.contains(book)) {
            mShelfItems.remove(book);
        }
        mShelfItems.add(0, book);

        if (mType == TYPE_LIKE) {
            DBBookShelfManager.getInstance().updateOrderIndex(mContext, mShelfItems);
        }

        mShelfAdapter.updataUI();
    }

    @Override
    public void onDeleteBook(Book book) {
        // Drops the book from the status-check cache so refreshCheckedBookData won't apply its
        // status again. It then deletes the data and posts BusShelfChange, which reloads the
        // shelves; mShelfItems itself is not edited here.
        ShelfBookStatusCheckHelper.getInstance(mContext).removeBookFromCheckedStatusBooks(book.getGUID());
        DBBookShelfManager.getInstance().deleteBookAndData(mContext, book.getGUID());
        OttoBus.getInstance().post(new BusShelfChange());
    }

    @Override
    public void onUpdateQueueView() {
        // Non-forced reload, skipped while the tab is hidden.
        if (!mIsExist) {
            return;
        }

        loadBooks();
    }

    @Override
    public void onDownLoading(LoadInfor loadInfor) {
        if (!mIsExist) {
            return;
        }

        if (loadInfor != null) {
            // The cached progress is clamped to the book size, then the percent is capped at 99.9,
            // so the bar never shows complete until onDownloadSuccessful sets 100. For example, 30
            // of 40 gives 75.0, and 40 or more gives 100, which is shown as 99.9.
            long currentSize = DownloadHelper.getInstance()
                    .getCachedProgressData(loadInfor.getBookGUID());
            currentSize = currentSize > loadInfor.getBookSize() ? loadInfor.getBookSize() : currentSize;

            Float percent = currentSize * 100.0f / loadInfor.getBookSize();
            percent = percent > 99.9f ? 99.9f : percent;
            changePercent(mShelfItems.iterator(), loadInfor.getBookGUID(), percent);

        }
    }

    /**
     * Does not stop at the first GUID match. For each match it sets the percent and loading state,
     * fills a missing cover path from the book database, and posts an adapter redraw to the UI
     * thread, so the caller's thread does not matter.
     */
    private void changePercent(final Iterator<Book> iterator, String guid, final float percent) {
        while (iterator.hasNext()) {
            Book book = iterator.next();
            if (book.getGUID().equals(guid)) {
                book.setDownloadPercent(percent);
                // 2: loading
                book.setLoadState(2);

                if (TextUtils.isEmpty(book.getCoverImagePath())) {
                    Book tempBook = MXRDBManager.getInstance(mContext).getBook(book.getGUID());
                    if (tempBook != null) {
                        book.setCoverImagePath(tempBook.getCoverImagePath());
                    }
                }

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mShelfAdapter.updataUI();
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadSuccessful(LoadInfor loadInfor) {
        if (!mIsExist) {
            return;
        }

        // Marks the book with the matching GUID as 100 percent and in the loaded state, then posts
        // one redraw to the UI thread.
        if (loadInfor != null) {
            Iterator<Book> iterator = mShelfItems.iterator();
            while (iterator.hasNext()) {
                Book book = iterator.next();
                if (book == null || book.getGUID().equals(loadInfor.getBookGUID())) {
                    book.setDownloadPercent(100.0f);
                    // 3: loaded
                    book.setLoadState(3);
                }
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mShelfAdapter.updataUI();
                }
            });
        }
    }

    @Override
    public void onUploadProgress(String guid, long current, long max, boolean speedChange) {
        if (!mIsExist) {
            return;
        }
        // The upload fraction is scaled to a percent, so 256 of 1024 gives 25.0; unlike downloads,
        // it is not capped below 100.
        Float percent = (float) current / (float) max;
        percent *= 100.0f;

        changePercent(mShelfItems.iterator(), guid, percent);
    }

    @Override
    public void onUploadStateChange(List<UploadInfo> upLoadFileInfors) {
        if (!mIsExist) {
            return;
        }

        // Non-forced reload, so the upload state change is shown only if this tab is visible.
        loadBooks();
    }

    /**
     * 刷新内部数据，主要是检测更新时使用
     */
    private void refreshCheckedBookData() {
        // Matches cached status results to shelf books by GUID in a nested loop. Status 1 sets the
        // update flag and notifies the helper only the first time, so repeated reloads don't
        // notify again; any other status is copied along with ExtStr2. Returns without redrawing
        // when the cache is empty.
        mCheckedStatusBooks = ShelfBookStatusCheckHelper.getInstance(mContext).getCheckedStatusBooks();
        if (mCheckedStatusBooks.size() == 0) {
            return;
        } else {
            for (Book book : mCheckedStatusBooks) {
                for (Book bookShelf : mShelfItems) {
                    if (book.getGUID().equals(bookShelf.getGUID())) {
                        int status = book.getBookStatus();
                        // 1: book content has an update
                        if (status == 1) {
                            if (!bookShelf.isNeedUpdate()) {
                                bookShelf.setIsNeedUpdate(true);
                                ShelfBookStatusCheckHelper.getInstance(mContext).notifyBookUpdate(mContext, book.getGUID());
                            }
                        } else {
                            bookShelf.setBookStatus(status);
                            bookShelf.setExtStr2(book.getExtStr2());
                        }
                    }
                }
            }

            mShelfAdapter.updataUI();
        }
    }

    /**
     * Latest snapshot from the status-check helper, replaced on each refresh.
     */
    private List<Book> mCheckedStatusBooks;

    /*
     * (non-Javadoc)
     * @see com.syviria.dreambook.util.MXRBookUpdateManager.IBookUpdateListener#onBookHasUpdate(java.util.List)
     */
    @Override
    public void onBookHasUpdate(final List<String> guids) {
        // Flags matching books on the UI thread, but only if the network check passes; without a
        // network the GUIDs are dropped and nothing changes.
        if (!mIsExist) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (MethodUtil.getInstance().checkNetwork(mContext)) {
                    for (String guid : guids) {
                        for (Book book : mShelfItems) {
                            if (book.getGUID().equals(guid)) {
                                book.setIsNeedUpdate(true);
                            }
                        }
                    }
                    mShelfAdapter.updataUI();
                }
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The adapter asks to start a drag for a holder, which is handed to the ItemTouchHelper
        // built in initView.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Subscribe
    public void refreshShelfBooks(BusLoadShelfBooks busLoadShelfBooks) {
        // Unlike BusShelfChange, this event reloads only if the tab is visible.
        loadBooks();
    }

    @Override
    public void onResume() {
        // Non-forced, so returning to the activity reloads only the visible shelf tab.
        loadBooks(false);
        super.onResume();
    }
}
