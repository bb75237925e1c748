/*
 * Shows the store detail page for one book, chosen by the bookGUID extra, where the user can
 * collect, download, unlock, share and comment on it. onCreate wires views and listeners.
 * requestServer then waits on a worker thread for the detail and purchase-mode requests through a
 * two-count CountDownLatch, and draws the merged StoreBook on the main thread; extension data
 * (labels, topic, recommendations) and the first comment page load in parallel. Download-manager
 * callbacks become handler messages that onMXRHandler applies to the main button and the three
 * recommendation slots. Comments live in mList and addComments redraws them in full; praise,
 * delete and reply operations that do not reach the server go into JSON cache files, and Otto bus
 * events feed the same paths.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.common.utils.MoreClickPreventUtil;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.BookLabelAdapter;
import com.syviria.dreambook.adapter.BookResNumberAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.BookCommentBind;
import com.syviria.dreambook.model.BookLabel;
import com.syviria.dreambook.model.BusBookComment;
import com.syviria.dreambook.model.BusBookCommentBind;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.BusShelfChange;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.BookDownloadListUtils;
import com.syviria.dreambook.util.CollectUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.ImageUtil;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRBookUpdateManager;
import com.syviria.dreambook.util.MXRCaiDanManager;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MagicglassUtils;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.dialog.BookDetailTypeIntroductionDialog;
import com.syviria.dreambook.view.dialog.EditCommentFragment;
import com.syviria.dreambook.view.dialog.ImageViewDialog;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.dialog.PurchaseLoadingDialog;
import com.syviria.dreambook.view.dialog.WebsiteViewPhysicalBookDialog;
import com.syviria.dreambook.view.snippet.BookDetailCommentSnippet;
import com.syviria.dreambook.view.widget.DownloadProgressBar;
import com.syviria.dreambook.view.widget.FullyLinearLayoutManager;
import com.syviria.dreambook.view.widget.GoldenStarView;
import com.syviria.dreambook.view.widget.ObservableScrollView;
import com.syviria.dreambook.view.widget.PublishInfoPopupWindow;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.TextProgressBar;
import com.syviria.dreammoments.activity.TopicPageActivity;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.network.utils.LoadImageHelper;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData registers the activity with the download, book-update and color-egg managers, and it
 * also acts as the label and comment-snippet listener, so most state changes arrive as callbacks
 * into this one instance. Several of those callbacks only update fields and send a message to
 * mHandler, leaving the view work to onMXRHandler. onDestroy removes the manager registrations
 * again.
 */
