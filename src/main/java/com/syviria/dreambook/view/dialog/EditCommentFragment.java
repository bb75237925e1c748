/*
 * onAttach keeps the context, onCreate reads the arguments and onCreateView wires up the input. A
 * tap on send locks the input and calls sendComment, which builds one BookComment. Depending on
 * the network state and on the server's answer, that comment ends in post or in postCached. Both
 * routes post the comment on OttoBus, show the same success toast and close the dialog, so the
 * user sees success even when the comment was only cached.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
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
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.databinding.EditCommentLayoutBinding;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BookComment;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Writes a comment on a book, with a star grade when the user has not graded the book yet.
 * Arguments: "guid", "commentType", "fromwhere" (the host that handles the result), "isGrade" and
 * "gradeStar". The new comment is posted on OttoBus tagged with fromwhere; when it cannot be sent
 * it is posted as a cached comment (isCache) that the host queues for upload.
 */
public class EditCommentFragment extends DialogFragment {

    /**
     * Set in onAttach and used for the database, the network check, the star view and the toasts.
     */
    private Context mContext;
    private EditCommentLayoutBinding mBinding;
    /**
     * Read from the "guid" argument. onCreate calls getArguments() without a null check, so the
     * caller must set arguments before the dialog is shown.
     */
    private String mBookGuid;
    /**
     * Defaults to an empty string. It is copied into the comment so that OttoBus subscribers can
     * tell which host it is for.
     */
    private String mFromWhere;
    /**
     * True when the user has already graded the book.
     */
    private boolean mIsGrade;

    public static EditCommentFragment newInstance() {
        return new EditCommentFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when it is called before the dialog is created, which is why
        // it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.Comment_Dialog);
        Bundle bundle = getArguments();
        mBookGuid = bundle.getString("guid");
        mFromWhere = bundle.getString("fromwhere", "");
        mIsGrade = bundle.getBoolean("isGrade", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The keyboard opens together with the dialog, and the window resizes so that the input
        // box stays above the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mBinding = EditCommentLayoutBinding.inflate(inflater, container, false);
        // A book is graded only once.
        if (mIsGrade) {
            mBinding.llStar.setVisibility(View.GONE);
        } else {
            // The grade starts at zero stars, so sending without a tap on the stars sends 0.
            mBinding.svGrade.setStarFillCount(mContext, 0);
        }
        // Send stays disabled until the box holds text that is not blank.
        mBinding.tvSend.setEnabled(false);
        mBinding.etEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so input of spaces only keeps send disabled.
                mBinding.tvSend.setEnabled(s.toString().trim().length() > 0);
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mBinding.tvCancel.setOnClickListener(close);
        // A tap on the blank area closes the dialog just as cancel does.
        mBinding.viewBlank.setOnClickListener(close);
        mBinding.tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mBinding.etEditComment.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // The server grades from 0 to 10, two points a star.
                    mBinding.tvSend.setEnabled(false);
                    mBinding.etEditComment.setEnabled(false);
                    // For example, 4 stars send 8, and a book that is already graded sends 0. Both
                    // controls stay disabled from here on because every route of sendComment
                    // closes the dialog, which blocks a second send while the request runs.
                    sendComment(content, mIsGrade ? 0 : mBinding.svGrade.getFillStars() * 2);
                }
            }
        });
        // Focus moves into the box so that the keyboard types into it.
        mBinding.etEditComment.requestFocus();
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, as high as the box, the stars and the buttons need; unset, the window is too small to show them.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void sendComment(final String content, final int starNum) {
        // The logged-in user id fills both the UserID and the LoginUserId of the comment.
        final int userId = MXRDBManager.getInstance(mContext).getLoginUserID();
        final User user = MXRDBManager.getInstance(mContext).getUserIfExist();
        // A random UUID without its dashes, in upper case, which makes 32 hex characters. It is
        // sent as BCClientId and also stored on the local comment, so both carry the same id.
        final String clientUuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        final BookComment bookComment = new BookComment();
        bookComment.setBookGUID(mBookGuid);
        bookComment.setUserID(userId);
        bookComment.setLoginUserId(userId);
        bookComment.setUserAvatar(user.getImagePath());
        bookComment.setNickname(user.getName());
        bookComment.setContent(content);
        bookComment.setStarNum(starNum);
        bookComment.setTime(System.currentTimeMillis());
        bookComment.setZan(false);
        bookComment.setZanCount(0);
        bookComment.setCommentCount(0);
        bookComment.setStatus(2);
        bookComment.setClientUuid(clientUuid);
        bookComment.setOperateType(14);
        bookComment.setFromWhere(mFromWhere);

        // When there is no network, no request is made and the comment is posted straight away as
        // a cached comment.
        if (!MethodUtil.getInstance().checkNetwork(mContext)) {
            postCached(bookComment);
            return;
        }
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COMMENT_BOOK_MOBILE, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An error response is handled the same way as being offline: the comment is
                // cached.
                if (ResponseHelper.isErrorResponse(response)) {
                    postCached(bookComment);
                    return;
                }
                try {
                    // Body is decrypted and then parsed, and BCId is taken as the comment's id. If
                    // parsing fails, the id stays unset, but the comment is still posted as sent
                    // rather than cached.
                    JSONObject body = new JSONObject(Cryption.decryption(response.optString("Body")));
                    bookComment.setCommentID(body.optInt("BCId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                post(bookComment);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                postCached(bookComment);
            }
        }) {
            @Override
            public byte[] getBody() {
                // Volley calls this when it sends the request. The values come from the final
                // locals captured above.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("BCBookGuid", mBookGuid);
                map.put("BCUserId", userId);
                map.put("BCContent", content);
                map.put("BCClientId", clientUuid);
                map.put("starNum", starNum);
                return encryptionBody(map);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    private void postCached(BookComment bookComment) {
        // The cache flag is the only difference between this route and post.
        bookComment.setCache(true);
        post(bookComment);
    }

    private void post(BookComment bookComment) {
        // Subscribers receive the BookComment itself, including its fromWhere and cache flag.
        OttoBus.getInstance().post(bookComment);
        Toast.makeText(mContext, R.string.comment_success, Toast.LENGTH_SHORT).show();
        // Allows state loss because the network reply can arrive after the activity has saved its
        // state.
        dismissAllowingStateLoss();
    }
}
