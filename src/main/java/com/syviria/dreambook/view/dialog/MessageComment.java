/*
 * Shows a comment or reply input dialog and, when the send button is pressed, routes the text by
 * the comment type argument: either straight to the listener, or into one of six encrypted POST
 * requests for book comments, comment replies and dynamic comments or replies. onCreate reads the
 * arguments and the logged-in user, and onCreateView builds the view, then the listeners, then the
 * topic jump, in that order. Results reach the host through OnCommentListener callbacks and
 * through model objects posted on OttoBus; when offline or when a request fails, some paths post a
 * locally built copy marked as cached. Unsent text is loaded from some host activities when the
 * view is built and written back to them on dismiss. Layout changes of the input field are watched
 * to dismiss the dialog when the field returns to its recorded position.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookCommentActivity;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.CommentActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.activity.UserCommentActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.fragment.CommentDreamMomentsFragment;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.CommentModel;
import com.syviria.dreambook.model.Reply;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.model.UserCommentContent;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.activity.DynamicDetailActivity;
import com.syviria.dreammoments.activity.PublishDynamicActivity;
import com.syviria.dreammoments.activity.TopicSearchActivity;
import com.syviria.dreammoments.model.DynamicComment;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.view.widget.MyEditText;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks (backdrop view and send button), for text edits (to enable
 * or disable sending) and for layout changes of the input field (to dismiss itself). Arguments
 * must be set before it is shown, because onCreate reads them without a null check.
 */
public class MessageComment extends DialogFragment implements View.OnClickListener, TextWatcher, View.OnLayoutChangeListener {
    /**
     * Argument bundle keys shared with callers; the other keys read in onCreate are plain string
     * literals, so callers must pass exactly those strings.
     */
    public static final String COMMENT_TYPE = "commentType";
    public static final String REPLYED_USER_NAME = "replyedUserName";
    public static final String CONTENT_ID = "conentId";
    public static final String MSG_TYPE = "msgType";

    /**
     * Looked up for the logged-in user id in onCreate; only sent in reply bodies when mMsgType is
     * 1.
     */
    public String mDeviceId;
    /**
     * Kept as a string but parsed with Integer.parseInt in every replyMobile path, so for comment
     * type 4 it must hold a decimal integer or a NumberFormatException is thrown.
     */
    public String mContentId;//(comment id)
    public int mUserId;
    public long mDynamicID;
    /**
     * Sent as replyId or BPCReplyedId depending on mMsgType and the host activity; defaults to 0
     * when absent.
     */
    public int mMsgID;
    /**
     * Selects the endpoint in reply (1 means the notice reply URL) and the old nickname stored on
     * locally built replies in replyMobile (3 or 4).
     */
    public int mMsgType;
    public int mReplyeredID;
    public String mReplyedUserName;
    /**
     * Fetched lazily on the first hideSoftKeyBoard call and reused afterwards.
     */
    public InputMethodManager mImm;
    private User mUser;
    /**
     * Only values 0 and 4 let onLayoutChange dismiss the dialog.
     */
    private int mCurrentPage = 0;
    public MyEditText mEditTextCommentText = null;
    /**
     * Screen y of the input field stored on the second layout pass; 0 means nothing is stored yet,
     * so a real position of 0 would be stored again on the next pass.
     */
    private int mEditTextY = 0;
    private String mBookGuid;
    private String mFromWhere = "";
    /**
     * Picks the send path in onClick: values 0 to 6 each have a branch, any other value makes
     * sending do nothing.
     */
    private int mCommentType;
    /**
     * Only compared against null: when present, reply sends a null replyedNickName instead of the
     * replied user's name.
     */
    private String diffRply = null;
    private Context mContext;
    private Button mButtonComment = null;
    /**
     * Makes onLayoutChange ignore the first layout pass entirely.
     */
    private boolean firstLayout = true;
    /**
     * Must be set before sending with comment types 0, 1 or 2, whose paths call it without a null
     * check; the paths for types 4 and 6 check for null first.
     */
    private OnCommentListener mOnCommentListener;

    /**
     * Set only by the success branches of commentBook and reply; onDismiss then stores an empty
     * draft instead of the typed text.
     */
    private boolean commentSucceed = false; //评论成功

    public void setOnCommentListener(OnCommentListener mOnCommentListener)//评论内容回调
    {
        this.mOnCommentListener = mOnCommentListener;
    }

    /**
     * Returns an instance with no arguments; the caller must attach an arguments bundle before the
     * dialog is created.
     */
    public static MessageComment newInstance() {
        return new MessageComment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.Comment_Dialog);

