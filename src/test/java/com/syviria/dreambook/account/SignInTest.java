/*
 * Drives the account screens end to end in Robolectric against the test server, whose BackendState
 * both seeds accounts and reports the codes it issued and the accounts it made. Each test starts
 * from a fresh visitor saved in the local database and works LoginActivity, or a screen it leads
 * to, with Screens' delayed taps. It then waits on the asynchronous answers and checks the
 * server's records against the user id stored locally. A screen started by another is built by
 * hand from the intent the previous screen recorded, and results are passed back explicitly.
 */
package com.syviria.dreambook.account;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static com.syviria.dreambook.account.Screens.click;
import static com.syviria.dreambook.account.Screens.dialogText;
import static com.syviria.dreambook.account.Screens.press;
import static com.syviria.dreambook.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.AccountRoutes;
import backend.BackendState;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.AvatarNickNameActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.MobileQuickLoginActivity;
import com.syviria.dreambook.activity.RegistActivity;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.dialog.ResetPswFinishDialog;
import com.syviria.snap.CheckEmailDialog;
import com.syviria.dreambook.util.db.MXRDBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, sign in (e-mail, phone code, Google/Facebook) and reset the password, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Shared by every test in the class and changed by them (a VIP flag, new accounts), so
     * addresses and nicknames a test creates are made unique with System.nanoTime.
     */
    private static BackendState state;

    @BeforeClass
    public static void startServer() {
        // Read once for the class: the state of the test server that TestSupport.server() returns.
        state = TestSupport.server().state();
    }

    @Before
    public void startAsVisitor() {
        // Needed before every test because the database outlives a test: it logs out whoever is
        // stored, saves a visitor with a random device id and blocks until the server hands back
        // its temporary id.
        Screens.visitor();
    }

    @After
    public void reset() {
        // Unregisters the unlock manager singleton from the bus, since the next test's application
        // registers it again.
        Screens.reset();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and can be
     * typed into.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void j8_registerWithEmailCode() {
        LoginActivity login = login();
        // Robolectric does not launch the next screen; the intent it records is read and
        // RegistActivity is built from it.
        press(login.findViewById(R.id.tv_register));
        Intent next = shadowOf(login).getNextStartedActivity();
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        // a taken e-mail gets no code: the screen offers to sign in instead
        type(reg, R.id.et_register_account, "reader@example.com");
        press(reg.findViewById(R.id.tv_get_code));
        // The refusal arrives as a phone_registered dialog, and the issued code staying null shows
        // no code went out.
        waitUntil("taken e-mail refused", () -> reg.getString(R.string.phone_registered).equals(dialogText()));
        assertNull(state.issuedCode("reader@example.com"));
        String email = "new" + System.nanoTime() + "@example.com";
        type(reg, R.id.et_register_account, email);
        type(reg, R.id.et_register_password, "secret1");
        type(reg, R.id.et_register_confirm_password, "secret1");
        type(reg, R.id.et_nick_name, "Newbie" + System.nanoTime() % 100000);
        press(reg.findViewById(R.id.tv_get_code));
        waitUntil("code issued", () -> state.issuedCode(email) != null);
        // a wrong code is refused
        type(reg, R.id.et_verification_code, "000000".equals(state.issuedCode(email)) ? "111111" : "000000");
        // The code typed above is 111111 when the server issued 000000 and 000000 otherwise, so it
        // never matches; this refusal comes as a toast, not a dialog, and no account is made.
        press(reg.findViewById(R.id.btn_register));
        waitUntil("wrong code refused", () -> reg.getString(R.string.Invalid_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(state.account(email));
        type(reg, R.id.et_verification_code, state.issuedCode(email));
        press(reg.findViewById(R.id.btn_register));
        waitUntil("registered and signed in", reg::isFinishing);
        BackendState.Account a = state.account(email);
        assertNotNull(a);
        // The local login user id equals the new backend account's id, so registering also signed
        // the user in.
        assertEquals(a.id, MXRDBManager.getInstance(reg).getLoginUserID());
    }

    @Test
    public void j5_signInWithEmailAndPassword() {
        // Set before signing in, so the assertion below shows the VIP state is read from the
        // server for user 1001 rather than kept from the visitor.
        state.user(1001).vipFlag = 1;
        LoginActivity login = login();
        type(login, R.id.et_login_account, "reader@example.com");
        type(login, R.id.et_login_password, "wrong-pass");
        // click waits 850 ms before tapping because these screens ignore a second tap within 800
        // ms, so both sign-in attempts count.
        click(login, R.id.btn_login);
        waitUntil("wrong password refused", () -> login.getString(R.string.account_or_password_error).equals(dialogText()));
        assertFalse(MethodUtil.getInstance().isUserLogin(login));
        type(login, R.id.et_login_password, "reader123");
        click(login, R.id.btn_login);
        waitUntil("signed in", () -> login.isFinishing() && MethodUtil.getInstance().isUserLogin(login));
        assertEquals(1001, MXRDBManager.getInstance(login).getLoginUserID());
        // the member's own VIP state is fetched once signed in, not the visitor's
        assertEquals(1, MXRDBManager.getInstance(login).getUserIfExist().getVipFlag());
        // meTab opens the main screen on the Me tab and cancels the bind-phone prompt if it shows,
        // so the name view can be read.
        MainManageActivity main = Screens.meTab();
        assertEquals("Reader", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void j7_quickSignInWithSmsCode() {
        // this edition's sign-in screen hides its "quick sign-in" entry (LoginActivity hides tv_quick_login), so the
        // job starts on the quick sign-in screen itself
        MobileQuickLoginActivity quick = Robolectric.buildActivity(MobileQuickLoginActivity.class).setup().get();
        // Eleven digits per run: a nanoTime ending in 0427 gives 13800130427, and a remainder
        // under 1000 is zero-padded by %04d.
        String phone = "1380013" + String.format("%04d", System.nanoTime() % 10000);
        type(quick, R.id.edittext_quick_login_phone_number, phone);
        press(quick.findViewById(R.id.button_get_varification));
        waitUntil("SMS code issued", () -> state.issuedCode(phone) != null);
        String code = state.issuedCode(phone);
        type(quick, R.id.edittext_quick_login_varification_code, code.equals("000000") ? "111111" : "000000");
        press(quick.findViewById(R.id.relativelayout_quick_login));
        // Unlike registration, a wrong SMS code is reported in a dialog with
        // identifying_code_error.
        waitUntil("wrong code refused", () -> quick.getString(R.string.identifying_code_error).equals(dialogText()));
        assertNull(state.account(phone));
        type(quick, R.id.edittext_quick_login_varification_code, code);
        press(quick.findViewById(R.id.relativelayout_quick_login));
        waitUntil("signed in", quick::isFinishing);
        BackendState.Account a = state.account(phone);
        assertNotNull(a);
        assertEquals(a.id, MXRDBManager.getInstance(quick).getLoginUserID());
        assertTrue(MethodUtil.getInstance().isUserLogin(quick));
    }

    @Test
    public void j6_facebookMakesAnAccountWithTheNicknameChosenThenSignsItInAgainAndGoogleSignsIn() {
        // a first Facebook sign-in: the nickname page, filled in with the Facebook name, makes the account
        LoginActivity login = login();
        click(login, R.id.facebook_login);
        // peek waits without taking the intent, which getNextStartedActivity then takes to build
        // the nickname page.
        waitUntil("the nickname page", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent ask = shadowOf(login).getNextStartedActivity();
        AvatarNickNameActivity names = Robolectric.buildActivity(AvatarNickNameActivity.class, ask).setup().get();
        assertEquals("Sam Reader", ((EditText) names.findViewById(R.id.et_nick_name)).getText().toString());
        type(names, R.id.et_nick_name, "Sammy");
        press(names.findViewById(R.id.tv_complete));
        waitUntil("the account made", names::isFinishing);
        // Robolectric does not pass one built activity's result to another, so the nickname page's
        // result code and intent are handed to the login screen by hand.
        shadowOf(login).receiveResult(ask, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        waitUntil("signed in", () -> login.isFinishing() && MethodUtil.getInstance().isUserLogin(login));
        int facebook = MXRDBManager.getInstance(login).getLoginUserID();
        assertEquals("Sammy", state.user(facebook).nickName);

        // a second one signs the same account in at once
        Screens.visitor();
        // After Screens.visitor() replaced the signed-in user, a second Facebook sign-in skips the
        // nickname page and yields the same id.
        LoginActivity again = login();
        click(again, R.id.facebook_login);
        waitUntil("signed in again", () -> again.isFinishing() && MethodUtil.getInstance().isUserLogin(again));
        assertEquals(facebook, MXRDBManager.getInstance(again).getLoginUserID());

        // Google: Play services are there, and the sign-in screen answers with the device's Google account
        Screens.visitor();
        LoginActivity google = login();
        click(google, R.id.google_login);
        // The Google screen's answer is given as RESULT_OK with an empty intent for whatever
        // activity the login screen started.
        shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        waitUntil("signed in with Google", () -> google.isFinishing() && MethodUtil.getInstance().isUserLogin(google));
        int googleUser = MXRDBManager.getInstance(google).getLoginUserID();
        // A different id and the Google account's own name show that Google got its own account
        // rather than the Facebook one.
        assertNotEquals(facebook, googleUser);
        assertEquals("Sam Reader", state.user(googleUser).nickName);
    }

    @Test
    public void j9_resetPasswordWithEmailCode() throws Exception {
        String email = "forgot" + System.nanoTime() + "@example.com";
        // Made straight on the server, so the reset starts from an account with a known old
        // password.
        int id = AccountRoutes.newAccount(state, email, "oldpass1", "Forgetful" + System.nanoTime() % 100000);
        LoginActivity login = login();
        click(login, R.id.tv_forget_password);
        // The forgotten-password tap opens a popup window rather than a screen, so it is read from
        // the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(popup.getContentView().findViewById(R.id.tv_findpassword_phone));
        // The e-mail address goes into the field named for a phone number.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_phone_num)).setText(email);
        press(ask.findViewById(R.id.btn_next_step));
        // Both are awaited: the code recorded on the server and the check dialog on top.
        waitUntil("code sent", () -> state.issuedCode(email) != null && ShadowDialog.getLatestDialog() instanceof CheckEmailDialog);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_checkcode)).setText(state.issuedCode(email));
        press(check.findViewById(R.id.btn_finish));
        waitUntil("code checked", () -> ShadowDialog.getLatestDialog() instanceof ResetPswFinishDialog);
        Dialog finish = ShadowDialog.getLatestDialog();
        ((EditText) finish.findViewById(R.id.et_psw)).setText("newpass1");
        ((EditText) finish.findViewById(R.id.et_confirm_psw)).setText("newpass1");
        press(finish.findViewById(R.id.btn_finish));
        // Finishing the reset signs the user in; the server's stored password and the local user
        // id confirm the new password took effect.
        waitUntil("signed in with the new password", () -> login.isFinishing() && MethodUtil.getInstance().isUserLogin(login));
        assertEquals("newpass1", state.user(id).password);
        assertEquals(id, MXRDBManager.getInstance(login).getLoginUserID());
    }
}
