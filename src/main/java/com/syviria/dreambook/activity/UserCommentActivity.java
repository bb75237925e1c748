/*
 * Shows one book comment with its replies and lets the logged-in user praise or unpraise it, reply
 * to it or to a reply, and delete their own comment or replies. onCreate registers on the Otto
 * bus, reads the comment id, builds the views and then fetches the comment; the response fills the
 * shared mBookComment and mList, which back the header views and the RecyclerView adapter. Praise,
 * cancel-praise and delete requests that fail, or are made offline, are written as pending
 * operations to JSON cache files under numeric operate types, where a matching earlier entry can
 * cancel the new one instead of stacking. New replies come back from the reply dialog as bus
 * events, and every change is reported to the calling screen through setResult extras.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.UserCommentAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.BusUserCommentBind;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.model.UserCommentBind;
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
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.FullyLinearLayoutManager;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommentActivity extends ToolbarActivity implements View.OnClickListener,UserCommentAdapter.MyItemClickListener,TextWatcher{

    private CircleImageView mCivImg;
    private TextView mTvUsername;
    private TextView mTvContent;
    private TextView mTvTime;
    private ImageView mIvZan;
    private TextView mTvCountZan;
    private RecyclerView mRvContent;
    private EditText mEtReplay;
    private UserCommentAdapter mAdapter;
    private List<UserCommentContent> mList;
    private BookComment mBookComment;
    /**
     * Id of the comment on screen, taken from the launching intent; it is the path segment of the
     * load request and the bcId of praise, cancel-praise and delete bodies.
     */
    private int mCommentID;
    private String mBookGUID;
    /**
     * Local mirror of whether the current user has praised the comment; set from the server
     * response and flipped on each tap of the praise icon.
     */
    private boolean mIsPraise;
    /**
     * In-memory copy of the pending-reply cache file, cleared and rebuilt from the file on every
     * merge, so it holds no state between calls.
     */
    private List<UserCommentContent> mUnUploadUserCommentList;
    /**
     * Same role as the reply list above, for the pending book-comment cache file.
     */
    private List<BookComment> mUnUploadBookCommentList;
    /**
     * Extra key under which the result intent says which of the three change kinds below happened.
     */
    public static final String  USER_COMMENT_CALLBACK_TYPE="callback_type";
    public static final int CALLBACK_TYPE_DEL_BOOK_COMMENT=1;
    public static final int CALLBACK_TYPE_ADD_USER_COMMENT=2;
    public static final int CALLBACK_TYPE_DEL_USER_COMMENT=3;
    private Button mBtnSend;
    private TextView mTvPraiseAni;
    private RelativeLayout mRlLoading;
    private ViewGroup mLoadFailed;
    private TextView mTvLoadFailed;
    private MessageComment mMessageComment;
    private ImageView mIvDelete;
    /**
     * Index into mList of the reply an action targets; set by item clicks and forced to 0 for a
     * newly added reply, and read later by the delete callbacks and uploadUserCommentToCache.
     */
    private int mItemPosition;
    private StarView mSvGrade;
    private TextView mTvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment_layout);
        // Registered before any request is sent so the dialog's reply events reach
        // dealUserCommentContent; the matching unregister is in onDestroy.
        OttoBus.getInstance().register(this);
        initIntent();
        initView();
        // initData must run before getCommentReplyList, because the response callback writes
        // straight into mBookComment and mList.
        initData();
        getCommentReplyList();
    }

    private void initIntent(){
        // A missing extra yields 0, which is then sent as the comment id in the load URL.
        mCommentID = getIntent().getIntExtra("commentID",0);
    }

    private void initView(){

        mCivImg = (CircleImageView) findViewById(R.id.civ_img);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvZan = (ImageView) findViewById(R.id.iv_zan);
        mTvCountZan = (TextView) findViewById(R.id.tv_count_zan);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mEtReplay = (EditText) findViewById(R.id.et_replay);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mTvPraiseAni = (TextView) findViewById(R.id.tv_praise_ani);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mLoadFailed = (ViewGroup) findViewById(R.id.load_failed);
        mTvLoadFailed = (TextView) findViewById(R.id.tv_load_failed);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mSvGrade = (StarView) findViewById(R.id.sv_grade);
        // Keeps the keyboard from opening when the inline field gains focus, so a tap goes to
        // onClick, which opens the reply dialog instead.
        disableShowSoftInput(mEtReplay);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRvContent.setLayoutManager(layoutManager);

        mTvLoadFailed.setOnClickListener(this);
        mIvZan.setOnClickListener(this);
        mEtReplay.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mTvPraiseAni.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mEtReplay.requestFocus();
        mEtReplay.addTextChangedListener(this);
        // The send button starts at the same 0.4 alpha that afterTextChanged uses for an empty
        // field.
        mBtnSend.setAlpha(0.4f);
    }

    private void initData(){
        mBookComment = new BookComment();
        mList = new ArrayList<>();
        mUnUploadUserCommentList = new ArrayList<>();
        mUnUploadBookCommentList = new ArrayList<>();
    }

    /**
     * Time of the last accepted click, shared by every view routed to onClick; a click within 800
     * ms of it is dropped, e.g. accepted at 1000 ms, ignored at 1500 ms, accepted again at 1900
     * ms.
     */
    private long mCurrentTime;
    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        // The time is recorded before the null and login checks, so even a click that ends in the
        // login screen starts a new 800 ms window.
        mCurrentTime = System.currentTimeMillis();
        if(v == null){
            return;
        }

        // Every action here, including the load retry, needs a logged-in user; otherwise the login
        // screen opens and nothing else happens.
        if (!MethodUtil.getInstance().isUserLogin(this)) {
            MethodUtil.getInstance().goLogin(this);
            return;
        }

        switch (v.getId()){
            case R.id.iv_zan:
                // Praise is applied optimistically: count, icon and animation change before the
                // request, and a failed request queues the operation instead of reverting the
                // screen.
                if(!mIsPraise){
                    mIsPraise = true;
                    mBookComment.setZanCount(mBookComment.getZanCount()+1);
                    mBookComment.setZan(mIsPraise);
                    mTvCountZan.setVisibility(View.VISIBLE);
                    mTvCountZan.setText(String.valueOf(mBookComment.getZanCount()));
                    mIvZan.setImageResource(R.drawable.select_comment_zan_green_small);
                    startBookCommentPraiseAnimation();
                    praiseBookComment();
                }else{
                    mIsPraise = false;
                    mBookComment.setZanCount(mBookComment.getZanCount()-1);
                    // Cancel-praise clamps the count at 0 and hides the counter, so a count of 1
                    // becomes 0 and disappears rather than showing "0".
                    if(mBookComment.getZanCount() <= 0){
                        mBookComment.setZanCount(0);
                        mTvCountZan.setVisibility(View.GONE);
                    }else{
                        mTvCountZan.setVisibility(View.VISIBLE);
                        mTvCountZan.setText(String.valueOf(mBookComment.getZanCount()));
                    }
                    mBookComment.setZan(mIsPraise);
                    mIvZan.setImageResource(R.drawable.select_comment_zan_gray_small);
                    cancelPraiseBookComment();
                }
                // On every toggle the updated comment goes back to the caller under
                // RESULT_FIRST_USER; a later setResult in this screen replaces it.
                Intent intent = new Intent();
                intent.putExtra("bookComment",mBookComment);
                setResult(Activity.RESULT_FIRST_USER,intent);
                break;

            case R.id.et_replay:
                showCommentDialog(4,String.valueOf(mCommentID),mBookComment.getNickname(),0);
                break;

            case R.id.btn_send:
                // showCommentDialog assigns mMessageComment synchronously, so clickComment below
                // always has a dialog to act on.
                if(mMessageComment == null){
                    showCommentDialog(4,String.valueOf(mCommentID),mBookComment.getNickname(),0);
                }
                mMessageComment.clickComment();
                break;

            // Retry swaps the failure view for the loading view and repeats the whole load.
            case R.id.tv_load_failed:
                mLoadFailed.setVisibility(View.GONE);
                mRlLoading.setVisibility(View.VISIBLE);
                getCommentReplyList();
                break;
            case R.id.iv_delete:
                deleteComment(mCommentID);
                break;

            default:
                break;
        }
    }

    /**
     * Only asks for confirmation; the request is sent by delComment when the dialog's confirm
     * button is clicked.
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

    private void getCommentReplyList(){
        mRlLoading.setVisibility(View.VISIBLE);
        // Without a network no request is sent and the failure view is shown; its text is the
        // retry target in onClick.
        if(!MethodUtil.getInstance().checkNetwork(this)) {
            mRlLoading.setVisibility(View.GONE);
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }
        // GET with the comment id appended as a path segment; the server's payload arrives
        // encrypted in the "Body" field of the JSON reply.
        MxrRequest jsObjRequest = new MxrRequest(Request.Method.GET, URLS.COMMENT_REPLY_LIST+"/"+mCommentID, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject res) {
                        if(ResponseHelper.isErrorResponse(res,UserCommentActivity.this)){
                            mRlLoading.setVisibility(View.GONE);
                            mLoadFailed.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The decrypted Body is itself JSON text holding the comment fields and a
                        // "commentReplyList" array.
                        String result = Cryption.decryption(res.optString("Body"));
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            mBookComment.setClientUuid(JSONObjectHelper.optString(jsonObject, "clientId"));
                            mBookComment.setCommentID(jsonObject.optInt("commentId"));
                            mBookComment.setBookGUID(JSONObjectHelper.optString(jsonObject,"bookGuid"));
                            mBookComment.setUserID(jsonObject.optInt("creatorId"));
                            mBookComment.setNickname(JSONObjectHelper.optString(jsonObject,"creatorName"));
                            mBookComment.setContent(JSONObjectHelper.optString(jsonObject,"commentContent"));
                            mBookComment.setZanCount(jsonObject.optInt("praisedNum"));
                            mBookComment.setCommentCount(jsonObject.optInt("replyCount"));
                            // Times must match this pattern including milliseconds; a createTime
                            // without them throws ParseException, which is caught below and ends
                            // the update early.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            mBookComment.setTime(sdf.parse(JSONObjectHelper.optString(jsonObject,"createTime")).getTime());
                            mBookComment.setStatus(jsonObject.optInt("commentStatus"));
                            mBookComment.setUserAvatar(JSONObjectHelper.optString(jsonObject,"creatorIcon"));
                            mBookComment.setZan(jsonObject.optBoolean("isPraisedComment"));
                            mBookComment.setStarNum(jsonObject.optInt("starNum"));
                            if(mBookComment.getZanCount() > 0){
                                mTvCountZan.setVisibility(View.VISIBLE);
                                mTvCountZan.setText(String.valueOf(mBookComment.getZanCount()));
                            }else{
                                mTvCountZan.setVisibility(View.GONE);
                            }
                            if(!mBookComment.isZan()){
                                mIsPraise = false;
                                mIvZan.setImageResource(R.drawable.select_comment_zan_gray_small);
                            }else{
                                mIsPraise = true;
                                mIvZan.setImageResource(R.drawable.select_comment_zan_green_small);
                            }
                            // The delete icon and its label are shown only when the comment's
                            // creator is the logged-in user.
                            if(mBookComment.getUserID() == MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID()){
                                mIvDelete.setVisibility(View.VISIBLE);
                            }else{
                                mIvDelete.setVisibility(View.GONE);
                            }
                            // The delete label copies whatever visibility the icon just received,
                            // so the two always match.
                            findViewById(R.id.tv_delete_word).setVisibility(mIvDelete.getVisibility());
                            JSONArray jsonArray = jsonObject.optJSONArray("commentReplyList");
                            if(jsonArray != null && jsonArray.length() > 0){
                                for(int i=0;i<jsonArray.length();i++){
                                    UserCommentContent userCommentContent = new UserCommentContent();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    int replayUserID = jsonObject1.optInt("replierId");
                                    userCommentContent.setReplayUserID(replayUserID);
                                    userCommentContent.setCommentID(jsonObject1.optInt("commentId"));
                                    // Unlike the optInt calls around it, getInt throws when
                                    // "replyId" is absent, which aborts the whole parse through
                                    // the JSONException handler.
                                    userCommentContent.setReplayID(jsonObject1.getInt("replyId"));
                                    userCommentContent.setNickname(JSONObjectHelper.optString(jsonObject1,"replierName"));
                                    userCommentContent.setContent(JSONObjectHelper.optString(jsonObject1,"replyContent"));
                                    String replayTimer = jsonObject1.optString("createTime");
                                    // A reply without a createTime keeps the model's default time
                                    // instead of failing the date parse.
                                    if(!TextUtils.isEmpty(replayTimer)){
                                        userCommentContent.setTime(sdf.parse(replayTimer).getTime());
                                    }
                                    userCommentContent.setOldNickname(JSONObjectHelper.optString(jsonObject1, "oldReplierName"));
                                    int replyStatus = jsonObject1.optInt("replyStatus");
                                    userCommentContent.setStatus(replyStatus);
                                    // Replies with status 0 are shown to everyone; status 2 and 3
                                    // replies are added only when their replier is the logged-in
                                    // user, and any other status is skipped.
                                    if(replyStatus == 0){
                                        mList.add(userCommentContent);
                                    } else if(replyStatus == 2 && replayUserID == MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID()){
                                        mList.add(userCommentContent);
                                    } else if(replyStatus == 3 && replayUserID == MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID()){
                                        mList.add(userCommentContent);
                                    }
                                }
                            }
                            ImageLoadUtils.loadImage(UserCommentActivity.this,mBookComment.getUserAvatar(), mBookComment.getUserID(),mCivImg);
                            mTvUsername.setText(mBookComment.getNickname());
                            mTvContent.setText(mBookComment.getContent());
                            if(mBookComment.getZanCount() > 0){
                                mTvCountZan.setText(String.valueOf(mBookComment.getZanCount()));
                            }else{
                                mTvCountZan.setVisibility(View.GONE);
                            }
                            mTvTime.setText(MethodUtil.getInstance().dealTime(mBookComment.getTime()));
                            // A starNum of 0 hides the rating row; otherwise it is halved for the
                            // star view, e.g. 7 fills 3.5 stars.
                            if (mBookComment.getStarNum() == 0) {
                                mTvRemark.setVisibility(View.GONE);
                                mSvGrade.setVisibility(View.GONE);
                            } else {
                                mTvRemark.setVisibility(View.VISIBLE);
                                mSvGrade.setVisibility(View.VISIBLE);
                                mSvGrade.setStarFillCount(UserCommentActivity.this, (float) mBookComment.getStarNum() / 2);
                            }
                            // The adapter is created on the first successful load and only
                            // notified on later loads, since it shares the same mList instance.
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }else{
                                mAdapter = new UserCommentAdapter(UserCommentActivity.this,mList);
                                mRvContent.setAdapter(mAdapter);
                                mAdapter.setOnMyItemClickListener(UserCommentActivity.this);
                            }
                            mRlLoading.setVisibility(View.GONE);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MXRDebug.print("error");
                mRlLoading.setVisibility(View.GONE);
                mLoadFailed.setVisibility(View.VISIBLE);
            }
        });
        VolleyManager.getInstance().addRequest(jsObjRequest);
    }

    /**
     * Separate 800 ms debounce for reply-row taps, independent of the onClick window.
     */
    private long mClickTime;
    @Override
    public void onMyItemClick(View view, int position) {
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (!MethodUtil.getInstance().isUserLogin(this)) {
            MethodUtil.getInstance().goLogin(this);
            return;
        }
        // The tapped position is stored so the asynchronous delete paths can later find the same
        // row in mList.
        mItemPosition = position;
        switch (view.getId()){
            case R.id.rl_content:
                // Tapping one's own reply offers to delete it; tapping anyone else's opens the
                // reply dialog addressed to that replier, passing its replyID so the dialog gets
                // msgType 4.
                if(mList.get(mItemPosition).getReplayUserID() == MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID()){
                    deleteReply(mList.get(mItemPosition).getReplayID(),MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID());
                }else{
                    showCommentDialog(4,String.valueOf(mCommentID),mList.get(mItemPosition).getNickname(),mList.get(mItemPosition).getReplayID());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Like deleteComment, this only shows the confirmation; delReply runs on confirm.
     */
    private void deleteReply(final int replayID,final int userId){
        DeleteCommentDialog deleteCommentDialog = DeleteCommentDialog.newInstance();
        deleteCommentDialog.setContent(getResources().getString(R.string.delete_reply));
        deleteCommentDialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delReply(replayID,userId);
            }
        });
        deleteCommentDialog.show(getSupportFragmentManager(), "DeleteCommentDialog");
    }

    /**
     * On success the caller is told which replyID went and the row is removed locally; on a server
     * error, a transport error or no network the delete is queued as operate type 17, which also
     * removes the row locally, so the screen looks the same either way.
     */
    private void delReply(final int replyID, final int userID) {
        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest jsObjRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_REPLY_DELETE, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject res) {
                            if (ResponseHelper.isErrorResponse(res, UserCommentActivity.this)) {
                                uploadUserCommentToCache(17);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra(USER_COMMENT_CALLBACK_TYPE, CALLBACK_TYPE_DEL_USER_COMMENT);
                            intent.putExtra("replyID", replyID);
                            setResult(RESULT_OK, intent);
                            if(mList != null && !mList.isEmpty()){
                                // mItemPosition is read when the response arrives, so it must
                                // still point at the reply that was deleted.
                                mList.remove(mItemPosition);
                                if(mAdapter != null){
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MXRDebug.print("error");
                    uploadUserCommentToCache(17);
                }
            }) {

                @Override
                public byte[] getBody() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("bpcId", replyID);
                    params.put("userId", userID);
                    return this.encryptionBody(params);
                }

            };
            VolleyManager.getInstance().addRequest(jsObjRequest);
        } else {
            uploadUserCommentToCache(17);
        }
    }

    /**
     * Success reports CALLBACK_TYPE_DEL_BOOK_COMMENT and closes the screen; any failure queues the
     * delete as operate type 15, which reports and closes in the same way.
     */
    private void delComment(final int commentID){
        if(MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest jsObjRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_COMMENT_DELETE, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject res) {
                            if(ResponseHelper.isErrorResponse(res,UserCommentActivity.this)){
                                uploadBookCommentToCache(15);
                                return;
                            }

                            Intent intent = new Intent();
                            intent.putExtra(USER_COMMENT_CALLBACK_TYPE,CALLBACK_TYPE_DEL_BOOK_COMMENT);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MXRDebug.print("error");
                    uploadBookCommentToCache(15);
                }
            }) {

                @Override
                public byte[] getBody() {
                    Map<String,Object> params = new HashMap<>();
                    // The comment id travels as "bcId" together with the logged-in user id read at
                    // send time.
                    params.put("bcId",commentID);
                    params.put("userId",MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID());
                    return this.encryptionBody(params);
                }

            };
            VolleyManager.getInstance().addRequest(jsObjRequest);
        }else{
            uploadBookCommentToCache(15);
        }
    }

    /**
     * Sets the inline reply field and refocuses it; the setText also runs afterTextChanged,
     * updating the send button.
     */
    public void setCommentText(String content){
        mEtReplay.setText(content);
        mEtReplay.requestFocus();
    }

    public String getCommentText(){
        return mEtReplay.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send is enabled and brightened only while the field has text; clearing it returns the
        // button to 0.4 alpha and disables it.
        if(s.length() > 0){
            mBtnSend.setEnabled(true);
            mBtnSend.setAlpha(0.8f);
        }else{
            mBtnSend.setEnabled(false);
            mBtnSend.setAlpha(0.4f);
        }
    }

    /**
     * Takes the reply at mItemPosition, stamps it with the logged-in user id and the operate type,
     * and merges it into the pending file; callers must have set mItemPosition to a valid index
     * first.
     */
    private void uploadUserCommentToCache(int flag){
        UserCommentContent userCommentContent = mList.get(mItemPosition);
        userCommentContent.setLoginUserId(MXRDBManager.getInstance(this).getUserIfExist().getUserID());
        userCommentContent.setOperateType(flag);
        findDataFromFile(userCommentContent);
        // For a queued delete (17) the screen acts as if the server had accepted it: the caller
        // gets the replyID and the row is removed.
        if(flag == 17){
            Intent intent = new Intent();
            intent.putExtra(USER_COMMENT_CALLBACK_TYPE, CALLBACK_TYPE_DEL_USER_COMMENT);
            intent.putExtra("replyID", userCommentContent.getReplayID());
            setResult(RESULT_OK, intent);
            if(mList != null && !mList.isEmpty()){
                mList.remove(mItemPosition);
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rebuilds the pending list from the cache file, merges one operation into it, then rewrites
     * the whole file.
     */
    private void findDataFromFile(UserCommentContent userCommentContent){
        mUnUploadUserCommentList.clear();
        String info = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE);
        boolean find = false;
        try{
            // If the cached text does not parse as JSON the list stays empty, so the rewrite keeps
            // only the operation being merged.
            JSONObject dataJSONObject = new JSONObject(info);
            JSONArray jsonArray = dataJSONObject.optJSONArray("list");
            if(jsonArray != null && jsonArray.length() > 0){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject unUploadUserInfo = jsonArray.optJSONObject(i);
                    UserCommentContent pendingContent = JSONBuild.getInstance().getUserCommentContentFromJsonObject(unUploadUserInfo);
                    mUnUploadUserCommentList.add(pendingContent);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // a delete cancels a pending, not yet uploaded add of the same reply
        if(userCommentContent.getOperateType() == 17){
            // Example: with a pending type 16 entry for clientUuid A, a type 17 delete for A
            // removes that entry and is not appended, so neither is sent later; a delete for a
            // reply whose clientUuid matches no pending 16 is appended.
            for (Iterator<UserCommentContent> it = mUnUploadUserCommentList.iterator(); it.hasNext();){
                UserCommentContent pendingContent= it.next();
                // A reply with no clientUuid never matches, so its delete is always appended.
                if(userCommentContent.getClientUuid() != null && userCommentContent.getClientUuid().equals(pendingContent.getClientUuid())){
                    if(pendingContent.getOperateType() == 16){
                        it.remove();
                        find = true;
                    }
                }
            }
            if(!find){
                mUnUploadUserCommentList.add(userCommentContent);
            }
        }else{
            mUnUploadUserCommentList.add(userCommentContent);
        }
        writerDataToFile();
    }

    /**
     * Each pending entry is reparsed from its toString output, which must therefore be JSON object
     * text; an entry that fails to parse stops the loop, leaving "list" unset for this write.
     */
    private void writerDataToFile(){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mUnUploadUserCommentList.size(); i++) {
                JSONObject unUploadJSONObject = new JSONObject(mUnUploadUserCommentList.get(i).toString());
                jsonArray.put(unUploadJSONObject);
            }
            jsonObject.put("list",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Overwrites the cache file with the complete merged list under the "list" key, the same
        // layout findDataFromFile reads back.
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_USER_COMMENT_DATA_FILE,jsonObject.toString());
    }

    /**
     * Records the whole mBookComment as a pending operation, stamped with the current user's id
     * and name; a queued delete (15) then reports success to the caller and closes the screen, as
     * delComment does on success.
     */
    private void uploadBookCommentToCache(int flag){
        User user = MXRDBManager.getInstance(this).getUserIfExist();
        mBookComment.setLoginUserId(user.getUserID());
        mBookComment.setLoginUserName(user.getName());
        mBookComment.setOperateType(flag);
        findBookCommentDataFromFile(mBookComment);
        if(flag == 15){
            Intent intent = new Intent();
            intent.putExtra(USER_COMMENT_CALLBACK_TYPE,CALLBACK_TYPE_DEL_BOOK_COMMENT);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Same read-merge-rewrite cycle as findDataFromFile, for book-comment operations.
     */
    private void findBookCommentDataFromFile(BookComment bookComment){
        mUnUploadBookCommentList.clear();
        String info = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE);
        boolean find = false;
        try{
            JSONObject dataJSONObject = new JSONObject(info);
            JSONArray jsonArray = dataJSONObject.optJSONArray("list");
            if(jsonArray != null && jsonArray.length() > 0){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject unUploadUserInfo = jsonArray.optJSONObject(i);
                    BookComment pendingComment = JSONBuild.getInstance().getBookCommentFromJsonObject(unUploadUserInfo);
                    mUnUploadBookCommentList.add(pendingComment);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

       // praise and cancel-praise for the same comment cancel each other out
       if(bookComment.getOperateType() == 12 ||
               bookComment.getOperateType() == 13){
           // Any pending entry for the same commentID is removed, whatever its type; e.g. a
           // pending praise (12) on comment 5 followed by a cancel-praise (13) on comment 5 leaves
           // no entry for comment 5, and the new operation is appended only when nothing matched.
           for (Iterator<BookComment> it = mUnUploadBookCommentList.iterator(); it.hasNext();){
               BookComment pendingComment= it.next();
               if(bookComment.getCommentID() == pendingComment.getCommentID()) {
                   it.remove();
                   find = true;
               }
           }
           if(!find){
               mUnUploadBookCommentList.add(bookComment);
           }
       }else if(bookComment.getOperateType() == 15){
            // A delete (15) removes a pending type 14 entry with the same clientUuid and is then
            // dropped itself; otherwise it is appended.
            for (Iterator<BookComment> it = mUnUploadBookCommentList.iterator(); it.hasNext();){
                BookComment pendingComment= it.next();
                if(pendingComment.getClientUuid().equals(bookComment.getClientUuid())){
                    if(pendingComment.getOperateType() == 14){
                        it.remove();
                        find = true;
                    }
                }
            }
            if(!find){
                mUnUploadBookCommentList.add(bookComment);
            }
        }else{
           mUnUploadBookCommentList.add(bookComment);
        }
        writerBookCommentDataToFile();
    }

    /**
     * Mirror of writerDataToFile for the book-comment cache file.
     */
    private void writerBookCommentDataToFile(){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mUnUploadBookCommentList.size(); i++) {
                JSONObject unUploadJSONObject = new JSONObject(mUnUploadBookCommentList.get(i).toString());
                jsonArray.put(unUploadJSONObject);
            }
            jsonObject.put("list",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_BOOK_COMMENT_DATA_FILE,jsonObject.toString());
    }

    @Subscribe
    public void dealUserCommentContent(UserCommentContent userCommentContent){
        if(!"UserCommentActivity".equals(userCommentContent.getFromWhere())){
            return;
        }

        // The dialog's text is cleared before dismissing it, and the reference is dropped so the
        // next send or field tap builds a fresh dialog.
        if(mMessageComment != null && mMessageComment.isVisible()){
            mMessageComment.mEditTextCommentText.setText("");
            mMessageComment.dismiss();
            mMessageComment = null;
        }
        mEtReplay.setText("");
        // New replies go to the top of the list, which is why a cached one is queued from index 0
        // below.
        mList.add(0,userCommentContent);
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        intent.putExtra(USER_COMMENT_CALLBACK_TYPE,CALLBACK_TYPE_ADD_USER_COMMENT);
        intent.putExtra("userComment",userCommentContent);
        setResult(RESULT_OK,intent);
        // A reply flagged as cached is queued as operate type 16; mItemPosition must be 0 first
        // because uploadUserCommentToCache reads the reply at that index.
        if(userCommentContent.isCache()){
            mItemPosition = 0;
            uploadUserCommentToCache(16);
        }
    }

    @Subscribe
    public void dealUserCommentBind(BusUserCommentBind busUserCommentBind) {
        List<UserCommentBind> userCommentBinds = busUserCommentBind.getUserCommentBindList();
        Iterator<UserCommentContent> iterator = mList.iterator();
        while(iterator.hasNext()){
            UserCommentContent content = iterator.next();
            if(content.isCache()){
                for(UserCommentBind userCommentBind : userCommentBinds){
                    if(userCommentBind.getBPClientId().equals(content.getClientUuid())){
                        content.setReplayID(userCommentBind.getBPCId());
                        content.setCache(false);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops bus events from reaching this activity once it is torn
        // down.
        OttoBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void startBookCommentPraiseAnimation(){
        // Scales the praise overlay from 1.0 to 1.5 around its own centre over 500 ms; the
        // listener hides the overlay again when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        mTvPraiseAni.setVisibility(View.VISIBLE);
        mTvPraiseAni.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvPraiseAni.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The screen is already updated before this runs, so a successful response needs no further
     * action; a server error, a transport error or no network queues the praise as operate type
     * 12.
     */
    private void praiseBookComment(){
        if(MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest jsObjRequest = new MxrRequest(Request.Method.POST, URLS.PRAISE_BOOK_COMMENT, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            if(ResponseHelper.isErrorResponse(jsonObject,UserCommentActivity.this)){
                                uploadBookCommentToCache(12);
                                return;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MXRDebug.print("error");
                    uploadBookCommentToCache(12);
                }
            }) {

                @Override
                public byte[] getBody() {
                    Map<String,Object> params = new HashMap<>();
                    // Uses mCommentID, the id from the intent, rather than the id parsed into
                    // mBookComment.
                    params.put("bcId",mCommentID);
                    params.put("userId",MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID());
                    return this.encryptionBody(params);
                }

            };
            VolleyManager.getInstance().addRequest(jsObjRequest);
        }else{
            uploadBookCommentToCache(12);
        }
    }

    /**
     * Counterpart of praiseBookComment; failures queue operate type 13, which cancels against any
     * pending entry for the same comment.
     */
    private void cancelPraiseBookComment(){
        if(MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest jsObjRequest = new MxrRequest(Request.Method.POST, URLS.CANCEL_PRAISE_BOOK_COMMENT, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            if(ResponseHelper.isErrorResponse(jsonObject,UserCommentActivity.this)){
                                uploadBookCommentToCache(13);
                                return;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MXRDebug.print("error");
                    uploadBookCommentToCache(13);
                }
            }) {

                @Override
                public byte[] getBody() {
                    Map<String,Object> params = new HashMap<>();
                    params.put("bcId",mCommentID);
                    params.put("userId",MXRDBManager.getInstance(UserCommentActivity.this).getLoginUserID());
                    return this.encryptionBody(params);
                }

            };
            VolleyManager.getInstance().addRequest(jsObjRequest);
        }else{
            uploadBookCommentToCache(13);
        }
    }

    /**
     * Builds and shows a new MessageComment dialog and stores it in mMessageComment, replacing any
     * earlier reference; all callers here pass replyType 4.
     */
    private void showCommentDialog(final int replyType,final String content_ID,final String replayedName,final int msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the fullscreen window flag on the UI thread before the dialog is shown.
                UserCommentActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        mMessageComment = MessageComment.newInstance();
        Bundle b = new Bundle();
        b.putString("guid", mBookGUID);
        b.putInt("commentType", replyType);
        // The content id and replied-to name are put in the arguments only when non-empty, so the
        // dialog finds those keys missing instead of blank.
        if (!TextUtils.isEmpty(content_ID)) {
            b.putString("conentId", content_ID);
        }
        if (!TextUtils.isEmpty(replayedName)) {
            b.putString("replyedUserName", replayedName);
        }
        b.putInt("mMsgID", msgId);
        // msgId 0 means the reply targets the comment itself and sets msgType 3; a nonzero reply
        // id sets msgType 4.
        if(msgId == 0){
            b.putInt("msgType", 3);
        }else{
            b.putInt("msgType", 4);
        }

        // This tag comes back in each reply's fromWhere field and is what dealUserCommentContent
        // filters on.
        b.putString("fromwhere", "UserCommentActivity");
        mMessageComment.setArguments(b);
        mMessageComment.show(getSupportFragmentManager(), "comment");
    }

    private void disableShowSoftInput(EditText editText) {
        // On API 10 and below the field gets input type TYPE_NULL; newer versions instead get two
        // reflective calls, one per method name, each swallowing any exception, so whichever
        // method the device's EditText has is applied and a missing one is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Boolean showSoftInputOnFocus=false;
            Method method;
            try {
                method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus",
                        Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, showSoftInputOnFocus);
            } catch (Exception e) {
            }

            try {
                method = EditText.class.getMethod(
                        "setSoftInputShownOnFocus",
                        Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, showSoftInputOnFocus);
            } catch (Exception e) {
            }
        }
    }
}
