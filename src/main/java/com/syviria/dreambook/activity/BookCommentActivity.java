/*
 * Shows one book's comments and lets a logged-in user open, like or unlike, reply to, delete and
 * add them. The first page and paging state come from the launching Intent, and further pages are
 * fetched from the server on load-more. Like, unlike and delete go to the server as POST requests;
 * when there is no network or the request fails, the comment is tagged with an operation code and
 * merged into a JSON cache file of pending operations. New comments and replies arrive as Otto bus
 * events and are put at the top of the list. mItemPosition, set by each handled item click, is the
 * index that the network callbacks, activity results and cache writers read afterwards.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.BookCommentAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.BookCommentBind;
import com.syviria.dreambook.model.BusBookComment;
import com.syviria.dreambook.model.BusBookCommentBind;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.DeleteCommentDialog;
import com.syviria.dreambook.view.dialog.EditCommentFragment;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.widget.FullyLinearLayoutManager;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCommentActivity extends ToolbarActivity implements View.OnClickListener, BookCommentAdapter.MyItemClickListener, XRecyclerView.LoadingListener {

    /**
     * Request code for UserCommentActivity; onActivityResult acts only on this code.
     */
    private static final int REFRESH_COMMENT = 0x01;
    /**
     * The adapter is built on this same list instance, so adding or removing items here and then
     * calling notifyDataSetChanged is how the rows are updated.
     */
    private List<BookComment> mList;
    /**
     * One-based page number put into the list URL; it is raised before each load-more request and
     * lowered again if the request fails.
     */
    private int mPageIndex = 1;
    /**
     * Sent as the "rows" query parameter, the number of comments asked for per page.
     */
    private int mPageSize = 14;
    /**
     * Total comment count reported by the server ("total"); onLoadMore compares mLoadCount against
     * it.
     */
    private int mCount = 0;
    private XRecyclerView mRvContent;
    private EditText mEtReplay;
    /**
     * Time of the last click that was handled, in milliseconds, shared by onClick and
     * onMyItemClick. A tap on either one therefore blocks taps on both for 800 ms.
     */
    private long mCurrentTime;
    private BookCommentAdapter mAdapter;
    private MessageComment mMessageComment;
    /**
     * Row view of the last clicked item; the like icon, count and animation views are changed on
     * it directly instead of through the adapter.
     */
    private View mAdapterView;
    private String mBookGUID;
    /**
     * Index into mList of the last clicked comment. Delete, the activity results and the cache
     * overload all read it later, so it must still point at the same comment when they run.
     */
    private int mItemPosition;
    private ImageView mIvCommentEmpty;
    private EditCommentFragment mEditCommentFragment;
    /**
     * Counts every comment the server returned, including ones the status filter hides. For
     * example, 14 passed in and a total of 20 gives one more page; once that page returns 6 items
     * the count reaches 20 and paging stops.
     */
    private int mLoadCount = 0;//加载数量
    /**
     * Grade state passed on to the compose fragment; it is set from the Intent and becomes true
     * once the user posts a comment with stars.
     */
    private boolean mIsGrade;
    private int mGradeStar;
    /**
     * Working copy of the pending book-comment cache file, rebuilt from the file on each write.
     */
    private List<BookComment> mUnUploadBookCommentList;
    /**
     * Working copy of the pending reply cache file, rebuilt from the file on each write.
     */
    private List<UserCommentContent> mUnUploadUserCommentList;
    /**
     * Loading overlay; it is hidden when a page request ends with an error response, a network
     * error or a fully parsed page.
     */
    private RelativeLayout mRlLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which uses the recycler and the empty image, and
        // initIntent must run before initData, which reads mList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_layout);
        OttoBus.getInstance().register(this);

        initView();
        initIntent();
        initData();
    }

    private void initIntent() {

        Intent bookCommentIntent = getIntent();
        // The Intent must carry a "list" extra: mList.size() is called on it with no null check.
        mBookGUID = bookCommentIntent.getStringExtra("BookGUID");
        mList = bookCommentIntent.getParcelableArrayListExtra("list");
        mPageIndex = bookCommentIntent.getIntExtra("pageIndex", 1);
        mPageSize = bookCommentIntent.getIntExtra("pageSize", 14);
        // Starts the loaded count at the size of the page passed in, so the first load-more
        // compares against the server total correctly.
        mLoadCount = mList.size();
        mCount = bookCommentIntent.getIntExtra("count", 0);
        mIsGrade = bookCommentIntent.getBooleanExtra("isGrade", false);
        mGradeStar = bookCommentIntent.getIntExtra("gradeStar", 0);
    }

    private void initData() {

        mUnUploadBookCommentList = new ArrayList<>();
        mUnUploadUserCommentList = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(FullyLinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRvContent.setLayoutManager(layoutManager);
        // An empty list swaps the recycler for the empty-state image.
        if (mList.isEmpty()) {
            mRvContent.setVisibility(View.GONE);
            mIvCommentEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mIvCommentEmpty.setVisibility(View.GONE);
        }
        // On first call the adapter is null, so it is created here around mList and wired to this
        // activity's item clicks.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new BookCommentAdapter(this, mList);
            mRvContent.setAdapter(mAdapter);
            mAdapter.setOnMyItemClickListener(this);
        }
    }

    private void initView() {

        mRvContent = (XRecyclerView) findViewById(R.id.rv_content);
        // Text shown in the load-more footer once setNoMore(true) is called.
        mRvContent.setLoadingMoreFooterText(getString(R.string.have_no_more_comment));
        mRvContent.setLoadingListener(this);
        // Pull-to-refresh is disabled, which is why onRefresh is left empty.
        mRvContent.setPullRefreshEnabled(false);
        mRvContent.setLoadingMoreProgressStyle(5);
        mEtReplay = (EditText) findViewById(R.id.et_replay);
        mIvCommentEmpty = (ImageView) findViewById(R.id.iv_comment_empty);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mEtReplay.setOnClickListener(this);

        // The reply box takes focus but is kept from raising the soft keyboard, so a tap on it
        // reaches onClick and opens the compose fragment instead of accepting typing.
        disableShowSoftInput(mEtReplay);
        mEtReplay.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Ignores any click within 800 ms of the last handled one; for example, taps at 1000 ms
        // and 1500 ms run only the first. mCurrentTime is updated only when a click passes this
        // check.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.et_replay:
                if (!MethodUtil.getInstance().isUserLogin(this)) {
                    MethodUtil.getInstance().goLogin(this);
                } else {
                    // Opens the compose fragment with comment type 3. It is tagged with
                    // "BookCommentActivity", the same string dealBookCommentContent checks before
                    // it accepts a posted comment.
                    showCommentFragment(3);
                }
                break;
            default:
        }
    }

    /**
     * view is the clicked row and v the child that was tapped; the child's ID picks the action.
     * Taps share the 800 ms debounce with onClick, and a logged-out user is sent to login first.
     */
    @Override
    public void onMyItemClick(View view, final View v, int position) {
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();

        if (!MethodUtil.getInstance().isUserLogin(this)) {
            MethodUtil.getInstance().goLogin(this);
            return;
        }
        // The adapter position is shifted down by one to index mList and clamped at 0, so
        // positions 0 and 1 both map to the first comment.
        mItemPosition = position - 1;
        if (mItemPosition < 0) {
            mItemPosition = 0;
        }
        // Kept so the like branch can change this row's icon, count and animation views without
        // rebinding.
        mAdapterView = view;

        switch (v.getId()) {
            case R.id.ll_container:
                //评论详情
                if (!mList.isEmpty()) {
                    int commentID = mList.get(mItemPosition).getCommentID();
                    Intent userCommentIntent = new Intent(BookCommentActivity.this, UserCommentActivity.class);
                    userCommentIntent.putExtra("commentID", commentID);
                    // The result comes back through onActivityResult with REFRESH_COMMENT and is
                    // applied to mItemPosition.
                    startActivityForResult(userCommentIntent, REFRESH_COMMENT);
                }
                break;
            case R.id.iv_zan:
                //点赞
                if (!mList.get(mItemPosition).isZan()) {
                    praiseBookComment(mList.get(mItemPosition).getCommentID());

                    mList.get(mItemPosition).setZan(true);
                    int zanCount = mList.get(mItemPosition).getZanCount();
                    // For example, a count of 4 becomes 5 and is shown straight away in the row's
                    // count label.
                    zanCount = zanCount + 1;
                    mList.get(mItemPosition).setZanCount(zanCount);

                    ImageView ivZan = (ImageView) mAdapterView.findViewById(R.id.iv_zan);
                    ivZan.setImageResource(R.drawable.select_comment_zan_green_small);
                    mAdapterView.findViewById(R.id.tv_praise_ani).clearAnimation();
                    mAdapterView.findViewById(R.id.tv_count_zan).setVisibility(View.VISIBLE);
                    ((TextView) mAdapterView.findViewById(R.id.tv_count_zan)).setText(String.valueOf(mList.get(mItemPosition).getZanCount()));
                    // When the animation ends it hides the view and calls notifyDataSetChanged, so
                    // the whole list is rebound from the updated model.
                    startBookCommentPraiseAnimation(mAdapterView.findViewById(R.id.tv_praise_ani));
                } else {
                    cancelPraiseBookComment(mList.get(mItemPosition).getCommentID());

                    mList.get(mItemPosition).setZan(false);
                    ImageView ivZan = (ImageView) mAdapterView.findViewById(R.id.iv_zan);
                    ivZan.setImageResource(R.drawable.select_comment_zan_gray_small);
                    int zanCount = mList.get(mItemPosition).getZanCount();
                    zanCount = zanCount - 1;
                    // The count is clamped at zero, and a zero count hides the label; for example,
                    // 1 becomes 0 and the label is hidden, not shown as "0".
                    if (zanCount <= 0) {
                        zanCount = 0;
                        mAdapterView.findViewById(R.id.tv_count_zan).setVisibility(View.GONE);
                    } else {
                        mAdapterView.findViewById(R.id.tv_count_zan).setVisibility(View.VISIBLE);
                        ((TextView) mAdapterView.findViewById(R.id.tv_count_zan)).setText(String.valueOf(zanCount));
                    }
                    mList.get(mItemPosition).setZanCount(zanCount);
                    mAdapterView.findViewById(R.id.tv_praise_ani).clearAnimation();
                }
                break;
            case R.id.iv_comment:
                //跳入评论编辑界面
                if (!MethodUtil.getInstance().isUserLogin(this)) {
                    MethodUtil.getInstance().goLogin(this);
                } else {
                    // Opens the reply dialog with type 4, the comment ID as a string and the
                    // author's nickname as the name being replied to.
                    showCommentDialog(4, String.valueOf(mList.get(mItemPosition).getCommentID()), mList.get(mItemPosition).getNickname());
                }
                break;
            case R.id.iv_delete:
                //删除用户评论
                deleteComment(mList.get(mItemPosition).getCommentID());
                break;
            default:
                break;
        }
    }

    /**
     * Captures the comment object when the call is made, so the callbacks queue that same object
     * even if mItemPosition changes before they run. An error response, a Volley error or no
     * network all queue operation 12; a normal response needs no further work because the UI is
     * already updated.
     */
    private void praiseBookComment(final int bookCommentID) {
        final BookComment comment = mList.get(mItemPosition);
        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.PRAISE_BOOK_COMMENT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response)) {
                        uploadBookCommentToCache(comment, 12);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    uploadBookCommentToCache(comment, 12);
                }
            }) {

                // Built when Volley sends the request, so the logged-in user ID is read at send
                // time; the parameter map is handed to encryptionBody to produce the body bytes.
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("bcId", bookCommentID);
                    params.put("userId", MXRDBManager.getInstance(BookCommentActivity.this).getLoginUserID());
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        } else {
            uploadBookCommentToCache(comment, 12);
        }
    }

    /**
     * Mirrors praiseBookComment against the cancel endpoint, and queues operation 13 on an error
     * response, a Volley error or no network.
     */
    private void cancelPraiseBookComment(final int commentID) {
        final BookComment comment = mList.get(mItemPosition);
        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.CANCEL_PRAISE_BOOK_COMMENT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response)) {
                        uploadBookCommentToCache(comment, 13);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("errBor");
                    uploadBookCommentToCache(comment, 13);
                }
            }) {
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("bcId", commentID);
                    params.put("userId", MXRDBManager.getInstance(BookCommentActivity.this).getLoginUserID());
                    return encryptionBody(params);
                }
            };
            VolleyManager.getInstance().addRequest(request);
        } else {
            uploadBookCommentToCache(comment, 13);
        }
    }

    private void startBookCommentPraiseAnimation(final View view) {
        //缩放动画实现炫酷的点赞效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales the view from 1x to 1.5x about its centre over 500 ms; the view is shown only
        // while the animation runs.
        scaleAnimation.setDuration(500);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view and rebinding all rows ends the like effect and redraws the rows
                // from the model.
                view.setVisibility(View.GONE);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Opens the reply dialog. The dialog is kept in mMessageComment so that dealBookCommentContent
     * and dealUserCommentContent can clear and dismiss it once the posted content arrives on the
     * bus.
     */
    private void showCommentDialog(int type, final String contentId, final String replyedUserName) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fullscreen flag is cleared on the UI thread before the dialog is shown.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        mMessageComment = MessageComment.newInstance();
        Bundle contentArg = new Bundle();
        contentArg.putString("guid", mBookGUID);
        contentArg.putInt("commentType", type);
        // The content ID and the replied-to name are added to the arguments only when non-empty;
        // otherwise those keys are absent.
        if (!TextUtils.isEmpty(contentId)) {
            contentArg.putString("conentId", contentId);
        }

        if (!TextUtils.isEmpty(replyedUserName)) {
            contentArg.putString("replyedUserName", replyedUserName);
        }
        contentArg.putString("fromwhere", "BookCommentActivity");
        mMessageComment.setArguments(contentArg);
        mMessageComment.show(getSupportFragmentManager(), "comment");
    }

    /**
     * 获取本书评论列表
     */
    private void getBookCommentList() {
        // Requests one page for this book; for example, page 2 with 14 rows asks for
        // BOOK_COMMENT_LIST/{guid}/list?page=2&rows=14. Parsed comments are appended to the end of
        // mList.
        MxrRequest bookCommentListRequest = new MxrRequest(Request.Method.GET, URLS.BOOK_COMMENT_LIST + "/" + mBookGUID + "/list" + "?page=" + mPageIndex + "&rows=" + mPageSize, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Ends the footer's loading state first, whatever the outcome of the response.
                mRvContent.loadMoreComplete();
                // On an error response mList is left as it is and the adapter is only refreshed or
                // created; mPageIndex is not changed on this path.
                if (ResponseHelper.isErrorResponse(response, BookCommentActivity.this)) {
                    mRlLoading.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new BookCommentAdapter(BookCommentActivity.this, mList);
                        mRvContent.setAdapter(mAdapter);
                        mAdapter.setOnMyItemClickListener(BookCommentActivity.this);
                    }
                } else {
                    // The payload is the "Body" field, passed through Cryption.decryption and then
                    // parsed as a JSON object holding "total" and "list".
                    String result = Cryption.decryption(response.optString("Body"));
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        mCount = jsonObject.optInt("total");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        // Adds the raw array length before the status filter below, so hidden
                        // comments still count toward mCount; for example, a page of 14 where 2
                        // are filtered out still adds 14.
                        mLoadCount = mLoadCount + (jsonArray != null ? jsonArray.length() : 0);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BookComment bookComment = new BookComment();
                                JSONObject bookCommentJsonObject = jsonArray.optJSONObject(i);
                                int creatorId = bookCommentJsonObject.optInt("creatorId");
                                bookComment.setUserID(creatorId);
                                bookComment.setNickname(JSONObjectHelper.optString(bookCommentJsonObject, "creatorName"));
                                bookComment.setUserAvatar(JSONObjectHelper.optString(bookCommentJsonObject, "creatorIcon"));
                                bookComment.setStarNum(bookCommentJsonObject.optInt("starNum"));
                                bookComment.setContent(JSONObjectHelper.optString(bookCommentJsonObject, "commentContent"));
                                bookComment.setCommentID(bookCommentJsonObject.optInt("commentId"));
                                String time = JSONObjectHelper.optString(bookCommentJsonObject, "createTime");
                                // createTime is parsed in this pattern; a string that does not
                                // match throws ParseException, which jumps to the catch below.
                                // Later items on the page are then skipped, and so are the
                                // visibility update, the adapter refresh and the hiding of the
                                // loading overlay.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Date date = format.parse(time);
                                long longTime = date.getTime();
                                bookComment.setTime(longTime);
                                bookComment.setCommentCount(bookCommentJsonObject.optInt("replyCount"));
                                int status = bookCommentJsonObject.optInt("commentStatus");
                                bookComment.setStatus(status);
                                bookComment.setZan(bookCommentJsonObject.optBoolean("isPraisedComment"));
                                bookComment.setZanCount(bookCommentJsonObject.optInt("praisedNum"));
                                JSONArray commentReplyListJsonArray = bookCommentJsonObject.optJSONArray("commentReplyList");
                                if (commentReplyListJsonArray != null && commentReplyListJsonArray.length() > 0) {
                                    ArrayList<UserCommentContent> commentReplyList = new ArrayList<>();
                                    for (int j = 0; j < commentReplyListJsonArray.length(); j++) {
                                        UserCommentContent userCommentContent = new UserCommentContent();
                                        JSONObject userCommentJsonObject = commentReplyListJsonArray.optJSONObject(j);
                                        userCommentContent.setCommentID(userCommentJsonObject.optInt("commentId"));
                                        int replierId = userCommentJsonObject.optInt("replierId");
                                        userCommentContent.setReplayUserID(replierId);
                                        userCommentContent.setOldNickname(JSONObjectHelper.optString(userCommentJsonObject, "oldReplierName"));
                                        userCommentContent.setNickname(JSONObjectHelper.optString(userCommentJsonObject, "replierName"));
                                        userCommentContent.setContent(JSONObjectHelper.optString(userCommentJsonObject, "replyContent"));
                                        userCommentContent.setReplayID(userCommentJsonObject.optInt("replyId"));
                                        int replyStatus = userCommentJsonObject.optInt("replyStatus");
                                        userCommentContent.setStatus(replyStatus);            //状态 0：普通，1：删除，2：敏感
                                        // A reply is kept when its status is 0, or when its status
                                        // is 2 or 3 and it was written by the logged-in user; any
                                        // other status drops it.
                                        if (replyStatus == 0 || (replyStatus == 2 && replierId == MXRDBManager.getInstance(BookCommentActivity.this).getLoginUserID()) || (replyStatus == 3 && replierId == MXRDBManager.getInstance(BookCommentActivity.this).getLoginUserID())) {
                                            commentReplyList.add(userCommentContent);
                                        }
                                    }
                                    // Set only when the server array has entries; a comment with
                                    // no replies keeps whatever reply list BookComment starts
                                    // with.
                                    bookComment.setCommentReplyList(commentReplyList);
                                }
                                // The same status rule as for replies decides whether the comment
                                // itself is added.
                                if (status == 0 || (status == 2 && creatorId == MXRDBManager.getInstance(BookCommentActivity.this).getLoginUserID()) || (status == 3 && creatorId == MXRDBManager.getInstance(BookCommentActivity.this).getLoginUserID())) {
                                    mList.add(bookComment);
                                }
                            }
                        }
                        // Shows the empty image again if nothing visible has been loaded after
                        // this page.
                        if (mList.isEmpty()) {
                            mRvContent.setVisibility(View.GONE);
                            mIvCommentEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mRvContent.setVisibility(View.VISIBLE);
                            mIvCommentEmpty.setVisibility(View.GONE);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter = new BookCommentAdapter(BookCommentActivity.this, mList);
                            mRvContent.setAdapter(mAdapter);
                            mAdapter.setOnMyItemClickListener(BookCommentActivity.this);

                        }
                        mRlLoading.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the page index goes back one so the next load-more asks for
                // the same page again; for example, a failed request for page 3 leaves mPageIndex
                // at 2, and the next load-more requests 3 again. mLoadCount is unchanged.
                mRlLoading.setVisibility(View.GONE);
                mPageIndex--;
                mRvContent.loadMoreComplete();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter = new BookCommentAdapter(BookCommentActivity.this, mList);
                    mRvContent.setAdapter(mAdapter);
                    mAdapter.setOnMyItemClickListener(BookCommentActivity.this);
                }
            }
        });
        VolleyManager.getInstance().addRequest(bookCommentListRequest);
    }

    /**
     * commentID is captured for the request, but delComment also reads mItemPosition when the user
     * confirms, so the comment at that index is the one removed from the list.
     */
    private void deleteComment(final int commentID) {
        DeleteCommentDialog deleteCommentDialog = DeleteCommentDialog.newInstance();
        deleteCommentDialog.setContent(getResources().getString(R.string.delete_comments));
        deleteCommentDialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(commentID);
            }
        });
        deleteCommentDialog.show(getSupportFragmentManager(), "DeleteCommentDialog");
    }

    /**
     * On success the comment at mItemPosition is removed by index. On an error response, a Volley
     * error or no network, operation 15 is queued, and uploadBookCommentToCache removes the same
     * comment object from the list, so the comment leaves the screen in every case.
     */
    private void delComment(final int commentID) {
        final BookComment comment = mList.get(mItemPosition);
        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COMMENT_COMMENT_DELETE, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Returns before the index-based removal, because the queue call already
                    // removed the comment.
                    if (ResponseHelper.isErrorResponse(response)) {
                        uploadBookCommentToCache(comment, 15);
                        return;
                    }
                    if (mList != null && !mList.isEmpty()) {
                        mList.remove(mItemPosition);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mList.isEmpty()) {
                            mRvContent.setVisibility(View.GONE);
                            mIvCommentEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    uploadBookCommentToCache(comment, 15);
                }
            }) {

                @Override
                public byte[] getBody() {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("bcId", commentID);
                    params.put("userId", MXRDBManager.getInstance(BookCommentActivity.this).getLoginUserID());
                    return encryptionBody(params);
                }

            };
            VolleyManager.getInstance().addRequest(request);
        } else {
            uploadBookCommentToCache(comment, 15);
        }
    }

    /**
     * Keeps the soft keyboard from opening when the box gets focus. On API 10 and lower it sets
     * the input type to TYPE_NULL; on newer versions it calls two method names by reflection. Each
     * call is in its own try, so if one name is missing the other is still tried, and failures are
     * ignored.
     */
    private void disableShowSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the reply box text and gives it focus; getCommentText reads it back, so the box holds
     * text that other components can fetch.
     */
    public void setCommentText(String contentText) {
        mEtReplay.setText(contentText);
        mEtReplay.requestFocus();
    }

    public String getCommentText() {
        return mEtReplay.getText().toString();
    }

    /**
     * Both branches act on mItemPosition from the click that opened UserCommentActivity and read
     * data without a null check. RESULT_OK carries callback_type 1 (remove the comment), 2 (add a
     * reply at the top) or 3 (remove a reply by ID). resultCode 1, the value of RESULT_FIRST_USER,
     * carries the updated like state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REFRESH_COMMENT:
                    int callbackType = data.getIntExtra("callback_type", 0);
                    switch (callbackType) {
                        case 1:
                            //删除本书评论返回
                            if (mList != null && !mList.isEmpty()) {
                                // Removes by index, the same way as the successful delete in
                                // delComment, and shows the empty image if the list is now empty.
                                mList.remove(mItemPosition);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (mList.isEmpty()) {
                                    mRvContent.setVisibility(View.GONE);
                                    mIvCommentEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case 2:
                            UserCommentContent userComment = data.getParcelableExtra("userComment");
                            if (userComment != null) {
                                // The new reply goes to index 0 of the existing reply list; the
                                // reply count is not changed here.
                                mList.get(mItemPosition).getCommentReplyList().add(0, userComment);
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            //用户评论删除
                            int replyID = data.getIntExtra("replyID", 0);
                            // An iterator is used so that matches can be removed while looping;
                            // every reply whose ID equals replyID is removed, and a missing extra
                            // gives 0.
                            Iterator<UserCommentContent> iterator = mList.get(mItemPosition).getCommentReplyList().iterator();
                            while (iterator.hasNext()) {
                                int id = iterator.next().getReplayID();
                                if (replyID == id) {
                                    iterator.remove();
                                }
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 1) {
            switch (requestCode) {
                case REFRESH_COMMENT:
                    //返回赞
                    BookComment bookComment = data.getParcelableExtra("bookComment");
                    // Only the like count and like flag are copied from the returned comment; the
                    // other fields of the list item stay as they are.
                    mList.get(mItemPosition).setZanCount(bookComment.getZanCount());
                    mList.get(mItemPosition).setZan(bookComment.isZan());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
        // The parent is called after the local handling for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Requests the next page while fewer comments have arrived than the total; for example, a
        // loaded count of 14 with a total of 30 moves to the next page. Once the loaded count
        // reaches the total, the footer switches to its no-more text.
        if (mLoadCount < mCount) {
            mPageIndex++;
            this.getBookCommentList();
        } else {
            mRvContent.loadMoreComplete();
            mRvContent.setNoMore(true);
        }
    }

    /**
     * Overload that queues the comment at mItemPosition.
     */
    private void uploadBookCommentToCache(int operateType) {
        uploadBookCommentToCache(mList.get(mItemPosition), operateType);
    }

    /**
     * Stamps the comment with the logged-in user, the operation code and the book GUID, then
     * merges it into the pending cache file. getUserIfExist is dereferenced at once, so a
     * logged-in user is required.
     */
    private void uploadBookCommentToCache(BookComment bookComment, int operateType) {
        User user = MXRDBManager.getInstance(BookCommentActivity.this).getUserIfExist();
        bookComment.setLoginUserId(user.getUserID());
        bookComment.setLoginUserName(user.getName());
        bookComment.setOperateType(operateType);
        bookComment.setBookGUID(mBookGUID);
        findDataFromFile(bookComment);
        // For a delete (15) the comment is also removed from the list with List.remove(Object),
        // which matches by equals, and the empty image is shown if nothing is left.
        if (operateType == 15) {
            if (mList != null && !mList.isEmpty()) {
                mList.remove(bookComment);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mList.isEmpty()) {
                    mRvContent.setVisibility(View.GONE);
                    mIvCommentEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reads the whole pending file, rebuilds mUnUploadBookCommentList from its "list" array,
     * applies the merge rule for the new operation and writes the whole list back. If the file
     * text is not a JSON object, the JSONException is caught and the list stays empty, so only the
     * new entry is written back.
     */
    private void findDataFromFile(BookComment bookComment) {
        mUnUploadBookCommentList.clear();
        String findData = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE);
        try {
            JSONObject dataObject = new JSONObject(findData);
            JSONArray dataArray = dataObject.optJSONArray("list");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.optJSONObject(i);
                    BookComment unUploadBookComment = JSONBuild.getInstance().getBookCommentFromJsonObject(jsonObject);
                    mUnUploadBookCommentList.add(unUploadBookComment);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isDataExist = false;
        // Praise (12) and cancel praise (13) cancel each other out. If a pending praise or cancel
        // entry has the same comment ID, it is removed and the new one is not added. Example:
        // a queued praise on comment 42 followed by a cancel on 42 leaves nothing for 42 in the
        // file.
        if (bookComment.getOperateType() == 12 || bookComment.getOperateType() == 13) {
            //点赞，取消点赞作为一条数据保存
            Iterator<BookComment> iterator = mUnUploadBookCommentList.iterator();
            while (iterator.hasNext()) {
                BookComment unUploadComment = iterator.next();
                if (bookComment.getCommentID() == unUploadComment.getCommentID() && (unUploadComment.getOperateType() == 12 || unUploadComment.getOperateType() == 13)) {
                    iterator.remove();
                    isDataExist = true;
                }
            }
            if (!isDataExist) {
                mUnUploadBookCommentList.add(bookComment);
            }
        } else if (bookComment.getOperateType() == 15) {
            Iterator<BookComment> iterator = mUnUploadBookCommentList.iterator();
            while (iterator.hasNext()) {
                BookComment unUploadComment = iterator.next();
                if (unUploadComment.getClientUuid().equals(bookComment.getClientUuid()) && unUploadComment.getOperateType() == 14) {
                    iterator.remove();
                    isDataExist = true;
                }
            }
            if (!isDataExist) {
                mUnUploadBookCommentList.add(bookComment);
            }
        } else {
            // Operation codes without a merge rule, such as the 14 queued by
            // dealBookCommentContent, are always appended.
            mUnUploadBookCommentList.add(bookComment);
        }
        // The file is always rewritten from the merged list, even when the merge left it empty.
        writerDataToFile();
    }

    /**
     * Replaces the pending file with {"list":[...]}, one entry per queued comment. Each entry's
     * toString is parsed as a JSON object; if one fails, the loop stops and the object is written
     * without its "list" key.
     */
    private void writerDataToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mUnUploadBookCommentList.size(); i++) {
                jsonArray.put(new JSONObject(mUnUploadBookCommentList.get(i).toString()));
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE, jsonObject.toString());
    }

    /**
     * Otto subscriber for a newly posted book comment. Only events whose fromWhere is
     * "BookCommentActivity" are handled: the reply dialog is cleared and dismissed, the reply box
     * is emptied, and the comment is inserted at the top of the list.
     */
    @Subscribe
    public void dealBookCommentContent(BookComment bookComment) {
        if (!"BookCommentActivity".equals(bookComment.getFromWhere())) {
            return;
        }

        if (mMessageComment != null && mMessageComment.isVisible()) {
            mMessageComment.mEditTextCommentText.setText("");
            mMessageComment.dismiss();
            mMessageComment = null;
        }
        mEtReplay.setText("");
        if (mIvCommentEmpty.getVisibility() == View.VISIBLE) {
            mRvContent.setVisibility(View.VISIBLE);
            mIvCommentEmpty.setVisibility(View.GONE);
        }
        mList.add(0, bookComment);
        // A comment with stars marks the book as graded, so the next compose fragment is opened
        // with isGrade and that star count.
        if (bookComment.getStarNum() > 0) {
            mIsGrade = true;
            mGradeStar = bookComment.getStarNum();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // A comment marked as cached is also queued as operation 14, which a later delete can
        // cancel out in findDataFromFile.
        if (bookComment.isCache()) {
            uploadBookCommentToCache(bookComment, 14);
        }

    }

    /**
     * Otto subscriber that takes the server IDs for comments created while offline. It has no
     * fromWhere check, so every bind event is applied to this list.
     */
    @Subscribe
    public void dealBookCommentBind(BusBookCommentBind busBookCommentBind) {
        ArrayList<BookCommentBind> bookCommentBindList = busBookCommentBind.getBookCommentBindList();
        // Only cached comments are matched, and each takes the first bind whose client ID equals
        // its client UUID. It then gets the server comment ID and is no longer marked cached.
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
     * Otto subscriber for a newly posted reply from this screen. Every comment whose ID matches
     * gets the reply at the top of its list and its reply count raised by one; a cached reply is
     * also queued as operation 16.
     */
    @Subscribe
    public void dealUserCommentContent(UserCommentContent userCommentContent) {
        if (!"BookCommentActivity".equals(userCommentContent.getFromWhere())) {
            return;
        }
        if (mMessageComment != null && mMessageComment.isVisible()) {
            mMessageComment.mEditTextCommentText.setText("");
            mMessageComment.dismiss();
            mMessageComment = null;
        }
        for (BookComment bookComment : mList) {
            if (bookComment.getCommentID() == userCommentContent.getCommentID()) {
                ArrayList<UserCommentContent> commentReplyList = bookComment.getCommentReplyList();
                if (commentReplyList != null) {
                    commentReplyList.add(0, userCommentContent);
                } else {
                    // When the comment has no reply list yet, a new one holding just this reply is
                    // created and set below.
                    commentReplyList = new ArrayList<>();
                    commentReplyList.add(userCommentContent);
                }
                int count = bookComment.getCommentCount();
                bookComment.setCommentCount(count + 1);
                bookComment.setCommentReplyList(commentReplyList);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (userCommentContent.isCache()) {
            uploadUserCommentToCache(16, userCommentContent);
        }
    }

    /**
     * Stamps the reply with the logged-in user ID and the operation code, then appends it to the
     * pending reply file; getUserIfExist is dereferenced, so a logged-in user is required.
     */
    private void uploadUserCommentToCache(int operateType, UserCommentContent userCommentContent) {
        userCommentContent.setLoginUserId(MXRDBManager.getInstance(BookCommentActivity.this).getUserIfExist().getUserID());
        userCommentContent.setOperateType(operateType);
        findUserCommentDataFromFile(userCommentContent);
    }

    /**
     * Unlike the book-comment file, no merge rule is applied here; the file is reloaded and the
     * new reply is always appended before the rewrite. A file that does not parse as a JSON object
     * leaves only the new reply.
     */
    private void findUserCommentDataFromFile(UserCommentContent userCommentContent) {
        mUnUploadUserCommentList.clear();
        String findData = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE);
        try {
            JSONObject dataObject = new JSONObject(findData);
            JSONArray dataArray = dataObject.optJSONArray("list");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.optJSONObject(i);
                    UserCommentContent unUploadUserComment = JSONBuild.getInstance().getUserCommentContentFromJsonObject(jsonObject);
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
     * Same write scheme as writerDataToFile, aimed at the reply cache file.
     */
    private void writerUserCommentDataToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mUnUploadUserCommentList.size(); i++) {
                jsonArray.put(new JSONObject(mUnUploadUserCommentList.get(i).toString()));
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE, jsonObject.toString());
    }


    /**
     * Opens the compose fragment for a new comment on this book, tagged with "BookCommentActivity"
     * so that dealBookCommentContent accepts the result.
     */
    private void showCommentFragment(int type) {
        mEditCommentFragment = EditCommentFragment.newInstance();
        Bundle contentArg = new Bundle();
        contentArg.putString("guid", mBookGUID);
        contentArg.putInt("commentType", type);
        contentArg.putString("fromwhere", "BookCommentActivity");
        // The grade keys are added only once the book is graded; otherwise the fragment finds no
        // isGrade or gradeStar argument.
        if (mIsGrade) {
            contentArg.putBoolean("isGrade", mIsGrade);
            contentArg.putInt("gradeStar", mGradeStar);
        }
        mEditCommentFragment.setArguments(contentArg);
        mEditCommentFragment.show(getSupportFragmentManager(), "editComment");
    }

    /**
     * Unregisters from the bus so the subscriber methods stop receiving events after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        OttoBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The full list is posted on the bus, and grade state is returned with RESULT_OK. The
        // cast holds because mList comes from getParcelableArrayListExtra.
        BusBookComment busBookComment = new BusBookComment((ArrayList<BookComment>) mList);
        OttoBus.getInstance().post(busBookComment);
        Intent intent = new Intent();
        intent.putExtra("isGrade", mIsGrade);
        intent.putExtra("gradeStar", mGradeStar);
        setResult(RESULT_OK, intent);
        super.finish();
    }


}
