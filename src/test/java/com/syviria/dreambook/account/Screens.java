package com.syviria.dreambook.account;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.GetTemporaryId;
import com.syviria.dreambook.util.db.MXRDBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** What the account tests share: the visitor the app starts as, typing, clicking, the message shown. */
final class Screens {

    private Screens() {
    }

    /** As LaunchActivity does on a first start: a visitor with a device id, then its temporary id from the server. */
    static int visitor() {
        Context app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setLogin(true);
        user.setUserID(0);
        user.setIsRealLogin(0);
        user.setDeviceId(UUID.randomUUID().toString().toUpperCase());
        MXRDBManager.getInstance(app).logout(); // the database outlives a test
        MXRDBManager.getInstance(app).saveUser(user);
        int[] id = {0};
        GetTemporaryId.getUserID(app, new GetTemporaryId.TemporaryListener() {
            @Override
            public void onDetailSuccess(int userId) {
                id[0] = userId;
            }

            @Override
            public void onDetailFailed() {
            }
        });
        waitUntil("visitor id", () -> id[0] != 0);
        return id[0];
    }

    /** After a test: the next test's application registers this singleton on the bus again. */
    static void reset() {
        BookUnlockManager.getInstance().unregister();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap after the 800 ms in which the sign-in screens ignore a second one. */
    static void click(Activity a, int id) {
        press(a.findViewById(id));
    }

    /** A tap on the view after the 800 ms (of the wall clock they read) in which these screens ignore a second one. */
    static void press(View v) {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bind-phone prompt showing (the Me tab asks a signed-in user with no phone once a run), or null. */
    static MaterialDialog bindPrompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() && d.getContext().getString(R.string.layout_bind_phone_prompt)
                .equals(((MaterialDialog) d).getContentView().getText().toString()) ? (MaterialDialog) d : null;
    }

    /** The text of the message dialog showing last, or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    /** Signs in on LoginActivity with an e-mail account, as a user does. */
    static void signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        waitUntil("signed in", () -> login.isFinishing() && MethodUtil.getInstance().isUserLogin(login));
    }

    /** The main screen on its Me tab, the bind-phone prompt, when it asks, answered "Cancel". */
    static MainManageActivity meTab() {
        MainManageActivity main = meTabAsked();
        MaterialDialog prompt = bindPrompt();
        if (prompt != null) {
            TestSupport.tap(prompt.getActionButton(DialogAction.NEGATIVE));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** The main screen on its Me tab, with any question it asks left open. */
    static MainManageActivity meTabAsked() {
        MainManageActivity main = Robolectric.buildActivity(MainManageActivity.class).setup().get();
        press(main.findViewById(R.id.linear_bookmy));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
