/*
 * Handles calls from the egg-swinging WebView page. It covers going back, showing the task or
 * login dialog, showing toasts, opening a book's detail screen and recording a drawn book. The
 * Context given at construction is cast to Activity wherever the UI thread or back navigation is
 * needed.
 */
package com.syviria.dreambook.activity.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.manager.CollectionManager;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.SwingEgg;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.util.UUID;

public class SwingEggForJs {

    private Context context;
    private AgentWeb agent;
    /**
     * Request codes for the login and task dialogs, kept distinct so the host Activity can tell
     * their results apart.
     */
    private static final int LOGIN_REQUEST = 1;
    private static final int TASK_REQUEST = 2;

    public SwingEggForJs(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @JavascriptInterface
    public void GoToMyTask() {
        MaterialDialogUtil.showGotioMyTaskDialog(context, TASK_REQUEST);
    }

    @JavascriptInterface
    public void EggStyleClick(String style) {
        // 各图标点击暂无处理
        switch (style) {
            case "Lottery":
            case "Classify":
            case "Collect":
            case "Book":
            case "Rule":
            default:
                break;
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so onBackPressed runs on the UI thread.
     */
    @JavascriptInterface
    public void goBack() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public void showToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void luckyDraw(String bookGUID) {
        // The draw is stored as a new SwingEgg row keyed by a random UUID, so drawing the same
        // book twice makes two rows. Only after the synchronous insert are the collection list
        // fetched and the download logs updated.
        Log.d("luckyDraw", "luckyDraw: " + bookGUID);
        MXRDBManager.getInstance(context).syncInsertSwingEggData(new SwingEgg(UUID.randomUUID().toString(), bookGUID));
        CollectionManager collectionManager = new CollectionManager(context);
        collectionManager.getCollectList();
        PurchaseLogsManager.getInstance().updateDownLoadLogs(context);
    }

    @JavascriptInterface
    public void GoToBookDetail(String bookGUID) {
        // Passes the GUID under the key bookGUID and download_source_type 0 to BookDetailActivity.
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookGUID", bookGUID);
        intent.putExtra("download_source_type", 0);
        context.startActivity(intent);
    }

    /**
     * 登录后才能进行后续操作，跳转到登录页面
     */
    @JavascriptInterface
    public void needLogin() {
        // A logged-in user gets no dialog, so the page can call this before any action that needs
        // a login.
        if (MethodUtil.getInstance().isUserLogin(context)) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaterialDialogUtil.showLoginDialog(context, LOGIN_REQUEST, context.getString(R.string.need_login));
            }
        });
    }
}
