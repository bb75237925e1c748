/*
 * Runs the scan screen. It decodes QR codes and barcodes from the camera or from an image file,
 * turns each result into book records, and shows a dialog that queues downloads, activates codes,
 * opens previews or returns a result. handleDecode pauses scanning and starts a worker thread.
 * That thread fills the shared fields mBook, mBooks, mBarCodeType, mQrCodeType and mCodeType from
 * the server and the local database, then posts showRsltView to the UI thread. Activation and
 * channel codes go through ScanUtil, which answers through the callback methods here. Every dialog
 * goes into mCurrentDialog after the previous one is dismissed, and its buttons either call
 * restartQRScan or finish the activity.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.manager.ShelfUpdateManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.BusShelfChange;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BarCodeBookUtils;
import com.syviria.dreambook.util.BookDownloadListUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataCollection;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.ScanUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.URLParse;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBSerialManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.util.upload.MxrUploadManger;
import com.syviria.dreambook.view.dialog.ImageViewDialog;
import com.syviria.dreambook.view.dialog.ScanNoQRDialog;
import com.syviria.dreambook.view.dialog.VipCommonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.Image;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ScanUtil callback interfaces. mScanUtil is built with this activity, so
 * activation, channel and VIP outcomes come back through onShowRsltView, onLoading, onLogin,
 * onGetCodeTimes, onCodeExceed, onBookNotMatch, onActivateAndDownload and the VIP methods. Camera,
 * scanner, toolbar and dialog fields such as mScanner, mCamera, mCurrentDialog and mBeepManager
 * are inherited from BaseScanActivity.
 */
