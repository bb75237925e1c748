/*
 * Runs an offline reader screen as an abstract fragment. It shows the current page image in a view
 * switcher, a strip of page thumbnails, default and user-created buttons laid over the page, a
 * bookmark toggle, an audio seek bar and a chain of first-use guide dialogs. onCreate loads saved
 * bookmarks and builds the source menu on a worker thread. onCreateView binds the views and, after
 * a short delay, builds the thumbnail strip, sizes the page area and shows the first page. Every
 * page change goes through setPageNav, which refreshes highlights, reading statistics and the page
 * image, and then through resetButtonViews, which asks the hosting BaseARActivity to re-add that
 * page's buttons. mCurrentImageIndex is the shared cursor all of these read, user button positions
 * live in UgcManager keyed by page index, and subclasses supply page adding, face recording and
 * layout through abstract and empty hook methods.
 */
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import com.syviria.dreambook.model.CustomMarker;
import com.syviria.dreambook.model.IntegerPair;
import com.syviria.dreambook.util.DensityUtil;
import java.util.TimerTask;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import com.syviria.dreambook.util.DataStatistics;
import io.codetail.animation.ViewAnimationUtils;
import java.io.File;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.SuggestionActivity;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.dialog.CommentDialog;
import me.nereo.multi_image_selector.MultiImageSelector;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ViewSwitcher;
import com.syviria.dreambook.model.PageMarker;
import java.util.Iterator;
import android.content.Context;
import android.graphics.BitmapFactory;
import com.syviria.dreambook.activity.RecommendDialogActivity;
import com.syviria.dreambook.model.Vector2D;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreambook.util.BitmapFillet;
import com.syviria.dreambook.util.DIYUtils;
import java.io.Serializable;
import android.view.MotionEvent;
import com.syviria.dreambook.listen.AppRunningStatusCallbacks;
import com.syviria.dreambook.util.share.FirstSharePreference;
import android.os.Handler;
import android.os.Looper;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.util.DateUtil;
import java.util.Map;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syviria.dreambook.activity.MXRARActivity;


/**
 * Handles clicks, touches and long clicks for its own views. It also takes screen-orientation
 * callbacks that rotate page buttons, zoom callbacks from the ZoomableViewGroup, audio callbacks
 * that drive the seek bar, and seek-bar callbacks that seek the player. The host must be a
 * BaseARActivity, because onAttach casts it and most methods call it directly.
 */
