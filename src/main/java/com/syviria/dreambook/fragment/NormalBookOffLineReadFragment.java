/*
 * Runs the offline reader screen for a normal book, along with the user-added pages that sit after
 * some of its original pages. onCreateView inflates a layout chosen by book type, registers a
 * receiver for scan unlocks, restores the saved page index and starts the read-through download.
 * onDestroyView saves the page index and unregisters the receiver and the download listener.
 * Navigation keeps mCurrentImageIndex (the original page) and mCurrentCustomMarker with its add
 * index (the added page) in step, and maps the pair onto the thumbnail strip. Other flows share
 * this state: continuous reading walks mOrderViews through mAudioIndex, page downloads report
 * through pageLoad, and setPageNav gates pages behind payment or chapter tests.
 */
package com.syviria.dreambook.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.collection.MXRDataCollect;
import com.syviria.common.utils.DensityUtil;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.TestTipActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BookMarker;
import com.syviria.dreambook.model.CardCourse;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.CustomMarker;
import com.syviria.dreambook.model.CustomMarkers;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Page;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookReadingLogUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MxrLoadPageManager;
import com.syviria.dreambook.util.knowledgetree.UnlockTestUtil;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.widget.CatalogPopupWindow;
import com.syviria.dreambook.view.widget.FaceRecordView;
import com.syviria.dreambook.view.widget.MattingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

/**
 * Extends OffLineReadFragment, so page switching, button views and the thumbnail strip come from
 * the superclass. This class adds custom-marker navigation on top of them, and also acts as the
 * catalog item listener and the page download listener.
 */
