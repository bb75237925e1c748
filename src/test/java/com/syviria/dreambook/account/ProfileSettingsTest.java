/*
 * Walks a signed-in user through the account screens under Robolectric. It covers binding a phone
 * by SMS code, setting and changing the password, binding an institution account, editing the
 * profile and avatar, logging out, the settings switches and version check, the help and
 * disclaimer pages, and the reading-time reminder. Each test starts with singletons reset, SMS
 * handlers dropped and a new account signed in on the shared backend. Robolectric records the
 * screens an activity starts instead of launching them, so each next screen is built from the
 * recorded intent and results are handed back with receiveResult. Assertions check both the views
 * and the backend's account record.
 */
package com.syviria.dreambook.account;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static com.syviria.dreambook.account.Screens.click;
import static com.syviria.dreambook.account.Screens.dialogText;
import static com.syviria.dreambook.account.Screens.press;
import static com.syviria.dreambook.account.Screens.text;
import static com.syviria.dreambook.account.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.AccountRoutes;
import backend.BackendState;
import backend.MessageRoutes;
import backend.ShellRoutes;

import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.BindPhoneActivity;
import com.syviria.dreambook.activity.BindPhoneSuccessActivity;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.DeclareActivity;
import com.syviria.dreambook.activity.DurationReminderActivity;
import com.syviria.dreambook.activity.EcnuAccountBindActivity;
import com.syviria.dreambook.activity.HelpCenterActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.PersonalInfoActivity;
import com.syviria.dreambook.activity.SetLoginPwdActivity;
import com.syviria.dreambook.activity.SetReminderActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.message.Msg;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.ChangePwdDialog;
import com.syviria.dreambook.view.dialog.ResetPswFinishDialog;
import com.syviria.dreambook.view.dialog.VersionUpdateDialog;
import com.syviria.dreambook.view.widget.SetTextSizeView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Phone and institution binding, the profile, log out, settings, help pages and the reading-time reminder. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * Static because the backend starts once for the class; each test uses only its own account in
     * it.
     */
    private static BackendState state;
    /**
     * The backend's record of this test's user. Mobile, password, nickName, sex, age and icon are
     * read from here to prove the server stored a change.
     */
    private BackendState.Account me;

    @BeforeClass
    public static void startServer() {
        state = TestSupport.server().state();
    }

    @Before
    public void signIn() throws Exception {
        // Must run before anything opens the database. Otherwise the database and downloader
        // singletons would still hold the previous test's application.
        TestSupport.resetSingletons();
        SMSSDK.unregisterAllEventHandler(); // the SMS screens earlier tests left open
        Screens.visitor();
        String email = "profile" + System.nanoTime() + "@example.com";
        // Both the email and the nickname take a nanoTime suffix. The nickname keeps at most five
        // digits, so repeated runs against one backend do not collide.
        me = state.user(AccountRoutes.newAccount(state, email, "profile1", "Prof" + System.nanoTime() % 100000));
        Screens.signIn(email, "profile1");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * test reads them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void j10_bindPhoneSetPasswordAndUnbind() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // the Me tab asks a user with no phone to bind one
        MainManageActivity main = Screens.meTabAsked();
        // Expected here; on the second visit at the end of the test the same call gives null.
        MaterialDialog prompt = Screens.bindPrompt();
        assertNotNull(prompt);
        TestSupport.tap(prompt.getActionButton(DialogAction.POSITIVE));
        BindPhoneActivity bind = open(BindPhoneActivity.class, TestSupport.next(main, BindPhoneActivity.class));
        // Four digits from nanoTime, zero-padded by %04d, follow the seven-digit prefix. For
        // example, 7 becomes 0007, which gives 13900130007, an eleven-digit number.
        String phone = "1390013" + String.format("%04d", System.nanoTime() % 10000);
        type(bind, R.id.et_account_phone, phone);
        click(bind, R.id.tv_send_code);
        // The backend records the code it issues for each phone, so the test reads it there
        // instead of receiving an SMS.
        waitUntil("SMS code issued", () -> state.issuedCode(phone) != null);
        type(bind, R.id.et_identify_code, state.issuedCode(phone));
        click(bind, R.id.btn_bind);
        // A one-element array lets the lambda hand back the matching intent.
        ShadowActivity.IntentForResult[] next = {null};
        waitUntil("phone bound", () -> {
            // Drains every start-for-result intent and skips others until SetLoginPwdActivity
            // appears. That start is how the bind screen moves on after the server accepts the
            // code.
            while ((next[0] = shadowOf(bind).getNextStartedActivityForResult()) != null) {
                if (next[0].intent.getComponent() != null
                        && SetLoginPwdActivity.class.getName().equals(next[0].intent.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(phone, me.mobile);

        SetLoginPwdActivity pwd = open(SetLoginPwdActivity.class, next[0].intent);
        type(pwd, R.id.et_phone_pwd, "12345");
        type(pwd, R.id.et_confirm_pwd, "12345");
        click(pwd, R.id.btn_finish);
        // A five-character password is refused with the length message in a dialog. The dialog is
        // dismissed with its positive button before the test retries.
        assertEquals(pwd.getString(R.string.psw_len_wrong), dialogText());
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        type(pwd, R.id.et_phone_pwd, "phonepw1");
        type(pwd, R.id.et_confirm_pwd, "phonepw1");
        click(pwd, R.id.btn_finish);
        waitUntil("password set", pwd::isFinishing);
        assertEquals("phonepw1", me.password);
        // Returns SetLoginPwdActivity's result code and intent to the bind screen, which must then
        // finish.
        shadowOf(bind).receiveResult(next[0].intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        assertTrue(bind.isFinishing());

        // the bound phone's page shows the number and unbinds it (binding returns to where it was asked, and nothing
        // else in the app opens this page, so it is opened as SetLoginPwdActivity's skip opens it)
        BindPhoneSuccessActivity bound = open(BindPhoneSuccessActivity.class,
                new Intent(app(), BindPhoneSuccessActivity.class).putExtra("phone_number", phone).putExtra("userId", me.id));
        // Masked display: the first three digits, four asterisks, then everything from index 7 on.
        // For example, 13900130007 shows as 139****0007.
        assertEquals(bound.getString(R.string.str_bind_phone_number) + phone.substring(0, 3) + "****" + phone.substring(7),
                text(bound, R.id.tv_bind_phone));
        // its "Reset password", twice: the current password (the one set last) is asked for, the one before it refused
        String[] passwords = {"profile1", "phonepw1", "newpass1", "newpass2"};
        // For each i, passwords[i-2] is the old password, passwords[i-1] the current one and
        // passwords[i] the new one. So i=2 tries profile1 (refused), then phonepw1 (accepted),
        // then sets newpass1; i=3 tries phonepw1, then newpass1, then sets newpass2.
        for (int i = 2; i < passwords.length; i++) {
            click(bound, R.id.btn_reset_pwd);
            View change = ((ChangePwdDialog) bound.getSupportFragmentManager().findFragmentByTag("changePwdDialog")).getView();
            EditText current = change.findViewById(R.id.et_input_psw);
            // The hint's drawn width must fit inside the field's width minus its total left and
            // right padding.
            assertTrue("the hint shows whole", current.getPaint().measureText(current.getHint().toString())
                    <= current.getWidth() - current.getTotalPaddingLeft() - current.getTotalPaddingRight());
            current.setText(passwords[i - 2]);
            press(change.findViewById(R.id.btn_next_step));
            assertEquals(bound.getString(R.string.account_or_password_error), ShadowToast.getTextOfLatestToast());
            current.setText(passwords[i - 1]);
            press(change.findViewById(R.id.btn_next_step));
            Dialog fresh = ShadowDialog.getLatestDialog();
            assertTrue("the new-password step", fresh instanceof ResetPswFinishDialog && fresh.isShowing());
            ((EditText) fresh.findViewById(R.id.et_psw)).setText(passwords[i]);
            ((EditText) fresh.findViewById(R.id.et_confirm_psw)).setText(passwords[i]);
            press(fresh.findViewById(R.id.btn_finish));
            String set = passwords[i];
            // The loop goes on only after the server holds the new password and both dialogs are
            // gone. That makes passwords[i] the current password for the next pass.
            waitUntil("password changed", () -> set.equals(me.password) && !fresh.isShowing() && !change.isShown());
        }
        click(bound, R.id.tv_remove_bind_phone);
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitUntil("unbound", bound::isFinishing);
        // The server clears the mobile field to the empty string rather than removing it.
        assertEquals("", me.mobile);
        assertEquals(bound.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        // asked once in a run: the Me tab does not ask again
        Screens.meTabAsked();
        // The second visit shows no prompt.
        assertNull(Screens.bindPrompt());
    }

    @Test
    public void j11_bindInstitutionAccount() {
        StoreBook book = new StoreBook();
        book.setGUID("5A1C2E10-0004-4B1D-9D2A-000000000004");
        book.setBookName("The Brave Little Robot");
        // as MainManageActivity.goBindEcunAccountActivity(book, 0) starts it
        EcnuAccountBindActivity ecnu = open(EcnuAccountBindActivity.class, new Intent(app(), EcnuAccountBindActivity.class)
                .putExtra("storeBook", book).putExtra("KEY_BIND_DOWNLOAD_TYPE", 0));
        // Authorization is read from the local database, which the bind screen writes for this
        // user and the account kind 1.
        MXRDBManager db = MXRDBManager.getInstance(ecnu);
        type(ecnu, R.id.et_auth_account, "ecnu2024999");
        type(ecnu, R.id.et_auth_password, "campus1");
        click(ecnu, R.id.btn_ecnu_account_bind_auth);
        // The backend does not know the first account number, so the screen shows the bind-failed
        // toast.
        waitUntil("unknown account refused", () -> ecnu.getString(R.string.str_bind_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(db.isUserAuthorized(me.id, 1));
        // A refused bind leaves both the local authorization and the application's account type
        // unchanged.
        assertEquals(MXRConstant.ACCOUNT2_TYPE.UN_KNOW, ((MainApplication) app()).getAccountType());

        // Only the account number changes; the password field still holds campus1.
        type(ecnu, R.id.et_auth_account, "ecnu2024001");
        click(ecnu, R.id.btn_ecnu_account_bind_auth);
        waitUntil("account bound", () -> db.isUserAuthorized(me.id, 1));
        assertEquals(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT, ((MainApplication) app()).getAccountType());
        // then the book it was opened for: its detail page, where the account's books download free
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ecnu.isFinishing());
        Intent detail = shadowOf(ecnu).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(book.getGUID(), detail.getStringExtra("bookGUID"));
    }

    @Test
    public void j12_editProfileAndLogOut() throws Exception {
        MainManageActivity main = Screens.meTab();
        press(main.findViewById(R.id.tv_user_name));
        // This intent is kept: it is both where the result goes back and how the profile is opened
        // a second time.
        Intent toProfile = shadowOf(main).getNextStartedActivity();
        PersonalInfoActivity info = open(PersonalInfoActivity.class, toProfile);
        waitUntil("the profile from the server", () -> me.nickName.equals(text(info, R.id.tv_edit_nickname)));

        // nickname: a taken one is refused, a free one saved
        click(info, R.id.ll_edit_nickname);
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("Reader");
        TestSupport.tap(nick.findViewById(R.id.btn_finish));
        // A refusal shows up as a new latest dialog while the nickname dialog stays open, so the
        // test can retype in it.
        waitUntil("taken nickname refused", () -> ShadowDialog.getLatestDialog() != nick);
        assertTrue(nick.isShowing());
        String name = "Renamed" + System.nanoTime() % 100000;
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText(name);
        press(nick.findViewById(R.id.btn_finish));
        waitUntil("nickname saved", () -> name.equals(me.nickName) && name.equals(text(info, R.id.tv_edit_nickname)));
        assertFalse(nick.isShowing());

        // Position 0 is saved on the server as sex "1", shown with the man string.
        choose(info, R.id.ll_edit_gender, 0); // Male
        waitUntil("sex saved", () -> "1".equals(me.sex) && info.getString(R.string.man).equals(text(info, R.id.tv_edit_gender)));
        // The age list starts at one year, so position 6 is saved as "7" and shown as 7 plus the
        // year string.
        choose(info, R.id.ll_edit_age, 6); // 7 years old
        waitUntil("age saved", () -> "7".equals(me.age) && ("7" + info.getString(R.string.year)).equals(text(info, R.id.tv_age)));

        // avatar: a picture from the gallery, cropped, goes up to the image host and becomes the account's
        press(info.findViewById(R.id.ll_img));
        // The dialog that lists photo sources. The looper is idled so its rows are laid out before
        // child 1 is tapped.
        android.support.v7.widget.RecyclerView sources = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(sources.getChildAt(1)); // the gallery
        String picture = Msg.picture("avatar.png");
        Intent toGallery = shadowOf(info).getNextStartedActivityForResult().intent;
        // The gallery result carries the chosen file paths under select_result. The profile screen
        // answers it by starting the crop step.
        shadowOf(info).receiveResult(toGallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new java.util.ArrayList<>(java.util.List.of(picture))));
        Intent toCrop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop result returns a 30 by 30 bitmap under the "data" extra.
        shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, new Intent().putExtra("data",
                android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888)));
        waitUntil("the new avatar stored", () -> !me.icon.isEmpty());
        // The stored icon URL ends with the upload's key after "/cdn/"; the +5 skips those five
        // characters. The uploaded bytes must equal the picture file's bytes.
        assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(picture)),
                MessageRoutes.uploaded(me.icon.substring(me.icon.indexOf("/cdn/") + 5)));

        // back on the Me tab the new name shows; a new visit to the profile reads it from the server and shows the avatar
        info.onBackPressed();
        // The profile's result code goes back with no data; the Me tab shows the saved name after
        // that.
        shadowOf(main).receiveResult(toProfile, shadowOf(info).getResultCode(), null);
        assertEquals(name, text(main, R.id.tv_user_name));
        PersonalInfoActivity again = open(PersonalInfoActivity.class, toProfile);
        waitUntil("the profile from the server", () -> name.equals(text(again, R.id.tv_edit_nickname))
                && ("7" + info.getString(R.string.year)).equals(text(again, R.id.tv_age)));
        ImageView avatar = again.findViewById(R.id.civ_img);
        waitUntil("the new avatar shown", () -> {
            // the image loader hands its finished loads to the screen in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == 40 && avatar.getDrawable().getIntrinsicHeight() == 30;
        });

        // log out: the app is a visitor again
        click(again, R.id.tv_logout);
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitUntil("logged out", again::isFinishing);
        assertFalse(MethodUtil.getInstance().isUserLogin(again));
        // After logout, the device's login user id names an account that the backend marks
        // temporary.
        assertTrue(state.user(MXRDBManager.getInstance(again).getLoginUserID()).temporary);
        MainManageActivity visitor = Screens.meTab();
        assertEquals(visitor.getString(R.string.need_login_message), text(visitor, R.id.tv_user_name));
    }

    /** Opens a profile row's list, picks an entry and confirms it. */
    private static void choose(PersonalInfoActivity info, int row, int position) {
        press(info.findViewById(row));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_grade);
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // setSelection brings the row into the laid-out range. The idle then lets the list lay out
        // its children before one is looked up.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // a tap on a row reaches the list's item listener, not the row's own click
        View entry = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        list.performItemClick(entry, position, position);
        // The entry takes effect only after tv_complete confirms it.
        press(popup.getContentView().findViewById(R.id.tv_complete));
    }

    @Test
    public void j15_settingsSwitchesPersistAndVersionCheckAnswers() throws Exception {
        MainManageActivity main = Screens.meTab();
        // A snapshot of the counter; opening settings must raise it, which shows the screen asked
        // the server.
        int checks = ShellRoutes.versionChecks();
        press(main.findViewById(R.id.fl_setting));
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil("version checked", () -> ShellRoutes.versionChecks() > checks);
        // The current smooth-mode value is read first, so the expected switch picture and stored
        // value follow from it whatever it was.
        boolean smooth = app().getSharedPreferences("ecnu", 0).getBoolean("is_smooth_mode", false);
        click(settings, R.id.allow_network_2g3g_imageview);
        click(settings, R.id.smooth_mode_img);
        assertEquals(R.drawable.switch_open, switchShown(settings, R.id.allow_network_2g3g_imageview));
        assertEquals(smooth ? R.drawable.switch_close : R.drawable.switch_open, switchShown(settings, R.id.smooth_mode_img));
        assertTrue(app().getSharedPreferences("ecnu", 0).getBoolean("allow_network_2g3g", false));
        // The default passed is the old value, so a missing key reads as unchanged and fails the
        // check.
        assertEquals(!smooth, app().getSharedPreferences("ecnu", 0).getBoolean("is_smooth_mode", smooth));
        // the current release: nothing is offered
        TestSupport.holds("no update offered", () -> !(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog));

        // Publishing a newer release makes the next check offer an update. The finally block
        // withdraws it so later tests see no newer release.
        ShellRoutes.publish("9.9.9", "Faster pages");
        try {
            // opened again from the Me tab: a new release is offered, and the switches show what was saved
            press(main.findViewById(R.id.fl_setting));
            SettingActivity again = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
            waitUntil("a new release offered", () -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(R.drawable.switch_open, switchShown(again, R.id.allow_network_2g3g_imageview));
            assertEquals(smooth ? R.drawable.switch_close : R.drawable.switch_open, switchShown(again, R.id.smooth_mode_img));
        } finally {
            ShellRoutes.withdraw();
        }
    }

    /** The picture a settings switch shows. */
    private static int switchShown(Activity a, int id) {
        // The shadow records the resource a drawable was created from, which identifies the open
        // or closed switch picture.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void j16_helpCentreAndDisclaimerOpenTheirPages() throws Exception {
        MainManageActivity main = Screens.meTab();
        press(main.findViewById(R.id.fl_setting));
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        click(settings, R.id.fl_responsibility_FAQ);
        HelpCenterActivity help = open(HelpCenterActivity.class, shadowOf(settings).getNextStartedActivity());
        // The page is fetched directly, because the WebView under Robolectric only records the
        // last URL it was asked to load.
        assertTrue(fetch(shadowOf((WebView) help.findViewById(R.id.webview_declare)).getLastLoadedUrl()).contains("Help centre"));
        click(settings, R.id.fl_responsibility_declare);
        DeclareActivity declare = open(DeclareActivity.class, shadowOf(settings).getNextStartedActivity());
        WebView page = declare.findViewById(R.id.webview_declare);
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("Disclaimer"));
        // a page that fails to load gives way to the error page, whose "Reload" button calls LOAD.reload()
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "offline", shadowOf(page).getLastLoadedUrl());
        assertEquals("file:///android_asset/404.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = app().getAssets().open("404.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<button onclick=\"LOAD.reload()\">"));
        }
        // the button, as the page's script calls it: the disclaimer from the server again
        ((DeclareActivity.JSNotify) shadowOf(page).getJavascriptInterface("LOAD")).reload();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URLS.DECLARE_WEBSITE, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(URLS.DECLARE_WEBSITE).contains("Disclaimer"));
    }

    /** The page at this address, as the WebView would load it. */
    private static String fetch(String url) throws Exception {
        // Reads the address with java.net, so the page must be served by the backend the app
        // points at.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void j17_readingTimeReminderFires() {
        MainManageActivity main = Screens.meTab();
        // The app stores the interval from the server's config in preferences under
        // server_config_time.
        waitUntil("the reminder interval from the server's config", () -> PreferenceKit.getInt(app(), "server_config_time") == 1800);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_duration_reminder).getVisibility());
        press(main.findViewById(R.id.fl_duration_reminder));
        SetReminderActivity remind = open(SetReminderActivity.class, shadowOf(main).getNextStartedActivity());
        SetTextSizeView bar = remind.findViewById(R.id.setCustomSeekBar);
        // tap along the bar until the second stop (60 min) is chosen
        for (int x = 0; x < bar.getWidth() && bar.getCurrentPosition() != 1; x += 5) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        }
        // The second stop stores 3600, which is 60 minutes counted in seconds.
        assertEquals(3600, PreferenceKit.getInt(app(), "alarm_time"));
        // Drains every activity started so far, so the later reads can only find the reminder.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the screens started so far
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3599));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Nothing starts by 3599 seconds, and the reminder starts after one more second. So it
        // fires exactly 3600 seconds after the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent reminder = shadowOf(app()).getNextStartedActivity();
        assertEquals(DurationReminderActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals(app().getString(R.string.remind_content_two), text(open(DurationReminderActivity.class, reminder), R.id.notice_text));
    }
}
