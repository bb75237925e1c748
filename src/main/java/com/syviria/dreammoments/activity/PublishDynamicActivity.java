/*
 * Lets the user write and send a new post (a Dynamic) or forward an existing one; the int extra
 * "transmit_or_publish_code" picks the mode, and a share launch forces publish mode. onCreate
 * reads the launching Intent, binds the views, fills state from any StoreBook, Topic or Dynamic
 * extra, and wires the listeners. The picker and search screens hand back images, a book or a
 * topic through onActivityResult. Publishing builds a Dynamic from the text, the chosen Book and
 * the cached image paths for DynamicUploadHelper, while forwarding sends a Volley request; both
 * post an OttoEvent and finish the screen. Sends that fail are appended to a JSON list in a local
 * cache file, and the static mHandler shows the outcome. When a method extra and a book with a
 * non-zero QaId are present, oneBtnShare fills in the text and publishes by itself two seconds
 * later.
 */
package com.syviria.dreammoments.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.activity.ToolbarNotSlidingActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.DefaultDrawableUtil;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.MyToastUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.adapter.GridViewAdapter;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.OttoEvent;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.DynamicUploadHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.dreammoments.util.SquareTransform;
import com.syviria.dreammoments.view.widget.MyEditText;
import com.syviria.dreammoments.view.widget.StatusBarView;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PublishDynamicActivity
 * @Description: 发布动态、转发动态界面
 */
