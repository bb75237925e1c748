/*
 * Exposes methods that page script in a WebView can call to go back, ask the user to log in and
 * start a share. Every method acts on the Context given at construction. That Context is cast to
 * Activity for back navigation, so it has to be one.
 */
package com.syviria.dreambook.activity.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.share.ShareUtil;

public class BaseForJs {
    private Context context;
    /**
     * Request code handed to the login dialog, so the hosting screen can tell the login result
     * apart from other results.
     */
    private static final int LOGIN_REQUEST = 1;

    public BaseForJs(Context context) {
        this.context = context;
    }

    /**
     * webview 返回上级
     *
     */
    @JavascriptInterface
    public void goBack() {
        // Bridge calls arrive on a WebView background thread, so the back action is posted to a
        // Handler on the context's main looper instead of running here.
        Handler handler = new Handler(context.getMainLooper());

        handler.post(new Runnable() {
            public void run() {
                ((Activity)context).onBackPressed();
            }

        });
    }

    /**
     * 登录后才能进行后续操作，跳转到登录页面
     */
    @JavascriptInterface
    public void needLogin() {
        // Uses the same main-looper posting as goBack, because showing a dialog needs the UI
        // thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            public void run() {
                MaterialDialogUtil.showLoginDialog(context, LOGIN_REQUEST, context.getString(R.string.need_login_share));
            }
        });
    }



    /**
     *
     * @param bookName  分享标题
     * @param bookDesc  分享描述
     * @param coverImagePath  分享封面
     * @param shareUrl  分享链接
     */
    @JavascriptInterface
    public void share(String bookName, String bookDesc, String coverImagePath, String shareUrl, int from) {
        // Wraps the page's title, description and cover in a StoreBook with share type 4 and a
        // topic-page book type, so ShareUtil can run a page share through its book share path.
        StoreBook book = new StoreBook();
        book.setSdkShareType(4);
        book.setCoverImagePath(coverImagePath);
        book.setBookDesc(bookDesc);
        book.setBookName(bookName);
        book.setBookType("topic_page_type");
        ShareUtil.getInstance().setSupportShareQrCode(true);
        ShareUtil.getInstance().share(context, book, coverImagePath, shareUrl, bookName, "");
    }

}
