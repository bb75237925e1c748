/*
 * Shows the logged-in user's friends and, once one is picked and confirmed, opens
 * LetterPushContentActivity to share with that friend. onCreate reads the login user id, name,
 * type and device id from the local databases and the image path from the intent. initData then
 * reads the share type from the StoreBook extra and, when the network is up, requests the friend
 * list. Tapping a row opens a confirm dialog; confirming requests the user's private letter list,
 * picks the conversation with that friend, starts the letter screen with its id and closes this
 * screen. Both requests send ids encrypted in the query and decrypt the reply's Body before
 * parsing it as a JSON array.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.FriendAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Friend;
import com.syviria.dreambook.model.Letter;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterFriendsActivity extends ToolbarActivity implements FriendAdapter.RecyItemListener {
    private FriendAdapter mFriendsAdapter;
    /**
     * The same list object is handed to FriendAdapter, so later loads update the rows by clearing
     * and refilling this list and then notifying the adapter.
     */
    private List<Friend> mFriendsList;
    private int mUserId = 0;
    private String mUserName = null;
    private int mUserType = 0;
    private String mDeviceId;
    private RecyclerView mRcyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private int mLetterFriendsPage = 1;
    /**
     * Taken from the StoreBook extra in initData and passed on unchanged as the shareType extra.
     */
    private int mShareType = 0;
    /**
     * Image path from the launching intent, forwarded as the image_path extra to the letter
     * screen.
     */
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_friends);
        MXRDBManager db = MXRDBManager.getInstance(this);
        mUserId = db.getLoginUserID();
        mUserName = db.getLoginUserName();
        mUserType = db.getLoginAccountType();
        mDeviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
        mFriendsList = new ArrayList<Friend>();
        mImagePath = getIntent().getStringExtra("image_path");
        // initView must run before initData because the friend-list reply sets its adapter on
        // mRcyclerView.
        initView();
        initData();
    }


    private void initView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRcyclerView = (RecyclerView) findViewById(R.id.lv_friends_list);
        mRcyclerView.setLayoutManager(mLinearLayoutManager);
    }

    private void initData() {
        // The StoreBook extra is read before the network check, so mShareType is set even when no
        // request is sent.
        StoreBook tempBook = (StoreBook) getIntent().getSerializableExtra("StoreBook");
        mShareType = tempBook.getSdkShareType();
        // Without a network a toast is shown and no request is made, so the list stays empty.
        if (!MethodUtil.getInstance().checkNetwork(this)) {
            Toast.makeText(this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            return;
        }
        initFriendsData();
    }
    private void initFriendsData() {
        // The numeric user id is turned into a string, encrypted and sent as the u query
        // parameter.
        String mIdStr = Cryption.encryptionToStr(mUserId + "", true);
        String url = URLS.FRIEND_LIST + "?u=" + mIdStr;
        MxrRequest request = new MxrRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // When ResponseHelper reports an error, the current list and adapter are left
                // untouched.
                if (ResponseHelper.isErrorResponse(result, LetterFriendsActivity.this))
                    return;
                String bodyStr = result.optString("Body");
                // The list is cleared before parsing. If the JSON is malformed the exception is
                // only printed, and the rows parsed before it are kept.
                mFriendsList.clear();
                bodyStr = Cryption.decryption(bodyStr);

                try {
                    JSONArray dataArray = new JSONArray(bodyStr);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject tempData = dataArray.optJSONObject(i);
                        // optInt and optString give 0 or an empty string for missing keys rather
                        // than throwing.
                        Friend tempFriend = new Friend(tempData.optInt("userId"),
                                tempData.optString("userName"), tempData.optString("userIcon"));

                        mFriendsList.add(tempFriend);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty reply sets no adapter, so the RecyclerView stays blank. The first
                // non-empty reply creates the adapter and registers this activity for item clicks;
                // later ones only refresh it.
                if (mFriendsList.size() > 0) {
                    if (mFriendsAdapter == null) {
                        mFriendsAdapter = new FriendAdapter(LetterFriendsActivity.this, mFriendsList);
                        mFriendsAdapter.setmRecyItemListener(LetterFriendsActivity.this);
                        mRcyclerView.setAdapter(mFriendsAdapter);
                    } else {
                        mFriendsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged and the screen keeps whatever it already shows.
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * userId is the chosen friend. The request is made for the logged-in user (mUserId) and this
     * device, and the friend's id only picks a conversation from the reply. The dialog passed in
     * is dismissed once the next screen has been started.
     */
    private void getNewLetterDataFromServer(final MaterialDialog dialog, final int userId) {
        String userIdStr = Cryption.encryptionToStr(mUserId + "", true);
        String deviceId = Cryption.encryptionToStr(mDeviceId + "", true);
        String url = URLS.PRIVATE_LETTER_LIST + "?user_id=" + userIdStr + "&device_id=" + deviceId;
        MxrRequest request = new MxrRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // An error response is treated as having no conversation with this friend. The
                // letter screen opens with MessageListID "0" and with the shareType extra.
                if (ResponseHelper.isErrorResponse(result, LetterFriendsActivity.this)) {
                    //与当前所选好友无私信
                    Intent intent = new Intent(LetterFriendsActivity.this, LetterPushContentActivity.class);
                    intent.putExtra("MessageListID", "0");
                    intent.putExtra("image_path", mImagePath);
                    intent.putExtra("receiver_id", userId);
                    intent.putExtra("shareType", mShareType);
                    startActivity(intent);
                    dialog.dismiss();
                    LetterFriendsActivity.this.finish();
                    return;
                }
                String bodyStr = result.optString("Body");
                List<Letter> mLetters = new ArrayList<Letter>();
                bodyStr = Cryption.decryption(bodyStr);
                try {
                    JSONArray dataArray = new JSONArray(bodyStr);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.optJSONObject(i);
                        Letter mLetter = new Letter(
                                data.optInt("messageListID"),
                                data.optString("senderName"),
                                data.optString("senderIcon"),
                                data.optString("lastestTime"),
                                data.optString("lastestContent"),
                                1,
                                data.optInt("senderId"),
                                data.optInt("receiverId"),
                                data.optString("receiverName"),
                                data.optString("receiverIcon"));

                        mLetters.add(mLetter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The first letter whose sender or receiver is the friend wins; with no match
                // messageListID stays 0, the same as the error path. For example, letters (id 42,
                // sender 5, receiver 9) and (id 7, sender 9, receiver 5) with friend 9 give "42".
                int messageListID = 0;
                for (int i = 0; i < mLetters.size(); i++) {
                    if (userId == mLetters.get(i).getmSenderId() || userId == mLetters.get(i).getmReceiverId()) {
                        messageListID = mLetters.get(i).getmMessageListID();
                        break;
                    }
                }

                Intent intent = new Intent(LetterFriendsActivity.this, LetterPushContentActivity.class);
                // The id travels as a String, while receiver_id stays an int.
                intent.putExtra("MessageListID", messageListID + "");
                intent.putExtra("image_path", mImagePath);
                intent.putExtra("receiver_id", userId);
                intent.putExtra("shareType", mShareType);
                startActivity(intent);
                dialog.dismiss();
                // Finishing removes the friend picker from the back stack.
                LetterFriendsActivity.this.finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure only a log line is written, and the dialog remains shown.
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);

    }

    @Override
    public void onItemClickListener(View view, final int position) {
        // The dialog is not cancelable, so it closes only through its two buttons or when the
        // letter-list reply arrives.
        final MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(this);
        materialDialog.setCancelable(false);
        materialDialog.setContent(getString(R.string.share_for) + mFriendsList.get(position).getmUserName());
        materialDialog.setActionButton(DialogAction.POSITIVE, getResources().getText(R.string.edit_confirm));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog itself. The friend is looked up by the
                // captured position when the button is pressed.
                getNewLetterDataFromServer(materialDialog, mFriendsList.get(position).getmUserId());
            }
        });
        materialDialog.setActionButton(DialogAction.NEGATIVE, getResources().getText(R.string.login_no));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }
}