public class PublishDynamicActivity extends ToolbarNotSlidingActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Request code for the image picker opened by selectImage; onActivityResult acts on it only
     * together with RESULT_OK.
     */
    private static final int REQUEST_IMAGE = 2;

    /**
     * Value of the "transmit_or_publish_code" extra that puts the screen in forward mode, where
     * the book area and the image grid are hidden and empty text is allowed.
     */
    public static final int TRANSMIT_CODE = 100;
    /**
     * initIntent overwrites this start value with the extra, or -1 when the extra is missing;
     * initData resets it to PUBLISH_CODE only for a share launch, so with -1 the publish button
     * runs its text checks and then neither send branch.
     */
    private int mPublishType = PUBLISH_CODE; //是否是转发或发布动态
    public static final int PUBLISH_CODE = 101;
    /**
     * Each request code is paired with its own result code, and onActivityResult needs both to
     * match before it reads the returned book or topic.
     */
    public static final int GET_BOOK_REQUEST_CODE = 104;
    public static final int GET_BOOK_RESULT_CODE = 105;
    public static final int GET_TOPIC_REQUEST_CODE = 106;
    public static final int GET_TOPIC_RESULT_CODE = 107;

    /**
     * Message.what values that mHandler tells apart when it picks the toast and the statistic to
     * record.
     */
    public static final int PUBLISH_OK = 103;
    public static final int PUBLISH_FAILED = 104;
    public static final int TRANSMIT_OK = 102;
    /**
     * Static, so the static mHandler can read it; it is set only on a share launch and keeps the
     * last value any instance stored.
     */
    private static int mShareType;

    private GridViewAdapter mPhotoAdapter;

    private GridView mGvPhoto; //GridView显示图片
    private StarView mStarView;

    /**
     * Paths in the order the picker returned them; removePhoto falls back on this list to find the
     * cached copies it must delete.
     */
    private List<String> mImagePathList; //接收图片路径集合
    /**
     * Scratch list rebuilt on each findDataFromSD call from the cached entries plus the newly
     * failed one, then written back as a whole.
     */
    private List<Dynamic> mUnUploadDynamicList; //未上传成功动态列表

    /**
     * Filled by stringToList from mImgUrls; it is cleared only when a non-empty string arrives, so
     * an empty input leaves the old entries.
     */
    private List<String> mDeleteImage;

    private TextView mTvPublish; //发布按钮

    /**
     * Built once per screen in initData; it becomes the clientUuid of the sent post and the key
     * for every cached image path, so saving, publishing and cleanup all derive paths from one
     * value.
     */
    private String mLocalDynamicId; //动态clientUuid
    private Dynamic mDynamic;    //发布的动态
    private Dynamic mTransmitDynamic; //转发动态对象

    /**
     * Reused buffer that onActivityResult empties and refills from the current text each time it
     * inserts a topic.
     */
    private StringBuilder mInputContent; //插入话题时的输入内容

    private MyEditText mEtDynamicInput; //动态输入框
    private User mUser;

    /**
     * List behind the grid adapter, also passed to the picker as the current selection; every
     * change to mImagePathList is mirrored here.
     */
    private List<String> mTemporyList; //临时图片地址
    private StoreBook mStoreBook;

    private ImageView mIvAddTopic; //添加话题
    private RoundedImageView mIvBookImage; //添加书籍图片
    private TextView mTvBookTitle; //添加书籍名称
    private InputMethodManager mImm; //输入法
    /**
     * Collects the user's cached local posts plus the new one before loadAndWriteData writes them
     * back.
     */
    private LinkedList<Dynamic> mDynamicList;
    /**
     * A plain publish goes ahead only when this is true; a share launch and a returned book result
     * set it.
     */
    private boolean mIsAddBook = false; //是否添加了书籍(发布时)

    private TextView mTvNumber; //显示余量text
    private Intent mIntent; //首界面传过来的意图
    private Intent mDynamicIntent; //发起请求的动态
    public static final String FROM_SHARE = "from_share";
    public static final String FROM_MESSAGE_CENTER = "from_message_center";
    private String mFromWhere;
    //当前输入到余量
    private int mCurrentTextNumber;
    /**
     * Time of the last click onClick accepted; any click within 800 ms of it is dropped.
     */
    private long mCurrentTime;
    private RelativeLayout mRlHasNoBook; //没有添加书籍
    private RelativeLayout mRlHasBooks; //已经添加了书籍
    private Book mBook;
    private String mImgUrls;
    private int mTopicIntoType = 1;  // 1：在光标处插入  0： 在输入框最后添加  默认是1
    private MaterialProgressBar dynamicText;
    /**
     * Set as soon as a publish is attempted, even when a check then stops it; once set, leaving by
     * back or navigation no longer deletes the cached images.
     */
    private Boolean isClickPublish = false;
    private long mStatisticStartTime;
    private FrameLayout mFlBookContent;
    /**
     * Stays null unless the "method" extra is present; oneBtnShare compares it with "exam",
     * "worng" and "pass".
     */
    private String method = null;
    /**
     * Read through UiUtils.getResources() while the field is initialised, before onCreate runs.
     */
    private int mTopicColor = UiUtils.getResources().getColor(R.color.edit_input_username_color);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the layout while the keyboard is up, so the input and the counter
        // stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_publish_dynamic_layout);

        // Order matters: initIntent fills mPublishType, mFromWhere and method; initView binds the
        // views that initData writes into; the text watcher is added after initData, so preset
        // text does not trigger it and initData updates the counter itself.
        initIntent();
        initView();
        initData();
        initListener();
        //设置状态栏
        setColor(this, getResources().getColor(R.color.colorPrimary), 0);

        // Runs last because it needs mBook from initData, method from initIntent and the bound
        // views.
        oneBtnShare();
    }

    private void initIntent() {
        mIntent = getIntent();
        // Falls back to -1 when the caller sent no mode.
        mPublishType = mIntent.getIntExtra("transmit_or_publish_code", -1);

        mFromWhere = mIntent.getStringExtra("from_where");

        // method stays null without this extra, and that alone keeps oneBtnShare from running.
        if(mIntent.getStringExtra("method") != null){
            method = mIntent.getStringExtra("method");
        }
    }

    /**
     * 设置状态栏
     *
     * @param color
     * @param alpha
     */
    public void setColor(Activity activity, int color, int alpha) {
        // Only on API 21 and up: the window draws its own status bar background, the translucent
        // flag is cleared, and the colour comes from calculateStatusColor; older versions keep the
        // default bar. onCreate passes alpha 0, so the colour keeps its full brightness.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(calculateStatusColor(color, alpha));
        }
    }

    /**
     * Makes each ViewGroup child of the content frame fit system windows and clip to its padding,
     * so its content sits below the status bar.
     */
    private void setRootView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    /**
     * 创建和状态栏等高的矩形
     *
     * @param activity
     * @param color
     * @return
     */
    private StatusBarView createStatusBarView(Activity activity, int color, int alpha) {
        // 绘制一个全屏的, color指定颜色的矩形
        StatusBarView statusBarView = new StatusBarView(activity);
        // The height comes from getStatusBarHeight, so the rectangle is exactly as tall as the
        // system status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(calculateStatusColor(color, alpha));
        return statusBarView;
    }

    /**
     * 计算状态栏颜色
     *
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    private int calculateStatusColor(int color, int alpha) {
        // Darkens each channel by alpha/255 and forces full opacity; the +0.5 rounds to nearest
        // before the int cast. Example: color 0xFF3366CC with alpha 51 gives a = 0.8, so red 51
        // becomes 41, green 102 becomes 82, blue 204 becomes 163, and the result is 0xFF2952A3.
        // With alpha 0 the channels stay as they are.
        float a = 1 - alpha / 255f;
        // Shifting and masking picks out one byte per channel; the input's own alpha byte is
        // ignored, because the result always takes 0xff.
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        // The id comes from looking up the platform dimen "status_bar_height" by name; if the
        // lookup gives 0, getDimensionPixelSize throws Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    private void initListener() {
        mTvPublish.setOnClickListener(this);
        mIvAddTopic.setOnClickListener(this);
        mRlHasNoBook.setOnClickListener(this);
        mRlHasBooks.setOnClickListener(this);
        // Touching the photo grid hides the keyboard through onTouch.
        mGvPhoto.setOnTouchListener(this);
        // After each edit, EditTextWatcher updates the counter, the publish button state and the
        // topic colours.
        mEtDynamicInput.addTextChangedListener(new EditTextWatcher());
        mEtDynamicInput.setMyTextChangeListener(new MyEditText.MyTextChangeListener() {
            @Override
            public void jump() {
            }
        });
        // The toolbar back arrow hides the keyboard and deletes the cached images unless a publish
        // was attempted, then closes the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                if (!isClickPublish) {
                    removePhoto();
                }
                finish();
            }
        });
    }

    private void initData() {
        UUID uuid = UUID.randomUUID();
        mUser = MXRDBManager.getInstance(this).getUserIfExist();
        // The user id followed by the UUID with dashes removed, in upper case. Example: user 42
        // with UUID 123e4567-e89b-12d3-a456-426614174000 gives
        // "42123E4567E89B12D3A456426614174000". getUserIfExist is used with no null check, so a
        // stored user is needed here.
        mLocalDynamicId = mUser.getUserID() + uuid.toString().replace("-", "").toUpperCase();
        mImagePathList = new ArrayList<>();
        mDynamicList = new LinkedList<>();
        mTemporyList = new ArrayList<>();
        mUnUploadDynamicList = new ArrayList<>();
        mDeleteImage = new ArrayList<>();
        mInputContent = new StringBuilder();
        // A share launch forces publish mode and counts the book as chosen, building mBook from
        // the StoreBook extra, which must be present.
        if (!TextUtils.isEmpty(mFromWhere) && FROM_SHARE.equals(mFromWhere)) {
            mPublishType = PUBLISH_CODE;
            mIsAddBook = true;
            String imagePath = mIntent.getStringExtra("imagePath");
            // A remote image path starting with "http" is dropped, so only a local file goes into
            // the grid and the image cache.
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                imagePath = "";
            }
            mStoreBook = (StoreBook) mIntent.getSerializableExtra("StoreBook");
            mShareType = mStoreBook.getSdkShareType();
            mBook = new Book();
            mBook.setGUID(mStoreBook.getGUID());
            mBook.setBookName(mStoreBook.getBookName());
            mBook.setBookIconRealPath(mStoreBook.getBookIconRealPath());
            mBook.setStar(mStoreBook.getStars());
            mBook.setQaId(mStoreBook.getQaId());
            // The book description is prefilled only when it equals the R.string.canbaby_share
            // text; otherwise the input starts empty.
            mEtDynamicInput.setText(getString(R.string.canbaby_share).equals(mStoreBook.getBookDesc()) ? mStoreBook.getBookDesc() : "");
            mRlHasNoBook.setVisibility(View.GONE);
            mRlHasBooks.setVisibility(View.VISIBLE);
            mTvBookTitle.setText(mBook.getBookName());
            if (!TextUtils.isEmpty(mBook.getBookIconRealPath())) {
                Picasso.with(this)
                        .load(mBook.getBookIconRealPath())
                        .placeholder(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                        .error(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                        .transform(new SquareTransform())
                        .into(mIvBookImage);
            } else {
                mIvBookImage.setImageDrawable(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable());
            }
            // A stored level of 0 is shown as five full stars, matching the level 10 that
            // publishOrTransmit sends for 0; any other level is halved, so 8 fills 4 stars.
            if (mBook.getStar() == 0) {
                mStarView.setStarFillCount(this, 5.0f);
            } else {
                mStarView.setStarFillCount(this,  mBook.getStar()/2);
            }


            // The shared image is added to both lists and cached under mLocalDynamicId, as images
            // returned by the picker are.
            if (!TextUtils.isEmpty(imagePath)) {
                mImagePathList.add(imagePath);
                mTemporyList.add(imagePath);
                DynamicUploadHelper.saveImageTemp(mImagePathList, mLocalDynamicId);
            }

            // On first launch the adapter is still null here, so a new one is made; initData
            // builds another over the same mTemporyList at its end anyway.
            if (mPhotoAdapter != null) {
                mPhotoAdapter.notifyDataSetChanged();
            } else {
                mPhotoAdapter = new GridViewAdapter(mTemporyList, this);
                if (mGvPhoto != null) {
                    mGvPhoto.setAdapter(mPhotoAdapter);
                }
            }
        }
        // Forward mode: the book area and the grid are hidden, and the post to forward comes from
        // the parcelable "dynamic" extra.
        if (mPublishType == TRANSMIT_CODE) { //转发
            mToolbar.setTitle(R.string.str_transmit_title);
            mFlBookContent.setVisibility(View.GONE);
            mGvPhoto.setVisibility(View.GONE);
            mTransmitDynamic = mIntent.getParcelableExtra("dynamic");
            if (null != mTransmitDynamic) {
                StringBuilder sb = new StringBuilder();
                if (mTransmitDynamic.getAction() == 1) {
                    mTransmitDynamic.setContentWord(mTransmitDynamic.getContentWord());
                }
                // Forwarding a forward (action 2) prefills "//", the earlier forwarder's name, the
                // str_start_transmit text and that forward's words, so the chain stays visible.
                // The counter shows 140 minus the length and turns red below zero: 150 characters
                // show -10 in red.
                if (mTransmitDynamic.getAction() == 2) {
                    sb.append("//").append(mTransmitDynamic.getUserName()).append(getString(R.string.str_start_transmit));
                    mEtDynamicInput.setContentText(sb.toString() + mTransmitDynamic.getRetransmissionWord());
                    mCurrentTextNumber = mEtDynamicInput.getText().length();
                    if (140 - mCurrentTextNumber < 0) {
                        mTvNumber.setTextColor(Color.RED);
                    } else {
                        mTvNumber.setTextColor(UiUtils.getResources().getColor(R.color.edit_hint_color));
                    }
                    mTvNumber.setText("" + (140 - mCurrentTextNumber));
                }
                // The forward path uses operate type 2, where the publish path sets 1.
                mTransmitDynamic.setOperateType(2);
            }

        } else if (mPublishType == PUBLISH_CODE) { //发动态
            mToolbar.setTitle(R.string.str_publish);
            mGvPhoto.setVisibility(View.VISIBLE);
            // A "topic" extra is written into the input with the cursor at the end; the counter is
            // set here because the watcher is not attached yet.
            Topic topic = (Topic) mIntent.getSerializableExtra("topic");
            if (null != topic) {
                mEtDynamicInput.setTopicText(topic.getName());
                mEtDynamicInput.setSelection(mEtDynamicInput.getText().length());
                mCurrentTextNumber = mEtDynamicInput.getText().length();
                mTvNumber.setText("" + (140 - mCurrentTextNumber));
            }
        }
        // Grid over mTemporyList; each later change to that list is followed by
        // notifyDataSetChanged on this adapter.
        mPhotoAdapter = new GridViewAdapter(mTemporyList, this);
        mGvPhoto.setAdapter(mPhotoAdapter);
        // A transparent selector removes the highlight when a cell is tapped.
        mGvPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        dynamicText = (MaterialProgressBar) findViewById(R.id.dynamic_text);
        mGvPhoto = (GridView) findViewById(R.id.gv_photo);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mEtDynamicInput = (MyEditText) findViewById(R.id.et_dynamic_input);
        mEtDynamicInput.setNeedJump(true);
        mRlHasNoBook = (RelativeLayout) findViewById(R.id.rl_no_book);
        mRlHasBooks = (RelativeLayout) findViewById(R.id.rl_has_books);
        mIvBookImage = (RoundedImageView) findViewById(R.id.iv_book_image);
        mTvBookTitle = (TextView) findViewById(R.id.tv_book_title);
        mIvAddTopic = (ImageView) findViewById(R.id.iv_add_topic);
        mStarView = (StarView) findViewById(R.id.star_five);
        mFlBookContent = (FrameLayout) findViewById(R.id.fl_middle_content);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
    }

    /**
     * 挑选图片
     *
     */
    public void selectImage() {
        // Allows up to 9 images with a camera option and passes mTemporyList as already selected,
        // so the picker reopens with the current choice; the result returns under REQUEST_IMAGE.
        MultiImageSelector.create()
                .showCamera(true) // 是否显示相机
                .showDetail(true)
                .count(9) // 最大选择图片数量
                .multi() // 多选模式
                .hasSelectImage(mTemporyList)   // 已选择的图片路径
                .origin(new ArrayList<String>())
                .start(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces the whole selection: both lists are cleared and refilled,
            // so deselected images drop out. A missing or empty result leaves both lists empty,
            // and saveImageTemp still runs with the empty list.
            List<String> path = data.getStringArrayListExtra("select_result");
            mImagePathList.clear();
            mTemporyList.clear();
            if (mImagePathList.size() < 9) {
                if (path != null && path.size() > 0) {
                    mImagePathList.addAll(path);
                    mTemporyList.addAll(path);
                }
                DynamicUploadHelper.saveImageTemp(mImagePathList, mLocalDynamicId);
            }
            if (mPhotoAdapter != null) {
                mPhotoAdapter.notifyDataSetChanged();
            } else {
                mPhotoAdapter = new GridViewAdapter(mTemporyList, this);
                if (mGvPhoto != null) {
                    mGvPhoto.setAdapter(mPhotoAdapter);
                }
            }

        } else if (requestCode == GET_BOOK_REQUEST_CODE && resultCode == GET_BOOK_RESULT_CODE) {
            //添加或者更改书籍
            mIsAddBook = true;
            mBook = (Book) data.getSerializableExtra("book");
            if (null == mBook) {
                return;
            }
            mRlHasNoBook.setVisibility(View.GONE);
            mRlHasBooks.setVisibility(View.VISIBLE);
            mTvBookTitle.setText(mBook.getBookName());
            if (!TextUtils.isEmpty(mBook.getBookIconRealPath())) {
                // A path starting with "http" is loaded as a URL, anything else as a local File,
                // both with the same placeholder, error image and square crop.
                if (mBook.getBookIconRealPath().startsWith("http")) {
                    // http路径为服务器存储路径 网络图
                    Picasso.with(this)
                            .load(mBook.getBookIconRealPath())
                            .placeholder(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                            .error(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                            .transform(new SquareTransform())
                            .into(mIvBookImage);
                } else {
                    Picasso.with(this)
                            .load(new File(mBook.getBookIconRealPath()))
                            .placeholder(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                            .error(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable())
                            .transform(new SquareTransform())
                            .into(mIvBookImage);
                }
            } else {
                mIvBookImage.setImageDrawable(DefaultDrawableUtil.getInstance(this).getDisableCoverDrawable());
            }
            if (mBook.getStar() == 0) {
                mStarView.setStarFillCount(this, 5.0f);
            } else {
                mStarView.setStarFillCount(this,  mBook.getStar()/2);
            }

        } else if (requestCode == GET_TOPIC_REQUEST_CODE && resultCode == GET_TOPIC_RESULT_CODE) {
            //添加或者更改话题
            mEtDynamicInput.setIsTopicBack(true);
            int index;
            Topic topic = (Topic) data.getSerializableExtra("topic");
            if (null == topic) {
                return;
            }
            // The buffer is refilled from the current text each time, so any earlier topic insert
            // does not leak into this one.
            mInputContent.delete(0, mInputContent.length());
            mInputContent.append(mEtDynamicInput.getText().toString());
            // Mode 1 inserts the full name at the cursor and puts the cursor right after it: with
            // text "hello", the cursor at 2 and a 5-character name, the name goes between "he" and
            // "llo" and the cursor lands at 7.
            if (mTopicIntoType == 1) {
                mInputContent.insert(mEtDynamicInput.getSelectionEnd(), topic.getName().substring(0, topic.getName().length()));
                index = mEtDynamicInput.getSelectionEnd() + topic.getName().length();
            } else if (mTopicIntoType == 0) {
                // Mode 0 appends the name without its first character and moves the cursor on by
                // length minus 1, so a 5-character name adds 4 characters.
                mInputContent.append(topic.getName().substring(1, topic.getName().length()));
                index = mEtDynamicInput.getSelectionEnd() + topic.getName().length() - 1;
            }else {
                index = 0;
            }

            mEtDynamicInput.addTopicList(topic);
            // This setText fires EditTextWatcher, which recolours the inserted topic.
            mEtDynamicInput.setText(mInputContent);
            //进入话题添加界面，光标的位置
            mEtDynamicInput.setSelection(index);
        }
        // The base class sees every result except the ones the null book or null topic returns
        // above cut short.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Clicks are debounced against the last accepted one only: clicks at 0, 500 and 900 ms run
        // the first and third, since 900 − 0 is at least 800.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (null == v) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_publish: //发布
                DataStatistics.getInstance(this).DreamCircle_Publish_Click();
                DataStatistics.getInstance(this).mengXiangQuanClick();
                hideSoftKeyBoard();
                // Set before the checks, so even a rejected attempt keeps the cached images when
                // the screen closes.
                isClickPublish = true;
                // Empty or blank text is rejected only when publishing; a forward may go out with
                // no words of its own.
                if (TextUtils.isEmpty(mEtDynamicInput.getText().toString().trim()) &&
                        mPublishType != TRANSMIT_CODE) { //转发允许内容为空
                    Toast.makeText(this, R.string.str_error_input_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit counts the trimmed text, so spaces at either end do not count toward
                // the 140.
                if (mEtDynamicInput.getText().toString().trim().length() > 140) {
                    Toast.makeText(this, R.string.beyond_word, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPublishType == TRANSMIT_CODE) { //转发
                    publishOrTransmit();
                } else if (mPublishType == PUBLISH_CODE) { //发布动态
                    if (!mIsAddBook) {
                         // With no book chosen, the empty-book area gets a red frame and nothing
                         // is sent.
                         mRlHasNoBook.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_red_line));
                        return;
                    }
                    publishOrTransmit();

                }

                break;
            case R.id.iv_add_topic: //添加话题
                DataStatistics.getInstance(this).mengXiangQuanClick();
                // Reset to 1 so a topic from this button goes in at the cursor.
                mTopicIntoType = 1;
                addTopic();
                break;
            // Changing and adding a book open the same search screen with the same request code,
            // and the result is handled the same way.
            case R.id.rl_has_books://更换书籍
                DataStatistics.getInstance(this).mengXiangQuanClick();
                exchangeBook();
                break;
            case R.id.rl_no_book://添加书籍
                DataStatistics.getInstance(this).mengXiangQuanClick();
                addBook();
                break;
            default:
                break;
        }
    }

    /**
     * 发布动态功能实现
     */
    private void publishOrTransmit() {
        // When showBindPhoneDialog returns false, nothing is built or sent and the screen stays
        // open.
        if (!MaterialDialogUtil.showBindPhoneDialog(this)) {
            return;
        }
        mDynamicIntent = new Intent();
        if (mPublishType == PUBLISH_CODE) {
            mDynamic = new Dynamic();
            // Reuses mLocalDynamicId, the key under which the images were cached.
            mDynamic.setClientUuid(mLocalDynamicId);
            mDynamic.setUserId(mUser.getUserID());
            mDynamic.setUserName(mUser.getName());
            mDynamic.setUserLogo(mUser.getImagePath());
            mDynamic.setContentWord(mEtDynamicInput.getText().toString().trim());
            mDynamic.setContentBookId(mBook.getGUID());
            mDynamic.setContentBookName(mBook.getBookName());
            mDynamic.setContentBookLogo(mBook.getBookIconRealPath());
            mDynamic.setQaId(mBook.getQaId());
            // A book level of 0 is sent as 10; any other level is cast to int.
            if (mBook.getStar() == 0) {
                mDynamic.setContentBookStarlevel(10);
            } else {
                mDynamic.setContentBookStarlevel((int) mBook.getStar());
            }

            mDynamic.setCreateTime(System.currentTimeMillis());
            mDynamic.setOperateType(1);


            //设置图片的类型
            if (mTemporyList.size() == 1) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mTemporyList.get(0), bounds);
                if (bounds.outWidth <= 0) {
                    mDynamic.setContentPicType("");
                } else if (bounds.outWidth > bounds.outHeight) {
                    mDynamic.setContentPicType("H");
                } else if (bounds.outWidth < bounds.outHeight) {
                    mDynamic.setContentPicType("V");
                } else if (bounds.outWidth == bounds.outHeight) {
                    mDynamic.setContentPicType("S");
                }
            } else {
                mDynamic.setContentPicType("");
            }

            // The adapter's list sets the order; when it is empty mImgUrls keeps its earlier
            // value, normally null, and contentPic becomes "".
            List<String> imagePathList = mPhotoAdapter.getmImagePathList();
            if (imagePathList.size() > 0) {//判断集合里面是否存在数据
                mImgUrls = getContentPicAddress(imagePathList);
            }
            if (!TextUtils.isEmpty(mImgUrls)) {
                mDynamic.setContentPic(mImgUrls);
            } else {
                mDynamic.setContentPic("");
            }
            // Action 1 marks an original post; the forward path sets 2.
            mDynamic.setAction(1);

            // The failure branch marks and queues the field mDynamic, not the callback's dynamic.
            // arg1 is 2 for a plain publish and 1 for a publish from a share; the handler uses it to pick the toast and the statistic.
            // handleMessage is called directly, so it runs at once on the callback's thread
            // instead of being queued.
            DynamicUploadHelper dynamicUploadHelper = new DynamicUploadHelper(new DynamicUploadHelper.DynamicListener() {
                @Override
                public void uploadState(boolean isSuccess, Dynamic dynamic) {
                    if (isSuccess) {
                        Message message = new Message();
                        message.obj = dynamic;
                        message.what = PUBLISH_OK;
                        message.arg1 = 2;
                        if (!TextUtils.isEmpty(mFromWhere) && FROM_SHARE.equals(mFromWhere)) {
                            // For a share, the uploaded dynamic is also put first in the user's
                            // local post cache.
                            loadAndWriteData(dynamic, dynamic.getUserId());
                            message.arg1 = 1;
                        }
                        mHandler.handleMessage(message);
                    } else {
                        PublishDynamicActivity.this.mDynamic.setNotUpLoad(true);
                        Message message = new Message();
                        message.what = PUBLISH_FAILED;
                        findDataFromSD(PublishDynamicActivity.this.mDynamic); //发送失败，保存待上传的列表
                        message.arg1 = 2;
                        if (!TextUtils.isEmpty(mFromWhere) && FROM_SHARE.equals(mFromWhere)) {
                            loadAndWriteData(dynamic, PublishDynamicActivity.this.mDynamic.getUserId());
                            message.arg1 = 1;
                        }
                        mHandler.handleMessage(message);
                    }
                }
            });


            dynamicUploadHelper.sendDynamic(mDynamic);
            mDynamic.setNotUpLoad(true);
            //发布跳转
            mDynamicIntent.putExtra("dynamic", mDynamic);
            // The lists are told about the new post (type 1) straight after sendDynamic returns,
            // without waiting for the upload callback.
            RefreshDynamic(mDynamic, 1); //通知刷新动态列表

            // 进入TopicPageActivity逻辑
            if (!TextUtils.isEmpty(mFromWhere) && FROM_MESSAGE_CENTER.equals(mFromWhere)) {
                Topic topic = (Topic) mIntent.getSerializableExtra("topic");
                Intent intent1 = new Intent(this, TopicPageActivity.class);
                intent1.putExtra("from_where", FROM_MESSAGE_CENTER);
                intent1.putExtra("dynamic", mDynamic);
                //获取当前Activity传过来的话题，防止在Activity传来的话题在发布动态界面被修改，传过来的话题和当前话题不一致
                intent1.putExtra("topicName", topic.getName());
                List<String> allTopics = MethodUtil.getInstance().parseAllTopics(mDynamic.getContentWord());
                //话题被修改
                if (!allTopics.contains(topic.getName()) && allTopics.size() > 0) {
                    intent1.putExtra("isTopicChanged", true);
                    //默认为当前位置的第一个话题
                    intent1.putExtra("topicName", allTopics.get(0));
                    startActivity(intent1);
                } else if (allTopics.contains(topic.getName()) && allTopics.size() > 0) { //话题没问题
                    intent1.putExtra("topicName", topic.getName());
                    intent1.putExtra("isTopicChanged", false);
                    startActivity(intent1);
                }
            }

        } else if (mPublishType == TRANSMIT_CODE) {
            //页面值为空时
            if (mTransmitDynamic == null) {
                // With no dynamic extra, an empty Dynamic is used so the fields below can still be
                // set.
                mTransmitDynamic = new Dynamic();
            }
            // Forwarding an original (action 1) points the source at that post and its author;
            // forwarding a forward (action 2) keeps its existing source, so the chain always leads
            // back to the first post.
            if (mTransmitDynamic.getAction() == 1) {
                mTransmitDynamic.setSrcId(mTransmitDynamic.getDynamicId());
            } else if (mTransmitDynamic.getAction() == 2) {
                mTransmitDynamic.setSrcId(mTransmitDynamic.getSrcId());
            }
            if (mTransmitDynamic.getAction() == 1) {
                mTransmitDynamic.setSrcUserId(mTransmitDynamic.getUserId());
                mTransmitDynamic.setSrcUserName(mTransmitDynamic.getUserName());
            } else if (mTransmitDynamic.getAction() == 2) {
                mTransmitDynamic.setSrcUserId(mTransmitDynamic.getSrcUserId());
                mTransmitDynamic.setSrcUserName(mTransmitDynamic.getSrcUserName());
            }
            // The object is then turned into the new forward: the current user, a new clientUuid,
            // action 2, counters reset and dynamicId 0, while the source content fields carry
            // over.
            mTransmitDynamic.setClientUuid(mLocalDynamicId);
            mTransmitDynamic.setAction(2);
            mTransmitDynamic.setCreateTime(System.currentTimeMillis());
            mTransmitDynamic.setUserName(mUser.getName());
            mTransmitDynamic.setUserLogo(mUser.getImagePath());
            mTransmitDynamic.setUserId(mUser.getUserID());
            if (mBook != null) {
                mTransmitDynamic.setQaId(mBook.getQaId());
            }
            mTransmitDynamic.setHasPraised(false);

            mTransmitDynamic.setPraiseNum(0);
            mTransmitDynamic.setOrderNum(0);
            mTransmitDynamic.setDynamicId(0L);
            mTransmitDynamic.setCommentNum(0);
            mTransmitDynamic.setSrcStatus(0);
            mTransmitDynamic.setRetransmissionNum(0);
            if (!TextUtils.isEmpty(mEtDynamicInput.getText().toString().trim())) {
                mTransmitDynamic.setRetransmissionWord(mEtDynamicInput.getText().toString().trim());
            } else {
                mTransmitDynamic.setRetransmissionWord("");
            }
            // startTransmit's body and callbacks read the field mTransmitDynamic, not the
            // parameter; here both are the same object.
            startTransmit(mTransmitDynamic);

            mTransmitDynamic.setNotUpLoad(true);
            mDynamicIntent.putExtra("dynamic", mTransmitDynamic);
            // Type 2 tells subscribers this is a forward; the post is marked not uploaded before
            // the server has answered.
            RefreshDynamic(mTransmitDynamic, 2);

        }
        // Both modes close the screen right after the send starts; the upload callbacks and toasts
        // arrive later.
        finish();
    }

    /**
     * 更新梦享圈列表和单个梦想圈
     *
     * @param dynamic 动态
     * @param type    动态类型(为发布还是转发)
     */
    private void RefreshDynamic(Dynamic dynamic, int type) {
        // Subscribers get the dynamic with type 1 for a publish or 2 for a forward.
        OttoBus ottoBus = OttoBus.getInstance();
        OttoEvent ottoEvent = new OttoEvent();
        ottoEvent.setDynamic(dynamic);
        ottoEvent.setType(type);
        ottoBus.post(ottoEvent);
    }


    /**
     * 添加话题
     */
    private void addTopic() {
        Intent intent = new Intent(this, TopicSearchActivity.class);
        // The "tag" extra carries "topic_search_type" to the search screen.
        intent.putExtra("tag", "topic_search_type");
        startActivityForResult(intent, GET_TOPIC_REQUEST_CODE);

    }

    /**
     * 更换书籍
     */
    private void exchangeBook() {
        Intent intent = new Intent(this, BookSearchActivity.class);
        startActivityForResult(intent, GET_BOOK_REQUEST_CODE);
    }

    /**
     * 添加书籍
     */
    private void addBook() {
        Intent intent = new Intent(this, BookSearchActivity.class);
        startActivityForResult(intent, GET_BOOK_REQUEST_CODE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The InputMethodManager is fetched once and shared with hideSoftKeyBoard; the hide call's
        // result is returned, and a true return marks the touch as consumed.
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mImm.hideSoftInputFromWindow(mEtDynamicInput.getWindowToken(), 0);
    }

    /**
     * 传递给服务器 --- String路径转换
     *
     * @param list 保存图片地址的集合
     * @return
     */
    private String getContentPicAddress(List<String> list) {
        // Maps each path to its cache path under mLocalDynamicId and joins them with commas,
        // cutting the last comma: two images give "p1,p2". Callers pass only non-empty lists,
        // because an empty one would make substring(0, -1) throw.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String imagePath = list.get(i);
            String path = DynamicUploadHelper.getCachePath(imagePath, mLocalDynamicId);
            Log.e("imagePath-->getPath", path);
            sb.append(path + ",");
        }


        return sb.toString().substring(0, sb.toString().length() - 1);
    }


    /**
     * 转发
     *
     * @param dynamic 转发的动态实体类内容
     */
    private void startTransmit(Dynamic dynamic) {
        // When checkNetwork returns null, no request is made: a toast shows and the forward is
        // queued locally.
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            Toast.makeText(UiUtils.getContext(), R.string.public_dynamic_failed, Toast.LENGTH_SHORT).show();
            transmitFail();
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.FORWARD_DYNAMIC_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Error code 600002 is passed on as an OttoEvent carrying the clientUuid
                        // and srcId with localUpload false; any other error queues the forward
                        // locally.
                        if (ResponseHelper.isErrorResponse(response, PublishDynamicActivity.this)) {
                            if (ResponseHelper.getResponseHeader(response).getErrCode() == 600002) {
                                OttoEvent ottoEvent = new OttoEvent();
                                ottoEvent.setErrorCode(600002);
                                ottoEvent.setClientUuid(mTransmitDynamic.getClientUuid());
                                ottoEvent.setSrcId(mTransmitDynamic.getSrcId());
                                ottoEvent.setLocalUpload(false);
                                OttoBus.getInstance().post(ottoEvent);
                            } else {
                                transmitFail();

                            }
                            return;
                        }

                        // The Body text is decrypted, parsed into a Dynamic and posted on OttoBus;
                        // a parse failure is only printed, and the success toast shows anyway.
                        String body = Cryption.decryption(JSONObjectHelper.optString(response, "Body"));


                        try {
                            JSONObject bodyObject = new JSONObject(body);
                            Dynamic resultDynamic = OperateJsonObject.getDynamicFromJsonObject(bodyObject);
                            if (resultDynamic != null) {
                                OttoBus.getInstance().post(resultDynamic);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A custom centred toast layout is shown for 1000 ms through MyToastUtil.
                        Toast toast = new Toast(UiUtils.getContext());
                        View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_dynamic_layout, null);
                        TextView tv = (TextView) view.findViewById(R.id.tv_share_success);
                        tv.setText(R.string.transmit_dynamic_success);
                        toast.setView(view);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showMyToast(toast, 1000);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error queues the forward locally.
                transmitFail();
            }
        }) {
            @Override
            public byte[] getBody() {

                // Book fields are added for bookContentType 1, zone fields for 2, and neither for
                // any other value; user fields come from mUser, not the forwarded post.
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("contentWord", mTransmitDynamic.getContentWord());
                if (mTransmitDynamic.getBookContentType() == 1) {
                    paramMap.put("contentBookId", mTransmitDynamic.getContentBookId());
                    paramMap.put("contentBookLogo", mTransmitDynamic.getContentBookLogo());
                    paramMap.put("contentBookName", mTransmitDynamic.getContentBookName());
                    paramMap.put("contentBookStarlevel", mTransmitDynamic.getContentBookStarlevel());
                } else if (mTransmitDynamic.getBookContentType() == 2) {
                    paramMap.put("contentZoneId", mTransmitDynamic.getContentZoneId());
                    paramMap.put("contentZoneName", mTransmitDynamic.getContentZoneName());
                    paramMap.put("contentZoneCover", mTransmitDynamic.getContentZoneCover());

                }
                paramMap.put("contentPic", mTransmitDynamic.getContentPic());
                paramMap.put("userId", mUser.getUserID());
                paramMap.put("userName", mUser.getName());
                paramMap.put("userLogo", mUser.getImagePath());
                paramMap.put("clientUuid", mTransmitDynamic.getClientUuid());
                paramMap.put("bookContentType", mTransmitDynamic.getBookContentType());
                paramMap.put("srcId", mTransmitDynamic.getSrcId());
                paramMap.put("srcUserId", mTransmitDynamic.getSrcUserId());
                paramMap.put("srcUserName", mTransmitDynamic.getSrcUserName());
                paramMap.put("retransmissionWord", mTransmitDynamic.getRetransmissionWord());

                return encryptionBody(paramMap);
            }
        };

        // Queued through VolleyManager; the callbacks may run after this screen has finished.
        VolleyManager.getInstance().addRequest(request);
    }


    // 显示发布或分享结果的提示，成功时通过OttoBus发送新动态
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success, arg1 1 shows the share text and records the share statistic with result
            // 1, arg1 2 the publish text; either way the Dynamic in obj is posted on OttoBus.
            if (msg.what == PUBLISH_OK) {
                Toast toast = new Toast(UiUtils.getContext());
                View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_dynamic_layout, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_share_success);
                tv.setText(R.string.public_dynamic_success);
                if (msg.arg1 == 1) {
                    MXRDataCollect.getInstance().addStatisticsShare(mShareType,5,1);
                    tv.setText(R.string.share_success);
                } else if (msg.arg1 == 2) {
                    tv.setText(R.string.public_dynamic_success);
                }
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                MyToastUtil.showMyToast(toast, 1000);
                Dynamic dynamic = (Dynamic) msg.obj;
                OttoBus.getInstance().post(dynamic);
            } else if (msg.what == PUBLISH_FAILED) {
                // A failure records the share statistic with result 0 whatever arg1 is, then shows
                // the publish or share failure toast.
                MXRDataCollect.getInstance().addStatisticsShare(mShareType,5,0);
                if (msg.arg1 == 2) {
                    Toast.makeText(UiUtils.getContext(), R.string.public_dynamic_failed, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 1) {
                    Toast.makeText(UiUtils.getContext(), R.string.share_dreamCircle_failed, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * 将未上传的动态追加到本地待上传列表
     *
     * @param dynamic 发布动态
     */
    private void findDataFromSD(Dynamic dynamic) {
        // Reads the cached object's "list" array, appends the new dynamic last and rewrites the
        // file. A missing or empty cache leaves just the new entry; malformed JSON keeps only the
        // entries parsed before the error, and the file is overwritten.
        mUnUploadDynamicList.clear();
        String dataFromCache = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE);
        try {
            if (!TextUtils.isEmpty(dataFromCache)) {
                JSONObject jsonObject = new JSONObject(dataFromCache);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dynamicJson = jsonArray.getJSONObject(i);
                    Dynamic temp = OperateJsonObject.getDynamicFromJsonObject(dynamicJson);
                    mUnUploadDynamicList.add(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUnUploadDynamicList.add(dynamic);
        //再将json对象写入本地
        writerDataToCache();
    }

    private void writerDataToCache() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mUnUploadDynamicList.size(); i++) {
                // Each Dynamic's toString must be a JSON object; if one fails to parse, the loop
                // stops, "list" is never added, and "{}" is written.
                JSONObject dynamicJson = new JSONObject(mUnUploadDynamicList.get(i).toString());
                array.put(dynamicJson);
            }
            obj.put("list", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE, obj.toString());

    }

    private void transmitFail() {
        // Needs mTransmitDynamic set, which publishOrTransmit does before startTransmit runs.
        mTransmitDynamic.setNotUpLoad(true);
        findDataFromSD(mTransmitDynamic);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity, but the cleanup below still runs in the same call.
        super.onBackPressed();
        if (!isClickPublish) {
            removePhoto();
        }
    }

    private void removePhoto() {
        //退出发布界面时，如果没有发布，删除缓存的图片
        if (TextUtils.isEmpty(mImgUrls) && mImagePathList != null && mImagePathList.size() > 0) {
            mImgUrls = getContentPicAddress(mImagePathList);
        }
        stringToList(mImgUrls);
        // This deletes every file named in mImgUrls, then the folder of the first one. Deleting a
        // folder succeeds only when it is empty. Nothing happens when no picture was picked.
        if (mDeleteImage.size() > 0) {
            String s = mDeleteImage.get(0);
            File file = new File(s);
            File parentFile = file.getParentFile();
            for (int i = 0; i < mDeleteImage.size(); i++) {
                File file1 = new File(mDeleteImage.get(i));
                file1.delete();
            }
            parentFile.delete();
        }
    }

    private void stringToList(String s) {
        // Splits on commas and skips empty pieces; a null or empty string leaves mDeleteImage as
        // it was.
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            mDeleteImage.clear();
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    mDeleteImage.add(split[i]);
                }
            }
        }
    }

    private void hideSoftKeyBoard() {
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mImm.hideSoftInputFromWindow(mEtDynamicInput.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 写入本地数据
     *
     * @param dynamic 本地数据
     * @param userId  用户id
     */
    private void loadAndWriteData(Dynamic dynamic, int userId) {

        // The cache file name is formatted per user id, so each user has a separate local post
        // list.
        String dataFromCache = DreamGroupCacheDataUtilOperate.getDataFromCache(String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, userId));
        //获取当前界面的动态列表
        try {
            JSONObject jsonObject = new JSONObject(dataFromCache);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // Existing entries keep their order and the new dynamic goes first: a cache of [A, B]
            // becomes [new, A, B]; no entries leave just the new one.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(index);
                    Dynamic dynamic1 = OperateJsonObject.getDynamicFromJsonObject(jsonObject1);
                    mDynamicList.add(dynamic1);
                }
                mDynamicList.addFirst(dynamic);
            } else {
                mDynamicList.add(dynamic);
            }
        } catch (JSONException e) {
            // Unparseable cache text still leads to the new dynamic being added and the file being
            // rewritten.
            e.printStackTrace();
            mDynamicList.add(dynamic);
        }
        //再将json对象写入本地
        try {
            JSONObject obj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mDynamicList.size(); i++) {
                JSONObject dynamicJson = new JSONObject(mDynamicList.get(i).toString());
                jsonArray.put(dynamicJson);
            }
            obj.put("list", jsonArray);
            DreamGroupCacheDataUtilOperate.writerDataToCache(String.format(MXRConstant.DYNAMIC_LOCAL_DATA_FILE, userId), obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each pause reports the span since the latest resume, so time spent in other screens is
        // not counted.
        mStatisticStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataStatistics.getInstance(this).calculateDreamGroupDuration(mStatisticStartTime, System.currentTimeMillis());
    }

    /**
     * 动态Edit控件的监听事件
     */
    class EditTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter here shows the length typed, while initData showed 140 minus the length;
            // above 140 the counter turns red and the publish button is greyed and made
            // unclickable.
            mCurrentTextNumber = s.length();
            if (140 - mCurrentTextNumber < 0) {
                mTvNumber.setTextColor(Color.RED);
                mTvPublish.setTextColor(getResources().getColor(R.color.white_7));
                mTvPublish.setClickable(false);
            } else {
                mTvNumber.setTextColor(UiUtils.getResources().getColor(R.color.edit_hint_color));
                mTvPublish.setTextColor(getResources().getColor(R.color.white_100));
                mTvPublish.setClickable(true);
            }
            mTvNumber.setText("" + mCurrentTextNumber);
            try {
                String string = s.toString();
                SpannableString spannableString = new SpannableString(string);
                ArrayList<int[]> indexs = new ArrayList<>();
                indexs.addAll(mEtDynamicInput.getTopicPosition(s.toString()));
                // The whole text is reset to black first, so a topic broken by editing loses its
                // colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (int i = 0; i < indexs.size(); i++) {
                    // The end index gets +1 because each pair's end is inclusive and span ends are
                    // exclusive: the pair [3, 7] colours characters 3 through 7.
                    spannableString.setSpan(new ForegroundColorSpan(mTopicColor), indexs.get(i)[0], indexs.get(i)[1] + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The watcher is removed around its own setText so that call does not re-enter
                // onTextChanged; the cursor goes back just after the inserted text. Any exception
                // is swallowed, leaving the counter updated but the colours unchanged.
                mEtDynamicInput.removeTextChangedListener(this);
                mEtDynamicInput.setText(spannableString);
                mEtDynamicInput.setSelection(start + count);
                mEtDynamicInput.addTextChangedListener(this);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void oneBtnShare() {

        // Runs only when a book with a non-zero QaId is already set, which here only a share
        // launch does, and a method extra was sent; the input is locked, the keyboard hidden and
        // the progress bar shown.
        if (mBook != null && mBook.getQaId() != 0 && method != null) {

            mEtDynamicInput.setFocusable(false);
            hideSoftKeyBoard();
            dynamicText.setVisibility(View.VISIBLE);

            if (method.equals("exam")){
                mEtDynamicInput.setText(getString(R.string.exam_dynamic));
            } else if (method.equals("worng")) {
                mEtDynamicInput.setText(getString(R.string.worng_share));
            } else if (method.equals("pass")) {
                int exam_accuract = PreferenceKit.getInt(this, "exam_accuract");
                // The stored "exam_accuract" value decides the text: 75 is formatted in as "75%",
                // while 60 or below uses the second text. A method other than the three leaves the
                // text as initData set it.
                if (exam_accuract > 60) {
                    mEtDynamicInput.setText(getString(R.string.pass_share_text,exam_accuract+"%"));
                } else {
                    mEtDynamicInput.setText(getString(R.string.pass_share_text_two));
                }
            }

            // After 2000 ms this runs the same checks as the publish button, without the click
            // debounce, unless the screen was left or destroyed meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    DataStatistics.getInstance(PublishDynamicActivity.this).DreamCircle_Publish_Click();
                    DataStatistics.getInstance(PublishDynamicActivity.this).mengXiangQuanClick();
                    // Set before the checks, as in onClick, so the cached images survive even if
                    // the automatic publish is rejected.
                    isClickPublish = true;
                    if (TextUtils.isEmpty(mEtDynamicInput.getText().toString().trim()) &&
                            mPublishType != TRANSMIT_CODE) { //转发允许内容为空
                        Toast.makeText(PublishDynamicActivity.this, R.string.str_error_input_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mEtDynamicInput.getText().toString().trim().length() > 140) {
                        Toast.makeText(PublishDynamicActivity.this, R.string.beyond_word, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mPublishType == TRANSMIT_CODE) { //转发
                        publishOrTransmit();
                    } else if (mPublishType == PUBLISH_CODE) { //发布动态
                        if (!mIsAddBook) {
                            mRlHasNoBook.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_red_line));
                            return;
                        }
                        publishOrTransmit();

                    }
                }
            }, 2000);
        }

    }
}
