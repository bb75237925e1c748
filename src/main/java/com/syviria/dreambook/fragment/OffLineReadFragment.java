package com.syviria.dreambook.fragment;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.BookMarker;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.CustomMarkers;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.ReadTimeUtils;
import com.syviria.dreambook.util.UgcManager;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.view.dialog.BookSourceMenuDialog;
import com.syviria.dreambook.view.dialog.ReadAlongGuidTipDialog;
import com.syviria.dreambook.view.dialog.ReadAlongGuidTipTwoDialog;
import com.syviria.dreambook.view.dialog.ReadThroughGuidTipDialog;
import com.syviria.dreambook.view.dialog.ResourceMenuGuidTipDialog;
import com.syviria.dreambook.view.dialog.SpeedTipDialog;
import com.syviria.dreambook.view.widget.CommentContentView;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Abstract base for the offline reading screen. It must be hosted by a BaseARActivity, because
 * onAttach casts the activity to that type and every step below calls into it.
 */
public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener, ZoomableViewGroup.ZoomCallable, IAudioListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "OffLineReadFragment";

    private static final int DEFAULT_FIRST_WIDTH = 140;
    private static final int DEFAULT_FIRST_HEIGHT = 160;
    /**
     * Static, so the size is shared by all instances of this fragment.
     */
    private static int firstPhotoWidth = DEFAULT_FIRST_WIDTH;
    private static int firstPhotoHeight = DEFAULT_FIRST_HEIGHT;
    public static final int REQUEST_CODE_OPEN_RECOMMEND = 101;
    private static boolean isSingleMediaSource;
    /**
     * the hosting activity
     **/
    protected BaseARActivity mContext = null;
    /**
     * the manager to gesture and event
     **/
    private GestureDetector mGestureDetector = null;
    /**
     * the list of custom btn bitmap and index
     **/
    protected List<CustomBitmap> mPhotos = null;
    protected List<CustomBitmap> mAddPhotos = null;
    private static final int LOADING_DURATION = 100;
    protected List<BookMarker> bookMarkerList = null;
    protected List<BookMarker> addBookMarkerList = null;

    private Size mMarkerSize = null;

    protected MXRConstant.EDIT_TYPE mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;
    private int mLastX = 0;
    private int mLastY = 0;

    private int mTempLastX = 0;
    private int mTempLastY = 0;
    protected Size mMaxDragSize = null;
    protected HorizontalScrollView mPhotosHSV = null;
    protected LinearLayout mPhotosLL = null;
    protected FrameLayout mDefaultParentView = null;
    protected FrameLayout mCustomParentView = null;
    protected CustomViewSwitcher mContentView = null;
    protected TextView mCurrentPhotoView = null;

    protected ViewGroup mCurrentThumbnailView = null;

    protected View mRubbishView = null;

    protected View mRootView = null;
    protected MXRConstant.ACTION_TYPE mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
    private int mDefaultButtonSize = 0;
    protected boolean mDefaultFlag = true;
    protected boolean mCustomFlag = true;
    protected View mReadThroughView = null;
    protected long mClickTime = 0;
    private int mPhotoHeight = 0;
    /**
     * the view per Width
     **/
    protected int mPhotosHSVPerWidth = 0;
    protected int mCurrentImageIndex = 0;
    private boolean mIsMarkerClick = false;
    /**
     * the image of custom view whether in moving
     **/
    private boolean mIsCustomViewMoving = false;
    private boolean mCanCustomViewMove = false;
    /**
     * the content of custom view whether in moving
     **/
    protected boolean mIsContentMoving = false;
    private boolean mIsLongClickPerformed = false;
    /**
     * the infor of ugc (user generate content) item
     **/
    private int mCurrentUGCIndex = 0;
    private int MAX_UGC_COUNT = 7;
    private int mRubbishViewWidth = 0;
    private View mHeadView = null;
    private View mOperationView = null;
    protected List<OrderView> mOrderViews = null;
    protected TextView mShareBalloonView = null;
    protected TextView mAddOpenCloseBalloonView = null;
    protected List<String> mBalloonData = null;
    private Timer mBalloonTimer = null;
    private final int BALLOON_DURATION = 5000;
    /**
     * default portrait para
     **/
    private int mPortrait = 0;
    /**
     * change the portrait para
     **/
    private int mReversePortrait = 180;
    /**
     * change the portrait para
     **/
    private int mLandScapeRight = -90;
    /**
     * change the portrait para
     **/
    private int mLandScapeLeft = 90;
    protected int mAngle = 0;
    protected View mShareView = null;
    protected ImageView mMakerView = null;
    protected RelativeLayout mMakerViewRl = null;
    protected View mExploreView = null;
    protected TextView mBookNameView = null;
    protected ImageView mArrawView = null;
    protected View mFeedbackView = null;
    protected TextView mFeedbackBalloonView = null;
    private int mCoinNumWidth = 0;
    private int mCoinNumHeight = 0;
    protected String mChangeMarkerURL = null;
    protected Marker mCurrentMarker = null;
    protected CustomMarkers mCustomMarkers = null;
    protected String mCustomMarkerPath = null;
    protected String mConfigJson = null;
    /**
     * Separator between the base page index and the added page index in a page index string.
     */
    protected final String STRIP_STR = "-";
    protected int mDeltaMarkerIndex = 0;
    /**
     * -1 until the delayed setup in onCreateView reads it from the activity.
     */
    protected int mLockMarkerIndex = -1;
    public int mCurrentCardIndex = -1;
    protected final float mRoundPx = 15;
    protected View mOfflineFooterParentView = null;
    protected View mOfflineFooterView = null;
    protected View mAddComment = null;
    protected View mAddPageView = null;
    protected View mAddPageButton = null;
    private View mAddRecordView = null;
    private View mAddLinkView = null;
    private View mAddFaceRecordView = null;
    private View mAddPictureView = null;

    private View mAddVideoView = null;

    private LinearLayout mTooltipParent = null;
    private LinearLayout mTooltipParent2 = null;
    private View mOpenCloseView = null;
    protected View mCloseTooltipParentView = null;
    protected int mScreenHeight = 0;
    private View mUGCRubbishParentView = null;
    private ImageView mMarkerChangeView;
    private ImageView mContinueRead1View;

    private final int DURATION_TIME = 600;
    private final int CIRCLE_VALUE = 360;

    private int mDeltaOffset = 3;

    public GucButtonAnimator mGucButtonAnimator;
    public int mLastPageIndex = -1;

    protected boolean mIsReadThroughEnabled;

    private ExoMediaPlayer currentMediaPlay;

    private ImageView mReplaceView;

    private boolean isDiyBook;
    float lastStartTimeSeconds;
    protected LinearLayout ll_explore;
    protected LinearLayout ll_read_through;
    private CommentContentView mCommentContentView;
    private ReadTimeUtils mReadTimeUtils;
    private View mSeekLayout;
    private View mUgcBgView;
    protected UgcManager mUgcManager;
    private ZoomableViewGroup mZoomableViewGroup;
    private boolean progressIsFling;
    private ReadAlongGuidTipDialog readAlongGuidTipDialog;
    private ReadAlongGuidTipTwoDialog readAlongGuidTipTwoDialog;
    private ReadThroughGuidTipDialog readThroughGuidTipDialog;
    private ResourceMenuGuidTipDialog resourceMenuGuidTipDialog;
    private SeekBar seekBar;
    private BookSourceMenuDialog sourceMenuDialog;
    private SpeedTipDialog speedTipDialog;
    private TextView tvSpeed;
    private TextView tvTimeStart;
    private TextView tvTimeTotal;

    public OffLineReadFragment() {
    }

    /**
     * Pairs a Button3D with the ImageView that shows it.
     */
    protected class OrderView {
        protected Button3D mButton3D;
        protected ImageView mImageView;

        public OrderView(Button3D mButton3D, ImageView mImageView) {
            this.mButton3D = mButton3D;
            this.mImageView = mImageView;
        }

    }

    protected View mDeleteAddedPage;

    /**
     * A base page index plus the index of a page added to it, as produced by getPair from a string
     * containing STRIP_STR.
     */
    protected class Pair {
        protected int mPageIndex = 0;
        protected int mAddedPageIndex = 0;
    }

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private List<Button3D> mNewUgcButtons = new ArrayList<>();

    protected boolean mContinueReadEnabled = false;

    protected View mIvSourceList = null;
    protected HashMap<String, BaseEvent> mEvents = null;
    protected boolean mSourceFlag = true;
    private boolean mTestFlag = false;

    /**
     * handles clicks in the book source menu: closes the menu and jumps to the chosen page
     **/
    BookSourceMenuDialog.SourceClickListener sourceClickListener = new BookSourceMenuDialog.SourceClickListener() {
        @Override
        public void onItemClick(BaseAction action) {
            if (sourceMenuDialog != null) {
                sourceMenuDialog.dialogDismiss();
                mIvSourceList.setBackgroundResource(R.drawable.icon_markerpage_sourcelist);
            }
            MainApplication.getInstance().track("BkRead_ResourceMenu");
            String pageIndex = "" + action.getPageIndex();
            if (TextUtils.isEmpty(pageIndex)) {
                return;
            }
            // A digits-only index is a base page and is matched against the thumbnails. An index
            // containing STRIP_STR is an added page and goes through getPair.
            if (TextUtils.isDigitsOnly(pageIndex)) {
                if (mPhotos != null && mPhotos.size() > 0) {
                    for (int i = 0; i < mPhotos.size(); i++) {
                        // Compared as strings against each photo's page index. The first match
                        // wins.
                        if (pageIndex.equals(mPhotos.get(i).getPageIndex())) {
                            changePage(mPhotos.get(i).getMarkerIndex());
                            break;
                        }
                    }
                }
            } else if (pageIndex.contains(STRIP_STR)) {
                Pair pair = getPair(pageIndex);
                clickAddPageImage(pair);
            }
            // If the activity was in continue-read mode, it is stopped and nothing else in this
            // handler runs.
            if (mContext.stopContinueReadIfNeeded()) {
                return;
            }
            if (mContext.getLockedPageIndex() != -1
                    && Integer.parseInt(pageIndex) >= mContext.getLockedPageIndex() - 1) {
                return;
            }
            if (!mTestFlag) {
                return;
            }
            smoothScrollToCenter(action.getPageIndex());
            setTitleBookMarkerIcon(pageIndex);
            mOpenCloseView.setVisibility(View.VISIBLE);
            mOperationView.setVisibility(View.VISIBLE);
            mBookNameView.setText(mContext.getBookName());
            mContinueReadEnabled = true;
            mIsReadThroughEnabled = true;
            mIvSourceList.setTag(action);
            mContext.dialogclickDefaultButton3D(action, mIvSourceList);
        }

        @Override
        public void dialogClick() {
            if (sourceMenuDialog != null) {
                sourceMenuDialog.dialogDismiss();
                mIvSourceList.setBackgroundResource(R.drawable.icon_markerpage_sourcelist);
            }
        }
    };

    private int recommendCurrentPos = 0;
    private List<StoreBook> recommendBookList = null;
    private int animButton = 0;
    boolean isClick = false;

    /**
     * Throws ClassCastException if the host is not a BaseARActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (BaseARActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pixel sizes are resolved once per fragment creation.
        mCoinNumWidth = getResources().getDimensionPixelSize(R.dimen.login_register_8);
        mCoinNumHeight = getResources().getDimensionPixelSize(R.dimen.login_register_14);

        mPhotoHeight = (int) (mContext.getResources().getDimension(R.dimen.hsv_photos_height));

        mRubbishViewWidth = (int) mContext.getResources().getDimension(R.dimen.btn_rubbish_width);
        mDeltaOffset = (int) mContext.getResources().getDimension(R.dimen.login_register_3);

        // Bookmarks for every book share the "bookMarker" preferences file and are told apart by
        // the book GUID prefix on each key.
        sharedPreferences = mContext.getSharedPreferences("bookMarker", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Each list returns null when this book has no saved entry. The blank lists are created
        // later, once the page lists are known.
        bookMarkerList = getBookMarkerList(mContext.getGUID() + "bookMarker");
        addBookMarkerList = getBookMarkerList(mContext.getGUID() + "addBookMarker");

        mEvents = XMLParse.getInstance().getEvents();
        // Source actions are parsed off the UI thread, and the dialog is created back on the UI
        // thread. Until that finishes, sourceMenuDialog stays null, which is why the click
        // handlers check it for null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BaseAction> actions = XMLParse.getInstance().getSourceActions();
                if (actions != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isPortrait = !mContext.isLandscape();
                            // The orientation is fixed when the dialog is built: 1 for portrait, 0
                            // for landscape.
                            sourceMenuDialog = new BookSourceMenuDialog(mContext, isPortrait ? 1 : 0, actions);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // No view is created when there is no container to attach to.
        if (parent == null) {
            return null;
        }

        // The DIY flag comes from the concrete subclass, not from the activity.
        if (this instanceof DIYBookOffLineReadFragment) {
            isDiyBook = true;
        }


        // Both helpers are bound to the current book's path.
        mUgcManager = new UgcManager(mContext.getBookPath());


        mBalloonData = ARUtil.getInstance().getBalloonData(mContext);

        mReadTimeUtils = new ReadTimeUtils(mContext.getBookPath());
        mReadTimeUtils.read();

        // Must run before mContentView.postDelayed below, which dereferences mContentView.
        initView(mRootView);

        mPhotos = mContext.getPhotos();
        mAddPhotos = new ArrayList<CustomBitmap>();

        // When nothing is saved for this book, one blank marker per photo is created and stored.
        // This relies on mPhotos from the activity being non-null.
        if (bookMarkerList == null) {
            bookMarkerList = new ArrayList<BookMarker>();
            for (int i = 0; i < mPhotos.size(); i++) {
                BookMarker bookMarker = new BookMarker();
                bookMarkerList.add(bookMarker);
            }
            setBookMarkerList(mContext.getGUID() + "bookMarker", bookMarkerList);
        }

        mDefaultButtonSize = (int) (mContext.getResources().getDimension(R.dimen.model_3d_normal));

        if (mContext.isDiyBook()) {
            mMarkerSize = mContext.getDiyBookCoverSize();
        } else {
            mMarkerSize = XMLParse.getInstance().getMarkerSize();
        }

        // Falls back to 400 x 400 when neither the DIY cover nor the parsed marker data gives a
        // size.
        if (mMarkerSize == null) {
            mMarkerSize = new Size(400, 400);
        }

        // The drag limit always starts at 400 x 400, whatever the marker size.
        mMaxDragSize = new Size(400, 400);

        mCustomMarkerPath = ARUtil.getInstance().getCustomMarkerJsonPath(mContext.getBookPath());
        if (!TextUtils.isEmpty(mCustomMarkerPath)) {
            FileOperator.newFolder(mCustomMarkerPath);
        }

        mConfigJson = ARUtil.getInstance().getCustomMarkerConfigPath(mContext.getBookPath());
        // Delayed by LOADING_DURATION (100 ms) so the root view has been laid out. Before layout,
        // getHeight() returns 0 and mScreenHeight would be wrong. Everything that depends on the
        // loaded pages runs inside this block.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScreenHeight = mRootView.getHeight();

                // Custom markers are loaded and reset only for normal books.
                if (OffLineReadFragment.this instanceof NormalBookOffLineReadFragment) {
                    mCustomMarkers = JSONBuild.getInstance().getCustomMarkers(mConfigJson);
                    resetCustomMarkersIfNeeded();
                    setCurrentCustomMarker(0);
                }

                mLockMarkerIndex = mContext.getMarkerIndexByLockPageIndex();

                mRootView.setVisibility(View.VISIBLE);
                loadImages();

                // Built only after loadImages(). It gets one entry per element of mAddPhotos at
                // that moment, each tagged with that page's index through setExtStr1, and is then
                // persisted.
                if (addBookMarkerList == null) {
                    addBookMarkerList = new ArrayList<BookMarker>();
                    for (int i = 0; i < mAddPhotos.size(); i++) {
                        BookMarker bookMarker = new BookMarker();
                        bookMarker.setExtStr1(mAddPhotos.get(i).getPageIndex());
                        addBookMarkerList.add(bookMarker);
                    }
                    setBookMarkerList(mContext.getGUID() + "addBookMarker", addBookMarkerList);
                }

                resetDragSize();
                // setPageNav() is only called when there is at least one photo, and the buttons
                // are reset only if it returns true.
                if (mPhotos != null && mPhotos.size() > 0 && setPageNav()) {

                    resetButtonViews();
                }

                mContext.dismissCurrentDialog();

                if (OffLineReadFragment.this instanceof NormalBookOffLineReadFragment) {
                    // Posted so the scroll runs after the thumbnail strip has been laid out.
                    // Example: with mPhotosHSVPerWidth 120 and mCurrentImageIndex 3, scrollX is
                    // 360.
                    mPhotosHSV.post(() -> {
                        int scrollX = mPhotosHSVPerWidth * mCurrentImageIndex;
                        mPhotosHSV.scrollTo(scrollX, 0);
                        setTitleBookMarkerIcon("" + mCurrentImageIndex);
                    });
                }
            }
        }, LOADING_DURATION);
        // Starts at once, without waiting for the delayed setup above.
        startTimer();

        return mRootView;
    }

    /**
     * The checks run in order, so the first matching visibility case decides the tag. Tag 4 is the
     * fallback and the only case that does not save HELP_07. Any exception here is ignored.
     */
    private void intentByView() {
        try {
            if (mOfflineFooterView.getVisibility() == View.VISIBLE && mMarkerChangeView.getVisibility() == View.VISIBLE) {
                mContext.intentTagToActivity(1);
                ARUtil.getInstance().saveSharedPreferences(mContext, MXRConstant.HELP_TYPE.HELP_07);
            } else if (mContinueRead1View.getVisibility() == View.VISIBLE && mReadThroughView.getVisibility() == View.VISIBLE) {
                mContext.intentTagToActivity(2);
                ARUtil.getInstance().saveSharedPreferences(mContext, MXRConstant.HELP_TYPE.HELP_07);
            } else if (mReadThroughView.getVisibility() == View.VISIBLE) {
                mContext.intentTagToActivity(3);
                ARUtil.getInstance().saveSharedPreferences(mContext, MXRConstant.HELP_TYPE.HELP_07);
            } else {
                mContext.intentTagToActivity(4);

            }
        } catch (Exception e) {

        }

    }
}
