/*
 * Decides what a tap on a book does, based on its load state: start, resume, pause, open, or
 * update it, or run an unlock step before a first download. unLockAndDownload is the entry point
 * and passes the tap to private handlers. Before acting, these handlers check the network, free
 * space and Wi-Fi. When a download needs unlocking, unlockBook branches on the unlock type and
 * registers this object with the BookUnlockManager singleton. unlockSuccess later receives the
 * result, offers it to an optional outer listener and, if that listener does not take it, queues
 * or resumes the download. mBookInfo, mCurrentDialog and mDownloadSourceType are shared by the
 * dialog callbacks, which run later.
 */
package com.syviria.dreambook.util.unlock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.EcnuAccountBindActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.LoadBookDetail;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.BookPurchaseModeUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookUpdateManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;
import com.syviria.dreambook.view.dialog.ClearCacheDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnlockBook implements BookUnlockManager.IUnlocked {
    /**
     * The book being acted on; loadBookDetail replaces it with the fetched Book.
     */
    private BookInfo mBookInfo;
    protected FragmentActivity mContext;

    /**
     * Saved by unlockBook so that unlockSuccess, which runs later through BookUnlockManager, can
     * pass the same source type to startDownload.
     */
    private int mDownloadSourceType;

    /**
     * Outer listener that gets the first say in unlockSuccess; when its unlockSuccess returns
     * true, this class starts no download itself.
     */
    private BookUnlockManager.IUnlocked mIUnlocked;
    /**
     * The dialog this object opened most recently; showBookDownloadDialog and showToastDialog
     * dismiss it before replacing it, so at most one of theirs is shown at a time.
     */
    private Dialog mCurrentDialog;
    /**
     * Created on each getBookPurchaseMode call and kept only so setContext can hand a new activity
     * to the purchase flow already running.
     */
    private BookPurchaseModeUtils mBookPurchaseModeUtils;
    // 默认是外部解锁，外面的逻辑解锁
    private boolean isExternalUnlock = true;
    /**
     * If bookInfo is null, neither field is set, so mContext stays null unless setContext is
     * called later.
     */
    public UnlockBook(FragmentActivity context, BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        mContext = context;
        mBookInfo = bookInfo;
    }

    /**
     * Also updates the purchase-mode helper, if one exists, so its dialogs attach to the new
     * activity and not the old one.
     */
    public void setContext(FragmentActivity context){
        mContext = context;
        if(mBookPurchaseModeUtils != null){
            mBookPurchaseModeUtils.setContext(context);
        }
    }

    /**
     * 设置解锁方式，内部/外部
     * @param isExternalUnlock 内部解锁：false, 外部：true
     */
    public void setExternalUnlock(boolean isExternalUnlock){
        // Read by needDownload's mobile-data callback, loadBookDetail, getBookPurchaseMode and
        // unlockSuccess; when false, unlockSuccess only forwards to mIUnlocked and starts no
        // download.
        this.isExternalUnlock = isExternalUnlock;
    }

    /**
     * Optional; when null, unlockSuccess goes straight to its own download logic and unlockFail
     * and unlockCancel do nothing.
     */
    public void setIUnlocked(BookUnlockManager.IUnlocked iUnlocked) {
        mIUnlocked = iUnlocked;
    }

    /**
     * Picks a handler from the book's load state: -1 needs a download, 3 opens the book, 0 and 1
     * resume, 2 pauses, -2 updates, and any other value does nothing.
     */
    public void unLockAndDownload(int downloadSourceType) {
        switch (mBookInfo.getLoadState()) {
            case -1:
                //未下载
                needDownload(downloadSourceType);
                break;
            case 3:
                //已下载
                onDownloaded();
                break;
            case 0:
            case 1:
                onPaused(downloadSourceType, false);
                break;
            case 4:
                // State 4 resumes with needAddRecord true only when nothing has been downloaded
                // yet: a percent of 0 passes true, while 35 passes false.
                if (mBookInfo.getDownloadPercent() <= 0) {
                    onPaused(downloadSourceType, true);
                } else {
                    onPaused(downloadSourceType, false);
                }
                break;
            case 2:
                onLoading();
                break;
            case -2:
                //需要更新
                needUpdate(downloadSourceType);
                break;
            default:
                break;
        }
    }

    /**
     * Runs its checks in a fixed order: statistics, the gyroscope requirement, network, free
     * space, then Wi-Fi, so an earlier failure hides any later one.
     */
    private void needDownload(final int downloadSourceType) {
        if(mContext == null){
            return;
        }
        if (mContext instanceof BookDetailActivity) {
            DataStatistics.getInstance(mContext).clickBookDetailDownload();
        } else {
            DataStatistics.getInstance(mContext).clickCircularButtonDownload();
        }
        // Books of type "105" need a gyroscope; without one the user gets a toast and nothing is
        // queued.
        if ("105".equals(mBookInfo.getBookType())) {
            SensorManager mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> gyroscopeSensors = mSensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
            //判断是否支持陀螺仪
            if (gyroscopeSensors.isEmpty()) {
                Toast.makeText(mContext, mContext.getString(R.string.not_gyroscope), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // A null NetworkInfo means no connection; the out-of-space dialog is shown only when a
        // connection exists.
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (networkInfo == null) {
            showToastDialog(mContext.getString(R.string.network_error));
        } else if (FileOperator.isOutOfSpace()) {
            ClearCacheDialog dialog = ClearCacheDialog.newInstance(false);
            dialog.show(mContext.getSupportFragmentManager(), "ClearCacheDialog");
        } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            // On mobile data the user must confirm first. After confirming, goDownloadBook runs
            // only when the unlock type is non-zero, this object is in external mode and the book
            // is not marked for external unlock; every other case goes to unlockBook.
            MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (mBookInfo.getUnlockType() != 0 && isExternalUnlock
                            && !mBookInfo.isExternalUnlock()) {
                        goDownloadBook();
                    } else
                        unlockBook(downloadSourceType);
                }
            });
        } else {
            // On Wi-Fi, unlock type 0 goes straight to goDownloadBook; all other types go through
            // unlockBook.
            if (mBookInfo.getUnlockType() == 0) {
                goDownloadBook();
            } else {
                unlockBook(downloadSourceType);
            }
        }
    }

    /**
     * Fetches the book's detail by GUID, replaces mBookInfo with the result, then makes the same
     * choice as the mobile-data callback, using source type 0. A null result or a failed request
     * leaves everything unchanged.
     */
    private void loadBookDetail() {
        BookDetailUtils.getBookDetail(mBookInfo.getGUID(), new BookDetailUtils.BookDetail() {
            @Override
            public void onDetailSuccess(Book book) {
                if (book == null) {
                    return;
                }
                mBookInfo = book;
                if (mBookInfo.getUnlockType() != 0 && isExternalUnlock
                        && !mBookInfo.isExternalUnlock()) {
                    goDownloadBook();
                } else {
                    unlockBook(0);
                }
            }

            @Override
            public void onDetailFailed(VolleyError error) {

            }
        }, false);
    }

    /**
     * Asks the user to confirm the update. Confirming resets the stored update flags, removes the
     * old download entry and queues the book again with the given source type.
     */
    private void needUpdate(final int downloadSourceType) {
        if (mContext == null) {
            return;
        }
        final NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (networkInfo == null) {
            showToastDialog(mContext.getString(R.string.network_error));
        } else {
            final MaterialDialog dialog = MaterialDialogUtil.getDialogCtrlView(mContext);
            dialog.setContent(R.string.book_update);
            dialog.setActionButton(DialogAction.POSITIVE, mContext.getResources().getText(R.string.confirm_message));
            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The book is read again from the database rather than built from mBookInfo,
                    // so its stored load state and percent decide how it is removed below.
                    Book book = MXRDBManager.getInstance(mContext).getBook(mBookInfo.getGUID());
                    ShelfBookStatusCheckHelper.getInstance(mContext)
                            .removeBookFromCheckedStatusBooks(book.getGUID());
                    book.setIsNeedUpdate(false);
                    //更新DBbook
                    DBBookUpdateManager.getInstance().setBookUpdateState(mContext, mBookInfo.getGUID(), 0);
                    // The removal flag depends on whether the download finished: state 1 at 40
                    // percent passes false, which the comment calls clearing the queue; state 3 or
                    // 100 percent passes true, which it calls clearing the database.
                    if (book.getLoadState() != 3 && book.getDownloadPercent() < 100) {
                        //清除队列
                        MXRDownloadManager.getInstance(mContext).ctrlRemoveItem(book.getGUID(), false);
                    } else {
                        //清除数据库
                        MXRDownloadManager.getInstance(mContext).ctrlRemoveItem(book.getGUID(), true);
                    }

                    //添加队列
                    MXRDownloadManager.getInstance(mContext).ctrlAddItemToFlow(book, false, downloadSourceType);
                    dialog.dismiss();
                }
            });
            dialog.setActionButton(DialogAction.NEGATIVE, mContext.getResources().getText(R.string.cancel_message));
            dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the downloaded book through ARUtil unless it is of type "1", the application reports
     * low memory and ARUtil allows the warning. In that case only the warning dialog is shown and
     * the book is not opened.
     */
    private void onDownloaded() {
        if (mContext == null) {
            return;
        }
        Book book = ConversionUtils.getBook(mBookInfo);

        //类型为"1"的书 && 内存不足 && 允许显示提示时，弹出内存不足提示
        if ("1".equals(mBookInfo.getBookType())
                && !((MainApplication) mContext.getApplicationContext()).hasEnoughMemory()
                && ARUtil.getInstance().canShowNotTipDialog(mContext)) {
            MaterialDialogUtil.getBookNotEnoughMemDialog(mContext, new AtomicBoolean())
                    .show();
            return;
        } else {
            ARUtil.getInstance().openBook(book, mContext);
        }
    }

    /**
     * Setting state 1 here means that a second unLockAndDownload call on this object goes to
     * onPaused and resumes the download.
     */
    private void onLoading() {
        if (mContext == null) {
            return;
        }
        //下载到暂停
        mBookInfo.setLoadState(1);
        MXRDownloadManager.getInstance(mContext).ctrlDownloadToPause(mBookInfo.getGUID(), true);
    }

    /**
     * A book that needs external activation and is not yet activated in the local database goes to
     * unlockBook instead of resuming. Otherwise the checks run as network, then Wi-Fi, then space,
     * so confirming the mobile-data prompt resumes without a space check.
     */
    private void onPaused(final int downloadSourceType, final boolean needAddRecord) {
        if (mContext == null) {
            return;
        }
        if (mBookInfo.isExternalUnlock()
                && !DBActivationManager.getInstance().isBookActivated(mContext, mBookInfo.getGUID())) {
            unlockBook(downloadSourceType);
            return;
        }
        final Book book = ConversionUtils.getBook(mBookInfo);
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (networkInfo == null) {
            showToastDialog(mContext.getString(R.string.network_error));
        } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            MaterialDialogUtil.getNoWifiDownloadDialog(mContext, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    //重新开始下载
                    MXRDownloadManager.getInstance(mContext)
                            .ctrlPauseOrWaitToDownload(mBookInfo.getGUID(), true, downloadSourceType, needAddRecord, book);
                }
            });
        } else if (FileOperator.isOutOfSpace()) {
            ClearCacheDialog dialog = ClearCacheDialog.newInstance(false);
            dialog.show(mContext.getSupportFragmentManager(), "ClearCacheDialog");
        } else {
            MXRDownloadManager.getInstance(mContext)
                    .ctrlPauseOrWaitToDownload(mBookInfo.getGUID(), true, downloadSourceType, needAddRecord, book);
        }
    }

    /**
     * Saves the source type for unlockSuccess. A book already activated in the local database is
     * queued at once; any other book is handled by its unlock type.
     */
    public void unlockBook(final int downloadType) {
        mDownloadSourceType = downloadType;
        if (mContext == null) {
            return;
        }
        if (DBActivationManager.getInstance().isBookActivated(mContext, mBookInfo.getGUID())) {
            startDownload(mBookInfo, downloadType);
            return;
        }
        // Registered before the switch so that the purchase flow and the other branches can report
        // back through this object's unlockSuccess, unlockFail and unlockCancel.
        BookUnlockManager.getInstance().setIUnlocked(this);
        switch (mBookInfo.getUnlockType()) {
            case 0:
                //正常自由下载
                goDownloadBook();
                break;
            // Types 1 and 4, along with any unlisted type, go through the purchase-mode helper.
            case 1:
            case 4:
                getBookPurchaseMode();
                break;
            // Type 3 downloads directly, after a network check, for users logged in with either
            // ECNU account type. Other users are sent to the binding screen, which is given
            // download type 2 rather than this method's downloadType.
            case 3:
                //华东师大账号，需要绑定账号
                MXRConstant.ACCOUNT2_TYPE mCurrentAccountType = ((MainApplication) mContext.getApplication())
                        .getAccountType();
                if (mCurrentAccountType == MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT ||
                        mCurrentAccountType == MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT) {
                    goDownloadBookEcnu();
                } else {
                    StoreBook storeBook = ConversionUtils.getStoreBook(mBookInfo);
                    goBindEcunAccountActivity(storeBook, 2);
                }
                break;
            // Type 2 first shows a confirmation whose text depends on the book type: "1" and "103"
            // get a book-specific tip, "0" gets the normal tip, and other types skip the dialog
            // and go to purchase mode.
            case 2:
                String msgString = "";
                switch (mBookInfo.getBookType()) {
                    case "1":
                    case "103":
                        msgString = mContext.getResources().getString(R.string.tip_4d_puzzle_download);
                        // With a name present, the generic tip is replaced; for example, type "1"
                        // formats tip_4d_draw_download with the book name.
                        if (!TextUtils.isEmpty(mBookInfo.getBookName())) {
                            msgString = getContext(mBookInfo.getBookName(),
                                    mBookInfo.getBookType());
                        }
                        // A fully downloaded book gets a plain confirm dialog that cannot be
                        // cancelled. Otherwise the entity-book dialog's negative button runs
                        // LoadBookDetail with the book's GUID, file-list URL and the dialog.
                        if (mBookInfo.getLoadState() == 3) {
                            mCurrentDialog = MaterialDialogUtil.getDialogDownload(mContext, msgString);
                            ((MaterialDialog) mCurrentDialog).getBuilder()
                                    .cancelable(false)
                                    .positiveText(mContext.getResources().getString(R.string.confirm_message))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            getBookPurchaseMode();
                                        }
                                    })
                                    .negativeText(mContext.getResources().getString(R.string.cancel_message))
                                    .show();
                        } else {
                            mCurrentDialog = MaterialDialogUtil.getNeedEntityBookDialog(mContext, msgString);
                            ((MaterialDialog) mCurrentDialog).getBuilder()
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            getBookPurchaseMode();
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            LoadBookDetail loadBookDetail = new LoadBookDetail(mContext, mBookInfo.getGUID(), mBookInfo.getFileListURL(), dialog);
                                            loadBookDetail.execute();
                                        }
                                    });
                            mCurrentDialog.show();
                        }
                        break;
                    case "0":
                        msgString = mContext.getResources().getString(R.string.tip_normal_download, mBookInfo.getBookName());
                        mCurrentDialog = MaterialDialogUtil.getDialogDownload(mContext, msgString);
                        ((MaterialDialog) mCurrentDialog).getBuilder()
                                .cancelable(false)
                                .positiveText(mContext.getResources().getString(R.string.confirm_message))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        getBookPurchaseMode();
                                    }
                                })
                                .negativeText(mContext.getResources().getString(R.string.cancel_message))
                                .show();
                        break;
                    default:
                        getBookPurchaseMode();
                        break;
                }
                break;
            default:
                getBookPurchaseMode();
                break;
        }
    }

    /**
     * Builds a new helper with the current book and mode each time, replacing any earlier helper,
     * then starts its purchase-mode flow.
     */
    private void getBookPurchaseMode() {
        if (mContext == null) {
            return;
        }
        mBookPurchaseModeUtils = new BookPurchaseModeUtils(mContext, mBookInfo, isExternalUnlock);
        mBookPurchaseModeUtils.getBookPurchaseMode();
    }

    /**
     * The store book extra is added only when it is non-null, while the download type is always
     * added.
     */
    private void goBindEcunAccountActivity(StoreBook book, int downloadType) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, EcnuAccountBindActivity.class);
        if (book != null) {
            intent.putExtra("storeBook", book);
        }
        intent.putExtra("KEY_BIND_DOWNLOAD_TYPE", downloadType);
        mContext.startActivity(intent);
    }

    /**
     * Shows the size in megabytes with two decimals: 52428800 bytes / 1048576 gives "50.00".
     * String.format uses the default locale, so the decimal separator can differ. External-unlock
     * books need a confirmation that mentions activation; other books go to unlockSuccess after a
     * network check.
     */
    private void goDownloadBook() {
        if (mContext == null) {
            return;
        }
        String bookSize = String.format("%.2f", mBookInfo.getBookSize() / Math.pow(1024, 2));
        if (mBookInfo.isExternalUnlock()) {
            showBookDownloadDialog(mContext.getString(
                    R.string.confrim_download_book_message_need_activate, mBookInfo.getBookName(), bookSize));
        } else {
            NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
            if (networkInfo == null) {
                showToastDialog(mContext.getString(R.string.network_error));
            } else {
                unlockSuccess(mBookInfo);
            }
        }
    }

    /**
     * Unlike goDownloadBook, there is no size or activation prompt; once a connection exists,
     * unlockSuccess runs at once.
     */
    private void goDownloadBookEcnu() {
        if (mContext == null) {
            return;
        }
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
        if (networkInfo == null) {
            showToastDialog(mContext.getString(R.string.network_error));
        } else {
            unlockSuccess(mBookInfo);
        }
    }

    /**
     * Any current dialog is dismissed even when the message is empty, in which case no new dialog
     * appears.
     */
    private void showBookDownloadDialog(String strMessage) {
        if (mContext == null) {
            return;
        }
        dismissCurrentDialog();
        if (!TextUtils.isEmpty(strMessage)) {
            mCurrentDialog = MaterialDialogUtil.getDialogDownload(mContext, strMessage);
            ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.POSITIVE, mContext.getResources().getString(R.string.confirm_message));
            ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network is checked again at click time, since the connection may have
                    // changed while the dialog was open.
                    dismissCurrentDialog();
                    NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(mContext);
                    if (networkInfo == null) {
                        showToastDialog(mContext.getString(R.string.network_error));
                    } else {
                        unlockSuccess(mBookInfo);
                    }
                }
            });

            ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.NEGATIVE, mContext.getResources().getString(R.string.cancel_message));
            ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentDialog.dismiss();
                }
            });
            mCurrentDialog.show();
        }
    }

    /**
     * The field is cleared even when the dialog is already hidden, so a stale dialog is never
     * dismissed or reused later.
     */
    private void dismissCurrentDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = null;
    }

    /**
     * An empty message changes nothing; otherwise the current dialog is replaced by the one
     * MethodUtil returns, so a later dialog can dismiss it.
     */
    private void showToastDialog(String strMessage) {
        if (mContext == null) {
            return;
        }
        if (!TextUtils.isEmpty(strMessage)) {
            dismissCurrentDialog();
            mCurrentDialog = MethodUtil.getInstance().showToast(mContext, strMessage);
        }
    }

    /**
     * Converts the info to a Book and adds it to the download manager's flow with the given source
     * type.
     */
    private void startDownload(BookInfo bookInfo, int downloadType) {
        if (mContext == null) {
            return;
        }
        Book downloadBook = ConversionUtils.getBook(bookInfo);
        MXRDownloadManager.getInstance(mContext).ctrlAddItemToFlow(downloadBook, false, downloadType);
    }

    /**
     * Unlike startDownload, this adds a download record before asking the manager to move the
     * paused or waiting entry back to downloading.
     */
    private void pauseToDownload(BookInfo bookInfo) {
        if (mContext == null) {
            return;
        }
        //添加新的队列,然后开始下载
        Book downloadBook = ConversionUtils.getBook(bookInfo);

        DownloadHelper.getInstance().addDownloadRecord(downloadBook);
        //重新开始下载
        MXRDownloadManager.getInstance(mContext).ctrlPauseOrWaitToDownload(downloadBook.getGUID(), false);
    }

    /**
     * Removes this object from BookUnlockManager first, then lets mIUnlocked take the result. If
     * it returns true, that value is passed back up. Otherwise, in external mode, the download is
     * started or resumed, and false is returned.
     */
    @Override
    public boolean unlockSuccess(BookInfo books) {
        BookUnlockManager.getInstance().removeUnlocked(this);
        if (mIUnlocked != null) {
            if (mIUnlocked.unlockSuccess(books)) {
                return true;
            }
        }
        if (isExternalUnlock) {
            // States 0 and 1 resume with a new record. State 4 at 0 percent starts a new download,
            // but at 20 percent resumes. Any other state, such as -1, starts a download with
            // mDownloadSourceType.
            switch (books.getLoadState()) {
                case 0:
                case 1:
                    pauseToDownload(books);
                    break;
                case 4:
                    if (books.getDownloadPercent() <= 0) {
                        startDownload(books, mDownloadSourceType);
                    } else {
                        pauseToDownload(books);
                    }
                    break;
                default:
                    startDownload(books, mDownloadSourceType);
                    break;
            }
        }
        return false;
    }

    /**
     * Only forwards the failure; unlike unlockSuccess, this object stays registered with
     * BookUnlockManager.
     */
    @Override
    public void unlockFail(BookInfo books) {
        if (mIUnlocked != null)
            mIUnlocked.unlockFail(books);
    }

    /**
     * Only forwards the cancel; this object also stays registered here.
     */
    @Override
    public void unlockCancel(BookInfo books) {
        if (mIUnlocked != null)
            mIUnlocked.unlockCancel(books);
    }

    /**
     * Returns the download tip with the book name for type "1" or "103", and null for any other
     * type or when mContext is null.
     */
    private String getContext(String bookname, String type) {
        if (mContext == null) {
            return null;
        }
        String tip = null;
        if ("1".equals(type)) {
            tip = String.format(mContext.getString(R.string.tip_4d_draw_download), bookname);
        } else {
            if ("103".equals(type)) {
                tip = String.format(mContext.getString(R.string.tip_4d_dabaike_download), bookname);
            }
        }
        return tip;
    }
}
