/*
 * Shows one private-letter conversation: it loads the entries page by page from the server and
 * from a per-user cached copy, sends text replies, and uploads images into the conversation.
 * onCreate reads the login user and the intent extras. initData then fills mLetterContentItems
 * from the cache and asks NoticeApi for newer entries, and header and footer pulls later insert
 * pages at the front or the back. Text replies go out as an encrypted POST and are appended
 * locally once they succeed. Images are queued on the shared ImageUpload and LetterUploadManager
 * and tracked by upload path in mLetterLoadMap, so the progress and complete callbacks can update
 * the matching entry. A long press opens a menu to copy, delete, save or recognize an entry. Image
 * downloads and file writes run on worker threads and report back through mHandler, and finish
 * saves the list to the cache and returns it to the caller.
 */
package com.syviria.dreambook.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.ReceiveLetterContentAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.LetterUploadManager;
import com.syviria.dreambook.manager.MyOttoBus;
import com.syviria.dreambook.model.BaseReplyContent;
import com.syviria.dreambook.model.BookReplyContent;
import com.syviria.dreambook.model.ImageReplyContent;
import com.syviria.dreambook.model.LetterContent;
import com.syviria.dreambook.model.MessageInfo;
import com.syviria.dreambook.model.MutableMediaReplyContent;
import com.syviria.dreambook.model.MyLink;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.model.SingleMediaReplyContent;
import com.syviria.dreambook.model.TextReplyContent;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.api.notice.NoticeApi;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.upload.ImageUpload;
import com.syviria.dreambook.view.widget.MyPullToRefreshView;
import com.syviria.dreambook.view.widget.RecyclerViewImplementsContextMenu;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * 私信页面
 */