public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener, ZoomableViewGroup.ZoomCallable, IAudioListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag; most log calls in this class pass their own literal tags instead.
     */
    private static final String TAG = "OffLineReadFragment";

    /**
     * Fallback thumbnail size in pixels for the first page; loadImages and reSetPhotos pass the
     * same 140 and 160 literals when they recompute it.
     */
    private static final int DEFAULT_FIRST_WIDTH = 140;
    private static final int DEFAULT_FIRST_HEIGHT = 160;
    /**
     * Static, so every instance shares it, and each strip rebuild overwrites it from the first
     * photo.
     */
    private static int firstPhotoWidth = DEFAULT_FIRST_WIDTH;
    private static int firstPhotoHeight = DEFAULT_FIRST_HEIGHT;
    /**
     * Request code for the recommendation screen opened from the last thumbnail; onActivityResult
     * uses it to tell that result apart from the picker results 1, 2 and 3.
     */
    public static final int REQUEST_CODE_OPEN_RECOMMEND = 101;
    /**
     * True while the player is playing only an interval of a longer source. Progress values are
     * then shifted by lastStartTimeSeconds both when displayed and when seeking. It is static, so
     * every instance of the fragment sees the same value.
     */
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
    /**
     * Delay in milliseconds before the deferred setup in onCreateView runs; that setup reads
     * mRootView's height and mContentView's size in resetDragSize.
     */
    private static final int LOADING_DURATION = 100;
    /**
     * Bookmarks for main pages, indexed by marker index. extInt1 is 1 when the page is bookmarked
     * and 0 otherwise.
     */
    protected List<BookMarker> bookMarkerList = null;
    /**
     * Bookmarks for added sub-pages, matched by extStr1 against page-index strings of the form
     * page-sub, for example "3-1".
     */
    protected List<BookMarker> addBookMarkerList = null;

    /**
     * Pixel size of the page source image. It maps stored button positions onto the screen and
     * sets the fit scale. setImageSwitch replaces it with each decoded page's real size; the
     * default is 400x400.
     */
    private Size mMarkerSize = null;

    /**
     * Whether the user-content menu is open (EDIT) or closed (UN_EDIT). clickOpenCloseUGCButton
     * toggles it, and onTouch lets buttons be dragged whenever it is not UN_EDIT.
     */
    protected MXRConstant.EDIT_TYPE mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;
    /**
     * Raw screen coordinates of the last handled move, so each ACTION_MOVE applies only the
     * distance since the previous one.
     */
    private int mLastX = 0;
    private int mLastY = 0;

    /**
     * Raw coordinates of ACTION_DOWN; ACTION_UP compares against them to tell a tap from a drag.
     */
    private int mTempLastX = 0;
    private int mTempLastY = 0;
    /**
     * On-screen size of the fitted page area. It bounds every button position, and ACTION_UP
     * divides by it to turn margins back into coordinates from -1 to 1.
     */
    protected Size mMaxDragSize = null;
    protected HorizontalScrollView mPhotosHSV = null;
    protected LinearLayout mPhotosLL = null;
    protected FrameLayout mDefaultParentView = null;
    protected FrameLayout mCustomParentView = null;
    protected CustomViewSwitcher mContentView = null;
    /**
     * Label of the highlighted thumbnail; it is turned white on selection and gray again when the
     * highlight moves.
     */
    protected TextView mCurrentPhotoView = null;

    /**
     * Frame of the highlighted thumbnail. While highlighted its width is 2 x 2dp larger and it
     * carries padding, so the old frame must be narrowed back before another is widened, or widths
     * keep growing.
     */
    protected ViewGroup mCurrentThumbnailView = null;

    protected View mRubbishView = null;

    protected View mRootView = null;
    /**
     * Action type of the most recently added user button; it is reset to UN_KNOW when the edit
     * menu opens, after most activity results, and when the last-added button is deleted.
     */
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
    /**
     * Position of the shown page in mPhotos. Page flips, thumbnail clicks, the source menu and the
     * activity all move it, and nearly every other method reads it.
     */
    protected int mCurrentImageIndex = 0;
    /**
     * Set when a touch lands on the page image itself; onSingleTapConfirmed reads it to decide
     * between toggling the chrome and just stopping button animations, then clears it.
     */
    private boolean mIsMarkerClick = false;
    /**
     * the image of custom view whether in moving
     **/
    private boolean mIsCustomViewMoving = false;
    /**
     * Whether the touched custom button may be dragged, as reported by mGucButtonAnimator on
     * ACTION_DOWN and again after a long click.
     */
    private boolean mCanCustomViewMove = false;
    /**
     * the content of custom view whether in moving
     **/
    protected boolean mIsContentMoving = false;
    /**
     * Set by onLongClick; a following ACTION_UP that did not move opens the re-edit/delete dialog
     * and clears it.
     */
    private boolean mIsLongClickPerformed = false;
    /**
     * the infor of ugc (user generate content) item
     **/
    private int mCurrentUGCIndex = 0;
    /**
     * Number of preset placement slots for new user buttons: the centre plus six around it.
     */
    private int MAX_UGC_COUNT = 7;
    private int mRubbishViewWidth = 0;
    private View mHeadView = null;
    private View mOperationView = null;
    protected List<OrderView> mOrderViews = null;
    protected TextView mShareBalloonView = null;
    protected TextView mAddOpenCloseBalloonView = null;
    protected List<String> mBalloonData = null;
    /**
     * Pending one-shot timer that hides the hint balloons; stopTimer cancels it.
     */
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
    /**
     * Rotation currently applied to page buttons. addView rotates each new button to it unless the
     * host is FlashCardsActivity.
     */
    protected int mAngle = 0;
    protected View mShareView = null;
    protected ImageView mBookmarkView = null;
    protected RelativeLayout mMakerViewRl = null;
    protected View mExploreView = null;
    protected TextView mBookNameView = null;
    protected ImageView mArrawView = null;
    protected View mFeedbackView = null;
    protected TextView mFeedbackBalloonView = null;
    private int mCoinNumWidth = 0;
    private int mCoinNumHeight = 0;
    /**
     * Optional second image path. setImageSwitch draws it with rounded corners next to the page
     * image, and setPageNav clears it on every page change.
     */
    protected String mChangeMarkerURL = null;
    protected Marker mCurrentMarker = null;
    protected CustomMarkers mCustomMarkers = null;
    protected String mCustomMarkerPath = null;
    protected String mConfigJson = null;
    /**
     * Separator between page and sub-page numbers in page-index strings such as "3-2".
     */
    protected final String STRIP_STR = "-";
    /**
     * For card books, the first numeric page index found while building the strip; it is only set
     * while it is still 0.
     */
    protected int mDeltaMarkerIndex = 0;
    protected int mLockMarkerIndex = -1;
    /**
     * When not -1, the next reading-statistics start skips readBookStop and then resets this back
     * to -1.
     */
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
    private LinearLayout mHorizontalTooltipParent = null;
    private View mOpenCloseView = null;
    protected View mCloseTooltipParentView = null;
    protected int mScreenHeight = 0;
    private View mUGCRubbishParentView = null;
    private ImageView mMarkerChangeView;
    private ImageView mContinueRead1View;

    private final int DURATION_TIME = 600;
    private final int CIRCLE_VALUE = 360;

    /**
     * Pixel tolerance between ACTION_DOWN and ACTION_UP; anything larger counts as a drag, not a
     * tap. It is read from a dimension in onCreate.
     */
    private int mDeltaOffset = 3;

    public GucButtonAnimator mGucButtonAnimator;
    /**
     * Page whose reading statistics were last started; -1 until the first start. It keeps a
     * repeated visit to the same page from restarting the count.
     */
    public int mLastPageIndex = -1;

    /**
     * Checked when the read-through button is clicked. When it is false, the click shows a
     * no-audio toast instead of starting read-through.
     */
    protected boolean mIsReadThroughEnabled;

    /**
     * Player used when the user drags the seek bar; getCurrentMediaPlayer replaces it, setSeekinfo
     * sets it only while it is null.
     */
    private ExoMediaPlayer currentMediaPlay;

    private ImageView mReplaceView;

    private boolean isDiyBook;
    /**
     * Start of the played interval in seconds, used to shift progress when isSingleMediaSource is
     * true.
     */
    float lastStartTimeSeconds;
    protected LinearLayout ll_explore;
    protected LinearLayout ll_read_through;
    private CommentContentView mCommentContentView;
    private ReadTimeUtils mReadTimeUtils;
    private View mSeekLayout;
    private View mUgcBgView;
    /**
     * Store of user-created buttons keyed by page-index string; it is created per book path in
     * onCreateView and saved in onStop.
     */
    protected UgcManager mUgcManager;
    private ZoomableViewGroup mZoomableViewGroup;
    /**
     * True while the user is dragging the seek bar, so player progress updates do not move the
     * thumb under the finger.
     */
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
     * Pairs a button model with its image view so audio buttons can be kept in play order in
     * mOrderViews.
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
     * Parsed page-sub index. getPair fills it from strings like "3-2"; an mAddedPageIndex of 0
     * means the main page.
     */
    protected class Pair {
        protected int mPageIndex = 0;
        protected int mAddedPageIndex = 0;
    }

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Custom buttons added since the last placement. addView uses a non-empty list to switch the
     * previously newest button back to its normal icon before adding another.
     */
    private List<Button3D> mNewUgcButtons = new ArrayList<>();

    /**
     * Whether the current page has audio for continuous reading. setPageNav clears it and addView,
     * thumbnail clicks and the source menu set it.
     */
    protected boolean mContinueReadEnabled = false;

    protected View mIvSourceList = null;
    protected HashMap<String, BaseEvent> mEvents = null;
    /**
     * Records whether the last source-list click found a built menu; it picks the selected or
     * normal icon.
     */
    protected boolean mSourceFlag = true;
    /**
     * Set by changePage once a page change (or same-page reset) completes; the source menu click
     * returns early unless it is true.
     */
    private boolean mTestFlag = false;

    /**
     * handles clicks in the book source menu: closes the menu and jumps to the chosen page
     **/
    BookSourceMenuDialog.SourceClickListener sourceClickListener = new BookSourceMenuDialog.SourceClickListener() {
        // Closes the menu and jumps to the chosen action's page: a numeric page index goes to the
        // first photo with that index, and a page-sub index goes to the added page. Nothing more
        // happens if continuous reading was stopped, if the page is locked or if changePage did
        // not complete. Otherwise it centres the strip, refreshes the bookmark icon and header,
        // enables both reading modes and lets the activity run the action.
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
            // For a numeric index, the photo list is searched by page index and changePage gets
            // that photo's marker index, so the page shown need not be the list position.
            if (TextUtils.isDigitsOnly(pageIndex)) {
                if (mPhotos != null && mPhotos.size() > 0) {
                    for (int i = 0; i < mPhotos.size(); i++) {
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
            // Stopping a running continuous read ends the handling here, so one tap only stops
            // playback.
            if (mContext.stopContinueReadIfNeeded()) {
                return;
            }
            // Blocks pages at or past one before the lock. With a locked page index of 5, page "4"
            // and later return here, and page "3" passes.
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

        // Tapping outside the menu items only closes it and restores the normal source-list icon.
        @Override
        public void dialogClick() {
            if (sourceMenuDialog != null) {
                sourceMenuDialog.dialogDismiss();
                mIvSourceList.setBackgroundResource(R.drawable.icon_markerpage_sourcelist);
            }
        }
    };

    /**
     * Position and list handed to and returned from the recommendation screen, so reopening it
     * resumes where the user left it.
     */
    private int recommendCurrentPos = 0;
    private List<StoreBook> recommendBookList = null;
    /**
     * Limits the first-button attract animation to one button per page load; addCustomViews resets
     * it to 0.
     */
    private int animButton = 0;
    /**
     * Set through setClick; until it is true, setSpeed shows a plain "Speed" label instead of the
     * numeric rate.
     */
    boolean isClick = false;

    /**
     * Stores the host as BaseARActivity; any other host throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (BaseARActivity) activity;
    }

    /**
     * Reads pixel sizes from dimension resources, opens the private "bookMarker" preferences and
     * loads both bookmark lists. Keys are the book GUID plus a suffix, and getBookMarkerList adds
     * the user id in front. The source menu is built from the parsed actions on a plain thread and
     * the dialog is created back on the UI thread, so sourceMenuDialog stays null until that
     * finishes or if there are no actions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCoinNumWidth = getResources().getDimensionPixelSize(R.dimen.login_register_8);
        mCoinNumHeight = getResources().getDimensionPixelSize(R.dimen.login_register_14);

        mPhotoHeight = (int) (mContext.getResources().getDimension(R.dimen.hsv_photos_height));

        mRubbishViewWidth = (int) mContext.getResources().getDimension(R.dimen.btn_rubbish_width);
        mDeltaOffset = (int) mContext.getResources().getDimension(R.dimen.login_register_3);

        sharedPreferences = mContext.getSharedPreferences("bookMarker", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        bookMarkerList = getBookMarkerList(mContext.getGUID() + "bookMarker");
        addBookMarkerList = getBookMarkerList(mContext.getGUID() + "addBookMarker");

        mEvents = XMLParse.getInstance().getEvents();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BaseAction> actions = XMLParse.getInstance().getSourceActions();
                if (actions != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isPortrait = !mContext.isLandscape();
                            // The dialog gets 1 for portrait and 0 for landscape.
                            sourceMenuDialog = new BookSourceMenuDialog(mContext, isPortrait ? 1 : 0, actions);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns null when there is no parent container. Otherwise it binds views from mRootView,
     * which must already hold the inflated layout because initView looks views up in it. Work that
     * needs measured sizes runs LOADING_DURATION ms later: custom markers for normal books, the
     * thumbnail strip, bookmark defaults for sub-pages, page-area sizing, the first page and the
     * initial strip scroll. The balloon timer starts right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (parent == null) {
            return null;
        }

        if (this instanceof DIYBookOffLineReadFragment) {
            isDiyBook = true;
        }


        mUgcManager = new UgcManager(mContext.getBookPath());


        mBalloonData = ARUtil.getInstance().getBalloonData(mContext);

        mReadTimeUtils = new ReadTimeUtils(mContext.getBookPath());
        // Loads stored per-button read times now; release and releaseForRecommend save them back.
        mReadTimeUtils.read();

        initView(mRootView);

        mPhotos = mContext.getPhotos();
        mAddPhotos = new ArrayList<CustomBitmap>();

        // The first open of a book gets one unbookmarked entry per photo, saved at once, so later
        // index lookups by marker index find an entry.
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

        // Neither source gave a size, so a 400x400 page is assumed and the first setImageSwitch
        // corrects it.
        if (mMarkerSize == null) {
            mMarkerSize = new Size(400, 400);
        }

        // Placeholder until resetDragSize computes the real fitted size.
        mMaxDragSize = new Size(400, 400);

        mCustomMarkerPath = ARUtil.getInstance().getCustomMarkerJsonPath(mContext.getBookPath());
        // Makes sure the folder for custom marker files exists before images are copied into it.
        if (!TextUtils.isEmpty(mCustomMarkerPath)) {
            FileOperator.newFolder(mCustomMarkerPath);
        }

        mConfigJson = ARUtil.getInstance().getCustomMarkerConfigPath(mContext.getBookPath());
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScreenHeight = mRootView.getHeight();

                // Only normal books load custom markers; for card subclasses
                // resetCustomMarkersIfNeeded then drops markers outside the activity's page range
                // before page 0 is highlighted.
                if (OffLineReadFragment.this instanceof NormalBookOffLineReadFragment) {
                    mCustomMarkers = JSONBuild.getInstance().getCustomMarkers(mConfigJson);
                    resetCustomMarkersIfNeeded();
                    setCurrentCustomMarker(0);
                }

                mLockMarkerIndex = mContext.getMarkerIndexByLockPageIndex();

                mRootView.setVisibility(View.VISIBLE);
                loadImages();

                // Built after loadImages because that call fills mAddPhotos with the sub-pages
                // these defaults are made for.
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
                if (mPhotos != null && mPhotos.size() > 0 && setPageNav()) {

                    resetButtonViews();
                }

                mContext.dismissCurrentDialog();

                if (OffLineReadFragment.this instanceof NormalBookOffLineReadFragment) {
                    // Scrolls the strip so the current page's slot starts at the left edge. With
                    // 120px slots and index 3 that is 360px.
                    mPhotosHSV.post(() -> {
                        int scrollX = mPhotosHSVPerWidth * mCurrentImageIndex;
                        mPhotosHSV.scrollTo(scrollX, 0);
                        setTitleBookMarkerIcon("" + mCurrentImageIndex);
                    });
                }
            }
        }, LOADING_DURATION);
        // Hides the hint balloons five seconds after the view is created.
        startTimer();

        return mRootView;
    }

    /**
     * Opens a help screen chosen from the views that are currently visible: footer with
     * marker-change button gives tag 1, continue-read with read-through gives 2, read-through
     * alone gives 3, otherwise 4. The first three also save the HELP_07 preference. Any exception
     * is ignored.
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

    }// 阅读金币数空的高度

	/**
	 * Only for card fragments with markers: removes custom markers whose page index is outside the
	 * activity's min/max range, and only when that range is well formed. It walks from the end so
	 * a removal does not shift markers still to be checked. With range 3..10, markers on pages 1,
	 * 5 and 12 leave only page 5.
	 */
	private void resetCustomMarkersIfNeeded() {
		if ((this instanceof CardOffLineReadFragment) && (this.mCustomMarkers != null) && (this.mCustomMarkers.size() > 0)) {
			IntegerPair integerPair;

			integerPair = mContext.getMinMaxValue();
			if ((integerPair != null) && (integerPair.getMinValue() <= integerPair.getMaxValue())) {
				for (int i = this.mCustomMarkers.size() - 1; i >= 0; i--) {
					final CustomMarker marker = this.mCustomMarkers.getCustomMarkerByIndex(i);
					if ((marker != null)
							&& ((marker.getPageIndex() < integerPair.getMinValue()) || (marker.getPageIndex() > integerPair
									.getMaxValue()))) {
						this.mCustomMarkers.remove(marker);
					}
				}
			}
		}
	}

	/**
	 * Hides each of the three hint balloons that is currently showing; balloons that are null or
	 * already hidden are left alone.
	 */
	public void setBalloonViewVisible() {
		if ((mShareBalloonView != null) && (mShareBalloonView.getVisibility() == View.VISIBLE)) {
			mShareBalloonView.setVisibility(View.GONE);
		}
		if ((mAddOpenCloseBalloonView != null) && (mAddOpenCloseBalloonView.getVisibility() == View.VISIBLE)) {
			mAddOpenCloseBalloonView.setVisibility(View.GONE);
		}
		if ((mFeedbackBalloonView != null) && (mFeedbackBalloonView.getVisibility() == View.VISIBLE)) {
			mFeedbackBalloonView.setVisibility(View.GONE);
		}
	}

	/**
	 * Cancels the pending balloon timer and drops it so a later startTimer begins fresh.
	 */
	private void stopTimer() {
		if (mBalloonTimer != null) {
			mBalloonTimer.cancel();
			mBalloonTimer = null;
		}
	}

	// 5秒后隐藏气泡
	private void startTimer() {
		// Cancelling first keeps at most one timer pending. Timer runs its task on its own thread,
		// so hiding is passed to the UI thread with runOnUiThread.
		stopTimer();
		mBalloonTimer = new Timer();
		mBalloonTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setBalloonViewVisible();
					}
				});
			}
		}, 5000L);
	}

	/**
	 * Fits the page into mContentView while keeping its aspect ratio and stores the result in
	 * mMaxDragSize and the activity's scale factor. Example: content 1080x1600 and marker 400x400
	 * give rates 2.7 and 4.0, so scale 2.7 and a 1080x1080 area with rubbish layout -1. Content
	 * 2000x1000 gives rates 5 and 2.5, so scale 2.5, a 1000x1000 area and a 500px left margin on
	 * each side.
	 */
	private void resetDragSize() {

		double dmpWidth = 0;
		double dmpHeight = 0;
		float hRate = 0;
		float vRate = 0;
		float scale = 0;
		int scaleWidth = 0;
		int leftMargin = 0;
		if (this.mMaxDragSize == null) {
			this.mMaxDragSize = new Size();
		}
		hRate = (float) this.mContentView.getWidth() / (float) this.mMarkerSize.getWidth();
		vRate = (float) this.mContentView.getHeight() / (float) this.mMarkerSize.getHeight();
		if (hRate < vRate) {
			scale = hRate;
			this.mContext.setScaleFactor(scale);
			dmpHeight = (double) ((float) this.mMarkerSize.getHeight() * scale);
			this.mMaxDragSize.setWidth(this.mContentView.getWidth());
			this.mMaxDragSize.setHeight((int) (dmpHeight + 0.5));

			setDefaultCustomView(this.mMaxDragSize);

			this.setRubbishLayout(-1);
		} else {
			scale = vRate;
			this.mContext.setScaleFactor(scale);
			dmpWidth = (double) ((float) this.mMarkerSize.getWidth() * scale);
			// Rounds to the nearest pixel; 833.6 becomes 834.
			scaleWidth = (int) (dmpWidth + 0.5);// 图片的宽度
			this.mMaxDragSize.setWidth(scaleWidth);
			this.mMaxDragSize.setHeight(this.mContentView.getHeight());
			setDefaultCustomView(this.mMaxDragSize);

			// Half the unused width, so the page area sits in the middle and side controls can
			// line up with its edges.
			leftMargin = (this.mContentView.getWidth() - scaleWidth) / 2;

			this.setRubbishLayout(leftMargin);
		}
	}

	/**
	 * A non-negative margin lines up the rubbish bin, the close-tooltip parent and the open/close
	 * balloon with the page edges and shows the footer at once. A margin of -1 re-applies the UGC
	 * rubbish parent's own params after a post and then shows the footer. Other negative values
	 * change nothing.
	 */
	protected void setRubbishLayout(final int leftMargin) {
		if (leftMargin >= 0) {
			// 放到中间
			FrameLayout.LayoutParams rubbishLayoutParams = (FrameLayout.LayoutParams) this.mRubbishView.getLayoutParams();
			rubbishLayoutParams.leftMargin = leftMargin;
			this.mRubbishView.setLayoutParams(rubbishLayoutParams);

			FrameLayout.LayoutParams closeTooptipParamnters = (FrameLayout.LayoutParams) this.mCloseTooltipParentView
					.getLayoutParams();
			closeTooptipParamnters.rightMargin = leftMargin;
			this.mCloseTooltipParentView.setLayoutParams(closeTooptipParamnters);

			// The balloon keeps its own right margin from resources on top of the page offset.
			int shareBalloonMarginRight = (int) getResources().getDimension(R.dimen.tv_add_open_close_balloon_margin_right);

			FrameLayout.LayoutParams balloonParams = (FrameLayout.LayoutParams) mAddOpenCloseBalloonView.getLayoutParams();
			balloonParams.rightMargin = leftMargin + shareBalloonMarginRight;
			mAddOpenCloseBalloonView.setLayoutParams(balloonParams);
			this.mOfflineFooterParentView.setVisibility(View.VISIBLE);
		} else if (leftMargin == -1) {
			mRootView.post(new Runnable() {
				public void run() {
					if (null != mUGCRubbishParentView) {
						FrameLayout.LayoutParams rubbishLayoutParams = (FrameLayout.LayoutParams) mUGCRubbishParentView
								.getLayoutParams();
						mUGCRubbishParentView.setLayoutParams(rubbishLayoutParams);
						OffLineReadFragment.this.mOfflineFooterParentView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Returns a bottom offset for the UGC rubbish area: 0 when the activity reports isOrientation.
	 * Otherwise it takes the screen's long side and the centred page's free space below it. If
	 * that space reaches half the open/close bottom margin plus the thumbnail height, the result
	 * is that space minus the thumbnail height; if not, it is half the coin digit height.
	 */
	private int getUGCRubbishBottomHeight() {
		if (mContext.isOrientation()) {
			return 0;
		}
		int centerHeight = 0;
		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 横竖屏处理
		int scHeight = 0;
		// Uses the longer screen side so the result does not depend on the current orientation.
		if (metric.widthPixels < metric.heightPixels) {
			scHeight = metric.heightPixels;
		} else {
			scHeight = metric.widthPixels;
		}
		centerHeight = (int) mContext.getResources().getDimension(R.dimen.btn_ugc_open_close_margin_bottom) / 2 + mPhotoHeight;
		int paddingButtom = (int) mContext.getResources().getDimension(R.dimen.btn_rubbish_width);
		int centerBottom = 0;
		if (mDefaultParentView != null) {
			centerBottom = (scHeight - mDefaultParentView.getHeight()) / 2 + (int) (paddingButtom * 0.1f);
			if (centerBottom >= centerHeight) {
				centerHeight = (centerBottom - mPhotoHeight);
			} else {
				centerHeight = mCoinNumHeight / 2;
			}
		}
		return centerHeight;
	}

	/**
	 * Gives the default-button layer, the custom-button layer and the subclass's face-record layer
	 * one shared centred LayoutParams of the fitted page size, so button coordinates mean the same
	 * in all three.
	 */
	private void setDefaultCustomView(Size dragSize) {
		if (dragSize == null) {
			return;
		}
		FrameLayout.LayoutParams parendLayoutParams = new FrameLayout.LayoutParams(dragSize.getWidth(),
				dragSize.getHeight());
		parendLayoutParams.gravity = Gravity.CENTER;
		this.mDefaultParentView.setLayoutParams(parendLayoutParams);
		this.mCustomParentView.setLayoutParams(parendLayoutParams);
		setFaceRecordParentView(parendLayoutParams);
	}

	/**
	 * Called from onDestroyView. It zeroes the slot width and drag size and saves read times;
	 * mReadTimeUtils must have been created in onCreateView before this runs.
	 */
	public void release() {
		mPhotosHSVPerWidth = 0;
		mMaxDragSize = null;
		mReadTimeUtils.save();
		stopTimer();
	}

	/**
	 * Same clean-up as release, but also detaches the root view from its parent so it can be
	 * attached elsewhere.
	 */
	public void releaseForRecommend() {
		mPhotosHSVPerWidth = 0;
		mMaxDragSize = null;
		if (mReadTimeUtils != null) {
			mReadTimeUtils.save();
		}

		stopTimer();
		ViewGroup vg = (ViewGroup) mRootView.getParent();
		if (vg != null) {
			vg.removeView(mRootView);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Persists user buttons whenever the fragment stops, so edits survive the app going to the
		// background.
		saveUgcs();
	}

	@Override
	public void onDestroyView() {
		release();
		super.onDestroyView();
	}

	public void saveUgcs() {
		mUgcManager.saveUgcs();
	}

	/**
	 * Finds and wires the views of mRootView. The feedback view exists only for books that are not
	 * colour-egg books, so mFeedbackView can stay null. The bottom add buttons are wired only in
	 * portrait, while the tooltip add buttons are wired in both orientations. Seek-bar and audio
	 * listeners are registered here, so progress callbacks can arrive once this has run.
	 */
	private void initView(View view) {
		this.mContentView = (CustomViewSwitcher) view.findViewById(R.id.iv_content);
		this.mReadThroughView = view.findViewById(R.id.iv_read_through);
		this.mReadThroughView.setOnClickListener(this);

		this.ll_read_through = (LinearLayout) view.findViewById(R.id.ll_read_through);

		this.mPhotosHSV = (HorizontalScrollView) view.findViewById(R.id.hsv_photos);
		this.mPhotosLL = (LinearLayout) view.findViewById(R.id.ll_photos);

		this.mIvSourceList = view.findViewById(R.id.iv_sourcelist);
		this.mIvSourceList.setOnClickListener(this);

		this.mOfflineFooterView = view.findViewById(R.id.ll_offline_footer);

		mGucButtonAnimator = new GucButtonAnimator();

		mGestureDetector = new GestureDetector(mContext, new CustomGestureListener());
		this.mContentView.setOnTouchListener(this);

		this.mZoomableViewGroup = (ZoomableViewGroup) view.findViewById(R.id.zv_fullscreen);
		this.mZoomableViewGroup.setGestureDetector(mGestureDetector);
		this.mZoomableViewGroup.setZoomCallable(this);
		this.mZoomableViewGroup.setIsTouchEnabled(true);

		this.mDefaultParentView = (FrameLayout) view.findViewById(R.id.fl_default_parent);
		this.mCustomParentView = (FrameLayout) view.findViewById(R.id.fl_custom_parent);

		this.mHeadView = view.findViewById(R.id.ll_head);
		this.mHeadView.setVisibility(View.VISIBLE);
		View titleRl = view.findViewById(R.id.fl_ar_head_top);
		titleRl.setOnClickListener(this);
		this.mOperationView = view.findViewById(R.id.rl_operation);
		// 全面屏适配
		if (DensityUtil.isAll(mContext)) {
			FrameLayout.LayoutParams titltPrams = (FrameLayout.LayoutParams) titleRl.getLayoutParams();
			titltPrams.topMargin = DensityUtil.getStatusBarHeight(mContext);
			titleRl.setLayoutParams(titltPrams);
			FrameLayout.LayoutParams titleRxl = (FrameLayout.LayoutParams) mOperationView.getLayoutParams();
			titleRxl.topMargin += DensityUtil.getStatusBarHeight(mContext);
			mOperationView.setLayoutParams(titleRxl);
		}
		this.mBookNameView = (TextView) view.findViewById(R.id.tv_book_name);
		this.mBookNameView.setText(mContext.getBookName());
		this.mArrawView = (ImageView) view.findViewById(R.id.title_arrow);
		this.mShareView = view.findViewById(R.id.iv_share);
		this.mShareView.setOnClickListener(this.mContext);
		this.mBookmarkView = (ImageView) view.findViewById(R.id.iv_book_marker);
		this.mMakerViewRl = (RelativeLayout) view.findViewById(R.id.iv_book_marker_rl);
		this.mMakerViewRl.setOnClickListener(this);
		this.mShareView.setVisibility(View.GONE);
		this.mOfflineFooterParentView = view.findViewById(R.id.ll_footer_parent);
		this.mOfflineFooterParentView.setVisibility(View.INVISIBLE);
		if (mContext.getBookType() != MXRConstant.BOOK_TYPE.COLOR_EGG_BOOK) {
			this.mFeedbackView = view.findViewById(R.id.ll_feedback);
			this.mFeedbackView.setVisibility(View.VISIBLE);
			this.mFeedbackView.setOnClickListener(this);
		}
		// ///////////////////////////////////////////////////////////气泡
		if (!(this instanceof DIYBookOffLineReadFragment)) {
			// Posts its work, so it runs after layout even though the balloon text views are only
			// found below.
			showFeedbackBollon();
		}
		mShareBalloonView = (TextView) view.findViewById(R.id.tv_share_balloon);
		mShareBalloonView.setVisibility(View.GONE);
		mAddOpenCloseBalloonView = (TextView) view.findViewById(R.id.tv_add_open_close_balloon);
		mAddOpenCloseBalloonView.setVisibility(View.GONE);

		// 改变字体大小
		int proportionSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_15);
		mBookNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, proportionSize);

		this.mCloseTooltipParentView = view.findViewById(R.id.fl_close_tooltip_parent);

		if (mContext.isLandscape() == false) {
			// 提示View的父
			this.mTooltipParent = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_vertical);
			this.mHorizontalTooltipParent = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_horizontal);
			// 加页按钮
			this.mAddPageButton = view.findViewById(R.id.btn_add_page);
			this.mAddPageButton.setOnClickListener(this);
			view.findViewById(R.id.btn_add_video).setOnClickListener(this);
			view.findViewById(R.id.btn_add_picture).setOnClickListener(this);
			view.findViewById(R.id.btn_add_face_record).setOnClickListener(this);
			view.findViewById(R.id.btn_add_comment).setOnClickListener(this);
			view.findViewById(R.id.btn_add_record).setOnClickListener(this);
			view.findViewById(R.id.btn_add_link).setOnClickListener(this);

		} else {
			this.mTooltipParent = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_vertical);
			this.mHorizontalTooltipParent = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_horizontal);
		}
		// 加页
		this.mAddPageView = mTooltipParent.findViewById(R.id.iv_add_page);
		this.mAddVideoView = mTooltipParent.findViewById(R.id.iv_add_video);
		this.mAddPictureView = mTooltipParent.findViewById(R.id.iv_add_picture);
		this.mAddFaceRecordView = mTooltipParent.findViewById(R.id.iv_add_face_record);
		this.mAddComment = mHorizontalTooltipParent.findViewById(R.id.iv_add_comment);
		this.mAddLinkView = mHorizontalTooltipParent.findViewById(R.id.iv_add_link);
		this.mAddRecordView = mHorizontalTooltipParent.findViewById(R.id.iv_add_record);
		mAddFaceRecordView.setOnClickListener(this);
		mAddLinkView.setOnClickListener(this);
		mAddVideoView.setOnClickListener(this);
		mAddPictureView.setOnClickListener(this);
		mAddRecordView.setOnClickListener(this);
		mAddPageView.setOnClickListener(this);
		mAddComment.setOnClickListener(this);
		mUgcBgView = view.findViewById(R.id.ugc_bg);
		mUgcBgView.setOnClickListener(this);

		/**删除区域View**/
		mUGCRubbishParentView = view.findViewById(R.id.fl_ugc_rubbish_parent);

		// 速度条
		this.mSeekLayout = view.findViewById(R.id.rlSeekLayout);
		mSeekLayout.setVisibility(View.GONE);
		mSeekLayout.setBackgroundColor(getResources().getColor(R.color.seek_background));
		this.tvTimeStart = (TextView) view.findViewById(R.id.tvStart);
		this.tvTimeTotal = (TextView) view.findViewById(R.id.tvTotal);
		this.tvSpeed = (TextView) view.findViewById(R.id.tvSpeed);
		this.seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		this.seekBar.setOnSeekBarChangeListener(this);
		this.mContext.setAudioListener(this);

		mRubbishView = view.findViewById(R.id.iv_rubbish);
		mOpenCloseView = view.findViewById(R.id.iv_add_open_close);
		mOpenCloseView.setOnClickListener(this);

		// 把气泡中的文字还原
		if ((this.mBalloonData != null) && (this.mBalloonData.size() > 0)) {
			mShareBalloonView.setText(this.mBalloonData.get(0));

			if (this.mBalloonData.size() > 1) {
				mAddOpenCloseBalloonView.setText(this.mBalloonData.get(1));
				// 设置反馈的文字
				if (this.mBalloonData.size() > 2) {
					if (this.mFeedbackBalloonView != null)
						this.mFeedbackBalloonView.setText(this.mBalloonData.get(2));
				}
			}
		}
		// Only some layouts have the delete-added-page control, so it may be null.
		mDeleteAddedPage = view.findViewById(R.id.ll_delete_add_page);
		if (mDeleteAddedPage != null) {
			mDeleteAddedPage.setOnClickListener(this);
		}

		mContinueRead1View = (ImageView) view.findViewById(R.id.iv_continue_read_1);
		mContinueRead1View.setOnClickListener(this);

		mMarkerChangeView = (ImageView) view.findViewById(R.id.iv_marker_change);
		mReplaceView = (ImageView) view.findViewById(R.id.iv_replace);

		// The speed label opens the activity's speed popup next to it.
		tvSpeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.showSpeedPopupWindow(v);
			}
		});
	}

	/**
	 * Takes a colour resource id, not a colour value.
	 */
	public void setSpeedTextColor(int color) {
		if (tvSpeed != null) {
			tvSpeed.setTextColor(getResources().getColor(color));
		}
	}

	/**
	 * After layout, inflates the feedback balloon and places it under the feedback button. The
	 * right margin is the window width minus the button's x minus a resource width, and the top is
	 * the button's y plus five sixths of its height. With a 1080px window, x 900, a 110px resource
	 * width and a 60px button, that gives right margin 70 and top y+50.
	 */
	private void showFeedbackBollon() {
		if (this.mFeedbackView != null) {
			this.mFeedbackView.post(new Runnable() {
				@Override
				public void run() {
					// 获取view在屏幕的位置
					int[] locationXY = new int[2];
					mFeedbackView.getLocationInWindow(locationXY);
					// 计算气泡的位置信息
					int rightMargin = getActivity().getWindowManager().getDefaultDisplay().getWidth() - locationXY[0]
							- (int) getResources().getDimension(R.dimen.login_register_55);
					int topMargin = locationXY[1] + mFeedbackView.getHeight() * 5 / 6;
					mFeedbackBalloonView = (TextView) LayoutInflater.from(getActivity()).inflate(
							R.layout.feedback_balloon, (ViewGroup) mHeadView, false);
					if (mBalloonData.size() > 2) {
						mFeedbackBalloonView.setText(mBalloonData.get(2));
					}
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFeedbackBalloonView.getLayoutParams();
					layoutParams.setMargins(0, topMargin, rightMargin, 0);
					((ViewGroup) mHeadView).addView(mFeedbackBalloonView);
					((ViewGroup) mHeadView).updateViewLayout(mFeedbackBalloonView, layoutParams);
				}
			});
		}
	}
	
	/** 点击UGC按钮 */
	protected void clickOpenCloseUGCButton() {
		// Hides balloons, then flips between EDIT and UN_EDIT. Opening counts a statistic and
		// clears mCustomCapture; setViewState then plays the matching animation and applies the
		// state.
		setBalloonViewVisible();
		switch (mEditType) {
		case EDIT:
			mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;
			break;
		case UN_EDIT:
			DataStatistics.getInstance(mContext).pressUGC();
			
			mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
			mEditType = MXRConstant.EDIT_TYPE.EDIT;
			break;
		default:
			break;
		}
		
		setViewState();
	}

	/**
	 * Only DIY fragments show help HELP_08, and only while the replace button is visible. The
	 * preference is saved before the dialog shows, so it appears once.
	 */
	public void showHelpDialog(BaseARActivity context) {
		if (this instanceof DIYBookOffLineReadFragment) {
			if (ARUtil.getInstance().canShowHelp(context, MXRConstant.HELP_TYPE.HELP_08)) {
				if (mReplaceView.getVisibility() == View.VISIBLE) {
					ARUtil.getInstance().saveSharedPreferences(context, MXRConstant.HELP_TYPE.HELP_08);
					context.showHelpDialog(MXRConstant.HELP_TYPE.HELP_08);
				}
			}
		}
	}
	
	/** 更改UI显示 */
	private void setViewState() {
		// Pops the open/close button in over 200 ms and applies the new state as the animation
		// starts. Opening reveals the dimmed background in a circle that grows from the button
		// centre to the background's diagonal. Each visible tooltip child then scales in with a 50
		// ms stagger: the vertical group from last to first, then the horizontal group. Three
		// vertical and two horizontal items start at 50, 100, 150, 200 and 250 ms.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setDuration(200);
		scaleAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				switch (mEditType) {
				case EDIT:
					mOpenCloseView.setBackgroundResource(R.drawable.select_btn_ugc_close);
					// When custom buttons were hidden, opening the menu shows them again and lets
					// the subclass react.
					if (mCustomFlag == false) {
						mCustomParentView.setVisibility(View.VISIBLE);
						clickCustomView();
					}
					setCustomOperationViewEnable(false);
					mUgcBgView.setVisibility(View.VISIBLE);
					
					int[] location = new int[2];
					mOpenCloseView.getLocationInWindow(location);
					Animator region = ViewAnimationUtils.createCircularReveal(mUgcBgView,
							location[0] + mOpenCloseView.getWidth() / 2, location[1] + mOpenCloseView.getHeight() / 2,
							mOpenCloseView.getWidth(), (float) Math.sqrt(mUgcBgView.getWidth() * mUgcBgView.getWidth()
									+ mUgcBgView.getHeight() * mUgcBgView.getHeight()));
					region.setInterpolator(new AccelerateInterpolator());
					region.setDuration(300);
					region.start();

					mTooltipParent.clearAnimation();
					mHorizontalTooltipParent.clearAnimation();
					mTooltipParent.setVisibility(View.VISIBLE);
					mHorizontalTooltipParent.setVisibility(View.VISIBLE);
					int duration = 50;
					int size = mTooltipParent.getChildCount();
					for (int i = size - 1; i >= 0; i--) {
						View v = mTooltipParent.getChildAt(i);
						if (v.getVisibility() == View.VISIBLE) {
							ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							anim.setDuration(200);
							anim.setStartOffset(duration);
							v.startAnimation(anim);
							duration = duration + 50;
						}
					}
					size = mHorizontalTooltipParent.getChildCount();
					for (int i = size - 1; i >= 0; i--) {
						View v = mHorizontalTooltipParent.getChildAt(i);
						if (v.getVisibility() == View.VISIBLE) {
							ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							anim.setDuration(200);
							anim.setStartOffset(duration);
							v.startAnimation(anim);
							duration = duration + 50;
						}
					}
					break;
				case UN_EDIT:
					mOpenCloseView.setBackgroundResource(R.drawable.select_btn_ugc_open);
					// Closing shrinks the reveal from the bottom-right corner to nothing in 100 ms
					// and hides the background only when that ends.
					region = ViewAnimationUtils.createCircularReveal(mUgcBgView,
							mUgcBgView.getWidth(), mUgcBgView.getHeight(),
							(float) Math.sqrt(mUgcBgView.getWidth() * mUgcBgView.getWidth()
									+ mUgcBgView.getHeight() * mUgcBgView.getHeight()), 0);
					region.setInterpolator(new AccelerateInterpolator());
					region.setDuration(100);
					region.start();
					region.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							mUgcBgView.setVisibility(View.INVISIBLE);
						}
					});
					mTooltipParent.setVisibility(View.INVISIBLE);
					mHorizontalTooltipParent.setVisibility(View.INVISIBLE);
					mTooltipParent.clearAnimation();
					mHorizontalTooltipParent.clearAnimation();

					// Custom-button operations are re-enabled after closing only if the current
					// page actually has user buttons.
					HashMap<String, Button3D> map = mUgcManager
							.getAllUgcByPageIndex(getAddedPageIndex());
					if (map != null && map.size() > 0) {
						setCustomOperationViewEnable(true);
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		mOpenCloseView.startAnimation(scaleAnim);
	}
	
	/**
	 * Returns to the first page and rebuilds its highlight and buttons.
	 */
	public void setImageIndex4Inactive() {
		mCurrentImageIndex = 0;
		smoothScrollToCenter(0);
		setPageNav();
		resetButtonViews();
	}

	/**
	 * Moves to the marker index stored on the photo at the current position, then centres the
	 * strip and rebuilds that page. It does nothing when the current position is past the photo
	 * list.
	 */
	public void setImageIndex4Active() {
		if (mPhotos != null && mPhotos.size() > mCurrentImageIndex) {
			mCurrentImageIndex = mPhotos.get(mCurrentImageIndex).getMarkerIndex();
			smoothScrollToCenter(getRealImageIndex());
			setPageNav();
			resetButtonViews();
		}
	}
	
	/**
	 * Handles three kinds of result. The recommendation screen returns its list position and book
	 * list and the current page is refreshed. Picker results carry paths under "select_result":
	 * request 1 adds an image button, 2 a video button and 3 new pages. Result code 1, which
	 * equals Activity.RESULT_FIRST_USER, carries a "name" path for marker replacement or DIY
	 * pages. Any other result code resets mCustomCapture, and cancelled or empty picks clear the
	 * button being edited.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == REQUEST_CODE_OPEN_RECOMMEND) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						recommendCurrentPos = extras.getInt(".recommend_list_position");
						recommendBookList = (List<StoreBook>)extras.getSerializable(".recommend_book_list");
					}
				}
				smoothScrollToCenter(mCurrentImageIndex);
				setPageNav();
				resetButtonViews();
				return;
			} else if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					ArrayList<String> filePathList = extras.getStringArrayList("select_result");
					// The current page's marker folder is created up front so copies into it can
					// succeed.
					String diyMarkerPath = mContext.getMarkerPathByIndex(getCurrentImageIndex());
					if (!TextUtils.isEmpty(diyMarkerPath)) {
						File file = new File(diyMarkerPath);
						if (!file.exists()) {
							file.mkdirs();
						}
					}
					if (filePathList == null || filePathList.size() == 0) {
						return;
					}
					switch (requestCode) {
						case 1:
							String path2 = filePathList.get(0);
							if (isImagePathInvalid(path2)) {
								// The copy is named by the current time in milliseconds; sources
								// ending in jpg keep .jpg and every other accepted extension, jpeg
								// included, gets .png.
								String path = diyMarkerPath
										+ System.currentTimeMillis()
										+ (path2.endsWith("jpg") ? ".jpg" : ".png");
								// The button is added only after the copy succeeds; a failed
								// copy is only logged.
								try {
									FileOperator.copyFile(path2, path);
									addCustomButton(path, 5);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								showToastDialog(getResources().getString(R.string.choose_picture));
							}
							break;
						
						case 2:
							String path = filePathList.get(0);
							if (isVedioPathInvalid(path)) {
								try {
									// Rejects clips longer than 30000 ms, that is 30 seconds; a
									// duration that cannot be read comes back as 0 and passes.
									if (getVedioDuration(path) > 30000) {
										showToastDialog(getString(R.string.local_video_too_long), 3000);
									} else {
										String media = diyMarkerPath + System.currentTimeMillis() + ".mp4";
										FileOperator.copyFile(path, media);
										addCustomButton(media, 1);
									}
								} catch (Exception e) {
									Log.e("DreamBook", "onActivityResult Exception2 error.");
								}
							} else {
								showToastDialog(getResources().getString(R.string.mp4_format));
							}
							break;
						case 3:
							for (String filepath : filePathList) {
								if (isImagePathInvalid(filepath)) {
									String path1 = System.currentTimeMillis()
											+ (filepath.endsWith("jpg") ? ".jpg"
													: ".png");
									// Page images go to the custom-marker folder, are clipped by
									// the activity and handed to the subclass's addPage one by
									// one; a failed copy skips only that file.
									path1 = ARUtil.getInstance().getCustomMarkerJsonPath(mContext.getBookPath()) + path1;
									try {
										FileOperator.copyFile(filepath, path1);
										mContext.clipImageBySize(path1);
										addPage(path1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									showToastDialog(getResources().getString(R.string.choose_picture));
								}
							}
							break;
					}
				}
			} else {
				// Picker results without extras, and cancelled results below, drop any button
				// waiting to be re-edited so the next add creates a new one.
				mUgcManager.setBeingEditedButton3D(null);
			}
		} else {
			mUgcManager.setBeingEditedButton3D(null);
		}
		// Result code 1 carries a file path under "name"; what happens to it depends on the
		// activity's current image animation type.
		if (resultCode == 1 && data != null) {
			String path = data.getStringExtra("name");
			if (TextUtils.isEmpty(path)) {
				mContext.showToastDialog(getString(R.string.resource_path_not_found));
				return;
			}
			if (requestCode == 1) {
				switch (mContext.getImageAnimType()) {
				case CHANGE_MARKER:
					// Keeps the path as the overlay image, then asks for the system crop; if that
					// cannot start, the activity clips the image itself.
					mChangeMarkerURL = path;
					if (!ARUtil.getInstance().startPhotoZoom(mContext, Uri.fromFile(new File(path)))) {
						mContext.clipImage(path);
					}
					break;
				case ADD_DIY:
					String markerConfig = mContext.getBookPath() + MXRConstant.MARKER_CONFIG_PATH;
					if (this instanceof DIYBookOffLineReadFragment ) {
						DIYBookOffLineReadFragment diyBook = (DIYBookOffLineReadFragment) this;
						if (!diyBook.isAddPage()) {
							diyBook.replacePage(markerConfig, path, false);
						} else {
							// Adds the image as a new DIY page right after the current one. The
							// new thumbnail gets the config's highest index as its page index, and
							// the activity and subclass are told about it.
							JSONBuild.getInstance().addDIYMarkers(markerConfig, path, mCurrentImageIndex + 1);
							int index = JSONBuild.getInstance().getDIYBookMaxIndex(markerConfig);
							mContext.clipImageBySize(path);
							CustomBitmap bitmap = new CustomBitmap(mCurrentImageIndex + 1, String.valueOf(index),
									ARUtil.getInstance().createMarkerImage(path));
							mPhotos.add(bitmap);
							mContext.setPageMarkers();
							diyBook.addMarker(bitmap);
						}
					}
					break;
				default:
					break;
				}
			}
		} else {
			// Every result code other than 1, including RESULT_OK, ends with no pending capture
			// type.
			mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 获取视频总时长
	 * @return 毫秒
	 */
	private long getVedioDuration(String path) {
		// Returns the video length in milliseconds from its metadata, or 0 when the value is
		// missing, not numeric or reading fails. The retriever is always released. With a null
		// path no data source is set.
		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		try {
			if (path != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
				retr.setDataSource(path, map);
			}
			String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
				return Long.parseLong(time);
			}
		} catch (Exception ex) {
			Log.e("TAG", "MediaMetadataRetriever exception " + ex);
		} finally {
			try { retr.release(); } catch (Exception e) { }
		}
		return 0l;
	}

	/**
	 * 判断文件格式是否正确
	 *
	 */
	private boolean isImagePathInvalid(String path) {
		// Returns true when the path ends in jpg, png or jpeg (case-sensitive, so "PNG" is
		// rejected); an empty path also shows a toast and returns false.
		if (TextUtils.isEmpty(path)) {
			showToastDialog(getString(R.string.resource_path_not_found));
			return false;
		}
		return path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg");
	}
	
	/**
	 * Returns true only for paths ending in mp4 or MP4; an empty path shows a toast and returns
	 * false.
	 */
	private boolean isVedioPathInvalid(String path) {
		if (TextUtils.isEmpty(path)) {
			showToastDialog(getString(R.string.resource_path_not_found));
			return false;
		}
		return path.endsWith("mp4") || path.endsWith("MP4");
	}
	
	private void showToastDialog(String text) {
		mContext.showToastDialog(text);
	}
	
	private void showToastDialog(String text, long timeToShow) {
		mContext.showToastDialog(text, timeToShow);
	}


    /**
     * Ignores null views and any click within 800 ms of the last accepted one. mClickTime is
     * shared with custom-button clicks and restamped by onHiddenChanged. Each add action resets
     * activity state, starts its own flow and closes the menu. Whatever branch runs, button
     * wiggling stops and the rubbish bin hides afterwards.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        mContext.dismissSpeedPopupWindow();

        // 防止连续快速点击
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }

        mClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.ugc_bg:
            case R.id.iv_add_open_close:
                //打开关闭ugc按钮
                clickOpenCloseUGCButton();
                leftScrollEnd();
                break;
            case R.id.iv_add_comment:
            case R.id.btn_add_comment:
                //评论
                DataStatistics.getInstance(mContext).pressUGCAddComment();
                mContext.resetState();
                mUgcManager.setBeingEditedButton3D(null);
                addComment();
                closeUGCButton();
                break;
            case R.id.iv_add_picture:
            case R.id.btn_add_picture:
                //图片
                DataStatistics.getInstance(mContext).ugcImage();
                mContext.resetState();
                // Single-image picker with camera; its result returns as request 1.
                MultiImageSelector.create()
                        .showCamera(true)
                        .allowRecording(false)
                        .showDetail(true)
                        .single()
                        .onlyShowVideo(false)
                        .showVideo(false)
                        .origin(new ArrayList<String>())
                        .start(this, 1);
                closeUGCButton();
                break;
            case R.id.iv_add_video:
            case R.id.btn_add_video:
                //视频
                DataStatistics.getInstance(mContext).ugcVideo();
                mContext.resetState();
                closeUGCButton();
                // Video-only picker that allows recording; its result returns as request 2.
                MultiImageSelector.create()
                        .allowRecording(true)
                        .onlyShowVideo(true)
                        .showDetail(true)
                        .single()
                        .origin(new ArrayList<String>())
                        .start(this, 2);
                break;
            case R.id.btn_add_record:
            case R.id.iv_add_record:
                //录音
                DataStatistics.getInstance(mContext).ugcRecording();
                mContext.resetState();
                // Audio and face recordings are saved in the current page's marker folder, which
                // is created first; without a folder path no dialog opens.
                final String path = mContext.getMarkerPathByIndex(mCurrentImageIndex);
                if (!TextUtils.isEmpty(path)) {
                    FileOperator.newFolder(path);
                    mContext.showAudioCaptureDialog(path);
                }
                closeUGCButton();
                break;
            case R.id.btn_add_page:
            case R.id.iv_add_page:
                //加页
                DataStatistics.getInstance(mContext).pressUGCAddPage();
                mContext.resetState();
                // Multi-select picker for new pages; its result returns as request 3.
                MultiImageSelector.create()
                        .showCamera(true)
                        .allowRecording(false)
                        .showDetail(true)
                        .multi()
                        .onlyShowVideo(false)
                        .selectedStatusByNum()
                        .origin(new ArrayList<String>())
                        .start(this, 3);
                closeUGCButton();
                break;
            case R.id.ll_delete_add_page:
                // 删除加页
                mContext.showAddPageDeleteDialog();
                break;
            case R.id.btn_add_link:
            case R.id.iv_add_link:
                // 添加链接
                DataStatistics.getInstance(mContext).ugcWeb();
                mContext.resetState();
                showWebsiteCaptureDialog();
                closeUGCButton();
                break;
            case R.id.iv_add_face_record:
            case R.id.btn_add_face_record:
                // 人脸录制
                DataStatistics.getInstance(mContext).pressUGCFaceRecrod();
                mContext.resetState();
                final String pathFaceRecord = mContext.getMarkerPathByIndex(mCurrentImageIndex);
                if (!TextUtils.isEmpty(pathFaceRecord)) {
                    FileOperator.newFolder(pathFaceRecord);
                    mContext.showFaceRecordDialog(pathFaceRecord);
                }
                // The face-record menu closes 100 ms later instead of right away.
                mOpenCloseView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeUGCButton();
                    }
                }, 100);
                break;
            case R.id.ll_feedback:
                mContext.resetState();
                goSuggestionActivity();
                break;
            case R.id.iv_book_marker_rl:
                //边缘收起按钮
                changeMarkerStatue();
                break;
            case R.id.iv_sourcelist:
                //配音
                if(sourceMenuDialog != null){
                    mSourceFlag = true;
                    sourceMenuDialog.dialogShow();
                    sourceMenuDialog.setSourceClickListener(sourceClickListener);
                }else {
                    mSourceFlag = false;
                }
                if(mSourceFlag){
                    mIvSourceList.setBackgroundResource(R.drawable.icon_markerpage_sourcelist_select);

                }else {
                mIvSourceList.setBackgroundResource(R.drawable.icon_markerpage_sourcelist);
                }
                break;
            case R.id.iv_continue_read_1:
                //连续播放
                if(!mContinueReadEnabled){
                    MethodUtil.getInstance().showToast(mContext,getString(R.string.no_audio));
                }
                break;
            case R.id.iv_read_through:
                //配音
                if(mIsReadThroughEnabled){
                    mContext.responseReadThroughClick();
                }else {
                    MethodUtil.getInstance().showToast(mContext,getString(R.string.no_audio));
                }
                break;

        }
        mGucButtonAnimator.stopAll();
        setRubbishGone();
    }




    /**
     * 添加超链接
     */
    public void showWebsiteCaptureDialog() {
        // Shows a non-cancelable input dialog. Confirming with empty text shows an error toast;
        // any other text is added as a button with action code 4. Cancelling clears the button
        // waiting to be re-edited.
        MaterialDialogUtil.getEditDialog(mContext)
                .getBuilder()
                .cancelable(false)
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EditText etUrl = (EditText) dialog.getCustomView().findViewById(R.id.et_input);
                        String url = etUrl.getText().toString();

                        if (TextUtils.isEmpty(url)) {
                            MethodUtil.getInstance().showToast(OffLineReadFragment.this.mContext, OffLineReadFragment.this.getResources().getString(R.string.error_link));

                        } else {
                            addCustomButton(url, 4);
                        }
                    }
                })
                .negativeText(getResources().getString(R.string.cancel_message))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mUgcManager.setBeingEditedButton3D(null);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 添加评论
     */
    private void addComment() {
        // Opens the comment dialog as a child fragment; finished text becomes a button with action
        // code 11.
        CommentDialog commentDialog = CommentDialog.newInstance();
        commentDialog.show(getChildFragmentManager(), "CommentDialog");
        commentDialog.setCommentCompleteListener(new CommentDialog.CommentCompleteListener() {
            @Override
            public void complete(String comment) {
                addCustomButton(comment, 11);
            }
        });
    }

    /**
     * Closes the add menu only when it is open; calling it when closed does nothing.
     */
    protected void closeUGCButton() {
        if (mEditType == MXRConstant.EDIT_TYPE.EDIT) {
            clickOpenCloseUGCButton();
        }
    }

    /**
     * Opens the suggestion screen with the book name, GUID and current page index. Card fragments
     * inside FlashCardsActivity also send a localised card-type name for the four known types, and
     * DIY books are marked with bookType "diybook".
     */
    private void goSuggestionActivity() {
        Intent intent = new Intent(mContext, SuggestionActivity.class);
        intent.putExtra("showFeedBackView", true);
        intent.putExtra("bookName", mContext.getBookName());

        if (this instanceof CardOffLineReadFragment && mContext instanceof FlashCardsActivity) {
            MXRConstant.CARD_TYPE cardType = ((FlashCardsActivity) mContext).getCardType();
            switch (cardType) {
                case LOOK:
                    intent.putExtra("cardType", getResources().getString(R.string.kantu_shitu));
                    break;
                case LISTEN:
                    intent.putExtra("cardType", getResources().getString(R.string.tingsheng_shitu));
                    break;
                case COGNITION:
                    intent.putExtra("cardType", getResources().getString(R.string.zhiguan_renzhi));
                    break;
                case BAIKE:
                    intent.putExtra("cardType", getResources().getString(R.string.baike));
                    break;
            }
        }

        if (mContext.isDiyBook()) {
            intent.putExtra("bookType", "diybook");
        }
        intent.putExtra("currentIndex", getMarkerPageIndexByMarkerIndex(mCurrentImageIndex));
        intent.putExtra("bookGUID", mContext.getGUID());
        mContext.startActivity(intent);
    }

    /**
     * Toggles the reading chrome. When the footer is not INVISIBLE, it animates footer, seek
     * layout and rubbish area, then makes the footer INVISIBLE and hides the header when the
     * animation ends or is cancelled. When the footer is INVISIBLE, it shows the header, sets the
     * footer VISIBLE as its animation starts and counts a full-screen statistic. DIY fragments
     * also hide or show their add-view parent.
     */
    protected void responseContentViewClick() {
        if (mOfflineFooterView.getVisibility() != View.INVISIBLE) {
            ObjectAnimator buttonInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator seekInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator ugcInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);

            // 为按钮添加动画
            ugcInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentInvisible();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            ugcInAnimator.setTarget(mOfflineFooterView);
            mContext.dismissSpeedPopupWindow();
            buttonInAnimator.setTarget(mSeekLayout);
            buttonInAnimator.start();
            seekInAnimator.setTarget(mUGCRubbishParentView);
            seekInAnimator.start();
            ugcInAnimator.start();
        } else if (mOfflineFooterView.getVisibility() != View.VISIBLE) {
            DataStatistics.getInstance(mContext).pressFullScreen();
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_top_in));

            ObjectAnimator buttonOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator seekOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator ugcOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);

            // 为按钮添加动画
            ugcOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mOfflineFooterView.setVisibility(View.VISIBLE);
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentVisible();
                    }
                }
            });
            ugcOutAnimator.setTarget(mOfflineFooterView);
            ugcOutAnimator.start();
            mContext.dismissSpeedPopupWindow();

            seekOutAnimator.setTarget(mSeekLayout);
            seekOutAnimator.start();
            buttonOutAnimator.setTarget(mUGCRubbishParentView);
            buttonOutAnimator.start();
        }
    }

    /**
     * Card fragments in FlashCardsActivity hide the chrome on a page turn only for BAIKE cards;
     * every other fragment always hides it.
     */
    protected void isHideContentViewClick() {
        if (this instanceof CardOffLineReadFragment && mContext instanceof FlashCardsActivity) {
            MXRConstant.CARD_TYPE cardType = ((FlashCardsActivity) mContext).getCardType();
            if (cardType == MXRConstant.CARD_TYPE.BAIKE) {
                hideContentViewClick();
            }
        } else {
            hideContentViewClick();
        }
    }

    /**
     * One-way version of responseContentViewClick that only hides the chrome, and only when the
     * footer is not already INVISIBLE.
     */
    protected void hideContentViewClick() {
        if (mOfflineFooterView.getVisibility() != View.INVISIBLE) {
            ObjectAnimator buttonInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator seekInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);
            ObjectAnimator ugcInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_in_animator);

            // 为按钮添加动画
            ugcInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentInvisible();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mOfflineFooterView.setVisibility(View.INVISIBLE);
                    mHeadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            ugcInAnimator.setTarget(mOfflineFooterView);
            buttonInAnimator.setTarget(mSeekLayout);
            mContext.dismissSpeedPopupWindow();
            buttonInAnimator.start();
            seekInAnimator.setTarget(mUGCRubbishParentView);
            seekInAnimator.start();
            ugcInAnimator.start();
        }
    }

    /**
     * One-way version that only shows the chrome, used when continuous reading is running so
     * controls stay reachable.
     */
    protected void showContentViewClick() {
        if (mOfflineFooterView.getVisibility() != View.VISIBLE) {
            DataStatistics.getInstance(mContext).pressFullScreen();
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_top_in));

            ObjectAnimator buttonOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator seekOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);
            ObjectAnimator ugcOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.offline_footer_bottom_out_animator);

            // 为按钮添加动画
            ugcOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mOfflineFooterView.setVisibility(View.VISIBLE);
                    if (OffLineReadFragment.this instanceof DIYBookOffLineReadFragment) {
                        ((DIYBookOffLineReadFragment) OffLineReadFragment.this).setAddViewParentVisible();
                    }
                }
            });
            ugcOutAnimator.setTarget(mOfflineFooterView);
            ugcOutAnimator.start();
            mContext.dismissSpeedPopupWindow();

            seekOutAnimator.setTarget(mSeekLayout);
            seekOutAnimator.start();
            buttonOutAnimator.setTarget(mUGCRubbishParentView);
            buttonOutAnimator.start();

        }
    }

    public int addReadTime(String bookGuid){
        return mReadTimeUtils.addReadTime(bookGuid);
    }

    /**
     * Creates a user button for the current page from a URL or text. Empty input is ignored, and
     * nothing new is made when mUgcManager.editButtonSuccessful returns true for this page and
     * input. The button gets a timestamp id, the next preset slot and new/custom flags, and is
     * stored in the manager first. Then its view gets a new-style icon and statistic for its type,
     * a click handler sharing the 800 ms debounce, placement through addView and a wiggle
     * animation.
     */
    public void addCustomButton(final String url, int actionType) {

        //如果地址未空，没法编辑
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //已经编辑过。不能再次编辑
        if (mUgcManager.editButtonSuccessful(getAddedPageIndex(), url)) {
            return;
        }

        final Button3D button3D = new Button3D();
        button3D.setID(String.valueOf(System.currentTimeMillis()));
        button3D.setActionType(actionType);
        button3D.setPosition(getProperVector3D());
        button3D.setUrl(url);
        button3D.setIsNewUGC(true);
        button3D.setIsCustom(true);
        if (this instanceof DIYBookOffLineReadFragment) {
            button3D.setSource("diy_default");
        }

        mCustomCapture = button3D.getActionType();
        mUgcManager.addUgc(getAddedPageIndex(), button3D);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ugc_layout, null);
        View add_btn = view.findViewById(R.id.ugc_image);
        TextView read_time = (TextView) view.findViewById(R.id.read_time);
        // The image view carries its parent and read-time label as tags because addView and
        // onTouch reach them only through it.
        add_btn.setTag(R.id.tag_readtime, read_time);
        add_btn.setTag(R.id.tag_parent, view);
        switch (mCustomCapture) {

            case DE_ACTION_AUDIO:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_audio_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "audio", mContext.getUserID());
                break;
            case DE_ACTION_2D_IMAGE:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_image_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "image", mContext.getUserID());
                break;
            case DE_ACTION_2D_VIDEO:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_video_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "video", mContext.getUserID());
                break;
            case DE_ACTION_WEBSITE:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_link_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "website", mContext.getUserID());
                break;
            case DE_ACTION_FACE_RECORD:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_face_record_new);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "faceRecord",
                        mContext.getUserID());
                break;
            case DE_ACTION_COMMENT:
                add_btn.setBackgroundResource(R.drawable.select_btn_custom_new_comment);
                DataStatistics.getInstance(mContext).statisticsUGCClick(mContext.getGUID(),
                        String.valueOf(getMarkerPageIndexByMarkerIndex()), "comment", mContext.getUserID());
                break;
            default:
                break;
        }
        add_btn.setTag(button3D);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(System.currentTimeMillis() - mClickTime >= 800) {
                    mClickTime = System.currentTimeMillis();
                    mContext.stopContinueReadIfNeeded();
                    mContext.clickCustomButton3D(button3D, arg0);
                }
            }
        });
        addView(button3D, add_btn, new Size(mDefaultButtonSize, mDefaultButtonSize));

        //添加个动画
        mGucButtonAnimator.start(add_btn);
        setRubbishVisible();
        mNewUgcButtons.add(button3D);
    }


    /**
     * Key for the current page in UgcManager: the page index of the current marker as a string.
     */
    protected String getAddedPageIndex() {
        return String.valueOf(getMarkerPageIndexByMarkerIndex());
    }

    /*
     * Return marker index of current run image
     * current index is image index
     */
    public int getMarkerPageIndexByMarkerIndex() {
        // Asks the activity for the page index that belongs to the current position.
        return mContext.getMarkerPageIndexByMarkerIndex(mCurrentImageIndex);
    }

    /*
     * Return the marker index
     */
    public int getMarkerPageIndexByMarkerIndex(int index) {
        return mContext.getMarkerPageIndexByMarkerIndex(index);
    }

    /*
     * 加载图片到View Switcher
     */
    private void loadImages() {
        // Installs the page-view factory and fills the strip with one thumbnail per photo. Card
        // fragments number thumbnails 1, 2, 3 by position. Normal books with custom markers get a
        // page-sub thumbnail after each page that has sub-markers, and those are also added to
        // mAddPhotos. Finally DIY books are renumbered and other normal books, card fragments
        // excepted, get the recommendation tile at the end. Any exception stops the build without
        // being reported.
        try {
            mContentView.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {

                    View root = LayoutInflater.from(mContext).inflate(R.layout.offline_content,
                            null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    root.setLayoutParams(params);
                    return root;
                }
            });
            int position = 0;
            if (mPhotos != null && mPhotos.size() > 0) {
                mPhotosLL.removeAllViews();
                // The first photo's size is recomputed each build, with 140 and 160 passed as
                // defaults.
                firstPhotoWidth = ARUtil.getInstance().calcTheFirstPhotoWidth(mPhotos.get(0), 140);
                firstPhotoHeight = ARUtil.getInstance().calcTheFirstPhotoHeight(mPhotos.get(0), 160);

                boolean isNormalBook = this instanceof NormalBookOffLineReadFragment;
                for (CustomBitmap customBitmap : mPhotos) {

                    position++;

                    if (this instanceof CardOffLineReadFragment) {
                        customBitmap.setCardPageIndex(String.valueOf(position));
                        if (mDeltaMarkerIndex == 0 && TextUtils.isDigitsOnly(customBitmap.getPageIndex())) {
                            try {
                                mDeltaMarkerIndex = Integer.parseInt(customBitmap.getPageIndex());
                            } catch (NumberFormatException e) {
                                Log.e("DreamBook", "loadImages error.");
                            }
                        }
                    }

                    mPhotosLL.addView(createImageView(customBitmap));

                    /* 如果是故事书则添加子Marker数据 */
                    if (isNormalBook && mCustomMarkers != null) {
                        CustomMarker marker = getCustomMarkerByPageIndex(customBitmap.getPageIndex());
                        if (marker != null && marker.getPageMarkersSize() > 0) {
                            for (int i = 0; i < marker.getPageMarkersSize(); i++) {
                                PageMarker pm = marker.getPageMarkerByIndex(i);
                                if (pm != null) {
                                    Bitmap subBitmap = ARUtil.getInstance()
                                            .createMarkerImage(pm.getURL(mContext.getGUID()));
                                    if (subBitmap != null) {
                                        CustomBitmap subCustomBitmap = new CustomBitmap(
                                                customBitmap.getMarkerIndex(),
                                                marker.getPageIndex() + "-" + pm.getNum(),
                                                subBitmap);

                                        if (this instanceof CardOffLineReadFragment) {
                                            subCustomBitmap.setCardPageIndex(position + "-" + pm.getNum());
                                        }

                                        View subView = createImageView(subCustomBitmap);
                                        if (subView != null) {
                                            mPhotosLL.addView(subView);
                                            mAddPhotos.add(subCustomBitmap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (isNormalBook && mContext.isDiyBook()) {
                    setPageIndex();
                } else if (isNormalBook && !(this instanceof CardOffLineReadFragment)) {
                    // the strip ends with the recommendations' thumbnail (page index "-1", see createImageView)
                    mPhotosLL.addView(createImageView(new CustomBitmap(-1, "-1", null)));
                }
        }
        }catch (Exception e){}
    }

    /*
     * 重新生成所有照片
     */
    public void reSetPhotos() {
        // Rebuilds the strip like loadImages without touching mAddPhotos, for example after a
        // bookmark change so the markers on thumbnails update. It then highlights the thumbnail at
        // the current position again, narrowing the previously highlighted frame first.
        int position = 0;
        if (mPhotos != null && mPhotos.size() > 0) {
            mPhotosLL.removeAllViews();
            firstPhotoWidth = ARUtil.getInstance().calcTheFirstPhotoWidth(mPhotos.get(0), 140);
            firstPhotoHeight = ARUtil.getInstance().calcTheFirstPhotoHeight(mPhotos.get(0), 160);

            boolean isNormalBook = this instanceof NormalBookOffLineReadFragment;
            for (CustomBitmap customBitmap : mPhotos) {

                position++;

                if (this instanceof CardOffLineReadFragment) {
                    customBitmap.setCardPageIndex(String.valueOf(position));
                    if (mDeltaMarkerIndex == 0 && TextUtils.isDigitsOnly(customBitmap.getPageIndex())) {
                        try {
                            mDeltaMarkerIndex = Integer.parseInt(customBitmap.getPageIndex());
                        } catch (NumberFormatException e) {
                            Log.e("DreamBook", "loadImages error.");
                        }
                    }
                }
                mPhotosLL.addView(createImageView(customBitmap));

                /* 如果是故事书则添加子Marker数据 */
                if (isNormalBook && mCustomMarkers != null) {
                    CustomMarker marker = getCustomMarkerByPageIndex(customBitmap.getPageIndex());
                    if (marker != null && marker.getPageMarkersSize() > 0) {
                        for (int i = 0; i < marker.getPageMarkersSize(); i++) {
                            PageMarker pm = marker.getPageMarkerByIndex(i);
                            if (pm != null) {
                                Bitmap subBitmap = ARUtil.getInstance()
                                        .createMarkerImage(pm.getURL(mContext.getGUID()));
                                if (subBitmap != null) {
                                    CustomBitmap subCustomBitmap = new CustomBitmap(
                                            customBitmap.getMarkerIndex(),
                                            marker.getPageIndex() + "-" + pm.getNum(),
                                            subBitmap);
                                    if (this instanceof CardOffLineReadFragment) {
                                        subCustomBitmap.setCardPageIndex(position + "-" + pm.getNum());
                                    }
                                    View subView = createImageView(subCustomBitmap);
                                    if (subView != null){
                                        mPhotosLL.addView(subView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isNormalBook && mContext.isDiyBook()) {
                setPageIndex();
            } else if (isNormalBook && !(this instanceof CardOffLineReadFragment)) {
                mPhotosLL.addView(createImageView(new CustomBitmap(-1, "-1", null)));
            }
        }

        ViewGroup photoLayout = getPhotoView();
        if (photoLayout == null)
            return;
        if (mCurrentPhotoView != null) {
            mCurrentPhotoView.setBackgroundResource(R.color.color_special_gray);
        }
        if (mCurrentThumbnailView != null) {
            mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
            int padding = com.syviria.common.utils.DensityUtil.dip2px(mContext, 2.0F);
            lp.width -= (2 * padding);
            mCurrentThumbnailView.setLayoutParams(lp);
            mCurrentThumbnailView.setPadding(0, padding, 0, padding);
        }

        if (photoLayout != null && photoLayout.getChildCount() > 0) {
            mCurrentPhotoView = (TextView) photoLayout.findViewById(R.id.tv_photo_selected);
            mCurrentPhotoView.setTextColor(getResources().getColor(R.color.white));

            mCurrentThumbnailView = (ViewGroup) photoLayout.findViewById(R.id.fl_photo);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
            int padding = com.syviria.common.utils.DensityUtil.dip2px(mContext, 2.0F);
            lp.width += (2 * padding);
            mCurrentThumbnailView.setLayoutParams(lp);
            mCurrentThumbnailView.setPadding(padding, padding, padding, padding);
            Drawable drawablePadding = getResources().getDrawable(R.drawable.book_thumb_bg);
            mCurrentThumbnailView.setBackground(drawablePadding);
        }
    }

    /**
     * Returns the first custom marker whose numeric page index, written as a string, equals the
     * given index; empty input or no markers give null.
     */
    private CustomMarker getCustomMarkerByPageIndex(String pageIndex) {

        if (!TextUtils.isEmpty(pageIndex) && mCustomMarkers != null) {
            for (CustomMarker marker : mCustomMarkers.getCustomMarkers()) {
                if (marker != null
                        && pageIndex.equals(String.valueOf(marker.getPageIndex()))) {
                    return marker;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list position of the first photo whose page index equals the given number as
     * text, or the list size when none matches. For page indexes "0","1","2", looking up 2 gives 2
     * and looking up 9 gives 3.
     */
    public int getPageIndex(int markerIndex) {
        int position = 0;
        for (CustomBitmap customBitmap : mPhotos) {
            if (customBitmap.getPageIndex().equals(String.valueOf(markerIndex))) {
                break;
            }
            ++position;
        }

        return position;
    }

    /**
     * 创建mPhotosLL中每个图片对应的View
     */
    protected View createImageView(CustomBitmap cb) {
        // Builds one strip item. The "-1" item is the recommendation tile: a fixed 40dp slot, or
        // 84dp when the activity reports isOrientation, and a click that moves the highlight to
        // the last strip child and opens RecommendDialogActivity. Items without a bitmap return
        // right after that setup. Items with a bitmap get their image, size, bookmark marker and a
        // click handler; numeric page indexes use marker-index tags and bookmarkerList, others use
        // page-index tags and addBookMarkerList.
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.offline_photo_item, null);
        ImageView iv_content = (ImageView) photoView.findViewById(R.id.iv_photo_content);
        TextView tv_selected = (TextView) photoView.findViewById(R.id.tv_photo_selected);
        ImageView iv_marker = (ImageView) photoView.findViewById(R.id.ah_book_marker);
        FrameLayout fl_photo = (FrameLayout)photoView.findViewById(R.id.fl_photo);
        if (cb.getCardPageIndex() != null) {
            tv_selected.setText(cb.getCardPageIndex());
            tv_selected.setVisibility(View.VISIBLE);
        }
        Bitmap image_bitmap = cb.getBitmap();
        if(("-1").equals(cb.getPageIndex())) {
            if(mContext.isLandscape()) {
                iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
                int parent_width = DensityUtil.dip2px(mContext,40);
                if(mContext.isOrientation()) {
                    parent_width = DensityUtil.dip2px(mContext,84);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_photo.getLayoutParams();
                if (params != null) {
                    params.width = parent_width;
                    fl_photo.setLayoutParams(params);
                }
                iv_content.setImageBitmap(BitmapFillet.fillet(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.read_recommend_icon_heng), DensityUtil.dip2px(mContext,2), 10));
            } else {
                iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
                int parent_width = DensityUtil.dip2px(mContext,40);
                if(mContext.isOrientation()) {
                    parent_width = DensityUtil.dip2px(mContext,84);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_photo.getLayoutParams();
                if (params != null) {
                    params.width = parent_width;
                    fl_photo.setLayoutParams(params);
                }
                iv_content.setImageBitmap(BitmapFillet.fillet(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.read_recommend_icon), DensityUtil.dip2px(mContext,2), 10));
            }
            iv_content.setTag(cb.getMarkerIndex());
            photoView.setTag(cb.getMarkerIndex());
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup currentView = null;
                    // The tile is taken as the last strip child only when the strip has more
                    // children than photos; with 10 photos and 11 children that is child 10.
                    if(mPhotos.size()-1<mPhotosLL.getChildCount()) {
                        currentView = (ViewGroup)mPhotosLL.getChildAt(mPhotosLL.getChildCount()-1);
                    }
                    if (mCurrentPhotoView != null) {
                        mCurrentPhotoView.setBackgroundResource(R.color.color_special_gray);
                    }
                    if(mCurrentThumbnailView != null) {
                        mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mCurrentThumbnailView.getLayoutParams();
                        int margin = DensityUtil.dip2px(mContext,2);
                        params.width -= (margin*2);
                        mCurrentThumbnailView.setLayoutParams(params);
                        mCurrentThumbnailView.setPadding(0,margin,0,margin);
                    }
                    if(currentView!=null && currentView.getChildCount()>0) {
                        mCurrentPhotoView = (TextView) currentView.findViewById(R.id.tv_photo_selected);
                        mCurrentPhotoView.setTextColor(getResources().getColor(R.color.white));
                        mCurrentThumbnailView = (ViewGroup)currentView.findViewById(R.id.fl_photo);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mCurrentThumbnailView.getLayoutParams();
                        int margin = DensityUtil.dip2px(mContext,2);
                        params.width += (margin*2);
                        mCurrentThumbnailView.setLayoutParams(params);
                        mCurrentThumbnailView.setPadding(margin,margin,margin,margin);
                        mCurrentThumbnailView.setBackground(getResources().getDrawable(R.drawable.book_thumb_bg));
                    }
                    Intent intent = new Intent(getActivity(), RecommendDialogActivity.class);
                    intent.putExtra("guid", mContext.getGUID());
                    intent.putExtra(".qa_id", mContext.getQaId());
                    intent.putExtra(".recommend_list_position", recommendCurrentPos);
                    if (recommendBookList != null) {
                        intent.putExtra(".recommend_book_list", (Serializable) recommendBookList);
                    }
                    // Tells the recommendation screen the orientation: 0 for landscape, 1 for
                    // portrait.
                    intent.putExtra("oriention", mContext.isLandscape()?0:1);
                    // The request code identifies the result coming back from the recommendation
                    // dialog.
                    startActivityForResult(intent, REQUEST_CODE_OPEN_RECOMMEND);
                }
            });

            tv_selected.setVisibility(View.GONE);
        }

        if(null == image_bitmap) {
            return photoView;
        }
        if(mContext.isDiyBook()) {
            // DIY thumbnails use five sevenths of the strip height, for example 100px for a 140px
            // strip, with centre crop.
            mPhotosHSVPerWidth = mPhotoHeight*5/7;
            iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            float scaleB = mPhotoHeight;
            float scaleA = image_bitmap.getHeight();
            float scale = scaleB / scaleA;
            int parent_width = (int) (image_bitmap.getWidth() * scale);
            if(mPhotosHSVPerWidth==0) {
                mPhotosHSVPerWidth = parent_width;
            }
        }

        // This width, 40dp or 84dp when the activity reports isOrientation, becomes
        // mPhotosHSVPerWidth for every thumbnail with a bitmap, replacing what the lines above
        // stored.
        int parent_width = DensityUtil.dip2px(mContext,40);
        if(mContext.isOrientation()) {
            parent_width = DensityUtil.dip2px(mContext,84);
        }
        mPhotosHSVPerWidth = parent_width;
        CustomBitmap cb_first = mPhotos.get(0);
        // Only the first photo's thumbnail gets rounded corners with a 2dp radius.
        if(cb_first!=null && cb_first.getMarkerIndex() == cb.getMarkerIndex() && cb_first.getPageIndex() == cb.getPageIndex()) {
            image_bitmap = BitmapFillet.fillet(image_bitmap, DensityUtil.dip2px(mContext,2),5);
        }

        iv_content.setImageBitmap(image_bitmap);
        iv_content.getLayoutParams().height = mPhotoHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_photo.getLayoutParams();
        if (params != null) {
            params.width = parent_width;
            fl_photo.setLayoutParams(params);
        }
        if(!TextUtils.isDigitsOnly(cb.getPageIndex())) {
            iv_content.setTag(cb.getPageIndex());
            photoView.setTag(cb.getPageIndex());
            if(addBookMarkerList!=null){
                for (BookMarker mark:addBookMarkerList) {
                    if(mark.getExtStr1().equals(cb.getPageIndex())){
                        if(mark.getExtInt1()==1) {
                            iv_marker.setVisibility(View.VISIBLE);
                        }else {
                            iv_marker.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }else {
            iv_content.setTag(cb.getMarkerIndex());
            photoView.setTag(cb.getMarkerIndex());
            // The bounds check keeps pages added after the bookmark list was built from failing;
            // they show no marker.
            if(bookMarkerList!=null && bookMarkerList.size()>cb.getMarkerIndex()) {
                if(bookMarkerList.get(cb.getMarkerIndex()).getExtInt1()==1) {
                    iv_marker.setVisibility(View.VISIBLE);
                }else {
                    iv_marker.setVisibility(View.GONE);
                }
            }else {
                iv_marker.setVisibility(View.GONE);
            }
        }
        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numeric tags are marker indexes and go through changePage, tags with "-" are
                // sub-pages and go to clickAddPageImage. Both then refresh the bookmark icon and
                // enable reading modes.
                String tag = v.getTag().toString();
                if(TextUtils.isEmpty(tag)) {
                    return;
                }

                if (TextUtils.isDigitsOnly(tag)) {
                    if(mPhotos != null && mPhotos.size()>0) {
                        int markerIndex = Integer.parseInt(tag);
                        changePage(markerIndex);

                    }
                } else if(tag.contains("-")) {
                    Pair pair = getPair(tag);

                    clickAddPageImage(pair);
                }
                setTitleBookMarkerIcon(tag);
                mContinueReadEnabled = true;
                mIsReadThroughEnabled = true;
            }
        });

        tv_selected.setTag(cb);

        return photoView;
    }

    /**
     * Shows the page for a marker index. In FlashCardsActivity the marker index is first mapped to
     * its list position, and a position past the list end is ignored. A different page turns
     * without animation, drops the old highlight, runs setPageNav and on success highlights and
     * rebuilds buttons; on failure it restores the old position. Tapping the current page again
     * returns it to its main page (sub-page 0) and restarts reading statistics.
     */
    protected void changePage(int markIndex) {
        int index = markIndex;
        mTestFlag = false;
        if(mContext instanceof FlashCardsActivity) {
            int i = 0;
            for (CustomBitmap cusbitmap:mPhotos) {
                if(cusbitmap.getMarkerIndex() == markIndex){
                    index = i;
                    break;
                }
                i++;
            }
        }
        if(index >= mPhotos.size()) {
            return;
        }
        if (mCurrentImageIndex != index) {
            mContext.resetState();
            mContext.stopContinueReadIfNeeded();
            mContentView.setInAnimation(null);
            mContentView.setOutAnimation(null);
            int index1 = mCurrentImageIndex;
            mCurrentImageIndex = index;

            // 去除上一页的高亮标志
            removeCurrentCustomMarker();

            if (setPageNav()) {
                // 对当前页做高亮处理
                setCurrentCustomMarker(mCurrentImageIndex);
                resetButtonViews();
                mTestFlag = true;
            } else {
                mCurrentImageIndex = index1;
            }
        } else {
            OffLineReadFragment.Pair pair = new OffLineReadFragment.Pair();
            pair.mPageIndex = getMarkerPageIndexByMarkerIndex();
            pair.mAddedPageIndex = 0;
            clickAddPageImage(pair);
            startCountNormal();
            mTestFlag = true;
        }

    }

    /**
     * Parses "page-sub" into a Pair. "3-2" gives page 3 and sub-page 2. Null is returned for empty
     * input, anything without exactly two parts such as "3" or "3-2-1", non-digit parts such as
     * "3-x", or numbers too large for int.
     */
    protected Pair getPair(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        String[] items = tag.split("-");
        if (items == null || items.length != 2) {
            return null;
        }
        if(!TextUtils.isDigitsOnly(items[0]) || !TextUtils.isDigitsOnly(items[1])) {
            return null;
        }
        Pair pair = new Pair();
        try {
            pair.mPageIndex = Integer.parseInt(items[0]);
            pair.mAddedPageIndex = Integer.parseInt(items[1]);
        } catch (NumberFormatException e) {
            pair = null;
        }
        return pair;
    }

    /**
     * Reuses one comment popup per fragment, replacing its text before each show.
     */
    public void showCommentContentView(View viewParent, String content) {
        if (mCommentContentView == null) {
            mCommentContentView = new CommentContentView(mContext);
        }
        mCommentContentView.setContent(content);
        mCommentContentView.show(viewParent);
    }

    /**
     * Places a button view over the page. The stored x and z coordinates are mapped into
     * mMaxDragSize, centred on the button, clamped inside the area and then shifted 10px left and
     * 15px up. With a 1000x1000 area, a 100px button and a mapped point (500,500), the margins
     * become (440,435). The layout box is 30px larger than the button each way. User buttons (and
     * DIY defaults in the user's own DIY book) go to the draggable custom layer; others go to the
     * default layer.
     */
    public void addView(Button3D button3D, View v, Size size) {
        if (button3D == null || v == null || size == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                size.getWidth() + 30,
                size.getHeight() + 30);

        Vector3D desPostion = button3D.getPosition();
        Vector2D pos = new Vector2D(desPostion.getX(), desPostion.getZ());
        if (mMaxDragSize != null) {
            pos = ARUtil.getInstance().getDesPosition(mMaxDragSize, mMarkerSize, pos);
            int x = (int) (pos.getX() + 0.5) - size.getWidth() / 2;
            int y = (int) (pos.getY() + 0.5) - size.getHeight() / 2;
            if (x < 0) {
                x = 0;
            } else if (x > mMaxDragSize.getWidth() - size.getWidth()) {
                x = mMaxDragSize.getWidth() - size.getWidth();
            }
            if (y < 0) {
                y = 0;
            } else if (y > mMaxDragSize.getHeight() - size.getHeight()) {
                y = mMaxDragSize.getHeight() - size.getHeight();
            }

            x -= 10;
            y -= 15;

            params.setMargins(x, y, 0, 0);
        }
        View view = (View)v.getTag(R.id.tag_parent);
        final TextView tv_readtime = (TextView)v.getTag(R.id.tag_readtime);
        if (button3D.isCustom() && (!button3D.isDiyDefault() || DIYUtils.isMyDiyBook(mContext,mContext.getBook()))) {
            v.setOnLongClickListener(this);
            v.setOnTouchListener(this);
            if (mCustomParentView != null) {
                // A pending new button means the previous newest button is the custom layer's last
                // child; its icon switches to the normal version before the next one is added.
                if (mNewUgcButtons.size()>0) {
                    int count = mCustomParentView.getChildCount();
                    if(count>0) {
                        View child = mCustomParentView.getChildAt(count-1);
                        ImageView free_default_ugc = (ImageView)child.findViewById(R.id.ugc_image);
                        Object element = free_default_ugc.getTag();
                        if (element != null) {
                            Button3D b = (Button3D) element;
                            switch (b.getActionType()) {
                                case DE_ACTION_AUDIO:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_audio);
                                    break;
                                case DE_ACTION_2D_IMAGE:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_image);
                                    break;
                                case DE_ACTION_2D_VIDEO:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_video);
                                    break;
                                case DE_ACTION_WEBSITE:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_link);
                                    break;
                                case DE_ACTION_FACE_RECORD:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_face_record);
                                    break;
                                case DE_ACTION_COMMENT:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_comment);
                                    break;
                            }
                        }
                    }

                    mNewUgcButtons.clear();
                }
                mCustomParentView.addView(view, params);
                mGucButtonAnimator.addView(v);
            }
        } else {
            if (mDefaultParentView != null) {
                mDefaultParentView.addView(view, params);
                // Stored read times are written into the label, but the label is kept GONE.
                int read_time = mReadTimeUtils.getReadTimeById(button3D.getID());
                if(mContext.isNormalBook() && !mContext.isFlashCard() && read_time > 0) {
                    tv_readtime.setText(String.valueOf(read_time));
                    tv_readtime.setVisibility(View.GONE);
                }
            }
            SharedPreferences sp;
            // Only the first default button of a page load is checked, and it wiggles only while
            // the "has_click_first_btn" preference is still false.
            if (animButton == 0 && mContext != null) {
                sp = mContext.getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS);
                boolean first = sp.getBoolean("has_click_first_btn", false);
                if (!first) {
                    mGucButtonAnimator.addView(v);
                    mGucButtonAnimator.start(v);
                }
                animButton++;
            }
            // A default button with an audio action makes the page eligible for continuous
            // reading.
            if(ARUtil.getInstance().hasAudioAction(mEvents, button3D)!=null) {
                mContinueReadEnabled = true;
                mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
            }
        }

        // New buttons take the current rotation so they match buttons already turned by
        // orientation changes.
        if (!(mContext instanceof FlashCardsActivity)){
            if (mAngle != mPortrait) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", mAngle);
                animator.start();
            }
        }

        if (this instanceof CardOffLineReadFragment && mContext instanceof FlashCardsActivity) {
            if (((FlashCardsActivity) mContext).getCardType() == MXRConstant.CARD_TYPE.BAIKE) {
                if (v instanceof ImageView) {
                    addOrderView(button3D, (ImageView) v);
                }
            }
        } else if (this instanceof NormalBookOffLineReadFragment) {
            if (v instanceof ImageView) {
                addOrderView(button3D, (ImageView) v);
            }
            // 360全景场景时禁用探索视图
            if (mContext != null && !mContext.has360SceneAction) {
                if (ARUtil.getInstance().has360SceneAction(mContext.getEvents(), button3D.getID())) {
                    ((NormalBookOffLineReadFragment) this).setExploreViewEnabled(false);
                    mContext.has360SceneAction = true;
                } else {
                    ((NormalBookOffLineReadFragment) this).setExploreViewEnabled(true);
                    mContext.has360SceneAction = false;
                }
            }
        }
    }

    /**
     * Creates the detector lazily if initView has not run yet.
     */
    public GestureDetector getGestureDetector() {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mContext, new CustomGestureListener());
        }
        return mGestureDetector;
    }

    /**
     * Goes to the previous page with a slide animation; on the first page it does nothing. When
     * the animation starts it plays the flip sound, blocks touches and removes buttons; when it
     * ends it rebuilds buttons, centres the strip, unblocks touches and resets zoom. The index is
     * decremented before setPageNav and restored if that fails. The chrome is then shown during
     * continuous reading and hidden otherwise.
     */
    public void toLeftScroll() {
        if (mCurrentImageIndex == 0) {
            return;
        }
        mContext.resetState();
        Animation inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
        Animation outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
        mContentView.setInAnimation(inAnimation);
        mContentView.setOutAnimation(outAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                resetButtonViews();
                smoothScrollToCenter(getRealImageIndex());
                mIsContentMoving = false;
                leftScrollEnd();
            }
        });
        int preIndex = mCurrentImageIndex--;
        boolean canLeftScroll = setPageNav();
        if (!canLeftScroll) {
            clearAnimation();
            mCurrentImageIndex = preIndex;
        }

        setRubbishGone();
        if (mContext.isContinueReading()) {
            showContentViewClick();
        } else {
            isHideContentViewClick();
		}
        dismissGuid();
    }

    protected void clearAnimation() {
        if (mContentView != null) {
            mContentView.setInAnimation(null);
            mContentView.setOutAnimation(null);
            mContentView.clearAnimation();
        }
    }

    /**
     * Goes to the next page. Ordinary books stop and show a toast on the last page. ECNU books and
     * flash cards still turn; only card fragments show the toast. After the index increments,
     * setPageNav loads the page, and the slide animation's end triggers playNextAudio.
     */
    public void toRightScroll() {
        if (!mContext.isEcnuBook() && !(mContext instanceof FlashCardsActivity)) {
            if (mCurrentImageIndex == mPhotos.size() - 1) {
                mContext.stopContinueReadIfNeeded();
                MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.is_scroll_right), 100);
                return;
            }
            if (mContext.isContinueReading()) showContentViewClick();
            else isHideContentViewClick();
        } else {
            if (mContext.isContinueReading()) showContentViewClick();
            else isHideContentViewClick();
            if (mCurrentImageIndex == mPhotos.size() - 1) {
                mContext.stopContinueReadIfNeeded();
                if (this instanceof CardOffLineReadFragment)
                    MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.is_scroll_right), 100);
            }
        }

        mContext.resetState();

        Animation inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
        Animation outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
        mContentView.setInAnimation(inAnimation);
        mContentView.setOutAnimation(outAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                playNextAudio();
            }
        });
        int preIndex = mCurrentImageIndex++;
        boolean canRightScroll = setPageNav();
        if (!canRightScroll) {
            clearAnimation();
            mCurrentImageIndex = preIndex;
        }
        setRubbishGone();

        // When the app has no foreground activity, playNextAudio runs immediately instead of
        // waiting for the animation end listener.
        if (AppRunningStatusCallbacks.foregroundCount <= 0) {
            playNextAudio();
		}
        dismissGuid();
    }

    /**
     * Closing the speed tip by a page turn also marks it as seen so it is not shown again.
     */
    public void dismissGuid() {
        if (speedTipDialog != null && speedTipDialog.isShowing()) {
            speedTipDialog.dismiss();
            FirstSharePreference.setSpeedFirst(true);
        }
    }

    //play new page and button audios
    private void playNextAudio() {
        // Finishes a forward turn: rebuilds buttons and centres the strip. During continuous
        // reading, touch blocking and the next page's audio start 150 ms later; otherwise touches
        // unblock at once. Zoom is then reset.
        resetButtonViews();
        smoothScrollToCenter(getRealImageIndex());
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
        rightScrollEnd();
    }

    /**
     * Scrolls so the given index sits near the strip's middle. showNumber is how many slots fit in
     * half the strip width: a 1000px strip with 100px slots gives 5, so index 8 scrolls to 300px
     * and any index up to 5 scrolls to 0.
     */
    private void smoothScrollToCenter(int imageIndex) {
        if (mPhotosHSVPerWidth == 0) {
            mPhotosHSV.smoothScrollTo(0, 0);
            return;
        }

        int showNumber = mPhotosHSV.getWidth() / (mPhotosHSVPerWidth * 2);
        int x = imageIndex - showNumber;
        if (x >= 0) {
            mPhotosHSV.smoothScrollTo((x) * mPhotosHSVPerWidth, 0);
        } else {
            mPhotosHSV.smoothScrollTo(0, 0);
        }
    }

    /**
     * The zoom reset is posted so it runs after the current layout pass; rightScrollEnd does the
     * same.
     */
    protected void leftScrollEnd() {
        mZoomableViewGroup.post(new Runnable() {
            @Override
            public void run() {
                mZoomableViewGroup.resetZoomableView();
                mContentView.invalidate();
            }
        });
    }

    protected void rightScrollEnd() {
        mZoomableViewGroup.post(new Runnable() {
            @Override
            public void run() {
                mZoomableViewGroup.resetZoomableView();
                mContentView.invalidate();
            }
        });
    }

    /**
     * Jumps straight to a position without animation; out-of-range positions and an empty photo
     * list are ignored.
     */
    public void setShowContent(int index) {
        if (mPhotos == null || mPhotos.size() <= 0) return;
        if (index >= mPhotos.size()) return;

        mContentView.setInAnimation(null);
        mContentView.setOutAnimation(null);
        mCurrentImageIndex = index;
        setCurrentCustomMarker(index);
        smoothScrollToCenter(getRealImageIndex());
        if (setPageNav()) resetButtonViews();
    }

    /**
     * Position used for strip lookups and scrolling; subclasses may override it when strip
     * positions differ from page positions.
     */
    protected int getRealImageIndex() {
        return mCurrentImageIndex;
    }

    /**
     * Drags custom buttons. All touches are swallowed while the page is turning, and touches on
     * the page image only set mIsMarkerClick. A move is applied only when the animator allows
     * moving or the add menu is open. Each new box position is clamped into mMaxDragSize, with the
     * button size taken as mDefaultButtonSize. On release the margin is turned back into
     * coordinates from -1 to 1 and saved. A release without movement after a long click opens the
     * re-edit/delete dialog. It returns true only while a drag is in progress.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // tagView -- 自定义按钮的父View, v -- 其中展示自定义按钮的子View
        final View tagView = (View) v.getTag(R.id.tag_parent);

        if (mIsContentMoving) {
            return true;
        }

        if (v.getId() == R.id.iv_content) {
            mIsMarkerClick = true;
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mCanCustomViewMove = mGucButtonAnimator.canMove(v);

            if (!mGucButtonAnimator.isStart()) {
                setRubbishGone();
            }

            mIsCustomViewMoving = false;

            mLastX = (int) event.getRawX();
            mLastY = (int) event.getRawY();
            mTempLastX = mLastX;
            mTempLastY = mLastY;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mCanCustomViewMove || mEditType != MXRConstant.EDIT_TYPE.UN_EDIT) {
                int dx = (int) event.getRawX() - mLastX;
                int dy = (int) event.getRawY() - mLastY;

                if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
                    mIsCustomViewMoving = true;
                    mGucButtonAnimator.pauseAll();
                    // 判断是否越界
                    int l = tagView.getLeft() + dx;
                    int t = tagView.getTop() + dy;

                    int r = tagView.getRight() + dx;
                    int b = tagView.getBottom() + dy;

                    if (l < 0) {
                        l = 0;
                        r = mDefaultButtonSize + l;
                    }

                    // Example: a 1000px wide area and a box whose right edge would reach 1100 is
                    // pinned to right 1000 and left 1000 minus the button size.
                    if (r > mMaxDragSize.getWidth()) {
                        r = mMaxDragSize.getWidth();
                        l = r - mDefaultButtonSize;
                    }

                    int minTop = getMinTop();
                    if (t < minTop) {
                        t = minTop;
                        b = t + mDefaultButtonSize;
                    }

                    if (b > mMaxDragSize.getHeight()) {
                        b = mMaxDragSize.getHeight();
                        t = b - mDefaultButtonSize;
                    }

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                    layoutParams.setMargins(l, t, 0, 0);
                    tagView.setLayoutParams(layoutParams);

                    mLastX = (int) event.getRawX();
                    mLastY = (int) event.getRawY();
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
            if (v.getTag() instanceof Button3D) {
                Button3D button3D = (Button3D) v.getTag();
                // Left margin 450 with a 100px button in a 1000px area gives (450+50)x2/1000-1 =
                // 0, the centre; left margin 900 gives 0.9.
                float x = (layoutParams.leftMargin + mDefaultButtonSize / 2) * 2.0F / mMaxDragSize.getWidth() - 1.0F;
                float y = (layoutParams.topMargin + mDefaultButtonSize / 2) * 2.0F / mMaxDragSize.getHeight() - 1.0F;
                button3D.getPosition().setX(x);
                button3D.getPosition().setY(y);
                // y is written into both y and z, matching the preset slots and addView, which
                // reads z as the vertical coordinate.
                button3D.getPosition().setZ(y);

                editButton3D(button3D, v);
            }

            int dx = (int) event.getRawX() - mTempLastX;
            int dy = (int) event.getRawY() - mTempLastY;

            // Moves beyond mDeltaOffset pixels count as drags, which cancel the pending long-click
            // dialog and clear the pressed state.
            if ((Math.abs(dx) > mDeltaOffset || Math.abs(dy) > mDeltaOffset)) {
                v.setPressed(false);
                mIsLongClickPerformed = false;
            } else {
                mIsCustomViewMoving = false;
                if (mIsLongClickPerformed) {
                    showEditUgcDialog(v, tagView);
                    mIsLongClickPerformed = false;
                }
            }

            if (mCustomParentView.getChildCount() == 0 || !mGucButtonAnimator.isStart()) {
                setRubbishGone();
            } else {
                if (mIsCustomViewMoving && mCanCustomViewMove) {
                    mGucButtonAnimator.restartAll();

                    setRubbishVisible();
                }
            }

            break;
        case MotionEvent.ACTION_CANCEL:
            mGucButtonAnimator.restartAll();
            setRubbishVisible();

            break;
        default:
            break;
        }

        if (mIsCustomViewMoving) {
            return true;
        }

        return false;
    }

    /**
     * Starts edit mode for custom buttons: all of them wiggle, draggability is checked again and
     * the rubbish bin shows. A long click during a drag is refused; otherwise the click is
     * consumed and marked so the following release opens the edit dialog.
     */
    @Override
    public boolean onLongClick(View v) {
        leftScrollEnd();
        if (mIsCustomViewMoving) return false;

        mIsLongClickPerformed = true;

        if (mCustomParentView.getChildCount() > 0) {
            mGucButtonAnimator.startAll();
            mCanCustomViewMove = mGucButtonAnimator.canMove(v);
            setRubbishVisible();
        }

        return true;
    }

    /**
     * Offers re-edit or delete for a custom button. Re-edit marks the button as being edited and
     * starts the add flow for its type, so the new result replaces it. Delete stops its audio if
     * it is playing, removes it from storage and, for the last-added button, clears
     * mCustomCapture, then removes its view and animation.
     */
    private void showEditUgcDialog(final View view, final View tagView) {
        String[] items = new String[] { getResources().getString(R.string.re_edit), getResources().getString(R.string.delete) };
        MaterialDialog.Builder builder = MaterialDialogUtil.getDialogCtrlView(mContext).getBuilder();
        builder.cancelable(true)
                .canceledOnTouchOutside(true)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Button3D btn = (Button3D) view.getTag();
                        if (which == 0) {
                            mUgcManager.setBeingEditedButton3D(btn);

                            switch (btn.getActionType()) {
                                case DE_ACTION_COMMENT:
                                    mContext.resetState();
                                    addComment();
                                    break;
								case DE_ACTION_AUDIO:
									mAddRecordView.performClick();
									break;
								case DE_ACTION_2D_IMAGE:
									mAddPictureView.performClick();
									break;
								case DE_ACTION_2D_VIDEO:
									mAddVideoView.performClick();
									break;
								case DE_ACTION_WEBSITE:
									mAddLinkView.performClick();
									break;
								case DE_ACTION_FACE_RECORD:
									mAddFaceRecordView.performClick();
									break;
                            default:
                                break;
                            }

                        } else if (which == 1) {
                            if (view == mContext.getCurrentAudioView()) {
                                mContext.stopAudio(true);
                            }
                            removeButton3D(btn);

                            // Deleting the button whose parent is the last child of
                            // mCustomParentView resets mCustomCapture.
                            if (tagView == mCustomParentView.getChildAt(mCustomParentView.getChildCount() - 1)) {
                                mCustomCapture = MXRConstant.ACTION_TYPE.UN_KNOW;
                            }
                            mCustomParentView.removeView(tagView);
                            mGucButtonAnimator.remove(view);
                        }
                    }
                }).show();


    }

    /**
     * Saves the new position under the current page; for audio buttons in card fragments it also
     * re-sorts the play order.
     */
    private void editButton3D(Button3D button3D, View v) {
        mUgcManager.updateUgcPosition(getAddedPageIndex(), button3D.getID(), button3D.getPosition());

        if (button3D.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_AUDIO) {
            if (v instanceof ImageView) {
				reorderOrderViewIfNeeded(button3D, (ImageView) v);
            }
        }
    }

    /**
     * Removes the button from the page's storage and play order. For every type except website, a
     * non-empty URL is treated as a file path and deleted on a background thread.
     */
    private void removeButton3D(final Button3D button3D) {
        mUgcManager.removeUgc(getAddedPageIndex(), button3D);
        if (button3D.getActionType() == MXRConstant.ACTION_TYPE.DE_ACTION_AUDIO) {
			removeOrderViewIfNeeded(button3D);
        }

        if (button3D.getActionType() != MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE) {
            if (!TextUtils.isEmpty(button3D.getUrl())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOperator.delFile(button3D.getUrl());
                    }
                }).start();
            }
        }
    }

    /**
     * 判断自定义按钮是否可点击删除。1、自定义按钮垃圾桶已经出现；2、按钮范围在垃圾桶范围。
     * 
     */
    private boolean isViewInTrashBin(View v) {
        // True only while the rubbish bin is showing and the button's left edge is left of the
        // bin's right edge, with its vertical centre inside the bin's square. Bin at (0,800) with
        // width 120 and a 100px button at (60,780): centre y 830 lies between 800 and 920 and 60
        // is below 120, so true.
        if (mRubbishView != null && mRubbishView.getVisibility() == View.VISIBLE) {

            int[] viewLocation = new int[2];
            mRubbishView.getLocationOnScreen(viewLocation);

            int[] buttonLocation = new int[2];
            v.getLocationOnScreen(buttonLocation);

            int buttonAverageHeight = buttonLocation[1] + mDefaultButtonSize / 2;
            if (buttonLocation[0] < viewLocation[0] + mRubbishViewWidth && buttonAverageHeight > viewLocation[1]
                    && buttonAverageHeight < viewLocation[1] + mRubbishViewWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renumbers DIY thumbnail labels in strip order. The first numeric page hides its label, later
     * numeric pages count 1, 2, …, and each sub-page gets the preceding page's number plus a
     * running count. Tags 0,1,"1-1","1-2",2 show hidden,"1","1-1","1-2","2". Children without a
     * CustomBitmap tag, such as the recommendation tile, are skipped.
     */
    protected void setPageIndex() {
        int index = -1;
        int childCount = mPhotosLL.getChildCount();
        int subIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = mPhotosLL.getChildAt(i);
            ViewGroup pv = (ViewGroup) childView;
            TextView photoSelectTV = (TextView) pv.findViewById(R.id.tv_photo_selected);
            Object tag = photoSelectTV.getTag();
            if (tag != null) {
                CustomBitmap customBitmap = (CustomBitmap) tag;
                if (TextUtils.isDigitsOnly(customBitmap.getPageIndex())) {
                    index++;
                    if (index == 0) {
                        photoSelectTV.setVisibility(View.GONE);
                    } else {
                        photoSelectTV.setText(String.valueOf(index));
                    }
                    subIndex = 0;

                } else {
                    subIndex++;
                    photoSelectTV.setText(index + "-" + subIndex);
                }

            }
        }
    }

    /**
     * 停止gif、setAnimation动画
     */
    protected void stopAllUGCAnimator() {
        // Stops wiggling only if it is running, and hides the bin with it.
        if (mGucButtonAnimator.isStart()) {
            mGucButtonAnimator.stopAll();
            setRubbishGone();
        }
    }

    /**
     * Clears the overlay image so the next page shows only its own image.
     */
    protected void setChangeMarkerURL() {
        mChangeMarkerURL = null;
    }

    public void setChangeMarkerURL(String url) {
        mChangeMarkerURL = url;
    }

    public String getChangeMarerURL() {
        return mChangeMarkerURL;
    }

    /**
     * Shows custom-button operations only when the add menu is closed and the current page has
     * user buttons.
     */
    protected void setCustomOperationViewVisible() {
        HashMap<String, Button3D> buttons = mUgcManager.getAllUgcByPageIndex(getAddedPageIndex());
        if (mEditType == MXRConstant.EDIT_TYPE.UN_EDIT && buttons != null && buttons.size() > 0) {
            setCustomOperationViewVisible(true);
        } else {
            setCustomOperationViewVisible(false);
        }
    }

    /**
     * Shows the read-through button and its container when the activity says the marker supports
     * read-through, and hides them otherwise.
     */
    protected void setReadThroughViewIsEnabled(Marker marker) {
        if (mReadThroughView == null) return;
        if (mContext.canCallReadThrough(marker)) {
            mIsReadThroughEnabled = true;
            mReadThroughView.setBackgroundResource(R.drawable.select_btn_read_through);
            mReadThroughView.setVisibility(View.VISIBLE);
            ll_read_through.setVisibility(View.VISIBLE);
        } else {
            mReadThroughView.setBackgroundResource(R.drawable.btn_read_through_press);
            mReadThroughView.setVisibility(View.GONE);
            ll_read_through.setVisibility(View.GONE);
        }

    }


	/**
	 * Shows the read-along tip when the page supports alternating reading and the "not supported"
	 * tip otherwise, reusing each dialog. Only the first tip's dismissal can chain to the
	 * read-through tip, since is_read_along is false in the other branch.
	 */
	public  void  showReadAlongTip(boolean is_read_along){
		//交替提示
		if(is_read_along){
			if(readAlongGuidTipDialog==null){
				readAlongGuidTipDialog= new ReadAlongGuidTipDialog(mContext);
			}
			if(!readAlongGuidTipDialog.isShowing()){
				readAlongGuidTipDialog.show();
			}
			readAlongGuidTipDialog.setOnDismissListener(dialog -> {
				if(!FirstSharePreference.isReadThroughFirst()&&is_read_along){
					showReadThroughTip();
				}
			});

		}else{ //提示不可交替阅读
			if(readAlongGuidTipTwoDialog==null){
				readAlongGuidTipTwoDialog= new ReadAlongGuidTipTwoDialog(mContext);
			}
			if(!readAlongGuidTipTwoDialog.isShowing()){
				readAlongGuidTipTwoDialog.show();
			}
			readAlongGuidTipTwoDialog.setOnDismissListener(dialog -> {
				if(!FirstSharePreference.isReadThroughFirst()&&is_read_along){
					showReadThroughTip();
				}		});

		}
	}
	//提示交替阅读操作
	public  void  showReadThroughTip(){
		// Shows the read-through tip once per dialog instance if it is not already showing.
		if(readThroughGuidTipDialog==null){
			readThroughGuidTipDialog= new ReadThroughGuidTipDialog(mContext);
		}
		if(!readThroughGuidTipDialog.isShowing()){
			readThroughGuidTipDialog.show();
		}
	}

	/**
	 * 左右箭头切换状态下，判断是否有音频（是否可交替阅读）
	 */
	
	protected void setContinueView1IsEnabled() {
		// Skipped when the continue-read button is gone. Default buttons being visible or any
		// ordered audio view enables continuous reading; otherwise only the pressed look is set
		// and the flag keeps its value.
		if (mContinueRead1View == null || mContinueRead1View.getVisibility() == View.GONE) {
			return;
		}
		if (mDefaultFlag || haveAudio()) {
			mContinueReadEnabled = true;
			mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
		} else {
			mContinueRead1View.setBackgroundResource(R.drawable.continue_read_press);
		}
	}
	
	/**
	 * 显示当前页下按钮
	 */
	
	protected void setCurrentPageButtonVisible() {
		// The rubbish bin is always hidden here. The custom layer's visibility follows mCustomFlag
		// only while the add menu is closed.
		if (mDefaultFlag) {
			mDefaultParentView.setVisibility(View.VISIBLE);
		} else {
			mDefaultParentView.setVisibility(View.INVISIBLE);
		}
		mRubbishView.setVisibility(View.GONE);
		switch (mEditType) {
		case UN_EDIT:
			if (mCustomFlag) {
				mCustomParentView.setVisibility(View.VISIBLE);
			} else {
				mCustomParentView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Switches all per-page state to mCurrentImageIndex. It clears continuous-read state, play
	 * order, the delete-page control and the overlay, and moves the thumbnail highlight. When the
	 * marker exists it updates reading statistics, loads the image, sets the reading buttons and
	 * runs the guide chain: resource menu, then read-along, then read-through. Finally it sets
	 * button visibility and tells the activity. If the strip has no item at the current position
	 * it returns true before any of that.
	 */
	protected boolean setPageNav() {
		mContinueReadEnabled = false;
		mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
		clearOrderView();
		resetDeleteAddedPage(false);
		setChangeMarkerURL();
		setCustomOperationViewVisible();

		ViewGroup pPhotoView = getPhotoView();
		if (pPhotoView == null) {
			return true;
		}

		if (this.mCurrentPhotoView != null) {
			this.mCurrentPhotoView.setTextColor(getResources().getColor(R.color.color_special_gray));
		}

		if (mCurrentThumbnailView != null) {
			mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
			int dip = com.syviria.common.utils.DensityUtil.dip2px(mContext, 2.0F);
			Log.i("mCurrentThumbnailView","当前的宽 = "+params.width);
			params.width -= dip * 2;
			Log.i("mCurrentThumbnailView","当前的宽2 = "+params.width);
			mCurrentThumbnailView.setLayoutParams(params);
			mCurrentThumbnailView.setPadding(0, dip, 0, dip);
		}

		// The new highlight widens the frame by 2 x 2dp and adds padding, matching the narrowing
		// done just above for the old one.
		if (null != pPhotoView && pPhotoView.getChildCount() > 0) {
			mCurrentPhotoView = (TextView) pPhotoView.findViewById(R.id.tv_photo_selected);
			mCurrentPhotoView.setTextColor(getResources().getColor(R.color.white));

			mCurrentThumbnailView = (ViewGroup) pPhotoView.findViewById(R.id.fl_photo);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
			int dip = DensityUtil.dip2px(mContext, 2.0F);
			Log.i("mCurrentThumbnailView","选中的宽 = "+params.width);
			params.width += dip * 2;
			Log.i("mCurrentThumbnailView","选中的宽2 = "+params.width);
			mCurrentThumbnailView.setLayoutParams(params);
			mCurrentThumbnailView.setPadding(dip, dip, dip, dip);
			mCurrentThumbnailView.setBackground(getResources().getDrawable(R.drawable.book_thumb_bg));
		}

		Marker markerByIndex = mContext.getMarkerByIndex(mCurrentImageIndex);
		if (markerByIndex != null) {
			if(!isDiyBook){
				if (mPhotos != null && mPhotos.size() > 0) {
					// The first page of a book session only clears the session flag. Later, moving
					// from page 2 to 3 stops the count for page 2 and starts it with page 3's card
					// index. A first start after no previous page only starts, and a return to the
					// same page changes nothing.
					boolean first = MethodUtil.getInstance().getFirstInBookSession(mContext);
					if (!first) {
						//如果当前页面阅读的页和上一页阅读的页为同一页不需要重新开始计时
						if (mLastPageIndex != mCurrentImageIndex && mLastPageIndex != -1) {
							if(mCurrentCardIndex==-1){
								MXRDataCollect.getInstance().readBookStop(mContext.getBook().getGUID());
								MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
							}else {
								MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
								mCurrentCardIndex = -1;
							}

						}else if(mLastPageIndex==-1){
							MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
						}
						mLastPageIndex =mCurrentImageIndex;
					}else{
						MethodUtil.getInstance().setFirstInBookSession(mContext,false);
					}

				}
			}
			setImageSwitch(markerByIndex.getPath(), true);
			setReadThroughViewIsEnabled(markerByIndex);
			setContinueView1IsEnabled();

			//提示资源菜单
			if(!FirstSharePreference.isResourceMenuFirst()){
				if(resourceMenuGuidTipDialog==null){
					resourceMenuGuidTipDialog= new ResourceMenuGuidTipDialog(mContext);
				}
				if(!resourceMenuGuidTipDialog.isShowing()){
					resourceMenuGuidTipDialog.show();
				}
				// The read-along tip waits for the resource-menu tip to be dismissed, so two guide
				// dialogs are never stacked.
				resourceMenuGuidTipDialog.setOnDismissListener(dialog -> {
					if(!FirstSharePreference.isReadAlongFirst()&&mContinueReadEnabled){
						if(mContext.canCallReadThrough(markerByIndex)){  //提示交替阅读
							showReadAlongTip(true);
						}else{
							showReadAlongTip(false);
						}
					}
				});
			}else{
				//提示交替阅读
				if(!FirstSharePreference.isReadAlongFirst()&&mContinueReadEnabled){
					if(mContext.canCallReadThrough(markerByIndex)){  //提示交替阅读
						showReadAlongTip(true);
					}else{ //提示不可交替阅读
						showReadAlongTip(false);
					}
				}else if(!FirstSharePreference.isReadThroughFirst()){
					if(mContext.canCallReadThrough(markerByIndex)){  //交替阅读
						showReadThroughTip();
					}
				}
			}
		}

		setCurrentPageButtonVisible();
		mContext.setPageNavByMarkerIndex(mCurrentImageIndex);

		return true;
	}


	/**
	 * 设置 开始计时
	 */
	
	protected void startCountNormal(){
		// Same reading-statistics update as in setPageNav, used when the current page is
		// re-selected.
		if(!isDiyBook){
			if (mPhotos != null && mPhotos.size() > 0) {
				boolean first = MethodUtil.getInstance().getFirstInBookSession(mContext);
				if (!first) {
					//如果当前页面阅读的页和上一页阅读的页为同一页不需要重新开始计时
					if (mLastPageIndex != mCurrentImageIndex && mLastPageIndex != -1) {
						if(mCurrentCardIndex==-1){
							MXRDataCollect.getInstance().readBookStop(mContext.getBook().getGUID());
							MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
						}else {
							MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
							mCurrentCardIndex = -1;
						}

					}else if(mLastPageIndex==-1){
						MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
					}
					mLastPageIndex =mCurrentImageIndex;
				}else{
					MethodUtil.getInstance().setFirstInBookSession(mContext,false);
				}

			}
		}

	}
	

	/**
	 * Shows the image at the path plus the optional overlay. It then decodes only the file's
	 * bounds to refresh mMarkerSize and sets the scale factor to the smaller fit ratio. A
	 * 1080x1920 view with an 800x1000 image gives ratios 1.35 and 1.92, so 1.35. An empty path or
	 * an image that cannot be read leaves everything unchanged.
	 */
	protected void setImageSwitch(String path, boolean thumbnailsImageswitch) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Bitmap bitmap = ARUtil.getInstance().createChangedImage(path);
		if (bitmap == null) {
			return;
		}
		Bitmap bitmap2 = null;
		if (thumbnailsImageswitch && !TextUtils.isEmpty(mChangeMarkerURL)) {
			bitmap2 = ARUtil.getInstance().createChangedImage(mChangeMarkerURL);
			if (null != bitmap2) {
				bitmap2 = MethodUtil.getInstance().getRoundedCornerBitmap(bitmap2, 15.0F);
			}
		}
		mContentView.setBitmap(bitmap, bitmap2);
		FrameLayout.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(mFrameLayoutParams);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, mOptions);
		mMarkerSize = new Size(mOptions.outWidth, mOptions.outHeight);
		float xratio = (float) mContentView.getWidth() / mMarkerSize.getWidth();
		float yratio = (float) mContentView.getHeight() / mMarkerSize.getHeight();
		if (xratio < yratio) {
			mContext.setScaleFactor(xratio);
		} else {
			mContext.setScaleFactor(yratio);
		}
	}
	
	/**
	 * Strip item at the real image index, or null when the strip has fewer children.
	 */
	protected ViewGroup getPhotoView() {
		int mRealCount = getRealImageIndex();

		if (mRealCount < mPhotosLL.getChildCount()) {
			return (ViewGroup) mPhotosLL.getChildAt(mRealCount);
		} else {
			return null;
		}

	};

	private void setRubbishVisible() {

		if (mRubbishView.getVisibility() == View.GONE) {
			mRubbishView.setVisibility(View.VISIBLE);
		}
	}

	private void setRubbishGone() {

		if (mRubbishView.getVisibility() == View.VISIBLE) {
			mRubbishView.setVisibility(View.GONE);
		}

	}

	/**
	 * Clears both button layers. The last offline page of an ECNU book stays empty. Otherwise the
	 * activity responds to the page's tracked event, the subclass gets its state and user buttons
	 * are re-added. mContext is declared as BaseARActivity, so the type check fails only when it
	 * is null.
	 */
	public void resetButtonViews() {

		removeButtonViews();
		if(mContext.isEcnuBook()&&mCurrentImageIndex ==mContext.getCurrentMaxOfflineLength()-1){
			//华东师大点读笔特殊处理
			return;
		}else if (mContext instanceof BaseARActivity) {
			int responseTrackedEventByIndex = mContext.responseTrackedEventByIndex(mCurrentImageIndex);
			setLoadViewState(responseTrackedEventByIndex);
			addCustomViews();
		}
	}

	protected void removeButtonViews() {
		if (mDefaultParentView != null) {
			mDefaultParentView.removeAllViews();
		}
		if (mCustomParentView != null) {
			mCustomParentView.removeAllViews();
			mGucButtonAnimator.removeAll();
		}
	}

	/**
	 * Returns the next preset spot for a new button: the centre first, then six points on a 0.25
	 * radius ring 60 degrees apart (0.125 and 0.2165 are 0.25 times cos and sin of 60). y and z
	 * get the same value. Once all seven slots are used, every call returns the centre.
	 */
	private Vector3D getProperVector3D() {
		Vector3D vector3D = new Vector3D(0.0f, 0.0f, 0.0f);
		if (mCurrentUGCIndex < MAX_UGC_COUNT) {
			switch (mCurrentUGCIndex++) {
				case 0:
					break;
				case 1:
					vector3D.setX(-0.25f);
					break;
				case 2:
					vector3D.setX(-0.125f);
					vector3D.setY(-0.2165f);
					vector3D.setZ(-0.2165f);
					break;

				case 3:
					vector3D.setX(0.125f);
					vector3D.setY(-0.2165f);
					vector3D.setZ(-0.2165f);
					break;
				case 4:
					vector3D.setX(0.25f);
					break;

				case 5:
					vector3D.setX(0.125f);
					vector3D.setY(0.2165f);
					vector3D.setZ(0.2165f);
					break;

				case 6:
					vector3D.setX(-0.125f);
					vector3D.setY(0.2165f);
					vector3D.setZ(0.2165f);
					break;
			}
		}
		return vector3D;
	}


	/**
	 * 加载button
	 */

	protected void addCustomViews() {
		// Resets the first-button animation counter, then has the activity add every stored user
		// button for the current page in map order. Exceptions stop the loop without being
		// reported.
		animButton = 0;
		try {
			HashMap<String, Button3D> hashMap = mUgcManager.getAllUgcByPageIndex(getAddedPageIndex());
			if (hashMap != null && hashMap.size() > 0) {
				Iterator<Map.Entry<String, Button3D>> iterator = hashMap.entrySet().iterator();
				if (iterator != null) {
					while (iterator.hasNext()) {
						Map.Entry<String, Button3D> next = iterator.next();
						if (next != null && next.getValue() instanceof Button3D) {
							mContext.addView((Button3D) next.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}


	/**
	 * 判断是否有音频
	 */
	
	protected boolean haveAudio() {
		// True when the page has at least one audio view in the play order.
		return (mOrderViews != null && mOrderViews.size() > 0);
	}



	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Restamping the click time drops clicks in the first 800 ms after the fragment is shown
		// or hidden.
		mClickTime = System.currentTimeMillis();
	}
	//给这个view对象赋值
	public void setSeekinfo(ExoMediaPlayer mediaPlay, int audioLength) {
		// Sets the seek range and total label from a length in milliseconds; the player is kept
		// only if none was set yet.
		seekBar.setMax(audioLength);
		tvTimeTotal.setText(DateUtil.calculate(audioLength));
		if(currentMediaPlay==null) {
			currentMediaPlay = mediaPlay;
		}
	}
	public void setClick(boolean click) {
		isClick = click;
	}

	/**
	 * Shows "Speed" until setClick(true) has been called, then the rate, for example "1.5X".
	 */
	public void setSpeed(float speed) {
		setSpeedTextColor(R.color.white);

		if (!isClick) {
			tvSpeed.setText("Speed");
		}else{
			tvSpeed.setText(speed+"X");

		}
	}

	/**
	 * Takes a new player and sizes the seek bar. A positive end time means only an interval plays,
	 * so the length is its span: start 2.0 and end 5.5 give 3500 ms. Otherwise the player's full
	 * duration is used. A length of 0 or less leaves the bar unchanged.
	 */
	@Override
	public void getCurrentMediaPlayer(ExoMediaPlayer currentMediaPlay, float  startSeconds, float endSeconds) {
		this.currentMediaPlay = currentMediaPlay;
		this.lastStartTimeSeconds = startSeconds;

		int totalLength =(int)currentMediaPlay.getDuration();
		Log.i("onPlayStateChanged","duration = "+ totalLength);

		if (endSeconds > 0) {//区间播放
			isSingleMediaSource = true;
            totalLength = (int) ((endSeconds - startSeconds) * 1000);
        }else {
			isSingleMediaSource = false;
		}
		Log.d("onPlayStateChanged", "offline-=-> getCurrentMediaPlayer--duration ="+  totalLength);
		if(totalLength >0){
			seekBar.setMax(totalLength);
			refreshTV(tvTimeTotal, DateUtil.calculate(totalLength));
		}
	}


	/**
	 * Playback start shows the seek layout; pause and stop hide it.
	 */
	@Override
	public void onMediaStart() {
		seekLayoutGone(false);
	}


	@Override
	public void onMediaPause() {
		seekLayoutGone(true);
	}

	/**
	 * 设置播放条隐藏
	 * @param flag
	 */
	private void  seekLayoutGone(boolean  flag){
		// Runs on the main thread because media callbacks may not. Until the speed tip has been
		// seen it shows it, choosing the variant by whether the footer is visible, but the dialog
		// is created once, so the first choice sticks. Then the seek layout is hidden for true and
		// shown for false.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(!FirstSharePreference.isSpeedFirst()){
					if(mOfflineFooterView.getVisibility()!=View.VISIBLE){
						if(speedTipDialog==null){
							speedTipDialog= new SpeedTipDialog(mContext,false);
						}
					}else{
						if(speedTipDialog==null){
							speedTipDialog= new SpeedTipDialog(mContext,true);
						}
					}
					if(!speedTipDialog.isShowing()){
						speedTipDialog.show();
					}
				}

				mSeekLayout.setVisibility(flag?View.GONE:View.VISIBLE);
			}
		});

	}

	@Override
	public void onMediaStop() {
		seekLayoutGone(true);
		mContext.dismissSpeedPopupWindow();
	}

    /**
     * custom GestureListener to handle gesture
     *
     */
    protected class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A tap on the page image first stops button wiggling if active. If not, it closes an open
         * speed popup, or otherwise toggles the chrome. A tap elsewhere only stops wiggling. It
         * always returns false.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mIsMarkerClick) {
                if (mGucButtonAnimator.isStart()) {
                    mGucButtonAnimator.stopAll();
                    setRubbishGone();
                    return false;
                } else {
                    if (mContext.isShowingSpeedPop()) {
                        mContext.dismissSpeedPopupWindow();
                    } else {
                        responseContentViewClick();
                    }
                }
            } else {
                mGucButtonAnimator.stopAll();
                setRubbishGone();
            }
            mIsMarkerClick = false;
            return false;
        }

        /**
         * Turns pages on horizontal single-finger flings, but only at minimum zoom and when no
         * turn is running. Any exception is ignored and the method always returns false.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (e1 == null || e2 == null) return false;
                if (e1.getPointerCount() != 1 || e2.getPointerCount() != 1) {
                    return false;
                }

                if (mZoomableViewGroup.isMinScale() && !mIsContentMoving) {
                    float distance;
                    if (e1 == null || e2 == null) {
                        // will not appear here because this event must contains both M1 and M2
                        if (velocityX > 100) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toLeftScroll();
                        } else if (velocityX < -100) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toRightScroll();
                        }
                        return true;
                    } else {
                        // A finger moving more than 120px to the right (distance below -120) goes
                        // back a page; more than 120px to the left goes forward. From x=600 to
                        // x=400 the distance is 200, so the next page.
                        distance = e1.getX() - e2.getX();
                        if (distance < 120 * -1) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toLeftScroll();
                        } else if (distance > 120) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toRightScroll();
                        }
                    }
                    // The bookmark icon is refreshed even when the fling was too short to turn the
                    // page.
                    setTitleBookMarkerIcon(getAddedPageIndex());
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Upper limit for dragged buttons; subclasses can raise it to keep buttons below an overlay.
     */
    protected int getMinTop() {
        return 0;
    }

    @Override
    public void onMediaProgress(int progress) {
        if(progressIsFling){
            return;
        }
        Log.d("OffLineReadFragment","onMediaProgress: "+isSingleMediaSource);
        if(isSingleMediaSource){
            progress -= lastStartTimeSeconds * 1000;
        }
        seekBar.setProgress(progress);
        refreshTV(tvTimeStart, DateUtil.calculate(progress));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Keeps the elapsed-time label in step with the thumb, whether the user or the player
        // moved it.
        refreshTV(tvTimeStart, DateUtil.calculate(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        progressIsFling = true;
    }

    /**
     * Seeks to the thumb position when dragging ends, adding the interval start back for interval
     * playback, so 2200 with a 5.0 s start seeks to 7200. Nothing happens without a player.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressIsFling = false;
        if(currentMediaPlay==null)return;
        int progress = seekBar.getProgress();
        try {
            if(isSingleMediaSource){
                progress =(int) (lastStartTimeSeconds*1000+progress);
            }
            currentMediaPlay.seekTo(progress);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the text update to the main thread so player callbacks can call it from any thread.
     */
    private void refreshTV(final TextView tv, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }

        });
    }

    /**
     * Codes 1 to 4 set portrait, reverse portrait, left landscape or right landscape. Reverse
     * portrait uses -180 after right landscape and 180 after left landscape, then rotates all
     * buttons.
     */
    @Override
    public void onScreenOrientationListener(int orientation) {
        switch (orientation) {
            case 1:
                mAngle = mPortrait;
                rotateView();
                break;
            case 2:
                if (mAngle == mLandScapeRight) {
                    mReversePortrait = -180;
                } else if (mAngle == mLandScapeLeft) {
                    mReversePortrait = 180;
                }
                mAngle = mReversePortrait;
                rotateView();
                break;
            case 3:
                mAngle = mLandScapeLeft;
                rotateView();
                break;
            case 4:
                mAngle = mLandScapeRight;
                rotateView();
                break;
        }
    }

    /**
     * Only in MXRARActivity: animates every default and custom button to mAngle. When the activity
     * reports isOrientation, 90 degrees are first subtracted from the stored angle.
     */
    protected void rotateView() {
        if (mContext instanceof MXRARActivity) {
            if (mContext.isOrientation()) {
                mAngle -= 90;
            }
            if (mDefaultParentView != null) {
                for (int i = 0; i < mDefaultParentView.getChildCount(); i++) {
                    ObjectAnimator.ofFloat(mDefaultParentView.getChildAt(i), "rotation", mAngle)
                            .start();
                }
            }
            if (mCustomParentView != null) {
                for (int i = 0; i < mCustomParentView.getChildCount(); i++) {
                    ObjectAnimator.ofFloat(mCustomParentView.getChildAt(i), "rotation", mAngle)
                            .start();
                }
            }
        }
    }

    /**
     * page index to handle gesture like flip the page
     *
     * @return
     */
    public int getCurrentImageIndex() {
        return mCurrentImageIndex;
    }

    /**
     * Sets the position without refreshing the page; callers need setPageNav or setShowContent to
     * show it.
     */
    public void setCurrentImageIndex(int index){
        mCurrentImageIndex = index;
    }


    /**
     * add order view for sequentially play audio
     *
     * @param button3d
     * @param imageView
     */
    private void addOrderView(Button3D button3d, ImageView imageView) {
        // Audio buttons always join the play order; 3D buttons join only when the activity says
        // they hold a single audio action.
        if (button3d == null || imageView == null) {
            return;
        }

        if (mOrderViews == null) {
            mOrderViews = new ArrayList<OrderView>();
        }
        OrderView orderView = null;
        switch (button3d.getActionType()) {
            case DE_ACTION_AUDIO:
                orderView = new OrderView(button3d, imageView);
                break;
            case DE_ACTION_3D_BUTTON:
                if (mContext != null) {
                    if (mContext.isSingleAudioAction(button3d)) {
                        orderView = new OrderView(button3d, imageView);
                    }
                }
                break;
            default:
                break;
        }
        if (orderView != null) {
            addOrderViewByPosition(orderView);
        }
    }

    /**
     * remove order view
     *
     * @param button
     */
    private void removeOrderViewIfNeeded(Button3D button) {
        // Only normal and ECNU books keep a play order. It walks from the end so removal does not
        // skip entries, and removes every entry with the same button id.
        if (button == null || TextUtils.isEmpty(button.getID())) {
            return;
        }
        if (mContext.getBookType() == MXRConstant.BOOK_TYPE.NORMAL_BOOK
                || mContext.getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK) {
            if (mOrderViews == null) {
                return;
            }
            if (mOrderViews.size() > 0) {
                OrderView orderView = null;
                for (int index = mOrderViews.size() - 1; index >= 0; index--) {
                    orderView = mOrderViews.get(index);
                    if (orderView == null) {
                        continue;
                    }
                    if (orderView.mButton3D == null) {
                        continue;
                    }
                    if (button.getID().equals(orderView.mButton3D.getID())) {
                        mOrderViews.remove(index);
                    }
                }
            }
        }
    }

    /**
     * reorder the order view if needed, just for cards book
     *
     * @param button
     * @param imageView
     */
    private void reorderOrderViewIfNeeded(Button3D button, ImageView imageView) {
        // Only BAIKE cards in card fragments re-sort the play order after a drag, by removing the
        // button and inserting it again at its new place.
        if (!(this instanceof CardOffLineReadFragment)) {
            return;
        }

        if (mContext instanceof FlashCardsActivity) {
            if (((FlashCardsActivity) mContext).getCardType() == MXRConstant.CARD_TYPE.BAIKE) {
                removeOrderViewIfNeeded(button);
                addOrderView(button, imageView);
            }
        }
    }

    /**
     * clear all order view
     */
    protected void clearOrderView() {
        // Empties the play order; setPageNav calls it so the previous page's audio views never
        // remain.
        if (mOrderViews != null) {
            mOrderViews.clear();
        }
    }

    /**
     * add order view more intelligently
     *
     * @param orderView
     */
    private void addOrderViewByPosition(OrderView orderView) {
        // Inserts before the first entry that comparePosition ranks after the new one, so the list
        // stays sorted by z and then x. With z values -0.2 and 0.2, a new button at 0 goes to
        // index 1.
        if (orderView != null && mOrderViews != null) {
            if (mOrderViews.size() > 0) {
                OrderView tmpOrderView = null;
                int index = 0;
                for (; index < mOrderViews.size(); index++) {
                    tmpOrderView = mOrderViews.get(index);
                    if (tmpOrderView != null) {
                        if (tmpOrderView.mButton3D != null) {
                            if (comparePosition(tmpOrderView.mButton3D.getPosition(),
                                    orderView.mButton3D.getPosition())) {
                                break;
                            }
                        }
                    }
                }
                mOrderViews.add(index, orderView);
            } else {
                mOrderViews.add(orderView);
            }
        }
    }

    /**
     * compare to position
     *
     * @param position1
     * @param position2
     * @return
     */
    private boolean comparePosition(Vector3D position1, Vector3D position2) {

        // True when the first position has a larger z, or equal z and a larger x. Equal positions
        // give false, so a new button goes after existing buttons in the same spot.
        if (position1.getZ() > position2.getZ()) {
            return true;
        } else if (position1.getZ() < position2.getZ()) {
            return false;
        } else {
            if (position1.getX() > position2.getX()) {
                return true;
            } else if (position1.getX() < position2.getX()) {
                // default return false;
            }
        }

        return false;
    }

    /**
     * build the digit image view for the given number
     *
     * @param index
     * @return
     */
    protected ImageView showNumber(int index) {
        // Returns a digit image sized to the coin-number dimensions for 0 to 9; any other value
        // returns a sized view with no background.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(
                new LinearLayout.LayoutParams(mCoinNumWidth, mCoinNumHeight));
        switch (index) {
            case 0:
                imageView.setBackgroundResource(R.drawable.no_0);
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.no_1);
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.no_2);
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.no_3);
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.no_4);
                break;
            case 5:
                imageView.setBackgroundResource(R.drawable.no_5);
                break;
            case 6:
                imageView.setBackgroundResource(R.drawable.no_6);
                break;
            case 7:
                imageView.setBackgroundResource(R.drawable.no_7);
                break;
            case 8:
                imageView.setBackgroundResource(R.drawable.no_8);
                break;
            case 9:
                imageView.setBackgroundResource(R.drawable.no_9);
                break;
            default:
                break;
        }
        return imageView;
    }

    /**
     * Replaces the host; the cast fails for contexts that are not BaseARActivity.
     */
    public void setContext(Context context) {
        this.mContext = (BaseARActivity) context;
    }

    /**
     * Called when the add menu opens while custom buttons were hidden.
     */
    protected void clickCustomView() {
        // implement if needed
    }

    /**
     * Called by changePage before it switches away from the old page.
     */
    protected void removeCurrentCustomMarker() {
        // implement if needed
    }

    /**
     * @param index
     */
    protected void setCurrentCustomMarker(int index) {
        // implement if needed
    }

    /**
     * @param enable
     */
    protected void setCustomOperationViewEnable(boolean enable) {
        // implement if needed
    }

    /**
     * @param isReset
     */
    protected abstract void resetDeleteAddedPage(boolean isReset);

    /**
     * Receives the page to show for sub-page clicks, the source menu and a repeated tap on the
     * current page; from getPair the argument can be null.
     */
    protected void clickAddPageImage(Pair pair) {
        // implement if needed
    }

    /**
     * Receives the activity's response for the current page's tracked event on each button
     * rebuild.
     */
    protected void setLoadViewState(int state) {
        // implement if needed
    }

    /**
     * get scale for animation organization
     */
    @Override
    public void onScale(float scale) {
        // Zooming in past 1.0 stops button wiggling; any zoom closes the add menu.
        if (scale > 1.0f) {
            stopAllUGCAnimator();
        }
        closeUGCButton();
    }

    /**
     * 书签系
     */
    public List<BookMarker> getBookMarkerList(String bookId) {
        // Reads a Gson JSON list stored under the user id plus the given key; returns null when
        // nothing is stored yet.
        String json = sharedPreferences.getString(mContext.getUserID() + bookId, null);
        if (json == null) {
            return null;
        }
        List<BookMarker> bookMarkers = null;
        Gson gson = new Gson();
        bookMarkers = gson.fromJson(json, new TypeToken<List<BookMarker>>() {
        }.getType());
        return bookMarkers;
    }

    /**
     * Writes the list as JSON under the user id plus the key with commit. Null or empty lists are
     * not saved, so an older stored list stays.
     */
    public void setBookMarkerList(String bookId, List<BookMarker> listMarker) {
        if (listMarker != null && listMarker.size() > 0) {
            Gson gson = new Gson();
            String listBookMarker = gson.toJson(listMarker);
            editor.putString(mContext.getUserID() + bookId, listBookMarker);
            editor.commit();
        }
    }

    /**
     * Numeric indexes show the current position's bookmark state from bookMarkerList. Page-sub
     * indexes use the first addBookMarkerList entry with that page index. Without a matching entry
     * the icon keeps its last state.
     */
    public void setTitleBookMarkerIcon(String addPageIndex) {
        if (TextUtils.isDigitsOnly(addPageIndex)) {
            if (bookMarkerList != null && bookMarkerList.size() > mCurrentImageIndex) {
                if (bookMarkerList.get(mCurrentImageIndex).getExtInt1() == 0) {
                    mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                } else {
                    mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                }
            }
        } else {
            if (addBookMarkerList != null) {
                for (BookMarker bookMarker : addBookMarkerList) {
                    if (bookMarker.getExtStr1().equals(addPageIndex)) {
                        if (bookMarker.getExtInt1() == 0) {
                            mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                        } else {
                            mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * Toggles the bookmark of the current page or sub-page, updates the icon, shows a toast, saves
     * the list and rebuilds the strip so the thumbnail marker follows. Pages without an entry are
     * left unchanged.
     */
    public void changeMarkerStatue() {
        String addPageIndex = getAddedPageIndex();
        if (TextUtils.isDigitsOnly(addPageIndex)) {
            if (bookMarkerList != null && bookMarkerList.size() > mCurrentImageIndex) {
                if (bookMarkerList.get(mCurrentImageIndex).getExtInt1() == 0) {
                    bookMarkerList.get(mCurrentImageIndex).setExtInt1(1);
                    mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                    Toast.makeText(mContext, R.string.add_book_marker_success, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    bookMarkerList.get(mCurrentImageIndex).setExtInt1(0);
                    mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                    Toast.makeText(mContext, R.string.book_marker_has_been_removed,
                            Toast.LENGTH_SHORT).show();
                }
                setBookMarkerList(mContext.getGUID() + "bookMarker", bookMarkerList);
                reSetPhotos();
            }
        } else {
            if (addBookMarkerList != null) {
                for (BookMarker bookMarker : addBookMarkerList) {
                    if (bookMarker.getExtStr1().equals(addPageIndex)) {

                        if (bookMarker.getExtInt1() == 0) {
                            bookMarker.setExtInt1(1);
                            mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                            Toast.makeText(mContext, R.string.add_book_marker_success,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            bookMarker.setExtInt1(0);
                            mBookmarkView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                            Toast.makeText(mContext, R.string.book_marker_has_been_removed,
                                    Toast.LENGTH_SHORT).show();
                        }
                        setBookMarkerList(mContext.getGUID() + "addBookMarker", addBookMarkerList);
                        reSetPhotos();
                        return;
                    }
                }
            }


        }
    }

    /**
     * Subclasses add a page for an image already copied into the book's custom-marker folder.
     */
    public abstract void addPage(String imagePath);

    public abstract void stopFaceRecrodVideoIfNeeded(boolean force);

    public abstract void playFaceRecordVideo(float x, float y, String url);

    /**
     * Receives the same LayoutParams as the button layers so face-record views line up with them.
     */
    public abstract void setFaceRecordParentView(FrameLayout.LayoutParams params);

    public abstract void setCustomOperationViewVisible(boolean visible);

    public void setStarState(int starState) {
        // impl if needed
    }

    /**
     * Default answer for fragments that do not support continuous reading; the empty methods below
     * are hooks for those that do.
     */
    public boolean isContinueReading() {
        return false;
    }

    public void playContinueReadAudio() {

    }
    public void playNextContinueReadAudio() {
    }

    public void playNextPageContinueRead() {

    }

    public void resetContinueRead() {
    }

    public void responseDeleteAddPage() {
    }
}