        // Missing int keys fall back to 0, so without commentType the send button takes the
        // listener-only path of type 0.
        Bundle bundle = getArguments();
        mBookGuid = bundle.getString("guid");
        diffRply = bundle.getString("diffRply");
        mDynamicID = bundle.getLong("dynamic_id");
        mCommentType = bundle.getInt(COMMENT_TYPE);
        mContentId = bundle.getString(CONTENT_ID);
        mReplyedUserName = bundle.getString(REPLYED_USER_NAME);
        mMsgID = bundle.getInt("mMsgID", 0);
        mMsgType = bundle.getInt(MSG_TYPE, 0);
        mCurrentPage = bundle.getInt("mCurrentPage", 0);
        mReplyeredID = bundle.getInt("mReplyeredID", 0);
        mFromWhere = bundle.getString("fromwhere", "");
        // User id, device id and user record are read once here; mUser is dereferenced later for
        // name and avatar in the book, reply and dynamic paths, so those paths need a stored user.
        mUserId = MXRDBManager.getInstance(mContext).getLoginUserID();
        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(this.mUserId));
        mUser = MXRDBManager.getInstance(mContext).getUserIfExist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves the layout's own backdrop view visible, and that
        // view's click handler closes the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With adjust-resize the window is resized when the keyboard opens or closes, which moves
        // the input field and so triggers onLayoutChange.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Outside touches do not cancel, so closing from the backdrop goes through onClick, which
        // hides the keyboard first.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_message_comment, null);
        // initView must run first because setListener and initData use the button and input field
        // it looks up.
        initView(view);
        setListener();
        initData();
        return view;
    }

    /**
     * Finds the views, disables sending, sets the reply hint and restores any unsent draft held by
     * the host activity.
     */
    private void initView(View view) {
        View customView = view.findViewById(R.id.view_custom);
        mEditTextCommentText = (MyEditText) view.findViewById(R.id.et_comment_text);
        mButtonComment = (Button) view.findViewById(R.id.btn_comment);
        // Sending starts disabled at alpha 0.6; afterTextChanged later switches between enabled at
        // 0.8 and disabled at 0.4.
        mButtonComment.setEnabled(false);
        mButtonComment.setAlpha(0.6f);

        customView.setOnClickListener(this);
        mEditTextCommentText.addTextChangedListener(this);
        mEditTextCommentText.requestFocus();
        // Type 2 needs a non-empty name for the hint, while types 4 and 6 only need a non-null
        // one, so an empty name there gives a hint with just the reply prefix.
        if (mCommentType == 2) {
            if (mReplyedUserName != null && !mReplyedUserName.equals("")) {
                mEditTextCommentText.setHint(mContext.getString(R.string.replay) + mReplyedUserName);
            }
        }
        if (mCommentType == 4 && mReplyedUserName != null) {
            mEditTextCommentText.setHint(mContext.getString(R.string.replay) + mReplyedUserName);
        }
        if (mCommentType == 6 && mReplyedUserName != null) {
            mEditTextCommentText.setHint(mContext.getString(R.string.replay) + mReplyedUserName);
        }

        // Restoring a draft: setText fires afterTextChanged, which enables the button, and the
        // selection at the text length puts the cursor at the end. Example: a saved "hello" gives
        // cursor index 5.
        if (mContext instanceof MessagePushContentActivity) {
            String commentText = ((MessagePushContentActivity) mContext).getCommentText();
            if (!TextUtils.isEmpty(commentText)) {
                this.mEditTextCommentText.setText(commentText);
                this.mEditTextCommentText.setSelection(commentText.length());
            }

        }
        if (mContext instanceof BookCommentActivity) {
            String commentText = ((BookCommentActivity) mContext).getCommentText();
            if (!TextUtils.isEmpty(commentText)) {
                this.mEditTextCommentText.setText(commentText);
                this.mEditTextCommentText.setSelection(commentText.length());
            }

        }
        if (mContext instanceof UserCommentActivity) {
            String commentText = ((UserCommentActivity) mContext).getCommentText();
            if (!TextUtils.isEmpty(commentText)) {
                this.mEditTextCommentText.setText(commentText);
                this.mEditTextCommentText.setSelection(commentText.length());
            }

        }

    }

    /**
     * Sets up the topic jump only when the dialog was opened with fromwhere equal to
     * "DynamicDetailActivity"; for every other value the input field is left with its defaults.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mFromWhere) && "DynamicDetailActivity".equals(mFromWhere)) {
            mEditTextCommentText.setNeedJump(true);
            // When MyEditText calls jump, the topic search screen is opened and its result is
            // merged into the text in onActivityResult.
            mEditTextCommentText.setMyTextChangeListener(new MyEditText.MyTextChangeListener() {
                @Override
                public void jump() {
                    addTopic();
                }
            });
        }
    }

    private void addTopic() {
        Intent intent = new Intent(mContext, TopicSearchActivity.class);
        intent.putExtra("tag", "topic_dynamic_comment_type");
        // Started from the fragment so that onActivityResult here receives the result. The request
        // code must match the check there.
        startActivityForResult(intent, PublishDynamicActivity.GET_TOPIC_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called after initView, so both views are already found; the layout listener drives the
     * auto-dismiss in onLayoutChange.
     */
    private void setListener() {
        mButtonComment.setOnClickListener(this);
        mEditTextCommentText.addOnLayoutChangeListener(this);
    }

    /**
     * 触发评论按钮点击
     */
    public void clickComment() {
        if (mButtonComment != null) {
            mButtonComment.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_custom:
                // The keyboard is hidden while the input field is still attached to its window,
                // then dismiss triggers onDismiss, which saves the draft.
                hideSoftKeyBoard();
                dismiss();
                break;
            case R.id.btn_comment:
                // Sending only proceeds when MethodUtil.isFastClick returns true; otherwise the
                // tap is dropped without feedback.
                if (MethodUtil.isFastClick()) {
                    String content = mEditTextCommentText.getText().toString();
                    // Catches text made only of whitespace. Example: "   " has length 3 but trims
                    // to "", so the toast shows and nothing is sent; "" fails the first test and
                    // goes on to the next branch.
                    if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(content.trim())) {
                        MethodUtil.getInstance().showToast(mContext, getString(R.string.do_not_send_empty_message));
                    } else if (MaterialDialogUtil.showBindPhoneDialog(mContext)) {
                        switch (mCommentType) {
                            case 0:
                                // Type 0 sends no request: the raw text goes to the listener and
                                // the keyboard is hidden, but the dialog is not dismissed here.
                                mOnCommentListener.onCommentSucceed(mCommentType, content);
                                hideSoftKeyBoard();
                                break;
                            case 1:
                                // Types 1 and 2 report only through the listener; types 3 to 6
                                // post model objects on OttoBus, and types 4 and 6 also call the
                                // listener.
                                commentBook(mBookGuid, content);
                                break;
                            case 2:
                                reply(content);
                                break;
                            case 3:
                                commentBookMobile(mBookGuid, content);
                                break;
                            case 4:
                                replyMobile(content);
                                break;
                            case 5:
                                commentDynamic(mDynamicID, content);
                                break;
                            case 6:
                                replyDynamicComment(mDynamicID, content);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With a BookDetailActivity host the layout changes are ignored, so the dialog is never
        // dismissed from here.
        if (mContext instanceof BookDetailActivity) {
            return;
        }
        // getLocationOnScreen fills x into index 0 and y into index 1; only y is used.
        int[] showLocation = new int[2];
        mEditTextCommentText.getLocationOnScreen(showLocation);
        // The first pass is skipped, so the stored position comes from the second pass at the
        // earliest.
        if (firstLayout) {
            firstLayout = false;
            return;
        }
        // Trace: pass 1 skipped; pass 2 at y 1200 stores 1200; a pass at y 700 does nothing; a
        // later pass back at y 1200 dismisses if the page is 0 or 4.
        if (mEditTextY == 0) {
            mEditTextY = showLocation[1];
        } else {
            // 输入框回到初始位置（键盘收起）时关闭弹窗
            if (showLocation[1] == mEditTextY) {
                if (mCurrentPage == 0 || mCurrentPage == 4) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        if (len > 0) {
            this.mButtonComment.setEnabled(true);
            this.mButtonComment.setAlpha(0.8f);
        } else {
            this.mButtonComment.setEnabled(false);
            this.mButtonComment.setAlpha(0.4f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 评论书籍
     *
     * @param mBookGuid       书籍guid
     * @param commentContents 要评论的文本内容
     */

    private void commentBook(final String mBookGuid, final String commentContents) {
        MxrRequest stringRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_BOOK, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The keyboard is hidden on every outcome, before the listener is called.
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    hideSoftKeyBoard();
                    mOnCommentListener.onCommentFailed(mCommentType, ResponseHelper.getResponseHeader(response).getErrMsg());
                    return;
                }
                hideSoftKeyBoard();
                commentSucceed = true;
                mOnCommentListener.onCommentSucceed(mCommentType, "");

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                hideSoftKeyBoard();

                mOnCommentListener.onCommentFailed(mCommentType, "");
            }

        }) {
            // Volley calls getBody when the request is sent, so the map is built at that time; the
            // user id here is read from the database again rather than taken from mUserId.
            @Override
            public byte[] getBody() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("BCBookGuid", mBookGuid);
                map.put("BCContent", commentContents);
                map.put("BCUserId", MXRDBManager.getInstance(mContext).getLoginUserID());
                // encryptionBody, inherited from MxrRequest, turns the map into the request bytes.
                return this.encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(stringRequest);
    }

    /**
     * 书评评论移动端
     *
     * @param mBookGuid       书籍guid
     * @param commentContents 评论内容
     */

    private void commentBookMobile(final String mBookGuid, final String commentContents) {
        hideSoftKeyBoard();

        // With no network no request is made; only the local copy is built.
        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest stringRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_BOOK_MOBILE, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        // On an error response, only BookDetailActivity and BookCommentActivity
                        // hosts get a locally built comment marked as cached; other hosts get no
                        // event and no listener call.
                        if (mContext instanceof BookDetailActivity
                                || mContext instanceof BookCommentActivity) {
                            BookComment bookComment = new BookComment();
                            bookComment.setUserID(mUserId);
                            bookComment.setUserAvatar(mUser.getImagePath());
                            bookComment.setNickname(mUser.getName());
                            bookComment.setContent(commentContents);
                            bookComment.setTime(System.currentTimeMillis());
                            bookComment.setZan(false);
                            bookComment.setZanCount(0);
                            bookComment.setCommentCount(0);
                            bookComment.setStatus(2);
                            // UUID.randomUUID().toString() is 36 characters including four
                            // hyphens; removing them and upper-casing gives a 32-character hex
                            // client id.
                            String uuid = UUID.randomUUID().toString();
                            uuid = uuid.replace("-", "");
                            bookComment.setClientUuid(uuid.toUpperCase());
                            bookComment.setCache(true);
                            bookComment.setOperateType(14);
                            bookComment.setFromWhere(mFromWhere);
                            OttoBus.getInstance().post(bookComment);
                        }

                        return;
                    }

                    // The success body is decrypted from the Body field and parsed; ids and
                    // content come from the server, while avatar, nickname and time are local. A
                    // parse failure is only printed and nothing is posted.
                    String body = Cryption.decryption(response.optString("Body"));

                    try {
                        JSONObject oJsonData = new JSONObject(body);
                        BookComment bookComment = new BookComment();
                        bookComment.setCommentID(oJsonData.optInt("BCId"));
                        bookComment.setClientUuid(JSONObjectHelper.optString(oJsonData, "BcClientId"));
                        bookComment.setUserID(oJsonData.optInt("BCUserId"));
                        bookComment.setContent(JSONObjectHelper.optString(oJsonData, "BCContent"));
                        bookComment.setUserAvatar(mUser.getImagePath());
                        bookComment.setNickname(mUser.getName());
                        bookComment.setTime(System.currentTimeMillis());
                        bookComment.setZan(false);
                        bookComment.setZanCount(0);
                        bookComment.setCommentCount(0);
                        bookComment.setStatus(2);
                        bookComment.setOperateType(14);
                        bookComment.setFromWhere(mFromWhere);
                        OttoBus.getInstance().post(bookComment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    // A network failure builds the same cached copy as the error-response branch,
                    // for the same two hosts only.
                    if (mContext instanceof BookDetailActivity
                            || mContext instanceof BookCommentActivity) {
                        BookComment bookComment = new BookComment();
                        bookComment.setUserID(mUserId);
                        bookComment.setUserAvatar(mUser.getImagePath());
                        bookComment.setNickname(mUser.getName());
                        bookComment.setContent(commentContents);
                        bookComment.setTime(System.currentTimeMillis());
                        bookComment.setZan(false);
                        bookComment.setZanCount(0);
                        bookComment.setCommentCount(0);
                        bookComment.setStatus(2);
                        String uuid = UUID.randomUUID().toString();
                        uuid = uuid.replace("-", "");
                        bookComment.setClientUuid(uuid.toUpperCase());
                        bookComment.setCache(true);
                        bookComment.setOperateType(14);
                        bookComment.setFromWhere(mFromWhere);
                        OttoBus.getInstance().post(bookComment);
                    }
                }

            }) {
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("BCBookGuid", mBookGuid);
                    // Unlike commentBook, this body uses the user id captured in onCreate.
                    map.put("BCUserId", mUserId);
                    map.put("BCContent", commentContents);

                    return this.encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(stringRequest);
        } else {
            // Offline case: same cached copy and host check as the failure branches.
            if (mContext instanceof BookDetailActivity
                    || mContext instanceof BookCommentActivity) {
                BookComment bookComment = new BookComment();
                bookComment.setUserID(mUserId);
                bookComment.setUserAvatar(mUser.getImagePath());
                bookComment.setNickname(mUser.getName());
                bookComment.setContent(commentContents);
                bookComment.setTime(System.currentTimeMillis());
                bookComment.setZan(false);
                bookComment.setZanCount(0);
                bookComment.setCommentCount(0);
                bookComment.setStatus(2);
                String uuid = UUID.randomUUID().toString();
                uuid = uuid.replace("-", "");
                bookComment.setClientUuid(uuid.toUpperCase());
                bookComment.setCache(true);
                bookComment.setOperateType(14);
                bookComment.setFromWhere(mFromWhere);
                OttoBus.getInstance().post(bookComment);
            }
        }
        // Runs on every path, including error and offline, right after the request is queued.
        Toast.makeText(mContext, getString(R.string.comment_success)
                , Toast.LENGTH_SHORT).show();
    }

    /*
     * 回复评论
     */
    private void reply(final String content) {

        // Example: mMsgType 1 gives MESSAGE_NOTICE_REPLY; 0, 3, 4 or any other value gives
        // COMMENT_REPLY, and the body format below follows the same split.
        String url = 1 == mMsgType ? URLS.MESSAGE_NOTICE_REPLY : URLS.COMMENT_REPLY;

        MxrRequest stringRequest = new MxrRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    hideSoftKeyBoard();
                    mOnCommentListener.onCommentFailed(mCommentType, ResponseHelper.getResponseHeader(response).getErrMsg());
                    return;
                }
                hideSoftKeyBoard();
                commentSucceed = true;
                mOnCommentListener.onCommentSucceed(mCommentType, "");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
                hideSoftKeyBoard();
                mOnCommentListener.onCommentFailed(mCommentType, "");
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Notice replies: in CommentActivity replyId is the string mContentId, elsewhere
                // the int mMsgID; the other fields are the same in both branches apart from the
                // diffRply rule.
                if (1 == mMsgType) {
                    if (mContext instanceof CommentActivity) {//历史消息评论二级回复
                        map.put("replyContent", content);
                        map.put("replyId", mContentId);// 评论ID
                        map.put("replyerId", mUserId);
                        map.put("replyerDeviceId", mDeviceId);
                        map.put("replyedNickName", mReplyedUserName);//被评论人昵称
                        map.put("replyedId", mReplyeredID);//被评论人ID

                    } else {
                        map.put("replyContent", content);
                        map.put("replyId", mMsgID);//求知评论ID
                        map.put("replyerId", mUserId);
                        map.put("replyerDeviceId", mDeviceId);
                        if (diffRply != null) {
                            // HashMap accepts a null value, so the key is still present with null
                            // when diffRply is set.
                            map.put("replyedNickName", null);
                        } else {
                            map.put("replyedNickName", mReplyedUserName);
                        }
                        map.put("replyedId", mReplyeredID);//被评论人ID
                    }
                } else {

                    // Comment replies use the book comment fields; BPCReplyedId is only added when
                    // mMsgType is 3 or 4, so for other types the key is absent.
                    map.put("BPC_BCId", mContentId);
                    map.put("BPCCContent", content);
                    map.put("BPCUserId", mUserId);
                    if (4 == mMsgType || 3 == mMsgType) {
                        map.put("BPCReplyedId", mMsgID);
                    }
                }
                return encryptionBody(map);
            }

        };
        VolleyManager.getInstance().addRequest(stringRequest);
    }

    /**
     * 回复评论、回复回复评论
     */

    private void replyMobile(final String commentContent) {
        hideSoftKeyBoard();

        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest stringRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_REPLY_MOBILE, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // Error response: the listener gets the server message first, then a cached
                    // local copy is posted, so the host can receive both the failure callback and
                    // the event.
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        if (mOnCommentListener != null) {
                            mOnCommentListener.onCommentFailed(mCommentType, ResponseHelper.getResponseHeader(response).getErrMsg());
                        }
                        UserCommentContent content = new UserCommentContent();
                        content.setCommentID(Integer.parseInt(mContentId));
                        content.setNickname(mUser.getName());
                        content.setContent(commentContent);
                        content.setTime(System.currentTimeMillis());
                        content.setReplayUserID(mUserId);
                        content.setStatus(2);
                        // Old nickname: type 3 stores "", type 4 stores the replied user's name,
                        // and any other type leaves it unset.
                        if (mMsgType == 3) {
                            content.setOldNickname("");
                        } else if (mMsgType == 4) {
                            content.setOldNickname(mReplyedUserName);
                        }
                        String uuid = UUID.randomUUID().toString();
                        uuid = uuid.replace("-", "");
                        content.setClientUuid(uuid.toUpperCase());
                        content.setCache(true);
                        content.setOperateType(16);
                        content.setFromWhere(mFromWhere);
                        OttoBus.getInstance().post(content);
                        return;
                    }
                    // Success: reply id, client id, content and replier id come from the decrypted
                    // body; the event is posted before the listener gets success with empty
                    // content. A parse failure skips both.
                    String body = Cryption.decryption(response.optString("Body"));
                    try {
                        JSONObject jsonObject = new JSONObject(body);

                        UserCommentContent content = new UserCommentContent();
                        content.setCommentID(Integer.parseInt(mContentId));
                        content.setReplayID(jsonObject.optInt("BPCId"));
                        content.setClientUuid(JSONObjectHelper.optString(jsonObject, "BPClientId"));
                        content.setContent(JSONObjectHelper.optString(jsonObject, "BPCCContent"));
                        content.setReplayUserID(jsonObject.optInt("BPCUserId"));
                        content.setNickname(mUser.getName());
                        content.setTime(System.currentTimeMillis());
                        if (mMsgType == 3) {
                            content.setOldNickname("");
                        } else if (mMsgType == 4) {
                            content.setOldNickname(mReplyedUserName);
                        }
                        content.setStatus(2);
                        content.setOperateType(16);
                        content.setFromWhere(mFromWhere);
                        OttoBus.getInstance().post(content);

                        if (mOnCommentListener != null) {
                            mOnCommentListener.onCommentSucceed(mCommentType, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    UserCommentContent content = new UserCommentContent();
                    content.setCommentID(Integer.parseInt(mContentId));
                    content.setNickname(mUser.getName());
                    content.setContent(commentContent);
                    content.setTime(System.currentTimeMillis());
                    content.setReplayUserID(mUserId);
                    content.setStatus(2);
                    if (mMsgType == 3) {
                        content.setOldNickname("");
                    } else if (mMsgType == 4) {
                        content.setOldNickname(mReplyedUserName);
                    }
                    String uuid = UUID.randomUUID().toString();
                    uuid = uuid.replace("-", "");
                    content.setClientUuid(uuid.toUpperCase());
                    content.setCache(true);
                    content.setOperateType(16);
                    content.setFromWhere(mFromWhere);
                    OttoBus.getInstance().post(content);

                    if (mOnCommentListener != null) {
                        mOnCommentListener.onCommentFailed(mCommentType, "");
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("BPC_BCId", mContentId);
                    map.put("BPCCContent", commentContent);
                    map.put("BPCUserId", mUserId);
                    // BPCReplyedId is always sent. Example: type 4 sends mMsgID in any host; type
                    // 3 sends mMsgID inside CommentActivity but 0 elsewhere, so a type 3 reply
                    // from UserCommentActivity sends 0.
                    if (mMsgType == 4) {
                        if (mContext instanceof CommentActivity) {
                            map.put("BPCReplyedId", mMsgID);
                        } else {
                            map.put("BPCReplyedId", mMsgID);
                        }

                    } else {
                        if (mContext instanceof CommentActivity) {
                            map.put("BPCReplyedId", mMsgID);
                        } else {
                            map.put("BPCReplyedId", 0);
                        }
                    }

                    return encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(stringRequest);
        } else {
            // Offline: only the cached copy is posted; the listener is not called.
            UserCommentContent content = new UserCommentContent();
            content.setCommentID(Integer.parseInt(mContentId));
            content.setNickname(mUser.getName());
            content.setContent(commentContent);
            content.setTime(System.currentTimeMillis());
            content.setReplayUserID(mUserId);
            content.setStatus(2);
            if (mMsgType == 3) {
                content.setOldNickname("");
            } else if (mMsgType == 4) {
                content.setOldNickname(mReplyedUserName);
            }
            String uuid = UUID.randomUUID().toString();
            uuid = uuid.replace("-", "");
            content.setClientUuid(uuid.toUpperCase());
            content.setCache(true);
            content.setOperateType(16);
            content.setFromWhere(mFromWhere);
            OttoBus.getInstance().post(content);
        }
    }

    /**
     * 梦享动态/戏精得评论
     *
     * @param dynamicID
     * @param commentContent
     */
    private void commentDynamic(final long dynamicID, final String commentContent) {
        hideSoftKeyBoard();

        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest stringRequest = new MxrRequest(Request.Method.POST, URLS.PUBLISH_DYNAMIC_COMMENT, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        // The cached copy uses the dynamic id from the arguments and the local
                        // user's name and avatar, with zero praise and not praised.
                        if (mContext instanceof DynamicDetailActivity) {
                            DynamicComment comment = new DynamicComment();
                            comment.setDynamicID(mDynamicID);
                            comment.setUserID(mUserId);
                            comment.setUsername(mUser.getName());
                            comment.setUserAvatar(mUser.getImagePath());
                            comment.setCreateTime(System.currentTimeMillis());
                            comment.setContent(commentContent);
                            comment.setPraiseNum(0);
                            comment.setIsPraise(false);
                            comment.setCache(true);
                            comment.setOperateType(9);
                            OttoBus.getInstance().post(comment);
                        }
                        return;
                    }
                    // Success: every field, including user name and avatar, comes from the
                    // decrypted body; missing keys give 0, false or the helper's default for
                    // strings.
                    String body = Cryption.decryption(response.optString("Body"));
                    try {
                        JSONObject jsonObject = new JSONObject(body);

                        DynamicComment comment = new DynamicComment();
                        comment.setCommentID(jsonObject.optInt("id"));
                        comment.setDynamicID(jsonObject.optInt("dynamicId"));
                        comment.setUserID(jsonObject.optInt("userId"));
                        comment.setUsername(JSONObjectHelper.optString(jsonObject, "userName"));
                        comment.setUserAvatar(JSONObjectHelper.optString(jsonObject, "userLogo"));
                        comment.setCreateTime(jsonObject.optLong("createTime"));
                        comment.setContent(JSONObjectHelper.optString(jsonObject, "content"));
                        comment.setPraiseNum(jsonObject.optInt("praiseNum"));
                        comment.setSrcUserID(jsonObject.optInt("srcUserId"));
                        comment.setSrcUsername(JSONObjectHelper.optString(jsonObject, "srcUserName"));
                        comment.setSrcCommentID(jsonObject.optInt("srcId"));
                        comment.setSrcContent(JSONObjectHelper.optString(jsonObject, "srcContent"));
                        comment.setIsPraise(jsonObject.optBoolean("hasPraised"));
                        OttoBus.getInstance().post(comment);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    if (mContext instanceof DynamicDetailActivity) {
                        DynamicComment comment = new DynamicComment();
                        comment.setDynamicID(mDynamicID);
                        comment.setUserID(mUserId);
                        comment.setUsername(mUser.getName());
                        comment.setUserAvatar(mUser.getImagePath());
                        comment.setCreateTime(System.currentTimeMillis());
                        comment.setContent(commentContent);
                        comment.setPraiseNum(0);
                        comment.setIsPraise(false);
                        comment.setCache(true);
                        comment.setOperateType(9);
                        OttoBus.getInstance().post(comment);
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    // The body sends the local user's name and avatar along with the content.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("dyId", dynamicID);
                    map.put("userId", mUserId);
                    map.put("userName", mUser.getName());
                    map.put("userLogo", mUser.getImagePath());
                    map.put("content", commentContent);

                    return this.encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(stringRequest);
        } else {
            if (mContext instanceof DynamicDetailActivity) {
                DynamicComment comment = new DynamicComment();
                comment.setDynamicID(mDynamicID);
                comment.setUserID(mUserId);
                comment.setUsername(mUser.getName());
                comment.setUserAvatar(mUser.getImagePath());
                comment.setCreateTime(System.currentTimeMillis());
                comment.setContent(commentContent);
                comment.setPraiseNum(0);
                comment.setIsPraise(false);
                comment.setCache(true);
                comment.setOperateType(9);
                OttoBus.getInstance().post(comment);
            }
        }

        Toast.makeText(mContext, getString(R.string.comment_success)
                , Toast.LENGTH_SHORT).show();
    }

    /**
     * 回复梦享动态评论以及梦享动态二级回复
     *
     * @param dynamicID
     * @param commentContent
     */

    private void replyDynamicComment(final long dynamicID, final String commentContent) {
        hideSoftKeyBoard();

        if (MethodUtil.getInstance().checkNetwork(mContext)) {
            MxrRequest stringRequest = new MxrRequest(Request.Method.POST, URLS.REPLY_DYNAMIC_COMMENT, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // Error response: the listener is called for any host, but the cached copy is
                    // built only in DynamicDetailActivity, with its source fields taken from that
                    // activity's current comment.
                    if (ResponseHelper.isErrorResponse(response, mContext)) {
                        if (mOnCommentListener != null) {
                            mOnCommentListener.onCommentFailed(mCommentType, ResponseHelper.getResponseHeader(response).getErrMsg());
                        }
                        if (mContext instanceof DynamicDetailActivity) {
                            DynamicComment comment = new DynamicComment();
                            comment.setDynamicID(mDynamicID);
                            comment.setUserID(mUserId);
                            comment.setUsername(mUser.getName());
                            comment.setUserAvatar(mUser.getImagePath());
                            comment.setCreateTime(System.currentTimeMillis());
                            comment.setContent(commentContent);
                            comment.setPraiseNum(0);
                            // getItemDynamicComment is called again for each field, so all four
                            // values come from whatever item the activity holds at this moment.
                            comment.setSrcUserID(((DynamicDetailActivity) mContext).getItemDynamicComment().getUserID());
                            comment.setSrcUsername(((DynamicDetailActivity) mContext).getItemDynamicComment().getUsername());
                            comment.setSrcCommentID(((DynamicDetailActivity) mContext).getItemDynamicComment().getCommentID());
                            comment.setSrcContent(((DynamicDetailActivity) mContext).getItemDynamicComment().getContent());
                            comment.setIsPraise(false);
                            comment.setCache(true);
                            comment.setOperateType(10);
                            OttoBus.getInstance().post(comment);
                        }
                        return;
                    }
                    String body = Cryption.decryption(response.optString("Body"));
                    try {
                        JSONObject jsonObject = new JSONObject(body);

                        DynamicComment comment = new DynamicComment();
                        comment.setCommentID(jsonObject.optInt("id"));
                        comment.setDynamicID(jsonObject.optInt("dynamicId"));
                        comment.setUserID(jsonObject.optInt("userId"));
                        comment.setUsername(JSONObjectHelper.optString(jsonObject, "userName"));
                        comment.setUserAvatar(JSONObjectHelper.optString(jsonObject, "userLogo"));
                        comment.setCreateTime(jsonObject.optLong("createTime"));
                        comment.setContent(JSONObjectHelper.optString(jsonObject, "content"));
                        comment.setPraiseNum(jsonObject.optInt("praiseNum"));
                        comment.setSrcUserID(jsonObject.optInt("srcUserId"));
                        comment.setSrcUsername(JSONObjectHelper.optString(jsonObject, "srcUserName"));
                        comment.setSrcCommentID(jsonObject.optInt("srcId"));
                        comment.setSrcContent(JSONObjectHelper.optString(jsonObject, "srcContent"));
                        comment.setIsPraise(jsonObject.optBoolean("hasPraised"));
                        OttoBus.getInstance().post(comment);
                        if (mOnCommentListener != null) {
                            mOnCommentListener.onCommentSucceed(mCommentType, commentContent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MXRDebug.print("error");
                    // On a network failure the listener is called only inside this host check, so
                    // other hosts get neither an event nor a callback.
                    if (mContext instanceof DynamicDetailActivity) {
                        DynamicComment comment = new DynamicComment();
                        comment.setDynamicID(mDynamicID);
                        comment.setUserID(mUserId);
                        comment.setUsername(mUser.getName());
                        comment.setUserAvatar(mUser.getImagePath());
                        comment.setCreateTime(System.currentTimeMillis());
                        comment.setContent(commentContent);
                        comment.setPraiseNum(0);
                        comment.setSrcUserID(((DynamicDetailActivity) mContext).getItemDynamicComment().getUserID());
                        comment.setSrcUsername(((DynamicDetailActivity) mContext).getItemDynamicComment().getUsername());
                        comment.setSrcCommentID(((DynamicDetailActivity) mContext).getItemDynamicComment().getCommentID());
                        comment.setSrcContent(((DynamicDetailActivity) mContext).getItemDynamicComment().getContent());
                        comment.setIsPraise(false);
                        comment.setCache(true);
                        comment.setOperateType(10);
                        OttoBus.getInstance().post(comment);
                        if (mOnCommentListener != null) {
                            mOnCommentListener.onCommentFailed(mCommentType, "");
                        }
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("dyId", dynamicID);
                    map.put("userId", mUserId);
                    map.put("userName", mUser.getName());
                    map.put("userLogo", mUser.getImagePath());
                    map.put("content", commentContent);
                    // Source fields depend on the host: DynamicDetailActivity's current comment,
                    // NewMessageCenterActivity's current reply, or CommentActivity's current item
                    // when both its fragment and item are present; any other host sends no src
                    // keys. They are read when Volley builds the body, not when send was tapped.
                    if (mContext instanceof DynamicDetailActivity) {
                        map.put("srcUserId", ((DynamicDetailActivity) mContext).getItemDynamicComment().getUserID());
                        map.put("srcUserName", ((DynamicDetailActivity) mContext).getItemDynamicComment().getUsername());
                        map.put("srcContent", ((DynamicDetailActivity) mContext).getItemDynamicComment().getContent());
                        map.put("srcId", ((DynamicDetailActivity) mContext).getItemDynamicComment().getCommentID());
                    }
                    if (mContext instanceof NewMessageCenterActivity) {
                        Reply reply = ((NewMessageCenterActivity) mContext).getReplyFragment().getCurrentItem();
                        map.put("srcUserId", reply.getmReplayerID());
                        map.put("srcUserName", reply.getmReplyerNickName());
                        map.put("srcContent", reply.getmContent());
                        map.put("srcId", reply.getmMsgId());
                    }
                    if (mContext instanceof CommentActivity) {
                        CommentDreamMomentsFragment commentDreamMomentsFragment = ((CommentActivity) mContext).getCommentDreamMomentsFragment();
                        if (commentDreamMomentsFragment != null) {
                            CommentModel commentModel = commentDreamMomentsFragment.getCurrentItem();
                            if (commentModel != null) {
                                // The user id is read from the model's field directly, while the
                                // other values go through getters.
                                map.put("srcUserId", commentModel.replierUserId);
                                map.put("srcUserName", commentModel.getReplyerNickName());
                                map.put("srcContent", commentModel.getReplyedContent());
                                map.put("srcId", commentModel.getCommentId());
                            }
                        }
                    }

                    return this.encryptionBody(map);
                }
            };
            VolleyManager.getInstance().addRequest(stringRequest);
        } else {
            // Offline: cached copy only for DynamicDetailActivity, and the listener is not called.
            if (mContext instanceof DynamicDetailActivity) {
                DynamicComment comment = new DynamicComment();
                comment.setDynamicID(mDynamicID);
                comment.setUserID(mUserId);
                comment.setUsername(mUser.getName());
                comment.setUserAvatar(mUser.getImagePath());
                comment.setCreateTime(System.currentTimeMillis());
                comment.setContent(commentContent);
                comment.setPraiseNum(0);
                comment.setSrcUserID(((DynamicDetailActivity) mContext).getItemDynamicComment().getUserID());
                comment.setSrcUsername(((DynamicDetailActivity) mContext).getItemDynamicComment().getUsername());
                comment.setSrcCommentID(((DynamicDetailActivity) mContext).getItemDynamicComment().getCommentID());
                comment.setSrcContent(((DynamicDetailActivity) mContext).getItemDynamicComment().getContent());
                comment.setIsPraise(false);
                comment.setCache(true);
                comment.setOperateType(10);
                OttoBus.getInstance().post(comment);
            }
        }
    }

    /*
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard() {
        if (null == mImm) {
            mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mImm.hideSoftInputFromWindow(mEditTextCommentText.getWindowToken(), 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    /**
     * 关闭弹窗后保存未输入完的评论内容
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only these three host types keep a draft; other hosts lose the text on dismiss.
        if (mContext instanceof MessagePushContentActivity) {
            String content = mEditTextCommentText.getText().toString();
            if (commentSucceed) {//评论成功的话不需要保存
                content = "";
            }
            ((MessagePushContentActivity) mContext).setCommentText(content);
        }
        if (mContext instanceof BookCommentActivity) {
            String content = mEditTextCommentText.getText().toString();
            if (commentSucceed) {//评论成功的话不需要保存
                content = "";
            }
            ((BookCommentActivity) mContext).setCommentText(content);
        }
        if (mContext instanceof UserCommentActivity) {
            String content = mEditTextCommentText.getText().toString();
            if (commentSucceed) {//评论成功的话不需要保存
                content = "";
            }
            ((UserCommentActivity) mContext).setCommentText(content);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 108 for the topic request is handled. data is read without a null check, so
        // that result must carry an Intent.
        if (requestCode == PublishDynamicActivity.GET_TOPIC_REQUEST_CODE && resultCode == 108) {//添加话题
            Topic topic = (Topic) data.getSerializableExtra("topic");
            if (topic == null) {
                return;
            }
            // Appends the topic name without its first character to the end of the text, whatever
            // the cursor position; the name needs at least one character, because substring(1, 0)
            // throws.
            StringBuilder builder = new StringBuilder();
            builder.append(mEditTextCommentText.getText().toString())
                    .append(topic.getName().substring(1, topic.getName().length()));
            // The selection end is at most the old length, so adding name length minus one never
            // passes the new length. Example: text "hi " with cursor 3 and topic name "Xabc" gives
            // "hi abc" with cursor 6.
            int select = mEditTextCommentText.getSelectionEnd();
            select += topic.getName().length() - 1;
            mEditTextCommentText.setText(builder);
            mEditTextCommentText.setSelection(select);
        }
        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callbacks for send outcomes: success content is the typed text for types 0 and 6 and ""
     * otherwise; error_msg is the server message on an error header and "" on network failure.
     */
    public interface OnCommentListener {
        void onCommentSucceed(int commentType, String content);

        void onCommentFailed(int commentType, String error_msg);
    }
}