public class BookDetailActivity extends AppCompatActivity implements View.OnClickListener,
        IDownloadListener, MXRBookUpdateManager.IBookUpdateListener, MXRCaiDanManager.IColorEggListener,
        BookLabelAdapter.LabelItemClickListener, BookDetailUtils.BookDetail, BookDetailCommentSnippet.BookCommentOperateListener {
    /**
     * Values for mCollectState. setBtnCollectState is the only place that switches between them,
     * and it also keeps the collect icon and mBookStateType in step with the chosen value.
     */
    private static final int STATE_NOT_COLLECT = 0;
    private static final int STATE_COLLECT = 1;
    /**
     * Bitmap loader taken from the application object. The cover is displayed under a key made of
     * the encoded cover path plus the creation-date string. getShareBitmap later looks it up under
     * the same key, so the two key builders must stay identical.
     */
    private FinalBitmap mFinalBitmap;
    private ImageView mIvBlur;
    /**
     * Time of the last click that onClick accepted. A click less than 800 ms later is ignored:
     * taps at 1000 ms and 1500 ms run only the first one.
     */
    private long mClickTime;
    /**
     * Written by the background thread in setBlurBackground and read inside the runOnUiThread
     * block that the thread posts afterwards.
     */
    private Bitmap mBlurBitmap;
    /**
     * Single dialog slot. The show helpers call dismissCurrentDialog first, so at most one dialog
     * held through this field is showing at a time.
     */
    private Dialog mCurrentDialog;
    private DialogFragment mLoadingDialog;
    /**
     * Counts taps on the load-failed retry text. Taps one to six call requestServer again; from
     * the seventh on, a dialog asks the user to change network instead. The count is not reset
     * anywhere in this class.
     */
    private int mClickTimes;
    private Toolbar mToolbar;
    private RelativeLayout mRlLoading;
    private LinearLayout mLoadFailed;
    private Bitmap mBitmap;
    /**
     * Toolbar background alpha, derived from the scroll offset in initView's scroll listener and
     * clamped to 0..255.
     */
    private int mAlpha;
    private UnlockBook mUnlockBook;
    /**
     * Topic parsed from the extension response. The join-talk entry is shown exactly while this is
     * non-null, and the join-talk click relies on that.
     */
    private Topic mBookTopicInfo;
    /**
     * Labels from the extension response. They are replaced only when the server sends a non-empty
     * bookTags array.
     */
    private List<BookLabel> mBookLabelList;
    /**
     * Recommended books from the extension response, accepted only when their count is a positive
     * multiple of three. The three visible slots show indexes currentPos to currentPos+2.
     */
    private List<StoreBook> mRecommendBooksList;
    private RecyclerView mRvBookTag;

    private TextView mTvJoinTalk;
    private LinearLayout mLlQuestion;
    private LinearLayout mLlQuestionStart;
    private TextView mTvRecommendChangeList;
    private ImageView mIvRecommendBookIcon1;
    private TextView mTvRecommendBookTitle1;
    private TextProgressBar mCpDownloadState1;
    private ImageView mIvRecommendBookIcon2;
    private TextView mTvRecommendBookTitle2;
    private TextProgressBar mCpDownloadState2;
    private ImageView mIvRecommendBookIcon3;
    private TextView mTvRecommendBookTitle3;
    private TextProgressBar mCpDownloadState3;
    /**
     * Left and right hint arrows around the horizontal resource list. The scroll listener and
     * handler message 14 hide them at the ends of the list.
     */
    private ImageView iv_first;
    private ImageView iv_last;
    private RecyclerView mRvResNum;
    private BookResNumberAdapter resNumberAdapter;
    private LinearLayout llAll;
    private LinearLayout llTag;
    private LinearLayout mLlInsideFloat;
    private LinearLayout mLlOutsideFloat;
    /**
     * Status bar height in pixels. It extends the toolbar on Lollipop and later, and it offsets
     * the floating comment header in dealFloat.
     */
    private int mStatusBarHeight;

    private LinearLayout mLlReadRecommendContent;

    /**
     * Message code for a full download-button refresh, followed by the shelf check in
     * onMXRHandler.
     */
    private static final int HANDLE_UPDATA_STATUS = 9;
    /**
     * Used both as the request code for UserCommentActivity and, in the offline cache, as the
     * operate type of a praise that did not reach the server.
     */
    private static final int REFRESH_COMMENT = 12;
    /**
     * Used both as the request code for BookCommentActivity, whose result carries the grade, and
     * as the cached operate type of a cancelled praise. findDataFromFile pairs it with
     * REFRESH_COMMENT.
     */
    private static final int REFRESH_GRADE_STATUS = 13;
    /**
     * Compared with the Header ErrCode of a failed purchase-mode response; a match closes the page
     * as a missing book.
     */
    private static final String STRING_404 = "404";
    /**
     * Created in initData and set to null in onDestroy. The download, update and color-egg
     * callbacks check it first, so callbacks arriving after destruction post nothing.
     */
    private MxrHandler mHandler;
    /**
     * Unlock helper for this page's book. onDestroy clears its context.
     */
    private UnlockBook mUnlockStoreBook;
    /**
     * Local model of this book, built from mStoreBook by ConversionUtils once the detail response
     * is parsed. Its shelf-type bits, with 0x1 meaning collected, drive the collect button and the
     * shelf changes.
     */
    private Book mBook;
    /**
     * Starts as an empty StoreBook from initData, so code that runs before the detail response
     * sees zero or empty values. For example bookSize is 0, which makes the collect and download
     * clicks return early.
     */
    private StoreBook mStoreBook;
    /**
     * First taken from the intent extra, then overwritten by the bookGUID the detail response
     * returns. Extension, comment and activation lookups made before that use the intent value.
     */
    private String mBookGUID;
    /**
     * Cleared for book type 4; setDetailData then hides the physical-book buy entry.
     */
    private boolean mIsNeedShowBuy = true;
    /**
     * One-shot flag from the intent. While it is true, refreshBook skips the local database. After
     * the first load the page may download or collect the book automatically, and then the flag is
     * cleared.
     */
    private boolean mIsFromMagicLamp;
    /**
     * Read only together with mIsFromMagicLamp. When true, the automatic collect or download after
     * loading is skipped.
     */
    private boolean mNeedActivate;
    private DownloadProgressBar mPbDownload;
    private ImageView mIvCollect;
    /**
     * Current collect state. The collect click uses it to choose between cancelling and adding.
     */
    private int mCollectState = STATE_NOT_COLLECT;
    /**
     * Page-level view of the book's local state. It stays UN_KNOW until refreshBook,
     * setBtnCollectState or a download callback changes it. addDownloadItemIfNeeded handles
     * DOWNLOADED separately.
     */
    private MXRConstant.BOOK_STATE_TYPE mBookStateType = MXRConstant.BOOK_STATE_TYPE.UN_KNOW;
    private ImageView mIvBookCover;
    /**
     * True between onStop and onStart. The color-egg callbacks do nothing while the page is
     * stopped.
     */
    private boolean mIsStop = false;

    private TextView mTvBookName;

    private TextView mTvPublisher;
    private TextView mTvDownloadedCount;
    private TextView mTvReadCount;
    private TextView mTvDeclare;
    private TextView mTvBookContents;
    private LinearLayout mLlComment;
    private LinearLayout mLlDetail;
    private LinearLayout mLlCommentContainer;
    private TextView mTvDetail;
    private LinearLayout mTvDetailLinear;
    private TextView mTvComment;
    private LinearLayout mTvCommentLinear;
    private View tv_detail_line;
    private View tv_comment_line;
    private ImageView mImgEgg;
    private GoldenStarView mRbZan;
    private ImageView mIvBuy;
    private ImageView mIvActivity;
    private View mIvShare;
    private TextView mTvNeedBook;
    private ImageView mIvVideo;
    private ImageView mIvIsli;
    private ImageView mIvGuide;
    private LinearLayout mTvNoComment;

    /**
     * Notified by checkFileList after a changed file list is stored. This wakes any thread waiting
     * on this monitor.
     */
    private final Object mLock = new Object();
    private final Object mSetDetailDataLock = new Object();
    /**
     * Comments currently shown. addComments rebuilds the whole container from this list, and the
     * result and cache code finds entries through getClickCommentIndex.
     */
    private List<BookComment> mList;
    /**
     * Share cover, kept after the first successful lookup in getShareBitmap. It stays null while
     * the cover is not in the bitmap cache.
     */
    private Bitmap mShareBitmap;
    private BookDetailTypeIntroductionDialog dialog;
    /**
     * Debounce time for label clicks. It is kept apart from mClickTime, so a label tap and a
     * button tap do not block each other.
     */
    private long mClickLableTime;
    private boolean mHasGrade = false;//判断用户是否打过分
    private int mUserClickedStarsNum;//用户给书排的星级
    private TextView mTvLookMore;
    private MessageComment messageComment;
    /**
     * The comment the user last opened, deleted, praised or replied to. onActivityResult and the
     * cache helpers act on its index in mList.
     */
    private BookComment mClickBookComment;

    private int mActivityID;//活动ID
    private int mActivityType;//活动类型
    private long mActivityEndTime;
    private long mActivitySysTime;
    /**
     * mPayMoney through mDiscountPrice come from the purchase-mode response. A missing key reads
     * as false or -1. dealNeedDownloadView uses them to choose the download label.
     */
    private boolean mPayMoney;
    private boolean mPayActivationCode;
    private int mNormalPriceType;
    private int mDiscountPriceType;
    private int mActivationType;
    /**
     * Activation state, read once in initData with the intent GUID. unlockExternalBook uses it,
     * while dealNeedDownloadView asks DBActivationManager again each time.
     */
    private boolean isActivated;
    private int mNormalPrice;
    private int mDiscountPrice;
    private LinearLayout mLlInfo;

    private boolean isGrade = false;//判断是否从点评页面返回的
    /**
     * bookCommentCount from the detail response, exposed through getCommentCount. The comment tab
     * label uses mCount instead.
     */
    private int commentCount = 0;//书籍评论数

    /**
     * Paging values passed to BookCommentActivity. The first page loaded on this screen is fixed
     * at page 1 with 10 rows in getBookCommentList.
     */
    private final int mPageIndex = 1;
    private final int mPageSize = 10;
    /**
     * Message code that redraws the three recommendation slots. onMXRHandler skips it while the
     * list is empty.
     */
    private final int LOAD_RECOMMEND_BOOKDATA = 10;
    /**
     * Guards the loops that read or replace entries of mRecommendBooksList in the update callback,
     * refreshBookState and onDetailSuccess.
     */
    private final Object mListLock = new Object();
    /**
     * Set when a recommendation download is started. From then on the download and update
     * callbacks also refresh the recommendation slots.
     */
    private boolean isRecommend = false;
    /**
     * Set by the main download button. It lets queue and success callbacks refresh the button, and
     * it keeps the book on the shelf in collectCancel. When a progress tick arrives while it is
     * still false, onMXRHandler sets it and marks the book collected once.
     */
    private boolean isClickDownload = false;
    /**
     * Start index of the visible recommendation page. The change-list button cycles it through 0,
     * 3, 6 and 9.
     */
    private int currentPos = 0;
    /**
     * Single worker thread, so repeated requestServer calls run their latch waits one after
     * another rather than in parallel. onDestroy shuts it down.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set when the download click sends a non-VIP user to SubscriptionActivity. The next
     * requestServer call, for example after a login event, clears it and retries the unlock and
     * download.
     */
    private boolean fromSubscription = false;
    /**
     * Download source passed through to UnlockBook and the download manager. Recommendation
     * downloads use the fixed source 3 instead.
     */
    private int mDownloadSourceType;
    /**
     * -1 before the first measurement, 1 when the resource list fits so that its last item is
     * fully visible, 0 otherwise. The scroll listener only re-shows the right arrow in state 0.
     */
    private int totalVisit = -1;
    /**
     * Comment total. It is the server's total after a load, then adjusted locally by posting,
     * deleting and bus refreshes.
     */
    private int mCount;
    /**
     * Raw file-list JSON written by the download-list callback in checkFileList. An empty value
     * means nothing is saved.
     */
    private String fileJson = "";

    /**
     * Runs on the handler's looper for the codes sent by the download callbacks, setDetailData and
     * onUpdateQueueView, so their view updates happen here. Unknown codes are ignored.
     */
    private void onMXRHandler(Message msg) {

        switch (msg.what) {
            case HANDLE_UPDATA_STATUS:
                updateDownloadButtonState();
                if (mBook != null) {
                    // Bit 0x1 of the shelf type marks a collected book: collectCancel clears it
                    // and addDownloadItemIfNeeded sets it. A book already on the shelf therefore
                    // keeps the filled collect icon after each status refresh.
                    if ((mBook.getShelfType() & 0x1) != 0) {
                        ARUtil.getInstance().setIsAddShelf(this, true, mBookGUID);
                        setBtnCollectState(STATE_COLLECT);
                    }
                }
                break;
            case LOAD_RECOMMEND_BOOKDATA://更新同类推荐
                // setData itself needs at least currentPos+3 entries. This check only avoids a
                // redraw when there is nothing at all.
                if(mRecommendBooksList !=null && mRecommendBooksList.size()>0){
                    setData();
                }
                break;
            // Sent by onDownLoading for this page's book. A download not started from this page's
            // button arrives with isClickDownload false, so the first tick marks the book
            // collected and on the shelf, and the flag stops it from repeating.
            case 1003:
                updateDownloadButtonState();
                if(!isClickDownload){
                    try {
                        isClickDownload = true;
                        ARUtil.getInstance().setIsAddShelf(this, true, mBookGUID);
                        setBtnCollectState(STATE_COLLECT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 14:
                // Sent one second after setDetailData fills the resource list, when layout has
                // run. With six items, a last fully visible index of 5 (six minus one) means
                // everything fits, so the right arrow hides and totalVisit becomes 1. Otherwise
                // the arrow shows and totalVisit is 0.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvResNum.getLayoutManager();
                //判断滚动到最后一行
                if( layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() -
                        1)  ){
                    iv_last.setVisibility(View.INVISIBLE);
                    totalVisit = 1;
                }else{
                    iv_last.setVisibility(View.VISIBLE);
                    totalVisit = 0;
                }
                break;
        }

    }

    /**
     * The call order matters. initIntent sets mBookGUID, which initData's activation lookup uses.
     * initData creates the comment snippet that initListener registers on, and mHandler, which
     * requestServer posts to. requestServer runs last because it also shows views found in
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_activity_book_detail_new_layout);
        //加入观察者
        OttoBus.getInstance().register(this);
        initIntent();
        // 初始化数据
        initData();
        // 初始化布局
        initView();
        // 初始化监听
        initListener();
        requestServer();

    }

    /**
     * Called on create, on each retry tap and on every login event. It shows the loading view,
     * then either reports failure after two seconds when offline or starts the parallel loads
     * below.
     */
    private void requestServer() {
        try {
            //初始化界面和一些数据
            mRlLoading.setVisibility(View.VISIBLE);

            if (!MethodUtil.getInstance().checkNetwork(this)) {
                // With no network the failure view appears after a fixed 2000 ms delay, so the
                // loading view stays visible for that time although no request is made.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        mLoadFailed.setVisibility(View.VISIBLE);
                    }
                }, 2000);
                return;
            }
            // The worker thread blocks on the latch while the two requests are in flight. Each of
            // their listeners counts the latch down once on every path (success, server error,
            // network error), so await returns after both have answered.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The count of 2 matches the two requests started here. Adding a third request
                    // that must finish before the UI update means raising this count and counting
                    // down on every path of the new request.
                    final CountDownLatch countDownLatch = new CountDownLatch(2);
                    getBookDetail(countDownLatch);
                    getBookPurchaseMode(countDownLatch);
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Posted from the worker after await. Under Volley's default delivery the
                    // listeners run on the main thread, and both count down before they parse.
                    // This block is therefore queued behind the parsing code and sees the filled
                    // fields.
                    BookDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // refreshBook first merges the local database state into mStoreBook,
                            // so setDetailData below draws the download button from the combined
                            // state.
                            refreshBook();
                            checkFileList();
                            // Book type 105 registers the MagicglassUtils download listener;
                            // onDestroy unregisters it under the same type test.
                            if (StringKit.isNotEmpty(mStoreBook.getBookType()) && mStoreBook.getBookType().equals("105")) {
                                MagicglassUtils.getInstance().registerDownloadListener();
                            }
                            // Set by either request on failure. The failure view is shown once and
                            // the flag reset, so a later successful load hides it.
                            if (mIsShowLoadFailed) {
                                mLoadFailed.setVisibility(View.VISIBLE);
                                mIsShowLoadFailed = false;
                            } else {
                                mLoadFailed.setVisibility(View.GONE);
                            }
                            setDetailData();
                            mRlLoading.setVisibility(View.GONE);

                            NetworkInfo networkInfo;
                            // After a launch from the magic lamp, a book that needs no activation
                            // is handled at once. On Wi-Fi it is queued for immediate download; on
                            // any other connection, or none, it is only collected. The flag is
                            // then cleared so later refreshBook calls read the database again.
                            if (mIsFromMagicLamp) {
                                if (!mNeedActivate) {
                                    networkInfo = ConnectServerFacade.getInstance().checkNetwork(BookDetailActivity.this);
                                    if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                                        collectAdd();
                                    } else {
                                        addDownloadItemIfNeeded(true);
                                    }
                                }
                                mIsFromMagicLamp = false;
                            }
                        }
                    });
                }
            });
            // These two requests are not counted by the latch and run in parallel with the worker.
            // They use mBookGUID as it is now, which on the first call is still the intent value.
            getBookExtensionInfo();//请求拓展信息
            getBookCommentList();//评论列表
            // Resumes the download the user left for SubscriptionActivity. mStoreBook here still
            // holds the previous load's data, because the new detail response has not arrived yet.
            if(fromSubscription){
                fromSubscription = false;
                mUnlockStoreBook = new UnlockBook(this, mStoreBook);
                mUnlockStoreBook.unLockAndDownload(mDownloadSourceType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //请求拓展信息接口
    private void getBookExtensionInfo() {
        // Loads labels, the linked topic, the user's own star rating and the recommendation list.
        // The Body field is decrypted with Cryption before parsing, like the other responses here.
        // A server error returns early and a network error is only logged; both leave the old
        // values in place.
        MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, URLS.GET_BOOK_EXTENSION_INFO + "/" + mBookGUID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, BookDetailActivity.this)) {
                    return;
                }

                String decryptionResponse = response.optString("Body");
                decryptionResponse = Cryption.decryption(decryptionResponse);
                try {
                    JSONObject jsonObject = new JSONObject(decryptionResponse);
                    //绘本标签
                        JSONArray jsonArrayTags = jsonObject.optJSONArray("bookTags");
                        // An empty or missing bookTags array leaves the previous label list in
                        // place, so a retry does not clear labels that were loaded once.
                        if (jsonArrayTags!=null && jsonArrayTags.length()> 0) {
                            mBookLabelList = new ArrayList<>();
                            for (int i = 0; i < jsonArrayTags.length(); i++) {
                                BookLabel bookLabel = new BookLabel();
                                JSONObject jsonObjectTag = jsonArrayTags.optJSONObject(i);
                                bookLabel.setBookLabelId(jsonObjectTag.optInt("id"));
                                bookLabel.setBookLabelName(JSONObjectHelper.optString(jsonObjectTag, "name"));
                                mBookLabelList.add(bookLabel);
                            }
                        }

                    //绘本话题
                    JSONObject jsonObjectTopic = jsonObject.optJSONObject("topicInfo");
                    // Without topicInfo the old topic is kept. setExtensionData shows the
                    // join-talk entry whenever a topic is held.
                    if (jsonObjectTopic != null) {
                        mBookTopicInfo = new Topic();
                        mBookTopicInfo.setId(jsonObjectTopic.optInt("id"));
                        mBookTopicInfo.setName(JSONObjectHelper.optString(jsonObjectTopic, "name"));
                        mBookTopicInfo.setParticipateUserNum(jsonObjectTopic.optInt("participateUserNum"));
                    }

                    //用户点过星数
                    mUserClickedStarsNum = jsonObject.optInt("userClickedStarsNum");

                    JSONArray jsonArrayRecommendBooks = jsonObject.optJSONArray("recommendBooks");
                    // Three slots are filled per page, so only lists whose size is a multiple of
                    // three are used. Nine books give pages at 0, 3 and 6, while seven books hide
                    // the whole section.
                    if (jsonArrayRecommendBooks!=null && jsonArrayRecommendBooks.length()>0 && jsonArrayRecommendBooks.length()% 3 == 0) {
                        mRecommendBooksList = new ArrayList<>();
                        for (int i = 0; i < jsonArrayRecommendBooks.length(); i++) {
                            StoreBook storeBook = new StoreBook();
                            JSONObject jsonObjectRecommend = jsonArrayRecommendBooks.optJSONObject(i);
                            storeBook.setBookName(JSONObjectHelper.optString(jsonObjectRecommend, "bookName"));
                            storeBook.setStars(jsonObjectRecommend.optInt("bookStar"));
                            storeBook.setBookDesc(JSONObjectHelper.optString(jsonObjectRecommend, "bookDESC"));
                            storeBook.setCoverImagePath(JSONObjectHelper.optString(jsonObjectRecommend, "bookCoverURL"));
                            storeBook.setGUID(JSONObjectHelper.optString(jsonObjectRecommend, "bookGUID"));
                            mRecommendBooksList.add(storeBook);
                        }
                        //获取书本状态，下载进度
                        refreshBookState(false);
                        setData();
                    } else {
                        mLlReadRecommendContent.setVisibility(View.GONE);
                    }
                    // Runs even when the recommendations were rejected, so labels, topic and grade
                    // still update.
                    setExtensionData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    //更新绘本拓展信息
    private void setExtensionData() {
        //绘本标签
        if(mBookLabelList!=null && mBookLabelList.size()>0){
            // A new adapter is set on each response; label clicks come back through
            // onLabelItemClick.
            BookLabelAdapter bookLabelAdapter = new BookLabelAdapter(this, mBookLabelList);
            bookLabelAdapter.setOnLabelItemClickListener(this);
            mRvBookTag.setAdapter(bookLabelAdapter);
            mRvBookTag.setVisibility(View.VISIBLE);
        }else{
            mRvBookTag.setVisibility(View.GONE);
        }
        //绘本话题
        if (mBookTopicInfo != null) {
            mTvJoinTalk.setVisibility(View.VISIBLE);
        } else {
            mTvJoinTalk.setVisibility(View.GONE);
        }

        //用户为此书点过星
        if (mUserClickedStarsNum > 0) {
            mHasGrade = true;
        } else {
            mHasGrade = false;
        }
    }
    /**
     * Reads the launch extras. A missing or empty bookGUID shows the missing-book toast and
     * requests finish.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mBookGUID = intent.getStringExtra("bookGUID");
            mNeedActivate = intent.getBooleanExtra("needActivate", false);
            mIsFromMagicLamp = intent.getBooleanExtra("is_from_magic_lamp", false);
            // Defaults to 0 when the caller passes no source type.
            mDownloadSourceType = intent.getIntExtra("download_source_type", 0);
        }

        if (TextUtils.isEmpty(mBookGUID)) {
            Toast.makeText(BookDetailActivity.this, getString(R.string.book_missing), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Download percent of this page's book, or 0 when there is no store book.
     */
    private float getDownloadPercent() {
        if (mStoreBook != null) {
            return mStoreBook.getDownloadPercent();
        }
        return 0;
    }

    /**
     * Finds every view, sizes the toolbar for the status bar and installs the scroll listeners.
     * Those listeners fade the toolbar and pin the comment header. It also binds the resource list
     * adapter to resList.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
        mIvBlur= (ImageView) findViewById(R.id.iv_blur);
        mTvBookName= (TextView) findViewById(R.id.tv_book_name);
        mTvNeedBook= (TextView) findViewById(R.id.tv_need_book);
        mRbZan= (GoldenStarView) findViewById(R.id.rb_aixin);
        mTvReadCount= (TextView) findViewById(R.id.tv_count_read);
        mTvPublisher= (TextView) findViewById(R.id.tv_publisher);
        mTvDownloadedCount= (TextView) findViewById(R.id.tv_count_downloaded);
        mTvDetail= (TextView) findViewById(R.id.tv_detail);
        mTvDetailLinear= (LinearLayout) findViewById(R.id.tv_detail_linear);
        mTvComment= (TextView) findViewById(R.id.tv_comment);
        mTvCommentLinear= (LinearLayout) findViewById(R.id.tv_comment1_linear);
        tv_detail_line= findViewById(R.id.tv_detail_line);
        tv_comment_line= findViewById(R.id.tv_comment_line);
        mIvBookCover= (ImageView) findViewById(R.id.iv_book_cover);
        mIvCollect= (ImageView) findViewById(R.id.iv_collect);
        mIvBuy= (ImageView) findViewById(R.id.iv_buy);
        mPbDownload= (DownloadProgressBar) findViewById(R.id.pb_download);
        mIvActivity= (ImageView) findViewById(R.id.iv_activity);
        mIvShare=  findViewById(R.id.iv_share);
        mIvShare.setVisibility(View.VISIBLE);
        mIvVideo=  (ImageView) findViewById(R.id.iv_video);
        mIvIsli=  (ImageView) findViewById(R.id.iv_isli);
        mIvGuide=  (ImageView) findViewById(R.id.iv_guide);
        mLlOutsideFloat= (LinearLayout) findViewById(R.id.ll_outside_float);
        mLlDetail= (LinearLayout) findViewById(R.id.ll_detail);
        mLlComment= (LinearLayout) findViewById(R.id.ll_comment);
        mTvBookContents= (TextView) findViewById(R.id.tv_book_contents);
        mTvDeclare= (TextView) findViewById(R.id.tv_declare);
        mRvBookTag= (RecyclerView) findViewById(R.id.rv_book_tag);
        mTvJoinTalk= (TextView) findViewById(R.id.tv_join_talk);
        mLlQuestion= (LinearLayout) findViewById(R.id.ll_question);
        mLlReadRecommendContent= (LinearLayout) findViewById(R.id.ll_read_recommend_content);
        mTvRecommendChangeList= (TextView) findViewById(R.id.tv_recommend_change_list);
        mIvRecommendBookIcon1= (RoundedImageView) findViewById(R.id.iv_recommend_book_icon1);
        mTvRecommendBookTitle1= (TextView) findViewById(R.id.tv_recommend_book_title1);
        mCpDownloadState1= (TextProgressBar) findViewById(R.id.cp_download_state1);
        mIvRecommendBookIcon2= (RoundedImageView) findViewById(R.id.iv_recommend_book_icon2);
        mTvRecommendBookTitle2= (TextView) findViewById(R.id.tv_recommend_book_title2);
        mCpDownloadState2 = (TextProgressBar) findViewById(R.id.cp_download_state2);
        mIvRecommendBookIcon3= (RoundedImageView) findViewById(R.id.iv_recommend_book_icon3);
        mTvRecommendBookTitle3= (TextView) findViewById(R.id.tv_recommend_book_title3);
        mCpDownloadState3 = (TextProgressBar) findViewById(R.id.cp_download_state3);
        mLoadFailed= (LinearLayout) findViewById(R.id.load_failed);
        mTvLoadFailed= (TextView) findViewById(R.id.tv_load_failed);
        mRlLoading= (RelativeLayout) findViewById(R.id.rl_loading);
        mTvNoComment= (LinearLayout) findViewById(R.id.no_comment_linear);
        mTvLookMore= (TextView) findViewById(R.id.tv_look_more);
        ObservableScrollView osvContent= (ObservableScrollView) findViewById(R.id.osv_content);
        mLlCommentContainer= (LinearLayout) findViewById(R.id.ll_comment_container);
        mLlInsideFloat= (LinearLayout) findViewById(R.id.ll_inside_float);
        mLlQuestionStart= (LinearLayout) findViewById(R.id.ll_question_start);

        // Must follow the mRvBookTag lookup above, since it sets that view's layout manager.
        initRecyclerView();

        mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(BookDetailActivity.this);
        FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();

        // In onCreate the toolbar is normally not laid out yet, so getHeight() returns 0 and the
        // dimension resource supplies the height.
        int toolbarHeight;
        if(mToolbar.getHeight()!=0){
            toolbarHeight=mToolbar.getHeight();
        }
        else{
            toolbarHeight=(int) getResources().getDimension(R.dimen.login_register_56);
        }
        // From Lollipop the toolbar is drawn under the status bar. Its height grows by the status
        // bar height and the same amount is added as top padding: 24 px plus 56 px gives 80 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarParams.height = mStatusBarHeight + toolbarHeight;
            mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
        } else {
            toolbarParams.height = toolbarHeight;
        }
        mToolbar.setTitle("");
        // Starts fully transparent. mutate() gives this toolbar its own drawable state, so
        // changing the alpha does not affect other users of the same background drawable.
        mToolbar.getBackground().mutate().setAlpha(0);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.back_arrow);
        // Sets the same result as the finish() override: RESULT_OK with BookGUID after a grade,
        // otherwise 1000.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isGrade){
                    Intent intent=new Intent();
                    intent.putExtra("BookGUID", mBookGUID);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    setResult(1000);
                    finish();
                }
            }
        });

        showFloat();

        // Every scroll also updates the floating comment header. The alpha grows linearly over the
        // first login_register_100 of scroll. If that dimension is 200 px, y = 100 gives 100 * 255
        // / 200 = 127, and any y of 200 or more is clamped to 255.
        osvContent.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y) {
                dealFloat();
                if (y < 0) {
                    y = 0;
                }
                mAlpha = y * 255 / (int) getResources().getDimension(R.dimen.login_register_100);

                if(mAlpha > 255) {
                    mAlpha = 255;
                }

                if (mAlpha < 0) {
                    mAlpha = 0;
                }
                mToolbar.getBackground().mutate().setAlpha(mAlpha);
            }
        });
        //彩蛋

        mImgEgg = (ImageView) findViewById(R.id.iv_egg);
        mImgEgg.setOnClickListener(this);
         llAll = (LinearLayout) findViewById(R.id.ll_all);
        llTag = (LinearLayout) findViewById(R.id.ll_tag);
        mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
        iv_first = (ImageView) findViewById(R.id.iv_first);
        iv_last = (ImageView) findViewById(R.id.iv_last);
        mRvResNum=(RecyclerView) findViewById(R.id.rv_res_num);

        mRvResNum.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter holds resList, the same list that setDetailData clears and refills before
        // calling myNotify.
        resNumberAdapter=new BookResNumberAdapter(this,resList);
        mRvResNum.setAdapter(resNumberAdapter);

        mRvResNum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the direction of the latest scroll step; dx > 0 means the content moved
            // toward its end.
            boolean isSlidingToLast = false;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx>0 表示向右滑动
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //SCROLL_STATE_IDLE是当屏幕停止滚动时为0；
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the arrows are recalculated. The left arrow hides when
                    // item 0 is fully visible. The right arrow hides only when the last item is
                    // fully visible after a scroll toward the end.
                    int lastVisibleItemPostion =  layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItemPostion = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastItemPosition = layoutManager.getItemCount();
                    lastItemPosition = lastItemPosition - 1;

                    if (firstVisibleItemPostion == 0) {
                        iv_first.setVisibility(View.INVISIBLE);
                    } else {
                        iv_first.setVisibility(View.VISIBLE);
                    }

                    if (lastVisibleItemPostion == lastItemPosition && isSlidingToLast) {
                        iv_last.setVisibility(View.INVISIBLE);
                    }else{
                        // Re-shows the right arrow only when message 14 found that the list does
                        // not fit (totalVisit 0). When everything fits, the arrow stays hidden.
                        if(totalVisit == 0){
                            iv_last.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The global layout listener is never removed, so dealFloat runs after every layout pass for
     * the life of the page. This keeps the pinned header placed correctly after tab switches and
     * content changes.
     */
    private void showFloat() {
        mLlInsideFloat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dealFloat();
            }
        });
    }

    /**
     * Pins a copy of the comment header under the toolbar once the in-page header scrolls up to
     * it. Only the comment tab uses the pinned copy; otherwise it is hidden.
     */
    private void dealFloat() {
        if (mLlComment.getVisibility() == View.VISIBLE) {
            int[] intArray = new int[2];
            mLlInsideFloat.getLocationOnScreen(intArray);
            int floatMargin = (int) getResources().getDimension(R.dimen.toolbar_top);
            // Compares the header's screen y, minus the status bar, with toolbar_top. Example:
            // status bar 24, margin 56, header at y 70. Then 70 - 24 = 46 < 56, so the copy shows
            // at 56 + 24 = 80 on Lollipop and later.
            if (intArray[1] - mStatusBarHeight < floatMargin) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    floatMargin += mStatusBarHeight;
                }
                mLlOutsideFloat.setVisibility(View.VISIBLE);
                // layout() is called directly to place the already measured copy at the pin
                // position without changing its layout parameters.
                mLlOutsideFloat.layout(0, floatMargin, mLlOutsideFloat.getWidth(), floatMargin + mLlOutsideFloat.getHeight());
            } else {
                mLlOutsideFloat.setVisibility(View.GONE);
            }
            } else {
            mLlOutsideFloat.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mTvPublisher.setOnClickListener(this);
        mTvDetailLinear.setOnClickListener(this);
        mTvCommentLinear.setOnClickListener(this);
        mIvBookCover.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvBuy.setOnClickListener(this);
        mPbDownload.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvVideo.setOnClickListener(this);
        mIvGuide.setOnClickListener(this);
        mTvJoinTalk.setOnClickListener(this);
        mTvRecommendChangeList.setOnClickListener(this);
        mIvRecommendBookIcon1.setOnClickListener(this);
        mCpDownloadState1.setOnClickListener(this);
        mIvRecommendBookIcon2.setOnClickListener(this);
        mCpDownloadState2.setOnClickListener(this);
        mIvRecommendBookIcon3.setOnClickListener(this);
        mCpDownloadState3.setOnClickListener(this);
        mLlInsideFloat.setOnClickListener(this);
        mLlOutsideFloat.setOnClickListener(this);
        mTvLoadFailed.setOnClickListener(this);
        mTvLookMore.setOnClickListener(this);
        mLlQuestionStart.setOnClickListener(this);
        mTvBookContents.setOnClickListener(this);
        // Needs the snippet created in initData, which is why initData runs before this method.
        mBookDetailCommentSnippet.setBookCommentOperateListener(this);
    }

    /**
     * Registers this activity with three managers, undone in onDestroy. It creates the handler and
     * the comment snippet and starts the comment and cache lists empty.
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        MXRCaiDanManager.getInstance().registerColorEggListener(this);
        MXRDownloadManager.getInstance(this).registerDownloadListener(this);
        MXRBookUpdateManager.getInstance().registerListener(this);
        mHandler = new MxrHandler(this);
        // Uses the GUID from the intent, since the detail response has not replaced it yet.
        isActivated = DBActivationManager.getInstance().isBookActivated(this, mBookGUID);
        mFinalBitmap = ((MainApplication) getApplication()).getFinalBitmap();
        mList = new ArrayList<>();
        mUnUploadBookCommentList = new ArrayList<>();
        mUnUploadUserCommentList = new ArrayList<>();
        // Empty placeholder so that click and drawing code can read the store book before the
        // detail arrives.
        mStoreBook = new StoreBook();
        mBookDetailCommentSnippet = new BookDetailCommentSnippet(this);
    }

    private void initRecyclerView() {

        LinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRvBookTag.setLayoutManager(fullyLinearLayoutManager);
    }

    /**
     * Handles a book stored under the ".file_external_book" key. If one is stored, the download
     * button is clicked programmatically. A type 107 or 105 book with unlock type 2 that is not
     * activated first gets a buy prompt, and only its positive button clicks. The key is removed
     * at the end, whether or not the prompt has been answered yet.
     */
    private void unlockExternalBook() {
        Book book = (Book) FileKit.getObject(this, ".file_external_book");
        if (book == null) {
            return;
        }
        //需要解锁且未激活时先提示购买
        if (mStoreBook.getUnlockType() == 2 && ("107".equals(mStoreBook.getBookType()) || "105".equals(mStoreBook.getBookType())) && !isActivated) {
            MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(false).content(R.string.need_buy)
                    .positiveText(getResources().getString(R.string.buy_now))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Sound effects are turned off around performClick so the automatic
                            // click makes no click sound, then they are restored.
                            mPbDownload.setSoundEffectsEnabled(false);
                            mPbDownload.performClick();
                            mPbDownload.setSoundEffectsEnabled(true);
                        }
                    })
                    .negativeText(getResources().getString(R.string.cancel_message))
                    .show();
        } else {
            mPbDownload.setSoundEffectsEnabled(false);
            mPbDownload.performClick();
            mPbDownload.setSoundEffectsEnabled(true);
        }
        FileKit.remove(this, ".file_external_book");
    }

    /**
     * Collecting a book in UN_KNOW state moves it to COLLECT with load state 4. Un-collecting
     * resets only a COLLECT book, back to UN_KNOW with load state -1, so downloaded or downloading
     * books keep their state. Load states 4 and -1 both show the need-download label.
     */
    private void setBtnCollectState(int state) {
        switch (state) {
            case STATE_NOT_COLLECT:
                mCollectState = STATE_NOT_COLLECT;
                if (MXRConstant.BOOK_STATE_TYPE.COLLECT == mBookStateType) {
                    mBookStateType = MXRConstant.BOOK_STATE_TYPE.UN_KNOW;
                    mStoreBook.setLoadState(-1);
                }
                mIvCollect.setImageResource(R.drawable.icon_bookdetail_fav);
                break;
            case STATE_COLLECT:
                mCollectState = STATE_COLLECT;
                if (mBookStateType == MXRConstant.BOOK_STATE_TYPE.UN_KNOW) {
                    mBookStateType = MXRConstant.BOOK_STATE_TYPE.COLLECT;
                    mStoreBook.setLoadState(4);
                }
                mIvCollect.setImageResource(R.drawable.icon_bookdetail_fav_sel);
                break;
        }
    }

    /**
     * Draws everything from the parsed mStoreBook and the merged local state. It runs on the main
     * thread after both latch requests have answered, whether or not they succeeded.
     */
    private void setDetailData() {
        setBlurBackground();
        // Counts under 100000 are shown through dealIntlNumber and larger ones through
        // snapExchangeTimes. 99999 takes the first path and 100000 the second.
        if(mStoreBook.getBookReadTimes()<100000) {
            mTvReadCount.setText(MethodUtil.getInstance().dealIntlNumber(String.valueOf(mStoreBook.getBookReadTimes())));
        } else {
            mTvReadCount.setText(MethodUtil.getInstance().snapExchangeTimes(mStoreBook.getBookReadTimes()));
        }
        if(mStoreBook.getDownloadTimes()<100000) {
            mTvDownloadedCount.setText(MethodUtil.getInstance().dealIntlNumber(String.valueOf(mStoreBook.getDownloadTimes())));
        } else {
            mTvDownloadedCount.setText(MethodUtil.getInstance().snapExchangeTimes(mStoreBook.getDownloadTimes()));
        }
        //当书本点赞数为负的时候，设置点赞数为0
        if (mStoreBook.getPraiseTimes() < 0) {
            mStoreBook.setPraiseTimes(0);
        }

        // Type 1 stores its mail URL under the GUID; type 4 turns off the physical-book entry.
        if ("1".equals(mStoreBook.getBookType())) {
            ARUtil.getInstance().saveHandDrawMailURL(this, mBookGUID, mStoreBook.getBookMailUrl());
        } else if ("4".equals(mStoreBook.getBookType())) {
            mIsNeedShowBuy = false;
        }

        //设置去购买实体书
        if ("200".equals(mStoreBook.getBookType()) || !mIsNeedShowBuy || TextUtils.isEmpty(mStoreBook.getBookMailUrl())) {
            mIvBuy.setVisibility(View.GONE);
            mTvNeedBook.setVisibility(View.GONE);
        }

        // Same key as setBlurBackground's URL and getShareBitmap's cache key: the encoded cover
        // path followed by the date string of the creation date.
        mFinalBitmap.display(mIvBookCover, MethodUtil.getInstance().encode(mStoreBook.getCoverImagePath())
                + ARUtil.getInstance().getDateString(mStoreBook.getCreateDate()));

        // Marked collected only when the book is in the database, flagged as added to the shelf
        // and has bit 0x1. A book missing from the database is shown as not collected; other cases
        // keep the current state.
        if (MXRDBManager.getInstance(this).isBookExist(mBookGUID)) {
            if (mBook != null && ARUtil.getInstance().getIsAddShelf(this, mBookGUID)) {
                if ((mBook.getShelfType() & 0x1) != 0) {
                    setBtnCollectState(STATE_COLLECT);
                }
            }
        } else {
            setBtnCollectState(STATE_NOT_COLLECT);
        }

        if (!TextUtils.isEmpty(mStoreBook.getBookName())) {
            mTvBookName.setText(mStoreBook.getBookName());
        }
        if (!TextUtils.isEmpty(mStoreBook.getPublisher())) {
            mTvPublisher.setText(getResources().getString(R.string.publisher_placeholder, mStoreBook.getPublisher()));
        }

        mTvDeclare.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mStoreBook.getBookDesc()))
        mTvBookContents.setText(mStoreBook.getBookDesc().replace("#r#n",""));

        // The server star value is halved for the star view: 7 gives 3.5 filled stars.
        mRbZan.setStarFillCount(this, (float) mStoreBook.getStars()/2);

        updateDownloadButtonState();

        // qaId 0 means there is no quiz, so the question entry is hidden.
        if(mStoreBook.getQaId()==0){
            mLlQuestion.setVisibility(View.GONE);
        }else{
            mLlQuestion.setVisibility(View.VISIBLE);
        }
        if (StringKit.isNotEmpty(mStoreBook.getBookType()) && mStoreBook.getBookType().equals("200")) {
            mIvVideo.setVisibility(View.GONE);
        } else {
            mIvVideo.setVisibility(View.GONE);
        }
        if (mIvIsli != null) {
            if (mStoreBook.isSupportIsli()) {
                mIvIsli.setVisibility(View.VISIBLE);
            } else {
                mIvIsli.setVisibility(View.GONE);
            }
        }
        // The color-egg entry and its label stay visible only for type 4.
        if(!"4".equals(mStoreBook.getBookType())){
            mImgEgg.setVisibility(View.GONE);
            findViewById(R.id.tv_egg).setVisibility(View.GONE);
        }


        // Rebuilt in a fixed order of six entries: audio, video, image, model, spine2d and link.
        // Each holds its count as text, and the adapter shows them in this order.
        resList.clear();

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("type","audio");
        map1.put("resNum",mStoreBook.getAudioNumber()+"");

        resList.add(map1);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("type","video");
        map2.put("resNum",mStoreBook.getVideoNumber()+"");

        resList.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("type","image");
        map3.put("resNum",mStoreBook.getImageNumber()+"");

        resList.add(map3);
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("type","model");
        map4.put("resNum",mStoreBook.getModelNumber()+"");

        resList.add(map4);
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("type","spine2d");
        map5.put("resNum",mStoreBook.getTwoDimensionalNumber()+"");

        resList.add(map5);
        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("type","link");
        map6.put("resNum",mStoreBook.getUrlNumber()+"");

        resList.add(map6);

        resNumberAdapter.myNotify(resList);
        // Checks the arrow state one second later, once the new items are laid out; case 14 in
        // onMXRHandler handles it.
        if(mHandler!=null){
            mHandler.sendEmptyMessageDelayed(14,1000);
        }
    }

    /**
     * 设置书籍类型图标
     */
    public void setTag(List<String> tags) {
        // Each tag is a JSON string with icon, name and type. Blank strings and malformed JSON are
        // skipped. Types 1 and 2 get a one-item intro for the dialog; any other type shows its
        // icon and name with an empty intro. The row is visible whenever the list is non-empty,
        // even if every entry was skipped.
        llTag.removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                if(TextUtils.isEmpty(tag)){
                    continue;
                }
                try {
                    JSONObject jsonObject = new JSONObject(tag);
                    String icon = jsonObject.getString("icon");
                    final String name = jsonObject.getString("name");
                    final String type = jsonObject.getString("type");
                    final BookDetailTypeIntroductionDialog.TypeInfo typeInfo = new BookDetailTypeIntroductionDialog.TypeInfo();
                    View view = View.inflate(this, R.layout.book_tag_item, null);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
                    // Default icon while the remote icon loads or when it fails; type 2 switches
                    // to its own default.
                    int resId = R.drawable.icon_bookdetail_intro1;
                    List<BookDetailTypeIntroductionDialog.Item> list = new ArrayList<>();
                    if("1".equals(type)){
                        typeInfo.setTitle(name);
                        BookDetailTypeIntroductionDialog.Item item = new BookDetailTypeIntroductionDialog.Item();
                        item.setImgId(R.drawable.img_bookdetail_intro_1_1);
                        item.setDesc(getString(R.string.ebook_desc_1));
                        list.add(0, item);
                        typeInfo.setList(list);
                    } else if("2".equals(type)){
                        resId = R.drawable.icon_bookdetail_intro2;
                        typeInfo.setTitle(name);
                        BookDetailTypeIntroductionDialog.Item item = new BookDetailTypeIntroductionDialog.Item();
                        item.setImgId(R.drawable.img_bookdetail_intro_2_1);
                        item.setDesc(getString(R.string.scan_desc_1));
                        list.add(item);
                        typeInfo.setList(list);
                    }
                    LoadImageHelper.loadURLImage(imageView, icon, resId);
                    tvTitle.setText(name);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MoreClickPreventUtil.isDoubleClick()) {
                                return;
                            }
                            MainApplication.getInstance().track("BkDetail_BkType");
                            // A new intro dialog is created only when none is showing, so fast
                            // repeated taps, already filtered by isDoubleClick, open only one
                            // dialog.
                            if(dialog == null || !dialog.isShowing()) {
                                dialog = new BookDetailTypeIntroductionDialog(BookDetailActivity.this, typeInfo);
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        }
                    });
                    llTag.addView(view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            llAll.setVisibility(View.VISIBLE);
        } else {
            llAll.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the cover on a new thread for each call, decodes it, blurs it with radius 25
     * through ImageUtil and posts the result to the blurred background view. On any failure, or
     * when decoding gives null, the background is left unchanged.
     */
    private void setBlurBackground() {
        // 获取模糊背景图
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imgUrl = MethodUtil.getInstance().encode(mStoreBook.getCoverImagePath())
                            + ARUtil.getInstance().getDateString(mStoreBook.getCreateDate());
                    URL url = new URL(imgUrl);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    InputStream ins = connection.getInputStream();
                    Bitmap bmp = BitmapFactory.decodeStream(ins);
                    ins.close();
                    if (bmp != null) {
                        /* 获取模糊图 */
                        mBlurBitmap = ImageUtil.blur(BookDetailActivity.this, bmp, 25f);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvBlur.setImageBitmap(mBlurBitmap);
                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on its own thread. It first clears saved download progress for a book that needs an
     * update. It then fetches the file list and either stores it (list not loaded yet, or only a
     * preview) or merges it with the stored one through updateFileList.
     */
    private void checkFileList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mBook != null && mBook.isNeedUpdate()) {
                    DownloadHelper.getInstance().deleteProgressDataByID(mBookGUID);
                }
                MXRFileListManager manager = new MXRFileListManager();
                boolean isFileListChanged = false;
                // A preview book is treated like a missing list, so the full list replaces it
                // instead of being merged.
                if (!manager.isLoaded(BookDetailActivity.this, mBookGUID) || manager.isPreviewBook(BookDetailActivity.this, mBookGUID)) {
                    BookDownloadListUtils.getBookDownloadList(mBookGUID, new BookDownloadListUtils.BookDownLoadList() {
                        @Override
                        public void onListSuccess(String response) {
                            if (response != null) {
                                fileJson = response;
                            }
                        }

                        @Override
                        public void onListFailed(VolleyError error) {
                            error.printStackTrace();
                        }
                    }, true);
                    // fileJson, filled by the success callback above, decides whether anything is
                    // saved. An empty value leaves the stored list and the changed flag as they
                    // were.
                    if (!TextUtils.isEmpty(fileJson)) {
                        manager.saveFileList(BookDetailActivity.this, mBookGUID, fileJson);
                        isFileListChanged = true;
                    }
                } else if (manager.isLoaded(BookDetailActivity.this, mBookGUID)) {
                    BookDownloadListUtils.getBookDownloadList(mBookGUID, new BookDownloadListUtils.BookDownLoadList() {
                        @Override
                        public void onListSuccess(String response) {
                            if (response != null) {
                                fileJson = response;
                            }
                        }

                        @Override
                        public void onListFailed(VolleyError error) {
                            error.printStackTrace();
                        }
                    }, true);
                    if (!TextUtils.isEmpty(fileJson)) {
                        String oldFileContent = manager.getFileListContent(BookDetailActivity.this, mBookGUID);
                        manager.updateFileList(BookDetailActivity.this, oldFileContent, fileJson, mBookGUID);
                        isFileListChanged = true;
                    }
                }

                // Wakes a waiter only when a list exists and this run changed it.
                if (manager.isLoaded(BookDetailActivity.this, mBookGUID) && isFileListChanged) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
            }
        }).start();
    }

    /**
     * Routes every click on the page through one switch after the 800 ms debounce. All exceptions
     * are caught and printed, so a failing branch leaves the page running.
     */
    @Override
    public void onClick(View v) {
        try {
            if (System.currentTimeMillis() - mClickTime < 800) {
                return;
            }
            mClickTime = System.currentTimeMillis();
            Intent intent;
            NetworkInfo networkInfo;
            switch (v.getId()) {
                // Slot 1 shows entry currentPos, slot 2 currentPos+1 and slot 3 currentPos+2. A
                // cover tap opens another instance of this activity for that book.
                case R.id.iv_recommend_book_icon1:
                    DataStatistics.getInstance(this).detailReBookCoverClick();
                    if (mRecommendBooksList != null && mRecommendBooksList.size() > currentPos) {
                        StoreBook storeBook = mRecommendBooksList.get(currentPos);
                        if (storeBook != null) {
                            intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                            intent.putExtra("bookGUID", storeBook.getGUID());
                            startActivity(intent);
                            DataStatistics.getInstance(this).book_detail();
                        }
                    }
                    break;
                // A recommendation with load state -1 and no bookType has not been merged from the
                // database. Its full detail is fetched first, and onDetailSuccess then starts the
                // unlock. Otherwise UnlockBook starts at once with download source 3. Setting
                // isRecommend makes the download callbacks update the slots.
                case R.id.cp_download_state1:
                    DataStatistics.getInstance(this).detailRBookDownBtn();
                    if (mRecommendBooksList != null && mRecommendBooksList.size() > currentPos) {
                        isRecommend = true;
                        StoreBook storeBook = mRecommendBooksList.get(currentPos);
                        if (storeBook != null) {
                            if (storeBook.getLoadState() == -1 && StringKit.isEmpty(storeBook.getBookType())) {
                                BookDetailUtils.getBookDetail(storeBook.getGUID(),this,false);
                                DataStatistics.getInstance(this).book_page_pressDownload();
                            } else {
                                mUnlockBook = new UnlockBook(BookDetailActivity.this, storeBook);
                                mUnlockBook.unLockAndDownload(3);
                            }
                        }
                    }
                    break;

                case R.id.iv_recommend_book_icon2:
                    DataStatistics.getInstance(this).detailReBookCoverClick();
                    // Same steps as slot 1, shifted one entry further into the current page.
                    if (mRecommendBooksList != null && mRecommendBooksList.size() > currentPos+1) {
                        StoreBook storeBook = mRecommendBooksList.get(currentPos+1);
                        if (storeBook != null) {
                            intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                            intent.putExtra("bookGUID", storeBook.getGUID());
                            startActivity(intent);
                            DataStatistics.getInstance(this).book_detail();
                        }
                    }
                    break;
                case R.id.cp_download_state2:
                    DataStatistics.getInstance(this).detailRBookDownBtn();
                    if (mRecommendBooksList != null && mRecommendBooksList.size() > currentPos+1) {
                        isRecommend = true;
                        StoreBook storeBook = mRecommendBooksList.get(currentPos+1);
                        if (storeBook != null) {
                            if (storeBook.getLoadState() == -1 && StringKit.isEmpty(storeBook.getBookType())) {
                                BookDetailUtils.getBookDetail(storeBook.getGUID(),this,false);
                                DataStatistics.getInstance(this).book_page_pressDownload();
                            } else {
                                mUnlockBook = new UnlockBook(BookDetailActivity.this, storeBook);
                                mUnlockBook.unLockAndDownload(3);
                            }
                        }
                    }
                    break;

                case R.id.iv_recommend_book_icon3:
                    DataStatistics.getInstance(this).detailReBookCoverClick();
                    if (mRecommendBooksList != null && mRecommendBooksList.size() > currentPos+2) {
                        StoreBook storeBook = mRecommendBooksList.get(currentPos+2);
                        if (storeBook != null) {
                            intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                            intent.putExtra("bookGUID", storeBook.getGUID());
                            startActivity(intent);
                            DataStatistics.getInstance(this).book_detail();
                        }
                    }
                    break;
                case R.id.cp_download_state3:
                    DataStatistics.getInstance(this).detailRBookDownBtn();
                    if (mRecommendBooksList != null && mRecommendBooksList.size() > currentPos+2) {
                        isRecommend = true;
                        StoreBook storeBook = mRecommendBooksList.get(currentPos+2);
                        if (storeBook != null) {
                            if (storeBook.getLoadState() == -1 && StringKit.isEmpty(storeBook.getBookType())) {
                                BookDetailUtils.getBookDetail(storeBook.getGUID(),this,false);
                                DataStatistics.getInstance(this).book_page_pressDownload();
                            } else {
                                mUnlockBook = new UnlockBook(BookDetailActivity.this, storeBook);
                                mUnlockBook.unLockAndDownload(3);
                            }
                        }
                    }
                    break;

                // Both header copies open the comment editor. The user must be logged in and pass
                // the phone-binding check, which returns false to stop here.
                case R.id.ll_inside_float:
                case R.id.ll_outside_float:
                    DataStatistics.getInstance(this).book_comment();
                    DataStatistics.getInstance(this).detailCommentBtn();
                    if (!MethodUtil.getInstance().isUserLogin(this)) {
                        MethodUtil.getInstance().goLogin(this);
                        return;
                    }
                    if (!MaterialDialogUtil.showBindPhoneDialog(this)) {
                        return;
                    }
                    showCommentFragment(3);
                    break;
                // Passes the current first page, the paging values, the total and the grade. That
                // screen returns the user's grade under REFRESH_GRADE_STATUS.
                case R.id.tv_look_more:
                    DataStatistics.getInstance(this).book_AllComments();
                    if (!MethodUtil.getInstance().isUserLogin(this)) {
                        MethodUtil.getInstance().goLogin(this);
                        return;
                    }
                    Intent intentLookMore = new Intent(this, BookCommentActivity.class);
                    intentLookMore.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) mList);
                    intentLookMore.putExtra("BookGUID", mBookGUID);
                    intentLookMore.putExtra("pageIndex", mPageIndex);
                    intentLookMore.putExtra("pageSize", mPageSize);
                    intentLookMore.putExtra("count", mCount);
                    intentLookMore.putExtra("isGrade", mHasGrade);
                    intentLookMore.putExtra("gradeStar", mUserClickedStarsNum);
                    startActivityForResult(intentLookMore, REFRESH_GRADE_STATUS);
                    break;

                case R.id.iv_buy:
                    DataStatistics.getInstance(this).goBuyEntityBook();
                    networkInfo = ConnectServerFacade.getInstance().checkNetwork(this);
                    // With no mail URL the buy entry is hidden and nothing else happens. With a
                    // URL but no network, a toast is shown.
                    if (!TextUtils.isEmpty(mStoreBook.getBookMailUrl())) {
                        if (networkInfo != null) {
                            showWebsiteViewPhysicalBookDialog();
                        } else {
                            mCurrentDialog=MethodUtil.getInstance().showToast(this, getString(R.string.network_poor));
                        }
                    } else {
                        mIvBuy.setVisibility(View.GONE);
                        mTvNeedBook.setVisibility(View.GONE);
                    }
                    break;

                case R.id.iv_collect:
                    // bookSize 0 means the detail has not loaded, so collecting is ignored until
                    // it has.
                    if (mStoreBook.getBookSize() == 0) {
                        return;
                    }
                    NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(this);
                    if (info == null) {
                        showToastDialog(getString(R.string.network_error));
                        return;
                    }
                    // Un-collecting happens locally first and is then sent to the server.
                    // Collecting waits for the server and runs collectAdd only on success, with a
                    // loading dialog in between.
                    if (mCollectState == STATE_COLLECT) {
                        collectCancel();
                    } else {
                        startLoadingDialog();
                        DataStatistics.getInstance(this).collectBook();
                        CollectUtils.collectAdd(this, mStoreBook.getGUID(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                collectAdd();
                                stopLoadingDialog();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                stopLoadingDialog();
                            }
                        });
                    }
                    break;

                case R.id.tv_load_failed:
                    mClickTimes++;
                    // Example: the seventh tap makes mClickTimes 7, so the change-network dialog
                    // shows and no request is made.
                    if (mClickTimes > 6) {
                        mCurrentDialog=MaterialDialogUtil.getSingleButton(this);
                        ((MaterialDialog) mCurrentDialog).getBuilder().content(getResources().getString(R.string.change_net_try))
                                .positiveText(getResources().getString(R.string.ok))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        mCurrentDialog.dismiss();
                                    }
                                })
                                .show();
                        return;
                    }
                    requestServer();
                    break;

                case R.id.iv_share:
                    goShare();
                    break;

                case R.id.iv_book_cover:
                    showImageDialog();
                    break;

                case R.id.iv_egg:
                    Intent eggIntent = new Intent(BookDetailActivity.this, SwingEggWebViewActivity.class);
                    eggIntent.putExtra("url", URLS.EGG_URL);
                    startActivity(eggIntent);
                    break;

                case R.id.pb_download:
                    // Set before the size check, so even an ignored tap counts as a user download
                    // for the callbacks and for collectCancel.
                    isClickDownload = true;

                    if (mStoreBook.getBookSize() == 0) {
                        return;
                    }

                    // vipFlag 0 unlocks directly. A VIP book needs a logged-in user whose vipFlag
                    // is 1. Anyone else is sent to SubscriptionActivity with fromSubscription set,
                    // and requestServer retries later.
                    if(mStoreBook.getVipFlag()==0){
                        mUnlockStoreBook = new UnlockBook(BookDetailActivity.this, mStoreBook);
                        mUnlockStoreBook.unLockAndDownload(mDownloadSourceType);
                    }else{
                        User mUser=MXRDBManager.getInstance(this).getUserIfExist();
                        if(mUser!=null && MethodUtil.getInstance().isUserLogin(this) && mUser.getVipFlag()==1){
                            mUnlockStoreBook = new UnlockBook(BookDetailActivity.this, mStoreBook);
                            mUnlockStoreBook.unLockAndDownload(mDownloadSourceType);
                        }else{
                            fromSubscription = true;
                            Intent subscriptionIntent = new Intent(BookDetailActivity.this, SubscriptionActivity.class);
                            startActivity(subscriptionIntent);
                            BookDetailActivity.this.overridePendingTransition(0, 0);
                        }
                    }
                    break;

                case R.id.iv_guide:
                    mIvGuide.setVisibility(View.GONE);
                    // Records the guide as seen for this book type.
                    ARUtil.getInstance().setBookDetailGuide(this, mStoreBook.getBookType());
                    break;

                case R.id.iv_video:
                    DataStatistics.getInstance(this).detailGuideBtn();
                    intent = new Intent(this, OnlineVideoActivity.class);
                    intent.putExtra("videoUrl", getVideoUrl());
                    intent.putExtra("bookModel", mBook);
                    startActivity(intent);
                    BookDetailActivity.this.overridePendingTransition(0, 0);
                    break;

                case R.id.tv_join_talk:
                    DataStatistics.getInstance(this).guide_to_topic();
                    intent = new Intent(this, TopicPageActivity.class);
                    // The join-talk entry is visible only while mBookTopicInfo is non-null, and
                    // this branch relies on that.
                    intent.putExtra("topicName", mBookTopicInfo.getName());
                    intent.putExtra("topicId", mBookTopicInfo.getId());
                    startActivity(intent);
                    break;

                case R.id.tv_detail_linear:
                    DataStatistics.getInstance(this).detailDetailsBtn();
                    // Switching tabs hides the other content. dealFloat then hides the pinned
                    // header, since the header shows only while the comment tab is visible.
                    mLlComment.setVisibility(View.GONE);
                    mLlDetail.setVisibility(View.VISIBLE);
                    tv_detail_line.setVisibility(View.VISIBLE);
                    tv_comment_line.setVisibility(View.INVISIBLE);
                    mTvDetail.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mTvComment.setTextColor(ContextCompat.getColor(this, R.color.net_error_color));
                    break;
                case R.id.tv_comment1_linear:
                    DataStatistics.getInstance(this).detailCommentsBtn();
                    mLlDetail.setVisibility(View.GONE);
                    mLlComment.setVisibility(View.VISIBLE);
                    tv_detail_line.setVisibility(View.INVISIBLE);
                    tv_comment_line.setVisibility(View.VISIBLE);
                    mTvComment.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mTvDetail.setTextColor(ContextCompat.getColor(this, R.color.net_error_color));
                    break;
                case R.id.tv_recommend_change_list:
                    // Cycles 0 → 3 → 6 → 9 → 0, one page at a time; any other value is left
                    // unchanged. setData then redraws from the new start index.
                    if(currentPos==0){
                        currentPos = 3;
                    }else if(currentPos==3){
                        currentPos = 6;
                    }else if(currentPos==6){
                        currentPos = 9;
                    }
                    else if(currentPos==9){
                        currentPos = 0;
                    }
                    setData();
                    DataStatistics.getInstance(this).book_page_pressChange();
                    DataStatistics.getInstance(this).detailRBookChangeBtn();
                    break;
                case R.id.ll_question_start:
                    if (ConnectServerFacade.getInstance().checkNetwork(BookDetailActivity.this) == null) {
                        showToastDialog(getString(R.string.network_error));
                        return;
                    }

                    // Network is checked before login, so an offline user gets the network message
                    // rather than the login screen.
                    if (!MethodUtil.getInstance().isUserLogin(this)) {
                        MethodUtil.getInstance().goLogin(this);
                        return;
                    }

                    DataStatistics.getInstance(this).detailQuestionBtn();
                    intent = new Intent(this, ExamActivity.class);
                    intent.putExtra("qaId", mStoreBook.getQaId());
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A VIP book shown to a user who is not a logged-in VIP gets the pseudo state 9, so the button
     * offers a subscription whatever the real download state is. States 0, 1 and 2 show the
     * current percent, 3 shows 100, -2 shows the update state at 0, and -1 or 4 build the price or
     * free label.
     */
    private void updateDownloadButtonState() {
        int state;
        if(mStoreBook.getVipFlag()==1){
            User mUser=MXRDBManager.getInstance(this).getUserIfExist();
            if(mUser!=null && MethodUtil.getInstance().isUserLogin(this) && mUser.getVipFlag()==1){
                state = mStoreBook.getLoadState();
            }else{
                state = 9;
            }
        }else{
            state = mStoreBook.getLoadState();
        }
        switch (state) {
            case -2:
                mPbDownload.setStateType(-2);
                mPbDownload.setProgress(0);
                break;
            case -1:
            case 4:
                dealNeedDownloadView();
                break;
            case 0:
                mPbDownload.setStateType(0);
                mPbDownload.setProgress(getDownloadPercent());
                break;
            case 1:
                mPbDownload.setStateType(1);
                mPbDownload.setProgress(getDownloadPercent());
                break;
            case 2:
                mPbDownload.setStateType(2);
                mPbDownload.setProgress(getDownloadPercent());
                break;
            case 3:
                mPbDownload.setStateType(3);
                mPbDownload.setProgress(100);
                break;
            case 9://需订阅
                dealSubscription();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the label layout with fl_download as parent for layout parameters only, without
     * attaching it. It hides the coin icon and hands the view to the progress bar in initial state
     * -1.
     */
    private void dealSubscription() {
        View view = LayoutInflater.from(this).inflate(R.layout.book_detail_download_content_layout, (ViewGroup) findViewById(R.id.fl_download), false);
        ImageView ivDetailDownload = (ImageView) view.findViewById(R.id.iv_detail_download);
        TextView tvDetailDownload = (TextView) view.findViewById(R.id.tv_detail_download);
        ivDetailDownload.setVisibility(View.GONE);
        tvDetailDownload.setText(R.string.subscription);
        mPbDownload.setInitialView(view);
        mPbDownload.setStateType(-1);
        mPbDownload.setProgress(0);
    }

    /**
     * Chooses the label for a book that is not downloaded. Books with unlock type 0, or any unlock
     * type without external unlock, are free. Unlock type 3 books depend on account type and
     * activation. Only externally unlocked books reach the activity and price rules further down.
     */
    private void dealNeedDownloadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.book_detail_download_content_layout, (ViewGroup) findViewById(R.id.fl_download), false);
        ImageView ivDetailDownload = (ImageView) view.findViewById(R.id.iv_detail_download);
        TextView tvDetailDownload = (TextView) view.findViewById(R.id.tv_detail_download);
        if (mStoreBook.getUnlockType() == 0) {//免费（不需要解锁）
            ivDetailDownload.setVisibility(View.GONE);
            tvDetailDownload.setText(R.string.free_download);
            mPbDownload.setInitialView(view);
            mPbDownload.setStateType(-1);
            mPbDownload.setProgress(0);
            return;
        } else if (mStoreBook.getUnlockType() != 0 && !mStoreBook.isExternalUnlock()) {//免费（不需要解锁）
            ivDetailDownload.setVisibility(View.GONE);
            tvDetailDownload.setText(R.string.free_download);
            mPbDownload.setInitialView(view);
            mPbDownload.setStateType(-1);
            mPbDownload.setProgress(0);
            return;
        } else if (mStoreBook.getUnlockType() == 3) {//授权账号绘本
            MXRConstant.ACCOUNT2_TYPE account2Type = ((MainApplication) getApplication()).getAccountType();
            // These two account types see free download for authorised-account books; other
            // accounts see it only after activation.
            if (account2Type == MXRConstant.ACCOUNT2_TYPE.ECNU_ACCOUNT || account2Type == MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT) {
                ivDetailDownload.setVisibility(View.GONE);
                tvDetailDownload.setText(R.string.free_download);
            } else {
                ivDetailDownload.setVisibility(View.GONE);
                if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {
                    tvDetailDownload.setText(R.string.free_download);
                } else {
                    tvDetailDownload.setText(R.string.authorization_account_buy);
                }
            }
            mPbDownload.setInitialView(view);
            mPbDownload.setStateType(-1);
            mPbDownload.setProgress(0);
            return;
        }

        // activityId 0 means no activity. getBookPurchaseMode stores -1 when the key is missing;
        // that value takes the activity branch and, with activityType also -1, ends at free
        // download.
        if (mActivityID == 0) {
            // Both payment ways are offered. Logged-out or unactivated users see buy now;
            // activated users see free download.
            if (mPayMoney && mPayActivationCode) {//用户没登录或未激活显示购买，已激活显示免费下载
                if (!MethodUtil.getInstance().isUserLogin(this)) {
                    ivDetailDownload.setVisibility(View.GONE);
                    tvDetailDownload.setText(R.string.buy_now);
                } else {
                    if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {
                        ivDetailDownload.setVisibility(View.GONE);
                        tvDetailDownload.setText(R.string.free_download);
                    } else {
                        ivDetailDownload.setVisibility(View.GONE);
                        tvDetailDownload.setText(R.string.buy_now);
                    }
                }
            } else if (mPayMoney && !mPayActivationCode) {//显示支付币
                if (!MethodUtil.getInstance().isUserLogin(this)) {
                    if (mNormalPriceType == 1) {
                        ivDetailDownload.setVisibility(View.VISIBLE);
                        ivDetailDownload.setImageResource(R.drawable.mxb_icon_2);
                        tvDetailDownload.setText(getString(R.string.detail_download_mxb_buy, mNormalPrice));
                    } else if (mNormalPriceType == 2) {
                        if (mStoreBook.isFreeByScan()) {
                            ivDetailDownload.setVisibility(View.GONE);
                            tvDetailDownload.setText(R.string.buy_now);
                        } else {
                            ivDetailDownload.setVisibility(View.VISIBLE);
                            ivDetailDownload.setImageResource(R.drawable.detail_download_mxz);
                            tvDetailDownload.setText(getString(R.string.detail_download_mxz_buy, mNormalPrice));
                        }
                    }
                } else {
                    if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {
                        ivDetailDownload.setVisibility(View.GONE);
                        tvDetailDownload.setText(R.string.free_download);
                    } else {
                        if (mNormalPriceType == 1) {
                            ivDetailDownload.setVisibility(View.VISIBLE);
                            ivDetailDownload.setImageResource(R.drawable.mxb_icon_2);
                            tvDetailDownload.setText(getString(R.string.detail_download_mxb_buy, mNormalPrice));
                        } else if (mNormalPriceType == 2) {
                            if (mStoreBook.isFreeByScan()) {
                                ivDetailDownload.setVisibility(View.GONE);
                                tvDetailDownload.setText(R.string.buy_now);
                            } else {
                                ivDetailDownload.setVisibility(View.VISIBLE);
                                ivDetailDownload.setImageResource(R.drawable.detail_download_mxz);
                                tvDetailDownload.setText(getString(R.string.detail_download_mxz_buy, mNormalPrice));
                            }
                        }
                    }
                }
            } else if (!mPayMoney && mPayActivationCode) {//用户没登录或未激活显示激活方式，已激活显示免费下载
                if (mActivationType == 1) {
                    if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {
                        ivDetailDownload.setVisibility(View.GONE);
                        tvDetailDownload.setText(R.string.free_download);
                        mPbDownload.setInitialView(view);
                        mPbDownload.setStateType(-1);
                        mPbDownload.setProgress(0);
                        return;
                    } else if (!MethodUtil.getInstance().isUserLogin(this)) {
                        ivDetailDownload.setVisibility(View.GONE);
                        tvDetailDownload.setText(R.string.scan_free);
                    } else {
                        if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {
                            ivDetailDownload.setVisibility(View.GONE);
                            tvDetailDownload.setText(R.string.free_download);
                        } else {
                            ivDetailDownload.setVisibility(View.GONE);
                            tvDetailDownload.setText(R.string.scan_free);
                        }
                    }
                } else if (mActivationType == 2 || mActivationType == 0) { //需要激活码激活
                    if (!MethodUtil.getInstance().isUserLogin(this)) {
                        ivDetailDownload.setVisibility(View.GONE);
                        tvDetailDownload.setText(R.string.input_code_buy);
                    } else {
                        if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {
                            ivDetailDownload.setVisibility(View.GONE);
                            tvDetailDownload.setText(R.string.free_download);
                        } else {
                            ivDetailDownload.setVisibility(View.GONE);
                            tvDetailDownload.setText(R.string.input_code_buy);
                        }
                    }
                }
            } else {//免费（不需要解锁）
                ivDetailDownload.setVisibility(View.GONE);
                tvDetailDownload.setText(R.string.free_download);
            }
        } else {
            // Discount activity. The discounted price is shown to logged-out users and to
            // logged-in users who have not activated; price type 1 uses the coin icon and type 2
            // the other one.
            if (mActivityType == 0) {//活动,打折
                if (!MethodUtil.getInstance().isUserLogin(this)) {
                    if (mDiscountPriceType == 1) {//显示折扣价
                        ivDetailDownload.setVisibility(View.VISIBLE);
                        ivDetailDownload.setImageResource(R.drawable.mxb_icon_2);
                        tvDetailDownload.setText(getString(R.string.detail_download_mxb_buy, mDiscountPrice));
                    } else if (mDiscountPriceType == 2) {//显示折扣价
                        ivDetailDownload.setVisibility(View.VISIBLE);
                        ivDetailDownload.setImageResource(R.drawable.detail_download_mxz);
                        tvDetailDownload.setText(getString(R.string.detail_download_mxz_buy, mDiscountPrice));
                    }
                    setRightConer();
                } else {
                    if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {
                        ivDetailDownload.setVisibility(View.GONE);
                        tvDetailDownload.setText(R.string.free_download);
                    } else {
                        if (mDiscountPriceType == 1) {
                            ivDetailDownload.setVisibility(View.VISIBLE);
                            ivDetailDownload.setImageResource(R.drawable.mxb_icon_2);
                            tvDetailDownload.setText(getString(R.string.detail_download_mxb_buy, mDiscountPrice));
                        } else if (mDiscountPriceType == 2) {
                            ivDetailDownload.setVisibility(View.VISIBLE);
                            ivDetailDownload.setImageResource(R.drawable.detail_download_mxz);
                            tvDetailDownload.setText(getString(R.string.detail_download_mxz_buy, mDiscountPrice));
                        }
                        setRightConer();
                    }
                }
            } else if (mActivityType == 1) {//活动,免费
                ivDetailDownload.setVisibility(View.GONE);
                tvDetailDownload.setText(R.string.free_download);
            } else if (mActivityType == 3) {//活动，免费送
                if (DBActivationManager.getInstance().isBookActivated(this, mStoreBook.getGUID())) {//已激活或者已购买
                    ivDetailDownload.setVisibility(View.GONE);
                    tvDetailDownload.setText(R.string.free_download);
                } else {
                    if (mNormalPriceType == 1) {
                        ivDetailDownload.setVisibility(View.VISIBLE);
                        ivDetailDownload.setImageResource(R.drawable.mxb_icon_2);
                        tvDetailDownload.setText(getString(R.string.detail_download_mxb_buy_free_get, mNormalPrice));
                    } else if (mNormalPriceType == 2) {
                        ivDetailDownload.setVisibility(View.VISIBLE);
                        ivDetailDownload.setImageResource(R.drawable.detail_download_mxz);
                        tvDetailDownload.setText(getString(R.string.detail_download_mxz_buy_free_get, mNormalPrice));
                    }
                }
            } else { //免费（不需要解锁）
                ivDetailDownload.setVisibility(View.GONE);
                tvDetailDownload.setText(R.string.free_download);
            }
        }

        // Common ending for every branch that did not return: the chosen label becomes the initial
        // view, and the bar resets to state -1 and progress 0.
        mPbDownload.setInitialView(view);
        mPbDownload.setStateType(-1);
        mPbDownload.setProgress(0);
    }

    /**
     * Removes the collected mark locally, updates or deletes the shelf entry, posts
     * BusShelfChange, then sends the cancel to the server. The cancel has no listeners, so its
     * outcome is not reported.
     */
    private void collectCancel() {
        setBtnCollectState(STATE_NOT_COLLECT);
        if (mBook != null) {
            int shelfType = mBook.getShelfType();
            // Reads as ((0x2 and 0x4 set and loadType not 4) and percent above 0) or
            // isClickDownload. If it holds, only bit 0x1 is cleared: shelf type 7 becomes 6 and
            // the book stays. Otherwise the book and its data are deleted and the state becomes
            // NO_DATA.
            if (((shelfType & 0x2) != 0 && (shelfType & 0x4) != 0 && mBook.getLoadType() != 4) && !(getDownloadPercent() <= 0) || isClickDownload) {//不给移除书架
                int type = mBook.getShelfType() & ~0x1;
                mBook.setShelfType(type);
                MXRDBManager.getInstance(this).updateBook(mBook);
            } else {
                DBBookShelfManager.getInstance().deleteBookAndData(this, mBook.getGUID());
                mBookStateType = MXRConstant.BOOK_STATE_TYPE.NO_DATA;
            }
            OttoBus.getInstance().post(new BusShelfChange());
        }
        CollectUtils.collectCancel(this, new String[]{mStoreBook.getGUID()}, null, null);
    }

    /**
     * Requires a network and free disk space; each failure shows its dialog and returns before
     * anything changes. Then the book is added to the download flow or shelf, marked collected,
     * flagged as added and announced on the bus.
     */
    private void collectAdd() {
        NetworkInfo info = ConnectServerFacade.getInstance().checkNetwork(this);
        if (info == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }
        if (FileOperator.isOutOfDiskSpace()) {
            MaterialDialogUtil.getDialogCtrlView(this).getBuilder().content(R.string.out_of_disk_space).positiveText(getResources().getString(R.string.i_see))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        addDownloadItemIfNeeded(false);
        setBtnCollectState(STATE_COLLECT);

        ARUtil.getInstance().setIsAddShelf(this, true, mBookGUID);
        ToastUtil.showCollectSuccessToast(getString(R.string.collect_success)).show();
        OttoBus.getInstance().post(new BusShelfChange());
    }

    /**
     * Opens the reply dialog. The fromwhere value is the same string the bus handlers compare with
     * getFromWhere(), so events from other screens are ignored here. The id and reply name are
     * added only when non-empty.
     */
    public void showCommentDialog(int commentType, String contentId, String replyedUserName) {
        //取消全屏，以便评论时弹出键盘
        BookDetailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        messageComment = MessageComment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("guid", mBookGUID);
        bundle.putInt("commentType", commentType);
        if (!TextUtils.isEmpty(contentId))
            bundle.putString("conentId",contentId);
        if (!TextUtils.isEmpty(replyedUserName))
            bundle.putString("replyedUserName", replyedUserName);
        bundle.putString("fromwhere", "BookDetailActivity");
        messageComment.setArguments(bundle);
        messageComment.show(getSupportFragmentManager(), "comment");
    }

    /**
     * Opens the editor for a new comment. The previous grade is passed only when the user has
     * already graded.
     */
    private void showCommentFragment(int commentType) {
        EditCommentFragment editCommentFragment = EditCommentFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("guid", mBookGUID);
        bundle.putInt("commentType", commentType);

        bundle.putString("fromwhere", "BookDetailActivity");
        if(mHasGrade){
            bundle.putBoolean("isGrade",mHasGrade);
            bundle.putInt("gradeStar",mUserClickedStarsNum);
        }

        editCommentFragment.setArguments(bundle);
        editCommentFragment.show(getSupportFragmentManager(), "editComment");

    }

    /**
     * An empty book name means the detail is not loaded, so nothing happens. isAuto queues the
     * book for immediate download. A downloaded book is only put on the shelf (bit 0x1) and moved
     * before all others: with a minimum order index of 3 it gets 2. Anything else is added as a
     * paused item, built from mStoreBook when mBook is null.
     */
    private void addDownloadItemIfNeeded(boolean isAuto) {
        if (TextUtils.isEmpty(mStoreBook.getBookName())) {
            return;
        }
        if (isAuto) {
            MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(mBook, false,mDownloadSourceType);
        } else if (mBook != null && mBookStateType == MXRConstant.BOOK_STATE_TYPE.DOWNLOADED) {
            int shelftType = mBook.getShelfType();
            mBook.setShelfType(shelftType | 0x1);
            int minIndex = DBBookShelfManager.getInstance().getMinOrderIndex(this);
            mBook.setOrderIndex(minIndex - 1);
            DBBookShelfManager.getInstance().updateBookOrderIndex(this, mBook);
            MXRDBManager.getInstance(this).updateShelfTypeToDB(mBook.getGUID(), mBook.getShelfType());
        } else {
            //只要添加到书架就需要添加到下载队列,不管是哪个状态
            Book book = mBook;
            if(mBook == null) {
                book = ConversionUtils.storeBookToBook(mStoreBook);
            }
            MXRDownloadManager.getInstance(this).ctrlAddPauseItemToFlow(book);
        }
    }

    /**
     * Looks the cover up in the bitmap cache under the display key. If it is missing, the lookup
     * is retried with the last "//" in the path collapsed to one slash, so a//b.png is tried as
     * a/b.png. Returns null while the cover is cached in neither form; a found bitmap is kept for
     * later calls.
     */
    private Bitmap getShareBitmap() {
        if (mShareBitmap == null) {
            try {
                if (!TextUtils.isEmpty(mStoreBook.getCoverImagePath())) {
                    String key = MethodUtil.getInstance().encode(mStoreBook.getCoverImagePath()) + ARUtil.getInstance().getDateString(mStoreBook.getCreateDate());
                    mShareBitmap = mFinalBitmap.getBitmapFromCache(key);
                    if (mShareBitmap == null) {
                        int lastRightIndex = mStoreBook.getCoverImagePath().lastIndexOf("//");
                        // The bounds keep the collapse away from a "//" at the very start or end
                        // of the path.
                        if (lastRightIndex > 0 && lastRightIndex < mStoreBook.getCoverImagePath().length() - 1) {
                            String coverURL = mStoreBook.getCoverImagePath().substring(0, lastRightIndex) +
                                    mStoreBook.getCoverImagePath().substring(lastRightIndex + 1);
                            key = MethodUtil.getInstance().encode(coverURL) + ARUtil.getInstance().getDateString(mStoreBook.getCreateDate());
                            mShareBitmap = mFinalBitmap.getBitmapFromCache(key);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mShareBitmap;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by the color-egg callbacks.
        mIsStop = true;
    }

    /**
     * Undoes the registrations from onCreate and initData; the managers are told which listener to
     * remove by this activity's toString(). Handler messages are dropped and the field is nulled,
     * so later callbacks post nothing. The executor is shut down: a load already running finishes,
     * but no new task is accepted.
     */
    @Override
    protected void onDestroy() {
        // 移除观察者
        if (mUnlockStoreBook != null) {
            // Clears the unlock helper's context so it no longer refers to this finished activity.
            mUnlockStoreBook.setContext(null);
        }
        OttoBus.getInstance().unregister(this);
        MXRDownloadManager.getInstance(this).unregisterDownloadListener(BookDetailActivity.this.toString());
        MXRCaiDanManager.getInstance().unregisterColorEggListener(BookDetailActivity.this.toString());
        MXRBookUpdateManager.getInstance().unregisterListener(BookDetailActivity.this.toString());
        if (mStoreBook != null && StringKit.isNotEmpty(mStoreBook.getBookType()) && mStoreBook.getBookType().equals("105")) {
            MagicglassUtils.getInstance().unregisterDownloadListener();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        dismissCurrentDialog();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        super.onDestroy();
    }

    private void showWebsiteViewPhysicalBookDialog() {
        dismissCurrentDialog();
        mCurrentDialog = new WebsiteViewPhysicalBookDialog(this, mStoreBook.getBookMailUrl(), false);
        mCurrentDialog.show();
    }

    private void showImageDialog() {
        dismissCurrentDialog();
        mCurrentDialog = new ImageViewDialog(this, getShareBitmap(),false);
        mCurrentDialog.show();
    }

    /**
     * Skipped while the page is finishing or for empty text. Otherwise it replaces whatever dialog
     * is in mCurrentDialog.
     */
    private void showToastDialog(String content) {
        if (isFinishing() || TextUtils.isEmpty(content)) {
            return;
        }
        dismissCurrentDialog();
        mCurrentDialog = MethodUtil.getInstance().showToast(this, content);
    }

    /**
     * Same as above, with a display time passed through; used for the 5000 ms color-egg message.
     */
    private void showToastDialog(String content, int delayTime) {
        if (isFinishing() || TextUtils.isEmpty(content)) {
            return;
        }
        dismissCurrentDialog();
        mCurrentDialog = MethodUtil.getInstance().showToast(this, content, delayTime);
    }

    /**
     * Clears the slot even when the dialog was already hidden.
     */
    private void dismissCurrentDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = null;
    }

    @Override
    protected void onStart() {
        mIsStop = false;
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called when the download queue changes. The book's local state is re-read first. A pending
     * status message is replaced by one new message, so repeated queue changes cause a single
     * refresh. Recommendation slots update only their states.
     */
    @Override
    public void onUpdateQueueView() {
        refreshBook();
        if (mHandler != null) {
            if (isClickDownload) {
                mHandler.removeMessages(HANDLE_UPDATA_STATUS);
                mHandler.sendEmptyMessage(HANDLE_UPDATA_STATUS);
            }
        }
        if (isRecommend) {
            refreshBookState(true);
            if(mHandler!=null){
                mHandler.sendEmptyMessage(LOAD_RECOMMEND_BOOKDATA);
            }
        }
    }

    /**
     * Copies this book's local database state into mBookStateType and mStoreBook's load state. A
     * book needing an update becomes -2, and a percent of 100 or more forces 3. A book missing
     * from the database, or a load state outside the handled values (for example -1), leaves the
     * current state. Skipped while mIsFromMagicLamp is set.
     */
    private void refreshBook() {
        if (TextUtils.isEmpty(mBookGUID)) {
            return;
        }
        if (!mIsFromMagicLamp) {
            Book book = MXRDBManager.getInstance(this).getBook(mBookGUID);
            if (book != null) {
                if (book.isNeedUpdate()) {
                    mBookStateType = MXRConstant.BOOK_STATE_TYPE.UPDATE;
                    book.setLoadState(-2);
                    mStoreBook.setLoadState(-2);
                } else {
                    if (book.getDownloadPercent() >= 100) {
                        book.setLoadState(3);
                    }
                    if (book.getLoadState() == 3) {
                        mBookStateType = MXRConstant.BOOK_STATE_TYPE.DOWNLOADED;
                        mStoreBook.setLoadState(3);
                    } else if (book.getLoadState() == 2) {
                        mBookStateType = MXRConstant.BOOK_STATE_TYPE.DOWNLOADING;
                        mStoreBook.setLoadState(2);
                    } else if (book.getLoadState() == 1) {
                        mBookStateType = MXRConstant.BOOK_STATE_TYPE.PAUSE;
                        mStoreBook.setLoadState(1);
                    } else if (book.getLoadState() == 0) {
                        mBookStateType = MXRConstant.BOOK_STATE_TYPE.WAIT;
                        mStoreBook.setLoadState(0);
                    } else if (book.getLoadState() == -2) {
                        mBookStateType = MXRConstant.BOOK_STATE_TYPE.UPDATE;
                        mStoreBook.setLoadState(-2);
                    } else if (book.getLoadState() == 4) {
                        mBookStateType = MXRConstant.BOOK_STATE_TYPE.COLLECT;
                        mStoreBook.setLoadState(4);
                    }
                }
            }
        }
    }

    /**
     * Progress for this book comes from cached byte counts. Bytes are capped at the book size and
     * the percent at 99.9, so only onDownloadSuccessful shows 100. Example: 5,000,000 of
     * 10,000,000 bytes gives 50.0, while the full 10,000,000 gives 100 and is stored as 99.9. Zero
     * bytes change nothing, and the percent is written to the database before the view message.
     */
    @Override
    public void onDownLoading(LoadInfor loadInfor) {
        if (loadInfor != null && mStoreBook != null && !TextUtils.isEmpty(mBookGUID) && loadInfor.getBookGUID().equals(mBookGUID)) {
            long downloadingSize = DownloadHelper.getInstance().getCachedProgressData(mBookGUID);
            if (downloadingSize > loadInfor.getBookSize()) {
                downloadingSize = loadInfor.getBookSize();
            }
            if (downloadingSize != 0) {
                float percent = (float) downloadingSize * 100 / loadInfor.getBookSize();
                // percent值可能为100
                if (percent > 99.9f) {
                    percent = 99.9f;
                }
                MXRDBManager.getInstance(this).updateDownloadPercentForBook(mBookGUID, percent);
                mStoreBook.setDownloadPercent(percent);
                mStoreBook.setLoadState(2);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1003);
                }
            }
        }
        // For recommendations the same calculation runs for the book in loadInfor, updating the
        // first entry with that GUID.
        if (isRecommend) {
            if (mRecommendBooksList == null) {
                return;
            }
            if (loadInfor != null) {
                long downloadingSize = DownloadHelper.getInstance().getCachedProgressData(loadInfor.getBookGUID());
                if (downloadingSize > loadInfor.getBookSize()) {
                    downloadingSize = loadInfor.getBookSize();
                }
                if (downloadingSize != 0) {
                    float percent = (float) downloadingSize * 100 / loadInfor.getBookSize();
                    // percent值可能为100
                    if (percent > 99.9f) {
                        percent = 99.9f;
                    }
                    for (StoreBook storeBook : mRecommendBooksList) {
                        if (storeBook.getGUID().equals(loadInfor.getBookGUID())) {
                            storeBook.setDownloadPercent(percent);
                            storeBook.setLoadState(2);
                            break;
                        }
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(LOAD_RECOMMEND_BOOKDATA);
                    }
                }
            }
        }
    }

    /**
     * Returns early only when loadInfor and mStoreBook both exist and the finished book is another
     * one; in every other case this page's book is marked downloaded. The button refreshes only
     * after a user-started download.
     */
    @Override
    public void onDownloadSuccessful(LoadInfor loadInfor) {
        if (loadInfor != null && mStoreBook != null && !loadInfor.getBookGUID().equals(mBookGUID)) {
            return;
        }

        mBookStateType = MXRConstant.BOOK_STATE_TYPE.DOWNLOADED;
        if(mStoreBook!=null) {
            mStoreBook.setLoadState(3);
        }
        if (mHandler != null) {
            if (isClickDownload) {
                mHandler.sendEmptyMessage(HANDLE_UPDATA_STATUS);
            }
        }
        if (isRecommend) {
            if (loadInfor == null || mRecommendBooksList == null) {
                return;
            }
            for (StoreBook storeBook : mRecommendBooksList) {
                if (storeBook.getGUID().equals(loadInfor.getBookGUID())) {
                    storeBook.setDownloadPercent(100);
                    storeBook.setLoadState(3);
                    break;
                }
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(LOAD_RECOMMEND_BOOKDATA);
            }
        }
    }

    /**
     * While the page is visible and the egg contains books, MethodUtil is told to allow going
     * straight to the shelf.
     */
    @Override
    public void onGetColorEgg(int colorEggType, List<Book> books) {
        if (!mIsStop) {
            if (books != null && books.size() > 0) {
                MethodUtil.getInstance().enableGo2ShelfDirectly(this, true);
            }
        }
    }

    /**
     * Posted through the handler, so the dialog work runs on the handler's looper. It shows the
     * later-egg message for 5000 ms.
     */
    @Override
    public void onOpenColorEgg(Book dreamBook) {
        if (!mIsStop && dreamBook != null) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissCurrentDialog();
                        showToastDialog(getString(R.string.getted_egg_later), 5000);
                    }
                });
            }
        }
    }

    /**
     * When this book is in the list, a running download is paused and the state becomes UPDATE.
     * For recommendations, every listed id is set to -2, pausing those that are downloading first,
     * and the slots are redrawn.
     */
    @Override
    public void onBookHasUpdate(List<String> needUpdateBookIDList) {
        if (needUpdateBookIDList == null) {
            return;
        }
        for (String bookID : needUpdateBookIDList) {
            if (bookID.equals(mBookGUID)) {
                if (mStoreBook == null) {
                    continue;
                }
                if (mStoreBook.getLoadState() == 2) {
                    MXRDownloadManager.getInstance(this).ctrlDownloadToPause(mBookGUID, false);
                }

                mBookStateType = MXRConstant.BOOK_STATE_TYPE.UPDATE;
                break;
            }
        }
        if (isRecommend) {
            if (mRecommendBooksList == null || needUpdateBookIDList == null) {
                return;
            }
            for (String bookID : needUpdateBookIDList) {
                synchronized (mListLock) {
                    for (StoreBook storeBook : mRecommendBooksList) {
                        if (storeBook.getGUID().equals(bookID)) {
                            if (storeBook.getLoadState() == 2) {
                                MXRDownloadManager.getInstance(this).ctrlDownloadToPause(storeBook.getGUID(), false);
                                storeBook.setLoadState(-2);
                            } else {
                                storeBook.setLoadState(-2);
                            }
                            break;
                        }
                    }
                }
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(LOAD_RECOMMEND_BOOKDATA);
            }
        }
    }


    private void getPublisherDetail(String bookGUID) {
        MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, URLS.PUBLISHER_INFO_URL + "?bookGuid=" + bookGUID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, BookDetailActivity.this)) {
                    return;
                }

                String decryptionResponse = response.optString("Body");
                decryptionResponse = Cryption.decryption(decryptionResponse);
                try {
                    JSONObject jsonObject = new JSONObject(decryptionResponse);
                    String publisher = JSONObjectHelper.optString(jsonObject, "publisher");
                    int publisherSex = jsonObject.optInt("publisherSex");

                    String sex;
                    if (publisherSex == 1) {
                        sex = getResources().getString(R.string.man);
                    } else {
                        sex = getResources().getString(R.string.woman);
                    }
                    int publisherTeachingAge = jsonObject.optInt("publisherTeachingAge");
                    String subject = JSONObjectHelper.optString(jsonObject, "subject");

                    String info = getResources().getString(R.string.publish) + publisher + getResources().getString(R.string.sex) + sex +
                            getResources().getString(R.string.working_time) + publisherTeachingAge + getResources().getString(R.string.subject) + subject;

                    showPublisherInfo(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    private void showPublisherInfo(String info) {
        PublishInfoPopupWindow publishInfoPopupWindow = new PublishInfoPopupWindow(BookDetailActivity.this, info);
        int[] intArray = new int[2];

        mTvPublisher.getLocationOnScreen(intArray);
        publishInfoPopupWindow.showAtLocation(mTvPublisher, Gravity.NO_GRAVITY, intArray[0] + mTvPublisher.getWidth() -
                getResources().getDimensionPixelSize(R.dimen.login_register_182) / 2, intArray[1] + mTvPublisher.getHeight());
    }

    /**
     * Returns the current GUID, which after the detail response is the server's value.
     */
    public String getBookGUID() {
        return mBookGUID;
    }

    /**
     * Static, so it keeps no implicit reference to the activity. It reaches the activity through a
     * SoftReference and drops a message when the reference is cleared. It is created in initData
     * on the main thread, so it uses the main looper.
     */
    private static class MxrHandler extends Handler {

        private SoftReference<Activity> contextSoftRef = null;

        public MxrHandler(Activity context) {
            contextSoftRef = new SoftReference<Activity>(context);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (contextSoftRef.get() != null) {
                ((BookDetailActivity) contextSoftRef.get()).onMXRHandler(msg);
            }
        }
    }

    /**
     * RESULT_OK from UserCommentActivity carries a callback type: 1 removes the opened comment and
     * lowers the count, 2 puts a new reply first in its list, and 3 removes the replies with the
     * returned id. RESULT_OK from BookCommentActivity returns the grade. RESULT_FIRST_USER from
     * UserCommentActivity returns the opened comment's updated praise state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REFRESH_COMMENT:
                    // A missing callback_type reads as 0, which matches no case, so nothing
                    // changes.
                    int type = data.getIntExtra("callback_type", 0);
                    switch (type) {
                        case 1://删除评论动态
                            mList.remove(getClickCommentIndex());
                            mCount--;
                            setCommentNum();
                            addComments();
                            break;
                        case 2:
                            UserCommentContent userCommentContent = null;
                            userCommentContent = data.getParcelableExtra("userComment");
                            if (userCommentContent != null && mClickBookComment != null && mClickBookComment.getCommentReplyList() != null) {
                                mClickBookComment.getCommentReplyList().add(0, userCommentContent);
                            }
                            addComments();
                            break;
                        case 3:
                            int replyID = data.getIntExtra("replyID", 0);
                            if (mClickBookComment == null) {
                                break;
                            }
                            List<UserCommentContent> clickBookCommentReplayList = mClickBookComment.getCommentReplyList();
                            Iterator<UserCommentContent> iterator = clickBookCommentReplayList.iterator();
                            // Removes every reply with the returned id, not just the first one.
                            while (iterator.hasNext()) {
                                if (replyID == iterator.next().getReplayID()) {
                                    iterator.remove();
                                }
                            }
                            addComments();
                            break;
                    }
                    break;
                    case REFRESH_GRADE_STATUS://带回打分情况
                        // Both values come back from BookCommentActivity, so grading there changes
                        // what the next comment editor shows.
                        mHasGrade = data.getBooleanExtra("isGrade",false);
                        mUserClickedStarsNum = data.getIntExtra("gradeStar",0);
                        break;
            }
        } else if (resultCode == RESULT_FIRST_USER) {
            switch (requestCode) {
                case REFRESH_COMMENT:
                    BookComment comment = data.getParcelableExtra("bookComment");
                    mList.get(getClickCommentIndex()).setZanCount(comment.getZanCount());
                    mList.get(getClickCommentIndex()).setZan(comment.isZan());
                    addComments();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextView mTvLoadFailed;
    /**
     * Six maps with type and resNum keys, shared with the resource adapter; setDetailData refills
     * it in place.
     */
    private List<Map<String, String>> resList=new ArrayList<Map<String, String>>();

    /**
     * 标记是否从点评页面返回
     */
    public void isGrade(boolean isGrade) {
        // Called from outside to mark a return from grading. finish() then returns RESULT_OK with
        // the GUID.
        this.isGrade = isGrade;
    }

    /**
     * Written in the request listeners and read once in requestServer's UI block, which resets it.
     */
    private boolean mIsShowLoadFailed;

    /**
     * Loads the book's store data into mStoreBook, builds mBook from it, then runs
     * unlockExternalBook and setTag. On success the latch is counted down before parsing. Server
     * and network errors count it down too and set mIsShowLoadFailed.
     */
    private void getBookDetail(final CountDownLatch countDownLatch) {
        MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, URLS.GET_BOOK_DETAIL + mBookGUID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, BookDetailActivity.this)) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                    mIsShowLoadFailed = true;
                    return;
                }
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                String decryptionResponse = response.optString("Body");
                // An empty Body means the book does not exist, so the page shows the missing-book
                // toast and finishes.
                if (TextUtils.isEmpty(decryptionResponse)) {
                    Toast.makeText(BookDetailActivity.this, getString(R.string.book_missing), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                decryptionResponse = Cryption.decryption(decryptionResponse);
                try {
                    JSONObject jsonObject = new JSONObject(decryptionResponse);
                    commentCount = jsonObject.optInt("bookCommentCount");
                    // The server's GUID replaces the intent value, so later requests and
                    // comparisons use it.
                    mBookGUID = JSONObjectHelper.optString(jsonObject,"bookGUID");
                    mStoreBook.setGUID(mBookGUID);
                    List<String> modelList = new ArrayList<String>();
                    // optString returns the value's text, so a non-empty result means the key is
                    // present. If the value is not a JSON array, getJSONArray throws and the
                    // fields after it stay unset for this load.
                    if (jsonObject.optString("supportModelListNew") != null && jsonObject.optString("supportModelListNew").length() > 0) {
                        JSONArray modelArray = jsonObject.getJSONArray("supportModelListNew");
                        for (int i = 0; i < modelArray.length(); i++) {
                            String model = modelArray.getString(i);
                            if (model != null)
                                modelList.add(model);
                        }
                    }
                    mStoreBook.setSupportModelList(modelList);
                    mStoreBook.setBookName(JSONObjectHelper.optString(jsonObject, "bookName"));
                    mStoreBook.setBookDesc(JSONObjectHelper.optString(jsonObject, "bookDESC"));
                    // A book size of 0 keeps the collect and download clicks inactive, so this
                    // field decides when those buttons start to work.
                    mStoreBook.setBookSize(jsonObject.optLong("bookSize"));
                    mStoreBook.setBookType(JSONObjectHelper.optString(jsonObject, "bookType"));

                    mStoreBook.setFileListURL(JSONObjectHelper.optString(jsonObject, "bookFileList"));
                    // A missing unlock type reads as 0, which dealNeedDownloadView shows as free
                    // download.
                    mStoreBook.setUnlockType(jsonObject.optInt("bookUnlockType", 0));

                    mStoreBook.setCreateDate(JSONObjectHelper.optString(jsonObject, "bookCreateTime"));
                    mStoreBook.setCoverImagePath(JSONObjectHelper.optString(jsonObject, "bookCoverURL"));
                    // Cover key built the same way as in setDetailData and getShareBitmap.
                    String realPath = MethodUtil.getInstance().encode(mStoreBook.getCoverImagePath()) + ARUtil.getInstance().getDateString(mStoreBook.getCreateDate());
                    mStoreBook.setBookIconRealPath(realPath);
                    mStoreBook.setBookPrice(jsonObject.optDouble("bookPrice"));
                    mStoreBook.setLockedPage(JSONObjectHelper.optString(jsonObject, "bookLockedPage"));
                    mStoreBook.setBookCategory(jsonObject.optInt("bookCategory"));
                    mStoreBook.setPublisher(JSONObjectHelper.optString(jsonObject, "bookPublisherName"));
                    mStoreBook.setIsNeedShowPublisherInfo(jsonObject.optInt("isNeedShowPublisherInfo"));
                    mStoreBook.setDownloadTimes(jsonObject.optInt("bookDownloadTimes"));
                    mStoreBook.setStars(jsonObject.optInt("bookStar"));
                    mStoreBook.setBookReadTimes(jsonObject.optInt("bookReadTimes"));
                    mStoreBook.setBookMailUrl(JSONObjectHelper.optString(jsonObject, "bookMailURL"));
                    mStoreBook.setPraiseTimes(jsonObject.optInt("bookStarClickNum", 0));
                    mStoreBook.setPressID(JSONObjectHelper.optString(jsonObject, "bookPublisherID"));
                    mStoreBook.setBookId(JSONObjectHelper.optString(jsonObject, "bookId"));
                    mStoreBook.setSerialNum(JSONObjectHelper.optString(jsonObject, "bookSeries"));
                    mStoreBook.setQaId(jsonObject.optInt("qaId"));
                    mStoreBook.setVipFlag(jsonObject.optInt("vipFlag"));

                    //点读资源
                    mStoreBook.setAudioNumber(jsonObject.optInt( "audioNumber"));
                    mStoreBook.setVideoNumber(jsonObject.optInt("videoNumber"));
                    mStoreBook.setImageNumber(jsonObject.optInt("imageNumber"));
                    mStoreBook.setModelNumber(jsonObject.optInt("modelNumber"));
                    mStoreBook.setUrlNumber(jsonObject.optInt("urlNumber"));
                    mStoreBook.setMarkerNumber(jsonObject.optInt("markerNumber"));
                    mStoreBook.setTwoDimensionalNumber(jsonObject.optInt("twoDimensionalNumber"));

                    // 1 means true; a missing key reads as 0, which means false.
                    if (jsonObject.optInt("isFreeByScan",0) == 1) {
                        mStoreBook.setFreeByScan(true);
                    } else {
                        mStoreBook.setFreeByScan(false);
                    }
                    if (jsonObject.optInt("isSupportIsli",0) == 1) {
                        mStoreBook.setSupportIsli(true);
                    } else {
                        mStoreBook.setSupportIsli(false);
                    }
                    // Built after all fields are set, so the local model matches the parsed data.
                    // refreshBook later merges database state into mStoreBook, not into this
                    // object.
                    mBook = ConversionUtils.storeBookToBook(mStoreBook);

                    // Runs now, while the purchase-mode data may still be missing, because the two
                    // requests finish independently.
                    unlockExternalBook();
                    setTag(mStoreBook.getSupportModelList());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                mIsShowLoadFailed = true;
            }
        });
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    public int getCommentCount(){return commentCount;}

    /**
     * Loads page 1 with 10 rows. Server or network errors redraw the current list and set the
     * empty hint from the current mCount. On success mCount becomes the server total and the list
     * is rebuilt. The tab label and hints follow mCount, not the number of visible items.
     */
    private void getBookCommentList() {
        MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, URLS.BOOK_COMMENT_LIST + "/" + mBookGUID + "/list?page=1" + "&rows=" + "10", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, BookDetailActivity.this)) {
                    addComments();
                    if (mCount == 0) {
                        mTvNoComment.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoComment.setVisibility(View.GONE);
                    }
                    return;
                }
                String decryptionResponse = response.optString("Body");
                decryptionResponse = Cryption.decryption(decryptionResponse);
                try {
                    JSONObject jsonObject = new JSONObject(decryptionResponse);
                    mCount = jsonObject.optInt("total");
                    mList.clear();
                    setCommentNum();
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BookComment bookComment = new BookComment();
                            JSONObject jsonObjectComment = jsonArray.optJSONObject(i);
                            int creatorId = jsonObjectComment.optInt("creatorId");
                            bookComment.setUserID(creatorId);
                            bookComment.setNickname(JSONObjectHelper.optString(jsonObjectComment, "creatorName"));
                            bookComment.setUserAvatar(JSONObjectHelper.optString(jsonObjectComment, "creatorIcon"));
                            bookComment.setStarNum(jsonObjectComment.optInt("starNum"));
                            bookComment.setContent(JSONObjectHelper.optString(jsonObjectComment, "commentContent"));
                            bookComment.setCommentID(jsonObjectComment.optInt("commentId"));
                            String creatTime = JSONObjectHelper.optString(jsonObjectComment, "createTime");
                            // Times must match yyyy-MM-dd HH:mm:ss.SSS. A ParseException ends
                            // parsing at that entry, and the comments added before it stay in
                            // mList.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            Date creatDate = dateFormat.parse(creatTime);
                            bookComment.setTime(creatDate.getTime());
                            bookComment.setCommentCount(jsonObjectComment.optInt("replyCount"));
                            int commentStatus = jsonObjectComment.optInt("commentStatus");
                            bookComment.setStatus(commentStatus);
                            bookComment.setZan(jsonObjectComment.optBoolean("isPraisedComment"));
                            bookComment.setZanCount(jsonObjectComment.optInt("praisedNum"));
                            JSONArray jsonArrayRely = jsonObjectComment.optJSONArray("commentReplyList");
                            if (jsonArrayRely != null && jsonArrayRely.length() > 0) {
                                ArrayList<UserCommentContent> userCommentContents = new ArrayList<>();
                                for (int j = 0; j < jsonArrayRely.length(); j++) {
                                    UserCommentContent userCommentContent = new UserCommentContent();
                                    JSONObject jsonObjectRelay = jsonArrayRely.optJSONObject(j);
                                    userCommentContent.setCommentID(jsonObjectRelay.optInt("commentId"));
                                    int replierId = jsonObjectRelay.optInt("replierId");
                                    userCommentContent.setReplayUserID(replierId);
                                    userCommentContent.setOldNickname(JSONObjectHelper.optString(jsonObjectRelay, "oldReplierName"));
                                    userCommentContent.setNickname(JSONObjectHelper.optString(jsonObjectRelay, "replierName"));
                                    userCommentContent.setContent(JSONObjectHelper.optString(jsonObjectRelay, "replyContent"));
                                    userCommentContent.setReplayID(jsonObjectRelay.optInt("replyId"));
                                    int replyStatus = jsonObjectRelay.optInt("replyStatus");
                                    userCommentContent.setStatus(replyStatus);
                                    // A reply is kept when its status is 0, or when its status is
                                    // 2 or 3 and the logged-in user wrote it. Replies in any other
                                    // state are dropped.
                                    if (replyStatus == 0 || (replyStatus == 2 && replierId == MXRDBManager.getInstance(BookDetailActivity.this).getLoginUserID()) || (replyStatus == 3 && replierId == MXRDBManager.getInstance(BookDetailActivity.this).getLoginUserID())) {
                                        userCommentContents.add(userCommentContent);
                                    }
                                }
                                bookComment.setCommentReplyList(userCommentContents);
                            }
                            // The same visibility rule applies to the comment itself: status 0 is
                            // shown to everyone, statuses 2 and 3 only to their author.
                            if (commentStatus == 0 || (commentStatus == 2 && creatorId == MXRDBManager.getInstance(BookDetailActivity.this).getLoginUserID()) || (commentStatus == 3 && creatorId == MXRDBManager.getInstance(BookDetailActivity.this).getLoginUserID())) {
                                mList.add(bookComment);
                            }
                        }
                    }
                    // Ten or more comments on the server show the look-more link; exactly 10, the
                    // page size, already counts.
                    if (mCount >= 10) {
                        mTvLookMore.setVisibility(View.VISIBLE);
                    } else {
                        mTvLookMore.setVisibility(View.GONE);
                    }
                    if (mCount == 0) {
                        mTvNoComment.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoComment.setVisibility(View.GONE);
                    }
                    addComments();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                addComments();
                if (mCount == 0) {
                    mTvNoComment.setVisibility(View.VISIBLE);
                } else {
                    mTvNoComment.setVisibility(View.GONE);
                }
            }
        });
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    /**
     * Rebuilds the container from scratch with one snippet view per comment, so every change to
     * mList needs a call here to become visible.
     */
    private void addComments() {
        mLlCommentContainer.removeAllViews();
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            mLlCommentContainer.addView(mBookDetailCommentSnippet.getCommentItemView( mList.get(i)));
        }
    }

    /**
     * Matches mClickBookComment by comment id, or by non-empty client uuid for a comment created
     * offline that has no server id yet. The first match wins, and with no match or no clicked
     * comment the result is 0. Example: a clicked comment with id 57 at position 2 gives 2.
     */
    private int getClickCommentIndex() {
        int index = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mClickBookComment != null && (mClickBookComment.getCommentID() == mList.get(i).getCommentID() || (!TextUtils.isEmpty(mClickBookComment.getClientUuid()) && mClickBookComment.getClientUuid().equals(mList.get(i).getClientUuid())))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Loads the payment and activity settings that dealNeedDownloadView reads. On a server error,
     * a Header ErrCode of "404" closes the page as a missing book. Any server or network error
     * sets mIsShowLoadFailed, and the latch is counted down on every path.
     */
    private void getBookPurchaseMode(final CountDownLatch countDownLatch) {
        MxrRequest mxrRequest = new MxrRequest(Request.Method.GET, URLS.GET_BOOK_PURCHASE_MODE + mBookGUID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, BookDetailActivity.this)) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                    try {
                        String header = response.optString("Header");
                        JSONObject jsonObject = new JSONObject(header);
                        // A Header without ErrCode throws here and is only logged; the failure
                        // flag below is still set.
                        String errorCode = jsonObject.getString("ErrCode");
                        if (StringKit.isNotEmpty(errorCode) && STRING_404.equals(errorCode)) {
                            Toast.makeText(BookDetailActivity.this, getString(R.string.book_missing), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mIsShowLoadFailed = true;
                    return;
                }

                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                String decryptionResponse = response.optString("Body");
                decryptionResponse = Cryption.decryption(decryptionResponse);
                try {
                    JSONObject jsonObject = new JSONObject(decryptionResponse);
                    // Missing keys read as -1 or false. dealNeedDownloadView treats that as an
                    // activity of no known type, which ends in the free-download label.
                    mActivityID = jsonObject.optInt("activityId", -1);
                    mActivityType = jsonObject.optInt("activityType", -1);
                    mActivitySysTime = MethodUtil.getInstance().date2TimeStamp(JSONObjectHelper.optString(jsonObject,"sysTime"));
                    mActivityEndTime = MethodUtil.getInstance().date2TimeStamp(JSONObjectHelper.optString(jsonObject,"endTime"));
                    mPayMoney = jsonObject.optBoolean("payMoney", false);
                    mPayActivationCode = jsonObject.optBoolean("payActivationCode", false);
                    mNormalPriceType = jsonObject.optInt("normalPriceType", -1);
                    mDiscountPriceType = jsonObject.optInt("discountPriceType", -1);
                    mActivationType = jsonObject.optInt("activationType", -1);
                    mNormalPrice = jsonObject.optInt("normalPrice", -1);
                    mDiscountPrice = jsonObject.optInt("discountPrice", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                mIsShowLoadFailed = true;
            }
        });
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    /**
     * Sends the praise as a POST with an encrypted body of comment id and user id. If the server
     * rejects it, the request fails or there is no network, the clicked comment is stored in the
     * offline cache with operate type REFRESH_COMMENT. onBookCommentPrasie has already updated the
     * list entry.
     */
    private void praiseBookComment(final int bookCommentID) {
        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.PRAISE_BOOK_COMMENT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response)) {
                        uploadBookCommentToCache(REFRESH_COMMENT);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    uploadBookCommentToCache(REFRESH_COMMENT);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // The body is built when the request asks for it, so the login user id is read
                    // at send time.
                    HashMap<String, Object> map = new HashMap<>(16);
                    map.put("bcId", bookCommentID);
                    map.put("userId", MXRDBManager.getInstance(BookDetailActivity.this).getLoginUserID());
                    return encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(mxrRequest);
        } else {
            uploadBookCommentToCache(REFRESH_COMMENT);
        }
    }

    /**
     * Mirror of praiseBookComment. Failures are cached as REFRESH_GRADE_STATUS, which
     * findDataFromFile pairs with a cached praise of the same comment.
     */
    private void cancelPraiseBookComment(final int bookCommentID) {
        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.CANCEL_PRAISE_BOOK_COMMENT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response)) {
                        uploadBookCommentToCache(REFRESH_GRADE_STATUS);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    uploadBookCommentToCache(REFRESH_GRADE_STATUS);
                }
            }) {
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> map = new HashMap<>(16);
                    map.put("bcId", bookCommentID);
                    map.put("userId", MXRDBManager.getInstance(BookDetailActivity.this).getLoginUserID());
                    return encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(mxrRequest);
        } else {
            uploadBookCommentToCache(REFRESH_GRADE_STATUS);
        }
    }

    /**
     * Scales the view from 1 to 1.5 around its centre for 500 ms, then hides it and redraws the
     * comment list so the new counts from mList appear.
     */
    private void startBookCommentPraiseAnimation(final View view) {
        Animation animation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                addComments();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The count is lowered and the hints updated before the outcome is known, on every path,
     * clamped at 0: 10 comments become 9 and the look-more link hides. A server rejection, a
     * network error or no network caches the delete as operate type 15, which also removes the
     * item from the list. A success removes it directly.
     */
    private void delComment(final int commentID) {
        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_COMMENT_DELETE, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    mCount--;
                    if (mCount < 0) {
                        mCount = 0;
                    }
                    if (mCount == 0) {
                        mTvNoComment.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoComment.setVisibility(View.GONE);
                    }
                    setCommentNum();

                    if (mCount >= 10) {
                        mTvLookMore.setVisibility(View.VISIBLE);
                    } else {
                        mTvLookMore.setVisibility(View.GONE);
                    }

                    if (ResponseHelper.isErrorResponse(response)) {
                        uploadBookCommentToCache(15);
                        return;
                    }
                    // Guarded so that an empty list is not asked for an index.
                    if(mList != null && !mList.isEmpty()){//防止异常
                        mList.remove(getClickCommentIndex());
                        addComments();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mCount--;
                    if (mCount < 0) {
                        mCount = 0;
                    }
                    if (mCount == 0) {
                        mTvNoComment.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoComment.setVisibility(View.GONE);
                    }
                    setCommentNum();

                    if (mCount >= 10) {
                        mTvLookMore.setVisibility(View.VISIBLE);
                    } else {
                        mTvLookMore.setVisibility(View.GONE);
                    }
                    MXRDebug.print("error");
                    uploadBookCommentToCache(15);
                }
            }) {
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> map = new HashMap<>(16);
                    map.put("bcId", commentID);
                    map.put("userId", MXRDBManager.getInstance(BookDetailActivity.this).getLoginUserID());
                    return encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(mxrRequest);
        } else {
            mCount--;
            if (mCount < 0) {
                mCount = 0;
            }
            if (mCount == 0) {
                mTvNoComment.setVisibility(View.VISIBLE);
            } else {
                mTvNoComment.setVisibility(View.GONE);
            }
            setCommentNum();

            if (mCount >= 10) {
                mTvLookMore.setVisibility(View.VISIBLE);
            } else {
                mTvLookMore.setVisibility(View.GONE);
            }
            uploadBookCommentToCache(15);
        }

    }

    /**
     * Caches the operation for the comment at getClickCommentIndex.
     */
    private void uploadBookCommentToCache(int operate) {
        uploadBookCommentToCache(mList.get(getClickCommentIndex()), operate);
    }

    /**
     * Stamps the entry with the logged-in user, the operate type and the GUID, then merges it into
     * the cache file. For a delete (15) the clicked comment is also removed from the shown list.
     */
    private void uploadBookCommentToCache(BookComment bookComment, int operate) {
        User user = MXRDBManager.getInstance(this).getUserIfExist();
        bookComment.setLoginUserId(user.getUserID());
        bookComment.setLoginUserName(user.getName());
        bookComment.setOperateType(operate);
        bookComment.setBookGUID(mBookGUID);
        findDataFromFile(bookComment);
        if (operate == 15) {//防止list异常
            if(mList != null && !mList.isEmpty()){
                mList.remove(getClickCommentIndex());
                addComments();
            }
        }
    }

    /**
     * Bus event for a comment posted from this page. The reply dialog is closed, the comment goes
     * first in the list, stars on it set the grade, and the count and hints are updated. A comment
     * marked as cached was not uploaded, so it is stored with operate type 14 for later sending.
     */
    @Subscribe
    public void dealBookCommentContent(BookComment bookComment) {
        if ("BookDetailActivity".equals(bookComment.getFromWhere())) {
            if (messageComment != null && messageComment.isVisible()) {
                messageComment.mEditTextCommentText.setText("");
                messageComment.dismiss();
                messageComment = null;
            }
            mList.add(0, bookComment);
            //带星级的评论
            if(bookComment.getStarNum() > 0) {
                mHasGrade = true;
                mUserClickedStarsNum = bookComment.getStarNum();
            }

            addComments();
            mCount++;
            setCommentNum();
            if (mCount >= 10) {
                mTvLookMore.setVisibility(View.VISIBLE);
            } else {
                mTvLookMore.setVisibility(View.GONE);
            }
            if (mCount == 0) {
                mTvNoComment.setVisibility(View.VISIBLE);
            } else {
                mTvNoComment.setVisibility(View.GONE);
            }
            if (bookComment.isCache()) {
                uploadBookCommentToCache(bookComment, 14);
            }
        }
    }

    /**
     * Replaces the list with the one from the bus and sets mCount to its size, not to a server
     * total. With a null event the list is only cleared and redrawn.
     */
    @Subscribe
    public void refreshCommentList(BusBookComment busBookComment) {
        mList.clear();
        if (busBookComment != null) {
            mList.addAll(busBookComment.getBookCommentList());
            mCount = mList.size();
            setCommentNum();
            if (mCount >= 10) {
                mTvLookMore.setVisibility(View.VISIBLE);
            } else {
                mTvLookMore.setVisibility(View.GONE);
            }
            if (mCount == 0) {
                mTvNoComment.setVisibility(View.VISIBLE);
            } else {
                mTvNoComment.setVisibility(View.GONE);
            }
        }
        addComments();
    }

    /**
     * Working copy of the offline comment cache, reloaded from the file on each merge.
     */
    private List<BookComment> mUnUploadBookCommentList;

    /**
     * Reads the pending comment operations from the cache file, merges the new one and writes the
     * whole list back. A praise (12) or cancel (13) for a comment that already has one pending
     * removes the pending entry and is not added, so praising and then cancelling offline leaves
     * nothing to send. A delete (15) of a comment created offline (14, same client uuid) removes
     * both. Anything else is appended, and unreadable content starts from an empty list.
     */
    private void findDataFromFile(BookComment bookComment) {
        mUnUploadBookCommentList.clear();
        String content = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.optJSONObject(i);
                    BookComment unUploadBookComment = JSONBuild.getInstance().getBookCommentFromJsonObject(data);
                    mUnUploadBookCommentList.add(unUploadBookComment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isfind = false;
        if (bookComment.getOperateType() == REFRESH_COMMENT || bookComment.getOperateType() == REFRESH_GRADE_STATUS) {
            Iterator<BookComment> iterator = mUnUploadBookCommentList.iterator();
            while (iterator.hasNext()) {
                BookComment tempComment = iterator.next();
                if (bookComment.getCommentID() == tempComment.getCommentID() && (tempComment.getOperateType() == REFRESH_COMMENT || tempComment.getOperateType() == REFRESH_GRADE_STATUS)) {
                    isfind = true;
                    iterator.remove();
                }
            }
            if (!isfind) {
                mUnUploadBookCommentList.add(bookComment);
            }
        } else if (bookComment.getOperateType() == 15) {
            Iterator<BookComment> iterator = mUnUploadBookCommentList.iterator();
            while (iterator.hasNext()) {
                BookComment tempComment = iterator.next();
                if (tempComment.getClientUuid() != null && tempComment.getClientUuid().equals(bookComment.getClientUuid()) && tempComment.getOperateType() == 14) {
                    iterator.remove();
                    isfind = true;
                }
            }
            if (!isfind) {
                mUnUploadBookCommentList.add(bookComment);
            }
        } else {
            mUnUploadBookCommentList.add(bookComment);
        }
        writerDataToFile();
    }

    /**
     * Stores the list as {"list":[...]}, converting each entry through its toString(), which must
     * therefore produce JSON.
     */
    private void writerDataToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mUnUploadBookCommentList.size(); i++) {
                JSONObject data = new JSONObject(mUnUploadBookCommentList.get(i).toString());
                jsonArray.put(data);
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE, jsonObject.toString());
    }

    /**
     * A login reloads the whole page, including the activation-dependent labels, and resumes a
     * pending subscription download.
     */
    @Subscribe
    public void refreshUserLogin(BusLogin busLogin) {
        requestServer();
    }

    /**
     * Once cached comments have been uploaded, the bus brings their server ids. Each cached
     * comment with a matching client uuid takes the id and loses its cached mark, so later actions
     * address it by id.
     */
    @Subscribe
    public void dealBookCommentBind(BusBookCommentBind busBookCommentBind) {
        ArrayList<BookCommentBind> bookCommentBindList = busBookCommentBind.getBookCommentBindList();
        for (BookComment bookComment : mList) {
            if (bookComment.isCache()) {
                for (BookCommentBind bookCommentBind : bookCommentBindList) {
                    if (bookCommentBind.getBCClientId().equals(bookComment.getClientUuid())) {
                        bookComment.setCommentID(bookCommentBind.getBCId());
                        bookComment.setCache(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Bus event for a reply posted from this page. The dialog is closed, the reply goes first in
     * every comment with the matching id, and that comment's reply count rises by one. A cached
     * reply is stored with operate type 16.
     */
    @Subscribe
    public void dealUserCommentContent(UserCommentContent userCommentContent) {
        if ("BookDetailActivity".equals(userCommentContent.getFromWhere())) {
            if (messageComment != null && messageComment.isVisible()) {
                messageComment.mEditTextCommentText.setText("");
                messageComment.dismiss();
                messageComment = null;
            }
            for (BookComment bookComment : mList) {
                if (bookComment.getCommentID() == userCommentContent.getCommentID()) {
                    ArrayList<UserCommentContent> commentReplyList = bookComment.getCommentReplyList();
                    if (commentReplyList != null) {
                        commentReplyList.add(0, userCommentContent);
                    } else {
                        commentReplyList = new ArrayList<>();
                        commentReplyList.add(userCommentContent);
                    }
                    bookComment.setCommentCount(bookComment.getCommentCount() + 1);
                    bookComment.setCommentReplyList(commentReplyList);
                }
            }
            addComments();
            if (userCommentContent.isCache()) {
                uploadUserCommentToCache(16, userCommentContent);
            }
        }
    }

    /**
     * Stamps the reply with the logged-in user and the operate type, then appends it to the reply
     * cache file.
     */
    private void uploadUserCommentToCache(int operate, UserCommentContent userCommentContent) {
        User user = MXRDBManager.getInstance(this).getUserIfExist();
        userCommentContent.setLoginUserId(user.getUserID());
        userCommentContent.setOperateType(operate);
        findUserCommentDataFromFile(userCommentContent);
    }

    private List<UserCommentContent> mUnUploadUserCommentList;

    /**
     * Unlike the comment cache, replies are not merged: the new one is always appended to what the
     * file holds.
     */
    private void findUserCommentDataFromFile(UserCommentContent userCommentContent) {
        mUnUploadUserCommentList.clear();
        String content = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.optJSONObject(i);
                    UserCommentContent unUploadUserComment = JSONBuild.getInstance().getUserCommentContentFromJsonObject(data);
                    mUnUploadUserCommentList.add(unUploadUserComment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUnUploadUserCommentList.add(userCommentContent);
        writerUserCommentDataToFile();
    }

    /**
     * Same format as writerDataToFile, written to the reply cache file.
     */
    private void writerUserCommentDataToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mUnUploadUserCommentList.size(); i++) {
                JSONObject data = new JSONObject(mUnUploadUserCommentList.get(i).toString());
                jsonArray.put(data);
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE, jsonObject.toString());
    }

    /**
     * Every way of closing the page sets the result here: RESULT_OK with BookGUID after a grade,
     * otherwise 1000.
     */
    @Override
    public void finish() {
        if(isGrade){
            Intent intent=new Intent();
            intent.putExtra("BookGUID",mBookGUID);
            setResult(RESULT_OK, intent);
        }
        else{
            setResult(1000);
        }
        super.finish();
    }

    /**
     * 点击标签跳转到标签书籍页面
     * @param v 点击的标签
     */
    @Override
    public void onLabelItemClick(View v) {
        // Uses its own 800 ms debounce. The clicked view carries its BookLabel as its tag; the
        // label's id and name open its book list.
        if(System.currentTimeMillis() - mClickLableTime < 800){
            return;
        }
        mClickLableTime = System.currentTimeMillis();
        DataStatistics.getInstance(this).detailLabelBtn();
        DataStatistics.getInstance(this).book_tag();
        Intent intent = new Intent(this, LabelBooksActivity.class);
        intent.putExtra("tagID",((BookLabel) v.getTag()).getBookLabelId());
        intent.putExtra("tagName", ((BookLabel) v.getTag()).getBookLabelName());
        this.startActivity(intent);
    }

    /**
     * Created in initData. It builds each comment row and reports row actions to the callbacks
     * below.
     */
    private BookDetailCommentSnippet mBookDetailCommentSnippet;


    //打开评论详情
    @Override
    public void onBookCommentContainer(BookComment bookComment) {
        // Remembers the comment and opens its detail screen for a result under REFRESH_COMMENT.
        mClickBookComment = bookComment;
        int commentID = mClickBookComment.getCommentID();
        Intent intent = new Intent(BookDetailActivity.this, UserCommentActivity.class);
        intent.putExtra("commentID", commentID);
        startActivityForResult(intent, REFRESH_COMMENT);


    }

    /**
     * Asks for confirmation in a dialog that back or an outside touch cannot cancel; only the
     * positive button deletes.
     */
    @Override
    public void onBookCommentDelete(final BookComment bookComment) {
        mClickBookComment = bookComment;

        mCurrentDialog=MaterialDialogUtil.getDialogCtrlView(this);
        ((MaterialDialog) mCurrentDialog).getBuilder().cancelable(false).content(R.string.sure_to_delete_dynamic_comment)
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        delComment(bookComment.getCommentID());
                    }
                }).negativeText(getResources().getString(R.string.cancel_message))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Toggles the praise at once in mList and in the row's views, then sends it. Un-praising
     * lowers the count and hides it at 0, so a count of 1 becomes 0 and disappears.
     */
    @Override
    public void onBookCommentPrasie(View view, BookComment bookComment) {
        mClickBookComment = bookComment;

        int index = getClickCommentIndex();
        if (!bookComment.isZan()) {
            praiseBookComment(bookComment.getCommentID());
            mList.get(index).setZan(true);
            mList.get(index).setZanCount(bookComment.getZanCount() + 1);
            ((ImageView) view.findViewById(R.id.iv_zan)).setImageResource(R.drawable.select_comment_zan_green_small);
            view.findViewById(R.id.tv_praise_ani).clearAnimation();
            view.findViewById(R.id.tv_count_zan).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_count_zan)).setText(String.valueOf(bookComment.getZanCount()));
            startBookCommentPraiseAnimation(view.findViewById(R.id.tv_praise_ani));
        } else {
            cancelPraiseBookComment(bookComment.getCommentID());
            mList.get(index).setZan(false);
            ((ImageView) view.findViewById(R.id.iv_zan)).setImageResource(R.drawable.select_comment_zan_gray_small);
            int zanCount = bookComment.getZanCount() - 1;
            if (zanCount <= 0) {
                view.findViewById(R.id.tv_count_zan).setVisibility(View.GONE);
                zanCount = 0;
            } else {
                view.findViewById(R.id.tv_count_zan).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_count_zan)).setText(String.valueOf(zanCount));
            }
            mList.get(index).setZanCount(zanCount);
            view.findViewById(R.id.tv_praise_ani).clearAnimation();
        }
    }

    /**
     * Opens the reply dialog with comment type 4, the comment id and its author's nickname.
     */
    @Override
    public void onBookCommentReply(BookComment bookComment) {
        DataStatistics.getInstance(this).detailReplyBtn();
        mClickBookComment = bookComment;
        String replayName = mClickBookComment.getNickname();
        showCommentDialog(4, String.valueOf(bookComment.getCommentID()),replayName);

    }

    /**
     * Shown while the collect request runs; stopLoadingDialog closes it after either outcome.
     */
    private void startLoadingDialog() {
        mLoadingDialog = PurchaseLoadingDialog.newInstance();
        mLoadingDialog.show(getSupportFragmentManager(), "PurchaseLoadingDialog");
    }

    private void stopLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Draws the three slots from currentPos and needs entries up to currentPos+2, so with 9 books
     * currentPos 6 draws indexes 6, 7 and 8. Load states -1 and 4 both show the plain download
     * state. Any other unknown state keeps the slot's previous type, while the percent still
     * updates.
     */
    private void setData() {
        if (mRecommendBooksList != null && mRecommendBooksList.size() > currentPos + 2) {

            StoreBook storeBook = mRecommendBooksList.get(currentPos);
            PicassoManager.getInstance().displayBookIcon(storeBook.getCoverImagePath(), mIvRecommendBookIcon1);
            mTvRecommendBookTitle1.setText(ARUtil.getInstance().stringFilter(storeBook.getBookName()));
            switch (storeBook.getLoadState()) {
                case -2:
                    mCpDownloadState1.setStateType(-2);
                    break;
                case -1:
                case 4:
                    mCpDownloadState1.setStateType(-1);
                    break;
                case 0:
                    mCpDownloadState1.setStateType(0);
                    break;
                case 1:
                    mCpDownloadState1.setStateType(1);
                    break;
                case 2:
                    mCpDownloadState1.setStateType(2);
                    break;
                case 3:
                    mCpDownloadState1.setStateType(3);
                    break;
            }
            mCpDownloadState1.setProgress(storeBook.getDownloadPercent());
            mCpDownloadState1.setEnabled(true);

            StoreBook storeBook2 = mRecommendBooksList.get(currentPos+1);
            PicassoManager.getInstance().displayBookIcon(storeBook2.getCoverImagePath(), mIvRecommendBookIcon2);
            mTvRecommendBookTitle2.setText(ARUtil.getInstance().stringFilter(storeBook2.getBookName()));
            switch (storeBook2.getLoadState()) {
                case -2:
                    mCpDownloadState2.setStateType(-2);
                    break;
                case -1:
                case 4:
                    mCpDownloadState2.setStateType(-1);
                    break;
                case 0:
                    mCpDownloadState2.setStateType(0);
                    break;
                case 1:
                    mCpDownloadState2.setStateType(1);
                    break;
                case 2:
                    mCpDownloadState2.setStateType(2);
                    break;
                case 3:
                    mCpDownloadState2.setStateType(3);
                    break;
            }
            mCpDownloadState2.setProgress(storeBook2.getDownloadPercent());
            mCpDownloadState2.setEnabled(true);

            StoreBook storeBook3 = mRecommendBooksList.get(currentPos+2);
            PicassoManager.getInstance().displayBookIcon(storeBook3.getCoverImagePath(), mIvRecommendBookIcon3);
            mTvRecommendBookTitle3.setText(ARUtil.getInstance().stringFilter(storeBook3.getBookName()));
            switch (storeBook3.getLoadState()) {
                case -2:
                    mCpDownloadState3.setStateType(-2);
                    break;
                case -1:
                case 4:
                    mCpDownloadState3.setStateType(-1);
                    break;
                case 0:
                    mCpDownloadState3.setStateType(0);
                    break;
                case 1:
                    mCpDownloadState3.setStateType(1);
                    break;
                case 2:
                    mCpDownloadState3.setStateType(2);
                    break;
                case 3:
                    mCpDownloadState3.setStateType(3);
                    break;
            }
            mCpDownloadState3.setProgress(storeBook3.getDownloadPercent());
            mCpDownloadState3.setEnabled(true);
        }
    }

    /**
     * Merges local database state into the recommendation entries by GUID. A book needing an
     * update gets -2, a finished one gets 3 and 100, and others get their state and a percent
     * recomputed from cached progress. With false, metadata such as type, size and unlock type is
     * copied as well. That makes bookType non-empty and lets the download click skip the detail
     * request.
     */
    private void refreshBookState(boolean isOnlyRefreshBookState) {
        if (mRecommendBooksList == null || mRecommendBooksList.size() == 0) {
            return;
        }
        List<Book> bookList = MXRDBManager.getInstance(this).getAllBooks();
        if (bookList == null || bookList.size() == 0) {
            return;
        }
        for (Book temp : bookList) {
            if (temp == null) {
                continue;
            }
            // The database object is marked as well, though only the recommendation entry is
            // drawn.
            if (temp.isNeedUpdate()) {
                temp.setLoadState(-2);
            }
            synchronized (mListLock) {
                for (StoreBook bookItem : mRecommendBooksList) {
                    if (temp.getGUID().equals(bookItem.getGUID())) {
                        if (temp.isNeedUpdate()) {
                            bookItem.setLoadState(-2);
                        } else if ((temp.getDownloadPercent() >= 100) || temp.getLoadState() == 3) {
                            bookItem.setLoadState(3);
                            bookItem.setDownloadPercent(100);
                        } else {
                            resetDownloadPercent(temp);
                            bookItem.setLoadState(temp.getLoadState());
                            bookItem.setDownloadPercent(temp.getDownloadPercent());
                        }
                        if (!isOnlyRefreshBookState) {
                            bookItem.setId(temp.getID());
                            bookItem.setBookId(temp.getBookID());
                            bookItem.setDownloadTimes((int) temp.getDownloadTime());
                            bookItem.setBookReadTimes((int) temp.getReadTime());
                            bookItem.setBookSize(temp.getBookSize());
                            bookItem.setBookPress(temp.getPressID());
                            bookItem.setBookType(temp.getBookType());
                            bookItem.setCreateDate(temp.getCreateDate());
                            bookItem.setAppDownloadPath(temp.getPath());
                            bookItem.setFileListURL(temp.getFileListURL());
                            bookItem.setSerialNum(temp.getSerialNum());
                            bookItem.setUnlockType(temp.getUnlockType());
                            bookItem.setBookTagList(temp.getBookTagList());
                            bookItem.setBookListID(temp.getBookListID());
                            bookItem.setLockedPage(temp.getLockedPage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes the percent of an unfinished book from cached bytes: 3,000,000 of 12,000,000
     * bytes gives 25.0. Bytes above the book size are capped, and zero bytes or a zero size give
     * 0.
     */
    private void resetDownloadPercent(Book temp) {
        if (temp.getDownloadPercent() < 100) {
            long downloadProgress = DownloadHelper.getInstance().getCachedProgressData(temp.getGUID());
            if (downloadProgress > temp.getBookSize()) {
                downloadProgress = temp.getBookSize();
            }
            if (downloadProgress != 0 && temp.getBookSize() != 0) {
                temp.setDownloadPercent((float) downloadProgress * 100 / temp.getBookSize());
            } else {
                temp.setDownloadPercent(0);
            }
        } else {
            temp.setDownloadPercent(100);
        }
    }

    /**
     * Full detail for a recommendation that was clicked before it was merged. It replaces the
     * entry at the same index under the list lock, then starts the unlock and download with source
     * 3.
     */
    @Override
    public void onDetailSuccess(Book book) {
        if (book != null) {
            StoreBook storeBook = ConversionUtils.bookToStoreBook(book);
            synchronized (mListLock) {
                for (int i = 0; i < mRecommendBooksList.size(); i++) {
                    StoreBook bookItem = mRecommendBooksList.get(i);
                    if (book.getGUID().equals(bookItem.getGUID())) {
                        mRecommendBooksList.remove(i);
                        mRecommendBooksList.add(i, storeBook);
                        break;
                    }
                }
            }
            mUnlockBook = new UnlockBook(BookDetailActivity.this, storeBook);
            mUnlockBook.unLockAndDownload(3);
        }
    }

    /**
     * Only a toast is shown; the slot stays as it was and the user can tap again.
     */
    @Override
    public void onDetailFailed(VolleyError error) {
        Toast.makeText(this, getString(R.string.get_book_detail_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * 详情页正确展示引导图
     */
    private void showGuide() {
        if (mStoreBook != null) {
            if (ARUtil.getInstance().getBookDetailGuide(this, mStoreBook.getBookType())) {
                mIvGuide.setVisibility(View.GONE);
            } else {
                mIvGuide.setVisibility(View.VISIBLE);
                if (mStoreBook.getBookType() != null) {
                    int bookType = -1;
                    switch (mStoreBook.getBookType()) {
                        case "0":
                            bookType = 0;
                            break;
                        case "1":
                            bookType = 1;
                            break;
                        case "4":
                            bookType = 2;
                            break;
                        case "107":
                            bookType = 3;
                            break;
                        case "105":
                            bookType = 4;
                            break;
                        case "103":
                            bookType = 5;
                            break;
                        case "5":
                            bookType = 6;
                            break;
                        case "106":
                            bookType = 7;
                            break;
                    }
                    switch (bookType) {
                        case 0:
                            mIvGuide.setImageResource(R.drawable.guide_book_detail_normal);
                            break;
                        case 1:
                            mIvGuide.setImageResource(R.drawable.guide_book_detail_hand_draw);
                            break;
                        case 2:
                            mIvGuide.setImageResource(R.drawable.guide_book_detail_color_egg);
                            break;
                        case 3:
                        case 4:
                            mIvGuide.setImageResource(R.drawable.guide_book_detail_glasses_safety);
                            break;
                        case 5:
                        case 6:
                            mIvGuide.setImageResource(R.drawable.guide_book_detail_rzk);
                            break;
                        case 7:
                            mIvGuide.setImageResource(R.drawable.guide_book_detail_curriculum_schedule);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 绘本视频地址
     */
    private String getVideoUrl() {
        String url = "";
        int type = -1;
        switch (mStoreBook.getBookType()) {
            case "0":
                type = 0;
                break;
            case "106":
                type = 1;
                break;
            case "4":
                type = 2;
                break;
            case "103":
                type = 3;
                break;
            case "5":
                type = 4;
                break;
            case "1":
                type = 5;
                break;
            case "105":
                type = 6;
                break;
            case "107":
                type = 7;
                break;
        }
        switch (type) {
            case 0:
                url = "http://video.example/book/instruction/new/点读书.mp4";
                break;
            case 1:
                url = "http://video.example/book/instruction/new/4D课程表.mp4";
                break;
            case 2:
                url = "http://video.example/book/instruction/new/4D彩蛋.mp4";
                break;
            case 3:
                url = "http://video.example/book/instruction/new/4D认知卡.mp4";
                break;
            case 4:
                url = "http://video.example/book/instruction/new/4D认知卡B.mp4";
                break;
            case 5:
                url = "http://video.example/book/instruction/new/绘本.mp4";
                break;
            case 6:
            case 7:
                url = "http://video.example/book/instruction/new/4D魔镜.mp4";
                break;
        }
        return url;
    }

    /**
     * Clamps a negative count to 0. Zero shows the plain comment label; any other count shows the
     * label with the number.
     */
    private void setCommentNum() {
        if (mCount < 0) {
            mCount = 0;
        }
        if (mCount == 0) {
            mTvComment.setText(R.string.str_comment);
        } else {
            mTvComment.setText(getString(R.string.comment_num, mCount));
        }
    }

    /**
     * Shares the book through the share screen (ShareActivity, SHARE_TYPE_BOOK). The cover shown
     * here is the share picture, saved as bookIcon.png; before it has loaded the screen gets the
     * cover's address.
     */
    private void goShare() {
        // bookIcon.png is one fixed file, so each share overwrites the previous picture. The
        // remote cover address is still sent as book_real_path when the file is used.
        String path = mStoreBook.getCoverImagePath();
        Bitmap cover = getShareBitmap();
        if (cover != null) {
            path = MXRConstant.APP_ROOT_PATH + "bookIcon.png";
            ARUtil.getInstance().savePicture(path, cover, 100);
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shareType", ShareActivity.SHARE_TYPE_BOOK);
        intent.putExtra("path", path);
        intent.putExtra("guid", mStoreBook.getGUID());
        intent.putExtra("bookName", mStoreBook.getBookName());
        intent.putExtra("shareTitles", mStoreBook.getBookName());
        intent.putExtra("bookType", mStoreBook.getBookType());
        intent.putExtra("pressID", mStoreBook.getPressID());
        intent.putExtra("bookDesc", mStoreBook.getBookDesc());
        intent.putExtra("book_real_path", mStoreBook.getCoverImagePath());
        startActivity(intent);
    }

    private void setRightConer() {
    }

}
