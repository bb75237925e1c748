/*
 * Extends WebsiteViewDialog so that a loaded page can call into the app and receive user and
 * upload data. initView exposes a Jump instance as "JUMP" and another as "LOAD", and a Common
 * instance as "COMMON". Each onStart pushes the logged-in user id and any pending upload result
 * into the page through javascript: URLs. The bridge methods run on a WebView background thread,
 * so those that touch views or dialogs post their work through runOnUiThread on mContext cast to
 * Activity, and they rely on mContext being an Activity.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.TagListManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookTag;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.upload.DIYBookSource;

/**
 * 可对任意URL进行webview加载的界面
 */
public class BannerWebDialog extends WebsiteViewDialog {

    /**
     * Holds the last javascript: URL that onStart loaded; nothing else writes it.
     */
    private String mUrl;

    public BannerWebDialog(Context context, String url) {
        super(context, url);
    }

    public BannerWebDialog(Context context, String url, String defaultTitle) {
        super(context, url, defaultTitle);
    }

    public BannerWebDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();

        //添加JS回调接口
        mWebView.addJavascriptInterface(new Jump(), "JUMP");
        mWebView.addJavascriptInterface(new Common(), "COMMON");
        mWebView.addJavascriptInterface(new Jump(), "LOAD");
    }

    @Override
    protected void onStart() {
        super.onStart();

        //通知JS当前用户信息
        int userId = MXRDBManager.getInstance(getContext()).getLoginUserID();
        // onStart runs on every show, so the id is sent again each time; for example id 42 becomes
        // "javascript:SetUserID('42')", with the number passed as a quoted string.
        if (MethodUtil.getInstance().isUserLogin(mContext)) {
            mUrl = String.format("javascript:SetUserID('%d')", userId);
            mWebView.loadUrl(mUrl);
        }

        //通知JS当前上传作品的信息

        if (DIYBookSource.getInstance().getGuid() != null) {
            mUrl = URLS.JYS_UPLOAD_SUCCESS + DIYBookSource.getInstance().getSourceContent();
            mWebView.loadUrl(mUrl);
            DIYBookSource.getInstance().resetData();
        }
    }

    public class Common {

        @JavascriptInterface
        public void needLogin() {
            User user = MXRDBManager.getInstance(getContext()).getUserIfExist();
            // The prompt appears only when no user is stored or the stored id is 0; a logged-in
            // user gets no response.
            if (user == null || user.getUserID() == 0) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Built on the UI thread because this bridge call arrives on a WebView thread;
                // confirm opens LoginActivity with type 1 and a slide-up animation, and cancel
                // only closes the prompt.
                final MaterialDialog materialDialog = MaterialDialogUtil.getDialogCtrlView(getContext());
                materialDialog.setCancelable(false);
                materialDialog.setContent(R.string.competition_after_login);
                materialDialog.setActionButton(DialogAction.POSITIVE, getContext().getResources().getText(R.string.confirm_message));
                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("type", 1);
                        getContext().startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.anim_login_up, 0);
                        materialDialog.dismiss();
                    }
                });

                materialDialog.setActionButton(DialogAction.NEGATIVE, getContext().getResources().getText(R.string.cancel_message));
                materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
                materialDialog.show();
                    }
                });
            }
        }

    }

    //定义JS要调用的内部类
    public class Jump {

        @JavascriptInterface
        public void goToDIY() {
            // Opens the book list for tag 10000, taking its name from TagListManager and falling
            // back to the diybooks string when that tag is not loaded.
            Intent intent = new Intent(getContext(), BooksActivity.class);
            intent.putExtra("tagId", String.valueOf(10000));
            BookTag tag = TagListManager.getInstance(getContext()).getBookTagById(10000);
            if (tag != null) {
                intent.putExtra("tagName", tag.getTagName());
            } else {
                intent.putExtra("tagName", mContext.getResources().getString(R.string.diybooks));
            }
            intent.putExtra("download_source_type", 4);
            getContext().startActivity(intent);

        }

        @JavascriptInterface
        public void goToDIY(String message) {

        }

        @JavascriptInterface
        public int getUserID() {
            // The value is returned to the page synchronously as the JavaScript call's result.
            return MXRDBManager.getInstance(getContext()).getLoginUserID();
        }

        @JavascriptInterface
        public void goToBookDetail(String bookGuid) {
            // The detail lookup completes through this callback; the activity opens with the GUID
            // from the returned book, and a null book or a failed request does nothing.
            BookDetailUtils.BookDetail callBack = new BookDetailUtils.BookDetail() {
                @Override
                public void onDetailSuccess(Book mBook) {
                    if (mBook == null) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("bookGUID", mBook.getGUID());
                    intent.putExtra("download_source_type", 11);
                    getContext().startActivity(intent);
                }

                @Override
                public void onDetailFailed(VolleyError error) {

                }
            };
            BookDetailUtils.getBookDetail(bookGuid, callBack, false);
        }

        @JavascriptInterface
        public void reload() {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.reload();
                    mWebView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.clearHistory();
                        }
                    }, 1000);

                }
            });
        }

    }
}
