/*
 * Shows a book's comment page inside a WebView and lets the page's scripts drive native actions.
 * Page scripts call the Comment bridge to open the reply dialog, ask for login, confirm deletions
 * or reload. Confirmed deletions go through delComment or delReply, which POST to the server and
 * reload the page on success. Links tapped in the page are not followed here but opened in
 * MessagePushContentActivity through goCommentDetail. After each finished load the view resizes
 * itself to the page's content height, and load errors swap in a bundled 404 page. The host
 * context is cast to Activity or BookDetailActivity, so it must be one.
 */
package com.syviria.dreambook.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.URLParse;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.dialog.DeleteCommentDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentWebView extends WebView {
    private String mBookGUID;
    private int mUserID;
    private Context mContext;
    /**
     * Comment count above which onPageFinished shows only five sixths of the content height.
     */
    private int MAX_ONE_PAGE = 7;
    /**
     * Bound to the thread that builds the view, normally the main thread; used to delay the resize
     * after a page finishes.
     */
    private Handler mHandler = new Handler();

    public CommentWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommentWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void setmUserID(int UserID) {
        mUserID = UserID;
    }

    public void setmBookGUID(String BookGUID) {
        mBookGUID = BookGUID;
    }

    /**
     * Replaces the context used for login checks and casts; later bridge calls cast it to Activity
     * or BookDetailActivity, so it must be one.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Scripts must run for the page to call back through the bridges added below.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        // The same methods are reachable from page scripts under both the COMMENT and LOAD names;
        // each name gets its own Comment instance, but both act on this view.
        this.addJavascriptInterface(new Comment(), "COMMENT");
        this.addJavascriptInterface(new Comment(), "LOAD");
        this.setWebViewClient(new CommentWebviewClient());
    }

    /**
     * Calls from page scripts arrive on a WebView background thread, which is why needLogin and
     * reload post their work through runOnUiThread.
     */
    public class Comment {
        @JavascriptInterface
        public void goComment(String bcID, String userName, String value) {
            // Logged-out users are sent to login; otherwise the host BookDetailActivity opens its
            // comment dialog in mode 2 with the text and comment id passed from the page.
            if (!MethodUtil.getInstance().isUserLogin(mContext)) {
                MethodUtil.getInstance().goLogin(getContext());
            } else {
                ((BookDetailActivity) getContext()).showCommentDialog(2, value, bcID);
            }
        }

        @JavascriptInterface
        public void needLogin() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodUtil.getInstance().goLogin(getContext());
                }
            });
        }

        @JavascriptInterface
        public void deleteComment(final int bcID, final int userID) {
            // Nothing is sent until the user confirms; the confirm click then calls delComment
            // with the ids the page supplied.
            final DeleteCommentDialog dialog = DeleteCommentDialog.newInstance();
            dialog.setContent(getResources().getString(R.string.delete_comments));
            dialog.setConfirmClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delComment(bcID, userID);
                }
            });
            dialog.show(((BookDetailActivity) mContext).getSupportFragmentManager(), "DeleteCommentDialog");
        }

        @JavascriptInterface
        public void deleteReply(final int replyID, final int userID) {
            // Same confirm flow as deleteComment, but with the reply prompt text and delReply.
            final DeleteCommentDialog dialog = DeleteCommentDialog.newInstance();
            dialog.setContent(getResources().getString(R.string.delete_reply));
            dialog.setConfirmClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delReply(replyID, userID);
                }
            });
            dialog.show(((BookDetailActivity) mContext).getSupportFragmentManager(), "DeleteCommentDialog");
        }

        @JavascriptInterface
        public void reload() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getUrl is the page now shown, so the same comment page is fetched again.
                    CommentWebView.this.loadUrl(getUrl());
                    // clearHistory keeps only the current entry, so it waits one second for the
                    // reloaded page to become current; back then cannot return to the copy from
                    // before the reload.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearHistory();
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * POSTs the delete to the comment-delete endpoint; Volley asks getBody for the body, which is
     * built there from the two ids and passed through encryptionBody.
     */
    public void delComment(final int bcID, final int userID) {
        String tag = URLS.COMMENT_COMMENT_DELETE;
        MxrRequest request = new MxrRequest(Request.Method.POST, tag,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Server-reported errors stop here and the page stays as it is; network failures
                // only reach the debug log below.
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    ResponseHelper.getResponseHeader(response);
                    return;
                }
                // WebView's own reload, not the bridge method, refetches the page so the deleted
                // comment disappears.
                CommentWebView.this.reload();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        }) {
            public byte[] getBody() {
                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("bcId", bcID);
                bodyMap.put("userId", userID);
                return encryptionBody(bodyMap);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Mirrors delComment against the reply-delete endpoint.
     */
    public void delReply(final int replyID, final int userID) {
        String tag = URLS.COMMENT_REPLY_DELETE;
        MxrRequest request = new MxrRequest(Request.Method.POST, tag,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    ResponseHelper.getResponseHeader(response);
                    return;
                }
                CommentWebView.this.reload();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        }) {
            public byte[] getBody() {
                Map<String, Object> bodyMap = new HashMap<String, Object>();
                // The reply id goes under the same bcId key that delComment uses.
                bodyMap.put("bcId", replyID);
                bodyMap.put("userId", userID);
                return encryptionBody(bodyMap);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }

    private class CommentWebviewClient extends WebViewClient {
        /**
         * Returning true keeps every link out of this view; the URL, with version and type added
         * by UrlHelper, opens in MessagePushContentActivity along with the link's userName query
         * value.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, String> userInfo = URLParse.URLRequest(url);
            String strUrl = UrlHelper.addVersionAndType(mContext, url);
            goCommentDetail(strUrl, userInfo.get("userName"), false);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only a load that has reached 100 progress triggers the resize, and the 500 ms delay
            // gives the page time to lay out before getContentHeight is read.
            if (getProgress() == 100) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Content height is scaled to screen pixels: for example 1200 at scale 1.5
                        // gives 1800.
                        int defaultHeight = (int) (getContentHeight() * getScale());
                        int height = defaultHeight;
                        if (getContext() instanceof BookDetailActivity) {
                            int commentCount = ((BookDetailActivity) getContext()).getCommentCount();
                            // With more than seven comments only five sixths is shown, so the same
                            // 1800 becomes 1500.
                            if (commentCount > MAX_ONE_PAGE) {
                                height = (int) (getContentHeight() * getScale() * 5 / 6);
                            }
                        }
                        // Full screen width; the parent must be a LinearLayout for these params to
                        // apply.
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                getResources().getDisplayMetrics().widthPixels, height);
                        setLayoutParams(p);
                    }
                }, 500);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Bundled fallback page shown in place of the failing one; history is cleared a second
            // later, as in reload, so back does not lead to the failed URL.
            String errorPath = "file:///android_asset/404.html";
            loadUrl(errorPath);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearHistory();
                }
            }, 1000);
        }
    }

    /**
     * isBook is passed on as the COMMENT_BOOK extra, while comment type and current page are fixed
     * at 2 for every link from this view.
     */
    private void goCommentDetail(String url, String userName, boolean isBook) {
        if (!MethodUtil.getInstance().isUserLogin(mContext)) {
            MethodUtil.getInstance().goLogin(getContext());
            return;
        } else {
            Intent messageIntent = new Intent(getContext(),
                    MessagePushContentActivity.class);
            messageIntent.putExtra("MessageUrl", url);
            messageIntent.putExtra(MessagePushContentActivity.COMMENT_BOOK, isBook);
            messageIntent.putExtra(MessagePushContentActivity.COMMENT_TYPE, 2);
            messageIntent.putExtra("replyedUserName", userName);
            messageIntent.putExtra("mCurrentPage", 2);
            getContext().startActivity(messageIntent);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Parents are told not to intercept by default so the page scrolls itself; on a drag while
        // the page sits at its top, the parent may intercept again so the outer container can
        // scroll.
        requestDisallowInterceptTouchEvent(true);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (getScrollY() == 0) {
                requestDisallowInterceptTouchEvent(false);
            } else {
                requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }
}