public class ScanActivity extends BaseScanActivity implements View.OnClickListener , ScanUtil.ScanCallBack, ScanUtil.ChannelCallBack ,
        ScanUtil.ActivateCallBack, ScanUtil.ActivateVipCallBack{

    /**
     * Intent extra key for an image path. It is read only when fromwhere is "fromPrivateLetter",
     * and that image is decoded straight away instead of waiting for the camera.
     */
    public static final String PRIVATE_LETTER_IMAGE_PATH = "private_letter_image_path";

    /**
     * Intent extra key for the book the caller expects. The stored value rejects a non-matching
     * single barcode result in "fromDeblocking" mode, is sent with activateStateCheck for a_c
     * codes, and selects the book in insideUnlockByScan.
     */
    public static final String BOOK_GUID = "BookGUID";
    /**
     * Time of the last accepted click. onClick ignores any click less than 800 ms after it, on any
     * button.
     */
    private long mCurrentTime;
    /**
     * Time of the last accepted decode, used by handleDecode to drop results that arrive within
     * 1000 ms of it.
     */
    private long mScanTime;
    private String mBookGUID;
    /**
     * Result of a QR scan that resolves to one book. The worker thread writes it and showRsltView
     * reads it on the UI thread.
     */
    private Book mBook;
    /**
     * Result of a barcode scan, which can resolve to several books. A QR path always leaves it
     * null, so showRsltView can tell which kind of scan produced the data.
     */
    private List<Book> mBooks;

    /**
     * Caller marker read from the "fromwhere" extra. The values compared here are
     * "fromDeblocking", "fromPrivateLetter", "bookStore" and "fromBook"; they decide whether a
     * finished action goes to the shelf, returns RESULT_OK or keeps scanning.
     */
    private String mFromWhere;
    private static final String QR_CODE = "qr";
    private static final String ISBN_CODE = "isbn";
    /**
     * Kind of QR parameter that was scanned: "vid", CID or AC. Only the QR parameter branches
     * assign it and nothing clears it between scans, so a later scan sees the last value set.
     */
    private String mQrCodeType = "";
    /**
     * Set to QR_CODE or ISBN_CODE by the worker thread. When both results are null, showRsltView
     * uses it to choose which error text to show.
     */
    private String mBarCodeType = "";
    private BarCodeBookUtils mBarCodeBookUtils;

    private static final int REQUEST_CODE_FOR_GALLERY = 1;
    private static final int REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE = 2;

    private ScanUtil mScanUtil;
    private static final String CID = "cid";
    private static final String AC = "a_c";
    /**
     * Counts reported by ScanUtil through onGetCodeTimes. mCodeLastTimes is passed as a format
     * argument to the activation dialogs, and a value of 0 removes the activate button in
     * internalActivateDialog.
     */
    private int mCodeUsedTimes;
    private int mCodeLastTimes;
    /**
     * Code taken from the a_c query parameter. It is stored even when empty and is later passed to
     * each mScanUtil.activateBook call.
     */
    private String mActivationCode;
    /**
     * Help dialog opened from the introduction button or the "showQr" event. It is kept so that a
     * second request while it is showing does not stack another one.
     */
    private Dialog scanDialog;
    private String mLetterImagePath;
    /**
     * False means the internal unlock flow: onShowRsltView then shows internalActivateDialog and
     * onActivateAndDownload finishes at once. The extra defaults to true.
     */
    private boolean mIsExternalUnlock;
    private boolean mIsOfflineUnlock = false;
    private boolean mIsPreview = false;
    private ResFile mResFile;

    /**
     * Setup order matters. The views must exist before initIntent hides the gallery icon, and
     * mFromWhere must be read before dealPrivateLetterScan checks it. ScanUtil and
     * BarCodeBookUtils are created before any decode can run. EventBus registration pairs with the
     * unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleNewScanPreview sets this flag to true when it opens a web page. Each new scan
        // screen starts with it cleared.
        PreferenceKit.putBoolean(this, ".scan_back_restart", false);

        initView();

        initIntent();

        initOthers();

        dealPrivateLetterScan();

        EventBus.getDefault().register(this);
    }

    /**
     * Configures the inherited toolbar and buttons. All three clickable views route to this
     * activity's onClick, where the 800 ms guard applies.
     */
    private void initView() {
        mToolbar.setTitle("");

        mToolbar.setNavigationIcon(null);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.black_trans3));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation action cancels like the back button: RESULT_CANCELED,
                // then finish.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mIvPhoto.setOnClickListener(this);
        mAsIntroduction = (ImageView) findViewById(R.id.as_introduction);
        mAsIntroduction.setOnClickListener(this);
        scanBack.setOnClickListener(this);
    }

    /**
     * Reads the caller's extras. is_external_unlock defaults to true when absent, so only callers
     * that pass false get the internal activation flow.
     */
    private void initIntent() {
        mBookGUID = getIntent().getStringExtra(BOOK_GUID);
        mFromWhere = getIntent().getStringExtra("fromwhere");

        // 解锁时隐藏图库入口
        if ("fromDeblocking".equals(mFromWhere)) {
            mIvPhoto.setVisibility(View.GONE);
        }
        // The extra key has no leading dot, while the offline-unlock key on the next line has one.
        mIsExternalUnlock = getIntent().getBooleanExtra("is_external_unlock", true);
        mIsOfflineUnlock = getIntent().getBooleanExtra(".is_offline_unlock", false);
    }

    /**
     * Helpers used later by the worker thread and the callbacks. The BarCodeBookUtils calls are
     * made from the background thread in handleDecode.
     */
    private void initOthers() {
        mScanUtil = new ScanUtil(this);
        mBarCodeBookUtils = new BarCodeBookUtils();
    }

    /**
     * In private-letter mode, the image path from the intent is decoded right away through
     * scanLocalBitmap. An empty or missing path leaves the camera scan as the only input.
     */
    private void dealPrivateLetterScan() {
        if ("fromPrivateLetter".equals(mFromWhere)) {
            mLetterImagePath = getIntent().getStringExtra(PRIVATE_LETTER_IMAGE_PATH);
            if (!TextUtils.isEmpty(mLetterImagePath)) {
                scanLocalBitmap(mLetterImagePath);
            }
        }
    }

    /**
     * 扫码结果处理
     * @param codeType
     * @param reslt
     * @return
     */
    @Override
    protected boolean handleDecode(final int codeType, final String reslt) {
        // Accepts the type codes listed below; any other type is ignored but still returns true.
        // An accepted result passes the network and debounce checks, then pauses the camera,
        // beeps, shows the loading view and resolves the text on a worker thread. Each branch of
        // the worker either posts showRsltView once at the end, or posts its own dialog and
        // returns early. Early returns are used for DIY books, empty barcode lookups, VIP, cid and
        // a_c codes, and new-style previews.
        final String result = reslt;

        // 64: 二维码; 10, 13, 14, 128: 条形码
        if (codeType == 64 || codeType == 13 ||
                codeType == 14 || codeType == 10 ||
                codeType == 128) {

            // Clears the previous scan's result so that a branch which finds nothing ends with
            // both fields null and showRsltView shows an error instead of an old book.
            mBook = null;
            mBooks = null;

            // When there is no network, scanning restarts and mScanTime is left unchanged, so the
            // next decode after the connection returns is not debounced.
            NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(this);
            if (networkInfo == null) {
                // 当前没有网络
                restartQRScan();
                MethodUtil.getInstance().showOverallToast(this, R.string.network_no_connect);
                return true;
            }

            // 防抖，与上次扫码时间间隔是否小于1000毫秒
            long mCodeTime = System.currentTimeMillis();
            // For example, a decode at 5000 ms sets mScanTime to 5000, a second at 5600 ms is
            // dropped, and one at 6100 ms is accepted.
            if (mCodeTime - mScanTime < 1000) {
                return true;
            }
            mScanTime = mCodeTime;
            // Stops further decodes while the worker runs. Scanning resumes only through
            // restartQRScan, which the result dialogs, the error dialogs and onResume call.
            pauseScan();
            mBeepManager.playBeepSoundAndVibrate();

            closeScanAnimation();
            showLoadingView(true);

            // Network and database lookups run here, off the UI thread. The fields this thread
            // writes are read later by the runnables it posts to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // DIY图书二维码，获取图书信息
                    try {
                        // Plain URLs and comma lists are not JSON. They throw here and the catch
                        // lets the code continue to the switch below with the raw text.
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("type");
                        String bookGUID = jsonObject.optString("bookguid");
                        // DIY books are fetched by the bookguid field. If the lookup returns null
                        // or the file list converts to an empty string, the code falls through and
                        // the text is also handled by the barcode or QR branch.
                        if ("diybook".equals(type)) {
                            MXRFileListManager mFLManager = new MXRFileListManager();
                            ResBookInfo resBookInfo = mBarCodeBookUtils.getDiyBookDownloadBefore(bookGUID);
                            if (null != resBookInfo) {
                                // mBook is built before the file list is saved. The return then
                                // skips the final showRsltView post, so the result view appears
                                // only once.
                                bookInfoToBook(resBookInfo);
                                String json = mFLManager.convert2Json(resBookInfo, true);
                                if (!TextUtils.isEmpty(json)) {
                                    mFLManager.saveFileList(ScanActivity.this, resBookInfo.getBookGuid(), json);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingView(false);
                                            showRsltView(mBook, mBooks);
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is the normal case for non-DIY codes, so only the stack
                        // trace is printed and processing continues.
                        mBook = null;
                        e.printStackTrace();
                    }

                    /**
                     * 扫码结果相关的具体操作 , 预览，注册，导入，兑换码
                     */
                    switch (codeType) {
                        // The barcode type codes all share one lookup by the decoded number, which
                        // may return several books.
                        case 10:
                        case 13:
                        case 14:
                        case 128:
                            mBarCodeType = ISBN_CODE;
                            mBooks = mBarCodeBookUtils.getBookFromBarcode(result);
                            if ((null != mBooks) && mBooks.size() > 0) {
                                MXRFileListManager mFLManager = new MXRFileListManager();
                                for (Book scannedBook : mBooks) {
                                    // Only books whose file list is not yet stored request one. A
                                    // book that is already loaded keeps its saved list.
                                    boolean isLoaded = mFLManager.isLoaded(ScanActivity.this, scannedBook.getGUID());
                                    if (!isLoaded) {
                                        // The callback stores the downloaded list in the json
                                        // field. The save two lines below writes whatever that
                                        // field holds when getBookDownloadList returns. The field
                                        // is not reset between scans.
                                        BookDownloadListUtils.getBookDownloadList(
                                                scannedBook.getGUID(),
                                                new BookDownloadListUtils.BookDownLoadList() {
                                                    @Override
                                                    public void onListSuccess(String json) {
                                                        if (json != null) {
                                                            ScanActivity.this.json = json;
                                                        }
                                                    }

                                                    @Override
                                                    public void onListFailed(VolleyError volleyError) {
                                                        volleyError.printStackTrace();
                                                    }
                                                },
                                                true);
                                        mFLManager.saveFileList(ScanActivity.this, scannedBook.getGUID(), json);
                                    }
                                }
                            } else {
                                // 提示用户该条形码还没有对应的书音
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null or empty lookup gets the ISBN error dialog,
                                        // because any code other than 64 selects that text. The
                                        // return skips the final showRsltView post.
                                        showLoadingView(false);
                                        dismissCurrentDialog();
                                        onShowErrorScan(34);
                                    }
                                });
                                return;
                            }
                            // A barcode result travels only in mBooks. mBook is cleared so that
                            // showRsltView takes the multi-book path.
                            mBook = null;
                            break;
                        case 64:
                            mBarCodeType = QR_CODE;
                            // Query parameters decide the code kind in a fixed order: vId first,
                            // then cid, then a_c. Only the first non-empty one is handled. If a
                            // key is present but all values are empty, the code falls through to
                            // the end of the case with mBook null and ends at the QR error.
                            Map<String, String> params = URLParse.URLRequest(result);
                            if (params.containsKey("vId") || params.containsKey("cid") || params.containsKey(AC)) {
                                // vId: vip注册码
                                String vId = params.get("vId");
                                if (!TextUtils.isEmpty(vId)) {
                                    mQrCodeType = "vid";
                                    // A VIP code needs a logged-in user. Without one,
                                    // LoginActivity opens with a plain startActivity. Coming back
                                    // runs onResume, which restarts scanning and hides the loading
                                    // view.
                                    boolean isLogin = MethodUtil.getInstance().isUserLogin(ScanActivity.this);
                                    if (isLogin) {
                                        // The outcome arrives through onActivateVipSuccess or
                                        // onActivateVipFailed, so the worker returns without
                                        // posting a result.
                                        mScanUtil.activateVip(vId);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(ScanActivity.this, LoginActivity.class);
                                                intent.putExtra("type", 1);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.anim_login_up, 0);
                                            }
                                        });
                                    }
                                    return;
                                }
                                // cid:渠道批量兑换注册码
                                String cid = params.get(CID);
                                if (!TextUtils.isEmpty(cid)) {
                                    mQrCodeType = CID;
                                    // Channel batch codes are resolved by ScanUtil. The books come
                                    // back through onShowRsltView, and a login demand comes back
                                    // through onLogin.
                                    mScanUtil.scanCustom(cid, mIsExternalUnlock);
                                    return;
                                }
                                // ac：渠道自助赠送注册码
                                String activationCode = params.get(AC);
                                mActivationCode = activationCode;
                                if (!TextUtils.isEmpty(activationCode)) {
                                    mQrCodeType = AC;
                                    // The stored book GUID and the code go to ScanUtil. Results
                                    // come back through onShowRsltView, onGetCodeTimes,
                                    // onCodeExceed or onBookNotMatch.
                                    mScanUtil.activateStateCheck(mBookGUID, activationCode);
                                    return;
                                }
                            } else {
                                // The checks run in this order: the preview-browser address marks
                                // a preview test; six or more fields with a fifth field of "1"
                                // mark an audit code; two or more fields mark a published code;
                                // the new-preview host together with a qid parameter marks a new
                                // preview. Anything else gets the QR error. For example,
                                // "x,G,a,b,1,c" is an audit code for G with c as its second key.
                                // Because the field-count tests come first, a new-preview URL
                                // containing a comma is treated as a published code.
                                String[] split = result.split(",");

                                // 判断二维码类型
                                if (reslt.contains("http://preview.example:2628/Browser.html")) {
                                    // 预览
                                    mCodeType = QrcodeType.TYPE_PREVIEW_TEST;
                                } else if (split.length > 5 && "1".equals(split[4])) {
                                    // 第五项为1时是审核二维码
                                    mCodeType = QrcodeType.TYPE_AUDIT;
                                } else if (split.length >= 2) {
                                    // 是发行
                                    mCodeType = QrcodeType.TYPE_PUBLISTH;
                                } else if (reslt.contains("qr.example") && params.containsKey("qid")) {
                                    // 新版预览二维码
                                    mCodeType = QrcodeType.TYPE_NEW_PREVIEW;
                                    // These fields belong to the activity and are written on this
                                    // thread. getNewPreviewInfo reads them just below.
                                    qid = params.get("qid");
                                    preType = params.get("type");
                                    openType = params.get("openType");
                                } else {
                                    // 识别的二维码不正确
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingView(false);
                                            dismissCurrentDialog();
                                            onShowErrorScan(64);
                                        }
                                    });
                                    return;
                                }

                                // 预览类二维码单独处理
                                if (mCodeType == QrcodeType.TYPE_NEW_PREVIEW) {
                                    // A new preview is resolved only by the server lookup. A null
                                    // result shows the QR error, and a match goes to
                                    // handleNewScanPreview. Either way the local-book logic below
                                    // is skipped.
                                    mResFile = mBarCodeBookUtils.getNewPreviewInfo(qid, preType, openType);
                                    if (mResFile != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLoadingView(false);
                                                dismissCurrentDialog();
                                                handleNewScanPreview(mResFile);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showLoadingView(false);
                                                dismissCurrentDialog();
                                                onShowErrorScan(64);
                                            }
                                        });
                                    }
                                    return;
                                }

                                // 判断对应图书是否在本地数据库中
                                mBook = MXRDBManager.getInstance(ScanActivity.this).getBook(split[1]);
                                // A preview-test book that is already stored locally still
                                // refreshes its resource list and is rebuilt from the server data.
                                // This way the preview uses the latest file list even though the
                                // book is present.
                                if (mBook != null && mCodeType == QrcodeType.TYPE_PREVIEW_TEST) {
                                    MXRFileListManager mFLManager = new MXRFileListManager();
                                    mIsPreview = true;
                                    // 获取下载的资源列表
                                    ResBookInfo resBookInfo = mBarCodeBookUtils.getPreviewBookFromPlanarBarcode(split[1]);
                                    if (resBookInfo != null) {
                                        // Marks the GUID as an audit or preview book before its
                                        // file list is saved. The same call is made in the audit
                                        // and preview-test branches below.
                                        MethodUtil.getInstance().saveAuditOrPreview(ScanActivity.this, resBookInfo.getBookGuid());
                                        String json = mFLManager.convert2Json(resBookInfo, true);
                                        if (!TextUtils.isEmpty(json)) {
                                            mFLManager.saveFileList(ScanActivity.this, resBookInfo.getBookGuid(), json);
                                            bookInfoToBook(resBookInfo);
                                        }
                                    }
                                }

                                // Only codes whose book is not yet in the local database reach the
                                // server lookups. A book found locally goes straight to
                                // showRsltView with its stored record.
                                if (mBook == null) {
                                    MXRFileListManager mFLManager = new MXRFileListManager();
                                    switch (mCodeType) {
                                        case TYPE_AUDIT:
                                            mIsPreview = true;
                                            // split[5] exists here because the audit type is set
                                            // only when there are more than five fields. Both
                                            // split[1] and split[5] are passed to the lookup.
                                            ResBookInfo resBookInfo = mBarCodeBookUtils.getBookDownloadBefore(split[1], split[5]);
                                            if (resBookInfo != null) {
                                                MethodUtil.getInstance().saveAuditOrPreview(ScanActivity.this, resBookInfo.getBookGuid());
                                                bookInfoToBook(resBookInfo);
                                                String json = mFLManager.convert2Json(resBookInfo, true);
                                                if (!TextUtils.isEmpty(json)) {
                                                    mFLManager.saveFileList(ScanActivity.this, resBookInfo.getBookGuid(), json);
                                                }
                                            }
                                            break;
                                        case TYPE_PREVIEW_TEST:
                                            mIsPreview = true;
                                            // This is the same preview lookup as above, for a book
                                            // that is not stored locally. Unlike the audit branch,
                                            // mBook is built only when the converted file list is
                                            // non-empty.
                                            resBookInfo = mBarCodeBookUtils.getPreviewBookFromPlanarBarcode(split[1]);
                                            if (resBookInfo != null) {
                                                MethodUtil.getInstance().saveAuditOrPreview(ScanActivity.this, resBookInfo.getBookGuid());
                                                // 获取下载的json
                                                String json = mFLManager.convert2Json(resBookInfo, true);
                                                if (!TextUtils.isEmpty(json)) {
                                                    mFLManager.saveFileList(ScanActivity.this, resBookInfo.getBookGuid(), json);
                                                    bookInfoToBook(resBookInfo);
                                                }
                                            }
                                            break;
                                        case TYPE_PUBLISTH:
                                            mIsPreview = false;
                                            // A published code takes the first book of the
                                            // server's list. An empty or null list leaves mBook
                                            // null, which ends at the QR error dialog.
                                            List<Book> bookList = ConnectServerFacade.getInstance().getBookFromPlanarBarcode(split[1]);
                                            if (null != bookList && bookList.size() > 0) {
                                                mBook = bookList.get(0);
                                            }

                                            if (mBook != null) {
                                                // 获取文件列表
                                                if (!mFLManager.isLoaded(ScanActivity.this, mBook.getGUID())) {
                                                    // 获取下载列表
                                                    BookDownloadListUtils.getBookDownloadList(mBook.getGUID(),
                                                            new BookDownloadListUtils.BookDownLoadList() {
                                                                @Override
                                                                public void onListSuccess(String json) {
                                                                    if (json != null) {
                                                                        ScanActivity.this.json = json;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onListFailed(VolleyError volleyError) {
                                                                    volleyError.printStackTrace();
                                                                }
                                                            }, true);
                                                    // The json field is checked right after the list
                                                    // request. When it is empty, mBook is dropped and
                                                    // the result becomes the QR error. A book whose list
                                                    // is already loaded skips this check and keeps
                                                    // mBook.
                                                    if (!TextUtils.isEmpty(json)) {
                                                        mFLManager.saveFileList(ScanActivity.this, mBook.getGUID(), json);
                                                    } else {
                                                        mBook = null;
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                            // Every QR path that gets here leaves mBooks null, including the case
                            // where vId, cid or a_c keys were present but empty.
                            mBooks = null;
                            break;
                    }
                    // This single post is the normal end of the worker. showRsltView receives
                    // whatever the branches above left in the two fields.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRsltView(mBook, mBooks);
                        }
                    });
                }
            }).start();
            // handleDecode returns true on every path, whether or not the type code was accepted.
            return true;
        }
        return true;
    }

    /**
     * 64 selects the QR message and any other value the ISBN message; callers pass 34 for
     * barcodes. The rescan button is the only way out, and it restarts the camera.
     */
    private void onShowErrorScan(int codeType){
        int stringRes = codeType == 64 ? R.string.qr_not_recoginze : R.string.isbn_not_recoginze;
        mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                .content(stringRes)
                .positiveText(R.string.rescan)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        // The worker thread can post this dialog after the user has already left, so showing it is
        // skipped while the activity is finishing.
        if (!isFinishing()) {
            mCurrentDialog.show();
        }
    }

    /**
     * Always replaces mBook with a new Book, even when info is null, in which case the result is
     * an empty Book with no GUID. It copies the server's descriptive fields and marks the series
     * as unlocked.
     */
    private void bookInfoToBook(ResBookInfo info) {
        mBook = new Book();
        if (info != null) {
            mBook.setGUID(info.getBookGuid());
            mBook.setBookName(info.getBookName());
            mBook.setBookType(info.getBookType());
            mBook.setDescription(info.getBookDesc());
            mBook.setCreateDate(info.getCreateTime());
            mBook.setBookSize(info.getTotalSize());
            mBook.setCoverImagePath(info.getBookIconUrl());
            mBook.setISBN(info.getBarCode());
            mBook.setPressID(info.getPublishID());
            mBook.setBookTagList(info.getBookTagList());
            mBook.setBookListID(info.getBookListID());
            mBook.setBookReadType(info.getBookReadType());
            mBook.setSerialLock(false);
        }
    }

    /**
     * One shared 800 ms guard covers every button. For example, a gallery tap at t=0 followed by a
     * back tap at t=500 ignores the back tap.
     */
    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = nowTime;

        int id = v.getId();
        switch (id) {
            case R.id.iv_photo:// 图库
            {
                DataStatistics.getInstance(this).pressScanGallery();
                getPhotoFromGallery();
            }
            break;
            case R.id.as_back:// 返回
                setResult(RESULT_CANCELED);
                finish();
                break;
            // Scanning pauses before the help dialog appears. Its rescan button restarts the
            // camera, and its photo choice opens the gallery without restarting it.
            case R.id.as_introduction:
                pauseScan();
                // A new help dialog is created only when none exists or the last one was closed,
                // so repeated taps do not stack dialogs.
                if (scanDialog == null || !scanDialog.isShowing()) {
                    scanDialog = new ScanNoQRDialog(this, new ScanNoQRDialog.OnScanClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            // 重新 扫码
                            restartQRScan();

                            dialog.dismiss();
                        }

                        @Override
                        public void clickImg(String img) {
                            if ("photo".equals(img)) {
                                // 打开相册
                                DataStatistics.getInstance(ScanActivity.this).pressScanGallery();
                                getPhotoFromGallery();
                            }
                        }

                    });
                    scanDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示扫码结果
     *
     * @param book
     * @param books
     */
    private void showRsltView(Book book, List<Book> books) {

        // Callers pass either the worker's fields or the values from a ScanUtil callback. Copying
        // them back makes later dialogs and callbacks read the same pair. Routing depends on the
        // shape of the result: both null, a list of one, a list of several, or a single book.
        mBook = book;
        mBooks = books;

        showLoadingView(false);

        // 都为null 的情况
        if ((mBook == null) && (mBooks == null)) {
            // Both null with mBarCodeType still empty shows nothing. The loading view is hidden
            // and scanning stays paused.
            if (QR_CODE.equals(mBarCodeType)) {
                dismissCurrentDialog();
                onShowErrorScan(64);
            } else if (ISBN_CODE.equals(mBarCodeType)) {
                dismissCurrentDialog();
                onShowErrorScan(34);
            }
            return;
        }

        // mBooks!=null
        if (mBooks != null) {
            // An empty list shows the QR error text even for barcode scans, because 64 is passed
            // here.
            if (mBooks.isEmpty()) {
                // 识别不出二维码
                dismissCurrentDialog();
                onShowErrorScan(64);
                return;
            }

            //1本
            if (mBooks.size() == 1) {
                // In unlock mode, a single barcode book must match the expected GUID. A mismatch
                // offers only a rescan, and nothing is downloaded or activated.
                if ("fromDeblocking".equals(mFromWhere) && StringKit.isNotEmpty(mBookGUID)
                        && !mBooks.get(0).getGUID().equals(mBookGUID)) {
                    dismissCurrentDialog();
                    mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                            .content(R.string.unlock_not_matching)
                            .positiveText(R.string.rescan)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    restartQRScan();
                                    materialDialog.dismiss();
                                }
                            })
                            .build();
                    mCurrentDialog.show();
                    return;
                }
                // The local database record, not the scanned book, decides which dialog appears.
                // Its download percent and load state show whether the book is finished, paused,
                // collected or still downloading.
                Book mixerBook = MXRDBManager.getInstance(this).getBook(mBooks.get(0).getGUID());
                if (mixerBook != null) {
                    if (mixerBook.getDownloadPercent() >= 100.0f) {
                        // 下载完成
                        if (AC.equals(mQrCodeType)) {// 注册并下载
                            // A finished book scanned with an a_c code is activated locally if it
                            // is not active yet. The server activation is called only when the
                            // scanned book has a locked page. Any exception is swallowed so that
                            // the success dialog still appears.
                            boolean isBookActivated = DBActivationManager.getInstance().isBookActivated(this, mixerBook.getGUID());
                            if (!isBookActivated) {
                                if (mBooks != null) {
                                    try {
                                        if (mBooks.size() != 0) {
                                            Book book1 = mBooks.get(0);
                                            if (AC.equals(mQrCodeType) && !TextUtils.isEmpty(book1.getLockedPage())) {
                                                mScanUtil.activateBook(book1.getGUID(), mActivationCode, false);
                                            }
                                            DBActivationManager.getInstance().activateBook(this, book1);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            singleActivatedAndDownloadedDialog(mixerBook);
                        } else {
                            // Without an a_c code, an already active book offers reading.
                            // Otherwise the unlock type is forced to 0 and the download record is
                            // posted; the success response then shows the downloaded dialog.
                            boolean isExternal = DBActivationManager.getInstance().isBookActivated(this, mixerBook.getGUID());
                            if (isExternal) {
                                singleBookDownloadedDialog(mBooks.get(0));
                            } else {
                                mixerBook.setUnlockType(0);
                                addDownloadRecordOutside(mixerBook);
                            }
                        }
                    }
                    //下载暂停
                    else if (1 == mixerBook.getLoadState()) {
                        // Load state 1 is the paused state labelled above. a_c scans get the
                        // activation wording; other scans get the pause dialog with isCollect
                        // false.
                        if (AC.equals(mQrCodeType)) {
                            singleActivatedAndPauseDialog(mixerBook);
                        } else {
                            singleBookPauseDialog(mixerBook, false);
                        }
                    }
                    //收藏
                    else if (4 == mixerBook.getLoadState()) {
                        // The unlock type from the scan is copied onto the local record before the
                        // dialog, because a later download reads the unlock type from that record.
                        mixerBook.setUnlockType(mBooks.get(0).getUnlockType());
                        if (AC.equals(mQrCodeType)) {
                            singleActivatedAndPauseDialog(mixerBook);
                        } else {
                            singleBookPauseDialog(mixerBook, true);
                        }
                    } else {
                        // 书在下载
                        if (AC.equals(mQrCodeType)) {
                            // Any other load state is treated as still downloading. The dialog
                            // offers the shelf or a rescan and starts nothing new.
                            singleActivatedAndDownloadingDialog(mixerBook);
                        } else {
                            singleBookDownloadingDialog(mixerBook);
                        }
                    }
                } else {
                    // 书不在下载队列里 .一本
                    dealSingleBookDownload(mBooks.get(0));
                }
                // The single-book path always ends here. A book that is not stored locally goes
                // through dealSingleBookDownload first.
                return;
            }
            //一本以上
            else if (mBooks.size() > 1) {
                // The flag stays 1 only if every book is stored locally and at 100 percent. The
                // first unfinished or missing book resets it to 0 and stops the loop.
                int allBooksDownloaded = 0;
                for (Book scannedBook : mBooks) {
                    Book mixerBook = MXRDBManager.getInstance(ScanActivity.this).getBook(scannedBook.getGUID());
                    if (mixerBook != null && mixerBook.getDownloadPercent() >= 100.0F) {
                        allBooksDownloaded = 1;
                        continue;
                    }
                    // 有书未下载完成
                    allBooksDownloaded = 0;
                    break;
                }

                // The flag ends as 1 only if no scanned book is in the local database. The first
                // stored book resets it to 0 and stops the loop.
                int noBook = 0;
                for (Book scannedBook : mBooks) {
                    Book mixerBook = MXRDBManager.getInstance(ScanActivity.this).getBook(scannedBook.getGUID());
                    if (mixerBook != null) {
                        // 有书
                        noBook = 0;
                        break;
                    }
                    // 所有都没有书籍
                    noBook = 1;
                }

                // Each book must be either paused (state 1) or collected (state 4). Any other book
                // clears both flags. For example, states 1, 4, 1 give pause 1 and collect 1, and
                // the pause dialog wins because it is checked first. States 1 and then
                // still-downloading give 0 and 0 and lead to the downloading dialog.
                int allBooksPause = 0;
                int allBooksCollect = 0;
                for (Book scannedBook : mBooks) {
                    Book mixerBook = MXRDBManager.getInstance(ScanActivity.this).getBook(scannedBook.getGUID());
                    if (mixerBook != null && 1 == mixerBook.getLoadState()) {
                        allBooksPause = 1;
                        continue;
                    }
                    if (mixerBook != null && 4 == mixerBook.getLoadState()) {
                        allBooksCollect = 1;
                        continue;
                    }
                    allBooksPause = 0;
                    allBooksCollect = 0;
                    break;
                }

                // Priority order: all downloaded, then none stored, then paused, then collected,
                // then the downloading case for any mix.
                if (allBooksDownloaded == 1) {
                    // 下载完成
                    if (AC.equals(mQrCodeType)) {// 注册并下载
                        multiActivatedAndDownloadedDialog(mBooks);
                    } else {
                        multiBookDownloadedDialog(mBooks);
                    }
                } else if (noBook == 1) {
                    // 书不在下载队列
                    if (AC.equals(mQrCodeType)) {// 注册并下载
                        // With an a_c code, every book gets a local activation record before the
                        // dialog shows. This happens even if the user then cancels.
                        saveMultiBookActivated(mBooks);
                        multiActivatedAndNoDownloadedDialog(mBooks);
                    } else {
                        multiNoBookDialog(mBooks);
                    }
                } else if (allBooksPause == 1) {
                    //下载暂停
                    if (AC.equals(mQrCodeType)) {// 注册并下载
                        multiActivatedAndPauseDialog(mBooks);
                    } else {
                        multiBookPauseDialog(mBooks, false);
                    }
                } else if (allBooksCollect == 1) {
                    //收藏
                    if (AC.equals(mQrCodeType)) {// 注册并下载
                        multiActivatedAndPauseDialog(mBooks);
                    } else {
                        multiBookPauseDialog(mBooks, true);
                    }
                } else {
                    // 书在下载的dail
                    if (AC.equals(mQrCodeType)) {// 注册并下载
                        // In the mixed case, books not yet stored are queued right away, before
                        // the downloading dialog appears, so the shelf button shows the whole set.
                        addRemainBookToShelf(mBooks);
                        multiActivatedAndDownloadingDialog(mBooks);
                    } else {
                        addRemainBookToShelf(mBooks);
                        multiBookDownloadingDialog(mBooks);
                    }
                }
                return;
            }
        }

        //mBook != null
        if ((mBook != null)) {
            // A QR result follows the same state checks as a single barcode book. The a_c and
            // deblocking branches are absent here, and a finished preview-test book gets the
            // re-download dialog instead.
            Book mixerBook = MXRDBManager.getInstance(ScanActivity.this).getBook(mBook.getGUID());

            if (mixerBook != null) {
                if (mixerBook.getDownloadPercent() >= 100.0F) {
                    if (mCodeType == QrcodeType.TYPE_PREVIEW_TEST) {
                        singleBookDownloadedDialog2(mixerBook);
                    } else {
                        singleBookDownloadedDialog(mixerBook);
                    }
                } else if (1 == mixerBook.getLoadState()) {
                    singleBookPauseDialog(mixerBook, false);
                } else if (4 == mixerBook.getLoadState()) {
                    singleBookPauseDialog(mixerBook, true);
                } else {
                    singleBookDownloadingDialog(mixerBook);
                }
            } else {
                dealSingleBookDownload(mBook);
            }
            return;
        }
    }

    /**
     * Handles a scanned book that has no local record. cid codes may open the detail page
     * directly, a_c codes go to the activation prompt, and other codes check the series lock.
     * Opening the detail page finishes the scan screen; every other route shows a download dialog.
     */
    private void dealSingleBookDownload(Book mBook) {
        // 书不在下载队列里.
        if (CID.equals(mQrCodeType)) {// 兑换注册码
            // For cid codes, a book that is free by scan is recorded as purchased and activated
            // before the checks below run.
            handleFreeByScan(mBook);

            boolean isExternal = DBActivationManager.getInstance().isBookActivated(this, mBook.getGUID());
            if (isExternal) {// 判断当前书籍是否被激活
                singleNoBookDialog(mBook);
            } else if (mBook.getUnlockType() == 0) {
                singleNoBookDialog(mBook);
            } else {
                // A cid book with a non-zero unlock type that is not yet activated goes to its
                // detail page when it has no locked page, using download source 18. When it has a
                // locked page, the normal download dialog is used.
                if (TextUtils.isEmpty(mBook.getLockedPage())) {
                    //倒流兑换成功
                    Intent intent = new Intent(this, BookDetailActivity.class);
                    intent.putExtra("bookGUID", mBook.getGUID());
                    intent.putExtra("download_source_type", 18);
                    startActivity(intent);
                    finish();
                } else {
                    singleNoBookDialog(mBook);
                }
            }
        } else if (AC.equals(mQrCodeType)) {// 注册并下载
            singleActivatedAndNoDownloadedDialog(mBook);
        } else {// 注册下载
            handleFreeByScan(mBook);

            // A book without a series number always gets the plain download dialog.
            if (TextUtils.isEmpty(mBook.getSerialNum())) {
                singleNoBookDialog(mBook);
            } else {
                // 判断系列是否被解锁
                boolean isLocked = DBSerialManager.getInstance().isSerialLocked(this, mBook.getSerialNum());
                // Only a locked series whose press ID is exactly "1" goes to the detail page.
                // Other presses, or an unlocked series, get the download dialog.
                if (isLocked && TextUtils.equals(mBook.getPressID(), "1")) {
                    //倒流兑换成功
                    Intent intent = new Intent(this, BookDetailActivity.class);
                    intent.putExtra("bookGUID", mBook.getGUID());
                    intent.putExtra("download_source_type", 18);
                    startActivity(intent);
                    finish();
                } else {
                    singleNoBookDialog(mBook);
                }
            }
        }
    }

    /**
     * 免扫时加入激活列表
     *
     * @param mixerBook mixerBook
     */
    private void handleFreeByScan(Book mixerBook) {
        // Records a purchase entry and an activation with state 0. For cid codes this happens only
        // when the book is free by scan; for a_c codes it always happens. Other code kinds change
        // nothing here.
        if (CID.equals(mQrCodeType)) {
            if (mixerBook.isFreeByScan()) {
                PurchaseBook purchaseBook = ConversionUtils.bookToPurchaseBook(mixerBook);
                PurchaseLogsManager.getInstance().addToPurchaseList(purchaseBook);

                BookActivation bookActivation = new BookActivation();
                bookActivation.setBookGUID(mixerBook.getGUID());
                bookActivation.setActivatState(0);
                DBActivationManager.getInstance().saveBookActivation(this, bookActivation);
            }
        } else if (AC.equals(mQrCodeType)) {
            PurchaseBook purchaseBook = ConversionUtils.bookToPurchaseBook(mixerBook);
            PurchaseLogsManager.getInstance().addToPurchaseList(purchaseBook);
            BookActivation bookActivation = new BookActivation();
            bookActivation.setBookGUID(mixerBook.getGUID());
            bookActivation.setActivatState(0);
            DBActivationManager.getInstance().saveBookActivation(this, bookActivation);
        }
    }


    /**
     * 获取照片
     */
    private void getPhotoFromGallery() {
        // Picks any image through ACTION_GET_CONTENT. The result arrives in onActivityResult under
        // REQUEST_CODE_FOR_GALLERY. When no app can handle the intent, only a log entry is
        // written.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_FOR_GALLERY);
        } catch (ActivityNotFoundException e) {
            Log.e("DreamBook", "Intent.ACTION_GET_CONTENT ActivityNotFoundException error");
        }
    }


    /**
     * 扫描本地图片的二维码
     */
    public void scanLocalBitmap(final String path) {
        // Stops the scan animation, disables auto focus and removes the camera preview callback,
        // so live frames stop reaching the decoder while the file is processed. Decoding runs on a
        // new thread, and its count is passed to the inherited scanLocalImage.
        closeScanAnimation();
        showLoadingView(true);
        this.mIsAutoFocus = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 800 is the target edge length used to downsample large photos before they are
                // scanned.
                int ret = scanningLocalImage(path, 800);
                scanLocalImage(ret);
            }
        }).start();

    }


    /**
     * 本地扫描图片
     *
     * @param path
     */
    private int scanningLocalImage(String path, int reqSize) {
        // Decodes the file in two passes. The first reads only the dimensions to pick a sample
        // size; the second loads the downsampled pixels. The pixels are handed to the ZBar
        // scanner, which returns its count of found symbols. An unreadable file returns 0.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight, so no pixel
        // memory is allocated yet.
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);

        opts.inSampleSize = calculateInSampleSize(opts, reqSize, reqSize);
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, opts);
        // 图片无法解码时按未识别处理
        if (bmp == null) {
            return 0;
        }

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // The ARGB ints are copied row by row with the row stride equal to the width, which is the
        // layout the scanner's packed RGB format expects.
        final int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        // The image is created as 32-bit packed RGB and converted to Y800, the 8-bit grayscale
        // format ZBar scans.
        Image barcode = new Image(width, height, "RGB4");
        barcode.setData(pixels);
        int result = mScanner.scanImage(barcode.convert("Y800"));
        // The bitmap is recycled after scanning because the pixel array already holds a copy.
        if (bmp != null) {
            bmp.recycle();
        }
        return result;
    }


    /**
     * 图片压缩
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Returns the larger of the rounded height and width ratios, or 1 when neither side
        // exceeds the request. For example, a 3200x2400 photo with 800x800 requested gives
        // round(3.0)=3 and round(4.0)=4, so the sample size is 4 and the decode is 800x600. An
        // 1000x700 photo gives round(1.25)=1, so it stays at full size.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) { // 计算高度宽度与预期大小比例
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * 展示登注册码 dailog
     */
    private void showLoginDialog() {
        // Shows a non-cancellable prompt that needs a login for channel codes. Confirming starts
        // LoginActivity for a result, and a RESULT_OK there triggers mScanUtil.channelBinding in
        // onActivityResult. Cancelling closes the scan screen.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getDialogCtrlView(this);
        ((MaterialDialog) mCurrentDialog).setCancelable(false);
        ((MaterialDialog) mCurrentDialog).setContent(R.string.must_login_channel);
        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.POSITIVE, R.string.confirm_message);
        ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanActivity.this, LoginActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE);
                overridePendingTransition(R.anim.anim_login_up, 0);
                mCurrentDialog.dismiss();
            }
        });
        ((MaterialDialog) mCurrentDialog).setActionButton(DialogAction.NEGATIVE, R.string.cancel_message);
        ((MaterialDialog) mCurrentDialog).getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                mCurrentDialog.dismiss();
            }
        });
        mCurrentDialog.show();
    }

    /**
     * 积分兑换注册码
     */
    private void goExchangeCouponsActivity(int score) {
        // Opens the coupon exchange screen with the score from ScanUtil as coinNum, then closes
        // the scan screen.
        Intent intent = new Intent(ScanActivity.this, ExchangeCouponsActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("coinNum", score);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on. A cancelled login or gallery pick leaves the screen as it
        // is, and onResume restarts the camera.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_LOGIN_OR_REGISTER_CODE:
                    mScanUtil.channelBinding();
                    break;
                case REQUEST_CODE_FOR_GALLERY:
                    if (data != null) {
                        // The content URI is turned into a file path. An empty path ends the pick
                        // silently without scanning.
                        String realFilePath = ARUtil.getRealPathFromURI(ScanActivity.this, data.getData());
                        if (!TextUtils.isEmpty(realFilePath)) {
                            scanLocalBitmap(realFilePath);
                        }
                    }
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowRsltView(final Book book, final List<Book> books) {
        // In the internal flow only the first book is offered for activation, and the rest of the
        // list is kept in mBooks. The external flow uses the same routing as a camera result.
        if (!mIsExternalUnlock) {
            mBook = book;
            mBooks = books;
            if (mBooks != null && mBooks.size() > 0) {
                internalActivateDialog(mBooks.get(0));
            }
        } else {
            showRsltView(book, books);
        }
    }

    @Override
    public void onLoading(boolean isLoading, boolean isNeedReScan) {
        // ScanUtil uses this to show or hide the spinner, and optionally to restart the camera
        // after it reports an error.
        showLoadingView(isLoading);
        if (isNeedReScan) {
            restartQRScan();
        }
    }

    @Override
    public void onLogin() {
        showLoginDialog();
    }

    @Override
    public void onGoExchangeCoupons(int score) {
        goExchangeCouponsActivity(score);
    }

    @Override
    public void onGetCodeTimes(int codeUsedTimes, int codeLastTimes) {
        // Stored for the later dialogs; no dialog is shown by this call.
        mCodeUsedTimes = codeUsedTimes;
        mCodeLastTimes = codeLastTimes;
    }

    @Override
    public void onCodeExceed(List<Book> books) {
        // A null list is ignored. A list of exactly one uses the single-book wording, and any
        // other size, including zero, uses the multi-book wording.
        if (books != null) {
            if (books.size() == 1) {
                singleCodeExceedDialog(books.get(0));
            } else {
                multiCodeExceedDialog(books);
            }
        }
    }

    @Override
    public void onBookNotMatch() {
        // The a_c code does not belong to the expected book. The user can rescan or leave the scan
        // screen.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.activate_code_in_correct)
                .positiveText(R.string.rescan)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.exit_scan)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .build();
        mCurrentDialog.show();
    }

    @Override
    public void onActivateAndDownload(Book book, final List<Book> books) {
        // Works from the mBooks field, not from the books argument. In the internal flow only the
        // first book is recorded before the screen returns RESULT_OK. In the external flow every
        // book is recorded and queued: existing local records are resumed, and new ones are added
        // to the download flow.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!mIsExternalUnlock) {
                    setResult(RESULT_OK);

                    // This path reads the first element directly, so it relies on onShowRsltView
                    // having stored a non-empty list first.
                    DataCollection.getInstance().addBookCollection(ScanActivity.this, mBooks.get(0).getGUID());
                    // 免扫时加入激活列表
                    handleFreeByScan(mBooks.get(0));

                    Toast.makeText(ScanActivity.this, getString(R.string.activate_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (mBooks != null) {
                        for (Book book : mBooks) {
                            DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                            // 免扫时加入激活列表
                            handleFreeByScan(book);

                            Book mixerBook = MXRDBManager.getInstance(ScanActivity.this).getBook(book.getGUID());
                            if (mixerBook != null) {
                                // A local record that is collected (state 4) with no progress is
                                // resumed through the longer overload. Other local states use the
                                // two-argument overload, and missing records are added to the flow
                                // with source 17.
                                if (mixerBook.getLoadState() == 4 && mixerBook.getDownloadPercent() <= 0) {
                                    // 免扫直接加入下载队列
                                    MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 18, true);
                                } else {
                                    MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false);
                                }
                            } else {
                                MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 17);
                            }
                        }
                    }

                    // From the book store, the user goes to the shelf. Any other caller gets
                    // RESULT_OK and returns to its own screen.
                    if ("bookStore".equals(mFromWhere)) {
                        goBookShelf();
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 跳转到书架
     */
    private void goBookShelf() {
        // Opens the main screen on the shelf page. Callers finish the scan screen themselves.
        Intent mIntent = new Intent(this, MainManageActivity.class);
        mIntent.putExtra("Message", false);
        mIntent.putExtra("shelf_page_bookshelf", true);
        startActivity(mIntent);
    }

    /**
     * 单本图书已激活并且可以打开
     *
     * @param book
     */
    private void singleActivatedAndDownloadedDialog(final Book book) {
        // Shown for a finished book that was scanned with an a_c code. The message includes the
        // book name and the remaining code uses. Reading finishes the scan screen; cancelling
        // restarts the camera.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_activated_and_downloaded, book.getBookName(), mCodeLastTimes)
                .positiveText(R.string.start_read)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        ARUtil.getInstance().openBook(book, ScanActivity.this);
                        finish();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 多本图书已激活并且可以打开
     *
     * @param books
     */
    private void multiActivatedAndDownloadedDialog(final List<Book> books) {
        // Multi-book version for a_c codes where every book is finished. The count and remaining
        // uses appear in the message, and the shelf button closes the scan screen.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_activated_and_downloaded, books.size(), mCodeLastTimes)
                .positiveText(R.string.go_shelf)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        goBookShelf();
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 单本图书已激活并且在下载中
     *
     * @param book
     */
    private void singleActivatedAndDownloadingDialog(final Book book) {
        // For a single a_c book that is still downloading. The shelf button closes the scan screen
        // and cancel resumes scanning. Nothing is queued here because the book is already in
        // progress.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_activated_and_downloading, book.getBookName(), mCodeLastTimes)
                .positiveText(R.string.go_shelf)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        goBookShelf();
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }

    /**
     * 多本图书已激活并且在下载中
     *
     * @param books
     */
    private void multiActivatedAndDownloadingDialog(final List<Book> books) {
        // Multi-book version of the downloading case for a_c codes. Missing books were already
        // queued by addRemainBookToShelf before this dialog appears.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_activated_and_downloading, books.size(), mCodeLastTimes)
                .positiveText(R.string.go_shelf)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        goBookShelf();
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 单本图书已激活并且在下载暂停
     *
     * @param book
     */
    private void singleActivatedAndPauseDialog(final Book book) {
        // For a single a_c book that is paused or collected. Continuing activates it locally if
        // needed, then resumes the download through dealSingleDownload in continue mode.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_activated_and_pause, book.getBookName(), mCodeLastTimes)
                .positiveText(R.string.go_on_download)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // The activation check runs when the button is tapped, not when the dialog
                        // is built, so an activation that happened in the meantime is not
                        // repeated. A failure to store the activation is swallowed and the
                        // download still resumes.
                        boolean isBookActivated = DBActivationManager.getInstance().isBookActivated(ScanActivity.this, book.getGUID());
                        if (!isBookActivated) {
                            try {
                                if (book != null) {
                                    DBActivationManager.getInstance().activateBook(ScanActivity.this, book);
                                }
                            } catch (Exception e) {
                                //无法向管理器中添加激活图书
                            }
                        }
                        // isContinue true resumes the existing queue item instead of adding a new
                        // one, and isActivateAndDow false keeps the screen open unless the caller
                        // is the book store or a book.
                        dealSingleDownload(book, true, false);
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 多本图书已激活并且在下载暂停
     *
     * @param books
     */
    private void multiActivatedAndPauseDialog(final List<Book> books) {
        // Multi-book version for a_c codes with paused or collected books. Continuing resumes
        // every book that is free or has unlock type 0, with isCollect passed as false.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_activated_and_pause, books.size(), mCodeLastTimes)
                .positiveText(R.string.go_on_download)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        dealMultiDownload(books, true, false);
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 单本图书已激活但是没有下载的
     *
     * @param book
     */
    private void singleActivatedAndNoDownloadedDialog(final Book book) {
        // For an a_c book not yet stored locally. The positive button passes isActivateAndDow as
        // true, so after queuing the screen always returns RESULT_OK and closes, unless the book
        // first needs server activation.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_activated_and_no_downloaded, book.getBookName(), mCodeLastTimes)
                .positiveText(R.string.activate_and_download)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        dealSingleDownload(book, false, true);
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // A cancel from a book screen still reports RESULT_OK and closes. Any
                        // other caller stays on the scanner.
                        if ("fromBook".equals(mFromWhere)) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 内涵时 将 本图书激活
     *
     * @param mBook
     */
    private void internalActivateDialog(final Book mBook) {
        // In the internal flow, a code with no uses left shows the message with only a cancel
        // button. Otherwise activating calls ScanUtil with the stored code, and the result returns
        // through onActivateAndDownload. Either cancel closes the scan screen.
        dismissCurrentDialog();
        if (mCodeLastTimes == 0) {
            mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                    .content(R.string.internal_activate_content, mBook.getBookName(), mCodeLastTimes)
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            materialDialog.dismiss();
                            finish();
                        }
                    })
                    .build();
        } else {
            mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                    .content(R.string.internal_activate_content, mBook.getBookName(), mCodeLastTimes)
                    .positiveText(R.string.immediately_activate)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            mScanUtil.activateBook(mBook.getGUID(), mActivationCode);
                            materialDialog.dismiss();
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            materialDialog.dismiss();
                            finish();
                        }
                    })
                    .build();
        }
        mCurrentDialog.show();
    }

    /**
     * 多本图书已激活但是没有下载的
     *
     * @param books
     */
    private void multiActivatedAndNoDownloadedDialog(final List<Book> books) {
        // Multi-book version for a_c codes where none of the books is stored locally. Activation
        // records were already saved by saveMultiBookActivated; the download button queues the
        // books as new flow items.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_activated_and_no_downloaded, books.size(), mCodeLastTimes)
                .positiveText(R.string.immediately_download)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        dealMultiDownload(books, false, false);
                        restartQRScan();
                        materialDialog.dismiss();

                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        if ("fromBook".equals(mFromWhere)) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }

    /**
     * 注册码使用次数已满
     *
     * @param book
     */
    private void singleCodeExceedDialog(final Book book) {
        // The code has no uses left for this book. Rescan restarts the camera, while the feedback
        // button only dismisses the dialog and does not restart scanning.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_code_exceed, book.getBookName(), mCodeLastTimes)
                .positiveText(R.string.rescan)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.i_feedback)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 多本注册码使用次数已满
     *
     * @param books
     */
    private void multiCodeExceedDialog(List<Book> books) {
        // Multi-book version of the exhausted-code message, which shows the book count and
        // remaining uses.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_code_exceed, books.size(), mCodeLastTimes)
                .positiveText(R.string.rescan)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.i_feedback)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }

    /**
     * 单本图书不在书籍队列里
     *
     * @param book
     */
    private void singleNoBookDialog(final Book book) {
        // Offers to queue a book that has no local record. The download goes through
        // dealSingleDownload in add mode, which checks the network and storage before queuing.
        dismissCurrentDialog();

        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_no_book, book.getBookName())
                .positiveText(R.string.immediately_download)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        dealSingleDownload(book, false, false);
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();

    }

    /**
     * 多本图书不在书籍队列里
     *
     * @param books
     */
    private void multiNoBookDialog(final List<Book> books) {
        // Offers to queue several books with no local records. Locked books are added to the flow
        // as paused items instead of starting.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_no_book, books.size())
                .positiveText(R.string.immediately_download)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        dealMultiDownload(books, false, false);
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();

    }


    /**
     * 单本图书在下载队列的暂停状态
     *
     * @param book
     */
    private void singleBookPauseDialog(final Book book, final boolean isCollect) {
        // isCollect only changes the wording. Both variants resume the existing queue item through
        // dealSingleDownload in continue mode.
        dismissCurrentDialog();
        int content;
        int positive;
        if (isCollect) {
            content = R.string.single_book_collect;
            positive = R.string.now_download;
        } else {
            content = R.string.single_book_pause;
            positive = R.string.go_on_download;
        }

        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(content, book.getBookName())
                .positiveText(positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        dealSingleDownload(book, true, false);
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 多本图书在下载队列的暂停状态
     *
     * @param books
     */
    private void multiBookPauseDialog(final List<Book> books, final boolean isCollect) {
        // Here isCollect also reaches dealMultiDownload, which passes it on to the download
        // manager when resuming each eligible book.
        dismissCurrentDialog();
        int content;
        int positive;
        if (isCollect) {
            content = R.string.multi_book_collect;
            positive = R.string.now_download;
        } else {
            content = R.string.multi_book_pause;
            positive = R.string.go_on_download;
        }

        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(content)
                .positiveText(positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        dealMultiDownload(books, true, isCollect);
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }

    /**
     * 单本预览图书已在下载完成队列
     * 可重新下载或直接阅读
     *
     * @param book
     */
    private void singleBookDownloadedDialog2(final Book book) {
        // For a finished preview-test book. Re-downloading clears every local trace of the book,
        // then queues it again after one second; reading opens the stored copy.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_book_downloaded, book.getBookName())
                .positiveText(R.string.cxxiazai)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                        //先移除上传任务，然后清除书架、更新、收藏及激活信息
                        MxrUploadManger.getInstance().ctrlRemoveItem(book.getGUID());
                        // The steps run in order: stop uploads, clear the shelf flag, drop pending
                        // updates and the collection entry, then remove the activation and the
                        // database record.
                        ARUtil.getInstance().setIsAddShelf(ScanActivity.this, false, book.getGUID());
                        ShelfUpdateManager.getInstance().removeUpdateBook(book.getGUID());
                        DataCollection.getInstance().deleteBookCollection(ScanActivity.this, book.getGUID());

                        // The activation removal reads the book from the database, so it must run
                        // before deleteBook on the next line removes that record.
                        DBActivationManager.getInstance().removeActivateBook(ScanActivity.this, MXRDBManager.getInstance(ScanActivity.this).getBook(book.getGUID()));
                        //删除数据库 图书
                        MXRDBManager.getInstance(ScanActivity.this).deleteBook(book.getGUID());
                        // Posts a change event so other screens reload the shelf after the record
                        // is deleted.
                        OttoBus.getInstance().post(new BusShelfChange());
                        //删除书签缓存
                        SharedPreferences.Editor editor = getSharedPreferences("bookMarker", MODE_PRIVATE).edit();
                        // The bookmark key is the login user ID, then the GUID, then
                        // "addBookMarker". For example, user 12 and GUID abc give
                        // "12abcaddBookMarker".
                        editor.putString(MXRDBManager.getInstance(ScanActivity.this).getLoginUserID() + book.getGUID() + "addBookMarker", null);
                        editor.commit();
                        //删除文件
                        FileOperator.delAllFile(ARUtil.getInstance().getBookAbsolutePath(book.getGUID()));

                        // 延时1秒后重新下载
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The handler posts to the main looper, so the re-download runs on
                                // the UI thread one second after the files are deleted.
                                dealSingleDownload(book, false, false);
                            }
                        }, 1000);

                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.read)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        ARUtil.getInstance().openBook(book, ScanActivity.this);
                        finish();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 单本图书已在下载完成队列
     *
     * @param book
     */
    private void singleBookDownloadedDialog(final Book book) {
        // For a finished book scanned without an a_c code. Reading opens it and closes the scan
        // screen; rescan restarts the camera.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_book_downloaded, book.getBookName())
                .positiveText(R.string.start_read)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        ARUtil.getInstance().openBook(book, ScanActivity.this);
                        finish();
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.rescan)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }

    /**
     * 多本图书已在下载完成队列
     *
     * @param books
     */
    private void multiBookDownloadedDialog(final List<Book> books) {
        // Shown when every scanned barcode book is finished. The only forward action is the shelf.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_book_downloaded)
                .positiveText(R.string.go_shelf)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        goBookShelf();
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }

    /**
     * 单本图书在下载
     *
     * @param book
     */
    private void singleBookDownloadingDialog(Book book) {
        // The book is already downloading. The shelf button leaves the scanner and cancel resumes
        // scanning.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.single_book_downloading, book.getBookName())
                .positiveText(R.string.go_shelf)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        goBookShelf();
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    /**
     * 多本图书在下载
     *
     * @param books
     */
    private void multiBookDownloadingDialog(List<Book> books) {
        // Multi-book downloading case without an a_c code. addRemainBookToShelf already queued the
        // books that were missing.
        dismissCurrentDialog();
        mCurrentDialog = MaterialDialogUtil.getScanTwoButtonBuilder(this)
                .content(R.string.multi_book_downloading, books.size())
                .positiveText(R.string.go_shelf)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        goBookShelf();
                        materialDialog.dismiss();
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        restartQRScan();
                        materialDialog.dismiss();
                    }
                })
                .build();
        mCurrentDialog.show();
    }


    @Override
    protected void onDestroy() {
        // The EventBus unregister pairs with the register call in onCreate. Clearing the context
        // in ScanUtil stops it from referring to the destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mScanUtil.setContext(null);
    }


    /**
     * 单本本图书下载 , 预览结果处理
     *
     * @param book
     * @param isContinue       继续下载
     * @param isActivateAndDow 激活并下载
     */
    private void dealSingleDownload(final Book book, final boolean isContinue, final boolean isActivateAndDow) {
        //当前是否有网络
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(this);
        // Queues or resumes one book after three gates: a missing network shows only a toast, a
        // full disk shows a dialog, and mobile data asks for confirmation. Wi-Fi proceeds at once.
        // The queue steps are written twice, once in the confirm callback and once for Wi-Fi, and
        // both copies must be changed together.
        if (networkInfo == null) {
            // 网络连接错误
            MethodUtil.getInstance().showOverallToast(this, R.string.network_no_connect);
        } else if (FileOperator.isOutOfDiskSpace()) {
            // 存储空间不足
            dismissCurrentDialog();
            // The storage dialog replaces the current one. Its button restarts scanning and
            // nothing is queued.
            mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                    .content(R.string.out_of_disk_space)
                    .positiveText(R.string.i_see)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            restartQRScan();
                            materialDialog.dismiss();
                        }
                    })
                    .build();
            mCurrentDialog.show();
        } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            // Mobile data needs an explicit confirmation. Confirming runs the queue steps, and
            // declining only reports RESULT_OK for "fromBook" callers and restarts scanning.
            dismissCurrentDialog();
            MaterialDialogUtil.getScanTwoButtonBuilder(this,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // Continue mode records the collection and the free-by-scan
                            // activation, then resumes the existing queue item instead of adding a
                            // new one.
                            if (isContinue) {
                                DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                                handleFreeByScan(book);

                                // A collected book with no progress is resumed through the
                                // overload that also takes the Book. An a_c book that is not free
                                // by scan first goes to server activation and returns without
                                // navigating.
                                if (book.getLoadState() == 4 && book.getDownloadPercent() <= 0) {
                                    // 免扫直接加入下载队列
                                    if (AC.equals(mQrCodeType)) {// ac下载
                                        if (!book.isFreeByScan()) {// 非激活状态
                                            mScanUtil.activateBook(book.getGUID(), mActivationCode);
                                            return;
                                        } else {
                                            MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 18, true, book);
                                        }
                                    } else {
                                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 18, true, book);
                                    }
                                } else {
                                    // Partial or paused books resume with source 17 for a_c codes
                                    // and 18 for the others.
                                    if (AC.equals(mQrCodeType)) {// ac下载
                                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 17);
                                    } else {
                                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 18);
                                    }
                                }
                            } else {
                                // Add mode: an a_c book that is not free by scan is sent to server
                                // activation and returns early. Every other book is recorded,
                                // marked as free by scan where that applies, and added to the flow
                                // with source 18.
                                if (AC.equals(mQrCodeType)) {
                                    if (!book.isFreeByScan()) {
                                        mScanUtil.activateBook(book.getGUID(), mActivationCode);
                                        return;
                                    } else {
                                        DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                                        // 免扫时加入激活列表
                                        handleFreeByScan(book);
                                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 18);
                                    }
                                } else {
                                    DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                                    // 免扫时加入激活列表
                                    handleFreeByScan(book);
                                    MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 18);
                                }
                            }
                            // Navigation after queuing: the book store goes to the shelf, a book
                            // screen gets RESULT_OK, and isActivateAndDow forces RESULT_OK.
                            // Otherwise the scanner stays open.
                            if ("bookStore".equals(mFromWhere)) {
                                goBookShelf();
                                finish();
                            } else if ("fromBook".equals(mFromWhere)) {
                                setResult(RESULT_OK);
                                finish();
                            } else if (isActivateAndDow) {
                                setResult(RESULT_OK);
                                finish();
                            }
                            // The restart also runs after a finish. Early returns for server
                            // activation skip both navigation and the restart.
                            restartQRScan();
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // Declining mobile data still closes with RESULT_OK when a book screen
                            // opened the scanner.
                            if ("fromBook".equals(mFromWhere)) {
                                setResult(RESULT_OK);
                                finish();
                            }
                            restartQRScan();
                        }
                    });
        } else {
            // On Wi-Fi the same queue steps and navigation run directly, without a prompt.
            if (isContinue) {
                DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                handleFreeByScan(book);
                if (book.getLoadState() == 4 && book.getDownloadPercent() <= 0) {
                    // 免扫直接加入下载队列
                    if (AC.equals(mQrCodeType)) {
                        if (!book.isFreeByScan()) {
                            mScanUtil.activateBook(book.getGUID(), mActivationCode);
                            return;
                        } else {
                            MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 18, true, book);
                        }
                    } else {
                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 18, true, book);
                    }
                } else {
                    if (AC.equals(mQrCodeType)) {
                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 17);
                    } else {
                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 18);
                    }
                }
            } else {// 是否继续
                if (AC.equals(mQrCodeType)) {
                    if (!book.isFreeByScan()) {
                        mScanUtil.activateBook(book.getGUID(), mActivationCode);
                        return;
                    } else {
                        DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                        // 免扫时加入激活列表
                        handleFreeByScan(book);
                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 18);
                    }
                } else {
                    DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                    // 免扫时加入激活列表
                    handleFreeByScan(book);
                    MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 18);
                }
            }
            if ("bookStore".equals(mFromWhere)) {
                goBookShelf();
                finish();
            } else if ("fromBook".equals(mFromWhere)) {
                setResult(RESULT_OK);
                finish();
            } else if (isActivateAndDow) {
                setResult(RESULT_OK);
                finish();
            }
            restartQRScan();
        }
    }


    /**
     * 多本本图书下载
     *
     * @param books
     * @param isContinue
     */
    private void dealMultiDownload(final List<Book> books, final boolean isContinue, final boolean isCollect) {
        // Queues or resumes several books behind the same network, storage and mobile-data gates
        // as dealSingleDownload. Unlike the single-book version, the Wi-Fi branch does not call
        // restartQRScan itself; the dialog callers restart scanning after it returns.
        NetworkInfo networkInfo = ConnectServerFacade.getInstance().checkNetwork(this);
        if (networkInfo == null) {
            // 网络连接错误
            MethodUtil.getInstance().showOverallToast(this, R.string.network_no_connect);
        } else if (FileOperator.isOutOfDiskSpace()) {
            // 存储空间不足
            dismissCurrentDialog();
            mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                    .content(R.string.out_of_disk_space)
                    .positiveText(R.string.i_see)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            restartQRScan();
                            materialDialog.dismiss();
                        }
                    })
                    .build();
            mCurrentDialog.show();
        } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            dismissCurrentDialog();

            MaterialDialogUtil.getScanTwoButtonBuilder(this,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // Continue mode resumes only books that are free by scan or have
                            // unlock type 0. Locked books are recorded in the collection but left
                            // as they are.
                            if (isContinue) {
                                for (Book book : books) {
                                    DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                                    // 判断当前书是否可直接下载
                                    if (book.isFreeByScan() || book.getUnlockType() == 0) {
                                        // a_c codes resume with source 17 and others with 18,
                                        // passing isCollect so the download manager can tell a
                                        // collected item from a paused one.
                                        handleFreeByScan(book);
                                        if (AC.equals(mQrCodeType))
                                            MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 17, isCollect);
                                        else
                                            MXRDownloadManager.getInstance(ScanActivity.this)
                                                    .ctrlPauseOrWaitToDownload(book.getGUID(), false, 18, isCollect);
                                    }
                                }
                            } else {
                                for (Book book : books) {
                                    DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                                    // Add mode queues eligible books to start, and adds the others
                                    // as paused items so that they appear in the queue without
                                    // downloading.
                                    if (book.isFreeByScan() || book.getUnlockType() == 0) {
                                        handleFreeByScan(book);
                                        if (AC.equals(mQrCodeType))
                                            MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 17);
                                        else MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 18);
                                    } else {
                                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddPauseItemToFlow(book);
                                    }
                                }
                            }
                            // Unlike dealSingleDownload, there is no isActivateAndDow flag here;
                            // only the book store and book callers leave the scanner.
                            if ("bookStore".equals(mFromWhere)) {
                                goBookShelf();
                                finish();
                            } else if ("fromBook".equals(mFromWhere)) {
                                setResult(RESULT_OK);
                                finish();
                            }
                            restartQRScan();
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            if ("fromBook".equals(mFromWhere)) {
                                setResult(RESULT_OK);
                                finish();
                            }
                            restartQRScan();
                        }
                    });
        } else {
            // The Wi-Fi branch repeats the per-book rules above without a confirmation prompt.
            if (isContinue) {
                for (Book book : books) {
                    DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                    // 判断当前书是否可直接下载
                    if (book.isFreeByScan() || book.getUnlockType() == 0) {
                        handleFreeByScan(book);
                        if (AC.equals(mQrCodeType))
                            MXRDownloadManager.getInstance(ScanActivity.this).ctrlPauseOrWaitToDownload(book.getGUID(), false, 17, isCollect);
                        else
                            MXRDownloadManager.getInstance(ScanActivity.this)
                                    .ctrlPauseOrWaitToDownload(book.getGUID(), false, 18, isCollect);
                    }
                }
            } else {
                for (Book book : books) {
                    DataCollection.getInstance().addBookCollection(ScanActivity.this, book.getGUID());
                    if (book.isFreeByScan() || book.getUnlockType() == 0) {
                        handleFreeByScan(book);
                        if (AC.equals(mQrCodeType))
                            MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 17);
                        else MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 18);
                    } else {
                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddPauseItemToFlow(book);
                    }
                }
            }
            if ("bookStore".equals(mFromWhere)) {
                goBookShelf();
                finish();
            } else if ("fromBook".equals(mFromWhere)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    /**
     * 多本图书激活
     *
     * @param books
     */
    private void saveMultiBookActivated(List<Book> books) {
        // Writes an activation with state 0 for every book, with no purchase entry and no
        // free-by-scan check.
        for (Book book : books) {
            BookActivation bookActivation = new BookActivation();
            bookActivation.setBookGUID(book.getGUID());
            bookActivation.setActivatState(0);
            DBActivationManager.getInstance().saveBookActivation(this, bookActivation);
        }
    }


    /**
     * 添加剩余的书到书籍队列
     *
     * @param books
     */
    private void addRemainBookToShelf(List<Book> books) {
        // Only books with no local record are queued, so items that are already downloading or
        // paused are left alone. a_c codes queue every missing book with source 17. Other codes
        // queue free or unlock-type-0 books with 18 and add the rest as paused items.
        for (Book book : books) {
            Book mixerBook = MXRDBManager.getInstance(this).getBook(book.getGUID());
            if (mixerBook == null) {
                if (AC.equals(mQrCodeType)) {
                    handleFreeByScan(book);
                    MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 17);
                } else {
                    if (book.isFreeByScan() || book.getUnlockType() == 0) {
                        handleFreeByScan(book);
                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddItemToFlow(book, false, 18);
                    } else {
                        MXRDownloadManager.getInstance(ScanActivity.this).ctrlAddPauseItemToFlow(book);
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A back press reports cancellation so callers waiting for a result do not treat it as
        // success.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * 内解点击后处理
     *
     * @param books
     */
    public void insideUnlockByScan(List<Book> books) {
        // Looks for the expected GUID in the list. A match posts the download record; no match, a
        // null list or an empty list all show the QR error with a rescan button. A null mBookGUID
        // never matches.
        if (books != null && books.size() > 0) {
            Book selectBook = null;
            boolean isGot = false;
            for (int i = 0; i < books.size(); i++) {
                Book book = books.get(i);
                if (book != null && book.getGUID().equals(mBookGUID)) {
                    isGot = true;
                    selectBook = book;
                    break;
                }
            }
            if (isGot) {
                // On success, addDownloadRecord broadcasts the remaining count and closes the
                // screen.
                addDownloadRecord(selectBook);
            } else {
                showLoadingView(false);
                dismissCurrentDialog();
                mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                        .content(R.string.qr_not_recoginze)
                        .positiveText(R.string.rescan)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                restartQRScan();
                                materialDialog.dismiss();
                            }
                        })
                        .build();
                mCurrentDialog.show();
            }
        } else {
            showLoadingView(false);
            dismissCurrentDialog();
            mCurrentDialog = MaterialDialogUtil.getScanSingleButtonBuilder(this)
                    .content(R.string.qr_not_recoginze)
                    .positiveText(R.string.rescan)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            restartQRScan();
                            materialDialog.dismiss();
                        }
                    })
                    .build();
            mCurrentDialog.show();
        }
    }


    /**
     * 添加下载纪录
     *
     * @param book
     */
    public void addDownloadRecord(final Book book) {

        // Posts the download record for one book. The t query parameter is the current time in
        // milliseconds, so each request URL differs. On a server error, the purchase entry is
        // removed and the logs are refreshed. On success, purchase and activation caches are
        // updated, the decrypted lastCount is broadcast, and the screen finishes.
        MxrRequest request = new MxrRequest(
                Request.Method.POST,
                URLS.ADD_DOWNLOAD_RECORD + "?t=" + System.currentTimeMillis(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        MXRDebug.print("onResponse");
                        // A rejected record removes the local purchase entry for this GUID and
                        // re-syncs the download logs for the current device and user.
                        if (ResponseHelper.isErrorResponse(result)) {
                            PurchaseLogsManager.getInstance().removePurchaseBookByGuid(book.getGUID());

                            int userID = MXRDBManager.getInstance(ScanActivity.this).getLoginUserID();
                            String deviceId = DBUserManager.getInstance().getDeviceId(ScanActivity.this, String.valueOf(userID));
                            PurchaseLogsManager.getInstance().updateDownLoadLogs(deviceId, String.valueOf(userID), true, null);
                        } else {
                            // Unlock types 1 and 4 are not added to the purchase list. Every other
                            // type is added, using getUnlockType's value, which may come from an
                            // existing purchase entry.
                            if (book.getUnlockType() != 1
                                    && book.getUnlockType() != 4) {
                                PurchaseBook purchaseBook = ConversionUtils.bookToPurchaseBook(book);
                                purchaseBook.setUnlockType(getUnlockType(book));
                                PurchaseLogsManager.getInstance().addToPurchaseList(purchaseBook);
                            }

                            // Any non-zero unlock type stores an activation. Unlock type 0 stores
                            // one only for books that are free by scan.
                            if (book.getUnlockType() != 0) {
                                BookActivation bookActivation = new BookActivation();
                                bookActivation.setBookGUID(book.getGUID());
                                bookActivation.setActivatState(0);
                                DBActivationManager.getInstance().saveBookActivation(ScanActivity.this, bookActivation);
                            } else {
                                if (book.isFreeByScan()) {
                                    //免扫加购情况下,若上传成功,将其加入缓存
                                    BookActivation bookActivation = new BookActivation();
                                    bookActivation.setBookGUID(book.getGUID());
                                    bookActivation.setActivatState(0);
                                    DBActivationManager.getInstance().saveBookActivation(ScanActivity.this, bookActivation);
                                }
                            }
                            // The Body field is encrypted. After decryption it must parse as JSON;
                            // otherwise the trace is printed, no broadcast is sent and the screen
                            // stays open.
                            String body = result.optString("Body");
                            body = Cryption.decryption(body);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int lastCount = jsonObject.optInt("lastCount");
                                Intent intent = new Intent(".scan_unlock_book");
                                intent.putExtra("guid", book.getGUID());
                                intent.putExtra("surplusTimes", lastCount);
                                // The broadcast action ".scan_unlock_book" carries the GUID and
                                // the remaining count as surplusTimes for any registered receiver.
                                sendBroadcast(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport error is only logged here. Unlike addDownloadRecordOutside,
                        // no toast is shown and scanning is not restarted.
                        MXRDebug.printServerError(error, "URLS.ADD_DOWNLOAD_RECORD");
                    }
                }
        ) {
            @Override
            public byte[] getBody() {
                // Volley calls getBody when it sends the request, so the user ID, device ID,
                // unlock type and code ID are read at that moment. The map is then passed to the
                // inherited encryptionBody.
                int unlockType = getUnlockType(book);

                HashMap<String, Object> params = new HashMap<String, Object>();

                int userID = MXRDBManager.getInstance(ScanActivity.this).getLoginUserID();
                String deviceId = DBUserManager.getInstance().getDeviceId(ScanActivity.this, String.valueOf(userID));
                params.put("deviceID", deviceId);
                params.put("bookGUID", book.getGUID());
                params.put("unlockType", unlockType);
                params.put("codeID", PurchaseLogsManager.getInstance().getCodeIdByGuid(book.getGUID()));
                params.put("userId", userID);

                return encryptionBody(params);
            }
        };


        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 添加下载纪录
     *
     * @param book
     */
    public void addDownloadRecordOutside(final Book book) {
        // Same request as addDownloadRecord, used for the single-barcode case. Failures also show
        // a toast, and success opens singleBookDownloadedDialog instead of broadcasting and
        // finishing.
        MxrRequest request = new MxrRequest(
                Request.Method.POST,
                URLS.ADD_DOWNLOAD_RECORD + "?t=" + System.currentTimeMillis(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        MXRDebug.print("onResponse");
                        if (ResponseHelper.isErrorResponse(result)) {
                            PurchaseLogsManager.getInstance().removePurchaseBookByGuid(book.getGUID());

                            int userID = MXRDBManager.getInstance(ScanActivity.this).getLoginUserID();
                            String deviceId = DBUserManager.getInstance().getDeviceId(ScanActivity.this, String.valueOf(userID));
                            PurchaseLogsManager.getInstance().updateDownLoadLogs(deviceId, String.valueOf(userID), true, null);
                            try {
                                // The server's error message is shown as a toast. If the header
                                // cannot be read, only the stack trace is printed.
                                ResponseHeader header = ResponseHelper.getResponseHeader(result);
                                MethodUtil.getInstance().showToast(ScanActivity.this, header.getErrMsg());
                            } catch (Exception e) {
                                // 无法读取当前错误信息
                                e.printStackTrace();
                            }
                        } else {
                            if (book.getUnlockType() != 1
                                    && book.getUnlockType() != 4) {
                                PurchaseBook purchaseBook = ConversionUtils.bookToPurchaseBook(book);
                                purchaseBook.setUnlockType(getUnlockType(book));
                                PurchaseLogsManager.getInstance().addToPurchaseList(purchaseBook);
                            }

                            if (book.getUnlockType() != 0) {
                                BookActivation bookActivation = new BookActivation();
                                bookActivation.setBookGUID(book.getGUID());
                                bookActivation.setActivatState(0);
                                DBActivationManager.getInstance().saveBookActivation(ScanActivity.this, bookActivation);
                            } else {
                                if (book.isFreeByScan()) {
                                    //免扫加购情况下,若上传成功,将其加入缓存
                                    BookActivation bookActivation = new BookActivation();
                                    bookActivation.setBookGUID(book.getGUID());
                                    bookActivation.setActivatState(0);
                                    DBActivationManager.getInstance().saveBookActivation(ScanActivity.this, bookActivation);
                                }
                            }
                            // On success the user is offered to read the book or rescan, and the
                            // screen stays open.
                            singleBookDownloadedDialog(book);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.printServerError(error, "URLS.ADD_DOWNLOAD_RECORD");
                        // A transport failure shows the no-network toast and restarts the camera,
                        // so the user can scan again.
                        MethodUtil.getInstance().showOverallToast(ScanActivity.this, R.string.network_no_connect);
                        restartQRScan();
                    }
                }
        ) {
            @Override
            public byte[] getBody() {
                int unlockType = getUnlockType(book);

                HashMap<String, Object> params = new HashMap<String, Object>();

                int userID = MXRDBManager.getInstance(ScanActivity.this).getLoginUserID();
                String deviceId = DBUserManager.getInstance().getDeviceId(ScanActivity.this, String.valueOf(userID));
                params.put("deviceID", deviceId);
                params.put("bookGUID", book.getGUID());
                params.put("unlockType", unlockType);
                params.put("codeID", PurchaseLogsManager.getInstance().getCodeIdByGuid(book.getGUID()));
                params.put("userId", userID);

                return encryptionBody(params);
            }
        };


        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 获取解锁状态
     */
    private int getUnlockType(Book book) {
        // A purchase entry's unlock type takes precedence over the book's own value, and 3 is sent
        // as 0. For example, a purchase entry with 3 gives 0, and no entry with a book value of 2
        // gives 2.
        int unlockType;
        PurchaseBook purchaseBook = PurchaseLogsManager.getInstance().getPurchaseBook(book.getGUID());
        if (purchaseBook != null) {
            unlockType = purchaseBook.getUnlockType();
        } else {
            unlockType = book.getUnlockType();
        }

        if (unlockType == 3) {
            unlockType = 0;
        }
        return unlockType;
    }

    @Override
    protected void onResume() {
        // Returning from any screen, such as login, a web page or the gallery, restarts the camera
        // and hides the spinner left over from the paused scan.
        restartQRScan();
        showLoadingView(false);
        super.onResume();
    }

    /**
     * The QR classification and the new-preview query values. The worker thread writes them in
     * handleDecode and reads them within the same run.
     */
    private QrcodeType mCodeType;
    private String qid;
    private String openType;
    private String preType;

    /**
     * 处理新版预览二维码
     *
     * @param mResFile mResFile
     */
    private void handleNewScanPreview(ResFile resFile) {
        // Routes by preview type. Types 0, 1, 2 and 16 open the download screen and close the
        // scanner. Types 6, 8, 13 and 14 open the file name as a web URL. Type 7 shows the file
        // name in an image dialog. Other values do nothing here.
        int resType = resFile.getPreviewType();
        switch (resType) {
            case 0:
                goDownloadActivity(resFile);
                break;
            case 1:
                goDownloadActivity(resFile);
                break;
            case 2:
                goDownloadActivity(resFile);
                break;
            case 6:
                Intent intentHtml = new Intent(this, WebViewActivity.class);
                intentHtml.putExtra("url", resFile.getFileName());
                startActivity(intentHtml);
                // The flag is set after opening the web page. onCreate clears it again when a new
                // scan screen starts.
                PreferenceKit.putBoolean(this, ".scan_back_restart", true);
                break;
            case 7: // 显示图片
                // The image dialog is stored in mCurrentDialog, so the next dialog shown through
                // dismissCurrentDialog replaces it.
                mCurrentDialog = new ImageViewDialog(this, resFile.getFileName(), 0, 0);
                mCurrentDialog.show();
                break;
            case 8:
                Intent intentZd = new Intent(this, WebViewActivity.class);
                intentZd.putExtra("url", resFile.getFileName());
                startActivity(intentZd);
                PreferenceKit.putBoolean(this, ".scan_back_restart", true);
                break;
            case 13:
                Intent intenth5 = new Intent(this, WebViewActivity.class);
                intenth5.putExtra("url", resFile.getFileName());
                startActivity(intenth5);
                PreferenceKit.putBoolean(this, ".scan_back_restart", true);
                break;
            case 14:
                Intent intentws = new Intent(this, WebViewActivity.class);
                intentws.putExtra("url", resFile.getFileName());
                startActivity(intentws);
                PreferenceKit.putBoolean(this, ".scan_back_restart", true);
                break;
            case 16:
                goDownloadActivity(resFile);
                break;
            default:
                break;
        }

    }

    /**
     * The ResFile travels as the ".res_file" extra, and the scanner closes so that back from the
     * download screen does not return here.
     */
    private void goDownloadActivity(ResFile resFile) {
        Intent intent = new Intent(this, ScanPreviewDownloadActivity.class);
        intent.putExtra(".res_file", resFile);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the download-list callbacks and the save calls in handleDecode. It holds the last
     * list received and starts empty.
     */
    private String json = "";

    int index = 0;

    //收到 "showQr" 时显示扫码帮助弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLight(String str) {
        // Receives every String posted on the default EventBus on the main thread, but acts only
        // on "showQr". The help dialog is shown only when no help dialog is showing, and scanning
        // pauses first.
        if (str.equals("showQr")) {
            pauseScan();
            if (scanDialog == null || !scanDialog.isShowing()) {
                scanDialog = new ScanNoQRDialog(this, new ScanNoQRDialog.OnScanClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // 重新 扫码
                        restartQRScan();

                        dialog.dismiss();
                    }

                    @Override
                    public void clickImg(String img) {
                        if ("photo".equals(img)) {
                            // 打开相册
                            DataStatistics.getInstance(ScanActivity.this).pressScanGallery();
                            getPhotoFromGallery();
                        }
                    }

                });
                scanDialog.show();
                // The first-activation preference is set only when the dialog is actually shown.
                FirstSharePreference.setActiviateFirst(true);
            }
        }

    }

    @Override
    public void onActivateVipSuccess(final int days) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingView(false);
                int userID = MXRDBManager.getInstance(ScanActivity.this).getLoginUserID();
                String deviceId = DBUserManager.getInstance().getDeviceId(ScanActivity.this, String.valueOf(userID));
                // BusLogin carries the current user ID and device ID so that listeners reload the
                // account, and BusLoadShelfBooks asks for a shelf reload.
                OttoBus.getInstance().post(new BusLogin(userID, deviceId));
                OttoBus.getInstance().post(new BusLoadShelfBooks());
                VipCommonDialog vipCommonDialog = new VipCommonDialog(ScanActivity.this, false,
                        getString(R.string.activation_successful), MethodUtil.getContent(ScanActivity.this, days), getString(R.string.purchase_successful_sure));
                vipCommonDialog.setDialogConfirmListener(new VipCommonDialog.DialogConfirmListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }
                });
                vipCommonDialog.show();
            }
        });
    }

    @Override
    public void onActivateFailed() {

    }

    @Override
    public void onActivateVipFailed() {
        // A failed VIP activation hides the spinner and resumes scanning with no message here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingView(false);
                restartQRScan();
            }
        });
    }

}
