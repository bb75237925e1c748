/*
 * Shows a message page inside a WebView and lets the user post a reply to it. onCreate takes the
 * message id from the "para=" query value of the URL, decrypts it and keeps it in mMsgId, then
 * loads the page with the RequestHelper headers. sendComment checks the input, login and network,
 * then posts the encrypted reply. On success it clears the input and reloads the page so the page
 * can be fetched again. Back walks the page history before closing.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The message page of a store word link ("MessageUrl" extra). The message id is the encrypted
 * "para=" value of that URL; a comment typed below is sent as a reply to that message.
 */
public class WordLinkActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This request code is passed to the login dialog when an unsigned user tries to comment.
     */
    private static final int LOGIN_REQUEST = 1;
    private WebView mWebView;
    private EditText mCommentText;
    private TextView mTitle;
    /**
     * The decrypted message id, sent as "messageId" in each reply.
     */
    private String mMsgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        mCommentText = (EditText) findViewById(R.id.tv_comment_text);
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });

        String url = getIntent().getStringExtra("MessageUrl");
        if (url != null) {
            // Example: for "...?para=AbC&x=1" the text after "para=" is "AbC&x=1". It is cut at
            // the first "&" to "AbC" before decrypting. With no "&", the rest of the URL is used.
            int start = url.indexOf("para=");
            if (start != -1) {
                String para = url.substring(start + 5);
                int end = para.indexOf("&");
                mMsgId = Cryption.decryption(end == -1 ? para : para.substring(0, end));
            }
            // The page is loaded whether or not a "para=" value was found.
            mWebView.loadUrl(url, RequestHelper.getHeader());
        }
    }

    @Override
    public void onClick(View v) {
        // btn_comment sends, iv_close finishes at once, and anything else is the toolbar
        // navigation icon, which goes back.
        int id = v.getId();
        if (id == R.id.btn_comment) {
            sendComment();
        } else if (id == R.id.iv_close) {
            finish();
        } else {
            onBackPressed();
        }
    }

    private void sendComment() {
        // The text is trimmed, so input made only of spaces counts as empty and is refused.
        final String content = mCommentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.do_not_send_empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks run in order: empty text, then login, then network. No request is built until
        // all three pass, and each failure shows its own message.
        if (!MethodUtil.getInstance().isUserLogin(this)) {
            MaterialDialogUtil.showLoginDialog(this, LOGIN_REQUEST, getString(R.string.need_login_message));
            return;
        }
        if (!MethodUtil.getInstance().checkNetwork(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The user and device ids are read at send time. They are final so the getBody override
        // below can capture them.
        final int userId = MXRDBManager.getInstance(this).getLoginUserID();
        final String deviceId = DBUserManager.getInstance().getDeviceId(this, String.valueOf(userId));
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.REPLY_MESSAGE, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On an error response the typed text stays, so the user can send again.
                        if (ResponseHelper.isErrorResponse(response, WordLinkActivity.this)) {
                            return;
                        }
                        mCommentText.setText("");
                        Toast.makeText(WordLinkActivity.this, R.string.comment_success, Toast.LENGTH_SHORT).show();
                        // The reload lets the page be fetched again after the reply is accepted.
                        mWebView.reload();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WordLinkActivity.this, R.string.comment_failed_check_network, Toast.LENGTH_SHORT).show();
            }
        }) {
            // The request body is the four reply fields, passed through encryptionBody instead of
            // being sent as plain parameters.
            @Override
            public byte[] getBody() {
                HashMap<String, Object> vals = new HashMap<String, Object>();
                vals.put("messageId", mMsgId);
                vals.put("userId", userId);
                vals.put("deviceId", deviceId);
                vals.put("replyContent", content);
                return encryptionBody(vals);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history and closes only when none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