public class NormalBookOffLineReadFragment extends OffLineReadFragment implements
        View.OnClickListener, CatalogPopupWindow.ItemClick, MxrLoadPageManager.LoadPageListener {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult.
     * KNOWLEDGE_REQUEST comes back from TestTipActivity and LOGIN from LoginActivity.
     */
    private final static int KNOWLEDGE_REQUEST = 3;
    private final static int LOGIN=4;
    private final String READING_LOG_NAME = "/reading_log.json";
    /**
     * The log file name is appended to mContext.getBookPath() both when the read index is read and
     * when it is saved. It is kept in a protected field, so a subclass can store its index in
     * another file.
     */
    protected String reading_log_name = this.READING_LOG_NAME;

    protected View mMxbLayout = null;

    protected View mHideDeleteLayout = null;
    protected ImageView mHideDeleteArrow = null;
    private ImageView mHideDeleteArrowImg = null;
    protected View mDefaultOperationView = null;
    private View mDefaultView = null;
    private TextView mDefaultTextView = null;
    protected View mCustomOperationView = null;
    private View mCustomView = null;
    private TextView mCustomTextView = null;
    protected View mLookView = null;
    private LinearLayout mGoldNumView = null;
    protected ImageView mContinueReadView = null;
    protected ImageView mContinueRead1View = null;
    private ImageView mReadThrough = null;
    private LinearLayout ll_continue_read_1 = null;
    private TextView tv_continue_read_1_txt = null;
    /**
     * Set only by setContinueReadState. onClick uses it together with mIsReadingPause to decide
     * whether a press on the continue-read button starts or stops reading.
     */
    private boolean mIsContinueReading = false;
    /**
     * Set when a continue-read press pauses audio that is playing. It is cleared only in
     * onCreateView and onDestroyView.
     */
    private boolean mIsReadingPause = false;
    /**
     * Position in mOrderViews of the next button that continuous reading will play. It is reset to
     * 0 when reading starts, stops or moves to a new page.
     */
    private int mAudioIndex = 0;

    private ScanUnlockBroadcastReceiver receiver;
    private MaterialProgressBar mLoadProgress;

    /**
     * Chapters parsed from the book XML. Their list order is used as chapter position by the
     * catalog, by setPageNav's gating and by the "next chapter" jump in onActivityResult.
     */
    ArrayList<CardCourse> mCardCourses;

    private FrameLayout mFaceRecordParentView = null;
    private FaceRecordView mFaceRecordView = null;
    protected View mCardAnswerParentView = null;
    private CardCourse mCardCourse;
    private View mPracticeView;
    private View mDeletePageView;
    private CustomMarker mCurrentCustomMarker = null;
    private CatalogPopupWindow mCatalogPopupWindow;
    /**
     * Time of the last accepted click. onClick ignores any click that comes within 800 ms of it,
     * whichever view is clicked.
     */
    private long mCurrentClickTime;
    /**
     * Holds the chapter whose test was asked for while the user was logged out, so the LOGIN
     * result can open that test after login.
     */
    private CardCourse mTempCardCourse;
    private View mLockPageView = null;
    /**
     * Which layer of buttons continuous reading is playing now. Hiding the default or the custom
     * layer stops reading only when that same layer is the one playing.
     */
    private PLAY_TYPE mPlayType = PLAY_TYPE.STOP;
    /**
     * Highest progress reported so far for each download URL. pageLoad uses it so the bar never
     * moves backwards when an older, lower value arrives.
     */
    private ArrayMap<String, Float> mPageLoadProgress = new ArrayMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered before the null-container return, so it is registered even
        // when no view is built. onDestroyView unregisters it inside a try block.
        receiver = new ScanUnlockBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(".scan_unlock_book");//只有持有相同的action的接受者才能接收此广播
        //设置最高优先级,防止有序广播被打断
        filter.setPriority(Integer.MAX_VALUE);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // Starts at -1 so that the first real card index seen by setAddPageNav always counts as a
        // change.
        mCurrentCardIndex = -1;
        if (container == null) {
            return null;
        }
        mIsContinueReading = false;
        mIsReadingPause = false;
        if (mContext.getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK) {
            mRootView = inflater.inflate(R.layout.fragment_ecnu_book_offline_layout, container, false);
        } else {
            mRootView = inflater.inflate(R.layout.fragment_normal_book_offline_layout, container, false);
        }
        // initView reads mArrawView, mBookNameView and mMaxDragSize, which this class never
        // assigns. That is why it runs after the superclass call and after mRootView is set.
        super.onCreateView(inflater, container, savedInstanceState);
        initView(mRootView);
        mContext.setStarState();
        showSuperAccountDelete();
        // Only normal books restore the last read page. The jump is posted on the root view 100 ms
        // later, so changePage runs on the UI thread after this method returns.
        if (mContext.getBookType() == MXRConstant.BOOK_TYPE.NORMAL_BOOK) {
            mRootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    changePage(BookReadingLogUtil.getReadIndex(mContext.getBookPath() + reading_log_name));
                }
            }, 100);
        }

        // Read-through stays disabled until the zip is on disk. If the zip is missing, the
        // download finishes later through pageLoad.
        loadReadThrough();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MattingView needs the fragment's resume and pause forwarded to it. Other default parent
        // views get nothing.
        if (mDefaultParentView instanceof MattingView) {
            ((MattingView) mDefaultParentView).onResume();
        }
        // isLocked is set when setPageNav hits a locked page and shows the pay view. On resume the
        // pay view is shown once more and the flag is cleared, because inside this branch negating
        // it always yields false.
        if (isLocked) {
            showPayCoinView();
            isLocked = !isLocked;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDefaultParentView instanceof MattingView) {
            ((MattingView) mDefaultParentView).onPause();
        }
    }

    @Override
    public void onDestroyView() {
        mIsContinueReading = false;
        mIsReadingPause = false;
        // Saved to the same file that onCreateView reads, so the next visit reopens at this
        // original page index. Added pages are not recorded.
        BookReadingLogUtil.saveReadIndex(mContext.getBookPath() + reading_log_name, mCurrentImageIndex);
        // Clears the download listener so that pageLoad is no longer called on this fragment after
        // its views are gone.
        MxrLoadPageManager.getInstance().setLoadPageListener(null);
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        if (mFaceRecordView != null) {
            mFaceRecordView.release();
        }
        super.onDestroyView();
    }

    //下载阅读探索资源
    private void loadReadThrough() {
        // 阅读探索为空时,说明没有阅读探索, 要去下载阅读探索资源
        if (!FileOperator.isFileExist(mContext.getBookPath() + File.separator + "readThrough.zip")
                && mContext != null) {
            // Starts the download and marks read-through as unavailable. pageLoad turns it back on
            // when it is told that "readThrough.zip" has finished.
            MxrLoadPageManager.getInstance().startLoadReadThrough(mContext.getGUID());
            mIsReadThroughEnabled = false;
        } else {
            mIsReadThroughEnabled = true;
        }
    }

    /**
     * Download progress callback. It is only set up while this fragment is the listener registered
     * in initView.
     */
    public void pageLoad(String url, float process, boolean isFinish) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The read-through download is recognised by an exact match on the bare name
        // "readThrough.zip". Its progress is never shown on the bar.
        if ("readThrough.zip".equals(url) && isFinish) {
            mIsReadThroughEnabled = true;
            return;
        }
        String folderName = FileOperator.getFileNameByPath(url);
        // The last path segment with ".zip" removed, compared with the current marker's folder
        // name. For example "page12.zip" becomes "page12".
        if (folderName.endsWith(".zip")) {
            folderName = folderName.substring(0, folderName.length() - 4);
        }
        // Progress for pages other than the one on screen is ignored and not stored. When the user
        // turns to a page, its bar therefore starts from what setLoadViewState shows.
        if (mCurrentMarker != null && mCurrentMarker.getFolderName().equals(folderName)) {
            Float progressInt = mPageLoadProgress.get(url);
            // A report lower than the highest one stored only redraws the stored value. For
            // example, with 60 stored and 40 reported, the bar shows 60 and nothing else happens.
            if (progressInt != null && progressInt > process) {
                mLoadProgress.setProgress(progressInt.intValue());
                return;
            }
            if (isFinish) {
                // When the current page finishes, the bar is hidden and the page buttons are
                // rebuilt so the new content can be used.
                stopLoad();
                resetButtonViews();
            } else {
                mPageLoadProgress.put(url, process);
                mLoadProgress.setProgress((int) process);
            }
        }
    }

    private void startLoad() {
        if (mLoadProgress == null) {
            return;
        }
        // Starts from zero on every new download, so a bar left over from an earlier page does not
        // show stale progress.
        mLoadProgress.setProgress(0);
        mLoadProgress.setVisibility(View.VISIBLE);
    }

    private void stopLoad() {
        if (mLoadProgress == null) {
            return;
        }
        mLoadProgress.setVisibility(View.GONE);
    }

    /**
     * Adding a custom button turns the custom layer on. The operation view is re-enabled only when
     * its alpha is exactly 0.3f, the value the disable paths set.
     */
    @Override
    public void addCustomButton(String path, int btnType) {
        super.addCustomButton(path, btnType);
        mCustomFlag = true;
        if (mCustomOperationView.getAlpha() == 0.3f) {
            setCustomOperationViewEnable(true);
        }
    }

    protected void initView(View view) {
        mMxbLayout = view.findViewById(R.id.ll_offline_mxb);
        mHideDeleteLayout = view.findViewById(R.id.ll_delete_hide);

        // mHideDeleteArrow and mHideDeleteArrowImg both point at the view R.id.arrow_delete_hide.
        // The first receives clicks and the second has its image swapped by hideDeleteArrow and
        // showDeleteArrow.
        mHideDeleteArrow = (ImageView) view.findViewById(R.id.arrow_delete_hide);
        if (mHideDeleteArrow != null)
            mHideDeleteArrow.setOnClickListener(this);

        mDefaultView = view.findViewById(R.id.iv_default);
        mCustomView = view.findViewById(R.id.iv_custom);
        mDefaultTextView = (TextView) view.findViewById(R.id.tv_default);
        mCustomTextView = (TextView) view.findViewById(R.id.tv_custom);
        mHideDeleteArrowImg = (ImageView) view.findViewById(R.id.arrow_delete_hide);
        mDefaultOperationView = view.findViewById(R.id.ll_default);
        mCustomOperationView = view.findViewById(R.id.ll_custom);
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        ll_explore = (LinearLayout) view.findViewById(R.id.ll_explore);
        mExploreView = view.findViewById(R.id.iv_explore);
        mExploreView.setOnClickListener(this);
        mGoldNumView = (LinearLayout) view.findViewById(R.id.ll_number_container);
        mDefaultOperationView.setOnClickListener(this);
        mCustomOperationView.setOnClickListener(this);

        mFaceRecordParentView = (FrameLayout) view.findViewById(R.id.fl_face_record_parent);
        // The face-record player is built inside its own parent frame and bounded by mMaxDragSize.
        // onDestroyView releases it.
        mFaceRecordView = new FaceRecordView(mContext, mFaceRecordParentView,
                mMaxDragSize);

        mCardAnswerParentView = view.findViewById(R.id.fl_card_answer_parent);

        mDeletePageView = view.findViewById(R.id.iv_emergency_delete);
        mDeletePageView.setOnClickListener(this);
        mLockPageView = view.findViewById(R.id.iv_lock_page);

        mCardCourses = XMLParse.getInstance().getCardCourses();
        // The catalog popup exists only for normal books with more than two chapters. In that case
        // the title shows the catalog label and both the title and the arrow open the popup.
        if (mCardCourses.size() > 2 && mContext.isNormalBook()) {
            mCatalogPopupWindow = new CatalogPopupWindow(mContext);
            mCatalogPopupWindow.setOnItemClickListener(this);
            mCatalogPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup any way, including a tap outside it, puts the down
                    // arrow back: the green one when mContext.isOrientation() is true, the plain
                    // one otherwise.
                    if (mContext.isOrientation()) {
                        mArrawView.setImageResource(R.drawable.arrow_green_down);
                    } else {
                        mArrawView.setImageResource(R.drawable.arrow_down);
                    }
                }
            });
            mArrawView.setVisibility(View.VISIBLE);
            mBookNameView.setOnClickListener(this);
            mArrawView.setOnClickListener(this);
            mBookNameView.setText(R.string.mulu);
        }
        mContinueReadView = (ImageView) view.findViewById(R.id.iv_continue_read);
        mContinueRead1View = (ImageView) view.findViewById(R.id.iv_continue_read_1);
        mContinueRead1View.setOnClickListener(this);
        ll_continue_read_1 = (LinearLayout) view.findViewById(R.id.ll_continue_read_1);
        tv_continue_read_1_txt = (TextView) view.findViewById(R.id.tv_continue_read_1_txt);
        mReadThrough = (ImageView) view.findViewById(R.id.iv_read_through);
        mReadThrough.setOnClickListener(this);
        ll_read_through = (LinearLayout) view.findViewById(R.id.ll_read_through);
        mLoadProgress = (MaterialProgressBar) view.findViewById(R.id.load_progress);
        // DIY books get no explore, read-through or second continue-read button. All other books
        // show the explore button.
        if (!mContext.isDiyBook()) {
            mExploreView.setVisibility(View.VISIBLE);
            ll_explore.setVisibility(View.VISIBLE);
        } else {
            mReadThrough.setVisibility(View.GONE);
            ll_read_through.setVisibility(View.GONE);
            mExploreView.setVisibility(View.GONE);
            ll_explore.setVisibility(View.GONE);
            mContinueRead1View.setVisibility(View.GONE);
            ll_continue_read_1.setVisibility(View.GONE);
        }
        mPracticeView = view.findViewById(R.id.btn_practice);
        mPracticeView.setOnClickListener(this);

        // Registers this fragment so that pageLoad receives progress for page and read-through
        // downloads.
        MxrLoadPageManager.getInstance().setLoadPageListener(this);
        hideDeleteArrow();
        mMxbLayout.setVisibility(View.GONE);
        mContinueReadView.setVisibility(View.GONE);
        // Runs initExplore 200 ms later on the looper of the thread running initView.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initExplore();
            }
        }, 200);

    }

    public void initExplore() {
        // The book's read type picks the explore behaviour. Type 3 disables the explore button,
        // type 4 goes straight to the scan flow, and other values leave the button as initView set
        // it.
        int bookType = mContext.getBook().getBookReadType();
        if (bookType == 3) {
            mExploreView.setEnabled(false);
            mExploreView.setBackgroundResource(R.drawable.btn_explore_press);
        } else if (bookType == 4 && mContext != null) {
            // The "ecnu" preferences flag "is_camera_open" defaults to true. When it is false, a
            // camera dialog is shown instead of opening the scan.
            if (!mContext.getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS).getBoolean("is_camera_open", true)) {
                mContext.showCameraDialog();
            } else {
                DataStatistics.getInstance(mContext).BookStore_ReadScan_Click();
                stopFaceRecrodVideoIfNeeded(false);
                mContext.resetModelType();
                mContext.responseExploreClick();
            }
        }
    }

    /**
     * 超级账号可以删除已经被解锁的页
     */
    public boolean showSuperAccountDelete() {
        // Returns false only when the current page's marker ID is already in the book's deleted
        // list. It also shows or hides the delete button: only a user whose authority is 1 and
        // whose press IDs include the book's press, or whose press IDs are "all", can see it.
        final User user = MXRDBManager.getInstance(mContext).getUserIfExist();
        Book book = null;
        if (mContext != null) {
            book = MXRDBManager.getInstance(mContext).getBook(mContext.getGUID());
        }
        // With no stored user or book, the page counts as not deleted and the delete button is
        // left as it is.
        if (user == null || book == null)
            return true;
        String allPress = user.getUserPressIds();
        String bookPressID = book.getPressID();
        String markerID = mContext.getMarkerIDByIndex(mCurrentImageIndex);
        // Refreshes the shared deleted-marker list from the database before it is checked.
        // deletePage keeps this list as IDs joined by commas.
        mContext.mDeleteMarkerIds = book.getDeletedPageNos();
        // The && binds tighter than the ||, so a press-ID value of "all" grants the right whatever
        // the authority is.
        if (user.getUserAuthority() == 1 && mContext.isContainPressID(allPress, bookPressID) || "all".equals(allPress)) {//该用户是否有权限
            if (TextUtils.isEmpty(mContext.mDeleteMarkerIds)) {//已删除页为空,则可删除该页
                HashMap<String, BaseEvent> events = mContext.getEvents();
                hasBaseEvent(events, markerID);
                return true;
            }
            // 已删除页不包含该markerId,则可删除该页
            if (!mContext.isContainPressID(mContext.mDeleteMarkerIds, markerID)) {
                HashMap<String, BaseEvent> events = mContext.getEvents();
                hasBaseEvent(events, markerID);
                return true;
            } else {// 已删除页包含该markerId,则不可删除该页
                if (mDeletePageView != null)
                    mDeletePageView.setVisibility(View.GONE);
                return false;
            }
        } else {//该用户没有权限
            if (mDeletePageView != null)
                mDeletePageView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mContext.mDeleteMarkerIds)) {//已删除页为空
                return true;
            }
            // 已删除页不包含该markerId
            if (!mContext.isContainPressID(mContext.mDeleteMarkerIds, markerID)) {
                return true;
            } else {// 已删除页包含该markerId
                return false;
            }
        }
    }

    /**
     * 该页的跟踪事件存在且没有动作时隐藏删除按钮,否则显示
     *
     * @param events
     * @param markerID
     */
    private void hasBaseEvent(HashMap<String, BaseEvent> events, String markerID) {
        // The tracked event for a page is stored under this prefix followed by the marker ID;
        // marker "7", for example, gives "DE_EVENT_TRACKED+7".
        String EVENT = "DE_EVENT_TRACKED+";
        BaseEvent baseEvent = events.get(EVENT + markerID);
        if (baseEvent == null || baseEvent.getInstanceGroup().getActions().size() != 0) {
            mDeletePageView.setVisibility(View.VISIBLE);
        } else {
            mDeletePageView.setVisibility(View.GONE);
        }
    }

    /**
     * Explore and the second continue-read button are switched together. A disabled button drops
     * to 0.3 alpha and stops taking clicks.
     */
    public void setExploreViewEnabled(boolean isEnable) {
        mExploreView.setClickable(isEnable);
        mContinueRead1View.setClickable(isEnable);
        if (isEnable) {
            mExploreView.setAlpha(1);
            mContinueRead1View.setAlpha(1);
        } else {
            mExploreView.setAlpha(0.3f);
            mContinueRead1View.setAlpha(0.3f);
        }
    }

    /**
     * The 0.3f alpha set here is the exact value addCustomButton checks to decide whether to
     * re-enable the view.
     */
    protected void setCustomOperationViewEnable(boolean flag) {
        if (flag) {
            mCustomOperationView.setEnabled(true);
            mCustomOperationView.setAlpha(1.0f);
        } else {
            mCustomOperationView.setEnabled(false);
            mCustomOperationView.setAlpha(0.3f);
        }
    }

    /**
     * Shows the added page that mCurrentCustomMarker points at. It returns false when there is no
     * such page or no thumbnail view, and true otherwise, including when there is no custom marker
     * at all. When the add index is 0 it hands over to setPageNav.
     */
    private boolean setAddPageNav() {
        //首先记录当前阅读卡片的位置，如果当前卡片的位置有变化的情况下在提交暂停的数据
        String currentCardIndex = mPhotos.get(mCurrentImageIndex).getCardPageIndex();
        // Indexes of added pages contain "-", for example "5-2", and are skipped. For an original
        // card whose index differs from the last one, stats collection for the previous card is
        // stopped before the new index is recorded.
        if (!currentCardIndex.contains("-") && mCurrentCardIndex != Integer.parseInt(currentCardIndex)) {
            if (mContext != null) {
                MXRDataCollect.getInstance().readBookStop(mContext.getGUID());//暂停 上一个卡片的数据统计
                mCurrentCardIndex = Integer.parseInt(currentCardIndex);
            }
        }
        // With no custom marker nothing is shown here, and the caller goes on with the original
        // page.
        if (mCurrentCustomMarker != null) {
            // The left margin means the original page itself, so the normal page navigation, with
            // its lock and chapter checks, handles it.
            if (mCurrentCustomMarker.isScrollLeftMargin()) {
                return setPageNav();
            }
            this.setCardCourseOnScrollAddPage();
            PageMarker pageMarker = mCurrentCustomMarker.getPageMarkerByIndex();
            if (pageMarker != null) {
                clearOrderView();
                resetDeleteAddedPage(true);
                setCustomOperationViewVisible();
                ViewGroup viewGroup = this.getPhotoView();
                if (viewGroup == null) {
                    return false;
                }
                if (mCurrentPhotoView != null) {
                    mCurrentPhotoView.setTextColor(getResources().getColor(R.color.color_special_gray));
                }
                if (mCurrentThumbnailView != null) {
                    mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
                    // The previously selected thumbnail loses its highlight and gives back the
                    // extra width: 2 dp of padding on each side, 4 dp in all.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
                    int padding = DensityUtil.dip2px(mContext, 2);
                    layoutParams.width -= (2 * padding);
                    mCurrentThumbnailView.setLayoutParams(layoutParams);
                    mCurrentThumbnailView.setPadding(0, padding, 0, padding);
                }
                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                    mCurrentPhotoView = (TextView) viewGroup.findViewById(R.id.tv_photo_selected);
                    mCurrentPhotoView.setTextColor(getResources().getColor(R.color.white));

                    // The new thumbnail is found inside the view returned by getPhotoView. It
                    // gains the 4 dp of width and 2 dp of padding on every side, so its content
                    // size stays the same inside the highlight frame.
                    mCurrentThumbnailView = (ViewGroup) viewGroup.findViewById(R.id.fl_photo);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
                    int padding = DensityUtil.dip2px(mContext, 2);
                    layoutParams.width += (2 * padding);
                    mCurrentThumbnailView.setLayoutParams(layoutParams);
                    mCurrentThumbnailView.setPadding(padding, padding, padding, padding);
                    mCurrentThumbnailView.setBackground(getResources().getDrawable(R.drawable.book_thumb_bg));
                }
                this.resetLookView();

                if (mContext != null) {
                    // Added pages are shown from their own image URL, resolved with the book GUID,
                    // without animation flags.
                    setImageSwitch(pageMarker.getURL(mContext.getGUID()), false);
                }
                setCurrentPageButtonVisible();
                // The card subclass also refreshes its marker-dependent views when an added page
                // is shown.
                if (this instanceof CardOffLineReadFragment) {
                    ((CardOffLineReadFragment) this).setMarkerChangeViewInAddedPage();
                }
            } else {
                return false;
            }
        }
        return true;
    }


    /***
     * 根据当前自定义页所在的章节决定是否显示“做一做”按钮
     */
    private void setCardCourseOnScrollAddPage() {
        //按照当前MarkerIndex 来判断显示
        if (mCurrentCustomMarker != null) {

            // Finds the chapter of the added page's original page: the first chapter whose page
            // list contains that index. mCardCourse is cleared first, so a page with no chapter
            // hides the practice button instead of keeping the previous chapter.
            int mCurrentMarkerIndex = mCurrentCustomMarker.getPageIndex();
            List<Integer> pageInfoIndexs;
            mCardCourse = null;
            for (int i = 0; i < mCardCourses.size(); i++) {
                CardCourse cardCourse = mCardCourses.get(i);
                pageInfoIndexs = cardCourse.getPageIndexs();
                if (pageInfoIndexs.contains(mCurrentMarkerIndex)) {
                    mCardCourse = cardCourse;
                    break;
                }
            }
            if (mCardCourse != null && mCardCourse.getTestPaperCount() > 0) {
                mPracticeView.setVisibility(View.VISIBLE);
            } else {
                mPracticeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves back one step. Within a custom marker, the add index goes down by one, towards the
     * original page at index 0. From an original page, the step goes to the previous original
     * page; if that page has added pages, it lands on the last of them.
     */
    @Override
    public void toLeftScroll() {
        if (mCurrentCustomMarker != null) {
            if (mCurrentCustomMarker.isScrollLeftMargin()) {  // 如果已到customMarker的左边界
                // Example: from original page 3, where page 2 has 3 added pages, the view moves to
                // page 2's added page 3. With no marker on page 2, super.toLeftScroll performs a
                // plain move back.
                if (setCurrentLeftCustomMarker()) {
                    this.setCardCourseOnScrollAddPage();
                } else {
                    return;
                }
            } else {
                mCurrentCustomMarker.decCurrentAddPageIndex();
            }
        } else {
            if (setCurrentLeftCustomMarker()) {
                this.setCardCourseOnScrollAddPage();
            } else {
                return;
            }
        }
        if (mCurrentCustomMarker == null) {
            super.toLeftScroll();
        } else {
            toAddPageLeftScroll();
        }
    }

    /**
     * Returns false only on the first page. Otherwise it returns true even when the previous page
     * has no custom marker; in that case mCurrentImageIndex is left unchanged for
     * super.toLeftScroll to move.
     */
    private boolean setCurrentLeftCustomMarker() {
        if (mCurrentImageIndex == 0) {
            return false;
        }
        setCurrentCustomMarker(mCurrentImageIndex - 1);
        if (mCurrentCustomMarker != null) {
            mCurrentImageIndex -= 1;
            // getCurTotalNum is taken as the index of the last added page, so the view enters the
            // previous page from its far end.
            mCurrentCustomMarker.setCurrentAddPageIndex(mCurrentCustomMarker.getCurTotalNum());
        }
        return true;
    }

    /**
     * Animates the move to an added page, or back to the original page. The sound, the button
     * removal and the thumbnail scroll are all tied to the start and end of the in-animation.
     */
    private void toAddPageLeftScroll() {
        mContext.resetState();
        final Animation inAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.push_right_in);
        final Animation outAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.push_right_out);
        mContentView.setInAnimation(inAnim);
        mContentView.setOutAnimation(outAnim);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mContext.playAudio(R.raw.pageflip);
                mIsContentMoving = true;
                removeButtonViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the animation, added pages get the custom button views and the original
                // page gets its normal buttons. The strip then scrolls to this page's thumbnail
                // position.
                if (mCurrentCustomMarker != null && !mCurrentCustomMarker.isScrollLeftMargin()) {
                    resetAddPageButtonViews();
                } else {
                    resetButtonViews();
                }
                mPhotosHSV.scrollTo(mPhotosHSVPerWidth * getRealImageIndex(), 0);
                mIsContentMoving = false;
            }
        });

        // If the page cannot be shown, the animations are cleared so that nothing slides in.
        if (!setAddPageNav()) {
            mContentView.setInAnimation(null);
            mContentView.setOutAnimation(null);
            mContentView.clearAnimation();
        }
        // Tap handling on the content view depends on whether continuous reading is running.
        if (mContext.isContinueReading()) {
            showContentViewClick();
        } else {
            isHideContentViewClick();
        }
    }

    private boolean setCurrentRightCustomMarker() {
        if (mCurrentImageIndex == mPhotos.size() - 1) {
            mContext.stopContinueReadIfNeeded();
            return false;
        }
        setCurrentCustomMarker(mCurrentImageIndex + 1);
        if (mCurrentCustomMarker != null) {
            mCurrentImageIndex += 1;
        }

        return true;
    }

    private void toAddPageRightScroll() {
        mContext.resetState();

        final Animation inAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.push_left_in);
        final Animation outAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.push_left_out);
        mContentView.setInAnimation(inAnim);
        mContentView.setOutAnimation(outAnim);
        inAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mContext.playAudio(R.raw.pageflip);
                mIsContentMoving = true;
                removeButtonViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsContentMoving = false;
            }
        });
        if (!setAddPageNav()) {
            mContentView.setInAnimation(null);
            mContentView.setOutAnimation(null);
            mContentView.clearAnimation();
        }
        //默认语音
        playNextAudio();
        if (mContext.isContinueReading()) {
            showContentViewClick();
        } else {
            isHideContentViewClick();
        }
    }

    private void playNextAudio() {
        if (mCurrentCustomMarker == null || mCurrentCustomMarker.isScrollLeftMargin()) {
            resetButtonViews();
        } else {
            resetAddPageButtonViews();
        }
        mPhotosHSV.scrollTo(mPhotosHSVPerWidth * getRealImageIndex(), 0);
        if (mContext.isContinueReading()) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsContentMoving = false;
                    mContext.playNextPageContinueRead();
                }
            }, 150);
        } else {
            mIsContentMoving = false;
        }
    }

    /**
     * Added pages show only the custom button layer, so the buttons of the previous page are
     * removed first.
     */
    private void resetAddPageButtonViews() {
        removeButtonViews();
        addCustomViews();
    }

    /**
     * Gives the thumbnail strip position: the added pages of every earlier original page, plus the
     * add index, plus the original index. Example: original index 4, earlier markers holding 3
     * pages, add index 2 gives position 9.
     */
    @Override
    protected int getRealImageIndex() {
        int index = 0;
        if (mCurrentCustomMarker != null) {
            index = mCurrentCustomMarker.getCurrentAddPageIndex();
        }
        return getFrontAddTotalIndex() + index + mCurrentImageIndex;
    }

    @Override
    protected void rotateView() {
        super.rotateView();
        if (mFaceRecordView != null) {
            // The face-record overlay follows the same rotation angle as the rest of the reader.
            mFaceRecordView.rotateView(mAngle);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Clicks are debounced for 800 ms across every view handled here, and the timestamp moves
        // forward only when a click is accepted.
        if ((System.currentTimeMillis() - mCurrentClickTime) < 800) {
            return;
        }

        mCurrentClickTime = System.currentTimeMillis();
        // Every view except the continue-read buttons, the catalog title and the two layer toggles
        // stops continuous reading before the click is handled.
        if (isStopViewID(view.getId()) && isContinueReading()) {
            resetContinueRead();
        }
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                // The card subclass closes itself through hideFragments. The book reader stops the
                // face video and goes back through the activity.
                if (this instanceof CardOffLineReadFragment) {
                    mContext.hideFragments(null);
                } else {
                    stopFaceRecrodVideoIfNeeded(false);
                    mContext.responseBackClick();
                }
                break;
            case R.id.btn_practice:
                // Practice is allowed when the book is unlocked, when there is no lock index (-1),
                // or when the lock starts after this page. For example, with the lock at 5, page 3
                // may practise but page 5 gets the pay view.
                if (mContext.getIsLocked() || mLockMarkerIndex < 0 || mLockMarkerIndex > mCurrentImageIndex) {
                    MXRDBManager mxrdbManager = MXRDBManager.getInstance(mContext);
                    mxrdbManager.getLoginUserID();
                    if (MethodUtil.getInstance().isUserLogin(mContext)) {
                        if (mCardCourse != null) {
                            goTestTipActivity(mCardCourse);
                        }
                    } else {
                        // The chapter is kept until the LOGIN result comes back, and
                        // onActivityResult then opens its test.
                        mTempCardCourse = mCardCourse;
                        showLoginDialog();
                    }
                } else {
                    showPayCoinView();
                }
                break;
            case R.id.iv_explore:
                MainApplication.getInstance().track("BkRead_Scan");


                if (mContext != null) {
                    // Same camera-preference check as initExplore. This path also marks the scan
                    // as started from explore.
                    if (!mContext.getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS).getBoolean("is_camera_open", true)) {
                        mContext.showCameraDialog();
                    } else {
                        mContext.setIsFromExplore(true);
                        DataStatistics.getInstance(mContext).BookStore_ReadScan_Click();
                        stopFaceRecrodVideoIfNeeded(false);
                        mContext.resetModelType();
                        mContext.responseExploreClick();
                    }
                }
                break;
            case R.id.iv_continue_read:
            case R.id.iv_continue_read_1:
                if (!mContinueReadEnabled) {
                    break;
                }
                // A press while audio plays only pauses it and shows the paused state.
                // mIsContinueReading stays true, so reading is not ended.
                if (mContext.isPlayingAudio()) {
                    mIsReadingPause = true;
                    mContext.pauseAudio();
                    if (mContinueReadView != null) {
                        mContinueReadView.setBackgroundResource(R.drawable.select_btn_continue_stop);
                        if (mContinueRead1View != null) {
                            mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_stop);
                            tv_continue_read_1_txt.setText(getString(R.string.paused));
                        }
                    }
                    break;
                }
                DataStatistics.getInstance(mContext).pressContinueRead();

                // Stops when reading is on and not paused. Otherwise it starts over from the first
                // button, which also makes a paused reading restart instead of resuming.
                if (mIsContinueReading && !mIsReadingPause) {
                    setContinueReadState(false);
                } else {
                    setContinueReadState(true);
                }
                break;
            case R.id.ll_custom:
                clickCustomView();
                break;
            case R.id.ll_default:
                clickDefaultView();
                break;
            case R.id.arrow_delete_hide:
                // Toggles the hidden delete panel. The arrow image flips in hideDeleteArrow and
                // showDeleteArrow.
                if (mHideDeleteLayout.getVisibility() == View.VISIBLE) {
                    hideDeleteArrow();
                } else {
                    showDeleteArrow();
                }
                break;
            case R.id.iv_emergency_delete:
                showPageDeleteDialog();
                break;
            case R.id.tv_book_name:
            case R.id.title_arrow:
                if (mCatalogPopupWindow != null) {
                    if (mCatalogPopupWindow.isShowing()) {
                        mCatalogPopupWindow.dismiss();
                        if (mContext.isOrientation()) {
                            mArrawView.setImageResource(R.drawable.arrow_green_down);
                        } else {
                            mArrawView.setImageResource(R.drawable.arrow_down);
                        }
                        break;
                    } else {

                        // The popup is refreshed before it is shown. It sits two thirds of the
                        // nav-bar height below the top, so a 48 px bar gives a 32 px offset.
                        mCatalogPopupWindow.notifyDataSetChanged();
                        int dimension = (int) (getResources().getDimension(R.dimen.nav_bar_bg_height));
                        mCatalogPopupWindow.showAtLocation(mBookNameView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dimension * 2 / 3);
                        if (mContext.isOrientation()) {
                            mArrawView.setImageResource(R.drawable.arrow_green_up);
                        } else {
                            mArrawView.setImageResource(R.drawable.arrow_up);
                        }
                    }
                }
                break;
            case R.id.iv_look:
                // Same hand-off to scanning as explore, but without the camera preference check.
                // It also closes any dialog that is open.
                stopFaceRecrodVideoIfNeeded(false);
                mContext.dismissCurrentDialog();
                mContext.resetModelType();
                mContext.responseExploreClick();
                break;
        }
    }

    public void hideDeleteArrow() {
        // The left arrow goes with the hidden panel and the right arrow with the visible one.
        mHideDeleteArrowImg.setImageResource(R.drawable.hide_arrow_left);
        mHideDeleteLayout.setVisibility(View.GONE);
    }

    public void showDeleteArrow() {
        mHideDeleteArrowImg.setImageResource(R.drawable.hide_arrow_right);
        mHideDeleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Asks before deleting the current original page on the server. The delete only runs when the
     * host is a BaseARActivity, and cancel or a tap outside does nothing.
     */
    public void showPageDeleteDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .content(R.string.delete_add_page).contentColor(mContext.getResources().getColor(R.color.text_normal_color))
                .positiveText(mContext.getResources().getString(R.string.delete)).positiveColor(mContext.getResources().getColorStateList(R.color.dialog_button_color_selector))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mContext instanceof BaseARActivity) {
                            String markerID = mContext.getMarkerIDByIndex(mCurrentImageIndex);
                            deletePage(markerID);
                        }
                    }
                })
                .negativeText(mContext.getResources().getString(R.string.cancel_message)).negativeColor(mContext.getResources().getColor(R.color.text_assistant_color))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Set by setPageNav when it shows the pay view and consumed once by onResume.
     */
    private boolean isLocked=false;
    /**
     * The login screen is opened for result with the LOGIN code and a slide-up entry animation, so
     * the test that was asked for can continue after login.
     */
    private void showLoginDialog() {
      MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
              .cancelable(true)    .content(getResources().getString(R.string.go_login_before_dotest))
                .positiveText(getResources().getString(R.string.go_to_login))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        startActivityForResult(intent,LOGIN);
                        mContext.overridePendingTransition(R.anim.anim_login_up,0);
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .show();
    }

    /**
     * Jumps to the first listed page of the chosen chapter, converted through getPageIndex. The
     * strip is scrolled by original index only, and the popup always closes.
     */
    @Override
    public void onItemClick(CardCourse listitem) {
        List<Integer> pageIndexs = listitem.getPageIndexs();
        if (pageIndexs != null && pageIndexs.size() > 0) {
            changePage(getPageIndex(pageIndexs.get(0)));
            mPhotosHSV.scrollTo(mPhotosHSVPerWidth * mCurrentImageIndex, 0);
        }
        mCatalogPopupWindow.dismiss();
    }

    /**
     * Acts only when the flag agrees with mDefaultFlag: it enables only while the default layer is
     * shown and disables only while it is hidden. For example, hiding the custom layer while the
     * default layer shows leaves continue-read enabled.
     */
    private void setContinueReadEnable(boolean flag) {
        if (mContinueReadView == null) {
            return;
        }
        if (flag) {
            if (mDefaultFlag) {
                mContinueReadView.setBackgroundResource(R.drawable.select_btn_continue_read);
                mContinueReadView.setEnabled(true);
                if (mContinueRead1View != null) {
                    mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
                    mContinueRead1View.setEnabled(true);
                    tv_continue_read_1_txt.setText(getString(R.string.auto_read));
                }
            }
        } else {
            if (!mDefaultFlag) {
                mContinueReadView.setBackgroundResource(R.drawable.continue_read_disabled);
                mContinueReadView.setEnabled(false);
                if (mContinueRead1View != null) {
                    mContinueRead1View.setBackgroundResource(R.drawable.continue_read_disabled);
                    mContinueRead1View.setEnabled(false);
                    tv_continue_read_1_txt.setText(getString(R.string.auto_read));
                }
            }
        }
    }

    @Override
    public void resetContinueRead() {
        setContinueReadState(false);
    }

    /**
     * Starting first closes UGC edit mode if it is open, then shows the playing state and plays
     * from the first button. Stopping resets the buttons and pauses the audio.
     */
    public void setContinueReadState(boolean flag) {
        if (mContinueReadView == null) {
            return;
        }
        mIsContinueReading = flag;
        if (flag) {
            if (mEditType == MXRConstant.EDIT_TYPE.EDIT) {
                clickOpenCloseUGCButton();
            }
            mContinueReadView.setBackgroundResource(R.drawable.select_btn_continue_reading);
            if (mContinueRead1View != null) {
                mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_reading);
                tv_continue_read_1_txt.setText(getString(R.string.continue_read_playing));
            }
            playContinueRead();
        } else {
            stopContinueRead();
        }
    }

    private void playContinueRead() {
        mAudioIndex = 0;
        playContinueReadAudio();
    }

    @Override
    public boolean isContinueReading() {
        return mIsContinueReading;
    }

    @Override
    public void playContinueReadAudio() {
        // A negative index or a stopped reading ends the chain. This is how a late callback after
        // stopContinueRead becomes a no-op.
        if (mAudioIndex < 0 || !mIsContinueReading) {
            return;
        }
        // With no buttons, or after the last one, reading moves to the next page.
        if (mOrderViews == null) {
            mPlayType = PLAY_TYPE.STOP;
            mAudioIndex = 0;
            toRightScroll();
            return;
        }
        if (mOrderViews.size() <= mAudioIndex) {
            mPlayType = PLAY_TYPE.STOP;
            mAudioIndex = 0;
            toRightScroll();
            return;
        }
        OrderView orderView = mOrderViews.get(mAudioIndex);
        if (orderView != null) {
            if (orderView.mButton3D != null) {
                // Each button played by continuous reading adds to the offline button-click count.
                ARUtil.getInstance().saveButtonClickCount(mContext, MXRConstant.READ_TYPE.OFFLINE);
                // Buttons whose layer is hidden are skipped by calling this method again with the
                // next index. Example: for [default, custom, default] with custom hidden, the
                // calls play index 0, then skip 1 and play 2, then go to the next page at index 3.
                if (orderView.mButton3D.isCustom()) {
                    if (mCustomFlag) {
                        mPlayType = PLAY_TYPE.UGC;
                        mAudioIndex++;
                        mContext.clickCustomButton3D(orderView.mButton3D, orderView.mImageView);
                    } else {
                        mPlayType = PLAY_TYPE.STOP;
                        mAudioIndex++;
                        playContinueReadAudio();
                        return;
                    }
                } else {
                    if (mDefaultFlag) {
                        mPlayType = PLAY_TYPE.DEFAULT;
                        mAudioIndex++;
                        mContext.clickDefaultButton3D(orderView.mButton3D, orderView.mImageView);
                    } else {
                        mPlayType = PLAY_TYPE.STOP;
                        mAudioIndex++;
                        playContinueReadAudio();
                        return;
                    }
                }
            }
        }
        // mAudioIndex is moved one past a button before it starts, so the audio's end (and a
        // hand-off from inside the start) goes on with the next one.
    }

    @Override
    public void playNextContinueReadAudio() {
        // Goes on with the button at mAudioIndex, which was already moved past the one that just
        // played.
        playContinueReadAudio();
    }

    @Override
    public void playNextPageContinueRead() {
        // A new page always starts from its first button.
        playContinueRead();
    }

    /**
     * 播放人脸视频
     *
     * @param i
     * @param y
     * @param videoPath
     */
    public void playFaceRecordVideo(float i, float y, String videoPath) {
        // The overlay parent is made visible before the video is positioned at (i, y) and played.
        if (mFaceRecordView != null) {
            mFaceRecordParentView.setVisibility(View.VISIBLE);
            mFaceRecordView.setPosition(i, y);
            mFaceRecordView.playVideo(videoPath);
        }
    }

    /**
     * 停止人脸视频
     *
     * @param isPause
     */
    @Override
    public void stopFaceRecrodVideoIfNeeded(boolean isPause) {
        // Passes isPause through to the player, for every caller that leaves the page for scan,
        // back or look.
        if (mFaceRecordView != null) {
            mFaceRecordView.stopVideo(isPause);
        }
    }

    /**
     * Shows or hides the button that deletes an added page and swaps it with the default-layer
     * toggle. For the card subclass with LISTEN, LOOK or COGNITION cards, the toggle is left
     * alone.
     */
    protected void resetDeleteAddedPage(boolean isVisible) {
        boolean isOnce = false;//是否为一次性
        if (this instanceof CardOffLineReadFragment) {
            // The cast to FlashCardsActivity happens only inside the card-subclass branch.
            switch (((FlashCardsActivity) mContext).getCardType()) {
                case LISTEN:
                case LOOK:
                case COGNITION:
                    isOnce = true;
                    break;
                default:
                    isOnce = false;
                    break;
            }
        }
        if (mDeleteAddedPage != null) {
            if (isVisible) {
                mDeleteAddedPage.setVisibility(View.VISIBLE);
                if (!isOnce && mDefaultOperationView != null) {
                    mDefaultOperationView.setVisibility(View.GONE);
                }
            } else {
                mDeleteAddedPage.setVisibility(View.GONE);
                if (!isOnce && mDefaultOperationView != null) {
                    mDefaultOperationView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The idle icon depends on whether any audio is available: default layer shown or haveAudio
     * true. The index reset makes the next start begin at the first button.
     */
    private void stopContinueRead() {
        if (mContinueReadView == null) {
            return;
        }
        mPlayType = PLAY_TYPE.STOP;
        if (mDefaultFlag || haveAudio()) {
            mContinueReadView.setBackgroundResource(R.drawable.select_btn_continue_read);
        } else {
            mContinueReadView.setBackgroundResource(R.drawable.continue_read_press);
        }
        if (mContinueRead1View != null) {
            if (mDefaultFlag || haveAudio()) {
                mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
            } else {
                mContinueRead1View.setBackgroundResource(R.drawable.continue_read_press);
            }
            tv_continue_read_1_txt.setText(getString(R.string.auto_read));
        }
        mContext.pauseAudio();
        mAudioIndex = 0;
    }

    @Override
    public void setStarState(int starNum) {
        boolean flag = true;
        String s = String.valueOf(starNum);
        // A negative count gives a string with "-", which fails the digit check, so nothing is
        // redrawn.
        if (!TextUtils.isDigitsOnly(s)) {
            flag = false;
        }
        if (flag) {
            mGoldNumView.removeAllViews();
            // One image per decimal digit, in order: 125 gives the images for 1, 2 and 5.
            for (int i = 0; i < s.length(); i++) {
                int num = Integer.parseInt("" + s.charAt(i));
                ImageView starView = showNumber(num);
                mGoldNumView.addView(starView);
            }
        }
    }

    private void clickDefaultView() {
        // Hiding the default layer stops continuous reading only while it is playing default
        // buttons. Then the layer is hidden and the label switches to the show text.
        if (mDefaultFlag) {
            if (isContinueReading() && mPlayType == PLAY_TYPE.DEFAULT) {
                resetContinueRead();
            }
            mDefaultFlag = false;
            mDefaultParentView.setVisibility(View.INVISIBLE);
            mDefaultView.setBackgroundResource(R.drawable.select_btn_default1);
            mDefaultTextView.setText(getString(R.string.display_message));
            setContinueReadEnable(false);
        } else {
            mDefaultFlag = true;
            mDefaultParentView.setVisibility(View.VISIBLE);
            mDefaultView.setBackgroundResource(R.drawable.select_btn_default2);
            mDefaultTextView.setText(getString(R.string.hide_message));
            setContinueReadEnable(true);
        }
    }

    @Override
    protected void clickCustomView() {
        if (mCustomFlag) {
            if (isContinueReading() && mPlayType == PLAY_TYPE.UGC) {
                resetContinueRead();
            }
            mCustomFlag = false;
            mCustomParentView.setVisibility(View.INVISIBLE);
            mCustomView.setBackgroundResource(R.drawable.select_btn_custom1);
            mCustomTextView.setText(getString(R.string.display_message));
            // Hiding the custom layer also tells the activity through responseClick(true).
            mContext.responseClick(true);
            setContinueReadEnable(false);
        } else {
            mCustomFlag = true;
            mCustomParentView.setVisibility(View.VISIBLE);
            mCustomView.setBackgroundResource(R.drawable.select_btn_custom2);
            mCustomTextView.setText(getString(R.string.hide_message));
            setContinueReadEnable(true);
        }
    }

    /**
     * Same effect as setCustomOperationViewEnable, so addCustomButton's 0.3f check works after
     * either one.
     */
    @Override
    public void setCustomOperationViewVisible(boolean isVisible) {
        if (isVisible) {
            mCustomOperationView.setEnabled(true);
            mCustomOperationView.setAlpha(1.0f);
        } else {
            mCustomOperationView.setEnabled(false);
            mCustomOperationView.setAlpha(0.3f);
        }
    }

    @Override
    public void setFaceRecordParentView(FrameLayout.LayoutParams layoutParams) {
        if (mFaceRecordParentView != null) {
            mFaceRecordParentView.setLayoutParams(layoutParams);
        }
        if (mCardAnswerParentView != null) {
            mCardAnswerParentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds a user page after the current original page. It creates that page's custom marker if
     * needed, numbers the new page one past the marker's total, writes both to the config JSON,
     * inserts a thumbnail at its strip position and shows the page with its custom buttons.
     */
    @Override
    public void addPage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int pageIndex = getMarkerPageIndexByMarkerIndex();
        if (mCurrentCustomMarker == null) {
            mCurrentCustomMarker = new CustomMarker();
            mCurrentCustomMarker.setPageIndex(pageIndex);
            if (mCustomMarkers == null) {
                mCustomMarkers = new CustomMarkers();
            }
            mCurrentCustomMarker.setUGCJsonFolder(mUgcManager.getCustomPath());
            mCustomMarkers.addCustomMarkerByOrder(mCurrentCustomMarker);
        }
        // The custom-marker JSON file is created before addPageMarker writes the updated marker
        // into it.
        JSONBuild.getInstance().createCustomMarkerJSONFile(mConfigJson);
        PageMarker pageMarker = new PageMarker();
        pageMarker.setURL(path);
        pageMarker.setNum(mCurrentCustomMarker.getTotalAddedNum() + 1);
        mCurrentCustomMarker.addPageMarker(pageMarker, true);
        JSONBuild.getInstance().addPageMarker(mConfigJson, mCurrentCustomMarker);
        // The new page is the last one, so it becomes the current added page.
        mCurrentCustomMarker.setCurrentAddPageIndex(mCurrentCustomMarker.getCurTotalNum());
        Bitmap bitmap = ARUtil.getInstance().createMarkerImage(path);
        if (bitmap != null) {
            int markerPageIndex = mCurrentCustomMarker.getPageIndex();
            // Thumbnails of added pages are labelled "originalPage-number". For example, the third
            // page added after page 6 gives "6-3".
            CustomBitmap customBitmap = new CustomBitmap(mCurrentImageIndex, markerPageIndex + "-" + pageMarker.getNum(), bitmap);
            if (this instanceof CardOffLineReadFragment) {
                // The card subclass rebases the label onto card numbering: marker page 10 with
                // mDeltaMarkerIndex 4 gives card page 7, so "7-3".
                if (markerPageIndex >= mDeltaMarkerIndex) {
                    int cardPageIndex = markerPageIndex - (mDeltaMarkerIndex - 1);
                    customBitmap.setCardPageIndex(cardPageIndex + "-" + pageMarker.getNum());
                }
            }
            View itemView = this.createImageView(customBitmap);
            if (itemView != null) {
                int realImageIndex = getRealImageIndex();
                mPhotosLL.addView(itemView, realImageIndex);
                // Added-page indexes always contain "-", so every added page is also recorded in
                // the book's added-bookmark list.
                if (!TextUtils.isDigitsOnly(customBitmap.getPageIndex())) {
                    BookMarker bookMarker = new BookMarker();
                    bookMarker.setExtStr1(customBitmap.getPageIndex());
                    addBookMarkerList.add(bookMarker);
                    setTitleBookMarkerIcon(customBitmap.getPageIndex());
                    setBookMarkerList(mContext.getGUID() + "addBookMarker", addBookMarkerList);
                }

                if (mContext.isDiyBook()) {
                    setPageIndex();
                }
                // Near the end of the strip, it scrolls fully right once layout has run. Elsewhere
                // it scrolls straight to the new thumbnail.
                if (realImageIndex + 2 >= mPhotosLL.getChildCount()) {
                    mPhotosLL.post(new Runnable() {

                        @Override
                        public void run() {
                            mPhotosHSV.fullScroll(View.FOCUS_RIGHT);
                        }
                    });
                } else {
                    mPhotosHSV.scrollTo(mPhotosHSVPerWidth * realImageIndex, 0);
                }
            }
        }
        // Switches without animation and rebuilds the custom buttons only if the page could be
        // shown.
        this.clearAnimation();
        if (this.setAddPageNav()) {
            this.resetAddPageButtonViews();
        }
    }

    /**
     * Controls the download bar for the page now on screen and updates mCurrentMarker, which
     * pageLoad compares against. A zero page count hides the bar, while having no network returns
     * early and leaves the bar as it was.
     */
    @Override
    protected void setLoadViewState(int pageCount) {
        mCurrentMarker = mContext.getMarkerByIndex(mCurrentImageIndex);
        if (pageCount <= 0) {
            stopLoad();
            return;
        }
        if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
            return;
        }
        if (mCurrentMarker != null && mContext != null) {
            String bookGUID = mContext.getGUID();
            ArrayList<Marker> markerList = mContext.getMarkers();
            String folderPath = mContext.getBookPath() + File.separator + mCurrentMarker.getFolderName();
            MXRFileListManager mxrFileListManager = new MXRFileListManager();
            // A page counts as present only if its folder exists and the file list marks it as
            // downloaded. Otherwise the download starts and the bar resets to zero.
            if (FileOperator.isFileExist(folderPath) && mxrFileListManager.pageIsDownloaded(mContext.getGUID(), mCurrentMarker.getFolderName())) {
                stopLoad();
            } else {
                MxrLoadPageManager.getInstance().startLoadPage(bookGUID, mCurrentMarker.getFolderName(), markerList);
                startLoad();
                // Three seconds later the same check runs again. If the page is complete by then,
                // the bar is hidden and the buttons are rebuilt, the same end state pageLoad
                // reaches on finish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentMarker == null || mContext == null) {
                            return;
                        }
                        String folderPath = mContext.getBookPath() + File.separator + mCurrentMarker.getFolderName();
                        MXRFileListManager mxrFileListManager = new MXRFileListManager();
                        if (FileOperator.isFileExist(folderPath) && mxrFileListManager.pageIsDownloaded(mContext.getGUID(), mCurrentMarker.getFolderName())) {
                            stopLoad();
                            resetButtonViews();
                        }
                    }
                }, 3000);
            }
        }
    }

    @Override
    protected void setReadThroughViewIsEnabled(Marker currentMarker) {
        super.setReadThroughViewIsEnabled(currentMarker);
        if (mCatalogPopupWindow == null || currentMarker == null || currentMarker.getPage() == null) {
            return;
        }
        // The catalog highlights the chapter of the current page by its course ID.
        mCatalogPopupWindow.setSelectedPos(currentMarker.getPage().getCourseID());
    }

    @Override
    protected String getAddedPageIndex() {
        // On an added page it returns "originalPage-number", for example "6-2". For add index 0
        // the superclass value is used.
        if (mCurrentCustomMarker != null && mCurrentCustomMarker.getCurrentAddPageIndex() >= 1) {
            PageMarker pageMarker = mCurrentCustomMarker.getPageMarkerByIndex();
            if (pageMarker != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(mCurrentCustomMarker.getPageIndex()).append("-").append(pageMarker.getNum());
                return sb.toString();
            }
        }
        return super.getAddedPageIndex();
    }

    /**
     * Handles a tap on a thumbnail. Within the current marker it switches without animation to
     * that added page, or to the original page when the index maps to 0. For another page it first
     * selects that page's marker and then shows the added page.
     */
    @Override
    protected void clickAddPageImage(Pair pair) {
        hideDeleteArrow();
        if (pair != null) {
            if (mCurrentCustomMarker != null && mCurrentCustomMarker.getPageIndex() == pair.mPageIndex) {
                int currentAddPageIndex = mCurrentCustomMarker.getRealTotalAddedNum(pair.mAddedPageIndex);
                // Tapping the thumbnail already shown does nothing, so reading state and buttons
                // are not reset.
                if (mCurrentCustomMarker.getCurrentAddPageIndex() == currentAddPageIndex) {
                    return;
                }
                mCurrentCustomMarker.setCurrentAddPageIndex(currentAddPageIndex);
                mContext.resetState();
                mContext.stopContinueReadIfNeeded();
                mContentView.setInAnimation(null);
                mContentView.setOutAnimation(null);
                if (currentAddPageIndex == 0) {
                    if (setPageNav()) {
                        this.resetButtonViews();
                    }
                } else if (setAddPageNav()) {
                    this.resetAddPageButtonViews();
                }
            } else {
                int pageIndex = 0;
                int i = 0;
                // Finds the photo whose index equals the tapped page; if none matches, index 0 is
                // used. Without a custom marker on that page, nothing else changes.
                for (CustomBitmap customBitmap : mPhotos) {
                    if (customBitmap.getPageIndex().equals(String.valueOf(pair.mPageIndex))) {
                        pageIndex = i;
                        break;
                    }
                    i++;
                }
                mCurrentImageIndex = pageIndex;
                this.setCurrentCustomMarker(mCurrentImageIndex);
                if (mCurrentCustomMarker != null) {
                    int currentAddPageIndex = mCurrentCustomMarker.getRealTotalAddedNum(pair.mAddedPageIndex);
                    mCurrentCustomMarker.setCurrentAddPageIndex(currentAddPageIndex);
                    mContext.resetState();
                    mContext.stopContinueReadIfNeeded();
                    mContentView.setInAnimation(null);
                    mContentView.setOutAnimation(null);
                    if (setAddPageNav()) {
                        this.resetAddPageButtonViews();
                    }
                }
            }
        }
    }

    /**
     * @param pageIndex 原页码-添加页码
     */
    private void removePhotoByPageIndex(String pageIndex) {
        // Removes the first thumbnail whose tag equals the "original-added" label and drops the
        // matching added bookmark. The loop stops right after the list removal, so the for-each
        // iterator is not advanced past a change.
        if (TextUtils.isEmpty(pageIndex) || mPhotosLL == null) {
            return;
        }
        for (int i = 0, count = mPhotosLL.getChildCount(); i < count; i++) {
            View childView = mPhotosLL.getChildAt(i);
            String tag = childView.getTag().toString();
            if (pageIndex.equals(tag)) {
                mPhotosLL.removeViewAt(i);
                break;
            }
        }
        if (!TextUtils.isDigitsOnly(pageIndex)) {
            for (BookMarker bookMarker : addBookMarkerList) {
                if (bookMarker.getExtStr1().equals(pageIndex)) {
                    addBookMarkerList.remove(bookMarker);
                    setBookMarkerList(mContext.getGUID() + "addBookMarker", addBookMarkerList);
                    break;
                }
            }
        }
    }

    /**
     * Deletes the added page on screen. Its thumbnail goes first, then the page is removed from
     * the marker, and the view moves to whichever page the marker now points at.
     */
    @Override
    public void responseDeleteAddPage() {
        if (mCurrentCustomMarker == null) {
            return;
        }
        PageMarker pageMarker = mCurrentCustomMarker.getPageMarkerByIndex();
        if (pageMarker == null) {
            return;
        }
        String pageIndex = mCurrentCustomMarker.getPageIndex() + "-" + pageMarker.getNum();
        removePhotoByPageIndex(pageIndex);
        if (mContext.isDiyBook()) {
            setPageIndex();
        }
        mCurrentCustomMarker.removePageMarkerByIndex();
        mContext.resetState();
        mContext.stopContinueReadIfNeeded();
        mContentView.setInAnimation(null);
        mContentView.setOutAnimation(null);
        // Back on the original page, the page is shown through setPageNav. An emptied marker is
        // then dropped from the JSON and the list; otherwise the shorter marker is written back.
        if (mCurrentCustomMarker.isScrollLeftMargin()) {
            if (setPageNav()) {
                this.resetButtonViews();
            }
            if (mCurrentCustomMarker.isEmpty()) {
                JSONBuild.getInstance().removeCustomMarker(mConfigJson, mCurrentCustomMarker.getPageIndex());
                mCustomMarkers.remove(mCurrentCustomMarker);
                mCurrentCustomMarker = null;
            } else {
                JSONBuild.getInstance().addPageMarker(mConfigJson, mCurrentCustomMarker);
            }
        } else {
            JSONBuild.getInstance().addPageMarker(mConfigJson, mCurrentCustomMarker);
            // Still on an added page, the JSON is rewritten first and then the new current added
            // page is shown.
            boolean visibility = setAddPageNav();
            if (visibility) {
                this.resetAddPageButtonViews();
            }
        }
    }

    /**
     * Opens the unlock flow for the current book. The fragment tag "BookUnlockDialog" keeps it
     * from opening twice, and continuous reading stops first.
     */
    private void showPayCoinView() {
        String tag = "BookUnlockDialog";
        if (getFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        resetContinueRead();
        MXRDBManager mxrdbManager = MXRDBManager.getInstance(mContext);
        String curGuid = mContext.getBookGuid();
        Book book = mxrdbManager.getUnlockTypeAndPrice(curGuid);
        double bookPrice = 0;
        int unlockType = 0;
        // Price and unlock type come from the database when the book is there, otherwise from the
        // book info file. A price of 0 means there is nothing to pay and no dialog is shown.
        if (book != null) {//本地数据库有未删除的书 则取数据库,否则取文件
            bookPrice = book.getBookPrice();
            unlockType = book.getUnlockType();
        } else {
            MXRFileListManager mListFileChkManager = new MXRFileListManager();
            ResBookInfo bookInfo = mListFileChkManager.getBookInfo(mContext, curGuid, false);
            if (bookInfo != null) {
                bookPrice = bookInfo.getBookPrice();
                unlockType = bookInfo.getUnlockType();
            }
        }
        if (bookPrice == 0) {
            return;
        }
        if (mLockPageView != null && !mContext.getIsLocked()) {
            mLockPageView.setVisibility(View.VISIBLE);
        }
        // The book held by the activity gets the price and type looked up above before UnlockBook
        // is built from it.
        book = mContext.getBook();
        book.setUnlockType(unlockType);
        book.setBookPrice(bookPrice);
        UnlockBook mUnlockBook = new UnlockBook(mContext, book);
        mUnlockBook.setExternalUnlock(false);
        mUnlockBook.unlockBook(0);
        mUnlockBook.setIUnlocked(new BookUnlockManager.IUnlocked() {
            @Override
            public boolean unlockSuccess(BookInfo bookInfo) {
                String guid = bookInfo.getGUID();
                String currentGuid = mContext.getBookGuid();
                // A success for another book's GUID is acknowledged but changes nothing on this
                // page.
                if (!TextUtils.equals(guid, currentGuid)) {
                    return true;
                }
                responsePurchaseCompleted(bookInfo.getGUID());
                return true;
            }

            @Override
            public void unlockFail(BookInfo bookInfo) {
                responsePurchaseFailed();
            }

            @Override
            public void unlockCancel(BookInfo bookInfo) {
                if (mLockPageView != null) {
                    mLockPageView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void responsePurchaseFailed() {
        // A failed purchase with the lock at the first page leaves the reader, because there is no
        // readable page. Otherwise only the lock overlay is hidden.
        if (mLockMarkerIndex == 0) {
            if (this instanceof CardOffLineReadFragment) {
                mContext.hideFragments(null);
            } else {
                mContext.responseBackClick();
            }
        } else {
            if (mLockPageView == null) {
                return;
            }
            mLockPageView.setVisibility(View.GONE);
        }
    }

    private void responsePurchaseCompleted(String guid) {
        // An empty GUID is ignored. The scan-unlock broadcast can deliver one, but its toast still
        // shows.
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        // The book is marked unlocked, so later setPageNav calls no longer show the pay view, and
        // the star count is refreshed.
        mContext.setIsLocked();
        if (mLockPageView != null) {
            mLockPageView.setVisibility(View.GONE);
        }
        mContext.setStarState();
    }


    /**
     * 获取到当前Marker 所在Index中已经添加的页数...
     *
     * @return
     */
    private int getFrontAddTotalIndex() {

        // Adds up getCurTotalNum for markers before the current page and stops at the first one at
        // or after it. Example: markers at pages 1 (2), 3 (1) and 7 (4), current page 5, gives 3.
        int index = 0;
        if ((mCustomMarkers != null) && (mCustomMarkers.size() > 0)) {
            for (CustomMarker item : mCustomMarkers.getCustomMarkers()) {  //顺序存储数据,主要查找当前页之前有多少个新增页
                if (item != null) {
                    if (item.getPageIndex() >= getMarkerPageIndexByMarkerIndex()) {
                        break;
                    }
                    index += item.getCurTotalNum();  // 更新总的自定义页数量
                }
            }
        }
        return index;
    }

    @Override
    protected void setCurrentCustomMarker(int currentImageIndex) {
        // Cleared first, so a page without added pages leaves no marker selected.
        mCurrentCustomMarker = null;
        if (mCustomMarkers == null || mCustomMarkers.size() <= 0) {
            return;
        }
        int pageIndex = getMarkerPageIndexByMarkerIndex(currentImageIndex);
        for (CustomMarker item : mCustomMarkers.getCustomMarkers()) {
            if (item == null) {
                continue;
            }
            if (item.getPageIndex() == pageIndex) {
                mCurrentCustomMarker = item;  // 设置当前的customMarker
                // Every switch starts at add index 0, the original page. Callers that want an
                // added page set the index afterwards.
                mCurrentCustomMarker.setCurrentAddPageIndex(0);
                mCurrentCustomMarker.setUGCJsonFolder(mUgcManager.getCustomPath());  //每次切换customMarker需要设置jsonFolderPath
                break;
            }
        }
    }

    @Override
    protected void removeCurrentCustomMarker() {
        mCurrentCustomMarker = null;
    }

    @Override
    protected boolean setPageNav() {
        // A locked page shows the pay view instead of moving, and sets isLocked so onResume shows
        // the pay view again. The lock applies from mLockMarkerIndex onwards; -1 means no lock.
        if (!mContext.getIsLocked() && mLockMarkerIndex >= 0 && mLockMarkerIndex <= mCurrentImageIndex) {
            showPayCoinView();
            isLocked = true;
            return false;
        } else {
            // A subclass can take over with its look view, skipping the chapter gating and the
            // superclass navigation.
            if (isNeedShowLookView(mCurrentImageIndex)) {
                return true;
            } else {
                this.resetLookView();
                CardCourse cardCourse = null;
                if (mCardCourses.size() > 0) {
                    Marker currentMarker = mContext.getMarkerByIndex(mCurrentImageIndex);
                    if (currentMarker != null) {
                        Page page = currentMarker.getPage();
                        if (page != null) {
                            String courseID = page.getCourseID();
                            if (!TextUtils.isEmpty(courseID)) {
                                // Element 0 is the position of the course ID stored for the book's
                                // unlock state, or -1. Element 1 is the position of this page's
                                // chapter, or 0 when it is not found.
                                int[] strings = this.getCurrentAndUnlockPosition(courseID);
                                int currentPosition = strings[0];
                                int unlockPosition = strings[1];
                                // Any locked chapter strictly between the two positions blocks the
                                // move and shows the test prompt. For example, positions 1 and 4
                                // check chapters 2 and 3.
                                if (unlockPosition > currentPosition + 1) {
                                    for (int i = currentPosition + 1; i < unlockPosition; i++) {
                                        CardCourse tempCardCourse = mCardCourses.get(i);
                                        if (tempCardCourse.islocked()) {
                                            cardCourse = tempCardCourse;
                                            break;
                                        }
                                    }
                                    if (cardCourse != null) {
                                        showTestTipDialog(cardCourse);
                                        return false;
                                    }
                                }
                                // The chapter at element 1 decides whether the practice button
                                // shows, and it becomes mCardCourse.
                                cardCourse = mCardCourses.get(unlockPosition);
                                mCardCourse = cardCourse;
                                if (cardCourse != null && cardCourse.getTestPaperCount() > 0) {
                                    mPracticeView.setVisibility(View.VISIBLE);
                                } else {
                                    mPracticeView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
            // Moving normally hides the lock overlay and the delete panel before the superclass
            // shows the page.
            if (mLockPageView != null) {
                mLockPageView.setVisibility(View.GONE);
            }
            hideDeleteArrow();
            return super.setPageNav();
        }
    }

    private int[] getCurrentAndUnlockPosition(String courseID) {
        // Scans the chapters once and returns as soon as both names are found. Element 0 starts at
        // -1 and element 1 at 0, so a chapter found at index 0 does not trigger the early return.
        int[] result = new int[]{-1, 0};
        String unlockId = UnlockTestUtil.getUnlockCourseID(mContext, mContext.getBookGuid());
        for (int i = 0; i < mCardCourses.size(); i++) {
            CardCourse cardCourse = mCardCourses.get(i);
            if (unlockId.equals(cardCourse.getCardName())) {
                result[0] = i;
                if (result[1] != 0) {
                    return result;
                }
            }
            if (courseID.equals(cardCourse.getCardName())) {
                result[1] = i;
                if (result[0] != -1) {
                    return result;
                }
            }
        }
        return result;
    }

    private void scrollToLastPage() {
        Marker currentMarker = mContext.getMarkerByIndex(mCurrentImageIndex);
        if (currentMarker != null) {
            Page page = currentMarker.getPage();
            if (page != null) {
                if (UnlockTestUtil.getCurrentUnlockCourseID(mContext, mContext.getBookGuid(), page.getCourseID()))
                    return;
                if (mCardCourses.size() <= 1)
                    return;
                CardCourse cardCourse = mCardCourses.get(mCardCourses.size() - 1);
                if (cardCourse != null && cardCourse.getTestPaperCount() > 0) {
                    showTestTipDialog(cardCourse);
                }
            }
        }
    }

    /**
     * The prompt cannot be dismissed by back or by a tap outside. It has one real button, which
     * opens the test, or asks for login first when the user is logged out.
     */
    private void showTestTipDialog(final CardCourse cardCourse) {
        MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder()
                .cancelable(false)
                .content(getResources().getString(R.string.do_test_tip))
                .positiveText(getResources().getString(R.string.go_right_now))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        MXRDBManager mxrdbManager = MXRDBManager.getInstance(mContext);
                        mxrdbManager.getLoginUserID();
                        if (MethodUtil.getInstance().isUserLogin(mContext)) {
                            goTestTipActivity(cardCourse);
                        } else {
                            dialog.dismiss();
                            mTempCardCourse = cardCourse;
                            showLoginDialog();
                        }
                    }
                })
                .negativeText("")
                .show();
    }

    /**
     * Opens the test for a chapter with its unlock score, attempt count and IDs. The result comes
     * back under KNOWLEDGE_REQUEST.
     */
    private void goTestTipActivity(CardCourse cardCourse) {
        Intent intentUsed = new Intent(mContext, TestTipActivity.class);
        intentUsed.putExtra("unlockScore", cardCourse.getLockScore()); // 解锁需要几颗星
        intentUsed.putExtra("testCount", cardCourse.getTestPaperCount()); // 可做几次
        intentUsed.putExtra("chapterID", cardCourse.getChapterID()); // 模板ID
        intentUsed.putExtra("pertain_chapterID", cardCourse.getParentChapterID()); // 模板父ID
        intentUsed.putExtra("bookGuid", mContext.getBookGuid());
        intentUsed.putExtra("courseID", cardCourse.getCardName()); // 模块ID 唯一
        intentUsed.putExtra("parentChapterID", cardCourse.getParentChapterID()); // 父模块ID
        startActivityForResult(intentUsed, KNOWLEDGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent date) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case KNOWLEDGE_REQUEST:
                    if (date == null) {
                        break;
                    }
                    // Only a first-time unlock moves the reader. Any other result just falls
                    // through to the superclass.
                    if (!date.getBooleanExtra("firstUnlock", false)) {
                        break;
                    }
                    //首次解锁后跳到下一章节的第一页
                    if (mCardCourse != null) {
                        // Jumps to the smallest page index of the next chapter. For example, a
                        // page list of [14, 12, 13] goes to page 12; for the last chapter it
                        // returns without moving.
                        int currentIndex = mCardCourses.indexOf(mCardCourse);
                        if (currentIndex == mCardCourses.size() - 1) {
                            return;
                        }
                        List<Integer> pageIndexs = mCardCourses.get(currentIndex + 1).getPageIndexs();
                        if (pageIndexs != null && pageIndexs.size() > 0) {
                            int min = pageIndexs.get(0);
                            for (Integer pageIndex : pageIndexs) {
                                if (pageIndex < min) {
                                    min = pageIndex;
                                }
                            }
                            changePage(getPageIndex(min));
                            mPhotosHSV.scrollTo(mPhotosHSVPerWidth * mCurrentImageIndex, 0);
                        }
                    }
                    break;
                case LOGIN:
                    // Login succeeded, so the test that was put off continues.
                    if(mTempCardCourse!=null){
                        goTestTipActivity(mTempCardCourse);
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, date);
    }

    /**
     * The layer of buttons that continuous reading is playing, or STOP.
     */
    private enum PLAY_TYPE {
        DEFAULT, UGC, STOP
    }

    /**
     * 删除该页
     *
     * @param markerID
     */
    private void deletePage(final String markerID) {
        // Sends a DELETE for the book GUID and marker ID. On a non-error reply, the ID is appended
        // to the comma-separated deleted list, the default layer is cleared, the book record is
        // synced and showSuperAccountDelete hides the button. Network errors change nothing.
        String guid = "";
        if (mContext != null) {
            guid = mContext.getGUID();
        }
        MxrRequest request = new MxrRequest(Request.Method.DELETE, URLS.BOOK_DELETE_PAGE_URL + guid + "/" + markerID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (ResponseHelper.isErrorResponse(jsonObject)) {
                    return;
                }
                if (TextUtils.isEmpty(mContext.mDeleteMarkerIds)) {
                    mContext.mDeleteMarkerIds = markerID;
                } else {
                    mContext.mDeleteMarkerIds += "," + markerID;
                }
                mDefaultParentView.removeAllViews();
                Book book = MXRDBManager.getInstance(mContext).getBook(mContext.getGUID());
                book.setDeletedPageNos(mContext.mDeleteMarkerIds);
                MXRDBManager.getInstance(mContext).syncServerBookData(book);
                showSuperAccountDelete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 判断当前的view是否是停止掉 继续阅读的view
     *
     * @param id 点击的view的id
     * @return true 停止 false 不停止
     */
    private boolean isStopViewID(int id) {
        // Returns true for every view except the continue-read buttons, the catalog title and
        // arrow, and the two layer toggles.
        boolean flag = true;
        switch (id) {
            case R.id.iv_continue_read:
            case R.id.iv_continue_read_1:
            case R.id.title_arrow:
            case R.id.tv_book_name:
            case R.id.ll_custom:
            case R.id.ll_default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * setPageNav and setAddPageNav call these two hooks. In this class the first always returns
     * false and the second does nothing.
     */
    public boolean isNeedShowLookView(int MarkerId) {
        return false;
    }

    public void resetLookView() {

    }

    /**
     * Receives the scan-unlock broadcast registered in onCreateView. It unlocks the book the same
     * way a completed purchase does and shows a success toast.
     */
    private class ScanUnlockBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (".scan_unlock_book".equals(action)) {
                String guid = intent.getStringExtra("guid");
                responsePurchaseCompleted(guid);
                Toast.makeText(mContext, getString(R.string.activate_suc), Toast.LENGTH_SHORT).show();
            }

        }

    }
}