public class LetterPushContentActivity extends ToolbarActivity implements MyPullToRefreshView.OnHeaderRefreshListener, MyPullToRefreshView.OnFooterRefreshListener,
        View.OnClickListener, ImageUpload.ImageUploadListener, TextWatcher, LetterUploadManager.LetterCallable {
    private final int REQUEST_IMAGE = 1;    //request code when select images from gallery.

    /**
     * Codes handled by mHandler. The save and recognize codes are sent from the worker threads in
     * saveBitmap, so the toast or the ScanActivity launch they trigger runs on the main thread.
     */
    private final static int SAVE_SUCCESS = 2;
    private final static int SAVE_FAILED = 3;
    private final static int SCROLL_LISTVIEW_BOTTOM = 4;
    private final static int DISCRIMINATE_SUCCESS = 5;
    private final static int DISCRIMINATE_FAILED = 6;

    /**
     * Static, so every instance of this activity shares the value that the latest onCreate read
     * from the "shareType" extra.
     */
    private static int mShareType;
    private TextView mTvContent;

    /**
     * The conversation as shown on screen. The adapter is built on this same list, so each add,
     * insert or remove must be followed by a notify call. The list is also handed to NoticeApi, to
     * the cache file and to result intents.
     */
    private List<LetterContent> mLetterContentItems;
    private TextView mBtnLetterReply;            // 私信回复
    private Button mBtnImageReply;               // 照片回复
    private EditText mLetterReplyContent;        //私信回复框

    private MyPullToRefreshView mPullListView;
    private RecyclerViewImplementsContextMenu mLetterContentListView;
    private ReceiveLetterContentAdapter mLetterContentAdapter;

    /**
     * Stays 0 until onCreate reads the login user. It is also appended to the cache file name, so
     * each user has a separate cached list.
     */
    private int mUserId = 0;
    private String mUserIcon;
    private String mDeviceId = null;
    /**
     * Image entries still uploading, keyed by the same path that sendImage passes to
     * mImageUpload.add. progress and complete look entries up by the key they receive, and
     * complete drops the entry only when the upload succeeds.
     */
    private Map<String, LetterContent> mLetterLoadMap;
    /**
     * File names (UUID plus extension) of the images sent from this screen. NoticeApi receives
     * them together with mLetterLoadMap on every page load.
     */
    private List<String> mKeys;
    private String mMessageListID;         //每个私信信封的ID

    /**
     * mPageIndex serves header pulls and mPageIndexFooter serves the first load and footer pulls.
     * Each is incremented before a pull and decremented when a connected request fails, so the
     * next pull asks for the same page again.
     */
    private int mPageIndex = 1; //Pull To Refresh 请求默认第一页pageindex
    private int mPageIndexFooter = 1;
    private int mPageSize = 5;     //Pull To Refresh 请求默认每页5条数据
    /**
     * Set to false once a header load returns nothing, after which header pulls only close the
     * indicator; mLastLetterFotter does the same for footer loads.
     */
    private boolean mLastLetter = true; //判断是不是最后一封信即"下拉刷新"
    private boolean mLastLetterFotter = true;   //判断是不是第一封信即"上拉加载更多"
    /**
     * List size just before a footer page is appended, which is also the index of the first
     * appended entry. For example, 5 old entries plus 3 new ones gives a scroll target of 5.
     */
    private int mOldListCount; //新数据加载成功后要定位到老数据的第一个item

    /**
     * The entry picked in onCreateContextMenu. Copy and single-item delete read it later, and
     * onLetterContent also overwrites it with the entry the upload manager reports.
     */
    private LetterContent mLetterContent;
    private ImageView mIvTemp;
    /**
     * Set to "text" before letterReply is called. The success handler builds a local entry only
     * when this value is "text".
     */
    private String mReplyType;  //回复内容类型
    private LinearLayoutManager mLinearLayoutManager;
    private ImageUpload mImageUpload;
    /**
     * Time of the last accepted click, used by the 800 ms guard in onClick.
     */
    private long mCurrentTime = 0;
    private int mReceiveId;
    /**
     * Image address chosen in onCreateContextMenu; save and recognize both read it.
     */
    private String mUrl;
    private String mBitmapName;
    private Bitmap mBitmap;
    /**
     * Written by the saveBitmap worker before it sends SAVE_SUCCESS, and read by the handler to
     * show the folder in the toast.
     */
    private File mFileDir;
    private String mTitleName;        //标题
    private RelativeLayout rlreply;   //回复框的空间
    private TextView tvBorderLine;     //LetterReplyContent描边
    private View mTvDelete;            //删除整个私信会话

    private String mShareImagePath;       //分享图片路径
    /**
     * True when the activity was started with an "image_path" extra. It is passed to the image
     * selector's showShareCamera option.
     */
    private boolean mShareImage = false;
    /**
     * Set in finish so that onDestroy does not post the bus event, because finish has already
     * handed the list back as a result.
     */
    private boolean isNotScrollBack = false;

    /**
     * Stays -1 until a text reply succeeds, and then holds the messageContentId the server
     * returned for it.
     */
    private  int mMessageID=-1;

    private int mWindowWidth;            //screen's width
    private int mWindowHeight;           //screen's height

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * Worker threads send messages here so that toasts and activity launches happen on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE_SUCCESS:
                    Toast.makeText(LetterPushContentActivity.this, LetterPushContentActivity.this.getResources().getString(R.string.picture_has_save)
                            + mFileDir.getAbsolutePath() + File.separator + getResources().getString(R.string.file_message), Toast.LENGTH_SHORT).show();
                    break;
                case SAVE_FAILED:
                    Toast.makeText(LetterPushContentActivity.this, LetterPushContentActivity.this.getResources().getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                    break;
                case SCROLL_LISTVIEW_BOTTOM:
                    mLinearLayoutManager.scrollToPosition(mLetterContentAdapter.getItemCount() - 1);
                    break;
                case DISCRIMINATE_SUCCESS:
                    // msg.obj is the absolute path of the PNG written by saveBitmap, whether it
                    // was written just now or already existed.
                    String path = (String) msg.obj;
                    Intent intent = new Intent(LetterPushContentActivity.this, ScanActivity.class);
                    intent.putExtra("private_letter_image_path", path);
                    intent.putExtra("fromwhere", "fromPrivateLetter");
                    LetterPushContentActivity.this.startActivity(intent);
                    break;
                case DISCRIMINATE_FAILED:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_content_push_layout);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The upload queue comes from the LetterUploadManager singleton, so it outlives this
        // screen. That is why onDestroy has to unregister this listener.
        mImageUpload = LetterUploadManager.getInstance().getImageUpload();
        MXRDBManager db = MXRDBManager.getInstance(this);
        mUserId = db.getLoginUserID();
        mUserIcon = db.getLoginUserImgPath();
        mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
        mMessageListID = getIntent().getStringExtra("MessageListID");
        mTitleName = getIntent().getStringExtra("mTitleName");

        mShareImagePath = getIntent().getStringExtra("image_path");
        // A non-null path means the screen was opened to share an image. The image is sent only
        // after the first page load answers, in either callback.
        if (mShareImagePath != null) {
            mShareImage = true;
        }
        // Defaults to 0 when the extra is missing. It is forwarded to LetterUploadManager with
        // every image sent.
        mReceiveId = getIntent().getIntExtra("receiver_id", 0);
        mShareType = getIntent().getIntExtra("shareType", 0);
        /**
         * Get screen's width and height
         */
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width and height in pixels, which the adapter receives when it is built.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWindowWidth = dm.widthPixels;
        mWindowHeight = dm.heightPixels;

        // initView must run first because initData attaches the adapter to the list view.
        // initEvent runs after initData, and the upload queue starts only once its listeners are
        // registered.
        initView();
        initData();
        initEvent();
        mImageUpload.start();
    }

    @Override
    protected void onDestroy() {
        unregisterForContextMenu(mLetterContentListView);
        mImageUpload.unregisterListener(this);
        // The list is broadcast with the red-dot flag only when the activity is destroyed without
        // passing through finish() and the list is not empty.
        if (!isNotScrollBack && mLetterContentItems.size() > 0) {
            MyOttoEvent myOttoEvent = new MyOttoEvent();
            myOttoEvent.setRefreshInnerLetterRedDot(true);
            myOttoEvent.setmIntent(refreshInnerRedDot());
            MyOttoBus.getInstance().post(myOttoEvent);
        }
        super.onDestroy();
    }

    /**
     * Builds an intent carrying the list as a Serializable extra. The cast holds because the list
     * is an ArrayList. An empty or null list gives an intent with no extra.
     */
    private Intent refreshInnerRedDot() {
        Intent intent = new Intent();
        if (mLetterContentItems != null && mLetterContentItems.size() > 0) {
            intent.putExtra("mLetterContentList", (Serializable) mLetterContentItems);
        }
        return intent;
    }

    private void initView() {
        mPullListView = (MyPullToRefreshView) findViewById(R.id.ptrv_letter_content);
        mPullListView.setScrollSensitive(25);
        mLetterContentListView = (RecyclerViewImplementsContextMenu) findViewById(R.id.listview);
        mLetterContentListView.setLayoutManager(mLinearLayoutManager);
        // The RecyclerView subclass supplies a RecyclerViewContextMenuInfo, which
        // onCreateContextMenu casts in order to read the pressed position.
        registerForContextMenu(mLetterContentListView);
        mBtnLetterReply = (Button) findViewById(R.id.btn_private_letter_reply);
        mBtnImageReply = (Button) findViewById(R.id.btn_image_reply);
        mLetterReplyContent = (EditText) findViewById(R.id.et_sendmessage);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvTemp = (ImageView) findViewById(R.id.iv_temp);
        rlreply = (RelativeLayout) findViewById(R.id.rl_reply);
        tvBorderLine = (TextView) findViewById(R.id.tv_border_line);
    }

    private void initData() {
        updateUnread();
        mLetterLoadMap = new HashMap<String, LetterContent>();
        mKeys = new ArrayList<String>();

        mLetterContentItems = new ArrayList<LetterContent>();
        // The cache file holds the last list saved under this user, for whichever conversation
        // saved it. It is reused only when its first entry's message list ID matches this
        // conversation, and each reused entry has its read status set to 2.
        List<LetterContent> list = (List<LetterContent>) FileKit.getObject(this, ".file_pravite_letter_list" + mUserId);
        if (list != null && !list.isEmpty() && TextUtils.equals(mMessageListID, list.get(0).getMessageListId())) {
            for (LetterContent letterContent : list) {
                letterContent.setReadStatus(2);
            }
            mLetterContentItems.addAll(list);
        }
        mLetterContentAdapter = new ReceiveLetterContentAdapter(LetterPushContentActivity.this, mLetterContentItems, mWindowWidth, mWindowHeight);
        mLetterContentAdapter.setRecyclerView(mLetterContentListView);
        mLetterContentListView.setAdapter(mLetterContentAdapter);
        // Scrolls the cached entries to the bottom as soon as the adapter is attached, before the
        // server answers.
        mHandler.sendEmptyMessage(SCROLL_LISTVIEW_BOTTOM);
        /**
         * 初始首次拉取的pageindex为1，表示第一页
         */
        String replyTime = "";
        if (!mLetterContentItems.isEmpty()) {
            replyTime = mLetterContentItems.get(mLetterContentItems.size() - 1).getReplyTime();
        }
        // The first load uses footer page 1 and load type 0, so whatever it returns is appended
        // after the cached entries.
        getNewLetterContentDataFromServer(mPageIndexFooter, replyTime, 0);
    }

    private void initEvent() {
        mTvDelete.setOnClickListener(this);
        mBtnLetterReply.setOnClickListener(this);
        mBtnImageReply.setOnClickListener(this);
        mLetterReplyContent.addTextChangedListener(this);
        mLetterContentListView.setOnCreateContextMenuListener(this);
        mPullListView.setOnHeaderRefreshListener(this);
        mPullListView.setOnFooterRefreshListener(this);
        // Registers for onLetterContent callbacks from the manager. The upload queue gets two
        // listeners: this activity, which updates progress and toasts, and the manager itself.
        LetterUploadManager.getInstance().setLetterCallable(this);
        mImageUpload.registerListener(this);
        mImageUpload.registerListener(LetterUploadManager.getInstance());
    }

    private void setFinishResult() {
        Intent intent = new Intent();
        // The full list goes into the result when it has entries; otherwise a bare RESULT_OK is
        // set.
        if (mLetterContentItems.size() != 0 && mLetterContentItems != null) {
            intent.putExtra("mLetterContentList", (Serializable) mLetterContentItems);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
    }

    /**
     * loadType 0 appends results at the end and loadType 1 inserts them at the front. NoticeApi
     * also receives the live list, the image keys and the upload map together with the reply time
     * bound.
     */
    private void getNewLetterContentDataFromServer(int pageIndex, String localMaxReplyTime, final int loadType) {
        NoticeApi.getPrivateLetterNoiceList(this, mMessageListID, pageIndex, mPageSize, mUserId, mLetterContentItems, mKeys, mLetterLoadMap, localMaxReplyTime, loadType, new NoticeApi.OnNoticeApiPrivateLetterCallBack() {
            @Override
            public void onResponseLength(int responseLength) {
                // An empty page marks that direction as exhausted: the view shows its no-more flag
                // and later pulls in that direction only close the indicator.
                if (responseLength == 0) {
                    if (loadType == 0) {
                        mPullListView.setmHasNoMoreMessage(true);
                        mLastLetterFotter = false;
                    } else if (loadType == 1) {
                        mPullListView.setmHasNoNewMessage(true);
                        mLastLetter = false;
                    }
                }
            }

            @Override
            public void onResponse(List<LetterContent> letterContentList) {
                /**
                 * 刷新type
                 */
                if (loadType == 0) {
                    // The indicator for the direction that triggered the load is closed even when
                    // the page is empty.
                    mPullListView.onFooterRefreshComplete();
                } else if (loadType == 1) {
                    mPullListView.onHeaderRefreshComplete();
                }
                if (letterContentList.size() != 0) {
                    // The page is reversed before it is added as one block, so a received order of
                    // c, b, a is stored as a, b, c.
                    Collections.reverse(letterContentList);
                    mOldListCount = mLetterContentItems.size(); //记录老数据的数量

                    /**
                     * 插入数据
                     */
                    if (loadType == 0) {
                        mLetterContentItems.addAll(letterContentList);
                    } else if (loadType == 1) {
                        mLetterContentItems.addAll(0, letterContentList);
                    }

                    //序列化私信
                    FileKit.save(LetterPushContentActivity.this, mLetterContentItems, ".file_pravite_letter_list" + mUserId);

                    if (mLetterContentItems.size() != 0) {
                        mLetterContentAdapter.notifyDataSetChanged();
                        // The scroll runs 200 ms after the notify call and only for footer loads;
                        // header loads leave the scroll position where it is.
                        mLetterContentListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadType == 0) {
                                    mLetterContentListView.smoothScrollToPosition(mOldListCount);    //定位到老数据的第一个item
                                }
                            }
                        }, 200);
                    }
                }
                // The shared image is queued only after the load answers, so it lands after the
                // entries just added. mShareImagePath is cleared once it is queued, so later loads
                // do not queue it again.
                if (mShareImagePath != null) {
                    if (mLetterContentAdapter == null) {
                        mLetterContentAdapter = new ReceiveLetterContentAdapter(LetterPushContentActivity.this, mLetterContentItems, mWindowWidth, mWindowHeight);
                        mLetterContentListView.setAdapter(mLetterContentAdapter);
                        mHandler.sendEmptyMessageDelayed(SCROLL_LISTVIEW_BOTTOM, 0);
                    }
                    sendImage(mShareImagePath, true);
                    mShareImagePath = null;
                }
                // The reply box, its container and its border line are shown only once the
                // conversation has at least one entry.
                if (mLetterContentItems != null && mLetterContentItems.size() > 0) {
                    mLetterReplyContent.setVisibility(View.VISIBLE);
                    rlreply.setVisibility(View.VISIBLE);
                    tvBorderLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(boolean isConnected) {
                // The rollback happens only when isConnected is true: the page index that the pull
                // had just advanced goes back by one and that direction is flagged as empty. On
                // the very first load this takes mPageIndexFooter from 1 to 0.
                if (isConnected) {
                    if (loadType == 0) {
                        mPageIndexFooter--;
                        mPullListView.setmHasNoMoreMessage(true);
                        mPullListView.onFooterRefreshComplete();
                    } else if (loadType == 1) {
                        mPageIndex--;
                        mPullListView.setmHasNoNewMessage(true);
                        mPullListView.onHeaderRefreshComplete();
                    }
                    // The shared image is still queued after a failed load, so sharing does not
                    // depend on the page request succeeding.
                    if (mShareImagePath != null) {
                        if (mLetterContentAdapter == null) {
                            mLetterContentAdapter = new ReceiveLetterContentAdapter(LetterPushContentActivity.this, mLetterContentItems, mWindowWidth, mWindowHeight);
                            mLetterContentListView.setAdapter(mLetterContentAdapter);
                            mHandler.sendEmptyMessageDelayed(SCROLL_LISTVIEW_BOTTOM, 0);
                        }
                        sendImage(mShareImagePath, true);
                        mShareImagePath = null;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 800 ms after the last accepted one are dropped, and a dropped click
        // does not reset the timer. With clicks at 1000, 1500 and 1900 ms, the second is ignored
        // (500) and the third is accepted (900).
        if (Math.abs(System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_private_letter_reply:
                mReplyType = "text";
                // The reply button is enabled again only by the request's success or error
                // listener.
                mBtnLetterReply.setEnabled(false);
                letterReply(mLetterReplyContent.getText().toString().trim());
                break;
            case R.id.btn_image_reply:
                selectImage();
                break;
            case R.id.tv_delete:
                showDeleteDialog("deleteMessage");
                break;
            default:
                break;
        }
    }

    /**
     * The key decides the action on confirm. "deleteItemMessage" deletes whatever mLetterContent
     * holds when the user presses confirm, not when the dialog opened.
     */
    private void showDeleteDialog(final String key) {
        MaterialDialogUtil.getDialogCtrlView(this)
                .getBuilder()
                .content(R.string.ensure_delete)
                .positiveText(getResources().getString(R.string.confirm_message))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if ("deleteMessage".equals(key)) {
                            deleteMessage();
                        } else if ("deleteItemMessage".equals(key)) {
                            deleteItemMessage(mLetterContent);
                        }
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 回复私信
     *
     * @param letterReplyContent：私信内容
     */
    private void letterReply(final String letterReplyContent) {
        // Text that is empty after trimming sends no request.
        if (!TextUtils.isEmpty(letterReplyContent)) {
            String url = URLS.PRIVATE_LETTER_REPLY;
            MxrRequest request = new MxrRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    mBtnLetterReply.setEnabled(true);
                    boolean isErrorMessage = ResponseHelper.isErrorResponse(response, LetterPushContentActivity.this);
                    if (isErrorMessage) {
                        Toast.makeText(LetterPushContentActivity.this, R.string.download_network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        // The Body field is decrypted with Cryption and parsed as JSON. Its
                        // messageContentId becomes the local entry's MessageID, which single-item
                        // delete and the context menu rely on, since entries with ID 0 get no
                        // menu.
                        String body = response.optString("Body");
                        String decryptionBody = Cryption.decryption(body);
                        try {
                            JSONObject jsonObject = new JSONObject(decryptionBody);
                            int messageContentId = jsonObject.optInt("messageContentId");
                            setId(messageContentId);
                            if (mReplyType.equals("text")) {
                                // Local text replies carry a millisecond timestamp, while
                                // sendImage stamps images only to the second.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                String reply_time = formatter.format(new Date());
                                List<BaseReplyContent> replyContent = new ArrayList<BaseReplyContent>();
                                // The local entry takes the trimmed text that was sent.
                                replyContent.add(new TextReplyContent("text", letterReplyContent));
                                LetterContent replyLetter = new LetterContent(mMessageListID, mUserId, mUserIcon, replyContent, reply_time, false, 100);
                                replyLetter.setMessageID(messageContentId);
                                mLetterContentItems.add(replyLetter);
                                // The input is cleared only if it still holds the text that was
                                // sent, so anything typed while the request was in flight stays in
                                // the box.
                                if (letterReplyContent.equals(mLetterReplyContent.getText().toString().trim())) {
                                    mLetterReplyContent.setText("");
                                }
                                if (mLetterContentAdapter == null) {
                                    mLetterContentAdapter = new ReceiveLetterContentAdapter(LetterPushContentActivity.this, mLetterContentItems, mWindowWidth, mWindowHeight);
                                    mLetterContentListView.setAdapter(mLetterContentAdapter);
                                }
                                mLetterContentAdapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessageDelayed(SCROLL_LISTVIEW_BOTTOM, 0);
                                // The result intent is refreshed with the current list without
                                // closing the screen.
                                setResultNoFinish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mBtnLetterReply.setEnabled(true);
                    MXRDebug.print("error");
                    MXRDebug.printServerError(error, URLS.COMMENT_REPLY_MESSAGE);
                }
            }) {
                // Volley calls this to build the POST body: the four fields go into a map that
                // encryptionBody turns into bytes.
                @Override
                public byte[] getBody() {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("messageListID", mMessageListID);    //私信线的ID
                    map.put("replierID", String.valueOf(mUserId));   //回复人的ID
                    map.put("replyContent", letterReplyContent);
                    map.put("replyContentType", mReplyType);   //回复内容类型
                    return encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        }
    }

    /**
     * 删除单条短信
     */
    private void deleteItemMessage(final LetterContent items) {
        // The entry's message ID is encrypted with Cryption, Base64-encoded and sent as the id
        // query parameter of a DELETE request.
        String url = URLS.PRIVATE_LETTER_CONTENT_DELETE + "?id=" + Base64.encode(Cryption.encryption(String.valueOf(items.getMessageID()), true));
        MxrRequest request = new MxrRequest(Request.Method.DELETE, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, LetterPushContentActivity.this)) {
                    return;
                }
                // Removing through the iterator avoids ConcurrentModificationException. Every
                // entry with the same message ID is removed, and each match gets its own notify,
                // toast and result update.
                Iterator<LetterContent> iterator = mLetterContentItems.iterator();
                while (iterator.hasNext()) {
                    LetterContent letterContent = iterator.next();
                    if (letterContent.getMessageID() == items.getMessageID()) {
                        iterator.remove();
                        mLetterContentAdapter.notifyDataSetChanged();
                        Toast.makeText(LetterPushContentActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        setResultNoFinish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                Toast.makeText(LetterPushContentActivity.this, getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    private void setResultNoFinish() {
        Intent intent = new Intent();
        if (mLetterContentItems.size() != 0 && mLetterContentItems != null) {
            intent.putExtra("mLetterContentList", (Serializable) mLetterContentItems);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
    }

    /**
     * 删除整个私信会话
     */
    public void deleteMessage() {
        // Sends the conversation ID in an encrypted POST body. On success the local list is
        // emptied and finish() runs, which also writes the emptied list to the cache.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.PRIVATE_LETTER_DELETE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, LetterPushContentActivity.this)) {
                    return;
                }
                mLetterContentItems.clear();
                Intent intent = new Intent();
                intent.putExtra("MessageListID", mMessageListID);
                intent.putExtra("deleteAll", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("messageListID", mMessageListID);
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * select images to send
     */
    private void selectImage() {
        // Opens the selector with the camera shown and room for up to 9 images, starting with no
        // preselected or original images. The chosen paths return to onActivityResult under
        // REQUEST_IMAGE.
        MultiImageSelector.create()
                .showCamera(true)
                .showDetail(true)        // show Detail activity
                .count(9)                // Number of images can be selected
                .multi()                 //Multiple-choice
                .hasSelectImage(new ArrayList<String>())
                .showShareCamera(mShareImage)    //来自分享的拍照
                .origin(new ArrayList<String>())
                .start(LetterPushContentActivity.this, REQUEST_IMAGE);
    }

    @Override
    public void finish() {
        // The flag is set first so that onDestroy skips the bus event. The result is set before
        // super.finish() so it reaches the caller, and the cache is saved for the next visit.
        isNotScrollBack = true;
        goBack();
        FileKit.save(this, mLetterContentItems, ".file_pravite_letter_list" + mUserId);
        super.finish();
    }

    private void goBack() {
        setFinishResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selections that end with a result code other than RESULT_OK send nothing.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Each chosen path becomes its own upload entry, in selection order. The adapter
                // is notified once after all of them are added, and the list then scrolls to the
                // bottom.
                ArrayList<String> mAnswerImagesPath = data.getStringArrayListExtra("select_result");
                for (String imagePath : mAnswerImagesPath) {
                    sendImage(imagePath, false);
                }
                if (mLetterContentAdapter != null) {
                    mLetterContentAdapter.notifyDataSetChanged();
                }
                mHandler.sendEmptyMessageDelayed(SCROLL_LISTVIEW_BOTTOM, 0);
            }
        }
    }

    public void sendImage(String image, boolean isShare) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String reply_time = formatter.format(new Date());
        // The extension is taken from the last dot and keeps the dot, so "/sdcard/photo.jpg" gives
        // ".jpg".
        String fileExt = image.substring(image.lastIndexOf("."));
        // The key is the UUID with its dashes removed, in upper case: 32 hex characters followed
        // by the extension. Prefixed with "letter/", it is both the upload path and the key in
        // mLetterLoadMap.
        String key = UUID.randomUUID().toString().replace("-", "").toUpperCase() + fileExt;
        String netImgPath = "letter/" + key;
        mImageUpload.add(image, netImgPath);
        mKeys.add(key);
        List<BaseReplyContent> replyContent = new ArrayList<BaseReplyContent>();
        // Until the upload finishes, the entry's image content is the local file path, and the
        // entry has no message ID.
        replyContent.add(new ImageReplyContent("image", image, "left", "", "web", ""));
        LetterContent element = new LetterContent(netImgPath, mMessageListID, mUserId, mUserIcon, replyContent, reply_time, false, 0, isShare);
        mLetterLoadMap.put(netImgPath, element);
        mLetterContentItems.add(element);
        // The manager receives the same entry, keyed by upload path, along with the receiver ID.
        LetterUploadManager.getInstance().addLetter(netImgPath, element, this, mReceiveId);
    }

    @Override
    public void progress(String key, double ratio) {
        // Keys missing from the map are ignored, which covers uploads started elsewhere and
        // uploads already completed.
        LetterContent element = mLetterLoadMap.get(key);
        if (element == null) {
            return;
        }
        // The cast truncates, so a ratio of 0.999 shows as 99 and only exactly 1.0 reaches 100.
        int progress = (int) (ratio * 100);
        element.setProgress(progress);
        mLetterContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void complete(String key, boolean ok) {
        LetterContent element = mLetterLoadMap.get(key);
        // On success the uploaded image's URL is loaded into mIvTemp. For a shared image a
        // centered custom toast is shown and mShareImagePath is cleared.
        if (ok) {
            String urlImg = URLS.LETTER_IMAGE_URL + key;
            Picasso.with(this).load(urlImg).into(mIvTemp);
            if (element != null && element.getIsShare()) {
                Toast toast = new Toast(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View rootView = inflater.inflate(R.layout.toast_layout, null);
                toast.setView(rootView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                mShareImagePath = null;
            }
            // Only successful uploads leave the map. A failed entry stays there, so later progress
            // for the same key still updates it.
            mLetterLoadMap.remove(key);
        } else {
            Toast.makeText(this, getResources().getString(R.string.send_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("TAG_Text", "变化前");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("TAG_Text", "变化时");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is non-empty after trimming swaps the image button for the send button.
        // Whitespace-only text shows the image button.
        if (s.toString().trim().length() > 0) {
            mBtnLetterReply.setVisibility(View.VISIBLE);
            mBtnImageReply.setVisibility(View.GONE);
        } else {
            mBtnLetterReply.setVisibility(View.GONE);
            mBtnImageReply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        RecyclerViewImplementsContextMenu.RecyclerViewContextMenuInfo recyclerContextMenu = (RecyclerViewImplementsContextMenu.RecyclerViewContextMenuInfo) menuInfo;
        // A negative position means no list item was pressed, so no menu is built.
        int selectedPosition = recyclerContextMenu.position;
        if (selectedPosition < 0) {
            return;
        }
        // The position indexes mLetterContentItems directly, because the adapter displays that
        // same list.
        mLetterContent = mLetterContentItems.get(selectedPosition);
        // Entries that carry no message ID (0) get no menu at all.
        if(mLetterContent.getMessageID()==0){
            return;
        }
        //判断文字还是图片
        if ("text".equals(((BaseReplyContent) mLetterContent.getReplyContent().get(0)).getmMessageType()) || "linkText".equals(((BaseReplyContent) mLetterContent.getReplyContent().get(0)).getmMessageType()) || "book".equals(((BaseReplyContent) mLetterContent.getReplyContent().get(0)).getmMessageType()) || "singleMedia".equals(((BaseReplyContent) mLetterContent.getReplyContent().get(0)).getmMessageType())) {
            getMenuInflater().inflate(R.menu.menu_letter_word, menu);
        } else if ("image".equals(((BaseReplyContent) mLetterContent.getReplyContent().get(0)).getmMessageType())) {
            getMenuInflater().inflate(R.menu.menu_letter_picture, menu);
            ImageReplyContent imageReplyContent = (ImageReplyContent) mLetterContent.getReplyContent().get(0);
            String contentUrl = imageReplyContent.getmMessageContent();
            // Absolute http or https addresses are used as they are. Anything else, such as the
            // local path of a just-sent image, is replaced by LETTER_IMAGE_URL plus the entry's
            // UUID key.
            if(contentUrl.startsWith("http:") || contentUrl.startsWith("https:")){
                mUrl = contentUrl;
            }else{
                mUrl = MXRConstant.LETTER_IMAGE_URL + mLetterContent.getUUIDKey();
            }

        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_copy:
                messageToClipboard();
                break;
            case R.id.action_delete:
                showDeleteDialog("deleteItemMessage"); //单条短息删除
                break;
            case R.id.action_save_picture:
                getBitmap(mUrl);
                break;
            case R.id.action_discriminate_picture:
                discriminateBitmap(mUrl);
                break;
        }
        // The adapter is told a dialog is up for every menu choice, including copy, which opens no
        // dialog.
        mLetterContentAdapter.setmHasDialog(true);
        return super.onContextItemSelected(item);
    }

    /**
     * 复制信息内容到剪切板中
     */
    private void messageToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // A book copies its message content and a singleMedia entry copies its image explanation;
        // either one copies nothing and shows no toast when that text is empty. Every other type
        // is treated as text and copied after its link markup is stripped.
        String messageType = ((BaseReplyContent) mLetterContent.getReplyContent().get(0)).getmMessageType();
        if ("book".equals(messageType)) {
            BookReplyContent bookMessageContent = (BookReplyContent) mLetterContent.getReplyContent().get(0);
            String contentStr = bookMessageContent.getmMessageContent();
            if (TextUtils.isEmpty(contentStr)) return;

            ClipData clip = ClipData.newPlainText(getText(R.string.app_name), contentStr);
            clipboard.setPrimaryClip(clip);
        } else if ("singleMedia".equals(messageType)) {
            SingleMediaReplyContent singleMediaReplyContent = (SingleMediaReplyContent) mLetterContent.getReplyContent().get(0);
            String contentStr = singleMediaReplyContent.getmImageExplanation();
            if (TextUtils.isEmpty(contentStr)) return;

            ClipData clip = ClipData.newPlainText(getText(R.string.app_name), contentStr);
            clipboard.setPrimaryClip(clip);
        } else {
            TextReplyContent textReplyContent = (TextReplyContent) mLetterContent.getReplyContent().get(0);
            String contentStr = textReplyContent.getmMessageContent();
            String linkText = parseLinkText(contentStr);
            ClipData clip = ClipData.newPlainText(getText(R.string.app_name), linkText);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(LetterPushContentActivity.this, LetterPushContentActivity.this.getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();

    }

    /**
     * The content is split on the LINK markers. Each segment containing [TEXT-S] is replaced by
     * the text between its TEXT markers, and other segments are kept as they are. "See
     * [LINK-S][TEXT-S]docs[TEXT-E][TYPE-S]web[TYPE-E][LINK-E] now" becomes "See docs now".
     */
    private String parseLinkText(String content) {
        String parts[] = content.split("\\[LINK-S\\]|\\[LINK-E\\]");
        List<MyLink> mMyLinks = new ArrayList<MyLink>();
        String newContent = "";
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].contains("[TEXT-S]")) {
                String textParts[] = parts[i].split("\\[TEXT-S\\]|\\[TEXT-E\\]");
                String text = "";
                // When a segment holds [TEXT-S] with nothing split out after it, the link
                // contributes an empty string.
                if (textParts.length >= 2) {
                    text = textParts[1];
                }
                String typeParts[] = parts[i].split("\\[TYPE-S\\]|\\[TYPE-E\\]");
                String type = "web";
                if (typeParts.length >= 2) {
                    type = typeParts[1];
                }
                String funParts[] = parts[i].split("\\[FUN-S\\]|\\[FUN-E\\]");
                String fun = "";
                if (funParts.length >= 2) {
                    fun = funParts[1];
                }

                MyLink mLink = new MyLink(text, type, fun, newContent.length());
                mMyLinks.add(mLink);
                newContent = newContent + text;
            } else {
                newContent = newContent + parts[i];
            }
        }

        return newContent;
    }

    /**
     * 保存图片
     */
    private void getBitmap(final String url) {
        // The file name is the last slash-separated part of the address, so an address ending in
        // "/letter/ABC.png" saves as "ABC.png".
        String[] parts = url.split("/");
        int lastIndex = url.split("/").length - 1;
        mBitmapName = parts[lastIndex];

        // The download runs on a new thread because createBitmap blocks on the network. saveBitmap
        // then starts a second thread for the file write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBitmap = createBitmap(url + "-scale.w.800");
                saveBitmap(mBitmap, mBitmapName, true);
            }
        }).start();
    }

    /**
     * 图片识别
     */
    private void discriminateBitmap(final String url) {
        // Same steps as getBitmap, but with flag false. The file goes to the recognition folder,
        // and the handler opens ScanActivity with the file's path.
        String[] parts = url.split("/");
        int lastIndex = url.split("/").length - 1;
        mBitmapName = parts[lastIndex];

        new Thread(new Runnable() {
            @Override
            public void run() {
                mBitmap = createBitmap(url + "-scale.w.800");
                saveBitmap(mBitmap, mBitmapName, false);

            }
        }).start();
    }

    /**
     * 给定一个URL，下载图片
     */
    private Bitmap createBitmap(String url) {
        // Makes a blocking HTTP GET and decodes the stream into a Bitmap, so it must not run on
        // the main thread. It returns null when an IOException is thrown or the stream cannot be
        // decoded.
        URL myFileUrl;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存BitMap到本地
     */
    public void saveBitmap(final Bitmap bm, final String picName, final boolean flag) {
        // A null bitmap returns at once, so no message is sent and the user sees no toast.
        if (bm == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                // With flag true the image is written to LetterImages, replacing any existing file
                // of that name, and SAVE_SUCCESS or SAVE_FAILED is reported.
                if (flag) {

                    mFileDir = new File(MXRConstant.IMAGE_ROOT_PATH + "LetterImages");
                    if (!mFileDir.exists()) {
                        // mkdir creates only the last directory, so the folder is created only if
                        // IMAGE_ROOT_PATH already exists.
                        mFileDir.mkdir();
                    }
                    File file = new File(mFileDir.getAbsolutePath() + File.separator + picName);

                    try {
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so Android ignores the quality argument of 80 here.
                        bm.compress(Bitmap.CompressFormat.PNG, 80, fos);

                        fos.flush();
                        mHandler.sendEmptyMessage(SAVE_SUCCESS);

                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(SAVE_FAILED);
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    mFileDir = new File(MXRConstant.IMAGE_ROOT_PATH + "DiscriminateImages");
                    if (!mFileDir.exists()) {
                        mFileDir.mkdir();
                    }
                    File file = new File(mFileDir.getAbsolutePath() + File.separator + picName);
                    // In the recognition folder an existing file with the same name is reused
                    // without being rewritten, and DISCRIMINATE_SUCCESS is sent with its path in
                    // both branches.
                    if (!file.exists()) {
                        try {
                            fos = new FileOutputStream(file);
                            bm.compress(Bitmap.CompressFormat.PNG, 80, fos);
                            fos.flush();
                            Message message = new Message();
                            message.what = DISCRIMINATE_SUCCESS;
                            message.obj = file.getAbsolutePath();
                            mHandler.sendMessage(message);

                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(DISCRIMINATE_FAILED);
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Message message = new Message();
                        message.obj = file.getAbsolutePath();
                        message.what = DISCRIMINATE_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        // A pull goes ahead only when checkNetwork returns non-null; otherwise the indicator is
        // closed at once.
        if (ConnectServerFacade.getInstance().checkNetwork(this) != null) {
            // The load is posted to the current thread's looper, so it starts after the refresh
            // callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // A header pull advances mPageIndex and uses the first entry's reply time as
                    // the bound, with load type 1 so the page is inserted at the front.
                    if (mLastLetter) {
                        mPageIndex++;

                        String replyTime = "";
                        if (!mLetterContentItems.isEmpty()) {
                            replyTime = mLetterContentItems.get(0).getReplyTime();
                        }
                        getNewLetterContentDataFromServer(mPageIndex, replyTime, 1);
                    } else {
                        mPullListView.onHeaderRefreshComplete();
                    }
                }
            });
        } else {
            mPullListView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onFooterRefresh(MyPullToRefreshView view) {
        if (ConnectServerFacade.getInstance().checkNetwork(this) != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // A footer pull advances mPageIndexFooter and uses the last entry's reply
                    // time, with load type 0 so the page is appended.
                    if (mLastLetterFotter) {
                        mPageIndexFooter++;
                        String replyTime = "";
                        if (!mLetterContentItems.isEmpty()) {
                            replyTime = mLetterContentItems.get(mLetterContentItems.size() - 1).getReplyTime();
                        }
                        getNewLetterContentDataFromServer(mPageIndexFooter, replyTime, 0);
                    } else {
                        mPullListView.onFooterRefreshComplete();
                    }
                }
            });
        } else {
            mPullListView.onFooterRefreshComplete();
        }
    }

    //set messageId
    private void setId(int mMessageID){
        // Keeps the server ID of the most recent successful text reply.
        this.mMessageID=mMessageID;
    }
    //get messageId
    private int getId(){
        return mMessageID;
    }

    /**
     * Reads only the first object of the array and maps its messageType to a case index, returning
     * a one-element list. For example, "linkText" maps to 1 and becomes a TextReplyContent.
     * Unknown types become a text entry holding the not_support_msg string.
     */
    public List<BaseReplyContent> parseReplyContents(JSONArray replyContentMessage) {
        List<BaseReplyContent> mMessageContents = new ArrayList<BaseReplyContent>();
        JSONObject replyMessageJSON = replyContentMessage.optJSONObject(0);
        String messageType = replyMessageJSON.optString("messageType");
        int typeIndex;
        switch (messageType) {
            case "url":
                typeIndex = 2;
                break;
            case "text":
                typeIndex = 0;
                break;
            case "image":
                typeIndex = 3;
                break;
            case "book":
                typeIndex = 4;
                break;
            case "linkText":
                typeIndex = 1;
                break;
            case "singleMedia":
                typeIndex = 5;
                break;
            case "mutableMedia":
                typeIndex = 6;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex) {
            case 0:
            case 1:
            case 2:
                TextReplyContent mTextMessageContent = new TextReplyContent(messageType, replyMessageJSON.optString("messageContent"));

                mMessageContents.add(mTextMessageContent);
                break;
            case 3:
                ImageReplyContent mImageMessageContent = new ImageReplyContent(messageType, replyMessageJSON.optString("messageContent"), replyMessageJSON.optString("imagePosition"),
                        replyMessageJSON.optString("imageExplanation"), replyMessageJSON.optString("imageClickType"), replyMessageJSON.optString("imageClickContent"));

                mMessageContents.add(mImageMessageContent);
                break;
            case 4:
                // messageInfo arrives as a string that holds a JSON array, so it is parsed a
                // second time here.
                JSONArray messageInfo = null;
                try {
                    messageInfo = new JSONArray(replyMessageJSON.optString("messageInfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BookReplyContent mBookMessageContent = new BookReplyContent(messageType, replyMessageJSON.optString("messageContent"),
                        replyMessageJSON.optString("messageKeyword"), parseMessageInfos(messageInfo));

                mMessageContents.add(mBookMessageContent);
                break;
            case 5:
                SingleMediaReplyContent mSingleMediaMessageContent = new SingleMediaReplyContent(messageType, replyMessageJSON.optString("messageContent"), replyMessageJSON.optString("imagePosition"),
                        replyMessageJSON.optString("imageExplanation"), replyMessageJSON.optString("imageClickType"), replyMessageJSON.optString("imageClickContent"));

                mMessageContents.add(mSingleMediaMessageContent);
                break;
            case 6:
                // The variable declared under case 4 is in scope for the whole switch block, so
                // case 6 can assign it even though case 4's initializer did not run.
                messageInfo = null;
                try {
                    messageInfo = new JSONArray(replyMessageJSON.optString("messageInfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MutableMediaReplyContent mMutableMediaMessageContent = new MutableMediaReplyContent(messageType, parseMessageInfos(messageInfo));

                mMessageContents.add(mMutableMediaMessageContent);
                break;
            default:
                mMessageContents.add(new TextReplyContent(messageType, getResources().getString(R.string.not_support_msg)));
                break;
        }

        return mMessageContents;
    }

    /**
     * Converts each array element into a MessageInfo. bookStarGrade defaults to 0 when missing,
     * and absent string fields become empty strings through optString.
     */
    private List<MessageInfo> parseMessageInfos(JSONArray messageInfo) {
        List<MessageInfo> mMessageInfos = new ArrayList<MessageInfo>();
        for (int i = 0; i < messageInfo.length(); i++) {
            JSONObject messageInfoJSON = messageInfo.optJSONObject(i);
            MessageInfo mMessageInfo = new MessageInfo(messageInfoJSON.optString("messageContent"), messageInfoJSON.optString("imagePosition"),
                    messageInfoJSON.optString("imageExplanation"), messageInfoJSON.optInt("bookStarGrade", 0),
                    messageInfoJSON.optString("imageClickType"), messageInfoJSON.optString("imageClickContent"));
            mMessageInfos.add(mMessageInfo);
        }
        return mMessageInfos;
    }

    public void updateUnread() {
        return;
    }

    /**
     * Called back by LetterUploadManager. A conversation opened with a null or "0" message list ID
     * adopts the non-empty ID carried by the reported entry, and the result intent is refreshed
     * each time.
     */
    @Override
    public void onLetterContent(LetterContent result) {
        if (result != null) {
            mLetterContent = result;
            if (mMessageListID == null || "0".equals(mMessageListID)) {
                if (!TextUtils.isEmpty(mLetterContent.getMessageListId())) {
                    mMessageListID = mLetterContent.getMessageListId();
                }
            }
            setResultNoFinish();
        }
    }
}
